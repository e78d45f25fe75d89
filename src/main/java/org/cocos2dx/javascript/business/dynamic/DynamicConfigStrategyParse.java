/*
 * Turns a server-sent strategy JSON into static on/off switches for ad loading, price corridors
 * and keywords. parseStrategyJson takes the outer object and passes each of up to three sections
 * to parseJson. parseJson runs one setter per key and then forwards the same section to the parent
 * SDK parser. Each setter writes its field only when its key is present, sets it true only for the
 * string "1", and reports the key and result to the inherited addListByAllowConfig. Every flag is
 * a shared static, so sections parsed later overwrite earlier ones and values persist across
 * calls.
 */
package org.cocos2dx.javascript.business.dynamic;

import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigStrategyParseSdk;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits addListByAllowConfig, which every setter calls without qualification. Because this
 * class declares static parseStrategyJson(JSONObject) and printConfigSwitch() with the same
 * signatures as the parent's, those hide the parent versions. Reaching the parent's code therefore
 * needs the parent class name.
 */
public class DynamicConfigStrategyParse extends DynamicConfigStrategyParseSdk {
    /**
     * 是否允许动态控制
     */
    public static boolean isAllowLoadPreOnTime = false;

    /**
     * 是否允许用户行为 7天内启动和7天后启动初始化adunit
     */
    public static boolean isAllowInitAdunitWithin7DaysAnd7DaysLater = false;

    /**
     * 是否适用于bx46
     */
    public static boolean isAllowSetPriceCorridorsByBx46 = false;

    /**
     * 是否适用于bx4806
     */
    public static boolean isAllowSetPriceCorridorsByBx4806 = false;
    /**
     * 是否适用于bx4804other
     */
    public static boolean isAllowSetPriceCorridorsByBx4804other = false;

    /**
     * 是否适用于bx4804t1
     */
    public static boolean isAllowSetPriceCorridorsByBx4804t1 = false;

    /**
     * 是否bx46 插屏和激励使用系数
     */
    public static boolean isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient = false;

    /**
     * 是否允许动态控制
     */
    public static boolean isAllowSetPriceCorridors = false;

    /**
     * 是否允许按照服务端动态控制 拒绝传递关键字
     */
    public static boolean isAllowRefuseSetKeyWord = false;

    /**
     * 是否设置banner价格走廊
     */
    public static boolean isSetBannerCorridor = false;

    /**
     * Written only by setPriceCorridorsByBx46InterstitialAndRvByDays, from a key that spells
     * "bydays" as one word. Like every flag here, it stays false until a parsed section contains
     * its key.
     */
    public static boolean isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays = false;

    /**
     * 是否按照服务端动态控制竞价Banner
     */
    public static boolean isAllowBiddingBanner = false;

    /**
     * 是否按照bx46系数动态控制激励
     */
    public static boolean isAllowSetPriceCorridorsByBx46RvByCoefficient = false;

    /**
     * Fed by is_set_price_corridors_by_bx46_interstitial_by_server. It is independent of the
     * suffixed variant below, which reads a different key.
     */
    public static boolean isAllowSetPriceCorridorsByBx46InterstitialByServer = false;
    /**
     * Fed by is_set_price_corridors_by_server. It is a separate switch from
     * isAllowSetPriceCorridors; neither flag changes the other.
     */
    public static boolean isAllowSetPriceCorridorsByServer = false;

    /**
     * Its key uses capitalised words, and JSON keys are case-sensitive, so the server must send
     * exactly the casing the setter checks.
     */
    public static boolean isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68 = false;
    public static boolean isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4 = false;
    /**
     * Its setter is named setPriceCorridorsByBx48VideoAdByServer and its key is
     * is_set_price_corridors_by_bx48_video_by_server. Search by the key when tracing where it is
     * set.
     */
    public static boolean isAllowSetPriceCorridorsByBx48VideoServer = false;

    public static boolean isAllowSetPriceCorridorsByBx4809 = false;
    /**
     * Its key is shortened to is_set_price_corridors_by_bx4809_inters_rv_coefficient and does not
     * follow the field name.
     */
    public static boolean isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient = false;

    /**
     * 添加广告加载
     */
    public static boolean isAllowAddAdLoad = false;

    /**
     * 是否配置默认banner关键字
     */
    public static boolean isAlowDefalutBannerKeywords = false;

