/*
 * Handles the "CENA4" push bucket. For the listed ls cases it may store a push plan, schedule
 * pushes and report the bucket, then it sets the static matched flag. applyPushPlan stores the way
 * suffix under "sp_key_push_pre_ls", which getSavedPlan reads back. It does so only when no plan
 * is saved or the saved plan is "9999", PushScheduleHelper.isValidWay accepts the suffix, and
 * PushStateUtils.checkNinePending's first element is true.
 */
package app.abtest2;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.PushHelper;
import org.cocos2dx.javascript.model.push.PushScheduleHelper;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;

public class WinPush2ABHelper extends AdQBaseAbHelper {

    private WinPush2ABHelper() {
    }

    private static class WinPush2Holder {
        private static final WinPush2ABHelper INSTANCE = new WinPush2ABHelper();

        static WinPush2ABHelper getInstance() {
            return INSTANCE;
        }
    }

    public static WinPush2ABHelper getInstance() {
        return WinPush2Holder.getInstance();
    }

    public static boolean matched = false;

    private void applyPushPlan(JSONObject jsonObject) {
        String savedPlan = getSavedPlan();
        // Any saved value other than "9999" blocks a new plan, so only an empty or "9999" value
        // can be replaced.
        if (!TextUtils.isEmpty(savedPlan) && !TextUtils.equals(savedPlan, "9999")) {
            return;
        }

        String wayNumValue = jsonObject.optString("s_cen_waynum", "");
        if (TextUtils.isEmpty(wayNumValue)) {
            return;
        }
        if (wayNumValue.startsWith("CENA4")) {
            String finalWayNum = wayNumValue.substring(wayNumValue.indexOf("_") + 1);
            if (!PushScheduleHelper.isValidWay(finalWayNum)) {
                return;
            }

            // Element 0 is cast to boolean as the gate, and element 1 is cast to String as a
            // preference key. A failing cast throws, and the caller swallows the exception.
            Object[] objects = PushStateUtils.checkNinePending();
            if (!(boolean)objects[0]){
                return;
            }

            AdConfigStore.getInstance().putString2("sp_key_push_pre_ls", finalWayNum);
            PushScheduleHelper.schedulePush(AppActivity.app, AppActivity.pushToken);

            // After scheduling, that key's value is cleared to "", but only when a key was
            // returned.
            String prefKey = (String) objects[1];
            if (!TextUtils.isEmpty(prefKey)){
                AdConfigStore.getInstance().getMmkv().putString(prefKey,"");
            }

            PushHelper.trackPushResult("win2_set", finalWayNum);

        }
    }

    @Override
    protected void onWaynumLoaded(String wayNumKey, JSONObject jsonObject) {
        try {
            switch (wayNumKey) {
                case "CENA4_ls006":
                case "CENA4_ls007":
                case "CENA4_ls008":
                case "CENA4_ls009":
                case "CENA4_ls010":
                case "CENA4_ls011":
                case "CENA4_ls012":
                    // If applyPushPlan throws, "win2_opeway" is not tracked, yet matched still
                    // becomes true. If it returns early instead, tracking still runs.
                    try {
                        applyPushPlan(jsonObject);
                        PushHelper.trackPushResult("win2_opeway", wayNumKey);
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

    public String getSavedPlan() {
        return AdConfigStore.getInstance().getString2("sp_key_push_pre_ls", "");
    }


    @Override
    protected String getWaynumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String getHitKey() {
        return "CENA4";
    }

    @Override
    protected String getExcludedWaynum() {
        return "CENA4_ls000";
    }

    @Override
    protected String getKeyTypeName() {
        return "WinPush2ABHelper";
    }

}
