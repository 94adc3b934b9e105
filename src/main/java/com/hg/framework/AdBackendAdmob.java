/*
 * Shows a Google Mobile Ads banner inside an AdBorder and reports its load, open, close and
 * leave-app events to AdManager under this module's name. The constructor reads the properties and
 * picks the largest ad size that fits the screen and has an identifier configured. It also works
 * out the pixel size that the getters report. init then builds the border and the banner view, and
 * wires this object in as the banner's listener and as an activity lifecycle listener. requestAd
 * and setAdVisibility show or hide the border and start loads. The listener callbacks update the
 * border, but notify AdManager only while the border is visible.
 */
package com.hg.framework;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.hg.framework.manager.AdBackend;
import com.hg.framework.manager.AdBorder;
import com.hg.framework.manager.AdError;
import com.hg.framework.manager.AdManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as its own ad listener, so the callbacks below run against the border and banner that init
 * creates.
 */
public class AdBackendAdmob extends AdListener implements AdBackend, IActivityLifecycleListener {
	
	private final String moduleName;
	/**
	 * Null until init and again after dispose; the lifecycle methods check for that, but requestAd
	 * does not.
	 */
	private AdMobBanner banner;
	/**
	 * Created in init before the banner, because every listener callback below reads it.
	 */
	private AdBorder border;
    private final boolean debugLogs;
    private final String adIdentifier;
    private final boolean useDfp;
    private final boolean borderEnabled;
    private final int borderSize;
    private final AdSize adSize;
    /**
     * Pixel sizes returned by getAdWidth and getAdHeight, fixed once in the constructor.
     */
    private final int scaledWidth;
    private final int scaledHeight;
    private final String anchor;
    private final String borderColor;
    /**
     * Defaults to the opposite of borderEnabled, so without a border the remove-ad button stays
     * off unless the property turns it on.
     */
    private final boolean removeAdButtonDisabled;
    private final String offlineBannerUrl;
    private final boolean removeAdBorderClickDisabled;
    private final Set<String> testDevices;
    
