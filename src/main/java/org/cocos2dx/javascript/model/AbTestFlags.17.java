package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AbStringUtils;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import ad.dispatch.AdController;
import ad.parse.FloorPriceCut;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;

import org.cocos2dx.javascript.AppActivity;

/**
 * These are static checks of AppActivity.abtest against fixed group names. Several results also
 * depend on other mutable static state (adEnabled, AdConfigStore.globalFlagB, FloorPriceCut), so
 * repeated calls can disagree once that state changes.
 */
public class AbTestFlags {

    public static double bannerExtraValue = 0;
    public static boolean adEnabled2 = true;
    public static boolean enabled = true;
    /**
     * This field starts false, which keeps bx320002 inside isGroup3000 until something sets it to
     * true.
     */
    public static boolean adEnabled;
    private static boolean overrideFlag;

    /**
     * banner培养实验组逻辑
     */
    public static boolean hasBannerExtraVariant() {
        // All three values must match within one row: the running abtest, bannerBaseAbtest, and
        // bannerExtraAbtest with the "banner_extra_bx6306" prefix and the same suffix. For
        // example, abtest "bx6221eu" with base "bx6221eu" and extra "banner_extra_bx6306us"
        // returns false because the suffixes differ.
        if ((AbStringUtils.isEqual("bx6101us", AppActivity.abtest) &&
                AbStringUtils.isEqual("bx6101us", AbtestConfig.bannerBaseAbtest) &&
                AbStringUtils.isEqual("banner_extra_bx6306us", AbtestConfig.bannerExtraAbtest))
                || (AbStringUtils.isEqual("bx6221eu", AppActivity.abtest) &&
                AbStringUtils.isEqual("bx6221eu", AbtestConfig.bannerBaseAbtest) &&
                AbStringUtils.isEqual("banner_extra_bx6306eu", AbtestConfig.bannerExtraAbtest))
                || (AbStringUtils.isEqual("bx6221jkc", AppActivity.abtest) &&
                AbStringUtils.isEqual("bx6221jkc", AbtestConfig.bannerBaseAbtest) &&
                AbStringUtils.isEqual("banner_extra_bx6306jkc", AbtestConfig.bannerExtraAbtest))
                || (AbStringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) &&
                AbStringUtils.isEqual("bx6221lowecpm", AbtestConfig.bannerBaseAbtest) &&
                AbStringUtils.isEqual("banner_extra_bx6306lowecpm", AbtestConfig.bannerExtraAbtest))
                || (AbStringUtils.isEqual("bx6101other", AppActivity.abtest) &&
                AbStringUtils.isEqual("bx6101other", AbtestConfig.bannerBaseAbtest)
                && AbStringUtils.isEqual("banner_extra_bx6306other", AbtestConfig.bannerExtraAbtest))) {
            return true;
        }
        return false;
    }

    public static boolean isTestGroup5700() {
        // These are the groups bx5702 to bx5705 and bx5722 to bx5725 and no other numbers in
        // between.
        if (AbStringUtils.isEqual(AppActivity.abtest, "bx5702")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5703")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5704")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5705")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5722")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5723")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5724")
                || AbStringUtils.isEqual(AppActivity.abtest, "bx5725")) {

            // A listed group is not enough: the floor-price state is read only after the name
            // matches, and the method returns true only while FloorPriceCut does not allow setting
            // the floor price by cut. The same group can therefore flip between true and false at
            // runtime.
            if (!FloorPriceCut.getInstance().isAllowSetFloorPriceByCut()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBx204106Group() {
        // This is an exact match only, so names that merely start with bx204106 do not count.
        return AbStringUtils.isEqual(AppActivity.abtest, "bx204106");
    }

    public static boolean isBx3200Group() {
        // This matches bx3202 or bx320002 without the adEnabled condition that isGroup3000 applies
        // to bx320002.
        return AbStringUtils.isEqual("bx3202", AppActivity.abtest) ||
                AbStringUtils.isEqual("bx320002", AppActivity.abtest);
    }


    public static boolean isInterstitialAd(AdSdkSettings adSdkSetting) {
        // A null adSdkSetting throws inside the try and is swallowed, so the caller gets false
        // instead of an exception.
        try {
            // Only these two combined group names can ever yield true, and for every other group
            // the ad type is never inspected.
            if (AbStringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966")
                    || AbStringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")) {
                // With the constant on the left, a null adType returns false instead of throwing.
                return AdSdkSettings.AdType.interstitialAd.equals(adSdkSetting.adType);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检查abtest是否属于banner extra实验组
     *
     * @param abtest abtest字符串
     * @return true表示属于实验组，false表示不属于
     */
    public static boolean matchesBannerExtraGroup(String abtest) {
        // This uses the same rows as hasBannerExtraVariant, but the abtest comes from the caller
        // and the extra value must carry "bx6322" instead of "bx6306". Since bannerExtraAbtest
        // holds one value, a given configuration can satisfy at most one of the two methods when
        // both are given the running abtest.
        if ((AbStringUtils.isEqual(abtest, "bx6101us") &&
                AbStringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") &&
                AbStringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322us"))
                || (AbStringUtils.isEqual(abtest, "bx6221eu") &&
                AbStringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") &&
                AbStringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322eu"))
                || (AbStringUtils.isEqual(abtest, "bx6221jkc") &&
                AbStringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") &&
                AbStringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322jkc"))
                || (AbStringUtils.isEqual(abtest, "bx6221lowecpm") &&
                AbStringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") &&
                AbStringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322lowecpm"))
                || (AbStringUtils.isEqual(abtest, "bx6101other") &&
                AbStringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other")
                && AbStringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322other"))) {
            return true;
        }
        return false;
    }

    public static boolean isGroup3000() {
        // bx320002 counts here only while adEnabled is false, but bx3202 counts regardless. Both
        // names also satisfy isBx3200Group, so a user in either group can pass both checks.
        return AbStringUtils.isEqual("bx3002", AppActivity.abtest) || AbStringUtils.isEqual("bx3003", AppActivity.abtest) ||
                AbStringUtils.isEqual("bx3104", AppActivity.abtest) ||
                AbStringUtils.isEqual("bx3204", AppActivity.abtest) || AbStringUtils.isEqual("bx3202", AppActivity.abtest)
                || (AbStringUtils.isEqual("bx320002", AppActivity.abtest) && !adEnabled);
    }

    public static boolean isExtendedTestGroup() {
        // Only bx5424 and bx5425 are conditional: they count only while AdConfigStore.globalFlagB
        // is false, and every other name matches unconditionally. bx6101us, bx6101other, bx6221eu,
        // bx6221jkc and bx6221lowecpm are also base groups in the banner extra checks, so those
        // users pass both kinds of check.
        if (AbStringUtils.isEqual(AppActivity.abtest, "bx5302useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6507") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6425") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6601") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5302other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5304useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5304other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5315useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5315other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5305useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5305other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5422useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5422other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5423useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5423other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5523") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5524") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5308useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5308other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5306useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5306other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5401") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5401_5502") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5401_5525") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5505") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5408") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5402") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5405") ||
                (AbStringUtils.isEqual(AppActivity.abtest, "bx5424") && !AdConfigStore.globalFlagB) ||
                (AbStringUtils.isEqual(AppActivity.abtest, "bx5425") && !AdConfigStore.globalFlagB) ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5426") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5501jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5501other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5502jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5525jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5502other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5525other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5506useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5506jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5506other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5508") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5522useu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5522jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5522other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5529") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5526") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5527") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5528") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5701us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5701eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5701jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5701other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5602us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5602eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5602jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5602other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5603us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5603eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5603jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5603other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5604us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5604eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5604jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5604other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5903t3f4") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5622us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5622eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5622jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5622other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5623us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5623eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5623jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5623other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6001other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6010us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6010eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6010jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6010other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6002uejkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6003uejkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6002other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6003other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6005us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6005eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6005jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6005other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6008us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6008eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6008jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6008other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6004us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6004eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6004jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6004other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6006") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6006other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6007") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6007other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6009net") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6024us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6024eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6024jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6024other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6025") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6026") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6027us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6027eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6027jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6027other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6101us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6101other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6306ru") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6101jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6102us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6102other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6132us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6132eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6132jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6132other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5933t3f4") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5935t3f4") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5951t3f3") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5981mx") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5951br") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5981br") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5952t3f3") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5952br") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5953in") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5953mx") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5953id") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5953br") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5961br") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6221eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6221jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6401jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6206us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6206other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6223us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx9965us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx9963us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6223eji") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6223other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5732us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5732eu") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5732jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx5732other") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6402us") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6402jkc") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6402t8fh") ||
                AbStringUtils.isEqual(AppActivity.abtest, "bx6402other")
        ) {
            return true;
        }
        return false;
    }

    public static boolean isOverrideFlag() {
        return overrideFlag;
    }

    // Compares the given id with the third comma-separated part of the server interstitial ad unit ids
    private static boolean matchesInterstitialAdunitId(String adUnitId) {
        try {
            // When dynamic ad unit ids are not allowed, the result is false and the server ids are
            // never read.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                // The index is zero-based, so "a,b,c" gives the key "c". Any exception from
                // fetching or splitting the ids is caught below and ends in false.
                String key = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
                // Both sides must be non-empty, so two empty values never count as a match.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(adUnitId) && key.equals(adUnitId)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
