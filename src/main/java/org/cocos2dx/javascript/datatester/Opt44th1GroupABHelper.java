/*
 * Caches the group id of one A/B experiment and reports its exposure once the hit is confirmed.
 * getConfigFromDataTester stores the id and sends the sdk_way_num report. getOptWayNum serves the
 * id from a static cache or from storage. The first non-empty read sets isExposure, so
 * updateHeaderInfoZ can add "Z". setOptPublicStr builds the s_opt_public header from distinct
 * letters and sends it through DataTesterHelper.setHeaderInfo.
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

public class Opt44th1GroupABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_41 = "s_opt_44_1";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String EXPOSURE_KEY_44_1 = "isExposure_44_1";
    private static final String OPT_WAY_44_1 = "opt_way_44_1";
    /**
     * Process-wide cache. Once non-empty it is returned without reading storage again.
     */
    private static String optWayNum = "";
    /**
     * Letters this class has already sent in the s_opt_public header. Only new ones are appended.
     */
    private static String optPublicStr = "";
    private static boolean isExposure = false;


    private Opt44th1GroupABHelper() {
        super();
    }

    private static class Opt44th1GroupABHelperHolder {
        private static final Opt44th1GroupABHelper INSTANCE = new Opt44th1GroupABHelper();

        static Opt44th1GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt44th1GroupABHelper getInstance() {
        return Opt44th1GroupABHelperHolder.get();
    }

    public void getConfigFromDataTester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        // Any exception here is swallowed, leaving whatever was already stored.
        try {
            JSONObject result = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_41);

            if (result.has(OPT_WAY_NUM)) {
                String groupId = result.getString(OPT_WAY_NUM);
                // Stored even when empty, so an empty config value overwrites an earlier id.
                VSPUtils.getInstance().putString(OPT_WAY_44_1, groupId);
                if (!StringUtils.equals("", groupId)) {
                    String isExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_44_1, "0");
                    if (StringUtils.equals("0", isExposure)) {//未上报过曝光时才上报
                        try {
                            // The id is parsed as JSON text, so "123" becomes the number 123. An
                            // id that is not valid JSON throws and is caught just below, and the
                            // hit check still runs.
                            JSONArray arr = new JSONArray("[" + groupId + "]");
                            JSONObject aa = new JSONObject();
                            aa.put("sdk_way_num", arr);
                            GlDataManager.thinking.user_uniqAppend(aa);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The flag is set only when this second lookup has the way key. Otherwise
                        // the report is sent again on the next call.
                        JSONObject ret = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_41);
                        if (ret.has(OPT_WAY_NUM)) { //实验命中则标记已曝光
                            VSPUtils.getInstance().putString(EXPOSURE_KEY_44_1, "1");
                        }
                    }
                }
                // Has effect only after getOptWayNum has set isExposure.
                updateHeaderInfoZ();
            }

        } catch (Exception e) {
        }

    }

    /**
     * 返回缓存的实验分组id
     *
     * @return
     */
    public String getOptWayNum() {
        // An empty cache is not remembered, so every call with no stored id reads storage again.
        if(!TextUtils.isEmpty(optWayNum)){
            return optWayNum;
        }

        optWayNum = VSPUtils.getInstance().getString(OPT_WAY_44_1, "");
        if (!StringUtils.equals("", optWayNum)) {
            StringBuilder sb = new StringBuilder();
            sb.append("--checkInterceptAD-----:").append(optWayNum);

            // Only here is isExposure set, so "Z" is added only after a non-empty stored id has
            // been read.
            isExposure = true;
            updateHeaderInfoZ();
        }

        return optWayNum;
    }


    public void updateHeaderInfoZ() {
        if (isExposure) {
            setOptPublicStr("Z");
        }
    }


    @Override
    public void setOptPublicStr(String optPublicStr) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Example: empty plus "Z" gives "Z", a second "Z" leaves it unchanged, and "D" would
            // give "ZD". The test is by substring, so a value already inside the string is not
            // added twice.
            if(TextUtils.isEmpty(Opt44th1GroupABHelper.optPublicStr)){
                Opt44th1GroupABHelper.optPublicStr = optPublicStr;
            }else {
                if(!Opt44th1GroupABHelper.optPublicStr.contains(optPublicStr)){
                    Opt44th1GroupABHelper.optPublicStr = Opt44th1GroupABHelper.optPublicStr + optPublicStr;
                }
            }

            map.put("s_opt_public", Opt44th1GroupABHelper.optPublicStr);
            // The whole accumulated string is sent each time, not just the new letter.
            DataTesterHelper.setHeaderInfo(map);
        } catch (Throwable e) {
        }
    }


    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_41;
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