    /**
     * Fed by its own key, separately from the "_all" flag below. Both can be true at once, and
     * nothing in this class makes one imply the other.
     */
    public static boolean isAllowDisableSequentialCache = false;
    public static boolean isAllowDisableSequentialCacheAll = false;
    /**
     * 是否预加载两个插屏，并对预加载的第二个插屏进行竞价
     */
    public static boolean isLoadTwoInterAndBidOnce;
    /**
     * 是否同时加载两个插屏
     */
    public static boolean isLoadTwoInterAtSameTime;
    /**
     * 是否设置T1使用用户UA
     */
    public static boolean isAllowSetEcpmT1;
    /**
     * The fields from here on have no initializer, so they start false as Java static booleans do,
     * the same as the explicitly initialised ones above.
     */
    public static boolean isAllowLoadBidder;
    public static boolean isAllowLoadMoreTwoReward;
    /**
     * Read from is_improve_corridor, one of the few keys without "set" after "is_".
     */
    public static boolean isImproveCorridor;
    public static boolean isAllowLoadMoreTwoInter;
    public static boolean isAllowInstallsTimes72Hours;
    public static boolean isAllowInstallsTimesDayZero;
    public static boolean isAllowDisableAutoRetry;
    /**
     * Becomes true when is_dont_set_installs_times_keywords is "1", so a true value here
     * corresponds to the key with "dont" in its name.
     */
    public static boolean isAllowDontSetInstallsTimesKeyWords;

