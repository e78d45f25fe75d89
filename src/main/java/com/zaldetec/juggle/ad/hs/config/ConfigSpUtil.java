/*
 * Reads feature switches and one string setting out of a single JSON object that HsConfigHelper
 * saves in MMKV storage after a successful config request. Each getter goes through
 * getValueBySPKey, which fetches and parses the whole stored string on every call. It returns the
 * entry under the requested name and falls back to a caller-given default when the string is
 * empty, unparsable or lacks that name. Getters then accept the result only if it has the expected
 * Java type, so a switch stored as the string "true" or as null still counts as its default. A few
 * switches return fixed values and read nothing.
 */
package com.zaldetec.juggle.ad.hs.config;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.hs.ads.base.AdFormat;
import com.hs.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取各种配置的工具类
 */
public class ConfigSpUtil {

    private static final String TAG = "ConfigSpUtil";

    /**
     * 无反射
     */
    public static boolean isNoReflectionTestGroup() {
        return false;
    }

    /**
     * 控制激励广告开启并行拉取广告
     */
    public static boolean isHsParallelRewardTestGroup() {
        return true;
    }

    /**
     * 插屏广告开启并行拉取广告
     */
    public static boolean isHs1002ParallelInterTestGroup() {
        return true;
    }

    /**
     * 请求错误-处理-实验
     *
     * @return isOptErrorTestGroup
     */
    public static boolean isOptErrorTestGroup() {
        // Like every switch built on getCommonEnableByKey, this is false whenever the entry is
        // absent, is not a JSON boolean, or no config has been saved yet.
        return getCommonEnableByKey(ConfigConstant.SP_OPT_ERROR_ENABLE_KEY);
    }

    /**
     * @param format AdFormat
     * @return BiddingAddCacheTest
     */
    public static boolean isHSBiddingAddCacheTest(AdFormat format) {

        // Dispatches by format to the matching bidding-top cache switch; any other format,
        // including null, yields false without touching storage.
        if (AdFormat.INTERSTITIAL == format) {
            return isHsInterBiddingTopCacheTestGroup();
        } else if (AdFormat.REWARDED_AD == format) {
            return isHsRewardBiddingTopCacheTestGroup();
        } else if (AdFormat.BANNER == format) {
            return isHsBannerBiddingTopCacheTestGroup();
        }
        return false;
    }


    public static boolean isHsBannerBiddingTopCacheTestGroup() {
        // The banner variant reads the top-two key, while the reward and inter variants each read
        // a single top-cache key.
        return getCommonEnableByKey(ConfigConstant.SP_BANNER_BIDDING_TOP_TWO_ADD_CACHE_ENABLE_KEY);
    }

    public static boolean isHsBannerAddMaxCacheGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_BANNER_MAX_CACHE_COUNT_ENABLE_KEY);
    }

    public static boolean isHsRewardBiddingTopCacheTestGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_REWARD_BIDDING_TOP_ADD_CACHE_ENABLE_KEY);
    }

    public static boolean isHsInterBiddingTopCacheTestGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_INTER_BIDDING_TOP_ADD_CACHE_ENABLE_KEY);
    }
    //-----------------------------------study ----------------------------

    /**
     * 插屏逻辑实验（实验关闭/开启）
     */
    public static boolean isHsInterLoadLogicGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_INTER_LOAD_LOGIC_ENABLE_KEY);
    }


    /**
     * 激励加载逻辑实验（实验关闭/开启）
     */
    public static boolean isHsRewardLoadLogicGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_REWARD_LOAD_LOGIC_ENABLE_KEY);
    }


    public static boolean isHsInterParallelLoadCountGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_ADD_INTER_PARALLEL_LOAD_COUNT_ENABLE_KEY);
    }

    public static boolean isHsRewardParallelLoadCountGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_ADD_REWARD_PARALLEL_LOAD_COUNT_ENABLE_KEY);
    }

    /**
     * 插屏“播放再次失败”实验
     *
     * @return isInterHsShowWhenFailTestGroup
     */
    public static boolean isInterHsShowWhenFailTestGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_INTER_SHOW_AGAIN_ERROR_ENABLE_KEY);
    }

    /**
     * 激励“播放再次失败”实验
     *
     * @return isRewardHsShowWhenFailTestGroup
     */
    public static boolean isRewardHsShowWhenFailTestGroup() {
        return getCommonEnableByKey(ConfigConstant.SP_REWARD_SHOW_AGAIN_ERROR_ENABLE_KEY);
    }


    /**
     * banner刷新失败后重新拉取开关
     * ps：配置为true的时候是开启该逻辑
     */
    public static boolean isBannerFailRetry() {
        // Reads the entry directly rather than through getCommonEnableByKey, but the result is the
        // same: false unless the stored value is a JSON boolean.
        Object value = getValueBySPKey(ConfigConstant.SP_BANNER_FAIL_RETRY_ENABLE_KEY, false);
        Logger.d(TAG, "isBannerFailRetry value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }
    //-----------------------------------study ----------------------------

    /**
     * 插屏优先级A/B测试
     */
    public static boolean isInterBiddingLoadLogicTestGroup() {
        // The interstitial and rewarded priority switches read their own keys but share the same
        // default-false rule; the debug log records the raw value, so a mistyped entry shows up
        // there.
        Object value = getValueBySPKey(ConfigConstant.SP_INTER_BIDDING_LOAD_LOGIC_ENABLE_KEY, false);
        Logger.d(TAG, "isInterBiddingLoadLogicTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }


    /**
     * 激励优先级A/B测试
     *
     * @return isRewardBiddingLoadLogicTestGroup
     */
    public static boolean isRewardBiddingLoadLogicTestGroup() {
        Object value = getValueBySPKey(ConfigConstant.SP_REWARD_BIDDING_LOAD_LOGIC_ENABLE_KEY, false);
        Logger.d(TAG, "isRewardBiddingLoadLogicTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * Banner多unit_id拉取
     */
    public static boolean isBannerMediationUnitTestGroup() {
        // Mediation unit switches exist per format (banner, rewarded, interstitial), and each
        // reads its own key from ConfigConstant.
        Object value = getValueBySPKey(ConfigConstant.SP_BANNER_MEDIATION_UNIT_ENABLE_KEY, false);
        Logger.d(TAG, "isBannerMediationUnitTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * 激励多unit_id拉取
     */
    public static boolean isRewardMediationUnitTestGroup() {
        Object value = getValueBySPKey(ConfigConstant.SP_REWARD_MEDIATION_UNIT_ENABLE_KEY, false);
        Logger.d(TAG, "isRewardMediationUnitTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * 插屏多unit_id拉取
     */
    public static boolean isInterMediationUnitTestGroup() {
        Object value = getValueBySPKey(ConfigConstant.SP_INTER_MEDIATION_UNIT_ENABLE_KEY, false);
        Logger.d(TAG, "isInterMediationUnitTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }


    public static boolean isRewardMultiUnitTestGroup() {
        Object value = getValueBySPKey(ConfigConstant.SP_REWARD_MULTI_UNITID_ENABLE_KEY, false);
        Logger.d(TAG, "isRewardMultiUnitTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isInterMultiUnitTestGroup() {
        Object value = getValueBySPKey(ConfigConstant.SP_INTER_MULTI_UNITID_ENABLE_KEY, false);
        Logger.d(TAG, "isInterMultiUnitTestGroup value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isUserValueTest() {
        Object value = getValueBySPKey(ConfigConstant.SP_USER_VALUE_ENABLE_KEY, false);
        Logger.d(TAG, "isUserValueTest =%1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    //-----------------------------------study ----------------------------

    public static String getAllConfig() {
        // Returns an empty string until saveAllConfig has run once, which makes every switch take
        // its default.
        return VSPUtils.getInstance().getMMKV().getString(ConfigConstant.SP_HS_CONFIG_ALL_KEY, "");
    }

    public static void saveAllConfig(String config) {
        // Replaces the whole stored object, so entries missing from the new config revert to their
        // defaults on the next read instead of keeping older values.
        VSPUtils.getInstance().getMMKV().putString(ConfigConstant.SP_HS_CONFIG_ALL_KEY, config);
    }

    public static boolean isVideoAdRetryLoadAfterCloseTest(AdFormat format) {
        // For any format other than interstitial or rewarded the key stays empty and, with no
        // empty-key guard here, the lookup falls through to the default false unless the stored
        // JSON holds an entry with an empty name.
        String key = "";
        if (AdFormat.INTERSTITIAL == format) {
            key = ConfigConstant.SP_INTER_LOAD_AFTER_CLOSE_ENABLE_KEY;
        } else if (AdFormat.REWARDED_AD == format) {
            key = ConfigConstant.SP_REWARD_LOAD_AFTER_CLOSE_ENABLE_KEY;
        }

        Object value = getValueBySPKey(key, false);
        Logger.d(TAG, "isVideoAdRetryLoadAfterCloseTest key=%1$s, value = %2$s", key, value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }

        return false;
    }

    public static boolean isVideoAdRetryLoadAfterRequestFailTest(AdFormat format) {
        // Key selection mirrors isVideoAdRetryLoadAfterCloseTest but uses the after-failed-request
        // entries instead.
        String key = "";
        if (AdFormat.INTERSTITIAL == format) {
            key = ConfigConstant.SP_INTER_LOAD_FAIL_REQUEST_ENABLE_KEY;
        } else if (AdFormat.REWARDED_AD == format) {
            key = ConfigConstant.SP_REWARD_LOAD_FAIL_REQUEST_ENABLE_KEY;
        }

        Object value = getValueBySPKey(key, false);
        Logger.d(TAG, "isVideoAdRetryLoadAfterRequestFailTest key=%1$s, value = %2$s", key, value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isBannerRecycleTestGroup() {
        return true;
    }


    public static boolean isVideoBiddingTest() {
        // Video bidding defaults to false, in contrast to banner bidding below.
        Object value = getValueBySPKey(ConfigConstant.SP_VIDEO_BIDDING_ENABLE_KEY, false);
        Logger.d(TAG, "isVideoBiddingTest =%1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isBannerBiddingTest() {
        // This switch defaults to true: with no saved config, a missing entry or a non-boolean
        // value, banner bidding counts as on. For example, a stored
        // {"banner_bidding_enable":"false"} yields a String, fails the Boolean check and still
        // returns true; only a JSON false turns it off.
        Object value = getValueBySPKey(ConfigConstant.SP_BANNER_BIDDING_ENABLE_KEY, true);
        Logger.d(TAG, "isBannerBiddingTest =%1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return true;
    }

    public static boolean isBannerLoadTest() {
        Object value = getValueBySPKey(ConfigConstant.SP_BANNER_LOAD_ENABLE_KEY, false);
        Logger.d(TAG, "isBannerLoadTest =%1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * 预拉取Network初始化
     */
    public static boolean isPreInitNetwork() {
        // Pre-initialisation of ad networks stays off until the saved config holds a JSON true
        // under pre_init_network.
        Object value = getValueBySPKey(ConfigConstant.SP_PRE_INIT_ENABLE_KEY, false);
        Logger.d(TAG, "isPreInitNetwork value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isInterAddCache() {
        // Interstitial and rewarded cache prefetch switches read separate keys, so each format can
        // be turned on by itself.
        Object value = getValueBySPKey(ConfigConstant.SP_INTER_ADD_CACHE_ENABLE_KEY, false);
        Logger.d(TAG, "isInterAddCache value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static boolean isRewardAddCache() {
        Object value = getValueBySPKey(ConfigConstant.SP_REWARD_ADD_CACHE_ENABLE_KEY, false);
        Logger.d(TAG, "isRewardAddCache value = %1$s", value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    public static String getHsAdWayNum() {
        // Looks up "hs_adwaynum" (HS_AD_WAY_NUM), the same name HsConfigHelper requires in the
        // response data before saving it, and returns "" for a missing or non-string value.
        // GetHsConfigModel sends this value back to the server on the next request.
        Object value = getValueBySPKey(ConfigConstant.HS_AD_WAY_NUM, "");
        Logger.d(TAG, "getHsAdWayNum =%1$s", value);
        if (value instanceof String) {
            return (String) value;
        }
        return "";
    }

    /**
     * @param key String
     * @return get value
     */
    private static boolean getCommonEnableByKey(String key) {
        // Callers pass ConfigConstant keys, so this guard only matters for a blank name; it
        // returns false without reading storage.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        Object value = getValueBySPKey(key, false);
        Logger.d(TAG, "#getCommonEnableByKey key= %1$s, value = %2$s", key, value);
        if (value instanceof Boolean) {
            return (boolean) value;
        }

        return false;
    }

    /**
     * @param key          String
     * @param defaultValue Object
     * @return get value
     */
    private static Object getValueBySPKey(String key, Object defaultValue) {
        // Parses the stored string anew on each call, so a config saved by HsConfigHelper takes
        // effect on the very next read; the debug log prints the full config every time.
        String config = getAllConfig();
        Logger.d(TAG, "getValueBySPKey =%1$s, key = %2$s", config, key);

        if (TextUtils.isEmpty(config)) {
            return defaultValue;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has(key)) {
                // opt returns the raw JSON value, which may be a Boolean, String, Number, nested
                // object or JSONObject.NULL, so the type check is left to callers.
                return jsonObject.opt(key);
            }
        } catch (JSONException e) {
            // Stored JSON that cannot be parsed is treated like no config at all.
            return defaultValue;
        }
        return defaultValue;
    }
}
