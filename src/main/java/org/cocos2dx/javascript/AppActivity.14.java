package org.cocos2dx.javascript;

import abtest.InterruptBannerAutoJumpHelper;
import ad.manager.AdManager;
import ad.model.AdSdkSettings;
import ad.keyword.PricePlanHandler;
import ad.pricing.ShowFailRecorder;
import adload.AdDispatch;
import ads.bridge.AdReporter;
import ads.bridge.AdxAdManager;
import ads.bridge.CrossAdManager;
import ads.bridge.DirectAdHelper;
import ads.bridge.EcpmRequester;
import ads.bridge.PangleChannel;
import ads.floor.AdCutStats;
import app.ads.decision.AdGate;
import app.ads.decision.BreakAdManager;
import app.norrelia.TalneTixController;
import app.analytics.EventReporter;
import app.apm.AdShowTracker;
import app.apm.ApmMonitor;
import app.decision.DecisionManager;
import app.monitor.ReportClient;
import com.zaldetec.juggle.ad.channels.base.AdShowListener;
import app.ads2.SdkAvailability;
import app.state.RewardState;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormat;
import com.zaldetec.juggle.ad.channels.base.ChannelAdInfo;
import ads.bridge.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cocos2d-x activity that passes reward-ad requests from the script to the ad SDKs and reports
 * results back through evalString. The static app field holds the instance that
 * showRewardVideoReal and its listeners use.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    /**
     * In this method it is read only on the not-initialized path while ad_report is on. True logs
     * s_ad_show_action, and false logs s_ad_show_action_opt.
     */
    public static boolean isADShow = true;
    /**
     * Start of the current reward show, subtracted from the close time to give s_ad_duration. Zero
     * means it is unset.
     */
    public static long showRewardVideoTime;
    /**
     * On the admob platform, the value "normal" selects the cross-ad and way-num dispatcher path.
     */
    public static String s_optimize_userwaynum;
    /**
     * On the max platform, the value "each" routes rewards through AdManager.
     */
    public static String abtest;
    /**
     * Checked through the static app instance before any platform path. False makes the call fail
     * at once with adCallback2.
     */
    AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * 触发激励视频播放
     */
    public static void showRewardVideoReal(String sceneId, String custom) {
        // Order of attempts: first a break ad for decision type 2, then the init and APM guards,
        // then the platform chain. Every branch that starts a show returns, so one call shows at
        // most one ad. The break check runs before the init guard, so it can fire before isInit is
        // set. It is skipped while the reward dispatcher is already showing.
        if (DecisionManager.canShowBreak(2) && !AdDispatch.RewardDispatcher.isShowing()) {
            AdGate.setBeforeAdCallback(null);
            BreakAdManager.showAdOfType(2);
            try {
                // Any exception from reporting is swallowed, so the break path still returns here.
                // This path sends neither adCallback nor adCallback2 to the script.
                EventReporter.reportSceneResult("decision_break_jl", DecisionManager.crossWays);
            } catch (Exception ignore) {}
            return;
        }
        ReportClient.getInstance().logScreen("preShowReward");
        // app must already be set, because isInit is read through the static instance with no null
        // check. Until initialization, the script gets adCallback2 with result "0" at once, a
        // show-action event records s_ad_ready as no_init, and no ad is requested.
        if (!app.isInit.get()) {
            //没有初始化直接返回
            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putLong("timetamp", System.currentTimeMillis()).build().toString());
            final EventParamBuilder eventParams = new EventParamBuilder();
            if (!app.isInit.get()) {
                eventParams.putString("s_ad_ready", "no_init");
            } else {
                eventParams.putString("s_ad_ready", "anr_intercept");
            }

            eventParams.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            eventParams.putString("s_ad_type", "s_ad_type_rewarded");
            addSAdIdForJsonBuilder(eventParams);
            if ("max".equals(DemokApplication.adPlatform)) {
                // Cut info is filled only for the max platform, as in the APM-block case below.
                AdCutStats.fillRewardCutInfo(eventParams.build());
            }
            EventReporter.addGameInfoParams(eventParams);
            // ad_report defaults to true when unset. With it on, the event is s_ad_show_action
            // only while isADShow is true, and s_ad_show_action_opt otherwise. With it off, it is
            // always s_ad_show_action. Ad game info is added only to s_ad_show_action events.
            if (AdConfigStore.getInstance().getMmkv().getBoolean("ad_report", true)) {
                if (isADShow) {
                    addAdGameInfo(eventParams);
                    GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
                } else {
                    GlDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParams.build());
                }
            } else {
                addAdGameInfo(eventParams);
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
            }
            return;
        }
        // ANR拦截
        if(!ApmMonitor.isAdAllowed()){
            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putLong("timetamp", System.currentTimeMillis()).build().toString());
            final EventParamBuilder eventParams = new EventParamBuilder();
            eventParams.putString("s_ad_ready", "block_by_apm");
            eventParams.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            eventParams.putString("s_ad_type", "s_ad_type_rewarded");
            addSAdIdForJsonBuilder(eventParams);
            if ("max".equals(DemokApplication.adPlatform)) {
                AdCutStats.fillRewardCutInfo(eventParams.build());
            }
            EventReporter.addGameInfoParams(eventParams);
            // The routing here is the reverse of the not-initialized case. With ad_report on, an
            // APM block is always logged as s_ad_show_action_opt, whatever isADShow holds.
            if (AdConfigStore.getInstance().getMmkv().getBoolean("ad_report", true)) {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParams.build());
            } else {
                addAdGameInfo(eventParams);
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
            }
            return;
        }

        // showRewardVideoTime is later subtracted from System.currentTimeMillis() to give
        // s_ad_duration on close, so it must hold a millisecond timestamp. The cross, direct and
        // Pangle paths reset it again right before their own show.
        resetShowRewardVideoTime();
        // Quality tracking for this show is set only once the helper reports it is initialized.
        if (InterruptBannerAutoJumpHelper.initialized) {
            TalneTixController.getInstance().setShowAdForInterstitialOrReward(true, sceneId);
        }

        if (StringUtils.isEqual(DemokApplication.adPlatform, "max")){// MAX
            // MAX chain: ADX cross ad, then a ready direct ad, then Pangle, then the "each"
            // AdManager path, then the reward dispatcher. Each step returns once it starts a show.
            if(AbTestFlags.isRewardAdAllowed()){
                ChannelAdInfo rewardCrossCfg = null;
                // Picking order: ADX-only cross when that flag is on, else the cross pick when the
                // reward format is ready, else pickInterstitialAd. A null result falls through to
                // the direct and Pangle steps.
                if (AbTestFlags.isAdxOnlyCrossEnabled()) {
                    rewardCrossCfg = AdxAdManager.getInstance().pickWithOnlyAdxCross(AdFormat.rewardAd);
                } else if (AdxAdManager.isFormatReady(AdFormat.rewardAd)) {
                    rewardCrossCfg = AdxAdManager.getInstance().pickWithCrossAd(AdFormat.rewardAd);
                } else {
                    rewardCrossCfg = AdxAdManager.getInstance().pickInterstitialAd(AdFormat.rewardAd);
                }
                if (rewardCrossCfg != null) {
                    resetShowRewardVideoTime();
                    // rewardCrossCfg is assigned in several branches, so it is not effectively
                    // final. This final copy is what the listener and the background lambda
                    // capture.
                    final ChannelAdInfo crossRewardCfgForCallback = rewardCrossCfg;
                    AdxAdManager.getInstance().showRewardCross(app, sceneId, rewardCrossCfg, new AdxAdManager.RewardShowListener() {
                        private static void trackShown(ChannelAdInfo shownAd, ChannelAdInfo fallbackTarget) {
                            String loc = shownAd != null ? "adx_reward_" + shownAd.networkName : "adx_reward_show";
                            // trackShown runs later on the background executor, so app is checked
                            // for null before use.
                            if (app != null) app.bugsnageSetContext(loc);
                            // Show reporting and the reward-count upload happen only when the
                            // cross config picked before the show no longer reports ready. While
                            // it is still ready, only the error-report context is set.
                            if (!AdxAdManager.isCrossReady(fallbackTarget)) {
                                AppActivity.reportRewardShow(AdxAdManager.toAdInfo(shownAd));
                                AppActivity.uploadRewardTimes();
                            }
                        }

                        @Override
                        public void onAdClicked(ChannelAdInfo adInfo) {
                            AdSdkSettings settings = AppActivity.getWAdConfigOf(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onAdShowFailed(ChannelAdInfo adInfo, String error) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdSdkSettings settings = AppActivity.getWAdConfigOf(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, error);
                        }

                        @Override
                        public void onAdLoaded(ChannelAdInfo fallbackTarget) {
                        }

                        @Override
                        public void onAdShown(ChannelAdInfo adInfo) {
                            // Show reporting runs on the background executor. Banner closing and
                            // status updates stay on the callback's thread.
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo, crossRewardCfgForCallback));
                            closeBanner();
                            AdSdkSettings settings = AppActivity.getWAdConfigOf(adInfo);
                            ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, AdChannelType.ADX.getChannelType());
                        }

                        @Override
                        public void onAdClosed(ChannelAdInfo adInfo, Boolean complete) {
                            // With networkName N the context is adx_reward_N_close. A null ad
                            // gives adx_reward_close.
                            String loc = adInfo != null ? "adx_reward_" + adInfo.networkName + "_close" : "adx_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdSdkSettings settings = AppActivity.getWAdConfigOf(adInfo);
                            AppActivity.onAdClosedBefore(settings, complete);
                            AppActivity.sendAdNoClose("rewardAd", settings);
                            AppActivity.openBannerByP5_4();
                            // complete is a boxed Boolean and is unboxed here, so the SDK callback
                            // must pass a non-null value. The same holds in every close handler
                            // that tests complete.
                            String result = complete?"1":"0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                            evalString("adCallback", adCallbackEval);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }
                    });
                    return;
                }
            }
            // Pangle is tried only when the fallback SDK is not ready. When it is ready but has no
            // direct ad, the flow goes straight to the abtest paths.
            if (SdkAvailability.isFallbackReady()) {
                ChannelAdInfo directAdInfo = DirectAdHelper.getReadyDirectAdInfo(AdFormat.rewardAd);
                if (directAdInfo != null) {
                    resetShowRewardVideoTime();
                    DirectAdHelper.showDirectRewardAd(app, sceneId, directAdInfo, new DirectAdHelper.DirectRewardListener() {
                        private static void trackShown(ChannelAdInfo shownAd) {
                            // Example: channel type C and network N give C_direct_reward_N_show. A
                            // null ad gives direct_reward_show.
                            String loc = shownAd != null ? shownAd.adChannelType.getChannelType() + "_direct_reward_" + shownAd.networkName + "_show" : "direct_reward_show";
                            if (app != null) app.bugsnageSetContext(loc);
                            AppActivity.reportRewardShow(DirectAdHelper.toAdInfo(shownAd));
                            AppActivity.uploadRewardTimes();
                        }

                        @Override
                        public void onAdClicked(ChannelAdInfo adInfo) {
                            final AdSdkSettings settings = AppActivity.getDirectAdConfigOf(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onAdShowFailed(ChannelAdInfo adInfo, String error) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdSdkSettings settings = AppActivity.getDirectAdConfigOf(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, error);
                        }

                        @Override
                        public void onAdLoaded(ChannelAdInfo adInfo) {
                        }

                        @Override
                        public void onAdShown(ChannelAdInfo adInfo) {
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo));
                            closeBanner();
                            final AdSdkSettings settings = AppActivity.getDirectAdConfigOf(adInfo);

                            ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, AdChannelType.ADX.getChannelType());
                        }

                        @Override
                        public void onAdClosed(ChannelAdInfo adInfo, Boolean isComplete) {
                            String loc = adInfo != null ? adInfo.adChannelType.getChannelType() + "_direct_reward_" + adInfo.networkName + "_close" : "direct_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdSdkSettings settings = AppActivity.getDirectAdConfigOf(adInfo);
                            AppActivity.onAdClosedBefore(settings, isComplete);
                            AppActivity.sendAdNoClose("rewardAd", settings);
                            AppActivity.openBannerByP5_4();
                            String result = isComplete ? "1" : "0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                            evalString("adCallback", adCallbackEval);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }
                    });
                    return;
                }
            } else {
                // Pangle is used only when both the low-eCPM group and the Pangle reward
                // preference hold.
                if (AbTestFlags.isLowEcpmGroup() && PangleChannel.isRewardPreferPangle()) {
                    resetShowRewardVideoTime();
                    PangleChannel.showReward(app, sceneId, new RewardAdListener() {
                        private static void trackShown(ChannelAdInfo ad) {
                            String loc = ad != null ? "pangle_reward_" + ad.networkName : "pangle_reward_show";
                            if (app != null) app.bugsnageSetContext(loc);
                            AppActivity.reportRewardShow(PangleChannel.toAdInfo(ad));
                            AppActivity.uploadRewardTimes();
                        }

                        // Per-listener flag that decides the reward result. onAdClosed sends "1"
                        // to the script only if onUserEarnedReward fired before the close, and
                        // ignores its own isComplete argument. onUserEarnedRewardFail sets it back
                        // to false.
                        boolean rewardEarned = false;

                        @Override
                        public void onAdShown(ChannelAdInfo adInfo) {
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo));
                            closeBanner();
                            AdChannelType channel = AdChannelType.PANGLE;
                            AdReporter.reportShowSuccess(channel, AdFormat.rewardAd, adInfo, sceneId);
                            AdReporter.reportAdRevenue(channel, adInfo, "appLovin_sdk_ad_revenue", sceneId);
                            PangleChannel.onRewardShown(adInfo);
                            AdSdkSettings settings = AppActivity.getWAdConfigForPangleOf(adInfo);
                            ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, channel.getChannelType());
                        }

                        @Override
                        public void onAdClosed(ChannelAdInfo adInfo, boolean isComplete) {
                            String loc = adInfo != null ? "pangle_reward_" + adInfo.networkName + "_close" : "pangle_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AppActivity.onAdClosedBefore(AppActivity.getWAdConfigForPangleOf(adInfo), rewardEarned);
                            AppActivity.sendAdNoClose("rewardAd", PangleChannel.adInfo);
                            AppActivity.openBannerByP5_4();
                            String result = rewardEarned ? "1" : "0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                            evalString("adCallback", adCallbackEval);
                            AdReporter.reportAdClosed(AdChannelType.PANGLE, AdFormat.rewardAd, adInfo, sceneId);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }

                        @Override
                        public void onAdClicked(ChannelAdInfo adInfo) {
                            AdReporter.reportClick(AdChannelType.PANGLE, AdFormat.rewardAd, adInfo, sceneId);
                            AdSdkSettings settings = AppActivity.getWAdConfigForPangleOf(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onUserEarnedReward(ChannelAdInfo adInfo) {
                            rewardEarned = true;
                            AdReporter.reportRewarded(AdChannelType.PANGLE, adInfo, true);
                        }

                        @Override
                        public void onAdShowFailed(ChannelAdInfo adInfo, int errorCode, String message) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdReporter.reportShowFail(AdChannelType.PANGLE, AdFormat.rewardAd, sceneId, adInfo, message);
                            AdSdkSettings settings = AppActivity.getWAdConfigForPangleOf(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, message);
                        }

                        @Override
                        public void onAdLoaded(ChannelAdInfo adInfo) {
                        }

                        @Override
                        public void onUserEarnedRewardFail(int errorCode, String message) {
                            rewardEarned = false;
                            // This callback carries no ad, so an empty ChannelAdInfo is reported
                            // with a false result.
                            AdReporter.reportRewarded(AdChannelType.PANGLE, new ChannelAdInfo(), false);
                        }
                    });
                    return;
                }
            }
            // abtest "each" routes through AdManager.loadWithScene, which also receives custom. No
            // onPreRewardAdShow is sent on this path.
            if(StringUtils.isNotEmpty(abtest) && "each".equals(abtest)){
                new StringBuilder().append("新逻辑,分广告类型 showReward abtest：").append(abtest);
                AdManager.getInstance().loadWithScene(sceneId, custom, new AdShowListener() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        // Example: platform max and adType T give max_reward_T. adSettings must be
                        // non-null, since adType is read directly.
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AppActivity.reportRewardShow(adSettings);
                        AppActivity.uploadRewardTimes();
                    }

                    @Override
                    public void onAdLoaded(AdSdkSettings adSettings) {
                        // Price improvement runs when either the AB flag or the toggle config
                        // enables it. Only the "each" and MAX way-num listeners do this.
                        if(AbTestFlags.isPriceImproveEnabled() || ToggleConfig.isPriceImproveEnabled()){
                            PricePlanHandler.improve(adSettings);
                        }
                    }
                    @Override
                    public void onAdShown(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        AdShowTracker.record(adSettings);
                        // RewardState is updated only on the "each" and MAX way-num paths. The
                        // plain dispatcher listeners leave it unchanged.
                        RewardState.update(false);
                    }

                    @Override
                    public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByAdWayNum(adSettings, complete, custom, sceneId, false);
                        // Decision type 2 matches the break-ad check at the top. A null adSettings
                        // is reported with ratio 0.0.
                        DecisionManager.handleAdResult(2, false, adSettings == null ? 0.0 : adSettings.ratio);
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdShowFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        // bannerId is read directly, so this handler needs a non-null adSettings.
                        ShowFailRecorder.record(AppActivity.app, adSettings.bannerId);
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
                return;
            }

            new StringBuilder().append("老逻辑 abtest：").append(abtest);
            // isAnyOtherGroup picks the way-num dispatcher with price improvement and decision
            // reporting. The else branch uses the plain dispatcher and closes through
            // adQulityCloseRewardByNorm with no decision report.
            if(AbTestFlags.isAnyOtherGroup()){
                // Every RewardDispatcher show in this method is preceded by onPreRewardAdShow.
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.RewardDispatcher.showByWayNum(sceneId, app, new AdShowListener() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AppActivity.reportRewardShow(adSettings);
                        AppActivity.uploadRewardTimes();
                    }

                    @Override
                    public void onAdLoaded(AdSdkSettings adSettings) {
                        if(AbTestFlags.isPriceImproveEnabled() || ToggleConfig.isPriceImproveEnabled()){
                            PricePlanHandler.improve(adSettings);
                        }
                    }
                    @Override
                    public void onAdShown(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        AdShowTracker.record(adSettings);
                        RewardState.update(false);
                    }

                    @Override
                    public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByAdWayNum(adSettings, complete, custom, sceneId, false);
                        DecisionManager.handleAdResult(2, false, adSettings == null ? 0.0 : adSettings.ratio);
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdShowFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        ShowFailRecorder.record(AppActivity.app, adSettings.bannerId);
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }else{
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.RewardDispatcher.show(sceneId, app, new AdShowListener() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AppActivity.reportRewardShow(adSettings);
                        AppActivity.uploadRewardTimes();
                    }

                    @Override
                    public void onAdLoaded(AdSdkSettings adSettings) {

                    }

                    @Override
                    public void onAdShown(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        AdShowTracker.record(adSettings);
                    }

                    @Override
                    public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByNorm(adSettings, complete, custom, sceneId, false);
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdShowFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }
        }else if (StringUtils.isEqual(DemokApplication.adPlatform, "admob")){
            // For admob, only s_optimize_userwaynum equal to "normal" tries a cross ad and then
            // the way-num dispatcher. Any other value uses the plain dispatcher.
            if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                if (AbTestFlags.isCrossAdEnabled()) {
                    ChannelAdInfo crossRewardCfg = CrossAdManager.getInstance().checkCanShow(AdFormat.rewardAd);
                    // A null config means no cross ad is available, and the way-num dispatcher is
                    // used instead.
                    if (crossRewardCfg != null) {
                        resetShowRewardVideoTime();
                        CrossAdManager.getInstance().showRewardAd(app, sceneId, crossRewardCfg, new CrossAdManager.RewardAdCallback() {
                            // The admob cross-ad path only closes and reopens the banner and
                            // answers the script. It reports nothing to ADStatusHelper or the
                            // click and show trackers.
                            @Override
                            public void onAdClicked(ChannelAdInfo adInfo) {
                            }

                            @Override
                            public void onAdShowFailed(ChannelAdInfo adInfo, String error) {
                                evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            }

                            @Override
                            public void onAdLoaded(ChannelAdInfo adInfo) {
                            }

                            @Override
                            public void onAdShown(ChannelAdInfo adInfo) {
                                closeBanner();
                            }

                            @Override
                            public void onAdClosed(ChannelAdInfo adInfo, Boolean complete) {
                                // Wrapped so that an exception from banner or no-close tracking
                                // cannot stop the adCallback below from reaching the script. No ad
                                // settings exist on this path, so null is passed.
                                try {
                                    sendAdNoClose("rewardAd", null);
                                    openBannerByP5_4();
                                } catch (Exception e) {

                                }
                                String result = complete ? "1" : "0";
                                String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                                new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                                evalString("adCallback", adCallbackEval);
                            }
                        });
                        return;
                    }
                }
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.RewardDispatcher.showByWayNum(sceneId, app, new AdShowListener() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AppActivity.reportRewardShow(adSettings);
                        AppActivity.uploadRewardTimes();
                    }

                    @Override
                    public void onAdLoaded(AdSdkSettings adSettings) {
                    }

                    @Override
                    public void onAdShown(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        AdShowTracker.record(adSettings);
                    }

                    @Override
                    public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                        if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                            EcpmRequester.requestDynamicEcpm(app, adSettings);
                        }
                        AppActivity context = app;
                        if (context != null) {
                            context.bugsnageSetContext("adclose");
                        }
                        sendAdNoClose("rewardAd", adSettings);
                        openBannerByP5_4();
                        String result = complete ? "1" : "0";
                        String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                        new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                        evalString("adCallback", adCallbackEval);
                        // adSettings must be non-null here, since adType and bannerId are read
                        // from it and only JSONException is caught. A JSON error still lets the
                        // status and close calls below run.
                        JSONObject vParams = new JSONObject();
                        try {
                            vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                            vParams.put("s_ad_type", "s_ad_type_rewarded");
                            vParams.put("s_ad_source", adSettings.adType);
                            vParams.put("s_ad_unit", adSettings.bannerId);
                            // Zero means the start time was never set, and the field is left out.
                            // Example: a show started at 1,000,000 and closed at 1,045,000 gives
                            // an s_ad_duration of 45000.
                            if (showRewardVideoTime != 0) {
                                vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                            }
                            addSAdClosedParams(vParams);
                            vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                            vParams.put("s_ad_sceneid", sceneId);
                            // The click count is read before ADStatusHelper.onAdClosed() runs at
                            // the end of this handler.
                            vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                            EventReporter.addGameInfo(vParams);
                            GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ADStatusHelper.getInstance().onAdClosed();
                        AppActivity.onAdClosed();
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdShowFailed(AdSdkSettings adSettings, String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            } else {
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.RewardDispatcher.show(sceneId, app, new AdShowListener() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AppActivity.reportRewardShow(adSettings);
                        AppActivity.uploadRewardTimes();
                    }

                    @Override
                    public void onAdLoaded(AdSdkSettings adSettings) {

                    }

                    @Override
                    public void onAdShown(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        AdShowTracker.record(adSettings);
                    }

                    @Override
                    public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                        onAdClosedBefore(adSettings, complete);
                        if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                            EcpmRequester.requestDynamicEcpm(app, adSettings);
                        }
                        AppActivity context = app;
                        if (context != null) {
                            context.bugsnageSetContext("adclose");
                        }
                        sendAdNoClose("rewardAd", adSettings);
                        openBannerByP5_4();
                        String result = complete ? "1" : "0";
                        String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                        new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                        evalString("adCallback", adCallbackEval);
                        JSONObject vParams = new JSONObject();
                        try {
                            vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                            vParams.put("s_ad_type", "s_ad_type_rewarded");
                            vParams.put("s_ad_source", adSettings.adType);
                            vParams.put("s_ad_unit", adSettings.bannerId);
                            if (showRewardVideoTime != 0) {
                                vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                            }
                            addSAdClosedParams(vParams);
                            vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                            vParams.put("s_ad_sceneid", sceneId);
                            vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                            EventReporter.addGameInfo(vParams);
                            GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ADStatusHelper.getInstance().onAdClosed();
                        AppActivity.onAdClosed();
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdShowFailed(AdSdkSettings adSettings, String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }
        }else{
            ADStatusHelper.getInstance().onPreRewardAdShow();
            // Platforms other than max and admob skip the cross, direct and Pangle steps and go
            // straight to the plain dispatcher.
            AdDispatch.RewardDispatcher.show(sceneId, app, new AdShowListener() {
                private static void trackShown(AdSdkSettings adSettings) {
                    String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                    if (app != null) app.bugsnageSetContext(loc);
                    AppActivity.reportRewardShow(adSettings);
                    AppActivity.uploadRewardTimes();
                }

                @Override
                public void onAdLoaded(AdSdkSettings adSettings) {

                }
                @Override
                public void onAdShown(AdSdkSettings adSettings) {
                    BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                    closeBanner();
                    ADStatusHelper.getInstance().onAdShowSuccess(AppActivity.getAdqWadConfigOf(adSettings));
                    AppActivity.onAdShowSuccess(adSettings);
                    AdShowTracker.record(adSettings);
                }

                @Override
                public void onAdClosed(AdSdkSettings adSettings, Boolean complete) {
                    onAdClosedBefore(adSettings, complete);
                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                        EcpmRequester.requestDynamicEcpm(app, adSettings);
                    }
                    AppActivity context = app;
                    if (context != null) {
                        context.bugsnageSetContext("adclose");
                    }
                    sendAdNoClose("rewardAd", adSettings);
                    openBannerByP5_4();
                    String result = complete ? "1" : "0";
                    String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                    new StringBuilder().append("onRewardAdClosed----------").append(adCallbackEval);
                    evalString("adCallback", adCallbackEval);
                    JSONObject vParams = new JSONObject();
                    try {
                        vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                        vParams.put("s_ad_type", "s_ad_type_rewarded");
                        vParams.put("s_ad_source", adSettings.adType);
                        vParams.put("s_ad_unit", adSettings.bannerId);
                        if (showRewardVideoTime != 0) {
                            vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                        }
                        addSAdClosedParams(vParams);
                        vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                        vParams.put("s_ad_sceneid", sceneId);
                        vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                        EventReporter.addGameInfo(vParams);
                        GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ADStatusHelper.getInstance().onAdClosed();
                    AppActivity.onAdClosed();
                }

                @Override
                public void onAdClicked(AdSdkSettings adSettings) {
                    ADStatusHelper.getInstance().onAdClicked(AppActivity.getAdqWadConfigOf(adSettings));
                    AppActivity.onAdClick(adSettings);
                }
                @Override
                public void onAdShowFailed(AdSdkSettings adSettings,String error) {
                    evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                    ADStatusHelper.getInstance().onAdShowError();
                    AppActivity.onAdShowFail(adSettings, error);
                }
            });
        }
    }
}
