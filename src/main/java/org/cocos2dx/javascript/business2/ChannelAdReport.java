/*
 * Turns ad lifecycle callbacks from each ad channel (SDK init, load request and result, show,
 * click, reward, close and revenue) into named analytics events. Public entry points choose one or
 * more event names and call private builders. Each builder fills a fresh JSONObject from the
 * ChannelAdConfig, the ad format and global state read from AppActivity, VSPUtils and AbTestFlags.
 * It then hands the object to report, which adds A/B plan tags and sends it through
 * GlDataManager.PrisaVan. Most entry points have a plain form and a cross form that differs only
 * in event names ending in _cross. Revenue also goes to a second sink through GlDataManager's
 * adRevenue call, and exceptions in the builders are caught and at most logged when AptLog.debug
 * is set.
 */
package org.cocos2dx.javascript.business2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.sdkbusiness.AdxHelper;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.report.ReportHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state. Every method is static and reads shared values such as
 * AppActivity.countryCode, AppActivity.abtest and the VSPUtils singleton at call time, so a
 * payload reflects whatever those hold when the callback fires. Builders take an event name and
 * fall back to a default when it is empty, which is how the plain and cross entry points share one
 * payload layout.
 */
public class ChannelAdReport {
    /**
     * Tag for the two-argument AptLog.d calls; the one-argument AptLog.d calls in this class do
     * not carry it.
     */
    public static final String TAG = "AdChannelManager-adx_adxReport";

    /**
     * Runs before every send. The catch lets report still send the event when tagging fails, so
     * the only effect is a missing s_ad_plan or s_ad_extra_platform key.
     */
    private static void addExtraCommonParams(AdChannelType type, JSONObject jo) {
        try {
            addExtraPlatform(type, jo);
        } catch (Exception ex) {
        }
    }

