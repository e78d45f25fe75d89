/*
 * Keeps one process-wide Google Mobile Ads interstitial, loads it for an ad unit chosen from the
 * group string returned by AdConfigStore.getAbtestGroup(), shows it, and sends analytics events at
 * each step. load() picks adUnitId, refuses to start while an ad is ready or a load is running,
 * and hands a LoadCallback to InterstitialAd.load. The callback stores the ad and routes into
 * onLoadSuccess or onLoadFailed, and for some groups it may post a delayed RetryTask on
 * mainHandler. show() either reports why nothing can be shown or attaches a
 * FullScreenContentCallback whose methods drive onShowSuccess, onAdClicked2, onShowFailed and
 * onAdDismissed, and may start the next load. The flags isLoaded and isLoading, the timestamps,
 * retryCount and the listeners are shared by all these paths, and paid events reach onPaidEvent,
 * which forwards revenue and batches small amounts in a stored cache before reporting them to
 * Firebase.
 */
package ad.admob;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import config.AdConfig;
import model.AdInfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EnvUtils;
import com.zaldetec.juggle.common.utils.ParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance(); the private constructor and Holder allow one instance
 * per process, so every caller shares the same ad, flags and listeners.
 */
public class AdmobInterstitial2 {
    /**
     * Log tag for every Log.d call in this class and its nested classes.
     */
    static final String TAG = "c";

    //after ad load, check isLoaded
    Boolean isLoaded = false;
    /**
     * Last ad handed over by onAdLoaded; it is cleared on load failure, show failure and
     * dismissal. isReady() also needs isLoaded, because this object stays set while the ad is on
     * screen.
     */
    InterstitialAd interstitialAd;
    /**
     * Load-result recorder passed to load(); auto reload and RetryTask reuse it, so retries report
     * to the same place.
     */
    AdStateRecord loadListener;
    /**
     * Receives load success and revenue callbacks; both load() and show() replace it.
     */
    AdBaseManager baseListener;
    /**
     * Show-side listener, set only by show(); the click, show and dismiss handlers skip it when it
     * is null.
     */
    private InterstitialAdListener listener;
    /**
     * Unit id picked by load() from abTest; buildAdInfo() also falls back to it when no ad is
     * held.
     */
    public String adUnitId;
    /**
     * Ad source name cached by buildAdInfo(); it stays null until an ad has been loaded, and it is
     * sent in show and ready events.
     */
    public String networkName = null;
    /**
     * Group string read from AdConfigStore on every load(). It selects the unit id, the retry
     * policy, auto reload and the "adunit3" bookkeeping.
     */
    String abTest = "n";

    // 定义一个handler和一个runnable
    Runnable retryRunnable = null;
    /**
     * Bound to the main looper, so retry tasks run on the UI thread whichever thread called
     * load().
     */
    Handler mainHandler;

    /**
     * True from a successful InterstitialAd.load call until onLoadSuccess or onLoadFailed runs;
     * load() rejects new requests while it is set.
     */
    Boolean isLoading = false;
    /**
     * Start time of the load in flight, or 0 once that load has finished. The "loading" show
     * report and the load durations are measured from it.
     */
    long loadStartTime = 0;
    /**
     * Start time of the latest load. It is never cleared, so a "default" show can report how long
     * ago the last attempt began.
     */
    long lastLoadTime = 0;
    /**
     * Duration of the last finished load. For example, a load started at 1000 ms and finished at
     * 3500 ms gives 2500; it is sent as load_time in ad_load_end.
     */
    long lastLoadDuration = 0;
    /**
     * Message of the last load failure, cleared on success; it is sent with "default" show events
     * to explain an empty fill.
     */
    String loadErrorMsg = "";
    // 定义重试次数的变量
    volatile int retryCount = 1;

    /**
     * Set when a show is reported as started and read by reportShowEnd() to compute show_time; 0
     * means no show is being timed.
     */
    long showStartTime = 0;
    /**
     * Counts show attempts made while no ad was ready and no load was running. Nothing here resets
     * it, so s_ad_default reports a running total.
     */
    int defaultCount = 0;

    /**
     * Scene passed to the last show(); it is attached to show, click, fail and revenue events.
     */
    public String sceneId = "default";
    /**
     * Ad context from the last load() or show(). reportLoadStart() and reportLoadFailed() read its
     * fields, and retries reuse it.
     */
    public AdInfo adInfo;

