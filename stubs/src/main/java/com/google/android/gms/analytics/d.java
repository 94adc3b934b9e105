package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics SDK (not the real SDK): a screen-view hit builder. */
public class d {
    /** Builds the hit. */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        // The real SDK uses the key "&t".
        hit.put("t", "screenview");
        return hit;
    }
}
