/*
 * Sends ad analytics events: report routes one event to the ADX reporter when the channel is ADX,
 * and to the reporter registered for the channel's adn. Two helpers build JSON payloads for caught
 * exceptions and load starts. Every method swallows its own exceptions, so reporting never throws
 * to callers.
 */
package com.zaldetec.juggle.ad.channels.common;

import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.IChannelReport;

import org.json.JSONObject;

public class ReportHelper {

    public static final String TAG = "report";


    /**
     * 事件上报
     */
    public static void report(boolean immediate, String eventName, AdChannelType adChannelType, JSONObject maps) {
        try {
            //内部adx渠道上报
            if (adChannelType == AdChannelType.ADX) {
                // ADX events go here and also, below, to any reporter mapped to ADX's adn, so they
                // can be tracked twice.
                IChannelReport adxChannelReport = AdChannelManager.getInstance().getAdxChannelReport();
                if (adxChannelReport != null) {
                    adxChannelReport.eventTracking(immediate, eventName, maps);
                }
            }
            //按渠道上报
            IChannelReport iChannelReport = AdChannelManager.getInstance().getChannelReportMaps().get(adChannelType.adn);
            // With no reporter for this adn the event is dropped; a null channel type throws on
            // .adn, and the catch swallows it.
            if (iChannelReport != null) {
                iChannelReport.eventTracking(immediate, eventName, maps);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 异常上报
     */
    public static void reportException(AdChannelType channelType, String stage, Throwable throwable) {
        try {
            JSONObject maps = new JSONObject();
            maps.put("s_stage", stage);
            maps.put("s_catch_msg", throwable.toString());
            // The error code is the channel type's string form followed by _7001.
            maps.put("s_catch_code", channelType + "_7001");
            report(true, "s_app_listener_catch", channelType, maps);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 每次重新开始加载广告的时候埋点
     */
    public static void requestChannelAdLoadActionTrack(AdChannelType adChannelType, AdFormatType adcnFormatType, String mAdUnitId) {
        try {
            JSONObject map = new JSONObject();
            map.put("ad_unit_id", mAdUnitId);
            // Any format other than rewardAd, not only interstitials, is logged as
            // ad_load_start_insert; the event is batched, not sent immediately.
            ReportHelper.report(false,
                    adcnFormatType == AdFormatType.rewardAd ?
                            "ad_load_start_reward" : "ad_load_start_insert", adChannelType, map);
        } catch (Exception ignored) {

        }
    }
}
