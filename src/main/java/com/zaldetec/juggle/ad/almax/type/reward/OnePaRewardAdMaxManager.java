/*
 * Keeps a single shared manager for one AppLovin MAX rewarded-ad slot: it picks an ad unit for the
 * current experiment group, loads that unit, shows it and passes SDK callbacks on to the app's
 * load and show listeners. load resolves the unit into mAdConfig or the adUnitId field, chosen
 * through getAdUnitAd and setAdUnitAd. It then applies a no-fill throttle and price floors, starts
 * a 65-second timeout on a main-looper handler and calls loadAd. The load callbacks stop that
 * timeout, update the no-fill and retry counters, and may schedule a backoff retry or run an
 * immediate reload. show and showWithSceneID rewrite the unit id, call showAd when an ad is ready
 * and report show events, while static bidding flags set by the display and failure callbacks
 * steer later loads and shows away from the bidding unit.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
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
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.helper.BusinessEcpmMapHelper;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both the rewarded-ad callbacks and the revenue callbacks of the MAX SDK. load and both
 * show methods register this object on mRewardedAd every time, so callbacks keep arriving here
 * after the SDK instance is replaced.
 */
public class OnePaRewardAdMaxManager implements MaxRewardedAdListener, MaxAdRevenueListener, IBaseAdManager {
    /**
     * Tag passed to the AdLogUtils helpers from the loaded, shown, closed and revenue callbacks.
     */
    private static final String TAG = OnePaRewardAdMaxManager.class.getSimpleName();
    /**
     * Bidding unit for experiment groups outside the long group list used in load and the show
     * methods. It is non-final because load's dynamic-id path overwrites it with the id it
     * resolves, and the bidding hooks and isBiddingAdunitid compare callback unit ids against its
     * current value.
     */
    private static String BID_REWARD_ADUNIT = "5939ee5dadb29c90";
    /**
     * Bidding unit for the long group list that load, show and showWithSceneID all test. It is
     * public and is overwritten by load's dynamic-id path in the same way as BID_REWARD_ADUNIT.
     */
    public static String BID_REWARD_ADUNIT_BX_5102 = "c355811e05cdd578";
    /**
     * Most recent result of rewardAdInfo, replaced on every callback that builds one. getADeCPM,
     * getNetworkName and getAdInfoConfig read it and fall back to 0, empty or null before the
     * first callback.
     */
    WAdConfig rewardAdConfig;
    /**
     * SDK rewarded-ad instance. It keeps the unit id it was created with, so a newly chosen unit
     * only takes effect once load obtains a fresh instance: when the field is null, when
     * isRewardReset is set, or when isOnePaRewardReset is set.
     */
    private MaxRewardedAd mRewardedAd;
    /**
     * Retry count, raised before each backoff retry and by the floor-free repeat in load. It
     * returns to 0 on success, when the no-fill throttle trips, and on a normal non-timeout load
     * in the floor-repeat experiment, and it is sent with every request report.
     */
    private int retryAttempt = 0;
    /**
     * Config from the latest load, show or showWithSceneID call. This class writes the chosen unit
     * into its reward.max.adUnitId, so the caller's object is changed in place.
     */
    private WAdConfig mAdConfig;
    /**
     * Activity from the latest load or show call. It is used for SDK settings, preferences and
     * funnel reports, and the reload helpers do nothing while it is null.
     */
    public Activity mActivity = null;
    private SteRewardAdShowListener mRewardAdShowListener;
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    /**
     * Set by onUserRewarded and handed to onRewardAdClosed by onAdHidden, which then resets it to
     * false, so each close reports only the reward of the ad just shown.
     */
    private Boolean isRewarded = false;
    /**
     * Listener for readiness and revenue notifications, replaced on every load or show call.
     */
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Count of consecutive load failures whose message contains the host name tested in
     * onAdLoadFailed. Any other failure or a success resets it, and it is sent as
     * s_ad_load_fail_num_test.
     */
    private int notMaxConnectNum = 0;
    /**
     * Count of consecutive NO_FILL failures. Any other error or a success resets it, and reaching
     * 3 (5 in soft mode) trips the no-fill throttle in load.
     */
    private int iRWarnNum = 0;
    /**
     * Wall-clock time at which the no-fill throttle tripped, or 0 while it is idle. load sets it
     * back to 0 once a request gets past the throttle.
     */
    private long iRDecisionTime = 0;
    /**
     * Pending 65-second load-timeout task, or null. Only rStartCallBackListenerTask and
     * rStopCallBackListenerTask post or remove it.
     */
    private Runnable rCallBackTask = null;
    /**
     * Pending backoff retry posted by onAdLoadFailed, or null. load, onAdLoaded, backgrounding and
     * not-ready shows all cancel it, so at most one retry is pending.
     */
    private Runnable rRetryTask = null;
    /**
     * True from the point load registers listeners until the SDK calls back, the timeout fires or
     * the delimiter check aborts. A second load while it is true is rejected with code 20031.
     */
    public Boolean isLoading = false;
    /**
     * Start time of the in-flight load, or 0 when none is running. Not-ready show reports use it
     * for the "loading" duration.
     */
    long loadingTime = 0;
    /**
     * Start time of the latest load. It is never cleared, so the failure event's load_time and the
     * "default" show report both measure from it.
     */
    long lastLoadTime = 0;
    long showingTime = 0;
    /**
     * Holds the load start stamp until onAdLoaded turns it into a duration, which happens only
     * when a load listener is set. Show reports send whatever value it holds.
     */
    long readyLoadTime = 0;
    /**
     * Message of the last SDK load failure, cleared on success. Not-ready show events and
     * getAdState report it.
     */
    String loadFailMsg = "";
    /**
     * Unit requested directly when the group uses fixed unit ids. load's dynamic-id path also
     * writes it in every mode, and funnel events are tagged with it.
     */
    public String adUnitId = "";
    /**
     * Last floor written by setPriceCorridors, clearFloorPriceCorridors or the server-corridor
     * rule. It is attached to every ad_load_end event.
     */
    private volatile double floorPrice = 0;
    /**
     * Makes setPriceCorridorsByAbtest fetch the first server floor only once. Later loads reuse
     * floorPrice, which a load failure replaces with the second server floor.
     */
    private boolean isUsedServerCorridor = false;
    /**
     * Request for one floor-free repeat. onAdLoadFailed sets it, load's floor-repeat branch
     * consumes it, and every early return in load clears it so it cannot carry over to a later
     * request.
     */
    private volatile boolean isSetCorridorFloorFailRepeat;
    /**
     * Static flag that makes load and show prefer the bidding unit. setIsLoadBiddingReward turns
     * it off for the rest of the process once the bidding unit fails, shows or fails to show.
     */
    public static volatile boolean isNeedLoadedBidder = true;

    /**
     * true bidder返回的数据满足底价
     */
    public static volatile boolean isAllowShowLoadedBidder;
    /**
     * Bound to the main looper, so the timeout and retry runnables run on the main thread whatever
     * thread called load.
     */
    private final Handler rHandler;
    /**
     * elapsedRealtime taken just before loadAd, used for the s_funnel_tsi duration in both load
     * callbacks.
     */
    private volatile long longStartTime;

    /**
     * elapsedRealtime stamped only by showWithSceneID, just before showAd. onAdDisplayFailed
     * measures the failure delay from it.
     */
    private volatile long showStartTime;
    /**
     * Set by the bidding hooks. When isOnePaInnerRewardReset holds, the next load recreates
     * mRewardedAd and clears this flag.
     */
    private volatile boolean isOnePaRewardReset;

    /**
     * Experiment group key, refreshed from VSPUtils at the start of every load. The show methods
     * use whatever value the last load left.
     */
    public String abtest = "n";
    /**
     * Scene id attached to show, click and revenue events. Only showWithSceneID changes it, and
     * the value stays until the next such call.
     */
    public String sceneIDStr = "unknow";
    /**
     * Network name of the ad last passed to rewardAdInfo, used in the show reports and
     * ad_show_ready.
     */
    String currentNetWork = "";

    /**
     * Lazy holder: the JVM runs its static initializer once, on the first getInstance call, so
     * exactly one manager is created.
     */
    private static class OnePaRewardAdMaxManagerHolder {
        private static final OnePaRewardAdMaxManager instance = new OnePaRewardAdMaxManager();
    }

    /**
     * Returns the single manager; the first call creates it through the holder.
     */
    public static OnePaRewardAdMaxManager getInstance() {
        return OnePaRewardAdMaxManagerHolder.instance;
    }

