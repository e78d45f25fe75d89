package org.cocos2dx.javascript;

import ads.bridge.AdShowStateManager;
import ads.bridge.AdStrategyManager;
import ads.bridge.AdxAdManager;
import ads.bridge.DirectAdHelper;
import ads.bridge.EcpmRequester;
import ads.bridge.NetworkMonitor;
import ads.bridge.PangleAdManager;
import ads.bridge.PangleChannel;
import ads.cut.EcpmCutStrategy;
import ads.factor.AdFailFactor;
import ads.floor.AdCutStats;
import ads.floor.SessionEcpmTracker;
import ads.manager.AdConfigPrefs;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;
import androidx.startup.StartUp2Trace;
import app.abtest.PrivacyPreferenceHelper;
import app.ads.util.RemoteFlags;
import app.ads2.SdkAvailability;
import app.admob2.AdmobTestDevices;
import app.norrelia.TalneTixController;
import app.pricing.PriceCorridorConfigurer;
import ad.banner.AdmobBannerEcpmCache;
import ad.banner.BannerEcpmCache;
import ad.banner2.BannerAd;
import ad.direct.DirectAdListener;
import ad.keyword.AdPriceDispatcher;
import ad.keyword.AdPricing;
import ad.keyword.KeywordManager;
import ad.keyword.PricePlanHandler;
import ad.manager.AdManager;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ad.parse.AdPriceHelper;
import funnel.FunnelTracker;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.bugsnag.android.Bugsnag;
import com.hs.csr.CsrRevenueReporter;
import dispatch.AdDispatch;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A Cocos activity that starts the ad SDKs and turns their callbacks into script notifications,
 * revenue reports and per-experiment pricing. Its static fields are shared across instances.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    /**
     * The value "normal" makes crash metadata use s_optimize_userwaynum. Any other value is sent
     * as the opt value itself.
     */
    public static String running_status;
    public static String s_optimize_userwaynum;
    /**
     * The value "each" routes paid ads to AdManager.showAd. Other values are matched by name
     * against the experiment lists in onAdPaid.
     */
    public static String abtest;
    /**
     * Static and shared by every activity instance. It gates the all-day banner eCPM record.
     */
    public static boolean isReportBannerSessionAll = true;

    int admobBannerFreshTimes=10;

    /**
     * Only onResult below sets this, and only ever to true.
     */
    AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Starts every ad SDK in a fixed order: the privacy event, direct ads, the two Pangle paths,
     * ADX, then the main AdDispatch init with its revenue callback, APS, preload, and the WebView
     * directory. Each SDK init receives the static app, not this, as its context.
     */
    public void initADSDKByADCofig(AdSdkSettings adSettings) {
        // The privacy event is sent only when the type-two switch is on, and always before any ad
        // SDK init starts.
        if (PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeTwo()){
            // A stored 0 is reported as "default", a positive value as "yes" and a negative value
            // as "no".
            int ret = AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0);
            String private_policy;
            if(ret==0){
                private_policy = "default";
            }else{
                private_policy = ret>0?"yes":"no";
            }
            GlDataManager.thinking.eventTracking("s_privacy_action",
                    new EventParamBuilder()
                            .add("sell_set", private_policy)
                            .build()
            );
        }
        // Direct ads are initialized if either the preferred or the fallback SDK is ready.
        if(SdkAvailability.isPreferredReady() || SdkAvailability.isFallbackReady()) {
            DirectAdHelper.initDirectAds(app, adSettings, new DirectAdListener() {
                @Override
                public void onAdReady(AdConfig2 adConfig) {
                    AdRevenueReporter2.reportAdRevenue(adConfig);
                }

                @Override
                public void onChannelResult(String channelName, Boolean result, String msg) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("initDirectAdSdk channelName: ").append(channelName)
                                .append(",sInited:").append(result).append(",msg: ").append(msg);
                    }
                }

                @Override
                public void onAdShown(AdConfig2 adConfig) {
                    if (adConfig == null) {
                        return;
                    }
                    try {
                        switch (adConfig.adFormatType) {
                            case interstitialAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append(adConfig.networkName).append("插屏广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                break;
                            case rewardAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append(adConfig.networkName).append("激励广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("directAdReadyNotify error: ").append(e);
                        }
                    }
                }
            });
        }
        if(AbTestFlags.isPangleInitEnabled()){
            PangleAdManager.getInstance().init(app, adSettings, new PangleAdManager.InitCallback() {
                @Override
                public void onInitResult(Boolean result, String msg) {

                }

                @Override
                public void onAdLoaded(AdConfig2 adConfig) {

                }

                @Override
                public void onRewardShown(AdConfig2 adConfig) {

                }
                });
        }
        if (AbTestFlags.isPangleChannelEnabled()){
            PangleChannel.initPangleWithListener(app, adSettings, new PangleAdManager.InitCallback() {
                @Override
                public void onInitResult(Boolean result, String msg) {
                }

                @Override
                public void onAdLoaded(AdConfig2 adConfig) {
                    PangleRevenueReporter.reportAdRevenue(adConfig);
                }

                @Override
                public void onRewardShown(AdConfig2 adConfig) {
                }
            });
        }
        if (AbTestFlags.isAdxEnabled()){

            AdxAdManager.getInstance().init(app, adSettings, new AdxAdManager.AdxInitListener() {
                @Override
                public void onAdxInitResult(Boolean result, String msg) {
                }

                @Override
                public void onAdxAdLoaded(AdConfig2 adConfig) {
                    // Revenue for an ADX load is reported only when the config is not cross-ready.
                    if (!AdxAdManager.isCrossReady(adConfig)){
                        AdRevenueTracker.onAdRevenue(adConfig);
                    }
                }

                @Override
                public void onAdxAdReady(AdConfig2 adConfig) {
                    if (adConfig == null) {
                        return;
                    }
                    try {
                        switch (adConfig.adFormatType) {
                            case interstitialAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append("adx插屏广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                // This sends the same rewardCallback value that onAdClosed sends
                                // for an interstitial.
                                evalString("rewardCallback","interstitial");
                                break;
                            case rewardAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append("adx激励广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                // This sends the same rewardCallback value that onAdClosed sends
                                // for a rewarded ad.
                                evalString("rewardCallback","reward");
                                break;
                        }
                    }  catch (Exception e) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adxAdReadyNotify error: ").append(e);
                        }
                    }
                }
            });
        }


        // Test devices are configured before AdDispatch.initAds so they are in place when that
        // init runs.
        AdmobTestDevices.configureTestDevices(DemokApplication.platform);
        if (FunnelTracker.isEnabled()){
            FunnelTracker.forContext(this).addStep("s_funnel_init_ad_sdk_start").send();
        }
        AdDispatch.initAds(app, adSettings, new AdRevenueCallback() {

            @Override
            public void onResult(Boolean isSuccess, String countryCode) {
                new StringBuilder().append("---------------").append(isSuccess);
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.forContext(AppActivity.this).addStep("s_funnel_init_ad_sdk_start_result")
                            .addParam("s_funnel_result", isSuccess)
                            .send();
                }
                // This is set whether isSuccess is true or false. It records that the init
                // callback arrived, not that init succeeded. Nothing in this method reads it.
                AppActivity.this.isInit.set(true);


                try{
                    EventParamBuilder params = new EventParamBuilder();
                    params.add("s_user_max_country_code_2", countryCode);
                    // A failure to set the user country property is swallowed and does not stop
                    // the steps below.
                    GlDataManager.thinking.user_set(params.build());
                }catch (Exception e) {}
                // Crash-report metadata is attached after a 5 second delay
                BackgroundExecutor.getInstance().schedule(()->{
                    try{
                        Bugsnag.addMetadata("account", "countryCode", countryCode);
                        Bugsnag.addMetadata("account", "platformType", DemokApplication.platform);
                        // Any exception in this block, including one from a null running_status,
                        // skips the remaining metadata and the countryCode save. The catch then
                        // reports it under stage addMetadata_failure.
                        if(running_status.equals("normal")){
                            Bugsnag.addMetadata("account", "opt", s_optimize_userwaynum);
                        }else{
                            Bugsnag.addMetadata("account", "opt", running_status);
                        }
                        // An empty country code is stored as "n2", so the empty string is never
                        // saved under countryCode.
                        if("".equals(countryCode)){
                            AdConfigStore.getInstance().putString2("countryCode","n2");
                        }else{
                            AdConfigStore.getInstance().putString2("countryCode",countryCode);
                        }
                    }catch (Exception e) {
                        EventParamBuilder params = new EventParamBuilder();
                        params.add("s_stage", "addMetadata_failure");
                        params.add("s_catch_msg", e.toString());
                        params.add("s_catch_code", "4110");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
                    }
                } , 5000L, TimeUnit.MILLISECONDS);

                doTaskFromCocos3002();
                // The history request is sent only when the flag is on and bytes are stored under
                // adHistInfoList.
                if (AbTestFlags.isEcpmHistoryRequestEnabled() && AdConfigStore.getInstance().getMmkv().getBytes("adHistInfoList", null) != null){
                    EcpmRequester.sendEcpmRequest(true,AppActivity.app,null);
                }
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.forContext(AppActivity.this).addStep("s_funnel_init_ad_sdk_start_end")
                            .addParam("s_funnel_result", isSuccess)
                            .send();
                }
                // adShowing is set to true before the quality init, whether or not either APM flag
                // is on.
                TalneTixController.getInstance2().adShowing = true;
                if (TalneTixController.apmEnabledB){
                    TalneTixController.getInstance2().initTalneTix(AppActivity.app,true);
                }
                if (TalneTixController.apmEnabledC){
                    TalneTixController.getInstance2().scheduleGameEffectMute(true);
                }
                if (RemoteFlags.isOfflineToOnlineEnabled() || RemoteFlags.isOfflineToOnlineTestEnabled()) {
                    // Network monitoring defaults to on when the config key is absent.
                    boolean isOpenNetOfflineToOnline = AdConfigStore.getInstance().getBooleanConfig("is_open_net_offline_to_online", true);
                    if (isOpenNetOfflineToOnline){
                        NetworkMonitor.getInstance().startMonitoring(AppActivity.app);
                    }
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings adInfo) {
                // Only interstitial and rewarded types notify the script side. Other types skip
                // the switch and still reach the max eCPM report.
                switch (adInfo.adType) {
                    case interstitialAd:
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adReadyNotify: 插屏广告已准备好！【").append(adInfo.adUnitIdLabel).append("】【").append(adInfo.adType).append("】【").append(adInfo.adChannelType).append("】【").append(adInfo.adPlacement).append("】");
                        }
                        evalString("rewardCallback", "interstitial");
                        break;
                    case rewardAd:
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adReadyNotify: 激励广告已准备好！【").append(adInfo.adUnitIdLabel).append("】【").append(adInfo.adType).append("】【").append(adInfo.adChannelType).append("】【").append(adInfo.adPlacement).append("】");
                        }
                        evalString("rewardCallback", "reward");
                        break;
                }
                try{
                    // Load eCPM is reported only on the max platform. Any exception it throws is
                    // ignored.
                    if("max".equals(DemokApplication.platform)){
                        AdStrategyManager.reportAdLoadEcpm(adInfo);
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onAdPaid(AdSdkSettings adSettings) {
                AdFailFactor.triggerAdByType(adSettings, DemokApplication.platform);

                BackgroundExecutor.getInstance().execute(()->{
                    // Here this refers to the anonymous AdRevenueCallback, whose private
                    // trackRevenue handles all revenue reporting.
                    this.trackRevenue(adSettings);
                });
                ADStatusHelper.getInstance().onAdRevenue(getAdqWadConfigOf(adSettings));
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adRevenue: 收入：").append(adSettings.ratio);
                }
            }

            private void trackRevenue(AdSdkSettings adSettings) {
                // A null adSettings ends tracking here without any report.
                if (adSettings == null) {
                    return;
                }
                new StringBuilder().append("adRevenue---------").append(adSettings.ratio);
                new StringBuilder().append("adType---------").append(adSettings.adType);
                EventTracker.RevenueReporter.reportRevenueUnity(adSettings.adType.toString(), adSettings.ratio);
                EventTracker.RevenueReporter.reportImpressionAll(adSettings.adType.toString(), adSettings.ratio);
                EventTracker.RevenueReporter.reportRevenueRecord(adSettings);
                EventTracker.RevenueReporter.reportRevenueAf4(adSettings.adType.toString(),adSettings.ratio);
                // Each code string is paired with a fixed event name. The pairs are not in code
                // order, so add, move or remove them as pairs.
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "03", "s_custom13_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "05", "s_custom14_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "01", "s_custom15_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "02", "s_custom16_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "04", "s_custom17_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "06", "s_custom18_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "10", "s_custom19_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "12", "s_custom20_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "14", "s_custom21_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "16", "s_custom22_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "003", "s_custom23_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "002", "s_custom24_revenue");
                EventTracker.RevenueReporter.reportTaichiFirebase0012(adSettings);

                AdRevenueReporter.uploadFbRateToAf6(adSettings);
                AdRevenueReporter.reportAfFbRevenue(adSettings);
                EventTracker.RevenueReporter.reportRevenue24h(adSettings);
                EventTracker.RevenueReporter.reportPltvRevenue(adSettings);
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0001","Total_Ads_Revenue_0001");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0002","Total_Ads_Revenue_0002");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0005","Total_Ads_Revenue_0005");
                EventTracker.RevenueReporter.reportAdRevenueAll(adSettings,"appLovin");
                SessionEcpmTracker.recordEcpm(adSettings, DemokApplication.platform);

                if (adSettings.adType != AdSdkSettings.AdType.bannerAd){
                    EventTracker.RevenueReporter.reportCountryRevenue(adSettings);
                    EventTracker.RevenueReporter.reportInterRewardSum(adSettings);
                    // Only interstitials reach the two calls inside. Rewarded ads pass this check
                    // but do nothing more here.
                    if (adSettings.adType == AdSdkSettings.AdType.interstitialAd || adSettings.adType == AdSdkSettings.AdType.rewardAd){
                        if (adSettings.adType == AdSdkSettings.AdType.interstitialAd){
                            EventTracker.RevenueReporter.reportInterRevenueTimes(adSettings);

                            EventTracker.RevenueReporter.reportFirstAdEcpm(adSettings);
                        }
                    }
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest) ){
                        //分广告类型
                        new StringBuilder().append("新逻辑,分广告类型 adRevenue abtest：").append(abtest);
                        AdManager.getInstance().showAd(app,adSettings);
                    } else {
                        new StringBuilder().append("老逻辑 abtest：").append(abtest);
                        if ("max".equals(DemokApplication.platform)) {
                            if (AbTestFlags.isMaxPriceStrategyEnabled() || ToggleConfig.isPriceStrategyToggleOn()) {
                                boolean is4602Test = !StringUtils.matches(abtest, "bx4602")
                                        && !StringUtils.matches(abtest, "bx4603us")
                                        && !StringUtils.matches(abtest, "bx4603other")
                                        && !StringUtils.matches(abtest, "bx4604")
                                        && !StringUtils.matches(abtest, "bx4605us")
                                        && !StringUtils.matches(abtest, "bx4605other")
                                        && !StringUtils.matches(abtest, "bx4609us")
                                        && !StringUtils.matches(abtest, "bx4609other")
                                        && !StringUtils.matches(abtest, "bx4612us")
                                        && !StringUtils.matches(abtest, "bx4612other")
                                        && !StringUtils.matches(abtest, "bx4613us")
                                        && !StringUtils.matches(abtest, "bx4613other")
                                        && !ToggleConfig.isWeightedPreloadToggleOn()
                                        && !StringUtils.matches(abtest, "bx4805us")
                                        && !StringUtils.matches(abtest, "bx4805other")
                                        && !StringUtils.matches(abtest, "bx4902us")
                                        && !StringUtils.matches(abtest, "bx4902other")
                                        && !StringUtils.matches(abtest, "bx4902us_bx4908")
                                        && !StringUtils.matches(abtest, "bx4902other_bx4908")
                                        && !StringUtils.matches(abtest, "bx4908other")
                                        && !StringUtils.matches(abtest, "bx4968_bx4966")
                                        && !StringUtils.matches(abtest, "bx4968_bx4966_bx5025");
                                // abtest and the toggle select plan B pricing here. Otherwise the
                                // per-experiment chain below picks a handler, or none if nothing
                                // matches.
                                if (!is4602Test) {
                                    AdPriceDispatcher.applyPriceByAbTestB(adSettings, abtest);
                                } else {
                                    // These two names report all revenue and skip every show-state
                                    // and price-plan branch.
                                    if (StringUtils.matches(abtest, "bx6427us") || StringUtils.matches(abtest, "bx6427eu")) {
                                        AdStrategyManager.reportAllRevenue(adSettings);
                                    } else {
                                        // This is an ordered else-if chain, and the first match
                                        // wins. The default-state flag is checked before any
                                        // abtest name, so when it is on, every name below is
                                        // ignored. A name listed in two branches is handled only
                                        // by the earlier one.
                                        if (AbTestFlags.isShowStateDefaultEnabled()) {
                                            AdShowStateManager.applyDefaultState(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958uscaau")) {
                                            AdShowStateManager.applyUsCaAuState(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958jkc")) {
                                            AdShowStateManager.applyJkcState(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958eu")) {
                                            AdShowStateManager.applyDefaultState(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4809us") || StringUtils.matches(abtest, "bx4809other") || ToggleConfig.isPlan4809ToggleOn()) {
                                            PricePlanHandler.improveByPlanAbTest(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4804t1") || ToggleConfig.isPlan4804T1ToggleOn()) {
                                            PricePlanHandler.improveByPlan4804T1(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4804other") || ToggleConfig.isPlan4804OtherToggleOn()) {
                                            PricePlanHandler.improveByPlan4804Other(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4806us") || StringUtils.matches(abtest, "bx4806other") || ToggleConfig.isPlan4806ToggleOn()) {
                                            PricePlanHandler.improveByPlan4806(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4903us") || StringUtils.matches(abtest, "bx4903other")) {
                                            AdPricing.applyPlan4903Prices(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4904us") || StringUtils.matches(abtest, "bx4904nous")) {
                                            AdPricing.applyCeilingPrices(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4907us") || StringUtils.matches(abtest, "bx4907other")) {
                                            AdPricing.applyFallbackPrices(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4902us_bx5026")
                                                || StringUtils.matches(abtest, "bx4902other_bx5026")
                                                || StringUtils.matches(abtest, "bx4902us_bx5027")
                                                || StringUtils.matches(abtest, "bx4902other_bx5027")
                                                || StringUtils.matches(abtest, "bx4902us_bx5028")
                                                || StringUtils.matches(abtest, "bx4902other_bx5028")) {
                                            KeywordManager.applyBoardPriceByAbTest(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5024us") || StringUtils.matches(abtest, "bx5024other")) {
                                            KeywordManager.applyBoardPriceByAbTestV3(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5206useu") || StringUtils.matches(abtest, "bx5206other")
                                                || StringUtils.matches(abtest, "bx5207useu") || StringUtils.matches(abtest, "bx5207other")
                                                || StringUtils.matches(abtest, "bx5301other") || StringUtils.matches(abtest, "bx5303other")
                                                || StringUtils.matches(abtest, "bx5316other") || StringUtils.matches(abtest, "bx5307other")
                                                || StringUtils.matches(abtest, "bx5309other")
                                                || StringUtils.matches(abtest, "bx5301other_5351other") || StringUtils.matches(abtest, "bx5301other_5352other") || StringUtils.matches(abtest, "bx5301other_5353other")) {
                                            AdConfigParser.applyPriceCorridor(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5304useu") || StringUtils.matches(abtest, "bx5304other")
                                                || StringUtils.matches(abtest, "bx5305useu") || StringUtils.matches(abtest, "bx5305other")
                                                || StringUtils.matches(abtest, "bx5422useu") || StringUtils.matches(abtest, "bx5422other")
                                                || StringUtils.matches(abtest, "bx5523") || StringUtils.matches(abtest, "bx5524")
                                                || StringUtils.matches(abtest, "bx5308useu") || StringUtils.matches(abtest, "bx5308other")
                                                || StringUtils.matches(abtest, "bx5403") || StringUtils.matches(abtest, "bx5401")
                                                || StringUtils.matches(abtest, "bx5408") || StringUtils.matches(abtest, "bx5402")
                                                || StringUtils.matches(abtest, "bx5424") || StringUtils.matches(abtest, "bx5425")&&!AdConfigStore.globalFlagB || StringUtils.matches(abtest, "bx5426")
                                                || StringUtils.matches(abtest, "bx5501jkc") || StringUtils.matches(abtest, "bx5401_5502")
                                                || StringUtils.matches(abtest, "bx5401_5525") || StringUtils.matches(abtest, "bx5502jkc")
                                                || StringUtils.matches(abtest, "bx5525jkc") || StringUtils.matches(abtest, "bx5506useu")
                                                || StringUtils.matches(abtest, "bx5506jkc")
                                                || StringUtils.matches(abtest, "bx5508") || StringUtils.matches(abtest, "bx5522useu")
                                                || StringUtils.matches(abtest, "bx5522jkc") || StringUtils.matches(abtest, "bx5526")
                                                || StringUtils.matches(abtest, "bx5527") || StringUtils.matches(abtest, "bx5528")
                                                || StringUtils.matches(abtest, "bx5701eu") || StringUtils.matches(abtest, "bx5701jkc")
                                                || StringUtils.matches(abtest, "bx5604eu") || StringUtils.matches(abtest, "bx5604jkc")
                                                || StringUtils.matches(abtest, "bx5622eu") || StringUtils.matches(abtest, "bx5622jkc")
                                                || StringUtils.matches(abtest, "bx5623eu") || StringUtils.matches(abtest, "bx5623jkc")
                                                || StringUtils.matches(abtest, "bx6010eu") || StringUtils.matches(abtest, "bx6010jkc")
                                                || StringUtils.matches(abtest, "bx6005eu") || StringUtils.matches(abtest, "bx6005jkc")
                                                || StringUtils.matches(abtest, "bx6008eu") || StringUtils.matches(abtest, "bx6008jkc")
                                                || StringUtils.matches(abtest, "bx6009net")
                                                || StringUtils.matches(abtest,"bx6024eu") || StringUtils.matches(abtest,"bx6024jkc")
                                                || StringUtils.matches(abtest,"bx6027eu") || StringUtils.matches(abtest,"bx6027jkc")
                                                || StringUtils.matches(abtest,"bx6132eu") || StringUtils.matches(abtest,"bx6132jkc")
                                                || StringUtils.matches(abtest,"bx6133eu") || StringUtils.matches(abtest,"bx6133jkc")
                                                || StringUtils.matches(abtest, "bx5935t3f4") || StringUtils.matches(abtest, "bx5951t3f3")
                                                || StringUtils.matches(abtest, "bx5981mx") || StringUtils.matches(abtest, "bx5952t3f3")
                                                || StringUtils.matches(abtest, "bx5953in") || StringUtils.matches(abtest, "bx5953mx")
                                                || StringUtils.matches(abtest, "bx5953id") || StringUtils.matches(abtest, "bx5961id")
                                                || StringUtils.matches(abtest, "bx5981id") || StringUtils.matches(abtest, "bx6221eu")
                                                || StringUtils.matches(abtest, "bx5732eu")){
                                            // Operator precedence matters in this condition. &&
                                            // binds tighter than ||, so !AdConfigStore.globalFlagB
                                            // gates only "bx5425". Every other name in the list
                                            // matches regardless of that flag.
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6002uejkc") || StringUtils.matches(abtest, "bx6003uejkc")
                                                || StringUtils.matches(abtest, "bx6002other") || StringUtils.matches(abtest, "bx6003other")
                                                || StringUtils.matches(abtest, "bx6022") || StringUtils.matches(abtest, "bx6023")
                                                || StringUtils.matches(abtest, "bx6022other") || StringUtils.matches(abtest, "bx6023other")){
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan60(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6105us")
                                                || StringUtils.matches(abtest, "bx6105other")
                                                || StringUtils.matches(abtest, "bx6124us")
                                                || StringUtils.matches(abtest, "bx6124eujkc")
                                                || StringUtils.matches(abtest, "bx6124other")
                                                || StringUtils.matches(abtest, "bx6125us")
                                                || StringUtils.matches(abtest, "bx6125eujkc")
                                                || StringUtils.matches(abtest, "bx6125other")
                                                || StringUtils.matches(abtest, "bx6124lowecpm")
                                                || StringUtils.matches(abtest, "bx6125lowecpm")) {
                                            AdConfigParser.applyPriceCorridorByPlan61(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5405")) {
                                            AdConfigParser.applyPriceCorridorByPlan54(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5306useu") || StringUtils.matches(abtest, "bx5306other")) {
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan5306(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5310useu") || StringUtils.matches(abtest, "bx5310other")
                                                || StringUtils.matches(abtest, "bx5311useu") || StringUtils.matches(abtest, "bx5311other")
                                                || StringUtils.matches(abtest, "bx5312useu") || StringUtils.matches(abtest, "bx5312other")
                                                || StringUtils.matches(abtest, "bx5313useu") || StringUtils.matches(abtest, "bx5313other")
                                                || StringUtils.matches(abtest, "bx5406other") || StringUtils.matches(abtest, "bx5407other")
                                                || StringUtils.matches(abtest, "bx5503") || StringUtils.matches(abtest, "bx5504")
                                                || StringUtils.matches(abtest,"bx6128other")) {
                                            AdPriceHelper.applyDynamicPrice(adSettings, abtest);
                                        }
                                        else if (StringUtils.matches(abtest, "bx5501other") || StringUtils.matches(abtest, "bx5502other")
                                                || StringUtils.matches(abtest, "bx5525other") || StringUtils.matches(abtest, "bx5506other")
                                                || StringUtils.matches(abtest, "bx5522other") || StringUtils.matches(abtest, "bx5701other")
                                                || StringUtils.matches(abtest, "bx5604other") || StringUtils.matches(abtest, "bx5903t3f4")
                                                || StringUtils.matches(abtest, "bx5622other") || StringUtils.matches(abtest, "bx5623other")
                                                || StringUtils.matches(abtest, "bx6001other") || StringUtils.matches(abtest, "bx6010other")
                                                || StringUtils.matches(abtest, "bx6005other") || StringUtils.matches(abtest, "bx6008other")
                                                || StringUtils.matches(abtest,"bx6024other") || StringUtils.matches(abtest,"bx6027other")
                                                || StringUtils.matches(abtest,"bx6132other") || StringUtils.matches(abtest,"bx6133other")
                                                || StringUtils.matches(abtest, "bx5933t3f4")) {
                                            // These names get both treatments, corridors first and
                                            // then dynamic price. Each other branch applies only
                                            // one of the two.
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings, abtest);
                                            AdPriceHelper.applyDynamicPrice(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6306ru")
                                                || StringUtils.matches(abtest, "bx6306phmxbr")
                                                || StringUtils.matches(abtest, "bx6101other")
                                                || StringUtils.matches(abtest, "bx6221lowecpm")
                                                || StringUtils.matches(abtest, "bx6204lowecpm")
                                                || StringUtils.matches(abtest, "bx6205lowecpm")
                                                || StringUtils.matches(abtest, "bx5951br")
                                                || StringUtils.matches(abtest, "bx5981br")
                                                || StringUtils.matches(abtest, "bx5952br")
                                                || StringUtils.matches(abtest, "bx5953br")
                                                || StringUtils.matches(abtest, "bx5732lowecpm")
                                                || StringUtils.matches(abtest, "bx5732other")
                                                || StringUtils.matches(abtest, "bx5961br")
                                                || StringUtils.matches(abtest, "bx5981brnotwifi")) {
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5505")
                                                || StringUtils.matches(abtest, "bx6006")
                                                || StringUtils.matches(abtest, "bx6006other")
                                                || StringUtils.matches(abtest, "bx6007")
                                                || StringUtils.matches(abtest, "bx6007other")
                                                || StringUtils.matches(abtest, "bx6101jkc")
                                                || StringUtils.matches(abtest, "bx5732jkc")
                                                || StringUtils.matches(abtest, "bx6221jkc")
                                                || StringUtils.matches(abtest, "bx6401jkc")) {
                                            AdPriceDispatcher.applyPriceByAbTestA(adSettings, abtest);
                                        }

                                    }
                                }
                            }
                            // These steps run for every non-banner ad on the max platform outside
                            // the "each" path, whether or not either price-strategy switch above
                            // is on.
                            KeywordFormatter.formatKeywords(app,adSettings);
                            KeywordManager.onAdEcpmReport(adSettings, DemokApplication.platform);
                            AdStrategyManager.accumulateInterEcpm(adSettings);
                            AdStrategyManager.saveLastShowEcpm(adSettings, DemokApplication.platform);
                            AdStrategyManager.saveCorridorFlag(adSettings.adType, true);
                            AdStrategyManager.saveUseuFlag6427(adSettings.adType, true);
                            if (EcpmCutStrategy.getInstance().enabled) {
                                EcpmCutStrategy.getInstance().recordAd(adSettings, DemokApplication.platform);
                            }
                            if (adSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                                AdCutStats.countInterstitialRealShow();
                            } else if (adSettings.adType == AdSdkSettings.AdType.rewardAd) {
                                AdCutStats.countRewardRealShow();
                            }
                        }
                        else if ("admob".equals(DemokApplication.platform)){
                            // When the AdMob keyword flag is on, the bx203704 branch never runs,
                            // even if abtest matches it.
                            if (AbTestFlags.isAdmobKeywordEnabled()){
                                KeywordFormatter.formatKeywordsForAdmob(app,adSettings);
                            }
                            else if (StringUtils.matches(abtest, "bx203704")) {
                                if (AdSdkSettings.AdType.interstitialAd.equals(adSettings.adType)) {
                                    // The eCPM is the revenue times 1000, rounded half-up to 5
                                    // decimals. For example, ratio 0.0012345678 becomes 1.2345678,
                                    // which is stored as "1.23457". new BigDecimal(double) takes
                                    // the exact binary value of the product, so the rounding
                                    // applies to that value.
                                    BigDecimal b = new BigDecimal(adSettings.ratio * 1000.0);
                                    BigDecimal interLastEcpm1 = b.setScale(5, BigDecimal.ROUND_HALF_UP);
                                    AdConfigStore.getInstance().getMmkv().putString("interLastEcpm", interLastEcpm1.toString());
                                    AdConfigStore.getInstance().setInterPreEcpm(interLastEcpm1.toString());
                                } else if (AdSdkSettings.AdType.rewardAd.equals(adSettings.adType)) {
                                    // This is the same conversion as the interstitial branch,
                                    // written to the rewarded keys. The local name is shared with
                                    // that branch.
                                    BigDecimal b = new BigDecimal(adSettings.ratio * 1000.0);
                                    BigDecimal interLastEcpm1 = b.setScale(5, BigDecimal.ROUND_HALF_UP);
                                    AdConfigStore.getInstance().getMmkv().putString("rewardedLastEcpm", interLastEcpm1.toString());
                                    AdConfigStore.getInstance().setRewardPreEcpm(interLastEcpm1.toString());
                                }
                            }
                        }
                    }

                    // These reports run for every non-banner ad on all platforms, after whichever
                    // path above was taken.
                    EventTracker.RevenueReporter.reportDay1Ecpm(adSettings);
                    EventTracker.RevenueReporter.reportMolocoRevenue(adSettings);
                    EventTracker.RevenueReporter.reportCustom10Revenue(adSettings);
                    EventTracker.IpuReporter.reportIpuInterstitial(adSettings);
                    CsrRevenueReporter.reportRevenue(app,adSettings.ratio);
                    EventTracker.RevenueReporter.reportGameEndRevenue(adSettings,"no_data");
                }else{
                    // The banner revenue report style comes from AdConfigPrefs. Exactly one of the
                    // two report calls runs per banner.
                    if(AdConfigPrefs.isBannerRevenueUseOldReport()){
                        callOldBanner3570Report(AppActivity.this,adSettings);
                    }else{
                        callNewBanner3570Report(AppActivity.this,adSettings);
                    }
                    if(StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        //分广告类型
                        new StringBuilder().append("新逻辑,分广告类型 adRevenue abtest：").append(abtest);
                        AdManager.getInstance().showAd(app,adSettings);
                    } else {
                        new StringBuilder().append("老逻辑 abtest：").append(abtest);
                        if("max".equals(DemokApplication.platform)) {
                            KeywordFormatter.formatKeywords(app,adSettings);
                        }else if("admob".equals(DemokApplication.platform)) {
                            // With the eCPM flag on, every AdMob banner eCPM is recorded. With
                            // only the filter flag on, the default banner unit is excluded. With
                            // neither flag on, nothing is recorded.
                            if(AbTestFlags.isAdmobBannerEcpmEnabled()) {
                                AdmobBannerEcpmCache.recordAdmobEcpm(adSettings, DemokApplication.platform);
                            }else if(AbTestFlags.isAdmobBannerEcpmFiltered()) {
                                // Skip the default banner ad unit
                                if(!StringUtils.matches(adSettings.bannerId, BannerAd.defaultAdUnitId)) {
                                    AdmobBannerEcpmCache.recordAdmobEcpm(adSettings, DemokApplication.platform);
                                }
                            }
                        }
                    }
                    // This static defaults to true, so every banner eCPM is recorded for the day
                    // unless it is cleared.
                    if(isReportBannerSessionAll){
                        BannerEcpmCache.recordAllDayEcpm(adSettings);
                    }
                }

            }


        });
        // The stage is set to "game" as soon as AdDispatch.initAds returns, whatever the init
        // result.
        DemokApplication.stage = "game";
        if (StartUp2Trace.isInitAPS()) {
            try{
                // An APS init failure is reported with code 4790 and does not stop the preload and
                // config steps below.
                initAPSSDK();
            }catch (Exception e) {
                EventParamBuilder params = new EventParamBuilder();
                params.add("s_stage", "init_aps_sdk_failure");
                params.add("s_catch_msg", e.toString());
                params.add("s_catch_code", "4790");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
            }
        }

        if("max".equals(DemokApplication.platform)){
            // On max, any one of these three switches is enough to preload every format.
            if (AbTestFlags.isPreloadAllEnabled() || ToggleConfig.isPreloadAllToggleOn()  || AbTestFlags.isPreloadAllEnabledFor(adSettings)) {
                AdDispatch.preloadPlatform(app, "all");
            }
        }else if(StringUtils.matches(DemokApplication.platform,"admob")){
            // Uses the field value, 10 unless it was changed before this call.
            AdDispatch.AdmobBannerConfig.setAutoFreshTime(admobBannerFreshTimes);
            new StringBuilder().append("---admob---setAutoFreshTime---").append(admobBannerFreshTimes);
        }
        // The ad group id is written on every call, after the main ad init has been started.
        AdConfigStore.getInstance().setAdGroupId("8000");

        // WebView data directories must not be shared between processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // A process counts as main only when its name equals both the package name and the
            // literal "com.zaldetec.juggle". Every other process, including the main process of a
            // build with a different package name, gets its own WebView data directory suffix.
            // Android requires this call before the first WebView is created in the process, so
            // keep this step ahead of any WebView use that may be added to this method.
            boolean isMainProcess = getPackageName().equals(processName) && "com.zaldetec.juggle".equals(processName);
            if (!isMainProcess) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

}
