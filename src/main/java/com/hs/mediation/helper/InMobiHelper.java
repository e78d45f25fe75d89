/*
 * Starts the InMobi SDK on demand and relays its result to queued InitListeners. The configured ad
 * source key is split on a dash into an account id and a second part. Only the id is passed to the
 * SDK, together with a consent JSON built from HsAdSdk. The SDK call is handed to TaskHelper as a
 * UI callback task, so initialize can return before init starts. The static hasInitialized flag,
 * mStartTime and the listener list are shared across calls, and readiness is judged only by
 * hasInitialized, never by asking the SDK.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.InitListener;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;
import com.hs.stats.AdFunnelStats;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class InMobiHelper {
    private static final String TAG = "InmobiHelper";
    /**
     * Listeners waiting for the next outcome; each notify call copies and then clears the list, so
     * each listener is called once.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hasInitialized = false;
    private static volatile long mStartTime;

    /**
     * Returns null for an empty key, the two parts for a key that splits on "-" into exactly two,
     * and an empty array otherwise. Because String.split drops trailing empty strings, "abc-def"
     * gives ["abc","def"], while "abc-" gives ["abc"] and "a-b-c" gives three parts; both of those
     * yield an empty array.
     */
    @Nullable
    private static String[] getAppKeyAndId(Context appContext, String key) {
        if (TextUtils.isEmpty(key)) {
            SLog.e(TAG, "No Inmobi Key configured");
            return null;
        }

        String[] accountKey = key.split("-");
        if (accountKey.length != 2) {
            accountKey = new String[0];
        }
        return accountKey;
    }

    public static void initialize(Context appContext) {
        initialize(appContext, null);
    }

    private static void notifyInitFailed(String message) {
        List<InitListener> initListeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : initListeners) {
            listener.onInitFailed(message);
        }
    }

    private static void notifyInitFinished() {
        List<InitListener> initListeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : initListeners) {
            listener.onInitFinished();
        }
    }

    public static void initialize(final Context appContext, @Nullable InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        if (hasInitialized) {
            notifyInitFinished();
            return;
        }
        final String appIdAndkey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_InMobi);
        SLog.d(TAG, "#initialize appIdAndkey = " + appIdAndkey);
        final String[] appKeyAndId = getAppKeyAndId(appContext, appIdAndkey);
        // Both a null result and a zero-length result fall through to the failure branch below.
        if (appKeyAndId != null && appKeyAndId.length == 2) {
            SLog.v(TAG, "initialize ...");
            final String appId = appKeyAndId[0];
            String appKey = appKeyAndId[1];
            SLog.d(TAG, "appId = " + appId + "  appKey = " + appKey);
            // A leading dash, as in "-def", splits into ["", "def"]; it passes the length check
            // but is rejected here.
            if (TextUtils.isEmpty(appId)) {
                notifyInitFailed("No Inmobi accountId configured");
                SLog.e(TAG, "No Inmobi accountId configured");
                return;
            }

            // The SDK init runs inside callBackOnUIThread, and its own callback settles the queued
            // listeners later.
            TaskHelper.getInstance().run(new Task.UICallBackTask() {
                @Override
                public void callBackOnUIThread() {
                    final JSONObject consent = new JSONObject();
                    // A failure to add the flag is swallowed, which leaves the consent object
                    // empty rather than aborting init.
                    try {
                        consent.put("gdpr_consent_available", HsAdSdk.canCollectUserInfo());
                    } catch (Throwable e) {
                    }
                    // Set only by the first pending attempt, and zeroed again on failure so the
                    // next try is timed afresh.
                    if (!hasInitialized && mStartTime == 0) {
                        mStartTime = SystemClock.elapsedRealtime();
                    }
                    InMobiSdk.init(appContext, appId, consent, new SdkInitializationListener() {
                        @Override
                        public void onInitializationComplete(Error error) {
                            // A null Error means success; listeners are notified before
                            // hasInitialized is set.
                            if (null == error) {
                                // SDK initialization is successful
                                notifyInitFinished();
                                SLog.i(TAG, "Initialized");
                            } else {
                                notifyInitFailed("Init failed:" + error.getMessage());
                            }
                            if (!hasInitialized) {
                                if (null == error) {
                                    hasInitialized = true;
                                }
                                // Records elapsed milliseconds with the outcome. Once a success
                                // has been recorded this block is skipped, so repeated callbacks
                                // are not counted.
                                AdFunnelStats.collectSdkInitEvent("Inmobi", SystemClock.elapsedRealtime() - mStartTime, hasInitialized);
                                if (null != error) {
                                    mStartTime = 0;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            SLog.e(TAG, "initialize Inmobi Ads return: fetch app key and id fail!");
            notifyInitFailed("initialize Inmobi Ads return: fetch app key and id fail!");
        }
    }
}
