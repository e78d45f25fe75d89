/*
 * Copies up to three rp values from extra_business_abtest_6325.replace into static fields and
 * reports whether the stored abTestValue equals one fixed literal.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RpAbTestConfig extends AbtestConfig {
    public static String abTestValue = "";
    public static String bannerUnit = "";
    public static String selectiveIds = "";

    /**
     * Unlike the other parsers here, this one lets JSONException from getJSONObject propagate when
     * either nested key holds a non-object. A null extraObj just returns the stored result.
     */
    public static boolean parseRpAbTest(JSONObject extraObj) throws JSONException {
        if (extraObj != null && extraObj.has("extra_business_abtest_6325")) {
            JSONObject extraBusiness = extraObj.getJSONObject("extra_business_abtest_6325");
            if (extraBusiness.has("replace")) {
                JSONObject replaceObj = extraBusiness.getJSONObject("replace");
                if (replaceObj.has("rp_abtest")) {
                    // Example: a replace object holding only rp_abtest set to the literal returns
                    // true and leaves bannerUnit and selectiveIds as they were.
                    abTestValue = replaceObj.optString("rp_abtest");
                }
                if (replaceObj.has("rp_banner_unit")) {
                    bannerUnit = replaceObj.optString("rp_banner_unit");
                }
                if (replaceObj.has("rp_selective_ids")) {
                    selectiveIds = replaceObj.optString("rp_selective_ids");
                }
            }
        }
        // 未解析到新配置时沿用上次保存的值
        return StringUtils.isEqual(abTestValue, "bx6325rp_bx6325gam");
    }
}
