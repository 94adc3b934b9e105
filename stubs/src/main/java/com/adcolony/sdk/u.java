package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK (not the real SDK): a configured zone. Its reward amount comes
 * from the zone's settings on the ad server; here it is 0 unless a test sets one.
 */
public class u {
    final String zoneId;
    private int rewardAmount;

    u(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The reward amount. */
    public int c() {
        return rewardAmount;
    }

    /** For tests: the reward amount the ad server would give this zone. */
    public void setRewardAmount(int amount) {
        rewardAmount = amount;
    }
}
