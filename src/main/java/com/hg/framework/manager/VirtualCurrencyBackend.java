package com.hg.framework.manager;

/** An offerwall plug-in that credits virtual currency. */
public interface VirtualCurrencyBackend {
    void init();

    void dispose();

    void requestOffers();

    /**
     * Returns nothing, so the credits can only reach the host as a VirtualCurrencyManager event.
     */
    void requestCurrencyUpdate();
}
