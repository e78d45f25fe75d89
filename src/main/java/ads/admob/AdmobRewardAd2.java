/*
 * Wraps one rewarded ad slot of the Google Mobile Ads SDK in a process-wide singleton. load picks
 * an ad unit from the A/B test group, then either reuses a ready or preloaded ad or starts a
 * request, and its callbacks update the shared isLoading, isReady and rewardedAd state and may
 * retry. show attaches the paid and full-screen callbacks, displays the ad on the UI thread and,
 * for some groups, reloads after it closes. Each step forwards to the caller's listeners and sends
 * analytics events through GlDataManager, with shared bookkeeping in AdmobAdapter's static lists,
 * map and flags. load or show must run first, because several methods dereference the activity and
 * adInfo they store.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.reward.AdListener2;
import app.reward.RewardAdListener;
import ad.model.AdSdkSettings;
import app.admob.AdmobAdapter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobRewardAd2 {
   private static final String TAG;
   /**
    * Ad held for showing. It is null before the first load, after a failed load and after a shown
    * ad is dismissed or fails to show. Together with isReady it decides whether show can display
    * anything.
    */
   private RewardedAd rewardedAd;
   /**
    * Replaced on every load call, including the post-dismiss reload that passes null, so later
    * load callbacks reach only the listener given to the most recent load.
    */
   private RewardAdListener loadListener;
   /**
    * Replaced on every show call; receives click, display, display-failure and close notifications
    * for the ad being shown.
    */
   private AdListener2 showListener;
   /**
    * Set by both load and show. It receives the paid-event settings, and onLoadSuccess also calls
    * it.
    */
   private AdRevenueCallback rewardCallback;
   /**
    * Caller settings stored by load and show. buildAdInfo without a held ad, isAdAvailable and the
    * report methods read it, so it must be set before they run.
    */
   private AdSdkSettings adInfo;
   /**
    * Null until setLoadState runs for one of the bx204202-family groups; true after a failed load
    * or a shown ad, false after a successful load.
    */
   private Boolean showedOrLoadFailed;
   /**
    * Chosen at the start of each load. Several branches keep the previous value instead of
    * reassigning it, so it carries over between loads.
    */
   public String unitId;
   /**
    * Set true by the earned-reward callback, passed to onAdHidden when the ad closes, then
    * cleared.
    */
   private Boolean rewarded;
   /**
    * Raw ready flag; isReady() also requires rewardedAd to be non-null, so both must agree before
    * show displays anything.
    */
   private Boolean isReady;
   public Activity activity;
   /**
    * Blocks overlapping requests: true from the moment a request starts until onLoadSuccess or
    * onLoadFailed clears it.
    */
   Boolean isLoading;
   /**
    * Start of the current request in epoch milliseconds; reset to 0 once the load ends, after the
    * elapsed time has been reported.
    */
   long loadStartTime;
   /**
    * Also stamped at request start but never reset, so the not-ready show report can measure time
    * since the last request.
    */
   long requestTime;
   /**
    * Stamped by reportShowStart and cleared by reportShowEnd or a failed show.
    */
   long showStartTime;
   /**
    * Message of the most recent load error, cleared on success and reported when show finds no ad.
    */
   String loadFailMessage;
   /**
    * Holds the displaced unit while the bx204205 failover tries the REWARD_UNIT_03 id, so the id
    * can be swapped back later.
    */
   public String backupUnitId;
   /**
    * Refreshed from ConfigManager at the start of each load; it drives unit selection, retries and
    * the post-dismiss reload.
    */
   private String abTestGroup;
   /**
    * Attempt counter for the bx203104other and bx203202in groups. It starts at 1, grows on every
    * success or failure and is never reset.
    */
   private volatile int retryTimes;
   /**
    * One-shot retry state for the bx203504, bx204106 and bx204107 groups: 1 means a retry is still
    * allowed, 2 means it has just been used.
    */
   private volatile int retryTimesAfterFail;
   public String sceneId;
   /**
    * Counts show calls that found neither a ready ad nor a request in flight.
    */
   int defaultShowCount;
   /**
    * Ad source name cached by buildAdInfo from the last loaded ad and reused in the show reports.
    */
   String adSourceName;

   static {
      TAG = "b";
   }

   /**
    * Fills in the common fields on the caller's object and sends "s_ad_load_fail_test" through the
    * thinking channel. It serves both real load errors and the early-exit cases in load (already
    * ready, preloaded ad taken, already loading), which differ only by the message.
    */
   private void reportLoadFail(JSONObject object, String message) {
      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_msg", message);
         object.put("s_ad_plan", "s_ad_plan_admob");
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_load_fail_test", object);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Mirrors the click onto the PrisaVan channel as "ad_click". The settings come from
    * buildAdInfo, so ad_network holds the ad source name and ad_unit_id the unit id.
    */
   private void reportClick(AdSdkSettings settings) {
      JSONObject object = new JSONObject();

      try {
         object.put("ad_network", settings.interstitialId);
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("ad_placement", settings.rewardId);
         object.put("ad_unit_id", settings.bannerId);
         object.put("ad_scene_id", this.sceneId);
         object.put("s_ad_id", ConfigManager.getInstance().getAdId());
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_click", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Failure form of "ad_load_end" with load_status 0. It reads the caller's adInfo, not
    * buildAdInfo, and onLoadFailed calls it before loadStartTime is reset, so load_time is the
    * duration of the failed request.
    */
   private void reportLoadEnd() {
      JSONObject object = new JSONObject();

      try {
         object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("load_status", 0);
         object.put("load_time", System.currentTimeMillis() - this.loadStartTime);
         object.put("ad_network", this.adInfo.interstitialId);
         object.put("ad_response_id", this.adInfo.appSecret);
         object.put("ad_unit_id", this.adInfo.bannerId);
         object.put("ad_placement", this.adInfo.rewardId);
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Success form of "ad_load_end" with load_status 1 and error_code 0. It runs before
    * onLoadSuccess resets loadStartTime; for example, a request started at 1000 ms and finished at
    * 3500 ms reports load_time 2500.
    */
   private void reportLoadSuccess(AdSdkSettings settings) {
      JSONObject object = new JSONObject();

      try {
         object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("load_status", 1);
         object.put("load_time", System.currentTimeMillis() - this.loadStartTime);
         object.put("ad_network", settings.interstitialId);
         object.put("ad_response_id", settings.appSecret);
         object.put("ad_unit_id", settings.bannerId);
         object.put("ad_placement", settings.rewardId);
         object.put("error_code", 0);
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Only onAdClose calls this, so end_type is always "close". show_time is computed before
    * showStartTime is cleared, so the order of these two steps matters.
    */
   private void reportShowEnd(AdSdkSettings settings) {
      JSONObject object = new JSONObject();

      try {
         object.put("show_time", System.currentTimeMillis() - this.showStartTime);
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("ad_network", settings.interstitialId);
         object.put("ad_placement", settings.rewardId);
         object.put("ad_unit_id", settings.bannerId);
         object.put("ad_scene_id", this.sceneId);
         object.put("end_type", "close");
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_show_end", object);
         this.showStartTime = 0L;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * is_ready is 1 only for "ready"; any other state, such as the "load_default" passed from
    * show's not-ready path, gives 0.
    */
   private void reportShowReady(String readyState) {
      JSONObject object = new JSONObject();

      try {
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("ad_network", this.adSourceName);
         object.put("ad_placement", this.adInfo.rewardId);
         object.put("ad_unit_id", this.unitId);
         object.put("ad_scene_id", this.sceneId);
         object.put("is_ready", "ready".equals(readyState) ? 1 : 0);
         AdmobAdapter.getInstance().onExtraData(object);
         StringBuilder log = new StringBuilder();
         log.append("clear3 admob reward isReady==");
         log.append(this.isReady);
         log.append(" is_ready===");
         log.append(readyState);
         log.append(" isReady()===");
         log.append(this.isReady());
         GlDataManager.PrisaVan.hseventTracking("ad_show_ready", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Stamps showStartTime before sending the event so reportShowEnd can compute the duration. show
    * also calls it on the not-ready path.
    */
   private void reportShowStart() {
      this.showStartTime = System.currentTimeMillis();
      JSONObject object = new JSONObject();

      try {
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("ad_network", this.adSourceName);
         object.put("ad_placement", this.adInfo.rewardId);
         object.put("ad_unit_id", this.unitId);
         object.put("ad_scene_id", this.sceneId);
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_show_start", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static String getTag() {
      return TAG;
   }

   /**
    * The holder class is initialised on the first call, and the JVM's class initialisation makes
    * that creation lazy and thread-safe.
    */
   public static AdmobRewardAd2 getInstance() {
      return AdmobRewardAd2.InstanceHolder.instance;
   }

   /**
    * Picks a unit by attempt number. For example, attempt 1 gives REWARD_UNIT_01; attempt 2 gives
    * REWARD_UNIT_02 within the first install day and REWARD_UNIT_03 after it; attempt 3 or more
    * returns the caller's fallbackId.
    */
   private String pickUnitId(int attempt, String fallbackId) {
      if (attempt == 1) {
         fallbackId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_01";
      } else if (attempt == 2) {
         if (ConfigManager.getInstance().getInstallDays() < 1) {
            fallbackId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_02";
         } else {
            fallbackId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03";
         }
      }

      return fallbackId;
   }

   /**
    * Called only after rewardedAd has been stored, because buildAdInfo reads it to fill the unit
    * id and source name sent to the listener and the analytics events.
    */
   public void onLoadSuccess() {
      this.isLoading = false;
      this.loadFailMessage = "";
      AdSdkSettings settings = this.buildAdInfo();
      RewardAdListener listener = this.loadListener;
      if (listener != null) {
         listener.onLoadSuccess(settings);
      }

      AdRevenueCallback callback = this.rewardCallback;
      if (callback != null) {
         callback.onAdClosed(settings);
      }

      // Sends "s_ad_load_success" through the thinking channel; reportLoadSuccess then sends the
      // PrisaVan counterpart only if the JSON building did not throw first.
      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_source", settings.interstitialId);
         object.put("s_ad_unit", settings.bannerId);
         object.put("s_ad_plan", "s_ad_plan_admob");
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_load_success", object);
         this.reportLoadSuccess(settings);
      } catch (JSONException e) {
      }

      // Cleared only after reportLoadSuccess has read it to compute load_time.
      this.loadStartTime = 0L;

   }

   /**
    * Handles the SDK's paid event for the held ad. It converts micros to currency units, hands the
    * value to the revenue callback, then reports it to the thinking and appsflyer channels and
    * finally to the firebase channel. Each channel block has its own catch, so a failure in one
    * does not skip the next.
    */
   public void onPaidEvent3(AdValue adValue) {
      long valueMicros = adValue.getValueMicros();
      StringBuilder log = new StringBuilder();
      log.append("Reward adunit2-----valueMicros--- ");
      log.append(valueMicros);
      // Micros are millionths of the currency unit; for example, 15000 micros becomes 0.015.
      double revenue = valueMicros / 1E06;
      log = new StringBuilder();
      log.append("Reward adunit2-----revenue--- ");
      log.append(revenue);
      adValue.getCurrencyCode();
      // Records this class's simple name in a static AdmobAdapter field shared with the rest of
      // the adapter.
      AdmobAdapter.interUnitOverride = AdmobRewardAd2.class.getSimpleName();
      AdSdkSettings settings = this.buildAdInfo();
      // The revenue travels to the callback in the ratio field of a fresh settings object built
      // from the held ad.
      settings.ratio = revenue;
      AdRevenueCallback callback = this.rewardCallback;
      if (callback != null) {
         callback.onAdPaid(settings);
      }

      try {
         String country = DeviceInfo.getCountryCode();
         if (String.valueOf(revenue).equals("-1")) {
            return;
         }

         GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country, settings.interstitialId, settings.bannerId, "REWARDED", "", "", "", this.sceneId);
         Map<String, String> map = new HashMap<>();
         map.put("country", country);
         map.put("ad_plan", "admob");
         // ecpm_payload scales the single-impression revenue by 1000; 0.015 becomes "15.0".
         map.put("ecpm_payload", String.valueOf(1000.0 * revenue));
         GlDataManager.appsflyer.adRevenue(map, settings.interstitialId, revenue);
      } catch (Exception e) {
         EventParamBuilder params = new EventParamBuilder();
         params.put("s_stage", "thinking_upload_error");
         params.put("s_catch_code", "4003");
         params.put("s_catch_msg", e.getMessage());
         GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
      }

      try {
         // The firebase events are sent only during the first 90 install days.
         if (ConfigManager.getInstance().getInstallDays() < 90) {
            BigDecimal decimal = new BigDecimal(revenue);
            String cached = ConfigManager.getInstance().getString("J_Revenue_Cache", "0.0");
            // Adds this impression to the cached total. For example, a cached "0.004" plus 0.003
            // gives 0.007, which is stored back. A following 0.005 makes 0.012, which is sent and
            // the cache is reset to "0.0".
            double total = decimal.add(new BigDecimal(cached)).doubleValue();
            log = new StringBuilder();
            log.append("firebase TAICHI：当前revenue：");
            log.append(revenue);
            log.append("，存储revenue：");
            log.append(total);
            // accumulated revenue is reported once it reaches one cent, otherwise cached
            if (total >= 0.01) {
               Bundle bundle = new Bundle();
               bundle.putString("ad_platform", "admob");
               bundle.putString("ad_source", settings.interstitialId);
               // buildAdInfo always sets adType to rewardAd, so ad_format is "rewardAd".
               bundle.putString("ad_format", settings.adType.name());
               bundle.putString("ad_unit_name", settings.bannerId);
               bundle.putDouble("value", total);
               bundle.putString("currency", "USD");
               log = new StringBuilder();
               log.append("firebase TAICHI：");
               log.append(bundle);
               // The same accumulated bundle goes out under two event names.
               GlDataManager.firebase.eventTracking("ad_impression", bundle);
               GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
               ConfigManager.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
               String totalText = String.valueOf(total);
               ConfigManager.getInstance().putString("J_Revenue_Cache", totalText);
            }

            // During the first 7 install days every impression is also sent on its own with its
            // single revenue, whatever the cached total.
            if (ConfigManager.getInstance().getInstallDays() < 7) {
               Bundle bundle = new Bundle();
               bundle.putString("ad_platform", "admob");
               bundle.putString("ad_source", settings.interstitialId);
               bundle.putString("ad_format", settings.adType.name());
               bundle.putString("ad_unit_name", settings.bannerId);
               bundle.putDouble("value", revenue);
               bundle.putString("currency", "USD");
               GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }
         }
      } catch (Exception e) {
         EventParamBuilder params = new EventParamBuilder();
         params.put("s_stage", "firebase_upload_error");
         params.put("s_catch_code", "4003");
         params.put("s_catch_msg", e.getMessage());
         GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
      }

   }

   /**
    * Asks the SDK whether an ad is ready for the current unitId. It returns false until load or
    * show has stored both an activity and adInfo.
    */
   public boolean isAdAvailable() {
      Activity current = this.activity;
      if (current != null && this.adInfo != null) {
         return RewardedAd.isAdAvailable(current, this.unitId);
      }

      return false;
   }

   public Boolean getIsLoading() {
      return this.isLoading;
   }

   /**
    * Needs both the flag and a held ad. isReady is initialised to FALSE, so the unboxing here has
    * a value.
    */
   public Boolean isReady() {
      return this.isReady && this.rewardedAd != null;
   }

   /**
    * Builds a request payload carrying the held ad's unit id, or an empty string when no ad is
    * held; load calls it only when AdmobAdapter.isDebug is set.
    */
   public void reportTwoUnitsRequest() {
      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_ad_unit_num", "two");
         RewardedAd ad = this.rewardedAd;
         String adUnitId;
         if (ad != null) {
            adUnitId = ad.getAdUnitId();
         } else {
            adUnitId = "";
         }

         object.put("s_ad_unit", adUnitId);
         AdmobAdapter.getInstance().onExtraData(object);
         StringBuilder log = new StringBuilder();
         log.append("s_ad_request_3810:");
         log.append(object.toString());
      } catch (JSONException e) {
      }

   }

   /**
    * Sends "ad_load_start" with the unit chosen for this request; reportRequest calls it after its
    * own event.
    */
   public void reportLoadStart() {
      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("ad_type", "s_ad_type_rewarded");
         object.put("ad_network", this.adInfo.interstitialId);
         object.put("ad_placement", this.adInfo.rewardId);
         object.put("ad_unit_id", this.unitId);
         object.put("ad_scene_id", this.sceneId);
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.PrisaVan.hseventTracking("ad_load_start", object);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Chooses the unit for the current A/B group, then takes the first option that applies. An
    * already ready ad is reported as loaded, a preloaded ad is taken for group B, an in-flight
    * request is answered with a failure, and otherwise a new request starts. Retries and the
    * bx204205 failover call this method again from the failure callback.
    */
   public void load(final Activity activity, AdSdkSettings adInfo, final RewardAdListener loadListener, AdRevenueCallback rewardCallback) {
      // The group is read before anything else, because unit selection, retry counting and the
      // reload after dismissal all branch on it.
      this.abTestGroup = ConfigManager.getInstance().getAbTestCode();
      StringBuilder log = new StringBuilder();
      log.append("abtest:");
      log.append(this.abTestGroup);
      this.adInfo = adInfo;
      this.activity = activity;
      this.loadListener = loadListener;
      this.rewardCallback = rewardCallback;
      // the ad unit to request depends on the A/B test group
      if (StringUtils.isEqual(this.abTestGroup, "bx204104")) {
         this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_04";
      } else if (!StringUtils.isEqual(this.abTestGroup, "bx204202") && !StringUtils.isEqual(this.abTestGroup, "bx204203") && !StringUtils.isEqual(this.abTestGroup, "bx2044202") && !StringUtils.isEqual(this.abTestGroup, "bx2044207")) {
         if (!StringUtils.isEqual(this.abTestGroup, "bx204106") && !StringUtils.isEqual(this.abTestGroup, "bx204107")) {
            if (!StringUtils.isEqual(this.abTestGroup, "bx204102") && !StringUtils.isEqual(this.abTestGroup, "bx204207")) {
               if (StringUtils.isEqual(this.abTestGroup, "bx204103")) {
                  this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_05";
               } else if (StringUtils.isEqual(this.abTestGroup, "bx203802")) {
                  this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06";
               } else if (!AdmobAdapter.isSpecialInterGroup(this.abTestGroup) && !AdmobAdapter.isBx204202Group(this.abTestGroup)) {
                  if (StringUtils.isEqual(this.abTestGroup, "bx203104other")) {
                     // Attempt-based units: with retryTimes at 1 the first load uses
                     // REWARD_UNIT_01, and the retry after a first failure runs with retryTimes 2.
                     this.unitId = this.pickUnitId(this.retryTimes, adInfo.rewardConfig.adUnitId);
                  } else if (StringUtils.isEqual(this.abTestGroup, "bx203202in")) {
                     // Uses REWARD_UNIT_11 while retryTimes is 1 and REWARD_UNIT_12 once it has
                     // grown.
                     this.unitId = this.pickBackupUnitId(this.retryTimes, adInfo.rewardConfig.adUnitId);
                  } else if (!StringUtils.isEqual(this.abTestGroup, "bx203502") && !StringUtils.isEqual(this.abTestGroup, "bx203503") && !StringUtils.isEqual(this.abTestGroup, "bx203806")) {
                     this.unitId = adInfo.rewardConfig.adUnitId;
                  } else {
                     this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_07";
                  }
               } else if (StringUtils.isEqual(this.abTestGroup, "bx203902")) {
                  this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06";
               } else if (!AdmobAdapter.rewardFilterEnabled) {
                  if (!StringUtils.isEqual(this.abTestGroup, "bx204002") && !StringUtils.isEqual(this.abTestGroup, "bx204003")) {
                     this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06";
                  } else {
                     this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_08";
                  }
               } else if (!StringUtils.isEqual(this.abTestGroup, "bx203804") && !StringUtils.isEqual(this.abTestGroup, "bx203805") && !StringUtils.isEqual(this.abTestGroup, "bx203805_203806") && !StringUtils.isEqual(this.abTestGroup, "bx203906") && !StringUtils.isEqual(this.abTestGroup, "bx203907") && !StringUtils.isEqual(this.abTestGroup, "bx203904")) {
                  if (!StringUtils.isEqual(this.abTestGroup, "bx203803") && !StringUtils.isEqual(this.abTestGroup, "bx203903") && !StringUtils.isEqual(this.abTestGroup, "bx203903_203904") && !StringUtils.isEqual(this.abTestGroup, "bx204002") && !StringUtils.isEqual(this.abTestGroup, "bx204003") && !StringUtils.isEqual(this.abTestGroup, "bx204205") && !StringUtils.isEqual(this.abTestGroup, "bx204202_204207")) {
                     this.unitId = adInfo.rewardConfig.adUnitId;
                  } else if (StringUtils.isEmpty(this.unitId)) {
                     this.unitId = adInfo.interstitialConfig.adUnitId;
                  }
               } else {
                  this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_07";
               }
            } else {
               this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_09";
            }
         } else {
            this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_10";
         }
      } else {
         if (AdFlags.adEnabled) {
            log = new StringBuilder();
            log.append("load admobRewardUnitId:");
            log.append(this.unitId);
         }

         // The bx204202 family keeps whatever unitId was set before and falls back to
         // REWARD_UNIT_09 only when it is empty.
         if (TextUtils.isEmpty(this.unitId)) {
            this.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_09";
         }
      }

      // A ready ad is reported to the listener as a success without a new request; the thinking
      // channel logs it as code 20011.
      if (this.isReady()) {
         if (loadListener != null) {
            loadListener.onLoadSuccess(adInfo);
         }

         JSONObject readyObject = new JSONObject();

         try {
            readyObject.put("s_ad_unit", this.unitId);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.reportLoadFail(readyObject, "jsdk=20011 admob reward ad is ready, not to reload");
      } else {
         // For group B, an ad already available in the SDK for this unit is taken instead of
         // requesting, and the "adunit2" marker is added only if missing so it is not listed
         // twice.
         if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && this.isAdAvailable()) {
            RewardedAd preloadedAd = RewardedAd.pollAd(activity, this.unitId);
            if (preloadedAd != null) {
               this.rewardedAd = preloadedAd;
               this.isReady = true;
               if (loadListener != null) {
                  loadListener.onLoadSuccess(adInfo);
               }

               if (!AdmobAdapter.rewardUnitIds.contains("adunit2")) {
                  AdmobAdapter.rewardUnitIds.add("adunit2");
               }

               JSONObject preloadObject = new JSONObject();

               try {
                  preloadObject.put("s_ad_unit", this.unitId);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               this.reportLoadFail(preloadObject, "jsdk=20012 admob reward preloading ad is available, not to reload");
               // Returning here skips the request and the request reports; isLoading is left as it
               // was.
               return;
            }
         }

         // A request is already in flight, so this call is answered with a failure (code 20031)
         // while the earlier request carries on and delivers its own callbacks.
         if (this.isLoading) {
            if (loadListener != null) {
               loadListener.onLoadFail(this.unitId, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            }

            JSONObject loadingObject = new JSONObject();

            try {
               loadingObject.put("s_ad_unit", this.unitId);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            this.reportLoadFail(loadingObject, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
         } else {
            log = new StringBuilder();
            log.append("admob adunit2 : ");
            log.append(this.unitId);
            log.append(" reward 开始请求......");
            AdRequest request = (new AdRequest.Builder()).build();
            // Clearing isReady before the request keeps isReady() false until a callback stores a
            // new ad.
            this.isReady = false;
            this.isLoading = true;
            this.loadStartTime = System.currentTimeMillis();
            this.requestTime = System.currentTimeMillis();
            log = new StringBuilder();
            log.append("激励2 admobRewardUnitId:");
            log.append(this.unitId);

            try {
               RewardedAd.load(activity, this.unitId, request, new RewardedAdLoadCallback() {
                  public void onAdFailedToLoad(LoadAdError error) {
                     // For group B a preloaded ad can still satisfy the load. When one is taken,
                     // the failure bookkeeping and retries below are skipped entirely.
                     if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && AdmobRewardAd2.this.tryPollPreloadedAd(activity)) {
                        return;
                     }

                     if (AdFlags.adEnabled) {
                        AdmobRewardAd2.getTag();
                        StringBuilder failLog = new StringBuilder();
                        failLog.append("Reward adunit2 load fail, admobInterUnitId: ");
                        failLog.append(AdmobRewardAd2.this.unitId);
                        failLog.append(", ");
                        failLog.append(error.getMessage());
                     }

                     // Drops any held ad, marks the bx204202 family as load-failed, then lets
                     // onLoadFailed clear isLoading and notify the listener before any retry
                     // starts.
                     AdmobRewardAd2.this.rewardedAd = null;
                     AdmobRewardAd2.this.isReady = false;
                     AdmobRewardAd2.this.setLoadState(true);
                     AdmobRewardAd2.this.onLoadFailed(error);
                     // For example, the first failure with retryTimes 1 raises it to 2 and reloads
                     // once, so the attempt-based pickers choose their second unit. A failure at 2
                     // or more only counts up and does not reload.
                     if (StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203104other") || StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203202in")) {
                        if (AdmobRewardAd2.this.retryTimes == 1) {
                           AdmobRewardAd2.this.retryTimes++;
                           AdmobRewardAd2 owner = AdmobRewardAd2.this;
                           owner.load(activity, owner.adInfo, AdmobRewardAd2.this.loadListener, AdmobRewardAd2.this.rewardCallback);
                        } else {
                           AdmobRewardAd2.this.retryTimes++;
                        }
                     }

                     // Groups bx203504, bx204106 and bx204107 use the one-shot retry in the
                     // else-if branch; every other group reaches only the bx204205 failover check.
                     if (!StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203504") && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx204106") && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx204107")) {
                        if (StringUtils.isEqual("bx204205", AdmobRewardAd2.this.abTestGroup) && AdmobRewardAd2.this.adInfo != null) {
                           // The first failure on an ordinary unit parks it in backupUnitId and
                           // reloads with REWARD_UNIT_03.
                           if (!StringUtils.isEmpty(AdmobRewardAd2.this.unitId) && !StringUtils.isEqual(AdmobRewardAd2.this.unitId, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06") && !StringUtils.isEqual(AdmobRewardAd2.this.unitId, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03")) {
                              AdmobRewardAd2 owner = AdmobRewardAd2.this;
                              owner.backupUnitId = owner.unitId;
                              owner.unitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03";
                              owner.load(activity, owner.adInfo, AdmobRewardAd2.this.loadListener, AdmobRewardAd2.this.rewardCallback);
                           } else if (!StringUtils.isEmpty(AdmobRewardAd2.this.backupUnitId) && !StringUtils.isEqual(AdmobRewardAd2.this.backupUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06") && !StringUtils.isEqual(AdmobRewardAd2.this.backupUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03") && StringUtils.isEqual(AdmobRewardAd2.this.unitId, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03")) {
                              AdmobRewardAd2 owner = AdmobRewardAd2.this;
                              owner.unitId = owner.backupUnitId;
                              owner.backupUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_03";
                           }
                        }
                     } else if (AdmobRewardAd2.this.retryTimesAfterFail == 1) {
                        AdmobRewardAd2.this.retryTimesAfterFail++;
                        if (AdmobRewardAd2.this.adInfo != null) {
                           AdmobRewardAd2.getTag();
                           StringBuilder retryLog = new StringBuilder();
                           retryLog.append("admob 激励重试一次 retryTimes:");
                           retryLog.append(String.valueOf(AdmobRewardAd2.this.retryTimesAfterFail));
                           retryLog.append(",admobRewardUnitId :");
                           retryLog.append(AdmobRewardAd2.this.unitId);
                        }

                        if (AdmobRewardAd2.this.adInfo != null) {
                           AdmobRewardAd2 owner = AdmobRewardAd2.this;
                           owner.load(activity, owner.adInfo, AdmobRewardAd2.this.loadListener, AdmobRewardAd2.this.rewardCallback);
                        }
                     } else {
                        if (AdFlags.adEnabled) {
                           AdmobRewardAd2.getTag();
                           StringBuilder retryLog = new StringBuilder();
                           retryLog.append("admob 激励重试失败，不再重试 retryTimes:");
                           retryLog.append(String.valueOf(AdmobRewardAd2.this.retryTimesAfterFail));
                           retryLog.append(",admobRewardUnitId :");
                           retryLog.append(AdmobRewardAd2.this.unitId);
                        }

                        AdmobRewardAd2.this.retryTimesAfterFail = 1;
                     }

                  }

                  public void onAdLoaded(final RewardedAd loadedAd) {
                     AdmobRewardAd2.getTag();
                     StringBuilder loadLog = new StringBuilder();
                     loadLog.append("clear_load onAdLoaded: interstitialAd");
                     loadLog.append(loadedAd.toString());
                     AdmobRewardAd2.getTag();
                     loadLog = new StringBuilder();
                     loadLog.append("Reward adapter class name: ");
                     loadLog.append(loadedAd.getResponseInfo().getMediationAdapterClassName());
                     // For group B the ad handed to this callback is not kept. Only a preloaded ad
                     // from the SDK counts, and a missing one is turned into a synthetic error
                     // code -1 routed through onAdFailedToLoad.
                     if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                        if (!AdmobRewardAd2.this.tryPollPreloadedAd(activity)) {
                           onAdFailedToLoad(new LoadAdError(-1, "no preloading ad available", "load fail", null, null));
                        }
                     } else {
                        if (AdFlags.adEnabled) {
                           AdmobRewardAd2.getTag();
                           StringBuilder successLog = new StringBuilder();
                           successLog.append("Reward adunit2 load success, admobInterUnitId: ");
                           successLog.append(AdmobRewardAd2.this.unitId);
                        }

                        AdmobRewardAd2.this.setLoadState(false);
                        if (StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203104other") || StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203202in")) {
                           // These groups count successes too, so after a success the
                           // attempt-based pickers no longer return their first unit.
                           AdmobRewardAd2.this.retryTimes++;
                        }

                        if (StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203504") || StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx204106") || StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx204107")) {
                           // A success re-arms the one-shot retry for the next failure.
                           AdmobRewardAd2.this.retryTimesAfterFail = 1;
                        }

                        // The ad and flag must be stored before onLoadSuccess, because buildAdInfo
                        // reads rewardedAd for the unit id and source name.
                        AdmobRewardAd2.this.rewardedAd = loadedAd;
                        AdmobRewardAd2.this.isReady = true;
                        // Paid events from this ad go through onPaidEvent3; show registers the
                        // listener again before displaying.
                        AdmobRewardAd2.this.rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                           public void onPaidEvent(@NonNull AdValue adValue) {
                              AdmobRewardAd2.getTag();
                              AdmobRewardAd2.this.onPaidEvent3(adValue);
                           }
                        });
                        AdmobRewardAd2.this.onLoadSuccess();
                        // Special group 2 records this slot's order in rewardUnitOrders, looked up
                        // from the loaded unit id; other groups add "adunit2" to rewardUnitIds,
                        // and show later removes the same entry.
                        if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                           AdmobAdapter.rewardUnitOrders.put("adunit2", AdmobAdapter.getInstance().getRewardOrder(loadedAd.getAdUnitId()));
                           loadLog = new StringBuilder();
                           loadLog.append("#OneAdmobRewardAd onAdLoaded rAdunitMap=");
                           loadLog.append(AdmobAdapter.rewardUnitOrders.toString());
                        } else {
                           AdmobAdapter.rewardUnitIds.add("adunit2");
                        }

                        if (AdmobAdapter.isDebug) {
                           AdmobRewardAd2.this.reportTwoUnitsLoaded();
                        }
                     }

                  }
               });
            } catch (Exception e) {
               // A synchronous failure from RewardedAd.load is tracked with stage
               // "admob_load_rv_fail" and code 4790; the request reports below still run.
               EventParamBuilder params = new EventParamBuilder();
               params.put("s_stage", "admob_load_rv_fail");
               params.put("s_catch_code", "4790");
               params.put("s_catch_msg", e.getMessage());
               GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
            }

            this.reportRequest();
            if (AdmobAdapter.isDebug) {
               this.reportTwoUnitsRequest();
            }
         }
      }

   }

   /**
    * Takes a ready ad for the current unit from the SDK, if one is available, and treats it as a
    * completed load. It returns true only when an ad was actually obtained.
    */
   public boolean tryPollPreloadedAd(Context context) {
      if (this.isAdAvailable()) {
         RewardedAd ad = RewardedAd.pollAd(context, this.unitId);
         if (ad != null) {
            if (AdFlags.adEnabled) {
               StringBuilder log = new StringBuilder();
               log.append("Reward adunit2 load success, admobInterUnitId: ");
               log.append(this.unitId);
            }

            this.setLoadState(false);
            this.rewardedAd = ad;
            this.isReady = true;
            this.onLoadSuccess();
            // Removing before adding keeps a single "adunit2" entry instead of stacking
            // duplicates.
            AdmobAdapter.rewardUnitIds.remove("adunit2");
            AdmobAdapter.rewardUnitIds.add("adunit2");
            if (AdmobAdapter.isDebug) {
               this.reportTwoUnitsLoaded();
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Debug-only success payload carrying the held ad's unit id, or an empty string when none is
    * held.
    */
   public void reportTwoUnitsLoaded() {
      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_ad_unit_num", "two");
         RewardedAd ad = this.rewardedAd;
         String adUnitId;
         if (ad != null) {
            adUnitId = ad.getAdUnitId();
         } else {
            adUnitId = "";
         }

         object.put("s_ad_unit", adUnitId);
         AdmobAdapter.getInstance().onExtraData(object);
         StringBuilder log = new StringBuilder();
         log.append("s_ad_load_success_3810:");
         log.append(object.toString());
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Sends "s_ad_request_test" first, then the detailed "ad_load_start"; if the JSON building
    * throws, the second event is skipped.
    */
   public void reportRequest() {
      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_plan", "s_ad_plan_admob");
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_request_test", object);
         this.reportLoadStart();
      } catch (JSONException e) {
      }

   }

   /**
    * Stores the caller's context, then displays the held ad if isReady() allows. Otherwise it
    * notifies the listener of the failure and reports whether a request is in flight or nothing
    * was loaded. Each call replaces the show listener and sceneId used by the later callbacks.
    */
   public void show(String sceneId, final Activity activity, AdSdkSettings adInfo, AdListener2 showListener, AdRevenueCallback rewardCallback) {
      this.adInfo = adInfo;
      this.activity = activity;
      this.showListener = showListener;
      this.rewardCallback = rewardCallback;
      this.sceneId = sceneId;
      // Group B may not have stored an ad yet, so a missing unitId is taken from the reward config
      // and an available preloaded ad is polled just before showing.
      if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
         if (StringUtils.isEmpty(this.unitId)) {
            this.unitId = adInfo.rewardConfig.adUnitId;
         }

         if (this.rewardedAd == null && this.isAdAvailable()) {
            RewardedAd preloadedAd = RewardedAd.pollAd(activity, this.unitId);
            if (preloadedAd != null) {
               this.rewardedAd = preloadedAd;
               this.isReady = true;
               AdmobAdapter.rewardUnitIds.remove("adunit2");
               AdmobAdapter.rewardUnitIds.add("adunit2");
            }
         }
      }

      if (this.rewardedAd != null && this.isReady()) {
         this.rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            public void onPaidEvent(@NonNull AdValue adValue) {
               AdmobRewardAd2.getTag();
               AdmobRewardAd2.this.onPaidEvent3(adValue);
            }
         });
         // These SDK callbacks drive the rest of the show lifecycle: click, dismissal with an
         // optional reload, display failure and display.
         this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            public void onAdClicked() {
               AdmobRewardAd2.this.onAdClick();
            }

            public void onAdDismissedFullScreenContent() {
               AdmobRewardAd2.this.onAdClose();
               AdmobRewardAd2.this.rewardedAd = null;
               AdmobRewardAd2.this.updateRewardFilter();
               // reload right after closing for the auto-refill test groups
               if (!AdmobAdapter.getInstance().isBxAdUnitGroupB() && AdmobAdapter.isSupportedRewardGroup(AdmobRewardAd2.this.abTestGroup) && AdmobRewardAd2.this.adInfo != null && activity != null) {
                  // Groups bx203805, bx203805_203806, bx203902, bx203907 and bx203904 reload with
                  // a null load listener. That also clears the stored loadListener, so callbacks
                  // of that reload reach no caller.
                  if (!StringUtils.isEqual("bx203805", AdmobRewardAd2.this.abTestGroup) && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203805_203806") && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203902") && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203907") && !StringUtils.isEqual(AdmobRewardAd2.this.abTestGroup, "bx203904")) {
                     if (StringUtils.isEqual("bx203906", AdmobRewardAd2.this.abTestGroup)) {
                        AdmobRewardAd2 owner = AdmobRewardAd2.this;
                        owner.load(activity, owner.adInfo, AdmobRewardAd2.this.loadListener, AdmobRewardAd2.this.rewardCallback);
                     } else {
                        AdmobRewardAd2 owner = AdmobRewardAd2.this;
                        owner.load(activity, owner.adInfo, AdmobRewardAd2.this.loadListener, AdmobRewardAd2.this.rewardCallback);
                     }
                  } else {
                     AdmobRewardAd2 owner = AdmobRewardAd2.this;
                     owner.load(activity, owner.adInfo, null, AdmobRewardAd2.this.rewardCallback);
                  }

                  AdmobRewardAd2.getTag();
                  StringBuilder refillLog = new StringBuilder();
                  refillLog.append("自动补位：");
                  refillLog.append(AdmobRewardAd2.this.unitId);
               }

            }

            // A failed display drops the ad and clears the show timer, so the next show needs a
            // new load.
            public void onAdFailedToShowFullScreenContent(AdError error) {
               AdmobRewardAd2.this.onAdShowFail(error);
               AdmobRewardAd2.this.rewardedAd = null;
               AdmobRewardAd2.this.showStartTime = 0L;
            }

            // Marks the bx204202 family as shown and clears the ready flag once the SDK reports
            // the ad on screen.
            public void onAdShowedFullScreenContent() {
               AdmobRewardAd2.this.setLoadState(true);
               AdmobRewardAd2.this.isReady = false;
               AdmobRewardAd2.this.onAdShowSuccess();
            }
         });
         // RewardedAd.show must run on the main thread, so the call is posted through the
         // activity.
         activity.runOnUiThread(new Runnable() {
            public void run() {
               AdmobRewardAd2.this.rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                  public void onUserEarnedReward(RewardItem item) {
                     // The earned-reward flag is kept until onAdClose passes it to onAdHidden.
                     AdmobRewardAd2.this.rewarded = true;
                     JSONObject rewardObject = new JSONObject();

                     try {
                        rewardObject.put("s_ad_type", "s_ad_type_rewarded");
                        rewardObject.put("s_ad_unit", AdmobRewardAd2.this.unitId);
                        rewardObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                        rewardObject.put("s_ad_rewarded", AdmobRewardAd2.this.rewarded);
                        rewardObject.put("s_ad_sceneid", AdmobRewardAd2.this.sceneId);
                        rewardObject.put("s_ad_plan", "s_ad_plan_admob");
                        AdmobAdapter.getInstance().onExtraData(rewardObject);
                        GlDataManager.thinking.eventTracking("s_ad_rewarded", rewardObject);
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }

                  }
               });
            }
         });
         // Cleared as soon as the display is scheduled, so a second show call before any callback
         // arrives takes the not-ready path.
         this.isReady = false;
         // The slot's marker is removed from whichever AdmobAdapter structure the load added it
         // to.
         if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
            AdmobAdapter.rewardUnitOrders.remove("adunit2");
         } else {
            AdmobAdapter.rewardUnitIds.remove("adunit2");
         }

         JSONObject object = new JSONObject();

         try {
            object.put("s_ad_type", "s_ad_type_rewarded");
            object.put("s_ad_unit", this.unitId);
            object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            object.put("s_ad_ready", "ready");
            object.put("s_ad_sceneid", this.sceneId);
            object.put("s_ad_plan", "s_ad_plan_admob");
            object.put("s_net_work", this.adSourceName);
            // loadStartTime is reset to 0 when a load finishes, so this field holds the current
            // time minus the last value left in loadStartTime.
            object.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
            object.put("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum", 0));
            if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
               object.put("s_isavailable", String.valueOf(true));
            }

            object.put("s_ad_id", ConfigManager.getInstance().getAdId());
            object.put("game_type", ConfigManager.getInstance().getGameType());
            object.put("game_id", ConfigManager.getInstance().getGameId());
            AdmobAdapter.getInstance().onExtraData(object);
            GlDataManager.thinking.eventTracking("s_ad_show_action", object);
            this.reportShowReady("ready");
            this.reportShowStart();
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return;
      }

      // Not-ready path: the reward flag is cleared and the listener is told that nothing could be
      // shown.
      this.rewarded = false;
      if (showListener != null) {
         showListener.onAdDisplayFailed(adInfo, "admob reward ad not ready!");
      }

      JSONObject object = new JSONObject();

      try {
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_unit", this.unitId);
         object.put("s_ad_sceneid", sceneId);
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         // "loading" means a request is in flight; "default" means nothing was loaded or in
         // flight, and in that case the last load error message is attached.
         if (this.isLoading) {
            object.put("s_ad_ready", "loading");
            object.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
         } else {
            this.defaultShowCount++;
            object.put("s_ad_ready", "default");
            int count = this.defaultShowCount;
            // For example, the fourth not-ready call with no request in flight makes the count 4,
            // so s_ad_default is included from then on.
            if (count > 3) {
               object.put("s_ad_default", count);
            }

            // requestTime is never reset, so this measures time since the most recent request
            // started.
            object.put("s_ad_loadingtime", System.currentTimeMillis() - this.requestTime);
            object.put("s_ad_msg", this.loadFailMessage);
         }

         if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
            object.put("s_isavailable", String.valueOf(false));
         }

         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_net_work", this.adSourceName);
         object.put("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum", 0));
         object.put("s_ad_id", ConfigManager.getInstance().getAdId());
         object.put("game_type", ConfigManager.getInstance().getGameType());
         object.put("game_id", ConfigManager.getInstance().getGameId());
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_show_action", object);
         this.reportShowReady("load_default");
         this.reportShowStart();
      } catch (JSONException e) {
      }

   }

   /**
    * Returns a fresh settings object on each call. With a held ad, bannerId gets the ad's unit id
    * and interstitialId its ad source name, which is also cached in adSourceName. Without one,
    * only bannerId is filled, from the caller's interstitial config.
    */
   public AdSdkSettings buildAdInfo() {
      AdSdkSettings settings = new AdSdkSettings();
      settings.adType = AdSdkSettings.AdType.rewardAd;
      RewardedAd ad = this.rewardedAd;
      if (ad != null) {
         settings.bannerId = ad.getAdUnitId();
         String sourceName = this.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
         // For a "Custom Event" source the instance name is used instead, so reports show which
         // custom source served the ad.
         if ("Custom Event".equals(sourceName)) {
            sourceName = this.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
         }

         settings.interstitialId = sourceName;
         this.adSourceName = sourceName;
      } else {
         // This branch dereferences adInfo, so it needs load or show to have stored settings
         // first.
         settings.bannerId = this.adInfo.interstitialConfig.adUnitId;
      }

      return settings;
   }

   /**
    * Only the bx204202, bx204203, bx2044202 and bx2044207 groups can return true, and only when
    * setLoadState last recorded a shown ad or a failed load.
    */
   public boolean canResetIdByLastEcpm() {
      boolean isGroup = TextUtils.equals("bx204202", this.abTestGroup);
      boolean result = false;
      if (!isGroup && !StringUtils.isEqual(this.abTestGroup, "bx204203") && !StringUtils.isEqual(this.abTestGroup, "bx2044202") && !StringUtils.isEqual(this.abTestGroup, "bx2044207")) {
         return false;
      }

      StringBuilder log = new StringBuilder();
      log.append("canResetIdByLastEcpm isOneRewardShowedOrLoadFailed=");
      log.append(this.showedOrLoadFailed);
      Boolean state = this.showedOrLoadFailed;
      // A null flag, meaning setLoadState never ran, counts as false.
      return state != null && state.booleanValue() ? true : result;
   }

   /**
    * Records load and show outcomes only for the bx204202-family groups; for every other group the
    * call changes nothing.
    */
   public void setLoadState(boolean canSet) {
      if (TextUtils.equals("bx204202", this.abTestGroup) || StringUtils.isEqual(this.abTestGroup, "bx204203") || StringUtils.isEqual(this.abTestGroup, "bx2044202") || StringUtils.isEqual(this.abTestGroup, "bx2044207")) {
         if (AdFlags.adEnabled) {
            StringBuilder log = new StringBuilder();
            log.append("changeAdLoadStateWhenShowedOrLoadFailed admobInterUnitId=");
            log.append(this.unitId);
            log.append(",isOneRewardShowedOrLoadFailed =");
            log.append(this.showedOrLoadFailed);
            log.append(",isCanSet=");
            log.append(canSet);
         }

         this.showedOrLoadFailed = canSet;
      }

   }

   /**
    * After a special or bx204202-like group closes an ad from REWARD_UNIT_06 or REWARD_UNIT_08,
    * this sets the global filter flag once. Later loads for those groups then skip the branches
    * that pick those two units.
    */
   public void updateRewardFilter() {
      if ((AdmobAdapter.isSpecialInterGroup(this.abTestGroup) || AdmobAdapter.isBx204202Group(this.abTestGroup)) && !AdmobAdapter.rewardFilterEnabled && ("ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_06".equals(this.unitId) || "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_08".equals(this.unitId))) {
         AdmobAdapter.rewardFilterEnabled = true;
      }

   }

   /**
    * Forwards the click with the held ad's details, then reports it on the thinking channel and,
    * through reportClick, on the PrisaVan channel.
    */
   public void onAdClick() {
      AdSdkSettings settings = this.buildAdInfo();
      AdListener2 listener = this.showListener;
      if (listener != null) {
         listener.onAdClicked(settings);
      }

      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_source", settings.interstitialId);
         object.put("s_ad_unit", settings.bannerId);
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_ad_sceneid", this.sceneId);
         object.put("game_type", ConfigManager.getInstance().getGameType());
         object.put("game_id", ConfigManager.getInstance().getGameId());
         object.put("s_ad_id", ConfigManager.getInstance().getAdId());
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_click", object);
         this.reportClick(settings);
      } catch (JSONException e) {
      }

   }

   /**
    * The listener gets the reward flag before it is cleared, so each shown ad starts its reward
    * state at false.
    */
   public void onAdClose() {
      AdSdkSettings settings = this.buildAdInfo();
      AdListener2 listener = this.showListener;
      if (listener != null) {
         listener.onAdHidden(settings, this.rewarded);
      }

      this.rewarded = false;
      this.reportShowEnd(settings);
   }

   /**
    * Forwards the SDK's display error message to the listener and the "s_ad_show_fail" event.
    */
   public void onAdShowFail(AdError error) {
      AdSdkSettings settings = this.buildAdInfo();
      AdListener2 listener = this.showListener;
      if (listener != null) {
         listener.onAdDisplayFailed(settings, error.getMessage());
      }

      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_source", settings.interstitialId);
         object.put("s_ad_unit", settings.bannerId);
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_ad_msg", error.getMessage());
         object.put("s_ad_sceneid", this.sceneId);
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_show_fail", object);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Notifies the listener and sends "s_ad_show_success" once the ad is on screen.
    */
   public void onAdShowSuccess() {
      AdSdkSettings settings = this.buildAdInfo();
      AdListener2 listener = this.showListener;
      if (listener != null) {
         listener.onAdDisplayed(settings);
      }

      JSONObject object = new JSONObject();

      try {
         object.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
         object.put("s_ad_type", "s_ad_type_rewarded");
         object.put("s_ad_source", settings.interstitialId);
         object.put("s_ad_unit", settings.bannerId);
         object.put("s_ad_plan", "s_ad_plan_admob");
         object.put("s_ad_sceneid", this.sceneId);
         object.put("game_type", ConfigManager.getInstance().getGameType());
         object.put("game_id", ConfigManager.getInstance().getGameId());
         object.put("s_ad_id", ConfigManager.getInstance().getAdId());
         AdmobAdapter.getInstance().onExtraData(object);
         GlDataManager.thinking.eventTracking("s_ad_show_success", object);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Clears isLoading first so a retry started from the failure callback is not rejected as
    * already loading. It then stores the message, reports the failure and resets the timer before
    * notifying the listener.
    */
   public void onLoadFailed(LoadAdError error) {
      this.isLoading = false;
      JSONObject object = new JSONObject();

      try {
         object.put("s_ad_unit", this.unitId);
         object.put("s_ad_load_fail_num_test", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      // The message is stored in loadFailMessage within the call, so show's not-ready report can
      // repeat it later.
      this.reportLoadFail(object, this.loadFailMessage = error.getMessage());
      this.reportLoadEnd();
      this.loadStartTime = 0L;
      RewardAdListener listener = this.loadListener;
      if (listener != null) {
         listener.onLoadFail(this.unitId, error.getMessage());
      }

   }

   /**
    * Private, so the only instance is the one created by InstanceHolder; the boxed flags start at
    * FALSE so the unboxing in isReady and load has a value.
    */
   private AdmobRewardAd2() {
      Boolean initial = Boolean.FALSE;
      this.rewarded = initial;
      this.isReady = initial;
      this.activity = null;
      this.isLoading = initial;
      this.loadStartTime = 0L;
      this.requestTime = 0L;
      this.showStartTime = 0L;
      this.loadFailMessage = "";
      this.backupUnitId = "";
      this.abTestGroup = "n";
      // Both counters start at 1, meaning a first attempt for the pickers and an unused one-shot
      // retry.
      this.retryTimes = 1;
      this.retryTimesAfterFail = 1;
      this.sceneId = "unknow";
      this.defaultShowCount = 0;
      this.adSourceName = "";
   }

   /**
    * Attempt 1 gives REWARD_UNIT_11 and any later attempt REWARD_UNIT_12; the fallback is returned
    * only for an attempt of 0 or less.
    */
   private String pickBackupUnitId(int attempt, String fallbackId) {
      if (attempt == 1) {
         return "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_11";
      }

      if (attempt > 1) {
         return "ca-app-pub-XXXXXXXXXXXXXXXX/REWARD_UNIT_12";
      }

      return fallbackId;
   }

   /**
    * Holds the single instance, created when getInstance first touches this class.
    */
   private static class InstanceHolder {
      private static final AdmobRewardAd2 instance = new AdmobRewardAd2();
   }
}
