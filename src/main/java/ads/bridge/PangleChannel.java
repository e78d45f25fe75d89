/*
 * Bridges the app's ad flow to the PANGLE ad channel, acting only when
 * AbTestFlags.isLowEcpmGroup() is true; outside that group the init, load, compare and show
 * methods do nothing or return false. initPangle registers an event hook, starts the SDK and, on
 * success, preloads an interstitial whose success reaches the static listener. Before a show,
 * isInterstitialPreferPangle and isRewardPreferPangle compare this channel's best eCPM with the
 * best one held by AdDispatch and report a win or a loss. showInterstitial and showReward then
 * show the cached best ad. Interstitial calls use FloorPriceCut's ad source name as the unit id,
 * and reward calls use its ad placement.
 */
package ads.bridge;

import bridge.AdReporter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import ad.model.AdSdkSettings;
import ad.parse.FloorPriceCut;
import app.ads2.AdManager;
import bid.loss.AdPlatform;
import bid.loss.BidLossReason;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import manager.AdDispatch;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.json.JSONObject;

public class PangleChannel {

    /**
     * Settings passed to initPangle; the init callbacks send them with the init-state report.
     */
    public static AdSdkSettings adInfo;

    /**
     * Receives preload successes through notifyShow and notifyClick. It is set by
     * initPangleWithListener and may stay null.
     */
    public static PangleAdManager.InitCallback listener;

    /**
     * Forwards a loaded ad to listener.onAdLoaded; a null listener or a thrown exception is
     * ignored.
     */
    public static void notifyShow(AdConfig2 adInfo) {
        try {
            if (listener != null) {
                listener.onAdLoaded(adInfo);
            }
        } catch (Exception e) {}
    }

