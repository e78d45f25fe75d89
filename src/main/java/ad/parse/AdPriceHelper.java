/*
 * Works out which price values to push into the object returned by
 * AdController.getSelectiveUnitIds() for one ad request. The choice depends on the A/B test key,
 * the ad type, and which slot of DynamicAdunitConfig's comma-separated id list the request's
 * bannerId matches. Reward requests read the RV list and interstitials read the interstitial list,
 * each behind its own allow flag. Slots 0 and 1 map to the factors 2 and 3, and slot 2 is used
 * only by applyBiddingPrice. The addPlacement methods are separate: each appends one "prefix:tier"
 * string to a caller's list.
 */
package ad.parse;

import android.text.TextUtils;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 广告请求时配置天花板、地板价格辅助类
 */
public class AdPriceHelper {

    /**
     * Sets fixed prices for the listed test keys and returns nothing. Any other key, or an ad type
     * other than reward or interstitial, leaves every price setter uncalled.
     */
    public static void applyDynamicPrice(AdSdkSettings adSdkSettings, String abTestKey) {
        String adUnitId = adSdkSettings.bannerId;
        AdSdkSettings.AdType adType = adSdkSettings.adType;
        // A key in this first list covers both reward and interstitial requests. The second list
        // below is checked only when this one fails, and it applies to interstitials only.
        boolean isDynamicBx5313 = StringUtils.isEqual(abTestKey, "bx5310useu") || StringUtils.isEqual(abTestKey, "bx5310other")
                || StringUtils.isEqual(abTestKey, "bx5311useu") || StringUtils.isEqual(abTestKey, "bx5311other")
                || StringUtils.isEqual(abTestKey, "bx5312useu") || StringUtils.isEqual(abTestKey, "bx5312other")
                || StringUtils.isEqual(abTestKey, "bx5313useu") || StringUtils.isEqual(abTestKey, "bx5313other")
                || StringUtils.isEqual(abTestKey, "bx5406other") || StringUtils.isEqual(abTestKey, "bx5407other")
                || StringUtils.isEqual(abTestKey, "bx5503") || StringUtils.isEqual(abTestKey, "bx5504")
                || StringUtils.isEqual(abTestKey, "bx6128other");
        if (isDynamicBx5313) {
            if (adType == AdSdkSettings.AdType.rewardAd) {
                // Without the video allow flag, reward requests get no price at all, even for a
                // listed key.
                if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                    // The slot is found by position in the server RV list. For example, with a
                    // list "a,b" and bannerId "b", the second branch runs. Both slots are read
                    // before any comparison.
                    String isDynamicBx5313RewardPriceTwo = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);   //2系列
                    String isDynamicBx5313RewardPriceThree = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);   //3系列
                    // The emptiness check means an absent slot never matches, even when bannerId
                    // is empty. Because of the else-if, an id listed in both slots is priced only
                    // as slot 0.
                    if (!TextUtils.isEmpty(isDynamicBx5313RewardPriceTwo) && StringUtils.isEqual(adUnitId, isDynamicBx5313RewardPriceTwo)) {
                        // The first argument is 1000 × ratio × 2 and the second is 0; with ratio 1
                        // this gives 2000.0. This file's own comments call the first argument the
                        // ceiling.
                        AdController.getSelectiveUnitIds().setPaPriceCorridors(1000 * adSdkSettings.ratio * 2d, 0d);//激励二系列
                    } else if (!TextUtils.isEmpty(isDynamicBx5313RewardPriceThree) && StringUtils.isEqual(adUnitId, isDynamicBx5313RewardPriceThree)) {
                        // Same formula with factor 3, so ratio 1 gives 3000.0, sent to the slot-1
                        // reward setter.
                        AdController.getSelectiveUnitIds().setOnePaPriceCorridors(1000 * adSdkSettings.ratio * 3d, 0d);//激励三系列
                    }
                } else {
                }
            } else if (adType == AdSdkSettings.AdType.interstitialAd) {
                // Interstitials use their own allow flag and id list but the same slot-to-factor
                // mapping as the reward branch.
                if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                    String isDynamicBx5313InsertPriceTwo = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);   //2系列
                    String isDynamicBx5313InsertPriceThree = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);   //3系列
                    if (!TextUtils.isEmpty(isDynamicBx5313InsertPriceTwo) && StringUtils.isEqual(adUnitId, isDynamicBx5313InsertPriceTwo)) {
                        AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(1000 * adSdkSettings.ratio * 2d, 0d);//插屏二系列
                    } else if (!TextUtils.isEmpty(isDynamicBx5313InsertPriceThree) && StringUtils.isEqual(adUnitId, isDynamicBx5313InsertPriceThree)) {
                        AdController.getSelectiveUnitIds().setOneInterstitialCorridors(1000 * adSdkSettings.ratio * 3d, 0d);//插屏三系列
                    }
                } else {

                }
            }
        } else {
            //这些实验只对插屏设置天花板
            boolean isDynamicBx5321 = StringUtils.isEqual(abTestKey, "bx5501other") || StringUtils.isEqual(abTestKey, "bx5502other") || StringUtils.isEqual(abTestKey, "bx5525other")
                    || StringUtils.isEqual(abTestKey, "bx5506other") || StringUtils.isEqual(abTestKey, "bx5522other") || StringUtils.isEqual(abTestKey, "bx5701other")
                    || StringUtils.isEqual(abTestKey, "bx5604other") || StringUtils.isEqual(abTestKey, "bx5903t3f4") || StringUtils.isEqual(abTestKey, "bx5622other")
                    || StringUtils.isEqual(abTestKey, "bx5623other") || StringUtils.isEqual(abTestKey, "bx6001other") || StringUtils.isEqual(abTestKey, "bx6010other")
                    || StringUtils.isEqual(abTestKey, "bx6005other") || StringUtils.isEqual(abTestKey, "bx6008other") || StringUtils.isEqual(abTestKey, "bx6024other")
                    || StringUtils.isEqual(abTestKey, "bx6027other") || StringUtils.isEqual(abTestKey, "bx6132other") || StringUtils.isEqual(abTestKey, "bx6133other")
                    || StringUtils.isEqual(abTestKey, "bx5933t3f4");
            // Both conditions must hold, so a reward request with one of these keys gets no price.
            if (isDynamicBx5321 && adType == AdSdkSettings.AdType.interstitialAd) {
                if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                    String isDynamicBx5321InsertPriceTwo = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);   //2系列
                    String isDynamicBx5321InsertPriceThree = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);   //3系列
                    // Slot matching, guards and prices are identical to the interstitial branch of
                    // the first list.
                    if (!TextUtils.isEmpty(isDynamicBx5321InsertPriceTwo) && StringUtils.isEqual(adUnitId, isDynamicBx5321InsertPriceTwo)) {
                        AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(1000 * adSdkSettings.ratio * 2d, 0d);//插屏二系列
                    } else if (!TextUtils.isEmpty(isDynamicBx5321InsertPriceThree) && StringUtils.isEqual(adUnitId, isDynamicBx5321InsertPriceThree)) {
                        AdController.getSelectiveUnitIds().setOneInterstitialCorridors(1000 * adSdkSettings.ratio * 3d, 0d);//插屏三系列
                    }
                } else {

                }
            }
        }
    }

    //使用预估接口返回的价格设置天花板，未返回价格时按比例计算
    public static void applyDynamicPriceWithEstimate(AdSdkSettings adSdkSettings, String abTestKey, double predictPrice) {
        // Prices come from predictPrice here instead of being fixed. Reassigning that parameter
        // below changes only the local copy, never the caller's value. Each branch then filters
        // further by key, so many keys in this list set only some slots.
        String adUnitId = adSdkSettings.bannerId;
        AdSdkSettings.AdType adType = adSdkSettings.adType;
        // Only keys in this list do anything in this method. Every narrower key list inside the
        // branches below is a subset of it.
        boolean isDynamicBx5313 = StringUtils.isEqual(abTestKey, "bx5314useu") || StringUtils.isEqual(abTestKey, "bx5314other")
                || StringUtils.isEqual(abTestKey, "bx5315useu") || StringUtils.isEqual(abTestKey, "bx5315other")
                || StringUtils.isEqual(abTestKey, "bx5423useu") || StringUtils.isEqual(abTestKey, "bx5423other") || StringUtils.isEqual(abTestKey, "bx5505")
                || StringUtils.isEqual(abTestKey, "bx5701us") || StringUtils.isEqual(abTestKey, "bx5602us")
                || StringUtils.isEqual(abTestKey, "bx5602eu")
                || StringUtils.isEqual(abTestKey, "bx5602jkc") || StringUtils.isEqual(abTestKey, "bx5602other") || StringUtils.isEqual(abTestKey, "bx5603us")
                || StringUtils.isEqual(abTestKey, "bx5603eu") || StringUtils.isEqual(abTestKey, "bx5603jkc")
                || StringUtils.isEqual(abTestKey, "bx5603other") || StringUtils.isEqual(abTestKey, "bx5604us") || StringUtils.isEqual(abTestKey, "bx5622us")
                || StringUtils.isEqual(abTestKey, "bx5623us")
                || StringUtils.isEqual(abTestKey, "bx6010us") || StringUtils.isEqual(abTestKey, "bx6005us") || StringUtils.isEqual(abTestKey, "bx6008us")
                || StringUtils.isEqual(abTestKey, "bx6004us") || StringUtils.isEqual(abTestKey, "bx6004eu") || StringUtils.isEqual(abTestKey, "bx6004jkc")
                || StringUtils.isEqual(abTestKey, "bx6004other") || StringUtils.isEqual(abTestKey, "bx6024us") || StringUtils.isEqual(abTestKey, "bx6027us")
                || StringUtils.isEqual(abTestKey, "bx6101us") || StringUtils.isEqual(abTestKey, "bx5732us");
        if (isDynamicBx5313) {
            if (adType == AdSdkSettings.AdType.rewardAd) {
                if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                    String isDynamicBx5313RewardPriceTwo = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);   //2系列
                    String isDynamicBx5313RewardPriceThree = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);   //3系列
                    if (!TextUtils.isEmpty(isDynamicBx5313RewardPriceTwo) && StringUtils.isEqual(adUnitId, isDynamicBx5313RewardPriceTwo)) {
                        // A non-positive estimate, including 0, falls back to the fixed slot-0
                        // price (ratio 1 gives 2000.0). A positive estimate is used as is.
                        if (predictPrice <= 0) {
                            predictPrice = 1000 * adSdkSettings.ratio * 2d;
                        }
                        // Every key in the outer list reaches this call when bannerId matches slot
                        // 0 of the RV list.
                        AdController.getSelectiveUnitIds().setPaPriceCorridors(predictPrice, 0d);//激励二系列
                    } else if (!TextUtils.isEmpty(isDynamicBx5313RewardPriceThree) && StringUtils.isEqual(adUnitId, isDynamicBx5313RewardPriceThree)
                            && !StringUtils.isEqual(abTestKey, "bx5315useu") && !StringUtils.isEqual(abTestKey, "bx5315other")
                            && !StringUtils.isEqual(abTestKey, "bx5423useu") && !StringUtils.isEqual(abTestKey, "bx5423other") && !StringUtils.isEqual(abTestKey, "bx5505")
                            && !StringUtils.isEqual(abTestKey, "bx5701us") && !StringUtils.isEqual(abTestKey, "bx5602us") && !StringUtils.isEqual(abTestKey, "bx5602eu")
                            && !StringUtils.isEqual(abTestKey, "bx5602jkc") && !StringUtils.isEqual(abTestKey, "bx5602other") && !StringUtils.isEqual(abTestKey, "bx5603us")
                            && !StringUtils.isEqual(abTestKey, "bx5603eu") && !StringUtils.isEqual(abTestKey, "bx5603jkc") && !StringUtils.isEqual(abTestKey, "bx5603other")
                            && !StringUtils.isEqual(abTestKey, "bx5604us") && !StringUtils.isEqual(abTestKey, "bx5622us") && !StringUtils.isEqual(abTestKey, "bx5623us")
                            && !StringUtils.isEqual(abTestKey, "bx6010us") && !StringUtils.isEqual(abTestKey, "bx6005us") && !StringUtils.isEqual(abTestKey, "bx6008us")
                            && !StringUtils.isEqual(abTestKey, "bx6004us") && !StringUtils.isEqual(abTestKey, "bx6004eu") && !StringUtils.isEqual(abTestKey, "bx6004jkc")
                            && !StringUtils.isEqual(abTestKey, "bx6004other") && !StringUtils.isEqual(abTestKey, "bx6024us") && !StringUtils.isEqual(abTestKey, "bx6027us")
                            && !StringUtils.isEqual(abTestKey, "bx6101us") && !StringUtils.isEqual(abTestKey, "bx5732us")) {
                        // Only bx5314useu and bx5314other get past the long exclusion list above.
                        // For any other key, a slot-1 reward match sets nothing; for those two, a
                        // non-positive estimate falls back to factor 3 (ratio 1 gives 3000.0).
                        if (predictPrice <= 0) {
                            predictPrice = 1000 * adSdkSettings.ratio * 3d;
                        }
                        AdController.getSelectiveUnitIds().setOnePaPriceCorridors(predictPrice, 0d);//激励三系列
                    }
                }
            } else if (adType == AdSdkSettings.AdType.interstitialAd) {
                // Interstitial handling has three filters: an early return for some keys, then
                // separate exclusion lists for slot 0 and slot 1.
                if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                    String isDynamicBx5313InsertPriceTwo = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);   //2系列
                    String isDynamicBx5313InsertPriceThree = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);   //3系列
                    // Keys listed here set no interstitial price at all. The return happens after
                    // both slots are read but before any comparison.
                    if (StringUtils.isEqual(abTestKey, "bx5602us") || StringUtils.isEqual(abTestKey, "bx5602eu") || StringUtils.isEqual(abTestKey, "bx5602jkc")
                            || StringUtils.isEqual(abTestKey, "bx5603us") || StringUtils.isEqual(abTestKey, "bx5603eu") || StringUtils.isEqual(abTestKey, "bx5603jkc")
                            || StringUtils.isEqual(abTestKey, "bx6004us") || StringUtils.isEqual(abTestKey, "bx6004eu") || StringUtils.isEqual(abTestKey, "bx6004jkc")
                            || StringUtils.isEqual(abTestKey, "bx5732us")) {
                        return;
                    }
                    // When bannerId matches slot 0, slot 1 is never considered, even if the key is
                    // then blocked from the slot-0 setter.
                    if (!TextUtils.isEmpty(isDynamicBx5313InsertPriceTwo) && StringUtils.isEqual(adUnitId, isDynamicBx5313InsertPriceTwo)) {
                        if (predictPrice <= 0) {
                            predictPrice = 1000 * adSdkSettings.ratio * 2d;
                        }
                        // After the early return and this exclusion, the slot-0 interstitial price
                        // is set only for bx5314useu, bx5314other, bx5315useu, bx5315other,
                        // bx5423useu, bx5423other, bx5602other, bx5603other and bx6004other.
                        if (!StringUtils.isEqual(abTestKey, "bx5505") && !StringUtils.isEqual(abTestKey, "bx5701us") && !StringUtils.isEqual(abTestKey, "bx5604us")
                                && !StringUtils.isEqual(abTestKey, "bx5622us") && !StringUtils.isEqual(abTestKey, "bx5623us") && !StringUtils.isEqual(abTestKey, "bx6010us")
                                && !StringUtils.isEqual(abTestKey, "bx6005us") && !StringUtils.isEqual(abTestKey, "bx6008us")
                                && !StringUtils.isEqual(abTestKey, "bx6024us") && !StringUtils.isEqual(abTestKey, "bx6027us") && !StringUtils.isEqual(abTestKey, "bx6101us")) {
                            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(predictPrice, 0d);//插屏二系列
                        }

                    } else if (!TextUtils.isEmpty(isDynamicBx5313InsertPriceThree) && StringUtils.isEqual(adUnitId, isDynamicBx5313InsertPriceThree)) {
                        // The factor-3 fallback is computed even for keys that the check below
                        // then blocks; ratio 1 gives 3000.0.
                        if (predictPrice <= 0) {
                            predictPrice = 1000 * adSdkSettings.ratio * 3d;
                        }
                        // Only bx5314useu, bx5314other, bx5602other, bx5603other and bx6004other
                        // pass both this check and the earlier return.
                        if (!StringUtils.isEqual(abTestKey, "bx5315useu")
                                && !StringUtils.isEqual(abTestKey, "bx5315other") && !StringUtils.isEqual(abTestKey, "bx5423useu") && !StringUtils.isEqual(abTestKey, "bx5423other") && !StringUtils.isEqual(abTestKey, "bx5505") &&
                                !StringUtils.isEqual(abTestKey, "bx5701us") && !StringUtils.isEqual(abTestKey, "bx5604us")
                                && !StringUtils.isEqual(abTestKey, "bx5622us") && !StringUtils.isEqual(abTestKey, "bx5623us") && !StringUtils.isEqual(abTestKey, "bx6010us")
                                && !StringUtils.isEqual(abTestKey, "bx5623us") && !StringUtils.isEqual(abTestKey, "bx6005us") && !StringUtils.isEqual(abTestKey, "bx6008us")
                                && !StringUtils.isEqual(abTestKey, "bx6024us") && !StringUtils.isEqual(abTestKey, "bx6027us") && !StringUtils.isEqual(abTestKey, "bx6101us")) {
                            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(predictPrice, 0d);//插屏三系列
                        }

                    }
                } else {

                }
            }
        }
    }

    //按国家分组选择价格档位
    public static void addPlacement5310(ArrayList<String> placements) {
        // The comparisons below use equalsIgnoreCase, so "gb" lands in the same tier as "GB".
        String countryCode = ConfigManager.getInstance().getString2("hs_country_code_value", "n2");
        String placement;
        if ("US".equalsIgnoreCase(countryCode)) {
            placement = "5310:1";
        } else if ("JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "CN".equalsIgnoreCase(countryCode)) {
            placement = "5310:2";
        } else if ("DE".equalsIgnoreCase(countryCode) || "GB".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode) ||
                "IT".equalsIgnoreCase(countryCode) || "ES".equalsIgnoreCase(countryCode) || "CH".equalsIgnoreCase(countryCode) ||
                "SE".equalsIgnoreCase(countryCode) || "NL".equalsIgnoreCase(countryCode)) {
            placement = "5310:3";
        } else {
            // Tier 4 is the catch-all. It covers any unlisted code, the "n2" value, and a null
            // result, because equalsIgnoreCase returns false for null.
            placement = "5310:4";
        }
        // Each call appends exactly one entry without checking for duplicates, so calling twice
        // adds the tier twice.
        placements.add(placement);
    }

    //按国家分组选择价格档位
    public static void addPlacement5311(ArrayList<String> placements) {
        // Same country grouping as addPlacement5310 with a different prefix. Editing one grouping
        // does not change the other.
        String countryCode = ConfigManager.getInstance().getString2("hs_country_code_value", "n2");
        String placement;
        if ("US".equalsIgnoreCase(countryCode)) {
            placement = "5311:1";
        } else if ("JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "CN".equalsIgnoreCase(countryCode)) {
            placement = "5311:2";
        } else if ("DE".equalsIgnoreCase(countryCode) || "GB".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode) ||
                "IT".equalsIgnoreCase(countryCode) || "ES".equalsIgnoreCase(countryCode) || "CH".equalsIgnoreCase(countryCode) ||
                "SE".equalsIgnoreCase(countryCode) || "NL".equalsIgnoreCase(countryCode)) {
            placement = "5311:3";
        } else {
            placement = "5311:4";
        }
        placements.add(placement);
    }

    /**
     * Appends a fixed tier-1 entry with no country lookup; duplicates are not checked.
     */
    public static void addPlacement5312(ArrayList<String> placements) {
        String placement = "5312:1";
        placements.add(placement);
    }

    /**
     * Same fixed single entry as addPlacement5312, with the 5313 prefix.
     */
    public static void addPlacement5313(ArrayList<String> placements) {
        String placement = "5313:1";
        placements.add(placement);
    }

    /**
     * Handles the 6132 and 6133 key families through slots 2 and 1 of the id lists, plus slot 0 of
     * the RV list for two US keys. In the bidding calls the estimate is the second argument with 0
     * first, the position the log text here calls the floor. A non-positive estimate skips those
     * calls instead of falling back.
     */
    public static void applyBiddingPrice(AdSdkSettings adSdkSettings, String abTestKey, double predictPrice) {
        String adUnitId = adSdkSettings.bannerId;
        AdSdkSettings.AdType adType = adSdkSettings.adType;
        if (adType == AdSdkSettings.AdType.interstitialAd) {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                // Only the us, eu and jkc variants are handled for interstitials. bx6132other and
                // bx6133other appear instead in applyDynamicPrice's interstitial-only list.
                if (StringUtils.isEqual(abTestKey, "bx6132us") || StringUtils.isEqual(abTestKey, "bx6132eu") || StringUtils.isEqual(abTestKey, "bx6132jkc")) {
                    String isBxBidding6132 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
                    if (StringUtils.isEqual(adUnitId, isBxBidding6132) && predictPrice > 0) {
                        AdController.getSelectiveUnitIds().setTwoInterstitialCorridors(0d, predictPrice);
                    }
                }

                // This check is separate from the one above, not an else. The two key sets do not
                // overlap, so at most one interstitial setter runs.
                if (StringUtils.isEqual(abTestKey, "bx6133us") || StringUtils.isEqual(abTestKey, "bx6133eu") || StringUtils.isEqual(abTestKey, "bx6133jkc")) {
                    String isBxBidding6133 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                    if (StringUtils.isEqual(adUnitId, isBxBidding6133) && predictPrice > 0) {
                        AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0d, predictPrice);
                    }
                }
            }
        } else if (adType == AdSdkSettings.AdType.rewardAd) {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                // Unlike the interstitial branch, reward requests also accept the other variant of
                // each family.
                if (StringUtils.isEqual(abTestKey, "bx6132us") || StringUtils.isEqual(abTestKey, "bx6132eu") || StringUtils.isEqual(abTestKey, "bx6132jkc")
                        || StringUtils.isEqual(abTestKey, "bx6132other")) {
                    String isBxBidding6132 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                    if (StringUtils.isEqual(adUnitId, isBxBidding6132) && predictPrice > 0) {
                        new StringBuilder().append("激励(two)设置Bidding地板价格根据预估接口返回:").append(isBxBidding6132)
                                .append(" ,abtest:").append(abTestKey).append(",price: ").append(predictPrice);
                        AdController.getSelectiveUnitIds().setTwoPaPriceCorridors(0d, predictPrice);
                    }
                }
                if (StringUtils.isEqual(abTestKey, "bx6133us") || StringUtils.isEqual(abTestKey, "bx6133eu") || StringUtils.isEqual(abTestKey, "bx6133jkc")
                        || StringUtils.isEqual(abTestKey, "bx6133other")) {
                    String isBxBidding6133 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                    if (StringUtils.isEqual(adUnitId, isBxBidding6133) && predictPrice > 0) {
                        new StringBuilder().append("激励(one)设置Bidding地板价格根据预估接口返回:").append(isBxBidding6133)
                                .append(" ,abtest:").append(abTestKey).append(",price: ").append(predictPrice);
                        AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0d, predictPrice);
                    }
                }

                // Runs in addition to the slot-2 and slot-1 checks, only for bx6132us and
                // bx6133us, and it does not require a positive estimate.
                if (StringUtils.isEqual(abTestKey, "bx6132us") || StringUtils.isEqual(abTestKey, "bx6133us")) {
                    String isDynamicBx6132RewardPriceZero = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                    if (StringUtils.isEqual(isDynamicBx6132RewardPriceZero, adUnitId)) {
                        // Falls back to 1000 × ratio × 2, as applyDynamicPriceWithEstimate does.
                        // The price goes in the first argument here, the reverse of the bidding
                        // calls above.
                        if (predictPrice <= 0) {
                            predictPrice = 1000 * adSdkSettings.ratio * 2d;
                        }
                        new StringBuilder().append("激励设置天花板价格根据预估接口返回（对应系数2.0）").append(adUnitId)
                                .append(" ,abtest:").append(abTestKey).append(",price: ").append(predictPrice);
                        AdController.getSelectiveUnitIds().setPaPriceCorridors(predictPrice, 0d);//激励二系列
                    }
                }

            }
        }
    }

}
