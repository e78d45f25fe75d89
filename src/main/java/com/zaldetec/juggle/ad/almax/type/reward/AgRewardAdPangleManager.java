/*
 * Manages one cached rewarded video ad from the TT ad SDK as a process-wide singleton, covering
 * load, retry, show and reporting. load() starts a request and a 65-second timeout. The SDK then
 * calls back either onRewardVideoAdLoad, which stores the ad and notifies listeners, or onError,
 * which reports the error and schedules a backoff retry on the main-thread handler. show() and
 * showWithSceneId() play the stored ad and register this object for its interaction callbacks;
 * onAdClose reports whether a reward was verified and clears the ad so the next load() can fetch a
 * fresh one. Each step also sends an analytics event through GlDataManager.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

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
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AgRewardAdPangleManager
        implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {

    private final String TAG = AgRewardAdPangleManager.class.getSimpleName();

    /**
     * Created from the activity on each load() and reused by TTAdRewardLoad() for retries.
     */
    private TTAdNative mTTAdNative;
    /**
     * The loaded ad; non-null means one is ready to show. It is set in onRewardVideoAdLoad and
     * cleared in onAdClose.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private Activity mActivity;
    /**
     * Built once per load() from the configured ad unit id and reused unchanged by every retry.
     */
    private AdSlot mAdSlot;
    private SteRewardAdShowListener mRewardShowListener;
    private EpiRewardAdLoadListener mRewardLoadListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Overwritten by every load and show call; all callbacks read the ad unit id from whichever
     * config was stored last.
     */
    private WAdConfig mAdConfig;
    /**
     * Counts consecutive errors with code -2; any other error code or a successful load resets it
     * to 0.
     */
    private int notPangleConnectNum;

    /**
     * Whether the user earned the reward during the current show.
     */
    private Boolean isReward;

    // Thread handler
    private Handler rPhandler;

    // Number of retries since the last success
    private int rPRetryAttempt = 0;

    // Pending retry task
    private Runnable rPRetryTask = null;

    // Whether a request is in flight
    private Boolean isLoading = false;

    private Boolean isReady = false;

    // Load timeout task
    private Runnable rPCallBackTask = null;

    /**
     * The handler is bound to the main looper, so retry and timeout tasks run on the main thread
     * whichever thread made the first getInstance() call.
     */
    private AgRewardAdPangleManager() {
        notPangleConnectNum = 0;
        isReward = false;
        // Gives a calling worker thread its own looper if it lacks one; the handler below still
        // uses the main looper.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rPhandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is initialised on the first getInstance() call, so the JVM creates the
     * single instance lazily and only once.
     */
    private static class SingletonHolder {
        private static AgRewardAdPangleManager instance = new AgRewardAdPangleManager();
    }

    public static AgRewardAdPangleManager getInstance() {
        return AgRewardAdPangleManager.SingletonHolder.instance;
    }

    /**
     * Stores the caller's config and listeners, then either rejects the call with a load-fail
     * callback and event, or starts a request whose outcome arrives in onRewardVideoAdLoad or
     * onError.
     */
    public void load(Activity activity,
                     WAdConfig adConfig,
                     EpiRewardAdLoadListener rewardAdLoadListener,
                     StrAdInitStatusListener initStatusListener) {

        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardLoadListener = rewardAdLoadListener;
        this.mInitStatusListener = initStatusListener;

        // A cached ad that is not yet shown blocks reloading; the caller receives onRewardLoadFail
        // with the "20013" message even though an ad is available.
        if (mTTRewardVideoAd != null) {
            AptLog.i(TAG, "jsdk=20013 pangle reward ad is ready, not to reload");
            if (rewardAdLoadListener != null) {
                String msg = "jsdk=20013 pangle reward ad is ready, not to reload";
                rewardAdLoadListener.onRewardLoadFail(adConfig.reward.pangle.adUnitId, msg);
            }
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = "jsdk=20013 pangle reward ad is ready, not to reload";
            this.loadfail(props, msg);
            return;
        }

        // An explicit load cancels any pending backoff retry and resets the attempt count, so the
        // retry chain restarts from a 2-second delay.
        if (rPRetryTask != null) {
            rPhandler.removeCallbacks(rPRetryTask);
            rPRetryTask = null;
            rPRetryAttempt = 0;
        }

        // Only one request may be in flight; a second call during loading fails immediately
        // without affecting the first.
        if (isLoading) {
            AptLog.i(TAG, "jsdk=20033 pangle reward ad is loading, this call to load is invalid");
            if (rewardAdLoadListener != null) {
                String msg = "jsdk=20033 pangle reward ad is loading, this call to load is invalid";
                rewardAdLoadListener.onRewardLoadFail(adConfig.reward.pangle.adUnitId, msg);
            }
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = "jsdk=20033 pangle reward ad is loading, this call to load is invalid";
            this.loadfail(props, msg);
            return;
        }
        AptLog.i(TAG, "pangle reward \u5f00\u59cb\u8bf7\u6c42......");

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Sets the flag before the request is sent, so a reentrant load() is rejected; onError,
        // onRewardVideoAdLoad or the timeout clear it again.
        isLoading = true;
        this.rRequestActionTrack();
        this.rStartCallBackListenerTask();
        rPRetryAttempt = 0;
        mAdSlot = new AdSlot.Builder()
                .setCodeId(adConfig.reward.pangle.adUnitId)
                .build();
        // Passes this object as the listener, so the result arrives in onError or
        // onRewardVideoAdLoad below.
        mTTAdNative.loadRewardVideoAd(mAdSlot, this);
    }

    /**
     * Reports a failed load to the analytics and the listener, then either drops this ad channel
     * or schedules a retry with exponential backoff.
     */
    @Override
    public void onError(int code, String message) {
        this.isLoading = false;
        if (code == -2) {
            notPangleConnectNum++;
        } else {
            notPangleConnectNum = 0;
        }
        // Cancels the 65s timeout so the same failed request is not reported a second time.
        this.rStopCallBackListenerTask();
        JSONObject props = new JSONObject();
        try {
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            // The message is rewritten before it is sent to the event and the listener, e.g. code
            // -2 with "net" becomes "code:-2; message:net".
            message = "code:" + String.valueOf(code) + "; message:" + message;
            props.put("s_ad_load_fail_num_test", String.valueOf(notPangleConnectNum));
        } catch (Exception e) {
        }
        this.loadfail(props, message);

        AptLog.i(TAG, "pangle \u6fc0\u52b1load error:" + message);
        if (mRewardLoadListener != null) {
            try {
                mRewardLoadListener.onRewardLoadFail(mAdConfig.reward.pangle.adUnitId, message);
            } catch (Exception e) {
            }
        }

        // Three -2 errors in a row remove the channel from the shared config's list and end
        // retrying; for example, codes -2, -2, -2 reach the count of 3 here, while -2, 5, -2 only
        // reach 1.
        if (notPangleConnectNum >= 3) {
            if (mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Pangle)) {
                mAdConfig.adChannelList.remove(WAdConfig.AdChannel.Pangle);
            }
            return;
        }

        // Retry with exponential backoff, capped at 2^7 seconds
        rPRetryAttempt++;
        // The delay is 2^min(7, attempt) seconds: attempt 1 gives 2000 ms, attempt 3 gives 8000
        // ms, and attempt 7 or later stays at 128000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, rPRetryAttempt)));
        rPRetryTask = new Runnable() {
            @Override
            public void run() {
                // The task is already running, so this only clears the field; load() and the show
                // methods check it to see whether a retry is pending.
                rPhandler.removeCallbacks(rPRetryTask);
                rPRetryTask = null;

                isLoading = true;
                rRequestActionTrack();
                rStartCallBackListenerTask();

                AptLog.i(TAG, "pangle \u6fc0\u52b1\u6b63\u5728\u91cd\u8bd5\u7b2c" + String.valueOf(rPRetryAttempt) + "\u6b21\uff0c\u8f83\u4e0a\u6b21\u5931\u8d25\u56de\u8c03\u5ef6\u8fdf\u65f6\u95f4\u4e3a\uff1a" + String.valueOf((int) Math.pow(2, Math.min(7, rPRetryAttempt))) + "s");
                // The retry reuses mTTAdNative and mAdSlot from the last load(), so it requests
                // the same ad unit with the activity captured then.
                AgRewardAdPangleManager.this.TTAdRewardLoad();
            }
        };
        rPhandler.postDelayed(rPRetryTask, delayMillis);
    }

    /**
     * Must follow a load(), because mTTAdNative and mAdSlot are only assigned there.
     */
    public void TTAdRewardLoad() {
        mTTAdNative.loadRewardVideoAd(mAdSlot, this);
    }

    /**
     * Success resets the load flag, the backoff attempt and the -2 error streak, cancels the
     * timeout, then notifies the init listener before the load listener.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        mTTRewardVideoAd = ttRewardVideoAd;
        this.isLoading = false;
        rPRetryAttempt = 0;
        notPangleConnectNum = 0;
        this.rStopCallBackListenerTask();
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(rewardAdInfo());
        }
        if (mRewardLoadListener != null) {
            mRewardLoadListener.onRewardLoadSuccess(rewardAdInfo());
        }

        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_load_success", props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: readiness is signalled from onRewardVideoAdLoad, not from caching.
     */
    @Override
    public void onRewardVideoCached() {

    }

    /**
     * Tracking only; the inner try lets the event still be sent if the ad unit id cannot be read
     * from the config.
     */
    @Override
    public void onAdShow() {
        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            } catch (Exception e){}
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_show_success", props);
        } catch (JSONException e) {

        }
    }

    /**
     * Forwards the click to the show listener, then sends the click event.
     */
    @Override
    public void onAdVideoBarClick() {
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdClicked(rewardAdInfo());
        }

        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            } catch (Exception e){}
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_click", props);
        } catch (JSONException e) {

        }
    }

    /**
     * The show listener receives the reward flag before it is reset below.
     */
    @Override
    public void onAdClose() {
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdClosed(rewardAdInfo(), isReward);
        }

        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            } catch (Exception e){}
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_closed", props);
        } catch (JSONException e) {

        }
        // Clearing the ad lets the next load() request a new one; resetting the flag stops a
        // reward earned in this show from carrying over to the next.
        mTTRewardVideoAd = null;
        isReward = false;
    }

    @Override
    public void onVideoComplete() {

    }

    /**
     * Notifies the show listener with the stored config, not a rewardAdInfo() copy, and leaves
     * mTTRewardVideoAd set, so the same ad stays cached.
     */
    @Override
    public void onVideoError() {
        if (mRewardShowListener != null) {
            mRewardShowListener.onRewardAdShowError(mAdConfig, "jsdk pangle reward ad show error");
        }

        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put(PeDataSDKEvent.S_AD_Key_AdSource, "s_pangle");
            props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_show_fail", props);
        } catch (JSONException e) {

        }
    }

    /**
     * Only stores the flag; onAdClose reads it and passes it to the show listener.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        isReward = rewardVerify;
    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * Behaves like show(), except that the "s_ad_show_action" event also carries the scene id.
     */
    public void showWithSceneId(String sceneId,
                             Activity activity,
                             WAdConfig adConfig,
                             SteRewardAdShowListener rewardAdShowListener,
                             StrAdInitStatusListener initStatusListener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardShowListener = rewardAdShowListener;
        this.mInitStatusListener = initStatusListener;

        if (mTTRewardVideoAd!= null) {
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
                props.put("s_moudle_version", WAdConfig.getSdkVersion());
                props.put("s_ad_sceneid", sceneId);
                props.put("s_ad_ready", "true");
                props.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", props);
            } catch (JSONException e) {
            }

            // The listener has to be attached before showing, so that onAdClose, onRewardVerify
            // and the other callbacks of this ad arrive here.
            mTTRewardVideoAd.setRewardAdInteractionListener(this);
            mTTRewardVideoAd.showRewardVideoAd(activity);
        } else {
            // A show with no cached ad also cancels any scheduled retry, so background loading
            // stops until load() is called again. A load in flight keeps its timeout.
            if (!isLoading) {
                this.rStopCallBackListenerTask();
            }
            if (rPRetryTask != null) {
                rPhandler.removeCallbacks(rPRetryTask);
                rPRetryTask = null;
            }
            AptLog.i(TAG, "pangle\u65e0\u7f13\u5b58\uff01\uff01\uff01");
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(rewardAdInfo(), "pangle reward ad \u65e0\u7f13\u5b58");
            }
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
                props.put("s_ad_sceneid", sceneId);
                props.put("s_moudle_version", WAdConfig.getSdkVersion());
                props.put("s_ad_ready", "false");
                props.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", props);
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Plays the cached ad if one exists; otherwise it cancels any pending retry, reports a show
     * error and sends an event with s_ad_ready set to "false".
     */
    public void show(Activity activity,
                     WAdConfig adConfig,
                     SteRewardAdShowListener rewardAdShowListener,
                     StrAdInitStatusListener initStatusListener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardShowListener = rewardAdShowListener;
        this.mInitStatusListener = initStatusListener;

        if (mTTRewardVideoAd!= null) {
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
                props.put("s_moudle_version", WAdConfig.getSdkVersion());
                props.put("s_ad_ready", "true");
                props.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", props);
            } catch (JSONException e) {
            }

            mTTRewardVideoAd.setRewardAdInteractionListener(this);
            mTTRewardVideoAd.showRewardVideoAd(activity);
        }else {
            // A timeout for a load still in flight is kept; when nothing is loading, any leftover
            // timeout is cancelled.
            if (!isLoading) {
                this.rStopCallBackListenerTask();
            }
            if (rPRetryTask != null) {
                rPhandler.removeCallbacks(rPRetryTask);
                rPRetryTask = null;
            }
            AptLog.i(TAG, "pangle\u65e0\u7f13\u5b58\uff01\uff01\uff01");
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(rewardAdInfo(), "pangle reward ad \u65e0\u7f13\u5b58");
            }
            JSONObject props = new JSONObject();
            try {
                props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
                props.put(PeDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.pangle.adUnitId);
                props.put("s_moudle_version", WAdConfig.getSdkVersion());
                props.put("s_ad_ready", "false");
                props.put("s_ad_plan", "s_ad_plan_pangle");
                GlDataManager.thinking.eventTracking("s_ad_show_action", props);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Builds a new config on each call that holds only the ad type, network name and ad unit id;
     * the id stays unset if the stored config or its reward chain is missing.
     */
    public WAdConfig rewardAdInfo() {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.rewardAd;
        try {
            adConfig.adUnitId = mAdConfig.reward.pangle.adUnitId;
        } catch (Exception e) {
        }
        adConfig.networkName = "s_pangle";

        return adConfig;
    }

    /**
     * Adds the shared fields to the caller's props, which already hold the ad unit, and sends
     * "s_ad_load_fail_test".
     */
    private void loadfail(JSONObject props, String msg) {
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put("s_ad_msg", msg);
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", props);
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a request event.
     */
    public void rRequestActionTrack() {
        // Sent for each initial load and each retry, so one load() with retries produces several
        // request events.
        JSONObject props = new JSONObject();
        try {
            props.put("s_moudle_version", WAdConfig.getSdkVersion());
            props.put(PeDataSDKEvent.S_AD_Key_AdType, PeDataSDKEvent.S_AD_Value_AdType_Rewarded);
            props.put("s_ad_plan", "s_ad_plan_pangle");
            GlDataManager.thinking.eventTracking("s_ad_request_test", props);
        } catch (JSONException e) {
        }
    }

    /**
     * Starts a 65s timeout; if no load callback arrives in time,
     * the load is reported as failed and loading is reset.
     */
    public void rStartCallBackListenerTask() {
        // Any earlier timeout is cancelled first, so at most one timeout is pending at a time.
        this.rStopCallBackListenerTask();
        // 65 seconds equals 65000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        rPCallBackTask = new Runnable() {
            @Override
            public void run() {
                rPhandler.removeCallbacks(rPCallBackTask);
                rPCallBackTask = null;
                AptLog.i(TAG, "jsdk=20043 pangle request timeout!!! time is 65s");
                if (mRewardLoadListener != null) {
                    mRewardLoadListener.onRewardLoadFail(mAdConfig.reward.pangle.adUnitId, "jsdk=20043 pangle request timeout!!! time is 65s");
                }
                // The timeout clears the loading flag so a new load() is accepted, and it
                // schedules no retry.
                isLoading = false;
                JSONObject props = new JSONObject();
                try {
                    props.put(PeDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.pangle.adUnitId);
                } catch (Exception e){}
                String msg = "jsdk=20043 pangle request timeout!!! time is 65s";
                AgRewardAdPangleManager.this.loadfail(props, msg);
            }
        };
        rPhandler.postDelayed(rPCallBackTask, delayMillis);
    }

    /**
     * Cancels the pending load timeout task.
     */
    public void rStopCallBackListenerTask() {
        // Does nothing when no timeout is pending, so it can be called on every path.
        if (rPCallBackTask != null) {
            AptLog.i("pangle reward \u53d6\u6d88\u56de\u8c03\u5012\u8ba1\u65f6\uff01\uff01\uff01\uff01\uff01\uff01");
            rPhandler.removeCallbacks(rPCallBackTask);
            rPCallBackTask = null;
        }
    }
}
