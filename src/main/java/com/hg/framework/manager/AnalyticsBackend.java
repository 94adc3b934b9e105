package com.hg.framework.manager;

/** An analytics plug-in, created by the host from a module name and its properties. */
public interface AnalyticsBackend {
    void init();

    void dispose();

    void enterView(String viewTag);

    /**
     * In the Google backend a single event name fills both the category and the action.
     */
    void logEvent(String event);

    void logEvent(String event, int value);

    void logEvent(String category, String action, int value);

    void logEvent(String category, String action, String label);

    /**
     * In the Google backend these become the category, action, label and value.
     */
    void logEvent(String event, String param, String value, int eventValue);
}
