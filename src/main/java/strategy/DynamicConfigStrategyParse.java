/*
 * Turns a remote JSON ad configuration into a set of class-wide on/off switches that other code
 * reads. parseDynamicConfig looks for up to three nested sections, interstitial, rewarded video
 * and banner, and hands each one present to parseAll. parseAll runs one small parser per switch
 * and then gives the same section to the base DynamicConfigParser. Every switch parser follows one
 * pattern: skip when its key is absent, otherwise set its field to true only when the value equals
 * the text "1", then pass the outcome and key to recordEnabledFeature. The switches are static, so
 * every section writes to the same fields.
 */
package strategy;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ad.state.DynamicConfigParser;

/**
 * 动态配置参数解析
 */
public class DynamicConfigStrategyParse extends DynamicConfigParser {
    /**
     * All switches start false and change only when a parsed section carries their key. A missing
     * key keeps the value from an earlier section or an earlier call, so nothing here is reset
     * between configurations.
     */
    public static boolean isAddAdLoad = false; // 是否增加广告加载
    public static boolean isInstallsTimesDayZero = false; // 是否设置第0天的installsTimes
    public static boolean isInstallsTimes72Hours = false; // 是否设置72小时的installsTimes
    public static boolean isLoadMoreTwoReward = false; // 是否激励视频加载两次
    public static boolean isLoadMoreTwoInter = false; // 是否插屏加载两次
    public static boolean isLoadBidder2 = false; // 是否加载Bidder
    public static boolean isPreLoadOnTime = false; // 是否按时预加载
    public static boolean isDefaultBannerKeywords = false; // 是否设置默认banner keywords
    public static boolean isDisableSequentialCache = false; // 是否禁用广告顺序缓存
    public static boolean isDisableSequentialCacheAll = false; // 是否禁用全部广告顺序缓存
    public static boolean isLoadTwoInterAndBidOnce = false; // 开插屏加载为两个插屏并仅请求bid 1次
    public static boolean isLoadTwoInterAtSameTime = false; // 开插屏两次加载同时进行
    public static boolean isSetEcpmT1 = false; // 是否设置ecpm t1
    public static boolean isImproveCorridor = false; // 是否改善价格走廊
    public static boolean isInitAdunitWithin7DaysAnd7DaysLater = false; // 是否初始化7天内及7天后的广告单元
    public static boolean isPriceCorridorsByServer = false; // 是否根据Server控制价格走廊
    public static boolean isPriceCorridorsByVideoServer = false; // 视频是否根据Server控制价格走廊
    public static boolean isPriceCorridorsBx46 = false; // 是否设置价格走廊为bx46
    public static boolean isPriceCorridorsBx46InterstitialServer = false; // 是否设置bx46插屏价格走廊，走 Server 策略
    public static boolean isPriceCorridorsBx46InterstitialServerVariant = false; // 是否设置bx46插屏价格走廊，走 Server 策略（9086d2987c5e20ff 和 318751cf4db840b4）
    public static boolean isPriceCorridorsBx46RvCoefficient = false; // 是否设置bx46激励价格走廊并计算系数
    public static boolean isPriceCorridorsBx46RvCoefficientVariant = false; // 是否设置bx46激励价格走廊并计算系数（746e039761520586 和 41b02a5baac82d68）
    public static boolean isPriceCorridorsBx4806 = false; // 是否设置价格走廊为bx4806
    public static boolean isPriceCorridorsBx4804Other = false; // 是否设置价格走廊为bx4804other
    public static boolean isPriceCorridorsBx4804T1 = false; // 是否设置价格走廊为bx4804t1
    public static boolean isPriceCorridorsBx4809 = false; // 是否设置价格走廊为bx4809
    public static boolean isPriceCorridorsBx4809InterstitialRvCoefficient = false; // 是否设置bx4809插屏和激励价格走廊并计算系数
    public static boolean isPriceCorridors = false; // 是否设置价格走廊
    public static boolean isRefuseSetKeyword = false; // 是否拒绝设置keyword
    public static boolean isBannerCorridor = false; // 是否设置banner价格走廊
    public static boolean isBiddingBanner = false; // 是否对Banner进行bidding
    public static boolean isPriceCorridorsBx46InterstitialRvDays = false; // 是否设置bx46插屏和激励价格走廊，根据天数控制
    public static boolean isPriceCorridorsBx46InterstitialRvCoefficient = false; // 是否设置bx46插屏和激励价格走廊并计算系数
    public static boolean isDontSetInstallsTimesKeywords = false; // 是否不设置keywords的installsTimes关键字
    public static boolean isDisableAutoRetry = false; // 是否禁用autoretry重试功能

