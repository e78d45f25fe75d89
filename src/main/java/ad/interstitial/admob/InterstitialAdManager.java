/*
 * Keeps a single Google Mobile Ads interstitial in one process-wide instance and reports each
 * stage of its life to several analytics channels. loadAd picks an ad unit id from the A/B group,
 * and it stops early when an ad is already ready, when a cached ad can be taken, or when a load is
 * already running. Otherwise it starts InterstitialAd.load with an
 * InterstitialAdManagerLoadCallback. onLoadSuccess and onLoadFailed end the loading state. showAd
 * attaches paid and full-screen listeners, shows the ad on the UI thread and clears it on
 * dismissal or failure. All methods share the mutable fields below, and each loadAd or showAd call
 * overwrites the activity, config and listeners.
 */
package ad.interstitial.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.admob.AdmobAdapter;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ad.model.AdSdkSettings;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdManager {

    /**
     * Log tag used by this class and by RetryRunnable.
     */
    static final String TAG = "c";

    /**
     * The one loaded ad. It is null before any load, after a dismissal and after a failed show,
     * and is replaced by each load result or cache hit.
     */
    InterstitialAd ad;

    /**
     * Receives onAdPaid with the revenue from reportRevenue. It also receives onAdClosed from
     * onLoadSuccess.
     */
    AdRevenueCallback sdkListener;

    /**
     * Listener from the latest loadAd. onLoadSuccess and onLoadFailed use it, and so does the
     * automatic reload after a dismissal.
     */
    AdLoadListener2 loadListener;
    /**
     * Activity from the latest loadAd or showAd. isAdAvailable returns false while it is null.
     */
    public Activity activity = null;

    /**
     * Config from the latest loadAd or showAd. Several report methods read adConfig.rewardId or
     * interstitialId, so one of those calls must run first; the resulting NullPointerException is
     * caught and only printed.
     */
    public AdSdkSettings adConfig;
    /**
     * Bound to the main looper. This class uses it only to cancel retryTask.
     */
    Handler mainHandler;
    /**
     * Pending retry, if any. It is cancelled and nulled when a new request starts, when a cached
     * ad is taken in loadAd, when showAd finds no ad, and by RetryRunnable itself.
     */
    Runnable retryTask = null;

    /**
     * Only meaningful together with ad; isReady() needs both. Dismissing an ad clears ad but not
     * this flag.
     */
    Boolean isLoaded;

    /**
     * Chosen in loadAd. showAd in group A falls back to the config's unit id only when this is
     * still empty.
     */
    public String adUnitId;

    /**
     * Ad source name recorded by the last buildAdInfo call that had an ad. It stays null until
     * then and is reported as s_net_work and ad_network.
     */
    public String adNetwork = null;

    /**
     * True from a successful InterstitialAd.load call until onLoadSuccess or onLoadFailed runs.
     * While it is true, loadAd rejects new loads with code 10031.
     */
    Boolean isLoading = false;

    /**
     * Set when a request starts and zeroed when it finishes. A show attempt during loading reports
     * its elapsed time from this value.
     */
    long loadStartTime = 0;

    /**
     * Unlike loadStartTime this is never zeroed, so load_time and s_ad_loadingtime always measure
     * from the latest request start, even long after it finished.
     */
    long lastLoadTime = 0;

    /**
     * Set by reportShowStart and read by reportShowEnd for show_time. It is zeroed after the end
     * report and again on dismissal.
     */
    long showStartTime = 0;

    /**
     * Message of the last load failure. onLoadSuccess clears it, and showAd reports it when no ad
     * is ready and nothing is loading.
     */
    String lastErrorMessage = "";
    /**
     * Refreshed from AdConfigStore on every loadAd call. showAd and the dismissal handler read the
     * stored value, so until the first loadAd they see "n".
     */
    String abTestGroup = "n";

    /**
     * Reset to 1 whenever an ad is taken from the cache. RetryRunnable logs retryCount - 1 as the
     * attempt number.
     */
    volatile int retryCount = 1;

    /**
     * Show listener from the latest showAd call. Click, shown, closed and show-failed
     * notifications all go to it.
     */
    private AdShowListener callback;

    /**
     * Scene passed to the latest showAd, or "default" before any show. It is attached to
     * load-start, show, click and revenue reports.
     */
    public String sceneId;

    /**
     * Counts showAd calls that found no ad while no load was running. It is never reset.
     */
    int defaultCount;

    /**
     * The holder class is initialized on first use, so the JVM creates the instance exactly once
     * and does it in a thread-safe way.
     */
    public static InterstitialAdManager getInstance() {
        return InstanceHolder.instance;
    }

    private InterstitialAdManager() {
        isLoaded = false;
        sceneId = "default";
        defaultCount = 0;
        // When first touched on a background thread without a looper, a looper is prepared for
        // that thread. The handler still binds to the main looper either way.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class InstanceHolder {
        private static final InterstitialAdManager instance = new InterstitialAdManager();
    }

    /**
     * Builds the params, passes them through AdmobAdapter.onExtraData and only logs them; no
     * tracking event is sent. pollCachedAd calls it in debug builds. s_ad_unit is empty while ad
     * is null.
     */
    public void reportLoadSuccessUnit3() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramObj.put("s_ad_type", "s_ad_type_insert");
            paramObj.put("s_ad_plan", "s_ad_plan_admob");
            paramObj.put("s_ad_unit_num", "three");
            paramObj.put("s_ad_unit", ad != null ? ad.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(paramObj);
            Log.d(TAG, "s_ad_load_success_3810:" + paramObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as reportLoadSuccessUnit3, logged under the request tag. loadAd calls it after
     * starting a request in debug builds.
     */
    public void reportUnitNum() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramObj.put("s_ad_type", "s_ad_type_insert");
            paramObj.put("s_ad_plan", "s_ad_plan_admob");
            paramObj.put("s_ad_unit_num", "three");
            paramObj.put("s_ad_unit", ad != null ? ad.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(paramObj);
            Log.d(TAG, "s_ad_request_3810:" + paramObj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Adds the common fields to the caller's object and sends s_ad_load_fail_test. Real load
     * failures use it, and so do loadAd's early returns, whose messages carry jsdk codes.
     */
    private void reportLoadFailure(JSONObject JSONParam, String errorMessage) {
        try {
            JSONParam.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            JSONParam.put("s_ad_type", "s_ad_type_insert");
            JSONParam.put("s_ad_msg", errorMessage);
            JSONParam.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(JSONParam);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", JSONParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_load_start through PrisaVan. adConfig must be set; any exception, including a null
     * adConfig, is caught and printed.
     */
    public void reportLoadStart() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramObj.put("s_ad_plan", "s_ad_plan_admob");
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("ad_network", adConfig.interstitialId);
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("ad_unit_id", adUnitId);
            paramObj.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_request_test and then reportLoadStart. A JSONException from a put skips the
     * load-start report as well.
     */
    public void reportRequestTest() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramObj.put("s_ad_type", "s_ad_type_insert");
            paramObj.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.thinking.eventTracking("s_ad_request_test", paramObj);
            reportLoadStart();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Receives the object built by buildAdInfo, so ad_unit_id is its bannerId (the unit id) and
     * ad_network its interstitialId (the source name). load_time counts from lastLoadTime.
     */
    private void reportLoadSuccess(AdSdkSettings adConfig) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("load_status", 1);
            paramObj.put("load_time", System.currentTimeMillis() - lastLoadTime);
            paramObj.put("ad_network", adConfig.interstitialId);
            paramObj.put("ad_response_id", adConfig.appSecret);
            paramObj.put("ad_unit_id", adConfig.bannerId);
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("error_code", 0);
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike reportLoadSuccess, this reads the stored adConfig rather than a built ad info. Its
     * ad_network and ad_unit_id therefore come from the config fields.
     */
    private void reportLoadFailed() {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("load_status", 0);
            paramObj.put("load_time", System.currentTimeMillis() - lastLoadTime);
            paramObj.put("ad_network", adConfig.interstitialId);
            paramObj.put("ad_response_id", adConfig.appSecret);
            paramObj.put("ad_unit_id", adConfig.bannerId);
            paramObj.put("ad_placement", adConfig.rewardId);
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the arguments, picks the unit id, then stops at the first early case: ready, cached
     * (group A only) or already loading. Only then does it start a network request and mark the
     * state as loading.
     */
    public void loadAd(Activity activity, AdSdkSettings config, AdLoadListener2 loadListener, AdRevenueCallback sdkListener) {
        abTestGroup = AdConfigStore.getInstance().getAbTestCode();
        Log.d(TAG, "abtest:" + abTestGroup);
        adConfig = config;
        this.activity = activity;
        this.loadListener = loadListener;
        this.sdkListener = sdkListener;

        // Group-specific unit ids take precedence. Any other group uses
        // config.interstitialConfig.adUnitId.
        if (StringUtils.isMatch(abTestGroup, "bx204104")) {
            adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
        } else if (StringUtils.isMatch(abTestGroup, "bx204106") || StringUtils.isMatch(abTestGroup, "bx204107")) {
            adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2";
        } else if (StringUtils.isMatch(abTestGroup, "bx204102") || StringUtils.isMatch(abTestGroup, "bx204202")
                || StringUtils.isMatch(abTestGroup, "bx204203") || StringUtils.isMatch(abTestGroup, "bx204207") || StringUtils.isMatch(abTestGroup, "bx204202_204207")
                || StringUtils.isMatch(abTestGroup, "bx2044202")) {
            adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
        } else if (StringUtils.isMatch(abTestGroup, "bx204103")) {
            adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3";
        } else {
            adUnitId = config.interstitialConfig.adUnitId;
        }
        // adUnitId can be null here if the default group's config holds no id.
        Log.d(TAG, "Interstitial adunit3-----1--- "+adUnitId);

        // An ad that is already ready is reported as loaded with the config, not a built ad info.
        // It is also logged as rejection 10011, and no request is made.
        if (isReady()) {
            if (loadListener != null) {
                loadListener.onLoaded(config);
            }
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(paramObj, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }

        // In group A a preloaded ad from the SDK is used instead of a network request. A non-null
        // pollAd result leaves the same state as a completed load.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            if (isAdAvailable()) {
                InterstitialAd cacheInterAd = InterstitialAd.pollAd(activity, adUnitId);
                if (cacheInterAd != null) {
                    ad = cacheInterAd;
                    isLoaded = true;
                    retryCount = 1;
                    if (loadListener != null) {
                        loadListener.onLoaded(config);
                    }
                    // The contains check keeps "adunit3" from being added twice.
                    if (!AdmobAdapter.interUnitIds.contains("adunit3")) {
                        AdmobAdapter.interUnitIds.add("adunit3");
                    }
                    if (retryTask != null) {
                        mainHandler.removeCallbacks(retryTask);
                        retryTask = null;
                    }
                    JSONObject paramObj = new JSONObject();
                    try {
                        paramObj.put("s_ad_unit", adUnitId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFailure(paramObj, "jsdk=10012 admob interstitial preloading ad is available, not to reload");
                    return;
                }
            }
        }
        Log.d(TAG, "Interstitial adunit3-----2--- "+adUnitId);

        // A second request while one is in flight is refused. The caller hears onError, and the
        // same 10031 message is reported.
        if (isLoading) {
            if (loadListener != null) {
                loadListener.onError(adUnitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(paramObj, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        // Any scheduled retry is cancelled before the new request, so it cannot start a second
        // load later.
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
        Log.d(TAG, "Interstitial adunit3-------- "+adUnitId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Log.d(TAG, "插屏 admobInterUnitId:" + adUnitId);
        // If load throws synchronously, s_app_listener_catch is sent with code 4790 and the
        // listener hears onError. The loading state is left unchanged, so isLoading stays false.
        try {
            InterstitialAd.load(activity, adUnitId, adRequest,
                    new InterstitialAdManagerLoadCallback(this, activity)
            );
        } catch (Exception e) {
            EventParamBuilder builder = new EventParamBuilder();
            builder.putString("s_stage", "admob_load_intersitial_fail");
            builder.putString("s_catch_code", "4790");
            builder.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
            if (loadListener != null) {
                loadListener.onError(adUnitId, e.getMessage());
            }
            return;
        }
        // These fields are only set once load has returned without throwing. isLoaded is cleared
        // so isReady is false until a result arrives.
        isLoaded = false;
        isLoading = true;
        loadStartTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        reportRequestTest();
        // Debug builds also log the request parameters through reportUnitNum.
        if (AdmobAdapter.isDebug) {
            reportUnitNum();
        }
    }

    /**
     * Returns false until both activity and adConfig have been set by loadAd or showAd. Only then
     * does it ask the SDK about the current adUnitId.
     */
    public boolean isAdAvailable() {
        if (activity != null && adConfig != null) {
            return InterstitialAd.isAdAvailable(activity, adUnitId);
        }
        return false;
    }

    /**
     * Both conditions are needed, because showAd clears isLoaded while ad is still set. Unboxes
     * isLoaded, which the constructor initializes to false.
     */
    public Boolean isReady() {
        return isLoaded && ad != null;
    }

    /**
     * Stores the arguments; in group A, fills an empty ad from the SDK cache. Then it either shows
     * the ad and reports a ready show, or notifies onAdShowFailed and reports why nothing was
     * ready.
     */
    public void showAd(String scene, Activity activity, AdSdkSettings adConfig, AdShowListener callback, AdRevenueCallback sdkListener) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.callback = callback;
        this.sdkListener = sdkListener;
        this.sceneId = scene;
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            // adUnitId is empty if loadAd never ran. In that case it falls back to the config's
            // unit id so isAdAvailable and pollAd have a unit to query.
            if (StringUtils.isEmpty(adUnitId)) {
                adUnitId = adConfig.interstitialConfig.adUnitId;
            }
            if (ad == null) {
                if (isAdAvailable()) {
                    InterstitialAd cacheInterAd = InterstitialAd.pollAd(activity, adUnitId);
                    if (cacheInterAd != null) {
                        ad = cacheInterAd;
                        isLoaded = true;

                        // Removing before adding stops repeated cache hits from adding "adunit3"
                        // twice.
                        AdmobAdapter.interUnitIds.remove("adunit3");
                        AdmobAdapter.interUnitIds.add("adunit3");
                    }
                }
            }
        }
        if (ad != null && isReady()) {
            // Attached at show time because an ad taken from the preload cache never received the
            // paid listener that InterstitialAdManagerLoadCallback sets.
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    reportRevenue(adValue);
                }
            });

            // Each show replaces the content callback, so only the latest showAd's handlers run.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.

                    onAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.

                    onAdDismissed();
                    // Clearing ad makes isReady() false. Outside group A, groups accepted by
                    // isSupportedRewardGroup reload immediately using the stored config and
                    // listeners.
                    ad = null;
                    showStartTime = 0L;
                    if (!AdmobAdapter.getInstance().isBxAdUnitGroupA()
                            && AdmobAdapter.isSupportedRewardGroup(abTestGroup)) {
                        if (InterstitialAdManager.this.adConfig != null && activity != null) {
                            loadAd(activity, InterstitialAdManager.this.adConfig, loadListener, InterstitialAdManager.this.sdkListener);
                            Log.d(TAG, "自动补位：" + adUnitId);
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    onShowFailed(adError);
                    // isLoaded was already cleared before the show, so clearing ad leaves no ready
                    // ad. A later loadAd therefore passes the isReady check.
                    ad = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    isLoaded = false;
                    onAdShown();
                }
            });

            // isLoaded is cleared before showing so that another showAd call made before the SDK
            // callbacks arrive sees isReady() false.
            isLoaded = false;
            // ad.show must run on the UI thread. The Runnable reads the ad field when it runs, not
            // when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.show(activity);
                }
            });
            // Unit bookkeeping after a show. Special group 2 drops "adunit3" from interUnitOrders;
            // other groups drop it from interUnitIds, except group bx204104, which keeps it.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.interUnitOrders.remove("adunit3");
            } else if (!StringUtils.isMatch(abTestGroup, "bx204104")) {
                AdmobAdapter.interUnitIds.remove("adunit3");
            }
            // Reports s_ad_show_action as ready, then reportShowReady("ready") gives is_ready 1,
            // and reportShowStart sets showStartTime. s_isavailable is added only in group A.
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("s_ad_type", "s_ad_type_insert");
                paramObj.put("s_ad_unit", adUnitId);
                paramObj.put("s_ad_sceneid", sceneId);
                paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                paramObj.put("s_net_work", adNetwork);
                paramObj.put("s_ad_plan", "s_ad_plan_admob");
                paramObj.put("s_ad_ready", "ready");
                paramObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    paramObj.put("s_isavailable", "true");
                }
                paramObj.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                paramObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                paramObj.put("game_type", AdConfigStore.getInstance().getGameType());
                paramObj.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(paramObj);
                GlDataManager.thinking.eventTracking("s_ad_show_action", paramObj);
                reportShowReady("ready");
                reportShowStart();
            } catch (JSONException e) {
                EventParamBuilder builder = new EventParamBuilder();
                builder.putString("s_ad_ready", "json_error_one");
                builder.putString("s_ad_e_msg", e.toString());
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    builder.putString("s_isavailable", "" + true);
                }
                builder.putString("s_ad_plan", "s_ad_plan_admob");
                builder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                builder.putString("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                builder.putString("game_type", AdConfigStore.getInstance().getGameType());
                builder.putString("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(builder.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
            }
        } else {
            // A pending retry is dropped. The listener hears onAdShowFailed.
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (callback != null) {
                callback.onAdShowFailed(buildAdInfo());
            }
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("s_ad_type", "s_ad_type_insert");
                paramObj.put("s_ad_unit", adUnitId);
                paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                paramObj.put("s_ad_sceneid", sceneId);
                // "loading" reports time since loadStartTime. "default" means nothing was loading,
                // and it reports time since lastLoadTime and the last error. For example, the
                // fourth such call raises defaultCount to 4, so s_ad_default=4 is added.
                if (isLoading) {
                    paramObj.put("s_ad_ready", "loading");
                    paramObj.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                } else {
                    paramObj.put("s_ad_ready", "default");
                    if (++defaultCount > 3) {
                        paramObj.put("s_ad_default", defaultCount);
                    }
                    paramObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    paramObj.put("s_ad_msg", lastErrorMessage);
                }
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    paramObj.put("s_isavailable", "false");
                }
                paramObj.put("s_ad_plan", "s_ad_plan_admob");
                paramObj.put("s_net_work", adNetwork);
                paramObj.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                paramObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                paramObj.put("game_type", AdConfigStore.getInstance().getGameType());
                paramObj.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(paramObj);
                GlDataManager.thinking.eventTracking("s_ad_show_action", paramObj);
                // The load_default result gives is_ready 0. reportShowStart still runs, so
                // showStartTime is set even though nothing is shown.
                reportShowReady("load_default");
                reportShowStart();
            } catch (JSONException e) {
                EventParamBuilder builder = new EventParamBuilder();
                builder.putString("s_ad_ready", "json_error_two");
                builder.putString("s_ad_e_msg", e.toString());
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    builder.putString("s_isavailable", "" + false);
                }
                builder.putString("s_ad_plan", "s_ad_plan_admob");
                builder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                builder.putString("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                builder.putString("game_type", AdConfigStore.getInstance().getGameType());
                builder.putString("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(builder.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
            }
        }
    }

    /**
     * Makes a fresh AdSdkSettings each time: bannerId holds the unit id and interstitialId the ad
     * source name. It also stores that name in adNetwork as a side effect.
     */
    public AdSdkSettings buildAdInfo() {
        AdSdkSettings adInfo = new AdSdkSettings();
        adInfo.adType = AdSdkSettings.AdType.interstitialAd;
        if (ad != null) {
            adInfo.bannerId = ad.getAdUnitId();
            String network = ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            // For the source name "Custom Event", the instance name is used instead, so mediated
            // custom sources report which instance served.
            if ("Custom Event".equals(network)) {
                network = ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adInfo.interstitialId = network;
            adNetwork = network;
        } else {
            //当ad为null时保证输出的adUnitId正确
            adInfo.bannerId = adUnitId;
        }
        return adInfo;
    }

    /**
     * Sends a click event to ThinkingData and an "ad_click" event through PrisaVan.
     */
    public void onAdClick() {
        // Built once so the listener and both events get the same unit and source.
        AdSdkSettings adInfo = buildAdInfo();
        if (callback != null) {
            callback.onAdClicked(adInfo);
        }
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            extraObject.put("s_ad_type", "s_ad_type_insert");
            extraObject.put("s_ad_source", adInfo.interstitialId);
            extraObject.put("s_ad_unit", adInfo.bannerId);
            extraObject.put("s_ad_plan", "s_ad_plan_admob");
            extraObject.put("s_ad_sceneid", sceneId);
            extraObject.put("game_type", AdConfigStore.getInstance().getGameType());
            extraObject.put("game_id", AdConfigStore.getInstance().getGameId());
            extraObject.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(extraObject);
            GlDataManager.thinking.eventTracking("s_ad_click", extraObject);
            reportClick(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_click through PrisaVan using the built info's unit and source. ad_placement comes
     * from that object's rewardId, which buildAdInfo does not set.
     */
    private void reportClick(AdSdkSettings adConfig) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("ad_network", adConfig.interstitialId);
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("ad_unit_id", adConfig.bannerId);
            paramObj.put("ad_scene_id", sceneId);
            paramObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_click", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records showStartTime before reporting so that reportShowEnd can compute show_time. It reads
     * adConfig.rewardId, which showAd has set.
     */
    private void reportShowStart() {
        showStartTime = System.currentTimeMillis();
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("ad_network", adNetwork);
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("ad_unit_id", adUnitId);
            paramObj.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the exact string "ready". Any other result, such as "load_default",
     * gives 0.
     */
    private void reportShowReady(String result) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("ad_network", adNetwork);
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("ad_unit_id", adUnitId);
            paramObj.put("ad_scene_id", sceneId);
            if ("ready".equals(result)) {
                paramObj.put("is_ready", 1);
            } else {
                paramObj.put("is_ready", 0);
            }
            AdmobAdapter.getInstance().onExtraData(paramObj);
            Log.d(TAG, "clear3 admob inter isReady==" + isLoaded + " is_ready===" + result + " isReady()===" + isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is now minus showStartTime; for example, a start at 1000 and a close at 6000 gives
     * 5000 ms. end_type is always "close". showStartTime is zeroed only when reporting succeeds.
     */
    private void reportShowEnd(AdSdkSettings adConfig) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("show_time", System.currentTimeMillis() - showStartTime);
            paramObj.put("ad_type", "s_ad_type_insert");
            paramObj.put("ad_network", adConfig.interstitialId);
            paramObj.put("ad_placement", adConfig.rewardId);
            paramObj.put("ad_unit_id", adConfig.bannerId);
            paramObj.put("ad_scene_id", sceneId);
            paramObj.put("end_type", "close");
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", paramObj);
            showStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls using adConfig.interstitialConfig.adUnitId and treats a hit as a finished load: state is
     * set, retryCount reset and onLoadSuccess fired. Returns false when nothing is cached or
     * activity and config are not yet known.
     */
    public boolean pollCachedAd(Context context) {
        // isAdAvailable checks the adUnitId field, but the poll below uses the config's unit id.
        if (isAdAvailable()) {
            InterstitialAd cacheInterAd = InterstitialAd.pollAd(context, adConfig.interstitialConfig.adUnitId);
            if (cacheInterAd != null) {
                if (AdFlags.adEnabled) {
                    Log.d(TAG, "Interstitial adunit3 load success, admobInterUnitId: " + adUnitId);
                }
                // Set before onLoadSuccess, because buildAdInfo reads ad to fill the unit and
                // source that are reported.
                ad = cacheInterAd;
                isLoaded = true;
                retryCount = 1;
                // Clears isLoading and the last error and notifies loadListener, just as a network
                // load result would.
                onLoadSuccess();
                AdmobAdapter.interUnitIds.remove("adunit3");
                AdmobAdapter.interUnitIds.add("adunit3");
                if (AdmobAdapter.isDebug) {
                    reportLoadSuccessUnit3();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The listener hears onAdShowFailed.
     */
    public void onShowFailed(AdError loadAdError) {
        // The failure handler clears ad only after this returns, so the built info still names the
        // failed ad's unit and source.
        AdSdkSettings adInfo = buildAdInfo();
        if (callback != null) {
            callback.onAdShowFailed(adInfo);
        }
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            extraObject.put("s_ad_type", "s_ad_type_insert");
            extraObject.put("s_ad_source", adInfo.interstitialId);
            extraObject.put("s_ad_unit", adInfo.bannerId);
            extraObject.put("s_ad_msg", loadAdError.getMessage());
            extraObject.put("s_ad_plan", "s_ad_plan_admob");
            extraObject.put("s_ad_sceneid", sceneId);
            AdmobAdapter.getInstance().onExtraData(extraObject);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", extraObject);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Called from onAdShowedFullScreenContent while ad is still set. It notifies the listener with
     * the unit id and sends s_ad_show_success.
     */
    public void onAdShown() {
        AdSdkSettings adInfo = buildAdInfo();
        if (callback != null) {
            callback.onAdShown(adInfo, adInfo.bannerId);
        }
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            extraObject.put("s_ad_type", "s_ad_type_insert");
            extraObject.put("s_ad_source", adInfo.interstitialId);
            extraObject.put("s_ad_unit", adInfo.bannerId);
            extraObject.put("s_ad_plan", "s_ad_plan_admob");
            extraObject.put("s_ad_sceneid", sceneId);
            extraObject.put("game_type", AdConfigStore.getInstance().getGameType());
            extraObject.put("game_id", AdConfigStore.getInstance().getGameId());
            extraObject.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(extraObject);
            GlDataManager.thinking.eventTracking("s_ad_show_success", extraObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before the dismissal handler clears ad, so both the close notification and ad_show_end
     * still carry the ad's unit and source.
     */
    public void onAdDismissed() {
        AdSdkSettings adInfo = buildAdInfo();
        if (callback != null) {
            callback.onAdClosed(adInfo);
        }
        reportShowEnd(adInfo);
    }

    /**
     * Ends the loading state, notifies loadListener with the built info and sdkListener through
     * onAdClosed, then sends s_ad_load_success and ad_load_end. ad must already be set for the
     * built info to name the loaded unit.
     */
    public void onLoadSuccess() {
        isLoading = false;
        loadStartTime = 0;
        lastErrorMessage = "";
        AdSdkSettings adInfo = buildAdInfo();
        if (loadListener != null) {
            loadListener.onLoaded(adInfo);
        }
        if (sdkListener != null) {
            sdkListener.onAdClosed(adInfo);
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramObj.put("s_ad_type", "s_ad_type_insert");
            paramObj.put("s_ad_source", adInfo.interstitialId);
            paramObj.put("s_ad_unit", adInfo.bannerId);
            paramObj.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(paramObj);
            GlDataManager.thinking.eventTracking("s_ad_load_success", paramObj);
            reportLoadSuccess(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the loading state but leaves ad and isLoaded as they were. The listener hears onError,
     * and the message is kept in lastErrorMessage for later show-failure reports.
     */
    public void onLoadFailed(LoadAdError loadAdError) {
        isLoading = false;
        loadStartTime = 0;
        if (loadListener != null) {
            loadListener.onError(adUnitId, loadAdError.getMessage());
        }
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("s_ad_load_fail_num_test", 1);
            paramObj.put("s_ad_unit", adUnitId);
            lastErrorMessage = loadAdError.getMessage();
            reportLoadFailure(paramObj, lastErrorMessage);
            reportLoadFailed();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts micros to currency units; for example, 4500 micros gives 0.0045. It sets
     * rewardUnitOverride to "InterstitialAdManager", passes the revenue in ratio to
     * sdkListener.onAdPaid, then reports to ThinkingData, AppsFlyer and Firebase in separate try
     * blocks.
     */
    public void reportRevenue(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        Log.d(TAG, "Interstitial adunit3-----valueMicros--- "+valueMicros);
        double revenue = (double) valueMicros / 1000000.0d;
        Log.d(TAG, "Interstitial adunit3-----revenue--- "+revenue);
        String currencyCode = adValue.getCurrencyCode(); // Currency of the ad revenue.
        AdmobAdapter.rewardUnitOverride = InterstitialAdManager.class.getSimpleName();
        AdSdkSettings adSdkSettings = buildAdInfo();
        adSdkSettings.ratio = revenue;
        if (sdkListener != null) {
            sdkListener.onAdPaid(adSdkSettings);
        }
        try {
            String countryIso3 = DeviceInfo.getCountryIso3();
            // The return exits the whole method, so a match would also skip the Firebase block
            // below.
            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            // ThinkingData gets the revenue with format "INTER". AppsFlyer gets it with
            // ecpm_payload equal to revenue times 1000; for example, 0.0045 gives "4.5".
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, countryIso3, adSdkSettings.interstitialId, adSdkSettings.bannerId,
                    "INTER", "", "", "", this.sceneId);
            Map<String, String> map = new HashMap<>();
            map.put("country", countryIso3); // Country Code
            map.put("ecpm_payload", String.valueOf(revenue * 1000));
            map.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(map, adSdkSettings.interstitialId, revenue);
        } catch (Exception e) {
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", "thinking_upload_error");
            params.putString("s_catch_code", "4003");
            params.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
        try {
            // Below install day 90, small amounts accumulate in J_Revenue_Cache until the total
            // reaches 0.01. For example, 0.004 plus a cached 0.007 gives 0.011, so the Firebase
            // events fire and the cache resets to "0.0". A total of 0.006 would be stored instead.
            if (AdConfigStore.getInstance().getInstallDays() < 90) {
                // The cache is read and written as the String.valueOf form of a double. It is
                // summed through BigDecimal and then turned back into a double.
                BigDecimal mReportRevenue = new BigDecimal(revenue);
                String cachedRevenue = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
                double mRevenue = mReportRevenue.add(new BigDecimal(cachedRevenue)).doubleValue();
                Log.d(TAG, "firebase TAICHI：当前revenue：" + revenue + "，存储revenue：" + mRevenue);
                if (mRevenue >= 0.01) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "admob");
                    params.putString("ad_source", adSdkSettings.interstitialId);
                    params.putString("ad_format", adSdkSettings.adType.name());
                    params.putString("ad_unit_name", adSdkSettings.bannerId);
                    params.putDouble("value", mRevenue);
                    params.putString("currency", "USD");
                    Log.d(TAG, "firebase TAICHI：" + params);
                    GlDataManager.firebase.eventTracking("ad_impression", params);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", String.valueOf(mRevenue));
                }

                // Nested inside the days check above, so it applies only below 7.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "admob");
                    params.putString("ad_source", adSdkSettings.interstitialId);
                    params.putString("ad_format", adSdkSettings.adType.name());
                    params.putString("ad_unit_name", adSdkSettings.bannerId);
                    params.putDouble("value", revenue);
                    params.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", params);
                }
            }
        } catch (Exception e) {
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", "firebase_upload_error");
            params.putString("s_catch_code", "4003");
            params.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
    }

    /**
     * Exposes isLoading, which is true while a network request is in flight.
     */
    public Boolean getLoading() {
        return isLoading;
    }
}
