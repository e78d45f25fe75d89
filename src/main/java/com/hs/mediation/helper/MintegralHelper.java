/*
 * Initializes the Mintegral SDK and hands the result to every listener that asked for it.
 * initialize queues the caller's listener and answers at once when the SDK is already up or the
 * context is null. Otherwise it reads the network key and runs initSdk on the main thread, either
 * directly or through a UI task. initSdk splits the key into app id and app key and starts the
 * SDK; the SDK listener drains the shared queue through the dispatch methods. The first outcome
 * before any success is also recorded as a funnel stat, timed from initStartTime.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.common.AdAdaptersId;
import com.hs.stats.AdFunnelStats;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


public class MintegralHelper {
    private static final String TAG = "MintegralHelper";
    /**
     * Listeners queued by initialize and drained by whichever notify pass runs next, either the
     * immediate paths in initialize or the SDK listener; the same listener added twice is held and
     * called twice.
     */
    private static final List<InitListener> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set true only on the first SDK success and never reset; once true, initialize answers from
     * here without calling the SDK again.
     */
    private static volatile boolean initialized = false;
    /**
     * Time of the first attempt since the last failure, in elapsedRealtime milliseconds; zero
     * means no attempt is being timed.
     */
    private static volatile long initStartTime;

    private static void notifyInitFailed(String errorMessage) {
        // Snapshot then clear, so a listener that calls initialize from inside its callback is
        // queued for a later pass instead of joining this loop.
        List<InitListener> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();

        for (InitListener callback : callbacks) {
            callback.onInitFailed(errorMessage);
        }
    }

    private static void notifyInitFinished() {
        List<InitListener> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();

        for (InitListener callback : callbacks) {
            callback.onInitFinished();
        }
    }

    /**
     * Rounds half up using the system density; for example 50 dp at density 2.75 gives 137.5 + 0.5
     * = 138 px.
     */
    public static int dip2px(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns null for an empty key, an empty array when the key does not split into exactly two
     * parts, else {appId, appKey}; "123-abc" gives both parts, "1-2-3" gives an empty array, and
     * "123-" also does because split drops the trailing empty part.
     */
    private static String[] parseAppKey(final Context context, final String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            SLog.e(TAG, "Init Mintegral error: No Mintegral Key configured");
            return null;
        }

        String[] keys = appKey.split("-");
        if (keys.length != 2) {
            SLog.e(TAG, "Init Mintegral sdk find Mintegral appId error, please check your config");
            keys = new String[0];
        }
        return keys;
    }

    private static void initSdk(final Context context, final String appKey) {
        final String[] keys = parseAppKey(context, appKey);
        // Both the null and the empty-array results from parseAppKey end here, so a bad key fails
        // every queued listener.
        if (keys == null || keys.length != 2) {
            SLog.i(TAG, "initialize MIntegralAds return: fetch app key and id fail!");
            notifyInitFailed("initialize MIntegralAds return: fetch app key and id fail!");
            return;
        }

        SLog.i(TAG, "initialize ...");
        // Only the first attempt starts the clock; calls made while an init is still pending keep
        // the earlier start time.
        if (!initialized && initStartTime == 0) {
            initStartTime = SystemClock.elapsedRealtime();
        }

        final String appId = keys[0];
        final String appKeyValue = keys[1];
        SLog.d(TAG, "appId = " + appId + "  appKey = ***");
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> mapConfig = sdk.getMBConfigurationMap(appId, appKeyValue);
        // Each call that reaches here before the first success calls sdk.init again, and each SDK
        // answer drains whatever is queued at that moment.
        sdk.init(mapConfig, context, new SDKInitStatusListener() {
            @Override
            public void onInitFail(String error) {
                SLog.i(TAG, "initialize fail:" + error);
                dispatchInitFailed(error);
                // The failure stat is recorded only before any success; resetting the start time
                // lets the next initialize time its attempt from scratch.
                if (!initialized) {
                    AdFunnelStats.collectSdkInitEvent("Mintegral", SystemClock.elapsedRealtime() - initStartTime, false);
                    initStartTime = 0;
                }
            }

            @Override
            public void onInitSuccess() {
                SLog.i(TAG, "initialize success");
                dispatchInitFinished();
                // The flag and the success stat are set once; later successes only drain
                // listeners.
                if (!initialized) {
                    initialized = true;
                    AdFunnelStats.collectSdkInitEvent("Mintegral", SystemClock.elapsedRealtime() - initStartTime, true);
                }
            }
        });
    }

    /**
     * Queuing the callback first lets every outcome, including the null-context and
     * already-initialized paths, reach it through the same notify pass; a null callback is
     * allowed.
     */
    public static void initialize(Context context, InitListener callback) {
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // On the fast path the queue is drained with success on the caller's thread.
        if (initialized) {
            notifyInitFinished();
            return;
        }

        if (context == null) {
            String errorMessage = "initialize MIntegralAds return: context is null";
            SLog.i(TAG, errorMessage);
            notifyInitFailed(errorMessage);
            return;
        }

        // The same network id that BaseMintegralAd.getNetworkId returns.
        final String appKey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_Mintegral);
        // SDK init always runs on the main thread; for off-main callers it is posted, so their
        // listener hears back later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initSdk(context, appKey);
        } else {
            TaskHelper.getInstance().run(new Task.UICallBackTask() {
                @Override
                public void callBackOnUIThread() {
                    initSdk(context, appKey);
                }
            });
        }
    }

    /**
     * Starts the SDK without waiting for a result.
     */
    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * Lets the SDK listener in initSdk reach the private notify methods.
     */
    static void dispatchInitFinished() {
        notifyInitFinished();
    }

    static void dispatchInitFailed(String errorMessage) {
        notifyInitFailed(errorMessage);
    }
}
