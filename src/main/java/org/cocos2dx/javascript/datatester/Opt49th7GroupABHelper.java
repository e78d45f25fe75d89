/*
 * Handles the s_opt_49_7 experiment in the same way as its sibling helpers, but with its own
 * storage keys and static state. getConfigFromDataTester saves opt_way_num under opt_way_49_7 and
 * reports it while the exposure flag is 0. shouldCacheNetInfo loads the stored value through
 * initOptWayNum. Only a non-empty stored value sets isExposure, which lets updateHeaderInfoZ add Z
 * to this class's own optPublicStr and send it as s_opt_public. So the order is: a fetch stores
 * the way number, and a later initOptWayNum enables the header.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class Opt49th7GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_49 = "s_opt_49_7";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String OPT_WAY_49_7  = "opt_way_49_7" ;
    private static final String EXPOSURE_KEY_49_7 = "isExposure_49_7";
    /**
     * Limits initOptWayNum to one read. The static optWayNum then stays at that first reading for
     * the rest of the process.
     */
    private boolean mHasInit = false;
    private static  String optWayNum ;



    private Opt49th7GroupABHelper() {
    }

    private static class InstanceHolder {
        private static final Opt49th7GroupABHelper instance = new Opt49th7GroupABHelper();
    }

    public static Opt49th7GroupABHelper getInstance() {
        return Opt49th7GroupABHelper.InstanceHolder.instance;
    }

    private static boolean isExposure;


    public void getConfigFromDataTester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_49);
            if (jsonObject.has(OPT_WAY_NUM)) {
                String wayNum = jsonObject.getString(OPT_WAY_NUM);
                VSPUtils.getInstance().putString(OPT_WAY_49_7, wayNum);
                // An empty way number is still saved, overwriting any earlier value. The exposure
                // and header steps are skipped in that case.
                if (!TextUtils.isEmpty(wayNum)) {
                    String isNeedExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_49_7, "0");
                    if (StringUtils.equals("0", isNeedExposure)) {
                        // For example 4962 gives [4962], so the appended object is
                        // {"sdk_way_num":[4962]}.
                        String userIDArray = "[" + wayNum + "]";
                        JSONArray userArray = new JSONArray(userIDArray);
                        JSONObject jsonId = new JSONObject();
                        jsonId.put("sdk_way_num", userArray);
                        GlDataManager.thinking.user_uniqAppend(jsonId);
                        // Only when this second lookup holds opt_way_num is the flag set to 1.
                        // Otherwise the next fetch appends again.
                        JSONObject exposureConfig = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_49);
                        if (exposureConfig.has(OPT_WAY_NUM)) {
                            VSPUtils.getInstance().putString(EXPOSURE_KEY_49_7, "1");
                        }
                    }
                    // This has no effect unless initOptWayNum already set isExposure earlier in
                    // this process.
                    updateHeaderInfoZ();
                }
            }
        } catch (Exception ignored) {
        }
    }


    public boolean shouldCacheNetInfo(){
        // Returns false without an ad showing, before any stored value is read. Otherwise only a
        // stored 4962 gives true.
        if (!AppActivity.isADShow){
            return false;
        }
        initOptWayNum();
        return "4962".equals(optWayNum);
    }
    private String initOptWayNum() {
        if (mHasInit) {
            return optWayNum;
        }
        mHasInit = true;
        optWayNum = VSPUtils.getInstance().getString(OPT_WAY_49_7 , "");
        if (!TextUtils.isEmpty(optWayNum)){
            isExposure = true;
            updateHeaderInfoZ();
        }
        return optWayNum;
    }

    private static String optPublicStr = "";

    @Override
    public void setOptPublicStr(String abSignal) {
        try {
            HashMap<String, Object> headers = new HashMap<>();
            // A signal already contained in the string is not added again. For example Z then Z
            // stays Z, and Z then Y gives ZY. Any exception, including from setHeaderInfo, is
            // swallowed.
            if (TextUtils.isEmpty(optPublicStr)) {
                optPublicStr = abSignal;
            } else if (!optPublicStr.contains(abSignal)) {
                optPublicStr = optPublicStr + abSignal;
            }
            headers.put("s_opt_public", optPublicStr);
            DataTesterHelper.setHeaderInfo(headers);
        } catch (Throwable ignored) {
        }
    }


    public void updateHeaderInfoZ(){
        if (isExposure) {
            setOptPublicStr("Z");
        }
    }


    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_49;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }
}
