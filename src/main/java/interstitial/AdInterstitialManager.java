package interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AdFlags;
import flags.AdFeatureFlags;
import flags.GroupFlags;
import funnel.FunnelTracker;
import model.AdInfo;
import report.AdReportHelper;
import report.AdReportSession;
import status.AdStatus;
import strategy.AdCallback;
import tracking.AdLoadReporter;
import tracking.ReportMode;

/**
 * Drives one MAX interstitial unit. It shows the ad, chooses the retry unit by A/B group, reports
 * show and load events, and arms a 65-second load timeout. It registers itself as the ad's
 * listener when showing.
 */
public class AdInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback, MaxAdReviewListener {

    private volatile double revenue;
    private volatile boolean isAdLoading;
    private volatile boolean isAdShowing;
    private AdCallback adStrategy;
    private AdReportSession reportSession;
    private MaxInterstitialAd interstitialAd;
    private boolean isLoadTimeout;
    private InterstitialAdListener callback;
    private AdLoadListener adLoadState;
    private AdBaseManager adConfigListener;
    public AdInfo adData;
    private volatile long showStartTime;
    private volatile int retryAttempt = 0;
    private volatile int failCount = 0;
    public Activity activity = null;
    private long loadStartTime = 0L;
    private Runnable retryRunnable = null;
    /**
     * Holds the pending load-timeout runnable scheduled by startRequestTimeout, not a show
     * callback.
     */
    private Runnable onShowRunnable = null;
    /**
     * Boxed Boolean that is unboxed when read in showInterstitial.
     */
    Boolean isLoading = Boolean.FALSE;
    long lastRequestTime = 0L;
    long lastShowTime = 0L;
    long lastCheckTime = 0L;
    String loadErrorMsg = "";
    int loadCount = 0;
    private int cacheCount = 0;
    public String adUnitId = "";
    private boolean hasShown = false;
    private volatile boolean isMaxAdShowedWhenRetryAttempt = false;
    private volatile boolean isReadyToShow = false;
    public volatile double ecpm = 0.0;
    private volatile int displayCount = 0;
    private volatile int clickCount = 0;
    int defaultAdCount = 0;
    int notReadyCount = 0;
    public String abTestGroup = "n";
    public String sceneId = "default";
    String networkName = "";
    private final Handler handler;


    public void reportAdDisplayed(MaxAd ad) {
        AdLoadReporter.reportDisplayed(ad, abTestGroup, interstitialAd);
    }

