package b.g.c;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Arrays;

import b.g.c.e.Q;

/**
 * Stand-in for the ironSource SDK (not the real SDK), under the short names the backend calls.
 * After init with an app key the offerwall is available while the device is online; showing it
 * opens and then closes it, or fails if it is no longer available by then. The credits a user
 * earned (granted only by a test) are answered by the next credit poll. Events come back on the
 * main looper; calls are logged under the tag "IronSource".
 */
public class S {
    public enum a_2 { OFFERWALL }

    private static final String TAG = "IronSource";
    private static Q listener;
    private static String userId;
    private static String appKey;
    private static Context context;
    private static int creditsEarned;
    private static int totalCredits;

    /** A setting that changes nothing in this stand-in. */
    public static void a(boolean enabled) {}

    /** Sets the offerwall listener. */
    public static void a(Q offerwallListener) {
        listener = offerwallListener;
    }

    /** Sets the user id. */
    public static void a(String id) {
        userId = id;
    }

    /** Init. */
    public static void a(Activity activity, String key, a_2... units) {
        appKey = key;
        context = activity.getApplicationContext();
        Log.i(TAG, "init " + key + " user " + userId + " " + Arrays.toString(units));
        post(() -> listener.onOfferwallAvailable(b()));
    }

    /** The activity resumed. */
    public static void a(Activity activity) {
        Log.i(TAG, "resume");
    }

    /** The activity paused. */
    public static void b(Activity activity) {
        Log.i(TAG, "pause");
    }

    /** Whether the offerwall is available. */
    public static boolean b() {
        if (appKey == null) return false;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows the offerwall; the show fails if it is no longer available by then. */
    public static void c() {
        Log.i(TAG, "offerwall " + userId + " " + SupersonicConfig.getConfigObj().getOfferwallCustomParams());
        post(() -> {
            if (!b()) {
                listener.onOfferwallShowFailed(new IronSourceError(509, "offerwall not available"));
                return;
            }
            // Here the offerwall opens and closes at once with no screen. The real offerwall stays
            // open until the user leaves it.
            listener.onOfferwallOpened();
            listener.onOfferwallClosed();
        });
    }

    /** Polls the credits earned since the last answer. */
    public static void i() {
        if (appKey == null) {
            post(() -> listener.onGetOfferwallCreditsFailed(new IronSourceError(508, "init not called")));
            return;
        }
        final int credits = creditsEarned;
        creditsEarned = 0;
        Log.i(TAG, "credits " + credits + " of " + totalCredits);
        if (SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
            post(() -> listener.onOfferwallAdCredited(credits, totalCredits, false));
        }
    }

    /** For tests: credits the user earned in the offerwall, answered by the next poll. */
    public static void grantCredits(int credits) {
        creditsEarned += credits;
        totalCredits += credits;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
