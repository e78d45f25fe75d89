/*
 * Wraps a batch of stored records in one JSON object under short keys, adding device, app and
 * timing fields, for HttpUploader to send.
 */
package apm.upload;

import android.os.Build;

import app.task.ApmManager;

import apmutil.ApmLogger;
import apmutil.MemoryUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadDataFormatter {
    public static JSONObject toJson(List<String> recordList) {
        JSONObject json = new JSONObject();
        try {
            // 设备信息
            json.put("sid", ApmManager.getInstance().getAppInfo().sid);
            json.put("m", Build.MODEL);//型号
            json.put("mf", Build.MANUFACTURER); //品牌
            json.put("s", Build.VERSION.SDK_INT);  //api级别
            json.put("rv", Build.VERSION.RELEASE); //系统版本

            json.put("mem_t", MemoryUtils.getTotalMemory(ApmManager.getContext()));

            // app 信息
            json.put("appv", ApmManager.getInstance().getAppInfo().appVersion); //app版本号
            json.put("apmid", ApmManager.getInstance().getAppInfo().apmId);
            json.put("appname", ApmManager.getInstance().getAppInfo().appName); //app名字
            json.put("apmver", "1.4.8");//sdk版本

            // 上报时间
            json.put("t", System.currentTimeMillis()); //上报时间

            json.put("abtest_id", ApmManager.getInstance().getAppInfo().abtestId);

            // Each record string becomes one array element as a string, not as parsed JSON.
            json.put("apm_content", new JSONArray(recordList));
            json.put("install_t", ApmManager.getInstance().getInstallInfo().getInstallTime());
        } catch (Exception e) {
            // Any exception is logged and the object is still returned, holding only the keys put
            // before the failure, so callers may get a partial payload rather than null.
            ApmLogger.d("AthenaAPM_debug","UploadDataFormatter", "parseDataToJson error:" + e.toString());
        }
        return json;
    }
}
