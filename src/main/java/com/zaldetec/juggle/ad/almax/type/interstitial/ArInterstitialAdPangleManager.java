/*
 * Loads and shows a single cached full-screen video ad through the TTAdSdk API, and reports each
 * step as a tracking event. load() builds the AdSlot, sets isLoading, sends a request event and
 * starts a 65 s timeout, then asks TTAdNative for an ad. The SDK answers through
 * onFullScreenVideoAdLoad, which caches the ad and resets the counters, or through onError, which
 * either schedules a retry with exponential backoff on the main-thread handler or, after three -2
 * errors in a row, removes the Pangle channel from the config. show() and showWithSceneID() play
 * the cached ad, and onAdClose clears it so the next load can fetch a new one. All state lives in
 * one shared instance, so load must run before show, and each call replaces the activity, config
 * and listeners that later callbacks use.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告相关工具类
 */
public class ArInterstitialAdPangleManager implements TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private final String TAG = ArInterstitialAdPangleManager.class.getSimpleName();
    /**
     * Activity, config and listeners from the latest load or show call. Each call overwrites them,
     * so SDK callbacks always report to the most recent caller's listeners and read the most
     * recent config.
     */
    private Activity mActivity;
    private WAdConfig mAdConfig;
    private PluInterstitialAdLoadListener mInterstitialLoadListener;
    private RepInterstitialAdShowListener mInterstitialShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Created anew by each load that gets past its guards. The retry path reuses it, so a retry
     * can only follow an earlier load.
     */
    private TTAdNative mTTAdNative;
    /**
     * The loaded ad, or null. Non-null is exactly what isReady() tests. onFullScreenVideoAdLoad
     * sets it and onAdClose clears it.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Failures since the last success or fresh load. Retry n waits 2^min(7, n) seconds.
     */
    private int iPRetryAttempt = 0;
    /**
     * Bound to the main looper, so the retry and timeout runnables always run on the main thread,
     * whatever thread posted them.
     */
    private Handler iPhandler;
    /**
     * Pending backoff retry and pending 65 s timeout. Each is null when nothing is scheduled, and
     * each runnable sets its own field to null when it runs.
     */
    private Runnable iPRetryTask = null;
    private Runnable iPCallBackTask = null;
    // 持续加载
    private Boolean isLoading = false;
    // Pangle 连续no connect 请求次数
    private int notPangleConnectNum = 0;
    /**
     * Request built in load() and reused unchanged by every retry.
     */
    private AdSlot mAdSlot;

    /**
     * The holder class is initialized on the first getInstance() call, so the JVM's class-init
     * rules create the single instance lazily and exactly once.
     */
    private static class SingletonHolder {// 静态内部类单例模式
        private static ArInterstitialAdPangleManager instance = new ArInterstitialAdPangleManager();
    }

    /**
     * Prepares a looper on a non-main thread that has none. The handler itself always targets the
     * main looper.
     */
    private ArInterstitialAdPangleManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        iPhandler = new Handler(Looper.getMainLooper());
    }

    public static ArInterstitialAdPangleManager getInstance() {
        return ArInterstitialAdPangleManager.SingletonHolder.instance;
    }

    /**
     * Guards run in this order: a cached ad rejects the call, a pending retry is cancelled, and an
     * in-flight load rejects the call. Only after all three does a new request start. Both
     * rejections are reported through onInterstitialLoadFail, even when an ad is already cached.
     */
    public void load(Activity activity, WAdConfig config, PluInterstitialAdLoadListener interstitialAdLoadListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = config;
        mInterstitialLoadListener = interstitialAdLoadListener;
        mInitStatusListener = initStatusListener;

        // The cached ad is kept, and no request is made. The caller still gets a failure callback
        // plus a load-fail event carrying the ad unit.
        if (isReady()) {
            AptLog.i(TAG, "jsdk=10013 pangle interstitial ad is ready, not to reload");
            if (null != interstitialAdLoadListener) {
                interstitialAdLoadListener.onInterstitialLoadFail(config.interstitial.pangle.adUnitId, "jsdk=10013 pangle interstitial ad is ready, not to reload");
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
                loadfail(jsonObject, "jsdk=10013 pangle interstitial ad is ready, not to reload");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // 去除 重试task ，缓存加载新的缓存
        if (iPRetryTask != null) {
            // Cancelling the pending backoff and resetting the counter lets this call request at
            // once instead of waiting out a delay of up to 128 s.
            iPhandler.removeCallbacks(iPRetryTask);
            iPRetryTask = null;
            iPRetryAttempt = 0;
        }

        // 缓存加载中 本次无效
        if (isLoading) {
            // A request is still outstanding, so this call is dropped and the outstanding
            // request's result will reach the listeners stored above.
            AptLog.i(TAG, "jsdk=10033 pangle interstitial ad is loading, this call to load is invalid");
            PluInterstitialAdLoadListener listener = interstitialAdLoadListener;
            if (listener != null) {
                listener.onInterstitialLoadFail(config.interstitial.pangle.adUnitId, "jsdk=10033 pangle interstitial ad is loading, this call to load is invalid");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(jsonObject, "jsdk=10033 pangle interstitial ad is loading, this call to load is invalid");
            return;
        }

        // A new native loader tied to the given activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建全屏广告请求参数AdSlot
        mAdSlot = new AdSlot.Builder()
                .setCodeId(config.interstitial.pangle.adUnitId)
                .build();
        // Set before the request, so any further load() call hits the in-progress guard until
        // onError, success or the timeout clears it.
        isLoading = true;
        AptLog.i(TAG, "pangle \u5f00\u59cb\u8bf7\u6c42......");
        requestActionTrack();
        // Starts the 65 s timeout. Both onError and onFullScreenVideoAdLoad stop it.
        startCallBackListenerTask();
        iPRetryAttempt = 0; //去除重试次数
        // Results arrive through this instance's onError or onFullScreenVideoAdLoad.
        mTTAdNative.loadFullScreenVideoAd(mAdSlot, this);
    }

    /**
     * Plays the cached ad if there is one, otherwise reports a show error. In both cases it sends
     * s_ad_show_action with s_ad_ready set to "true" or "false". The ad is checked directly here,
     * which is the same test isReady() makes.
     */
    public void show(Activity activity, WAdConfig config, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener) {

        mActivity = activity;
        mAdConfig = config;
        mInterstitialShowListener = interstitialAdShowListener;
        mInitStatusListener = initStatusListener;

        if (mTTFullScreenVideoAd != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
                jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
                jsonObject.put("s_ad_ready", "true");
                jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);
            } catch (JSONException e) {
            }
            //设置广告互动监听回调
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            //展示广告
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else {

            // 清除倒计时
            if (!isLoading) {
                // The timeout is cleared only when no load is in flight, so a running request
                // keeps its 65 s timer.
                stopCallBackListenerTask();
            }
            // 清除重试
            if (iPRetryTask != null) {
                // Dropping the pending retry means no automatic reload happens after a failed show
                // until load() is called again.
                iPhandler.removeCallbacks(iPRetryTask);
                iPRetryTask = null;
            }

            AptLog.i(TAG, "pangle\u65e0\u7f13\u5b58\uff01\uff01\uff01");
            if (null != interstitialAdShowListener) {
                interstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(), "pangle interstitial ad not ready!");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
                jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
                jsonObject.put("s_ad_ready", "false");
                jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Same flow as show(), with sceneID added to both events. sceneID must be non-null: toString()
     * on null throws a NullPointerException, which the JSONException catch does not handle.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig config, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener) {

        mActivity = activity;
        mAdConfig = config;
        mInterstitialShowListener = interstitialAdShowListener;
        mInitStatusListener = initStatusListener;

        if (isReady()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
                jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
                jsonObject.put("s_ad_ready", "true");
                jsonObject.put("s_ad_sceneid", sceneID.toString());
                jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //设置广告互动监听回调
            mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            //展示广告
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else {
            AptLog.i(TAG, "pangle \u65e0\u7f13\u5b58\uff0c\u672c\u573a\u666f\u65e0\u5c55\u793a\uff01");

            // 清除倒计时
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            // 清除重试
            if (iPRetryTask != null) {
                iPhandler.removeCallbacks(iPRetryTask);
                iPRetryTask = null;
            }

            if (null != interstitialAdShowListener) {
                interstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(), "pangle interstitial ad not ready!");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, config.interstitial.pangle.adUnitId);
                jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
                jsonObject.put("s_ad_sceneid", sceneID.toString());
                jsonObject.put("s_ad_ready", "false");
                jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 广告加载失败
     *
     * @param errorCode
     * @param message
     */
    @Override
    public void onError(int errorCode, String message) {
        // Cleared first, so a listener notified below may call load() again without hitting the
        // in-progress guard.
        isLoading = false;
        // Only consecutive -2 codes are counted, and any other code resets the count. For example,
        // codes -2, -2, 5, -2 leave the count at 1.
        if (errorCode == -2) {
            notPangleConnectNum ++;
        } else {
            notPangleConnectNum = 0;
        }

        stopCallBackListenerTask();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            // This catch is broad. If the config lookup throws, the code prefix on the next line
            // is skipped and the raw SDK message is used.
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            // The message becomes "code:<n>; message:<text>", for example "code:-2; message:..."
            // for the event and the listener.
            message = "code:" + String.valueOf(errorCode) + "; message:" + message;
        } catch (Exception e) {
        }
        try {
            // Sends the current consecutive -2 count, so the third such error reports "3".
            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(notPangleConnectNum));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadfail(jsonObject, message);
        AptLog.i(TAG, "pangle \u63d2\u5c4fload error:" + message);

        // Any exception from the listener is swallowed, so channel removal or the retry below
        // still happens.
        if (null != mInterstitialLoadListener) {
            try {
                mInterstitialLoadListener.onInterstitialLoadFail(mAdConfig.interstitial.pangle.adUnitId, message);
            } catch (Exception e) {
            }
        }

        // Pangle 连续no connect 达到3次，移除Pangle渠道
        if (notPangleConnectNum >= 3) {
            // On the third consecutive -2 the channel is removed from the shared config's list and
            // no retry is scheduled. The contains check avoids a pointless remove.
            if (mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Pangle)) {
                mAdConfig.adChannelList.remove(WAdConfig.AdChannel.Pangle);
            }
            return;
        }

        // 失败重试次数加一
        iPRetryAttempt++;
        // 指数退避延迟，最长128秒
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iPRetryAttempt)));
        // Delay for retry n is 2^min(7, n) seconds: n=1 gives 2 s, n=3 gives 8 s, and n of 7 or
        // more gives 128 s.
        iPRetryTask = new Runnable() {
            @Override
            public void run() {
                // Clears the field, so load() and show() see no pending retry while this attempt
                // runs.
                iPhandler.removeCallbacks(iPRetryTask);
                iPRetryTask = null;

                // Repeats load()'s bookkeeping (in-progress flag, request event, new timeout) but
                // reuses the existing loader and AdSlot rather than rebuilding them.
                isLoading = true;
                requestActionTrack();
                startCallBackListenerTask();
                AptLog.i(TAG, "pangle\u63d2\u5c4f\u6b63\u5728\u91cd\u8bd5\u7b2c" + String.valueOf(iPRetryAttempt) + "\u6b21\uff0c\u8f83\u4e0a\u6b21\u5931\u8d25\u56de\u8c03\u5ef6\u8fdf\u65f6\u95f4\u4e3a\uff1a"
                        + String.valueOf((int) Math.pow(2, Math.min(7, iPRetryAttempt))) + "s");
                TTAdNativeLoad();
            }
        };
        // Posted to the main-looper handler. load(), show() and showWithSceneID() can cancel it
        // before it fires.
        iPhandler.postDelayed(iPRetryTask, delayMillis);
    }

    /**
     * 重试
     */
    public void TTAdNativeLoad() {

        //请求广告
        mTTAdNative.loadFullScreenVideoAd(mAdSlot, this);
    }

    /**
     * 广告视频素材加载到本地回调
     */
    @Override
    public void onFullScreenVideoCached() {

    }

    /**
     * 广告素材加载到内存后的回调
     *
     * @param ttFullScreenVideoAd
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Replaces any earlier cached ad with the newly loaded one.
        mTTFullScreenVideoAd = ttFullScreenVideoAd;
        isLoading = false;

        // 加载成功，初始化重试请求次数
        iPRetryAttempt = 0;
        // Both counters restart, so the next failure waits 2 s and needs three fresh -2 errors
        // before the channel is dropped.
        notPangleConnectNum = 0;
        stopCallBackListenerTask();

        // The init-status listener is notified before the load listener. Both receive a new
        // WAdConfig built by intersAdInfo().
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(intersAdInfo());
        }
        if (null != mInterstitialLoadListener) {
            mInterstitialLoadListener.onInterstitialLoadSuccess(intersAdInfo());

        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 广告显示出去的回调
     */
    @Override
    public void onAdShow() {
        // Fired by the SDK after showFullScreenVideoAd, through the listener registered in show().
        if (null != mInterstitialShowListener) {
            mInterstitialShowListener.onInterstitialAdShowSuccess(intersAdInfo());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onAdVideoBarClick() {
        // The inner catch lets the click event be sent even when the config lookup for the ad unit
        // throws.
        if (null != mInterstitialShowListener) {
            mInterstitialShowListener.onInterstitialAdClicked(intersAdInfo());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            } catch (Exception e) {
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdClose() {
        // The close listener runs before the closed event is sent and before the cache is cleared.
        if (null != mInterstitialShowListener) {
            mInterstitialShowListener.onInterstitialAdClosed(intersAdInfo());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            try {
                jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            } catch (Exception e) {
            }
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_closed", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After closing, isReady() turns false, so each loaded ad is shown once here and the next
        // load() makes a new request.
        mTTFullScreenVideoAd = null;
    }

    /**
     * 视频播放完成的回调
     */
    @Override
    public void onVideoComplete() {


    }

    /**
     * 跳过视频播放的回调
     */
    @Override
    public void onSkippedVideo() {


    }


    /**
     * 判断广告是否准备好
     *
     * @return true或false  true：准备好， false：没准备好
     */
    public Boolean isReady() {
        // True only while an ad is loaded and not yet closed.
        return (null != mTTFullScreenVideoAd) ? true : false;
    }

    /**
     * 广告信息
     *
     * @return WAdConfig 自定义广告类型，方便回调相关信息
     */
    public WAdConfig intersAdInfo() {
        // Builds a new object on each call, carrying the ad type, network name and, when the
        // config lookup succeeds, the ad unit. If the lookup fails, adUnitId is left unset.
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.interstitialAd;
        try {
            adConfig.adUnitId = mAdConfig.interstitial.pangle.adUnitId;
        } catch (Exception e) {
        }
        adConfig.networkName = "s_pangle";
        return adConfig;
    }

    /**
     * Sent once per load() that reaches the request and once per retry, so request counts include
     * retries.
     */
    public void requestActionTrack() {
        //请求广告上报
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Any earlier timer is stopped first, so at most one timeout is pending at a time.
     */
    public void startCallBackListenerTask() {

        stopCallBackListenerTask();

        // 65秒请求超时
        long delayMillis = TimeUnit.SECONDS.toMillis(65L);

        iPCallBackTask = new Runnable() {
            @Override
            public void run() {

                // Clears its own field, so a later stopCallBackListenerTask() call does nothing.
                iPhandler.removeCallbacks(iPCallBackTask);
                iPCallBackTask = null;

                AptLog.i(TAG, "jsdk=10043 pangle request timeout!!! time is 65s");
                // isLoading is cleared only after this listener returns, so a load() call made
                // inside this callback still hits the in-progress guard.
                if (null != mInterstitialLoadListener) {
                    mInterstitialLoadListener.onInterstitialLoadFail(mAdConfig.interstitial.pangle.adUnitId, "jsdk=10043 pangle request timeout!!! time is 65s");
                }

                // 超时，重置加载状态
                isLoading = false;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.interstitial.pangle.adUnitId);
                } catch (Exception e) {
                }
                loadfail(jsonObject, "jsdk=10043 pangle request timeout!!! time is 65s");

            }
        };
        iPhandler.postDelayed(iPCallBackTask, delayMillis);
    }

    /**
     * Does nothing when no timer is pending. Safe to call more than once.
     */
    public void stopCallBackListenerTask() {
        if (iPCallBackTask != null) {
            AptLog.i("pangle \u53d6\u6d88\u56de\u8c03\u5012\u8ba1\u65f6\uff01\uff01\uff01\uff01\uff01\uff01");
            iPhandler.removeCallbacks(iPCallBackTask);
            iPCallBackTask = null;
        }
    }

    /**
     * Adds version, ad type, message and plan to the caller's JSON object and sends it as
     * s_ad_load_fail_test. The passed object is modified in place.
     */
    private void loadfail(JSONObject jsonObject, String message) {
        //load fail
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Insert);
            jsonObject.put("s_ad_msg", message);
            jsonObject.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
        }
    }

}
