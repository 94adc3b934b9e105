package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics SDK (not the real SDK). Its "server" is the log: hits and
 * activity reports are written under the tag "GoogleAnalytics".
 */
public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {}

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void enableAutoActivityReports(Application application) {
        Log.i(TAG, "auto activity reports for " + application.getPackageName());
    }

    /** Reports an activity start. */
    public void a(Activity activity) {
        Log.i(TAG, "activity start " + activity.getLocalClassName());
    }

    /** Reports an activity stop. */
    public void b(Activity activity) {
        Log.i(TAG, "activity stop " + activity.getLocalClassName());
    }
}
