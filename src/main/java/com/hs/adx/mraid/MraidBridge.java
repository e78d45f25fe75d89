/*
 * Receives calls from a playable ad's JavaScript and turns them into funnel statistics and
 * listener callbacks. The JS listener is fixed at construction, while the click listener is
 * attached later through its setter. gameStart records the start time, and
 * setPlayableGameToEndType later reports the end using that same timestamp.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

public class MraidBridge {
    private static final String TAG = "HS.JsTagBridge";
    private Context mContext;
    private AdData mAdData;
    /**
     * Milliseconds since boot captured when gameStart fires; it stays 0 if
     * setPlayableGameToEndType is called before any gameStart.
     */
    private long gameStartTimeStamp;
    private MraidClickListener mraidClickListener;
    private MraidJSCallListener mraidJSCallListener;
    private static final String GOOGLE_PLAY_PKG = "com.android.vending";

    public MraidBridge(Context context, AdData adData, MraidJSCallListener listener) {
        mContext = context;
        mAdData = adData;
        mraidJSCallListener = listener;
    }

    @JavascriptInterface
    public void event(String eventName) {
        Logger.d(TAG, "event eventName=" + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Event names other than gameStart and gameReady fall through without effect.
        switch (eventName) {
            case "gameStart":
                gameStartTimeStamp = SystemClock.elapsedRealtime();
                AdFunnelStats.collectPlayableStart(mAdData);
                // Statistics are collected even when no listener is set; only the callback is
                // skipped.
                if (mraidJSCallListener != null) {
                    mraidJSCallListener.onGameStart();
                }
                break;
            case "gameReady":
                AdFunnelStats.collectPlayableReady(mAdData);
                if (mraidJSCallListener != null) {
                    mraidJSCallListener.onGameReady();
                }
                break;
        }
    }

    @JavascriptInterface
    public void open(String details) {
        Logger.d(TAG, "openApp url=" + details);
        // A click is forwarded only when a listener has been attached; otherwise the call just
        // logs.
        if (mraidClickListener != null) {
            mraidClickListener.onClick();
        }
    }

    public void setOnMraidClickListener(MraidClickListener listener) {
        mraidClickListener = listener;
    }

    /**
     * The end report carries the stored start timestamp, so the playable's duration depends on
     * gameStart having fired first.
     */
    public void setPlayableGameToEndType(int gameEndType) {
        AdFunnelStats.collectPlayableEnd(mAdData, gameStartTimeStamp, gameEndType);
    }

    interface MraidJSCallListener {
        void onGameStart();
        void onGameReady();
    }

    interface MraidClickListener {
        void onClick();
    }
}
