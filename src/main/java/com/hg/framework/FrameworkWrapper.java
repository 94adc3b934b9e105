/*
 * Gives the plug-ins static access to the host activity, its display metrics, the platform SDK
 * level, thread details, a per-install id that survives restarts, typed property lookups and the
 * log. setActivity must run first, because getDisplayMetrics and getUniqueInstallationID
 * dereference the stored activity and throw NullPointerException while it is null. The four
 * property getters share one rule: a missing key gives the default and a present value is parsed,
 * so malformed text fails instead of falling back.
 */
package com.hg.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * The plug-ins' view of the host: its activity, properties, device facts and the log.
 */
public final class FrameworkWrapper {
    /**
     * Every log method writes under this tag, and the tests read framework errors back by it.
     */
    private static final String TAG = "HGFramework";
    /**
     * Null until setActivity is called; a later call replaces it.
     */
    private static Activity activity;

    private FrameworkWrapper() {}

    /** Called by the host to hand in its activity before it creates any backend. */
    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return activity.getResources().getDisplayMetrics();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        // Builds the thread's name and id, and adds ", main" only on the main looper's thread,
        // e.g. "main (id 1, main)".
        return thread.getName() + " (id " + thread.getId() + (isRunningOnMainThread() ? ", main)" : ")");
    }

    public static boolean isRunningOnMainThread() {
        // A background thread with no looper gets null from myLooper(), so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Created once and kept in the app's preferences, so it stays the same across restarts. */
    public static String getUniqueInstallationID() {
        SharedPreferences preferences = activity.getSharedPreferences("com.hg.framework", Context.MODE_PRIVATE);
        String id = preferences.getString("installation.id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit() writes synchronously, so the new id is stored before it is returned and
            // later calls read the same value.
            preferences.edit().putString("installation.id", id).commit();
        }
        return id;
    }

    public static String getStringProperty(String key, HashMap<String, String> properties, String defaultValue) {
        String value = properties.get(key);
        return value != null ? value : defaultValue;
    }

    public static boolean getBooleanProperty(String key, HashMap<String, String> properties, boolean defaultValue) {
        String value = properties.get(key);
        // parseBoolean is true only for "true" in any case, so a present "1" or "yes" gives false,
        // not the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public static int getIntegerProperty(String key, HashMap<String, String> properties, int defaultValue) {
        String value = properties.get(key);
        // A present value that is not an int, such as "3.5" or one beyond the int range, throws
        // NumberFormatException.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public static float getFloatProperty(String key, HashMap<String, String> properties, float defaultValue) {
        String value = properties.get(key);
        // Accepts forms such as "3.5" or "1e2"; other present text throws NumberFormatException.
        return value != null ? Float.parseFloat(value) : defaultValue;
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