    /**
     * 解析广告动态配置
     */
    public static void parseDynamicConfig(JSONObject jsonInfo) {
        // One try block covers all three sections, so an exception in any of them, including one
        // thrown out of parseAll, stops the sections that follow. A null argument fails on the
        // first has() call, which this catch absorbs, so nothing is parsed.
        try {
            // Sections run in the fixed order interstitial, rewarded video, banner, and a key
            // found in several sections ends with the value from the last one. Example:
            // is_load_bidder "1" under dynamic_intersititial and "0" under dynamic_banner leaves
            // isLoadBidder2 false.
            if (jsonInfo.has("dynamic_intersititial")) {
                // getJSONObject throws when the key holds something other than an object, such as
                // a string; the catch then skips this section and every later one.
                JSONObject dynamicIntersititial = jsonInfo.getJSONObject("dynamic_intersititial");
                parseAll(dynamicIntersititial);
            }
            if (jsonInfo.has("dynamic_rv")) {
                JSONObject dynamicRV = jsonInfo.getJSONObject("dynamic_rv");
                parseAll(dynamicRV);
            }
            // Banner keys land in the same shared fields as the other sections, not in banner-only
            // copies.
            if (jsonInfo.has("dynamic_banner")) {
                JSONObject dynamicBanner = jsonInfo.getJSONObject("dynamic_banner");
                parseAll(dynamicBanner);
            }
        } catch (Exception e) {
        }
    }

    public static void logConfigState() {
        // 拼接当前配置状态，结果未被使用
        StringBuilder sb = new StringBuilder();
        sb.append("DynamicConfigStrategyParse{");
        // Labels in this text differ from the field names, for example isPreLoadOnTime appears as
        // isAllowLoadPreOnTime, so search by field rather than by label.
        sb.append("isAllowLoadPreOnTime=");
        sb.append(isPreLoadOnTime);
        sb.append(", isAllowInitAdunitWithin7DaysAnd7DaysLater=");
        sb.append(isInitAdunitWithin7DaysAnd7DaysLater);
        sb.append(", isAllowSetPriceCorridorsByBx46=");
        sb.append(isPriceCorridorsBx46);
        sb.append(", isAllowSetPriceCorridorsByBx4806=");
        sb.append(isPriceCorridorsBx4806);
        sb.append(", isAllowSetPriceCorridorsByBx4804other=");
        sb.append(isPriceCorridorsBx4804Other);
        sb.append(", isAllowSetPriceCorridorsByBx4804t1=");
        sb.append(isPriceCorridorsBx4804T1);
        sb.append(", isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient=");
        sb.append(isPriceCorridorsBx46InterstitialRvCoefficient);
        sb.append(", isAllowSetPriceCorridors=");
        sb.append(isPriceCorridors);
        sb.append(", isAllowRefuseSetKeyWord=");
        sb.append(isRefuseSetKeyword);
        sb.append(", isSetBannerCorridor=");
        sb.append(isBannerCorridor);
        sb.append(", isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays=");
        sb.append(isPriceCorridorsBx46InterstitialRvDays);
        sb.append(", isAllowBiddingBanner=");
        sb.append(isBiddingBanner);
        sb.append(", isAllowSetPriceCorridorsByBx46RvByCoefficient=");
        sb.append(isPriceCorridorsBx46RvCoefficient);
        sb.append(", isAllowSetPriceCorridorsByBx46InterstitialByServer=");
        sb.append(isPriceCorridorsBx46InterstitialServer);
        sb.append(", isAllowSetPriceCorridorsByServer=");
        sb.append(isPriceCorridorsByServer);
        sb.append(", isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68=");
        sb.append(isPriceCorridorsBx46RvCoefficientVariant);
        sb.append(", isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4=");
        sb.append(isPriceCorridorsBx46InterstitialServerVariant);
        sb.append(", isAllowSetPriceCorridorsByBx48VideoServer=");
        sb.append(isPriceCorridorsByVideoServer);
        sb.append(", isAllowSetPriceCorridorsByBx4809=");
        sb.append(isPriceCorridorsBx4809);
        sb.append(", isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient=");
        sb.append(isPriceCorridorsBx4809InterstitialRvCoefficient);
        sb.append(", isAllowAddAdLoad=");
        sb.append(isAddAdLoad);
        sb.append(", isAlowDefalutBannerKeywords=");
        sb.append(isDefaultBannerKeywords);
        sb.append(", isAllowDisableSequentialCache=");
        sb.append(isDisableSequentialCache);
        sb.append(", isAllowDisableSequentialCacheAll=");
        sb.append(isDisableSequentialCacheAll);
        sb.append(", isLoadTwoInterAndBidOnce=");
        sb.append(isLoadTwoInterAndBidOnce);
        sb.append(", isLoadTwoInterAtSameTime=");
        sb.append(isLoadTwoInterAtSameTime);
        sb.append(", isAllowSetEcpmT1=");
        sb.append(isSetEcpmT1);
        sb.append(", isAllowLoadBidder=");
        sb.append(isLoadBidder2);
        sb.append(", isAllowLoadMoreTwoReward=");
        sb.append(isLoadMoreTwoReward);
        sb.append(", isImproveCorridor=");
        sb.append(isImproveCorridor);
        sb.append(", isAllowLoadMoreTwoInter=");
        sb.append(isLoadMoreTwoInter);
        sb.append(", isAllowInstallsTimes72Hours=");
        sb.append(isInstallsTimes72Hours);
        sb.append(", isAllowInstallsTimesDayZero=");
        sb.append(isInstallsTimesDayZero);
        sb.append(", isAllowDisableAutoRetry=");
        sb.append(isDisableAutoRetry);
        sb.append(", isAllowDontSetInstallsTimesKeyWords=");
        sb.append(isDontSetInstallsTimesKeywords);
        sb.append('}');
        // Both methods are static, so this one hides the base class's logConfigState rather than
        // overriding it; naming the base class reaches its version instead of calling this one
        // again.
        DynamicConfigParser.logConfigState();
    }

