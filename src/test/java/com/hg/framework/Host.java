/*
 * Plays the game side for the tests: an activity that hands itself to FrameworkWrapper and
 * forwards each lifecycle step to PluginRegistry, proxy listeners for the ad, interstitial and
 * virtual-currency managers that print each event and append it to one static list, and helpers
 * for property maps and logged messages. Each test calls start first; because events is static and
 * shared across tests, start clears it after the activity is up, so only the test's own steps are
 * recorded.
 */
package com.hg.framework;

import android.app.Activity;
import android.os.Bundle;

import com.hg.framework.manager.AdManager;
import com.hg.framework.manager.InterstitialManager;
import com.hg.framework.manager.VirtualCurrencyManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, played under Robolectric: its activity hands itself in and passes each
 * lifecycle step to the registry, and its manager listeners print and record every event.
 */
public final class Host {
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The activity is handed in before the registry's onCreate runs, so that step and
            // every later one see it set.
            FrameworkWrapper.setActivity(this);
            PluginRegistry.onCreate();
        }

        @Override
        protected void onStart() {
            super.onStart();
            PluginRegistry.onStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            PluginRegistry.onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            PluginRegistry.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            PluginRegistry.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            PluginRegistry.onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            PluginRegistry.onDestroy();
        }
    }

    /** Every event the managers handed to the host, as name(arguments). */
    public static final List<String> events = new ArrayList<>();

    private Host() {}

    /** Starts the game's activity, sets the managers' listeners and clears what came before. */
    public static ActivityController<HostActivity> start() {
        // setup() takes the activity through create, start and resume; idling afterwards runs what
        // those steps posted, before listeners are swapped and events cleared.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        AdManager.setListener(listener(AdManager.Listener.class));
        InterstitialManager.setListener(listener(InterstitialManager.Listener.class));
        VirtualCurrencyManager.setListener(listener(VirtualCurrencyManager.Listener.class));
        // Cleared last so nothing reported during startup counts toward a test's assertions.
        events.clear();
        return controller;
    }

    private static <T> T listener(Class<T> type) {
        // The proxy answers every interface method the same way and returns null, so it fits
        // listener methods declared void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Builds name(arguments); for example onCurrencyUpdate("offers", 3) is recorded as
            // "onCurrencyUpdate(offers, 3)".
            String event = method.getName() + "(" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
            // Listener is nested, so the enclosing class gives the manager name, such as
            // InterstitialManager.
            System.out.println("host got " + type.getEnclosingClass().getSimpleName() + " event " + event);
            events.add(event);
            return null;
        }));
    }

    /**
     * Reads the arguments as key, value pairs and expects an even count; a repeated key keeps its
     * last value, and no arguments give an empty map. For example properties("a", "1", "b", "2")
     * gives {a=1, b=2}.
     */
    public static HashMap<String, String> properties(String... keysAndValues) {
        HashMap<String, String> properties = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return properties;
    }

    /** What a stand-in SDK logged under its tag. */
    public static List<String> log(String tag) {
        // Only message texts, in logged order, since the last ShadowLog.reset.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
