/*
 * Connects the Pangle ad channel to an app whose interstitial and rewarded ads otherwise come from
 * MAX, and decides before each show whether a cached Pangle ad should be used instead. Every
 * public method except the two callback forwarders and the config converter is gated on
 * AbTestFlags.isLowEcpmGroup(); outside that group they do nothing or return false.
 * initPangleChannel installs a report hook, initializes the SDK and, on success, preloads an
 * interstitial; every successful load reaches the stored listener through callbackPangleAdLoaded.
 * Callers ask isCompareMaxAndPangleInters or isCompareMaxAndPangleReward, which report a win or
 * loss to the channel manager, and on true use showPangleInterAd or showPangleRewardAd.
 */
package org.cocos2dx.javascript.business2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.channels.pangle.constant.LossReason;
import bid.loss.AdPlatform;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.model.AbTestFlags;

public class MaxAndPangleMananger {
    public static final String TAG = "AdChannelManager";
    /**
     * Config stored by initPangleChannel only inside the low-eCPM group and passed to the init
     * success and failure reports; it stays null until then.
     */
    public static WAdConfig sWAdConfig;
    /**
     * Listener for Pangle load and revenue notifications, set only by the three-argument
     * initPangleChannel; while it is null, callbackPangleAdLoaded and callbackPangleAdRevenue do
     * nothing.
     */
    public static AdmobAndPangleManager.PangleAdInitStatusListener mStrAdInitStatusListener;

    /**
     * The listener is stored before the group check in the other overload, so it is kept even when
     * the user is outside the low-eCPM group and no init happens.
     */
    public static void initPangleChannel(Context context, WAdConfig sWAdConfig, AdmobAndPangleManager.PangleAdInitStatusListener listener) {
        MaxAndPangleMananger.mStrAdInitStatusListener = listener;
        initPangleChannel(context, sWAdConfig);
    }

