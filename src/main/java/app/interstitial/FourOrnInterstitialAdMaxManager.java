/*
 * Runs a single AppLovin MAX interstitial through load, show, close and reload, and reports each
 * stage to analytics. load passes several gates: an already-ready ad, a load in progress, and a
 * no-fill cooldown. It then creates or reuses the MaxInterstitialAd, applies a floor and ceiling
 * price corridor picked by experiment flags, starts a 65 s timeout and calls loadAd. The MAX
 * callbacks on this same object update the shared counters (retryAttempt, noFillCount, the failure
 * counters, isLoading), cancel the timeout and may post a delayed retry. All delayed work runs on
 * one main-looper Handler. load or showWithSceneId must run before getAdUnitId, which reads
 * adPlanInfo.
 */
package app.interstitial;

import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.PoUtils;
import ads.floor.AdCutStats;
import ads.floor.AdFloorPrice;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPrice3;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.AdPriceCorridor;
import floor.AdPriceCalculator;
import ads.floor.CorridorFloorHelper;
import ads.floor.FloorPriceDict3;
import ads.floor.FloorPriceDict5;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridors;

import ad.config.AutoRetryAdUnitIdsHelper;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigReporter;

import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import app.ads.util.RemoteFlags;

import funnel.FunnelTracker;

import ad.callback.AdLoadCallback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the load, revenue and creative-id listener for the MAX ad object it owns. load and
 * showWithSceneId attach it again each time, so every callback lands back in this singleton's
 * shared fields.
 */
