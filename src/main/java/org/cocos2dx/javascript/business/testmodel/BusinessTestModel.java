/*
 * Debug helpers for ad testing. One registers a fixed list of test device ids with the Mobile Ads
 * SDK. Another rewrites the insert and reward ad unit ids inside a strategy JSON. A third parses
 * the stored test strategy string. Both configuring helpers return early unless AptLog.debug is
 * set.
 */
package org.cocos2dx.javascript.business.testmodel;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AptLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTestModel {

    private static String testStragyJson = "";


    public static JSONObject getTestJson() {
        try {
            // A JSONException is rethrown unchecked, so callers get a RuntimeException instead of
            // a checked exception.
            return new JSONObject(testStragyJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setAdmobMediationTestModel(String app_id){
        if(TextUtils.isEmpty(app_id)){
            return;
        }
        // Test devices are registered only when both debug flags are on and app_id is exactly
        // "admob".
        if (!(AptLog.debug && AptLog.debug_console_admob && "admob".equals(app_id))) {
            return;
        }

        List<String> testDeviceIds = Arrays.asList("53867D3FBF47C1D152895819E8407C2F","9F60BB71E0CC167215C08E422EF1F305","CC0E004E50D4CD43C6D2BCF291B127D4","DE8D8D9D151A1E709F0AF099E96BAC8B","71F61510BD0834E6B58C542B903164B2","8EBEFD80E81DFAC2E46BDCE9BF8BD003");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }


    /**
     * @description : 用于替换后端策略，用自己想要测试的广告单元ID。
     */
    public static void setTestInsertAndRewardAdUnitId(JSONObject object, String insert_adunit, String reward_adunit) {
        if(!AptLog.debug){
            return;
        }
        try {
            JSONObject ad_info = object.optJSONObject("data").optJSONObject("ad_info");
            JSONObject insert = ad_info.optJSONObject("insert");
            JSONObject reward = ad_info.optJSONObject("reward");
            String selective_ids = ad_info.optString("selective_ids");

            String insert_units = insert.optString("adunit");
            String reward_units = reward.optString("adunit");
            // The last comma-separated entry is the id that gets replaced, so "a,b" gives "b".
            // With no comma, lastIndexOf returns -1 and the whole string is used.
            String original_insert = insert_units.substring(insert_units.lastIndexOf(",")+1);
            String original_reward = reward_units.substring(reward_units.lastIndexOf(",")+1);

            // replaceAll treats the old id as a regex and replaces every occurrence. selective_ids
            // then receives both substitutions.
            insert.put("adunit",insert_units.replaceAll(original_insert,insert_adunit));
            reward.put("adunit",reward_units.replaceAll(original_reward,reward_adunit));
            ad_info.put("selective_ids",selective_ids.replaceAll(original_insert,insert_adunit).replaceAll(original_reward,reward_adunit));

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
