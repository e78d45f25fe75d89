/*
 * Read-only view over the feature switches that DynamicConfigStrategyParseSdk.parseStrategyJson
 * fills from server JSON. Each method returns one static flag. A flag stays false until its JSON
 * key has been seen with the value "1".
 */
package com.zaldetec.juggle.ad.almax.business.works;

public class DynamicConfigModelSdk {

    public static boolean isSetInterstitailOrnAdunitBy9086d2987c5e20ff() {
        // Backed by key "is_set_interstitail_orn_adunit_by_9086d2987c5e20ff".
        return DynamicConfigStrategyParseSdk.isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff;
    }

    public static boolean isSetInterstitailOrnAdunitBycae9f14ac117903d() {
        return DynamicConfigStrategyParseSdk.isAllowSetInterstitailOrnAdunitBycae9f14ac117903d;
    }

    public static boolean isSetInterstitailOneOrnAdunitByf95b3e11b6796c41() {
        return DynamicConfigStrategyParseSdk.isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41;
    }

    public static boolean isSetInterstitailOneOrnAdunitBy318751cf4db840b4() {
        return DynamicConfigStrategyParseSdk.isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4;
    }

    public static boolean isSetRvOnePaAdunitBycaec355811e05cdd578() {
        // Backed by key "is_set_rv_onepa_adunit_by_caec355811e05cdd578".
        return DynamicConfigStrategyParseSdk.isAllowSetRvOnePaAdunitBycaec355811e05cdd578;
    }

    /**
     * 动态设置Rv只用一个Adunit
     */
    public static boolean isSetRvOnePaAdunit() {
        // Backed by key "is_set_rv_onepa_adunit_sdk".
        return DynamicConfigStrategyParseSdk.isAllowSetRvOnePaAdunit;
    }

    public static boolean isSetInterstitailOneOrnAdunit() {
        // Backed by key "is_set_interstitial_one_orn_adunit_sdk"; the flag's name orders its words
        // differently from this method's name.
        return DynamicConfigStrategyParseSdk.isAllowInterstitialSetOneOrnAdunit;
    }


    /**
     * 动态设置的新基线
     */
    public static boolean isNewBaseLine() {
        // Backed by key "is_set_new_base_line_sdk".
        return DynamicConfigStrategyParseSdk.isAllowNewBaseLine;
    }

    /**
     * 是否载入bidder
     */
    public static boolean isLoadBidder() {
        // Backed by key "is_set_load_bidder_sdk".
        return DynamicConfigStrategyParseSdk.isLoadBidder;
    }


    public static boolean isSetRvOnePaAdunitBy41b02a5baac82d68() {
        return DynamicConfigStrategyParseSdk.isAllowSetRvOnePaAdunitBy41b02a5baac82d68;
    }


    public static boolean isChangeADUnitdAfterDay7Case2() {
        // Backed by key "is_set_change_adunitd_after_day7_case2".
        return DynamicConfigStrategyParseSdk.isAllowChangeADUnitdAfterDay7Case2;
    }

}
