package com.hg.framework;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Holds the plug-ins that follow the host activity. The host's activity calls the step method of
 * each lifecycle step, which reaches every registered listener in registration order.
 */
public final class PluginRegistry {
    private static final Set<IActivityLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    private PluginRegistry() {}

    public static void registerActivityLifecycleListener(IActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public static void unregisterActivityLifecycleListener(IActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    private static void each(Consumer<IActivityLifecycleListener> step) {
        listeners.forEach(step);
    }

    public static void onCreate() { each(IActivityLifecycleListener::onCreate); }

    public static void onStart() { each(IActivityLifecycleListener::onStart); }

    public static void onRestart() { each(IActivityLifecycleListener::onRestart); }

    public static void onResume() { each(IActivityLifecycleListener::onResume); }

    public static void onPause() { each(IActivityLifecycleListener::onPause); }

    public static void onStop() { each(IActivityLifecycleListener::onStop); }

    public static void onDestroy() { each(IActivityLifecycleListener::onDestroy); }
}
