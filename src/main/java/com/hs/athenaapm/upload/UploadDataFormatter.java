/*
 * Wraps a batch of stored log strings in one upload envelope: device model, manufacturer, SDK
 * level, release, total memory, app and APM identifiers from Manager's config, a fixed SDK version
 * string, a send timestamp, and the logs under apm_content.
 */
package com.hs.athenaapm.upload;

import android.os.Build;

import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.utils.DeviceUtils;
import com.hs.athenaapm.utils.LogX;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadDataFormatter {
    public final static String SUB_TAG = "UploadDataFormatter";

    public static JSONObject parseDataToJson(List<String> logList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", Manager.getInstance().getConfig().sid);
            jsonObject.put("m", Build.MODEL);
            jsonObject.put("mf", Build.MANUFACTURER);
            jsonObject.put("s", Build.VERSION.SDK_INT);
            jsonObject.put("rv", Build.VERSION.RELEASE);
            jsonObject.put("mem_t", DeviceUtils.getDeviceTotalMemory(Manager.getInstance().getContext()));
            jsonObject.put("appv", Manager.getInstance().getConfig().appVersion);
            jsonObject.put("apmid", Manager.getInstance().getConfig().apmId);
            jsonObject.put("appname", Manager.getInstance().getConfig().appName);
            jsonObject.put("apmver", "1.3.8");
            jsonObject.put("t", System.currentTimeMillis());
            jsonObject.put("abtest_id", Manager.getInstance().getConfig().abtestID);
            // Each list entry becomes a JSON string element, so records stored as JSON text are
            // sent as escaped strings, not nested objects.
            jsonObject.put("apm_content", new JSONArray(logList));
        } catch (Exception e) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "parseDataToJson error:" + e.toString());
        }
        return jsonObject;
    }
}
