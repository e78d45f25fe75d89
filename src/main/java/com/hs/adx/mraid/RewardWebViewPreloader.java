/*
 * Holds one invisible MraidWebView in a static field for rewarded playable ads.
 * preloadRewardWebview queues view creation and bridge binding on the main looper,
 * getPreloadWebView returns the current view, and destroy releases it and resets the field.
 * Because the setup is posted, the view may still be null right after preloading.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

public class RewardWebViewPreloader {
    private static final String TAG = "RewardWebViewPreloader";
    /**
     * One view shared by all rewarded ads; each preload re-registers the bridge with the newest ad
     * data.
     */
    private static MraidWebView mPreloadWebView;

    public static void preloadRewardWebview(Context context, AdData adData) {
        if (adData == null || adData.getPlayable() == null) {
            return;
        }

        String url = adData.getPlayable().getGameUrl();

        try {
            Logger.w(TAG, "init WebView url: " + url);
            // The posted task runs later on the main thread, which is required for creating and
            // configuring a WebView.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (mPreloadWebView == null) {
                        // Using the application context means the static reference never ties the
                        // view to a specific Activity.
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
                // Nulling the field ensures a later preload creates a new view rather than
                // touching the destroyed one.
                mPreloadWebView = null;
            }
        } catch (Exception ignored) {

        }
    }

    public static MraidWebView getPreloadWebView() {
        Logger.w(TAG, "getPreloadWebView: " + mPreloadWebView);
        return mPreloadWebView;
    }
}
