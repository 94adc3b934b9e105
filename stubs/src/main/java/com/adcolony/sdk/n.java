package com.adcolony.sdk;

import android.util.Log;

/**
 * Stand-in for the AdColony SDK (not the real SDK): a filled interstitial. Shown once, it opens,
 * gives its zone's reward when the zone has one, and closes.
 */
public class n {
    private final u zone;
    private final o listener;
    private boolean shown;

    n(u zone, o listener) {
        this.zone = zone;
        this.listener = listener;
    }

    /** Shows the interstitial; false once it was shown. */
    public boolean k() {
        if (shown) return false;
        shown = true;
        Log.i(AdColony.TAG, "show " + zone.zoneId);
        AdColony.post(() -> {
            listener.onOpened(this);
            if (zone.c() > 0 && AdColony.rewardListener != null) AdColony.rewardListener.onReward(new s(zone.zoneId));
            listener.onClosed(this);
        });
        return true;
    }
}