    /**
     * 设置banner是否走价格走廊
     */
    private static void parseBannerCorridor(JSONObject jsonInfo) {
        try {
            // A missing key returns before any write, so the earlier value of isBannerCorridor
            // survives.
            if (!jsonInfo.has("is_set_banner_corridor")) {
                return;
            }

            // The switch turns on only when the value compares equal to the text "1"; any other
            // value present under the key turns it off.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_banner_corridor"));
            isBannerCorridor = isOpen;
            // recordEnabledFeature gets the result whether it is true or false, labelled with the
            // raw key.
            recordEnabledFeature(isOpen, "is_set_banner_corridor");

        } catch (JSONException e) {
        }
    }

    /**
     * 解析动态参数
     */
    private static void parseAll(JSONObject jsonInfo) {
        // Parsers that catch only JSONException let other exceptions leave parseAll and end the
        // whole parseDynamicConfig call, while those catching Exception keep the list going.
        parseDisableAutoRetry(jsonInfo);
        parseDontSetInstallsTimesKeywords(jsonInfo);
        parseInstallsTimesDayZero(jsonInfo);
        parseInstallsTimes72Hours(jsonInfo);
        parseLoadMoreTwoReward(jsonInfo);
        parseImproveCorridor(jsonInfo);
        parseLoadMoreTwoInter(jsonInfo);
        parseLoadBidder(jsonInfo);
        parseDefaultBannerKeywords(jsonInfo);
        parseDisableSequentialCache(jsonInfo);
        parseDisableSequentialCacheAll(jsonInfo);
        parseLoadTwoInterAndBidOnce(jsonInfo);
        parseLoadTwoInterAtSameTime(jsonInfo);
        parseEcpmT1(jsonInfo);
        parsePreLoadOnTime(jsonInfo);
        parseInitAdunitWithin7DaysAnd7DaysLater(jsonInfo);
        // Each parser reads its own key and writes its own field, so their order among themselves
        // does not change any switch.
        parsePriceCorridorsBx46(jsonInfo);
        parsePriceCorridorsBx4806(jsonInfo);
        parsePriceCorridorsBx4804T1(jsonInfo);
        parsePriceCorridorsBx4804Other(jsonInfo);
        parsePriceCorridorsBx46InterstitialRvCoefficient(jsonInfo);
        parsePriceCorridors(jsonInfo);
        parseRefuseSetKeyword(jsonInfo);
        parseBannerCorridor(jsonInfo);
        parsePriceCorridorsBx46InterstitialRvDays(jsonInfo);
        parseBiddingBanner(jsonInfo);
        parsePriceCorridorsBx46RvCoefficient(jsonInfo);
        parsePriceCorridorsBx46InterstitialServer(jsonInfo);
        parsePriceCorridorsByServer(jsonInfo);
        parseAddAdLoad(jsonInfo);
        parsePriceCorridorsBx46InterstitialServerVariant(jsonInfo);
        parsePriceCorridorsBx46RvCoefficientVariant(jsonInfo);
        parsePriceCorridorsByVideoServer(jsonInfo);
        parsePriceCorridorsBx4809(jsonInfo);
        parsePriceCorridorsBx4809InterstitialRvCoefficient(jsonInfo);

        // The base class parses the same section after these switches are set; an exception
        // escaping any parser above skips this call too.
        DynamicConfigParser.parseDynamicConfig(jsonInfo);
    }

