package org.cocos2dx.javascript.model;

import androidx.startup.blackswan.BlackSwanController;

import ad.model.AdSdkSettings;
import app.ads.util.AdCallbackHolder;
import ad.parse.FloorPriceCut;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Static predicates over the shared A/B group string AppActivity.abtest. Every call reads the
 * current value, so results change if that field is reassigned. Matching is exact, whole-string
 * comparison, so a group name with any other suffix does not match.
 */
public class AbTestFlags {
    public static boolean adEnabled2 = true;

    /**
     * The bidding-banner checks below read AbtestConfig.biddingBannerBaseAbtest, a String, not
     * this double, so setting this field does not affect them.
     */
    public static double biddingBannerBaseAbtest;
    public static boolean isRewardAbEnabled(final AdSdkSettings.AdType adType) {
        // The ad type is checked first, so any type other than rewardAd, including null, returns
        // false without comparing any group names. To enable a new group, append its exact name
        // here. Some names here (bx9965us, bx6221eu, bx6401jkc, bx6221lowecpm, bx6101other) also
        // drive the bidding-banner checks, so removing one changes reward behaviour only, not
        // banners.
        return AdSdkSettings.AdType.rewardAd.equals(adType) &&
                (StringUtils.equals(AppActivity.abtest,"bx5401") ||
                        StringUtils.equals(AppActivity.abtest,"bx5505") ||
                        StringUtils.equals(AppActivity.abtest,"bx5408") ||
                        StringUtils.equals(AppActivity.abtest,"bx5402") ||
                        StringUtils.equals(AppActivity.abtest,"bx5501jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5401_5502") ||
                        StringUtils.equals(AppActivity.abtest,"bx5401_5525") ||
                        StringUtils.equals(AppActivity.abtest,"bx5502jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5525jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6507") ||
                        StringUtils.equals(AppActivity.abtest,"bx6425") ||
                        StringUtils.equals(AppActivity.abtest,"bx6608lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6601") ||
                        StringUtils.equals(AppActivity.abtest,"bx5506useu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6306phmxbr") ||
                        StringUtils.equals(AppActivity.abtest,"bx5506jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5508") ||
                        StringUtils.equals(AppActivity.abtest,"bx5522useu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5522jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5526") ||
                        StringUtils.equals(AppActivity.abtest,"bx5527") ||
                        StringUtils.equals(AppActivity.abtest,"bx5528") ||
                        StringUtils.equals(AppActivity.abtest,"bx5701us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5701eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5701jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5602us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5602eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5602jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5603us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5603eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5603jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5604us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5604eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5604jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5622us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5622eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5622jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx5623us") ||
                        StringUtils.equals(AppActivity.abtest,"bx5623eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx5623jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6001other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6010us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6010eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6010jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6010other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6002uejkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6003uejkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6002other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6003other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6005us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6005eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6005jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6005other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6008us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6008eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6008jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6008other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6004us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6004eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6004jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6004other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6006") ||
                        StringUtils.equals(AppActivity.abtest,"bx6006other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6007") ||
                        StringUtils.equals(AppActivity.abtest,"bx6007other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6024us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6024eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6024jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6024other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6025") ||
                        StringUtils.equals(AppActivity.abtest,"bx6026") ||
                        StringUtils.equals(AppActivity.abtest,"bx6022") ||
                        StringUtils.equals(AppActivity.abtest,"bx6023") ||
                        StringUtils.equals(AppActivity.abtest,"bx6022other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6023other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6027us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6027eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6027jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6027other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6101us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6101other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6306ru") ||
                        StringUtils.equals(AppActivity.abtest,"bx6101jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6102us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6102other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6105us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6105other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6128other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6124us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6124eujkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6124other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6125us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6125eujkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6125other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6124lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6125lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6132us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6132eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6132jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6132other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6133us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6133eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6133jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6133other") ||
                        StringUtils.equals(AppActivity.abtest,"bx5935t3f4") ||
                        StringUtils.equals(AppActivity.abtest,"bx5936t3f4") ||
                        StringUtils.equals(AppActivity.abtest,"bx5937t3f4") ||
                        StringUtils.equals(AppActivity.abtest,"bx5951t3f3") ||
                        StringUtils.equals(AppActivity.abtest,"bx5981mx") ||
                        StringUtils.equals(AppActivity.abtest,"bx5951br") ||
                        StringUtils.equals(AppActivity.abtest,"bx5981br") ||
                        StringUtils.equals(AppActivity.abtest,"bx6221eu") ||
                        StringUtils.equals(AppActivity.abtest,"bx6221jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6401jkc") ||
                        StringUtils.equals(AppActivity.abtest,"bx6221lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6206us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6206other") ||
                        StringUtils.equals(AppActivity.abtest,"bx6204lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6205lowecpm") ||
                        StringUtils.equals(AppActivity.abtest,"bx6223us") ||
                        StringUtils.equals(AppActivity.abtest,"bx9965us") ||
                        StringUtils.equals(AppActivity.abtest,"bx9963us") ||
                        StringUtils.equals(AppActivity.abtest,"bx6223eji") ||
                        StringUtils.equals(AppActivity.abtest,"bx6223other") ||
                        StringUtils.equals(AppActivity.abtest,"bx5952t3f3") ||
                        StringUtils.equals(AppActivity.abtest,"bx5952br") ||
                        StringUtils.equals(AppActivity.abtest,"bx5953in") ||
                        StringUtils.equals(AppActivity.abtest,"bx5953mx") ||
                        StringUtils.equals(AppActivity.abtest,"bx5953id") ||
                        StringUtils.equals(AppActivity.abtest,"bx5953br") ||
                        StringUtils.equals(AppActivity.abtest,"bx5961id") ||
                        StringUtils.equals(AppActivity.abtest,"bx5981id")
                );
    }


