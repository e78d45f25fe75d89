/*
 * Receives playable-game events and open requests from page JavaScript, once MraidWebView exposes
 * an instance as mraidJsBridge. Event names arriving through event() are matched inside a task run
 * by TaskHelper. Each one is recorded with AdFunnelStats and passed on to the GameEventListener.
 * open() only forwards a click to the OpenAppListener that is set later. gameStartTime is stamped
 * by the gameStart event and read back by reportEndType, so the end report measures from the most
 * recent game start.
 */
package com.hs.adx.mraid;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.hs.adx.stats.AdFunnelStats;
import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

public class JsTagBridge {

    private GameEventListener gameEventListener;
    private OpenAppListener openAppListener;
    private AdData ad;
    private Context context;
    /**
     * Zero until a gameStart event arrives; reportEndType passes whatever value it holds at that
     * moment.
     */
    private long gameStartTime;

    public JsTagBridge(Context context, AdData ad, GameEventListener gameEventListener) {
        this.context = context;
        this.ad = ad;
        this.gameEventListener = gameEventListener;
    }

    public void setOpenAppListener(OpenAppListener listener) {
        this.openAppListener = listener;
    }

    public void reportEndType(int pushType) {
        AdFunnelStats.collectPlayableEnd(ad, gameStartTime, pushType);
    }

    @JavascriptInterface
    public void event(final String eventName) {
        AdxLogger.logDebug("HS.JsTagBridge", "event eventName=" + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        TaskHelper.getInstance().execute(new Task2.DelayedTask() {
            @Override
            public void onDelayedRun() {
                switch (eventName) {
                    case "gameReady":
                        AdFunnelStats.collectPlayableReady(ad);
                        if (gameEventListener != null) {
                            gameEventListener.onGameReady();
                        }
                        break;
                    case "gameStart":
                        gameStartTime = SystemClock.elapsedRealtime();
                        AdFunnelStats.collectPlayableStart(ad);
                        if (gameEventListener != null) {
                            gameEventListener.onGameStart();
                        }
                        break;
                    case "gameEnd":
                        if (gameEventListener != null) {
                            gameEventListener.onGameEnd();
                        }
                        break;
                }
            }
        });
    }

    @JavascriptInterface
    public void open(String url) {
        AdxLogger.logDebug("HS.JsTagBridge", "openApp url=" + url);
        // The url is only logged, and the listener decides what opening means. Nothing happens if
        // setOpenAppListener was never called.
        if (openAppListener != null) {
            openAppListener.onClick();
        }
    }

    interface GameEventListener {
        void onGameStart();

        void onGameEnd();

        void onGameReady();
    }

    interface OpenAppListener {
        void onClick();
    }
}
