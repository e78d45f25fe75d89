/*
 * Keeps a static lite-mode flag that checkLite computes from stored settings, and addAppType tags
 * event properties with it. It also provides the memory threshold used by AppWayReporter and a
 * wrapper that starts that report. Until checkLite runs, liteMode keeps its default of false.
 */
package report;

import android.content.Context;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.tencent.mmkv.MMKV;

import org.cocos2dx.javascript.model.DeviceOptimizer;
import org.json.JSONObject;

public class LiteModeHelper {

    public static boolean liteMode;

    public static void checkLite(Context context) {
        try {
            MMKV mmkv = AdConfigStore.getInstance().getMmkv();
            // Defaults to true when the key is absent. When it is false, lite mode is forced off
            // regardless of isLite2.
            boolean isCheck = mmkv.getBoolean("is_check_lite", true);
            if (isCheck) {
                String isLite = AdConfigStore.getInstance().getString2("isLite2", "-1");
                // Any stored value other than "0" or the absent default "-1" turns lite on, e.g.
                // "1".
                liteMode = "0".equals(isLite) || "-1".equals(isLite) ? false : true;
            } else {
                liteMode = false;
            }
        } catch (Exception e) {
            // The failure report has its own try, so a reporting error cannot escape. liteMode
            // keeps its earlier value.
            try {
                GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder()
                        .put("s_catch_msg", e.toString()).put("s_stage", "check")
                        .put("s_catch_code", String.valueOf(6130)).build());
            } catch (Exception e2){

            }
        }
    }

    public static boolean isLowMemory(Context context) {
        double memoryGb = DeviceOptimizer.getTotalMemoryGb(context);
        // Strict comparison, so exactly 2.0 GB is not low memory.
        return memoryGb < 2.0;
    }

    public static void addAppType(JSONObject properties) {
        try {
            // The tag follows liteMode as last set by checkLite.
            if (!liteMode) {
                properties.put("s_app_type", "normal");
            } else {
                properties.put("s_app_type", "lite_mix_ram_2");
            }
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder()
                    .put("s_catch_msg", e.toString()).put("s_stage", "properties")
                    .put("s_catch_code", String.valueOf(6130)).build());
        }
    }

    /**
     * Errors from the report, including any from the memory check, become a catch event with stage
     * report.
     */
    public static void initReport(Context context) {
        try {
            AppWayReporter.getInstance().init(context);
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder()
                    .put("s_catch_msg", e.toString()).put("s_stage", "report")
                    .put("s_catch_code", String.valueOf(6130)).build());
        }
    }
}
