/*
 * Robolectric tests of the Google analytics backend, checking the hit lines it logs under
 * "GoogleAnalytics" for screen views and each event form, the reports of the activity's stop and
 * start, and the construction failure when the identifier is missing. One backend is shared by all
 * tests and is re-initialised before each.
 */
package com.hg.framework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBackendGoogleTest {
    private ActivityController<Host.HostActivity> controller;
    /** One backend for all tests: its activity reports stay registered after dispose(), as in the game. */
    private static AnalyticsBackendGoogle analytics;

    @Before
    public void startHost() {
        controller = Host.start();
        // Built only once across tests but initialised before each; the log is cleared afterwards,
        // so each test sees only its own lines.
        if (analytics == null) analytics = new AnalyticsBackendGoogle("analytics", Host.properties("google.application.identifier", "UA-1"));
        analytics.init();
        ShadowLog.reset();
    }

    @Test
    public void screenViewNamesOnlyItsOwnHit() {
        analytics.enterView("menu");
        analytics.logEvent("start");
        // The screen name (cd) appears only in the screenview hit, and a one-name event uses that
        // name as both category and action.
        assertEquals(Arrays.asList("hit {cd=menu, t=screenview, tid=UA-1}", "hit {ea=start, ec=start, t=event, tid=UA-1}"), Host.log("GoogleAnalytics"));
    }

    @Test
    public void eachEventFormFillsItsFields() {
        analytics.logEvent("level", 3);
        analytics.logEvent("shop", "buy", 5);
        analytics.logEvent("shop", "buy", "sword");
        analytics.logEvent("shop", "buy", "sword", 7);
        // The int becomes ev and the label becomes el; the four-argument form carries both.
        assertEquals(Arrays.asList("hit {ea=level, ec=level, ev=3, t=event, tid=UA-1}",
                "hit {ea=buy, ec=shop, ev=5, t=event, tid=UA-1}",
                "hit {ea=buy, ec=shop, el=sword, t=event, tid=UA-1}",
                "hit {ea=buy, ec=shop, el=sword, ev=7, t=event, tid=UA-1}"), Host.log("GoogleAnalytics"));
    }

    @Test
    public void activityStopAndStartAreReported() {
        controller.pause().stop();
        controller.restart();
        // Pausing and stopping logs a stop, and restarting logs a start, each naming the
        // activity's class.
        assertEquals(Arrays.asList("activity stop com.hg.framework.Host$HostActivity", "activity start com.hg.framework.Host$HostActivity"), Host.log("GoogleAnalytics"));
    }

    @Test
    public void missingIdentifierFailsConstruction() {
        try {
            new AnalyticsBackendGoogle("analytics", Host.properties());
            fail();
        } catch (IllegalArgumentException expected) {
            // With no properties, construction logs the missing-identifier message under the
            // framework tag, then throws IllegalArgumentException.
            assertTrue(Host.log("HGFramework").get(0).contains("Missing application identifier, use google.application.identifier"));
        }
    }
}