    /**
     * 是否预加载
     */
    private static void setLoadPreOnTime(JSONObject jsonObject) {
        // An absent key returns before any write, so the field keeps whatever an earlier section
        // or call left. A present key makes it true only for exactly "1"; any other string, such
        // as "0" or "true", gives false.
        try {
            if (!jsonObject.has("is_set_load_pre_on_time")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_load_pre_on_time"));
            // The assignment comes after getString, so if getString throws, the catch leaves the
            // field at its previous value.
            isAllowLoadPreOnTime = isAllow;
            // The result is reported whether it is true or false. The inherited call therefore
            // sees every key that was present, not only the enabled ones.
            addListByAllowConfig(isAllow, "is_set_load_pre_on_time");
        } catch (JSONException e) {
        }
    }


    /**
     * 是否在7天内和7天后启动时初始化adunit
     */
    private static void setInitAdunitWithin7DaysAnd7DaysLater(JSONObject jsonObject) {
        // Same shape as the setter above. A section without the key leaves the previous value
        // untouched rather than resetting it to false.
        try {
            if (!jsonObject.has("is_set_init_adunit_within_7days_and_7days_later")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_init_adunit_within_7days_and_7days_later"));
            isAllowInitAdunitWithin7DaysAnd7DaysLater = isAllow;
            addListByAllowConfig(isAllow, "is_set_init_adunit_within_7days_and_7days_later");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46
     */
    private static void setPriceCorridorsByBx46(JSONObject jsonObject) {
        // One of five corridor setters with plain lowercase keys: bx46, bx4806, bx4804t1,
        // bx4804other and bx4809. Each writes only its own flag.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx46")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx46"));
            isAllowSetPriceCorridorsByBx46 = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx46");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx4806
     */
    private static void setPriceCorridorsByBx4806(JSONObject jsonObject) {
        // Same read-compare-report sequence as the bx46 setter. A JSONException is swallowed, and
        // the field keeps its value.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx4806")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx4806"));
            isAllowSetPriceCorridorsByBx4806 = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx4806");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx4804t1
     */
    private static void setPriceCorridorsByBx4804t1(JSONObject jsonObject) {
        // Reads the t1 key only. The "other" key is handled by a separate setter with its own
        // flag.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx4804t1")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx4804t1"));
            isAllowSetPriceCorridorsByBx4804t1 = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx4804t1");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx4804other
     */
    private static void setPriceCorridorsByBx4804other(JSONObject jsonObject) {
        // Independent of the t1 setter above, so the server may enable both, either or neither.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx4804other")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx4804other"));
            isAllowSetPriceCorridorsByBx4804other = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx4804other");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 插屏和激励按系数
     */
    private static void setPriceCorridorsByBx46InterstitialAndRvByCoefficient(JSONObject jsonObject) {
        // Only the coefficient flag is written here. The plain bx46 flag is set by its own key and
        // is not implied by this one.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient"));
            isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx46_interstitial_and_rv_by_coefficient");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则
     */
    private static void setPriceCorridors(JSONObject jsonObject) {
        // The general corridor key. It does not touch any of the bx-specific or server-specific
        // corridor flags.
        try {

            if (!jsonObject.has("is_set_price_corridors")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors"));
            isAllowSetPriceCorridors = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors");
        } catch (JSONException e) {
        }
    }

    /**
     * 拒绝传递和使用关键字
     */
    private static void setRefuseSetKeyWord(JSONObject jsonObject) {
        // A value of "1" turns the refuse switch on. Any other present value turns it off again,
        // even if an earlier section turned it on.
        try {

            if (!jsonObject.has("is_set_refuse_set_keyword")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_refuse_set_keyword"));
            isAllowRefuseSetKeyWord = isAllow;
            addListByAllowConfig(isAllow, "is_set_refuse_set_keyword");
        } catch (JSONException e) {
        }
    }

    /**
     * 設置banner過濾規則
     */
    private static void SetBannerCorridor(JSONObject jsonObject) {
        // The only setter here whose name starts with a capital letter; call sites in parseJson
        // must match that spelling.
        try {

            if (!jsonObject.has("is_set_banner_corridor")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_banner_corridor"));
            isSetBannerCorridor = isAllow;
            addListByAllowConfig(isAllow, "is_set_banner_corridor");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 根据天数
     */
    private static void setPriceCorridorsByBx46InterstitialAndRvByDays(JSONObject jsonObject) {
        // The key spells "bydays" as one word, unlike the field name, and it must match exactly to
        // be picked up.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx46_interstitial_and_rv_bydays")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx46_interstitial_and_rv_bydays"));
            isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx46_interstitial_and_rv_bydays");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置Banner竞价
     */
    private static void setBiddingBanner(JSONObject jsonObject) {
        // Writes only isAllowBiddingBanner. Which section it appears in does not matter, only
        // which section applying it comes last.
        try {

            if (!jsonObject.has("is_set_bidding_banner")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_bidding_banner"));
            isAllowBiddingBanner = isAllow;
            addListByAllowConfig(isAllow, "is_set_bidding_banner");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 按系数调整激励
     */
    private static void setPriceCorridorsByBx46RvByCoefficient(JSONObject jsonObject) {
        // Reads the rv-only coefficient key. That key differs from the interstitial-and-rv
        // coefficient key handled earlier.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx46_rv_by_coefficient")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx46_rv_by_coefficient"));
            isAllowSetPriceCorridorsByBx46RvByCoefficient = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx46_rv_by_coefficient");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 插屏使用服务端规则
     */
    private static void setPriceCorridorsByBx46InterstitialByServer(JSONObject jsonObject) {
        // Reads the lowercase interstitial-by-server key. The capitalised, suffixed key is handled
        // by a separate setter.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx46_interstitial_by_server")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx46_interstitial_by_server"));
            isAllowSetPriceCorridorsByBx46InterstitialByServer = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx46_interstitial_by_server");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 插屏广告位使用服务端规则
     */
    private static void setPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4(JSONObject jsonObject) {
        // The key is mixed-case and must match character for character. A lowercase version sent
        // by the server would be treated as absent.
        try {

            if (!jsonObject.has("is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4"));
            isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4 = isAllow;
            addListByAllowConfig(isAllow, "is_set_Price_Corridors_By_Bx46_Interstitial_By_Server_By_9086d2987c5e20ff_And_318751cf4db840b4");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx46 激励广告位按系数
     */
    private static void setPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68(JSONObject jsonObject) {
        // As with the setter above, the mixed-case key must match exactly, and its flag is
        // independent of isAllowSetPriceCorridorsByBx46RvByCoefficient.
        try {

            if (!jsonObject.has("is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68"));
            isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68 = isAllow;
            addListByAllowConfig(isAllow, "is_set_Price_Corridors_By_Bx46_Rv_By_Coefficient_By_746e039761520586_And_41b02a5baac82d68");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx48 视频广告位使用服务端规则
     */
    private static void setPriceCorridorsByBx48VideoAdByServer(JSONObject jsonObject) {
        // The key contains "video_by_server", while the field it sets ends in "VideoServer".
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx48_video_by_server")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx48_video_by_server"));
            isAllowSetPriceCorridorsByBx48VideoServer = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx48_video_by_server");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，使用服务端规则
     */
    private static void setPriceCorridorsByServer(JSONObject jsonObject) {
        // Sets isAllowSetPriceCorridorsByServer only. The bx46 server flags have their own keys.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_server")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_server"));
            isAllowSetPriceCorridorsByServer = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_server");
        } catch (JSONException e) {
        }
    }

    /**
     * 设置广告过滤规则，bx4809
     */
    private static void setPriceCorridorsByBx4809(JSONObject jsonObject) {
        // Reads the bx4809 key for the plain flag. The coefficient variant below reads a shortened
        // key.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx4809")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx4809"));
            isAllowSetPriceCorridorsByBx4809 = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx4809");
        } catch (JSONException e) {
        }
    }


    /**
     * 设置广告过滤规则，bx4809 插屏和激励按系数
     */
    private static void setPriceCorridorsByBx4809InterstitialAndRvByCoefficient(JSONObject jsonObject) {
        // Looks up "inters_rv_coefficient" rather than a name spelled out like the field.
        try {

            if (!jsonObject.has("is_set_price_corridors_by_bx4809_inters_rv_coefficient")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_price_corridors_by_bx4809_inters_rv_coefficient"));
            isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient = isAllow;
            addListByAllowConfig(isAllow, "is_set_price_corridors_by_bx4809_inters_rv_coefficient");
        } catch (JSONException e) {
        }
    }

    /**
     * 添加广告加载
     */
    private static void setAllowAddAdLoad(JSONObject jsonObject) {
        // Same pattern. Whitespace after the catch has no effect on behaviour.
        try {

            if (!jsonObject.has("is_set_add_ad_load")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_add_ad_load"));
            isAllowAddAdLoad = isAllow;
            addListByAllowConfig(isAllow, "is_set_add_ad_load");
        } catch (JSONException e) {
        }


    }

    /**
     * 是否使用默认banner关键字
     */
    private static void setDefalutBannerKeywords(JSONObject jsonObject) {
        // Catches every Exception rather than only JSONException, so a runtime failure in the
        // lookup or in addListByAllowConfig is also swallowed. A failure in addListByAllowConfig
        // comes after the assignment, so the field keeps the new value.
        try {

            if (!jsonObject.has("is_set_defalut_banner_keywords")) {
                // The key is spelled "defalut" and must be sent exactly that way to be read.
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_defalut_banner_keywords"));
            isAlowDefalutBannerKeywords = isAllow;
            addListByAllowConfig(isAllow, "is_set_defalut_banner_keywords");
        } catch (Exception e) {
        }


    }

    /**
     * 是否屏蔽顺序缓存
     */
    private static void setDisableSequentialCache(JSONObject jsonObject) {
        // Broad catch as above. This flag and the "_all" flag are set from separate keys in
        // separate calls.
        try {

            if (!jsonObject.has("is_set_disable_sequential_cache")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_disable_sequential_cache"));
            isAllowDisableSequentialCache = isAllow;
            addListByAllowConfig(isAllow, "is_set_disable_sequential_cache");
        } catch (Exception e) {
        }


    }
    /**
     * 是否全部屏蔽顺序缓存
     */
    private static void setDisableSequentialCacheAll(JSONObject jsonObject) {
        // Reads the "_all" key only. Setting it does not change isAllowDisableSequentialCache.
        try {

            if (!jsonObject.has("is_set_disable_sequential_cache_all")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_disable_sequential_cache_all"));
            isAllowDisableSequentialCacheAll = isAllow;
            addListByAllowConfig(isAllow, "is_set_disable_sequential_cache_all");
        } catch (Exception e) {
        }


    }

    /**
     * 是否预加载两个插屏并竞价一次
     */
    private static void setLoadTwoInterAndBidOnce(JSONObject jsonObject) {
        // Sets only isLoadTwoInterAndBidOnce. The same-time flag below has its own key, and both
        // can be true together.
        try {

            if (!jsonObject.has("is_load_two_inter_and_bid_once")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_load_two_inter_and_bid_once"));
            isLoadTwoInterAndBidOnce = isAllow;
            addListByAllowConfig(isAllow, "is_load_two_inter_and_bid_once");
        } catch (Exception e) {
        }


    }

    /**
     * 是否同时加载两个插屏
     */
    private static void setLoadTwoInterAtSameTime(JSONObject jsonObject) {
        // Independent of the bid-once flag. Nothing here makes the two mutually exclusive.
        try {

            if (!jsonObject.has("is_load_two_inter_at_same_time")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_load_two_inter_at_same_time"));
            isLoadTwoInterAtSameTime = isAllow;
            addListByAllowConfig(isAllow, "is_load_two_inter_at_same_time");
        } catch (Exception e) {
        }


    }

    /**
     * 是否设置T1使用用户UA
     */
    private static void setEcpmT1(JSONObject jsonObject) {
        // Broad catch. The key is is_set_ecpm_t1 even though the field's Javadoc speaks of user
        // UA.
        try {

            if (!jsonObject.has("is_set_ecpm_t1")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_ecpm_t1"));
            isAllowSetEcpmT1 = isAllow;
            addListByAllowConfig(isAllow, "is_set_ecpm_t1");
        } catch (Exception e) {
        }


    }

    /**
     * 是否啓用竞价
     */
    private static void setLoadBidder(JSONObject jsonObject) {
        // Reads is_load_bidder, which has no "set" in the key.
        try {

            if (!jsonObject.has("is_load_bidder")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_load_bidder"));
            isAllowLoadBidder = isAllow;
            addListByAllowConfig(isAllow, "is_load_bidder");
        } catch (Exception e) {
        }


    }

    /**
     * 是否额外加载激励
     */
    private static void setLoadMoreTwoReward(JSONObject jsonObject) {
        // From here on the catches take JSONException only, so any runtime exception propagates to
        // parseJson and then to the catch in parseStrategyJson.
        try {
            if (!jsonObject.has("is_set_load_more_two_reward")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_load_more_two_reward"));
            isAllowLoadMoreTwoReward = isAllow;
            addListByAllowConfig(isAllow, "is_set_load_more_two_reward");
        } catch (JSONException ignored) {
        }
    }

    /**
     * 是否提高价格走廊
     */
    private static void setImproveCorridor(JSONObject jsonObject) {
        // A present key with any value other than "1" switches the flag off.
        try {
            if (!jsonObject.has("is_improve_corridor")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_improve_corridor"));
            isImproveCorridor = isAllow;
            addListByAllowConfig(isAllow, "is_improve_corridor");
        } catch (JSONException ignored) {
        }
    }

    /**
     * 是否设置名额外加载插屏
     */
    private static void setLoadMoreTwoInter(JSONObject jsonObject) {
        // Reads the inter variant. The reward variant above uses a parallel key with "reward".
        try {
            if (!jsonObject.has("is_set_load_more_two_inter")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_load_more_two_inter"));
            isAllowLoadMoreTwoInter = isAllow;
            addListByAllowConfig(isAllow, "is_set_load_more_two_inter");
        } catch (JSONException ignored) {
        }
    }

    /**
     * 是否设置72小时内
     */
    private static void setInstallsTimes72Hours(JSONObject jsonObject) {
        // Reads the 72-hours key. The day-zero flag is set separately, and both may be true.
        try {
            if (!jsonObject.has("is_set_installs_times_72hours")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_installs_times_72hours"));
            isAllowInstallsTimes72Hours = isAllow;
            addListByAllowConfig(isAllow, "is_set_installs_times_72hours");
        } catch (JSONException ignored) {
        }
    }

    /**
     * 是否设置当日安装
     */
    private static void setInstallsTimesDayZero(JSONObject jsonObject) {
        // Independent of the 72-hours flag, though both come from the same section.
        try {
            if (!jsonObject.has("is_set_installs_times_day_zero")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_installs_times_day_zero"));
            isAllowInstallsTimesDayZero = isAllow;
            addListByAllowConfig(isAllow, "is_set_installs_times_day_zero");
        } catch (JSONException ignored) {
        }
    }

    /**
     * 是否禁止自动重加载
     */
    private static void setDisableAutoRetry(JSONObject jsonObject) {
        // A narrow catch like the others below it. The field changes only after a successful
        // lookup.
        try {

            if (!jsonObject.has("is_set_disable_auto_retry")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_set_disable_auto_retry"));
            isAllowDisableAutoRetry = isAllow;
            addListByAllowConfig(isAllow, "is_set_disable_auto_retry");
        } catch (JSONException ignored) {
        }

    }

    /**
     * 是否不设置安装时间相关的keywords
     */
    private static void setInstallTimesKeyWords(JSONObject jsonObject) {
        // The method name omits "Dont", but the key and field both include it.
        try {

            if (!jsonObject.has("is_dont_set_installs_times_keywords")) {
                return;
            }
            boolean isAllow = StringUtils.equals("1", jsonObject.getString("is_dont_set_installs_times_keywords"));
            isAllowDontSetInstallsTimesKeyWords = isAllow;
            addListByAllowConfig(isAllow, "is_dont_set_installs_times_keywords");
        } catch (JSONException ignored) {
        }
    }

    /**
     * Applies one section. Every setter reads only its own key and writes only its own field, so
     * their order changes only the sequence of addListByAllowConfig calls, not the resulting
     * values. Keys missing from the section leave their fields unchanged.
     */
    private static void parseJson(JSONObject jsonObject) {
        setDisableAutoRetry(jsonObject);
        setInstallTimesKeyWords(jsonObject);
        setInstallsTimesDayZero(jsonObject);
        setInstallsTimes72Hours(jsonObject);
        setLoadMoreTwoReward(jsonObject);
        setImproveCorridor(jsonObject);
        setLoadMoreTwoInter(jsonObject);
        setLoadBidder(jsonObject);
        setDefalutBannerKeywords(jsonObject);
        setDisableSequentialCache(jsonObject);
        setDisableSequentialCacheAll(jsonObject);
        setLoadTwoInterAndBidOnce(jsonObject);
        setLoadTwoInterAtSameTime(jsonObject);
        setEcpmT1(jsonObject);
        setLoadPreOnTime(jsonObject);
        setInitAdunitWithin7DaysAnd7DaysLater(jsonObject);

        setPriceCorridorsByBx46(jsonObject);
        setPriceCorridorsByBx4806(jsonObject);
        setPriceCorridorsByBx4804t1(jsonObject);
        setPriceCorridorsByBx4804other(jsonObject);
        setPriceCorridorsByBx46InterstitialAndRvByCoefficient(jsonObject);
        setPriceCorridors(jsonObject);
        setRefuseSetKeyWord(jsonObject);
        SetBannerCorridor(jsonObject);
        setPriceCorridorsByBx46InterstitialAndRvByDays(jsonObject);
        setBiddingBanner(jsonObject);
        setPriceCorridorsByBx46RvByCoefficient(jsonObject);
        setPriceCorridorsByBx46InterstitialByServer(jsonObject);
        setPriceCorridorsByServer(jsonObject);
        setAllowAddAdLoad(jsonObject);
        setPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4(jsonObject);
        setPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68(jsonObject);
        setPriceCorridorsByBx48VideoAdByServer(jsonObject);
        setPriceCorridorsByBx4809(jsonObject);
        setPriceCorridorsByBx4809InterstitialAndRvByCoefficient(jsonObject);
        // This call is qualified with the parent class. An unqualified parseStrategyJson here
        // would bind to this class's hiding version and search the section for dynamic_* keys
        // instead. It runs once per parsed section, after this class's flags for that section are
        // set.
        DynamicConfigStrategyParseSdk.parseStrategyJson(jsonObject);
    }

    /**
     * Sections are applied in the fixed order interstitial, rv, banner, so the last section
     * holding a key wins. For example, dynamic_rv with is_improve_corridor "1" and dynamic_banner
     * with "0" leave isImproveCorridor false. A section absent from the object is skipped.
     */
    public static void parseStrategyJson(JSONObject jsonObject) {
        // One try covers all three sections. If getJSONObject throws, for example because
        // dynamic_rv holds a string, the catch ends the method: interstitial stays applied and
        // banner is never read.
        try {
            // The section key is spelled "dynamic_intersititial" and must match exactly. Otherwise
            // that section is silently skipped.
            if (jsonObject.has("dynamic_intersititial")) {
                parseJson(jsonObject.getJSONObject("dynamic_intersititial"));
            }
            if (jsonObject.has("dynamic_rv")) {
                parseJson(jsonObject.getJSONObject("dynamic_rv"));
            }
            if (jsonObject.has("dynamic_banner")) {
                parseJson(jsonObject.getJSONObject("dynamic_banner"));
            }
        } catch (Exception ignore) {
        }
    }


    /**
     * Builds a "DynamicConfigStrategyParse{...}" text that lists every flag of this class as
     * name=value in declaration order, then calls the parent's printConfigSwitch.
     */
    public static void printConfigSwitch() {
        StringBuilder stringBuilder = new StringBuilder("DynamicConfigStrategyParse{");
        // A new flag field must be appended here by hand. Nothing derives this list from the
        // fields.
        stringBuilder.append("isAllowLoadPreOnTime=" + isAllowLoadPreOnTime)
                .append(", isAllowInitAdunitWithin7DaysAnd7DaysLater=" + isAllowInitAdunitWithin7DaysAnd7DaysLater)
                .append(", isAllowSetPriceCorridorsByBx46=" + isAllowSetPriceCorridorsByBx46)
                .append(", isAllowSetPriceCorridorsByBx4806=" + isAllowSetPriceCorridorsByBx4806)
                .append(", isAllowSetPriceCorridorsByBx4804other=" + isAllowSetPriceCorridorsByBx4804other)
                .append(", isAllowSetPriceCorridorsByBx4804t1=" + isAllowSetPriceCorridorsByBx4804t1)
                .append(", isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient=" + isAllowSetPriceCorridorsByBx46InterstitialAndRvByCoefficient)
                .append(", isAllowSetPriceCorridors=" + isAllowSetPriceCorridors)
                .append(", isAllowRefuseSetKeyWord=" + isAllowRefuseSetKeyWord)
                .append(", isSetBannerCorridor=" + isSetBannerCorridor)
                .append(", isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays=" + isAllowSetPriceCorridorsByBx46InterstitialAndRvByDays)
                .append(", isAllowBiddingBanner=" + isAllowBiddingBanner)
                .append(", isAllowSetPriceCorridorsByBx46RvByCoefficient=" + isAllowSetPriceCorridorsByBx46RvByCoefficient)
                .append(", isAllowSetPriceCorridorsByBx46InterstitialByServer=" + isAllowSetPriceCorridorsByBx46InterstitialByServer)
                .append(", isAllowSetPriceCorridorsByServer=" + isAllowSetPriceCorridorsByServer)
                .append(", isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68=" + isAllowSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68)
                .append(", isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4=" + isAllowSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4)
                .append(", isAllowSetPriceCorridorsByBx48VideoServer=" + isAllowSetPriceCorridorsByBx48VideoServer)
                .append(", isAllowSetPriceCorridorsByBx4809=" + isAllowSetPriceCorridorsByBx4809)
                .append(", isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient=" + isAllowSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient)
                .append(", isAllowAddAdLoad=" + isAllowAddAdLoad)
                .append(", isAlowDefalutBannerKeywords=" + isAlowDefalutBannerKeywords)
                .append(", isAllowDisableSequentialCache=" + isAllowDisableSequentialCache)
                .append(", isAllowDisableSequentialCacheAll=" + isAllowDisableSequentialCacheAll)
                .append(", isLoadTwoInterAndBidOnce=" + isLoadTwoInterAndBidOnce)
                .append(", isLoadTwoInterAtSameTime=" + isLoadTwoInterAtSameTime)
                .append(", isAllowSetEcpmT1=" + isAllowSetEcpmT1)
                .append(", isAllowLoadBidder=" + isAllowLoadBidder)
                .append(", isAllowLoadMoreTwoReward=" + isAllowLoadMoreTwoReward)
                .append(", isImproveCorridor=" + isImproveCorridor)
                .append(", isAllowLoadMoreTwoInter=" + isAllowLoadMoreTwoInter)
                .append(", isAllowInstallsTimes72Hours=" + isAllowInstallsTimes72Hours)
                .append(", isAllowInstallsTimesDayZero=" + isAllowInstallsTimesDayZero)
                .append(", isAllowDisableAutoRetry=" + isAllowDisableAutoRetry)
                .append(", isAllowDontSetInstallsTimesKeyWords=" + isAllowDontSetInstallsTimesKeyWords)
                .append('}');
        // Qualified with the parent class because an unqualified printConfigSwitch() would resolve
        // to this method and call itself without end.
        DynamicConfigStrategyParseSdk.printConfigSwitch();
    }
}
