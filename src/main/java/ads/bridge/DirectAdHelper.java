/*
 * Connects a direct-ad layer in ad.direct to the app's reporting and display code. initDirectAds
 * stores the caller's DirectAdListener in the shared static adListener. It then installs a
 * callback that routes each event name to an AdReporter or GlDataManager call, and starts an
 * interstitial load whose channel result triggers interstitial and rewarded loads for that
 * channel. The load methods wrap the caller's AdLoadListener2, and the show methods wrap
 * InterstitialAdListener or RewardAdListener, so outcomes are reported before being forwarded.
 * getReadyDirectAdInfo and toMaxInfo read a loaded ad back out as AdSdkSettings.
 */
package ads.bridge;

import bridge.AdReporter;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.AdResultCallbackExtended;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.direct.DirectAdListener;
import ad.model.AdSdkSettings;
import app.ads2.AdManager;

import org.json.JSONObject;

public class DirectAdHelper {

    /**
     * Overwritten by every initDirectAds call. Load callbacks and the shows' impression callbacks
     * (an interstitial's onAdImpression, a rewarded ad's onAdClosed) read it at call time and skip
     * it when null.
     */
    public static DirectAdListener adListener;

    /**
     * Overwrites adListener, replaces the report callback in ad.direct, then starts one
     * interstitial load with a fresh AdConfig2; adSdkSettings is not read here.
     */
    public static void initDirectAds(Context context, AdSdkSettings adSdkSettings, DirectAdListener listener) {
        adListener = listener;
        // Replaces the report callback used by ad.direct. Events are routed by eventName, and any
        // exception inside is swallowed, including one from a null jsonObject on a branch that
        // reads it, so a reporting failure does not propagate to the caller.
        ad.direct.DirectAdHelper.setDirectAdReportImpl(new AdResultCallbackExtended() {


            // Only onResultWithChannel events are acted on; plain results are dropped.
            @Override
            public void onResult(boolean success, String result, JSONObject jsonObject) {

            }

            @Override
            public void onResultWithChannel(
                    AdChannelType adChannelType
                    , boolean thinking
                    , String eventName
                    , JSONObject jsonObject
                    , Object tag) {
                try {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("eventTracking adChannelType: ").append(adChannelType).append(",eventName: ")
                                .append(eventName).append(",jsonObject: ").append(jsonObject);
                    }
                    // Load-start events carry ad_unit_id in jsonObject; optString gives an empty
                    // string when the key is missing, and that is passed on as is.
                    if (StringUtils.isEqual(eventName, "ad_load_start_insert")) {
                        String adUnitId = jsonObject.optString("ad_unit_id");
                        AdReporter.requestAdLoadAction(adChannelType, AdFormat2.interstitialAd, adUnitId);
                    } else if (StringUtils.isEqual(eventName, "ad_load_start_reward")) {
                        String adUnitId = jsonObject.optString("ad_unit_id");
                        AdReporter.requestAdLoadAction(adChannelType, AdFormat2.rewardAd, adUnitId);
                    } else if (StringUtils.isEqual(eventName, "s_init_sdk")) {
                        AdReporter.reportInitSdkWithParams(adChannelType, jsonObject);
                    } else if (StringUtils.isEqual(eventName, "s_moudle_ad_init")) {
                        // A missing isInited key reads as false.
                        AdReporter.reportModuleInit(
                                adChannelType
                                , jsonObject.optBoolean("isInited")
                                , -1L
                                , jsonObject);
                    } else if (StringUtils.isEqual(eventName, "ad_load_end")) {
                        // Load ends are reported only when the tag is an AdConfig2; format, unit
                        // id and load time then come from that config rather than from jsonObject.
                        if (tag instanceof AdConfig2) {
                            AdConfig2 adConfig2 = (AdConfig2) tag;
                            // A missing loadStatus reads as 0 and so is reported as a failure; any
                            // other status, such as 2, reports nothing.
                            int loadStatus = jsonObject.optInt("loadStatus");
                            if (loadStatus == 0) {
                                String errMsg = jsonObject.optString("errMsg");
                                AdReporter.reportLoadFailAndEnd(adChannelType, adConfig2.adFormatType, adConfig2.adUnitId, errMsg, adConfig2.loadTime);
                            } else if (loadStatus == 1) {
                                AdReporter.reportLoadEndAndSuccess(adChannelType, adConfig2.adFormatType, adConfig2, adConfig2.loadTime, "orn");
                            }
                        }
                    } else {
                        // Any other event name goes to the PrisaVan tracker, and also to the
                        // thinking tracker when the thinking flag is true.
                        GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
                        if (thinking) {
                            GlDataManager.thinking.eventTracking(eventName, jsonObject);
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
        // This listener forwards onChannelResult through the static adListener, but it forwards
        // onAdShown and onAdReady through the listener passed to this call, so a later
        // initDirectAds call redirects only the first.
        ad.direct.DirectAdHelper.loadInsertDirectAd(context, new AdConfig2(), new DirectAdListener() {
            @Override
            public void onChannelResult(String channelName, Boolean result, String eventName) {
                if (adListener != null) {
                    adListener.onChannelResult(channelName, result, eventName);
                }
                // Each channel result, whatever its result flag, starts both an interstitial and a
                // rewarded load for that channel; an empty channelName falls back to the
                // non-channel load path.
                loadDirectAdInsert(true, channelName, null);
                loadDirectAdReward(true, channelName, null);
            }

            @Override
            public void onAdShown(AdConfig2 adConfig) {
                if (listener != null) {
                    listener.onAdShown(adConfig);
                }
            }

            @Override
            public void onAdReady(AdConfig2 adConfig) {
                if (listener != null) {
                    listener.onAdReady(adConfig);
                }
            }
        });
    }

    /**
     * Starts an interstitial load. With fetch true and a non-empty channelName it uses the
     * channel-specific call, otherwise the generic one, and both paths handle results the same
     * way. The listener may be null.
     */
    public static void loadDirectAdInsert(boolean fetch, String channelName, AdLoadListener2 listener) {
        if (fetch && StringUtils.isNotEmpty(channelName)) {
            ad.direct.DirectAdHelper.notifyBigoWin(channelName, new AdConfig2(), new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    // Order on success: the shared adListener hears onAdReady, then the caller's
                    // listener, then the success report is sent. A null adConfig2 is still
                    // forwarded but not reported.
                    if (adListener != null) {
                        adListener.onAdReady(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded2(adConfig2);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadEndAndSuccess(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2, duration, "orn");
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int code, String errStr) {
                    // On failure only the caller's listener is told; the shared adListener hears
                    // nothing, and the report takes the unit id from adConfig2.
                    if (listener != null) {
                        listener.onAdLoadError2(adConfig2, adUnitId, code, errStr);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadFailAndEnd(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2.adUnitId, errStr, duration);
                    }
                }
            });
        } else {
            // Used when fetch is false or channelName is empty; for example,
            // loadDirectAdInsert(true, "", null) lands here.
            ad.direct.DirectAdHelper.notifyWin(new AdConfig2(), new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    // Same order as the channel path: shared listener, then caller, then report.
                    if (adListener != null) {
                        adListener.onAdReady(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded2(adConfig2);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadEndAndSuccess(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2, duration, "orn");
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int code, String errStr) {
                    if (listener != null) {
                        listener.onAdLoadError2(adConfig2, adUnitId, code, errStr);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadFailAndEnd(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2.adUnitId, errStr, duration);
                    }
                }
            });
        }
    }

    /**
     * Rewarded counterpart of loadDirectAdInsert, with the same branch rule and callback order; it
     * reports under the rewarded format with its own fixed tag.
     */
    public static void loadDirectAdReward(boolean fetch, String channelName, AdLoadListener2 listener) {
        if (fetch && StringUtils.isNotEmpty(channelName)) {
            ad.direct.DirectAdHelper.notifyBigoLoss(channelName, new AdConfig2(), new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (adListener != null) {
                        adListener.onAdReady(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded2(adConfig2);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadEndAndSuccess(adConfig2.adChannelType, AdFormat2.rewardAd, adConfig2, duration, "pa");
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int code, String errStr) {
                    if (listener != null) {
                        listener.onAdLoadError2(adConfig2, adUnitId, code, errStr);
                    }
                    // Here the failure report uses the callback's adUnitId argument rather than
                    // adConfig2.adUnitId.
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadFailAndEnd(adConfig2.adChannelType, AdFormat2.rewardAd, adUnitId, errStr, duration);
                    }
                }
            });
        } else {
            // Fallback for fetch false or an empty channelName, handled like the channel path.
            ad.direct.DirectAdHelper.notifyLoss(new AdConfig2(), new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (adListener != null) {
                        adListener.onAdReady(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded2(adConfig2);
                    }
                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadEndAndSuccess(adConfig2.adChannelType, AdFormat2.rewardAd, adConfig2, duration, "pa");
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int code, String errStr) {
                    if (listener != null) {
                        listener.onAdLoadError2(adConfig2, adUnitId, code, errStr);
                    }

                    if (adConfig2 != null) {
                        long duration = adConfig2.loadTime;
                        AdReporter.reportLoadFailAndEnd(adConfig2.adChannelType, AdFormat2.rewardAd, adUnitId, errStr, duration);
                    }
                }
            });
        }
    }

    /**
     * Shows a direct interstitial and wraps the caller's InterstitialAdListener so each event is
     * first reported through AdReporter with the given placement. If adConfig is null or has an
     * empty adUnitId, nothing is shown and no callback fires. The listener may be null.
     */
    public static void showDirectAdInters(Activity activity, String placement, AdConfig2 adConfig, InterstitialAdListener interstitialAdListener) {
        try {
            showDirectAdIntersImpl(activity, placement, adConfig, new InterstitialShowListener() {

                @Override
                public void onAdShown(AdConfig2 adConfig2) {
                    // 填充用户广告行为参数
                    try {
                        // Each report sits in its own try, so a reporting failure, such as a null
                        // adConfig2, still lets the caller's listener be called.
                        AdReporter.reportShowSuccess(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2, placement);
                    } catch (Exception e) {
                    }

                    // 上报收益参数
                    try {
                        // Revenue is reported at show time, under a fixed event name, right after
                        // the show report.
                        AdReporter.reportAdRevenue(adConfig2.adChannelType, adConfig2, "appLovin_sdk_ad_revenue", placement);
                    } catch (Exception e) {
                    }
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShown(adConfig2);
                    }
                }

                @Override
                public void onAdImpression(AdConfig2 adConfig2) {
                    if (adListener != null) {
                        adListener.onAdShown(adConfig2);
                    }
                }

                @Override
                public void onAdClicked(AdConfig2 adConfig2) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportClickAll(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2, placement);
                    } catch (Exception e) {
                    }

                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(adConfig2);
                    }
                }

                @Override
                public void onAdClosed(AdConfig2 adConfig2) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportAdClosedAll(adConfig2.adChannelType, AdFormat2.interstitialAd, adConfig2, placement);
                    } catch (Exception e) {
                    }
                    if (interstitialAdListener != null) {
                        // A close reaches the caller as onAdDismissed.
                        interstitialAdListener.onAdDismissed(adConfig2);
                    }
                }

                @Override
                public void onAdShowFailed(AdConfig2 adConfig2, int errCode, String errStr) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportShowFail(
                                adConfig2.adChannelType
                                , AdFormat2.interstitialAd
                                , placement
                                , adConfig2
                                , errStr);
                    } catch (Exception e) {
                    }
                    if (interstitialAdListener != null) {
                        // Only errStr reaches the caller; errCode is dropped.
                        interstitialAdListener.onAdShowFailed(adConfig2, errStr);
                    }
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * Checks the config, reports the show start with a fixed tag, then hands the show to AdManager
     * for the config's channel and unit id. A report failure does not block the show, and any
     * other exception is swallowed.
     */
    private static void showDirectAdIntersImpl(final Activity activity, final String placement, AdConfig2 adConfigInsert, final InterstitialShowListener listener) {
        try {
            // A null or empty unit id returns early without calling the listener.
            if (adConfigInsert == null || !StringUtils.isNotEmpty(adConfigInsert.adUnitId)) {
                return;
            }
            try {
                AdReporter.reportStartShow(adConfigInsert.adChannelType, AdFormat2.interstitialAd, adConfigInsert, placement, "plan1");
            } catch (Exception e) {
            }
            AdManager.getInstance().showInterstitialAd(adConfigInsert.adChannelType, activity, adConfigInsert.adUnitId, adConfigInsert, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Rewarded counterpart of showDirectAdInters, with the same guard, per-report try blocks and
     * null-listener checks.
     */
    public static void showDirectRewardAd(Activity activity, String placement, AdConfig2 adConfig, final RewardAdListener listener) {
        try {
            showDirectRewardAdImpl(activity, placement, adConfig, new RewardShowListener() {
                @Override
                public void onAdShown(AdConfig2 adConfig2) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportShowSuccess(adConfig2.adChannelType, AdFormat2.rewardAd, adConfig2, placement);
                    } catch (Exception e) {
                    }

                    // 上报收益参数
                    try {
                        AdReporter.reportAdRevenue(adConfig2.adChannelType, adConfig2, "appLovin_sdk_ad_revenue", placement);
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onAdShown(adConfig2);
                    }
                }

                @Override
                public void onAdClosed(AdConfig2 adConfig2) {
                    if (adListener != null) {
                        adListener.onAdShown(adConfig2);
                    }
                }


                @Override
                public void onAdClicked(AdConfig2 adConfig2) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportClickAll(adConfig2.adChannelType, AdFormat2.rewardAd, adConfig2, placement);
                    } catch (Exception e) {
                    }

                    if (listener != null) {
                        listener.onAdClicked(adConfig2);
                    }
                }

                @Override
                public void onRewardEarned(AdConfig2 adConfig2) {
                    if (listener != null) {
                        listener.onAdLoaded(adConfig2);
                    }
                }

                @Override
                public void onUserEarnedRewardFail(int errCode, String errStr) {
                }

                @Override
                public void onRewardVerify(AdConfig2 adConfig2, final boolean verified) {
                    // 填充用户广告行为参数
                    try {
                        // For rewarded ads the close report is sent here, on reward verification,
                        // together with the reward result; the caller then gets onUserEarnedReward
                        // with the same verified flag.
                        AdReporter.reportAdClosedAll(adConfig2.adChannelType, AdFormat2.rewardAd, adConfig2, placement);
                        AdReporter.reportRewarded(adConfig2.adChannelType, adConfig2, verified);
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onUserEarnedReward(adConfig2, verified);
                    }
                }

                @Override
                public void onAdShowFailed(AdConfig2 adConfig2, int errCode, String errStr) {
                    // 填充用户广告行为参数
                    try {
                        AdReporter.reportShowFail(
                                adConfig2.adChannelType
                                , AdFormat2.rewardAd
                                , placement
                                , adConfig2
                                , errStr);
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        // Only errStr reaches the caller; errCode is dropped.
                        listener.onAdShowFailed(adConfig2, errStr);
                    }
                }

            });
        } catch (Exception e) {
        }
    }


    /**
     * Same guard and start report as the interstitial version, but the show goes through
     * AdManager's rewarded call.
     */
    private static void showDirectRewardAdImpl(final Activity activity, final String placement, AdConfig2 adConfigInsert, final RewardShowListener listener) {
        try {
            if (adConfigInsert == null || !StringUtils.isNotEmpty(adConfigInsert.adUnitId)) {
                return;
            }
            try {
                AdReporter.reportStartShow(adConfigInsert.adChannelType, AdFormat2.rewardAd, adConfigInsert, placement, "plan1");
            } catch (Exception e) {
            }
            AdManager.getInstance().showRewardAd(adConfigInsert.adChannelType, activity, adConfigInsert.adUnitId, adConfigInsert, listener);
        } catch (Exception e) {
        }
    }


    /**
     * Returns the config that ad.direct picks as the highest-priced ad for the format.
     * adFormatType must be non-null while AdFlags.adEnabled is set, since name() is called on it.
     */
    public static AdConfig2 getReadyDirectAdInfo(AdFormat2 adFormatType) {
        AdConfig2 adConfig = ad.direct.DirectAdHelper.getMaxPriceDirectAd(adFormatType);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("getAllReadyMaxDirectAdInfo adFormatType: ").append(adFormatType.name())
                    .append(",adConfig: ").append(adConfig);
        }
        return adConfig;
    }

    /**
     * Copies a loaded ad's fields into a fresh AdSdkSettings under the settings' own field names
     * and sets mediator to a fixed tag. A null adConfig gives an empty AdSdkSettings, and a format
     * other than interstitial or rewarded leaves adType at its default.
     */
    public static AdSdkSettings toMaxInfo(AdConfig2 adConfig) {
        AdSdkSettings adSdkSettings = new AdSdkSettings();
        if (adConfig != null) {
            adSdkSettings.interstitialId = adConfig.networkName;
            adSdkSettings.appSecret = adConfig.adCreateId;
            adSdkSettings.bannerId = adConfig.adUnitId;
            adSdkSettings.ratio = adConfig.adRevenue;
            adSdkSettings.appKey = adConfig.adCreateReviewId;
            if (adConfig.adFormatType == AdFormat2.interstitialAd) {
                adSdkSettings.adType = AdSdkSettings.AdType.interstitialAd;
            } else if (adConfig.adFormatType == AdFormat2.rewardAd) {
                adSdkSettings.adType = AdSdkSettings.AdType.rewardAd;
            }
            adSdkSettings.rewardId = adConfig.networkPlacement;
            adSdkSettings.mediator = "max";
        }
        return adSdkSettings;
    }

    /**
     * Caller-facing rewarded callbacks; showDirectRewardAd maps reward verification to
     * onUserEarnedReward and show failures to onAdShowFailed with errStr only.
     */
    public interface RewardAdListener {
        void onAdShown(AdConfig2 adConfig2);

        void onAdClicked(AdConfig2 adConfig2);

        void onUserEarnedReward(AdConfig2 adConfig2, Boolean verified);

        void onAdLoaded(AdConfig2 adConfig2);

        void onAdShowFailed(AdConfig2 adConfig2, String errStr);
    }

    /**
     * Caller-facing interstitial callbacks; showDirectAdInters delivers the close event as
     * onAdDismissed.
     */
    public interface InterstitialAdListener {

        void onAdShown(AdConfig2 adConfig2);

        void onAdClicked(AdConfig2 adConfig2);

        void onAdDismissed(AdConfig2 adConfig2);

        void onAdShowFailed(AdConfig2 adConfig2, String message);
    }
}
