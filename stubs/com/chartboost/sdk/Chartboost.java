// Stand-in for the Chartboost SDK entry: keeps the consents given; start succeeds when an app id and
// signature are given (no server is reached), and fails with INVALID_CREDENTIALS otherwise.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Chartboost {
    private static final Map<String, DataUseConsent> CONSENTS = new ConcurrentHashMap<>();
    private static volatile boolean started;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        if (consent != null && consent.getPrivacyStandard() != null) {
            CONSENTS.put(consent.getPrivacyStandard(), consent);
        }
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return CONSENTS.get(privacyStandard);
    }

    public static boolean isSdkStarted() {
        return started;
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || appId == null || appId.isEmpty() || appSignature == null || appSignature.isEmpty()) {
                if (callback != null) callback.onStartCompleted(new StartError(StartError.Code.INVALID_CREDENTIALS));
                return;
            }
            started = true;
            if (callback != null) callback.onStartCompleted(null);
        });
    }
}
