package com.hg.framework;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the plug-ins that follow the host activity. The host's activity calls the step method of
 * each lifecycle step, which reaches every registered listener in registration order.
 */
public final class PluginRegistry {
    /**
     * Copy-on-write, so a listener may register or unregister listeners during a step without
     * breaking the loop. Being a set, it ignores a second registration of the same listener.
     */
    private static final Set<IActivityLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    private PluginRegistry() {}

    public static void registerActivityLifecycleListener(IActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public static void unregisterActivityLifecycleListener(IActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener that throws stops the step for every listener registered after it.
     */
    public static void onCreate() { listeners.forEach(IActivityLifecycleListener::onCreate); }

    public static void onStart() { listeners.forEach(IActivityLifecycleListener::onStart); }

    public static void onRestart() { listeners.forEach(IActivityLifecycleListener::onRestart); }

    public static void onResume() { listeners.forEach(IActivityLifecycleListener::onResume); }

    public static void onPause() { listeners.forEach(IActivityLifecycleListener::onPause); }

    public static void onStop() { listeners.forEach(IActivityLifecycleListener::onStop); }

    public static void onDestroy() { listeners.forEach(IActivityLifecycleListener::onDestroy); }
}
