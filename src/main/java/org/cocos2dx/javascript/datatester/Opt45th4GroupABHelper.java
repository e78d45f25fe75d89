/*
 * Decides whether to intercept an ad for one A/B experiment and reports its exposure.
 * getConfigFromDataTester stores the group id from remote config. checkInterceptAD needs
 * AppActivity state to allow it and an ad to be showing. It then reports sdk_way_num until a hit
 * is confirmed, updates the header and returns true only for group 4532. The static isExposure
 * flag is set inside checkInterceptAD after the header update, so the "Z" header appears from the
 * second qualifying call on.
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

public class Opt45th4GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_45 = "s_opt_45_4";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String EXPOSURE_KEY_45_4 = "isExposure_45_4";
    private static final String OPT_WAY_45_4 = "opt_way_45_4";

    /**
     * Stays false until the first checkInterceptAD call that reaches the exposure step.
     */
    private static boolean isExposure = false;
    /**
     * Letters this class has sent in the s_opt_public header, kept apart from the other helpers'
     * strings.
     */
    private static String optPublicStr = "";

    private Opt45th4GroupABHelper() {
        super();
    }

    private static class Opt45th4GroupABHelperHolder {
        private static final Opt45th4GroupABHelper INSTANCE = new Opt45th4GroupABHelper();

        static Opt45th4GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt45th4GroupABHelper getInstance() {
        return Opt45th4GroupABHelperHolder.get();
    }

    /**
     * 广告展示中且分组为4532时返回true，首次时上报曝光
     * @return
     */
    public boolean checkInterceptAD() {
        // The constant is on the left, so a null value also passes this check.
        if (!"normal".equals(AppActivity.s_optimize_userwaynum)) {
            if(AppActivity.isADShow){
                String optWayStr = VSPUtils.getInstance().getString(OPT_WAY_45_4, "");
                if (!StringUtils.equals("", optWayStr)) {
                    try {
                        String exposureFlag = VSPUtils.getInstance().getString(EXPOSURE_KEY_45_4, "0");
                        if (StringUtils.equals("0", exposureFlag)) {//未上报过曝光时才上报
                            // A non-JSON id throws and is caught below, skipping the flag, the
                            // header and the true result.
                            JSONArray arr = new JSONArray("[" + optWayStr + "]");
                            JSONObject aa = new JSONObject();
                            aa.put("sdk_way_num", arr);
                            GlDataManager.thinking.user_uniqAppend(aa);
                            // The flag is set only when this lookup has the way key, so the report
                            // repeats until then.
                            JSONObject ret = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_45);
                            if (ret.has(OPT_WAY_NUM)) { //实验命中则标记已曝光
                                VSPUtils.getInstance().putString(EXPOSURE_KEY_45_4, "1");
                            }
                        }
                        // Called before isExposure is set below, so on the first pass in a process
                        // it adds nothing.
                        updateHeaderInfoC();
                        if (!StringUtils.equals("", optWayStr)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("--checkInterceptAD-----:").append(optWayStr);

                            isExposure = true;

                            // Only 4532 intercepts. Other non-empty ids still report and mark
                            // exposure.
                            if(optWayStr.equals("4532")){
                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
            JSONObject result = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_45);
            // Unlike Opt45th1GroupABHelper, an absent key leaves the stored id in place.
            if (result.has(OPT_WAY_NUM)) {
                String groupId = result.getString(OPT_WAY_NUM);
                VSPUtils.getInstance().putString(OPT_WAY_45_4, groupId);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void setOptPublicStr(String optPublicStr) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Example: empty plus "Z" gives "Z", and a later "Z" leaves it unchanged because of
            // the substring test.
            if(TextUtils.isEmpty(Opt45th4GroupABHelper.optPublicStr)){
                Opt45th4GroupABHelper.optPublicStr = optPublicStr;
            }else {
                if(!Opt45th4GroupABHelper.optPublicStr.contains(optPublicStr)){
                    Opt45th4GroupABHelper.optPublicStr = Opt45th4GroupABHelper.optPublicStr + optPublicStr;
                }
            }

            map.put("s_opt_public", Opt45th4GroupABHelper.optPublicStr);
            DataTesterHelper.setHeaderInfo(map);
        } catch (Throwable e) {
        }
    }

    public void updateHeaderInfoC() {
        if (isExposure) {
            // Uses the same letter as Opt44th1GroupABHelper, but in this class's own static
            // string.
            setOptPublicStr("Z");
        }
    }



    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_45;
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
