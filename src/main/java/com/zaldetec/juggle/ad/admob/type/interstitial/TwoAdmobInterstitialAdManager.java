/*
 * Wraps one AdMob interstitial slot in a lazily created singleton. load picks an ad unit id from
 * the abtest value, starts InterstitialAd.load and marks the manager as loading. AdLoadCallback
 * then stores the ad or clears it, sets the flags and calls the invoke* methods, which notify the
 * caller's listeners and send tracking events on several GlDataManager channels. showWithSceneID
 * attaches a FullScreenContentCallback whose events feed the same invoke* methods, and it may
 * start a new load after dismissal; paid events reach invokeAdRevenuePaid through
 * PaidEventListener. The fields mInterstitialAd, isReady, isLoading, retryTask, the timestamps and
 * the config are shared by all of these paths, and delayed retries run on a main-looper Handler.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.PoUtils;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoAdmobInterstitialAdManager {
    /**
     * Log prefix shared with the static nested classes, which cannot reach instance state except
     * through a manager reference.
     */
    final static String TAG = "TwoAdmobInterstitialAdManager";

    /**
     * Besides deferring creation, class initialization by the JVM runs the private constructor
     * once and publishes the instance to every thread that calls getInstance.
     */
    private static class SingletonHolder
    {
        // 类级的内部类，也就是静态的成员式内部类，该内部类的实例与外部类的实例
        // 没有绑定关系，而且只有被调用到才会装载，从而实现了延迟加载
        private final static TwoAdmobInterstitialAdManager instance = new TwoAdmobInterstitialAdManager();
    }

    /**
     * 获取单例
     */
    public static TwoAdmobInterstitialAdManager getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Config from the latest load or showWithSceneID. The report methods, the auto-reload after
     * dismissal and RetryTask all read it, so load or showWithSceneID must have stored it before
     * any of them runs.
     */
    public WAdConfig mAdConfig;
    /**
     * Ad delivered by onAdLoaded. It is set back to null on load failure, show failure, dismissal
     * and destroy, so a non-null value means a loaded ad that has not yet been dismissed or
     * failed.
     */
    InterstitialAd mInterstitialAd;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    /**
     * Unit id chosen by the most recent load. It goes into the events and the listener failures,
     * and onAdLoaded uses it to look up the show order.
     */
    public String admobInterUnitId;
    PluInterstitialAdLoadListener mInterstitialAdLoadListener;

    StrAdInitStatusListener mInitStatusListener;
    /**
     * Created in the constructor on the main looper; retry tasks are posted to and removed from
     * this handler only.
     */
    Handler handler;
    /**
     * Set true only in onAdLoaded. It is cleared when a load starts or fails and before a show is
     * posted, so isReady() admits one show per loaded ad.
     */
    Boolean isReady = Boolean.FALSE;
    public String currentNetWork = null;

    /**
     * Pending delayed reload, or null. load, the not-ready branch of showWithSceneID, the
     * background case in onAdFailedToLoad and RetryTask itself all remove it from the handler
     * before clearing the reference.
     */
    Runnable retryTask = null;
    /**
     * True from the start of a request until either load callback runs; while it is true, load
     * rejects new calls instead of starting a second request.
     */
    Boolean isLoading = Boolean.FALSE;
    /**
     * loadingTime is zeroed when a load ends, while lastLoadTime keeps the start of the last
     * request, so durations can still be measured after completion. showingTime marks when show
     * reporting began and is reset at close.
     */
    long loadingTime = 0, lastLoadTime = 0, showingTime = 0;
    /**
     * Message of the last load error, sent with not-ready show reports and cleared by a successful
     * load.
     */
    String loadFailMsg = "";
    /**
     * Refreshed from VSPUtils on each load. It selects the unit id, whether failed loads are
     * retried and whether the show-order list is updated.
     */
    String abtest = "n";
    /**
     * Retry counter for the two abtest values that retry. It starts at 1 and goes back to 1 after
     * a successful load, after the last retry or when a failure happens in the background.
     */
    volatile int retryTimes = 1;

    /**
     * Scene id from the last showWithSceneID, copied into show, click, revenue and load-start
     * events; it stays "default" until the first show.
     */
    public String sceneIDStr = "default";
    /**
     * Counts show attempts that found neither a ready ad nor a running load. It grows over the
     * singleton's lifetime.
     */
    int defaultTimes = 0;

    /**
     * firebase 日志上报- 广告每日点击次数、唯一广告点击次数
     *
     * @param adInfo
     */
    private void reportAdClick(WAdConfig adInfo) {
        // Reads network, placement and unit id from the given adInfo rather than from the
        // manager's fields. Any exception while building or sending the event is printed and does
        // not reach the click callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_network", adInfo.networkName);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_placement", adInfo.networkPlacement);
            jsonObject.put("ad_unit_id", adInfo.adUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void reportAdShowStart() {
        // Stamps showingTime before sending; reportAdShowEnd subtracts this value. The network
        // comes from currentNetWork, which trasfromAdInfo keeps up to date, and mAdConfig must be
        // non-null.
        showingTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", admobInterUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdLoadEndSuccess(WAdConfig adInfo) {
        // load_time is the time since load stamped lastLoadTime; for example, a request started at
        // 10,000 ms and reported at 12,500 ms gives 2500. Only this success event carries
        // error_code 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 1);
            jsonObject.put("load_time", System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network", adInfo.networkName);
            jsonObject.put("ad_response_id", adInfo.adCreateId);
            jsonObject.put("ad_unit_id", adInfo.adUnitId);
            jsonObject.put("ad_placement", adInfo.networkPlacement);
            jsonObject.put("error_code", 0);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdLoadEndFail() {
        // Takes network and ids from mAdConfig, the caller's config, because mInterstitialAd is
        // already null when a load has failed. load_time is measured the same way as in the
        // success event.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 0);
            jsonObject.put("load_time", System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_response_id", mAdConfig.adCreateId);
            jsonObject.put("ad_unit_id", mAdConfig.adUnitId);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdShowReady(String adReady) {
        // The label maps to is_ready as follows: "ready" gives 1, and any other label, such as
        // "load_default", gives 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", admobInterUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            int isAdReady = "ready".equals(adReady) ? 1 : 0;
            jsonObject.put("is_ready", isAdReady);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            AptLog.e("clear3 admob inter isReady==" + isReady + " is_ready===" + adReady + " isReady()===" + isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdShowEnd(WAdConfig adInfo) {
        // show_time is the time since reportAdShowStart; for example, stamped at 50,000 ms and
        // closed at 58,000 ms gives 8000. showingTime is reset only when the event went out
        // without an exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("show_time", System.currentTimeMillis() - showingTime);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", adInfo.networkName);
            jsonObject.put("ad_placement", adInfo.networkPlacement);
            jsonObject.put("ad_unit_id", adInfo.adUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("end_type", "close");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", jsonObject);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdImpressionRevenue(WAdConfig mAdConfig) {
        // The parameter shadows the field, so ad_placement comes from this.mAdConfig while
        // network, unit id and value come from the argument.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_placement", this.mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", mAdConfig.adUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("value", mAdConfig.adRevenue);
            jsonObject.put("currency_code", "USD");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private TwoAdmobInterstitialAdManager() {
        // 非主线程且无 Looper 时先准备 Looper
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Whatever thread creates the singleton, the handler is bound to the main looper, so
        // RetryTask always runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放广告资源
     */
    public void destroy() {
        // Drops only the ad reference. isReady() then returns false because it also requires a
        // non-null ad, even if the isReady flag is still set.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    public WAdConfig trasfromAdInfo() {
        // Builds a fresh interstitial description on each call. With an ad held, it reads the unit
        // id and ad source name from the response; when that name is "Custom Event" it uses the
        // source instance name instead, and it copies the result into currentNetWork. Without an
        // ad, only the unit id is filled from admobInterUnitId, and networkName and currentNetWork
        // stay as they were.
        WAdConfig adInfo = new WAdConfig();
        adInfo.adType = WAdConfig.AdType.interstitialAd;
        if (mInterstitialAd != null) {
            adInfo.adUnitId = mInterstitialAd.getAdUnitId();
            String adapterClassName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            String adapterName = "Custom Event";
            if (adapterName.equals(adapterClassName)) {
                adapterClassName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adInfo.networkName = adapterClassName;
            currentNetWork = adapterClassName;
        } else {
            adInfo.adUnitId = admobInterUnitId;
        }
        return adInfo;
    }

    /**
     * Stores the config and listeners, picks the unit id, and then either reports early (when an
     * ad is already loaded or a load is running) or cancels any pending retry and starts a new
     * request.
     */
    public void load(Activity activity, WAdConfig WAdConfig, PluInterstitialAdLoadListener interstitialAdLoadListener, StrAdInitStatusListener adInitStatusListener) {
        abtest = VSPUtils.getInstance().getAbTest();
        if (AptLog.isDebug()) {
            AptLog.e("abtest:" + abtest);
        }
        this.mAdConfig = WAdConfig;
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;
        this.mInitStatusListener = adInitStatusListener;
        // Two abtest values map to the same fixed id. Any value not listed falls through to the
        // config's own interstitial id, so WAdConfig.interstitial must be non-null in that case.
        if (StringUtils.equals(abtest,"bx204104")){
            admobInterUnitId = "ca-app-pub-0000000000000000/0000000001";
        }else if (StringUtils.equals(abtest,"bx204106") || StringUtils.equals(abtest,"bx204107")) {
            admobInterUnitId = "ca-app-pub-0000000000000000/0000000002";
        }else if (StringUtils.equals(abtest,"bx204102")) {
            admobInterUnitId = "ca-app-pub-0000000000000000/0000000001";
        }else if (StringUtils.equals(abtest,"bx204103")) {
            admobInterUnitId = "ca-app-pub-0000000000000000/0000000003";
        }else {
            admobInterUnitId = WAdConfig.interstitial.admobUnitId;
        }
        if (AptLog.isDebug()) {
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial two-----1--- " + admobInterUnitId);
        }

        // An ad that is already loaded is reported to the listener as a success with the passed
        // config, and no request is made; the loadfail event records that this call was skipped.
        if (isReady()) {
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onInterstitialLoadSuccess(WAdConfig);
            }
            JSONObject extraParams = new JSONObject();
            try {
                extraParams.put("s_ad_unit", admobInterUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(extraParams,"jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }
        if (AptLog.isDebug()) {
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial two-----2--- " + admobInterUnitId);
        }
        // While a request is in flight, this call fails at once through the listener and the
        // tracking event, and the running request continues unchanged.
        if (isLoading) {
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onInterstitialLoadFail(admobInterUnitId,"jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject extraParams = new JSONObject();
            try {
                extraParams.put("s_ad_unit", admobInterUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(extraParams,"jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        // The pending retry is cancelled because this call starts the request itself; otherwise
        // RetryTask would call load again later.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }

        if (AptLog.isDebug()) {
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial two-------- " + admobInterUnitId);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        if(AptLog.isDebug()) {
            AptLog.e("插屏 admobInterUnitId:" + admobInterUnitId);
        }
        // The callback keeps the activity, so the retry path can call load again with it after a
        // failure.
        InterstitialAd.load(activity, admobInterUnitId, adRequest,
                new AdLoadCallback(this, activity));
        // isReady is cleared and both start times are recorded here; load_end events and the
        // not-ready show report measure from these times.
        isReady = Boolean.FALSE;
        isLoading = Boolean.TRUE;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();

        // requestActionTrack also sends ad_load_start; the 3810 payload is built only when the
        // adapter's isOpen3810 flag is set.
        requestActionTrack();
        if(KatAdAdmobAdapter.isOpen3810){
            requestActionTrack3810();
        }
    }

    public void reportAdLoadStart() {
        // Reads mAdConfig for network and placement, so it relies on load having stored the
        // config; the scene id is the one from the last show.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("ad_type", "s_ad_type_insert");

            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", admobInterUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void requestActionTrack() {
        // Sends s_ad_request_test and then calls reportAdLoadStart inside the same try. If
        // building the first event throws a JSONException, ad_load_start is skipped too, and the
        // exception is discarded without logging.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
            reportAdLoadStart();
        } catch (JSONException e) {
        }

    }

    public void requestActionTrack3810() {
        // s_ad_unit comes from the ad currently held, or an empty string when none is; the payload
        // is printed only in debug builds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "three");
            jsonObject.put("s_ad_unit", null != mInterstitialAd ? mInterstitialAd.getAdUnitId() : "");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            if (AptLog.isDebug()) {
                AptLog.e("s_ad_request_3810:" + jsonObject.toString());
            }
        } catch (JSONException e) {
        }

    }

    public void loadSuccess3810() {
        // Runs after onAdLoaded has stored the ad, so s_ad_unit carries the unit id of the ad just
        // loaded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "three");
            jsonObject.put("s_ad_unit", null != mInterstitialAd ? mInterstitialAd.getAdUnitId() : "");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            if (AptLog.isDebug()) {
                AptLog.e("s_ad_load_success_3810:" + jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public Boolean isReady() {
        // Auto-unboxes the flag and also requires a held ad, so clearing either one makes the
        // manager not ready.
        return isReady && mInterstitialAd != null;
    }

    private void loadfail(JSONObject jsonObject,String msg) {
        // Adds the common keys to the caller's object, changing it in place, and sends
        // s_ad_load_fail_test. It is used both for real load errors and for load calls that were
        // skipped.
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void invokeAdLoaded() {
        // Clears the loading state and the stored error, notifies the load listener and then the
        // init-status listener with the same converted info, and then sends s_ad_load_success
        // followed by ad_load_end. Calling trasfromAdInfo here updates currentNetWork from the new
        // ad before any show report reads it.
        isLoading = Boolean.FALSE;
        loadingTime = 0;
        loadFailMsg = "";
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adInfo);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adInfo.networkName);
            jsonObject.put("s_ad_unit", adInfo.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);

            reportAdLoadEndSuccess(adInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void invokeAdLoadFailed(LoadAdError adError) {
        // The caller is responsible for clearing the ad and the flag; onAdFailedToLoad does so
        // before calling this method. The message goes to the listener and into loadFailMsg, which
        // a later not-ready show reports.
        isLoading = Boolean.FALSE;
        loadingTime = 0;

        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(admobInterUnitId,adError.getMessage());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_load_fail_num_test", 1);
            jsonObject.put("s_ad_unit", admobInterUnitId);
            loadFailMsg = adError.getMessage();
            loadfail(jsonObject, loadFailMsg);

            reportAdLoadEndFail();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void invokeAdDisplayed() {
        // Called from onAdShowedFullScreenContent. It notifies the show listener and then sends
        // s_ad_show_success with the scene id and game identifiers.
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfo);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adInfo.networkName);
            jsonObject.put("s_ad_unit", adInfo.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", sceneIDStr);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void invokeAdDisplayFailed(AdError adError) {
        // Runs before the failure callback nulls mInterstitialAd, so trasfromAdInfo can still read
        // the failed ad's unit id and source. A JSONException while building the event is
        // discarded without logging.
        WAdConfig adInfo = trasfromAdInfo();
        // Report back a show failure.
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowError(adInfo,adError.getMessage());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adInfo.networkName);
            jsonObject.put("s_ad_unit", adInfo.adUnitId);
            jsonObject.put("s_ad_msg", adError.getMessage());
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);

        } catch (JSONException e) {
        }
    }

    public void invokeAdClose() {
        // Runs before the dismiss callback nulls the ad, so the close listener and ad_show_end
        // still see the network and unit id of the ad just shown.
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(adInfo);
        }
        reportAdShowEnd(adInfo);
    }

    public void invokeAdClicked() {
        // Sends two click events: s_ad_click on the thinking channel, then ad_click through
        // reportAdClick. The second is sent only if building the first did not throw.
        WAdConfig adInfo = trasfromAdInfo();
        // Also report the callback when ad clicked.
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adInfo);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adInfo.networkName);
            jsonObject.put("s_ad_unit", adInfo.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", sceneIDStr);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);

            reportAdClick(adInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void invokeAdRevenuePaid(AdValue adValue) {
        // Turns the micros into currency units and forwards them to the init-status listener. It
        // then reports on the thinking and appsflyer channels and, while the install is under 90
        // days old, updates the cached running total and sends the per-impression firebase event.
        // Each reporting block has its own catch, so a failure in the first block still lets the
        // second run.
        long valueMicros = adValue.getValueMicros();
        if (AptLog.isDebug()) {
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial two-----valueMicros--- " + valueMicros);
        }
        // Dividing by a double literal avoids integer division; for example, 2,500 micros gives
        // 0.0025.
        double revenue = valueMicros / 1000000d;
        if (AptLog.isDebug()) {
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial two-----revenue--- " + revenue);
        }
        adValue.getCurrencyCode();
        // Records this class's simple name on the adapter before the revenue is forwarded.
        KatAdAdmobAdapter.showIntersManagerObjName = TwoAdmobInterstitialAdManager.class.getSimpleName();
        WAdConfig adInfo = trasfromAdInfo();
        adInfo.adRevenue = revenue;
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adInfo);
        }
        try {
            String ISOCountry = EmmInitInfoUtils.getISOCountry();

            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, ISOCountry, adInfo.networkName, adInfo.adUnitId, "INTER", "", "", "", sceneIDStr);
            Map<String, String> events = new HashMap<>();
            events.put("country", ISOCountry);
            // Scales the single-impression value by 1000; for example, 0.0025 becomes 2.5.
            events.put("ecpm_payload", String.valueOf(revenue * 1000));
            events.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(events, adInfo.networkName, revenue);
        } catch (Exception e) {
            // Failures in the thinking or appsflyer reporting are sent as s_app_listener_catch
            // with stage thinking_upload_error, and the method goes on to the firebase block.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }


        try {
            // From day 90 since install onward, neither the cached total nor the per-impression
            // events are sent, and the cache is left untouched.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            // The running total is kept as a decimal string under J_Revenue_Cache, with "0.0" when
            // nothing is stored, and is added with BigDecimal before being turned back into a
            // double.
            BigDecimal currentRevenue = new BigDecimal(revenue);
            String storAdRevenue = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal storAddRevenue = currentRevenue.add(new BigDecimal(storAdRevenue));
            double totalAdRevenue = storAddRevenue.doubleValue();
            AptLog.e(AptLog.Channel.sdk_af, TAG + "firebase TAICHI：当前revenue：" + revenue + "，存储revenue：" + totalAdRevenue);
            // Revenue below 0.01 is carried over in the cache until the running total reaches it.
            // For example, a cached 0.004 plus the current 0.007 gives 0.011, so the events fire
            // and the cache goes back to 0.0. The bundle carries the accumulated total, which
            // includes this impression's revenue.
            if (totalAdRevenue >= 0.01) {
                Bundle bdRevenueData = new Bundle();
                // plan: admob ads_platform: !admob  ad_source  ad_format ad_unit_id value currency: USD
                bdRevenueData.putString("ad_platform", "admob");
                bdRevenueData.putString("ad_source", adInfo.networkName);
                bdRevenueData.putString("ad_format", adInfo.adType.name());//插屏格式 INTER - interstitialAd、RWD - rewardedVideoAd
                bdRevenueData.putString("ad_unit_name", adInfo.adUnitId);
                bdRevenueData.putDouble("value", totalAdRevenue);
                bdRevenueData.putString("currency", "USD");
                if (AptLog.isDebug()) {
                    AptLog.d(AptLog.Channel.sdk_af, TAG + "firebase TAICHI：" + bdRevenueData);
                }
                GlDataManager.firebase.eventTracking("ad_impression", bdRevenueData);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bdRevenueData);
                // The cache resets once the accumulated value has been sent, so the next
                // impression starts a new total.
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                // 没到0.01时累计存储
                VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(totalAdRevenue));
            }
            // 安装不足7天时，每次收入都上报
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // Uses this impression's revenue alone, not the cached total, and is sent whether
                // or not the 0.01 threshold above was reached.
                Bundle bdRevenueDatas = new Bundle();
                // plan: admob ads_platform: !admob  ad_source  ad_format ad_unit_id value currency: USD
                bdRevenueDatas.putString("ad_platform", "admob");
                bdRevenueDatas.putString("ad_source", adInfo.networkName);
                bdRevenueDatas.putString("ad_format", adInfo.adType.name());//插屏格式 INTER - interstitialAd、RWD - rewardedVideoAd
                bdRevenueDatas.putString("ad_unit_name", adInfo.adUnitId);
                bdRevenueDatas.putDouble("value", revenue);
                bdRevenueDatas.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression_all", bdRevenueDatas);
            }
        } catch (Exception e) {
            // Uses the same catch code 4003 as the first block; s_stage tells the two apart.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }

    }

    /**
     * Stores the config, listeners and scene id that later reports read, then either shows the
     * held ad or reports that none is ready. The ready branch installs the full-screen callback,
     * clears isReady and posts show to the UI thread. The other branch cancels any pending retry,
     * fails the show listener at once and records whether a load is running.
     */
    public void showWithSceneID(String enterSceneIDStr, final Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener adInitStatusListener) {
        mAdConfig = adConfig;
        mInterstitialAdShowListener = interstitialAdShowListener;
        mInitStatusListener = adInitStatusListener;
        sceneIDStr = enterSceneIDStr;
        if (mInterstitialAd != null && isReady()) {
            // Attached before show is posted, so every event of this show reaches the matching
            // invoke* method.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    invokeAdDisplayFailed(adError);
                    // Dropping the ad after a failed show makes isReady() false, so later shows
                    // take the not-ready path until a new load succeeds.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                    isReady = Boolean.FALSE;
                    invokeAdDisplayed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.

                    invokeAdClose();
                    // The ad is released only after invokeAdClose has read its details.
                    mInterstitialAd = null;
                    showingTime = 0;
                    // When the adapter allows auto-loading for this abtest value, a new load
                    // starts right after dismissal with the stored config and listeners. load
                    // rejects the call if a request is already running.
                    if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)) {
                        if (mAdConfig != null && activity != null) {
                            load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                            if (AptLog.isDebug()) {
                                AptLog.d(AptLog.Channel.sddk_am, TAG + "自动补位：" + admobInterUnitId);
                            }
                        }

                    }
                }

                @Override
                public void onAdClicked() {
                    // Called when the ad is clicked.
                    invokeAdClicked();
                }
            });

            // Cleared before the post, so a second showWithSceneID made before the runnable runs
            // takes the not-ready branch instead of showing the same ad again.
            isReady = Boolean.FALSE;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mInterstitialAd.show(activity);

                }
            });
            // Removes this slot's "adunit3" entry from the adapter's order map or list, matching
            // what onAdLoaded added under the same conditions. With abtest "bx204104" and no
            // ordering by unit id, neither structure is touched on either side.
            if(KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder() ) {
                KatAdAdmobAdapter.iAdunitMap.remove("adunit3");//移除当前挂载顺序
            }else if (!StringUtils.equals(abtest,"bx204104")){
                KatAdAdmobAdapter.iAdunitList.remove("adunit3");
            }

            // s_ad_loadingtime here is measured from lastLoadTime, the start of the request that
            // produced this ad.
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put("s_ad_type", "s_ad_type_insert");
                errorObject.put("s_ad_unit", admobInterUnitId);
                errorObject.put("s_ad_sceneid", sceneIDStr);
                errorObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                errorObject.put("s_net_work", currentNetWork);
                errorObject.put("s_ad_plan", "s_ad_plan_admob");
                errorObject.put("s_ad_ready", "ready");
                errorObject.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                errorObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                errorObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                errorObject.put("game_type", VSPUtils.getInstance().getGame_type());
                errorObject.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(errorObject);
                GlDataManager.thinking.eventTracking("s_ad_show_action", errorObject);

                // These two events are sent only if the show-action payload was built without a
                // JSONException; otherwise a reduced s_ad_show_action marked "json_error_one" is
                // sent instead.
                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (JSONException e) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_ad_ready", "json_error_one");
                jsonBuilder.put("s_ad_e_msg", e.toString());
                jsonBuilder.put("s_ad_plan", "s_ad_plan_admob");
                jsonBuilder.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
                jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(jsonBuilder.builder());
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
            }
        } else {
            // A failed show attempt cancels any pending retry and does not start a load itself.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            // Without an ad, the info passed to the listener carries only the unit id.
            if (interstitialAdShowListener != null) {
                interstitialAdShowListener.onInterstitialAdShowError(trasfromAdInfo(),"admob interstitial ad not ready!");
            }
            JSONObject errorObject = new JSONObject();
            try {
                errorObject.put("s_ad_type", "s_ad_type_insert");
                errorObject.put("s_ad_unit", admobInterUnitId);
                errorObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                errorObject.put("s_ad_sceneid", sceneIDStr);
                // During a running load, the time is measured from loadingTime of that request.
                // Otherwise it is measured from lastLoadTime and sent with the last error message;
                // for example, a show 4 seconds after the failed request started gives 4000.
                if (isLoading) {
                    errorObject.put("s_ad_ready", "loading");
                    errorObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    errorObject.put("s_ad_ready", "default");
                    defaultTimes++;
                    // Only from the fourth idle attempt on is the count included, so later events
                    // carry 4, 5, 6 and so on.
                    if (defaultTimes > 3) {
                        errorObject.put("s_ad_default", defaultTimes);
                    }
                    errorObject.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    errorObject.put("s_ad_msg", loadFailMsg);
                }
                errorObject.put("s_ad_plan", "s_ad_plan_admob");
                errorObject.put("s_net_work", currentNetWork);
                errorObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                errorObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                errorObject.put("game_type", VSPUtils.getInstance().getGame_type());
                errorObject.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(errorObject);
                GlDataManager.thinking.eventTracking("s_ad_show_action", errorObject);
                // The "load_default" label becomes is_ready 0 in reportAdShowReady, and
                // ad_show_start is sent as on the ready path.
                reportAdShowReady("load_default");
                reportAdShowStart();

            } catch (JSONException e) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_ad_ready", "json_error_two");
                jsonBuilder.put("s_ad_e_msg", e.toString());
                jsonBuilder.put("s_ad_plan", "s_ad_plan_admob");
                jsonBuilder.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
                jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(jsonBuilder.builder());
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
            }
        }
    }

    /**
     * Reaches the manager through the AdLoadCallback it was built with and forwards each paid
     * event to invokeAdRevenuePaid.
     */
    private static class PaidEventListener implements OnPaidEventListener {

        final AdLoadCallback callback;

        PaidEventListener(AdLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            if (AptLog.isDebug()) {
                AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial Admob onPaidEvent");
            }
            callback.manager.invokeAdRevenuePaid(adValue);
        }
    }

    /**
     * Posted by onAdFailedToLoad. When it fires, it clears the manager's retry reference and calls
     * load with the callback's activity and the manager's stored config and listeners, skipping
     * the load when either is null. The logged delay recomputes the backoff from retryTimes - 1;
     * for example, retryTimes 3 shows 4 s.
     */
    private static class RetryTask implements Runnable {
        final AdLoadCallback callback;
        RetryTask(AdLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {

            // Clearing the reference first means load finds no pending task to cancel when it is
            // called below.
            callback.manager.handler.removeCallbacks(callback.manager.retryTask);
            callback.manager.retryTask = null;
            if (AptLog.debug) {
                AptLog.d(AptLog.Channel.sddk_am, TAG + "admob 插屏正在重试第" + (callback.manager.retryTimes - 1)
                        + "次，较上次失败回调延迟时间为："
                        + (int) Math.pow(2, Math.min(7, (callback.manager.retryTimes - 1))) + "s, admobInterUnitId :" + callback.manager.admobInterUnitId);
            }
            if (callback.manager.mAdConfig != null && callback.activity != null)
                callback.manager.load(callback.activity, callback.manager.mAdConfig, callback.manager.mInterstitialAdLoadListener, callback.manager.mInitStatusListener);
        }
    }

    /**
     * Carries the manager and the activity from the load call. Both callbacks write the manager's
     * ad and flags directly and then call its invoke* methods.
     */
    private static class AdLoadCallback extends InterstitialAdLoadCallback {
        final TwoAdmobInterstitialAdManager manager;
        final Activity activity;
        AdLoadCallback(TwoAdmobInterstitialAdManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Handle the error
            manager.mInterstitialAd = null;
            // Clearing the ad and the flag before invokeAdLoadFailed means listeners notified
            // there already see isReady() false.
            manager.isReady = Boolean.FALSE;
            manager.invokeAdLoadFailed(adError);
            // Only abtest values "bx204102" and "bx204104" retry failed loads; for all other
            // values a failure is reported and nothing more happens.
            if (StringUtils.equals("bx204102",manager.abtest) || (StringUtils.equals("bx204104",manager.abtest))){
                if(!VSPUtils.getInstance().isForeground){
                    if (manager.retryTask != null) {
                        if (AptLog.isDebug()) {
                            AptLog.d(AptLog.Channel.sddk_am, TAG + "切后台，不进行重试, admobInterUnitId :" + manager.admobInterUnitId);
                        }
                        manager.handler.removeCallbacks(manager.retryTask);
                        manager.retryTask = null;
                    }
                    // In the background, a pending retry is cancelled and the counter starts over,
                    // so the next foreground failure begins again with the shortest delay.
                    manager.retryTimes = 1;
                }else {
                    // The delay is 2^(retryTimes - 1) seconds after the increment: the first
                    // failure takes retryTimes from 1 to 2 and waits 2 s, then 4 s, then 8 s. A
                    // fourth failure finds retryTimes 4, resets it to 1 and posts nothing, so the
                    // Math.min cap of 7 is not reached.
                    if (manager.retryTimes <= 3) {
                        manager.retryTimes = manager.retryTimes + 1;
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, manager.retryTimes - 1)));
                        manager.retryTask = new RetryTask(AdLoadCallback.this);
                        manager.handler.postDelayed(manager.retryTask, delayMillis);
                    } else {
                        if (AptLog.debug) {
                            AptLog.d(AptLog.Channel.sddk_am, TAG + "已经重试了三次，不再重试, admobInterUnitId :" + manager.admobInterUnitId);
                        }
                        manager.retryTimes = 1;
                    }
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
            if (AptLog.isDebug()) {
                AptLog.d(AptLog.Channel.sddk_am, TAG + "clear_load onAdLoaded: interstitialAd" + interstitialAd.toString());
            }
            AptLog.d(AptLog.Channel.sddk_am, TAG + "Interstitial adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
            // The ad and the flag are set before invokeAdLoaded, so listeners notified there see
            // isReady() true and trasfromAdInfo reads the new ad.
            manager.mInterstitialAd = interstitialAd;
            manager.isReady = Boolean.TRUE;
            // A paid listener is attached to each loaded ad, so revenue from every ad shown
            // reaches invokeAdRevenuePaid.
            manager.mInterstitialAd.setOnPaidEventListener(new PaidEventListener(AdLoadCallback.this));
            manager.invokeAdLoaded();
            // Registers this slot as "adunit3" in the adapter's show-order map, keyed by the order
            // of its unit id when ordering by unit id is on, or in the order list otherwise;
            // showWithSceneID removes the same entry when it shows the ad.
            if(KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder() ){
                KatAdAdmobAdapter.iAdunitMap.put("adunit3", KatAdAdmobAdapter.getInstance().getInterOrderByUnitId(manager.admobInterUnitId));
                AptLog.d(AptLog.Channel.sddk_am,"#OneAdmobIngterAd onAdLoaded iAdunitMap="+KatAdAdmobAdapter.iAdunitMap.toString());

            }else if (!StringUtils.equals(manager.abtest,"bx204104")){
                KatAdAdmobAdapter.iAdunitList.add("adunit3");
            }

            if(KatAdAdmobAdapter.isOpen3810){
                manager.loadSuccess3810();
            }
            // A successful load resets the retry counter for the two retrying values, so the next
            // failure starts again with a 2 s delay.
            if (StringUtils.equals("bx204102",manager.abtest)||StringUtils.equals("bx204104",manager.abtest)){
                manager.retryTimes = 1;
            }
        }
    }
}
