/*
 * Keeps the group id of one A/B experiment in step with remote config and decides whether a
 * feature applies. getConfigFromDataTester stores the id when the config has it and clears it when
 * it does not. shouldReport reads that stored id, sends the sdk_way_num exposure until a hit is
 * confirmed, and returns true only for group 4502.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Opt45th1GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_45_1 = "s_opt_45_1";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String EXPOSURE_KEY_45_1 = "isExposure_45_1";
    private static final String OPT_WAY_45_1 = "opt_way_45_1";


    private Opt45th1GroupABHelper() {
        super();
    }

    private static class Opt45th1GroupABHelperHolder {
        private static final Opt45th1GroupABHelper INSTANCE = new Opt45th1GroupABHelper();

        static Opt45th1GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt45th1GroupABHelper getInstance() {
        return Opt45th1GroupABHelperHolder.get();
    }

    /**
     * 缓存实验分组id，配置中没有时清空已缓存的值
     */
    public void getConfigFromDataTester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        try {
            JSONObject result = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_45_1);
            // When the key is present its value is stored, even if empty.
            if (result.has(OPT_WAY_NUM)) {
                String groupId = result.getString(OPT_WAY_NUM);
                VSPUtils.getInstance().putString(OPT_WAY_45_1, groupId);
            }else {
                // When the key is absent a stored id is cleared, so shouldReport then returns
                // false.
                if(!TextUtils.isEmpty(VSPUtils.getInstance().getString(OPT_WAY_45_1, ""))){
                    // 清空置失效状态
                    VSPUtils.getInstance().putString(OPT_WAY_45_1, "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 首次时上报曝光，分组为4502时返回true
     */
    public boolean shouldReport() {
        String optWayStr = VSPUtils.getInstance().getString(OPT_WAY_45_1, "");
        if (!StringUtils.equals("", optWayStr)) {
            try {
                String isExposure = VSPUtils.getInstance().getString(EXPOSURE_KEY_45_1, "0");
                if (StringUtils.equals("0", isExposure)) {//未上报过曝光时才上报
                    // Parsing "[" + id + "]" turns an id like "4502" into a number. A non-JSON id
                    // throws and is caught below, which skips both the flag and the true result.
                    JSONArray arr = new JSONArray("[" + optWayStr + "]");
                    JSONObject aa = new JSONObject();
                    aa.put("sdk_way_num", arr);
                    GlDataManager.thinking.user_uniqAppend(aa);
                    // The flag is set only when this lookup has the way key, so the report repeats
                    // on later calls until then.
                    JSONObject ret = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_45_1);
                    if (ret.has(OPT_WAY_NUM)) { //实验命中则标记已曝光
                        VSPUtils.getInstance().putString(EXPOSURE_KEY_45_1, "1");
                    }
                }
                // Exact match. The exposure step runs for any non-empty id, not only 4502.
                if(optWayStr.equals("4502")){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_45_1;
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
