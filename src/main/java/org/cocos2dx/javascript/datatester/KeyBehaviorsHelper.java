/*
 * Keeps one integer way number under "kbwaynum" in VSPUtils, where 0 means unset, and checks it
 * against three fixed values. getConfigFromDatatester fills it from the "key_behaviors_info" A/B
 * config only while it is still 0, and also appends nonzero values to the "kbwaynum" user
 * property. setDefaultCodeOptNum overwrites it unconditionally and reports it, so a value set
 * there blocks any later A/B fill.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyBehaviorsHelper {

    //旧的爆点切新的分层
    public static boolean isOldCodeOptNum() {
        // Each check reads storage again, so a change from setkbwayNum or the A/B fill shows up on
        // the very next call.
        int kbwaynum = VSPUtils.getInstance().getInt("kbwaynum", 0);
        return kbwaynum == 1011;
    }

    public static boolean isOldDefaultCodeOptNum() {
        int kbwaynum = VSPUtils.getInstance().getInt("kbwaynum", 0);
        return kbwaynum == 1013;
    }

    //爆点起步
    public static boolean isStartCodeOptNum() {
        int kbwaynum = VSPUtils.getInstance().getInt("kbwaynum", 0);
        return kbwaynum == 1012;
    }

    /**
     * 设置分层号并上报用户属性
     */
    public static void setDefaultCodeOptNum(int kbwaynum) {
        setkbwayNum(kbwaynum);
        reportThinkUser(kbwaynum);
    }

    public static void setkbwayNum(int kbwaynum) {
        VSPUtils.getInstance().putInt("kbwaynum", kbwaynum);
    }

    public static void reportThinkUser(int kbwaynum) {
        GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                .putArray("kbwaynum", new int[]{kbwaynum})
                .builder());
    }

    /**
     * 本地未设置分层号时，从 key_behaviors_info 读取并保存
     */
    public static void getConfigFromDatatester() {
        JSONObject keyBehaviorsInfo = DataTesterHelper.getAbTestConfig("key_behaviors_info");
        AptLog.d("AptLog----jso--keyBehaviorsInfo-->:" + keyBehaviorsInfo.toString());

        int kbwayNum = VSPUtils.getInstance().getInt("kbwaynum", 0);
        // Returns before any parsing, so a number already stored, whether set locally or by an
        // earlier run, is never replaced from the A/B config.
        if (kbwayNum != 0) return;
        if (keyBehaviorsInfo.has("kbwaynum")) {
            try {
                kbwayNum = keyBehaviorsInfo.getInt("kbwaynum");
                // A config value of 0 is stored but not reported, and the slot stays open for the
                // next call to fill.
                VSPUtils.getInstance().putInt("kbwaynum", kbwayNum);
                if (kbwayNum != 0) {
                    reportThinkUser(kbwayNum);
                }
            } catch (JSONException e) {
            }
            AptLog.d("AptLog----jso--keyBehaviorsInfo-->:" + keyBehaviorsInfo.toString());
        }
    }

}
