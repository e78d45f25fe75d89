package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.FailLimitConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import abtest.AbGroups;
import abtest.ReloadGroups;
import bucket.AdFeatureFlags;
import flags.AdFlags;
import funnel.FunnelTracker;
import lifecycle.AdLifecycleLogger;
import model.AdInfo;
import policy.AdStrategy;
import report.AdInfoBuilder;
import report.AdLoadReporter;
import strategy.AbGroupMatcher;
import strategy.AdEventTracker;
import strategy.AdSlotState;
import strategy.FloorPriceCalculator;

/**
 * MAX 插屏广告管理：加载与失败重试、展示回调、收益上报
 */
public class MaxInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback, MaxAdReviewListener {
    private static final String TAG;
    public static volatile boolean globalFlag;
    public static boolean globalOption;
    public static volatile boolean hasLastEcpm;
    private volatile double cachedPrice;
    private volatile boolean isLoadByRetry;
    private volatile boolean requestFlag;
    private AdStrategy adStrategy;
    private volatile double retryFloor;
    private AdSlotState slotState;
    private MaxInterstitialAd interstitialAd;
    private boolean secondaryFlag;
    private InterstitialShowListener callback;
    private AdStateRecord adRecord;
    private AdBaseManager adConfigListener;
    public AdInfo adData;
    private volatile long loadStartTime;
    private volatile long showStartTime;
    private volatile boolean destroyed;
    private volatile int retryAttempt = 0;
    private volatile int failCount = 0;
    public Activity activity = null;
    private int code204Count = 0;
    private long lastLoadTime = 0L;
    private Runnable retryRunnable = null;
    private Runnable timeoutRunnable = null;
    Boolean isLoading = Boolean.FALSE;
    long lastRequestTime = 0L;
    long requestTime = 0L;
    long lastCheckTime = 0L;
    String errorMessage = "";
    int adCount = 0;
    private int adSourceFlags = 0;
    public String adUnitId = "";
    private volatile double floorPrice = 0.0;
    private boolean isFirstLoad = true;
    private volatile boolean showPending = false;
    private String adUnitTag = "";
    private int continueFailNum = 0;
    public volatile double lastCorridorFloor = -1.0;
    public volatile double ceilingPrice = -1.0;
    private volatile boolean consecutiveFailLimitReached = false;
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;
    int requestCount = 0;
    int fillCount = 0;
    int impressionCount = 0;
    public int priority = 9999;
    public String abTestGroup = "n";
    public String sceneId = "default";
    String extraInfo = "";
    public double revenueValue = 0.0;
    private final Handler handler;

