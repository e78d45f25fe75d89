/*
 * Manages one AdMob interstitial slot. load() starts a request, and InterstitialLoadCallback then
 * stores the returned ad and sets the ready flag. showWithSceneID() attaches full-screen callbacks
 * and shows the ad. The invokeAd* methods pass each lifecycle step to the stored listeners and to
 * the GlDataManager channels. InterstitialLoadCallback, RetryLoadTask and PaidEventListener read
 * and write the package-private state directly: the ad reference, the isReady and isLoading flags,
 * the retry counter, the pending retry task, and the last config and listeners. Each load or show
 * call overwrites the stored config and listeners, so invoke methods notify whichever listeners
 * were stored last.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only reachable through getInstance(). The private constructor and the holder class give one
 * shared instance.
 */
public class AdmobInterstitialAdManager {

    static final String TAG = "AdmobInterstitialAdManager";
    /**
     * Config from the most recent load or show call. Retries, auto-refill after a close,
     * load-failure reports and trasfromAdInfo without an ad all read it, so it must be set before
     * any of them runs.
     */
    public WAdConfig mAdConfig;
    /**
     * Init-status listener from the latest load or show call. It is told when an ad becomes ready
     * and when revenue is paid.
     */
    StrAdInitStatusListener mInitStatusListener;

    public static AdmobInterstitialAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The loaded ad. It is non-null from onAdLoaded until the ad closes, fails to show, a later
     * load fails, or destroy() runs.
     */
    InterstitialAd mInterstitialAd;
    PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    /**
     * Set true only in onAdLoaded. It is cleared when a load starts, when a load fails, and before
     * and after a show. isReady() also requires mInterstitialAd, so both must hold.
     */
    Boolean isReady = false;

    /**
     * Network name refreshed as a side effect of trasfromAdInfo(). Show reports read whatever the
     * last call left, which is null before any ad has been described.
     */
    public String currentNetWork = null;

    /**
     * Delayed reload posted on handler by InterstitialLoadCallback. It is cleared when it runs,
     * when a new load starts, when a show finds no ad, or by cancelRetryTask().
     */
    Runnable retryTask = null;
    /**
     * True from a started request until its success or failure callback. While it is set, load()
     * rejects new requests.
     */
    Boolean isLoading = false;
    /**
     * Start time of the load in progress, zeroed when that load ends. lastLoadTime keeps the start
     * of the most recent load for duration reports.
     */
    long loadingTime = 0;
    long lastLoadTime = 0;
    long showingTime = 0;
    /**
     * Message of the last load failure. It is cleared on success and attached to reports of show
     * attempts that found no ad.
     */
    String loadFailMsg = "";

    /**
     * A/B group read on every load. InterstitialLoadCallback picks its retry policy from it, and
     * isAutoLoadOnClosed uses it after a close.
     */
    String abtest = "n";

    /**
     * Starts at 1 and goes back to 1 whenever a retry sequence ends. It is volatile so writes on
     * one thread are visible on others.
     */
    volatile int retryTimes = 1;//当前的重试次数，用于计算重试延迟

    /**
     * Scene label from the latest showWithSceneID call. It is copied into show, click and close
     * reports.
     */
    public String sceneIDStr = "default";
    /**
     * Counts show attempts that found no ad while no load was running.
     */
    int defaultTimes = 0;

    // 主线程Handler
    Handler handler = null;

