package org.cocos2dx.javascript.model;

import ad.dispatch.AdController;
import ad.parse.BiddingPriceSetter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * AB 测试标志判断。
 */
public class AbTestFlags {

    /**
     * Every check in this class reads AppActivity.abtest and the AbtestConfig strings on each
     * call. Nothing is cached, so results follow any later reassignment of those fields.
     */
    public static boolean adEnabled = false;
    /**
     * Defaults to 0.0 until assigned.
     */
    public static double bannerExtraValue;

    /**
     * Starts true, unlike adEnabled.
     */
    public static boolean enabled2 = true;

    private static boolean isBank5403 = false;

    /**
     * Covers both experiments across the us, eu, jkc and other groups, eight flags in all.
     * isLegacyAbGroup includes this result.
     */
    public static boolean isBx6132Or6133() {
        return StringUtils.containsFlag(AppActivity.abtest, "bx6132us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6132eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6132jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6132other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6133us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6133eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6133jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6133other");
    }


    public static boolean isBx5956T3f4() {
        return StringUtils.containsFlag(AppActivity.abtest, "bx5956t3f4");
    }

    public static boolean isBx5403() {
        return StringUtils.containsFlag("bx5403", AppActivity.abtest);
    }


    /**
     * 需同时命中主 abtest、激励视频基础 flag 与额外 flag。
     */
    public static boolean isBx5701WithExtra() {
        // Both branches need bx5701other in AppActivity.abtest and in rvBaseAbtest, and differ
        // only in the extra flag. Either rv_extra_t3f4_pangle_bx5934other or
        // rv_extra_t3f4_bx5934other in rvExtraAbtest is enough.
        return (
                (StringUtils.containsFlag(AppActivity.abtest, "bx5701other")
                        && StringUtils.containsFlag(AbtestConfig.rvBaseAbtest, "bx5701other")
                        && StringUtils.containsFlag(AbtestConfig.rvExtraAbtest, "rv_extra_t3f4_pangle_bx5934other"))

                        ||

                        (StringUtils.containsFlag(AppActivity.abtest, "bx5701other")
                                && StringUtils.containsFlag(AbtestConfig.rvBaseAbtest, "bx5701other")
                                && StringUtils.containsFlag(AbtestConfig.rvExtraAbtest, "rv_extra_t3f4_bx5934other"))
        );
    }

