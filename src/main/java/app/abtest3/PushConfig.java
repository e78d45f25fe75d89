/*
 * Static accessors for push-related values persisted through ConfigManager. The FCM token and push
 * number sit under string keys read with getString2, while three further plan values are read
 * directly from the MMKV store. hasAnyPlan is true when any of the five values is non-empty.
 * applyPushNum copies a stored push number into AppActivity.opewaynum.
 */
package app.abtest3;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;

public class PushConfig {

    public static String getFcmToken() {
        return ConfigManager.getInstance().getString2("sp_key_fcm_token", "");
    }

    public static String getPushNum() {
        return ConfigManager.getInstance().getString2("sp_key_push_num", "");
    }

    /**
     * An empty number gives false; "801" gives true and "180" gives false.
     */
    public static boolean isPushNum80Prefix() {
        return getPushNum().startsWith("80");
    }

    public static boolean hasAnyPlan() {
        String pushNum = ConfigManager.getInstance().getString2("sp_key_push_num", "");
        String pushNumNine = ConfigManager.getInstance().getString2("sp_key_push_num_nine", "");
        String opewaynumYaz = ConfigManager.getInstance().getMmkv().getString("opewaynum_yaz", "");
        String opewaynumYls = ConfigManager.getInstance().getMmkv().getString("opewaynum_yls", "");
        String opewaynumDpm = ConfigManager.getInstance().getMmkv().getString("opewaynum_dpm", "");

        new StringBuilder().append("---火山分配的值----").append("当前火山方案------").append(pushNum)
                .append("  9期分配方案 = ").append(pushNumNine)
                .append("  yaz方案 = ").append(opewaynumYaz)
                .append("  yls方案 = ").append(opewaynumYls)
                .append("  dpm方案 = ").append(opewaynumDpm);

        // A single non-empty value is enough; only when all five are empty is the result false.
        return !TextUtils.isEmpty(pushNum)
                || !TextUtils.isEmpty(pushNumNine)
                || !TextUtils.isEmpty(opewaynumYaz)
                || !TextUtils.isEmpty(opewaynumYls)
                || !TextUtils.isEmpty(opewaynumDpm);
    }

    /**
     * A null or empty token leaves the previously stored token in place.
     */
    public static void setFcmToken(String token, String portal) {
        if (!TextUtils.isEmpty(token)) {
            ConfigManager.getInstance().putString2("sp_key_fcm_token", token);
        }
    }

    public static void applyPushNum() {
        String pushNum = ConfigManager.getInstance().getString2("sp_key_push_num", "");
        // An empty stored number leaves AppActivity.opewaynum as it was, so an earlier value is
        // not cleared.
        if (!TextUtils.isEmpty(pushNum)) {
            AppActivity.opewaynum = pushNum;
            new StringBuilder().append("---火山分配的值---").append("setHsPushNum-------").append(AppActivity.opewaynum);
        }
    }
}
