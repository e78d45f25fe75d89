/*
 * Drives a single rewarded ad through the Google Mobile Ads SDK. load requests an ad with a
 * LoadCallback, whose results come back through invokeAdLoaded or invokeAdLoadFailed.
 * showWithSceneID displays the ad and routes its full-screen callbacks to the invoke methods for
 * display, show failure, click and close. One shared instance holds the state that ties these
 * together: the loaded RewardedAd, the isReady and isLoading flags, the listeners and config of
 * the latest call, timestamps, and the retry task that the load callback may post on rHandler.
 * Every stage records tracking events through GlDataManager, and paid events flow into
 * invokeAdRevenuePaid.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobRewardAdManager {
  static final String TAG = "AdmobRewardAdManager";

  /**
   * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization makes
   * that creation thread-safe.
   */
  private static class InstanceHolder {
    private static final AdmobRewardAdManager INSTANCE = new AdmobRewardAdManager();
  }

  public static AdmobRewardAdManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Config from the latest load or showWithSceneID call; retries, auto-reload on close and the
   * load and show reports read it.
   */
  WAdConfig mAdConfig;
  EpiRewardAdLoadListener mRewardAdLoadListener;
  StrAdInitStatusListener mInitStatusListener;
  private SteRewardAdShowListener mRewardAdShowListener;
  RewardedAd mRewardedAd;
  /**
   * Set when the user earns the reward during a show; invokeAdClose passes it to onRewardAdClosed
   * and then clears it, and a refused show also clears it.
   */
  private Boolean isRewarded = false;
  /**
   * Set by LoadCallback on success, and cleared on load failure and as soon as a show begins.
   */
  Boolean isReady = false;
  Handler rHandler; // main-thread handler that schedules load retries
  /**
   * Pending delayed reload posted by LoadCallback after a failure; it is kept here so load,
   * showWithSceneID and cancelRetryTask can remove it.
   */
  Runnable rRetryTask = null;
  /**
   * Guards against overlapping loads: load sets it, and invokeAdLoaded and invokeAdLoadFailed
   * clear it.
   */
  Boolean isLoading = false;
  /**
   * loadingTime marks the start of the in-flight load and is zeroed when that load ends;
   * lastLoadTime keeps the last start, so load_time and the show reports can measure from it
   * afterwards.
   */
  long loadingTime = 0L;
  long lastLoadTime = 0L;
  /**
   * Start of the current show, set by reportAdShowStart and used by reportAdShowEnd to compute
   * show_time.
   */
  long showingTime = 0L;
  /**
   * Message of the latest load failure, reported when a show finds no ad; a successful load clears
   * it.
   */
  String loadFailMsg = "";
  String abtest = "n";
  /**
   * Retry counter read and advanced by LoadCallback; cancelRetryTask, and successful loads in the
   * retrying test groups, put it back to 1.
   */
  volatile int retryTimes = 1; //初始为1
  public String sceneIDStr = "unknow";
  /**
   * Counts shows that found neither a ready ad nor a load in flight; the count is added to the
   * event only once it exceeds 3.
   */
  int defaultTimes = 0;
  /**
   * Network name of the last ad read by trasfromAdInfo, reused in show events.
   */
  String currentNetWork = "";

  private AdmobRewardAdManager() {
    // A thread off the main thread that has no looper gets one prepared. The handler itself is
    // bound to the main looper, so retry tasks posted on it run on the main thread.
    if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
      Looper.prepare();
    }
    rHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Both checks are needed: isReady is cleared as soon as a show starts, while mRewardedAd stays
   * set until dismissal or show failure.
   */
  public Boolean isReady() {
    return isReady && mRewardedAd != null;
  }

  /**
   * Starts one rewarded-ad load unless an ad is already ready or a load is in flight. The
   * listeners and config are stored before those checks, so even a rejected call sends the results
   * of an in-flight load to the newest listener.
   */
  public void load(
      Activity activity,
      WAdConfig adConfig,
      EpiRewardAdLoadListener listener,
      StrAdInitStatusListener initStatusListener) {
    abtest = VSPUtils.getInstance().getAbTest();
    mAdConfig = adConfig;
    mRewardAdLoadListener = listener;
    mInitStatusListener = initStatusListener;
    // 已经加载好
    if (isReady()) {
      // A ready ad counts as success for the caller, but the redundant call is still recorded
      // through the load-fail event with code 20011.
      if (mRewardAdLoadListener != null) {
        mRewardAdLoadListener.onRewardLoadSuccess(adConfig);
      }
      JSONObject extraParam = new JSONObject();
      try {
        extraParam.put("s_ad_unit", adConfig.reward.admobUnitId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      loadfail(extraParam, "jsdk=20011 admob reward ad is ready, not to reload");
      return;
    } else if (isLoading) { //正在加载中
      // The caller is told this call failed, while the in-flight load keeps running and will
      // report to the listener stored above.
      if (mRewardAdLoadListener != null) {
        mRewardAdLoadListener.onRewardLoadFail(
            adConfig.reward.admobUnitId,
            "jsdk=20031 admob reward ad is loading, this call to load is invalid");
      }
      JSONObject extraParam = new JSONObject();
      try {
        extraParam.put("s_ad_unit", adConfig.reward.admobUnitId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      loadfail(
          extraParam, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
      return;
    }

    // A manual load replaces any pending delayed retry, so that retry cannot fire a second request
    // afterwards.
    if (rRetryTask != null) {
      rHandler.removeCallbacks(rRetryTask);
      rRetryTask = null;
    }
    AdRequest adRequest = new AdRequest.Builder().build();
    // The flags are set before RewardedAd.load because its callback clears isLoading again.
    isReady = false;
    isLoading = true;
    loadingTime = System.currentTimeMillis();
    lastLoadTime = System.currentTimeMillis();
    // LoadCallback receives the result and keeps the activity so that a retry can reuse it.
    RewardedAd.load(
        activity,
        adConfig.reward.admobUnitId,
        adRequest,
        new LoadCallback(this, adConfig, activity)
    );
    // Records s_ad_request_test and then ad_load_start for this request.
    rRequestActionTrack();
    if (KatAdAdmobAdapter.isOpen3810) {
      requestActionTrack3810();
    }
  }

  /**
   * Only drops the reference to the loaded ad; the flags and any pending retry stay as they are.
   */
  public void destroy() {
    if (mRewardedAd != null) {
      mRewardedAd = null;
    }
  }

  /**
   * Shows the loaded ad for a scene. When no ad is ready, it reports a show error to showListener
   * instead and records why. Listeners, config and scene replace the stored ones first, so this
   * show's close and click events reach this caller.
   */
  public void showWithSceneID(
      final String sceneID,
      final Activity showActivity,
      WAdConfig adConfig,
      SteRewardAdShowListener showListener,
      StrAdInitStatusListener initStatusListener) {
    mAdConfig = adConfig;
    mRewardAdShowListener = showListener;
    mInitStatusListener = initStatusListener;
    sceneIDStr = sceneID;
    // Not-ready path: a pending retry is cancelled and isRewarded cleared before the error is
    // reported.
    if (mRewardedAd == null || !isReady()) {
      isRewarded = false;
      if (rRetryTask != null) {
        rHandler.removeCallbacks(rRetryTask);
        rRetryTask = null;
      }

      if (showListener != null) {
        showListener.onRewardAdShowError(adConfig, "admob reward ad not ready!");
      }
      JSONObject extraParam = new JSONObject();
      try {
        extraParam.put("s_ad_type", "s_ad_type_rewarded");
        extraParam.put("s_ad_unit", adConfig.reward.admobUnitId);
        extraParam.put("s_ad_sceneid", sceneIDStr);
        extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
        // While a load is running, the event carries the time since that load began. Otherwise it
        // is marked default, with the time since the last load start and the last failure message.
        if (isLoading) {
          extraParam.put("s_ad_ready", "loading");
          extraParam.put(
              "s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
        } else {
          defaultTimes += 1;
          extraParam.put("s_ad_ready", "default");
          if (defaultTimes > 3) {
            extraParam.put("s_ad_default", defaultTimes);
          }
          extraParam.put(
              "s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
          extraParam.put("s_ad_msg", loadFailMsg);
        }
        extraParam.put("s_ad_plan", "s_ad_plan_admob");
        extraParam.put("s_net_work", currentNetWork);
        extraParam.put(
            "s_clod_start_num",
            VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
        extraParam.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        extraParam.put("game_type", VSPUtils.getInstance().getGame_type());
        extraParam.put("game_id", VSPUtils.getInstance().getGame_id());
        KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
        GlDataManager.thinking.eventTracking("s_ad_show_action", extraParam);
        // load_default gives is_ready 0 in reportAdShowReady, and reportAdShowStart still stamps
        // showingTime.
        reportAdShowReady("load_default");
        reportAdShowStart();
      } catch (JSONException e) {
      }
      return;
    }
    // The callback is installed before show, so every full-screen event of this show comes back
    // here.
    mRewardedAd.setFullScreenContentCallback(
        new FullScreenContentCallback() {
          @Override
          public void onAdShowedFullScreenContent() {
            // 广告显示。
            isReady = false;
            invokeAdDisplayed();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            // 广告未能显示。
            invokeAdDisplayFailed(adError);
            // mRewardedAd is cleared only after invokeAdDisplayFailed, because trasfromAdInfo
            // reads the unit and network name from it.
            mRewardedAd = null;
            showingTime = 0L;
          }

          @Override
          public void onAdDismissedFullScreenContent() {
            // 广告被关闭。
            invokeAdClose();
            // The ad is cleared after invokeAdClose for the same reason. When auto-load is on for
            // the current test group, a fresh load starts with the stored config and listeners on
            // the activity the ad was shown on.
            mRewardedAd = null;
            if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)) {
              if (mAdConfig != null) {
                if (showActivity != null) {
                  load(
                      showActivity,
                      mAdConfig,
                      AdmobRewardAdManager.this.mRewardAdLoadListener,
                      AdmobRewardAdManager.this.mInitStatusListener);
                }
              }
            }
          }

          @Override
          public void onAdClicked() {
            // 广告互动次数增加。
            invokeAdClicked();
          }
        });
    // show runs on the UI thread. The isRewarded value set in the reward callback is what
    // invokeAdClose later passes to onRewardAdClosed.
    showActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            mRewardedAd.show(
                showActivity,
                new OnUserEarnedRewardListener() {
                  @Override
                  public void onUserEarnedReward(RewardItem rewardItem) {
                    isRewarded = true;
                    JSONObject extraParam = new JSONObject();
                    try {
                      extraParam.put("s_ad_type", "s_ad_type_rewarded");
                      extraParam.put("s_ad_unit", adConfig.reward.admobUnitId);
                      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                      extraParam.put("s_ad_rewarded", isRewarded);
                      extraParam.put("s_ad_sceneid", sceneIDStr);
                      extraParam.put("s_ad_plan", "s_ad_plan_admob");
                      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
                      GlDataManager.thinking.eventTracking("s_ad_rewarded", extraParam);
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                });
          }
        });
    // Cleared right after scheduling, so a second show call takes the not-ready path even before
    // the ad appears.
    isReady = false;
    // Removes the adunit1 entry that LoadCallback adds on load, from the map or from the list
    // depending on the ordering mode.
    if(KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()){
      KatAdAdmobAdapter.rAdunitMap.remove("adunit1");
    }else{
      KatAdAdmobAdapter.rAdunitList.remove("adunit1");
    }

    // Ready-path tracking: s_ad_show_action marked ready, ad_show_ready with is_ready 1, then
    // ad_show_start, which begins show_time.
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_unit", adConfig.reward.admobUnitId);
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_ready", "ready");
      extraParam.put("s_ad_sceneid", sceneIDStr);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_net_work", currentNetWork);
      extraParam.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
      extraParam.put(
          "s_clod_start_num",
          VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
      extraParam.put("s_ad_id",  VSPUtils.getInstance().getsAdId());
      extraParam.put("game_type", VSPUtils.getInstance().getGame_type());
      extraParam.put("game_id", VSPUtils.getInstance().getGame_id());
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_show_action", extraParam);
      reportAdShowReady("ready");
      reportAdShowStart();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Called by LoadCallback after it stores the ad and sets isReady. It ends the loading state,
   * clears the last failure message and notifies both listeners with details read from the loaded
   * ad.
   */
  public void invokeAdLoaded() {
    isLoading = false;
    loadingTime = 0L;
    loadFailMsg = "";

    WAdConfig successfulAdConfig = trasfromAdInfo();
    if (mRewardAdLoadListener != null) {
      mRewardAdLoadListener.onRewardLoadSuccess(successfulAdConfig);
    }
    if (mInitStatusListener != null) {
      mInitStatusListener.adReadyNotify(successfulAdConfig);
    }
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_source", successfulAdConfig.networkName);
      extraParam.put("s_ad_unit", successfulAdConfig.adUnitId);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");

      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_load_success", extraParam);
      reportAdLoadEndSuccess(successfulAdConfig);
    } catch (JSONException e) {
    }
  }

  /**
   * Clears the loading state before notifying the listener, so a load started from
   * onRewardLoadFail or by LoadCallback's immediate retry passes the isLoading check.
   */
  public void invokeAdLoadFailed(LoadAdError adError) {
    isLoading = false;
    loadingTime = 0L;
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_ad_unit", mAdConfig.reward.admobUnitId);
      extraParam.put("s_ad_load_fail_num_test", 1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    loadFailMsg = adError.getMessage();
    loadfail(extraParam, adError.getMessage());
    reportAdLoadEndFail();
    if (mRewardAdLoadListener != null) {
      mRewardAdLoadListener.onRewardLoadFail(
          mAdConfig.reward.admobUnitId, adError.getMessage());
    }
  }

  /**
   * Notifies the show listener, then records s_ad_click and ad_click for the current scene.
   */
  public void invokeAdClicked() {
    WAdConfig successfulAdConfig = trasfromAdInfo();
    if (mRewardAdShowListener != null) {
      mRewardAdShowListener.onRewardAdClicked(successfulAdConfig);
    }
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_source", successfulAdConfig.networkName);
      extraParam.put("s_ad_unit", successfulAdConfig.adUnitId);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_ad_sceneid", sceneIDStr);
      extraParam.put("game_type", VSPUtils.getInstance().getGame_type());
      extraParam.put("game_id", VSPUtils.getInstance().getGame_id());
      extraParam.put("s_ad_id", VSPUtils.getInstance().getsAdId());
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_click", extraParam);
      reportAdClick(successfulAdConfig);
    } catch (JSONException e) {
    }
  }

  /**
   * Passes whether the reward was earned, resets isRewarded so the next show starts unrewarded,
   * and closes the show_time measurement.
   */
  public void invokeAdClose() {
    WAdConfig successfulAdConfig = trasfromAdInfo();
    if (mRewardAdShowListener != null) {
      mRewardAdShowListener.onRewardAdClosed(successfulAdConfig, isRewarded);
    }
    isRewarded = false;
    reportAdShowEnd(successfulAdConfig);
  }

  public void invokeAdDisplayed() {
    WAdConfig successfulAdConfig = trasfromAdInfo();
    if (mRewardAdShowListener != null) {
      mRewardAdShowListener.onRewardAdShowSuccess(successfulAdConfig);
    }
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_source", successfulAdConfig.networkName);
      extraParam.put("s_ad_unit", successfulAdConfig.adUnitId);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_ad_sceneid", sceneIDStr);
      extraParam.put("game_type", VSPUtils.getInstance().getGame_type());
      extraParam.put("game_id", VSPUtils.getInstance().getGame_id());
      extraParam.put("s_ad_id", VSPUtils.getInstance().getsAdId());
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_show_success", extraParam);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void invokeAdDisplayFailed(AdError adError) {
    WAdConfig successfulAdConfig = trasfromAdInfo();
    if (mRewardAdShowListener != null) {
      mRewardAdShowListener.onRewardAdShowError(successfulAdConfig, adError.getMessage());
    }
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_source", successfulAdConfig.networkName);
      extraParam.put("s_ad_unit", successfulAdConfig.adUnitId);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_ad_msg", adError.getMessage());
      extraParam.put("s_ad_sceneid", sceneIDStr);
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_show_fail", extraParam);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a fresh config that describes the current ad. With an ad loaded, it takes the unit id
   * and the loaded adapter's ad source name, and a source reported as Custom Event is replaced by
   * its instance name, which is also cached in currentNetWork. Without an ad, the unit id comes
   * from mAdConfig, so mAdConfig must be set.
   */
  public WAdConfig trasfromAdInfo() {
    WAdConfig trasfromAdConfig = new WAdConfig();
    trasfromAdConfig.adType = WAdConfig.AdType.rewardAd;
    if (mRewardedAd != null) {
      trasfromAdConfig.adUnitId = mRewardedAd.getAdUnitId();
      String childNetworkName = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
      if ("Custom Event".equals(childNetworkName)) {
        childNetworkName = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
      }
      trasfromAdConfig.networkName = childNetworkName;
      currentNetWork = childNetworkName;
    } else {
      trasfromAdConfig.adUnitId = mAdConfig.interstitial.admobUnitId;
    }
    return trasfromAdConfig;
  }

  /**
   * Stops any pending delayed reload and restarts the retry counter; any exception here is
   * swallowed.
   */
  public void cancelRetryTask() {
    try {
      if (rRetryTask != null) {
        rHandler.removeCallbacks(rRetryTask);
        rRetryTask = null;
      }
      retryTimes = 1;
    } catch (Exception e) {
    }
  }

  /**
   * Adds the fields shared by every load-fail record to the caller's params, which already hold
   * s_ad_unit, and sends s_ad_load_fail_test.
   */
  private void loadfail(JSONObject extraParam, String s_error_msg) {
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_msg", s_error_msg);
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_load_fail_test", extraParam);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void reportAdClick(WAdConfig adConfig) {
    JSONObject properties = new JSONObject();
    try {
      properties.put("ad_network", adConfig.networkName);
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("ad_placement", adConfig.networkPlacement);
      properties.put("ad_unit_id", adConfig.adUnitId);
      properties.put("ad_scene_id", sceneIDStr);
      properties.put("s_ad_id", VSPUtils.getInstance().getsAdId());
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_click", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * show_time measures from the showingTime set by reportAdShowStart, and showingTime is reset
   * once the event is sent.
   */
  private void reportAdShowEnd(WAdConfig adConfig) {
    JSONObject properties = new JSONObject();
    try {
      properties.put("show_time", System.currentTimeMillis() - showingTime);
      properties.put("ad_type", "s_ad_type_insert");
      properties.put("ad_network", adConfig.networkName);
      properties.put("ad_placement", adConfig.networkPlacement);
      properties.put("ad_unit_id", adConfig.adUnitId);
      properties.put("ad_scene_id", sceneIDStr);
      properties.put("end_type", "close");
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_show_end", properties);
      showingTime = 0L;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void reportAdLoadEndSuccess(WAdConfig adConfig) {
    JSONObject properties = new JSONObject();
    try {
      properties.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("load_status", 1);
      properties.put("load_time", System.currentTimeMillis() - lastLoadTime);
      properties.put("ad_network", adConfig.networkName);
      properties.put("ad_response_id", adConfig.adCreateId);
      properties.put("ad_unit_id", adConfig.adUnitId);
      properties.put("ad_placement", adConfig.networkPlacement);
      properties.put("error_code", 0);
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_load_end", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * No loaded ad exists here, so the fields come from the stored request config rather than from
   * trasfromAdInfo.
   */
  private void reportAdLoadEndFail() {
    JSONObject properties = new JSONObject();
    try {
      properties.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("load_status", 0);
      properties.put("load_time", System.currentTimeMillis() - lastLoadTime);
      properties.put("ad_network", mAdConfig.networkName);
      properties.put("ad_response_id", mAdConfig.adCreateId);
      properties.put("ad_unit_id", mAdConfig.adUnitId);
      properties.put("ad_placement", mAdConfig.networkPlacement);
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_load_end", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * is_ready is 1 only for the string ready; load_default or any other value gives 0.
   */
  private void reportAdShowReady(String ready) {
    JSONObject properties = new JSONObject();
    try {
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("ad_network", currentNetWork);
      properties.put("ad_placement", mAdConfig.networkPlacement);
      properties.put("ad_unit_id", mAdConfig.reward.admobUnitId);
      properties.put("ad_scene_id", sceneIDStr);
      properties.put("is_ready", "ready".equals(ready) ? 1 : 0);
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_show_ready", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * showingTime is stamped first, so it is set even if building the event fails.
   */
  private void reportAdShowStart() {
    showingTime = System.currentTimeMillis();
    JSONObject properties = new JSONObject();
    try {
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("ad_network", currentNetWork);
      properties.put("ad_placement", mAdConfig.networkPlacement);
      properties.put("ad_unit_id", mAdConfig.reward.admobUnitId);
      properties.put("ad_scene_id", sceneIDStr);
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_show_start", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void reportAdLoadStart() {
    JSONObject properties = new JSONObject();
    try {
      properties.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      properties.put("s_ad_plan", "s_ad_plan_admob");
      properties.put("ad_type", "s_ad_type_rewarded");
      properties.put("ad_network", mAdConfig.networkName);
      properties.put("ad_placement", mAdConfig.networkPlacement);
      properties.put("ad_unit_id", mAdConfig.reward.admobUnitId);
      properties.put("ad_scene_id", sceneIDStr);
      KatAdAdmobAdapter.getInstance().putExtraParams(properties);
      GlDataManager.PrisaVan.hseventTracking("ad_load_start", properties);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Converts the paid value from micros, for example 25000 micros to 0.025, and hands it to the
   * init listener. It then sends the revenue to the thinking and appsflyer trackers and, for
   * installs under 90 days, to the firebase tracker. Each tracker group sits in its own try, so a
   * failure in one is reported as s_app_listener_catch and does not stop the other.
   */
  public void invokeAdRevenuePaid(AdValue adValue) {
    long valueMicros = adValue.getValueMicros();
    double revenue = valueMicros / 1000000.0;
    String currencyCode = adValue.getCurrencyCode();
    KatAdAdmobAdapter.showRewardManagerObjName = AdmobRewardAdManager.class.getSimpleName();
    WAdConfig successfulAdConfig = trasfromAdInfo();
    successfulAdConfig.adRevenue = revenue;
    if (mInitStatusListener != null) {
      mInitStatusListener.adRevenue(successfulAdConfig);
    }
    try {
      String country = EmmInitInfoUtils.getISOCountry();
      if (String.valueOf(revenue).equals("-1")) return;
      GlDataManager.thinking.adRevenue(
          "admob_sdk_ad_revenue",
          revenue,
          country,
          successfulAdConfig.networkName,
          successfulAdConfig.adUnitId,
          "REWARDED",
          "","","",sceneIDStr);

      Map<String, String> maps = new HashMap<String, String>();
      maps.put("country", country);
      maps.put("ad_plan", "admob");
      // ecpm_payload scales the single-impression revenue by 1000, so 0.025 becomes 25.0.
      maps.put("ecpm_payload",String.valueOf(revenue*1000));
      GlDataManager.appsflyer.adRevenue(maps, successfulAdConfig.networkName, revenue);
    } catch (Exception e) {
      JsonBuilder jsonBuilder = new JsonBuilder();
      jsonBuilder.put("s_stage", "thinking_upload_error");
      jsonBuilder.put("s_catch_code", "4003");
      jsonBuilder.put("s_catch_msg", e.getMessage());
      GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
    }
    try {
      // Small amounts are pooled in J_Revenue_Cache until the total reaches 0.01. With 0.004
      // stored and 0.003 earned, 0.007 is saved; a later 0.005 makes 0.012, which is sent as
      // value, and the cache is reset to 0.0.
      if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) return;
      BigDecimal currentRevenue = new BigDecimal(revenue);
      String saveDoubleStr = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
      BigDecimal savedRevenue = new BigDecimal(saveDoubleStr);
      BigDecimal totalRevenue = currentRevenue.add(savedRevenue);
      double totalRevenueVal = totalRevenue.doubleValue();
      if (totalRevenueVal >= 0.01) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "admob");
        bundle.putString("ad_source", successfulAdConfig.networkName);
        bundle.putString("ad_format",  successfulAdConfig.adType.name());
        bundle.putString("ad_unit_name", successfulAdConfig.adUnitId);
        bundle.putDouble("value", totalRevenueVal);
        bundle.putString("currency", "USD");
        GlDataManager.firebase.eventTracking("ad_impression", bundle);
        GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
        VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
      } else {
        String totalRevenueStr = String.valueOf(totalRevenueVal);
        VSPUtils.getInstance().putString("J_Revenue_Cache", totalRevenueStr);
      }
      // During the first 7 days, each impression is also sent on its own with its unpooled
      // revenue.
      if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "admob");
        bundle.putString("ad_source", successfulAdConfig.networkName);
        bundle.putString("ad_format", successfulAdConfig.adType.name());
        bundle.putString("ad_unit_name", successfulAdConfig.adUnitId);
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
      }
    }catch (Exception e){
      JsonBuilder jsonBuilder = new JsonBuilder();
      jsonBuilder.put("s_stage", "firebase_upload_error");
      jsonBuilder.put("s_catch_code", "4003");
      jsonBuilder.put("s_catch_msg", e.getMessage());
      GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
    }
  }

  /**
   * Called once for each load that actually starts; it logs the request and then ad_load_start.
   */
  public void rRequestActionTrack(){
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
      GlDataManager.thinking.eventTracking("s_ad_request_test", extraParam);
      reportAdLoadStart();
    } catch (JSONException e) {
    }
  }

  /**
   * Called from load when isOpen3810 is set. mRewardedAd can then be null or still hold the
   * previous ad, which gives an empty or earlier unit id.
   */
  public void requestActionTrack3810(){
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_ad_unit_num", "one");
      extraParam.put("s_ad_unit", mRewardedAd != null ? mRewardedAd.getAdUnitId() : "");
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
    } catch (JSONException e) {
    }
  }

  /**
   * Called from LoadCallback after mRewardedAd is set, so s_ad_unit holds the unit just loaded.
   */
  public void loadSuccess3810(){
    JSONObject extraParam = new JSONObject();
    try {
      extraParam.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
      extraParam.put("s_ad_type", "s_ad_type_rewarded");
      extraParam.put("s_ad_plan", "s_ad_plan_admob");
      extraParam.put("s_ad_unit_num", "one");
      extraParam.put("s_ad_unit", mRewardedAd != null ? mRewardedAd.getAdUnitId() : "");
      KatAdAdmobAdapter.getInstance().putExtraParams(extraParam);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


}
