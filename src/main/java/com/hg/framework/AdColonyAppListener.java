package com.hg.framework;

/**
 * The AdColony reward listener, one for all backends: a reward goes to the backend of its zone.
 */
public class AdColonyAppListener implements com.adcolony.sdk.t {
    @Override
    public void onReward(com.adcolony.sdk.s reward) {
        // The backend is looked up by the reward's zone ID in instancesByZone, so each zone maps
        // to exactly one backend.
        InterstitialBackendAdColony.instancesByZone.get(reward.getZoneID()).reportReward();
    }
}