public class FourOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    /**
     * Replaced with a new object on every createAdInfo call, so getEcpmValue, getAdInfo and
     * getNetworkName describe the last ad that passed through a callback or show miss.
     */
    AdSdkSettings currentAdInfo;
    private final static String tagKey = "b";

    /**
     * Set by load and showWithSceneId. When the ab flag is off, its
     * interstitialConfig.loadInfo.name is the unit id that getAdUnitId returns. load,
     * showWithSceneId and onAdClicked can each rewrite that name.
     */
    public AdSdkSettings adPlanInfo;


    /**
     * Counts retries since the last successful load. onAdLoaded, the no-fill cap and the third
     * call of retryWithBackoff reset it. It sets the exponential retry delay, the retry caps, the
     * 77008 factor and the 74002 floor lookup.
     */
    private volatile int retryAttempt = 0;

    /**
     * Incremented only while the last-eCPM corridor is in use and reset on load success under
     * 77040. It is passed to PriceCorridors in load.
     */
    private volatile int lastEcpmRetryAttempt = 0;

    /**
     * Created lazily by createInterstitialAd and reused across loads. It is rebuilt only when
     * recreateAd nulls it or loadInfo.enabled is set.
     */
    private MaxInterstitialAd interstitialAd;
    public Activity activity = null;

    /**
     * Consecutive NO_FILL failures. Any other error code or a successful load sets it back to 0.
     * The no-fill gate in load also zeroes it when it refuses a load.
     */
    private int noFillCount = 0;
    /**
     * Stamped when the no-fill cap is hit in onAdLoadFailed. load cleared it (0) once a load
     * passed the gate, and the time since the stamp opens or closes the cooldown window.
     */
    private long lastNoFillTime = 0;

    /**
     * At most one pending retry. Every path that starts or abandons loading removes it from
     * mainHandler first, so a stale retry cannot fire after a manual load.
     */
    private Runnable retryRunnable = null;
    /**
     * Pending 65 s load timeout, owned by scheduleTimeout and cancelTimeout.
     */
    private Runnable timeoutRunnable = null;
    /**
     * True from the point where load commits to a request until onAdLoaded, onAdLoadFailed, the
     * timeout or the blocked-id path clears it. load refuses new requests while it is true.
     */
    Boolean isLoading = false;
    /**
     * Zeroed when a load ends. It drives the "loading" duration in the show-miss report.
     */
    long loadStartMillis = 0;
    /**
     * Never cleared, so the show-miss report in the not-loading case measures time since the most
     * recent load began.
     */
    long loadingStartMillis = 0;
    long showStartMillis = 0;
    private volatile long requestStartTime;
    /**
     * elapsedRealtime at showAd. onAdDisplayFailed subtracts it to report how long the failed show
     * took.
     */
    private volatile long showStartTime;

    /**
     * Holds the wall-clock start time while loading. onAdLoaded rewrites it to the elapsed load
     * duration, which showWithSceneId then reports: a start at 10,000 ms and a load at 13,500 ms
     * leave 3,500.
     */
    long loadRequestTime = 0;
    /**
     * Last MAX failure message and code. onAdLoaded clears them, the show-miss report sends the
     * message, and buildStatusString uses the code.
     */
    String lastErrorMessage = "";
    int lastErrorCode = 0;
    private AdLoadListener2 loadListener;
    private AdShowListener showListener;
    /**
     * Consecutive failures whose message contains the MAX host string. Any other failure message
     * resets it. Its value goes out with each load-fail report.
     */
    private int applovinErrorCount = 0;

    /**
     * Resolved on each load, from the dynamic server config or from the plan name, depending on
     * flags.
     */
    public volatile String adUnitId = "";

    /**
     * The floor last applied or computed. setCorridor, resetCorridor, the "each" retry branches
     * and onAdLoadFailed (getFloor2) write it, and the load-end events report it.
     */
    private volatile double floorPrice = 0;

    /**
     * Makes getFloor1 run at most once for the life of this singleton. Only these branches ever
     * set it, and nothing resets it. Later loads reuse floorPrice as failures and setCorridor have
     * left it.
     */
    private boolean floorPriceFetched = false;

    /**
     * Set by the exponential retry runnable under 77040/77008 so the next load knows it is a
     * retry. The load corridor branches for those flags set it false again.
     */
    private volatile boolean isLoadByRetryAttempt = false;


    /**
     * Filled by onCreativeIdGenerated and passed to CreativeIdHelper when building ad info and
     * revenue reports.
     */
    private String creativeId = "";


    /**
     * Consecutive load failures since the last success, counted under the flag rules in
     * onAdLoadFailed. It is passed to the 77010 and 77009 corridor helpers.
     */
    private volatile int continueFailNum = 0;

    /**
     * Both stay -1 until setCorridor applies a positive value, and -1 is what the load-end events
     * report in that case. resetCorridor sets the floor back to 0 but leaves the ceiling.
     */
    public volatile double reportedFloorPrice = -1;
    public volatile double reportedCorridorValue = -1;

    /**
     * Failure counters split by corridor type under 77037. onAdLoadFailed increments the one
     * matching useLastEcpmCorridor, and onAdLoaded resets only that same one.
     */
    private volatile int continueFailNumDict = 0;

    private volatile int continueFailNumLastEcpm = 0;

    /**
     * Static and shared by every instance. Set by the corridor branch in load and read by the
     * load callbacks to decide which failure counter to touch.
     */
    public volatile static boolean useLastEcpmCorridor = false;
    /**
     * Fresh UUID per committed load. It links the ad_load_start and ad_load_end events and is sent
     * to MAX as a local extra parameter keyed by the unit id.
     */
    private String adRequestUuid = "";


    /**
     * Lazy-holder singleton: the JVM creates the instance the first time getInstance touches this
     * class, and class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final FourOrnInterstitialAdMaxManager instance = new FourOrnInterstitialAdMaxManager();

        static FourOrnInterstitialAdMaxManager getInstance() {
            return instance;
        }
    }

    private FourOrnInterstitialAdMaxManager() {
        // On a background thread with no looper, one is prepared for that thread. mainHandler is
        // always bound to the main looper, so every retry and timeout runnable runs on the main
        // thread.
        if (!PoUtils.isMainThread()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static FourOrnInterstitialAdMaxManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Clears the handle before reloading because load removes and may replace retryRunnable.
     */
    private void retryLoadAd() {
        // retryRunnable is posted by retryWithBackoff after 2 s. Increasing the count before
        // reloading is what moves retryWithBackoff to its reset branch on the next failure.
        mainHandler.removeCallbacks(retryRunnable);
        retryRunnable = null;
        ++retryAttempt;
        reloadAd();
    }

    /**
     * The funnel event is sent only when tracking is on and an activity is known. The detailed
     * failure report always goes out, tagged with the adUnitId field.
     */
    private void reportLoadFail(JSONObject jsonObject, String msg) {
        if (FunnelTracker.isEnabled()) {
            if (activity != null) {
                FunnelTracker.forActivity(activity)
                        .event("s_funnel_sdk_inter_four_load_max_3_load_fail")
                        .param("error", msg)
                        .param("adunitid", adUnitId)
                        .send();
            }
        }

        AdEventReporter.reportInterstitialLoadFailDetail(jsonObject, msg, adUnitId);
    }

    private void logWaterfallInfo(MaxAd maxAd) {
        if (AdFlags.adEnabled) {
            if (maxAd != null) {
                MaxAdWaterfallInfo waterfall = maxAd.getWaterfall();
                String name = waterfall.getName();
                String waterfallAdUnitId = maxAd.getAdUnitId();
                StringBuilder sb = new StringBuilder();
                sb.append("segment测试使用,获取到的adunit:");
                sb.append(waterfallAdUnitId);
                sb.append(",waterfall_name:");
                sb.append(name);
            }
        }
    }

    /**
     * Any exception while building or sending the click event, including one from a null ad, is
     * caught and printed, so the click callback carries on.
     */
    private void reportAdClick(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_network", maxAd.getNetworkName());
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_placement", maxAd.getNetworkPlacement());
            jsonObject.put("ad_unit_id", maxAd.getAdUnitId());
            jsonObject.put("ad_scene_id", sceneId);
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_load_end with load_status 0. The corridor fields carry floorPrice as onAdLoadFailed
     * just set it, plus the reported ceiling and floor (-1 when never applied).
     */
    private void reportLoadFailEvent(MaxError maxError) {
        JSONObject json = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            json.put("ad_type", "s_ad_type_insert");
            json.put("load_status", 0);
            json.put("load_time", System.currentTimeMillis() - loadStartMillis);
            json.put("ad_network", adPlanInfo.interstitialId);
            json.put("ad_response_id", adPlanInfo.appSecret);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_placement", adPlanInfo.rewardId);
            json.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            json.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxError.getRequestLatencyMillis());
            json.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxError.getWaterfall() == null ? -1L : maxError.getWaterfall().getLatencyMillis());
            json.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);

            ConfigManager.getInstance().appendSegmentInfo(json);


            AdController.putAdFloorPrice(json, floorPrice);
            AdController.putCorridorCeil(json, reportedCorridorValue);
            AdController.putCorridorFloor(json, reportedFloorPrice);
            AdController.putWaterfallNameError(json, maxError);


            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends ad_load_end with load_status 1 and the same corridor fields as the failure event, plus
     * the waterfall name and this load's UUID.
     */
    private void reportLoadSuccess(MaxAd maxAd) {
        JSONObject json = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            json.put("ad_type", "s_ad_type_insert");
            json.put("load_status", 1);
            json.put("load_time", System.currentTimeMillis() - loadStartMillis);

            json.put("ad_network", maxAd.getNetworkName());
            json.put("ad_response_id", maxAd.getCreativeId());
            json.put("ad_unit_id", maxAd.getAdUnitId());
            json.put("ad_placement", maxAd.getPlacement());
            json.put("error_code", 0);
            // eCPM is revenue per impression times 1000, rounded half-up to 5 places: a revenue of
            // 0.0012345678 becomes "1.23457".
            json.put("ecpm", BigDecimal.valueOf(maxAd.getRevenue() * 1000.0d).setScale(5, RoundingMode.HALF_UP).toString());
            json.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            json.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxAd.getRequestLatencyMillis());
            json.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxAd.getWaterfall() == null ? -1L : maxAd.getWaterfall().getLatencyMillis());
            json.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            ConfigManager.getInstance().appendSegmentInfo(json);


            AdController.putAdFloorPrice(json, floorPrice);
            AdController.putCorridorCeil(json, reportedCorridorValue);
            AdController.putCorridorFloor(json, reportedFloorPrice);


            AdController.putWaterfallNameAd(json, maxAd);
            AdController.putLoadId(json, adRequestUuid);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is measured from reportShowStart. Zeroing the start afterwards keeps a later close
     * from reusing an old timestamp.
     */
    private void reportShowEnd() {
        JSONObject json = new JSONObject();
        try {
            json.put("show_time", System.currentTimeMillis() - showStartMillis);
            json.put("ad_type", "s_ad_type_insert");
            json.put("ad_network", adPlanInfo.interstitialId);
            json.put("ad_placement", adPlanInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", json);
            showStartMillis = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the literal "ready". The show-miss paths pass "load_default" and so
     * report 0.
     */
    private void reportShowReady(String isReady) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_insert");
            json.put("ad_network", networkName);
            json.put("ad_placement", adPlanInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("is_ready", "ready".equals(isReady) ? 1 : 0);

            StringBuilder sb = new StringBuilder();
            sb.append("clear3 admax orn inter isReady== is_ready===");
            sb.append(isReady);
            sb.append(" isReady()===");
            sb.append(isReady());

            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportShowStart() {
        // Stamped before the event is built so that reportShowEnd can compute show_time on close.
        showStartMillis = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_insert");
            json.put("ad_network", networkName);
            json.put("ad_placement", adPlanInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned once in the constructor. All postDelayed and removeCallbacks calls in this class go
     * through it, so a runnable has to be removed from this same handler.
     */
    private final android.os.Handler mainHandler;

    /**
     * Used when the resolved unit id is comma-separated. The caller is told through onError, and
     * the plan is reported as a failed interstitial load.
     */
    private void reportBlockedLoad() {
        String errMsg = "Interstitial advertising units have special symbols";
        if (loadListener != null) {
            loadListener.onError(getAdUnitId(), errMsg);
        }
        DynamicConfigReporter.reportInsertLoadFail(adPlanInfo, errMsg);
    }

    /**
     * Used only under flag 74002. On the first failure, retryAttempt goes 0→1 and the reload is
     * immediate. On the second, a 2 s delayed retryLoadAd moves it to 2. On the third, the count
     * goes back to 0 and no retry is made, so the cycle starts again on the next failure.
     */
    private void retryWithBackoff() {
        if (retryAttempt == 0) {
            ++retryAttempt;
            reloadAd();
        } else if (retryAttempt == 1) {
            retryRunnable = () -> retryLoadAd();
            mainHandler.postDelayed(retryRunnable, 2000L);
        } else {
            retryAttempt = 0;
        }
    }

    /**
     * Called by load after the corridor chain and just before loadAd, so a value set here replaces
     * one set there. Only the first matching flag branch runs.
     */
    private void applyFloorPrice(String abTest) {
        if (ExperimentFlags.isFs77028()) {
            // Both values come from per-unit config, with defaults of 0.8 and 0.0.
            double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            double threshold = CorridorConfig.getFloorFactor(adUnitId, 0.0);
            AdFloorPrice2.updateInsertFloorPrice(getSimpleTag(), adUnitId, floorFactor, threshold, getCorridorCallback());
        } else if (ExperimentFlags.isFs81012()) {
            double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            AdFloorPrice.updateRewardFloorPrice(getSimpleTag(), adUnitId, floorFactor, getCorridorCallback());
        } else if (RemoteFlags.hasFsExtra74002()) {
            // Under 74002 the floor depends on how many retries have been made. A non-positive
            // result leaves the corridor untouched.
            double autoPrice = CorridorFloorHelper.getFloorPriceByFailCount(retryAttempt, CorridorFloorHelper.cachedFloorPrice);
            if (autoPrice > 0) {
                setCorridor(0, autoPrice);
            }
        } else if (isEachAbTest() && loadStrategy.isRetryOnFail()) {
            // Only the first call fetches getFloor1. After that, floorPrice holds whatever
            // onAdLoadFailed (getFloor2) or setCorridor last put there.
            if (!floorPriceFetched) {
                floorPriceFetched = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
            }
            // A positive floor is applied, zero clears the floor parameter, and a negative value
            // leaves the ad as it is.
            if (floorPrice > 0) {
                setCorridor(0, floorPrice);
            } else if (floorPrice == 0) {
                resetCorridor();
            }
        } else if (isEachAbTest() && loadStrategy.isLastEcpmCorridor()) {
            if (!floorPriceFetched) {
                floorPriceFetched = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
            }
            // setCorridor ignores a floor ≤ 0, so this has no effect until a positive floor is
            // known.
            setCorridor(0, floorPrice);
        }
    }

    /**
     * Needs both the config switch and a positive cached eCPM under keys suffixed with the given
     * code. Even then it applies only when the current unit matches the part getSplitPart returns
     * for index 2 of the server list. Example: last eCPM 2.0 with factor 1.0 sets a floor of 2.0.
     */
    private void applyLastEcpmCorridor(String abTest) {
        String lastEcpmKey = "inter_has_show_last_ecpm_" + abTest;
        double lastEcpm = ConfigManager.getInstance().getCacheMmkv().decodeDouble(lastEcpmKey);
        boolean canSet = ConfigManager.getInstance().getBooleanConfig("inter_has_show_can_set_corridor_" + abTest, false);
        if (canSet && lastEcpm > 0) {
            String insertAdunitConfig = DynamicAdunitConfig.getServerInterstitialAdunitIds();
            String secondAdunit = AdController.getSplitPart(insertAdunitConfig, ",", 2);
            if (!TextUtils.isEmpty(secondAdunit) && StringUtils.matches(adUnitId, secondAdunit)) {
                double corridorValue = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                setCorridor(0, lastEcpm * corridorValue);
            }
        }
    }

    /**
     * Below config version 90 only. Revenue under 0.01 in total is kept as a string under
     * J_Revenue_Cache. Example: 0.006, then 0.003, gives 0.009 stored; a further 0.002 makes
     * 0.011, which sends the events and resets the cache to "0.0". The events carry the
     * accumulated total.
     */
    private void reportFirebaseRevenue(MaxAd maxAd) {
        try {
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double revenue = maxAd.getRevenue();
                // new BigDecimal(double) keeps the exact binary value of revenue. It is added to
                // the cached string total, and only the sum goes back to double.
                BigDecimal bigDecimalRevenue = new BigDecimal(revenue);
                String jRevenueCache = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                double totalRevenue = bigDecimalRevenue.add(new BigDecimal(jRevenueCache)).doubleValue();
                StringBuilder sb = new StringBuilder();
                sb.append("firebase TAICHI：当前revenue：");
                sb.append(revenue);
                sb.append("，存储revenue：");
                sb.append(totalRevenue);
                if (totalRevenue >= 0.01d) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", maxAd.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", maxAd.getAdUnitId());
                    bundle.putDouble("value", totalRevenue);
                    bundle.putString("currency", "USD");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("firebase TAICHI：");
                    sb2.append(bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", String.valueOf(totalRevenue));
                }
                // During the first 7 install days, each impression also sends its own revenue as a
                // separate event, whether or not the accumulated total reached the threshold.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ad_platform", "appLovin");
                    bundle2.putString("ad_source", maxAd.getNetworkName());
                    bundle2.putString("ad_format", "interstitialAd");
                    bundle2.putString("ad_unit_name", maxAd.getAdUnitId());
                    bundle2.putDouble("value", revenue);
                    bundle2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle2);
                }
            }
        } catch (Exception e) {
            // Any failure in the firebase path is reported as a listener error and not rethrown.
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    public void reportCachedAd(MaxAd maxAd) {
        // Sends the load-success detail with the current ab code and the ad object. onAdLoaded
        // calls this only after AdController is initialized.
        AdEventReporter.reportInterstitialLoadSuccessDetail(maxAd, abTest, interstitialAd);
    }


    /**
     * Reuses the stored activity, plan, listener and revenue callback, so it does nothing until
     * load or showWithSceneId has stored a plan and activity. All the load gates still apply.
     */
    public void reloadAd() {
        if (adPlanInfo != null && activity != null) {
            load(activity, adPlanInfo, loadListener, revenueCallback);
            if (interstitialAd != null) {
                new StringBuilder().append("当前max 插屏重试广告位：").append(interstitialAd.getAdUnitId());
            }
        }
    }

    String networkName = "";

    /**
     * Called from reportRequestStart on every committed load, after adRequestUuid is set, so the
     * start event and the later load-end event share one load id.
     */
    public void reportLoadStart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", adPlanInfo.interstitialId);
            jsonObject.put("ad_placement", adPlanInfo.rewardId);
            jsonObject.put("ad_unit_id", getAdUnitId());
            jsonObject.put("ad_scene_id", sceneId);
            jsonObject.put("pred_ecpm", ConfigManager.getInstance().getInterPreEcpm());
            jsonObject.put("keywords", ConfigManager.getInstance().getSegments());
            jsonObject.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            ConfigManager.getInstance().appendSegmentInfo(jsonObject);
            AdController.putLoadId(jsonObject, adRequestUuid);

            GlDataManager.PrisaVan.hseventTracking("ad_load_start", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the current retryAttempt as the request's retry number, then the load-start event.
     */
    public void reportRequestStart() {
        AdEventReporter.reportInterstitialRequestRetryNum(retryAttempt);
        reportLoadStart();
    }

    public void reportInterstitialStatus() {
        AdEventReporter.reportInterstitialRequestDetail(abTest, interstitialAd);
    }

    /**
     * Each bound is applied only if positive, so passing 0 for one of them keeps its previous
     * value. Example: setCorridor(0, 1.2) sends floor 1.2 and leaves the ceiling alone. With no ad
     * object yet, nothing is written, which is why load calls the corridor code after
     * createInterstitialAd.
     */
    public void setCorridor(double ceil, double floor) {
        if (interstitialAd != null) {
            if (ceil > 0) {
                interstitialAd.setExtraParameter("mCv4b", String.valueOf(ceil));
                reportedCorridorValue = ceil;
            }

            if (floor > 0) {
                interstitialAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                floorPrice = floor;
                reportedFloorPrice = floor;
            }

        }
    }

    /**
     * Scene tag copied onto show, click and close events. showWithSceneId overwrites it.
     */
    public String sceneId = "default";

    /**
     * Stores the show context first, because load and the callbacks read these fields. A ready ad
     * is shown and counted. Otherwise the caller gets onAdShowFailed and a "not ready" report
     * tells apart "loading" from "default".
     */
    public void showWithSceneId(String sceneId, Activity activity, AdSdkSettings adPlanInfo, AdShowListener showListener, AdRevenueCallback callback) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_scene_id_6")
                    .param("adunitid", adUnitId)
                    .send();
        }
        this.activity = activity;
        this.adPlanInfo = adPlanInfo;
        this.showListener = showListener;
        this.revenueCallback = callback;
        new StringBuilder().append("FourOrnInterstitialAdMaxManager,插屏showWithSceneID abtest:").append(abTest).append(",adunitid:").append(getAdUnitId());
        // With dynamic ids and the ab flag off, the dynamic id is copied into the plan so
        // getAdUnitId's plan-name fallback returns the same unit.
        if (!AdController.isFlagEnabled(abTest) && DynamicAdunitConfig.isAllowDynamicAdunitIds() && !TextUtils.isEmpty(adUnitId)) {
            adPlanInfo.interstitialConfig.loadInfo.name = adUnitId;
        }
        this.sceneId = sceneId;
        if (interstitialAd != null && interstitialAd.isReady()) {
            // The listeners are set again before showAd, so display, click, hide and revenue
            // callbacks for this show come back to this instance.
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.forActivity(activity)
                        .event("s_funnel_sdk_inter_show_four_scene_id_6_showad")
                        .param("adunitid", adUnitId)
                        .send();
            }
            showStartTime = SystemClock.elapsedRealtime();
            interstitialAd.showAd();
            // showCount is a static counter on MaxInterstitialManager2, so shows from both
            // managers add to the same number reported here.
            MaxInterstitialManager2.showCount++;
            AdEventReporter.reportInterstitialPlan4Ready(getAdUnitId(),
                    this.sceneId,
                    MaxInterstitialManager2.showCount,
                    networkName,
                    this.loadRequestTime);

            reportShowReady("ready");
            reportShowStart();

        } else {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.forActivity(activity)
                        .event("s_funnel_sdk_inter_show_four_scene_id_6_no_ready")
                        .param("adunitid", adUnitId)
                        .send();
            }
            // A show miss cancels the pending timeout and any scheduled retry. A load already in
            // flight keeps running, but it no longer has a timeout guarding it.
            cancelTimeout();

            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }

            if (showListener != null) {
                showListener.onAdShowFailed(createAdInfo(null));
            }

            JSONObject jsonObject = new JSONObject();
            boolean isNewReport = AdConfigPrefs.isNewReportEnabled();
            try {
                if (isNewReport) {
                    // isLoading decides the reason: "loading" reports the time since the load
                    // started, while "default" reports the last error and the time since the last
                    // load began.
                    if (isLoading) {
                        jsonObject.put("s_ad_ready", "loading");
                        jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartMillis);
                    } else {
                        jsonObject.put("s_ad_ready", "default");
                        // showFailCount counts misses while not loading and is never reset in this
                        // class. s_ad_default is added only from the fourth such miss (count 4)
                        // on.
                        ++showFailCount;
                        if (showFailCount > 3) {
                            jsonObject.put("s_ad_default", showFailCount);
                        }
                        jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadingStartMillis);
                        jsonObject.put("s_ad_msg", lastErrorMessage);
                        jsonObject.put("s_ad_loadplan", "plan4");
                    }
                    AdEventReporter.fillInterstitialAction(jsonObject, getAdUnitId(), sceneId, networkName);
                    reportShowReady("load_default");
                    reportShowStart();

                } else {
                    jsonObject.put("s_ad_type", "s_ad_type_insert");
                    jsonObject.put("s_ad_unit", getAdUnitId());
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_ad_sceneid", sceneId);
                    if (isLoading) {
                        jsonObject.put("s_ad_ready", "loading");
                        jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartMillis);
                    } else {
                        jsonObject.put("s_ad_ready", "default");
                        ++showFailCount;

                        if (showFailCount > 3) {
                            jsonObject.put("s_ad_default", showFailCount);
                        }
                        jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadingStartMillis);
                        jsonObject.put("s_ad_msg", lastErrorMessage);

                        jsonObject.put("s_ad_loadplan", "plan4");
                    }
                    jsonObject.put("s_ad_plan", "s_ad_plan_max");
                    jsonObject.put("s_net_work", networkName);
                    jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
                    jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getCacheMmkv().getInt("clodStarNum", 0));
                    jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
                    jsonObject.put("game_id", ConfigManager.getInstance().getGameId());

                    // The event name depends on the scene, and the same name is used to pick the
                    // ad id attached to the payload.
                    String tId = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(tId, jsonObject);
                    AdCutStats.fillInterstitialCutInfo(jsonObject);

                    GlDataManager.thinking.eventTracking(tId, jsonObject);

                    reportShowReady("load_default");
                    reportShowStart();

                }
            } catch (JSONException ignored) {
            }
        }

    }

    /**
     * Set by a fired timeout and cleared by the next scheduleTimeout or by cancelTimeout while one
     * is still pending. buildStatusString reports it.
     */
    private boolean timeoutFired;

    /**
     * One timeout per load. Any earlier one is cancelled first. On firing it clears isLoading so
     * later load calls are not rejected as "loading", and sets timeoutFired for
     * buildStatusString.
     */
    public void scheduleTimeout() {
        cancelTimeout();
        // TimeUnit turns the 65 s into 65,000 ms for postDelayed.
        final long timeoutMillis = TimeUnit.SECONDS.toMillis(65L);
        timeoutFired = false;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mainHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
                timeoutFired = true;
                if (loadListener != null) {
                    loadListener.onError(getAdUnitId(), "jsdk=10041 max request timeout!!! time is 65s");
                }
                // Without this, isLoading would stay true after a lost callback and every later
                // load would be refused with the 10031 error.
                isLoading = false;
                loadStartMillis = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_ad_unit", getAdUnitId());
                } catch (Exception ignored) {
                }
                reportLoadFail(jsonObject, "jsdk=10041 max request timeout!!! time is 65s");
            }
        };
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * Resets timeoutFired only when a timeout is still pending. After a timeout has fired, the
     * flag stays true until the next scheduleTimeout.
     */
    public void cancelTimeout() {
        if (timeoutRunnable != null) {
            timeoutFired = false;
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }


    /**
     * Null until setConfig is called. Every use of it in this class sits behind isEachAbTest,
     * which checks for null.
     */
    private AdLoadCallback loadStrategy;

    private AdRevenueCallback revenueCallback;

    public void setConfig(AdLoadCallback adLoadCallback) {
        this.loadStrategy = adLoadCallback;
        if (AdFlags.adEnabled && adLoadCallback != null) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(" ").append(loadStrategy.toString());
        }
    }

    /**
     * True only when the ab code matches "each" and a strategy has been set. This gates every
     * strategy-driven branch.
     */
    private boolean isEachAbTest() {
        return StringUtils.matches(this.abTest, "each") && this.loadStrategy != null;
    }

    /**
     * Dropping the reference makes load build a fresh MaxInterstitialAd instead of reusing the
     * old one.
     */
    public void recreateAd() {
        if (adPlanInfo != null && activity != null) {
            interstitialAd = null;
            load(activity, adPlanInfo, loadListener, revenueCallback);
        }
    }

    /**
     * Destroys the MAX object but keeps the reference. Only recreateAd or a set loadInfo.enabled
     * flag makes load build a new one.
     */
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private PriceCallback corridorCallback;

    /**
     * Built once and shared by every corridor helper call. Helper results reach this instance only
     * as setCorridor or resetCorridor.
     */
    private PriceCallback getCorridorCallback() {
        if (corridorCallback == null) {
            corridorCallback = new PriceCallback() {
                @Override
                public void onFloorPrice(double ceil, double floor) {
                    setCorridor(ceil, floor);
                }

                @Override
                public void onFloorCleared() {
                    resetCorridor();
                }
            };
        }
        return corridorCallback;
    }

    /**
     * Sends a floor of "0" and zeroes both stored floors. The ceiling and reportedCorridorValue
     * stay as they were.
     */
    public void resetCorridor() {
        if (interstitialAd != null) {
            interstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0;
            reportedFloorPrice = 0;
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // The revenue callback runs first and always. The analytics below run only when an
        // activity and a revenue other than -1 are present.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_onrevenue")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdInfoLogger.logRevenueAdInfo(maxAd, FourOrnInterstitialAdMaxManager.class.getSimpleName());
        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (revenueCallback != null) {
            revenueCallback.onAdPaid(adInfo);
        }
        try {
            // "EN" is used when no activity is known. Otherwise the country comes from the SDK
            // configuration.
            String countryCode = "EN";
            if (activity != null) {
                countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
            }
            // Revenue of -1 returns from the whole method here, so the thinking, appsflyer and
            // firebase revenue reports are all skipped.
            if (maxAd.getRevenue() == -1) {
                return;
            }


            try {
                // Caching the waterfall name per unit is done on a best-effort basis, and any
                // Throwable is ignored so the revenue reports still go out.
                String waterfallName = AdController.getWaterfallNameFromAd(maxAd);
                ConfigManager.getInstance().cacheUnitValue(maxAd.getAdUnitId(), waterfallName);
            } catch (Throwable e) {
            }

            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", maxAd.getRevenue(), countryCode,
                    maxAd.getNetworkName(), maxAd.getAdUnitId(), maxAd.getFormat().getLabel(),
                    maxAd.getNetworkPlacement(), maxAd.getCreativeId(),
                    CreativeIdHelper.getCreativeId(maxAd, creativeId), sceneId);
            Map<String, String> partner_parameters = new HashMap<>();
            partner_parameters.put("country", countryCode);
            // Sent as revenue ×1000: a revenue of 0.002 gives "2.0".
            partner_parameters.put("ecpm_payload", String.valueOf(maxAd.getRevenue() * 1000.0));
            partner_parameters.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(partner_parameters, maxAd.getNetworkName(), maxAd.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
        }
        reportFirebaseRevenue(maxAd);
    }


    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_onadloaded")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - requestStartTime).send();
        }
        logWaterfallInfo(maxAd);

        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(maxAd.toString());
        AdInfoLogger.logLoadedAdInfo(maxAd, FourOrnInterstitialAdMaxManager.class.getSimpleName());

        continueFailNum = 0;
        // Under 77037 only the counter for the corridor type used by this load is reset, matching
        // the increment in onAdLoadFailed.
        if (ExperimentFlags.isFs77037()) {
            if (useLastEcpmCorridor) {
                continueFailNumLastEcpm = 0;
            } else {
                continueFailNumDict = 0;
            }
        }

        isLoading = false;
        loadStartMillis = 0;
        retryAttempt = 0;
        if (ExperimentFlags.isFs77040()) {
            lastEcpmRetryAttempt = 0;
        }

        applovinErrorCount = 0;
        lastErrorMessage = "";
        lastErrorCode = 0;
        noFillCount = 0;
        cancelTimeout();
        AdSdkSettings adInfo = createAdInfo(maxAd);

        if (loadListener != null) {
            // Turns the stored start time into an elapsed duration just before the listener is
            // told. showWithSceneId reports that value later.
            loadRequestTime = System.currentTimeMillis() - loadRequestTime;
            AdController.adUnitIds.add("adunit4");

            new StringBuilder().append("bx0912list adunit4 load成功，当前list ：").append(AdController.adUnitIds);
            loadListener.onLoaded(adInfo);
        }
        if (revenueCallback != null) {
            revenueCallback.onAdClosed(adInfo);
        }
        AdEventReporter.reportInterstitialLoadSuccessSimple(maxAd);
        // The cached-ad detail needs AdController to be initialized. The simple success report and
        // the load-end event are sent either way.
        if (AdController.initialized) {
            reportCachedAd(maxAd);
        }

        reportLoadSuccess(maxAd);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_onadloaded_fail")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - requestStartTime).send();
        }

        new StringBuilder().append("error =").append(maxError.getMessage()).append(", code =").append(maxError.getCode());

        // Under 77037 both the per-corridor counter and the total go up. Under 77009 or 77010 the
        // total counts only failures under the last-eCPM corridor. Otherwise every failure counts.
        if (ExperimentFlags.isFs77037()) {
            if (useLastEcpmCorridor) {
                ++continueFailNumLastEcpm;
            } else {
                ++continueFailNumDict;
            }
            ++continueFailNum;
        } else {
            if (!(ExperimentFlags.isFs77009() || ExperimentFlags.isFs77010())) {
                ++continueFailNum;
            } else {
                if (useLastEcpmCorridor) {
                    ++continueFailNum;
                }
            }
        }

        isLoading = false;
        loadStartMillis = 0;

        // 204 = no fill
        if (maxError.getCode() == MaxErrorCode.NO_FILL) {
            ++noFillCount;
        } else {
            noFillCount = 0;
        }

        // Both "each" corridor strategies replace the floor with getFloor2 for the next load.
        // applyFloorPrice will not fetch getFloor1 again, because floorPriceFetched stays true.
        if (isEachAbTest() && loadStrategy.isRetryOnFail()) {
            floorPrice = AdPriceCalculator.getFloor2(adUnitId);
        } else if (isEachAbTest() && loadStrategy.isLastEcpmCorridor()) {
            floorPrice = AdPriceCalculator.getFloor2(adUnitId);
        }

        cancelTimeout();

        // The listener hears about every failed attempt, including those that will be retried
        // below.
        if (loadListener != null) {
            loadListener.onError(adUnitId, maxError.getMessage());

        }

        // Counts consecutive failures whose message names the MAX host. Any other message resets
        // the count.
        if (maxError.getMessage().contains("ms.applovin.com")) {
            applovinErrorCount++;
        } else {
            applovinErrorCount = 0;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("s_ad_load_fail_num_test", String.valueOf(applovinErrorCount));
            json.put("s_ad_unit", adUnitId);
            // Stored before reporting so the show-miss report and buildStatusString can see the
            // most recent failure.
            lastErrorMessage = maxError.getMessage();
            lastErrorCode = maxError.getCode();
            reportLoadFail(json, lastErrorMessage);
            reportLoadFailEvent(maxError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ad-way 3 under "each" skips the no-fill cap entirely. Way 1 stops after 5 no-fills in a
        // row, every other case after 3. Reaching the cap resets retryAttempt and stamps
        // lastNoFillTime, which load then uses to refuse loads.
        if (!isEachAbTest() || loadStrategy.getRetryCount() != 3) {
            if (isEachAbTest() && loadStrategy.getRetryCount() == 1) {
                int maxCount = 5;
                StringBuilder sb = new StringBuilder();
                sb.append("record iDecisionTime and maxCount=");
                sb.append(maxCount);
                sb.append("，iWarnNum=");
                sb.append(noFillCount);
                if (noFillCount >= maxCount) {
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("失败code 204已连续");
                    sb2.append(maxCount);
                    sb2.append("次后续不在重试");
                    return;
                }
            } else if (noFillCount >= 3) {
                retryAttempt = 0;
                lastNoFillTime = System.currentTimeMillis();
                return;
            }
        }

        // With the global auto-retry switch off, no retry is scheduled and any pending one is
        // dropped, so only an outside load can try again.
        if (!ConfigManager.getInstance().autoRetryEnabled) {
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            return;
        }

        // 74002 replaces the exponential scheme with the immediate-then-2 s cycle. Without "each"
        // and a strategy that allows retries, nothing is retried at all.
        if (RemoteFlags.hasFsExtra74002()) {
            retryWithBackoff();
        } else {
            if (isEachAbTest() && loadStrategy.isRetryAllowed()) {
                // Retry caps: 77040/77008 stop at 2 retries, or retry none when a ready ad exists
                // with no backup. 77035 stops at 5, and all others at 3.
                if (ExperimentFlags.isFs77040() || ExperimentFlags.isFs77008()) {
                    if (PriceCorridorHelper2.isInterReadyNoBackup()) {
                        return;
                    } else if (retryAttempt >= 2) {
                        return;
                    }
                } else if (ExperimentFlags.FeatureSwitchChecks.isFs77035()) {
                    if (retryAttempt >= 5) {
                        return;
                    }
                } else {
                    if (retryAttempt >= 3) {
                        return;
                    }
                }
                ++retryAttempt;

                // lastEcpmRetryAttempt counts only retries made while the last-eCPM corridor was
                // in use. It is passed to the corridor helper in load and cleared on the next
                // successful load.
                if (ExperimentFlags.isFs77040()) {
                    if (useLastEcpmCorridor) {
                        ++lastEcpmRetryAttempt;
                    }
                }

                // Delay is 2^min(7, retryAttempt) seconds: 1→2 s, 2→4 s, 3→8 s, 5→32 s. The 128 s
                // cap at 7 is not reached under these retry limits.
                final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));

                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                        // Marks the next load as a retry so the 77040/77008 corridor code can
                        // adjust for it. load clears the flag once it has been used.
                        if (ExperimentFlags.isFs77040() || ExperimentFlags.isFs77008()) {
                            isLoadByRetryAttempt = true;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("max 插屏正在重试第");
                        sb.append(String.valueOf(retryAttempt));
                        sb.append("次，较上次失败回调延迟时间为：");
                        sb.append(String.valueOf((int) Math.pow(2, Math.min(7, retryAttempt))));
                        sb.append("s");

                        // Under these four flags a retry is skipped when two or more interstitials
                        // are already ready. The retry is not rescheduled, so retrying stops until
                        // the next load.
                        if (ExperimentFlags.FeatureSwitchChecks.isFs77035() || ExperimentFlags.isFs77033() || ExperimentFlags.FeatureSwitchChecks.isFs77034() || ExperimentFlags.isFs77032()) {
                            if (AdFloorPriceHelper2.insertHasTwoOrMoreReady3()) {
                            } else {
                                reloadAd();
                            }

                        } else {
                            reloadAd();
                        }
                    }
                };
                mainHandler.postDelayed(retryRunnable, delayMillis);
            }
        }
    }


    /**
     * Read again from ConfigManager on every load. getAdUnitId and isEachAbTest use the current
     * value.
     */
    public String abTest = "n";
    public int defaultLimit = 9999;

    /**
     * Runs on the caller's thread: it resolves the unit id, checks the gates, creates the ad and
     * sets listeners, then starts timing, reporting and the timeout. The price corridor is applied
     * after that, and finally loadAd is called. Each refusal goes to listener.onError, apart from
     * the already-ready case and the first check, which returns without any callback.
     */
    public void load(Activity activity, AdSdkSettings adPlanInfo, AdLoadListener2 listener, AdRevenueCallback callback) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_four_load_max_3")
                    .send();
        }
        if (AdController.isInterLoadable()) {
            return;
        }
        this.adPlanInfo = adPlanInfo;
        this.activity = activity;
        this.loadListener = listener;
        this.revenueCallback = callback;

        abTest = ConfigManager.getInstance().getAbTestCode();
        new StringBuilder().append("FourOrnInterstitialAdMaxManager,插屏load abtest:").append(abTest).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        // With dynamic ids, the unit is the part at index 3 of the server list, falling back to
        // index 3 of the plan name. With the flag off it is written back into the plan so
        // getAdUnitId agrees with the field.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
            String insertAdunitConfig = DynamicAdunitConfig.getServerInterstitialAdunitIds();
            adUnitId = AdController.getSplitPart(insertAdunitConfig, ",", 3);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdController.getSplitPart(adPlanInfo.interstitialConfig.loadInfo.name, ",", 3);
            }
            if (!TextUtils.isEmpty(adUnitId) && !AdController.isFlagEnabled(abTest)) {
                adPlanInfo.interstitialConfig.loadInfo.name = adUnitId;
            }
        } else {
            if (AdController.isFlagEnabled(abTest)) {
                adUnitId = adPlanInfo.interstitialConfig.loadInfo.name;
            }
        }
        // An ad that is already ready is reported as loaded to the listener, with the plan as its
        // info, and logged as a 10011 load-fail event. No new request is made.
        if (isReady()) {
            if (listener != null) {
                listener.onLoaded(this.adPlanInfo);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=10011 max interstitial ad is ready, not to reload");
            return;
        }

        if (isLoading) {
            if (listener != null) {
                listener.onError(getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            return;
        }

        // The no-fill cooldown gate is skipped under the 72010/72110/72210 flags, "each" with
        // retry count 3, and the two named plans.
        if (!RemoteFlags.hasFsExtra72010()
                && !RemoteFlags.hasFsExtra72110()
                && !RemoteFlags.hasFsExtra72210()
                && !(isEachAbTest() && loadStrategy.getRetryCount() == 3)
                && !AdController.isBx5702Plan(abTest)
                && !AdController.isBx5732PlanA(abTest)) {
            long nowMills = System.currentTimeMillis();
            // High-priority units and "each" with retry count 1 use a 600 s window and a cap of 5.
            // Example: a stamp 300 s ago gives 300,000 < 600,000 ms, so the load is refused.
            if (isEachAbTest() && loadStrategy.getRetryCount() == 1
                    || AdController.isHighPriorityUnit(abTest)) {
                long maxCount = 5;
                long intervalTime = 600;
                long currentInterval = (nowMills - lastNoFillTime) / 1000;

                // Either a recent stamp or a count at the cap refuses the load. The count is then
                // zeroed, but the stamp stays until a load gets past this gate, so the refusal
                // lasts for the rest of the window.
                if (nowMills - lastNoFillTime < intervalTime * 1000 || noFillCount >= maxCount) {
                    String errMsg = "jsdk=10021 the user receives Max without filling for " + noFillCount + " consecutive times, the next valid request needs to wait " + intervalTime + " seconds!";
                    if (listener != null) {
                        listener.onError(getAdUnitId(), errMsg);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFail(jsonObject, errMsg);
                    noFillCount = 0;
                    return;
                }
            } else {
                // Default window is 1,800,000 ms with a cap of 3. A stamp 20 minutes old
                // (1,200,000 ms) still refuses the load.
                if (nowMills - lastNoFillTime < 1800000L
                        || noFillCount >= 3) {
                    String errMsg = "jsdk=10021 the user receives Max without filling for " + noFillCount + " consecutive times, the next valid request needs to wait 10 minutes";
                    if (listener != null) {
                        listener.onError(getAdUnitId(), errMsg);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFail(jsonObject, errMsg);
                    noFillCount = 0;
                    return;
                }


            }
        }

        // A load that gets this far replaces any retry still pending, so that retry cannot start a
        // second request afterwards.
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }


        // Under this config switch, an IllegalArgumentException from building the ad object is
        // swallowed. The rest of load then goes on with whatever interstitialAd already held.
        if (AdConfigPrefs.isFixMaxInterstitialBug()) {
            try {
                createInterstitialAd(activity);
            } catch (IllegalArgumentException exception) {
                //ignore
            }
        } else {
            createInterstitialAd(activity);
        }

        // Only the first matching flag branch runs. Most branches call back through
        // getCorridorCallback into setCorridor. useLastEcpmCorridor, which is static, records
        // which corridor type the failure counters should follow.
        if (ExperimentFlags.isFs77005()) {
            AdPriceCorridor.setInterPriceByShowEcpm(getSimpleTag(), adUnitId, 0.8, getCorridorCallback());
        } else if (ExperimentFlags.isFsAltCorridor()) {
            AdFloorPrice3.requestFloorPrice(adUnitId, 4.0, getCorridorCallback());
        } else if (ExperimentFlags.isFs77037()) {
            // The last eCPM is read under the current priority score. A positive value selects the
            // last-eCPM corridor with factors 1.5 and 0.5. Otherwise the dict corridor uses 0.8,
            // and each branch gets its own failure counter.
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (lastEcpm > 0) {
                useLastEcpmCorridor = true;
                double showFactor = 1.5;
                double failFactor = 0.5;
                AdFloorPriceCalculator.setInterLastEcpmPriceCorridors(adUnitId, lastEcpm, showFactor, failFactor, continueFailNumLastEcpm, getCorridorCallback());
            } else {
                useLastEcpmCorridor = false;
                double defaultFactor = 0.8;
                AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId, defaultFactor, continueFailNumDict, getCorridorCallback());
            }
        } else if (ExperimentFlags.isFs77010()) {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                useLastEcpmCorridor = true;
            } else {
                useLastEcpmCorridor = false;
            }
            double floorPriceFactor = 1.0;
            PriceCorridorHelper2.setInsertPriceCorridorsBy77010(adUnitId, floorPriceFactor, continueFailNum, getCorridorCallback());
        } else if (ExperimentFlags.isFs77009()) {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                useLastEcpmCorridor = true;
            } else {
                useLastEcpmCorridor = false;
            }
            double floorPriceFactor = 0.6;
            PriceCorridorHelper2.setInsertPriceCorridorsBy77009(adUnitId, floorPriceFactor, continueFailNum, getCorridorCallback());
        } else if (ExperimentFlags.isFs77040()) {
            // Under 77040 the retry flag and the last-eCPM retry count are passed in. The flag is
            // cleared after either branch, so only the one load that followed a scheduled retry
            // sees it.
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                useLastEcpmCorridor = true;
                double showFactor = PriceCorridors.computeRewardFactor();
                double failFactor = 0.5;
                PriceCorridors.setInterLastEcpmPriceCorridors(adUnitId,
                        lastEcpm,
                        isLoadByRetryAttempt,
                        lastEcpmRetryAttempt,
                        showFactor,
                        failFactor,
                        getCorridorCallback());
            } else {
                useLastEcpmCorridor = false;
                double hasShowValue = -1;
                PriceCorridors.setInterDictPriceCorridors(adUnitId,
                        hasShowValue,
                        getCorridorCallback());
            }
            isLoadByRetryAttempt = false;
        } else if (ExperimentFlags.isFs77008()) {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                double value = CorridorConfig.getFloorFactor(adUnitId, 0.8);
                //如果是 retryAttempt 回调进来的,加违约金系数
                if (isLoadByRetryAttempt) {
                    // Example with the 0.8 default: the first retry gives 0.64, the second 0.512.
                    // A third or later retry keeps 0.8.
                    if (retryAttempt == 1) {
                        value = value * 0.8;
                    } else if (retryAttempt == 2) {
                        value = value * 0.8 * 0.8;
                    }
                    isLoadByRetryAttempt = false;//处理后需要修改false
                }
                AdPriceCorridor.setInterLastEcpmPriceCorridors(lastEcpm, adUnitId, value, getCorridorCallback());
            } else {
                isLoadByRetryAttempt = false;//处理后需要修改false
                PriceCorridorHelper2.setInterDictPriceCorridorsBy77008(adUnitId, getCorridorCallback());
            }
        } else if (ExperimentFlags.isFs75005()) {
            double value = 0.6;
            FloorPriceDict5.applyInterstitialFloor(getSimpleTag(), adUnitId, value);
        } else if (ExperimentFlags.isFs75024()) {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                double value = AdScopeUtil.getFloorFactor(adUnitId, 0.6);
                AdPriceCorridor.setInterLastEcpmPriceCorridors(lastEcpm, adUnitId, value, getCorridorCallback());
            } else {
                AdPriceCorridor.setInterDictPriceCorridors(adUnitId, getCorridorCallback());
            }
        } else if (ExperimentFlags.isFs74008()) {
            double hasShowValue = 0.6;
            FloorPriceDict3.applyFloorPriceAllTypes(getSimpleTag(), adUnitId, hasShowValue);
        } else if (isEachAbTest() && loadStrategy.isInterDict()) {
            // The banner request state is the key suffix for the last-eCPM lookup and for the
            // config switch.
            String bannerReqState = ConfigManager.getInstance().getBannerReqState();
            applyLastEcpmCorridor(bannerReqState);

        } else if (isEachAbTest() && loadStrategy.isRewardDict()) {
            if (ExperimentFlags.isFs6832()) {
                double lastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");

                // Floor is last eCPM times the per-unit factor: 1.5 × 1.0 gives 1.5. No floor is
                // set without a positive last eCPM.
                if (lastEcpm > 0) {
                    double corridorValue = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    setCorridor(0, lastEcpm * corridorValue);
                }
            } else {
                double lastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");

                if (lastEcpm > 0) {
                    double corridorValue = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    setCorridor(0, lastEcpm * corridorValue);
                }
            }
        } else if (isEachAbTest() && loadStrategy.isUseuCorridor()) {
            // Needs both the per-priority-score switch and a positive last eCPM before a floor is
            // set.
            boolean canSetHasShow = ConfigManager.getInstance().getBooleanConfig("inter_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
            double lastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            if (canSetHasShow && lastEcpm > 0) {
                double corridorValue = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                setCorridor(0, lastEcpm * corridorValue);
            }
        }
        // Listeners are attached before loadAd so the load callbacks reach this instance.
        if (interstitialAd != null) {
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
        }
        // The state and timestamps are committed here, before the request events, so
        // reportLoadStart and the timeout see this load's UUID and start time.
        isLoading = true;
        loadStartMillis = System.currentTimeMillis();
        loadingStartMillis = System.currentTimeMillis();
        loadRequestTime = System.currentTimeMillis();
        adRequestUuid = UUID.randomUUID().toString();
        reportRequestStart();

        if (AdController.initialized) {
            reportInterstitialStatus();
        }
        scheduleTimeout();
        // Passing the gate ends any no-fill cooldown. Only a new cap hit in onAdLoadFailed stamps
        // it again.
        lastNoFillTime = 0;
        // On this path the load is refused: isLoading and the timeout are cleared again.
        if (DynamicAdunitConfig.isCommaSeparated(getAdUnitId())) {
            new StringBuilder().append("插屏load被拦截，原因:").append(getAdUnitId());
            isLoading = false;
            loadStartMillis = 0;
            cancelTimeout();
            reportBlockedLoad();
            return;
        }
        // Applied after the flag-driven corridor chain, so any value it sets replaces the earlier
        // one.
        applyFloorPrice(abTest);

        new StringBuilder().append("four orn:  adunitid:").append(getAdUnitId());
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_four_load_max_loadad")
                    .param("adunitid", adUnitId)
                    .send();
        }
        try {
            if (interstitialAd != null) {
                // When the per-unit auto-retry helper is active it decides alone. Otherwise the
                // "each" strategy can turn off MAX's own retries for all units.
                if (AutoRetryAdUnitIdsHelper.isInterstitialAbEachValid()) {
                    if (AutoRetryAdUnitIdsHelper.isInterstitialAutoRetryDisabled(adUnitId)) {
                        interstitialAd.setExtraParameter("disable_auto_retries", "true");
                    }
                } else if (isEachAbTest() && loadStrategy.isDisableAutoRetryAll()) {
                    interstitialAd.setExtraParameter("disable_auto_retries", "true");
                }
                try {
                    // A failure to set this local parameter is ignored so the request still goes
                    // out.
                    interstitialAd.setLocalExtraParameter("params_adx_need_adunit_id_" + adUnitId, adRequestUuid);
                } catch (Exception e) {
                }
                // Exceptions from loadAd are swallowed. isLoading then stays true until the 65 s
                // timeout clears it.
                interstitialAd.loadAd();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Incremented only by show misses that happen while no load is running.
     */
    int showFailCount = 0;

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_click")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (showListener != null) {
            showListener.onAdClicked(adInfo);
        }
        AdEventReporter.reportInterstitialClickScene(maxAd, sceneId);
        reportAdClick(maxAd);

        if (maxAd.getNetworkName().contains("AdMob")) {
            AdSdkSettings.InterstitialConfig.LoadInfo interstitialUnit = adPlanInfo.interstitialConfig.loadInfo;
            String value = interstitialUnit.value;
            if (value != null) {
                interstitialUnit.name = value;
            }

        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_onhidden")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdInfoLogger.logCloseAdInfo(maxAd, FourOrnInterstitialAdMaxManager.class.getSimpleName());
        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (showListener != null) {
            showListener.onAdClosed(adInfo);
        }
        reportShowEnd();
        if (adPlanInfo != null && activity != null) {
            // Refill after close. Under "each" with auto-retry disabled, load is skipped when a
            // ready ad with no backup exists (77040/77008) or when two or more are cached
            // (77035/77033/77034/77032). Otherwise the config decides whether to reload on close.
            if (isEachAbTest() && loadStrategy.isDisableAutoRetry()) {
                if ((ExperimentFlags.isFs77040() || ExperimentFlags.isFs77008()) && PriceCorridorHelper2.isInterReadyNoBackup()) {
                    //如果已经有1个可用缓存，不再load
                } else if ((ExperimentFlags.FeatureSwitchChecks.isFs77035() || ExperimentFlags.isFs77033() || ExperimentFlags.FeatureSwitchChecks.isFs77034() || ExperimentFlags.isFs77032())
                        && AdFloorPriceHelper2.insertHasTwoOrMoreReady3()) {
                } else {
                    load(activity, adPlanInfo, loadListener, revenueCallback);
                    new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
                }
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                load(activity, adPlanInfo, loadListener, revenueCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        long showTime = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_display_fail")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdEventReporter.reportInterstitialShowFailSimple(maxAd, maxError.getMessage(), sceneId, showTime);
        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (showListener != null) {
            showListener.onAdShowFailed(adInfo);
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        this.creativeId = creativeId;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.forActivity(activity)
                    .event("s_funnel_sdk_inter_show_four_display")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdInfoLogger.logDisplayedAdInfo(maxAd, FourOrnInterstitialAdMaxManager.class.getSimpleName());

        AdSdkSettings adInfo = createAdInfo(maxAd);
        if (showListener != null) {
            showListener.onAdShown(adInfo, maxAd.getAdUnitId());
        }
        AdEventReporter.reportInterstitialShowSuccessSimple(maxAd, sceneId);
    }

    /**
     * ratio holds revenue per impression, so ×1000 gives eCPM: 0.0015 → 1.5. It returns 0 before
     * any ad info exists.
     */
    public double getEcpmValue() {
        return currentAdInfo == null ? 0 : currentAdInfo.ratio * 1000.0;
    }

    public AdSdkSettings getAdInfo() {
        return currentAdInfo;
    }


    /**
     * Combines readiness, the loading flag, the last error code and whether the timeout fired into
     * one status text.
     */
    public String buildStatusString() {
        return AdCutStats.describeLoadState(isReady(), getLoadingFlag(), lastErrorCode, timeoutFired);
    }

    /**
     * When the flag is off the id is read from adPlanInfo, so adPlanInfo must already be set.
     * load and showWithSceneId set it.
     */
    public String getAdUnitId() {
        // With the ab flag on, the id resolved in load is used. Otherwise the plan's name is used,
        // so a null adPlanInfo throws here.
        if (AdController.isFlagEnabled(abTest)) {
            return adUnitId;
        }
        return adPlanInfo.interstitialConfig.loadInfo.name;
    }

    public String getSimpleTag() {
        return FourOrnInterstitialAdMaxManager.class.getSimpleName();
    }


    public Boolean getLoadingFlag() {
        return isLoading;
    }

    /**
     * interstitialId is where createAdInfo stores the network name.
     */
    public String getNetworkName() {
        return currentAdInfo == null ? "" : currentAdInfo.interstitialId;
    }

    /**
     * Replaces currentAdInfo on each call. With a null ad, as in a show miss, only the type and
     * the current unit id are filled.
     */
    public AdSdkSettings createAdInfo(MaxAd ad) {
        currentAdInfo = new AdSdkSettings();
        currentAdInfo.adType = AdSdkSettings.AdType.interstitialAd;
        if (ad != null) {
            currentAdInfo.bannerId = ad.getAdUnitId();
            currentAdInfo.interstitialId = ad.getNetworkName();
            networkName = ad.getNetworkName();
            currentAdInfo.rewardId = ad.getNetworkPlacement();
            // For this one network, the DSP name from the ad's values is stored in mrecId.
            if ("HungryAds".equals(ad.getNetworkName())) {
                currentAdInfo.mrecId = ad.getAdValue("dsp_name");
            }
            // A revenue of -1 leaves ratio at its default, so getEcpmValue does not multiply -1.
            if (ad.getRevenue() != -1) {
                currentAdInfo.ratio = ad.getRevenue();
            }
            currentAdInfo.appKey = CreativeIdHelper.getCreativeId(ad, creativeId);
            currentAdInfo.appSecret = ad.getCreativeId();
        } else {
            currentAdInfo.bannerId = getAdUnitId();
        }
        return currentAdInfo;
    }

    /**
     * Reuses the existing object unless loadInfo.enabled is set. The flag forces one new object
     * and is then cleared, so the next load reuses that object again.
     */
    private void createInterstitialAd(Activity activity) {
        // With dynamic ids the field is used directly. Otherwise getAdUnitId decides, which may be
        // the plan's name.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && !TextUtils.isEmpty(adUnitId)) {
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            } else {
                if (adPlanInfo.interstitialConfig.loadInfo.enabled) {
                    interstitialAd = new MaxInterstitialAd(adUnitId, activity);
                    adPlanInfo.interstitialConfig.loadInfo.enabled = false;
                }
            }
        } else {
            new StringBuilder().append("max 开始请求......").append(getAdUnitId());
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
            } else {
                if (adPlanInfo.interstitialConfig.loadInfo.enabled) {
                    interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
                    adPlanInfo.interstitialConfig.loadInfo.enabled = false;
                }
            }
        }
    }

    /**
     * False until the first load creates the ad object. After that, MAX's own readiness decides.
     */
    public Boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

}
