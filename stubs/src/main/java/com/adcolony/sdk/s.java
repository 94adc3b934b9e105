package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (not the real SDK): a reward earned in a zone. */
public class s {
    private final String zoneId;

    s(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