    /**
     * Only sets the flag and never clears it. Without delayed or fixed retry, the flag is set if
     * any ad format is on screen. With either retry mode enabled, it is set only while a retry is
     * pending.
     */
    public void updateAdShownOnRetry() {
        if (!AdStatus.isDelayedRetryEnabled() && !AdStatus.isFixedRetryEnabled()) {
            if (AdStatus.isBannerShowing() || AdStatus.isInterstitialShowing() || AdStatus.isRewardedShowing()
                    || AdStatus.isAppOpenShowing() || AdStatus.isNativeShowing() || AdStatus.isMrecShowing()
                    || AdStatus.isSplashShowing() || AdStatus.Mediation.isShowing() || AdStatus.isPopupShowing()) {
                isMaxAdShowedWhenRetryAttempt = true;
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("有广告展示，isMaxAdShowedWhenRetryAttempt：");
                    sb.append(isMaxAdShowedWhenRetryAttempt);
                }
            }
        } else if (retryRunnable != null) {
            isMaxAdShowedWhenRetryAttempt = true;
        }
    }


    /**
     * Despite the name, this starts a new load using the activity and ad data stored by the last
     * showInterstitial call. It does nothing before the first show call.
     */
    public void retryShowAd() {
        if (adData != null && activity != null) {
            loadInterstitialAd(activity, adData, adLoadState, adConfigListener);
            if (interstitialAd != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("当前max 插屏重试广告位：");
                sb.append(interstitialAd.getAdUnitId());
            }
        }
    }

    /**
     * A null adData makes the field reads below throw. That exception is caught and printed, and
     * no ad_load_start event is sent.
     */
    public void reportLoadStart() {
        JSONObject param = new JSONObject();
        try {
            param.put("s_moudle_version", "12.0.1.7_f2b9fc60");
            param.put("s_ad_plan", "s_ad_plan_max");
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_network", this.adData.network);
            param.put("ad_placement", this.adData.placement);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_scene_id", this.sceneId);
            param.put("pred_ecpm", AdConfigStore.getInstance().getInterPreEcpm());
            param.put("keywords", AdConfigStore.getInstance().getTestSegments());
            // Segment fields are added last so they go out with this event.
            AdConfigStore.getInstance().putSegment(param);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry count is reported before the load-start event.
     */
    public void reportCacheAndLoadStart() {
        AdLoadReporter.reportRetry(retryAttempt);
        reportLoadStart();
    }

    public void reportAdStatus() {
        AdLoadReporter.reportStatus(abTestGroup, interstitialAd);
    }


    public void setAdUnitConfig(AdCallback strategy) {
        this.adStrategy = strategy;
        if (DebugConfig.isDebug && strategy != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId:");
            sb.append(this.adUnitId);
            sb.append(" ");
            sb.append(this.adStrategy.toString());
        }
    }


    /**
     * Stores the caller's activity, ad data, callback and listener first, because the retry and
     * failure paths reuse them. It then picks the retry unit and either shows a ready ad or
     * reports a not-ready failure.
     */
    public void showInterstitial(String sceneId, final Activity activity, AdInfo info, InterstitialAdListener callback, final AdBaseManager listener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_6").param("adunitid", adUnitId).send();
        }

        this.activity = activity;
        this.adData = info;
        this.callback = callback;
        this.adConfigListener = listener;

        StringBuilder showLog = new StringBuilder();
        showLog.append("OneOrnInterstitialAdMaxManager,插屏showwithsceneid abtest:");
        showLog.append(this.abTestGroup);
        showLog.append(",adunitid:");
        showLog.append(getAdUnitId());

        //获取重试广告位逻辑
        if (!AdFlags.isPreloadGroup(abTestGroup)) {
            // Multi-platform mode reuses this manager's own unit as the retry unit. An empty
            // adUnitId leaves whatever retry unit was already set.
            if (AdFeatureFlags.isMultiPlatform()) {
                if (!TextUtils.isEmpty(adUnitId)) {
                    adData.extra.retry.unitId = adUnitId;
                }
            } else if (AdFlags.getInstance().isRetryUnitGroup(abTestGroup) || GroupFlags.useRetryUnits()) {
                if (StringUtils.equals(abTestGroup, "bx4403")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_12";
                } else if (StringUtils.equals(abTestGroup, "bx4404")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_10";
                } else if (StringUtils.equals(abTestGroup, "bx4405") || StringUtils.equals(abTestGroup, "bx4405us") || StringUtils.equals(abTestGroup, "bx4405eu") || StringUtils.equals(abTestGroup, "bx4405jkc")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_03";
                } else if (StringUtils.equals(abTestGroup, "bx4409") || StringUtils.equals(abTestGroup, "bx4410") || StringUtils.equals(abTestGroup, "bx4411")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_05";
                } else if (StringUtils.equals(abTestGroup, "bx4414")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_13";
                } else if (StringUtils.equals(abTestGroup, "bx4602")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_14";
                } else if (StringUtils.equals(abTestGroup, "bx4603us") || StringUtils.equals(abTestGroup, "bx4603other") || StringUtils.equals(abTestGroup, "bx4604") || StringUtils.equals(abTestGroup, "bx4605us") || StringUtils.equals(abTestGroup, "bx4605other") || StringUtils.equals(abTestGroup, "bx4609us") || StringUtils.equals(abTestGroup, "bx4609other") || StringUtils.equals(abTestGroup, "bx4805us") || StringUtils.equals(abTestGroup, "bx4805other") || StringUtils.equals(abTestGroup, "bx4807us") || StringUtils.equals(abTestGroup, "bx4807other") || StringUtils.equals(abTestGroup, "bx4808us") || StringUtils.equals(abTestGroup, "bx4808other") || StringUtils.equals(abTestGroup, "bx4902us") || StringUtils.equals(abTestGroup, "bx4902other")
                        || (StringUtils.equals(abTestGroup, "bx4903us") && AdFlags.isPrimaryRegion()) || (StringUtils.equals(abTestGroup, "bx4903other") && AdFlags.isPrimaryRegion()) || StringUtils.equals(abTestGroup, "bx4904us") || StringUtils.equals(abTestGroup, "bx4904nous") || StringUtils.equals(abTestGroup, "bx4909us") || StringUtils.equals(abTestGroup, "bx4909other") || GroupFlags.useSecondaryUnits()
                    ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_10";
                } else if (StringUtils.equals(abTestGroup, "bx4902us_bx5026") || StringUtils.equals(abTestGroup, "bx4902other_bx5026") ||
                        StringUtils.equals(abTestGroup, "bx4902us_bx5027") || StringUtils.equals(abTestGroup, "bx4902other_bx5027") ||
                        StringUtils.equals(abTestGroup, "bx4902us_bx5028") || StringUtils.equals(abTestGroup, "bx4902other_bx5028")
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx4902us_bx4908") || StringUtils.equals(abTestGroup, "bx4902other_bx4908")
                        || StringUtils.equals(abTestGroup, "bx4908other") || StringUtils.equals(abTestGroup, "bx4968_bx4966")
                        || StringUtils.equals(abTestGroup, "bx4968_bx4966_bx5025")
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_08";
                } else if (StringUtils.equals(abTestGroup, "bx4907us") || StringUtils.equals(abTestGroup, "bx4907other")
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx4806us") || StringUtils.equals(abTestGroup, "bx4806other")
                ) {
                    if (AdFlags.isPrimaryRegion()) {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_10";
                    } else {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_03";
                    }
                } else if (StringUtils.equals(abTestGroup, "bx4809us") || StringUtils.equals(abTestGroup, "bx4809other")
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                } else if (
                        StringUtils.equals(abTestGroup, "bx4612us") || StringUtils.equals(abTestGroup, "bx4612other") || StringUtils.equals(abTestGroup, "bx4613us") || StringUtils.equals(abTestGroup, "bx4613other") || StringUtils.equals(abTestGroup, "bx4810us") || StringUtils.equals(abTestGroup, "bx4810other") || GroupFlags.useTertiaryUnits()
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_08";
                } else if (StringUtils.equals(abTestGroup, "bx5022us") || StringUtils.equals(abTestGroup, "bx5022other")
                        || StringUtils.equals(abTestGroup, "bx5024us") || StringUtils.equals(abTestGroup, "bx5024other")
                        || StringUtils.equals(abTestGroup, "bx5024us_bx5029") || StringUtils.equals(abTestGroup, "bx5024other_bx5029")
                        || StringUtils.equals(abTestGroup, "bx5102useu") || StringUtils.equals(abTestGroup, "bx5102other")
                        || StringUtils.equals(abTestGroup, "bx5208useu") || StringUtils.equals(abTestGroup, "bx5208other")
                        || StringUtils.equals(abTestGroup, "bx5104us") || StringUtils.equals(abTestGroup, "bx5202useu")
                        || StringUtils.equals(abTestGroup, "bx5202other") || StringUtils.equals(abTestGroup, "bx5205useu")
                        || StringUtils.equals(abTestGroup, "bx5205other") || StringUtils.equals(abTestGroup, "bx5209useu")
                        || StringUtils.equals(abTestGroup, "bx5209other") || StringUtils.equals(abTestGroup, "bx5103us")
                        || StringUtils.equals(abTestGroup, "bx5103other") || StringUtils.equals(abTestGroup, "bx203201in")

                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_15";
                } else if (StringUtils.equals(abTestGroup, "bx5206useu") || StringUtils.equals(abTestGroup, "bx5206other")
                        || StringUtils.equals(abTestGroup, "bx5207useu") || StringUtils.equals(abTestGroup, "bx5207other")

                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx3608_20240820")

                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_15";
                } else if (StringUtils.equals(abTestGroup, "bx5203useu") || StringUtils.equals(abTestGroup, "bx5203other")
                ) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_13";
                } else {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_16";
                }
            } else if (abTestGroup.equals("bx3103") || StringUtils.equals(abTestGroup, "bx320010")) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_11";
            } else if (AdFlags.getInstance().isGeoUnitGroup(abTestGroup) || StringUtils.equals(abTestGroup, "bx3910_bx5023")
                    || StringUtils.equals(abTestGroup, "bx4406_bx5023") || StringUtils.equals(abTestGroup, "bx4110_bx5023")
                    || StringUtils.equals(abTestGroup, "bx4966_bx5023")) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_10";
            } else if (AdFlags.getInstance().isFloorLowGroup(abTestGroup)) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_01";
            } else if (AdFlags.getInstance().isFloorMidGroup(abTestGroup)) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_02";
            } else if (AdFlags.getInstance().isFloorHighGroup(abTestGroup)) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_03";
            } else if (StringUtils.equals(abTestGroup, "bx3606")) {
                adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_04";
            } else if (AdFlags.getInstance().isDayTierGroup(abTestGroup)) {
                // Groups below a width of 7 and groups at 7 or above get different retry units.
                if (AdConfigStore.getInstance().getScreenWidth() < 7) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_05";
                } else {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                }
            } else if ((AdFlags.getInstance().isAtbTierGroup(abTestGroup)) || GroupFlags.useAtbUnits()) {
                if (AdConfigStore.getInstance().getScreenWidth() < 7) {
                    if (StringUtils.equals(abTestGroup, "bx4418")) {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                    } else {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_07";
                    }
                } else {
                    if (StringUtils.equals(abTestGroup, "bx4418")) {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_08";
                    } else {
                        adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_09";
                    }
                }
                // These two checks run after the width-based choice and overwrite it. When both
                // match, the ATB override wins because it is applied last.
                if (StringUtils.equals(abTestGroup, "bx4611")) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_06";
                }
                if (AdFlags.getInstance().isAtbOverrideGroup(abTestGroup)) {
                    adData.extra.retry.unitId = "YOUR_AD_UNIT_ID_03";
                }
            }
        }

        // Set before any report is built, because the event name and scene parameters are derived
        // from this.sceneId.
        this.sceneId = sceneId;
        MaxInterstitialAd ad = interstitialAd;
        // The listeners are reattached just before showAd so that display, click and hide
        // callbacks for this show reach this instance.
        if (ad != null && ad.isReady()) {
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);

            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_6_showad").param("adunitid", adUnitId).send();
            }
            // Uses elapsedRealtime, which is monotonic and unaffected by wall-clock changes, so
            // show durations stay valid across clock adjustments.
            showStartTime = SystemClock.elapsedRealtime();
            interstitialAd.showAd();

            JSONObject params = new JSONObject();

            // Both report modes increment AdConfigManager.showTimes exactly once per call. The
            // simplified mode increments it before passing it on, and the full mode uses a
            // pre-increment inside put.
            if (ReportMode.isSimplified()) {
                // Any JSONException thrown in this block is swallowed. That skips trackAdReady and
                // reportShowStart, even though showAd has already run and showTimes may already
                // have been incremented.
                try {
                    AdConfigManager.showTimes++;
                    boolean priceTest = AdFlags.getInstance().isPriceCompareGroup(abTestGroup);
                    if (priceTest) {
                        String comparePricesResult = AdFlags.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult)) {
                            if (comparePricesResult.contains(">")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("comparePricesResult = ");
                                sb.append(comparePricesResult);
                                // Expects "high>low". For example, "3.5>1.2" reports
                                // s_ad_highprice "3.5" and s_ad_lowprice "1.2". With "3.5>", split
                                // drops the trailing empty part, the length is 1, and no prices
                                // are added.
                                String[] split = comparePricesResult.split(">");
                                if (split.length > 1) {
                                    params.put("s_ad_lowprice", split[1]);
                                    params.put("s_ad_highprice", split[0]);
                                    try {
                                        //用来判断是否 应该要展示第一广告位 却展示了第2广告位
                                        if (AdFlags.shownUnits.size() > 1 && !StringUtils.equals(AdFlags.shownUnits.get(0), "adunit2")) {
                                            params.put("s_ad_should_show", "adunit1");
                                            params.put("s_ad_high_show", "adunit2");
                                        }
                                    } catch (Exception e) {
                                        AdLoadReporter.reportMonitor(abTestGroup, "adunit2_error");
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // Runs on every ready show, whether or not the price test applies. A
                        // failure is only reported as a monitor event and does not abort the show
                        // report.
                        AdFlags.shownUnits.remove("adunit2");
                    } catch (Exception e) {
                        AdLoadReporter.reportMonitor(abTestGroup, "adunit2_error");
                    }
                    if (!AdFlags.cacheNumDisabled) {
                        // 缓存池的广告数量
                        params.put("s_ad_cache_num", getAdSourceCount());
                    }
                    AdLoadReporter.reportShowReady(params, getAdUnitId(), this.sceneId, AdConfigManager.showTimes, this.networkName, this.lastCheckTime);

                    trackAdReady("ready");

                    reportShowStart();

                } catch (JSONException e) {
                }
            } else {
                try {
                    params.put("s_ad_type", "s_ad_type_insert");
                    params.put("s_ad_unit", getAdUnitId());
                    params.put("s_ad_sceneid", this.sceneId);

                    params.put("s_moudle_version", "12.0.1.7_f2b9fc60");
                    params.put("s_ad_plan", "s_ad_plan_max");
                    params.put("s_ad_ready", "ready");

                    // 统计展示次数
                    params.put("s_ad_show_times", ++AdConfigManager.showTimes);
                    if (!AdFlags.cacheNumDisabled) {
                        // 缓存池的广告数量
                        params.put("s_ad_cache_num", getAdSourceCount());
                    }
                    boolean priceTest = AdFlags.getInstance().isPriceCompareGroup(abTestGroup);
                    if (priceTest) {
                        String comparePricesResult = AdFlags.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult)) {
                            if (comparePricesResult.contains(">")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("comparePricesResult = ");
                                sb.append(comparePricesResult);
                                String[] split = comparePricesResult.split(">");
                                if (split.length > 1) {
                                    params.put("s_ad_lowprice", split[1]);
                                    params.put("s_ad_highprice", split[0]);
                                    try {
                                        //用来判断是否 应该要展示第一广告位 却展示了第2广告位
                                        if (AdFlags.shownUnits.size() > 1 && !StringUtils.equals(AdFlags.shownUnits.get(0), "adunit2")) {
                                            params.put("s_ad_should_show", "adunit1");
                                            params.put("s_ad_high_show", "adunit2");
                                        }
                                    } catch (Exception e) {
                                        JsonBuilder core = new JsonBuilder();
                                        core.put("s_abtest", abTestGroup);
                                        core.put("s_monitor_type", "adunit2_error");
                                        GlDataManager.thinking.eventTracking("s_bx_monitor", core.build());
                                    }
                                }
                            }
                        }
                    }
                    try {
                        AdFlags.shownUnits.remove("adunit2");
                    } catch (Exception e) {
                        JsonBuilder core = new JsonBuilder();
                        core.put("s_abtest", abTestGroup);
                        core.put("s_monitor_type", "adunit2_error");
                        GlDataManager.thinking.eventTracking("s_bx_monitor", core.build());
                    }
                    params.put("s_net_work", this.networkName);
                    params.put("s_ad_loadingtime", this.lastCheckTime);
                    params.put("s_ad_loadnum", "plan1");
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_clod_start_num",AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0));
                    params.put("game_type",AdConfigStore.getInstance().getPreloadReward());
                    params.put("game_id",AdConfigStore.getInstance().getPreloadInter());
                    // The event name depends on the scene, so it must be resolved after sceneId is
                    // assigned.
                    String eventName = AdLoadReporter.getEventName(this.sceneId);
                    AdLoadReporter.appendSceneParams(eventName, params);

                    // The ready path passes this manager so show details can be added. The
                    // not-ready path below uses appendInfo with the parameters only.
                    AdReportHelper.appendShowInfo(params, this);

                    GlDataManager.thinking
                            .eventTracking(eventName, params);

                    trackAdReady("ready");

                    reportShowStart();

                } catch (JSONException e) {
                }
            }
        } else {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_no_ready").param("adunitid", adUnitId).send();
            }
            // When the ad is not ready, the pending load timeout and any scheduled retry are
            // dropped before the failure is reported, so neither fires after the caller has been
            // told the show failed.
            cancelRequestTimeout();
            if (retryRunnable != null) {
                handler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            if (this.callback != null) {
                // The caller is notified before the not-ready event is built and sent.
                this.callback.onShowFailed(buildAdInfo(null), "max interstitial ad not ready!");
            }
            JSONObject params = new JSONObject();

            if (ReportMode.isSimplified()) {
                try {
                    // isLoading is unboxed here, so it must never be null. The shown code only
                    // assigns TRUE-or-FALSE constants.
                    if (isLoading) {
                        params.put("s_ad_ready", "loading");
                        // Elapsed time since the last request. After a timeout, isLoading is
                        // false, so this branch is not taken with the zeroed lastRequestTime.
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastRequestTime);
                    } else {
                        params.put("s_ad_ready", "default");
                        // Counts show calls made while nothing was loaded or loading. Nothing here
                        // resets it. The count is attached only from the fourth such call onward,
                        // for example s_ad_default = 4.
                        defaultAdCount++;
                        if (defaultAdCount > 3) {
                            params.put("s_ad_default", defaultAdCount);
                        }
                        // While lastShowTime is still 0, this value equals the current epoch time
                        // in milliseconds.
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastShowTime);
                        params.put("s_ad_msg", loadErrorMsg);
                    }
                    AdConfigManager.showTimes++;

                    AdLoadReporter.reportShowNotReady(params, getAdUnitId(), sceneId, AdConfigManager.showTimes, this.networkName);
                    trackAdReady("loading or default");
                    reportShowStart();

                } catch (JSONException e) {
                }
            } else {
                try {
                    params.put("s_ad_type", "s_ad_type_insert");
                    params.put("s_ad_unit", getAdUnitId());
                    params.put("s_moudle_version", "12.0.1.7_f2b9fc60");
                    params.put("s_ad_sceneid", sceneId);

                    if (isLoading) {
                        params.put("s_ad_ready", "loading");
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastRequestTime);
                    } else {
                        params.put("s_ad_ready", "default");
                        defaultAdCount++;
                        if (defaultAdCount > 3) {
                            params.put("s_ad_default", defaultAdCount);
                        }
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastShowTime);
                        params.put("s_ad_msg", loadErrorMsg);
                    }
                    // 统计展示次数
                    params.put("s_ad_show_times", ++AdConfigManager.showTimes);
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_ad_plan", "s_ad_plan_max");
                    params.put("s_net_work", this.networkName);
                    params.put("s_ad_loadnum", "plan1");
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_clod_start_num",AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0));
                    params.put("game_type",AdConfigStore.getInstance().getPreloadReward());
                    params.put("game_id",AdConfigStore.getInstance().getPreloadInter());
                    String eventName = AdLoadReporter.getEventName(this.sceneId);
                    AdLoadReporter.appendSceneParams(eventName, params);

                    AdReportHelper.appendInfo(params);
                    GlDataManager.thinking
                            .eventTracking(eventName, params);
                    trackAdReady("loading or default");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Only one timeout can be pending, because any earlier one is cancelled first. When the flags
     * disable or skip timeout checks, nothing is scheduled.
     */
    public void startRequestTimeout() {
        if (!AdStatus.isTimeoutCheckDisabled() && !AdStatus.isTimeoutCheckSkipped()) {
            cancelRequestTimeout();
            // The delay is 65 s, which is 65000 ms, and matches the 65s quoted in the failure
            // message.
            long timeout = TimeUnit.SECONDS.toMillis(65);
            isLoadTimeout = false;
            onShowRunnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout clears its own reference so that a later cancelRequestTimeout
                    // finds nothing to remove and leaves isLoadTimeout true.
                    handler.removeCallbacks(onShowRunnable);
                    onShowRunnable = null;
                    StringBuilder sb = new StringBuilder();
                    sb.append(TAG);
                    isLoadTimeout = true;
                    if (adLoadState != null) {
                        adLoadState.onLoadFailed(getAdUnitId(), "jsdk=10041 max request timeout!!! time is 65s");
                    }
                    // Clearing loading state makes the next not-ready show report "default"
                    // instead of "loading".
                    isLoading = Boolean.FALSE;
                    lastRequestTime = 0L;
                    JSONObject param = new JSONObject();
                    try {
                        param.put("s_ad_unit", getAdUnitId());
                    } catch (Exception e) {
                    }
                    processJson(param, "jsdk=10041 max request timeout!!! time is 65s");
                }
            };
            handler.postDelayed(onShowRunnable, timeout);

        }
    }

    /**
     * Uses the same flag guard as startRequestTimeout. isLoadTimeout is reset only when a timeout
     * was actually pending.
     */
    public void cancelRequestTimeout() {
        if (!AdStatus.isTimeoutCheckDisabled() && !AdStatus.isTimeoutCheckSkipped()) {
            if (onShowRunnable != null) {
                isLoadTimeout = false;
                handler.removeCallbacks(onShowRunnable);
                onShowRunnable = null;
            }
        }
    }

}
