package app.reward;

import ads.floor.AdFloorStats;
import ads.floor.AdLoadCounter;
import ads.floor.AdLoadPricing;
import pricing.AdPriceCalculator;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import app.ads.util.ExperimentFlags;
import app.ads.util.ExperimentFlags.RemoteVariantChecks;
import app.ads.util.RemoteFlags;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.model.AdSdkSettings;
import app.ads.log.AdInfoLogger;
import funnel.FunnelTracker;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import config.AdConfigItem;

/**
 * Rewarded-ad loader built on the AppLovin MAX SDK. It keeps per-unit failure and success streaks,
 * retry state and a price floor, and its load callbacks report funnel and load events. Most
 * counter and retry rules depend on which experiment variant is active.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, com.zaldetec.juggle.ad.almax.base.AdMarker, MaxAdReviewListener {
    public Activity activity;
    private MaxRewardedAd rewardedAd;
    public Boolean adReadyFlag;
    public String adUnitId;
    private String placement;
    private Boolean pendingFlag;
    private RewardAdListener adListener;
    private AdSdkSettings adConfig2;
    public volatile double bidFloor;
    String adKey2;
    int adFormat2;
    private com.zaldetec.juggle.ad.almax.base.AdRevenueCallback adCallback2;
    private volatile long lastLoadTime;
    private long lastNoFillTime;
    private int continueFailNum;
    private int callCount;
    private int applovinFailCount;
    private Runnable retryRunnable;
    private final Handler mainHandler;
    private boolean isFirstLoad;
    public String abTestGroup;
    private String adRevenueTag;
    public volatile double lastCorridorFloor;
    private volatile boolean isLoading;
    private volatile boolean isDestroyed;
    private volatile boolean isCloseAutoLoad;
    private volatile int retryAttempt;
    private volatile int continueLoadNum;
    private volatile int floorLevel;
    private volatile double floorPrice;
    private volatile double lastPrice;
    /**
     * Static, so every instance shares this value. The failure handler uses it to pick which
     * failure counter to bump and whether floorLevel advances on retry.
     */
    public static volatile boolean hasLastEcpm = false;
    private volatile double corridorFactor;
    private volatile boolean useOtherCorridorFactor;
    long loadStartTime;
    long loadDuration;
    private volatile boolean isLoadByRetryAttempt;
    private AdConfig3 adHelper;
    private volatile int continueFailNumDict;
    private volatile int alternatePrice;
    Boolean isBidding;

    private AdConfigItem adConfig;

    /**
     * Load failure: updates the variant-specific streak counters, may recompute the floor, reports
     * the failure, notifies the listener, then decides whether and how to retry.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // 加载失败
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.begin(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail")
                    .param("adunitid", adUnitId)
                    .paramLong("s_funnel_tsi", SystemClock.elapsedRealtime() - lastLoadTime)
                    .report();
        }
        new StringBuilder()
                .append("error =")
                .append(error.getMessage())
                .append(", code =")
                .append(error.getCode());

        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("onAdLoadFailed isLoadByRetryAttempt =")
                    .append(isLoadByRetryAttempt)
                    .append(", continueFailNum =")
                    .append(continueFailNum)
                    .append(",continueSuccessNum:")
                    .append(continueLoadNum);
        }

        // Each variant branch below has its own counting rule. Under 85015, a failure counts only
        // if it came from a retry or if the streak is still empty, so organic failures after the
        // first do not grow continueFailNum.
        if (ExperimentFlags.isRv85015()) {
            if (isLoadByRetryAttempt) {
                ++continueFailNum;
            } else if (continueFailNum == 0) {
                ++continueFailNum;
            }
            continueLoadNum = 0;
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85015 onAdLoadFailed isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum:")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) {
            if (isLoadByRetryAttempt) {
                ++continueFailNum;//重试要累加，
            } else {
                continueLoadNum = 0;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85011 onAdLoadFailed isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum:")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013()) {
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            // Under these variants, a failure zeroes the stored reward eCPM for the key
            // priorityScore + adUnitId.
            ConfigManager.saveRewardEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId, 0.0);
        } else if (RemoteVariantChecks.isRv85014()) {
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append(" onAdLoadFailed().  continueSuccessNum 清零,adUnitId:")
                        .append(adUnitId);
            }
        } else if (ExperimentFlags.isRv86020() || RemoteVariantChecks.isRv86015()) {
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            ++continueFailNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append(" onAdLoadFailed().  continueSuccessNum 清零,adUnitId:")
                        .append(adUnitId)
                        .append(",continueFailNum:")
                        .append(continueFailNum);
            }
        } else if (ExperimentFlags.isRv77039() || ExperimentFlags.isRv77038() || ExperimentFlags.isRv77037()) {
            // A failure is charged to alternatePrice while a last eCPM exists, otherwise to
            // continueFailNumDict. Both are reset in onAdLoaded under the same variants.
            if (hasLastEcpm) {
                ++alternatePrice;
            } else {
                ++continueFailNumDict;
            }
            ++continueFailNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed useLastEcpmCorridorWhenLoad: ")
                        .append(hasLastEcpm)
                        .append(",continueFailNumLastEcpm: ")
                        .append(alternatePrice)
                        .append(",continueFailNumDict: ")
                        .append(continueFailNumDict);
            }
        } else if (ExperimentFlags.isRv81017()) {
            isLoadByRetryAttempt = false;
            ++continueFailNumDict;
            ++continueFailNum;
        } else if (ExperimentFlags.isRv77009() || ExperimentFlags.isRv77010()) {
            if (hasLastEcpm) {
                ++continueFailNum;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed useLastEcpmCorridorWhenLoad: ")
                        .append(hasLastEcpm)
                        .append(",continueFailNum: ")
                        .append(continueFailNum);
            }
        } else if (ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv81014() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv81013()
                || ExperimentFlags.isRv78004OrRv78005() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77024()
                || ExperimentFlags.isRv77022() || ExperimentFlags.isRv75022OrRv75023()) {
            // A failed retry load only clears the retry mark. Only organic failures grow
            // continueFailNum and continueLoadNum here.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("onAdLoadFailed   重试失败，continueFailNum 不累加,continueFailNum: ")
                            .append(continueFailNum);
                }

            } else {
                ++continueFailNum;
                ++continueLoadNum;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("onAdLoadFailed   失败，continueFailNum 累加,continueFailNum: ")
                            .append(continueFailNum);
                }
            }
        } else {
            ++continueFailNum;
            ++continueLoadNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed   失败，continueFailNum 累加,continueFailNum: ")
                        .append(continueFailNum);
            }
        }
        // Clearing loadStartTime marks that no load is in flight any more.
        isBidding = false;
        loadStartTime = 0L;
        // callCount is a run of consecutive 204 (no-fill) errors. Any other code breaks the run,
        // and onAdLoaded resets it to 0.
        if (error.getCode() == 204) {
            ++callCount;
        } else {
            callCount = 0;
        }
        // applovinFailCount is a run of consecutive failures whose message names that host. It is
        // sent as a string in the load-fail report.
        if (error.getMessage().contains("ms.applovin.com")) {
            ++applovinFailCount;
        } else {
            applovinFailCount = 0;
        }

        // Both branches recompute the floor the same way; the fail-floor check wins when both
        // apply.
        if ((isEachLoadable() && adConfig.isFailFloorEnabled()) || AdController.isLowEcpmUnit(abTestGroup)) {
            floorPrice = AdPriceCalculator.calcFloorPrice(adUnitId);
            new StringBuilder()
                    .append("失败后 floorPrice=")
                    .append(floorPrice);
        } else if ((isEachLoadable() && adConfig.isFloorEnabled()) || AdController.isBx6425Group(abTestGroup)) {
            floorPrice = AdPriceCalculator.calcFloorPrice(adUnitId);
            new StringBuilder()
                    .append("失败后 floorPrice=")
                    .append(floorPrice);
        }
        // Stop the load timeout now that the SDK has answered for this load.
        cancelLoadTimeout();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_unit", adUnitId);
            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(applovinFailCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keep the last error message and code until the next successful load clears them to ""
        // and 0.
        adKey2 = error.getMessage();
        adFormat2 = error.getCode();
        reportLoadFail(jsonObject, adKey2);
        reportLoadFailed(error);
        // The listener hears every failure, including ones that will be retried below.
        if (this.adListener != null) {
            this.adListener.onLoadFail(adUnitId, error.getMessage());
        }
        // No-fill cutoff, which applies only outside the 72010/72110/72210 extras, plan type 3 and
        // the 5704/9965 plans. Once the 204 run reaches the cap, retryAttempt is reset,
        // lastNoFillTime is stamped, and the method returns without scheduling a retry or calling
        // syncCorridorFlag.
        if ((!RemoteFlags.hasRvExtra72010() && !RemoteFlags.hasRvExtra72110() && !RemoteFlags.hasRvExtra72210() && ((!isEachLoadable() || this.adConfig.getPlanType() != 3) &&
                !AdController.isBx5704Plan(abTestGroup))) && !AdController.isBx9965Plan(abTestGroup)) {
            if ((isEachLoadable() && this.adConfig.getPlanType() == 1) || AdController.isHighPriorityUnit(abTestGroup) || AdController.isBx5732Group(abTestGroup)) {
                int maxCount = 5;
                new StringBuilder()
                        .append("record iDecisionTime and maxCount=")
                        .append(maxCount)
                        .append("，iWarnNum=")
                        .append(callCount);
                if (callCount >= maxCount) {
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    new StringBuilder()
                            .append("失败code 204已连续")
                            .append(maxCount)
                            .append("次后续不在重试");
                    return;
                }
            } else if (callCount >= 3) {
                retryAttempt = 0;
                lastNoFillTime = System.currentTimeMillis();
                return;
            }
        }
        String abCodeNum = ConfigManager.getInstance().getAbCodeNum();
        new StringBuilder()
                .append("abCodeNum:")
                .append(abCodeNum);
        // With debugMode false, any pending retry is dropped and this branch schedules none.
        if (!ConfigManager.getInstance().debugMode) {
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
        } else if ((isEachLoadable() && this.adConfig.isRetryEnabled()) || ConfigManager.getInstance().isTestAdUnit() || AdController.isInWhitelist(adUnitId)) {

            // Each retry is counted before its delay is computed, so retryAttempt is 1 on the
            // first retry. At the cap, the method returns with no retry and without calling
            // syncCorridorFlag.
            if (!RemoteFlags.hasRvExtra72010() && !RemoteFlags.hasRvExtra72110() && !RemoteFlags.hasRvExtra72210()) {
                // The cap is 2 for these variants and 1 for 72027. It is 3 when none of the
                // variants in the long list is active, and 5 when any of them is.
                if (RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040() || ExperimentFlags.isRv77008()) {
                    if (retryAttempt < 2) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (ExperimentFlags.isRv72027()) {
                    if (retryAttempt < 1) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (!ExperimentFlags.isRv86020() && !RemoteVariantChecks.isRv86019() && !RemoteVariantChecks.isRv86016() && !ExperimentFlags.isRv86013() && !RemoteVariantChecks.isRv86015() &&
                        !ExperimentFlags.isRv86011() && !ExperimentFlags.isRv86012() && !ExperimentFlags.isRv86010() && !ExperimentFlags.isRv86007() && !ExperimentFlags.isRv86005() &&
                        !ExperimentFlags.isRv86009() && !ExperimentFlags.isRv86014() && !ExperimentFlags.isRv85013() && !ExperimentFlags.isRv85005() && !ExperimentFlags.isRv85026Us() &&
                        !RemoteVariantChecks.isRv85017() && !RemoteVariantChecks.isRv85014() && !ExperimentFlags.isRv85024() && !ExperimentFlags.isRv85025Us() && !ExperimentFlags.isRv85010Us() &&
                        !ExperimentFlags.isRv85007() && !ExperimentFlags.isRv85006() && !ExperimentFlags.isRv85023() && !ExperimentFlags.isRv85015() && !ExperimentFlags.isRv85018Us() &&
                        !RemoteVariantChecks.isRv85009() && !ExperimentFlags.isRv85012() && !ExperimentFlags.isRv85011() && !ExperimentFlags.isRv85003() && !ExperimentFlags.isRv85004() &&
                        !ExperimentFlags.isRv85016() && !ExperimentFlags.isRv82125() && !ExperimentFlags.isRv82025() && !ExperimentFlags.isRv81011() && !ExperimentFlags.isRv81010() &&
                        !ExperimentFlags.isRv81017() && !ExperimentFlags.isRv81009() && !ExperimentFlags.isRv81014() && !ExperimentFlags.isRv81016() && !RemoteVariantChecks.isRv81007() &&
                        !RemoteVariantChecks.isRv81006() && !ExperimentFlags.isRv81015() && !ExperimentFlags.isRv81019() && !ExperimentFlags.isRv81020() && !ExperimentFlags.isRv81013() &&
                        !ExperimentFlags.isRv81008() && !ExperimentFlags.isRv78004OrRv78005() && !ExperimentFlags.isRv86006() && !ExperimentFlags.isRv78025() && !ExperimentFlags.isRv78011() &&
                        !ExperimentFlags.isRv78017() && !ExperimentFlags.isRv78016() && !ExperimentFlags.isRv78008() && !ExperimentFlags.isRv78007() && !ExperimentFlags.isRv78003() &&
                        !ExperimentFlags.isRv78020() && !ExperimentFlags.isRv77031() && !ExperimentFlags.isRv77045() && !ExperimentFlags.isRv77042() && !ExperimentFlags.isRv77046() &&
                        !ExperimentFlags.isRv77029() && !ExperimentFlags.isRv77006OrRv77007() && !ExperimentFlags.isRv75002() && !ExperimentFlags.isRv75022OrRv75023()) {
                    if (retryAttempt < 3) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (retryAttempt < 5) {
                    retryAttempt++;
                } else {
                    return;
                }

                // For these variants, floorLevel rises once per retry while a last eCPM exists.
                // onAdLoaded sets it back to 0.
                if (ExperimentFlags.isRv78020() || ExperimentFlags.isRv77042() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040()) {
                    if (hasLastEcpm) {
                        ++floorLevel;
                        if (AdFlags.adEnabled) {
                            new StringBuilder()
                                    .append("adUnitId: ")
                                    .append(adUnitId)
                                    .append(", onAdLoadFailed retry  userLastEcpmRetryAttempt++:")
                                    .append(floorLevel);
                        }
                    }
                }
                // Exponential backoff of 2^n seconds, with the exponent capped at 7. retryAttempt
                // 1 gives 2000 ms, 3 gives 8000 ms, and 7 or more gives 128000 ms.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));//2^(n)
                if (ExperimentFlags.isRv77029()) {   //固定2秒
                    delay = TimeUnit.SECONDS.toMillis(2);
                    // Under 77029, the stored reward eCPM for the priority score is captured into
                    // lastPrice on the first retry only.
                    if (retryAttempt == 1) {
                        lastPrice = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                    }
                } else if (ExperimentFlags.isRv81019() || ExperimentFlags.isRv78014() || ExperimentFlags.isRv77031()) {   //固定2秒
                    delay = TimeUnit.SECONDS.toMillis(2);
                }
                // The retry first removes any pending timeout runnable so a stale timeout cannot
                // fire during the new load. The loading flag is set only for the listed variants,
                // but the showing flag is always set.
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getMainHandler(RewardAdMaxManager2.this).removeCallbacks(getTimeoutRunnable(RewardAdMaxManager2.this));
                        setTimeoutRunnable(RewardAdMaxManager2.this, null);
                        if (ExperimentFlags.isRv86020() || ExperimentFlags.isRv86013() || RemoteVariantChecks.isRv86015() || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86010() ||
                                ExperimentFlags.isRv86007() || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009() || ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013() ||
                                ExperimentFlags.isRv85024() || ExperimentFlags.isRv85025Us() || ExperimentFlags.isRv85005() || ExperimentFlags.isRv85026Us() || RemoteVariantChecks.isRv85017() ||
                                RemoteVariantChecks.isRv85014() || ExperimentFlags.isRv85007() || ExperimentFlags.isRv85006() || ExperimentFlags.isRv85023() || ExperimentFlags.isRv85015() ||
                                RemoteVariantChecks.isRv85009() || ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011() || ExperimentFlags.isRv85003() ||
                                ExperimentFlags.isRv85004() || ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025() || ExperimentFlags.isRv81016() || ExperimentFlags.isRv81011() ||
                                ExperimentFlags.isRv81010() || ExperimentFlags.isRv81017() || ExperimentFlags.isRv81012() || ExperimentFlags.isRv81009() || ExperimentFlags.isRv81014() ||
                                RemoteVariantChecks.isRv81006() || RemoteVariantChecks.isRv81007() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81019() || ExperimentFlags.isRv81020() ||
                                ExperimentFlags.isRv81013() || ExperimentFlags.isRv81008() || ExperimentFlags.isRv78004OrRv78005() || ExperimentFlags.isRv86006() || ExperimentFlags.isRv78025() ||
                                ExperimentFlags.isRv78014() || ExperimentFlags.isRv78017() || ExperimentFlags.isRv78016() || ExperimentFlags.isRv78008() || ExperimentFlags.isRv78007() ||
                                ExperimentFlags.isRv78003() || ExperimentFlags.isRv78020() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77042() ||
                                ExperimentFlags.isRv77041() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77040() || ExperimentFlags.isRv77022() || ExperimentFlags.isRv77024() ||
                                ExperimentFlags.isRv77029() || ExperimentFlags.isRv77006OrRv77007() || ExperimentFlags.isRv77008() || ExperimentFlags.isRv72027() || ExperimentFlags.isRv75022OrRv75023()) {
                            setLoadingFlag(RewardAdMaxManager2.this, true);
                        }
                        setShowingFlag(RewardAdMaxManager2.this, true);
                        getLogTag();
                        new StringBuilder()
                                .append("max reward 正在重试第")
                                .append(String.valueOf(getAttempts(RewardAdMaxManager2.this)))
                                .append("次");
                        // 77024 and 75022/75023 reload directly; all others go through
                        // retryShowAd.
                        if (ExperimentFlags.isRv77024() || ExperimentFlags.isRv75022OrRv75023()) {
                            loadAdInternal(RewardAdMaxManager2.this);
                        } else {
                            RewardAdMaxManager2.this.retryShowAd();
                        }
                    }
                };
                // The runnable is kept in retryRunnable so a later success or the non-debug path
                // can cancel it.
                mainHandler.postDelayed(retryRunnable, delay);
            } else {
                // The 72010/72110/72210 extras skip the backoff and use scheduleReload instead.
                scheduleReload();
            }
        } else if (ExperimentFlags.isRetryOnceOnFail()) {
            // Retry-once mode: the first failure retries at once with no delay and is marked as a
            // retry. The next failure resets retryAttempt to 0 so a later organic failure can
            // retry again.
            if (retryAttempt == 0) {
                retryAttempt++;
                isLoadByRetryAttempt = true;
                retryShowAd();
            } else {
                isLoadByRetryAttempt = false;
                retryAttempt = 0;
            }
        } else if (!ExperimentFlags.isCorridorRetryOnce() && !ExperimentFlags.isCorridorRetryOnceV2() && !ExperimentFlags.isCorridorRetryOnceV3()) {
            if (ExperimentFlags.isLastEcpmRetryOnce() && hasLastEcpm) {
                if (retryAttempt == 0) {
                    // A pending switch to the other corridor factor is used up in place of the
                    // retry, so that failure is not retried.
                    if (useOtherCorridorFactor) {
                        useOtherCorridorFactor = false;
                        boolean logEnabled = AdFlags.adEnabled;
                    } else {
                        isLoadByRetryAttempt = true;
                        retryAttempt++;
                        retryShowAd();
                    }
                } else {
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                    useOtherCorridorFactor = false;
                }
            }
        } else if (retryAttempt == 0) {
            if (useOtherCorridorFactor) {
                useOtherCorridorFactor = false;
                if (AdFlags.adEnabled) {
                    ExperimentFlags.isCorridorRetryOnce();
                }
            } else {
                isLoadByRetryAttempt = true;
                retryAttempt++;
                retryShowAd();
            }
        } else {
            isLoadByRetryAttempt = false;
            retryAttempt = 0;
            useOtherCorridorFactor = false;
        }
        // Reached only when no return above fired, so capped and no-fill exits skip this sync.
        syncCorridorFlag();
    }

    /**
     * Load success: updates success counters and streaks, clears all retry and failure state,
     * cancels pending retry and timeout runnables, then notifies the listener and callback and
     * reports the load.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.begin(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded")
                    .param("adunitid", adUnitId)
                    .paramLong("s_funnel_tsi", SystemClock.elapsedRealtime() - lastLoadTime)
                    .report();
        }

        logWaterfallSegment(ad);

        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(ad.toString());
        AdInfoLogger.logLoadedAdInfo(ad, RewardAdMaxManager2.class.getSimpleName());
        if (ExperimentFlags.isRv86012()) {
            ConfigManager.incrementRewardLoadCount(String.valueOf(ConfigManager.getInstance().getPriorityScore()), getAdUnitId());
        } else if (ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025()) {
            AdFloorStats.recordRewardLoadSuccess();
        } else if (ExperimentFlags.isRv85007()) {
            AdLoadPricing.incrementRewardLoadSuccessCount();
        } else if (ExperimentFlags.isRv86013() || ExperimentFlags.isRv86011()) {
            AdLoadCounter.incrementRewardLoadSuccessCount();
        }

        if (ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv81017() || ExperimentFlags.isRv81014() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81020() ||
                ExperimentFlags.isRv81013() || ExperimentFlags.isRv78004OrRv78005() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77024() ||
                ExperimentFlags.isRv77022() || ExperimentFlags.isRv75022OrRv75023()) {
            // For these variants the retry mark is cleared before the counter logic below. Under
            // that logic, the success then counts as organic.
            isLoadByRetryAttempt = false;
        }

        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("onAdLoaded isLoadByRetryAttempt =")
                    .append(isLoadByRetryAttempt)
                    .append(", continueFailNum =")
                    .append(continueFailNum)
                    .append(",continueSuccessNum=")
                    .append(continueLoadNum);
        }
        // After a retry load, success clears the failure streak. After an organic load, it grows
        // continueLoadNum instead.
        if (ExperimentFlags.isRv85015() || ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) {
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                ++continueLoadNum;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85011 onAdLoaded isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013() || RemoteVariantChecks.isRv85014()) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                ++continueLoadNum;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append("onAdLoaded()   isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else if (RemoteVariantChecks.isRv86015() || ExperimentFlags.isRv86020()) {
            // Under these variants any success clears continueFailNum, but only organic successes
            // count toward continueLoadNum.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                ++continueLoadNum;
            }
            this.continueFailNum = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append("onAdLoaded()   isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else {
            this.continueFailNum = 0;
            ++continueLoadNum;
        }
        if (ExperimentFlags.isRv77039() || ExperimentFlags.isRv77038() || ExperimentFlags.isRv77037()) {
            if (hasLastEcpm) {
                alternatePrice = 0;
            } else {
                continueFailNumDict = 0;
            }
        } else if (ExperimentFlags.isRv81017()) {
            continueFailNumDict = 0;
        }


        isBidding = false;
        loadStartTime = 0L;
        // Resetting here makes the next failure start the backoff again at 2 s.
        retryAttempt = 0;
        if (ExperimentFlags.isRv78020() || ExperimentFlags.isRv77042() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040()) {
            floorLevel = 0;
        }
        adKey2 = "";
        adFormat2 = 0;
        // A retry still pending after a success would start a needless extra load.
        if (this.retryRunnable != null) {
            mainHandler.removeCallbacks(this.retryRunnable);
            this.retryRunnable = null;
        }
        // A success breaks both the no-fill run and the host-error run.
        callCount = 0;
        applovinFailCount = 0;
        cancelLoadTimeout();
        AdSdkSettings adSettings = buildAdInfo(ad);
        if (this.adListener != null) {
            loadDuration = System.currentTimeMillis() - loadDuration;
            AdController.pendingUnitIds.add("adunit3");
            new StringBuilder()
                    .append(abTestGroup)
                    .append(" adunit3 reward load成功，当前list ：")
                    .append(AdController.pendingUnitIds);
            this.adListener.onLoaded(adSettings);
        }
        if (this.adCallback2 != null) {
            this.adCallback2.onAdClosed(adSettings);
        }
        AdEventReporter.reportRewardedLoadSuccessSimple(ad);
        // Revenue is reported only once AdController.initialized is set; the load-success report
        // below always runs.
        if (AdController.initialized) {
            reportRevenue(ad);
        }
        reportLoadSuccess(ad);
    }
}
