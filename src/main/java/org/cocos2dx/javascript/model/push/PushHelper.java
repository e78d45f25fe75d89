/*
 * Handles push-related navigation and the reporting of the current scheme number. Intent extras
 * flow through handleIntentLink into openSurveyPage or openJumpLink, then into openWebActivity,
 * which builds an HsWebActivity intent and starts it through safedkStartActivity. The static
 * AppActivity.opewaynum and the AdConfigStore key-value store are shared state. reportOpewayNum
 * and fallbackOpewayNum both push that scheme to the analytics user profile. The "nine key" is a
 * stored key name: saveNineKey records it, applyNineKey later writes 9999 under it, and
 * clearNineKey empties it.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Calendar;

import app.analytics.EventReporter;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import app.abtest3.PushConfig;
import app.web.WebPageType;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {


    //是否要重置
    public static boolean updatePushStatusIfNeeded() {
        // Returns true at most once per calendar day, because the first positive result stores
        // curTime and later same-day calls fail the todayUpdate test. Both branches also require
        // the app to have been installed before the getDayTimeMillis(curTime, -2, 0, 0) cutoff,
        // and the matching sent flag to be set.
        long lastUpdateTime = AdConfigStore.getInstance().getMmkv().getLong("sp_update_push_status_time", 0);
        long installTime = AppActivity.getInstallTime();
        long curTime = System.currentTimeMillis();
        boolean todayUpdate = DateUtils.isSameDay(lastUpdateTime, curTime);
        // The uninstall branch is tested before the pure branch, but both write the same
        // timestamp, so the order only decides which condition set is checked first.
        if (PushUninstall.isUninstallScheme(AppActivity.opewaynum)
                && installTime < DateUtils.getDayTimeMillis(curTime, -2, 0, 0)
                && !todayUpdate
                && PushUninstall.isUninstallSent()) {
            AdConfigStore.getInstance().getMmkv().putLong("sp_update_push_status_time", curTime);
            return true;
        } else if (PurePushManager.isPureCode(AppActivity.opewaynum)
                && installTime < DateUtils.getDayTimeMillis(curTime, -2, 0, 0)
                && !todayUpdate
                && PurePushManager.isPureSent()) {
            AdConfigStore.getInstance().getMmkv().putLong("sp_update_push_status_time", curTime);
            return true;
        }
        return false;
    }


    /**
     * Stores an empty string rather than deleting the key, so applyNineKey sees it as empty and
     * does nothing.
     */
    public static void clearNineKey() {
        AdConfigStore.getInstance().getMmkv().putString("sp_opeway_num_nine_key", "");
    }
    public static void openJumpLink(Context context,String jumpLink,String jumpType) {
        // A null or empty link opens nothing, while jumpType is passed through unchecked.
        if (TextUtils.isEmpty(jumpLink)){
            return;
        }
        openWebActivity(context, jumpLink, jumpType);
    }
    public static void openSurveyPage(Context context, String jumpLink) {
        if (TextUtils.isEmpty(jumpLink)){
            return;
        }
        // Type "8" is the value openWebActivity maps to the question page. The click event is
        // logged even if openWebActivity swallowed an exception and started nothing.
        openWebActivity(context, jumpLink, "8");


        EventParamBuilder eventParams = new EventParamBuilder();
        eventParams.put("where", "8");
        GlDataManager.thinking.eventTracking("web_usr_data_survey_h5_click", eventParams.build());
    }

    /**
     * The window runs from today's midnight minus seven days up to, but not including, today's
     * midnight. For example, on the 10th, a start time from 00:00 on the 3rd counts, while one
     * from today does not.
     */
    public static boolean wasCreatedLastWeek() {
        // 获取当前时刻的Calendar实例
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取1970年01月01日 00:00:00至今天零点的毫秒数
        long currentTime = calendar.getTimeInMillis();
        // The product is 604,800,000 ms. The int part 7*24*60*60 is 604800, and the 1000L operand
        // makes the final product long.
        long sevenDays = 7 * 24 * 60 * 60 * 1000L;
        return AppActivity.lastCreateStartTime >= currentTime - sevenDays && AppActivity.lastCreateStartTime < currentTime;
    }


    // 检查是否有可用方案号或卸载方案号
    public static boolean isPushEligible() {
        return PurePushManager.canSendPure() || PushUninstall.isUninstallScheme(AppActivity.opewaynum);
    }


    /**
     * A non-empty "link" extra takes priority and opens as a survey. Otherwise "jump_link" and
     * "jump_type" are used, and the result is tracked even when jump_link is empty and nothing
     * opened. Any exception is dropped silently.
     */
    public static void handleIntentLink(Context context, Intent intent) {
        if(intent != null){
            if(intent.getExtras() != null){
                try {
                    String link = intent.getExtras().getString("link");
                    if(!TextUtils.isEmpty(link)){
                        // 打开问卷，并打点
                        openSurveyPage(context, link);

                        PushHelper.trackPushResult("jump_link", link);
                    }else{
                        String jumpLink = intent.getExtras().getString("jump_link");
                        String jumpType = intent.getExtras().getString("jump_type");
                        openJumpLink(context,jumpLink,jumpType);
                        PushHelper.trackPushResult("jump_link", jumpLink);
                    }
                }catch (Exception e){

                }

            }
        }
    }

    /**
     * Maps jumpType "8" to the question page type and "1" to the h5game type, and any other value
     * adds no "type" extra. The page always gets a "param" JSON such as
     * {"from":"1","url":jumpLink}. A failure to build or start the intent is swallowed.
     */
    public static void openWebActivity(Context context,String jumpLink,String jumpType) {
        try {
            Intent intent = new Intent(context, HsWebActivity.class);
            //通用H5加载
            if (TextUtils.equals(jumpType, "8")) {
                intent.putExtra("type", WebPageType.question.name());
            } else if (TextUtils.equals(jumpType, "1")) {
                intent.putExtra("type", WebPageType.h5game.name());
            }
            JSONObject json = new JSONObject();
            json.put("from", jumpType);
            json.put("url", jumpLink);
            intent.putExtra("param", json.toString());
            safedkStartActivity(context, intent);
        } catch (Exception ex) {
        }
    }

    public static void tryResetPush(AppActivity app, String pushToken) {
        // The permission check uses the current scheme and the shared PushScheduler.taskType. The
        // reset push is only sent when that check passes, app is non-null and the network is
        // available.
        boolean pushEnabled = EventReporter.PushReporter.checkPushPermission(app, AppActivity.opewaynum, "", PushScheduler.taskType);
        if (pushEnabled) {
            if (app != null && app.isNetworkAvailable()) {
                // 做重置
                PushScheduler.sendPush(app, pushToken, 0, true, "reset");
            }
        }
    }

    public static void applyNineKey() {
        // Does nothing until saveNineKey has stored a key. It then overwrites that key's value
        // with 9999, switches the in-memory scheme to 9999 and reports it, but leaves the nine key
        // itself stored.
        String nineKey = AdConfigStore.getInstance().getMmkv().getString("sp_opeway_num_nine_key", "");
        if (TextUtils.isEmpty(nineKey)) {
            return;
        }

        AdConfigStore.getInstance().getMmkv().putString(nineKey, "9999");
        AppActivity.opewaynum = "9999";
        reportOpewayNum();
    }

    //保存转九的方案号key
    public static void saveNineKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AdConfigStore.getInstance().getMmkv().putString("sp_opeway_num_nine_key", key);
    }

    public static void trackPushResult(String event, String uninstall) {
        // The event name gets a "push_" prefix, so trackPushResult("uninstall_set", x) logs
        // scene_type "push_uninstall_set" with scene_msg x.
        EventParamBuilder eventParams = new EventParamBuilder();
        eventParams.put("scene_type", "push_" + event);
        eventParams.put("scene_msg", uninstall);
        GlDataManager.thinking.eventTracking("s_channel_result", eventParams.build());
    }

    //上报方案号
    public static void reportOpewayNum(){
        // Builds the array by wrapping the scheme in brackets and parsing it, so "9999" becomes
        // the number 9999. A value that does not parse throws JSONException, which is only
        // printed, and nothing further is reported. The same json also goes to DataTesterHelper
        // only when PushConfig.hasAnyPlan() is true.
        if (!StringUtils.isEqual(AppActivity.opewaynum, "")) {
            try {
                JSONArray jsonArray = new JSONArray("[" + AppActivity.opewaynum + "]");
                JSONObject json = new JSONObject();
                json.put("opewaynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(json);

                JSONObject userJson = new JSONObject();
                userJson.put("s_user_opewaynum", AppActivity.opewaynum);
                GlDataManager.thinking.user_set(userJson);

                //打点
                if(PushConfig.hasAnyPlan()){
                    DataTesterHelper.profileSet(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //保存 保底方案号
    public static void fallbackOpewayNum(String changeKey,String pushHint){
        // Acts only when no scheme is set. It then sets 9999 and reports it to the two user
        // properties, but not to DataTesterHelper. The value is stored under changeKey after the
        // try block, so it is saved even if the JSON reporting failed.
        if (TextUtils.isEmpty(AppActivity.opewaynum)) {
            AppActivity.opewaynum = "9999";
            try {
                JSONArray jsonArray = new JSONArray("[" + AppActivity.opewaynum + "]");
                JSONObject json = new JSONObject();
                json.put("opewaynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(json);

                json = new JSONObject();
                json.put("s_user_opewaynum", AppActivity.opewaynum);
                GlDataManager.thinking.user_set(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdConfigStore.getInstance().getMmkv().putString(changeKey, AppActivity.opewaynum);
        }

    }

    // SafeDK 插桩的 startActivity 包装
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        if (intent == null) {
            return;
        }
        // The ad-click check runs on the intent before it is started.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }

}
