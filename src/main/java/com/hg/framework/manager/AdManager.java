/*
 * Routes banner events from the plug-ins to one static host listener. setListener replaces any
 * earlier listener, and null silences all events. Each fire method checks the listener on every
 * call, so events raised before one is set are dropped and never replayed later.
 */
package com.hg.framework.manager;

/** Hands the banner plug-ins' events to the host's listener; with none set they are dropped. */
public final class AdManager {
    /**
     * Each callback receives the reporting plug-in's module name, so one host listener can tell
     * several banners apart.
     */
    public interface Listener {
        void onRequestAdSuccess(String module);

        void onRequestAdFailure(String module, AdError error);

        void onPresentAd(String module);

        void onDismissAd(String module);

        void onLeaveApplication(String module);

        void onRemoveAdClicked(String module);
    }

    private static Listener listener;

    private AdManager() {}

    public static void setListener(Listener hostListener) {
        listener = hostListener;
    }

    public static void fireOnRequestAdSuccess(String module) {
        if (listener != null) listener.onRequestAdSuccess(module);
    }

    public static void fireOnRequestAdFailure(String module, AdError error) {
        if (listener != null) listener.onRequestAdFailure(module, error);
    }

    public static void fireOnPresentAd(String module) {
        if (listener != null) listener.onPresentAd(module);
    }

    public static void fireOnDismissAd(String module) {
        if (listener != null) listener.onDismissAd(module);
    }

    public static void fireOnLeaveApplication(String module) {
        if (listener != null) listener.onLeaveApplication(module);
    }

    /**
     * Raised by AdBorder's remove-ad button, and by its border unless border taps are disabled,
     * only while the button is enabled.
     */
    public static void fireOnRemoveAdClicked(String module) {
        if (listener != null) listener.onRemoveAdClicked(module);
    }
}
