package com.hg.framework.manager;

import java.util.HashMap;

/**
 * Base of the interstitial plug-ins. The host calls requestInterstitial() and showInterstitial();
 * the subclass does the work in the do... methods and its SDK callbacks report the rest through
 * InterstitialManager.
 */
public abstract class AbstractInterstitialBackend {
    public final String moduleName;
    protected String backendName = "AbstractInterstitialBackend";
    protected boolean debugLogs;

    /**
     * The properties are not read here; subclasses read their own.
     */
    public AbstractInterstitialBackend(String moduleName, HashMap<String, String> properties) {
        this.moduleName = moduleName;
    }

    /** The base keeps no SDK state; subclasses set theirs up after calling it. */
    public void init() {}

    public abstract void dispose();

    /**
     * Return INTERSTITIAL_FAILED without firing the failure event, because requestInterstitial()
     * fires it.
     */
    public abstract InterstitialManager.InterstitialRequestStatus doRequestInterstitial();

    /**
     * Returning false makes showInterstitial() fire the show-failed event, so implementations do
     * not fire it themselves.
     */
    public abstract boolean doShowInterstitial();

    public abstract boolean hasInterstitialReady();

    /** The reward one interstitial gives, 0 when it gives none. */
    protected int getRewardCount() {
        return 0;
    }

    /** A failed request is reported at once; a requested one reports its fill later. */
    public InterstitialManager.InterstitialRequestStatus requestInterstitial() {
        InterstitialManager.InterstitialRequestStatus status = doRequestInterstitial();
        // INTERSTITIAL_REQUESTED fires nothing here; the ready or failed event comes later from
        // the SDK callback.
        if (status == InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_FAILED) {
            InterstitialManager.fireOnInterstitialRequestFailed(moduleName);
        }
        return status;
    }

    public boolean showInterstitial() {
        boolean shown = doShowInterstitial();
        if (!shown) {
            InterstitialManager.fireOnInterstitialShowFailed(moduleName);
        }
        return shown;
    }

    /** Reports a reward earned by this instance's interstitial with the amount getRewardCount() gives. */
    public void reportReward() {
        // With the default getRewardCount(), the host receives an amount of 0.
        InterstitialManager.fireOnInterstitialReward(moduleName, getRewardCount());
    }
}
