/*
 * Starts the Chartboost SDK and passes the outcome to every listener waiting on it. A caller hands
 * an optional InitListener to initialize, which queues it. The ad source key is split into an app
 * id and app key, a GDPR consent is registered, and startWithAppId is called. The SDK callback
 * then reports success or failure to the whole queue and empties it, so each queued listener is
 * told once. After a success, the initialized flag makes later calls report success at once
 * without contacting the SDK again.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.DataUseConsent;
import com.chartboost.sdk.privacy.model.GDPR;
import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chartboost初始化类
 */
public class ChartboostHelper {

    /**
     * Listeners waiting for the next outcome. The copy-on-write list lets one thread add to it
     * while the SDK callback thread copies it, without a ConcurrentModificationException.
     */
    private static final List<InitListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set to true only in the success callback and never reset. It is volatile because the SDK
     * thread writes it and caller threads read it.
     */
    private static volatile boolean initialized = false;

    public ChartboostHelper() {

    }

    /**
     * Returns null for an empty key, an empty array unless splitting on '-' gives exactly two
     * parts, and otherwise those two parts. For example, "abc-def" gives ["abc","def"] and "a-b-c"
     * gives an empty array. "abc-" also gives an empty array, because split drops the trailing
     * empty part. "-def" passes as ["","def"] and is rejected later by the empty-id check.
     */
    private static String[] parseAppIdAndKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            SLog.e("ChartboostHelper", "No Chartboost Key configured");
            return null;
        } else {
            String[] split = key.split("-");
            return split.length != 2 ? new String[0] : split;
        }
    }

    private static void notifyInitFailed(String message) {
        // The queue is copied and cleared before any callback runs. A listener that calls
        // initialize from inside its callback therefore lands in the fresh queue instead of being
        // cleared without being told.
        ArrayList<InitListener> snapshot = new ArrayList<>(listeners);
        listeners.clear();
        Iterator<InitListener> iterator = snapshot.iterator();

        while(iterator.hasNext()) {
            InitListener listener = iterator.next();
            listener.onInitFailed(message);
        }

    }

    private static void notifyInitFinished() {
        ArrayList<InitListener> snapshot = new ArrayList<>(listeners);
        listeners.clear();
        Iterator<InitListener> iterator = snapshot.iterator();

        while (iterator.hasNext()) {
            InitListener listener = iterator.next();
            listener.onInitFinished();
        }

    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * The listener is queued before the initialized check, so the fast path below also notifies
     * it. A null listener is simply not queued.
     */
    public static void initialize(Context context, InitListener initListener) {
        if (initListener != null) {
            listeners.add(initListener);
        }

        if (initialized) {
            notifyInitFinished();
            return;
        }

        String[] appIdAndKey = ChartboostHelper.parseAppIdAndKey(context, AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_Chartboost));
        // A null result (no key) and an empty array (wrong number of parts) both take the else
        // branch and give the same failure message.
        if (appIdAndKey != null && appIdAndKey.length == 2) {
            SLog.i("ChartboostHelper", "initialize ...");

            final String appId = appIdAndKey[0];
            final String appKey = appIdAndKey[1];

            SLog.d("ChartboostHelper", "appId = " + appId + "  appKey = ***");

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                notifyInitFailed("No Chartboost Key configured");
                SLog.i("ChartboostHelper", "No Chartboost Key configured");
                return;
            }

            SLog.d("ChartboostHelper", "#initialize appId: %1$s, appKey: %2$s", appId, "***");

            // Consent is chosen fresh on every attempt, from HsAdSdk.canCollectUserInfo.
            final DataUseConsent consent;
            if (HsAdSdk.canCollectUserInfo()) {
                consent = new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL);
            } else {
                consent = new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL);
            }
            DataUseConsent dataUseConsent = new DataUseConsent() {
                @Override
                public Object getConsent() {
                    return consent.getConsent();
                }

                @Override
                public String getPrivacyStandard() {
                    return consent.getPrivacyStandard();
                }
            };
            Chartboost.addDataUseConsent(context, dataUseConsent);

            // A null error means success. The flag is set before listeners are notified, so a
            // listener that calls initialize again takes the fast path. On failure the flag stays
            // false, so the next call retries, and the message is "Init failed:" followed by the
            // error code's enum name.
            Chartboost.startWithAppId(context, appId, appKey, error -> {
                if (error == null) {
                    initialized = true;
                    notifyInitFinished();
                    SLog.i("ChartboostHelper", "Initialized");
                } else {
                    String errorMessage = "Init failed:" + error.getCode().name();
                    notifyInitFailed(errorMessage);
                }
            });
        } else {
            SLog.i("ChartboostHelper", "initialize ChartboostAds return: fetch app key and id fail!");
            notifyInitFailed("initialize ChartboostAds return: fetch app key and id fail!");
        }
    }

}
