package com.google.android.gms.ads;

import java.util.Set;
import java.util.TreeSet;

/** Stand-in for the Google Mobile Ads SDK (not the real SDK): a banner request. */
public class AdRequest {
    final Set<String> testDevices;

    protected AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        protected final Set<String> testDevices = new TreeSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
