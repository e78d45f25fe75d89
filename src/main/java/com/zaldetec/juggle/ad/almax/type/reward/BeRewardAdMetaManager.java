/*
 * Keeps a single Facebook rewarded video ad for the whole process and acts as its
 * RewardedVideoAdListener. load creates and requests the ad, show displays it once loaded and not
 * invalidated, and the SDK then calls back into this object. Flags, the retry count, the count of
 * error-1000 results and two main-looper tasks are shared across calls. The two tasks are a
 * backoff retry after onError and a 65-second timeout that reports a failure if no callback comes.
 * Each outcome goes to the caller's listeners and to a tracking event, and three error-1000
 * results in a row drop Facebook and switch the reward platform to Pangle.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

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
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BeRewardAdMetaManager implements RewardedVideoAdListener {
    private final String TAG = BeRewardAdMetaManager.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    private WAdConfig mAdConfig;

    private Activity mActivity;
    private EpiRewardAdLoadListener mRewardLoadListener;

    private SteRewardAdShowListener mRewardShowListener;

    private StrAdInitStatusListener mInitStatusListener;

    // fb 激励加载失败重试次数
    private int rMRetryAttempt = 0;
    /**
     * Pending retry runnable. It is non-null only from the moment onError schedules it until it
     * runs or load/show removes it.
     */
    private Runnable rMRetryTask = null;

    /**
     * Set true when a request starts, in load or in the retry task. Set false by onAdLoaded,
     * onError or the 65-second timeout.
     */
    private Boolean isLoading = false;
    private Boolean isReady = false;
    /**
     * Set by onRewardedVideoCompleted and passed to onRewardAdClosed, then reset, so each show
     * starts unrewarded.
     */
    private Boolean isReward = false;

    // 连续出现网络错误(1000)的次数
    private int notMetaConnectNum = 0;
    // 超时主动回调计时
    private Runnable rMCallBackTask = null;

    /**
     * Bound to the main looper, so retry and timeout runnables always run on the main thread
     * whatever thread built the singleton.
     */
    private Handler rMhandler;


    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation runs it only once.
     */
    private static class SingletonHolder {
        private static BeRewardAdMetaManager instance = new BeRewardAdMetaManager();
    }

    public static BeRewardAdMetaManager getInstance() {
        return SingletonHolder.instance;
    }

    private BeRewardAdMetaManager() {

        // On a non-main thread with no looper, a looper is prepared for that thread. The Handler
        // below still uses the main looper.
        if (!PoUtils.isMainThread()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        rMhandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listeners and config stored here are the ones that later callbacks and the timeout use.
     * Order: ready check, cancel retry, in-flight check, build the ad, mark loading, track, start
     * the timeout, request.
     */
    public void load(Activity activity, final WAdConfig adConfig, EpiRewardAdLoadListener rewardAdListener, StrAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardLoadListener = rewardAdListener;
        mInitStatusListener = initStatusListener;
        // A loaded, valid ad is never replaced. The caller still gets onRewardLoadFail with code
        // 20012, so a ready ad is reported as a failed load.
        if (isReady()) {
            AptLog.i(TAG, "jsdk=20012 facebook reward ad is ready, not to reload");
            if (rewardAdListener != null) {
                rewardAdListener.onRewardLoadFail(adConfig.reward.facebook.adUnitId,
                        "jsdk=20012 facebook reward ad is ready, not to reload");
            }
            // 上报：广告加载失败
            JSONObject loadfail = new JSONObject();
            try {
                loadfail.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.facebook.adUnitId);
                loadfail(loadfail, "jsdk=20012 facebook reward ad is ready, not to reload");
            } catch (JSONException ignored) {

            }
            return;
        }

        // 每次load任务前，取消重试操作
        if (rMRetryTask != null) {
            rMhandler.removeCallbacks(rMRetryTask);
            rMRetryTask = null;
            // Resetting the count means the next onError delay starts again at 2 seconds.
            rMRetryAttempt = 0;
        }

        // A second load while a request or retry is in flight is refused with code 20032, and the
        // running request is left alone.
        if (isLoading) {
            AptLog.i(TAG, "jsdk=20032 facebook reward ad is loading, this call to load is invalid");
            if (rewardAdListener != null) {
                rewardAdListener.onRewardLoadFail(adConfig.reward.facebook.adUnitId,
                        "jsdk=20032 facebook reward ad is loading, this call to load is invalid");
            }
            // 上报：广告加载失败
            JSONObject loadfail = new JSONObject();
            try {
                loadfail.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.facebook.adUnitId);
            } catch (JSONException ignored) {

            }
            loadfail(loadfail, "jsdk=20032 facebook reward ad is loading, this call to load is invalid");
            return;
        }

        AptLog.i(TAG, "facebook reward 开始请求......");

        // A new ad object is built for each accepted load. Retries through fbRewardLoad reuse this
        // object and so this config's placement.
        rewardedVideoAd = new RewardedVideoAd(activity, adConfig.reward.facebook.adUnitId);

        isLoading = true;

        // 上报请求Request事件
        rRequestActionTrack();

        // Started before loadAd, so a request that never calls back still ends in a failure after
        // 65 seconds.
        rStartCallBackListenerTask();

        // 请求前，初始化重试信息
        rMRetryAttempt = 0;
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .build());
    }

    /**
     * The show listener stored here is the one that completion, close and click callbacks report
     * to, so each show replaces the previous one.
     */
    public void show(Activity activity,
                     WAdConfig ad,
                     SteRewardAdShowListener rewardShowListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = ad;
        mRewardShowListener = rewardShowListener;
        mInitStatusListener = initStatusListener;

        // 新的展示前关闭请求超时计时
        if (!isLoading) {
            // While a request is in flight its timeout is kept, so that request can still time
            // out.
            rStopCallBackListenerTask();
        }

        // 每次展示，取消重试操作[展示后，当前展示的请求取消重试]
        if (rMRetryTask != null) {
            // Unlike load, the retry count is not reset here, so a later onError continues the
            // backoff from where it was.
            rMhandler.removeCallbacks(rMRetryTask);
            rMRetryTask = null;
        }

        // Ready means the SDK reports the ad loaded and not invalidated. Otherwise the caller gets
        // onRewardAdShowError and an event with s_ad_ready "false".
        if (isReady()) {
            JSONObject showReady = new JSONObject();

            try {
                showReady.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                showReady.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.reward.facebook.adUnitId);
                showReady.put("s_moudle_version", WAdConfig.getSdkVersion());
                showReady.put("s_ad_ready", "true");
                showReady.put("s_ad_plan", "s_ad_plan_facebook");
            } catch (JSONException ignored) {

            }
            // The show action is tracked before the SDK show call.
            GlDataManager.thinking.eventTracking("s_ad_show_action", showReady);

            rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());
        } else {
            if (rewardShowListener != null) {
                rewardShowListener.onRewardAdShowError(ad, "facebook reward ad not ready or invalidated");
            }
            JSONObject showNotReady = new JSONObject();

            try {
                showNotReady.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                showNotReady.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.reward.facebook.adUnitId);
                showNotReady.put("s_moudle_version", WAdConfig.getSdkVersion());
                showNotReady.put("s_ad_ready", "false");
                showNotReady.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showNotReady);
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * Same flow as show, but the scene id is added to both the ready and the not-ready tracking
     * events.
     */
    public void showWithSceneId(String sceneId, Activity activity,
                                WAdConfig ad,
                                SteRewardAdShowListener rewardShowListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = ad;
        mRewardShowListener = rewardShowListener;
        mInitStatusListener = initStatusListener;
        // 新的展示前关闭请求超时计时
        if (!isLoading) {
            rStopCallBackListenerTask();
        }

        // 每次展示，取消重试操作[展示后，当前展示的请求取消重试]
        if (rMRetryTask != null) {
            rMhandler.removeCallbacks(rMRetryTask);
            rMRetryTask = null;
        }
        if (isReady()) {
            JSONObject showReady = new JSONObject();

            try {
                showReady.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                showReady.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.reward.facebook.adUnitId);
                showReady.put("s_ad_sceneid", sceneId);
                showReady.put("s_moudle_version", WAdConfig.getSdkVersion());
                showReady.put("s_ad_ready", "true");
                showReady.put("s_ad_plan", "s_ad_plan_facebook");
            } catch (JSONException ignored) {

            }
            GlDataManager.thinking.eventTracking("s_ad_show_action", showReady);

            rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());

        } else {
            if (rewardShowListener != null) {
                rewardShowListener.onRewardAdShowError(ad, "facebook reward ad not ready or invalidated");
            }
            JSONObject showNotReady = new JSONObject();

            try {
                showNotReady.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                showNotReady.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.reward.facebook.adUnitId);
                showNotReady.put("s_moudle_version", WAdConfig.getSdkVersion());
                showNotReady.put("s_ad_sceneid", sceneId);
                showNotReady.put("s_ad_ready", "false");
                showNotReady.put("s_ad_plan", "s_ad_plan_facebook");
                GlDataManager.thinking.eventTracking("s_ad_show_action", showNotReady);
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * False before the first load, while a request is running, after the SDK invalidates the ad,
     * and after onDestroy.
     */
    public Boolean isReady() {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            return true;
        }
        return false;
    }

    /**
     * The reward flag is set before onRewardAdShowSuccess, so the later close callback reports a
     * rewarded view.
     */
    @Override
    public void onRewardedVideoCompleted() {
        // 发放收益
        isReward = true;
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdShowSuccess(rewardAdInfo());
        }
        JSONObject rewardFinish = new JSONObject();
        try {
            rewardFinish.put("s_moudle_version", WAdConfig.getSdkVersion());
            rewardFinish.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            rewardFinish.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            rewardFinish.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.facebook.adUnitId);
            rewardFinish.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_show_success", rewardFinish);
        } catch (JSONException ignored) {

        }
    }

    /**
     * The flag is reset only after the listener has read it, so an ad closed early reports false.
     */
    @Override
    public void onRewardedVideoClosed() {
        // 关闭广告
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdClosed(rewardAdInfo(), isReward);
        }
        JSONObject rewardClose = new JSONObject();
        try {
            rewardClose.put("s_moudle_version", WAdConfig.getSdkVersion());
            rewardClose.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            rewardClose.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            rewardClose.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.facebook.adUnitId);
            rewardClose.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_closed", rewardClose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isReward = false;
    }

    /**
     * Ends the request, then either gives up on Facebook after three straight error-1000 results
     * or schedules one backoff retry.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        isLoading = false;

        // Only error 1000 results in a row count. For example, codes 1000, 1000, 2001, 1000 give
        // counts 1, 2, 0, 1.
        if (adError.getErrorCode() == 1000) {
            notMetaConnectNum = notMetaConnectNum + 1;
        } else {
            notMetaConnectNum = 0;
        }

        // Stops the timeout so this request is not reported as failed a second time after 65
        // seconds.
        rStopCallBackListenerTask();

        // 上报：广告加载失败
        JSONObject loadfail = new JSONObject();
        try {
            loadfail.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            loadfail.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            // The current error-1000 streak is sent with the failure event.
            loadfail.put("s_ad_load_fail_num_test", String.valueOf(notMetaConnectNum));
        } catch (Exception ignored) {

        }
        loadfail(loadfail, adError.getErrorMessage());
        if (mRewardLoadListener != null) {
            try {
                mRewardLoadListener.onRewardLoadFail(ad.getPlacementId(), adError.getErrorMessage());
            } catch (Exception ignored) {

            }
        }

        // 连续3次网络错误时，移除facebook渠道并切换到Pangle
        if (mAdConfig.reward.facebook.adUnitId != null && notMetaConnectNum >= 3) {
            // Removal changes the caller's shared config list, so later channel choices made from
            // that config no longer see Facebook.
            if (mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Facebook)) {
                mAdConfig.adChannelList.remove(WAdConfig.AdChannel.Facebook);
            }
            PAdSDKContext.getInstance().switchPlatform(WAdConfig.AdChannel.Pangle, WAdConfig.AdType.rewardAd);
            // Returns before scheduling a retry, so Facebook is not requested again from here once
            // the switch happens.
            return;
        }

        rMRetryAttempt++;
        // 指数退避重试，最长2^7秒
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, rMRetryAttempt)));
        // The retry marks loading, tracks a new request and restarts the timeout before reloading.
        // The attempt count is left as is, so the next failure waits longer.
        rMRetryTask = new Runnable() {
            @Override
            public void run() {

                rMhandler.removeCallbacks(rMRetryTask);

                rMRetryTask = null;

                isLoading = true;

                rRequestActionTrack();

                rStartCallBackListenerTask();

                AptLog.i(TAG, "facebook 激励正在重试第" + rMRetryAttempt + "次，较上次失败回调延迟时间为：" + (int) Math.pow(2, Math.min(7, rMRetryAttempt)) + "s");

                fbRewardLoad();
            }
        };
        rMhandler.postDelayed(rMRetryTask, delayMillis);
    }

    /**
     * Reloads the existing ad object with this as listener. It does nothing when no object exists
     * (before the first load or after onDestroy), so the retry's timeout then ends that loading
     * state after 65 seconds.
     */
    public void fbRewardLoad() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd(
                    rewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
        }
    }

    /**
     * Clears the loading flag, both counters and the timeout, so a later failure starts a fresh
     * backoff at 2 seconds. The init listener hears of readiness before the load listener.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        isLoading = false;
        // 恢复默认重试次数
        rMRetryAttempt = 0;
        notMetaConnectNum = 0;
        rStopCallBackListenerTask();

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(rewardAdInfo());
        }
        if (mRewardLoadListener != null) {
            mRewardLoadListener.onRewardLoadSuccess(rewardAdInfo());
        }
        // 上报：广告加载成功
        JSONObject loadsuccess = new JSONObject();
        try {
            loadsuccess.put("s_moudle_version", WAdConfig.getSdkVersion());
            loadsuccess.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            loadsuccess.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            loadsuccess.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            loadsuccess.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_load_success", loadsuccess);
        } catch (Exception ignored) {

        }
    }

    /**
     * Clicks go to the current show listener and to an s_ad_click event carrying the SDK's
     * placement id.
     */
    @Override
    public void onAdClicked(Ad ad) {
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdClicked(rewardAdInfo());
        }
        JSONObject adClick = new JSONObject();
        try {
            adClick.put("s_moudle_version", WAdConfig.getSdkVersion());
            adClick.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            adClick.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_facebook");
            adClick.put(PeDataSDKEvent.S_AD_Key_AdUnit, ad.getPlacementId());
            adClick.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_click", adClick);
        } catch (Exception ignored) {

        }
    }

    /**
     * Impressions are neither forwarded nor tracked.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }


    /**
     * Builds a new WAdConfig on each call. A null config or missing reward/facebook section is
     * caught, leaving adUnitId as the constructor set it.
     */
    public WAdConfig rewardAdInfo() {
        WAdConfig ad = new WAdConfig();
        ad.adType = WAdConfig.AdType.rewardAd;
        try {
            ad.adUnitId = mAdConfig.reward.facebook.adUnitId;
        } catch (Exception ignored) {

        }
        ad.networkName = "s_facebook";
        return ad;
    }


    /**
     * Adds the shared fields and message to the caller's map and sends it as s_ad_load_fail_test.
     * Callers put the ad unit, and onError also adds the source and streak.
     */
    private void loadfail(JSONObject map, String msg) {
        try {
            map.put("s_moudle_version", WAdConfig.getSdkVersion());
            map.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            map.put("s_ad_msg", msg);
            map.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", map);
        } catch (JSONException ignored) {

        }
    }

    /**
     * Sent once for every request, both the first load and each retry.
     */
    public void rRequestActionTrack() {

        JSONObject requestTrack = new JSONObject();
        // 每次请求，上报Request
        try {
            requestTrack.put("s_moudle_version", WAdConfig.getSdkVersion());
            requestTrack.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            requestTrack.put("s_ad_plan", "s_ad_plan_facebook");
            GlDataManager.thinking.eventTracking("s_ad_request_test", requestTrack);
        } catch (JSONException ignored) {

        }
    }

    /**
     * Any earlier timeout is removed first, so at most one is pending.
     */
    public void rStartCallBackListenerTask() {
        rStopCallBackListenerTask();

        // 65秒未回调则主动按超时处理
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        rMCallBackTask = new Runnable() {
            @Override
            public void run() {
                // The timeout reports code 20042 and clears isLoading so a new load is accepted.
                // Nothing here stops the SDK request, so a late onAdLoaded or onError still runs.
                rMhandler.removeCallbacks(rMCallBackTask);
                rMCallBackTask = null;
                AptLog.i(TAG, "jsdk=20042 facebook request timeout!!! time is 65s");
                if (mRewardLoadListener != null) {
                    mRewardLoadListener.onRewardLoadFail(mAdConfig.reward.facebook.adUnitId,
                            "jsdk=20042 facebook request timeout!!! time is 65s");
                }
                isLoading = false;
                // 上报：主动回调超时
                JSONObject loadfail = new JSONObject();
                try {
                    loadfail.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.facebook.adUnitId);
                } catch (Exception ignored) {

                }
                loadfail(loadfail, "jsdk=20042 facebook request timeout!!! time is 65s");
            }
        };
        rMhandler.postDelayed(rMCallBackTask, delayMillis);
    }

    /**
     * Does nothing when no timeout is pending, which is why load, show and the callbacks can call
     * it freely.
     */
    public void rStopCallBackListenerTask() {
        if (rMCallBackTask != null) {
            AptLog.i("facebook reward 取消回调倒计时！！！！！！");
            rMhandler.removeCallbacks(rMCallBackTask);
            rMCallBackTask = null;
        }
    }

    /**
     * After this, isReady is false and fbRewardLoad does nothing until load builds a new ad
     * object.
     */
    protected void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
}
