/*
 * Manages the PANGLE ad channel as a singleton. It initializes the channel through
 * AdChannelManager, preloads one interstitial and one rewarded ad unit taken from
 * BusinessCutHelper, decides whether a loaded Pangle ad should be shown instead of an AdMob one,
 * and then shows it. Callers must call initPangleSDK first: it stores the config and the
 * PangleAdInitStatusListener, installs the event-report hook, and starts both preloads only when
 * init succeeds. Each load and show callback from AdChannelManager is first reported through
 * ChannelAdReport, then forwarded to the caller's listener, and for readiness and revenue also to
 * the stored status listener. checkCanShowChannelAd returns the config to pass into
 * showPangleIntersAd or showPangleRewardedAd, or null when AdMob already has a ready ad or Pangle
 * has no usable one.
 */
package org.cocos2dx.javascript.business2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.api.WAdConfig.AdType;
import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class AdmobAndPangleManager {
    final static public String TAG = "AdmobAndPangleManager";
    /**
     * Status listener set by initPangleSDK. Init, load-success and show callbacks read it when
     * they fire, so it is null before init and every use checks for null first.
     */
    private PangleAdInitStatusListener mStrAdInitStatusListener;
    /**
     * Channel tag passed to every init, load, show, readiness and report call in this class;
     * pangleWin and pangleLoss take only the format.
     */
    private AdChannelType getChannelAdType() {
        return AdChannelType.PANGLE;
    }

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a half-constructed manager.
     */
    private static volatile AdmobAndPangleManager mInstance;
    /**
     * Creates the instance lazily. The unlocked null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AdmobAndPangleManager getInstance() {
        if (mInstance == null) {
            synchronized (AdmobAndPangleManager.class) {
                if (mInstance == null) {
                    mInstance = new AdmobAndPangleManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private AdmobAndPangleManager() {
    }

    protected WAdConfig mAdConfig;
    /**
     * One shared ChannelAdConfig, created with the instance and passed to the init call and to
     * every load request for both formats.
     */
    protected ChannelAdConfig mChannelAdConfig = new ChannelAdConfig();
    /**
     * Hands init to AdChannelManager for the PANGLE channel; the outcome arrives only through
     * initListener.
     */
    private void initSDK(Context context, IAdInitListener initListener) {
        AdChannelManager.getInstance().initAdSDK(getChannelAdType(), context, mChannelAdConfig, initListener);
    }

    /**
     * Requests the interstitial unit read from BusinessCutHelper at call time and tracks the
     * request. It wraps the caller's listener so that each result is reported before it is passed
     * on.
     */
    private void loadPangleIntersAdOrn(IAdLoadListener loadListener) {
        final String adunit = BusinessCutHelper.getInstance().getPangleInterAdunit();
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd, adunit);
        AdChannelManager.getInstance().loadIntersAd(getChannelAdType(),
                adunit,
                mChannelAdConfig,
                new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                        // loadDuration stays -1 when the SDK hands back no config, so the report
                        // still receives a value.
                        long loadDuration = -1;
                        if (channelAdConfig != null) {
                            loadDuration = channelAdConfig.loadDuration;
                        }
                        ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.interstitialAd, channelAdConfig, loadDuration, "orn");
                        // The status listener hears of every successful load, including loads
                        // started with the empty listeners in initPangleSDK and
                        // checkCanShowChannelAd. It is called before the caller's own onAdLoaded.
                        if (mStrAdInitStatusListener != null) {
                            mStrAdInitStatusListener.pangleAdReadyNotify(channelAdConfig);
                        }
                        if (loadListener != null) {
                            loadListener.onAdLoaded(channelAdConfig);
                        }
                    }

                    @Override
                    public void onError(ChannelAdConfig channelAdConfig, String adUnitId, int code, String message) {
                        long loadDuration = -1;
                        if (channelAdConfig != null) {
                            loadDuration = channelAdConfig.loadDuration;
                        }
                        // The failure report uses the adUnitId from the callback rather than the
                        // requested unit, and it is sent before the caller's onError.
                        ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.interstitialAd, adUnitId, message, loadDuration);
                        if (loadListener != null) {
                            loadListener.onError(channelAdConfig, adUnitId, code, message);
                        }
                    }
                });
    }

    /**
     * Each call starts one interstitial load request; nothing here retries on error.
     */
    private void loadPangleIntersOnlyOne(IAdLoadListener loadListener) {
        loadPangleIntersAdOrn(loadListener);
    }

    private void loadPangleRewardAdOnlyOne(IAdLoadListener loadListener) {
        loadPangleRewardAdPa(loadListener);
    }

    /**
     * Same flow as the interstitial loader, but for the rewarded unit and the rewardAd format,
     * tagged "pa" instead of "orn" in the success report.
     */
    private void loadPangleRewardAdPa(IAdLoadListener loadListener) {
        final String adunit = BusinessCutHelper.getInstance().getPangleRewardAdunit();
        ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd, adunit);
        AdChannelManager.getInstance().loadRewardAd(getChannelAdType(),
                adunit,
                mChannelAdConfig,
                new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig channelAdConfig) {
                        long loadDuration = -1;
                        if (channelAdConfig != null) {
                            loadDuration = channelAdConfig.loadDuration;
                        }
                        ChannelAdReport.reportChannelAdLoadEndAndSuccess(getChannelAdType(), AdFormatType.rewardAd, channelAdConfig, loadDuration, "pa");
                        if (mStrAdInitStatusListener != null) {
                            mStrAdInitStatusListener.pangleAdReadyNotify(channelAdConfig);
                        }
                        if (loadListener != null) {
                            loadListener.onAdLoaded(channelAdConfig);
                        }
                    }

                    @Override
                    public void onError(ChannelAdConfig channelAdConfig, String adUnitId, int code, String message) {
                        long loadDuration = -1;
                        if (channelAdConfig != null) {
                            loadDuration = channelAdConfig.loadDuration;
                        }
                        ChannelAdReport.reportChannelAdFailAndEnd(getChannelAdType(), AdFormatType.rewardAd, adUnitId, message, loadDuration);
                        if (loadListener != null) {
                            loadListener.onError(channelAdConfig, adUnitId, code, message);
                        }
                    }
                });
    }

    /**
     * Shows an interstitial using the given config. When that config is null, it uses the config
     * returned by getMaxEcpmInfo for PANGLE interstitials.
     */
    private void showIntersAd(Activity activity,
                              String actionFrom,
                              ChannelAdConfig showChannelAdConfig,
                              IIntersAdInteractionListener showListener) {
        ChannelAdConfig showConfig = showChannelAdConfig;
        if (showConfig == null) {
            showConfig = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.interstitialAd);
        }

        // Nothing is shown without a config that holds a non-empty adUnitId; the listener gets
        // onAdShowFailed with code -1 instead.
        if (showConfig != null && StringUtils.isNotEmpty(showConfig.adUnitId)) {
            // A failure in the start-show report is swallowed so it can never stop the show call
            // that follows.
            try {
                ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.interstitialAd, showConfig, actionFrom, "plan1");
            } catch (Exception e) {}

            AdChannelManager.getInstance().showIntersAd(getChannelAdType(),
                    activity,
                    showConfig.adUnitId,
                    showConfig,
                    showListener);
        } else {
            if (showListener != null) {
                showListener.onAdShowFailed(showChannelAdConfig,
                        -1,
                        "showIntersAd onAdShowFailed: pangleChannelAdConfig or adunitId null");
            }
        }
    }

    /**
     * Rewarded counterpart of showIntersAd, with the same getMaxEcpmInfo fallback and the same -1
     * failure when no ad unit is available.
     */
    private void showRewardAd(Activity activity,
                              String actionFrom,
                              ChannelAdConfig showChannelAdConfig,
                              IRewardedAdInteractionListener showListener) {
        ChannelAdConfig showConfig = showChannelAdConfig;
        if (showConfig == null) {
            showConfig = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), AdFormatType.rewardAd);
        }

        if (showConfig != null && StringUtils.isNotEmpty(showConfig.adUnitId)) {
            try {
                ChannelAdReport.reportChannelAdStartShow(getChannelAdType(), AdFormatType.rewardAd, showConfig, actionFrom, "plan1");
            } catch (Exception e) {}

            AdChannelManager.getInstance().showRewardAd(getChannelAdType(),
                    activity,
                    showConfig.adUnitId,
                    showConfig,
                    showListener);
        } else {
            if (showListener != null) {
                showListener.onAdShowFailed(showConfig,
                        -1,
                        "showRewardAd onAdShowFailed: pangleChannelAdConfig or adunitId null");
            }
        }
    }

    /**
     * Decides whether Pangle should serve the next ad of this format. It returns the Pangle config
     * only when AdMob has no ready ad and the top Pangle ad is both loaded and valid; every other
     * path returns null. For example, a ready AdMob ad gives pangleLoss and null, while no AdMob
     * ad plus a loaded, valid Pangle ad gives pangleWin and that config.
     */
    public ChannelAdConfig checkCanShowChannelAd(AdFormatType checkFormatType) {
        // Every format other than rewardAd is checked as an interstitial.
        AdType adType = AdType.interstitialAd;
        if (checkFormatType == AdFormatType.rewardAd) {
            adType = AdType.rewardAd;
        }

        // 切图不为空
        if (adType == AdType.interstitialAd && StringUtils.isEmpty(BusinessCutHelper.getInstance().getPangleInterAdunit())) {
            // Without a configured unit Pangle cannot serve, so the method returns before querying
            // AdChannelManager or AdMob readiness.
            return null;
        }
        if (adType == AdType.rewardAd && StringUtils.isEmpty(BusinessCutHelper.getInstance().getPangleRewardAdunit())) {
            return null;
        }

        // Fetched before the AdMob check, but used only when AdMob has nothing ready.
        ChannelAdConfig pangleChannelAdConfig = AdChannelManager.getInstance().getMaxEcpmInfo(getChannelAdType(), checkFormatType);
        /// admob
        {
            // AdMob readiness takes priority. A ready AdMob ad ends the check with a Pangle loss
            // and no config, even if a Pangle ad is loaded.
            boolean isReadyAdmob = KatAdAdmobAdapter.getInstance().getReadyByFormatTypeWithAll(adType);
            if (isReadyAdmob) {
                AdChannelManager.getInstance().pangleLoss(checkFormatType, null, null, null);

                return null;
            }
        }

        // do/while(false) gives a block that break can leave, falling through to the final return
        // null.
        do {
            if (pangleChannelAdConfig == null || StringUtils.isEmpty(pangleChannelAdConfig.adUnitId)) {
                break;
            }

            {
                // Both flags are needed: a loaded ad wins only when isValid, called with the extra
                // true flag, also holds for the same unit.
                boolean isLoad = AdChannelManager.getInstance().isReady(getChannelAdType(), checkFormatType, pangleChannelAdConfig.adUnitId);
                boolean isOne = AdChannelManager.getInstance().isValid(getChannelAdType(), checkFormatType, pangleChannelAdConfig.adUnitId, true);

                // A unit that is not loaded falls out with null and starts no reload; only a
                // loaded ad that fails isValid triggers one.
                if (isLoad) {
                    if (isOne) {
                        AdChannelManager.getInstance().pangleWin(checkFormatType, null);
                        return pangleChannelAdConfig;
                    } else {
                        // Loaded but not valid: a loss is reported, then the reload runs on a pool
                        // thread so this check returns null without waiting.
                        AdChannelManager.getInstance().pangleLoss(checkFormatType, null, null, null);

                        // The reload uses no-op listeners. Its result is seen only through
                        // pangleAdReadyNotify on the status listener and through later calls to
                        // this method.
                        ThreadPoolUtils.getInstance().executor(()->{
                            IAdLoadListener reloadListener = new IAdLoadListener() {
                                @Override
                                public void onAdLoaded(ChannelAdConfig channelAdConfig) {

                                }

                                @Override
                                public void onError(ChannelAdConfig channelAdConfig, String adUnitId, int code, String message) {

                                }
                            };
                            // Same mapping as at the top: rewardAd reloads the rewarded unit, and
                            // every other format reloads the interstitial unit.
                            if (checkFormatType == AdFormatType.rewardAd) {
                                loadPangleRewardAd(reloadListener);
                            } else {
                                loadPangleIntersAd(reloadListener);
                            }
                        });
                    }
                }
            }

        } while(false);

        return null;
    }

    /// interface
    public interface PangleAdInitStatusListener {
        /**
         * Receives the init outcome; this class passes an empty errorMsg on success.
         */
        void pangleAdSDKInitResult(Boolean isSuccess, String errorMsg);
        /**
         * Called after each successful interstitial or rewarded load, before the caller's own load
         * listener.
         */
        void pangleAdReadyNotify(ChannelAdConfig channelAdConfig);

        /**
         * Called when an interstitial or rewarded ad is shown, after the revenue report and the
         * caller's show-success callback.
         */
        void pangleAdRevenue(ChannelAdConfig channelAdConfig);
    }

    /**
     * Must run before any load or show. It stores config and listener, installs the report hook,
     * reports init start, then starts the SDK; it preloads one interstitial and one rewarded ad
     * only on success. Any exception thrown during this setup is caught here, and then no init
     * result is delivered.
     */
    public void initPangleSDK(Context context, WAdConfig adConfig,  PangleAdInitStatusListener initPangleSDK) {
        try {
            mAdConfig = adConfig;
            mStrAdInitStatusListener = initPangleSDK;

            /// setting
            AdChannelManager.getInstance().setChannelReportImpl(getChannelAdType(),
                    (isThinking, eventId, eventParams) -> {
                        // Registered for the PANGLE channel; each call supplies an event id, its
                        // JSON params and the isThinking flag.
                        try {
                            // Load-start events are sent to ChannelAdReport and return early, so
                            // they never reach PrisaVan or thinking. If that step throws, the event
                            // falls through to the generic forwarding below.
                            if (StringUtils.equals(eventId, "ad_load_start_insert")) {
                                ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.interstitialAd, eventParams.optString("ad_unit_id"));
                                return;
                            } else if (StringUtils.equals(eventId, "ad_load_start_reward")) {
                                ChannelAdReport.requestChannelAdLoadActionTrack(getChannelAdType(), AdFormatType.rewardAd, eventParams.optString("ad_unit_id"));
                                return;
                            }
                        } catch (Exception e) {}

                        // Forwarding failures are swallowed so a tracking error never propagates
                        // out of the hook.
                        try {
                            GlDataManager.PrisaVan.hseventTracking(eventId, eventParams);
                            // Every other event always goes to PrisaVan, and goes to thinking only
                            // when isThinking is set.
                            if (isThinking) {
                                GlDataManager.thinking.eventTracking(eventId, eventParams);
                            }
                        } catch (Exception e){}
                    }
            );

            // init start
            ChannelAdReport.reportChannelAdStartInitSdk(getChannelAdType());

            // Taken just before initSDK so reportChannelInitSdkStates can measure init time from
            // it. elapsedRealtime is not affected by wall-clock changes.
            final long startTime = SystemClock.elapsedRealtime();
            initSDK(context, new IAdInitListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A failed init reports the error and starts no preloads.
                    Boolean isSuccess = Boolean.FALSE;
                    ChannelAdReport.reportChannelInitSdkStates(getChannelAdType(), isSuccess, startTime, adConfig);
                    if (mStrAdInitStatusListener != null) {
                        mStrAdInitStatusListener.pangleAdSDKInitResult(isSuccess, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    // The init result is reported and delivered before either preload is started.
                    Boolean isSuccess = Boolean.TRUE;
                    ChannelAdReport.reportChannelInitSdkStates(getChannelAdType(), isSuccess, startTime, adConfig);
                    if (mStrAdInitStatusListener != null) {
                        mStrAdInitStatusListener.pangleAdSDKInitResult(isSuccess, "");
                    }

                    //interstitial
                    loadPangleIntersAd(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig channelAdConfig) {

                        }

                        @Override
                        public void onError(ChannelAdConfig channelAdConfig, String adUnitId, int code, String message) {

                        }
                    });

                    // The rewarded preload starts right after the interstitial one. Both use empty
                    // listeners, so their outcome reaches the app only through reports and
                    // pangleAdReadyNotify.
                    loadPangleRewardAd(new IAdLoadListener() {
                        @Override
                        public void onAdLoaded(ChannelAdConfig channelAdConfig) {

                        }

                        @Override
                        public void onError(ChannelAdConfig channelAdConfig, String adUnitId, int code, String message) {

                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Public load entry. It skips silently when no interstitial unit is configured and swallows
     * any exception, so in either case the listener gets no call.
     */
    public void loadPangleIntersAd(IAdLoadListener loadListener) {
        try {
            if(StringUtils.isNotEmpty(BusinessCutHelper.getInstance().getPangleInterAdunit())) {
                loadPangleIntersOnlyOne(loadListener);
            }
        } catch (Exception e){
        }
    }

    /**
     * Rewarded version of loadPangleIntersAd, with the same silent skip on an empty unit and the
     * same swallowed exceptions.
     */
    public void loadPangleRewardAd(IAdLoadListener loadListener) {
        try {
            if(StringUtils.isNotEmpty(BusinessCutHelper.getInstance().getPangleRewardAdunit())) {
                loadPangleRewardAdOnlyOne(loadListener);
            }
        } catch (Exception e){
        }
    }

    /**
     * Callbacks the caller receives for an interstitial shown through showPangleIntersAd, each
     * sent after the matching ChannelAdReport event.
     */
    public interface PangleRepInterstitialAdShowListener {
        void onInterstitialAdClicked(ChannelAdConfig channelAdConfig);
        void onInterstitialAdShowError(ChannelAdConfig channelAdConfig, String errorMsg);
        void onInterstitialAdShowSuccess(ChannelAdConfig channelAdConfig);
        void onInterstitialAdClosed(ChannelAdConfig channelAdConfig);
    }

    /**
     * Shows a Pangle interstitial and adapts the channel callbacks to
     * PangleRepInterstitialAdShowListener. Pass the config from checkCanShowChannelAd, or null to
     * let showIntersAd pick one. An exception thrown while starting the show becomes
     * onInterstitialAdShowError with the caller's config and the exception text.
     */
    public void showPangleIntersAd(Activity activity,
                                   String actionFrom,
                                   ChannelAdConfig showChannelAdConfig,
                                   PangleRepInterstitialAdShowListener showListener) {
        try {
            showIntersAd(activity, actionFrom, showChannelAdConfig, new IIntersAdInteractionListener() {
                @Override
                public void onAdShowed(ChannelAdConfig channelAdConfig) {
                    ChannelAdReport.reportChannelAdShowSuccess(getChannelAdType(), AdFormatType.interstitialAd, channelAdConfig, actionFrom);
                    // Revenue is reported at show time under admob_sdk_ad_revenue. The status
                    // listener's pangleAdRevenue follows the caller's success callback.
                    ChannelAdReport.reportChannelAdRevenue(getChannelAdType(), channelAdConfig, "admob_sdk_ad_revenue", actionFrom);
                    if (showListener != null) {
                        showListener.onInterstitialAdShowSuccess(channelAdConfig);
                    }
                    if (mStrAdInitStatusListener != null) {
                        mStrAdInitStatusListener.pangleAdRevenue(channelAdConfig);
                    }
                }

                @Override
                public void onAdClicked(ChannelAdConfig channelAdConfig) {
                    ChannelAdReport.reportChannelAdClick(getChannelAdType(), AdFormatType.interstitialAd, channelAdConfig, actionFrom);
                    if (showListener != null) {
                        showListener.onInterstitialAdClicked(channelAdConfig);
                    }
                }

                // Left empty because revenue is already reported in onAdShowed.
                @Override
                public void onAdRevenue(ChannelAdConfig channelAdConfig) {

                }

                // The close is reported before the caller's onInterstitialAdClosed.
                @Override
                public void onAdDismissed(ChannelAdConfig channelAdConfig) {
                    ChannelAdReport.reportChannelAdClosed(getChannelAdType(), AdFormatType.interstitialAd, channelAdConfig, actionFrom);
                    if (showListener != null) {
                        showListener.onInterstitialAdClosed(channelAdConfig);
                    }
                }

                // Also reached from showIntersAd with code -1 when no usable ad unit exists.
                @Override
                public void onAdShowFailed(ChannelAdConfig channelAdConfig, int code, String msg) {
                    ChannelAdReport.reportChannelAdShowFail(getChannelAdType(), AdFormatType.interstitialAd, actionFrom, channelAdConfig, msg);
                    if (showListener != null) {
                        showListener.onInterstitialAdShowError(channelAdConfig, msg);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while starting the show land here; failures
            // delivered later arrive through onAdShowFailed.
            if (showListener != null) {
                showListener.onInterstitialAdShowError(showChannelAdConfig, e.toString());
            }
        }
    }

    /**
     * Callbacks for a rewarded ad shown through showPangleRewardedAd; onRewardAdClosed also
     * carries whether a reward was earned.
     */
    public interface PangleSteRewardAdShowListener {
        void onUserRewarded(ChannelAdConfig channelAdConfig);
        void onRewardAdShowError(ChannelAdConfig channelAdConfig, String errorMsg);
        void onRewardAdShowSuccess(ChannelAdConfig channelAdConfig);
        void onRewardAdClosed(ChannelAdConfig channelAdConfig,
                                   Boolean isRewarded);

        void onRewardAdClicked(ChannelAdConfig channelAdConfig);
    }

    /**
     * Rewarded counterpart of showPangleIntersAd, with the same config choice, the same
     * report-then-forward order and the same exception handling, plus reward callbacks.
     */
    public void showPangleRewardedAd(Activity activity,
                                                String actionFrom,
                                                ChannelAdConfig showChannelAdConfig,
                                                PangleSteRewardAdShowListener showListener) {
        try {
            showRewardAd(activity, actionFrom, showChannelAdConfig, new IRewardedAdInteractionListener() {
                @Override
                public void onAdShowed(ChannelAdConfig channelAdConfig) {
                    ChannelAdReport.reportChannelAdShowSuccess(getChannelAdType(), AdFormatType.rewardAd, channelAdConfig, actionFrom);
                    ChannelAdReport.reportChannelAdRevenue(getChannelAdType(), channelAdConfig, "admob_sdk_ad_revenue", actionFrom);

                    if (showListener != null) {
                        showListener.onRewardAdShowSuccess(channelAdConfig);
                    }
                    if (mStrAdInitStatusListener != null) {
                        mStrAdInitStatusListener.pangleAdRevenue(channelAdConfig);
                    }
                }

                @Override
                public void onAdClicked(ChannelAdConfig channelAdConfig) {
                    ChannelAdReport.reportChannelAdClick(getChannelAdType(), AdFormatType.rewardAd, channelAdConfig, actionFrom);
                    if (showListener != null) {
                        showListener.onRewardAdClicked(channelAdConfig);
                    }
                }

                @Override
                public void onAdRevenue(ChannelAdConfig channelAdConfig) {

                }

                // Forwards the reward as soon as the SDK grants it, without a report; the reward
                // report is sent at dismissal.
                @Override
                public void onUserEarnedReward(ChannelAdConfig channelAdConfig) {
                    if (showListener != null) {
                        showListener.onUserRewarded(channelAdConfig);
                    }
                }

                // Left empty; the caller learns of a missing reward through the rewardEarned flag
                // in onRewardAdClosed.
                @Override
                public void onUserEarnedRewardFail(int code, String message) {

                }

                @Override
                public void onAdDismissed(ChannelAdConfig channelAdConfig, boolean rewardEarned) {
                    // The close and the reward outcome are both reported before the caller's
                    // onRewardAdClosed, which receives the same rewardEarned flag.
                    ChannelAdReport.reportChannelAdClosed(getChannelAdType(), AdFormatType.rewardAd, channelAdConfig, actionFrom);
                    ChannelAdReport.reportChannelAdUserReward(getChannelAdType(), channelAdConfig, rewardEarned);

                    if (showListener != null) {
                        showListener.onRewardAdClosed(channelAdConfig, rewardEarned);
                    }
                }

                @Override
                public void onAdShowFailed(ChannelAdConfig channelAdConfig, int code, String msg) {
                    ChannelAdReport.reportChannelAdShowFail(getChannelAdType(), AdFormatType.rewardAd, actionFrom, channelAdConfig, msg);
                    if (showListener != null) {
                        showListener.onRewardAdShowError(channelAdConfig, msg);
                    }
                }
            });
        } catch (Exception e) {
            // As with interstitials, only exceptions thrown while starting the show reach this
            // handler.
            if (showListener != null) {
                showListener.onRewardAdShowError(showChannelAdConfig, e.toString());
            }
        }
    }
}
