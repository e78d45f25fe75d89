// Stand-in for the Pangle (PAG) SDK entry: no ad service is reached; init succeeds once an app id is given.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile boolean initSuccess;

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                if (callback != null) callback.fail(4000, "app id is empty");
                return;
            }
            initSuccess = true;
            if (callback != null) callback.success();
        });
    }
}
