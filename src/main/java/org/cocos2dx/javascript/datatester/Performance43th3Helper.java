/*
 * Handles the "s_opt_36" experiment through a singleton that is created on first use.
 * getConfigFromDatatester reads the assigned way number from DataTesterHelper and stores it under
 * "opt_way_num_5016". The first time, it also appends the number as a user property and requests
 * the exposure config, then calls updateHeaderInfoB. configByLocalStore reads the stored number
 * back and, for "4322", switches on StartUp2Trace takeover. It is the only method here that sets
 * isExposure, so updateHeaderInfoB adds "B" to the header string only after configByLocalStore has
 * run with a non-empty stored number.
 */
package org.cocos2dx.javascript.datatester;

import android.util.Log;

import androidx.startup.StartUp2Trace;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance43th3Helper extends BaseABHelper {

    public static boolean isExposure = false;

    private Performance43th3Helper() {}

    public static Performance43th3Helper getInstance() {
        return Performance43th3HelperHolder.getInstance22();
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, which happens on
     * the first getInstance call, and class initialization ensures only one is made.
     */
    private static class Performance43th3HelperHolder {
        private static final Performance43th3Helper instance = new Performance43th3Helper();
        static Performance43th3Helper getInstance22() { return instance; }
    }

    /**
     * Static and filled only by configByLocalStore; an empty string means no number was stored.
     */
    public static String optWayNum = "";

    public void configByLocalStore(){
        optWayNum = VSPUtils.getInstance().getString("opt_way_num_5016", "");
        if (!StringUtils.equals("", optWayNum)) {
            Log.i("AptLog","----configByLocalStore-----:" + optWayNum);
            // Only "4322" changes behaviour; any other non-empty number skips the switch but still
            // reaches the isExposure step below.
            switch (optWayNum) {
                case "4322":
                    StartUp2Trace.setIsTakeover(true);
                    break;
            }

            isExposure = true;
            Log.i("AptLog","----setIsTakeover-----:" + optWayNum);
            Log.i("AptLog","------setIsTakeover-----:" + StartUp2Trace.isTakeover("com/applovin/sdk/AppLovinInitProvider.onCreate()Z"));
        }
    }



    @Override
    protected String getWayNumKey() {
        return "opt_way_num";
    }

    @Override
    protected String getABTestKey() {
        return "s_opt_36";
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    public void getConfigFromDatatester(){
        // With isP5 set, only the inherited uploadP5WayNum runs, and nothing is stored or reported
        // here.
        if (isP5) {//只做分流方案下发
            uploadP5WayNum();
        } else {//做分流方案下发与实验曝光上报动作
            try {
                JSONObject layerObject = DataTesterHelper.getAbTestConfigAll("s_opt_36");
                if(layerObject.has("opt_way_num")) {
                    String wayNum = layerObject.getString("opt_way_num");
                    // Stored even when empty, so an empty assignment replaces the earlier number
                    // and configByLocalStore then finds "".
                    VSPUtils.getInstance().putString("opt_way_num_5016", wayNum);

                    if (!StringUtils.equals("", wayNum)) {
                        String isNeedExposure_5016 = VSPUtils.getInstance().getString("isNeedExposure_5016", "0");
                        Log.i("AptLog","------isNeedExposure-----:" + isNeedExposure_5016);
                        // The flag defaults to "0". Once it is set to "1" below, later calls skip
                        // both the property append and the exposure fetch.
                        if (StringUtils.equals("0", isNeedExposure_5016)) {
                            try {
                                // The brackets turn the number into a JSON array, e.g. "4322"
                                // becomes [4322]. A JSONException only skips the append, and the
                                // exposure fetch still runs.
                                JSONArray propertiesJsonObject = new JSONArray("[" + wayNum + "]");
                                JSONObject eventProperties = new JSONObject();
                                eventProperties.put("sdk_way_num", propertiesJsonObject);
                                GlDataManager.thinking.user_uniqAppend(eventProperties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            layerObject = DataTesterHelper.getAbTestConfig("s_opt_36");
                            Log.i("AptLog","----init32--getAbTestConfig-----:" + layerObject);
                            // The flag is set only when the fetched config contains the key, so a
                            // fetch without it is tried again on the next call.
                            if(layerObject.has("opt_way_num")) {
                                VSPUtils.getInstance().putString("isNeedExposure_5016", "1");
                            }

                        }
                    }
                    // Called for every number that was found, empty included, but it has an effect
                    // only if isExposure is already true.
                    updateHeaderInfoB();

                }
            } catch (Exception e) {

            }
        }
    }

    public void updateHeaderInfoB() {
        if (isExposure) {
            setOptPublicStr("B");
        }
    }

}
