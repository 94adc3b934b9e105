package com.hg.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The banner's frame on the activity's content, at the anchor and hidden until shown. It is filled
 * with the border colour and holds the ad view in its centre; with a border it spans the screen's
 * width and the border adds to its height. After a failed load with an offline banner URL a
 * placeholder covers the ad and opens that URL when tapped, until an ad is received. The remove-ad
 * button (and, unless disabled, the border) reports taps to AdManager while it is enabled.
 */
public class AdBorder {
    /**
     * The fill colour of the offline placeholder, which has no image set.
     */
    private static final int OFFLINE_BANNER_COLOR = 0xFF1E88E5;

    private final FrameLayout frame;
    private final FrameLayout adHolder;
    private final ImageView offlineBanner;
    private final Button removeAdButton;
    private View adView;

    public AdBorder(final Activity activity, Point adSizeDp, String anchor, String borderColorARGB, int borderSizeDp,
                    final String offlineBannerUrl, final String moduleName, boolean removeAdButtonEnabled,
                    boolean removeAdBorderClickDisabled) {
        final float density = activity.getResources().getDisplayMetrics().density;
        frame = new FrameLayout(activity);
        // Parsed as a long so that colours with the top bit set fit. For example, FF000000 parses
        // to 4278190080, and the cast makes it -16777216. Text that is not hex throws
        // NumberFormatException.
        frame.setBackgroundColor((int) Long.parseLong(borderColorARGB, 16));
        frame.setVisibility(View.GONE);
        adHolder = new FrameLayout(activity);
        // Sizes in dp are scaled by density and truncated, so 320x50 at density 1.5 gives 480x75
        // px.
        frame.addView(adHolder, new FrameLayout.LayoutParams((int) (adSizeDp.x * density), (int) (adSizeDp.y * density), Gravity.CENTER));

        if (offlineBannerUrl != null) {
            offlineBanner = new ImageView(activity);
            offlineBanner.setBackgroundColor(OFFLINE_BANNER_COLOR);
            offlineBanner.setVisibility(View.GONE);
            offlineBanner.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offlineBannerUrl))));
            // Added before any ad view; setAdView() inserts ads at index 0, so this placeholder
            // stays on top.
            adHolder.addView(offlineBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            offlineBanner = null;
        }

        if (removeAdButtonEnabled) {
            removeAdButton = new Button(activity);
            removeAdButton.setText("Remove");
            View.OnClickListener removeAd = v -> {
                // The frame shares this listener, so checking the button's enabled state here also
                // blocks frame taps during the animation.
                if (removeAdButton.isEnabled()) AdManager.fireOnRemoveAdClicked(moduleName);
            };
            removeAdButton.setOnClickListener(removeAd);
            // Added after adHolder, so it draws above the ad at the right edge.
            frame.addView(removeAdButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            // The border is only clickable when there is a button; without one, the frame takes no
            // taps.
            if (!removeAdBorderClickDisabled) frame.setOnClickListener(removeAd);
        } else {
            removeAdButton = null;
        }

        // Any border makes the frame span the width; with no border it is exactly the ad's width.
        int width = borderSizeDp > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSizeDp.x * density);
        // The border adds its full size to the height only. A 50 dp ad with a 16 dp border at
        // density 2 is (50+16)*2 = 132 px tall.
        activity.addContentView(frame, new FrameLayout.LayoutParams(width, (int) ((adSizeDp.y + borderSizeDp) * density), gravity(anchor)));
    }

    /** Gravity words joined by '|', such as top|center. */
    private static int gravity(String anchor) {
        // Words that are not known add nothing, so an anchor with no known word gives 0, which
        // places the frame top-left. For example, top|center gives 0x31: TOP's bits cover
        // CENTER_VERTICAL's, so the frame sits at the top, centred horizontally.
        int gravity = 0;
        for (String word : anchor.split("\\|")) {
            // Words are matched case-sensitively after trimming, so "Top" is ignored.
            switch (word.trim()) {
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "center": gravity |= Gravity.CENTER; break;
            }
        }
        return gravity;
    }

    /** Puts the ad view under the offline placeholder; null detaches the current one. */
    public void setAdView(View view) {
        // Removes by reference only, so the offline placeholder is never taken out here.
        if (adView != null) adHolder.removeView(adView);
        adView = view;
        if (view != null) {
            // Index 0 puts the ad under the placeholder, which has to cover it after a failed
            // load.
            adHolder.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVisible(boolean visible) {
        frame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return frame.getVisibility() == View.VISIBLE;
    }

    public void adReceived() {
        if (offlineBanner != null) offlineBanner.setVisibility(View.GONE);
    }

    public void adFailed() {
        if (offlineBanner != null) offlineBanner.setVisibility(View.VISIBLE);
    }

    public void removeFromSuperView() {
        // A second call finds no parent and does nothing.
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) parent.removeView(frame);
    }

    /** The button pulses and takes no taps until the animation is stopped. */
    public void startRemoveAdButtonAnimation() {
        if (removeAdButton == null) return;
        // Fades between full and 30% opacity, 500 ms each way, until the animation is cleared.
        Animation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        // Disabled so that the listener's enabled check drops taps on both the button and the
        // frame.
        removeAdButton.setEnabled(false);
        removeAdButton.startAnimation(pulse);
    }

    public void stopRemoveAdButtonAnimation(boolean reenableButton) {
        if (removeAdButton == null) return;
        removeAdButton.clearAnimation();
        // Passing false stops the pulse but keeps taps blocked.
        removeAdButton.setEnabled(reenableButton);
    }
}
