/*
 * Last step for stats events: replaces a null payload with an empty object, passes it to the
 * optional IStats listener set by setIStatsListener, then to GlDataManager.hsTrack whether or not
 * a listener is set.
 */
package com.hs.adx.stats;

import com.hs.adx.common.IStats;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class AdStatsHelper {
    private static final String TAG = "HsStats.Helper";
    private static IStats mIStatsImplListener;

    public static void onEvent(String eventName, JSONObject options) {
        if (options == null) {
            options = new JSONObject();
        }
        // The listener is copied into a local first so a concurrent reset cannot null it between
        // the check and the call.
        IStats listener = mIStatsImplListener;
        if (listener != null) {
            listener.onEvent(eventName, options);
        }
        GlDataManager.hsTrack(eventName, options);
    }

    public static void setIStatsListener(IStats istats) {
        mIStatsImplListener = istats;
    }
}
