/*
 * Sends tracking events for cross-promotion ads through GlDataManager. Each static method builds a
 * JSON object that has the same plan, game-way number and platform fields, plus fields for its own
 * event, and sends it under a fixed event name. Any exception from building or sending is
 * swallowed, so reporting never throws to the caller. The show-action report keeps a persisted
 * call counter and copies it into showCount, which the click report uses for its first-show flag.
 */
package app.ads5;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

//cross 广告埋点上报
public class CrossAdReporter {

    /**
     * 上报广告点击事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdClick(String unitId, String adType, String gameWayNum) {
        // The JSON object is built outside the try, but every put, which can throw JSONException,
        // is inside it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            // showCount is updated only by reportCrossAdShowAction. It is 0 until that method runs
            // in the current process, so the flag is false until then. After that it is true only
            // when the persisted count equals 1, meaning the first show call ever.
            jsonObject.put("is_first_show", showCount == 1);
            String eventName = "s_ad_click_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告关闭事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdClosed(String unitId, String adType, String gameWayNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            String eventName = "s_ad_closed_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告加载失败事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdLoadFail(String unitId, String adType, String gameWayNum, String message) {
        // The same as the other reports, with the failure message added under s_ad_msg.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            jsonObject.put("s_ad_msg", message);

            String eventName = "s_ad_load_fail_test_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告加载开始事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdLoadStart(String unitId, String adType, String gameWayNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            String eventName2 = "s_ad_request_test_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName2, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告加载成功事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdLoadSuccess(String unitId, String adType, String gameWayNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            String eventName1 = "s_ad_load_success_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName1, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告收益事件
     *
     * @param unitId     广告位id
     * @param gameWayNum 游戏局内打点编号
     * @param createId   广告创建id
     * @param revenue    广告收益（金额）
     */
    public static void reportCrossAdRevenue(String unitId, String adType, String gameWayNum, String createId, double revenue) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any adType other than the interstitial key is reported as REWARDED, including null
            // or unknown values.
            String adFormat = "s_ad_type_insert".equals(adType) ? "INTER" : "REWARDED";
            String adUnitId = unitId;

            // The revenue is divided by 1000, so 2.5 is reported as 0.0025. The loss field holds
            // the same number.
            double adRevenue = revenue / 1000.0;
            double adRevenueLoss = revenue / 1000.0;

            // Unlike the other events, this one uses adFormat, adUnitId and revenue keys instead
            // of s_ad_type and s_ad_unit.
            jsonObject.put("adFormat", adFormat);
            jsonObject.put("adUnitId", adUnitId);
            jsonObject.put("revenue", adRevenue);
            jsonObject.put("s_revenue_loss", adRevenueLoss);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_create_id", createId);
            jsonObject.put("s_ad_extra_platform", "adx");

            String eventName = "adx_sdk_ad_revenue_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告展示失败事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdShowFail(String unitId, String adType, String gameWayNum, String message) {
        // The same as the show-success report, with the failure message added under s_ad_msg.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            jsonObject.put("s_ad_msg", message);

            String eventName = "s_ad_show_fail_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * 上报广告展示成功事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     */
    public static void reportCrossAdShowSuccess(String unitId, String adType, String gameWayNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");
            String eventName1 = "s_ad_show_success_cross";
            GlDataManager.PrisaVan.hseventTracking(eventName1, jsonObject);

        } catch (Exception e) {
        }
    }

    /**
     * Holds the last count read and written by reportCrossAdShowAction; it is not persisted by
     * itself.
     */
    private static int showCount;

    /**
     * 上报广告展示事件
     *
     * @param unitId     广告位id
     * @param adType     广告类型
     * @param gameWayNum 游戏局内打点编号
     * @param isReady    广告是否已就绪
     */
    public static void reportCrossAdShowAction(boolean isReady, String unitId, String adType, String gameWayNum, int showType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_ready", isReady ? "ready" : "default");
            jsonObject.put("s_ad_plan", "s_ad_plan_game_cross");
            jsonObject.put("s_ad_game_way_num", gameWayNum);
            jsonObject.put("s_ad_extra_platform", "adx");

            // The counter is read, incremented and written back to the store. For example, a
            // stored 0 becomes 1, and that call makes later clicks report is_first_show as true.
            // If the store throws, the event is not sent.
            showCount = AdConfigStore.getInstance().getMmkv().getInt("key_call_show_cross_ad_count", 0);
            showCount++;
            AdConfigStore.getInstance().getMmkv().putInt("key_call_show_cross_ad_count", showCount);

            String eventName = "s_ad_show_action_cross";

            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

}
