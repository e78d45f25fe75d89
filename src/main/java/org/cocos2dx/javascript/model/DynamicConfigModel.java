/*
 * A read-only facade over static switches held by DynamicConfigStrategyParse. Each method reads
 * the parser's field at call time with no caching, so a switch changed there is visible on the
 * next call. No method here writes a switch, and printConfigSwitch, the only method that returns
 * nothing, forwards straight to the parser. Several getters read fields whose names differ from
 * their own; these are noted below because it matters when searching for where a switch is set.
 */
package org.cocos2dx.javascript.model;

import org.cocos2dx.javascript.business.dynamic.DynamicConfigStrategyParse;

public class DynamicConfigModel {

    public static boolean isSetEcpmT1() {
        return DynamicConfigStrategyParse.isAllowSetEcpmT1;
    }



    /**
     * isSetPriceCorridors and the many isSetPriceCorridorsBy getters read independent fields; none
     * is derived from another here.
     */
    public static boolean isSetPriceCorridors() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridors;
    }


    public static boolean isAllowAddAdLoad() {
        return DynamicConfigStrategyParse.isAllowAddAdLoad;
    }



    /**
     * The parser field is isAllowInitAdunitWithin7DaysAnd7DaysLater, worded differently from this
     * method's name.
     */
    public static boolean isSetInitAdunitIdWithIn7DaysAnd7DayLater() {
       return DynamicConfigStrategyParse.isAllowInitAdunitWithin7DaysAnd7DaysLater;
    }


    public static boolean isSetPriceCorridorsByBx46() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46;
    }




    public static boolean isSetPriceCorridorsByBx46InterstitialAndRvByCoefficient() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient;
    }


    public static boolean isSetPriceCorridorsByBx46InterstitialAndRvByDays() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays;
    }

    public static boolean isSetPriceCorridorsByBx4806() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx4806;
    }

    /**
     * The parser field has the same name as this method, without the isAllow prefix.
     */
    public static boolean isSetBannerCorridor() {
        return DynamicConfigStrategyParse.isSetBannerCorridor;
    }


    public static boolean isSetPriceCorridorsByBx46RvByCoefficient() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46RvByCoefficient;
    }

    public static boolean isSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68;
    }


    public static boolean isSetPriceCorridorsByServer() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByServer;
    }


    public static boolean isSetPriceCorridorsByBx46InterstitialByServer() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46InterstitialByServer;
    }


    public static boolean isSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4;
    }


    public static boolean isSetPriceCorridorsByBx4804t1() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx4804t1;
    }

    public static boolean isSetPriceCorridorsByBx4804other() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx4804other;
    }

    /**
     * The parser field is isAllowSetPriceCorridorsByBx48VideoServer, without the "Ad" in this
     * method's name.
     */
    public static boolean isSetPriceCorridorsByBx48VideoAdByServer() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx48VideoServer;
    }



    /**
     * The parser field is isAllowDisableAutoRetry, while this method name has no is prefix.
     */
    public static boolean disableAutoRetry() {
        return DynamicConfigStrategyParse.isAllowDisableAutoRetry;
    }




    /**
     * This and isLoadTwoInterAndBidOnce read parser fields of their own names, with no isAllow
     * prefix.
     */
    public static boolean isLoadTwoInterAtSameTime() {
        return DynamicConfigStrategyParse.isLoadTwoInterAtSameTime;
    }

    public static boolean isLoadTwoInterAndBidOnce() {
        return DynamicConfigStrategyParse.isLoadTwoInterAndBidOnce;

    }

    /**
     * The parser field is isAllowInstallsTimes72Hours, without the "Set";
     * isSetInstallsTimesDayZero follows the same pattern.
     */
    public static boolean isSetInstallsTimes72Hours() {
        return DynamicConfigStrategyParse.isAllowInstallsTimes72Hours;
    }


    public static boolean isSetInstallsTimesDayZero() {
        return DynamicConfigStrategyParse.isAllowInstallsTimesDayZero;
    }


    public static boolean isLoadMoreTwoInter() {
        return DynamicConfigStrategyParse.isAllowLoadMoreTwoInter;
    }

    public static boolean isDisableSequentialCacheAll() {
        return DynamicConfigStrategyParse.isAllowDisableSequentialCacheAll;
    }

    public static boolean isSetPriceCorridorsByBx4809() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx4809;
    }

    public static boolean isSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient() {
        return DynamicConfigStrategyParse.isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient;

    }

    public static boolean isRefuseSetKeyWord() {
        return DynamicConfigStrategyParse.isAllowRefuseSetKeyWord;
    }
    public static boolean isDisableSequentialCache() {
        return DynamicConfigStrategyParse.isAllowDisableSequentialCache;
    }


    public static boolean isBiddingBanner() {
        return DynamicConfigStrategyParse.isAllowBiddingBanner;
    }

    public static boolean isDontSetInstallsTimesKeyWords() {
        return DynamicConfigStrategyParse.isAllowDontSetInstallsTimesKeyWords;
    }

    public static boolean isLoadBidder() {
        return DynamicConfigStrategyParse.isAllowLoadBidder;
    }

    /**
     * What gets printed, and where, is decided entirely by the parser.
     */
    public static void printConfigSwitch() {
        DynamicConfigStrategyParse.printConfigSwitch();
    }

    /**
     * The parser field is isAlowDefalutBannerKeywords, not one of the isAllow names.
     */
    public static boolean isDefalutBannerKeywords() {
        return DynamicConfigStrategyParse.isAlowDefalutBannerKeywords;
    }

    /**
     * isImproveCorridor is another parser field without the isAllow prefix.
     */
    public static boolean isImproveCorridor() {
        return DynamicConfigStrategyParse.isImproveCorridor;
    }

    public static boolean isLoadMoreTwoReward() {
        return DynamicConfigStrategyParse.isAllowLoadMoreTwoReward;
    }

    public static boolean isLoadPreOnTime() {
        return DynamicConfigStrategyParse.isAllowLoadPreOnTime;
    }


}
