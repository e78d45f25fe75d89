/*
 * Forwards an event to GlDataManager.thinking.eventTrackingAndHs with a flag that is true only
 * when AptLog.debug is set and HsAdSdk reports the test server in use.
 */
package com.zaldetec.juggle.ad.hs.stats;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.api.HsAdSdk;

import org.json.JSONObject;

public class ZjHsTrackHelper {

    private final static String white_event_names = "hs_sdk_init_result";

    private static boolean isWhiteEvent(String event) {
        return white_event_names.contains(event);
    }

    public static void trackEvent(String eventName, JSONObject data) {
        boolean uploadSsData = AptLog.debug && HsAdSdk.isUseTestServer();

        GlDataManager.thinking.eventTrackingAndHs(eventName,data,uploadSsData);

    }
}
