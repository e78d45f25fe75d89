/*
 * Runs one AppLovin MAX interstitial slot as a process-wide singleton. load picks the ad unit from
 * the abtest string and dynamic config, refuses when the ad is ready, already loading or under a
 * no-fill lockout, builds or reuses the MaxInterstitialAd, sets a price floor or ceiling, starts a
 * 65-second watchdog and calls loadAd. The instance is its own MAX listener, so its callbacks
 * clear the loading state, stop the watchdog, notify the caller's listeners and, after failures,
 * count no-fills and post backoff retries. show and showWithSceneID write the unit into mAdConfig
 * and display only an ad that an earlier load made ready.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.bean.Corridor;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigModelSdk;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigReportHelper;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5732;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.helper.BusinessEcpmMapHelper;
import com.zaldetec.juggle.ad.almax.helper.BusinessEcpmMapHelperBy5732;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraCorridorHelper;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.zaldetec.juggle.datareport.core.business.BusinessReportHelper;
import com.hs.collect.CjInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same object is passed to setListener and setRevenueListener, and both calls are repeated
 * before every loadAd and every showAd. That means load, display, click, hide and revenue
 * callbacks for mInterstitialAd all arrive here, and they share the fields below with the load and
 * show methods. Because the instance is a singleton, every caller of load or show replaces the
 * stored activity, config and listeners, and later callbacks go to whichever listeners were stored
 * last.
 */
public class OneOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, IBaseAdManager {

    private static final String TAG = "OneOrnInterstitialAdMaxManager";

    /**
     * Counts backoff retries after failed loads. onAdLoadFailed raises it before it posts a reload
     * and stops posting once it reaches 3. The corridor repeat branch in load also raises it, so
     * that the one immediate repeat is not issued twice. It drops back to 0 on a successful load,
     * when a no-fill lockout is armed, and in load when the last attempt did not time out.
     */
    private volatile int iRetryAttempt = 0;
    /**
     * True only after the load watchdog has fired. startCallBackListenerTask clears it, and
     * stopCallBackListenerTask clears it only while a watchdog is still pending, so after a
     * timeout it stays true until the next load starts a new watchdog. getAdState reads it, and
     * the corridor repeat branch in load reads it so that a timed-out attempt does not reset
     * iRetryAttempt.
     */
    private boolean isLoadTimeout;

    /**
     * Stays null until the first load builds it through getMaxIntersititialAd. After that it is
     * rebuilt only when mAdConfig.interstitial.max.isInterReset is set, or when
     * clearReloadInterstitialAd sets the field to null. isReady, setPriceCorridors,
     * clearFloorPriceCorridors and the listener wiring all treat null as not ready or as nothing
     * to do.
     */
    private MaxInterstitialAd mInterstitialAd;

    /**
     * Holds the activity from the latest load or show. reloadInterstitialAd,
     * clearReloadInterstitialAd and the auto-reload in onAdHidden reuse it, and the SDK callbacks
     * pass it to funnel reports.
     */
    public Activity mActivity = null;

    /**
     * This is the caller's config object itself, so the unit-ID writes in load and show change the
     * caller's data. When isFixAdUnitId(abtest) is true, the instance field adUnitId is used for
     * the unit ID instead.
     */
    public WAdConfig mAdConfig;

    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;

    private RepInterstitialAdShowListener mInterstitialAdShowListener;

    private StrAdInitStatusListener mInitStatusListener;

    /**
     * The Handler is bound to the main looper whatever thread built the instance. The retry and
     * watchdog runnables therefore always run on the main thread, and removeCallbacks can cancel
     * them from any path.
     */
    private final Handler handler;

    /**
     * Counts consecutive NO_FILL load failures. Any other error code resets it to 0, and so does a
     * successful load. load refuses a request once it reaches the limit for the current mode, and
     * the refusal itself sets it back to 0.
     */
    private int iWarnNum = 0;

    /**
     * Wall-clock time in milliseconds at which onAdLoadFailed armed the no-fill lockout. load
     * refuses requests while less than the mode's interval has passed since this time. Once a real
     * request is under way, load resets it to 0, which leaves the refusal to iWarnNum alone.
     */
    private long iDecisionTime = 0;

    /**
     * At most one backoff reload is pending at a time. A new load, a show that finds no ready ad,
     * and a failure while the app is in the background each cancel it. The runnable also clears
     * the field itself before it reloads.
     */
    private Runnable retryTask = null;

    /**
     * Pending 65-second load watchdog. startCallBackListenerTask replaces any earlier one, and
     * stopCallBackListenerTask removes it once the SDK answers.
     */
    private Runnable callBackTask = null;

    /**
     * isLoading is the gate that stops a parallel load. loadingTime holds the start of the current
     * load and is 0 when idle. lastLoadTime keeps the start of the latest request after it ends,
     * for the not-ready reports. showingTime marks the start of a show for ad_show_end.
     * readyLoadTime holds a start time that onAdLoaded may turn into a duration.
     */
    Boolean isLoading = false;
    long loadingTime = 0;
    long lastLoadTime = 0;
    long showingTime = 0;
    long readyLoadTime = 0;

    String loadFailMsg = "";    //last load fail msg

    /**
     * Counts consecutive load failures whose message contains the SDK host string checked in
     * onAdLoadFailed. Any other failure resets it, and so does a successful load. The count goes
     * out as s_ad_load_fail_num_test.
     */
    private int notConnectNum = 0;

    /**
     * Snapshot replaced on every intersAdInfo call. getAdInfoConfig, getNetworkName and getADeCPM
     * read whichever snapshot was built last, and null means none has been built yet.
     */
    WAdConfig intersAdInfo;

    CjInfo cjInfo;

    /**
     * Used as the unit ID when isFixAdUnitId(abtest) holds, and filled from the server list in
     * dynamic mode. getMaxIntersititialAd, the funnel events and the session floor lookups read
     * this field directly, not through getAdUnitAd.
     */
    public String adUnitId = "";

    /**
     * The floor most recently applied through setPriceCorridors. It is also overwritten with the
     * unit-2 server floor after a failure in A1/A2 mode, and clearFloorPriceCorridors sets it to
     * 0. Both ad_load_end reports add it through KatAdALMaxAdapter.addFloorPrice.
     */
    private volatile double floorPrice = 0;
    /**
     * Makes the unit-1 server floor be fetched only once. Nothing in this class sets it back to
     * false, so on the singleton it stays true for the rest of the process.
     */
    private boolean isUsedServerCorridor = false;
    /**
     * onAdLoadFailed sets this just before its single immediate reload. The next load reads it,
     * clears the floor and sets it back. Any early return from load also clears it, so a refused
     * reload drops the pending repeat.
     */
    private volatile boolean isSetCorridorFloorFailRepeat;

    /**
     * defaultTimes counts show attempts that find no ad and no load in progress, and the count is
     * reported as s_ad_default from the fourth one on. maxloaderror mirrors the persisted
     * s_ad_maxloaderror count used when adwaynum is 1003. adwaynum keeps 9999 unless code outside
     * this class changes it.
     */
    int defaultTimes = 0;
    int actionnum = 0;
    int readynum = 0;
    public int adwaynum = 9999;
    public String abtest = "n";
    int maxloaderror = 0;

    /**
     * Set by showWithSceneID before it displays the ad. The later callbacks and reports attach it
     * as the scene ID, and it stays "default" until a scene-specific show happens.
     */
    public String sceneIDStr = "default";
    /**
     * showStartTime is taken from SystemClock.elapsedRealtime just before showAd in
     * showWithSceneID, and onAdDisplayFailed measures the time to failure from it. longStartTime
     * is taken just before loadAd, and the load callbacks report the elapsed time as s_funnel_tsi.
     */
    private volatile long showStartTime;
    private volatile long longStartTime;

    /**
     * Filled only by intersAdInfo when it gets a non-null MaxAd. The show-side reports send it as
     * the network, so they carry the network of the last loaded or displayed ad.
     */
    String currentNetWork = "";

    public double ecpm = 0;

    /**
     * Runs once, on the first getInstance. If that call comes from a worker thread without a
     * Looper, one is prepared for that thread. The Handler still targets the main looper, so where
     * the tasks run does not depend on the calling thread.
     */
    private OneOrnInterstitialAdMaxManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Initialization-on-demand holder: the JVM builds the instance when this class is first
     * touched, so creation is lazy and happens once without explicit locking.
     */
    private static class SingletonHolder {
        private static final OneOrnInterstitialAdMaxManager instance = new OneOrnInterstitialAdMaxManager();
    }

    public static OneOrnInterstitialAdMaxManager getInstance() {
        return  SingletonHolder.instance;
    }

    @Override
    public WAdConfig getAdInfoConfig() {
        return intersAdInfo;
    }

    /**
     * Combines readiness, the loading flag, the last failure message and the timeout flag into one
     * state string, and CutRelatedReportHelper decides the format.
     */
    public String getAdState() {
        return CutRelatedReportHelper.getAdState(isReady(),isLoading(),loadFailMsg,isLoadTimeout);
    }

    @Override
    public String getName() {
        return OneOrnInterstitialAdMaxManager.class.getSimpleName();
    }

    @Override
    public String getNetworkName() {
        return intersAdInfo == null ? "" : intersAdInfo.networkName;
    }

    /**
     * Revenue per impression times 1000. For example, a snapshot revenue of 0.002 returns 2.0.
     * With no snapshot it returns 0, and a snapshot whose revenue was -1 keeps the default
     * adRevenue of WAdConfig.
     */
    public double getADeCPM() {
        return intersAdInfo == null ? 0 : intersAdInfo.adRevenue * 1000;
    }

    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * Releases the SDK object but keeps the reference. getMaxIntersititialAd creates a new ad only
     * when the field is null or isInterReset is set, so after this call, clearReloadInterstitialAd
     * is the way to get a fresh object.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    //-----------------1.load----------------

    private String getAdUnitAd(){
        // In fixed mode the instance field holds the unit ID, and otherwise the shared config
        // does. The reports, the fallback ad construction and the delimiter check all read through
        // here, so they always agree with setAdUnitAd.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        }
        return mAdConfig.interstitial.max.adUnitId;
    }

