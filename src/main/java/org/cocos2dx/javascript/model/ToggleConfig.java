/*
 * Exposes the strategy switches parsed into DynamicConfigStrategyParse as static boolean getters.
 * Every method reads its static field at call time with no caching, so a caller sees whatever the
 * parser last stored. Many fields are reachable under more than one name, so two getters with
 * unrelated names can return the same value. The comments below pair the getters by the field they
 * read, which is what a caller actually gets.
 */
package org.cocos2dx.javascript.model;

import strategy.DynamicConfigStrategyParse;

public class ToggleConfig {
    /**
     * No other getter in this class reads isDisableAutoRetry.
     */
    public static boolean isDisableAutoRetry() {
        return DynamicConfigStrategyParse.isDisableAutoRetry;
    }
    public static boolean isAddAdLoad() {
        return DynamicConfigStrategyParse.isAddAdLoad;
    }
    public static boolean isBiddingBanner() {
        return DynamicConfigStrategyParse.isBiddingBanner;
    }
    public static boolean isDefaultBannerKeywords() {
        return DynamicConfigStrategyParse.isDefaultBannerKeywords;
    }
    /**
     * This is a different field from isDisableSequentialCacheAll below; only the All field is also
     * returned by isPreloadAllToggleOn.
     */
    public static boolean isDisableSequentialCache() {
        return DynamicConfigStrategyParse.isDisableSequentialCache;
    }
    public static boolean isDisableSequentialCacheAll() {
        return DynamicConfigStrategyParse.isDisableSequentialCacheAll;
    }
    /**
     * isToggleG returns this same field, so the two always agree.
     */
    public static boolean isDontSetInstallsTimesKeywords() {
        return DynamicConfigStrategyParse.isDontSetInstallsTimesKeywords;
    }
    /**
     * isPriceImproveEnabled returns this same field.
     */
    public static boolean isImproveCorridor() {
        return DynamicConfigStrategyParse.isImproveCorridor;
    }
    public static boolean isLoadBidder2() {
        return DynamicConfigStrategyParse.isLoadBidder2;
    }
    /**
     * isBackupGroup returns this same field.
     */
    public static boolean isLoadMoreTwoInter() {
        return DynamicConfigStrategyParse.isLoadMoreTwoInter;
    }
    /**
     * isToggleK returns this same field.
     */
    public static boolean isLoadMoreTwoReward() {
        return DynamicConfigStrategyParse.isLoadMoreTwoReward;
    }
    /**
     * No other getter in this class reads isPreLoadOnTime.
     */
    public static boolean isPreLoadOnTime() {
        return DynamicConfigStrategyParse.isPreLoadOnTime;
    }
    /**
     * isFirstBidGroup returns this same field.
     */
    public static boolean isLoadTwoInterAndBidOnce() {
        return DynamicConfigStrategyParse.isLoadTwoInterAndBidOnce;
    }
    /**
     * isSecondUnitGroup returns this same field.
     */
    public static boolean isLoadTwoInterAtSameTime() {
        return DynamicConfigStrategyParse.isLoadTwoInterAtSameTime;
    }
    public static boolean isRefuseSetKeyword() {
        return DynamicConfigStrategyParse.isRefuseSetKeyword;
    }
    public static boolean isBannerCorridor() {
        return DynamicConfigStrategyParse.isBannerCorridor;
    }
    /**
     * No other getter in this class reads isSetEcpmT1.
     */
    public static boolean isSetEcpmT1() {
        return DynamicConfigStrategyParse.isSetEcpmT1;
    }
    public static boolean isInitAdunitWithin7DaysAnd7DaysLater() {
        return DynamicConfigStrategyParse.isInitAdunitWithin7DaysAnd7DaysLater;
    }
    /**
     * Returns isPriceCorridorsBx46RvCoefficient, the field that isCeiling4609Group also returns,
     * so the two always agree.
     */
    public static boolean isPriceCorridorsBx46Variant2() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46RvCoefficient;
    }
    /**
     * isToggleT returns this same field.
     */
    public static boolean isInstallsTimesDayZero() {
        return DynamicConfigStrategyParse.isInstallsTimesDayZero;
    }
    /**
     * isPriceStrategyToggleOn returns this same field.
     */
    public static boolean isPriceCorridors() {
        return DynamicConfigStrategyParse.isPriceCorridors;
    }
    /**
     * Three getters return this field: this one, isWeightedPreloadToggleOn and
     * isFixedCeilingGroup.
     */
    public static boolean isPriceCorridorsBx46() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46;
    }
    /**
     * isScaledCeilingGroup returns this same field.
     */
    public static boolean isPriceCorridorsBx46InterstitialRvCoefficient() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialRvCoefficient;
    }
    /**
     * No other getter in this class reads isPriceCorridorsBx46InterstitialRvDays.
     */
    public static boolean isPriceCorridorsBx46InterstitialRvDays() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialRvDays;
    }
    /**
     * isEstimate4609Group returns this same field.
     */
    public static boolean isPriceCorridorsBx46InterstitialServer() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialServer;
    }
    /**
     * isEstimate4613Group returns this same field.
     */
    public static boolean isPriceCorridorsBx46InterstitialServerVariant() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialServerVariant;
    }

    //策略
    public static boolean isPriceCorridorsByServer() {
        // isPriceCorridorsByServerAlt and isModeI return this same field, so all three change
        // together.
        return DynamicConfigStrategyParse.isPriceCorridorsByServer;
    }
    /**
     * isCeiling4613Group returns this same field.
     */
    public static boolean isPriceCorridorsBx46RvCoefficientVariant() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46RvCoefficientVariant;
    }
    /**
     * isPlan4804OtherToggleOn returns this same field.
     */
    public static boolean isPriceCorridorsBx4804Other() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4804Other;
    }
    /**
     * isPlan4804T1ToggleOn returns this same field.
     */
    public static boolean isPriceCorridorsBx4804T1() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4804T1;
    }
    /**
     * isPlan4806ToggleOn returns this same field.
     */
    public static boolean isPriceCorridorsBx4806() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4806;
    }
    /**
     * isPlan4809ToggleOn returns this same field.
     */
    public static boolean isPriceCorridorsBx4809() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4809;
    }
    /**
     * No other getter in this class reads isPriceCorridorsBx4809InterstitialRvCoefficient.
     */
    public static boolean isPriceCorridorsBx4809InterstitialRvCoefficient() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4809InterstitialRvCoefficient;
    }
    /**
     * isEstimatePlanGroup returns this same field.
     */
    public static boolean isPriceCorridorsByVideoServer() {
        return DynamicConfigStrategyParse.isPriceCorridorsByVideoServer;
    }
    public static boolean isPriceCorridorsByServerAlt() {
        return DynamicConfigStrategyParse.isPriceCorridorsByServer;
    }

    // The names AppActivity calls, each reading the flag of the same job.
    public static boolean isToggleT() {
        return DynamicConfigStrategyParse.isInstallsTimesDayZero;
    }
    /**
     * This is the only getter in this class for isInstallsTimes72Hours; every other name in this
     * block aliases a field with a getter above.
     */
    public static boolean isToggleS() {
        return DynamicConfigStrategyParse.isInstallsTimes72Hours;
    }
    public static boolean isToggleG() {
        return DynamicConfigStrategyParse.isDontSetInstallsTimesKeywords;
    }
    public static boolean isToggleK() {
        return DynamicConfigStrategyParse.isLoadMoreTwoReward;
    }
    public static boolean isBackupGroup() {
        return DynamicConfigStrategyParse.isLoadMoreTwoInter;
    }
    public static boolean isFirstBidGroup() {
        return DynamicConfigStrategyParse.isLoadTwoInterAndBidOnce;
    }
    public static boolean isSecondUnitGroup() {
        return DynamicConfigStrategyParse.isLoadTwoInterAtSameTime;
    }
    public static boolean isPriceImproveEnabled() {
        return DynamicConfigStrategyParse.isImproveCorridor;
    }
    public static boolean isPriceStrategyToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridors;
    }
    public static boolean isWeightedPreloadToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46;
    }
    public static boolean isPlan4809ToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4809;
    }
    public static boolean isPlan4804T1ToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4804T1;
    }
    public static boolean isPlan4804OtherToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4804Other;
    }
    public static boolean isPlan4806ToggleOn() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx4806;
    }
    public static boolean isPreloadAllToggleOn() {
        return DynamicConfigStrategyParse.isDisableSequentialCacheAll;
    }
    /** Price corridors set by the server (the eCPM request's mode I). */
    public static boolean isModeI() {
        return DynamicConfigStrategyParse.isPriceCorridorsByServer;
    }
    // The server switches AdPriceDispatcher reads beside the abtest names of each price plan.
    /** Fixed ceilings of the bx46 plan (bx4603, bx4604, bx4612, bx4805 ...). */
    public static boolean isFixedCeilingGroup() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46;
    }
    /** Ceilings scaled by the coefficient (bx4605). */
    public static boolean isScaledCeilingGroup() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialRvCoefficient;
    }
    /** Reward ceilings by coefficient for 746e039761520586 and 41b02a5baac82d68 (bx4613). */
    public static boolean isCeiling4613Group() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46RvCoefficientVariant;
    }
    /** Reward ceilings by coefficient (bx4609). */
    public static boolean isCeiling4609Group() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46RvCoefficient;
    }
    /** Interstitial ceilings from the server estimate (bx4609). */
    public static boolean isEstimate4609Group() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialServer;
    }
    /** Interstitial ceilings from the server estimate for 9086d2987c5e20ff and 318751cf4db840b4 (bx4613). */
    public static boolean isEstimate4613Group() {
        return DynamicConfigStrategyParse.isPriceCorridorsBx46InterstitialServerVariant;
    }
    /** Ceilings of every unit from the server estimate for video (bx4807, bx4808, bx4810). */
    public static boolean isEstimatePlanGroup() {
        return DynamicConfigStrategyParse.isPriceCorridorsByVideoServer;
    }
}
