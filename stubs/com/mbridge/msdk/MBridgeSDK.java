// Stand-in for the Mintegral SDK: no service is reached; init succeeds when the config holds an app id and key.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";

    private static volatile boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_APP_ID, appId);
        map.put(KEY_APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = config == null ? null : config.get(KEY_APP_ID);
            String appKey = config == null ? null : config.get(KEY_APP_KEY);
            if (context == null || appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                if (listener != null) listener.onInitFail(context == null ? "context is null" : "app id or app key is empty");
                return;
            }
            initialized = true;
            if (listener != null) listener.onInitSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
