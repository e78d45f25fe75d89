/*
 * Holds the lite-target and low-memory decisions used by analytics. checkIsLiteTargetUser derives
 * the static sIsLiteTarget from two stored values, and putAppTypeProperties reads it; if the check
 * has not run, every event gets "normal". liteConditionCheck is a separate, memory-based test that
 * gates report. Each entry point catches its own exceptions and records them as an
 * "s_app_listener_catch" event with a stage name.
 */
package org.cocos2dx.javascript.mix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.tencent.mmkv.MMKV;

import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONObject;

public class LiteStatusManager {

    public static boolean sIsLiteTarget = false;

    public static void checkIsLiteTargetUser(Context context) {
        try {
            MMKV mmkv = VSPUtils.getInstance().getMMKV();
            boolean isCheck = mmkv.getBoolean("is_check_lite", true);
            // is_check_lite defaults to true, so only an explicit false turns the check off.
            // isLite2 defaults to "-1", and any value other than "0" or "-1", e.g. "1", marks the
            // user as a lite target.
            if (isCheck) {
                String isLiteData = VSPUtils.getInstance().getString("isLite2", "-1");
                if (!"0".equals(isLiteData)
                        && !"-1".equals(isLiteData)
                ) {
                    sIsLiteTarget = true;
                } else {
                    sIsLiteTarget = false;
                }
            } else {
                sIsLiteTarget = false;
            }
        } catch (Exception e) {
            // The inner try keeps a failure of the tracker itself from escaping this method.
            try {
                GlDataManager.thinking.eventTracking("s_app_listener_catch",
                        new JsonBuilder()
                                .put("s_catch_msg", e.toString())
                                .put("s_stage", "check")
                                .put("s_catch_code", "6130")
                                .builder());
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * The test is strict: e.g. a value of 1.8 gives true, while exactly 2.0 gives false.
     */
    public static boolean liteConditionCheck(Context context) {
        // total mem less than 2G
        return CheckConfigHelper.getTotalMemGCache(context) < (double) 2.0F;
    }

    public static void putAppTypeProperties(JSONObject jsonObject) {
        try {
            if (!sIsLiteTarget) {
                jsonObject.put("s_app_type", "normal");
            } else {
                jsonObject.put("s_app_type", "lite_mix_ram_2");
            }
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new JsonBuilder()
                            .put("s_catch_msg", e.toString())
                            .put("s_stage", "properties")
                            .put("s_catch_code", "6130")
                            .builder());
        }
    }

    public static void report(Context context) {
        try {
            LiteABTestReporter.getInstance().report(context);
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new JsonBuilder()
                            .put("s_catch_msg", e.toString())
                            .put("s_stage", "report")
                            .put("s_catch_code", "6130")
                            .builder());
        }
    }
}
