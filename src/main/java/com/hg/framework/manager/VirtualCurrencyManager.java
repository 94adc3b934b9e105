package com.hg.framework.manager;

/** Hands the offerwall plug-ins' events to the host's listener; with none set they are dropped. */
public final class VirtualCurrencyManager {
    public interface Listener {
        void onOfferwallClosed(String module);

        void onCurrencyUpdate(String module, int credits);
    }

    /**
     * There is one listener for all offerwall modules; replacing it drops the old one, and null
     * drops every event.
     */
    private static Listener listener;

    private VirtualCurrencyManager() {}

    public static void setListener(Listener hostListener) {
        listener = hostListener;
    }

    public static void fireOnOfferwallClosed(String module) {
        if (listener != null) listener.onOfferwallClosed(module);
    }

    public static void fireOnCurrencyUpdate(String module, int credits) {
        if (listener != null) listener.onCurrencyUpdate(module, credits);
    }
}