    private static void addExtraPlatform(AdChannelType type, JSONObject jo) {
        // The three flag checks run in order and each may overwrite s_ad_plan, so the last true
        // flag wins. Example: with isPangleReady and isLowEcpmGroup both true and type PANGLE,
        // s_ad_plan is first s_ad_plan_admob and then s_ad_plan_max, and s_ad_extra_platform ends
        // as pangle.
        try {
            // This flag only adds the extra-platform tag for ADX and sets no s_ad_plan. With no
            // flag true, the payload gets neither key from this method.
            if (AbTestFlags.isRewardAdAllowed()) {
                if (type == AdChannelType.ADX) {
                    JSONUtils.putStringJo(jo, "s_ad_extra_platform", "adx");
                }
            }
            if (AbTestFlags.isPangleReady()) {
                JSONUtils.putStringJo(jo, "s_ad_plan", "s_ad_plan_admob");
                if (type == AdChannelType.PANGLE) {
                    JSONUtils.putStringJo(jo, "s_ad_extra_platform", "pangle");
                }
            }
            // Being checked last, this flag's s_ad_plan_max replaces s_ad_plan_admob whenever both
            // plan flags hold.
            if (AbTestFlags.isLowEcpmGroup()) {
                JSONUtils.putStringJo(jo, "s_ad_plan", "s_ad_plan_max");
                if (type == AdChannelType.PANGLE) {
                    JSONUtils.putStringJo(jo, "s_ad_extra_platform", "pangle");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Central send path; every builder and reportAdEscapeTime end here. The caller's JSONObject is
     * modified in place by the tagging step before it is sent, so a caller that reuses the object
     * afterwards sees the added keys.
     */
    public static void report(AdChannelType type, String tag, JSONObject params) {
        try {
            addExtraCommonParams(type, params);
            // Logged after tagging, so the debug line shows the payload exactly as it is sent.
            if(AptLog.debug) {
                AptLog.d(TAG, "report eventName:: " + tag + ",jsonObject: " + params);
            }
            // Any exception from the tracker is caught below and only logged. A failed send is not
            // retried and does not reach the ad flow.
            GlDataManager.PrisaVan.hseventTracking(tag, params);
        } catch (Exception ex) {
            if (AptLog.debug) {
                AptLog.d(TAG, "report error: " + ex);
            }
        }
    }


    /**
     * Sends the caller's payload under the fixed name s_adq_user_escape_time_cross, adding only
     * the plan tags. All other fields come from the caller.
     */
    public static void reportAdEscapeTime(AdChannelType type, JSONObject params) {
        report(type, "s_adq_user_escape_time_cross", params);
    }


    /**
     * 上报事件 有效广告
     */
    private static void reportChannelAdAfRevenue(AdChannelType type, ChannelAdConfig task) {
        try {
            // Same guard as in reportChannelAdRevenue, its only caller in this class. It keeps
            // this method from reporting zero, negative or missing revenue on its own.
            if (task == null || task.adRevenue <= 0) {
                return;
            }
            // The country comes from EmmInitInfoUtils here, while the revenue event built by
            // thadRevenue uses AppActivity.countryCode. The two sinks can therefore carry
            // different countries if those sources disagree.
            String countryCode = EmmInitInfoUtils.getISOCountry();
            Map<String, String> map = new HashMap<>();
            map.put("country", countryCode);
            // Revenue per impression times 1000 gives a per-mille value, sent as the
            // String.valueOf form of a double. Example: adRevenue 0.25 gives "250.0".
            map.put("ecpm_payload", String.valueOf(task.adRevenue * 1000));
            String adNetworkName = task.networkName;
            // For PANGLE, the low-eCPM group takes precedence over pangle-ready, matching the
            // overwrite order in addExtraPlatform. In that group PANGLE also reports a fixed
            // network name instead of task.networkName. Every other case falls to adx, including
            // any non-PANGLE type.
            if (AbTestFlags.isLowEcpmGroup() && type == AdChannelType.PANGLE) {
                map.put("ad_plan", "max");
                adNetworkName = "AppLovin";
            } else if (AbTestFlags.isPangleReady() && type == AdChannelType.PANGLE) {
                map.put("ad_plan", "admob");
            } else {
                map.put("ad_plan", "adx");
            }
            // The raw per-impression revenue is passed as the amount, while the map carries the
            // per-mille value.
            GlDataManager.appsflyer.adRevenue(map, adNetworkName, task.adRevenue);
        } catch (Exception ex) {
            if (AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdAfRevenue error: " + ex);
            }
        }
    }

    /**
     * 上报事件 广告点击
     */
    public static void reportChannelAdClick(AdChannelType type, AdFormatType adFormatType,
                                            ChannelAdConfig info, String sceneId) {
        // A click produces two events in this order: ad_click with network and placement keys,
        // then s_ad_click with source, creative and game keys. Both builders catch their own
        // errors, so one failing does not stop the other.
        try {
            reportChannelAdClickInner(type, adFormatType, info, sceneId);
            reportChannelAdSAdClick(type, adFormatType, info, sceneId);
        } catch (Exception e) {

        }

    }

    public static void reportChannelAdClickAdxCrossAd(AdChannelType type, AdFormatType adFormatType,
                                                      ChannelAdConfig info, String sceneId) {
        try {
            // Same two payloads as reportChannelAdClick, sent under the cross event names.
            reportChannelAdClickInner(type, adFormatType, "ad_click_cross", info, sceneId);
            reportChannelAdSAdClick(type, adFormatType, "s_ad_click_cross", info, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdClickAdxCrossAd error: " + ex);
            }
        }
    }

    private static void reportChannelAdClickInner(AdChannelType type, AdFormatType adFormatType,
                                                  ChannelAdConfig info, String sceneId) {
        // Default-name overload, so the plain click path and the cross path share one builder.
        reportChannelAdClickInner(type, adFormatType, "ad_click", info, sceneId);
    }

    /**
     * 上报事件 广告关闭
     */
    private static void reportChannelAdClose(AdChannelType type, AdFormatType adFormatType,
                                             ChannelAdConfig info, String sceneId) {
        // Plain close event name; the cross path passes s_ad_closed_cross to the same builder.
        reportChannelAdClose(type, adFormatType, "s_ad_closed", info, sceneId);
    }

    public static void reportChannelAdClosed(AdChannelType type, AdFormatType adFormatType,
                                             ChannelAdConfig info, String sceneId) {
        try {
            // A close sends s_ad_closed, carrying the display duration and click count, and then
            // ad_show_end with end_type close.
            reportChannelAdClose(type, adFormatType, info, sceneId);
            reportChannelAdEnd(type, adFormatType, info, sceneId);
        } catch (Exception e) {
        }
    }

    public static void reportChannelAdClosedAdxCrossAd(AdChannelType type, AdFormatType adFormatType,
                                                       ChannelAdConfig info, String sceneId) {
        try {
            // Cross form of reportChannelAdClosed: the same two builders with names ending in
            // _cross.
            reportChannelAdClose(type, adFormatType, "s_ad_closed_cross", info, sceneId);
            reportChannelAdEnd(type, adFormatType, "ad_show_end_cross", info, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdClosedAdxCrossAd error: " + ex);
            }
        }
    }

    /**
     * 上报事件 展示事件结束
     */
    private static void reportChannelAdEnd(AdChannelType type, AdFormatType adFormatType,
                                           ChannelAdConfig info, String sceneId) {
        // Default-name overload for the end-of-show event.
        reportChannelAdEnd(type, adFormatType, "ad_show_end", info, sceneId);
    }

    /**
     * 广告加载失败
     */
    public static void reportChannelAdFailAndEnd(AdChannelType type, AdFormatType adFormatType,
                                                 String adInfo, String failReason, long loadDuration) {
        try {
            // A load failure first sends the diagnostic s_ad_load_fail_test, which carries the
            // fail reason. It then sends ad_load_end with load_status 0 and the load duration.
            reportChannelAdLoadFailTest(type, adFormatType, adInfo, failReason);
            reportChannelAdLoadEndFail(type, adFormatType, adInfo, failReason, loadDuration);
        } catch (Exception e) {
        }
    }

    public static void reportChannelAdFailAndEndAdxCrossAd(AdChannelType type, AdFormatType adFormatType,
                                                           String adInfo, String failReason, long loadDuration) {
        try {
            // Cross form: the same two failure builders under the _cross names.
            reportChannelAdLoadFailTest(type, adFormatType, "s_ad_load_fail_test_cross", adInfo, failReason);
            reportChannelAdLoadEndFail(type, adFormatType, "ad_load_end_cross", adInfo, failReason, loadDuration);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdFailAndEndAdxCrossAd error: " + ex);
            }
        }
    }


    public static void reportChannelAdHsRevenue(AdChannelType type, ChannelAdConfig info, String tag, String sceneId) {
        try {
            // Only rewardAd maps to REWARDED; every other format is sent as INTER.
            String adType = info.adFormatType == AdFormatType.rewardAd ? "REWARDED" : "INTER";
            // Revenue, network, unit, placement and creative ids all come from info, and the
            // country from AppActivity.countryCode. A null info fails on the line above and is
            // only logged, so no revenue event is sent.
            thadRevenue(type, tag, info, info.adRevenue, AppActivity.countryCode,
                    info.networkName, info.adUnitId, adType, info.networkPlacement, info.adCreateId, info.adCreateReviewId, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdHsRevenue error: " + ex);
            }
        }
    }

    /**
     * 上报事件 请求广告，广告加载成功
     */
    public static void reportChannelAdLoadEndAndSuccess(AdChannelType type, AdFormatType adFormatType,
                                                        ChannelAdConfig info, long loadDuration, String abtest) {
        try {
            // Success sends ad_load_end with load_status 1 and the rounded eCPM first, then
            // s_ad_load_success. Each builder catches its own errors.
            reportChannelAdLoadSuccessEnd(type, adFormatType, info, loadDuration);
            reportChannelAdLoadSuccess(type, adFormatType, info);
            // The extra 3810 payload is built only while KatAdALMaxAdapter.isOpen3810 is set.
            // AppActivity.abtest is passed as the channel argument and this method's abtest as the
            // last argument.
            if (KatAdALMaxAdapter.isOpen3810) {
                reportLoadSuccess3810(type, adFormatType, AppActivity.abtest, info, abtest);
            }
        } catch (Exception ex) {

        }
    }


    public static void reportChannelAdLoadEndAndSuccessAdxCrossAd(AdChannelType type, AdFormatType adFormatType,
                                                                  ChannelAdConfig info, long loadDuration, String abtest) {
        try {
            // Cross form: the same load-end and load-success builders with _cross names, plus the
            // same 3810 step.
            reportChannelAdLoadSuccessEnd(type, adFormatType, "ad_load_end_cross", info, loadDuration);
            reportChannelAdLoadSuccess(type, adFormatType, "s_ad_load_success_cross", info);
            if (KatAdALMaxAdapter.isOpen3810) {
                reportLoadSuccess3810(type, adFormatType, AppActivity.abtest, info, abtest);
            }
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadEndAndSuccessAdxCrossAd error: " + ex);
            }
        }
    }

    /**
     * 上报事件 请求广告，广告加载失败
     */
    private static void reportChannelAdLoadEndFail(AdChannelType type, AdFormatType adFormatType,
                                                   String adInfo, String failReason, long loadDuration) {
        // Default-name overload for the failed load-end event.
        reportChannelAdLoadEndFail(type, adFormatType, "ad_load_end", adInfo, failReason, loadDuration);
    }

    private static void reportChannelAdLoadFailTest(AdChannelType type, AdFormatType adFormatType,
                                                    String adInfo, String failReason) {
        // Default-name overload for the diagnostic load-failure event.
        reportChannelAdLoadFailTest(type, adFormatType, "s_ad_load_fail_test", adInfo, failReason);
    }

    /**
     * 上报事件 广告加载  ad_load_start
     */
    private static void reportChannelAdLoadStart(AdChannelType type, AdFormatType adFormatType,
                                                 ChannelAdConfig info) {
        // Default-name overload. In the load-start builder the event name is the last parameter,
        // unlike the other builders.
        reportChannelAdLoadStart(type, adFormatType, info, "ad_load_start");
    }

    private static void reportChannelAdLoadStartRequestTest(AdChannelType type, AdFormatType adFormatType,
                                                            String eventName, String adInfo) {
        // Builds the request-test event from the unit id string alone. No ChannelAdConfig is
        // involved, so the event carries no network, creative or eCPM keys.
        JSONObject jsonObject = new JSONObject();
        try {
            // This version literal is repeated in many builders here, so changing it means
            // changing every copy. reportChannelAdClose reads WAdConfig.getSdkVersion() instead.
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            // Format maps to s_ad_type: interstitial to insert and reward to rewarded. Any other
            // format leaves the key out, and the same mapping repeats in most builders below.
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            // Plan and retry count are fixed literals here, not taken from AbTestFlags. report
            // still overwrites s_ad_plan afterwards when isPangleReady or isLowEcpmGroup is true.
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", "1");
            jsonObject.put("ad_unit_id", adInfo);
            // An empty or null name falls back to the default, so callers may pass null.
            if (TextUtils.isEmpty(eventName)) {
                eventName = "s_ad_request_test";
            }
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadStartRequestTest error: " + ex);
            }
        }
    }

    ///ad_load_success
    private static void reportChannelAdLoadSuccess(AdChannelType type, AdFormatType adFormatType,
                                                   ChannelAdConfig info) {
        // Default-name overload for the load-success event.
        reportChannelAdLoadSuccess(type, adFormatType, "s_ad_load_success", info);
    }

    private static void reportChannelAdLoadSuccessEnd(AdChannelType type, AdFormatType adFormatType,
                                                      ChannelAdConfig info, long duration) {
        // Default-name overload for the successful load-end event.
        reportChannelAdLoadSuccessEnd(type, adFormatType, "ad_load_end", info, duration);
    }

    /**
     * 上报 HS_revenue  Af_revenue
     */
    public static void reportChannelAdRevenue(AdChannelType type, ChannelAdConfig info, String tag, String sceneId) {
        try {
            // Nothing is sent for a null config or for non-positive revenue, so such impressions
            // reach neither sink.
            if (info == null || info.adRevenue <= 0) {
                return;
            }
            // The internal revenue event goes first, then the second sink. Each call catches its
            // own errors, so a failure in the first does not stop the second.
            reportChannelAdHsRevenue(type, info, tag, sceneId);
            reportChannelAdAfRevenue(type, info);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdRevenue error: " + ex);
            }
        }
    }

