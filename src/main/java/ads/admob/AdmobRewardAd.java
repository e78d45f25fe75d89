/*
 * Keeps one rewarded ad from the Google Mobile Ads SDK as a process-wide singleton, and reports
 * analytics events at each stage of its life. load either reuses a ready ad, takes one from the
 * SDK preload pool in group B, rejects the call while a request is running, or starts
 * RewardedAd.load with a RewardLoadCallback. That callback later calls onLoadSuccess or
 * onLoadFailed. show must follow a successful load: it wires the content and revenue callbacks,
 * shows the ad on the UI thread and may start the next load on dismissal. All of these paths, and
 * RewardLoadCallback, read and write the same instance fields.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.admob.AdmobAdapter;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import ad.model.AdSdkSettings;

import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The flags and the ad reference are plain fields. Only retryTimes is volatile.
 */
public class AdmobRewardAd {

    static final String TAG = "a";
    /**
     * The loaded ad, or null. onAdLoaded, loadFromPool and the group-B branches of load and show
     * set it. Dismissal, show failure, load failure and clearAd null it.
     */
    RewardedAd rewardedAd;
    /**
     * Only the earned-reward listener in show sets this. onAdDismissed passes it to onAdHidden and
     * then resets it, and a show that finds no ad also resets it.
     */
    private Boolean rewarded = false;
    /**
     * Counts only together with a non-null rewardedAd, as isReady shows. It is cleared when a show
     * starts and again when the ad appears.
     */
    Boolean ready = false;
    public Activity activity = null;
    /**
     * The delayed reload queued by RewardLoadCallback's backoff. It is cancelled before a fresh
     * request, on a group-B pool hit and when a show finds no ad, so a stale retry does not fire
     * after those events.
     */
    Runnable retryRunnable = null;

    AdSdkSettings adConfig;
    /**
     * True from the start of RewardedAd.load until onLoadSuccess, onLoadFailed or a synchronous
     * exception. While it is true, load rejects new calls.
     */
    Boolean loading = false;
    RewardAdListener callback;
    AdRevenueCallback showListener;
    private AdListener2 adListener;
    /**
     * Base time for load_time and the loading-time report in show. Each load result resets it to 0
     * once that result has been reported.
     */
    long loadStartTime = 0;
    /**
     * Set together with loadStartTime but never reset. Because of that, show's not-ready branch
     * can report the time since the last request even after a failure.
     */
    long requestTime = 0;
    long showStartTime = 0;
    /**
     * Message of the last load failure, cleared on success. show sends it when no load is running.
     */
    String lastError = "";
    /**
     * Refreshed from ConfigManager on every load. RewardLoadCallback picks its retry policy by
     * this code, and dismissal checks it before an automatic reload.
     */
    String abTestGroup = "n";

    Handler handler;