    /**
     * A non-main calling thread without a Looper gets one prepared. handler is bound to the main
     * looper, so retry tasks posted to it run on the main thread.
     */
    private AdmobInterstitialAdManager() {
        if (!PoUtils.isMainThread()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops any scheduled retry and restarts the count at 1, so the next failure begins a new
     * sequence. Any exception is swallowed.
     */
    public void cancelRetryTask() {
        try {
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTimes = 1;
        } catch (Exception e) {

        }
    }


    private static class SingletonHolder {

        private static final AdmobInterstitialAdManager instance = new AdmobInterstitialAdManager();
    }

    /**
     * Only drops the ad reference. isReady() then returns false even though the isReady flag
     * itself is not touched.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * Sends ad_load_start through the PrisaVan channel. It reads mAdConfig, so it relies on load()
     * having stored a config first.
     */
    public void reportAdLoadStart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",mAdConfig.networkName);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",mAdConfig.interstitial.admobUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load duration is measured from lastLoadTime: a load started at 1000 ms that fails at 3500 ms
     * reports 2500. Fields come from mAdConfig, which is the latest caller's config.
     */
    private void reportAdLoadEndFail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 0);
            jsonObject.put("load_time", System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network",mAdConfig.networkName);
            jsonObject.put("ad_response_id",mAdConfig.adCreateId);
            jsonObject.put("ad_unit_id",mAdConfig.adUnitId);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the config built by trasfromAdInfo after the ad is stored, so network and unit id
     * describe the loaded ad. error_code is fixed at 0.
     */
    private void reportAdLoadEndSuccess(WAdConfig adConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 1);
            jsonObject.put("load_time", System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network",adConfig.networkName);
            jsonObject.put("ad_response_id",adConfig.adCreateId);
            jsonObject.put("ad_unit_id",adConfig.adUnitId);
            jsonObject.put("ad_placement",adConfig.networkPlacement);
            jsonObject.put("error_code",0);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the argument "ready". The not-ready path of showWithSceneID passes
     * "load_default", which yields 0.
     */
    private void reportAdShowReady(String is_r){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",currentNetWork);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",mAdConfig.interstitial.admobUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            jsonObject.put("is_ready", "ready".equals(is_r)?1:0);
            new StringBuilder().append("clear3 admob inter isReady==").append(isReady).append(" is_ready===").append(is_r)
                    .append(" isReady()===").append(isReady());
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready",jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stamps showingTime before reporting, which gives reportAdShowEnd its start point. The
     * not-ready show path calls this too, so every show attempt overwrites the stamp.
     */
    private void reportAdShowStart(){
        showingTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",currentNetWork);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",mAdConfig.interstitial.admobUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start",jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * show_time is the gap since the last reportAdShowStart: a start at 10000 ms and a close at
     * 25000 ms gives 15000. showingTime is then zeroed.
     */
    private void reportAdShowEnd(WAdConfig adConfig){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("show_time", System.currentTimeMillis() - showingTime);
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",adConfig.networkName);
            jsonObject.put("ad_placement",adConfig.networkPlacement);
            jsonObject.put("ad_unit_id",adConfig.adUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            jsonObject.put("end_type","close");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end",jsonObject);
            showingTime = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the stored s_ad_id from VSPUtils. All other fields come from the passed config and the
     * current scene.
     */
    private void reportAdClick(WAdConfig adConfig){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_network",adConfig.networkName);
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_placement",adConfig.networkPlacement);
            jsonObject.put("ad_unit_id",adConfig.adUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_click",jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportAdImpressionRevenue(WAdConfig adConfig){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",adConfig.networkName);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",adConfig.adUnitId);
            jsonObject.put("ad_scene_id",sceneIDStr);
            jsonObject.put("value",adConfig.adRevenue);
            jsonObject.put("currency_code","USD");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue",jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_request_test to the thinking channel, then ad_load_start. Only a JSONException
     * while building the first event is ignored.
     */
    public void requestActionTrack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");

            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);

            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
            reportAdLoadStart();
        } catch (JSONException ignored) {
        }
    }

    public void requestActionTrack3810() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_keywords", VSPUtils.getInstance().getKeywords());
            jsonObject.put("s_ad_unit", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", VSPUtils.getInstance().getReqCode(mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : ""));
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);

            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException ignored) {
        }
    }

    public void loadSuccess3810() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_unit", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : "");
            KatAdAdmobAdapter.getInstance().putExtraParams(jsonObject);

            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载常规int广告
     *
     * @param activity             加载广告的activity
     * @param adConfig             广告配置
     * @param adLoadListener       加载回调
     * @param adInitStatusListener 状态监听
     */
    public void load(final Activity activity, WAdConfig adConfig,
            PluInterstitialAdLoadListener adLoadListener, StrAdInitStatusListener adInitStatusListener) {
        // abtest is refreshed on every call, so a changed group applies to this request, its
        // retries and its close handling.
        abtest = VSPUtils.getInstance().getAbTest();
        // Config and listeners are stored before either early return. A rejected call therefore
        // still redirects later callbacks and retries to these objects.
        this.mAdConfig = adConfig;
        this.mInterstitialAdLoadListener = adLoadListener;
        this.mInitStatusListener = adInitStatusListener;
        new StringBuilder().append("Interstitial re-----1--- ").append(adConfig.interstitial.admobUnitId);
        // If an ad is already waiting, the caller gets a success with its own config, and a "not
        // to reload" note is logged as a load-fail event. No new request is made.
        if (isReady()) {
            if (adLoadListener != null) {
                adLoadListener.onInterstitialLoadSuccess(adConfig);
            }
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("s_ad_unit", adConfig.interstitial.admobUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(reportJson, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }

        new StringBuilder().append("Interstitial re-----2--- ").append(adConfig.interstitial.admobUnitId);
        // A request already in flight makes this call fail at once. That request's result still
        // reaches the listener stored above.
        if (isLoading) {
            if (adLoadListener != null) {
                adLoadListener
                        .onInterstitialLoadFail(adConfig.interstitial.admobUnitId,
                                "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("s_ad_unit", adConfig.interstitial.admobUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(reportJson, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        //取消重试的任务
        if (retryTask != null) {
            // A scheduled retry is dropped because this load takes its place. retryTimes is left
            // as is, so a failure here continues the current retry sequence.
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }

        new StringBuilder().append("Interstitial re-------- ").append(adConfig.interstitial.admobUnitId);

        // 创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();
        new StringBuilder().append("插屏1adConfig.reward.admobUnitId:").append(adConfig.interstitial.admobUnitId);
        // 发起加载
        InterstitialAd.load(activity, adConfig.interstitial.admobUnitId, adRequest,
                new InterstitialLoadCallback(this, adConfig,activity));
        // isReady goes false and isLoading true until InterstitialLoadCallback reports back.
        // loadingTime times the current request, and lastLoadTime serves later duration reports.
        isReady = false;
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        requestActionTrack();
        if (KatAdAdmobAdapter.isOpen3810) {
            requestActionTrack3810();
        }

    }

    /**
     * Adds the shared version, type, message and plan fields to the given object, mutating it, and
     * sends it as s_ad_load_fail_test.
     */
    private void loadfail(JSONObject json, String msg) {
        try {
            json.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            json.put("s_ad_type", "s_ad_type_insert");
            json.put("s_ad_msg",msg);
            json.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh WAdConfig for the current ad. With an ad held, the unit id and network come
     * from its response info, and currentNetWork is updated as well. Without one, only the unit id
     * from mAdConfig is filled in and networkName is not set here.
     */
    public WAdConfig trasfromAdInfo() {
        WAdConfig adInfo = new WAdConfig();
        adInfo.adType = WAdConfig.AdType.interstitialAd;
        if (mInterstitialAd != null) {
            adInfo.adUnitId = mInterstitialAd.getAdUnitId();

            String networkName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            // When the loaded adapter reports the source name "Custom Event", the adapter's
            // instance name is used as the network instead.
            if ("Custom Event".equals(networkName)) {
                networkName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo()
                        .getAdSourceInstanceName();
            }
            adInfo.networkName = networkName;
            currentNetWork = networkName;
        } else {
            // This branch requires mAdConfig to be non-null.
            adInfo.adUnitId = mAdConfig.interstitial.admobUnitId;
        }
        return adInfo;
    }

    /**
     * 展示插屏广告
     */
    public void showWithSceneID(String sceneIDStr, final Activity activity, WAdConfig adConfig,
            RepInterstitialAdShowListener adShowListener, StrAdInitStatusListener adInitStatusListener) {
        // Config, listeners and scene id are stored first, so the failure path and every later
        // full-screen callback report against them.
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = adShowListener;
        this.mInitStatusListener = adInitStatusListener;
        this.sceneIDStr = sceneIDStr;
        // Showing needs both a held ad and the ready flag. Otherwise the caller gets an error and
        // the attempt is reported.
        if (mInterstitialAd == null || !isReady()) {
            //取消重试的任务
            if (retryTask != null) {
                // A pending retry is cancelled here. Nothing reloads until load() is called again,
                // and retryTimes is not reset.
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (adShowListener != null) {
                adShowListener.onInterstitialAdShowError(trasfromAdInfo(),
                        "admob interstitial ad not ready!");
            }
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("s_ad_type", "s_ad_type_insert");
                reportJson.put("s_ad_unit", adConfig.interstitial.admobUnitId);
                reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                reportJson.put("s_ad_sceneid", sceneIDStr);
                // While a load runs, the report gives its age from loadingTime: a load started at
                // 2000 ms and a show at 5000 ms reports 3000. Otherwise it gives the time since
                // the last load started, plus the last failure message.
                if (isLoading) {
                    reportJson.put("s_ad_ready", "loading");
                    reportJson.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    reportJson.put("s_ad_ready", "default");
                    // defaultTimes grows on each such attempt. It is added to the report only from
                    // the fourth attempt on.
                    defaultTimes += 1;
                    if (defaultTimes > 3) {
                        reportJson.put("s_ad_default", defaultTimes);
                    }

                    reportJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    reportJson.put("s_ad_msg", loadFailMsg);
                }
                reportJson.put("s_ad_plan", "s_ad_plan_admob");
                // s_net_work is whatever trasfromAdInfo last stored, which may belong to an
                // earlier ad.
                reportJson.put("s_net_work", currentNetWork);
                reportJson.put("s_clod_start_num",
                        VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                reportJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                reportJson.put("game_type", VSPUtils.getInstance().getGame_type());
                reportJson.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
                GlDataManager.thinking.eventTracking("s_ad_show_action", reportJson);
                // Ready and show-start events are sent on this path too, with is_ready set to 0.
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (JSONException e) {
                // If building the JSON fails, a reduced event marked json_error_two is sent
                // instead.
                JsonBuilder jb = new JsonBuilder();
                jb.put("s_ad_ready", "json_error_two");
                jb.put("s_ad_e_msg", e.toString());
                jb.put("s_ad_plan", "s_ad_plan_admob");
                jb.put("s_clod_start_num",
                        VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                jb.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                jb.put("game_type", VSPUtils.getInstance().getGame_type());
                jb.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(jb.builder());
                GlDataManager.thinking.eventTracking("s_ad_show_action", jb.builder());
            }
            return;
        }

        // Each callback forwards to an invoke method while mInterstitialAd is still held. The
        // reference is cleared only afterwards, so trasfromAdInfo can still read the shown ad's
        // network.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                invokeAdClose();
                // Cleared after invokeAdClose so the close report still carries the ad's network.
                // showingTime was already zeroed by reportAdShowEnd.
                mInterstitialAd = null;
                showingTime = 0;

                //自动补位
                if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)) {
                    // Auto-refill when isAutoLoadOnClosed allows it. The new load uses the stored
                    // config and listeners with the activity that showed the ad, and load()
                    // rejects it if a request is still running.
                    if (mAdConfig != null && activity != null) {
                        load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                        new StringBuilder().append("自动补位：").append(mAdConfig.interstitial.admobUnitId);
                    }
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                invokeAdDisplayFailed(adError);
                // The failed ad is discarded, so a new load() is needed before the next show.
                mInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // isReady was already cleared before show(). This clears it again once the ad is
                // on screen.
                isReady = false;
                invokeAdDisplayed();
            }

            @Override
            public void onAdClicked() {
                invokeAdClicked();
            }
        });
        // Cleared before show(), so a second showWithSceneID call during display takes the
        // not-ready path.
        isReady = false;
        // show() is posted to the activity's UI thread. The events below are reported without
        // waiting for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.show(activity);
            }
        });

        // Removes the adunit1 entry that onAdLoaded registered, using the same map-or-list mode.
        if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
            KatAdAdmobAdapter.iAdunitMap.remove("adunit1");
        } else {
            KatAdAdmobAdapter.iAdunitList.remove("adunit1");
        }

        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_unit", adConfig.interstitial.admobUnitId);
            reportJson.put("s_ad_sceneid", this.sceneIDStr);
            reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            reportJson.put("s_net_work", currentNetWork);
            reportJson.put("s_ad_plan", "s_ad_plan_admob");
            // This path reports s_ad_ready as ready, with the time since the last load started.
            reportJson.put("s_ad_ready", "ready");
            reportJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
            reportJson.put("s_clod_start_num",
                    VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            reportJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            reportJson.put("game_type", VSPUtils.getInstance().getGame_type());
            reportJson.put("game_id", VSPUtils.getInstance().getGame_id());
            KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_show_action", reportJson);
            reportAdShowReady("ready");
            reportAdShowStart();
        } catch (JSONException e) {
            // Fallback event marked json_error_one if the JSON cannot be built.
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_ad_ready", "json_error_one");
            jb.put("s_ad_e_msg", e.toString());
            jb.put("s_ad_plan", "s_ad_plan_admob");
            jb.put("s_clod_start_num",
                    VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            jb.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            jb.put("game_type", VSPUtils.getInstance().getGame_type());
            jb.put("game_id", VSPUtils.getInstance().getGame_id());
            KatAdAdmobAdapter.getInstance().putExtraParams(jb.builder());
            GlDataManager.thinking.eventTracking("s_ad_show_action", jb.builder());
        }

    }

    /**
     * 当前Ad是否准备好（是否可以调用显示广告方法）
     *
     * @return true 准备好； false 未准备好。
     */
    public Boolean isReady() {
        // Both the flag and the ad reference must be set. destroy() clears only the reference, and
        // that alone makes this false.
        if (isReady && mInterstitialAd != null) {
            return true;
        }
        return false;
    }

    /**
     * Tells the show listener, then sends s_ad_click to the thinking channel and ad_click via
     * reportAdClick, both built from the same adInfo.
     */
    public void invokeAdClicked() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adInfo);
        }
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_source", adInfo.networkName);
            reportJson.put("s_ad_unit", adInfo.adUnitId);
            reportJson.put("s_ad_plan", "s_ad_plan_admob");

            reportJson.put("s_ad_sceneid", this.sceneIDStr);
            reportJson.put("game_type", VSPUtils.getInstance().getGame_type());
            reportJson.put("game_id", VSPUtils.getInstance().getGame_id());
            reportJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_click", reportJson);

            reportAdClick(adInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the SDK's error message to the show listener and to s_ad_show_fail. A JSON error
     * here is dropped silently.
     */
    public void invokeAdDisplayFailed(AdError adError) {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowError(adInfo, adError.getMessage());
        }
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_source", adInfo.networkName);
            reportJson.put("s_ad_unit", adInfo.adUnitId);
            reportJson.put("s_ad_msg", adError.getMessage());
            reportJson.put("s_ad_plan", "s_ad_plan_admob");

            reportJson.put("s_ad_sceneid", this.sceneIDStr);

            KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", reportJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Reached from onAdShowedFullScreenContent after isReady is cleared. It informs the show
     * listener and sends s_ad_show_success with scene and game fields.
     */
    public void invokeAdDisplayed() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfo);
        }
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_source", adInfo.networkName);
            reportJson.put("s_ad_unit", adInfo.adUnitId);
            reportJson.put("s_ad_plan", "s_ad_plan_admob");

            reportJson.put("s_ad_sceneid", this.sceneIDStr);
            reportJson.put("game_type", VSPUtils.getInstance().getGame_type());
            reportJson.put("game_id", VSPUtils.getInstance().getGame_id());
            reportJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_show_success", reportJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run while mInterstitialAd is still held so adInfo names the network. reportAdShowEnd
     * then measures display time from showingTime.
     */
    public void invokeAdClose() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(adInfo);
        }
        reportAdShowEnd(adInfo);


    }

    /**
     * Clears isLoading first, so a retry that InterstitialLoadCallback starts right after this
     * call is not rejected by load(). The listener is given the unit id from mAdConfig, the latest
     * load's config.
     */
    public void invokeAdLoadFailed(LoadAdError adError) {
        isLoading = false;
        loadingTime = 0;
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(mAdConfig.interstitial.admobUnitId,
                    adError.getMessage());
        }

        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_ad_load_fail_num_test", 1);
            reportJson.put("s_ad_unit", mAdConfig.interstitial.admobUnitId);
            // The message is kept for not-ready show reports until the next successful load clears
            // it.
            loadFailMsg = adError.getMessage();
            loadfail(reportJson, loadFailMsg);
            reportAdLoadEndFail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the loading state and the failure message. It then notifies the load listener and the
     * init-status listener with adInfo built from the newly stored ad, which
     * InterstitialLoadCallback sets before calling this.
     */
    public void invokeAdLoaded() {
        isLoading = false;
        loadingTime = 0;
        loadFailMsg = "";
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adInfo);
        }

        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_source", adInfo.networkName);
            reportJson.put("s_ad_unit", adInfo.adUnitId);
            reportJson.put("s_ad_plan", "s_ad_plan_admob");

