/*
 * Handles the "CENA1" push bucket. For ls001, ls004 and ls005 it tries to record the way suffix
 * under "sp_key_push_num_nine", then sets the static matched flag. saveWayNum writes that key at
 * most once: it stops when the key already holds a value. Otherwise it stores the suffix only if
 * PushDispatchManager.isLsGroupA accepts it and PushStateUtils.allOpewayKeysEmpty returns true.
 */
package app.abtest2;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.model.push.PushDispatchManager;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;

public class WinPushABHelper extends AdQBaseAbHelper {

    private WinPushABHelper() {
    }

    private static class WinPushHolder {
        private static final WinPushABHelper INSTANCE = new WinPushABHelper();

        static WinPushABHelper getInstance() {
            return INSTANCE;
        }
    }

    public static WinPushABHelper getInstance() {
        return WinPushHolder.getInstance();
    }

    public static boolean matched = false;

    private void saveWayNum(JSONObject jsonObject) {
        String ninePushWayNumLs = AdConfigStore.getInstance().getString2("sp_key_push_num_nine", "");
        // A stored value is never replaced here, so the first suffix that qualifies is the one
        // kept.
        if (!TextUtils.isEmpty(ninePushWayNumLs)){
            return;
        }

        String wayNumValue = jsonObject.optString("s_cen_waynum", "");
        if (TextUtils.isEmpty(wayNumValue)) {
            return;
        }
        if (wayNumValue.startsWith("CENA1")) {
            // For example, "CENA1_ls004" gives "ls004". With no underscore, the whole value is
            // kept.
            String finalWayNum = wayNumValue.substring(wayNumValue.indexOf("_") + 1);
            if (PushDispatchManager.isLsGroupA(finalWayNum)){
                if (PushStateUtils.allOpewayKeysEmpty()){
                    AdConfigStore.getInstance().putString2("sp_key_push_num_nine", finalWayNum);
                }
            }
        }
    }

    @Override
    protected void onWaynumLoaded(String wayNumKey, JSONObject jsonObject) {
        try {
            switch (wayNumKey) {
                case "CENA1_ls001":
                case "CENA1_ls004":
                case "CENA1_ls005":
                    // Failures inside saveWayNum are swallowed, so matched is still set to true.
                    try {
                        saveWayNum(jsonObject);
                    } catch (Exception e) {
                    }
                    matched = true;
                    break;
                default:
                    matched = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String getHitKey() {
        return "CENA1";
    }

    @Override
    protected String getExcludedWaynum() {
        return "CENA1_ls000";
    }

    @Override
    protected String getKeyTypeName() {
        return "WinPushABHelper";
    }

}
