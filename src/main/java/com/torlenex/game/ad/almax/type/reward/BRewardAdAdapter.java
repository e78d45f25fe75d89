/*
 * Wraps a single shared rewarded-ad object from the AppLovin MAX SDK behind load and show calls.
 * It forwards the SDK callbacks to the caller's load, show and init-status listeners and sends
 * tracking events. load refuses to start when an ad is already cached, when a request is in
 * flight, or while a no-fill gate is closed. Otherwise it starts the SDK load plus a 65-second
 * timeout on a main-thread handler. Failed loads retry with exponential backoff until three
 * consecutive 204 errors; then the time is stored in shared preferences and retrying stops. show
 * plays the cached ad or reports that nothing is cached.
 */
package com.torlenex.game.ad.almax.type.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.torlenex.game.ad.almax.api.PeAdConfig;
import com.torlenex.game.ad.almax.base.CoAdInitStatusListener;
import com.torlenex.game.common.utils.CamLog;
import com.torlenex.game.common.utils.SUtils;
import com.torlenex.game.datareport.core.api.TDataManager;
import com.torlenex.game.datareport.core.api.VaDataSDKEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/*
 * 激励广告适配器
 */
public class BRewardAdAdapter implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static String TAG = BRewardAdAdapter.class.getSimpleName();
    private MaxRewardedAd mRewardedAd;
    private EpRewardAdLoadListener mRewardAdLoadListener;
    private SurRewardAdShowListener mRewardAdShowListener;
    private CoAdInitStatusListener mInitStatusListener;
    /**
     * Set by onUserRewarded, then read and cleared by onAdHidden, so each close reports only the
     * reward from that showing.
     */
    private Boolean isRewarded = false;

    /**
     * Latest config given to load or show; the timeout task reads its ad unit id when reporting a
     * timeout.
     */
    private PeAdConfig mAdConfig;
    /**
     * Backoff exponent for onAdLoadFailed; it is reset to zero by a successful load, by each
     * accepted load call and when the no-fill limit is reached.
     */
    private int retryAttempt = 0;

    public Activity mActivity = null;


    /**
     * Consecutive load failures with error code 204; any other error code or a successful load
     * resets it to zero, and reaching 3 stops the retries.
     */
    private  int    iRWarnNum = 0;
    /**
     * Time of the third consecutive 204 failure; it is also written to preferences, and the gate
     * in load reads the stored copy, not this field.
     */
    private long iRDecisionTime = 0;

    /**
     * Bound to the main looper, so both the retry and timeout runnables run on the main thread
     * whatever thread created the adapter.
     */
    private Handler rHandler;
    /**
     * Pending 65-second timeout; at most one exists because rStartCallBackListenerTask cancels the
     * previous one before posting.
     */
    private Runnable rCallBackTask = null;
    /**
     * Pending backoff retry; an accepted load call and a show with nothing cached both cancel it.
     */
    private Runnable rRetryTask = null;
    /**
     * True from the start of an SDK load until onAdLoaded, onAdLoadFailed or the timeout; while
     * true, load refuses new requests.
     */
    Boolean isLoading = false;


    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private BRewardAdAdapter() {
        // Prepares a looper when constructed on a background thread that has none; the Handler
        // itself always uses the main looper.
        if (SUtils.isMainThread() == false && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static BRewardAdAdapter instance = new BRewardAdAdapter();
    }

    public static BRewardAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Rejected calls (ad already cached, gate active, load in flight) are reported through
     * onRewardLoadFail and a load-fail event, not through a separate status.
     */
    public void load(Activity activity, PeAdConfig adConfig, EpRewardAdLoadListener rewardAdLoadListener, CoAdInitStatusListener initStatusListener) {
        // The fields are overwritten before any check, so even a refused call replaces the
        // listeners that later SDK callbacks will use.
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdLoadListener = rewardAdLoadListener;
        mInitStatusListener = initStatusListener;
        // First refusal: an ad is already cached, so no new request is made.
        if (isReady()) {
            CamLog.i(TAG, "jsdk=2001 reward ad is ready, not to reload");
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadFail(adConfig.reward.adUnitId, "jsdk=2001 reward ad is ready, not to reload");
            }
            Map eventMap = new HashMap();
            eventMap.put(VaDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.adUnitId);
            loadfail(eventMap,"jsdk=2001 reward ad is ready, not to reload");
            return;
        }

        // 连续3次无填充后需等待30分钟才能再次请求
        if (System.currentTimeMillis() -  getDecisiontime() >= (30 * 60 * 1000) && iRWarnNum < 3 ) {
            // An accepted load supersedes any pending backoff retry, so it is dropped and the
            // backoff restarts from its first step.
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
                retryAttempt = 0;
            }
        } else {

            CamLog.i(TAG, "jsdk=2002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadFail(adConfig.interstitial.adUnitId, "jsdk=2002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
            }
            Map eventMap = new HashMap();
            eventMap.put(VaDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.adUnitId);
            loadfail(eventMap,"jsdk=2002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
            // After this reset, only the 30-minute time test can block later calls.
            iRWarnNum = 0;
            return;
        }

        // Refused while a request is outstanding; the caller gets a failure, but the running
        // request continues and its own SDK callbacks still fire.
        if(isLoading){
            CamLog.i(TAG, "jsdk=2003 reward ad is loading, this call to load is invalid");
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadFail(adConfig.interstitial.adUnitId, "jsdk=2003 reward ad is loading, this call to load is invalid");
            }
            Map eventMap = new HashMap();
            eventMap.put(VaDataSDKEvent.S_AD_Key_AdUnit, adConfig.interstitial.adUnitId);
            loadfail(eventMap,"jsdk=2003 reward ad is loading, this call to load is invalid");

        }else{
            CamLog.i(TAG, "reward \u5f00\u59cb\u8bf7\u6c42......");
            // The listeners are attached to the SDK object every time, before loading, so its
            // callbacks reach this adapter.
            mRewardedAd = MaxRewardedAd.getInstance(adConfig.reward.adUnitId, activity);
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            isLoading = true;
            // Tracking, then the timeout, then the load: the timeout is armed before the SDK can
            // call back.
            rRequestActionTrack();
            rStartCallBackListenerTask();
            retryAttempt = 0;
            mRewardedAd.loadAd();
        }
    }

    public void show(Activity activity, PeAdConfig adConfig, SurRewardAdShowListener rewardAdShowListener, CoAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener = initStatusListener;
        // Listeners are re-attached before showing so that the display, reward and hide callbacks
        // reach this adapter.
        if (isReady()) {
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            mRewardedAd.showAd();

            Map<String, Object> parameters = new HashMap();
            parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
            parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
            parameters.put("s_ad_ready", "true");
            VaDataSDKEvent.s_ad_show_action(parameters);
            
        } else {
            CamLog.i(TAG, "reward " + "没有缓存");

            // With nothing cached, the pending timeout and backoff retry are both cancelled. No
            // further load happens until load is called again.
            rStopCallBackListenerTask();
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }

            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(adConfig, "reward ad 无缓存！");
            }

            Map<String, Object> parameters = new HashMap();
            parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
            parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
            parameters.put("s_ad_ready","false");
            VaDataSDKEvent.s_ad_show_action(parameters);
        }
    }

    /**
     * False until some load has created the SDK object; after that, the SDK decides readiness.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        } else {
            return false;
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    /**
     * A fill clears the loading flag and both counters and cancels the timeout, then notifies the
     * load and init-status listeners.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        isLoading = false;
        retryAttempt = 0;
        iRWarnNum = 0;
        rStopCallBackListenerTask();
        PeAdConfig info = rewardAdInfo(maxAd);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(info);
        }

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(info);
        }
        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        parameters.put(VaDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        VaDataSDKEvent.s_ad_load_success(parameters);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        isLoading = false;

        // Only error code 204 counts toward the limit; any other code breaks the run, so the
        // sequence 204, 500, 204 leaves the count at 1.
        if(maxError.getCode() == 204){
            iRWarnNum = iRWarnNum + 1;
        }else{
            iRWarnNum = 0;
        }

        rStopCallBackListenerTask();

        Map bundle = new HashMap();
        // Collects the mediated network names and versions from the waterfall. If reading it
        // throws, the event is sent without the source entry.
        try {
        List networkResponseMapList = new ArrayList();
            for (MaxNetworkResponseInfo maxNetworkResponseInfo : maxError.getWaterfall().getNetworkResponses()) {
                Map<String, Object> networkResponse = new HashMap();
                networkResponse.put("s_ad_network_name",maxNetworkResponseInfo.getMediatedNetwork().getName());
                networkResponse.put("s_ad_network_version",maxNetworkResponseInfo.getMediatedNetwork().getSdkVersion());
                networkResponseMapList.add(networkResponse);
            }
            bundle.put(VaDataSDKEvent.S_AD_Key_AdSource,networkResponseMapList);
        }catch (Exception e){
        }

        bundle.put(VaDataSDKEvent.S_AD_Key_AdUnit, adUnitId);

        loadfail(bundle,maxError.getMessage());

        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(adUnitId, maxError.getMessage());
        }

        // On the third consecutive 204, the time is stored for the gate in load and no retry is
        // scheduled.
        if(iRWarnNum >= 3){
            retryAttempt = 0;
            iRDecisionTime = System.currentTimeMillis();
            saveDecisiontime(iRDecisionTime);
            CamLog.i(TAG, "失败code 204已连续3次后续不在重试");
            return;
        }

        // 指数退避重试，最长 2^7 秒
        retryAttempt++;
        // The exponent is capped at 7: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 9
        // waits 128 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
        rRetryTask = new Runnable() {
            @Override
            public void run() {
                // The retry reuses the ad object from the last load and leaves retryAttempt as it
                // is, so each further failure waits longer.
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
                CamLog.i(TAG, "reward 正在重试第" + String.valueOf(retryAttempt) + "次");
                isLoading = true;
                rRequestActionTrack();
                rStartCallBackListenerTask();
                mRewardedAd.loadAd();
            }
        };
        rHandler.postDelayed(rRetryTask, delayMillis);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // This callback sets the flag. onAdHidden passes its current value to
        // onRewardAdClosed and then clears it.
        if (maxReward != null) {
            isRewarded = true;
        } else {
            isRewarded = false;
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (mRewardAdShowListener != null) {
            PeAdConfig info = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowSuccess(info);
        }

        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        parameters.put(VaDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        VaDataSDKEvent.s_ad_show_success(parameters);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        PeAdConfig info = rewardAdInfo(maxAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(info, isRewarded);
        }
        isRewarded = false;

        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        parameters.put(VaDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        TDataManager.thinking.eventTracking("s_ad_closed", parameters);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (mRewardAdShowListener != null) {
            PeAdConfig info = rewardAdInfo(maxAd);

            mRewardAdShowListener.onRewardAdClicked(info);
        }

        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        parameters.put(VaDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        TDataManager.thinking.eventTracking("s_ad_click", parameters);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (mRewardAdShowListener != null) {
            PeAdConfig info = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowError(info, maxError.getMessage());
        }

        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        parameters.put(VaDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        VaDataSDKEvent.s_ad_show_fail(parameters);
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        PeAdConfig info = rewardAdInfo(maxAd);

        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(info);
        }

        // Falls back to "EN" when no activity has been supplied.
        String countryCode = "EN";
        if (mActivity != null) {
            countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
        }
        TDataManager.thinking.adRevenue(maxAd.getRevenue(), countryCode, maxAd.getNetworkName(), maxAd.getAdUnitId(), maxAd.getFormat().getDisplayName(), maxAd.getPlacement());
    }

    /**
     * Builds a fresh config describing the given ad for listener callbacks; a revenue of -1 leaves
     * adRevenue at its default.
     */
    public PeAdConfig rewardAdInfo(MaxAd maxAd) {
        PeAdConfig info = new PeAdConfig();

        info.adType = PeAdConfig.AdType.rewardAd;
        info.adUnitId = maxAd.getAdUnitId();
        info.networkName = maxAd.getNetworkName();
        info.networkPlacement = maxAd.getNetworkPlacement();
        CamLog.i("收入：" + String.valueOf(maxAd.getRevenue()));

        if(maxAd.getRevenue() != -1) {
            info.adRevenue = maxAd.getRevenue();
        }
        return info;
    }

    /**
     * Sends a request-tracking event each time a load or a retry starts.
     */
    public void rRequestActionTrack(){

        Map<String, Object> parameters = new HashMap();
        parameters.put("s_moudle_version", PeAdConfig.getSdkVersion());
        parameters.put(VaDataSDKEvent.S_AD_Key_AdType, VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        TDataManager.thinking.eventTracking("s_ad_request_test", parameters);
    }

    // 请求超时（65秒）未回调时按加载失败处理
    public void rStartCallBackListenerTask(){
        // Cancelling first keeps a single pending timeout, so each retry restarts the full 65
        // seconds.
        rStopCallBackListenerTask();

        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        rCallBackTask = new Runnable() {
            @Override
            public void run() {
                // On timeout, it reports a failure and clears isLoading so load accepts new calls;
                // the SDK request itself is not stopped.
                rHandler.removeCallbacks(rCallBackTask);
                rCallBackTask = null;

                CamLog.i(TAG, "jsdk=2004 max request timeout!!! time is 65s");
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onRewardLoadFail(mAdConfig.interstitial.adUnitId, "jsdk=2004 max request timeout!!! time is 65s");
                }

                isLoading = false;
                Map bundle = new HashMap();
                // If reading the unit id throws, the event is sent without it.
                try {
                    bundle.put(VaDataSDKEvent.S_AD_Key_AdUnit,mAdConfig.interstitial.adUnitId );
                }catch (Exception e){
                }
                loadfail(bundle,"jsdk=2004 max request timeout!!! time is 65s");
            }
        };
        rHandler.postDelayed(rCallBackTask,delayMillis);
    }

    /**
     * Does nothing when no timeout is pending.
     */
    public void rStopCallBackListenerTask(){
        if (rCallBackTask != null) {
            CamLog.i("reward 取消回调倒计时！！！！！！");
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }

    /**
     * Writes synchronously with commit. Any exception, including one from a null activity, is
     * swallowed, and the time is then not stored.
     */
    private void saveDecisiontime(long decisionTime) {
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("dRewardtime", decisionTime);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when nothing is stored or reading fails, which lets the 30-minute test in load
     * pass.
     */
    private long getDecisiontime() {
        long over = 0;
        try {
            SharedPreferences prefs = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            over = prefs.getLong("dRewardtime", 0);
        } catch (Exception e) {
        }
        return over;
    }

    /**
     * Adds version, ad type and message to the caller's map in place, then sends it as a load-fail
     * event; every refused load, SDK failure and timeout goes through here.
     */
    private void loadfail(Map map,String errMsg){
        map.put("s_moudle_version",PeAdConfig.getSdkVersion());
        map.put(VaDataSDKEvent.S_AD_Key_AdType,VaDataSDKEvent.S_AD_Value_AdType_Rewarded);
        map.put("s_ad_msg",errMsg);
        TDataManager.thinking.eventTracking("s_ad_load_fail_test",map);
    }
}