    /**
     * Outside the low-eCPM group this returns without storing the config, installing the hook or
     * initializing the SDK. The hook is installed before initAdSDK so events raised during init
     * already go through it.
     */
    public static void initPangleChannel(Context context, WAdConfig sWAdConfig) {
        if (AbTestFlags.isLowEcpmGroup()) {
            MaxAndPangleMananger.sWAdConfig = sWAdConfig;
            // 初始化打点
            try {
                // Load-start events for inters and reward go only to ChannelAdReport and skip the
                // generic trackers. All other events go to PrisaVan, and also to thinking when
                // isAdjust is set. Each branch swallows its exceptions so reporting errors stay
                // inside the hook.
                AdChannelManager.getInstance().setChannelReportImpl(getChannelAdType(), (isAdjust, eventName, eventParams) -> {
                    // 加载开始事件单独上报
                    try {
                        if (StringUtils.equals(eventName, "ad_load_start_insert")) {
                            ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(),
                                    AdFormatType.interstitialAd, eventParams.optString("ad_unit_id"));
                            return;
                        } else if (StringUtils.equals(eventName, "ad_load_start_reward")) {
                            ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd, eventParams.optString("ad_unit_id"));
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // 打点常规处理
                    try {
                        GlDataManager.PrisaVan.hseventTracking(eventName, eventParams);
                        // 是否需要发送到thinking
                        if (isAdjust) {
                            GlDataManager.thinking.eventTracking(eventName, eventParams);
                        }
                    } catch (Exception e) {
                    }
                });
            } catch (Exception e) {
            }
            // The start-of-init report goes out before startTime is taken and before initAdSDK is
            // called.
            ChannelAdReport.reportChannelAdStartInitSdk(getChannelAdType());
            AptLog.i(TAG, "开始初始化pangle广告sdk");
            // Uses the monotonic clock so the duration measured by reportChannelInitSdkStates is
            // not affected by wall-clock changes; both init callbacks capture this value.
            long startTime = SystemClock.elapsedRealtime();
            AdChannelManager.getInstance().initAdSDK(getChannelAdType(), context, new ChannelAdConfig(), new IAdInitListener() {
                @Override
                public void onSuccess() {
                    AptLog.i(TAG, "pangle广告sdk初始化完成");
                    ChannelAdReport.reportChannelInitSdkStates(getPangleChannelType(), true, startTime, MaxAndPangleMananger.sWAdConfig);
                    // The group flag is checked again when the callback runs, so a user who left
                    // the group by then gets no interstitial preload.
                    if (AbTestFlags.isLowEcpmGroup()) {
                        //请求pangle插页
                        loadPangleIntersAd(new IAdLoadListener() {
                            @Override
                            public void onAdLoaded(ChannelAdConfig showAdConfig) {
                                AptLog.e(TAG, "onAdLoaded");
                                // A null config yields -1 as the load duration, so the report
                                // still gets a value.
                                long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                                ChannelAdReport.reportChannelAdLoadEndAndSuccess(getPangleChannelType(), AdFormatType.interstitialAd, showAdConfig, loadDuration, "orn");
                                callbackPangleAdLoaded(showAdConfig);
                            }

                            @Override
                            public void onError(ChannelAdConfig showAdConfig, String channelUnitId, int errorCode, String errorMsg) {
                                AptLog.i(TAG, "init preload inters onError code: " + errorCode + ",msg:" + errorMsg);
                                long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                                ChannelAdReport.reportChannelAdFailAndEnd(getPangleChannelType(), AdFormatType.interstitialAd, channelUnitId, errorMsg, loadDuration);
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    AptLog.i(TAG, "initPangleChannel onError code: ,msg: " + errorMsg);
                    // Failure is reported with the same startTime, so success and failure
                    // durations are measured from the same point.
                    ChannelAdReport.reportChannelInitSdkStates(getPangleChannelType(), false, startTime, MaxAndPangleMananger.sWAdConfig);
                }
            });
        }
    }

    /**
     * Package-visible accessor so other classes in this package report under the same channel type
     * used here.
     */
    static AdChannelType getPangleChannelType() {
        return getChannelAdType();
    }

    private static AdChannelType getChannelAdType() {
        return AdChannelType.PANGLE;
    }

    // 是否拿MAX和Pangle的ecpm对比
    public static boolean isCompareMaxAndPangleInters() {
        if (AbTestFlags.isLowEcpmGroup()) {
            // adunit不能为空
            if (StringUtils.isEmpty(BusinessCutHelper.getInstance().getPangleInterAdunit())) {
                return false;
            }
            // With no MAX eCPM info, adEcpm stays 0, so any positive Pangle eCPM wins the
            // comparison below.
            AdEcpmInfo maxAdEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
            double adEcpm = 0;
            if (maxAdEcpmInfo != null) {
                adEcpm = maxAdEcpmInfo.getEcpm();
            }
            boolean isReady = AdChannelManager.getInstance().isReady(getChannelAdType(), AdFormatType.interstitialAd, BusinessCutHelper.getInstance().getPangleInterAdunit());
            // isValid is asked with true as its last argument, while isReady uses only the ad
            // unit; both results are logged together below.
            boolean isValid = AdChannelManager.getInstance().isValid(getChannelAdType(), AdFormatType.interstitialAd, BusinessCutHelper.getInstance().getPangleInterAdunit(), true);
            AptLog.i(TAG, "isCompareMaxAndPangleInters pangle isReady: " + isReady + ",isValid:" + isValid);
            // Only the ready-but-invalid case takes this branch; an ad that is not ready falls
            // through to the eCPM comparison, where it usually loses with REASON_1.
            if (isReady && !isValid) {
                AptLog.i(TAG, "保持上报pangle");
                // 已加载但已失效：上报loss并重新加载
                AdChannelManager.getInstance().pangleLoss(AdFormatType.interstitialAd, adEcpm, AdPlatform.APPLOVIN.code, LossReason.REASON_2.getCode() + "");
                loadPangleIntersAd(new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig showAdConfig) {
                        long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                        ChannelAdReport.reportChannelAdLoadEndAndSuccess(getPangleChannelType(), AdFormatType.interstitialAd, showAdConfig, loadDuration, "orn");
                        callbackPangleAdLoaded(showAdConfig);
                    }

                    @Override
                    public void onError(ChannelAdConfig showAdConfig, String channelUnitId, int errorCode, String errorMsg) {
                        long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                        ChannelAdReport.reportChannelAdFailAndEnd(getPangleChannelType(), AdFormatType.interstitialAd, channelUnitId, errorMsg, loadDuration);
                    }
                });
                return false;
            }
            // The Pangle side of the comparison comes from the channel manager for the
            // interstitial format, not from the configured ad unit directly.
            double mPangleEcpm = AdChannelManager.getInstance().getMaxEcpm(getChannelAdType(), AdFormatType.interstitialAd);
            AptLog.i(TAG, "isCompareMaxAndPangleInters maxEcpm:" + adEcpm + ",mPangleEcpm: " + mPangleEcpm);
            // Example: Pangle 3.2 against MAX 2.5 reports a win and returns true. Pangle 2.0
            // against MAX 2.5 reports a loss with REASON_102. Pangle 0 reports REASON_1 whatever
            // MAX holds. Ties go to MAX because the test is strictly greater.
            if (mPangleEcpm > 0 && mPangleEcpm > adEcpm) {
                // The win report receives the MAX eCPM, the price Pangle had to beat.
                AdChannelManager.getInstance().pangleWin(AdFormatType.interstitialAd, adEcpm);
                AptLog.i(TAG, "切换mm");
                return true;
            } else {
                AptLog.i(TAG, "保持上报pangle");
                LossReason lossReason = LossReason.REASON_OTHER;
                if (mPangleEcpm <= 0) {
                    lossReason = LossReason.REASON_1;
                } else if (adEcpm > 0) {
                    lossReason = LossReason.REASON_102;
                }
                AdChannelManager.getInstance().pangleLoss(AdFormatType.interstitialAd, adEcpm, AdPlatform.APPLOVIN.code, lossReason.getCode() + "");
            }
        }
        return false;
    }

    // 是否拿MAX和Pangle的ecpm对比
    public static boolean isCompareMaxAndPangleReward() {
        if (AbTestFlags.isLowEcpmGroup()) {
            // adunit不能为空
            if (StringUtils.isEmpty(BusinessCutHelper.getInstance().getPangleRewardAdunit())) {
                return false;
            }
            // A missing MAX reward eCPM again leaves 0, so any positive Pangle value wins.
            AdEcpmInfo maxAdEcpmInfo = FiAdManager.reward.getMaxAdEcpmInfo();
            double adEcpm = 0;
            if (maxAdEcpmInfo != null) {
                adEcpm = maxAdEcpmInfo.getEcpm();
            }
            boolean isReady = AdChannelManager.getInstance().isReady(getChannelAdType(), AdFormatType.rewardAd, BusinessCutHelper.getInstance().getPangleRewardAdunit());
            boolean isValid = AdChannelManager.getInstance().isValid(getChannelAdType(), AdFormatType.rewardAd, BusinessCutHelper.getInstance().getPangleRewardAdunit(), true);
            AptLog.i(TAG, "isCompareMaxAndPangleReward pangle isReady:" + isReady + ",isValid:" + isValid);
            // Ready-but-invalid rewarded ads are reported as lost with REASON_2 and reloaded, and
            // the call returns false.
            if (isReady && !isValid) {
                AptLog.i(TAG, "保持上报pangle");
                // 已加载但已失效：上报loss并重新加载
                AdChannelManager.getInstance().pangleLoss(AdFormatType.rewardAd, adEcpm, AdPlatform.APPLOVIN.code, LossReason.REASON_2.getCode() + "");
                loadPangleRewardAd(new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig showAdConfig) {
                        long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                        ChannelAdReport.reportChannelAdLoadEndAndSuccess(getPangleChannelType(), AdFormatType.rewardAd, showAdConfig, loadDuration, "orn");
                        callbackPangleAdLoaded(showAdConfig);
                    }

                    @Override
                    public void onError(ChannelAdConfig showAdConfig, String channelUnitId, int errorCode, String errorMsg) {
                        long loadDuration = showAdConfig != null ? showAdConfig.loadDuration : -1;
                        ChannelAdReport.reportChannelAdFailAndEnd(getPangleChannelType(), AdFormatType.rewardAd, channelUnitId, errorMsg, loadDuration);
                    }
                });
                return false;
            }
            double mPangleEcpm = AdChannelManager.getInstance().getMaxEcpm(getChannelAdType(), AdFormatType.rewardAd);
            AptLog.i(TAG, "isCompareMaxAndPangleReward maxEcpm:" + adEcpm + ",mPangleEcpm: " + mPangleEcpm);
            // Example: Pangle 1.5 against MAX 0 wins; Pangle 0.8 against MAX 1.1 loses with
            // REASON_102.
            if (mPangleEcpm > 0 && mPangleEcpm > adEcpm) {
                AdChannelManager.getInstance().pangleWin(AdFormatType.rewardAd, adEcpm);
                AptLog.i(TAG, "切换mm");
                return true;
            } else {
                AptLog.i(TAG, "保持上报pangle");

                LossReason lossReason = LossReason.REASON_OTHER;
                if (mPangleEcpm <= 0) {
                    lossReason = LossReason.REASON_1;
                } else if (adEcpm > 0) {
                    lossReason = LossReason.REASON_102;
                }
                AdChannelManager.getInstance().pangleLoss(AdFormatType.rewardAd, adEcpm, AdPlatform.APPLOVIN.code, lossReason.getCode() + "");
            }
        }
        return false;
    }

