/*
 * Loads and shows one AdMob interstitial ad held by a single process-wide instance, and reports
 * each stage of the ad's life to several analytics sinks. load picks an ad unit ID from the A/B
 * test value read from VSPUtils, the adapter's bidding state and a load counter. It then starts an
 * asynchronous request whose callbacks store the ad, set the ready flag and may retry once.
 * showWithSceneID shows the stored ad on the UI thread when it is ready, and its full-screen
 * callbacks notify listeners, report the close and may start the next load. Shared fields carry
 * state between these calls: the current ad, the ready and loading flags, timestamps, the scene ID
 * and the last failure message.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the management class of Interstitial Ad.
 */

public class OneAdmobInterstitialAdManager {
    /**
     * Returns the one instance held by InstanceHolder, so every caller shares the same ad, flags
     * and listeners.
     */
    public static OneAdmobInterstitialAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replaced on every load and show call. Several unit-selection branches read
     * mAdConfig.interstitial.admobUnitId, and the reports read networkPlacement, so callers must
     * pass a config with these set.
     */
    public WAdConfig mAdConfig;
    /**
     * Unit chosen by the latest load call. The show reports, invokeAdLoadFailed and
     * changeAdStateWhenClosed all read it afterwards, and it persists between loads, which the
     * branch that keeps an existing value relies on.
     */
    public String admobInterUnitId;
    private static final String TAG = OneAdmobInterstitialAdManager.class.getSimpleName();
    /**
     * Set only in the load-success callback; dismissal, show failure, load failure and destroy set
     * it back to null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Raw ready flag. isReady() also requires mInterstitialAd to be non-null, so clearing either
     * one makes the ad count as not ready.
     */
    private Boolean isReady = false;
    /**
     * Written as a side effect of trasfromAdInfo, so it holds the source name of whichever ad that
     * method last inspected.
     */
    public String currentNetWork = null;

