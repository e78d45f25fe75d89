package com.hs.stats;

/**
 * Holds the event name strings that the stats classes pass as event ids to AdStatsHelper.onEvent:
 * Load groups the funnel events sent from AdFunnelStats, and Config groups waterfall configuration
 * events sent from AdCommonStats and, for the two bidding outcomes, from AdFunnelStats. Each value
 * is the name delivered to the registered listener, so changing a value changes what is reported.
 */
public interface AdStats {

    /**
     * load
     */
    interface Load {

        /**
         * Sent by AdFunnelStats.collectSdkInitEvent with network name, duration and result.
         */
        String HEN_SDK_INIT_EVENT = "hs_sdk_init_result";

        /**
         * bid request
         */
        String HEN_BIDDING_REQUEST = "hs_bidding_request";

        /**
         * HEN_BIDDING_RESPONSE
         */
        String HEN_BIDDING_RESPONSE = "hs_bidding_response";

        /**
         * MEDIATION BIDWIN
         */
        String HEN_MEDIATION_BIDWIN = "hs_mediation_bidwin";

        String HEN_MEDIATION_LOAD = "hs_mediation_load";

        /**
         * Sent on every load success; HEN_MEDIATION_BIDFILL follows with the same payload when the
         * ad is a bidding ad.
         */
        String HEN_MEDIATION_LOAD_SUCCESS = "hs_mediation_loadsucess";

        String HEN_MEDIATION_LOAD_FAIL = "hs_mediation_loadfail";

        /**
         * Replaces HEN_MEDIATION_LOAD_FAIL when the load error's code matches
         * AdError.TIMEOUT_ERROR, so a timeout is counted under one event only.
         */
        String HEN_MEDIATION_TIMEOUT = "hs_mediation_timeout";

        /**
         * load success of a bidding ad
         */
        String HEN_MEDIATION_BIDFILL = "hs_mediation_bidfill";

        /**
         * Sent by collectBannerReadyEvent with the ready flag and cache counts.
         */
        String HEN_BANNER_AD_READY = "hs_banner_ready_event";

        String HEN_HS_BANNER_AD_REVENUE = "hs_sdk_ad_revenue";

        String HEN_AD_NOT_SUPPORT = "hs_ad_notsupport";

        /**
         * hs_mediation_sdk_ad_revenue
         */
        String HEN_MEDIATION_AD_REVENUE = "hs_mediation_sdk_ad_revenue";

        /**
         * ad show
         */
        String HEN_MEDIATION_SHOW = "hs_mediation_show";


        /**
         * hs_mediationad_showfail
         */
        String HEN_MEDIATION_SHOW_FAIL = "hs_mediationad_showfail";

        String HEN_MEDIATION_WILL_SHOW = "hs_mediation_willshow";

        String HEN_MEDIATION_TRY_SHOW = "hs_mediationad_tryshow";

        /**
         * hs_mediation_isready false
         */
        String HEN_MEDIATION_READY_FALSE = "hs_mediation_readyfalse";

        /**
         * ad close
         */
        String HEN_MEDIATION_CLOSE = "hs_mediation_close";

        /**
         * ad click
         */
        String HEN_MEDIATION_CLICK = "hs_mediation_click";

        /**
         * HEN_WATERFALL_LOAD_FAIL
         */
        String HEN_WATERFALL_LOAD_FAIL = "hs_waterfall_load_fail";

        /**
         * hs_waterfall_load_success
         */
        String HEN_WATERFALL_LOAD_SUCCESS = "hs_waterfall_load_success";

    }

    /**
     * config
     */
    interface Config {

        /**
         * hs_waterfall_request
         */
        String HEN_WATER_FALL_REQUEST = "hs_waterfall_request";

        /**
         * hs_waterfall_request_bidding
         */
        String HEN_WATER_FALL_REQUEST_BIDDING = "hs_waterfall_request_bidding";

        /**
         * hs_waterfall_request_success
         */
        String HEN_WATER_FALL_REQUEST_SUCCESS = "hs_waterfall_request_success";

        /**
         * hs_waterfall_request_result
         */
        String HEN_WATER_FALL_REQUEST_RESULT = "hs_waterfall_request_result";

        /**
         * Sent by AdFunnelStats.collectWaterfallBidding, and the next constant by
         * collectWaterfallBiddingSuccess, with the same payload fields.
         */
        String HEN_WATER_FALL_BIDDING = "hs_waterfall_bidding";

        String HEN_WATER_FALL_BIDDING_SUCCESS = "hs_waterfall_bidding_suceess";

    }
}
