/*
 * Builds one line per download: it queries every download the shared DownloadManager knows and
 * turns each row's title and status code into "title - state". It then shows the strings through a
 * plain ArrayAdapter. The manager comes from Res, so it sees the same downloads that DLINK
 * enqueues.
 */
package com.video.proapp;

import android.app.DownloadManager;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import dravolia.com.lib.dmgr.Res;

import java.util.ArrayList;

/**
 * Lists the downloads handed to the DownloadManager, each with its title and state.
 */
public class DownloadListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        // An empty Query sets no id or status filter, so every download is returned.
        Cursor cursor = Res.getInstance(this).getDownloadManager().query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)) + " - "
                    + state(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))));
        }
        // The cursor is read to the end before it is closed; the adapter keeps only the copied
        // strings.
        cursor.close();
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static String state(int status) {
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Done";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            default:
                // STATUS_PENDING and any other code land here.
                return "Pending";
        }
    }
}