            KatAdAdmobAdapter.getInstance().putExtraParams(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_load_success", reportJson);
            reportAdLoadEndSuccess(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an AdMob paid event into revenue reports: first the init-status listener, then the
     * thinking and appsflyer channels, then batched Firebase events. Each reporting block catches
     * its own failures and logs them as s_app_listener_catch, so one failing does not stop the
     * other.
     */
    public void invokeAdRevenuePaid(AdValue adValue) {
        long micro = adValue.getValueMicros();
        // Converts micros to units: 1,250,000 micros gives 1.25.
        double revenue = (double) micro / 1000000;
        String currencyCode = adValue.getCurrencyCode();

        KatAdAdmobAdapter.showIntersManagerObjName = AdmobInterstitialAdManager.class.getSimpleName();

        WAdConfig adInfo = trasfromAdInfo();
        adInfo.adRevenue = revenue;

        // The listener gets adInfo from trasfromAdInfo with adRevenue filled in, before any
        // channel report.
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adInfo);
        }

        try {
            String adsNetwork = adInfo.networkName;

            String country = EmmInitInfoUtils.getISOCountry();
            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country,
                    adsNetwork, adInfo.adUnitId, "INTER","","","",
                    sceneIDStr);
            Map<String, String> afDatas = new HashMap<String, String>();
            afDatas.put("country", country);
            // ecpm_payload is revenue times 1000, so 0.0025 gives 2.5.
            afDatas.put("ecpm_payload", String.valueOf(revenue * 1000));//记录ecpm
            afDatas.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(afDatas, adsNetwork, revenue);

        } catch (Exception e) {
            // Failures in the thinking or appsflyer reports are logged with stage
            // thinking_upload_error.
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", "thinking_upload_error");
            jb.put("s_catch_code", "4003");
            jb.put("s_catch_msg", e.getMessage());

            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        }

