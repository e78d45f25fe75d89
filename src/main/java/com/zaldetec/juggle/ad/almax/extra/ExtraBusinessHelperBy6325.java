/*
 * Reads the "replace" block of experiment 6325 into three static strings and reports whether the
 * stored rpAbtest names the gam group. The statics persist across calls, so the result reflects
 * the latest value ever parsed.
 */
package com.zaldetec.juggle.ad.almax.extra;

import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraBusinessHelperBy6325 extends ExtraBusinessHelperByBase {


    /**
     * Empty until parsed. Each field keeps its last value when a later config omits its key.
     */
    public static String rpAbtest = "";
    public static String rpBannerUnit = "";
    public static String rpSelectiveIds = "";

    //解析6325的replace配置，返回是否为gam分组
    public static boolean isChangeAdInfoBy6325Extra(JSONObject json) throws JSONException {
        // A null json or a missing section skips parsing but still reaches the check below, which
        // uses earlier stored values.
        if(json != null && json.has("extra_business_abtest_6325")){
            // getJSONObject throws JSONException when the section or "replace" is not an object;
            // this method declares it to callers instead of catching it.
            JSONObject extraBusinessBy6325Json = json.getJSONObject("extra_business_abtest_6325");
            if (extraBusinessBy6325Json.has("replace")) {
                JSONObject replaceByBannerJson = extraBusinessBy6325Json.getJSONObject("replace");

                if (replaceByBannerJson.has("rp_abtest")) {
                    rpAbtest = replaceByBannerJson.optString("rp_abtest");
                }
                if (replaceByBannerJson.has("rp_banner_unit")) {
                    rpBannerUnit = replaceByBannerJson.optString("rp_banner_unit");
                }
                if (replaceByBannerJson.has("rp_selective_ids")) {
                    rpSelectiveIds = replaceByBannerJson.optString("rp_selective_ids");
                }
            }
        }


        // Compares the static field, so a call with null json still returns true if an earlier
        // call stored the gam value.
        if (StringUtils.equals(ExtraBusinessHelperBy6325.rpAbtest, "bx6325rp_bx6325gam")) {
            return true;
        }
        return false;
    }

}