    private static void reportChannelAdSAdClick(AdChannelType type, AdFormatType adFormatType,
                                                ChannelAdConfig info, String sceneId) {
        // Default-name overload for the s_ad_click event.
        reportChannelAdSAdClick(type, adFormatType, "s_ad_click", info, sceneId);
    }


    /**
     * 上报事件 广告展示(准备好，准备展示,开始展示)
     */
    private static void reportChannelAdShowAction(AdChannelType type, AdFormatType adFormatType,
                                                  ChannelAdConfig info, String sceneId, String abtest) {
        // Default-name overload for the show-action event.
        reportChannelAdShowAction(type, adFormatType, "s_ad_show_action", info, sceneId, abtest);
    }

    /**
     * 广告展示 失败事件
     */
    public static void reportChannelAdShowFail(AdChannelType type, AdFormatType adFormatType, String sceneId, ChannelAdConfig info,
                                               String failResaon) {
        // There is no try here because the builder catches its own errors.
        reportChannelAdShowFail(type, adFormatType, "s_ad_show_fail", sceneId, info, failResaon);
    }

    public static void reportChannelAdShowFailAdxCrossAd(AdChannelType type, AdFormatType adFormatType, String sceneId, ChannelAdConfig info,
                                                         String errorMessage) {
        try {
            reportChannelAdShowFail(type, adFormatType, "s_ad_show_fail_cross", sceneId, info, errorMessage);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdShowFailAdxCrossAd error: " + ex);
            }
        }
    }

    public static void reportChannelAdShowSuccess(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId) {
        // Default-name overload for the show-success event.
        reportChannelAdShowSuccess(type, adFormatType, "s_ad_show_success", info, sceneId);
    }

    public static void reportChannelAdShowSuccessAdxCrossAd(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId) {
        try {
            reportChannelAdShowSuccess(type, adFormatType, "s_ad_show_success_cross", info, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdShowSuccessAdxCrossAd error: " + ex);
            }
        }
    }

    public static void reportChannelAdStartInitSdk(AdChannelType type) {
        try {
            JsonBuilder jo = new JsonBuilder();
            // Init-start fields come from static AppActivity and DemokApplication values read at
            // call time.
            jo.put("s_init_type", AppActivity.initSDKType);
            jo.put("waynum", AppActivity.adwaynum);
            jo.put("platformType", DemokApplication.platformType);
            // Read from MMKV under coldTimes_6782, defaulting to 1 when the key is absent.
            jo.put("cold_times", (VSPUtils.getInstance().getMMKV().getInt("coldTimes_6782", 1)));
            // JsonBuilder.builder() yields the JSONObject that report tags and sends.
            report(type, "s_init_sdk", jo.builder());
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "AdChannelManager-adx_adxReportreportChannelAdStartInitSdk error: " + ex);
            }
        }
    }

    public static void reportChannelAdStartShow(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId, String abTest) {
        try {
            // A show attempt produces three events, in this order: s_ad_show_action, then
            // ad_show_ready, then ad_show_start. The "ready" argument makes ad_show_ready carry
            // is_ready 1.
            reportChannelAdShowAction(type, adFormatType, info, sceneId, abTest);
            reportChannelShowReady(type, adFormatType, info, sceneId, "ready");
            reportChannelShowStart(type, adFormatType, info, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdStartShow error: " + ex);
            }
        }
    }

    private static void reportChannelShowReady(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId, String isReady) {
        // Default-name overload; the isReady string passes through unchanged to the builder's
        // comparison.
        reportChannelShowReady(type, adFormatType, "ad_show_ready", info, sceneId, isReady);
    }

    private static void reportChannelShowStart(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId) {
        // Default-name overload for the show-start event.
        reportChannelShowStart(type, adFormatType, "ad_show_start", info, sceneId);
    }

    public static void reportLoadSuccess3810(AdChannelType type, AdFormatType adFormatType,
                                             String channel, ChannelAdConfig info, String abtest) {
        // Builds a load-success payload for the 3810 path from the format, the config, the channel
        // string and the abtest string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }

            // A null config leaves out the source, unit and revenue keys. s_ab_revenue is the raw
            // per-impression revenue, not multiplied by 1000.
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ab_revenue", info.adRevenue);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            // channel is written as s_abtest and abtest as s_ad_unit_num. Both load-success entry
            // points pass AppActivity.abtest as channel.
            jsonObject.put("s_abtest", channel);
            jsonObject.put("s_ad_unit_num", abtest);
            // The finished payload is written through the one-argument AptLog.d, which this method
            // calls without checking AptLog.debug.
            AptLog.d("s_ad_load_success_3810:" + jsonObject.toString());
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportLoadSuccess3810 error: " + ex);
            }
        }
    }

    public static void requestChannelAdLoadActionTrack(AdChannelType type, AdFormatType adFormatType, String adInfo) {
        try {
            // A load request produces two events: s_ad_request_test from the unit id, then
            // ad_load_start.
            reportChannelAdLoadStartRequestTest(type, adFormatType, adInfo);
            // A new config holding only the unit id lets the shared load-start builder run. Its
            // other fields keep the new object's defaults.
            ChannelAdConfig channelAdConfig = new ChannelAdConfig();
            channelAdConfig.adUnitId = adInfo;
            reportChannelAdLoadStart(type, adFormatType, channelAdConfig);
        } catch (Exception e) {
        }
    }


    public static void requestChannelAdLoadActionTrackAdxCrossAd(AdChannelType type, AdFormatType adFormatType, String adInfo) {
        try {
            // Cross form: request-test and load-start with _cross names, built the same way.
            reportChannelAdLoadStartRequestTest(type, adFormatType, "s_ad_request_test_cross", adInfo);
            ChannelAdConfig channelAdConfig = new ChannelAdConfig();
            channelAdConfig.adUnitId = adInfo;
            reportChannelAdLoadStart(type, adFormatType, channelAdConfig, "ad_load_start_cross");
        } catch (Exception e) {
            if(AptLog.debug) {
                AptLog.d(TAG, "requestChannelAdLoadActionTrackAdxCrossAd error: " + e);
            }
        }
    }

    public static void showSAdBidAction(AdChannelType type, AdFormatType adFormatType,
                                        String result, boolean isMaxReady, boolean isAdxReady,
                                        boolean isAdxCrossReady, String showSource, String loadSource) {
        try {
            // Records the outcome of choosing between sources: the winner, three readiness
            // booleans, and the show and load source strings, all stored as given.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("win", result);
            jsonObject.put("max_ready", isMaxReady);
            jsonObject.put("adx_ready", isAdxReady);
            jsonObject.put("cross_ready", isAdxCrossReady);
            jsonObject.put("network_name", showSource);
            jsonObject.put("bidders", loadSource);

            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            // Sent only when every put above succeeded; an exception in any of them skips the
            // event.
            report(type, "s_ad_bid_action", jsonObject);
        } catch (Exception ex) {
            if (AptLog.debug) {
                AptLog.d(TAG, "showS_Ad_Bid_action error: " + ex);
            }
        }
    }

    public static void thadRevenue(AdChannelType type, String tag, ChannelAdConfig info, double revenue,
                                   String countryCode, String networkName, String adUnitId, String adType,
                                   String placement, String adCreateId, String adReviewId, String sceneId) {
        try {
            // Builds the revenue event. revenue must be finite, because JSONObject.put rejects NaN
            // and infinity with a JSONException, which drops the whole event.
            JSONObject json = new JSONObject();
            json.put("revenue", revenue);
            // The loss field applies only to ADX cross ads, as judged by
            // AdxAndMaxManager.isAdxCrossAd.
            if (AdChannelType.ADX == type) {
                if (info != null && AdxAndMaxManager.isAdxCrossAd(info)) {
                    //读取max复投价格，来计算利润差异
                    double maxPrice = info.adRevenue;
                    // With positive config revenue, the loss is crossAdLossMaxEcpm converted from
                    // per mille to per impression, and only when that value is positive. With zero
                    // or negative config revenue, the whole revenue argument is reported as the
                    // loss.
                    if (maxPrice > 0) {
                        double crossAdLossMaxEcpm = info.crossAdLossMaxEcpm;
                        if (crossAdLossMaxEcpm > 0) {
                            // Example: crossAdLossMaxEcpm 4.0 gives s_revenue_loss 0.004.
                            json.put("s_revenue_loss", crossAdLossMaxEcpm / 1000);
                        }
                    } else {
                        // Reached when info.adRevenue is zero or negative. Through
                        // reportChannelAdRevenue this cannot happen, because that entry point
                        // returns early for such values.
                        json.put("s_revenue_loss", revenue);
                    }
                }
            }
            // On Android, JSONObject.put with a null value removes the key. A null country,
            // placement, unit, format or network is therefore absent rather than sent as null.
            json.put("countryCode", countryCode);
            json.put("placement", placement);
            json.put("adUnitId", adUnitId);
            json.put("adFormat", adType);
            json.put("networkName", networkName);
            // This check keeps the key out when no scene is known.
            if (sceneId != null) {
                json.put("sceneID", sceneId);
            }
            // Unlike the fields above, null creative and review ids are sent as the literal string
            // "null", so these two keys are always present.
            if (adCreateId != null) {
                json.put("s_ad_create_id", adCreateId);
            } else {
                json.put("s_ad_create_id", "null");
            }
            if (adReviewId != null) {
                json.put("s_ad_review_id", adReviewId);
            } else {
                json.put("s_ad_review_id", "null");
            }
            // Game and s_ad_id fields come from the VSPUtils singleton at send time.
            json.put("game_id", VSPUtils.getInstance().getGame_id());
            json.put("game_type", VSPUtils.getInstance().getGame_type());
            json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            // Adds s_ad_ecpm for cross ads with positive revenue; other ads are left unchanged.
            addAdxCrossPreEcpm(info, json);
            // This trace runs only in debug builds. Its own catch keeps a logging problem from
            // stopping the send below.
            if (AptLog.debug == true) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("上报的数据")
                            .append(String.valueOf(revenue))
                            .append("/")
                            .append(String.valueOf(countryCode))
                            .append("/")
                            .append(String.valueOf(networkName))
                            .append("/")
                            .append(String.valueOf(adUnitId))
                            .append("/")
                            .append(String.valueOf(adType))
                            .append("/")
                            .append(String.valueOf(placement));
                    AptLog.d(sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("收益thadRevenue ")
                            .append("/revenue:")
                            .append(String.valueOf(revenue))
                            .append("/countryCode:")
                            .append(String.valueOf(countryCode))
                            .append("/networkName:")
                            .append(String.valueOf(networkName))
                            .append("/adUnitId:")
                            .append(String.valueOf(adUnitId))
                            .append("/adFormat:")
                            .append(String.valueOf(adType))
                            .append("/placement:")
                            .append(String.valueOf(placement))
                            .append(",json数据:")
                            .append(json.toString());
                    AptLog.d(sb2.toString());
                } catch (Exception ex) {
                }
            }
            // Sent under the caller's tag, so one builder serves any revenue event name.
            report(type, tag, json);
        } catch (Exception e) {
            if (AptLog.debug == true) {
                e.getMessage();
            }
        }
    }

    private static void addAdxCrossPreEcpm(ChannelAdConfig adConfig, JSONObject jsonObject) {
        try {
            // A null payload or config, or a non-cross ad, leaves the payload unchanged.
            if (jsonObject == null || adConfig == null) {
                return;
            }
            if (!AdxAndMaxManager.isAdxCrossAd(adConfig)) {//是否是复投
                return;
            }
            if (adConfig.adRevenue > 0) {
                // Writes the per-mille value: adRevenue 0.25 gives s_ad_ecpm 250.0. Zero or
                // negative revenue adds nothing.
                jsonObject.put("s_ad_ecpm", adConfig.adRevenue * 1000);
            }
        } catch (Exception ex) {

        }
    }

    private static void reportChannelAdClickInner(AdChannelType type, AdFormatType adFormatType,
                                                  String eventName, ChannelAdConfig info, String sceneId) {
        // Click builder with the ad_ prefixed keys used by ad_click events.
        // reportChannelAdSAdClick uses s_ad_ keys instead.
        JSONObject jsonObject = new JSONObject();
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                jsonObject.put("ad_placement", info.networkPlacement);
                jsonObject.put("ad_unit_id", info.adUnitId);
            }
            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            // The scene id is put even when null, which under Android JSONObject.put means the key
            // is simply absent.
            jsonObject.put("ad_scene_id", sceneId);
            if (TextUtils.isEmpty(eventName)) {
                eventName = "ad_click";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            // Most builders end with addAdxCrossPreEcpm just before report, so the cross eCPM is
            // the last field added before tagging.
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAd_Click error: " + ex);
            }
        }
    }

    private static void reportChannelAdClose(AdChannelType type, AdFormatType adFormatType, String eventName,
                                             ChannelAdConfig info, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The version comes from WAdConfig.getSdkVersion() here, rather than the literal the
            // other builders use.
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);

                // Display duration is chosen by info.adFormatType, not by the adFormatType
                // argument, and is measured on the wall clock from the show time stored in
                // AppActivity. A stored time of 0 means no show was recorded, and the key is left
                // out.
                if (info.adFormatType == AdFormatType.interstitialAd) {
                    if (AppActivity.showInterstitialTime != 0) {
                        // Example: showInterstitialTime 1000000 and a current time of 1015000 give
                        // s_ad_duration 15000 ms.
                        jsonObject.put("s_ad_duration", (System.currentTimeMillis() - AppActivity.showInterstitialTime));
                    }
                } else if (info.adFormatType == AdFormatType.rewardAd) {
                    if (AppActivity.showRewardVideoTime != 0) {
                        jsonObject.put("s_ad_duration", (System.currentTimeMillis() - AppActivity.showRewardVideoTime));
                    }
                }
            }
            // AppActivity receives the payload here, before the plan and scene keys are set. A
            // later put to the same key replaces any earlier value.
            AppActivity.addSAdClosedParams(jsonObject);
            // The plan is built by concatenating DemokApplication.platformType, so a platformType
            // of max gives s_ad_plan_max. report may still overwrite it from the A/B flags.
            jsonObject.put("s_ad_plan", "s_ad_plan_" + DemokApplication.platformType);
            jsonObject.put("s_ad_sceneid", sceneId);
            // The click count for the current ad is read from ADStatusHelper at close time.
            jsonObject.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            ReportHelper.addGameInfoByJson(jsonObject);
            if (StringUtils.isEmpty(eventName)) {
                eventName = "s_ad_closed";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            // An exception earlier in the try skips this call, so a failure while adding any
            // single field drops the whole close event.
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannel_ad_close error: " + ex);
            }
        }
    }

    private static void reportChannelAdEnd(AdChannelType type, AdFormatType adFormatType,
                                           String eventName, ChannelAdConfig info, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                jsonObject.put("ad_placement", info.networkPlacement);
                jsonObject.put("ad_unit_id", info.adUnitId);
            }
            jsonObject.put("ad_scene_id", sceneId);
            // end_type is the fixed value close because this builder is reached only from the two
            // close entry points.
            jsonObject.put("end_type", "close");
            if (StringUtils.isEmpty(eventName)) {
                eventName = "ad_show_end";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannel_ad_end error: " + ex);
            }
        }
    }

    private static void reportChannelAdLoadEndFail(AdChannelType type, AdFormatType adFormatType,
                                                   String eventName, String adInfo, String failReason,
                                                   long loadDuration) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keyword list is read once up front and used for the keyword field.
            List<String> keyWords = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            // load_status 0 marks failure and pairs with 1 in reportChannelAdLoadSuccessEnd; both
            // use ad_load_end as the default name.
            jsonObject.put("load_status", 0);
            jsonObject.put("load_time", loadDuration);
            jsonObject.put("ad_unit_id", adInfo);
            // A null keyword list is sent as "n"; otherwise it is sent in List.toString form, for
            // example [a, b].
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, keyWords == null ? "n" : keyWords.toString());
            // VSPUtils.putAdSegment receives the payload after the fixed fields, so any key it
            // writes replaces the same key set above.
            VSPUtils.getInstance().putAdSegment(jsonObject);
            if (StringUtils.isEmpty(eventName)) {
                eventName = "ad_load_end";
            }
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadEndFail error: " + ex);
            }
        }
    }


    private static void reportChannelAdLoadFailTest(AdChannelType type, AdFormatType adFormatType,
                                                    String eventName, String adInfo, String failReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Diagnostic failure event: the unit id and fail reason are sent as given, and the
            // plan is fixed to s_ad_plan_max before report's tagging.
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            jsonObject.put("s_ad_unit", adInfo);
            jsonObject.put("s_ad_msg", failReason);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");

            if (StringUtils.isEmpty(eventName)) {
                eventName = "s_ad_load_fail_test";
            }
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadFailTest error: " + ex);
            }
        }
    }

    private static void reportChannelAdLoadStart(AdChannelType type, AdFormatType adFormatType,
                                                 ChannelAdConfig info, String eventName) {
        // Load-start builder used by both request-tracking entry points. Those pass a config
        // holding only the unit id, so the network and placement keys reflect the config's
        // defaults.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            if (adFormatType == AdFormatType.interstitialAd) {
                // The format goes under ad_type here, while the other builders use s_ad_type.
                jsonObject.put("ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                jsonObject.put("ad_placement", info.networkPlacement);
                jsonObject.put("ad_unit_id", info.adUnitId);
            }
            jsonObject.put("pred_ecpm", VSPUtils.getInstance().getInterPreEcpm());
            // The keyword list is put as returned by getKeywords. The load-end builders instead
            // convert it with toString, or send "n" when it is null.
            jsonObject.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            if (TextUtils.isEmpty(eventName)) {
                eventName = "ad_load_start";
            }
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadStart error: " + ex);
            }
        }
    }


    private static void reportChannelAdLoadStartRequestTest(AdChannelType type, AdFormatType adFormatType, String adInfo) {
        // Default-name overload for the request-test event.
        reportChannelAdLoadStartRequestTest(type, adFormatType, "s_ad_request_test", adInfo);
    }

    ///ad_load_success
    private static void reportChannelAdLoadSuccess(AdChannelType type, AdFormatType adFormatType,
                                                   String eventName, ChannelAdConfig info) {
        // Success payload with s_ad_ keys, including the creative and review ids from the config.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_create_id", info.adCreateId);
                jsonObject.put("s_ad_review_id", info.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            if (TextUtils.isEmpty(eventName)) {
                eventName = "s_ad_load_success";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadSuccess error: " + ex);
            }
        }
    }

    private static void reportChannelAdLoadSuccessEnd(AdChannelType type, AdFormatType adFormatType,
                                                      String eventName, ChannelAdConfig info, long loadDuration) {
        try {
            // Success load-end payload; load_status 1 pairs with 0 in the failure builder.
            JSONObject jsonObject = new JSONObject();
            List<String> keyWords = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            jsonObject.put("load_status", 1);
            jsonObject.put("load_time", loadDuration);
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                // ad_response_id carries the config's adCreateId.
                jsonObject.put("ad_response_id", info.adCreateId);
                jsonObject.put("ad_unit_id", info.adUnitId);
                jsonObject.put("ad_placement", info.networkPlacement);
                // error_code 0 is written only when a config is present.
                jsonObject.put("error_code", 0);
                //广告 ECPM
                BigDecimal ecpm = BigDecimal.valueOf(info.adRevenue * 1000);
                // Per-impression revenue times 1000, rounded half-up to five places and sent as a
                // string. Example: adRevenue 0.0012345678 gives about 1.2345678, sent as
                // "1.23457". A NaN or infinite revenue makes BigDecimal.valueOf throw, which drops
                // the event.
                ecpm = ecpm.setScale(5, RoundingMode.HALF_UP);
                jsonObject.put("ecpm", ecpm.toString());
            }
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, keyWords == null ? "n" : keyWords.toString());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            if (TextUtils.isEmpty(eventName)) {
                eventName = "ad_load_end";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdLoadEnd error: " + ex);
            }
        }
    }


    private static void reportChannelAdSAdClick(AdChannelType type, AdFormatType adFormatType,
                                                String eventName, ChannelAdConfig info, String sceneId) {
        // The s_ad_click payload; unlike the ad_click builder, it adds creative ids, s_ad_id and
        // game fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_create_id", info.adCreateId);
                jsonObject.put("s_ad_review_id", info.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            if (TextUtils.isEmpty(eventName)) {
                eventName = "s_ad_click";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAd_S_Ad_Click error: " + ex);
            }
        }
    }


    private static void reportChannelAdShowAction(AdChannelType type, AdFormatType adFormatType,
                                                  String eventName, ChannelAdConfig info,
                                                  String sceneId, String abTest) {
        // Show-action payload; it is the only show event that carries the load plan and cold-start
        // count.
        JSONObject jsonObject = new JSONObject();
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_create_id", info.adCreateId);
                jsonObject.put("s_ad_review_id", info.adCreateReviewId);
            } else {
                // With no config the unit is sent as an empty string, and the source and creative
                // keys are left out.
                jsonObject.put("s_ad_unit", "");
            }
            // s_ad_ready is the fixed literal ready here, whatever the ad's state.
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            // The abTest argument is stored under s_ad_loadplan.
            jsonObject.put("s_ad_loadplan", abTest);
            // Both values are read at send time: s_ad_numway defaults to "n", and the MMKV key
            // clodStarNum defaults to 0.
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            if (TextUtils.isEmpty(eventName)) {
                eventName = "s_ad_show_action";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdShowAction error: " + ex);
            }
        }
    }


    /**
     * 广告展示  失败事件
     */
    public static void reportChannelAdShowFail(AdChannelType type, AdFormatType adFormatType,
                                               String eventName, String sceneId, ChannelAdConfig info, String failResaon) {
        // Show-failure payload. The fail text goes under s_ad_msg as passed, and a null reason
        // removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_create_id", info.adCreateId);
                jsonObject.put("s_ad_review_id", info.adCreateReviewId);
            }
            jsonObject.put("s_ad_msg", failResaon);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (StringUtils.isEmpty(eventName)) {
                eventName = "s_ad_show_fail";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdShowFail error: " + ex);
            }
        }
    }


    /**
     * 广告展示  展示成功事件
     */
    public static void reportChannelAdShowSuccess(AdChannelType type, AdFormatType adFormatType, String eventName,
                                                  ChannelAdConfig info, String sceneId) {
        // Show-success payload with the same source, creative, scene and game fields as the
        // s_ad_click builder.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("s_ad_source", info.networkName);
                jsonObject.put("s_ad_unit", info.adUnitId);
                jsonObject.put("s_ad_create_id", info.adCreateId);
                jsonObject.put("s_ad_review_id", info.adCreateReviewId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            TalneTixFirstInit.getInstance().addSAdId(jsonObject);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            if (TextUtils.isEmpty(eventName)) {
                eventName = "s_ad_show_success";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdShowSuccess error: " + ex);
            }
        }
    }

    public static void reportChannelAdUserReward(AdChannelType type, ChannelAdConfig info, Boolean rewarded) {
        reportChannelAdUserReward(type, "s_ad_rewarded", info, rewarded);
    }

    public static void reportChannelAdUserRewardAdxCrossAd(AdChannelType type, ChannelAdConfig info, Boolean rewarded) {
        try {
            reportChannelAdUserReward(type, "s_ad_rewarded_cross", info, rewarded);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdUserRewardAdxCrossAd error: " + ex);
            }
        }
    }


    public static void reportChannelAdUserReward(AdChannelType type, String eventName, ChannelAdConfig info, Boolean rewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The format is fixed to rewarded, since this builder has no format parameter.
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            // Under Android JSONObject.put, a null Boolean removes the key, so only true or false
            // is ever sent.
            jsonObject.put("s_ad_rewarded", rewarded);
            if (info != null) {
                jsonObject.put("s_ad_unit", info.adUnitId);
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            addAdxCrossPreEcpm(info, jsonObject);
            if (StringUtils.isEmpty(eventName)) {
                eventName = "s_ad_rewarded";
            }
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdUserReward error: " + ex);
            }
        }
    }

    public static void reportChannelInitSdkStates(AdChannelType type, Boolean isSuccess, long startTime, WAdConfig wAdConfig) {
        try {
            JSONObject jsonObject = new JSONObject();
            // isSuccess is unboxed here, so a null Boolean throws and the outer catch drops the
            // event without logging.
            if (!isSuccess) {
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    jsonObject.put("s_moudle_result", "false");
                    // Same overwrite order as addExtraPlatform: the last true flag sets
                    // s_moudle_platform. The low-eCPM group therefore reports max even when
                    // isPangleReady is also true.
                    if (AbTestFlags.isRewardAdAllowed()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (AbTestFlags.isPangleReady()) {
                        jsonObject.put("s_moudle_platform", "admob");
                    }
                    if (AbTestFlags.isLowEcpmGroup()) {
                        jsonObject.put("s_moudle_platform", "max");
                    }
                    if (startTime > 0) {
                        // The init time uses SystemClock.elapsedRealtime, so startTime must come
                        // from that clock too; for example, a start of 5000 and a current value of
                        // 8200 give 3200 ms. A startTime of 0 or less leaves the key out.
                        jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - startTime);
                    }
                    jsonObject.put("s_from", VSPUtils.getInstance().getsFrom());
                } catch (JSONException e) {
                }
                // The failure branch ends here. Its JSONException catch is empty, so a partly
                // filled payload is still sent.
                report(type, "s_moudle_ad_init", jsonObject);
                return;
            }
            try {
                jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                // Success branch: same platform overwrite order as the failure branch, plus the
                // unit lists for the channel being reported.
                jsonObject.put("s_moudle_result", "true");
                if (AbTestFlags.isRewardAdAllowed()) {
                    jsonObject.put("s_moudle_platform", "max");
                    if (type == AdChannelType.ADX) {
                        try {
                            // For ADX, the insert and reward unit lists are joined with their
                            // cross lists by a comma when the cross list is not empty; for
                            // example, "u1" and "c1" give "u1,c1". A lookup failure is swallowed,
                            // and only these two keys are missing.
                            String adxInsert = AdxHelper.getInstance().getAdxInsertAdUnits();
                            String adxInsertCross = AdxHelper.getInstance().getAdxInsertCrossAdUnits();
                            if (StringUtils.isNotEmpty(adxInsertCross)) {
                                adxInsert = adxInsert + "," + adxInsertCross;
                            }
                            jsonObject.put("s_moudle_adunit_insert", adxInsert);

                            String adxReward = AdxHelper.getInstance().getAdxRewardAdUnits();
                            String adxRewardCross = AdxHelper.getInstance().getAdxRewardCrossAdUnits();
                            if (StringUtils.isNotEmpty(adxRewardCross)) {
                                adxReward = adxReward + "," + adxRewardCross;
                            }
                            jsonObject.put("s_moudle_adunit_reward", adxReward);
                        } catch (Exception e) {
                        }
                    }
                }
                if (AbTestFlags.isPangleReady()) {
                    jsonObject.put("s_moudle_platform", "admob");
                    // PANGLE unit ids are read from BusinessCutHelper both in this group and in
                    // the low-eCPM group below. When both flags hold, they are written twice from
                    // the same source.
                    if (type == AdChannelType.PANGLE) {
                        try {
                            jsonObject.put("s_moudle_adunit_insert", BusinessCutHelper.getInstance().getPangleInterAdunit());
                            jsonObject.put("s_moudle_adunit_reward", BusinessCutHelper.getInstance().getPangleRewardAdunit());
                        } catch (Exception e) {
                        }
                    }
                }
                if (AbTestFlags.isLowEcpmGroup()) {
                    jsonObject.put("s_moudle_platform", "max");
                    if (type == AdChannelType.PANGLE) {
                        try {
                            jsonObject.put("s_moudle_adunit_insert", BusinessCutHelper.getInstance().getPangleInterAdunit());
                            jsonObject.put("s_moudle_adunit_reward", BusinessCutHelper.getInstance().getPangleRewardAdunit());
                        } catch (Exception e) {
                        }
                    }
                }
                if (startTime > 0) {
                    jsonObject.put("s_init_times", SystemClock.elapsedRealtime() - startTime);
                }
                jsonObject.put("s_from", VSPUtils.getInstance().getsFrom());
            } catch (JSONException e) {
                // a failed put is reported separately; the event is still sent with what was collected
                ApplovinStatsReportHelper.reportExtracted("initStates_failed", e.toString(), "4110");
            }
            // Both branches send the same event name, and s_moudle_result tells them apart.
            report(type, "s_moudle_ad_init", jsonObject);
        } catch (Exception ex) {
        }
    }

    public static void reportChannelAdStartShowAdxCrossAd(AdChannelType type, AdFormatType adFormatType, ChannelAdConfig info, String sceneId, String abTest) {
        try {
            // Cross form of reportChannelAdStartShow: the same three builders, in the same order,
            // with _cross names.
            reportChannelAdShowAction(type, adFormatType, "s_ad_show_action_cross", info, sceneId, abTest);
            reportChannelShowReady(type, adFormatType, "ad_show_ready_cross", info, sceneId, "ready");
            reportChannelShowStart(type, adFormatType, "ad_show_start_cross", info, sceneId);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelAdStartShowAdxCrossAd error: " + ex);
            }
        }
    }

    private static void reportChannelShowReady(AdChannelType type, AdFormatType adFormatType,
                                               String eventName, ChannelAdConfig info,
                                               String sceneId, String isReady) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                jsonObject.put("ad_placement", info.networkPlacement);
                jsonObject.put("ad_unit_id", info.adUnitId);
            }
            jsonObject.put("ad_scene_id", sceneId);
            // Exact, case-sensitive match: only "ready" gives 1, and any other value, including
            // null, gives 0.
            jsonObject.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            if (StringUtils.isEmpty(eventName)) {
                eventName = "ad_show_ready";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelShowReady error: " + ex);
            }
        }
    }

    private static void reportChannelShowStart(AdChannelType type, AdFormatType adFormatType, String eventName,
                                               ChannelAdConfig info, String sceneId) {
        // Show-start payload with the ad_ keys, the scene id and the cross eCPM when it applies.
        JSONObject jsonObject = new JSONObject();
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                jsonObject.put("s_ad_type", "s_ad_type_insert");
            } else if (adFormatType == AdFormatType.rewardAd) {
                jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            }
            if (info != null) {
                jsonObject.put("ad_network", info.networkName);
                jsonObject.put("ad_placement", info.networkPlacement);
                jsonObject.put("ad_unit_id", info.adUnitId);
            }
            jsonObject.put("ad_scene_id", sceneId);
            if (TextUtils.isEmpty(eventName)) {
                eventName = "ad_show_start";
            }
            addAdxCrossPreEcpm(info, jsonObject);
            report(type, eventName, jsonObject);
        } catch (Exception ex) {
            if(AptLog.debug) {
                AptLog.d(TAG, "reportChannelShowStart error: " + ex);
            }
        }
    }

}