    /**
     * Same pattern as notifyShow, but calls listener.onRewardShown.
     */
    public static void notifyClick(AdConfig2 adInfo) {
        try {
            if (listener != null) {
                listener.onRewardShown(adInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies fields across under different names, for example networkName into interstitialId and
     * adUnitId into bannerId. Formats other than interstitial and reward leave adType unset, and
     * mediator is always "max". Null input gives null.
     */
    public static AdSdkSettings toAdInfo(AdConfig2 adInfo) {
        if (adInfo != null) {
            AdSdkSettings adInfo1 = new AdSdkSettings();
            adInfo1.interstitialId = adInfo.networkName;
            adInfo1.appSecret = adInfo.adCreateId;
            adInfo1.bannerId = adInfo.adUnitId;
            adInfo1.ratio = adInfo.adRevenue;
            adInfo1.appKey = adInfo.adCreateReviewId;

            if (adInfo.adFormatType == AdFormat2.interstitialAd) {
                adInfo1.adType = AdSdkSettings.AdType.interstitialAd;
            } else if (adInfo.adFormatType == AdFormat2.rewardAd) {
                adInfo1.adType = AdSdkSettings.AdType.rewardAd;
            }
            adInfo1.rewardId = adInfo.networkPlacement;
            adInfo1.mediator = "max";
            return adInfo1;
        }
        return null;
    }

    /**
     * Single source for the channel type used in every call.
     */
    private static AdChannelType pangleChannel() {
        return AdChannelType.PANGLE;
    }

    public static void initPangle(Context context, AdSdkSettings settings) {
        if (AbTestFlags.isLowEcpmGroup()) {
            adInfo = settings;
            try {
                // Routes every SDK event to onAdEvent. A failure here is swallowed, so SDK init
                // still runs.
                AdManager.getInstance().putChannel(pangleChannel(), (enLog, eventName, parameters) -> {
                    onAdEvent(enLog,eventName,parameters);
                });
            } catch (Exception e) {
            }
            AdReporter.reportInitSdk(pangleChannel());

            boolean isLog = AdFlags.adEnabled;
            // Elapsed-realtime start mark passed to both init-state reports; it is monotonic and
            // unaffected by wall-clock changes.
            final long startTime = SystemClock.elapsedRealtime();

            // Initializes with an empty AdConfig2. The init-state report carries success or
            // failure along with the start mark.
            AdManager.getInstance().initAdSdk(pangleChannel(), context, new AdConfig2(), new InitCallback() {
                @Override
                public void onError(int code, String msg) {
                    // adInfo here is the static settings field, not an AdConfig2.
                    AdReporter.reportModuleInitState(getChannel(), false, startTime,adInfo);
                }

                @Override
                public void onSuccess() {
                    boolean isLog = AdFlags.adEnabled;
                    AdReporter.reportModuleInitState(getChannel(), true, startTime,adInfo);
                    // Checked again here; the preload itself also checks it and does nothing
                    // outside the group.
                    if (AbTestFlags.isLowEcpmGroup()) {
                        loadInterstitialPreload(new AdLoadListener2() {
                            @Override
                            public void onAdLoadError2(AdConfig2 adInfo, String reqKey, int code, String msg) {
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append("init preload inters onError code: ").append(code)
                                            .append(",msg:").append(msg);
                                }
                                // Load time of the failed request, or -1 when no ad info came
                                // back.
                                long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                                AdReporter.reportLoadFailAndEnd(getChannel(), AdFormat2.interstitialAd, reqKey, msg, requestDuration);
                            }

                            @Override
                            public void onAdLoaded2(AdConfig2 adInfo) {
                                boolean isLog = AdFlags.adEnabled;
                                long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                                AdReporter.reportLoadEndAndSuccess(getChannel(), AdFormat2.interstitialAd, adInfo, requestDuration, "orn");
                                // Only a successful preload reaches the listener; a failed one is
                                // only reported.
                                notifyShow(adInfo);
                            }
                        });
                    }
                }
            });
        }
    }

    public static void initPangleWithListener(Context context, AdSdkSettings adInfo, PangleAdManager.InitCallback callback) {
        // Set before init, so the success preload started by initPangle can reach it.
        listener = callback;
        initPangle(context, adInfo);
    }

    public static boolean isInterstitialPreferPangle() {

        if (AbTestFlags.isLowEcpmGroup()) {

            // Without a source name there is no unit to compare, so this returns false and reports
            // neither a win nor a loss.
            if (StringUtils.isEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
                return false;
            }

            AdEcpmInfo maxEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
            // With no competing ad info the rival eCPM is 0, so any positive eCPM from this
            // channel wins.
            double maxEcpm = maxEcpmInfo != null ? maxEcpmInfo.getEcpm() : 0;

            boolean isReady = AdManager.getInstance().isReadyAndAdUnit(pangleChannel(), AdFormat2.interstitialAd, FloorPriceCut.getInstance().getAdSourceName());
            boolean isValid = AdManager.getInstance().isValid(pangleChannel(), AdFormat2.interstitialAd, FloorPriceCut.getInstance().getAdSourceName(), true);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("isCompareMaxAndPangleInters pangle isReady: ").append(isReady).append(",isValid:")
                        .append(isValid);
            }
            // An ad that is loaded but no longer valid counts as a loss with REASON_2. A fresh
            // preload starts, and the caller gets false at once, without the eCPM comparison.
            if (isReady && !isValid) {
                boolean isLog1 = AdFlags.adEnabled;
                // notify pangle loss
                AdManager.getInstance().notifyPangleLoss(AdFormat2.interstitialAd, maxEcpm, AdPlatform.APPLOVIN.code, "" + BidLossReason.REASON_2.getCode());
                //广告失效
                loadInterstitialPreload(new AdLoadListener2() {
                    @Override
                    public void onAdLoadError2(AdConfig2 adInfo, String reqKey, int code, String msg) {
                        long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                        AdReporter.reportLoadFailAndEnd(getChannel(),AdFormat2.interstitialAd, reqKey, msg, requestDuration);
                    }

                    @Override
                    public void onAdLoaded2(AdConfig2 adInfo) {
                        long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                        AdReporter.reportLoadEndAndSuccess(getChannel(),AdFormat2.interstitialAd, adInfo,requestDuration,"orn");
                        notifyShow(adInfo);
                    }
                });
                return false;
            }

            // Best interstitial eCPM this channel currently holds; 0 or less is treated as no bid
            // below.
            double mPangleEcpm = AdManager.getInstance().getMaxEcpm(pangleChannel(), AdFormat2.interstitialAd);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("isCompareMaxAndPangleInters maxEcpm:").append(maxEcpm).append(",mPangleEcpm: ")
                        .append(mPangleEcpm);
            }
            // 广告未过期，ecpm 比较
            if (mPangleEcpm > 0 && mPangleEcpm > maxEcpm) {
                // Example: a rival at 1.2 and this channel at 1.5 give a win, reported with the
                // rival price.
                AdManager.getInstance().notifyPangleWin(AdFormat2.interstitialAd, maxEcpm);
                boolean isLog2 = AdFlags.adEnabled;
                return true;
            } else {
                boolean isLog2 = AdFlags.adEnabled;
                BidLossReason reason = BidLossReason.REASON_OTHER;
                // Examples: this channel at 0 gives REASON_1. This channel at 0.8 against 1.2, or
                // a tie at 1.2, gives REASON_102, because a positive eCPM that did not win means
                // the rival is positive too.
                if (mPangleEcpm <= 0) {
                    reason = BidLossReason.REASON_1;
                } else if (maxEcpm > 0) {
                    reason = BidLossReason.REASON_102;
                }
                AdManager.getInstance().notifyPangleLoss(AdFormat2.interstitialAd, maxEcpm, AdPlatform.APPLOVIN.code, "" + reason.getCode());
                return false;
            }
        }
        return false;
    }

    /**
     * Mirrors isInterstitialPreferPangle for rewarded ads, using the ad placement and
     * AdDispatch.reward; the same win and loss examples apply.
     */
    public static boolean isRewardPreferPangle() {
        if (AbTestFlags.isLowEcpmGroup()) {

            if (StringUtils.isEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                return false;
            }

            AdEcpmInfo maxEcpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
            double maxEcpm = maxEcpmInfo != null ? maxEcpmInfo.getEcpm() : 0;

            boolean isReady = AdManager.getInstance().isReadyAndAdUnit(pangleChannel(), AdFormat2.rewardAd, FloorPriceCut.getInstance().getAdPlacement());
            boolean isValid = AdManager.getInstance().isValid(pangleChannel(), AdFormat2.rewardAd, FloorPriceCut.getInstance().getAdPlacement(), true);

            if (AdFlags.adEnabled) {
                new StringBuilder().append("isCompareMaxAndPangleReward pangle isReady:").append(isReady).append(",isValid:")
                        .append(isValid);
            }
            // Same expired-ad rule as for interstitials: a loss with REASON_2, a reload, and a
            // return of false.
            if (isReady && !isValid) {
                boolean isLog1 = AdFlags.adEnabled;
                // notify pangle loss
                AdManager.getInstance().notifyPangleLoss(AdFormat2.rewardAd, maxEcpm, AdPlatform.APPLOVIN.code, "" + BidLossReason.REASON_2.getCode());
                //广告失效
                loadRewardPreload(new AdLoadListener2() {
                    @Override
                    public void onAdLoadError2(AdConfig2 adInfo, String reqKey, int code, String msg) {
                        long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                        AdReporter.reportLoadFailAndEnd(getChannel(),AdFormat2.rewardAd, reqKey, msg, requestDuration);
                    }

                    @Override
                    public void onAdLoaded2(AdConfig2 adInfo) {

                        long requestDuration = adInfo != null ? adInfo.loadTime : -1;
                        AdReporter.reportLoadEndAndSuccess(getChannel(), AdFormat2.rewardAd, adInfo,requestDuration,"orn");
                        notifyShow(adInfo);
                    }
                });
                return false;
            }
            // This channel's best reward eCPM, compared below with the best one from
            // AdDispatch.reward.
            double mPangleEcpm = AdManager.getInstance().getMaxEcpm(pangleChannel(), AdFormat2.rewardAd);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("isCompareMaxAndPangleReward maxEcpm:").append(maxEcpm).append(",mPangleEcpm: ")
                        .append(mPangleEcpm);
            }
            // 广告未过期，ecpm 比较
            if (mPangleEcpm > 0 && mPangleEcpm > maxEcpm) {
                AdManager.getInstance().notifyPangleWin(AdFormat2.rewardAd, maxEcpm);
                boolean isLog2 = AdFlags.adEnabled;
                return true;
            } else {
                boolean isLog2 = AdFlags.adEnabled;
                BidLossReason reason = BidLossReason.REASON_OTHER;
                if (mPangleEcpm <= 0) {
                    reason = BidLossReason.REASON_1;
                } else if (maxEcpm > 0) {
                    reason = BidLossReason.REASON_102;
                }
                AdManager.getInstance().notifyPangleLoss(AdFormat2.rewardAd, maxEcpm, AdPlatform.APPLOVIN.code, "" + reason.getCode());
                return false;
            }
        }
        return false;
    }

