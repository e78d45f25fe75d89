/*
 * Loads and shows one AdMob interstitial, and reports each stage of its life to several tracking
 * channels. load does one of three things: it reuses a ready ad, it takes an ad from the SDK
 * preload cache when isBxAdUnitGroupA holds, or it starts an SDK request. The result of a request
 * comes back through InterstitialLoadCallback into onLoadSucceeded or onLoadFailed. show attaches
 * paid and full-screen callbacks, displays the ad on the UI thread, and routes click, dismiss and
 * failure into the on* handlers, which notify the stored listeners and send events. The
 * singleton's fields (activity, adSettings, listeners, isLoaded, isLoading, retry state) are
 * shared by both paths and by the load callback, and each load or show call overwrites the stored
 * settings and listeners.
 */
package ad.interstitial.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.admob.AdmobAdapter;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ad.model.AdSdkSettings;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobInterstitialManager {
    static final String TAG = "a";
    public Activity activity;
    public AdSdkSettings adSettings;
    /**
     * The ad currently held. A load or a cache poll sets it, and it is cleared on dismiss, on show
     * failure, on load failure and by clearAd.
     */
    InterstitialAd interstitialAd;
    /**
     * True from a successful load or poll until show starts. isReady also needs interstitialAd, so
     * clearing either one makes the ad unusable.
     */
    Boolean isLoaded = false;
    /**
     * Listener from the most recent load call. Load failures, successes and the automatic reload
     * after a dismiss all report to it.
     */
    AdLoadListener2 loadCallback;
    AdRevenueCallback adStateListener;
    private AdShowListener showCallback;
    /**
     * Ad source name cached by buildAdInfo. The show and ready reports read it, so it names the
     * source of the last ad buildAdInfo inspected, and it stays null until one has been inspected.
     */
    public String networkName = null;

    /**
     * 统计次数
     */
    int defaultCount = 0;
    /**
     * Bound to the main looper, so retry runnables posted by the load callback run on the main
     * thread, whichever thread created the singleton.
     */
    Handler mainHandler;
    //失败后重试
    Runnable retryRunnable = null;
    //防止重复触发
    Boolean isLoading = false;
    //开始加载
    long loadStartTime = 0;
    /**
     * Set together with loadStartTime when a request starts, but never reset afterwards. show
     * reports therefore measure from the start of the last request even after it finished, while
     * loadStartTime drops to 0 when a load ends.
     */
    long defaultLoadStartTime = 0;
    //开始播放广告
    long showStartTime = 0;
    //最后一次错误消息
    String lastErrorMessage = "";
    //ab实验分组
    String abTestGroup = "n";
    //每次加载重试初始化次数
    volatile int retryTimes = 1;
    //场景id
    public String sceneId = "default";
    /**
     * Holds the primary unit id while the bx204205 group retries on the fixed fallback unit.
     * InterstitialLoadCallback writes it back when the fallback also fails.
     */
    String previousAdUnitId;

    /**
     * Runs once, from SingletonHolder. If the first getInstance call comes from a background
     * thread without a looper, a looper is prepared for that thread; mainHandler is tied to the
     * main looper either way.
     */
    private AdmobInterstitialManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            //保证子线程创建handler监听
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which yields a single
     * lazily created instance whose state every caller shares.
     */
    private static class SingletonHolder {
        private static final AdmobInterstitialManager instance = new AdmobInterstitialManager();
    }

    public static AdmobInterstitialManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * True from a started request until onLoadFailed or onLoadSucceeded clears it. While it is
     * set, load refuses new requests with error 10031.
     */
    public Boolean getLoading() {
        return isLoading;
    }

    /**
     * Needs both the flag and the object. show clears isLoaded before displaying, and dismiss,
     * show failure or clearAd drop the object, so a loaded ad is offered to show once.
     */
    public Boolean isReady() {
        return isLoaded && interstitialAd != null;
    }

    /**
     * Asks the SDK preload cache whether an ad exists for the configured unit. It returns false
     * until load or show has stored an activity and settings.
     */
    public boolean isAdAvailable() {
        if (activity != null && adSettings != null) {
            return InterstitialAd.isAdAvailable(activity, adSettings.interstitialConfig.adUnitId);

        }
        return false;
    }

    /**
     * 上报点击事件
     */
    private void reportClick(AdSdkSettings adValue) {
        // The argument comes from buildAdInfo, where interstitialId holds the ad source name and
        // bannerId the ad unit id, which explains their mapping onto ad_network and ad_unit_id.
        // onExtraData receives the object before PrisaVan sends it.
        JSONObject adValueNode = new JSONObject();
        try {
            adValueNode.put("ad_network", adValue.interstitialId);
            adValueNode.put("ad_type", "s_ad_type_insert");
            adValueNode.put("ad_placement", adValue.rewardId);
            adValueNode.put("ad_unit_id", adValue.bannerId);
            adValueNode.put("ad_scene_id",this.sceneId);
            adValueNode.put("s_ad_id", ConfigManager.getInstance().getAdId());

            AdmobAdapter.getInstance().onExtraData(adValueNode);
            GlDataManager.PrisaVan.hseventTracking("ad_click", adValueNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报加载失败结果
     */
    private void reportLoadFailed() {

        // load_time is measured from loadStartTime, which onLoadFailed zeroes only after this
        // report, so it covers the failed request. The stored adSettings is read here; if it is
        // null, the exception is caught and only printed.
        JSONObject adValue = new JSONObject();
        try {
            adValue.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            adValue.put("ad_type", "s_ad_type_insert");
            adValue.put("load_status", 0);
            adValue.put("load_time", System.currentTimeMillis() - loadStartTime);
            adValue.put("ad_network", adSettings.interstitialId);
            adValue.put("ad_response_id", adSettings.appSecret);
            adValue.put("ad_unit_id",adSettings.bannerId);
            adValue.put("ad_placement",adSettings.rewardId);

            AdmobAdapter.getInstance().onExtraData(adValue);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", adValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same ad_load_end event as the failure report, but with load_status 1 and error_code 0.
     * onLoadSucceeded calls it with its buildAdInfo result before loadStartTime is reset.
     */
    private void reportLoadSucceeded(AdSdkSettings adValue) {
        JSONObject adValueNode = new JSONObject();
        try {
            adValueNode.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            adValueNode.put("ad_type", "s_ad_type_insert");
            adValueNode.put("load_status", 1);
            adValueNode.put("load_time", System.currentTimeMillis() - loadStartTime);
            adValueNode.put("ad_network", adValue.interstitialId);
            adValueNode.put("ad_response_id", adValue.appSecret);
            adValueNode.put("ad_unit_id",adValue.bannerId);
            adValueNode.put("ad_placement",adValue.rewardId);
            adValueNode.put("error_code",0);

            AdmobAdapter.getInstance().onExtraData(adValueNode);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", adValueNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * show_time is the time since reportShowStart stamped showStartTime. The reset below sits
     * inside the try, so it is skipped if building the event throws; the dismiss callback in show
     * zeroes showStartTime again afterwards.
     */
    private void reportShowEnd(AdSdkSettings adValue){
        JSONObject adValueNode = new JSONObject();
        try{
            adValueNode.put("show_time",System.currentTimeMillis() - this.showStartTime);
            adValueNode.put("ad_type", "s_ad_type_insert");
            adValueNode.put("ad_network", adValue.interstitialId);
            adValueNode.put("ad_placement",adValue.rewardId);
            adValueNode.put("ad_unit_id",adValue.bannerId);
            adValueNode.put("ad_scene_id",this.sceneId);
            adValueNode.put("end_type","close");

            AdmobAdapter.getInstance().onExtraData(adValueNode);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end",adValueNode);

            // 重置showStartTime为0，准备下次播放
            this.showStartTime = 0 ;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the literal "ready". show passes "ready" when it displays an ad and
     * "load_default" when it has none. ad_network comes from networkName, so it reflects the last
     * buildAdInfo call.
     */
    private void reportReadyState(String state) {
        JSONObject adValue = new JSONObject();
        try {
            adValue.put("ad_type", "s_ad_type_insert");
            adValue.put("ad_network", this.networkName);
            adValue.put("ad_placement", adSettings.rewardId);
            adValue.put("ad_unit_id", adSettings.interstitialConfig.adUnitId);
            adValue.put("ad_scene_id", this.sceneId);
            adValue.put("is_ready", "ready".equals(state) ? 1 : 0);

            Log.d(TAG,"clear3 admob inter isReady=="+isLoaded+" is_ready==="+state+" isReady()==="+isReady());

            AdmobAdapter.getInstance().onExtraData(adValue);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", adValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showStartTime is stamped before the event is built, so the stamp holds even if a put throws.
     * reportShowEnd measures show_time from it.
     */
    private void reportShowStart() {
        this.showStartTime = System.currentTimeMillis();

        JSONObject adValue = new JSONObject();
        try {
            adValue.put("ad_type", "s_ad_type_insert");
            adValue.put("ad_network", this.networkName);
            adValue.put("ad_placement", adSettings.rewardId);
            adValue.put("ad_unit_id", adSettings.interstitialConfig.adUnitId);
            adValue.put("ad_scene_id", this.sceneId);

            AdmobAdapter.getInstance().onExtraData(adValue);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", adValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查缓存的广告并尝试获取
     * @param context 上下文
     * @return 如果找到并成功获取缓存的广告返回true，否则返回false
     */
    public boolean tryPollCachedAd(Context context) {
        if (isAdAvailable()) {
            InterstitialAd ad = InterstitialAd.pollAd(context, adSettings.interstitialConfig.adUnitId);
            if (ad != null) {
                if (AdFlags.adEnabled) {
                    Log.d(TAG, "Interstitial adunit1 " + "load success, admobInterUnitId: " + adSettings.interstitialConfig.adUnitId);
                }
                // Taking the cached ad counts as a finished load. The ad is stored, the retry
                // counter returns to 1, and onLoadSucceeded notifies the load listener and reports
                // success, which also refreshes networkName through buildAdInfo.
                interstitialAd = ad;
                isLoaded = true;
                retryTimes = 1;
                onLoadSucceeded();
                // Removing before adding keeps this call from putting a second "adunit1" entry
                // into the shared AdmobAdapter.interUnitIds.
                AdmobAdapter.interUnitIds.remove("adunit1");
                AdmobAdapter.interUnitIds.add("adunit1");
                if (AdmobAdapter.isDebug) {
                    logLoadSuccess();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 记录加载成功日志
     */
    public void logLoadSuccess() {
        // Writes the payload only to the error log, after onExtraData has filled it; no tracking
        // channel receives it. Both load success paths call it only when AdmobAdapter.isDebug is
        // set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(jsonObject);
            Log.e("BX_ERROR_TAG", "s_ad_load_success_3810:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告加载开始日志
     */
    public void reportLoadStart() {
        // Sent through PrisaVan as ad_load_start. reportRequest calls it after sending its own
        // request event. It reads adSettings and its interstitialConfig, so both must already be
        // stored.
        JSONObject data = new JSONObject();
        try {
            data.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            data.put("s_ad_plan", "s_ad_plan_admob");
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", this.adSettings.interstitialId);
            data.put("ad_placement", this.adSettings.rewardId);
            data.put("ad_unit_id", this.adSettings.interstitialConfig.adUnitId);
            data.put("ad_scene_id",this.sceneId);
            AdmobAdapter.getInstance().onExtraData(data);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_request_test through thinking and then ad_load_start. A JSONException while
     * filling the first object is swallowed and also skips ad_load_start.
     */
    public void reportRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
            reportLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * Debug-only log line with the configured keywords and request code. The unit is taken from
     * the currently held ad and is empty when no ad is held.
     */
    public void reportRequestWithKeywords() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_keywords", ConfigManager.getInstance().getAdKeywords());
            jsonObject.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", ConfigManager.getInstance().getReqCode(interstitialAd != null ? interstitialAd.getAdUnitId() : ""));
            AdmobAdapter.getInstance().onExtraData(jsonObject);
            Log.e("BX_ERROR_TAG", "s_ad_request_3810:" + jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Stores the scene, activity, settings and listeners, then displays the held ad if isReady, or
     * else reports a failed show. When isBxAdUnitGroupA holds and no ad is held, an ad is first
     * taken from the preload cache. Unlike tryPollCachedAd, this does not call onLoadSucceeded or
     * reset retryTimes.
     */
    public void show(String sceneId,final Activity activity, AdSdkSettings adSettings, AdShowListener showCallback, AdRevenueCallback adStateListener) {
        this.activity = activity;
        this.adSettings =adSettings;
        this.showCallback = showCallback;
        this.adStateListener = adStateListener;
        this.sceneId = sceneId;
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA() && this.interstitialAd == null && isAdAvailable()) {
            InterstitialAd ad = InterstitialAd.pollAd(activity, this.adSettings.interstitialConfig.adUnitId);
            if (ad != null) {
                this.interstitialAd = ad;
                this.isLoaded = true;
                AdmobAdapter.interUnitIds.remove("adunit1");
                AdmobAdapter.interUnitIds.add("adunit1");
            }
        }

        // The callbacks are attached at show time, so they use this call's activity and the scene
        // just stored. This setter call replaces the paid listener that InterstitialLoadCallback
        // attached at load time.
        if (interstitialAd != null && isReady()) {
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    onPaidEventReport(adValue);
                }
            });
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    onAdClicked2();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // onAdDismissed runs before the ad is dropped, because buildAdInfo reads the
                    // held ad for the unit and source. Outside isBxAdUnitGroupA, groups accepted
                    // by isSupportedRewardGroup start the next load at once, using the stored
                    // settings and the latest load listener.
                    onAdDismissed();
                    interstitialAd = null;
                    showStartTime = 0;
                    if (!AdmobAdapter.getInstance().isBxAdUnitGroupA()
                            && AdmobAdapter.isSupportedRewardGroup(abTestGroup)
                            && AdmobInterstitialManager.this.adSettings != null && activity != null) {
                        load(activity, AdmobInterstitialManager.this.adSettings, loadCallback, AdmobInterstitialManager.this.adStateListener);
                        Log.d(TAG, "自动补位：" + AdmobInterstitialManager.this.adSettings.interstitialConfig.adUnitId);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The failure is also reported while the ad is still held, for the same
                    // reason. The ad is then dropped, and no reload starts from here.
                    onShowFailed(adError);
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isLoaded = false;
                    onAdShowed();
                }
            });
            // Cleared before the ad is displayed, so a show or load arriving meanwhile sees no
            // ready ad. The object stays held until dismiss or failure so the callbacks can
            // describe it.
            isLoaded = false;
            // runOnUiThread runs the SDK show call at once when already on the UI thread and posts
            // it otherwise. In the posted case, the bookkeeping and events below do not wait for
            // it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show(activity);
                }
            });

            // The shown unit leaves AdmobAdapter's shared bookkeeping: the order map when
            // isSpecialInterGroup2 holds, the id list otherwise. These are the same places
            // onAdLoaded registered it.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.interUnitOrders.remove("adunit1");
            } else {
                AdmobAdapter.interUnitIds.remove("adunit1");
            }

            JSONObject jsonObject = new JSONObject();
            try {
                //添加jsonObject的数据
                jsonObject.put("s_ad_type", "s_ad_type_insert");
                jsonObject.put("s_ad_unit", adSettings.interstitialConfig.adUnitId);
                jsonObject.put("s_ad_sceneid", sceneId);
                jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                jsonObject.put("s_net_work", this.networkName);
                jsonObject.put("s_ad_plan", "s_ad_plan_admob");
                jsonObject.put("s_ad_ready", "ready");
                // Measured from defaultLoadStartTime, the start of the last request, so the value
                // includes the time the ad sat ready before being shown.
                jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - defaultLoadStartTime);
                jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum",0));
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    jsonObject.put("s_isavailable", String.valueOf(true));
                }
                jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
                jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
                jsonObject.put("game_id", ConfigManager.getInstance().getGameId());

                AdmobAdapter.getInstance().onExtraData(jsonObject);
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);

                this.reportReadyState("ready");
                this.reportShowStart();
            } catch (JSONException e) {
                EventParamBuilder paramBuild = new EventParamBuilder();
                paramBuild.putString("s_ad_ready", "json_error_one");
                paramBuild.putString("s_ad_e_msg", e.toString());
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    paramBuild.putString("s_isavailable", String.valueOf(true));
                }
                paramBuild.putString("s_ad_plan", "s_ad_plan_admob");

                paramBuild.putInt("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum",0));
                paramBuild.putString("s_ad_id", ConfigManager.getInstance().getAdId());
                paramBuild.putString("game_type", ConfigManager.getInstance().getGameType());
                paramBuild.putString("game_id", ConfigManager.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(paramBuild.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", paramBuild.build());
            }
        } else {
            // No usable ad. A pending retry is cancelled, so a failed show ends the backoff chain
            // started by InterstitialLoadCallback. The show listener then gets onAdShowFailed with
            // whatever buildAdInfo can give.
            if (this.retryRunnable != null) {
                this.mainHandler.removeCallbacks(this.retryRunnable);
                this.retryRunnable = null;
            }
            if (showCallback != null) {
                showCallback.onAdShowFailed(buildAdInfo());
            }
            JSONObject jsonObject = new JSONObject();
            try {
                //添加jsonObject的数据
                jsonObject.put("s_ad_type", "s_ad_type_insert");
                jsonObject.put("s_ad_unit", adSettings.interstitialConfig.adUnitId);
                jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                jsonObject.put("s_ad_sceneid", sceneId);
                // Tells a request still in flight (timed from loadStartTime) apart from no request
                // at all ("default"). The "default" case counts the call in defaultCount, which is
                // never reset, and adds the last load error. Example: the fourth such call raises
                // defaultCount to 4 and adds s_ad_default 4, while the first three omit it.
                if (this.isLoading == true) {
                    jsonObject.put("s_ad_ready", "loading");
                    jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                } else {
                    jsonObject.put("s_ad_ready", "default");
                    defaultCount++;
                    if (defaultCount > 3) {
                        jsonObject.put("s_ad_default",defaultCount);
                    }
                    jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - defaultLoadStartTime);
                    jsonObject.put("s_ad_msg", lastErrorMessage);
                }
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    jsonObject.put("s_isavailable", String.valueOf(false));
                }
                jsonObject.put("s_ad_plan", "s_ad_plan_admob");
                jsonObject.put("s_net_work", this.networkName);
                jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum",0));
                jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
                jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
                jsonObject.put("game_id", ConfigManager.getInstance().getGameId());

                AdmobAdapter.getInstance().onExtraData(jsonObject);
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);

                // Even without an ad, the ready report goes out with is_ready 0 and
                // reportShowStart stamps showStartTime.
                this.reportReadyState("load_default");
                this.reportShowStart();
            } catch (JSONException e) {
                EventParamBuilder paramBuild = new EventParamBuilder();
                paramBuild.putString("s_ad_ready", "json_error_two");
                paramBuild.putString("s_ad_e_msg", e.toString());
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    paramBuild.putString("s_isavailable", String.valueOf(false));
                }
                paramBuild.putString("s_ad_plan", "s_ad_plan_admob");

                paramBuild.putInt("s_clod_start_num", ConfigManager.getInstance().getPreferences().getInt("clodStarNum",0));
                paramBuild.putString("s_ad_id", ConfigManager.getInstance().getAdId());
                paramBuild.putString("game_type", ConfigManager.getInstance().getGameType());
                paramBuild.putString("game_id", ConfigManager.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(paramBuild.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", paramBuild.build());
            }
        }
    }


    /**
     * Builds the value handed to listeners and reports. With an ad held, bannerId carries its unit
     * id and interstitialId the name of the source that served it, with the instance name used
     * instead for the generic "Custom Event" source; that name is also cached in networkName.
     * Without an ad only bannerId is set, from the stored settings, which must therefore be
     * present.
     */
    public AdSdkSettings buildAdInfo() {
        AdSdkSettings adValue = new AdSdkSettings();
        adValue.adType = AdSdkSettings.AdType.interstitialAd;
        if (this.interstitialAd != null) {
            adValue.bannerId = this.interstitialAd.getAdUnitId();
            String adSourceName = this.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            if ("Custom Event".equals(adSourceName)) {
                adSourceName = this.interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            adValue.interstitialId = adSourceName;
            this.networkName = adSourceName;

        } else {
            adValue.bannerId = adSettings.interstitialConfig.adUnitId;
        }
        return adValue;
    }

    /**
     * Drops the held ad only and leaves isLoaded untouched. isReady still turns false, because it
     * also needs the object.
     */
    public void clearAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    public void onAdClicked2() {
        // The listener is called first, then two click events are sent: one to thinking and one to
        // PrisaVan through reportClick.
        AdSdkSettings adValue = buildAdInfo();
        if (this.showCallback != null) {
            this.showCallback.onAdClicked(adValue);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //添加jsonObject的数据
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            // s_ad_source and s_ad_unit follow buildAdInfo's mapping: the source name and the unit
            // id.
            jsonObject.put("s_ad_source", adValue.interstitialId);
            jsonObject.put("s_ad_unit", adValue.bannerId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", this.sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());

            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
            this.reportClick(adValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the show listener, then sends ad_show_end with the elapsed display time. The
     * dismiss callback drops the ad only after this returns.
     */
    public void onAdDismissed() {
        AdSdkSettings adValue = buildAdInfo();
        if (this.showCallback != null) {
            this.showCallback.onAdClosed(adValue);
        }
        this.reportShowEnd(adValue);
    }

    /**
     * Notifies the listener first, then sends s_ad_show_fail with the SDK error message. A
     * JSONException here is silently ignored.
     */
    public void onShowFailed(AdError adError) {
        AdSdkSettings adValue = buildAdInfo();
        if (this.showCallback != null) {
            this.showCallback.onAdShowFailed(adValue);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //添加jsonObject的数据
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adValue.interstitialId);
            jsonObject.put("s_ad_unit", adValue.bannerId);
            jsonObject.put("s_ad_msg", adError.getMessage());
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", this.sceneId);
            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * The listener receives the built settings plus, as a separate argument, the unit id taken
     * from them.
     */
    public void onAdShowed() {
        AdSdkSettings adValue = buildAdInfo();
        if (this.showCallback != null) {
            this.showCallback.onAdShown(adValue, adValue.bannerId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //添加jsonObject的数据
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adValue.interstitialId);
            jsonObject.put("s_ad_unit", adValue.bannerId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            jsonObject.put("s_ad_sceneid", this.sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());

            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isLoading is cleared first, so a retry started right after this call, as
     * InterstitialLoadCallback does, is not rejected as an overlapping load. The message is kept
     * in lastErrorMessage for later "default" show reports. loadStartTime is zeroed only after
     * reportLoadFailed has used it.
     */
    public void onLoadFailed(LoadAdError loadAdError) {
        isLoading = false;
        AdLoadListener2 listener = loadCallback;
        if (listener != null) {
            listener.onError(adSettings.interstitialConfig.adUnitId, loadAdError.getMessage());
        }
        JSONObject jsonObject = new JSONObject();
        //添加jsonObject的数据
        try {
            jsonObject.put("s_ad_load_fail_num_test", 1);
            jsonObject.put("s_ad_unit", adSettings.interstitialConfig.adUnitId);
            lastErrorMessage = loadAdError.getMessage();
            reportLoadFailLog(jsonObject, lastErrorMessage);
            reportLoadFailed();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadStartTime = 0;

    }

    /**
     * Clears isLoading and the last error, then builds listener data from the held ad, so callers
     * must store the ad first, as onAdLoaded and tryPollCachedAd do. Success is then reported
     * twice: s_ad_load_success through thinking, and ad_load_end through reportLoadSucceeded.
     */
    public void onLoadSucceeded() {
        isLoading = false;
        lastErrorMessage = "";
        AdSdkSettings adValue = buildAdInfo();
        if (this.loadCallback != null) {
            this.loadCallback.onLoaded(adValue);
        }
        if (this.adStateListener != null) {
            this.adStateListener.onAdClosed(adValue);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //添加jsonObject的数据
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", adValue.interstitialId);
            jsonObject.put("s_ad_unit", adValue.bannerId);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");

            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
            //上报加载成功结果
            reportLoadSucceeded(adValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadStartTime = 0;

    }

    /**
     * Converts the micro-unit value to currency units (2500 micros gives 0.0025) and notifies
     * adStateListener with it in ratio. It then sends the value through thinking and the appsflyer
     * channel and, for installs younger than 90 days, through firebase with small amounts batched.
     * Each group of channels has its own try, so an exception in the first does not stop the
     * second.
     */
    public void onPaidEventReport(AdValue adValue) {
        //获取广告价值金额
        long valueMicros = adValue.getValueMicros();
        Log.d(TAG, "Interstitial adunit1-----valueMicros--- " + valueMicros);
        double ratio = valueMicros / 1000000.0;
        Log.d(TAG, "Interstitial adunit1-----revenue--- " + ratio);
        String currencyCode = adValue.getCurrencyCode();
        AdmobAdapter.rewardUnitOverride = AdmobInterstitialManager.class.getSimpleName();
        AdSdkSettings settings = buildAdInfo();
        settings.ratio = ratio;
        if (this.adStateListener != null) {
            this.adStateListener.onAdPaid(settings);
        }

        try {
            String countryIso3 = DeviceInfo.getCountryIso3();
            if (String.valueOf(ratio).equals("-1")) {
                return;
            }

              GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", ratio, countryIso3, settings.interstitialId,settings.bannerId, "INTER", "", "", "",this.sceneId);

            // 计算ecpmPayload
            double ecpmPayload = 1000 * ratio;

            // 传递Appsflyer打点
            Map<String, String> data = new HashMap<>();
            // ecpm_payload is the per-thousand value of this one impression: 0.0025 becomes 2.5.
            data.put("country", countryIso3);
            data.put("ecpm_payload", String.valueOf(ecpmPayload));
            data.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(data, settings.interstitialId, ratio);
        } catch (Exception e) {
            EventParamBuilder paramBuild = new EventParamBuilder();
            paramBuild.putString("s_stage", "thinking_upload_error");
            paramBuild.putString("s_catch_code", "4003");
            paramBuild.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuild.build());
        }

        try {
            // Firebase revenue events are sent only while getInstallDays() is below 90.
            boolean isAdmobCloakOpen = ConfigManager.getInstance().getInstallDays() < 90;
            if (isAdmobCloakOpen) {
                // Amounts are summed into the stored J_Revenue_Cache string until they reach 0.01.
                // Example: a cached 0.006 plus 0.0025 gives 0.0085, which is stored; the next
                // 0.0025 brings the sum to 0.011, which is sent as value in both events and resets
                // the cache to 0.0. BigDecimal parses the cached string exactly before the sum
                // goes back to a double.
                BigDecimal costDecimal = new BigDecimal(ratio);

                String revenueCache = ConfigManager.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal revenueDecimal = new BigDecimal(revenueCache);
                double revenueCacheSumD = costDecimal.add(revenueDecimal).doubleValue();
                Log.d(TAG, "firebase TAICHI：当前revenue：" + ratio + "，存储revenue：" + revenueCacheSumD);

                if (revenueCacheSumD >= 0.01) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "admob");
                    params.putString("ad_source", settings.interstitialId);
                    params.putString("ad_format", settings.adType.name());
                    params.putString("ad_unit_name", settings.bannerId);
                    params.putDouble("value", revenueCacheSumD);
                    params.putString("currency", "USD");
                    Log.d(TAG, "firebase TAICHI：" + params);

                    GlDataManager.firebase.eventTracking("ad_impression", params);

                    // 汇总revenue
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                    // 累计总和达到一定值后重置为0。
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    // 反之revenue保存起来，下次展示继续累计
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", String.valueOf(revenueCacheSumD));
                }

                // Installs younger than 7 days also get ad_impression_all with this impression's
                // own value, whether or not the batched amount was sent.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    Bundle newData = new Bundle();
                    newData.putString("ad_platform", "admob");
                    newData.putString("ad_source", settings.interstitialId);
                    newData.putString("ad_format", settings.adType.name());
                    newData.putString("ad_unit_name", settings.bannerId);
                    newData.putDouble("value", ratio);
                    newData.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", newData);
                }
            }
        } catch (Exception e) {
            EventParamBuilder paramBuild = new EventParamBuilder();
            paramBuild.putString("s_stage", "firebase_upload_error");
            paramBuild.putString("s_catch_code", "4003");
            paramBuild.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuild.build());
        }
    }

    /**
     * Requests a new ad unless one can be used already. It stores the A/B group, settings,
     * activity and listeners, replacing those of any earlier call. It returns early when an ad is
     * ready (10011), when isBxAdUnitGroupA finds one in the preload cache (10012) or when a
     * request is in flight (10031); the first two call onLoaded and the last calls onError.
     * Otherwise a pending retry is cancelled and the SDK request starts.
     */
    public void load(Activity activity, AdSdkSettings adConfig, AdLoadListener2 adLoadCallback, AdRevenueCallback adStateListener) {
        abTestGroup = ConfigManager.getInstance().getAbTestCode();
        Log.d("abtest","abtest:"+abTestGroup);
        this.adSettings = adConfig;
        this.activity = activity;
        this.loadCallback = adLoadCallback;
        this.adStateListener = adStateListener;
        Log.d(TAG, "Interstitial adunit1 " + "-----1--- "+adConfig.interstitialConfig.adUnitId);
        if (isReady()) {
            if (adLoadCallback != null) {
                adLoadCallback.onLoaded(adConfig);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", adConfig.interstitialConfig.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This path reuses the ready ad, although it is logged through the load-failure event.
            // The listener has already received onLoaded with the config passed in, not with
            // buildAdInfo data.
            reportLoadFailLog(jsonObject, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA() && isAdAvailable()) {
            InterstitialAd ad = InterstitialAd.pollAd(activity, this.adSettings.interstitialConfig.adUnitId);
            if (ad != null) {
                this.interstitialAd = ad;
                this.isLoaded = true;
                this.retryTimes = 1;
                if (adLoadCallback != null) {
                    adLoadCallback.onLoaded(adConfig);
                }
                // Added only when absent, whereas tryPollCachedAd removes the entry and adds it
                // again.
                if (!AdmobAdapter.interUnitIds.contains("adunit1")) {
                    AdmobAdapter.interUnitIds.add("adunit1");
                }
                if (this.retryRunnable != null) {
                    this.mainHandler.removeCallbacks(this.retryRunnable);
                    this.retryRunnable = null;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_ad_unit", adConfig.interstitialConfig.adUnitId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportLoadFailLog(jsonObject, "jsdk=10012 admob interstitial preloading ad is available, not to reload");
                return;
            }
        }
        Log.d(TAG, "Interstitial adunit1 " + "-----2--- "+adConfig.interstitialConfig.adUnitId);

        if (isLoading == true) {
            if (adLoadCallback != null) {
                adLoadCallback.onError(adConfig.interstitialConfig.adUnitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", adConfig.interstitialConfig.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailLog(jsonObject, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        // Cancelling here keeps a backoff retry from firing while this new request runs.
        if (this.retryRunnable != null) {
            this.mainHandler.removeCallbacks(this.retryRunnable);
            this.retryRunnable = null;
        }
        Log.d(TAG, "Interstitial adunit1" + "-------- "+adConfig.interstitialConfig.adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d(TAG, "插屏1adConfig.reward.admobUnitId:" + adConfig.interstitialConfig.adUnitId);
        try {
            // A new InterstitialLoadCallback is bound to this call's activity and settings. Its
            // bx204205 path changes these settings' unit id in place.
            InterstitialAd.load(activity, adConfig.interstitialConfig.adUnitId, adRequest, new InterstitialLoadCallback(this, activity, adConfig));
        } catch (Exception e) {
            EventParamBuilder paramBuild = new EventParamBuilder();
            paramBuild.putString("s_stage", "admob_load_intersitial_fail");
            paramBuild.putString("s_catch_code", "4790");
            paramBuild.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuild.build());
            if (adLoadCallback != null) {
                adLoadCallback.onError(adConfig.interstitialConfig.adUnitId, e.getMessage());
            }
            return;
        }
        // Set only once the request is under way. isLoading blocks overlapping calls until
        // onLoadFailed or onLoadSucceeded clears it, and the two timestamps start the load_time
        // and s_ad_loadingtime measures.
        this.isLoaded = false;
        this.isLoading = true;
        this.loadStartTime = System.currentTimeMillis();
        this.defaultLoadStartTime = System.currentTimeMillis();
        reportRequest();
        if (AdmobAdapter.isDebug) {
            reportRequestWithKeywords();
        }
    }

    /**
     * 报告加载失败日志
     */
    private void reportLoadFailLog(JSONObject jsonObject, String msg) {
        try {
            jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
