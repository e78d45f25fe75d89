package ad.dispatch;

import android.app.Activity;
import ad.events.AdEventReporter;
import ad.events.AdPlayUtil;
import ad.model.AdSdkSettings;
import ad.state.DynamicConfigFlags;
import ads.floor.AdShowGate;
import app.ads.banner.BannerListener;
import app.analytics.funnel.FunnelTracker;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.BannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.MaxBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class AdController implements AdAdapter {
    private static final String logTag;
    private final MaxSegmentCollection.Builder segmentBuilder = com.applovin.mediation.a_2.a();

    private AdSdkSettings adConfig;

    public static List<String> adUnitIds;
    public static List<String> pendingUnitIds;
    public static List<String> bannerSceneIds;
    public static List<String> autoLoadOnClosedUnitIds;
    public static boolean loadDirectly;
    public static boolean initialized;

    /**
     * Volatile makes writes visible across threads but does not make read-modify-write sequences
     * atomic.
     */
    public static volatile boolean bannerLoaded;
    public static volatile boolean interReady;
    public static volatile boolean bannerInitialized;
    public static volatile boolean appOpenLoaded;
    public static volatile boolean bannerAReady;
    public static volatile boolean bannerBReady;
    public static volatile boolean autoReload;
    public static volatile boolean adLoading;
    public static String interUnitId;
    public static double corridorCeil;
    public static double corridorFloor;
    AppLovinSdkSettings sdkSettings = null;
    String disabledB2bUnitIds = "";
    private AdRevenueCallback adListener;
    public long initStartTime = 0;
    public static String lastAbTest;
    /**
     * These three hold the eCPMs used by the last interstitial pick. Sources not considered in
     * that pick are reset to 0.0.
     */
    public double bannerEcpm =0.0d;// One 插屏广告
    public double ecpmOrn =0.0d;// Orn 插屏广告
    public double ecpmTwo =0.0d;//Two 插屏广告
    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which eCPM keys were
     * added. A duplicate eCPM key replaces the unit without moving it.
     */
    public static final LinkedHashMap<Double, String> ecpmBannerUnits;

    @Override
    public void refreshBanner(Activity activity, AdLoadListener2 listener) {
        // Each guard sends its own funnel event before returning, so the funnel shows which step
        // stopped the load. "_return2" means the interstitial unit name is missing.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max").send();
        }

        if (adConfig == null) return;
        // A null interstitial unit name stops the load. setInterstitialAdUnitId(null) has the same
        // effect.
        if (adConfig.interstitialConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_2").send();
        }
        // Loads through TwoOrnInterstitialAdMaxManager once the config and interstitial unit name
        // are present.
        TwoOrnInterstitialAdMaxManager.getInstance().loadAd(activity, adConfig, listener, adListener);
    }

    @Override
    public void showNativeAd(Activity activity, RewardAdListener rewardListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3_return").send();
            }
            return;
        }
        // A null rewarded unit name stops the load. setRewardedAdUnitId(null) has the same effect.
        if (adConfig.rewardConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3_return_2").send();
            }
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_4").send();
        }
        // Loads a rewarded ad through RewardAdMaxManager2 once the config and rewarded unit name
        // are present.
        RewardAdMaxManager2.getInstance().loadAd(activity, adConfig, rewardListener, adListener);
    }

    @Override
    public void showBannerAd(Activity activity, BannerListener bannerListener) {
        if (adConfig == null) return;
        if (adConfig.bannerConfig.adUnitId == null) return;
        // loadDirectly skips the runOnUiThread hop and calls the adapter on the caller's thread.
        if (loadDirectly) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            BannerAdAdapter.getInstance().showBanner(activity, adConfig, bannerListener, adListener);
        } else {
            // adConfig is read when the runnable runs, so a config replaced before then is the one
            // passed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    BannerAdAdapter.getInstance().showBanner(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    @Override
    public boolean isEcpmHigher(AdEcpmInfo adEcpmInfo) {
        // Delegates to AdPlayUtil.resetAdState and returns its result unchanged.
        return AdPlayUtil.resetAdState(adEcpmInfo);
    }

    /**
     * Does nothing unless isGroupedUnit() is true. Otherwise it posts a destroy of the
     * MaxBannerAdAdapter banner to the UI thread.
     */
    public void showBanner(Activity activity){
        if (!isGroupedUnit())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaxBannerAdAdapter.getInstance().destroy(activity);
            }
        });
    }

    /**
     * Reads placement eCPMs of the four reward managers and passes them to randomAdByPriority in
     * this order. Any exception returns null, so callers must handle null.
     */
    @Override
    public AdEcpmInfo getBestEcpmInfo(){
        try {
            double paEcpm = AdPlayUtil.getPlacementEcpm(MaxRewardAdManager2.getInstance().getTag());
            double onePaEcom = AdPlayUtil.getPlacementEcpm(MaxRewardAdManager.getInstance().getClassName());
            double twoPaEcpm = AdPlayUtil.getPlacementEcpm(RewardAdMaxManager2.getInstance().getTag());
            double fourPaEcom = AdPlayUtil.getPlacementEcpm(RewardAdMaxManager.getInstance().getClassName());
            new StringBuilder().append("激励 paEcpm:").append(paEcpm).append(",onePaEcom:").append(onePaEcom)
                    .append(",twoPaEcpm: ").append(twoPaEcpm).append(", fourPaEcom: ").append(fourPaEcom);
            return AdPlayUtil.randomAdByPriority(paEcpm, onePaEcom, twoPaEcpm, fourPaEcom);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Passes initStartTime as stored. It is 0 until assigned, so the report carries whatever start
     * time was set before this call.
     */
    public void reportStartResult(Boolean result, Activity activity) {
        AdEventReporter.reportModuleInit(result, initStartTime, adConfig);
    }

    /**
     * Requires a grouped unit and a config. Unlike loadBannerAlternate, it does not check
     * bannerConfig.adUnitId before init.
     */
    public void loadBannerVariant(Activity activity, BannerListener bannerListener) {
        if (!isGroupedUnit()) return;
        if (adConfig == null) return;
        if (loadDirectly) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            MaxBannerAdAdapter.getInstance().init(activity, adConfig, bannerListener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    MaxBannerAdAdapter.getInstance().init(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    @Override
    public void loadNativeAd(final String sceneId, final Activity activity, final AdListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3_return").send();
            }
            return;
        }
        if (adConfig.rewardConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3_return_2").send();
            }
            return;
        }

        // The rewarded show is posted to the UI thread after the guards pass. The "_4" event is
        // sent only when the runnable actually runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_4").send();
                }
                MaxRewardAdManager2.getInstance().showWithScene(sceneId, activity, adConfig, listener, adListener);
            }
        });
    }

    /**
     * True if Two's ready flag, Orn's loading flag or One's ready getter is set. Any exception
     * yields false.
     */
    @Deprecated
    public boolean isAnyInterstitialCached() {
        boolean isInterstitialCached = false;
        try {
            isInterstitialCached = TwoOrnInterstitialAdMaxManager.getInstance().getReadyFlag() || MaxInterstitialManager2.getInstance().getIsLoading()
                    || MaxInterstitialManager.getInstance().getReady();
        } catch (Exception ex) {
        }
        return isInterstitialCached;
    }


    /**
     * Requires a grouped unit, a config and a banner unit id. Any missing one returns silently
     * with no callback.
     */
    public void loadBannerAlternate(Activity activity, BannerListener bannerListener) {
        if (!isGroupedUnit()) return;
        if (adConfig == null) return;
        if (adConfig.bannerConfig.adUnitId == null) return;
        if (loadDirectly) {
            // just load banner unit
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            MaxBannerAdAdapter.getInstance().loadAndShow(activity, adConfig, bannerListener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    MaxBannerAdAdapter.getInstance().loadAndShow(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    @Override
    public void loadInterstitialAd(final String sceneId, final Activity activity, final AdShowListener listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3_return").send();
            }
            return;
        }
        if (adConfig.interstitialConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3_return_2").send();
            }
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_4").send();
        }
        // Readiness checks and the choice of source run on the UI thread when the runnable
        // executes. A load that finishes in between changes the pick.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_5").send();
                }
                // The AB code is read inside the runnable, so the group in force when the UI
                // thread runs decides the path, not the group at call time.
                String abTest = AdConfigStore.getInstance().getAbTestCode();
                new StringBuilder().append("bx0918list abtest ：").append(abTest);
                // Reporting and marking the impression happen before any branch, so every show
                // attempt is recorded whichever source ends up showing.
                AdController.report(abTest);
                AdShowGate.markInterFailImpression(abTest, sceneId);
                // The first matching branch wins, in this order: bannerAReady, the eCPM comparison
                // groups, the fixed-order group, shouldShowAd, then the default. An AB code that
                // matches several groups takes the earliest branch.
                if (bannerAReady) {
                    showCurrentInterstitial(sceneId, activity, listener);
                } else if (appOpenLoaded || checkL2(AdController.this,abTest) || isTrackedSlot(abTest)||isSpecialRewardUnit(abTest) || DynamicConfigFlags.isLoadBidder()) {
                    // Show the ready interstitial with the highest eCPM
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && MaxInterstitialManager.getInstance().isInterstitialReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        bannerEcpm = MaxInterstitialManager.getInstance().getAdRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        // Both operands of each test compare against the same maximum, so "> or
                        // ==" acts as ">=". Ties go to Two first, then One, then Orn. For example,
                        // Two=1.2, One=1.2 and Orn=0.8 shows Two.
                        if (ecpmTwo > Math.max(ecpmOrn, bannerEcpm) || ecpmTwo == Math.max(ecpmOrn, bannerEcpm)) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        } else if (bannerEcpm > Math.max(ecpmTwo, ecpmOrn) || bannerEcpm == Math.max(ecpmTwo, ecpmOrn)) {
                            MaxInterstitialManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        } else if (ecpmOrn > Math.max(ecpmTwo, bannerEcpm) || ecpmOrn == Math.max(ecpmTwo, bannerEcpm)) {
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && MaxInterstitialManager.getInstance().isInterstitialReady()) {
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        bannerEcpm = MaxInterstitialManager.getInstance().getAdRevenue();
                        ecpmOrn = 0d;
                        // The test is strict, so a tie between One and Two shows Two. For example,
                        // both at 0.5 goes to the else branch.
                        if (bannerEcpm > ecpmTwo) {
                            MaxInterstitialManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            TwoOrnInterstitialAdMaxManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (MaxInterstitialManager.getInstance().isInterstitialReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        bannerEcpm = MaxInterstitialManager.getInstance().getAdRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        ecpmTwo = 0d;
                        // The test is strict, so a tie between One and Orn shows Orn.
                        if (bannerEcpm > ecpmOrn) {
                            MaxInterstitialManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            // 显示Orn
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        bannerEcpm = 0d;
                        // The test is strict, so a tie between Two and Orn shows Orn.
                        if (ecpmTwo > ecpmOrn) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            // 显示Orn
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        ecpmOrn = 0d;
                        bannerEcpm = 0d;
                        TwoOrnInterstitialAdMaxManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager.getInstance().isInterstitialReady()) {
                        bannerEcpm = MaxInterstitialManager.getInstance().getAdRevenue();
                        ecpmOrn = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        bannerEcpm = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    } else {
                        ecpmOrn = 0d;
                        bannerEcpm = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    }
                    new StringBuilder().append("eCPM_One =").append(bannerEcpm).append("  eCPM_Orn = ")
                            .append(ecpmOrn).append(" eCPM_Two = ").append(ecpmTwo);
                } else if (isFixedOrderGroup(abTest)) {
                    // Fixed order: Two, then Orn, then One
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        TwoOrnInterstitialAdMaxManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    } else {
                        // This branch is taken when neither Two nor Orn is ready, without checking
                        // One's readiness.
                        MaxInterstitialManager.getInstance().showAd(sceneId, activity, adConfig, listener, adListener);
                    }
                } else if (shouldShowAd(abTest)) {
                    showInterstitial(sceneId, activity, listener);
                } else {
                    MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                }
            }
        });
    }

    /**
     * Same as isAnyInterstitialCached plus FourOrn's loading flag. Any exception yields false.
     */
    public boolean isAnyInterstitialOrRewardedCached() {
        boolean isInterstitialCached = false;
        try {
            isInterstitialCached = TwoOrnInterstitialAdMaxManager.getInstance().getReadyFlag() || MaxInterstitialManager2.getInstance().getIsLoading()
                    || MaxInterstitialManager.getInstance().getReady() || FourOrnInterstitialAdMaxManager.getInstance().getLoadingFlag();
        } catch (Exception ex) {
        }
        return isInterstitialCached;
    }

    public boolean isAbGroup3603(String abTest) {
        return StringUtils.matches(abTest, "bx3603");
    }

    /**
     * Ignored while adConfig is null. Setting a unit id also sets enabled to true, so a later load
     * is no longer gated by enabled.
     */
    public void setInterstitialAdUnitId(String interstitialAdUnitId) {
        if (adConfig != null) {
            adConfig.interstitialConfig.loadInfo.name = interstitialAdUnitId;
            adConfig.interstitialConfig.loadInfo.enabled = true;
        }
    }

    /**
     * When no adapter config matches the ad, revenue is still reported with ratio 0.0 and empty
     * fields, and the JSON is passed through. Exceptions are printed and not rethrown.
     */
    @Override
    public void reportEcpm(AdEcpmInfo adEcpmInfo, JSONObject json) {
        try {
            AdSdkSettings adapterDuration = AdPlayUtil.getAdapterByAd(adEcpmInfo);
            new StringBuilder().append("cutthadRevenue AdEcpmInfo: ").append(adEcpmInfo).append(",WadConfig:").append(adapterDuration)
                    .append(",json：").append(json);
            if (adapterDuration != null) {
                ADataSDKContext.getInstance().cutthadRevenue(adapterDuration.ratio, "", adapterDuration.interstitialId,
                        adapterDuration.bannerId, adapterDuration.adType.name(), adapterDuration.networkName, adapterDuration.appSecret, adapterDuration.placementName,
                        "", json);
            } else {
                // Nine positional arguments must keep the same order as in the matched branch
                // above.
                ADataSDKContext.getInstance().cutthadRevenue(0.0, "", "", "", "", "", "", "", "", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any of the four interstitial managers reports isReady. Any exception yields false.
     */
    public boolean isAnyAdLoading() {
        boolean isAdLoading = false;
        try {
            isAdLoading = TwoOrnInterstitialAdMaxManager.getInstance().isReady() || MaxInterstitialManager2.getInstance().isReady()
                    || MaxInterstitialManager.getInstance().isInterstitialReady() || FourOrnInterstitialAdMaxManager.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isAdLoading;
    }

    /**
     * bx3806 is also matched alone by isAbGroup3806, so that code belongs to both groups.
     */
    public boolean isAbGroupMultiple(String abTest) {
        return StringUtils.matches(abTest, "bx3510") || StringUtils.matches(abTest, "bx3602") || StringUtils.matches(abTest, "bx3605")
                || StringUtils.matches(abTest, "bx3609") || StringUtils.matches(abTest, "bx3806");
    }

    /**
     * Ignored while adConfig is null. Setting the id also sets enabled to true.
     */
    public void setRewardedAdUnitId(String rewardedAdUnitId) {
        if (adConfig != null) {
            adConfig.rewardConfig.loadInfo.name = rewardedAdUnitId;
            adConfig.rewardConfig.loadInfo.enabled = true;
        }
    }

    /**
     * Same as isAnyAdLoading without FourOrn. Any exception yields false.
     */
    @Deprecated
    public boolean isAnyAdLoaded() {
        boolean isAdLoading = false;
        try {
            isAdLoading = TwoOrnInterstitialAdMaxManager.getInstance().isReady() || MaxInterstitialManager2.getInstance().isReady()
                    || MaxInterstitialManager.getInstance().isInterstitialReady();
        } catch (Exception ex) {
        }
        return isAdLoading;
    }

    public boolean isAbGroup3806(String abTest) {
        return StringUtils.matches(abTest, "bx3806");
    }

    /**
     * bx4903us and bx4903other count only while isAdEnabled() is true. Every other code listed
     * matches on its own.
     */
    public boolean isAbGroupBx49Bundle(String abTest) {
        return StringUtils.matches(abTest, "bx4902us") || StringUtils.matches(abTest, "bx4902other") || (StringUtils.matches(abTest, "bx4903us") && isAdEnabled()) || (StringUtils.matches(abTest, "bx4903other") && isAdEnabled()) || StringUtils.matches(abTest, "bx4904us")
                || StringUtils.matches(abTest, "bx4904nous") || StringUtils.matches(abTest, "bx4902us_bx4908") || StringUtils.matches(abTest, "bx4902other_bx4908")
                || StringUtils.matches(abTest, "bx4908other") || StringUtils.matches(abTest, "bx4907us") || StringUtils.matches(abTest, "bx4907other")
                || StringUtils.matches(abTest, "bx4909us") || StringUtils.matches(abTest, "bx4909other") || StringUtils.matches(abTest, "bx4902us_bx5026")
                || StringUtils.matches(abTest, "bx4902other_bx5026") || StringUtils.matches(abTest, "bx4902us_bx5027") || StringUtils.matches(abTest, "bx4902other_bx5027")
                || StringUtils.matches(abTest, "bx4902us_bx5028") || StringUtils.matches(abTest, "bx4902other_bx5028") || StringUtils.matches(abTest, "bx5102other")
                || StringUtils.matches(abTest, "bx5202other")
                || StringUtils.matches(abTest, "bx5203other")
                || StringUtils.matches(abTest, "bx5204other")
                || StringUtils.matches(abTest, "bx5205other")
                || StringUtils.matches(abTest, "bx5208other")
                || StringUtils.matches(abTest, "bx5209other")
                || StringUtils.matches(abTest, "bx5206other")
                || StringUtils.matches(abTest, "bx5207other")
                || StringUtils.matches(abTest,"bx203201in")
                || StringUtils.matches(abTest, "bx5301other") || StringUtils.matches(abTest, "bx5301jkc") || StringUtils.matches(abTest, "bx5316other") || StringUtils.matches(abTest, "bx5316jkc")
                || StringUtils.matches(abTest, "bx5303other") || StringUtils.matches(abTest, "bx5303jkc") || StringUtils.matches(abTest, "bx5307other") || StringUtils.matches(abTest, "bx5307jkc")
                || StringUtils.matches(abTest, "bx5309other") || StringUtils.matches(abTest, "bx5309jkc") || StringUtils.matches(abTest, "bx5301jkc_5351jkc") || StringUtils.matches(abTest, "bx5301other_5351other")
                || StringUtils.matches(abTest, "bx5301jkc_5352jkc") || StringUtils.matches(abTest, "bx5301other_5352other") || StringUtils.matches(abTest, "bx5301jkc_5353jkc") || StringUtils.matches(abTest, "bx5301other_5353other");
    }

    /**
     * Combines the loading and ready flags of three reward managers. Any exception yields false.
     */
    @Deprecated
    public boolean isAnyRewardedLoaded() {
        boolean isRewardedLoaded = false;
        try {
            isRewardedLoaded = RewardAdMaxManager2.getInstance().getLoadingFlag() || MaxRewardAdManager.getInstance().getReadyFlag()
                    || MaxRewardAdManager2.getInstance().isLoading();
        } catch (Exception ex) {
        }
        return isRewardedLoaded;
    }

    /**
     * bx4104 is also matched alone by isAbGroup4104.
     */
    public boolean isAbGroup4104Or4405(String abTest) {
        return StringUtils.matches(abTest, "bx4104") || StringUtils.matches(abTest, "bx4405");
    }

    /**
     * Same as isAnyRewardedLoaded plus RewardAdMaxManager's loading flag. Any exception yields
     * false.
     */
    public boolean isAnyRewardedReadyExt() {
        boolean isRewardedLoaded = false;
        try {
            isRewardedLoaded = RewardAdMaxManager2.getInstance().getLoadingFlag() || MaxRewardAdManager.getInstance().getReadyFlag()
                    || MaxRewardAdManager2.getInstance().isLoading() || RewardAdMaxManager.getInstance().getIsLoading();
        } catch (Exception ex) {
        }
        return isRewardedLoaded;
    }

    /**
     * True if any of the four reward managers reports isReady. Any exception yields false.
     */
    public boolean isAnyRewardedLoadingExt() {
        boolean isRewardedLoading = false;
        try {
            isRewardedLoading = RewardAdMaxManager2.getInstance().isReady() || MaxRewardAdManager.getInstance().isReady()
                    || MaxRewardAdManager2.getInstance().isReady() || RewardAdMaxManager.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isRewardedLoading;
    }


    public boolean isAbGroup4104(String abTest) {
        return StringUtils.matches(abTest, "bx4104");
    }

    /**
     * Same as isAnyRewardedLoadingExt without RewardAdMaxManager. Any exception yields false.
     */
    @Deprecated
    public boolean isAnyRewardedLoading() {
        boolean isRewardedLoading = false;
        try {
            isRewardedLoading = RewardAdMaxManager2.getInstance().isReady() || MaxRewardAdManager.getInstance().isReady()
                    || MaxRewardAdManager2.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isRewardedLoading;
    }


}
