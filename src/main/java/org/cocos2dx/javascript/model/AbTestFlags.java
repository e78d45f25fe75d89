package org.cocos2dx.javascript.model;

import androidx.startup.blackswan.BlackSwanController;
import org.cocos2dx.javascript.AppActivity;
import ad.parse.AdConfigParser;
import ad.parse.FloorPriceCut;
import ad.parse.PreLoadingConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import ad.parse.BiddingPriceSetter;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import ads.manager.AdConfigPrefs;
import android.text.TextUtils;
import ads.floor.AdPlacementRules;
import ad.state.DynamicAdunitConfig;
import app.ads.util.AdCallbackHolder;
import ad.config.AdxExtraConfig;
import ad.parse.AdUnitConfig;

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

    /**
     * Every check in this class reads AppActivity.abtest and the AbtestConfig strings on each
     * call. Nothing is cached, so results follow any later reassignment of those fields.
     */
    public static boolean adEnabled = false;
    public static boolean adEnabled2 = true;

    /**
     * Starts false, while enabled2 below starts true. Nothing in this class reads or writes either
     * flag after it is set up.
     */
    public static boolean enabled;

    /**
     * Public, static and non-final, so any code in the process can change it at runtime. It starts
     * as true on every class load, and nothing in this class resets it. A value set during a
     * session lasts until the process ends, and no copy of it is ever persisted here.
     */
    public static boolean enabled2 = true;

    /**
     * Starts at 0.0 and holds one value for the whole process until some caller assigns it.
     * Nothing in this class reads or writes it after initialisation.
     */
    public static double biddingBannerBaseAbtest = 0.0;

    /**
     * Starts at 0. Nothing in this class reads or changes it.
     */
    public static double bannerExtraValue = 0;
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

    /**
     * Decides whether ads may run for the current A/B group in AppActivity.abtest. It returns true
     * when isAdGroupEnabled() or isAdGroupFallbackEnabled() is true. Otherwise it returns the
     * result of isAdAbTestActive(), but only when abtest equals one of the listed group names; any
     * other value gives false.
     */
    public static boolean isAdAllowedByAbTest() {
        // This flag is read before the fallback. Because && short-circuits,
        // isAdGroupFallbackEnabled() is called only when groupEnabled is false.
        boolean groupEnabled = isAdGroupEnabled();
        // The name list applies only when neither the group flag nor the fallback flag is set.
        // With either flag set, control skips to the unconditional true at the end and abtest is
        // never compared.
        if (!groupEnabled && !isAdGroupFallbackEnabled()) {
            // Only the experiment groups listed below qualify, and only while isAdAbTestActive() holds.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5202useu")) return isAdAbTestActive();
            // A match returns straight away with isAdAbTestActive(). A listed group whose test is
            // inactive therefore yields false and does not fall through to later entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5202other")) return isAdAbTestActive();
            // Every entry returns the same call, so the order of entries does not change the
            // result. The first match ends the method, and a duplicate entry would never be
            // reached.
            if (StringUtils.isEqual(AppActivity.abtest, "bx6723")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6725")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6722")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6507")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6425")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6601")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5203useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5203other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5205useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5205other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5204useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5204other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5209useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5209other")) return isAdAbTestActive();
            // Longer names that share a prefix with another entry, such as the "_"-joined names
            // further down, are written out in full as separate entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203102")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203103")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203504")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203104c15")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203104other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203202in")) return isAdAbTestActive();

            // The blank-line blocks only group entries visually. Moving an entry from one block to
            // another leaves behavior unchanged, since every branch returns isAdAbTestActive().
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5304useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5304other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5315useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5315other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5305useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5305other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5422useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5422other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5423useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5423other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5523")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5524")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5308useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5308other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5306useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5306other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5424")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5425")) return isAdAbTestActive();
            // Each joined name is checked as one whole string. The entries for its parts, such as
            // "bx5301useu", are separate lines and are kept in addition to it.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5351useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5352useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5353useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5408")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5402")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5405")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5426")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5501jkc")) return isAdAbTestActive();
            // Joined names in this block follow the same rule: the whole string is one entry,
            // independent of the single-part entries around it.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401_5502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401_5525")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5502jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5525jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5504")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5506useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5506jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5508")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5522useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5522jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5529")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5526")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5527")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5528")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx203502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203703")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203704")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5701us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5701eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5701jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5704")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5705")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5703")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5602us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5602eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623jkc")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5722")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5723")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5724")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5725")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx203802")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203804")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203805")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203806")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203803")) return isAdAbTestActive();
            // This joined entry sits next to its parts, "bx203805" and "bx203806". Each of the
            // three is a separate comparison.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203805_203806")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203902")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203903")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203904")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203906")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203907")) return isAdAbTestActive();
            // As above, the joined entry and its two parts are three independent entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203903_203904")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204002")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204003")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204104")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx6010us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6010eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6010jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6006")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6006other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6007")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6007other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6009net")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6025")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6026")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6022")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6023")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9965us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9963us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6306ru")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6102us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6102other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6105us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6105other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6128other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5936t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5937t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3")) return isAdAbTestActive();
            // Names that differ only in their suffix, such as the "mx", "br", "in" and "id"
            // variants of one number, are distinct entries. Each one must be listed for that exact
            // value to qualify.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981mx")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5951br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5955t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6401jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6206us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6206other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6202us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6202other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6203us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6203other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223eji")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5952br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953mx")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6405")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204106")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6406")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204107")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961br")) return isAdAbTestActive();
            // This entry extends "bx5981br" with extra characters. It is a separate name and must
            // stay listed if that value should qualify.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6407")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6426")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402t8fh")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6428us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6428eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6427us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6427eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204203")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204102")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204103")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6522")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6523")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204205")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204207")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6705")) return isAdAbTestActive();
            // The entries are compared one after another, so a value matching nothing is compared
            // against every entry before the method returns false. To make a new group qualify,
            // add an entry above the final return false.
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202_204207")) return isAdAbTestActive();

            // No listed name matched. The result is false, and isAdAbTestActive() is not called on
            // this path.
            return false;
        }

        boolean adEnabled = AdFlags.adEnabled;
        // Reached only when groupEnabled or isAdGroupFallbackEnabled() is true. The result is true
        // whatever abtest holds and without consulting isAdAbTestActive().
        return true;
    }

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
  // True when either of the first two checks holds; otherwise true only when the current
  // A/B test group is one of the groups below and canPreloadOnLowMemory() holds.
  public static boolean isAbTestBlocked() {
    // When either check holds, the method returns true before the A/B test group list or
    // canPreloadOnLowMemory() is consulted, so these two cases count as blocked whatever the
    // memory state. The || short-circuits, so isRvExtraBx6601Enabled() runs only when
    // isBx5701WithExtra() is false. Swapping the two checks keeps the result but changes which one
    // is evaluated.
    if (isBx5701WithExtra() || isRvExtraBx6601Enabled()) {
      boolean adEnabled = AdFlags.adEnabled;
      return true;
    }

    // The parentheses around the group list are required. && binds tighter than ||, so without
    // them only the last entry would be combined with canPreloadOnLowMemory(), and every other
    // matching group would return true with no memory check. New groups must therefore go inside
    // the parentheses to stay under the same condition. The left operand short-circuits: matching
    // stops at the first entry that matches, and canPreloadOnLowMemory() is called only after some
    // entry has matched. Entry order changes how many comparisons run, not the result. A group
    // that matches no entry gives false without calling canPreloadOnLowMemory(). For example, a
    // group of "bx6705" gives whatever canPreloadOnLowMemory() returns, and a group outside the
    // list gives false.
    return
        (StringUtils.matches(AppActivity.abtest, "bx5202useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5202other") ||
        StringUtils.matches(AppActivity.abtest, "bx6723") ||
        StringUtils.matches(AppActivity.abtest, "bx6725") ||
        StringUtils.matches(AppActivity.abtest, "bx6702") ||
        StringUtils.matches(AppActivity.abtest, "bx6722") ||
        StringUtils.matches(AppActivity.abtest, "bx6606lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6605lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6602lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6604lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6608lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6507") ||
        StringUtils.matches(AppActivity.abtest, "bx6425") ||
        StringUtils.matches(AppActivity.abtest, "bx6601") ||
        StringUtils.matches(AppActivity.abtest, "bx5203useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5203other") ||
        StringUtils.matches(AppActivity.abtest, "bx5205useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5205other") ||
        StringUtils.matches(AppActivity.abtest, "bx5209useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5209other") ||
        StringUtils.matches(AppActivity.abtest, "bx203102") ||
        StringUtils.matches(AppActivity.abtest, "bx203103") ||
        StringUtils.matches(AppActivity.abtest, "bx203504") ||
        StringUtils.matches(AppActivity.abtest, "bx6306phmxbr") ||
        StringUtils.matches(AppActivity.abtest, "bx203104c15") ||
        StringUtils.matches(AppActivity.abtest, "bx203104other") ||
        StringUtils.matches(AppActivity.abtest, "bx203202in") ||
        StringUtils.matches(AppActivity.abtest, "bx5302useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5302other") ||
        StringUtils.matches(AppActivity.abtest, "bx5304useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5304other") ||
        StringUtils.matches(AppActivity.abtest, "bx5315useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5315other") ||
        StringUtils.matches(AppActivity.abtest, "bx5305useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5305other") ||
        StringUtils.matches(AppActivity.abtest, "bx5422useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5422other") ||
        StringUtils.matches(AppActivity.abtest, "bx5423useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5423other") ||
        StringUtils.matches(AppActivity.abtest, "bx5523") ||
        StringUtils.matches(AppActivity.abtest, "bx5524") ||
        StringUtils.matches(AppActivity.abtest, "bx5308useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5308other") ||
        StringUtils.matches(AppActivity.abtest, "bx5306useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5306other") ||
        StringUtils.matches(AppActivity.abtest, "bx5401") ||
        StringUtils.matches(AppActivity.abtest, "bx5505") ||
        StringUtils.matches(AppActivity.abtest, "bx5408") ||
        StringUtils.matches(AppActivity.abtest, "bx5402") ||
        StringUtils.matches(AppActivity.abtest, "bx5403") ||
        StringUtils.matches(AppActivity.abtest, "bx5405") ||
        StringUtils.matches(AppActivity.abtest, "bx5425") ||
        StringUtils.matches(AppActivity.abtest, "bx5424") ||
        StringUtils.matches(AppActivity.abtest, "bx5425") ||
        StringUtils.matches(AppActivity.abtest, "bx5426") ||
        StringUtils.matches(AppActivity.abtest, "bx5501jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5501other") ||
        StringUtils.matches(AppActivity.abtest, "bx5401_5502") ||
        StringUtils.matches(AppActivity.abtest, "bx5401_5525") ||
        StringUtils.matches(AppActivity.abtest, "bx5502jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5525jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5502other") ||
        StringUtils.matches(AppActivity.abtest, "bx5525other") ||
        StringUtils.matches(AppActivity.abtest, "bx5503") ||
        StringUtils.matches(AppActivity.abtest, "bx5504") ||
        StringUtils.matches(AppActivity.abtest, "bx5506useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5506jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5506other") ||
        StringUtils.matches(AppActivity.abtest, "bx5508") ||
        StringUtils.matches(AppActivity.abtest, "bx5522useu") ||
        StringUtils.matches(AppActivity.abtest, "bx5522jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5522other") ||
        StringUtils.matches(AppActivity.abtest, "bx5529") ||
        StringUtils.matches(AppActivity.abtest, "bx5526") ||
        StringUtils.matches(AppActivity.abtest, "bx5527") ||
        StringUtils.matches(AppActivity.abtest, "bx5528") ||
        StringUtils.matches(AppActivity.abtest, "bx203502") ||
        StringUtils.matches(AppActivity.abtest, "bx203503") ||
        StringUtils.matches(AppActivity.abtest, "bx203505") ||
        StringUtils.matches(AppActivity.abtest, "bx203702") ||
        StringUtils.matches(AppActivity.abtest, "bx203703") ||
        StringUtils.matches(AppActivity.abtest, "bx203704") ||
        StringUtils.matches(AppActivity.abtest, "bx5701us") ||
        StringUtils.matches(AppActivity.abtest, "bx5701eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5701jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5701other") ||
        StringUtils.matches(AppActivity.abtest, "bx5704") ||
        StringUtils.matches(AppActivity.abtest, "bx5705") ||
        StringUtils.matches(AppActivity.abtest, "bx5702") ||
        StringUtils.matches(AppActivity.abtest, "bx5703") ||
        StringUtils.matches(AppActivity.abtest, "bx5602us") ||
        StringUtils.matches(AppActivity.abtest, "bx5602eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5602jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5602other") ||
        StringUtils.matches(AppActivity.abtest, "bx5603us") ||
        StringUtils.matches(AppActivity.abtest, "bx5603eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5603jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5603other") ||
        StringUtils.matches(AppActivity.abtest, "bx5604us") ||
        StringUtils.matches(AppActivity.abtest, "bx5604eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5604jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5604other") ||
        StringUtils.matches(AppActivity.abtest, "bx5905t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5903t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5622us") ||
        StringUtils.matches(AppActivity.abtest, "bx5622eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5622jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5622other") ||
        StringUtils.matches(AppActivity.abtest, "bx5623us") ||
        StringUtils.matches(AppActivity.abtest, "bx5623eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5623jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5623other") ||
        StringUtils.matches(AppActivity.abtest, "bx5722") ||
        StringUtils.matches(AppActivity.abtest, "bx5723") ||
        StringUtils.matches(AppActivity.abtest, "bx5724") ||
        StringUtils.matches(AppActivity.abtest, "bx5725") ||
        StringUtils.matches(AppActivity.abtest, "bx203802") ||
        StringUtils.matches(AppActivity.abtest, "bx203804") ||
        StringUtils.matches(AppActivity.abtest, "bx203805") ||
        StringUtils.matches(AppActivity.abtest, "bx203806") ||
        StringUtils.matches(AppActivity.abtest, "bx203803") ||
        StringUtils.matches(AppActivity.abtest, "bx203805_203806") ||
        StringUtils.matches(AppActivity.abtest, "bx203902") ||
        StringUtils.matches(AppActivity.abtest, "bx203903") ||
        StringUtils.matches(AppActivity.abtest, "bx203904") ||
        StringUtils.matches(AppActivity.abtest, "bx203906") ||
        StringUtils.matches(AppActivity.abtest, "bx203907") ||
        StringUtils.matches(AppActivity.abtest, "bx203903_203904") ||
        StringUtils.matches(AppActivity.abtest, "bx204002") ||
        StringUtils.matches(AppActivity.abtest, "bx204003") ||
        StringUtils.matches(AppActivity.abtest, "bx204104") ||
        StringUtils.matches(AppActivity.abtest, "bx6001other") ||
        StringUtils.matches(AppActivity.abtest, "bx6010us") ||
        StringUtils.matches(AppActivity.abtest, "bx6010eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6010jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6010other") ||
        StringUtils.matches(AppActivity.abtest, "bx6002uejkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6003uejkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6002other") ||
        StringUtils.matches(AppActivity.abtest, "bx6003other") ||
        StringUtils.matches(AppActivity.abtest, "bx6005us") ||
        StringUtils.matches(AppActivity.abtest, "bx6005eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6005jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6005other") ||
        StringUtils.matches(AppActivity.abtest, "bx6008us") ||
        StringUtils.matches(AppActivity.abtest, "bx6008eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6008jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6008other") ||
        StringUtils.matches(AppActivity.abtest, "bx6004us") ||
        StringUtils.matches(AppActivity.abtest, "bx6004eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6004jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6004other") ||
        StringUtils.matches(AppActivity.abtest, "bx6006") ||
        StringUtils.matches(AppActivity.abtest, "bx6006other") ||
        StringUtils.matches(AppActivity.abtest, "bx6007") ||
        StringUtils.matches(AppActivity.abtest, "bx6007other") ||
        StringUtils.matches(AppActivity.abtest, "bx6009net") ||
        StringUtils.matches(AppActivity.abtest, "bx6024us") ||
        StringUtils.matches(AppActivity.abtest, "bx6024eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6024jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6024other") ||
        StringUtils.matches(AppActivity.abtest, "bx6025") ||
        StringUtils.matches(AppActivity.abtest, "bx6026") ||
        StringUtils.matches(AppActivity.abtest, "bx6022other") ||
        StringUtils.matches(AppActivity.abtest, "bx6023other") ||
        StringUtils.matches(AppActivity.abtest, "bx6022") ||
        StringUtils.matches(AppActivity.abtest, "bx6023") ||
        StringUtils.matches(AppActivity.abtest, "bx6027us") ||
        StringUtils.matches(AppActivity.abtest, "bx6027eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6027jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6027other") ||
        StringUtils.matches(AppActivity.abtest, "bx6101us") ||
        StringUtils.matches(AppActivity.abtest, "bx6101other") ||
        StringUtils.matches(AppActivity.abtest, "bx6306ru") ||
        StringUtils.matches(AppActivity.abtest, "bx6101jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6102us") ||
        StringUtils.matches(AppActivity.abtest, "bx6102other") ||
        StringUtils.matches(AppActivity.abtest, "bx6105us") ||
        StringUtils.matches(AppActivity.abtest, "bx6105other") ||
        StringUtils.matches(AppActivity.abtest, "bx6128other") ||
        StringUtils.matches(AppActivity.abtest, "bx6124us") ||
        StringUtils.matches(AppActivity.abtest, "bx6124eujkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6124other") ||
        StringUtils.matches(AppActivity.abtest, "bx6125us") ||
        StringUtils.matches(AppActivity.abtest, "bx6125eujkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6125other") ||
        StringUtils.matches(AppActivity.abtest, "bx6124lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6125lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6132us") ||
        StringUtils.matches(AppActivity.abtest, "bx6132eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6132jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6132other") ||
        StringUtils.matches(AppActivity.abtest, "bx6133us") ||
        StringUtils.matches(AppActivity.abtest, "bx6133eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6133jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6133other") ||
        StringUtils.matches(AppActivity.abtest, "bx5933t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5935t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5936t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5937t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5951t3f3") ||
        StringUtils.matches(AppActivity.abtest, "bx5981mx") ||
        StringUtils.matches(AppActivity.abtest, "bx5951br") ||
        StringUtils.matches(AppActivity.abtest, "bx5981br") ||
        StringUtils.matches(AppActivity.abtest, "bx5954t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx5955t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6221eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6221jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6401jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6221lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6206us") ||
        StringUtils.matches(AppActivity.abtest, "bx6206other") ||
        StringUtils.matches(AppActivity.abtest, "bx6202us") ||
        StringUtils.matches(AppActivity.abtest, "bx6202other") ||
        StringUtils.matches(AppActivity.abtest, "bx6203us") ||
        StringUtils.matches(AppActivity.abtest, "bx6203other") ||
        StringUtils.matches(AppActivity.abtest, "bx6204lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6205lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx6223us") ||
        StringUtils.matches(AppActivity.abtest, "bx9965us") ||
        StringUtils.matches(AppActivity.abtest, "bx9963us") ||
        StringUtils.matches(AppActivity.abtest, "bx6223eji") ||
        StringUtils.matches(AppActivity.abtest, "bx6223other") ||
        StringUtils.matches(AppActivity.abtest, "bx5952t3f3") ||
        StringUtils.matches(AppActivity.abtest, "bx5952br") ||
        StringUtils.matches(AppActivity.abtest, "bx5953in") ||
        StringUtils.matches(AppActivity.abtest, "bx5953mx") ||
        StringUtils.matches(AppActivity.abtest, "bx5953id") ||
        StringUtils.matches(AppActivity.abtest, "bx5953br") ||
        StringUtils.matches(AppActivity.abtest, "bx5956t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6405") ||
        StringUtils.matches(AppActivity.abtest, "bx6505") ||
        StringUtils.matches(AppActivity.abtest, "bx204106") ||
        StringUtils.matches(AppActivity.abtest, "bx5957t3f4") ||
        StringUtils.matches(AppActivity.abtest, "bx6406") ||
        StringUtils.matches(AppActivity.abtest, "bx9959other") ||
        StringUtils.matches(AppActivity.abtest, "bx9959lowecpm_thirteen") ||
        StringUtils.matches(AppActivity.abtest, "bx9959jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx9959us") ||
        StringUtils.matches(AppActivity.abtest, "bx9958uscaau") ||
        StringUtils.matches(AppActivity.abtest, "bx9958lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx9958eu") ||
        StringUtils.matches(AppActivity.abtest, "bx9958jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx9958other") ||
        StringUtils.matches(AppActivity.abtest, "bx204107") ||
        StringUtils.matches(AppActivity.abtest, "bx5961in") ||
        StringUtils.matches(AppActivity.abtest, "bx5981in") ||
        StringUtils.matches(AppActivity.abtest, "bx5961id") ||
        StringUtils.matches(AppActivity.abtest, "bx5981id") ||
        StringUtils.matches(AppActivity.abtest, "bx5961br") ||
        StringUtils.matches(AppActivity.abtest, "bx5981brnotwifi") ||
        StringUtils.matches(AppActivity.abtest, "bx5732us") ||
        StringUtils.matches(AppActivity.abtest, "bx5732eu") ||
        StringUtils.matches(AppActivity.abtest, "bx5732jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx5732lowecpm") ||
        StringUtils.matches(AppActivity.abtest, "bx5732other") ||
        StringUtils.matches(AppActivity.abtest, "bx6407") ||
        StringUtils.matches(AppActivity.abtest, "bx6426") ||
        StringUtils.matches(AppActivity.abtest, "bx6402us") ||
        StringUtils.matches(AppActivity.abtest, "bx6402jkc") ||
        StringUtils.matches(AppActivity.abtest, "bx6402t8fh") ||
        StringUtils.matches(AppActivity.abtest, "bx6402other") ||
        StringUtils.matches(AppActivity.abtest, "bx6428us") ||
        StringUtils.matches(AppActivity.abtest, "bx6428eu") ||
        StringUtils.matches(AppActivity.abtest, "bx6427us") ||
        StringUtils.matches(AppActivity.abtest, "bx6427eu") ||
        StringUtils.matches(AppActivity.abtest, "bx204202") ||
        StringUtils.matches(AppActivity.abtest, "bx204203") ||
        StringUtils.matches(AppActivity.abtest, "bx204102") ||
        StringUtils.matches(AppActivity.abtest, "bx204103") ||
        StringUtils.matches(AppActivity.abtest, "bx6502") ||
        StringUtils.matches(AppActivity.abtest, "bx6503") ||
        StringUtils.matches(AppActivity.abtest, "bx6522") ||
        StringUtils.matches(AppActivity.abtest, "bx6523") ||
        StringUtils.matches(AppActivity.abtest, "bx204205") ||
        StringUtils.matches(AppActivity.abtest, "bx204207") ||
        StringUtils.matches(AppActivity.abtest, "bx6705")||
        StringUtils.matches(AppActivity.abtest, "bx204202_204207"))&&canPreloadOnLowMemory();
  }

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
     * The memory gate of the listed ad groups: canPreloadOnLowMemory.
     */
    static boolean isAdAbTestActive() {
        return canPreloadOnLowMemory();
    }

    static boolean isAdGroupEnabled() {
        return isBx5701WithExtra();
    }

    static boolean isAdGroupFallbackEnabled() {
        return isRvExtraBx6601Enabled();
    }

    public static boolean isReady() {
        return AdController.isAdEnabled();
    }

    /**
     * True when dynamic video ad unit ids are allowed and value equals the part at index 2 of the
     * server RV ad unit id list, as matchesStoredValue2 without its group check.
     */
    static boolean matchesStoredValue(String value) {
        try {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                String serverRvAdunitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                if (!TextUtils.isEmpty(serverRvAdunitId) && !TextUtils.isEmpty(value)) {
                    return serverRvAdunitId.equals(value);
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when the bx6601 group runs one of its rewarded extra tests (bx6623/bx6724 or
     * bx6607), by AdController's rules for the current abtest.
     */
    public static boolean isRvExtraBx6601Enabled() {
        return AdController.isRvExtraBx6623(AppActivity.abtest) || AdController.isRvExtraBx6607(AppActivity.abtest);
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
     * ConfigManager.globalFlagB. Because || stops at the first true term, isAdEnabled() is called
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
                || (StringUtils.containsFlag(AppActivity.abtest, "bx5424") && ConfigManager.globalFlagB)
                || (StringUtils.containsFlag(AppActivity.abtest, "bx5425") && ConfigManager.globalFlagB)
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

    // True when the current A/B test group is one of the listed groups
    public static boolean isAnyAbTestOn() {
        return StringUtils.hasFlag(AppActivity.abtest, "bx3108")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6723")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6702")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6722")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3608")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6604lowecpm")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3608_20240820")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3807")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3808")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3810")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4109")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4111")
                || StringUtils.hasFlag(AppActivity.abtest, "bx320011")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3803")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3610")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4102")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4104")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4107")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4403")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4404")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4405")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4405other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4405us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4405eu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4405jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4407")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4408")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4409")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4410")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4411")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4413")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4414")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4415us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4415jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4415other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4416")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4417")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4418")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4419")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4602")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4603us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4603other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4604")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4605us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4605other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4609us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4609other")
                || isBx4807Test(AppActivity.abtest)
                || isBx4808Test(AppActivity.abtest)
                || isAbtest4809(AppActivity.abtest)
                || isAbtest4810(AppActivity.abtest)
                || StringUtils.hasFlag(AppActivity.abtest, "bx4612us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4612other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4613us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4613other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4611")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx4606")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx4606")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx4406")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3803_bx4406")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3803_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx2963")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4804t1")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4804other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4805us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4805other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4806us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4806other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx4906")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx4910")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx5023")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx4906")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx4910")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx5023")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx4906")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx4910")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx5023")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3803_bx4906")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3803_bx4910")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4903us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4903other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4904us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4904nous")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4908other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4907us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4907other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4909us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4909other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4966_bx5023")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx5025")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx5025")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx5025")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4968_bx4966_bx5025")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5022us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5022other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5024us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5024other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5024us_bx5029")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5024other_bx5029")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5102useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5102other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5104us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5103us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5103other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5202useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5202other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5203useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5203other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5204useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5204other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5205useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5205other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5208useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5208other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5209useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5209other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5206useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5206other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5207useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5207other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5310useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5311useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5312useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5313useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5314useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx203201in")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5316other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5316useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5316jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5303other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5303useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5303jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5307other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5307useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5307jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5309other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5309useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5309jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301useu_5351useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301jkc_5351jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301other_5351other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301useu_5352useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301jkc_5352jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301other_5352other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301useu_5353useu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301jkc_5353jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5301other_5353other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5403")
                || (StringUtils.hasFlag(AppActivity.abtest, "bx5424") && ConfigManager.globalFlagB)
                || (StringUtils.hasFlag(AppActivity.abtest, "bx5425") && ConfigManager.globalFlagB)
                || StringUtils.hasFlag(AppActivity.abtest, "bx203703")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5704")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5705")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5702")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5703")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5905t3f4")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5954t3f4")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5722")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5723")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5724")
                || StringUtils.hasFlag(AppActivity.abtest, "bx5725")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6022")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6023")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6022other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6023other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6105us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6105other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6124us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6124eujkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6124other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6125us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6125eujkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6125other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6124lowecpm")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6125lowecpm")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6133us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6133eu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6133jkc")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6133other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6202us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6202other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6203us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6203other")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6407")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6426")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6428us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6428eu")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6427us")
                || StringUtils.hasFlag(AppActivity.abtest, "bx6427eu")
                ;
    }

    /**
     * Narrower check limited to the combos that pair one of bx3803, bx4406, bx4110 or bx3910 with
     * bx4802. Unlike the broad check, it has no extra condition on AdConfigStore. Its answer
     * depends only on the group string and on how hasFlag matches it.
     */
    public static boolean isBx4802ComboOn() {
        // All four strings below also appear in isAnyAbTestOn. Whenever this method returns true
        // for a given AppActivity.abtest value, isAnyAbTestOn returns true for the same value.
        // Callers may rely on that, for example by checking this narrower condition only inside a
        // branch already gated by isAnyAbTestOn. Adding a combo here without also listing it in
        // isAnyAbTestOn breaks that guarantee. The combo could then be reported as on while the
        // broader check says no test group is active.
        return StringUtils.hasFlag(AppActivity.abtest, "bx3803_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4406_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx4110_bx4802")
                || StringUtils.hasFlag(AppActivity.abtest, "bx3910_bx4802")
                ;
    }

    /**
     * True when any listed group matches. The || chain stops at the first match, so the
     * BiddingPriceSetter checks and the later tags are evaluated only when everything before them
     * fails.
     */
    public static boolean isBx5xxGroupEnabled() {
        return isBx5314Enabled() || isBx5315Variant() || isBx5423Enabled()
                ||StringUtils.contains("bx5505", AppActivity.abtest)
                || BiddingPriceSetter.isBx6429Group()
                || BiddingPriceSetter.isBx6429JkcGroup()
                ||StringUtils.contains(AppActivity.abtest, "bx5701us")
                ||StringUtils.contains(AppActivity.abtest, "bx5602us")
                ||StringUtils.contains(AppActivity.abtest, "bx5602eu")
                ||StringUtils.contains(AppActivity.abtest, "bx5602jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx5602other")
                ||StringUtils.contains(AppActivity.abtest, "bx5603us")
                ||StringUtils.contains(AppActivity.abtest, "bx5603eu")
                ||StringUtils.contains(AppActivity.abtest, "bx5603jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx5603other")
                ||StringUtils.contains(AppActivity.abtest, "bx5604us")
                ||StringUtils.contains(AppActivity.abtest, "bx5622us")
                ||StringUtils.contains(AppActivity.abtest, "bx5623us")
                ||StringUtils.contains(AppActivity.abtest, "bx6010us")
                ||StringUtils.contains(AppActivity.abtest, "bx6005us")
                ||StringUtils.contains(AppActivity.abtest, "bx6008us")
                ||StringUtils.contains(AppActivity.abtest, "bx6004us")
                ||StringUtils.contains(AppActivity.abtest, "bx6004eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6004jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6004other")
                ||StringUtils.contains(AppActivity.abtest, "bx6024us")
                ||StringUtils.contains(AppActivity.abtest, "bx6027us")
                ||StringUtils.contains(AppActivity.abtest, "bx6101us")
                ||StringUtils.contains(AppActivity.abtest, "bx6132us")
                ||StringUtils.contains(AppActivity.abtest, "bx6132eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6132jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6132other")
                ||StringUtils.contains(AppActivity.abtest, "bx6133us")
                ||StringUtils.contains(AppActivity.abtest, "bx6133eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6133jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6133other")
                ||StringUtils.contains(AppActivity.abtest, "bx5732us")
                ;
    }

    /**
     * Covers the us, eji and other variants of bx6223. A user in any one of them gets the same
     * result.
     */
    public static boolean isBx6223GroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx6223us")
                ||StringUtils.contains(AppActivity.abtest, "bx6223eji")
                ||StringUtils.contains(AppActivity.abtest, "bx6223other");
    }

    /**
     * Performs the same test as isBx5955T3f4Enabled. Keep the two tag strings in step when
     * changing either.
     */
    public static boolean isBx5955T3f4Active() {
        return StringUtils.contains(AppActivity.abtest, "bx5955t3f4");
    }

    /**
     * Grouped apart from isBx5xxGroupEnabled. Some tags here, such as bx5022us and bx5104us, also
     * appear in isBx4xxFeatureEnabled, so one user can satisfy both.
     */
    public static boolean isBx5xxOtherGroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx5022us")
                ||StringUtils.contains(AppActivity.abtest, "bx5022other")
                ||StringUtils.contains(AppActivity.abtest, "bx5104us")
                ||StringUtils.contains(AppActivity.abtest, "bx6602lowecpm")
                ||StringUtils.contains(AppActivity.abtest, "bx5203useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5203other")
                ||StringUtils.contains(AppActivity.abtest, "bx5302useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5302other")
                ||StringUtils.contains(AppActivity.abtest, "bx5304useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5304other")
                ||StringUtils.contains(AppActivity.abtest, "bx5306useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5306other")
                ||StringUtils.contains(AppActivity.abtest, "bx5315useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5315other")
                ||StringUtils.contains(AppActivity.abtest, "bx5403")
                ||StringUtils.contains(AppActivity.abtest, "bx5405")
                ||StringUtils.contains(AppActivity.abtest, "bx5424")
                ||StringUtils.contains(AppActivity.abtest, "bx5425")
                ||StringUtils.contains(AppActivity.abtest, "bx5529")
                ||StringUtils.contains(AppActivity.abtest, "bx6026")
                ||StringUtils.contains(AppActivity.abtest, "bx5936t3f4")
                ||StringUtils.contains(AppActivity.abtest, "bx5937t3f4")
                ||StringUtils.contains(AppActivity.abtest, "bx6206us")
                ||StringUtils.contains(AppActivity.abtest, "bx6206other")
                ||StringUtils.contains(AppActivity.abtest, "bx6202us")
                ||StringUtils.contains(AppActivity.abtest, "bx6202other")
                ||StringUtils.contains(AppActivity.abtest, "bx6203us")
                ||StringUtils.contains(AppActivity.abtest, "bx6203other")
                ||StringUtils.contains(AppActivity.abtest, "bx6428us")
                ||StringUtils.contains(AppActivity.abtest, "bx6428eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6427us")
                ||StringUtils.contains(AppActivity.abtest, "bx6427eu");
    }

    /**
     * 内存不大于4G且未开启低内存提前load时不允许提前load。
     */
    public static boolean canPreloadOnLowMemory() {

        // The bound is inclusive. A 4.0 GB device is refused unless AdConfigPrefs allows
        // low-memory preload, while a 4.1 GB device always passes.
        if (DeviceOptimizer.totalRamGb <= 4.0 && !AdConfigPrefs.isAllow4gMemoryAddLoad()) {
            new StringBuilder()
                    .append("不允许4g及以下设备进行提前load,memory:")
                    .append(DeviceOptimizer.totalRamGb);
            // Refusal depends only on RAM and the preference flag. No A/B group is consulted here.
            return false;
        }
        new StringBuilder()
                .append("允许4g及以下设备进行提前load,memory:")
                .append(DeviceOptimizer.totalRamGb);
        // Reached when RAM is above 4.0 GB or when the preference allows preload on smaller
        // devices.
        return true;
    }

    /**
     * Either of the two us tags enables the group. The method name mentions only bx9963.
     */
    public static boolean isBx9963GroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx9965us")
                ||StringUtils.contains(AppActivity.abtest, "bx9963us");
    }

    /**
     * Performs the same test as isBx5955T3f4Active. Callers may use either name.
     */
    public static boolean isBx5955T3f4Enabled() {
        return StringUtils.contains(AppActivity.abtest, "bx5955t3f4");
    }

    /**
     * bx4406 A/B 测试组是否开启。
     * 覆盖 bx4406、bx4409、bx4410、bx4411 及 bx4406 跟其它测试组的组合
     */
    public static boolean isBx4406GroupEnabled() {
        // A single match among these tags is enough. Adding a new bx4406 combination means
        // appending another tag to this chain.
        return StringUtils.contains(AppActivity.abtest, "bx4406")
                ||StringUtils.contains(AppActivity.abtest, "bx4409")
                ||StringUtils.contains(AppActivity.abtest, "bx4410")
                ||StringUtils.contains(AppActivity.abtest, "bx4411")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4606")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4802")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4906")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4910")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5023")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5025");
    }

    /**
     * 4xx特征是否开启
     */
    public static boolean isBx4xxFeatureEnabled() {
        // Only the bx4903us and bx4903other tags also require isReady() to be true. Because of
        // short-circuiting, isReady() is called only after one of those tags matches. Every other
        // tag enables the feature on its own.
        return StringUtils.contains(AppActivity.abtest, "bx3910")
                || StringUtils.contains(AppActivity.abtest, "bx4406")
                || StringUtils.contains(AppActivity.abtest, "bx4110")
                || StringUtils.contains(AppActivity.abtest, "bx3803")
                || StringUtils.contains(AppActivity.abtest, "bx4806us")
                || StringUtils.contains(AppActivity.abtest, "bx4806other")
                ||(StringUtils.contains(AppActivity.abtest, "bx4903us") && isReady()
        )
                || (StringUtils.contains(AppActivity.abtest, "bx4903other") && isReady()
        )
                ||StringUtils.contains(AppActivity.abtest, "bx3910_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx4110_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx5022us")
                ||StringUtils.contains(AppActivity.abtest, "bx5022other")
                ||StringUtils.contains(AppActivity.abtest, "bx5024us")
                ||StringUtils.contains(AppActivity.abtest, "bx5024other")
                ||StringUtils.contains(AppActivity.abtest, "bx5024us_bx5029")
                ||StringUtils.contains(AppActivity.abtest, "bx5024other_bx5029")
                ||StringUtils.contains(AppActivity.abtest, "bx5102useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5104us")
                ||StringUtils.contains(AppActivity.abtest, "bx5103us")
                ||StringUtils.contains(AppActivity.abtest, "bx5103other")
                ||StringUtils.contains(AppActivity.abtest, "bx5202useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5203useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5204useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5205useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5208useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5209useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5206useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5207useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5302useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5304useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5306useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5310useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5311useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5305useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5422useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5423useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5523")
                ||StringUtils.contains(AppActivity.abtest, "bx5524")
                ||StringUtils.contains(AppActivity.abtest, "bx5308useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5312useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5313useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5314useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5315useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5316useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5303useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5307useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5309useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5351useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5352useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5353useu")

                ;
    }


    /**
     * 当前分组、banner基础分组与banner额外分组三者同时匹配时开启。
     */
    public static boolean isBannerExtraEnabled2() {
        // Each branch needs all three strings to match: the user's group, the banner base group
        // and the matching banner_extra_bx6302 suffix. For example, us requires bx6101us, bx6101us
        // and banner_extra_bx6302us. The eu, jkc and lowecpm branches use bx6221 as the base,
        // while us and other use bx6101. A match in only one or two of the fields returns false.
        return (
                StringUtils.contains(AppActivity.abtest, "bx6101us") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302us")
        )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221eu") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302eu")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221jkc") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302jkc")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221lowecpm") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302lowecpm")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6101other") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302other")
                )
                ;
    }

    /**
     * The argument order differs from most checks in this class. Here the literal is passed first
     * and AppActivity.abtest second.
     */
    public static boolean isBx0830Enabled() {
        return StringUtils.contains("bx0830", AppActivity.abtest);
    }

    /**
     * True when the current group is one of the listed "bx" names, compared as whole strings. A
     * group not listed here gives false, even if its name looks like a listed one, such as
     * "bx6221jkc" next to the listed "bx6221eu".
     */
    public static boolean isAnyBxVariantEnabled() {
        // Java gives && a higher priority than ||, so !ConfigManager.globalFlagB limits only the
        // "bx5424" match. Every other name returns true whatever that flag holds. If you add a
        // term without brackets next to it, it will bind the same way.
        return com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5204useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5204other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5316other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5316useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5316jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5303other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5303useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5303jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5307other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5307useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5307jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5309other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5309useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5309jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5401") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5505") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5424") && !com.zaldetec.juggle.common.utils.ConfigManager.globalFlagB || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301useu_5351useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301jkc_5351jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301other_5351other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301useu_5352useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301jkc_5352jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301other_5352other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301useu_5353useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301jkc_5353jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5301other_5353other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5408") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5402") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5501jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5401_5502") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5401_5525") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5502jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5525jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5506useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5506jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5508") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5522useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5522jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5526") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5527") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5528") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5701us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5701eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5701jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5602us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5602eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5602jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5603us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5603eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5603jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5604us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5604eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5604jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5622us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5622eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5622jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5623us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5623eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5623jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6010us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6010eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6010jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6002uejkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6003uejkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6005us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6005eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6005jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6008us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6008eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6008jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6004us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6004eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6004jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6024us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6024eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6024jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6022") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6023") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6027us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6027eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6027jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6101us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx9965us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx9963us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6105us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6105other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6124us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6124eujkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6125us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6125eujkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6132us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6132eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6132jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6133us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6133eu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6133jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5935t3f4") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5951t3f3") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5981mx") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5951br") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5981br") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5952t3f3") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5952br") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5953in") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5953mx") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5953id") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5953br") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5961id") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5981id") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6221eu");
    }

    /**
     * True only when three values agree. AppActivity.abtest and AbtestConfig.bannerBaseAbtest must
     * both equal the same group, and AbtestConfig.bannerExtraAbtest must be "banner_extra_bx6305"
     * followed by that group's suffix. For example, "bx6221eu", "bx6221eu",
     * "banner_extra_bx6305eu" gives true, but the same values with "banner_extra_bx6305us" give
     * false.
     */
    public static boolean isBannerExtraEnabled3() {
        // Each line is one full group of three comparisons joined by &&, and the lines are joined
        // by ||. A pairing that is not listed, such as base "bx6101us" with extra
        // "banner_extra_bx6305other", never passes. "bx6101us" and "bx6221eu" also count as bx
        // variants above, but "bx6221jkc", "bx6221lowecpm" and "bx6101other" do not.
        return com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6101us") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerBaseAbtest, "bx6101us") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerExtraAbtest, "banner_extra_bx6305us")
                || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6221eu") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerBaseAbtest, "bx6221eu") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerExtraAbtest, "banner_extra_bx6305eu")
                || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6221jkc") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerBaseAbtest, "bx6221jkc") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerExtraAbtest, "banner_extra_bx6305jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6221lowecpm") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerExtraAbtest, "banner_extra_bx6305lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx6101other") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerBaseAbtest, "bx6101other") && com.zaldetec.juggle.common.utils.StringUtils.equals(com.zaldetec.juggle.common.utils.AbtestConfig.bannerExtraAbtest, "banner_extra_bx6305other");
    }

    /**
     * True for a fixed list of older groups, and also when isBx4807Test, isBx4808Test or
     * isAbtest4810 accepts the same AppActivity.abtest value. Those three helpers are part of this
     * result, so changing what they accept changes this method too.
     */
    public static boolean isFeatureTestEnabled() {
        // Some calls put the literal first and some put AppActivity.abtest first. Each call still
        // compares the same two strings. Combined names such as "bx4110_bx4906" match only as the
        // whole string.
        return com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4102") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4104") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4107") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4109") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4110") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4111") || com.zaldetec.juggle.common.utils.StringUtils.equals("bx3003", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx3104", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx3110", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx3211", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx3204", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx320002", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals("bx320011", AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3603") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3604") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3605") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3606") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3610") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3803") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3806") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3807") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4405") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4405other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4407") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4413") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4416") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4417") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4414") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4418") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4419") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4605us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4605other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4609us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4609other") || isBx4807Test(AppActivity.abtest) || isBx4808Test(AppActivity.abtest) || isAbtest4810(AppActivity.abtest) || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4612us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4612other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4613us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4613other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4611") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4110_bx4406") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4110_bx4802") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3803_bx4802") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3803_bx4406") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4110_bx4906") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4110_bx4910") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3803_bx4906") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx3803_bx4910") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4909us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4909other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5024us_bx5029") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5024other_bx5029") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5208useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5209useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5209other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5314useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5314other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5315useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5315other") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5423useu") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx5423other");
    }

    /**
     * 获取bx4415
     */
    public static boolean isBx4415Enabled() {
        // Accepts "bx4109" along with the three "bx4415" variants. All four of these names also
        // make isFeatureTestEnabled return true, so any group that passes this check passes that
        // one as well.
        return com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4109") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415us") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415jkc") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4415other");
    }

    /**
     * 是否是bx4406
     */
    public static boolean isBx4406Group() {
        // Accepts "bx4407" and combined names that start with "bx4406_", as whole strings. Names
        // where "bx4406" comes second, such as "bx4110_bx4406" and "bx3803_bx4406", do not belong
        // to this group. "bx4407" also makes isFeatureTestEnabled return true.
        return com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4407") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx4606") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx4802") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx4906") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx4910") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx5023") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx4910") || com.zaldetec.juggle.common.utils.StringUtils.equals(AppActivity.abtest, "bx4406_bx5025");
    }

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
    // True when AppActivity.abtest matches none of the AB test cases listed below.
    public static boolean isNoExcludingAbTest() {
        // Every entry here leads to the same result, and || stops at the first one that matches,
        // so the order of the entries never changes the return value. A new case can go anywhere
        // in the list, and removing one can only turn a false result into true for values that
        // matched nothing else.
        if (StringUtils.contains(AppActivity.abtest, "bx3005") || StringUtils.contains(AppActivity.abtest, "bx6723") || StringUtils.contains(AppActivity.abtest, "bx6725")
                || StringUtils.contains(AppActivity.abtest, "bx6702") || StringUtils.contains(AppActivity.abtest, "bx6722")
                || StringUtils.contains(AppActivity.abtest, "bx6606lowecpm") || StringUtils.contains(AppActivity.abtest, "bx6605lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6602lowecpm") || StringUtils.contains(AppActivity.abtest, "bx6604lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6608lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6507")
                || StringUtils.contains(AppActivity.abtest, "bx6425")
                || StringUtils.contains(AppActivity.abtest, "bx6601")
                || StringUtils.contains(AppActivity.abtest, "bx3105") || StringUtils.contains(AppActivity.abtest, "bx3808")
                || StringUtils.contains(AppActivity.abtest, "bx3608") || StringUtils.contains(AppActivity.abtest, "bx3608_20240820")
                || StringUtils.contains(AppActivity.abtest, "bx3910") || StringUtils.contains(AppActivity.abtest, "bx4102")
                || StringUtils.contains(AppActivity.abtest, "bx4405us") || StringUtils.contains(AppActivity.abtest, "bx4405eu")
                || StringUtils.contains(AppActivity.abtest, "bx4405jkc") || StringUtils.contains(AppActivity.abtest, "bx4408")
                || StringUtils.contains(AppActivity.abtest, "bx4413") || StringUtils.contains(AppActivity.abtest, "bx4415us")
                || StringUtils.contains(AppActivity.abtest, "bx4416") || StringUtils.contains(AppActivity.abtest, "bx4417")
                || StringUtils.contains(AppActivity.abtest, "bx3910_bx4606")
                || StringUtils.contains(AppActivity.abtest, "bx3910_bx4802") || StringUtils.contains(AppActivity.abtest, "bx3910_bx4906")
                || StringUtils.contains(AppActivity.abtest, "bx3910_bx4910") || StringUtils.contains(AppActivity.abtest, "bx3910_bx5023")
                || StringUtils.contains(AppActivity.abtest, "bx4902us") || StringUtils.contains(AppActivity.abtest, "bx4902other")
                || StringUtils.contains(AppActivity.abtest, "bx4903us") || StringUtils.contains(AppActivity.abtest, "bx4903other")
                || StringUtils.contains(AppActivity.abtest, "bx4904us") || StringUtils.contains(AppActivity.abtest, "bx4904nous")
                || StringUtils.contains(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.contains(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.contains(AppActivity.abtest, "bx4908other") || StringUtils.contains(AppActivity.abtest, "bx4907us") || StringUtils.contains(AppActivity.abtest, "bx4907other")
                || StringUtils.contains(AppActivity.abtest, "bx4909us") || StringUtils.contains(AppActivity.abtest, "bx4909other") || StringUtils.contains(AppActivity.abtest, "bx3910_bx5025")
                || StringUtils.contains(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.contains(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.contains(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.contains(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.contains(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.contains(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.contains(AppActivity.abtest, "bx5102useu") || StringUtils.contains(AppActivity.abtest, "bx5102other")
                || StringUtils.contains(AppActivity.abtest, "bx5103us") || StringUtils.contains(AppActivity.abtest, "bx5103other") || StringUtils.contains(AppActivity.abtest, "bx5208useu")
                || StringUtils.contains(AppActivity.abtest, "bx5208other") || StringUtils.contains(AppActivity.abtest, "bx5202useu") || StringUtils.contains(AppActivity.abtest, "bx5202other")
                || StringUtils.contains(AppActivity.abtest, "bx5203other") || StringUtils.contains(AppActivity.abtest, "bx5204useu") || StringUtils.contains(AppActivity.abtest, "bx5204other")
                || StringUtils.contains(AppActivity.abtest, "bx5205useu") || StringUtils.contains(AppActivity.abtest, "bx5205other") || StringUtils.contains(AppActivity.abtest, "bx5209useu")
                || StringUtils.contains(AppActivity.abtest, "bx5209other") || StringUtils.contains(AppActivity.abtest, "bx5206useu") || StringUtils.contains(AppActivity.abtest, "bx5206other")
                || StringUtils.contains(AppActivity.abtest, "bx5207useu") || StringUtils.contains(AppActivity.abtest, "bx5207other") || StringUtils.contains(AppActivity.abtest, "bx5310useu")
                || StringUtils.contains(AppActivity.abtest, "bx5310other") || StringUtils.contains(AppActivity.abtest, "bx5311useu") || StringUtils.contains(AppActivity.abtest, "bx5311other")
                || StringUtils.contains(AppActivity.abtest, "bx5406other") || StringUtils.contains(AppActivity.abtest, "bx5407other") || StringUtils.contains(AppActivity.abtest, "bx5312useu")
                || StringUtils.contains(AppActivity.abtest, "bx5312other") || StringUtils.contains(AppActivity.abtest, "bx5313useu") || StringUtils.contains(AppActivity.abtest, "bx5313other")
                || StringUtils.contains(AppActivity.abtest, "bx5314useu") || StringUtils.contains(AppActivity.abtest, "bx5314other") || StringUtils.contains(AppActivity.abtest, "bx203201in")
                || StringUtils.contains(AppActivity.abtest, "bx5302useu") || StringUtils.contains(AppActivity.abtest, "bx5302other") || StringUtils.contains(AppActivity.abtest, "bx5304useu")
                || StringUtils.contains(AppActivity.abtest, "bx5304other") || StringUtils.contains(AppActivity.abtest, "bx5315useu") || StringUtils.contains(AppActivity.abtest, "bx5315other")
                || StringUtils.contains(AppActivity.abtest, "bx5305useu") || StringUtils.contains(AppActivity.abtest, "bx5305other") || StringUtils.contains(AppActivity.abtest, "bx5422useu")
                || StringUtils.contains(AppActivity.abtest, "bx5422other") || StringUtils.contains(AppActivity.abtest, "bx5423useu") || StringUtils.contains(AppActivity.abtest, "bx5423other")
                || StringUtils.contains(AppActivity.abtest, "bx5523") || StringUtils.contains(AppActivity.abtest, "bx5524")
                || StringUtils.contains(AppActivity.abtest, "bx5308useu") || StringUtils.contains(AppActivity.abtest, "bx5308other") || StringUtils.contains(AppActivity.abtest, "bx5306useu")
                || StringUtils.contains(AppActivity.abtest, "bx5306other") || StringUtils.contains(AppActivity.abtest, "bx5301other") || StringUtils.contains(AppActivity.abtest, "bx5301useu")
                || StringUtils.contains(AppActivity.abtest, "bx5301jkc") || StringUtils.contains(AppActivity.abtest, "bx5316other") || StringUtils.contains(AppActivity.abtest, "bx5316useu")
                || StringUtils.contains(AppActivity.abtest, "bx5316jkc") || StringUtils.contains(AppActivity.abtest, "bx5303other") || StringUtils.contains(AppActivity.abtest, "bx5303useu")
                || StringUtils.contains(AppActivity.abtest, "bx5303jkc") || StringUtils.contains(AppActivity.abtest, "bx5307other") || StringUtils.contains(AppActivity.abtest, "bx5307useu")
                || StringUtils.contains(AppActivity.abtest, "bx5307jkc") || StringUtils.contains(AppActivity.abtest, "bx5309other") || StringUtils.contains(AppActivity.abtest, "bx5309useu")
                || StringUtils.contains(AppActivity.abtest, "bx5309jkc") || StringUtils.contains(AppActivity.abtest, "bx5401") || StringUtils.contains(AppActivity.abtest, "bx5401_5502")
                || StringUtils.contains(AppActivity.abtest, "bx5401_5525") || StringUtils.contains(AppActivity.abtest, "bx5505") || StringUtils.contains(AppActivity.abtest, "bx5424")
                || StringUtils.contains(AppActivity.abtest, "bx5425") || StringUtils.contains(AppActivity.abtest, "bx5301useu_5351useu") || StringUtils.contains(AppActivity.abtest, "bx5301jkc_5351jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5301other_5351other") || StringUtils.contains(AppActivity.abtest, "bx5301useu_5352useu")
                || StringUtils.contains(AppActivity.abtest, "bx5301jkc_5352jkc") || StringUtils.contains(AppActivity.abtest, "bx5301other_5352other")
                || StringUtils.contains(AppActivity.abtest, "bx5301useu_5353useu") || StringUtils.contains(AppActivity.abtest, "bx5301jkc_5353jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5301other_5353other") || StringUtils.contains(AppActivity.abtest, "bx5403")
                || StringUtils.contains(AppActivity.abtest, "bx5408") || StringUtils.contains(AppActivity.abtest, "bx5402") || StringUtils.contains(AppActivity.abtest, "bx5405")
                || StringUtils.contains(AppActivity.abtest, "bx5426") || StringUtils.contains(AppActivity.abtest, "bx5501jkc") || StringUtils.contains(AppActivity.abtest, "bx5501other")
                || StringUtils.contains(AppActivity.abtest, "bx5502jkc") || StringUtils.contains(AppActivity.abtest, "bx5525jkc") || StringUtils.contains(AppActivity.abtest, "bx5502other")
                || StringUtils.contains(AppActivity.abtest, "bx5525other") || StringUtils.contains(AppActivity.abtest, "bx5503") || StringUtils.contains(AppActivity.abtest, "bx5504")
                || StringUtils.contains(AppActivity.abtest, "bx5506useu") || StringUtils.contains(AppActivity.abtest, "bx5506jkc") || StringUtils.contains(AppActivity.abtest, "bx5506other")
                || StringUtils.contains(AppActivity.abtest, "bx5508") || StringUtils.contains(AppActivity.abtest, "bx5522useu") || StringUtils.contains(AppActivity.abtest, "bx5522jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5522other") || StringUtils.contains(AppActivity.abtest, "bx5529") || StringUtils.contains(AppActivity.abtest, "bx5526")
                || StringUtils.contains(AppActivity.abtest, "bx5527") || StringUtils.contains(AppActivity.abtest, "bx5528") || StringUtils.contains(AppActivity.abtest, "bx203703")
                || StringUtils.contains(AppActivity.abtest, "bx5701us") || StringUtils.contains(AppActivity.abtest, "bx5701eu") || StringUtils.contains(AppActivity.abtest, "bx5701jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5701other") || StringUtils.contains(AppActivity.abtest, "bx5704") || StringUtils.contains(AppActivity.abtest, "bx5705")
                || StringUtils.contains(AppActivity.abtest, "bx5702") || StringUtils.contains(AppActivity.abtest, "bx5703") || StringUtils.contains(AppActivity.abtest, "bx5602us")
                || StringUtils.contains(AppActivity.abtest, "bx5602eu") || StringUtils.contains(AppActivity.abtest, "bx5602jkc") || StringUtils.contains(AppActivity.abtest, "bx5602other")
                || StringUtils.contains(AppActivity.abtest, "bx5603us") || StringUtils.contains(AppActivity.abtest, "bx5603eu") || StringUtils.contains(AppActivity.abtest, "bx5603jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5603other") || StringUtils.contains(AppActivity.abtest, "bx5604us") || StringUtils.contains(AppActivity.abtest, "bx5604eu")
                || StringUtils.contains(AppActivity.abtest, "bx5604jkc") || StringUtils.contains(AppActivity.abtest, "bx5604other") || StringUtils.contains(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.contains(AppActivity.abtest, "bx5622us") || StringUtils.contains(AppActivity.abtest, "bx5622eu") || StringUtils.contains(AppActivity.abtest, "bx5622jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5622other") || StringUtils.contains(AppActivity.abtest, "bx5623us") || StringUtils.contains(AppActivity.abtest, "bx5623eu")
                || StringUtils.contains(AppActivity.abtest, "bx5623jkc") || StringUtils.contains(AppActivity.abtest, "bx5623other") || StringUtils.contains(AppActivity.abtest, "bx6001other")
                || StringUtils.contains(AppActivity.abtest, "bx5722") || StringUtils.contains(AppActivity.abtest, "bx5723") || StringUtils.contains(AppActivity.abtest, "bx5724")
                || StringUtils.contains(AppActivity.abtest, "bx5725") || StringUtils.contains(AppActivity.abtest, "bx6010us") || StringUtils.contains(AppActivity.abtest, "bx6010eu")
                || StringUtils.contains(AppActivity.abtest, "bx6010jkc") || StringUtils.contains(AppActivity.abtest, "bx6010other")
                || StringUtils.contains(AppActivity.abtest, "bx6002uejkc") || StringUtils.contains(AppActivity.abtest, "bx6003uejkc")
                || StringUtils.contains(AppActivity.abtest, "bx6002other") || StringUtils.contains(AppActivity.abtest, "bx6003other")
                || StringUtils.contains(AppActivity.abtest, "bx6005us") || StringUtils.contains(AppActivity.abtest, "bx6005eu") || StringUtils.contains(AppActivity.abtest, "bx6005jkc")
                || StringUtils.contains(AppActivity.abtest, "bx6005other") || StringUtils.contains(AppActivity.abtest, "bx6008us") || StringUtils.contains(AppActivity.abtest, "bx6008eu")
                || StringUtils.contains(AppActivity.abtest, "bx6008jkc") || StringUtils.contains(AppActivity.abtest, "bx6008other") || StringUtils.contains(AppActivity.abtest, "bx6004us")
                || StringUtils.contains(AppActivity.abtest, "bx6004eu") || StringUtils.contains(AppActivity.abtest, "bx6004jkc") || StringUtils.contains(AppActivity.abtest, "bx6004other")
                || StringUtils.contains(AppActivity.abtest, "bx6006") || StringUtils.contains(AppActivity.abtest, "bx6006other") || StringUtils.contains(AppActivity.abtest, "bx6007")
                || StringUtils.contains(AppActivity.abtest, "bx6007other") || StringUtils.contains(AppActivity.abtest, "bx6009net") || StringUtils.contains(AppActivity.abtest, "bx6024us")
                || StringUtils.contains(AppActivity.abtest, "bx6024eu") || StringUtils.contains(AppActivity.abtest, "bx6024jkc") || StringUtils.contains(AppActivity.abtest, "bx6024other")
                || StringUtils.contains(AppActivity.abtest, "bx6025") || StringUtils.contains(AppActivity.abtest, "bx6026") || StringUtils.contains(AppActivity.abtest, "bx6022")
                || StringUtils.contains(AppActivity.abtest, "bx6023") || StringUtils.contains(AppActivity.abtest, "bx6022other") || StringUtils.contains(AppActivity.abtest, "bx6023other")
                || StringUtils.contains(AppActivity.abtest, "bx6027us") || StringUtils.contains(AppActivity.abtest, "bx6027eu") || StringUtils.contains(AppActivity.abtest, "bx6027jkc")
                || StringUtils.contains(AppActivity.abtest, "bx6027other") || StringUtils.contains(AppActivity.abtest, "bx6101us") || StringUtils.contains(AppActivity.abtest, "bx9965us")
                || StringUtils.contains(AppActivity.abtest, "bx9963us") || StringUtils.contains(AppActivity.abtest, "bx6101other") || StringUtils.contains(AppActivity.abtest, "bx6306ru")
                || StringUtils.contains(AppActivity.abtest, "bx6101jkc") || StringUtils.contains(AppActivity.abtest, "bx6102us") || StringUtils.contains(AppActivity.abtest, "bx6102other")
                || StringUtils.contains(AppActivity.abtest, "bx6105us") || StringUtils.contains(AppActivity.abtest, "bx6105other") || StringUtils.contains(AppActivity.abtest, "bx6128other")
                || StringUtils.contains(AppActivity.abtest, "bx6124us") || StringUtils.contains(AppActivity.abtest, "bx6124eujkc")
                || StringUtils.contains(AppActivity.abtest, "bx6124other")
                || StringUtils.contains(AppActivity.abtest, "bx6125us") || StringUtils.contains(AppActivity.abtest, "bx6125eujkc") || StringUtils.contains(AppActivity.abtest, "bx6125other")
                || StringUtils.contains(AppActivity.abtest, "bx6124lowecpm") || StringUtils.contains(AppActivity.abtest, "bx6125lowecpm") || StringUtils.contains(AppActivity.abtest, "bx6132us")
                || StringUtils.contains(AppActivity.abtest, "bx6132eu") || StringUtils.contains(AppActivity.abtest, "bx6132jkc") || StringUtils.contains(AppActivity.abtest, "bx6132other")
                || StringUtils.contains(AppActivity.abtest, "bx6133us") || StringUtils.contains(AppActivity.abtest, "bx6133eu") || StringUtils.contains(AppActivity.abtest, "bx6133jkc")
                || StringUtils.contains(AppActivity.abtest, "bx6133other") || StringUtils.contains(AppActivity.abtest, "bx5933t3f4") || StringUtils.contains(AppActivity.abtest, "bx5935t3f4")
                || StringUtils.contains(AppActivity.abtest, "bx5936t3f4") || StringUtils.contains(AppActivity.abtest, "bx5937t3f4") || StringUtils.contains(AppActivity.abtest, "bx5951t3f3")
                || StringUtils.contains(AppActivity.abtest, "bx5981mx") || StringUtils.contains(AppActivity.abtest, "bx5951br") || StringUtils.contains(AppActivity.abtest, "bx5981br")
                || StringUtils.contains(AppActivity.abtest, "bx5954t3f4") || StringUtils.contains(AppActivity.abtest, "bx5955t3f4") || StringUtils.contains(AppActivity.abtest, "bx6221eu")
                || StringUtils.contains(AppActivity.abtest, "bx6221jkc") || StringUtils.contains(AppActivity.abtest, "bx6401jkc") || StringUtils.contains(AppActivity.abtest, "bx6221lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6306phmxbr") || StringUtils.contains(AppActivity.abtest, "bx6206us") || StringUtils.contains(AppActivity.abtest, "bx6206other")
                || StringUtils.contains(AppActivity.abtest, "bx6202us") || StringUtils.contains(AppActivity.abtest, "bx6202other") || StringUtils.contains(AppActivity.abtest, "bx6203us")
                || StringUtils.contains(AppActivity.abtest, "bx6203other") || StringUtils.contains(AppActivity.abtest, "bx6204lowecpm") || StringUtils.contains(AppActivity.abtest, "bx6205lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6223us") || StringUtils.contains(AppActivity.abtest, "bx6223eji") || StringUtils.contains(AppActivity.abtest, "bx6223other")
                || StringUtils.contains(AppActivity.abtest, "bx5952t3f3")
                || StringUtils.contains(AppActivity.abtest, "bx5952br") || StringUtils.contains(AppActivity.abtest, "bx5953in") || StringUtils.contains(AppActivity.abtest, "bx5953mx")
                || StringUtils.contains(AppActivity.abtest, "bx5953id") || StringUtils.contains(AppActivity.abtest, "bx5953br") || StringUtils.contains(AppActivity.abtest, "bx5956t3f4")
                || StringUtils.contains(AppActivity.abtest, "bx6405") || StringUtils.contains(AppActivity.abtest, "bx6505")
                || StringUtils.contains(AppActivity.abtest, "bx5957t3f4") || StringUtils.contains(AppActivity.abtest, "bx6406")
                || StringUtils.contains(AppActivity.abtest, "bx9959other") || StringUtils.contains(AppActivity.abtest, "bx9959lowecpm_thirteen") || StringUtils.contains(AppActivity.abtest, "bx9959jkc")
                || StringUtils.contains(AppActivity.abtest, "bx9959us")
                || StringUtils.contains(AppActivity.abtest, "bx9958uscaau") || StringUtils.contains(AppActivity.abtest, "bx9958eu") || StringUtils.contains(AppActivity.abtest, "bx9958jkc")
                || StringUtils.contains(AppActivity.abtest, "bx9958other")
                || StringUtils.contains(AppActivity.abtest, "bx5961in") || StringUtils.contains(AppActivity.abtest, "bx5981in") || StringUtils.contains(AppActivity.abtest, "bx5961id")
                || StringUtils.contains(AppActivity.abtest, "bx5981id") || StringUtils.contains(AppActivity.abtest, "bx5961br") || StringUtils.contains(AppActivity.abtest, "bx5981brnotwifi")
                || StringUtils.contains(AppActivity.abtest, "bx5732us") || StringUtils.contains(AppActivity.abtest, "bx5732eu") || StringUtils.contains(AppActivity.abtest, "bx5732jkc")
                || StringUtils.contains(AppActivity.abtest, "bx5732lowecpm") || StringUtils.contains(AppActivity.abtest, "bx5732other")
                || StringUtils.contains(AppActivity.abtest, "bx6407")
                || StringUtils.contains(AppActivity.abtest, "bx6426")
                || StringUtils.contains(AppActivity.abtest, "bx6402us") || StringUtils.contains(AppActivity.abtest, "bx6402jkc")
                || StringUtils.contains(AppActivity.abtest, "bx6402t8fh") || StringUtils.contains(AppActivity.abtest, "bx6402other") || StringUtils.contains(AppActivity.abtest, "bx6428us")
                || StringUtils.contains(AppActivity.abtest, "bx6428eu") || StringUtils.contains(AppActivity.abtest, "bx6427us") || StringUtils.contains(AppActivity.abtest, "bx6427eu")
                || StringUtils.contains(AppActivity.abtest, "bx6502") || StringUtils.contains(AppActivity.abtest, "bx6503") || StringUtils.contains(AppActivity.abtest, "bx6522")
                || StringUtils.contains(AppActivity.abtest, "bx6523")
                || StringUtils.contains(AppActivity.abtest, "bx9958lowecpm")
                || StringUtils.contains(AppActivity.abtest, "bx6705")
        ) {
            // A single listed case is enough to make the result false, however many other,
            // unlisted cases abtest also holds.
            return false;
        } else {
            // Reached only when no entry in the list matched.
            return true;
        }
    }

    /**
     * All five conditions must hold. A null preload mode still passes the two preload checks,
     * because "local".equals(null) and "default".equals(null) are both false.
     */
    public static boolean isUserWayNormal() {
        String preloadMode = AdConfigStore.getInstance().getPreloadMode();


        // TextUtils.isEmpty makes a null or "" abtest return false before the preload mode or
        // user-way value matter.
        return !AdConfigPrefs.isCloseBiddingBanner() && !TextUtils.isEmpty(AppActivity.abtest) && !"local".equals(preloadMode) && !"default".equals(preloadMode) && "normal".equals(AppActivity.s_optimize_userwaynum);
    }

    /**
     * A row matches only when abtest and bannerBaseAbtest hold the same id and bannerExtraAbtest
     * holds that row's extra id. Base bx6101other appears in two rows with different extras, so
     * either "banner_extra_bx6103ca" or "banner_extra_bx6103other" makes it true.
     */
    public static boolean isBannerExtraGroup() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103ca")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103lowecpm")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103other"));
    }

    /**
     * Both conditions are needed: a matching group with any type other than rewardAd returns
     * false. A null adType also returns false, because equals(null) is false.
     */
    public static boolean isRewardAdAbTest(AdSdkSettings.AdType adType) {
        return (StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966") || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")) && AdSdkSettings.AdType.rewardAd.equals(adType);
    }

    /**
     * This is negated, so in group bx4110_bx5025 a null adType counts as non-banner and returns
     * true.
     */
    public static boolean isNonBannerAdAbTest(AdSdkSettings.AdType adType) {
        return (StringUtils.isEqual(AppActivity.abtest, "bx4110_bx5025") && !AdSdkSettings.AdType.bannerAd.equals(adType));
    }

    public static boolean isBx3207Group() {
        return StringUtils.isEqual(AppActivity.abtest, "bx3207");
    }

    /**
     * A group id is only recognised if it is listed here. Some ids here also appear in narrower
     * checks, for example bx6407 and bx6426 in isGroup6407Or6426 and bx6722 and bx6428us in
     * isGroup6428Or6502. Adding an id to one of those checks does not add it here.
     */
    public static boolean isInAnyKnownTestGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx203703") || StringUtils.isEqual(AppActivity.abtest, "bx6723") || StringUtils.isEqual(AppActivity.abtest, "bx6702") || StringUtils.isEqual(AppActivity.abtest, "bx6722") || StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx5704")||
                StringUtils.isEqual(AppActivity.abtest, "bx5705") || StringUtils.isEqual(AppActivity.abtest, "bx5702")|| StringUtils.isEqual(AppActivity.abtest, "bx5703") || StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5722")|| StringUtils.isEqual(AppActivity.abtest, "bx5723")|| StringUtils.isEqual(AppActivity.abtest, "bx5724") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5725")|| StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")|| StringUtils.isEqual(AppActivity.abtest, "bx5961br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")|| StringUtils.isEqual(AppActivity.abtest, "bx6022")|| StringUtils.isEqual(AppActivity.abtest, "bx6023") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6101us")|| StringUtils.isEqual(AppActivity.abtest, "bx9965us")|| StringUtils.isEqual(AppActivity.abtest, "bx9963us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6105us")|| StringUtils.isEqual(AppActivity.abtest, "bx6105other")|| StringUtils.isEqual(AppActivity.abtest, "bx6124us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")|| StringUtils.isEqual(AppActivity.abtest, "bx6125us")|| StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6133us")|| StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")|| StringUtils.isEqual(AppActivity.abtest, "bx6133eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6202us")|| StringUtils.isEqual(AppActivity.abtest, "bx6202other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203us")|| StringUtils.isEqual(AppActivity.abtest, "bx6203other")||
                 StringUtils.isEqual(AppActivity.abtest, "bx5732us") || StringUtils.isEqual(AppActivity.abtest, "bx5732eu") || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx5732other") ||
                        StringUtils.isEqual(AppActivity.abtest, "bx6407") || StringUtils.isEqual(AppActivity.abtest, "bx6426") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6428us") || StringUtils.isEqual(AppActivity.abtest, "bx6428eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6427us") || StringUtils.isEqual(AppActivity.abtest, "bx6427eu"
        );
    }

    /**
     * bx6101other and bx6221lowecpm also appear as base ids in the banner-extra checks. A user in
     * those groups can therefore satisfy this check and a banner-extra check at the same time.
     */
    public static boolean isLowEcpmOtherGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6101other") || StringUtils.isEqual(AppActivity.abtest, "bx6306ru")|| StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")||
                StringUtils.isEqual(AppActivity.abtest, "bx6124other")|| StringUtils.isEqual(AppActivity.abtest, "bx6125other") || StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm");
    }

    /**
     * This has the same three-way match as isBannerExtraGroup, using the 6225 extra ids. Base
     * bx6101other again accepts two extras, "banner_extra_bx6225ca" and
     * "banner_extra_bx6225other".
     */
    public static boolean isBannerExtra6225Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225ca")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225other"));
    }

    /**
     * The isExtra5732 to isExtra5736 checks share the same five bx5732 base ids and differ only in
     * the number inside isExtraAbtest. Since isExtraAbtest holds one value, at most one of these
     * five checks can be true at a time.
     */
    public static boolean isExtra5732Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732other"));
    }

    public static boolean isExtra5733Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733other"));
    }

    public static boolean isExtra5734Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734other"));
    }

    public static boolean isExtra5735Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735other"));
    }

    public static boolean isExtra5736Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736other"));
    }

    /**
     * Both ids are also in isInAnyKnownTestGroup, so a true result here implies that one is true
     * too.
     */
    public static boolean isGroup6407Or6426() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6407") || StringUtils.isEqual(AppActivity.abtest, "bx6426");
    }

    public static boolean isGroup5529Or6025() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5529") || StringUtils.isEqual(AppActivity.abtest, "bx6025");
    }

    /**
     * Unlike most checks here, this one tests the argument, not AppActivity.abtest. The match list
     * includes bx6001other as well as the three bx5701 regions.
     */
    public static boolean matchesGroup5701(String groupName) {
        return StringUtils.isEqual(groupName, "bx5701us") ||
                StringUtils.isEqual(groupName, "bx5701eu") ||
                StringUtils.isEqual(groupName, "bx5701jkc") ||
                StringUtils.isEqual(groupName, "bx6001other");
    }

    /**
     * Of the bx6101 ids, only the us and other variants match; bx6101jkc does not.
     */
    public static boolean matchesGroup6101Or6221(String groupName) {
        return StringUtils.isEqual(groupName, "bx6101us") ||
                StringUtils.isEqual(groupName, "bx6221eu") ||
                StringUtils.isEqual(groupName, "bx6221jkc") ||
                StringUtils.isEqual(groupName, "bx6221lowecpm") ||
                StringUtils.isEqual(groupName, "bx6101other");
    }

    public static boolean matchesGroup5951Or5981(String groupName) {
        return StringUtils.isEqual(groupName, "bx5951t3f3") ||
                StringUtils.isEqual(groupName, "bx5951br") ||
                StringUtils.isEqual(groupName, "bx5981br");
    }

    /**
     * Four ids match here, not only the two in the name: bx6505 and bx9958other are included too.
     */
    public static boolean isGroup5956Or6405() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6405") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6505") ||
                StringUtils.isEqual(AppActivity.abtest, "bx9958other");
    }

    /**
     * Eight ids match here, not only the two in the name. They include bx6722 and bx6723, which
     * isInAnyKnownTestGroup also lists.
     */
    public static boolean isGroup6428Or6502() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6428us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6722") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6723") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6428eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6502") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6503") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6522") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6523");
    }

    /**
     * This is true whenever ToggleConfig.isPriceCorridorsBx4804T1() is true, whatever the abtest value.
     * ToggleConfig is only consulted when abtest is not bx4804t1.
     */
    public static boolean isGroup4804OrDefault() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4804t1") || ToggleConfig.isPriceCorridorsBx4804T1();
    }

    /** bx5701 A/B 测试组判断 */
    public static boolean isBx5701Group(String test) {
        // Compares the argument rather than AppActivity.abtest, so the caller picks which group
        // value is tested. This list includes "bx5701other", but isMiscAbGroup lists only the us,
        // eu and jkc variants of bx5701. For "bx5701other" the two methods therefore disagree.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701other");
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isBx4804OrBx6405Group() {
        // The two bx4903 entries count only while AdController.isAdEnabled() returns false. For
        // those names the result can change during a session without abtest changing. The other
        // entries depend on the name alone. Because || and && short-circuit, isAdEnabled() is
        // called only when abtest is one of the two bx4903 names.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4804other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6405")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6505")
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4903us") && !AdController.isAdEnabled())
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4903other") && !AdController.isAdEnabled())
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5956t3f4")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5961in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981in");
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isSpecialAbGroup() {
        // Membership is decided entirely by the three AdPlacementRules checks, all given the same
        // AppActivity.abtest value. Evaluation stops at the first one that returns true, so a
        // later check is not called once an earlier one matches.
        return AdPlacementRules.isBx6603Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6609Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6610Allowed(AppActivity.abtest);
    }

    /** 额外 A/B 测试组判断：bx5732xx_bx5737xx 等 */
    public static boolean isBx5732ExtraBx5737Group() {
        // Each branch needs three fields to agree on the same suffix: abtest,
        // AbtestConfig.isBaseAbtest and AbtestConfig.isExtraAbtest. For example, abtest "bx5732us"
        // with isBaseAbtest "bx5732us" and isExtraAbtest "is_extra_bx5737us" matches. The same
        // pair with "is_extra_bx5737eu" does not. abtest "bx5732us" alone, or with a different
        // base value, is always false here.
        return (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737us"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737eu"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737jkc"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737lowecpm"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737other"));
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isBx4111Group() {
        // Only the exact name "bx4111" qualifies, with no regional or other suffix variants.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4111");
    }

    /**
     * 其他 A/B 测试组合并判断（含 bx53xx、bx60xx、bx62xx、bx59xx、bx6402 等）。
     */
    public static boolean isMiscAbGroup() {
        // This is a plain OR over exact names. The Javadoc groups them by family, but only the
        // literal strings below count. Order does not change the result. The one exception is that
        // ConfigManager.globalFlagB is read only when abtest is "bx5424" or "bx5425". Those two
        // names qualify only while globalFlagB is false; every other name qualifies regardless of
        // flags. Names in this list can also satisfy other predicates, such as "bx5701us" for
        // isBx5701Group.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx3910_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6602lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6608lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6507")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6425")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6601")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4406_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4110_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5204useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5204other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4966_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5302useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5302other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5304useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5304other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5315useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5315other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5305useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5305other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5422useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5422other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5423useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5423other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5523")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5524")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5308useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5308other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5306useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5306other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401_5502")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401_5525")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5505")
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5424") && !ConfigManager.globalFlagB)
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5425") && !ConfigManager.globalFlagB)
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5351useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5351jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5351other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5352useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5352jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5352other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5353useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5353jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5353other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5408")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5402")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5405")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5426")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5501jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5502jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5525jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5506useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5506jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5508")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5522useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5522jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5529")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5526")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5527")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5528")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6002uejkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6003uejkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6006")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6006other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6007")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6007other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6009net")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6025")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6026")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6101other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6306ru")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6101jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6102us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6102other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6124other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6125other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5935t3f4")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5951t3f3")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981mx")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5952t3f3")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953mx")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5961id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6401jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6206us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6206other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6204lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6205lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223eji")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402t8fh")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402other");
    }

    /** bx9958 低 eCPM 组 */
    public static boolean isBx9958LowEcpmGroup() {
        // Matches only the single name "bx9958lowecpm". Other bx9958 variants are false.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx9958lowecpm");
    }

    /** 额外 A/B 测试组判断：bx5732xx_bx5738xx 等 */
    public static boolean isBx5732ExtraBx5738Group() {
        // Same structure as isBx5732ExtraBx5737Group, but the extra flag must name bx5738 instead
        // of bx5737. isExtraAbtest holds one value at a time, so a given state can satisfy at most
        // one of these two methods. Both still need abtest and isBaseAbtest to carry the same
        // bx5732 suffix.
        return (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738us"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738eu"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738jkc"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738lowecpm"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738other"));
    }

    /** 本地多组 A/B 测试组判断：bx203201in、bx203202in */
    public static boolean isAbTestMultiLocalGroup() {
        // This value comes from AdConfigPrefs, not AppActivity.abtest, so the result is
        // independent of the global group used everywhere else in this class. It is read once, so
        // both comparisons below test the same value even if the stored setting changes during the
        // call.
        String multiLocal = AdConfigPrefs.getAbtestMultiLocal();
        // Only these two exact local names qualify. Any other stored value returns false.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(multiLocal, "bx203201in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(multiLocal, "bx203202in");
    }

    /** bx5316 测试组 */
    public static boolean isBx5316Group() {
        // Only the three listed suffixes qualify. A bare "bx5316" or another regional suffix does
        // not match. None of these names appears in isMiscAbGroup, so the two predicates never
        // overlap.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316jkc");
    }
    /*
     * Reports whether the current ab-test group is one of the listed experiment variants.
     * The "bx5425" variant only counts while the exclusion flag is not set.
     */
    public static boolean isAnyVariantEnabled() {
        // Java gives && higher precedence than ||. The "bx5425" term therefore groups as (abtest
        // equals "bx5425" && !bx5425Excluded), and the exclusion flag gates only that one variant.
        // If you add a new condition with && anywhere in this chain, it binds only to its
        // neighbouring term, not to the whole list. Wrap the whole chain in parentheses if a guard
        // must apply to every variant.
        return StringUtils.isEqual(AppActivity.abtest, "bx4403")
                || StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")
                || StringUtils.isEqual(AppActivity.abtest, "bx4404")
                || StringUtils.isEqual(AppActivity.abtest, "bx4602")
                || StringUtils.isEqual(AppActivity.abtest, "bx4603us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4604")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4609us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4609other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804t1")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904nous")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4908other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5315useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5315other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5406other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5407other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5423useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5423other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5523")
                || StringUtils.isEqual(AppActivity.abtest, "bx5524") || StringUtils.isEqual(AppActivity.abtest, "bx5308useu") || StringUtils.isEqual(AppActivity.abtest, "bx5308other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5312useu") || StringUtils.isEqual(AppActivity.abtest, "bx5312other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5313useu") || StringUtils.isEqual(AppActivity.abtest, "bx5313other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5314useu") || StringUtils.isEqual(AppActivity.abtest, "bx5314other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5307other") || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5401") || StringUtils.isEqual(AppActivity.abtest, "bx5401_5502")
                || StringUtils.isEqual(AppActivity.abtest, "bx5401_5525")
                || StringUtils.isEqual(AppActivity.abtest, "bx5505")
                || StringUtils.isEqual(AppActivity.abtest, "bx5424")
                || StringUtils.isEqual(AppActivity.abtest, "bx5425") && !ConfigManager.isOneCaseParallelLoadTwo
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5403")
                || StringUtils.isEqual(AppActivity.abtest, "bx5408") || StringUtils.isEqual(AppActivity.abtest, "bx5402") || StringUtils.isEqual(AppActivity.abtest, "bx5405")
                || StringUtils.isEqual(AppActivity.abtest, "bx5426")

                || StringUtils.isEqual(AppActivity.abtest, "bx5501jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5501other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5502jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5525jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5502other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5525other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5503")
                || StringUtils.isEqual(AppActivity.abtest, "bx5504") || StringUtils.isEqual(AppActivity.abtest, "bx5506useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5506jkc") || StringUtils.isEqual(AppActivity.abtest, "bx5506other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5508")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5526")
                || StringUtils.isEqual(AppActivity.abtest, "bx5527")
                || StringUtils.isEqual(AppActivity.abtest, "bx5528") || StringUtils.isEqual(AppActivity.abtest, "bx5701us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5701eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5701jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5701other") || StringUtils.isEqual(AppActivity.abtest, "bx5602us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5602eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5602other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5622us") || StringUtils.isEqual(AppActivity.abtest, "bx5622eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5622jkc") || StringUtils.isEqual(AppActivity.abtest, "bx5622other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6001other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6002other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6003other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6006") || StringUtils.isEqual(AppActivity.abtest, "bx6006other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6007") || StringUtils.isEqual(AppActivity.abtest, "bx6007other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6009net")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024other") || StringUtils.isEqual(AppActivity.abtest, "bx6022")
                || StringUtils.isEqual(AppActivity.abtest, "bx6023")
                || StringUtils.isEqual(AppActivity.abtest, "bx6022other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6023other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6101other") || StringUtils.isEqual(AppActivity.abtest, "bx6306ru")
                || StringUtils.isEqual(AppActivity.abtest, "bx6101jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6105us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6105other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6124us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6124other")

                || StringUtils.isEqual(AppActivity.abtest, "bx6125us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6125other")

                || StringUtils.isEqual(AppActivity.abtest, "bx6124lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6125lowecpm")

                || StringUtils.isEqual(AppActivity.abtest, "bx6132us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4")

                || StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981mx")
                || StringUtils.isEqual(AppActivity.abtest, "bx5951br")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981br")

                || StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3")
                || StringUtils.isEqual(AppActivity.abtest, "bx5952br")

                || StringUtils.isEqual(AppActivity.abtest, "bx5953in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953mx")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953id")
                || StringUtils.isEqual(AppActivity.abtest, "bx5953br")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961id")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981id")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961br")

                || StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")
                || StringUtils.isEqual(AppActivity.abtest, "bx6221eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6221jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6401jkc")

                || StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm")

                || StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm")

                || StringUtils.isEqual(AppActivity.abtest, "bx5732eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732other")

                || StringUtils.isEqual(AppActivity.abtest, "bx6427us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6427eu")

                || StringUtils.isEqual(AppActivity.abtest, "bx9959other")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959us")

                || StringUtils.isEqual(AppActivity.abtest, "bx6406")

                || StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958jkc");
    }

    // Current group must match the base and extra test groups of the same region
    public static boolean isBx5732Group() {
        // Each row must match as a whole. The base name ends in bx5732 but its extra tag ends in
        // bx5739, with the same suffix. So abtest bx5732us with extra is_extra_bx5739eu gives
        // false.
        return (StringUtils.matches(AppActivity.abtest, "bx5732us")
                    && StringUtils.matches(AbtestConfig.isBaseAbtest, "bx5732us")
                    && StringUtils.matches(AbtestConfig.isExtraAbtest, "is_extra_bx5739us"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732eu")
                    && StringUtils.matches(AbtestConfig.isBaseAbtest, "bx5732eu")
                    && StringUtils.matches(AbtestConfig.isExtraAbtest, "is_extra_bx5739eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732jkc")
                    && StringUtils.matches(AbtestConfig.isBaseAbtest, "bx5732jkc")
                    && StringUtils.matches(AbtestConfig.isExtraAbtest, "is_extra_bx5739jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732lowecpm")
                    && StringUtils.matches(AbtestConfig.isBaseAbtest, "bx5732lowecpm")
                    && StringUtils.matches(AbtestConfig.isExtraAbtest, "is_extra_bx5739lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732other")
                    && StringUtils.matches(AbtestConfig.isBaseAbtest, "bx5732other")
                    && StringUtils.matches(AbtestConfig.isExtraAbtest, "is_extra_bx5739other"));
    }

    /**
     * This tests the given value, not AppActivity.abtest. Only the five base names are checked and
     * the extra test group is ignored, so this can be true where isBx5732Group is false.
     */
    public static boolean isBx5732Variant(String value) {
        return StringUtils.matches(value, "bx5732us")
                || StringUtils.matches(value, "bx5732eu")
                || StringUtils.matches(value, "bx5732jkc")
                || StringUtils.matches(value, "bx5732lowecpm")
                || StringUtils.matches(value, "bx5732other");
    }

    /**
     * Any of these six names counts. The t3f4 and br entries span several numbers.
     */
    public static boolean isT3f4OrBrVariant() {
        return StringUtils.matches(AppActivity.abtest, "bx5936t3f4")
                || StringUtils.matches(AppActivity.abtest, "bx5937t3f4")
                || StringUtils.matches(AppActivity.abtest, "bx5951br")
                || StringUtils.matches(AppActivity.abtest, "bx5981br")
                || StringUtils.matches(AppActivity.abtest, "bx5952br")
                || StringUtils.matches(AppActivity.abtest, "bx5953br");
    }

    public static boolean isBx6407Group() {
        return StringUtils.matches(AppActivity.abtest, "bx6407")
                || StringUtils.matches(AppActivity.abtest, "bx6426");
    }

    /**
     * This tests the given value against only the two in names.
     */
    public static boolean isBx203201Or203202Variant(String value) {
        return StringUtils.matches(value, "bx203201in")
                || StringUtils.matches(value, "bx203202in");
    }

    /**
     * This is also true for a bx5701 group, which depends on AdConfigStore.isStubB.
     */
    public static boolean isBx203703Group() {
        return StringUtils.matches(AppActivity.abtest, "bx203703")
                || isBx5701Group();
    }

    /**
     * Only the us and other rows use bx6101; eu, jkc and lowecpm use bx6221. The banner base must
     * equal the current abtest, and the extra tag must carry the matching suffix.
     */
    public static boolean isBannerExtra6303Group() {
        return (StringUtils.matches(AppActivity.abtest, "bx6101us")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6101us")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6303us"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221eu")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6303eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6303jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6303lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx6101other")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6101other")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6303other"));
    }

    /**
     * This is true as soon as one check passes, and the remaining checks are skipped.
     * isBx5957T3f4Enabled also appears in isAnyOtherGroup, so one group can satisfy both methods.
     */
    public static boolean isAnyKnownGroup() {
        return isExtendedAbGroup()
                || isBx35SeriesEnabled()
                || isBx3607Test()
                || isBx4602Or4604Test()
                || isGroup4804OrDefault()
                || isBx4804OrBx6405Group()
                || isBx4806OtherDisabledWithoutK2()
                || ToggleConfig.isLoadMoreTwoInter()
                || ToggleConfig.isLoadTwoInterAtSameTime()
                || isLargeAbTestGroup()
                || isMiscAbGroup()
                || isBx5316Group()
                || isInAnyKnownTestGroup()
                || isBx6128OtherGroup()
                || isT3f4OrBrVariant()
                || isBx5957T3f4Enabled()
                || isBx5955T3f4Enabled()
                || isBx5961Group()
                || isBx9958Variant()
                || isBx6705Enabled()
                || isBx6505Enabled2()
                || isBx6522Enabled()
                || isBx6523Enabled()
                || isBx6606Group();
    }

    public static boolean isBx6128OtherGroup() {
        return StringUtils.matches(AppActivity.abtest, "bx6128other");
    }

    /**
     * isStubB is read first, so a false value gives false without comparing abtest at all.
     */
    public static boolean isBx5701Group() {
        return AdConfigStore.getInstance().isStubB()
                && (StringUtils.matches(AppActivity.abtest, "bx5701us")
                    || StringUtils.matches(AppActivity.abtest, "bx5701eu")
                    || StringUtils.matches(AppActivity.abtest, "bx5701jkc")
                    || StringUtils.matches(AppActivity.abtest, "bx5701other"));
    }

    /**
     * This differs from isBannerExtra6303Group only in the extra tag, which is 6304 instead of
     * 6303. The base pairs are identical, so a change to one base name belongs in both methods.
     */
    public static boolean isBannerExtra6304Group() {
        return (StringUtils.matches(AppActivity.abtest, "bx6101us")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6101us")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6304us"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221eu")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6304eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6304jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6304lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx6101other")
                    && StringUtils.matches(AbtestConfig.bannerBaseAbtest, "bx6101other")
                    && StringUtils.matches(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6304other"));
    }

    /**
     * Like isAnyKnownGroup, evaluation stops at the first check that passes.
     */
    public static boolean isAnyOtherGroup() {
        return isAnyAbTestOn()
                || ToggleConfig.isLoadMoreTwoReward()
                || isBx3507Group()
                || isExtendedTestGroup()
                || isLegacyOtherGroup()
                || isBx6128Test()
                || isBx5936Or5937Test()
                || isGroup5956Or6405()
                || isBx5957T3f4Enabled()
                || isBx5955T3f4Active()
                || isBx5961IdGroup()
                || isBx6705Enabled2()
                || isBx6405Group()
                || isBx6505Enabled()
                || isBx6522Enabled2()
                || isBx6523Enabled2()
                || isLowEcpmExperimentEnabled();
    }

    /**
     * bx9958other counts here alongside bx6405 even though its number differs.
     */
    public static boolean isBx6405Group() {
        return StringUtils.matches(AppActivity.abtest, "bx6405")
                || StringUtils.matches(AppActivity.abtest, "bx9958other");
    }

    /**
     * The current abtest is passed to both rules, and either one allowing it is enough.
     */
    public static boolean isAnyB5Group() {
        return AdPlacementRules.isBx6609Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6610Allowed(AppActivity.abtest);
    }


    /**
     * 检查 AppActivity.abtest 是否命中以下任一实验分组
     */
    public static boolean hasAbTestFlag() {
        // Returns true as soon as any single term matches, and false only when every term fails.
        // Java's || short-circuits, so the order of the terms changes how many checks run on a
        // call but not the result. The order would only matter if a check had side effects.
        return StringUtils.hasFlag(AppActivity.abtest,"bx3910")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6723")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6725")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6702")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6722")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6606lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6605lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6602lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6604lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6608lowecpm")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6507")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6425")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6601")


                    || StringUtils.hasFlag(AppActivity.abtest,"bx4403")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4404")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4405us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4405eu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4405jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4408")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4413")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4415us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4416")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4417")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4602")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4603us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4603other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4604")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4605us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4605other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4609us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4609other")
        || isBx4807Test(AppActivity.abtest)
        || isBx4808Test(AppActivity.abtest)
                || isAbtest4809(AppActivity.abtest)
                || isAbtest4810(AppActivity.abtest)
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4612us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4612other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4613us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4613other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx4606")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx4802")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4804t1")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4804other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4805us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4805other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4806us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4806other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx4906")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx4910")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx5023")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4903us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4903other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4904us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4904nous")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4902us_bx4908")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4902other_bx4908")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4908other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx3910_bx5025")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx4907us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4907other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4909us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx4909other")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902us_bx5026")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902other_bx5026")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902us_bx5027")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902other_bx5027")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902us_bx5028")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx4902other_bx5028")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5022us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5022other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5024us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5024other")|| StringUtils.hasFlag(AppActivity.abtest,"bx5024us_bx5029")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5024other_bx5029")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5102useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5102other")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5104us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5103us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5103other")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5202useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5202other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5203useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5203other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5204useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5204other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5205useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5205other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5206useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5206other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5207useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5207other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5310useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5310other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5311useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5311other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5406other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5407other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5312useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5312other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5313useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5313other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5314useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5314other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5208useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5208other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5209useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5209other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx203201in")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5302useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5302other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5304useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5304other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5315useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5315other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5305useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5305other")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5422useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5422other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5423useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5423other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5523")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5524")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5308useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5308other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5306useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5306other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5301other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5301useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5301jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5316other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5316useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5316jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5303other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5303useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5303jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5307other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5307useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5307jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5309other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5309useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5309jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5401")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5401_5502")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5401_5525")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5505")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5424")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5425")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301useu_5351useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301jkc_5351jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301other_5351other")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301useu_5352useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301jkc_5352jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301other_5352other")

                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301useu_5353useu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301jkc_5353jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5301other_5353other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5403")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5408")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5402")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5405")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5426")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5501jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5501other")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5502jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5525jkc")


                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5502other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5525other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5503")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5504")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5506useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5506jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5506other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5508")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5522useu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5522jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5522other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5529")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5526")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5527")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5528")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx203703")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5701us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5701eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5701jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5701other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5704")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5705")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5702")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5703")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5602us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5602eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5602jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5602other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5603us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5603eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5603jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5603other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5604us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5604eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5604jkc")
                     ||StringUtils.hasFlag(AppActivity.abtest,"bx5604other")
                     ||StringUtils.hasFlag(AppActivity.abtest,"bx5905t3f4")
                     ||StringUtils.hasFlag(AppActivity.abtest,"bx5903t3f4")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5622us")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5622eu")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5622jkc")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5622other")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5623us")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5623eu")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5623jkc")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5623other")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6001other")

                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5722")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5723")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5724")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5725")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6010us")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6010eu")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6010jkc")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6010other")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6002uejkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6003uejkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6002other")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6003other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6005us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6005eu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6005jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6005other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6008us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6008eu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6008jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6008other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6004us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6004eu")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6004jkc")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6004other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6006")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6006other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6007")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6007other")
                    || StringUtils.hasFlag(AppActivity.abtest, "bx6009net")


                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6024us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6024eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6024jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6024other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6025")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6026")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6022")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6023")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6022other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6023other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6027us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6027eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6027jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6027other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6101us")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx9965us")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx9963us")
                         ||StringUtils.hasFlag(AppActivity.abtest,"bx6101other")
                          ||StringUtils.hasFlag(AppActivity.abtest,"bx6306ru")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx6101jkc")
                       ||StringUtils.hasFlag(AppActivity.abtest,"bx6102us")
                      ||StringUtils.hasFlag(AppActivity.abtest,"bx6102other")
                     ||StringUtils.hasFlag(AppActivity.abtest,"bx6105us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6105other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6128other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6124us")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6124eujkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6124other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx6125us")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6125eujkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6125other")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6124lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6125lowecpm")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6132us")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6132eu")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6132jkc")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6132other")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6133us")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6133eu")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6133jkc")
                        || StringUtils.hasFlag(AppActivity.abtest,"bx6133other")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5933t3f4")
                        ||StringUtils.hasFlag(AppActivity.abtest,"bx5935t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5936t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5937t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5951t3f3")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5981mx")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5951br")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5981br")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5954t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5955t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6221eu")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6221jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6401jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6221lowecpm")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6306phmxbr")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6206us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6206other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6202us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6202other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6203us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6203other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6204lowecpm")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6205lowecpm")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6223us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6223eji")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6223other")
                    ||StringUtils.hasFlag(AppActivity.abtest, "bx5952t3f3")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5952br")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5953in")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5953mx")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5953id")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5953br")
                    || StringUtils.hasFlag(AppActivity.abtest,"bx5956t3f4")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx6405")
                   ||StringUtils.hasFlag(AppActivity.abtest,"bx6505")
                   || StringUtils.hasFlag(AppActivity.abtest,"bx5957t3f4")
                   ||StringUtils.hasFlag(AppActivity.abtest,"bx6406")
                ||StringUtils.hasFlag(AppActivity.abtest,"bx9959other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx9959lowecpm_thirteen")

                    ||StringUtils.hasFlag(AppActivity.abtest,"bx9959jkc")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx9959us")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx9958uscaau")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx9958eu")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx9958jkc")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx9958other")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5961in")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5981in")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5961id")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5981id")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5961br")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx5981brnotwifi")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx5732us")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx5732eu")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx5732jkc")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx5732lowecpm")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx5732other")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6407")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6426")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6402us")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6402jkc")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6402t8fh")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6402other")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6428us")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6428eu")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6427us")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6427eu")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6502")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6503")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6522")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6523")
                    ||StringUtils.hasFlag(AppActivity.abtest,"bx9958lowecpm")
                            ||StringUtils.hasFlag(AppActivity.abtest,"bx6705")

                ;
    }

    /**
     * banner培养实验组逻辑
     */
    public static boolean hasBannerExtraVariant() {
        // All three values must match within one row: the running abtest, bannerBaseAbtest, and
        // bannerExtraAbtest with the "banner_extra_bx6306" prefix and the same suffix. For
        // example, abtest "bx6221eu" with base "bx6221eu" and extra "banner_extra_bx6306us"
        // returns false because the suffixes differ.
        if ((StringUtils.isEqual("bx6101us", AppActivity.abtest) &&
                StringUtils.isEqual("bx6101us", AbtestConfig.bannerBaseAbtest) &&
                StringUtils.isEqual("banner_extra_bx6306us", AbtestConfig.bannerExtraAbtest))
                || (StringUtils.isEqual("bx6221eu", AppActivity.abtest) &&
                StringUtils.isEqual("bx6221eu", AbtestConfig.bannerBaseAbtest) &&
                StringUtils.isEqual("banner_extra_bx6306eu", AbtestConfig.bannerExtraAbtest))
                || (StringUtils.isEqual("bx6221jkc", AppActivity.abtest) &&
                StringUtils.isEqual("bx6221jkc", AbtestConfig.bannerBaseAbtest) &&
                StringUtils.isEqual("banner_extra_bx6306jkc", AbtestConfig.bannerExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) &&
                StringUtils.isEqual("bx6221lowecpm", AbtestConfig.bannerBaseAbtest) &&
                StringUtils.isEqual("banner_extra_bx6306lowecpm", AbtestConfig.bannerExtraAbtest))
                || (StringUtils.isEqual("bx6101other", AppActivity.abtest) &&
                StringUtils.isEqual("bx6101other", AbtestConfig.bannerBaseAbtest)
                && StringUtils.isEqual("banner_extra_bx6306other", AbtestConfig.bannerExtraAbtest))) {
            return true;
        }
        return false;
    }

    public static boolean isTestGroup5700() {
        // These are the groups bx5702 to bx5705 and bx5722 to bx5725 and no other numbers in
        // between.
        if (StringUtils.isEqual(AppActivity.abtest, "bx5702")
                || StringUtils.isEqual(AppActivity.abtest, "bx5703")
                || StringUtils.isEqual(AppActivity.abtest, "bx5704")
                || StringUtils.isEqual(AppActivity.abtest, "bx5705")
                || StringUtils.isEqual(AppActivity.abtest, "bx5722")
                || StringUtils.isEqual(AppActivity.abtest, "bx5723")
                || StringUtils.isEqual(AppActivity.abtest, "bx5724")
                || StringUtils.isEqual(AppActivity.abtest, "bx5725")) {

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
        return StringUtils.isEqual(AppActivity.abtest, "bx204106");
    }

    public static boolean isBx3200Group() {
        // This matches bx3202 or bx320002 without the adEnabled condition that isGroup3000 applies
        // to bx320002.
        return StringUtils.isEqual("bx3202", AppActivity.abtest) ||
                StringUtils.isEqual("bx320002", AppActivity.abtest);
    }


    public static boolean isInterstitialAd(AdSdkSettings adSdkSetting) {
        // A null adSdkSetting throws inside the try and is swallowed, so the caller gets false
        // instead of an exception.
        try {
            // Only these two combined group names can ever yield true, and for every other group
            // the ad type is never inspected.
            if (StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966")
                    || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")) {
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
        if ((StringUtils.isEqual(abtest, "bx6101us") &&
                StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") &&
                StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322us"))
                || (StringUtils.isEqual(abtest, "bx6221eu") &&
                StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") &&
                StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322eu"))
                || (StringUtils.isEqual(abtest, "bx6221jkc") &&
                StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") &&
                StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322jkc"))
                || (StringUtils.isEqual(abtest, "bx6221lowecpm") &&
                StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") &&
                StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322lowecpm"))
                || (StringUtils.isEqual(abtest, "bx6101other") &&
                StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other")
                && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6322other"))) {
            return true;
        }
        return false;
    }

    public static boolean isGroup3000() {
        // bx320002 counts here only while adEnabled is false, but bx3202 counts regardless. Both
        // names also satisfy isBx3200Group, so a user in either group can pass both checks.
        return StringUtils.isEqual("bx3002", AppActivity.abtest) || StringUtils.isEqual("bx3003", AppActivity.abtest) ||
                StringUtils.isEqual("bx3104", AppActivity.abtest) ||
                StringUtils.isEqual("bx3204", AppActivity.abtest) || StringUtils.isEqual("bx3202", AppActivity.abtest)
                || (StringUtils.isEqual("bx320002", AppActivity.abtest) && !adEnabled);
    }

    public static boolean isExtendedTestGroup() {
        // Only bx5424 and bx5425 are conditional: they count only while ConfigManager.globalFlagB
        // is false, and every other name matches unconditionally. bx6101us, bx6101other, bx6221eu,
        // bx6221jkc and bx6221lowecpm are also base groups in the banner extra checks, so those
        // users pass both kinds of check.
        if (StringUtils.isEqual(AppActivity.abtest, "bx5302useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6507") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6425") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6601") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5302other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5304useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5304other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5315useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5315other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5305useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5305other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5422useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5422other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5423useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5423other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5523") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5524") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5308useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5308other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5306useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5306other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5401") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5401_5502") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5401_5525") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5505") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5408") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5402") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5405") ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5424") && !ConfigManager.globalFlagB) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5425") && !ConfigManager.globalFlagB) ||
                StringUtils.isEqual(AppActivity.abtest, "bx5426") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5501jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5501other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5502jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5525jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5502other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5525other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5506useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5506jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5506other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5508") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5529") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5526") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5527") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5528") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5701us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5701eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5701jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5701other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5602us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5602eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5602jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5602other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5603us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5603eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5603jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5603other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5604us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5604eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5604jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5604other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5622us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5622eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5622jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5622other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5623us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5623eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5623jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5623other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6001other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6010us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6010eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6010jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6010other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6002other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6003other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6005us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6005eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6005jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6005other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6008us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6008eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6008jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6008other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6004us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6004eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6004jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6004other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6006") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6006other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6007") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6007other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6009net") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6024us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6024eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6024jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6024other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6025") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6026") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6027us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6027eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6027jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6027other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6101us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6101other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6306ru") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6102us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6102other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6132us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6132eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6132jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6132other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5981mx") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5951br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5981br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5952br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5953in") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5953mx") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5953id") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5953br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5961br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6221eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6221jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6401jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6206us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6206other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6223us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx9965us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx9963us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6223eji") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6223other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5732us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5732eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6402us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6402jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6402t8fh") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6402other")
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

    public static boolean isLargeAbTestGroup(){
        // This is an exact-string membership test on the global abtest. "bx4903other" counts only
        // while AdController.isAdEnabled() is true, so for that group the result can change at
        // runtime. Every value accepted by isBx4902GroupTest is also listed here, and "bx5403"
        // overlaps isBx5403Test. Adding or removing a group in one list does not update the other.
        return (StringUtils.equals(AppActivity.abtest, "bx4902other")
                || (StringUtils.equals(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
                || StringUtils.equals(AppActivity.abtest, "bx4904nous") || StringUtils.equals(AppActivity.abtest, "bx4908other")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx4908") || StringUtils.equals(AppActivity.abtest, "bx4907other")
                || StringUtils.equals(AppActivity.abtest, "bx4909other") || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966_bx5025") || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5027") || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.equals(AppActivity.abtest, "bx5102other")  || StringUtils.equals(AppActivity.abtest, "bx5202other")
                || StringUtils.equals(AppActivity.abtest, "bx5203other") || StringUtils.equals(AppActivity.abtest, "bx5205other")
                || StringUtils.equals(AppActivity.abtest, "bx5208other") || StringUtils.equals(AppActivity.abtest, "bx5209other")
                || StringUtils.equals(AppActivity.abtest, "bx5206other") || StringUtils.equals(AppActivity.abtest, "bx5207other")
                || StringUtils.equals(AppActivity.abtest, "bx5310other") || StringUtils.equals(AppActivity.abtest, "bx5311other")
                || StringUtils.equals(AppActivity.abtest, "bx5406other") || StringUtils.equals(AppActivity.abtest, "bx5407other")
                || StringUtils.equals(AppActivity.abtest, "bx5312other") || StringUtils.equals(AppActivity.abtest, "bx5313other")
                || StringUtils.equals(AppActivity.abtest, "bx5314other")
                || StringUtils.equals(AppActivity.abtest, "bx203201in")
                || StringUtils.equals(AppActivity.abtest, "bx5403")
                || StringUtils.equals(AppActivity.abtest, "bx5501other")
                || StringUtils.equals(AppActivity.abtest, "bx5502other")
                ||StringUtils.equals(AppActivity.abtest, "bx5525other")
                ||StringUtils.equals(AppActivity.abtest, "bx5522other")
                || StringUtils.equals(AppActivity.abtest, "bx5503")
                || StringUtils.equals(AppActivity.abtest, "bx5504")
                || StringUtils.equals(AppActivity.abtest, "bx5506other")
                || StringUtils.equals(AppActivity.abtest, "bx5701other")
                || StringUtils.equals(AppActivity.abtest, "bx5602other")
                || StringUtils.equals(AppActivity.abtest, "bx5603other")
                || StringUtils.equals(AppActivity.abtest, "bx5604other")
                || StringUtils.equals(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.equals(AppActivity.abtest, "bx5622other")
                || StringUtils.equals(AppActivity.abtest, "bx5623other")
                ||StringUtils.equals(AppActivity.abtest, "bx6001other")
                ||StringUtils.equals(AppActivity.abtest, "bx6010other")
                ||StringUtils.equals(AppActivity.abtest, "bx6002other")
                ||StringUtils.equals(AppActivity.abtest, "bx6003other")
                ||StringUtils.equals(AppActivity.abtest, "bx6005other")
                ||StringUtils.equals(AppActivity.abtest, "bx6008other")
                ||StringUtils.equals(AppActivity.abtest, "bx6004other")
                ||StringUtils.equals(AppActivity.abtest, "bx6024other")
                ||StringUtils.equals(AppActivity.abtest, "bx6022other")
                ||StringUtils.equals(AppActivity.abtest, "bx6023other")
                ||StringUtils.equals(AppActivity.abtest, "bx6027other")
                ||StringUtils.equals(AppActivity.abtest, "bx6124lowecpm")
                ||StringUtils.equals(AppActivity.abtest, "bx6125lowecpm")
                ||StringUtils.equals(AppActivity.abtest, "bx6132other")
                ||StringUtils.equals(AppActivity.abtest, "bx6133other")
                ||StringUtils.equals(AppActivity.abtest, "bx5933t3f4"));
    }



    /**
     * 获取 gp-max 变体配置
     */
    public static String getGpMaxVariant(AdSdkSettings ad) {
        if (ad != null) {

            // For interstitials the variant depends on which slot of the server's comma-separated
            // interstitial ad unit list holds this ad's bannerId. Slot 0 gives a "-1" suffix and
            // slot 1 a "-2" suffix. Example: with ids "A,B", bannerId "B" and abtest
            // "bx5602other", the result is "block-gp-max-57-v3-2".
            if (ad.adType == AdSdkSettings.AdType.interstitialAd) {
                String unit1 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
                String unit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                // Slot 0 is tested first, so if both slots hold the same id the "-1" variant
                // always wins. A slot-0 match with an abtest not listed below returns "" without
                // trying slot 1.
                if (StringUtils.equals(unit1, ad.bannerId)) {
                    // Only the "other" groups get interstitial variants. 6004 maps to v5, 5602 to
                    // v3 and 5603 to v4, the same mapping as the rewarded block below.
                    if (StringUtils.equals(AppActivity.abtest, "bx6004other")) {
                        return "block-gp-max-57-v5-1";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5602other")) {
                        return "block-gp-max-57-v3-1";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5603other")) {
                        return "block-gp-max-57-v4-1";
                    }
                } else if (StringUtils.equals(unit2, ad.bannerId)) {
                    if (StringUtils.equals(AppActivity.abtest, "bx6004other")) {
                        return "block-gp-max-57-v5-2";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5602other")) {
                        return "block-gp-max-57-v3-2";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5603other")) {
                        return "block-gp-max-57-v4-2";
                    }
                }
            }

            // Rewarded ads ignore the ad unit and always get the "-1" variant. All four region
            // groups (us, eu, jkc, other) of a test share it.
            if (ad.adType == AdSdkSettings.AdType.rewardAd) {
                boolean v5us = StringUtils.equals(AppActivity.abtest, "bx6004us");
                boolean v5eu = StringUtils.equals(AppActivity.abtest, "bx6004eu");
                boolean v5jkc = StringUtils.equals(AppActivity.abtest, "bx6004jkc");
                boolean v5other = StringUtils.equals(AppActivity.abtest, "bx6004other");
                if (v5us || v5eu || v5jkc || v5other) {
                    return "block-gp-max-57-v5-1";
                }

                boolean v3us = StringUtils.equals(AppActivity.abtest, "bx5602us");
                boolean v3eu = StringUtils.equals(AppActivity.abtest, "bx5602eu");
                boolean v3jkc = StringUtils.equals(AppActivity.abtest, "bx5602jkc");
                boolean v3other = StringUtils.equals(AppActivity.abtest, "bx5602other");
                if (v3us || v3eu || v3jkc || v3other) {
                    return "block-gp-max-57-v3-1";
                }

                boolean v4us = StringUtils.equals(AppActivity.abtest, "bx5603us");
                boolean v4eu = StringUtils.equals(AppActivity.abtest, "bx5603eu");
                boolean v4jkc = StringUtils.equals(AppActivity.abtest, "bx5603jkc");
                boolean v4other = StringUtils.equals(AppActivity.abtest, "bx5603other");
                if (v4us || v4eu || v4jkc || v4other) {
                    return "block-gp-max-57-v4-1";
                }
            }
        }
        // "" means no variant. That covers a null ad, an ad type other than interstitial or
        // rewarded, and an abtest or ad unit outside the lists above.
        return "";
    }

    public static boolean isSpecialAbTest(){
        // This returns true if any one of the three checks matches. The two AdController checks
        // receive the current global abtest.
        if(isAbtest4903() || AdController.isBx5722Plan(AppActivity.abtest)|| AdController.isBx5732PlanC(AppActivity.abtest)) {
            return  true;
        }
        return  false;
    }

    /**
     * This takes the group name as an argument instead of reading AppActivity.abtest, so callers
     * may test any string. isBx4808Test works the same way.
     */
    public static boolean isBx4807Test(String abtest) {
        return StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other");
    }

    public static boolean isBx4808Test(String abtest) {
        return StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other");
    }

    public static boolean isBx3602Test() {
        return StringUtils.equals(AppActivity.abtest, "bx3602");
    }

    public static boolean isBx3607Test() {
        return StringUtils.equals(AppActivity.abtest, "bx3607");
    }

    public static boolean isBx4902GroupTest() {
        // As in isLargeAbTestGroup, "bx4903other" counts only while ads are enabled.
        return StringUtils.equals(AppActivity.abtest, "bx4902other") || (StringUtils.equals(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
                || StringUtils.equals(AppActivity.abtest, "bx4904nous")
                || StringUtils.equals(AppActivity.abtest, "bx4904nous")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.equals(AppActivity.abtest, "bx4908other")
                || StringUtils.equals(AppActivity.abtest, "bx4907other")
                || StringUtils.equals(AppActivity.abtest, "bx4909other")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5028")
        ;
    }


    public static boolean isBx4602Or4604Test() {
        return StringUtils.equals(AppActivity.abtest, "bx4602") || StringUtils.equals(AppActivity.abtest, "bx4604");
    }
    public static boolean isBx4107Test(){
        return StringUtils.equals(AppActivity.abtest, "bx4107");
    }

    public static boolean isBx5403Test(){
        return StringUtils.equals("bx5403", AppActivity.abtest);
    }

    /**
     * 是否包含在AB tes 4409 - 4411内
     */
    public static boolean isBx4409To4411Test(){
        return StringUtils.equals(AppActivity.abtest, "bx4409") || StringUtils.equals(AppActivity.abtest, "bx4410") || StringUtils.equals(AppActivity.abtest, "bx4411");
    }
    public static boolean isBx6128Test(){
        return StringUtils.equals(AppActivity.abtest,"bx6128other");
    }
    public static boolean isBx5936Or5937Test(){
        return StringUtils.equals(AppActivity.abtest,"bx5936t3f4")||StringUtils.equals(AppActivity.abtest,"bx5937t3f4");
    }

///////////////////////////////////////////////////////////////////bx 6101START///////////////////////////////////////////////////////////////////////
    public static boolean isRewardExtraBx6326Test(){
            // The global abtest, the banner base group and the banner extra name must all match
            // together. The base group must equal the abtest, and the extra name must carry the
            // same region suffix. The us and other regions use bx6101, while eu, jkc and lowecpm
            // use bx6221. This method reads the banner fields of AbtestConfig, not rv fields.
            return (StringUtils.equals("bx6101us", AppActivity.abtest)
                    && StringUtils.equals("bx6101us", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326us", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221eu", AppActivity.abtest)
                    && StringUtils.equals("bx6221eu", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326eu", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6221jkc", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326jkc", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221lowecpm", AppActivity.abtest)
                    && StringUtils.equals("bx6221lowecpm", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326lowecpm", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6101other", AppActivity.abtest)
                    && StringUtils.equals("bx6101other", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326other", AbtestConfig.bannerExtraAbtest));

    }

    /**
     * 横幅 追加实验
     */
    public static boolean isBannerExtraBx6325Test(){
            // This is the same three-way match as isRewardExtraBx6326Test, differing only in the
            // extra name (bx6325 instead of bx6326). For one bannerExtraAbtest value, at most one
            // of the two returns true.
            return (StringUtils.equals(AppActivity.abtest, "bx6101us")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6101us")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325us"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221eu")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325eu"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325jkc"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325lowecpm"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6101other")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6101other")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325other"));

    }
///////////////////////////////////////////////////////////////////bx 6101END///////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////bx 6402START///////////////////////////////////////////////////////////////////////

    public static boolean isRvExtraBx6403Test(){
            // This is a three-way match on the global abtest, the rv base group equal to it, and
            // the rv extra name with the same suffix. The regions are us, jkc, t8fh and other.
            // There is no eu entry, so "bx6402eu" never matches.
            return (StringUtils.equals("bx6402us", AppActivity.abtest)
                    && StringUtils.equals("bx6402us", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403us", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6402jkc", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403jkc", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402t8fh", AppActivity.abtest)
                    && StringUtils.equals("bx6402t8fh", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403t8fh", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402other", AppActivity.abtest)
                    && StringUtils.equals("bx6402other", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403other", AbtestConfig.rvExtraAbtest));

    }
    public static boolean isRvExtraBx6404Test(){
            // This differs from isRvExtraBx6403Test only by the extra name, so the two never both
            // return true for a given rvExtraAbtest.
            return (StringUtils.equals("bx6402us", AppActivity.abtest)
                    && StringUtils.equals("bx6402us", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404us", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6402jkc", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404jkc", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402t8fh", AppActivity.abtest)
                    && StringUtils.equals("bx6402t8fh", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404t8fh", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402other", AppActivity.abtest)
                    && StringUtils.equals("bx6402other", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404other", AbtestConfig.rvExtraAbtest));
    }

    public static boolean isAbtestGroupEnabled() {
        // Each group must match the whole string, so "bx4902us_bx4908" is its own entry and is not
        // implied by "bx4902us". The two bx4903 groups count only while AdController.isAdEnabled()
        // is true, and that call is made only when the group is one of them.
        return StringUtils.isEqual(AppActivity.abtest, "bx4902other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us")
            || (StringUtils.isEqual(AppActivity.abtest, "bx4903us") && AdController.isAdEnabled())
            || (StringUtils.isEqual(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
            || StringUtils.isEqual(AppActivity.abtest, "bx4904us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4904nous")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx4908")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx4908")
            || StringUtils.isEqual(AppActivity.abtest, "bx4908other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4907other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4907us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4909other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4909us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5026")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5026")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5027")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5027")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5028")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5028")
            || StringUtils.isEqual(AppActivity.abtest, "bx5102other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5202other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5203other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5205other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5208other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5209other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5206other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5207other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5310other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5311other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5406other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5407other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5312other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5313other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5314other")
            || StringUtils.isEqual(AppActivity.abtest, "bx203201in")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5307other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5503")
            || StringUtils.isEqual(AppActivity.abtest, "bx5504");
    }

    /**
     * Returns true only when dynamic ad unit ids are allowed, the group is exactly bx5403, and the
     * picked id equals channel. Every other path returns false, including any exception thrown
     * while reading or splitting the server ids.
     */
    public static boolean isSameAbtestChannel(String channel) {
        try {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) {
                    String server_interstitial = DynamicAdunitConfig.getServerInterstitialAdunitIds();
                    // third comma-separated entry of the server interstitial ids
                    String result = AdController.getSplitPart(server_interstitial, ",", 2);
                    // TextUtils.isEmpty treats null and "" alike, so a null or empty channel never
                    // matches, even when the picked entry is also empty. For ids "a,b,c" and
                    // channel "c" the result is true.
                    if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(channel)) {
                        return result.equals(channel);
                    }
                }
            }
        } catch (Exception e) {
            // The exception does not reach the caller; it reads the same as no match.
            return false;
        }
        return false;
    }

    /**
     * Unlike isAbtestGroupEnabled, this ignores AdController.isAdEnabled(), so it is true for
     * either bx4903 group whatever the ad state.
     */
    public static boolean isAbtest4903() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4903us") || StringUtils.isEqual(AppActivity.abtest, "bx4903other");
    }

    public static boolean matchesAbtestRule(String value) {
        // The group name picks which predicate judges value. The groups listed first, down to
        // bx203201in, use AdController.isSpecialKey, and the rest use matchesStoredValue. Because
        // the group test comes first in each pair, the predicate runs only for the matching group,
        // and an unlisted group always gives false.
        return (StringUtils.isEqual(AppActivity.abtest, "bx5102other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5202other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5203other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5205other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5208other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5209other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5206other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5207other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5310other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5311other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5406other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5407other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5312other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5313other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5314other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx203201in") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5503") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5504") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5501other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5502other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5525other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5506other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5522other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5701other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5602other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5603other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5604other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5622other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5623other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6001other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6010other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6002other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6003other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6005other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6008other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6004other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6024other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6022other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6023other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6124lowecpm") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6125lowecpm") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6132other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6132other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6133other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4") && matchesStoredValue(value));
    }

    public static boolean isAbtestEnabled(String adType) {
        // The group list is consulted only while AdConfigParser.isAdLoading(adType) is true.
        // Otherwise the result is false for every group.
        return AdConfigParser.isAdLoading(adType) ? (StringUtils.isEqual(AppActivity.abtest, "bx5403")
                || StringUtils.isEqual(AppActivity.abtest, "bx6725")
                || StringUtils.isEqual(AppActivity.abtest, "bx5405")
                || StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5426")
                || StringUtils.isEqual(AppActivity.abtest, "bx5503")
                || StringUtils.isEqual(AppActivity.abtest, "bx5504")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6206us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6206other")
                || StringUtils.isEqual(AppActivity.abtest, "bx204102")
                || StringUtils.isEqual(AppActivity.abtest, "bx204202")
                || StringUtils.isEqual(AppActivity.abtest, "bx204203")
                || StringUtils.isEqual(AppActivity.abtest, "bx204103")
                || StringUtils.isEqual(AppActivity.abtest, "bx204104")
                || StringUtils.isEqual(AppActivity.abtest, "bx204207")
                || StringUtils.isEqual(AppActivity.abtest, "bx2044202"))
                : false;
    }

    /**
     * Tests the passed string, not AppActivity.abtest, so the caller chooses which group name is
     * checked.
     */
    public static boolean isAbtest4809(String abtests) {
        return (StringUtils.isEqual(abtests, "bx4809us")
                || StringUtils.isEqual(abtests, "bx4809other"));
    }

    /**
     * Same as isAbtest4809, for the bx4810 pair.
     */
    public static boolean isAbtest4810(String abtests) {
        return (StringUtils.isEqual(abtests, "bx4810us")
                || StringUtils.isEqual(abtests, "bx4810other"));
    }

    /**
     * All three values must agree: the current group, AbtestConfig.bannerBaseAbtest equal to that
     * same group, and the paired extra name. For example, bx6027other with base bx6027other and
     * extra banner_extra_bx6126_low gives true, while the same pair with banner_extra_bx6126other
     * gives false.
     */
    public static boolean isBannerExtraBx6126() {
        if ((StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126eu"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126jkc"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126_low"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126other"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-way rule as isBannerExtraBx6126, using the bx6127 extra names. Group bx6101us is
     * accepted here but not there.
     */
    public static boolean isBannerExtraBx6127() {
        if ((StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127us"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127eu"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127jkc"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127_low"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127other"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-way rule, checked against AbtestConfig.isRvBaseAbtest and isRvExtraAbtest. For
     * example, group bx6402jkc needs base bx6402jkc and extra is_rv_extra_bx6424jkc.
     */
    public static boolean isRewardedExtra6424() {
        if ((StringUtils.isEqual("bx6402us", AppActivity.abtest) && StringUtils.isEqual("bx6402us", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402jkc", AppActivity.abtest) && StringUtils.isEqual("bx6402jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402t8fh", AppActivity.abtest) && StringUtils.isEqual("bx6402t8fh", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424t8fh", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402other", AppActivity.abtest) && StringUtils.isEqual("bx6402other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Group, base and extra names need not share a number: base bx9965us pairs with
     * is_rv_extra_bx6409us. Group bx6221lowecpm accepts either of two extras, the _five or the
     * _thirteen variant.
     */
    public static boolean isRewardedExtraEnabled() {
        if ((StringUtils.isEqual("bx9965us", AppActivity.abtest) && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221eu", AppActivity.abtest) && StringUtils.isEqual("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409eu", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6401jkc", AppActivity.abtest) && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409lowecpm_five", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409lowecpm_thirteen", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6101other", AppActivity.abtest) && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact match only, so names that merely start with bx5957t3f4 return false.
     */
    public static boolean isBx5957T3f4Enabled() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")) {
            return true;
        }
        return false;
    }

    /**
     * All three values must agree. The store's code and the RV base group must both be "bx6406",
     * and the RV extra group must be one of five region variants of bx6504. A change to any one of
     * them turns this off.
     */
    public static boolean isRvExtraBx6504Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

    /**
     * Both conditions are required. The unit must be loading and the group must be exactly
     * "bx204202_204207".
     */
    public static boolean isBx204202Allowed(String adunitId) {
        if (AdConfigParser.isAdLoading(adunitId)) {
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202_204207")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The global group, the banner base group and the banner extra group must all match. One
     * matching alone is not enough.
     */
    public static boolean isBx6101UsBanner2() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126us")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the abtest group is exactly "bx5403", dynamic video adunit ids are allowed,
     * and adIndexStr equals the part at index 2 of the comma-separated server RV adunit id list.
     * Any exception in the lookup is swallowed and yields false.
     */
    public static boolean matchesStoredValue2(String adIndexStr) {
        try {
            if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) {
                if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                    String serverRvAdunitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                    // An empty split part or empty input never matches, even when both sides are
                    // empty. Otherwise the comparison is exact and case-sensitive.
                    if (!TextUtils.isEmpty(serverRvAdunitId) && !TextUtils.isEmpty(adIndexStr)) {
                        return serverRvAdunitId.equals(adIndexStr);
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isBx4904Enabled() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4904us") || StringUtils.isEqual(AppActivity.abtest, "bx4904nous");
    }

    /**
     * Same three-way rule as isRvExtraBx6504Enabled, but for the bx6506 extra variants. The five
     * suffixes must stay in step with the other RV extra checks.
     */
    public static boolean isRvExtraBx6506Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

    /**
     * The ad state check uses isAdLoadingOrTimeout, so unlike isBx204202Allowed, a timed-out unit
     * also qualifies. The group must be one of the exact names below. A new variant is not matched
     * until it is added to the list.
     */
    public static boolean isBx5302Group(String adunitId) {
        if (AdConfigParser.isAdLoadingOrTimeout(adunitId)) {
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5302other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5304useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5304other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5315useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5315other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5305useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5305other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5422useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5422other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5423useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5423other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5523") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5524") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5308useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5308other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5306useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5306other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316jkc") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5529") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx6009net")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBx203201In() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx203201in") || StringUtils.isEqual(AppActivity.abtest, "bx203202in")) {
            return true;
        } else {
            return false;
        }
    }

    public static void setOverrideFlag(boolean value) {
        AbTestFlags.overrideFlag = value;
    }

    public static boolean isBx4909Enabled() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4909us") || StringUtils.isEqual(AppActivity.abtest, "bx4909other");
    }

    /**
     * Same three-way rule as isRvExtraBx6504Enabled, but for the bx6524 extra variants.
     */
    public static boolean isRvExtraBx6524Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

    /**
     * The placement is used only for the ad-state check; the group test reads AppActivity.abtest
     * and ignores the placement.
     */
    public static boolean isPlacementEligible(String placement) {
        // Returns true only when AdConfigParser.isAdLoadingOrTimeout(placement) is true and the
        // current group is in the list. That call runs first, so when it is false no group names
        // are compared. Since && binds tighter than ||, the !ConfigManager.globalFlagB test
        // applies only to bx5424 and bx5425; every other listed group qualifies whatever that flag
        // holds. Adding a flag-gated group needs its own "name && condition" term, or it must be
        // wrapped in parentheses.
        return AdConfigParser.isAdLoadingOrTimeout(placement) && (StringUtils.isSame(AppActivity.abtest, "bx5401") || StringUtils.isSame(AppActivity.abtest, "bx5505") || StringUtils.isSame(AppActivity.abtest, "bx5408") || StringUtils.isSame(AppActivity.abtest, "bx5402") || StringUtils.isSame(AppActivity.abtest, "bx5424") && !ConfigManager.globalFlagB || StringUtils.isSame(AppActivity.abtest, "bx5425") && !ConfigManager.globalFlagB || StringUtils.isSame(AppActivity.abtest, "bx6425") || StringUtils.isSame(AppActivity.abtest, "bx6601") || StringUtils.isSame(AppActivity.abtest, "bx6608lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx5501jkc") || StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr") || StringUtils.isSame(AppActivity.abtest, "bx5501other") || StringUtils.isSame(AppActivity.abtest, "bx5401_5502") || StringUtils.isSame(AppActivity.abtest, "bx5401_5525") || StringUtils.isSame(AppActivity.abtest, "bx5502jkc") || StringUtils.isSame(AppActivity.abtest, "bx5502other") || StringUtils.isSame(AppActivity.abtest, "bx5525other") || StringUtils.isSame(AppActivity.abtest, "bx5525jkc") || StringUtils.isSame(AppActivity.abtest, "bx5506useu") || StringUtils.isSame(AppActivity.abtest, "bx5506jkc") || StringUtils.isSame(AppActivity.abtest, "bx5506other") || StringUtils.isSame(AppActivity.abtest, "bx5508") || StringUtils.isSame(AppActivity.abtest, "bx5526") || StringUtils.isSame(AppActivity.abtest, "bx5527") || StringUtils.isSame(AppActivity.abtest, "bx5528") || StringUtils.isSame(AppActivity.abtest, "bx5701us") || StringUtils.isSame(AppActivity.abtest, "bx5701eu") || StringUtils.isSame(AppActivity.abtest, "bx5701jkc") || StringUtils.isSame(AppActivity.abtest, "bx5701other") || StringUtils.isSame(AppActivity.abtest, "bx5602us") || StringUtils.isSame(AppActivity.abtest, "bx5602eu") || StringUtils.isSame(AppActivity.abtest, "bx5602jkc") || StringUtils.isSame(AppActivity.abtest, "bx5602other") || StringUtils.isSame(AppActivity.abtest, "bx5603us") || StringUtils.isSame(AppActivity.abtest, "bx5603eu") || StringUtils.isSame(AppActivity.abtest, "bx5603jkc") || StringUtils.isSame(AppActivity.abtest, "bx5603other") || StringUtils.isSame(AppActivity.abtest, "bx5604us") || StringUtils.isSame(AppActivity.abtest, "bx5604eu") || StringUtils.isSame(AppActivity.abtest, "bx5604jkc") || StringUtils.isSame(AppActivity.abtest, "bx5604other") || StringUtils.isSame(AppActivity.abtest, "bx5903t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5622us") || StringUtils.isSame(AppActivity.abtest, "bx5622eu") || StringUtils.isSame(AppActivity.abtest, "bx5622jkc") || StringUtils.isSame(AppActivity.abtest, "bx5622other") || StringUtils.isSame(AppActivity.abtest, "bx5623us") || StringUtils.isSame(AppActivity.abtest, "bx5623eu") || StringUtils.isSame(AppActivity.abtest, "bx5623jkc") || StringUtils.isSame(AppActivity.abtest, "bx5623other") || StringUtils.isSame(AppActivity.abtest, "bx6001other") || StringUtils.isSame(AppActivity.abtest, "bx6010us") || StringUtils.isSame(AppActivity.abtest, "bx6010eu") || StringUtils.isSame(AppActivity.abtest, "bx6010jkc") || StringUtils.isSame(AppActivity.abtest, "bx6010other") || StringUtils.isSame(AppActivity.abtest, "bx6002uejkc") || StringUtils.isSame(AppActivity.abtest, "bx6003uejkc") || StringUtils.isSame(AppActivity.abtest, "bx6002other") || StringUtils.isSame(AppActivity.abtest, "bx6003other") || StringUtils.isSame(AppActivity.abtest, "bx6005us") || StringUtils.isSame(AppActivity.abtest, "bx6005eu") || StringUtils.isSame(AppActivity.abtest, "bx6005jkc") || StringUtils.isSame(AppActivity.abtest, "bx6005other") || StringUtils.isSame(AppActivity.abtest, "bx6008us") || StringUtils.isSame(AppActivity.abtest, "bx6008eu") || StringUtils.isSame(AppActivity.abtest, "bx6008jkc") || StringUtils.isSame(AppActivity.abtest, "bx6008other") || StringUtils.isSame(AppActivity.abtest, "bx6004us") || StringUtils.isSame(AppActivity.abtest, "bx6004eu") || StringUtils.isSame(AppActivity.abtest, "bx6004jkc") || StringUtils.isSame(AppActivity.abtest, "bx6004other") || StringUtils.isSame(AppActivity.abtest, "bx6006") || StringUtils.isSame(AppActivity.abtest, "bx6006other") || StringUtils.isSame(AppActivity.abtest, "bx6007") || StringUtils.isSame(AppActivity.abtest, "bx6007other") || StringUtils.isSame(AppActivity.abtest, "bx6024us") || StringUtils.isSame(AppActivity.abtest, "bx6024eu") || StringUtils.isSame(AppActivity.abtest, "bx6024jkc") || StringUtils.isSame(AppActivity.abtest, "bx6024other") || StringUtils.isSame(AppActivity.abtest, "bx6025") || StringUtils.isSame(AppActivity.abtest, "bx6026") || StringUtils.isSame(AppActivity.abtest, "bx6022") || StringUtils.isSame(AppActivity.abtest, "bx6023") || StringUtils.isSame(AppActivity.abtest, "bx6022other") || StringUtils.isSame(AppActivity.abtest, "bx6023other") || StringUtils.isSame(AppActivity.abtest, "bx6027us") || StringUtils.isSame(AppActivity.abtest, "bx6027eu") || StringUtils.isSame(AppActivity.abtest, "bx6027jkc") || StringUtils.isSame(AppActivity.abtest, "bx6027other") || (StringUtils.isSame(AppActivity.abtest, "bx6101us")) || StringUtils.isSame(AppActivity.abtest, "bx6101other") || StringUtils.isSame(AppActivity.abtest, "bx6306ru") || StringUtils.isSame(AppActivity.abtest, "bx6101jkc") || StringUtils.isSame(AppActivity.abtest, "bx6102us") || StringUtils.isSame(AppActivity.abtest, "bx6102other") || StringUtils.isSame(AppActivity.abtest, "bx6132us") || StringUtils.isSame(AppActivity.abtest, "bx6132eu") || StringUtils.isSame(AppActivity.abtest, "bx6132jkc") || StringUtils.isSame(AppActivity.abtest, "bx6132other") || StringUtils.isSame(AppActivity.abtest, "bx5933t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5935t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5951t3f3") || StringUtils.isSame(AppActivity.abtest, "bx5981mx") || StringUtils.isSame(AppActivity.abtest, "bx5951br") || StringUtils.isSame(AppActivity.abtest, "bx5981br") || StringUtils.isSame(AppActivity.abtest, "bx5952t3f3") || StringUtils.isSame(AppActivity.abtest, "bx5952br") || StringUtils.isSame(AppActivity.abtest, "bx5953in") || StringUtils.isSame(AppActivity.abtest, "bx5953mx") || StringUtils.isSame(AppActivity.abtest, "bx5953id") || StringUtils.isSame(AppActivity.abtest, "bx5953br") || StringUtils.isSame(AppActivity.abtest, "bx5961br") || StringUtils.isSame(AppActivity.abtest, "bx5981brnotwifi") || StringUtils.isSame(AppActivity.abtest, "bx6221eu") || StringUtils.isSame(AppActivity.abtest, "bx6221jkc") || StringUtils.isSame(AppActivity.abtest, "bx6401jkc") || StringUtils.isSame(AppActivity.abtest, "bx6221lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6204lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6205lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6223us") || StringUtils.isSame(AppActivity.abtest, "bx9965us") || StringUtils.isSame(AppActivity.abtest, "bx9963us") || StringUtils.isSame(AppActivity.abtest, "bx6223eji") || StringUtils.isSame(AppActivity.abtest, "bx6223other") || StringUtils.isSame(AppActivity.abtest, "bx5732us") || StringUtils.isSame(AppActivity.abtest, "bx5732eu") || StringUtils.isSame(AppActivity.abtest, "bx5732jkc") || StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx5732other") || StringUtils.isSame(AppActivity.abtest, "bx6402us") || StringUtils.isSame(AppActivity.abtest, "bx6402jkc") || StringUtils.isSame(AppActivity.abtest, "bx6402t8fh") || StringUtils.isSame(AppActivity.abtest, "bx6402other"));
    }

    public static boolean isExtraAbTestEnabled() {
        // True if any helper group check or any listed group name matches. Evaluation stops at the
        // first match, so the helper checks run in the order written. Unlike isPlacementEligible,
        // there is no ad-loading condition and no globalFlagB gate, so a listed group alone is
        // enough.
        return isBx5314Enabled() || isBx5315Variant() || isBx5423Enabled() || StringUtils.isSame("bx5505", AppActivity.abtest)||
                BiddingPriceSetter.isBx6429Group() || BiddingPriceSetter.isBx6430Group() || StringUtils.isSame(AppActivity.abtest, "bx5701us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602eu") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602jkc") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602other") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603eu") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603jkc") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603other")||
                StringUtils.isSame(AppActivity.abtest, "bx5604us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5622us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5623us") || StringUtils.isSame(AppActivity.abtest, "bx6010us") || StringUtils.isSame(AppActivity.abtest, "bx6005us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6008us") || StringUtils.isSame(AppActivity.abtest, "bx6004us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6004eu") || StringUtils.isSame(AppActivity.abtest, "bx6004jkc") || StringUtils.isSame(AppActivity.abtest, "bx6004other") ||
                StringUtils.isSame(AppActivity.abtest, "bx6024us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6027us") || (StringUtils.isSame(AppActivity.abtest, "bx6101us")) ||
                StringUtils.isSame(AppActivity.abtest, "bx6132us") || StringUtils.isSame(AppActivity.abtest, "bx6132eu") || StringUtils.isSame(AppActivity.abtest, "bx6132jkc") || StringUtils.isSame(AppActivity.abtest, "bx6132other") ||
                StringUtils.isSame(AppActivity.abtest, "bx6133us") || StringUtils.isSame(AppActivity.abtest, "bx6133eu") || StringUtils.isSame(AppActivity.abtest, "bx6133jkc") || StringUtils.isSame(AppActivity.abtest, "bx6133other") ||
                StringUtils.isSame(AppActivity.abtest, "bx5732us");
    }

    public static boolean isVariant5029Enabled() {
        // Only the two combined codes containing "_bx5029" match. Plain "bx5024us" or
        // "bx5024other" does not.
        return StringUtils.isSame(AppActivity.abtest, "bx5024us_bx5029") || StringUtils.isSame(AppActivity.abtest, "bx5024other_bx5029");
    }

    public static boolean isRvExtra6525Enabled() {
        // This reads the group from AdConfigStore rather than AppActivity.abtest, as the other
        // checks here do, so the result can differ from them if the two sources hold different
        // codes.
        String abtest = AdConfigStore.getInstance().getAbTestCode();
        // Each clause repeats the same two base tests: the group code and
        // AbtestConfig.isRvBaseAbtest must both be "bx6406". Only AbtestConfig.isRvExtraAbtest
        // varies across the five clauses. A new extra variant needs the full three-part clause,
        // because a bare extra-name term would match without the base tests.
        return StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525us", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525eu", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525jkc", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525lowecpm", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525other", AbtestConfig.isRvExtraAbtest);
    }

    public static boolean isVariant4805Enabled() {
        // Exactly two group names; any other bx4805 suffix returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx4805us") || StringUtils.isSame(AppActivity.abtest, "bx4805other");
    }

    public static boolean isVariant3002Enabled() {
        // Two distinct group codes enable this branch, bx3002 and bx3202, not just the one in the
        // method name.
        return StringUtils.isSame("bx3002", AppActivity.abtest) || StringUtils.isSame("bx3202", AppActivity.abtest);
    }

    public static boolean isVariant5208Enabled() {
        // A single group name; a code for any other region of this test returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx5208useu");
    }

    public static boolean isRvExtra6526Enabled() {
        // Same shape as isRvExtra6525Enabled, but with base "bx6405" and six accepted extra
        // values, and it reads AppActivity.abtest directly. Both the group and
        // AbtestConfig.isRvBaseAbtest must equal "bx6405" in every clause.
        return StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526us", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526eu", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526jkc", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_five", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_thirteen", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_other", AbtestConfig.isRvExtraAbtest);
    }

    public static boolean isVariant4409Enabled() {
        // Any of the three consecutive groups bx4409, bx4410 and bx4411 enables this branch.
        return StringUtils.isSame(AppActivity.abtest, "bx4409") || StringUtils.isSame(AppActivity.abtest, "bx4410") || StringUtils.isSame(AppActivity.abtest, "bx4411");
    }

    public static boolean isVariant6306Enabled() {
        // Both groups also appear in the isPlacementEligible list, so they pass that check too
        // whenever the placement's ad-state condition holds.
        return StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr") || StringUtils.isSame(AppActivity.abtest, "bx6306ru");
    }

    public static boolean isVariant5209Enabled() {
        // Exactly two group names, "bx5209useu" and "bx5209other"; any other suffix returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx5209useu") || StringUtils.isSame(AppActivity.abtest, "bx5209other");
    }

    /**
     * True when the stored ab test code and the RV base group are both "bx6601"
     * and the RV extra group is one of the bx6607 variants.
     */
    public static boolean isRvExtraBx6607Enabled() {
        // The code is read once and reused by both branches below, so both compare against the
        // same value even if the store changes during the call.
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        // && binds tighter than ||, so this reads as (code, base and "thirteen") or (code, base
        // and "five"). Both branches repeat the same two "bx6601" checks, so only the RV extra
        // group decides between them. Adding a third variant means adding another full branch, or
        // factoring out the shared checks and keeping the grouping.
        return StringUtils.isEqual("bx6601", abTestCode)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6607_thirteen",
                AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6601", abTestCode)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6607_five", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * True when AppActivity.abtest is one of the bx5732 groups and
     * FloorPriceCut does not allow setting the floor price by cut.
     */
    public static boolean isBx5732Enabled() {
        // These five groups also appear in isLargeTestGroupEnabled, which accepts them
        // unconditionally. A client in one of them can pass that check and still fail this one
        // when the floor-price cut is allowed.
        boolean inBxGroup = StringUtils.isEqual(AppActivity.abtest, "bx5732us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732other");
        // FloorPriceCut is only consulted for clients in a bx5732 group. Every other group returns
        // false without touching that singleton.
        if (!inBxGroup) {
            return false;
        } else {
            // The result is negated: the flag is on only while setting the floor price by cut is
            // not allowed. Because this is read on every call, the result follows FloorPriceCut's
            // current state and is not fixed at group assignment.
            return !FloorPriceCut.getInstance().isAllowSetFloorPriceByCut();
        }
    }

    /**
     * True when AppActivity.abtest is "bx6522".
     */
    public static boolean isBx6522Enabled() {
        // "bx6522" is also in the isLargeTestGroupEnabled list, so whenever this returns true,
        // that method returns true for the same AppActivity.abtest.
        return StringUtils.isEqual(AppActivity.abtest, "bx6522");
    }

    /**
     * True when the stored ab test code and the RV base group are both "bx6605lowecpm"
     * and the RV extra group is "is_rv_extra_bx6703".
     */
    public static boolean isRvExtraBx6703Enabled() {
        // This checks the code held by AdConfigStore and the RV base group, not
        // AppActivity.abtest. isLargeTestGroupEnabled lists "bx6605lowecpm" against
        // AppActivity.abtest instead, so the two flags can disagree if those two sources hold
        // different values.
        return StringUtils.isEqual("bx6605lowecpm", AdConfigStore.getInstance().getAbTestCode())
                && StringUtils.isEqual("bx6605lowecpm", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6703", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * True when AppActivity.abtest is any of the listed groups.
     */
    public static boolean isLargeTestGroupEnabled() {
        // This is exact string matching against a flat list, with no prefix or pattern rule. Each
        // variant, such as a "us" or "other" suffix, must be listed on its own. The || chain stops
        // at the first match, so order does not change the result. A group is on only if its
        // literal is added here. Some entries are also checked by narrower predicates in this
        // class (the bx5732 groups, "bx6522"); here they count regardless of those predicates'
        // extra conditions.
        return StringUtils.isEqual(AppActivity.abtest, "bx4603us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6723")
                || StringUtils.isEqual(AppActivity.abtest, "bx6725")
                || StringUtils.isEqual(AppActivity.abtest, "bx6702")
                || StringUtils.isEqual(AppActivity.abtest, "bx6722")
                || StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")
|| StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx4603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804t1")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904nous")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4908other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4909us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4909other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024us_bx5029")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024other_bx5029")
                || StringUtils.isEqual(AppActivity.abtest, "bx5102other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5203other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5208other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5406other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5407other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5312useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5312other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5313useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5313other")
                || StringUtils.isEqual(AppActivity.abtest, "bx203201in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5302useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5302other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5523")
                || StringUtils.isEqual(AppActivity.abtest, "bx5524")
                || StringUtils.isEqual(AppActivity.abtest, "bx5308useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5308other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5307other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5403")
                || StringUtils.isEqual(AppActivity.abtest, "bx5424")
                || StringUtils.isEqual(AppActivity.abtest, "bx5425")
                || StringUtils.isEqual(AppActivity.abtest, "bx5405")
                || StringUtils.isEqual(AppActivity.abtest, "bx5426")
                || StringUtils.isEqual(AppActivity.abtest, "bx5501other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5502other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5525other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5503")
                || StringUtils.isEqual(AppActivity.abtest, "bx5504")
                || StringUtils.isEqual(AppActivity.abtest, "bx5506other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5529")
                || StringUtils.isEqual(AppActivity.abtest, "bx203703")
                || StringUtils.isEqual(AppActivity.abtest, "bx5701other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5704")
                || StringUtils.isEqual(AppActivity.abtest, "bx5705")
                || StringUtils.isEqual(AppActivity.abtest, "bx5702")
                || StringUtils.isEqual(AppActivity.abtest, "bx5703")
                || StringUtils.isEqual(AppActivity.abtest, "bx5602other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5955t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5622other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6001other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5722")
                || StringUtils.isEqual(AppActivity.abtest, "bx5723")
                || StringUtils.isEqual(AppActivity.abtest, "bx5724")
                || StringUtils.isEqual(AppActivity.abtest, "bx5725")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6002other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6003other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6009net")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6022other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6023other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6124lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6125lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6202us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6202other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6405")
                || StringUtils.isEqual(AppActivity.abtest, "bx6505")
                || StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6406")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959other")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959us")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961br")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6407")
                || StringUtils.isEqual(AppActivity.abtest, "bx6426")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402t8fh")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6428us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6428eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6427us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6427eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6502")
                || StringUtils.isEqual(AppActivity.abtest, "bx6503")
                || StringUtils.isEqual(AppActivity.abtest, "bx6522")
                || StringUtils.isEqual(AppActivity.abtest, "bx6523")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6705")
;
    }

    /**
     * True when AppActivity.abtest is "bx5314useu" or "bx5314other".
     */
    public static boolean isBx5314Enabled() {
        // Neither "bx5314useu" nor "bx5314other" is in the isLargeTestGroupEnabled list, so
        // clients in these groups get false from that method.
        return StringUtils.isEqual(AppActivity.abtest, "bx5314useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5314other");
    }

    /**
     * Returns true only when the ad type is interstitial and the current A/B group exactly matches
     * one of the listed values; every other ad type gets false whatever the group is. Matching is
     * by whole string, so a group that contains a listed value as a prefix does not match unless
     * it has its own entry. For example, "bx5301useu" and "bx5301useu_5351useu" are separate
     * entries.
     */
    public static boolean isInterstitialAbTestEnabled(AdSdkSettings.AdType type) {
        // The type check comes first, so the long comparison chain runs only for interstitial
        // requests. Calling equals on the enum constant with a null type gives false rather than
        // throwing. The order of the values below does not change the result, because evaluation
        // stops at the first match.
        return AdSdkSettings.AdType.interstitialAd.equals(type) &&
                (StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6507")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6425")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6601")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5204useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5505")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5351useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5352useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5353useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5408")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5402")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5501jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401_5502")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401_5525")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5502jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5525jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5506useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5506jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5508")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5522useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5522jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5526")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5527")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5528")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701jkc")

                        || StringUtils.isEqual(AppActivity.abtest, "bx5602us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5602eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6006")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6006other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6007")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6007other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6025")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6026")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6022")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6023")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx9965us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx9963us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6306ru")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6102us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6102other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6105us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6105other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5936t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5937t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981mx")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5951br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5961id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6401jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6206us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6206other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223eji")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5952br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953in")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953mx")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953br")
        );
    }

    /**
     * True for exactly two group values. Neither appears in the interstitial list, so a user in
     * one of these groups gets false from isInterstitialAbTestEnabled.
     */
    public static boolean isBx5315Variant() {
        // Reads AppActivity.abtest on each call rather than caching it, so the result follows
        // whatever value the field holds at call time.
        return StringUtils.isEqual(AppActivity.abtest, "bx5315useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5315other");
    }

    /**
     * Requires three separate values to agree at once: the extra rewarded flag in AbtestConfig,
     * the app-level group, and the base rewarded group in AbtestConfig. If any one of them
     * differs, the result is false.
     */
    public static boolean isRvExtraEnabled() {

        // The constants are passed first here, which is the reverse of the argument order used in
        // the other checks. "bx6601" is also in the interstitial list, so a user for whom this
        // returns true also gets true from isInterstitialAbTestEnabled for interstitial ads.
        return StringUtils.isEqual("is_rv_extra_bx6724", AbtestConfig.isRvExtraAbtest)
                && StringUtils.isEqual("bx6601", AppActivity.abtest)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest);
    }

    /**
     * True for twelve exact group values. Some of them do not start with "bx9958", for example
     * "bx6406", "bx6502" and "bx6503". None of the twelve appears in the interstitial list, so
     * these groups and the interstitial groups never overlap.
     */
    public static boolean isBx9958Variant() {
        // Each comparison reads the static group field again. A new group must be added here as
        // its own whole string, because similar values such as "bx9959lowecpm" will not match
        // "bx9959lowecpm_thirteen".
        return StringUtils.isEqual(AppActivity.abtest, "bx6406")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959other")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959us")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6502")
                || StringUtils.isEqual(AppActivity.abtest, "bx6503");
    }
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
    /**
     * Covers every id of isBx204102GroupWithCombined and isBx203805Group. It also includes
     * bx204106, bx204107 and bx2044208, which have their own single-id checks as well.
     */
    public static boolean isBxGroupOne() {
        return StringUtils.matches(AppActivity.abtest,"bx3001")
                || StringUtils.matches(AppActivity.abtest,"bx203102")
                || StringUtils.matches(AppActivity.abtest,"bx203103")
                || StringUtils.matches(AppActivity.abtest,"bx203504")
                || StringUtils.matches(AppActivity.abtest,"bx203104c15")
                || StringUtils.matches(AppActivity.abtest,"bx203104other")
                || StringUtils.matches(AppActivity.abtest,"bx203202in")
                || StringUtils.matches(AppActivity.abtest,"bx203502")
                || StringUtils.matches(AppActivity.abtest,"bx203503")
                || StringUtils.matches(AppActivity.abtest,"bx203505")
                || StringUtils.matches(AppActivity.abtest,"bx203702")
                || StringUtils.matches(AppActivity.abtest,"bx203704")
                || StringUtils.matches(AppActivity.abtest,"bx203802")
                || StringUtils.matches(AppActivity.abtest,"bx203804")
                || StringUtils.matches(AppActivity.abtest,"bx203805")
                || StringUtils.matches(AppActivity.abtest,"bx203806")
                || StringUtils.matches(AppActivity.abtest,"bx203803")
                || StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                || StringUtils.matches(AppActivity.abtest,"bx203902")
                || StringUtils.matches(AppActivity.abtest,"bx203903")
                || StringUtils.matches(AppActivity.abtest,"bx203904")
                || StringUtils.matches(AppActivity.abtest,"bx203906")
                || StringUtils.matches(AppActivity.abtest,"bx203907")
                || StringUtils.matches(AppActivity.abtest,"bx203903_203904")
                || StringUtils.matches(AppActivity.abtest,"bx204002")
                || StringUtils.matches(AppActivity.abtest,"bx204003")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204106")
                || StringUtils.matches(AppActivity.abtest,"bx204107")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204205")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202")
                || StringUtils.matches(AppActivity.abtest,"bx2044207")
                || StringUtils.matches(AppActivity.abtest,"bx2044208");
    }

    public static boolean isRvExtra301302Enabled() {
        // True only when the live group, the base RV group and the extra RV id all name the same
        // region. Mixing regions, such as bx6101us with is_rv_extra_bx301302eu, gives false. The
        // us and other regions pair with bx6101, while eu, jkc and lowecpm pair with bx6221.
        return (StringUtils.matches("bx6101us", AppActivity.abtest) && StringUtils.matches("bx6101us", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302us", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221eu", AppActivity.abtest)) && StringUtils.matches("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302eu", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221jkc", AppActivity.abtest)) && StringUtils.matches("bx6221jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302jkc", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221lowecpm", AppActivity.abtest)) && StringUtils.matches("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302lowecpm", AbtestConfig.isRvExtraAbtest))|| (StringUtils.matches("bx6101other", AppActivity.abtest) && StringUtils.matches("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302other", AbtestConfig.isRvExtraAbtest));
    }

    public static boolean isBx5961Group(){
        return StringUtils.matches(AppActivity.abtest,"bx5961in")
                || StringUtils.matches(AppActivity.abtest,"bx5981in")
                || StringUtils.matches(AppActivity.abtest,"bx6405");
    }

    /**
     * Extends the in-region ids of isBx5961Group with id-region and later groups, but not bx6405.
     * A bx6405 group passes isBx5961Group only.
     */
    public static boolean isBx5961IdGroup(){
        return StringUtils.matches(AppActivity.abtest,"bx5961in")||StringUtils.matches(AppActivity.abtest,"bx5981in")||StringUtils.matches(AppActivity.abtest,"bx5961id")||StringUtils.matches(AppActivity.abtest,"bx5981id")||StringUtils.matches(AppActivity.abtest,"bx6605lowecpm")
                ||StringUtils.matches(AppActivity.abtest,"bx6406")||StringUtils.matches(AppActivity.abtest,"bx9959other")||StringUtils.matches(AppActivity.abtest,"bx9959lowecpm_thirteen")||StringUtils.matches(AppActivity.abtest,"bx9959jkc")||StringUtils.matches(AppActivity.abtest,"bx9959us")||StringUtils.matches(AppActivity.abtest,"bx9958uscaau")||StringUtils.matches(AppActivity.abtest,"bx9958lowecpm")||StringUtils.matches(AppActivity.abtest,"bx9958eu")||StringUtils.matches(AppActivity.abtest,"bx9958jkc")||StringUtils.matches(AppActivity.abtest,"bx6502")||StringUtils.matches(AppActivity.abtest,"bx6503");
    }

    /**
     * Differs from isBx204102Group only by also accepting the combined id bx204202_204207.
     */
    public static boolean isBx204102GroupWithCombined() {
        return StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202");
    }

    public static boolean isRvExtra301332Enabled() {
        // Same three-way regional pairing as isRvExtra301302Enabled, checked against the 301332
        // extra ids. The region lists of the two methods are identical, so a region added to one
        // is absent from the other until added there too.
        return (StringUtils.matches("bx6101us", AppActivity.abtest) && StringUtils.matches("bx6101us", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332us", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221eu", AppActivity.abtest)) && StringUtils.matches("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332eu", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221jkc", AppActivity.abtest)) && StringUtils.matches("bx6221jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332jkc", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221lowecpm", AppActivity.abtest)) && StringUtils.matches("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332lowecpm", AbtestConfig.isRvExtraAbtest))|| (StringUtils.matches("bx6101other", AppActivity.abtest) && StringUtils.matches("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332other", AbtestConfig.isRvExtraAbtest));

    }

    public static boolean isBx204106Enabled() {
        return StringUtils.matches(AppActivity.abtest,"bx204106");
    }

    public static boolean isBx6705Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6705");
    }

    /**
     * Narrower twin of isBx204102GroupWithCombined that leaves out bx204202_204207.
     */
    public static boolean isBx204102Group() {
        return StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202");
    }

    public static boolean isEachRvExtra321372Enabled() {
        // Unlike the regional checks, the extra id is not paired with the live group. Any of the
        // five 321372 ids passes once the group is "each" and the cross-only flag is "1".
        return (StringUtils.matches("each", AppActivity.abtest) && StringUtils.matches("1", AdxExtraConfig.adxIsExtraAdxCrossOnlyTest)&& (StringUtils.matches("is_rv_extra_bx321372us", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372eulowecpm", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372auca", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372jkc", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372other", AdxExtraConfig.adxIsRvExtraAbtest)));
    }

    public static boolean isBx2044208Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx2044208");
    }

    public static boolean isBx204107Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx204107");
    }

    /**
     * Overlaps isBxGroupOne but is not a subset of it. It adds bx0912 and leaves out ids such as
     * bx203202in, bx204102 and bx2044208, so the two checks can disagree for the same group.
     */
    public static boolean isBx0912Group() {
        return StringUtils.matches(AppActivity.abtest,"bx0912")
                ||StringUtils.matches(AppActivity.abtest,"bx3001")
                ||StringUtils.matches(AppActivity.abtest,"bx203102")
                ||StringUtils.matches(AppActivity.abtest,"bx203103")
                ||StringUtils.matches(AppActivity.abtest,"bx203504")
                ||StringUtils.matches(AppActivity.abtest,"bx203104c15")
                ||StringUtils.matches(AppActivity.abtest,"bx203104other")
                ||StringUtils.matches(AppActivity.abtest,"bx203502")
                ||StringUtils.matches(AppActivity.abtest,"bx203503")
                ||StringUtils.matches(AppActivity.abtest,"bx203505")

                ||StringUtils.matches(AppActivity.abtest,"bx203702")

                ||StringUtils.matches(AppActivity.abtest,"bx203802")
                ||StringUtils.matches(AppActivity.abtest,"bx203804")
                ||StringUtils.matches(AppActivity.abtest,"bx203805")
                ||StringUtils.matches(AppActivity.abtest,"bx203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203803")
                ||StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203902")
                ||StringUtils.matches(AppActivity.abtest,"bx203903")
                ||StringUtils.matches(AppActivity.abtest,"bx203904")
                ||StringUtils.matches(AppActivity.abtest,"bx203906")
                ||StringUtils.matches(AppActivity.abtest,"bx203907")
                ||StringUtils.matches(AppActivity.abtest,"bx203903_203904")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204205")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202")
                || StringUtils.matches(AppActivity.abtest,"bx2044207");
    }

    public static boolean isPelriMexEnabled(){
        return AdPlacementRules.isBx6705Allowed(AppActivity.abtest)||AdPlacementRules.isBx6727Allowed(AppActivity.abtest);
    }

    public static boolean isBx6505Enabled2() {
        return StringUtils.matches("bx6505", AppActivity.abtest);
    }

    public static boolean isBx6523Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6523");
    }

    public static boolean isBx203805Group(){
        return StringUtils.matches(AppActivity.abtest,"bx203805")
                || StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                || StringUtils.matches(AppActivity.abtest,"bx203902")
                || StringUtils.matches(AppActivity.abtest,"bx203907")
                || StringUtils.matches(AppActivity.abtest,"bx203904");
    }

    /**
     * Requires one of the reward-extra groups, the ADX platform and an initialized ADX.
     */
    public static boolean isRewardAdAllowed() {
        // The group checks run first and short-circuit. AdUnitConfig.getInstance() and the ADX
        // init flag are read only when some group matches. The bx6001other branch needs no extra
        // RV id, unlike the regional branches.
        return (isEachRvExtra321372Enabled() || isEachAbAndAdLoaded() || isRvExtra301332Enabled() || isRvExtra301302Enabled() || isRewardExtraRegionalEnabled() || StringUtils.matches(AppActivity.abtest,"bx6001other")) && AdUnitConfig.getInstance().isAdxPlatform() && BlackSwanController.isInitADX;
    }

    public static boolean isBx6606Group() {
        return StringUtils.matches("bx6606lowecpm", AppActivity.abtest)||StringUtils.matches(AppActivity.abtest,"bx6725");
    }

    public static boolean isBx6522Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6522");
    }

    /**
     * Constant false. Anything gated on this never runs, whatever the live group is.
     */
    public static boolean isNeverEnabled() {
        return false;
    }

    // The bx5732 extra segments by the names the segment setup calls: 5732-5736 are the
    // isExtra groups, 5737 and 5738 the bx5732 extra groups, 5739 isBx5732Group.
    public static boolean isSegment5732Test() {
        return isExtra5732Group();
    }
    public static boolean isSegment5733Test() {
        return isExtra5733Group();
    }
    public static boolean isSegment5734Test() {
        return isExtra5734Group();
    }
    public static boolean isSegment5735Test() {
        return isExtra5735Group();
    }
    public static boolean isSegment5736Test() {
        return isExtra5736Group();
    }
    public static boolean isSegment5737Test() {
        return isBx5732ExtraBx5737Group();
    }
    public static boolean isSegment5738Test() {
        return isBx5732ExtraBx5738Group();
    }
    public static boolean isSegment5739Test() {
        return isBx5732Group();
    }

    /**
     * Load errors after which no backup or retry load starts: the unit is still loading
     * (isEligibleForAbtest, isNoRetryError), or for interstitials also the load timed out.
     */
    public static boolean isEligibleForAbtest(String errorMsg) {
        return AdConfigParser.isAdLoading(errorMsg);
    }

    public static boolean isNoRetryError(String errorMsg) {
        return AdConfigParser.isAdLoading(errorMsg);
    }

    /** The strategy loads ignore an error of a load still in progress. */
    public static boolean isAdLoadingError(String errorMsg) {
        return AdConfigParser.isAdLoading(errorMsg);
    }

    public static boolean isNoRetryInterstitialError(String errorMsg) {
        return AdConfigParser.isAdLoadingOrTimeout(errorMsg);
    }

    /** getGpMaxVariant for a WAdConfig: the ad unit id stands where AdSdkSettings has bannerId. */
    public static String getGpMaxVariant(WAdConfig config) {
        if (config == null) {
            return getGpMaxVariant((AdSdkSettings) null);
        }
        AdSdkSettings ad = new AdSdkSettings();
        ad.adType = adTypeOf(config.adType);
        ad.bannerId = config.adUnitId;
        return getGpMaxVariant(ad);
    }

    // The names the eCPM manager calls for the bx6132/bx6133 groups and the Cocos task groups.
    public static boolean isGroup6132Or6133() {
        return isBx6132Or6133();
    }

    public static boolean isCocosTaskEnabled() {
        return isGroup3000();
    }

    /** The AdSdkSettings ad type of a WAdConfig ad type (null stays null). */
    public static AdSdkSettings.AdType adTypeOf(WAdConfig.AdType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case interstitialAd: return AdSdkSettings.AdType.interstitialAd;
            case rewardAd: return AdSdkSettings.AdType.rewardAd;
            case bannerAd: return AdSdkSettings.AdType.bannerAd;
            default: return AdSdkSettings.AdType.mrecsAd;
        }
    }

    /** The banner power limit (close the banner at low FPS or RAM): the bx5701 groups with a limit set. */
    public static boolean isBannerPowerLimitEnabled() {
        return isBx5701Enabled();
    }

    /** The banner session report carries the no-login flag for the bx6101us / bx6222us banner extra. */
    public static boolean isReportNoLoginEnabled() {
        return isBx6101UsBanner();
    }

    // The names RewardAdLoadTask and the quality interstitial listeners call for checks above.
    public static boolean isPrimaryEnabled() {
        return isBx203805Group();
    }

    public static boolean isFallbackMessage(String errorMsg) {
        return isNoRetryError(errorMsg);
    }

    public static boolean isQualityEnabled() {
        return isGroup4804OrDefault();
    }

    public static boolean isMaxInterstitialEnabled() {
        return isBx4602Or4604Test();
    }

    // Switches AppActivity asks for that no A/B group or config key is known to set: each is a
    // plain static flag, off until some code sets it.
    public static volatile boolean secondBannerEnabled;
    public static volatile boolean secondBannerPinned;
    public static volatile boolean dualRewardLoadTest;
    public static volatile boolean onlyAdxCrossEnabled;
    public static volatile boolean interstitialRetryEnabled;
    public static volatile boolean rewardRetryEnabled;
    public static volatile boolean priceImproveEnabled;
    public static volatile boolean crossAdEnabled;
    public static volatile boolean dynamicEcpmEnabled;
    public static volatile boolean ecpmHistoryRequestEnabled;
    public static volatile boolean maxPriceStrategyEnabled;
    public static volatile boolean showStateDefaultEnabled;
    public static volatile boolean admobKeywordEnabled;
    public static volatile boolean admobBannerEcpmEnabled;
    public static volatile boolean admobBannerEcpmFiltered;
    public static volatile boolean preloadAllEnabled;

    public static boolean isSecondBannerEnabled() {
        return secondBannerEnabled;
    }

    public static boolean isSecondBannerPinned() {
        return secondBannerPinned;
    }

    public static boolean isDualRewardLoadTest() {
        return dualRewardLoadTest;
    }

    /** The interstitial ADX pick and the reward ADX pick read the same ADX-only-cross switch. */
    public static boolean isOnlyAdxCrossEnabled() {
        return onlyAdxCrossEnabled;
    }

    public static boolean isAdxOnlyCrossEnabled() {
        return onlyAdxCrossEnabled;
    }

    public static boolean isInterstitialRetryEnabled() {
        return interstitialRetryEnabled;
    }

    public static boolean isRewardRetryEnabled() {
        return rewardRetryEnabled;
    }

    public static boolean isPriceImproveEnabled() {
        return priceImproveEnabled;
    }

    public static boolean isCrossAdEnabled() {
        return crossAdEnabled;
    }

    public static boolean isDynamicEcpmEnabled() {
        return dynamicEcpmEnabled;
    }

    public static boolean isEcpmHistoryRequestEnabled() {
        return ecpmHistoryRequestEnabled;
    }

    public static boolean isMaxPriceStrategyEnabled() {
        return maxPriceStrategyEnabled;
    }

    public static boolean isShowStateDefaultEnabled() {
        return showStateDefaultEnabled;
    }

    public static boolean isAdmobKeywordEnabled() {
        return admobKeywordEnabled;
    }

    public static boolean isAdmobBannerEcpmEnabled() {
        return admobBannerEcpmEnabled;
    }

    public static boolean isAdmobBannerEcpmFiltered() {
        return admobBannerEcpmFiltered;
    }

    public static boolean isPreloadAllEnabled() {
        return preloadAllEnabled;
    }

    /** The bx6002 groups, as the show-state branch of AppActivity names them. */
    public static boolean isBx6002Group() {
        return StringUtils.matches(AppActivity.abtest, "bx6002uejkc")
                || StringUtils.matches(AppActivity.abtest, "bx6002other");
    }

    /** Pangle starts when it is the configured ad network and the black-swan switch leaves it on. */
    public static boolean isPangleInitEnabled() {
        return FloorPriceCut.getInstance().isPangleAdNetwork() && BlackSwanController.isInitPANGLE;
    }

    /** The Pangle channel starts for the same group as isPangleReady. */
    public static boolean isPangleChannelEnabled() {
        return isPangleReady();
    }

    /** ADX starts on the ADX platform with the black-swan switch on, as in isRewardAdAllowed. */
    public static boolean isAdxEnabled() {
        return AdUnitConfig.getInstance().isAdxPlatform() && BlackSwanController.isInitADX;
    }

    /** Called once the keywords and country code are set; nothing here depends on them yet. */
    public static void afterKeywordsSet() {
    }

    // More switches the ad strategy and listener classes ask for, with no A/B group or config key
    // known for them: plain static flags, off until some code sets them.
    public static volatile boolean interEcpmCountEnabled;
    public static volatile boolean rewardEcpmCountEnabled;
    public static volatile boolean installCorridorTest;
    public static volatile boolean installEcpmTest;
    public static volatile boolean userCorridorTest;
    public static volatile boolean userCorridorAltTest;
    public static volatile boolean userEcpmTest;
    public static volatile boolean userEcpmAltTest;
    public static volatile boolean maxLastShowEcpmTest;
    public static volatile boolean interLastShowEcpmTest;
    public static volatile boolean abtestEcpmTest;
    public static volatile boolean abtestInterEcpmTest;
    public static volatile boolean cancelInterScheduleOnLoad;
    public static volatile boolean cancelRewardScheduleOnLoad;
    public static volatile boolean smartCloseEnabled;
    public static volatile boolean specialRewardEnabled;
    public static volatile boolean preloadEnabled;
    public static volatile boolean threeRewardEnabled;

    public static boolean isInterEcpmCountEnabled() {
        return interEcpmCountEnabled;
    }

    public static boolean isRewardEcpmCountEnabled() {
        return rewardEcpmCountEnabled;
    }

    public static boolean isInstallCorridorTest() {
        return installCorridorTest;
    }

    public static boolean isInstallEcpmTest() {
        return installEcpmTest;
    }

    public static boolean isUserCorridorTest() {
        return userCorridorTest;
    }

    public static boolean isUserCorridorAltTest() {
        return userCorridorAltTest;
    }

    public static boolean isUserEcpmTest() {
        return userEcpmTest;
    }

    public static boolean isUserEcpmAltTest() {
        return userEcpmAltTest;
    }

    public static boolean isMaxLastShowEcpmTest() {
        return maxLastShowEcpmTest;
    }

    public static boolean isInterLastShowEcpmTest() {
        return interLastShowEcpmTest;
    }

    public static boolean isAbtestEcpmTest() {
        return abtestEcpmTest;
    }

    public static boolean isAbtestInterEcpmTest() {
        return abtestInterEcpmTest;
    }

    public static boolean isCancelInterScheduleOnLoad() {
        return cancelInterScheduleOnLoad;
    }

    public static boolean isCancelRewardScheduleOnLoad() {
        return cancelRewardScheduleOnLoad;
    }

    public static boolean isSmartCloseEnabled() {
        return smartCloseEnabled;
    }

    public static boolean isSpecialRewardEnabled() {
        return specialRewardEnabled;
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static boolean isThreeRewardEnabled() {
        return threeRewardEnabled;
    }

    /** The reward load retry of RewardAdLoadTask is the one AppActivity asks isRewardRetryEnabled for. */
    public static boolean isFallbackEnabled() {
        return rewardRetryEnabled;
    }
}
