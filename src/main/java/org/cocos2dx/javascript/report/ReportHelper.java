/*
 * Builds analytics events as JSONObjects of string-keyed properties and hands each one to
 * GlDataManager.thinking.eventTracking. The nested Push class serves the push path. Its two check
 * methods report a step, and a reason when the check fails, then return the result. Its
 * report_push_* methods record arrival, show, click, cancel, empty message, reason and step
 * events. The outer methods record game_dd, ecpm, ad data, local data and csr events, and two
 * helpers add game_type and game_id from VSPUtils to an existing object. Most sends sit in a try
 * block that drops the exception, so a failed report does not reach the caller.
 */
package org.cocos2dx.javascript.report;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.SDKBridge;
import org.cocos2dx.javascript.model.push.Push9;
import org.cocos2dx.javascript.model.push.PushModel;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    public static class Push {
        /**
         * Shared property key for the message id, used by the show, arrive, cancel and reason
         * events.
         */
        private static final String PUSH_MSG_ID_PARAM = "s_push_id";

        /**
         * The permission is checked and reported only when PushModel.isHSWinNum() is true;
         * otherwise this returns true without checking. A denied permission sends reason
         * "no_permission" with an empty message id, then returns false.
         */
        public static boolean checkNotifiPermission(Context context, String title,String titleId, String userWayNum){
            if(PushModel.isHSWinNum()) {   //是否符合输赢胜场号上报
                report_push_step("push_check_permission", title, userWayNum);    //推送上报：step权限检测:9输赢
                if(!checkNotificationPermission(context)){
                    report_push_reason("no_permission", title, titleId, userWayNum, "");    //推送上报：reason无通知权限:9输赢
                    return false;
                }
            }
            return true;
        }

        public static boolean checkNotificationPermission(Context context){
            // Before Android 13 (TIRAMISU) there is no runtime notification permission, so the
            // method returns true. On 13 and later it returns whether POST_NOTIFICATIONS is
            // granted. An exception during that check also falls through to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                try {
                    return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            return true;
        }

        public static boolean checkTime(long time, String type, String title, String userWayNum){
            // Like checkNotifiPermission, this acts only when PushModel.isHSWinNum() is true. The
            // step is reported only for type "game_end". A time of exactly 0 fails the check, and
            // any other value, negative included, passes.
            if(PushModel.isHSWinNum()) {
                if("game_end".equals(type)) {
                    report_push_step("push_check_time", title, userWayNum);    //推送上报：step时间检测:9输赢
                }
                if (time == 0) {
                    return false;
                }
            }
            return true;

        }

        private static String getType(String title) {
            // Maps a push strategy title to the s_type category. "9000" and "9001" give "outflow"
            // and "9011" gives "WAU". Any other title gives "winningstreak" when
            // Push9.push9LSWayNum accepts it, and "outflow" otherwise. A null title makes the
            // switch throw; the callers' catch blocks absorb that, so no event is sent.
            switch (title) {
                case "9000":
                case "9001":
                    return "outflow";
                case "9011":
                    return "WAU";
                default:
                    if (Push9.push9LSWayNum(title)) {
                        return "winningstreak";
                    }
                    return "outflow";
            }
        }

        // push显示
        public static void report_push_show(String title, String titleId, String userWayNum, String msgId) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The title goes out twice: mapped through getType as s_type, and raw as
                // push_strategy further down. portal_from is a fixed string, not a parameter.
                jsonObject.put("s_type", getType(title));
                jsonObject.put("portal_from", "push_gp_firebase");
                jsonObject.put("s_title_id", titleId);
                jsonObject.put("s_push_userwaynum", userWayNum);
                jsonObject.put("push_strategy", title);
                jsonObject.put(PUSH_MSG_ID_PARAM, msgId);
                GlDataManager.thinking.eventTracking("s_push_show", jsonObject);
            } catch (Exception e) {
            }
        }

        // push点击
        public static void report_push_click(String title) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Unlike the show event, this carries only the mapped s_type and the fixed
                // portal_from. It has no title id, user way number or message id.
                jsonObject.put("s_type", getType(title));
                jsonObject.put("portal_from", "push_gp_firebase");
                GlDataManager.thinking.eventTracking("s_push_click", jsonObject);
            } catch (Exception e) {
            }
        }

        // push收到消息
        public static void report_push_msg_arrive(Context context, String titleId, String userWayNum, String title, String msgId) {
            try {
                JSONObject jsonObject = new JSONObject();
                boolean backStage = !VSPUtils.getInstance().isForeground;// 不在前台，就是在后台
                // Both booleans are turned into the strings "true" or "false" by concatenation, so
                // these properties arrive as strings, not JSON booleans. The permission is read
                // fresh at arrival time, whether or not isHSWinNum applies.
                jsonObject.put("s_push_permission", checkNotificationPermission(context)+"");// 通知权限
                jsonObject.put("s_push_background", backStage+"");// 消息是否在后台到达

                jsonObject.put("s_title_id", titleId);
                jsonObject.put("s_push_userwaynum", userWayNum);
                jsonObject.put("push_strategy", title);
                jsonObject.put(PUSH_MSG_ID_PARAM, msgId);
                GlDataManager.thinking.eventTracking("s_push_msg_arrive", jsonObject);
            } catch (Exception e) {
                // Only this push report prints the stack trace; the other push reports drop the
                // exception silently.
                e.printStackTrace();
            }
        }

        // push取消发送
        public static void report_push_cancel(String titleId, String userWayNum, String title, String msgId) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_title_id", titleId);
                jsonObject.put("s_push_userwaynum", userWayNum);
                jsonObject.put("push_strategy", title);
                jsonObject.put(PUSH_MSG_ID_PARAM, msgId);
                GlDataManager.thinking.eventTracking("s_push_cancel", jsonObject);
            } catch (Exception e) {
            }
        }


        // push空消息
        public static void report_push_msg_empty() {
            try {
                JSONObject jsonObject = new JSONObject();
                // Sends an empty property object, so the event name alone records that the message
                // had no content.
                GlDataManager.thinking.eventTracking("s_push_msg_empty", jsonObject);
            } catch (Exception e) {
            }
        }

        // push原因上报
        public static void report_push_reason(String userinfo_event, String title, String titleId, String userWayNum, String msgId) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Within this class the caller is checkNotifiPermission, which passes
                // "no_permission" and an empty msgId.
                jsonObject.put("reason", userinfo_event);// 原因
                jsonObject.put("s_title_id", titleId);
                jsonObject.put("s_push_userwaynum", userWayNum);
                jsonObject.put("push_strategy", title);
                jsonObject.put(PUSH_MSG_ID_PARAM, msgId);
                GlDataManager.thinking.eventTracking("s_push_reason", jsonObject);
            } catch (Exception e) {
            }
        }

        //推送上报：step
        public static void report_push_step(String stepName, String title, String userWayNum){
            try {
                JSONObject jsonObject = new JSONObject();
                // Step events carry no title id or message id, only the step name, user way number
                // and strategy.
                jsonObject.put("s_step", stepName);// 步骤
                jsonObject.put("s_push_userwaynum", userWayNum);
                jsonObject.put("push_strategy", title);
                GlDataManager.thinking.eventTracking("s_push_step", jsonObject);
            } catch (Exception e) {
            }
        }
    }

    public static void report_game_dd_request(){
        // There is no try block here and the property object is null. Unlike the other report
        // methods, any exception thrown by the tracking call reaches the caller.
        JSONObject property = null ;
        GlDataManager.thinking.eventTracking("s_game_dd_request",property);
    }

    public static void report_game_dd_received(String params){
        try {
            JSONObject property = new JSONObject();
            // TextUtils.isEmpty treats null and "" alike, so either one is sent as the string
            // "[]". game_dd_data is always sent as a string, never as a parsed array.
            if(TextUtils.isEmpty(params)){
                params = "[]";
            }
            property.put("game_dd_data",params);

            GlDataManager.thinking.eventTracking("s_game_dd_received",property);
        } catch (Exception e){

        }

    }
    public static void report_game_dd_success(String ddData){
        try {
            JSONObject property = new JSONObject();
            if(TextUtils.isEmpty(ddData)){
                ddData = "[]";
            }
            // This uses the same game_dd_data key and "[]" placeholder as the received event; only
            // the event name tells them apart.
            property.put("game_dd_data",ddData);

            GlDataManager.thinking.eventTracking("s_game_dd_success",property);
        } catch (Exception e){

        }

    }




    public static void report_game_dd_failure(JSONObject failureMsg,String ddData){
        try {
            JSONObject property = new JSONObject();
            // failureMsg is serialised to a string first. A null failureMsg throws here, the catch
            // drops it, and no failure event is sent.
            property.put("s_failure_msg",failureMsg.toString());
            if(TextUtils.isEmpty(ddData)){
                ddData = "[]";
            }
            property.put("game_dd_data",ddData);
            GlDataManager.thinking.eventTracking("s_game_dd_failure",property);
        } catch (Exception e){

        }

    }


    public static void report_game_dd_exposure(String ddData,String hs_vid){
        try {
            JSONObject property = new JSONObject();
            if(TextUtils.isEmpty(ddData)){
                ddData = "[]";
            }
            property.put("game_dd_data",ddData);
            // A null hs_vid leaves the key out of the event, because JSONObject.put with a null
            // value removes the mapping.
            property.put("hs_vid",hs_vid);
            GlDataManager.thinking.eventTracking("s_game_dd_exposure",property);
        } catch (Exception e){

        }

    }



    public static void report_game_max_ecpm(double ecpm,String plaform ){
        try {
            JSONObject prop = new JSONObject();
            // JSONObject.put rejects NaN and infinite doubles. Such an ecpm throws there, and the
            // event is silently dropped.
            prop.put("max_ecpm",ecpm);
            prop.put("ad_type",plaform);
            GlDataManager.thinking.eventTracking("s_game_max_ecpm",prop);
        } catch (Exception e){
        }
    }


    public static void report_game_clear_adData(boolean isNeedSelectSource,String plaform,double ecpm,double lowEcpm){
        try {
            JSONObject prop = new JSONObject();
            // isNeedSelectSource is sent as is_exclude. Both ecpm values face the same NaN and
            // infinity rejection as in report_game_max_ecpm.
            prop.put("is_exclude",isNeedSelectSource);
            prop.put("ad_type",plaform);
            prop.put("maxEcpm",ecpm);
            prop.put("lowEcpm",lowEcpm);
            GlDataManager.thinking.eventTracking("s_game_clear_adData",prop);
        } catch (Exception e){

        }
    }


    //上报游戏本地数据
    public static void report_game_local_data(){

        try {

            // Fetches all game items through SDKBridge on the calling thread. An empty or null
            // result is sent as "no_data" rather than "[]", so this placeholder differs from the
            // dd and csr events.
            String localData = SDKBridge.getGameAllItems();
            JSONObject property = new JSONObject();
            if(TextUtils.isEmpty(localData)){
                localData = "no_data" ;
            }
            property.put("game_local_data",localData);

            GlDataManager.thinking.eventTracking("s_game_local_data",property);
        } catch (Exception e){

        }

    }

    //csr 数据接收上报
    public static void report_game_csr_received(String params){
        try {
            JSONObject property = new JSONObject();
            // Null or empty params become "[]" under game_csr_data, matching the dd events.
            if(TextUtils.isEmpty(params)){
                params = "[]";
            }
            property.put("game_csr_data",params);
            GlDataManager.thinking.eventTracking("s_game_csr_received",property);
        } catch (Exception e){
        }
    }

    //引入游戏类型、游戏ID
    public static void addGameInfoByJson(JSONObject json){
        // Adds the two keys to the passed object in place and returns nothing. A null object is
        // ignored. A JSONException is only printed, and any key already added stays.
        if(json != null){
            try {
                json.put("game_type", VSPUtils.getInstance().getGame_type());
                json.put("game_id", VSPUtils.getInstance().getGame_id());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    public static void addGameInfoByJsonBuilder(JsonBuilder json){
        if(json != null){
            // This applies the same two keys to a JsonBuilder. It has no try block because
            // JsonBuilder.put is called here without a checked exception.
            json.put("game_type", VSPUtils.getInstance().getGame_type());
            json.put("game_id", VSPUtils.getInstance().getGame_id());
        }
    }
}
