package app.reward;

import ad.config.AdConfigItem;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.funnel.FunnelTracker;
import ad.model.AdSdkSettings;
import ads.floor.AdCutStats;
import ads.floor.AdPlacementRules;
import ads.floor.AdShowGate;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridors3;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages one MAX rewarded ad: shows it, forwards SDK callbacks to AdListener2, reloads after
 * close and reports load, show and click events.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    public static volatile boolean sharedFlag;

    String adKey;
    
    private volatile double ecpm;

    // 天花板价格
    public volatile double bidFloor;

    // 加载 广告ID
    public String adUnitId;
    
    private final Handler mainHandler;

    // 地板价
    public volatile double lastCorridorFloor;

    String adKey2;

    int adFormat;
    boolean isFinished;

    // 广告实例
    private MaxRewardedAd rewardedAd;
    // 重试期间是否有广告展示
    private volatile boolean isDestroyed;
    
    /** 广告位使用 bidding 模式加载还是 default 模式加载 */
    Boolean isBidding;

    private int continueFailNum;

    // 加载开始时间
    long loadStartTime;

    // 默认加载开始时间
    long defaultStartTime;

    // 加载耗时
    long loadDuration;

    private boolean firstLoadFlag;

    // 加载超时后执行的任务
    private Runnable hideRunnable;
    
    /** 当前请求的广告位标签 */
    private String placement;

    // 当前广告位信息，广告类型
    private AdConfigItem adConfig;

    // 广告信息
    private AdSdkSettings adConfig2;

    private AdListener2 adHelper;

    private boolean isCallbackRegistered;

    public volatile double ecpm2;

    private volatile int callCount,index;

    private volatile boolean isCloseAutoLoad;
    // 地板价
    private volatile double floorPrice,floorPrice2;

    AdSdkSettings adCallback;

    public Boolean adReadyFlag;

    private Boolean pendingFlag;

    private AdRevenueCallback adCallback2;

    public Activity activity;

    private PriceCallback adCache;

    /**
     * Static: shared across all instances of this class.
     */
    public static int adLoadCount;

    private String adRevenueTag;

    public String abTestGroup;

    public String abTestGroup2;

    private volatile long lastRequestTime;

    private volatile int retryAttempt;
    private Runnable retryRunnable;

    private RewardAdListener adListener;
    private long loadTime;

    private int callCount3;

    private int callCount2;

    private volatile boolean loadFlag;

    private volatile boolean showFlag;

    private volatile int retryCount;

    /**
     * Marks that an ad was shown while a retry was pending. Under the Rv77006/Rv77007 variant the
     * flag is set only if a retry runnable exists; under the listed variants it is set whatever
     * the retry state. Nothing here ever resets it to false.
     */
    public void checkAdShowedOnRetry() {
        if (ExperimentFlags.isRv77006OrRv77007()) {
            if (retryRunnable != null) {
                // 确认广告是否有展示
                isDestroyed = true;
                if (AdFlags.adEnabled) {
                    String s = "有广告展示，isMaxAdShowedWhenRetryAttempt：" + isDestroyed;
                }
            }
        } else {
            if (ExperimentFlags.RemoteVariantChecks.isRv86019() || ExperimentFlags.RemoteVariantChecks.isRv86016() || ExperimentFlags.isRv86013()
                    || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86012() || ExperimentFlags.isRv86010()
                    || ExperimentFlags.isRv86007() || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009()
                    || ExperimentFlags.isRv85005()||ExperimentFlags.isRv85026Us()||
                    ExperimentFlags.isRv85024()||ExperimentFlags.isRv85025Us()||
                    ExperimentFlags.isRv85010Us()||ExperimentFlags.isRv85007()||
                    ExperimentFlags.isRv85023()||ExperimentFlags.isRv85018Us()||ExperimentFlags.RemoteVariantChecks.isRv85009()||
                    ExperimentFlags.isRv85004()||ExperimentFlags.isRv82125()||ExperimentFlags.isRv82025()
                    ||ExperimentFlags.isRv81012()||ExperimentFlags.isRv81011()||ExperimentFlags.isRv81010()||ExperimentFlags.isRv81009()||ExperimentFlags.isRv81014()
                    ||ExperimentFlags.RemoteVariantChecks.isRv81007()||ExperimentFlags.isRv81015()||ExperimentFlags.isRv81019()||ExperimentFlags.isRv81020()
                    ||ExperimentFlags.isRv81013()|| ExperimentFlags.isRv81008()
                    ||ExperimentFlags.isRv86006()||ExperimentFlags.isRv78025()
                    || ExperimentFlags.isRv78004OrRv78005() || ExperimentFlags.isRv78014()
                    || ExperimentFlags.isRv78017() || ExperimentFlags.isRv78016()
                    || ExperimentFlags.isRv78008()||ExperimentFlags.isRv77031()
            ) {
                // 确认广告是否有展示
                isDestroyed = true;
                if (AdFlags.adEnabled) {
                    String s = "有广告展示，isMaxAdShowedWhenRetryAttempt：" + isDestroyed;
                }
            }
        }
    }

    /**
     * Reports the current retry count, then sends a normal load-start event.
     */
    public void reportRetryLoad() {
        AdEventReporter.reportRewardedRequestCountSimple(retryAttempt);
        reportAdLoadStart();
    }

    /** 广告加载开始埋点 */
    public void reportAdLoadStart() {
        // If adConfig2 is null, the exception is caught below and no load-start event is sent.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jSONObject.put("s_ad_plan", "s_ad_plan_max");
            jSONObject.put("ad_type", "s_ad_type_rewarded");
            jSONObject.put("ad_network", adConfig2.interstitialId);
            jSONObject.put("ad_placement", adConfig2.rewardId);
            jSONObject.put("ad_unit_id", getAdUnitId());
            jSONObject.put("ad_scene_id", abTestGroup2);
            jSONObject.put("pred_ecpm", ConfigManager.getInstance().getRewardPreEcpm());
            jSONObject.put("keywords", ConfigManager.getInstance().getSegments());
            jSONObject.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            ConfigManager.getInstance().appendSegmentInfo(jSONObject);
            AdController.putLoadId(jSONObject, adRevenueTag);
            // 地板价看板
            PriceCorridors3.putRewardCorridor(jSONObject, adUnitId, continueFailNum, 2, 3.0, 3.0);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportVideoState(boolean status) {
        AdEventReporter.reportRewardedRetryRequest(abTestGroup, rewardedAd, status);
    }

    /**
     * The whole timeout is skipped under the Rv73004/Rv73005 variants. After 65 s without
     * cancellation the load is reported to adListener as failed with code 20041.
     */
    public void startLoadTimeout() {
        if (!ExperimentFlags.isRv73004()&&
                !ExperimentFlags.isRv73005()
        ) {
            // Cancels any earlier timeout first, so repeated calls never leave two pending.
            cancelLoadTimeout();
            // 65 s is 65000 ms.
            long j = TimeUnit.SECONDS.toMillis(65L);
            firstLoadFlag = false;
            // 加载超时处理
            Runnable n4 = new Runnable() {
                @Override
                public void run() {
                    // The runnable is the one hideRunnable points to; clearing the field lets
                    // cancelLoadTimeout see that no timeout is pending.
                    mainHandler.removeCallbacks(hideRunnable);
                    hideRunnable = null;
                    getLogTag();
                    firstLoadFlag = true;

                    if (adListener != null) {
                        adListener.onAdLoadFailed(getAdUnitId(), "jsdk=20041 max request timeout!!! time is 65s");
                    }

                    // Clearing isBidding makes the next not-ready showAd report the "default"
                    // path, and zeroing loadStartTime marks that no bidding load is in flight.
                    isBidding = false;
                    loadStartTime = 0L;

                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("s_ad_unit", getAdUnitId());
                    } catch (Exception e) {
                    }
                    reportJson(jSONObject, "jsdk=20041 max request timeout!!! time is 65s");
                }
            };
            hideRunnable = n4;
            mainHandler.postDelayed(n4, j);
        }
    }

    /**
     * Uses the same variant gate as startLoadTimeout, so the pair stays symmetric. A no-op when no
     * timeout is pending.
     */
    public void cancelLoadTimeout() {
        if (!ExperimentFlags.isRv73004()&&
                !ExperimentFlags.isRv73005()
        ) {
            if (hideRunnable != null) {
                firstLoadFlag = false;
                mainHandler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
        }
    }

    /** 重试加载广告*/
    public void retryShowAd() {
        // Only works after showAd has stored the activity and config; before that the call does
        // nothing.
        if (adConfig2 != null && activity != null) {
            load7(activity, adConfig2, adListener, adCallback2);
            if (rewardedAd != null) {
                String str = "当前max 激励重试广告位：" + rewardedAd.getAdUnitId();
            }
            isFinished = true;
        }
    }

    /** 根据 MaxAd 构建广告信息 */
    public AdSdkSettings buildAdInfo(MaxAd maxAd) {
        adCallback = new AdSdkSettings();
        adCallback.adType = AdSdkSettings.AdType.rewardAd;
        adCallback.bannerId = maxAd.getAdUnitId();
        adCallback.interstitialId = maxAd.getNetworkName(); // network value
        adKey = maxAd.getNetworkName();
        adCallback.rewardId = maxAd.getNetworkPlacement(); // 广告位 value
        if ("HungryAds".equals(maxAd.getNetworkName())) {
            adCallback.mrecId = maxAd.getAdValue("dsp_name"); // dsp_name
            String n = "adx creativeId=" + maxAd.getCreativeId() + ",adxDspName=" + adCallback.mrecId;
        }
        adCallback.appSecret = maxAd.getCreativeId();
        adCallback.appKey = CreativeIdHelper.getCreativeId(maxAd, placement);
        String obj = "收入：" + maxAd.getRevenue();
        if (!String.valueOf(maxAd.getRevenue()).equals("-1")) {
            adCallback.ratio = maxAd.getRevenue();
        }
        return adCallback;
    }

    public void setAdConfig(AdConfigItem adConfigItem) {
        adConfig = adConfigItem;
        if (AdFlags.adEnabled && adConfig != null) {
            String str = "adUnitId:" + adUnitId + " " + adConfig.toString();
        }
    }

    /**
     * Stores the scene, activity, listener and revenue callback for later SDK callbacks and for
     * retryShowAd.
     */
    public void showAd(String sceneId, Activity activity, AdSdkSettings ad, AdListener2 adHelper, AdRevenueCallback adRevenueCallback) {

        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max").put("adunitid", adUnitId).report();
        }

        adConfig2 = ad;
        this.activity = activity;
        this.adHelper = adHelper;
        adCallback2 = adRevenueCallback;
        abTestGroup2 = sceneId;
        new StringBuilder().append("TwoPaRewardAdMaxManager,showWithSceneID abtest:").append(abTestGroup);
        JSONObject jSONObject = new JSONObject();
        // Listeners are set before showAd so callbacks for this show reach this instance.
        if (rewardedAd != null && isReady8()) {
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            rewardedAd.setAdReviewListener(this);
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max_showad").put("adunitid", adUnitId).report();
            }
            // Taken just before showing; onAdDisplayFailed measures its elapsed time from here.
            lastRequestTime = SystemClock.elapsedRealtime();
            rewardedAd.showAd();
            adReadyFlag = true;

            if (AdConfigPrefs.isNewReportEnabled()) {
                try {
                    if (!AdController.bannerInitialized) {
                        jSONObject.put("s_ad_cache_num", countEnabledSdks());
                    }

                    // adLoadCount is static, so the count is shared by all instances and grows on
                    // every showAd call, ready or not.
                    ++adLoadCount;

                    AdCutStats.fillRewardCutInfoByAd(jSONObject, this);

                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    AdEventReporter.fillRewardedReadyInfo(jSONObject, resolveAdUnitId(adUnitId), adLoadCount, abTestGroup2,
                            adKey, loadDuration);
                    reportShowReady("ready");
                    reportShowStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    if (!AdController.bannerInitialized) {
                        jSONObject.put("s_ad_cache_num", countEnabledSdks());
                    }
                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    jSONObject.put("s_ad_type", "s_ad_type_rewarded");
                    jSONObject.put("s_ad_unit", resolveAdUnitId(adUnitId));
                    jSONObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jSONObject.put("s_ad_ready", "ready");
                    jSONObject.put("s_ad_show_times", ++adLoadCount);
                    jSONObject.put("s_ad_sceneid", abTestGroup2);
                    jSONObject.put("s_ad_plan", "s_ad_plan_max");
                    jSONObject.put("s_net_work", adKey);
                    jSONObject.put("s_ad_loadingtime", loadDuration);
                    jSONObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    jSONObject.put("game_type", ConfigManager.getInstance().getBidToken());
                    jSONObject.put("game_id", ConfigManager.getInstance().getGameState());
                    String event = AdEventReporter.resolveShowActionEvent(abTestGroup2);
                    AdEventReporter.fillAdId(event, jSONObject);
                    AdCutStats.fillRewardCutInfoByAd(jSONObject, this);
                    GlDataManager.thinking.eventTracking(event, jSONObject);
                    reportShowReady("ready");
                    reportShowStart();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else {
            // 用来 标记 reward 的 success 为 false
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max_no_ready").put("adunitid", adUnitId).report();
            }
            adReadyFlag = false;
            // A not-ready show stops both the pending load timeout and any pending retry before
            // reporting failure.
            cancelLoadTimeout();
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            if (adHelper != null){
                adHelper.onAdDisplayFailed(ad, "max reward ad not ready!");
            }
            if (AdConfigPrefs.isNewReportEnabled()) {
                try {
                    ++adLoadCount;
                    if (isBidding) {
                        jSONObject.put("s_ad_ready", "loading");
                        // Loading time is wall-clock time since the bidding load started.
                        jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                    } else {
                        jSONObject.put("s_ad_ready", "default");
                        // adFormat counts not-ready shows that land on the default path;
                        // s_ad_default is only written from the fourth such show onward, e.g. the
                        // count going from 3 to 4 adds the field with value 4.
                        adFormat++;
                        if (adFormat > 3) { // 只有大于3才加入字段
                            jSONObject.put("s_ad_default", adFormat);
                        }

                        long currentTimMillis = System.currentTimeMillis();
                        jSONObject.put("s_ad_loadingtime", currentTimMillis - defaultStartTime);
                        jSONObject.put("s_ad_msg", adKey2);
                    }

                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    AdEventReporter.fillRewardedShowInfo(jSONObject, resolveAdUnitId(adUnitId), sceneId, adLoadCount, adKey);
                    reportShowReady("load_deault");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }else {
                try {
                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    jSONObject.put("s_ad_type", "s_ad_type_rewarded");
                    jSONObject.put("s_ad_unit", resolveAdUnitId(adUnitId));
                    jSONObject.put("s_ad_sceneid", sceneId);
                    jSONObject.put("s_ad_show_times",++adLoadCount);
                    jSONObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    if (isBidding) {
                        jSONObject.put("s_ad_ready", "loading");
                        jSONObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                    } else {
                        jSONObject.put("s_ad_ready", "default");
                        adFormat++;
                        if (adFormat > 3) { // 只有大于3才加入字段
                            jSONObject.put("s_ad_default", adFormat);
                        }

                        long currentTimMillis = System.currentTimeMillis();
                        jSONObject.put("s_ad_loadingtime", currentTimMillis - defaultStartTime);
                        jSONObject.put("s_ad_msg", adKey2);
                    }
                    jSONObject.put("s_ad_plan", "s_ad_plan_max");
                    jSONObject.put("s_net_work", adKey);
                    jSONObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    jSONObject.put("game_type", ConfigManager.getInstance().getBidToken());
                    jSONObject.put("game_id", ConfigManager.getInstance().getGameState());
                    String event = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(event, jSONObject);
                    AdCutStats.fillRewardCutInfo(jSONObject);
                    GlDataManager.thinking.eventTracking(event, jSONObject);
                    reportShowReady("load_deault");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Only positive values are applied; zero or negative leaves the previous setting and field
     * untouched. The first value is stored in bidFloor, the second in both floorPrice and
     * lastCorridorFloor. Nothing happens at all while rewardedAd is null.
     */
    public void setExtraParams(double d, double d2) {
        if (rewardedAd != null) {
            if (d > 0) {
                new StringBuilder().append("设置two reward 天花板:").append(d).append("abtest:").append(abTestGroup);
                rewardedAd.setExtraParameter("mCv4b", String.valueOf(d));
                bidFloor = d;
            }
            if (d2 > 0) {
                new StringBuilder().append("设置two reward 地板价:").append(d2).append("abtest:").append(abTestGroup);
                rewardedAd.setExtraParameter("jC7Fp", String.valueOf(d2));
                floorPrice = d2;
                lastCorridorFloor = d2;
            }
        }
    }

    /**
     * Clears only the second parameter and its two fields; the first parameter and bidFloor keep
     * their values. Does nothing while rewardedAd is null.
     */
    public void resetExtraParams() {
        if (rewardedAd != null) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
            lastCorridorFloor = 0;
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").put("adunitid", adUnitId).report();
        }
        if (adHelper != null) {
            adHelper.onAdClicked(buildAdInfo(maxAd));
        }
        AdEventReporter.reportRewardedClickSimple(maxAd, abTestGroup2);
        reportAdClick(maxAd);
        // After a click on an AdMob ad, loadInfo.name is replaced by loadInfo.value, so later
        // reports that resolve the unit from name use the new value; a null value keeps the old
        // name. This needs adConfig2, which showAd stores.
        if (maxAd.getNetworkName().contains("AdMob")) {
            AdSdkSettings.RewardConfig.LoadInfo rewardConfig2 = adConfig2.rewardConfig.loadInfo;
            if (rewardConfig2.value != null) {
                rewardConfig2.name = rewardConfig2.value;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Time since showAd called showAd on the SDK. If showAd never reached that point,
        // lastRequestTime is still 0 and this is time since boot.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastRequestTime;
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this.activity).event("s_funnel_sdk_rv_show_pa_5_max_display_fail").put("adunitid", adUnitId).report();
        }
        AdEventReporter.reportRewardedShowFailAlt(maxAd, maxError.getMessage(), abTestGroup2, elapsedRealtime);
        if (ExperimentFlags.isRv71023() || ExperimentFlags.isRv6705OrRv6727()
                || AdPlacementRules.isBx6727Allowed(abTestGroup) ||
                AdPlacementRules.isBx6705Allowed(abTestGroup)
        ) {// 激励开启控制
            ConfigManager.getInstance().setRewardEnabled(false);
        }
        AdSdkSettings buildAdInfo = buildAdInfo(maxAd);
        // When the gate allows, another ready rewarded ad is shown instead, and adHelper is not
        // told of this failure here.
        if (AdShowGate.canShowOtherRewardReady(abTestGroup, maxError.getMessage(), elapsedRealtime)) {
            AdShowGate.showRewardVideo(abTestGroup2 + "_s_impression_error", this.activity, this.adHelper, maxError.getMessage(), elapsedRealtime, buildAdInfo.interstitialId);
        } else {
            AdListener2 adListener2 = this.adHelper;
            if (adListener2 != null) {
                adListener2.onAdDisplayFailed(buildAdInfo, maxError.getMessage());
            }
        }
        syncCorridorFlag();

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_display").put("adunitid", adUnitId).report();
        }
        AdInfoLogger.logDisplayedAdInfo(maxAd, RewardAdMaxManager2.class.getSimpleName());
        if (ExperimentFlags.isRv71023() || ExperimentFlags.isRv6705OrRv6727()
                || AdPlacementRules.isBx6727Allowed(abTestGroup) ||
                AdPlacementRules.isBx6705Allowed(abTestGroup)
        ) {// 激励开启控制
            ConfigManager.getInstance().setRewardEnabled(false);
        }
        if (adHelper != null) {
            adHelper.onAdDisplayed(buildAdInfo(maxAd));
        }
        AdEventReporter.reportRewardedShowSuccessScene(maxAd, abTestGroup2);
        syncCorridorFlag();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").put("adunitid", adUnitId).report();
        }
        AdInfoLogger.logCloseAdInfo(maxAd,RewardAdMaxManager2.class.getSimpleName());
        AdSdkSettings buildAdInfo = buildAdInfo(maxAd);
        AdListener2 adListener2 = adHelper;
        if (adListener2 != null) {
            // pendingFlag is passed once per hide and then reset, so the next hide reports false
            // unless something sets it again.
            adListener2.onAdHidden(buildAdInfo, pendingFlag);
        }
        pendingFlag = false;
        afterAdHidden();
        // Auto reload needs the activity and config that showAd stores. The three paths are tried
        // in order and at most one load7 runs. The first path reads adConfig, so setAdConfig must
        // have been called when isEachLoadable is true.
        if (!(adConfig2 == null || activity == null)) {
            if (isEachLoadable() && adConfig.isAutoFillEnabled()) {
                if (ExperimentFlags.isRv78018()
                        || ExperimentFlags.isRv78024()||ExperimentFlags.isRv77044()
                                || ExperimentFlags.isRv77043()
                ) {
                    // Marks that this reload was triggered by a close, set before load7 starts it.
                    isCloseAutoLoad = true;
                }
                // 自动补位
                load7(activity, adConfig2, adListener, adCallback2);
                String e = "激励 自动补位：" + maxAd.getAdUnitId();
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                load7(activity, adConfig2, adListener, adCallback2);
                String e = "激励 自动补位：" + maxAd.getAdUnitId();
            } else if (AdController.isFilteredSlot(abTestGroup)
                    || AdController.isBx5732PlanB(abTestGroup)
            ) {
                // In the filtered or plan-B slots, special placements are not reloaded on close.
                if (!AdController.isSpecialPlacement2(abTestGroup)) {
                    load7(activity, adConfig2, adListener, adCallback2);
                    String e = "激励 自动补位：" + maxAd.getAdUnitId();
                }
            }
        }
    }
}
