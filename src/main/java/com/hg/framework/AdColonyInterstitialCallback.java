package com.hg.framework;

import com.hg.framework.manager.InterstitialManager;

/**
 * The AdColony interstitial listener of one backend: keeps a filled interstitial on the backend
 * and reports the interstitial's life to InterstitialManager.
 */
public class AdColonyInterstitialCallback extends com.adcolony.sdk.o {
    private final InterstitialBackendAdColony backend;

    public AdColonyInterstitialCallback(InterstitialBackendAdColony backend) {
        this.backend = backend;
    }

    @Override
    public void onRequestFilled(com.adcolony.sdk.n ad) {
        // Stored before the ready event, so a listener that shows the interstitial at once finds
        // it on the backend.
        backend.interstitialAd = ad;
        InterstitialManager.fireOnInterstitialReady(backend.moduleName);
    }

    @Override
    public void onRequestNotFilled(com.adcolony.sdk.u zone) {
        // A request that is not filled leaves any interstitial stored earlier on the backend in
        // place.
        InterstitialManager.fireOnInterstitialRequestFailed(backend.moduleName);
    }

    @Override
    public void onOpened(com.adcolony.sdk.n ad) {
        InterstitialManager.fireOnInterstitialShown(backend.moduleName);
    }

    @Override
    public void onClosed(com.adcolony.sdk.n ad) {
        InterstitialManager.fireOnInterstitialDismissed(backend.moduleName);
    }
}