    private AdmobInterstitial2() {
        // Outside the main process, prepares a Looper for the calling thread when that thread has
        // none; mainHandler below binds to the main looper in either case.
        if (!EnvUtils.isMainProcess() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the lazily created singleton. Holder is initialised on the first call, and JVM class
     * initialisation runs that creation once even with concurrent callers.
     */
    public static AdmobInterstitial2 getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final AdmobInterstitial2 instance = new AdmobInterstitial2();
    }

    /**
     * True only when a load has succeeded and the ad has not yet started showing; show() clears
     * isLoaded before displaying, so a shown ad is never reported ready again.
     */
    public Boolean isReady() {
        return isLoaded&&interstitialAd!=null;
    }

    /**
     * Starts loading an interstitial unless one is ready or a load is running; both of those cases
     * are reported as load-fail test events and return early. adInfo must be non-null when the
     * group matches none of the listed ones, because the fallback unit id is read from it.
     */
    public void load(Activity activity, AdInfo adInfo, AdStateRecord loadListener, AdBaseManager listener) {
        // The group is reread on each call, so a changed assignment takes effect on the next load,
        // including retries and auto reloads.
        abTest = AdConfigStore.getInstance().getAbtestGroup();
        Log.d(TAG,"abtest:"+abTest);
        this.adInfo = adInfo;
        this.loadListener = loadListener;
        this.baseListener = listener;

        // Maps known groups to fixed unit ids; any other group uses
        // adInfo.unitConfig.fallbackUnitId.
        if (StringUtils.isSame(abTest, "bx204104")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_1";
        } else if (StringUtils.isSame(abTest, "bx204106")
                || StringUtils.isSame(abTest, "bx204107")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_2";
        } else if (StringUtils.isSame(abTest, "bx204102")
                || StringUtils.isSame(abTest, "bx204202")
                || StringUtils.isSame(abTest, "bx204203")
                || StringUtils.isSame(abTest, "bx204207")
                || StringUtils.isSame(abTest, "bx204202_204207"))  {
            // 插屏id替换
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_1";
        } else if (StringUtils.isSame(abTest,"bx204103")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_3";
        } else {
            adUnitId = adInfo.unitConfig.fallbackUnitId;
        }
        Log.d(TAG, "Interstitial two-----1--- " + adUnitId);
        // An ad that is already loaded counts as a load success for the recorder. Nothing is
        // reloaded, but the case is still sent through the load-fail test event with code 10011.
        if (isReady()) {
            if (loadListener != null) {
                loadListener.recordLoadSuccess(adInfo);
            }

            JSONObject message = new JSONObject();
            try {
                message.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailTest(message, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }

        Log.d(TAG, "Interstitial two-----2--- " + adUnitId);
        // A second call during a running load is recorded as a failure for this caller. The
        // running load keeps going and still reports its own result.
        if (isLoading) {
            if (loadListener != null) {
                loadListener.recordLoadFailed(adUnitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }

            JSONObject message = new JSONObject();
            try {
                message.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailTest(message, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }

        // Cancels a pending retry so that a manual load and a scheduled one do not both issue
        // requests. RetryTask clears the field itself before it calls load().
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }

        Log.d(TAG, "Interstitial two-------- " + adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d(TAG, "插屏 admobInterUnitId:" + adUnitId);
        try {
            // LoadCallback receives the result asynchronously. It holds this instance and the
            // activity, which RetryTask later reuses for reloads.
            InterstitialAd.load(activity, adUnitId, adRequest, new AdmobInterstitial2.LoadCallback(this, activity));
        } catch (Exception e) {
            // If the SDK call throws, the exception is reported and the method returns before
            // isLoading is set, so a later load() can try again.
            ParamBuilder paramBuilder = new ParamBuilder();
            paramBuilder.put("s_stage", "admob_load_intersitial_fail");
            paramBuilder.put("s_catch_code", "4790");
            paramBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
            return;
        }

        // State changes only after the request was handed to the SDK. Clearing isLoaded keeps
        // isReady() false until onAdLoaded sets it again.
        isLoaded = false;

        isLoading = true;
        // Both timestamps start here; loadStartTime is zeroed when the load ends, while
        // lastLoadTime is kept.
        loadStartTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();

        //thinking
        reportRequest();
        //debug
        if (AdConfig.debugFlag) {
            // In debug mode, also sends and logs a request payload carrying the unit id of the ad
            // object currently held.
            reportRequestDebug();
        }
    }

    /**
     * Adds the shared keys and msg to a caller-prepared message, which already holds s_ad_unit,
     * then sends it to the helper and to the thinking tracker as s_ad_load_fail_test. A JSON error
     * drops the event without rethrowing.
     */
    private void reportLoadFailTest(JSONObject message, String msg) {
        try {
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_msg", msg);
            message.put("s_ad_plan", "s_ad_plan_admob");
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //ad request
    public void reportRequest() {
        // Sends s_ad_request_test and then ad_load_start. A JSON error in the first event also
        // skips the second.
        try {
            JSONObject message = new JSONObject();
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_plan", "s_ad_plan_admob");
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_request_test", message);
            reportLoadStart();
        } catch (JSONException e) {
        }
    }


    /**
     * Reads adInfo.network and adInfo.placement, so adInfo must be set. With a null adInfo the
     * NullPointerException is thrown inside the try, and the broad catch drops only this event.
     */
    public void reportLoadStart() {
        JSONObject data = new JSONObject();
        try {
            data.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            data.put("s_ad_plan", "s_ad_plan_admob");
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", adInfo.network);
            data.put("ad_placement", adInfo.placement);
            data.put("ad_unit_id", adUnitId);
            data.put("ad_scene_id", sceneId);
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_load_start";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ad request
    public void reportRequestDebug() {
        // A request has no new ad yet, so s_ad_unit is the unit id of whatever ad object is
        // currently held, or an empty string when none is.
        try {
            JSONObject message = new JSONObject();
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_unit_num", "three");
            message.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdConfig.getHelper().logEvent(message);
            Log.d(TAG,"s_ad_request_3810:" + message.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Displays the loaded ad or, when none is ready, tells the listener through onAdShowFail and
     * reports why. Both paths store the arguments first, so later SDK callbacks report with this
     * scene, listener and adInfo.
     */
    public void show(String sceneId, Activity activity, AdInfo adInfo, InterstitialAdListener listener, AdBaseManager v) {
        this.adInfo = adInfo;
        this.listener = listener;
        this.baseListener = v;
        this.sceneId = sceneId;
        // "Not ready" covers both a missing ad and one still held while on screen, since isReady()
        // also checks isLoaded.
        if (null == interstitialAd || !isReady()) {
            // A show attempt without an ad cancels any scheduled retry, so a new load() is needed
            // to fetch again.
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            if (listener != null) {
                listener.onAdShowFail(buildAdInfo(), "admob interstitial ad not ready!");
            }
            JSONObject message = new JSONObject();
            try {
                message.put("s_ad_type", "s_ad_type_insert");
                message.put("s_ad_unit", adUnitId);
                message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
                message.put("s_ad_sceneid", sceneId);
                // "loading" reports how long the running load has taken. "default" means there is
                // no ad and no load, and it reports the time since the last load began plus the
                // last error.
                if (isLoading) {
                    message.put("s_ad_ready", "loading");
                    // 计算时间
                    long loadTime = System.currentTimeMillis() - loadStartTime; // 计算两个时间的差值
                    message.put("s_ad_loadingtime", loadTime);

                } else {
                    message.put("s_ad_ready", "default");
                    defaultCount++;
                    // s_ad_default is added only from the fourth such attempt on; counts 1 to 3
                    // omit it, and count 4 sends 4.
                    if (defaultCount > 3) {
                        message.put("s_ad_default", defaultCount);
                    }
                    // 计算 default 时刻到 load start 之间的时间
                    long loadTime = System.currentTimeMillis() - lastLoadTime; // 计算两个时间的差值
                    message.put("s_ad_loadingtime", loadTime);
                    // 增加 fill 为空时候的错误代码
                    message.put("s_ad_msg", loadErrorMsg);
                }

                message.put("s_ad_plan", "s_ad_plan_admob");
                message.put("s_net_work", networkName);

                // The stored cold-start counter and the three preload values from AdConfigStore go
                // with every show-action event. The JSON-error fallback below repeats the same
                // fields.
                message.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                // 增加 广告id
                message.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
                // 增加 游戏id
                message.put("game_type", AdConfigStore.getInstance().getPreloadReward());
                message.put("game_id", AdConfigStore.getInstance().getPreloadInter());
                AdConfig.getHelper().logEvent(message);
                GlDataManager.thinking.eventTracking("s_ad_show_action", message);

                // 新增广告ready
                reportReady("load_default");
                // This also marks a show start even though nothing is displayed, so showStartTime
                // is set on this path too.
                reportShowStart();

            } catch (JSONException e) {
                // If building the JSON fails, a smaller event tagged json_error_two is sent
                // through ParamBuilder so the show attempt is still counted.
                ParamBuilder paramBuilder = new ParamBuilder();
                paramBuilder.put("s_ad_ready", "json_error_two");
                paramBuilder.put("s_ad_e_msg", e.toString());
                paramBuilder.put("s_ad_plan", "s_ad_plan_admob");
                paramBuilder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                paramBuilder.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
                paramBuilder.put("game_type", AdConfigStore.getInstance().getPreloadReward());
                paramBuilder.put("game_id", AdConfigStore.getInstance().getPreloadInter());
                AdConfig.getHelper().logEvent(paramBuilder.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", paramBuilder.build());
            }
            return;
        }

        // The callback is attached before the display is posted, so no display event is missed. It
        // closes over activity, which the auto reload after dismissal uses.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                onAdClicked2();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // onAdDismissed runs before the ad is cleared because buildAdInfo() reads the unit
                // id and network from the ad object.
                onAdDismissed();
                interstitialAd = null;
                showStartTime = 0;

                // Auto reload depends on the group. It reuses the stored adInfo and the listeners
                // from the last load(), with the activity from this show() call.
                if (AdConfig.isAutoReloadAble(abTest)) {
                    if (AdmobInterstitial2.this.adInfo != null && activity != null) {
                        load(activity, AdmobInterstitial2.this.adInfo, loadListener, baseListener);
                        Log.d(TAG, "自动补位：" + adUnitId);
                    }
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // As with dismissal, the failure is reported while the ad is still set, so the
                // event carries its network and unit id.
                onShowFailed(adError);
                interstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clears readiness again once the ad is on screen, so isReady() stays false until
                // the next onAdLoaded.
                isLoaded = false;
                onShowSuccess();
            }
        });

        //show ad
        isLoaded = false;
        // Display happens on the UI thread, and the interstitialAd field is read when the Runnable
        // runs, not when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show(activity);
            }
        });

        // Undoes the "adunit3" entry added in onAdLoaded, using the same map-or-set choice and the
        // same group exception for the set.
        if (AdConfig.getHelper().isAdUnitMapEnabled()) {
            AdConfig.adUnitMap.remove("adunit3");
        } else {
            if (!StringUtils.isSame(abTest, "bx204104")) {
                AdConfig.adUnitSet.remove("adunit3");
            }
        }


        //广告展示的统计（thinking打点）
        JSONObject message = new JSONObject();
        // Show-action event for the ready path, sent right after the display is posted, with
        // s_ad_ready set to "ready".
        try {
            //必须参数
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_unit", adUnitId);
            // 场景
            message.put("s_ad_sceneid", sceneId);

            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_net_work", networkName);
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_ready", "ready");

            // 计算时间
            long loadTime = System.currentTimeMillis() - loadStartTime; // 计算两个时间的差值
            message.put("s_ad_loadingtime", loadTime);


            message.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
            // 增加 广告id
            message.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            // 增加 游戏id
            message.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            message.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_show_action", message);

            //新增广告ready
            reportReady("ready");
            reportShowStart();

        } catch (JSONException e) {
            // JSON-error fallback for the ready path, tagged json_error_one so it can be told
            // apart from the not-ready path.
            ParamBuilder paramBuilder = new ParamBuilder();
            paramBuilder.put("s_ad_ready", "json_error_one");
            paramBuilder.put("s_ad_e_msg", e.toString());
            paramBuilder.put("s_ad_plan", "s_ad_plan_admob");
            paramBuilder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
            paramBuilder.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            paramBuilder.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            paramBuilder.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            AdConfig.getHelper().logEvent(paramBuilder.build());
            GlDataManager.thinking.eventTracking("s_ad_show_action", paramBuilder.build());
        }
    }

    /**
     * Reads adInfo.placement, so the adInfo passed to show() must be non-null. Otherwise this
     * event is dropped by the catch, after showStartTime has already been set.
     */
    private void reportShowStart() {
        //在广告展示之前记录展示开始时间，在结束之后上报时长
        showStartTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", networkName);
            data.put("ad_placement", adInfo.placement);
            data.put("ad_unit_id", adUnitId);
            data.put("ad_scene_id", sceneId);
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_show_start";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the display duration as now minus showStartTime, then zeroes showStartTime. For
     * example, a show started at 10000 ms and closed at 25500 ms gives 15500. info comes from
     * buildAdInfo() while the ad is still held.
     */
    private void reportShowEnd(AdInfo info) {
        JSONObject data = new JSONObject();
        try {
            data.put("show_time", System.currentTimeMillis() - showStartTime);
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", info.network);
            data.put("ad_placement", info.placement);
            data.put("ad_unit_id", info.unitId);
            data.put("ad_scene_id", sceneId);
            data.put("end_type", "close");
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_show_end";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
            showStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the exact string "ready"; "load_default" from the not-ready path
     * gives 0.
     */
    private void reportReady(String ready) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", networkName);
            data.put("ad_placement", adInfo.placement);
            data.put("ad_unit_id", adUnitId);
            data.put("ad_scene_id", sceneId);
            data.put("is_ready", "ready".equals(ready) ? 1 : 0);
            AdConfig.getHelper().logEvent(data);
            Log.d(TAG,"clear3 admob inter isReady==" + isLoaded + " is_ready===" + ready + " isReady()===" + isReady());
            String appEventId = "ad_show_ready";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the dismissal callback. It informs the listener and then reports the show end
     * with the same AdInfo.
     */
    public void onAdDismissed() {
        //广告关闭回调
        AdInfo data = buildAdInfo();
        if (null != listener) listener.onAdDismiss(data);
        reportShowEnd(data);
    }

    /**
     * Called when the SDK cannot display the ad. adError must be non-null, since its message goes
     * to both the listener and the event.
     */
    public void onShowFailed(AdError adError) {
        //广告展示失败回调。
        AdInfo data = buildAdInfo();
        if (null != listener) listener.onAdShowFail(data, adError.getMessage());

        //thinking
        JSONObject message = new JSONObject();
        try {
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_source", data.network);
            message.put("s_ad_unit", data.unitId);
            message.put("s_ad_msg", adError.getMessage());
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_sceneid", sceneId);
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", message);
        } catch (JSONException e) {
        }
    }

    /**
     * Called once the SDK shows the ad. It notifies the listener and sends s_ad_show_success with
     * the scene and the preload values.
     */
    public void onShowSuccess() {
        //广告展示成功回调。
        AdInfo data = buildAdInfo();
        if (null != listener) listener.onAdShowSuccess(data);

        JSONObject message = new JSONObject();
        try {
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_source", data.network);
            message.put("s_ad_unit", data.unitId);
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_sceneid", sceneId);
            // 增加 游戏id
            message.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            message.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            // 增加 广告id
            message.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_show_success", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler invoked from the full-screen callback. It sends s_ad_click and then
     * reportClick() with the same AdInfo; a JSON error in the first event also skips reportClick.
     */
    public void onAdClicked2() {
        AdInfo data = buildAdInfo();
        if (null != listener) listener.onAdClick(data);

        JSONObject message = new JSONObject();
        try {
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_source", data.network);
            message.put("s_ad_unit", data.unitId);
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_sceneid", sceneId);
            // 增加 游戏id
            message.put("game_type", AdConfigStore.getInstance().getPreloadReward());
            message.put("game_id", AdConfigStore.getInstance().getPreloadInter());
            // 增加 广告id
            message.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_click", message);

            reportClick(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportClick(AdInfo info) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_network", info.network);
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_placement", info.placement);
            data.put("ad_unit_id", info.unitId);
            data.put("ad_scene_id", sceneId);
            data.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_click";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Load-failure bookkeeping, called by LoadCallback after it has cleared the ad. The duration
     * is taken before loadStartTime is zeroed; in the other order the result would be the current
     * time instead of an elapsed time.
     */
    public void onLoadFailed(LoadAdError loadAdError) {
        isLoading = false;
        lastLoadDuration = System.currentTimeMillis() - loadStartTime;
        loadStartTime = 0;
        if (loadListener != null) {
            loadListener.recordLoadFailed(adUnitId, loadAdError.getMessage());
        }

        JSONObject message = new JSONObject();
        try {
            message.put("s_ad_load_fail_num_test", 1);
            message.put("s_ad_unit", adUnitId);
            // The stored message is what a later "default" show reports as s_ad_msg.
            loadErrorMsg = loadAdError.getMessage();
            reportLoadFailTest(message, loadErrorMsg);
            reportLoadFailed();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the success report, this reads the adInfo given to load() rather than buildAdInfo(),
     * because no ad object exists after a failure.
     */
    private void reportLoadFailed() {
        JSONObject data = new JSONObject();
        try {
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            data.put("ad_type", "s_ad_type_insert");
            data.put("load_status", 0);
            data.put("load_time", lastLoadDuration);
            data.put("ad_network", adInfo.network);
            data.put("ad_response_id", adInfo.responseId);
            data.put("ad_unit_id", adInfo.unitId);
            data.put("ad_placement", adInfo.placement);
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_load_end";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load_status 1 and error_code 0 mark success. info comes from buildAdInfo() holding the newly
     * loaded ad.
     */
    private void reportLoadSuccess(AdInfo info) {
        JSONObject data = new JSONObject();
        try {
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            data.put("ad_type", "s_ad_type_insert");
            data.put("load_status", 1);
            data.put("load_time", lastLoadDuration);
            data.put("ad_network", info.network);
            data.put("ad_response_id", info.responseId);
            data.put("ad_unit_id", info.unitId);
            data.put("ad_placement", info.placement);
            data.put("error_code", 0);
            AdConfig.getHelper().logEvent(data);
            String appEventId = "ad_load_end";
            GlDataManager.PrisaVan.hseventTracking(appEventId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by onAdLoaded after the ad is stored, so buildAdInfo() here returns the new ad's unit
     * id and network. The recorder is notified before baseListener, and the events are sent after
     * both.
     */
    public void onLoadSuccess() {
        isLoading = false;
        lastLoadDuration = System.currentTimeMillis() - loadStartTime;
        loadStartTime = 0;
        loadErrorMsg = "";
        AdInfo data = buildAdInfo();

        if (loadListener != null) {
            loadListener.recordLoadSuccess(data);
        }

        if (baseListener != null) {
            baseListener.onLoadSuccess(data);
        }

        JSONObject message = new JSONObject();
        try {
            //必须参数
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_source", data.network);
            message.put("s_ad_unit", data.unitId);
            message.put("s_ad_plan", "s_ad_plan_admob");

            AdConfig.getHelper().logEvent(message);
            GlDataManager.thinking.eventTracking("s_ad_load_success", message);
            reportLoadSuccess(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug-only counterpart of the success event; it sends and logs a payload with the loaded
     * ad's unit id.
     */
    public void reportLoadSuccessDebug() {

        JSONObject message = new JSONObject();
        try {
            message.put("s_moudle_version", "22.1.2.1_f2b9fc60");
            message.put("s_ad_type", "s_ad_type_insert");
            message.put("s_ad_plan", "s_ad_plan_admob");
            message.put("s_ad_unit_num", "three");
            message.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdConfig.getHelper().logEvent(message);
            Log.d(TAG,"s_ad_load_success_3810:" + message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts the paid value from micros to currency units and forwards it to baseListener before
     * any tracker call. For example, 2500 micros gives 0.0025.
     */
    public void onPaidEvent(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();
        Log.d(TAG, "Interstitial two-----valueMicros--- " + valueMicros);
        double revenue = ((double) valueMicros) / 1000000;
        Log.d(TAG, "Interstitial two-----revenue--- " + revenue);
        String currencyCode = adValue.getCurrencyCode();
        AdConfig.lastAdClassName = AdmobInterstitial2.class.getSimpleName();
        AdInfo s0AdInfo = buildAdInfo();
        s0AdInfo.revenue = revenue;
        if (baseListener != null) {
            baseListener.onRevenue(s0AdInfo);
        }
        //thinking
        try {
            String country = DeviceInfo.getCountry();
            if (String.valueOf(revenue).equals("-1")) {
                return;
            }
            String ad_format = "INTER";
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country, s0AdInfo.network, s0AdInfo.unitId, ad_format, "", "", "", sceneId);

            Map<String, String> af_param = new HashMap<>();
            af_param.put("country", country);
            // ecpm_payload is the revenue times 1000; for example, 0.0025 gives "2.5".
            af_param.put("ecpm_payload", String.valueOf(revenue * 1000));
            af_param.put("ad_plan", "admob");

            GlDataManager.appsflyer.adRevenue(af_param, s0AdInfo.network, revenue);
        } catch (Exception e) {
            // A failure in either tracker call above is reported here, and execution then
            // continues to the Firebase block.
            ParamBuilder paramBuilder = new ParamBuilder();
            paramBuilder.put("s_stage", "thinking_upload_error");
            paramBuilder.put("s_catch_code", "4003");
            paramBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        }
        //firebase
        try {
            // Firebase reporting runs only in the first 90 days since install. ad_impression_all
            // additionally needs fewer than 7 days.
            if (AdConfigStore.getInstance().getInstallDays() < 90) {
                // Revenue is accumulated as a string in "J_Revenue_Cache" (default "0.0") until
                // the sum reaches 0.01. Then the two events are sent and the cache resets, e.g.
                // 0.004 cached plus 0.007 gives 0.011. The events carry the sum.
                BigDecimal revenue_bigDecimal = new BigDecimal(revenue);
                String x_revenue_cache = AdConfigStore.getInstance().getString("J_Revenue_Cache", "0.0");
                // The cached string is parsed by BigDecimal. A stored value that is not a number
                // throws, and the catch below reports it as firebase_upload_error.
                BigDecimal total_revenue_bigDecimal = revenue_bigDecimal.add(new BigDecimal(x_revenue_cache));
                double total_revenue = total_revenue_bigDecimal.doubleValue();
                Log.d(TAG,"firebase TAICHI：当前revenue："+revenue+"，存储revenue："+total_revenue);

                if (total_revenue >= 0.01) {
                    Bundle param2 = new Bundle();
                    param2.putString("ad_platform", "admob");
                    param2.putString("ad_source", s0AdInfo.network);
                    param2.putString("ad_format", s0AdInfo.format.name());
                    param2.putString("ad_unit_name", s0AdInfo.unitId);
                    param2.putDouble("value", total_revenue);
                    param2.putString("currency", "USD");
                    Log.d(TAG,"firebase TAICHI：" + param2);
                    GlDataManager.firebase.eventTracking("ad_impression", param2);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", param2);
                    // Resetting to "0.0" starts a new batch, so an amount already sent is not
                    // counted again.
                    AdConfigStore.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    String update_x_revenue_cache = String.valueOf(total_revenue);
                    AdConfigStore.getInstance().putString("J_Revenue_Cache", update_x_revenue_cache);
                }

                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle param = new Bundle();
                    param.putString("ad_platform", "admob");
                    param.putString("ad_source", s0AdInfo.network);
                    param.putString("ad_format", s0AdInfo.format.name());
                    param.putString("ad_unit_name", s0AdInfo.unitId);
                    // Unlike the batched events, this one carries only the current event's
                    // revenue.
                    param.putDouble("value", revenue);
                    param.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", param);
                }
            }
        } catch (Exception e) {
            // Firebase failures are reported separately from the tracker block, with their own
            // stage name.
            ParamBuilder paramBuilder = new ParamBuilder();
            paramBuilder.put("s_stage", "firebase_upload_error");
            paramBuilder.put("s_catch_code", "4003");
            paramBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        }
    }

    /**
     * Exposes isLoading so callers can avoid the rejected-while-loading path in load().
     */
    public Boolean getLoading() {
        return isLoading;
    }

    /**
     * Receives the SDK's load result for the owner instance. Being static, it reaches shared state
     * only through owner, and it keeps the activity for retries.
     */
    static class LoadCallback extends InterstitialAdLoadCallback {
        final AdmobInterstitial2 owner;
        final Activity activity;

        LoadCallback(AdmobInterstitial2 owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error.
            owner.interstitialAd = null;
            // Both the ad and the flag are cleared before onLoadFailed, so isReady() is false for
            // any listener called from there.
            owner.isLoaded = false;
            owner.onLoadFailed(loadAdError);
            // Retries apply only to these groups; for any other group, handling ends once the
            // failure is reported.
            if (StringUtils.isSame("bx204102", owner.abTest)
                    || StringUtils.isSame("bx204104", owner.abTest)
                    || StringUtils.isSame(owner.abTest, "bx204202")
                    || StringUtils.isSame(owner.abTest, "bx204203")
                    || StringUtils.isSame(owner.abTest, "bx204207")
                    || StringUtils.isSame(owner.abTest, "bx204202_204207")) {
                // Retries are scheduled only while AdConfigStore reports adShowing. Otherwise any
                // pending retry is cancelled and the counter is reset.
                if (!AdConfigStore.getInstance().adShowing) {
                    // 如果当前有待执行的重试请求，则取消并清空请求，重置重试计数
                    if (owner.retryRunnable != null) {
                        owner.mainHandler.removeCallbacks(owner.retryRunnable);
                        owner.retryRunnable = null;
                    }

                    // 重置重试次数
                    owner.retryCount = 1;
                } else {
                    // retryCount starts at 1 and is raised before each retry, so three retries run
                    // after 2 s, 4 s and 8 s. The fourth failure in a row finds the count at 4,
                    // schedules nothing, and resets it to 1.
                    if (owner.retryCount <= 3) {
                        // 三次内,依照指数上升方式，创建一个Runnable对象，开始延迟一定的时间去重新请求广告
                        owner.retryCount++;
                        // The delay is 2^(retryCount - 1) seconds; for example, count 2 gives 2000
                        // ms. The min with 7 caps the exponent at 7, which is 128 s.
                        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, (double) Math.min(7, owner.retryCount - 1)));
                        // The task is stored in owner.retryRunnable so that load() and show() can
                        // cancel it.
                        owner.retryRunnable = new AdmobInterstitial2.LoadCallback.RetryTask(this);
                        owner.mainHandler.postDelayed(owner.retryRunnable, delay);
                    } else {
                        if (DebugConfig.enabled) {
                            Log.d(TAG, "已经重试了三次，不再重试" + ", admobInterUnitId :" + owner.adUnitId);
                        }

                        // 重置重试次数
                        owner.retryCount = 1;
                    }
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull @NotNull InterstitialAd ad) {
            Log.d(TAG, "clear_load onAdLoaded: interstitialAd" + ad.toString());
            Log.d(TAG, "Interstitial adapter class name: " + ad.getResponseInfo().getMediationAdapterClassName());
            // The ad is stored and marked loaded before onLoadSuccess, so buildAdInfo() reads the
            // new ad.
            owner.interstitialAd = ad;
            owner.isLoaded = true;
            // The paid listener is attached at load time, so revenue from the later display
            // reaches owner.onPaidEvent.
            owner.interstitialAd.setOnPaidEventListener(new AdmobInterstitial2.LoadCallback.PaidListener(this));
            owner.onLoadSuccess();

            // Registers the loaded unit as "adunit3", either in the map under the helper's value
            // or in the set except for group bx204104; show() removes the same entry.
            if (AdConfig.getHelper().isAdUnitMapEnabled()) {
                AdConfig.adUnitMap.put("adunit3", AdConfig.getHelper().getAdUnitValue(owner.adUnitId));
                Log.d(TAG, "#OneAdmobIngterAd onAdLoaded iAdunitMap=" + AdConfig.adUnitMap.toString());
            } else {
                if (!StringUtils.isSame(owner.abTest, "bx204104")) {
                    AdConfig.adUnitSet.add("adunit3");
                }
            }
            if (AdConfig.debugFlag) {
                owner.reportLoadSuccessDebug();
            }
            // A success ends the retry sequence for the retrying groups, so the next failure
            // starts again from a 2 s delay.
            if (StringUtils.isSame("bx204102", owner.abTest)
                    || StringUtils.isSame("bx204104", owner.abTest)
                    || StringUtils.isSame(owner.abTest, "bx204202")
                    || StringUtils.isSame(owner.abTest, "bx204203")
                    || StringUtils.isSame(owner.abTest, "bx204207")
                    || StringUtils.isSame(owner.abTest, "bx204202_204207")) {
                // 重置重试次数
                owner.retryCount = 1;
            }
        }

        /**
         * Runnable posted by onAdFailedToLoad; it reaches the owner through the callback that
         * scheduled it.
         */
        static class RetryTask implements Runnable {
            final LoadCallback loadCallback;

            RetryTask(LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void run() {
                // Clears the stored reference first, so load() finds no pending retry to cancel
                // and a later failure can schedule a new one.
                loadCallback.owner.mainHandler.removeCallbacks(loadCallback.owner.retryRunnable);
                loadCallback.owner.retryRunnable = null;
                if (DebugConfig.enabled) {
                    // Logs attempt number retryCount - 1 and the delay that was used; for example,
                    // count 3 prints attempt 2 and 4 s.
                    Log.d(TAG, "admob 插屏正在重试第" + String.valueOf(loadCallback.owner.retryCount - 1) + "次，较上次失败回调延迟时间为：" + String.valueOf((int) Math.pow(2.0, (double) Math.min(7, loadCallback.owner.retryCount - 1))) + "s, admobInterUnitId :" + loadCallback.owner.adUnitId);
                }
                // A retry needs both the stored adInfo and the activity. Without either, the retry
                // is dropped silently and retryCount keeps its value.
                if (loadCallback.owner.adInfo != null && loadCallback.activity != null) {
                    loadCallback.owner.load(loadCallback.activity, loadCallback.owner.adInfo, loadCallback.owner.loadListener, loadCallback.owner.baseListener);
                }
            }
        }

        /**
         * Forwards paid events from the SDK to owner.onPaidEvent.
         */
        static class PaidListener implements OnPaidEventListener {
            final AdmobInterstitial2.LoadCallback loadCallback;

            PaidListener(AdmobInterstitial2.LoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                loadCallback.owner.onPaidEvent(adValue);
            }
        }
    }

    /**
     * Builds a fresh interstitial AdInfo from the held ad, or from adUnitId alone when none is
     * held, in which case network keeps AdInfo's own default. As a side effect it refreshes
     * networkName, which later show events send.
     */
    public AdInfo buildAdInfo() {
        AdInfo data = new AdInfo();
        data.format = AdInfo.AdFormat2.interstitialAd;
        if (interstitialAd != null) {
            data.unitId = interstitialAd.getAdUnitId();
            String adNetName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            // Custom-event mediation reports the generic source name "Custom Event", so the
            // adapter's instance name is used in its place.
            if ("Custom Event".equals(adNetName)) {
                adNetName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            data.network = adNetName;
            networkName = adNetName;
        } else {
            data.unitId = adUnitId;
        }
        return data;
    }
}
