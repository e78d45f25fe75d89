/*
 * Decides, for one A/B experiment, whether a webview client crash should be caught, and reports
 * its exposure. getConfigFromDataTester stores the group id from remote config.
 * checkCatchWebViewClientCrash needs only an ad to be showing. It then reports sdk_way_num until a
 * hit is confirmed, updates the header and returns true only for group 4602. isExposure is set
 * after the header update, so "Z" is added from the second qualifying call on.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Opt46th1GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_46 = "s_opt_46_1";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String EXPOSURE_KEY_46_1 = "isExposure_46_1";
    private static final String OPT_WAY_46_1 = "opt_way_46_1";

    /**
     * Stays false until the first checkCatchWebViewClientCrash call that reaches the exposure
     * step.
     */
    private static boolean isExposure = false;
    /**
     * Letters this class has sent in the s_opt_public header, separate from the other helpers.
     */
    private static String optPublicStr = "";

    private Opt46th1GroupABHelper() {
        super();
    }

    private static class Opt46th1GroupABHelperHolder {
        private static final Opt46th1GroupABHelper INSTANCE = new Opt46th1GroupABHelper();

        static Opt46th1GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt46th1GroupABHelper getInstance() {
        return Opt46th1GroupABHelperHolder.get();
    }

    /**
     * 广告展示中且分组为4602时返回true，首次时上报曝光
     * @return
     */
    public boolean checkCatchWebViewClientCrash() {
        // No check of s_optimize_userwaynum here, unlike checkInterceptAD in
        // Opt45th4GroupABHelper.
        if(AppActivity.isADShow){
            String optWayStr = VSPUtils.getInstance().getString(OPT_WAY_46_1, "");
            if (!StringUtils.equals("", optWayStr)) {
                try {
                    String exposureFlag = VSPUtils.getInstance().getString(EXPOSURE_KEY_46_1, "0");
                    if (StringUtils.equals("0", exposureFlag)) {//未上报过曝光时才上报
                        // A non-JSON id throws and is caught below, skipping the flag, the header
                        // and the true result.
                        JSONArray arr = new JSONArray("[" + optWayStr + "]");
                        JSONObject aa = new JSONObject();
                        aa.put("sdk_way_num", arr);
                        GlDataManager.thinking.user_uniqAppend(aa);
                        // The flag is set only when this lookup has the way key, so the report
                        // repeats until then.
                        JSONObject ret = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_46);
                        if (ret.has(OPT_WAY_NUM)) { //实验命中则标记已曝光
                            VSPUtils.getInstance().putString(EXPOSURE_KEY_46_1, "1");
                        }
                    }
                    // Runs before isExposure is set below, so it adds nothing on the first pass in
                    // a process.
                    updateHeaderInfoC();
                    if (!StringUtils.equals("", optWayStr)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("--checkInterceptAD-----:").append(optWayStr);

                        isExposure = true;

                        // Exact match. Any other non-empty id returns false after reporting.
                        if(optWayStr.equals("4602")){
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


        return false;
    }


    public void getConfigFromDataTester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            JSONObject result = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_46);
            // An absent key leaves an earlier stored id in place.
            if (result.has(OPT_WAY_NUM)) {
                String groupId = result.getString(OPT_WAY_NUM);
                VSPUtils.getInstance().putString(OPT_WAY_46_1, groupId);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void setOptPublicStr(String optPublicStr) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Example: empty plus "Z" gives "Z". Repeats are dropped by the substring test, so the
            // string only grows with new letters.
            if(TextUtils.isEmpty(Opt46th1GroupABHelper.optPublicStr)){
                Opt46th1GroupABHelper.optPublicStr = optPublicStr;
            }else {
                if(!Opt46th1GroupABHelper.optPublicStr.contains(optPublicStr)){
                    Opt46th1GroupABHelper.optPublicStr = Opt46th1GroupABHelper.optPublicStr + optPublicStr;
                }
            }

            map.put("s_opt_public", Opt46th1GroupABHelper.optPublicStr);
            // Sends the whole accumulated string each time.
            DataTesterHelper.setHeaderInfo(map);
        } catch (Throwable e) {
        }
    }

    public void updateHeaderInfoC() {
        if (isExposure) {
            // Same letter as the other helpers, but only in this class's own string.
            setOptPublicStr("Z");
        }
    }




    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_46;
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

}
