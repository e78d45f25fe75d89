/*
 * Connects the ADX ad channel, driven through AdChannelManager, with the max mediation read
 * through FiAdManager. It starts the channel SDK and, once init succeeds, preloads interstitial
 * and rewarded ads into two normal slots and one cross slot each. At show time it compares eCPMs
 * to decide whether an ADX ad should replace the max ad. It then shows the chosen ad, reporting
 * each lifecycle event to ChannelAdReport before passing it to the caller's listener. The
 * singleton keeps the init status listener set by initAdxSDK, and every ready and revenue notice
 * reads it, so those notices are skipped until initAdxSDK has run.
 */
package org.cocos2dx.javascript.business2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.sdkbusiness.AdxHelper;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessHelper;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adx和Max之间的桥接管理类
 */
public class AdxAndMaxManager {

    public static final String TAG = "AdChannelManager-adx";

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance to threads that skip the synchronized block.
     */
    private static volatile AdxAndMaxManager mInstance;

    /**
     * Replaced on every initAdxSDK call; the init callbacks report the adConfig argument captured
     * in their closure rather than this field.
     */
    private WAdConfig mAdConfig;

    /**
     * One shared config object, handed to the channel manager for SDK init and for every
     * interstitial and reward load this class starts.
     */
    protected ChannelAdConfig mChannelAdConfig = new ChannelAdConfig();
    /**
     * Ad status listener.
     */

    private AdxAdInitStatusListener mStrAdInitStatusListener;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private AdxAndMaxManager() {

    }

    /**
     * Null input gives null. Otherwise the identity and revenue fields are copied one to one, and
     * platformType is set to "max" on every converted config.
     */
    public static WAdConfig createWAdConfigWithChannelConfig(ChannelAdConfig channelAdConfig){
        if(channelAdConfig != null){
            WAdConfig wAdConfig = new WAdConfig();
            wAdConfig.networkName  = channelAdConfig.networkName ;
            wAdConfig.adCreateId   = channelAdConfig.adCreateId;
            wAdConfig.adUnitId     = channelAdConfig.adUnitId;
            wAdConfig.adRevenue    = channelAdConfig.adRevenue;
            wAdConfig.adCreateReviewId    = channelAdConfig.adCreateReviewId;
            // Only the interstitial and reward formats are mapped; any other format leaves adType
            // at whatever WAdConfig sets by default.
            if(channelAdConfig.adFormatType == AdFormatType.interstitialAd){
                wAdConfig.adType = WAdConfig.AdType.interstitialAd;
            }else if(channelAdConfig.adFormatType == AdFormatType.rewardAd){
                wAdConfig.adType = WAdConfig.AdType.rewardAd;
            }
            wAdConfig.networkPlacement = channelAdConfig.networkPlacement;
            wAdConfig.platformType     = "max";
            return wAdConfig;
        }
        return null;
    }

