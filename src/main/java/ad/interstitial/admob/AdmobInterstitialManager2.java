/*
 * Loads, holds and shows one interstitial ad through the Google Mobile Ads SDK, using a single
 * shared instance from getInstance, and reports each step to several GlDataManager channels and to
 * AdmobAdapter.onExtraData. load picks an ad unit id from the A/B group in AdConfigStore. It then
 * reuses a held or SDK-preloaded ad, or requests a new one whose callbacks fill the shared fields
 * (interstitialAd, isReady, isLoading, timers, retry counters). show reads those fields, so it
 * only displays something after a load succeeded or, in group-A mode, after it polls a preloaded
 * ad; it attaches paid and full-screen callbacks, shows on the UI thread and may start the next
 * load on dismiss. The handle* methods turn SDK callbacks into listener calls and events, and
 * reportRevenue forwards paid values and gathers small amounts before sending them to the firebase
 * channel.
 */
package ad.interstitial.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.model.AdSdkSettings;
import app.admob.AdmobAdapter;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admob interstitial ads
 */
public class AdmobInterstitialManager2 {

    private static final String TAG = "b";

    /**
     * The ad currently held. It is set by a successful load or a poll of the SDK preload pool, and
     * set to null on dismiss, on show failure and on load failure.
     */
    private InterstitialAd interstitialAd;

    /**
     * Boxed flag that isReady() combines with interstitialAd. show drops it to false as it starts,
     * so a second show before the SDK callbacks arrive takes the not-ready branch.
     */
    private Boolean isReady = false;

    /**
     * Chosen in load from the A/B group. Some branches only fill it when empty, so an id picked by
     * an earlier call or by the bx204205 fallback swap can carry into later loads.
     */
    public String adUnitId;
    /**
     * Holds the unit id replaced during the bx204205 fallback swap in onAdFailedToLoad, so the
     * swap can be reversed after the fallback id also fails.
     */
    public String previousAdUnitId;

    /**
     * Ad source name last recorded by buildAdInfo. It stays null until a loaded ad has been
     * described, and the show-side reports read it.
     */
    public String adNetwork = null;

    /**
     * Counts show attempts that found no ad and no load running. The report adds s_ad_default only
     * once the count passes 3, that is from the fourth such attempt.
     */
    int defaultCount = 0;

    /**
     * Set after a request is handed to the SDK, and cleared by handleLoadSuccess or
     * handleLoadFail. While it is true, load turns new calls away with the 10031 error.
     */
    Boolean isLoading = false;

    /**
     * Request time of the load in flight, reset to 0 when that load ends. show uses it to report
     * how long a pending load has been running.
     */
    long loadStartTime = 0;

    /**
     * Request time of the latest load, kept after the load ends. It feeds load_time in ad_load_end
     * and s_ad_loadingtime in the show reports.
     */
    long defaultLoadStartTime = 0;

    /**
     * Set by reportShowStart and cleared by reportShowEnd and on dismiss. reportShowEnd subtracts
     * it from the current time to get show_time.
     */
    long showStartTime = 0;

    /**
     * Message of the latest load failure, cleared on success. show puts it into the "default"
     * report to explain why no ad was ready.
     */
    String lastErrorMsg = "";

    /**
     * Receives the shown, clicked, closed and show-failed events for the latest show call.
     */
    private AdShowListener listener;

    /**
     * Load listener from the latest load call. Reloads started from the SDK callbacks and after a
     * dismiss reuse it.
     */
    private AdLoadListener2 callback;

    /**
     * Gets paid events through onAdPaid. handleLoadSuccess also passes it the loaded ad info
     * through onAdClosed.
     */
    private AdRevenueCallback extraCallback;

    /**
     * Settings from the latest load or show. interstitialConfig.adUnitId is the default unit id,
     * and several of its fields are copied into the load reports.
     */
    public AdSdkSettings adInfo;

    /**
     * Placement scene given to show, "default" until then. Most events carry it.
     */
    public String sceneId;

    public Activity activity = null;

    /**
     * A/B group code, "n" until the first load reads it from AdConfigStore. It steers the unit id
     * choice, the retries and the reloads after a dismiss, and only load refreshes it.
     */
    private String abTestGroup = "n";

    /**
     * Null until changeAdLoadState runs for one of the five bx2042xx groups. It becomes true after
     * a load failure or once an ad has shown, and false after a load succeeds.
     */
    private Boolean oneInterStateFlag;

    // 累计重试次数
    private volatile int loadRetryTimes = 1;
    /**
     * For groups bx203504, bx204106 and bx204107 this works as a two-state toggle. A value of 1
     * allows one automatic reload after a load failure, and 2 means that reload has been used.
     */
    private volatile int showRetryTimes = 1;

    /**
     * Holder is initialized on the first call, and JVM class initialization creates INSTANCE
     * exactly once even when several threads call at the same moment.
     */
    public static AdmobInterstitialManager2 getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Private, so every caller shares the single instance and its fields.
     */
    private AdmobInterstitialManager2() {
        sceneId = "default";
    }

    public Boolean getLoading(){
        return isLoading;
    }


    /**
     * Needs both the flag and a held ad. Clearing either one makes load request a new ad and makes
     * show take the not-ready branch.
     */
    public Boolean isReady(){
        return isReady && interstitialAd != null;
    }