    /**
     * Loads only inside the low-eCPM group and only when the interstitial ad unit is non-empty;
     * otherwise the listener is never called, so callers must not wait on it.
     */
    public static void loadPangleIntersAd(IAdLoadListener adLoadListener) {
        if (AbTestFlags.isLowEcpmGroup()) {
            if (StringUtils.isNotEmpty(BusinessCutHelper.getInstance().getPangleInterAdunit())) {
                if (AptLog.debug) {
                    AptLog.i(TAG, "loadPangleIntersAd start");
                }
                // The load-request track is sent just before the load starts, using the same ad
                // unit passed to loadIntersAd.
                ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd, BusinessCutHelper.getInstance().getPangleInterAdunit());
                AdChannelManager.getInstance().loadIntersAd(getChannelAdType(), BusinessCutHelper.getInstance().getPangleInterAdunit(), new ChannelAdConfig(), adLoadListener);
            } else {
                AptLog.i(TAG, "loadPangleIntersAd 广告位为空，不加载");
            }
        }
    }

    /**
     * Same rules as the interstitial load: no group or an empty reward ad unit means no load and
     * no listener callback.
     */
    public static void loadPangleRewardAd(IAdLoadListener adLoadListener) {
        if (AbTestFlags.isLowEcpmGroup()) {
            if (StringUtils.isNotEmpty(BusinessCutHelper.getInstance().getPangleRewardAdunit())) {
                if (AptLog.debug) {
                    AptLog.i(TAG, "loadPangleRewardAd start");
                }
                ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd, BusinessCutHelper.getInstance().getPangleRewardAdunit());
                AdChannelManager.getInstance().loadRewardAd(getChannelAdType(), BusinessCutHelper.getInstance().getPangleRewardAdunit(), new ChannelAdConfig(), adLoadListener);
            } else {
                AptLog.i(TAG, "loadPangleRewardAd 广告位为空，不加载");
            }
        }
    }

    /**
     * Performs no readiness or eCPM check of its own. The config returned by getMaxEcpmInfo is
     * used both for the start-show report and as the ad to show, so both refer to the same ad.
     */
    public static void showPangleInterAd(Activity activity, String placementId, IIntersAdInteractionListener adInteractionListener) {
        if (AbTestFlags.isLowEcpmGroup()) {
            AptLog.i(TAG, "showPangleInterAd start");
            //Pangle展示插页
            ChannelAdConfig channelAdConfig = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.interstitialAd);
            // Outside the group the listener passed in is never called.
            ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.interstitialAd, channelAdConfig, placementId, "plan1");
            AdChannelManager.getInstance().showIntersAd(getChannelAdType(), activity, BusinessCutHelper.getInstance().getPangleInterAdunit(), channelAdConfig, adInteractionListener);
        }
    }

    /**
     * Same flow as showPangleInterAd with the rewarded ad unit. The config chosen by
     * getMaxEcpmInfo for rewarded ads is reported and then shown.
     */
    public static void showPangleRewardAd(Activity activity, String placementId, IRewardedAdInteractionListener adInteractionListener) {
        if (AbTestFlags.isLowEcpmGroup()) {
            AptLog.i(TAG, "showPangleRewardAd start");
            //Pangle展示激励
            ChannelAdConfig channelAdConfig = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.rewardAd);
            ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.rewardAd, channelAdConfig, placementId, "plan1");
            AdChannelManager.getInstance().showRewardAd(getChannelAdType(), activity, BusinessCutHelper.getInstance().getPangleRewardAdunit(), channelAdConfig, adInteractionListener);
        }
    }

    /**
     * Exceptions from the listener are swallowed so a failing notification cannot break the load
     * callbacks that call this.
     */
    public static void callbackPangleAdLoaded(ChannelAdConfig showAdConfig) {
        try {
            if (MaxAndPangleMananger.mStrAdInitStatusListener != null) {
                MaxAndPangleMananger.mStrAdInitStatusListener.pangleAdReadyNotify(showAdConfig);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as callbackPangleAdLoaded, forwarding a revenue config to the stored listener
     * and swallowing any exception it throws.
     */
    public static void callbackPangleAdRevenue(ChannelAdConfig showAdConfig) {
        try {
            if (MaxAndPangleMananger.mStrAdInitStatusListener != null) {
                MaxAndPangleMananger.mStrAdInitStatusListener.pangleAdRevenue(showAdConfig);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a null input. Formats other than interstitial and rewarded leave adType at
     * its WAdConfig default.
     */
    public static WAdConfig createWAdConfigWithChannelConfig(ChannelAdConfig channelAdConfig) {
        if (channelAdConfig != null) {
            WAdConfig pangleWAdConfig = new WAdConfig();
            pangleWAdConfig.networkName = channelAdConfig.networkName;
            pangleWAdConfig.adCreateId = channelAdConfig.adCreateId;
            pangleWAdConfig.adUnitId = channelAdConfig.adUnitId;
            pangleWAdConfig.adRevenue = channelAdConfig.adRevenue;
            pangleWAdConfig.adCreateReviewId = channelAdConfig.adCreateReviewId;
            if (channelAdConfig.adFormatType == AdFormatType.interstitialAd) {
                pangleWAdConfig.adType = WAdConfig.AdType.interstitialAd;
            } else if (channelAdConfig.adFormatType == AdFormatType.rewardAd) {
                pangleWAdConfig.adType = WAdConfig.AdType.rewardAd;
            }
            pangleWAdConfig.networkPlacement = channelAdConfig.networkPlacement;
            // platformType is set to the fixed string "max" for every config built here, whatever
            // channel produced it.
            pangleWAdConfig.platformType = "max";
            return pangleWAdConfig;
        }
        return null;
    }
}