    public static AdxAndMaxManager getInstance() {
        // The unlocked check avoids taking the class lock once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (AdxAndMaxManager.class) {
                if (mInstance == null) {
                    mInstance = new AdxAndMaxManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A format counts as having a cross ad only when both strings are non-empty. For interstitial
     * these are the cross unit list and the "Orn" cross unit id; for reward they are the cross
     * unit list and the "Pa" cross unit id. Any other format returns false.
     */
    public static boolean hasAdxCrossAd(AdFormatType adFormatType) {
        if (adFormatType == AdFormatType.interstitialAd) {
            return StringUtils.isNotEmpty(AdxHelper.getInstance().getAdxInsertCrossAdUnits()) && StringUtils.isNotEmpty(AdxHelper.getInstance().getAdxInsertCrossAdUnitIdOrn());
        } else if (adFormatType == AdFormatType.rewardAd) {
            return StringUtils.isNotEmpty(AdxHelper.getInstance().getAdxRewardCrossAdUnits()) && StringUtils.isNotEmpty(AdxHelper.getInstance().getAdxRewardCrossAdUnitIdPa());
        }
        return false;
    }

    /**
     * 初始化sdk
     */
    private void initSDK(Context context, IAdInitListener listener) {
        // The distinct id is written into the static constant before initAdSDK is called, so the
        // value is in place when the channel SDK starts.
        ChannelAdConfig.Constant.sDistinctId = GlDataManager.thinking.distinctId();
        // The listener is passed straight through; initAdxSDK's onSuccess and onError run from
        // here.
        AdChannelManager.getInstance().initAdSDK(getChannelAdType(),context, mChannelAdConfig, listener);
    }

    /**
     * Null gives false. Otherwise the ad counts as cross when its own flag is set or its unit id
     * is in either the interstitial or the reward cross list, whatever its format.
     */
    public static boolean isAdxCrossAd(ChannelAdConfig adInfo) {
        if (adInfo != null && (adInfo.isAdxCrossAd || AdxHelper.getInstance().isAdxInsertCrossAdUnitId(adInfo.adUnitId) || AdxHelper.getInstance().isAdxRewardCrossAdUnitId(adInfo.adUnitId))) {
            return true;
        }
        return false;
    }

    /*#---------------------------------------- 插屏广告 ---------------------------------------*/
    /**
     * 加载Adx插屏一加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxIntersAdOne(String adUnitId, final IAdLoadListener callback) {
        // An empty unit id ends the call with no report and no callback, so the caller gets
        // neither onAdLoaded nor onError for this slot.
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        // The load request is tracked before the load starts, so it is recorded even when the load
        // then fails.
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd,adUnitId);
        AdChannelManager.getInstance().loadIntersAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                // -1 marks a missing duration when the channel returns no ad info.
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                // "one" tags this slot in the load-success report; the sibling slot uses "orn"
                // with otherwise identical reporting.
                ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.interstitialAd, adInfo, loadFiAddDuration, "one");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                // The unit id reported here is the one the channel passes to onError, which
                // shadows the method's own adUnitId parameter.
                ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.interstitialAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * 加载Adx插屏二加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxIntersAdOrn(String adUnitId, final IAdLoadListener callback) {
        // Same empty-id rule as the "one" slot: no tracking and no callback.
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd,adUnitId);
        AdChannelManager.getInstance().loadIntersAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                // Success is tagged "orn" so reports can tell this slot apart from "one".
                ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.interstitialAd, adInfo, loadFiAddDuration, "orn");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.interstitialAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 加载Adx插屏广告二加载
     *
     * @param callback 广告监听回调
     */
    private void loadAdxIntersAdParallelTwo(final IAdLoadListener callback) {
        // Both slots start back to back without waiting, so the shared callback can fire once per
        // slot. With ids "a,b", the orn slot loads "a" and the one slot loads "b". If an index
        // gives an empty id, that slot is skipped silently.
        loadAdxIntersAdOrn(AdxHelper.getInstance().getAdxIntersAdUnitIdByIndex(",", 0), callback);
        loadAdxIntersAdOne(AdxHelper.getInstance().getAdxIntersAdUnitIdByIndex(",", 1), callback);
    }


    private void loadAdxIntersCrossAd(final IAdLoadListener callback) {
        // Any exception from reading the cross id or starting the load is swallowed, and the
        // callback is then not called.
        try {
            loadAdxIntersCrossAdOrn(AdxHelper.getInstance().getAdxInsertCrossAdUnitIdOrn(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * 加载Adx插屏合屏广告位-orn加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxIntersCrossAdOrn(String adUnitId, final IAdLoadListener callback) {
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        // Cross loads use the AdxCrossAd reporting variants for request, success and failure,
        // keeping them apart from normal-slot events.
        ChannelAdReport.requestChannelAdLoadActionTrackAdxCrossAd(getChannelAdType(), AdFormatType.interstitialAd,adUnitId);
        AdChannelManager.getInstance().loadIntersAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdLoadEndAndSuccessAdxCrossAd(getChannelAdType(), AdFormatType.interstitialAd, adInfo, loadFiAddDuration, "orn");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdFailAndEndAdxCrossAd(getChannelAdType(), AdFormatType.interstitialAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Decides between the highest-eCPM ADX ad and the max ad for one format. It returns the ADX
     * config only when ADX is strictly higher, and null otherwise, which means max. Each path that
     * gets past the lookups reports a showSAdBidAction, and an exception anywhere returns null.
     */
    public ChannelAdConfig checkCanShowChannelAd(AdFormatType adFormatType) {
        try {
            if (adFormatType == AdFormatType.interstitialAd) {
                //插屏广告
                ChannelAdConfig adxAdInfo = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(),adFormatType);
                AdEcpmInfo maxAdEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
                // -1 stands for "no max ad", so any positive ADX eCPM beats it.
                double maxMaxEcpm = -1;
                String maxName = "";
                if (maxAdEcpmInfo != null) {
                    maxMaxEcpm = maxAdEcpmInfo.getEcpm();
                    maxName = maxAdEcpmInfo.getNetworkName();
                }
                String bidders = "";
                try {
                    // The preset price is passed as -1, so any cross entries in the bidders list
                    // show a price of -1 and is_pre_ecpm false in this check.
                    JSONArray biddersArray = getBidActionBidders(adFormatType, maxAdEcpmInfo, -1);
                    if(biddersArray.length() > 0){
                        bidders = biddersArray.toString();
                    }
                } catch (Exception e) {}
                // No ADX ad, or one with no revenue, cannot bid. The result is labelled "max" if
                // max has an ad and "fail" if not, and null is returned.
                if (adxAdInfo == null || adxAdInfo.adRevenue <= 0) {
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, maxAdEcpmInfo == null  ?  "fail" : "max",
                            maxAdEcpmInfo != null, false,false, maxName,  bidders);
                    return null;
                }
                // Revenue is scaled by 1000 to match the max eCPM it is compared against; for
                // example, 0.002 becomes 2.0.
                double adxMaxEcpm = adxAdInfo.adRevenue * 1000;
                if (AptLog.debug) {
                    new StringBuilder().append("checkCanShowChannelAd formatType: ").append(adFormatType)
                            .append(",adxMaxEcpm : ").append(adxMaxEcpm).append(",maxMaxEcpm:").append(maxMaxEcpm);
                }
                if (adxMaxEcpm > 0) {
                    // The channel manager hears the bid outcome, with max's eCPM as the competing
                    // price, before the winner is chosen and reported.
                    AdChannelManager.getInstance().adxNotifyBidResult(adFormatType, adxAdInfo, maxMaxEcpm);
                    // The comparison is strict, so a tie goes to max. ADX 2.0 against max 2.0
                    // gives false; ADX 1.5 against max -1 gives true.
                    boolean takeAdx = (adxMaxEcpm > maxMaxEcpm);
                    String networkName = takeAdx ?  adxAdInfo.networkName : maxName;
                    // The label is "adx" when ADX wins, "max" when max won with a positive eCPM,
                    // and "fail" when neither side has a positive price.
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, takeAdx ? "adx" : (maxMaxEcpm > 0) ? "max" : "fail",
                            maxAdEcpmInfo != null, true, false, networkName, bidders);
                    if (takeAdx) {
                        return adxAdInfo;
                    }
                } else {
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, maxAdEcpmInfo == null  ?  "fail" : "max",
                            maxAdEcpmInfo != null, adxMaxEcpm > 0, false, maxName,  bidders);
                }
            } else if (adFormatType == AdFormatType.rewardAd) {
                //激励视频
                ChannelAdConfig adxAdInfo = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(),adFormatType);
                // The rewarded branch repeats the interstitial logic step for step, but reads the
                // max reward manager and reports under rewardAd.
                AdEcpmInfo maxAdEcpmInfo = FiAdManager.reward.getMaxAdEcpmInfo();
                double maxMaxEcpm = -1;
                String maxName = "";
                if (maxAdEcpmInfo != null) {
                    maxMaxEcpm = maxAdEcpmInfo.getEcpm();
                    maxName = maxAdEcpmInfo.getNetworkName();
                }
                String bidders = "";
                try {
                    JSONArray biddersArray = getBidActionBidders(adFormatType, maxAdEcpmInfo, -1);
                    if(biddersArray.length() > 0){
                        bidders = biddersArray.toString();
                    }
                } catch (Exception e) {}
                // Same no-bid rule as the interstitial branch: a missing or zero-revenue ADX ad
                // reports max or fail and returns null.
                if (adxAdInfo == null || adxAdInfo.adRevenue <= 0) {
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, maxAdEcpmInfo == null  ?  "fail" : "max",
                            maxAdEcpmInfo != null, false,false, maxName,  bidders);
                    return null;
                }
                double adxMaxEcpm = adxAdInfo.adRevenue * 1000;
                if (AptLog.debug) {
                    new StringBuilder().append("checkCanShowChannelAd formatType: ").append(adFormatType)
                            .append(",adxMaxEcpm : ").append(adxMaxEcpm).append(",maxMaxEcpm:").append(maxMaxEcpm);
                }
                if (adxMaxEcpm > 0) {
                    AdChannelManager.getInstance().adxNotifyBidResult(adFormatType, adxAdInfo, maxMaxEcpm);
                    // A tie again goes to max; only a strictly higher ADX eCPM returns the ADX
                    // config.
                    boolean takeAdx = (adxMaxEcpm > maxMaxEcpm);
                    String networkName = takeAdx ?  adxAdInfo.networkName  :  maxName ;
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, takeAdx ? "adx" : (maxMaxEcpm > 0) ? "max" : "fail",
                            maxAdEcpmInfo != null, true, false,networkName, bidders);
                    if (takeAdx) {
                        return adxAdInfo;
                    }
                } else {
                    ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, maxAdEcpmInfo == null  ?  "fail" : "max",
                            maxAdEcpmInfo != null, adxMaxEcpm > 0, false, maxName,  bidders);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }




    /**
     * 检测渠道广告
     */
    public ChannelAdConfig checkCanShowChannelWithCrossAd(AdFormatType adFormatType) {
        // Runs a three-way auction between the preloaded cross unit, the best ADX DSP ad and the
        // max ad. It returns the cross config or the DSP config when either wins, and null when
        // max wins or on any exception.
        try {
            ChannelAdConfig adxAdInfo = null;
            // Starts from the preset eCPM for the format. For a format other than interstitial or
            // reward, it stays -1, the cross id stays "" and max info stays null.
            double preEcpm = -1;
            String crossAdUnitId = "";
            AdEcpmInfo maxAdEcpmInfo = null;
            if (adFormatType == AdFormatType.interstitialAd) {
                crossAdUnitId = AdxHelper.getInstance().getAdxInsertCrossAdUnitIdOrn();
                preEcpm = BusinessHelper.getInsertPreEcpmByDefault();
                maxAdEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
            } else if (adFormatType == AdFormatType.rewardAd) {
                crossAdUnitId = AdxHelper.getInstance().getAdxRewardCrossAdUnitIdPa();
                preEcpm = BusinessHelper.getRewardPreEcpmByDefault();
                maxAdEcpmInfo = FiAdManager.reward.getMaxAdEcpmInfo();
            }
            // A null result means the cross unit has nothing ready, and the cross side then cannot
            // win.
            adxAdInfo = AdChannelManager.getInstance().getEcpmInfo(getChannelAdType(),adFormatType, crossAdUnitId);

            boolean crossReady = false;

            // 无真实收益时使用预估ecpm
            boolean preEcpmIsReward = true;
            // A ready cross ad with real revenue bids its actual eCPM instead of the preset; for
            // example, revenue 0.003 bids 3.0. preEcpmIsReward is cleared so the bidders list
            // marks the price as real.
            if (adxAdInfo != null) {
                crossReady = true;
                if (adxAdInfo.adRevenue > 0) {
                    preEcpm = adxAdInfo.adRevenue * 1000;
                    preEcpmIsReward = false;
                }
            }


            // Null means no DSP ad is ready; its eCPM then stays 0, so it cannot win the DSP check
            // below.
            ChannelAdConfig thirdDspEcpmInfo = AdChannelManager.getInstance().getAdxMaxEcpmInfo(adFormatType,false);
            double thirdDspBiggerEcpm = 0;
            boolean thirdDspReady = false;
            if (thirdDspEcpmInfo != null) {
                thirdDspReady = true;
                thirdDspBiggerEcpm = thirdDspEcpmInfo.adRevenue * 1000;
            }

            // Zero when max has no ad, so it never blocks the cross or DSP checks.
            double maxMediationBiggerEcpm = 0;
            boolean maxReady = false;
            String maxName = "";
            if (maxAdEcpmInfo != null) {
                maxMediationBiggerEcpm = maxAdEcpmInfo.getEcpm();
                maxReady = true;
                maxName = maxAdEcpmInfo.getNetworkName();
            }
            String bidders = "";
            try {
                // The bidders list gets the same cross price and preset flag used in the auction,
                // so reported prices match the decision.
                JSONArray biddersArray = getBidActionBidders(adFormatType, maxAdEcpmInfo, preEcpm, preEcpmIsReward);
                if(biddersArray.length() > 0){
                    bidders = biddersArray.toString();
                }
            } catch (Exception e) {}
            // The cross ad must match or beat the stronger of its two rivals.
            double finalBiggerEcpm = Math.max(maxMediationBiggerEcpm, thirdDspBiggerEcpm);
            if (AptLog.debug) {
                new StringBuilder().append("checkCanShowChannelWithCrossAd formatType: ").append(adFormatType)
                        .append(",crossAdUnitId: ").append(crossAdUnitId).append(",preEcpm: ").append(preEcpm)
                        .append(",thirdDspBiggerEcpm: ").append(thirdDspBiggerEcpm).append(",maxMediationBiggerEcpm: ").append(maxMediationBiggerEcpm)
                        .append(",adx_cross_ready: ").append(crossReady).append(",adx_dsp_ready: ").append(thirdDspReady)
                        .append(",max_ready: ").append(maxReady);
            }
            // The cross ad wins when it is ready and either no rival has a positive eCPM or its
            // price is at least the rival's, so ties go to cross. With preset 5, max 4 and DSP 3,
            // the rival is 4 and cross wins; with max 6 it falls through to the DSP check.
            if (crossReady && ((finalBiggerEcpm <= 0) || (preEcpm >= finalBiggerEcpm))) {
                // The rival's price is stored on the winning config. The cross show paths read it
                // back in onAdRevenue to fill in revenue.
                adxAdInfo.crossAdLossMaxEcpm = finalBiggerEcpm;
                String networkName = adxAdInfo.networkName;
                ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, "adx",
                        maxReady, thirdDspReady, crossReady,  networkName, bidders);

                // The channel manager is told "cross" won, along with every rival's data.
                AdChannelManager.getInstance().adxNotifyBidResultHasCrossAd(adFormatType, "cross", adxAdInfo, thirdDspEcpmInfo, maxMediationBiggerEcpm,preEcpm);
                return adxAdInfo;
            }
            // The DSP wins only with a positive eCPM strictly above max's; DSP 6 against max 6
            // goes to max.
            if (thirdDspEcpmInfo != null && (thirdDspBiggerEcpm > 0) && (thirdDspBiggerEcpm > maxMediationBiggerEcpm)) {
                String networkName = thirdDspEcpmInfo.networkName;
                // A DSP win is also labelled "adx", and the network name is taken from the DSP
                // config.
                ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, "adx",
                        maxReady, thirdDspReady, crossReady,  networkName, bidders);
                AdChannelManager.getInstance().adxNotifyBidResultHasCrossAd(adFormatType, "dsp", adxAdInfo, thirdDspEcpmInfo, maxMediationBiggerEcpm,preEcpm);
                return thirdDspEcpmInfo;
            }
            // Max wins by default here. The label is "fail" when max has no ad, and the method
            // returns null either way.
            ChannelAdReport.showSAdBidAction(getChannelAdType(), adFormatType, maxReady ? "max" : "fail",
                    maxReady, thirdDspReady, crossReady, maxName,  bidders);
            AdChannelManager.getInstance().adxNotifyBidResultHasCrossAd(adFormatType, "max", adxAdInfo, thirdDspEcpmInfo, maxMediationBiggerEcpm,preEcpm);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * adx的bid事件
     * @param adFormatType
     * @return
     */
    public JSONArray getBidActionBidders(AdFormatType adFormatType, AdEcpmInfo maxEcpmInfo, double preEcpm) {
        // Same list, but cross entries are marked is_pre_ecpm false.
        return getBidActionBidders(adFormatType, maxEcpmInfo, preEcpm,false);
    }


    /**
     * Builds the bidders JSON with the max entry first, when present, then one entry per ADX ad
     * the channel manager holds. Cross entries carry preEcpm and the is_pre_ecpm flag; others
     * carry revenue × 1000. An exception stops the build, and entries added so far are still
     * returned.
     */
    public JSONArray getBidActionBidders(AdFormatType adFormatType, AdEcpmInfo maxEcpmInfo, double preEcpm, boolean preEcpmIsReward) {
        JSONArray biddersArray = new JSONArray();
        try {
            if (maxEcpmInfo != null) {
                JSONObject maxBidder = new JSONObject();
                maxBidder.put("platform", "max");
                maxBidder.put("network", maxEcpmInfo.getNetworkName());
                maxBidder.put("price", maxEcpmInfo.getEcpm());
                biddersArray.put(maxBidder);
            }
            List<ChannelAdConfig> list = AdChannelManager.getInstance().getAllEcpmInfo(getChannelAdType(),adFormatType);
            if (list != null && (!list.isEmpty())) {
                for (int index = 0; index < list.size(); index++) {
                    ChannelAdConfig adInfo = list.get(index);
                    // Null entries in the list are skipped instead of producing empty bidders.
                    if (adInfo != null) {
                        JSONObject object = new JSONObject();
                        object.put("platform", "adx");
                        object.put("network", adInfo.networkName);
                        // Cross entries use the price given by the caller instead of their stored
                        // revenue, which may be zero before the ad earns anything.
                        if (isAdxCrossAd(adInfo)) {
                            object.put("price", preEcpm);
                            object.put("is_pre_ecpm", preEcpmIsReward);
                        } else {
                            object.put("price", adInfo.adRevenue * 1000);
                        }
                        biddersArray.put(object);
                    }
                }
            }
        } catch (Exception e) {}
        return biddersArray;
    }

    /*#---------------------------------------- 插屏广告 ---------------------------------------*/


    /*#---------------------------------------- 激励广告 ---------------------------------------*/


    /**
     * 加载Adx激励视频加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxRewardedOne(String adUnitId, final IAdLoadListener callback) {
        // An empty unit id returns with no tracking and no callback, as in the interstitial slots.
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd,adUnitId);
        AdChannelManager.getInstance().loadRewardAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                // "one" tags this reward slot in the success report; the sibling slot uses "pa".
                ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.rewardAd, adInfo, loadFiAddDuration, "one");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.rewardAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 加载Adx激励视频二加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxRewardedPa(String adUnitId, final IAdLoadListener callback) {
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd,adUnitId);
        AdChannelManager.getInstance().loadRewardAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                // "pa" distinguishes this reward slot from "one" in load-success reports.
                ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.rewardAd, adInfo, loadFiAddDuration, "pa");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.rewardAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }




    /**
     * 加载Adx激励广告二加载
     *
     * @param callback 广告监听回调
     */
    private void loadAdxRewardAdParallelTwo(final IAdLoadListener callback) {
        // Index 0 goes to the "pa" slot and index 1 to the "one" slot. Both start at once, so the
        // callback can fire twice.
        loadAdxRewardedPa(AdxHelper.getInstance().getAdxRewardAdUnitIdByIndex(",", 0), callback);
        loadAdxRewardedOne(AdxHelper.getInstance().getAdxRewardAdUnitIdByIndex(",", 1), callback);
    }



    private void loadAdxRewardCrossAd(final IAdLoadListener callback) {
        // Exceptions while fetching the "Pa" cross id or starting its load are swallowed, leaving
        // the callback uncalled.
        try {
            loadAdxRewardedCrossAdPa(AdxHelper.getInstance().getAdxRewardCrossAdUnitIdPa(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * 加载Adx激励视频二加载
     *
     * @param adUnitId 广告位ID
     * @param callback 广告监听回调
     */
    private void loadAdxRewardedCrossAdPa(String adUnitId, final IAdLoadListener callback) {
        if (StringUtils.isEmpty(adUnitId)) {
            if (AptLog.debug) {
            }
            return;
        }
        // Reward cross loads use the AdxCrossAd report variants, tagged "pa" on success.
        ChannelAdReport.requestChannelAdLoadActionTrackAdxCrossAd(getChannelAdType(), AdFormatType.rewardAd,adUnitId);
        AdChannelManager.getInstance().loadRewardAd(getChannelAdType(),adUnitId, mChannelAdConfig,  new IAdLoadListener() {
            @Override
            public void onAdLoaded(ChannelAdConfig adInfo) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdLoadEndAndSuccessAdxCrossAd(getChannelAdType(), AdFormatType.rewardAd, adInfo, loadFiAddDuration, "pa");
                if (callback != null) {
                    callback.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                long loadFiAddDuration = adInfo != null ? adInfo.loadDuration : -1;
                ChannelAdReport.reportChannelAdFailAndEndAdxCrossAd(getChannelAdType(), AdFormatType.rewardAd, adUnitId, errorMessage, loadFiAddDuration);
                if (callback != null) {
                    callback.onError(adInfo, adUnitId, errorCode, errorMessage);
                }
            }
        });
    }



    /*#---------------------------------------- 激励广告 ---------------------------------------*/
    /**
     * 初始化
     *
     * @param context context
     **/
    public void initAdxSDK(Context context, WAdConfig adConfig, AdxAdInitStatusListener adxAdInitStatusListener) {
        // Saves the config and listener, installs the report hook, reports init start and starts
        // the SDK. The listener is stored first so that callbacks fired during or after init can
        // reach it. After a successful init, this method triggers the first loads.
        try {
            mAdConfig = adConfig;
            mStrAdInitStatusListener = adxAdInitStatusListener;
            // Report hook for the adx channel. Load-start events for interstitial and reward are
            // rerouted into ChannelAdReport: the cross-ad variant when the unit id is a cross
            // unit, the normal one otherwise. They then return without generic tracking. All other
            // events go to PrisaVan, and also to thinking when hsThinkingReport is true.
            AdChannelManager.getInstance().setAdxReportImpl((hsThinkingReport, eventId, jsonObject) -> {
                try{
                    if(StringUtils.equals(eventId,"ad_load_start_insert")){
                        // optString yields "" when the key is absent, so the id is still checked
                        // against the cross list instead of throwing.
                        String adUnitId = jsonObject.optString("ad_unit_id");
                        if(AdxHelper.getInstance().isAdxInsertCrossAdUnitId(adUnitId)){
                            ChannelAdReport.requestChannelAdLoadActionTrackAdxCrossAd(getChannelAdType(), AdFormatType.interstitialAd,adUnitId);
                        }else{
                            ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd,adUnitId);
                        }
                        return;
                    }else if(StringUtils.equals(eventId,"ad_load_start_reward")){
                        String adUnitId = jsonObject.optString("ad_unit_id");
                        if(AdxHelper.getInstance().isAdxRewardCrossAdUnitId(adUnitId)){
                            ChannelAdReport.requestChannelAdLoadActionTrackAdxCrossAd(getChannelAdType(), AdFormatType.rewardAd,adUnitId);
                        }else{
                            ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd,adUnitId);
                        }
                        return;
                    }
                }catch (Exception e){

                }
                //正常打点逻辑
                try{
                    GlDataManager.PrisaVan.hseventTracking(eventId, jsonObject);
                    if (hsThinkingReport) {
                        GlDataManager.thinking.eventTracking(eventId, jsonObject);
                    }
                }catch (Exception e){

                }

            });
            ChannelAdReport.reportChannelAdStartInitSdk(getChannelAdType());
            // elapsedRealtime is monotonic, so the init duration is not skewed by wall-clock
            // changes. The same start time goes into both the success report and the failure
            // report.
            long initStart = SystemClock.elapsedRealtime();
            initSDK(context, new IAdInitListener() {
                @Override
                public void onError(int code, String msg) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // On failure, the outcome is reported and the listener gets false plus the
                    // message; no loads are started.
                    ChannelAdReport.reportChannelInitSdkStates(getChannelAdType(), false,
                            initStart, adConfig);
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdSDKInitResult(false, msg);
                    }
                }

                @Override
                public void onSuccess() {
                    // The success report comes before the listener is told, and before any load
                    // begins.
                    ChannelAdReport.reportChannelInitSdkStates(getChannelAdType(), true,
                            initStart, adConfig);
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdSDKInitResult(true, "");
                    }
                    // All four loads (two normal pairs and two cross units) start at once without
                    // waiting. Each success is passed on as adxAdReadyNotify. Errors are not
                    // passed on here, but the inner load methods have already reported them.
                    loadAdxIntersAdParallelTwo(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adInfo) {
                            if(mStrAdInitStatusListener != null){
                                mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {

                        }
                    });
                    loadAdxRewardAdParallelTwo(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adInfo) {
                            if(mStrAdInitStatusListener != null){
                                mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {

                        }
                    });

                    loadAdxIntersCrossAd(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adInfo) {
                            if(mStrAdInitStatusListener != null){
                                mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {

                        }
                    });

                    loadAdxRewardCrossAd(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig adInfo) {
                            if(mStrAdInitStatusListener != null){
                                mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                            }
                        }

                        @Override
                        public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {

                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 加载插屏广告
     *
     * @param pluInterstitialAdLoadListener pluInterstitialAdLoadListener
     */

    public void loadAdxIntersAd(final AdxPluInterstitialAdLoadListener pluInterstitialAdLoadListener) {
        // Starts both normal interstitial slots and the cross slot. The caller's listener can
        // therefore get up to three results, one per non-empty unit id. Each success also goes to
        // adxAdReadyNotify.
        try {
            loadAdxIntersAdParallelTwo(new IAdLoadListener() {
                @Override
                public void onAdLoaded(ChannelAdConfig adInfo) {
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                    }
                    if (pluInterstitialAdLoadListener != null) {
                        pluInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);
                    }
                }

                @Override
                public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                    if (pluInterstitialAdLoadListener != null) {
                        // The unit id fills the interface's "code" parameter; the numeric
                        // errorCode is not passed on.
                        pluInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errorMessage);
                    }
                }
            });
            // The cross load shares the same listener, so the caller cannot tell from the callback
            // alone whether a cross or a normal slot loaded.
            loadAdxIntersCrossAd( new IAdLoadListener() {
                @Override
                public void onAdLoaded(ChannelAdConfig adInfo) {
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                    }
                    if (pluInterstitialAdLoadListener != null) {
                        pluInterstitialAdLoadListener.onInterstitialLoadSuccess(adInfo);
                    }
                }

                @Override
                public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                    if (pluInterstitialAdLoadListener != null) {
                        pluInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 加载激励广告
     *
     * @param epiRewardAdLoadListener epiRewardAdLoadListener
     */

    public void loadAdxRewardAd(final AdxEpiRewardAdLoadListener epiRewardAdLoadListener) {
        // Same flow for rewarded ads: two normal slots plus the "Pa" cross slot, each passing its
        // result to the caller and to ready notices.
        try {
            loadAdxRewardAdParallelTwo(new IAdLoadListener() {
                @Override
                public void onAdLoaded(ChannelAdConfig adInfo) {
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                    }
                    if (epiRewardAdLoadListener != null) {
                        epiRewardAdLoadListener.onRewardLoadSuccess(adInfo);
                    }
                }

                @Override
                public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                    if (epiRewardAdLoadListener != null) {
                        // As with interstitials, the unit id is passed as the failure code.
                        epiRewardAdLoadListener.onRewardLoadFail(adUnitId, errorMessage);
                    }
                }
            });
            loadAdxRewardCrossAd(new IAdLoadListener() {
                @Override
                public void onAdLoaded(ChannelAdConfig adInfo) {
                    if(mStrAdInitStatusListener != null){
                        mStrAdInitStatusListener.adxAdReadyNotify(adInfo);
                    }
                    if (epiRewardAdLoadListener != null) {
                        epiRewardAdLoadListener.onRewardLoadSuccess(adInfo);
                    }
                }

                @Override
                public void onError(ChannelAdConfig adInfo, String adUnitId, int errorCode, String errorMessage) {
                    if (epiRewardAdLoadListener != null) {
                        epiRewardAdLoadListener.onRewardLoadFail(adUnitId, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    public void setVideoMute(boolean mute) {
        // Mute applies to the ADX channel only, through the channel manager.
        AdChannelManager.getInstance().setVideoMute(getChannelAdType(),mute);
    }

    /**
     * Every channel-manager and report call in this class passes this ADX type.
     */
    public AdChannelType getChannelAdType(){
        return AdChannelType.ADX;
    }

    /**
     * 展示插屏广告，未传入广告信息时取ecpm最高的adx广告
     */
    private void showIntersAd(Activity activity, String scene, ChannelAdConfig adInfo, IIntersAdInteractionListener listener) {
        // With no ad passed in, the highest-eCPM ADX interstitial is used. When nothing is found
        // or the unit id is empty, nothing is shown and the listener gets no callback.
        try {
            ChannelAdConfig showAdInfo = adInfo == null
                    ? AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.interstitialAd)
                    : adInfo;
            if (showAdInfo != null && StringUtils.isNotEmpty(showAdInfo.adUnitId)) {
                try {
                    // The label is "plan2" when the unit matches the index-1 normal id, otherwise
                    // "plan1". A failure here is swallowed so that reporting cannot block the
                    // show.
                    String plan = StringUtils.equals(showAdInfo.adUnitId,
                            AdxHelper.getInstance().getAdxIntersAdUnitIdByIndex(",", 1)) ? "plan2" : "plan1";
                    ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.interstitialAd, showAdInfo, scene, plan);
                } catch (Exception e) {}
                AdChannelManager.getInstance().showIntersAd(getChannelAdType(), activity, showAdInfo.adUnitId, showAdInfo, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cross ads take the cross show path with its own reporting. Everything else, including a null
     * adInfo, goes to showIntersAd, which can pick the best ad itself.
     */
    public void showAdxIntersAd(Activity activity, final String scene, ChannelAdConfig adInfo, final AdxRepInterstitialAdShowListener repInterstitialAdShowListener) {
        try {
            if (adInfo != null && isAdxCrossAd(adInfo)) {
                if (AptLog.debug) {
                    new StringBuilder().append("showAdxIntersCrossAd adUnitId： ").append(adInfo.adUnitId);
                }
                showAdxIntersCrossAd(activity, scene, adInfo, repInterstitialAdShowListener);
            } else {
                showIntersAd(activity,scene, adInfo, new IIntersAdInteractionListener() {
                    @Override
                    public void onAdShowFailed(ChannelAdConfig adInfo, int code, String msg) {
                        // Each lifecycle event is reported first and then passed to the caller's
                        // listener, which may be null.
                        ChannelAdReport.reportChannelAdShowFail(getChannelAdType(),AdFormatType.interstitialAd, scene, adInfo, msg);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onInterstitialAdShowError(adInfo, msg);
                        }
                    }

                    @Override
                    public void onAdShowed(ChannelAdConfig adInfo) {
                        ChannelAdReport.reportChannelAdShowSuccess(getChannelAdType(),AdFormatType.interstitialAd, adInfo, scene);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfo);
                        }
                    }

                    @Override
                    public void onAdClicked(ChannelAdConfig adInfo) {
                        ChannelAdReport.reportChannelAdClick(getChannelAdType(),AdFormatType.interstitialAd, adInfo, scene);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onInterstitialAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onAdDismissed(ChannelAdConfig adInfo) {
                        ChannelAdReport.reportChannelAdClosed(getChannelAdType(),AdFormatType.interstitialAd, adInfo, scene);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onInterstitialAdClosed(adInfo);
                        }
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig adInfo) {
                        // Revenue goes to the init status listener rather than the show listener,
                        // because the show listener interface has no revenue callback.
                        ChannelAdReport.reportChannelAdRevenue(getChannelAdType(),adInfo, "adx_sdk_ad_revenue", scene);
                        if(mStrAdInitStatusListener != null){
                            mStrAdInitStatusListener.adxAdRevenue(adInfo);
                        }
                    }


                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * crossAdInfo must not be null: its adUnitId is read before any check, and there is no try
     * block here. The start-show report is tagged "orn".
     */
    public void showAdxIntersCrossAd(Activity activity, final String mScene, ChannelAdConfig crossAdInfo, final AdxRepInterstitialAdShowListener repInterstitialAdShowListener) {
        ChannelAdReport.reportChannelAdStartShowAdxCrossAd(getChannelAdType(), AdFormatType.interstitialAd, crossAdInfo, mScene, "orn");
        AdChannelManager.getInstance().showIntersAd(getChannelAdType(), activity, crossAdInfo.adUnitId,  crossAdInfo,new IIntersAdInteractionListener() {
            @Override
            public void onAdShowFailed(ChannelAdConfig adInfo, int code, String msg) {
                ChannelAdReport.reportChannelAdShowFailAdxCrossAd(getChannelAdType(),AdFormatType.interstitialAd, mScene, adInfo, msg);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onInterstitialAdShowError(adInfo, msg);
                }
            }

            @Override
            public void onAdShowed(ChannelAdConfig adInfo) {
                ChannelAdReport.reportChannelAdShowSuccessAdxCrossAd(getChannelAdType(),AdFormatType.interstitialAd, adInfo, mScene);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onInterstitialAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onAdClicked(ChannelAdConfig adInfo) {
                ChannelAdReport.reportChannelAdClickAdxCrossAd(getChannelAdType(),AdFormatType.interstitialAd, adInfo, mScene);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDismissed(ChannelAdConfig adInfo) {
                ChannelAdReport.reportChannelAdClosedAdxCrossAd(getChannelAdType(),AdFormatType.interstitialAd, adInfo, mScene);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onInterstitialAdClosed(adInfo);
                }
            }


            @Override
            public void onAdRevenue(ChannelAdConfig adInfo) {
                // Revenue falls back to 0.0000001 per impression. When the auction stored a rival
                // price above 0.0001, that price is divided by 1000 to get back to per-impression
                // scale; for example, 4.0 becomes 0.004.
                double adxMaxEcpm = 0.0000001;
                if(crossAdInfo != null && crossAdInfo.crossAdLossMaxEcpm > 0.0001){
                    adxMaxEcpm = crossAdInfo.crossAdLossMaxEcpm / 1000;
                }
                // The test uses the config chosen at auction time, not the callback's object. A
                // cross ad with no real revenue takes the rival price as its revenue. Otherwise,
                // the rival price is kept on the callback object in crossAdLossMaxEcpm, now in
                // per-impression units.
                if(crossAdInfo.adRevenue <= 0){
                    if(adInfo != null){
                        adInfo.adRevenue = adxMaxEcpm;
                    }
                }else{
                    if(adInfo != null){
                        adInfo.crossAdLossMaxEcpm = adxMaxEcpm;
                    }
                }
                // Cross revenue is reported under its own event name through
                // reportChannelAdHsRevenue, separate from normal-slot revenue.
                ChannelAdReport.reportChannelAdHsRevenue(getChannelAdType(), adInfo, "adx_sdk_ad_revenue_cross", mScene);
                if(mStrAdInitStatusListener != null){
                    mStrAdInitStatusListener.adxAdRevenue(adInfo);
                }
            }

        });
    }

    /**
     * 展示激励广告，未传入广告信息时取ecpm最高的adx广告
     */
    private void showRewardAd(Activity activity, String scene, ChannelAdConfig adInfo, IRewardedAdInteractionListener listener) {
        // Same selection as showIntersAd, using the rewarded format and the rewarded unit list for
        // the plan label.
        try {
            ChannelAdConfig showAdInfo;
            if (adInfo == null) {
                showAdInfo = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.rewardAd);
            } else {
                showAdInfo = adInfo;
            }
            if (showAdInfo != null && StringUtils.isNotEmpty(showAdInfo.adUnitId)) {
                try {
                    // "plan2" means the unit matches the index-1 rewarded id; failures in this
                    // report are swallowed.
                    String plan = StringUtils.equals(showAdInfo.adUnitId,
                            AdxHelper.getInstance().getAdxRewardAdUnitIdByIndex(",", 1)) ? "plan2" : "plan1";
                    ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.rewardAd, showAdInfo, scene, plan);
                } catch (Exception e) {}
                AdChannelManager.getInstance().showRewardAd(getChannelAdType(), activity, showAdInfo.adUnitId, showAdInfo, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 展示激励广告
     *
     * @param activity                        activity
     * @param mScene                          mScene
     * @param refIntersAdInfo                 refInterAdInfo
     * @param repInterstitialAdShowListener   repInterstitialAdShowListener
     */
    public void showAdxRewardAd(Activity activity, final String mScene, ChannelAdConfig refIntersAdInfo, final AdxSteRewardAdShowListener repInterstitialAdShowListener) {
        // Routes cross rewarded ads to showAdxRewardCrossAd. All others, including a null
        // argument, go through showRewardAd with normal reporting.
        try {
            if (refIntersAdInfo != null && isAdxCrossAd(refIntersAdInfo)) {
                if (AptLog.debug) {
                    new StringBuilder().append("showAdxRewardCrossAd adUnitId： ").append(refIntersAdInfo.adUnitId);
                }
                showAdxRewardCrossAd(activity, mScene, refIntersAdInfo, repInterstitialAdShowListener);
            } else {
                showRewardAd(activity, mScene, refIntersAdInfo, new IRewardedAdInteractionListener() {
                    @Override
                    public void onAdShowFailed(ChannelAdConfig adInfo, int code, String msg) {
                        ChannelAdReport.reportChannelAdShowFail(getChannelAdType(),AdFormatType.rewardAd, mScene, adInfo, msg);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onRewardAdShowError(adInfo, msg);
                        }
                    }

                    @Override
                    public void onAdShowed(ChannelAdConfig adInfo) {
                        ChannelAdReport.reportChannelAdShowSuccess(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onRewardAdShowSuccess(adInfo);
                        }
                    }

                    @Override
                    public void onAdClicked(ChannelAdConfig adInfo) {
                        ChannelAdReport.reportChannelAdClick(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onRewardAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onAdDismissed(ChannelAdConfig adInfo, boolean complete) {
                        // On close, the closure is reported first, then the reward outcome with
                        // the complete flag, then the caller's listener is called.
                        ChannelAdReport.reportChannelAdClosed(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                        ChannelAdReport.reportChannelAdUserReward(getChannelAdType(),adInfo, complete);
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onRewardAdClosed(adInfo, complete);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(ChannelAdConfig adInfo) {
                        // Earning the reward is passed to the caller without a separate report;
                        // the reward report is sent at close time instead.
                        if (repInterstitialAdShowListener != null) {
                            repInterstitialAdShowListener.onUserRewarded(adInfo);
                        }
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig adInfo) {
                        // Normal rewarded revenue is reported under "adx_sdk_ad_revenue" and then
                        // sent to the init status listener.
                        ChannelAdReport.reportChannelAdRevenue(getChannelAdType(),adInfo, "adx_sdk_ad_revenue", mScene);
                        if(mStrAdInitStatusListener != null){
                            mStrAdInitStatusListener.adxAdRevenue(adInfo);
                        }
                    }

                    @Override
                    public void onUserEarnedRewardFail(int errorCode, String errorMessage) {

                    }

                });
            }
        } catch (Exception e) {
        }

    }


    /**
     * Called only from showAdxRewardAd after a null check, so crossAdInfo is non-null here. The
     * start-show report is tagged "pa".
     */
    private void showAdxRewardCrossAd(Activity activity, final String mScene, ChannelAdConfig crossAdInfo, final AdxSteRewardAdShowListener repInterstitialAdShowListener) {
        ChannelAdReport.reportChannelAdStartShowAdxCrossAd(getChannelAdType(), AdFormatType.rewardAd, crossAdInfo, mScene, "pa");
        AdChannelManager.getInstance().showRewardAd(getChannelAdType(), activity, crossAdInfo.adUnitId,  crossAdInfo,new IRewardedAdInteractionListener() {
            @Override
            public void onAdShowFailed(ChannelAdConfig adInfo, int code, String msg) {
                ChannelAdReport.reportChannelAdShowFailAdxCrossAd(getChannelAdType(),AdFormatType.rewardAd, mScene, adInfo, msg);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onRewardAdShowError(adInfo, msg);
                }
            }

            @Override
            public void onAdShowed(ChannelAdConfig adInfo) {
                ChannelAdReport.reportChannelAdShowSuccessAdxCrossAd(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onRewardAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onAdClicked(ChannelAdConfig adInfo) {
                ChannelAdReport.reportChannelAdClickAdxCrossAd(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onRewardAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDismissed(ChannelAdConfig adInfo, boolean complete) {
                ChannelAdReport.reportChannelAdClosedAdxCrossAd(getChannelAdType(),AdFormatType.rewardAd, adInfo, mScene);
                // The cross variant reports the reward outcome at close, as the normal path does.
                ChannelAdReport.reportChannelAdUserRewardAdxCrossAd(getChannelAdType(),adInfo, complete);
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onRewardAdClosed(adInfo, complete);
                }
            }

            @Override
            public void onUserEarnedReward(ChannelAdConfig adInfo) {
                if (repInterstitialAdShowListener != null) {
                    repInterstitialAdShowListener.onUserRewarded(adInfo);
                }
            }

            @Override
            public void onAdRevenue(ChannelAdConfig adInfo) {
                // Same revenue fill as the interstitial cross path: a rival price above 0.0001 is
                // divided by 1000, otherwise 0.0000001 is used.
                double adxMaxEcpm = 0.0000001;
                if(crossAdInfo != null && crossAdInfo.crossAdLossMaxEcpm > 0.0001){
                    adxMaxEcpm = crossAdInfo.crossAdLossMaxEcpm / 1000;
                }
                // With no real revenue at auction time, the callback object takes the derived
                // revenue; otherwise it keeps the derived value in crossAdLossMaxEcpm.
                if(crossAdInfo.adRevenue <= 0){
                    if(adInfo != null){
                        adInfo.adRevenue = adxMaxEcpm;
                    }
                }else{
                    if(adInfo != null){
                        adInfo.crossAdLossMaxEcpm = adxMaxEcpm;
                    }
                }
                ChannelAdReport.reportChannelAdHsRevenue(getChannelAdType(), adInfo, "adx_sdk_ad_revenue_cross", mScene);
                if(mStrAdInitStatusListener != null){
                    mStrAdInitStatusListener.adxAdRevenue(adInfo);
                }
            }


            @Override
            public void onUserEarnedRewardFail(int errorCode, String errorMessage) {

            }
        });
    }



    /**
     * Callback for the whole channel. It gets the init outcome, a ready notice for each successful
     * load started by this class, and revenue from both the normal and the cross show paths.
     */
    public interface AdxAdInitStatusListener {

        /**
         * sdk初始化成功或失败
         *
         * @param initStatus adx初始化状态
         * @param errorMsg   错误信息
         */
        void adxAdSDKInitResult(Boolean initStatus, String errorMsg);

        /**
         * 就绪提醒
         * @param adInfo
         */
        void adxAdReadyNotify(ChannelAdConfig adInfo);

        /**
         * 广告收益
         *
         * @param adInfo adx广告信息
         */
        void adxAdRevenue(ChannelAdConfig adInfo);

    }

    /**
     * Load results for interstitials. A single request can produce several calls, one per slot
     * that had a unit id.
     */
    public interface AdxPluInterstitialAdLoadListener {
        void onInterstitialLoadSuccess(ChannelAdConfig refIntersAdInfo);

        /**
         * "code" receives the failing unit id, not a numeric error code.
         */
        void onInterstitialLoadFail(String code, String msg);
    }

    /**
     * Load results for rewarded ads, with the same multiple-call pattern as the interstitial
     * listener.
     */
    public interface AdxEpiRewardAdLoadListener {
        void onRewardLoadSuccess(ChannelAdConfig refInterAdInfo);

        /**
         * As for interstitials, "code" carries the unit id of the failed load.
         */
        void onRewardLoadFail(String code, String msg);
    }

    /**
     * Show events for rewarded ads. Every event is reported to ChannelAdReport before it reaches
     * this listener, except the reward itself, which is passed through directly.
     */
    public interface AdxSteRewardAdShowListener {
        /**
         * 广告展示成功
         *
         * @param refInterAdInfo ref信息
         */
        void onRewardAdShowSuccess(ChannelAdConfig refInterAdInfo);

        /**
         * 广告展示失败
         *
         * @param refInterAdInfo ref信息
         * @param msg            失败原因
         */
        void onRewardAdShowError(ChannelAdConfig refInterAdInfo, String msg);

        /**
         * 奖励回调
         *
         * @param refInterAdInfo ref信息
         */
        void onUserRewarded(ChannelAdConfig refInterAdInfo);

        /**
         * 广告部位点击
         *
         * @param refInterAdInfo ref信息
         */
        void onRewardAdClicked(ChannelAdConfig refInterAdInfo);

        /**
         * 广告位关闭回调
         *
         * @param refInterAdInfo ref信息
         */
        void onRewardAdClosed(ChannelAdConfig refInterAdInfo, Boolean complete);
    }


    /**
     * The interface Rep interstitial ad show listener.
     */
    public interface AdxRepInterstitialAdShowListener {
        /**
         * 广告展示成功
         *
         * @param refInterAdInfo ref信息
         */
        void onInterstitialAdShowSuccess(ChannelAdConfig refInterAdInfo);

        /**
         * 广告展示失败
         *
         * @param refInterAdInfo ref信息
         * @param msg            失败原因
         */
        void onInterstitialAdShowError(ChannelAdConfig refInterAdInfo, String msg);

        /**
         * 广告部位点击
         *
         * @param refInterAdInfo ref信息
         */
        void onInterstitialAdClicked(ChannelAdConfig refInterAdInfo);


        /**
         * 广告位关闭回调
         *
         * @param refInterAdInfo ref信息
         */
        void onInterstitialAdClosed(ChannelAdConfig refInterAdInfo);


    }
}
