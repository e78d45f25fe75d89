/*
 * Builds analytics events for the ad lifecycle as JSONObjects and hands each one to sendEvent,
 * which adds platform tags through applyPlatformParams and then tracks the event through
 * GlDataManager.PrisaVan. The lifecycle covers SDK and module init, load start, success, failure
 * and end, show, click, reward, close, bidding and revenue. Public entry points mostly fan out to
 * two or three private builders in a fixed order, and each Cross variant reuses the same builders
 * under event names ending in _cross. Field values are read from shared state the class does not
 * own: AdConfigStore, AbTestFlags, SdkAvailability and static fields on AppActivity and
 * DemokApplication. The builders catch their own exceptions, so a failure drops that event without
 * reaching the caller.
 */
package bridge;

import android.os.SystemClock;
import android.text.TextUtils;

import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import app.norrelia.TalneTixController;
import app.analytics.EventReporter;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import app.ads2.SdkAvailability;
import ad.model.AdSdkSettings;
import ad.parse.AdUnitConfig;
import ad.parse.FloorPriceCut;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields. Each call builds a fresh JSONObject,
 * except reportInitSdkWithParams, reportModuleInit and reportUserEscapeTimeCross, which fill the
 * object the caller passes in and leave it changed after they return.
 */
public class AdReporter {

