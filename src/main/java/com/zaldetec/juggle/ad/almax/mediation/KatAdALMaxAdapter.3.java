package com.zaldetec.juggle.ad.almax.mediation;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Static lookups that turn an ad unit ID into a yes/no switch for one loading or fill behaviour.
 * Each method compares the whole ID against its own list, with no prefix or pattern matching, so
 * "bx4902us" and "bx4902us_bx4908" are separate keys and each must be listed on its own. No method
 * reads another's list, so giving a new ID a behaviour means adding it to every method that should
 * answer true for it.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {
    /**
     * Every ID here also appears in isLoadBidder. The "useu" variants of the same groups, such as
     * "bx5202useu" and "bx5301useu_5351useu", appear only there, so those units are bidder loads
     * that stay outside this switch.
     */
    public static boolean isBiddingNotAutoLoadOnClosedByRv(String adUnitId) {
        // && binds tighter than ||, so isStartWifi5G4G() gates only "bx4903us" and "bx4903other".
        // Every other ID here returns true whatever the network check says. Short-circuiting means
        // isStartWifi5G4G() is called only when the ID is one of those two. Regrouping or
        // reordering these terms would change which IDs depend on it.
        if (StringUtils.equals(adUnitId, "bx4902other")
                || StringUtils.equals(adUnitId, "bx4902us")
                || StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G()
                || StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G()
                || StringUtils.equals(adUnitId, "bx4904us")
                || StringUtils.equals(adUnitId, "bx4904nous")
                || StringUtils.equals(adUnitId, "bx4902us_bx4908")
                || StringUtils.equals(adUnitId, "bx4902other_bx4908")
                || StringUtils.equals(adUnitId, "bx4908other")
                || StringUtils.equals(adUnitId, "bx4907us")
                || StringUtils.equals(adUnitId, "bx3910_bx4906")
                || StringUtils.equals(adUnitId, "bx4907other")
                || StringUtils.equals(adUnitId, "bx4909us")
                || StringUtils.equals(adUnitId, "bx4909other")
                || StringUtils.equals(adUnitId, "bx4902us_bx5026")
                || StringUtils.equals(adUnitId, "bx4902other_bx5026")
                || StringUtils.equals(adUnitId, "bx4902us_bx5027")
                || StringUtils.equals(adUnitId, "bx4902other_bx5027")
                || StringUtils.equals(adUnitId, "bx4902us_bx5028")
                || StringUtils.equals(adUnitId, "bx4902other_bx5028")
                || StringUtils.equals(adUnitId, "bx5102other")
                || StringUtils.equals(adUnitId, "bx5202other")
                || StringUtils.equals(adUnitId, "bx5203other")
                || StringUtils.equals(adUnitId, "bx5204other")
                || StringUtils.equals(adUnitId, "bx5205other")
                || StringUtils.equals(adUnitId, "bx5208other")
                || StringUtils.equals(adUnitId, "bx5209other")
                || StringUtils.equals(adUnitId, "bx5206other")
                || StringUtils.equals(adUnitId, "bx5207other")
                || StringUtils.equals(adUnitId, "bx203201in")
                || StringUtils.equals(adUnitId, "bx5301other")
                || StringUtils.equals(adUnitId, "bx5301jkc")
                || StringUtils.equals(adUnitId, "bx5316other")
                || StringUtils.equals(adUnitId, "bx5316jkc")
                || StringUtils.equals(adUnitId, "bx5303other")
                || StringUtils.equals(adUnitId, "bx5303jkc")
                || StringUtils.equals(adUnitId, "bx5307other")
                || StringUtils.equals(adUnitId, "bx5307jkc")
                || StringUtils.equals(adUnitId, "bx5309other")
                || StringUtils.equals(adUnitId, "bx5309jkc")
                || StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5351other")
                || StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5352other")
                || StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5353other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All four IDs are also in isCancelNoFillJudge, so removing one here leaves its no-fill switch
     * active.
     */
    public static boolean isCutEcpmByLoadCount(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx5722")
                || StringUtils.equals(adUnitId, "bx5723")
                || StringUtils.equals(adUnitId, "bx5724")
                || StringUtils.equals(adUnitId, "bx5725")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the same five IDs as isCancelInterstitialdNoFillJudge. The two lists are kept
     * separately, so an edit to one does not carry over to the other.
     */
    public static boolean isCutEcpmByLoadCountBy5732(String adUnitId) {
        if (StringUtils.equals("bx5732us", adUnitId)
                || StringUtils.equals("bx5732eu", adUnitId)
                || StringUtils.equals("bx5732jkc", adUnitId)
                || StringUtils.equals("bx5732lowecpm", adUnitId)
                || StringUtils.equals("bx5732other", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isChangeKeywords(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4111")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDownKeywords(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4107")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All three IDs carry the "_bx5023" suffix and are also in isLoadBidder. "bx4966_bx5023" is in
     * isLoadBidder but not here.
     */
    public static boolean isInterAutoLoadOnClosed(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx3910_bx5023")
                || StringUtils.equals(adUnitId, "bx4406_bx5023")
                || StringUtils.equals(adUnitId, "bx4110_bx5023")
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFirstHighLoadMoreTwoInter(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4602")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isClearFloorPrice(String adUnitId) {
        if (StringUtils.equals("bx5306useu", adUnitId)
                || StringUtils.equals("bx5306other", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same five IDs as isCutEcpmByLoadCountBy5732, kept as a separate list.
     */
    public static boolean isCancelInterstitialdNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx5732us", adUnitId)
                || StringUtils.equals("bx5732eu", adUnitId)
                || StringUtils.equals("bx5732jkc", adUnitId)
                || StringUtils.equals("bx5732lowecpm", adUnitId)
                || StringUtils.equals("bx5732other", adUnitId)

        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both IDs are also in isLoadBidder.
     */
    public static boolean isInterstitialSetCorridorFloorFailRepeatOnce(String adUnitId) {
        if (StringUtils.equals("bx6002uejkc", adUnitId)
                || StringUtils.equals("bx6003uejkc", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Several IDs here also drive other switches. "bx6105us" and "bx6105other" are in
     * isInterstitialFirstLoadBidding4 and isCancelPaRewardNoFillJudge. "bx9965us" and "bx9963us"
     * are in isCancelNoFillJudgeByReward. The last six entries match
     * isInterstitialUseAddDynamicIds exactly.
     */
    public static boolean isInterstitialChangeIdTwiceWhenFailed(String adUnitId) {
        if (StringUtils.equals("bx6022", adUnitId)
                || StringUtils.equals("bx6023", adUnitId)
                || StringUtils.equals(adUnitId, "bx6101us")
                || StringUtils.equals(adUnitId, "bx6105us")
                || StringUtils.equals(adUnitId, "bx6105other")
                || StringUtils.equals(adUnitId, "bx9965us")
                || StringUtils.equals(adUnitId, "bx9963us")
                || StringUtils.equals(adUnitId, "bx6407")
                || StringUtils.equals(adUnitId, "bx6426")
                || StringUtils.equals(adUnitId, "bx6428us")
                || StringUtils.equals(adUnitId, "bx6428eu")
                || StringUtils.equals(adUnitId, "bx6427us")
                || StringUtils.equals(adUnitId, "bx6427eu")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The literal is the receiver of String.equals, so a null adUnitId gives false instead of
     * throwing. Unlike every other key in this class, this one has no "bx" prefix.
     */
    public static boolean isInterstitialBiddingAdunitBy895151391542ccca(String adUnitId) {
        if ("895151391542ccca".equals(adUnitId)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInterstitialFirstLoadBidding4(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6105us")
                || StringUtils.equals(adUnitId, "bx6105other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All four IDs are also in isCancelPaRewardNoFillJudge. That method also covers the "other"
     * and "lowecpm" variants of 6124 and 6125, which this one does not.
     */
    public static boolean isInterstitialChangeIdByLoadFailAndClose(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6124us")
                || StringUtils.equals(adUnitId, "bx6124eujkc")
                || StringUtils.equals(adUnitId, "bx6125us")
                || StringUtils.equals(adUnitId, "bx6125eujkc")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Neither ID appears in any other list in this class.
     */
    public static boolean isInterstitialCorridorByServerA1WhenFailA2(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6425")
                || StringUtils.equals(adUnitId, "bx6507")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same six IDs as the end of isInterstitialChangeIdTwiceWhenFailed. The 6427 pair also feeds
     * isInterSetCorridorFloorBy6427USEU and the 6428 pair feeds isInterSetCorridorFloorBy6428, so
     * dropping an ID here leaves those switches on.
     */
    public static boolean isInterstitialUseAddDynamicIds(String adUnitId) {
        if (StringUtils.equals("bx6407", adUnitId)
                || StringUtils.equals("bx6426", adUnitId)
                || StringUtils.equals("bx6428us", adUnitId)
                || StringUtils.equals("bx6428eu", adUnitId)
                || StringUtils.equals(adUnitId, "bx6427us")
                || StringUtils.equals(adUnitId, "bx6427eu")
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInterSetCorridorFloorBy6427USEU(String adUnitId) {
        if (StringUtils.equals("bx6427us", adUnitId)
                || StringUtils.equals("bx6427eu", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInterSetCorridorFloorBy6428(String adUnitId) {
        if (StringUtils.equals("bx6428eu", adUnitId)
                || StringUtils.equals("bx6428us", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The answer comes from the stored preference alone and adUnitId is not read, so every ad unit
     * gets the same result until that preference changes.
     */
    public static boolean isFixAdUnitId(String adUnitId) {
        if (SharedPrefsUtils.isFixAdUnitId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Largest list in the class. It contains every ID of isBiddingNotAutoLoadOnClosedByRv,
     * isInterAutoLoadOnClosed and isInterstitialSetCorridorFloorFailRepeatOnce. Removing an ID
     * here does not remove it from those switches.
     */
    public static boolean isLoadBidder(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx3910")
                || StringUtils.equals(adUnitId, "bx4403")
                || StringUtils.equals(adUnitId, "bx4404")
                || StringUtils.equals(adUnitId, "bx4405us")
                || StringUtils.equals(adUnitId, "bx4405eu")
                || StringUtils.equals(adUnitId, "bx4405jkc")
                || StringUtils.equals(adUnitId, "bx4408")
                || StringUtils.equals(adUnitId, "bx4413")
                || StringUtils.equals(adUnitId, "bx4414")
                || StringUtils.equals(adUnitId, "bx4415us")
                || StringUtils.equals(adUnitId, "bx4416")
                || StringUtils.equals(adUnitId, "bx4417")
                || StringUtils.equals(adUnitId, "bx4603us")
                || StringUtils.equals(adUnitId, "bx4605us")
                || StringUtils.equals(adUnitId, "bx4609us")
                || StringUtils.equals(adUnitId, "bx4612us")
                || StringUtils.equals(adUnitId, "bx4613us")
                || StringUtils.equals(adUnitId, "bx4805us")
                || StringUtils.equals(adUnitId, "bx4805other")
                || StringUtils.equals(adUnitId, "bx4806us")
                || StringUtils.equals(adUnitId, "bx4806other")
                || StringUtils.equals(adUnitId, "bx4807us")
                || StringUtils.equals(adUnitId, "bx4808us")
                || StringUtils.equals(adUnitId, "bx4809us")
                || StringUtils.equals(adUnitId, "bx4810us")
                || StringUtils.equals(adUnitId, "bx3910_bx4606")
                || StringUtils.equals(adUnitId, "bx3910_bx4802")
                || StringUtils.equals(adUnitId, "bx3910_bx4906")
                || StringUtils.equals(adUnitId, "bx3910_bx4910")
                || StringUtils.equals(adUnitId, "bx3910_bx5023")
                || StringUtils.equals(adUnitId, "bx4902us")
                || StringUtils.equals(adUnitId, "bx4902other")
                || StringUtils.equals(adUnitId, "bx4903us")
                || StringUtils.equals(adUnitId, "bx4903other")
                || StringUtils.equals(adUnitId, "bx4904us")
                || StringUtils.equals(adUnitId, "bx4904nous")
                || StringUtils.equals(adUnitId, "bx4902us_bx4908")
                || StringUtils.equals(adUnitId, "bx4902other_bx4908")
                || StringUtils.equals(adUnitId, "bx4908other")
                || StringUtils.equals(adUnitId, "bx4907us")
                || StringUtils.equals(adUnitId, "bx4907other")
                || StringUtils.equals(adUnitId, "bx4909us")
                || StringUtils.equals(adUnitId, "bx4909other")
                || StringUtils.equals(adUnitId, "bx4968_bx4966")
                || StringUtils.equals(adUnitId, "bx4406_bx5023")
                || StringUtils.equals(adUnitId, "bx4110_bx5023")
                || StringUtils.equals(adUnitId, "bx4966_bx5023")
                || StringUtils.equals(adUnitId, "bx4968_bx4966_bx5025")
                || StringUtils.equals(adUnitId, "bx3910_bx5025")
                || StringUtils.equals(adUnitId, "bx4902us_bx5026")
                || StringUtils.equals(adUnitId, "bx4902other_bx5026")
                || StringUtils.equals(adUnitId, "bx4902us_bx5027")
                || StringUtils.equals(adUnitId, "bx4902other_bx5027")
                || StringUtils.equals(adUnitId, "bx4902us_bx5028")
                || StringUtils.equals(adUnitId, "bx4902other_bx5028")
                || StringUtils.equals(adUnitId, "bx5022us")
                || StringUtils.equals(adUnitId, "bx5024us")
                || StringUtils.equals(adUnitId, "bx5024us_bx5029")
                || StringUtils.equals(adUnitId, "bx5102useu")
                || StringUtils.equals(adUnitId, "bx5102other")
                || StringUtils.equals(adUnitId, "bx5104us")
                || StringUtils.equals(adUnitId, "bx5103us")
                || StringUtils.equals(adUnitId, "bx5202useu")
                || StringUtils.equals(adUnitId, "bx5202other")
                || StringUtils.equals(adUnitId, "bx5203useu")
                || StringUtils.equals(adUnitId, "bx5203other")
                || StringUtils.equals(adUnitId, "bx5204useu")
                || StringUtils.equals(adUnitId, "bx5204other")
                || StringUtils.equals(adUnitId, "bx5205useu")
                || StringUtils.equals(adUnitId, "bx5205other")
                || StringUtils.equals(adUnitId, "bx5208useu")
                || StringUtils.equals(adUnitId, "bx5208other")
                || StringUtils.equals(adUnitId, "bx5209useu")
                || StringUtils.equals(adUnitId, "bx5209other")
                || StringUtils.equals(adUnitId, "bx5206useu")
                || StringUtils.equals(adUnitId, "bx5206other")
                || StringUtils.equals(adUnitId, "bx5207useu")
                || StringUtils.equals(adUnitId, "bx5207other")
                || StringUtils.equals(adUnitId, "bx203201in")
                || StringUtils.equals(adUnitId, "bx5301other")
                || StringUtils.equals(adUnitId, "bx5301useu")
                || StringUtils.equals(adUnitId, "bx5301jkc")
                || StringUtils.equals(adUnitId, "bx5316other")
                || StringUtils.equals(adUnitId, "bx5316useu")
                || StringUtils.equals(adUnitId, "bx5316jkc")
                || StringUtils.equals(adUnitId, "bx5303other")
                || StringUtils.equals(adUnitId, "bx5303useu")
                || StringUtils.equals(adUnitId, "bx5303jkc")
                || StringUtils.equals(adUnitId, "bx5307other")
                || StringUtils.equals(adUnitId, "bx5307useu")
                || StringUtils.equals(adUnitId, "bx5307jkc")
                || StringUtils.equals(adUnitId, "bx5309other")
                || StringUtils.equals(adUnitId, "bx5309useu")
                || StringUtils.equals(adUnitId, "bx5309jkc")
                || StringUtils.equals(adUnitId, "bx5401")
                || StringUtils.equals(adUnitId, "bx5505")
                || StringUtils.equals(adUnitId, "bx5301useu_5351useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5351other")
                || StringUtils.equals(adUnitId, "bx5301useu_5352useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5352other")
                || StringUtils.equals(adUnitId, "bx5301useu_5353useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5353other")
                || StringUtils.equals(adUnitId, "bx5408")
                || StringUtils.equals(adUnitId, "bx5402")
                || StringUtils.equals(adUnitId, "bx5403")
                || StringUtils.equals(adUnitId, "bx5405")
                || StringUtils.equals(adUnitId, "bx5501jkc")
                || StringUtils.equals(adUnitId, "bx5401_5502")
                || StringUtils.equals(adUnitId, "bx5401_5525")
                || StringUtils.equals(adUnitId, "bx5502jkc")
                || StringUtils.equals(adUnitId, "bx5525jkc")
                || StringUtils.equals(adUnitId, "bx5506useu")
                || StringUtils.equals(adUnitId, "bx5506jkc")
                || StringUtils.equals(adUnitId, "bx5508")
                || StringUtils.equals(adUnitId, "bx5522useu")
                || StringUtils.equals(adUnitId, "bx5522jkc")
                || StringUtils.equals(adUnitId, "bx5526")
                || StringUtils.equals(adUnitId, "bx5527")
                || StringUtils.equals(adUnitId, "bx5528")
                || StringUtils.equals(adUnitId, "bx5701us")
                || StringUtils.equals(adUnitId, "bx5701eu")
                || StringUtils.equals(adUnitId, "bx5701jkc")
                || StringUtils.equals(adUnitId, "bx5602us")
                || StringUtils.equals(adUnitId, "bx5602eu")
                || StringUtils.equals(adUnitId, "bx5602jkc")
                || StringUtils.equals(adUnitId, "bx5603us")
                || StringUtils.equals(adUnitId, "bx5603eu")
                || StringUtils.equals(adUnitId, "bx5603jkc")
                || StringUtils.equals(adUnitId, "bx5604us")
                || StringUtils.equals(adUnitId, "bx5604eu")
                || StringUtils.equals(adUnitId, "bx5604jkc")
                || StringUtils.equals(adUnitId, "bx5622us")
                || StringUtils.equals(adUnitId, "bx5622eu")
                || StringUtils.equals(adUnitId, "bx5622jkc")
                || StringUtils.equals(adUnitId, "bx5623us")
                || StringUtils.equals(adUnitId, "bx5623eu")
                || StringUtils.equals(adUnitId, "bx5623jkc")
                || StringUtils.equals(adUnitId, "bx6002uejkc")
                || StringUtils.equals(adUnitId, "bx6003uejkc")
                || StringUtils.equals(adUnitId, "bx6010us")
                || StringUtils.equals(adUnitId, "bx6010eu")
                || StringUtils.equals(adUnitId, "bx6010jkc")
                || StringUtils.equals(adUnitId, "bx6005us")
                || StringUtils.equals(adUnitId, "bx6005eu")
                || StringUtils.equals(adUnitId, "bx6005jkc")
                || StringUtils.equals(adUnitId, "bx6008us")
                || StringUtils.equals(adUnitId, "bx6008eu")
                || StringUtils.equals(adUnitId, "bx6008jkc")
                || StringUtils.equals(adUnitId, "bx6004us")
                || StringUtils.equals(adUnitId, "bx6004eu")
                || StringUtils.equals(adUnitId, "bx6004jkc")
                || StringUtils.equals(adUnitId, "bx6024us")
                || StringUtils.equals(adUnitId, "bx6024eu")
                || StringUtils.equals(adUnitId, "bx6024jkc")
                || StringUtils.equals(adUnitId, "bx6027us")
                || StringUtils.equals(adUnitId, "bx6027eu")
                || StringUtils.equals(adUnitId, "bx6027jkc")
                || StringUtils.equals(adUnitId, "bx6132us")
                || StringUtils.equals(adUnitId, "bx6132eu")
                || StringUtils.equals(adUnitId, "bx6132jkc")
                || StringUtils.equals(adUnitId, "bx5935t3f4")
                || StringUtils.equals(adUnitId, "bx5951t3f3")
                || StringUtils.equals(adUnitId, "bx5952t3f3")
                || StringUtils.equals(adUnitId, "bx5953in")
                || StringUtils.equals(adUnitId, "bx5953mx")
                || StringUtils.equals(adUnitId, "bx5953id")
                || StringUtils.equals(adUnitId, "bx5961id")
                || StringUtils.equals(adUnitId, "bx6206us")
                || StringUtils.equals(adUnitId, "bx6206other")
                || StringUtils.equals(adUnitId, "bx6221eu")
                || StringUtils.equals(adUnitId, "bx6402us")
                || StringUtils.equals(adUnitId, "bx6402jkc")
                || StringUtils.equals(adUnitId, "bx6402t8fh")
                || StringUtils.equals(adUnitId, "bx6402other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "bx4604" is not in isLoadBidder, so this ID answers true here and false there. The
     * neighbouring "bx4603us" and "bx4605us" are only in isLoadBidder.
     */
    public static boolean isLoadBidderBy2s(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4604")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds both IDs of isInterstitialFirstLoadBidding4 and all four of
     * isInterstitialChangeIdByLoadFailAndClose. It adds the "other" and "lowecpm" variants of 6124
     * and 6125 that neither of those lists has.
     */
    public static boolean isCancelPaRewardNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx6105us", adUnitId)
                || StringUtils.equals("bx6105other", adUnitId)
                || StringUtils.equals(adUnitId, "bx6124us")
                || StringUtils.equals(adUnitId, "bx6124eujkc")
                || StringUtils.equals(adUnitId, "bx6124other")
                || StringUtils.equals(adUnitId, "bx6125us")
                || StringUtils.equals(adUnitId, "bx6125eujkc")
                || StringUtils.equals(adUnitId, "bx6125other")
                || StringUtils.equals(adUnitId, "bx6124lowecpm")
                || StringUtils.equals(adUnitId, "bx6125lowecpm")
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCancelNoFillJudgeByReward(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx9965us")
                || StringUtils.equals(adUnitId, "bx9963us")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The blank lines split the list into groups. The bx5722 to bx5725 group is the same four IDs
     * as isCutEcpmByLoadCount.
     */
    public static boolean isCancelNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx5704", adUnitId)
                || StringUtils.equals("bx5705", adUnitId)

                || StringUtils.equals("bx5702", adUnitId)
                || StringUtils.equals("bx5703", adUnitId)

                || StringUtils.equals("bx5722", adUnitId)
                || StringUtils.equals("bx5723", adUnitId)
                || StringUtils.equals("bx5724", adUnitId)
                || StringUtils.equals("bx5725", adUnitId)

                || StringUtils.equals("bx6202us", adUnitId)
                || StringUtils.equals("bx6202other", adUnitId)
                || StringUtils.equals("bx6203us", adUnitId)
                || StringUtils.equals("bx6203other", adUnitId)

                || StringUtils.equals(adUnitId, "bx6223us")
                || StringUtils.equals(adUnitId, "bx6223eji")
                || StringUtils.equals(adUnitId, "bx6223other")
        ) {
            return true;
        } else {
            return false;
        }
    }
}
