/*
 * Reports ad funnel events for the mediation layer: SDK init, bidding request and response, load
 * and its outcome, show, show failure, click, close, revenue, banner readiness and waterfall load
 * and bidding outcomes. Most collect methods start from
 * StatsEventHelper.generateCommonJson(adInfo), fill "adunitid" from the passed placement id only
 * when the common fields lack it, add error code and message when an error is given, and then call
 * onEvent, which forwards to AdStatsHelper and logs at info level. JSONExceptions from puts are
 * swallowed so the event is still sent, and a few methods also wrap the whole body and log any
 * other exception as a warning.
 */
package com.hs.stats;

import androidx.annotation.Nullable;

import com.hs.ads.AdError;
import com.hs.ads.base.AdInfo;
import com.hs.common.AdSettingHelper;
import com.hs.common.PlacementStrategy;
import com.hs.config.ConfigParseHelper;
import com.hs.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of advertising business funnel
 */
public class AdFunnelStats {

    private static final String TAG = "Stats.AdFunnel";

    public static void collectSdkInitEvent(String networkName, long duration, boolean success) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("networkname", networkName);
                jsonObject.put("duration", duration);
                jsonObject.put("result", success);
            } catch (JSONException e) {
            }
            // The outer try means an exception from dispatch or logging is logged as a warning
            // rather than thrown to the caller.
            onEvent(AdStats.Load.HEN_SDK_INIT_EVENT, jsonObject);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * Sends the common fields for a winning bid plus the unit id fallback; no bid-specific fields
     * are added here.
     */
    public static void collectMediationBidWin(String displayPlacementId, @Nullable AdInfo adInfo) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            // The common JSON already holds the unit id when adInfo is non-null and generation got
            // that far; the placement id only fills the gap, e.g. when adInfo is null and the
            // common JSON is empty.
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_BIDWIN, jsonObject);
    }

    public static void collectMediationLoad(String displayPlacementId, AdInfo adInfo, @Nullable AdError error) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            // errcode and errdesc are added only for a non-null error, so a plain load attempt
            // reports without them.
            if (error != null) {
                jsonObject.put("errcode", error.getErrorCode());
                jsonObject.put("errdesc", error.getErrorMessage());
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_LOAD, jsonObject);
    }

    /**
     * This and collectBiddingResponse build the same payload shape and differ only in event id.
     */
    public static void collectBiddingRequest(String displayPlacementId, @Nullable AdInfo adInfo) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_BIDDING_REQUEST, jsonObject);
    }

    public static void collectBiddingResponse(String displayPlacementId, @Nullable AdInfo adInfo) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_BIDDING_RESPONSE, jsonObject);
    }

    public static void collectMediationLoadSuccess(String displayPlacementId, AdInfo adInfo) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_LOAD_SUCCESS, jsonObject);

        // The same object is sent first as load success and then, for bidding ads, again as bid
        // fill, so both events carry identical fields.
        if (adInfo != null && adInfo.isBidding()) {
            onEvent(AdStats.Load.HEN_MEDIATION_BIDFILL, jsonObject);
        }
    }

    public static void collectMediationLoadFail(String displayPlacementId, AdInfo adInfo, AdError error) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            if (error != null) {
                jsonObject.put("errcode", error.getErrorCode());
                jsonObject.put("errdesc", error.getErrorMessage());
            }
        } catch (JSONException e) {
        }
        // Chosen after the payload is built: an error whose code equals AdError.TIMEOUT_ERROR's
        // code is reported as a timeout event, any other error or a null error as a load failure.
        if (error != null && error.getErrorCode() == AdError.TIMEOUT_ERROR.getErrorCode()) {
            onEvent(AdStats.Load.HEN_MEDIATION_TIMEOUT, jsonObject);
        } else {
            onEvent(AdStats.Load.HEN_MEDIATION_LOAD_FAIL, jsonObject);
        }
    }

    /**
     * Revenue values come from the common JSON fields, so this method adds nothing beyond the unit
     * id fallback.
     */
    public static void collectMediationRevenue(String displayPlacementId, AdInfo adInfo) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_AD_REVENUE, jsonObject);
    }

    public static void collectAdNotSupport(AdInfo adInfo, AdError error) {
        try {
            JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
            try {
                if (!jsonObject.has("adunitid")) {
                    // There is no placement id argument, so the unit id comes from adInfo; with a
                    // null adInfo the common JSON is empty and this call throws a
                    // NullPointerException, which the outer catch logs as a warning, so no event
                    // is sent.
                    jsonObject.put("adunitid", adInfo.getUnitId());
                }
                if (error != null) {
                    jsonObject.put("errcode", error.getErrorCode());
                    jsonObject.put("errdesc", error.getErrorMessage());
                }
            } catch (JSONException e) {
            }
            onEvent(AdStats.Load.HEN_AD_NOT_SUPPORT, jsonObject);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }


    /**
     * Builds its payload from the arguments alone, with no common ad fields.
     */
    public static void collectBannerReadyEvent(String displayPlacementId, boolean adReady, int cacheCount, int maxCachedCount) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("adunitid", displayPlacementId);
                jsonObject.put("adready", adReady);
                jsonObject.put("cachecount", cacheCount);
                jsonObject.put("maxcachedcount", maxCachedCount);
            } catch (JSONException e) {
            }
            onEvent(AdStats.Load.HEN_BANNER_AD_READY, jsonObject);
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    public static void collectMediationShow(String displayPlacementId, AdInfo adInfo, boolean isPlay) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            // adInfo must be non-null here, as isAdExpired is called on it directly and a
            // NullPointerException is not caught by the JSONException handler.
            jsonObject.put("isexpired", adInfo.isAdExpired());
            // The isPlay flag is reported under "callback".
            jsonObject.put("callback", isPlay);
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_SHOW, jsonObject);
    }

    /**
     * Show failure, click and close share the error field handling of load failure but have no
     * timeout split.
     */
    public static void collectMediationShowFail(String displayPlacementId, AdInfo adInfo, AdError error) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            if (error != null) {
                jsonObject.put("errcode", error.getErrorCode());
                jsonObject.put("errdesc", error.getErrorMessage());
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_SHOW_FAIL, jsonObject);
    }

    public static void collectMediationClose(String displayPlacementId, AdInfo adInfo, AdError error, boolean hasAddReward) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            if (error != null) {
                jsonObject.put("errcode", error.getErrorCode());
                jsonObject.put("errdesc", error.getErrorMessage());
            }
            // hasRewarded is sent on every close, true or false, alongside any error fields.
            jsonObject.put("hasRewarded", hasAddReward);
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_CLOSE, jsonObject);
    }

    public static void collectMediationClick(String displayPlacementId, AdInfo adInfo, AdError error) {
        JSONObject jsonObject = StatsEventHelper.generateCommonJson(adInfo);
        try {
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adunitid", displayPlacementId);
            }
            if (error != null) {
                jsonObject.put("errcode", error.getErrorCode());
                jsonObject.put("errdesc", error.getErrorMessage());
            }
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_MEDIATION_CLICK, jsonObject);
    }

    /**
     * Payload is built from the strategy timings and stored settings, not from generateCommonJson,
     * so no ad-level fields appear.
     */
    public static void collectWaterFallLoadFail(String displayPlacementId, String adFormat, PlacementStrategy strategy, String strategyStatus) {
        JSONObject requestPlacementInfo = new JSONObject();
        // Duration runs from the later of fired time and start load time to end load time, e.g.
        // fired 1000, start 1200, end 1500 gives 300.
        long startTime = Math.max(strategy.getFiredTime(), strategy.getStartLoadTime());
        long endTime = strategy.getEndLoadTime();
        try {
            requestPlacementInfo.put("adunitid", displayPlacementId);
            requestPlacementInfo.put("adformat", adFormat);
            requestPlacementInfo.put("status", strategyStatus);
            // Here rulesid is the stored string from AdSettingHelper, while the success variant
            // takes it as an int argument.
            requestPlacementInfo.put("rulesid", AdSettingHelper.getRequestRulesId(displayPlacementId));
            requestPlacementInfo.put("duration", endTime - startTime);
            requestPlacementInfo.put("ab", ConfigParseHelper.getAbTestId(displayPlacementId));
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_WATERFALL_LOAD_FAIL, requestPlacementInfo);
    }

    public static void collectWaterFallLoadSuccess(String displayPlacementId, String requestId, String adFormat, int rulesId, PlacementStrategy strategy) {
        JSONObject requestPlacementInfo = new JSONObject();
        // duration is measured from the later of fired time and start load time
        long startTime = Math.max(strategy.getFiredTime(), strategy.getStartLoadTime());
        long endTime = strategy.getEndLoadTime();
        try {
            requestPlacementInfo.put("adunitid", displayPlacementId);
            requestPlacementInfo.put("wfid", requestId);
            requestPlacementInfo.put("adformat", adFormat);
            requestPlacementInfo.put("rulesid", rulesId);
            requestPlacementInfo.put("duration", endTime - startTime);
            requestPlacementInfo.put("ab", ConfigParseHelper.getAbTestId(displayPlacementId));
        } catch (JSONException e) {
        }
        onEvent(AdStats.Load.HEN_WATERFALL_LOAD_SUCCESS, requestPlacementInfo);
    }

    /**
     * collectWaterfallBidding and collectWaterfallBiddingSuccess build identical payloads and
     * differ only in the Config event id they send; count is whatever the caller passes.
     */
    public static void collectWaterfallBidding(String displayPlacementId, String uniqueId, String adFormat, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adunitid", displayPlacementId);
            jsonObject.put("wfid", uniqueId);
            jsonObject.put("adformat", adFormat);
            jsonObject.put("rulesid", AdSettingHelper.getRequestRulesId(displayPlacementId));
            jsonObject.put("count", count);
            jsonObject.put("ab", ConfigParseHelper.getAbTestId(displayPlacementId));
        } catch (JSONException e) {
        }
        onEvent(AdStats.Config.HEN_WATER_FALL_BIDDING, jsonObject);
    }

    public static void collectWaterfallBiddingSuccess(String displayPlacementId, String uniqueId, String adFormat, int count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adunitid", displayPlacementId);
            jsonObject.put("wfid", uniqueId);
            jsonObject.put("adformat", adFormat);
            jsonObject.put("rulesid", AdSettingHelper.getRequestRulesId(displayPlacementId));
            jsonObject.put("count", count);
            jsonObject.put("ab", ConfigParseHelper.getAbTestId(displayPlacementId));
        } catch (JSONException e) {
        }
        onEvent(AdStats.Config.HEN_WATER_FALL_BIDDING_SUCCESS, jsonObject);
    }

    /**
     * Forwards to AdStatsHelper, then logs at info level; the logged JSON normally includes the
     * version field AdStatsHelper adds to this same object.
     */
    public static void onEvent(String eventId, JSONObject jsonObject) {
        AdStatsHelper.onEvent(eventId, jsonObject);
        Logger.i(TAG, "#onEvent[" + eventId + "]" + "  Info = " + jsonObject.toString());
    }
}
