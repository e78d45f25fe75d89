/*
 * Keeps one AdMob rewarded ad in a process-wide singleton and reports every step as analytics
 * events. load picks an ad unit id from the A/B test code, then reuses a ready ad, polls a
 * preloaded ad (group B) or calls RewardedAd.load with a RewardLoadCallback. The callback stores
 * the ad or reports the failure, and for some A/B codes it schedules delayed retries on a
 * main-looper Handler. show attaches paid and full-screen callbacks, posts the show to the UI
 * thread and clears loaded; dismissal may start a new load. The methods share mutable fields
 * (rewardedAd, loaded, loading, retryTask, retryCount, adInfo, activity, listeners, sceneId,
 * network), so load or show must set activity and adInfo before canShow can return true.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import ad.model.AdSdkSettings;
import app.admob.AdmobAdapter;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All callers reach the one instance through getInstance, so every field below is shared by every
 * load, show and callback.
 */
public class RewardAdManager {
    private static final String TAG = "c";

    /**
     * Set in load from the A/B code or from adInfo.rewardConfig. In group B, show falls back to
     * rewardConfig when this is still empty. canShow and most report payloads read it.
     */
    public String adUnitId;
    /**
     * The ad currently held. It is cleared when a load fails and when the shown ad is dismissed or
     * fails to show.
     */
    RewardedAd rewardedAd = null;
    /**
     * Set true when the user earns the reward. onAdDismissed passes it to onAdHidden and then
     * resets it, so each show starts from false.
     */
    private Boolean rewarded = false;
    RewardAdListener listener;
    /**
     * True from a successful load or poll until show runs. isReady needs it together with a
     * non-null rewardedAd.
     */
    Boolean loaded = false;
    /**
     * Set only by show. Click, display, hide and display-failure callbacks go here.
     */
    private AdListener2 showListener;
    /**
     * Receives onAdClosed after each load success and onAdPaid with the revenue of each paid
     * event.
     */
    AdRevenueCallback loadListener;
    /**
     * The last activity given to load or show. canShow returns false while it is null.
     */
    public Activity activity = null;
    AdSdkSettings adInfo;

    /**
     * Bound to the main looper in the constructor, so retry tasks run on the main thread.
     */
    Handler handler;
    /**
     * At most one pending retry is referenced here. It is removed before a new request, when a
     * poll succeeds, when show finds no ad, and by the task itself when it runs.
     */
    Runnable retryTask = null;
    /**
     * True from the RewardedAd.load call until onLoadSuccess or onLoadFailed. While it is true,
     * further load calls are rejected.
     */
    Boolean loading = false;
    /**
     * Stamped when a request is issued and set back to 0 when the load finishes, either way.
     */
    long loadStartTime = 0;
    /**
     * Stamped with each request but never reset. The "default" branch of show measures elapsed
     * time from it.
     */
    long requestTime = 0;
    /**
     * Stamped by reportShowStart. It is cleared to 0 by reportShowEnd and when a show fails.
     */
    long showStartTime = 0;
    /**
     * Message of the last load failure. It is cleared on success and reported when show finds no
     * ad and no load is running.
     */
    String errorMessage = "";

    /**
     * Re-read from AdConfigStore at every load. It drives the choice of ad unit and whether
     * failures are retried.
     */
    String abTest = "n";
    private volatile int cachedState = 1; // 初始值

    /**
     * Starts at 1 and is raised before each scheduled retry. It goes back to 1 after a poll
     * succeeds, after the retries run out, when the app is in the background, and after a success
     * for some A/B codes.
     */
    volatile int retryCount = 1;


