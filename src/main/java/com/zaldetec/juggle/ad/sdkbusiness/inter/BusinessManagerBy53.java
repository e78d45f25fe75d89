/*
 * Sets a price corridor on the KatAdALMaxAdapter singleton for the interstitial or rewarded ad
 * unit described by a WAdConfig, based on an A/B test plan string. Each public method walks an
 * if/else-if chain over plan names, so only the first group that matches acts. Inside that group,
 * the config's adType and its unit id pick one of the adapter's interstitial or rewarded corridor
 * setters. Each bound comes from the config's adRevenue scaled by 1000, multiplied or divided by a
 * fixed factor, and the other bound is passed as 0. The plan-53 methods also require the
 * DynamicAdunitIds allow flag for the ad type, while setPriceCorridorsByPlan60 never checks those
 * flags.
 */
package com.zaldetec.juggle.ad.sdkbusiness.inter;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * Holds only static helpers and keeps no state of its own. It reads DynamicAdunitIds, VSPUtils and
 * the adapter, and it writes only through the adapter's setters, so repeating a call with
 * unchanged inputs repeats the same setter call.
 */
public class BusinessManagerBy53 {
    public static final String TAG = "plan_53";

    /**
     * Acts only for the two bx5306 plans and only on the second server unit (index 1) of the
     * matching type. The first argument is 0 and the second is half of adRevenue*1000: adRevenue
     * 0.004 gives 4.0 scaled, so 2.0 is passed. Any other plan, a disabled flag, or a config for a
     * different unit leaves the adapter untouched.
     */
    public static void setFloorPriceCorridorsByPlan53(WAdConfig wAdConfig, String abTestPlan) {
        String unitId = wAdConfig.adUnitId;
        if (StringUtils.equals("bx5306useu", abTestPlan) || StringUtils.equals("bx5306other", abTestPlan)) {
            // Interstitial is tested first. If the interstitial flag is off, an interstitial
            // config falls to the else-if, fails its rewardAd check, and nothing is set.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()
                    && wAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                // Asks for entry 1 of the comma-separated server interstitial id list. If that
                // lookup comes back null or empty, TextUtils.isEmpty skips the setter.
                String oneServerInterstitialAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
                // Only the config whose own unit id equals that second entry is adjusted, so
                // loading the first server unit never touches the One corridor in this method.
                if (!TextUtils.isEmpty(oneServerInterstitialAdunitId) && StringUtils.equals(unitId, oneServerInterstitialAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0, (wAdConfig.adRevenue * 1000) * 0.5);
                }
            } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && wAdConfig.adType == WAdConfig.AdType.rewardAd) {
                String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                    // Rewarded counterpart of the interstitial step above, with the same
                    // half-revenue second argument on the One setter.
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0, (wAdConfig.adRevenue * 1000) * 0.5);
                }
            }
        }

    }

    /**
     * Maps a long list of plan strings onto corridor settings, and the first matching group in the
     * chain wins. bx5424 is split between two groups by VSPUtils.isOneCaseParallelLoadTwo, which
     * is read at call time. Each setter here gets adRevenue*1000 times 2.0 (3.0 for bx5426's
     * second unit) as its first argument and 0 as its second; for example, adRevenue 0.0015 yields
     * 3.0.
     */
    public static void setPriceCorridorsByPlan53(WAdConfig mWAdConfig, String abTestPlan) {
        String unitId = mWAdConfig.adUnitId;
        new StringBuilder().append("setPriceCorridorsByPlan53:").append(unitId).append(" ,abtest:").append(abTestPlan).append(" isOneCaseParallelLoadTwo:").append(VSPUtils.isOneCaseParallelLoadTwo);
        if (StringUtils.equals("bx5304useu", abTestPlan) || StringUtils.equals("bx5304other", abTestPlan)
                || StringUtils.equals("bx5305useu", abTestPlan) || StringUtils.equals("bx5305other", abTestPlan)
                || StringUtils.equals("bx5523", abTestPlan) || StringUtils.equals("bx5524", abTestPlan)
                || StringUtils.equals("bx5422useu", abTestPlan) || StringUtils.equals("bx5422other", abTestPlan)
                || StringUtils.equals("bx5308useu", abTestPlan) || StringUtils.equals("bx5308other", abTestPlan)
                || StringUtils.equals("bx5308useu", abTestPlan) || StringUtils.equals("bx5308other", abTestPlan)
                || StringUtils.equals("bx6009net", abTestPlan)) {
            // The first group targets the first server unit (index 0) of either type and goes
            // through the non-One setters.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()
                    && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                // Entry 0 of the comma-separated list is compared with this config's unit id. A
                // null or empty entry skips the call.
                String oneServerInterstitialAdunitIds = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerInterstitialAdunitIds) && StringUtils.equals(unitId, oneServerInterstitialAdunitIds)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
        } else if (StringUtils.equals("bx5401", abTestPlan) || StringUtils.equals("bx5408", abTestPlan)
                || StringUtils.equals("bx5402", abTestPlan)
                || (StringUtils.equals(abTestPlan, "bx5424") && !VSPUtils.isOneCaseParallelLoadTwo)
                || (StringUtils.equals(abTestPlan, "bx5425") && !VSPUtils.isOneCaseParallelLoadTwo)
                || StringUtils.equals(abTestPlan, "bx5501jkc") || StringUtils.equals(abTestPlan, "bx5501other")
                || StringUtils.equals(abTestPlan, "bx5401_5502") || StringUtils.equals(abTestPlan, "bx5401_5525")
                || StringUtils.equals(abTestPlan, "bx5502jkc") || StringUtils.equals(abTestPlan, "bx5525jkc")
                || StringUtils.equals(abTestPlan, "bx5502other") || StringUtils.equals(abTestPlan, "bx5525other")
                || StringUtils.equals(abTestPlan, "bx5506useu") || StringUtils.equals(abTestPlan, "bx5506jkc")
                || StringUtils.equals(abTestPlan, "bx5506other") || StringUtils.equals(abTestPlan, "bx5508")
                || StringUtils.equals(abTestPlan, "bx5522useu") || StringUtils.equals(abTestPlan, "bx5522jkc")
                || StringUtils.equals(abTestPlan, "bx5522other") || StringUtils.equals(abTestPlan, "bx5526")
                || StringUtils.equals(abTestPlan, "bx5527") || StringUtils.equals(abTestPlan, "bx5528")
                || StringUtils.equals(abTestPlan, "bx5701eu") || StringUtils.equals(abTestPlan, "bx5701jkc")
                || StringUtils.equals(abTestPlan, "bx5701other") || StringUtils.equals(abTestPlan, "bx5604eu")
                || StringUtils.equals(abTestPlan, "bx5604jkc") || StringUtils.equals(abTestPlan, "bx5604other")
                || StringUtils.equals(abTestPlan, "bx5903t3f4") || StringUtils.equals(abTestPlan, "bx5622eu")
                || StringUtils.equals(abTestPlan, "bx5622jkc") || StringUtils.equals(abTestPlan, "bx5622other")
                || StringUtils.equals(abTestPlan, "bx5623eu") || StringUtils.equals(abTestPlan, "bx5623jkc")
                || StringUtils.equals(abTestPlan, "bx5623other") || StringUtils.equals(abTestPlan, "bx6001other")
                || StringUtils.equals(abTestPlan, "bx6010eu") || StringUtils.equals(abTestPlan, "bx6010jkc")
                || StringUtils.equals(abTestPlan, "bx6010other") || StringUtils.equals(abTestPlan, "bx6005eu")
                || StringUtils.equals(abTestPlan, "bx6005jkc") || StringUtils.equals(abTestPlan, "bx6005other")
                || StringUtils.equals(abTestPlan, "bx6008eu") || StringUtils.equals(abTestPlan, "bx6008jkc")
                || StringUtils.equals(abTestPlan, "bx6008other") || StringUtils.equals(abTestPlan, "bx6024eu")
                || StringUtils.equals(abTestPlan, "bx6024jkc") || StringUtils.equals(abTestPlan, "bx6024other")
                || StringUtils.equals(abTestPlan, "bx6027eu") || StringUtils.equals(abTestPlan, "bx6027jkc")
                || StringUtils.equals(abTestPlan, "bx6027other") || StringUtils.equals(abTestPlan, "bx6101other")
                || StringUtils.equals(abTestPlan, "bx6306ru") || StringUtils.equals(abTestPlan, "bx6132eu")
                || StringUtils.equals(abTestPlan, "bx6132jkc") || StringUtils.equals(abTestPlan, "bx6132other")
                || StringUtils.equals(abTestPlan, "bx6133eu") || StringUtils.equals(abTestPlan, "bx6133jkc")
                || StringUtils.equals(abTestPlan, "bx6133other") || StringUtils.equals(abTestPlan, "bx5935t3f4")
                || StringUtils.equals(abTestPlan, "bx5933t3f4") || StringUtils.equals(abTestPlan, "bx5951t3f3")
                || StringUtils.equals(abTestPlan, "bx5951br")
                || StringUtils.equals(abTestPlan, "bx6221eu") || StringUtils.equals(abTestPlan, "bx6221lowecpm")
                || StringUtils.equals(abTestPlan, "bx6204lowecpm") || StringUtils.equals(abTestPlan, "bx6205lowecpm")
                || StringUtils.equals(abTestPlan, "bx5952t3f3") || StringUtils.equals(abTestPlan, "bx5952br")
                || StringUtils.equals(abTestPlan, "bx5953in") || StringUtils.equals(abTestPlan, "bx5953mx")
                || StringUtils.equals(abTestPlan, "bx5953id") || StringUtils.equals(abTestPlan, "bx5953br")
                || StringUtils.equals(abTestPlan, "bx5961br") || StringUtils.equals(abTestPlan, "bx6306phmxbr")
                || StringUtils.equals(abTestPlan, "bx5732eu") || StringUtils.equals(abTestPlan, "bx5732lowecpm")
                || StringUtils.equals(abTestPlan, "bx5732other")) {
            // these plans only adjust the rewarded ceiling
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                // Needs both the rewarded flag on and the config's unit id equal to entry 0. A
                // config for entry 1 gets no corridor under these plans.
                String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
        } else if (StringUtils.equals(abTestPlan, "bx5424") && VSPUtils.isOneCaseParallelLoadTwo) {
            // Reached only for bx5424 when the parallel-load flag is true, because the false case
            // was taken by the previous group. It targets the second server unit (index 1) through
            // the One setters, with the same doubled first argument.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()
                    && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                // Uses index 1 here, unlike the first group's index 0, so the two flag states
                // adjust different units of the same list.
                String oneServerInterstitialAdunitIds = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(oneServerInterstitialAdunitIds) && StringUtils.equals(unitId, oneServerInterstitialAdunitIds)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                String oneServerRvAdunitIds = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(oneServerRvAdunitIds) && StringUtils.equals(unitId, oneServerRvAdunitIds)) {
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
        } else if (StringUtils.equals("bx5403", abTestPlan)) {
            // bx5403 compares both list entries with the same unit id. Entry 0 updates the non-One
            // corridor and entry 1 updates the One corridor, each with factor 2.0.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()
                    && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                String oneServerInterstitialAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerInterstitialAdunitId) && StringUtils.equals(unitId, oneServerInterstitialAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
                // The second lookup runs whether or not the first matched. If both entries equal
                // the unit id, both setters run.
                String twoServerInterstitialAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(twoServerInterstitialAdunitId) && StringUtils.equals(unitId, twoServerInterstitialAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                // Rewarded side of bx5403, laid out the same way: entry 0 goes to the plain setter
                // and entry 1 to the One setter.
                String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
                String twoServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(twoServerRvAdunitId) && StringUtils.equals(unitId, twoServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
        } else if (StringUtils.equals(abTestPlan, "bx5426")) {
            // bx5426 follows the bx5403 layout but raises the factor for the second unit.
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()
                    && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                String oneServerInterstitialAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerInterstitialAdunitId) && StringUtils.equals(unitId, oneServerInterstitialAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
                String twoServerInterstitialAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(twoServerInterstitialAdunitId) && StringUtils.equals(unitId, twoServerInterstitialAdunitId)) {
                    // Uses factor 3.0 here against 2.0 for entry 0: with adRevenue 0.002, the
                    // first unit gets 4.0 and the second gets 6.0.
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 3.0, 0);
                }
            } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                    && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
                String twoServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(twoServerRvAdunitId) && StringUtils.equals(unitId, twoServerRvAdunitId)) {
                    // Same 3.0 factor for the second rewarded unit, so adRevenue 0.002 again gives
                    // 6.0.
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(mWAdConfig.adRevenue * 1000 * 3.0, 0);
                }
            }
        }

    }

    /**
     * Handles the bx60xx plans. Several branches fire on a non-empty server entry without
     * comparing it to the config's unit id, so any config of that type under the plan sets the
     * corridor. Each branch tests both plan and ad type, and order matters: bx6002other with
     * rewardAd is taken by the second branch before the broader bx6002other branch further down.
     */
    public static void setPriceCorridorsByPlan60(WAdConfig mWAdConfig, String abTestPlan) {
        String unitId = mWAdConfig.adUnitId;
        if (StringUtils.equals("bx6002uejkc", abTestPlan) && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
            String oneServerInterstitialAdunitIds = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
            // Only the existence of a second interstitial entry is checked, so the config may be
            // for any interstitial unit. Dividing by 2.0 puts half the scaled revenue in the
            // second argument: adRevenue 0.006 becomes 6.0, then 3.0.
            if (!TextUtils.isEmpty(oneServerInterstitialAdunitIds)) {
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0, mWAdConfig.adRevenue * 1000 / 2.0);
            }
        } else if ((StringUtils.equals("bx6002uejkc", abTestPlan) || StringUtils.equals("bx6002other", abTestPlan))
                && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
            // Covers the rewarded half of both bx6002 plans. Entry 0 gets the doubled first
            // argument only when it is this config's unit.
            String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
            if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
            }
            String twoServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
            // Entry 1, if present, gets half the scaled revenue as its second argument, whichever
            // rewarded unit is loading.
            if (!TextUtils.isEmpty(twoServerRvAdunitId)) {
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0, mWAdConfig.adRevenue * 1000 / 2.0);
            }
        } else if (StringUtils.equals("bx6003uejkc", abTestPlan) && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
            String oneServerInterstitialAdunitIds = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(oneServerInterstitialAdunitIds)) {
                // Same as the bx6002uejkc interstitial branch but divided by 3.0, so 6.0 becomes
                // 2.0.
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0, mWAdConfig.adRevenue * 1000 / 3.0);
            }
        } else if ((StringUtils.equals("bx6003uejkc", abTestPlan) || StringUtils.equals("bx6003other", abTestPlan))
                && mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
            String oneServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
            if (!TextUtils.isEmpty(oneServerRvAdunitId) && StringUtils.equals(unitId, oneServerRvAdunitId)) {
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
            }
            String twoServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(twoServerRvAdunitId)) {
                // The divisor is 3.0 here instead of 2.0: adRevenue 0.006 passes 2.0 as the second
                // argument.
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0, mWAdConfig.adRevenue * 1000 / 3.0);
            }
        } else if (StringUtils.equals(abTestPlan, "bx6002other")
                || (StringUtils.equals(abTestPlan, "bx6003other") && mWAdConfig.adType == WAdConfig.AdType.interstitialAd)) {
            // Reached by bx6002other for any non-rewarded type and by bx6003other for
            // interstitials only. Both ids come from the interstitial list whatever the config's
            // type.
            String oneServerId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
            String twoServerId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
            // Because of the else-if, a unit equal to entry 0 gets only the non-One corridor.
            // Entry 1 gets factor 3.0, so adRevenue 0.001 gives 3.0.
            if (!TextUtils.isEmpty(oneServerId) && StringUtils.equals(unitId, oneServerId)) {
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
            } else if (!TextUtils.isEmpty(twoServerId) && StringUtils.equals(unitId, twoServerId)) {
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 3.0, 0);
            }
        } else if ((StringUtils.equals("bx6022other", abTestPlan) || StringUtils.equals("bx6023other", abTestPlan))
                && mWAdConfig.adType == WAdConfig.AdType.interstitialAd) {
            // The condition above takes bx6022other and bx6023other interstitials before the last
            // group can. Neither id is compared with the config's unit id; a non-empty entry is
            // enough for its setter to run.
            String CjUnitId0 = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
            String CjUnitId1 = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
            // Fetched once before both checks, since only the entry-0 corridor uses it.
            double minPrice = KatAdALMaxAdapter.getInterstitialMinPrice();
            if (!TextUtils.isEmpty(CjUnitId0)) {
                new StringBuilder().append("interstitialMinPrice:").append(minPrice).append(" ,当前价格:").append(mWAdConfig.adRevenue * 1000).append(" 当前unitId：").append(unitId);
                // The minimum price is used only when it is positive and below the scaled revenue.
                // With scaled revenue 2.0, a minPrice of 1.5 sets 4.5, while a minPrice of 0 or
                // 2.5 falls back to 2.0 × 2.0 = 4.0.
                if (minPrice > 0 && minPrice < mWAdConfig.adRevenue * 1000) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(minPrice * 3.0, 0);
                } else {
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
            if (!TextUtils.isEmpty(CjUnitId1)) {
                // Entry 1 always gets the doubled scaled revenue and ignores the minimum price.
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
            }
        } else if (StringUtils.equals("bx6022", abTestPlan) || StringUtils.equals("bx6022other", abTestPlan)
                || StringUtils.equals("bx6023", abTestPlan) || StringUtils.equals("bx6023other", abTestPlan)) {
            // Only rewarded configs act here. Interstitials under bx6022 or bx6023 and configs of
            // any other type pass with no change, and the two *other plans' interstitials were
            // already taken above.
            if (mWAdConfig.adType == WAdConfig.AdType.rewardAd) {
                String twoServerRvAdunitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                // The config's unit id must equal the second rewarded entry (index 1); the doubled
                // scaled revenue goes to the One setter.
                if (!TextUtils.isEmpty(twoServerRvAdunitId) && StringUtils.equals(unitId, twoServerRvAdunitId)) {
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(mWAdConfig.adRevenue * 1000 * 2.0, 0);
                }
            }
        }
    }
}
