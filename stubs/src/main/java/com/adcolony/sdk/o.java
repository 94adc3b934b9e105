package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (not the real SDK): an interstitial's listener. */
public abstract class o {
    public void onRequestFilled(n ad) {}

    public void onRequestNotFilled(u zone) {}

    public void onOpened(n ad) {}

    public void onClosed(n ad) {}
}
