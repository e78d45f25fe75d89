/*
 * Forwards analytics events to GlDataManager.thinking.eventTracking. send is an alias that goes
 * through report, so both paths behave the same.
 */
package com.renmeria.adqualitysdk.analysis;

import androidx.annotation.Keep;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

@Keep
public class UploadEvent {
    public static void report(String eventName, JSONObject eventData) {
        GlDataManager.thinking.eventTracking(eventName, eventData);
    }
    public static void send(String eventName, JSONObject eventData) {
        report(eventName, eventData);
    }
}
