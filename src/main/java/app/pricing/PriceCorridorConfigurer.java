/*
 * Sets bid price corridors on the shared selective unit-id object returned by
 * AdController.getSelectiveUnitIds(), choosing values by A/B test name and ad type. Each method
 * reads the server's comma-separated interstitial or rewarded unit-id list from
 * DynamicAdunitConfig and takes the entry at index 0 or 1. Where a branch also checks the current
 * settings.bannerId against that entry, it writes a corridor only on a match. Corridor values are
 * derived from settings.ratio scaled by 1000, then multiplied or divided by a small factor. Index
 * 0 feeds the Orn/Pa setters and index 1 feeds the One* setters.
 */
package app.pricing;

import android.text.TextUtils;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Stateless holder of static methods; every write goes to the object returned by
 * AdController.getSelectiveUnitIds(), so repeated calls overwrite earlier corridor values.
 */
public class PriceCorridorConfigurer {

    /**
     * Only the two bx5306 test names act here; for them the second unit id gets a corridor whose
     * first argument is zero and whose second is half the scaled ratio.
     */
    public static void setPriceCorridorsByPlan5306(AdSdkSettings settings, String abTest) {
        // The unit id of the ad being configured is compared against server list entries, so a
        // corridor is set only for that one slot.
        String unitId = settings.bannerId;

        // Any abTest other than these two names returns without touching any corridor.
        if (StringUtils.isMatch("bx5306useu", abTest)
                || StringUtils.isMatch("bx5306other", abTest)) {
            // Interstitial is checked first; when dynamic interstitial ids are disallowed, an
            // interstitial falls to the rewarded test below and fails its adType check, so nothing
            // is set.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()
                    && settings.adType == AdSdkSettings.AdType.interstitialAd) {
                // Index 1 selects the second comma-separated id; an empty result, such as from a
                // one-entry list, skips the corridor.
                String second = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(second) && StringUtils.isMatch(unitId, second)) {
                    // Example: ratio 0.004 gives 0.004 * 1000 * 0.5 = 2.0 as the second argument,
                    // with 0.0 as the first.
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0.0, settings.ratio * 1000.0 * 0.5);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                // Same index-1 lookup, but on the rewarded-video id list rather than the
                // interstitial one.
                String second = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(second) && StringUtils.isMatch(unitId, second)) {
                    // Rewarded index-1 slot uses the OnePa setter, mirroring
                    // setOneInterstitialCorridors for interstitials.
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0.0, settings.ratio * 1000.0 * 0.5);
                }
            }
        }
    }

    /**
     * Dispatches on abTest through an else-if chain, so only the first matching group acts. Most
     * groups write the first argument as twice the scaled ratio and leave the second at zero. The
     * groups differ in which ad types they handle and in whether they use list index 0, index 1,
     * or both.
     */
    public static void setPriceCorridorsByPlan53(AdSdkSettings settings, String abTest) {
        String unitId = settings.bannerId;
        new StringBuilder().append("setPriceCorridorsByPlan53:").append(unitId).append(" ,abtest:").append(abTest).append(" isOneCaseParallelLoadTwo:").append(ConfigManager.isOneCaseParallelLoadTwo);
        // This group handles both ad types but only the first (index 0) server id of each list.
        if (StringUtils.isMatch("bx5304useu", abTest)
                || StringUtils.isMatch("bx5304other", abTest)
                || StringUtils.isMatch("bx5305useu", abTest)
                || StringUtils.isMatch("bx5305other", abTest)
                || StringUtils.isMatch("bx5523", abTest)
                || StringUtils.isMatch("bx5524", abTest)
                || StringUtils.isMatch("bx5422useu", abTest)
                || StringUtils.isMatch("bx5422other", abTest)
                || StringUtils.isMatch("bx5308useu", abTest)
                || StringUtils.isMatch("bx5308other", abTest)
                || StringUtils.isMatch("bx5308useu", abTest)
                || StringUtils.isMatch("bx5308other", abTest)
                || StringUtils.isMatch("bx6009net", abTest)) {
            // Interstitial needs both the dynamic-id switch and the interstitialAd type; otherwise
            // control tries the rewarded case.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()
                    && settings.adType == AdSdkSettings.AdType.interstitialAd) {
                // Only index 0 of the interstitial list matters for this group; an empty entry or
                // a different unit id leaves corridors unchanged.
                String first = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(first) && StringUtils.isMatch(unitId, first)) {
                    // Example: ratio 0.005 gives 0.005 * 1000 * 2.0 = 10.0 as the first argument
                    // and 0.0 as the second.
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                String first = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(first) && StringUtils.isMatch(unitId, first)) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            }
        } else if (StringUtils.isMatch("bx5401", abTest) ||
                StringUtils.isMatch("bx5408", abTest) ||
                StringUtils.isMatch("bx5402", abTest) ||
                (StringUtils.isMatch(abTest, "bx5424") && !ConfigManager.isOneCaseParallelLoadTwo) ||
                (StringUtils.isMatch(abTest, "bx5425") && !ConfigManager.isOneCaseParallelLoadTwo)
                || StringUtils.isMatch(abTest, "bx5501jkc")
                || StringUtils.isMatch(abTest, "bx5501other") ||
                StringUtils.isMatch(abTest, "bx5401_5502") ||
                StringUtils.isMatch(abTest, "bx5401_5525") ||
                StringUtils.isMatch(abTest, "bx5502jkc") ||
                StringUtils.isMatch(abTest, "bx5525jkc") ||
                StringUtils.isMatch(abTest, "bx5502other") ||
                StringUtils.isMatch(abTest, "bx5525other") ||
                StringUtils.isMatch(abTest, "bx5506useu") ||
                StringUtils.isMatch(abTest, "bx5506jkc") ||
                StringUtils.isMatch(abTest, "bx5506other") ||
                StringUtils.isMatch(abTest, "bx5508") ||
                StringUtils.isMatch(abTest, "bx5522useu") ||
                StringUtils.isMatch(abTest, "bx5522jkc") ||
                StringUtils.isMatch(abTest, "bx5522other") ||
                StringUtils.isMatch(abTest, "bx5526") ||
                StringUtils.isMatch(abTest, "bx5527") ||
                StringUtils.isMatch(abTest, "bx5528") ||
                StringUtils.isMatch(abTest, "bx5701eu") ||
                StringUtils.isMatch(abTest, "bx5701jkc") ||
                StringUtils.isMatch(abTest, "bx5701other") ||
                StringUtils.isMatch(abTest, "bx5604eu") ||
                StringUtils.isMatch(abTest, "bx5604jkc") ||
                StringUtils.isMatch(abTest, "bx5604other") ||
                StringUtils.isMatch(abTest, "bx5903t3f4") ||
                StringUtils.isMatch(abTest, "bx5622eu") ||
                StringUtils.isMatch(abTest, "bx5622jkc") ||
                StringUtils.isMatch(abTest, "bx5622other") ||
                StringUtils.isMatch(abTest, "bx5623eu") ||
                StringUtils.isMatch(abTest, "bx5623jkc") ||
                StringUtils.isMatch(abTest, "bx5623other") ||
                StringUtils.isMatch(abTest, "bx6001other") ||
                StringUtils.isMatch(abTest, "bx6010eu") ||
                StringUtils.isMatch(abTest, "bx6010jkc") ||
                StringUtils.isMatch(abTest, "bx6010other") ||
                StringUtils.isMatch(abTest, "bx6005eu") ||
                StringUtils.isMatch(abTest, "bx6005jkc") ||
                StringUtils.isMatch(abTest, "bx6005other") ||
                StringUtils.isMatch(abTest, "bx6008eu") ||
                StringUtils.isMatch(abTest, "bx6008jkc") ||
                StringUtils.isMatch(abTest, "bx6008other") ||
                StringUtils.isMatch(abTest, "bx6024eu") ||
                StringUtils.isMatch(abTest, "bx6024jkc") ||
                StringUtils.isMatch(abTest, "bx6024other") ||
                StringUtils.isMatch(abTest, "bx6027eu") ||
                StringUtils.isMatch(abTest, "bx6027jkc") ||
                StringUtils.isMatch(abTest, "bx6027other") ||
                StringUtils.isMatch(abTest, "bx6101other") ||
                StringUtils.isMatch(abTest, "bx6306ru") ||
                StringUtils.isMatch(abTest, "bx6132eu") ||
                StringUtils.isMatch(abTest, "bx6132jkc") ||
                StringUtils.isMatch(abTest, "bx6132other") ||
                StringUtils.isMatch(abTest, "bx6133eu") ||
                StringUtils.isMatch(abTest, "bx6133jkc") ||
                StringUtils.isMatch(abTest, "bx6133other") ||
                StringUtils.isMatch(abTest, "bx5935t3f4") ||
                StringUtils.isMatch(abTest, "bx5933t3f4") ||
                StringUtils.isMatch(abTest, "bx5951t3f3") ||
                StringUtils.isMatch(abTest, "bx5981mx") ||
                StringUtils.isMatch(abTest, "bx5951br") ||
                StringUtils.isMatch(abTest, "bx5981br") ||
                StringUtils.isMatch(abTest, "bx6221eu") ||
                StringUtils.isMatch(abTest, "bx6221lowecpm") ||
                StringUtils.isMatch(abTest, "bx6204lowecpm") ||
                StringUtils.isMatch(abTest, "bx6205lowecpm") ||
                StringUtils.isMatch(abTest, "bx5952t3f3") ||
                StringUtils.isMatch(abTest, "bx5952br") ||
                StringUtils.isMatch(abTest, "bx5953in") ||
                StringUtils.isMatch(abTest, "bx5953mx") ||
                StringUtils.isMatch(abTest, "bx5953id") ||
                StringUtils.isMatch(abTest, "bx5953br") ||
                StringUtils.isMatch(abTest, "bx5961br") ||
                StringUtils.isMatch(abTest, "bx5981brnotwifi") ||
                StringUtils.isMatch(abTest, "bx6306phmxbr") ||
                StringUtils.isMatch(abTest, "bx5732eu") ||
                StringUtils.isMatch(abTest, "bx5732lowecpm") ||
                StringUtils.isMatch(abTest, "bx5732other")

        ) {
            // This large group handles rewarded ads only; an interstitial settings object in these
            // tests sets nothing. bx5424 and bx5425 reach here only while
            // ConfigManager.isOneCaseParallelLoadTwo is false.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                // Only the first rewarded id is checked; the second rewarded id receives no
                // corridor from this group.
                String itemAtRV0 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(itemAtRV0) && StringUtils.isMatch(unitId, itemAtRV0)) {
                    // Same doubled value as the first group: ratio 0.003 gives 6.0.
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            }

        } else if (StringUtils.isMatch(abTest, "bx5424") && ConfigManager.isOneCaseParallelLoadTwo) {
            // Reached for bx5424 only when isOneCaseParallelLoadTwo is true; the flag-false case
            // was taken by the group above.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()
                    && settings.adType == AdSdkSettings.AdType.interstitialAd) {
                // Unlike the earlier groups, this branch targets the second interstitial id (index
                // 1) and leaves index 0 alone.
                String itemAtInter1 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtInter1) && StringUtils.isMatch(unitId, itemAtInter1)) {
                    // The One* setter receives the doubled value, so the second slot gets a
                    // corridor such as 8.0 for ratio 0.004.
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                // Rewarded counterpart of the index-1 interstitial case above.
                String itemAtRV1 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtRV1) && StringUtils.isMatch(unitId, itemAtRV1)) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            }
        } else if (StringUtils.isMatch("bx5403", abTest)) {
            // bx5403 checks both list entries. Each check is independent, so if the same id
            // appeared at both indexes, both setters would run.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()
                    && settings.adType == AdSdkSettings.AdType.interstitialAd) {
                String itemAtInter0 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(itemAtInter0) && StringUtils.isMatch(unitId, itemAtInter0)) {
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
                // The list is split again for index 1; the index-0 result is not reused.
                String itemAtInter1 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtInter1) && StringUtils.isMatch(unitId, itemAtInter1)) {
                    // Both slots get the same doubled value for bx5403; only bx5426 below uses a
                    // different factor for the second slot.
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                String itemAtRV0 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(itemAtRV0) && StringUtils.isMatch(unitId, itemAtRV0)) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
                // Second rewarded id, checked independently of the index-0 test above.
                String itemAtRV1 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtRV1) && StringUtils.isMatch(unitId, itemAtRV1)) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            }
        } else if (StringUtils.isMatch(abTest, "bx5426")) {
            // bx5426 is last in the chain, so any abTest not matched earlier and not equal to
            // bx5426 leaves all corridors unchanged.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()
                    && settings.adType == AdSdkSettings.AdType.interstitialAd) {
                String itemAtInter0 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);

                if (!TextUtils.isEmpty(itemAtInter0) && StringUtils.isMatch(unitId, itemAtInter0)) {
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }

                String itemAtInter1 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtInter1) && StringUtils.isMatch(unitId, itemAtInter1)) {
                    // The second slot uses a factor of 3 instead of 2; for example, ratio 0.004
                    // gives 12.0 here, against 8.0 for index 0.
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(settings.ratio * 1000.0 * 3.0, 0.0);
                }

            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()
                    && settings.adType == AdSdkSettings.AdType.rewardAd) {
                String itemAtRV0 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(itemAtRV0) && StringUtils.isMatch(unitId, itemAtRV0)) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }

                String itemAtRV1 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(itemAtRV1) && StringUtils.isMatch(unitId, itemAtRV1)) {
                    // Rewarded index 1 gets the tripled value, matching the interstitial pattern
                    // of this group.
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(settings.ratio * 1000.0 * 3.0, 0.0);
                }
            }
        }
    }

    /**
     * Handles bx6002, bx6003, bx6022 and bx6023 variants through one else-if chain. Unlike the
     * plan53 method, it never consults the dynamic-id switches, and several branches act on a
     * non-empty list entry without matching it to the current unit id.
     */
    public static void setPriceCorridorsByPlan60(AdSdkSettings settings, String abTest) {
        String unitId = settings.bannerId;
        // Only the second interstitial id's presence is required; the current unitId need not
        // equal it.
        if (StringUtils.isMatch("bx6002uejkc", abTest)
                && settings.adType == AdSdkSettings.AdType.interstitialAd) {
            String oneInter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(oneInter)) {
                // Second argument is the scaled ratio halved, for example ratio 0.006 gives 3.0
                // with 0.0 first.
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0.0, settings.ratio * 1000.0 / 2.0);
            }
        } else if ((StringUtils.isMatch("bx6002uejkc", abTest) || StringUtils.isMatch("bx6002other", abTest))
                && settings.adType == AdSdkSettings.AdType.rewardAd) {
            // For bx6002 rewarded ads, index 0 must match the unit id, while index 1 below only
            // needs to exist, so both corridors can be set in one call.
            String pa = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
            if (!TextUtils.isEmpty(pa) && StringUtils.isMatch(unitId, pa)) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
            }
            // The index-1 corridor is written whenever that entry is non-empty, even when unitId
            // matched index 0.
            String onePa = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(onePa)) {
                // Same halving as the interstitial case: ratio 0.008 gives 4.0 as the second
                // argument.
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0.0, settings.ratio * 1000.0 / 2.0);
            }
        } else if (StringUtils.isMatch("bx6003uejkc", abTest)
                && settings.adType == AdSdkSettings.AdType.interstitialAd) {
            String oneInter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(oneInter)) {
                // bx6003 divides by 3 instead of 2; ratio 0.006 gives 2.0 as the second argument.
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0.0, settings.ratio * 1000.0 / 3.0);
            }
        } else if ((StringUtils.isMatch("bx6003uejkc", abTest) || StringUtils.isMatch("bx6003other", abTest))
                && settings.adType == AdSdkSettings.AdType.rewardAd) {
            String pa = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
            if (!TextUtils.isEmpty(pa) && StringUtils.isMatch(unitId, pa)) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
            }
            String onePa = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(onePa)) {
                // Rewarded counterpart of the divide-by-three interstitial case.
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0.0, settings.ratio * 1000.0 / 3.0);
            }
        } else if (StringUtils.isMatch(abTest, "bx6002other")
                || (StringUtils.isMatch(abTest, "bx6003other") && settings.adType == AdSdkSettings.AdType.interstitialAd)) {
            // Reached for bx6002other only when the ad is not rewarded, since rewarded bx6002other
            // was handled earlier; bx6003other needs interstitialAd explicitly.
            String inter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
            String oneInter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            // else-if ordering means a unit id equal to index 0 gets only the Orn corridor and
            // never the One corridor.
            if (!TextUtils.isEmpty(inter) && StringUtils.isMatch(unitId, inter)) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
            } else if (!TextUtils.isEmpty(oneInter) && StringUtils.isMatch(unitId, oneInter)) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(settings.ratio * 1000.0 * 3.0, 0.0);
            }
        } else if ((StringUtils.isMatch("bx6022other", abTest) || StringUtils.isMatch("bx6023other", abTest))
                && settings.adType == AdSdkSettings.AdType.interstitialAd) {
            // Both entries are fetched up front, and each is set independently, with no comparison
            // to unitId.
            String inter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
            String oneInter = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            // A positive base eCPM lower than the current scaled price replaces the doubled ratio
            // as the source of the index-0 corridor.
            double minPrice = AdController.getBaseEcpm();
            if (!TextUtils.isEmpty(inter)) {
                new StringBuilder().append("interstitialMinPrice:").append(minPrice)
                        .append(" ,当前价格:").append(settings.ratio * 1000.0)
                        .append(" 当前unitId：").append(unitId);
                // Example: base 3.0 and ratio 0.005 (price 5.0) gives 3.0 * 3 = 9.0; base 6.0, or
                // base 0.0, falls to the else branch, which gives 10.0.
                if (minPrice > 0.0 && minPrice < settings.ratio * 1000.0) {
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(minPrice * 3.0, 0.0);
                } else {
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
                }
            }
            // The second interstitial id always gets the doubled scaled ratio, independent of the
            // base eCPM.
            if (!TextUtils.isEmpty(oneInter)) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
            }
        } else if ((StringUtils.isMatch("bx6022", abTest) || StringUtils.isMatch("bx6022other", abTest)
                || StringUtils.isMatch("bx6023", abTest) || StringUtils.isMatch("bx6023other", abTest))
                && settings.adType == AdSdkSettings.AdType.rewardAd) {
            String onePa = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            // Only the second rewarded id is handled, and only when it equals the current unitId,
            // for example ratio 0.002 gives 4.0 as the first argument.
            if (!TextUtils.isEmpty(onePa) && StringUtils.isMatch(unitId, onePa)) {
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(settings.ratio * 1000.0 * 2.0, 0.0);
            }
        }

    }
}
