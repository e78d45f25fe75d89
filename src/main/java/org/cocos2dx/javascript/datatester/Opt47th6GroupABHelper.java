/*
 * Decides from a stored A/B way number whether shouldExit returns true, and reports that number to
 * analytics. getConfigFromDataTester only saves opt_way_num from the s_opt_47_6 config under
 * opt_way_47_6 in VSPUtils. shouldExit reads that value back, appends it to the user's sdk_way_num
 * list until the exposure flag is set, and answers true only for 4752. So shouldExit can only
 * return true after a fetch has stored a way number.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Opt47th6GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_47 = "s_opt_47_6";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String OPT_WAY_47_6 = "opt_way_47_6";
    private static final String EXPOSURE_KEY_47_6 = "isExposure_47_6";



    private Opt47th6GroupABHelper() {
    }

    private static class InstanceHolder {
        private static final Opt47th6GroupABHelper instance = new Opt47th6GroupABHelper();
    }

    public static Opt47th6GroupABHelper getInstance() {
        return InstanceHolder.instance;
    }

    public boolean shouldExit() {
        String wayNum = VSPUtils.getInstance().getString(OPT_WAY_47_6, "");
        if (!StringUtils.equals("", wayNum)) {
            try {
                String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_47_6, "0");
                if (StringUtils.equals("0", isNeedExposure)) {
                    // A stored 4752 becomes the text [4752], which parses as a one-element array,
                    // so the appended object is {"sdk_way_num":[4752]}.
                    String userIDArray = "[" + wayNum + "]";
                    JSONArray userArray = new JSONArray(userIDArray);
                    JSONObject jsonId = new JSONObject();
                    jsonId.put("sdk_way_num", userArray);
                    GlDataManager.thinking.user_uniqAppend(jsonId);
                    // The flag turns to 1 only when this second lookup also holds opt_way_num.
                    // Until then every call to shouldExit appends again.
                    JSONObject jsonObject = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_47);
                    if (jsonObject.has(OPT_WAY_NUM)) {
                        VSPUtils.getInstance().putString(EXPOSURE_KEY_47_6, "1");
                    }
                }
                if (wayNum.equals("4752")) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }
    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_47;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    public void getConfigFromDataTester() {
        // In the isP5 case only uploadP5WayNum runs, and no way number is stored.
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_47);
            // A missing key leaves any earlier stored value in place, and exceptions are dropped.
            if (jsonObject.has(OPT_WAY_NUM)) {
                String wayNum = jsonObject.getString(OPT_WAY_NUM);
                VSPUtils.getInstance().putString(OPT_WAY_47_6, wayNum);
            }
        } catch (Exception ignored) {
        }
    }

}
