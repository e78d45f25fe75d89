/*
 * Keeps a single hidden MraidWebView in a static field so an interstitial playable can be shown
 * without building a fresh view. preloadInterWebview posts creation and JS bridge registration to
 * the main thread, getPreloadWebView returns whatever is stored, and destroy tears the view down
 * and clears the field. Setup runs asynchronously, so a getPreloadWebView call made right after
 * preloading can still return null.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

public class InterWebViewPreloader {
    private static final String TAG = "InterWebViewPreloader";
    /**
     * Shared across all interstitial ads; only the most recent preload's bridge is registered on
     * it.
     */
    private static MraidWebView mPreloadWebView;

    public static void preloadInterWebview(Context context, AdData adData) {
        if (adData == null || adData.getPlayable() == null) {
            return;
        }

        String url = adData.getPlayable().getGameUrl();

        try {
            Logger.w(TAG, "init WebView url: " + url);
            // WebView work must happen on the main thread, so the setup is queued there and this
            // method returns before it runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (mPreloadWebView == null) {
                        // The application context keeps this long-lived static view from holding
                        // on to an Activity.
                        mPreloadWebView = new MraidWebView(context.getApplicationContext());
                    }
                    mPreloadWebView.setVisibility(View.INVISIBLE);
                    mPreloadWebView.registerJsBridge(adData);
                } catch (Exception e) {
                    Logger.w(TAG, "Error initializing WebView: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Logger.w(TAG, "Unexpected error during preload: " + e.getMessage());
        }
    }

    public static void destroy() {
        try {
            if (mPreloadWebView != null) {
                mPreloadWebView.destroy();
                // Clearing the field lets the next preload build a new view instead of reusing a
                // destroyed one.
                mPreloadWebView = null;
            }
        } catch (Exception ignored) {

        }
    }

    public static MraidWebView getPreloadWebView() {
        Logger.d(TAG, "getPreloadWebView: " + mPreloadWebView);
        return mPreloadWebView;
    }
}
