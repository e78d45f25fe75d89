/*
 * Loads and shows a single interstitial ad unit through the HS SDK, passes the SDK's callbacks to
 * the caller's listeners and reports each stage to several analytics trackers. A caller uses load
 * or show; realLoad creates one HSInterstitial with this object as its listener, and the isLoading
 * flag plus a 65-second timeout allow only one load at a time. onAdLoaded, onAdLoadError and the
 * timeout each clear that flag, and load failures retry with a growing delay on a main-thread
 * Handler. Closing an ad, or a failed impression, starts the next load at once. The activity,
 * config and listeners are replaced on every load or show, so later callbacks reach the most
 * recent caller.
 */
package com.zaldetec.juggle.ad.hs.type.interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.hs.helper.AdExpiredLoadListener;
import com.zaldetec.juggle.ad.hs.helper.AdUnitIdHelper;
import com.zaldetec.juggle.ad.hs.helper.CommonHelper;
import com.zaldetec.juggle.ad.hs.mediation.KatAdHSAdapter;
import com.zaldetec.juggle.ad.hs.stats.HSStatsEventHelper;
import com.zaldetec.juggle.ad.hs.stats.ZjHsTrackHelper;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.hs.ads.AdError;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.IAdListener;
import com.hs.api.HSAd;
import com.hs.api.HSInterstitial;
import com.hs.common.AdSettingHelper;
import com.hs.stats.StatsEventHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves as load, action and expiry listener for its own HSInterstitial, so
 * every SDK callback comes back into this object's fields.
 */
public class OneHsInterstitialAdManager implements IAdListener.AdLoadListener, IAdListener.AdActionListener, AdExpiredLoadListener {
    private static final String TAG = OneHsInterstitialAdManager.class.getSimpleName();
    public        WAdConfig                    mAdConfig;
    /**
     * Static counter raised once per show attempt in statsCommonShowAction and sent as
     * s_ad_show_times; it is never reset in this class.
     */
    static int showActionInterTimes = 0;//广告展示次数

    private StrAdInitStatusListener        mInitStatusListener;
    private HSInterstitial                 mInterstitialAd;
    private int                            iRetryAttempt = 0;
    public  Activity                       mActivity     = null;
    private PluInterstitialAdLoadListener  mInterstitialAdLoadListener;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    private int iWarnNum = 0;
    /**
     * Read and written by nothing shown here; the decision time kept in preferences is handled by
     * getDecisiontime and saveDecisiontime instead.
     */
    private long    iDecisionTime   = 0;

    /**
     * Pending backoff reload posted by onAdLoadError; the task clears this field itself when it
     * runs.
     */
    private Runnable retryTask    = null;
    /**
     * Pending 65-second load timeout; it is kept so stopCallBackListenerTask can cancel it when
     * the SDK answers in time.
     */
    private Runnable callBackTask = null;


    /**
     * Measured with SystemClock.elapsedRealtime so that the impression-error duration ignores
     * changes to the wall clock.
     */
    private volatile long showStartTime;


    /**
     * loadingTime, lastLoadTime and readyLoadTime all receive the same wall-clock start time in
     * realLoad; the stats code later subtracts them from the current time to get durations.
     */
    long loadingTime    = 0;
    long lastLoadTime   = 0;
    long showingTime    = 0;
    long readyLoadTime  = 0;
    int defaultTimes = 0;
    String loadFailMsg = "";

