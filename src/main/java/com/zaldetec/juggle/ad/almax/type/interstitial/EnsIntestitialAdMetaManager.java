/*
 * Loads and shows a single interstitial through the Facebook ads SDK. This object is the SDK's
 * InterstitialAdListener, so load results go to the load and init-status listeners, and display,
 * dismiss and click events go to the show listener. Each step is also sent as a tracking event
 * through GlDataManager. All timers run on one main-looper Handler: a 65-second callback timeout
 * started with every request, and a backoff retry posted after every error. After three
 * consecutive code-1000 errors, if a Pangle interstitial unit is set, Facebook is dropped from the
 * channel list and the platform switches instead of retrying.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.mediation.PAdSDKContext;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose mutable fields are shared by public calls, SDK callbacks and Handler tasks, with
 * no locking; the Handler tasks run on the main thread.
 */
public class EnsIntestitialAdMetaManager implements InterstitialAdListener {
    private final String TAG = EnsIntestitialAdMetaManager.class.getSimpleName();
    private InterstitialAd mInterstitialAd;
    private PluInterstitialAdLoadListener mInterstitialLoadListener;
    /**
     * True from the start of a request until onAdLoaded, onError or the 65-second timeout clears
     * it.
     */
    private Boolean isLoading = false;
    private Boolean isReady = false;
    private Activity mActivity;
    private WAdConfig mAdConfig;
    private RepInterstitialAdShowListener mInterstitialShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    private Handler iMhandler;
    /**
     * Retries since the last successful load or fresh load() call; it is the exponent of the retry
     * delay.
     */
    private int iMRetryAttempt = 0;
    /**
     * The pending retry posted by onError, or null when none is scheduled.
     */
    private Runnable iMRetryTask = null;
    /**
     * Consecutive errors with code 1000; any other error or a successful load resets it, and
     * reaching 3 can trigger the platform switch.
     */
    private int notMetaConnectNum = 0;

    public static EnsIntestitialAdMetaManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static EnsIntestitialAdMetaManager instance = new EnsIntestitialAdMetaManager();
    }

    private EnsIntestitialAdMetaManager() {
        // Prepares a looper for a calling background thread that has none; the Handler is still
        // bound to the main looper, so its posted tasks always run on the main thread.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        iMhandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Listeners and config are stored before the early returns, so later SDK callbacks reach them
     * even when this call is rejected. Each rejection is reported both to the listener and as an
     * s_ad_load_fail_test event.
     */
    public void load(Activity activity, WAdConfig adConfig, PluInterstitialAdLoadListener interstitialLoadListener, StrAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mInterstitialLoadListener = interstitialLoadListener;
        mInitStatusListener = initStatusListener;

        // A cached, valid ad is never replaced; the caller gets onInterstitialLoadFail even though
        // an ad is available.
        if (isReady()) {
            AptLog.i(TAG, "jsdk=10012 facebook interstitial ad is ready, not to reload");

            if (interstitialLoadListener != null) {
                interstitialLoadListener.onInterstitialLoadFail(adConfig.interstitial.facebook.adUnitId, "jsdk=10012 facebook interstitial ad is ready, not to reload");
            }

            JSONObject loadParam = new JSONObject();
            try {
                loadParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(loadParam, "jsdk=10012 facebook interstitial ad is ready, not to reload");
            return;
        }

        //清空重试
        if ( iMRetryTask != null ) {
            iMhandler.removeCallbacks(iMRetryTask);
            iMRetryTask = null;
            iMRetryAttempt = 0;
        }

        if (isLoading) {
            AptLog.i(TAG, "jsdk=10032 facebook interstitial ad is loading, this call to load is invalid");

            if (interstitialLoadListener != null) {
                interstitialLoadListener.onInterstitialLoadFail(adConfig.interstitial.facebook.adUnitId, "jsdk=10032 facebook interstitial ad is loading, this call to load is invalid");
            }

            JSONObject loadParam = new JSONObject();
            try {
                loadParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(loadParam, "jsdk=10032 facebook interstitial ad is loading, this call to load is invalid");
            return;
        }

        AptLog.i(TAG, "facebook 开始请求......");
        // Replaces any previous instance; later retries reuse this one through
        // fbInterstitialLoad().
        mInterstitialAd = new InterstitialAd(activity, adConfig.interstitial.facebook.adUnitId);
        isLoading = true;

        requestActionTrack();
        // The timeout starts before loadAd, so it covers the whole request.
        startCallBackListenerTask();

        iMRetryAttempt = 0;

        mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .build());
    }

    /**
     * Always cancels the timeout and any pending retry. If a request is still in flight, only
     * onAdLoaded or onError will then clear isLoading.
     */
    public void show(Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialShowListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialShowListener = interstitialShowListener;
        mInitStatusListener = initStatusListener;

        stopCallBackListenerTask();
        //清空重试
        if ( iMRetryTask != null ) {
            iMhandler.removeCallbacks(iMRetryTask);
            iMRetryTask = null;
        }

        // Same test as isReady(); s_ad_ready records which branch was taken.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            JSONObject showSuccessParam = new JSONObject();
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
                showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
                showSuccessParam.put("s_ad_ready", "true");
                showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showSuccessParam);
            } catch (JSONException e) {
            }
            // Show success is logged later from onInterstitialDisplayed, not here.
            mInterstitialAd.show(mInterstitialAd.buildShowAdConfig().build());
        } else {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialAdShowError(adConfig, "facebook interstitial ad not ready or invalidated");
            }
            JSONObject showSuccessParam = new JSONObject();
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
                showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
                showSuccessParam.put("s_ad_ready", "false");
                showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showSuccessParam);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Never displays the ad. When one is ready, it reports a show error naming the s_facebook
     * channel and logs s_ad_ready true. Otherwise it logs false after cancelling the pending
     * retry. sceneID must be non-null because toString() is called on it.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig adConfig,
                                RepInterstitialAdShowListener interstitialShowListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialShowListener = interstitialShowListener;
        mInitStatusListener = initStatusListener;

        if (isReady()) {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialAdShowError(intersAdInfo(), "interstitial ad channel is s_facebook, not show");
            }
            AptLog.i(TAG, "有s_facebook渠道缓存，本场景不做展示！");
            JSONObject showSuccessParam = new JSONObject();
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
                showSuccessParam.put("s_ad_ready", "true");
                showSuccessParam.put("s_ad_sceneid", sceneID.toString());
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
                showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showSuccessParam);
            } catch (JSONException e) {
            }
        } else {
            AptLog.i(TAG, "facebook 无缓存，本场景无展示！");
            //清空重试
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            if ( iMRetryTask != null ) {
                iMhandler.removeCallbacks(iMRetryTask);
                iMRetryTask = null;
            }

            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialAdShowError(intersAdInfo(), "facebook interstitial ad not ready or invalidated");
            }
            JSONObject showSuccessParam = new JSONObject();
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
                showSuccessParam.put("s_ad_sceneid", sceneID.toString());
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.facebook.adUnitId);
                showSuccessParam.put("s_ad_ready", "false");
                showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showSuccessParam);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * False before the first load(), and false once the SDK marks the loaded ad invalidated.
     */
    public boolean isReady() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated()) {
            return true;
        }
        return false;
    }

    /**
     * Only logs s_ad_show_success; no listener is called.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        JSONObject showSuccessParam = new JSONObject();
        try {
            showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            // getPlacementId() is guarded separately so that, if it throws, the event is still
            // sent without the unit id.
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            } catch (Exception e) {
            }
            showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_show_success", showSuccessParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the show listener and logs s_ad_closed; no reload is started here.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mInterstitialShowListener != null) {
            mInterstitialShowListener.onInterstitialAdClosed(intersAdInfo());
        }
        JSONObject showSuccessParam = new JSONObject();
        try {
            showSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            try {
                showSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            } catch (Exception e) {
            }
            showSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_closed", showSuccessParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: clear the loading flag, update the code-1000 streak, cancel the timeout, report the
     * failure, then either switch platform or schedule a backoff retry. mAdConfig must already
     * have been set by load() or a show call.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        isLoading = false;
        // counts consecutive failures with error code 1000
        if ( adError.getErrorCode() == 1000 ) {
            notMetaConnectNum ++;
        } else {
            notMetaConnectNum = 0;
        }
        //超时计时取消
        stopCallBackListenerTask();

        JSONObject loadParam = new JSONObject();
        try {
            loadParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
        } catch (JSONException e) {
        }
        try {
            loadParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
        } catch (Exception e) {
        }
        try {
            // The failure streak is sent as a string with the event.
            loadParam.put("s_ad_load_fail_num_test", String.valueOf(notMetaConnectNum));
        } catch (JSONException e) {
        }
        loadfail(loadParam, adError.getErrorMessage());

        if (mInterstitialLoadListener != null) {
            try {
                mInterstitialLoadListener.onInterstitialLoadFail(ad.getPlacementId(), adError.getErrorMessage());
            } catch (Exception e) {
            }
        }

        // Example: a third consecutive code-1000 error with a Pangle unit set removes Facebook,
        // switches the platform and schedules no retry. The streak is not reset here, so each
        // later code-1000 error also switches.
        if ( mAdConfig.interstitial.pangle.adUnitId != null && notMetaConnectNum >= 3  )  {
            if ( mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Facebook) ) {
                mAdConfig.adChannelList.remove(WAdConfig.AdChannel.Facebook);
            }
            PAdSDKContext.getInstance().switchPlatform(WAdConfig.AdChannel.Pangle, WAdConfig.AdType.interstitialAd);
            return;
        }

        // exponential backoff retry, capped at 2^7 seconds
        iMRetryAttempt ++;
        // Delay = 2^min(7, attempt) seconds: attempt 1 gives 2000 ms, attempt 3 gives 8000 ms, and
        // attempt 7 or higher gives 128000 ms.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iMRetryAttempt)));
        // The retry reuses the existing InterstitialAd and sets the same loading flag and timeout
        // that load() sets.
        iMRetryTask =  new Runnable() {
            @Override
            public void run() {
                // Clearing the field marks no retry as pending, so a later load() or show call
                // won't try to cancel it or reset the attempt count.
                iMhandler.removeCallbacks(iMRetryTask);
                iMRetryTask = null;

                isLoading = true;
                requestActionTrack();
                startCallBackListenerTask();
                // Logs the attempt number and the delay it waited, computed with the same formula
                // as retryDelay.
                AptLog.i(TAG, "facebook 插屏正在重试第" + String.valueOf(iMRetryAttempt) + "次，较上次失败回调延迟时间为：" + String.valueOf( (int)Math.pow(2, Math.min(7, iMRetryAttempt))) + "s");
                fbInterstitialLoad();
            }
        };
        iMhandler.postDelayed( iMRetryTask, retryDelay );
    }

    /**
     * Reissues the request on the current instance and does nothing before the first load(). It
     * does not touch isLoading, the timeout or tracking, so callers must set those.
     */
    public void fbInterstitialLoad() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(mInterstitialAd.buildLoadAdConfig()
                    .withAdListener(this)
                    .build());
        }
    }

    /**
     * Resets the loading flag, backoff and failure streak, then notifies the init-status listener
     * before the load listener.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        isLoading = false;
        iMRetryAttempt = 0;
        notMetaConnectNum = 0;

        //取消超时倒计时
        stopCallBackListenerTask();

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(intersAdInfo());
        }

        if (mInterstitialLoadListener != null) {
            mInterstitialLoadListener.onInterstitialLoadSuccess(intersAdInfo());
        }
        JSONObject loadSuccessParam = new JSONObject();
        try {
            loadSuccessParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            loadSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            loadSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            try {
                loadSuccessParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            } catch (Exception e) {
            }
            loadSuccessParam.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_load_success", loadSuccessParam);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (mInterstitialShowListener != null) {
            mInterstitialShowListener.onInterstitialAdClicked(intersAdInfo());
        }
        JSONObject clickParam = new JSONObject();
        try {
            clickParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            clickParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            clickParam.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            try {
                clickParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            } catch (Exception e) {
            }
            clickParam.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_click", clickParam);
        } catch (JSONException e) {
        }
    }

    /**
     * Impressions are tracked through onInterstitialDisplayed instead.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Builds a new WAdConfig on each call. If mAdConfig or its nested fields are null, the
     * exception is swallowed and adUnitId keeps its default.
     */
    public WAdConfig intersAdInfo() {
        WAdConfig adInfo = new WAdConfig();
        adInfo.adType = WAdConfig.AdType.interstitialAd;
        try {
            adInfo.adUnitId = mAdConfig.interstitial.facebook.adUnitId;
        } catch (Exception e) {
        }
        adInfo.networkName = "s_facebook";
        return adInfo;
    }

    /**
     * Logs s_ad_request_test for every request, including each retry.
     */
    public void requestActionTrack() {
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            requestParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            try {
                requestParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.facebook.adUnitId);
            } catch (Exception e) {
            }
            requestParam.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_request_test", requestParam);
        } catch (JSONException e) {
        }
    }

    //回调倒计时
    private Runnable iMCallBackTask = null;

    /**
     * Restarts the 65-second timer. When it fires, it reports a failed load and clears isLoading
     * but schedules no retry. The SDK request is not cancelled, so a late onAdLoaded or onError
     * can still arrive.
     */
    public void startCallBackListenerTask () {
        stopCallBackListenerTask();
        long delay = TimeUnit.SECONDS.toMillis(65);
        iMCallBackTask =  new Runnable() {
            @Override
            public void run() {
                iMhandler.removeCallbacks(iMCallBackTask);
                iMCallBackTask = null;

                AptLog.i(TAG, "jsdk=10042 facebook request timeout!!! time is 65s");
                if (mInterstitialLoadListener != null) {
                    mInterstitialLoadListener.onInterstitialLoadFail(mAdConfig.interstitial.facebook.adUnitId,
                            "jsdk=10042 facebook request timeout!!! time is 65s");
                }
                isLoading = false;

                JSONObject loadParam = new JSONObject();
                try {
                    loadParam.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.facebook.adUnitId);
                } catch (Exception e) {
                }
                loadfail(loadParam, "jsdk=10042 facebook request timeout!!! time is 65s");
            }
        };
        iMhandler.postDelayed(iMCallBackTask, delay);
    }

    /**
     * Safe to call when no timer is pending; it only logs when one is actually cancelled.
     */
    public void stopCallBackListenerTask () {
        if ( iMCallBackTask != null ) {
            AptLog.i("取消回调倒计时！！！！！！");
            iMhandler.removeCallbacks(iMCallBackTask);
            iMCallBackTask = null;
        }
    }

    /**
     * Adds the common fields and the message to the given object, modifying it, and sends
     * s_ad_load_fail_test.
     */
    private void loadfail(JSONObject loadFailParam, String msg) {
        try {
            loadFailParam.put("s_moudle_version", WAdConfig.getSdkVersion());
            loadFailParam.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            loadFailParam.put("s_ad_plan", "s_ad_plan_facebook");
            loadFailParam.put("s_ad_msg", msg);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", loadFailParam);
        } catch (JSONException e) {
        }
    }
}