    /**
     * Package-visible access to the channel type for the callbacks and other classes in this
     * package.
     */
    static AdChannelType getChannel() {
        return pangleChannel();
    }


    /**
     * The two load-start events become load-request reports and are not forwarded. Every other
     * event goes to PrisaVan, and also to thinking when enLog is true. A null parameters object in
     * the first branch throws, which is caught, and the event is then forwarded.
     */
    private static void onAdEvent(boolean enLog, String eventName, JSONObject parameters) {
        try {

            if (StringUtils.equals(eventName, "ad_load_start_insert")) {
                AdReporter.requestAdLoadAction(pangleChannel(), AdFormat2.interstitialAd, parameters.optString("ad_unit_id"));
                return;
            }else if (StringUtils.equals(eventName, "ad_load_start_reward")) {
                AdReporter.requestAdLoadAction(pangleChannel(), AdFormat2.rewardAd, parameters.optString("ad_unit_id"));
                return;
            }
        } catch (Exception e) {
        }

        // forward the event to the data reporting SDK
        try {
            GlDataManager.PrisaVan.hseventTracking(eventName, parameters);
            if (enLog) {
                GlDataManager.thinking.eventTracking(eventName, parameters);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Reports a load request, then loads an interstitial for the source name. If the name is empty
     * or the group check fails, nothing loads and the listener is never called.
     */
    public static void loadInterstitialPreload(AdLoadListener2 listener) {
        if (AbTestFlags.isLowEcpmGroup()) {


            if (StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdSourceName())) {

                boolean isLog = AdFlags.adEnabled;
                AdReporter.requestAdLoadAction(pangleChannel(), AdFormat2.interstitialAd, FloorPriceCut.getInstance().getAdSourceName());
                AdManager.getInstance().loadInterstitialAd(pangleChannel(), FloorPriceCut.getInstance().getAdSourceName(), new AdConfig2(), listener);
            } else {
                boolean isLog = AdFlags.adEnabled;
            }
        }
    }

    /**
     * Reward counterpart of loadInterstitialPreload, keyed by the ad placement; the same
     * empty-name rule leaves the listener uncalled.
     */
    public static void loadRewardPreload(AdLoadListener2 listener) {
        if (AbTestFlags.isLowEcpmGroup()) {

            if (StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                boolean isLog = AdFlags.adEnabled;
                AdReporter.requestAdLoadAction(pangleChannel(), AdFormat2.rewardAd, FloorPriceCut.getInstance().getAdPlacement());
                AdManager.getInstance().loadRewardAd(pangleChannel(), FloorPriceCut.getInstance().getAdPlacement(), new AdConfig2(), listener);

            } else {
                boolean isLog = AdFlags.adEnabled;
            }
        }
    }

    public static void showInterstitial(Activity activity, String scene, InterstitialShowListener extras) {
        if (AbTestFlags.isLowEcpmGroup()) {
            boolean isLog = AdFlags.adEnabled;
            // Takes the cached best ad and tags its start-show report "plan1". Readiness is not
            // checked here; only isInterstitialPreferPangle checks it.
            AdConfig2 maxEcpmInfo = AdManager.getInstance().getMaxEcpmInfo(pangleChannel(), AdFormat2.interstitialAd);
            AdReporter.reportStartShow(pangleChannel(),AdFormat2.interstitialAd, maxEcpmInfo,scene, "plan1");
            AdManager.getInstance().showInterstitialAd(pangleChannel(), activity, FloorPriceCut.getInstance().getAdSourceName(), maxEcpmInfo, extras);
        }
    }

    /**
     * Reward counterpart of showInterstitial, using the ad placement and the same "plan1" tag.
     */
    public static void showReward(Activity activity, String scene, RewardShowListener extras) {
        if (AbTestFlags.isLowEcpmGroup()) {
            boolean isLog = AdFlags.adEnabled;

            AdConfig2 maxEcpmInfo = AdManager.getInstance().getMaxEcpmInfo(pangleChannel(), AdFormat2.rewardAd);
            AdReporter.reportStartShow(pangleChannel(), AdFormat2.rewardAd, maxEcpmInfo,scene, "plan1");
            // Shows for the ad placement with the cached best info; show events go to the given
            // listener.
            AdManager.getInstance().showRewardAd(pangleChannel(), activity, FloorPriceCut.getInstance().getAdPlacement(), maxEcpmInfo, extras);
        }
    }
}
