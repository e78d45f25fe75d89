/*
 * Loads and shows one Google Mobile Ads rewarded ad at a time as a process-wide singleton,
 * choosing which ad unit to request from the current A/B test string and from static flags on
 * KatAdAdmobAdapter, and reporting lifecycle steps to several analytics sinks through
 * GlDataManager. load() stores the listeners and config, picks admobRewardUnitId and starts
 * RewardedAd.load; its callback stores the ad, sets isReady and routes into the invokeAd methods,
 * which notify listeners and send events. showWithSceneID() attaches full-screen callbacks, shows
 * the ad on the UI thread and may reload after dismissal. Flags, timers and retry counters are
 * shared by these callbacks, so show only finds an ad after a load has succeeded.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneAdmobRewardAdManager {
    private final static String TAG = OneAdmobRewardAdManager.class.getSimpleName();

    /**
     * Unit id chosen by the latest load() call; the load, show, reward and failure events report
     * it, and changeAdStateWhenClosed compares it against two fixed units to mark the bidding unit
     * as shown.
     */
    public String admobRewardUnitId;
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    private WAdConfig mAdConfig;
    /**
     * Set true by the earn-reward callback and handed to onRewardAdClosed, then reset in
     * invokeAdClose so the next show starts unrewarded.
     */
    private Boolean isRewarded = false;
    private RewardedAd mRewardedAd;
    /**
     * True from a successful load until the ad is shown; the isReady() method also requires
     * mRewardedAd to be non-null, so clearing either one makes the manager report not ready.
     */
    private Boolean isReady = false;
    /**
     * Guards against overlapping requests: set just before RewardedAd.load and cleared by both
     * invokeAdLoaded and invokeAdLoadFailed.
     */
    Boolean isLoading = false;
    /**
     * Start of the in-flight load, zeroed when it ends; the not-ready show path uses it to report
     * how long the current load has been running.
     */
    long loadingTime = 0;
    /**
     * Start of the most recent load, kept after it ends; used for load_time in ad_load_end and for
     * the age of the ad in show events.
     */
    long lastLoadTime = 0;

    /**
     * Set by reportAdShowStart and read by reportAdShowEnd to compute show_time, then reset to 0.
     */
    long showingTime = 0;
    /**
     * Message of the last load failure, cleared on success, and reported when a show finds no ad
     * and no load in progress.
     */
    String loadFailMsg = "";
    /**
     * Refreshed from VSPUtils at each load() call; callbacks that run later, such as the reload on
     * close, branch on the value from the latest load.
     */
    private String abtest = "n";

    /**
     * Counts load attempts for the bx203104other and bx203202in tests; starts at 1, only
     * increases, and its value selects the unit in the two getUnitIdFromLoadTimes helpers.
     */
    private volatile int loadTimes = 1;
    /**
     * A value of 1 means the single retry for the bx203504, bx204106 and bx204107 tests has not
     * been used yet.
     */
    private volatile int retryTimes = 1;
    /**
     * Scene id of the latest show, attached to click, show, reward and close events.
     */
    public String sceneIDStr = "unknow";
    /**
     * Counts show attempts that found no ad and no load running; once it exceeds 3 the count
     * itself is added to the event.
     */
    int defaultTimes = 0;
    /**
     * Network name last resolved by trasfromAdInfo, reused by show events that do not build a
     * fresh config.
     */
    String currentNetWork = "";

    /**
     * Returns the single instance, which the JVM creates once, on first call, when the holder
     * class is initialized.
     */
    public static OneAdmobRewardAdManager getInstance() {
        return OneAdmobRewardAdManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final OneAdmobRewardAdManager instance = new OneAdmobRewardAdManager();
    }

    /**
     * Picks the unit by attempt number: attempt 1 gets one fixed unit, attempt 2 gets one of two
     * fixed units depending on whether the install is less than a day old, and attempt 3 onward
     * falls back to the passed admobUnitId; for example loadTimes 3 returns admobUnitId unchanged.
     */
    private String getUnitIdFromLoadTimes(int loadTimes, String admobUnitId) {
        if (loadTimes == 1) {
            return "ca-app-pub-0000000000000000/0000000001";
        } else if (loadTimes == 2) {
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 1) {
                return "ca-app-pub-0000000000000000/0000000002";
            }
            return "ca-app-pub-0000000000000000/0000000003";
        }
        return admobUnitId;
    }

    /**
     * Attempt 1 gets one fixed unit and every later attempt another; admobUnitId is returned only
     * when loadTimes is below 1.
     */
    private String getUnitIdFromLoadTimesByMulti203202(int loadTimes, String admobUnitId) {
        if (loadTimes == 1) {
            return "ca-app-pub-0000000000000000/0000000011";
        } else if (loadTimes > 1) {
            return "ca-app-pub-0000000000000000/0000000012";
        }
        return admobUnitId;
    }

    private OneAdmobRewardAdManager() {
    }

    /**
     * Adds the common module, type and plan fields plus the message to the given JSON and sends
     * s_ad_load_fail_test; used for real load failures and for load calls rejected because an ad
     * is ready or loading. A JSONException is printed and no event is sent.
     */
    private void loadfail(JSONObject aad_load_param, String msg) {
        try {
            aad_load_param.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            aad_load_param.put("s_ad_type", "s_ad_type_rewarded");
            aad_load_param.put("s_ad_msg", msg);
            aad_load_param.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(aad_load_param);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", aad_load_param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In the normal-first test mode, while the bidding ad has not been shown, closing an ad from
     * either of the two listed units sets the shared flag, so the next load() takes the branch for
     * the case where bidding was already shown.
     */
    public void changeAdStateWhenClosed() {
        if (KatAdAdmobAdapter.isShowNormalFirstIfBiddingNotShowedElseOrder(abtest) && !KatAdAdmobAdapter.isBiddingRewardShowed) {
            if ("ca-app-pub-0000000000000000/0000000004".equals(admobRewardUnitId) || "ca-app-pub-0000000000000000/0000000005".equals(admobRewardUnitId)) {
                KatAdAdmobAdapter.isBiddingRewardShowed = true;
            }
        }
    }

    /**
     * Drops the ad reference; the isReady flag is left as is, but isReady() then returns false
     * because it checks mRewardedAd.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd = null;
        }
    }

    // region admob Ad Listener Start
    public void invokeAdClicked() {
        // Builds the config from the loaded ad, notifies the show listener, then sends s_ad_click
        // and the ad_click event through reportAdClick; if any put throws, the exception is
        // swallowed and neither event is sent.
        WAdConfig adConfig = trasfromAdInfo();
        if (null != mRewardAdShowListener) {
            mRewardAdShowListener.onRewardAdClicked(adConfig);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adConfig.networkName);
            params.put("s_ad_unit", adConfig.adUnitId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_sceneid", sceneIDStr);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(params);
            GlDataManager.thinking.eventTracking("s_ad_click", params);
            reportAdClick(adConfig);
        } catch (JSONException e) {
        }
    }

    /**
     * Runs from the dismissal callback before mRewardedAd is cleared, so trasfromAdInfo can still
     * read the network; the listener receives isRewarded before it is reset for the next show.
     */
    public void invokeAdClose() {
        WAdConfig adConfig = trasfromAdInfo();
        if (null != mRewardAdShowListener) {
            mRewardAdShowListener.onRewardAdClosed(adConfig, isRewarded);
        }
        isRewarded = false;
        reportAdShowEnd(adConfig);
    }

    /**
     * Forwards the SDK error message to the show listener and sends s_ad_show_fail with it;
     * adError must be non-null since its message is read directly.
     */
    public void invokeAdDisplayFailed(AdError adError) {
        WAdConfig adConfig = trasfromAdInfo();
        if (null != mRewardAdShowListener) {
            mRewardAdShowListener.onRewardAdShowError(adConfig, adError.getMessage());
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adConfig.networkName);
            params.put("s_ad_unit", adConfig.adUnitId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_msg", adError.getMessage());
            params.put("s_ad_sceneid", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(params);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the show listener that the ad is on screen and sends s_ad_show_success with the
     * game and advertising ids.
     */
    public void invokeAdDisplayed() {
        WAdConfig adConfig = trasfromAdInfo();
        if (null != mRewardAdShowListener) {
            mRewardAdShowListener.onRewardAdShowSuccess(adConfig);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adConfig.networkName);
            params.put("s_ad_unit", adConfig.adUnitId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_sceneid", sceneIDStr);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(params);
            GlDataManager.thinking.eventTracking("s_ad_show_success", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the loading state first, so the listener and the retry logic in the load callback can
     * start a new load at once; then sends the failure events and finally notifies the load
     * listener.
     */
    public void invokeAdLoadFailed(LoadAdError adError) {
        isLoading = false;
        loadingTime = 0;

        JSONObject params = new JSONObject();
        try {
            params.put("s_ad_unit", admobRewardUnitId);
            // Each failure reports a count of 1; any totals are computed from the events.
            params.put("s_ad_load_fail_num_test", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadFailMsg = adError.getMessage();
        loadfail(params, loadFailMsg);
        // This ad_load_end event takes network, unit and placement from mAdConfig, because no ad
        // is held after a failure.
        reportAdLoadEndFail();
        if (null != mRewardAdLoadListener) {
            mRewardAdLoadListener.onRewardLoadFail(admobRewardUnitId, adError.getMessage());
        }
    }

    /**
     * Called after mRewardedAd is set, so trasfromAdInfo reads the unit and network from the
     * loaded response; clears the loading state and the last failure message before notifying the
     * load and init listeners.
     */
    public void invokeAdLoaded() {
        isLoading = false;
        loadingTime = 0;
        loadFailMsg = "";
        WAdConfig adConfig = trasfromAdInfo();
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(adConfig);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adConfig);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adConfig.networkName);
            params.put("s_ad_unit", adConfig.adUnitId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(params);
            GlDataManager.thinking.eventTracking("s_ad_load_success", params);
            reportAdLoadEndSuccess(adConfig);
        } catch (JSONException e) {
        }
    }

    /**
     * Converts micros to currency units, for example 12,500 micros gives 0.0125, then notifies the
     * init listener and sends revenue to the thinking and AppsFlyer sinks, then to Firebase. Each
     * block has its own catch, which sends s_app_listener_catch with its stage name.
     */
    public void invokeAdRevenuePaid(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        double revenue = ((double) valueMicros) / 1000000d;
        adValue.getCurrencyCode();
        // Records in a shared static that the latest paid rewarded event came from this manager.
        KatAdAdmobAdapter.showRewardManagerObjName = OneAdmobRewardAdManager.class.getSimpleName();

        WAdConfig adConfig = trasfromAdInfo();
        adConfig.adRevenue = revenue;
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adConfig);
        }

        try {
            String countryCode = EmmInitInfoUtils.getISOCountry();
            String ecpm = String.valueOf(revenue);
            if (ecpm.equals("-1")) {
                // Returning here also skips the Firebase block below, since it exits the whole
                // method.
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, countryCode, adConfig.networkName, adConfig.adUnitId, "REWARDED", "", "", "", sceneIDStr);
            Map<String, String> AppsflyerMap = new HashMap<>();
            AppsflyerMap.put("country", countryCode);
            AppsflyerMap.put("ad_plan", "admob");
            // The payload is revenue per thousand impressions: 0.0125 becomes 12.5.
            AppsflyerMap.put("ecpm_payload", String.valueOf(revenue * 1000));
            GlDataManager.appsflyer.adRevenue(AppsflyerMap, adConfig.networkName, revenue);
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }

        // 谷歌广告每日广告收入
        try {
            // From day 90 after install, no Firebase events are sent and the cache is left
            // untouched.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            // Small revenues accumulate in J_Revenue_Cache until the total reaches 0.01. Cached
            // 0.004 plus 0.007 gives 0.011, which sends both events and resets the cache to "0.0".
            // Cached 0.004 plus 0.003 stores "0.007" instead. The events carry the total in value.
            BigDecimal b1 = new BigDecimal(revenue);
            String google_revenue_cache = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            // The cached string is parsed exactly; a value that is not a number throws
            // NumberFormatException, which the catch below reports, and no Firebase event is sent
            // for that payment.
            BigDecimal b2 = new BigDecimal(google_revenue_cache);
            double totalRevenue = b1.add(b2).doubleValue();
            if (totalRevenue >= 0.01) {
                // ad_impression and Total_Ads_Revenue_001 share this bundle, so both carry the
                // accumulated total, not the single payment.
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "admob");
                bundle.putString("ad_source", adConfig.networkName);
                bundle.putString("ad_format", adConfig.adType.name());
                bundle.putString("ad_unit_name", adConfig.adUnitId);
                bundle.putDouble("value", totalRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                String google_cacheRevenue = String.valueOf(totalRevenue);
                VSPUtils.getInstance().putString("J_Revenue_Cache", google_cacheRevenue);
            }
            // 一周以内广告收入
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // During the first 7 days every payment is also sent on its own as
                // ad_impression_all, with the single revenue and independent of the 0.01
                // threshold.
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "admob");
                bundle.putString("ad_source", adConfig.networkName);
                bundle.putString("ad_format", adConfig.adType.name());
                bundle.putString("ad_unit_name", adConfig.adUnitId);
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }

        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    // endregion admob Ad Listener Start

    public Boolean isReady() {
        // Both the flag and the reference are required; clearing the reference on dismissal,
        // display failure or destroy makes this false even if the flag is still set.
        return (isReady && mRewardedAd != null);
    }

    /**
     * Chooses the unit id, then either reports an existing ready ad, rejects the call when a load
     * is running, or starts a new request whose callback handles retries, stores the ad and
     * registers it with KatAdAdmobAdapter. The load listener and init listener passed here replace
     * the stored ones even when the call is rejected.
     */
    public void load(Activity activity, WAdConfig config, EpiRewardAdLoadListener loadListener, StrAdInitStatusListener initListener) {
        // 获取当前ABTest,然后单独设置unitId
        this.abtest = VSPUtils.getInstance().getAbTest();
        this.mAdConfig = config;

        this.mRewardAdLoadListener = loadListener;
        this.mInitStatusListener = initListener;
        // The first matching branch wins: listed tests get fixed units, the normal-first mode
        // depends on whether the bidding ad was already shown, the two load-count tests use the
        // helpers, and any other value uses config.reward.admobUnitId.
        if (StringUtils.equals(abtest, "bx204104")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000006";
        } else if (StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000007";
        } else if (StringUtils.equals(abtest, "bx204102")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000008";
        } else if (StringUtils.equals(abtest, "bx204103")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000009";
        } else if (StringUtils.equals(abtest, "bx203802")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000004";
        } else if (KatAdAdmobAdapter.isShowNormalFirstIfBiddingNotShowedElseOrder(abtest)) {
            if (StringUtils.equals(abtest, "bx203902")) {
                admobRewardUnitId = "ca-app-pub-0000000000000000/0000000004";
            } else {
                if (!KatAdAdmobAdapter.isBiddingRewardShowed) {
                    if (StringUtils.equals(abtest, "bx204002") || StringUtils.equals(abtest, "bx204003")) {
                        admobRewardUnitId = "ca-app-pub-0000000000000000/0000000005";
                    } else {
                        admobRewardUnitId = "ca-app-pub-0000000000000000/0000000004";
                    }
                } else {
                    if (StringUtils.equals(abtest, "bx203804") || StringUtils.equals(abtest, "bx203805") || StringUtils.equals(abtest, "bx203805_203806") || StringUtils.equals(abtest, "bx203906") || StringUtils.equals(abtest, "bx203907") || StringUtils.equals(abtest, "bx203904")) {
                        admobRewardUnitId = "ca-app-pub-0000000000000000/0000000010";
                    } else if (StringUtils.equals(abtest, "bx203803") || StringUtils.equals(abtest, "bx203903") || StringUtils.equals(abtest, "bx203903_203904") || StringUtils.equals(abtest, "bx204002") || StringUtils.equals(abtest, "bx204003")) {
                        // For these tests a unit chosen by an earlier load is kept; only when none
                        // is set does it fall back to the interstitial unit in config.
                        if (StringUtils.isEmpty(admobRewardUnitId)) {
                            admobRewardUnitId = config.interstitial.admobUnitId;
                        }
                    } else {
                        admobRewardUnitId = config.reward.admobUnitId;
                    }
                }
            }
        } else if (StringUtils.equals(abtest, "bx203104other")) {
            // loadTimes is read at call time; the failure callback increments it before calling
            // load again, so the retry gets the next attempt's unit.
            admobRewardUnitId = getUnitIdFromLoadTimes(loadTimes, config.reward.admobUnitId);
        } else if (StringUtils.equals(abtest, "bx203202in")) {
            admobRewardUnitId = getUnitIdFromLoadTimesByMulti203202(loadTimes, config.reward.admobUnitId);
        } else if (StringUtils.equals(abtest, "bx203502") || StringUtils.equals(abtest, "bx203503") || StringUtils.equals(abtest, "bx203806")) {
            admobRewardUnitId = "ca-app-pub-0000000000000000/0000000010";
        } else {
            admobRewardUnitId = config.reward.admobUnitId;
        }

        // No request is made when an ad is ready: the load listener gets the caller's config
        // instead of a fresh trasfromAdInfo, and a load-fail test event with code 20011 records
        // the skipped call.
        if (isReady()) {
            if (null != mRewardAdLoadListener) {
                mRewardAdLoadListener.onRewardLoadSuccess(config);
            }
            JSONObject aad_load_param = new JSONObject();
            try {
                aad_load_param.put("s_ad_unit", admobRewardUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(aad_load_param, "jsdk=20011 admob reward ad is ready, not to reload");
            return;
        }
        // The in-flight request still delivers its result to mRewardAdLoadListener, which this
        // call has just replaced with loadListener.
        if (isLoading) {
            if (null != mRewardAdLoadListener) {
                mRewardAdLoadListener.onRewardLoadFail(admobRewardUnitId, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            }
            JSONObject aad_load_param = new JSONObject();
            try {
                aad_load_param.put("s_ad_unit", admobRewardUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(aad_load_param, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            return;
        }

        // The flags and timestamps are set before RewardedAd.load, so any load() call made before
        // the callback sees isLoading and is rejected.
        AdRequest adRequest = new AdRequest.Builder().build();
        isReady = false;
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        RewardedAd.load(activity, admobRewardUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Cleared before invokeAdLoadFailed so listeners and retry checks see no ready ad.
                mRewardedAd = null;
                isReady = false;
                invokeAdLoadFailed(adError);
                // For these tests only the first failure retries at once: loadTimes goes from 1 to
                // 2 and load picks the second-attempt unit; a second failure raises it to 3
                // without another request.
                if (StringUtils.equals(abtest, "bx203104other") || StringUtils.equals(abtest, "bx203202in")) {
                    if (loadTimes == 1) {
                        loadTimes++;
                        load(activity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                    } else {
                        loadTimes++;
                    }
                }

                if (StringUtils.equals(abtest, "bx203504") || StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
                    // retry once, then reset the counter
                    if (retryTimes == 1) {
                        retryTimes++;
                        if (mAdConfig != null)
                            load(activity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                    } else {
                        retryTimes = 1;
                    }
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd interstitialAd) {
                // A success also advances loadTimes, so the next load in these tests requests the
                // following attempt's unit.
                if (StringUtils.equals(abtest, "bx203104other") || StringUtils.equals(abtest, "bx203202in")) {
                    loadTimes++;
                }
                if (StringUtils.equals(abtest, "bx203504") || StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
                    retryTimes = 1;
                }
                // Stored before invokeAdLoaded so trasfromAdInfo and isReady() see the new ad.
                mRewardedAd = interstitialAd;
                isReady = true;
                // Each loaded ad gets its own paid-event listener, which routes revenue into
                // invokeAdRevenuePaid.
                mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        invokeAdRevenuePaid(adValue);
                    }
                });


                invokeAdLoaded();
                // Registers this ad under the key adunit2 in the adapter's shared map, with an
                // order looked up from the unit id, or in its list; showWithSceneID removes the
                // same key when it shows the ad.
                if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
                    KatAdAdmobAdapter.rAdunitMap.put("adunit2", KatAdAdmobAdapter.getInstance().getRewardOrderByUnitId(interstitialAd.getAdUnitId()));
                } else {
                    KatAdAdmobAdapter.rAdunitList.add("adunit2");
                }
                if (KatAdAdmobAdapter.isOpen3810) {
                    loadSuccess3810();
                }
            }
        });
        // These request events are sent once the request has been started and do not depend on its
        // outcome; a rejected call returns earlier and sends none.
        rRequestActionTrack();
        if (KatAdAdmobAdapter.isOpen3810) {
            requestActionTrack3810();
        }
    }

    /**
     * Builds the second-unit fields with the unit of the held ad, or an empty string when none is
     * held, and passes them to putExtraParams.
     */
    public void loadSuccess3810() {
        JSONObject loadSuccess3810Param = new JSONObject();
        try {
            loadSuccess3810Param.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            loadSuccess3810Param.put("s_ad_type", "s_ad_type_rewarded");
            loadSuccess3810Param.put("s_ad_plan", "s_ad_plan_admob");
            loadSuccess3810Param.put("s_ad_unit_num", "two");
            String unit = mRewardedAd != null ? mRewardedAd.getAdUnitId() : "";
            loadSuccess3810Param.put("s_ad_unit", unit);
            KatAdAdmobAdapter.getInstance().putExtraParams(loadSuccess3810Param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_request_test, then the ad_load_start event; a JSONException from either put skips
     * reportAdLoadStart.
     */
    public void rRequestActionTrack() {
        {
            JSONObject aadRequestTrack = new JSONObject();
            try {
                aadRequestTrack.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                aadRequestTrack.put("s_ad_type", "s_ad_type_rewarded");
                aadRequestTrack.put("s_ad_plan", "s_ad_plan_admob");
                KatAdAdmobAdapter.getInstance().putExtraParams(aadRequestTrack);
                GlDataManager.thinking.eventTracking("s_ad_request_test", aadRequestTrack);
                reportAdLoadStart();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Reads network and placement from mAdConfig with the chosen unit id; any exception, including
     * one from a null mAdConfig, is printed and the event is not sent.
     */
    public void reportAdLoadStart() {
        JSONObject json = new JSONObject();
        try {
            json.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            json.put("s_ad_plan", "s_ad_plan_admob");
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", mAdConfig.networkName);
            json.put("ad_placement", mAdConfig.networkPlacement);
            json.put("ad_unit_id", admobRewardUnitId);
            json.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the second-unit request fields, using an empty unit when no ad is held, and hands
     * them to putExtraParams.
     */
    public void requestActionTrack3810() {
        JSONObject aadRequestTrack = new JSONObject();
        try {
            aadRequestTrack.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            aadRequestTrack.put("s_ad_type", "s_ad_type_rewarded");
            aadRequestTrack.put("s_ad_plan", "s_ad_plan_admob");
            aadRequestTrack.put("s_ad_unit_num", "two");
            String unit = mRewardedAd != null ? mRewardedAd.getAdUnitId() : "";
            aadRequestTrack.put("s_ad_unit", unit);
            KatAdAdmobAdapter.getInstance().putExtraParams(aadRequestTrack);
        } catch (JSONException e) {
        }

    }

    /**
     * Stores the config, listeners and scene id for later callbacks; with a ready ad it installs
     * full-screen callbacks, shows on the UI thread, marks the ad as used and logs the show
     * action, otherwise it reports a show error with the reason it was not ready.
     */
    public void showWithSceneID(String sceneID, final Activity activity, WAdConfig config, SteRewardAdShowListener rewardShow, StrAdInitStatusListener initListener) {
        this.mAdConfig = config;
        this.mRewardAdShowListener = rewardShow;
        this.mInitStatusListener = initListener;
        this.sceneIDStr = sceneID;
        if (mRewardedAd != null && isReady()) {
            // The callback is installed before show so that click, dismissal, failure and display
            // events all reach the invoke methods.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    // 广告点击回调
                    invokeAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // The ad is cleared only after invokeAdClose, so the close report can still
                    // read the network from it; changeAdStateWhenClosed then checks the unit of
                    // that show.
                    invokeAdClose();
                    mRewardedAd = null;
                    changeAdStateWhenClosed();
                    // The bx203805 group reloads with a null load listener, so its reload result
                    // reaches only the init listener; the other branches pass the stored load
                    // listener.
                    if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)) {
                        if (mAdConfig != null && activity != null) {
                            // reload after the ad was closed
                            if (StringUtils.equals("bx203805", abtest) || StringUtils.equals(abtest, "bx203805_203806") || StringUtils.equals(abtest, "bx203902") || StringUtils.equals(abtest, "bx203907") || StringUtils.equals(abtest, "bx203904")) {
                                load(activity, mAdConfig, null, mInitStatusListener);
                            } else if (StringUtils.equals("bx203906", abtest)) {
                                load(activity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                            } else {
                                load(activity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // 广告展示失败
                    invokeAdDisplayFailed(adError);
                    // Clearing the reference makes isReady() false, so the next load() starts a
                    // new request instead of reporting a ready ad.
                    mRewardedAd = null;
                    showingTime = 0;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // 广告展示成功
                    isReady = false;
                    invokeAdDisplayed();
                }
            });
            // show runs later on the UI thread and reads mRewardedAd at that time, while the lines
            // after this block run at once, so isReady is cleared and the show-action events are
            // sent before the ad appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // Read by invokeAdClose when the ad is dismissed and passed to the
                            // show listener.
                            isRewarded = true;
                            JSONObject params = new JSONObject();
                            try {
                                params.put("s_ad_type", "s_ad_type_rewarded");
                                params.put("s_ad_unit", admobRewardUnitId);
                                params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                                params.put("s_ad_rewarded", isRewarded);
                                params.put("s_ad_sceneid", sceneIDStr);
                                params.put("s_ad_plan", "s_ad_plan_admob");
                                KatAdAdmobAdapter.getInstance().putExtraParams(params);
                                GlDataManager.thinking.eventTracking("s_ad_rewarded", params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
            // Cleared at once so a second show call cannot reuse this ad before the SDK confirms
            // the display.
            isReady = false;
            // Removes the key added in onAdLoaded, so the adapter no longer counts this ad as
            // available.
            if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
                KatAdAdmobAdapter.rAdunitMap.remove("adunit2");
            } else {
                KatAdAdmobAdapter.rAdunitList.remove("adunit2");
            }
            JSONObject params = new JSONObject();
            try {
                params.put("s_ad_type", "s_ad_type_rewarded");
                params.put("s_ad_unit", admobRewardUnitId);
                params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                params.put("s_ad_ready", "ready");
                params.put("s_ad_sceneid", sceneIDStr);
                params.put("s_ad_plan", "s_ad_plan_admob");
                params.put("s_net_work", currentNetWork);
                // This is the age of the ad since its load started, not the load duration: an ad
                // loaded 30 seconds before the show gives 30000.
                params.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                params.put("game_type", VSPUtils.getInstance().getGame_type());
                params.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(params);
                GlDataManager.thinking.eventTracking("s_ad_show_action", params);
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Resets the reward flag so a late close cannot report a reward for this failed
            // attempt.
            isRewarded = false;
            if (null != mRewardAdShowListener) {
                mRewardAdShowListener.onRewardAdShowError(config, "admob reward ad not ready!");
            }
            JSONObject params = new JSONObject();
            try {
                params.put("s_ad_type", "s_ad_type_rewarded");
                params.put("s_ad_unit", admobRewardUnitId);
                params.put("s_ad_sceneid", sceneIDStr);
                params.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                // While loading, the time reported is how long the current load has run; otherwise
                // it is the time since the last load began, with the last failure message.
                if (isLoading) {
                    params.put("s_ad_ready", "loading");
                    params.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    // The fourth failed attempt without a load adds s_ad_default 4; the first
                    // three send only the default status.
                    defaultTimes++;
                    params.put("s_ad_ready", "default");
                    if (defaultTimes > 3) {
                        params.put("s_ad_default", defaultTimes);
                    }
                    params.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    params.put("s_ad_msg", loadFailMsg);
                }
                params.put("s_ad_plan", "s_ad_plan_admob");
                params.put("s_net_work", currentNetWork);
                params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                params.put("game_type", VSPUtils.getInstance().getGame_type());
                params.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(params);
                GlDataManager.thinking.eventTracking("s_ad_show_action", params);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Builds a fresh config on each call. With an ad it takes the unit and the adapter source name
     * from the response, and for "Custom Event" sources the instance name; it also updates
     * currentNetWork. Without an ad it takes the unit from mAdConfig's interstitial config, so
     * mAdConfig must be set, and leaves the network name unset.
     */
    public WAdConfig trasfromAdInfo() {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.rewardAd;
        if (mRewardedAd != null) {
            adConfig.adUnitId = mRewardedAd.getAdUnitId();
            String tempNetWork = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            if ("Custom Event".equals(tempNetWork)) {
                tempNetWork = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adConfig.networkName = tempNetWork;
            currentNetWork = tempNetWork;
        } else {
            adConfig.adUnitId = mAdConfig.interstitial.admobUnitId;
        }
        return adConfig;
    }

    /**
     * load_time is measured from lastLoadTime and error_code is always 0; the response id and
     * placement come from the config built after the load.
     */
    private void reportAdLoadEndSuccess(WAdConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("load_status", 1);
            json.put("load_time", System.currentTimeMillis() - lastLoadTime);
            json.put("ad_network", config.networkName);
            json.put("ad_response_id", config.adCreateId);
            json.put("ad_unit_id", config.adUnitId);
            json.put("ad_placement", config.networkPlacement);
            json.put("error_code", 0);
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a loaded ad the event takes network, response id, unit and placement from the stored
     * mAdConfig.
     */
    private void reportAdLoadEndFail() {
        JSONObject json = new JSONObject();
        try {
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("load_status", 0);
            json.put("load_time", System.currentTimeMillis() - lastLoadTime);
            json.put("ad_network", mAdConfig.networkName);
            json.put("ad_response_id", mAdConfig.adCreateId);
            json.put("ad_unit_id", mAdConfig.adUnitId);
            json.put("ad_placement", mAdConfig.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stamps showingTime before sending, so reportAdShowEnd can measure the show length even if
     * this event fails to build.
     */
    private void reportAdShowStart() {
        showingTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", currentNetWork);
            json.put("ad_placement", mAdConfig.networkPlacement);
            json.put("ad_unit_id", admobRewardUnitId);
            json.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * is_ready is 1 only for the status "ready" and 0 for any other value, such as "load_default".
     */
    private void reportAdShowReady(String statusStr) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", currentNetWork);
            json.put("ad_placement", mAdConfig.networkPlacement);
            json.put("ad_unit_id", admobRewardUnitId);
            json.put("ad_scene_id", sceneIDStr);
            json.put("is_ready", "ready".equals(statusStr) ? 1 : 0);
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show_time is the time since reportAdShowStart set showingTime, which is reset to 0 only once
     * the event has been sent.
     */
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject json = new JSONObject();
        try {
            json.put("show_time", System.currentTimeMillis() - showingTime);
            json.put("ad_type", "s_ad_type_insert");
            json.put("ad_network", adConfig.networkName);
            json.put("ad_placement", adConfig.networkPlacement);
            json.put("ad_unit_id", adConfig.adUnitId);
            json.put("ad_scene_id", sceneIDStr);
            json.put("end_type", "close");
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", json);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_click with the network, placement and unit from the given config plus the scene and
     * advertising ids; exceptions are printed and the event is dropped.
     */
    private void reportAdClick(WAdConfig adConfig) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_network", adConfig.networkName);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_placement", adConfig.networkPlacement);
            json.put("ad_unit_id", adConfig.adUnitId);
            json.put("ad_scene_id", sceneIDStr);
            json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_click", json);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends ad_impression_revenue with the revenue already stored in adConfig, taking the
     * placement from mAdConfig rather than from the given config.
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {
            JSONObject json = new JSONObject();
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", adConfig.networkName);
            json.put("ad_placement", mAdConfig.networkPlacement);
            json.put("ad_unit_id", adConfig.adUnitId);
            json.put("ad_scene_id", sceneIDStr);
            json.put("value", adConfig.adRevenue);
            json.put("currency_code", "USD");
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
