package app.reward;

import ads.floor.AdPlacementRules;
import ads.floor.AdPriceCorridor;
import ads.floor.AdFloorStats;
import ads.floor.PriceCorridors3;
import ads.floor.CorridorConfig;
import ads.floor.FloorPriceHelper;
import ads.floor.MediaSourcePrice;
import ads.floor.FloorPriceCalculator;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.FloorFactorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import java.util.UUID;

import ad.model.AdSdkSettings;
import ad.dispatch.AdController;
import ad.state.DynamicAdunitConfig;
import ad.events.AdEventReporter;
import ad.config.AutoRetryAdUnitIdsHelper;
import adconfig.AdConfigItem;
import app.ads.util.ExperimentFlags;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded-ad manager for one MAX rewarded unit, used as a process-wide singleton. It is its own
 * load, revenue and review listener, so listeners are re-attached to whatever MaxRewardedAd
 * instance is current on each load.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    public static boolean isAdShowing;
    public static volatile boolean isAdPlaying;

    private MaxRewardedAd rewardedAd;
    public Boolean adReadyFlag;   // 广告是否已经加载完成
    Boolean isBidding;
    // 重试次数
    private volatile int retryAttempt;
    public Activity activity;
    /**
     * 广告单元id
     */
    public String adUnitId;
    private AdConfigItem adConfig;
    private AdSdkSettings adConfig2;
    private volatile double floorPrice;
    String adKey2;
    private RewardAdListener adListener;
    private AdRevenueCallback adCallback2;
    private volatile long lastLoadTime, lastRequestTime;
    long loadStartTime;
    private boolean floorPriceFetched = false;
    private boolean isFirstLoad = false;
    long defaultStartTime;

    /**
     * When isDestroyed is true, the next floor computation clears it and starts the retry tiering
     * again from retryAttempt 0.
     */
    private volatile boolean isDestroyed, isCallbackRegistered;

    private volatile boolean isRequestPending;

    private volatile boolean isLoadByRetryAttempt;

    long lastLoadTime2;

    long loadDuration;
    private int continueFailNum;
    private long lastNoFillTime;
    private int callCount;
    public String abTestGroup;
    /**
     * Pending retry load posted on mainHandler. load7 removes it before dispatching, so a queued
     * retry cannot fire a second load.
     */
    private Runnable retryRunnable;
    private final Handler mainHandler;
    private volatile boolean isLoading;
    /**
     * Base for retry floors, which scale it by the retry factor instead of recomputing from
     * config.
     */
    public volatile double lastCorridorFloor;
    private String adRevenueTag;
    private volatile boolean useOtherCorridorFactor;


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final RewardAdMaxManager2 INSTANCE = new RewardAdMaxManager2();
        static RewardAdMaxManager2 getInstance(){return INSTANCE;}
    }

    /**
     * Clears isDestroyed and restarts retryAttempt at 0 before handing it to the corridor, so a
     * load after a destroy is priced as a first attempt.
     */
    private void applyPriceCorridor(double ecpm) {
        if (isDestroyed) {
            isDestroyed = false;
            retryAttempt = 0; // 重置重试次数
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("重试期间有其他广告展示，重置 adUnitId:").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        AdPriceCorridor.applyRewardCorridor(getTag(), retryAttempt, adUnitId, ecpm, 0.0, getFloorListener());
    }

    public static RewardAdMaxManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * -1.0 无地板价
     * 0 没有从接口获取到相关数据，走原先的默认的策略
     * > 0 接口返回正常，则拿此值设置广告地板价
     * @param ecpm
     */
    private void applyCorridorPrice(double ecpm) {
        // Sign convention of the result: above 0 sets it as the floor, exactly 0 resets the extra
        // params to the default strategy, below 0 leaves the current params untouched.
        double corridorFloorPrice = FloorPriceHelper.getRewardAdUnitFloorPrice2(adUnitId, ecpm);
        if (corridorFloorPrice > 0) {
            setExtraParams(0, corridorFloorPrice);
        } else if (corridorFloorPrice == 0) {
            // 没有从接口获取到相关数据，走原先的默认的策略
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("TwoPaRewardAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Chooses a floor from the retry state, then the cached eCPM, then the install-hour fallback,
     * and applies it with the same sign rule as applyCorridorPrice.
     */
    private void applyRetryOrLastEcpmFloor() {
        double floorPrice = -1;

        if (isLoadByRetryAttempt) {
            // 失败重试回调触发，继承缓存地板价并乘以次数因子
            isLoadByRetryAttempt = false;
            // A retry keeps retryAttempt and only drops the destroyed mark, so the retry count
            // keeps growing.
            isDestroyed = false; // 重置销毁标记
            // With lastCorridorFloor 10.0 and the default factor 0.9 this gives 9.0. Only a
            // positive last floor is scaled. At 0 the value stays -1 and no floor is set. The
            // other floor methods test >= 0, so there a zero last floor yields 0 and resets the
            // params.
            floorPrice = lastCorridorFloor > 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else  {
            if (isDestroyed) {
                isDestroyed = false;
                retryAttempt = 0; // 重置重试次数
            }
            // 优先用缓存ECPM，其次用兜底
            double cachedEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (cachedEcpm > 0) {
                floorPrice = cachedEcpm * FloorFactorConfig.getFloorFactor(adUnitId, 1.0);
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, lastEcpm: ").append(cachedEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 兜底保底价
                floorPrice = MediaSourcePrice.priceByInstallHour(adUnitId, -1);
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }
        // 应用全局设置
        if (floorPrice > 0) {
            setExtraParams(0, floorPrice);
        } else if (floorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * The remote modes are checked in this order and the first match wins. Every branch shares the
     * same retry handling and differs only in which calculator prices a fresh load.
     */
    private void applyFloorPriceByAbTest() {
        if (RemoteFlags.isAdUnitFloorMode()) {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * (FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9)) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit1By82022(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if(RemoteFlags.isShowEcpmFloorMode() || (RemoteFlags.isShowEcpmFloorModeOutsideFunnel() && !ConfigManager.getInstance().isFunnelFlag())) {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByShowEcpm(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if(RemoteFlags.isSegmentFloorMode()){
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceBySegment(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if (RemoteFlags.isThresholdFloorMode()) {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceWithThreshold(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }
    }

    /**
     * Publishes the special A/B membership into AdController.interReady, so it has to run after
     * abTestGroup is set.
     */
    private void syncCorridorFlag() {
        AdController.interReady = isSpecialAbTest();
    }

    /**
     * Unlike the other retry paths, a retry that arrives after a destroy reprices from the
     * per-unit calculator and resets retryAttempt instead of scaling the last corridor floor.
     */
    private void applyCorridorFloorPrice() {
        double floorPrice = -1;

        if (isLoadByRetryAttempt) {
            // 失败重试回调触发，继承缓存地板价并乘以次数因子
            isLoadByRetryAttempt = false;
            if (isDestroyed) {
                // 如果广告销毁, 采取新的分层策略
                isDestroyed = false;
                retryAttempt = 0;
                if (AdFlags.adEnabled) {
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            } else {
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * FloorFactorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
            }
        } else {
            // 仅在非失败重试时处理销毁状态
            if (isDestroyed) {
                isDestroyed = false;
                retryAttempt = 0;
                if (AdFlags.adEnabled) {
                }
            }
            floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
        }
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
        // 应用全局设置
        if (floorPrice > 0) {
            setExtraParams(0, floorPrice);
        } else if (floorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
    }


    /**
     * @return true:广告正在加载中
     */
    public Boolean getLoadingFlag() {
        // Null until the first load7 call, since the field has no initial value. It is set true
        // when a load is dispatched.
        return isBidding;
    }

    /**
     * 广告是否准备就绪，正常播广告之前应该先询问一下
     * @return true:准备完毕
     */
    public Boolean isReady8() {
        // FALSE when no MaxRewardedAd instance has been created yet.
        return rewardedAd != null ? rewardedAd.isReady() : Boolean.FALSE;
    }

    /**
     * True when abTestGroup matches any of the listed group codes.
     */
    public boolean isSpecialAbTest() {
        return StringUtils.matches("bx5310other", abTestGroup) || StringUtils.matches("bx5311other", abTestGroup) || StringUtils.matches("bx5406other", abTestGroup) || StringUtils.matches("bx5407other", abTestGroup) ||
                StringUtils.matches("bx5312other", abTestGroup) || StringUtils.matches("bx5313other", abTestGroup) || StringUtils.matches("bx5314other", abTestGroup)||
                StringUtils.matches(abTestGroup, "bx5503") || StringUtils.matches(abTestGroup, "bx5504");
    }

    /**
     * 请求激励广告
     * @param activity 页面容器
     * @param adSdkSettings 配置项
     */
    public void load7(Activity activity, AdSdkSettings adSdkSettings, RewardAdListener rewardAdListener, AdRevenueCallback adRevenueCallback) {
        // Order matters: resolve the unit id, reset the counters the active experiments require,
        // bail out if already ready, bidding or intercepted, pick the ad instance, set the floor
        // and listeners, and only then load.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_pa_max_5").param("adunitid", adUnitId).send();
        }
        abTestGroup = ConfigManager.getInstance().getAbTestCode();
        this.adConfig2 = adSdkSettings;
        this.activity = activity;
        this.adListener = rewardAdListener;
        this.adCallback2 = adRevenueCallback;
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) { //是否配置PA的id
            // Takes part index 2 of the comma-separated server ids and falls back to the same part
            // of the configured id.
            adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdController.getSplitPart(adConfig2.rewardConfig.maxUnit.adUnitId, ",", 2);
            }
            if (!TextUtils.isEmpty(adUnitId) && !AdController.isFlagEnabled(abTestGroup)) {
                // The chosen id is written back into the settings unless the group is
                // flag-enabled, so later lookups in this call see the narrowed id.
                adSdkSettings.rewardConfig.maxUnit.adUnitId = adUnitId;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("pa修改后的adunitid:").append(adUnitId);
        } else if (AdController.isFlagEnabled(abTestGroup)) {
            adUnitId = adSdkSettings.rewardConfig.maxUnit.adUnitId;
        }

        if (ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025()) {
            AdFloorStats.recordRewardLoad();
        }


        if (ExperimentFlags.isRv86013() || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86007() || ExperimentFlags.isRv86010()
                || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009() || ExperimentFlags.isRv85024() || ExperimentFlags.isRv85025Us()
                || ExperimentFlags.isRv85005() || ExperimentFlags.isRv85026Us() || ExperimentFlags.isRv85007() || ExperimentFlags.isRv85023()
                || ExperimentFlags.RemoteVariantChecks.isRetryKeepTest() || ExperimentFlags.isRv85004() || ExperimentFlags.isRv82125() || ExperimentFlags.RemoteVariantChecks.isRetryFloorTest()
                || ExperimentFlags.isRv86006() || ExperimentFlags.RemoteVariantChecks.isRetryCorridorTest()
                 || ExperimentFlags.isRv78007() || ExperimentFlags.isRv78003() || ExperimentFlags.isRv78008()) {
            // Only a fresh load resets retryAttempt. A retry-driven load keeps it. The flag is
            // cleared either way, so the next call defaults to fresh.
            if (!isLoadByRetryAttempt) {
                retryAttempt = 0;
            }
            isLoadByRetryAttempt = false;
        } else if (ExperimentFlags.isRv86012() || ExperimentFlags.isRv81019() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv78004OrRv78005()) {
            // Same reset rule as above, keyed on isLoading instead of the retry flag.
            if (!isLoading) {
                retryAttempt = 0;
            }
            isLoading = false;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("TwoPaRewardAdMaxManager,load abtest:").append(abTestGroup);
        // An already loaded ad is reported to the listener as loaded. It is also logged as a load
        // failure with code 20011, and no new request is made.
        if (isReady8()) {
            if (rewardAdListener != null) {
                adReadyFlag = true;
                rewardAdListener.onLoaded(adSdkSettings);
            }
            // 上报ad_sdk_load_fail
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=20011 max reward ad is ready, not to reload");
            return;
        }
        // Rejects overlapping loads. isBidding is set true below, before the request is
        // dispatched.
        if (isBidding) {
            if (rewardAdListener != null) {
                // 20031 max reward ad is loading, this call to load is invalid
                rewardAdListener.onLoadFailed(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            // 上报ad_sdk_load_fail
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            return;
        }
        if (ExperimentFlags.isRv81010() || ExperimentFlags.isRv81011()) {
            // In these experiments a pending retry takes precedence over a manual load unless the
            // ad was destroyed meanwhile.
            if (retryRunnable != null && !isDestroyed) {
                return;
            }
        } else if (ExperimentFlags.isRv85006() || ExperimentFlags.isRv85003()) {
            if (!isLoadByRetryAttempt) {
                retryAttempt = 0;
            }
        } else if (ExperimentFlags.isRv85016()) {
            if (!isLoading) {
                retryAttempt = 0;
                continueFailNum = 0;
            }
            isLoading = false;
        } else if (ExperimentFlags.isRv86020() || ExperimentFlags.RemoteVariantChecks.isFailCountTest()){
            if (!isLoading) {
                continueFailNum = 0;
            }
            isLoading = false;
        }

        // No-fill interception runs only when none of the three remote exemptions is on.
        if (!RemoteFlags.isInterceptExempt() && !RemoteFlags.isInterceptRelaxed() && !RemoteFlags.isInterceptBypassed()) {// 拦截规则
            // adConfig is read only after isEachLoadable() returns true, because &&
            // short-circuits. Mode 3 and the listed groups skip interception.
            if ((isEachLoadable() && adConfig.getInterceptMode() == 3) || AdController.isNoInterceptGroup(abTestGroup) || AdController.isFreeLoadGroup(abTestGroup)) {
                //不拦截

            } else {
                long currentTime = System.currentTimeMillis();

                if ((isEachLoadable() && adConfig.getInterceptMode() == 1) || AdController.isSequentialNoFillGroup(abTestGroup) || AdController.isCountedNoFillGroup(abTestGroup)) {//连续拦截规则

                    // 600 * 1000 ms is a 10-minute window. intervalTime and currentInterval are in
                    // seconds and are used only for the log text.
                    long intrerInterval = 600 * 1000L;

                    long intervalTime = intrerInterval / 1000;

                    long currentInterval = (currentTime - lastNoFillTime) / 1000;

                    int maxCount = 5;

                    int warnNum = callCount;

                    String msg;

                    StringBuilder sb = new StringBuilder();
                    sb.append("intercept with sequential no_fill and intervalTime=").append(intervalTime).append("s, currentInterval=")
                            .append(currentInterval).append("s, maxCount=").append(maxCount).append("，iWarnNum=")
                            .append(warnNum);
                    // Blocks while the last no-fill is under 600 s old or callCount has reached 5.
                    // With lastNoFillTime at 0 the elapsed time is the whole epoch time, so only
                    // callCount can block.
                    if (currentTime - lastNoFillTime < intrerInterval || callCount >= maxCount) {
                        msg = "jsdk=20021 the user receives Max without filling for " + callCount + " consecutive times, the next valid request needs to wait 600 seconds!";
                        if (rewardAdListener != null) {
                            // 20021 Max ads lost these times, please wait
                            rewardAdListener.onLoadFailed(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId), msg);
                        }
                        // 上报ad_sdk_load_fail
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportLoadFail(jsonObject, msg);
                        // The counter restarts after each block, so the next call is held back by
                        // the time window alone.
                        callCount = 0;
                        return;
                    }
                } else {
                    // 30 * 60 * 1000 ms is 1,800,000 ms, a 30-minute window, with a limit of 3
                    // calls instead of 5.
                    if (currentTime - lastNoFillTime < 30 * 60 * 1000 || callCount >= 3) {
                        if (rewardAdListener != null) {
                            // 20021 Max ads lost these times, please wait
                            rewardAdListener.onLoadFailed(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId), "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        }
                        // 上报ad_sdk_load_fail
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportLoadFail(jsonObject, "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        callCount = 0;
                        return;
                    }
                }
            }
        }
        // 是否配置PA的id
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && !TextUtils.isEmpty(adUnitId)) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("max reward 开始请求pa......:").append(adUnitId);
            // The MaxRewardedAd instance is reused unless the configured unit changed. The change
            // flag is cleared once the instance is replaced, so it is rebuilt only once per
            // change.
            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            } else if (adConfig2.rewardConfig.maxUnit.adUnitChanged) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                adConfig2.rewardConfig.maxUnit.adUnitChanged = false;
            }
        } else {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("max reward 开始请求......:").append(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId), activity);
            } else if (adConfig2.rewardConfig.maxUnit.adUnitChanged) {
                rewardedAd = MaxRewardedAd.getInstance(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId), activity);
                adConfig2.rewardConfig.maxUnit.adUnitChanged = false;
            }
        }

        // After a destroy the consecutive-fail count restarts at 0 before it picks the tier of
        // this floor.
        if (ExperimentFlags.isRv85004()) {
            if (isDestroyed) {
                continueFailNum = 0;
                isDestroyed = false;
            }
            PriceCorridors3.applyRewardFloor(getTag(), adUnitId, continueFailNum, 2, 3.0, 3.0, getFloorListener());
        } else if (AdPlacementRules.isBx6402Allowed(abTestGroup)) {
            double floorPrice = CorridorConfig.getFloor1(adUnitId);
            StringBuilder sb = new StringBuilder();
            sb.append("interstitialAd TwoPa setPriceCorridorsByServerCorridorMap floorPrice:").append(floorPrice);
            // Only a positive server floor is applied. Zero or negative leaves the earlier extra
            // params in place.
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            }
        }

        // Listeners are attached on every load because the instance may have just been replaced
        // above.
        if (rewardedAd != null) {
            rewardedAd.setListener(this);              // 使用 this 作为监听器
            rewardedAd.setRevenueListener(this);       // 使用 this 作为收益监听器
            // 设置审核监听器
            rewardedAd.setAdReviewListener(this);
        }

        // Must be set before dispatch so that a concurrent load7 call is rejected with 20031.
        isBidding = true;
        loadStartTime = System.currentTimeMillis();
        defaultStartTime = System.currentTimeMillis();
        loadDuration = System.currentTimeMillis();
        // A fresh tag per load. It is sent below as a local extra parameter keyed by the unit id.
        adRevenueTag = UUID.randomUUID().toString();
        startLoadTimeout();

        if (AdController.initialized) {
            reportVideoState(false);
        }
        cancelLoadTimeout();
        // Every dispatched load clears the no-fill timestamp, so the time-window check passes
        // until a new no-fill is recorded.
        lastNoFillTime = 0;
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        // An id that still contains commas was never narrowed to a single unit, so the load is
        // reported as failed instead of being requested.
        if (DynamicAdunitConfig.isCommaSeparated(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId))) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("激励load被拦截，原因:").append(resolveAdUnitId(adSdkSettings.rewardConfig.maxUnit.adUnitId));
            notifyLoadError(rewardAdListener, adSdkSettings);
        } else {
            dispatchLoad(abTestGroup);
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(this.activity).event("s_funnel_sdk_rv_load_pa_max_5_loadad").param("adunitid", adUnitId).send();
            }
            // 记录开始加载时间
            lastLoadTime = SystemClock.elapsedRealtime();
            // 开始加载广告
            try {
                if (rewardedAd != null) {
                        // When the per-unit switch is on, its list alone decides about disabling
                        // auto retries, and the adConfig setting is ignored.
                        if (AutoRetryAdUnitIdsHelper.isEnabled()) {//是否开启设置禁止自动重试单广告位开关
                            if (AutoRetryAdUnitIdsHelper.contains(adUnitId)) {//是否设置禁止自动重试的广告位
                                rewardedAd.setExtraParameter("disable_auto_retries", "true");
                                if (AdFlags.adEnabled) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("TwoPaRewardAdMaxManager-load()   激励 extra-设置单广告位disableAutoRetry ,adunit:").append(adUnitId);
                                }
                            }
                        } else {//不开关正常逻辑
                            if (isEachLoadable()) {
                                if (adConfig.isAutoRetryDisabled()) {
                                    rewardedAd.setExtraParameter("disable_auto_retries", "true");
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("设置单广告位disableAutoRetry ,adunit:").append(adUnitId);
                                }
                            }
                        }
                    // Kept in its own try so that a failure to set the local extra still lets
                    // loadAd run.
                    try {
                        rewardedAd.setLocalExtraParameter("params_adx_need_adunit_id_" + adUnitId, adRevenueTag);
                    } catch (Exception e) {
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adx setLocalExtraParameter error: ").append(e);
                        }
                    }
                    rewardedAd.loadAd();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Revenue reporting is handed off together with the current group and ad instance.
     */
    @Override
    public void reportRevenue(MaxAd ad) {
        AdEventReporter.reportRevenue(ad, abTestGroup, rewardedAd);
    }
}
