/*
 * Maps an A/B test group string to price corridor values pushed into the KatAdALMaxAdapter
 * singleton, and to keyword entries appended to a caller-supplied list. Each corridor method
 * matches abTestValue against hard-coded group lists and branches on whether the WAdConfig is a
 * rewarded or interstitial ad. It then checks the matching DynamicAdunitIds permission flag and
 * compares adConfig.adUnitId with an entry picked by position from the server-provided
 * comma-separated unit id list. The matched position decides which adapter setter runs, and the
 * value passed is either a multiple of adConfig.adRevenue or the caller's preEcpm. All methods are
 * static and keep no state of their own: corridor values end up in the adapter and keywords in the
 * caller's list.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;

public class BusinessAlgorithm53 {
    /** 日志标签 */
    public static final String TAG = "BusinessAlgorithm53";

    /**
     * Sets a corridor from adConfig.adRevenue alone. Two group lists are checked: groups in the
     * first handle rewarded and interstitial ads, groups in the second only interstitials.
     * Position 0 gets adRevenue × 1000 × 2.0 and position 1 gets × 3.0, always with 0.0 as the
     * second argument. For example, adRevenue 0.004 gives 8.0 for position 0 and 12.0 for position
     * 1. An unlisted group, another ad type or a non-matching unit id leaves the adapter
     * unchanged.
     */
    public static void setCorridorForAlgorithm(WAdConfig adConfig,String abTestValue){
        String adUnitId = adConfig.adUnitId;
        if(StringUtils.equals(abTestValue,"bx5310useu") || StringUtils.equals(abTestValue,"bx5310other")
                || StringUtils.equals(abTestValue,"bx5311useu") || StringUtils.equals(abTestValue,"bx5311other")
                || StringUtils.equals(abTestValue,"bx5312useu") || StringUtils.equals(abTestValue,"bx5312other")
                || StringUtils.equals(abTestValue,"bx5313useu") || StringUtils.equals(abTestValue,"bx5313other")
                || StringUtils.equals(abTestValue,"bx5406other") || StringUtils.equals(abTestValue,"bx5407other")
                || StringUtils.equals(abTestValue,"bx5503") || StringUtils.equals(abTestValue,"bx5504")
                || StringUtils.equals(abTestValue,"bx6128other")
        ){
            // Rewarded ads use the video permission flag and the rewarded id list, interstitials
            // the interstitial flag and list; any other ad type falls through with no effect.
            if(adConfig.adType == WAdConfig.AdType.rewardAd){
                // When this flag is off, no id lookup happens and the call does nothing for
                // rewarded ads.
                if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                    // Here adunitTwo holds the entry at position 0 and adunitOne the entry at
                    // position 1 of the same comma-separated list.
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0);
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
                    // The isEmpty guard keeps an empty list entry from matching an ad config whose
                    // unit id is also empty. Because this is if/else-if, a unit id listed at both
                    // positions only receives the position-0 setter.
                    if(!TextUtils.isEmpty(adunitTwo) && StringUtils.equals(adUnitId,adunitTwo)){
                        // Example: adRevenue 0.0025 gives 0.0025 × 1000 × 2.0 = 5.0 as the first
                        // argument.
                        KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 * 2.0,0.0);
                    }else if(!TextUtils.isEmpty(adunitOne) && StringUtils.equals(adUnitId,adunitOne)){
                        // Position 1 uses the larger factor 3.0, so the same adRevenue 0.0025
                        // yields 7.5.
                        KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 * 3.0,0.0);
                    }
                }
            }else if(adConfig.adType == WAdConfig.AdType.interstitialAd){
                // Same gating as the rewarded branch, but driven by the interstitial flag and the
                // interstitial id list.
                if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()){
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",0);
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",1);
                    if(!TextUtils.isEmpty(adunitTwo) && StringUtils.equals(adUnitId,adunitTwo)){
                        KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 * 2.0,0.0);
                    }else if(!TextUtils.isEmpty(adunitOne) && StringUtils.equals(adUnitId,adunitOne)){
                        KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 * 3.0,0.0);
                    }
                }
            }
        }else if(StringUtils.equals(abTestValue,"bx5501other") || StringUtils.equals(abTestValue,"bx5502other")
                || StringUtils.equals(abTestValue,"bx5525other") || StringUtils.equals(abTestValue,"bx5506other")
                || StringUtils.equals(abTestValue,"bx5522other") || StringUtils.equals(abTestValue,"bx5701other")
                || StringUtils.equals(abTestValue,"bx5604other") || StringUtils.equals(abTestValue,"bx5903t3f4")
                || StringUtils.equals(abTestValue,"bx5622other") || StringUtils.equals(abTestValue,"bx5623other")
                || StringUtils.equals(abTestValue,"bx6001other") || StringUtils.equals(abTestValue,"bx6010other")
                || StringUtils.equals(abTestValue,"bx6005other") || StringUtils.equals(abTestValue,"bx6008other")
                || StringUtils.equals(abTestValue,"bx6024other") || StringUtils.equals(abTestValue,"bx6027other")
                || StringUtils.equals(abTestValue,"bx6132other") || StringUtils.equals(abTestValue,"bx6133other")
                || StringUtils.equals(abTestValue,"bx5933t3f4")
        ){
            // 这些分组只处理插屏
            if(adConfig.adType == WAdConfig.AdType.interstitialAd){
                // Identical to the interstitial branch of the first group list: factor 2.0 for
                // position 0, factor 3.0 for position 1, and nothing happens when the flag is off
                // or the unit id matches neither position.
                if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()){
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",0);
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",1);
                    if(!TextUtils.isEmpty(adunitTwo) && StringUtils.equals(adUnitId,adunitTwo)){
                        KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 * 2.0,0.0);
                    }else if(!TextUtils.isEmpty(adunitOne) && StringUtils.equals(adUnitId,adunitOne)){
                        KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 * 3.0,0.0);
                    }
                }
            }
        }
    }

    /**
     * Variant that prefers the caller's preEcpm over adRevenue. When preEcpm is zero or negative
     * the value falls back to adRevenue × 1000 × 2.0 for position 0 or × 3.0 for position 1, the
     * same formulas as setCorridorForAlgorithm. Nested exclusion lists then narrow, per ad type
     * and position, which groups actually reach each setter, so a group being in the outer list
     * does not mean every setter runs for it.
     */
    public static void setCorridorForAlgorithmPreEcpm(WAdConfig adConfig,String abTestValue,double preEcpm){
        String adUnitId = adConfig.adUnitId;
        if(StringUtils.equals(abTestValue,"bx5314useu") || StringUtils.equals(abTestValue,"bx5314other")
                || StringUtils.equals(abTestValue,"bx5315useu") || StringUtils.equals(abTestValue,"bx5315other")
                || StringUtils.equals(abTestValue,"bx5423useu") || StringUtils.equals(abTestValue,"bx5423other")
                || StringUtils.equals(abTestValue,"bx5505") || StringUtils.equals(abTestValue,"bx5701us")
                || StringUtils.equals(abTestValue,"bx5602us") || StringUtils.equals(abTestValue,"bx5602eu")
                || StringUtils.equals(abTestValue,"bx5602jkc") || StringUtils.equals(abTestValue,"bx5602other")
                || StringUtils.equals(abTestValue,"bx5603us") || StringUtils.equals(abTestValue,"bx5603eu")
                || StringUtils.equals(abTestValue,"bx5603jkc") || StringUtils.equals(abTestValue,"bx5603other")
                || StringUtils.equals(abTestValue,"bx5604us") || StringUtils.equals(abTestValue,"bx5622us")
                || StringUtils.equals(abTestValue,"bx5623us") || StringUtils.equals(abTestValue,"bx6010us")
                || StringUtils.equals(abTestValue,"bx6005us") || StringUtils.equals(abTestValue,"bx6008us")
                || StringUtils.equals(abTestValue,"bx6004us") || StringUtils.equals(abTestValue,"bx6004eu")
                || StringUtils.equals(abTestValue,"bx6004jkc") || StringUtils.equals(abTestValue,"bx6004other")
                || StringUtils.equals(abTestValue,"bx6024us") || StringUtils.equals(abTestValue,"bx6027us")
                || StringUtils.equals(abTestValue,"bx6101us") || StringUtils.equals(abTestValue,"bx5732us")
        ){
            if(adConfig.adType == WAdConfig.AdType.rewardAd){
                if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0);
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
                    if(!TextUtils.isEmpty(adunitTwo) && StringUtils.equals(adUnitId,adunitTwo)){
                        // Example: preEcpm 6.2 is used as is; preEcpm 0 with adRevenue 0.0015
                        // becomes 0.0015 × 1000 × 2.0 = 3.0. Every group in the outer list reaches
                        // this rewarded position-0 setter.
                        double price = preEcpm;
                        if(price <= 0){
                            price = adConfig.adRevenue * 1000 * 2.0;
                        }
                        KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(price,0.0);
                    }else if(!TextUtils.isEmpty(adunitOne) && StringUtils.equals(adUnitId,adunitOne)){
                        // This exclusion list covers every group in the outer list except
                        // bx5314useu and bx5314other, so only those two groups set the rewarded
                        // position-1 corridor.
                        if(!StringUtils.equals(abTestValue,"bx5315useu")
                                && !StringUtils.equals(abTestValue,"bx5315other")
                                && !StringUtils.equals(abTestValue,"bx5423useu")
                                && !StringUtils.equals(abTestValue,"bx5423other")
                                && !StringUtils.equals(abTestValue,"bx5505")
                                && !StringUtils.equals(abTestValue,"bx5701us")
                                && !StringUtils.equals(abTestValue,"bx5602us")
                                && !StringUtils.equals(abTestValue,"bx5602eu")
                                && !StringUtils.equals(abTestValue,"bx5602jkc")
                                && !StringUtils.equals(abTestValue,"bx5602other")
                                && !StringUtils.equals(abTestValue,"bx5603us")
                                && !StringUtils.equals(abTestValue,"bx5603eu")
                                && !StringUtils.equals(abTestValue,"bx5603jkc")
                                && !StringUtils.equals(abTestValue,"bx5603other")
                                && !StringUtils.equals(abTestValue,"bx5604us")
                                && !StringUtils.equals(abTestValue,"bx5622us")
                                && !StringUtils.equals(abTestValue,"bx5623us")
                                && !StringUtils.equals(abTestValue,"bx6010us")
                                && !StringUtils.equals(abTestValue,"bx6005us")
                                && !StringUtils.equals(abTestValue,"bx6008us")
                                && !StringUtils.equals(abTestValue,"bx6004us")
                                && !StringUtils.equals(abTestValue,"bx6004eu")
                                && !StringUtils.equals(abTestValue,"bx6004jkc")
                                && !StringUtils.equals(abTestValue,"bx6004other")
                                && !StringUtils.equals(abTestValue,"bx6024us")
                                && !StringUtils.equals(abTestValue,"bx6027us")
                                && !StringUtils.equals(abTestValue,"bx6101us")
                                && !StringUtils.equals(abTestValue,"bx5732us")
                                ){
                            double price = preEcpm;
                            if(price <= 0){
                                // Position-1 fallback uses factor 3.0, e.g. preEcpm 0 with
                                // adRevenue 0.0015 gives 4.5.
                                price = adConfig.adRevenue * 1000 * 3.0;
                            }
                            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(price,0.0);
                        }
                    }
                }
            }else if(adConfig.adType == WAdConfig.AdType.interstitialAd){
                // Both interstitial ids are looked up before the group exclusions below, so the
                // lookup happens even for groups that end up setting nothing.
                if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()){
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",0);
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",1);
                    // Interstitials skip the us, eu and jkc variants of bx5602, bx5603 and bx6004
                    // plus bx5732us entirely; the other variants of those groups continue.
                    if(!StringUtils.equals(abTestValue,"bx5602us")
                            && !StringUtils.equals(abTestValue,"bx5602eu")
                            && !StringUtils.equals(abTestValue,"bx5602jkc")
                            && !StringUtils.equals(abTestValue,"bx5603us")
                            && !StringUtils.equals(abTestValue,"bx5603eu")
                            && !StringUtils.equals(abTestValue,"bx5603jkc")
                            && !StringUtils.equals(abTestValue,"bx6004us")
                            && !StringUtils.equals(abTestValue,"bx6004eu")
                            && !StringUtils.equals(abTestValue,"bx6004jkc")
                            && !StringUtils.equals(abTestValue,"bx5732us")
                    ){
                        // No emptiness check is needed beyond this one: a unit id that matches
                        // position 0 never reaches the position-1 test, as in the methods above.
                        if(!TextUtils.isEmpty(adunitTwo) && StringUtils.equals(adUnitId,adunitTwo)){
                            double price = preEcpm;
                            if(price <= 0){
                                price = adConfig.adRevenue * 1000 * 2.0;
                            }
                            // After this second exclusion, only bx5314useu, bx5314other,
                            // bx5315useu, bx5315other, bx5423useu, bx5423other, bx5602other,
                            // bx5603other and bx6004other reach the interstitial position-0
                            // setter.
                            if(!StringUtils.equals(abTestValue,"bx5505")
                                    && !StringUtils.equals(abTestValue,"bx5701us")
                                    && !StringUtils.equals(abTestValue,"bx5604us")
                                    && !StringUtils.equals(abTestValue,"bx5622us")
                                    && !StringUtils.equals(abTestValue,"bx5623us")
                                    && !StringUtils.equals(abTestValue,"bx6010us")
                                    && !StringUtils.equals(abTestValue,"bx6005us")
                                    && !StringUtils.equals(abTestValue,"bx6008us")
                                    && !StringUtils.equals(abTestValue,"bx6024us")
                                    && !StringUtils.equals(abTestValue,"bx6027us")
                                    && !StringUtils.equals(abTestValue,"bx6101us")
                            ){
                                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(price,0.0);
                            }
                        }else if(!TextUtils.isEmpty(adunitOne) && StringUtils.equals(adUnitId,adunitOne)){
                            // Combined with the outer exclusion, only bx5314useu, bx5314other,
                            // bx5602other, bx5603other and bx6004other set the interstitial
                            // position-1 corridor.
                            if(!StringUtils.equals(abTestValue,"bx5315useu")
                                    && !StringUtils.equals(abTestValue,"bx5315other")
                                    && !StringUtils.equals(abTestValue,"bx5423useu")
                                    && !StringUtils.equals(abTestValue,"bx5423other")
                                    && !StringUtils.equals(abTestValue,"bx5505")
                                    && !StringUtils.equals(abTestValue,"bx5701us")
                                    && !StringUtils.equals(abTestValue,"bx5604us")
                                    && !StringUtils.equals(abTestValue,"bx5622us")
                                    && !StringUtils.equals(abTestValue,"bx5623us")
                                    && !StringUtils.equals(abTestValue,"bx6010us")
                                    && !StringUtils.equals(abTestValue,"bx5623us")
                                    && !StringUtils.equals(abTestValue,"bx6005us")
                                    && !StringUtils.equals(abTestValue,"bx6008us")
                                    && !StringUtils.equals(abTestValue,"bx6024us")
                                    && !StringUtils.equals(abTestValue,"bx6027us")
                                    && !StringUtils.equals(abTestValue,"bx6101us")
                                    ){
                                // Position-1 fallback: adRevenue × 1000 × 3.0 when preEcpm is zero
                                // or negative, e.g. adRevenue 0.002 gives 6.0.
                                double price = preEcpm;
                                if(price <= 0){
                                    price = adConfig.adRevenue * 1000 * 3.0;
                                }
                                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(price,0.0);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Appends one tier keyword for the stored country code: US gives 5310:1, JP, KR or CN give
     * 5310:2, the eight listed European codes give 5310:3, anything else gives 5310:4. Comparisons
     * ignore case, so a stored us also gives 5310:1. keyWords must be non-null, and each call
     * appends another entry even if the same keyword is already present.
     */
    public static void setKeyWordByCountryForBx5310Or5314(ArrayList<String> keyWords){
        String level = "5310:4";
        // equalsIgnoreCase is called on the literals, so a null or unlisted value matches nothing
        // and keeps the 5310:4 default set above.
        String countryCode = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if("US".equalsIgnoreCase(countryCode)){
            level = "5310:1";
        }else if("JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "CN".equalsIgnoreCase(countryCode)){
            level = "5310:2";
        }else if("DE".equalsIgnoreCase(countryCode) || "GB".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode) || "IT".equalsIgnoreCase(countryCode) || "ES".equalsIgnoreCase(countryCode) || "CH".equalsIgnoreCase(countryCode) || "SE".equalsIgnoreCase(countryCode) || "NL".equalsIgnoreCase(countryCode)){
            level = "5310:3";
        }
        keyWords.add(level);
    }

    /**
     * Same country tiers as setKeyWordByCountryForBx5310Or5314 but with the 5311 prefix; for
     * example a stored gb yields 5311:3 and an unlisted code yields 5311:4.
     */
    public static void setKeyWordForBx5311(ArrayList<String> keyWords){
        String level = "5311:4";
        String countryCode = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if("US".equalsIgnoreCase(countryCode)){
            level = "5311:1";
        }else if("JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "CN".equalsIgnoreCase(countryCode)){
            level = "5311:2";
        }else if("DE".equalsIgnoreCase(countryCode) || "GB".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode) || "IT".equalsIgnoreCase(countryCode) || "ES".equalsIgnoreCase(countryCode) || "CH".equalsIgnoreCase(countryCode) || "SE".equalsIgnoreCase(countryCode) || "NL".equalsIgnoreCase(countryCode)){
            level = "5311:3";
        }
        keyWords.add(level);
    }

    /**
     * Adds the fixed keyword 5312:1 whatever the country; nothing is read from storage, and
     * repeated calls add duplicates.
     */
    public static void setKeyWordForBx5312(ArrayList<String> keyWords){
        String level = "5312:1";
        keyWords.add(level);
    }

    /**
     * Adds the fixed keyword 5313:1 whatever the country, with the same append-per-call behaviour.
     */
    public static void setKeyWordForBx5313(ArrayList<String> keyWords){
        String level = "5313:1";
        keyWords.add(level);
    }


    //==================================Bidding===============================
    public static void setLowCorridorForAlgorithmPreEcpm6132(WAdConfig adConfig,String abTestValue,double preEcpm){
        // Handles only the bx6132 and bx6133 groups and passes preEcpm as the second setter
        // argument with 0.0 first, the reverse of the other corridor methods. bx6132 targets
        // position 2 and bx6133 position 1; interstitials accept only the us, eu and jkc variants,
        // rewarded ads also accept other.
        String adUnitId = adConfig.adUnitId;
        if(adConfig.adType == WAdConfig.AdType.interstitialAd){
            if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()){
                if(StringUtils.equals(abTestValue,"bx6132us")
                        || StringUtils.equals(abTestValue,"bx6132eu")
                        || StringUtils.equals(abTestValue,"bx6132jkc")){
                    // In this method adunitTwo holds position 2 of the interstitial list, the
                    // third entry, not position 0 as in the methods above.
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",2);
                    // preEcpm must be positive; there is no adRevenue fallback here, so preEcpm 0
                    // leaves the position-2 corridor unchanged.
                    if(StringUtils.equals(adUnitId,adunitTwo) && preEcpm > 0){
                        KatAdALMaxAdapter.getInstance().setInterstitialTwoPriceCorridors(0.0,preEcpm);
                    }
                }
                // A separate if rather than else-if; one abTestValue cannot equal a bx6132 and a
                // bx6133 value at once, so at most one of the two interstitial setters runs.
                if(StringUtils.equals(abTestValue,"bx6133us")
                        || StringUtils.equals(abTestValue,"bx6133eu")
                        || StringUtils.equals(abTestValue,"bx6133jkc")){
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",1);
                    if(StringUtils.equals(adUnitId,adunitOne) && preEcpm > 0){
                        // Reuses the same position-1 interstitial setter as the other methods, but
                        // with the arguments in the reverse order.
                        KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(0.0,preEcpm);
                    }
                }
            }
        }else if(adConfig.adType == WAdConfig.AdType.rewardAd){
            if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                if(StringUtils.equals(abTestValue,"bx6132us")
                        || StringUtils.equals(abTestValue,"bx6132eu")
                        || StringUtils.equals(abTestValue,"bx6132jkc")
                        || StringUtils.equals(abTestValue,"bx6132other")
                ){
                    // Rewarded position 2 is served by setRewardTwoPaPriceCorridors, which no
                    // other method in this class calls.
                    String adunitTwo = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",2);
                    if(StringUtils.equals(adUnitId,adunitTwo) && preEcpm > 0){
                        KatAdALMaxAdapter.getInstance().setRewardTwoPaPriceCorridors(0.0,preEcpm);
                    }
                }
                if(StringUtils.equals(abTestValue,"bx6133us")
                        || StringUtils.equals(abTestValue,"bx6133eu")
                        || StringUtils.equals(abTestValue,"bx6133jkc")
                        || StringUtils.equals(abTestValue,"bx6133other")
                ){
                    String adunitOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
                    // As for interstitials, a non-positive preEcpm skips this setter rather than
                    // falling back to adRevenue.
                    if(StringUtils.equals(adUnitId,adunitOne) && preEcpm > 0){
                        KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(0.0,preEcpm);
                    }
                }
                // Only for bx6132us and bx6133us, the rewarded position-0 unit also gets a
                // corridor in the first-argument form. This check runs independently of the
                // position-1 and position-2 checks above, so a unit id listed at two positions can
                // trigger two setters in one call.
                if((StringUtils.equals(abTestValue,"bx6132us") || StringUtils.equals(abTestValue,"bx6133us"))
                        && StringUtils.equals(KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0),adUnitId)){
                    // Falls back like setCorridorForAlgorithmPreEcpm: preEcpm 0 with adRevenue
                    // 0.003 gives 0.003 × 1000 × 2.0 = 6.0, while preEcpm 4.1 is passed unchanged.
                    double price = preEcpm;
                    if(price <= 0){
                        price = adConfig.adRevenue * 1000 * 2.0;
                    }
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(price,0.0);
                }
            }
        }
    }
}
