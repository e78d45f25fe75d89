/*
 * Holds the WebView user-agent string for the process and fetches it in the background, alongside
 * small JSON and stream helpers. initFetchUA and getWebViewUA call fetchDeviceUA, which runs
 * WebSettings.getDefaultUserAgent in a TaskHelper task and stores the result in a volatile field.
 * The uaFetching flag stops callers without a callback from starting a second task while one is
 * running. Callers that pass an InitCallback are notified when the task completes, or at once if
 * the agent is already known.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.hs.adx.utils.log.Logger;

import java.io.Closeable;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * Empty means the agent has not been fetched yet or the fetch failed. The field is volatile so
     * readers see a value written by the task thread.
     */
    private static volatile String webUserAgent = "";
    private static volatile boolean uaFetching = false;

    static String getWebUserAgent() {
        return webUserAgent;
    }

    static String setWebUserAgent(String ua) {
        return webUserAgent = ua;
    }

    /**
     * Swallows any Throwable from close, errors included, so it can be called from finally blocks
     * without masking the original exception.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 初始化回调
     */
    private static void callBackInitSuccess(@Nullable InitCallback listener) {
        Logger.v("CommonUtils", "callBackInitSuccess listener: " + listener);
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    /**
     * 获取 device 的 user-agent
     */
    public static String getWebViewUA() {
        if (TextUtils.isEmpty(webUserAgent)) {
            // Only starts a fetch and does not wait for it, so this call can still return the
            // empty string.
            fetchDeviceUA(null);
        }
        return webUserAgent;
    }

    /**
     * 功能描述:JsonObject中取value
     */
    public static String getJsonString(JSONObject extrasJson, String key) {
        // Returns null for a missing object or an empty key. It returns "" when the key is absent
        // or holds JSON null, and otherwise the value as text, so 5 becomes "5".
        if (extrasJson == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (extrasJson.isNull(key)) {
            return "";
        }
        return extrasJson.optString(key, "");
    }

    /**
     * 获取设备 UA 信息
     */
    private static void fetchDeviceUA(@Nullable final InitCallback listener) {
        // A caller with a listener always starts a new task, even while one is running, so each
        // listener gets its own completion. Calls without a listener are dropped while uaFetching
        // is set. If the agent is already known, the listener is called synchronously.
        if (TextUtils.isEmpty(webUserAgent) && (!uaFetching || listener != null)) {
            uaFetching = true;
            class AsyncDeviceUA extends Task {
                @Override
                public void execute() {
                    Context context = ContextUtils.getContext();
                    long time = System.currentTimeMillis();
                    try {
                        setWebUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Exception e) {
                        Logger.i("CommonUtils", "fetchDeviceUA exception: " + e.getMessage());
                    }

                    if (Logger.isDebugging()) {
                        long lastTime = System.currentTimeMillis() - time;
                        Logger.i("CommonUtils", "fetchDeviceUA time: " + lastTime + ",mWebUserAgent=" + getWebUserAgent());
                    }
                }

                @Override
                public void onComplete(Exception exception) {
                    // Clears the flag and notifies even when the fetch failed, so the listener may
                    // run while webUserAgent is still empty.
                    uaFetching = false;
                    callBackInitSuccess(listener);
                }
            }
            TaskHelper.getInstance().run(new AsyncDeviceUA());
        } else if (!TextUtils.isEmpty(webUserAgent)) {
            // 当前已获得 device_ua 可以直接回调
            callBackInitSuccess(listener);
        }
    }

    /**
     * 初始化UserAgent
     */
    public static void initFetchUA(@Nullable InitCallback listener) {
        fetchDeviceUA(listener);
    }

    public static void initFetchUA() {
        initFetchUA(null);
    }

    public static String optString(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    /**
     * 初始化回调
     */
    public interface InitCallback {
        void onInitSuccess();
    }

}
