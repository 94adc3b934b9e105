package com.ironsource.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the ironSource (Supersonic) SDK (not the real SDK): the offerwall's settings. */
public class SupersonicConfig {
    private static final SupersonicConfig config = new SupersonicConfig();
    private boolean clientSideCallbacks;
    private Map<String, String> offerwallCustomParams = new HashMap<>();

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    /** With client-side callbacks the app is told of the credits it polls; else only the app's server is. */
    public void setClientSideCallbacks(boolean enabled) {
        clientSideCallbacks = enabled;
    }

    public boolean getClientSideCallbacks() {
        return clientSideCallbacks;
    }

    public void setOfferwallCustomParams(Map<String, String> params) {
        offerwallCustomParams = params;
    }

    public Map<String, String> getOfferwallCustomParams() {
        return offerwallCustomParams;
    }
}
