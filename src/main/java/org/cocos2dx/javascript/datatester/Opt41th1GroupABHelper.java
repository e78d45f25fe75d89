/*
 * Handles the s_opt_41 experiment: it saves the user's opt_way_num, reports it as the sdkwaynum
 * user property until an exposure flag is set, and maintains the s_opt_public header sent through
 * DataTesterHelper. getConfigFromDataTester stores the way number in VSPUtils and reports it while
 * the isExposure_41_0 flag is still "0". It sets that flag to "1" once a second config lookup
 * contains opt_way_num, then calls updateHeaderInfoC. setOptPublicStr accumulates markers into the
 * static optPublicStr without repeats and republishes the whole string as a header.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Opt41th1GroupABHelper extends BaseABHelper {

    //ab 模块key
    private static final String OPT_AB_KEY_41 = "s_opt_41";


    private static final String OPT_WAY_NUM = "opt_way_num";
    public static String optPublicStr = "";
    public static String optWayNum = "";

    private static final String OPT_WAY_41_0 = "opt_way_41_0";
    private static final String EXPOSURE_KEY_41_0 = "isExposure_41_0";
    public static boolean isExposure = false;

    // 特定webview版本号
    private static final String HIGH_ANR_WEB_VIEW_VER_CODE = "6478134";

    private String mCheckResult;

    private Opt41th1GroupABHelper() {

    }

    private static class InstanceHolder {
        private final static Opt41th1GroupABHelper instance = new Opt41th1GroupABHelper();

        public static Opt41th1GroupABHelper getInstanceHolder() {
            return Opt41th1GroupABHelper.InstanceHolder.instance;
        }
    }

    public static Opt41th1GroupABHelper getInstance() {
        return Opt41th1GroupABHelper.InstanceHolder.getInstanceHolder();
    }

    public void getConfigFromDataTester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            JSONObject openingJson = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_41);
            if (openingJson.has(OPT_WAY_NUM)) {
                // This local variable shadows the public static optWayNum, which this method
                // leaves unchanged. getString cannot fail for a missing key here, because has()
                // was checked first.
                String optWayNum = openingJson.getString(OPT_WAY_NUM);

                // Stored even when empty, overwriting any earlier way number.
                VSPUtils.getInstance().putString(OPT_WAY_41_0, optWayNum);
                if (!StringUtils.equals("", optWayNum)) {
                    // A missing flag reads as "0", so the first run reports. Once the flag is "1",
                    // later runs skip the report.
                    String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_41_0, "0");
                    if (StringUtils.equals("0", isNeedExposure)) {
                        try {
                            JSONArray vastConfig = new JSONArray("[" + optWayNum + "]");
                            JSONObject user_uniqAppend = new JSONObject();
                            user_uniqAppend.put("sdkwaynum", vastConfig);
                            GlDataManager.thinking.user_uniqAppend(user_uniqAppend);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject exposureConfig = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_41);
                        // The flag is set only if this second lookup contains opt_way_num;
                        // otherwise the property is reported again on the next call.
                        if (exposureConfig.has(OPT_WAY_NUM)) {
                            VSPUtils.getInstance().putString(EXPOSURE_KEY_41_0, "1");
                        }
                    }
                }

                // Runs whenever opt_way_num is present, even if its value is empty.
                updateHeaderInfoC();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void setOptPublicStr(String optPublicStr) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // For example, "" plus "Z" gives "Z", then "Y" gives "ZY", and a repeated "Z" leaves
            // "ZY". Repeats are detected with a substring test via contains.
            if (TextUtils.isEmpty(Opt41th1GroupABHelper.optPublicStr)) {
                Opt41th1GroupABHelper.optPublicStr = optPublicStr;
            } else if (!Opt41th1GroupABHelper.optPublicStr.contains(optPublicStr)) {
                Opt41th1GroupABHelper.optPublicStr += optPublicStr;
            }
            // Every call resends the whole accumulated string, not just the new marker. Any
            // Throwable is swallowed.
            map.put("s_opt_public", Opt41th1GroupABHelper.optPublicStr);
            DataTesterHelper.setHeaderInfo(map);

        } catch (Throwable e) {
        }
    }

    public void updateHeaderInfoC() {
        // Adds the "Z" marker only when the public static isExposure has been set to true; it
        // starts as false.
        if (isExposure) {
            setOptPublicStr("Z");
        }
    }

    public String checkCloseAdByWeb() {
        // Always returns an empty string.
        return "";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_41;
    }


    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }
}
