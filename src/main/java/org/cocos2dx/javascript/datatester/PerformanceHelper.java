/*
 * Holds static state for the base "s_opt" experiment and for the header string that all helpers
 * feed. getConfigFromDatatester stores the assigned number under "opt_way_num_5040" and, the first
 * time, appends it to sdk_way_num. For layer type "p5" it then appends the layertype property;
 * otherwise it requests the exposure config and applies the stored number through
 * configByLocalStore. updateHeaderInfo adds "A" if configByLocalStore set isExposureA.
 * setOptPublicStr merges the letters into one de-duplicated string and sends it as the
 * "s_opt_public" header.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceHelper {
    public static boolean isCheckTimes = false;
    public static int checkType = 0;
    public static boolean isLowDeviceANR1 = false;
    public static boolean isLowDeviceRam1_2 = false;
    public static String isNeedExposure;
    public static boolean isExposure = false;
    public static boolean isExposureA = false;
    /**
     * Collects single letters in the order they arrive, e.g. "A" then "C" gives "AC".
     */
    public static String optPublicStr = "";

    /**
     * Defaults to 15000; configByLocalStore raises it to 25000 for way number "4122".
     */
    public static long defaultInitTimes = 13 * 1000 + 2 * 1000;

    public static void  getConfigFromDatatester(){

        try {
            JSONObject layerObject = DataTesterHelper.getAbTestConfigAll("s_opt");
            if(layerObject.has("opt_way_num")) {
                String optWayNum = layerObject.getString("opt_way_num");
                // Stored even when empty, so it replaces any earlier number.
                VSPUtils.getInstance().putString("opt_way_num_5040", optWayNum);

                if (!StringUtils.equals("", optWayNum)) {
                    String isNeedExposure_5040 = VSPUtils.getInstance().getString("isNeedExposure_5040", "0");
                    Log.i("AptLog","----init--isNeedExposure-----:" + isNeedExposure_5040);
                    // On the p5 branch below the flag is never set to "1", so on that branch the
                    // property append repeats on every call.
                    if (StringUtils.equals("0", isNeedExposure_5040)) {
                        try {
                            // The brackets make a JSON array, e.g. "4122" becomes [4122]. A
                            // JSONException only skips this append.
                            JSONArray propertiesJsonObject = new JSONArray("[" + optWayNum + "]");
                            JSONObject eventProperties = new JSONObject();
                            eventProperties.put("sdk_way_num", propertiesJsonObject);
                            GlDataManager.thinking.user_uniqAppend(eventProperties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (StringUtils.equals(DemokApplication.layerType, "p5")) {
                            GlDataManager.thinking.user_uniqAppend(new JsonBuilder().put("layertype_0626_optY", optWayNum).builder());
                        } else {
                            layerObject = DataTesterHelper.getAbTestConfig("s_opt");
                            Log.i("AptLog", "----init--getAbTestConfig-----:" + layerObject);
                            // The flag is set only if the fetched config has the key, so otherwise
                            // this branch runs again on the next call.
                            if (layerObject.has("opt_way_num")) {
                                VSPUtils.getInstance().putString("isNeedExposure_5040", "1");
                            }

                            // Within this method, it is reached only on the non-p5 branch that has
                            // not yet recorded exposure.
                            configByLocalStore();

                        }
                    }
                }
                // Runs for every number found, but adds "A" only if isExposureA was already set.
                updateHeaderInfo();
            }
            Log.i("AptLog","----init---->:" + layerObject);
        } catch (Exception e) {

        }
    }

    public static void configByLocalStore(){
        String optWayNum = VSPUtils.getInstance().getString("opt_way_num_5040", "");
        if (!StringUtils.equals("", optWayNum)) {
            Log.i("AptLog","----init--configByLocalStore-----:" + optWayNum);
            // Only "4122" changes the value. Any other non-empty number keeps the 15000 default
            // but still sets isExposureA.
            switch (optWayNum) {
                case "4122":
                    defaultInitTimes = 23 * 1000 + 2 * 1000;
                    break;
            }

            isExposureA = true;
            Log.i("AptLog","----init--configByLocalStore-----:" + optWayNum);

            Log.i("AptLog","----init--defaultInitTimes-----:" + defaultInitTimes);
        }
    }

    public static void updateHeaderInfo() {
        if (isExposureA) {
            setOptPublicStr("A");
        }
    }

    /**
     * Checks this class's own isExposure, which is a separate field from
     * Performance43th3Helper.isExposure.
     */
    public static void updateHeaderInfoB() {
        if (isExposure) {
            setOptPublicStr("B");
        }
    }

    public static void setOptPublicStr(String optPublicStr_real) {

        try {
            HashMap<String, Object> kv = new HashMap<>();

            // Example: "" with "A" gives "A", then "B" gives "AB", then "A" again leaves "AB".
            if (TextUtils.isEmpty(optPublicStr)) {
                optPublicStr = optPublicStr_real;
            } else {
                if (optPublicStr.contains(optPublicStr_real)) {//去重
                } else {
                    optPublicStr += optPublicStr_real;
                }
            }

            kv.put("s_opt_public", optPublicStr);

            // The full merged string is sent each time, not just the new letter. A Throwable here
            // is swallowed after optPublicStr has already been updated.
            DataTesterHelper.setHeaderInfo(kv);
        }catch (Throwable e){
        }
        //A：方案号上传成功
        //B：方案号曝光成功
        //C：用户弹窗处干预情况上传
    }

}
