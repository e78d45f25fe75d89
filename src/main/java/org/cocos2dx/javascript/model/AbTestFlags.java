package org.cocos2dx.javascript.model;

import androidx.startup.blackswan.BlackSwanController;

import org.cocos2dx.javascript.AppActivity;

import ad.parse.AdConfigParser;
import ad.parse.FloorPriceCut;
import ad.parse.PreLoadingConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Static checks over experiment names. Every method reads the current static values on each call
 * and caches nothing, so a later change to AppActivity.abtest or the ad config changes the answers
 * straight away.
 */
public class AbTestFlags {

    private static boolean overrideFlag;
    /**
     * volatile so that a write on one thread is seen by readers on other threads. It does not make
     * a read followed by a write atomic.
     */
    public static volatile boolean initialized;

    public static boolean adEnabled;
    public static boolean adEnabled2 = true;
    public static boolean enabled = true;
    public static boolean enabled2 = true;
    public static double biddingBannerBaseAbtest;
    public static double bannerExtraValue;
    /**
     * Depends on AppActivity.abtest alone. Unlike isLowEcpmGroup, no ad-network or init condition
     * applies here.
     */
    public static boolean isBx2038Group() {
        return StringUtils.matches(AppActivity.abtest,"bx203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203902")
                ||StringUtils.matches(AppActivity.abtest,"bx203903")
                ||StringUtils.matches(AppActivity.abtest,"bx203904")
                ||StringUtils.matches(AppActivity.abtest,"bx203906")
                ||StringUtils.matches(AppActivity.abtest,"bx203907")
                ||StringUtils.matches(AppActivity.abtest,"bx203903_203904")
                ||StringUtils.matches(AppActivity.abtest,"bx204002")
                ||StringUtils.matches(AppActivity.abtest,"bx204003")
                ||StringUtils.matches(AppActivity.abtest,"bx204102")
                ||StringUtils.matches(AppActivity.abtest,"bx204202")
                ||StringUtils.matches(AppActivity.abtest,"bx204203")
                ||StringUtils.matches(AppActivity.abtest,"bx204103")
                ||StringUtils.matches(AppActivity.abtest,"bx204106")
                ||StringUtils.matches(AppActivity.abtest,"bx204107")
                ||StringUtils.matches(AppActivity.abtest,"bx204104")
                ||StringUtils.matches(AppActivity.abtest,"bx204205")
                ;
    }

