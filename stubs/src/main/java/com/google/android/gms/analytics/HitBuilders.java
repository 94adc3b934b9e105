package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Google Analytics SDK (not the real SDK): the event hit builder. */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            // Keys lack the real SDK's "&" prefix, such as "&t".
            hit.put("t", "event");
        }

        /** Sets the category. */
        public EventBuilder b(String category) {
            hit.put("ec", category);
            return this;
        }

        /** Sets the action. */
        public EventBuilder a(String action) {
            hit.put("ea", action);
            return this;
        }

        /** Sets the label. */
        public EventBuilder c(String label) {
            hit.put("el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
