/*
 * Tags analytics users and events with the stored A/B group, but only on devices that pass the
 * low-memory test. report checks LiteStatusManager.liteConditionCheck, reads the group stored
 * under LiteABTestHelper.OPT_AB_KEY and hands it to setUserKey. On every call setUserKey sets a
 * user property, calls user_uniqAppend with a one-element list and sets a super property. Only the
 * first time, guarded by a persisted "0"/"1" flag, does it also send the two exposure events.
 */
package org.cocos2dx.javascript.mix;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiteABTestReporter {

    private static final String EXPOSURE_KEY_52_4 = "exposure_52_4";

    public static LiteABTestReporter getInstance() {
        return LiteABTestReporterHolder.getInstance56();
    }

    private static class LiteABTestReporterHolder {
        private static final LiteABTestReporter instance = new LiteABTestReporter();

        static LiteABTestReporter getInstance56() {
            return instance;
        }
    }

    private void setUserKey(String abKey) {
        try {
            JSONObject properties = new JSONObject();

            properties.put("s_user_appwaynum", abKey);
            GlDataManager.thinking.user_set(properties);

            properties = new JSONObject();

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(abKey);
            properties.put("s_user_appwaynumlist", jsonArray);
            GlDataManager.thinking.user_uniqAppend(properties);

            properties = new JSONObject();
            properties.put("s_event_appwaynum", abKey);
            GlDataManager.PrisaVan.setSuperProperties(properties);

            String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_52_4, "0");
            new StringBuilder()
                    .append("AptLog----init32--isNeedExposure-----:")
                    .append(isNeedExposure);
            // The flag defaults to "0" and is switched to "1" before the events are built, so this
            // branch runs at most once for the stored flag, whatever happens after it.
            if (StringUtils.equals("0", isNeedExposure)) {
                VSPUtils.getInstance().putString(EXPOSURE_KEY_52_4, "1");
                // exposure events are reported only once
                properties = new JSONObject();
                // parseInt needs a numeric group such as "5245"; a non-numeric value throws here
                // and is recorded by the catch below with stage "setUserKey".
                properties.put("waynum", Integer.parseInt(abKey));
                GlDataManager.thinking.theventTracking("s_sdk_ab_live", properties);

                JSONObject hseventProperties = new JSONObject();
                hseventProperties.put("s_lite_way_num", abKey);
                GlDataManager.PrisaVan.hseventTracking("s_appway_ablive", hseventProperties);
            }

        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new JsonBuilder()
                            .put("s_catch_msg", e.toString())
                            .put("s_stage", "setUserKey")
                            .put("s_catch_code", "6130")
                            .builder());
        }
    }

    public void report(Context context) {
        boolean isLiteTargetUserCheck = LiteStatusManager.liteConditionCheck(context);
        if (isLiteTargetUserCheck) {
            String tempAbWayKey = VSPUtils.getInstance().getMMKV().getString(LiteABTestHelper.OPT_AB_KEY, null);
            // A missing or empty stored group skips all reporting.
            if (!TextUtils.isEmpty(tempAbWayKey)) {
                setUserKey(tempAbWayKey);
            }
        }
    }
}
