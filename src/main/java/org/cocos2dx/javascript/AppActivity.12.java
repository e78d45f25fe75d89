package org.cocos2dx.javascript;

import velmetro.AdReporter;
import ads.bridge.AdxAdManager;
import ads.bridge.DirectAdHelper;
import ads.bridge.EcpmRequester;
import ads.bridge.PangleAdManager;
import ads.bridge.PangleChannel;
import ads.floor.AdCutStats;
import ads.manager.AdLoadHelper;
import ad.model.AdSdkSettings;
import app.norrelia.TalneTixController;
import app.analytics.EventReporter;
import apm.ApmAdRecorder;
import apm.ApmGuard;
import abtest.InterruptBannerAutoJumpHelper;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import app.decision.DecisionManager;
import app.ads.decision.AdGate;
import decisionads.AdManager;
import dispatch.AdDispatch;
import inappstate.InAppInterstitialState;
import interstitial.AdShowListener;
import app.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.monitor.ReportClient;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import ad.keyword.AdPricing;
import app.ads2.SdkAvailability;

/**
 * Game activity that also drives interstitial ads. Its static fields are shared by every show
 * request and by the listener callbacks that fire later.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Live activity instance. When it is null, showInterstitialReal shows nothing and reports
     * "no_app".
     */
    public static AppActivity app;
    public static boolean isADShow = true;
    /**
     * When false, interstitials are refused and the request is reported as "no_init", the same as
     * an uninitialized activity.
     */
    public static boolean isInsertShow = true;
    public static String s_optimize_userwaynum;
    public static String abtest;
    /**
     * Start time for the "s_ad_duration" field in "s_ad_closed". A value of 0 leaves that field
     * out of the event.
     */
    public static long showInterstitialTime;
    /**
     * Custom value passed back to the game in "adCallback". It is overwritten on every show
     * request, and listeners read it only when they fire, so a later request changes what an
     * earlier ad's callback sends. When it is empty, listeners send no callback.
     */
    private String paramStr = "";
    /**
     * Interstitials are shown only after this becomes true. Until then every request is reported
     * as "no_init".
     */
    AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * Shows one interstitial for the given scene and ends every path with at most one show
     * attempt. The gates run in order: decision break, live activity, insert flag and init, APM
     * guard. Then the platform chain runs. On "max" the order is ADX (when reward ads are
     * allowed), then the preferred direct ad, then Pangle, then the "each", ad-way-num or norm
     * dispatch. On "admob" it is Pangle and then ad-way-num for "normal", and norm otherwise. Any
     * other platform uses norm. Each branch that hands off an ad returns, so a second network
     * never shows on the same call.
     */
    public static void showInterstitialReal(String position,String paramStr) {
        // A decision break replaces the ad only when the dispatch loader has no ready
        // interstitial. With an ad ready, the break is skipped and the ad is shown. The code 1 is
        // the same one passed to handleAdResult when the ad closes.
        if (DecisionManager.canShowBreak(1) && !AdDispatch.InterstitialAdLoader2.hasReadyAd()) {
            AdGate.reset(null);
            AdManager.onBreak(1);
            // Reporting errors are swallowed so that a failed report never turns a break into an
            // exception for the caller.
            try { EventReporter.reportSceneResult("decision_break_cp", DecisionManager.crossWays); } catch (Exception ignored) {}
            return;
        }

        // Logged before the activity and init gates, so blocked requests are counted too. Break
        // requests are not counted, because they returned above.
        ReportClient.getInstance().logScreen("preShowInsert");
        if(AppActivity.app != null) {
            // Stored before the gates run. The refusal branches at the bottom also read it.
            AppActivity.app.paramStr = paramStr;
            if(isInsertShow && AppActivity.app.isInit.get()) {
                // A refusal here is reported as "block_by_apm" and sends a failed "adCallback".
                if (ApmGuard.allowAdShow()) {
                    // The timer is reset again right before each concrete show call below.
                    AppActivity.resetShowInterstitialTime();
                    if (InterruptBannerAutoJumpHelper.enabled) {
                        TalneTixController.getInstance().setShowAdForInterstitialOrReward(true, position);
                    }

                    // Exact string match. Any platform other than "max" or "admob" falls to the
                    // final norm dispatch.
                    if (StringUtils.isEqual(DemokApplication.adPlatform, "max")) {
                        // When this is false, or when no ADX ad is picked, control falls through
                        // to the direct-ad check.
                        if (AbTestFlags.isRewardAdAllowed()) {
                            AdConfig2 readyAds = null;
                            // The three pick strategies are exclusive and are tried in this order.
                            // A null result from any of them means no ADX ad.
                            if (AbTestFlags.isOnlyAdxCrossEnabled()) {
                                readyAds = AdxAdManager.getInstance().pickWithOnlyAdxCross(AdFormat2.interstitialAd);
                            } else if (AdxAdManager.isFormatReady(AdFormat2.interstitialAd)) {
                                readyAds = AdxAdManager.getInstance().pickWithCrossAd(AdFormat2.interstitialAd);
                            } else {
                                readyAds = AdxAdManager.getInstance().pickInterstitialAd(AdFormat2.interstitialAd);
                            }
                            if (readyAds != null) {
                                AppActivity.resetShowInterstitialTime();
                                // Final copy, so the listener can check later whether the picked
                                // config was a cross ad.
                                final AdConfig2 finalReadyAds = readyAds;
                                AdxAdManager.getInstance().showInterstitialCross(app, position, readyAds, new AdxAdManager.InterstitialShowListener() {


                                    @Override
                                    public void onShown(AdConfig2 adInfo) {
                                        // The crash-report context and the show counter run on the
                                        // background executor. The banner and status updates below
                                        // stay on the callback's thread.
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = adInfo != null ? ("adx_inter_" + adInfo.networkName) : "adx_inter_show";
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            // Cross ads are left out of the interstitial counter
                                            // here and out of uploadAf24h6 on close.
                                            if (!AdxAdManager.isCrossReady(finalReadyAds)) {
                                                AppActivity.uploadInterTimes();
                                            }
                                        });
                                        // The banner is hidden while the interstitial shows and is
                                        // reopened in onClosed.
                                        AppActivity.closeBanner();
                                        final AdSdkSettings adSdkSettings = AppActivity.getWAdConfigOf(adInfo);
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(adSdkSettings));
                                        AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.ADX.getChannelType());
                                    }

                                    @Override
                                    public void onClosed(AdConfig2 adInfo) {
                                        String context = adInfo != null ? ("adx_inter_" + adInfo.networkName + "_close") : "adx_inter_close";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        final AdSdkSettings adSdkSettings = AppActivity.getWAdConfigOf(adInfo);
                                        // Close order: pre-close hook, no-close notice, banner,
                                        // game callback, upload, status helper, and onAdClosed
                                        // last.
                                        AppActivity.onAdClosedBefore(adSdkSettings, false);
                                        AppActivity.sendAdNoClose("interstitial", adSdkSettings);
                                        AppActivity.openBanner();
                                        // Result "1" on close and "0" on failure. The failure
                                        // callback also carries "sceneId" and goes through
                                        // evalStringFill instead of evalString.
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        if (!AdxAdManager.isCrossReady(finalReadyAds)) {
                                            AppActivity.uploadAf24h6(AdxAdManager.toAdInfo(adInfo));
                                        }
                                        ADStatusHelper.getInstance().onAdClosed();
                                        AppActivity.onAdClosed();
                                    }

                                    @Override
                                    public void onShowFailed(AdConfig2 adInfo, String errorMsg) {
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        AppActivity.onAdShowFail(AppActivity.getWAdConfigOf(adInfo), errorMsg);
                                    }

                                    @Override
                                    public void onClicked(AdConfig2 adInfo) {
                                        final AdSdkSettings adSdkSettings = AppActivity.getWAdConfigOf(adInfo);
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(adSdkSettings));
                                        AppActivity.onAdClick(adSdkSettings);
                                    }
                                });
                                // Without this return the direct, Pangle or dispatch paths below
                                // would show a second interstitial.
                                return;
                            }
                        }
                        // The direct ad is checked whether or not the ADX branch ran. When the
                        // preferred SDK is ready but has no direct ad, Pangle is skipped and the
                        // dispatch paths are used.
                        if (SdkAvailability.isPreferredReady()) {
                            final AdConfig2 adInfo = DirectAdHelper.getReadyDirectAdInfo(AdFormat2.interstitialAd);
                            if (adInfo != null) {
                                AppActivity.resetShowInterstitialTime();
                                DirectAdHelper.showDirectAdInters(app, position, adInfo, new DirectAdHelper.InterstitialAdListener() {
                                    @Override
                                    public void onShown(AdConfig2 adInfo) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = adInfo != null ? (adInfo.adChannelType.getChannelType() + "_direct_inter_" + adInfo.networkName + "_show") : "direct_inter_show";
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            AppActivity.uploadInterTimes();
                                        });
                                        AppActivity.closeBanner();
                                        final AdSdkSettings adSdkSettings = AppActivity.getDirectAdConfigOf(adInfo);
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(adSdkSettings));
                                        // Direct ads are reported under the ADX channel type, the
                                        // same as the ADX branch.
                                        AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.ADX.getChannelType());
                                    }

                                    @Override
                                    public void onClosed(AdConfig2 adInfo) {
                                        String context = adInfo != null ? (adInfo.adChannelType.getChannelType() + "_direct_inter_" + adInfo.networkName + "_close") : "direct_inter_close";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        final AdSdkSettings adSdkSettings = AppActivity.getDirectAdConfigOf(adInfo);
                                        AppActivity.onAdClosedBefore(adSdkSettings, false);
                                        AppActivity.sendAdNoClose("interstitial", adSdkSettings);
                                        AppActivity.openBanner();
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        // Unlike the ADX branch, the direct branch always uploads
                                        // on close, with no cross-ad exclusion.
                                        AppActivity.uploadAf24h6(DirectAdHelper.toMaxInfo(adInfo));
                                        ADStatusHelper.getInstance().onAdClosed();
                                        AppActivity.onAdClosed();
                                    }

                                    @Override
                                    public void onShowFailed(AdConfig2 adInfo, String errorMsg) {
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        AppActivity.onAdShowFail(AppActivity.getDirectAdConfigOf(adInfo), errorMsg);
                                    }

                                    @Override
                                    public void onClicked(AdConfig2 adInfo) {
                                        final AdSdkSettings adSdkSettings = AppActivity.getDirectAdConfigOf(adInfo);
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(adSdkSettings));
                                        AppActivity.onAdClick(adSdkSettings);
                                    }
                                });
                                return;
                            }
                        } else if (AbTestFlags.isLowEcpmGroup() && PangleChannel.isInterstitialPreferPangle()) {
                            AppActivity.resetShowInterstitialTime();
                            PangleChannel.showInterstitial(app, position, new InterstitialShowListener() {
                                @Override
                                public void onShown(AdConfig2 adInfo) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = adInfo != null ? ("pangle_inter_" + adInfo.networkName) : "pangle_inter_show";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        AppActivity.uploadInterTimes();
                                    });
                                    AppActivity.closeBanner();
                                    AdReporter.reportShowSuccess(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    // Revenue for Pangle is reported when the ad shows, not when
                                    // it closes.
                                    AdReporter.reportAdRevenue(AdChannelType.PANGLE, adInfo, "appLovin_sdk_ad_revenue", position);
                                    PangleChannel.notifyClick(adInfo);
                                    AdSdkSettings adSdkSettings = AppActivity.getWAdConfigForPangleOf(adInfo);
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(adSdkSettings));
                                    AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.PANGLE.getChannelType());
                                }

                                @Override
                                public void onClosed(AdConfig2 adInfo) {
                                    String context = adInfo != null ? ("pangle_inter_" + adInfo.networkName + "_close") : "pangle_inter_close";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.onAdClosedBefore(AppActivity.getWAdConfigForPangleOf(adInfo), false);
                                    AppActivity.sendAdNoClose("interstitial", PangleChannel.adInfo);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder()
                                                .putString("custom", AppActivity.getParamStr(AppActivity.app))
                                                .putString("result", "1")
                                                .putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    AppActivity.uploadAf24h6(PangleChannel.toAdInfo(adInfo));
                                    AdReporter.reportAdClosedAll(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                // Pangle's extra ad events are ignored.
                                @Override
                                public void onAdEvent(AdConfig2 adInfo) {
                                }

                                @Override
                                public void onShowFailed(AdConfig2 adInfo, int errCode, String errMsg) {
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder()
                                                .putString("custom", AppActivity.getParamStr(AppActivity.app))
                                                .putString("result", "0")
                                                .putString("sceneId", position)
                                                .putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }

                                    AdReporter.reportShowFail(AdChannelType.PANGLE, AdFormat2.interstitialAd, position, adInfo, errMsg);
                                    ADStatusHelper.getInstance().onAdShowError();
                                    AppActivity.onAdShowFail(getWAdConfigForPangleOf(adInfo), errMsg);
                                }

                                @Override
                                public void onClicked(AdConfig2 adInfo) {
                                    AdReporter.reportClickAll(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    AdSdkSettings adSdkSettings = AppActivity.getWAdConfigForPangleOf(adInfo);
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(adSdkSettings));
                                    AppActivity.onAdClick(adSdkSettings);
                                }
                            });
                            return;
                        }
                        // Only the exact value "each" routes through admanager.AdManager. Any
                        // other abtest value, including null, takes the older dispatch below.
                        if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                            new StringBuilder().append("新逻辑,分广告类型 showInsert abtest：").append(abtest);
                            admanager.AdManager.getInstance().showWithPosition(position, new AdShowListener() {

                                        @Override
                                        public void onShown(final AdSdkSettings ads) {
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                // ads.interstitialId is read without a null check,
                                                // so onShown must receive non-null settings.
                                                String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                                if(AppActivity.app != null) {
                                                    AppActivity.app.bugsnageSetContext(context);
                                                }
                                                AppActivity.uploadInterTimes();
                                                // The one-time interstitial load is guarded by
                                                // AbTestFlags.initialized, so later shows do not
                                                // repeat it.
                                                if (AbTestFlags.isGroup4804OrDefault() && !AbTestFlags.initialized ) {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                }
                                            });
                                            AppActivity.closeBanner();
                                            ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                            onAdShowSuccess(ads);

                                            ApmAdRecorder.onInterstitialShown(ads);

                                            // Clears the in-app interstitial flag once an ad is on
                                            // screen.
                                            InAppInterstitialState.setActive(false);
                                        }

                                        @Override
                                        public void onClicked(AdSdkSettings ads) {
                                            ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                            onAdClick(ads);
                                        }

                                        @Override
                                        public void onClosed(AdSdkSettings ads) {

                                            // Close handling is delegated. The decision manager
                                            // then gets the ad's ratio, or 0.0 when no settings
                                            // came back.
                                            AppActivity.adQulityCloseInterstitialByAdWayNum(ads, position, false);

                                            // 游戏内决策 插屏关闭
                                            DecisionManager.handleAdResult(1, false, ads == null ? 0.0 : ads.ratio);
                                        }

                                        @Override
                                        public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                            new StringBuilder().append("10plan ---interstitial ad show error:--").append(errorMsg);
                                            if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                                AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                            ADStatusHelper.getInstance().onAdShowError();
                                            if (AbTestFlags.isBx4602Or4604Test()) {
                                                // The loading screen is shown only when none of the
                                                // three interstitial managers is ready or loading.
                                                if (!TwoOrnInterstitialAdMaxManager.getInstance().getReadyFlag() && !MaxInterstitialManager2.getInstance().getIsLoading() && !MaxInterstitialManager.getInstance().getReady()) {
                                                    showLoad();
                                                }
                                            } else if (AbTestFlags.isGroup4804OrDefault()) {
                                                if (!AbTestFlags.initialized) {
                                                    BackgroundExecutor.getInstance().execute(() -> {
                                                        AdLoadHelper.loadInterstitialOne(app);
                                                        AbTestFlags.initialized = true;
                                                    });
                                                }
                                            }

                                            // ads.bannerId is read without a null check, so a
                                            // failure report must carry settings.
                                            AdPricing.handleBiddingShowOrLoadFail(app, ads.bannerId);
                                            onAdShowFail(ads, errorMsg);
                                        }
                                    }
                            );
                        } else {
                            new StringBuilder().append("老逻辑 abtest：").append(abtest);
                            // Known test groups use ad-way-num dispatch. All others use norm
                            // dispatch, which has no decision-manager call on close.
                            if(AbTestFlags.isAnyKnownGroup()) {
                                // The status helper is told before the dispatch show call. The
                                // ADX, direct, Pangle and "each" paths skip this call.
                                ADStatusHelper.getInstance().onPreInterstitialAdShow();
                                AdDispatch.InterstitialAdLoader2.showByAdWayNum(position, app, new AdShowListener(){

                                    @Override
                                    public void onShown(final AdSdkSettings ads) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            AppActivity.uploadInterTimes();
                                            if (AbTestFlags.isGroup4804OrDefault()) {
                                                if (!AbTestFlags.initialized) {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                }
                                            }
                                        });
                                        AppActivity.closeBanner();
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                        onAdShowSuccess(ads);

                                        ApmAdRecorder.onInterstitialShown(ads);

                                        InAppInterstitialState.setActive(false);
                                    }

                                    @Override
                                    public void onClicked(AdSdkSettings ads) {
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                        onAdClick(ads);
                                    }

                                    @Override
                                    public void onClosed(AdSdkSettings ads) {
                                        AppActivity.adQulityCloseInterstitialByAdWayNum(ads, position, false);

                                        // 游戏内决策 插屏关闭
                                        DecisionManager.handleAdResult(1, false, ads == null ? 0.0 : ads.ratio);
                                    }

                                    @Override
                                    public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                        new StringBuilder().append("10plan ---interstitial ad show error:--").append(errorMsg);
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        if (AbTestFlags.isBx4602Or4604Test()) {
                                            if (!TwoOrnInterstitialAdMaxManager.getInstance().getReadyFlag() && !MaxInterstitialManager2.getInstance().getIsLoading() && !MaxInterstitialManager.getInstance().getReady()) {
                                                showLoad();
                                            }
                                        } else if (AbTestFlags.isGroup4804OrDefault()) {
                                            if (!AbTestFlags.initialized) {
                                                BackgroundExecutor.getInstance().execute(() -> {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                });
                                            }
                                        }

                                        AdPricing.handleBiddingShowOrLoadFail(app, ads.bannerId);
                                        onAdShowFail(ads, errorMsg);
                                    }
                                });
                            } else {
                                ADStatusHelper.getInstance().onPreInterstitialAdShow();
                                AdDispatch.InterstitialAdLoader2.showByNorm(position, app, new AdShowListener() {
                                    @Override
                                    public void onShown(final AdSdkSettings ads) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            AppActivity.uploadInterTimes();
                                        });
                                        AppActivity.closeBanner();
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                        onAdShowSuccess(ads);

                                        ApmAdRecorder.onInterstitialShown(ads);

                                    }

                                    @Override
                                    public void onClicked(AdSdkSettings ads) {
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                        onAdClick(ads);
                                    }

                                    @Override
                                    public void onClosed(AdSdkSettings ads) {
                                        // Norm close is delegated entirely. The decision manager
                                        // is not notified on this path.
                                        AppActivity.adQulityCloseInterstitialByNorm(ads, position, false);
                                    }

                                    @Override
                                    public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                        new StringBuilder().append("---interstitial ad show error:--").append(errorMsg);
                                        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        onAdShowFail(ads, errorMsg);
                                    }
                                });
                            }
                        }
                    } else if (StringUtils.isEqual(DemokApplication.adPlatform, "admob")) {
                        // On "admob", exactly "normal" selects the Pangle check and then
                        // ad-way-num dispatch. Any other value, including null, selects norm
                        // dispatch.
                        if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                            // Unlike the "max" Pangle branch, this one shows only a config that
                            // checkCanShow returned. A null result falls through to dispatch.
                            if (AbTestFlags.isPangleReady()) {
                                AdConfig2 readyConfig = PangleAdManager.getInstance().checkCanShow(AdFormat2.interstitialAd);
                                if (readyConfig != null) {
                                    resetShowInterstitialTime();
                                    PangleAdManager.getInstance().showInterstitialAd(app, position, readyConfig, new PangleAdManager.InterstitialAdCallback() {
                                        @Override
                                        public void onClicked(AdConfig2 adInfo) {
                                        }

                                        @Override
                                        public void onClosed(AdConfig2 adInfo) {
                                            // Exceptions from the no-close notice or the banner
                                            // are swallowed so that the game still gets its
                                            // "adCallback".
                                            try {
                                                // The Pangle path passes no ad settings to the
                                                // no-close notice.
                                                AppActivity.sendAdNoClose("interstitial", null);
                                                AppActivity.openBanner();
                                            } catch (Exception e) {
                                            }
                                            if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                                AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                        }

                                        @Override
                                        public void onShown(AdConfig2 adInfo) {
                                            AppActivity.closeBanner();
                                        }

                                        @Override
                                        public void onShowFailed(AdConfig2 adInfo, String errorMsg) {
                                            if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                                AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            ADStatusHelper.getInstance().onPreInterstitialAdShow();
                            AdDispatch.InterstitialAdLoader2.showByAdWayNum(position, app, new AdShowListener() {

                                @Override
                                public void onShown(final AdSdkSettings ads) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        AppActivity.uploadInterTimes();
                                    });
                                    AppActivity.closeBanner();
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                    onAdShowSuccess(ads);

                                    ApmAdRecorder.onInterstitialShown(ads);

                                }

                                @Override
                                public void onClicked(AdSdkSettings ads) {
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                    onAdClick(ads);
                                }

                                @Override
                                public void onClosed(AdSdkSettings ads) {
                                    AppActivity.onAdClosedBefore(ads, false);
                                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                        EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                    }
                                    String context = "adclose";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.sendAdNoClose("interstitial", ads);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    AppActivity.uploadAf24h6(ads);

                                    // When the report config already lists "s_ad_closed" (quoted),
                                    // the event is not sent from here. The norm paths below send
                                    // it unconditionally.
                                    if (!ConfigManager.getInstance().getReportEventConfig().contains("\"s_ad_closed\"")) {
                                        JSONObject params = new JSONObject();
                                        try {
                                            params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                            params.put("s_ad_type", "s_ad_type_insert");
                                            params.put("s_ad_source", ads.interstitialId);
                                            params.put("s_ad_unit", ads.bannerId);
                                            // The duration is measured against
                                            // System.currentTimeMillis. For example, 1000 stored
                                            // and 4500 now gives 3500. It is omitted while the
                                            // start time is 0.
                                            if (AppActivity.showInterstitialTime != 0) {
                                                params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                            }
                                            addSAdClosedParams(params);
                                            params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                            params.put("s_ad_sceneid", position);
                                            // The click count is read before
                                            // ADStatusHelper.onAdClosed runs below.
                                            params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                            EventReporter.addGameInfo(params);
                                            GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                @Override
                                public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                    new StringBuilder().append("10plan ---interstitial ad show error:--").append(errorMsg);
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    ADStatusHelper.getInstance().onAdShowError();
                                    onAdShowFail(ads, errorMsg);
                                }
                            });
                        } else {
                            ADStatusHelper.getInstance().onPreInterstitialAdShow();
                            AdDispatch.InterstitialAdLoader2.showByNorm(position, app, new AdShowListener() {
                                @Override
                                public void onShown(final AdSdkSettings ads) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        AppActivity.uploadInterTimes();
                                    });
                                    AppActivity.closeBanner();
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                    onAdShowSuccess(ads);

                                    ApmAdRecorder.onInterstitialShown(ads);

                                }

                                @Override
                                public void onClicked(AdSdkSettings ads) {
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                    onAdClick(ads);
                                }

                                @Override
                                public void onClosed(AdSdkSettings ads) {
                                    AppActivity.onAdClosedBefore(ads, false);
                                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                        EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                    }
                                    String context = "adclose";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.sendAdNoClose("interstitial", ads);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    AppActivity.uploadAf24h6(ads);
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                        params.put("s_ad_type", "s_ad_type_insert");
                                        params.put("s_ad_source", ads.interstitialId);
                                        params.put("s_ad_unit", ads.bannerId);
                                        if (AppActivity.showInterstitialTime != 0) {
                                            params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                        }
                                        addSAdClosedParams(params);
                                        params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                        params.put("s_ad_sceneid", position);
                                        params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                        EventReporter.addGameInfo(params);
                                        GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                @Override
                                public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                    new StringBuilder().append("---interstitial ad show error:--").append(errorMsg);
                                    if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    ADStatusHelper.getInstance().onAdShowError();
                                    onAdShowFail(ads, errorMsg);
                                }
                            });
                        }
                    } else {
                        ADStatusHelper.getInstance().onPreInterstitialAdShow();
                        AdDispatch.InterstitialAdLoader2.showByNorm(position, app, new AdShowListener() {
                            @Override
                            public void onShown(final AdSdkSettings ads) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.uploadInterTimes();
                                });
                                AppActivity.closeBanner();
                                ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfigOf(ads));
                                onAdShowSuccess(ads);

                                ApmAdRecorder.onInterstitialShown(ads);

                            }

                            @Override
                            public void onClicked(AdSdkSettings ads) {
                                ADStatusHelper.getInstance().onAdClicked(getAdqWadConfigOf(ads));
                                onAdClick(ads);
                            }

                            @Override
                            public void onClosed(AdSdkSettings ads) {
                                AppActivity.onAdClosedBefore(ads, false);
                                if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                    EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                }
                                String context = "adclose";
                                if(AppActivity.app != null) {
                                    AppActivity.app.bugsnageSetContext(context);
                                }
                                AppActivity.sendAdNoClose("interstitial", ads);
                                AppActivity.openBanner();
                                if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                    AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                }
                                AppActivity.uploadAf24h6(ads);
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                    params.put("s_ad_type", "s_ad_type_insert");
                                    params.put("s_ad_source", ads.interstitialId);
                                    params.put("s_ad_unit", ads.bannerId);
                                    if (AppActivity.showInterstitialTime != 0) {
                                        params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                    }
                                    addSAdClosedParams(params);
                                    params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                    params.put("s_ad_sceneid", position);
                                    params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                    EventReporter.addGameInfo(params);
                                    GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ADStatusHelper.getInstance().onAdClosed();
                                AppActivity.onAdClosed();
                            }

                            @Override
                            public void onShowFailed(AdSdkSettings ads, String errorMsg) {
                                new StringBuilder().append("---interstitial ad show error:--").append(errorMsg);
                                if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
                                    AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.getParamStr(AppActivity.app)).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                }
                                ADStatusHelper.getInstance().onAdShowError();
                                onAdShowFail(ads, errorMsg);
                            }
                        });
                    }
                } else {
                    // Unlike the listener callbacks, refusals always send a failed "adCallback",
                    // even when paramStr is empty. They send no "sceneId".
                    AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0")
                            .putLong("timetamp", System.currentTimeMillis()).build().toString());
                    EventParamBuilder builder = new EventParamBuilder();
                    // "s_ad_ready" records why nothing was shown: "block_by_apm", "no_init" or
                    // "no_app".
                    builder.putString("s_ad_ready", "block_by_apm");
                    builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                    builder.putString("s_ad_type", "s_ad_type_insert");
                    AppActivity.addSAdIdForJsonBuilder(builder);
                    if ("max".equals(DemokApplication.adPlatform)) {
                        // Cut info is filled only for the "max" platform.
                        AdCutStats.fillInterstitialCutInfo(builder.build());
                    }
                    EventReporter.addGameInfoParams(builder);
                    // The "ad_report" preference defaults to true, which selects the shorter "opt"
                    // event. When it is false, the full event with ad game info is sent.
                    if (ConfigManager.getInstance().getPrefs().getBoolean("ad_report", true)) {
                        GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.build());
                    } else {
                        addAdGameInfo(builder);
                        GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                    }
                }
            }else {
                // Reached when isInsertShow is false or the activity is not initialized. Both are
                // reported as "no_init".
                AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0")
                        .putLong("timetamp", System.currentTimeMillis()).build().toString());
                EventParamBuilder builder = new EventParamBuilder();
                builder.putString("s_ad_ready", "no_init");
                builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                builder.putString("s_ad_type", "s_ad_type_insert");
                AppActivity.addSAdIdForJsonBuilder(builder);
                if ("max".equals(DemokApplication.adPlatform)) {
                    AdCutStats.fillInterstitialCutInfo(builder.build());
                }
                EventReporter.addGameInfoParams(builder);
                if (ConfigManager.getInstance().getPrefs().getBoolean("ad_report", true)) {
                    // With reporting on, requests turned off by either flag go to the "opt" event.
                    // Only a real missing init, with both flags true, sends the full event.
                    if (!AppActivity.isADShow || !AppActivity.isInsertShow) {
                        GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.build());
                    } else {
                        AppActivity.addAdGameInfo(builder);
                        GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                    }

                } else {
                    AppActivity.addAdGameInfo(builder);
                    GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                }
            }
        }else {
            // With no activity there is no paramStr, so no "adCallback" is sent. The full event is
            // always sent, whatever "ad_report" says.
            EventParamBuilder builder = new EventParamBuilder();
            builder.putString("s_ad_ready", "no_app");
            builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            builder.putString("s_ad_type", "s_ad_type_insert");
            AppActivity.addSAdIdForJsonBuilder(builder);
            if ("max".equals(DemokApplication.adPlatform)) {
                AdCutStats.fillInterstitialCutInfo(builder.build());
            }
            EventReporter.addGameInfoParams(builder);
            AppActivity.addAdGameInfo(builder);
            GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
        }
    }
}
