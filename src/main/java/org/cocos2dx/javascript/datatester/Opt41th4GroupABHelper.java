/*
 * Reads the "s_opt_41" experiment, saves its way number locally, reports it once as the sdkwaynum
 * user property, and tags request headers with the shared "s_opt_public" string.
 * getConfigFromDataTester is the entry point. It stores the way number and reports it until the
 * VSPUtils exposure flag reads "1". It then calls updateHeaderInfoC, which feeds setOptPublicStr.
 * The header string and isExposure are static, so every caller shares them.
 */
package org.cocos2dx.javascript.datatester;

import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Opt41th4GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_41 = "s_opt_41";
    private static final String EXPOSURE_KEY_41_3 = "isExposure_41_3";
    private static final String OPT_WAY_41_3 = "opt_way_41_3";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static boolean isExposure;

    private static final String Galaxy_Z_Flip = "SM-F7";
    private static final String Galaxy_Z_Fold = "SM-F9";

    private static final String WEB_VERSION_133 = "6478133";
    private static final String WEB_VERSION_134 = "6478134";
    private static final String WEB_VERSION_135 = "6478135";

    /**
     * Holds each letter once and starts empty; it lives for the whole process, so the header value
     * grows across calls.
     */
    private static String optPublicStr = "";
    private static String optWayNum = "";

    private Opt41th4GroupABHelper() {
    }

    /**
     * The holder idiom builds the instance when InstanceHolder is first touched, and JVM class
     * initialization makes that happen once even across threads.
     */
    public static Opt41th4GroupABHelper getInstance() {
        return Opt41th4GroupABHelper.InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static final Opt41th4GroupABHelper INSTANCE = new Opt41th4GroupABHelper();

        static Opt41th4GroupABHelper get() {
            return INSTANCE;
        }
    }

    private boolean isDeviceMatch(String webView) {
        String device = Build.MODEL;
        if (device.contains(Galaxy_Z_Fold) || device.contains(Galaxy_Z_Flip)) {
            if (webView.contains(WEB_VERSION_134) || webView.contains(WEB_VERSION_133)
                    || webView.contains(WEB_VERSION_135)) {
                return true;
            }
        }
        return false;
    }

    public void getConfigFromDataTester() {
        // When the inherited isP5 flag is set, uploadP5WayNum handles the way number and none of
        // the steps below run.
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            final JSONObject abtest = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_41);
            if (abtest.has(OPT_WAY_NUM)) {
                final String way = abtest.getString(OPT_WAY_NUM);
                // This is written before the empty check, so an empty way number still overwrites
                // the one saved earlier.
                VSPUtils.getInstance().putString(OPT_WAY_41_3, way);
                if (!StringUtils.equals("", way)) {
                    String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_41_3, "0");
                    // The flag defaults to "0", so a fresh install reports the way number; once it
                    // is "1", later runs skip the report.
                    if (StringUtils.equals("0", isNeedExposure)) {
                        try {
                            // The brackets turn a comma list into array elements, e.g. way
                            // "4101,4102" becomes a two-element array. A parse failure only skips
                            // the report; the exposure step below still runs.
                            JSONArray jsonArray = new JSONArray("[" + way + "]");
                            JSONObject sdkWayNumProperty = new JSONObject();
                            sdkWayNumProperty.put("sdkwaynum", jsonArray);
                            GlDataManager.thinking.user_uniqAppend(sdkWayNumProperty);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //用户属性曝光ok
                        final JSONObject exposureConfig = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_41);
                        if (exposureConfig.has(OPT_WAY_NUM)) {
                            VSPUtils.getInstance().putString(EXPOSURE_KEY_41_3, "1");
                        }
                    }
                }
                //下面的方法会在header的头信息中添加Opt公共字段
                updateHeaderInfoC();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_41;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return "opt_way_num";
    }

    @Override
    public void setOptPublicStr(String str) {
        // The first call stores str as it is; later calls append it only if it is not already a
        // substring. For example, "Z" then "D" gives "ZD", and a repeated "Z" leaves "ZD".
        try {
            HashMap<String, Object> map = new HashMap<>();
            if (TextUtils.isEmpty(optPublicStr)) {
                optPublicStr = str;
            } else {
                if (!optPublicStr.contains(str)) {
                    optPublicStr = optPublicStr + str;
                }
            }
            // The whole accumulated string, not just str, goes to setHeaderInfo; any Throwable
            // here is swallowed.
            map.put("s_opt_public", optPublicStr);
            DataTesterHelper.setHeaderInfo(map);
        } catch (Throwable e) {
        }
    }

    //下面的方法会在header的头信息中添加Opt公共字段
    public void updateHeaderInfoC() {
        // The "Z" tag is requested only while isExposure is true.
        if (isExposure) {
            setOptPublicStr("Z");
        }
    }


    public boolean checkDestroyWeb() {
        return false;
    }
}
