/*
 * Turns ad lifecycle moments (SDK init, bidding, request start and result, asset loading, showing,
 * video and playable progress, clicks, tracking pings, deep links, config loading, closing,
 * rewards) into flat JSON events and sends them. Most collectors build a fresh JSONObject, fill ad
 * identity through appendAdInfo or appendCommonParam, then call sendEvent. sendEvent adds SDK
 * version fields and applies the cloud config gates and per-event sampling before handing the
 * object to EventDispatcher. Failures while filling fields are logged and swallowed, so an event
 * is still sent with whatever fields were put before the failure. Apart from one logging tag, the
 * class keeps no state.
 */
package ad.stats;

import android.os.SystemClock;
import android.util.Pair;

import ad.offline.AdAction;
import app.ads4.AdFormat2;
import app.ads4.AdRecord;
import app.cloudconfig.AdConfigHelper;
import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.AdDataStatsBean;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.video.MediaStatsData;
import org.cocos2dx.javascript.DemokApplication;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个链路环境的事件打点
 */
public class AdFunnelStats {

    /**
     * Log tag for every warning and debug line written by this class, including the debug lines
     * that record events dropped by config or sampling.
     */
    private static final String TAG = "Stats.AdFunnel";

    /**
     * sdk 初始化
     * event name : adx_sdk_init
     */
    public static void collectSdkInit(String appToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The only payload field; sendEvent later adds the SDK version fields like for every
            // other event.
            jsonObject.put("app_token", appToken);
        } catch (JSONException e) {
        }
        sendEvent("adx_sdk_init", jsonObject);
    }

    /**
     * Records a bid outcome: srBid goes under bid_price and sdkBid under price, next to the ad
     * identity and winning network. A NaN or infinite price makes org.json throw, which skips the
     * fields after it.
     */
    public static void collectSdkBid(com.hs.adx.hella.internal.AdData adData, int result, double srBid, double sdkBid, String winNetwork) {
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("bid_result", result);
            jsonObject.put("bid_price", srBid);
            jsonObject.put("price", sdkBid);
            jsonObject.put("win_network", winNetwork);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectSDKBid exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_bid", jsonObject);
    }

    /**
     * 广告请求结果返回
     * event name : adx_sdk_ad_request
     */
    public static void collectAdRequestResult(com.hs.adx.hella.internal.AdData adData, AdRecord adRecord, AdDataStatsBean pushPeriodScheduler) {
        // Dereferences adRecord and the stats bean without null checks; if either is null, the
        // exception is logged and the event is still sent with only the fields put before it.
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("url", pushPeriodScheduler.getUrl());
            eventInfo.put("cst", adRecord.getStartTime());
            // cst is the client start time from the record, sst and set are the server receive and
            // send times from the bean, and cet is the client time when this event is built.
            eventInfo.put("sst", pushPeriodScheduler.getServerGetRequestTimestamp());
            eventInfo.put("set", pushPeriodScheduler.getServerSendResponseTimestamp());
            eventInfo.put("cet", System.currentTimeMillis());

            eventInfo.put("sts", pushPeriodScheduler.getSts());
            eventInfo.put("code", pushPeriodScheduler.getCode());
            eventInfo.put("ad_code", pushPeriodScheduler.getAdCode());

            // Uses an empty string when there is no ad, so the key is still present.
            eventInfo.put("ext", adData != null ? adData.getExtInfo() : "");
            eventInfo.put("ab", pushPeriodScheduler.getServerAbConfigs());
            // With a non-null adData the ad's own identity fields are used; otherwise the record
            // fills sid, rid, pid and ad_type.
            appendCommonParam(eventInfo, adData, adRecord);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_ad_request", eventInfo);

    }

    /**
     * 广告一次请求拉取流程
     * event name : adx_sdk_ad_request_start
     */
    public static void collectAdRequestStart(AdRecord adRecord, String requestUrl) {
        JSONObject eventInfo = new JSONObject();
        try {
            // Builds sid, rid, pid and ad_type straight from the record, the same mapping
            // appendCommonParam uses when no AdData exists yet.
            eventInfo.put("url", requestUrl);
            eventInfo.put("cst", adRecord.getStartTime());
            eventInfo.put("sid", adRecord.getNetworkName());
            eventInfo.put("rid", adRecord.getExtraInfo());
            eventInfo.put("pid", adRecord.getAdUnitId());
            eventInfo.put("ad_type", adRecord.getAdFormat().getType());
            eventInfo.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdRequestStart exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_ad_request_start", eventInfo);
    }

    /**
     * 广告一次请求拉取空流程
     * event name : adx_sdk_ad_request
     */
    public static void collectAdRequestEmptyResult(String requestUrl, AdRecord adRecord) {
        // Sends under the same event name as collectAdRequestResult, with every server field set
        // to 0 and ext and ab empty, so empty results share one event with real results.
        JSONObject eventInfo = new JSONObject();
        try {
            eventInfo.put("url", requestUrl);
            eventInfo.put("cst", adRecord.getStartTime());
            eventInfo.put("sst", 0);
            eventInfo.put("set", 0);
            eventInfo.put("cet", System.currentTimeMillis());

            eventInfo.put("sts", 0);
            eventInfo.put("code", 0);
            eventInfo.put("ad_code", 0);

            eventInfo.put("ext", "");
            eventInfo.put("ab", "");
            // Passing null for adData forces appendCommonParam into its AdRecord branch, which
            // fills a_id, ecpm, dsp_name and tag_id with empty or zero values.
            appendCommonParam(eventInfo, null, adRecord);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_ad_request", eventInfo);

    }

    /**
     * 广告开始显示
     * event name : adx_sdk_show_start
     */
    public static void collectAdStartShow(com.hs.adx.hella.internal.AdData adData) {
        // Carries only the common ad fields; the event name alone marks the show start.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdStartShow exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_show_start", jsonObject);
    }

    /**
     * 广告显示成功
     * event name : adx_sdk_show_success
     */
    public static void collectAdShowSuccess(com.hs.adx.hella.internal.AdData adData) {
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdShowSuccess exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_show_success", jsonObject);
    }

    /**
     * video 播放开始
     * event name : adx_sdk_video_play
     */
    public static void collectVideoStartPlay(MediaStatsData adInfo) {
        // When adInfo is null only ad_country is sent (plus the SDK version from sendEvent),
        // because the identity block is skipped.
        JSONObject jsonObject = new JSONObject();
        try {
            if (adInfo != null) {
                jsonObject.put("sid", adInfo.getSid());
                jsonObject.put("rid", adInfo.getRid());
                jsonObject.put("pid", adInfo.getPlacementId());
                jsonObject.put("ab", adInfo.getAbConfigs());
                jsonObject.put("a_id", adInfo.getAdId());
                // Adds pricing, creative and playable fields; a null ad format there throws past
                // its JSONException catch into this method's catch.
                appendVideoInfo(jsonObject, adInfo);
            }
            jsonObject.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectVideoStartPlay exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_video_play", jsonObject);
    }

    /**
     * video 播放进度
     * event name : adx_sdk_video_progress
     */
    public static void collectVideoPlayProgress(MediaStatsData adInfo, int progress) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (adInfo != null) {
                jsonObject.put("sid", adInfo.getSid());
                jsonObject.put("rid", adInfo.getRid());
                jsonObject.put("pid", adInfo.getPlacementId());
                jsonObject.put("ab", adInfo.getAbConfigs());
                jsonObject.put("a_id", adInfo.getAdId());
                appendVideoInfo(jsonObject, adInfo);
            }
            // Put outside the null check, so progress is recorded even when adInfo is null.
            jsonObject.put("progress", progress);
            jsonObject.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectVideoPlayProgress exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_video_progress", jsonObject);
    }

    /**
     * video 播放完毕
     * event name : adx_sdk_video_end
     */
    public static void collectVideoPlayEnd(MediaStatsData adInfo) {
        // Same field set as collectVideoStartPlay; only the event name marks the end of playback.
        JSONObject jsonObject = new JSONObject();
        try {
            if (adInfo != null) {
                jsonObject.put("sid", adInfo.getSid());
                jsonObject.put("rid", adInfo.getRid());
                jsonObject.put("pid", adInfo.getPlacementId());
                jsonObject.put("ab", adInfo.getAbConfigs());
                jsonObject.put("a_id", adInfo.getAdId());
                appendVideoInfo(jsonObject, adInfo);
            }
            jsonObject.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectVideoPlayEnd exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_video_end", jsonObject);
    }

    /**
     * 广告点击
     * event name : adx_sdk_click
     */
    public static void collectAdClick(com.hs.adx.hella.internal.AdData adData, String clickPosition, String ecType, String ctaButton, String creativeType, String sectionIndex) {
        // Ad identity goes in first, then the click details; a failure in the ad info does not
        // block the click fields, because appendCommonParam catches its own exceptions.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("click_position", clickPosition);
            jsonObject.put("ec_type", ecType);
            jsonObject.put("cta_button", ctaButton);
            jsonObject.put("creative_type", creativeType);
            jsonObject.put("section_index", sectionIndex);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdClick exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_click", jsonObject);
    }

    /**
     * Carries no ad identity and no ad_country, only the error details, the network name and the
     * HTML that failed.
     */
    public static void collectBannerReceiveError(int errorCode, String errorMsg, String networkName, String htmlData, String failPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_msg", errorMsg);
            jsonObject.put("dsp_name", networkName);
            jsonObject.put("html_data", htmlData);
            jsonObject.put("error_scene", failPosition);
        } catch (JSONException e) {
        }
        sendEvent("adx_sdk_banner_receive_error", jsonObject);
    }

    /**
     * 广告关闭
     * event name : adx_sdk_ad_close
     */
    public static void collectAdClose(com.hs.adx.hella.internal.AdData adData) {
        // The close and reward events carry only the common ad fields.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdClose exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_ad_close", jsonObject);
    }

    /**
     * 奖励回调
     * event name : adx_sdk_reward
     */
    public static void collectAdRewarded(com.hs.adx.hella.internal.AdData adData) {
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdRewarded exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_reward", jsonObject);
    }

    /**
     * 广告素材加载失败
     * event name : adx_sdk_asset_load_failed
     */
    public static void collectAdAssetLoadFail(com.hs.adx.hella.internal.AdData adData, String fileUrl, int errorCode, String msg, long timeCost) {
        // Failure fields go in before the ad info, so they are present even if filling the ad info
        // fails; duration is the timeCost passed by the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", fileUrl);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_msg", msg);
            jsonObject.put("duration", timeCost);
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdAssetLoadFail exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_asset_load_failed", jsonObject);
    }

    /**
     * 广告素材加载成功
     * event name : adx_sdk_asset_load
     */
    public static void collectAdAssetLoadSuccess(com.hs.adx.hella.internal.AdData adData) {
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdAssetLoadSuccess exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_asset_load", jsonObject);
    }

    /**
     * 广告点击汇报返回结果
     * event name : adx_sdk_t_click
     */
    public static void collectAdClickTrackResult(com.hs.adx.hella.internal.AdData adData, String fileUrl, int errorCode) {
        // The caller's result code is stored under result_code.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("url", fileUrl);
            jsonObject.put("result_code", errorCode);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdClickTrackResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_t_click", jsonObject);
    }

    /**
     * 广告展示汇报返回数据
     * event name : adx_sdk_t_imp
     */
    public static void collectAdImpTrackResult(com.hs.adx.hella.internal.AdData adData, String fileUrl, int errorCode, AdAction action, int poolRetry, int retryType) {
        // source comes from getTrackSource; retry and retry_type are stored as passed.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("url", fileUrl);
            jsonObject.put("result_code", errorCode);
            jsonObject.put("source", getTrackSource(action));
            jsonObject.put("retry", poolRetry);
            jsonObject.put("retry_type", retryType);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectAdImpTrackResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_t_imp", jsonObject);
    }

    /**
     * Builds, without sending, the first half of an adx_sdk_t_imp event; the result is meant to be
     * finished and sent later by collectRemedyAdImpTrackResult once the result code and retry
     * counts are known.
     */
    public static JSONObject getAdImpTrackResult(com.hs.adx.hella.internal.AdData adData, String fileUrl, AdAction actionType) {
        // Returns null instead of an object when there is no ad.
        if (adData == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("url", fileUrl);
            jsonObject.put("source", getTrackSource(actionType));
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#getAdImpTrackResult exception=" + e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Completes an object from getAdImpTrackResult with the result and retry fields and sends it
     * under adx_sdk_t_imp, like collectAdImpTrackResult. The passed object is changed in place.
     */
    public static void collectRemedyAdImpTrackResult(JSONObject jsonObject, int errorCode, int poolRetry, int retryType) {
        // A null object, as getAdImpTrackResult returns for a missing ad, still produces an event
        // without ad identity.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("result_code", errorCode);
            jsonObject.put("retry", poolRetry);
            jsonObject.put("retry_type", retryType);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectRemedyAdImpTrackResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_t_imp", jsonObject);
    }


    /**
     * Vast 解析失败
     * event name : adx_sdk_vast_error
     */
    public static void collectVastParseError(AdData adData, String vastUrl, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("error_msg", errorMsg);
            jsonObject.put("vast", vastUrl);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectVastParseError exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_vast_error", jsonObject);
    }

    /**
     * 加载云控返回
     * event name : adx_sdk_cfg
     */
    public static void collectConfigResult(int errorCode, String msg, String url) {
        // Only JSONException is caught, and it is dropped without logging.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", errorCode);
            jsonObject.put("config", msg);
            jsonObject.put("url", url);
        } catch (JSONException e) {
        }
        sendEvent("adx_sdk_cfg", jsonObject);
    }

    /**
     * deep_link 跳转返回
     * event name : adx_sdk_dp
     */
    public static void collectDeepLinkResult(final com.hs.adx.hella.internal.AdData adData, final int result, final String msg, final String source, final boolean installed) {
        // The event is built inside the task, so is_foreground reflects the app state when the
        // task runs on TaskHelper, not when this method is called; the parameters are final so the
        // anonymous task can capture them.
        Task2 task = new Task2(300) {
            @Override
            public void doWork() throws Exception {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("dp_result", result);
                    jsonObject.put("dp_url", msg);
                    jsonObject.put("source", source);
                    jsonObject.put("is_installed", installed);
                    // Falls back to an empty string when adData is null; appendAdInfo below then
                    // adds only ad_country.
                    jsonObject.put("open_app", adData != null ? adData.getOpenAppLabel() : "");
                    jsonObject.put("is_foreground", DemokApplication.isAppInForeground());
                    appendAdInfo(jsonObject, adData);
                } catch (Exception e) {
                    AdxLogger.logWarning(TAG, "#collectDeepLinkResult exception=" + e.getMessage());
                }
                sendEvent("adx_sdk_dp", jsonObject);
            }
        };

        // Returns at once; the event is built and sent on TaskHelper rather than on the caller's
        // thread.
        TaskHelper.getInstance().execute(task);
    }


    /**
     * Both values are stored as strings exactly as passed.
     */
    public static void collectBlockRequest(String shouldClose, String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_close", shouldClose);
            jsonObject.put("temp_request_adx", result);
        } catch (JSONException e) {
        }
        sendEvent("adx_sdk_block_request", jsonObject);
    }

    /**
     * 替换包名结果
     * event name: adx_sdk_pkg_name_replace
     */
    public static void collectPkgNameReplaceResult(com.hs.adx.hella.internal.AdData adData, String type, String oldUrl) {
        // Sends only the replacement type under source and the given URL under result; the adData
        // argument is not read.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", type);
            jsonObject.put("result", oldUrl);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectMjPkgNameReplaceResult exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_pkg_name_replace", jsonObject);
    }

    /**
     * playable 里程碑事件
     * event name: adx_sdk_ad_game_ready
     */
    public static void collectPlayableReady(AdData adData) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null adData throws here, so the event carries only the SDK version fields; a null
            // playable skips only the three playable fields.
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                jsonObject.put("ec_type", playableData.getEndcardType() + "");
                jsonObject.put("is_skip", playableData.isGameSkipEnabled());
                // The endcard type and template are turned into strings by concatenation, while
                // is_skip stays a boolean.
                jsonObject.put("playable_type", playableData.getPlayableTmpl() + "");
            }
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectPlayableReady exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_ad_game_ready", jsonObject);
    }

    /**
     * event name: adx_sdk_ad_game_start
     */
    public static void collectPlayableStart(AdData adData) {
        // Same fields and null handling as collectPlayableReady, under the game start event name.
        JSONObject jsonObject = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                jsonObject.put("ec_type", playableData.getEndcardType() + "");
                jsonObject.put("is_skip", playableData.isGameSkipEnabled());
                jsonObject.put("playable_type", playableData.getPlayableTmpl() + "");
            }
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectPlayableStart exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_ad_game_start", jsonObject);
    }

    /**
     * event name: adx_sdk_ad_game_end
     */
    public static void collectAdGameEnd(com.hs.adx.hella.internal.AdData adData, long start, int endReason) {
        // start must be a SystemClock.elapsedRealtime value in milliseconds, since duration is
        // measured against that clock.
        JSONObject jsonObject = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                jsonObject.put("ec_type", playableData.getEndcardType() + "");
                jsonObject.put("is_skip", playableData.isGameSkipEnabled());
                jsonObject.put("playable_type", playableData.getPlayableTmpl() + "");
            }
            // end_reason is stored as a string, not as an int.
            jsonObject.put("end_reason", endReason + "");
            long duration = 0;
            // A start of 0 or below counts as unknown and reports a duration of 0.
            if (start > 0) {
                // Whole seconds with integer division, for example start 10000 and now 25500 gives
                // 15500 / 1000 = 15.
                duration = (SystemClock.elapsedRealtime() - start) / 1000;
            }
            jsonObject.put("duration", duration);
            appendAdInfo(jsonObject, adData);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#adx_sdk_ad_game_end exception=" + e.getMessage());
        }
        sendEvent("adx_sdk_ad_game_end", jsonObject);
    }

    /**
     * playable 播放过程中进度
     * event name: adx_sdk_playable_progress
     */
    public static void collectPlayableAdProgress(AdData adData, int progressSecond) {
        // progress is stored in seconds as passed.
        JSONObject jsonObject = new JSONObject();
        try {
            appendAdInfo(jsonObject, adData);
            jsonObject.put("progress", progressSecond);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#collectPlayableAdProgress exception=" + e.getMessage());

        }
        sendEvent("adx_sdk_playable_progress", jsonObject);
    }

    /**
     * Maps the four tracked actions to short source labels; any other action, or null, gives an
     * empty string.
     */
    private static String getTrackSource(AdAction actionType) {
        String source = "";
        if (AdAction.SHOW == actionType) {
            source = "adx";
        } else if (AdAction.SHOW_BURL == actionType) {
            source = "burl";
        } else if (AdAction.SHOW_ADM == actionType) {
            source = "adm";
        } else if (AdAction.CLICK == actionType) {
            source = "click";
        }
        return source;
    }

    /**
     * Every event is written to the debug log, but it reaches EventDispatcher only when debug
     * logging is off.
     */
    private static void dispatchEvent(String eventName, JSONObject info) {
        if (!AdxLogger.isDebugEnabled()) {
            EventDispatcher.dispatch(eventName, info);
        }
        AdxLogger.logDebug(TAG, "#onEvent[" + eventName + "]  Info = " + info.toString());
    }

    /**
     * Shared exit for every collector. It adds the SDK version fields to the caller's object, then
     * passes the event only if reporting is on, the event is enabled for its name, and it wins the
     * sampling draw.
     */
    public static void sendEvent(String eventName, JSONObject jsonObject) {
        // A null object still produces an event that holds only the version fields.
        if (jsonObject == null) jsonObject = new JSONObject();

        try {
            jsonObject.put("sdk_ver", HellaAdsSdk.getSdkVerCode());
            jsonObject.put("sdk_ver_name", HellaAdsSdk.getSdkVerName());
        } catch (JSONException e) {
        }
        // Global switch first: when reporting is off, every event is logged and dropped.
        if (AdConfigHelper.isEventReport()) {
            // first tells whether this event name may be uploaded; second is its sampling
            // percentage.
            Pair<Boolean, Integer> adConfigPercentPair = AdConfigHelper.getEventSampling(eventName);
            if (adConfigPercentPair.first) {
                int adConfigPercent = adConfigPercentPair.second;
                // 100 sends every time and skips the random draw.
                if (adConfigPercent == 100) {
                    dispatchEvent(eventName, jsonObject);
                } else {
                    // Draws 0 to 99 and sends when the configured value is at least the draw; for
                    // example a config of 30 sends on draws 0 through 30 and drops draws 31
                    // through 99.
                    int percent = new Random().nextInt(100);
                    if (adConfigPercent >= percent) {
                        dispatchEvent(eventName, jsonObject);
                    } else {
                        AdxLogger.logDebug(TAG, "event name sample rate config stop to upload: event" + "#onEvent[" + eventName + "]  Info = " + jsonObject.toString() + ",percent=" + adConfigPercent);
                    }
                }


            } else {
                AdxLogger.logDebug(TAG, "event name config stop to upload: event" + "#onEvent[" + eventName + "]  Info = " + jsonObject.toString());
            }
        } else {
            AdxLogger.logDebug(TAG, "config stop to upload: event" + "#onEvent[" + eventName + "]  Info = " + jsonObject.toString());
        }
    }

    /**
     * Ad-centred events go through here; passing a null record means a null adData adds only
     * ad_country.
     */
    private static void appendAdInfo(JSONObject info, com.hs.adx.hella.internal.AdData adData) {
        appendCommonParam(info, adData, null);
    }

    /**
     * AdData wins over AdRecord when both are given; with neither, only ad_country is added.
     * Exceptions are caught here, so fields put before a failure stay in the object.
     */
    private static void appendCommonParam(JSONObject info, com.hs.adx.hella.internal.AdData adData, AdRecord adRecord) {
        try {
            if (adData != null) {
                info.put("sid", adData.getSessionId());
                info.put("rid", adData.getRequestId());
                info.put("pid", adData.getAdUnitId());
                info.put("ab", adData.getAbConfigs());
                info.put("a_id", adData.getNetworkPlacement());
                // When loss macro replacement is enabled, ecpm falls back to the bid price only
                // while the ecpm is 0; for example ecpm 0 and bid 1.5 gives 1.5, while ecpm 2.0
                // gives 2.0. Otherwise the bid price is always reported.
                if (adData.isLossMacroReplaceEnabled()) {
                    double ecpm = adData.getEcpm() == 0 ? adData.getBidPrice() : adData.getEcpm();
                    info.put("ecpm", ecpm);
                } else {
                    info.put("ecpm", adData.getBidPrice());
                }
                info.put("dsp_name", adData.getNetworkName());
                info.put("ad_type", adData.getAdFormat().getType());
                info.put("tag_id", adData.getTagId());
                info.put("campaign_id", adData.getCrossCampaignId());
                info.put("crid", adData.getCreativeId());
                JSONObject crossParams = adData.getCrossParams();
                // game_id is copied only when the cross-promotion params hold that key, so it is
                // absent for other ads.
                if (crossParams != null && crossParams.has("game_id")) {
                    info.put("game_id", CommonUtils.getJsonString(crossParams, "game_id"));
                }
                // An ad counts as playable if either helper check matches.
                info.put("is_playable", AdTypeUtils.isType4Ad(adData) || AdTypeUtils.isPlayableAd(adData));
                info.put("material_type", adData.getMaterialType());
            } else if (adRecord != null) {
                info.put("sid", adRecord.getNetworkName());
                info.put("rid", adRecord.getExtraInfo());
                info.put("pid", adRecord.getAdUnitId());
                info.put("ad_type", adRecord.getAdFormat().getType());
                info.put("a_id", "");
                info.put("ecpm", 0);
                info.put("dsp_name", "");
                info.put("tag_id", "");
            }
            // Added in every case, even when both adData and adRecord are null.
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#appendCommonParam exception=" + e.getMessage());
        }
    }

    /**
     * Video counterpart of appendCommonParam's pricing and creative fields, read from
     * MediaStatsData. Only JSONException is caught here, so other exceptions reach the calling
     * collector's catch.
     */
    private static void appendVideoInfo(JSONObject info, MediaStatsData adInfo) {
        try {
            info.put("ecpm", adInfo.getEcpm());
            info.put("dsp_name", adInfo.getDspName());
            info.put("ad_type", adInfo.getAdFormat().getType());
            info.put("tag_id", adInfo.getTagId());
            info.put("tag_id", adInfo.getTagId());
            info.put("crid", adInfo.getCreativeId());
            info.put("campaign_id", adInfo.getCampaignId());
            // Copies game_id only when the cross-promotion JSON has the key, as appendCommonParam
            // does.
            JSONObject crossParams = adInfo.getCrossParamJson();
            if (crossParams != null && crossParams.has("game_id")) {
                info.put("game_id", CommonUtils.getJsonString(crossParams, "game_id"));
            }
            info.put("is_playable", adInfo.isPlayableAd());
        } catch (JSONException e) {

        }
    }

    /**
     * 交叉广告收益回传事件处理
     */
    public static JSONObject crossAdRevenueEvent(String adUnit, AdFormat2 adFormat,
                                                 String gameWayNum, AdData adData, double ecpm) {
        // Returns the revenue payload to the caller without sending it; a null adData throws after
        // adFormat and adUnitId are put, so the object holds only those two fields.
        JSONObject revenueEvent = new JSONObject();
        try {
            // Any format other than INTERSTITIAL, including null, is labelled REWARDED.
            revenueEvent.put("adFormat", AdFormat2.INTERSTITIAL == adFormat ? "INTER" : "REWARDED");
            revenueEvent.put("adUnitId", adUnit);
            // Turns an eCPM (per thousand) into a single-impression value; for example 12.0 gives
            // 0.012.
            double ecpmDollar = ecpm / 1000;
            double revenue = adData.getRevenue();
            // The ad's own revenue is used when positive; otherwise the eCPM-derived value is
            // used, which is always reported separately as s_revenue_loss.
            revenueEvent.put("revenue", revenue <= 0 ? ecpmDollar : revenue);
            revenueEvent.put("s_revenue_loss", ecpmDollar);
            revenueEvent.put("s_ad_plan", adData.getNetworkName());
            revenueEvent.put("s_ad_game_way_num", gameWayNum);
            revenueEvent.put("s_ad_create_id", adData.getCreativeId());
            revenueEvent.put("s_ad_extra_platform", "adx");
            revenueEvent.put("s_ad_ecpm", adData.getBidPrice());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#crossAdRevenueEvent exception=" + e.getMessage());
        }
        return revenueEvent;
    }


}
