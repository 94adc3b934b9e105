package com.hg.framework;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Set;

/**
 * Wraps the ads SDK's banner view: the plain one, or with useDfp the publisher (DFP) one. The view
 * can be destroyed and created again; the listener carries over to the new view.
 */
public class AdMobBanner {
    /**
     * Held by reference and read on every loadAd(); an empty set adds no test devices.
     */
    private final Set<String> testDevices;
    /**
     * Kept apart from the view, so createAdView() after destroyAdView() attaches the same listener
     * again.
     */
    private AdListener adListener;
    private BaseAdView adView;

    public AdMobBanner(boolean useDfp, String adUnitId, AdSize adSize, Set<String> testDevices) {
        this.testDevices = testDevices;
        createAdView(useDfp, adUnitId, adSize);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
        if (adView != null) adView.setAdListener(listener);
    }

    /** The banner view, null once destroyed. */
    public View getAdView() {
        return adView;
    }

    /**
     * The previous view is not destroyed here, so call destroyAdView() first when replacing a live
     * view.
     */
    public void createAdView(boolean useDfp, String adUnitId, AdSize adSize) {
        if (useDfp) {
            PublisherAdView view = new PublisherAdView(FrameworkWrapper.getActivity());
            view.setAdSizes(adSize);
            adView = view;
        } else {
            AdView view = new AdView(FrameworkWrapper.getActivity());
            view.setAdSize(adSize);
            adView = view;
        }
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(adListener);
    }

    /** Loads with a request that names every test device. */
    public void loadAd() {
        // The request type follows the view type, so a DFP view always gets a publisher request.
        AdRequest.Builder request = adView instanceof PublisherAdView ? new PublisherAdRequest.Builder() : new AdRequest.Builder();
        for (String device : testDevices) {
            request.addTestDevice(device);
        }
        adView.loadAd(request.build());
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void resume() {
        if (adView != null) adView.resume();
    }

    public void destroy() {
        destroyAdView();
        // Unlike destroyAdView(), this also drops the listener, so a later createAdView() starts
        // without one.
        adListener = null;
    }

    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
