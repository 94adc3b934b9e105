package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

/** Stand-in for the Google Mobile Ads SDK (not the real SDK): the publisher (DFP) banner view. */
public class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // Only the first size is kept, unlike the real view.
        adSize = adSizes[0];
    }
}
