/*
 * Singleton helper that reads the s_cen_waynum field of the CENA1 experiment, enables itself only
 * for three listed group values, and may then persist a push group number. The base class's
 * getConfigFromDatatester calls initData, which sets the static isEnable flag that
 * isFeatureEnabled reports. When the flag is on, saveValue strips the prefix from the field and
 * stores the remainder under sp_key_push_num_nine, at most once. It stores it only if Push9.hint
 * returns true and all eleven listed push-strategy keys in MMKV are empty.
 */
package org.cocos2dx.javascript.datatester.talnetix.center;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.model.push.Push9;
import org.json.JSONObject;

public class WinPushABHelper extends HsAbtestBaseABHelper {
    private static final String LIU_LIANG_CENG = "CENA1";
    private static final String CENTER_WAY_NUM = "s_cen_waynum";
    private static final String TAG = "WinPushABHelperTAG";
    /**
     * Static, so it can be read without the singleton; in this code only initData writes it.
     */
    public static boolean isEnable;

    /**
     * True when the MMKV string under key is missing or empty, since the default passed is the
     * empty string.
     */
    public static boolean empty(String key) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }

    //不存在除了值为空白100%的push
    private boolean notExistStrategy() {
        // All eleven keys must be empty for the result to be true; a single stored strategy value
        // blocks saving.
        boolean is9010 = empty("opewaynum_9010");
        boolean isYaz = empty("opewaynum_yaz");
        boolean isYls = empty("opewaynum_yls");
        boolean isDpm = empty("opewaynum_dpm");
        boolean isShortRecall = empty("opewaynum_short_recall");
        boolean cj = empty("opewaynum_cj");
        boolean pure = empty("sp_key_push_num_pure");
        boolean o8010 = empty("opewaynum_8010");
        boolean o7010 = empty("opewaynum_7010");
        boolean o4110 = empty("opewaynum_4110");
        boolean o5010 = empty("opewaynum_5010");
        return is9010 && isYaz && isYls && isDpm && isShortRecall && cj && pure && o8010 && o7010 && o4110 && o5010;
    }


    private void saveValue(JSONObject jsonObject) {
        // Returns early once a value has been stored, so only the first qualifying group value is
        // kept.
        if (!TextUtils.isEmpty(VSPUtils.getInstance().getString("sp_key_push_num_nine", ""))) {
            //保存过了，就不再保存了
            return;
        }

        String wayNum = jsonObject.optString(CENTER_WAY_NUM, ""); //返回CENA1_g2
        if (!TextUtils.isEmpty(wayNum) && wayNum.startsWith(LIU_LIANG_CENG)) {
            // Keeps everything after the first underscore, so CENA1_ls004 becomes ls004; with no
            // underscore, indexOf gives -1 and the whole string is kept.
            String finalWayNum = wayNum.substring(wayNum.indexOf("_") + 1);
            boolean hint = Push9.hint(finalWayNum);
            if (hint && notExistStrategy()) {
                VSPUtils.getInstance().putString("sp_key_push_num_nine", finalWayNum);
            }
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        try {
            String abTestValue = wayNumKey;
            // Any group outside the three listed, including an empty one, turns the flag off.
            switch (abTestValue) {
                case "CENA1_ls001":
                case "CENA1_ls004":
                case "CENA1_ls005":
                    isEnable = true;
                    break;
                default:
                    isEnable = false;
                    break;
            }
            // Errors from saveValue are swallowed here, so the flag set above is left unchanged.
            if (isEnable) {
                try {
                    new StringBuilder().append("wayNumKey = ").append(wayNumKey).append("  jsonObject = ").append(jsonObject.toString());
                    saveValue(jsonObject);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable;
    }

    @Override
    protected String getWayNumKey() {
        // Overrides the base default so the group value is read from s_cen_waynum instead of
        // s_adq_waynum.
        return CENTER_WAY_NUM;
    }

    @Override
    protected String setAbTestKey() {
        return LIU_LIANG_CENG;
    }

    @Override
    protected String getCurrentTypeName() {
        return WinPushABHelper.class.getSimpleName();
    }

    //////////////////////////////////////////////////////////////////

    private WinPushABHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final WinPushABHelper instance = new WinPushABHelper();

        static WinPushABHelper getInstance() {
            return instance;
        }
    }

    public static WinPushABHelper getInstance() {
        return InstanceHolder.getInstance();
    }
}
