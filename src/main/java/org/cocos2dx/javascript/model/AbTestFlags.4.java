package org.cocos2dx.javascript.model;

import org.cocos2dx.javascript.AppActivity;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * A/B 分组判定
 */
public class AbTestFlags {
    public static boolean enabled = true;

    // 广告类型是否命中对应的实验分组
    public static boolean isAdTypeAllowed(AdSdkSettings.AdType adType) {
        // Interstitial ads match only the "other" variant of the 5602, 5603 and 6004 groups.
        if (adType == AdSdkSettings.AdType.interstitialAd) {
            return StringUtils.isEqual(AppActivity.abtest, "bx5602other")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5603other")
                    || StringUtils.isEqual(AppActivity.abtest, "bx6004other");
        }
        // Reward ads match every us, eu, jkc and other variant of the same three groups.
        if (adType == AdSdkSettings.AdType.rewardAd) {
            return StringUtils.isEqual(AppActivity.abtest, "bx5602us")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5602eu")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5602other")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5603us")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5603eu")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")
                    || StringUtils.isEqual(AppActivity.abtest, "bx5603other")
                    || StringUtils.isEqual(AppActivity.abtest, "bx6004us")
                    || StringUtils.isEqual(AppActivity.abtest, "bx6004eu")
                    || StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")
                    || StringUtils.isEqual(AppActivity.abtest, "bx6004other");
        }
        // Any other ad type, or a null adType, is never allowed.
        return false;
    }

    /**
     * This group uses one combined "useu" suffix rather than separate us and eu values.
     */
    public static boolean isBx5303Group() {
        return StringUtils.isEqual("bx5303useu", AppActivity.abtest)
                || StringUtils.isEqual("bx5303jkc", AppActivity.abtest)
                || StringUtils.isEqual("bx5303other", AppActivity.abtest);
    }

    public static boolean isBx3507Group() {
        return StringUtils.isEqual(AppActivity.abtest, "bx3507")
                || StringUtils.isEqual(AppActivity.abtest, "bx3607")
                || StringUtils.isEqual(AppActivity.abtest, "bx3806");
    }

    /**
     * Both branches need abtest and isBaseAbtest to be "bx5701other". They differ only in the
     * extra tag, so either of the two is_extra_t3f4 values enables it.
     */
    public static boolean isExtraT3f4Enabled() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5701other")
                && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5701other")
                && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_t3f4_bx5934other"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx5701other")
                && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5701other")
                && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_t3f4_pangle_bx5934other"));
    }

    /**
     * The 6132 and 6133 variants are treated as one group.
     */
    public static boolean isBx6132Group() {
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
     * Only these four region suffixes count, not the us, eu, jkc or other ones.
     */
    public static boolean isBx5953Region() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5953in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953mx")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953id")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953br");
    }

    /**
     * Exact match only, so a suffixed value such as "bx4414us" returns false.
     */
    public static boolean isBx4414Enabled() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4414");
    }
}
