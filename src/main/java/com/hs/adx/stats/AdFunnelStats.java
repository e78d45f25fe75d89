/*
 * Builds a JSON payload for each ad lifecycle step (SDK init, config fetch, ad request, show,
 * click, tracking pings, deeplink, bidding, playable and video playback) and funnels every one
 * through onEvent. Each collect method fills a fresh JSONObject, mostly through appendCommonParam
 * (fed by AdData, or by AdInfo when no ad data exists) or, for video events, through
 * appendMediaCommonParam on MediaStatsData, then calls onEvent with a fixed event name. onEvent
 * stamps the SDK version, checks the global and per-event report switches from AdConfigHelper,
 * applies percentage sampling and hands surviving events to AdStatsHelper. JSON errors are logged
 * or ignored rather than thrown, so an event is still sent carrying whatever fields were written
 * before the failure.
 */
package com.hs.adx.stats;

import android.os.SystemClock;
import android.util.Pair;

import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataStatsBean;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.MediaStatsData;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责统计从SDK初始化到广告请求、广告展示等全链路过程中的漏斗事件
 */

public class AdFunnelStats {
    private static final String TAG = "Stats.AdFunnel";

    /**
     * 组装公共参数部分
     */
    private static void appendCommonParam(JSONObject info, AdData adData) {
        // Passes a null AdInfo, so a null adData leaves the payload with only ad_country from this
        // helper.
        appendCommonParam(info, adData, null);
    }

    /**
     * AdData wins when present; AdInfo is used only when adData is null, and then fills
     * placeholder values for fields it cannot know so request events keep the same keys. Every
     * exception is caught here, so a failure midway keeps the keys already written and skips the
     * rest, including ad_country; the try blocks in callers never see exceptions from this method.
     */
    private static void appendCommonParam(JSONObject info, AdData adData, AdInfo adInfo) {
        try {
            if (adData != null) {
                info.put("sid", adData.getSessionId());
                info.put("rid", adData.getRequestId());
                info.put("pid", adData.getAdUnitId());
                info.put("ab", adData.getAbConfigs());
                info.put("a_id", adData.getNetworkPlacement());
                if (adData.isCrossAd()) {
                    // Cross ads report their own eCPM, falling back to the regular one only when
                    // the cross value is exactly 0, e.g. cross 0 with ecpm 1.5 reports 1.5, while
                    // cross 2.0 reports 2.0.
                    double ecpm = adData.getCrossAdEcpm() == 0 ? adData.getEcpm() : adData.getCrossAdEcpm();
                    info.put("ecpm", ecpm);
                } else {
                    info.put("ecpm", adData.getEcpm());
                }
                info.put("dsp_name", adData.getNetworkName());
                info.put("ad_type", adData.getFormat().getType());
                info.put("tag_id", adData.getDspId());
                info.put("campaign_id", adData.getCrossCampaignId());
                info.put("crid", adData.getCreativeId());
                JSONObject extend = adData.getCrossParams();
                // game_id is written only when the cross params exist and contain that key, so its
                // absence means the key is missing rather than empty.
                if (extend != null && extend.has("game_id")) {
                    info.put("game_id", CommonUtils.optString(extend, "game_id"));
                }
                info.put("is_playable", CreativeType.isMRAID(adData));
            } else if (adInfo != null) {
                info.put("sid", adInfo.getSid());
                info.put("rid", adInfo.getRequestId());
                info.put("pid", adInfo.getUnitId());
                info.put("ad_type", adInfo.getAdFormat().getType());
                // Placeholders for fields that only a filled ad supplies; ab, crid, campaign_id
                // and is_playable are not written on this branch.
                info.put("a_id", "");
                info.put("ecpm", 0);
                info.put("dsp_name", "");
                info.put("tag_id", "");
            }
            // Written for both sources, and also when both adData and adInfo are null.
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#appendCommonParam exception=" + e.getMessage());
        }
    }

