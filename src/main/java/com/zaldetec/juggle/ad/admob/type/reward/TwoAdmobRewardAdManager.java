/*
 * Holds one process-wide rewarded ad from the Google Mobile Ads SDK and drives its loading,
 * showing and revenue reporting. load picks an ad unit from the current A/B group and answers at
 * once, with no new request, when an ad is ready or a request is running. Otherwise it hands the
 * request to a RewardLoadCallback, which writes the result back into the package-private fields
 * and calls invokeAdLoaded or invokeAdLoadFailed. showWithSceneID needs a loaded ad; it attaches
 * full-screen callbacks that route click, display, failure and close to the invoke methods, and it
 * can start a new load on close. The load, show and callback paths report analytics events through
 * GlDataManager, using the ad description built by trasfromAdInfo.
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
import com.zaldetec.juggle.common.utils.StringUtils;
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

/**
 * 激励广告具体的实现类
 */
public class TwoAdmobRewardAdManager {
    private final static String TAG = TwoAdmobRewardAdManager.class.getSimpleName();

    /**
     * Returns the single instance. The holder class is initialized by the JVM on first access, so
     * creation is lazy and happens once even under concurrent calls.
     */
    public static TwoAdmobRewardAdManager getInstance(){
        return TwoAdmobRewardAdManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static final TwoAdmobRewardAdManager INSTANCE = new TwoAdmobRewardAdManager();
    }

    /**
     * Last config passed to load or show. It is read by the load-start, show and load-fail
     * reports, and as the fallback in trasfromAdInfo.
     */
    WAdConfig mAdConfig;
    private SteRewardAdShowListener mRewardAdShowListener;
    /**
     * Load listener from the latest load call; the auto-reload after a dismissal passes it on
     * again.
     */
    EpiRewardAdLoadListener mRewardAdLoadListener;
    StrAdInitStatusListener mInitStatusListener;
    /**
     * Set true by the earned-reward callback during a show and handed to onRewardAdClosed. It is
     * reset after each close and on a show attempt that finds no ad.
     */
    private Boolean isRewarded;

    public String admobRewardUnitId;

    /**
     * Only meaningful together with mRewardedAd, since isReady() needs both. show clears this flag
     * as soon as it posts the ad, before the SDK reports display.
     */
    Boolean isReady;
    RewardedAd mRewardedAd;
    /**
     * Bound to the main looper in the constructor, so retry tasks posted by RewardLoadCallback run
     * on the main thread whichever thread created the manager.
     */
    Handler rHandler;
    /**
     * The one pending retry, if any. load and a show with no ad remove it from the handler and
     * null it, so it does not run after them.
     */
    Runnable rRetryTask;

    /**
     * True from the moment a request is sent until either load callback path resets it. While
     * true, load returns error 20031 without requesting.
     */
    Boolean isLoading;

    long loadingTime;  //加载开始时间

    /**
     * Unlike loadingTime it is never zeroed after a load, so load_time and s_ad_loadingtime are
     * measured from it after the load has finished.
     */
    long lastLoadTime; //上一次加载时间

    /**
     * Stamped by reportAdShowStart, then read and zeroed by reportAdShowEnd; a display failure
     * also zeroes it.
     */
    long showingTime;  //播放开始时间

    /**
     * Message of the latest load failure. It is cleared on success and sent as s_ad_msg when a
     * show finds neither an ad nor a running request.
     */
    String loadFailMsg;

    /**
     * A/B group read from VSPUtils at the start of every load. Here it selects the ad unit; in
     * RewardLoadCallback it drives the retry and unit-list rules.
     */
    String abtest;

    /**加载次数**/
    private volatile  int loadTimes;
    /**
     * Starts at 1 and is driven by RewardLoadCallback. That class raises it for each scheduled
     * retry and resets it on success, after the last retry, or when the app is in the background.
     */
    volatile  int retryTimes; //重试次数
    public String sceneIDStr;

    /**
     * Counts show attempts that found neither a ready ad nor a running load. Nothing here resets
     * it, so it grows for the life of the process.
     */
    int defaultTimes;

    /**
     * Last ad source name seen by trasfromAdInfo; it stays empty until an ad has been described
     * once.
     */
    String currentNetWork;

