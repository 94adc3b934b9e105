/*
 * Robolectric tests of the banner backend: each test starts the host activity, builds backends
 * from key and value pairs, and checks the strings recorded in Host.events and the log lines read
 * back by tag. They cover visibility, events held back while hidden, sizing by screen and border,
 * the offline placeholder, how error codes map, and the remove-ad button.
 */
package com.hg.framework;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.BaseAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBackendAdmobTest {
    private ActivityController<Host.HostActivity> controller;
    private ViewGroup content;
    private final List<AdBackendAdmob> banners = new ArrayList<>();

    @Before
    public void startHost() {
        controller = Host.start();
        // AdBorder adds its frame to this content view, so each new banner's border becomes its
        // last child.
        content = controller.get().findViewById(android.R.id.content);
    }

    @After
    public void disposeBanners() {
        banners.forEach(AdBackendAdmob::dispose);
    }

    private AdBackendAdmob banner(String... keysAndValues) {
        AdBackendAdmob backend = new AdBackendAdmob("banner", Host.properties(keysAndValues));
        backend.init();
        banners.add(backend);
        return backend;
    }

    /** The first view of the type in the border, the last view on the content. */
    private <T extends View> T find(Class<T> type) {
        // Searching from the last child means that, with several banners, only the newest one's
        // border is searched.
        return find(content.getChildAt(content.getChildCount() - 1), type);
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, and null comes
     * back when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private void tapAd() {
        find(BaseAdView.class).performClick();
        // Runs the callbacks queued on the main looper so that the tap's events are recorded
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requestedBannerReportsToHostAndFollowsActivity() {
        AdBackendAdmob backend = banner("admob.banner.id", "unit");
        View border = content.getChildAt(content.getChildCount() - 1);
        // The border starts hidden and shows only once an ad is requested.
        assertEquals(View.GONE, border.getVisibility());

        backend.requestAd();
        assertEquals(View.VISIBLE, border.getVisibility());
        ShadowLooper.idleMainLooper();
        tapAd();
        // Expects one success, then a single tap yielding present, leave and dismiss, in that
        // order.
        assertEquals(Arrays.asList("onRequestAdSuccess(banner)", "onPresentAd(banner)", "onLeaveApplication(banner)", "onDismissAd(banner)"), Host.events);

        controller.pause();
        controller.resume();
        List<String> sdk = Host.log("Ads");
        // Only the last two SDK lines are checked: the activity's pause and resume reach the
        // banner for unit id "unit".
        assertEquals(Arrays.asList("pause unit", "resume unit"), sdk.subList(sdk.size() - 2, sdk.size()));

        backend.dispose();
        assertNull(border.getParent());
    }

    @Test
    public void eventsAreHeldBackWhileHidden() {
        AdBackendAdmob backend = banner("admob.banner.id", "unit");
        backend.requestAd();
        ShadowLooper.idleMainLooper();
        backend.setAdVisibility(false);
        Host.events.clear();
        tapAd();
        // Code 3 maps to AD_ERROR_NO_FILL (see the mapping test below); while hidden, neither it
        // nor the tap's events reach the host.
        backend.onAdFailedToLoad(3);
        assertEquals(Arrays.asList(), Host.events);

        backend.setAdVisibility(true);
        ShadowLooper.idleMainLooper();
        // Showing again reports one success; the tap and the failure from the hidden time are not
        // delivered.
        assertEquals(Arrays.asList("onRequestAdSuccess(banner)"), Host.events);
    }

    @Test
    public void sizeFollowsScreenBorderAndIds() {
        float density = controller.get().getResources().getDisplayMetrics().density;
        AdBackendAdmob plain = banner("admob.banner.id", "unit", "admob.leaderboard.id", "wide");
        assertEquals((int) (320 * density), plain.getAdWidth());
        // The default screen fits no leaderboard, so the 320x50 dp banner is used despite the
        // leaderboard id; the sizes are pixels truncated to int.
        assertEquals((int) (50 * density), plain.getAdHeight());

        AdBackendAdmob bordered = banner("admob.banner.id", "unit", "admob.border.enabled", "true");
        assertEquals(controller.get().getResources().getDisplayMetrics().widthPixels, bordered.getAdWidth());
        // A border spans the screen's width and adds 16 dp to the height: at density 2 that is (50
        // + 16) * 2 = 132 pixels.
        assertEquals((int) ((50 + 16) * density), bordered.getAdHeight());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xhdpi")
    public void wideScreenTakesLeaderboardWithItsId() {
        AdBackendAdmob backend = banner("admob.banner.id", "unit", "admob.leaderboard.id", "wide");
        assertEquals(728 * 2, backend.getAdWidth());
        assertEquals(90 * 2, backend.getAdHeight());
        backend.requestAd();
        // The first load names the leaderboard's own id and size and lists the test devices.
        assertEquals("load wide 728x90 test devices [B3EEABB8EE11C2BE770B684D95219ECB]", Host.log("Ads").get(0));
    }

    @Test
    public void missingIdForChosenSizeFailsConstruction() {
        // the leaderboard does not fit the default phone screen, so the banner id is needed
        try {
            // The leaderboard does not fit here and an empty banner id counts as missing, so no id
            // exists for the chosen size.
            new AdBackendAdmob("banner", Host.properties("admob.leaderboard.id", "wide", "admob.banner.id", ""));
            fail();
        } catch (IllegalArgumentException expected) {
            // The reason is logged under the framework tag before the exception is thrown.
            assertTrue(Host.log("HGFramework").get(0).contains("admob.banner.id, admob.tablet.id or admob.leaderboard.id"));
        }
    }

    @Test
    public void offlineFailureShowsPlaceholderThatOpensUrlAndErrorsAreMapped() {
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The online network info is kept so it can be restored; null makes the device look
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdBackendAdmob backend = banner("admob.banner.id", "unit", "admob.offlinebanner.url", "https://example.com/offline");
        backend.requestAd();
        ShadowLooper.idleMainLooper();
        // An offline request is reported as a network failure.
        assertEquals(Arrays.asList("onRequestAdFailure(banner, AD_ERROR_NETWORK)"), Host.events);
        // The placeholder is the only ImageView inside the border.
        ImageView placeholder = find(ImageView.class);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        placeholder.performClick();
        // Tapping the placeholder starts a VIEW intent for the offline URL.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offline", opened.getDataString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        backend.requestAd();
        ShadowLooper.idleMainLooper();
        // Index 1 because the earlier failure is still at index 0; the received ad also hides the
        // placeholder.
        assertEquals("onRequestAdSuccess(banner)", Host.events.get(1));
        assertEquals(View.GONE, placeholder.getVisibility());

        Host.events.clear();
        for (int code = 0; code <= 3; code++) backend.onAdFailedToLoad(code);
        // Codes 0 to 3 map in order to UNKNOWN, INVALID_REQUEST, NETWORK and NO_FILL.
        assertEquals(Arrays.asList("onRequestAdFailure(banner, AD_ERROR_UNKNOWN)", "onRequestAdFailure(banner, AD_ERROR_INVALID_REQUEST)",
                "onRequestAdFailure(banner, AD_ERROR_NETWORK)", "onRequestAdFailure(banner, AD_ERROR_NO_FILL)"), Host.events);
    }

    @Test
    public void removeAdButtonTakesTapsOnlyWhenEnabledAndNotAnimating() {
        banner("admob.banner.id", "unit");
        // Without a border no remove-ad button is created.
        assertNull(find(Button.class));

        AdBackendAdmob backend = banner("admob.banner.id", "unit", "admob.border.enabled", "true");
        Button button = find(Button.class);
        View border = (View) button.getParent();
        button.performClick();
        border.performClick();
        backend.startRemoveAdButtonAnimation();
        button.performClick();
        border.performClick();
        backend.stopRemoveAdButtonAnimation(false);
        button.performClick();
        backend.stopRemoveAdButtonAnimation(true);
        button.performClick();
        // Two taps while enabled (button, then border) count; none count while animating or after
        // stop(false); the tap after stop(true) makes the third.
        assertEquals(Arrays.asList("onRemoveAdClicked(banner)", "onRemoveAdClicked(banner)", "onRemoveAdClicked(banner)"), Host.events);

        Host.events.clear();
        banner("admob.banner.id", "unit", "admob.border.enabled", "true", "admob.disable.removead.border.click", "true");
        ((View) find(Button.class).getParent()).performClick();
        // With border clicks disabled, a tap on the border reports nothing.
        assertEquals(Arrays.asList(), Host.events);
    }
}