    /**
     * The holder creates the instance on first access, and JVM class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static final MaxInterstitialManager INSTANCE = new MaxInterstitialManager();

        static MaxInterstitialManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Values of zero or below leave that side of the corridor unchanged. When no ad object exists,
     * nothing is set at all.
     */
    public void setPriceCorridors(double ceiling, double floor) {
        if (interstitialAd != null) {
            if (ceiling > 0) {
                if (DebugConfig.enabled) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("unit3-OneOrnInterstitialAdMaxManager-setPriceCorridors   设置oneOrn inter 天花板:");
                    stringBuilder.append(ceiling);
                    stringBuilder.append("abtest:");
                    stringBuilder.append(abTestGroup);
                    stringBuilder.append(",adUnitId:");
                    stringBuilder.append(adUnitId);
                }
                interstitialAd.setExtraParameter("mCv4b", String.valueOf(ceiling));
                this.ceilingPrice = ceiling;
            }

            if (floor > 0) {
                if (DebugConfig.enabled) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("unit3-OneOrnInterstitialAdMaxManager-setPriceCorridors   设置oneOrn inter 地板价:");
                    stringBuilder.append(floor);
                    stringBuilder.append("abtest:");
                    stringBuilder.append(abTestGroup);
                    stringBuilder.append(",adUnitId:");
                    stringBuilder.append(adUnitId);
                }
                // The floor also becomes lastCorridorFloor, which Violet copies into retryFloor on
                // the first retry.
                interstitialAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                this.floorPrice = floor;
                this.lastCorridorFloor = floor;
            }
        }
    }

    //清理之前设置的地板价
    public void resetFloorPrice() {
        if (interstitialAd != null) {
            interstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0;
            this.lastCorridorFloor = 0;
        }
    }

    public void reloadAd() {
        if (adData != null && activity != null) {
            // The reference is cleared before the load, and the load runs only when both adData
            // and activity are set.
            interstitialAd = null;
            if (adData != null && activity != null) {
                loadInterstitialAd(activity, adData, adRecord, adConfigListener);
            }
        }
    }

    public void destroyAd() {
        MaxInterstitialAd currentAd = this.interstitialAd;
        if (currentAd != null) {
            currentAd.destroy();
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_click").putString("adunitid", this.adUnitId).send();
        }
        AdInfo info = buildAdInfo(ad);
        if (null != callback) callback.onClicked(info);
        AdLoadReporter.reportClicked(ad, sceneId);
        trackAdClick(ad);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // elapsedRealtime is monotonic, so the show duration is unaffected by wall-clock changes.
        long fShowTime = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_display_fail").putString("adunitid", this.adUnitId).send();
        }
        AdLoadReporter.reportDisplayFailed(ad, error.getMessage(), sceneId, fShowTime);
        // Banners are disabled for these groups whether the display succeeds or fails.
        if (AbGroups.isAmberGroup() || AbGroups.isAzureGroup() || AbGroupMatcher.isDisplayCropGroup(abTestGroup) || AbGroupMatcher.isDisplayTrimGroup(abTestGroup)) {
            AdConfigStore.getInstance().setBannerEnabled(false);
        }
        AdInfo info = buildAdInfo(ad);
        // When a retry show is started, the callback's onShowFailed is not called.
        if (AdEventTracker.shouldRetryShow(abTestGroup, error.getMessage(), fShowTime)) {
            String retryEvent = sceneId + "_s_impression_error";
            AdEventTracker.retryShow(retryEvent, activity, callback, error.getMessage(), fShowTime, info.placement);
        } else if (null != callback) callback.onShowFailed(info, error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_display").putString("adunitid", this.adUnitId).send();
        }
        AdLifecycleLogger.logDisplayed(ad, MaxInterstitialManager.class.getSimpleName());

        if (AbGroups.isAmberGroup() || AbGroups.isAzureGroup() || AbGroupMatcher.isDisplayCropGroup(abTestGroup) || AbGroupMatcher.isDisplayTrimGroup(abTestGroup)) {
            AdConfigStore.getInstance().setBannerEnabled(false);
        }
        AdInfo info = buildAdInfo(ad);
        if (null != callback) callback.onShown(info);

        AdLoadReporter.reportDisplayed(ad, sceneId);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onhidden").putString("adunitid", this.adUnitId).send();
        }
        AdLifecycleLogger.logHidden(ad, MaxInterstitialManager.class.getSimpleName());

        /**
         * 插屏广告关闭时回调
         */
        AdInfo info = buildAdInfo(ad);
        if (null != callback) callback.onHidden(info);

        trackShowEnd();
        // 某些策略下缓存用完自动重新加载
        if (this.adData != null && this.activity != null
                && (isEachAbTest() && adStrategy.reloadOnHidden() || AdFlags.isAutoReloadUnit(getAdUnitId())
                || AdFlags.isAutoReloadGroup(this.abTestGroup) || AdFlags.isHiddenReloadGroup(this.abTestGroup))) {
            loadInterstitialAd(this.activity, this.adData, adRecord, adConfigListener);
            new StringBuilder().append("自动补位：").append(ad.getAdUnitId());
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onadloaded_fail").putString("adunitid", adUnitId).putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }
        new StringBuilder().append("error =").append(error.getMessage()).append(", code =").append(error.getCode());
        new StringBuilder().append("isLoadByRetryAttempt =").append(this.isLoadByRetry).append(", continueFailNum =").append(this.continueFailNum);
        if (AbGroups.isBeigeGroup() || AbGroups.isBronzeGroup() || AbGroups.isCedarGroup()) {
            // hasLastEcpm is static, so every instance shares it. Each failure goes into the
            // counter for the corridor mode active at that moment, and onAdLoaded clears only the
            // counter for the current mode.
            if (this.hasLastEcpm) {
                continueFailNumLastEcpm++;
            } else {
                continueFailNumDict++;
            }
            continueFailNum++;
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoadFailed");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNumLastEcpm: ");
                stringBuilder.append(continueFailNumLastEcpm);
                stringBuilder.append(",continueFailNumDict: ");
                stringBuilder.append(continueFailNumDict);
            }
        } else if (AbGroups.isCharcoalGroup() || AbGroups.isCobaltGroup()) {
            // These groups count only failures made under the last-eCPM corridor.
            if (this.hasLastEcpm) {
                continueFailNum++;
            }
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoadFailed");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNum: ");
                stringBuilder.append(continueFailNum);
            }
        } else if ((!(AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isCrimsonGroup() || AbGroups.isCyanGroup() || AbGroups.isEbonyGroup() || AbGroups.isEmeraldGroup()) || !this.isLoadByRetry)) {
            continueFailNum++;
        } else {
            this.isLoadByRetry = false;
        }
        // The limit defaults to 3 when FailLimitConfig has no value for the unit. Reaching it sets
        // the flag, and nothing in this method clears it.
        if (AbGroups.isFailLimitGroup()) {
            int maxWarnNum = FailLimitConfig.getMaxFailCount(adUnitId, 3);
            if (continueFailNum >= maxWarnNum) {
                consecutiveFailLimitReached = true;
                if (DebugConfig.enabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" onAdLoadFailed Consecutively >= ").append(maxWarnNum).append(" times ");
                }
            }
        }
        this.isLoading = false;
        lastRequestTime = 0;
        // Only an unbroken run of 204 errors counts. Any other error code, or a successful load,
        // sets the count back to 0.
        if (error.getCode() == 204) {
            code204Count++;
        } else {
            code204Count = 0;
        }
        // As above, adStrategy is read only under isEachAbTest(). The refresh rule is checked
        // first, and the fallback rule runs only when refresh does not apply.
        if (isEachAbTest() && adStrategy.refreshFloorOnFail() || AdFlags.isFloorRefreshGroup(abTestGroup)) {
            floorPrice = FloorPriceCalculator.getFloorPrice(adUnitId);
            new StringBuilder().append("失败后 floorPrice=").append(floorPrice);
        } else if (isEachAbTest() && adStrategy.fallbackFloorOnFail() || AdFlags.isFloorFallbackGroup(abTestGroup)) {
            floorPrice = FloorPriceCalculator.getFloorPrice(adUnitId);
            new StringBuilder().append("失败后 floorPrice=").append(floorPrice);
        }
        cancelRequestTimeout();

        if (this.adRecord != null) {
            this.adRecord.onLoadFailed(adUnitId, error.getMessage());

        }
        // Counts consecutive failures whose message mentions this host. Any other message resets
        // the count, and the value is sent with the failure report.
        if (error.getMessage().contains("ms.applovin.com")) {
            adSourceFlags++;
        } else {
            adSourceFlags = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(adSourceFlags));
            jsonObject.put("s_ad_unit", adUnitId);
            errorMessage = error.getMessage();
            adCount = error.getCode();
            reportLoadFailure(jsonObject, errorMessage);
            trackLoadFailed(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Consecutive 204 errors stop retrying unless the group is exempt. The limit is 5 in
        // decision mode and 3 otherwise. Returning here resets retryAttempt and records
        // lastLoadTime before any retry can be posted.
        if (!ReloadGroups.isWheatGroup() && !ReloadGroups.isWineGroup() && !ReloadGroups.isZincGroup() && !(isEachAbTest() && adStrategy.getRetryMode() == 3) && !AdFlags.isNoFillUnlimitedGroup(abTestGroup)
                && !AdFlags.isNoFillIgnoredGroup(abTestGroup) && !AdFlags.isNoFillExemptGroup(abTestGroup)) {
            if (isEachAbTest() && adStrategy.getRetryMode() == 1 || AdFlags.isDecisionGroup(abTestGroup) || AdFlags.isDecisionExtendedGroup(abTestGroup)) {
                int s_decision_max_warn_num = 5;
                new StringBuilder().append("record iDecisionTime and maxCount=").append(s_decision_max_warn_num).append("，iWarnNum=").append(code204Count);
                if (code204Count >= s_decision_max_warn_num) {
                    retryAttempt = 0;
                    lastLoadTime = System.currentTimeMillis();
                    new StringBuilder().append("失败code 204已连续").append(s_decision_max_warn_num).append("次后续不在重试");
                    return;
                }
            } else {
                if (code204Count >= 3) {
                    retryAttempt = 0;
                    lastLoadTime = System.currentTimeMillis();
                    return;
                }

            }
        }

        // A retry is scheduled only while adShowing is true. Otherwise any pending retry is
        // removed and nothing new is posted, so a failure in that state ends the chain.
        if (!AdConfigStore.getInstance().adShowing) {
            if (null != this.retryRunnable) {
                this.handler.removeCallbacks(retryRunnable);
                this.retryRunnable = null;
            }
        } else {
            if (isEachAbTest() && adStrategy.retryOnFail() ||
                    AdConfigStore.getInstance().isSkipAb() || AdFlags.isRetryUnit(adUnitId)) {
                if (ReloadGroups.isWheatGroup() || ReloadGroups.isWineGroup() || ReloadGroups.isZincGroup()) {
                    scheduleReload();
                    return;
                }

                // The retry cap depends on the group: 2 for these, 5 for the long list below, 1
                // for Ruby and 3 for all others.
                if (AbGroups.Extra.isTopazGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup() || AbGroups.isHazelGroup()) {
                    if (this.retryAttempt >= 2) {
                        return;
                    }
                } else if (AbGroups.isIndigoGroup() || AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isIvoryGroup() || AbGroups.isCrimsonGroup() ||
                        AbGroups.isJadeGroup() || AbGroups.isKhakiGroup() || AbGroups.isLavenderGroup() || AbGroups.isLemonGroup() || AbGroups.isLilacGroup() || AbGroups.isLimeGroup() || AbGroups.isMagentaGroup() || AbGroups.isMaroonGroup()
                        || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isNavyGroup() || AbGroups.isCyanGroup() || AbGroups.Extra.isUmberGroup() || AbGroups.isOchreGroup() || AbGroups.isEbonyGroup() || AbGroups.isOliveGroup() || AbGroups.isOnyxGroup() || AbGroups.isEmeraldGroup()
                        || AbGroups.isOrchidGroup() || AbGroups.isPeachGroup() || AbGroups.isPearlGroup() || AbGroups.isPlumGroup()) {
                    if (this.retryAttempt >= 5) {
                        return;
                    }
                } else if (AbGroups.isRubyGroup()) {
                    if (this.retryAttempt >= 1) {
                        return;
                    }
                } else {
                    if (this.retryAttempt >= 3) {
                        return;
                    }
                }

                // The increment comes after the cap check and before the delay, so a cap of N
                // allows exactly N chained retries. The chain restarts only when onAdLoaded or the
                // 204 stop resets retryAttempt to 0.
                this.retryAttempt++;
                if ((AbGroups.isJadeGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup()) && this.hasLastEcpm) {
                    this.failCount++;
                    if (DebugConfig.enabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(", onAdLoadFailed retry ").append(" userLastEcpmRetryAttempt++:").append(this.failCount);
                    }
                }

                // Backoff is 2^min(7, retryAttempt) seconds, and retryAttempt has already been
                // incremented: the first retry waits 2 s, then 4 s and 8 s, and from the seventh
                // retry on the wait stays at 128 s. The group checks below replace this with a
                // fixed 2 s or 3 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));

                if (AbGroups.isOliveGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(2);
                    if (this.retryAttempt == 1) {
                        // Olive keeps the last eCPM, looked up by the max show count, on the first
                        // retry of a chain only.
                        cachedPrice = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                    }
                } else if (AbGroups.isJadeGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(3);
                } else if (AbGroups.isIndigoGroup() || AbGroups.isNavyGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(2);
                }
                if (AbGroups.Extra.isVioletGroup() && retryAttempt == 1) {
                    // Violet records the floor that was active when the chain began, before any
                    // retry can change it.
                    retryFloor = lastCorridorFloor;
                    if (DebugConfig.enabled) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("OneOrnInterstitialAdMaxManager-onAdLoadFailed()   将要执行第一次重试任务，记录地板价：");
                        stringBuilder.append(retryFloor);
                        stringBuilder.append(",adUnit:");
                        stringBuilder.append(adUnitId);
                    }
                }
                // The task removes itself and clears the field before reloading. A failure during
                // the reload then sees no pending task and can post a fresh one.
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getHandler(MaxInterstitialManager.this).removeCallbacks(getRetryTask(MaxInterstitialManager.this));
                        setRetryTask(MaxInterstitialManager.this, null);

                        // The floor is cleared before the reload, so the retry requests without
                        // the previous floor.
                        if (AdFlags.isFloorResetOnRetryGroup(abTestGroup)) {
                            resetFloorPrice();
                        }
                        // Pearl is marked as loading only from its third retry on. The other
                        // listed groups are marked on every retry.
                        if (AbGroups.isIndigoGroup() || AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isIvoryGroup() || AbGroups.isCrimsonGroup() ||
                                AbGroups.isJadeGroup() || AbGroups.isSalmonGroup() || AbGroups.isLimeGroup() || AbGroups.isMagentaGroup() || AbGroups.isMaroonGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup()
                                || AbGroups.Extra.isTopazGroup() || AbGroups.isCyanGroup() || AbGroups.Extra.isUmberGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()
                                || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isSandGroup() || AbGroups.Extra.isVioletGroup() || AbGroups.isEbonyGroup()
                                || AbGroups.isGoldGroup() || AbGroups.isOliveGroup() || AbGroups.isScarletGroup() || AbGroups.isSepiaGroup() || AbGroups.isHazelGroup()
                                || AbGroups.isEmeraldGroup() || AbGroups.isPeachGroup() || AbGroups.isSilverGroup() || AbGroups.isSlateGroup() || AbGroups.isTanGroup() || AbGroups.isTealGroup()
                                || (AbGroups.isPearlGroup() && getRetryCount(MaxInterstitialManager.this) >= 3)) {
                            setLoading(MaxInterstitialManager.this, true);
                        }
                        setLoaded(MaxInterstitialManager.this, true);

                        if (!(AbGroups.isNavyGroup() || AbGroups.isOliveGroup())) {
                            if (DebugConfig.enabled) {
                                if (AbGroups.isJadeGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()) {
                                    getTag();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("max ");
                                    stringBuilder.append("插屏");
                                    stringBuilder.append("正在重试第");
                                    stringBuilder.append(String.valueOf(getRetryCount(MaxInterstitialManager.this)));
                                    stringBuilder.append("次，较上次失败回调延迟时间为：");
                                    stringBuilder.append("3");
                                    stringBuilder.append("s");
                                } else {
                                    getTag();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("max ");
                                    stringBuilder.append("插屏");
                                    stringBuilder.append("正在重试第");
                                    stringBuilder.append(String.valueOf(getRetryCount(MaxInterstitialManager.this)));
                                    stringBuilder.append("次，较上次失败回调延迟时间为：");
                                    // The logged delay is recomputed from the current retry count.
                                    // It matches the real wait only for groups that keep the
                                    // exponential backoff.
                                    stringBuilder.append(String.valueOf((int) Math.pow(2, Math.min(7, getRetryCount(MaxInterstitialManager.this)))));

                                    stringBuilder.append("s");
                                }
                            }

                        } else {
                            getTag();
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("max ");
                            stringBuilder.append("插屏");
                            stringBuilder.append("正在重试第");
                            stringBuilder.append(String.valueOf(getRetryCount(MaxInterstitialManager.this)));
                            stringBuilder.append("次，较上次失败回调延迟时间为：");
                            stringBuilder.append("2");
                            stringBuilder.append("s");
                        }
                        retryShowAd();
                    }
                };
                handler.postDelayed(retryRunnable, delayMillis);
            } else if (AdFlags.isImmediateRetryGroup(abTestGroup) && this.retryAttempt == 0) {
                destroyed = true;
                retryShowAd();
            } else if (StringUtils.isEqual("bx6604lowecpm", this.abTestGroup)) {
                if (this.retryAttempt == 0) {
                    this.retryAttempt++;
                    retryShowAd();
                } else {
                    this.retryAttempt = 0;
                }
            } else if (StringUtils.isEqual("bx6702", this.abTestGroup)) {
                if (AdFeatureFlags.isBucketEnabled()) {
                    String adGroup = AdFeatureFlags.getBucketUnits();
                    // Only the unit in position 1 of the comma-separated bucket list retries.
                    // Every other unit is only logged.
                    if (StringUtils.isEqual(adUnitId, AdFlags.splitAt(adGroup, ",", 1))) {// 只有特殊的单位才重试一次
                        retryOnce();
                    } else {
                        if (DebugConfig.enabled) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("分桶adUnitId:");
                            stringBuilder.append(adUnitId);
                            stringBuilder.append("   不重试");
                        }
                    }
                }
            } else if (AdFlags.isRetryOnceGroup(abTestGroup) || AbGroups.isSageGroup()) {
                retryOnce();
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onadloaded").putString("adunitid", this.adUnitId).putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }
        logWaterfallInfo(ad);

        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(ad.toString());

        AdLifecycleLogger.logLoaded(ad, MaxInterstitialManager.class.getSimpleName());


        if (AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isCrimsonGroup() || AbGroups.isCyanGroup() || AbGroups.isEbonyGroup() || AbGroups.isEmeraldGroup()) {
            this.isLoadByRetry = false;
        }
        continueFailNum = 0;
        if (AbGroups.isBeigeGroup() || AbGroups.isBronzeGroup() || AbGroups.isCedarGroup()) {
            if (this.hasLastEcpm) {
                continueFailNumLastEcpm = 0;
            } else {
                continueFailNumDict = 0;
            }
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoaded");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNumLastEcpm: ");
                stringBuilder.append(continueFailNumLastEcpm);
                stringBuilder.append(",continueFailNumDict: ");
                stringBuilder.append(continueFailNumDict);
            }
        }
        this.isLoading = false;
        this.lastRequestTime = 0;
        // A successful load ends the retry chain and clears the failure counters, the 204 count
        // and the stored error.
        this.retryAttempt = 0;
        if (AbGroups.isJadeGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup()) {
            this.failCount = 0;
        }
        adSourceFlags = 0;
        errorMessage = "";
        adCount = 0;
        code204Count = 0;
        cancelRequestTimeout();
        AdInfo adInfo = buildAdInfo(ad);


        if (adRecord != null) {
            // lastCheckTime is replaced with the difference between the current time and its
            // previous value, so after this line it holds a duration.
            lastCheckTime = System.currentTimeMillis() - lastCheckTime;
            //adUnit2成功 数组增加
            if (AdFlags.getInstance().isUnitListGroup(abTestGroup)) {
                // One entry is appended per successful load while the group matches. The list is
                // never trimmed here.
                AdFlags.unitList.add("adunit2");
            }
            new StringBuilder().append("bx0912list adunit2 load成功，当前list ：").append(AdFlags.unitList);

            adRecord.onLoaded(adInfo);

        }
        if (adConfigListener != null) {
            adConfigListener.onLoaded(adInfo);
        }
        try {
            AdLoadReporter.reportLoaded(ad);

            if (AdFlags.reportDisplayOnLoad) {
                reportAdDisplayed(ad);
            }
            trackLoadSuccess(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onrevenue").putString("adunitid", this.adUnitId).send();
        }

        AdLifecycleLogger.logRevenuePaid(ad, MaxInterstitialManager.class.getSimpleName());
        if (StringUtils.isEqual("bx6702", this.abTestGroup)) {
            if (StringUtils.isEmpty(AdFlags.logName)) {
                AdFlags.logName = getLogName();
            }
            if (ad != null) {
                // Revenue per impression times 1000 gives eCPM: a revenue of 0.002 is stored as
                // 2.0.
                AdFlags.lastRevenueEcpm = (ad.getRevenue() * 1000);
            }
        }
        AdInfo info = buildAdInfo(ad);
        if (adConfigListener != null) {
            if (AdFlags.isDownKeywordsGroup(abTestGroup) || AdFlags.isKeywordsTagGroup(abTestGroup)) {
                info.tag = "downkeywords";
            }
            adConfigListener.onRevenuePaid(info);
        }
        // thinking上报广告收益，appsflyer上报广告收益
        try {
            // Falls back to "EN" when no activity is attached.
            String country = "EN";
            if(activity!=null){
                country =  AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
            }

            // A revenue of -1.0 returns from the whole method. This skips the analytics reports
            // and also reportRevenue at the end.
            if (ad.getRevenue() == -1.0) {
                return;
            }

            // A corridor that cannot be read is only logged, so the revenue reports still run.
            try {
                String corridor = AdFlags.getCorridor(ad);
                AdConfigStore.getInstance().putCorridor(ad.getAdUnitId(), corridor);
            } catch (Throwable th) {
                if (DebugConfig.enabled) {
                    new StringBuilder().append("onAdRevenuePaid error： ").append(th);
                }
            }
            GlDataManager.thinking.adRevenue(
                    "appLovin_sdk_ad_revenue",
                    ad.getRevenue(),
                    country,
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(),
                    ad.getCreativeId(),
                    AdInfoBuilder.buildExtra(ad, adUnitTag),
                    sceneId
            );

            //上报广告收益
            Map<String, String> afEventValues = new HashMap<String, String>();
            afEventValues.put("country", country);
            // Same conversion to eCPM as above: revenue 0.002 is reported as "2.0".
            afEventValues.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            afEventValues.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(afEventValues, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdLoadReporter.reportError("thinking_upload_error", e.getMessage(), "4003");
        }

        reportRevenue(ad);
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        new StringBuilder().append("creativeId:").append(creativeId);
        // The creative id is stored here and later sent with the revenue report's extra data.
        adUnitTag = creativeId;
    }

    /**
     * 重试一次的公共逻辑
     */
    public void retryOnce() {
        // The same toggle as above: retry when the count is 0, otherwise reset it to 0 so the next
        // failure retries again.
        if (this.retryAttempt == 0) {
            this.retryAttempt++;
            retryShowAd();
        } else {
            this.retryAttempt = 0;
        }
    }

}