    /**
     * 低ecpm实验组 && Pangle 初始化成功
     */
    public static boolean isLowEcpmGroup() {
        // Because && binds tighter than ||, the Pangle-network check applies only to the bracketed
        // group list and to the pairs that repeat it. isEachAbAndAdReady() needs no Pangle
        // network. The outer isInitPANGLE check still gates every branch, so this returns false
        // until Pangle has been initialised, whatever the group.
        return (
                (isRvExtraGroup()
                        || StringUtils.matches(AppActivity.abtest,"bx6723")
                        || StringUtils.matches(AppActivity.abtest,"bx6725")
                        || StringUtils.matches(AppActivity.abtest,"bx6702")
                        || StringUtils.matches(AppActivity.abtest,"bx6722")
                        || StringUtils.matches(AppActivity.abtest,"bx6602lowecpm")
                        || StringUtils.matches(AppActivity.abtest,"bx6604lowecpm")
                        || StringUtils.matches(AppActivity.abtest,"bx6606lowecpm")
                        || isRewardExtraOtherEnabled()
                        || isRvExtraBx59Group()
                        || AdConfigParser.isExtraRvEnabled()
                        || StringUtils.matches(AppActivity.abtest,"bx6605lowecpm")
                        || StringUtils.matches(AppActivity.abtest,"bx6608lowecpm")
                        || StringUtils.matches(AppActivity.abtest,"bx5957t3f4")
                        || StringUtils.matches(AppActivity.abtest,"bx6507")
                        || StringUtils.matches(AppActivity.abtest,"bx6425")
                        || StringUtils.matches(AppActivity.abtest,"bx6601")
                        || StringUtils.matches(AppActivity.abtest,"bx6406")
                        || StringUtils.matches(AppActivity.abtest,"bx9959other")
                        || StringUtils.matches(AppActivity.abtest,"bx9959lowecpm_thirteen")
                        || StringUtils.matches(AppActivity.abtest,"bx9959jkc")
                        || StringUtils.matches(AppActivity.abtest,"bx9959us")
                        || StringUtils.matches(AppActivity.abtest,"bx5956t3f4")
                        || StringUtils.matches(AppActivity.abtest,"bx6405")
                        || StringUtils.matches(AppActivity.abtest,"bx6505")
                        || StringUtils.matches(AppActivity.abtest,"bx5951t3f3")
                        || StringUtils.matches(AppActivity.abtest,"bx5981mx")
                        || StringUtils.matches(AppActivity.abtest,"bx5951br")
                        || StringUtils.matches(AppActivity.abtest,"bx5981br")
                        || StringUtils.matches(AppActivity.abtest,"bx5952t3f3")
                        || StringUtils.matches(AppActivity.abtest,"bx5952br")
                        || StringUtils.matches(AppActivity.abtest,"bx5953id")
                        || StringUtils.matches(AppActivity.abtest,"bx5953br")
                        || StringUtils.matches(AppActivity.abtest,"bx6502")
                        || StringUtils.matches(AppActivity.abtest,"bx6503")
                        || StringUtils.matches(AppActivity.abtest, "bx6522")
                        || StringUtils.matches(AppActivity.abtest, "bx6523")
                        || StringUtils.matches(AppActivity.abtest, "bx6705")
                ) && FloorPriceCut.getInstance().isPangleAdNetwork()
                        || AbTestFlags.isEachAbAndAdReady()
                        || (StringUtils.matches(AppActivity.abtest,"bx9958jkc") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx9958lowecpm") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5981brnotwifi") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5961br") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5961id") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5981id") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5961in") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5981in") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx5701other") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx6221jkc") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx6401jkc") && FloorPriceCut.getInstance().isPangleAdNetwork())
                        || (StringUtils.matches(AppActivity.abtest,"bx6221lowecpm") && FloorPriceCut.getInstance().isPangleAdNetwork())
        ) && BlackSwanController.isInitPANGLE;
    }


    public static boolean isBx6725Enabled() {
        return StringUtils.matches("bx6725",AppActivity.abtest);
    }

    public static boolean isBx6505Enabled() {
        return StringUtils.matches("bx6505",AppActivity.abtest);
    }

    /**
     * Tests AppActivity.abtest. Three of these names are also tested against the interstitial
     * value in isBx2044Group, and the two checks can give different results.
     */
    public static boolean isBx2042Group() {
        return StringUtils.matches(AppActivity.abtest,"bx204207")
                ||StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                ||StringUtils.matches(AppActivity.abtest,"bx2044202")
                ||StringUtils.matches(AppActivity.abtest,"bx2044207")
                ||StringUtils.matches(AppActivity.abtest,"bx2044208")
                ;
    }

    /**
     * 激励视频额外实验组
     */
    public static boolean isRvExtraGroup() {
        // Each branch needs three values to agree at once: the group in AppActivity.abtest, the
        // same name in AbtestConfig.isRvBaseAbtest, and the matching extra tag in
        // AbtestConfig.isRvExtraAbtest. If any one of them differs, that branch fails.
        return (StringUtils.matches("bx6221jkc",AppActivity.abtest) && StringUtils.matches("bx6221jkc",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx6226jkc",AbtestConfig.isRvExtraAbtest) )
                || (StringUtils.matches("bx6221lowecpm",AppActivity.abtest) && StringUtils.matches("bx6221lowecpm",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx6226lowecpm",AbtestConfig.isRvExtraAbtest) )
                || (StringUtils.matches("bx6101other",AppActivity.abtest) && StringUtils.matches("bx6101other",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx6226other",AbtestConfig.isRvExtraAbtest) )
                ;
    }

    public static boolean isBx5701Enabled() {
        // The group match alone is not enough: a limit must also be positive. With ramLimit and
        // fpsLimit both at 0 or below, this is false for every listed group.
        return (AdConfigParser.ramLimit>0 || AdConfigParser.fpsLimit >0 )
                &&(StringUtils.matches(AppActivity.abtest,"bx5701us")
                ||StringUtils.matches(AppActivity.abtest,"bx5701eu")
                ||StringUtils.matches(AppActivity.abtest,"bx5701jkc")
                ||StringUtils.matches(AppActivity.abtest,"bx6001other"));
    }

    public static boolean isBx2044208Enabled() {
        return StringUtils.matches(AppActivity.abtest,"bx2044208");
    }

    public static boolean isBx2044Group() {
        // Reads PreLoadingConfig.interstitialAbTest, not AppActivity.abtest. It can therefore
        // disagree with isBx2042Group and isBx2044208Enabled, which test the same names against
        // AppActivity.abtest.
        return StringUtils.matches(PreLoadingConfig.interstitialAbTest,"bx2044202")
                ||StringUtils.matches(PreLoadingConfig.interstitialAbTest,"bx2044207")
                ||StringUtils.matches(PreLoadingConfig.interstitialAbTest,"bx2044208");
    }

    /**
     * Same three-way rule as isRvExtraGroup. bx5701other appears twice with different extra tags,
     * so either tag qualifies it. Being private, its result reaches callers only through
     * isLowEcpmGroup.
     */
    private static boolean isRvExtraBx59Group() {
        return (StringUtils.matches("bx5701other",AppActivity.abtest) && StringUtils.matches("bx5701other",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5931id",AbtestConfig.isRvExtraAbtest) )
                ||  (StringUtils.matches("bx5933t3f4",AppActivity.abtest) && StringUtils.matches("bx5933t3f4",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5933id",AbtestConfig.isRvExtraAbtest) )
                ||  (StringUtils.matches("bx5935t3f4",AppActivity.abtest) && StringUtils.matches("bx5935t3f4",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5935id",AbtestConfig.isRvExtraAbtest) )
                ||  (StringUtils.matches("bx5936t3f4",AppActivity.abtest) && StringUtils.matches("bx5936t3f4",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5936t3f4",AbtestConfig.isRvExtraAbtest) )
                ||  ( StringUtils.matches("bx5937t3f4",AppActivity.abtest)  && StringUtils.matches("bx5937t3f4",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5937t3f4",AbtestConfig.isRvExtraAbtest) )
                ||  ( StringUtils.matches("bx5701other",AppActivity.abtest) && StringUtils.matches("bx5701other",AbtestConfig.isRvBaseAbtest)  && StringUtils.matches("is_rv_extra_bx5938id",AbtestConfig.isRvExtraAbtest) )
                ;
    }

}
