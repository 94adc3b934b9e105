package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Analytics SDK (not the real SDK): sends hits with the tracking id (tid)
 * and the current screen name (cd) to the log.
 */
public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name sent with later hits; null clears it. */
    public void f(String screenName) {
        this.screenName = screenName;
    }

    /** A tracker setting that changes nothing in the logged hits. */
    public void b(boolean enabled) {}

    /** A tracker setting that changes nothing in the logged hits. */
    public void a(boolean enabled) {}

    /**
     * Only logs the hit; the real Tracker dispatches it to Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<>(hit);
        sent.put("tid", trackingId);
        if (screenName != null) sent.put("cd", screenName);
        Log.i(GoogleAnalytics.TAG, "hit " + sent);
    }
}
