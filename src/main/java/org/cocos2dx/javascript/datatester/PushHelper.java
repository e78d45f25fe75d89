/*
 * Answers questions about push-experiment numbers kept in local storage: whether any of five
 * stored numbers exists, what the main one is, and which prefix it starts with. setHsPushNum
 * copies the stored main number into AppActivity.opewaynum. The FCM token methods save and read
 * the device token under their own key.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.AppActivity;

public class PushHelper {

    public static final String SP_KEY_PUSH_NUM = "sp_key_push_num";
    public static final String SP_KEY_PUSH_NUM_9 = "sp_key_push_num_nine";
    public static final String SP_KEY_FCM_TOKEN = "sp_key_fcm_token";
    public static final String KEY_HS_PUSH_NUM = "pushwaynum";

    public static void getConfigFromDatatester() {
    }

    public static void exposureData(){
    }

    public static boolean isHsPushNum() {
        String pushNumBefore = VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
        String pushNumBefore9 = VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM_9, "");
        String yazBefore = VSPUtils.getInstance().getMMKV().getString("opewaynum_yaz", "");
        String ylsBefore = VSPUtils.getInstance().getMMKV().getString("opewaynum_yls", "");
        String dpmBefore = VSPUtils.getInstance().getMMKV().getString("opewaynum_dpm", "");
        Log.i("AptLog","---火山分配的值----当前火山方案------" + pushNumBefore + "  9期分配方案 = " + pushNumBefore9 + "  yaz方案 = " + yazBefore + "  yls方案 = " + ylsBefore +  "  dpm方案 = " + dpmBefore);
        // True if at least one of the five values is non-empty, e.g. a value stored only under
        // "opewaynum_dpm" is enough.
        return !TextUtils.isEmpty(pushNumBefore) || !TextUtils.isEmpty(pushNumBefore9) ||
                !TextUtils.isEmpty(yazBefore) || !TextUtils.isEmpty(ylsBefore) || !TextUtils.isEmpty(dpmBefore);

    }

    public static String getHsPushNum() {
        return VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
    }

    public static boolean isHsPushLastNum() {
        // Prefix test on the stored string; an empty value gives false.
        return getHsPushNum().startsWith("80");
    }

    public static void setHsPushNum() {
        String pushNumBefore = VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
        //火山分配了 才能走入优化
        if (!TextUtils.isEmpty(pushNumBefore)) {
            // If nothing is stored, AppActivity.opewaynum keeps whatever value it already had.
            AppActivity.opewaynum = pushNumBefore;
            Log.i("AptLog","---火山分配的值---setHsPushNum-------" + AppActivity.opewaynum);
        }

    }

    public static boolean isHsPushSevenNum() {
        return getHsPushNum().startsWith("70");
    }

    public static void setFCMToken(String fcmToken,String from) {
        Log.i("AptLog","setFCMToken portal = " + from);
        // Empty or null tokens are ignored, so the last stored token stays. from is used only in
        // the log line.
        if (!TextUtils.isEmpty(fcmToken)) {
            VSPUtils.getInstance().putString(SP_KEY_FCM_TOKEN, fcmToken);
        }
    }
    public static String getFCMToken() {
        // Returns "" if no token was ever stored.
        return VSPUtils.getInstance().getString(SP_KEY_FCM_TOKEN, "");
    }

}
