// The application class. No analytics service is built in: trackEvent writes each event to the log.
package com.video.proapp;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class AnalyticsApplication extends Application {

    public void trackEvent(Activity activity, String category, String action, String label) {
        Log.i("Analytics", activity.getClass().getSimpleName() + ": " + category + "/" + action + "/" + label);
    }
}
