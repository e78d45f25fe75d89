/*
 * Names three kinds of thing: the entries looked up inside the stored config JSON, the storage key
 * under which that JSON is kept, and the field names of the config request body. ConfigSpUtil
 * reads its switches by these names, and GetHsConfigModel writes the request fields.
 */
package com.zaldetec.juggle.ad.hs.config;

public interface ConfigConstant {
    /**
     * 是否走竞价逻辑
     */
    String SP_VIDEO_BIDDING_ENABLE_KEY = "video_bidding_enable";

    /**
     * These two are read by the interstitial and rewarded priority A/B switches in ConfigSpUtil,
     * where a missing entry means off.
     */
    String SP_REWARD_BIDDING_LOAD_LOGIC_ENABLE_KEY = "reward_first_high_bidding_enable";
    String SP_INTER_BIDDING_LOAD_LOGIC_ENABLE_KEY = "inter_first_high_bidding_enable";
    String SP_BANNER_BIDDING_ENABLE_KEY = "banner_bidding_enable";

    String SP_HS_AD_WAY_NUM_KEY = "hs_adwaynum_key";

    String SP_INTER_MULTI_UNITID_ENABLE_KEY = "inter_multi_unit_id_enable";
    String SP_REWARD_MULTI_UNITID_ENABLE_KEY = "reward_multi_unit_id_enable";
    String SP_INTER_MEDIATION_UNIT_ENABLE_KEY = "inter_mediation_unit_enable";
    String SP_REWARD_MEDIATION_UNIT_ENABLE_KEY = "reward_mediation_unit_enable";
    String SP_BANNER_MEDIATION_UNIT_ENABLE_KEY = "banner_mediation_unit_enable";

    String SP_BANNER_LOAD_ENABLE_KEY = "banner_load_enable";
    String SP_BANNER_FAIL_RETRY_ENABLE_KEY = "banner_fail_retry_enable";
    String SP_USER_VALUE_ENABLE_KEY = "user_value_enable";

    /**
     * 是否预初始化广告网络
     */
    String SP_PRE_INIT_ENABLE_KEY = "pre_init_network";

    /**
     * 是否发起缓存预拉取请求
     */
    String SP_INTER_ADD_CACHE_ENABLE_KEY = "inter_add_cache_enable";

    String SP_REWARD_ADD_CACHE_ENABLE_KEY = "reward_add_cache_enable";

    /**
     * Picked by ConfigSpUtil.isHSBiddingAddCacheTest when the format is banner; the reward and
     * inter keys below serve the other two formats.
     */
    String SP_BANNER_BIDDING_TOP_TWO_ADD_CACHE_ENABLE_KEY = "banner_bidding_top_two_add_cache_enable";
    String SP_REWARD_BIDDING_TOP_ADD_CACHE_ENABLE_KEY = "reward_bidding_top_add_cache_enable";
    String SP_INTER_BIDDING_TOP_ADD_CACHE_ENABLE_KEY = "inter_bidding_top_add_cache_enable";

    String SP_INTER_LOAD_LOGIC_ENABLE_KEY = "inter_plan14_load_enable";
    String SP_REWARD_LOAD_LOGIC_ENABLE_KEY = "reward_plan14_load_enable";

    String SP_ADD_INTER_PARALLEL_LOAD_COUNT_ENABLE_KEY = "inter_parallel_load_count_enable";
    String SP_ADD_REWARD_PARALLEL_LOAD_COUNT_ENABLE_KEY = "reward_parallel_load_count_enable";

    String SP_NO_REFLECTION_ENABLE_KEY = "no_reflection_enable";
    String SP_OPT_ERROR_ENABLE_KEY = "opt_error_enable";

    String SP_INTER_SHOW_AGAIN_ERROR_ENABLE_KEY = "inter_show_again_for_error_enable";
    String SP_REWARD_SHOW_AGAIN_ERROR_ENABLE_KEY = "reward_show_again_for_error_enable";

    String SP_BANNER_RECYCLE_ENABLE_KEY = "banner_recycle_enable";
    String SP_BANNER_MAX_CACHE_COUNT_ENABLE_KEY = "banner_max_cache_count_enable";

    // inter load after close
    String SP_INTER_LOAD_AFTER_CLOSE_ENABLE_KEY = "inter_load_after_close_enable";
    /**
     * Chosen for the rewarded format by isVideoAdRetryLoadAfterCloseTest, paired with the
     * interstitial key above it.
     */
    String SP_REWARD_LOAD_AFTER_CLOSE_ENABLE_KEY = "reward_load_after_close_enable";

    // inter load after fail request
    String SP_INTER_LOAD_FAIL_REQUEST_ENABLE_KEY = "inter_load_after_fail_request_enable";
    String SP_REWARD_LOAD_FAIL_REQUEST_ENABLE_KEY = "reward_load_after_fail_request_enable";

    // parallel at first load
    String SP_PARALLEL_FIRST_LOAD_INTER_ENABLE_KEY = "parallel_at_first_load_inter";
    String SP_PARALLEL_FIRST_LOAD_REWARD_ENABLE_KEY = "parallel_at_first_load_reward";

    // full hs config
    String SP_HS_CONFIG_ALL_KEY = "hs_config_all";

    // ---请求参数-----------
    String AD_WAY_NUM = "adwaynum";
    /**
     * Used twice: as the request field that carries the previously stored value, and as the entry
     * name ConfigSpUtil.getHsAdWayNum reads from the saved config, which HsConfigHelper saves only
     * when the response data contains it.
     */
    String HS_AD_WAY_NUM = "hs_adwaynum";
    /**
     * API_VERSION is sent with a fixed value chosen in GetHsConfigModel, while HS_VERSION carries
     * that class's own API_VERSION field.
     */
    String API_VERSION = "api_version";
    String HS_VERSION = "hs_version";
}
