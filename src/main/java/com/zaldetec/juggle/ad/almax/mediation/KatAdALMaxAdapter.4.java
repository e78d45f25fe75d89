package com.zaldetec.juggle.ad.almax.mediation;

import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5932;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy6104;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import java.util.List;

/**
 * Static predicates that map a unit id or the stored ab test to one behavior flag by exact string
 * matches; reloadUnitList is the only state. An id that is not listed does not match, so a new id
 * gets none of these behaviors until it is added to each list that should cover it.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * Public and static, so any code can replace or change it at any time; a null list means no
     * unit is treated as reloaded.
     */
    public static List<String> reloadUnitList;

    public static boolean isReloadByUnitId(String unitId) {
        // The null check comes first so an unset list answers false instead of throwing.
        return reloadUnitList != null && reloadUnitList.contains(unitId);
    }

    /**
     * Every id here is also in isRewardChangeIdTwiceWhenFailed, and the bx6427 and bx6428 ids used
     * by the two corridor-floor checks below come from this list. Adding an id to one list does
     * not add it to the others.
     */
    public static boolean isRewardUseAddDynamicIds(String unitId) {
        return StringUtils.equals("bx6407", unitId)
                || StringUtils.equals(unitId, "bx6426")
                || StringUtils.equals(unitId, "bx6428us")
                || StringUtils.equals(unitId, "bx6428eu")
                || StringUtils.equals(unitId, "bx6427us")
                || StringUtils.equals(unitId, "bx6427eu");
    }

    public static boolean isRewardSetCorridorFloorBy6427USEU(String unitId) {
        return StringUtils.equals("bx6427us", unitId)
                || StringUtils.equals("bx6427eu", unitId);
    }

    public static boolean isRewardSetCorridorFloorBy6428(String unitId) {
        return StringUtils.equals("bx6428eu", unitId)
                || StringUtils.equals("bx6428us", unitId);
    }

    /**
     * Exact matches only; the lowecpm ids are listed for 6124 and 6125 but not for 6105.
     */
    public static boolean isSetRewardCorridorWhenFailedReduceFloor(String unitId) {
        return
                StringUtils.equals(unitId, "bx6105us")
                        || StringUtils.equals(unitId, "bx6105other")
                        || StringUtils.equals(unitId, "bx6124us")
                        || StringUtils.equals(unitId, "bx6124eujkc")
                        || StringUtils.equals(unitId, "bx6124other")
                        || StringUtils.equals(unitId, "bx6125us")
                        || StringUtils.equals(unitId, "bx6125eujkc")
                        || StringUtils.equals(unitId, "bx6125other")
                        || StringUtils.equals(unitId, "bx6124lowecpm")
                        || StringUtils.equals(unitId, "bx6125lowecpm");
    }

    /**
     * Same five ids as isRewardAutoLoadOnClosed; editing one list leaves the other unchanged.
     */
    public static boolean isRewardSoftNoFillJudge(String unitId) {
        return StringUtils.equals("bx5732us", unitId)
                || StringUtils.equals("bx5732eu", unitId)
                || StringUtils.equals("bx5732jkc", unitId)
                || StringUtils.equals("bx5732lowecpm", unitId)
                || StringUtils.equals("bx5732other", unitId);
    }

    /**
     * Same four ids as isSetRewardCorridorByCountryParam but kept as a separate list, so the
     * interstitial and reward sets change independently when only one is edited.
     */
    public static boolean isSetInterstitialCorridorByCountryParam(String unitId) {
        return
                StringUtils.equals(unitId, "bx6202us")
                        || StringUtils.equals(unitId, "bx6202other")
                        || StringUtils.equals(unitId, "bx6203us")
                        || StringUtils.equals(unitId, "bx6203other");
    }

    /**
     * Mirrors the interstitial list above; keep both in step if the two ad types should stay
     * aligned.
     */
    public static boolean isSetRewardCorridorByCountryParam(String unitId) {
        return
                StringUtils.equals(unitId, "bx6202us")
                        || StringUtils.equals(unitId, "bx6202other")
                        || StringUtils.equals(unitId, "bx6203us")
                        || StringUtils.equals(unitId, "bx6203other");
    }

    public static boolean isRewardSetCorridorFloorFailRepeatOnce(String unitId) {
        return
                StringUtils.equals("bx6002uejkc", unitId)
                        || StringUtils.equals("bx6003uejkc", unitId)
                        || StringUtils.equals("bx6002other", unitId)
                        || StringUtils.equals("bx6003other", unitId);
    }

    public static boolean isRewardCorridorByServerA1WhenFailA2(String unitId) {
        return
                StringUtils.equals(unitId, "bx6425")
                        || StringUtils.equals(unitId, "bx6507");
    }

    /**
     * Most ids match unconditionally. bx4903us and bx4903other match only while isStartWifi5G4G()
     * is true, and because && short-circuits, that check runs only for those two ids.
     */
    public static boolean isOnePaInnerRewardReset(String unitId) {
        return
                StringUtils.equals(unitId, "bx4902us")
                        || StringUtils.equals(unitId, "bx4902other")
                        || (StringUtils.equals(unitId, "bx4903us") && isStartWifi5G4G())
                        || (StringUtils.equals(unitId, "bx4903other") && isStartWifi5G4G())
                        || StringUtils.equals(unitId, "bx4904us")
                        || StringUtils.equals(unitId, "bx4904nous")

                        || StringUtils.equals(unitId, "bx4902us_bx4908")
                        || StringUtils.equals(unitId, "bx4902other_bx4908")
                        || StringUtils.equals(unitId, "bx4908other")
                        || StringUtils.equals(unitId, "bx4907us")
                        || StringUtils.equals(unitId, "bx4907other")
                        || StringUtils.equals(unitId, "bx4909us")
                        || StringUtils.equals(unitId, "bx4909other")
                        || StringUtils.equals(unitId, "bx4902us_bx5026")
                        || StringUtils.equals(unitId, "bx4902other_bx5026")
                        || StringUtils.equals(unitId, "bx4902us_bx5027")
                        || StringUtils.equals(unitId, "bx4902other_bx5027")
                        || StringUtils.equals(unitId, "bx4902us_bx5028")
                        || StringUtils.equals(unitId, "bx4902other_bx5028")
                        || StringUtils.equals(unitId, "bx5102other")


                        || StringUtils.equals(unitId, "bx5202other")
                        || StringUtils.equals(unitId, "bx5203other")

                        || StringUtils.equals(unitId, "bx5204other")
                        || StringUtils.equals(unitId, "bx5205other")
                        || StringUtils.equals(unitId, "bx5208other")
                        || StringUtils.equals(unitId, "bx5209other")
                        || StringUtils.equals(unitId, "bx5206other")
                        || StringUtils.equals(unitId, "bx5207other")
                        || StringUtils.equals(unitId, "bx203201in")

                        || StringUtils.equals(unitId, "bx5301other")
                        || StringUtils.equals(unitId, "bx5301jkc")
                        || StringUtils.equals(unitId, "bx5316other")
                        || StringUtils.equals(unitId, "bx5316jkc")

                        || StringUtils.equals(unitId, "bx5303other")
                        || StringUtils.equals(unitId, "bx5303jkc")
                        || StringUtils.equals(unitId, "bx5307other")
                        || StringUtils.equals(unitId, "bx5307jkc")
                        || StringUtils.equals(unitId, "bx5309other")
                        || StringUtils.equals(unitId, "bx5309jkc")

                        || StringUtils.equals(unitId, "bx5301jkc_5351jkc")
                        || StringUtils.equals(unitId, "bx5301other_5351other")
                        || StringUtils.equals(unitId, "bx5301jkc_5352jkc")
                        || StringUtils.equals(unitId, "bx5301other_5352other")
                        || StringUtils.equals(unitId, "bx5301jkc_5353jkc")
                        || StringUtils.equals(unitId, "bx5301other_5353other");
    }

    /**
     * Unlike most checks here, this reads the stored ab test from VSPUtils on every call instead
     * of taking a unit id, so the answer follows whatever value is stored at call time. For the
     * bx5732, bx6427 and bx6428 groups only some regional variants are listed.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy6221() {
        String abTest = VSPUtils.getInstance().getAbTest();
        return StringUtils.equals("bx6221eu", abTest)
                || StringUtils.equals("bx6221jkc", abTest)
                || StringUtils.equals(abTest, "bx6401jkc")
                || StringUtils.equals("bx6221lowecpm", abTest)
                || StringUtils.equals("bx5951br", abTest)
                || StringUtils.equals("bx5951t3f3", abTest)
                || StringUtils.equals("bx5952br", abTest)
                || StringUtils.equals("bx5952t3f3", abTest)
                || StringUtils.equals("bx6223eji", abTest)
                || StringUtils.equals("bx5953br", abTest)
                || StringUtils.equals("bx5953in", abTest)
                || StringUtils.equals("bx5953mx", abTest)
                || StringUtils.equals("bx5953id", abTest)
                || StringUtils.equals("bx5954t3f4", abTest)
                || StringUtils.equals("bx5955t3f4", abTest)
                || StringUtils.equals("bx5956t3f4", abTest)
                || StringUtils.equals("bx5957t3f4", abTest)
                || StringUtils.equals("bx5961in", abTest)
                || StringUtils.equals("bx5961id", abTest)
                || StringUtils.equals("bx5961br", abTest)
                || StringUtils.equals(abTest, "bx6306phmxbr")
                || StringUtils.equals(abTest, "bx5732eu")
                || StringUtils.equals(abTest, "bx5732jkc")
                || StringUtils.equals(abTest, "bx5732lowecpm")
                || StringUtils.equals(abTest, "bx6402jkc")
                || StringUtils.equals(abTest, "bx6402t8fh")
                || StringUtils.equals(abTest, "bx6428eu")
                || StringUtils.equals(abTest, "bx6427eu");
    }


    public static boolean isResetBiddingBannerRefreshTimeBy5932ByExtra() {
        String abTest = VSPUtils.getInstance().getAbTest();
        // Returns false before any comparison when extraBannerBaseNotEmpty rejects the current ab
        // test, so no pairing below can match in that case.
        if (!extraBannerBaseNotEmpty(abTest)) return false;
        if (AptLog.debug) {
            // debug message is built but not output
            new StringBuilder().append("plan5932 条件:").append(abTest)
                    .append(",bannerBaseAbtest:").append(ExtraBusinessHelperByBase.bannerBaseAbtest)
                    .append(",bannerExtraAbtest:").append(ExtraBusinessHelperByBase.bannerExtraAbtest)
                    .append(",biddingBannerAutoRefreshTime:").append(ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime);
        }
        // Only the second pairing also requires
        // ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime; the first matches whatever that
        // flag holds. Both need the live ab test and the base ab test to be bx5701other, so the
        // branches differ only in the extra ab test name and the flag.
        return (StringUtils.equals("bx5701other", abTest)
                && StringUtils.equals("bx5701other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                && StringUtils.equals("banner_extra_t3f4_bx5932other", ExtraBusinessHelperByBase.bannerExtraAbtest))

                || (StringUtils.equals("bx5701other", abTest)
                && StringUtils.equals("bx5701other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                && StringUtils.equals("banner_extra_t3f4pangle_bx5932other", ExtraBusinessHelperByBase.bannerExtraAbtest)
                && ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime);
    }


    public static boolean isResetBiddingBannerRefreshTimeBy6104ByExtra() {
        String abTest = VSPUtils.getInstance().getAbTest();
        // Same early false as the 5932 check: no pairing is tested unless extraBannerBaseNotEmpty
        // accepts the current ab test.
        if (!extraBannerBaseNotEmpty(abTest)) return false;
        if (AptLog.debug) {
            // debug message is built but not output
            new StringBuilder().append("条件:").append(abTest)
                    .append(",bannerBaseAbtest:").append(ExtraBusinessHelperByBase.bannerBaseAbtest)
                    .append(",bannerExtraAbtest:").append(ExtraBusinessHelperByBase.bannerExtraAbtest)
                    .append(",biddingBannerAutoRefreshTime:").append(ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime);
        }
        // The biddingBannerAutoRefreshTime flag sits outside the grouped alternatives, so every
        // one of the five pairings requires it. Each pairing needs the live ab test, the stored
        // base ab test and the stored extra ab test to match together. bx6027other pairs with
        // banner_extra_bx6104_low rather than with a name ending in "other".
        return (
                (StringUtils.equals("bx6101us", abTest)
                        && StringUtils.equals("bx6101us", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104us", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6027eu", abTest)
                        && StringUtils.equals("bx6027eu", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104eu", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6101jkc", abTest)
                        && StringUtils.equals("bx6101jkc", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104jkc", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6027other", abTest)
                        && StringUtils.equals("bx6027other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104_low", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6101other", abTest)
                        && StringUtils.equals("bx6101other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104other", ExtraBusinessHelperByBase.bannerExtraAbtest)))
                && ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime;
    }

    /**
     * Takes the unit id from the caller. bx6306phmxbr also appears in the ab test list of
     * isResetBiddingBannerRefreshTimeBy6221, while bx6306ru appears only here.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy6306(String unitId) {
        return StringUtils.equals(unitId, "bx6306phmxbr") || StringUtils.equals(unitId, "bx6306ru");
    }

    /**
     * Same five ids as isRewardSoftNoFillJudge, held as a separate list.
     */
    public static boolean isRewardAutoLoadOnClosed(String unitId) {
        return StringUtils.equals("bx5732us", unitId)
                || StringUtils.equals("bx5732eu", unitId)
                || StringUtils.equals("bx5732jkc", unitId)
                || StringUtils.equals("bx5732lowecpm", unitId)
                || StringUtils.equals("bx5732other", unitId);
    }

    public static boolean isRewardChangeIdTwiceWhenFailed(String unitId) {
        return StringUtils.equals("bx6022", unitId)
                || StringUtils.equals("bx6023", unitId)
                || StringUtils.equals("bx6022other", unitId)
                || StringUtils.equals("bx6023other", unitId)
                || StringUtils.equals("bx6407", unitId)
                || StringUtils.equals("bx6426", unitId)
                || StringUtils.equals("bx6428us", unitId)
                || StringUtils.equals("bx6428eu", unitId)
                || StringUtils.equals(unitId, "bx6427us")
                || StringUtils.equals(unitId, "bx6427eu");
    }


    /**
     * equals is called on the literal, so a null unitId yields false rather than an exception. The
     * id compared is the literal itself, with no bx prefix.
     */
    public static boolean isRvBiddingAdunitBy5939ee5dadb29c90(String unitId) {
        return "5939ee5dadb29c90".equals(unitId);
    }

    /**
     * Matches only the single constant held by OnePaRewardAdMaxManager, so changing that constant
     * changes which unit this check accepts.
     */
    public static boolean isRvBiddingAdunitId(String unitId) {
        return OnePaRewardAdMaxManager.BID_REWARD_ADUNIT_BX_5102.equals(unitId);
    }

    /**
     * Exact-match list. For the 53xx family it includes useu variants that isOnePaInnerRewardReset
     * does not list, so an id meant to get both behaviors must be added to both lists.
     */
    public static boolean isLoadTwoInterBidFailLoadOther(String unitId) {
        return StringUtils.equals(unitId, "bx3910_bx5023")
                || StringUtils.equals(unitId, "bx4406_bx5023")
                || StringUtils.equals(unitId, "bx4110_bx5023")
                || StringUtils.equals(unitId, "bx4966_bx5023")
                || StringUtils.equals(unitId, "bx5204useu")
                || StringUtils.equals(unitId, "bx5204other")
                || StringUtils.equals(unitId, "bx5301other")
                || StringUtils.equals(unitId, "bx5301useu")
                || StringUtils.equals(unitId, "bx5301jkc")
                || StringUtils.equals(unitId, "bx5316other")
                || StringUtils.equals(unitId, "bx5316useu")
                || StringUtils.equals(unitId, "bx5316jkc")
                || StringUtils.equals(unitId, "bx5303other")
                || StringUtils.equals(unitId, "bx5303useu")
                || StringUtils.equals(unitId, "bx5303jkc")
                || StringUtils.equals(unitId, "bx5307other")
                || StringUtils.equals(unitId, "bx5307useu")
                || StringUtils.equals(unitId, "bx5307jkc")
                || StringUtils.equals(unitId, "bx5309other")
                || StringUtils.equals(unitId, "bx5309useu")
                || StringUtils.equals(unitId, "bx5309jkc")
                || StringUtils.equals(unitId, "bx5401")
                || StringUtils.equals(unitId, "bx5505")
                || StringUtils.equals(unitId, "bx5301useu_5351useu")
                || StringUtils.equals(unitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(unitId, "bx5301other_5351other")
                || StringUtils.equals(unitId, "bx5301useu_5352useu")
                || StringUtils.equals(unitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(unitId, "bx5301other_5352other")
                || StringUtils.equals(unitId, "bx5301useu_5353useu")
                || StringUtils.equals(unitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(unitId, "bx5301other_5353other")
                || StringUtils.equals(unitId, "bx5408")
                || StringUtils.equals(unitId, "bx5402")
                || StringUtils.equals(unitId, "bx5501jkc")
                || StringUtils.equals(unitId, "bx5401_5502")
                || StringUtils.equals(unitId, "bx5401_5525")
                || StringUtils.equals(unitId, "bx5502jkc")
                || StringUtils.equals(unitId, "bx5525jkc")
                || StringUtils.equals(unitId, "bx5506useu")
                || StringUtils.equals(unitId, "bx5506jkc")
                || StringUtils.equals(unitId, "bx5508")
                || StringUtils.equals(unitId, "bx5522useu")
                || StringUtils.equals(unitId, "bx5522jkc")
                || StringUtils.equals(unitId, "bx5526")
                || StringUtils.equals(unitId, "bx5527")
                || StringUtils.equals(unitId, "bx5528")
                || StringUtils.equals(unitId, "bx5701us")
                || StringUtils.equals(unitId, "bx5701eu")
                || StringUtils.equals(unitId, "bx5701jkc")
                || StringUtils.equals(unitId, "bx5602us")
                || StringUtils.equals(unitId, "bx5602eu")
                || StringUtils.equals(unitId, "bx5602jkc")
                || StringUtils.equals(unitId, "bx5603us")
                || StringUtils.equals(unitId, "bx5603eu")
                || StringUtils.equals(unitId, "bx5603jkc")
                || StringUtils.equals(unitId, "bx5604us")
                || StringUtils.equals(unitId, "bx5604eu")
                || StringUtils.equals(unitId, "bx5604jkc")
                || StringUtils.equals(unitId, "bx5622us")
                || StringUtils.equals(unitId, "bx5622eu")
                || StringUtils.equals(unitId, "bx5622jkc")
                || StringUtils.equals(unitId, "bx5623us")
                || StringUtils.equals(unitId, "bx5623eu")
                || StringUtils.equals(unitId, "bx5623jkc")
                || StringUtils.equals(unitId, "bx6002uejkc")
                || StringUtils.equals(unitId, "bx6003uejkc")
                || StringUtils.equals(unitId, "bx6010us")
                || StringUtils.equals(unitId, "bx6010eu")
                || StringUtils.equals(unitId, "bx6010jkc")
                || StringUtils.equals(unitId, "bx6005us")
                || StringUtils.equals(unitId, "bx6005eu")
                || StringUtils.equals(unitId, "bx6005jkc")
                || StringUtils.equals(unitId, "bx6008us")
                || StringUtils.equals(unitId, "bx6008eu")
                || StringUtils.equals(unitId, "bx6008jkc")
                || StringUtils.equals(unitId, "bx6004us")
                || StringUtils.equals(unitId, "bx6004eu")
                || StringUtils.equals(unitId, "bx6004jkc")
                || StringUtils.equals(unitId, "bx6024us")
                || StringUtils.equals(unitId, "bx6024eu")
                || StringUtils.equals(unitId, "bx6024jkc")
                || StringUtils.equals(unitId, "bx6027us")
                || StringUtils.equals(unitId, "bx6027eu")
                || StringUtils.equals(unitId, "bx6027jkc")
                || StringUtils.equals(unitId, "bx6132us")
                || StringUtils.equals(unitId, "bx6132eu")
                || StringUtils.equals(unitId, "bx6132jkc")
                || StringUtils.equals(unitId, "bx5935t3f4")
                || StringUtils.equals(unitId, "bx5951t3f3")
                || StringUtils.equals(unitId, "bx5952t3f3")
                || StringUtils.equals(unitId, "bx5953in")
                || StringUtils.equals(unitId, "bx5953mx")
                || StringUtils.equals(unitId, "bx5953id")
                || StringUtils.equals(unitId, "bx5961id")
                || StringUtils.equals(unitId, "bx6221eu")
                || StringUtils.equals(unitId, "bx6402us")
                || StringUtils.equals(unitId, "bx6402jkc")
                || StringUtils.equals(unitId, "bx6402t8fh")
                || StringUtils.equals(unitId, "bx6402other");
    }
}
