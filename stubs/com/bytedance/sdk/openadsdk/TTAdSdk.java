// Stand-in for the Pangle (TTAdSdk, legacy API) ad SDK: no ad service is reached; init succeeds once an app id is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                if (callback != null) callback.fail(4000, "app id is empty");
                return;
            }
            initSuccess = true;
            if (callback != null) callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
