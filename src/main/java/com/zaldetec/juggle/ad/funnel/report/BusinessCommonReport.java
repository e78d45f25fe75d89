/*
 * Sends business events named s_ad_business_common through GlDataManager.PrisaVan.hseventTracking,
 * carrying the action, result state and extra text as JSON fields. The one-argument overload sends
 * state 0 and an empty extra.
 */
package com.zaldetec.juggle.ad.funnel.report;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class BusinessCommonReport {

    public static final String ACTION_USE_NO_SERVER_CORRIDOR = "use_no_server_corridor"; //尝试使用无Server下发的垂野
    public static final String ACTION_USE_LOCAL_CORRIDOR = "use_local_corridor";//自建垂野ID请求

    public static void report(String action, int resultState, String extra) {
        JSONObject reportInfo = new JSONObject();
        // A JSONException from put or any exception from the tracking call is swallowed, so the
        // event is silently lost.
        try {
            reportInfo.put("s_ad_bs_action", action);
            reportInfo.put("s_ad_bs_state", resultState);
            reportInfo.put("s_ad_bs_extra", extra);
            //统计信息使用HSData 的通道
            GlDataManager.PrisaVan.hseventTracking("s_ad_business_common", reportInfo);
        } catch (Exception e) {
        }
    }

    public static void report(String action) {
        report(action, 0, "");
    }
}
