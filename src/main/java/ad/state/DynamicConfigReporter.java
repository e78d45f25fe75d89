/*
 * Sends ad-config analytics events through GlDataManager.thinking.eventTracking. One event lists
 * the config keys enabled by DynamicConfigParser. Two load-failure events, for interstitial and
 * rewarded ads, share one event name and differ in their ad type and ad unit source.
 */
package ad.state;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;

public class DynamicConfigReporter {
    public static void reportEnabledConfig(String jy_id) {
        try {
            List<String> enabledFeatures = DynamicConfigParser.getEnabledFeatures();
            // Nothing is sent when no key came out enabled, so this must run after
            // parseDynamicConfig to report anything.
            if (!enabledFeatures.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adwaynum", ConfigManager.getInstance().getAdWayNum());
                jsonObject.put("jyid", jy_id);
                jsonObject.put("abtest", ConfigManager.getInstance().getAbTestCode());
                // The list goes in as its toString text, for example "[is_set_new_base_line_sdk,
                // is_set_load_bidder_sdk]", not as a JSON array.
                jsonObject.put("allow_config", enabledFeatures.toString());

                GlDataManager.thinking.eventTracking("s_dynamic_config_parse_json", jsonObject);
                "json解析之后的开启的配置功能:".concat(String.valueOf(jsonObject.toString()));
            }

        } catch (Exception ignored) {
        }
    }

    public static void reportInsertLoadFail(AdSdkSettings ad, String msg) {
        JSONObject jsonObject = new JSONObject();
        // The ad unit is put in its own try, so a JSONException there still lets the event be sent
        // without that field.
        try {
            jsonObject.put("s_ad_unit", ad.interstitialConfig.adUnitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_dynamic", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRewardLoadFail(AdSdkSettings ad, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same layout as reportInsertLoadFail, but with the rewarded config's ad unit and the
            // rewarded ad type.
            jsonObject.put("s_ad_unit", ad.rewardConfig.adUnitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_dynamic", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
