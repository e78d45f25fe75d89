package org.cocos2dx.javascript;

import ads.floor.AdCutStats;
import ads.floor.SessionEcpmTracker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.appsflyer.AppsFlyerLib;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.norrelia.TalneTixController;
import app.norrelia.WebViewCleaner;

import app.monitor.ReportClient;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import ad.keyword.AdPricing;

import velmetro.AdReporter;
import ads.bridge.AdStrategyManager;
import ads.bridge.AdxAdManager;
import ads.bridge.DirectAdHelper;
import ads.bridge.PangleChannel;

import ad.dispatch.AdController;
import addispatch.AdDispatch;
import app.reward.RewardAdListener;
import banner.BannerListener;
import ad.model.AdSdkSettings;
import ad.parse.BiddingPriceSetter;
import ads.manager.AdLoadHelper;
import adstate.RvSessionPrefs;
import adprefs.AdConfigPrefs;
import ecpm.BannerEcpmReporter;
import app.ads2.SdkAvailability;
import app.abtest3.RemoteConfigLoader;
import ad.state.DynamicAdunitConfig;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static String abtest;
    public static boolean isUseGameInitLoad = true;
    public static int adwaynum;
    public static ArrayList<String> keywordsList;
    public static String bannerKeyword;
    public static String rewardKeyword;
    public static String interKeyword;
    static AtomicBoolean isStartAf;


    /**
     * Picks exactly one reward-load strategy per call. The if/else chain is tested top to bottom,
     * so a device matching several AbTestFlags groups gets only the first matching branch, and
     * reordering the branches changes which experiment a user is in.
     */
    private static void runShowRewardReal() {
        // The business floor price is set before any load call below, so every branch loads with
        // it applied.
        setBusinessFloorPrice();
        if (AdController.isBx5722Plan(abtest)) {
            // Counted before the strategy branch, so it counts every call in that plan whatever
            // gets loaded.
            AdCutStats.countRewardCutLoad();
        }
        if (AbTestFlags.isLegacyOtherGroup()) {
            // A ready interstitial swaps the dispatcher load for loadRewardTwo. loadRewardPa runs
            // in both cases.
            if (AdController.interReady) {
                AdStrategyManager.loadRewardTwo(app);
            } else {
                AdDispatch.AdDispatcher.loadRewardAd(app, new RewardAdListener() {
                    @Override
                    public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFailed(String adUnitID, String errorMsg) {
                        // Errors accepted by isEligibleForAbtest end here silently. No rewardFail
                        // reaches the game, no bidding-fail pricing runs, and onAdLoadFail is not
                        // called.
                        if (AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            return;
                        }
                        evalString("rewardCallback", "rewardFail");
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isGroup5956Or6405()) {
            AdStrategyManager.loadRewardThree(app);
            AdStrategyManager.loadRewardPa(app);
            // The 5956-T3f4 and 6405 groups always get the fixed delay. The configurable 6505
            // delay applies only when neither matches, and with no match no delayed Pa load is
            // posted.
            if (AbTestFlags.isBx5956T3f4() || AbTestFlags.isBx6405Group()) {
                // 2 * 1000L = 2000 ms.
                long delay2 = 2 * 1000L;
                AdStrategyManager.postLoadRewardPaDelayed(app, delay2);
            } else if (AbTestFlags.isBx6505Enabled()) {
                // rvDelayLoadTime is in seconds; 3 gives 3000 ms. Multiplying by a long literal
                // promotes the product to long.
                long delay = AbtestConfig.rvDelayLoadTime * 1000L;
                AdStrategyManager.postLoadRewardPaDelayed(app, delay);
            }
        } else if (AbTestFlags.isLowEcpmExperimentEnabled()) {
            long delay = AbtestConfig.rvDelayLoadTime * 1000L;
            AdStrategyManager.loadRewardThreeDelayed(app, delay);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx5957T3f4Enabled() || AbTestFlags.isBx5961IdGroup()) {
            AdStrategyManager.loadThreeRewardWithDelay(app);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6705Enabled2()) {
            // ConfigManager is initialised before the delayed three-reward load in this branch.
            ConfigManager.getInstance().ensureInit();
            AdStrategyManager.loadThreeRewardWithDelay(app);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6522Enabled2()) {
            AdStrategyManager.loadTwoRewardWithDelay(app);
        } else if (AbTestFlags.isBx6523Enabled2()) {
            AdStrategyManager.loadThreeRewardTwoWithDelay(app);
        } else if (AbTestFlags.isExtendedTestGroup()) {
            AdDispatch.AdDispatcher.loadRewardAd(app, new RewardAdListener() {
                @Override
                public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                    // The last RV load result is set to true only when the loaded unit's bannerId
                    // equals getSplitPart(serverRvAdunitIds, ",", 2) and the device is in neither
                    // US group. onAdLoadSuccess runs in every case.
                    if ((AbTestFlags.isBx6223GroupEnabled() || AbTestFlags.isBx9963GroupEnabled()) && adSdkSettings != null) {
                        if (StringUtils.isEqual(AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2), adSdkSettings.bannerId)) {
                            StringBuilder append = new StringBuilder().append("reward ad load success, adUnitId =");
                            append.append(adSdkSettings.bannerId);
                            append.append(", setLastRvSessionLoadUnit1SuccessBy6223 true ");
                            if (!BiddingPriceSetter.isBx6429UsGroup() && !BiddingPriceSetter.isBx6430UsGroup()) {
                                RvSessionPrefs.setLastRvLoadResult(true);
                            }
                        }
                    }
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFailed(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                    append.append(errorMsg);
                    // Unlike the legacy branch, rewardFail is sent to the game before the error
                    // filters. Only the loadRewardTwo retry is suppressed, and onAdLoadFail always
                    // runs.
                    evalString("rewardCallback", "rewardFail");
                    if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isPlacementEligible(errorMsg)
                            && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                        AdStrategyManager.loadRewardTwo(app);
                    }
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6128Test()) {
            // Pa is loaded only after the second reward load succeeds. A failure loads nothing
            // further.
            AdDispatch.AdDispatcher.loadRewardSecond(app, new RewardAdListener() {
                @Override
                public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                    AdStrategyManager.loadRewardPa(app);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFailed(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("isLoadOneRewardSuccessLoadOther ad load file, errorMsg:");
                    append.append(errorMsg);
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
        } else if (AbTestFlags.isDualRewardLoadTest()) {
            // Both loads below start only when fewer than 2 interstitial units are ready;
            // otherwise this branch loads nothing. The two loads run side by side, so if both fail
            // the game gets two rewardFail callbacks and loadRewardTwo may be called twice.
            if (AdController.countReadyInterUnits(true) < 2) {
                AdDispatch.AdDispatcher.loadRewardAd(app, new RewardAdListener() {
                    @Override
                    public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFailed(String adUnitID, String errorMsg) {
                        StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                        append.append(errorMsg);
                        evalString("rewardCallback", "rewardFail");
                        if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
                AdDispatch.AdDispatcher.loadRewardFallback(app, new RewardAdListener() {
                    @Override
                    public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                        StringBuilder append = new StringBuilder().append("loadPaReward  load success, adsource:");
                        append.append(adSdkSettings.interstitialId);
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFailed(String adUnitID, String errorMsg) {
                        StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                        append.append(errorMsg);
                        evalString("rewardCallback", "rewardFail");
                        if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
        } else if (AbTestFlags.isBx5936Or5937Test()) {
            AdDispatch.AdDispatcher.loadRewardSecond(app, new RewardAdListener() {
                @Override
                public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                    // loadRewardThree is chained only after a successful load; loadRewardPa below
                    // starts at once either way.
                    AdStrategyManager.loadRewardThree(app);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFailed(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                    append.append(errorMsg);
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
            AdStrategyManager.loadRewardPa(app);
        } else {
            // Default path. handleRewardResult always runs, with null on failure, so it must
            // accept null.
            AdDispatch.AdDispatcher.loadRewardFallback(app, new RewardAdListener() {
                @Override
                public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                    KeywordFormatter.handleRewardResult(AppActivity.app, adSdkSettings);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFailed(String adUnitID, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    KeywordFormatter.handleRewardResult(AppActivity.app, null);
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });

            StringBuilder append = new StringBuilder().append("DynamicConfigModel.isLoadMoreTwoReward():");
            append.append(ToggleConfig.isToggleK());
            // The extra loads below run only when some A/B test is on or toggle K is set. The
            // fallback load above has already started either way.
            if (AbTestFlags.isAnyAbTestOn() || ToggleConfig.isToggleK()) {
                boolean needUpdate;
                ArrayList<String> newKeywords;
                if (AbTestFlags.isBx4107Test()) {
                    // A zero biddingBannerBaseAbtest skips the keyword refresh entirely.
                    if (AbTestFlags.biddingBannerBaseAbtest != 0) {
                        needUpdate = false;
                        String newKeyWords = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.rewardAd, KeywordFormatter.resolveKeyword(AdSdkSettings.AdType.rewardAd, AbTestFlags.biddingBannerBaseAbtest));
                        // New keywords are pushed only when the reward keyword actually changed,
                        // so a repeat call with the same value does not call setKeywords.
                        if (!rewardKeyword.equals(newKeyWords)) {
                            needUpdate = true;
                            rewardKeyword = newKeyWords;
                        }
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append("rewardKeyword:").append(rewardKeyword).append(",newKeyWords:").append(newKeyWords);
                        if (needUpdate) {
                            // The clone leaves keywordsList untouched. The pushed list is the base
                            // list followed by the non-empty inter, reward and banner keywords in
                            // that order, e.g. base [a], inter "i", reward "", banner "b" gives
                            // [a, i, b].
                            newKeywords = (ArrayList<String>) keywordsList.clone();
                            if (!"".equals(interKeyword)) {
                                newKeywords.add(interKeyword);
                            }
                            if (!"".equals(rewardKeyword)) {
                                newKeywords.add(rewardKeyword);
                            }
                            if (!"".equals(bannerKeyword)) {
                                newKeywords.add(bannerKeyword);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("设置keyword：").append(rewardKeyword);
                            AdDispatch.setKeywords(app, newKeywords);
                        }
                    }
                }
                if (AbTestFlags.isBx5403()) {
                    if (AbTestFlags.isBx5403Test()) {
                        // AbTestFlags.enabled works as a one-shot switch. The first call loads
                        // through the dispatcher and clears it on success and on failure, and
                        // every later call goes straight to loadRewardTwo.
                        if (AbTestFlags.enabled) {
                            AdDispatch.AdDispatcher.loadRewardAd(app, new RewardAdListener() {
                                @Override
                                public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                                    AbTestFlags.enabled = false;
                                    onAdLoadSuccess(adSdkSettings);
                                }

                                @Override
                                public void onLoadFailed(String adUnitID, String errorMsg) {
                                    AbTestFlags.enabled = false;
                                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                                    append.append(errorMsg);
                                    evalString("rewardCallback", "rewardFail");
                                    if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isPlacementEligible(errorMsg)
                                            && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                                        AdStrategyManager.loadRewardTwo(app);
                                    }
                                    onAdLoadFail(adUnitID, errorMsg);
                                }
                            });
                        } else {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        // This return keeps the generic loadRewardAd and loadRewardSecond below
                        // from also firing for the 5403 test group.
                        return;
                    }
                    AdDispatch.AdDispatcher.loadRewardAd(app, new RewardAdListener() {
                        @Override
                        public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                            onAdLoadSuccess(adSdkSettings);
                        }

                        @Override
                        public void onLoadFailed(String adUnitID, String errorMsg) {
                            evalString("rewardCallback", "rewardFail");
                            AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                            onAdLoadFail(adUnitID, errorMsg);
                        }
                    });
                    // This return keeps loadRewardSecond from being issued on top of the
                    // loadRewardAd just started.
                    return;
                }
                AdDispatch.AdDispatcher.loadRewardSecond(app, new RewardAdListener() {
                    @Override
                    public void onLoadSucceeded(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFailed(String adUnitID, String errorMsg) {
                        evalString("rewardCallback", "rewardFail");
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Passes straight through; placement is forwarded unchanged.
     */
    private static void runShowRewardVideo(String adUnitId, String placement) {
        showRewardVideoReal(adUnitId, placement);
    }

    /**
     * Starts AppsFlyer at most once while isStartAf stays true. The flag is set only after start
     * returns normally, so a throwing start is tried again on the next call. Exceptions are
     * printed, not thrown.
     */
    private static void startAfSdkTask() {
        try {
            if (app != null && !isStartAf.get()) {
                AppsFlyerLib.getInstance().start(app);
                isStartAf.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is captured by the lambda and handled 3 seconds later through BackgroundExecutor,
     * not on the calling thread.
     */
    private void launchFrom(Intent intent) {

        BackgroundExecutor.getInstance().scheduleDelayed(() -> runLaunchFrom(intent), 3L, TimeUnit.SECONDS);

    }

    /**
     * Loads only when rewarded ads are allowed. Success does nothing, and failure reports
     * interstitialFail on the rewardCallback channel.
     */
    private static void loadAdxIntersAd() {
        if (AbTestFlags.isRewardAdAllowed())
            AdxAdManager.getInstance().loadInterstitial(new AdxAdManager.InterstitialLoadListener() {
                @Override
                public void onLoadSuccess(AdConfig2 adConfig2) {

                }

                @Override
                public void onLoadFail(String method, String errorMsg) {
                    evalString("rewardCallback", "interstitialFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
    }

    /**
     * Gated like the interstitial; only failure is forwarded to the game.
     */
    private static void loadAdxRewardAd() {
        if (AbTestFlags.isRewardAdAllowed())
            AdxAdManager.getInstance().loadReward(new AdxAdManager.RewardLoadListener() {

                @Override
                public void onLoadSuccess(AdConfig2 adConfig2) {

                }

                @Override
                public void onLoadFail(String method, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
    }

    private void loadBiddingBanner() {
        // The refresh interval is set before loadBanner so the first load already uses it.
        AdDispatch.BannerDispatcher.setBannerRefresh(10);
        ReportClient.getInstance().recordLevel(10);
        AdDispatch.BannerDispatcher.loadBanner(app, new BannerListener() {
            @Override
            public void onAdLoadSuccess(AdSdkSettings adSdkSettings) {
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adSdkSettings, String errorStr) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdDisplayFailed").append(adSdkSettings.bannerConfig.id)
                        .append(",errorMsg:").append(errorStr);
                TalneTixController.getInstance2().setShowBannerWAdConfigForFailed(getAdqWadConfigOf(adSdkSettings), errorStr);
            }

            @Override
            public void onAdLoaded(AdSdkSettings adSdkSettings) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdLoaded").append(adSdkSettings.bannerConfig.id).append(",isNormBannerShow:").append(isNormBannerShow(AppActivity.this));
                WebViewCleaner.getInstance().refreshWebView(AppActivity.this);

                // Show and hide are posted to the UI thread, and isNormBannerShow is checked again
                // when the runnable runs. With no activity, show and hide are skipped but the
                // banner show is still reported below.
                Activity activity = AppActivity.app;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isNormBannerShow(AppActivity.this)) {
                                // Gravity is set before showBanner so the banner is placed on its
                                // first display.
                                AdDispatch.BannerDispatcher.setBannerGravity(8);
                                AdDispatch.BannerDispatcher.showBanner(AppActivity.app);
                            } else {
                                AdDispatch.BannerDispatcher.hideBanner(AppActivity.app);
                            }
                        }
                    });
                }

                callOnAdqBannerShow(AppActivity.this, adSdkSettings);
            }

            @Override
            public void onAdClicked(AdSdkSettings adSdkSettings) {
                callOnAdqBannerClick(AppActivity.this, adSdkSettings);
            }

            @Override
            public void onAdClosed(AdSdkSettings adSdkSettings) {
                callOnAdqBannerClose(AppActivity.this, adSdkSettings);
            }

            @Override
            public void onAdLoadFailed(String adUnitID, String errorMsg) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdLoadFailed:").append(errorMsg).append(",adUnitId:").append(adUnitID);
            }
        });
    }

    /**
     * Applies optional remote-config keys in order; an absent key leaves the stored value as it
     * is. A JSONException stops processing, but keys already applied stay applied and the reports
     * at the end are skipped.
     */
    private void maxCloudControlAndReport(JSONObject config, String vidC16) throws JSONException {
        if (config.has("vid_c16")) {
            String vid = config.getString("vid_c16");
            // An empty vid_c16 is ignored; a non-empty one drops that config and resets the
            // exposure key.
            if (!TextUtils.isEmpty(vid)) {
                RemoteConfigLoader.removeConfig(vid);
                RemoteConfigLoader.resetKey("abtest_exposure");
            }
        }
        if (config.has("fix_ad_unit_id")) {
            String val = config.getString("fix_ad_unit_id");
            if (!TextUtils.isEmpty(val)) {
                // "1" stores true and any other non-empty value stores false. An empty value
                // changes nothing.
                AdConfigPrefs.setFixAdUnitId("1".equals(val));
            }
        }
        if (config.has("is_ad_info_close_bug_fix_new_maxinterstitial")) {
            String val = config.getString("is_ad_info_close_bug_fix_new_maxinterstitial");
            boolean current = AdConfigPrefs.isFixMaxInterstitialBug();
            // The sense is inverted: "1" stores false and any other value stores true. It is
            // written only when it differs from the stored value.
            boolean flag = !StringUtils.isEqual("1", val);
            if (current != flag) {
                AdConfigPrefs.setFixMaxInterstitialBug(flag);
            }
        }
        if (config.has("is_ad_info_revert_set_bidding_banner_10s")) {
            String val = config.getString("is_ad_info_revert_set_bidding_banner_10s");
            boolean revertFlag = AdConfigPrefs.isRevertBiddingBanner10s();
            // "1" stores true, anything else false, and it is written only on change.
            boolean flag2 = StringUtils.isEqual("1", val);
            if (revertFlag != flag2) {
                AdConfigPrefs.setRevertBiddingBanner10s(flag2);
            }
        }
        if (config.has("is_use_game_banner_refresh_time")) {
            // The value is kept in memory and persisted, so it survives the next launch.
            AdController.adLoading = StringUtils.isEqual("1", config.getString("is_use_game_banner_refresh_time"));
            ConfigManager.getInstance().putBoolean2("is_use_game_banner_refresh_time", AdController.adLoading);
        }
        if (config.has("is_use_game_init_load")) {
            isUseGameInitLoad = StringUtils.isEqual("1", config.getString("is_use_game_init_load"));
            ConfigManager.getInstance().putBoolean2("is_use_game_init_load", isUseGameInitLoad);
        }
        // These reports run on every call, after the flag updates above.
        AdLoadHelper.reportLayerType(config, "layerType", "adMaxY", adwaynum, vidC16);
        BannerEcpmReporter.reportLastEcpm(config);
        reportBannerLastSessionAvgEcpmAllByRemoteConfig(config);
        // A present key is persisted and used. Otherwise the stored value is used, defaulting to
        // true.
        if (config.has("is_report_s_ad_session_all")) {
            boolean newVal = StringUtils.isEqual("1", config.getString("is_report_s_ad_session_all"));
            ConfigManager.getInstance().putBoolean2("is_report_s_ad_session_all", newVal);
            SessionEcpmTracker.reportLastSession(newVal);
        } else {
            SessionEcpmTracker.reportLastSession(ConfigManager.getInstance().getBooleanConfig("is_report_s_ad_session_all", true));
        }
    }

    /**
     * Gated on the Bigo SDK being ready. A successful load needs no action here.
     */
    private static void loadDirectIntersAd() {
        if (SdkAvailability.isBigoReady()) {
            DirectAdHelper.loadDirectAdInsert(false, "", new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int errorCode, String errorMsg) {
                    evalString("rewardCallback", "interstitialFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
        }
    }

    private static void loadDirectRewardAd() {
        // The reward load is gated on isFallbackReady, not the Bigo check used for interstitials.
        if (SdkAvailability.isFallbackReady()) {
            DirectAdHelper.loadDirectAdReward(false, "", new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int errorCode, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
        }
    }

    /**
     * Preloads only for the low-eCPM group; other groups make no Pangle request.
     */
    public static void loadPangleIntersAd() {
        if (AbTestFlags.isLowEcpmGroup()) {
            PangleChannel.loadInterstitialPreload(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    // A loadTime of -1 is reported when no config comes back. Load success is
                    // reported before notifyShow.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadEndAndSuccess(AdChannelType.PANGLE,
                            AdFormat2.interstitialAd, adConfig2, elapsedTime, "orn");
                    PangleChannel.notifyShow(adConfig2);
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int code, String msg) {
                    evalString("rewardCallback", "interstitialFail");
                    // The same -1 rule as on success; the game gets interstitialFail before the
                    // failure report.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadFailAndEnd(AdChannelType.PANGLE,
                            AdFormat2.interstitialAd, method, msg, elapsedTime);
                }
            });
        }
    }

    public static void loadPangleRewardAd() {
        if (AbTestFlags.isLowEcpmGroup()) {
            PangleChannel.loadRewardPreload(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadEndAndSuccess(AdChannelType.PANGLE,
                            AdFormat2.rewardAd, adConfig2, elapsedTime, "orn");
                    PangleChannel.notifyShow(adConfig2);
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int code, String msg) {
                    evalString("rewardCallback", "rewardFail");
                    // The same -1 rule; the game gets rewardFail before the failure report.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadFailAndEnd(AdChannelType.PANGLE,
                            AdFormat2.rewardAd, method, msg, elapsedTime);
                }
            });
        }
    }

    private static void lookBannerLog(AdSdkSettings adSdkSettings, String logTag) {
        if (adSdkSettings != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(logTag).append("：networkName=").append(adSdkSettings.interstitialId)
                    .append(", adCreateId=").append(adSdkSettings.appSecret);
        }
    }
}