    private void setAdUnitAd(String unitId){
        // Writes to the same place getAdUnitAd reads from, so an abtest override chosen in load
        // shows up in every later report for this slot.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            adUnitId = unitId;
        } else {
            mAdConfig.interstitial.max.adUnitId = unitId;
        }
    }

    public Boolean isReady(){
        // Boxed result. It is false before the first load and after clearReloadInterstitialAd,
        // because the field is null then.
        return mInterstitialAd != null ? mInterstitialAd.isReady() : false;
    }

    /**
     * Counts this slot as 1 and adds one for each sibling manager whose ad is ready. For example,
     * with OrnInterstitial ready and TwoOrn not ready the result is 2. It is only called from
     * ready show branches, which is why this slot is counted without a check.
     */
    private int getCacheNum(){
        int result = 1;
        if(OrnInterstitialAdMaxManager.getInstance().isReady()){
            result++;
        }
        if(TwoOrnInterstitialAdMaxManager.getInstance().isReady()){
            result++;
        }
        return result;
    }

    /**
     * Despite its name, every outcome in which load sends no SDK request is reported here,
     * including the "already ready" short-circuit and the watchdog timeout. The funnel event needs
     * a stored activity and reporting permission. The stats report is sent in every case.
     */
    private void loadfail(JSONObject jsonObject, String msg){
        if (mActivity != null && FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_one_load_max_3_load_fail").addParam("error", msg).addParam("adunitid", adUnitId).report();
        }
        ApplovinStatsReportHelper.reportInterOneLoadFailTest(jsonObject, msg, adUnitId);
    }

    /**
     * Builds the ad_load_start payload from mAdConfig, the current unit and the scene ID, plus
     * predicted eCPM, keywords and segment data from VSPUtils. Any exception is caught and
     * printed, including one from a missing mAdConfig, so the load always goes on.
     */
    public void reportAdLoadStart(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");// 模块版本
            jsonObject.put("s_ad_plan","s_ad_plan_max");
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",mAdConfig.networkName);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("pred_ecpm", VSPUtils.getInstance().getInterPreEcpm());
            jsonObject.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in order. First the arguments are stored and a unit ID is chosen. Then come three
     * early returns: an already ready ad, a load in progress, and a no-fill lockout. After that
     * the ad is built or reused, a floor or corridor is applied, the listeners are attached, the
     * loading state and timestamps are set, the start is reported, any pending retry is cancelled
     * and the watchdog starts. Last, the delimiter check runs and loadAd is called. The listener
     * may be called synchronously inside this method.
     */
    public void load(Activity activity, WAdConfig adConfig, PluInterstitialAdLoadListener interstitialAdLoadListener, StrAdInitStatusListener initStatusListener){
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_3").report();
        }
        this.mAdConfig = adConfig;
        this.mActivity  = activity;
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;
        this.mInitStatusListener = initStatusListener;

        // abtest is read again on every load. The show methods use the value cached here, so a
        // show before any load sees the initial "n".
        abtest = VSPUtils.getInstance().getAbTest();
        Log.e("url", "OneOrnInterstitialAdMaxManager,插屏load abtest:" + abtest);
        // Dynamic mode asks getSubStringFormMulti for item 1 of the comma-separated server list.
        // If that yields nothing, it falls back to item 1 of the list already stored in the
        // config's unit field.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
            adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",",1);
            if(TextUtils.isEmpty(adUnitId)){
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(this.mAdConfig.interstitial.max.adUnitId,",",1);
            }

            // In fixed mode the config is left as it is, because getAdUnitAd reads the field
            // adUnitId there.
            if(!TextUtils.isEmpty(adUnitId) && !KatAdALMaxAdapter.isFixAdUnitId(abtest)){
                this.mAdConfig.interstitial.max.adUnitId = adUnitId;
            }
            Log.e("url","oneorn设置dynamic:" + adUnitId);

            // Appends the current unit to the comma-separated disable_b2b_ad_unit_ids extra
            // parameter of the SDK. For example, "u1" becomes "u1,u2". Nothing is written when the
            // parameter is empty or missing. The contains test is a substring check, so a unit
            // whose ID is part of one already listed is not appended.
            if(!KatAdALMaxAdapter.getInstance().isDisableCache(abtest)) {
                AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())) {
                    settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks + "," + getAdUnitAd());
                }
            }
        } else {
            // Without dynamic IDs, fixed mode first copies the config's unit into the field, so
            // the setAdUnitAd overrides below work on the field.
            if(KatAdALMaxAdapter.isFixAdUnitId(abtest)){
                adUnitId = this.mAdConfig.interstitial.max.adUnitId;
            }
            // Old-baseline chain: the first matching abtest case wins, sets a hard-coded unit and
            // appends it to the disable list. An abtest that matches no case keeps its current
            // unit and leaves the list untouched.
            if (!KatAdALMaxAdapter.getInstance().isNewBaseLine(abtest) &&  !DynamicConfigModelSdk.isNewBaseLine()) {
                if(abtest.equals("bx3103") || abtest.equals("bx320010") ){
                    setAdUnitAd("e50d1180f3a8aa78");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (KatAdALMaxAdapter.getInstance().isLoadBidingInter(abtest)) {
                    setAdUnitAd("7526997d3b69a67f");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (KatAdALMaxAdapter.getInstance().isLoadBidingAIInter(abtest)) {
                    setAdUnitAd("987523ff6517a0a7");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (KatAdALMaxAdapter.getInstance().isLoadchangeAunitOne(abtest)) {
                    setAdUnitAd("ed497dfdd31c95c2");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (StringUtils.equals(abtest, "bx3606")) {
                    setAdUnitAd("824ec30fa3f7e045");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)) {
                    // Splits on install age: days 0 to 6 get one unit and day 7 onward gets the
                    // other.
                    if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                        setAdUnitAd("c578b8337b5b8edc");
                    } else {
                        setAdUnitAd("8d8fbdcb108ee9f6");
                    }
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7Case2(abtest) || DynamicConfigModelSdk.isChangeADUnitdAfterDay7Case2()) {
                    // The base unit comes from install age and whether abtest is bx4418. After
                    // that, bx4611 and isSetBx4405AdunitId override it in that order, so the last
                    // assignment that applies wins.
                    if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                        if (StringUtils.equals(abtest, "bx4418")) {
                            setAdUnitAd("8d8fbdcb108ee9f6");
                        }else{
                            setAdUnitAd("7854b23b73c5b331");
                        }
                    } else {
                        if (StringUtils.equals(abtest, "bx4418")) {
                            setAdUnitAd("318751cf4db840b4");
                        }else {
                            setAdUnitAd("ac539bedf6408e20");
                        }
                    }
                    if (StringUtils.equals(abtest, "bx4611")) {
                        setAdUnitAd("8d8fbdcb108ee9f6");
                    }
                    if (KatAdALMaxAdapter.getInstance().isSetBx4405AdunitId(abtest)) {
                        setAdUnitAd("ed497dfdd31c95c2");
                    }
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if(StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks+","+getAdUnitAd());
                    }
                }
                else if (KatAdALMaxAdapter.getInstance().isSetBx4804t1UnitId(abtest) || StringUtils.equals(abtest, "bx3910_bx5023") || StringUtils.equals(abtest, "bx4406_bx5023") || StringUtils.equals(abtest, "bx4110_bx5023") || StringUtils.equals(abtest, "bx4966_bx5023")) {
                    setAdUnitAd("f95b3e11b6796c41");
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())) {
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks + "," + getAdUnitAd());
                    }
                }
            }
            else{
                // New-baseline chain: the first match wins, and the final else assigns a default
                // unit, so this branch always sets a unit.
                if (StringUtils.equals(abtest, "bx4403")) {
                    setAdUnitAd("03930d4681c96c38");
                } else if (StringUtils.equals(abtest, "bx4404")) {
                    setAdUnitAd("f95b3e11b6796c41");
                } else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us") || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")) {
                    setAdUnitAd("ed497dfdd31c95c2");
                } else if (StringUtils.equals(abtest, "bx4406") || StringUtils.equals(abtest, "bx4406_bx4606") || StringUtils.equals(abtest, "bx4406_bx4802") || StringUtils.equals(abtest, "bx4406_bx4906") || StringUtils.equals(abtest, "bx4406_bx4910") || StringUtils.equals(abtest, "bx4406_bx5025") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunit()) {
                    setAdUnitAd("c578b8337b5b8edc");
                } else if (StringUtils.equals(abtest, "bx4409") || StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")) {
                    setAdUnitAd("c578b8337b5b8edc");
                } else if (StringUtils.equals(abtest, "bx4414")) {
                    setAdUnitAd("b4287bdadbae2b23");
                } else if (StringUtils.equals(abtest, "bx4602")) {
                    setAdUnitAd("cae9f14ac117903d");
                } else if (StringUtils.equals(abtest, "bx4603us") || StringUtils.equals(abtest, "bx4603other") || StringUtils.equals(abtest, "bx4604") || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other") || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other") || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other") || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other") || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitByf95b3e11b6796c41() || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other") || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) || (StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G()) || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous") || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other") || StringUtils.equals(abtest, "bx5204useu") || StringUtils.equals(abtest, "bx5204other") || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301useu") || StringUtils.equals(abtest, "bx5301jkc") || StringUtils.equals(abtest, "bx5316other") || StringUtils.equals(abtest, "bx5316useu") || StringUtils.equals(abtest, "bx5316jkc") || StringUtils.equals(abtest, "bx5401") || StringUtils.equals(abtest, "bx5408") || StringUtils.equals(abtest, "bx5402")) {
                    setAdUnitAd("f95b3e11b6796c41");
                } else if (StringUtils.equals(abtest, "bx4902us_bx5026") || StringUtils.equals(abtest, "bx4902other_bx5026") || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027") || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")) {
                    setAdUnitAd("8d8fbdcb108ee9f6");
                } else if (StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908") || StringUtils.equals(abtest, "bx4908other") || StringUtils.equals(abtest, "bx4968_bx4966") || StringUtils.equals(abtest, "bx4968_bx4966_bx5025") ) {
                    setAdUnitAd("318751cf4db840b4");
                } else if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")) {
                    setAdUnitAd("8d8fbdcb108ee9f6");
                } else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")) {
                    setAdUnitAd("8d8fbdcb108ee9f6");
                } else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other") || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other") || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitBy318751cf4db840b4()) {
                    setAdUnitAd("318751cf4db840b4");
                } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
                    // For bx4806us and bx4806other, KatAdALMaxAdapter.isStartWifi5G4G chooses
                    // between two units.
                    if (KatAdALMaxAdapter.isStartWifi5G4G()) {
                        setAdUnitAd("f95b3e11b6796c41");
                    } else {
                        setAdUnitAd("ed497dfdd31c95c2");
                    }
                } else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other") || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other") || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029") || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5104us") || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other") || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other") || StringUtils.equals(abtest, "bx203201in")) {
                    setAdUnitAd("d71aa03382fef9b5");
                } else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")) {
                    setAdUnitAd("8d8fbdcb108ee9f6");
                } else if(StringUtils.equals(abtest, "bx3608_20240820")) {
                    setAdUnitAd("d71aa03382fef9b5");
                }   else if(StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                    setAdUnitAd("b4287bdadbae2b23");
                }else{
                    setAdUnitAd("1ee7f8f6900c64de");
                }

                // In this branch the append to the disable list is gated by isDisableCache. In the
                // old-baseline cases it runs with no such check.
                if(!KatAdALMaxAdapter.getInstance().isDisableCache(abtest)) {
                    AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
                    String blocks = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())) {
                        settings.setExtraParameter("disable_b2b_ad_unit_ids", blocks + "," + getAdUnitAd());
                    }
                }
            }
        }

        // Short-circuits with no SDK call. The listener gets a success callback with mAdConfig,
        // not a fresh snapshot, and the outcome is reported through loadfail as code 10011.
        if(isReady()){
            isSetCorridorFloorFailRepeat = false;
            if(mInterstitialAdLoadListener != null) mInterstitialAdLoadListener.onInterstitialLoadSuccess(this.mAdConfig);
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("s_ad_unit", getAdUnitAd());
            }catch(JSONException e){
                e.printStackTrace();
            }
            String msg = "jsdk=10011 max interstitial ad is ready, not to reload";
            loadfail(jsonObject, msg);
            return;
        }


        // A second load while one is in progress fails at once with code 10031. The running
        // request and its watchdog are left alone.
        if(isLoading){
            isSetCorridorFloorFailRepeat = false;
            if(mInterstitialAdLoadListener != null) mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(),"jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("s_ad_unit", getAdUnitAd());
            }catch(JSONException e){
                e.printStackTrace();
            }
            String msg = "jsdk=10031 max interstitial ad is loading, this call to load is invalid";
            loadfail(jsonObject, msg);
            return;
        }

        // Lockout check. Soft mode uses NO_FILL_INTERVAL_MIDDLE and NO_FILL_MAX_COUNT_SOFT, and
        // normal mode uses NO_FILL_INTERVAL_NORMAL and 3. Trace for normal mode: a third NO_FILL
        // makes onAdLoadFailed stamp iDecisionTime. The next load inside the interval is refused
        // and iWarnNum drops to 0. Once the interval has passed, both tests pass, the request goes
        // out and iDecisionTime is reset to 0.
        if(!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            long nowTime = System.currentTimeMillis();
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {
                Log.e(TAG, "intercept with sequential no_fill and intervalTime=" + 600
                        + "s, currentInterval=" + (nowTime - iDecisionTime) / 1000 + "s, maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                if ((nowTime - iDecisionTime) < KatAdALMaxAdapter.NO_FILL_INTERVAL_MIDDLE || iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    String msg = "jsdk=10021 the user receives Max without filling for " + iWarnNum + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (mInterstitialAdLoadListener != null) {
                        mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), msg);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitAd());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(jsonObject, msg);
                    iWarnNum = 0;
                    isSetCorridorFloorFailRepeat = false;
                    return;
                }
            } else {
                if (((nowTime - iDecisionTime) < KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL || iWarnNum >= 3)) {
                    if (mInterstitialAdLoadListener != null) {
                        mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitAd());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(jsonObject, "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    iWarnNum = 0;
                    isSetCorridorFloorFailRepeat = false;
                    return;
                }
            }
        }

        // When the flag is on, an IllegalArgumentException from building the ad is swallowed.
        // Loading then goes on with whatever mInterstitialAd holds, and the later steps each skip
        // a null ad.
        if (SharedPrefsUtils.isAllowFixBugNewMaxInterstitial()) {
            try{
                getMaxIntersititialAd(activity);
            }catch (IllegalArgumentException e){

            }
        } else {
            getMaxIntersititialAd(activity);
        }

        //6504 会话地板 取上次ecpm * 系数
        if (SessionCorridorHelper.isBusiness6504ExtraSupport()){
            // Session floor: the eCPM of the last shown ad, keyed here by the adwaynum string from
            // VSPUtils, times a factor from getFloorFactor, which is given a default of 0.4. For
            // example, 5.0 × 0.4 sets a floor of 2.0 with no ceiling. A value of 0 sets nothing.
            double sessionLowFloor = VSPUtils.getInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum() + "");
            //如果有展示过 则取当次的地，为0则不需设置
            if(sessionLowFloor > 0){
                double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.4);
                if(AptLog.debug) {
                    Log.e(TAG, "设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                }
                setPriceCorridors(0, sessionLowFloor * factor);
            }
        }else if (SessionCorridorHelper.isBusiness6502ExtraSupport(abtest)) {
            // The same rule keyed by abtest, with a default factor of 0.3. For example, a last
            // eCPM of 5.0 gives a floor of 1.5.
            double sessionLowFloor = VSPUtils.getInterLastShowEcpmSince(abtest);
            //如果有展示过 则取当次的地，为0则不需设置
            if(sessionLowFloor > 0){
                double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.3);
                if(AptLog.debug) {
                    Log.e(TAG, "设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                }
                setPriceCorridors(0, sessionLowFloor * factor);
            }
        }else if(SessionCorridorHelper.isBusiness6503ExtraSupport(abtest)){
            //如果是会话地板  取上次ecpm * 系数地板
            boolean isHasShown = VSPUtils.isInterShowedSince(abtest);
            // This variant first requires VSPUtils.isInterShowedSince(abtest) and uses a default
            // factor of 0.6, so 5.0 gives a floor of 3.0.
            if (isHasShown){
                double sessionLowFloor = VSPUtils.getInterLastShowEcpmSince(abtest);
                //如果有展示过 则取当次的地，为0则不需设置
                if(sessionLowFloor > 0){
                    double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.6);
                    if(AptLog.debug) {
                        Log.e(TAG, "设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                    }
                    setPriceCorridors(0, sessionLowFloor * factor);
                }
            }
        }else if(SessionCorridorHelper.isBusiness6424Extra(abtest)){
            // The local floorPrice hides the field. The field changes only if setPriceCorridors
            // applies a positive value.
            double floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            Log.e(TAG, "interstitialAd OneOrn setPriceCorridorsByServerCorridorMap floorPrice:" + floorPrice);
            if(floorPrice > 0){
                setPriceCorridors(0,floorPrice);
            }
        }else if(!SessionCorridorHelper.isSetSessionCorridor(abtest) && !KatAdALMaxAdapter.isCutEcpmByLoadCount(abtest) && !KatAdALMaxAdapter.isCutEcpmByLoadCountBy5732(abtest)){
            // Repeat-once: when the flag from onAdLoadFailed is set, the floor is cleared and
            // iRetryAttempt rises to 1. onAdLoadFailed repeats only at 0, so a second failure is
            // not repeated. Without the flag, iRetryAttempt resets unless the last attempt timed
            // out.
            if(KatAdALMaxAdapter.isInterstitialSetCorridorFloorFailRepeatOnce(abtest)){
                Log.e("url","OneOrnInterstitialAdMaxManager,iRetryAttempt:"+iRetryAttempt + "  isLoadTimeout:" + isLoadTimeout + " isSetCorridorFloorFailRepeat:" + isSetCorridorFloorFailRepeat);
                if(isSetCorridorFloorFailRepeat){
                    clearFloorPriceCorridors();
                    isSetCorridorFloorFailRepeat = false;
                    iRetryAttempt++;
                }else{
                    if(!isLoadTimeout){
                        iRetryAttempt = 0;
                    }
                }
            } else if (KatAdALMaxAdapter.isInterstitialCorridorByServerA1WhenFailA2(abtest)) {
                // A1/A2 mode: the first load fetches the unit-1 server floor once. onAdLoadFailed
                // later replaces the field with the unit-2 floor, and each load applies the
                // current field. A value of 0 or less is not written.
                if (!isUsedServerCorridor) {
                    isUsedServerCorridor = true;
                    floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
                    Log.e("url","获取服务地板价1 floorPrice=" + floorPrice);
                }
                setPriceCorridors(0, floorPrice);
            }
        }
        else if(SessionCorridorHelper.isCancelSessionFloorCorridor()){
            // Sets the floor parameter to 0 and forgets the stored floor. A ceiling set earlier
            // stays in place.
            clearFloorPriceCorridors();
        }else{
            // A count of 0 or less is looked up as Integer.MAX_VALUE, so an unset count does not
            // fall into the first bucket. The floor found is recorded for cut reports even when
            // setPriceCorridors skips it for being 0 or less.
            if(KatAdALMaxAdapter.isCutEcpmByLoadCountBy5732(abtest)){
                int loadCnt = CutRelatedReportHelper.interstitialCutLoadCount;
                Log.e(TAG, "interstitialCutLoadCount:" + loadCnt + " abtest:" + abtest);
                if (loadCnt <= 0) {
                    loadCnt = Integer.MAX_VALUE;
                }
                double floorPrice = BusinessEcpmMapHelperBy5732.getEcpmByCutLoadCount(ExtraBusinessHelperBy5732.getIsExtraMapType(), loadCnt);
                CutRelatedReportHelper.setInterstitialCutFloor(floorPrice);
                setPriceCorridors(0,floorPrice);
            } else if(KatAdALMaxAdapter.isCutEcpmByLoadCount(abtest)){
                int loadCnt = CutRelatedReportHelper.interstitialCutLoadCount;
                Log.e(TAG, "interstitialCutLoadCount:" + loadCnt + " abtest:" + abtest);
                if (loadCnt <= 0) {
                    loadCnt = Integer.MAX_VALUE;
                }
                double floorPrice = BusinessEcpmMapHelper.getEcpmByCutLoadCount(WAdConfig.AdType.interstitialAd, abtest, loadCnt);
                CutRelatedReportHelper.setInterstitialCutFloor(floorPrice);
                setPriceCorridors(0,floorPrice);
            }else{
                //设置走廊
                Corridor corridor = SessionCorridorHelper.getInterstitialCorridor();
                // The corridor applies only when its unit equals the field adUnitId. A null
                // corridor or any other unit leaves the parameters unchanged.
                if(corridor != null && adUnitId.equals(corridor.getUnitId())) {
                    setPriceCorridors(corridor.getHighPrice(), corridor.getLowPrice());
                }
            }
        }

        // The listeners are attached before any reload, so callbacks reach this instance even when
        // the ad object was just rebuilt. The null check covers a construction that failed.
        if(mInterstitialAd != null){
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
        }

        // All three timestamps share the same "now". loadingTime is cleared when the load ends,
        // lastLoadTime is kept, and onAdLoaded may turn readyLoadTime into a duration.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();


        // requestActionTrack reports the current iRetryAttempt and sends ad_load_start.
        requestActionTrack();
        if(KatAdALMaxAdapter.isOpen3810){
            requestActionTrack3810();
        }


        // Cancels any backoff reload, so a load from the caller is not followed by a second reload
        // from an earlier failure.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }

        // The watchdog is started before the delimiter check below. A unit rejected there stops
        // it and releases the loading gate at once.
        startCallBackListenerTask();
        // Clears the lockout stamp now that a request is going out. Only a new run of no-fills
        // arms it again.
        iDecisionTime = 0;
        Log.e("url","oneorn adunitid:"+getAdUnitAd());

        // An ad unit containing a delimiter (for example, a list that was never split) is reported
        // through reportLoadInterstitialFail and never passed to loadAd. The watchdog and isLoading
        // set above are released first.
        if(DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd())){
            Log.e("url","插屏load被拦截，原因:"+getAdUnitAd());
            stopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0;
            reportLoadInterstitialFail();
            return;
        }

        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_4").addParam("adunitid", adUnitId).report();
        }

        if(mInterstitialAd != null){
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_loadad").addParam("adunitid", adUnitId).report();
            }
            // Stamped just before loadAd, so s_funnel_tsi in the load callbacks measures SDK time
            // alone.
            longStartTime = SystemClock.elapsedRealtime();
            try{
                // Exceptions from loadAd are swallowed. isLoading then stays true until an SDK
                // callback arrives or the watchdog fires 65 seconds later.
                mInterstitialAd.loadAd();
            }catch (Exception e){

            }
        }

    }

    /**
     * Fails the load listener and reports through DynamicConfigReportHelper with the same message.
     * Unlike the other refusal paths, loadfail is not called here.
     */
    private void reportLoadInterstitialFail(){
        if(mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "Interstitial advertising units have special symbols");
        }

        DynamicConfigReportHelper.reportInterstitialLoadFailByHasSymbols(mAdConfig,"Interstitial advertising units have special symbols");
    }

    /**
     * 按当前adunit创建MaxInterstitialAd，isInterReset时重新创建
     */
    @SuppressLint("LongLogTag")
    private void getMaxIntersititialAd(Activity activity) {
        // Dynamic mode builds the ad from the field adUnitId, and otherwise from getAdUnitAd. An
        // existing object keeps the unit it was built with, even if the chosen ID has since
        // changed. isInterReset is set back to false after a rebuild, so each setting of the flag
        // causes one rebuild.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial() && !TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, "max 开始请求one orn adunit......:" + adUnitId);
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
            } else {
                if (mAdConfig.interstitial.max.isInterReset) {
                    mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
                    mAdConfig.interstitial.max.isInterReset = false;
                }
            }
        } else {
            Log.e(TAG, "max 开始请求......" + getAdUnitAd());
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
            } else {
                if (mAdConfig.interstitial.max.isInterReset) {
                    mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
                    mAdConfig.interstitial.max.isInterReset = false;
                }
            }
        }
    }

    //-----------------2.show----------------

    public void showWithSceneID(String sceneid, Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener){

        // Shows an interstitial tagged with a scene. It stores the arguments, writes the unit ID
        // into mAdConfig, displays the ad when ready and sends ready reports, and otherwise fails
        // the show listener and reports the loading or default state.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_one_scene_id_6").addParam("adunitid", adUnitId).report();
        }

        this.mActivity  = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = interstitialAdShowListener;
        this.mInitStatusListener = initStatusListener;

        Log.e("url", "OneOrnInterstitialAdMaxManager,插屏showwithsceneid abtest:" + abtest + ",adunitid:" + getAdUnitAd());
        // In fixed mode nothing is rewritten. Dynamic mode copies the field into the config when
        // the field is not empty.
        if (!KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
                if(!TextUtils.isEmpty(adUnitId)){
                    this.mAdConfig.interstitial.max.adUnitId = adUnitId;
                }
            } else {
                // This abtest mapping is written separately from the one in load and writes
                // straight into the config. A change to one chain does not reach the other, and
                // this method only changes the config, not the ad object.
                if (KatAdALMaxAdapter.getInstance().isNewBaseLine(abtest) || DynamicConfigModelSdk.isNewBaseLine()) {
                    if (StringUtils.equals(abtest, "bx4403")) {
                        this.mAdConfig.interstitial.max.adUnitId = "03930d4681c96c38";
                    } else if (StringUtils.equals(abtest, "bx4404")) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us") || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")) {
                        this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                    } else if (StringUtils.equals(abtest, "bx4409") || StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")) {
                        this.mAdConfig.interstitial.max.adUnitId = "c578b8337b5b8edc";
                    } else if (StringUtils.equals(abtest, "bx4414")) {
                        this.mAdConfig.interstitial.max.adUnitId = "b4287bdadbae2b23";
                    } else if (StringUtils.equals(abtest, "bx4602")) {
                        this.mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
                    } else if (StringUtils.equals(abtest, "bx4603us") || StringUtils.equals(abtest, "bx4603other") || StringUtils.equals(abtest, "bx4604") || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other") || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other") || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other") || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other") || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other") || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other") || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) || (StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G()) || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous") || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitByf95b3e11b6796c41()) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (StringUtils.equals(abtest, "bx4902us_bx5026") || StringUtils.equals(abtest, "bx4902other_bx5026") || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027") || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908") || StringUtils.equals(abtest, "bx4908other") || StringUtils.equals(abtest, "bx4968_bx4966") || StringUtils.equals(abtest, "bx4968_bx4966_bx5025") ) {
                        this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                    } else if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
                        if (KatAdALMaxAdapter.isStartWifi5G4G()) {
                            this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                        } else {
                            this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                        }
                    } else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other") || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other") || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitBy318751cf4db840b4()) {
                        this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                    } else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other") || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other") || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029") || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5104us") || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other") || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other") || StringUtils.equals(abtest, "bx203201in")) {
                        this.mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
                    } else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if(StringUtils.equals(abtest, "bx3608_20240820")) {
                        this.mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
                    } else if(StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                        this.mAdConfig.interstitial.max.adUnitId = "b4287bdadbae2b23";
                    } else {
                        this.mAdConfig.interstitial.max.adUnitId = "1ee7f8f6900c64de";
                    }
                } else if (StringUtils.equals(abtest, "bx3103") || StringUtils.equals(abtest, "bx320010")) {
                    this.mAdConfig.interstitial.max.adUnitId = "e50d1180f3a8aa78";
                } else {
                    if (KatAdALMaxAdapter.getInstance().isSetBx4804t1UnitId(abtest) || StringUtils.equals(abtest, "bx3910_bx5023") || StringUtils.equals(abtest, "bx4406_bx5023") || StringUtils.equals(abtest, "bx4110_bx5023") || StringUtils.equals(abtest, "bx4966_bx5023")) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadBidingInter(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "7526997d3b69a67f";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadBidingAIInter(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "987523ff6517a0a7";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadchangeAunitOne(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                    } else if (StringUtils.equals(abtest, "bx3606")) {
                        this.mAdConfig.interstitial.max.adUnitId = "824ec30fa3f7e045";
                    } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)) {
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            this.mAdConfig.interstitial.max.adUnitId = "c578b8337b5b8edc";
                        } else {
                            this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                        }
                    } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7Case2(abtest) || DynamicConfigModelSdk.isChangeADUnitdAfterDay7Case2()) {
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            if (StringUtils.equals(abtest, "bx4418")) {
                                this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                            }else{
                                this.mAdConfig.interstitial.max.adUnitId = "7854b23b73c5b331";
                            }
                        } else {
                            if (StringUtils.equals(abtest, "bx4418")) {
                                this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                            }else {
                                this.mAdConfig.interstitial.max.adUnitId = "ac539bedf6408e20";
                            }
                        }
                        if (StringUtils.equals(abtest, "bx4611")) {
                            this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                        }
                        if (KatAdALMaxAdapter.getInstance().isSetBx4405AdunitId(abtest)) {
                            this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                        }

                    }
                }
            }
        }

        // Set before showAd, so the display, click, hide and revenue callbacks carry this scene
        // ID.
        this.sceneIDStr = sceneid;

        // Listeners are attached again before showAd. showStartTime is taken here for
        // onAdDisplayFailed. The reports below are built after showAd returns, and a JSONException
        // ends them without being reported.
        if(mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);

            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_one_scene_id_6_showad").addParam("adunitid",adUnitId).report();
            }

            showStartTime = SystemClock.elapsedRealtime();
            mInterstitialAd.showAd();

            JSONObject readyJson = new JSONObject();
            // When SharedPrefsUtils.isAllowNewReport is true, ApplovinStatsReportHelper builds the
            // payload. Otherwise the same fields are put together inline and sent under the
            // scene's show event name.
            boolean isReportNew = SharedPrefsUtils.isAllowNewReport();
            try {
                if(isReportNew){
                    // showActionInterTimes is a static counter on OrnInterstitialAdMaxManager,
                    // shared with that manager. Each show attempt, ready or not, raises it by one.
                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    // The compare result has the form "high>low". For example, "3.2>1.5" gives
                    // s_ad_highprice "3.2" and s_ad_lowprice "1.5". A result without ">" or with
                    // only one part adds no price fields.
                    if(KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)){
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            Log.e(TAG,"comparePricesResult = " + comparePricesResult);
                            String[] priceArr = comparePricesResult.split(">");
                            if (priceArr.length > 1) {
                                readyJson.put("s_ad_lowprice", priceArr[1]);
                                readyJson.put("s_ad_highprice", priceArr[0]);

                                try {
                                    // The adunit1/adunit2 tags are added only when iAdunitList has
                                    // more than one entry and the first is not "adunit2".
                                    // onAdLoaded adds "adunit2" in compare mode.
                                    if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0),"adunit2")) {
                                        readyJson.put("s_ad_should_show", "adunit1");
                                        readyJson.put("s_ad_high_show", "adunit2");
                                    }
                                }catch (Exception e){
                                    ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                                }
                            }
                        }
                    }

                    try {
                        // List.remove(Object) takes out one "adunit2" entry per show, which
                        // balances the add in onAdLoaded. Any exception goes out as an
                        // adunit2_error monitor event.
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    }catch (Exception e){
                        ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                    }

                    // s_ad_cache_num is left out when KatAdALMaxAdapter.isCloseAdCacheNumReport is
                    // set.
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        readyJson.put("s_ad_cache_num", getCacheNum());
                    }

                    ApplovinStatsReportHelper.reportInterOneShowId(readyJson, getAdUnitAd(), sceneIDStr, OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork, readyLoadTime);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                }else{
                    readyJson.put("s_ad_type","s_ad_type_insert");
                    readyJson.put("s_ad_unit", getAdUnitAd());
                    readyJson.put("s_ad_sceneid", sceneIDStr);
                    readyJson.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    readyJson.put("s_ad_plan", "s_ad_plan_max");
                    readyJson.put("s_ad_ready", "ready");
                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    readyJson.put("s_ad_show_times", OrnInterstitialAdMaxManager.showActionInterTimes);

                    if(!KatAdALMaxAdapter.isCloseAdCacheNumReport){
                        readyJson.put("s_ad_cache_num", getCacheNum());
                    }

                    if(KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)){
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            Log.e(TAG,"comparePricesResult = " + comparePricesResult);
                            String[] priceArr = comparePricesResult.split(">");
                            if (priceArr.length > 1) {
                                readyJson.put("s_ad_lowprice", priceArr[1]);
                                readyJson.put("s_ad_highprice", priceArr[0]);

                                try {
                                    if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0),"adunit2")) {
                                        readyJson.put("s_ad_should_show", "adunit1");
                                        readyJson.put("s_ad_high_show", "adunit2");
                                    }
                                }catch (Exception e){
                                    JsonBuilder builder = new JsonBuilder();
                                    builder.put("s_abtest",abtest);
                                    builder.put("s_monitor_type","adunit2_error");
                                    GlDataManager.thinking.eventTracking("s_bx_monitor",builder.builder());
                                }
                            }
                        }
                    }

                    try {
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    }catch (Exception e){
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("s_abtest",abtest);
                        builder.put("s_monitor_type","adunit2_error");
                        GlDataManager.thinking.eventTracking("s_bx_monitor",builder.builder());
                    }

                    readyJson.put("s_net_work", currentNetWork);
                    readyJson.put("s_ad_loadingtime", readyLoadTime);
                    readyJson.put("s_ad_loadnum", "plan1");
                    readyJson.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
                    readyJson.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));

                    readyJson.put("game_type", VSPUtils.getInstance().getGame_type());
                    readyJson.put("game_id", VSPUtils.getInstance().getGame_id());

                    String event2 = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(event2,readyJson);
                    CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(readyJson,this);

                    GlDataManager.thinking.eventTracking(event2, readyJson);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                }
            } catch (JSONException e) {
            }
        } else {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_one_scene_id_no_ready").addParam("adunitid", adUnitId).report();
            }

            // A show attempt that is not ready cancels any pending retry. The load watchdog is
            // stopped only when no load is running, so a running load still gets its timeout
            // report and isLoading is released.
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }

            // The error callback gets a fresh snapshot built from no ad, which holds only the ad
            // type and the current unit ID. Building it replaces intersAdInfo but leaves
            // currentNetWork alone.
            if(mInterstitialAdShowListener != null) mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            JSONObject readyJson = new JSONObject();
            boolean isReportNew = SharedPrefsUtils.isAllowNewReport();
            try {
                if (isReportNew) {
                    // "loading" reports how long the current load has run. "default" raises
                    // defaultTimes, reports the time since the last load started and the last
                    // failure message, and adds s_ad_default from the fourth such show on.
                    if (isLoading) {
                        readyJson.put("s_ad_ready", "loading");
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                    } else {
                        readyJson.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if(defaultTimes > 3){
                            readyJson.put("s_ad_default", defaultTimes);
                        }
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        readyJson.put("s_ad_msg", loadFailMsg);
                    }

                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    ApplovinStatsReportHelper.reportInterOneShowId(readyJson, getAdUnitAd(), sceneIDStr, OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork);
                    reportAdShowReady("loading or default");
                    reportAdShowStart();
                }else {
                    readyJson.put("s_ad_type", "s_ad_type_insert");
                    readyJson.put("s_ad_unit", getAdUnitAd());
                    readyJson.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    readyJson.put("s_ad_sceneid", sceneIDStr);
                    if (isLoading) {
                        readyJson.put("s_ad_ready", "loading");
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                    } else {
                        readyJson.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if(defaultTimes > 3){
                            readyJson.put("s_ad_default", defaultTimes);
                        }
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        readyJson.put("s_ad_msg", loadFailMsg);
                    }

                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    readyJson.put("s_ad_show_times", OrnInterstitialAdMaxManager.showActionInterTimes);
                    readyJson.put("s_ad_userway",VSPUtils.getInstance().getString("s_ad_numway","n"));
                    readyJson.put("s_ad_plan", "s_ad_plan_max");
                    readyJson.put("s_net_work", currentNetWork);
                    readyJson.put("s_ad_loadnum", "plan1");
                    readyJson.put("s_ad_userway",VSPUtils.getInstance().getString("s_ad_numway","n"));
                    readyJson.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));

                    readyJson.put("game_type", VSPUtils.getInstance().getGame_type());
                    readyJson.put("game_id", VSPUtils.getInstance().getGame_id());

                    String event = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(event,readyJson);
                    CutRelatedReportHelper.addInterstitialCutRelatedReport(readyJson);

                    GlDataManager.thinking.eventTracking(event, readyJson);
                    reportAdShowReady("loading or default");
                    reportAdShowStart();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 弹出Max广告的方法
     */
    public void show(Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener){

        // Same flow as showWithSceneID, except that sceneIDStr and showStartTime are left
        // unchanged and the reports use reportInterOneShow or the fixed event s_ad_show_action.
        // Its ready branch sends no ad_show_ready or ad_show_start.
        this.mActivity  = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = interstitialAdShowListener;
        this.mInitStatusListener = initStatusListener;

        Log.e("url", "OneOrnInterstitialAdMaxManager,插屏show abtest:" + abtest);
        if (!KatAdALMaxAdapter.isFixAdUnitId(abtest)){
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
               if(!TextUtils.isEmpty(adUnitId)){
                   this.mAdConfig.interstitial.max.adUnitId = adUnitId;
               }
            } else {
                if (KatAdALMaxAdapter.getInstance().isNewBaseLine(abtest) || DynamicConfigModelSdk.isNewBaseLine()) {
                    if (StringUtils.equals(abtest, "bx4403")) {
                        this.mAdConfig.interstitial.max.adUnitId = "03930d4681c96c38";
                    } else if (StringUtils.equals(abtest, "bx4404")) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us") || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")) {
                        this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                    } else if (StringUtils.equals(abtest, "bx4409") || StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")) {
                        this.mAdConfig.interstitial.max.adUnitId = "c578b8337b5b8edc";
                    } else if (StringUtils.equals(abtest, "bx4414")) {
                        this.mAdConfig.interstitial.max.adUnitId = "b4287bdadbae2b23";
                    } else if (StringUtils.equals(abtest, "bx4602")) {
                        this.mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
                    } else if (StringUtils.equals(abtest, "bx4603us") || StringUtils.equals(abtest, "bx4603other") || StringUtils.equals(abtest, "bx4604") || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other") || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other") || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other") || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other") || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitByf95b3e11b6796c41() || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other") || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) || (StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G()) || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous") || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (StringUtils.equals(abtest, "bx4902us_bx5026") || StringUtils.equals(abtest, "bx4902other_bx5026") || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027") || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908") || StringUtils.equals(abtest, "bx4908other") || StringUtils.equals(abtest, "bx4968_bx4966") || StringUtils.equals(abtest, "bx4968_bx4966_bx5025") ) {
                        this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                    } else if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
                        if (KatAdALMaxAdapter.isStartWifi5G4G()) {
                            this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                        } else {
                            this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                        }
                    } else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if (((StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other")) || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other") || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other") || DynamicConfigModelSdk.isSetInterstitailOneOrnAdunitBy318751cf4db840b4())) {
                        this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                    } else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other") || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other") || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029") || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5104us") || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other") || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other") || StringUtils.equals(abtest, "bx203201in")) {
                        this.mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
                    } else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")) {
                        this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                    } else if(StringUtils.equals(abtest, "bx3608_20240820")) {
                        this.mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
                    } else if(StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                        this.mAdConfig.interstitial.max.adUnitId = "b4287bdadbae2b23";
                    } else {
                        this.mAdConfig.interstitial.max.adUnitId = "1ee7f8f6900c64de";
                    }
                }else if(StringUtils.equals(abtest, "bx3103") || StringUtils.equals(abtest, "bx320010")){
                    this.mAdConfig.interstitial.max.adUnitId = "e50d1180f3a8aa78";
                }else{
                    if (KatAdALMaxAdapter.getInstance().isSetBx4804t1UnitId(abtest) || StringUtils.equals(abtest, "bx3910_bx5023") || StringUtils.equals(abtest, "bx4406_bx5023") || StringUtils.equals(abtest, "bx4110_bx5023") || StringUtils.equals(abtest, "bx4966_bx5023")) {
                        this.mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadBidingInter(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "7526997d3b69a67f";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadBidingAIInter(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "987523ff6517a0a7";
                    } else if (KatAdALMaxAdapter.getInstance().isLoadchangeAunitOne(abtest)) {
                        this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                    } else if (StringUtils.equals(abtest, "bx3606")) {
                        this.mAdConfig.interstitial.max.adUnitId = "824ec30fa3f7e045";
                    } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)) {
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            this.mAdConfig.interstitial.max.adUnitId = "c578b8337b5b8edc";
                        } else {
                            this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                        }
                    } else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7Case2(abtest) || DynamicConfigModelSdk.isChangeADUnitdAfterDay7Case2()) {
                        // Unlike the mapping in load, bx4611 is part of the install-age split here
                        // before its own override.
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            if (StringUtils.equals(abtest, "bx4418") || StringUtils.equals(abtest, "bx4611")) {
                                this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                            }else{
                                this.mAdConfig.interstitial.max.adUnitId = "7854b23b73c5b331";
                            }
                        } else {
                            if (StringUtils.equals(abtest, "bx4418") || StringUtils.equals(abtest, "bx4611")) {
                                this.mAdConfig.interstitial.max.adUnitId = "318751cf4db840b4";
                            }else {
                                this.mAdConfig.interstitial.max.adUnitId = "ac539bedf6408e20";
                            }
                        }
                        if (StringUtils.equals(abtest, "bx4611")) {
                            this.mAdConfig.interstitial.max.adUnitId = "8d8fbdcb108ee9f6";
                        }
                        if (KatAdALMaxAdapter.getInstance().isSetBx4405AdunitId(abtest)) {
                            this.mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
                        }
                    }
                }
            }
        }

        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            // No showStartTime is taken here, so a display failure after this call measures from
            // the last showWithSceneID.
            mInterstitialAd.showAd();

            JSONObject readyJson = new JSONObject();
            boolean isReportNew = SharedPrefsUtils.isAllowNewReport();
            try {
                if(isReportNew){
                    if(KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)){
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            Log.e(TAG,"comparePricesResult = " + comparePricesResult);
                            String[] priceArr = comparePricesResult.split(">");
                            if (priceArr.length > 1) {
                                readyJson.put("s_ad_lowprice", priceArr[1]);
                                readyJson.put("s_ad_highprice", priceArr[0]);

                                try {
                                    if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0),"adunit2")) {
                                        readyJson.put("s_ad_should_show", "adunit1");
                                        readyJson.put("s_ad_high_show", "adunit2");
                                    }
                                }catch (Exception e){
                                    ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                                }
                            }
                        }
                    }

                    try {
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    }catch (Exception e){
                        ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                    }

                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        readyJson.put("s_ad_cache_num", getCacheNum());
                    }
                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    ApplovinStatsReportHelper.reportInterOneShow(readyJson, getAdUnitAd(), OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork, readyLoadTime);
                }else{
                    readyJson.put("s_ad_type","s_ad_type_insert");
                    readyJson.put("s_ad_unit", getAdUnitAd());
                    readyJson.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    readyJson.put("s_ad_plan", "s_ad_plan_max");
                    readyJson.put("s_ad_ready", "ready");
                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    readyJson.put("s_ad_show_times", OrnInterstitialAdMaxManager.showActionInterTimes);
                    readyJson.put("s_net_work", currentNetWork);
                    if(!KatAdALMaxAdapter.isCloseAdCacheNumReport){
                        readyJson.put("s_ad_cache_num", getCacheNum());
                    }

                    if(KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)){
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            Log.e(TAG,"comparePricesResult = " + comparePricesResult);
                            String[] priceArr = comparePricesResult.split(">");
                            if (priceArr.length > 1) {
                                readyJson.put("s_ad_lowprice", priceArr[1]);
                                readyJson.put("s_ad_highprice", priceArr[0]);

                                try {
                                    if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0),"adunit2")) {
                                        readyJson.put("s_ad_should_show", "adunit1");
                                        readyJson.put("s_ad_high_show", "adunit2");
                                    }
                                }catch (Exception e){
                                    JsonBuilder builder = new JsonBuilder();
                                    builder.put("s_abtest",abtest);
                                    builder.put("s_monitor_type","adunit2_error");
                                    GlDataManager.thinking.eventTracking("s_bx_monitor",builder.builder());
                                }
                            }
                        }
                    }

                    try {
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    }catch (Exception e){
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("s_abtest",abtest);
                        builder.put("s_monitor_type","adunit2_error");
                        GlDataManager.thinking.eventTracking("s_bx_monitor",builder.builder());
                    }

                    readyJson.put("s_ad_loadingtime", readyLoadTime);
                    readyJson.put("s_ad_loadnum", "plan1");
                    readyJson.put("s_ad_userway",VSPUtils.getInstance().getString("s_ad_numway","n"));
                    readyJson.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    readyJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(readyJson,this);

                    readyJson.put("game_type", VSPUtils.getInstance().getGame_type());
                    readyJson.put("game_id", VSPUtils.getInstance().getGame_id());

                    GlDataManager.thinking.eventTracking("s_ad_show_action", readyJson);
                }
            } catch (JSONException e) {
            }
        } else {
            // Same as in showWithSceneID. The retry is cancelled here, but the watchdog keeps
            // running while a load is in flight, so a stalled load is still released by its
            // timeout.
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }

            if(mInterstitialAdShowListener != null) mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            JSONObject readyJson = new JSONObject();
            boolean isReportNew = SharedPrefsUtils.isAllowNewReport();
            try {
                if (isReportNew) {
                    if (isLoading) {
                        readyJson.put("s_ad_ready", "loading");
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                    } else {
                        readyJson.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if(defaultTimes > 3){
                            readyJson.put("s_ad_default", defaultTimes);
                        }
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        readyJson.put("s_ad_msg", loadFailMsg);
                    }

                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    // For adwaynum 1003 the persisted count is read. If the last failure message
                    // contains the SDK host string, or the count is below 3, the count rises and
                    // s_ad_numway is set to s_ad1003_A. The count is always written back. For
                    // example, a stored 1 becomes 2, while a stored 3 with an unrelated message
                    // stays 3.
                    if(adwaynum == 1003){
                        maxloaderror = VSPUtils.getInstance().getInt("s_ad_maxloaderror",0);
                        if(loadFailMsg.contains("applovin.com") || maxloaderror < 3){
                            maxloaderror = maxloaderror + 1;
                            VSPUtils.getInstance().putString("s_ad_numway","s_ad1003_A");
                        }
                        VSPUtils.getInstance().putInt("s_ad_maxloaderror",maxloaderror);
                    }
                    ApplovinStatsReportHelper.reportInterOneShow(readyJson, getAdUnitAd(), OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork);
                    reportAdShowReady("loading_default");
                    reportAdShowStart();
                }else {
                    readyJson.put("s_ad_type", "s_ad_type_insert");
                    readyJson.put("s_ad_unit", getAdUnitAd());
                    readyJson.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    if (isLoading) {
                        readyJson.put("s_ad_ready", "loading");
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                    } else {
                        readyJson.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if(defaultTimes > 3){
                            readyJson.put("s_ad_default", defaultTimes);
                        }
                        readyJson.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        readyJson.put("s_ad_msg", loadFailMsg);
                    }

                    OrnInterstitialAdMaxManager.showActionInterTimes = OrnInterstitialAdMaxManager.showActionInterTimes + 1;
                    readyJson.put("s_ad_show_times", OrnInterstitialAdMaxManager.showActionInterTimes);
                    if(adwaynum == 1003){
                        maxloaderror = VSPUtils.getInstance().getInt("s_ad_maxloaderror",0);
                        if(loadFailMsg.contains("applovin.com") || maxloaderror < 3){
                            maxloaderror = maxloaderror + 1;
                            VSPUtils.getInstance().putString("s_ad_numway","s_ad1003_A");
                        }
                        VSPUtils.getInstance().putInt("s_ad_maxloaderror",maxloaderror);
                    }
                    readyJson.put("s_ad_plan","s_ad_plan_max");
                    readyJson.put("s_net_work", currentNetWork);
                    readyJson.put("s_ad_loadnum", "plan1");
                    readyJson.put("s_ad_userway",VSPUtils.getInstance().getString("s_ad_numway","n"));
                    readyJson.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    readyJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addInterstitialCutRelatedReport(readyJson);

                    readyJson.put("game_type", VSPUtils.getInstance().getGame_type());
                    readyJson.put("game_id", VSPUtils.getInstance().getGame_id());

                    GlDataManager.thinking.eventTracking("s_ad_show_action", readyJson);
                    reportAdShowReady("loading_default");
                    reportAdShowStart();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Drops the ad reference, so the next load builds a new MaxInterstitialAd for the current
     * unit, with the stored listeners. Nothing happens without a stored config and activity.
     */
    public void clearReloadInterstitialAd(){
        if(mAdConfig != null && mActivity != null){
            mInterstitialAd = null;
            if(mAdConfig != null && mActivity != null){
                load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
            }
        }
    }

    /**
     * Reloads with the stored activity, config and listeners. The backoff runnable and the
     * repeat-once path both call it, so it goes through all the guards in load.
     */
    public void reloadInterstitialAd(){
        if(mAdConfig != null && mActivity != null){
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);

            if(mInterstitialAd != null){
                Log.e("url", "当前max 插屏重试广告位："+mInterstitialAd.getAdUnitId());
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd){
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_onadloaded").addParam("adunitid", adUnitId).addParam("s_funnel_tsi",SystemClock.elapsedRealtime() - longStartTime).report();
        }

        printWatfallName(maxAd);

        Log.e("url","clear_load onAdLoaded: maxAd"+maxAd.toString());
        AdLogUtils.loadedAdInfoLog(maxAd, getName());

        isLoading = false;
        loadingTime = 0;
        iRetryAttempt = 0;
        notConnectNum = 0;
        loadFailMsg = "";

        iWarnNum = 0;

        stopCallBackListenerTask();
        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        if(mInterstitialAdLoadListener != null) {
            // Turns the stored start time into elapsed milliseconds. For example, a start of 1000
            // and a now of 3500 give 2500. With no load listener the start timestamp stays, and
            // the show reports send that instead.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            if(KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)){
                KatAdALMaxAdapter.iAdunitList.add("adunit2");
            }
            Log.e(TAG, "bx0912list adunit2 load成功，当前list ：" + KatAdALMaxAdapter.iAdunitList);

            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfoConfig);

        }

        if(mInitStatusListener != null){
            mInitStatusListener.adReadyNotify(adInfoConfig);
        }



        // Reporting runs last and inside try, so an exception from a stats helper cannot reach the
        // SDK callback after the listeners have been notified.
        try {
            ApplovinStatsReportHelper.reportInterOneLoadSuccess(maxAd);
            if (KatAdALMaxAdapter.isOpen3810) {
                loadSuccess3810(maxAd);
            }
            reportAdLoadEndSuccess(maxAd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void printWatfallName(MaxAd maxAd) {
        // Only in debug builds, this logs the waterfall name and unit ID of the loaded ad.
        if (AptLog.debug) {
            if (maxAd != null) {
                String waterfallName = maxAd.getWaterfall().getName();
                String adunitid = maxAd.getAdUnitId();
                Log.e(TAG, "segment测试使用,获取到的adunit:" + adunitid + ",waterfall_name:" + waterfallName);
            }
        }
    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError){
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_onadloaded_fail").addParam("adunitid", adUnitId).addParam("s_funnel_tsi",SystemClock.elapsedRealtime() - longStartTime).report();
        }

        Log.e("url","error ="+maxError.getMessage()+", code ="+maxError.getCode());
        isLoading = false;
        loadingTime = 0;

        // Only NO_FILL extends the run. For example, NO_FILL, NO_FILL, another error, NO_FILL
        // leaves the count at 1.
        if (maxError.getCode() == MaxErrorCode.NO_FILL ) {
            iWarnNum = iWarnNum + 1;
        } else {
            iWarnNum = 0;
        }

        // Puts the unit-2 server floor into the field, and the next load applies it through
        // setPriceCorridors.
        if (KatAdALMaxAdapter.isInterstitialCorridorByServerA1WhenFailA2(abtest)) {
            /**尝试设置地板价*/
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(adUnitId);
            Log.e("url","失败后 floorPrice=" + floorPrice);
        }

        // The watchdog stops before the listener is told, so one failure is never reported as a
        // timeout as well.
        stopCallBackListenerTask();

        if(mInterstitialAdLoadListener != null) mInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId,maxError.getMessage());

        // Failures whose message contains this host string add to notConnectNum, and any other
        // failure resets it to 0.
        if(maxError.getMessage().contains("ms.applovin.com")){
            notConnectNum = notConnectNum + 1;
        }else{
            notConnectNum = 0;
        }

        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(notConnectNum));
            jsonObject.put("s_ad_unit", adUnitId);
            loadFailMsg = maxError.getMessage();
            loadfail(jsonObject, loadFailMsg);
            reportAdLoadEndFail(maxError);
        }catch(JSONException e){
            e.printStackTrace();
        }

        // Once the run of no-fills reaches the mode's limit, the lockout time is stamped, retries
        // reset and the method returns before any retry is scheduled. The next load inside the
        // interval is then refused.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {
                Log.e(TAG, "record iDecisionTime and maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                if (iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    Log.e(TAG, "失败code 204已连续" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "次后续不在重试");
                    return;
                }
            } else {
                if (iWarnNum >= 3) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    return;
                }
            }
        }

        // In the background, a pending retry is cancelled and nothing new is scheduled.
        if(!VSPUtils.getInstance().isForeground){
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
        } else {
            // Backoff: iRetryAttempt rises first, and the delay is 2^min(7, n) seconds, so
            // attempts 1, 2 and 3 wait 2, 4 and 8 seconds. With the limit of 3 in this path the
            // exponent stays at 3 or below.
            if (VSPUtils.getInstance().isOpenReload() || KatAdALMaxAdapter.isReloadByUnitId(adUnitId)) {
                if (iRetryAttempt >= 3) {
                    // give up after three retries
                } else {
                    iRetryAttempt++;
                    long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));

                    // The runnable clears its own reference, clears the floor when
                    // isClearFloorPrice(abtest) holds, then reloads through load and all its
                    // guards.
                    retryTask = new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(retryTask);
                            retryTask = null;
                            if(KatAdALMaxAdapter.isClearFloorPrice(abtest)){
                                clearFloorPriceCorridors();
                            }
                            Log.e(TAG,"max 插屏正在重试第"+String.valueOf(iRetryAttempt)+"次，较上次失败回调延迟时间为："+String.valueOf((int)Math.pow(2, Math.min(7, iRetryAttempt)))+"s");
                            reloadInterstitialAd();
                        }
                    };
                    handler.postDelayed(retryTask, retryDelay);
                }
            }else{
                // With no retry yet and reload off, the flag is set and load is called right away,
                // inside this callback. load clears the floor and raises iRetryAttempt, so a
                // second failure is not repeated.
                if(KatAdALMaxAdapter.isInterstitialSetCorridorFloorFailRepeatOnce(abtest) && iRetryAttempt == 0){
                    isSetCorridorFloorFailRepeat = true;
                    reloadInterstitialAd();
                }
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Measured from showStartTime, which only showWithSceneID sets.
        long showTime = SystemClock.elapsedRealtime() - showStartTime;

        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_display_fail").addParam("adunitid",adUnitId).report();
        }

        ApplovinStatsReportHelper.reportInterOneShowFail(maxAd, maxError.getMessage(), sceneIDStr,showTime);

        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        // Business5309Helper may hand the show to another ready interstitial under the scene ID
        // plus "_s_impression_error". In that case the show listener here gets no error callback.
        if (Business5309Helper.canShowOtherInterReadyAd(abtest,maxError.getMessage(),showTime)) {
            Business5309Helper.showOtherInterReadyAd(sceneIDStr + "_s_impression_error",mActivity,mInterstitialAdShowListener,maxError.getMessage(),showTime,adInfoConfig.networkName);
        } else {
            if(mInterstitialAdShowListener != null) {
                mInterstitialAdShowListener.onInterstitialAdShowError(adInfoConfig, maxError.getMessage());
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_display").addParam("adunitid",adUnitId).report();
        }
        AdLogUtils.showAdInfoLog(maxAd, getName());

        // The snapshot records the network of the ad on screen, and the show-side reports then
        // read it through currentNetWork.
        WAdConfig adInfoConfig = intersAdInfo(maxAd);

        if(mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfoConfig);
        }

        ApplovinStatsReportHelper.reportInterOneShowSuccess(maxAd, sceneIDStr);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_click").addParam("adunitid",adUnitId).report();
        }
        // The listener is notified before the stats report and ad_click are sent, so a slow report
        // does not hold up the caller.
        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        if(mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adInfoConfig);
        }
        ApplovinStatsReportHelper.reportInterOneClick(maxAd,sceneIDStr);
        reportAdClick(maxAd);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_onhidden").addParam("adunitid",adUnitId).report();
        }
        AdLogUtils.closeAdInfoLog(maxAd, getName());

        // The close callback and ad_show_end go out before any auto-reload. The reload runs only
        // with a stored config and activity, and only when isAutoLoadOnClosed or
        // isInterAutoLoadOnClosed holds for abtest.
        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        if(mInterstitialAdShowListener != null) mInterstitialAdShowListener.onInterstitialAdClosed(adInfoConfig);

        reportAdShowEnd();

        if (KatAdALMaxAdapter.isAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isInterAutoLoadOnClosed(abtest)) {
            //自动补位
            if(mAdConfig != null && mActivity != null){
                load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                Log.e("url", "自动补位："+maxAd.getAdUnitId());
            }
        }
    }



    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_one_onrevenue").addParam("adunitid",adUnitId).report();
        }
        AdLogUtils.revenueAdInfoLog(maxAd, getName());

        // The snapshot passed to adRevenue is marked with "downkeywords" in ironsSourceAppkey when
        // the keyword flags are on. Without an init listener no snapshot goes out, but the data
        // reports below still run.
        WAdConfig adInfoConfig = intersAdInfo(maxAd);
        if(mInitStatusListener != null) {
            if (KatAdALMaxAdapter.isDownKeywords(abtest) || KatAdALMaxAdapter.isChangeKeywords(abtest)) {
                adInfoConfig.ironsSourceAppkey = "downkeywords";
            }
            mInitStatusListener.adRevenue(adInfoConfig);
        }

        try{
            // "EN" is used when no activity is stored. A revenue of -1 returns here, which skips
            // the reports below and trackTAICHIifNeed. ecpm_payload is revenue times 1000, so
            // 0.0025 is sent as 2.5.
            String countryCode = "EN";
            if(mActivity != null){
                AppLovinSdk appSdk = AppLovinSdk.getInstance(mActivity);
                countryCode = appSdk.getConfiguration().getCountryCode(); //获取国家码
            }

            if(maxAd.getRevenue() == -1){
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", maxAd.getRevenue(), countryCode, maxAd.getNetworkName(), maxAd.getAdUnitId(), maxAd.getFormat().getLabel(),maxAd.getNetworkPlacement(),maxAd.getCreativeId(),maxAd.getAdReviewCreativeId(),sceneIDStr);
            Map<String, String> afEventValues = new HashMap<>();
            afEventValues.put("country", countryCode);
            afEventValues.put("ecpm_payload", String.valueOf(maxAd.getRevenue()*1000));
            afEventValues.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(afEventValues,maxAd.getNetworkName(),maxAd.getRevenue());
        }catch (Exception e){
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error" , e.getMessage() , "4003");
        }

        trackTAICHIifNeed(maxAd);
    }



    /**
     * During the first 90 install days, revenue builds up in the persisted J_Revenue_Cache string
     * until the total reaches 0.01; then both events go out and the cache resets to "0.0". The
     * events carry the whole total. Example: a cache of 0.006 plus a revenue
     * of 0.005 is 0.011, so events are sent with value 0.011. Before day 7, ad_impression_all is
     * sent for every impression.
     */
    private void trackTAICHIifNeed(MaxAd maxAd){
        try{
            //firebase 回传TAICHI和TAICHI_ALL
            if(VSPUtils.getInstance().getCurrentDaySinceInstall() < 90){
                double revenue = maxAd.getRevenue();
                // new BigDecimal(double) keeps the exact binary value of the double. The sum goes
                // back to double, and the cache holds String.valueOf of that double.
                BigDecimal bigDecimalFR = new BigDecimal(revenue);
                String revenueCacheStr = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal bigDecimalRevenueCache = new BigDecimal(revenueCacheStr);
                BigDecimal fr = bigDecimalFR.add(bigDecimalRevenueCache);
                double sFmvalue = fr.doubleValue();
                Log.e("url", "firebase TAICHI：当前revenue："+revenue + "，存储revenue："+sFmvalue);
                if(sFmvalue >= 0.01){
                    Bundle taichi = new Bundle();
                    taichi.putString("ad_platform", "appLovin");
                    taichi.putString("ad_source", maxAd.getNetworkName());
                    taichi.putString("ad_format", "interstitialAd");
                    taichi.putString("ad_unit_name", maxAd.getAdUnitId());
                    taichi.putDouble("value", sFmvalue);
                    taichi.putString("currency", "USD");
                    Log.e("url", "firebase TAICHI：" + taichi);
                    GlDataManager.firebase.eventTracking("ad_impression", taichi);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", taichi);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(sFmvalue));
                }

                if(VSPUtils.getInstance().getCurrentDaySinceInstall() < 7){
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", maxAd.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", maxAd.getAdUnitId());
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch(Exception e){
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error" , e.getMessage() , "4003");
        }

    }


    /**
     * ecpm is revenue times 1000, rounded HALF_UP to five places, so 0.0012345678 becomes
     * "1.23457". load_time counts from lastLoadTime, and the waterfall latency is -1 when there is
     * no waterfall.
     */
    private void reportAdLoadEndSuccess(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();

        try {
            List<String> keyWorlds = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("load_status",1);
            jsonObject.put("load_time",System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network",maxAd.getNetworkName());
            jsonObject.put("ad_response_id",maxAd.getCreativeId());
            jsonObject.put("ad_unit_id",maxAd.getAdUnitId());
            jsonObject.put("ad_placement",maxAd.getPlacement());
            jsonObject.put("error_code",0);
            jsonObject.put("ecpm",String.valueOf(BigDecimal.valueOf(maxAd.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP)));
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD,keyWorlds == null ? "n" : keyWorlds.toString());
            VSPUtils.getInstance().putAdSegment(jsonObject);

            jsonObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxAd.getRequestLatencyMillis());
            long latency = maxAd.getWaterfall() == null ? -1 : maxAd.getWaterfall().getLatencyMillis();
            jsonObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, latency);

            KatAdALMaxAdapter.addFloorPrice(jsonObject, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no MaxAd on failure, the network, creative and placement come from mAdConfig and the
     * unit from getAdUnitAd, while the latencies come from the MaxError.
     */
    private void reportAdLoadEndFail(MaxError maxError) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<String> keyWorlds = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("load_status",0);
            jsonObject.put("load_time",System.currentTimeMillis() - lastLoadTime);
            jsonObject.put("ad_network",mAdConfig.networkName);
            jsonObject.put("ad_response_id",mAdConfig.adCreateId);
            jsonObject.put("ad_unit_id",getAdUnitAd());
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD,keyWorlds == null ? "n" : keyWorlds.toString());
            VSPUtils.getInstance().putAdSegment(jsonObject);

            jsonObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxError.getRequestLatencyMillis());
            long latency = maxError.getWaterfall() == null ? -1 : maxError.getWaterfall().getLatencyMillis();
            jsonObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, latency);

            KatAdALMaxAdapter.addFloorPrice(jsonObject, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent after the click callback. It carries the scene ID and VSPUtils' s_ad_id.
     */
    private void reportAdClick(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_network",maxAd.getNetworkName());
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_placement",maxAd.getNetworkPlacement());
            jsonObject.put("ad_unit_id",maxAd.getAdUnitId());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdImpressionRevenue(MaxAd maxAd){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_placement",maxAd.getNetworkPlacement());
            // When BusinessReportHelper.isContainsDTBidding matches, a fixed network label
            // replaces the network name.
            if (BusinessReportHelper.isContainsDTBidding(maxAd.getNetworkPlacement(),maxAd.getNetworkName())) {
                jsonObject.put("ad_network", "DT Exchange Bidding");
            } else {
                jsonObject.put("ad_network", maxAd.getNetworkName());
            }
            jsonObject.put("ad_unit_id",maxAd.getAdUnitId());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("value", maxAd.getRevenue());
            jsonObject.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps showingTime, which reportAdShowEnd subtracts on close. The network comes from
     * currentNetWork, the last snapshot's network.
     */
    private void reportAdShowStart(){
        showingTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is now minus showingTime. showingTime resets to 0 only after a successful send.
     */
    private void reportAdShowEnd(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("show_time",System.currentTimeMillis() - showingTime);
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network",mAdConfig.networkName);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("end_type","close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end",jsonObject);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdShowReady(String readyState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type","s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement",mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id",getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            // Only the exact string "ready" gives 1, so both "loading or default" and
            // "loading_default" give 0.
            jsonObject.put("is_ready",readyState.equals("ready") ? 1 : 0);
            Log.e("url", "clear3 admax oneor inter isReady==" + " is_ready===" + readyState +" isReady()===" +isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready",jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestActionTrack(){
        // Sends the retry count first, then ad_load_start.
        ApplovinStatsReportHelper.reportInterOneRequestTest(iRetryAttempt);
        reportAdLoadStart();
    }

    /**
     * 设置广告走廊
     *
     * @param highPrice 设置广告组最大收益限制
     * @param floorPrice 设置广告组最小收益限制
     */
    public void setPriceCorridors(double highPrice, double floorPrice) {
        // Values of 0 or less are skipped, so (0, 2.0) writes only the floor. Only the floor is
        // remembered in the field. With no ad object both writes are skipped, so a corridor set
        // before the first build is lost.
        if(mInterstitialAd != null) {
            if(highPrice > 0){
                Log.e("url","设置oneOrn inter 天花板:"+highPrice + "abtest:" + abtest);
                mInterstitialAd.setExtraParameter("mCv4b", String.valueOf(highPrice));
            }

            if(floorPrice > 0){
                Log.e("url","设置oneOrn inter 地板价:"+floorPrice + "abtest:" + abtest);
                mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(floorPrice));
                this.floorPrice = floorPrice;
            }

        }
    }

    /**
     * 清空广告走廊
     */
    public void clearFloorPriceCorridors() {
        // Writes "0" under the floor key instead of removing it. Any ceiling stays as set. The
        // field is reset only when an ad exists.
        if(mInterstitialAd != null) {
            mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
        }
    }

    /**
     * 請求廣告timeout監聽
     */
    public void startCallBackListenerTask(){
        // Stops any earlier watchdog first, so only one is ever pending. When it fires after 65
        // seconds, it fails the load listener, releases isLoading and reports code 10041. The SDK
        // request is not cancelled, so a late onAdLoaded or onAdLoadFailed can still run.
        stopCallBackListenerTask();
        long delayMillis = 65;
        long millis = TimeUnit.SECONDS.toMillis(delayMillis);
        isLoadTimeout = false;
        callBackTask = new Runnable() {
            @Override
            public void run() {
                // The runnable clears its own reference before setting isLoadTimeout.
                // stopCallBackListenerTask then finds nothing pending, and the flag survives until
                // the next load.
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                Log.e(TAG, "max 请求广告timeout接口回调处理");
                isLoadTimeout = true;
                if(mInterstitialAdLoadListener != null) mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(),"jsdk=10041 max request timeout!!! time is " + delayMillis + "s");
                isLoading = false;
                loadingTime = 0;
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("s_ad_unit", getAdUnitAd());
                }catch(Exception e){

                }

                loadfail(jsonObject,"jsdk=10041 max request timeout!!! time is " + delayMillis + "s");
            }
        };
        handler.postDelayed(callBackTask, millis);
    }

    /**
     * 停止請求廣告timeout監聽
     */
    public void stopCallBackListenerTask(){
        // isLoadTimeout is cleared only while a watchdog is pending. After a timeout the flag
        // stays set, and load's corridor branch reads it.
        if (callBackTask != null) {
            isLoadTimeout = false;
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    public void loadSuccess3810(MaxAd maxAd) {
        // Sends the 3810 load-success report, which load requests only when
        // KatAdALMaxAdapter.isOpen3810 is set.
        ApplovinStatsReportHelper.reportLoadSuccess3810(maxAd, abtest, mInterstitialAd);
    }

    public void requestActionTrack3810(){
        // Sends the 3810 request report, and onAdLoaded gates its partner report on the same
        // isOpen3810 flag.
        ApplovinStatsReportHelper.reportRequest3810(abtest,mInterstitialAd);
    }

    public WAdConfig intersAdInfo(MaxAd maxAd){
        // Builds a new snapshot on every call and stores it in intersAdInfo. A revenue of -1
        // leaves adRevenue at its default. A null ad gives only the type and the current unit. A
        // non-null ad also updates currentNetWork.
        intersAdInfo = new WAdConfig();
        intersAdInfo.adType = WAdConfig.AdType.interstitialAd;
        if(maxAd != null){
            intersAdInfo.adUnitId = maxAd.getAdUnitId();
            intersAdInfo.networkName = maxAd.getNetworkName();
            currentNetWork = maxAd.getNetworkName();
            intersAdInfo.networkPlacement = maxAd.getNetworkPlacement();
            if(maxAd.getRevenue() != -1){
                intersAdInfo.adRevenue = maxAd.getRevenue();
            }
            intersAdInfo.adCreateReviewId = maxAd.getAdReviewCreativeId();
            intersAdInfo.adCreateId = maxAd.getCreativeId();
        }else{
            intersAdInfo.adUnitId = getAdUnitAd();
        }

        return intersAdInfo;
    }
}
