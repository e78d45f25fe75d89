package app.interstitial;

import static app.ads.util.ExperimentFlags.*;

import ad.config.AutoRetryAdUnitIdsHelper;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigFlags;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPrice3;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceCalculator2;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdLoadCounter;
import ads.floor.AdLoadPricing;
import ads.floor.AdPlacementRules;
import ads.floor.AdPriceCorridor;
import ads.floor.AdPriceCorridorSetter;
import ads.floor.CeilingFloorConfig;
import ads.floor.CorridorFloorPrice;
import ads.floor.DefaultPriceCorridor;
import ads.floor.EcpmFloorPriceDict;
import ads.floor.FailFactorFloorSetter;
import ads.floor.FloorPriceApplier;
import ads.floor.FloorPriceDict;
import ads.floor.FloorPriceDict3;
import ads.floor.FloorPriceDict4;
import ads.floor.FloorPriceDict5;
import ads.floor.FloorPriceLookup;
import ads.floor.FloorPriceManager;
import ads.floor.FloorPriceSetter;
import ads.floor.FloorPriceSetter3;
import ads.floor.FloorPriceSetter4;
import ads.floor.FloorPriceSetter5;
import ads.floor.FloorPriceSetter6;
import ads.floor.FloorPriceUpdater;
import ads.floor.FloorPriceUpdater2;
import ads.floor.FloorRetryState;
import ads.floor.InterDictPriceCorridors;
import ads.floor.InterFloorPriceHelper;
import ads.floor.InterFloorStepSetter;
import ads.floor.InterFloorStepSetter2;
import ads.floor.InterPriceCorridorSetter;
import ads.floor.LegacyFloorPriceSetter;
import ads.floor.LegacyPriceCorridorSetter;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridor2;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridorHelper3;
import ads.floor.PriceCorridorSetter3;
import ads.floor.PriceCorridorSetter4;
import ads.floor.PriceCorridorSetter5;
import ads.floor.PriceCorridorSetter6;
import ads.floor.PriceCorridors;
import ads.floor.PriceCorridors3;
import ads.floor.PriceCorridors4;
import ads.floor.ServerCorridorMap;
import ads.floor.ShowStateFloorPrice;
import app.ads.util.ExperimentFlags.FeatureSwitchChecks;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;
import strategy.AdLoadCallback;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.CorridorOneConfig;
import com.zaldetec.juggle.common.utils.CorridorTwoConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
  private static final String TAG;
  /**
   * These are static, so every instance shares them. hasLastEcpm set by one manager's load is seen
   * by all the others.
   */
  public static volatile boolean ecpmRefreshed;
  public static volatile boolean hasLastEcpm;

  private AdLoadCallback adConfig;
  private PriceCallback corridorListener;
  private MaxInterstitialAd interstitialAd;
  AdSdkSettings adInfo2;
  private boolean loadFlag;
  private AdLoadListener2 adHelper;
  private AdRevenueCallback adRevenueCallback;
  public AdSdkSettings currentAd;

  private volatile int retryAttempt = 0;
  private volatile int adCount = 0;

  public Activity activity = null;
  private int attemptCount = 0;
  private long lastNoFillTime = 0;
  private Runnable pendingTask = null;
  /**
   * This is a boxed Boolean that is read with auto-unboxing in `if (isLoading)`. It must never be
   * set to null, or load4 throws NullPointerException.
   */
  Boolean isLoading = false;
  long loadStartTime = 0;
  long defaultStartTime = 0;
  long firstRequestTime = 0;

  long ecpmFloor = 0;

  String placement = "";

  private int requestCount = 0;
  public volatile String adUnitId = "";
  private boolean autoLoad = true;
  private volatile boolean isLoadByRetryAttempt = false;
  private volatile boolean closed = false;
  private volatile boolean clicked = false;
  private volatile int continueFailNum = 0;
  private volatile int continueSuccessNum = 0;
  public volatile double corridorFactor = 0;
  private volatile int continueFailNumDict = 0;
  private volatile int continueFailNumLastEcpm = 0;

  private volatile boolean hasLoadedEcpm = false;

  private String adUnitTag = "";
  int loadCount = 0;
  int showCount = 0;
  public int thresholdCount = 9999;
  public String abTestGroup = "n";
  public String scene = "default";
  String extraData = "";
  private final Handler mainHandler;

  /**
   * Starts one interstitial load. It picks the ad unit id, applies the reset, ready, in-flight and
   * no-fill guards, sets the floor corridor for the active experiment, then sends the request.
   * Each early exit reports through adHelper and/or reportLoadFail.
   */
  public void load4(Activity activity, AdSdkSettings info, AdLoadListener2 adHelper, AdRevenueCallback adRevenueCallback) {
    if (FunnelTracker.enableFunnlTracker()) {
      FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_3").send();
    }

    this.currentAd = info;
    this.activity = activity;
    this.adHelper = adHelper;
    this.adRevenueCallback = adRevenueCallback;
    this.abTestGroup = ConfigManager.getInstance().getAbTestCode();
    new StringBuilder().append("TwoOrnInterstitialAdMaxManager,插屏load abtest:").append(this.abTestGroup);

    // With dynamic ids on, part 2 of the server's comma-separated list is tried first. The local
    // config's list is used if that yields nothing.
    if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
      //顺序获取服务端填的
      adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
      if (TextUtils.isEmpty(adUnitId)){
        adUnitId = AdController.getSplitPart(this.currentAd.interstitialConfig.unitConfig.adUnitId, ",", 2);
      }

      // The chosen id is written back into the config only when it is non-empty and the flag is
      // off. With the flag on, the config keeps its own value.
      if (!TextUtils.isEmpty(adUnitId) && !AdController.isFlagEnabled(this.abTestGroup)) {
        this.currentAd.interstitialConfig.unitConfig.adUnitId = adUnitId;
      }

    } else {
      // With the flag on, the configured id is taken as-is. It can still be replaced by
      // setAdUnitIdByAbTest just below.
      if (AdController.isFlagEnabled(this.abTestGroup)) {
        adUnitId = this.currentAd.interstitialConfig.unitConfig.adUnitId;
      }

      // In these groups, the abtest group picks which fixed unit id is used. Each branch that sets
      // an id also adds it to the SDK's disable_b2b_ad_unit_ids list.
      if (AdController.isTrackedSlot(this.abTestGroup) || AdController.getSelectiveUnitIds().isSpecialRewardUnit(abTestGroup) || DynamicConfigFlags.isLoadBidder()) {

        if (AdController.isPriorityUnit(this.abTestGroup)) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_2");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5102useu") ||
                StringUtils.isEqual(abTestGroup, "bx5102other") ||
                StringUtils.isEqual(abTestGroup, "bx5208useu") ||
                StringUtils.isEqual(abTestGroup, "bx5208other") ||
                StringUtils.isEqual(abTestGroup, "bx5202useu") ||
                StringUtils.isEqual(abTestGroup, "bx5202other") ||
                StringUtils.isEqual(abTestGroup, "bx5205useu") ||
                StringUtils.isEqual(abTestGroup, "bx5205other") ||
                StringUtils.isEqual(abTestGroup, "bx5209useu") ||
                StringUtils.isEqual(abTestGroup, "bx5209other") ||
                StringUtils.isEqual(abTestGroup, "bx5206useu") ||
                StringUtils.isEqual(abTestGroup, "bx5206other") ||
                StringUtils.isEqual(abTestGroup, "bx5207useu") ||
                StringUtils.isEqual(abTestGroup, "bx5207other") ||
                StringUtils.isEqual(abTestGroup, "bx5203useu") ||
                StringUtils.isEqual(abTestGroup, "bx5203other") ||
                StringUtils.isEqual(abTestGroup, "bx203201in")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5104us")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5103us")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_4");//插屏
        }
        // keep this ad unit in the SDK's list of ad units excluded from B2B demand
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        // The cast assumes the SDK stored this extra as a String; any other type throws
        // ClassCastException. When the extra is absent or empty, nothing is added, so the list is
        // only ever extended, never created here.
        String disableB2BAdUnitIds = (String) settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          // contains() is a substring test. An id that appears inside an id already in the list is
          // treated as present and is not appended.
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      } else if (AdController.isBx4604Slot(this.abTestGroup)) {

        setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_1");
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String disableB2BAdUnitIds = (String) settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      } else if (AdController.isBx4602(this.abTestGroup)) {

        setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_1");
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String disableB2BAdUnitIds = (String) settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      }
    }

    // This clears the shared retry state before this load's counters are decided.
    if (isFs82125() || isFs82025()) {
      FloorRetryState.reset();
    }

    if (!isFs86013() && !isFs86011() && !isFs86010()
            && !isFs86007() && !isFs86005()
            && !isFs86009() && !isFs85024() && !isFs85025Us()
            && !isFs85005() && !isFs85026Us() && !isFs85007()
            && !isFs85023() && !FeatureSwitchChecks.isFs85009() && !isFs85004()
            && !isFs82125() && !isFs86006() && !FeatureSwitchChecks.isFs81007()
            && !FeatureSwitchChecks.isFs81006()
            && !isFs78008() && !isFs78007() && !isFs78003()
    ) {
      if (isFs86012() || isFs81019() || isFs81020() || isFs78004OrFs78005() ) {
        // Under these flags the retry count survives the load that follows a close. The closed
        // marker is consumed either way.
        if (!closed) {
          this.retryAttempt = 0;
        }
        this.closed = false;
      }
    } else {
      // The retry count is kept only for a load triggered by a retry; any other load starts again
      // from 0.
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      // The retry marker is consumed here whenever any flag in the list above is on. Later
      // branches that read isLoadByRetryAttempt therefore see false under those flags, even when
      // this load came from a retry.
      this.isLoadByRetryAttempt = false;
    }

    // An ad that is already loaded is handed straight to the helper as loaded. The call is still
    // reported as a load failure (10011), and no new request is made.
    if (isReady4()) {

      if (this.adHelper != null) {
        adHelper.onLoaded(this.currentAd);
      }

      JSONObject params = new JSONObject();
      try {
        params.put("s_ad_unit", getAdUnitId());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String errorStr = "jsdk=10011 max interstitial ad is ready, not to reload";
      reportLoadFail(params, errorStr);
      return;
    }

    // isLoading is set true further down, just before the request. A second call made in the
    // meantime is rejected with 10031 and reported to both adHelper and the failure log.
    if (isLoading) {

      if (this.adHelper != null) {
        adHelper.onError(getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
      }
      JSONObject params = new JSONObject();
      try {
        params.put("s_ad_unit", getAdUnitId());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      reportLoadFail(params, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
      return;
    }

    // Under these flags, a call made while a delayed task is still queued and no click has
    // happened does nothing. It returns without an adHelper callback and without a failure report.
    if (isFs81010() || isFs81011()) {
      if (this.pendingTask != null) {
        if (!this.clicked) {
          boolean logEnabled = AdFlags.adEnabled;
          return;
        }
      }
    } else if(isFs85006() || isFs85003()){
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
    } else if (isFs85016()) {
      // The failure and retry counts are reset unless the previous event was a close, and the
      // close marker is consumed.
      if (!this.closed) {
        this.retryAttempt = 0;
        this.continueFailNum = 0;
      }
      this.closed = false;
    } else if (isFs86020() || FeatureSwitchChecks.isFs86015()) {
      // Under these flags only the failure count is reset here. Their floor branches below do no
      // click-based reset.
      if (!this.closed) {
        this.continueFailNum = 0;
      }
      this.closed = false;
    }

    // The no-fill throttle is skipped entirely for these remote flags, load mode 3 and the two
    // plans. adConfig is dereferenced only when isEachAbTest() is true.
    if (!(RemoteFlags.hasFsExtra72010() || RemoteFlags.hasFsExtra72110() || RemoteFlags.hasFsExtra72210()) &&
            !(isEachAbTest() && this.adConfig.getLoadMode() == 3) &&
            !AdController.isBx5704Plan(this.abTestGroup) &&
            !AdController.isBx5732Plan(this.abTestGroup)) {

      long currentTime = System.currentTimeMillis();

      // The && binds before the ||, so this reads as (each-abtest and load mode 1) or
      // high-priority unit. A high-priority unit always gets the 600 s / 5 window, whatever the
      // load mode.
      if (isEachAbTest() && this.adConfig.getLoadMode() == 1 || AdController.isHighPriorityUnit(this.abTestGroup)) {

        new StringBuilder().append("intercept with sequential no_fill and intervalTime=").append(600)
                .append("s, currentInterval=").append((currentTime - lastNoFillTime) / 1000).append("s")
                .append(", maxCount=").append(5).append("，iWarnNum=").append(attemptCount);
        // This blocks the call if the last no-fill was under 600 s ago (600000 ms) or if 5 or more
        // attempts have been counted. For example, a no-fill at t followed by a call at t+300 s is
        // rejected, while a call at t+700 s passes the time check. attemptCount is zeroed on every
        // rejection, so the count check blocks only a single call. The time window keeps blocking
        // until it runs out.
        if (currentTime - lastNoFillTime < 600 * 1000 || attemptCount >= 5) {
          String errorStr = "jsdk=10021 the user receives Max without filling for "+ attemptCount +" consecutive times, the next valid request needs to wait 600 seconds!";
          if (this.adHelper != null) {
            adHelper.onError(getAdUnitId(), errorStr);
          }
          JSONObject params = new JSONObject();
          try {
            params.put("s_ad_unit", getAdUnitId());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          reportLoadFail(params, errorStr);
          // The attempt count is cleared on rejection, so the next call is judged only by the time
          // window.
          attemptCount = 0;
          return;
        }
      } else {

        // This is the default window: 30 min (1800000 ms) since the last no-fill, or 3 counted
        // attempts. The error text always says "three" and "30 minutes", even when the count check
        // is what triggered it.
        if (currentTime - lastNoFillTime < 30 * 60 * 1000 || attemptCount >= 3) {
          if (this.adHelper != null) {
            adHelper.onError(getAdUnitId(), "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
          }
          JSONObject params = new JSONObject();
          try {
            params.put("s_ad_unit", getAdUnitId());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          reportLoadFail(params, "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
          attemptCount = 0;
          return;
        }
      }

    }
    // The queued task is dropped before the new load starts, so it cannot run after this request
    // is under way.
    if (this.pendingTask != null) {
      mainHandler.removeCallbacks(this.pendingTask);
      this.pendingTask = null;
    }

    // With the flag on, an IllegalArgumentException from setup is swallowed and the method
    // continues to the floor setup. With it off, the exception leaves load4 and nothing below
    // runs.
    if (AdConfigPrefs.isFixMaxInterstitialBug()) {
      try {
        loadInterstitial(activity);
      }catch (IllegalArgumentException ignored){
      }
    }else {
      loadInterstitial(activity);
    }

    // First floor chain: at most one branch runs. A click since the last load clears the
    // consecutive-failure count before that count is passed to the corridor setter, so the floor
    // is computed as if no failures had happened.
    if (isFs86013()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      PriceCorridor2.setInsertPriceCorridor(getClassName(), adUnitId, continueFailNum, 3, 3, 1, 2, 0.9, 0.95, getCorridorListener());
    } else if (isFs86012()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      AdFloorPriceUpdater.setInsertPriceCorridor(getClassName(), adUnitId, continueFailNum,3, 3, 1, 2, 0.9, 0.95, getCorridorListener());
    } else if (isFs86017()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceApplier.applyFloorPrice(getClassName(), adUnitId, continueFailNum,1,0.9, 3, 3, getCorridorListener());
    } else if (isFs86020()) {
      FloorPriceSetter5.setInterFloorWithStats(getClassName(), adUnitId, continueFailNum,3.5, 3,
              3,
              0.9, continueSuccessNum,2, 0.2, getCorridorListener());
    } else if (isFs86011()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdLoadCounter.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3.5, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86016()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridorSetter4.setInsertPriceCorridor(getClassName(), adUnitId, 3.5, 3, 1, 0.9, continueFailNum, corridorFactor, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86019()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridorSetter5.setInsertPriceCorridors(getClassName(), adUnitId, 3, 3, 1, 0.9, continueFailNum, true, getCorridorListener());
    } else if (isFs86010()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      PriceCorridorSetter3.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86015()) {
      requestAdLoadWithLimit();
    } else if (isFs86009()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      LegacyPriceCorridorSetter.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, getCorridorListener());
    } else if (isFs85005()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      PriceCorridors4.setInterstitialCorridors(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    }

    // Second, independent floor chain. One branch here can run in the same load as one branch of
    // the chain above; this one is applied after it.
    if (isFs86007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
        if (AdFlags.adEnabled) {
          new StringBuilder().append(ConfigManager.getInstance().getBannerReqState()).append(" -- unitId: ").append(adUnitId)
                  .append("【底价更新】 \n ecpm有刷新，失败次数重置，失败次数: ").append(continueFailNum);
        }
      }

      CorridorFloorPrice.updateInterCorridor(getClassName(), adUnitId, 3, 1, continueFailNum, getCorridorListener());
    } else if (isFs86014()) {
      // The retry count is reset again for loads not triggered by a retry, because the check near
      // the top may not have run under this flag.
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      FloorPriceSetter4.setInterFloor(getClassName(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueSuccessNum,
              3.5, 3, 3, 1, 0.9, 0.1, getCorridorListener());
    } else if (isFs85013()) {
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      FloorPriceSetter6.setInterFloorPrice(getClassName(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueSuccessNum,
              3.5, 3, 3, 1, 0.9, 0.1, getCorridorListener());
    } else if (isFs85024()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceSetter3.setInsertFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    } else if (isFs85025Us()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceUpdater.applyFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3.5, 3.5, getCorridorListener());
    } else if (isFs85010Us()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FailFactorFloorSetter.setRewardAdunitFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    }  else if (isFs85016()) {
      FloorPriceSetter.setInterFloorPriceFallback(getClassName(), adUnitId, continueFailNum,3.5, 3, 0.9, getCorridorListener());
    } else if (isFs85026Us()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdPriceCorridor.setInsertPriceByGradientFactor(adUnitId, 3.5, 3.5, 0.9, 1, continueFailNum, getCorridorListener());
    } else if (isFs85007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdLoadPricing.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 2, 3.5, 4, 3.5, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85017()) {
      loadAdWithCorridor();
    } else if (isFs85006()) {
      applyFloorPriceFromLimit();
    } else if (isFs85004()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridors3.applyInterstitialFloor(getClassName(), adUnitId, continueFailNum, 2,3, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85014()) {
      requestAdLoadWithRules();
    } else if (isFs85018Us()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdPriceCorridor.setInsertPriceByShowState(adUnitId, 3, 3.5, 2, continueFailNum, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85009()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      LegacyFloorPriceSetter.setInterFloorPrice(getClassName(), adUnitId, 3.5, 3.5, 2, continueFailNum, getCorridorListener());
    } else if (isFs85003()) {
      applyFloorPriceByCoefficient(0.9);
    } else if (isFs82125()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      FloorPriceUpdater2.setFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 1, 3, getCorridorListener());
    } else if (isFs85015() || isFs85011()) {
      // Here the failure count resets on every load that is not a retry, not on a click.
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      AdPriceCorridor.setInterLoadPriceByRetry(adUnitId, isLoadByRetryAttempt, 3.5, 3, continueFailNum, 0.85, continueSuccessNum, 1, 0.3, getCorridorListener());
    } else if (isFs85012()) {
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      AdPriceCorridor.setInterLoadPriceByThreshold(adUnitId, isLoadByRetryAttempt, 3, 3, continueFailNum, 0.9, continueSuccessNum, 1, 10, getCorridorListener());
    } else if (isFs82025()) {
      applyRetryFloorPriceByRatio();
    } else if (isFs81011()) {
      resolveFloorPriceOnLoadStart();
    } else if (isFs81009()) {
      resolveRetryFloorPrice();
    } else if (isFs81017()) {
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      AdPriceCorridor.setInsertPriceByClearFloor(adUnitId, corridorFactor, 4, 3, continueFailNum,continueFailNumDict, getCorridorListener());
    } else if (isFs81019()) {

      resolveFloorPriceWithRatio(4, 0.85);
    } else if (FeatureSwitchChecks.isFs81006()) {
      setPriceCorridorByLastEcpm();
    } else if (FeatureSwitchChecks.isFs81007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;

      }

      PriceCorridorHelper2.setInsertPriceCorridorsBy77009(adUnitId,3,2,continueFailNum, getCorridorListener());
    } else if (isFs78014()) {
      setPriceCorridorsForLoad();
    } else if (isFs78004OrFs78005()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByEcpmTier(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else if (isFs81014() || isFs81013()) {

      if (clicked) {
        continueFailNum = 0;
        clicked = false;

      }

      setPriceByAdUnit2Ecpm(4, 3, 2);
    } else if (isFs81015()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      setPriceByLastEcpmOrAdUnit2(4,3,4,2);
    } else if (isFs81016()) {
      setPriceCorridorByDefaultFail(4, 3, 3, 0.9);
    } else if (isFs78011()) {
      PriceCorridorSetter6.setInterPriceCorridors(getClassName(), this.adUnitId, 3, getCorridorListener());
    } else if (isFs81012()) {
      setPriceCorridorsByFactor();
    } else if (isFs81010() || isFs78017()) {
      setPriceCorridorByEcpmWithUnitId();
    } else if (isFs81008() || isFs78016()) {
      applyThresholdCorridor();
    } else if (isFs78018()) {
      applyCorridorFloorK(2,0.5);
    } else if (FeatureSwitchChecks.isFs77035()) {
      FloorPriceDict.applyFloorPriceByEcpm(this.adUnitId, 2, getCorridorListener());
    } else if (isFs85023()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByFailMultiplier(adUnitId, 3, 3, 2, 0.8, continueFailNum, getCorridorListener());
    } else if (!isFs86005() && !isFs81020() && !isFs78008() && !isFs86006()) {
      if (isFs78007()) {
        AdPriceCorridor.setInsertPriceByBaseEcpm(this.adUnitId, 3, getCorridorListener());
      } else if (isFs78003()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs78020()) {
        applyLastEcpmCorridor(3);
      } else if (isFs78024()) {
        setPriceCorridorByRetry(3, 0.7);
      } else if (isFs77031()) {
        setPriceByAdUnitEcpm(4);
      } else if (isFs77039()) {
        // hasLastEcpm is true only for a stored ecpm above 0, and it picks which failure counter
        // feeds the floor.
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        InterFloorPriceHelper.setInsertFloorPrice(getClassName(), adUnitId, 1.5, 1, 1, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77036()) {
        applyCorridorFromShowHistory();
      } else if (isFs77038()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        FloorPriceManager.applyInterLastEcpmFloor(getClassName(), adUnitId, 1, 1, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getCorridorListener());
      } else if (isFs77033()) {
        // A positive floor sets the corridor and exactly 0 resets it. A negative result leaves the
        // existing corridor unchanged.
        double floorPrice = FloorPriceLookup.getFloorPriceByEcpm(getClassName(), this.adUnitId, 1);
        if (floorPrice > 0) {
          setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
          resetPriceCorridors();
        }
      } else if (isFs77032()) {
        applyFloorFromSettings(1);
      } else if (FeatureSwitchChecks.isFs77034()) {
        setFloorPriceByEcpm(1);
      } else if (isFs77044()) {
        applyAutoLoadCorridorV2(PriceCorridorHelper3.getInstallHourFactor(), 0);
      } else if (isFs77043()) {
        applyAutoLoadCorridor(1.5, 0);
      }else if (isFs77042()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          AdPriceCorridorSetter.applyInterEcpmCorridor(this.adUnitId, userLastEcpm, isLoadByRetryAttempt,
                  adCount,2,1,0,getCorridorListener());
        } else {
          hasLastEcpm = false;
          AdPriceCorridorSetter.applyInterDictCorridor(this.adUnitId, -1, getCorridorListener());
        }
        // The retry marker is consumed after the floor is set, whichever sub-branch ran.
        isLoadByRetryAttempt = false;
      } else if (isFs77029()) {
        setPriceCorridorByEcpm(4);
      } else if (isFs77028()) {
        double maxFloorPrice = CorridorConfig.getFloorFactor(adUnitId, 1);
        double minFloorPrice = CorridorConfig.getFloorFactor(adUnitId, 0);
        AdFloorPrice2.updateInsertFloorPrice(getClassName(),
                adUnitId, maxFloorPrice, minFloorPrice,
                getCorridorListener());
      } else if (isFsCeilingRatio()) {
        applyFloorByCeilingRatio(0.8, CeilingFloorConfig.getCeilingFactor());
      } else if (isFs77041()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          AdPriceCorridorSetter.applyInterEcpmCorridor(this.adUnitId, userLastEcpm, isLoadByRetryAttempt,
                  adCount,1.5,1,0,getCorridorListener());
        } else {
          hasLastEcpm = false;
          AdPriceCorridorSetter.applyInterDictCorridor(this.adUnitId, -1, getCorridorListener());
        }

        isLoadByRetryAttempt = false;
      } else if (isFs77045()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        //如果有上次ecpm
        if (corridorFactor <= 0 && userLastEcpm > 0) {
          continueFailNum = 0;
        }
        corridorFactor = userLastEcpm;
        EcpmFloorPriceDict.applyFloorPriceFromEcpm(userLastEcpm, adUnitId, 3, 5, continueFailNum, getCorridorListener());
      } else if (isFs77046()){
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        //如果有上次ecpm
        if (corridorFactor <= 0 && userLastEcpm > 0) {
          continueFailNum = 0;
          corridorFactor = userLastEcpm;
        } else {
          corridorFactor = userLastEcpm;
        }
        FloorPriceDict4.applyFloorPriceFromEcpm(getClassName(), adUnitId, 3, 5,continueFailNum,getCorridorListener());
      } else if (isFs77023()) {
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 2, 1, continueFailNum, getCorridorListener());
      } else if (isFs77022()) {
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 3, 3, continueFailNum, getCorridorListener());
      } else if (isFs77024()) {
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 6, 1, continueFailNum, getCorridorListener());
      } else if (isFs77006OrFs77007()) {
        setPriceCorridorByShowRatio(0.9);
      } else if (isFs77005()) {
        AdPriceCorridor.setInterPriceByShowEcpm(getClassName(),adUnitId,1,getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77002HighFactor()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1.5, getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77002()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs77037()) {
        double userLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          hasLastEcpm = true;
          AdFloorPriceCalculator.setInterLastEcpmPriceCorridors(adUnitId, userLastEcpm, 3,0, continueFailNumLastEcpm, getCorridorListener());
        } else {
          hasLastEcpm = false;
          AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId,1,continueFailNumDict, getCorridorListener());
        }
      } else if (isFsDictFloor()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        InterDictPriceCorridors.applyDictCorridor(adUnitId, 1, continueFailNum, getCorridorListener());
      } else if (isFsDictFloorHigh()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        InterDictPriceCorridors.applyDictCorridorWithFactor(adUnitId, 1.5, continueFailNum, getCorridorListener());
      } else if (isFs77040()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          PriceCorridors.setInterLastEcpmPriceCorridors(adUnitId, userLastEcpm, isLoadByRetryAttempt, adCount, PriceCorridors.computeInterFactor(), 0, getCorridorListener());
        } else {
          hasLastEcpm = false;
          PriceCorridors.setInterDictPriceCorridors(adUnitId, -1, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
      } else if (isFs77008()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
          new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm);
        }
        if (userLastEcpm > 0) {
          // This extra decay applies only to a retry-triggered load. With a base factor of 1.0,
          // retry 1 gives 0.8 and retry 2 gives 0.64; retry 3 or more keeps 1.0.
          double initCorridor = CorridorConfig.getFloorFactor(adUnitId, 2);
          if (isLoadByRetryAttempt) {
            if (retryAttempt == 1) {
              initCorridor = initCorridor * 0.8;
              if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",iRetryAttempt: ").append(retryAttempt)
                        .append(",额外乘 0.8");
              }
            } else if (retryAttempt == 2) {
              initCorridor = initCorridor * 0.8 * 0.8;
              if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",iRetryAttempt: ").append(retryAttempt)
                        .append(",额外乘 0.8 * 0.8");
              }
            }
            isLoadByRetryAttempt = false;
          }
          AdPriceCorridor.setInterLastEcpmPriceCorridors(userLastEcpm, adUnitId, initCorridor, getCorridorListener());
        } else {
          // The retry marker is consumed on both paths, so only one load sees it.
          isLoadByRetryAttempt = false;
          InterDictPriceCorridors.setInterDictPriceCorridorsBy77008(adUnitId, getCorridorListener());
        }
      } else if (isFs77004()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs77007()) {
        setRewardFloorWithStats(MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1), 0.9);
      } else if (isFs77005ByShowState()) {
        ShowStateFloorPrice.applyFloorPrice(adUnitId, getCorridorListener(), 0.9);
      } else if (isFs77002()) {
        FloorPriceDict5.applyInterstitialFloor(getClassName(), this.adUnitId, 1);
      } else if (isFs75002()) {
        AdPriceCorridor.setInterPriceByFailCount(adUnitId, 3, 5, continueFailNum, getCorridorListener());
      } else if (isFs75024()) {
        double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
          new StringBuilder().append("adUnitId :").append(adUnitId).append(" lastEcpm:").append(lastEcpm);
        }
        if (lastEcpm > 0) {
          double initCorridor = AdScopeUtil.getFloorFactor(adUnitId, 1);
          AdPriceCorridor.setInterLastEcpmPriceCorridors(lastEcpm, adUnitId, initCorridor, getCorridorListener());
        } else {
          AdPriceCorridor.setInterDictPriceCorridors(adUnitId, getCorridorListener());
        }
      } else if (isFs75027()) {
        AdPriceCorridor.setInterPriceByEcpmDict(adUnitId,2,getCorridorListener());
      } else if (isFs74011()) {
        setRewardFloorWithStats(MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1), 0.6);
      } else if (isFs74008()) {
        FloorPriceDict3.applyFloorPriceAllTypes(getClassName(), adUnitId, 1);
      } else if (isFs72029()) {
        applyFloorBySession(0.6);
      } else if (isFs72027()) {
        applyFloorByRevenue(0.6);
      } else if (isFs72023()) {
        applyServerFloor();
      } else if (isFs73002() || isFs73003()) {
        applyFloorByLastShow(1);
      } else if (isFs72003()) {
        applyInitialFloor();
      } else if (isFs72122()) {
        applyRetryCorridorWithDecay(1, 5, 0.5);
      } else if (isFs72022()) {
        applyRetryCorridor(1, 5 , 0.5);
      } else if (isFs72005()) {
        applyRetryFloor(1, 5);
      } else if (isFs72009()) {
        applyFloorByRatio(0.6);
      } else if (isFs72024()) {
        applyFloorByFillRatio(0.6);
      } else if (isFs72008()) {
        applyFloorByFillRatio(0.6);
      }  else if (isFs71027()) {
        applyFloorByShowRate(1);
      } else if (isFs71024()) {
        applyFloorByRequestRatio(0.6);
      } else if (isFs71023()) {
        applyFloorWithDecay(0.8, 0.6);
      } else if (isFs71006() || isFs73004() || isFs73005()) {
        applyFloorByAdRank(0.6);
      } else if (isFs74012()) {
        applyFloorByStats(0.6);
      } else if (isFs74009() || isFs74010()) {
        applyFloorByStatsV2(0.6);
      } else if (isFs72034()) {
        applyFloorByTimeRatio(0.6);
      } else if (isFs71025() || isFs71026()) {
        applyFloorByLoadRatio(1);
      } else if (isFs71008()) {
        applyDefaultFloor();
      }  else if (isFs6827()) {
        applyFloorByFactor(0.7);
      } else if (isFs71003Alt()) {
        applyFloorByShowRate(1);
      } else if (isFs71002OrFs71103()) {
        applyFloorByShowRate(0.7);
      } else if (isFs71022()) {
        applyFloorByUserValue(0.6);
      } else if (isFs6826()) {
        applyFloorByFactor(1);
      } else if (isFs6825()) {
        applyFloorByFactor(0.8);
      } else if (isFs6824()) {
        applyFloorByShowRate(1);
      } else if (isFs6823()) {
        applyFloorByEcpmRank(1);
      } else if (isFs6822()) {
        applyLowEcpmFloor(0.7);
      } else if(isFs6802LowEcpm()) {
        applyLowEcpmFloor(1);
      } else if(isFs6803()) {
        applyBaseFloor();
      } else if(isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup) ){
        String key = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean canSetCorridor = ConfigManager.isInterCorridorForUnit(key);
        if (canSetCorridor) {
          double userLastEcpm  = ConfigManager.getInterEcpm(key);
          if (userLastEcpm > 0) {
            double coefficient;
            // The 1.2 default applies only on the first fail, with inter enabled, while autoLoad
            // is still true. For example, a lastEcpm of 2.0 gives 2.0 × 1.2 = 2.4 as the floor.
            // Because autoLoad is cleared below, later loads of this instance use the other
            // config.
            if (ConfigManager.getInstance().getInterFailCount()==1 && ConfigManager.getInstance().isInterEnabled() && autoLoad) {
              coefficient = CorridorOneConfig.getFloorFactor(adUnitId, 1.2);
            } else {
              coefficient = CorridorTwoConfig.getFloorFactor(adUnitId, 1);
            }
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", lastEcpm: ").append(userLastEcpm)
                      .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
            }
            double ecpm = userLastEcpm * coefficient;
            // Since userLastEcpm is above 0 here, this is 0 only when the coefficient is 0; the
            // corridor is then reset instead of set.
            if (ecpm==0){
              resetPriceCorridors();
            } else {
              setPriceCorridors(0, ecpm);
            }
          }
        }
        // Cleared whether or not a corridor was set, so only the first load through this branch
        // can take the 1.2 path.
        this.autoLoad = false;
      } else if(AdPlacementRules.isBx6610Allowed(this.abTestGroup)|| AdPlacementRules.isBx6609Allowed(this.abTestGroup)) {
        // This branch reads and keys the stored ecpm by AbtestConfig.isRvExtraAbtest, not by the
        // priority score.
        if (ConfigManager.isInterCorridorForUnit(AbtestConfig.isRvExtraAbtest)) {
          double userLastEcpm = ConfigManager.getInterEcpm(AbtestConfig.isRvExtraAbtest);
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            if (AdFlags.adEnabled) {
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if(AdPlacementRules.isBx6603Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(AbtestConfig.isRvExtraAbtest);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(this.isEachAbTest() && this.adConfig.isCorridorEnabled()) {
        applyCorridorForAbTest(ConfigManager.getInstance().getBannerReqState());
      } else if (AdPlacementRules.isBx6524Allowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      }  else if (AdPlacementRules.isBx9958jkcAllowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      } else if (AdPlacementRules.isBx9958euAllowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      } else if (AdPlacementRules.isBx9958lowecpmAllowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if (AdPlacementRules.isBx6523Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if((this.isEachAbTest() && this.adConfig.isLastEcpmCorridorEnabled()) || AdPlacementRules.isBx6406Allowed() || AdController.isBx9959Plan()) {

        if(isFs86002()){
          double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        } else {

          double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if(AdPlacementRules.isBx6425Unit(this.abTestGroup)) {
        // The corridor is set only if both the per-score boolean config allows it and a stored
        // ecpm above 0 exists.
        boolean canSetCorridor = ConfigManager.getInstance().getBooleanConfig("inter_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
        double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (canSetCorridor && userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(isEachAbTest() && adConfig.isUseuCorridorEnabled()|| AdPlacementRules.isBx6525Allowed()) {
        boolean canSetCorridor = ConfigManager.getInstance().getBooleanConfig("inter_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
        double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (canSetCorridor && userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(AdPlacementRules.isBx6402Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(AdPlacementRules.isBx6502Allowed(this.abTestGroup)) {
        // The stored ecpm is read only when a config entry exists for this group.
        if (ConfigManager.hasInterEcpmConfig(this.abTestGroup)) {
          double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if (AdPlacementRules.isBx6503Allowed(this.abTestGroup)) {
        //设置插屏地板价
        double floor = ServerCorridorMap.getFloorPrice(adUnitId);
        new StringBuilder().append("interstitialAd TwoOrn setPriceCorridorsByServerCorridorMap floorPrice:").append(floor);
        // A server floor of 0 or below leaves the corridor unchanged.
        if (floor > 0) {
          setPriceCorridors(0, floor);
        }
      }
    } else if (RemoteFlags.useStepFloorCorridor()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      InterFloorStepSetter.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 0, 0.9, getCorridorListener());
    } else if (RemoteFlags.useStepFloorCeilingCorridor()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      InterFloorStepSetter2.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, 0, 0.9, getCorridorListener());
    } else if (RemoteFlags.isFixedCorridorPlan() || RemoteFlags.isFixedCorridorPlanV2() || RemoteFlags.isFixedCorridorPlanV3()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      DefaultPriceCorridor.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    } else if (RemoteFlags.isFailStepCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByFailStep(adUnitId, 3, 1, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isInterCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      InterPriceCorridorSetter.setInsertPriceCorridors(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isBidderCorridorPlan()
            || (RemoteFlags.isBidderCorridorFallbackPlan() && !ConfigManager.getInstance().isCorridorAllowed())) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByBidder(adUnitId, 3, 0, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isMinFloorCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByMinFloor(adUnitId, 3, 0, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isFloorRatioCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByFloorRatio(adUnitId, 3, 1, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isRequestCountCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByRequestCount(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      // This is the fallback floor, used when no flag or plan above applies.
      AdPriceCorridor.setInsertPriceDefault(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    }

    // Listeners are attached before the request so that load, revenue and review callbacks reach
    // this instance.
    if (interstitialAd != null) {
      interstitialAd.setListener(this);
      interstitialAd.setRevenueListener(this);
      interstitialAd.setAdReviewListener(this);
    }

    // From here on a second load4 call is rejected as already loading. All three timestamps mark
    // the start of this request.
    isLoading = true;
    loadStartTime = System.currentTimeMillis();
    defaultStartTime = System.currentTimeMillis();
    ecpmFloor = System.currentTimeMillis();

    // A new tag is made on every load that gets this far.
    adUnitTag = UUID.randomUUID().toString();
    onLoadStarted();

    if (AdController.initialized) {
      reportAdDestroyed();
    }

    startTimeoutTimer();

    // The no-fill time is cleared once a load gets past the throttle. The window check above
    // blocks again only after lastNoFillTime has been set anew.
    lastNoFillTime = 0;

    // The load is abandoned only after isLoading, the timestamps, the tag and the timeout timer
    // have all been set. The abort is reported through notifyShowFailed, not through
    // adHelper.onError.
    if (DynamicAdunitConfig.isCommaSeparated(getAdUnitId())){
      new StringBuilder().append("插屏load被拦截，原因:").append(getAdUnitId());
      notifyShowFailed();
      return;
    }

    // This runs after both corridor chains and before the request, so the SDK receives whatever
    // floor this leaves in place.
    applyFloorPrice(this.abTestGroup);
    new StringBuilder().append("two adunitid:").append(getAdUnitId());
    if (FunnelTracker.enableFunnlTracker()) {
      FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_loadad").param("adunitid", adUnitId).send();
    }
    // Any exception while configuring or requesting is discarded here. load4 never throws from
    // this block, and it makes no adHelper callback for such a failure.
    if (interstitialAd != null) {
      try {
        // When the helper is enabled, only its listed units get auto retries disabled, and the
        // abtest setting is not consulted at all. The abtest setting applies only when the helper
        // is off.
        if (AutoRetryAdUnitIdsHelper.isEnabled()) {
          if (AutoRetryAdUnitIdsHelper.contains(adUnitId)) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (AdFlags.adEnabled) {
              new StringBuilder()
                      .append("TwoOrnInterstitialAdMaxManager-load()   插屏 extra-设置单广告位disableAutoRetry ,adunit:")
                      .append(adUnitId);
            }
          }
        } else {
          if (isEachAbTest() && adConfig.isAutoRetryDisabled()) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            new StringBuilder().append("设置单广告位disableAutoRetry ,adunit:").append(adUnitId);
          }
        }
        // The key embeds the ad unit id, and the value is the per-load UUID. Each request carries
        // a fresh tag tied to this unit.
        String adxKey = "params_adx_need_adunit_id_" + adUnitId;
        // This has its own try so that a failure to attach the tag still lets loadAd run.
        try {
          interstitialAd.setLocalExtraParameter(adxKey, adUnitTag);
        }catch (Exception e){
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adx setLocalExtraParameter error: ").append(e);
          }
        }
        interstitialAd.loadAd();
      } catch (Exception e) {
      }
    }
  }
}
