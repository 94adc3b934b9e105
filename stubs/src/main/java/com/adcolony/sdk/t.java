package com.adcolony.sdk;

/** Stand-in for the AdColony SDK (not the real SDK): the reward listener. */
public interface t {
    void onReward(s reward);
}
