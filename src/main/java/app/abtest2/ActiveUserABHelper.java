/*
 * Handles the "CENA3" bucket. For a listed activeusersapp way number, it registers the suffix
 * after the first underscore of the JSON's "s_cen_waynum" as a push key when
 * PushKeyHelper.isAllowed accepts it. It then reports the bucket and sets the static matched flag.
 * The overridden getters give AdQBaseAbHelper the JSON key, the "CENA3" prefix, the excluded
 * "CENA3_activeusersapp00" value and a type name.
 */
package app.abtest2;

import android.text.TextUtils;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.javascript.model.push.PushHelper;
import org.cocos2dx.javascript.model.push.PushKeyHelper;
import org.json.JSONObject;

public class ActiveUserABHelper extends AdQBaseAbHelper {

    private ActiveUserABHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built only when this nested class is first used, which is on the
     * first getInstance call.
     */
    private static class ActiveUserHolder {
        private static final ActiveUserABHelper INSTANCE = new ActiveUserABHelper();

        static ActiveUserABHelper getInstance() {
            return INSTANCE;
        }
    }

    public static ActiveUserABHelper getInstance() {
        return ActiveUserHolder.getInstance();
    }

    /**
     * Static, so it is shared by all code that reads it. Each onWaynumLoaded call rewrites it:
     * true for a listed case, false otherwise.
     */
    public static boolean matched = false;

    private void handleWayNum(JSONObject jsonObject) {
        try {
            String wayNumValue = jsonObject.optString("s_cen_waynum", "");
            if (TextUtils.isEmpty(wayNumValue)) {
                return;
            }
            if (wayNumValue.startsWith("CENA3")) {
                // Keeps the text after the first underscore, e.g. "CENA3_activeusersapp15" becomes
                // "activeusersapp15". With no underscore, indexOf gives -1, so the whole string is
                // kept.
                String finalWayNum = wayNumValue.substring(wayNumValue.indexOf("_") + 1);
                if (!PushKeyHelper.isAllowed(finalWayNum)) {
                    return;
                }
                PushKeyHelper.addKey(finalWayNum);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onWaynumLoaded(String wayNumKey, JSONObject jsonObject) {
        try {
            // A null wayNumKey throws here and is caught below, which leaves matched unchanged.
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
                    // The pushed key is re-read from jsonObject rather than taken from wayNumKey,
                    // so the two values can differ.
                    handleWayNum(jsonObject);
                    PushHelper.trackPushResult("user2_opeway", wayNumKey);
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
        return "CENA3";
    }

    @Override
    protected String getExcludedWaynum() {
        return "CENA3_activeusersapp00";
    }

    @Override
    protected String getKeyTypeName() {
        return "ActiveUserABHelper";
    }

}
