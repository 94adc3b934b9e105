package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdColony SDK (not the real SDK), under the short names the backend calls. Only
 * configured zones take requests; a request fills unless the device is offline. Events come back
 * on the main looper; calls are logged under the tag "AdColony".
 */
public class AdColony {
    static final String TAG = "AdColony";
    private static final Map<String, u> zones = new HashMap<>();
    static t rewardListener;
    private static Context context;

    public static boolean configure(Activity activity, j options, String appId, String[] zoneIds) {
        context = activity.getApplicationContext();
        for (String zoneId : zoneIds) {
            zones.put(zoneId, new u(zoneId));
        }
        Log.i(TAG, "configure " + appId + " " + options + " zones " + Arrays.toString(zoneIds));
        return true;
    }

    /** Sets the reward listener. */
    public static boolean a(t listener) {
        rewardListener = listener;
        return true;
    }

    /** The configured zone, or null. */
    public static u a(String zoneId) {
        return zones.get(zoneId);
    }

    /** Requests an interstitial for a configured zone; false for any other. */
    public static boolean a(String zoneId, o listener) {
        final u zone = zones.get(zoneId);
        if (zone == null) return false;
        Log.i(TAG, "request " + zoneId);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        // Fill depends only on connectivity at request time. In the real SDK, fill is decided by
        // its ad server.
        post(() -> {
            if (online) listener.onRequestFilled(new n(zone, listener));
            else listener.onRequestNotFilled(zone);
        });
        return true;
    }

    /** The SDK version. */
    public static String d() {
        return "stand-in 1.0";
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
