/*
 * Decides from A/B test labels whether one of two extra experiment groups, 6429 or 6430, is
 * active, and uses that to pass a price value to the ad adapter's corridor setters. Each predicate
 * compares the label from VSPUtils with the static isRvBaseAbtest and isRvExtraAbtest fields of
 * ExtraBusinessHelperByBase, so its answer changes whenever that shared state changes.
 * setLowCorridorForAlgorithmPreEcpm64 matches the incoming ad unit id against a position in the
 * server's comma-separated ad unit id list. On a match it calls a KatAdALMaxAdapter corridor
 * setter with 0 and downPrice. The interstitial path also splits by the US and JKC groups, while
 * the reward path does not.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * Holds only static members, so it keeps no state of its own; every decision depends on VSPUtils
 * and ExtraBusinessHelperByBase.
 */
public class BusinessAlgorithm64 {

    public static final String TAG = "BusinessAlgorithm64";

    /**
     * Returns true when the current label and the base label both equal the same one of five group
     * names and the extra label equals that group's is_rv_extra_bx6429 name. For example, label
     * bx6221eu with base bx6221eu and extra is_rv_extra_bx6429eu gives true, but the same values
     * with base bx9965us give false, because all three must agree within one group.
     */
    public static boolean isBusiness6429ExtraSupport() {
        // The label is fetched on every call, so a caller that tests several predicates reads it
        // several times.
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx9965us", mAbTest) &&
                StringUtils.equals("bx9965us", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6429us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                ||
                (StringUtils.equals("bx6221eu", mAbTest) &&
                        StringUtils.equals("bx6221eu", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6429eu", ExtraBusinessHelperByBase.isRvExtraAbtest)) ||
                (StringUtils.equals("bx6401jkc", mAbTest) &&
                        StringUtils.equals("bx6401jkc", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6429jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))  ||
                (StringUtils.equals("bx6221lowecpm", mAbTest) &&
                        StringUtils.equals("bx6221lowecpm", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6429lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))  ||
                (StringUtils.equals("bx6101other", mAbTest) &&
                        StringUtils.equals("bx6101other", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6429other", ExtraBusinessHelperByBase.isRvExtraAbtest))
                )
        {
            return true;
        }
        return false;
    }

    /**
     * Tests only the bx6401jkc group of isBusiness6429ExtraSupport, so a true result here implies
     * that one is true as well.
     */
    public static boolean isBusiness6429ExtraSupportJKC() {
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx6401jkc", mAbTest) &&
                StringUtils.equals("bx6401jkc", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6429jkc", ExtraBusinessHelperByBase.isRvExtraAbtest)))
        {
            return true;
        }
        return false;
    }

    /**
     * Tests only the bx9965us group of isBusiness6429ExtraSupport, so a true result here implies
     * that one is true as well.
     */
    public static boolean isBusiness6429ExtraSupportUS() {
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx9965us", mAbTest) &&
                StringUtils.equals("bx9965us", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6429us", ExtraBusinessHelperByBase.isRvExtraAbtest)))
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the same five groups as isBusiness6429ExtraSupport, but the extra label must carry the
     * bx6430 suffix. isRvExtraAbtest holds a single value and cannot equal both names, so at most
     * one of the two predicates is true for a given state.
     */
    public static boolean isBusiness6430ExtraSupport() {
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx9965us", mAbTest) &&
                StringUtils.equals("bx9965us", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6430us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                ||
                (StringUtils.equals("bx6221eu", mAbTest) &&
                        StringUtils.equals("bx6221eu", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6430eu", ExtraBusinessHelperByBase.isRvExtraAbtest)) ||
                (StringUtils.equals("bx6401jkc", mAbTest) &&
                        StringUtils.equals("bx6401jkc", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6430jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))  ||
                (StringUtils.equals("bx6221lowecpm", mAbTest) &&
                        StringUtils.equals("bx6221lowecpm", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6430lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))  ||
                (StringUtils.equals("bx6101other", mAbTest) &&
                        StringUtils.equals("bx6101other", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                        StringUtils.equals("is_rv_extra_bx6430other", ExtraBusinessHelperByBase.isRvExtraAbtest)))
        {
            return true;
        }
        return false;
    }

    /**
     * Tests only the bx6401jkc group of isBusiness6430ExtraSupport.
     */
    public static boolean isBusiness6430ExtraSupportJKC() {
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx6401jkc", mAbTest) &&
                StringUtils.equals("bx6401jkc", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6430jkc", ExtraBusinessHelperByBase.isRvExtraAbtest)))
        {
            return true;
        }
        return false;
    }

    /**
     * Tests only the bx9965us group of isBusiness6430ExtraSupport.
     */
    public static boolean isBusiness6430ExtraSupportUS() {
        String mAbTest = VSPUtils.getInstance().getAbTest();
        if ((StringUtils.equals("bx9965us", mAbTest) &&
                StringUtils.equals("bx9965us", ExtraBusinessHelperByBase.isRvBaseAbtest) &&
                StringUtils.equals("is_rv_extra_bx6430us", ExtraBusinessHelperByBase.isRvExtraAbtest)))
        {
            return true;
        }
        return false;
    }

    /**
     * Handles only interstitial and reward configs, and any other adType does nothing. Each setter
     * call needs an ad unit id equal to the entry that getSubStringFormMulti returns for position
     * 0, 1 or 2 of the server list.
     */
    public static void setLowCorridorForAlgorithmPreEcpm64(WAdConfig wAdConfig, String abTest, double downPrice) {
        String adUnitID = wAdConfig.adUnitId;
        WAdConfig.AdType adType = wAdConfig.adType;

        if (adType == WAdConfig.AdType.interstitialAd) {
            // Interstitials need dynamic ad unit ids to be allowed, otherwise nothing is set.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {

                // Within the 6429 group, US uses only position 0, JKC uses positions 2 and 0, and
                // the other three groups use positions 2 and 1. For example, bx6221eu with an ad
                // unit id equal to entry 1 and a downPrice of 0.5 runs only
                // setInterstitialOneOrnPriceCorridors(0, 0.5).
                if (isBusiness6429ExtraSupport()) {
                    // Position 2 is skipped for the US group.
                    if (!isBusiness6429ExtraSupportUS() && (StringUtils.equals(adUnitID, KatAdALMaxAdapter.getSubStringFormMulti(
                            DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",2))) && downPrice > 0) {
                        // downPrice must be above zero. Zero, a negative value and NaN (every
                        // comparison with NaN is false) leave the corridor untouched.
                        KatAdALMaxAdapter.getInstance().setInterstitialTwoPriceCorridors(0, downPrice);
                    }
                    // Position 1 excludes both the US and the JKC groups.
                    if (!isBusiness6429ExtraSupportUS() && !isBusiness6429ExtraSupportJKC() && (StringUtils.equals(adUnitID,
                            KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",1))) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0, downPrice);
                    }
                    // Position 0 is limited to the US and JKC groups.
                    if ((isBusiness6429ExtraSupportUS() || isBusiness6429ExtraSupportJKC()) && (StringUtils.equals(adUnitID,
                            KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",0))) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(0, downPrice);
                    }
                }

                // The 6430 split differs: US uses positions 1 and 0, JKC uses 2 and 0, and the
                // rest use 2 and 1.
                if (isBusiness6430ExtraSupport()) {
                    if (!isBusiness6430ExtraSupportUS() && (StringUtils.equals(adUnitID, KatAdALMaxAdapter.getSubStringFormMulti(
                            DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",2))) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setInterstitialTwoPriceCorridors(0, downPrice);
                    }
                    // Unlike the 6429 block, only JKC is excluded here, so a US match also reaches
                    // the position 1 setter.
                    if (!isBusiness6430ExtraSupportJKC() && (StringUtils.equals(adUnitID,
                            KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",1))) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0, downPrice);
                    }
                    if ((isBusiness6430ExtraSupportUS() || isBusiness6430ExtraSupportJKC()) && (StringUtils.equals(adUnitID,
                            KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",",0))) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(0, downPrice);
                    }
                }
            }
        } else if (adType == WAdConfig.AdType.rewardAd) {
            // Reward ads need dynamic ids to be allowed for video. No US or JKC split is made, so
            // every 6429 or 6430 group sends position 2 to the two setter and position 1 to the
            // one setter, and position 0 never leads to a call.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()) {
                if (isBusiness6429ExtraSupport()) {
                    // The server reward list is read again in each block, and both blocks look up
                    // the same positions.
                    String adChaferRvUrl = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",",2);
                    if (StringUtils.equals(adUnitID, adChaferRvUrl) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setRewardTwoPaPriceCorridors(0, downPrice);
                    }
                    String adChaferRvOrnUrl = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",",1);
                    if (StringUtils.equals(adUnitID, adChaferRvOrnUrl) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0, downPrice);
                    }
                }
                // Repeats the 6429 steps. Because the two predicates cannot both be true, a
                // matching id reaches its setter at most once per call.
                if (isBusiness6430ExtraSupport()) {
                    String adChaferRvUrl = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",",2);
                    if (StringUtils.equals(adUnitID, adChaferRvUrl) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setRewardTwoPaPriceCorridors(0, downPrice);
                    }
                    String adChaferRvOrnUrl = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",",1);
                    if (StringUtils.equals(adUnitID, adChaferRvOrnUrl) && downPrice > 0) {
                        KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0, downPrice);
                    }
                }

            }
        }
    }
}
