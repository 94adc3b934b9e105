/*
 * Connects the framework's virtual-currency interface to the IronSource offerwall SDK, using the
 * installation ID (or a fixed test ID) as the user identity. The constructor reads and checks the
 * properties, and init must run next, since it creates the Handler and registers with the SDK and
 * the activity lifecycle. requestOffers shows the offerwall, and the SDK callbacks report back
 * through VirtualCurrencyManager. A delayed call to b.g.c.S.i() runs through retryTask on the
 * Handler. Each credit or credit failure moves retryIndex one step further through retryDelays,
 * and each explicit update request resets it to zero. offerwallOpen is shared by requestOffers,
 * the close and failure callbacks, and onPause.
 */
package com.hg.framework;

import android.os.Handler;

import com.hg.framework.manager.VirtualCurrencyBackend;
import com.hg.framework.manager.VirtualCurrencyManager;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.Map;

public class VirtualCurrencyBackendSupersonic implements VirtualCurrencyBackend, b.g.c.e.Q, IActivityLifecycleListener {

    private final String instanceId;
    private final String applicationIdentifier;
    private final String applicationName;
    private final boolean debugLogs;
    private final boolean testMode;
    /**
     * True from a successful show request until onOfferwallClosed or onOfferwallShowFailed; while
     * it is true, onPause skips its SDK call.
     */
    private boolean offerwallOpen;

    // Retry timeout in seconds
    private static final int[] retryDelays = new int[] { 5, 30, 60, 300 };
    /**
     * Index into retryDelays, kept between 0 and retryDelays.length - 1 by scheduleRetry; only
     * requestCurrencyUpdate puts it back to 0.
     */
    private int retryIndex = 0;