    /**
     * Video events get their ad-level fields from MediaStatsData here, while callers write sid,
     * rid, pid, ab and a_id themselves. Callers check for null before calling, JSONException is
     * dropped without logging, and any other exception reaches the caller's catch block.
     */
    private static void appendMediaCommonParam(JSONObject info, MediaStatsData mediaStatsData) {
        try {
            info.put("ecpm", mediaStatsData.getEcpm());
            info.put("dsp_name", mediaStatsData.getDspName());
            info.put("ad_type", mediaStatsData.getAdFormat().getType());
            info.put("tag_id", mediaStatsData.getTagId());
            info.put("tag_id", mediaStatsData.getTagId());
            info.put("crid", mediaStatsData.getCreativeId());
            info.put("campaign_id", mediaStatsData.getCampaignId());
            JSONObject extend = mediaStatsData.getCrossParamJson();
            if (extend != null && extend.has("game_id")) {
                info.put("game_id", CommonUtils.optString(extend, "game_id"));
            }
            info.put("is_playable", mediaStatsData.isPlayableAd());
        } catch (JSONException ignored) {
        }
    }

    /**
     * 统计广告素材加载成功
     */
    public static void collectAdAssetLoadSuccess(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdAssetLoadSuccess exception=" + e.getMessage());
        }
        // Sent even if building the payload failed, since onEvent sits outside the try block; the
        // same holds for every collect method below.
        onEvent("adx_sdk_asset_load", info);
    }

    /**
     * 统计广告点击行为，eCpm、campaignId、creativeId、dsp
     */
    public static void collectAdClick(AdData adData,String click_position,String ec_type,String cta_button,String creative_type) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // Click details are added after the common fields and use keys the helper never
            // writes, so nothing is overwritten.
            info.put("click_position", click_position);
            info.put("ec_type", ec_type);
            info.put("cta_button", cta_button);
            info.put("creative_type", creative_type);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClick exception=" + e.getMessage());
        }
        onEvent("adx_sdk_click", info);
    }

    /**
     * 统计广告点击监控地址的请求结果
     */
    public static void collectAdClickTrackResult(AdData adData, String url, int code) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // url and result_code describe the click tracking request itself, alongside the ad's
            // common fields.
            info.put("url", url);
            info.put("result_code", code);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClickTrackResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_t_click", info);
    }

    /**
     * 广告关闭统计，包含ecpm campaignId dsp 信息
     */
    public static void collectAdClose(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdClose exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_close", info);
    }

    /**
     * 统计广告曝光监控地址的请求结果
     */
    public static void collectAdImpTrackResult(AdData adData, String url, int code) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // Same shape as the click tracking event, under a separate event name for impression
            // tracking.
            info.put("url", url);
            info.put("result_code", code);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdImpTrackResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_t_imp", info);
    }

    /**
     * 上报广告请求结果
     */
    public static void collectAdRequestResult(AdData adData, AdInfo adInfo, AdDataStatsBean adDataStatsBean) {
        JSONObject info = new JSONObject();
        try {
            // Timing keys: cst is the client start from AdInfo, sst and set are the server receive
            // and send timestamps from the stats bean, and cet is the current wall-clock time. A
            // null adInfo or stats bean throws here and the event goes out with only sdk_ver.
            info.put("url", adDataStatsBean.getUrl());
            info.put("cst", adInfo.getPlacementStartTime());
            info.put("sst", adDataStatsBean.getServerGetRequestTimestamp());
            info.put("set", adDataStatsBean.getServerSendResponseTimestamp());
            info.put("cet", System.currentTimeMillis());
            info.put("sts", adDataStatsBean.getSts());
            info.put("code", adDataStatsBean.getCode());
            info.put("ad_code", adDataStatsBean.getAdCode());
            // ext falls back to an empty string when the request returned no ad data.
            info.put("ext", adData != null ? adData.getExtInfo() : "");
            // appendCommonParam runs after this, so when adData is non-null its ab value replaces
            // the server one; when adData is null the AdInfo branch writes no ab and the server
            // value stays.
            info.put("ab", adDataStatsBean.getServerAbConfigs());
            appendCommonParam(info, adData, adInfo);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_request", info);
    }

    /**
     * Request failure variant that sends the same keys as collectAdRequestResult with zeros and
     * empty strings, under the same event name, so both outcomes share one schema; common fields
     * come from AdInfo only.
     */
    public static void collectAdRequestResultForError(String url, AdInfo adInfo) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", url);
            info.put("cst", adInfo.getPlacementStartTime());
            info.put("sst", 0);
            info.put("set", 0);
            info.put("cet", System.currentTimeMillis());
            info.put("sts", 0);
            info.put("code", 0);
            info.put("ad_code", 0);
            info.put("ext", "");
            info.put("ab", "");
            appendCommonParam(info, null, adInfo);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_request", info);
    }

    /**
     * 上报广告请求开始
     */
    public static void collectAdRequestStart(AdInfo adInfo, String url) {
        JSONObject info = new JSONObject();
        try {
            // Fields are copied straight from AdInfo instead of through appendCommonParam, so the
            // start event carries no ecpm, dsp or creative fields.
            info.put("url", url);
            info.put("cst", adInfo.getPlacementStartTime());
            info.put("sid", adInfo.getSid());
            info.put("rid", adInfo.getRequestId());
            info.put("pid", adInfo.getUnitId());
            info.put("ad_type", adInfo.getAdFormat().getType());
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRequestStart exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_request_start", info);
    }

    /**
     * 客户端广告奖励上报
     */
    public static void collectAdRewarded(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdRewarded exception=" + e.getMessage());
        }
        onEvent("adx_sdk_reward", info);
    }

    /**
     * 广告实际展示成功上报
     */
    public static void collectAdShowSuccess(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdShowSuccess exception=" + e.getMessage());
        }
        onEvent("adx_sdk_show_success", info);
    }

    /**
     * 广告开始展示上报
     */
    public static void collectAdStartShow(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectAdStartShow exception=" + e.getMessage());
        }
        onEvent("adx_sdk_show_start", info);
    }

    /**
     * 统计配置接口返回结果
     *
     * @param code   返回码
     * @param config 配置信息
     * @param url    URL
     */
    public static void collectConfigResult(int code, String config, String url) {
        JSONObject options = new JSONObject();
        try {
            // Sent without ad context: only the config result code, the raw config string and the
            // URL, plus sdk_ver added in onEvent.
            options.put("result", code);
            options.put("config", config);
            options.put("url", url);
        } catch (JSONException ignored) {
        }
        onEvent("adx_sdk_cfg", options);
    }

    /**
     * 统计DEEPLINK结果
     *
     * @param resultCode DEEPLINK结果
     * @param url        DEEPLINK地址
     */
    public static void collectDeepLinkResult(AdData adData, int resultCode, String url) {
        JSONObject info = new JSONObject();
        try {
            // Deeplink keys are written before the common fields and use keys the helper never
            // writes, so both sets survive.
            info.put("dp_result", resultCode);
            info.put("dp_url", url);
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectDeepLinkResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_dp", info);
    }

    /**
     * 统计网络请求结果
     *
     * @param url        请求地址
     * @param resultCode 请求返回码
     */
    public static void collectNetRequestResult(String url, int resultCode) {
        // Carries no ad fields, only the URL, result code and country.
        JSONObject info = new JSONObject();
        try {
            info.put("url", url);
            info.put("result_code", resultCode);
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectNetRequestResult exception=" + e.getMessage());
        }
        onEvent("adx_sdk_net_request", info);
    }

    /**
     * 统计playable广告进度
     */
    public static void collectPlayableAdProgress(AdData adData, int cost_time) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // The progress key carries the cost_time argument.
            info.put("progress", cost_time);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableAdProgress exception=" + e.getMessage());
        }
        onEvent("adx_sdk_playable_progress", info);
    }

    /**
     * 统计playable广告结束，时长以秒为单位
     */
    public static void collectPlayableEnd(AdData adData, long playableStartTime, int reason) {
        JSONObject info = new JSONObject();
        try {
            // A null adData throws here and is caught, so the event is sent with only sdk_ver;
            // without playable data only the common fields are sent.
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                // Concatenation with an empty string sends the end card type, template and reason
                // as strings rather than numbers.
                info.put("ec_type", "" + playableData.getEndcardType());
                info.put("is_skip", playableData.isGameSkipEnabled());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
                // playableStartTime must come from SystemClock.elapsedRealtime for this difference
                // to be meaningful; the division truncates to whole seconds, e.g. 12999 ms gives
                // 12.
                long duration = SystemClock.elapsedRealtime() - playableStartTime;
                info.put("duration", duration / 1000);
                info.put("end_reason", "" + reason);
            }
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#adx_sdk_ad_game_end exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_game_end", info);
    }

    /**
     * 统计playable广告准备完成
     */
    public static void collectPlayableReady(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            // Ready and start events carry the same playable fields as the end event, but no
            // duration or reason.
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                info.put("ec_type", "" + playableData.getEndcardType());
                info.put("is_skip", playableData.isGameSkipEnabled());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
            }
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableReady exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_game_ready", info);
    }

    /**
     * 统计playable广告开始
     */
    public static void collectPlayableStart(AdData adData) {
        JSONObject info = new JSONObject();
        try {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                info.put("ec_type", "" + playableData.getEndcardType());
                info.put("is_skip", playableData.isGameSkipEnabled());
                info.put("playable_type", "" + playableData.getPlayableTmpl());
            }
            appendCommonParam(info, adData);
        } catch (Exception e) {
            Logger.w(TAG, "#collectPlayableStart exception=" + e.getMessage());
        }
        onEvent("adx_sdk_ad_game_start", info);
    }

    /**
     * sdk本地竞价记录
     */
    public static void collectSDKBid(AdData adData, int result, double bid_price, double price, String win_network) {
        JSONObject info = new JSONObject();
        try {
            // Bid outcome fields follow the common fields; win_network names the network that won
            // the local auction.
            appendCommonParam(info, adData);
            info.put("bid_result", result);
            info.put("bid_price", bid_price);
            info.put("price", price);
            info.put("win_network", win_network);
        } catch (Exception e) {
            Logger.w(TAG, "#collectSDKBid exception=" + e.getMessage());
        }
        onEvent("adx_sdk_bid", info);
    }

    /**
     * 统计SDK初始化
     *
     * @param appToken AppToken
     */
    public static void collectSdkInit(String appToken) {
        JSONObject options = new JSONObject();
        try {
            // The init event carries only the app token and, via onEvent, sdk_ver.
            options.put("app_token", appToken);
        } catch (JSONException ignored) {
        }
        onEvent("adx_sdk_init", options);
    }

    /**
     * sdk解析广告vast异常
     */
    public static void collectVastParseError(AdData adData, String vast, String errorMsg) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // The raw VAST text is sent along with the error so the failing markup can be
            // inspected.
            info.put("error_msg", errorMsg);
            info.put("vast", vast);
        } catch (Exception e) {
            Logger.w(TAG, "#collectVastParseError exception=" + e.getMessage());
        }
        onEvent("adx_sdk_vast_error", info);
    }

    /**
     * 广告素材中的包名宏被替换
     */
    public static void reportSourceReplace(AdData adData, String source, String sourceAfterReplace) {
        JSONObject info = new JSONObject();
        try {
            appendCommonParam(info, adData);
            // Both the original and the replaced source strings are sent so the replacement can be
            // compared.
            info.put("source", source);
            info.put("source_replaced", sourceAfterReplace);
        } catch (Exception e) {
            Logger.w(TAG, "#reportSourceReplace exception=" + e.getMessage());
        }
        onEvent("adx_sdk_source_replace", info);
    }

    /**
     * 播放结束
     */
    public static void collectVideoPlayEnd(MediaStatsData mediaStatsData) {
        JSONObject info = new JSONObject();
        try {
            // With null media data the event still goes out, carrying only ad_country and sdk_ver.
            if (mediaStatsData != null) {
                info.put("sid", mediaStatsData.getSid());
                info.put("rid", mediaStatsData.getRid());
                info.put("pid", mediaStatsData.getPlacementId());
                info.put("ab", mediaStatsData.getAbConfigs());
                info.put("a_id", mediaStatsData.getAdId());
                appendMediaCommonParam(info, mediaStatsData);
            }
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoPlayEnd exception=" + e.getMessage());
        }
        onEvent("adx_sdk_video_end", info);
    }

    /**
     * 统计广告播放进度
     */
    public static void collectVideoPlayProgress(MediaStatsData mediaStatsData, int progress) {
        JSONObject info = new JSONObject();
        try {
            if (mediaStatsData != null) {
                info.put("sid", mediaStatsData.getSid());
                info.put("rid", mediaStatsData.getRid());
                info.put("pid", mediaStatsData.getPlacementId());
                info.put("ab", mediaStatsData.getAbConfigs());
                info.put("a_id", mediaStatsData.getAdId());
                appendMediaCommonParam(info, mediaStatsData);
            }
            // Progress is written even when media data is null, so the event always carries it
            // unless an earlier put failed.
            info.put("progress", progress);
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoPlayProgress exception=" + e.getMessage());
        }
        onEvent("adx_sdk_video_progress", info);
    }

    /**
     * 开始播放视频
     */
    public static void collectVideoStartPlay(MediaStatsData mediaStatsData) {
        JSONObject info = new JSONObject();
        try {
            if (mediaStatsData != null) {
                info.put("sid", mediaStatsData.getSid());
                info.put("rid", mediaStatsData.getRid());
                info.put("pid", mediaStatsData.getPlacementId());
                info.put("ab", mediaStatsData.getAbConfigs());
                info.put("a_id", mediaStatsData.getAdId());
                appendMediaCommonParam(info, mediaStatsData);
            }
            // Same payload as the end and progress events, minus progress, under the video play
            // event name.
            info.put("ad_country", AdConfigHelper.getCountry());
        } catch (Exception e) {
            Logger.w(TAG, "#collectVideoStartPlay exception=" + e.getMessage());
        }
        onEvent("adx_sdk_video_play", info);
    }


    /**
     * Reached only after the report switches and sampling pass; logs the payload once it has been
     * handed off.
     */
    private static void invokeEvent(String eventName, JSONObject options) {
        AdStatsHelper.onEvent(eventName, options);
        Logger.d(TAG, "#onEvent[" + eventName + "]  Info = " + options.toString());
    }

    /**
     * Public entry point that can also be called with a custom event name; a null payload is
     * replaced by an empty object.
     */
    public static void onEvent(String eventName, JSONObject options) {
        if (options == null) {
            options = new JSONObject();
        }

        // Adds sdk_ver to the caller's JSONObject itself, so the passed object is changed even
        // when the event is later dropped.
        try {
            // 每条事件携带SDK版本号
            options.put("sdk_ver", HellaAdsSdk.getSdkVerCode());
        } catch (JSONException e) {
        }

        // The global report switch is checked first; when it is off, no per-event lookup or
        // sampling happens.
        if (AdConfigHelper.getEventIsReport()) {
            // The pair's first value enables the event and its second value is the sampling
            // percentage.
            Pair<Boolean, Integer> pair = AdConfigHelper.getEventIsReportByName(eventName);
            if (pair.first) {
                int percent = pair.second;
                // 100 skips the random draw; any other value is compared with new
                // Random().nextInt(100), which yields 0 to 99, and the event is sent when percent
                // is at least the draw, e.g. percent 30 passes for draws 0 to 30.
                if (percent == 100) {
                    // 直接上报
                    invokeEvent(eventName, options);
                } else {
                    // 概率上报
                    if (percent >= new Random().nextInt(100)) {
                        invokeEvent(eventName, options);
                    } else {
                        Logger.d(TAG, "event name sample rate config stop to upload: event#onEvent[" + eventName + "]  Info = " + options.toString() + ",percent=" + percent);
                    }
                }
            } else {
                // The event is disabled by name; it is only logged locally and not reported.
                Logger.d(TAG, "event name config stop to upload: event#onEvent[" + eventName + "]  Info = " + options.toString());
            }
        } else {
            Logger.d(TAG, "config stop to upload: event#onEvent[" + eventName + "]  Info = " + options.toString());
        }
    }
}