	public AdBackendAdmob(String moduleName, HashMap<String, String> properties) {
		this.moduleName = moduleName;
		
		debugLogs = FrameworkWrapper.getBooleanProperty("admob.debug.logs", properties, false);
        String bannerId = FrameworkWrapper.getStringProperty("admob.banner.id", properties, null);
        // An empty identifier counts as absent, which also keeps chooseAdSize from offering that
        // size.
        if (bannerId != null && bannerId.isEmpty()) bannerId = null;
        String tabletId = FrameworkWrapper.getStringProperty("admob.tablet.id", properties, null);
        if (tabletId != null && tabletId.isEmpty()) tabletId = null;
        String leaderboardId = FrameworkWrapper.getStringProperty("admob.leaderboard.id", properties, null);
        if (leaderboardId != null && leaderboardId.isEmpty()) leaderboardId = null;
        borderEnabled = FrameworkWrapper.getBooleanProperty("admob.border.enabled", properties, false);
        if (borderEnabled) {
            // Border thickness in dp, 16 by default; it is added to the ad height below.
            borderSize = FrameworkWrapper.getIntegerProperty("admob.border.size", properties, 16);
        } else {
            borderSize = 0;
        }
        final int borderX;
        final int borderY;
        // The x/y offsets apply only when no border is drawn. They are scaled from cocos2d units
        // into pixels and later subtracted from the root view size. Example: admob.border.x of 10
        // with a scale factor of 2.0 takes 20 pixels off the width.
        if (!borderEnabled) {
            float scaleFactor = FrameworkWrapper.getFloatProperty("admanager.internal.cocos2d.scalefactor", properties, 1.0f);
            borderX = (int) (FrameworkWrapper.getIntegerProperty("admob.border.x", properties, 0) * scaleFactor);
            borderY = (int) (FrameworkWrapper.getIntegerProperty("admob.border.y", properties, 0) * scaleFactor);
        } else {
            borderX = 0;
            borderY = 0;
        }
        final DisplayMetrics metrics = FrameworkWrapper.getDisplayMetrics();
        // The size depends only on which identifiers exist and on the screen, so the chosen size
        // may have no id; adIdentifier is then null and the constructor throws. Example: with only
        // admob.tablet.id set, a narrow phone gets BANNER with no banner id.
        adSize = chooseAdSize(tabletId != null, leaderboardId != null, borderX, borderY);
        
        if (adSize == AdSize.LEADERBOARD) {
            adIdentifier = leaderboardId;
        } else if (adSize == AdSize.FULL_BANNER) {
            adIdentifier = tabletId;
        } else if (adSize == AdSize.BANNER) {
            adIdentifier = bannerId;
        } else {
            adIdentifier = null;
        }
        
        final int adHeight;
        // With a border, the width fills the screen and the border is added to the dp height
        // before scaling; without one, both sides are the ad size times density. Example at
        // density 2.0: LEADERBOARD gives 1456x180 pixels, or screen width by (90+16)*2 = 212
        // pixels with a 16 border.
        if (borderEnabled && borderSize > 0) {
            scaledWidth = metrics.widthPixels;
            adHeight = adSize.getHeight() + borderSize;
        } else {
            scaledWidth = (int) (adSize.getWidth() * metrics.density);
            adHeight = adSize.getHeight();
        }
        scaledHeight = (int) (adHeight * metrics.density);
        
        useDfp = FrameworkWrapper.getBooleanProperty("admob.use.dfp", properties, false);
        anchor = FrameworkWrapper.getStringProperty("admob.anchor", properties, "top|center");
        borderColor = FrameworkWrapper.getStringProperty("admob.border.colorARGB", properties , "FF000000");
        removeAdButtonDisabled = FrameworkWrapper.getBooleanProperty("admob.disable.removead.button", properties, !borderEnabled);
        offlineBannerUrl = FrameworkWrapper.getStringProperty("admob.offlinebanner.url", properties, null);
        removeAdBorderClickDisabled = FrameworkWrapper.getBooleanProperty("admob.disable.removead.border.click", properties, false);
        // A set, so a device listed twice, or one matching the built-in entry, is kept once.
        testDevices = new HashSet<String>();
        
        // add the devices that should get Google dummy ads
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        
        // add the configured test devices
        final String testDeviceString = FrameworkWrapper.getStringProperty("admob.debug.test.devices", properties, null);
        if (testDeviceString != null) {
            // Entries are separated by semicolons and each piece is added as is, without trimming.
            String[] split = testDeviceString.split(";");
            if (split != null) {
                for (int i=0; i<split.length; ++i) {
                    testDevices.add(split[i]);
                }
            }
        }
		
		// A null identifier or a zero pixel size leaves the module unusable, so the cause is
		// logged and construction fails with IllegalArgumentException.
		if (adIdentifier == null || scaledWidth == 0 || scaledHeight == 0) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(this.moduleName).append("): ctor()\n");
            message.append("    ERROR creating the plugin");
            if (adIdentifier == null) {
                message.append("\n    ");
                message.append("Missing ad identifier that fits the current screen resolution, use either ");
                message.append("admob.banner.id").append(", ").append("admob.tablet.id").append(" or ").append("admob.leaderboard.id");
                message.append("to set a valid identifier");
            }
            
            if (scaledWidth == 0 || scaledHeight == 0) {
                message.append("\n    Failed to determine the correct ad size");
            }
            
            FrameworkWrapper.logError(message.toString());
            throw new IllegalArgumentException("Failed to create AdBackendAdMob module: " + this.moduleName);
		}
	}
	
    /**
     * Measures the activity's decor view in pixels, subtracts the offsets and converts to dp. It
     * then tries LEADERBOARD and FULL_BANNER in that order, each only if its id exists, it fits
     * the width and it takes at most 20% of the height; BANNER is the fallback whether or not it
     * fits. Example at density 2.0 with a 1600x2400 view: 800x1200 dp, and 20% of 1200 is 240 ≥
     * 90, so a 728-wide leaderboard is chosen when its id is set.
     */
    private AdSize chooseAdSize(boolean hasTablet, boolean hasLeaderboard, int borderX, int borderY) {
        final DisplayMetrics metrics = FrameworkWrapper.getDisplayMetrics();
        final View rootView = FrameworkWrapper.getActivity().getWindow().getDecorView();
        float dpWidth = (rootView.getWidth() - borderX) / metrics.density;
        float dpHeight = (rootView.getHeight() - borderY) / metrics.density;
        
        // check if the device has enough width and heigh left to fit a large ad, making sure the large ad is not bigger than 20% of the current screen height
        if (hasLeaderboard && dpWidth >= AdSize.LEADERBOARD.getWidth() && (dpHeight * 0.2f) >= (AdSize.LEADERBOARD.getHeight())) {
            return AdSize.LEADERBOARD;
        }
        
        // check if the device has enough width and heigh left to fit a rectangular ad, making sure the ad is not bigger than 20% of the current screen height
        if (hasTablet && dpWidth >= AdSize.FULL_BANNER.getWidth() && (dpHeight * 0.2f) >= (AdSize.FULL_BANNER.getHeight())) {
            return AdSize.FULL_BANNER;
        }
        
        return AdSize.BANNER;
    }
	
	// maps AdMob error codes: 1 invalid request, 2 network error, 3 no fill
	private AdError toAdError(int errorCode) {
	    switch (errorCode) {
	    case 1:
	        return AdError.AD_ERROR_INVALID_REQUEST;
	    case 2:
	        return AdError.AD_ERROR_NETWORK;
	    case 3:
	        return AdError.AD_ERROR_NO_FILL;
	    }
	    // Any other code, 0 included, becomes AD_ERROR_UNKNOWN.
	    return AdError.AD_ERROR_UNKNOWN;
	}
    
    /**
     * Without a banner, the border is told the load failed and AdManager gets an invalid-request
     * failure at once, instead of waiting for a callback.
     */
    private void loadBanner() {
        if (banner == null) {
            border.adFailed();
            AdManager.fireOnRequestAdFailure(moduleName, AdError.AD_ERROR_INVALID_REQUEST);
        } else {
            banner.loadAd();
        }
    }
    
    private void clearPendingState() {
    }
    
	@Override
    public void dispose() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): dispose()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // Once unregistered, lifecycle calls no longer reach the banner; banner and border are
        // then released and nulled, and a new init builds fresh ones.
        PluginRegistry.unregisterActivityLifecycleListener(this);
        if (banner != null) {
            clearPendingState();
            banner.destroy();
            banner = null;
        }
        
        if (border != null) {
           border.removeFromSuperView();
           border = null;
        }
    }

    @Override
    public int getAdHeight() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): getAdHeight()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // Includes any border height, already scaled by density.
        return scaledHeight;
    }

    @Override
    public int getAdWidth() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): getAdWidth()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        return scaledWidth;
    }

    @Override
    public void init() {
        // The border gets the unscaled dp size of the ad, not the scaled pixel size.
        final Point size = new Point(adSize.getWidth(), adSize.getHeight());
        // Border thickness is passed only when borders are enabled, and the button flag is
        // inverted because the field records whether the button is disabled.
        border = new AdBorder(FrameworkWrapper.getActivity(), size, anchor, borderColor, borderEnabled ? borderSize : 0, offlineBannerUrl, moduleName, !removeAdButtonDisabled, removeAdBorderClickDisabled);
        // From here on, the activity's pause and resume are forwarded to the banner.
        PluginRegistry.registerActivityLifecycleListener(this);
        
        banner = new AdMobBanner(useDfp, adIdentifier, adSize, testDevices);
        // Routes the banner's callbacks to the methods below, which need border already set.
        banner.setAdListener(this);
        
        border.setAdView(banner.getAdView());
        
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): init()").append("\n");
            message.append("    Ad Identifier: ").append(adIdentifier).append("\n");
            message.append("    DFP enabled: ").append(useDfp ? "true" : "false").append("\n");
            message.append("    Ad Size: ").append(adSize.getWidth()).append("x").append(adSize.getHeight()).append("\n");
            message.append("    Ad Size (scaled): ").append(scaledWidth).append("x").append(scaledHeight).append("\n");
            message.append("    Ad alignment: ").append(anchor).append("\n");
            message.append("    Border enabled: ").append(borderEnabled ? "true" : "false").append("\n");
            message.append("    Border size: ").append(borderSize).append("\n");
            message.append("    Border color: ").append(borderColor).append("\n");
            message.append("    Offline Banner: ").append(offlineBannerUrl).append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            
            FrameworkWrapper.logDebug(message.toString());
        }
    }

    @Override
    public void onAdClosed() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): onAdClosed()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // Reports go to AdManager only while the border is visible, so a hidden ad stays silent.
        if (border.isVisible()) {
            AdManager.fireOnDismissAd(moduleName);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): onAdFailedToLoad()").append("\n");
            message.append("    Error: ").append(errorCode).append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // The border learns of the failure even while hidden; only the AdManager report depends on
        // visibility.
        border.adFailed();
        if (border.isVisible()) {
            AdManager.fireOnRequestAdFailure(moduleName, toAdError(errorCode));
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): onAdLeftApplication()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        if (border.isVisible()) {
            AdManager.fireOnLeaveApplication(moduleName);
        }
    }

    @Override
    public void onAdLoaded() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): onAdLoaded()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        // The border is told of each received ad even while hidden.
        border.adReceived();
        if (border.isVisible()) {
            AdManager.fireOnRequestAdSuccess(moduleName);
        }
    }

    @Override
    public void onAdOpened() {
        if (debugLogs) {
            StringBuilder message = new StringBuilder();
            message.append("AdBackendAdMob(").append(moduleName).append("): onAdOpened()").append("\n");
            message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(message.toString());
        }
        
        if (border.isVisible()) {
            AdManager.fireOnPresentAd(moduleName);
        }
    }
    
    @Override
    public void onCreate() {}
    
    @Override
    public void onDestroy() {}
    
    @Override
    public void onPause() {
        // banner is null before init and after dispose, so lifecycle calls are ignored then.
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void onRestart() {}
    
    @Override
    public void onResume() {
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void onStart() {}
    
    @Override
    public void onStop() {}
    
	@Override
	public void requestAd() {
		if (debugLogs) {
			FrameworkWrapper.logDebug("AdBackendAdMob(" + moduleName + "): requestAd()\n    Thread: " + FrameworkWrapper.getThreadInfo());
		}
		
		// The ad view may have been destroyed when the ad was hidden on KitKat, so it is rebuilt
		// and handed to the border before loading.
		if (banner.getAdView() == null) {
		    banner.createAdView(useDfp, adIdentifier, adSize);
			border.setAdView(banner.getAdView());
		}
		// The border is made visible before the load starts, so the resulting callbacks see it as
		// visible and reach AdManager.
		border.setVisible(true);
		
		loadBanner();
	}
	
	@Override
	public void setAdVisibility(boolean visible) {
		if (debugLogs) {
            StringBuilder message = new StringBuilder();
			message.append("AdBackendAdMob(").append(moduleName).append("): setAdVisibility()\n");
			message.append("    Visibility: ").append(visible ? "true" : "false").append("\n");
			message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(message.toString());
		}
		
		// Nothing happens when visibility is unchanged, so repeated calls do not start extra
		// loads.
		if (border.isVisible() != visible) {
			if (visible) {
				if (banner != null) {
					if (banner.getAdView() == null) {
	                    banner.createAdView(useDfp, adIdentifier, adSize);
						border.setAdView(banner.getAdView());
					}
					// Each transition to visible resumes the banner and starts a fresh load.
					banner.resume();
                    
                    loadBanner();
				}
			} else {
				// Hiding pauses the banner. On KitKat it also destroys the ad view and detaches it
				// from the border; the next show or requestAd rebuilds it.
				banner.pause();
	            if (FrameworkWrapper.getSDKVersion() == Build.VERSION_CODES.KITKAT) {
	                banner.destroyAdView();
	                border.setAdView(null);
	            }
				clearPendingState();
			}
			border.setVisible(visible);
		}
	}

	@Override
	public void startRemoveAdButtonAnimation() {
		if (debugLogs) {
			FrameworkWrapper.logDebug("AdBackendAdMob(" + moduleName + "): startRemoveAdButtonAnimation()\n    Thread: " + FrameworkWrapper.getThreadInfo());
		}
		
		// The border owns the remove-ad button, so init must have run.
		border.startRemoveAdButtonAnimation();
	}

	@Override
	public void stopRemoveAdButtonAnimation(boolean reenableButton) {
		if (debugLogs) {
            StringBuilder message = new StringBuilder();
			message.append("AdBackendAdMob(").append(moduleName).append("): stopRemoveAdButtonAnimation()\n");
			message.append("    Reenable Button: ").append(reenableButton ? "true" : "false").append("\n");
			message.append("    Thread: ").append(FrameworkWrapper.getThreadInfo());
			FrameworkWrapper.logDebug(message.toString());
		}
		
		// reenableButton is passed through unchanged.
		border.stopRemoveAdButtonAnimation(reenableButton);
	}
}
