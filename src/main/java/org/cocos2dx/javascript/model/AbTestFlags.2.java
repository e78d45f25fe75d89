package org.cocos2dx.javascript.model;

import org.cocos2dx.javascript.AppActivity;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import ad.parse.PreLoadingConfig;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

/**
 * A/B Test Feature Flags
 * 判断是否启用特定实验的功能开关
 */
public class AbTestFlags {

    /**
     * 判断当前 abtest 是否命中主实验组合中的任意一组
     */
    public static boolean isMainExperimentEnabled() {
        // Every entry is a plain OR, so the result is true once any group matches and the order
        // only affects which calls run. bx4903us and bx4903other are the only groups that also
        // need AdController.isAdEnabled(). Because || short-circuits, that call runs only when one
        // of those two flags has matched. Several groups here (bx5701other, bx5602other,
        // bx6004other, bx3910_bx5025 and others) also feed other checks in this class, so removing
        // one here does not remove it from them.
        return
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4402") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4403") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4404") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4405us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4405eu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4405jkc") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4413") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4415us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4416") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4417") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4603us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4605us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4609us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4807us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4808us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4809us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4810us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4612us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4613us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910_bx4606") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910_bx4802") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4805us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4806us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910_bx4906") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910_bx4910") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902other") ||
                (StringUtils.matchesFlag(AppActivity.abtest, "bx4903us") && AdController.isAdEnabled()) ||
                (StringUtils.matchesFlag(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled()) ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4904us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4904nous") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902us_bx4908") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902other_bx4908") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4908other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4907us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4907other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4909us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4909other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4968_bx4966") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx3910_bx5025") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4968_bx4966_bx5025") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902us_bx5026") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902other_bx5026") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902us_bx5027") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902other_bx5027") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902us_bx5028") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx4902other_bx5028") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5022us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5024us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5024us_bx5029") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5102useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5102other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5104us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5103us") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5202useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5202other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5203useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5203other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5205useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5205other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5208useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5208other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5209useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5209other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5206useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5206other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5207useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5207other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5310useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5310other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5311useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5311other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5406other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5407other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5312useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5312other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5313useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5313other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5314useu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5314other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx203201in") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5403")  ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5501other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5502other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5525other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5522other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5503") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5504") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5506other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5701other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5602other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5603other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5604other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5903t3f4") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx5622other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5623other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6001other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6010other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6002other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6003other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6005other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6008other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6004other") ||


                StringUtils.matchesFlag(AppActivity.abtest, "bx6024other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6022other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6023other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6027other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6124lowecpm") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6125lowecpm") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6132other") ||

                StringUtils.matchesFlag(AppActivity.abtest, "bx6133other") ||


                StringUtils.matchesFlag(AppActivity.abtest, "bx5933t3f4");
    }

    /**
     * 判断是否启用低ECPM实验
     */
    public static boolean isLowEcpmExperimentEnabled() {
        // The first call passes the flag literal first and abtest second, while the bx6725 call
        // uses the reverse order. Keep each order as it is, since matchesFlag decides which
        // argument is treated as the flag.
        return StringUtils.matchesFlag("bx6606lowecpm", AppActivity.abtest) ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6725");
    }

    /**
     * 判断是否启用bx2044相关实验
     */
    public static boolean isBx2044Enabled() {
        // This reads PreLoadingConfig.rewardAbTest, not AppActivity.abtest. It can disagree with
        // the other checks in this class for the same user.
        return StringUtils.matchesFlag(PreLoadingConfig.rewardAbTest, "bx2044202") ||
                StringUtils.matchesFlag(PreLoadingConfig.rewardAbTest, "bx2044207") ||
                StringUtils.matchesFlag(PreLoadingConfig.rewardAbTest, "bx2044208");
    }

    /**
     * 判断是否启用奖励额外功能的其他地区实验
     */
    private static boolean isRewardExtraOtherEnabled() {
        // The two branches need the same bx5701other abtest and base value and differ only in the
        // extra flag, bx5932other or bx5934other. All three values must match, so a correct abtest
        // alone is never enough.
        return (StringUtils.matchesFlag("bx5701other", AppActivity.abtest) && StringUtils.matchesFlag("bx5701other", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx5932other", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.matchesFlag("bx5701other", AppActivity.abtest) && StringUtils.matchesFlag("bx5701other", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx5934other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * 判断是否启用AB Test bx4604
     */
    public static boolean isBx4604Enabled() {
        // This is a single-group check on AppActivity.abtest with no ad or config condition.
        return StringUtils.matchesFlag(AppActivity.abtest, "bx4604");
    }

    /**
     * 判断是否启用AB Test bx6725
     */
    public static boolean isBx6725Enabled2() {
        // The flag is passed first here, as in the bx6725 branch of isLowEcpmExperimentEnabled's
        // first call order. bx6725 therefore also counts toward the low ECPM check.
        return StringUtils.matchesFlag("bx6725", AppActivity.abtest);
    }

    /**
     * 判断是否启用奖励额外功能的地区实验
     */
    public static boolean isRewardExtraRegionalEnabled() {
        // Each branch needs the same region in all three values: abtest, isRvBaseAbtest and the
        // matching is_rv_extra_bx301221 flag. For example, abtest bx5701us with base bx5701eu
        // matches no branch and gives false. The fourth branch pairs bx6001other with the "other"
        // extra flag, not a bx5701 group.
        return (StringUtils.matchesFlag("bx5701us", AppActivity.abtest) && StringUtils.matchesFlag("bx5701us", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx301221us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.matchesFlag("bx5701eu", AppActivity.abtest) && StringUtils.matchesFlag("bx5701eu", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx301221eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.matchesFlag("bx5701jkc", AppActivity.abtest) && StringUtils.matchesFlag("bx5701jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx301221jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.matchesFlag("bx6001other", AppActivity.abtest) && StringUtils.matchesFlag("bx6001other", AbtestConfig.isRvBaseAbtest) && StringUtils.matchesFlag("is_rv_extra_bx301221other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * 判断是否启用RewardAd相关实验
     */
    public static boolean isRewardAdAbEnabled(AdSdkSettings.AdType adType) {
        // Both groups count only for AdType.rewardAd. A null or any other ad type gives false
        // because equals is called on the constant.
        return (StringUtils.matchesFlag(AppActivity.abtest, "bx4110_bx5023") && AdSdkSettings.AdType.rewardAd.equals(adType)) ||
                (StringUtils.matchesFlag(AppActivity.abtest, "bx4966_bx5023") && AdSdkSettings.AdType.rewardAd.equals(adType));
    }

    /**
     * 判断是否为bx4806other实验且广告未启用
     */
    public static boolean isBx4806OtherDisabledWithoutK2() {
        // This is true only when bx4806other matches and ads are off. bx4806us is handled in
        // isMainExperimentEnabled instead, with no ad condition.
        return StringUtils.matchesFlag(AppActivity.abtest, "bx4806other") &&
                !AdController.isAdEnabled();
    }

    /**
     * The result comes only from isNeverEnabled and reads no abtest value.
     */
    public static boolean isOExperimentEnabled() {
        return isNeverEnabled();
    }

    /**
     * 判断是否启用所有地区相关实验
     */
    public static boolean isRegionalTestEnabled() {
        // The three helper checks run first and short-circuit the flag list. bx5602other,
        // bx5603other and bx6004other also appear in isMainExperimentEnabled, so those users
        // satisfy both checks. bx5505 is the only literal passed before abtest.
        return isBx5314Enabled() || isBx5315Variant() || isBx5423Enabled() ||
                StringUtils.matchesFlag("bx5505", AppActivity.abtest) ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5701us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5602us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5602eu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5602jkc") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5602other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5603us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5603eu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5603jkc") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5603other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5604us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5622us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5623us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6010us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6005us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6008us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6004us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6004eu") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6004jkc") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6004other") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6024us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6027us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx6101us") ||
                StringUtils.matchesFlag(AppActivity.abtest, "bx5732us");
    }

    /**
     * 判断是否启用bx5025相关实验
     */
    public static boolean isBx3910Bx5025Enabled() {
        // Any of four combined groups enables this. bx3910_bx5025 and bx4968_bx4966_bx5025 also
        // count in isMainExperimentEnabled.
        return StringUtils.matchesFlag("bx3910_bx5025", AppActivity.abtest) || StringUtils.matchesFlag("bx4406_bx5025", AppActivity.abtest)|| StringUtils.matchesFlag("bx4110_bx5025", AppActivity.abtest) || StringUtils.matchesFlag("bx4968_bx4966_bx5025", AppActivity.abtest);
    }

    /**
     * Besides bx35xx groups, the list includes bx3602 to bx3609 and bx3806, so the name does not
     * bound which groups count.
     */
    public static boolean isBx35SeriesEnabled() {
        return StringUtils.matchesFlag(AppActivity.abtest, "bx3507")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3510")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3602")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3603")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3604")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3605")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3609")
                || StringUtils.matchesFlag(AppActivity.abtest, "bx3806");
    }
}
