package com.hg.framework;

/**
 * A plug-in that follows the host activity's lifecycle. Registered with PluginRegistry.
 */
public interface IActivityLifecycleListener {
    /**
     * Each method runs when PluginRegistry's step method of the same name runs.
     */
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