    {
        // Prepares a looper only on a thread that has none, and only off the main thread. The
        // handler itself is always bound to the main looper, so posted retries run on the main
        // thread whichever thread first touches the instance.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Retry counter that starts at 1. RewardLoadCallback raises it for each scheduled retry and
     * puts it back to 1 when it gives up, on success for the retrying groups, and in the
     * background. A group-B pool hit also resets it.
     */
    volatile int retryTimes = 1;

    /**
     * Holder-class idiom: the JVM creates the instance lazily, exactly once, on the first
     * getInstance call, with no explicit locking.
     */
    private static class InstanceHolder {
        private static final AdmobRewardAd _instance = new AdmobRewardAd();
    }

    private AdmobRewardAd() {
    }

    public static AdmobRewardAd getInstance() {
        return InstanceHolder._instance;
    }


    public Boolean isLoading() {
        return loading;
    }

    /**
     * Both conditions are needed because some paths null the ad without clearing ready; clearAd,
     * for example, drops only the ad.
     */
    public Boolean isReady() {
        return ready && rewardedAd != null;
    }

    /**
     * Stores every argument before anything else, so SDK callbacks and retries reuse them. It then
     * takes the first matching path: an already ready ad, a pooled ad in group B, a request
     * already in flight, or a new request. Only the new-request path sets loading and reports a
     * request. The other paths answer callback synchronously.
     */
    public void load(Activity activity, AdSdkSettings adConfig, RewardAdListener callback, AdRevenueCallback showListener) {
        // The A/B code is re-read on each load. The retry policy for this request therefore
        // follows the current configuration.
        abTestGroup = ConfigManager.getInstance().getAbTestCode();
        this.adConfig = adConfig;
        this.activity = activity;
        this.callback = callback;
        this.showListener = showListener;
        // A ready ad is reported to the caller as a success, but it is also logged as a load-fail
        // test event with its own code, so the skipped reload appears in analytics.
        if (isReady()) {
            if (callback != null) {
                callback.onLoadSuccess(adConfig);
            }
            JSONObject paramLoadFail = new JSONObject();
            try {
                paramLoadFail.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(paramLoadFail, "jsdk=20011 admob reward ad is ready, not to reload");
            return;
        }
        // groupb存在预加载的ad，获取
        if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && isAdAvailable()) {
            // pollAd removes the preloaded ad from the SDK pool. A null result falls through to
            // the in-flight check and a normal request.
            RewardedAd loadedRAd = RewardedAd.pollAd(activity, adConfig.rewardConfig.adUnitId);
            if (loadedRAd != null) {
                rewardedAd = loadedRAd;
                ready = true;
                retryTimes = 1;
                if (callback != null) {
                    callback.onLoadSuccess(adConfig);
                }
                // rewardUnitIds is a shared list in AdmobAdapter. The contains check keeps this
                // path from adding the tag twice.
                if (!AdmobAdapter.rewardUnitIds.contains("adunit1")) {
                    AdmobAdapter.rewardUnitIds.add("adunit1");
                }

                // A pooled ad cancels any queued backoff retry, so no delayed load runs after the
                // ad is already held.
                if (retryRunnable != null) {
                    handler.removeCallbacks(retryRunnable);
                    retryRunnable = null;
                }

                JSONObject paramRvalready = new JSONObject();
                try {
                    paramRvalready.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportLoadFail(paramRvalready, "jsdk=20012 admob reward preloading ad is available, not to reload");
                return;
            }
        }
        // The callback and listener fields were already overwritten above. As a result, the
        // request still running reports its result to this call's callback, while this call itself
        // gets onLoadFail at once.
        if (loading) {
            if (callback != null) {
                callback.onLoadFail(adConfig.rewardConfig.adUnitId, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            }
            JSONObject params = new JSONObject();
            try {
                params.put("s_ad_unit", adConfig.rewardConfig.adUnitId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(params, "jsdk=20031 admob reward ad is loading, this call to load is invalid");
            return;
        }

        // Cancels a queued retry so that a manual load and a delayed retry do not both start
        // requests.
        if (retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }

        new StringBuilder().append("admob adunit1 : ").append(adConfig.rewardConfig.adUnitId).append(" reward 开始请求......");
        AdRequest request = new AdRequest.Builder().build();
        // isReady was already false to reach this point. This line also clears a ready flag left
        // behind by an ad that was nulled.
        ready = false;
        loading = true;

        loadStartTime = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();


        new StringBuilder().append("激励1adConfig.reward.admobUnitId:").append(adConfig.rewardConfig.adUnitId);
        try {

            // The callback keeps this activity and adConfig. It uses them for pool lookups,
            // logging and the unit switch in bx204205.
            RewardedAd.load(activity, adConfig.rewardConfig.adUnitId, request, new RewardLoadCallback(this, activity, adConfig));
        } catch (Exception e) {
            loading = false;
            EventParamBuilder event = new EventParamBuilder();
            event.put("s_stage", "admob_load_rv_fail");
            event.put("s_catch_code", "4790");
            event.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", event.build());
        }

        // Runs even when the load threw. It also emits ad_load_start through reportLoadStart.
        reportRequest();

        if (AdmobAdapter.isDebug) {
            reportRequestDebug();
        }
    }


    /**
     * 尝试从预加载的 ad 中获取，并设置
     */
    public boolean loadFromPool(Context context) {
        if (isAdAvailable()) {
            RewardedAd loadedRAd = RewardedAd.pollAd(context, adConfig.rewardConfig.adUnitId);
            if (loadedRAd != null) {
                if (AdFlags.isAdEnabled) {
                    new StringBuilder().append("Reward adunit1 load success, admobInterUnitId: ").append(adConfig.rewardConfig.adUnitId);
                }
                rewardedAd = loadedRAd;
                ready = true;
                retryTimes = 1;
                onLoadSuccess();
                // Removing and then adding keeps exactly one copy of the tag and moves it to the
                // end of the shared list.
                AdmobAdapter.rewardUnitIds.remove("adunit1");
                AdmobAdapter.rewardUnitIds.add("adunit1");

                if (AdmobAdapter.isDebug) {
                    reportRequestSuccess();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sends s_ad_request_test with the AdmobAdapter extras, then ad_load_start. A JSONException
     * skips both events silently.
     */
    public void reportRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.thinking.eventTracking("s_ad_request_test", params);

            // 增加 ad_load_start
            reportLoadStart();
        } catch (JSONException e) {
        }
    }

    public void reportRequestDebug() {
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_unit_num", "one");
            // The unit is read from the held ad, so it is an empty string when no ad is loaded
            // yet.
            params.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(params);
            new StringBuilder().append("s_ad_request_3810:").append(params.toString());
        } catch (JSONException e) {
        }
    }

    public void reportRequestSuccess() {
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_unit_num", "one");
            params.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(params);
            new StringBuilder().append("s_ad_load_success_3810:").append(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加admob: s_ad_load_fail_test
     */
    private void reportLoadFail(JSONObject paramLoadFail, String msg) {
        try {
            paramLoadFail.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            paramLoadFail.put("s_ad_type", "s_ad_type_rewarded");
            paramLoadFail.put("s_ad_msg", msg);
            paramLoadFail.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(paramLoadFail);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", paramLoadFail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads adConfig and sceneId. Any exception, including one from a null config, is caught and
     * printed, so the event is simply lost.
     */
    public void reportLoadStart() {
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adConfig.interstitialId);
            params.put("ad_placement", adConfig.rewardId);
            params.put("ad_unit_id", adConfig.rewardConfig.adUnitId);
            params.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load_time is now minus loadStartTime, for example 1500 ms when the ad loads 1.5 s after the
     * request. It must therefore run before onLoadSuccess zeroes loadStartTime.
     */
    private void reportLoadSuccess(AdSdkSettings adinfo) {
        JSONObject params = new JSONObject();
        try {
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 1);
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            params.put("ad_network", adinfo.interstitialId);
            params.put("ad_response_id", adinfo.appSecret);
            params.put("ad_unit_id", adinfo.bannerId);
            params.put("ad_placement", adinfo.rewardId);
            params.put("error_code", 0);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure counterpart with load_status 0 and fields from adConfig. onLoadFailed calls it
     * before zeroing loadStartTime, for the same timing reason.
     */
    private void reportLoadEnd() {
        JSONObject params = new JSONObject();
        try {
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 0);
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            params.put("ad_network", adConfig.interstitialId);
            params.put("ad_response_id", adConfig.appSecret);
            params.put("ad_unit_id", adConfig.bannerId);
            params.put("ad_placement", adConfig.rewardId);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the unit id that RewardLoadCallback's bx204205 branch saves when it swaps the unit id
     * in the settings.
     */
    String backupUnitId;

    /**
     * Ad source name cached by buildAdInfo. It stays empty until info has been built from a held
     * ad, and show events report it as s_net_work.
     */
    private String networkName = "";

    /**
     * Stores its arguments for the callbacks, may pull a pooled ad in group B, then either shows
     * the ad or reports a not-ready display failure. Both branches send s_ad_show_action,
     * ad_show_ready and ad_show_start. Neither branch starts a load directly.
     */
    public void show(String location, Activity activity, AdSdkSettings adConfig, AdListener2 listener, AdRevenueCallback showListener) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.adListener = listener;
        this.showListener = showListener;
        this.sceneId = location;
        // Group B can show a pooled ad even if no load succeeded, but only when no ad is currently
        // held.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && rewardedAd == null && isAdAvailable()) {
            RewardedAd loadedRAd = RewardedAd.pollAd(activity, adConfig.rewardConfig.adUnitId);
            if (loadedRAd != null) {
                rewardedAd = loadedRAd;
                ready = true;
                AdmobAdapter.rewardUnitIds.remove("adunit1");
                AdmobAdapter.rewardUnitIds.add("adunit1");
            }
        }

        if (rewardedAd != null && isReady()) {
            // Listeners are set again on every show, replacing the paid listener set at load time,
            // so revenue and content events go through this instance's handlers.
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {
                    onPaidEvent2(value);
                }
            });
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    onAdClicked3();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // onAdDismissed runs before the ad is nulled because buildAdInfo reads the
                    // ad's unit and source name.
                    onAdDismissed();
                    rewardedAd = null;
                    // groupb不在此处预加载
                    if (!AdmobAdapter.getInstance().isBxAdUnitGroupB() && AdmobAdapter.isSupportedRewardGroup(abTestGroup) && AdmobRewardAd.this.adConfig != null && activity != null) {
                        AdmobRewardAd.this.load(activity, AdmobRewardAd.this.adConfig, callback, AdmobRewardAd.this.showListener);
                        new StringBuilder().append("自动补位：").append(AdmobRewardAd.this.adConfig.rewardConfig.adUnitId);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    // Reports the failure, then drops the ad and the show timer. No reload is
                    // started here.
                    onShowFailed(e);
                    rewardedAd = null;
                    showStartTime = 0;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once the ad is on screen, so isReady stays false for the whole
                    // display.
                    ready = false;
                    onShowSuccess();
                }
            });
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // queues it. The bookkeeping below may therefore run before or after the SDK show
            // call.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // The flag stays true until onAdDismissed hands it to onAdHidden. The
                            // s_ad_rewarded event reports it at the moment the reward is earned.
                            rewarded = true;
                            JSONObject params = new JSONObject();
                            try {
                                params.put("s_ad_type", "s_ad_type_rewarded");
                                params.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
                                params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                                params.put("s_ad_rewarded", rewarded);
                                params.put("s_ad_sceneid", sceneId);
                                params.put("s_ad_plan", "s_ad_plan_admob");
                                AdmobAdapter.getInstance().onExtraData(params);
                                GlDataManager.thinking.eventTracking("s_ad_rewarded", params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // Cleared right away, so a second show call takes the not-ready branch even before the
            // ad appears.
            ready = false;

            // Removes the unit tag from the structure the adapter uses in this mode, matching
            // where RewardLoadCallback.onAdLoaded added it.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.rewardUnitOrders.remove("adunit1");
            } else {
                AdmobAdapter.rewardUnitIds.remove("adunit1");
            }

            JSONObject params = new JSONObject();
            try {
                params.put("s_ad_type", "s_ad_type_rewarded");
                params.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
                params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                params.put("s_ad_ready", "ready");
                params.put("s_ad_sceneid", sceneId);
                params.put("s_ad_plan", "s_ad_plan_admob");
                params.put("s_net_work", networkName);
                // Time since the last load start. onLoadSuccess has already zeroed loadStartTime
                // by the time a loaded ad is shown here.
                params.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                params.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                // 增加，ad已存在
                if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                    params.put("s_isavailable", String.valueOf(true));
                }
                params.put("s_ad_id", ConfigManager.getInstance().getAdId());
                params.put("game_type", ConfigManager.getInstance().getGameType());
                params.put("game_id", ConfigManager.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(params);
                GlDataManager.thinking.eventTracking("s_ad_show_action", params);
                // The readiness report comes before ad_show_start, and reportShowStart sets
                // showStartTime for the later ad_show_end.
                reportShowReady("ready");
                reportShowStart();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // No ad is available: the reward flag is reset, any queued retry is cancelled and the
            // listener is told the display failed.
            rewarded = false;
            if (retryRunnable != null) {
                handler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }

            if (listener != null) {
                listener.onAdDisplayFailed(adConfig, "admob reward ad not ready!");
            }

            JSONObject params = new JSONObject();
            try {
                params.put("s_ad_type", "s_ad_type_rewarded");
                params.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
                params.put("s_ad_sceneid", sceneId);
                params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                // The report separates an in-flight load, timed from the load start, from a failed
                // or never-started one, timed from the last request and carrying lastError.
                if (loading) {
                    params.put("s_ad_ready", "loading");
                    params.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                } else {
                    // failCount counts not-ready shows with no load running and is never reset.
                    // Once it passes 3 it is sent as s_ad_default; the fourth such show, for
                    // example, sends 4.
                    failCount += 1;
                    params.put("s_ad_ready", "default");
                    if (failCount > 3) {
                        params.put("s_ad_default", failCount);
                    }
                    params.put("s_ad_loadingtime", System.currentTimeMillis() - requestTime);
                    params.put("s_ad_msg", lastError);
                }

                if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
                    params.put("s_isavailable", String.valueOf(false));
                }
                params.put("s_ad_plan", "s_ad_plan_admob");
                params.put("s_net_work", networkName);
                params.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                params.put("s_ad_id", ConfigManager.getInstance().getAdId());
                params.put("game_type", ConfigManager.getInstance().getGameType());
                params.put("game_id", ConfigManager.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(params);
                GlDataManager.thinking.eventTracking("s_ad_show_action", params);
                reportShowReady("load_default");
                reportShowStart();
            } catch (JSONException e) {
            }

        }
    }

    /**
     * Also runs on the not-ready branch, so showStartTime is set even when nothing is displayed.
     * Show failure resets it to 0.
     */
    private void reportShowStart() {
        showStartTime = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", networkName);
            params.put("ad_placement", adConfig.rewardId);
            params.put("ad_unit_id", adConfig.rewardConfig.adUnitId);
            params.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onAdDismissed. show_time is now minus showStartTime, for example 30000 for a 30
     * s display, and the timer is then zeroed.
     */
    private void reportShowEnd(AdSdkSettings adInfo) {
        JSONObject params = new JSONObject();
        try {
            params.put("show_time", System.currentTimeMillis() - showStartTime);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adInfo.interstitialId);
            params.put("ad_placement", adInfo.rewardId);
            params.put("ad_unit_id", adInfo.bannerId);
            params.put("ad_scene_id", sceneId);
            params.put("end_type", "close");
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", params);
            showStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the exact label "ready"; any other label, such as "load_default",
     * gives 0.
     */
    private void reportShowReady(String isReady) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", networkName);
            params.put("ad_placement", adConfig.rewardId);
            params.put("ad_unit_id", adConfig.rewardConfig.adUnitId);
            params.put("ad_scene_id", sceneId);
            if ("ready".equals(isReady)) params.put("is_ready", 1);
            else params.put("is_ready", 0);
            AdmobAdapter.getInstance().onExtraData(params);
            new StringBuilder().append("robin3 admob reward isReady==").append(ready).append(" is_ready===").append(isReady)
                    .append(" isReady()===").append(isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Companion of s_ad_click. It takes network, placement and unit from the info built by
     * buildAdInfo.
     */
    private void reportClick(AdSdkSettings adinfo) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_network", adinfo.interstitialId);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_placement", adinfo.rewardId);
            params.put("ad_unit_id", adinfo.bannerId);
            params.put("ad_scene_id", sceneId);
            params.put("s_ad_id", ConfigManager.getInstance().getAdId());
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the SDK preload pool only when an earlier load or show has stored the activity and
     * config; otherwise it returns false.
     */
    public boolean isAdAvailable() {
        return activity != null && adConfig != null && RewardedAd.isAdAvailable(activity, adConfig.rewardConfig.adUnitId);
    }

    /**
     * Builds a fresh info object for each event. With an ad, bannerId takes the ad's unit id and
     * interstitialId takes the mediation source name, or the source instance name when the source
     * is "Custom Event". The name is also cached in networkName. Without an ad, only bannerId is
     * set, from adConfig.
     */
    public AdSdkSettings buildAdInfo() {
        AdSdkSettings adInfo = new AdSdkSettings();
        adInfo.adType = AdSdkSettings.AdType.rewardAd;
        if (rewardedAd != null) {
            adInfo.bannerId = rewardedAd.getAdUnitId();
            String adapterId = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            if ("Custom Event".equals(adapterId)) {
                adapterId = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adInfo.interstitialId = adapterId;
            networkName = adapterId;
        } else {
            adInfo.bannerId = adConfig.interstitialConfig.adUnitId;
        }
        return adInfo;
    }


    /**
     * Drops only the ad reference. isReady still returns false afterwards because it also checks
     * the ad.
     */
    public void clearAd() {
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    /**
     * Notifies the listener first, then sends s_ad_click and ad_click with the same built info.
     */
    public void onAdClicked3() {
        AdSdkSettings adInfo = buildAdInfo();
        if (adListener != null) {
            adListener.onAdClicked(adInfo);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adInfo.interstitialId);
            params.put("s_ad_unit", adInfo.bannerId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_sceneid", sceneId);
            params.put("game_type", ConfigManager.getInstance().getGameType());
            params.put("game_id", ConfigManager.getInstance().getGameId());
            params.put("s_ad_id", ConfigManager.getInstance().getAdId());
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.thinking.eventTracking("s_ad_click", params);
            reportClick(adInfo);
        } catch (JSONException e) {
        }
    }

    /**
     * The reward flag goes to onAdHidden before it is reset, so the next show starts unrewarded.
     */
    public void onAdDismissed() {
        AdSdkSettings adInfo = buildAdInfo();
        if (adListener != null) {
            adListener.onAdHidden(adInfo, rewarded);
        }
        rewarded = false;
        reportShowEnd(adInfo);
    }

    /**
     * Passes the SDK error message both to the listener and to the s_ad_show_fail event.
     */
    public void onShowFailed(AdError e) {
        AdSdkSettings adInfo = buildAdInfo();
        if (adListener != null) {
            adListener.onAdDisplayFailed(adInfo, e.getMessage());
        }

        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adInfo.interstitialId);
            params.put("s_ad_unit", adInfo.bannerId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_msg", e.getMessage());
            params.put("s_ad_sceneid", sceneId);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", params);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs when the SDK reports the ad on screen. It notifies onAdDisplayed and sends
     * s_ad_show_success.
     */
    public void onShowSuccess() {
        AdSdkSettings adInfo = buildAdInfo();
        if (adListener != null) {
            adListener.onAdDisplayed(adInfo);
        }

        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adInfo.interstitialId);
            params.put("s_ad_unit", adInfo.bannerId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            params.put("s_ad_sceneid", sceneId);
            params.put("game_type", ConfigManager.getInstance().getGameType());
            params.put("game_id", ConfigManager.getInstance().getGameId());
            params.put("s_ad_id", ConfigManager.getInstance().getAdId());
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.thinking.eventTracking("s_ad_show_success", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by RewardLoadCallback after it has nulled the ad. loading is cleared first so the
     * retry logic that follows can call load again. The message is kept in lastError for show's
     * report, and callback is notified last.
     */
    public void onLoadFailed(LoadAdError e) {
        loading = false;

        JSONObject params = new JSONObject();
        try {
            params.put("s_ad_unit", adConfig.rewardConfig.adUnitId);
            params.put("s_ad_load_fail_num_test", 1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        lastError = e.getMessage();
        reportLoadFail(params, lastError);

        reportLoadEnd();
        loadStartTime = 0;

        if (callback != null) {
            callback.onLoadFail(adConfig.rewardConfig.adUnitId, e.getMessage());
        }
    }

    /**
     * Clears loading and lastError, passes the built info to callback and to
     * showListener.onAdClosed, and then reports. loadStartTime is zeroed only after
     * reportLoadSuccess has used it.
     */
    public void onLoadSuccess() {
        loading = false;
        lastError = "";
        AdSdkSettings adInfo = buildAdInfo();
        if (callback != null) {
            callback.onLoadSuccess(adInfo);
        }
        if (showListener != null) {
            showListener.onAdClosed(adInfo);
        }

        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            params.put("s_ad_type", "s_ad_type_rewarded");
            params.put("s_ad_source", adInfo.interstitialId);
            params.put("s_ad_unit", adInfo.bannerId);
            params.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.thinking.eventTracking("s_ad_load_success", params);
            reportLoadSuccess(adInfo);
        } catch (JSONException e) {
        }
        loadStartTime = 0;

    }

    /**
     * Revenue arrives in micros, so 2500 micros becomes 0.0025. The method records this class name
     * in AdmobAdapter.interUnitOverride and passes the value to showListener. It then sends the
     * revenue to the thinking and appsflyer trackers, with the eCPM sent as revenue times 1000, so
     * 0.0025 gives 2.5.
     */
    public void onPaidEvent2(AdValue adValue) {
        long microsLong = adValue.getValueMicros();
        double revenue = microsLong / 1000000d;
        String currencyLong = adValue.getCurrencyCode();
        AdmobAdapter.interUnitOverride = AdmobRewardAd.class.getSimpleName();
        AdSdkSettings adInfo = buildAdInfo();
        adInfo.ratio = revenue;
        if (showListener != null) {
            showListener.onAdPaid(adInfo);
        }
        try {
            String country = DeviceInfo.getCountryIso3();
            // A return here leaves the whole method, so the Firebase block below is skipped as
            // well.
            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country, adInfo.interstitialId, adInfo.bannerId, "REWARDED", "", "", "", sceneId);
            Map<String, String> afMap = new HashMap<>();
            afMap.put("country", country);
            afMap.put("ad_plan", "admob");
            afMap.put("ecpm_payload", String.valueOf(revenue * 1000));
            GlDataManager.appsflyer.adRevenue(afMap, adInfo.interstitialId, revenue);
        } catch (Exception e) {
            EventParamBuilder event = new EventParamBuilder();
            event.put("s_stage", "thinking_upload_error");
            event.put("s_catch_code", "4003");
            event.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", event.build());
        }

        try {
            // During the first 90 install days, small revenues build up in the J_Revenue_Cache
            // string until the sum reaches 0.01. The sum is then sent as ad_impression and
            // Total_Ads_Revenue_001 and the cache is reset. For example, 0.004 is cached; a
            // following 0.007 makes 0.011, which is sent, and the cache returns to 0.0.
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                BigDecimal bidRevenue = new BigDecimal(revenue);
                String cachedRevenue = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal totalRevenue = bidRevenue.add(new BigDecimal(cachedRevenue));
                double totalRevenueDouble = totalRevenue.doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue)
                        .append("，存储revenue：").append(totalRevenueDouble);
                if (totalRevenueDouble >= 0.01) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "admob");
                    params.putString("ad_source", adInfo.interstitialId);
                    params.putString("ad_format", adInfo.adType.name());
                    params.putString("ad_unit_name", adInfo.bannerId);
                    params.putDouble("value", totalRevenueDouble);
                    params.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", params);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params); // 补充汇总事件
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String revenueString = String.valueOf(totalRevenueDouble);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", revenueString);
                }

                // During the first 7 days, each single revenue is also sent without batching as
                // ad_impression_all.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "admob");
                    params.putString("ad_source", adInfo.interstitialId);
                    params.putString("ad_format", adInfo.adType.name());
                    params.putString("ad_unit_name", adInfo.bannerId);
                    params.putDouble("value", revenue);
                    params.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", params);
                }
            }
        } catch (Exception e) {
            EventParamBuilder event = new EventParamBuilder();
            event.put("s_stage", "firebase_upload_error");
            event.put("s_catch_code", "4003");
            event.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", event.build());
        }
    }

    /**
     * Placement label from the last show call, starting as "unknow". It is attached to the show,
     * click, reward and revenue events.
     */
    public String sceneId = "unknow";
    int failCount = 0;
}