        try {
            // From day 90 since install, every Firebase report below is skipped, including the
            // early-days one.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            //累加Revenue到J_Revenue_Cache，达到0.01则上传
            double currRevenue = new BigDecimal(revenue)
                    .add(new BigDecimal(VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0"))).doubleValue();
            new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue).append("，存储revenue：")
                    .append(currRevenue);
            // Revenue is summed into the J_Revenue_Cache string with BigDecimal and sent only once
            // the sum reaches 0.01, after which the cache resets to 0.0. For example, a cache of
            // 0.004 plus 0.003 stores 0.007; a further 0.005 sends 0.012 as both ad_impression and
            // Total_Ads_Revenue_001.
            if (currRevenue >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "admob");
                bundle.putString("ad_source", adInfo.networkName);
                bundle.putString("ad_format", adInfo.adType.name());
                bundle.putString("ad_unit_name", adInfo.adUnitId);
                bundle.putDouble("value", currRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                //上传数据完成，将存储revenue设置为0.0
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(currRevenue));
            }

            //安装后前7天无差别上报 ad_impression_all
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // During the first 7 days, each paid event is also sent unbatched as
                // ad_impression_all with its own revenue.
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "admob");
                bundle.putString("ad_source", adInfo.networkName);
                bundle.putString("ad_format", adInfo.adType.name());
                bundle.putString("ad_unit_name", adInfo.adUnitId);
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }
        } catch (Exception e) {
            // Failures in the Firebase part are logged with stage firebase_upload_error.
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", "firebase_upload_error");
            jb.put("s_catch_code", "4003");
            jb.put("s_catch_msg", e.getMessage());

            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        }


    }

}