    /**
     * Only hands the payload to AdmobAdapter.onExtraData and sends no event of its own. Load
     * success paths call it only when AdmobAdapter.isDebug is set.
     */
    public void reportLoadSuccess(){
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_plan", "s_ad_plan_admob");
            reportJson.put("s_ad_unit_num", "two");
            // Takes the unit id from the held ad, or an empty string when no ad is held.
            reportJson.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(reportJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * load calls this after the request is issued. It sends s_ad_request_test and then the
     * ad_load_start event through reportLoadStart; a JSONException skips both without a trace.
     */
    public void reportRequest() {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(reportJson);
            GlDataManager.thinking.eventTracking("s_ad_request_test", reportJson);
            reportLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the same payload as reportLoadSuccess. load calls it after a request when
     * AdmobAdapter.isDebug is set.
     */
    public void reportRequestWithUnit() {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportJson.put("s_ad_type", "s_ad_type_insert");
            reportJson.put("s_ad_plan", "s_ad_plan_admob");
            reportJson.put("s_ad_unit_num", "two");
            reportJson.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            AdmobAdapter.getInstance().onExtraData(reportJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Catches every Exception, so a null adInfo ends here with a stack trace and does not break
     * the load that called it.
     */
    public void reportLoadStart() {
        try {

            JSONObject reportJson = new JSONObject();
            reportJson.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportJson.put("s_ad_plan", "s_ad_plan_admob");
            reportJson.put("ad_type", "s_ad_type_insert");
            reportJson.put("ad_network", adInfo.interstitialId);
            reportJson.put("ad_placement", adInfo.rewardId);
            reportJson.put("ad_unit_id", adUnitId);
            reportJson.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(reportJson);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", reportJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the common fields and the message to the caller's JSON, which already holds s_ad_unit.
     * handleLoadFail uses it for real failures, and load uses it for the early returns tagged
     * 10011, 10012 and 10031.
     */
    private void reportLoadFail(JSONObject json, String msg) {
        try {
            json.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            json.put("s_ad_type", "s_ad_type_insert");
            json.put("s_ad_msg", msg);
            json.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(json);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * load_time counts from the latest request. A request at 1000 ms that fails at 3400 ms gives
     * 2400. The identifiers come from the adInfo given to load, not from a loaded ad.
     */
    private void reportLoadEndFail() {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            params.put("ad_type", "s_ad_type_insert");
            params.put("load_status", 0);
            params.put("load_time", System.currentTimeMillis() - defaultLoadStartTime);
            params.put("ad_network", adInfo.interstitialId);
            params.put("ad_response_id", adInfo.appSecret);
            params.put("ad_unit_id", adInfo.bannerId);
            params.put("ad_placement", adInfo.rewardId);
            AdmobAdapter.getInstance().onExtraData(params);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes its fields from the buildAdInfo result. ad_network is therefore the ad source name,
     * and ad_unit_id is the unit id of the loaded ad.
     */
    private void reportLoadEndSuccess(AdSdkSettings data) {
        try {
            JSONObject params = new JSONObject();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            params.put("ad_type", "s_ad_type_insert");
            params.put("load_status", 1);
            params.put("load_time", System.currentTimeMillis() - defaultLoadStartTime);
            params.put("ad_network", data.interstitialId);
            params.put("ad_response_id", data.appSecret);
            params.put("ad_unit_id", data.bannerId);
            params.put("ad_placement", data.rewardId);
            params.put("error_code", 0);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportShowStart() {
        // The timer starts before the event is built, so show_time in reportShowEnd counts from
        // here. ad_network comes from adNetwork as last set by buildAdInfo.
        showStartTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put("ad_type", "s_ad_type_insert");
            params.put("ad_network", adNetwork);
            params.put("ad_placement", adInfo.rewardId);
            params.put("ad_unit_id", adUnitId);
            params.put("ad_scene_id", sceneId);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the exact string "ready". show passes "load_default" in its not-ready
     * branch, which gives 0.
     */
    private void reportShowReady(String is_ready) {
        try {
            JSONObject params = new JSONObject();
            params.put("ad_type", "s_ad_type_insert");
            params.put("ad_network", adNetwork);
            params.put("ad_placement", adInfo.rewardId);
            params.put("ad_unit_id", adUnitId);
            params.put("ad_scene_id", sceneId);
            params.put("is_ready", "ready".equals(is_ready) ? 1 : 0);
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is the time since reportShowStart. A start at 5000 ms and a close at 20000 ms
     * gives 15000; showStartTime then returns to 0 for the next show.
     */
    private void reportShowEnd(AdSdkSettings data) {

        try {

            JSONObject params = new JSONObject();
            params.put("show_time", System.currentTimeMillis() - showStartTime);
            params.put("ad_type", "s_ad_type_insert");
            params.put("ad_network", data.interstitialId);
            params.put("ad_placement", data.rewardId);
            params.put("ad_unit_id", data.bannerId);
            params.put("ad_scene_id", sceneId);
            params.put("end_type", "close");
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", params);
            showStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportClick(AdSdkSettings data) {

        try {
            JSONObject params = new JSONObject();
            params.put("ad_network", data.interstitialId);
            params.put("ad_type", "s_ad_type_insert");
            params.put("ad_placement", data.rewardId);
            params.put("ad_unit_id", data.bannerId);
            params.put("ad_scene_id", sceneId);

            // Adds the configuration code from AdConfigStore, which the show-side events carry as
            // well.
            params.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(params);
            GlDataManager.PrisaVan.hseventTracking("ad_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when load or show has not yet supplied an activity and settings. Otherwise it
     * asks the SDK's preload pool whether an ad waits for the current adUnitId.
     */
    public boolean isAdAvailable() {
        if (activity == null || adInfo == null) {
            return false;
        }
        return InterstitialAd.isAdAvailable(activity, adUnitId);
    }

    /**
     * Steps run in order: pick the unit id, return early if an ad is already held, take a
     * preloaded ad in group-A mode, refuse while a load runs, and only then request an ad. The
     * flags and timers change only after InterstitialAd.load returns, and the callbacks may call
     * load again for retries.
     */
    public void load(Activity activity, AdSdkSettings data, AdLoadListener2 callback, AdRevenueCallback extraCallback) {
        // The group is read again on every call. The callbacks of this request read the field too,
        // so they see whatever group the latest load stored.
        abTestGroup = AdConfigStore.getInstance().getAbTestCode();

        adInfo = data;
        this.activity = activity;
        this.callback = callback;
        this.extraCallback = extraCallback;

        // Groups are tested from the top and the first match wins. A group absent from every list
        // reaches the last else and uses adInfo.interstitialConfig.adUnitId.
        if (StringUtils.isEqual(abTestGroup, "bx204104")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_01";
        } else if (StringUtils.isEqual(abTestGroup, "bx204202")
                || StringUtils.isEqual(abTestGroup, "bx204203")
                || StringUtils.isEqual(abTestGroup, "bx204202_204207")
                || StringUtils.isEqual(abTestGroup, "bx2044202")
                || StringUtils.isEqual(abTestGroup, "bx2044207")
        ) {
            //预加载方案统一使用该id
            if (TextUtils.isEmpty(adUnitId)) {
                // Only fills an empty id, so an id chosen by an earlier load is kept.
                adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_02";
            }
        } else if (StringUtils.isEqual(abTestGroup, "bx204106")
                || StringUtils.isEqual(abTestGroup, "bx204107")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_03";
        } else if (StringUtils.isEqual(abTestGroup, "bx204102")
                || StringUtils.isEqual(abTestGroup, "bx204207")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_02";
        } else if (StringUtils.isEqual(abTestGroup, "bx204103")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_04";
        } else if (StringUtils.isEqual(abTestGroup, "bx203802")) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_05";
        } else if (AdmobAdapter.isSpecialInterGroup(abTestGroup)) {
            if (StringUtils.isEqual(abTestGroup, "bx203902")) {
                adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_05";
            } else if (!AdmobAdapter.interFilterEnabled) {
                if (StringUtils.isEqual(abTestGroup, "bx204002")
                        || StringUtils.isEqual(abTestGroup, "bx204003")) {
                    adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_06";
                } else {
                    adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_05";
                }
            } else {
                // Once the filter flag is on, a group here that used ..._05, such as bx203804,
                // moves to ..._07. The next list keeps any id already chosen, and every other
                // group takes the config id.
                if (StringUtils.isEqual(abTestGroup, "bx203804")
                        || StringUtils.isEqual(abTestGroup, "bx203805")
                        || StringUtils.isEqual(abTestGroup, "bx203805_203806")
                        || StringUtils.isEqual(abTestGroup, "bx203906")
                        || StringUtils.isEqual(abTestGroup, "bx203907")
                        || StringUtils.isEqual(abTestGroup, "bx203904")) {
                    adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_07";
                } else if (StringUtils.isEqual(abTestGroup, "bx203803")
                        || StringUtils.isEqual(abTestGroup, "bx203903")
                        || StringUtils.isEqual(abTestGroup, "bx203903_203904")
                        || StringUtils.isEqual(abTestGroup, "bx204002")
                        || StringUtils.isEqual(abTestGroup, "bx204003")
                        || StringUtils.isEqual(abTestGroup, "bx204205")
                        ) {
                    if (StringUtils.isEmpty(adUnitId)) {
                        // Falls back to the config id only when no earlier load chose one.
                        adUnitId = adInfo.interstitialConfig.adUnitId;
                    }
                } else {
                    adUnitId = adInfo.interstitialConfig.adUnitId;
                }
            }
        } else if (StringUtils.isEqual(abTestGroup, "bx203104other")) {
            // The id depends on loadRetryTimes. The first pass gives ..._08; the second gives
            // ..._09 before install day 1 and ..._10 after it; any later pass gives the config id.
            adUnitId = resolveUnitIdPlanA(loadRetryTimes, adInfo.interstitialConfig.adUnitId);
        } else if (StringUtils.isEqual(abTestGroup, "bx203202in")) {
            // The first pass gives ..._11 and every later pass gives ..._12.
            adUnitId = resolveUnitIdPlanB(loadRetryTimes, adInfo.interstitialConfig.adUnitId);
        } else if (StringUtils.isEqual(abTestGroup, "bx203502")
                || StringUtils.isEqual(abTestGroup, "bx203503")
                || StringUtils.isEqual(abTestGroup, "bx203806") ) {
            adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_07";
        } else {
            adUnitId = adInfo.interstitialConfig.adUnitId;
        }

        // 如果预加载广告不为空，则直接回调onLoaded
        if (isReady() ) {
            // Receives the settings given to load, not a buildAdInfo result.
            if (callback != null) {
                callback.onLoaded(adInfo);
            }

            // Checks contains first, so repeated early returns add the "adunit2" key only once.
            if (!AdmobAdapter.interUnitIds.contains("adunit2")) {
                AdmobAdapter.interUnitIds.add("adunit2");
            }

            JSONObject reportData = new JSONObject();
            try {
                reportData.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logged through reportLoadFail only as a marker that no request was made. This path
            // sends no onError.
            reportLoadFail(reportData, "jsdk=10011 admob interstitial ad is ready, not to reload");

            return;
        }

        // In group-A mode a waiting preloaded ad is adopted right away and no new request is made.
        if (AdmobAdapter.getInstance().isBxAdUnitGroupA() && isAdAvailable()) {
            InterstitialAd preInterAd = InterstitialAd.pollAd(activity, adUnitId);
            if (preInterAd != null) {
                interstitialAd = preInterAd;
                isReady = true;

                if (callback != null) {
                    callback.onLoaded(adInfo);
                }
                JSONObject reportData = new JSONObject();
                try {
                    reportData.put("s_ad_unit", adUnitId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportLoadFail(reportData, "jsdk=10012 admob interstitial preloading ad is available, not to reload");
                return;
            }
        }


        if (isLoading) {
            if (callback != null) {
                // Unlike the two early returns above, this path calls onError so the caller learns
                // the call had no effect.
                callback.onError(adUnitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }

            JSONObject reportData = new JSONObject();
            try {
                reportData.put("s_ad_unit", adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(reportData, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }

        AdRequest request = new AdRequest.Builder().build();

        try {
            InterstitialAd.load(activity, adUnitId, request, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    // In group-A mode the ad handed to this callback is not kept. Only an ad
                    // polled from the preload pool is used, and when none is there the call goes
                    // to onAdFailedToLoad with a synthetic error.
                    if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                        if (!tryPreloadedAd(activity)) {
                            onAdFailedToLoad(new LoadAdError(-1, "no preloading ad available", "load fail", null, null));
                        }
                    } else {

                        // Sets oneInterStateFlag to false for the five bx2042xx groups; for other
                        // groups changeAdLoadState does nothing.
                        changeAdLoadState(false);
                        if (StringUtils.isEqual(abTestGroup, "bx203104other")
                                || StringUtils.isEqual(abTestGroup, "bx203202in")) {
                            // A success also moves the counter forward. The next load for these
                            // groups picks the next unit id, and a later failure no longer
                            // retries.
                            loadRetryTimes++;
                        }
                        if (StringUtils.isEqual(abTestGroup, "bx203504")
                                || StringUtils.isEqual(abTestGroup, "bx204106")
                                || StringUtils.isEqual(abTestGroup, "bx204107")) {
                            //重置重试状态
                            showRetryTimes = 1;
                        }

                        interstitialAd = ad;
                        isReady = true;

                        // Revenue is reported from the first paid event; show attaches the same
                        // listener again before showing.
                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                reportRevenue(adValue);
                            }
                        });

                        // Runs after interstitialAd is set, because buildAdInfo inside it reads
                        // the unit id and source name of the new ad.
                        handleLoadSuccess();

                        // One group variant records the ad's order for the unit id in
                        // interUnitOrders; the others register the "adunit2" key in interUnitIds.
                        if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                            //记录插屏次序
                            AdmobAdapter.interUnitOrders.put("adunit2", AdmobAdapter.getInstance().getInterOrder(adUnitId));
                        } else {
                            AdmobAdapter.interUnitIds.add("adunit2");
                        }

                        if (AdmobAdapter.isDebug) {
                            reportLoadSuccess();
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // In group-A mode a failed request still counts as a success if the preload
                    // pool can supply an ad.
                    if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                        if (tryPreloadedAd(activity)) {
                            return;
                        }
                    }
                    // State is cleared and handleLoadFail runs before any retry below, because
                    // handleLoadFail resets isLoading. A retry made first would meet the 10031
                    // guard in load.
                    interstitialAd = null;
                    isReady = false;
                    changeAdLoadState(true);
                    handleLoadFail(loadAdError);

                    // Only a failure with the counter at 1 reloads. The counter becomes 2, so load
                    // picks the second unit id. Nothing here lowers the counter, so every later
                    // failure just increments it.
                    if (StringUtils.isEqual(abTestGroup, "bx203104other")
                            || StringUtils.isEqual(abTestGroup, "bx203202in")) {
                        if (loadRetryTimes == 1) {
                            loadRetryTimes++;
                            //重新加载
                            load(activity, adInfo, AdmobInterstitialManager2.this.callback, AdmobInterstitialManager2.this.extraCallback);
                        } else {
                            loadRetryTimes++;
                        }
                    }
                    // Trace: the first failure changes 1 to 2 and reloads; if that reload fails
                    // too, the value goes back to 1 with no reload. A later failure from a fresh
                    // load call retries once again.
                    if (StringUtils.isEqual(abTestGroup, "bx203504")
                            || StringUtils.isEqual(abTestGroup, "bx204106")
                            || StringUtils.isEqual(abTestGroup, "bx204107")
                    ) {
                        if (showRetryTimes == 1) {
                            showRetryTimes++;

                            if (adInfo != null) {
                                load(activity, adInfo, AdmobInterstitialManager2.this.callback, AdmobInterstitialManager2.this.extraCallback);
                            }

                        } else {
                            showRetryTimes = 1;
                        }
                    } else if (StringUtils.isEqual("bx204205", abTestGroup)) {
                        if (adInfo != null) {
                            if (!StringUtils.isEmpty(adUnitId) &&
                                    (!StringUtils.isEqual(adUnitId, "YOUR_ADMOB_INTER_UNIT_ID_05")
                                            && !StringUtils.isEqual(adUnitId, "YOUR_ADMOB_INTER_UNIT_ID_10"))) {
                                previousAdUnitId = adUnitId;
                                adUnitId = "YOUR_ADMOB_INTER_UNIT_ID_10";
                                load(activity, adInfo, AdmobInterstitialManager2.this.callback, AdmobInterstitialManager2.this.extraCallback);
                            } else if (!StringUtils.isEmpty(previousAdUnitId)
                                    && !StringUtils.isEqual(previousAdUnitId, "YOUR_ADMOB_INTER_UNIT_ID_05")
                                    && !StringUtils.isEqual(previousAdUnitId, "YOUR_ADMOB_INTER_UNIT_ID_10")
                                    && StringUtils.isEqual(adUnitId, "YOUR_ADMOB_INTER_UNIT_ID_10")
                            ){

                                adUnitId = previousAdUnitId;
                                previousAdUnitId = "YOUR_ADMOB_INTER_UNIT_ID_10";
                            }
                        }
                    }
                }

            });
        } catch (Exception e) {
            // A throw from InterstitialAd.load is logged and reported to the listener. The early
            // return leaves isLoading and the timers as they were.
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.putString("s_stage", "admob_load_intersitial_fail");
            eventParamBuilder.putString("s_catch_code", "4790");
            eventParamBuilder.putString("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
            if (callback != null) {
                callback.onError(adUnitId, e.getMessage());
            }
            return;
        }

        // Reached only when the request was issued. From here show reports a pending load, and the
        // elapsed times count from now.
        isReady = false;
        isLoading = true;
        loadStartTime = System.currentTimeMillis();
        defaultLoadStartTime = System.currentTimeMillis();

        // The debug-only report follows the normal request report.
        reportRequest();
        if (AdmobAdapter.isDebug) {
            reportRequestWithUnit();
        }
    }

    /**
     * Used in group-A mode by both load callbacks. On a hit it does the same bookkeeping as a
     * normal successful load, except for attaching the paid listener, which show attaches before
     * showing.
     */
    public boolean tryPreloadedAd(Context context) {
        if (isAdAvailable()) {
            // The pool is polled with the config unit id from adInfo.
            InterstitialAd preInterAd = InterstitialAd.pollAd(context, adInfo.interstitialConfig.adUnitId);
            if (preInterAd != null) {
                changeAdLoadState(false);

                interstitialAd = preInterAd;
                isReady = true;

                handleLoadSuccess();
                // Removing and then adding the key moves "adunit2" to the end of interUnitIds
                // instead of adding a second copy.
                AdmobAdapter.interUnitIds.remove("adunit2");
                AdmobAdapter.interUnitIds.add("adunit2");

                if (AdmobAdapter.isDebug) {
                    reportLoadSuccess();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The settings, listeners and scene given here replace those stored by the last load. The
     * ready branch shows the held ad, and the other branch reports why nothing could be shown.
     */
    public void show(String sceneId, Activity activity, AdSdkSettings data, AdShowListener showListener, AdRevenueCallback extraCallback) {
        this.activity = activity;
        adInfo = data;
        listener = showListener;
        this.extraCallback = extraCallback;
        this.sceneId = sceneId;

        if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
            // show may run before any load in group-A mode, so the id falls back to the config id.
            if (StringUtils.isEmpty(adUnitId)) {
                adUnitId = adInfo.interstitialConfig.adUnitId;
            }
            // Polls the pool only when no ad is held, so an ad from load is never replaced here.
            if (interstitialAd == null && isAdAvailable()) {
                InterstitialAd preInterAd = InterstitialAd.pollAd(activity, adUnitId);
                if (preInterAd != null) {
                    interstitialAd = preInterAd;
                    isReady = true;

                    AdmobAdapter.interUnitIds.remove("adunit2");
                    AdmobAdapter.interUnitIds.add("adunit2");
                }
            }
        }

        if (interstitialAd != null && isReady()) {
            // Attached on every show, so an ad taken from the preload pool also reports revenue.
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    reportRevenue(adValue);
                }
            });

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    handleClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // handleDismiss runs before the ad is set to null, because buildAdInfo reads
                    // the ad's source name. After the null it would fall back to adUnitId and
                    // leave the source empty.
                    handleDismiss();
                    interstitialAd = null;
                    showStartTime = 0;

                    // May turn on AdmobAdapter.interFilterEnabled, which changes the unit id the
                    // reload below picks.
                    updateUnitSwitchState();

                    // Outside group-A mode, groups supported by AdmobAdapter start the next load
                    // as soon as the ad closes. The callback field here is the load listener
                    // stored by the last load.
                    if (!AdmobAdapter.getInstance().isBxAdUnitGroupA()
                            && AdmobAdapter.isSupportedRewardGroup(abTestGroup) ) {

                        if (adInfo != null && activity != null) {
                            if (StringUtils.isEqual("bx203805", abTestGroup)
                                    || StringUtils.isEqual(abTestGroup, "bx203805_203806")
                                    || StringUtils.isEqual(abTestGroup, "bx203902")
                                    || StringUtils.isEqual(abTestGroup, "bx203907")
                                    || StringUtils.isEqual(abTestGroup, "bx203904") ) {
                                // These five groups reload with a null load listener, so the
                                // result of that reload only shows up in events.
                                load(activity, adInfo, null, AdmobInterstitialManager2.this.extraCallback);
                            } else if (StringUtils.isEqual("bx203906", abTestGroup)) {
                                load(activity, adInfo, callback, AdmobInterstitialManager2.this.extraCallback);
                            } else {
                                load(activity, adInfo, callback, AdmobInterstitialManager2.this.extraCallback);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Reported before the ad is set to null, for the same reason as on dismiss.
                    handleShowFail(adError);
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Marks oneInterStateFlag true for the bx2042xx groups once an ad is on
                    // screen.
                    changeAdLoadState(true);

                    isReady = false;
                    handleShowSuccess();
                }
            });
            // Cleared before the asynchronous show, so a second show call right after this one
            // takes the not-ready branch.
            isReady = false;
            // The SDK show call is posted to the activity's UI thread; this method may run on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show(activity);
                }
            });

            // The ad is no longer offered, so its "adunit2" entry is removed from whichever
            // AdmobAdapter registry load used.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.interUnitOrders.remove("adunit2");
            } else {
                AdmobAdapter.interUnitIds.remove("adunit2");
            }

            /**
             * 插屏展示 总、准备、成功
             */
            JSONObject reportData = new JSONObject();
            try {

                reportData.put("s_ad_type", "s_ad_type_insert");
                reportData.put("s_ad_unit", adUnitId);
                reportData.put("s_ad_sceneid", sceneId);
                reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");

                reportData.put("s_net_work", adNetwork);
                reportData.put("s_ad_plan", "s_ad_plan_admob");
                reportData.put("s_ad_ready", "ready");
                reportData.put("s_ad_loadingtime", (System.currentTimeMillis() - defaultLoadStartTime));	//总从开始加载到展示准入点时间
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    reportData.put("s_isavailable", String.valueOf(true));
                }
                // Cold-start count from the MMKV store, 0 when it was never written.
                reportData.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                reportData.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                reportData.put("game_type", AdConfigStore.getInstance().getGameType());
                reportData.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(reportData);

                GlDataManager.thinking.eventTracking("s_ad_show_action", reportData);

                reportShowReady("ready");
                reportShowStart();

            } catch (JSONException ex) {
                // If building the JSON fails, a reduced event still goes out, tagged
                // json_error_one so it can be told apart.
                EventParamBuilder eventParamBuilder = new EventParamBuilder();
                eventParamBuilder.putString("s_ad_ready", "json_error_one");
                eventParamBuilder.putString("s_ad_e_msg", ex.toString());
                eventParamBuilder.putString("s_ad_plan", "s_ad_plan_admob");
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    eventParamBuilder.putString("s_isavailable", String.valueOf(true));
                }
                eventParamBuilder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                eventParamBuilder.putString("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                eventParamBuilder.putString("game_type", AdConfigStore.getInstance().getGameType());
                eventParamBuilder.putString("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(eventParamBuilder.build());

                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
            }


        } else {
            // 插屏没准备好
            if (listener != null) {
                // The listener hears of the failure before any report is built.
                listener.onAdShowFailed(buildAdInfo());
            }

            JSONObject reportData = new JSONObject();
            try {

                reportData.put("s_ad_type", "s_ad_type_insert");
                reportData.put("s_ad_unit", adUnitId);

                reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                reportData.put("s_ad_sceneid", sceneId);
                // A pending load reports its elapsed time since loadStartTime. Example: a request
                // made 2500 ms ago gives 2500. With no load running, the time since the last
                // request and the last error are sent instead.
                if (isLoading) {
                    reportData.put("s_ad_ready", "loading");
                    reportData.put("s_ad_loadingtime", (System.currentTimeMillis() - loadStartTime));
                } else {
                    reportData.put("s_ad_ready", "default");
                    defaultCount++;
                    // Example: the fourth attempt with no ad gives a count of 4, and only then is
                    // s_ad_default added.
                    if (defaultCount > 3) {
                        reportData.put("s_ad_default", defaultCount);
                    }

                    reportData.put("s_ad_loadingtime", (System.currentTimeMillis() - defaultLoadStartTime));
                    //加载默认，放失败原因
                    reportData.put("s_ad_msg", lastErrorMsg);
                }

                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    reportData.put("s_isavailable", String.valueOf(false));
                }
                reportData.put("s_ad_plan", "s_ad_plan_admob");
                reportData.put("s_net_work", adNetwork);
                reportData.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                reportData.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                reportData.put("game_type", AdConfigStore.getInstance().getGameType());
                reportData.put("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(reportData);

                GlDataManager.thinking.eventTracking("s_ad_show_action", reportData);

                // ad_show_start is sent here too, so showStartTime is set even though no ad
                // appears.
                reportShowReady("load_default");
                reportShowStart();
            } catch (JSONException ex) {
                // Reduced fallback event, tagged json_error_two, for when the JSON above fails.
                EventParamBuilder eventParamBuilder = new EventParamBuilder();
                eventParamBuilder.putString("s_ad_ready", "json_error_two");
                eventParamBuilder.putString("s_ad_e_msg", ex.toString());
                if (AdmobAdapter.getInstance().isBxAdUnitGroupA()) {
                    eventParamBuilder.putString("s_isavailable", String.valueOf(false));
                }
                eventParamBuilder.putString("s_ad_plan", "s_ad_plan_admob");
                eventParamBuilder.putInt("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                eventParamBuilder.putString("s_ad_id", AdConfigStore.getInstance().getConfigCode());
                eventParamBuilder.putString("game_type", AdConfigStore.getInstance().getGameType());
                eventParamBuilder.putString("game_id", AdConfigStore.getInstance().getGameId());
                AdmobAdapter.getInstance().onExtraData(eventParamBuilder.build());
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
            }
        }
    }


    /**
     * Builds fresh settings on each call. bannerId carries the unit id and interstitialId carries
     * the ad source name. With no ad held, only the unit id is filled, from adUnitId.
     */
    public AdSdkSettings buildAdInfo() {
        AdSdkSettings data = new AdSdkSettings();
        data.adType = AdSdkSettings.AdType.interstitialAd;
        if (interstitialAd != null) {
            data.bannerId = interstitialAd.getAdUnitId();
            String sourceClassName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
            // For custom-event mediation the generic source name is replaced by the source
            // instance name.
            if ("Custom Event".equals(sourceClassName)) {
                sourceClassName = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
            }
            data.interstitialId = sourceClassName;
            // Side effect: the show-side reports read adNetwork, so calling this refreshes their
            // network field.
            adNetwork = sourceClassName;
        } else {
            data.bannerId = adUnitId;
        }
        return data;
    }


    /**
     * Returns true only for the five bx2042xx groups, and only while the last changeAdLoadState
     * call stored true, meaning the last load failed or an ad has shown. A null flag gives false.
     */
    public boolean canResetIdByLastEcpm() {
        if (TextUtils.equals("bx204202", abTestGroup)
                || StringUtils.isEqual(abTestGroup, "bx204203")
                || StringUtils.isEqual(abTestGroup, "bx204202_204207")
                || StringUtils.isEqual(abTestGroup, "bx2044202")
                || StringUtils.isEqual(abTestGroup, "bx2044207")
        ) {
            return  oneInterStateFlag != null && oneInterStateFlag;
        }
        return false;
    }

    /**
     * Writes the flag only for the five bx2042xx groups; for the others the call is ignored and
     * the flag stays null.
     */
    public void changeAdLoadState(boolean isCanSet) {
        if (TextUtils.equals("bx204202", abTestGroup)
                || StringUtils.isEqual(abTestGroup, "bx204203")
                || StringUtils.isEqual(abTestGroup, "bx204202_204207")
                || StringUtils.isEqual(abTestGroup, "bx2044202")
                || StringUtils.isEqual(abTestGroup, "bx2044207")
        ) {
            oneInterStateFlag = isCanSet;
        }
    }

    /**
     * After an ad on ..._05 or ..._06 closes in a special group with the filter off, the shared
     * AdmobAdapter.interFilterEnabled flag is turned on. From then on load takes the filter-on
     * path in the special-group branch.
     */
    public void updateUnitSwitchState() {
        if (AdmobAdapter.isSpecialInterGroup(abTestGroup)) {
            if (!AdmobAdapter.interFilterEnabled) {
                if (TextUtils.equals("YOUR_ADMOB_INTER_UNIT_ID_05", adUnitId)
                        || TextUtils.equals("YOUR_ADMOB_INTER_UNIT_ID_06", adUnitId)) {
                    AdmobAdapter.interFilterEnabled = true;
                }
            }
        }
    }


    /**
     * Sends two events per click: s_ad_click through GlDataManager.thinking, then ad_click through
     * reportClick with the same settings.
     */
    public void handleClick() {
        AdSdkSettings adInfo = buildAdInfo();
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }

        JSONObject reportData = new JSONObject();
        try {
            reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportData.put("s_ad_type", "s_ad_type_insert");
            reportData.put("s_ad_source", adInfo.interstitialId);
            reportData.put("s_ad_unit", adInfo.bannerId);
            reportData.put("s_ad_plan", "s_ad_plan_admob");
            reportData.put("s_ad_sceneid", sceneId);
            reportData.put("game_type", AdConfigStore.getInstance().getGameType());
            reportData.put("game_id", AdConfigStore.getInstance().getGameId());
            reportData.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(reportData);
            GlDataManager.thinking.eventTracking("s_ad_click", reportData);

            reportClick(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the listener, then sends ad_show_end, which also resets the show timer.
     */
    public void handleDismiss() {
        AdSdkSettings adInfo = buildAdInfo();
        if (listener != null) {
            listener.onAdClosed(adInfo);
        }

        reportShowEnd(adInfo);
    }

    /**
     * The SDK error message becomes s_ad_msg. A JSONException drops the event without a trace.
     */
    public void handleShowFail(AdError error) {
        AdSdkSettings adInfo = buildAdInfo();

        if (listener != null) {
            listener.onAdShowFailed(adInfo);
        }

        JSONObject reportData = new JSONObject();
        try {
            reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportData.put("s_ad_type", "s_ad_type_insert");
            reportData.put("s_ad_source", adInfo.interstitialId);
            reportData.put("s_ad_unit", adInfo.bannerId);
            reportData.put("s_ad_msg", error.getMessage());
            reportData.put("s_ad_plan", "s_ad_plan_admob");
            reportData.put("s_ad_sceneid", sceneId);
            AdmobAdapter.getInstance().onExtraData(reportData);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", reportData);

        } catch (JSONException e) {
        }
    }

    /**
     * The listener gets the settings and, separately, the unit id of the ad that was shown.
     */
    public void handleShowSuccess() {
        AdSdkSettings adInfo = buildAdInfo();
        if (listener != null) {
            listener.onAdShown(adInfo, adInfo.bannerId);
        }

        JSONObject reportData = new JSONObject();
        try {
            reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportData.put("s_ad_type", "s_ad_type_insert");
            reportData.put("s_ad_source", adInfo.interstitialId);
            reportData.put("s_ad_unit", adInfo.bannerId);
            reportData.put("s_ad_plan", "s_ad_plan_admob");
            reportData.put("s_ad_sceneid", sceneId);
            reportData.put("game_type", AdConfigStore.getInstance().getGameType());
            reportData.put("game_id", AdConfigStore.getInstance().getGameId());
            reportData.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            AdmobAdapter.getInstance().onExtraData(reportData);

            GlDataManager.thinking.eventTracking("s_ad_show_success", reportData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the loading state before calling the listener, so a load started from onError is not
     * turned away as already loading.
     */
    public void handleLoadFail(LoadAdError error) {
        isLoading = false;
        loadStartTime = 0;
        if (callback != null) {
            callback.onError(adUnitId, error.getMessage());
        }
        JSONObject reportData = new JSONObject();
        try {

            reportData.put("s_ad_load_fail_num_test", 1);
            reportData.put("s_ad_unit", adUnitId);
            // Kept so that a later show with no ad can report why the last load failed.
            lastErrorMsg = error.getMessage();
            reportLoadFail(reportData, lastErrorMsg);

            reportLoadEndFail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the loading state and the last error, then builds the settings once and shares them
     * between both callbacks and both success events.
     */
    public void handleLoadSuccess() {
        isLoading = false;
        loadStartTime = 0;
        lastErrorMsg = "";

        AdSdkSettings info = buildAdInfo();
        if (callback != null) {
            callback.onLoaded(info);
        }

        if (extraCallback != null) {
            extraCallback.onAdClosed(info);
        }

        JSONObject reportData = new JSONObject();
        try {
            reportData.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
            reportData.put("s_ad_type", "s_ad_type_insert");
            reportData.put("s_ad_source", info.interstitialId);
            reportData.put("s_ad_unit", info.bannerId);
            reportData.put("s_ad_plan", "s_ad_plan_admob");
            AdmobAdapter.getInstance().onExtraData(reportData);
            GlDataManager.thinking.eventTracking("s_ad_load_success", reportData);

            reportLoadEndSuccess(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each paid event. It forwards the value to extraCallback, sends it to the thinking
     * and appsflyer channels, and then to the firebase channel during the first 90 days.
     */
    public void reportRevenue(AdValue adValue) {
        long valueMicros = adValue.getValueMicros();

        // Converts micros to whole currency units: 12345 micros give 0.012345.
        double revenue = Double.valueOf(valueMicros) / 1000000.0;

        adValue.getCurrencyCode();

        // Records this class's simple name in a shared AdmobAdapter field on every paid event.
        AdmobAdapter.rewardUnitOverride = AdmobInterstitialManager2.class.getSimpleName();

        AdSdkSettings adInfo = buildAdInfo();
        // The paid value travels to extraCallback in the ratio field of the settings.
        adInfo.ratio = revenue;

        if (extraCallback != null) {
            extraCallback.onAdPaid(adInfo);
        }


        // A separate try block, so a failed upload here does not stop the firebase accumulation
        // below.
        try {

            String country = DeviceInfo.getCountryIso3();
            if (String.valueOf(revenue).equals("-1")) return;

            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue", revenue, country, adInfo.interstitialId, adInfo.bannerId, "INTER", "", "", "", sceneId);

            Map<String, String> revenueMap = new HashMap<>();
            revenueMap.put("country", country);
            // The payload is scaled to a per-thousand figure: a revenue of 0.002 gives 2.0.
            revenueMap.put("ecpm_payload", String.valueOf(1000 * revenue));
            revenueMap.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(revenueMap, adInfo.interstitialId, revenue);
        } catch (Exception ex) {
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.putString("s_stage", "thinking_upload_error");
            eventParamBuilder.putString("s_catch_code", "4003");
            eventParamBuilder.putString("s_catch_msg", ex.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }


        try {
            // This runs only in the first 90 days after install. Revenue builds up in a stored decimal
            // string until the sum reaches 0.01. For example, 0.004 is cached, the next 0.007
            // gives 0.011, both events go out and the cache resets to "0.0".
            if (AdConfigStore.getInstance().getInstallDays() < 90) {
                // new BigDecimal(double) takes the exact binary value. The cached text is whatever
                // String.valueOf produced, such as "1.0E-4" for tiny sums, and BigDecimal(String)
                // parses that form as well.
                BigDecimal value = new BigDecimal(revenue);
                String cachedRevenue = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal cacheDecimal = new BigDecimal(cachedRevenue);

                BigDecimal addBigDecimal = value.add(cacheDecimal);
                double revenueTotal = addBigDecimal.doubleValue();

                if (revenueTotal >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "admob"); // string
                    bundle.putString("ad_source", adInfo.interstitialId); // string
                    bundle.putString("ad_format", adInfo.adType.name()); // string
                    bundle.putString("ad_unit_name", adInfo.bannerId); // string
                    // Sends the accumulated total, cached amount included, not just this event's
                    // revenue.
                    bundle.putDouble("value", revenueTotal);
                    bundle.putString("currency", "USD"); // string
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);

                    //累计revenue，上报后存储vaule清0
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    //单次revenue小于0.01美金，累计revenue后存储
                    String revenueCache = String.valueOf(revenueTotal);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", revenueCache);
                }

                // Below install day 7 every paid event also sends this one, whatever the
                // threshold result.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "admob"); // string
                    bundle.putString("ad_source", adInfo.interstitialId); // string
                    bundle.putString("ad_format", adInfo.adType.name()); // string
                    bundle.putString("ad_unit_name", adInfo.bannerId); // string
                    // Unlike the thresholded event above, this one carries only the revenue of
                    // this single paid event.
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD"); // string
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch (Exception ex) {
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.putString("s_stage", "firebase_upload_error");
            eventParamBuilder.putString("s_catch_code", "4003");
            eventParamBuilder.putString("s_catch_msg", ex.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }
    }


    /**
     * The counter selects the id: 1 gives ..._08, and 2 gives ..._09 before install day 1 and
     * ..._10 after it. Any other value returns the id passed in.
     */
    private String resolveUnitIdPlanA(int retryTimes, String defaultAdUnitId) {
        if (retryTimes == 1) {
            return "YOUR_ADMOB_INTER_UNIT_ID_08";
        } else if (retryTimes == 2) {
            if (AdConfigStore.getInstance().getInstallDays() < 1) {
                return "YOUR_ADMOB_INTER_UNIT_ID_09";
            } else {
                return "YOUR_ADMOB_INTER_UNIT_ID_10";
            }
        }
        return defaultAdUnitId;
    }


    /**
     * A value of 1 gives ..._11 and any larger value gives ..._12. Only a value below 1 returns
     * the id passed in.
     */
    private String resolveUnitIdPlanB(int retryTimes, String defaultAdUnitId) {
        if (retryTimes == 1) {
            return "YOUR_ADMOB_INTER_UNIT_ID_11";
        } else if (retryTimes > 1) {
            return "YOUR_ADMOB_INTER_UNIT_ID_12";
        }
        return defaultAdUnitId;
    }


    /**
     * Nested holder whose static field backs getInstance. It is loaded lazily, on the first
     * getInstance call.
     */
    private static class Holder {
        private static final AdmobInterstitialManager2 INSTANCE = new AdmobInterstitialManager2();
    }


}