    /**
     * Fields start with no ad, nothing loading, the retry counter at 1 and the A/B group n until
     * the first load.
     */
    private TwoAdmobRewardAdManager() {
        isRewarded = false;
        isReady = false;
        rRetryTask = null;
        isLoading = false;
        loadingTime = 0;
        lastLoadTime = 0;
        showingTime = 0;
        loadFailMsg = "";
        abtest = "n";
        loadTimes = 1;
        retryTimes = 1;
        sceneIDStr = "unknow";
        defaultTimes = 0;
        currentNetWork = "";

        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }

    public void load(Activity activity, WAdConfig config, EpiRewardAdLoadListener listener, StrAdInitStatusListener initStatusListener){
        // Read again on every call, so a changed A/B group takes effect on the next load.
        abtest = VSPUtils.getInstance().getAbTest();
        this.mAdConfig = config;
        this.mRewardAdLoadListener = listener;
        this.mInitStatusListener = initStatusListener;
        if (StringUtils.equals(abtest, "bx204104")){
            admobRewardUnitId = "<ADMOB_REWARD_UNIT_ID_1>";
        }else if(StringUtils.equals(abtest, "bx204106")  || StringUtils.equals(abtest, "bx204107")){
            admobRewardUnitId = "<ADMOB_REWARD_UNIT_ID_2>";
        }else if (StringUtils.equals(abtest, "bx204102")){
            admobRewardUnitId = "<ADMOB_REWARD_UNIT_ID_1>";
        }else if (StringUtils.equals(abtest, "bx204103")){
            admobRewardUnitId = "<ADMOB_REWARD_UNIT_ID_3>";
        }else {
            // Only groups without a fixed unit dereference config here; the other groups take a
            // hard-coded unit id.
            admobRewardUnitId = config.reward.admobUnitId;
        }

        // An ad that is already loaded is reported to the listener as a success, using the
        // caller's config rather than a trasfromAdInfo result. It is logged as code 20011, and no
        // new request is made.
        if (isReady()) {
            if (listener != null) {
                listener.onRewardLoadSuccess(config);
            }

            JSONObject eventParams = new JSONObject();
            try {
                eventParams.put("s_ad_unit", admobRewardUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(eventParams, "jsdk=20011 admob reward ad is ready, not to reload");
            return;
        }

        //开始loading，不需要再继续加载
        if (isLoading) {
            // The listener fields were already replaced above, so the running request's result
            // also goes to this caller's listener, after this failure notice.
            if (listener != null) {
                listener.onRewardLoadFail(admobRewardUnitId, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            }

            JSONObject eventParams = new JSONObject();
            try {
                eventParams.put("s_ad_unit", admobRewardUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(eventParams, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            return;
        }

        // A pending backoff retry is cancelled, since this call sends the request itself, so the
        // scheduled retry does not fire on top of it.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        isReady = false;
        // Set before RewardedAd.load, so any load call that arrives before the callback is turned
        // away by the isLoading check.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        //加载激励广告
        RewardedAd.load(activity, admobRewardUnitId, adRequest,new RewardLoadCallback(this,activity));
        rRequestActionTrack();

        if (KatAdAdmobAdapter.isOpen3810){
            requestActionTrack3810();
        }
    }

    /**
     * Sends s_ad_request_test and then ad_load_start. A JSONException while filling the first
     * event skips both.
     */
    public void rRequestActionTrack() {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_request_test", eventParams);
            reportAdLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * Reads mAdConfig, so it must run after load has stored the config. Every Exception is caught,
     * so a null config only prints a stack trace.
     */
    public void reportAdLoadStart() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            properties.put("s_ad_plan", "s_ad_plan_admob");
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("ad_network",mAdConfig.networkName);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            properties.put("ad_unit_id", admobRewardUnitId);
            properties.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSuccess3810() {
        JSONObject eventParams = new JSONObject();
        try {
            String adUnitId ="";
            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_ad_unit_num", "three");
            if (mRewardedAd != null) {
                adUnitId = mRewardedAd.getAdUnitId();
            }
            eventParams.put("s_ad_unit", adUnitId);
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求广告
    public void requestActionTrack3810() {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_ad_unit_num", "three");
            String adUnitId ="";
            if (mRewardedAd != null) {
                adUnitId = mRewardedAd.getAdUnitId();
            }
            eventParams.put("s_ad_unit", adUnitId);
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
        } catch (JSONException e) {
        }
    }

    /**
     * Adds the shared fields and msg to the caller's JSON object itself, then sends it as
     * s_ad_load_fail_test.
     */
    private void loadfail(JSONObject json,String msg) {
        try {
            json.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            json.put("s_ad_type", "s_ad_type_rewarded");
            json.put("s_ad_msg", msg);
            json.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(json);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while the flag is set and an ad is held. destroy, a dismissal or a show failure
     * drop the ad, and showing clears the flag; each makes this false.
     */
    public Boolean isReady(){
        if ( isReady && mRewardedAd!=null){
            return true;
        }
        return false;
    }

    /**
     * Expects mRewardedAd to be set already, because trasfromAdInfo reads it. State is reset
     * before the listeners run, so a listener that calls load sees isLoading false.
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

        JSONObject eventParams = new JSONObject();
        try {
            String s_ad_network = adConfig.networkName;
            String ad_unit_id = adConfig.adUnitId;

            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_source", s_ad_network);
            eventParams.put("s_ad_unit", ad_unit_id);
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_load_success", eventParams);
            reportAdLoadEndSuccess(adConfig);
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the loading state first, then logs the SDK message and reports ad_load_end with
     * load_status 0; the listener is told last. error must be non-null, since its message is read.
     */
    public void invokeAdLoadFailed(LoadAdError error) {
        isLoading = false;
        loadingTime = 0;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("s_ad_unit", admobRewardUnitId);
            eventParams.put("s_ad_load_fail_num_test", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadFailMsg = error.getMessage();
        loadfail(eventParams, loadFailMsg);
        reportAdLoadEndFail();
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(admobRewardUnitId, error.getMessage());
        }
    }

    /**
     * Called from the full-screen callback when the shown ad is clicked. It tells the show
     * listener, then sends s_ad_click and ad_click.
     */
    public void invokeAdClicked(){
        WAdConfig adInfo = trasfromAdInfo();
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClicked(adInfo);
        }
        JSONObject eventParams = new JSONObject();
        try {
            String s_ad_network = adInfo.networkName;
            String ad_unit_id = adInfo.adUnitId;

            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_source", s_ad_network);
            eventParams.put("s_ad_unit", ad_unit_id);
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_ad_sceneid", sceneIDStr);
            eventParams.put("game_type", VSPUtils.getInstance().getGame_type());
            eventParams.put("game_id",VSPUtils.getInstance().getGame_id());
            eventParams.put("s_ad_id",VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_click", eventParams);

            reportAdClick(adInfo);
        } catch (JSONException e) {
        }
    }

    //上报广告点击
    private void reportAdClick(WAdConfig adConfig) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_network", adConfig.networkName);
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("ad_placement", adConfig.networkPlacement);
            properties.put("ad_unit_id", adConfig.adUnitId);
            properties.put("ad_scene_id", sceneIDStr);
            properties.put("s_ad_id",VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load_time is the time since the last load started. For example, a load sent at 10,000 ms
     * that finishes at 12,500 ms reports 2,500.
     */
    private void reportAdLoadEndSuccess(WAdConfig adConfig) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("load_status",1); //1: 成功 0: 失败
            properties.put("load_time", System.currentTimeMillis() - lastLoadTime);
            properties.put("ad_network",adConfig.networkName);
            properties.put("ad_response_id", adConfig.adCreateId);
            properties.put("ad_unit_id",adConfig.adUnitId);
            properties.put("ad_placement", adConfig.networkPlacement);
            properties.put("error_code",0);
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts micros to currency units; for example, 15,000 micros becomes 0.015. The value goes
     * to the init listener, to the thinking and appsflyer trackers and, under the rules below, to
     * Firebase.
     */
    public void invokeAdRevenuePaid(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        double revenue = valueMicros / 1000000.0;
        String currencyCode = adValue.getCurrencyCode();
        // Records, in a field shared through KatAdAdmobAdapter, which manager produced the latest
        // revenue.
        KatAdAdmobAdapter.showRewardManagerObjName = TwoAdmobRewardAdManager.class.getSimpleName();
        WAdConfig adInfo = trasfromAdInfo();
        adInfo.adRevenue = revenue;
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adInfo);
        }

        //上报广告收益
        try{
            String country = EmmInitInfoUtils.getISOCountry();

            if (String.valueOf(revenue).equals("-1")) {
                return;
            }

            //thinkingSDK
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue",revenue,country,adInfo.networkName,adInfo.adUnitId,"REWARDED","","","",sceneIDStr);

            //appsflyer
            Map<String, String> resultPayload = new HashMap<>();
            resultPayload.put("country", country);
            resultPayload.put("ad_plan", "admob");
            // Scaled by 1000; for example, 0.015 per impression becomes 15.0.
            resultPayload.put("ecpm_payload", String.valueOf(revenue * 1000.0)); //应用内事件-事件参数
            GlDataManager.appsflyer.adRevenue(resultPayload,adInfo.networkName, revenue);
        }catch (Exception e){
            // Failures in the first two trackers are reported as s_app_listener_catch and do not
            // stop the Firebase block below.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage","thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        }

        //firebase 广告收益
        try {
            // Installs 90 or more days old skip Firebase revenue entirely, and this return leaves
            // the whole method.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            BigDecimal revenueDecimal = new BigDecimal(revenue);

            // Amounts below 0.01 are carried in the persisted J_Revenue_Cache string until the sum
            // reaches 0.01. For example, 0.004 is stored; a later 0.007 makes 0.011, which is
            // sent, and the cache resets to 0.0.
            String revenueCacheStr = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal revenueCache = new BigDecimal(revenueCacheStr);
            BigDecimal revenueTotal = revenueDecimal.add(revenueCache);

            double totalRevenue = revenueTotal.doubleValue();

            if (totalRevenue>=0.01){
                // trasfromAdInfo always sets adType to rewardAd, so ad_format is that enum name.
                String adFormat = adInfo.adType.name();
                Bundle params = new Bundle();
                params.putString("ad_platform", "admob");
                params.putString("ad_source",adInfo.networkName);  //广告网络
                params.putString("ad_format",adFormat); //广告格式
                params.putString("ad_unit_name",adInfo.adUnitId); //mediation 下的广告 id
                params.putDouble("value",totalRevenue);
                params.putString("currency","USD");
                GlDataManager.firebase.eventTracking("ad_impression", params);//广告展示数据
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);// 广告收益事件
                VSPUtils.getInstance().putString("J_Revenue_Cache","0.0");
            } else {
                //不足 0.01 时累计到缓存
                VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(totalRevenue));
            }

            // During the first seven days after install, each paid event is also sent on its own
            // as ad_impression_all, regardless of the 0.01 batching above.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall()<7){

                String adFormat = adInfo.adType.name();
                Bundle params = new Bundle();
                params.putString("ad_platform", "admob");
                params.putString("ad_source",adInfo.networkName);  //广告网络
                params.putString("ad_format",adFormat); //广告格式
                params.putString("ad_unit_name",adInfo.adUnitId); //mediation 下的广告 id
                params.putDouble("value",revenue);
                params.putString("currency","USD");

                GlDataManager.firebase.eventTracking("ad_impression_all",params);
            }
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage","firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        }
    }

    //设置广告相关操作回调
    public void showWithSceneID(String sceneIDStr,Activity activity, WAdConfig adConfig, SteRewardAdShowListener listener, StrAdInitStatusListener initStatusListener){
        // Stores the config, both listeners and the scene id first, so the reports below and the
        // later full-screen callbacks use this call's values.
        this.mAdConfig = adConfig;
        this.mRewardAdShowListener = listener;
        this.mInitStatusListener = initStatusListener;
        this.sceneIDStr = sceneIDStr;

        // With no ad to show, a pending retry is cancelled and the listener gets an error. The
        // attempt is then reported with s_ad_ready set to loading or default.
        if ( mRewardedAd==null || !isReady()) {
            isRewarded = false;
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            if (listener != null) {
                listener.onRewardAdShowError(adConfig, "admob reward ad not ready!");
            }

            JSONObject eventParams = new JSONObject();
            try {
                eventParams.put("s_ad_type", "s_ad_type_rewarded");
                eventParams.put("s_ad_unit", admobRewardUnitId);
                eventParams.put("s_ad_sceneid",sceneIDStr);
                eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                // While a request runs, s_ad_loadingtime is the time since it started. Otherwise
                // it is the time since the last load, and it is sent with the last failure
                // message.
                if (isLoading) {
                    eventParams.put("s_ad_ready", "loading");
                    eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    this.defaultTimes = this.defaultTimes + 1;
                    eventParams.put("s_ad_ready", "default");
                    // s_ad_default is only attached from the fourth such attempt on, for example
                    // when defaultTimes is 4.
                    if (this.defaultTimes > 3) {
                        eventParams.put("s_ad_default", this.defaultTimes);
                    }

                    eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);

                    eventParams.put("s_ad_msg", loadFailMsg);
                }

                eventParams.put("s_ad_plan", "s_ad_plan_admob");
                eventParams.put("s_net_work", currentNetWork);
                int clodStarNum = VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0);
                eventParams.put("s_clod_start_num",clodStarNum);
                eventParams.put("s_ad_id",VSPUtils.getInstance().getsAdId());
                eventParams.put("game_type", VSPUtils.getInstance().getGame_type());
                eventParams.put("game_id",VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (JSONException ignored) {

            }
            return;
        }

        // Set before show so that every full-screen event of this ad reaches the invoke methods
        // below.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                invokeAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // invokeAdClose runs before the ad is dropped, because trasfromAdInfo reads
                // mRewardedAd for the report.
                invokeAdClose();

                mRewardedAd = null;
                // Reloads on close only when KatAdAdmobAdapter allows it for this A/B group and
                // both config and activity exist. The reload reuses the load listeners kept from
                // the previous load.
                if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)){
                    if (mAdConfig!=null && activity!=null){
                        load(activity,mAdConfig,mRewardAdLoadListener,mInitStatusListener);
                    }
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Reported while the ad is still held, so trasfromAdInfo can describe it; the ad
                // is then dropped, so isReady() turns false.
                invokeAdDisplayFailed(adError);

                mRewardedAd = null;
                showingTime = 0;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isReady = false;
                invokeAdDisplayed();
            }
        });

        // The SDK show call runs on the activity's UI thread. The earned-reward callback sets
        // isRewarded, which invokeAdClose later passes to the show listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        isRewarded = true;
                        JSONObject eventParams = new JSONObject();
                        try {
                            eventParams.put("s_ad_type", "s_ad_type_rewarded");
                            eventParams.put("s_ad_unit", admobRewardUnitId);
                            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                            eventParams.put("s_ad_rewarded", isRewarded);
                            eventParams.put("s_ad_sceneid",TwoAdmobRewardAdManager.this.sceneIDStr);
                            eventParams.put("s_ad_plan", "s_ad_plan_admob");
                            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
                            GlDataManager.thinking.eventTracking("s_ad_rewarded", eventParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        // Cleared right after posting the show and before the SDK reports display, so a second
        // show call in between takes the not-ready path.
        isReady = false;
        // Undoes the adunit3 registration made in RewardLoadCallback.onAdLoaded, using the same
        // map-or-list choice and the same group exception.
        if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
            KatAdAdmobAdapter.rAdunitMap.remove("adunit3");
        } else if (!StringUtils.equals(abtest, "bx204104")) {
            KatAdAdmobAdapter.rAdunitList.remove("adunit3");
        }

        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_unit", admobRewardUnitId);
            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_ready","ready");
            eventParams.put("s_ad_sceneid",sceneIDStr);
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_net_work",currentNetWork);
            // Time since the ad's load request started; for example, a request sent at 1,000 ms
            // and a show at 61,000 ms gives 60,000.
            long st2 = System.currentTimeMillis() - lastLoadTime;
            eventParams.put("s_ad_loadingtime",st2);

            int clodStarNum = VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0);
            eventParams.put("s_clod_start_num",clodStarNum);
            eventParams.put("s_ad_id",VSPUtils.getInstance().getsAdId());
            eventParams.put("game_type",VSPUtils.getInstance().getGame_type());
            eventParams.put("game_id",VSPUtils.getInstance().getGame_id());

            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams);
            reportAdShowReady("ready");
            reportAdShowStart();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //广告播放成功
    public void invokeAdDisplayed(){
        // Runs from onAdShowedFullScreenContent after isReady is cleared. It tells the show
        // listener and sends s_ad_show_success.
        WAdConfig adInfo = trasfromAdInfo();
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowSuccess(adInfo);
        }

        JSONObject eventParams = new JSONObject();
        try {
            String s_ad_network = adInfo.networkName;
            String ad_unit_id = adInfo.adUnitId;

            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_source", s_ad_network);
            eventParams.put("s_ad_unit", ad_unit_id);
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_ad_sceneid",sceneIDStr);
            eventParams.put("game_type", VSPUtils.getInstance().getGame_type());
            eventParams.put("game_id",VSPUtils.getInstance().getGame_id());
            eventParams.put("s_ad_id",VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_show_success", eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //广告播放失败
    public void invokeAdDisplayFailed(AdError adError){
        // adError must be non-null, since its message goes both to the listener and into
        // s_ad_show_fail.
        WAdConfig adInfo = trasfromAdInfo();
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowError(adInfo, adError.getMessage());
        }
        JSONObject eventParams = new JSONObject();
        try {
            String s_ad_network = adInfo.networkName;
            String ad_unit_id = adInfo.adUnitId;

            eventParams.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventParams.put("s_ad_type", "s_ad_type_rewarded");
            eventParams.put("s_ad_source", s_ad_network);
            eventParams.put("s_ad_unit", ad_unit_id);
            eventParams.put("s_ad_plan", "s_ad_plan_admob");
            eventParams.put("s_ad_msg",adError.getMessage());
            eventParams.put("s_ad_sceneid",sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(eventParams);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //广告播放关闭
    public void invokeAdClose() {
        // Hands the reward flag to the listener and then clears it, so the next show starts
        // unrewarded.
        WAdConfig adInfo = trasfromAdInfo();
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(adInfo, isRewarded);
        }

        isRewarded = false;
        reportAdShowEnd(adInfo);
    }

    //关闭广告
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject properties = new JSONObject();
        try {
            // show_time is measured from the stamp set in reportAdShowStart; for example, 100,000
            // to 130,000 ms gives 30,000. The stamp is then zeroed.
            long duration = System.currentTimeMillis() - showingTime;
            properties.put("show_time", duration);
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network",adConfig.networkName);
            properties.put("ad_placement", adConfig.networkPlacement);
            properties.put("ad_unit_id",adConfig.adUnitId);
            properties.put("ad_scene_id",sceneIDStr);
            properties.put("end_type","close");
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", properties);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告展示
    private void reportAdShowStart() {
        // Stamped before the JSON is built. This method also runs on the not-ready path, where no
        // ad is displayed.
        showingTime = System.currentTimeMillis();
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("ad_network", currentNetWork);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            properties.put("ad_unit_id", admobRewardUnitId);
            properties.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy(){
        // Only drops the reference. The isReady flag is left as it is, but isReady() turns false
        // without an ad.
        if (mRewardedAd!=null){
            mRewardedAd = null;
        }
    }

    //广告信息
    public WAdConfig trasfromAdInfo(){
        // Returns a fresh WAdConfig on each call. With an ad, it fills the unit id and ad source
        // name and, as a side effect, stores that name in currentNetWork for the show reports.
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.rewardAd;
        if (mRewardedAd != null) {
            adConfig.adUnitId = mRewardedAd.getAdUnitId();
            String currentNetWorkName = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            // A source reported as Custom Event is replaced by its adapter's instance name.
            if ("Custom Event".equals(currentNetWorkName)) {
                currentNetWorkName = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adConfig.networkName = currentNetWorkName;
            this.currentNetWork = currentNetWorkName;
        } else {
            // Without an ad, networkName stays unset and the unit id comes from the stored
            // mAdConfig, which must then be non-null.
            adConfig.adUnitId = mAdConfig.interstitial.admobUnitId;
        }
        return adConfig;
    }

    private void reportAdShowReady(String isReadyStr) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("ad_network", currentNetWork);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            properties.put("ad_unit_id", admobRewardUnitId);
            properties.put("ad_scene_id", sceneIDStr);
            // is_ready is 1 only for the exact string ready. show passes load_default on the
            // not-ready path, which gives 0.
            properties.put("is_ready", "ready".equals(isReadyStr)?1:0);
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);

            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报广告请求失败
    private void reportAdLoadEndFail() {
        // Unlike the success report, this one describes the unit from mAdConfig, because the
        // failure path has already dropped the ad.
        JSONObject properties = new JSONObject();
        try {
            properties.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            properties.put("ad_type", "s_ad_type_rewarded");
            properties.put("load_status",0); //1: 成功 0: 失败
            properties.put("load_time", System.currentTimeMillis() - lastLoadTime);
            properties.put("ad_network",mAdConfig.networkName);
            properties.put("ad_response_id", mAdConfig.adCreateId);
            properties.put("ad_unit_id",mAdConfig.adUnitId);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(properties);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
