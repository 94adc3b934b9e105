/*
 * Runs the host activity, builds a banner, analytics, interstitial and offerwall backend from
 * key/value properties, initialises each, and drives one call sequence per backend, printing the
 * banner size and the listener events the host recorded. Idling the main looper after init and
 * after each request or show lets callbacks posted there run before the next step.
 */
package com.hg.framework;

import com.hg.framework.manager.AbstractInterstitialBackend;
import com.hg.framework.manager.AdBackend;
import com.hg.framework.manager.AnalyticsBackend;
import com.hg.framework.manager.VirtualCurrencyBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: does the game's part once (run with mvn -B test -Dtest=Example). It starts the
 * activity, creates the four backends from their properties, drives each job once and prints what
 * the managers hand back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // Sends logged messages to standard output so they interleave with the printed section
        // headers.
        ShadowLog.stream = System.out;
        // Must come before the backends are built: it creates the activity, installs the recording
        // listeners and clears old events.
        Host.start();

        AdBackend banner = new AdBackendAdmob("banner", Host.properties("admob.banner.id", "banner-unit", "admob.border.enabled", "true"));
        AnalyticsBackend analytics = new AnalyticsBackendGoogle("analytics", Host.properties("google.application.identifier", "UA-0000-1"));
        AbstractInterstitialBackend interstitial = new InterstitialBackendAdColony("interstitial",
                Host.properties("adcolony.application.identifier", "app", "adcolony.zone.identifier", "zone"));
        VirtualCurrencyBackend offerwall = new VirtualCurrencyBackendSupersonic("offerwall", Host.properties("supersonic.application.identifier", "appkey"));
        banner.init();
        analytics.init();
        interstitial.init();
        offerwall.init();
        // Runs the callbacks the four init calls posted to the main looper.
        ShadowLooper.idleMainLooper();

        System.out.println("== banner " + banner.getAdWidth() + "x" + banner.getAdHeight() + " px: requested, shown, hidden");
        banner.requestAd();
        ShadowLooper.idleMainLooper();
        banner.setAdVisibility(false);

        System.out.println("== analytics: a screen and an event");
        analytics.enterView("menu");
        analytics.logEvent("game", "start", 1);

        System.out.println("== interstitial: requested and shown");
        interstitial.requestInterstitial();
        ShadowLooper.idleMainLooper();
        interstitial.showInterstitial();
        ShadowLooper.idleMainLooper();

        System.out.println("== offerwall: opened, then a currency update polled");
        offerwall.requestOffers();
        offerwall.requestCurrencyUpdate();
        // Advances five seconds of looper time, not just pending tasks, so the delayed currency
        // poll scheduled by requestCurrencyUpdate can run before the events are printed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("== host got " + Host.events);
    }
}
