/*
 * Exposes the public static flags filled in by DynamicConfigParser.parseDynamicConfig through
 * read-only getters, each returning the field's current value with no caching. A flag reads false
 * until a parse finds its key with the value "1". It keeps its last parsed value when later
 * configs omit the key.
 */
package ad.state;

public class DynamicConfigFlags {

    public static boolean isAllowChangeAdunitAfterDay7() {
        return DynamicConfigParser.allowChangeAdunitAfterDay7;
    }

    /**
     * Reads the field named isLoadBidder, which is set from the key is_set_load_bidder_sdk.
     */
    public static boolean isLoadBidder() {
        return DynamicConfigParser.isLoadBidder;
    }

    public static boolean isAllowNewBaseLine() {
        return DynamicConfigParser.allowNewBaseLine;
    }

    public static boolean isAllowInterstitialSetOneOrnAdunit() {
        return DynamicConfigParser.allowInterstitialSetOneOrnAdunit;
    }

    public static boolean isAllowSetInterstitialOneOrnAdunitBy318751() {
        return DynamicConfigParser.allowSetInterstitialOneOrnAdunitBy318751;
    }

    public static boolean isAllowSetInterstitialOneOrnAdunitByF95b() {
        return DynamicConfigParser.allowSetInterstitialOneOrnAdunitByF95b;
    }

    public static boolean isAllowSetInterstitialOrnAdunitBy9086() {
        return DynamicConfigParser.allowSetInterstitialOrnAdunitBy9086;
    }
    public static boolean isAllowSetInterstitialOrnAdunitByCae9() {
        return DynamicConfigParser.allowSetInterstitialOrnAdunitByCae9;
    }

    /**
     * Reads allowSetRvOnePaAdunit, which is set from the key is_set_rv_onepa_adunit_sdk.
     */
    public static boolean isAllowSetRvOnePaAdunit() {
        return DynamicConfigParser.allowSetRvOnePaAdunit;
    }

    public static boolean isAllowSetRvOnePaAdunitBy41b0() {
        return DynamicConfigParser.allowSetRvOnePaAdunitBy41b0;
    }

    public static boolean isAllowSetRvOnePaAdunitByCaec() {
        return DynamicConfigParser.allowSetRvOnePaAdunitByCaec;
    }

}