    /**
     * Load listener from the latest load call. A load with a null listener overwrites it, so later
     * load results reach no caller listener.
     */
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, under its
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final OneAdmobInterstitialAdManager instance = new OneAdmobInterstitialAdManager();
    }

    /**
     * isLoading makes load reject new requests while one is in flight. loadingTime is zeroed when
     * a load ends, but lastLoadTime is kept; showingTime marks the start of a show; loadFailMsg
     * keeps the last load error for show-time reports.
     */
    Boolean isLoading = false;
    long loadingTime = 0;
    long lastLoadTime = 0;
    long showingTime = 0;
    String loadFailMsg = "";

    /**
     * Drops only the ad reference and leaves isReady untouched; isReady() still returns false
     * afterwards because it also checks for null.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * Refreshed at the start of each load; the load callbacks and the close handler read whatever
     * value the latest load stored.
     */
    private String abtest = "n";
    private volatile int loadTimes = 1;//bx203104other、bx203202in 按加载次数选择广告位
    /**
     * For loadTimes 1 it returns a fixed unit. For 2 it picks one of two units depending on
     * whether the install is less than one day old, so day 0 gets the first and day 1 or later
     * gets the second. From 3 onward it returns the passed config unit.
     */
    private String getUnitIdFromLoadTimes(int loadTimes, String oAdunitID) {
        if (loadTimes == 1) {
            return "ca-app-pub-0000000000000000/1000000001";
        }
        if (loadTimes == 2) {
            long currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
            if (currentDaySinceInstall < 1) {
                return "ca-app-pub-0000000000000000/1000000002";
            } else {
                return "ca-app-pub-0000000000000000/1000000003";
            }
        }
        return oAdunitID;
    }

    /**
     * A value of 1 means the single automatic retry has not been used for the current failure run.
     */
    private volatile int retryTimes = 1;//加载失败重试计数

    private OneAdmobInterstitialAdManager() {
    }

    /**
     * The first load uses one fixed unit and every later count uses a second fixed unit. The
     * passed unit is returned only for counts below 1, which the increments in this class do not
     * produce.
     */
    private String getUnitIdFromLoadTimesByMulti203202(int loadTimes, String oAdunitID) {
        if (loadTimes == 1) {
            return "ca-app-pub-0000000000000000/1000000011";
        }
        if (loadTimes > 1) {
            return "ca-app-pub-0000000000000000/1000000012";
        }
        return oAdunitID;
    }

    /**
     * Scene reported with show, click, revenue and close events; it stays "default" until
     * showWithSceneID sets it.
     */
    public String sceneIDStr = "default";
    /**
     * Counts show attempts that found no ad and no load in progress; the code here only increments
     * it.
     */
    int defaultTimes = 0;

    /**
     * Chooses the unit ID, returns early if an ad is already ready or a load is running, and
     * otherwise issues the AdMob request. It then marks loading, records timestamps and sends
     * request-tracking events. The callbacks may call load again for a single retry.
     */
    public void load(Activity activity,
                     WAdConfig adConfig,
                     PluInterstitialAdLoadListener adShowListener,
                     StrAdInitStatusListener initStatusListener) {
        abtest = VSPUtils.getInstance().getAbTest();
        mAdConfig = adConfig;
        mInterstitialAdLoadListener = adShowListener;
        mInitStatusListener = initStatusListener;

        // The A/B value is checked against fixed cases in order, and the first match decides the
        // unit. Anything unmatched falls through to the configured admobUnitId.
        if (StringUtils.equals(abtest, "bx204104")) {
            admobInterUnitId = "ca-app-pub-0000000000000000/1000000006";
        } else if (StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
            admobInterUnitId = "ca-app-pub-0000000000000000/1000000010";
        } else {
            if (StringUtils.equals(abtest, "bx204102")) {
                admobInterUnitId = "ca-app-pub-0000000000000000/1000000007";
            } else if (StringUtils.equals(abtest, "bx204103")) {
                admobInterUnitId = "ca-app-pub-0000000000000000/1000000008";
            } else if (StringUtils.equals(abtest, "bx203802")) {
                admobInterUnitId = "ca-app-pub-0000000000000000/1000000004";
            } else if (KatAdAdmobAdapter.isShowNormalFirstIfBiddingNotShowedElseOrder(abtest)) {

                if (StringUtils.equals(abtest, "bx203902")) {
                    admobInterUnitId = "ca-app-pub-0000000000000000/1000000004";//bx203902
                } else {
                    if (!KatAdAdmobAdapter.isBiddingInterstitialShowed) {
                        if (StringUtils.equals(abtest, "bx204002") || StringUtils.equals(abtest, "bx204003")) {
                            admobInterUnitId = "ca-app-pub-0000000000000000/1000000005";//bx204002,bx204003
                        } else {
                            admobInterUnitId = "ca-app-pub-0000000000000000/1000000004";
                        }
                    } else {
                        if (StringUtils.equals(abtest, "bx203804") || StringUtils.equals(abtest, "bx203805") || StringUtils.equals(abtest, "bx203805_203806") || StringUtils.equals(abtest, "bx203906") || StringUtils.equals(abtest, "bx203907") || StringUtils.equals(abtest, "bx203904")) {
                            admobInterUnitId = "ca-app-pub-0000000000000000/1000000009";
                        } else {
                            // For these values an already chosen unit is kept across loads, and
                            // the config unit is used only when none has been chosen yet.
                            if (StringUtils.equals(abtest, "bx203803") || StringUtils.equals(abtest, "bx203903") || StringUtils.equals(abtest, "bx203903_203904") || StringUtils.equals(abtest, "bx204002") || StringUtils.equals(abtest, "bx204003")) {
                                if (StringUtils.isEmpty(admobInterUnitId)) {
                                    admobInterUnitId = mAdConfig.interstitial.admobUnitId;
                                }
                            } else
                                admobInterUnitId = mAdConfig.interstitial.admobUnitId;
                        }
                    }
                }
            } else if (StringUtils.equals(abtest, "bx203104other")) {
                // Unit depends on how many loads have completed; the counter is advanced in the
                // load callbacks.
                admobInterUnitId = getUnitIdFromLoadTimes(loadTimes, mAdConfig.interstitial.admobUnitId);
            } else if (StringUtils.equals(abtest, "bx203202in")) {
                admobInterUnitId = getUnitIdFromLoadTimesByMulti203202(loadTimes, mAdConfig.interstitial.admobUnitId);
            } else if (StringUtils.equals(abtest, "bx203502") || StringUtils.equals(abtest, "bx203503") || StringUtils.equals(abtest, "bx203806")) {
                admobInterUnitId = "ca-app-pub-0000000000000000/1000000009";
            } else {
                admobInterUnitId = mAdConfig.interstitial.admobUnitId;
            }

        }
        // An ad is already held, so no request is made. The caller still gets a success callback,
        // and a "s_ad_load_fail_test" event carrying code 10011 and the unit is recorded.
        if (isReady()) {
            if (adShowListener != null) {
                adShowListener.onInterstitialLoadSuccess(mAdConfig);
            }
            JSONObject error = new JSONObject();
            try {
                error.put("s_ad_unit", admobInterUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(error, "jsdk=10011 admob interstitial ad is ready, not to reload");
            return;
        }
        // A second load while one is in flight is refused with code 10031, both to the caller and
        // in the tracking event, so a single request is outstanding at a time.
        if (isLoading) {
            if (adShowListener != null) {
                adShowListener.onInterstitialLoadFail(admobInterUnitId, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            }
            JSONObject error = new JSONObject();
            try {
                error.put("s_ad_unit", admobInterUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(error, "jsdk=10031 admob interstitial ad is loading, this call to load is invalid");
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous: the fields below are set after the request is issued, and the
        // callback methods update them when the result arrives.
        InterstitialAd.load(activity, admobInterUnitId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
                        // A success advances the counter, so the next load for these tests picks
                        // the next unit in getUnitIdFromLoadTimes or
                        // getUnitIdFromLoadTimesByMulti203202.
                        if (StringUtils.equals(abtest, "bx203104other") || StringUtils.equals(abtest, "bx203202in")) {
                            loadTimes++;
                        }

                        // A success resets the retry budget, so a later failure may retry once
                        // again.
                        if (StringUtils.equals(abtest, "bx203504") || StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
                            retryTimes = 1;
                        }

                        // The ad must be stored before invokeAdLoaded, because trasfromAdInfo
                        // reads mInterstitialAd to fill the unit ID and source name.
                        mInterstitialAd = interstitialAd;
                        isReady = true;

                        // Revenue callbacks are attached to each newly loaded ad, so paid events
                        // from this ad reach invokeAdRevenuePaid.
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                invokeAdRevenuePaid(adValue);
                            }
                        });

                        invokeAdLoaded();
                        // Registers "adunit2" with the adapter, either keyed with its order for
                        // this unit or appended to the list; showWithSceneID removes it again.
                        if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
                            KatAdAdmobAdapter.iAdunitMap.put("adunit2", KatAdAdmobAdapter.getInstance().getInterOrderByUnitId(admobInterUnitId));
                        } else {
                            KatAdAdmobAdapter.iAdunitList.add("adunit2");
                        }
                        if (KatAdAdmobAdapter.isOpen3810) {
                            loadSuccess3810();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // invokeAdLoadFailed clears isLoading before any retry below. Without
                        // that, the retried load would hit the loading guard and be refused.
                        mInterstitialAd = null;
                        isReady = false;
                        invokeAdLoadFailed(loadAdError);
                        // Example: the first load fails with loadTimes 1, so loadTimes becomes 2
                        // and load runs again at once with the second unit. If that one also
                        // fails, loadTimes becomes 3 and no further reload happens here.
                        if (StringUtils.equals(abtest, "bx203104other") || StringUtils.equals(abtest, "bx203202in")) {
                            if (loadTimes == 1) {
                                loadTimes++;
                                load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                            } else {
                                loadTimes++;
                            }
                        }

                        // Example: the first failure finds retryTimes 1, raises it to 2 and
                        // reloads once. A second failure finds 2 and resets it to 1 without
                        // reloading, so each failure run gets at most one automatic retry.
                        if (StringUtils.equals(abtest, "bx203504") || StringUtils.equals(abtest, "bx204106") || StringUtils.equals(abtest, "bx204107")) {
                            if (retryTimes == 1) {
                                retryTimes++; //重试次数+1
                                if (mAdConfig != null) {
                                    load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                                }
                            } else {
                                retryTimes = 1;
                            }
                        }
                    }
                });
        // Both timestamps start here. lastLoadTime is the reference for load_time in the load-end
        // reports and for s_ad_loadingtime at show time.
        isReady = false;
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();

        requestActionTrack();//动作跟踪上报
        // The extra request payload is built only when the adapter's isOpen3810 switch is on.
        if (KatAdAdmobAdapter.isOpen3810) {
            requestActionTrack3810();
        }
    }

    /**
     * Builds a payload with the unit count and the loaded ad's unit ID and passes it to the
     * adapter's putExtraParams.
     */
    public void loadSuccess3810() {
        JSONObject eventValue = new JSONObject();
        try {
            eventValue.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventValue.put("s_ad_type", "s_ad_type_insert");
            eventValue.put("s_ad_plan", "s_ad_plan_admob");
            eventValue.put("s_ad_unit_num", "two");
            eventValue.put("s_ad_unit", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : "");
            KatAdAdmobAdapter.getInstance().putExtraParams(eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "ad_load_start" with the config's network and placement and the chosen unit. Any
     * exception, including from a null mAdConfig, is caught and printed.
     */
    public void reportAdLoadStart() {
        JSONObject data = new JSONObject();
        try {
            data.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            data.put("s_ad_plan", "s_ad_plan_admob");
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", mAdConfig.networkName);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", admobInterUnitId);
            data.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //动作跟踪-广告请求动作跟踪
    public void requestActionTrack() {
        // Sends "s_ad_request_test" first and then the load-start report; a JSONException skips
        // both silently.
        JSONObject eventValue = new JSONObject();
        try {
            eventValue.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventValue.put("s_ad_type", "s_ad_type_insert");
            eventValue.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(eventValue);
            GlDataManager.thinking.eventTracking("s_ad_request_test", eventValue);

            reportAdLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * Same payload as loadSuccess3810, but built at request time. s_ad_unit is an empty string
     * when no ad is held.
     */
    public void requestActionTrack3810() {
        JSONObject eventValue = new JSONObject();
        try {
            eventValue.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            eventValue.put("s_ad_type", "s_ad_type_insert");
            eventValue.put("s_ad_plan", "s_ad_plan_admob");
            eventValue.put("s_ad_unit_num", "two");
            eventValue.put("s_ad_unit", mInterstitialAd != null ? mInterstitialAd.getAdUnitId() : "");
            KatAdAdmobAdapter.getInstance().putExtraParams(eventValue);
        } catch (JSONException e) {
        }
    }

    /**
     * Shows the stored ad when isReady() is true and reports the attempt with s_ad_ready "ready".
     * Otherwise it tells the show listener the ad is not ready and reports "loading" or "default".
     * The config, listeners and scene ID are stored first so the callbacks and reports use them.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig adConfig,
                                RepInterstitialAdShowListener showListener,
                                StrAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mInterstitialAdShowListener = showListener;
        mInitStatusListener = initStatusListener;
        sceneIDStr = sceneID;
        if (mInterstitialAd != null && isReady()) {
            // The callbacks are set on each show because they capture this call's activity for the
            // reload after dismissal.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // invokeAdClose runs before the ad reference is cleared, so trasfromAdInfo
                    // still reads the shown ad's unit and source. It also runs before showingTime
                    // is zeroed, so show_time is computed from the real start.
                    invokeAdClose();
                    mInterstitialAd = null;
                    showingTime = 0;
                    // Uses admobInterUnitId, which still holds the unit that was just shown, to
                    // decide whether the bidding interstitial now counts as shown.
                    changeAdStateWhenClosed();
                    //关闭后自动加载下一个
                    if (KatAdAdmobAdapter.isAutoLoadOnClosed(abtest)) {
                        // For the listed tests the reload passes a null load listener, which
                        // replaces the stored one, so the caller gets no callback for that reload.
                        // The other branches reuse the stored listener.
                        if (mAdConfig != null && activity != null) {
                            if (StringUtils.equals("bx203805", abtest) || StringUtils.equals(abtest, "bx203805_203806") ||
                                    StringUtils.equals(abtest, "bx203902") || StringUtils.equals(abtest, "bx203907") || StringUtils.equals(abtest, "bx203904")) {
                                load(activity, mAdConfig, null, mInitStatusListener);
                            } else if (StringUtils.equals("bx203906", abtest)) {
                                load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                            } else {
                                load(activity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    invokeAdDisplayFailed(adError);
                    // Clearing the reference makes isReady() false, so a later show goes to the
                    // not-ready path until a new load succeeds.
                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared again on display in case another load set it in the meantime.
                    isReady = false;
                    invokeAdDisplayed();
                }

                @Override
                public void onAdClicked() {
                    invokeAdClicked();
                }
            });
            // Cleared before the show is posted, so a second show call made before display goes to
            // the not-ready path instead of showing the same ad twice.
            isReady = false;
            // The AdMob show call has to run on the UI thread. The reports below run on the
            // calling thread immediately and do not wait for the ad to appear.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show(activity);
                }
            });
            // Takes "adunit2" out of whichever adapter structure the load success put it into.
            if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
                KatAdAdmobAdapter.iAdunitMap.remove("adunit2");
            } else {
                KatAdAdmobAdapter.iAdunitList.remove("adunit2");
            }


            JSONObject json = new JSONObject();
            try {
                json.put("s_ad_type", "s_ad_type_insert");
                json.put("s_ad_unit", admobInterUnitId);
                json.put("s_ad_sceneid", sceneIDStr);
                json.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                json.put("s_net_work", currentNetWork);
                json.put("s_ad_plan", "s_ad_plan_admob");
                json.put("s_ad_ready", "ready");
                // Here the elapsed time is measured from the start of the last load, not from its
                // end.
                json.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                json.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                json.put("game_type", VSPUtils.getInstance().getGame_type());
                json.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(json);
                GlDataManager.thinking.eventTracking("s_ad_show_action", json);

                reportAdShowReady("ready");
                reportAdShowStart();
            } catch (JSONException e) {
                // Fallback report built with JsonBuilder, so a failure in the main payload still
                // produces an "s_ad_show_action" event with the exception text.
                JsonBuilder data = new JsonBuilder();
                data.put("s_ad_ready", "json_error_one");
                data.put("s_ad_e_msg", e.toString());
                data.put("s_ad_plan", "s_ad_plan_admob");
                data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                data.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                data.put("game_type", VSPUtils.getInstance().getGame_type());
                data.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(data.builder());
                GlDataManager.thinking.eventTracking("s_ad_show_action", data.builder());


            }

        } else {
            if (showListener != null) {
                // The show listener gets the error right away; the code below only reports the
                // state.
                showListener.onInterstitialAdShowError(trasfromAdInfo(), "admob interstitial ad not ready!");
            }
            JSONObject json = new JSONObject();
            try {
                json.put("s_ad_type", "s_ad_type_insert");
                json.put("s_ad_unit", admobInterUnitId);
                json.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                json.put("s_ad_sceneid", sceneIDStr);

                // While a load runs, the elapsed time since that request is sent; otherwise the
                // time since the last load started and the last load error are sent.
                if (isLoading) {
                    json.put("s_ad_ready", "loading");
                    json.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    json.put("s_ad_ready", "default");
                    defaultTimes++;
                    // Example: the fourth not-ready show without a running load raises
                    // defaultTimes to 4, and that is the first time s_ad_default is added.
                    if (defaultTimes > 3) {
                        json.put("s_ad_default", defaultTimes);
                    }
                    json.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    json.put("s_ad_msg", loadFailMsg);
                }
                json.put("s_ad_plan", "s_ad_plan_admob");
                json.put("s_net_work", currentNetWork);
                json.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                json.put("game_type", VSPUtils.getInstance().getGame_type());
                json.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(json);
                GlDataManager.thinking.eventTracking("s_ad_show_action", json);

                reportAdShowReady("load_default");
                reportAdShowStart();

            } catch (JSONException e) {
                JsonBuilder data = new JsonBuilder();
                data.put("s_ad_ready", "json_error_two");
                data.put("s_ad_e_msg", e.toString());
                data.put("s_ad_plan", "s_ad_plan_admob");
                data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                data.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                data.put("game_type", VSPUtils.getInstance().getGame_type());
                data.put("game_id", VSPUtils.getInstance().getGame_id());
                KatAdAdmobAdapter.getInstance().putExtraParams(data.builder());
                GlDataManager.thinking.eventTracking("s_ad_show_action", data.builder());
            }
        }
    }

    /**
     * is_ready is 1 only for the string "ready" and 0 for anything else, such as "load_default".
     */
    private void reportAdShowReady(String showReadyStr) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_insert");
            // currentNetWork is null until trasfromAdInfo has run for a loaded ad.
            data.put("ad_network", currentNetWork);// Admob广告填充平台，展示事件时为null
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", admobInterUnitId);
            data.put("ad_scene_id", sceneIDStr);
            data.put("is_ready", "ready".equals(showReadyStr) ? 1 : 0);
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdShowStart() {
        // Start time for show_time in reportAdShowEnd; it is set before the payload so a JSON
        // failure still records it.
        showingTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", currentNetWork);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", admobInterUnitId);
            data.put("ad_scene_id", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions are needed: the flag is cleared when a show starts, and the reference is
     * cleared on dismissal, show failure or destroy.
     */
    public Boolean isReady() {
        return isReady && (mInterstitialAd != null);
    }

    /**
     * Ends the loading state and clears the stored failure message. It then notifies the load and
     * init listeners with ad info taken from the loaded ad, and sends the "s_ad_load_success" and
     * load-end reports.
     */
    public void invokeAdLoaded() {
        isLoading = false;
        loadingTime = 0;
        loadFailMsg = "";
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);
        }

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adInfo);
        }
        JSONObject error = new JSONObject();
        try {
            error.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            error.put("s_ad_type", "s_ad_type_insert");
            error.put("s_ad_source", adInfo.networkName);
            error.put("s_ad_unit", adInfo.adUnitId);
            error.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(error);
            GlDataManager.thinking.eventTracking("s_ad_load_success", error);

            reportAdLoadEndSuccess(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the loading state, passes the AdMob error message to the load listener and records it
     * in loadFailMsg for later show reports. It then sends the fail-test and load-end events.
     */
    public void invokeAdLoadFailed(LoadAdError loadAdError) {
        isLoading = false;
        loadingTime = 0;
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(admobInterUnitId, loadAdError.getMessage());
        }

        JSONObject error = new JSONObject();
        try {
            error.put("s_ad_load_fail_num_test", 1);
            error.put("s_ad_unit", admobInterUnitId);
            loadFailMsg = loadAdError.getMessage();
            loadfail(error, loadFailMsg);

            reportAdLoadEndFail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onAdShowedFullScreenContent; it notifies the show listener and sends
     * "s_ad_show_success" with the scene and game identifiers.
     */
    public void invokeAdDisplayed() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfo);
        }
        JSONObject error = new JSONObject();
        try {
            error.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            error.put("s_ad_type", "s_ad_type_insert");
            error.put("s_ad_source", adInfo.networkName);
            error.put("s_ad_unit", adInfo.adUnitId);
            error.put("s_ad_plan", "s_ad_plan_admob");
            error.put("s_ad_sceneid", sceneIDStr);
            error.put("game_type", VSPUtils.getInstance().getGame_type());
            error.put("game_id", VSPUtils.getInstance().getGame_id());
            error.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(error);
            GlDataManager.thinking.eventTracking("s_ad_show_success", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs while the ad reference is still set, so the report carries the failed ad's unit and
     * source name.
     */
    public void invokeAdDisplayFailed(AdError adError) {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowError(adInfo, adError.getMessage());
        }

        JSONObject error = new JSONObject();
        try {
            error.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            error.put("s_ad_type", "s_ad_type_insert");
            error.put("s_ad_source", adInfo.networkName);
            error.put("s_ad_unit", adInfo.adUnitId);
            error.put("s_ad_msg", adError.getMessage());
            error.put("s_ad_plan", "s_ad_plan_admob");
            error.put("s_ad_sceneid", sceneIDStr);
            KatAdAdmobAdapter.getInstance().putExtraParams(error);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", error);
        } catch (JSONException e) {
        }

    }

    /**
     * Notifies the show listener and sends the show-end report; both use ad info read before the
     * dismissal handler clears the ad.
     */
    public void invokeAdClose() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(adInfo);
        }
        reportAdShowEnd(adInfo);
    }

    /**
     * Notifies the show listener, sends "s_ad_click", then the "ad_click" report built from the
     * same ad info.
     */
    public void invokeAdClicked() {
        WAdConfig adInfo = trasfromAdInfo();
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adInfo);
        }

        JSONObject error = new JSONObject();
        try {
            error.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            error.put("s_ad_type", "s_ad_type_insert");
            error.put("s_ad_source", adInfo.networkName);
            error.put("s_ad_unit", adInfo.adUnitId);
            error.put("s_ad_plan", "s_ad_plan_admob");
            error.put("s_ad_sceneid", sceneIDStr);
            error.put("game_type", VSPUtils.getInstance().getGame_type());
            error.put("game_id", VSPUtils.getInstance().getGame_id());
            error.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(error);
            GlDataManager.thinking.eventTracking("s_ad_click", error);
            //返回正常广告事件
            reportAdClick(adInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the paid value to currency units and passes it to the init listener. It then
     * reports it to the tracking and AppsFlyer managers, and for installs younger than 90 days to
     * Firebase. Each stage has its own catch, so a failure in the first still lets the Firebase
     * stage run.
     */
    public void invokeAdRevenuePaid(AdValue adValue) {
        long adRevenue = adValue.getValueMicros();
        // Example: 4000 micros gives 4000 / 1000000 = 0.004.
        double revenue = adRevenue / 1000000d;
        adValue.getCurrencyCode();
        // Records this manager's class name in the adapter as the source of the latest
        // interstitial revenue.
        KatAdAdmobAdapter.showIntersManagerObjName = OneAdmobInterstitialAdManager.class.getSimpleName();
        WAdConfig adInfo = trasfromAdInfo();
        adInfo.adRevenue = revenue;
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adInfo);
        }
        try {
            String country = EmmInitInfoUtils.getISOCountry();
            String format = "INTER";
            String revenueString = String.valueOf(revenue);
            if (revenueString.equals("-1")) {
                return;
            }
            GlDataManager.thinking.adRevenue("admob_sdk_ad_revenue",
                    revenue, country, adInfo.networkName, adInfo.adUnitId,
                    format, "", "", "",
                    sceneIDStr);
            Map<String, String> params = new HashMap<>();
            params.put("country", country);
            // ecpm_payload scales the single-impression revenue by 1000; for example, 0.004
            // becomes "4.0".
            params.put("ecpm_payload", String.valueOf(revenue * 1000));
            params.put("ad_plan", "admob");
            GlDataManager.appsflyer.adRevenue(params, adInfo.networkName, revenue);
        } catch (Exception e) {
            JsonBuilder errorObj = new JsonBuilder();
            errorObj.put("s_stage", "thinking_upload_error");
            errorObj.put("s_catch_code", "4003");
            errorObj.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", errorObj.builder());
        }

        try {
            // From day 90 after install the whole Firebase stage is skipped, including the
            // accumulation.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            //累计广告收益，累计达到0.01后上报firebase并清空缓存
            BigDecimal curbig = new BigDecimal(revenue);
            // The cache is a decimal string in preferences, and "0.0" is used when none is stored.
            String cacheStr = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal cachebig = new BigDecimal(cacheStr);
            curbig = curbig.add(cachebig);
            // Example: the cache holds 0.007 and this impression adds 0.004, so the total is
            // 0.011, which is at least 0.01; it is reported and the cache resets. With 0.002 plus
            // 0.004 the total of 0.006 is stored instead.
            if (curbig.doubleValue() >= 0.01) {
                Bundle params = new Bundle();
                params.putString("ad_platform", "admob");
                params.putString("ad_source", adInfo.networkName);
                params.putString("ad_format", adInfo.adType.name());
                params.putString("ad_unit_name", adInfo.adUnitId);
                // value is the accumulated sum in curbig, including this impression's revenue.
                params.putDouble("value", curbig.doubleValue());
                params.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression", params);

                // Both Firebase events receive the same bundle with the accumulated value.
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");//重置
            } else {
                //更新缓存
                String newValue = String.valueOf(curbig.doubleValue());
                VSPUtils.getInstance().putString("J_Revenue_Cache", newValue);
            }

            //安装前7天每次都上报
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // Unlike the accumulated events, this one carries only this impression's revenue.
                Bundle params = new Bundle();
                params.putString("ad_platform", "admob");
                params.putString("ad_source", adInfo.networkName);
                params.putString("ad_format", adInfo.adType.name());
                params.putString("ad_unit_name", adInfo.adUnitId);
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", params);
            }
        } catch (Exception e) {
            JsonBuilder errorObj = new JsonBuilder();
            errorObj.put("s_stage", "firebase_upload_error");
            errorObj.put("s_catch_code", "4003");
            errorObj.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", errorObj.builder());
        }

    }


    /**
     * Builds the "ad_click" report from the given ad info, with the current scene and the stored
     * ad ID.
     */
    private void reportAdClick(WAdConfig platform) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_network", platform.networkName);
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_placement", platform.networkPlacement);
            data.put("ad_unit_id", platform.adUnitId);
            data.put("ad_scene_id", sceneIDStr);
            data.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdImpressionRevenue(WAdConfig platform) {
        try {
            JSONObject data = new JSONObject();
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", platform.networkName);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", platform.adUnitId);
            data.put("ad_scene_id", sceneIDStr);
            data.put("value", platform.adRevenue);
            data.put("currency_code", "USD");
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new info object on each call. With a loaded ad it takes the unit and adapter source
     * name from the ad's response info; without one it uses the chosen unit ID and leaves the
     * network name unset.
     */
    public WAdConfig trasfromAdInfo() {
        WAdConfig adInfo = new WAdConfig();
        adInfo.adType = WAdConfig.AdType.interstitialAd;
        if (null != mInterstitialAd) {
            adInfo.adUnitId = mInterstitialAd.getAdUnitId();
            String adSourceName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();

            adInfo.networkName = adSourceName;
            // When the source name is the generic "Custom Event", the adapter's instance name is
            // used instead so reports name the specific source.
            if ("Custom Event".equals(adSourceName)) {
                adSourceName = mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
                adInfo.networkName = adSourceName;
            }
            // Side effect: later show, ready and close reports read currentNetWork.
            currentNetWork = adInfo.networkName;
        } else {
            adInfo.adUnitId = admobInterUnitId;
        }
        return adInfo;
    }

    /**
     * Only the two units picked in the not-yet-shown bidding branch of load count. Once the flag
     * is set, later loads for those tests take the branch that uses the post-bidding units.
     */
    public void changeAdStateWhenClosed() {
        //bid插屏还没展示过且本次关闭的是bid插屏广告位时，标记为已展示
        if (KatAdAdmobAdapter.isShowNormalFirstIfBiddingNotShowedElseOrder(abtest) && !KatAdAdmobAdapter.isBiddingInterstitialShowed) {
            if (StringUtils.equals("ca-app-pub-0000000000000000/1000000004", admobInterUnitId) || StringUtils.equals("ca-app-pub-0000000000000000/1000000005", admobInterUnitId)) {
                KatAdAdmobAdapter.isBiddingInterstitialShowed = true;
            }
        }
    }


    /**
     * Adds the common fields and the message to the caller's payload and sends it as
     * "s_ad_load_fail_test". It is used both for real load errors and for the early returns in
     * load.
     */
    private void loadfail(JSONObject error, String msg) {
        try {
            error.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
            error.put("s_ad_type", "s_ad_type_insert");
            error.put("s_ad_msg", msg);
            error.put("s_ad_plan", "s_ad_plan_admob");
            KatAdAdmobAdapter.getInstance().putExtraParams(error);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //load_status：失败为0，成功为1；load_time：加载广告所花的时长
    private void reportAdLoadEndFail() {
        // Fills the network, response ID and unit from mAdConfig rather than from an ad, since no
        // ad exists after a failure; load_time counts from lastLoadTime.
        JSONObject data = new JSONObject();
        try {
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            data.put("ad_type", "s_ad_type_insert");
            data.put("load_status", 0);
            data.put("load_time", System.currentTimeMillis() - lastLoadTime);
            data.put("ad_network", mAdConfig.networkName);
            data.put("ad_response_id", mAdConfig.adCreateId);
            data.put("ad_unit_id", mAdConfig.adUnitId);
            data.put("ad_placement", mAdConfig.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success variant of the load-end report. It uses the info built from the loaded ad and adds
     * error_code 0; load_time again counts from lastLoadTime.
     */
    private void reportAdLoadEndSuccess(WAdConfig adInfo) {
        JSONObject data = new JSONObject();
        try {
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_ADMOB);
            data.put("ad_type", "s_ad_type_insert");
            data.put("load_status", 1);
            data.put("load_time", System.currentTimeMillis() - lastLoadTime);
            data.put("ad_network", adInfo.networkName);
            data.put("ad_response_id", adInfo.adCreateId);
            data.put("error_code", 0);
            data.put("ad_unit_id", adInfo.adUnitId);
            data.put("ad_placement", adInfo.networkPlacement);
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is the time since reportAdShowStart set showingTime. The field is zeroed
     * afterwards, so a stale start time is not reused by a later close.
     */
    private void reportAdShowEnd(WAdConfig adInfo) {
        JSONObject data = new JSONObject();
        try {
            data.put("show_time", System.currentTimeMillis() - showingTime);
            data.put("ad_type", "s_ad_type_insert");
            data.put("ad_network", adInfo.networkName);
            data.put("ad_placement", adInfo.networkPlacement);
            data.put("ad_unit_id", adInfo.adUnitId);
            data.put("ad_scene_id", sceneIDStr);
            data.put("end_type", "close");
            KatAdAdmobAdapter.getInstance().putExtraParams(data);
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", data);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
