package app.interstitial;

import ads.floor.AdCutStats;
import ads.floor.AdPlacementRules;
import ads.floor.AdShowGate;
import floor.FloorConfig;
import ads.floor.PriceCorridors3;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigFlags;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import callback.AdLoadCallback;
import funnel.FunnelTracker;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one MAX interstitial: it shows the ad when ready, reports every load, show and click
 * outcome, arms a load timeout and writes the price corridor into the ad's extra parameters. Every
 * show attempt, ready or not, ends by requesting the next load.
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    private AdLoadCallback adConfig;
    private FloorConfig floorConfig;
    private MaxInterstitialAd interstitialAd;
    private volatile double currentEcpm;
    private boolean hasPendingLoad;
    private AdShowListener adListener;
    private AdLoadListener2 adHelper;
    private AdRevenueCallback adCallback;
    public AdSdkSettings currentAd;
    private volatile long lastShowTime;
    private volatile int retryAttempt = 0;
    private volatile int requestCount = 0;
    public Activity activity = null;
    private int attemptCount = 0;
    private Runnable pendingTask = null;
    private Runnable timeoutTask = null;
    Boolean isLoading = Boolean.FALSE;
    long loadStartTime = 0L;
    long defaultStartTime = 0L;
    long firstRequestTime = 0L;
    long ecpmFloor = 0L;
    String placement = "";
    public volatile String adUnitId = "";
    private volatile double floorPrice = 0.0;
    private boolean loadRequested = false;
    private boolean firstLoad = true;
    private volatile boolean loadInProgress = false;
    private volatile boolean autoReloadEnabled = false;
    private volatile boolean maxAdShowedWhenRetryAttempt = false;
    private volatile boolean reloadPending = false;
    private volatile int continueFailNum = 0;
    private volatile int continueSuccessNum = 0;
    /**
     * -1 means no corridor value has been set yet. resetPriceCorridors sets the floor to 0, not
     * back to -1.
     */
    public volatile double lastCorridorFloor = -1.0;
    public volatile double lastCorridorCeiling = -1.0;
    public volatile double lastRevenue = 0.0;
    private volatile int loadFailCount = 0;
    private volatile int loadSuccessCount = 0;
    private volatile double floorMultiplier = 1.0;
    private String adUnitTag = "";
    int defaultCount = 0;
    int retryCount = 0;
    public String abTestGroup = "n";
    public String sceneId = "default";
    String networkName = "";
    private final Handler mainHandler;

    public void reportLoadSuccess(MaxAd maxAd) {
        AdEventReporter.reportInterstitialLoadSuccessDetail(maxAd, abTestGroup, interstitialAd);
    }

    /**
     * Under Fs77006/Fs77007 the flag is set only while a retry task is queued. Under the long flag
     * list it is set unconditionally.
     */
    public void updateRetryFlag() {
        if (ExperimentFlags.isFs77006OrFs77007()) {
            if (pendingTask != null) {
                maxAdShowedWhenRetryAttempt = true;
                boolean debugEnabled = AdFlags.adEnabled;
            }
        } else if (ExperimentFlags.isFs86017() || ExperimentFlags.FeatureSwitchChecks.isFs86016() ||
                ExperimentFlags.FeatureSwitchChecks.isFs86019() || ExperimentFlags.isFs86013() ||
                ExperimentFlags.isFs86005() || ExperimentFlags.isFs86011() ||
                ExperimentFlags.isFs86012() || ExperimentFlags.isFs86010() ||
                ExperimentFlags.isFs86009() || ExperimentFlags.isFs86007() ||
                ExperimentFlags.isFs85005() || ExperimentFlags.isFs85026Us() ||
                ExperimentFlags.isFs85024() || ExperimentFlags.isFs85025Us() ||
                ExperimentFlags.isFs85010Us() || ExperimentFlags.isFs85007() ||
                ExperimentFlags.isFs85023() || ExperimentFlags.isFs85018Us() ||
                ExperimentFlags.FeatureSwitchChecks.isFs85009() || ExperimentFlags.isFs85004() ||
                ExperimentFlags.isFs82125() || ExperimentFlags.isFs82025() ||
                ExperimentFlags.isFs81012() || ExperimentFlags.isFs81011() ||
                ExperimentFlags.isFs81010() || ExperimentFlags.isFs81009() ||
                ExperimentFlags.isFs81014() || ExperimentFlags.FeatureSwitchChecks.isFs81007() ||
                ExperimentFlags.isFs81015() || ExperimentFlags.isFs81019() ||
                ExperimentFlags.isFs81020() || ExperimentFlags.isFs81013() ||
                ExperimentFlags.isFs81008() || ExperimentFlags.isFs78025() ||
                ExperimentFlags.isFs78004OrFs78005() || ExperimentFlags.isFs86006() ||
                ExperimentFlags.isFs78014() || ExperimentFlags.isFs78017() ||
                ExperimentFlags.isFs78016() || ExperimentFlags.isFs78008() || ExperimentFlags.isFs77031()) {
            maxAdShowedWhenRetryAttempt = true;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("有广告展示，isMaxAdShowedWhenRetryAttempt：")
                        .append(maxAdShowedWhenRetryAttempt);
            }
        }
    }

    public void retryLoad() {
        // Does nothing until a show call has stored both the settings and the activity. Unlike
        // reloadAd, the current interstitial instance is kept.
        if (currentAd != null && activity != null) {
            loadAd(activity, currentAd, adHelper, adCallback);
            if (interstitialAd != null) {
                new StringBuilder().append("当前max 插屏重试广告位：").append(interstitialAd.getAdUnitId());
            }
        }
    }

    public void reportLoadStart() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jSONObject.put("s_ad_plan", "s_ad_plan_max");
            jSONObject.put("ad_type", "s_ad_type_insert");
            jSONObject.put("ad_network", currentAd.interstitialId);
            jSONObject.put("ad_placement", currentAd.rewardId);
            jSONObject.put("ad_unit_id", getAdUnitId());
            jSONObject.put("ad_scene_id", sceneId);
            jSONObject.put("pred_ecpm", AdConfigStore.getInstance().getPredEcpm());
            jSONObject.put("keywords", AdConfigStore.getInstance().getSegments());
            jSONObject.put("ad_adunit_rprm", AdConfigStore.getInstance().adSource);
            AdConfigStore.getInstance().appendSegmentInfo(jSONObject);
            AdController.putLoadId(jSONObject, adUnitTag);
            // The corridor is added to the event from the current continueFailNum, so the reported
            // values follow the consecutive failure count.
            PriceCorridors3.putInterstitialCorridor(jSONObject, adUnitId, continueFailNum, 2, 3.0d, 3.0d);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadStarted() {
        // The request count is sent before the load-start event.
        AdEventReporter.reportInterstitialRequestCount(retryAttempt);
        reportLoadStart();
    }

    public void reportRequestDetail() {
        AdEventReporter.reportInterstitialRequestDetail(abTestGroup, interstitialAd);
    }

    public void setAdLoadCallback(AdLoadCallback adLoadCallback) {
        this.adConfig = adLoadCallback;
        // The callback is stored even when null. Only the debug string is skipped.
        if (!AdFlags.adEnabled || adLoadCallback == null) {
            return;
        }
        new StringBuilder().append("adUnitId:").append(this.adUnitId).append(" ").append(this.adConfig.toString());
    }

    public void showInterstitial(String str, Activity activity, AdSdkSettings adSdkSettings, AdShowListener adShowListener, AdRevenueCallback adRevenueCallback) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6").put("adunitid", adUnitId).report();
        }
        this.activity = activity;
        currentAd = adSdkSettings;
        adListener = adShowListener;
        adCallback = adRevenueCallback;
        new StringBuilder().append("TwoOrnInterstitialAdMaxManager,插屏showWithSceneID abtest:").append(this.abTestGroup)
                .append(",adunitid:").append(getAdUnitId());
        // The unit-id override applies only when the group's flag is off. Branch order matters:
        // dynamic ids win, then the tracked, selective and bidder check, then the explicit group
        // list. Every other group falls to the last default.
        if (!AdController.isFlagEnabled(this.abTestGroup)) {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                if (TextUtils.isEmpty(this.adUnitId)) {
                    currentAd.interstitialConfig.loadInfo.name = this.adUnitId;
                }
            } else if (!AdController.isTrackedSlot(this.abTestGroup) && !AdController.getSelectiveUnitIds().containsGroup(this.abTestGroup) && !DynamicConfigFlags.isLoadBidder()) {
                if (AdController.isBx4602(this.abTestGroup)) {
                    currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_1";
                } else if (AdController.isPriorityUnit(this.abTestGroup)) {
                    currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_2";
                }
            } else if (StringUtils.isEqual("bx5102useu", this.abTestGroup) || StringUtils.isEqual("bx5102other", this.abTestGroup) || StringUtils.isEqual(this.abTestGroup, "bx5208useu") || StringUtils.isEqual(this.abTestGroup, "bx5208other") || StringUtils.isEqual(this.abTestGroup, "bx5202useu") || StringUtils.isEqual(this.abTestGroup, "bx5202other") || StringUtils.isEqual(this.abTestGroup, "bx5205useu") || StringUtils.isEqual(this.abTestGroup, "bx5205other") || StringUtils.isEqual(this.abTestGroup, "bx5209useu") || StringUtils.isEqual(this.abTestGroup, "bx5209other") || StringUtils.isEqual(this.abTestGroup, "bx5206useu") || StringUtils.isEqual(this.abTestGroup, "bx5206other") || StringUtils.isEqual(this.abTestGroup, "bx5207useu") || StringUtils.isEqual(this.abTestGroup, "bx5207other") || StringUtils.isEqual(this.abTestGroup, "bx5203useu") || StringUtils.isEqual(this.abTestGroup, "bx5203other") || StringUtils.isEqual(this.abTestGroup, "bx203201in")) {
                currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_3";
            } else if (StringUtils.isEqual(this.abTestGroup, "bx5104us")) {
                // This one group goes through setAdUnitIdByAbTest instead of writing loadInfo.name
                // directly.
                setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");
            } else {
                currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_4";
            }
        }
        // Set before showing, so the show and ready reports carry this call's scene.
        sceneId = str;
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        // The not-ready path covers both a missing instance and one that has not finished loading.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            // Listeners are attached again right before showing, so display, hide and revenue
            // callbacks reach this manager.
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6_showad").put("adunitid", adUnitId).report();
            }
            // Stamped before showAd, so onAdDisplayFailed measures elapsed time from the show
            // call.
            lastShowTime = SystemClock.elapsedRealtime();
            interstitialAd.showAd();
            // Incremented before reporting, so the reported count includes this show.
            MaxInterstitialManager2.showCount++;
            AdEventReporter.reportInterstitialPlan2Ready(getAdUnitId(), sceneId, MaxInterstitialManager2.showCount, networkName, ecpmFloor);
            reportAdShowReady("ready");
            requestAdLoadWithRules();
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6_no_ready").put("adunitid", adUnitId).report();
        }
        // Clears the pending timeout and queued retry first, so neither fires after this failure.
        // requestAdLoadWithRules below then starts the next load.
        cancelTimeoutTimer();
        Runnable task = this.pendingTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            this.pendingTask = null;
        }
        AdShowListener adShowListener2 = adListener;
        if (adShowListener2 != null) {
            // The failure is reported without a MaxAd, since none is ready.
            adShowListener2.onAdShowFailed(createAdInfo(null), "max interstitial ad not ready!");
        }
        JSONObject jSONObject = new JSONObject();
        boolean isNewReportEnabled = AdConfigPrefs.isNewReportEnabled();
        try {
            // The new-report path returns early and skips the legacy event. Both paths still end
            // with the same ready report and load request.
            if (isNewReportEnabled) {
                // "loading" measures from loadStartTime. "default" measures from defaultStartTime
                // and carries the placement message.
                if (isLoading) {
                    jSONObject.put("s_ad_ready", "loading");
                    jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
                } else {
                    jSONObject.put("s_ad_ready", "default");
                    // Counts misses that occur while no load is running, and this class never
                    // resets it. s_ad_default is attached only from the fourth such miss. For
                    // example, counts 1 to 3 omit it and 4 writes 4.
                    int i = this.defaultCount + 1;
                    this.defaultCount = i;
                    if (i > 3) {
                        jSONObject.put("s_ad_default", i);
                    }
                    jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - this.defaultStartTime);
                    jSONObject.put("s_ad_msg", this.placement);
                    jSONObject.put("s_ad_loadplan", "plan2");
                }
                AdEventReporter.fillInterstitialUserInfo(jSONObject, getAdUnitId(), str, this.networkName);
                reportAdShowReady("load_default");
                requestAdLoadWithRules();
                return;
            }
            jSONObject.put("s_ad_type", "s_ad_type_insert");
            jSONObject.put("s_ad_unit", getAdUnitId());
            jSONObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jSONObject.put("s_ad_sceneid", str);
            if (isLoading) {
                jSONObject.put("s_ad_ready", "loading");
                jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
            } else {
                jSONObject.put("s_ad_ready", "default");
                int i2 = this.defaultCount + 1;
                this.defaultCount = i2;
                if (i2 > 3) {
                    jSONObject.put("s_ad_default", i2);
                }
                jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - this.defaultStartTime);
                jSONObject.put("s_ad_msg", this.placement);
                jSONObject.put("s_ad_loadplan", "plan2");
            }
            jSONObject.put("s_ad_plan", "s_ad_plan_max");
            jSONObject.put("s_net_work", this.networkName);
            jSONObject.put("s_ad_userway", AdConfigStore.getInstance().getString("s_ad_numway", "n"));
            jSONObject.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
            jSONObject.put("game_type", AdConfigStore.getInstance().getGameType());
            jSONObject.put("game_id", AdConfigStore.getInstance().getGameId());
            String resolveShowActionEvent = AdEventReporter.resolveShowActionEvent(sceneId);
            AdEventReporter.fillAdId(resolveShowActionEvent, jSONObject);
            AdCutStats.fillInterstitialCutInfo(jSONObject);
            GlDataManager.thinking.eventTracking(resolveShowActionEvent, jSONObject);
            reportAdShowReady("load_default");
            requestAdLoadWithRules();
        } catch (JSONException unused) {
        }
    }

    public void startTimeoutTimer() {
        // Under Fs73004/Fs73005, starting and cancelling are both no-ops, so no timeout ever
        // fires.
        if (ExperimentFlags.isFs73004() || ExperimentFlags.isFs73005()) {
            return;
        }
        cancelTimeoutTimer();
        // 65 s becomes 65000 ms. The error text below hard-codes "65s", so change both together.
        long millis = TimeUnit.SECONDS.toMillis(65L);
        // Stays false while the timer is armed. Only the timeout firing sets it to true.
        this.hasPendingLoad = false;
        // Reports a load timeout when no load result arrives within 65 seconds
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Clearing the field lets cancelTimeoutTimer treat the timer as gone.
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                hasPendingLoad = true;
                if (adHelper != null) {
                    adHelper.onError(
                            TwoOrnInterstitialAdMaxManager.this.getAdUnitId(),
                            "jsdk=10041 max request timeout!!! time is 65s"
                    );
                }
                // Resetting the load state makes the next not-ready show report "default" rather
                // than "loading".
                isLoading = Boolean.FALSE;
                loadStartTime = 0L;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("s_ad_unit", TwoOrnInterstitialAdMaxManager.this.getAdUnitId());
                } catch (Exception unused) {
                }
                reportLoadError(jSONObject, "jsdk=10041 max request timeout!!! time is 65s");
            }
        };
        mainHandler.postDelayed(timeoutTask, millis);
    }

    public void cancelTimeoutTimer() {
        if (ExperimentFlags.isFs73004() || ExperimentFlags.isFs73005()) {
            return;
        }
        if (timeoutTask != null) {
            this.hasPendingLoad = false;
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * d is the ceiling and d2 the floor. A value of zero or below leaves that side's parameter and
     * recorded value unchanged. For example, (5.0, 0) updates only the ceiling. Nothing happens
     * while no instance exists.
     */
    public void setPriceCorridors(double d, double d2) {
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd != null) {
            if (d > 0.0d) {
                if (AdFlags.adEnabled) {
                    String str = "unit1-TwoOrnInterstitialAdMaxManager-setPriceCorridors   设置two inter 天花板:" + d + ",adUnitId:" + this.adUnitId;
                }
                this.interstitialAd.setExtraParameter("mCv4b", String.valueOf(d));
                this.lastCorridorCeiling = d;
            }
            if (d2 > 0.0d) {
                if (AdFlags.adEnabled) {
                    String str2 = "unit1-TwoOrnInterstitialAdMaxManager-setPriceCorridors   设置two inter 地板价:" + d2 + ",adUnitId:" + this.adUnitId;
                }
                this.interstitialAd.setExtraParameter("jC7Fp", String.valueOf(d2));
                // floorPrice and lastCorridorFloor always move together. The ceiling has no reset
                // counterpart.
                this.floorPrice = d2;
                this.lastCorridorFloor = d2;
            }
        }
    }

    public void resetPriceCorridors() {
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd != null) {
            // The floor parameter is overwritten with "0", not removed.
            maxInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0.0d;
            this.lastCorridorFloor = 0.0d;
        }
    }

    public void reloadAd() {
        if (this.currentAd != null && this.activity != null) {
            // Dropping the reference first means loadAd runs with no existing instance. Until
            // loadAd assigns one, corridor calls do nothing.
            this.interstitialAd = null;
            loadAd(this.activity, this.currentAd, this.adHelper, this.adCallback);
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_click").put("adunitid", this.adUnitId).report();
        }
        AdSdkSettings createAdInfo = createAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdClicked(createAdInfo);
        }
        AdEventReporter.reportInterstitialClickSimple(maxAd, this.sceneId);
        reportAdClick(maxAd);
        // Only for ads served through AdMob, and only when value is non-null, is value copied into
        // the load name.
        if (maxAd.getNetworkName().contains("AdMob")) {
            AdSdkSettings.InterstitialConfig.LoadInfo loadInfo = this.currentAd.interstitialConfig.loadInfo;
            String value = loadInfo.value;
            if (value != null) {
                loadInfo.name = value;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // If no show has been stamped yet, lastShowTime is 0 and this equals time since boot.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastShowTime;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_display_fail").put("adunitid", this.adUnitId).report();
        }
        AdEventReporter.reportInterstitialShowFailQuiet(maxAd, maxError.getMessage(), this.sceneId, elapsedRealtime);
        // Under these flags or groups, any display outcome disables interstitials in the config
        // store. onAdDisplayed repeats the same condition.
        if (ExperimentFlags.isFs71023() || ExperimentFlags.isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup)) {
            AdConfigStore.getInstance().setInterEnabled(false);
        }
        AdSdkSettings createAdInfo = createAdInfo(maxAd);
        // The gate may hand the show to another ready interstitial, with the scene suffixed
        // "_s_impression_error". Otherwise the listener gets the failure with the unit id
        // prepended to the message.
        if (AdShowGate.canShowOtherInterReady(this.abTestGroup, maxError.getMessage(), elapsedRealtime)) {
            AdShowGate.showInterstitial(this.sceneId + "_s_impression_error", this.activity, this.adListener, maxError.getMessage(), elapsedRealtime, createAdInfo.interstitialId);
        } else {
            AdShowListener adShowListener = this.adListener;
            if (adShowListener != null) {
                adShowListener.onAdShowFailed(createAdInfo, maxAd.getAdUnitId() + maxError.getMessage());
            }
        }
        // Called after both display success and display failure.
        syncRetryFlag();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_display").put("adunitid", this.adUnitId).report();
        }
        AdInfoLogger.logDisplayedAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        if (ExperimentFlags.isFs71023() || ExperimentFlags.isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup)) {
            AdConfigStore.getInstance().setInterEnabled(false);
        }
        AdSdkSettings createAdInfo = createAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdDisplayed(createAdInfo);
        }
        AdEventReporter.reportInterstitialShowSuccess(maxAd, this.sceneId);
        syncRetryFlag();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_onhidden").put("adunitid", this.adUnitId).report();
        }
        AdInfoLogger.logCloseAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        AdSdkSettings createAdInfo = createAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdClosed(createAdInfo);
        }
        reportAdShowEnd();
        // No reload happens without stored settings and an activity. The branches are checked in
        // order and at most one loadAd runs per close.
        if (this.currentAd != null && this.activity != null) {
            if (isEachAbTest() && this.adConfig.shouldReload()) {
                // Auto-reload is enabled only in this first branch and only under these flags.
                if (ExperimentFlags.isFs78018() || ExperimentFlags.isFs78024() || ExperimentFlags.isFs77044() || ExperimentFlags.isFs77043()) {
                    this.autoReloadEnabled = true;
                }
                loadAd(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                loadAd(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            } else if ((AdController.isFilteredSlot(this.abTestGroup) || AdController.isBx5023Group(this.abTestGroup)) && !AdController.isSpecialPlacement2(this.abTestGroup) && !AdController.isPlanGroupA(this.abTestGroup)) {
                loadAd(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            }
        }
    }
}
