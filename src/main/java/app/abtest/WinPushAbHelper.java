/*
 * Singleton A/B helper for the CENA1 experiment. For schemes ls001, ls004 and ls005, initData sets
 * the static active flag and calls saveFinalWayNum. That method stores the payload's scheme suffix
 * under sp_key_push_num_nine only once, and only when PushNumStore accepts the suffix and push is
 * enabled.
 */
package app.abtest;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.json.JSONObject;

import abbase.AbHelperBase;

/**
 * 胜出版本ab实验类 <br>
 *
 */
public class WinPushAbHelper extends AbHelperBase {
    public static boolean active = false;

    private static class InstanceHolder {
        private static final WinPushAbHelper instance = new WinPushAbHelper();

        static WinPushAbHelper getInstance() {
            return instance;
        }
    }

    private WinPushAbHelper() {
    }

    public static WinPushAbHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getPlaceholderLayer() {
        return "CENA1_ls000";
    }

    @Override
    protected String getCurrentTypeName() {
        return "WinPushABHelper";
    }

    @Override
    protected String getWayNumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String setAbTestKey() {
        return "CENA1";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        try {
            // Any other key, for example "CENA1_ls002", takes the default branch and sets active
            // to false.
            switch (wayNumKey) {
                case "CENA1_ls001":
                case "CENA1_ls004":
                case "CENA1_ls005":
                    try {
                        new StringBuilder().append("wayNumKey = ").append(wayNumKey).append("  jsonObject = ").append(jsonObject.toString());
                        // Failures in saving are ignored, so active becomes true even if nothing
                        // was stored.
                        saveFinalWayNum(jsonObject);
                    } catch (Exception e) {
                        //ignore
                    }


                    active = true;
                    break;
                default:
                    active = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveFinalWayNum(JSONObject jsonObject) {

        final String ls_9xx_key = "sp_key_push_num_nine";

        String oldFinalWayNum = ConfigManager.getInstance().getString2(ls_9xx_key , "");
        // Any non-empty stored value blocks further writes, so the key is write-once. Unlike the
        // CENA4 helper, no stored value is treated as replaceable.
        if (!TextUtils.isEmpty(oldFinalWayNum)){
            return;
        }


        // 透传的时返回方案号
        String wayNumKey = "";

        wayNumKey = jsonObject.optString("s_cen_waynum", "");

        if (!TextUtils.isEmpty(wayNumKey) && wayNumKey.startsWith("CENA1")) {

            // For "CENA1_ls004" the suffix is "ls004".
            String finalWayNum = wayNumKey.substring(wayNumKey.indexOf("_") + 1);


            boolean isLsWay = PushNumStore.isLsWayNum(finalWayNum);

            // If either check fails, nothing is written and the key stays empty, so a later
            // initData call can still store a value.
            if (isLsWay && PushStateUtils.isPushEnabled()) {
                ConfigManager.getInstance().putString2(ls_9xx_key, finalWayNum);

            }

        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return active;
    }
}
