package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not the real SDK): a banner's events, all no-ops here. */
public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
