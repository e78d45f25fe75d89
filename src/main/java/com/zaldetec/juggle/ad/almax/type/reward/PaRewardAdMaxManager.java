/*
 * Loads, shows and reports one AppLovin MAX rewarded ad, as a single shared instance. load settles
 * which ad unit to use, applies a no-fill gate, may set price floor or ceiling parameters, and
 * then starts the SDK load together with a 65-second timeout task. The SDK calls back into the
 * listener methods of this class. They update shared counters (consecutive no-fills, retry
 * attempt, unit index), notify the caller's listeners and send analytics events. A failed load may
 * schedule a backoff retry on a main-looper Handler, which goes through reloadRewardAd back into
 * load. show and showWithSceneID either display a ready ad or report why none was ready, and the
 * revenue callback forwards each payment to several reporting channels.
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
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.bean.Corridor;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigReportHelper;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.Business62CorridorPriceMapHelper;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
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
 * Acts as its own SDK listener for load, display, reward and revenue events, so every callback of
 * the wrapped MaxRewardedAd lands on this one shared object.
 */
public class PaRewardAdMaxManager implements MaxRewardedAdListener, MaxAdRevenueListener,
        IBaseAdManager {
    private static final String TAG = PaRewardAdMaxManager.class.getSimpleName();
    
    /**
     * The instance is created once, when SingletonHolder is first initialized by this call, so
     * every caller shares the same ad object, counters and timers.
     */
    public static PaRewardAdMaxManager getInstance() {
        return SingletonHolder.instance;
    }
    
    private static class SingletonHolder {
        private static final PaRewardAdMaxManager instance = new PaRewardAdMaxManager();
    }
    
    CjInfo cjInfo;
    /**
     * The SDK ad object for the current unit. load creates it lazily, replaces it when the unit
     * index or the reset flag demands it, and clearReloadRewardVideoAd nulls it to force a new
     * one.
     */
    private MaxRewardedAd mRewardedAd;
    private WAdConfig mAdConfig;
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Set by onUserRewarded and handed to onRewardAdClosed in onAdHidden, which then clears it so
     * the next show starts as not rewarded.
     */
    private Boolean isRewarded = false;
    /**
     * Counts backoff retries after failed loads. It resets to 0 on success, on reaching the
     * no-fill limit and in resetRetryAttempt, and it selects the floor level in the corridor
     * helpers.
     */
    private volatile int retryAttempt = 0;
    public Boolean isReadyState = false;
    public Activity mActivity = null;
    /**
     * Counts consecutive load failures whose error message contains a particular host name. Any
     * other failure resets it to 0. It is reported as s_ad_load_fail_num_test.
     */
    private int notMaxConnectNum = 0;
    /**
     * Counts consecutive NO_FILL errors. A different error code or a successful load resets it,
     * and the gate in load resets it after blocking a request.
     */
    private int iRWarnNum = 0;

    /**
     * Time in milliseconds when the no-fill limit was reached. While it is 0 the interval check in
     * load can never block, because the current time minus 0 is far beyond any interval.
     */
    private long iRDecisionTime = 0;
    /**
     * The pending 65-second timeout runnable. It is non-null only between
     * rStartCallBackListenerTask and either its own run or rStopCallBackListenerTask.
     */
    private Runnable rCallBackTask = null;
    /**
     * The pending backoff retry. load, a successful load, a not-ready show and the background
     * check each remove it, so a stale retry cannot start a second load.
     */
    private Runnable rRetryTask = null;
    public Boolean isLoading = false;
    /**
     * Elapsed-realtime stamp taken just before loadAd. The load callbacks subtract it to report
     * s_funnel_tsi.
     */
    private volatile long longStartTime;
    /**
     * Elapsed-realtime stamp taken just before showAd in showWithSceneID. onAdDisplayFailed
     * subtracts it to get the show duration.
     */
    private volatile long showStartTime;
    /**
     * loadingTime is non-zero only while a load runs, and a not-ready show uses it to report how
     * long that load has been going.
     */
    long loadingTime = 0;
    /**
     * Start time of the latest load. The ad_load_end events and the "default" show reports measure
     * from it.
     */
    long lastLoadTime = 0;
    long showingTime = 0;
    /**
     * Holds the load start time until onAdLoaded turns it into a duration when a load listener is
     * set. For example, a start at 1000 ms and a load at 4500 ms give 3500.
     */
    long readyLoadTime = 0;
    String loadFailMsg = "";
    public String adUnitId = "";
    /**
     * Position in the unit rotation used by the change-id-twice experiment: 0 is the first server
     * unit, 1 the third id, 2 the fourth id, and 3 makes the next load wrap back to 0.
     */
    private volatile int currentUnitIdIndex = 0;
    public volatile double lastShowEcpm;
    /**
     * The last floor value actually set on the ad. It is added to both ad_load_end reports.
     */
    private volatile double floorPrice = 0;
    
    public String abtest = "n";
    boolean isReLoad = false;
    public String sceneIDStr = "unknow";
    /**
     * Bound to the main looper, so the timeout and retry runnables always run on the main thread,
     * whichever thread created the singleton.
     */
    private final Handler rHandler;
    /**
     * Counts show attempts that found no ad and no running load. s_ad_default is reported only
     * from the fourth such attempt on.
     */
    int defaultTimes = 0;
    
    /**
     * A background thread without a looper gets one prepared before the Handler is built. The
     * Handler itself always uses the main looper.
     */
    private PaRewardAdMaxManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * In a fixed-unit abtest the manager's own adUnitId is used; otherwise the id comes from the
     * current config. mAdConfig must already be set, so this belongs after load or show.
     */
    private String getAdUnitAd() {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        }
        return mAdConfig.reward.max.adUnitId;
    }

    /**
     * Same choice as getAdUnitAd(), except that the caller supplies the id to use outside the
     * fixed-unit case.
     */
    private String getAdUnitAd(String defaultUnitId) {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        }
        return defaultUnitId;
    }

    /**
     * Writes the unit id to the place getAdUnitAd reads from, so a later read sees it in either
     * abtest mode.
     */
    private void setAdUnitAd(String unitId) {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            adUnitId = unitId;
        } else {
            mAdConfig.reward.max.adUnitId = unitId;
        }
    }

    /**
     * Reads the saved decision time from the "decisiontime" preferences. Any failure, such as
     * mActivity still being null, yields 0.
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
     * Saves asynchronously through apply(). Any exception, such as a null mActivity, is swallowed
     * and nothing is written.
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
     * Releases the SDK ad, but leaves the field set, so isReady keeps asking the destroyed object.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
    }
    
    /**
     * False until load has created an ad object. After that the SDK's own readiness decides.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }

    public Boolean isLoading() {
        return isLoading;
    }
    
    /**
     * Order matters here. The listeners and config are stored first, and then the already-ready,
     * already-loading and no-fill gates each notify and return before any SDK call. Only after
     * that is the unit chosen, the corridor set, the timeout started and loadAd called.
     */
    public void load(Activity activity, WAdConfig adConfig
            , EpiRewardAdLoadListener loadListener,
                     StrAdInitStatusListener statusListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_pa_max_5")
                    .addParam("adunitid", adUnitId).report();
        }

        // The abtest is refreshed on every load. The unit helpers and every experiment branch
        // below read this field.
        abtest = VSPUtils.getInstance().getAbTest();
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdLoadListener = loadListener;
        mInitStatusListener = statusListener;

        // Takes the first comma-separated entry of the server unit list and falls back to the
        // config's first entry. For example, "a,b" gives "a".
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()) {
            adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 0);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 0);
            }
            // Outside the fixed-unit abtest the chosen id is written back into the config, so
            // getAdUnitAd returns it as well.
            if (!TextUtils.isEmpty(adUnitId) && !KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                mAdConfig.reward.max.adUnitId = adUnitId;
            }
            if (AptLog.debug)
                AptLog.d(TAG, "pa修改后的adunitid:" + adUnitId);
        } else if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            adUnitId = mAdConfig.reward.max.adUnitId;
        }
        if (AptLog.debug)
            AptLog.d(TAG, "PaRewardAdMaxManager,load abtest:" + abtest);
        
        // A ready ad is reported as a load success with the stored config, not a fresh ad
        // description. It is also logged through loadfail with code 20011 so the skipped request
        // is counted.
        if (isReady()) {
            if (mRewardAdLoadListener != null) {
                isReadyState = true;
                mRewardAdLoadListener.onRewardLoadSuccess(mAdConfig);
            }
            JSONObject feedObj = new JSONObject();
            try {
                feedObj.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(feedObj,
                    "jsdk=20011 max " +
                            "reward ad is ready, not to reload");
            return;
        }
        
        // A second load while one is running is rejected with code 20031, so at most one SDK load
        // runs at a time.
        if (isLoading) {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd
                        (mAdConfig.reward.max.adUnitId)
                        , "jsdk=20031 max "
                                + "reward ad is loading, this call to load is invalid");
            }

            JSONObject feedObj = new JSONObject();
            try {
                feedObj.put("s_ad_unit", getAdUnitAd
                        (mAdConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(feedObj,
                    "jsdk=20031 max reward ad " +
                            "is loading, this call to load is invalid");
            return;
        }

        // The no-fill gate applies only when none of the three cancel experiments is active.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest)
                && !KatAdALMaxAdapter.isCancelPaRewardNoFillJudge(abtest)
                && !KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) {

            long currentTime = System.currentTimeMillis();

            // Soft mode blocks for 600 s or after 5 no-fills. Example: the fifth NO_FILL at time t
            // sets iRDecisionTime to t. A load at t+120 s is rejected and resets the counter, and
            // a load at t+601 s passes and clears iRDecisionTime.
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest) || KatAdALMaxAdapter.isRewardSoftNoFillJudge
                    (abtest)) {
                int maxCount = 5;
                int intervalTime = 600;

                if (AptLog.debug)
                    AptLog.d(TAG, "intercept with sequential no_fill and intervalTime=" + intervalTime + "s, currentInterval=" + (currentTime - iRDecisionTime) / 1000 + "s, maxCount=" + maxCount + "，iWarnNum=" + iRWarnNum);
                if (currentTime - iRDecisionTime < intervalTime * 1000L || iRWarnNum >= maxCount) {
                    String failMsg = "jsdk=20021" +
                            " the user receives Max without filling for "+iRWarnNum+" consecutive times, the next valid request needs to wait " + intervalTime + " seconds!";
                    if (mRewardAdLoadListener != null) {
                        mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd
                                (mAdConfig.reward.max.adUnitId), failMsg);
                    }
                    JSONObject feedObj = new JSONObject();
                    try {
                        feedObj.put("s_ad_unit", getAdUnitAd
                                (mAdConfig.reward.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(feedObj, failMsg);
                    // The counter resets after a rejection, so once the interval has passed only
                    // the time check can still block.
                    iRWarnNum = 0;
                    return;
                }
            } else if (currentTime - iRDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL || iRWarnNum >= 3) {
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd
                                    (mAdConfig.reward.max.adUnitId),
                            "jsdk=20021"
                                    + " the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                }
                JSONObject feedObj = new JSONObject();
                try {
                    feedObj.put("s_ad_unit", getAdUnitAd
                            (mAdConfig.reward.max.adUnitId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadfail(feedObj,
                        "jsdk=20021" +
                                " the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                iRWarnNum = 0;
                return;
            }
        }
        // Picks the unit for the current rotation index. Indexes 1 and 2 drop the old ad object so
        // getInstance below builds one for the new id.
        if (KatAdALMaxAdapter.isRewardChangeIdTwiceWhenFailed(abtest)) {
        	if (currentUnitIdIndex==1) {
        		mRewardedAd = null;
				// With the add-ids experiment the third id is the first entry of the server add
				// list. If that entry is empty, adUnitId keeps its previous value and an error
				// event is reported.
				if (KatAdALMaxAdapter.isRewardUseAddDynamicIds(abtest)) {
					String thridId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddRvAdunitIds(),",",0);
					if (StringUtils.isNotEmpty(thridId)) {
						adUnitId = thridId;
					} else {
						ApplovinStatsReportHelper.reportExtracted("dynamic_ids_error","reward unit3 is null", "6407");
					}
				} else {
					// Without the add-ids experiment a fixed literal id is used for the third
					// slot.
					adUnitId = "61d2b362aa453f34";
				}
        	} else if (currentUnitIdIndex==2) {
        		mRewardedAd = null;
				if (KatAdALMaxAdapter.isRewardUseAddDynamicIds(abtest)) {
					// The fourth slot is the second entry of the server add list, with the same
					// empty-entry handling as the third.
					String fourthId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddRvAdunitIds(),",",1);
					if (StringUtils.isNotEmpty(fourthId)) {
						adUnitId = fourthId;
					} else {
						ApplovinStatsReportHelper.reportExtracted("dynamic_ids_error","reward unit4 is null", "6407");
					}
				} else {
					adUnitId = "c355811e05cdd578";
				}
        	} else {
        		 // Any other index, including 3 after the fourth unit is exhausted, wraps back to
        		 // the first server unit, falling back to the config's first entry.
        		 currentUnitIdIndex = 0;
        		 adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0);
        		 if (TextUtils.isEmpty(adUnitId)) {
				     adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId,",",0);
			     }
        		 try {
        			 // The old ad object is dropped only when it belongs to a different unit, so a
        			 // matching ready or cached instance is reused.
        			 if (mRewardedAd!=null&&StringUtils.isNotEmpty(adUnitId)&&!adUnitId.equals(mRewardedAd.getAdUnitId())) {
        				 mRewardedAd = null;
        			 }
        		 } catch (Exception e) {
        		 }
        	}
        }
        // With dynamic ids and a non-empty adUnitId that id is used directly; otherwise the id
        // comes from getAdUnitAd over the config.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo() && !TextUtils.isEmpty(adUnitId)) {
            if (AptLog.debug)
                AptLog.d(TAG, "max reward 开始请求pa......:" + adUnitId);
            if (mRewardedAd == null) {
                mRewardedAd = MaxRewardedAd.getInstance(adUnitId, mActivity);
            } else {
                // isRewardReset forces a fresh SDK instance even when one exists, and it is
                // cleared at once so the reset happens only once.
                if (mAdConfig.reward.max.isRewardReset) {
                    mRewardedAd = MaxRewardedAd.getInstance(adUnitId, mActivity);
                    mAdConfig.reward.max.isRewardReset = false;
                }
            }
        } else {
            if (AptLog.debug)
                AptLog.d(TAG, "max reward 开始请求......:" + getAdUnitAd(mAdConfig.reward.max.adUnitId));
            if (mRewardedAd == null) {
                mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd
                        (mAdConfig.reward.max.adUnitId), mActivity);
            } else {
                if (mAdConfig.reward.max.isRewardReset) {
                    mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd
                            (mAdConfig.reward.max.adUnitId), mActivity);
                    mAdConfig.reward.max.isRewardReset = false;
                }
            }
        }

        // At most one corridor strategy applies, in this order: 6427, 6428, session corridor, then
        // the two failure-driven floors.
        if (KatAdALMaxAdapter.isRewardSetCorridorFloorBy6427USEU(abtest)) {
            setPriceCorridorsBy6427EUReward();
        } else if (KatAdALMaxAdapter.isRewardSetCorridorFloorBy6428(abtest)) {
            // 6428 sets a floor only after a rewarded show, and only when the current unit is the
            // first server unit or the first add unit. The floor is the last eCPM times that
            // unit's factor; for example, 4.0 × 0.8 gives 3.2.
            if (VSPUtils.isRewardShowedSince(abtest)) {
                if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()) {
                    String firstId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0);
                    String thridId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddRvAdunitIds(),",",0);
                    if ( (!TextUtils.isEmpty(firstId) && StringUtils.equals(adUnitId,firstId))
                        || (!TextUtils.isEmpty(thridId) && StringUtils.equals(adUnitId,thridId))) {
                        double lastEcpm = VSPUtils.getRewardLastShowEcpmSince(abtest);
                        double floorFactor = BusinessCorridorHelper.getCorridorFloorFactorByUnitId(adUnitId);
                        if (AptLog.debug) {
                            AptLog.d(TAG, "设置地板价系数: " + floorFactor
                                    + ", unitId: " + adUnitId + ", abtest: " + abtest);
                        }
                        setPriceCorridors(0, lastEcpm * floorFactor);
                    }
                }
            }
        } else if (SessionCorridorHelper.isSetSessionCorridor(abtest)) {
            // When the session floor is cancelled, the floor parameter is written as "0" and the
            // recorded floorPrice is cleared, so reports show no floor.
            if (SessionCorridorHelper.isCancelSessionFloorCorridor() && mRewardedAd != null) {
                mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
                floorPrice = 0;
            } else {
                Corridor corridor = SessionCorridorHelper.getRewardCorridor();
                // The session corridor applies only when its unit matches the one being loaded.
                if (corridor != null && adUnitId.equals(corridor.getUnitId())) {
                    setPriceCorridors(corridor.getHighPrice(), corridor.getLowPrice());
                }
            }
		} else if (KatAdALMaxAdapter.isSetRewardCorridorWhenFailedReduceFloor(abtest) && lastShowEcpm > 0) {
			setPriceCorridorsByAbtest(abtest, lastShowEcpm, retryAttempt);
		} else if (KatAdALMaxAdapter.isSetRewardCorridorByCountryParam(abtest)) {
			setPriceCorridorsByCountryParam(retryAttempt);
        }

        
        // The listeners are rebound on every load, because the ad object may have been replaced
        // above.
        mRewardedAd.setListener(this);
        mRewardedAd.setRevenueListener(this);
        
        // From here isLoading stays true until onAdLoaded, onAdLoadFailed, the timeout or the
        // delimiter rejection below clears it.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        /// 请求前打点监控事件
        rRequestActionTrack();

        if (KatAdALMaxAdapter.isOpen3810) {
            requestActionTrack3810(false);
        }
        // 开始计时任务
        rStartCallBackListenerTask();

        
        // Starting a real load clears the no-fill time, so the interval check in the next load
        // cannot block.
        iRDecisionTime = 0;

        // A pending backoff retry is removed, because this load already replaces it.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }

        // A unit id that still contains a delimiter is never sent to the SDK. The timeout just
        // started is stopped and the loading state undone before the failure is reported.
        if (DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd(mAdConfig.reward.max.adUnitId))) {
            if (AptLog.debug)
                AptLog.d("动态获取广告位ID", "激励load被拦截，原因:" + getAdUnitAd(mAdConfig.reward.max.adUnitId));
            rStopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0;
            reportLoadRvFail(loadListener, adConfig);
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_load_pa_max_5_loadad")
                    .addParam("adunitid", adUnitId).report();
        }
        // The stamp is taken right before loadAd, so s_funnel_tsi covers only the SDK's own time.
        // Any exception from loadAd is swallowed, and the timeout task then ends the load.
        longStartTime = SystemClock.elapsedRealtime();
        try {
            mRewardedAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Notifies the load listener and reports the rejected unit. It is used only for unit ids with
     * delimiters.
     */
    private void reportLoadRvFail(EpiRewardAdLoadListener loadListener, WAdConfig adConfig) {
        if (loadListener != null) {
            loadListener.onRewardLoadFail(getAdUnitAd(adConfig.reward.max.adUnitId),
                    "Incentive video advertising units have special symbols"
            );
        }
        DynamicConfigReportHelper.reportRvLoadFailByHasSymbols(adConfig, "Incentive video advertising units have special symbols");
    }

    /**
     * Success clears every failure state (loading flag, retry attempt, no-fill and host counters,
     * pending retry, timeout) before the listeners are told. A retry or timeout can therefore no
     * longer fire for this load.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onadloaded")
                    .addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime()-longStartTime).report();
        }
        printWatfallName(maxAd);
        if (AptLog.debug)
            AptLog.d(TAG, "clear_load onAdLoaded: maxAd" + maxAd.toString());
        AdLogUtils.loadedAdInfoLog(maxAd, getName());
        isLoading = false;
        loadingTime = 0;
        retryAttempt = 0;
        loadFailMsg = "";

        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        
        iRWarnNum = 0;//重置连续无填充204次数
        notMaxConnectNum = 0;
        rStopCallBackListenerTask();
        // rewardAdInfo also refreshes rewardAdConfig and currentNetWork, which later show reports
        // read.
        WAdConfig reward = rewardAdInfo(maxAd);
        if (mRewardAdLoadListener != null) {
            // Turns the stored start time into a duration, as shown on the field.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            // Marks this unit as loaded in the shared comparison list. A show that reports the
            // price comparison removes the entry again.
            if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                KatAdALMaxAdapter.rAdunitList.add("adunit1");
                if (AptLog.debug)
                    AptLog.d(TAG, abtest + " adunit1 reward load成功，当前list ：" + KatAdALMaxAdapter.rAdunitList);
            }
            mRewardAdLoadListener.onRewardLoadSuccess(reward);
        }

        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(reward);
        }
        ApplovinStatsReportHelper.reportRewardPaLoadSuccess(maxAd);

        if (KatAdALMaxAdapter.isOpen3810) {
            /// 更新3810监控事件
            loadSuccess3810(maxAd);
        }

        reportAdLoadEndSuccess(maxAd);
        // A success ends the unit rotation, so the next load starts again from the first server
        // unit.
        if (KatAdALMaxAdapter.isRewardChangeIdTwiceWhenFailed(abtest)) {
            currentUnitIdIndex = 0;
        }
    }
    
    /**
     * The failure path first handles the unit rotation, then updates the counters, reports,
     * notifies the listener, applies the no-fill limit, and finally may schedule a backoff retry.
     */
    @Override
    public void onAdLoadFailed(String unitId, MaxError error) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail")
                    .addParam("adunitid", unitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime()-longStartTime).report();
        }
        if (AptLog.debug)
            AptLog.d(TAG, "error =" + error.getMessage() + ", code =" + error.getCode());

        isLoading = false;
        loadingTime = 0;

        // Failures at index 0 or 1 move on to the next unit and reload at once. They return before
        // the no-fill counters, the reports and the listener, so the caller only hears about a
        // failure on the fourth unit or later.
        if (KatAdALMaxAdapter.isRewardChangeIdTwiceWhenFailed(abtest)) {
			if (currentUnitIdIndex == 0 || currentUnitIdIndex == 1) {
				currentUnitIdIndex++;
				reloadRewardAd();
				return;
			} else if (currentUnitIdIndex == 2) {
                // At index 2 the fourth unit keeps being retried through the backoff below until
                // retryAttempt reaches 3. Only then does the index move to 3, so the next external
                // load wraps to the first unit.
                if (retryAttempt < 0 || retryAttempt >= 3) {
                    //如果小于三次，后面流程还会继续处理
                    currentUnitIdIndex += 1;
                }
            } else {
                currentUnitIdIndex += 1;
            }
		}

        // Only consecutive NO_FILL codes accumulate. Any other error breaks the run.
        if (error.getCode() == MaxErrorCode.NO_FILL) {
            iRWarnNum += 1;
        } else {
            iRWarnNum = 0;//重置连续无填充204次数
        }

        // Counts consecutive failures whose message names a particular host, and resets on any
        // other message.
        if (!error.getMessage().contains("ms.applovin.com")) {
             notMaxConnectNum = 0;
         } else {
             notMaxConnectNum += 1;
         }
         
        rStopCallBackListenerTask();
        JSONObject feedObj = new JSONObject();
        try {
            feedObj.put("s_ad_unit", unitId);

            String s_ad_fload_num = String.valueOf(notMaxConnectNum);
            feedObj.put("s_ad_load_fail_num_test", s_ad_fload_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The message is kept for getAdState and for the s_ad_msg field of later not-ready show
        // reports.
        loadFailMsg = error.getMessage();
        loadfail(feedObj, loadFailMsg);
        reportAdLoadEndFail(error);
        if (mRewardAdLoadListener != null)
            mRewardAdLoadListener.onRewardLoadFail(unitId, error.getMessage());

        // Once the no-fill limit is hit, the time is recorded for the gate in load and no retry is
        // scheduled.
        if (KatAdALMaxAdapter.isCancelNoFillJudge(abtest)
                || KatAdALMaxAdapter.isCancelPaRewardNoFillJudge(abtest)
                || KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) {
            //放开无填充策略,什么都不用处理
        } else if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest) ||
                KatAdALMaxAdapter.isRewardSoftNoFillJudge(abtest)) {
            int maxCount = 5;
            if (AptLog.debug)
                AptLog.d(TAG, "record iDecisionTime and maxCount=" + maxCount + "，iWarnNum=" + iRWarnNum);
            if (iRWarnNum >= maxCount) {
                retryAttempt = 0;
                iRDecisionTime = System.currentTimeMillis();//记录此时异常时间
				if (AptLog.debug)
                	AptLog.d(TAG, "失败code 204已连续" + maxCount + "次后续不在重试");
                return;
            }
        } else {
            // Normal mode stops retrying after 3 consecutive no-fills, for the gate in load to
            // handle.
            if (iRWarnNum >= 3) {
                retryAttempt = 0;
                iRDecisionTime = System.currentTimeMillis();//记录此时异常时间
                return;
            }
        }
        String abcodenum = VSPUtils.getInstance().getAbCodeNum();
        if (AptLog.debug)
            AptLog.d(TAG, "abCodeNum:" + abcodenum);
        // No retry runs while the app is in the background, and any pending one is removed.
        if (!VSPUtils.getInstance().isForeground) {
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            return;
        }

        //激励类型重试逻辑
		if (VSPUtils.getInstance().isOpenReload() || KatAdALMaxAdapter.isReloadByUnitId(unitId)){
            // After three retries the method returns without a new one. The two floor experiments
            // also reset the counter, so their floor sequence starts over at the next load.
            if (retryAttempt >= 3) {
                //重试3次后按照正常流程处理
                if (KatAdALMaxAdapter.isSetRewardCorridorWhenFailedReduceFloor(abtest)
                        || KatAdALMaxAdapter.isSetRewardCorridorByCountryParam(abtest)) {
                    // 满足abtest条件，重置retryAttempt
                    resetRetryAttempt();
                }
                return;
            }
            retryAttempt++;
            // The delay is 2^min(7, attempt) seconds, and attempt is incremented first, so the
            // three retries wait 2, 4 and 8 seconds.
            long delayMillis = TimeUnit.SECONDS.toMillis(((long) Math.pow(2, Math.min(7, retryAttempt))));
             // The country-parameter floor retries at once, because the lowered floor already
             // changes the request.
             if (KatAdALMaxAdapter.isSetRewardCorridorByCountryParam(abtest)) {
                  delayMillis = 0; // 立即重试
             }
            rRetryTask = new Runnable() {
                @Override
                public void run() {
                    // The runnable clears its own reference before reloading, so load sees no
                    // pending retry.
                    rHandler.removeCallbacks(rRetryTask);
                    rRetryTask = null;
                    if (AptLog.debug)
                        AptLog.d(TAG,"max reward 正在重试第" + String.valueOf(retryAttempt) + "次");
                    reloadRewardAd();
                }
            };
            rHandler.postDelayed(rRetryTask, delayMillis);
        }
    }

    /**
     * Sends ad_load_end with status 0. The network, creative and placement fields come from the
     * request config, because a failed load has no MaxAd.
     */
    private void reportAdLoadEndFail(MaxError error) {
        JSONObject hsSDKObject = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();

            hsSDKObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("load_status", 0);
            hsSDKObject.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            hsSDKObject.put("ad_network", mAdConfig.networkName);
            hsSDKObject.put("ad_response_id", mAdConfig.adCreateId);
            hsSDKObject.put("ad_unit_id", getAdUnitAd());
            hsSDKObject.put("ad_placement", mAdConfig.networkPlacement);
            hsSDKObject.put(PeDataSDKEvent.HS_AD_KEYWORD,keywords==null?"n":keywords.toString());
            hsSDKObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            // -1 marks a failure without waterfall data.
            long waterfallLatencyMillis = (error.getWaterfall()==null)?-1:error.getWaterfall().getLatencyMillis();
            hsSDKObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, waterfallLatencyMillis);

            VSPUtils.getInstance().putAdSegment(hsSDKObject);

            //添加底价
            KatAdALMaxAdapter.addFloorPrice(hsSDKObject, floorPrice);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", hsSDKObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends ad_load_end with status 1. Its ad fields come from the loaded MaxAd, and load_time is
     * measured from lastLoadTime.
     */
    private void reportAdLoadEndSuccess(MaxAd maxAd) {
        JSONObject hsSDKObject = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();

            hsSDKObject.put(PeDataSDKEvent.HS_AD_PLAN,PeDataSDKEvent.AD_PLAN_MAX);
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("load_status", 1);
            hsSDKObject.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            hsSDKObject.put("ad_network", maxAd.getNetworkName());
            hsSDKObject.put("ad_response_id", maxAd.getCreativeId());
            hsSDKObject.put("ad_unit_id", maxAd.getAdUnitId());
            hsSDKObject.put("ad_placement", maxAd.getPlacement());
            hsSDKObject.put("error_code",0);
            BigDecimal ecpmBigDecimal = BigDecimal.valueOf(maxAd.getRevenue()*1000).setScale(5, RoundingMode.HALF_UP);
            hsSDKObject.put(PeDataSDKEvent.HS_AD_KEYWORD,keywords==null?"n":keywords.toString());
            hsSDKObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxAd.getRequestLatencyMillis());
            long waterfallLatencyMillis = (maxAd.getWaterfall()==null)?-1:maxAd.getWaterfall().getLatencyMillis();
            hsSDKObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, waterfallLatencyMillis);

            VSPUtils.getInstance().putAdSegment(hsSDKObject);

            //添加底价
            KatAdALMaxAdapter.addFloorPrice(hsSDKObject, floorPrice);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", hsSDKObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    
    /**
     * Runs before each SDK load, with the current retryAttempt, so retries are reported separately
     * from first requests.
     */
    public void rRequestActionTrack() {
        ApplovinStatsReportHelper.reportRewardPaRequestTest(retryAttempt);

        PaRewardAdMaxManager.getInstance().reportAdLoadStart();
    }

    /**
     * The ad_load_start event carries the unit from getAdUnitAd, the current scene id and the
     * predicted eCPM. mAdConfig must already be set.
     */
    public void reportAdLoadStart() {
        JSONObject hsSDKObject = new JSONObject();
        try {
            hsSDKObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            hsSDKObject.put("s_ad_plan", "s_ad_plan_max");
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("ad_network",mAdConfig.networkName);
            hsSDKObject.put("ad_placement",mAdConfig.networkPlacement);
            hsSDKObject.put("ad_unit_id",getAdUnitAd());
            hsSDKObject.put("ad_scene_id",sceneIDStr);
            hsSDKObject.put("pred_ecpm",VSPUtils.getInstance().getRewardPreEcpm());
            hsSDKObject.put("keywords",VSPUtils.getInstance().getKeywords());

            VSPUtils.getInstance().putAdSegment(hsSDKObject);

            GlDataManager.PrisaVan.hseventTracking("ad_load_start", hsSDKObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Restarts the timer: any earlier task is removed first, so only one timeout is ever pending.
     */
    public void rStartCallBackListenerTask() {
        rStopCallBackListenerTask();
        // 设置超时时间（65秒）
        long timeoutMillis = TimeUnit.SECONDS.toMillis(65);
        // isLoadTimeout is true only after the timer has fired and until the next start or stop.
        // getAdState reads it.
        isLoadTimeout = false;
        rCallBackTask = new Runnable() {
            @Override
            public void run() {
                // On firing, the load listener gets code 20041, the loading state is cleared so a
                // new load is accepted, and the failure is logged.
                rHandler.removeCallbacks(rCallBackTask);
                rCallBackTask = null;

                isLoadTimeout = true;
                if (mRewardAdLoadListener != null) {
                    String errorMsg = "jsdk=20041" +
                            " max request timeout!!! time is 65s";
                    mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(), errorMsg);
                }
                isLoading = false;
                loadingTime = 0;

                JSONObject feedObj = new JSONObject();
                try {
                    feedObj.put("s_ad_unit", getAdUnitAd());
                } catch (Exception e) {
                }
                String feedMsg = "jsdk=20041" +
                        " max request timeout!!! time is 65s";
                loadfail(feedObj, feedMsg);
            }
        };
        rHandler.postDelayed(rCallBackTask, timeoutMillis);
    }


    /**
     * Stopping also clears the timeout flag, but only when a task was pending.
     */
    public void rStopCallBackListenerTask() {
        // 停止计时任务
        if (rCallBackTask != null) {
            isLoadTimeout = false;
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }
    
    private boolean isLoadTimeout;
    
    /**
     * Converts the revenue of the last described ad to eCPM. For example, 0.0025 gives 2.5. The
     * result is 0 before any ad has been described.
     */
    public double getADeCPM() {
        if (rewardAdConfig == null) {
            return 0;
        }
        return rewardAdConfig.adRevenue * 1000;
    }
    
    public String getAdState() {
        return CutRelatedReportHelper.getAdState(isReady(), isLoading, loadFailMsg, isLoadTimeout);
    }

    
    /**
     * Logs a load failure to the funnel, when allowed, and to the stats helper. Callers use it for
     * rejected requests as well as for SDK failures.
     */
    private void loadfail(JSONObject jsonObject, String loadFailMsg) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_load_pa_max_5_load_fail")
                    .addParam("adunitid", adUnitId).addParam("error", loadFailMsg).report();
        }
        ApplovinStatsReportHelper.reportRewardPaLoadFailTest(jsonObject, loadFailMsg, adUnitId);
    }
    
    /**
     * A ready ad is rebound to this listener and shown, and then reported as "ready". Otherwise
     * the show listener receives an error, and the attempt is reported as "loading" or "default"
     * together with the time since the matching load start.
     */
    public void show(Activity activity, WAdConfig adConfig, SteRewardAdShowListener showListener,
                     StrAdInitStatusListener adInitStatusListener) {
        
		if (FunnelReportAction.isAllowReport()) {
			FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max")
					.addParam("adunitid", adUnitId).report();
		}
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = showListener;
        mInitStatusListener = adInitStatusListener;
        if (AptLog.debug)
            AptLog.d(TAG, "PaRewardAdMaxManager,show abtest:" + abtest);
        if (isReady()) {
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max_showad")
                        .addParam("adunitid", adUnitId).report();
            }
            // showAd is called before the show reports, so a reporting error cannot block the
            // display.
            mRewardedAd.showAd();
            JSONObject feedObj = new JSONObject();
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    // This counter is static, so it counts show attempts across every instance of
                    // this class, ready or not.
                    showActionRewardTimes++;

                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String price = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(price) && price.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + price);
                            // The comparison result has the form "high>low". For example,
                            // "1.2>0.8" reports highprice 1.2 and lowprice 0.8.
                            String[] priceArray = price.split(">");
                            if (priceArray.length > 1) {
                                feedObj.put("s_ad_lowprice", priceArray[1]);
                                feedObj.put("s_ad_highprice", priceArray[0]);
                            }
                            try {
                                // A list with more than one entry whose first entry is not adunit1
                                // is reported as adunit2 having been the one to show.
                                if (KatAdALMaxAdapter.rAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit1")) {
                                    feedObj.put("s_ad_should_show", "adunit2");
                                    feedObj.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                //异常监控上传
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                            }
                        }
                        try {
                            // The adunit1 mark set in onAdLoaded is removed, so the next
                            // comparison starts without it.
                            KatAdALMaxAdapter.rAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            //异常监控上传
                            ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                        }
                    }

                    // The cache count is this ad plus each sibling manager that is ready, so the
                    // value is 1 to 3.
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        feedObj.put("s_ad_cache_num", getCacheNum());
                    }
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(feedObj, this);
                    //完全新上报逻辑
                    ApplovinStatsReportHelper.reportRewardPaShow(
                            feedObj, getAdUnitAd(mAdConfig.reward.max.adUnitId),
                            showActionRewardTimes,
                            currentNetWork, readyLoadTime);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //旧上报逻辑
                try {
                    // The old report path builds the full event itself and sends it as
                    // s_ad_show_action.
                    feedObj.put("s_ad_type", "s_ad_type_rewarded");
                    feedObj.put("s_ad_unit", getAdUnitAd
                            (mAdConfig.reward.max.adUnitId));
                    feedObj.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    feedObj.put("s_ad_ready", "ready");//填充
                    feedObj.put("s_ad_show_times", ++showActionRewardTimes);

                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        feedObj.put("s_ad_cache_num", getCacheNum());
                    }

                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String price = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(price) && price.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + price);
                            String[] priceArray = price.split(">");
                            if (priceArray.length > 1) {
                                feedObj.put("s_ad_lowprice", priceArray[1]);
                                feedObj.put("s_ad_highprice", priceArray[0]);
                            }
                            try {
                                if (KatAdALMaxAdapter.rAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit1")) {
                                    feedObj.put("s_ad_should_show", "adunit2");
                                    feedObj.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                //异常监控上传
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                jsonBuilder.put("s_abtest", abtest);
                                jsonBuilder.put("s_monitor_type", "adunit1_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", jsonBuilder.builder());
                            }
                        }
                        try {
                            KatAdALMaxAdapter.rAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            //异常监控上传
                            JsonBuilder jsonBuilder = new JsonBuilder();
                            jsonBuilder.put("s_abtest", abtest);
                            jsonBuilder.put("s_monitor_type", "adunit1_error");
                            GlDataManager.thinking.eventTracking("s_bx_monitor", jsonBuilder.builder());
                        }
                    }

                    feedObj.put("s_ad_plan", "s_ad_plan_max");
                    feedObj.put("s_net_work", currentNetWork);
                    feedObj.put("s_ad_loadingtime", readyLoadTime);


                    int isCrashTimes = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
                    feedObj.put("s_clod_start_num", isCrashTimes);
                    feedObj.put("s_ad_id", VSPUtils.getInstance().getsAdId());

                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(feedObj, this);

                    String game_type = VSPUtils.getInstance().getGame_type();
                    if (game_type != null) {
                        feedObj.put("game_type", game_type);
                    }

                    String game_id = VSPUtils.getInstance().getGame_id();
                    if (game_id != null) {
                        feedObj.put("game_id", game_id);
                    }

                    GlDataManager.thinking.eventTracking("s_ad_show_action", feedObj);

                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max_no_ready").report();
        }
        // A running load keeps its timeout. Only an idle state has its timer stopped.
        if (!isLoading) {
            rStopCallBackListenerTask();
        }

        // A pending retry is dropped, so the not-ready show does not leave a delayed reload
        // queued.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        
        if (showListener != null) {
            showListener.onRewardAdShowError(adConfig, "max " +
                    "reward ad not ready!");
        }

        JSONObject feedObj = new JSONObject();
        boolean isAllowNewReport = SharedPrefsUtils.isAllowNewReport();
        try {
            if (isAllowNewReport) {
                ++showActionRewardTimes;

                // A running load reports how long it has run. Otherwise the report gives the time
                // since the last load started and that load's failure message.
                if (isLoading) {
                    feedObj.put("s_ad_ready", "loading");
                    feedObj.put("s_ad_loadingtime",
                            System.currentTimeMillis() - loadingTime);
                } else {
                    feedObj.put("s_ad_ready", "default");
                    // defaultTimes only grows, so s_ad_default appears on every default show from
                    // the fourth on.
                    ++defaultTimes;
                    if (defaultTimes > 3)
                        feedObj.put("s_ad_default", defaultTimes);

                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    feedObj.put("s_ad_msg", loadFailMsg);
                }
                //完全新上报逻辑
                ApplovinStatsReportHelper.reportRewardPaShow(
                        feedObj, getAdUnitAd(mAdConfig.reward.max.adUnitId),
                        showActionRewardTimes,
                        currentNetWork);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } else {
                //旧上报逻辑
                feedObj.put("s_ad_type", "s_ad_type_rewarded");
                feedObj.put("s_ad_unit", getAdUnitAd
                        (mAdConfig.reward.max.adUnitId));
                feedObj.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                feedObj.put("s_ad_show_times", ++showActionRewardTimes);

                if (isLoading) {
                    feedObj.put("s_ad_ready", "loading");
                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    feedObj.put("s_ad_ready", "default");
                    ++defaultTimes;
                    if (defaultTimes > 3)
                        feedObj.put("s_ad_default", defaultTimes);

                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    feedObj.put("s_ad_msg", loadFailMsg);
                }
                feedObj.put("s_ad_plan", "s_ad_plan_max");
                feedObj.put("s_net_work", currentNetWork);

                int isCrashTimes = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
                feedObj.put("s_clod_start_num", isCrashTimes);
                feedObj.put("s_ad_id", VSPUtils.getInstance().getsAdId());

                CutRelatedReportHelper.addRewardCutRelatedReport(feedObj);

                String game_type = VSPUtils.getInstance().getGame_type();
                if (game_type != null)
                    feedObj.put("game_type", game_type);

                String game_id = VSPUtils.getInstance().getGame_id();
                if (game_id != null)
                    feedObj.put("game_id", game_id);

                GlDataManager.thinking.eventTracking("s_ad_show_action", feedObj);

                reportAdShowReady("load_default");
                reportAdShowStart();
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * Works like show, but also records the scene id for all later reports. It stamps
     * showStartTime, used by onAdDisplayFailed, and sets isReadyState to match the outcome.
     */
    public void showWithSceneID(String sceneId,Activity activity, WAdConfig adConfig, SteRewardAdShowListener showListener,
                     StrAdInitStatusListener adInitStatusListener) {

        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max")
                    .addParam("adunitid", adUnitId).report();
        }
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = showListener;
        mInitStatusListener = adInitStatusListener;
        sceneIDStr = sceneId;
        if (AptLog.debug)
            AptLog.d(TAG, "PaRewardAdMaxManager,showWithSceneID abtest:" + abtest);
        if (isReady()) {
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max_showad")
                        .addParam("adunitid", adUnitId).report();
            }
            // The stamp is taken right before showAd, so the duration in onAdDisplayFailed starts
            // at the display call.
            showStartTime = SystemClock.elapsedRealtime();
            mRewardedAd.showAd();
            // isReadyState becomes true after a ready show here, and false below when nothing was
            // ready.
            isReadyState = true;
            JSONObject feedObj = new JSONObject();
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    showActionRewardTimes++;
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String price = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(price) && price.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + price);
                            String[] priceArray = price.split(">");
                            if (priceArray.length > 1) {
                                feedObj.put("s_ad_lowprice", priceArray[1]);
                                feedObj.put("s_ad_highprice", priceArray[0]);
                                try {
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit1")) {
                                        feedObj.put("s_ad_should_show", "adunit2");
                                        feedObj.put("s_ad_high_show", "adunit1");
                                    }
                                } catch (Exception e) {
                                    //异常监控上传
                                    ApplovinStatsReportHelper.reportExtractedByMonitor(abtest,
                                            "adunit1_error");
                                }
                            }
                            try {
                                KatAdALMaxAdapter.rAdunitList.remove("adunit1");
                            } catch (Exception e) {
                                //异常监控上传
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                            }
                        }
                    }

                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        feedObj.put("s_ad_cache_num", getCacheNum());
                    }
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(feedObj, this);

                    //完全新上报逻辑
                    ApplovinStatsReportHelper.reportRewardPaShowId(feedObj,getAdUnitAd(mAdConfig.reward.max.adUnitId),
                            showActionRewardTimes, sceneIDStr, currentNetWork, readyLoadTime);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            } else {
                //旧上报逻辑
                try {
                    feedObj.put("s_ad_type", "s_ad_type_rewarded");
                    feedObj.put("s_ad_unit", getAdUnitAd
                            (mAdConfig.reward.max.adUnitId));
                    feedObj.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    feedObj.put("s_ad_ready", "ready");//填充
                    // Unlike show, the old path here increments before writing s_ad_show_times, so
                    // both paths report the same count.
                    showActionRewardTimes++;
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport)
                        feedObj.put("s_ad_cache_num", getCacheNum());
                    if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abtest)) {
                        String price = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(price) && price.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + price);
                            String[] priceArray = price.split(">");
                            if (priceArray.length > 1) {
                                feedObj.put("s_ad_lowprice", priceArray[1]);
                                feedObj.put("s_ad_highprice", priceArray[0]);
                                try {
                                    if (KatAdALMaxAdapter.rAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.rAdunitList.get(0), "adunit1")) {
                                        feedObj.put("s_ad_should_show", "adunit2");
                                        feedObj.put("s_ad_high_show", "adunit1");
                                    }
                                } catch (Exception e) {
                                    //异常监控上传
                                    JsonBuilder jsonBuilder = new JsonBuilder();
                                    jsonBuilder.put("s_abtest", abtest);
                                    jsonBuilder.put("s_monitor_type", "adunit1_error");
                                    GlDataManager.thinking.eventTracking("s_bx_monitor", jsonBuilder.builder());
                                }
                            }
                            try {
                                KatAdALMaxAdapter.rAdunitList.remove("adunit1");
                            } catch (Exception e) {
                                //异常监控上传
                                JsonBuilder jsonBuilder = new JsonBuilder();
                                jsonBuilder.put("s_abtest", abtest);
                                jsonBuilder.put("s_monitor_type", "adunit1_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", jsonBuilder.builder());
                            }
                        }
                    }
                    feedObj.put("s_ad_show_times", showActionRewardTimes);
                    feedObj.put("s_ad_sceneid", sceneIDStr);
                    feedObj.put("s_ad_plan", "s_ad_plan_max");
                    feedObj.put("s_net_work", currentNetWork);
                    feedObj.put("s_ad_loadingtime", readyLoadTime);
                    int isCrashTimes = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
                    feedObj.put("s_clod_start_num", isCrashTimes);

                    String game_type = VSPUtils.getInstance().getGame_type();
                    if (game_type != null)
                        feedObj.put("game_type", game_type);

                    String game_id = VSPUtils.getInstance().getGame_id();
                    if (game_id != null)
                        feedObj.put("game_id", game_id);
                    // The event name depends on the scene id, and addSAdIdForShow adds the ad id
                    // to match that name.
                    String tag = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(tag, feedObj);
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(feedObj, this);
                    GlDataManager.thinking.eventTracking(tag, feedObj);

                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max_no_ready")
                    .addParam("adunitid", adUnitId).report();
        }
        // The not-ready branch follows show, except that it also resets isReadyState and reports
        // through the scene-id helper.
        isReadyState = false;
        if (!isLoading) {
            rStopCallBackListenerTask();
        }

        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }

        if (showListener != null) {
            showListener.onRewardAdShowError(adConfig, "max " +
                    "reward ad not ready!");
        }
        JSONObject feedObj = new JSONObject();
        boolean isAllowNewReport = SharedPrefsUtils.isAllowNewReport();
        try {
            if (isAllowNewReport) {
                // The counter is incremented once per attempt in either report path.
                ++showActionRewardTimes;
                if (isLoading) {
                    feedObj.put("s_ad_ready", "loading");
                    feedObj.put("s_ad_loadingtime",
                            System.currentTimeMillis() - loadingTime);
                } else {
                    feedObj.put("s_ad_ready", "default");
                    ++defaultTimes;
                    if (defaultTimes > 3)
                        feedObj.put("s_ad_default", defaultTimes);

                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    feedObj.put("s_ad_msg", loadFailMsg);
                }
                //完全新上报逻辑
                ApplovinStatsReportHelper.reportRewardPaShowId2(feedObj,getAdUnitAd(mAdConfig.reward.max.adUnitId),
                        sceneIDStr,showActionRewardTimes, currentNetWork);
                reportAdShowReady("load_deault");
                reportAdShowStart();
            } else {
                //旧上报逻辑
                feedObj.put("s_ad_type", "s_ad_type_rewarded");
                feedObj.put("s_ad_unit", getAdUnitAd
                        (mAdConfig.reward.max.adUnitId));
                feedObj.put("s_ad_sceneid", sceneIDStr);
                feedObj.put("s_ad_show_times", ++showActionRewardTimes);
                feedObj.put("s_moudle_version", "12.0.1.7_d8a9ea6a");

                if (isLoading) {
                    feedObj.put("s_ad_ready", "loading");
                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
                } else {
                    feedObj.put("s_ad_ready", "default");
                    ++defaultTimes;
                    if (defaultTimes > 3)
                        feedObj.put("s_ad_default", defaultTimes);

                    feedObj.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                    feedObj.put("s_ad_msg", loadFailMsg);
                }
                feedObj.put("s_ad_plan", "s_ad_plan_max");
                feedObj.put("s_net_work", currentNetWork);

                int isCrashTimes = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
                feedObj.put("s_clod_start_num", isCrashTimes);

                String game_type = VSPUtils.getInstance().getGame_type();
                if (game_type != null)
                    feedObj.put("game_type", game_type);

                String game_id = VSPUtils.getInstance().getGame_id();
                if (game_id != null)
                    feedObj.put("game_id", game_id);
                String tag = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                ApplovinStatsReportHelper.addSAdIdForShow(tag, feedObj);
                CutRelatedReportHelper.addRewardCutRelatedReport(feedObj);

                GlDataManager.thinking.eventTracking(tag, feedObj);

                reportAdShowReady("load_deault");
                reportAdShowStart();
            }
        } catch (JSONException e) {
            //do nothing
        }
    }


    /**
     * Sends ad_show_ready. is_ready is 1 only for the exact state "ready"; any other state gives
     * 0.
     */
    private void reportAdShowReady(String state) {
        JSONObject hsSDKObject = new JSONObject();
        try {
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("ad_network",currentNetWork);
            hsSDKObject.put("ad_placement",mAdConfig.networkPlacement);
            hsSDKObject.put("ad_unit_id",getAdUnitAd());
            hsSDKObject.put("ad_scene_id",sceneIDStr);
            hsSDKObject.put("is_ready","ready".equals(state)?1:0);
            if (AptLog.debug)
                AptLog.d(TAG,"clear3 pa reward admax isReady== is_ready===" + state + " isReady()===" + isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", hsSDKObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets showingTime, the start that reportAdShowEnd measures from when the ad closes.
     */
    private void reportAdShowStart() {
        showingTime = System.currentTimeMillis(); // start to display
        JSONObject hsSDKObject = new JSONObject();
        try {
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("ad_network",currentNetWork);
            hsSDKObject.put("ad_placement",mAdConfig.networkPlacement);
            hsSDKObject.put("ad_unit_id",getAdUnitAd());
            hsSDKObject.put("ad_scene_id",sceneIDStr);

            GlDataManager.PrisaVan.hseventTracking("ad_show_start", hsSDKObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * show_time is the time since reportAdShowStart. showingTime is reset to 0 afterwards, so a
     * close without a new start measures from the epoch.
     */
    private void reportAdShowEnd() {
        JSONObject hsSDKObject = new JSONObject();
        try {
            hsSDKObject.put("show_time", (System.currentTimeMillis() - showingTime));
            hsSDKObject.put("ad_type", "s_ad_type_rewarded");
            hsSDKObject.put("ad_network",mAdConfig.networkName);
            hsSDKObject.put("ad_placement",mAdConfig.networkPlacement);
            hsSDKObject.put("ad_unit_id",getAdUnitAd());
            hsSDKObject.put("ad_scene_id",sceneIDStr);
            hsSDKObject.put("end_type","close");

            GlDataManager.PrisaVan.hseventTracking("ad_show_end", hsSDKObject);

            showingTime = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The network of the most recently described ad. rewardAdInfo sets it, and the show reports
     * read it.
     */
    String currentNetWork = "";

    @Override
    public String getName() {
        return PaRewardAdMaxManager.class.getSimpleName();
    }

    @Override
    public String getNetworkName() {
        if (rewardAdConfig == null)
            return "";
        return rewardAdConfig.networkName;
    }

    /**
     * Counts this ad as 1, plus 1 for each sibling rewarded manager that is ready. For example,
     * one ready sibling gives 2.
     */
    private int getCacheNum() {
        int cacheNum = 1;
        Boolean isReadyT = OnePaRewardAdMaxManager.getInstance().isReady();
        if (isReadyT) {
            cacheNum++;
        }
        Boolean isReadyT2 = TwoPaRewardAdMaxManager.getInstance().isReady();
        if (isReadyT2) {
            cacheNum++;
        }
        return cacheNum;
    }
    
    //region onClick和onDisplay回调
    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Reports the click through the listener and two analytics events. It may also switch the
        // unit for later loads.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_click")
                    .addParam("adunitid", adUnitId).report();
        }
        if (mRewardAdShowListener != null) {
            WAdConfig reward = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdClicked(reward);
        }

        //上报点击事件
        ApplovinStatsReportHelper.reportRewardPaClick(maxAd, sceneIDStr);
        reportAdClick(maxAd);

        // A click on an AdMob-served ad switches the config to adUnitId2 when that id is set, so
        // later loads that read the config id use it.
        if (maxAd.getNetworkName().contains("AdMob")) {
            if (mAdConfig.reward.max.adUnitId2 != null) {
                mAdConfig.reward.max.adUnitId = mAdConfig.reward.max.adUnitId2;
            }
        }
    }
    
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // showStartTime is stamped only by showWithSceneID, so this duration is measured from the
        // last scene-id show.
        long showDuration = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_display_fail")
                    .addParam("adunitid", adUnitId).report();
        }
        ApplovinStatsReportHelper.reportRewardPaShowFail(maxAd, error.getMessage(), sceneIDStr, showDuration);

        WAdConfig reward = rewardAdInfo(maxAd);
        // Business5309Helper decides from the message and the duration whether another ready
        // rewarded ad is shown in place of this one. Only when it is not does the listener get the
        // error.
        if (Business5309Helper.canShowOtherRewardReadyAd(abtest, error.getMessage(), showDuration)) {
            Business5309Helper.showOtherRewardReadyAd(sceneIDStr + "_s_impression_error",
                    mActivity, mRewardAdShowListener, error.getMessage(),
                    showDuration, reward.networkName);
        } else {
            if (mRewardAdShowListener != null) {
                mRewardAdShowListener.onRewardAdShowError(reward, error.getMessage());
            }
        }
    }
    
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_display")
                    .addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.showAdInfoLog(maxAd, getName());
        if (mRewardAdShowListener != null) {
            // rewardAdConfig is refreshed only when a show listener exists. getADeCPM and
            // getNetworkName read this value.
            rewardAdConfig = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowSuccess(rewardAdConfig);
        }

        //上报展示事件
        ApplovinStatsReportHelper.reportRewardPaShowSuccess(maxAd, sceneIDStr);

    }
    //endregion
    
    //region onHidden，onReward
    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_click")
                    .addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.closeAdInfoLog(maxAd, getName());
        // The close reports the reward state gathered during the show. The flag is then cleared,
        // so the next show starts from false.
        WAdConfig reward = rewardAdInfo(maxAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(reward, isRewarded);
        }
        isRewarded = false;
        reportAdShowEnd();
        try {
            // Auto-reload on close needs the config and activity of an earlier load or show;
            // without them the method returns. Any exception from the reload is swallowed.
            if (KatAdALMaxAdapter.isAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isRewardAutoLoadOnClosed(abtest)) {
                if (mAdConfig == null || mActivity == null) return;
                load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                if (mRewardedAd != null)
                    AptLog.d(TAG, "激励 自动补位：" + mRewardedAd.getAdUnitId());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onrewardedvideocompleted")
                    .addParam("adunitid", adUnitId).report();
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onrewardedvideostarted")
                    .addParam("adunitid", adUnitId).report();
        }
    }
    
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onuserreward")
                    .addParam("adunitid", adUnitId).report();
        }
        // Any non-null reward counts as rewarded; amount and label are not checked.
        boolean rewarded;
        if (maxReward != null) {
            rewarded = true;
        } else {
            rewarded = false;
        }
        isRewarded = rewarded;

        ApplovinStatsReportHelper.reportUserRewardByPa(rewarded);
        
        if (mRewardAdShowListener != null) {
            WAdConfig reward = rewardAdInfo(maxAd);
            mRewardAdShowListener.onUserRewarded(reward);
        }
    }
    
    @Override
    public WAdConfig getAdInfoConfig() {
        return rewardAdConfig;
    }
    //可以拿到收益值
    WAdConfig rewardAdConfig;
    //endregion
    
    /**
     * 创建Ad的数据模型
     */
    public WAdConfig rewardAdInfo(MaxAd maxAd) {
        
        // A fresh config is built on every call, and the field is replaced, so the last described
        // ad wins.
        rewardAdConfig = new WAdConfig();
        rewardAdConfig.adType = WAdConfig.AdType.rewardAd;
        rewardAdConfig.adUnitId = maxAd.getAdUnitId();
        rewardAdConfig.networkName = maxAd.getNetworkName();
        currentNetWork = maxAd.getNetworkName();
        rewardAdConfig.networkPlacement = maxAd.getNetworkPlacement();
        rewardAdConfig.adCreateId = maxAd.getCreativeId();
        rewardAdConfig.adCreateReviewId = maxAd.getAdReviewCreativeId();
        if (AptLog.debug)
            AptLog.d("收入：", String.valueOf(maxAd.getRevenue()));
        // A revenue of -1 is not copied, so adRevenue keeps the default of the new WAdConfig.
        if (maxAd.getRevenue() != -1) {
            rewardAdConfig.adRevenue = maxAd.getRevenue();
        }
        return rewardAdConfig;
    }

    /**
     * Runs load again with the stored config, activity and listeners, and does nothing if no load
     * or show has stored them yet.
     */
    public void reloadRewardAd() {
        if (mAdConfig != null && mActivity != null) {
            load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            if (mRewardedAd != null) {
                if (AptLog.debug)
                    AptLog.d(TAG, "当前max 激励重试广告位：" + mRewardedAd.getAdUnitId());
            }
            isReLoad = true;
        }
    }

    /**
     * Drops the ad object first, so load builds a new SDK instance instead of reusing the old one.
     */
    public void clearReloadRewardVideoAd() {
        if (mAdConfig != null && mActivity != null) {
            mRewardedAd = null;
            load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            isReLoad = true;
        }
    }

	/**
	 * The pending retry is removed as well, so the reset counter is not incremented again by a
	 * retry already queued.
	 */
	private void resetRetryAttempt() {
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
		retryAttempt = 0;
	}

    /**
     * Values of 0 or below are skipped, so they leave any earlier value on the ad unchanged.
     * floorPrice tracks only floors that were actually set.
     */
    public void setPriceCorridors(double highPrice, double lowPrice) {
		if (mRewardedAd != null) {
            if (highPrice > 0) {
                if (AptLog.debug)
                    AptLog.d(TAG, "设置pa reward 天花板:" + highPrice + "abtest:" + abtest);
                mRewardedAd.setExtraParameter("mCv4b", String.valueOf(highPrice));
            }
            if (lowPrice > 0) {
                if (AptLog.debug)
                    AptLog.d(TAG, "设置pa reward 地板价:" + lowPrice + "abtest:" + abtest);
                mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(lowPrice));
                floorPrice = lowPrice;
            }
		}
	}

    /**
     * The floor is the stored last eCPM times the unit's factor. It applies only when the stored
     * flag allows it, the eCPM is positive and the unit is the first server unit or the first add
     * unit.
     */
    private void setPriceCorridorsBy6427EUReward() {
         double lastPrice = VSPUtils.getInstance().getMMKV().decodeDouble("reward_6427_useu_last_ecpm");
         boolean canSetCorridorInter = VSPUtils.getInstance().getBoolean("reward_6427_useu_can_set_corridor", false);
         if (AptLog.debug)
             AptLog.d(TAG,"是否设置地板价系数canSetCorridorInter:" + canSetCorridorInter + ",lastEcpm= " + lastPrice
                 + ", unitId: " + adUnitId + ", abtest: " + abtest);

         if (canSetCorridorInter && lastPrice > 0) {
             String firstId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",0);
             String thridId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddRvAdunitIds(),",",0);
             if ( (!TextUtils.isEmpty(firstId) && StringUtils.equals(adUnitId,firstId))
                     || (!TextUtils.isEmpty(thridId) && StringUtils.equals(adUnitId,thridId))) {
                 double floorFactor = BusinessCorridorHelper.getCorridorFloorFactorByUnitId(adUnitId);
                 if (AptLog.debug) {
                     AptLog.d(TAG, "设置地板价系数: " + floorFactor
                             + ", unitId: " + adUnitId + ", abtest: " + abtest);
                 }
                 setPriceCorridors(0, lastPrice * floorFactor);
             }
         }
     }

	/**
	 * 根据abtest设置不同的地板价和天花板
	 * @param lastPrice 展示的最后一条广告收益
	 * @param failedTime 历史失败次数
	 */
	 private void setPriceCorridorsByAbtest(String abtest, double lastPrice, int failedTime) {
	 	try {
	 		if (AptLog.debug) {
				AptLog.d(TAG," setPriceCorridorsByAbtest abtest：" + abtest + " lastShowEcpm：" + lastPrice + " retryAttempt：" + failedTime);
			}
			// Group one divides the last eCPM by 1, 1.25 and 2 for attempts 0 to 2, then removes
			// the floor. A last eCPM of 10 gives 10, 8, 5, then 0.
			if (StringUtils.equals("bx6105us", abtest)
					|| StringUtils.equals("bx6105other", abtest)
					|| StringUtils.equals("bx6125us", abtest)
					|| StringUtils.equals("bx6125eujkc", abtest)
					|| StringUtils.equals("bx6125other", abtest)
					|| StringUtils.equals("bx6125lowecpm", abtest)) {
				if (failedTime == 0) {
					setPriceCorridors(0, lastPrice);
				} else if (failedTime == 1) {
					setPriceCorridors(0, lastPrice / 1.25);
				} else if (failedTime == 2) {
					setPriceCorridors(0, lastPrice / 2.0);
				} else {
					if (mRewardedAd != null) {
						mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
						floorPrice = 0;
					}
				}
			} else if (StringUtils.equals("bx6124us", abtest)
			|| StringUtils.equals("bx6124eujkc", abtest)
			|| StringUtils.equals("bx6124other", abtest)
			|| StringUtils.equals("bx6124lowecpm", abtest)) {
					// Group two divides by 1, 1.5 and 2.5. A last eCPM of 10 gives 10, about 6.67,
					// 4, then 0. Any other abtest sets nothing.
					if (failedTime == 0) {
						setPriceCorridors(0, lastPrice);
					} else if (failedTime == 1) {
						setPriceCorridors(0, lastPrice / 1.5);
					} else if (failedTime == 2) {
						setPriceCorridors(0, lastPrice / 2.5);
					} else {
						if (mRewardedAd != null) {
							mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
							floorPrice = 0;
						}
					}
				}
	   } catch (Exception e) {
	   }
	 }

	 /**
     * 根据国家、参数级别的地板价映射表设置失败重试的地板价和天花板
     * @param failedTime int
     */
    private void setPriceCorridorsByCountryParam(int failedTime) {
        // Level is attempt plus 1, so the first request reads level 1. The looked-up value is
        // recorded even when it is negative.
        floorPrice = Business62CorridorPriceMapHelper.getPrice(WAdConfig.AdType.rewardAd, failedTime + 1);
        if (AptLog.debug)
            AptLog.d(TAG, "rewardAd setPriceCorridorsByCountryParam floorPrice:" + floorPrice);
        // A positive value is set as the floor, 0 is written directly as "0", and a negative value
        // leaves the ad unchanged.
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            if (mRewardedAd != null)
                mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
        }
    }

	/**
	 * Static, so the show count is shared by every instance of this class for the life of the
	 * process.
	 */
	public static int showActionRewardTimes = 0;

    /**
     * The listener always gets the revenue. A revenue of -1 returns before the two revenue reports
     * and before trackTAICHIifNeed.
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        WAdConfig reward = rewardAdInfo(maxAd);
        AdLogUtils.revenueAdInfoLog(maxAd, getName());
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(reward);
        }

        try {
            //thinking广告收益汇报
            String country = "EN";
            // The country stays "EN" unless an activity is available to read the SDK
            // configuration.
            if (mActivity != null) {
                country = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            if(maxAd.getRevenue() == -1){
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue",
                    maxAd.getRevenue(), country,
                    maxAd.getNetworkName(),
                    maxAd.getAdUnitId(),
                    maxAd.getFormat().getLabel(),
                    maxAd.getNetworkPlacement(),
                    maxAd.getCreativeId(),
                    maxAd.getAdReviewCreativeId(),
                    sceneIDStr);

            //汇报Applovin收益值给AppsFlyer
            Map<String, String> additionalParameters = new HashMap<>();
            additionalParameters.put("country", country);
            // ecpm_payload is revenue times 1000. For example, 0.002 gives 2.0.
            additionalParameters.put("ecpm_payload", String.valueOf(maxAd.getRevenue()*1000));
            additionalParameters.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(additionalParameters, maxAd.getNetworkName(), maxAd.getRevenue());
        }catch (Exception e){
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }

        trackTAICHIifNeed(maxAd);
    }

    /**
     * Within 90 days of install, revenue builds up under J_Revenue_Cache until the sum reaches
     * 0.01. Then both events are sent carrying the sum, and the
     * cache resets to "0.0". Example: a cache of 0.006 plus 0.005 gives 0.011, so the events are
     * sent with value 0.011. A cache of 0.006 plus 0.003 stores 0.009.
     */
    private void trackTAICHIifNeed(MaxAd maxAd) {
		try {
			// Both revenue events apply only within the first 90 days since install.
			if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {
				double revenue = maxAd.getRevenue();
				// The BigDecimal sum avoids adding two doubles directly, but the stored value is
				// still a double rendered as a string.
				BigDecimal bR = new BigDecimal(revenue);
				String cache = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
				BigDecimal bCaChe = new BigDecimal(cache);
                bR = bR.add(bCaChe);
				double cachdR = bR.doubleValue();
				if (AptLog.debug)
					AptLog.d(TAG, "firebase TAICHI：当前revenue：" + revenue + "，存储revenue：" + cachdR);
				if (cachdR >= 0.01) {
					Bundle bundle = new Bundle();
					bundle.putString("ad_platform", "appLovin");
					bundle.putString("ad_source", maxAd.getNetworkName());
					bundle.putString("ad_format", "rewardAd");
					bundle.putString("ad_unit_name", maxAd.getAdUnitId());
					bundle.putDouble("value", cachdR);
					bundle.putString("currency", "USD");
					if (AptLog.debug)
						AptLog.d(TAG, "firebase TAICHI：" + bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
					VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
				} else {
					String putR = String.valueOf(cachdR);
					VSPUtils.getInstance().putString("J_Revenue_Cache",putR);
				}

				// In the first 7 days each payment is also sent on its own, without the
				// accumulated cache.
				if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
					Bundle bundle = new Bundle();
					bundle.putString("ad_platform", "appLovin");
					bundle.putString("ad_source", maxAd.getNetworkName());
					bundle.putString("ad_format", "rewardAd");
					bundle.putString("ad_unit_name", maxAd.getAdUnitId());
					bundle.putDouble("value", revenue);
					bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
				}
			}
		} catch (Exception e) {
			ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
		}
	}
    
    
    /**
     * Passes the loaded ad, the abtest and the current ad object to the 3810 success report.
     */
    public void loadSuccess3810(MaxAd maxAd) {
        ApplovinStatsReportHelper.reportLoadSuccess3810ByReward(maxAd,abtest,mRewardedAd);
    }

    /**
     * The 3810 request report, called before each load when that switch is on, always with false
     * here.
     */
    public void requestActionTrack3810(boolean isReloadSuccess) {
        ApplovinStatsReportHelper.reportRequest3810ByReward(abtest,mRewardedAd,isReloadSuccess);
    }

    /**
     * Logs the waterfall name only in debug builds. It calls getWaterfall directly, without a null
     * check.
     */
    private void printWatfallName(MaxAd maxAd) {
         if (AptLog.debug) {
             if (maxAd != null) {
                 String waterfallName = maxAd.getWaterfall().getName();
                 String adUnitId = maxAd.getAdUnitId();
                 String msg = "segment测试使用,获取到的adunit:" + adUnitId + ",waterfall_name:" + waterfallName;
                 AptLog.d(TAG, msg);
             }
         }
     }

    /**
     * Sends ad_click with the clicked ad's fields, the current scene id and the ad id.
     */
    private void reportAdClick(MaxAd maxAd) {
        JSONObject adClickObject = new JSONObject();
        try {
            adClickObject.put("ad_network", maxAd.getNetworkName());
            adClickObject.put("ad_type", "s_ad_type_rewarded");
            adClickObject.put("ad_placement", maxAd.getNetworkPlacement());
            adClickObject.put("ad_unit_id", maxAd.getAdUnitId());
            adClickObject.put("ad_scene_id",sceneIDStr);
            adClickObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            GlDataManager.PrisaVan.hseventTracking("ad_click", adClickObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds an ad_impression_revenue event from the MaxAd and the scene id, with the value in
     * USD.
     */
    private void reportAdImpressionRevenue(MaxAd maxAd) {
        JSONObject revenueObject = new JSONObject();
        try {
            revenueObject.put("ad_type", "s_ad_type_rewarded");
            // DT Exchange bidding placements are reported under a single fixed network name
            // instead of the SDK's name.
            if (BusinessReportHelper.isContainsDTBidding(maxAd.getNetworkPlacement(), maxAd.getNetworkName())) {
                revenueObject.put("ad_network", "DT Exchange Bidding");
            } else {
                revenueObject.put("ad_network", maxAd.getNetworkName());
            }
            revenueObject.put("ad_placement", maxAd.getNetworkPlacement());
            revenueObject.put("ad_unit_id", maxAd.getAdUnitId());
            revenueObject.put("ad_scene_id", sceneIDStr);
            revenueObject.put("value", maxAd.getRevenue());
            revenueObject.put("currency_code", "USD");

            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", revenueObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