    /**
     * Builds the load-start event. A null or empty eventName falls back to ad_load_start. Unlike
     * most builders here, it uses the ad_type, ad_network, ad_placement and ad_unit_id keys rather
     * than the s_ad_* family, so the fields of a load-start row are named differently from those
     * of load-success or show rows.
     */
    private static void reportLoadStartEvent(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            //模块版本号
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            // Only the interstitial and reward formats set a type. Any other AdFormat2 value, or
            // null, leaves the key out instead of failing, and the same mapping recurs in every
            // builder below.
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("ad_type", "s_ad_type_rewarded");
            }
            // Without a config the network, placement and unit keys are simply absent; the event
            // is still sent.
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
            }
            // The predicted eCPM comes from the reward value only for rewardAd. Interstitial, any
            // other format and a null adType all get the interstitial value.
            jsonObject.put("pred_ecpm", adType == AdFormat2.rewardAd ? AdConfigStore.getInstance().getRewardPreEcpm() : AdConfigStore.getInstance().getInterPreEcpm());
            // keywords carries the segment list object itself. appendSegmentInfo then lets
            // AdConfigStore add its own fields to the same object, and both steps must run before
            // sendEvent for those fields to be included.
            jsonObject.put("keywords", AdConfigStore.getInstance().getSegments());
            AdConfigStore.getInstance().appendSegmentInfo(jsonObject);
            sendEvent(channelType, TextUtils.isEmpty(eventName) ? "ad_load_start" : eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadStart error: ").append(e);
        }
    }

    /**
     * Thin wrapper that fixes the event name to s_ad_request_test; the payload is built by
     * reportRequestTestEvent.
     */
    private static void reportRequestTest(AdChannelType channelType, AdFormat2 adType, String adUnitId) {
        reportRequestTestEvent(channelType, adType, "s_ad_request_test", adUnitId);
    }

    /**
     * Builds the request-test event that requestAdLoadAction sends just before load start. The ad
     * unit id comes straight from the argument, so a null id removes the key, because org.json's
     * put removes a mapping when given a null value.
     */
    private static void reportRequestTestEvent(AdChannelType channelType, AdFormat2 adType, String eventName, String adUnitId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            // The retry count is the constant string 1 on every call; this method takes no retry
            // counter.
            jsonObject.put("s_ad_retry_num", "1");
            jsonObject.put("ad_unit_id", adUnitId);
            sendEvent(channelType, TextUtils.isEmpty(eventName) ? "s_ad_request_test" : eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadStartRequestTest error: ").append(e);
        }
    }

    /**
     * Non-cross wrapper; reportLoadEndAndSuccess calls it after the load-end event.
     */
    private static void reportLoadSuccess(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig) {
        reportLoadSuccessEvent(channelType, adType, "s_ad_load_success", adConfig);
    }

    /**
     * Builds the load-success event with the source network, unit and creative ids taken from the
     * config. The ecpm field is added last through addEcpm, so it appears only for configs that
     * PangleConfig.isPangleAd accepts and only when their revenue is positive.
     */
    private static void reportLoadSuccessEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_create_id", adConfig.adCreateId);
                jsonObject.put("s_ad_review_id", adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            // The fallback name is resolved before sendEvent, so a caller passing an empty name
            // still produces s_ad_load_success.
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_load_success" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadSuccess error: ").append(e);
        }
    }

    /**
     * Success-side load end. It is called first by reportLoadEndAndSuccess, so this event is sent
     * before s_ad_load_success.
     */
    private static void reportLoadEnd(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, long loadTime) {
        reportLoadEndEvent(channelType, adType, "ad_load_end", adConfig, loadTime);
    }

    /**
     * Builds the successful load-end event. load_status 1 and error_code 0 mark success, while
     * reportLoadEndFailEvent sends load_status 0 under the same default name, ad_load_end.
     * loadTime is passed through unchanged, so its unit is whatever the caller measured.
     */
    private static void reportLoadEndEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, long loadTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            List<String> segments = AdConfigStore.getInstance().getSegments();
            // The plan key and value come from PeDataSDKEvent constants, not the literal s_ad_plan
            // key that the other builders use.
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            jsonObject.put("load_status", 1);
            jsonObject.put("load_time", loadTime);
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_response_id", adConfig.adCreateId);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("error_code", 0);
                // ecpm is revenue per thousand. For example, adRevenue 0.5 gives 500.0, which
                // setScale(5, HALF_UP) turns into the string 500.00000. BigDecimal.valueOf starts
                // from the double's shortest decimal text, so rounding is applied to that text
                // rather than to binary noise.
                double ecpm2 = adConfig.adRevenue * 1000;
                jsonObject.put("ecpm", BigDecimal.valueOf(ecpm2).setScale(5, RoundingMode.HALF_UP).toString());
            }
            // A missing segment list is sent as the letter n. Otherwise the list's toString form
            // is sent, such as [a, b]. This differs from reportLoadStartEvent, which puts the list
            // object itself.
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            AdConfigStore.getInstance().appendSegmentInfo(jsonObject);
            eventName = TextUtils.isEmpty(eventName) ? "ad_load_end" : eventName;
            // When addEcpm fires, it adds a numeric s_ad_ecpm on the same ×1000 scale, next to the
            // rounded string ecpm above.
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadEnd error: ").append(e);
        }
    }

    /**
     * Entry point for paid-impression revenue. A null config, or revenue of zero or less, sends
     * nothing. Otherwise it sends the revenue event named by hsEvent first and the second revenue
     * report after it.
     */
    public static void reportAdRevenue(AdChannelType channelType, AdConfig2 adConfig, String hsEvent, String adEvent) {
        try {
            // The guard runs before any config field is read, so reportHsRevenue never sees a null
            // config on this path.
            if (adConfig == null || adConfig.adRevenue <= 0) {
                return;
            }
            // If the first report throws, the catch below skips reportAfRevenue as well.
            // Internally, though, reportHsRevenue catches its own errors, so normally both run.
            reportHsRevenue(channelType, adConfig, hsEvent, adEvent);
            reportAfRevenue(channelType, adConfig);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdRevenue error: ").append(e);
        }
    }

    /**
     * Fixes the name to s_ad_click; reportClickAll sends this after the ad_click event for the
     * same tap.
     */
    private static void reportSAdClick(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportSAdClickEvent(channelType, adType, "s_ad_click", adConfig, adEvent);
    }

    /**
     * Builds the s_ad_click event using the s_ad_* key family plus the scene id. addEcpm runs
     * after the game fields, and sendEvent adds the platform tags last.
     */
    private static void reportSAdClickEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_create_id", adConfig.adCreateId);
                jsonObject.put("s_ad_review_id", adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adEvent);

            // TalneTixController adds its own id field to this object. The ad_click builder does
            // the same, so both click events carry that field.
            TalneTixController.getInstance2().addSAdId(jsonObject);
            jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
            jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());

            eventName = TextUtils.isEmpty(eventName) ? "s_ad_click" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAd_S_Ad_Click error: ").append(e);
        }
    }

    /**
     * Non-cross wrapper used as the first of the three events in reportStartShow.
     */
    private static void reportShowAction(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent, String loadState) {
        reportShowActionEvent(channelType, adType, "s_ad_show_action", adConfig, adEvent, loadState);
    }

    /**
     * Builds the show-action event. Unlike the other s_ builders, it does not put
     * s_moudle_version. loadState is passed through unchanged as s_ad_loadplan.
     */
    private static void reportShowActionEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent, String loadState) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            // With no config, s_ad_unit is put as an empty string, so the key exists on every
            // show-action event, though the source and creative ids do not.
            if (adConfig != null) {
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_create_id", adConfig.adCreateId);
                jsonObject.put("s_ad_review_id", adConfig.adCreateReviewId);
            } else {
                jsonObject.put("s_ad_unit", "");
            }
            // s_ad_ready is always the constant ready here. The readiness flag that can vary,
            // is_ready, is sent separately by reportShowReadyEvent.
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adEvent);
            jsonObject.put("s_ad_loadplan", loadState);
            // Stored defaults apply when nothing was saved: n for the user way and 0 for the
            // cold-start count read from the clodStarNum key.
            jsonObject.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
            jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());

            eventName = TextUtils.isEmpty(eventName) ? "s_ad_show_action" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdShowAction error: ").append(e);
        }
    }

    /**
     * Public non-cross show-failure report with the name fixed to s_ad_show_fail.
     */
    public static void reportShowFail(AdChannelType channelType, AdFormat2 adType, String adEvent, AdConfig2 adConfig, String errorMsg) {
        reportShowFailEvent(channelType, adType, "s_ad_show_fail", adEvent, adConfig, errorMsg);
    }

    /**
     * Builds the show-failure event. errorMsg goes into s_ad_msg, so a null message removes that
     * key. The name fallback uses StringUtils.isBlank rather than TextUtils.isEmpty.
     */
    public static void reportShowFailEvent(AdChannelType channelType, AdFormat2 adType, String eventName, String adEvent, AdConfig2 adConfig, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_create_id", adConfig.adCreateId);
                jsonObject.put("s_ad_review_id", adConfig.adCreateReviewId);
            }
            // The message is put after the config block, so it is present whether or not a config
            // was passed.
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adEvent);
            eventName = StringUtils.isBlank(eventName) ? "s_ad_show_fail" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdShowFail error: ").append(e);
        }
    }

    /**
     * Reuses the show-failure builder under the _cross name. The builder already catches its own
     * exceptions, so this outer handler is a second layer.
     */
    public static void reportShowFailCross(AdChannelType channelType, AdFormat2 adType, String adEvent, AdConfig2 adConfig, String errorMsg) {
        try {
            reportShowFailEvent(channelType, adType, "s_ad_show_fail_cross", adEvent, adConfig, errorMsg);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdShowFailAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Public non-cross show-success report with the name fixed to s_ad_show_success.
     */
    public static void reportShowSuccess(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportShowSuccessEvent(channelType, adType, "s_ad_show_success", adConfig, adEvent);
    }

    /**
     * Builds the show-success event with the same s_* config fields as load success, plus the
     * scene id. It also carries the extra id field from TalneTixController and the game type and
     * id from AdConfigStore.
     */
    public static void reportShowSuccessEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_create_id", adConfig.adCreateId);
                jsonObject.put("s_ad_review_id", adConfig.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adEvent);

            TalneTixController.getInstance2().addSAdId(jsonObject);
            jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
            jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());
            eventName = TextUtils.isEmpty(eventName) ? "s_ad_show_success" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdShowSuccess error: ").append(e);
        }
    }

    /**
     * Cross variant that shares the show-success payload and changes only the event name.
     */
    public static void reportShowSuccessCross(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        try {
            reportShowSuccessEvent(channelType, adType, "s_ad_show_success_cross", adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdShowSuccessAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Collects init context from static fields on AppActivity and DemokApplication plus the stored
     * cold-start count. EventParamBuilder assembles the JSONObject, which sendEvent then tags and
     * tracks under the fixed name s_init_sdk.
     */
    public static void reportInitSdk(AdChannelType channelType) {
        try {
            EventParamBuilder builder = new EventParamBuilder();
            String sdkInitType = AppActivity.initSDKType;
            builder.putString("s_init_type", sdkInitType);
            int adwaynum = AppActivity.adwaynum;
            builder.putInt("waynum", adwaynum);
            String platformType = DemokApplication.mediationPlatform;
            builder.putString("platformType", platformType);
            // coldTimes_8000 defaults to 1 when nothing is stored, so a first run reports 1, not
            // 0.
            int coldTimes = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1);
            builder.putInt("cold_times", coldTimes);
            JSONObject jsonObject = builder.build();
            sendEvent(channelType, "s_init_sdk", jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("AdChannelManager-adx_adxReportreportChannelAdStartInitSdk error: ").append(e);
        }
    }

    /**
     * Writes the same four fields as reportInitSdk, but onto the caller's object. Caller keys with
     * the same names are overwritten, and the object stays changed after return.
     */
    public static void reportInitSdkWithParams(AdChannelType channelType, JSONObject jsonObject) {
        try {
            // A null argument gives a fresh object, so the event is still sent with only the init
            // fields.
            jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
            String sdkInitType = AppActivity.initSDKType;
            jsonObject.put("s_init_type", sdkInitType);
            int adwaynum = AppActivity.adwaynum;
            jsonObject.put("waynum", adwaynum);
            String platformType = DemokApplication.mediationPlatform;
            jsonObject.put("platformType", platformType);
            int coldTimes = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1);
            jsonObject.put("cold_times", coldTimes);

            sendEvent(channelType, "s_init_sdk", jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("AdChannelManager-adx_adxReportreportChannelAdStartInitSdk error: ").append(e);
        }
    }

    /**
     * Sends three events in a fixed order: s_ad_show_action, then ad_show_ready, then
     * ad_show_start. The literal ready passed to the middle one makes its is_ready field 1. Each
     * builder catches its own exceptions, so a failure in one does not stop the next.
     */
    public static void reportStartShow(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent, String loadState) {
        try {
            reportShowAction(channelType, adType, adConfig, adEvent, loadState);
            reportShowReady(channelType, adType, adConfig, adEvent, "ready");
            reportShowStart(channelType, adType, adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdStartShow error: ").append(e);
        }
    }

    /**
     * Same three-step sequence as reportStartShow, with every event name given the _cross suffix.
     */
    public static void reportStartShowCross(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent, String loadState) {
        try {
            reportShowActionEvent(channelType, adType, "s_ad_show_action_cross", adConfig, adEvent, loadState);
            reportShowReadyEvent(channelType, adType, "ad_show_ready_cross", adConfig, adEvent, "ready");
            reportShowStartEvent(channelType, adType, "ad_show_start_cross", adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdStartShowAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Non-cross reward report; the name is fixed to s_ad_rewarded.
     */
    public static void reportRewarded(AdChannelType channelType, AdConfig2 adConfig, Boolean adEvent) {
        reportRewardedEvent(channelType, "s_ad_rewarded", adConfig, adEvent);
    }


    /**
     * Builds the reward outcome event. s_ad_type is always the rewarded value, because this method
     * takes no format. A config contributes only its unit id and, through addEcpm, the eCPM.
     */
    public static void reportRewardedEvent(AdChannelType channelType, String eventName, AdConfig2 adConfig, Boolean adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            // The Boolean outcome is put as is: true or false appear as JSON booleans, and null
            // removes the key.
            jsonObject.put("s_ad_rewarded", adEvent);
            if (adConfig != null) {
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            addEcpm(adConfig, jsonObject);
            eventName = StringUtils.isBlank(eventName) ? "s_ad_rewarded" : eventName;
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdUserReward error: ").append(e);
        }
    }

    /**
     * Cross variant of the reward report, sent under s_ad_rewarded_cross.
     */
    public static void reportRewardedCross(AdChannelType channelType, AdConfig2 adConfig, Boolean adEvent) {
        try {
            reportRewardedEvent(channelType, "s_ad_rewarded_cross", adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdUserRewardAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Reports the module init outcome under the fixed name s_moudle_ad_init. isInitSuccess is
     * unboxed by the negation below, so a null Boolean throws; the outer catch swallows it and
     * nothing is sent.
     */
    public static void reportModuleInit(AdChannelType channelType, Boolean isInitSuccess, long timeStart, JSONObject jsonObject) {
        try {
            // A null object is replaced with a fresh one; otherwise the caller's keys are kept and
            // the init fields are written over them.
            jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
            // Failure branch: puts the version, the result false, a platform label, the elapsed
            // time and the preload mode. A JSONException is ignored, and whatever was put before
            // it is still sent below.
            if (!isInitSuccess) {
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_moudle_result", "false");
                    // The three flag checks run in order and each writes s_moudle_platform, so the
                    // last true flag wins. For example, with both isPangleReady and isLowEcpmGroup
                    // true, the label ends as max.
                    if (AbTestFlags.isRewardAdAllowed()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (AbTestFlags.isPangleReady()) {
                        jsonObject.put("s_moudle_platform", "admob");
                    }
                    if (AbTestFlags.isLowEcpmGroup()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    // s_init_times is in milliseconds on the elapsedRealtime clock: timeStart 1000
                    // with a current reading of 1450 gives 450. A timeStart of 0 or less leaves
                    // the key out.
                    if (timeStart > 0) {
                        jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - timeStart);
                    }
                    jsonObject.put("s_from", AdConfigStore.getInstance().getPreloadMode());
                } catch (JSONException e) {
                }
            } else {
                // Success branch: same fields as the failure branch with the result true, plus the
                // ad unit lists for the matching channel.
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_moudle_result", "true");
                    if (AbTestFlags.isRewardAdAllowed()) {
                        jsonObject.put("s_moudle_platform", "max");
                        // Only the ADX channel lists its units. The insert units are followed by
                        // the cross units after a comma when the cross string is not blank, so a,b
                        // plus c gives a,b,c. Errors from AdUnitConfig are swallowed, leaving
                        // these keys unset but still sending the event.
                        if (channelType == AdChannelType.ADX) {
                            try {
                                String insertAdUnits = AdUnitConfig.getInstance().getAdxInsertAdUnits();
                                String crossAdUnits = AdUnitConfig.getInstance().getAdxInsertCrossAdUnits();
                                boolean existCross = StringUtils.isNotBlank(crossAdUnits);
                                jsonObject.put("s_moudle_adunit_insert",
                                        existCross ? insertAdUnits + "," + crossAdUnits : insertAdUnits);
                                String rewardAdUnitsMax = AdUnitConfig.getInstance().getAdxRewardAdUnits();
                                String crossRewardAdUnits = AdUnitConfig.getInstance().getAdxRewardCrossAdUnits();
                                boolean crossRewardExist = StringUtils.isNotBlank(crossRewardAdUnits);
                                jsonObject.put("s_moudle_adunit_reward",
                                        crossRewardExist ? rewardAdUnitsMax + "," + crossRewardAdUnits : rewardAdUnitsMax);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (AbTestFlags.isPangleReady()) {
                        jsonObject.put("s_moudle_platform", "admob");
                        // For PANGLE the FloorPriceCut source name and placement fill the two unit
                        // keys. If isLowEcpmGroup is also true, the block below writes the same
                        // two values again.
                        if (channelType == AdChannelType.PANGLE) {
                            try {
                                jsonObject.put("s_moudle_adunit_insert", FloorPriceCut.getInstance().getAdSourceName());
                                jsonObject.put("s_moudle_adunit_reward", FloorPriceCut.getInstance().getAdPlacement());
                            } catch (Exception e) {
                            }
                        }
                    }
                    // This check comes last, so it decides the final platform label whenever it is
                    // true.
                    if (AbTestFlags.isLowEcpmGroup()) {
                        jsonObject.put("s_moudle_platform", "max");
                        if (channelType == AdChannelType.PANGLE) {
                            try {
                                jsonObject.put("s_moudle_adunit_insert", FloorPriceCut.getInstance().getAdSourceName());
                                jsonObject.put("s_moudle_adunit_reward", FloorPriceCut.getInstance().getAdPlacement());
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (timeStart > 0) {
                        jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - timeStart);
                    }
                    jsonObject.put("s_from", AdConfigStore.getInstance().getPreloadMode());
                } catch (JSONException e) {
                    // A JSON failure in the success branch is reported through AdEventReporter
                    // with code 4110, and the partly filled object is then still sent.
                    AdEventReporter.reportListenerCatch("initStates_failed", e.toString(), "4110");
                }
            }
            // Both branches end here, so the event goes out even after an inner JSONException,
            // with whatever fields were put.
            sendEvent(channelType, "s_moudle_ad_init", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Adds s_ad_ecpm as adRevenue × 1000, so 0.5 becomes 500.0. This happens only when
     * PangleConfig.isPangleAd accepts the config and revenue is positive. A null object or config
     * returns early, and any exception is swallowed, so builders call it without their own checks.
     */
    private static void addEcpm(AdConfig2 adConfig, JSONObject object) {
        try {
            if (object == null || adConfig == null) {
                return;
            }
            // Configs the check rejects get no eCPM field at all, even when their revenue is
            // positive.
            if (PangleConfig.isPangleAd(adConfig)) {
                double ecpm2 = adConfig.adRevenue;
                if (ecpm2 > 0) {
                    object.put("s_ad_ecpm", ecpm2 * 1000);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same payload and branching as reportModuleInit, except it always starts from a new
     * JSONObject, so no caller fields are carried into the event.
     */
    public static void reportModuleInitState(AdChannelType channelType, Boolean isInitSuccess, long timeStart, AdSdkSettings adSdkSettings) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!isInitSuccess) {
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_moudle_result", "false");
                    if (AbTestFlags.isRewardAdAllowed()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (AbTestFlags.isPangleReady()) {
                        jsonObject.put("s_moudle_platform", "admob");
                    }
                    if (AbTestFlags.isLowEcpmGroup()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (timeStart > 0) {
                        jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - timeStart);
                    }
                    jsonObject.put("s_from", AdConfigStore.getInstance().getPreloadMode());
                } catch (JSONException e) {
                }
            } else {
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_moudle_result", "true");
                    if (AbTestFlags.isRewardAdAllowed()) {
                        jsonObject.put("s_moudle_platform", "max");
                        if (channelType == AdChannelType.ADX) {
                            try {
                                String insertAdUnits = AdUnitConfig.getInstance().getAdxInsertAdUnits();
                                String crossAdUnits = AdUnitConfig.getInstance().getAdxInsertCrossAdUnits();
                                boolean existCross = StringUtils.isNotBlank(crossAdUnits);
                                jsonObject.put("s_moudle_adunit_insert",
                                        existCross ? insertAdUnits + "," + crossAdUnits : insertAdUnits);
                                String rewardAdUnitsMax = AdUnitConfig.getInstance().getAdxRewardAdUnits();
                                String crossRewardAdUnits = AdUnitConfig.getInstance().getAdxRewardCrossAdUnits();
                                boolean crossRewardExist = StringUtils.isNotBlank(crossRewardAdUnits);
                                jsonObject.put("s_moudle_adunit_reward", crossRewardExist ? rewardAdUnitsMax + "," + crossRewardAdUnits : rewardAdUnitsMax);
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (AbTestFlags.isPangleReady()) {
                        jsonObject.put("s_moudle_platform", "admob");
                        if (channelType == AdChannelType.PANGLE) {
                            try {
                                jsonObject.put("s_moudle_adunit_insert", FloorPriceCut.getInstance().getAdSourceName());
                                jsonObject.put("s_moudle_adunit_reward", FloorPriceCut.getInstance().getAdPlacement());
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (AbTestFlags.isLowEcpmGroup()) {
                        jsonObject.put("s_moudle_platform", "max");
                        if (channelType == AdChannelType.PANGLE) {
                            try {
                                jsonObject.put("s_moudle_adunit_insert", FloorPriceCut.getInstance().getAdSourceName());
                                jsonObject.put("s_moudle_adunit_reward", FloorPriceCut.getInstance().getAdPlacement());
                            } catch (Exception e) {
                            }
                        }
                    }
                    if (timeStart > 0) {
                        jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - timeStart);
                    }
                    jsonObject.put("s_from", AdConfigStore.getInstance().getPreloadMode());
                } catch (JSONException e) {
                    AdEventReporter.reportListenerCatch("initStates_failed", e.toString(), "4110");
                }
            }
            sendEvent(channelType, "s_moudle_ad_init", jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Wrapper that keeps any failure in platform tagging from reaching sendEvent. Tracking
     * therefore goes ahead even if tagging stops partway, with whatever keys were already written.
     */
    private static void applyPlatformExtras(AdChannelType channelType, JSONObject jsonObject) {
        try {
            applyPlatformParams(channelType, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Non-cross wrapper for the ready check, used as the second step of reportStartShow.
     */
    private static void reportShowReady(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent, String isReady) {
        reportShowReadyEvent(channelType, adType, "ad_show_ready", adConfig, adEvent, isReady);
    }

    /**
     * Runs inside sendEvent after the builder has finished, so its writes to s_ad_plan and
     * s_ad_extra_platform are the last ones made to those keys. This is why s_ad_plan_max set by a
     * builder can be followed by a different plan value here.
     */
    private static void applyPlatformParams(AdChannelType channelType, JSONObject jsonObject) {
        try {
            // The checks are independent ifs rather than an else chain, so several can write the
            // same key in turn. The extra platform for ADX is written only under
            // isRewardAdAllowed.
            if (AbTestFlags.isRewardAdAllowed()) {
                if (channelType == AdChannelType.ADX)
                    JsonUtils.putString(jsonObject, "s_ad_extra_platform", "adx");
            }
            // When isPangleReady is true, every channel's plan is written as s_ad_plan_admob, not
            // only PANGLE's.
            if (AbTestFlags.isPangleReady()) {
                JsonUtils.putString(jsonObject, "s_ad_plan", "s_ad_plan_admob");
                if (channelType == AdChannelType.PANGLE)
                    JsonUtils.putString(jsonObject, "s_ad_extra_platform", "pangle");
            }
            // When either SdkAvailability check passes, every channel gets an extra platform:
            // PANGLE gets the pangle label, and other channels get their own getChannelType()
            // string. The low-eCPM branch is tried only when both checks are false.
            if ((SdkAvailability.isPreferredReady()) || (SdkAvailability.isFallbackReady())) {
                if (channelType == AdChannelType.PANGLE)
                    JsonUtils.putString(jsonObject, "s_ad_extra_platform", "pangle");
                else
                    JsonUtils.putString(jsonObject, "s_ad_extra_platform", channelType.getChannelType());
            } else if (AbTestFlags.isLowEcpmGroup()) {
                JsonUtils.putString(jsonObject, "s_ad_plan", "s_ad_plan_max");
                if (channelType == AdChannelType.PANGLE)
                    JsonUtils.putString(jsonObject, "s_ad_extra_platform", "pangle");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the ready-check event with the ad_* key family. It does not put s_moudle_version or
     * s_ad_plan itself, so only the tagging in sendEvent may add a plan.
     */
    private static void reportShowReadyEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent, String isReady) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
            }
            jsonObject.put("ad_scene_id", adEvent);
            // is_ready is 1 only for the exact, case-sensitive string ready. Anything else,
            // including null, gives 0, since equals is called on the literal.
            jsonObject.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            eventName = StringUtils.isBlank(eventName) ? "ad_show_ready" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelShowReady error: ").append(e);
        }
    }

    /**
     * Tracks the event through GlDataManager.PrisaVan. The passed object is changed in place by the
     * platform tagging, and any exception ends the call silently.
     */
    public static void sendEvent(AdChannelType channelType, String eventName, JSONObject jsonObject) {
        try {
            applyPlatformExtras(channelType, jsonObject);
            if (AdFlags.adEnabled)
                new StringBuilder().append("report eventName:: ").append(eventName).append(",jsonObject: ").append(jsonObject);
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("report error: ").append(e);
        }
    }

    /**
     * Non-cross wrapper for the show-start event, used as the third step of reportStartShow.
     */
    private static void reportShowStart(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportShowStartEvent(channelType, adType, "ad_show_start", adConfig, adEvent);
    }

    /**
     * Forwards the caller's object under a fixed name with no fields of its own. sendEvent adds
     * the platform tags to that same object.
     */
    public static void reportUserEscapeTimeCross(AdChannelType channelType, JSONObject jsonObject) {
        sendEvent(channelType, "s_adq_user_escape_time_cross", jsonObject);
    }

    /**
     * Builds the show-start event with the ad_* keys and the scene id. Its fields match the
     * ready-check event except that it has no is_ready flag.
     */
    private static void reportShowStartEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
            }
            jsonObject.put("ad_scene_id", adEvent);
            eventName = TextUtils.isEmpty(eventName) ? "ad_show_start" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelShowStart error: ").append(e);
        }
    }

    /**
     * Second revenue report, sent as a string map plus the raw revenue. Its guard repeats the one
     * in reportAdRevenue, so a direct call with a null config or non-positive revenue also sends
     * nothing.
     */
    private static void reportAfRevenue(AdChannelType channelType, AdConfig2 adConfig) {
        try {
            if (adConfig == null || adConfig.adRevenue <= 0) {
                return;
            }
            // The country here comes from DeviceInfo, while reportHsRevenue uses
            // AppActivity.countryCode.
            String countryCode = DeviceInfo.getCountryIso3();
            Map<String, String> map = new HashMap<>();
            map.put("country", countryCode);
            // ecpm_payload is String.valueOf(revenue × 1000), so 0.5 gives the text 500.0.
            double a_d_ecpm = (adConfig.adRevenue) * 1000;
            map.put("ecpm_payload", String.valueOf(a_d_ecpm));

            String networkName = adConfig.networkName;

            // SdkAvailability outranks the AB flags, and the two flag branches apply only to the
            // PANGLE channel; every other case falls to adx. The first two branches replace the
            // config's network name with a fixed one, while the third branch and the default keep
            // adConfig.networkName.
            if ((SdkAvailability.isFallbackReady()) || (SdkAvailability.isPreferredReady())) {
                networkName = "AppLovin";
                map.put("ad_plan", "max");
            } else if (AbTestFlags.isLowEcpmGroup() && channelType == AdChannelType.PANGLE) {
                networkName = "AppLovin";
                map.put("ad_plan", "max");
            } else if (AbTestFlags.isPangleReady() && channelType == AdChannelType.PANGLE) {
                map.put("ad_plan", "admob");
            } else {
                map.put("ad_plan", "adx");
            }

            // The map, the chosen network name and the unscaled revenue are passed together. Only
            // ecpm_payload carries the ×1000 value.
            GlDataManager.appsflyer.adRevenue(map, networkName, adConfig.adRevenue);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdAfRevenue error: ").append(e);
        }
    }

    /**
     * Collects the format, source, unit, raw revenue, AB test label and unit count into a
     * JSONObject and renders it as text. Both load-success paths call it only when
     * AdController.initialized is true.
     */
    public static void reportLoadSuccess3810(AdChannelType channelType, AdFormat2 adType, String abtest, AdConfig2 adConfig, String unitNum) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                jsonObject.put("s_ab_revenue", adConfig.adRevenue);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_abtest", abtest);
            jsonObject.put("s_ad_unit_num", unitNum);
            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportLoadSuccess3810 error: ").append(e);
        }
    }

    /**
     * Sends ad_click first and s_ad_click second for the same tap. Each builder has its own catch,
     * so the second still goes out if the first fails.
     */
    public static void reportClickAll(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        try {
            reportAdClick(channelType, adType, adConfig, adEvent);
            reportSAdClick(channelType, adType, adConfig, adEvent);
        } catch (Exception e) {
        }
    }

    /**
     * Sends s_ad_request_test, then ad_load_start.
     */
    public static void requestAdLoadAction(AdChannelType channelType, AdFormat2 adType, String adUnitId) {
        try {
            reportRequestTest(channelType, adType, adUnitId);
            // A new AdConfig2 carries only the unit id, so the load-start builder's null check
            // passes and ad_unit_id is filled. The network and placement keys take whatever
            // AdConfig2 defaults to.
            AdConfig2 adConfig = new AdConfig2();
            adConfig.adUnitId = adUnitId;
            reportLoadStart(channelType, adType, adConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Cross click pair, sent in the same order as reportClickAll: the ad_* event first, then the
     * s_* event.
     */
    public static void reportClickCross(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        try {
            reportAdClickEvent(channelType, adType, "ad_click_cross", adConfig, adEvent);
            reportSAdClickEvent(channelType, adType, "s_ad_click_cross", adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdClickAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Cross load request. It passes the _cross names explicitly, since the private wrappers
     * hard-code the non-cross ones.
     */
    public static void requestAdLoadActionCross(AdChannelType channelType, AdFormat2 adType, String adUnitId) {
        try {
            reportRequestTestEvent(channelType, adType, "s_ad_request_test_cross", adUnitId);
            AdConfig2 adConfig = new AdConfig2();
            adConfig.adUnitId = adUnitId;
            reportLoadStartEvent(channelType, adType, adConfig, "ad_load_start_cross");
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("requestChannelAdLoadActionTrackAdxCrossAd error: ").append(e);
        }
    }

    private static void reportAdClick(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportAdClickEvent(channelType, adType, "ad_click", adConfig, adEvent);
    }

    /**
     * Records a bidding decision: the winner, the readiness of each source and the showWay string,
     * which is stored under the bidders key. The booleans go in as JSON booleans. Without a
     * config, no eCPM or unit fields are added.
     */
    public static void reportBidAction(AdChannelType channelType, AdFormat2 adType, String win, boolean isMaxReady, boolean isAdxReady, boolean isCrossReady, String network_name, String showWay) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("win", win);
            jsonObject.put("max_ready", isMaxReady);
            jsonObject.put("adx_ready", isAdxReady);
            jsonObject.put("cross_ready", isCrossReady);
            jsonObject.put("network_name", network_name);
            jsonObject.put("bidders", showWay);
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            sendEvent(channelType, "s_ad_bid_action", jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("showS_Ad_Bid_action error: ").append(e);
        }
    }

    /**
     * Builds the ad_click event with the ad_* keys. reportClickAll and reportClickCross send it
     * before its s_ad_click counterpart.
     */
    private static void reportAdClickEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
            }
            // The TalneTixController id is added before ad_scene_id is put, matching the field set
            // of the s_ad_click event.
            TalneTixController.getInstance2().addSAdId(jsonObject);
            jsonObject.put("ad_scene_id", adEvent);
            eventName = TextUtils.isEmpty(eventName) ? "ad_click" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAd_Click error: ").append(e);
        }
    }

    /**
     * Builds the revenue event whose name comes from the caller; reportHsRevenue passes hsEvent.
     * revenue is sent raw, without the ×1000 scaling used for the eCPM fields.
     */
    public static void reportRevenueEvent(AdChannelType channelType, String eventName, AdConfig2 adConfig, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement, String adCreateId, String adCreateReviewId, String adSceneID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("revenue", revenue);
            // s_revenue_loss is considered only for the ADX channel with a config that
            // PangleConfig.isPangleAd accepts; all other events never carry it.
            if (AdChannelType.ADX == channelType && adConfig != null) {
                if (PangleConfig.isPangleAd(adConfig)) {
                    // With positive config revenue, the loss is minRevenueThreshold / 1000 when
                    // the threshold is positive; for example, a floating 2.0 gives 0.002. With
                    // revenue of zero or less, the loss is the revenue argument itself. Positive
                    // revenue with no positive threshold sends no loss key.
                    if (adConfig.adRevenue > 0) {
                        if (adConfig.minRevenueThreshold > 0) {
                            jsonObject.put("s_revenue_loss", adConfig.minRevenueThreshold / 1000);
                        }
                    } else {
                        jsonObject.put("s_revenue_loss", revenue);
                    }
                }
            }
            jsonObject.put("countryCode", countryCode);
            jsonObject.put("placement", placement);
            jsonObject.put("adUnitId", adUnitId);
            jsonObject.put("adFormat", adFormat);
            jsonObject.put("networkName", networkName);
            // sceneID is left out when null, while the two ids below are always present, using the
            // text null for a missing value.
            if (adSceneID != null) {
                jsonObject.put("sceneID", adSceneID);
            }
            if (adCreateId != null) {
                jsonObject.put("s_ad_create_id", adCreateId);
            } else {
                jsonObject.put("s_ad_create_id", "null");
            }
            if (adCreateReviewId != null) {
                jsonObject.put("s_ad_review_id", adCreateReviewId);
            } else {
                jsonObject.put("s_ad_review_id", "null");
            }
            jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());
            jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
            jsonObject.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());

            // addEcpm runs after every fixed key, so s_ad_ecpm is added last, for configs
            // PangleConfig accepts.
            addEcpm(adConfig, jsonObject);
            if (AdFlags.adEnabled) {
                try {
                    new StringBuilder().append("上报的数据").append(String.valueOf(revenue)).append("/").append(String.valueOf(countryCode)).append("/").append(String.valueOf(networkName)).append("/").append(String.valueOf(adUnitId)).append("/").append(String.valueOf(adFormat)).append("/").append(String.valueOf(placement));
                    new StringBuilder().append("收益thadRevenue /revenue:").append(String.valueOf(revenue)).append("/countryCode:").append(String.valueOf(countryCode)).append("/networkName:").append(String.valueOf(networkName)).append("/adUnitId:").append(String.valueOf(adUnitId)).append("/adFormat:").append(String.valueOf(adFormat)).append("/placement:").append(String.valueOf(placement)).append(",json数据:").append(jsonObject.toString());
                } catch (Exception e) {
                }
            }
            // The event is sent only after every step above succeeds. An exception anywhere
            // earlier drops the whole event, since the catch does not send.
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                e.getMessage();
            }
        }
    }

    /**
     * Non-cross wrapper; reportAdClosedAll sends it before the ad_show_end event.
     */
    private static void reportAdClosed(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportAdClosedEvent(channelType, adType, "s_ad_closed", adConfig, adEvent);
    }

    /**
     * Builds the close event. s_moudle_version comes from AdSdkSettings.getSdkVersion() rather
     * than the fixed string the other builders use, and s_ad_plan is s_ad_plan_ followed by
     * DemokApplication.mediationPlatform.
     */
    private static void reportAdClosedEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("s_ad_source", adConfig.networkName);
                jsonObject.put("s_ad_unit", adConfig.adUnitId);
                // The duration branch follows adConfig.adFormatType, not the adType argument. It
                // is wall-clock milliseconds since the show time stored on AppActivity: shown at
                // 10000 and closed at 25000 gives 15000. A stored time of 0 leaves the key out.
                if (adConfig.adFormatType == AdFormat2.interstitialAd) {
                    if (AppActivity.showInterstitialTime != 0) {
                        jsonObject.put("s_ad_duration", (System.currentTimeMillis() - AppActivity.showInterstitialTime));
                    }
                } else if (adConfig.adFormatType == AdFormat2.rewardAd) {
                    if (AppActivity.showRewardVideoTime != 0) {
                        jsonObject.put("s_ad_duration", (System.currentTimeMillis() - AppActivity.showRewardVideoTime));
                    }
                }
            }
            // AppActivity.addSAdClosedParams and, below, EventReporter.addGameInfo add their own
            // fields to the same object before it is sent.
            AppActivity.addSAdClosedParams(jsonObject);
            jsonObject.put("s_ad_plan", "s_ad_plan_" + DemokApplication.mediationPlatform);
            jsonObject.put("s_ad_sceneid", adEvent);
            // The click count is read from ADStatusHelper's current ad info at close time, not
            // passed in by the caller.
            jsonObject.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            EventReporter.addGameInfo(jsonObject);
            eventName = StringUtils.isBlank(eventName) ? "s_ad_closed" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannel_ad_close error: ").append(e);
        }
    }

    /**
     * Sends s_ad_closed, then ad_show_end with end_type close; an error in the first is caught
     * inside its builder, so the second still runs.
     */
    public static void reportAdClosedAll(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        try {
            reportAdClosed(channelType, adType, adConfig, adEvent);
            reportShowEnd(channelType, adType, adConfig, adEvent);
        } catch (Exception e) {
        }
    }

    /**
     * Cross close pair in the same order, with both names carrying the _cross suffix.
     */
    public static void reportAdClosedCross(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        try {
            reportAdClosedEvent(channelType, adType, "s_ad_closed_cross", adConfig, adEvent);
            reportShowEndEvent(channelType, adType, "ad_show_end_cross", adConfig, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdClosedAdxCrossAd error: ").append(e);
        }
    }

    private static void reportShowEnd(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, String adEvent) {
        reportShowEndEvent(channelType, adType, "ad_show_end", adConfig, adEvent);
    }

    /**
     * Builds the show-end event with the ad_* keys and the scene id.
     */
    private static void reportShowEndEvent(AdChannelType channelType, AdFormat2 adType, String eventName, AdConfig2 adConfig, String adEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (adConfig != null) {
                jsonObject.put("ad_network", adConfig.networkName);
                jsonObject.put("ad_placement", adConfig.networkPlacement);
                jsonObject.put("ad_unit_id", adConfig.adUnitId);
            }
            jsonObject.put("ad_scene_id", adEvent);
            // end_type is always close, because this method takes no end reason.
            jsonObject.put("end_type", "close");
            eventName = StringUtils.isBlank(eventName) ? "ad_show_end" : eventName;
            addEcpm(adConfig, jsonObject);
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannel_ad_end error: ").append(e);
        }
    }

    /**
     * Failure path: s_ad_load_fail_test, then an ad_load_end with load_status 0. That second event
     * shares its name with the success load end, so both outcomes land on one event name
     * distinguished by load_status.
     */
    public static void reportLoadFailAndEnd(AdChannelType channelType, AdFormat2 adType, String errorCode, String errorMsg, long loadTime) {
        try {
            reportLoadFailTest(channelType, adType, errorCode, errorMsg);
            reportLoadEndFail(channelType, adType, errorCode, errorMsg, loadTime);
        } catch (Exception e) {
        }
    }

    /**
     * Cross failure pair, sent as s_ad_load_fail_test_cross and then ad_load_end_cross.
     */
    public static void reportLoadFailAndEndCross(AdChannelType channelType, AdFormat2 adType, String errorCode, String errorMsg, long loadTime) {
        try {
            reportLoadFailTestEvent(channelType, adType, "s_ad_load_fail_test_cross", errorCode, errorMsg);
            reportLoadEndFailEvent(channelType, adType, "ad_load_end_cross", errorCode, errorMsg, loadTime);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdFailAndEndAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Unpacks the config into reportRevenueEvent, with the scene id passed as adEvent. A null
     * adConfig throws on the first field read and is caught, so nothing is sent.
     */
    public static void reportHsRevenue(AdChannelType channelType, AdConfig2 adConfig, String hsEvent, String adEvent) {
        try {
            // Format is REWARDED for rewardAd and INTER for every other value, including null.
            String format = adConfig.adFormatType == AdFormat2.rewardAd ? "REWARDED" : "INTER";
            reportRevenueEvent(channelType, hsEvent, adConfig, adConfig.adRevenue, AppActivity.countryCode, adConfig.networkName,
                    adConfig.adUnitId, format, adConfig.networkPlacement, adConfig.adCreateId,
                    adConfig.adCreateReviewId, adEvent);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdHsRevenue error: ").append(e);
        }
    }

    /**
     * Success path: ad_load_end first, then s_ad_load_success. The 3810 record follows only when
     * AdController.initialized is set.
     */
    public static void reportLoadEndAndSuccess(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, long loadTime, String unitNum) {
        try {
            reportLoadEnd(channelType, adType, adConfig, loadTime);
            reportLoadSuccess(channelType, adType, adConfig);
            // The flag is read on every call, so records begin as soon as it turns true.
            if (AdController.initialized) {
                reportLoadSuccess3810(channelType, adType, AppActivity.abtest, adConfig, unitNum);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Cross success path with the same order and the same AdController.initialized gate.
     */
    public static void reportLoadEndAndSuccessCross(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig, long loadTime, String unitNum) {
        try {
            reportLoadEndEvent(channelType, adType, "ad_load_end_cross", adConfig, loadTime);
            reportLoadSuccessEvent(channelType, adType, "s_ad_load_success_cross", adConfig);
            if (AdController.initialized) {
                reportLoadSuccess3810(channelType, adType, AppActivity.abtest, adConfig, unitNum);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadEndAndSuccessAdxCrossAd error: ").append(e);
        }
    }

    /**
     * Non-cross wrapper that shares the ad_load_end name with the success event.
     */
    private static void reportLoadEndFail(AdChannelType channelType, AdFormat2 adType, String errorCode, String errorMsg, long loadTime) {
        reportLoadEndFailEvent(channelType, adType, "ad_load_end", errorCode, errorMsg, loadTime);
    }

    /**
     * Failure side of reportLoadEndEvent. It sends no network, placement or eCPM fields, and it
     * handles segments the same way: n when the list is missing, the list text otherwise.
     */
    private static void reportLoadEndFailEvent(AdChannelType channelType, AdFormat2 adType, String eventName, String errorCode, String errorMsg, long loadTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            List<String> segments = AdConfigStore.getInstance().getSegments();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            // load_status 0 is what tells this row apart from a successful load end, which sends 1
            // under the same name.
            jsonObject.put("load_status", 0);
            jsonObject.put("load_time", loadTime);
            jsonObject.put("ad_unit_id", errorCode);
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            AdConfigStore.getInstance().appendSegmentInfo(jsonObject);
            eventName = StringUtils.isBlank(eventName) ? "ad_load_end" : eventName;
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadEndFail error: ").append(e);
        }
    }

    private static void reportLoadFailTest(AdChannelType channelType, AdFormat2 adType, String errorCode, String errorMsg) {
        reportLoadFailTestEvent(channelType, adType, "s_ad_load_fail_test", errorCode, errorMsg);
    }

    /**
     * Builds the failure test event with the version, type, code, message and plan. It takes no
     * config, so addEcpm is never called.
     */
    private static void reportLoadFailTestEvent(AdChannelType channelType, AdFormat2 adType, String eventName, String errorCode, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            if (adType == AdFormat2.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adType == AdFormat2.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            jsonObject.put("s_ad_unit", errorCode);
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            eventName = StringUtils.isBlank(eventName) ? "s_ad_load_fail_test" : eventName;
            sendEvent(channelType, eventName, jsonObject);
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("reportChannelAdLoadFailTest error: ").append(e);
        }
    }

    /**
     * Non-cross load start. requestAdLoadActionCross calls the builder directly with
     * ad_load_start_cross instead.
     */
    private static void reportLoadStart(AdChannelType channelType, AdFormat2 adType, AdConfig2 adConfig) {
        reportLoadStartEvent(channelType, adType, adConfig, "ad_load_start");
    }

}
