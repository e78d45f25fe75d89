/*
 * Forwards an event name and its JSON parameters to the listener registered on TalneTixManager.
 * That listener must be set before the first report or send.
 */
package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.IGlDataManagerThinkingListener;
import com.fenletra.sdk.utils.L;

import org.json.JSONObject;

/**
 * 上报事件工具类
 */
@Keep
public class UploadEvent {

    public static void report(String eventName, JSONObject eventParameters) {
        IGlDataManagerThinkingListener listener = TalneTixManager.getInstance().getGlDataManagerThinkingListener();
        // A missing listener throws a RuntimeException after logging, so an event is never dropped
        // without notice.
        if (listener == null) {
            L.e("Please call TalneTixManager.getInstance().setGlDataManagerThinkingListener() first.");
            throw new RuntimeException("Must set IGlDataManagerThinkingListener before using UploadEvent.send() method. Please call TalneTixManager.getInstance().setGlDataManagerThinkingListener() first.");
        }
        listener.onData(eventName, eventParameters);
    }

    /**
     * Same behaviour as report, including the exception when no listener is set.
     */
    public static void send(String eventName, JSONObject eventParameters) {
        report(eventName, eventParameters);
    }
}
