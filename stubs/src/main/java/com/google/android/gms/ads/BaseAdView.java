package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): what both banner views do. A load
 * with an ad unit id fills, and the view shows a plain placeholder; without one it fails with
 * code 1, and with the device offline with code 2. A tap on a filled banner opens the ad and
 * leaves the application, then closes. Events come back on the main looper; calls are logged
 * under the tag "Ads".
 */
public abstract class BaseAdView extends FrameLayout {
    private static final String TAG = "Ads";
    private static final int PLACEHOLDER_COLOR = 0xFFFFC107;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    protected AdSize adSize;
    private boolean filled;

    protected BaseAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (!filled) return;
            Log.i(TAG, "click " + adUnitId);
            main.post(() -> {
                if (adListener == null) return;
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
                adListener.onAdClosed();
            });
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId + " " + adSize.getWidth() + "x" + adSize.getHeight() + " test devices " + request.testDevices);
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // This code never yields 3 (no fill), which the real SDK gives when its server has no ad.
        final int errorCode = adUnitId == null || adUnitId.isEmpty() ? 1 : network == null || !network.isConnected() ? 2 : 0;
        main.post(() -> {
            filled = errorCode == 0;
            if (filled && getChildCount() == 0) {
                View placeholder = new View(getContext());
                placeholder.setBackgroundColor(PLACEHOLDER_COLOR);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            if (adListener == null) return;
            if (filled) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(errorCode);
        });
    }

    public void pause() {
        Log.i(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.i(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + adUnitId);
        adListener = null;
    }
}