    /**
     * True from the SDK load call until a load callback arrives or the timeout fires; while it is
     * set, a second realLoad is turned down.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    private String ONE_AD_UNIT_ID = "404";


    public String sceneIDStr = "default";
    private Handler handler;

    //当前加载到的广告网络
    String currentNetWork = "";

    /**
     * The Handler is bound to the main looper, so retry and timeout tasks always run on the UI
     * thread, whichever thread posted them.
     */
    private OneHsInterstitialAdManager() {
        handler = new Handler(Looper.getMainLooper());
        ONE_AD_UNIT_ID = AdUnitIdHelper.getInterOneUnitId();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * keeps that creation thread-safe.
     */
    private static class InstanceHolder {
        private static OneHsInterstitialAdManager instance = new OneHsInterstitialAdManager();
    }

    public static OneHsInterstitialAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Drops the SDK object; the next realLoad builds a new one and registers its listeners again.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    public double getEcpm() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.getEcpm();
        }
        return 0;
    }

    /**
     * Returns a new WAdConfig every time, so listeners get a snapshot; with a null ad only the
     * type and unit id are set. It also records the loaded network in currentNetWork as a side
     * effect. The local mAdConfig hides the field of the same name.
     */
    public WAdConfig intersAdInfo(HSAd ad) {
        WAdConfig mAdConfig = new WAdConfig();
        mAdConfig.adType = WAdConfig.AdType.interstitialAd;
        if (ad != null) {
            mAdConfig.adUnitId = ad.getUnitId();
            mAdConfig.networkName = ad.getLoadedAdNetworkName();
            currentNetWork = ad.getLoadedAdNetworkName();
            AdInfo adInfo = ad.getLoadedAdInfo();
            if (adInfo != null) {
                mAdConfig.networkPlacement = adInfo.getSpotId();
                mAdConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            mAdConfig.adUnitId = ONE_AD_UNIT_ID;
        }
        return mAdConfig;
    }

    /**
     * Starts from the SDK's common stats JSON for the loaded ad; if there is no ad, or that JSON
     * has no adunitid, it adds format, unit id and rules id so every tracked event names this
     * unit.
     */
    private JSONObject generateJsonParams() {
        HSAd hsAd = mInterstitialAd;
        JSONObject json = null;
        if (hsAd != null) {
            json = StatsEventHelper.generateCommonJson(hsAd.getLoadedAdInfo());
        }
        try {
            if (json == null) {
                json = new JSONObject();
            }
            if (!json.has("adunitid")) {
                json.put("adformat", AdFormat.INTERSTITIAL.getName());
                json.put("adunitid", ONE_AD_UNIT_ID);
                json.put("rulesid", AdSettingHelper.getRequestRulesId(ONE_AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * True if this manager or either of its sibling interstitial managers has an ad ready, with
     * needAdLoad passed as true to each.
     */
    private boolean isInterAdHasCache() {
        return isReady(true) || HsInterstitialAdManager.getInstance().isReady(true)
                || TwoHsInterstitialAdManager.getInstance().isReady(true);
    }

    public Boolean isReady() {
        return isReady(false);
    }

    /**
     * False until realLoad has created the SDK object, and false again after destroy.
     */
    public Boolean isReady(boolean needAdLoad) {
        return (mInterstitialAd != null) && mInterstitialAd.isAdReady(needAdLoad);
    }

    public boolean isTopLevelMediation() {

        return  (mInterstitialAd!=null)&&mInterstitialAd.isTopLevelMediation();

    }


    /**
     * adConfig and its interstitial.hs field must be non-null, because the unit id is written into
     * them before anything else happens.
     */
    public void load(final Activity activity, WAdConfig adConfig, PluInterstitialAdLoadListener pluInterstitialAdLoadListener, StrAdInitStatusListener strInitStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        mInterstitialAdLoadListener = pluInterstitialAdLoadListener;
        mInitStatusListener = strInitStatusListener;
        mAdConfig.interstitial.hs.adUnitId = ONE_AD_UNIT_ID;
        JSONObject json = generateJsonParams();
        statsWaterFallStart(json);
        // An ad already cached is reported to the listener as a success. The skipped request is
        // still logged through loadfail with code 20011, so it appears under the load-fail test
        // event without being a real failure.
        if (isReady(true)) {
            if (mInterstitialAdLoadListener != null) {
                mInterstitialAdLoadListener.onInterstitialLoadSuccess(mAdConfig);
            }
            String errMsg = "jsdk=20011 hs interstitial ad is ready, not to reload";
            JSONObject robj = new JSONObject();
            try {
                robj.put("s_ad_unit", ONE_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(robj, errMsg);

        } else {
            realLoad(activity, true);
        }
    }

    /**
     * Adds module, type, plan and message to the given object and sends it as s_ad_load_fail_test.
     * It is used both for SDK errors and for loads that were skipped.
     */
    private void loadfail(JSONObject object, String errMsg) {
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_type", "s_ad_type_insert");
            object.put("s_ad_msg", errMsg);
            object.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called through AdExpiredLoadListener; it reloads with the activity saved from the last load
     * or show call.
     */
    @Override
    public void loadAdForExpire() {
        realLoad(mActivity, false);
    }

    /**
     * The SDK object is created only once and then reused for every later load. The timeout is
     * started before the SDK load call, so a callback that never arrives still clears isLoading
     * after 65 seconds.
     */
    private void realLoad(Activity activity, boolean bCheckCache) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new HSInterstitial(activity, ONE_AD_UNIT_ID);
            mInterstitialAd.setAdLoadListener(this);
            mInterstitialAd.setAdActionListener(this);
        }

        if (!isLoading.get()) {
            isLoading.set(true);
            startCallBackListenerTask();
            //保存上一次广告开始加载的时间
            long loadStartTime = System.currentTimeMillis();
            loadingTime = loadStartTime;
            lastLoadTime = loadStartTime;
            readyLoadTime = loadStartTime;
            requestActionTrack();
            mInterstitialAd.load();
        } else {
            // A duplicate request while one is in flight fails straight to the caller with code
            // 10031 and is logged; the load already running is left alone.
            if (mInterstitialAdLoadListener != null) {
                String errMsg = "jsdk=10031 hs interstitial ad is loading, this call to load is invalid";
                mInterstitialAdLoadListener.onInterstitialLoadFail(ONE_AD_UNIT_ID, errMsg);
            }
            String errMsg = "jsdk=10031 hs interstitial ad is loading, this call to load is invalid";
            JSONObject json = new JSONObject();
            try {
                json.put("s_ad_unit", ONE_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(json, errMsg);
        }
    }

    /**
     * Reads a long from the private preferences file "decisiontime" under key "dtime". Any
     * exception, such as a null mActivity, is swallowed and 0 is returned.
     */
    private long getDecisiontime() {
        long tmptime = 0;
        try {
            SharedPreferences prt = mActivity.getSharedPreferences("decisiontime", 0);
            tmptime = prt.getLong("dtime", 0);
        } catch (Exception e) {
            ;
        }
        return tmptime;
    }

    /**
     * Stores the value with apply(), so the write happens in the background; exceptions are
     * swallowed, so a failed save gives no sign.
     */
    private void saveDecisiontime(long dtime) {
        try {
            SharedPreferences prt = mActivity.getSharedPreferences("decisiontime", 0);
            SharedPreferences.Editor edr = prt.edit();
            edr.putLong("dtime", dtime);
            edr.apply();
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public void onAdClicked() {
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(mAdConfig);
        }
        statsAdClickEvent(mAdConfig.networkPlacement, mAdConfig.networkName, mAdConfig);
    }

    /**
     * After the listener and show-end report, a new load starts at once so the next show has an ad
     * ready; isShouldBreakRequestAd(1) returns false, so it never stops this.
     */
    @Override
    public void onAdClosed(boolean isComplete) {
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(mAdConfig);
        }
        reportAdShowEnd(mAdConfig);
        if (isShouldBreakRequestAd(1)) {
            return;
        }
        realLoad(mActivity, false);
    }

    @Override
    public void onAdImpression() {
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(mAdConfig);
        }
        statsCommonImpressionEvent(mAdConfig);
    }



    /**
     * Revenue arrives on its own callback, separate from the impression, and goes to the init
     * listener and the revenue trackers.
     */
    @Override
    public void onAdRevenue() {
        parseAndUploadAdRevenue();
    }

    @Override
    public void onAdCompleted() {
    }

    private void parseAndUploadAdRevenue() {
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(mAdConfig);
        }
        statsCommonAdRevenue(mAdConfig);
    }
    /**
     * Sends one impression-revenue event in USD, tagged with the current scene id; exceptions are
     * printed and the event is dropped.
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network", adConfig.networkName);
            properties.put("ad_placement", adConfig.networkPlacement);
            properties.put("ad_unit_id", adConfig.adUnitId);
            properties.put("ad_scene_id", sceneIDStr);
            properties.put("value", adConfig.adRevenue);
            properties.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Revenue goes out in two stages. The first stage sends to the thinking and appsflyer
     * trackers; a revenue of -1 returns from the whole method, so the firebase stage below is
     * skipped as well. A failure in either stage is logged as s_app_listener_catch, with the stage
     * named, and does not stop the other stage.
     */
    private void statsCommonAdRevenue(WAdConfig mAdConfig) {
        try {
            String country = EmmInitInfoUtils.getISOCountry();
            double revenue = mAdConfig.adRevenue;
            if (revenue == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue("hs_sdk_ad_revenue",revenue,country,mAdConfig.networkName,mAdConfig.adUnitId,"INTER",mAdConfig.networkPlacement,"","",sceneIDStr);

            Map<String, String> logTraceMap = new HashMap<>();
            logTraceMap.put("country", country);
            // Revenue per impression times 1000 gives eCPM: 0.002 USD becomes "2.0".
            logTraceMap.put("ecpm_payload", String.valueOf(revenue * 1000)); //转为ecpm
            logTraceMap.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(logTraceMap,mAdConfig.networkName, revenue);

        }catch (Exception e){
            JsonBuilder catchjson = new JsonBuilder();
            catchjson.put("s_stage", "thinking_upload_error");
            catchjson.put("s_catch_code", "4003");
            catchjson.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", catchjson.builder());
        }

        // Every firebase report stops from day 90 after install, using the day count kept by
        // VSPUtils.
        try {
            //安装90天及以后不再上报
            int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
            if (currentDaySinceInstall >= 90) {
                return;
            }

            //firebase 收益上报（小于0.01美元先缓存下来）
            BigDecimal firRevenue = new BigDecimal(mAdConfig.adRevenue);
            BigDecimal newRevenue;
            String    cache       = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal oldRevenue = new BigDecimal(cache);
            newRevenue = firRevenue.add(oldRevenue);

            //不小于0.01美元才上报，否则缓存下来
            if (newRevenue.doubleValue() >= 0.01) {
                Bundle firBundle = new Bundle();
                firBundle.putString("ad_platform", "hs");
                firBundle.putString("ad_source", mAdConfig.networkName);
                firBundle.putString("ad_format", "interstitialAd");
                firBundle.putString("ad_unit_name", mAdConfig.networkPlacement);
                firBundle.putDouble("value", newRevenue.doubleValue());
                firBundle.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression", firBundle);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", firBundle);
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                String revenueFir = String.valueOf(newRevenue.doubleValue());
                VSPUtils.getInstance().putString("J_Revenue_Cache", revenueFir);
            }

            //7天内收益上报  ad_impression_all
            if (currentDaySinceInstall < 7) {
                Bundle firBundleAll = new Bundle();
                firBundleAll.putString("ad_platform", "hs");
                firBundleAll.putString("ad_source", mAdConfig.networkName);
                firBundleAll.putString("ad_format", "interstitialAd");
                firBundleAll.putString("ad_unit_name", mAdConfig.networkPlacement);
                firBundleAll.putDouble("value", mAdConfig.adRevenue);
                firBundleAll.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", firBundleAll);
            }
        } catch (Exception e) {
            JsonBuilder json = new JsonBuilder();
            json.put("s_stage", "firebase_upload_error");
            json.put("s_catch_code", "4003");
            json.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
        }
    }

    /**
     * The duration is the time from the show call to the error. If the mediation adapter allows
     * it, another ready interstitial is shown under this scene id with an impression-error suffix,
     * and the caller's show listener is passed to it. Otherwise the error goes to the listener. A
     * reload follows in both cases.
     */
    @Override
    public void onAdImpressionError(AdError adError) {
        long duration = SystemClock.elapsedRealtime() - showStartTime;
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_insert", sceneIDStr, mAdConfig, adError.getErrorMessage(), duration);
        if (KatAdHSAdapter.getInstance().canShowOtherInterReadyAd(adError.getErrorMessage(), duration)) {
            KatAdHSAdapter.getInstance().showOtherInterReadyAd(sceneIDStr + "_s_impression_error", mActivity,
                    mInterstitialAdShowListener, adError.getErrorMessage(), duration, mAdConfig.networkName);
        } else {
            if (mInterstitialAdShowListener != null) {
                mInterstitialAdShowListener.onInterstitialAdShowError(mAdConfig, adError.getErrorMessage());
            }
        }
        realLoad(mActivity, false);
    }

    /**
     * The flag is cleared and the timeout cancelled first, so a new load can start even from
     * inside the listener's callback.
     */
    @Override
    public void onAdLoadError(AdError adError) {
        isLoading.set(false);
        stopCallBackListenerTask();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(ONE_AD_UNIT_ID, adError.getErrorMessage());
        }

        // iWarnNum counts failures in a row and is reset only by onAdLoaded.
        iWarnNum++;
        JSONObject json = new JSONObject();
        try {
            json.put("s_ad_unit", ONE_AD_UNIT_ID);
            loadFailMsg = adError.getErrorMessage();
            loadfail(json, loadFailMsg);
            reportAdLoadEndFail();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // From the third failure in a row no more retries are scheduled. Traced: the first failure
        // sets attempt 1 and waits 2 s; the second sets attempt 2 and waits 4 s; the third resets
        // the attempt to 0 and stops. A load started from outside still runs, and its failure does
        // not bring retries back.
        if (iWarnNum >= 3) {
            iRetryAttempt = 0;
        } else {
            iRetryAttempt++;
            // 指数退避重试，最长 2^7 秒
            long delayMillis = TimeUnit.SECONDS.toMillis(
                    (long) Math.pow(2,
                            Math.min(7, iRetryAttempt)));

            // The task removes itself and clears its field before reloading, so a retry that fires
            // leaves nothing pending. isShouldBreakRequestAd(2) returns false, so it always goes
            // on.
            retryTask = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(retryTask);
                    retryTask = null;
                    if (isShouldBreakRequestAd(2)) {
                        return;
                    }
                    realLoad(mActivity, false);
                }
            };

            handler.postDelayed(retryTask, delayMillis);
        }
    }

    @Override
    public void onAdLoaded(HSAd hsAd) {
        //确保回调执行
        isLoading.set(false);
        // Cancelling the timeout here stops a late timeout from reporting failure after this
        // success.
        stopCallBackListenerTask();

        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);

        if (mInterstitialAdLoadListener != null) {
            // readyLoadTime changes here from the start timestamp to the time the load took, and a
            // later ready show reports it as s_ad_loadingtime. This happens only when a load
            // listener is set.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(mAdConfig);
        }

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(mAdConfig);
        }

        //加载成功了 清空
        iWarnNum = 0;
        iRetryAttempt = 0;
        statsAdLoadedEvent();
    }


    /**
     * Logs a request event carrying the current retry count, then the load-start report. A
     * JSONException is swallowed and also skips reportAdLoadStart.
     */
    public void requestActionTrack() {

        JSONObject robj = new JSONObject();
        try {
            robj.put("s_moudle_version", "1.0.3.5");
            robj.put("s_ad_type", "s_ad_type_insert");
            robj.put("s_ad_plan", "s_ad_plan_hs");
            robj.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", robj);

            reportAdLoadStart();

        } catch (JSONException e) {
            ;
        }

    }

    /**
     * Network and placement come from the caller's config, not from a loaded ad. If mAdConfig is
     * null, the exception is caught and printed and nothing is sent.
     */
    public void reportAdLoadStart() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("s_moudle_version", "1.0.3.5");
            properties.put("s_ad_plan","s_ad_plan_hs");
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network", mAdConfig.networkName);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            properties.put("ad_unit_id", ONE_AD_UNIT_ID);
            properties.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void reportAdLoadEndSuccess(HSAd hsAd) {
    }

    /**
     * load_status 0 marks a failure; load_time is the current time minus the start time stored in
     * loadingTime.
     */
    private void reportAdLoadEndFail() {
        WAdConfig mAdConfig = intersAdInfo(mInterstitialAd);
        JSONObject properties = new JSONObject();
        try {
            properties.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("load_status", 0);
            properties.put("load_time", System.currentTimeMillis() - loadingTime);
            properties.put("ad_network", mAdConfig.networkName);
            properties.put("ad_unit_id", ONE_AD_UNIT_ID);
            properties.put("ad_placement", mAdConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Runs the full load again with the saved listeners, but only when both a config and an
     * activity have been stored by an earlier call.
     */
    public void reloadInterstitialAd() {
        WAdConfig adConfig = this.mAdConfig;
        if (adConfig != null) {
            Activity activity = this.mActivity;
            if (activity != null) {
                load(activity, adConfig, mInterstitialAdLoadListener, mInitStatusListener);
            }
        }
    }

    /**
     * 判断是否中断请求
     */
    private boolean isShouldBreakRequestAd(int requestType) {
        return false;
    }

    /**
     * adConfig must be non-null. Readiness is checked with needAdLoad false; a ready ad is shown
     * on the UI thread, and the start time is recorded just before show() so impression errors can
     * measure their duration.
     */
    public void show(Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener pluInterstitialAdShowListener,
                     StrAdInitStatusListener strAdInitStatusListener) {
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialAdShowListener = pluInterstitialAdShowListener;
        mInitStatusListener = strAdInitStatusListener;
        mAdConfig.interstitial.hs.adUnitId = ONE_AD_UNIT_ID;
        JSONObject json = generateJsonParams();
        statsTryShowEvent(json);
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction("", "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });
        } else {
            // The error config is built from a null ad, so it carries only the type and this unit
            // id.
            if (pluInterstitialAdShowListener != null) {
                WAdConfig mAdConfig = intersAdInfo(null);
                pluInterstitialAdShowListener.onInterstitialAdShowError(mAdConfig, "hs interstitial ad not ready!");
            }
            // An empty scene id leaves s_ad_sceneid out of the show-action event. A scene id kept
            // from an earlier showWithSceneID call stays in sceneIDStr for the other reports.
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction("", "load_default");
            if (isShouldBreakRequestAd(2)) {
                return;
            }
            // A show that was not ready starts a load; if one is already running, realLoad turns
            // it down and reports code 10031 to the load listener.
            realLoad(activity, false);
        }
    }

    /**
     * This matches show() except that the scene ID is recorded.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig adConfig,
                                RepInterstitialAdShowListener pluInterstitialAdShowListener,
                                StrAdInitStatusListener strAdInitStatusListener) {
        // sceneIDStr is set before any stats call, so every report in this show carries the new
        // scene id.
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialAdShowListener = pluInterstitialAdShowListener;
        mInitStatusListener = strAdInitStatusListener;
        mAdConfig.interstitial.hs.adUnitId = ONE_AD_UNIT_ID;
        sceneIDStr = sceneID;
        JSONObject json = generateJsonParams();
        statsTryShowEvent(json);
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction(sceneID, "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });
        } else {
            if (pluInterstitialAdShowListener != null) {
                pluInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "hs interstitial ad not ready!");
            }
            // Unlike show(), this path passes the scene id through, so the show-action event
            // includes s_ad_sceneid when the id is not empty.
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction(sceneID, "load_default");
            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoad(activity, false);
        }
    }


    // 加载回调超时（65秒）保护
    public void startCallBackListenerTask() {
        stopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                if (mInterstitialAdLoadListener != null) {
                    mInterstitialAdLoadListener.onInterstitialLoadFail(ONE_AD_UNIT_ID,
                            "jsdk=10041 hs request timeout!!! time is 65s");
                }
                isLoading.set(false);
                loadingTime = 0;
            }
        };
        handler.postDelayed(callBackTask, delayMillis);
    }

    /**
     * Safe to call when no timeout is pending; it does nothing then.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    /**
     * These four helpers send the prebuilt JSON to the HS tracker, each under its own event name.
     */
    private void statsWaterFallStart(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_waterfall_start", json);
    }

    private void statsTryShowEvent(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow", json);
    }

    private void statsWillShowEvent(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow", json);
    }

    private void statsReadyFalse(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", json);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////STATISTICS EVENT START///////////////////////////////////////////

    private void statsCommonShowAction(String sceneID, String readyStatus) {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        JSONObject json = new JSONObject();
        try {
            json.put("s_ad_type", "s_ad_type_insert");
            json.put("s_ad_unit", ONE_AD_UNIT_ID);
            if (!TextUtils.isEmpty(sceneID)) {
                // sceneIDStr is used here, not the sceneID parameter; the parameter only decides
                // whether the key is added.
                json.put("s_ad_sceneid", sceneIDStr);
            }
            json.put("s_moudle_version", "1.0.3.5");
            json.put("s_ad_plan", "s_ad_plan_hs");
            if ("ready".equals(readyStatus)) {
                json.put("s_ad_ready", "ready");
                json.put("s_ad_loadingtime", readyLoadTime);
            } else if (isLoading.get()) {
                json.put("s_ad_ready", "loading");
                json.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
            } else {
                json.put("s_ad_ready", "default");
                // defaultTimes counts default-state shows with no reset in this class; the count
                // is added only once it passes 3, so the fourth default show sends s_ad_default =
                // 4.
                if (++defaultTimes > 3) {
                    json.put("s_ad_default", defaultTimes);
                }
                json.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                json.put("s_ad_msg", loadFailMsg);
            }
            json.put("s_ad_show_times", (++showActionInterTimes));
            json.put("s_net_work", currentNetWork);
            json.put("s_ad_loadnum", "plan0");
            String numway = VSPUtils.getInstance().getString("s_ad_numway", "n");
            json.put("s_ad_userway", numway);
            // The current network type is written to VSPUtils as a side effect of building this
            // event.
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(mActivity));
            json.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            json.put("game_type", VSPUtils.getInstance().getGame_type());
            json.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", json);
            reportAdShowReady(readyStatus, adConfig.networkPlacement);
            reportAdShowStart(adConfig.networkPlacement);
        } catch (JSONException e) {
        }
    }

    private void reportAdShowReady(String isReady,String placeMent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network", currentNetWork);
            properties.put("ad_placement", placeMent);
            properties.put("ad_unit_id", ONE_AD_UNIT_ID);
            properties.put("ad_scene_id", sceneIDStr);
            // The ready status becomes 1 for "ready" and 0 for any other value.
            properties.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is the current time minus the showingTime set by reportAdShowStart. showingTime is
     * then reset to 0, so the next show has to set it again before a close.
     */
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_time", System.currentTimeMillis() - showingTime);
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network", adConfig.networkName);
            properties.put("ad_placement", adConfig.networkPlacement);
            properties.put("ad_unit_id", ONE_AD_UNIT_ID);
            properties.put("ad_scene_id", sceneIDStr);
            properties.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", properties);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer starts at the show action, so show_time includes the time from the show call to
     * the ad's appearance.
     */
    private void reportAdShowStart(String placeMent) {
        showingTime = System.currentTimeMillis();
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_type", "s_ad_type_insert");
            properties.put("ad_network", currentNetWork);
            properties.put("ad_placement", placeMent);
            properties.put("ad_unit_id", ONE_AD_UNIT_ID);
            properties.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadingTime is passed as set by realLoad: the wall-clock start of the load, not a duration.
     */
    private void statsAdLoadedEvent() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_insert", loadingTime, adConfig);

    }

    private void statsAdClickEvent(String adPlacementId, String adNetworkName, WAdConfig adConfig) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_insert", adPlacementId, adNetworkName, sceneIDStr, adConfig);
    }

    /**
     * The current sceneIDStr is recorded with the impression, whichever show method set it.
     */
    private void statsCommonImpressionEvent(WAdConfig adConfig) {
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_insert", sceneIDStr, adConfig);
    }

}
