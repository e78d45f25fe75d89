/*
 * Holds two fixed server-response samples as JSON strings and parses either one on demand into a
 * new JSONObject. Each sample has a top-level status and message and a data object whose ad_info
 * carries adwaynum, insert/reward/banner ad units, bannerInterval and ad_duration_limit. Only
 * dataJson's ad_info adds the business_v, abtest_multi_local and fix_ad_unit_id keys. The test
 * JSON under business_v holds "53-2", and its adwaynum is "5353".
 */
package org.cocos2dx.javascript.business;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTestJson {
    /**
     * Public and not final, so any code can replace it before getAdJson parses it. Its ad_info has
     * adwaynum "5025", one ad unit each for insert, reward and banner, and an empty
     * selective_old_ids.
     */
    public static String adJson = "{\"data\":{\"jyid\":\"566677262\",\"msgdata\":[],\"rt_planId\":\"no\",\"rt_planInfo\":[],\"ad_info\":{\"ad_platform\":\"1\",\"adwaynum\":\"5025\",\"abtest\":\"bx4908other\",\"insert\":{\"adunit\":\"AD_UNIT_ID_01\",\"keywords\":[]},\"reward\":{\"adunit\":\"AD_UNIT_ID_02\",\"keywords\":[]},\"banner\":{\"adunit\":\"AD_UNIT_ID_03\",\"keywords\":[],\"bannerInterval\":[0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1,1.1,1.2,1.3,1.4,1.5,1.6,1.7,1.8,1.9,2,2.5,3,3.5,4,4.5,5],\"banner_events\":\"s_ab_banner_revenue_3570\"},\"ab_live\":\"1\",\"banner_events\":\"s_ab_banner_revenue_3570\",\"is_first\":0,\"selective_ids\":\"AD_UNIT_ID_03,AD_UNIT_ID_01,AD_UNIT_ID_02,AD_UNIT_ID_04,AD_UNIT_ID_05,AD_UNIT_ID_06,AD_UNIT_ID_07\",\"selective_old_ids\":\"\",\"aqwaynum\":\"0\",\"ad_duration_limit\":\"60000:2:4,80000:2:4\"},\"rt_rnew\":\"no\",\"is_open_facebook\":\"1\",\"is_open_push\":\"1\",\"is_open_HSAnalyticsSDK\":\"1\",\"opr\":\"k\",\"game_send_data\":\"1\",\"ip_country\":\"FR\",\"hs_ip\":\"203.0.113.10\",\"hs_country_code\":\"FR\",\"is_eea\":\"1\",\"is_fail_eea\":\"0\",\"is_open_taichi\":\"1\",\"is_open_new_report\":\"1\",\"is_open_new_selectiveinit\":\"1\",\"is_open_add_ad_load\":\"0\",\"is_upload_device_info\":\"1\",\"is_open_hs_push\":\"0\",\"is_open_business_serverab_by_adwaynum\":\"0\",\"is_data_tester_dynamic\":\"0\",\"is_open_glthread_priority\":\"0\",\"is_open_s2s\":\"1\",\"is_open_opt\":\"1\",\"is_open_sub\":\"0\"},\"status\":\"0\",\"message\":\"no message\"}";

    //bx5301jkc_5353jkc
    public static final String dataJson = "{\"data\":{\"jyid\":\"676155654\",\"msgdata\":[],\"rt_planId\":\"no\",\"rt_planInfo\":[],\"ad_info\":{\"ad_platform\":\"1\",\"adwaynum\":\"5353\",\"abtest\":\"bx5301jkc_5353jkc\",\"insert\":{\"adunit\":\"AD_UNIT_ID_08,AD_UNIT_ID_09,AD_UNIT_ID_10\",\"keywords\":[]},\"reward\":{\"adunit\":\"AD_UNIT_ID_11,AD_UNIT_ID_12\",\"keywords\":[]},\"banner\":{\"adunit\":\"AD_UNIT_ID_03\",\"keywords\":[],\"bannerInterval\":[0,0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9,1,1.1,1.2,1.3,1.4,1.5,1.6,1.7,1.8,1.9,2,2.5,3,3.5,4,4.5,5],\"banner_events\":\"s_ab_banner_revenue_3570\"},\"ab_live\":\"1\",\"banner_events\":\"s_ab_banner_revenue_3570\",\"is_first\":0,\"selective_ids\":\"AD_UNIT_ID_03,AD_UNIT_ID_09,AD_UNIT_ID_08,AD_UNIT_ID_10,AD_UNIT_ID_11,AD_UNIT_ID_12\",\"selective_old_ids\":\"\",\"business_v\":\"53-2\",\"abtest_multi_local\":\"bx5301useu\",\"fix_ad_unit_id\":\"1\",\"aqwaynum\":\"0\",\"ad_duration_limit\":\"60000:2:4,80000:2:4\"},\"rt_rnew\":\"no\",\"is_open_facebook\":\"1\",\"is_data_tester\":\"0\",\"is_open_push\":\"1\",\"is_open_HSAnalyticsSDK\":\"1\",\"opr\":\"k\",\"game_send_data\":\"1\",\"ip_country\":\"FR\",\"hs_ip\":\"203.0.113.20\",\"hs_country_code\":\"FR\",\"is_eea\":\"1\",\"is_fail_eea\":\"0\",\"is_open_taichi\":\"1\",\"isEnableEscape\":true,\"is_open_new_report\":\"1\",\"is_open_pre_cpm_report\":\"1\",\"is_open_firebase_remoteconfig\":\"1\",\"is_open_new_selectiveinit\":\"1\",\"is_open_add_ad_load\":\"0\",\"is_upload_device_info\":\"1\",\"is_open_hs_push\":\"0\",\"is_open_business_serverab_by_adwaynum\":\"0\",\"is_data_tester_dynamic\":\"0\",\"is_open_glthread_priority\":\"0\",\"is_open_s2s\":\"1\",\"is_open_opt\":\"1\",\"is_open_sub\":\"0\"},\"status\":\"0\",\"message\":\"no  message\"}";

    /**
     * Each call parses again, so every caller gets its own object to change. A parse failure
     * returns null, which callers must check.
     */
    public static JSONObject getAdJson(){
        try {
            return new JSONObject(adJson);
        } catch (JSONException e) {

        }

        // Reached only when parsing throws.
        return null;
    }

    /**
     * Same as getAdJson but parses dataJson, whose ad_info lists three insert ad units and two
     * reward ad units as comma-separated strings in one adunit value each.
     */
    public static JSONObject getTestJson(){
        try {
            return new JSONObject(dataJson);
        } catch (JSONException e) {

        }

        return null;
    }
}