    /**
     * Created in init with the no-argument constructor, so it posts to the Looper of the thread
     * that called init; it is null until then, which is why dispose checks it.
     */
    private Handler handler;
    /**
     * One shared instance, so removeCallbacks in dispose can cancel it; posting it again adds
     * another pending run rather than replacing the earlier one.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if(debugLogs) {
                FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): requestTask()" +
                        "\n    Retry index: " + retryIndex +
                        "\n    Thread: " + FrameworkWrapper.getThreadInfo()
                );
            }
            b.g.c.S.i();
        }
    };

    /**
     * Throws IllegalArgumentException when the application identifier is null or empty, or the
     * user identifier is empty. This happens after the error has been logged.
     */
    public VirtualCurrencyBackendSupersonic(String instanceId, HashMap<String, String> properties) {
        this.instanceId = instanceId;
        // Every field that getUserIdentifier reads (debugLogs, testMode) is assigned before the
        // check below calls it; doing the check before testMode is set would ignore test mode.
        debugLogs = FrameworkWrapper.getBooleanProperty("supersonic.debug.logs", properties, false);
        applicationIdentifier = FrameworkWrapper.getStringProperty("supersonic.application.identifier", properties, null);
        applicationName = FrameworkWrapper.getStringProperty("supersonic.application.name", properties, null);
        testMode = FrameworkWrapper.getBooleanProperty("supersonic.debug.testmode", properties, false);

        // With test mode on, the user identifier is fixed and non-empty, so only the application
        // identifier can fail here; both messages are appended when both values are missing.
        if ((applicationIdentifier == null || applicationIdentifier.length() == 0 || getUserIdentifier().length() == 0)) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append("VirtualCurrencyBackendSupersonic(").append(instanceId).append("): ctor()");
            errorInfo.append("\n    ERROR creating the plugin");
            if (applicationIdentifier == null || applicationIdentifier.length() == 0) {
                errorInfo.append("\n    Missing application identifier, use ").append("supersonic.application.identifier").append(" to specifiy a correct identifier");
            }
            if(getUserIdentifier().length() == 0) {
                errorInfo.append("\n    Missing user identifier, there was an error creating or retrieving the user identifier");
            }
            FrameworkWrapper.logError(errorInfo.toString());
            throw new IllegalArgumentException("Failed to create VirtualCurrencyBackend-Supersonic module: " + this.instanceId);
        }
    }

    /**
     * Test mode returns a fixed identifier, otherwise the framework's unique installation ID. The
     * thread check only warns, and only when debug logs are on.
     */
    private String getUserIdentifier() {
        if (debugLogs) {
            if (!FrameworkWrapper.isRunningOnMainThread()) {
                FrameworkWrapper.logWarning("VirtualCurrencyBackendSupersonic(" + instanceId + "): getUserIdentifier()\n    WARNING: Method should be called on the main UI thread");
            }
        }
        if (testMode) {
            return "HandyGames";
        }

        return FrameworkWrapper.getUniqueInstallationID();
    }

    /**
     * Worked example: requestCurrencyUpdate sets the index to 0, giving 5 s; later failures step
     * it to 30 s, 60 s and then 300 s, and further failures stay at 300 s because the index stops
     * at length - 1. The delay is multiplied by 1000 because postDelayed takes milliseconds, so
     * 300 becomes 300000 ms.
     */
    private void scheduleRetry(boolean failed) {
        if (failed && retryIndex < retryDelays.length - 1) {
            ++retryIndex;
        }
        handler.postDelayed(retryTask, retryDelays[retryIndex] * 1000);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        b.g.c.S.a(FrameworkWrapper.getActivity());
    }


    @Override
    public void onPause() {
        // Skipped while the offerwall is open, so an activity pause while the offerwall is shown
        // does not reach b.g.c.S.b.
        if(!offerwallOpen) {
            b.g.c.S.b(FrameworkWrapper.getActivity());
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    // ----------- VirtualCurrencyBackend Methods -----------

    @Override
    public void init() {
        // The flag and the handler are set before the try block, so scheduling retries still works
        // when the SDK setup throws.
        offerwallOpen = false;
        handler = new Handler();
        try {

            // Registered first; if a later step throws, the listener stays registered and the
            // error is only logged.
            PluginRegistry.registerActivityLifecycleListener(this);

            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

            // Test mode adds the demoCampaigns=1 custom parameter to the offerwall configuration.
            if (testMode) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("demoCampaigns", "1");
                SupersonicConfig.getConfigObj().setOfferwallCustomParams(params);
            }

            b.g.c.S.a(true);
            b.g.c.S.a(this);

            b.g.c.S.a(getUserIdentifier());
            b.g.c.S.a(FrameworkWrapper.getActivity(), applicationIdentifier, b.g.c.S.a_2.OFFERWALL);
        } catch (Exception e) {
            FrameworkWrapper.logError("Failed to initialize VirtualCurrencyBackend-Supersonic module: " + instanceId);
        }

        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): init()" +
                            "\n    Application ID: " + applicationIdentifier +
                            "\n    Application Name: " + applicationName +
                            "\n    User ID: " + getUserIdentifier() +
                            "\n    TestMode: " + testMode +
                            "\n    SDK Version: " + b.g.c.g.j.b() +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }
    }

    @Override
    public void requestOffers() {

        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): requestOffers()" +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }
        // When b.g.c.S.b() is false, the close event fires at once, so the manager goes through
        // the same close path as after a shown offerwall. The flag is set before the show call, so
        // an onPause during the show already sees it.
        if (b.g.c.S.b()) {
            offerwallOpen = true;
            b.g.c.S.c();
        } else {
            VirtualCurrencyManager.fireOnOfferwallClosed(instanceId);
        }
    }

    @Override
    public void requestCurrencyUpdate() {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): requestCurrencyUpdate()" +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }

        // Resets the backoff so that an explicit update starts with the shortest delay (5 s);
        // scheduleRetry(false) never moves the index. Needs init to have created the handler
        // first.
        retryIndex = 0;
        scheduleRetry(false);
    }

    @Override
    public void dispose() {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): dispose()" +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }
        // Only the pending retryTask is cancelled; offerwallOpen and retryIndex keep their values.
        PluginRegistry.unregisterActivityLifecycleListener(this);
        if (handler != null) {
            handler.removeCallbacks(retryTask);
        }
    }

    // ------------- Offerwall Callbacks -----------------

    @Override
    public void onOfferwallAvailable(boolean available) {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): onOfferwallAvailable()" +
                            "\n    Error Code: " + available +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }
    }

    @Override
    public void onOfferwallOpened() {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): onOfferwallOpened()" +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError error) {
        if(debugLogs) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append("VirtualCurrencyBackendSupersonic(").append(instanceId).append("): onOfferwallShowFail()");
            if (error != null) {
                errorInfo.append("\n    Error Code: ").append(error.a());
                errorInfo.append("\n    Error Message: ").append(error.b());
            }
            errorInfo.append("\n    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(errorInfo.toString());
        }
        // The offerwall never opened, so the flag set by requestOffers() is cleared and the
        // manager gets its close event.
        offerwallOpen = false;
        VirtualCurrencyManager.fireOnOfferwallClosed(instanceId);
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): onOfferwallAdCredited()" +
                            "\n    Credits: " + credits +
                            "\n    TotalCredits: " + totalCredits +
                            "\n    TotalCreditsFlag: " + totalCreditsFlag +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }

        // A credit moves the backoff one step, for example from 5 s to 30 s after a fresh update,
        // before the amount is forwarded. Zero or negative credits are not reported to the
        // manager, and the method returns true in every case.
        scheduleRetry(true);

        if(credits > 0) {
            VirtualCurrencyManager.fireOnCurrencyUpdate(instanceId, credits);
        }

        return true;
    }

    @Override
    public void onOfferwallClosed() {
        if(debugLogs) {
            FrameworkWrapper.logDebug("VirtualCurrencyBackendSupersonic(" + instanceId + "): onOfferwallClosed()" +
                            "\n    Thread: " + FrameworkWrapper.getThreadInfo()
            );
        }

        // Clears the flag before notifying, then restarts the backoff at 5 s through
        // requestCurrencyUpdate.
        offerwallOpen = false;
        VirtualCurrencyManager.fireOnOfferwallClosed(instanceId);
        requestCurrencyUpdate();
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError error) {
        if(debugLogs) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append("VirtualCurrencyBackendSupersonic(").append(instanceId).append("): onGetOfferwallCreditsFail()");
            if (error != null) {
                errorInfo.append("\n    Error Code: ").append(error.a());
                errorInfo.append("\n    Error Message: ").append(error.b());
            }
            errorInfo.append("\n    Thread: ").append(FrameworkWrapper.getThreadInfo());
            FrameworkWrapper.logDebug(errorInfo.toString());
        }
        // Each failure lengthens the next delay by one step up to the 300 s cap; the number of
        // retries has no limit.
        scheduleRetry(true);
    }
}