    /**
     * Private, so the holder is the only place that builds a manager.
     */
    private OnePaRewardAdMaxManager() {
        // Gives a non-main calling thread a looper when it has none. The handler built next uses
        // the main looper in every case.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the adUnitId field when isFixAdUnitId(abtest) holds, otherwise the unit stored in
     * mAdConfig. setAdUnitAd writes to the same target, so reads and writes agree as long as
     * abtest does not change between them; mAdConfig must already be set.
     */
    private String getAdUnitAd() {
        String resultIds = mAdConfig.reward.max.adUnitId;
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)){ // 服务端直接配置广告位
            resultIds = adUnitId;
        }
        return resultIds;
    }
    /**
     * Makes the same choice as the no-argument form, but the caller supplies the non-fixed value.
     * Every caller here passes mAdConfig's unit, so the result equals getAdUnitAd().
     */
    private String getAdUnitAd(String ids){
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)){ // 服务端直接配置广告位
            return adUnitId;
        }else {
            return ids;
        }
    }

    /**
     * Stores the chosen unit where getAdUnitAd will read it: in the field in fixed mode, in the
     * shared config otherwise.
     */
    private void setAdUnitAd(String adUnitId) {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)){ // 服务端直接配置广告位
            this.adUnitId = adUnitId;
        }else {
            mAdConfig.reward.max.adUnitId = adUnitId;
        }
    }

    /**
     * Reads the saved decision time from the "decisiontime" preferences (mode 0, key dRewardtime).
     * Any exception, for example a null activity, yields 0.
     */
    private long getDecisiontime() {
        long decisionTime = 0;
        try {
            decisionTime = mActivity.getSharedPreferences("decisiontime", 0).getLong("dRewardtime", 0);
        } catch (Exception e) {
        }
        return decisionTime;
    }

    /**
     * Stores the decision time asynchronously through apply. Failures are dropped silently.
     */
    private void saveDecisiontime(long decisionTime) {
        try {
            SharedPreferences.Editor editor = mActivity.getSharedPreferences("decisiontime", 0).edit();
            editor.putLong("dRewardtime", decisionTime);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Drops the current SDK instance so that load takes its null branch and creates a new one for
     * the resolved unit. It then reloads with the stored arguments, and does nothing until a load
     * or show has stored both a config and an activity.
     */
    public void clearReloadRewardVideoAd() {
        if (mAdConfig != null) {
            if (mActivity != null) {
                mRewardedAd = null;
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            }
        }
    }

    /**
     * Loads in a fixed order. Inputs are stored, the unit id is resolved and added to the SDK's
     * b2b-disable list, and the ready, loading and no-fill checks may then return early. Only
     * after those checks are the instance, floors, listeners, timeout and request reports set up,
     * and loadAd called.
     */
    public void load(Activity activity, WAdConfig config, EpiRewardAdLoadListener reqListener, StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_onpa_max_load_5").addParam("adunitid", adUnitId).report();
        }
        // abtest is refreshed before any unit choice because every branch below, and getAdUnitAd
        // itself, depend on it.
        abtest = VSPUtils.getInstance().getAbTest();
        mAdConfig = config;
        mActivity = activity;
        // Listeners are replaced, not added, so only the most recent caller receives later
        // callbacks, including those for a load someone else started.
        mRewardAdLoadListener = reqListener;
        mInitStatusListener = initStatusListener;

        // Dynamic-id path. Units come from a comma-separated server list, falling back to the
        // config's list; position 2 is requested for the bidding-first case and position 1
        // otherwise.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
            // Bidding is tried first only while the static isNeedLoadedBidder is still true. Once
            // the bidding unit has failed or shown, position 1 is used.
            boolean isLoadBidding = KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && isNeedLoadedBidder;
            if (isLoadBidding){
                // Groups in this list keep their bidding id in BID_REWARD_ADUNIT_BX_5102, and all
                // others use BID_REWARD_ADUNIT. The show methods test the same list to pick the
                // matching static.
                if (StringUtils.equals("bx5102other", abtest) || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5203other") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209other") || StringUtils.equals(abtest, "bx5206other")
                        || StringUtils.equals(abtest, "bx5207other") || StringUtils.equals(abtest, "bx5204other") || StringUtils.equals(abtest, "bx203201in") || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301jkc")  || StringUtils.equals(abtest, "bx5316other")
                        || StringUtils.equals(abtest, "bx5316jkc")){
                    adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 2);
                    if (TextUtils.isEmpty(adUnitId)){
                        adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 2);
                    }
                    // The resolved bidding id goes into the static so that the callbacks can
                    // recognise it and the show methods can reuse it.
                    BID_REWARD_ADUNIT_BX_5102 = adUnitId;
                }else {
                    adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 2);
                    if (TextUtils.isEmpty(adUnitId)){
                        adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 2);
                    }
                    BID_REWARD_ADUNIT = adUnitId;
                }
            }else {
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
                if (TextUtils.isEmpty(adUnitId)){
                    adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 1);
                }
            }
            // If position 2 was missing, both lists are tried again for position 1, so the bidding
            // case falls back to the normal unit rather than an empty id.
            if (TextUtils.isEmpty(adUnitId)){
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 1);
            }
            if (TextUtils.isEmpty(adUnitId)){
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 1);
            }
            // In fixed mode the id stays only in the adUnitId field. Otherwise it is also copied
            // into the config, which is where getAdUnitAd reads it.
            if (!TextUtils.isEmpty(adUnitId)){
                if (!KatAdALMaxAdapter.isFixAdUnitId(abtest)){ // 服务端直接配置广告位
                    mAdConfig.reward.max.adUnitId = adUnitId;
                }

            }
        }else{
            // Fixed mode starts from the config's unit, so a branch below that does not call
            // setAdUnitAd still leaves a usable field value.
            if (KatAdALMaxAdapter.isFixAdUnitId(abtest)){ // 服务端直接配置广告位
                adUnitId = mAdConfig.reward.max.adUnitId;
            }

            // Each branch below sets the unit and appends it to the SDK's disable_b2b_ad_unit_ids
            // extra parameter. The list is only ever extended: when the parameter is absent or
            // empty nothing is written, and contains is a plain substring test on the comma-joined
            // list.
            if(KatAdALMaxAdapter.getInstance().isLoadBidingReward(abtest)){ // 直接赋值bidding
                setAdUnitAd("22832d34c0ef7a8f");
                AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                    blocks += "," + getAdUnitAd();
                    appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                }
            }else if(KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && isNeedLoadedBidder){ // 优先加载bidding
                if (StringUtils.equals("bx5102other", abtest) || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5202other")|| (StringUtils.equals(abtest, "bx5203other")) || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209other")
                        || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207other") || StringUtils.equals(abtest, "bx5204other") || StringUtils.equals(abtest, "bx203201in") || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301jkc") || StringUtils.equals(abtest, "bx5316other")
                        || StringUtils.equals(abtest, "bx5316jkc")){
                    setAdUnitAd(BID_REWARD_ADUNIT_BX_5102);
                }else {
                    setAdUnitAd(BID_REWARD_ADUNIT);
                }
                AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                    blocks += "," + getAdUnitAd();
                    appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                }
            }else if(KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)){ // 第7天修改adunit id
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7){
                    setAdUnitAd("746e039761520586");
                }else {
                    setAdUnitAd("41b02a5baac82d68");
                }
                AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                    blocks += "," + getAdUnitAd();
                    appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                }
            }else if(KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7Case2(abtest) || DynamicConfigModelSdk.isChangeADUnitdAfterDay7Case2()
                    ||  KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7Case2ByRv(abtest)){
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7){
                    if (StringUtils.equals(abtest, "bx4418")){
                        setAdUnitAd("afe099e67bfaabb1");
                    }else {
                        setAdUnitAd("48a7fc7b361497bb");
                    }
                }else {
                    if (StringUtils.equals(abtest, "bx4418")){
                        setAdUnitAd("41b02a5baac82d68");
                    }else {
                        setAdUnitAd("44b6033709eae582");
                    }
                }
                // This assignment comes after the day split, so for bx4611 it replaces whatever
                // unit that split chose.
                if (StringUtils.equals(abtest, "bx4611")){
                    setAdUnitAd("afe099e67bfaabb1");
                }
                if (KatAdALMaxAdapter.getInstance().isSetBx4405AdunitId(abtest)){
                    setAdUnitAd("a2b875baf305d787");
                }

                AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(blocks) && !blocks.contains(adUnitId)){
                    blocks += "," + adUnitId;
                    appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                }
            }else{
                // Fallback table keyed by exact abtest strings. The first matching condition picks
                // the unit, and the final else supplies a default.
                if(KatAdALMaxAdapter.getInstance().isLoadChangeReward(abtest)){ // 直接赋值
                    setAdUnitAd("a2b875baf305d787");
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                    String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                        blocks += "," + getAdUnitAd();
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                    }
                }else{
                    if (StringUtils.equals(abtest, "bx4403") || StringUtils.equals(abtest, "bx4404")){
                        setAdUnitAd("c355811e05cdd578");
                    }else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us")|| StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")){
                        setAdUnitAd("a2b875baf305d787");
                    }else if (StringUtils.equals(abtest, "bx4406")|| StringUtils.equals(abtest, "bx4406_bx4606")
                            || StringUtils.equals(abtest, "bx4406_bx4802")|| StringUtils.equals(abtest, "bx4406_bx4906")|| StringUtils.equals(abtest, "bx4406_bx4910")  || StringUtils.equals(abtest, "bx4406_bx5023")
                            || StringUtils.equals(abtest, "bx4406_bx5025")
                            || DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()
                            || DynamicConfigModelSdk.isSetRvOnePaAdunit()){
                        setAdUnitAd("b8d96a6b35126b9f");
                    }else if (StringUtils.equals(abtest, "bx4409")|| StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")){

                        setAdUnitAd("b8d96a6b35126b9f");

                    }else if (StringUtils.equals(abtest, "bx4603us")|| StringUtils.equals(abtest, "bx4603other")
                            || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other")
                            || StringUtils.equals(abtest, "bx4609us")|| StringUtils.equals(abtest, "bx4609other")
                            || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")
                            || StringUtils.equals(abtest, "bx4807us")|| StringUtils.equals(abtest, "bx4807other")
                            || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other")
                            || StringUtils.equals(abtest, "bx4902us")|| StringUtils.equals(abtest, "bx4902other")
                            || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G())
                            || StringUtils.equals(abtest, "bx4904us")|| StringUtils.equals(abtest, "bx4904nous")
                            || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other")
                            || DynamicConfigModelSdk.isSetRvOnePaAdunitBycaec355811e05cdd578()){
                        setAdUnitAd("c355811e05cdd578");
                    }else if (StringUtils.equals(abtest, "bx4902us_bx5026")|| StringUtils.equals(abtest, "bx4902other_bx5026")
                            || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027")
                            || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")){
                        setAdUnitAd("afe099e67bfaabb1");
                    }else if (StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908")
                            || StringUtils.equals(abtest, "bx4908other") ){
                        setAdUnitAd("41b02a5baac82d68");

                    }else if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")  ){
                        setAdUnitAd("afe099e67bfaabb1");
                    }else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")  ){
                        // For the bx4806 groups, isStartWifi5G4G decides: when true both groups
                        // share one unit, otherwise the us and other groups get different units.
                        if (KatAdALMaxAdapter.isStartWifi5G4G()){
                            setAdUnitAd("c355811e05cdd578");
                        }else {
                            setAdUnitAd(StringUtils.equals(abtest, "bx4806us")?"a2b875baf305d787":"5939ee5dadb29c90");
                        }

                    }else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")  ){
                        setAdUnitAd("afe099e67bfaabb1");

                    } else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other")
                            || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other")
                            || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other")
                            || DynamicConfigModelSdk.isSetRvOnePaAdunitBy41b02a5baac82d68() ){
                        setAdUnitAd("41b02a5baac82d68");

                    }else if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")
                            || (StringUtils.equals(abtest, "bx4903us") && !KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && !KatAdALMaxAdapter.isStartWifi5G4G())){
                        // The bx4903 groups reach this unit only when isStartWifi5G4G is false.
                        // When it is true they matched the larger branch above.
                        setAdUnitAd("5939ee5dadb29c90");

                    }else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other")
                            || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other")|| StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029")
                            || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                            || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                            || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                            || StringUtils.equals(abtest, "bx5204useu") || StringUtils.equals(abtest, "bx5204other")
                            || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                            || StringUtils.equals(abtest, "bx5104us")
                            || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other")
                            || StringUtils.equals(abtest, "bx203201in")
                            || StringUtils.equals(abtest, "bx5301useu") || StringUtils.equals(abtest, "bx5301jkc")
                            || StringUtils.equals(abtest, "bx5316useu") || StringUtils.equals(abtest, "bx5316jkc")){
                        setAdUnitAd("a2b875baf305d787");


                    }else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other") ||
                            StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5316other")){
                        setAdUnitAd("afe099e67bfaabb1");
                    }
                    else if (StringUtils.equals(abtest, "bx3608_20240820")){ // bx3608
                        setAdUnitAd("a2b875baf305d787");
                    } else if (StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                        setAdUnitAd("184607496b885caa");
                    }
                    else {
                        setAdUnitAd("9cccc876854e7837");
                    }
                    // The append is skipped here when isDisableCache holds, but the shared block
                    // after the selection still runs for every path.
                    if (!KatAdALMaxAdapter.getInstance().isDisableCache(abtest)){
                        AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
                        String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                        if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
                            blocks += "," + getAdUnitAd();
                            appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
                        }
                    }

                }
            }
        }

        // Runs for every path, dynamic ones included, so the final resolved unit is appended
        // whenever the disable list already exists and lacks it.
        AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(mActivity).getSettings();
        String blocks = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(blocks) && !blocks.contains(getAdUnitAd())){
            blocks += "," + getAdUnitAd();
            appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", blocks);
        }

        // A ready ad short-circuits the load. The listener gets onRewardLoadSuccess with the
        // request config, and the skip is still reported through loadfail as code 20011.
        if (isReady()) {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadSuccess(mAdConfig);
            }
            JSONObject error = new JSONObject();
            try {
                error.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String messageInfo = "jsdk=20011 max reward ad is ready, not to reload";
            loadfail(error, messageInfo);
            // Every early return clears the floor-repeat request, so a pending repeat is never
            // applied to a later, unrelated load.
            isSetCorridorFloorFailRepeat = false;
            return;
        }

        // A load while one is in flight is refused with code 20031. The running request keeps its
        // listener-independent state and timeout.
        if (isLoading) {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(mAdConfig.reward.max.adUnitId), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            JSONObject error = new JSONObject();
            try {
                error.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String messageInfo = "jsdk=20031 max reward ad is loading, this call to load is invalid";
            loadfail(error, messageInfo);
            isSetCorridorFloorFailRepeat = false;
            return;
        }

        // No-fill throttle, skipped when either cancel flag holds. Soft mode allows 5 no-fills and
        // then blocks for 600 s; normal mode allows 3 and blocks for
        // KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL. While idle, iRDecisionTime is 0, so the time
        // test passes by itself.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) {
            long currentTime = System.currentTimeMillis();
            boolean isSingle = KatAdALMaxAdapter.isSoftNoFillJudge(abtest) || KatAdALMaxAdapter.isRewardSoftNoFillJudge(abtest);
            if (isSingle) {
                // Soft-mode limits: 5 consecutive no-fills, then a 600-second window, in seconds
                // because the comparison multiplies it by 1000.
                int continualCount = 5;
                int intervalTime = 600;
                new StringBuilder().append("intercept with sequential no_fill and intervalTime=").append(intervalTime).append("s, currentInterval=").append((currentTime - iRDecisionTime) / 1000).append("s, maxCount=").append(continualCount).append("，iWarnNum=").append(iRWarnNum);
                // Passes only if the block window has elapsed and fewer than 5 no-fills are
                // counted. Example: the throttle trips at T; a load at T+60 s is rejected and
                // iRWarnNum is reset to 0; a load at T+700 s passes because 700 ≥ 600 and 0 < 5,
                // and iRDecisionTime is then cleared.
                if (((currentTime - iRDecisionTime) >= intervalTime * 1000) && iRWarnNum < continualCount) {

                } else {
                    String betweenMessage = "jsdk=20021 the user receives Max without filling for " + iRWarnNum + " consecutive times, the next valid request needs to wait " + (intervalTime) + " seconds!";
                    if (mRewardAdLoadListener != null) {
                        mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(mAdConfig.reward.max.adUnitId), betweenMessage);
                    }
                    JSONObject error = new JSONObject();
                    try {
                        error.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(error, betweenMessage);
                    // Resetting the count here leaves only the time window blocking, so the first
                    // call after the window passes.
                    iRWarnNum = 0;
                    isSetCorridorFloorFailRepeat = false;
                    return;
                }
            } else {
                // Normal mode uses the same rule, with a limit of 3 and the adapter's interval
                // constant.
                if (currentTime - iRDecisionTime >= KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL && iRWarnNum < 3) {

                } else {
                    if (mRewardAdLoadListener != null) {
                        mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(mAdConfig.reward.max.adUnitId), "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    }
                    JSONObject error = new JSONObject();
                    try {
                        error.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(error, "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    iRWarnNum = 0;
                    isSetCorridorFloorFailRepeat = false;
                    return;
                }
            }
        }

        // On the dynamic-id path with an empty adUnitId, the instance is obtained with that field.
        // Every other case uses the unit from getAdUnitAd.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo() && TextUtils.isEmpty(adUnitId)){
            if (null == mRewardedAd) {
                mRewardedAd = MaxRewardedAd.getInstance(adUnitId, mActivity);
            }else if(mAdConfig.reward.max.isRewardReset){
                mRewardedAd =  MaxRewardedAd.getInstance(adUnitId, mActivity);
                mAdConfig.reward.max.isRewardReset = false;
            }
        }else{
            new StringBuilder().append("max reward 开始请求......").append(getAdUnitAd(mAdConfig.reward.max.adUnitId));
            // An existing instance is reused unless a reset is requested. Each reset flag is
            // cleared after use, so it causes exactly one recreation.
            if (null == mRewardedAd) {
                mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd(mAdConfig.reward.max.adUnitId), mActivity);
            } else if (mAdConfig.reward.max.isRewardReset){
                mRewardedAd =  MaxRewardedAd.getInstance(getAdUnitAd(mAdConfig.reward.max.adUnitId), mActivity);
                mAdConfig.reward.max.isRewardReset = false;
            }else if (KatAdALMaxAdapter.isOnePaInnerRewardReset(abtest) && isOnePaRewardReset){
                mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd(mAdConfig.reward.max.adUnitId), mActivity);
                isOnePaRewardReset = false;
            }
        }

        // Floor selection: only the first matching branch applies. The first three branches set a
        // floor from the eCPM of an earlier shown ad times a factor from ExtraCorridorHelper; a
        // remembered eCPM of 10.0 with a factor of 0.4 gives a floor of 4.0. A non-positive
        // remembered eCPM leaves the floor untouched.
        if (SessionCorridorHelper.isBusiness6504ExtraSupport()) {
            double corridorFromMemory = VSPUtils.getRewardLastShowEcpmSince("" + VSPUtils.getInstance().getAdwaynum());
            if (corridorFromMemory > 0d) {
                double ratio = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.4d);
                setPriceCorridors(0.0d, corridorFromMemory * ratio);
            }
        } else if (SessionCorridorHelper.isBusiness6502ExtraSupport(abtest)) {
            double corridorFromMemory = VSPUtils.getRewardLastShowEcpmSince(abtest);
            if (corridorFromMemory > 0d) {
                double ratio = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.3d);
                setPriceCorridors(0.0d, corridorFromMemory * ratio);
            }
        } else if (SessionCorridorHelper.isBusiness6503ExtraSupport(abtest)) {
            // Variant 6503 applies a floor only when VSPUtils says a rewarded ad was shown since
            // the point recorded for this group.
            if (VSPUtils.isRewardShowedSince(abtest)) {
                double corridorFromMemory = VSPUtils.getRewardLastShowEcpmSince(abtest);
                if (corridorFromMemory > 0d) {
                    double ratio = ExtraCorridorHelper.getFloorFactor(adUnitId, 0.6d);
                    setPriceCorridors(0.0d, corridorFromMemory * ratio);
                }
            }
        } else if(SessionCorridorHelper.isBusiness6424Extra(abtest)) {
            double floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            if (floorPrice > 0d) {
                setPriceCorridors(0.0d, floorPrice);
            }
        } else if (SessionCorridorHelper.isSetSessionCorridor(abtest) || KatAdALMaxAdapter.isCutEcpmByLoadCount(abtest)) {
            if (SessionCorridorHelper.isCancelSessionFloorCorridor()) {
                clearFloorPriceCorridors();
            } else {
                if (KatAdALMaxAdapter.isCutEcpmByLoadCount(abtest)) {
                    int loadCount = CutRelatedReportHelper.rewardCutLoadCount;
                    // A load count of 0 or less is mapped to Integer.MAX_VALUE before the lookup.
                    // The chosen floor is also handed to CutRelatedReportHelper for its reports.
                    loadCount = loadCount > 0 ? loadCount : Integer.MAX_VALUE;
                    double floorPrice = BusinessEcpmMapHelper.getEcpmByCutLoadCount(WAdConfig.AdType.rewardAd, abtest, loadCount);
                    CutRelatedReportHelper.setRewardCutFloor(floorPrice);
                    setPriceCorridors(0.0d, floorPrice);
                } else {
                    Corridor corridor = SessionCorridorHelper.getRewardCorridor();
                    // The session corridor supplies both a high and a low price, and is used only
                    // when its unit id equals the adUnitId field.
                    if (corridor != null && adUnitId.equals(corridor.getUnitId())) {
                        setPriceCorridors(corridor.getHighPrice(), corridor.getLowPrice());
                    }
                }
            }
        } else if (KatAdALMaxAdapter.isRewardSetCorridorFloorFailRepeatOnce(abtest)) {
            if (isSetCorridorFloorFailRepeat) {
                clearFloorPriceCorridors();
                isSetCorridorFloorFailRepeat = false;
                retryAttempt++;
            } else if (!isLoadTimeout){
                retryAttempt = 0;
            }
        }

        // Listeners are set on every load because the instance may have just been replaced.
        mRewardedAd.setListener(this);
        mRewardedAd.setRevenueListener(this);
        // isLoading and the timestamps are set before the delimiter abort below, so ad_load_start
        // has already been reported for a request that never reaches the SDK.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        rRequestActionTrack();
        if (KatAdALMaxAdapter.isOpen3810) {
            requestActionTrack3810();
        }
        // Starts a fresh 65-second timeout. onAdLoaded, onAdLoadFailed and the delimiter abort
        // stop it.
        rStartCallBackListenerTask();
        // Getting past the throttle clears its trip time. The warn count is left for
        // onAdLoadFailed to judge.
        iRDecisionTime = 0;

        // A real load supersedes any pending backoff retry.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }

        // A unit id that still contains a list delimiter is not requested. The timeout is stopped,
        // isLoading is cleared and the failure is reported as special symbols.
        if (DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd(mAdConfig.reward.max.adUnitId))){ // 拦截在load此处
            new StringBuilder().append("激励load被拦截，原因:").append(getAdUnitAd(mAdConfig.reward.max.adUnitId));
            rStopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0;
            reportLoadRvFail(mRewardAdLoadListener, mAdConfig);
            return;
        }
        // Runs after the branch floors, so for the server A1/A2 experiment its floor replaces
        // theirs.
        setPriceCorridorsByAbtest(abtest);

        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_two_onpa_max_load_5_loadad").addParam("adunitid", adUnitId).report();
        }
        longStartTime = SystemClock.elapsedRealtime();
        try {
            // Exceptions from loadAd are dropped. isLoading then stays true, and the 65-second
            // timeout is what later clears it and reports 20041.
            mRewardedAd.loadAd();
        }catch (Exception e){

        }
    }

    /**
     * Reports the delimiter failure to the listener and to DynamicConfigReportHelper with the same
     * message.
     */
    private void reportLoadRvFail(EpiRewardAdLoadListener mRewardAdLoadListener, WAdConfig mAdConfig) {
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(mAdConfig.reward.max.adUnitId), "Incentive video advertising units have special symbols");
        }
        DynamicConfigReportHelper.reportRvLoadFailByHasSymbols(mAdConfig,"Incentive video advertising units have special symbols");
    }

    /**
     * The first call per process uses the server's first floor for adUnitId. After that the stored
     * floorPrice is reused, and onAdLoadFailed replaces it with the second server floor. With
     * floors of 2.0 and 1.0, the first load asks for 2.0 and the load after a failure asks for
     * 1.0.
     */
    private void setPriceCorridorsByAbtest(String abtest) { // 测试地板价
        if (KatAdALMaxAdapter.isRewardCorridorByServerA1WhenFailA2(abtest)){
            if (!isUsedServerCorridor){
                isUsedServerCorridor = true;
                floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            }
            setPriceCorridors(0d, floorPrice);
        }
    }

    /**
     * Writes the high and low prices as SDK extra parameters under the two keys shown. A price of
     * zero or less writes nothing and leaves any earlier value on the instance. Only the low price
     * updates floorPrice, and nothing happens without an instance.
     */
    public void setPriceCorridors(double highPrice, double lowPrice) {
        if (mRewardedAd != null) {
            if (highPrice > 0) {
                mRewardedAd.setExtraParameter("mCv4b", String.valueOf(highPrice));
            }
            if (lowPrice > 0) {
                mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(lowPrice));
                floorPrice = lowPrice;
            }
        }
    }

    /**
     * Sets the low-price parameter to "0" and floorPrice to 0. Before an instance exists it has no
     * effect.
     */
    public void clearFloorPriceCorridors() {
        if (mRewardedAd != null) {
            mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
        }
    }

    /**
     * Value sent as s_ad_cache_num: 2 if PaRewardAdMaxManager is ready, otherwise 1, plus 1 if
     * TwoPaRewardAdMaxManager is ready, so the result is 1 to 3. For example, Pa ready and TwoPa
     * not ready gives 2.
     */
    private int getCacheNum(){
        int resNum = 0;
        if (PaRewardAdMaxManager.getInstance().isReady()){
            resNum ++;
            resNum ++;
        }else{
            resNum ++;
        }
        Boolean ideaRewardReady = TwoPaRewardAdMaxManager.getInstance().isReady();
        if (ideaRewardReady){
            resNum ++;
        }
        return resNum;
    }
    /**
     * Counts show calls made while no ad is ready and none is loading. Nothing in this class
     * resets it, and s_ad_default is sent only once it exceeds 3.
     */
    int defaultTimes = 0;
    /**
     * 事件监听 ad_show_ready
     */
    private void reportAdShowReady(String isReady) {
        // is_ready is 1 only for the exact string "ready". Every other value, including the
        // not-ready labels the show methods pass, sends 0.
        JSONObject info = new JSONObject();
        try {
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("ad_network", currentNetWork);
            info.put("ad_placement", mAdConfig.networkPlacement);
            info.put("ad_unit_id", getAdUnitAd());
            info.put("ad_scene_id", sceneIDStr);
            info.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            new StringBuilder().append("clear3 pa reward admax isReady== is_ready===").append(isReady).append(" isReady()===").append(isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件监听 ad_show_start
     */
    private void reportAdShowStart() {
        // Stamps showingTime, which reportAdShowEnd later subtracts. The show methods call this
        // whether or not an ad was shown.
        showingTime = System.currentTimeMillis();
        JSONObject info = new JSONObject();
        try {
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("ad_network", currentNetWork);
            info.put("ad_placement", mAdConfig.networkPlacement);
            info.put("ad_unit_id", getAdUnitAd());
            info.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件监听 ad_show_end
     */
    private void reportAdShowEnd() {
        // show_time is the time since the last reportAdShowStart. showingTime is zeroed
        // afterwards, so an end without a new start sends the raw current epoch time.
        JSONObject info = new JSONObject();
        try {
            info.put("show_time", System.currentTimeMillis() - showingTime);
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("ad_network", mAdConfig.networkName);
            info.put("ad_placement", mAdConfig.networkPlacement);
            info.put("ad_unit_id", getAdUnitAd());
            info.put("ad_scene_id", sceneIDStr);
            info.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", info);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件监听 ad_load_start
     */
    public void reportAdLoadStart() {
        // Reads the unit through getAdUnitAd at request time, so the event names the unit load
        // chose for this request.
        JSONObject info = new JSONObject();
        try {
            info.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            info.put("s_ad_plan", "s_ad_plan_max");
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("ad_network", mAdConfig.networkName);
            info.put("ad_placement", mAdConfig.networkPlacement);
            info.put("ad_unit_id", getAdUnitAd());
            info.put("ad_scene_id", sceneIDStr);
            info.put("pred_ecpm", VSPUtils.getInstance().getRewardPreEcpm());
            info.put("keywords", (Object) VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(info);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自建事件：ad_load_end
     * @param adInfo
     */
    private void reportAdLoadEndFail(MaxError adInfo) {
        // Failure form of ad_load_end. load_time runs from lastLoadTime, the waterfall latency is
        // -1 when the error carries no waterfall, and the current floorPrice is attached.
        JSONObject info = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            info.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("load_status", 0);
            info.put("load_time", System.currentTimeMillis() - lastLoadTime);
            info.put("ad_network", mAdConfig.networkName);
            info.put("ad_response_id", mAdConfig.adCreateId);
            info.put("ad_unit_id", getAdUnitAd());
            info.put("ad_placement", mAdConfig.networkPlacement);
            info.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            info.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, adInfo.getRequestLatencyMillis());
            info.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, adInfo.getWaterfall() == null ? -1L : adInfo.getWaterfall().getLatencyMillis());
            VSPUtils.getInstance().putAdSegment(info);
            KatAdALMaxAdapter.addFloorPrice(info, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自建事件：ad_load_end
     * @param adInfo
     */
    private void reportAdLoadEndSuccess(MaxAd adInfo) {
        // Success form of ad_load_end. The unit, network and placement come from the loaded ad
        // rather than from the config.
        JSONObject info = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            info.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("load_status", 1);
            info.put("load_time", System.currentTimeMillis() - lastLoadTime);
            info.put("ad_network", adInfo.getNetworkName());
            info.put("ad_response_id", adInfo.getCreativeId());
            info.put("ad_unit_id", adInfo.getAdUnitId());
            info.put("ad_placement", adInfo.getPlacement());
            info.put("error_code", 0);
            // eCPM is revenue × 1000, rounded half-up to 5 decimals. For example, 0.0123456789
            // becomes "12.34568".
            info.put("ecpm", BigDecimal.valueOf(adInfo.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP).toString());
            info.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            info.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, adInfo.getRequestLatencyMillis());
            info.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, adInfo.getWaterfall() == null ? -1L : adInfo.getWaterfall().getLatencyMillis());
            VSPUtils.getInstance().putAdSegment(info);
            KatAdALMaxAdapter.addFloorPrice(info, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件监听 ad_impression_revenue
     * @param adInfo
     */
    private void reportAdImpressionRevenue(MaxAd adInfo) {
        // The network is reported under a fixed label when
        // BusinessReportHelper.isContainsDTBidding matches the placement and network, and under
        // the SDK's network name otherwise.
        JSONObject info = new JSONObject();
        try {
            info.put("ad_type", "s_ad_type_rewarded");
            if (BusinessReportHelper.isContainsDTBidding(adInfo.getNetworkPlacement(), adInfo.getNetworkName())){
                info.put("ad_network", "DT Exchange Bidding");
            }else{
                info.put("ad_network",adInfo.getNetworkName());
            }
            info.put("ad_placement", adInfo.getNetworkPlacement());
            info.put("ad_unit_id", adInfo.getAdUnitId());
            info.put("ad_scene_id", sceneIDStr);
            info.put("value", adInfo.getRevenue());
            info.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 事件监听 ad_click
     * @param adInfo
     */
    private void reportAdClick(MaxAd adInfo) {
        // Click event that also carries the id returned by VSPUtils.getsAdId and the current
        // scene.
        JSONObject info = new JSONObject();
        try {
            info.put("ad_network", adInfo.getNetworkName());
            info.put("ad_type", "s_ad_type_rewarded");
            info.put("ad_placement", adInfo.getNetworkPlacement());
            info.put("ad_unit_id", adInfo.getAdUnitId());
            info.put("ad_scene_id", sceneIDStr);
            info.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void requestActionTrack3810(){
        ApplovinStatsReportHelper.reportRequest3810ByReward(abtest,mRewardedAd);
    }
    /**
     * Called once per real load, so the retry count it sends is the one in force for that request.
     */
    public void rRequestActionTrack() {
        ApplovinStatsReportHelper.reportRewardOneRequestTest(retryAttempt);
        reportAdLoadStart();
    }

    /**
     * Success resets every failure counter and the retry chain, stops the timeout, and notifies
     * both listeners with a config built from the loaded ad.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {

        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onadloaded").addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }

        printWatfallName(ad);
        AdLogUtils.loadedAdInfoLog(ad, TAG);
        isLoading = false;
        loadingTime = 0;
        retryAttempt = 0;
        loadFailMsg = "";
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        iRWarnNum = 0;
        notMaxConnectNum = 0;
        rStopCallBackListenerTask();
        WAdConfig config = rewardAdInfo(ad);
        if (mRewardAdLoadListener != null) {
            // Turns readyLoadTime from the load start stamp into a duration: a start at T and
            // success at T+1500 ms gives 1500. Without a load listener it keeps the raw stamp.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            // Marks this slot as holding an ad for the price-comparison experiment. The show
            // methods remove one "adunit2" entry again.
            if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)){
                KatAdALMaxAdapter.rAdunitList.add("adunit2");
            }
            new StringBuilder().append(abtest).append(" adunit2 reward load成功，当前list ：").append(KatAdALMaxAdapter.rAdunitList);
            mRewardAdLoadListener.onRewardLoadSuccess(config);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(config);
        }

        ApplovinStatsReportHelper.reportRewardOneLoadSuccess(ad);
        reportAdLoadEndSuccess(ad);
        if (KatAdALMaxAdapter.isOpen3810) {
            loadSuccess3810(ad);
        }
    }

    public void loadSuccess3810(MaxAd ad){
        ApplovinStatsReportHelper.reportLoadSuccess3810ByReward(ad,abtest,mRewardedAd);
    }
    /**
     * Order matters on failure. The bidding hook runs first so a failed bidding unit is dropped
     * before any retry, and isLoading is cleared before a reload that load would otherwise reject.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onadloaded_fail").addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }

        new StringBuilder().append("error =").append(error.getMessage()).append(", code =").append(error.getCode());
        setIsLoadBiddingReward(adUnitId);
        isLoading = false;
        //重置缓存资源
        loadingTime = 0;
        // NO_FILL extends the streak that feeds the throttle, and any other error resets it, so
        // the throttle trips only on uninterrupted no-fills.
        if (error.getCode() == MaxErrorCode.NO_FILL) {
            iRWarnNum++;
        } else {
            iRWarnNum = 0;
        }
        if (error.getMessage().contains("ms.applovin.com")) {
            notMaxConnectNum++;
        } else {
            notMaxConnectNum = 0;
        }
        // For the server A1/A2 experiment, the next request in this slot uses the second server
        // floor.
        if (KatAdALMaxAdapter.isRewardCorridorByServerA1WhenFailA2(abtest)){
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(adUnitId);
        }
        rStopCallBackListenerTask();
        JSONObject error_obj = new JSONObject();
        try {
            error_obj.put("s_ad_unit", adUnitId);
            error_obj.put("s_ad_load_fail_num_test", String.valueOf(notMaxConnectNum));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // loadFailMsg is assigned inside the call, so both loadfail and later show reports see the
        // SDK message.
        loadfail(error_obj, loadFailMsg = error.getMessage());
        reportAdLoadEndFail(error);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(adUnitId, error.getMessage());
        }

        // Once the streak reaches 3 (5 in soft mode), the trip time is stamped and no retry is
        // scheduled. load then refuses requests until the window ends.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) {
            int maxCount = 3;
            boolean isSingle = KatAdALMaxAdapter.isSoftNoFillJudge(abtest) || KatAdALMaxAdapter.isRewardSoftNoFillJudge(abtest);
            if (isSingle) {
                maxCount = 5;
            }
            if (iRWarnNum >= maxCount) {
                retryAttempt = 0;
                iRDecisionTime = System.currentTimeMillis();
                return;
            }
        }

        String num = VSPUtils.getInstance().getAbCodeNum();
        // While the app is in the background, any pending retry is cancelled and no new one is
        // scheduled.
        if (!VSPUtils.getInstance().isForeground){
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
        }else{
            // Exponential backoff with at most three retries. The delay is 2^retryAttempt seconds
            // after the increment, so 2 s, 4 s, then 8 s; a failure with retryAttempt already at 3
            // schedules nothing.
            if (VSPUtils.getInstance().isOpenReload() ||  KatAdALMaxAdapter.isReloadByUnitId(adUnitId)){
                if (retryAttempt >= 3) return;
                retryAttempt++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                rRetryTask = new RetryRunnable();
                rHandler.postDelayed(rRetryTask,delayMillis);
            }
            else if (KatAdALMaxAdapter.isRewardSetCorridorFloorFailRepeatOnce(abtest)){
                // Floor-repeat experiment: only the first failure of a chain, with retryAttempt at
                // 0, asks for a floor-free repeat. The reload runs immediately, inside this
                // callback.
                if (retryAttempt == 0){
                    isSetCorridorFloorFailRepeat = true;
                    reloadRewardAd();
                }
            }
        }
    }

    /**
     * Backoff retry. The reference is cleared first, so load's own cancel step finds nothing. The
     * floor is cleared if the group asks for it, then reloadRewardAd goes through all of load's
     * checks.
     */
    private class RetryRunnable implements Runnable {
        @Override
        public void run() {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
            if (KatAdALMaxAdapter.isClearFloorPrice(abtest)){
                clearFloorPriceCorridors();
            }
            new StringBuilder().append("max reward 正在重试第").append(String.valueOf(retryAttempt)).append("次");
            reloadRewardAd();
        }
    }

    /**
     * Replaces any running timeout and clears isLoadTimeout, so a new request starts unmarked.
     */
    public void rStartCallBackListenerTask() {
        rStopCallBackListenerTask();
        long timeOut = TimeUnit.SECONDS.toMillis(65);
        isLoadTimeout = false;
        rCallBackTask = new LoadTimeoutRunnable();
        rHandler.postDelayed(rCallBackTask, timeOut);
    }

    /**
     * Set when the 65-second timeout has fired. load keeps retryAttempt while it is set, and
     * getAdState reports it; rStopCallBackListenerTask clears it only while a task is still
     * pending.
     */
    private boolean isLoadTimeout;

    /**
     * Fires when no callback arrived within 65 s. It marks the timeout, reports failure 20041 to
     * the listener and through loadfail, and clears isLoading so a new load is accepted; the SDK
     * request itself is not cancelled here.
     */
    private class LoadTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
            isLoadTimeout = true;
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(), "jsdk=20041 max request timeout!!! time is 65s");
            }
            isLoading = false;
            loadingTime = 0;
            JSONObject error = new JSONObject();
            // 设置request timeout
            try {
                error.put("s_ad_unit", getAdUnitAd());
            } catch (Exception e) {
            }
            loadfail(error, "jsdk=20041 max request timeout!!! time is 65s");
        }
    }


    /**
     * Does nothing when no timeout is pending, which leaves isLoadTimeout from an already fired
     * timeout in place.
     */
    public void rStopCallBackListenerTask() {
        if (rCallBackTask != null) {
            isLoadTimeout = false;
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }


    /**
     * Reloads with the stored arguments. Nothing happens until a load or show has stored both a
     * config and an activity.
     */
    public void reloadRewardAd() {
        if (mAdConfig != null) {
            if (mActivity != null) {
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                new StringBuilder().append("当前max 激励重试广告位：").append(mRewardedAd.getAdUnitId());
            }
        }
    }



    /**
     * Records whether a reward object arrived. onAdHidden passes this value on and then resets it.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onuserreward").addParam("adunitid", adUnitId).report();
        }
        ApplovinStatsReportHelper.reportUserReward(isRewarded = (reward != null));
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onUserRewarded(config);
        }
    }

    /**
     * A shown bidding unit turns off bidding-first loading and sets isAllowShowLoadedBidder, which
     * changes the unit the show methods record next time.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_display").addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.showAdInfoLog(ad, TAG);
        setIsLoadBiddingReward(ad.getAdUnitId());
        setIsShowBiddingReward(ad);
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onRewardAdShowSuccess(config);
        }
        ApplovinStatsReportHelper.reportRewardOneShowSuccess(ad, sceneIDStr);
    }


    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        // Measured from showStartTime, which only showWithSceneID stamps. After a plain show the
        // value is relative to an earlier showWithSceneID, or to 0.
        long showFailedTime = SystemClock.elapsedRealtime() - showStartTime;

        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_display_fail").addParam("adunitid", adUnitId).report();
        }

        setIsLoadBiddingReward(ad.getAdUnitId());
        setIsShowBiddingReward(ad);
        ApplovinStatsReportHelper.reportRewardOneShowFail(ad, error.getMessage(), sceneIDStr, showFailedTime);
        WAdConfig config = rewardAdInfo(ad);
        // Business5309Helper may switch to another slot's ready ad, based on the error text and
        // delay. In that case the show listener gets no onRewardAdShowError from here.
        if (Business5309Helper.canShowOtherRewardReadyAd(abtest, error.getMessage(), showFailedTime)){
            Business5309Helper.showOtherRewardReadyAd(sceneIDStr + "_s_impression_error", mActivity, mRewardAdShowListener, error.getMessage(), showFailedTime, config.networkName);
        }else if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowError(config, error.getMessage());
        }

    }

    /**
     * On close, the reward flag is passed on and cleared, ad_show_end is reported, and the
     * auto-reload experiments may start a new load at once.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_hidden").addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.closeAdInfoLog(ad, TAG);
        WAdConfig config = rewardAdInfo(ad);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(config, isRewarded);
        }
        isRewarded = false;
        reportAdShowEnd();
        if (KatAdALMaxAdapter.isAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isRewardAutoLoadOnClosed(abtest)) {
            if (mAdConfig != null) {
                if (mActivity != null) {
                    // A closed bidding ad is not followed by an automatic load when
                    // isBiddingNotAutoLoadOnClosedByRv holds.
                    if (!isBiddingAdunitid(ad)) {
                        load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                        new StringBuilder().append("激励 自动补位：").append(ad.getAdUnitId());
                    }
                }
            }
        }
    }
    /**
     * True only when that experiment flag holds and the ad's unit equals one of the two static
     * bidding ids.
     */
    private boolean isBiddingAdunitid(MaxAd ad) {
        return (KatAdALMaxAdapter.isBiddingNotAutoLoadOnClosedByRv(abtest) && BID_REWARD_ADUNIT.equals(ad.getAdUnitId())) || (KatAdALMaxAdapter.isBiddingNotAutoLoadOnClosedByRv(abtest) && BID_REWARD_ADUNIT_BX_5102.equals(ad.getAdUnitId()));
    }


    @Override
    public void onAdClicked(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_click").addParam("adunitid", adUnitId).report();
        }
        if (mRewardAdShowListener != null) {
            WAdConfig config = rewardAdInfo(ad);
            mRewardAdShowListener.onRewardAdClicked(config);
        }
        ApplovinStatsReportHelper.reportRewardOneClick(ad, sceneIDStr);
        reportAdClick(ad);
        // Clicks on the network matched by name here switch the config to adUnitId2 when it is
        // set. Later unit assignments in load and the show methods can overwrite it.
        if (ad.getNetworkName().contains("AdMob")) {
            if (mAdConfig.reward.max.adUnitId2 != null) {
                mAdConfig.reward.max.adUnitId = mAdConfig.reward.max.adUnitId2;
            }
        }
    }

    /**
     * The revenue listener is told first and the revenue events follow. A revenue of -1 returns
     * before those events, which also skips the cumulative block below.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        WAdConfig config = rewardAdInfo(ad);
        AdLogUtils.revenueAdInfoLog(ad, TAG);
        if (mInitStatusListener != null) {
            // When isDownKeywords holds, the ironsSourceAppkey field of the passed config carries
            // the marker "downkeywords".
            if (KatAdALMaxAdapter.isDownKeywords(abtest))
                config.ironsSourceAppkey = "downkeywords";
            mInitStatusListener.adRevenue(config);
        }
        try {
            // Country defaults to "EN" and is replaced by the SDK configuration's country code
            // when an activity is known.
            String coutry = "EN";
            if (mActivity != null) {
                coutry = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            if (ad.getRevenue() == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue",ad.getRevenue(),coutry,ad.getNetworkName(),ad.getAdUnitId(),ad.getFormat().getLabel(),ad.getNetworkPlacement() ,ad.getCreativeId(),ad.getAdReviewCreativeId(),sceneIDStr);
            Map<String,String> maps = new HashMap<>();
            maps.put("country",coutry);
            // Revenue is passed as an eCPM string; for example, 0.002 becomes "2.0".
            maps.put("ecpm_payload",String.valueOf(ad.getRevenue()*1000));
            maps.put("ad_plan","max");
            GlDataManager.appsflyer.adRevenue(maps,ad.getNetworkName(),ad.getRevenue());
        } catch (Exception e) {
            // Failures are reported with code 4003 instead of propagating, so the cumulative block
            // still runs.
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }
        try {
            // Cumulative revenue events are limited to the first 90 days since install.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90){
                double revenue = ad.getRevenue();
                // The double is converted exactly by new BigDecimal and the cached sum is parsed
                // from its stored string, so the addition happens in decimal before converting
                // back.
                BigDecimal revenueBig = new BigDecimal(revenue);
                // An absent cache reads as "0.0", so the first impression starts the sum from
                // zero.
                String lastRevenue = VSPUtils.getInstance().getString("J_Revenue_Cache","0.0");
                BigDecimal lastRevenueBig =new BigDecimal(lastRevenue);
                BigDecimal all = revenueBig.add(lastRevenueBig);
                double revenueBigD = all.doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue)
                        .append("，存储revenue：").append(revenueBigD);
                // Small revenues build up in J_Revenue_Cache until the sum reaches 0.01. For
                // example, a cached 0.004 plus 0.007 gives 0.011, which fires both events and
                // resets the cache to "0.0". The events carry the sum.
                if (revenueBigD >= 0.01){
                    //达到条件上报
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", "rewardAd");
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", revenueBigD);
                    params.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", params);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                    VSPUtils.getInstance().putString("J_Revenue_Cache","0.0");
                }else{
                    //更新存储
                    String setString = String.valueOf(revenueBigD);
                    VSPUtils.getInstance().putString("J_Revenue_Cache",setString);
                }
                // During the first 7 days each impression is also sent as ad_impression_all with
                // its own revenue, not the accumulated sum.
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7){
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", "rewardAd");
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", revenue);
                    params.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", params);
                }
            }
        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Identifies this manager by its simple class name.
     */
    @Override
    public String getName() {
        return OnePaRewardAdMaxManager.class.getSimpleName();
    }

    /**
     * Combines readiness, loading state, the last failure message and the timeout flag through
     * CutRelatedReportHelper.
     */
    public String getAdState() {
        return CutRelatedReportHelper.getAdState(isReady(), isLoading, loadFailMsg, isLoadTimeout);
    }

    /**
     * Builds a fresh config from an SDK ad and makes it the current rewardAdConfig. A revenue of
     * -1 leaves adRevenue at its default.
     */
    public WAdConfig rewardAdInfo(MaxAd ad) {
        rewardAdConfig = new WAdConfig();
        rewardAdConfig.adType = WAdConfig.AdType.rewardAd;
        rewardAdConfig.adUnitId = ad.getAdUnitId();
        rewardAdConfig.networkName = ad.getNetworkName();
        // Every callback that builds a config updates the network name used by later show reports.
        currentNetWork = ad.getNetworkName();
        rewardAdConfig.networkPlacement = ad.getNetworkPlacement();
        rewardAdConfig.adCreateId = ad.getCreativeId();
        rewardAdConfig.adCreateReviewId = ad.getAdReviewCreativeId();
        new StringBuilder().append("收入：").append(String.valueOf(ad.getRevenue()));
        if (ad.getRevenue() != -1) {
            rewardAdConfig.adRevenue = ad.getRevenue();
        }
        return rewardAdConfig;
    }

    /**
     * Last ad's revenue × 1000, e.g. 0.002 gives 2.0. Returns 0 before any ad callback.
     */
    public double getADeCPM() {
        return rewardAdConfig == null ? 0 : rewardAdConfig.adRevenue * 1000;
    }

    @Override
    public String getNetworkName() {
        return rewardAdConfig == null ? "" : rewardAdConfig.networkName;
    }

    /**
     * Same flag that load uses to reject concurrent requests.
     */
    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * False while no instance exists; otherwise the SDK's own readiness for the current instance.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }

    /**
     * Shows the ready ad. The unit id written into the config here only affects reports and later
     * loads, because showAd uses the unit the instance was created with. load keeps its own
     * selection table, so a mapping change may be needed in both places.
     */
    public void show(Activity activity, WAdConfig config, SteRewardAdShowListener reqListener, StrAdInitStatusListener initStatusListener) {
        mAdConfig = config;
        mActivity = activity;
        mRewardAdShowListener = reqListener;
        mInitStatusListener = initStatusListener;
        if (!KatAdALMaxAdapter.isFixAdUnitId(abtest)) { // 服务端直接配置广告位
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                if (!TextUtils.isEmpty(adUnitId)){
                    mAdConfig.reward.max.adUnitId = adUnitId;
                }
            }else{
                // The unit written here is skipped entirely in fixed mode, and on the dynamic path
                // only a non-empty adUnitId is copied.
                if (KatAdALMaxAdapter.getInstance().isLoadBidingReward(abtest)) {
                    mAdConfig.reward.max.adUnitId = "22832d34c0ef7a8f";
                }else if (KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest)){
                    // isAllowShowLoadedBidder is checked before isNeedLoadedBidder, so once a
                    // bidding ad has shown the normal unit is recorded even while bidding-first is
                    // still on.
                    if (isAllowShowLoadedBidder){
                        // 代表首次加载的是bidding,且拿到了ecpm
                        mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                        if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")){
                            mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                        }
                    }else if (isNeedLoadedBidder){
                        // 需要重新load
                        if (StringUtils.equals("bx5102other", abtest) || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5203other") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209other")
                                || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207other") || StringUtils.equals(abtest, "bx5204other") || StringUtils.equals(abtest, "bx203201in") || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301jkc") || StringUtils.equals(abtest, "bx5316other")
                                || StringUtils.equals(abtest, "bx5316jkc")){
                            mAdConfig.reward.max.adUnitId = BID_REWARD_ADUNIT_BX_5102;
                        }else {
                            mAdConfig.reward.max.adUnitId = BID_REWARD_ADUNIT;
                        }
                    }else {
                        // 拿到了ecpm 不符合要求的 走正常流程
                        mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                        if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")){
                            mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                        }
                    }
                }else{
                    // Evaluated before the day-7 rule, so bx4804 groups and non-wifi bx4903 groups
                    // get this unit whatever the install age.
                    if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")
                            || (StringUtils.equals(abtest, "bx4903us") && !KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && !KatAdALMaxAdapter.isStartWifi5G4G())){
                        mAdConfig.reward.max.adUnitId = "5939ee5dadb29c90";
                    }else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)){ // 第7天修改adunit id
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            mAdConfig.reward.max.adUnitId = "746e039761520586";
                        }else{
                            mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";
                        }
                    }else {
                        // When isLoadChangeReward holds, the exact-string table below is skipped.
                        if (KatAdALMaxAdapter.getInstance().isLoadChangeReward(abtest)){ //此时是变价
                            mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                        }else{
                            if (StringUtils.equals(abtest, "bx4403") || StringUtils.equals(abtest, "bx4404")){
                                mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                            }else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us") || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")){
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            }else if (StringUtils.equals(abtest, "bx4406")|| StringUtils.equals(abtest, "bx4406_bx4606") || StringUtils.equals(abtest, "bx4406_bx4802")
                                    || StringUtils.equals(abtest, "bx4406_bx4906") || StringUtils.equals(abtest, "bx4406_bx4910")  || StringUtils.equals(abtest, "bx4406_bx5023")
                                    || StringUtils.equals(abtest, "bx4406_bx5025")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunit()){
                                mAdConfig.reward.max.adUnitId = "b8d96a6b35126b9f";
                            } else if (StringUtils.equals(abtest, "bx4409")|| StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")){

                                mAdConfig.reward.max.adUnitId = "b8d96a6b35126b9f";

                            }else if (StringUtils.equals(abtest, "bx4603us")|| StringUtils.equals(abtest, "bx4603other")
                                    || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other")
                                    || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other")
                                    || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")
                                    || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other")
                                    || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other")
                                    || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other")
                                    || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G())
                                    || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous")
                                    || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunitBycaec355811e05cdd578()){
                                mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                            }else if (StringUtils.equals(abtest, "bx4902us_bx5026")|| StringUtils.equals(abtest, "bx4902other_bx5026")
                                    || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027")
                                    || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                            }else if (StringUtils.equals(abtest, "bx4902us_bx4908")|| StringUtils.equals(abtest, "bx4902other_bx4908")
                                    || StringUtils.equals(abtest, "bx4908other") ){
                                mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";

                            }else if (StringUtils.equals(abtest, "bx4907us")|| StringUtils.equals(abtest, "bx4907other")  ){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                            }else if (StringUtils.equals(abtest, "bx4806us")|| StringUtils.equals(abtest, "bx4806other")  ){
                                if (KatAdALMaxAdapter.isStartWifi5G4G()){
                                    mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                                }else {
                                    mAdConfig.reward.max.adUnitId = StringUtils.equals(abtest, "bx4806us")?"a2b875baf305d787":"5939ee5dadb29c90";
                                }

                            }else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")  ){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";

                            }else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other")
                                    || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other")
                                    || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunitBy41b02a5baac82d68() ){
                                mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";

                            }else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other")
                                    || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other") || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029")
                                    || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                                    || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                                    || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                                    || StringUtils.equals(abtest, "bx5204useu") || StringUtils.equals(abtest, "bx5204other")
                                    || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                                    || StringUtils.equals(abtest, "bx5104us")
                                    || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other")
                                    || StringUtils.equals(abtest, "bx203201in")
                                    || StringUtils.equals(abtest, "bx5301useu") || StringUtils.equals(abtest, "bx5301jkc")|| StringUtils.equals(abtest, "bx5316useu") || StringUtils.equals(abtest, "bx5316jkc")){
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            }else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")
                                    || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5316other")){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                            }
                            else if (StringUtils.equals(abtest, "bx3608_20240820")){ // bx3608
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            } else if (StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                                mAdConfig.reward.max.adUnitId = "184607496b885caa";
                            }
                            else {
                                new StringBuilder().append("tag2_设置为7837_one:").append(mAdConfig.reward.max.adUnitId);
                                mAdConfig.reward.max.adUnitId = "9cccc876854e7837";
                            }
                        }
                    }
                }
            }

        }
        JSONObject info = new JSONObject();
        // With an ad ready, listeners are set again and showAd is called. The show events are then
        // sent in the new or old format, depending on SharedPrefsUtils.isAllowNewReport.
        if (isReady()) {
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            mRewardedAd.showAd();
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    // The show counter is static on PaRewardAdMaxManager and goes up once per show
                    // call in either format.
                    PaRewardAdMaxManager.showActionRewardTimes++;
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        // The comparison result is parsed as "high>low"; for "3.5>1.2", highprice
                        // is 3.5 and lowprice is 1.2. A string without ">" adds nothing and leaves
                        // the list unchanged.
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            String[] comparePrices = comparePricesResult.split(">");
                            if (comparePrices.length > 1) {
                                info.put("s_ad_lowprice", comparePrices[1]);
                                info.put("s_ad_highprice", comparePrices[0]);
                                try {
                                    // When more than one slot is listed and the first is not this
                                    // one, the event records that the other slot should have shown
                                    // while this one was higher.
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1) {
                                        if (!StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit2")) {
                                            info.put("s_ad_should_show", "adunit1");
                                            info.put("s_ad_high_show", "adunit2");
                                        }
                                    }
                                } catch (Exception e) {
                                    ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                                }
                            }
                            try {
                                // Removes the first "adunit2" entry, the one onAdLoaded added.
                                KatAdALMaxAdapter.rAdunitList.remove("adunit2");
                            } catch (Exception e) {
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                            }
                        }
                    }

                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        info.put("s_ad_cache_num", getCacheNum());
                    }

                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(info,OnePaRewardAdMaxManager.this);
                    ApplovinStatsReportHelper.reportRewardOneShow(info,getAdUnitAd(mAdConfig.reward.max.adUnitId), currentNetWork,readyLoadTime, PaRewardAdMaxManager.showActionRewardTimes);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    info.put("s_ad_type", "s_ad_type_rewarded");
                    info.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    info.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    info.put("s_ad_ready", "ready");
                    info.put("s_ad_show_times", ++PaRewardAdMaxManager.showActionRewardTimes);
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        info.put("s_ad_cache_num", getCacheNum());
                    }
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            String[] comparePrices = comparePricesResult.split(">");
                            if (comparePrices.length > 1) {
                                info.put("s_ad_lowprice", comparePrices[1]);
                                info.put("s_ad_highprice", comparePrices[0]);
                                try {
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1){
                                        if (!StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0),"adunit2")){
                                            info.put("s_ad_should_show", "adunit1");
                                            info.put("s_ad_high_show", "adunit2");
                                        }
                                    }
                                }catch (Exception e){
                                    JsonBuilder reportObject = new JsonBuilder();
                                    reportObject.put("s_abtest",abtest);
                                    reportObject.put("s_monitor_type","adunit2_error");
                                    GlDataManager.thinking.eventTracking("s_bx_monitor", reportObject.builder());
                                }
                            }
                            try {
                                KatAdALMaxAdapter.rAdunitList.remove("adunit2");
                            }catch (Exception e){
                                JsonBuilder reportObject = new JsonBuilder();
                                reportObject.put("s_abtest",abtest);
                                reportObject.put("s_monitor_type","adunit2_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", reportObject.builder());
                            }
                        }
                    }
                    info.put("s_ad_plan", "s_ad_plan_max");
                    info.put("s_net_work", currentNetWork);
                    info.put("s_ad_loadingtime", readyLoadTime);
                    info.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    info.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(info,OnePaRewardAdMaxManager.this);
                    info.put("game_type", VSPUtils.getInstance().getGame_type());
                    info.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_show_action", info);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // A show with nothing ready stops the pending retry, and the timeout unless a load is in
        // flight; no new load is started here.
        if (!isLoading) {
            rStopCallBackListenerTask();
        }
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        // A not-ready show reports onRewardAdShowError to the listener, when one is set, before
        // any event is sent.
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowError(mAdConfig, "max reward ad not ready!");
        }

        boolean isAllowNewReport = SharedPrefsUtils.isAllowNewReport();
        try {
            if (isAllowNewReport) {
                PaRewardAdMaxManager.showActionRewardTimes++;

                // A show during a load reports the time since loadingTime. Otherwise "default" is
                // reported with the time since lastLoadTime and the last failure message, and the
                // fourth such default show sends s_ad_default 4.
                if (isLoading) {
                    info.put("s_ad_ready", "loading");
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);

                } else {
                    info.put("s_ad_ready", "default");
                    if (++defaultTimes > 3) {
                        info.put("s_ad_default", defaultTimes);
                    }
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    info.put("s_ad_msg", loadFailMsg);

                }
                ApplovinStatsReportHelper.reportRewardOneShow(info,getAdUnitAd(mAdConfig.reward.max.adUnitId), currentNetWork,  PaRewardAdMaxManager.showActionRewardTimes);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } else {
                info.put("s_ad_type", "s_ad_type_rewarded");
                info.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                info.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                if (isLoading) {
                    info.put("s_ad_ready", "loading");
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    info.put("s_ad_ready", "default");
                    if (++defaultTimes > 3) {
                        info.put("s_ad_default", defaultTimes);
                    }
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    info.put("s_ad_msg", loadFailMsg);

                }
                info.put("s_ad_show_times", ++PaRewardAdMaxManager.showActionRewardTimes);
                info.put("s_ad_plan", "s_ad_plan_max");
                info.put("s_net_work", currentNetWork);
                info.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                info.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                CutRelatedReportHelper.addRewardCutRelatedReport(info);
                info.put("game_type", VSPUtils.getInstance().getGame_type());
                info.put("game_id", VSPUtils.getInstance().getGame_id());
                GlDataManager.thinking.eventTracking("s_ad_show_action", info);
                reportAdShowReady("load_default");
                reportAdShowStart();
            }
        }catch (JSONException e){

        }
    }

    /**
     * Same flow as show, but it also stores sceneID for this and later events, stamps
     * showStartTime before showAd, and lets ApplovinStatsReportHelper pick the event name for the
     * scene.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig config, SteRewardAdShowListener reqListener, StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_5_max").addParam("adunitid", adUnitId).report();
        }
        mAdConfig = config;
        mActivity = activity;
        mRewardAdShowListener = reqListener;
        mInitStatusListener = initStatusListener;
        // sceneIDStr stays set after this call, so later callbacks and plain show calls report the
        // same scene.
        sceneIDStr = sceneID;
        if (!KatAdALMaxAdapter.isFixAdUnitId(abtest)) { // 服务端直接配置广告位
            if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                if (!TextUtils.isEmpty(adUnitId)){
                    mAdConfig.reward.max.adUnitId = adUnitId;
                }
            }else{
                if (KatAdALMaxAdapter.getInstance().isLoadBidingReward(abtest)) {
                    mAdConfig.reward.max.adUnitId = "22832d34c0ef7a8f";
                }else if (KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest)){
                    if (isAllowShowLoadedBidder){
                        // 代表首次加载的是bidding,且拿到了ecpm
                        mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                        if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")){
                            mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                        }

                    }else if (isNeedLoadedBidder){
                        // 需要重新load
                        if (StringUtils.equals("bx5102other", abtest) || StringUtils.equals(abtest, "bx5208other") || StringUtils.equals(abtest, "bx5202other") || StringUtils.equals(abtest, "bx5203other") || StringUtils.equals(abtest, "bx5205other") || StringUtils.equals(abtest, "bx5209other")
                                || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207other") || StringUtils.equals(abtest, "bx5204other") || StringUtils.equals(abtest, "bx203201in") || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301jkc") || StringUtils.equals(abtest, "bx5316other")
                                || StringUtils.equals(abtest, "bx5316jkc")){
                            mAdConfig.reward.max.adUnitId = BID_REWARD_ADUNIT_BX_5102;
                        }else {
                            mAdConfig.reward.max.adUnitId = BID_REWARD_ADUNIT;
                        }
                    }else {
                        // 拿到了ecpm 不符合要求的 走正常流程
                        mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                        if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")){
                            mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                        }
                    }
                }else{
                    // Checked before the day-7 rule, as in show, so these groups ignore install
                    // age.
                    if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")
                            || (StringUtils.equals(abtest, "bx4903us") && !KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && !KatAdALMaxAdapter.isStartWifi5G4G())){
                        mAdConfig.reward.max.adUnitId = "5939ee5dadb29c90";
                    }else if (KatAdALMaxAdapter.getInstance().isChangeADUnitdAfterDay7(abtest)) {
                        if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                            mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                        }else{
                            mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";
                        }
                    }else {
                        if (KatAdALMaxAdapter.getInstance().isLoadChangeReward(abtest)){ //此时是变价
                            mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                        }else{
                            if (StringUtils.equals(abtest, "bx4403") || StringUtils.equals(abtest, "bx4404")){
                                mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                            }else if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us") || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")){
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            }else if (StringUtils.equals(abtest, "bx4406")|| StringUtils.equals(abtest, "bx4406_bx4606") || StringUtils.equals(abtest, "bx4406_bx4802")  || StringUtils.equals(abtest, "bx4406_bx4906")
                                    || StringUtils.equals(abtest, "bx4406_bx4910")  || StringUtils.equals(abtest, "bx4406_bx5023")
                                    || StringUtils.equals(abtest, "bx4406_bx5025")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunit()){
                                mAdConfig.reward.max.adUnitId = "b8d96a6b35126b9f";
                            }else if (StringUtils.equals(abtest, "bx4409")|| StringUtils.equals(abtest, "bx4410") || StringUtils.equals(abtest, "bx4411")){

                                mAdConfig.reward.max.adUnitId = "b8d96a6b35126b9f";

                            } else if (StringUtils.equals(abtest, "bx4603us")|| StringUtils.equals(abtest, "bx4603other")
                                    || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other")
                                    || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other")
                                    || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")
                                    || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other")
                                    || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other")
                                    || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other")
                                    || (StringUtils.equals(abtest, "bx4903us") && KatAdALMaxAdapter.isStartWifi5G4G()) ||(StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G())
                                    || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous")
                                    || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunitBycaec355811e05cdd578()){
                                mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                            }else if (StringUtils.equals(abtest, "bx4902us_bx5026")|| StringUtils.equals(abtest, "bx4902other_bx5026")
                                    || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027")
                                    || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                            }else if (StringUtils.equals(abtest, "bx4902us_bx4908")|| StringUtils.equals(abtest, "bx4902other_bx4908") || StringUtils.equals(abtest, "bx4908other") ){
                                mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";

                            }else if (StringUtils.equals(abtest, "bx4907us")|| StringUtils.equals(abtest, "bx4907other")  ){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";

                            }else if (StringUtils.equals(abtest, "bx4806us")|| StringUtils.equals(abtest, "bx4806other")  ){
                                if (KatAdALMaxAdapter.isStartWifi5G4G()){
                                    mAdConfig.reward.max.adUnitId = "c355811e05cdd578";
                                }else {
                                    mAdConfig.reward.max.adUnitId = StringUtils.equals(abtest, "bx4806us")?"a2b875baf305d787":"5939ee5dadb29c90";
                                }

                            }else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")  ){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";

                            }else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other")
                                    || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other")
                                    || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other")
                                    || DynamicConfigModelSdk.isSetRvOnePaAdunitBy41b02a5baac82d68() ){
                                mAdConfig.reward.max.adUnitId = "41b02a5baac82d68";

                            }else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other")
                                    || StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other") || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029")
                                    || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other") || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                                    || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                                    || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                                    || StringUtils.equals(abtest, "bx5204useu") || StringUtils.equals(abtest, "bx5204other")
                                    || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                                    || StringUtils.equals(abtest, "bx5104us")
                                    || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other")
                                    || StringUtils.equals(abtest, "bx203201in")
                                    || StringUtils.equals(abtest, "bx5301useu") || StringUtils.equals(abtest, "bx5301jkc")|| StringUtils.equals(abtest, "bx5316useu") || StringUtils.equals(abtest, "bx5316jkc")){
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            }else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other") || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")||
                                    StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5316other")){
                                mAdConfig.reward.max.adUnitId = "afe099e67bfaabb1";
                            }
                            else if (StringUtils.equals(abtest, "bx3608_20240820")){ // bx3608
                                mAdConfig.reward.max.adUnitId = "a2b875baf305d787";
                            } else if (StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")){
                                mAdConfig.reward.max.adUnitId = "184607496b885caa";
                            }
                            else {
                                new StringBuilder().append("tag3_设置为7837_one:").append(mAdConfig.reward.max.adUnitId);
                                mAdConfig.reward.max.adUnitId = "9cccc876854e7837";
                            }
                        }
                    }
                }
            }
        }
        JSONObject info = new JSONObject();
        if (isReady()) {
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);

            if (FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_all_5_max_showad").addParam("adunitid", adUnitId).report();
            }

            // Stamped just before showAd so that onAdDisplayFailed can measure the failure delay.
            showStartTime = SystemClock.elapsedRealtime();
            mRewardedAd.showAd();
            // The new format hands the fields to reportRewardOneShowId along with the scene. The
            // old format below sends its own event.
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    PaRewardAdMaxManager.showActionRewardTimes++;
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            String[] comparePrices = comparePricesResult.split(">");
                            if (comparePrices.length > 1) {
                                info.put("s_ad_lowprice", comparePrices[1]);
                                info.put("s_ad_highprice", comparePrices[0]);
                                try {
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1) {
                                        if (!StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit2")) {
                                            info.put("s_ad_should_show", "adunit1");
                                            info.put("s_ad_high_show", "adunit2");
                                        }
                                    }
                                } catch (Exception e) {
                                    ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                                }
                            }
                            try {
                                KatAdALMaxAdapter.rAdunitList.remove("adunit2");
                            } catch (Exception e) {
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit2_error");
                            }
                        }
                    }

                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        info.put("s_ad_cache_num", getCacheNum());
                    }
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(info,OnePaRewardAdMaxManager.this);
                    ApplovinStatsReportHelper.reportRewardOneShowId(info,getAdUnitAd(mAdConfig.reward.max.adUnitId), sceneIDStr, currentNetWork, readyLoadTime, PaRewardAdMaxManager.showActionRewardTimes);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    info.put("s_ad_type", "s_ad_type_rewarded");
                    info.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    info.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    info.put("s_ad_ready", "ready");
                    info.put("s_ad_show_times", ++PaRewardAdMaxManager.showActionRewardTimes);
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        info.put("s_ad_cache_num", getCacheNum());
                    }
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                            String[] comparePrices = comparePricesResult.split(">");
                            if (comparePrices.length > 1) {
                                info.put("s_ad_lowprice", comparePrices[1]);
                                info.put("s_ad_highprice", comparePrices[0]);
                                try {
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1) {
                                        if (!StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit2")) {
                                            info.put("s_ad_should_show", "adunit1");
                                            info.put("s_ad_high_show", "adunit2");
                                        }
                                    }
                                } catch (Exception e) {
                                    JsonBuilder reportObject = new JsonBuilder();
                                    reportObject.put("s_abtest", abtest);
                                    reportObject.put("s_monitor_type", "adunit2_error");
                                    GlDataManager.thinking.eventTracking("s_bx_monitor", reportObject.builder());
                                }
                            }

                            try {
                                KatAdALMaxAdapter.rAdunitList.remove("adunit2");
                            } catch (Exception e) {
                                JsonBuilder reportObject = new JsonBuilder();
                                reportObject.put("s_abtest", abtest);
                                reportObject.put("s_monitor_type", "adunit2_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", reportObject.builder());
                            }
                        }
                    }
                    // The old format carries the scene in s_ad_sceneid as well as in the event
                    // name chosen below.
                    info.put("s_ad_sceneid", sceneIDStr);
                    info.put("s_ad_plan", "s_ad_plan_max");
                    info.put("s_net_work", currentNetWork);
                    info.put("s_ad_loadingtime", readyLoadTime);
                    info.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    info.put("game_type", VSPUtils.getInstance().getGame_type());
                    info.put("game_id", VSPUtils.getInstance().getGame_id());
                    // The event name depends on the scene, and addSAdIdForShow adds the ad id
                    // under rules tied to that name.
                    String adShowActionEventName = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(adShowActionEventName,info);
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(info,OnePaRewardAdMaxManager.this);
                    GlDataManager.thinking.eventTracking(adShowActionEventName, info);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_all_5_max_no_ready").addParam("adunitid", adUnitId).report();
        }

        if (!isLoading) {
            rStopCallBackListenerTask();
        }
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowError(mAdConfig, "max reward ad not ready!");
        }

        boolean isAllowNewReport = SharedPrefsUtils.isAllowNewReport();
        try {
            if (isAllowNewReport) {
                PaRewardAdMaxManager.showActionRewardTimes++;

                // Same loading-or-default reporting as in show, with the scene passed through.
                if (isLoading) {
                    info.put("s_ad_ready", "loading");
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);

                } else {
                    info.put("s_ad_ready", "default");
                    if (++defaultTimes > 3) {
                        info.put("s_ad_default", defaultTimes);
                    }
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    info.put("s_ad_msg", loadFailMsg);

                }
                ApplovinStatsReportHelper.reportRewardOneShowId(info,getAdUnitAd(mAdConfig.reward.max.adUnitId), sceneIDStr, currentNetWork, PaRewardAdMaxManager.showActionRewardTimes);
                reportAdShowReady("load_deault");
                reportAdShowStart();
            } else {
                info.put("s_ad_type", "s_ad_type_rewarded");
                info.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                info.put("s_ad_sceneid", sceneIDStr);
                info.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                if (isLoading) {
                    info.put("s_ad_ready", "loading");
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    info.put("s_ad_ready", "default");
                    if (++defaultTimes > 3) {
                        info.put("s_ad_default", defaultTimes);
                    }
                    info.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    info.put("s_ad_msg", loadFailMsg);

                }
                info.put("s_ad_show_times", ++PaRewardAdMaxManager.showActionRewardTimes);
                info.put("s_ad_plan", "s_ad_plan_max");
                info.put("s_net_work", currentNetWork);
                info.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                info.put("game_type", VSPUtils.getInstance().getGame_type());
                info.put("game_id", VSPUtils.getInstance().getGame_id());
                String adShowActionEventName = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                ApplovinStatsReportHelper.addSAdIdForShow(adShowActionEventName, info);
                CutRelatedReportHelper.addRewardCutRelatedReport(info);
                GlDataManager.thinking.eventTracking(adShowActionEventName, info);
                reportAdShowReady("load_deault");
                reportAdShowStart();
            }
        }catch (JSONException e){

        }
    }

    /**
     * Releases the SDK instance but keeps the reference. isReady and later loads still go through
     * that reference until a reset flag or clearReloadRewardVideoAd replaces it.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
    }

    /**
     * Only a funnel event is sent when playback starts.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onrewardedvideostarted").addParam("adunitid", adUnitId).report();
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onrewardedvideocompleted").addParam("adunitid", adUnitId).report();
        }
    }

    /**
     * Returns the config from the last callback, or null before any.
     */
    @Override
    public WAdConfig getAdInfoConfig() {
        return rewardAdConfig;
    }

    /**
     * Does its work only when AptLog.debug is on and an ad is given.
     */
    private void printWatfallName(MaxAd ad) {
        if (AptLog.debug) {
            if (ad == null) return;
            String testName = ad.getWaterfall().getName();// 获取加载成功的adunitid和waterfall name
            String adUnitId = ad.getAdUnitId();
        }
    }

    /**
     * Shared failure report for real SDK failures and for load's early returns. The funnel event
     * uses the adUnitId field, while the JSON passed in carries the unit the caller resolved.
     */
    private void loadfail(JSONObject  error, String messageInfo){
        if (FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_two_onpa_load_fail").addParam("adunitid", adUnitId).addParam("error", messageInfo).report();
        }
        ApplovinStatsReportHelper.reportRewardOneLoadFailTest(error, messageInfo, adUnitId);
    }

    /**
     * 当前广告位为bidding广告位时，不再优先加载bidding，并在下次load时重建广告实例
     * @param adUnitId
     */
    private void setIsLoadBiddingReward(String adUnitId) {
        // Runs on load failure, display and display failure. The static isNeedLoadedBidder goes
        // false for the rest of the process, so later loads stop choosing the bidding unit, and an
        // instance reset is requested.
        try {
            if ((KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && BID_REWARD_ADUNIT.equals(adUnitId)) || (KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && BID_REWARD_ADUNIT_BX_5102.equals(adUnitId))) {
                isNeedLoadedBidder = false;
                isOnePaRewardReset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否加载了bidding且拿到了ecpm
     * @param ad
     */
    private void setIsShowBiddingReward(MaxAd ad) {
        // Runs on display and on display failure. A bidding unit reaching that stage sets the
        // static isAllowShowLoadedBidder, which both show methods check first.
        try {
            if ((KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && BID_REWARD_ADUNIT.equals(ad.getAdUnitId())) || (KatAdALMaxAdapter.getInstance().isLoadBidingRewardOnce(abtest) && BID_REWARD_ADUNIT_BX_5102.equals(ad.getAdUnitId()))) {
                isAllowShowLoadedBidder = true;
                isOnePaRewardReset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
