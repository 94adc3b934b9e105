package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

import java.util.Set;

/** Stand-in for the Google Mobile Ads SDK (not the real SDK): a publisher (DFP) banner request. */
public class PublisherAdRequest extends AdRequest {
    PublisherAdRequest(Set<String> testDevices) {
        super(testDevices);
    }

    public static class Builder extends AdRequest.Builder {
        @Override
        public PublisherAdRequest build() {
            return new PublisherAdRequest(testDevices);
        }
    }
}
