/*
 * Tests the Supersonic offerwall backend through the host activity: offerwall close and polled
 * credits, the poll back-off, unavailable and failed shows, the user id given at init, and the
 * missing-identifier error. Each test makes a fresh backend with offerwall, which inits it and
 * idles the main looper so the availability callback has arrived, and most dispose it at the end.
 * Credits granted with b.g.c.S.grantCredits reach the host only at the next poll, so timing is
 * driven on the main looper's clock with idleSeconds.
 */
package com.hg.framework;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VirtualCurrencyBackendSupersonicTest {
    /**
     * Kept so tests can pause, resume, stop and destroy the host activity.
     */
    private ActivityController<Host.HostActivity> controller;

    @Before
    public void startHost() {
        controller = Host.start();
    }

    private VirtualCurrencyBackendSupersonic offerwall(String... more) {
        VirtualCurrencyBackendSupersonic backend = new VirtualCurrencyBackendSupersonic("offers", Host.properties(more));
        backend.init();
        // Runs the availability event that init posted, so the backend knows the offerwall can be
        // shown.
        ShadowLooper.idleMainLooper();
        return backend;
    }

    private static void idleSeconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void offerwallClosesThenCreditsArePolled() {
        VirtualCurrencyBackendSupersonic backend = offerwall("supersonic.application.identifier", "key");
        backend.requestOffers();
        ShadowLog.reset();
        // The open and close events are still queued, so the backend treats the offerwall as open
        // and does not pass this pause to the SDK.
        controller.pause();
        assertFalse(Host.log("IronSource").contains("pause"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onOfferwallClosed(offers)"), Host.events);

        // Three credits earned after closing are reported by the poll five seconds later.
        b.g.c.S.grantCredits(3);
        idleSeconds(5);
        assertEquals(Arrays.asList("onOfferwallClosed(offers)", "onCurrencyUpdate(offers, 3)"), Host.events);
        // With the offerwall closed, a pause reaches the SDK again.
        controller.resume().pause();
        assertTrue(Host.log("IronSource").contains("pause"));
        backend.dispose();
    }

    @Test
    public void pollsBackOffToFiveMinutesAndDropZeroCredits() {
        VirtualCurrencyBackendSupersonic backend = offerwall("supersonic.application.identifier", "key");
        // The first poll, after 5 seconds, finds no credits and reports nothing: a zero result is
        // dropped.
        backend.requestCurrencyUpdate();
        idleSeconds(5);
        assertEquals(Arrays.asList(), Host.events);
        // Later polls wait 30, 60, then 300 seconds and stay at 300; a credited poll does not
        // reset the wait. One second short of each delay nothing arrives, at the delay exactly one
        // update of 1 does.
        for (int delay : new int[] {30, 60, 300, 300}) {
            b.g.c.S.grantCredits(1);
            idleSeconds(delay - 1);
            assertEquals(Arrays.asList(), Host.events);
            idleSeconds(1);
            assertEquals(Arrays.asList("onCurrencyUpdate(offers, 1)"), Host.events);
            // Cleared so each round's assertions see only that round's update.
            Host.events.clear();
        }
        backend.dispose();
    }

    @Test
    public void unavailableOfferwallClosesAtOnce() {
        VirtualCurrencyBackendSupersonic backend = offerwall("supersonic.application.identifier", "key");
        // Going offline before the request makes the offerwall unavailable, so the close is
        // reported at once, without idling.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        backend.requestOffers();
        assertEquals(Arrays.asList("onOfferwallClosed(offers)"), Host.events);
        backend.dispose();
    }

    @Test
    public void failedShowClosesAndPausingResumes() {
        VirtualCurrencyBackendSupersonic backend = offerwall("supersonic.application.identifier", "key");
        backend.requestOffers();
        // Going offline after the request but before the queued show runs makes the show fail; the
        // backend reports it as a close and ends the open state, so the following pause reaches
        // the SDK.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onOfferwallClosed(offers)"), Host.events);
        controller.pause();
        assertTrue(Host.log("IronSource").contains("pause"));
        backend.dispose();
    }

    @Test
    public void userIsTheInstallationOrInTestModeTheTestUser() {
        offerwall("supersonic.application.identifier", "key").dispose();
        String id = FrameworkWrapper.getUniqueInstallationID();
        // Destroying and restarting the activity shows the same installation id is given as user
        // in both inits.
        controller.pause().stop().destroy();
        controller = Host.start();
        offerwall("supersonic.application.identifier", "key").dispose();
        assertEquals(Arrays.asList("init key user " + id + " [OFFERWALL]", "init key user " + id + " [OFFERWALL]"), Host.log("IronSource"));

        ShadowLog.reset();
        // In test mode the fixed test user replaces the installation id and the offerwall gets a
        // demo-campaigns parameter.
        offerwall("supersonic.application.identifier", "key", "supersonic.debug.testmode", "true").requestOffers();
        assertEquals(Arrays.asList("init key user HandyGames [OFFERWALL]", "offerwall HandyGames {demoCampaigns=1}"), Host.log("IronSource"));
    }

    @Test
    public void missingIdentifierFailsConstruction() {
        try {
            // Empty properties lack the application identifier, so construction throws and logs
            // which property to set.
            new VirtualCurrencyBackendSupersonic("offers", Host.properties());
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(Host.log("HGFramework").get(0).contains("use supersonic.application.identifier"));
        }
    }
}
