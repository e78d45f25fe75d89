/*
 * Closes streams quietly and manages the WebView user-agent string. initWebViewUA computes the
 * agent on the UI thread through TaskHelper and saves it both in ContextUtils under "ua" and
 * through SettingConfigHelper. getWebViewUA reads the in-memory copy first, then the
 * SettingConfigHelper copy, copying a non-empty result back into memory.
 */
package com.hs.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.utils.log.Logger;
import com.hs.utils.setting.SettingConfigHelper;

import java.io.Closeable;

public class CommonUtils {
    private final static String TAG = "CommonUtils";

    /**
     * Null is ignored and any Throwable from close is swallowed.
     */
    public static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable t) {
        }
    }

    public static String getWebViewUA() {
        // Same "ua" key that initWebViewUA fills.
        String ua = (String) ContextUtils.get("ua");
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }

        ua = SettingConfigHelper.getWebUA();
        if (!TextUtils.isEmpty(ua)) {
            ContextUtils.add("ua", ua);
        }

        // May be null or empty when neither source holds an agent yet.
        return ua;
    }

    public static void initWebViewUA() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            // Field of the task so both the main path and the fallback can set it before it is
            // saved.
            String userAgentInfo = null;

            @Override
            public void callBackOnUIThread() {
                long startTime = System.currentTimeMillis();
                final Context ctx = ContextUtils.getContext();
                try {
                    // The static call needs no WebView; if it throws, a WebView is built instead,
                    // which has to happen on the UI thread this callback runs on.
                    userAgentInfo = WebSettings.getDefaultUserAgent(ctx);
                } catch (Throwable t) {
                    // fall back to a WebView instance's user agent
                    try {
                        WebView webView = new WebView(ContextUtils.getContext());
                        WebSettings webSettings = webView.getSettings();
                        userAgentInfo = webSettings.getUserAgentString();
                    } catch (Throwable t1) {
                        Logger.w(TAG, t1);
                    }
                } finally {
                    disableAccessibility(ctx);
                }

                // Only a non-empty agent is saved, so a failed attempt leaves any earlier value in
                // place.
                if (!TextUtils.isEmpty(userAgentInfo)) {
                    ContextUtils.add("ua", userAgentInfo);
                    SettingConfigHelper.setWebUA(userAgentInfo);
                }

                // Logs how many milliseconds the lookup took.
                Logger.v(TAG, "initWebViewUA time: " + (System.currentTimeMillis() - startTime));
            }
        });
    }

    public static void disableAccessibility(Context context) {
    }
}
