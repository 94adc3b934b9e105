package com.hg.framework.manager;

/** A banner plug-in, created by the host from a module name and its properties. */
public interface AdBackend {
    void init();

    void dispose();

    void requestAd();

    void setAdVisibility(boolean visible);

    int getAdWidth();

    int getAdHeight();

    void startRemoveAdButtonAnimation();

    /**
     * reenableButton decides whether the remove-ad button takes taps again once the animation
     * stops.
     */
    void stopRemoveAdButtonAnimation(boolean reenableButton);
}