    /**
     * bx5423
     *
     * @return true if enabled
     */
    public static boolean isBx5423Enabled() {
        // Only the two suffixed names enable this; a bare "bx5423" does not.
        return  StringUtils.equals(AppActivity.abtest,"bx5423useu") ||
                StringUtils.equals(AppActivity.abtest,"bx5423other");
    }


    /**
     * bx9959
     *
     * @return true if enabled
     */
    public static boolean isBx9959Enabled() {
        // Only the "jkc" and "lowecpm_thirteen" variants enable this; a bare "bx9959" does not.
        return StringUtils.equals("bx9959jkc",AppActivity.abtest) ||
                StringUtils.equals("bx9959lowecpm_thirteen",AppActivity.abtest)
                ;
    }




    /**
     * bx6705
     * @return true if enabled
     */
    public static boolean isBx6705Enabled() {
        // Exact match on "bx6705" only; suffixed variants are not included.
        return StringUtils.equals(AppActivity.abtest,"bx6705");
    }


    /**
     * 与 biddingBannerBaseAbtest、biddingBannerExtraAbtest 同时匹配时为 true（bx6422 组）
     */
    public static boolean isBiddingBannerEnabled(String abtest) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append("abtest:").append(abtest).append(",biddingBannerBaseAbtest:")
                    .append(AbtestConfig.biddingBannerBaseAbtest).append(",biddingBannerExtraAbtest:")
                    .append(AbtestConfig.biddingBannerExtraAbtest);
        }
        // All three values must agree for one row: the passed-in abtest, the base config equal to
        // that same name, and the matching extra config. For example, "bx6221eu" / "bx6221eu" /
        // "bidding_banner_extra_bx6422eu" is true, but the same first two with "..._bx6423eu" is
        // false. The two lowecpm rows differ only in the "_thirteen" suffix on the extra value.
        // Every extra value here contains "bx6422", so this method and isBiddingBannerExtraEnabled
        // can never both be true for one config.
        return (StringUtils.equals("bx9965us",abtest) && StringUtils.equals("bx9965us",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422us",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221eu",abtest) && StringUtils.equals("bx6221eu",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422eu",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6401jkc",abtest) && StringUtils.equals("bx6401jkc",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422jkc",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221lowecpm",abtest) && StringUtils.equals("bx6221lowecpm",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422lowecpm",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221lowecpm",abtest) && StringUtils.equals("bx6221lowecpm",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422lowecpm_thirteen",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6101other",abtest) && StringUtils.equals("bx6101other",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6422other",AbtestConfig.biddingBannerExtraAbtest))
                ;
    }

    /**
     * each ab 并且 任一回调已经拉到了
     * @return true if enabled
     */
    public static boolean isEachAbAndAdLoaded() {
        // The group must be "each", and at least one of the two callbacks must report isLoaded.
        // Each callback is null-checked before isLoaded is called, so a missing callback counts as
        // not loaded instead of throwing.
        return  StringUtils.equals(AppActivity.abtest,"each") && (
                (AdCallbackHolder.getAdCallback() != null && AdCallbackHolder.getAdCallback().isLoaded()) || (AdCallbackHolder.getRewardCallback() != null && AdCallbackHolder.getRewardCallback().isLoaded())
        );
    }

    public static boolean isBx203805Enabled() {
        // All three must match. The base config repeats the group name, and the extra config must
        // be exactly "is_rv_extra_bx203905". A matching group name alone is not enough.
        return StringUtils.equals(AppActivity.abtest,"bx203805_203806") &&
                StringUtils.equals(AbtestConfig.isRvBaseAbtest,"bx203805_203806")&&
                StringUtils.equals(AbtestConfig.isRvExtraAbtest,"is_rv_extra_bx203905")
                ;
    }


    /**
     * bx204107
     * @return true if enabled
     */
    public static boolean isBx204107Enabled() {
        // Exact match on "bx204107" only.
        return StringUtils.equals(AppActivity.abtest,"bx204107");
    }

    /**
     * 与 biddingBannerBaseAbtest、biddingBannerExtraAbtest 同时匹配时为 true（bx6423 组）
     */
    public static boolean isBiddingBannerExtraEnabled(String abtest) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append("abtest:").append(abtest).append(",biddingBannerBaseAbtest:")
                    .append(AbtestConfig.biddingBannerBaseAbtest).append(",biddingBannerExtraAbtest:")
                    .append(AbtestConfig.biddingBannerExtraAbtest);
        }
        // This is the same three-way rule as isBiddingBannerEnabled, but every extra value
        // contains "bx6423" instead of "bx6422". For example, "bx6401jkc" / "bx6401jkc" /
        // "bidding_banner_extra_bx6423jkc" is true. Any edit to the row list should be mirrored in
        // both methods, or one group will get only one of the two behaviours.
        return  (StringUtils.equals("bx9965us",abtest) && StringUtils.equals("bx9965us",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423us",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221eu",abtest) && StringUtils.equals("bx6221eu",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423eu",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6401jkc",abtest) && StringUtils.equals("bx6401jkc",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423jkc",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221lowecpm",abtest) && StringUtils.equals("bx6221lowecpm",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423lowecpm",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6221lowecpm",abtest) && StringUtils.equals("bx6221lowecpm",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423lowecpm_thirteen",AbtestConfig.biddingBannerExtraAbtest))
                || (StringUtils.equals("bx6101other",abtest) && StringUtils.equals("bx6101other",AbtestConfig.biddingBannerBaseAbtest) && StringUtils.equals("bidding_banner_extra_bx6423other",AbtestConfig.biddingBannerExtraAbtest))
                ;
    }

    /**
     * each ab 并且 任一回调已经准备好了
     * @return true if enabled
     */
    public static boolean isEachAbAndAdReady() {
        // This is stricter than isEachAbAndAdLoaded. The ad network must also be Pangle, and the
        // callbacks are tested with isReady rather than isLoaded. The group check comes first, so
        // FloorPriceCut.getInstance() is reached only when the group is "each".
        return StringUtils.equals(AppActivity.abtest,"each") && FloorPriceCut.getInstance().isPangleAdNetwork() && (
                (AdCallbackHolder.getAdCallback() != null && AdCallbackHolder.getAdCallback().isReady()) ||
                (AdCallbackHolder.getRewardCallback() != null && AdCallbackHolder.getRewardCallback().isReady())
        );
    }


    /**
     * bx203805 且 pangle 已初始化
     * @return true if enabled
     */
    public static boolean isPangleReady() {
        // The order matters for cost. The three-way config match runs first, so the FloorPriceCut
        // singleton and the Pangle init flag are read only for that group. All three must be true.
        return isBx203805Enabled() && FloorPriceCut.getInstance().isPangleAdNetwork() && BlackSwanController.isInitPANGLE;
    }




    /**
     * bx6523
     * @return true if enabled
     */
    public static boolean isBx6523Enabled() {
        // "bx9958lowecpm" enables the same path as "bx6523", so callers cannot tell the two groups
        // apart through this check.
        return StringUtils.equals(AppActivity.abtest,"bx6523") || StringUtils.equals(AppActivity.abtest,"bx9958lowecpm");
    }


    /**
     * bx3507
     * @return true if enabled
     */
    public static boolean isBx3507Enabled() {
        // "bx3607" enables the same path as "bx3507".
        return StringUtils.equals(AppActivity.abtest,"bx3507") || StringUtils.equals(AppActivity.abtest,"bx3607");
    }



}
