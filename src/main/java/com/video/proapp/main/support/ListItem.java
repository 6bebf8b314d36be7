/*
 * Plain mutable holder with one getter and setter per field and no checks; every field starts
 * null. The adapter reads headline, reporterName, date and url. The tests read tp as the result
 * kind (video, music, update or error), which decides the screen a tap opens.
 */
package com.video.proapp.main.support;

/**
 * One row of the result list: its type, title, reporter, date, thumbnail url and link.
 */
public class ListItem {
    private String tp;
    private String headline;
    private String reporterName;
    private String date;
    private String url;
    private String ID;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
