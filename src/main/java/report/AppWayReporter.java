/*
 * Reports a stored app-way value to the analytics layer, and only on low-memory devices. It sets
 * the value as a user property, appends it to a unique user list and sets it as a super property.
 * The first time on a device it also sends two one-off events, guarded by a persisted "0"/"1"
 * flag. A single instance is created lazily through a holder class.
 */
package report;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWayReporter {

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call and does so once,
     * even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final AppWayReporter instance = new AppWayReporter();

        static AppWayReporter getInstance() { return instance; }
    }

    public static AppWayReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private void reportUserAppWay(String appWay) {
        try {
            JSONObject userJson = new JSONObject();
            userJson.put("s_user_appwaynum", appWay);
            GlDataManager.thinking.user_set(userJson);

            JSONArray array = new JSONArray();
            array.put(appWay);
            JSONObject userArray = new JSONObject();
            userArray.put("s_user_appwaynumlist", array);
            GlDataManager.thinking.user_uniqAppend(userArray);

            JSONObject superProperty = new JSONObject();
            superProperty.put("s_event_appwaynum", appWay);
            GlDataManager.PrisaVan.setSuperProperties(superProperty);

            // The flag defaults to "0" and is written as "1" before the events are sent.
            String isReport = AdConfigStore.getInstance().getString2("exposure_52_4",
                    "0");
            if (StringUtils.isEqual("0", isReport)) {
                AdConfigStore.getInstance().putString2("exposure_52_4", "1");
                JSONObject thinkingObj = new JSONObject();
                // parseInt needs a numeric string. A non-numeric value throws
                // NumberFormatException, which the catch below turns into a catch event.
                thinkingObj.put("waynum", Integer.parseInt(appWay));
                GlDataManager.thinking.theventTracking("s_sdk_ab_live", thinkingObj);

                JSONObject hsObj = new JSONObject();
                hsObj.put("s_lite_way_num", appWay);
                GlDataManager.PrisaVan.hseventTracking("s_appway_ablive", hsObj);
            }
        } catch (Exception e) {
            // Any failure is sent as a catch event with stage setUserKey and code 6130.
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder()
                    .put("s_catch_msg", e.toString()).put("s_stage", "setUserKey")
                    .put("s_catch_code", String.valueOf(6130)).build());
        }
    }

    public void init(Context context) {
        // Only devices with less than 2 GB report. A missing or empty stored value skips
        // reporting.
        if (LiteModeHelper.isLowMemory(context)) {
            String appWay = AdConfigStore.getInstance().getMmkv().getString("s_opt_52_4", null);
            if (!TextUtils.isEmpty(appWay)) {
                reportUserAppWay(appWay);
            }
        }
    }
}