    /**
     * Reads is_set_add_ad_load into isAddAdLoad; an absent key leaves the field as it was, and
     * only JSONException is caught.
     */
    private static void parseAddAdLoad(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_add_ad_load")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_add_ad_load"));
            isAddAdLoad = isOpen;
            recordEnabledFeature(isOpen, "is_set_add_ad_load");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置banner是否走 bidding
     */
    private static void parseBiddingBanner(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_bidding_banner")) {
                return;
            }

            // Although described for banners, this key is read from every section passed in, so an
            // interstitial or rewarded section can also switch isBiddingBanner.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_bidding_banner"));
            isBiddingBanner = isOpen;
            recordEnabledFeature(isOpen, "is_set_bidding_banner");

        } catch (JSONException e) {
        }
    }

    /**
     * 解析是否设置默认banner的keywords
     */
    private static void parseDefaultBannerKeywords(JSONObject jsonInfo) {
        // This try catches every Exception, so even a runtime error from recordEnabledFeature
        // stays here and parseAll continues with the next parser.
        try {
            if (!jsonInfo.has("is_set_defalut_banner_keywords")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_defalut_banner_keywords"));
            isDefaultBannerKeywords = isOpen;
            recordEnabledFeature(isOpen, "is_set_defalut_banner_keywords");

        } catch (Exception e) {
        }
    }

    /**
     * 解析是否禁用auto retry
     */
    private static void parseDisableAutoRetry(JSONObject jsonInfo) {
        // Runs first in parseAll; only JSONException is caught, so other failures abort the
        // remaining parsers for this section.
        try {
            if (!jsonInfo.has("is_set_disable_auto_retry")) {
                return;
            }
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_disable_auto_retry"));
            // Written after the has() check, so a section without the key never clears a retry
            // setting made by an earlier section.
            isDisableAutoRetry = isOpen;
            recordEnabledFeature(isOpen, "is_set_disable_auto_retry");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置是否禁用广告顺序缓存
     */
    private static void parseDisableSequentialCache(JSONObject jsonInfo) {
        // Independent of the _all key below: both can be on together and neither clears the other.
        try {
            if (!jsonInfo.has("is_set_disable_sequential_cache")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_disable_sequential_cache"));
            isDisableSequentialCache = isOpen;
            recordEnabledFeature(isOpen, "is_set_disable_sequential_cache");

        } catch (Exception e) {
        }
    }

    /**
     * 设置是否禁用全部广告顺序缓存
     */
    private static void parseDisableSequentialCacheAll(JSONObject jsonInfo) {
        try {
            // The key shares its start with the one above, but has() matches whole key names, so
            // the two keys never read each other's values.
            if (!jsonInfo.has("is_set_disable_sequential_cache_all")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_disable_sequential_cache_all"));
            isDisableSequentialCacheAll = isOpen;
            recordEnabledFeature(isOpen, "is_set_disable_sequential_cache_all");

        } catch (Exception e) {
        }
    }

    /**
     * Sets isDontSetInstallsTimesKeywords from a key without the usual is_set_ prefix; the "1"
     * rule and the skip on a missing key still apply.
     */
    private static void parseDontSetInstallsTimesKeywords(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_dont_set_installs_times_keywords")) {
                return;
            }

            // This switch does not touch isInstallsTimesDayZero or isInstallsTimes72Hours; each
            // keeps its own value.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_dont_set_installs_times_keywords"));
            isDontSetInstallsTimesKeywords = isOpen;
            recordEnabledFeature(isOpen, "is_dont_set_installs_times_keywords");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置是否设置ecpm t1
     */
    private static void parseEcpmT1(JSONObject jsonInfo) {
        // Catches every Exception, so any failure here leaves isSetEcpmT1 unchanged and lets
        // parseAll carry on.
        try {
            // Without this check an absent key would still leave the field alone, because
            // getString would throw and be caught; the check also skips the recordEnabledFeature
            // call.
            if (!jsonInfo.has("is_set_ecpm_t1")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_ecpm_t1"));
            isSetEcpmT1 = isOpen;
            recordEnabledFeature(isOpen, "is_set_ecpm_t1");

        } catch (Exception e) {
        }
    }

    /**
     * 设置广告是否改善价格走廊
     */
    private static void parseImproveCorridor(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_improve_corridor")) {
                return;
            }

            // Separate from the price-corridor switches; turning this on changes neither
            // isPriceCorridors nor any bx variant.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_improve_corridor"));
            isImproveCorridor = isOpen;
            recordEnabledFeature(isOpen, "is_improve_corridor");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置72小时的installsTimes
     */
    private static void parseInstallsTimes72Hours(JSONObject jsonInfo) {
        try {
            // The 72-hour and day-zero switches are parsed separately, so one section may turn
            // both on.
            if (!jsonInfo.has("is_set_installs_times_72hours")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_installs_times_72hours"));
            isInstallsTimes72Hours = isOpen;
            recordEnabledFeature(isOpen, "is_set_installs_times_72hours");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置第0天的installsTimes
     */
    private static void parseInstallsTimesDayZero(JSONObject jsonInfo) {
        try {
            // Same pattern as the 72-hour switch; a "0" here turns day zero off without affecting
            // the 72-hour value.
            if (!jsonInfo.has("is_set_installs_times_day_zero")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_installs_times_day_zero"));
            isInstallsTimesDayZero = isOpen;
            recordEnabledFeature(isOpen, "is_set_installs_times_day_zero");

        } catch (JSONException e) {
        }
    }

    /**
     * 解析是否加载Bidder
     */
    private static void parseLoadBidder(JSONObject jsonInfo) {
        // Catches every Exception, unlike most parsers here that catch only JSONException.
        try {
            if (!jsonInfo.has("is_load_bidder")) {
                return;
            }
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_load_bidder"));
            // The key is is_load_bidder but the field written is isLoadBidder2, so search by the
            // field name to find readers.
            isLoadBidder2 = isOpen;
            recordEnabledFeature(isOpen, "is_load_bidder");

        } catch (Exception e) {
        }
    }

    /**
     * 设置插屏是否加载两次
     */
    private static void parseLoadMoreTwoInter(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_load_more_two_inter")) {
                return;
            }

            // Interstitial and rewarded double loading use two fields, and either can be switched
            // from any section.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_load_more_two_inter"));
            isLoadMoreTwoInter = isOpen;
            recordEnabledFeature(isOpen, "is_set_load_more_two_inter");

        } catch (JSONException e) {
        }
    }

    /**
     * 设置激励视频是否加载两次
     */
    private static void parseLoadMoreTwoReward(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_load_more_two_reward")) {
                return;
            }

            // Only "1" enables double loading of rewarded video; a later section sending another
            // value for this key turns it off again.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_load_more_two_reward"));
            isLoadMoreTwoReward = isOpen;
            recordEnabledFeature(isOpen, "is_set_load_more_two_reward");

        } catch (JSONException e) {
        }
    }

    /**
     * 按时预加载
     */
    private static void parsePreLoadOnTime(JSONObject jsonInfo) {
        try {
            // The key orders its words as load_pre_on_time while the field is isPreLoadOnTime.
            if (!jsonInfo.has("is_set_load_pre_on_time")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_load_pre_on_time"));
            isPreLoadOnTime = isOpen;
            recordEnabledFeature(isOpen, "is_set_load_pre_on_time");

        } catch (JSONException e) {
        }
    }

    /**
     * 初始化7天内及7天后的广告单元
     */
    private static void parseInitAdunitWithin7DaysAnd7DaysLater(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_init_adunit_within_7days_and_7days_later")) {
                return;
            }

            // One switch covers both the within-seven-days and the after-seven-days case; the key
            // has no separate half for each.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_init_adunit_within_7days_and_7days_later"));
            isInitAdunitWithin7DaysAnd7DaysLater = isOpen;
            recordEnabledFeature(isOpen, "is_set_init_adunit_within_7days_and_7days_later");

        } catch (JSONException e) {
        }
    }

    /**
     * 当开插屏时加载两个插屏广告，并且只请求bid 1次
     */
    private static void parseLoadTwoInterAndBidOnce(JSONObject jsonInfo) {
        // Catches every Exception, so an error here cannot stop the interstitial switches that
        // follow.
        try {
            if (!jsonInfo.has("is_load_two_inter_and_bid_once")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_load_two_inter_and_bid_once"));
            isLoadTwoInterAndBidOnce = isOpen;
            recordEnabledFeature(isOpen, "is_load_two_inter_and_bid_once");

        } catch (Exception e) {
        }
    }

    /**
     * 开插屏两次加载同时进行
     */
    private static void parseLoadTwoInterAtSameTime(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_load_two_inter_at_same_time")) {
                return;
            }

            // Independent of isLoadTwoInterAndBidOnce: both can be on together, and setting one
            // leaves the other unchanged.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_load_two_inter_at_same_time"));
            isLoadTwoInterAtSameTime = isOpen;
            recordEnabledFeature(isOpen, "is_load_two_inter_at_same_time");

        } catch (Exception e) {
        }
    }

    /**
     * 是否设置价格走廊
     */
    private static void parsePriceCorridors(JSONObject jsonInfo) {
        // The general corridor switch runs after the bx variants in parseAll, yet it writes only
        // isPriceCorridors and leaves them as they are.
        try {
            if (!jsonInfo.has("is_set_price_corridors")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors"));
            isPriceCorridors = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx46
     */
    private static void parsePriceCorridorsBx46(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_price_corridors_by_bx46")) {
                return;
            }

            // Turning this on does not clear the bx4806 or bx4804 switches; several corridor
            // switches can be true at once.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx46"));
            isPriceCorridorsBx46 = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx46");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置激励价格走廊为bx46，并计算系数。
     */
    private static void parsePriceCorridorsBx46RvCoefficient(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_price_corridors_by_bx46_rv_by_coefficient")) {
                return;
            }

            // Rewarded-only bx46 coefficient switch; the interstitial-and-rewarded version has its
            // own key and field.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx46_rv_by_coefficient"));
            isPriceCorridorsBx46RvCoefficient = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx46_rv_by_coefficient");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置激励价格走廊为bx46并计算系数（746e039761520586 和 41b02a5baac82d68）
     */
    private static void parsePriceCorridorsBx46RvCoefficientVariant(JSONObject jsonInfo) {
        try {
            // This key uses mixed-case words and has() matches case exactly, so an all-lower-case
            // key would not be found.
            if (!jsonInfo.has("is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68"));
            isPriceCorridorsBx46RvCoefficientVariant = isOpen;
            recordEnabledFeature(isOpen, "is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx46,只对插屏和激励生效，根据天数把控设置
     */
    private static void parsePriceCorridorsBx46InterstitialRvDays(JSONObject jsonInfo) {
        try {
            // The key ends in "bydays" without an underscore, while the coefficient key below ends
            // in "_by_coefficient".
            if (!jsonInfo.has("is_set_price_corridors_by_bx46_interstitial_and_rv_bydays")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx46_interstitial_and_rv_bydays"));
            isPriceCorridorsBx46InterstitialRvDays = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx46_interstitial_and_rv_bydays");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx46,只对插屏和激励生效，并计算系数。
     */
    private static void parsePriceCorridorsBx46InterstitialRvCoefficient(JSONObject jsonInfo) {
        try {
            // Kept separate from the rewarded-only coefficient switch, so both can be true after
            // one section.
            if (!jsonInfo.has("is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient"));
            isPriceCorridorsBx46InterstitialRvCoefficient = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx46,只对插屏生效，走 Server 策略
     */
    private static void parsePriceCorridorsBx46InterstitialServer(JSONObject jsonInfo) {
        try {
            // Interstitial server-driven bx46 switch; its variant with identifiers in the key is
            // parsed later and sets a separate field.
            if (!jsonInfo.has("is_set_price_corridors_by_bx46_interstitial_by_server")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx46_interstitial_by_server"));
            isPriceCorridorsBx46InterstitialServer = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx46_interstitial_by_server");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx46,只对插屏生效，走 Server 策略（9086d2987c5e20ff 和 318751cf4db840b4）
     */
    private static void parsePriceCorridorsBx46InterstitialServerVariant(JSONObject jsonInfo) {
        try {
            // Mixed-case key, matched exactly by has(); only a section using this spelling can
            // change the variant field.
            if (!jsonInfo.has("is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4"));
            isPriceCorridorsBx46InterstitialServerVariant = isOpen;
            recordEnabledFeature(isOpen, "is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx4806
     */
    private static void parsePriceCorridorsBx4806(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_price_corridors_by_bx4806")) {
                return;
            }

            // A "0" here turns the bx4806 switch off even if an earlier section turned it on.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx4806"));
            isPriceCorridorsBx4806 = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx4806");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx4804other
     */
    private static void parsePriceCorridorsBx4804Other(JSONObject jsonInfo) {
        try {
            // The two bx4804 keys differ only in their other and t1 endings and set separate
            // fields.
            if (!jsonInfo.has("is_set_price_corridors_by_bx4804other")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx4804other"));
            isPriceCorridorsBx4804Other = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx4804other");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx4804t1
     */
    private static void parsePriceCorridorsBx4804T1(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_price_corridors_by_bx4804t1")) {
                return;
            }

            // parseAll calls this before the other bx4804 parser, but with separate fields the
            // order has no effect.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx4804t1"));
            isPriceCorridorsBx4804T1 = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx4804t1");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx4809
     */
    private static void parsePriceCorridorsBx4809(JSONObject jsonInfo) {
        try {
            if (!jsonInfo.has("is_set_price_corridors_by_bx4809")) {
                return;
            }

            // The general bx4809 switch; the interstitial-and-rewarded coefficient version below
            // has its own key.
            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx4809"));
            isPriceCorridorsBx4809 = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx4809");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否设置价格走廊为bx4809，只对插屏和激励生效，并计算系数。
     */
    private static void parsePriceCorridorsBx4809InterstitialRvCoefficient(JSONObject jsonInfo) {
        try {
            // The key shortens the words to inters_rv_coefficient, unlike the bx46 coefficient
            // keys.
            if (!jsonInfo.has("is_set_price_corridors_by_bx4809_inters_rv_coefficient")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx4809_inters_rv_coefficient"));
            isPriceCorridorsBx4809InterstitialRvCoefficient = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx4809_inters_rv_coefficient");

        } catch (JSONException e) {
        }
    }

    /**
     * 视频是否根据服务器配置控制走廊
     */
    private static void parsePriceCorridorsByVideoServer(JSONObject jsonInfo) {
        try {
            // The key mentions bx48 video, while the field is isPriceCorridorsByVideoServer and
            // logConfigState prints it under a bx48 label.
            if (!jsonInfo.has("is_set_price_corridors_by_bx48_video_by_server")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_bx48_video_by_server"));
            isPriceCorridorsByVideoServer = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_bx48_video_by_server");

        } catch (JSONException e) {
        }
    }

    /**
     * 根据服务器配置来设置判断是否设置价格走廊
     */
    private static void parsePriceCorridorsByServer(JSONObject jsonInfo) {
        try {
            // Server-driven switch for all ad types; the video-only and bx46 interstitial server
            // switches are separate fields.
            if (!jsonInfo.has("is_set_price_corridors_by_server")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_price_corridors_by_server"));
            isPriceCorridorsByServer = isOpen;
            recordEnabledFeature(isOpen, "is_set_price_corridors_by_server");

        } catch (JSONException e) {
        }
    }

    /**
     * 是否拒绝设置keyword
     */
    private static void parseRefuseSetKeyword(JSONObject jsonInfo) {
        // Last switch before parseAll hands the section to the base parser; it follows the same
        // skip, compare and record steps.
        try {
            if (!jsonInfo.has("is_set_refuse_set_keyword")) {
                return;
            }

            boolean isOpen = StringUtils.equals("1", jsonInfo.getString("is_set_refuse_set_keyword"));
            isRefuseSetKeyword = isOpen;
            recordEnabledFeature(isOpen, "is_set_refuse_set_keyword");

        } catch (JSONException e) {
        }
    }
}