    /**
     * 调试模式下记录请求信息
     */
    public void reportRequest() {
        // Called only when AdmobAdapter.isDebug. s_ad_unit is the held ad's unit id, or an empty
        // string when no ad is held. The payload is only logged, not sent as an event.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("s_ad_unit_num", "three");
            dataObj.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(dataObj);
            Log.e("tag", "s_ad_request_3810:" + dataObj.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * 调试模式下记录预加载成功信息
     */
    public void reportPreloadSuccess() {
        // Same payload as reportRequest, logged under a load-success label. It runs in debug after
        // onAdLoaded or a successful tryLoadPreloaded.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("s_ad_unit_num", "three");
            dataObj.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(dataObj);
            Log.e("tag", "s_ad_load_success_3810:" + dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the shared fields to a payload the caller has already started, usually holding
     * s_ad_unit, and sends s_ad_load_fail_test. Real failures and skipped loads (the jsdk=20011,
     * 20012 and 20031 messages) both go through here.
     */
    private void reportLoadFail(JSONObject dataObj, String errorMsg) {
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_msg", errorMsg);
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报开始加载
     */
    public void reportLoadStart() {
        // Reads the stored adInfo, so load must assign it before this runs. A null adInfo throws
        // inside the try, and the broad catch then drops the event.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("ad_type", "s_ad_type_rewarded");
            dataObj.put("ad_network", adInfo.interstitialId);
            dataObj.put("ad_placement", adInfo.rewardId); // 广告位名称
            dataObj.put("ad_unit_id", adUnitId); // 广告代码位
            dataObj.put("ad_scene_id", sceneId); // 场景id
            AdmobAdapter.getInstance().onExtraData(dataObj);

            GlDataManager.PrisaVan.hseventTracking("ad_load_start", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报加载成功
     *
     * @param adSdkSettings 自定义广告信息
     */
    private void reportLoadEndSuccess(AdSdkSettings adSdkSettings) {
        // Takes its fields from settings built by buildAdInfo: interstitialId holds the ad source
        // name and bannerId the ad unit id.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            dataObj.put("ad_type", "s_ad_type_rewarded");
            dataObj.put("load_status", 1); // 1: Success	成功 0: Failure	失败
            dataObj.put("load_time", System.currentTimeMillis() - loadStartTime);
            dataObj.put("ad_network", adSdkSettings.interstitialId);
            dataObj.put("ad_response_id", adSdkSettings.appSecret); // 广告网络响应id
            dataObj.put("ad_unit_id", adSdkSettings.bannerId); // 广告代码位
            dataObj.put("ad_placement", adSdkSettings.rewardId); // 广告位名称
            dataObj.put("error_code", 0); // 结果码: 0: 成功
            AdmobAdapter.getInstance().onExtraData(dataObj);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报广告是否可展示
     */
    private void reportShowReady(String readyKey) {
        // is_ready is 1 only for the key "ready". show passes either "ready" or "load_default".
        // network is whatever the last buildAdInfo call stored.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("ad_type", "s_ad_type_rewarded");
            dataObj.put("ad_network", network); // 广告网络id
            dataObj.put("ad_placement", adInfo.rewardId); // 广告位名称
            dataObj.put("ad_unit_id", adUnitId); // 广告代码位
            dataObj.put("ad_scene_id", sceneId); // 场景id
            dataObj.put("is_ready", "ready".equals(readyKey) ? 1 : 0); // 根据是否默认展示
            AdmobAdapter.getInstance().onExtraData(dataObj);

            Log.d("clear3", "clear3 admob reward isReady==" + loaded + " is_ready===" + readyKey + " isReady()===" + isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", dataObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reportShowStart 记录开始展示广告时间
     */
    private void reportShowStart() {
        // The stamp is taken before the payload is built, and reportShowEnd subtracts it to get
        // show_time. show calls this in both branches, including when no ad could be shown.
        showStartTime = System.currentTimeMillis();
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("ad_type", "s_ad_type_rewarded");

            dataObj.put("ad_network", network); // 广告网络id
            dataObj.put("ad_placement", adInfo.rewardId); // 广告位名称
            dataObj.put("ad_unit_id", adUnitId); // 广告代码位
            dataObj.put("ad_scene_id", sceneId); // 场景id
            AdmobAdapter.getInstance().onExtraData(dataObj);

            GlDataManager.PrisaVan.hseventTracking("ad_show_start", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClick Report
     *
     * @param adSdkSettings 自定义广告信息
     */
    private void reportClick(AdSdkSettings adSdkSettings) {
        // s_ad_id comes from the config code in AdConfigStore. The other identifiers come from the
        // settings that onUserClicked built.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("ad_network", adSdkSettings.interstitialId);
            dataObj.put("ad_type", "s_ad_type_rewarded"); // 广告类型
            dataObj.put("ad_placement", adSdkSettings.rewardId); // 广告位名称
            dataObj.put("ad_unit_id", adSdkSettings.bannerId); // 广告代码位
            dataObj.put("ad_scene_id", sceneId); // 场景id
            dataObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.PrisaVan.hseventTracking("ad_click", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报加载失败
     */
    private void reportLoadEndFail() {
        // No ad object exists after a failure, so the stored adInfo fills the identifiers.
        // onLoadFailed calls this before zeroing loadStartTime, so load_time is the real duration
        // of the request.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            dataObj.put("ad_type", "s_ad_type_rewarded");
            dataObj.put("load_status", 0); // 1: Success	成功 0: Failure	失败
            dataObj.put("load_time", System.currentTimeMillis() - loadStartTime);
            dataObj.put("ad_network", adInfo.interstitialId);
            dataObj.put("ad_response_id", adInfo.appSecret); // 广告网络响应id
            dataObj.put("ad_unit_id", adInfo.bannerId); // 广告代码位
            dataObj.put("ad_placement", adInfo.rewardId); // 广告位名称

            AdmobAdapter.getInstance().onExtraData(dataObj);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", dataObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报展示结束
     */
    private void reportShowEnd(AdSdkSettings adSdkSettings) {
        // show_time is now minus showStartTime. For example, a show stamped at 10,000 ms and
        // dismissed at 25,000 ms reports 15,000.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("show_time", System.currentTimeMillis() - showStartTime);
            dataObj.put("ad_type", "s_ad_type_rewarded");
            dataObj.put("ad_network", adSdkSettings.interstitialId);
            dataObj.put("ad_placement", adSdkSettings.rewardId); // 广告位名称
            dataObj.put("ad_unit_id", adSdkSettings.bannerId); // 广告代码位
            dataObj.put("ad_scene_id", sceneId); // 场景id
            dataObj.put("end_type", "close"); // 停止广告的原因，关闭，跳过...
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", dataObj);
            // The stamp is cleared only after the event is sent. An exception in the payload
            // therefore leaves the old stamp in place.
            showStartTime = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nested holder class is initialised on the first getInstance call, and JVM class
     * initialisation creates exactly one instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final RewardAdManager instance = new RewardAdManager();
    }

    public static RewardAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * loaded being true with a null ad still counts as not ready.
     */
    public Boolean isReady() {
        return loaded && rewardedAd != null;
    }

    public void load(Activity activity, AdSdkSettings adInfo, RewardAdListener listener, AdRevenueCallback loadListener) {
        // The A/B code is refreshed on every call, including calls from retry tasks and from the
        // reload after a dismissal.
        abTest = AdConfigStore.getInstance().getAbTestCode();
        Log.d("loadtime", "abtest:" + abTest);
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
        this.loadListener = loadListener;

        // The first matching code wins. bx204104 and the five codes in the third branch share one
        // id, and any unmatched code uses the unit id from the server config.
        if (StringUtils.isEqual(abTest, "bx204104")) {
            adUnitId = "ca-app-pub-0000000000000000/1000000001";
        } else if (StringUtils.isEqual(abTest, "bx204106")
                || StringUtils.isEqual(abTest, "bx204107")) {
            adUnitId = "ca-app-pub-0000000000000000/1000000002";
        } else if (StringUtils.isEqual(abTest, "bx204102")
                || StringUtils.isEqual(abTest, "bx204202")
                || StringUtils.isEqual(abTest, "bx204203")
                || StringUtils.isEqual(abTest, "bx204207")
                || StringUtils.isEqual(abTest, "bx2044202")) {
            adUnitId = "ca-app-pub-0000000000000000/1000000001";
        } else if (StringUtils.isEqual(abTest, "bx204103")) {
            adUnitId = "ca-app-pub-0000000000000000/1000000003";
        } else {
            adUnitId = adInfo.rewardConfig.adUnitId;
        }


        // 已经ready时直接回调，不再重新加载
        if (isReady()) {
            if (listener != null) {
                listener.onLoadSuccess(adInfo);
            }
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(dataObj, "jsdk=20011 admob reward ad is ready, not to reload");
            return;
        }

        // Group B takes an ad from the SDK preload pool instead of requesting one. canShow can
        // pass here because activity and adInfo were just assigned.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
            if (canShow()) {
                RewardedAd rewardedAd = RewardedAd.pollAd(activity, adUnitId);
                if (rewardedAd != null) {
                    this.rewardedAd = rewardedAd;
                    loaded = true;
                    retryCount = 1;
                    if (listener != null) {
                        listener.onLoadSuccess(adInfo);
                    }
                    // The membership check keeps this path from adding "adunit3" to rewardUnitIds
                    // twice.
                    if (!AdmobAdapter.rewardUnitIds.contains("adunit3")) {
                        AdmobAdapter.rewardUnitIds.add("adunit3");
                    }
                    // A retry scheduled by an earlier failure is no longer needed once an ad is
                    // held.
                    if (retryTask != null) {
                        handler.removeCallbacks(retryTask);
                        retryTask = null;
                    }
                    JSONObject dataObj = new JSONObject();
                    try {
                        dataObj.put("s_ad_unit", adUnitId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFail(dataObj, "jsdk=20012 admob reward preloading ad is available, not to reload");
                    return;
                }
            }
        }

        //正在load广告，只需要回调loading
        if (loading) {
            if (listener != null) {
                listener.onLoadFail(adUnitId, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            }

            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(dataObj, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            return;
        }

        // Clearing the pending retry here keeps a RetryLoadTask from starting a second request on
        // top of this one.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        Log.d(TAG, "admob adunit" + 3 + " : " + adUnitId + " reward 开始请求......");
        AdRequest adRequest = new AdRequest.Builder().build();
        // loading is set before RewardedAd.load, so a call that re-enters load before the callback
        // arrives hits the guard above.
        loaded = false;
        loading = true;
        loadStartTime = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        Log.e("loadtime", "激励3 admob RewardUnitId:" + adUnitId);
        // If the SDK call throws, loading is reset so later loads are not blocked forever. Only a
        // catch event is sent, and the listener is not told.
        try {
            RewardedAd.load(activity, adUnitId, adRequest, new RewardLoadCallback(this, activity));
        } catch (Exception e) {
            loading = false;
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", "admob_load_rv_fail");
            eventParamBuilder.put("s_catch_code", "4790");
            eventParamBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }


        // The request events are sent even when the SDK call above threw.
        reportLoadRequest();
        if (AdmobAdapter.isDebug) {
            reportRequest();
        }
    }

    /**
     * canShow checks adUnitId, but the poll uses adInfo.rewardConfig.adUnitId. canShow also
     * returns false while adInfo is null, which guards the dereference. On success, onLoadSuccess
     * clears loading and notifies both listeners, and the method returns true; otherwise it
     * returns false.
     */
    public boolean tryLoadPreloaded(Context context) {
        if (canShow()) {
            RewardedAd adunit3Ad = RewardedAd.pollAd(context, adInfo.rewardConfig.adUnitId);
            if (adunit3Ad != null) {
                if (AdFlags.adEnabled) {
                    Log.d(TAG, "Reward adunit3 load success, admobInterUnitId: " + adUnitId);
                }
                this.rewardedAd = adunit3Ad;
                loaded = true;
                retryCount = 1;
                onLoadSuccess();
                AdmobAdapter.rewardUnitIds.remove("adunit3"); // 为了重置add顺序
                AdmobAdapter.rewardUnitIds.add("adunit3");
                if (AdmobAdapter.isDebug) {
                    reportPreloadSuccess();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A JSONException while building the payload skips both this event and reportLoadStart.
     */
    public void reportLoadRequest() {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(dataObj);

            GlDataManager.thinking.eventTracking("s_ad_request_test", dataObj);

            reportLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * An inner class, so it can call tryLoadPreloaded on the outer instance. manager is that same
     * singleton. It keeps the activity of the original load call for retries.
     */
    class RewardLoadCallback extends RewardedAdLoadCallback {

        final RewardAdManager manager;
        final Activity activity;

        RewardLoadCallback(RewardAdManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        /**
         * In group B a preloaded ad replaces the failed request, and the failure is then neither
         * reported nor retried.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && tryLoadPreloaded(activity)) {
                return;
            }

            if (AdFlags.adEnabled) {
                Log.d(TAG, "Reward adunit" + 3 + " load fail, admobInterUnitId: " + manager.adUnitId + ", " + loadAdError.getMessage());
            }
            // The ad and the flag are cleared before onLoadFailed notifies the listener, so
            // isReady is false inside that callback.
            manager.rewardedAd = null;
            manager.loaded = false;
            manager.onLoadFailed(loadAdError);

            // Only these A/B codes retry. For every other code a failure is reported once and
            // nothing is scheduled.
            if (StringUtils.isEqual("bx204102", manager.abTest) || StringUtils.isEqual("bx204104", manager.abTest)
                    || StringUtils.isEqual("bx204202", manager.abTest) || StringUtils.isEqual(manager.abTest, "bx204203")
                    || StringUtils.isEqual("bx204207", manager.abTest) || StringUtils.isEqual(manager.abTest, "bx2044202")) {
                // In the background these AB groups never retry. Any pending retry is cancelled
                // and the counter reset so a later failure starts again from the first delay.
                if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
                    if (manager.retryTask != null) {
                        manager.handler.removeCallbacks(manager.retryTask);
                        manager.retryTask = null;
                    }
                    manager.retryCount = 1;
                    return;
                }

                // Trace: retryCount 1 becomes 2, giving 2^1 = 2 s; 2 becomes 3, giving 4 s; 3
                // becomes 4, giving 8 s. The next failure finds 4, schedules nothing and resets to
                // 1. That makes at most three retries per chain.
                if (manager.retryCount <= 3) {
                    manager.retryCount += 1;
                    // 动态计算延迟时间：2s、4s、8s
                    int triageFactor = 7;
                    // The exponent is capped at 7 (128 s), but retryCount is at most 4 here, so
                    // the exponent never goes above 3.
                    int delay = (int) Math.pow(2, Math.min(triageFactor, manager.retryCount - 1));
                    long delayMillis = TimeUnit.SECONDS.toMillis(delay);
                    // A local class, so run can read triageFactor and the callback's activity. The
                    // logged retry number is retryCount - 1, which is the attempt being made.
                    class RetryLoadTask implements Runnable {
                        @Override
                        public void run() {
                            // The task clears its own reference before calling load, so load's
                            // pending-retry check does not find a stale task.
                            manager.handler.removeCallbacks(manager.retryTask);
                            manager.retryTask = null;
                            if (AdFlags.adEnabled) {
                                Log.d(TAG, "admob 激励正在重试第" + (String.valueOf(manager.retryCount - 1)) + "次，较上次失败回调延迟时间为：" + (int) Math.pow(2, Math.min(triageFactor, manager.retryCount - 1)) + "s, admobInterUnitId :" + manager.adUnitId);
                            }
                            // The retry calls the full load, which re-reads the A/B code and
                            // passes through the ready, poll and loading guards again.
                            if (manager.adInfo != null && activity != null) {
                                manager.load(activity, manager.adInfo, manager.listener, manager.loadListener);
                            }
                        }
                    }
                    manager.retryTask = new RetryLoadTask();
                    manager.handler.postDelayed(manager.retryTask, delayMillis);
                } else {
                    if (AdFlags.adEnabled) {
                        Log.d(TAG, "已经重试了三次，不再重试, admobInterUnitId :" + manager.adUnitId);
                    }
                    // Resetting here lets a later failure start a new chain at 2 s.
                    manager.retryCount = 1;
                }
            }
        }

        /**
         * Group B ignores the ad delivered here and takes one from the preload pool instead. If
         * the pool is empty, a LoadAdError with code -1 is built and the failure path runs, which
         * polls the pool once more first.
         */
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            Log.e(TAG, "clear_load onAdLoaded: interstitialAd" + ad.toString());
            Log.e(TAG, "Reward adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());

            if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                if (!tryLoadPreloaded(activity)) {
                    onAdFailedToLoad(new LoadAdError(-1, "no preloading ad available", "load fail", null, null));
                }
            } else {
                if (AdFlags.adEnabled) {
                    Log.d(TAG, "Reward adunit" + 3 + " load success, admobInterUnitId: " + manager.adUnitId);
                }
                // The ad is stored and loaded is set before onLoadSuccess, so listeners see
                // isReady as true. The paid listener set here is replaced by the one show
                // installs, and both call reportRevenue.
                manager.rewardedAd = ad;
                manager.loaded = true;
                manager.rewardedAd.setOnPaidEventListener(new PaidEventListener(this));
                manager.onLoadSuccess();
                // Special group 2 records an order for "adunit3" in rewardUnitOrders. Other
                // groups, except bx204104, append "adunit3" to rewardUnitIds, without the
                // membership check the load poll path uses.
                if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                    AdmobAdapter.rewardUnitOrders.put("adunit" + 3, AdmobAdapter.getInstance().getRewardOrder(ad.getAdUnitId()));
                    Log.d("OneAdmob","#OneAdmobRewardAd onAdLoaded rAdunitMap=" + AdmobAdapter.rewardUnitOrders.toString());
                } else if (!StringUtils.isEqual(manager.abTest, "bx204104")) {
                    AdmobAdapter.rewardUnitIds.add("adunit" + 3);
                }
                if (AdmobAdapter.isDebug) {
                    manager.reportPreloadSuccess();
                }
                if (StringUtils.isEqual("bx204102", manager.abTest) || StringUtils.isEqual("bx204104", manager.abTest)
                        || StringUtils.isEqual("bx204202", manager.abTest) || StringUtils.isEqual(manager.abTest, "bx204203")
                        || StringUtils.isEqual("bx204207", manager.abTest)) {
                    manager.retryCount = 1; //重置重试标识
                }
            }

        }

        /**
         * Reaches the singleton through the callback's manager field and forwards each paid event
         * to reportRevenue.
         */
        class PaidEventListener implements OnPaidEventListener {
            final RewardLoadCallback rewardLoadCallback;

            PaidEventListener(RewardLoadCallback rewardLoadCallback) {
                this.rewardLoadCallback = rewardLoadCallback;
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                rewardLoadCallback.manager.reportRevenue(adValue);
            }
        }
    }

    /**
     * Stores the caller's context, then shows the held ad if one is ready. Otherwise it tells the
     * listener the display failed. Both branches send s_ad_show_action, ad_show_ready and
     * ad_show_start.
     */
    public void show(String sceneId, Activity activity, AdSdkSettings adInfo, AdListener2 listener, AdRevenueCallback loadListener) {
        this.adInfo = adInfo;
        this.activity = activity;
        this.showListener = listener;
        this.loadListener = loadListener;
        this.sceneId = sceneId;

        if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {

            // show can run before any load has set adUnitId, so the configured rewarded unit fills
            // it.
            if (StringUtils.isEmpty(adUnitId)) {
                adUnitId = adInfo.rewardConfig.adUnitId;
            }

            if (rewardedAd == null) {
                if (canShow()) {
                    // Polling takes the ad out of the preload pool. Moving "adunit3" to the end of
                    // rewardUnitIds matches what tryLoadPreloaded does.
                    RewardedAd rewardedAd = RewardedAd.pollAd(activity, adUnitId);
                    if (rewardedAd != null) {
                        this.rewardedAd = rewardedAd;
                        loaded = true;
                        AdmobAdapter.rewardUnitIds.remove("adunit" + 3);
                        AdmobAdapter.rewardUnitIds.add("adunit" + 3);
                    }
                }
            }
        }

        // isReady already requires a non-null ad, and it also requires loaded to be true.
        if (rewardedAd != null && isReady()) {
            // Each show installs its own paid listener, replacing the one set in onAdLoaded.
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    reportRevenue(adValue);
                }
            });

            // These callbacks run when the SDK reports the outcome of the show posted below.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    onUserClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    onAdDismissed();
                    // The ad is dropped only after onAdDismissed, so buildAdInfo there still reads
                    // the ad's unit id and source. The reload uses the activity passed to this
                    // show call.
                    rewardedAd = null;
                    if (!AdmobAdapter.getInstance().isBxAdUnitGroupB() && AdmobAdapter.isSupportedRewardGroup(abTest) && RewardAdManager.this.adInfo != null && activity != null) {
                        load(activity, RewardAdManager.this.adInfo, RewardAdManager.this.listener, RewardAdManager.this.loadListener);
                        Log.e(TAG, "自动补位：" + RewardAdManager.this.adUnitId);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    onShowFailed(adError);
                    // As with dismissal, the ad is nulled after onShowFailed has built its
                    // settings from it.
                    rewardedAd = null;
                    showStartTime = 0L;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    loaded = false;
                    onAdShowed();
                }
            });

            // RewardedAd.show must run on the UI thread. The runnable reads the rewardedAd field
            // when it runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            rewarded = true;
                            JSONObject dataObjRevenue = new JSONObject();
                            try {
                                dataObjRevenue.put("s_ad_type", "s_ad_type_rewarded");
                                dataObjRevenue.put("s_ad_unit", adUnitId);
                                dataObjRevenue.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                                dataObjRevenue.put("s_ad_rewarded", rewarded);
                                dataObjRevenue.put("s_ad_sceneid", RewardAdManager.this.sceneId);
                                dataObjRevenue.put("s_ad_plan", "s_ad_plan_admob");
                                AdmobAdapter.getInstance().onExtraData(dataObjRevenue);

                                GlDataManager.thinking.eventTracking("s_ad_rewarded", dataObjRevenue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // loaded is cleared as soon as show is posted, so isReady is false even before
            // onAdShowedFullScreenContent arrives.
            loaded = false;

            // Undoes the bookkeeping done in onAdLoaded. bx204104 is left out of both paths here,
            // as it is there.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.rewardUnitOrders.remove("adunit" + 3);
            } else if (!StringUtils.isEqual(abTest, "bx204104")) {
                AdmobAdapter.rewardUnitIds.remove("adunit" + 3);
            }

            // The paid, click and show callbacks call buildAdInfo, but this path does not, so
            // s_net_work carries the source stored by the last buildAdInfo call.
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("s_ad_type", "s_ad_type_rewarded");
                dataObj.put("s_ad_unit", adUnitId);
                dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                dataObj.put("s_ad_ready", "ready");
                dataObj.put("s_ad_sceneid", this.sceneId);
                dataObj.put("s_ad_plan", "s_ad_plan_admob");
                dataObj.put("s_net_work", network);
                dataObj.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                // The cold-start count comes from the MMKV store and falls back to 0 when it is
                // missing.
                dataObj.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                    dataObj.put("s_isavailable", String.valueOf(true));
                }
                dataObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                dataObj.put("game_type", AdConfigStore.getInstance().getGameType());
                dataObj.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(dataObj);
                GlDataManager.thinking.eventTracking("s_ad_show_action", dataObj);
                // ad_show_ready is sent first, then reportShowStart stamps the time used later for
                // show_time.
                reportShowReady("ready");
                reportShowStart();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No ad could be shown: the reward flag is reset, any pending retry is cancelled, and
            // the listener is told the display failed.
            this.rewarded = false;
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }

            if (listener != null) {
                listener.onAdDisplayFailed(adInfo, "admob reward ad not ready!");
            }
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("s_ad_type", "s_ad_type_rewarded");
                dataObj.put("s_ad_unit", adUnitId);
                dataObj.put("s_ad_sceneid", sceneId);
                dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                // "loading" measures from the current request start. "default" means no request is
                // running and reports the last error message.
                if (loading) {
                    dataObj.put("s_ad_ready", "loading");
                    dataObj.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                } else {
                    // defaultCount counts these not-ready shows over the whole process and is
                    // never reset. For example, the fourth such call gives 4, the first value
                    // above 3, so s_ad_default is added from then on.
                    defaultCount += 1;
                    dataObj.put("s_ad_ready", "default");
                    if (defaultCount > 3) {
                        dataObj.put("s_ad_default", defaultCount);
                    }
                    dataObj.put("s_ad_loadingtime", System.currentTimeMillis() - requestTime);
                    dataObj.put("s_ad_msg", errorMessage);
                }
                if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                    dataObj.put("s_isavailable", String.valueOf(false));
                }
                dataObj.put("s_ad_plan", "s_ad_plan_admob");
                dataObj.put("s_net_work", network);
                dataObj.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                dataObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                dataObj.put("game_type", AdConfigStore.getInstance().getGameType());
                dataObj.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(dataObj);

                GlDataManager.thinking.eventTracking("s_ad_show_action", dataObj);
                // ad_show_start is sent and showStartTime is stamped even though nothing is shown.
                reportShowReady("load_default");
                reportShowStart();
            } catch (JSONException e) {
            }
        }


    }

    /**
     * Builds new settings describing the current ad. bannerId gets the unit id and interstitialId
     * the ad source name; a "Custom Event" source is replaced by its instance name. As a side
     * effect it stores the source in network. With no ad, bannerId comes from
     * adInfo.mrecConfig.slotId, and interstitialId and network are left unchanged.
     */
    public AdSdkSettings buildAdInfo() {
        AdSdkSettings settings = new AdSdkSettings();
        settings.adType = AdSdkSettings.AdType.rewardAd;
        if (rewardedAd != null) {
            settings.bannerId = rewardedAd.getAdUnitId();
            String adSource = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            if ("Custom Event".equals(adSource)) {
                adSource = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            settings.interstitialId = adSource;
            network = adSource; //用于ad_show_action事件
        } else {
            settings.bannerId = adInfo.mrecConfig.slotId;
        }
        return settings;
    }

    /**
     * The listener is notified first, then s_ad_click and ad_click are sent with the same
     * settings.
     */
    public void onUserClicked() {
        AdSdkSettings settings = buildAdInfo();
        if (showListener != null) {
            showListener.onAdClicked(settings);
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_source", settings.interstitialId);
            dataObj.put("s_ad_unit", settings.bannerId);
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("s_ad_sceneid", sceneId);
            dataObj.put("game_type", AdConfigStore.getInstance().getGameType());
            dataObj.put("game_id", AdConfigStore.getInstance().getGameId());
            dataObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.thinking.eventTracking("s_ad_click", dataObj);
            reportClick(settings);
        } catch (JSONException e) {
        }
    }

    /**
     * The reward flag is passed to onAdHidden and then cleared, so a reward earned in one show
     * cannot leak into the next.
     */
    public void onAdDismissed() {
        AdSdkSettings settings = buildAdInfo();
        if (showListener != null) {
            showListener.onAdHidden(settings, this.rewarded);
        }
        this.rewarded = false;
        reportShowEnd(settings);
    }

    /**
     * The SDK error message goes both to the show listener and to the s_ad_show_fail event.
     */
    public void onShowFailed(AdError adError) {
        AdSdkSettings settings = buildAdInfo();
        if (showListener != null) {
            showListener.onAdDisplayFailed(settings, adError.getMessage());
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_source", settings.interstitialId);
            dataObj.put("s_ad_unit", settings.bannerId);
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("s_ad_msg", adError.getMessage());
            dataObj.put("s_ad_sceneid", sceneId);
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a successful display to the show listener and as s_ad_show_success. The full-screen
     * callback clears loaded just before this runs.
     */
    public void onAdShowed() {
        AdSdkSettings settings = buildAdInfo();
        if (showListener != null) {
            showListener.onAdDisplayed(settings);
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_source", settings.interstitialId);
            dataObj.put("s_ad_unit", settings.bannerId);
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            dataObj.put("s_ad_sceneid", sceneId);
            dataObj.put("game_type", AdConfigStore.getInstance().getGameType());
            dataObj.put("game_id", AdConfigStore.getInstance().getGameId());
            dataObj.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.thinking.eventTracking("s_ad_show_success", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * loading is cleared first, so a listener that calls load again from onLoadFail is not
     * rejected by the loading guard. The message is kept in errorMessage for show's not-ready
     * report.
     */
    public void onLoadFailed(LoadAdError loadAdError) {
        loading = false;
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_ad_unit", adUnitId);
            dataObj.put("s_ad_load_fail_num_test", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        errorMessage = loadAdError.getMessage();
        reportLoadFail(dataObj, errorMessage);
        reportLoadEndFail();
        loadStartTime = 0;
        if (listener != null) {
            listener.onLoadFail(adUnitId, loadAdError.getMessage());
        }
    }

    /**
     * Clears the in-flight state and the last error before notifying, so listeners that call load
     * or show see consistent fields.
     */
    public void onLoadSuccess() {
        loading = false;
        loadStartTime = 0;
        errorMessage = "";
        AdSdkSettings settings = buildAdInfo();
        if (listener != null) {
            listener.onLoadSuccess(settings);
        }
        if (loadListener != null) {
            loadListener.onAdClosed(settings);
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            dataObj.put("s_ad_type", "s_ad_type_rewarded");
            dataObj.put("s_ad_source", settings.interstitialId);
            dataObj.put("s_ad_unit", settings.bannerId);
            dataObj.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(dataObj);
            GlDataManager.thinking.eventTracking("s_ad_load_success", dataObj);
            reportLoadEndSuccess(settings);
        } catch (JSONException e) {
        }

    }

    /**
     * valueMicros is divided by one million, so 1,500,000 micros gives 1.5. interUnitOverride is
     * set to "RewardAdManager" before the settings are built. The settings carry that revenue in
     * ratio to loadListener.onAdPaid.
     */
    public void reportRevenue(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        Log.e(TAG, "Reward adunit3-----valueMicros--- " + valueMicros);
        double revenue = valueMicros / 1000000.0;
        Log.e(TAG, "Reward adunit3-----revenue--- " + revenue);
        adValue.getCurrencyCode();

        AdmobAdapter.interUnitOverride = RewardAdManager.class.getSimpleName();
        AdSdkSettings rewardSetting = buildAdInfo();
        rewardSetting.ratio = revenue;

        if (loadListener != null) {
            loadListener.onAdPaid(rewardSetting);
        }

        final String country;
        try {
            country = DeviceInfo.getCountryIso3();
            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            // This revenue event and the AppsFlyer call share one try block, so an exception in
            // the first one skips the second.
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country, rewardSetting.interstitialId, rewardSetting.bannerId, "REWARDED", "", "", "", sceneId);

            Map<String, String> paramsTj = new HashMap<>();
            paramsTj.put("country", country);
            paramsTj.put("ad_plan", "admob");
            // ecpm_payload scales revenue per impression to revenue per thousand impressions; for
            // example, 0.002 gives "2.0".
            paramsTj.put("ecpm_payload", String.valueOf(revenue * 1000));
            GlDataManager.appsflyer.adRevenue(paramsTj, rewardSetting.interstitialId, revenue);
        } catch (Exception e) {
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", "thinking_upload_error");
            eventParamBuilder.put("s_catch_code", "4003");
            eventParamBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }

        // Only for install days below 90. Small revenues are accumulated in J_Revenue_Cache
        // until the running total reaches 0.01. For example, 0.006 cached plus 0.005 gives 0.011,
        // which fires both events and resets the cache to "0.0". Cached 0.003 plus 0.004 stores
        // "0.007".
        try { // 防止报错，闪退
            int installDays = AdConfigStore.getInstance().getInstallDays();
            if (installDays < 90) {
                // new BigDecimal(double) keeps the exact binary value of revenue. The sum is
                // turned back into a double before the comparison and before it is stored with
                // String.valueOf.
                BigDecimal needUsAmount = new BigDecimal(revenue);
                BigDecimal storageUsd = new BigDecimal(AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0"));
                double storeedUsd = needUsAmount.add(storageUsd).doubleValue();
                Log.d("clear_cache", "firebase TAICHI：当前revenue：" + revenue + "，存储revenue：" + storeedUsd);
                if (storeedUsd >= 0.01d) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "admob");
                    bundle.putString("ad_source", rewardSetting.interstitialId);
                    bundle.putString("ad_format", rewardSetting.adType.name());
                    bundle.putString("ad_unit_name", rewardSetting.bannerId);
                    bundle.putDouble("value", storeedUsd);
                    bundle.putString("currency", "USD");
                    Log.d("clear_cache", "firebase TAICHI：" + bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    // Resetting the cache to "0.0" means the next sum starts from only the
                    // following impression.
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String storeUsdStr = String.valueOf(storeedUsd);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", storeUsdStr);
                }
                // This check is nested inside the days < 90 branch, so ad_impression_all is
                // sent only below day 7. It is sent on every impression regardless of the
                // accumulated total.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ad_platform", "admob");
                    bundle2.putString("ad_source", rewardSetting.interstitialId);
                    bundle2.putString("ad_format", rewardSetting.adType.name());
                    bundle2.putString("ad_unit_name", rewardSetting.bannerId);
                    bundle2.putDouble("value", revenue);
                    bundle2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle2);
                }
            }
        } catch (Exception e) {
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", "firebase_upload_error");
            eventParamBuilder.put("s_catch_code", "4003");
            eventParamBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }

    }

    /**
     * Returns false without asking the SDK while activity or adInfo is unset. Otherwise it asks
     * the SDK whether an ad for adUnitId can be polled.
     */
    public boolean canShow() {
        if (activity != null && adInfo != null) {
            return RewardedAd.isAdAvailable(activity, adUnitId);
        }
        return false;
    }

    /**
     * Reports whether a request started by load is still waiting for its callback.
     */
    public Boolean getLoading() {
        return loading;
    }

    // 当前展示场景id
    public String sceneId = "unknow";

    /**
     * Incremented only in show's not-ready branch when no request is running.
     */
    int defaultCount = 0;
    /**
     * Written by buildAdInfo. show reads it for s_net_work and the show-ready and show-start
     * events.
     */
    String network = "";  //广告源网络

    /**
     * If the singleton is first built on a background thread without a Looper, one is prepared for
     * that thread. The handler is bound to the main looper in every case, so retry tasks always
     * run on the main thread.
     */
    private RewardAdManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        this.handler = new Handler(Looper.getMainLooper());
    }
}
