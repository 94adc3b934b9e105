/*
 * Shows AdColony interstitials, optionally rewarded, with one zone per module, on top of
 * AbstractInterstitialBackend's request and show flow. Each constructor adds its zone to static
 * collections shared by all instances. The first init configures the SDK once with every zone
 * collected so far and installs the shared app listener. A request hands this instance's callback
 * object to AdColony. interstitialAd, which this class only reads and clears, holds the ad that
 * doShowInterstitial shows once.
 */
package com.hg.framework;

import com.hg.framework.manager.AbstractInterstitialBackend;
import com.hg.framework.manager.InterstitialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialBackendAdColony extends AbstractInterstitialBackend {
    /**
     * Set after the first successful configuration; it stays false if configure throws, so the
     * next init tries again.
     */
    private static boolean sdkConfigured;
    /**
     * Zones from every constructed instance; only those added before the first init reach
     * configure, so all modules must be constructed before any init.
     */
    private static List<String> zoneIds = new ArrayList<>();

    /**
     * Maps each zone to its latest instance; a duplicate zone replaces the earlier entry, while
     * the list above keeps both.
     */
    static HashMap<String, InterstitialBackendAdColony> instancesByZone = new HashMap<>();
    private static com.adcolony.sdk.t appListener = new AdColonyAppListener();

    private final String appId;
    private final String zoneId;
    private final boolean useRewarded;

    com.adcolony.sdk.n interstitialAd;
    /**
     * Built with this instance, so its callbacks can reach this module.
     */
    private com.adcolony.sdk.o interstitialListener = new AdColonyInterstitialCallback(this);

    public InterstitialBackendAdColony(String moduleName, HashMap<String, String> properties) {
        super(moduleName, properties);

        backendName = "InterstitialBackendAdColony";

        debugLogs = FrameworkWrapper.getBooleanProperty("adcolony.debug.logs", properties, false);
        appId = FrameworkWrapper.getStringProperty("adcolony.application.identifier", properties, null);
        zoneId = FrameworkWrapper.getStringProperty("adcolony.zone.identifier", properties, null);
        useRewarded = FrameworkWrapper.getBooleanProperty("adcolony.use.rewarded.interstitial", properties, false);

        // Both identifiers are required; each missing one is named in the log before the
        // constructor throws, and a failed instance is never registered.
        if (appId == null || zoneId == null) {
            StringBuilder message = new StringBuilder();
            message.append(backendName).append("(").append(this.moduleName).append("): ctor()\n");
            message.append("    ERROR creating the plugin");

            if (appId == null) {
                message.append("\n    Missing app id, use ").append("adcolony.application.identifier").append(" to specifiy a correct identifier");
            }

            if (zoneId == null) {
                message.append("\n    Missing zone id, use ").append("adcolony.zone.identifier").append(" to specifiy a correct identifier");
            }

            FrameworkWrapper.logError(message.toString());
            throw new IllegalArgumentException("Failed to create InterstitialBackend-AdColony module: " + this.moduleName);
        } else {
            zoneIds.add(zoneId);
            instancesByZone.put(zoneId, this);
        }
    }

    @Override
    protected int getRewardCount () {
        int result = 0;

        // Non-rewarded zones report 0; rewarded ones ask AdColony for the zone's info and return
        // its c value, or -1 when none is available.
        if (useRewarded) {
            com.adcolony.sdk.u aczInfo = com.adcolony.sdk.AdColony.a(zoneId);
            result = aczInfo != null ? aczInfo.c() : -1;
        }

        return result;
    }

    @Override
    public void dispose () {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append(backendName).append("(").append(moduleName).append("): dispose()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }

        // Only the held ad is dropped; the zone stays in the static list and map.
        interstitialAd = null;
    }

    @Override
    public InterstitialManager.InterstitialRequestStatus doRequestInterstitial() {
        InterstitialManager.InterstitialRequestStatus status = InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_FAILED;
        // The status is REQUESTED only when AdColony accepts the request.
        if (com.adcolony.sdk.AdColony.a(zoneId, interstitialListener)) {
            status = InterstitialManager.InterstitialRequestStatus.INTERSTITIAL_REQUESTED;
        }
        return status;
    }

    @Override
    public boolean doShowInterstitial() {
        if (interstitialAd == null) {
            return false;
        }

        final boolean result = interstitialAd.k();
        // Cleared whatever k returns, so each ad is shown at most once and hasInterstitialReady
        // turns false.
        interstitialAd = null;

        return result;
    }

    @Override
    public boolean hasInterstitialReady() {
        return interstitialAd != null;
    }

    @Override
    public void init() {
        // The base class is initialized before any SDK work.
        super.init();

        try {
            // Only the first instance to reach this configures the SDK, passing every zone
            // gathered so far as an array.
            if (InterstitialBackendAdColony.sdkConfigured == false) {
                com.adcolony.sdk.j acConfig = new com.adcolony.sdk.j();
                acConfig.b("1");
                acConfig.a(true);

                com.adcolony.sdk.AdColony.configure(FrameworkWrapper.getActivity(), acConfig, appId, zoneIds.toArray(new String[zoneIds.size()]));
                com.adcolony.sdk.AdColony.a(appListener);
                if (debugLogs) FrameworkWrapper.logDebug("AdColony configured with " + zoneIds.size() + " Zone Ids.");

                InterstitialBackendAdColony.sdkConfigured = true;
            }

            if (debugLogs) {
                StringBuilder message = new StringBuilder();
                message.append(backendName).append("(").append(moduleName).append("): init()").append("\n");
                message.append("    App Id: ").append(appId).append("\n");
                message.append("    Zone Id: ").append(zoneId).append("\n");
                message.append("    Use Rewarded: ").append(useRewarded ? "true" : "false").append("\n");
                message.append("    SDK Version: ").append(com.adcolony.sdk.AdColony.d()).append("\n");
                message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
                FrameworkWrapper.logDebug(message.toString());
            }
        } catch (Exception e) {
            // Any exception is logged instead of rethrown, so init never fails outright.
            FrameworkWrapper.logError("Failed to initialize InterstitialBackend-AdColony module: " + moduleName);
        }
    }
}
