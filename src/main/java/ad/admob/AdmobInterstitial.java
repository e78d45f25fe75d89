/*
 * Loads, shows and reports one AdMob interstitial at a time, using a single instance that
 * `getInstance()` returns. `load()` stores the caller's `AdInfo` and callbacks in shared fields.
 * It refuses the call if an ad is already ready or a load is in flight. Otherwise it starts
 * `InterstitialAd.load` with a `LoadCallback`, which stores the ad on success or, on failure,
 * applies a retry policy chosen by the A/B test group. `show()` attaches a
 * `FullScreenContentCallback` that sends click, dismiss, show-failure and display events into the
 * `on*` handlers, which notify the listener and send analytics events; paid events reach
 * `onPaidRevenue` through `PaidEventListener`. Load, show and every callback share `adInfo`,
 * `sceneId`, the flags and the timing fields, so the last call to `load` or `show` decides what
 * later events report.
 */
package ad.admob;

import ad.config.AdConfig;
import ad.model.AdInfo;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventBuilder;
import com.zaldetec.juggle.common.utils.ThreadUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public class AdmobInterstitial {
    final static String TAG = AdmobInterstitial.class.getSimpleName();
    /**
     * The loaded ad. It is set by `LoadCallback.onAdLoaded` and cleared on load failure,
     * dismissal, show failure and `clearAd`; `isReady` also needs it to be non-null.
     */
    InterstitialAd interstitialAd;
    /**
     * True from a successful load until a show begins. `show()` clears it before displaying, and
     * `onAdShowedFullScreenContent` clears it again.
     */
    Boolean adReady = false;

    /**
     * Bound to the main looper, so delayed retries posted here run on the main thread whichever
     * thread called `load`.
     */
    Handler handler;
    /**
     * The `AdInfo` from the latest `load` or `show`. Load failure, the request events and the
     * no-ad case of `buildAdInfo` read `unit.unitId`, `placement` and `network` from it, so one of
     * those calls must set it first.
     */
    public AdInfo adInfo;

    /**
     * Keeps the unit id swapped out by the bx204205 failure branch, so that a later failure can
     * restore it.
     */
    String previousAdUnitId;

    /**
     * Receives load results. `dataCallback` gets loaded and revenue notifications, and
     * `adCallback` gets display events for the latest `show`.
     */
    AdStateRecord loadCallback;
    AdBaseManager dataCallback;
    private InterstitialAdListener adCallback;

    /**
     * Source name cached by `buildAdInfo` whenever an ad is held. Show events send it as
     * `s_net_work` and `ad_network`.
     */
    public String networkName = null;

    /**
     * Pending delayed retry on `handler`. It is cancelled before each new request and on a
     * not-ready show, so a stale retry cannot fire later.
     */
    Runnable retryRunnable = null;

    /**
     * Sends `s_ad_request_test` for a request that has just started, then `ad_load_start` via
     * `reportRequest`. A `JSONException` from any put ends the method quietly, which skips
     * `reportRequest` as well.
     */
    public void reportRequestDetail() {
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type","s_ad_type_insert");
            args.put("s_ad_plan", "s_ad_plan_admob");
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_request_test",args);
            reportRequest();
        } catch (JSONException e) {
        }
    }
    /**
     * Builds a request detail record with the held ad's unit id (an empty string when no ad is
     * held) and the request code looked up for that id. The record is only written to the log.
     */
    public void reportRequestDetail2(){
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type","s_ad_type_insert");
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_ad_unit_num","one");
            args.put("s_ad_keywords", AdConfigStore.getInstance().getTestSegments());
            args.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            String reqCodeVal = AdConfigStore.getInstance().getInterReqCode(interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            args.put("s_ad_reqCode", reqCodeVal);
            AdConfig.getInstance().addCommonParams(args);
            Log.d("reportLoadSuccess", "s_ad_request_3810:" + args.toString());
        } catch (JSONException e) {
        }
    }
    /**
     * Builds the load-success detail record and only logs it. `LoadCallback` calls it only when
     * `AdConfig.reportDetailEnabled` is set.
     */
    public void reportLoadSuccessDetail() {
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version","22.1.2.1_f2b9fc60");
            args.put("s_ad_type","s_ad_type_insert");
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_ad_unit_num", "one");
            args.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdConfig.getInstance().addCommonParams(args);
            Log.d("reportLoadSuccess","s_ad_load_success_3810:"+args.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh `AdInfo` for callbacks and events. When an ad is held, `network` is the
     * loaded adapter's source name, or its source instance name when the source is reported as
     * "Custom Event", and that value is also cached in `networkName`.
     */
    public AdInfo buildAdInfo() {
        AdInfo adInfo = new AdInfo();
        adInfo.format = AdInfo.AdFormat2.interstitialAd;
        if (interstitialAd != null) {
            adInfo.adUnitId = interstitialAd.getAdUnitId();
            String sourceName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            if("Custom Event".equals(sourceName)) {
                sourceName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }

            adInfo.network = sourceName;
            this.networkName = sourceName;
        } else {
            // With no ad held, only the unit id is filled, taken from the configured `adInfo`;
            // `network` stays unset.
            adInfo.adUnitId = this.adInfo.unit.unitId;
        }
        return adInfo;
    }

    /**
     * Drops the held ad without touching `adReady`; `isReady` still turns false because it also
     * requires a non-null ad.
     */
    public void clearAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Click handler from the full-screen callback. It notifies the listener, sends `s_ad_click`
     * with the scene and the preload values, then sends `ad_click`. `reportClick` runs only if
     * every put before it succeeded.
     */
    public void onAdClick() {
        AdInfo adInfo = buildAdInfo();
        if (adCallback != null) {
            adCallback.onAdClicked(adInfo);
        }
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type", "s_ad_type_insert");
            args.put("s_ad_source", adInfo.network);
            args.put("s_ad_unit", adInfo.adUnitId);
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_ad_sceneid", sceneId);
            args.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            args.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            args.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_click", args);
            reportClick(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss handler. It runs before the full-screen callback nulls `interstitialAd`, so
     * `buildAdInfo` still describes the ad that was shown, and `reportShowEnd` measures
     * `show_time` from `showStartTime`.
     */
    public void onAdDismissed() {
        AdInfo adInfo = buildAdInfo();
        if (adCallback != null) {
            adCallback.onAdHidden(adInfo);
        }

        reportShowEnd(adInfo);
    }

    /**
     * Show-failure handler. The SDK error message goes both to the listener and into
     * `s_ad_show_fail`; the ad is cleared only after this returns, so `network` still names the
     * failed ad.
     */
    public void onShowFailed(AdError error) {
        AdInfo adInfo = buildAdInfo();
        if (adCallback != null) {
            adCallback.onAdDisplayFailed(adInfo, error.getMessage());
        }

        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type", "s_ad_type_insert");
            args.put("s_ad_source", adInfo.network);
            args.put("s_ad_unit", adInfo.adUnitId);
            args.put("s_ad_msg", error.getMessage());
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_ad_sceneid", sceneId);
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", args);
        } catch (JSONException e) {

        }
    }

    /**
     * Display handler. It notifies the listener and sends `s_ad_show_success` with the same
     * preload fields as a click.
     */
    public void onShowSuccess() {
        AdInfo adInfo = buildAdInfo();
        if (adCallback != null) {
            adCallback.onAdDisplayed(adInfo);
        }
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type", "s_ad_type_insert");
            args.put("s_ad_source", adInfo.network);
            args.put("s_ad_unit", adInfo.adUnitId);
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_ad_sceneid", sceneId);
            args.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            args.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            args.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_show_success", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-failure path. Clearing `loading` lets the next `load()` pass its in-flight check, and
     * `loadStartTime` is zeroed. `loadCallback` is told with the configured unit id, and the
     * failure is sent both as `s_ad_load_fail_test` and as a failed `ad_load_end`.
     */
    public void onLoadFailed(LoadAdError loadAdError) {
        loading = false;
        loadStartTime = 0;
        if (loadCallback != null) {
            loadCallback.onAdLoadFailed(adInfo.unit.unitId, loadAdError.getMessage());
        }
        JSONObject args = new JSONObject();
        try {
            args.put("s_ad_load_fail_num_test",1);
            args.put("s_ad_unit", adInfo.unit.unitId);
            // Stored so that a later `show()` with no ad and no load in flight can attach it as
            // `s_ad_msg`. `onLoadSuccess` resets it to empty.
            lastErrorMessage = loadAdError.getMessage();
            reportLoadFailed(args, lastErrorMessage);
            reportLoadFailEnd();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for `s_ad_load_fail_test`. It adds the fixed module fields and `errorMsg` to
     * args that already carry `s_ad_unit`. `load()` also uses it for rejected calls, with a jsdk
     * code in the message.
     */
    private void reportLoadFailed(JSONObject args, String errorMsg){
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_type","s_ad_type_insert");
            args.put("s_ad_msg", errorMsg);
            args.put("s_ad_plan", "s_ad_plan_admob");
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-success path, called by `LoadCallback` after it stores the ad and sets `adReady`; that
     * order lets `buildAdInfo` fill in `network`. It clears the load state and the last error,
     * gives `loadCallback` and `dataCallback` the same `AdInfo`, then sends `s_ad_load_success`
     * and a successful `ad_load_end`.
     */
    public void onLoadSuccess() {
        loading = false;
        loadStartTime = 0;
        lastErrorMessage = "";
        AdInfo adInfo = buildAdInfo();
        if (loadCallback != null) {
            loadCallback.onAdLoaded(adInfo);
        }
        if (dataCallback != null) {
            dataCallback.onAdLoaded(adInfo);
        }
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version","22.1.2.1_f2b9fc60");
            args.put("s_ad_type","s_ad_type_insert");
            args.put("s_ad_source", adInfo.network);
            args.put("s_ad_unit", adInfo.adUnitId);
            args.put("s_ad_plan", "s_ad_plan_admob");
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_load_success",args);
            reportLoadSuccessEnd(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a paid event. Micros are converted to currency units and `AdConfig.revenueSource` is
     * tagged, then `dataCallback` receives an `AdInfo` carrying the revenue. The amount is
     * uploaded to the thinking and appsflyer sinks and, within the first 90 install days, to
     * firebase. Each upload block catches its own exceptions and reports them as
     * `s_app_listener_catch`, so a failure in the first block does not stop the second.
     */
    public void onPaidRevenue(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        Log.d(TAG,"Interstitial re-----valueMicros--- "+valueMicros);
        // Example: 2500 micros becomes 0.0025.
        double price = (double) valueMicros / 1000000;
        Log.d(TAG,"Interstitial re-----revenue--- "+price);
        adValue.getCurrencyCode();

        AdConfig.revenueSource = AdmobInterstitial.class.getSimpleName();
        AdInfo adInfo = buildAdInfo();
        adInfo.revenue = price;

        if (this.dataCallback != null) {
            dataCallback.onAdRevenuePaid(adInfo);
        }

        //上传AF和Thinking
        try {
            String country = DeviceInfo.getCountryCode();
            String taiSiPrice = String.valueOf(price);
            if(taiSiPrice.equals("-1")){
                // This `return` leaves `onPaidRevenue` entirely, so the firebase block below is
                // skipped as well.
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", price, country, adInfo.network, adInfo.adUnitId, "INTER", "", "", "", sceneId);
            Map<String, String> afMap = new HashMap<>();
            afMap.put("country", country);
            // Price scaled by 1000 (per-mille). Example: 0.0025 gives 2.5.
            afMap.put("ecpm_payload", String.valueOf(1000.0 * price));
            afMap.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(afMap,adInfo.network,price);
        }catch (Exception error){
            EventBuilder builder = new EventBuilder();
            builder.putString("s_stage","thinking_upload_error");
            builder.putString("s_catch_code","4003");
            builder.putString("s_catch_msg", error.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
        }

        //发送upload的firebase消息
        try {
            // Revenue below 0.01 is accumulated in J_Revenue_Cache instead of being sent. For
            // example, 0.004 with a cached 0.003 stores 0.007. A following 0.005 makes 0.012,
            // which fires both events and resets the cache to 0.0. The events carry the
            // accumulated sum, this impression's price included.
            if (AdConfigStore.getInstance().getInstallDays() < 90) {
                // Adds this price to the cached sum as decimals and converts back to double. The
                // cache holds the `String.valueOf` of an earlier sum; "0.0" is used when nothing
                // has been cached yet.
                BigDecimal priceBigDecimal = new BigDecimal(price);
                String testStr = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
                double nPrice = priceBigDecimal.add(new BigDecimal(testStr)).doubleValue();
                Log.e(TAG,"firebase TAICHI：当前revenue："+price+"，存储revenue："+nPrice);
                if (nPrice >= 0.01) {
                    Bundle admob = new Bundle();
                    admob.putString("ad_platform", "admob");
                    admob.putString("ad_source", adInfo.network);
                    admob.putString("ad_format", adInfo.format.name());
                    admob.putString("ad_unit_name", adInfo.adUnitId);
                    admob.putDouble("value", nPrice);
                    admob.putString("currency", "USD");
                    Log.e(TAG,"firebase TAICHI："+admob);
                    GlDataManager.firebase.eventTracking("ad_impression", admob);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", admob);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", String.valueOf(nPrice));
                }
                // Within the first 7 install days, `ad_impression_all` is sent for each impression
                // with this impression's price alone, whether or not the cache threshold above was
                // reached.
                if(AdConfigStore.getInstance().getInstallDays()<7){
                    Bundle admob = new Bundle();
                    admob.putString("ad_platform", "admob");
                    admob.putString("ad_source", adInfo.network);
                    admob.putString("ad_format", adInfo.format.name());
                    admob.putString("ad_unit_name", adInfo.adUnitId);
                    admob.putDouble("value", price);
                    admob.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", admob);
                }
            }
        } catch (Exception error) {
            EventBuilder builder = new EventBuilder();
            builder.putString("s_stage","firebase_upload_error");
            builder.putString("s_catch_code","4003");
            builder.putString("s_catch_msg", error.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
        }
    }

    /**
     * Returns the one shared instance. `Holder` creates it when the class is first loaded, which
     * the JVM does once.
     */
    public static AdmobInterstitial getInstance() {
        return AdmobInterstitial.Holder.instance;
    }

    private static class Holder {
        private final static AdmobInterstitial instance = new AdmobInterstitial();
    }

    /**
     * On a non-main thread with no looper, a looper is prepared for that thread. The handler
     * itself always targets the main looper.
     */
    private AdmobInterstitial() {
        if (!ThreadUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public Boolean isLoading() {
        // True from a started request until `onLoadSuccess` or `onLoadFailed` runs.
        return loading;
    }

    public Boolean isReady() {
        return adReady && interstitialAd != null;
    }

    Boolean loading = false;
    /**
     * Start time of the current request, zeroed when it completes. `show()` subtracts it for
     * `s_ad_loadingtime`.
     */
    long loadStartTime = 0;
    /**
     * Also the request start time, but never zeroed here. `ad_load_end` and the idle case of a
     * not-ready show use it for elapsed times.
     */
    long loadTime = 0;
    /**
     * Set by `reportShowStart` and used by `reportShowEnd` to compute `show_time`.
     */
    long showStartTime = 0;

    String lastErrorMessage = "";
    /**
     * A/B group read again on each `load`. It selects the retry policy, the `retryTimes` reset on
     * success and the auto-reload after dismissal.
     */
    String abTestGroup = "n";

    /**
     * Counts `show` calls that found no ad and no load in flight; this code only ever increments
     * it.
     */
    int defaultCount;

    /**
     * Stores the caller's `adInfo` and callbacks before any checks, so the fields always reflect
     * the latest caller. It then returns early if an ad is ready or a load is running; otherwise
     * it cancels any pending retry and starts a request.
     */
    public void load(Activity activity, AdInfo adInfo, AdStateRecord loadCallback, AdBaseManager baseManager) {
        this.abTestGroup = AdConfigStore.getInstance().getAbtestGroup();
        Log.d(TAG,"abtest:"+abTestGroup);
        this.adInfo = adInfo;
        this.loadCallback = loadCallback;
        this.dataCallback = baseManager;
        Log.d(TAG,"Interstitial re-----1--- "+adInfo.unit.unitId);
        // An ad is already held: the caller gets `onAdLoaded` at once, no request is made, and the
        // call is logged through the failure event with code 10011.
        if (isReady()) {
            if (loadCallback != null) {
                loadCallback.onAdLoaded(adInfo);
            }
            JSONObject args = new JSONObject();
            try {
                args.put("s_ad_unit", adInfo.unit.unitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailed(args, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }
        Log.d(TAG,"Interstitial re-----2--- "+adInfo.unit.unitId);
        // A request is in flight: this call gets `onAdLoadFailed` with code 10031. The fields were
        // already switched to this caller above, so the in-flight load will report its result to
        // this caller's `loadCallback`.
        if (isLoading()) {
            if (loadCallback != null) {
                loadCallback.onAdLoadFailed(adInfo.unit.unitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject args = new JSONObject();
            try {
                args.put("s_ad_unit", adInfo.unit.unitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailed(args, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        // A new request starts now, so any pending backoff retry is dropped. Left in place, it
        // could fire during this load and be rejected as loading.
        if (null != retryRunnable) {
            handler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }

        Log.d(TAG,"Interstitial re-------- "+adInfo.unit.unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d(AdmobInterstitial.class.getSimpleName(), "插屏1adConfig.reward.admobUnitId:" + adInfo.unit.unitId);
        try{
            // The callback keeps this call's activity and `adInfo`. If `load` throws, the flags
            // below stay unchanged, so `loading` stays false and a later `load` can try again.
            InterstitialAd.load(activity, adInfo.unit.unitId, adRequest, new LoadCallback(activity, adInfo));
        }catch (Exception e){
            EventBuilder builder = new EventBuilder();
            builder.putString("s_stage","admob_load_intersitial_fail");
            builder.putString("s_catch_code","4790");
            builder.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
            return;
        }
        // Set only after the SDK accepted the request. `loadStartTime` and `loadTime` both mark
        // the request start, but only `loadStartTime` is zeroed on completion.
        adReady = false;
        loading = true;
        loadStartTime = System.currentTimeMillis();
        loadTime = System.currentTimeMillis();

        // The request event is always sent; the detail record is logged only when
        // `reportDetailEnabled` is set.
        reportRequestDetail();
        if (AdConfig.reportDetailEnabled) {
            reportRequestDetail2();
        }
    }

    /**
     * Stores the scene, listener and callbacks for this show. With a ready ad, it shows the ad on
     * the UI thread and reports `ready`. Otherwise it fails at once through the listener and
     * reports whether a load is running or the module is idle.
     */
    public void show(String sceneId, Activity activity, AdInfo adInfo, InterstitialAdListener adCallback, AdBaseManager baseManager) {
        this.adInfo = adInfo;
        this.adCallback = adCallback;
        this.dataCallback = baseManager;
        this.sceneId = sceneId;
        if (interstitialAd != null && isReady()) {
            // Attached just before showing, so events from this show reach the handlers. Those
            // handlers read the `adCallback` and `sceneId` stored above.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    onAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Reporting runs first while the ad is still held; the ad and `showStartTime`
                    // are cleared afterwards.
                    onAdDismissed();
                    interstitialAd = null;
                    showStartTime = 0;
                    // In auto-reload groups a new load starts at once, with the latest `adInfo`,
                    // the stored load callbacks and the activity captured by this show.
                    if (AdConfig.isAutoReloadGroup(abTestGroup)) {
                        if (AdmobInterstitial.this.adInfo != null && activity != null) {
                            load(activity, AdmobInterstitial.this.adInfo, loadCallback, dataCallback);
                            Log.d(TAG, "自动补位：" + AdmobInterstitial.this.adInfo.unit.unitId);
                        }
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onShowFailed(adError);
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    adReady = false;
                    onShowSuccess();
                }
            });
            // Cleared before the UI-thread show, so `isReady` is false from here on and a second
            // `show` call takes the not-ready path.
            adReady = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // `interstitialAd` is read when the runnable runs, not when it is posted.
                    interstitialAd.show(activity);
                }
            });
            // Removes "adunit1" from whichever registry `LoadCallback.onAdLoaded` added it to;
            // both places check the same `isAdUnitMapEnabled` flag.
            if(AdConfig.getInstance().isAdUnitMapEnabled()){
                AdConfig.adUnitMap.remove("adunit1");
            }else {
                AdConfig.loadedAdUnits.remove("adunit1");
            }
            JSONObject args = new JSONObject();
            try {
                args.put("s_ad_type", "s_ad_type_insert");
                args.put("s_ad_unit", adInfo.unit.unitId);
                args.put("s_ad_sceneid", sceneId);
                args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
                args.put("s_net_work", this.networkName);
                args.put("s_ad_plan", "s_ad_plan_admob");
                args.put("s_ad_ready", "ready");
                args.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                int clodStarNum = AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0);
                args.put("s_clod_start_num",clodStarNum);
                args.put("s_ad_id",AdConfigStore.getInstance().getPreloadBanner());
                args.put("game_type",AdConfigStore.getInstance().getPreloadReward());
                args.put("game_id",AdConfigStore.getInstance().getPreloadInter());
                AdConfig.getInstance().addCommonParams(args);

                GlDataManager.thinking.eventTracking("s_ad_show_action",  args);

                {
                    // Sends `ad_show_ready` with `is_ready` 1, then `ad_show_start`, which stamps
                    // `showStartTime` for the later `ad_show_end`.
                    reportShowReady("ready");
                    reportShowStart();
                }
            } catch (JSONException e) {
                // When a put fails, a reduced `s_ad_show_action` marked `json_error_one` is sent
                // instead, and the ready and start events are skipped.
                EventBuilder builder = new EventBuilder();
                builder.putString("s_ad_ready","json_error_one");
                builder.putString("s_ad_e_msg",e.toString());
                builder.putString("s_ad_plan", "s_ad_plan_admob");
                int clodStarNum = AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0);
                builder.putInt("s_clod_start_num",clodStarNum);
                builder.putString("s_ad_id",AdConfigStore.getInstance().getPreloadBanner());
                builder.putString("game_type",AdConfigStore.getInstance().getPreloadReward());
                builder.putString("game_id",AdConfigStore.getInstance().getPreloadInter());
                AdConfig.getInstance().addCommonParams(builder.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
            }

            return;
        }
        // Not-ready path. A pending retry is cancelled and the listener gets `onAdDisplayFailed`
        // immediately; no load is started here.
        if (retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        if (adCallback != null) {
            adCallback.onAdDisplayFailed(buildAdInfo(), "admob interstitial ad not ready!");
        }

        JSONObject args = new JSONObject();
        try {
            args.put("s_ad_type", "s_ad_type_insert");
            args.put("s_ad_unit", adInfo.unit.unitId);
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_sceneid", sceneId);
            // While loading, the event records time since the current request. Otherwise it
            // reports the "default" state, with time since the last request and the last load
            // error. Example: the fourth idle not-ready call adds `s_ad_default` = 4.
            if (loading) {
                args.put("s_ad_ready", "loading");
                args.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
            } else {
                args.put("s_ad_ready", "default");
                this.defaultCount++;
                if (this.defaultCount > 3) {
                    args.put("s_ad_default", this.defaultCount);
                }
                args.put("s_ad_loadingtime", System.currentTimeMillis() - loadTime);
                args.put("s_ad_msg", lastErrorMessage);
            }
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("s_net_work", this.networkName);
            int clodStarNum = AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0);
            args.put("s_clod_start_num",clodStarNum);
            args.put("s_ad_id",AdConfigStore.getInstance().getPreloadBanner());
            args.put("game_type",AdConfigStore.getInstance().getPreloadReward());
            args.put("game_id",AdConfigStore.getInstance().getPreloadInter());
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.thinking.eventTracking("s_ad_show_action",  args);

            {
                // `ad_show_ready` (with `is_ready` 0) and `ad_show_start` are still sent, so
                // `showStartTime` is stamped even though nothing is displayed.
                reportShowReady("load_default");
                reportShowStart();
            }
        } catch (JSONException e) {
            // Fallback record marked `json_error_two`, sent when a put in the not-ready path
            // fails.
            EventBuilder builder = new EventBuilder();
            builder.putString("s_ad_ready","json_error_two");
            builder.putString("s_ad_e_msg",e.toString());
            builder.putString("s_ad_plan", "s_ad_plan_admob");
            int clodStarNum = AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0);
            builder.putInt("s_clod_start_num",clodStarNum);
            builder.putString("s_ad_id",AdConfigStore.getInstance().getPreloadBanner());
            builder.putString("game_type",AdConfigStore.getInstance().getPreloadReward());
            builder.putString("game_id",AdConfigStore.getInstance().getPreloadInter());
            AdConfig.getInstance().addCommonParams(builder.build());
            GlDataManager.thinking.eventTracking("s_ad_show_action",  builder.build());
        }
    }

    /**
     * Retry counter shared by the failure policies. A value of 1 means no retry has been used yet,
     * and each policy resets it to 1 when it gives up.
     */
    volatile int retryTimes = 1;

    /**
     * Load callback for one request, keeping that request's activity and `adInfo`.
     * `adInterstitial` is the enclosing instance, whose shared fields it updates.
     */
    class LoadCallback extends InterstitialAdLoadCallback {
        private final AdmobInterstitial adInterstitial;
        private final AdInfo adInfo;
        private final Activity activity;

        LoadCallback(Activity activity, AdInfo adInfo) {
            adInterstitial = AdmobInterstitial.this;
            this.adInfo = adInfo;
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
            Log.e(TAG, "clear_load onAdLoaded: interstitialAd"+interstitialAd.toString());
            Log.i(TAG, "Interstitial adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
            adInterstitial.interstitialAd = interstitialAd;
            adInterstitial.adReady = true;
            adInterstitial.interstitialAd.setOnPaidEventListener(new PaidEventListener(this));
            adInterstitial.onLoadSuccess();
            if(AdConfig.getInstance().isAdUnitMapEnabled()){
                AdConfig.adUnitMap.put("adunit1", AdConfig.getInstance().getAdUnitInfo(interstitialAd.getAdUnitId()));
                Log.i(TAG, "#AdmobIngterAd onAdLoaded iAdunitMap=" + AdConfig.adUnitMap.toString());
            }else{
                AdConfig.loadedAdUnits.add("adunit1");
            }
            if(AdConfig.reportDetailEnabled){
                adInterstitial.reportLoadSuccessDetail();
            }
            if (StringUtils.equals(abTestGroup,"bx203504") || StringUtils.equals("bx204102",abTestGroup) || StringUtils.equals("bx204103",abTestGroup)|| StringUtils.equals(abTestGroup,"bx204106") || StringUtils.equals(abTestGroup,"bx204107") ||StringUtils.equals(abTestGroup,"bx204104") || StringUtils.equals(abTestGroup,"bx204202") || StringUtils.equals(abTestGroup,"bx204207") || StringUtils.equals(abTestGroup,"bx204203") || StringUtils.equals(abTestGroup,"bx204202_204207")) {
                adInterstitial.retryTimes = 1;
            }
        }

        /**
         * Forwards each paid event from the SDK to the enclosing instance's `onPaidRevenue`.
         */
        class PaidEventListener implements OnPaidEventListener {
            private final LoadCallback loadCallback;

            PaidEventListener(LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                Log.i(TAG, "PaidEventListener: ");
                loadCallback.adInterstitial.onPaidRevenue(adValue);
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            adInterstitial.interstitialAd = null;
            adInterstitial.adReady = false;
            adInterstitial.onLoadFailed(loadAdError);

            if (StringUtils.equals(abTestGroup,"bx203504") || StringUtils.equals(abTestGroup,"bx204106") || StringUtils.equals(abTestGroup,"bx204107")) {
                // One immediate retry. `retryTimes` goes 1→2 and `load` runs again; the next
                // failure sees 2, gives up and resets to 1.
                if (retryTimes == 1) {
                    retryTimes++;
                    if (DebugConfig.isDebug) {
                        Log.d(TAG, "admob 插屏重试一次 retryTimes:" + String.valueOf(retryTimes) + ",admobInterUnitId :" + adInfo.unit.unitId);
                    }
                    if (adInterstitial.adInfo != null) {
                        adInterstitial.load(activity, adInterstitial.adInfo, adInterstitial.loadCallback, adInterstitial.dataCallback);
                    }
                } else {
                    if (DebugConfig.isDebug) {
                        Log.d(TAG, "admob 插屏重试失败，不再重试 retryTimes:" + String.valueOf(retryTimes) + ",admobInterUnitId :" + adInfo.unit.unitId);
                    }
                    retryTimes = 1;
                }
            } else if (!StringUtils.equals("bx204102",abTestGroup) && !StringUtils.equals("bx204103",abTestGroup) && !StringUtils.equals(abTestGroup,"bx204104") && !StringUtils.equals(abTestGroup,"bx204202") && !StringUtils.equals(abTestGroup,"bx204207") && !StringUtils.equals(abTestGroup,"bx204203") && !StringUtils.equals(abTestGroup,"bx204202_204207")) {
                // Of the groups outside both lists, only bx204205 acts here, and `retryTimes` is
                // left untouched.
                if(StringUtils.equals("bx204205",abTestGroup) && adInterstitial.adInfo != null) {
                    //切换广告ID
                    if(!StringUtils.isEmpty(adInfo.unit.unitId) && !StringUtils.equals(adInfo.unit.unitId, "ca-app-pub-0000000000000000/0000000000")) {
                        adInterstitial.previousAdUnitId = adInfo.unit.unitId;
                        adInfo.unit.unitId = "ca-app-pub-0000000000000000/0000000000";
                        adInterstitial.load(activity, adInterstitial.adInfo, adInterstitial.loadCallback, adInterstitial.dataCallback);
                    }
                    else if(!StringUtils.isEmpty(adInterstitial.previousAdUnitId) && !StringUtils.equals(adInterstitial.previousAdUnitId, "ca-app-pub-0000000000000000/0000000000") && StringUtils.equals(adInfo.unit.unitId, "ca-app-pub-0000000000000000/0000000000") ){
                        adInfo.unit.unitId = adInterstitial.previousAdUnitId;
                        adInterstitial.previousAdUnitId = "ca-app-pub-0000000000000000/0000000000";
                    }
                }
            }else {
                // When `adShowing` is false, retrying stops: any pending retry is cancelled and
                // the counter is reset.
                if (!AdConfigStore.getInstance().adShowing) {
                    if (retryRunnable != null) {
                        handler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                    }
                    retryTimes = 1;
                } else if (retryTimes <= 3) {
                    retryTimes++;
                    // `delay = 2^min(7, retryTimes-1)` seconds. After the increment `retryTimes`
                    // is 2, 3 or 4, giving 2 s, 4 s and 8 s; `retryTimes` never exceeds 4 here, so
                    // the cap of 7 is not reached.
                    long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryTimes - 1)));
                    retryRunnable = new RetryTask(this);
                    handler.postDelayed(retryRunnable, delay);
                } else {
                    // The third backoff retry has failed, so the counter goes back to 1 and no
                    // further retry is posted.
                    if (DebugConfig.isDebug) {
                        Log.d(TAG, "admob 插屏已经重试了三次，不再重试, admobInterUnitId :" + adInfo.unit.unitId);
                    }
                    retryTimes = 1;
                }
            }
        }

        /**
         * Posted on the main-thread handler. It clears `retryRunnable` first, so `load` does not
         * cancel itself, then reloads with the current shared `adInfo` and callbacks and the
         * activity of the failed load.
         */
        class RetryTask implements Runnable {
            private final LoadCallback loadCallback;

            RetryTask(LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void run() {
                handler.removeCallbacks(retryRunnable);
                retryRunnable = null;
                if (DebugConfig.isDebug) {
                    // The log shows the retry number (`retryTimes - 1`) and the same delay formula
                    // as the posting code.
                    Log.d(TAG, "admob 插屏正在重试第" + String.valueOf(loadCallback.adInterstitial.retryTimes - 1) + "次，较上次失败回调延迟时间为：" + ((int) Math.pow(2, Math.min(7, loadCallback.adInterstitial.retryTimes - 1))) + "s ,admobInterUnitId :" + loadCallback.adInfo.unit.unitId);
                }
                if (loadCallback.adInterstitial.adInfo != null && loadCallback.activity != null) {
                    loadCallback.adInterstitial.load(loadCallback.activity, loadCallback.adInterstitial.adInfo, loadCallback.adInterstitial.loadCallback, loadCallback.adInterstitial.dataCallback);
                }
            }
        }
    }

    /**
     * Scene of the latest `show` ("default" until then); every click, show and revenue event
     * carries it.
     */
    public String sceneId = "default";

    /**
     * 上报逻辑
     */
    public void reportRequest(){
        // Sends `ad_load_start` to the PrisaVan sink, using the network, placement and unit id of
        // the `adInfo` passed to `load`.
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            args.put("s_ad_plan", "s_ad_plan_admob");
            args.put("ad_type","s_ad_type_insert");
            args.put("ad_network",adInfo.network);
            args.put("ad_placement",adInfo.placement);
            args.put("ad_unit_id",adInfo.unit.unitId);
            args.put("ad_scene_id",sceneId);
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start",args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportClick(AdInfo adInfo) {
        // `ad_click` uses the click's freshly built `AdInfo` for network and unit id.
        JSONObject args = new JSONObject();
        try {
            args.put("ad_network",adInfo.network);
            args.put("ad_type","s_ad_type_insert");
            args.put("ad_placement",adInfo.placement);
            args.put("ad_unit_id",adInfo.adUnitId);
            args.put("ad_scene_id",sceneId);
            args.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_click",args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `is_ready` is 1 only for "ready"; the "load_default" value from the not-ready path maps to
     * 0.
     */
    private void reportShowReady(String ready) {
        JSONObject args = new JSONObject();
        try {
            args.put("ad_type", "s_ad_type_insert");
            args.put("ad_network", this.networkName);
            args.put("ad_placement", adInfo.placement);
            args.put("ad_unit_id", adInfo.unit.unitId);
            args.put("ad_scene_id", sceneId);
            args.put("is_ready", "ready".equals(ready) ? 1 : 0);
            Log.d(TAG, "clear3 admob inter isReady==" + adReady + " is_ready===" + ready + " isReady()===" + isReady());
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready",  args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportShowStart() {
        // Stamped before the event is built; `reportShowEnd` subtracts it and then resets it.
        showStartTime = System.currentTimeMillis();
        JSONObject args = new JSONObject();
        try {
            args.put("ad_type", "s_ad_type_insert");
            args.put("ad_network", this.networkName);
            args.put("ad_placement", adInfo.placement);
            args.put("ad_unit_id", adInfo.unit.unitId);
            args.put("ad_scene_id", sceneId);
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start",  args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportShowEnd(AdInfo adInfo){
        // `show_time` is now minus `showStartTime`. Example: a show started at 10,000 ms and
        // closed at 25,000 ms gives 15,000.
        JSONObject args = new JSONObject();
        try {
            args.put("show_time",System.currentTimeMillis()-showStartTime);
            args.put("ad_type", "s_ad_type_insert");
            args.put("ad_network", adInfo.network);
            args.put("ad_placement", adInfo.placement);
            args.put("ad_unit_id", adInfo.adUnitId);
            args.put("ad_scene_id", sceneId);
            args.put("end_type", "close");
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end",args);
            showStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportLoadSuccessEnd(AdInfo adInfo){
        // `load_status` 1 with `error_code` 0 marks success. `network` and unit id come from the
        // `AdInfo` that `onLoadSuccess` built from the loaded ad.
        JSONObject args = new JSONObject();
        try {
            args.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_ADMOB);
            args.put("ad_type", "s_ad_type_insert");
            args.put("load_status", 1);
            // loadTime keeps the request time; onLoadSuccess has zeroed loadStartTime.
            args.put("load_time",System.currentTimeMillis()-loadTime);
            args.put("ad_network", adInfo.network);
            args.put("ad_response_id", adInfo.responseId);
            args.put("ad_unit_id", adInfo.adUnitId);
            args.put("ad_placement",adInfo.placement);
            args.put("error_code", 0);
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end",args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after onLoadFailed zeroed loadStartTime, so load_time is measured from loadTime.
     */
    private void reportLoadFailEnd(){
        // Unlike the success report, the fields here come from `this.adInfo`, the caller's
        // configured object, so `ad_network` and `ad_unit_id` are whatever that object carries.
        JSONObject args = new JSONObject();
        try {
            args.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_ADMOB);
            args.put("ad_type", "s_ad_type_insert");
            args.put("load_status", 0);
            args.put("load_time",System.currentTimeMillis()-loadTime);
            args.put("ad_network", adInfo.network);
            args.put("ad_response_id", adInfo.responseId);
            args.put("ad_unit_id", adInfo.adUnitId);
            args.put("ad_placement",adInfo.placement);
            AdConfig.getInstance().addCommonParams(args);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end",args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