    /**
     * True for any listed flag, for either BiddingPriceSetter group, or for anything
     * isAnyFlagGroupEnabled or isBx6132Or6133 accepts. Adding a flag to either helper widens this
     * check as well. Terms run left to right and stop at the first match, so the helper calls near
     * the end run only when every earlier flag misses.
     */
    @Deprecated
    public static boolean isLegacyAbGroup() {
        return StringUtils.containsFlag(AppActivity.abtest, "bx4609us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4609other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4613us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4613other")
                || BiddingPriceSetter.isBx6429Group()
                || BiddingPriceSetter.isBx6430Group()
                || isBx4807Test(AppActivity.abtest)
                || isBx4808Test(AppActivity.abtest)
                || isAbtest4810(AppActivity.abtest)
                || StringUtils.containsFlag(AppActivity.abtest, "bx4909us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4909other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024us_bx5029")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024other_bx5029")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5314useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5314other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5315useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5315other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5423useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5423other")
                || isAnyFlagGroupEnabled()
                || isBx6132Or6133();
    }

    /**
     * 需同时命中主 abtest、banner 基础 flag 与 banner 额外 flag。
     */
    public static boolean isBannerExtraEnabled() {
        // Each alternative needs the same group in both AppActivity.abtest and bannerBaseAbtest,
        // plus its own extra flag in bannerExtraAbtest. A base match alone is never enough.
        // bx6101other appears twice, so it passes with either banner_extra_bx6123ca or
        // banner_extra_bx6123other. The bx6027 groups pair with the eu and lowecpm extras rather
        // than a bx6101 one.
        return (StringUtils.containsFlag(AppActivity.abtest, "bx6101us")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6101us")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123us"))
                || (StringUtils.containsFlag(AppActivity.abtest, "bx6027eu")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6027eu")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123eu"))
                || (StringUtils.containsFlag(AppActivity.abtest, "bx6101jkc")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6101jkc")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123jkc"))
                || (StringUtils.containsFlag(AppActivity.abtest, "bx6101other")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6101other")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123ca"))
                || (StringUtils.containsFlag(AppActivity.abtest, "bx6027other")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6027other")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123lowecpm"))
                || (StringUtils.containsFlag(AppActivity.abtest, "bx6101other")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6101other")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6123other"));
    }

    /**
     * Most entries need only the flag in AppActivity.abtest. Four are gated: bx4806other and
     * bx4903us also need AdController.isAdEnabled(), and bx5424 and bx5425 also need
     * AdConfigStore.globalFlagB. Because || stops at the first true term, isAdEnabled() is called
     * only when every earlier term missed and the flag paired with it matched. Several flags here,
     * such as bx4609us, bx4613us and bx5314useu, also appear in isLegacyAbGroup, so removing one
     * from this list does not drop it from the other.
     */
    public static boolean isExtendedAbGroup() {
        return StringUtils.containsFlag(AppActivity.abtest, "bx3009")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3103")
                || StringUtils.containsFlag(AppActivity.abtest, "bx320010")
                || StringUtils.containsFlag(AppActivity.abtest, "bx320011")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4111")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4109")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3606")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3608")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3608_20240820")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3808")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3610")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3803")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3807")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3810")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4102")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4104")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4107")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4403")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4404")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4405")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4405other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4405us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4405eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4405jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4407")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4408")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4409")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4410")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4411")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4413")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4414")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4415us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4415jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4415other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4416")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4417")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4418")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4419")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4603us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4603other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4605us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4605other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4609us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4609other")
                || isBx4807Test(AppActivity.abtest)
                || isBx4808Test(AppActivity.abtest)
                || isAbtest4809(AppActivity.abtest)
                || isAbtest4810(AppActivity.abtest)
                || StringUtils.containsFlag(AppActivity.abtest, "bx4612us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4612other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4613us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4613other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4611")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910_bx4606")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406_bx4606")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110_bx4406")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110_bx4802")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3803_bx4406")
                || StringUtils.containsFlag(AppActivity.abtest, "bx2963")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3803_bx4802")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910_bx4802")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406_bx4802")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4805us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4805other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4806us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910_bx4906")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910_bx4910")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406_bx4906")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406_bx4910")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110_bx4906")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110_bx4910")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3803_bx4906")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3803_bx4910")
                || (StringUtils.containsFlag(AppActivity.abtest, "bx4806other") && AdController.isAdEnabled())
                || StringUtils.containsFlag(AppActivity.abtest, "bx4902us")
                || (StringUtils.containsFlag(AppActivity.abtest, "bx4903us") && AdController.isAdEnabled())
                || StringUtils.containsFlag(AppActivity.abtest, "bx4904us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4907us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4909us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx3910_bx5025")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4406_bx5025")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4110_bx5025")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.containsFlag(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5022us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5022other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024us_bx5029")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5024other_bx5029")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5102useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5104us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5103us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5103other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5202useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5203useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5205useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5208useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5209useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5206useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5207useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5310useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5311useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5312useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5313useu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5314useu")
                || (StringUtils.containsFlag(AppActivity.abtest, "bx5424") && AdConfigStore.globalFlagB)
                || (StringUtils.containsFlag(AppActivity.abtest, "bx5425") && AdConfigStore.globalFlagB)
                ;
    }

    public static boolean isBx2961() {
        return StringUtils.containsFlag(AppActivity.abtest, "bx2961");
    }

    /**
     * 汇总是否命中这些 bx flag 分组中的任意一个。
     */
    public static boolean isAnyFlagGroupEnabled() {
        // Feeds isLegacyAbGroup, so every flag accepted here also counts there. The three helper
        // checks run first; the remaining entries are plain flag tests on AppActivity.abtest.
        return isBx5314Enabled()
                || isBx5315Variant()
                || isBx5423Enabled()
                || StringUtils.containsFlag("bx5505", AppActivity.abtest)
                || StringUtils.containsFlag(AppActivity.abtest, "bx5701us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5602us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5602eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5602jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5602other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5603us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5603eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5603jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5603other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5604us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5622us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5623us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6010us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6005us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6008us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6004us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6004eu")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6004jkc")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6004other")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6024us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6027us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx6101us")
                || StringUtils.containsFlag(AppActivity.abtest, "bx5732us");
    }

    /**
     * Same shape as the first alternative of isBannerExtraEnabled, but the extra flag is
     * banner_extra_bx6222us instead of banner_extra_bx6123us. A user can therefore pass one check
     * and fail the other.
     */
    public static boolean isBx6101UsBanner() {
        return (StringUtils.containsFlag(AppActivity.abtest, "bx6101us")
                && StringUtils.containsFlag(AbtestConfig.bannerBaseAbtest, "bx6101us")
                && StringUtils.containsFlag(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6222us"));
    }

}
