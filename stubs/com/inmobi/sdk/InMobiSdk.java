// Stand-in for the InMobi SDK entry: no service is reached; init succeeds for a non-empty account id and
// keeps the consent given; the bid token is a random one per process once initialized.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.media.ec;

import org.json.JSONObject;

import java.util.UUID;

public class InMobiSdk {
    private static volatile boolean initialized;
    private static volatile String accountId;
    private static volatile JSONObject consent;
    private static String token;

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = null;
            if (context == null) {
                error = new Error("context is null");
            } else if (accountId == null || accountId.trim().isEmpty()) {
                error = new Error("account id is empty");
            } else {
                InMobiSdk.accountId = accountId;
                ec.a(context);
                consent = consentObject;
                initialized = true;
            }
            if (listener != null) listener.onInitializationComplete(error);
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static synchronized String getToken() {
        if (!initialized) {
            return null;
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
