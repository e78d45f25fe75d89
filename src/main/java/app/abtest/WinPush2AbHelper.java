/*
 * Singleton A/B helper for the CENA4 experiment. For schemes ls006 to ls012, initData calls
 * applyPresetWay, records the scheme and sets the static active flag. applyPresetWay stores the
 * payload's scheme suffix under sp_key_push_pre_ls only when nothing other than "9999" is stored,
 * the suffix is an ls scheme and PushStateUtils reports availability. After storing, it triggers a
 * new-user dispatch, blanks the returned dispatch entry and records the change.
 */
package app.abtest;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.cocos2dx.javascript.model.push.NewUserPushHelper;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONObject;

import abbase.AbHelperBase;

/**
 * 胜出版本ab实验类 <br>
 *
 */
public class WinPush2AbHelper extends AbHelperBase {
    public static boolean active = false;

    private static class InstanceHolder {
        private static final WinPush2AbHelper instance = new WinPush2AbHelper();

        static WinPush2AbHelper getInstance() {
            return instance;
        }
    }

    private WinPush2AbHelper() {
    }

    public static WinPush2AbHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getPlaceholderLayer() {
        return "CENA4_ls000";
    }

    @Override
    protected String getCurrentTypeName() {
        return "WinPush2ABHelper";
    }

    @Override
    protected String getWayNumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String setAbTestKey() {
        return "CENA4";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        try {
            // 激活用户进展推送 dieu
            switch (wayNumKey) {
                case "CENA4_ls006":
                case "CENA4_ls007":
                case "CENA4_ls008":
                case "CENA4_ls009":
                case "CENA4_ls010":
                case "CENA4_ls011":
                case "CENA4_ls012":
                    // Any exception here skips the remaining steps, including trackPushResult if
                    // it came from applyPresetWay, but active is still set to true below.
                    try {
                        applyPresetWay(jsonObject);
                        PushManager.trackPushResult("win2_opeway", wayNumKey);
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

    private void applyPresetWay(JSONObject jsonObject){
        // A stored value other than "" or "9999" wins. For example, a saved "ls007" returns at
        // once, while "" or "9999" lets the payload overwrite it.
        String nowWay = getSavedWayNum();
        if (!TextUtils.isEmpty(nowWay) && !TextUtils.equals(nowWay, "9999")){
            return;
        }

        // 透传的时返回方案号
        String wayNumKey = "";

        // The scheme comes from the payload, not from the initData argument.
        wayNumKey = jsonObject.optString("s_cen_waynum", "");

        if (!TextUtils.isEmpty(wayNumKey) && wayNumKey.startsWith("CENA4")) {

            // For "CENA4_ls008" the suffix is "ls008".
            String finalWayNum = wayNumKey.substring(wayNumKey.indexOf("_") + 1);


            boolean isLsWay = NewUserPushHelper.isLsWayNum(finalWayNum);
            if (!isLsWay){
                return;
            }

            // Element 0 is unboxed as the availability flag, and element 1 is read as a dispatch
            // id further down.
            Object[] isOpen = PushStateUtils.checkKeyAvailability();
            if (!(boolean) isOpen[0]){
                return;
            }

            // 2.直接覆盖
            ConfigManager.getInstance().putString2("sp_key_push_pre_ls", finalWayNum);
            // 3.立即创建一个 pre
            NewUserPushHelper.checkNewUserDispatch(AppActivity.app, AppActivity.pushToken);

            String dispatchId = (String) isOpen[1];
            // An empty id skips the write; otherwise the MMKV entry under that id is overwritten
            // with "".
            if (!TextUtils.isEmpty(dispatchId)){
                ConfigManager.getInstance().getMmkv().putString(dispatchId, "");
            }

            PushManager.trackPushResult("win2_set", finalWayNum);

        }
    }

    /**
     * Returns "" when no scheme has been stored.
     */
    public String getSavedWayNum(){
        return ConfigManager.getInstance().getString2("sp_key_push_pre_ls", "");
    }

    @Override
    protected boolean isFeatureEnabled() {
        return active;
    }
}
