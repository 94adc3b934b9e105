/*
 * Routes interstitial events from the plug-ins to one static host listener, dropping them while
 * none is set. AbstractInterstitialBackend reports a failed request and a failed show itself,
 * while each SDK callback reports the fill, the opening, the closing and the reward. Every event
 * carries the backend's module name, so one listener serves all backends.
 */
package com.hg.framework.manager;

/** Hands the interstitial plug-ins' events to the host's listener; with none set they are dropped. */
public final class InterstitialManager {
    /**
     * FAILED is reported at once by requestInterstitial; REQUESTED means the fill or its failure
     * arrives later through a callback.
     */
    public enum InterstitialRequestStatus {
        INTERSTITIAL_REQUESTED,
        INTERSTITIAL_FAILED
    }

    public interface Listener {
        void onInterstitialRequestFailed(String module);

        void onInterstitialReady(String module);

        void onInterstitialShown(String module);

        void onInterstitialShowFailed(String module);

        void onInterstitialDismissed(String module);

        /**
         * amount is the backend's getRewardCount(), which is 0 unless a subclass overrides it.
         */
        void onInterstitialReward(String module, int amount);
    }

    private static Listener listener;

    private InterstitialManager() {}

    public static void setListener(Listener hostListener) {
        listener = hostListener;
    }

    public static void fireOnInterstitialRequestFailed(String module) {
        if (listener != null) listener.onInterstitialRequestFailed(module);
    }

    public static void fireOnInterstitialReady(String module) {
        if (listener != null) listener.onInterstitialReady(module);
    }

    public static void fireOnInterstitialShown(String module) {
        if (listener != null) listener.onInterstitialShown(module);
    }

    /**
     * Fired when doShowInterstitial returns false.
     */
    public static void fireOnInterstitialShowFailed(String module) {
        if (listener != null) listener.onInterstitialShowFailed(module);
    }

    public static void fireOnInterstitialDismissed(String module) {
        if (listener != null) listener.onInterstitialDismissed(module);
    }

    public static void fireOnInterstitialReward(String module, int amount) {
        if (listener != null) listener.onInterstitialReward(module, amount);
    }
}
