package org.cocos2dx.javascript;

import app.interstitial.AdLoadListener2;
import ad.dispatch.AdController;
import addispatch.AdDispatch;
import ads.floor.AdCutStats;
import ads.floor.AdPlacementRules;
import ads.manager.AdConfigPrefs;
import ads.manager.AdLoadHelper;
import ad.model.AdSdkSettings;
import ad.keyword.AdPriceDispatcher;
import ad.config.ReplaceBannerConfig;
import ads.bridge.AdStrategyManager;
import adunit.AdUnitConfig;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ToggleButton;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import funnel.FunnelTracker;
import hsabtest.HsAbtestReporter;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.LaunchTracker;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.cocos2dx.lib.Cocos2dxActivity;
import app.widget.WidgetCache;
import app.widget.WidgetUpdater;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Static methods depend on app. The banner methods check it for null, but loadRealAds does
     * not.
     */
    public static AppActivity app;
    public static long startTime;
    public static ImageView loadingImgView;
    public static boolean isDoNotSellOpen = false;

    /**
     * In this code the base list is only cloned and never changed.
     */
    public static ArrayList<String> keywordsList;
    public static String interKeyword;
    public static String rewardKeyword;
    public static String bannerKeyword;
    public static String abtest;
    /**
     * These flags are per instance. The static methods reach them through app, so they track
     * whichever activity app points to.
     */
    AtomicBoolean isNeedLoadRewardAfterInter = new AtomicBoolean(false);
    AtomicBoolean isFinishLoadInter = new AtomicBoolean(false);
    AtomicBoolean isFirstBidFinished = new AtomicBoolean(false);


    /**
     * The step index goes both into the start event and to the dismiss handler, so each consent
     * attempt can be told apart. The form callback receives a FormError, which is null when there
     * is no error.
     */
    private void requestUmpConsent(int step) {
        EventParamBuilder thinkingParam = new EventParamBuilder();
        thinkingParam.putString("s_ump_code", "03");
        thinkingParam.putInt("s_ump_index", step);
        GlDataManager.thinking.eventTracking("s_load_show_cmp", thinkingParam.build());
        LaunchTracker.Stage.mark("gdpr_start");
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                error -> handleConsentFormDismissed(step, error));
    }

    /**
     * formError must be non-null, because its error code is read without a check. The code "05"
     * marks an error, where "03" marks the start.
     */
    private static void reportUmpError(int step, FormError formError) {
        String.format("%s: %s", formError.getErrorCode(), formError.getMessage());
        new StringBuilder().append("---------------").append(formError.getErrorCode());
        new StringBuilder().append("---------------").append(formError.getMessage());
        EventParamBuilder thinkingParam = new EventParamBuilder();
        thinkingParam.putString("s_ump_code", "05");
        thinkingParam.putNumber("s_error_code", formError.getErrorCode());
        thinkingParam.putInt("s_ump_index", step);
        GlDataManager.thinking.eventTracking("s_request_ump_error", thinkingParam.build());
    }


    private void initAdConfigCallback(AdSdkSettings adSdkSettings) {
        initADSDKByADCofig(adSdkSettings);
    }

    private static void reportHsAbtestStart() {
        HsAbtestReporter.report(app, startTime);
    }

    /**
     * A launch counts as a widget launch only when the extra equals "widget". With a null intent,
     * it counts as an icon launch. A missing widget id falls back to INVALID_APPWIDGET_ID, and the
     * cache is looked up by that number as a string. Exceptions are swallowed so tracking cannot
     * stop the launch. A throw after the first setLaunchSource call leaves the source as "widget".
     */
    private static void handleLaunchSource(Intent intent) {
        try {
            if (intent != null && StringUtils.isEqual("widget", intent.getStringExtra("s_from_source"))) {
                WidgetUpdater.setLaunchSource("widget");
                int widgetID = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                WidgetUpdater.trackEvent("s_widget_click", WidgetCache.getInstance().paramsFor(widgetID + ""));
            } else {
                WidgetUpdater.setLaunchSource("icon");
            }
        } catch (Exception e) {
        }
    }

    private void initSdkAsync() {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this).event("s_funnel_on_async_init_sdk").report();
        }
        // Keywords are set only after initSDK returns.
        initSDK();
        setKeyWords();
    }


    /**
     * Only GONE is turned to VISIBLE, so an INVISIBLE banner stays hidden. The visibility change
     * happens even when app is null, but show is then skipped.
     */
    private static void openSingleBanner() {
        new StringBuilder().append("closeBanner----getBannerVisibility:").append(AdDispatch.BannerAds.getVisibility());
        if (AdDispatch.BannerAds.getVisibility() == View.GONE) {
            AdDispatch.BannerAds.setVisibility(View.VISIBLE);
        }
        if (app != null) {
            AdDispatch.BannerAds.show(app);
        }
    }

    private static void openNormAndBiddingBanner() {
        new StringBuilder().append("closeBanner----getBannerVisibility:").append(AdDispatch.NormBannerAds.getVisibility());
        // Group one calls show again even when the banner is already visible.
        if (AdDispatch.NormBannerAds.getVisibility() == View.GONE || AbTestFlags.isBxGroupOne()) {
            new StringBuilder().append("norm banner openBanner 设置可见:").append(abtest);
            AdDispatch.NormBannerAds.setVisibility(View.VISIBLE);
            if (app != null) {
                AdDispatch.NormBannerAds.show(app);
            }
        }
        // The bidding banner is shown only when it is GONE, so a visible one is not shown a second
        // time.
        if (AbTestFlags.isBannerExtraGroup() && !AbTestFlags.isBx203703Group()) {
            if (AdDispatch.BiddingBannerAds.getVisibility() == View.GONE) {
                new StringBuilder().append("bidding banner openBanner 设置可见:").append(abtest);
                AdDispatch.BiddingBannerAds.setVisibility(View.VISIBLE);
                if (app != null) {
                    AdDispatch.BiddingBannerAds.show(app);
                }
            }
        }
    }

    private static void closeActivitiesSafely() {
        try {
            // A null app or an application of another class throws here. The exception is caught
            // and printed, and no activities are closed.
            DemokApplication demokApplication = (DemokApplication) app.getApplication();
            demokApplication.closeOtherActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void syncDoNotSellToggle(ToggleButton switchDoNotShare, DialogInterface dialogInterface) {
        // The toggle only reflects the stored isDoNotSellOpen value; nothing is written back to
        // it.
        switchDoNotShare.setChecked(isDoNotSellOpen);
    }

    private static void showInterstitialInternal(String key, String webview) {
        showInterstitialReal(key, webview);
    }

    /**
     * Only the first matching group in this else-if chain decides how ads load. Groups may
     * overlap, so reordering the branches changes behaviour. app must already be set, because it
     * is dereferenced without a null check.
     */
    private static void loadRealAds() {
        // Placement rules and the business floor price are exclusive. Only one of them is applied
        // on each call.
        if (AbTestFlags.isBx5732Enabled()) {
            AdPlacementRules.setEnabled(true);
        } else {
            setBusinessFloorPrice();
        }
        if (AdController.isBx5722Plan(abtest) || AdController.isBx5732PlanC(abtest)) {
            AdCutStats.countInterstitialCutLoad();
        }
        new StringBuilder().append("(!app.isFirstBidFinished.get())是否为true:").append(!app.isFirstBidFinished.get());
        // This chain runs one step at a time: first load, then bidding, then interstitial-only.
        // Each step that succeeds reports onAdLoadSuccess, so a full chain reports three
        // successes. A failure at any step ends the chain.
        if (AbTestFlags.isBx3607Test() && !app.isFirstBidFinished.get()) {
            AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String e) {
                    onAdLoadFail(adUnitId, e);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    // This flag is set only after a successful first load. After a failure, a
                    // later call can take this path again; after success it never does.
                    app.isFirstBidFinished.set(true);
                    AdDispatch.InterstitialAdLoader2.loadInterstitialBidding(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            // bidInfoReady is set before applyBidInfo runs, so the bid info counts
                            // as ready while it is being applied.
                            KeywordFormatter.bidInfoReady = true;
                            KeywordFormatter.applyBidInfo(app, adSettings);
                            AdDispatch.InterstitialAdLoader2.loadInterstitialOnly(app, new AdLoadListener2() {
                                @Override
                                public void onError(String adUnitId, String e) {
                                    onAdLoadFail(adUnitId, e);
                                }

                                @Override
                                public void onLoaded(AdSdkSettings adSettings) {
                                    onAdLoadSuccess(adSettings);
                                }
                            });
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    onAdLoadSuccess(adSettings);
                }
            });
        } else if (AbTestFlags.isGroup4804OrDefault()) {
            // initialized chooses between the backup and primary load. loadDefault always follows.
            if (AbTestFlags.initialized) {
                AdLoadHelper.loadBackup(app);
            } else {
                AdLoadHelper.loadPrimary(app);
            }
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx4804OrBx6405Group()) {
            AdLoadHelper.loadPrimary(app);
            AdLoadHelper.loadDefault(app);
            if (AbTestFlags.isBx5956T3f4() || AbTestFlags.isBx5961Group()) {
                // This is a fixed delay of 2000 ms, which is 2 seconds.
                AdStrategyManager.loadWithDelay(app, 2000L);
            } else if (AbTestFlags.isBx6505Enabled2()) {
                // rvDelayLoadTime is given in seconds and is turned into milliseconds here. For
                // example, 3 becomes 3000 ms. The 1000L literal keeps the multiplication in long
                // arithmetic.
                AdStrategyManager.loadWithDelay(app, AbtestConfig.rvDelayLoadTime * 1000L);
            }
        } else if (AbTestFlags.isBx6606Group()) {
            // The delayed load is scheduled before loadDefault starts.
            AdStrategyManager.startDelayedLoad(app, AbtestConfig.rvDelayLoadTime * 1000L);
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx5957T3f4Enabled() || AbTestFlags.isBx9958Variant()) {
            AdStrategyManager.startLoad(app);
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx6705Enabled()) {
            // The fail counter goes up on every call in this group, before the load and whatever
            // its outcome.
            ConfigManager.getInstance().incrementInterFail();
            AdStrategyManager.startLoad(app);
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx6522Enabled()) {
            AdStrategyManager.loadBx6522(app);
        } else if (AbTestFlags.isBx6523Enabled()) {
            AdStrategyManager.loadBx6523(app);
        } else if (ToggleConfig.isBackupGroup() || AbTestFlags.isInAnyKnownTestGroup()) {
            AdLoadHelper.loadBackup(app);
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isMiscAbGroup()) {
            AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String e) {
                    new StringBuilder().append("isLoadTwoInterBidFailLoadOther-----onInterstitialLoadFail ").append(e);
                    // The backup load starts only when neither check matches the error.
                    // onAdLoadFail is reported either way.
                    if (!AbTestFlags.isBx5302Group(e) && !AbTestFlags.isEligibleForAbtest(e)) {
                        AdLoadHelper.loadBackup(app);
                    }
                    onAdLoadFail(adUnitId, e);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    // The result is recorded only when the loaded unit equals the part at index 2
                    // that getSplitPart returns from the comma-separated interstitial unit list. A
                    // null adSettings is skipped.
                    if (AbTestFlags.isBx6223GroupEnabled() &&
                            (adSettings != null && StringUtils.isEqual(AdController.getSplitPart(AdUnitConfig.getInterstitialUnitIds(), ",", 2), adSettings.adUnitId))) {
                        new StringBuilder().append("interstitial ad load success, adUnitId =").append(adSettings.adUnitId).append(", setLastIsSessionLoadUnit1ResultBy6223 true");
                        AdConfigPrefs.setLastInterLoadResult(true);
                    }
                    onAdLoadSuccess(adSettings);
                }
            });
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx5316Group()) {
            // After a failure that passes both checks, initialized becomes true. From then on,
            // calls in this group go straight to the backup load without trying loadInterstitial.
            if (AbTestFlags.initialized) {
                AdLoadHelper.loadBackup(app);
            } else {
                AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String e) {
                        new StringBuilder().append("isLoadTwoInterBidFailLoadOther-----onInterstitialLoadFail ").append(e);
                        if (!AbTestFlags.isBx5302Group(e) && !AbTestFlags.isEligibleForAbtest(e)) {
                            AbTestFlags.initialized = true;
                            AdLoadHelper.loadBackup(app);
                        }
                        onAdLoadFail(adUnitId, e);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        onAdLoadSuccess(adSettings);
                    }
                });
            }
            AdLoadHelper.loadDefault(app);
        } else if (AbTestFlags.isBx6002Group()) {
            // The backup request starts only after the first load finishes, whether it succeeded
            // or failed. This branch never calls loadDefault.
            AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String e) {
                    AdPriceDispatcher.startAdRequestBackup(app);
                    onAdLoadFail(adUnitId, e);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    AdPriceDispatcher.startAdRequestBackup(app);
                    onAdLoadSuccess(adSettings);
                }
            });
        } else {
            // With the flag off this group goes on to the checks below
            if (AbTestFlags.isBx4604Enabled()) {
                boolean enabled2 = AbTestFlags.enabled2;
                if (enabled2) {
                    if (enabled2) {
                        AdPriceDispatcher.startAdRequest(app);
                        return;
                    }
                    AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            AdPriceDispatcher.startAdRequest(app);
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            AbTestFlags.enabled2 = false;
                            AdPriceDispatcher.startAdRequest(app);
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    return;
                }
            }
            // This is reached only when the 4604 flag is off or enabled2 is false.
            if (AbTestFlags.isBx4114Enabled()) {
                AdDispatch.InterstitialAdLoader2.loadInterstitialOnly(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String e) {
                        new StringBuilder().append("isLoadOneInterSuccessLoadOther-----onInterstitialLoadFail errorMsg:").append(e);
                        onAdLoadFail(adUnitId, e);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        // The default load waits for the interstitial-only load to succeed. If
                        // that load fails, no default load is started.
                        AdLoadHelper.loadDefault(app);
                        onAdLoadSuccess(adSettings);
                    }
                });
            } else if (AbTestFlags.isBx6128OtherGroup()) {
                // Both loads run only when fewer than 2 reward units are ready. Otherwise this
                // call loads nothing.
                if (AdController.countReadyRewardUnits(true) < 2) {
                    AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            new StringBuilder().append("isLoadTwoInterFailLoadOther-----onInterstitialLoadFail ").append(e);
                            if (!AbTestFlags.isEligibleForAbtest(e)) {
                                AdLoadHelper.loadBackup(app);
                            }
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    AdDispatch.InterstitialAdLoader2.loadInterstitialBidding(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            new StringBuilder().append("isLoadTwoInterBidLoadOther-----onInterstitialLoadFail ").append(e);
                            if (!AbTestFlags.isEligibleForAbtest(e)) {
                                AdLoadHelper.loadBackup(app);
                            }
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
            } else if (AbTestFlags.isBx4107Test()) {
                AdDispatch.InterstitialAdLoader2.loadInterstitialOnly(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String e) {
                        new StringBuilder().append("loadInterOne-----onInterstitialLoadFail errorMsg:").append(e);
                        onAdLoadFail(adUnitId, e);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        // The primary load follows only a successful interstitial-only load. The
                        // default load below starts at once, without waiting.
                        AdLoadHelper.loadPrimary(app);
                        onAdLoadSuccess(adSettings);
                    }
                });
                AdLoadHelper.loadDefault(app);
            } else {
                if ((AbTestFlags.isMainExperimentEnabled() && AbTestFlags.adEnabled2) || (ToggleConfig.isFirstBidGroup() && AbTestFlags.adEnabled2)) {
                    AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            new StringBuilder().append("isFirstBidLoadMoreTwoInter-----onInterstitialLoadFail bid ").append(e);
                            // When isEligibleForAbtest matches the error, nothing else runs: no
                            // flag change, no banner replacement and no onAdLoadFail.
                            if (!AbTestFlags.isEligibleForAbtest(e)) {
                                if (AbTestFlags.matchesAbtestRule(adUnitId) || AbTestFlags.isSameAbtestChannel(adUnitId)) {
                                    AbTestFlags.adEnabled2 = true;
                                }
                                ReplaceBannerConfig.onLoadFail(app, adUnitId);
                                onAdLoadFail(adUnitId, e);
                            }
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            // adEnabled2 is cleared on success, so later calls skip this load
                            // until a matching failure sets it back to true.
                            AbTestFlags.adEnabled2 = false;
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                if (AbTestFlags.isBx4806OtherDisabledWithoutK2() || AbTestFlags.isBx5955T3f4Enabled()) {
                    AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            AbTestFlags.adEnabled2 = false;
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                if (AbTestFlags.isLargeAbTestGroup() && ReplaceBannerConfig.isEnabled()) {
                    AdDispatch.InterstitialAdLoader2.loadInterstitialOnly(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                AdDispatch.InterstitialAdLoader2.loadInterstitialBidding(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String e) {
                        // A failure is reported to the script side as "interstitialFail", and the
                        // interstitial result is cleared with null.
                        evalString("rewardCallback", "interstitialFail");
                        KeywordFormatter.onInterstitialResult(app, null);
                        // The two compareAndSet calls let showReward run at most once per
                        // activity, on the first bidding result only. If rewards are not allowed
                        // at that moment, isFinishLoadInter is already true and later results
                        // never trigger it.
                        if (app.isFinishLoadInter.compareAndSet(false, true) && AbTestFlags.isRewardAdAllowed()) {
                            if (app.isNeedLoadRewardAfterInter.compareAndSet(false, true)) {
                                showReward();
                            }
                        }
                        onAdLoadFail(adUnitId, e);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        KeywordFormatter.onInterstitialResult(app, adSettings);
                        if (app.isFinishLoadInter.compareAndSet(false, true) && AbTestFlags.isRewardAdAllowed()) {
                            if (app.isNeedLoadRewardAfterInter.compareAndSet(false, true)) {
                                showReward();
                            }
                        }
                        onAdLoadSuccess(adSettings);
                    }
                });
                new StringBuilder().append("bx0912list abtest：").append(abtest);

                if (AbTestFlags.isExtendedAbGroup() || AbTestFlags.isBx4806OtherDisabledWithoutK2() || ToggleConfig.isSecondUnitGroup()) {
                    if (AbTestFlags.isBx5315Variant()) {
                        // A bannerExtraValue of 0 leaves the current keywords unchanged.
                        if (AbTestFlags.bannerExtraValue != 0) {
                            String newInterKeyword = KeywordFormatter.keywordFor(AdSdkSettings.AdType.interstitialAd,
                                    KeywordFormatter.priceTierFor(AdSdkSettings.AdType.interstitialAd, AbTestFlags.bannerExtraValue));
                            boolean reLoad = false;
                            // interKeyword must be non-null here, because equals is called on it.
                            if (!interKeyword.equals(newInterKeyword)) {
                                interKeyword = newInterKeyword;
                                reLoad = true;
                            }

                            // Push the keywords again only when the interstitial keyword changed
                            if (reLoad) {
                                // The static base list is cloned so it keeps only the base
                                // keywords. Non-empty keywords are added in the order inter,
                                // reward, banner. For example, base [a, b] with inter "x", reward
                                // "" and banner "y" gives [a, b, x, y].
                                ArrayList<String> list = (ArrayList<String>) keywordsList.clone();
                                if (!"".equals(interKeyword)) {
                                    list.add(interKeyword);
                                }
                                if (!"".equals(rewardKeyword)) {
                                    list.add(rewardKeyword);
                                }
                                if (!"".equals(bannerKeyword)) {
                                    list.add(bannerKeyword);
                                }
                                AdDispatch.updateKeywords(app, list);
                            }
                        }
                    } else if (AbTestFlags.isBx4111Group()) {
                        if (AbTestFlags.bannerExtraValue != 0) {
                            // This group builds the keyword with priceKeywordFor, without a
                            // separate price-tier step.
                            String newInterKeyword = KeywordFormatter.priceKeywordFor(AdSdkSettings.AdType.interstitialAd, AbTestFlags.bannerExtraValue);
                            boolean reLoad = false;
                            if (!interKeyword.equals(newInterKeyword)) {
                                interKeyword = newInterKeyword;
                                reLoad = true;
                            }

                            if (reLoad) {
                                ArrayList<String> list = (ArrayList<String>) keywordsList.clone();
                                if (!"".equals(interKeyword)) {
                                    list.add(interKeyword);
                                }
                                if (!"".equals(rewardKeyword)) {
                                    list.add(rewardKeyword);
                                }
                                if (!"".equals(bannerKeyword)) {
                                    list.add(bannerKeyword);
                                }
                                AdDispatch.updateKeywords(app, list);
                            }
                        }
                    }
                    // This second-unit load always runs in these groups, whether or not the
                    // keywords changed. When they did change, updateKeywords is called before this
                    // request.
                    AdDispatch.InterstitialAdLoader2.loadInterstitialOnly(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String e) {
                            new StringBuilder().append("bx0912list interstitial ad adunit2 fail! ").append(adUnitId);
                            // A failure of the second unit also sends "interstitialFail" to the
                            // script side.
                            evalString("rewardCallback", "interstitialFail");
                            onAdLoadFail(adUnitId, e);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
            }
        }
    }

    // Full-screen loading image laid over the content view
    private static void createLoadingView() {
        // A failure is sent as a tracking event with code "4110" instead of being thrown.
        // loadingImgView may then be assigned without having been added to the view tree.
        try {
            loadingImgView = new ImageView(app);
            loadingImgView.setBackgroundResource(org.ccdcyy.funfallgo.R.drawable.loading);
            // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
            loadingImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            app.addContentView(loadingImgView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            EventParamBuilder eventObject = new EventParamBuilder();
            eventObject.putString("s_stage", "showLoading_failure");
            eventObject.putString("s_catch_msg", e.toString());
            eventObject.putString("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventObject.build());
        }
    }

}
