/*
 * Turns a server JSON config into eleven static boolean switches and a list of the keys that came
 * out enabled. parseDynamicConfig calls one private parser per key. Each parser checks that its
 * key is present, sets its field to true only when the value reads "1", and passes the result to
 * recordEnabledFeature. The fields are public and read through DynamicConfigFlags, and the list is
 * read by DynamicConfigReporter.reportEnabledConfig, so parsing must run before either one is
 * useful.
 */
package ad.state;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicConfigParser {

    /**
     * Like every flag here, this defaults to false and is written only when its key appears in a
     * parsed config.
     */
    public static boolean allowChangeAdunitAfterDay7;

    public static boolean allowSetInterstitialOneOrnAdunitByF95b;

    public static boolean allowSetInterstitialOrnAdunitByCae9;

    public static boolean allowSetRvOnePaAdunitByCaec;

    public static boolean allowSetInterstitialOneOrnAdunitBy318751;

    public static boolean allowSetInterstitialOrnAdunitBy9086;

    public static boolean allowSetRvOnePaAdunitBy41b0;
    public static boolean allowNewBaseLine;

    public static boolean isLoadBidder;

    public static boolean allowInterstitialSetOneOrnAdunit;

    public static boolean allowSetRvOnePaAdunit;

    /**
     * The list grows across calls and is never cleared, so parsing two configs that both enable a
     * key lists that key twice.
     */
    private static List<String> enabledFeatures = new ArrayList<>();

    /**
     * Only true flags with a non-empty name are added, and a false flag never removes an entry
     * added by an earlier parse.
     */
    protected static void recordEnabledFeature(boolean enabled, String featureName) {
        if (enabled && !TextUtils.isEmpty(featureName)) {
            enabledFeatures.add(featureName);
        }
    }

    /**
     * Returns the list itself, so callers see later additions, and any change they make alters
     * this shared state.
     */
    public static List<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    /**
     * Each parser has its own try/catch, so a bad value for one key does not stop the rest. A null
     * jsonObject likewise just leaves every flag unchanged.
     */
    public static void parseDynamicConfig(JSONObject jsonObject) {
        try {
            // The call order fixes the order of names in enabledFeatures, and so in the reported
            // list; the flags themselves are independent of each other.
            parseNewBaseLineSdk(jsonObject);
            parseLoadBidderSdk(jsonObject);
            parseSetInterstitialOneOrnAdunitSdk(jsonObject);
            parseSetRvOnePaAdunitSdk(jsonObject);
            parseChangeAdunitAfterDay7(jsonObject);
            parseSetInterstitialOneOrnAdunitByF95b(jsonObject);
            parseSetInterstitialOrnAdunitByCae9(jsonObject);
            parseSetInterstitialOneOrnAdunitBy318751(jsonObject);
            parseSetInterstitialOrnAdunitBy9086(jsonObject);
            parseSetRvOnePaAdunitBy41b0(jsonObject);
            parseSetRvOnePaAdunitByCaec(jsonObject);

        } catch (Exception ignored) {
        }

    }


    /**
     * Builds a text summary of all eleven flags, labelled with key-like names, in the order
     * listed.
     */
    public static void logConfigState() {
        new StringBuilder().append("DynamicConfigStrategyParseSdk{isAllowChangeADUnitdAfterDay7Case2=").append(allowChangeAdunitAfterDay7)
                .append(", isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41=").append(allowSetInterstitialOneOrnAdunitByF95b)
                .append(", isAllowSetInterstitailOrnAdunitBycae9f14ac117903d=").append(allowSetInterstitialOrnAdunitByCae9)
                .append(", isAllowSetRvOnePaAdunitBycaec355811e05cdd578=").append(allowSetRvOnePaAdunitByCaec)
                .append(", isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4=").append(allowSetInterstitialOneOrnAdunitBy318751)
                .append(", isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff=").append(allowSetInterstitialOrnAdunitBy9086)
                .append(", isAllowSetRvOnePaAdunitBy41b02a5baac82d68=").append(allowSetRvOnePaAdunitBy41b0)
                .append(", isAllowNewBaseLine=").append(allowNewBaseLine)
                .append(", isLoadBidder=").append(isLoadBidder)
                .append(", isAllowInterstitialSetOneOrnAdunit=").append(allowInterstitialSetOneOrnAdunit)
                .append(", isAllowSetRvOnePaAdunit=").append(allowSetRvOnePaAdunit).append('}');

    }

    private static void parseChangeAdunitAfterDay7(JSONObject jsonObject) {
        try {
            // An absent key returns early, so the field keeps whatever an earlier parse set rather
            // than falling back to false.
            if (!jsonObject.has("is_set_change_adunitd_after_day7_case2")) {
                return;
            }
            // Only the text "1" turns the switch on: "0", "true" and "yes" all yield false. A
            // numeric 1 in the JSON is coerced to "1" by getString and also turns it on.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_change_adunitd_after_day7_case2"));
            allowChangeAdunitAfterDay7 = enabled;
            // The JSON key, not the field name, is recorded, so the reported list contains raw
            // config keys.
            recordEnabledFeature(enabled, "is_set_change_adunitd_after_day7_case2");
        } catch (Exception ignored) {
        }

    }

    private static void parseSetInterstitialOneOrnAdunitBy318751(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_interstitail_oneorn_adunit_by_318751cf4db840b4")) {
                return;
            }
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_interstitail_oneorn_adunit_by_318751cf4db840b4"));
            // The field is assigned before the name is recorded, so a flag can be true even if
            // recording is skipped.
            allowSetInterstitialOneOrnAdunitBy318751 = enabled;
            recordEnabledFeature(enabled, "is_set_interstitail_oneorn_adunit_by_318751cf4db840b4");
        } catch (Exception ignored) {
        }

    }

    private static void parseSetInterstitialOneOrnAdunitByF95b(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41")) {
                return;
            }
            // The result is read back through
            // DynamicConfigFlags.isAllowSetInterstitialOneOrnAdunitByF95b.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41"));
            allowSetInterstitialOneOrnAdunitByF95b = enabled;
            recordEnabledFeature(enabled, "is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41");
        } catch (Exception ignored) {
        }

    }

    private static void parseSetInterstitialOrnAdunitBy9086(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_interstitail_orn_adunit_by_9086d2987c5e20ff")) {
                return;
            }
            // The result is read back through
            // DynamicConfigFlags.isAllowSetInterstitialOrnAdunitBy9086.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_interstitail_orn_adunit_by_9086d2987c5e20ff"));
            allowSetInterstitialOrnAdunitBy9086 = enabled;
            recordEnabledFeature(enabled, "is_set_interstitail_orn_adunit_by_9086d2987c5e20ff");
        } catch (Exception ignored) {
        }
    }

    private static void parseSetInterstitialOrnAdunitByCae9(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_interstitail_orn_adunit_by_cae9f14ac117903d")) {
                return;
            }
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_interstitail_orn_adunit_by_cae9f14ac117903d"));
            // The result is read back through
            // DynamicConfigFlags.isAllowSetInterstitialOrnAdunitByCae9.
            allowSetInterstitialOrnAdunitByCae9 = enabled;
            recordEnabledFeature(enabled, "is_set_interstitail_orn_adunit_by_cae9f14ac117903d");
        } catch (Exception ignored) {
        }
    }

    private static void parseSetInterstitialOneOrnAdunitSdk(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_interstitial_one_orn_adunit_sdk")) {
                return;
            }
            // If getString throws, nothing is assigned, so the flag keeps its previous value and
            // no name is recorded.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_interstitial_one_orn_adunit_sdk"));
            allowInterstitialSetOneOrnAdunit = enabled;
            recordEnabledFeature(enabled, "is_set_interstitial_one_orn_adunit_sdk");
        } catch (Exception ignored) {
        }
    }

    private static void parseLoadBidderSdk(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_load_bidder_sdk")) {
                return;
            }
            // This is parsed second in parseDynamicConfig, so when it is enabled its key follows
            // the new-baseline key in enabledFeatures.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_load_bidder_sdk"));
            isLoadBidder = enabled;
            recordEnabledFeature(enabled, "is_set_load_bidder_sdk");
        } catch (Exception ignored) {
        }
    }

    private static void parseNewBaseLineSdk(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_new_base_line_sdk")) {
                return;
            }
            // This is parsed first, so when it is enabled its key is the first name a given parse
            // adds.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_new_base_line_sdk"));
            allowNewBaseLine = enabled;
            recordEnabledFeature(enabled, "is_set_new_base_line_sdk");
        } catch (Exception ignored) {
        }
    }

    private static void parseSetRvOnePaAdunitSdk(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_rv_onepa_adunit_sdk")) {
                return;
            }
            // Feeds DynamicConfigFlags.isAllowSetRvOnePaAdunit, which is separate from the two
            // keyed rewarded-video variants below.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_rv_onepa_adunit_sdk"));
            allowSetRvOnePaAdunit = enabled;
            recordEnabledFeature(enabled, "is_set_rv_onepa_adunit_sdk");
        } catch (Exception ignored) {
        }
    }

    private static void parseSetRvOnePaAdunitBy41b0(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_rv_onepa_adunit_by_41b02a5baac82d68")) {
                return;
            }
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_rv_onepa_adunit_by_41b02a5baac82d68"));
            // The result is read back through DynamicConfigFlags.isAllowSetRvOnePaAdunitBy41b0.
            allowSetRvOnePaAdunitBy41b0 = enabled;
            recordEnabledFeature(enabled, "is_set_rv_onepa_adunit_by_41b02a5baac82d68");
        } catch (Exception ignored) {
        }
    }

    private static void parseSetRvOnePaAdunitByCaec(JSONObject jsonObject) {
        try {
            if (!jsonObject.has("is_set_rv_onepa_adunit_by_caec355811e05cdd578")) {
                return;
            }
            // This is parsed last in parseDynamicConfig, so when it is enabled its key is the
            // final entry a given parse adds.
            boolean enabled = StringUtils.isEqual("1", jsonObject.getString("is_set_rv_onepa_adunit_by_caec355811e05cdd578"));
            allowSetRvOnePaAdunitByCaec = enabled;
            recordEnabledFeature(enabled, "is_set_rv_onepa_adunit_by_caec355811e05cdd578");
        } catch (Exception ignored) {
        }
    }


}
