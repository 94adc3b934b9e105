/*
 * Tests the AdColony interstitial backend against the host listeners: a filled interstitial shows
 * once, only zones whose backends exist before the first init can be requested, the reward count
 * comes from the zone only when the rewarded flag is set, and construction fails without either
 * identifier. The four backends are static, built in the first @Before before z1.init(), and
 * reused by later tests; every test then calls z1.init() again. Assertions read Host.events, which
 * each @Before clears.
 */
package com.hg.framework;

import com.adcolony.sdk.AdColony;
import com.hg.framework.manager.InterstitialManager.InterstitialRequestStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class InterstitialBackendAdColonyTest {
    /** The SDK is configured once per process, so every zone's backend is built before the first init(). */
    private static InterstitialBackendAdColony z1, z2, rewarded, unrewarded;

    /**
     * The identifiers are put after the extra keys, so they win over the same keys passed in more.
     */
    private static InterstitialBackendAdColony backend(String module, String zone, String... more) {
        HashMap<String, String> properties = Host.properties(more);
        properties.putAll(Host.properties("adcolony.application.identifier", "app", "adcolony.zone.identifier", zone));
        return new InterstitialBackendAdColony(module, properties);
    }

    @Before
    public void startHost() {
        Host.start();
        // Built only once, so all four zones are known before any init configures the SDK.
        if (z1 == null) {
            z1 = backend("i1", "z1");
            z2 = backend("i2", "z2");
            rewarded = backend("rewarded", "zr", "adcolony.use.rewarded.interstitial", "true");
            unrewarded = backend("unrewarded", "zu");
        }
        z1.init();
    }

    @Test
    public void filledInterstitialIsShownOnce() {
        // Returns at once; the fill arrives as a posted callback, so the looper is idled before
        // checking readiness.
        assertEquals(InterstitialRequestStatus.INTERSTITIAL_REQUESTED, z1.requestInterstitial());
        ShadowLooper.idleMainLooper();
        assertTrue(z1.hasInterstitialReady());
        assertTrue(z1.showInterstitial());
        ShadowLooper.idleMainLooper();
        // The shown ad is used up, so a second show returns false and reports
        // onInterstitialShowFailed; the first show produced shown and dismissed.
        assertFalse(z1.showInterstitial());
        assertEquals(Arrays.asList("onInterstitialReady(i1)", "onInterstitialShown(i1)", "onInterstitialDismissed(i1)", "onInterstitialShowFailed(i1)"), Host.events);
    }

    @Test
    public void sdkIsConfiguredOnceWithZonesBuiltBeforeInit() {
        // Clears the log so the empty result below proves z2's init logged no second configure.
        ShadowLog.reset();
        z2.init();
        assertEquals(Arrays.asList(), Host.log("AdColony"));
        assertEquals(InterstitialRequestStatus.INTERSTITIAL_REQUESTED, z2.requestInterstitial());

        // This zone's backend is created after the SDK was configured, so its request fails at
        // once and reports onInterstitialRequestFailed.
        InterstitialBackendAdColony late = backend("late", "z3");
        late.init();
        assertEquals(InterstitialRequestStatus.INTERSTITIAL_FAILED, late.requestInterstitial());
        assertEquals(Arrays.asList("onInterstitialRequestFailed(late)"), Host.events);
    }

    @Test
    public void rewardCountComesFromZoneOnlyWhenRewardedIsSet() {
        // Both configured zones get reward amount 5, so any difference below comes from the
        // rewarded flag alone.
        AdColony.a("zr").setRewardAmount(5);
        AdColony.a("zu").setRewardAmount(5);
        // rewarded reads 5 from its zone; unrewarded reports 0 although its zone also has 5.
        assertEquals(5, rewarded.getRewardCount());
        assertEquals(0, unrewarded.getRewardCount());
        for (InterstitialBackendAdColony backend : Arrays.asList(rewarded, unrewarded)) {
            backend.requestInterstitial();
            ShadowLooper.idleMainLooper();
            backend.showInterstitial();
            ShadowLooper.idleMainLooper();
        }
        // Each backend records four events in order ready, shown, reward, dismissed, so the
        // rewards sit at index 2 for rewarded and 6 for unrewarded; the zone's reward still fires
        // for unrewarded, carrying 0.
        assertEquals("onInterstitialReward(rewarded, 5)", Host.events.get(2));
        assertEquals("onInterstitialReward(unrewarded, 0)", Host.events.get(6));
    }

    @Test
    public void missingIdentifiersFailConstruction() {
        // Each identifier is removed in turn from an otherwise complete map.
        for (String missing : Arrays.asList("adcolony.application.identifier", "adcolony.zone.identifier")) {
            HashMap<String, String> properties = Host.properties("adcolony.application.identifier", "app", "adcolony.zone.identifier", "z9");
            properties.remove(missing);
            try {
                new InterstitialBackendAdColony("broken", properties);
                fail();
            } catch (IllegalArgumentException expected) {
                // The first framework log line names the property that was missing.
                assertTrue(Host.log("HGFramework").get(0).contains("use " + missing));
            }
            // Clears the log so the next round's get(0) is its own message.
            ShadowLog.reset();
        }
    }
}
