/*
 * Fills three static strings from the nested replace section and reports whether the stored AB
 * code equals the one enabled value. Absent sections or keys keep earlier values. Unlike the
 * sibling parsers, it neither calls parseExtra nor catches errors.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the replace section of extra_business_abtest_6325: the replace AB test code,
 * the banner unit and the selective ids.
 */
public class ReplaceBannerConfig extends AbtestConfig {

    public static String replaceAbtest = "";
    public static String replaceBannerUnit = "";
    public static String replaceSelectiveIds = "";

    /**
     * A section that is present but is not a JSON object makes getJSONObject throw JSONException
     * out to the caller.
     */
    public static boolean parseReplaceConfig(JSONObject extraObj) throws JSONException {
        if (extraObj != null && extraObj.has("extra_business_abtest_6325")) {
            JSONObject extraBusiness = extraObj.getJSONObject("extra_business_abtest_6325");
            if (extraBusiness.has("replace")) {
                JSONObject replaceObj = extraBusiness.getJSONObject("replace");
                if (replaceObj.has("rp_abtest")) {
                    replaceAbtest = replaceObj.optString("rp_abtest");
                }
                if (replaceObj.has("rp_banner_unit")) {
                    replaceBannerUnit = replaceObj.optString("rp_banner_unit");
                }
                if (replaceObj.has("rp_selective_ids")) {
                    replaceSelectiveIds = replaceObj.optString("rp_selective_ids");
                }
            }
        }
        // The result reads the stored field, not this call's input: after one call sets
        // "bx6325rp_bx6325gam", a later call with null still returns true.
        return StringUtils.isEqual(replaceAbtest, "bx6325rp_bx6325gam");
    }
}
