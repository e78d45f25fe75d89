package app.interstitial;
import ads.floor.AdFloorStats;
import ads.floor.AdLoadCounter;
import ads.floor.AdLoadPricing;
import ads.floor.CorridorConfig;
import ads.floor.PriceCallback;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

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
import java.util.concurrent.TimeUnit;

import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.model.AdSdkSettings;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;
import config.AdLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to one MAX interstitial unit. A failed load updates the streak counters for the active
 * experiment, stops after a run of no-fill responses, and may schedule a backoff retry. A
 * successful load resets the failure state and notifies the registered callbacks.
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    private AdLoadCallback adConfig;
    private PriceCallback adConfigHolder;
    public AdSdkSettings currentAd;
    private final Handler mainHandler;
    public Activity activity = null;
    private AdLoadListener2 adHelper;
    private AdRevenueCallback adCallback;
    private MaxInterstitialAd interstitialAd;
    private volatile int adCount = 0;
    private volatile int retryAttempt = 0;
    private int attemptCount = 0;
    private long lastNoFillTime = 0L;
    private Runnable pendingTask = null;
    Boolean isLoading = false;
    long loadStartTime = 0;
    long defaultStartTime = 0;
    long firstRequestTime = 0;
    AdSdkSettings adInfo2;
    long ecpmFloor = 0;
    String placement = "";
    int loadCount = 0;
    private int failToMaxCount = 0;
    public volatile String adUnitId = "";
    private volatile double floorPrice = 0;
    private volatile boolean isLoadByRetryAttempt = false;
    private volatile boolean autoReloadEnabled = false;
    private volatile boolean clicked = false;
    private volatile long lastShowTime;
    /**
     * These are static, so every instance of this class shares and overwrites them.
     */
    public volatile static boolean hasLastEcpm = false;
    public volatile static boolean ecpmRefreshed = false;
    private volatile long loadStartTime2;
    private volatile double floorPrice2;
    private String adInfo = "";
    private volatile int continueFailNum = 0;                   //连续加载失败次数
    private volatile int continueSuccessNum = 0;                //连续加载成功次数
    public volatile double lastCorridorFloor = -1d;
    public volatile double lastFloorPrice = -1d;
    public volatile double corridorFactor = 0;
    private volatile int continueFailNumDict = 0;              //连续(有兜底价且使用词典兜底价)加载失败次数
    private volatile int continueFailNumLastEcpm = 0;              //连续(有兜底价且使用上次ecpm兜底价)加载失败次数
    private volatile boolean hasLoadedEcpm = false;

    private String adUnitTag = "";

    int requestCount = 0;
    int responseCount = 0;

    public String abTestGroup = "n";

    String adCacheKey = "";

    @Override
    public void onAdLoadFailed(String unitId, MaxError error) {
        if (FunnelTracker.isEnabled()) {
            // This uses the elapsed-realtime clock. If loadStartTime2 was never set it is 0, and
            // the reported value becomes time since boot.
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onadloaded_fail")
                    .putString("adunitid", unitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime2)
                    .report();
        }
        String errMsg = "error =" + error.getMessage() + ", code =" + error.getCode();
        if (AdFlags.adEnabled) {
            String logMsg = "onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                    + ", continueFailNum =" + continueFailNum
                    + ",continueSuccessNum:" + continueSuccessNum;
        }
        if (ExperimentFlags.isFs85015()) {
            // Under this experiment the fail streak grows only on a retry-triggered load or on the
            // first failure after a reset. Repeated ordinary failures leave it unchanged.
            if (isLoadByRetryAttempt || continueFailNum == 0) {
                continueFailNum++;
            }
            continueSuccessNum = 0;
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                String logMsg = "85011 onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum:" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs85012() || ExperimentFlags.isFs85011()) {
            // A failed retry load extends the fail streak. A failed ordinary load breaks the
            // success streak instead.
            if (isLoadByRetryAttempt) {
                continueFailNum++;
            } else {
                continueSuccessNum = 0;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                String logMsg = "85011 onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum:" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013()) {
            isLoadByRetryAttempt = false;
            continueSuccessNum = 0;
            // The stored ecpm key is the priority score followed by the unit id. It is set to 0
            // after every failure in this branch.
            String waterfallKey = AdConfigStore.getInstance().getPriorityScore() + unitId;
            AdConfigStore.saveInterEcpm(waterfallKey, 0D);
        } else if (ExperimentFlags.FeatureSwitchChecks.isFs85014()) {
            isLoadByRetryAttempt = false;
            continueSuccessNum = 0;
            if (AdFlags.adEnabled) {
                String logMsg = getClassName() + " onAdLoadFailed().  continueSuccessNum 清零"
                        + ",adUnitId:" + unitId;
            }
        } else if (ExperimentFlags.isFs86020()|| ExperimentFlags.FeatureSwitchChecks.isFs86015()) {
            isLoadByRetryAttempt = false;
            continueFailNum++;
            continueSuccessNum = 0;
            if (AdFlags.adEnabled) {
                String logMsg = getClassName() + " onAdLoadFailed().  continueSuccessNum 清零"
                        + ",adUnitId:" + unitId
                        + ",continueFailNum:" + continueFailNum;
            }
        } else if (ExperimentFlags.isFs77039() || ExperimentFlags.isFs77038() || ExperimentFlags.isFs77037()) {
            // Failures are counted separately for loads that had a last ecpm and loads that did
            // not. onAdLoaded resets only the matching counter.
            if (hasLastEcpm) {
                continueFailNumLastEcpm++;
            } else {
                continueFailNumDict++;
            }
            continueFailNum++;
            if (AdFlags.adEnabled) {
                String logMsg = "onAdLoadFailed useLastEcpmCorridorWhenLoad: " + hasLastEcpm +
                        ",continueFailNumLastEcpm: " + continueFailNumLastEcpm +
                        ",continueFailNumDict: " + continueFailNumDict;
            }
        } else if (ExperimentFlags.isFs81017()) {
            isLoadByRetryAttempt = false;
            continueFailNumDict++;
            continueFailNum++;
        } else if (ExperimentFlags.isFs77009()) {
            // Here a failure counts only when a last ecpm exists. The success streak is left
            // unchanged.
            if (hasLastEcpm) {
                continueFailNum++;
            }
            if (AdFlags.adEnabled) {
                String logMsg = "onAdLoadFailed useLastEcpmCorridorWhenLoad: " + hasLastEcpm +
                        ",continueFailNum: " + continueFailNum;
            }
        } else if (ExperimentFlags.isFs85018Us()
                || ExperimentFlags.isFs81014()
                || ExperimentFlags.isFs81020()
                || ExperimentFlags.isFs81015()
                || ExperimentFlags.isFs81013()
                || ExperimentFlags.isFs78004OrFs78005()
                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                || ExperimentFlags.isFs77045()
                || ExperimentFlags.isFs77046()
                || ExperimentFlags.isFs75022OrFs75023()
                || ExperimentFlags.isFs77024()
                || ExperimentFlags.isFs77022()
        ) {
            // For these experiments a failed retry load only clears the retry flag and is not
            // counted. Only an ordinary load failure extends the fail streak.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueFailNum++;
                continueSuccessNum = 0;
            }

        } else {
            continueFailNum++;
            continueSuccessNum = 0;
        }

        // The loading state is cleared before the early returns below, so every failure path
        // leaves it reset.
        isLoading = false;
        loadStartTime = 0;
        int errorCode = error.getCode();
        //204 请求无广告投放
        if (errorCode == 204) {
            attemptCount++;
        } else {
            attemptCount = 0;
        }
        // In these four cases the floor is re-read for this unit. Otherwise floorPrice keeps its
        // previous value.
        if (isEachAbTest() && this.adConfig.isCorridorFloorEnabled()) {
            floorPrice = CorridorConfig.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (AdController.isSpecialPlacement(abTestGroup)) {
            floorPrice = CorridorConfig.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (isEachAbTest() && this.adConfig.isFloorRefreshEnabled()) {
            floorPrice = CorridorConfig.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (AdController.isBx6425Unit(abTestGroup)) {
            floorPrice = CorridorConfig.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        }
        // The timeout timer is cancelled before the early returns, so it cannot fire after a
        // failure has been handled.
        cancelTimeoutTimer();
        if (adHelper != null) adHelper.onError(unitId, error.getMessage());
        // This counts consecutive failures whose message names this host. Any other message, or a
        // successful load, resets it to 0.
        if (error.getMessage().contains("ms.applovin.com")) {
            failToMaxCount++;
        } else {
            failToMaxCount = 0;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_ad_load_fail_num_test", String.valueOf(failToMaxCount));
            params.put("s_ad_unit", unitId);
            // placement and loadCount hold the last failure message and code until onAdLoaded
            // clears them.
            placement = error.getMessage();
            loadCount = error.getCode();
            reportLoadFail(params, placement);
            reportAdLoadFailed(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stop retrying after too many consecutive no-fill responses, unless a plan lifts the limit
        if (!RemoteFlags.hasFsExtra72010() && !RemoteFlags.hasFsExtra72110()
                && !RemoteFlags.hasFsExtra72210()
                && !(isEachAbTest() && this.adConfig.getNoFillPolicy() == 3)
                && !AdController.isBx5704Plan(abTestGroup)
                && !AdController.isBx5732Plan(abTestGroup)
        ) {
            // The limit is 5 consecutive 204s for no-fill policy 1 or a high-priority unit, and 3
            // otherwise. retryAttempt is zeroed so a later success starts backoff fresh.
            if ((isEachAbTest() && this.adConfig.getNoFillPolicy() == 1)
                    || AdController.isHighPriorityUnit(abTestGroup)) {
                String logMsg = "record iDecisionTime and maxCount=" + 5 + "，iWarnNum=" + attemptCount;
                if (attemptCount >= 5) {
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    String logMsg2 = "失败code 204已连续" + 5 + "次后续不在重试";
                    return;
                }
            } else if (attemptCount >= 3) {
                retryAttempt = 0;
                lastNoFillTime = System.currentTimeMillis();
                return;
            }
        }

        // Outside debug mode any pending retry is removed and none is scheduled. Retries are
        // scheduled only in debug mode.
        if (!AdConfigStore.getInstance().debugMode) {
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } else {
            if (isEachAbTest() && this.adConfig.isRetryEnabled()) {
                // The retry cap defaults to 3 and may become 2, 1 or 5. The first matching group
                // wins, so a flag in an earlier group never gets the later cap.
                int preLoadCount = 3;
                if (ExperimentFlags.FeatureSwitchChecks.isFs77036() || ExperimentFlags.isFs77041()
                        || ExperimentFlags.isFs77040() || ExperimentFlags.isFs77008()) {
                    preLoadCount = 2;
                } else if (ExperimentFlags.isFs72027()) {
                    preLoadCount = 1;
                } else if (ExperimentFlags.isFs86020()
                        || ExperimentFlags.isFs86017()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86019()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86016()
                        || ExperimentFlags.isFs86013()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86015()
                        || ExperimentFlags.isFs86005()
                        || ExperimentFlags.isFs86011()
                        || ExperimentFlags.isFs86012()
                        || ExperimentFlags.isFs86010()
                        || ExperimentFlags.isFs86009()
                        || ExperimentFlags.isFs86007()
                        || ExperimentFlags.isFs86014()
                        || ExperimentFlags.isFs85013()
                        || ExperimentFlags.isFs85005()
                        || ExperimentFlags.isFs85026Us()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85017()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85014()
                        || ExperimentFlags.isFs85024()
                        || ExperimentFlags.isFs85025Us()
                        || ExperimentFlags.isFs85010Us()
                        || ExperimentFlags.isFs85007()
                        || ExperimentFlags.isFs85006()
                        || ExperimentFlags.isFs85023()
                        || ExperimentFlags.isFs85015()
                        || ExperimentFlags.isFs85018Us()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85009()
                        || ExperimentFlags.isFs85012()
                        || ExperimentFlags.isFs85011()
                        || ExperimentFlags.isFs85003()
                        || ExperimentFlags.isFs85004()
                        || ExperimentFlags.isFs85016()
                        || ExperimentFlags.isFs82125()
                        || ExperimentFlags.isFs82025()
                        || ExperimentFlags.isFs81011()
                        || ExperimentFlags.isFs81010()
                        || ExperimentFlags.isFs81017()
                        || ExperimentFlags.isFs81009()
                        || ExperimentFlags.isFs81014()
                        || ExperimentFlags.isFs81016()
                        || ExperimentFlags.FeatureSwitchChecks.isFs81007()
                        || ExperimentFlags.isFs81015()
                        || ExperimentFlags.FeatureSwitchChecks.isFs81006()
                        || ExperimentFlags.isFs81019()
                        || ExperimentFlags.isFs81020()
                        || ExperimentFlags.isFs81013()
                        || ExperimentFlags.isFs81008()
                        || ExperimentFlags.isFs78004OrFs78005()
                        || ExperimentFlags.isFs78025()
                        || ExperimentFlags.isFs86006()
                        || ExperimentFlags.isFs78011()
                        || ExperimentFlags.isFs78017()
                        || ExperimentFlags.isFs78016()
                        || ExperimentFlags.isFs78008()
                        || ExperimentFlags.isFs78007()
                        || ExperimentFlags.isFs78003()
                        || ExperimentFlags.isFs78020()
                        || ExperimentFlags.isFs77031()
                        || ExperimentFlags.isFs77042()
                        || ExperimentFlags.isFs77045()
                        || ExperimentFlags.isFs77046()
                        || ExperimentFlags.isFs77029()
                        || ExperimentFlags.isFs77006OrFs77007()
                        || ExperimentFlags.isFs75002()
                        || ExperimentFlags.isFs75022OrFs75023()
                ) {
                    preLoadCount = 5;
                }
                // The cap is checked before the increment. With a cap of 3, failures one to three
                // schedule retries and the fourth returns without one.
                if (retryAttempt >= preLoadCount) return;
                retryAttempt++;
                // adCount counts retries made while a last ecpm exists. onAdLoaded zeroes it for
                // three of these flags.
                if ((ExperimentFlags.isFs78020() || ExperimentFlags.isFs77042() || ExperimentFlags.isFs77041() || ExperimentFlags.isFs77040()) && hasLastEcpm) {
                    adCount++;
                    if (AdFlags.adEnabled) {
                        String logMsg = "adUnitId: " + unitId + ", onAdLoadFailed retry  userLastEcpmRetryAttempt++:" + adCount;
                    }
                }

                // The backoff doubles per attempt and is capped at 2^7. Attempt 1 waits 2 s,
                // attempt 3 waits 8 s, and attempt 7 or later waits 128 s.
                long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                // These experiments use a flat 2 s delay instead. Under 77029 the stored ecpm
                // floor is read only on the first retry.
                if (ExperimentFlags.isFs77029()) {
                    retryDelay = TimeUnit.SECONDS.toMillis(2);//2s
                    if (retryAttempt == 1) {
                        floorPrice2 = AdConfigStore.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                    }
                } else if (ExperimentFlags.isFs81019() || ExperimentFlags.isFs78014() || ExperimentFlags.isFs77031()) {
                    retryDelay = TimeUnit.SECONDS.toMillis(2);//2s
                }

                // The task is kept in pendingTask so a later failure can remove it before it runs.
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // Any queued show task is removed and cleared before retrying, so it
                        // cannot run alongside the retry.
                        getMainHandler(TwoOrnInterstitialAdMaxManager.this).removeCallbacks(getShowTask(TwoOrnInterstitialAdMaxManager.this));
                        setShowTask(TwoOrnInterstitialAdMaxManager.this, null);
                        if (ExperimentFlags.isFs86020()
                                || ExperimentFlags.isFs86013()
                                || ExperimentFlags.FeatureSwitchChecks.isFs86015()
                                || ExperimentFlags.isFs86005()
                                || ExperimentFlags.isFs86011()
                                || ExperimentFlags.isFs86010()
                                || ExperimentFlags.isFs86009()
                                || ExperimentFlags.isFs86007()
                                || ExperimentFlags.isFs86014()
                                || ExperimentFlags.isFs85013()
                                || ExperimentFlags.isFs85024()
                                || ExperimentFlags.isFs85025Us()
                                || ExperimentFlags.isFs85005()
                                || ExperimentFlags.isFs85026Us()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85017()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85014()
                                || ExperimentFlags.isFs85007()
                                || ExperimentFlags.isFs85006()
                                || ExperimentFlags.isFs85023()
                                || ExperimentFlags.isFs85015()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85009()
                                || ExperimentFlags.isFs85018Us()
                                || ExperimentFlags.isFs85012()
                                || ExperimentFlags.isFs85011()
                                || ExperimentFlags.isFs85003()
                                || ExperimentFlags.isFs85004()
                                || ExperimentFlags.isFs82125()
                                || ExperimentFlags.isFs82025()
                                || ExperimentFlags.isFs81016()
                                || ExperimentFlags.isFs81011()
                                || ExperimentFlags.isFs81010()
                                || ExperimentFlags.isFs81017()
                                || ExperimentFlags.isFs81012()
                                || ExperimentFlags.isFs81009()
                                || ExperimentFlags.isFs81014()
                                || ExperimentFlags.FeatureSwitchChecks.isFs81006()
                                || ExperimentFlags.FeatureSwitchChecks.isFs81007()
                                || ExperimentFlags.isFs81019()
                                || ExperimentFlags.isFs81015()
                                || ExperimentFlags.isFs81020()
                                || ExperimentFlags.isFs81013()
                                || ExperimentFlags.isFs81008()
                                || ExperimentFlags.isFs78004OrFs78005()
                                || ExperimentFlags.isFs78025()
                                || ExperimentFlags.isFs78014()
                                || ExperimentFlags.isFs86006()
                                || ExperimentFlags.isFs78017()
                                || ExperimentFlags.isFs78016()
                                || ExperimentFlags.isFs78008()
                                || ExperimentFlags.isFs78007()
                                || ExperimentFlags.isFs78003()
                                || ExperimentFlags.isFs78020()
                                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                                || ExperimentFlags.isFs77045()
                                || ExperimentFlags.isFs77042()
                                || ExperimentFlags.isFs77041()
                                || ExperimentFlags.isFs77046()
                                || ExperimentFlags.isFs77040()
                                || ExperimentFlags.isFs77022()
                                || ExperimentFlags.isFs77024()
                                || ExperimentFlags.isFs77029()
                                || ExperimentFlags.isFs77006OrFs77007()
                                || ExperimentFlags.isFs77008()
                                || ExperimentFlags.isFs75022OrFs75023()
                                || ExperimentFlags.isFs72027()
                        ) {
                            // For these experiments the showing flag is set before the closed
                            // flag.
                            setShowing(TwoOrnInterstitialAdMaxManager.this, true);
                        }
                        setClosed(TwoOrnInterstitialAdMaxManager.this, true);

                        if (ExperimentFlags.isFs78014() || ExperimentFlags.isFs77031() || ExperimentFlags.isFs77029()) {
                            if (AdFlags.adEnabled) {
                                String tag = getTag();
                                // The log restates the fixed 2 s delay used for these experiments.
                                String logMsg = "max 插屏正在重试第" + String.valueOf(getState(TwoOrnInterstitialAdMaxManager.this)) + "次，较上次失败回调延迟时间为：" + String.valueOf(2) + "s";
                            }
                        } else {
                            String tag = getTag();
                            // The log recomputes the delay with the backoff formula, here based on
                            // getState.
                            String logMsg = "max 插屏正在重试第" + String.valueOf(getState(TwoOrnInterstitialAdMaxManager.this)) + "次，较上次失败回调延迟时间为：" + String.valueOf((int) Math.pow(2, Math.min(7, getState(TwoOrnInterstitialAdMaxManager.this)))) + "s";
                        }

                        // These experiments go through runDeferred instead of retryShow.
                        if (ExperimentFlags.isFs77024()
                                || ExperimentFlags.isFs75022OrFs75023()
                        ) {
                            TwoOrnInterstitialAdMaxManager.runDeferred(TwoOrnInterstitialAdMaxManager.this);
                        } else {
                            retryShow();
                        }
                    }
                };
                mainHandler.postDelayed(pendingTask, retryDelay);
            }
        }
        // This runs on every failure that did not return early, whether or not a retry was
        // scheduled.
        syncRetryFlag();

        // A second retry path, also limited to debug mode. Its retries run at once, with no delay.
        if (!AdConfigStore.getInstance().debugMode) {
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } else {
            // Only one immediate retry is made. isLoadByRetryAttempt marks the next callback as a
            // retry, and a second failure resets both fields.
            if (ExperimentFlags.isFs72009()) {
                if (retryAttempt == 0) {
                    // retry once
                    retryAttempt++;
                    isLoadByRetryAttempt = true;
                    retryShow();
                } else {
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                }

            } else if (ExperimentFlags.isFs78018() || ExperimentFlags.isFs77044() || ExperimentFlags.isFs77043()) {
                // When an ecpm was already loaded, the flag is consumed and no retry is made.
                // Otherwise one immediate retry runs.
                if (retryAttempt == 0) {
                    if (hasLoadedEcpm) {
                        if (AdFlags.adEnabled) {
                            ExperimentFlags.isFs78018();
                        }
                        hasLoadedEcpm = false;
                    } else {
                        isLoadByRetryAttempt = true;
                        retryAttempt++;
                        retryShow();
                    }
                } else {
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                    hasLoadedEcpm = false;
                }
            } else if (ExperimentFlags.isFs78024()) {
                // Same single-retry rule, but applied only when a last ecpm exists.
                if (hasLastEcpm) {
                    if (retryAttempt == 0) {
                        if (hasLoadedEcpm) {
                            hasLoadedEcpm = false;
                        } else {
                            isLoadByRetryAttempt = true;
                            retryAttempt++;
                            retryShow();
                        }
                    } else {
                        isLoadByRetryAttempt = false;
                        retryAttempt = 0;
                        hasLoadedEcpm = false;
                    }
                }
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onadloaded")
                    .putString("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime2)
                    .report();
        }

        logWaterfallSegment(maxAd);
        String logMsg = "clear_load onAdLoaded: maxAd" + maxAd.toString();
        AdInfoLogger.logLoadedAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        if (ExperimentFlags.isFs86012()) {
            AdConfigStore.incrementInterLoadCount(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                    getAdUnitId());
        } else if (ExperimentFlags.isFs82125() || ExperimentFlags.isFs82025()) {
            AdFloorStats.recordInterLoadSuccess();
        } else if (ExperimentFlags.isFs85007()) {
            AdLoadPricing.incrementInterLoadSuccessCount();
        } else if (ExperimentFlags.isFs86013() || ExperimentFlags.isFs86011()) {
            AdLoadCounter.incrementInterLoadSuccessCount();
        }
        // These experiments clear the retry flag up front, so the branches below count this load
        // as an ordinary success.
        if (ExperimentFlags.isFs85018Us()
                || ExperimentFlags.isFs81017()
                || ExperimentFlags.isFs81014()
                || ExperimentFlags.isFs81020()
                || ExperimentFlags.isFs81015()
                || ExperimentFlags.isFs81013()
                || ExperimentFlags.isFs78004OrFs78005()
                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                || ExperimentFlags.isFs77045()
                || ExperimentFlags.isFs77046()
                || ExperimentFlags.isFs75022OrFs75023()
                || ExperimentFlags.isFs77024()
                || ExperimentFlags.isFs77022()) {
            isLoadByRetryAttempt = false;
        }
        if (AdFlags.adEnabled) {
            logMsg = "onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                    + ", continueFailNum =" + continueFailNum
                    + ",continueSuccessNum=" + continueSuccessNum;
        }
        // A successful retry load ends the fail streak. An ordinary success extends the success
        // streak.
        if (ExperimentFlags.isFs85015()) {
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                continueSuccessNum++;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                logMsg = "85011 onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs85012() || ExperimentFlags.isFs85011()) {
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                continueSuccessNum++;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                logMsg = "85011 onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013() || ExperimentFlags.FeatureSwitchChecks.isFs85014()) {
            // A successful retry load only clears the flag. The success streak grows only on
            // ordinary loads.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueSuccessNum++;
            }
            if (AdFlags.adEnabled) {
                logMsg = getClassName() + "onAdLoaded()   isLoadByRetryAttempt =" + isLoadByRetryAttempt + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.FeatureSwitchChecks.isFs86015() || ExperimentFlags.isFs86020()) {
            // Same rule as above, except the fail streak is also reset in this branch.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueSuccessNum++;
            }
            continueFailNum = 0;
            if (AdFlags.adEnabled) {
                logMsg = this.getClassName() + "onAdLoaded()   isLoadByRetryAttempt =" + isLoadByRetryAttempt + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else {
            // The default branch resets the fail streak and extends the success streak on every
            // successful load.
            continueFailNum = 0;
            continueSuccessNum++;
        }

        // Only the counter matching the current last-ecpm state is reset. The other keeps its
        // streak.
        if (ExperimentFlags.isFs77039() || ExperimentFlags.isFs77038() || ExperimentFlags.isFs77037()) {
            if (hasLastEcpm) {
                continueFailNumLastEcpm = 0;
            } else {
                continueFailNumDict = 0;
            }
        } else if (ExperimentFlags.isFs81017()) {
            continueFailNumDict = 0;
        }
        isLoading = false;
        loadStartTime = 0;
        // Every failure-tracking field is reset here, so the next failure starts a new no-fill
        // count and a new backoff sequence.
        retryAttempt = 0;
        // For these experiments adCount is cleared on success. Under 77040 it keeps counting
        // instead.
        if (ExperimentFlags.isFs78020() || ExperimentFlags.isFs77042() || ExperimentFlags.isFs77041()) {
            adCount = 0;
        } else if (ExperimentFlags.isFs77040()) {
            adCount++;
        }
        failToMaxCount = 0;
        placement = "";
        loadCount = 0;
        attemptCount = 0;
        cancelTimeoutTimer();

        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (adHelper != null) {
            // After this line ecpmFloor holds an elapsed duration. For example, 1000 against a
            // clock of 3500 gives 2500. This happens only when adHelper is set.
            ecpmFloor = System.currentTimeMillis() - ecpmFloor;
            AdController.adUnitIds.add("adunit3");
            String log = "bx0912list adunit3 load成功，当前list ：" + AdController.adUnitIds;
            adHelper.onLoaded(adInfo);
        }
        if (adCallback != null) {
            adCallback.onAdClosed(adInfo);
        }
        AdEventReporter.reportInterstitialLoadSuccess(maxAd);
        // The click-with-scene report is sent only when AdController is initialized.
        if (AdController.initialized) {
            reportAdClickedWithScene(maxAd);
        }
        reportAdLoadSuccess(maxAd);
    }
}
