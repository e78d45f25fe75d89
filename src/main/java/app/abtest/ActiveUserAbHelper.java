/*
 * Singleton A/B helper for the CENA3 experiment. initData receives a scheme key and its payload. A
 * key from CENA3_activeusersapp15 through CENA3_activeusersapp36 passes the payload to
 * reportWayNum, records the scheme through PushManager, and sets the static active flag that
 * isFeatureEnabled returns. reportWayNum takes the payload's scheme suffix after the first
 * underscore and dispatches a second push only when ActiveUserPush accepts that suffix.
 */
package app.abtest;

import android.text.TextUtils;

import org.cocos2dx.javascript.model.push.ActiveUserPush;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONObject;

import abbase.AbHelperBase;

/**
 * 活跃用户推送 - ab管理类 <br>
 *
 */
public class ActiveUserAbHelper extends AbHelperBase {

    // 是否命中该ab实验
    public static boolean active = false;

    /**
     * The holder class is initialised on the first getInstance call, and Java class initialisation
     * creates exactly one instance per class loader.
     */
    private static class InstanceHolder {
        private static final ActiveUserAbHelper instance = new ActiveUserAbHelper();

        static ActiveUserAbHelper getInstance() {
            return instance;
        }
    }

    /**
     * The private constructor forces every caller through getInstance.
     */
    private ActiveUserAbHelper() {
    }

    public static ActiveUserAbHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getPlaceholderLayer() {
        return "CENA3_activeusersapp00";
    }

    @Override
    protected String getCurrentTypeName() {
        return "ActiveUserABHelper";
    }

    @Override
    protected String getWayNumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String setAbTestKey() {
        return "CENA3";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        try {

            // A switch on a null String throws NullPointerException. The outer catch absorbs it
            // and leaves active at its previous value.
            switch (wayNumKey) {
                case "CENA3_activeusersapp15":
                case "CENA3_activeusersapp16":
                case "CENA3_activeusersapp17":
                case "CENA3_activeusersapp18":
                case "CENA3_activeusersapp19":
                case "CENA3_activeusersapp20":
                case "CENA3_activeusersapp21":
                case "CENA3_activeusersapp22":
                case "CENA3_activeusersapp23":
                case "CENA3_activeusersapp24":
                case "CENA3_activeusersapp25":
                case "CENA3_activeusersapp26":
                case "CENA3_activeusersapp27":
                case "CENA3_activeusersapp28":
                case "CENA3_activeusersapp29":
                case "CENA3_activeusersapp30":
                case "CENA3_activeusersapp31":
                case "CENA3_activeusersapp32":
                case "CENA3_activeusersapp33":
                case "CENA3_activeusersapp34":
                case "CENA3_activeusersapp35":
                case "CENA3_activeusersapp36":

                    // reportWayNum swallows its own exceptions, so tracking and active = true
                    // still run when the payload is malformed.
                    reportWayNum(jsonObject);

                    // 激活用户推送实验 dieu
                    PushManager.trackPushResult("user2_opeway", wayNumKey);


                    active = true;

                    break;
                default:

                    // Any other value, including the placeholder "CENA3_activeusersapp00", clears
                    // the flag. isFeatureEnabled therefore reflects only the last initData call.
                    active = false;

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the scheme from the payload rather than from the initData argument, and dispatches
     * only for CENA3 schemes that ActiveUserPush treats as first-way.
     */
    private void reportWayNum(JSONObject jsonObject){
        try {
            // 透传的时返回方案号
            String wayNumKey = "";

            new StringBuilder().append("wayNumKey = ").append(jsonObject).append("  jsonObject = ")
                    .append(jsonObject.toString());


            // A missing key yields "", which fails the isEmpty check below and ends the method
            // without a dispatch.
            wayNumKey = jsonObject.optString("s_cen_waynum", "");

            if (!TextUtils.isEmpty(wayNumKey) && wayNumKey.startsWith("CENA3")){

                // For "CENA3_activeusersapp20", indexOf("_") is 5, so the suffix is
                // "activeusersapp20". With no underscore, indexOf gives -1 and the whole string is
                // kept.
                String finalWayNum = wayNumKey.substring(wayNumKey.indexOf("_")+1);


                boolean is1Way = ActiveUserPush.isActiveUser1Way(finalWayNum);

                if (is1Way){
                    ActiveUserPush.dispatchActiveUser2(finalWayNum);
                }

            }
        } catch (Exception ignored){
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        // Returns the shared static flag, so its value is the same whichever instance reference a
        // caller holds.
        return active;
    }

}
