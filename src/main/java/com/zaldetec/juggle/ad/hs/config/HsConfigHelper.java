/*
 * Fetches the remote config once through GetHsConfigModel and, on success, stores the response's
 * data object as the config that ConfigSpUtil reads. Failures, and any error while handling a
 * success, are reported as tracking events with code 1009 and told apart by their stage name.
 */
package com.zaldetec.juggle.ad.hs.config;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HsConfigHelper {
    public static void getConfig(Context context) {
        GetHsConfigModel getInfoModel = new GetHsConfigModel();
        getInfoModel.request_check(context, new GetHsConfigModel.Listener() {

            @Override
            public void onFailure(JSONObject jsonObject) {
                // A null failure body reports nothing.
                if (jsonObject != null) {
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("s_stage", "getInfoModel_failure");
                        properties.put("s_catch_msg", jsonObject.toString());
                        properties.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                new StringBuilder().append("----NetworkClient---------").append(jsonObject.toString());
                try {
                    // A missing or non-object data field throws and falls into the js_error report
                    // below, leaving the previously saved config in place.
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    // The data object is saved only when it carries hs_adwaynum; otherwise nothing
                    // changes and older switches keep their values.
                    if (dataJson.has("hs_adwaynum")) {
                        String hsAdwaynum = dataJson.getString("hs_adwaynum");
                        String saveHsAdwaynum = ConfigSpUtil.getHsAdWayNum();
                        new StringBuilder().append("----NetworkClient---------").append(hsAdwaynum)
                                .append(", saveHsAdwaynum= ").append(saveHsAdwaynum);
                        // The whole data object replaces the stored config. A user property is
                        // then set only for a way number that is neither empty nor exactly
                        // "normal"; for example, "normal" is saved in the config but never sent as
                        // hs_ad_adwaynum.
                        ConfigSpUtil.saveAllConfig(dataJson.toString());
                        if (!TextUtils.isEmpty(hsAdwaynum) && !StringUtils.equals(hsAdwaynum, "normal")) {
                            JSONObject saveEvent = new JSONObject();
                            saveEvent.put("hs_ad_adwaynum", hsAdwaynum);
                            GlDataManager.thinking.user_set(saveEvent);
                        }
                    }
                } catch (Exception e) {
                    // Catches Exception broadly, so a null success body also ends up as a js_error
                    // event carrying the exception text.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("s_stage", "js_error");
                        properties.put("s_catch_msg", e.toString());
                        properties.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", properties);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

}
