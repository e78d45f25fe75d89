package org.cocos2dx.javascript.model;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Group checks over the experiment label in AppActivity.abtest. Each check reads the static field
 * on every call and caches nothing, so results follow any later change to that label. Matching is
 * exact per string, with no prefix or pattern logic.
 */
public class AbTestFlags {

    /**
     * Defaults to false until assigned.
     */
    public static boolean adEnabled;
    /**
     * Defaults to 0.0 until assigned.
     */
    public static double bannerExtraValue;

    /**
     * Covers the bx6132 and bx6133 families, each in four regional suffixes. A new suffix has to
     * be added here explicitly.
     */
    public static boolean isBx6132Group2() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6132us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133other");
    }

    /**
     * Combined labels such as "bx4110_bx4406" are separate strings. Listing "bx4110" does not make
     * combinations that contain it match, so each one is named on its own.
     */
    public static boolean isExperimentGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx320011") || StringUtils.isEqual(AppActivity.abtest, "bx4111") || StringUtils.isEqual(AppActivity.abtest, "bx4110") || StringUtils.isEqual(AppActivity.abtest, "bx4109") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4107") || StringUtils.isEqual(AppActivity.abtest, "bx4104") || StringUtils.isEqual(AppActivity.abtest, "bx3603") || StringUtils.isEqual(AppActivity.abtest, "bx3604") ||
                StringUtils.isEqual(AppActivity.abtest, "bx3605") || StringUtils.isEqual(AppActivity.abtest, "bx3606") || StringUtils.isEqual(AppActivity.abtest, "bx3610") || StringUtils.isEqual(AppActivity.abtest, "bx3803") ||
                StringUtils.isEqual(AppActivity.abtest, "bx3806") || StringUtils.isEqual(AppActivity.abtest, "bx4405") || StringUtils.isEqual(AppActivity.abtest, "bx4405other") || StringUtils.isEqual(AppActivity.abtest, "bx4409") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4414") || StringUtils.isEqual(AppActivity.abtest, "bx4415us") || StringUtils.isEqual(AppActivity.abtest, "bx4415jkc") || StringUtils.isEqual(AppActivity.abtest, "bx4415other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4418") || StringUtils.isEqual(AppActivity.abtest, "bx4419") || StringUtils.isEqual(AppActivity.abtest, "bx4611") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4110_bx4406") || StringUtils.isEqual(AppActivity.abtest, "bx4110_bx4802") || StringUtils.isEqual(AppActivity.abtest, "bx3803_bx4406") || StringUtils.isEqual(AppActivity.abtest, "bx3803_bx4802") || StringUtils.isEqual(AppActivity.abtest, "bx2963") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4110_bx4906") || StringUtils.isEqual(AppActivity.abtest, "bx4110_bx4910") || StringUtils.isEqual(AppActivity.abtest, "bx4110_bx5023") || StringUtils.isEqual(AppActivity.abtest, "bx3803_bx4906") ||
                StringUtils.isEqual(AppActivity.abtest, "bx3803_bx4910") || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966") || StringUtils.isEqual(AppActivity.abtest, "bx4966_bx5023") || StringUtils.isEqual(AppActivity.abtest, "bx4110_bx5025") ||
                StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025");
    }

    /**
     * Despite the method name, "bx5503" and "bx5504" carry no "other" suffix and still count as
     * members.
     */
    public static boolean isLegacyOtherGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5310other") || StringUtils.isEqual(AppActivity.abtest, "bx5311other") || StringUtils.isEqual(AppActivity.abtest, "bx5312other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5313other") || StringUtils.isEqual(AppActivity.abtest, "bx5314other") || StringUtils.isEqual(AppActivity.abtest, "bx5406other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5407other") || StringUtils.isEqual(AppActivity.abtest, "bx5503") || StringUtils.isEqual(AppActivity.abtest, "bx5504");
    }

    /**
     * Each clause needs all three values to agree: the app label, the banner base label and the
     * banner extra label. A matching app label alone is not enough. The us and other groups pair
     * with bx6101, while eu, jkc and lowecpm pair with bx6221.
     */
    public static boolean isBannerExtra6324Variant() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6324us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6324eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6324jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6324lowecpm")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6324other"));
    }

    /**
     * Same three-way match as the 6324 check, against bx6323 extra labels. bx6101other is accepted
     * with either "banner_extra_bx6323ca" or "banner_extra_bx6323other".
     */
    public static boolean isBannerExtraVariant() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323ca")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323lowecpm")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6323other"));
    }

    /**
     * True only when adType is rewardAd and the label is one of the listed groups. Any other ad
     * type, or null, gives false, because the enum's equals is called on the constant rather than
     * on the argument.
     */
    public static boolean isRewardAdGroup(AdSdkSettings.AdType adType) {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5505") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5701us") && AdSdkSettings.AdType.rewardAd.equals(adType)) || (StringUtils.isEqual(AppActivity.abtest, "bx5604us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5622us") && AdSdkSettings.AdType.rewardAd.equals(adType)) || (StringUtils.isEqual(AppActivity.abtest, "bx5623us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6010us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6005us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6008us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6024us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6027us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101us") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && AdSdkSettings.AdType.rewardAd.equals(adType));
    }

}
