/*
 * Wires the game's interstitial and reward ads to the ADX channel of AdManager. It starts the SDK,
 * loads the regular units (positions 0 and 1 of the configured interstitial and reward ids) and
 * one cross unit per format, and reports each request, load, show, click, close and revenue
 * through AdReporter. init stores the AdxInitListener, which later receives every successful load
 * and every revenue event, and installs trackEvent as AdManager's event channel. The pick methods
 * compare ecpm values from ADX, third-party DSP and the mediation side held by AdDispatch, and
 * return the AdConfig2 to show, or null when mediation should show. showInterstitialCross and
 * showRewardCross send cross units down a separate reporting path and everything else down the
 * regular one.
 */
package ads.bridge;

import bridge.AdReporter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ad.parse.AdUnitConfig;
import ad.parse.FloorPriceCut;

import app.ads2.AdManager;
import manager.AdDispatch;

import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InitCallback;

import org.cocos2dx.javascript.model.AbTestFlags;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AdxAdManager {

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile AdxAdManager instance;

    /**
     * Set by init and read by the load and revenue callbacks. Until init runs it is null, and each
     * use checks for null, so loads or shows made before init just skip these forwards.
     */
    private AdxInitListener initListener;

    /**
     * Settings given to init, kept for the life of the singleton. The init outcome reports receive
     * the same object through the captured parameter.
     */
    private AdSdkSettings config;

    /**
     * Caller-facing show events for interstitials. Both show paths call onAdImpression from the
     * channel's close callback. The channel's own impression callback is used for revenue
     * reporting and is not passed to this listener.
     */
    public interface InterstitialShowListener {
        void onAdShown(AdConfig2 adConfig);
        void onAdImpression(AdConfig2 adConfig);

        /**
         * Receives only the channel's message; both show paths drop the numeric code before
         * calling this.
         */
        void onAdShowFailed(AdConfig2 adConfig, String errorMessage);
        void onAdClicked(AdConfig2 adConfig);
    }

    /**
     * 插屏广告加载监听
     */
    public interface InterstitialLoadListener {
        /**
         * Called once for each unit that loads. loadInterstitial can start up to three unit loads,
         * so one request can produce several calls, mixed with failures.
         */
        void onAdLoaded(AdConfig2 adConfig);

        /**
         * adUnitId is the failing unit as given by the channel callback, so a caller can tell
         * which of the parallel loads failed.
         */
        void onAdLoadFailed(String adUnitId, String errorMessage);
    }

    /**
     * 激励广告展示监听
     */
    public interface RewardShowListener {
        void onAdShown(AdConfig2 adConfig);

        /**
         * Raised from the channel's reward-verify callback, which is also where the close is
         * reported; isVerify is the channel's boolean, boxed.
         */
        void onRewardVerify(AdConfig2 adConfig,Boolean isVerify);
        void onAdClicked(AdConfig2 adConfig);

        void onAdShowFailed(AdConfig2 adConfig, String errorMessage);

        /**
         * Forwarded from the channel's reward-earned callback without a report of its own; reward
         * reporting happens at verify time instead.
         */
        void onRewardEarned(AdConfig2 adConfig);
    }

    /**
     * Receives events that span the session rather than one call: the init outcome, each
     * successful load started anywhere in this class, and each revenue report from either show
     * path.
     */
    public interface AdxInitListener {

        /**
         * 初始化结果回调
         *
         * @param success true 成功，false 失败
         * @param error   错误信息，成功时为空
         */
        void onInitResult(Boolean success, String error);

        /**
         * Called for loads started by init as well as by loadInterstitial and loadReward, so it
         * may fire several times per request and before any caller listener exists.
         */
        void onAdLoaded(AdConfig2 adConfig);

        /**
         * Fires after the revenue report is sent. For cross units, the config passed here has
         * already had adRevenue or minRevenueThreshold filled in from the loss threshold.
         */
        void onAdRevenue(AdConfig2 adConfig);
    }

    /**
     * 激励广告加载监听
     */
    public interface RewardLoadListener {
        /**
         * Like the interstitial variant, one reward request may start up to three unit loads, and
         * each produces its own success or failure call.
         */
        void onAdLoaded(AdConfig2 adConfig);

        void onAdLoadFailed(String adUnitId, String errorMessage);
    }

    /**
     * One AdConfig2 created with the manager and handed to initAdSdk and to every load call in
     * this class, so all of those calls share this same instance.
     */
    protected AdConfig2 pendingAd = new AdConfig2();

    /**
     * Private so that the single instance from getInstance owns the listener, the settings and the
     * pendingAd state.
     */
    private AdxAdManager() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing threads from each creating one.
     */
    public static AdxAdManager getInstance() {
        if (instance == null) {
            synchronized (AdxAdManager.class) {
                if (instance == null) {
                    instance = new AdxAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when both the cross unit list and the single cross unit id for the format are
     * non-empty in AdUnitConfig. It checks configuration, not whether an ad is loaded, and any
     * other format returns false.
     */
    public static boolean isFormatReady(AdFormat2 adFormat) {
        if (adFormat == AdFormat2.interstitialAd) {
            return StringUtils.isNotEmpty(AdUnitConfig.getInstance().getAdxInsertCrossAdUnits())
                    && StringUtils.isNotEmpty(AdUnitConfig.getInstance().getAdxInsertCrossAdUnitId());

        } else if (adFormat == AdFormat2.rewardAd) {
            return StringUtils.isNotEmpty(AdUnitConfig.getInstance().getAdxRewardCrossAdUnits()) && StringUtils.isNotEmpty(AdUnitConfig.getInstance().getAdxRewardCrossAdUnitId());
        }
        return false;
    }

    /**
     * Classifies a config as cross rather than checking that it is loaded. It returns true when
     * isAutoReload is set or the unit id is in the interstitial or reward cross list, and false
     * for null. Both show entry points and buildBidList use this to choose the cross path and the
     * cross price.
     */
    public static boolean isCrossReady(AdConfig2 adConfig) {
        if (adConfig == null) {
            return false;
        }


        // Both lists are checked whatever the config's format, so a unit id listed under reward
        // cross also counts as cross for an interstitial config.
        return adConfig.isAutoReload
                || AdUnitConfig.getInstance().containsAdxInsertCrossAdUnit(adConfig.adUnitId)
                || AdUnitConfig.getInstance().containsAdxRewardCrossAdUnit(adConfig.adUnitId);
    }

    /**
     * The ADX channel tag passed to every AdManager call and report in this class.
     */
    public AdChannelType getAdPlatform() {
        return AdChannelType.ADX;
    }

    /**
     * 初始化广告SDK
     */
    public void init(Context context, AdSdkSettings config, AdxInitListener listener) {
        // Order matters here. The listener and event channel are set before the SDK starts, so
        // events from here on go through trackEvent; then the init start is reported, the start
        // time is taken and the SDK is started. On success, after the outcome report and
        // onInitResult(true, ""), loads for both formats begin. Any exception raised while setting
        // up is swallowed by the catch below.
        try {
            this.config = config;
            this.initListener = listener;
            AdManager.getInstance().setChannel((isForce, eventName, props) -> {
                this.trackEvent(isForce, eventName, props);
            });
            AdReporter.reportInitSdk(getAdPlatform());
            // elapsedRealtime is monotonic and unaffected by wall-clock changes; both outcome
            // reports receive this start time.
            long startMS = SystemClock.elapsedRealtime();
            initAdxSdk(context, new InitCallback() {
                // On failure only the outcome report and onInitResult(false, errorMsg) happen. No
                // loads are started, so later loads come only from loadInterstitial or loadReward.
                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("initAdxSDK errorCode : ").append(errorCode).append(",errorMsg: ").append(errorMsg);
                    }
                    System.currentTimeMillis();
                    AdReporter.reportModuleInitState(getAdPlatform(), false, startMS, config);
                    // This reads the field at callback time, not the initAdxSdk parameter, so if a
                    // later init call replaces the listener, the new one is notified.
                    if (initListener != null) {
                        initListener.onInitResult(false, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    AdReporter.reportModuleInitState(getAdPlatform(), true, startMS, config);
                    if (initListener != null) {
                        // An empty string marks success, matching the documented contract that the
                        // error is empty on success.
                        initListener.onInitResult(true, "");
                    }

                    // At most six unit loads start: interstitial positions 0 and 1, reward
                    // positions 0 and 1, and the cross unit of each format. Failures are ignored
                    // here because each per-unit loader already reports them, and successes reach
                    // only initListener.
                    loadInterCrossAll(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adConfig2) {
                            if (initListener != null) {
                                initListener.onAdLoaded(adConfig2);
                            }
                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {

                        }
                    });
                    loadRewardCrossAds(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adConfig2) {
                            if (initListener != null) {
                                initListener.onAdLoaded(adConfig2);
                            }
                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {

                        }
                    });


                    loadAdxInterCross(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adConfig2) {
                            if (initListener != null) {
                                initListener.onAdLoaded(adConfig2);
                            }
                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {

                        }
                    });


                    loadAdxRewardCross(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adConfig2) {
                            if (initListener != null) {
                                initListener.onAdLoaded(adConfig2);
                            }
                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {

                        }
                    });
                }
            });

        } catch (Exception e) {
            // An exception here leaves the listener without any onInitResult from this block.
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("initAdxSDK error: ").append(e);
            }
        }

    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitial(InterstitialLoadListener listener) {
        // Starts the regular interstitial loads (positions 0 and 1), then the cross unit load.
        // Successes go to initListener and then to listener; failures go only to listener. Units
        // with empty ids are skipped without any callback, so if none are configured the listener
        // hears nothing.
        try {
            loadInterCrossAll(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (initListener != null) {
                        initListener.onAdLoaded(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded(adConfig2);
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, errorMsg);
                    }
                }
            });

            // Exceptions from starting the regular loads jump past this call, so the cross unit is
            // not loaded then. Exceptions inside it are caught by loadAdxInterCross itself.
            loadAdxInterCross(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (initListener != null) {
                        initListener.onAdLoaded(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded(adConfig2);
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("loadAdxIntersAd error: ").append(e);
            }

        }

    }

    /**
     * 加载激励广告
     */
    public void loadReward(RewardLoadListener listener) {
        // Same flow as loadInterstitial for reward units: positions 0 and 1 with the labels pa and
        // one, then the cross unit. Successes reach initListener and listener, failures only
        // listener, and empty ids are skipped with no callback.
        try {
            loadRewardCrossAds(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (initListener != null) {
                        initListener.onAdLoaded(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded(adConfig2);
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, errorMsg);
                    }
                }
            });

            // An exception while starting the regular reward loads skips this call; an exception
            // inside it is caught by loadAdxRewardCross.
            loadAdxRewardCross(new AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    if (initListener != null) {
                        initListener.onAdLoaded(adConfig2);
                    }
                    if (listener != null) {
                        listener.onAdLoaded(adConfig2);
                    }
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("loadAdxRewardAd error: ").append(e);
            }
        }

    }

    /**
     * Load-start events for interstitial and reward ads are redirected to AdReporter, as cross or
     * regular depending on list membership, and then the method returns without generic tracking.
     * All other events go to PrisaVan. They also go to thinking when isForce is set.
     */
    private void trackEvent(boolean isForce, String eventName, JSONObject jsonObject) {
        // If a load-start event arrives with a null jsonObject, optString throws inside this try.
        // The exception is caught and the event falls through to the generic tracking below
        // instead of being dropped.
        try {
            if (StringUtils.isMatch(eventName, "ad_load_start_insert")) {
                // optString yields an empty string when ad_unit_id is absent, and that value still
                // goes through the cross-list check.
                String adUnitId = jsonObject.optString("ad_unit_id");
                if (AdUnitConfig.getInstance().containsAdxInsertCrossAdUnit(adUnitId)) {
                    AdReporter.requestAdLoadActionCross(getAdPlatform(), AdFormat2.interstitialAd, adUnitId);
                } else {
                    AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.interstitialAd, adUnitId);
                }
                return;
            } else if (StringUtils.isMatch(eventName, "ad_load_start_reward")) {
                String adUnitId = jsonObject.optString("ad_unit_id");

                if (AdUnitConfig.getInstance().containsAdxRewardCrossAdUnit(adUnitId)) {
                    AdReporter.requestAdLoadActionCross(getAdPlatform(), AdFormat2.rewardAd, adUnitId);
                } else {
                    AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.rewardAd, adUnitId);

                }
                return;
            }
        } catch (Exception e) {

        }
        // A separate try, so a failure in the PrisaVan call skips the thinking call but is not
        // thrown back into AdManager.
        try {
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
            if (isForce) {
                GlDataManager.thinking.eventTracking(eventName, jsonObject);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Passes isAllow unchanged to AdManager.setVideoMute for the ADX channel; no consent state is
     * kept here.
     */
    public void setConsent(boolean isAllow) {
        AdManager.getInstance().setVideoMute(getAdPlatform(), isAllow);
    }

    /**
     * 展示cross插屏广告
     *
     * @param adConfig  广告配置（可传空，不为空，内部会对广告可用性进行校验）
     */
    public void showInterstitialCross(Activity activity, String placement, AdConfig2 adConfig, InterstitialShowListener listener) {
        // Only a non-null config that isCrossReady classifies as cross takes the cross path. Null
        // or regular configs go through showInterstitialInternal, which picks an ADX interstitial
        // itself when given null. On this regular path the channel's close becomes
        // listener.onAdImpression, while the channel's impression becomes a revenue report plus
        // initListener.onAdRevenue rather than a caller event.
        try {
            if (adConfig == null || !isCrossReady(adConfig)) {
                showInterstitialInternal(activity, placement, adConfig, new com.zaldetec.juggle.ad.channels.base.InterstitialShowListener() {
                    @Override
                    public void onAdShown(AdConfig2 adConfig2) {
                        AdReporter.reportShowSuccess(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);
                        if (listener != null) {
                            listener.onAdShown(adConfig2);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig2 adConfig2) {
                        AdReporter.reportClickAll(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);

                        if (listener != null) {
                            listener.onAdClicked(adConfig2);
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig2 adConfig2) {
                        // The close is reported here and then surfaced to the caller as
                        // onAdImpression.
                        AdReporter.reportAdClosedAll(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);
                        if (listener != null) {
                            listener.onAdImpression(adConfig2);
                        }
                    }

                    @Override
                    public void onAdShowFailed(AdConfig2 adConfig2, int code, String msg) {
                        AdReporter.reportShowFail(getAdPlatform(), AdFormat2.interstitialAd, placement, adConfig2, msg);
                        if (listener != null) {
                            listener.onAdShowFailed(adConfig2, msg);
                        }
                    }

                    @Override
                    public void onAdImpression(AdConfig2 adConfig2) {
                        // On the regular interstitial path, revenue is reported at impression time
                        // under adx_sdk_ad_revenue, whereas the regular reward path reports it at
                        // close.
                        AdReporter.reportAdRevenue(getAdPlatform(), adConfig2, "adx_sdk_ad_revenue", placement);

                        if (initListener != null) {
                            initListener.onAdRevenue(adConfig2);
                        }

                    }
                });
            } else {
                // adConfig is non-null in this branch, which showInterstitialCrossAd needs because
                // it reads adConfig.adUnitId directly.
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("showAdxIntersCrossAd adUnitId： ").append(adConfig.adUnitId);
                }
                showInterstitialCrossAd(activity, placement, adConfig, listener);

            }
        } catch (Exception e) {
            // Exceptions are swallowed here, and the listener gets no onAdShowFailed for them.
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("showIntersAd error: ").append(e);
            }
        }

    }

    /**
     * Resolves the config to show: the given one, or whatever AdManager.getMaxEcpmInfo returns for
     * ADX interstitials when it is null. If that is null or has an empty unit id, nothing is shown
     * and no callback fires. The plan label is plan2 when the unit equals the configured
     * interstitial id at position 1, and plan1 otherwise. The inner try keeps a reporting error
     * from stopping the show.
     */
    private void showInterstitialInternal(Activity activity, String placement, AdConfig2 adConfig, com.zaldetec.juggle.ad.channels.base.InterstitialShowListener callback) {
        try {
            AdConfig2 showConfig = adConfig == null
                    ? AdManager.getInstance().getMaxEcpmInfo(getAdPlatform(), AdFormat2.interstitialAd) : adConfig;
            if (showConfig != null && StringUtils.isNotEmpty(showConfig.adUnitId)) {
                try {
                    String plan = StringUtils.isMatch(showConfig.adUnitId, AdUnitConfig.getInstance().getAdxInsertAdUnitId(",", 1)) ? "plan2" : "plan1";
                    AdReporter.reportStartShow(getAdPlatform(), AdFormat2.interstitialAd, showConfig, placement, plan);
                } catch (Exception e) {
                }
                AdManager.getInstance().showInterstitialAd(getAdPlatform(), activity, showConfig.adUnitId, showConfig, callback);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("showIntersAd error: ").append(e);
            }
        }
    }

    /**
     * Reward counterpart of showInterstitialInternal. It uses the same null fallback to
     * getMaxEcpmInfo and the same silent return when no usable unit id is found, and picks plan2
     * when the unit equals the configured reward id at position 1.
     */
    private void showRewardInternal(Activity activity, String placement, AdConfig2 adConfig, com.zaldetec.juggle.ad.channels.base.RewardShowListener callback) {
        try {
            AdConfig2 showConfig;
            if (adConfig == null) {
                showConfig = AdManager.getInstance().getMaxEcpmInfo(getAdPlatform(), AdFormat2.rewardAd);
            } else {
                showConfig = adConfig;
            }
            if (showConfig != null && StringUtils.isNotEmpty(showConfig.adUnitId)) {
                try {
                    String plan = StringUtils.isMatch(showConfig.adUnitId, AdUnitConfig.getInstance().getAdxRewardAdUnitId(",", 1)) ? "plan2" : "plan1";
                    AdReporter.reportStartShow(getAdPlatform(), AdFormat2.rewardAd, showConfig, placement, plan);
                } catch (Exception e) {
                }
                AdManager.getInstance().showRewardAd(getAdPlatform(), activity, showConfig.adUnitId, showConfig, callback);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("showRewardAd error: ").append(e);
            }
        }
    }

    /**
     * Loads the regular, non-cross interstitial units: position 0 of the ids taken with separator
     * ',' through the orn loader, and position 1 through the one loader. There is no exception
     * handling here, so errors reach the caller's catch.
     */
    private void loadInterCrossAll(AdLoadListener2 listener) {
        loadInterCrossOrn(AdUnitConfig.getInstance().getAdxInsertAdUnitId(",", 0), listener);
        loadInterCrossOne(AdUnitConfig.getInstance().getAdxInsertAdUnitId(",", 1), listener);
    }

    /**
     * Loads the single interstitial cross unit. An empty id is skipped in loadInterCrossUnit with
     * no callback.
     */
    private void loadAdxInterCross(AdLoadListener2 listener) {
        try {
            loadInterCrossUnit(AdUnitConfig.getInstance().getAdxInsertCrossAdUnitId(), listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("loadAdxIntersCrossAd error: ").append(e);
            }

        }

    }


    /**
     * Loads the regular reward units: position 0 with the pa label and position 1 with the one
     * label.
     */
    private void loadRewardCrossAds(AdLoadListener2 listener) {
        loadRewardPaUnit(AdUnitConfig.getInstance().getAdxRewardAdUnitId(",", 0), listener);
        loadRewardOneUnit(AdUnitConfig.getInstance().getAdxRewardAdUnitId(",", 1), listener);
    }

    /**
     * Loads the single reward cross unit and catches its own exceptions.
     */
    private void loadAdxRewardCross(AdLoadListener2 listener) {
        try {
            loadRewardCrossUnit(AdUnitConfig.getInstance().getAdxRewardCrossAdUnitId(), listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("loadAdxRewardCrossAd e: ").append(e);
            }
        }

    }

    /**
     * 展示cross激励广告
     *
     * @param adConfig  广告配置（可传空，不为空，内部会对广告可用性进行校验）
     */
    public void showRewardCross(Activity activity, String placement, AdConfig2 adConfig, RewardShowListener listener) {
        // Mirrors showInterstitialCross for rewards. On the regular path, the channel's close
        // reports revenue and notifies initListener. The channel's reward verify reports the close
        // and the reward result before calling listener.onRewardVerify. The close itself is not
        // surfaced to the caller.
        try {
            if (adConfig == null || !isCrossReady(adConfig)) {
                showRewardInternal(activity, placement, adConfig, new com.zaldetec.juggle.ad.channels.base.RewardShowListener() {
                    @Override
                    public void onAdShown(AdConfig2 adConfig2) {
                        AdReporter.reportShowSuccess(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                        if (listener != null) {
                            listener.onAdShown(adConfig2);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig2 adConfig2) {
                        AdReporter.reportClickAll(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                        if (listener != null) {
                            listener.onAdClicked(adConfig2);
                        }
                    }

                    @Override
                    public void onAdShowFailed(AdConfig2 adConfig2, int code, String msg) {
                        AdReporter.reportShowFail(getAdPlatform(), AdFormat2.rewardAd, placement, adConfig2, msg);
                        if (listener != null) {
                            listener.onAdShowFailed(adConfig2, msg);
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig2 adConfig2) {
                        // On the regular reward path, revenue is reported at close, under the same
                        // event name the interstitial path uses at impression.
                        AdReporter.reportAdRevenue(getAdPlatform(), adConfig2, "adx_sdk_ad_revenue", placement);
                        if (initListener != null) {
                            initListener.onAdRevenue(adConfig2);
                        }
                    }

                    // This failure is neither reported nor passed on; the caller learns about the
                    // reward only through onRewardEarned and the onRewardVerify flag.
                    @Override
                    public void onUserEarnedRewardFail(int code, String msg) {

                    }

                    @Override
                    public void onRewardEarned(AdConfig2 adConfig2) {

                        if (listener != null) {
                            listener.onRewardEarned(adConfig2);
                        }
                    }

                    @Override
                    public void onRewardVerify(AdConfig2 adConfig2, boolean isSuccess) {
                        // The close and the reward result are reported together at verify time,
                        // close first.
                        AdReporter.reportAdClosedAll(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                        AdReporter.reportRewarded(getAdPlatform(), adConfig2, isSuccess);
                        if (listener != null) {
                            listener.onRewardVerify(adConfig2, isSuccess);
                        }
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("showAdxRewardCrossAd adUnitId： ").append(adConfig.adUnitId);
                }

                showRewardCrossInternal(activity, placement, adConfig, listener);

            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("showAdxRewardAd error: ").append(e);
            }
        }

    }

    /**
     * Stores AdConfig2 values in AdSdkSettings fields whose names differ from their content:
     * networkName to interstitialId, adCreateId to appSecret, adUnitId to bannerId, adRevenue to
     * ratio, adCreateReviewId to appKey, and networkPlacement to rewardId. adType is set only for
     * the interstitial and reward formats and is left at its default otherwise. mediator is the
     * fixed string max, and null input gives null.
     */
    public static AdSdkSettings toAdInfo(AdConfig2 adConfig) {
        if (adConfig == null) {
            return null;
        }
        AdSdkSettings adSdkSettings = new AdSdkSettings();
        adSdkSettings.interstitialId = adConfig.networkName;
        adSdkSettings.appSecret = adConfig.adCreateId;
        adSdkSettings.bannerId = adConfig.adUnitId;
        adSdkSettings.ratio = adConfig.adRevenue;
        adSdkSettings.appKey = adConfig.adCreateReviewId;
        if(adConfig.adFormatType==AdFormat2.interstitialAd){
            adSdkSettings.adType = AdSdkSettings.AdType.interstitialAd;
        }else if(adConfig.adFormatType==AdFormat2.rewardAd){
            adSdkSettings.adType = AdSdkSettings.AdType.rewardAd;
        }

        adSdkSettings.rewardId = adConfig.networkPlacement;

        adSdkSettings.mediator = "max";

        return adSdkSettings;
    }


    /**
     * Three-way contest for one format between the loaded cross unit, the best third-party DSP ad
     * and the best mediation ad from AdDispatch, with ADX revenue converted to ecpm by multiplying
     * by 1000. The cross unit wins when it is loaded and its price is at least the larger rival,
     * or when no rival is positive. Otherwise a DSP ad wins when positive and strictly above
     * mediation; failing that, null is returned so mediation shows. Every outcome is reported with
     * the price list and notified to AdManager.
     */
    public AdConfig2 pickWithCrossAd(AdFormat2 adFormat) {
        try {

            String crossAdUnitId = "";
            // Starts at -1. For the two supported formats it is replaced by the configured default
            // ecpm, and a loaded cross ad with positive revenue overrides that below. Other
            // formats keep -1, an empty unit id and no mediation info.
            double preEcpm = -1;


            AdEcpmInfo ecpmInfo = null;
            if (adFormat == AdFormat2.interstitialAd) {
                crossAdUnitId = AdUnitConfig.getInstance().getAdxInsertCrossAdUnitId();
                preEcpm = AdConfigParser.getDefaultInterstitialEcpm();

                ecpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();

            } else if (adFormat == AdFormat2.rewardAd) {
                crossAdUnitId = AdUnitConfig.getInstance().getAdxRewardCrossAdUnitId();
                preEcpm = AdConfigParser.getDefaultRewardEcpm();

                ecpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
            }


            boolean isAdxCrossReady = false;

            // Looks up the loaded cross ad by its configured unit id; null means the cross unit is
            // not ready.
            AdConfig2 adxCrossAdConfig = AdManager.getInstance().getEcpmInfo(getAdPlatform(), adFormat, crossAdUnitId);


            // Stays true while the cross price is the configured default rather than the ad's own
            // revenue; the price list marks cross entries with this value.
            boolean isNeedPreEcpm = true;
            if (adxCrossAdConfig != null) {
                isAdxCrossReady = true;
                if (adxCrossAdConfig.adRevenue > 0) {
                    isNeedPreEcpm=false;
                    // Example: a cross adRevenue of 0.002 gives preEcpm 2.0, replacing the
                    // default. A revenue of 0 keeps the default and leaves isNeedPreEcpm true.
                    preEcpm = adxCrossAdConfig.adRevenue * 1000;
                }
            }


            double thirdDspBiggerEcpm = 0.0;
            boolean isAdxDspReady = false;
            // The returned config is treated as the best DSP bid, and its revenue is converted the
            // same way, so 0.0015 becomes 1.5.
            AdConfig2 thirdDspEcpmInfo = AdManager.getInstance().getAdxMaxEcpmInfo(adFormat, false);
            if (thirdDspEcpmInfo != null) {
                isAdxDspReady = true;
                thirdDspBiggerEcpm = thirdDspEcpmInfo.adRevenue * 1000;
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd 最大第三方dsp thirdDspEcpmInfo: ").append(thirdDspEcpmInfo);
                }

            }

            double maxMediationBiggerEcpm = 0.0;
            String maxMediationBiggerEcpmNetWork = "";
            boolean isAdxMaxReady = false;

            // The mediation ecpm is used as AdDispatch gives it, without the times-1000 conversion
            // applied to ADX revenue.
            if (ecpmInfo != null) {
                isAdxMaxReady = true;
                maxMediationBiggerEcpm = ecpmInfo.getEcpm();
                maxMediationBiggerEcpmNetWork = ecpmInfo.getNetworkName();
            }

            // Stays empty when the list is empty or building it fails, so reporting continues
            // without prices.
            String priceJson = "";
            try {
                JSONArray priceArray = buildBidList(adFormat, ecpmInfo, preEcpm, isNeedPreEcpm);
                if (priceArray.length() > 0) {
                    priceJson = priceArray.toString();
                }
            } catch (Exception e) {
            }

            // The price the cross unit must meet. Example: mediation 1.8 and DSP 1.5 give 1.8.
            // With nothing ready both are 0.0, which lets a ready cross unit win at any price.
            double lossValues = Math.max(maxMediationBiggerEcpm, thirdDspBiggerEcpm);
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd ").append("formatType: ")
                        .append(adFormat).append(",crossAdUnitId: ").append(crossAdUnitId)
                        .append(",preEcpm: ").append(preEcpm)
                        .append(",thirdDspBiggerEcpm: ").append(thirdDspBiggerEcpm)
                        .append(",maxMediationBiggerEcpm: ").append(maxMediationBiggerEcpm)
                        .append(",adx_cross_ready: ").append(isAdxCrossReady)

                        .append(",adx_dsp_ready: ").append(isAdxDspReady)

                        .append(",max_ready: ").append(isAdxMaxReady)
                        .append(",lossValues:").append(lossValues);
            }
            // Worked case: preEcpm 2.0 against lossValues 1.8 shows the cross ad. Against 2.5 it
            // loses, and since DSP 1.5 is not above 2.5, the mediation branch returns null. Equal
            // prices favour the cross unit.
            if (isAdxCrossReady && (lossValues <= 0 || preEcpm >= lossValues)) {

                // Records the price the cross ad beat. showInterstitialCrossAd and
                // showRewardCrossInternal later divide it by 1000 to get per-impression revenue,
                // so 1.8 becomes 0.0018.
                adxCrossAdConfig.minRevenueThreshold = lossValues;
                AdReporter.reportBidAction(getAdPlatform(), adFormat, "adx", isAdxMaxReady, isAdxDspReady, isAdxCrossReady, adxCrossAdConfig.networkName, priceJson);
                // AdManager receives the winner label, both candidate configs and both prices in
                // every branch; adxCrossAdConfig may be null in the two later branches.
                AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "cross", adxCrossAdConfig, thirdDspEcpmInfo, maxMediationBiggerEcpm, preEcpm);
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd ").append("formatType: ")
                            .append(adFormat).append("  show cross ad");
                }

                return adxCrossAdConfig;
            } else {
                // A tie with mediation goes to mediation, and a DSP price of 0 cannot win even
                // when mediation is absent.
                if (thirdDspEcpmInfo != null && thirdDspBiggerEcpm > 0 && thirdDspBiggerEcpm > maxMediationBiggerEcpm) {
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, "adx", isAdxMaxReady, isAdxDspReady, isAdxCrossReady, thirdDspEcpmInfo.networkName, priceJson);

                    AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "dsp", adxCrossAdConfig, thirdDspEcpmInfo, maxMediationBiggerEcpm, preEcpm);
                    if (AdFlags.adEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd ").append("formatType: ")
                                .append(adFormat).append("  third dsp fill bid success and show dsp ad");
                    }

                    return thirdDspEcpmInfo;
                } else {
                    // Reported as max when mediation has an ad and as fail otherwise. AdManager is
                    // told max in both cases, and null is returned either way.
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, isAdxMaxReady ? "max" : "fail", isAdxMaxReady, isAdxDspReady, isAdxCrossReady, maxMediationBiggerEcpmNetWork, priceJson);
                    AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "max", adxCrossAdConfig, thirdDspEcpmInfo, maxMediationBiggerEcpm, preEcpm);
                    if (AdFlags.adEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd ").append("formatType: ")
                                .append(adFormat).append("  default show max ad");
                    }

                    return null;
                }


            }

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithCrossAd ").append("error: ").append(e);
            }

        }

        // Reached only after an exception; null means the caller shows mediation.
        return null;
    }

    /**
     * Gives mediation priority over the cross unit. If AdDispatch has a mediation ad, or the
     * PANGLE channel has a ready ad for the configured unit, it returns null so that side shows.
     * Only when neither is ready is the loaded cross unit returned. No DSP lookup is made, so DSP
     * readiness is reported false and null is passed for the DSP config.
     */
    public AdConfig2 pickWithOnlyAdxCross(AdFormat2 adFormat) {
        try {
            String crossAdUnitId = "";

            AdEcpmInfo maxMediationEcpmInfo = null;

            boolean isPangle = false;
            if (adFormat == AdFormat2.interstitialAd) {
                crossAdUnitId = AdUnitConfig.getInstance().getAdxInsertCrossAdUnitId();
                maxMediationEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();


                // isPangle stays false unless AbTestFlags.isPangleReady() returns true.
                if (AbTestFlags.isPangleReady()) {
                    // The interstitial check uses FloorPriceCut's source name, while the reward
                    // check below uses its placement.
                    isPangle = AdManager.getInstance().isReadyAndAdUnit(AdChannelType.PANGLE, AdFormat2.interstitialAd, FloorPriceCut.getInstance().getAdSourceName());
                }

            } else if (adFormat == AdFormat2.rewardAd) {
                crossAdUnitId = AdUnitConfig.getInstance().getAdxRewardCrossAdUnitId();
                maxMediationEcpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();

                if (AbTestFlags.isPangleReady()) {
                    isPangle = AdManager.getInstance().isReadyAndAdUnit(AdChannelType.PANGLE, AdFormat2.rewardAd, FloorPriceCut.getInstance().getAdPlacement());
                }
            }

            // Fixed price sent to AdManager when the cross unit wins here; the same 0.0001 serves
            // as the cross price in the price list.
            double defaultPreEcpm = 0.0001;

            boolean isAdxCrossReady = false;
            AdConfig2 adxCrossConfig = AdManager.getInstance().getEcpmInfo(getAdPlatform(), adFormat, crossAdUnitId);

            if (adxCrossConfig != null) {
                isAdxCrossReady = true;
            }


            double maxMediationBiggerEcpm = 0.0;
            String maxMediationBiggerEcpmNetWork = "";
            boolean isAdxMaxReady = false;

            if (maxMediationEcpmInfo != null) {
                isAdxMaxReady = true;
                maxMediationBiggerEcpm = maxMediationEcpmInfo.getEcpm();
                maxMediationBiggerEcpmNetWork = maxMediationEcpmInfo.getNetworkName();
            }

            String priceJson = "";
            try {
                // isPreEcpm is false here, so cross entries are not flagged as default-priced.
                JSONArray priceArray = buildBidList(adFormat, maxMediationEcpmInfo, 0.0001, false);
                if (priceArray.length() > 0) {
                    priceJson = priceArray.toString();
                }
            } catch (Exception e) {
            }

            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithOnlyAdxCrossAd ").append("formatType: ")
                        .append(adFormat).append(",max_ready=").append(isAdxMaxReady).append(",pangle_ready =").append(isPangle);

            }
            // PANGLE readiness alone is enough to defer. In that case the report still says max,
            // with max-ready false and an empty network name.
            if (isAdxMaxReady || isPangle) {
                AdReporter.reportBidAction(getAdPlatform(), adFormat, "max", isAdxMaxReady, false, isAdxCrossReady, maxMediationBiggerEcpmNetWork, priceJson);
                // -1 is passed as the cross price when mediation is chosen.
                AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "max", adxCrossConfig, null, maxMediationBiggerEcpm, -1);
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithOnlyAdxCrossAd ").append("formatType: ")
                            .append(adFormat).append("  show max or pangle");
                }
                return null;
            }

            if (isAdxCrossReady) {
                AdReporter.reportBidAction(getAdPlatform(), adFormat, "adx", isAdxMaxReady, false, isAdxCrossReady, adxCrossConfig.networkName, priceJson);
                AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "cross", adxCrossConfig, null, maxMediationBiggerEcpm, defaultPreEcpm);
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithOnlyAdxCrossAd ").append("formatType: ")
                            .append(adFormat).append("  show cross ad");
                }

                return adxCrossConfig;
            } else {
                // With nothing ready the report says fail, yet AdManager is told max and null is
                // returned, as in the deferral case.
                AdReporter.reportBidAction(getAdPlatform(), adFormat, "fail", false, false, false, maxMediationBiggerEcpmNetWork, priceJson);

                AdManager.getInstance().notifyAdxBidResultWithCrossAd(adFormat, "max", adxCrossConfig, null, maxMediationBiggerEcpm, -1);
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithOnlyAdxCrossAd ").append("formatType: ")
                            .append(adFormat).append("  default show max ad");
                }
            }

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelWithOnlyAdxCrossAd ").append("error: ").append(e);
            }
        }

        return null;
    }

    /**
     * Loads one regular interstitial unit, tagged one. An empty id returns before any report or
     * callback. The load time comes from the returned config and is -1 when that config is null.
     * Success and failure are each reported first and then passed to listener.
     */
    private void loadInterCrossOne(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.interstitialAd, adUnitId);
        AdManager.getInstance().loadInterstitialAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, timeConsume, "one");


                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }
            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEnd(getAdPlatform(), AdFormat2.interstitialAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same as loadInterCrossOne except that the success report is tagged orn; it handles position
     * 0 of the interstitial ids.
     */
    private void loadInterCrossOrn(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.interstitialAd, adUnitId);
        AdManager.getInstance().loadInterstitialAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, timeConsume, "orn");


                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }


            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEnd(getAdPlatform(), AdFormat2.interstitialAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Cross interstitial loader. It follows the regular loaders' flow, but every report uses the
     * Cross variants, and success is tagged orn.
     */
    private void loadInterCrossUnit(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadActionCross(getAdPlatform(), AdFormat2.interstitialAd, adUnitId);
        AdManager.getInstance().loadInterstitialAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccessCross(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, timeConsume, "orn");

                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }
            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEndCross(getAdPlatform(), AdFormat2.interstitialAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sets the global AdConfig2.Defaults.defaultUnitId to the distinct id of
     * GlDataManager.thinking before the SDK is started, so the value is already in place when
     * initAdSdk runs. The parameter here is the InitCallback, not the initListener field.
     */
    private void initAdxSdk(Context context, InitCallback initListener) {
        AdConfig2.Defaults.defaultUnitId = GlDataManager.thinking.distinctId();
        AdManager.getInstance().initAdSdk(getAdPlatform(), context, pendingAd, initListener);
    }

    /**
     * Regular reward loader for position 0, tagged pa. An empty id returns with no report and no
     * callback.
     */
    private void loadRewardPaUnit(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.rewardAd, adUnitId);
        AdManager.getInstance().loadRewardAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(getAdPlatform(), AdFormat2.rewardAd, adConfig2, timeConsume, "pa");


                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }


            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEnd(getAdPlatform(), AdFormat2.rewardAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Regular reward loader for position 1, tagged one, with the same empty-id early return.
     */
    private void loadRewardOneUnit(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadAction(getAdPlatform(), AdFormat2.rewardAd, adUnitId);
        AdManager.getInstance().loadRewardAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(getAdPlatform(), AdFormat2.rewardAd, adConfig2, timeConsume, "one");


                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }


            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEnd(getAdPlatform(), AdFormat2.rewardAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Cross reward loader. Its reports go through the Cross variants, and success is tagged pa.
     */
    private void loadRewardCrossUnit(String adUnitId, AdLoadListener2 listener) {
        if (StringUtils.isEmpty(adUnitId)) {
            return;
        }

        AdReporter.requestAdLoadActionCross(getAdPlatform(), AdFormat2.rewardAd, adUnitId);
        AdManager.getInstance().loadRewardAd(getAdPlatform(), adUnitId, pendingAd, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adConfig2) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadEndAndSuccessCross(getAdPlatform(), AdFormat2.rewardAd, adConfig2, timeConsume, "pa");


                if (listener != null) {
                    listener.onAdLoaded2(adConfig2);
                }


            }

            @Override
            public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errorCode, String errorMsg) {
                long timeConsume = -1;
                if (adConfig2 != null) {
                    timeConsume = adConfig2.loadTime;
                }
                AdReporter.reportLoadFailAndEndCross(getAdPlatform(), AdFormat2.rewardAd, adUnitId, errorMsg, timeConsume);

                if (listener != null) {
                    listener.onAdLoadError2(adConfig2, adUnitId, errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Despite its name, handles both the interstitial and reward formats with the same two-way
     * contest: the ADX ad from AdManager.getMaxEcpmInfo against the mediation ad from AdDispatch.
     * ADX wins only when its revenue times 1000 is strictly above the mediation ecpm. Otherwise,
     * and for any other format or exception, it returns null so mediation shows.
     */
    public AdConfig2 pickInterstitialAd(AdFormat2 adFormat) {
        try {
            if (adFormat == AdFormat2.interstitialAd) {
                AdConfig2 adxAdInfo = AdManager.getInstance().getMaxEcpmInfo(getAdPlatform(), adFormat);

                AdEcpmInfo maxEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();

                // -1 when mediation has nothing, so any positive ADX price wins; for example,
                // adRevenue 0.0005 gives 0.5, which beats -1.
                double maxEcpm = -1;
                String maxNetworkName = "";
                if (maxEcpmInfo != null) {
                    maxEcpm = maxEcpmInfo.getEcpm();
                    maxNetworkName = maxEcpmInfo.getNetworkName();
                }

                String priceJson = "";
                try {
                    // -1 is the cross price, so any cross unit among the loaded ADX ads appears in
                    // the list priced -1 with is_pre_ecpm false.
                    JSONArray priceArray = buildPriceList(adFormat, maxEcpmInfo, -1);
                    if (priceArray.length() > 0) {
                        priceJson = priceArray.toString();
                    }
                } catch (Exception e) {
                }
                // With no ADX ad, or a non-positive revenue, the action is reported as max or fail
                // depending on mediation, and null is returned before any bid notification.
                if (adxAdInfo == null || adxAdInfo.adRevenue <= 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat).append(",not fill and show max");
                    }
                    //没有ADX广告，还是展示MAX广告
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, maxEcpmInfo == null ? "fail" : "max", maxEcpmInfo != null, false, false, maxNetworkName, priceJson);
                    return null;
                }
                //adx收益是单位美元，转成Ecpm单位，和MAX分层取价的结果进行比较取大
                double adxMaxEcpm = adxAdInfo.adRevenue * 1000;

                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat).append(",adxMaxEcpm : ")
                            .append(adxMaxEcpm).append(",maxMaxEcpm:").append(maxEcpm);
                }

                // Example: adRevenue 0.003 gives 3.0. Against mediation 2.5 ADX wins and is
                // returned; against 3.0 the tie goes to mediation.
                if (adxMaxEcpm > 0) {
                    //通知ADX侧竞价结果
                    AdManager.getInstance().notifyAdxBidResult(adFormat, adxAdInfo, maxEcpm);


                    // isMaxWin only changes the reported label. When ADX loses and mediation has
                    // no positive ecpm, the report says fail and null is still returned.
                    boolean isAdxWin = adxMaxEcpm > maxEcpm;
                    boolean isMaxWin = maxEcpm > 0;
                    String maxAdWinNetwork = isAdxWin ? adxAdInfo.networkName : maxNetworkName;

                    AdReporter.reportBidAction(getAdPlatform(), adFormat, isAdxWin ? "adx" : isMaxWin ? "max" : "fail", maxEcpmInfo != null, true, false, maxAdWinNetwork, priceJson);

                    if (isAdxWin) {

                        if (AdFlags.adEnabled) {
                            StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat)
                                    .append(", show adx ad");
                        }

                        return adxAdInfo;
                    }
                } else {
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, maxEcpmInfo == null ? "fail" : "max", maxEcpmInfo != null, adxMaxEcpm > 0, false, maxNetworkName, priceJson);
                }
            } else if (adFormat == AdFormat2.rewardAd) {
                // The reward branch repeats the interstitial logic, using AdDispatch.reward for
                // the mediation side.
                AdConfig2 adxAdInfo = AdManager.getInstance().getMaxEcpmInfo(getAdPlatform(), adFormat);

                AdEcpmInfo maxEcpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();


                double maxEcpm = -1;
                String maxNetworkName = "";
                if (maxEcpmInfo != null) {
                    maxEcpm = maxEcpmInfo.getEcpm();
                    maxNetworkName = maxEcpmInfo.getNetworkName();
                }

                String priceJson = "";
                try {
                    JSONArray priceArray = buildPriceList(adFormat, maxEcpmInfo, -1);
                    if (priceArray.length() > 0) {
                        priceJson = priceArray.toString();
                    }
                } catch (Exception e) {
                }

                if (adxAdInfo == null || adxAdInfo.adRevenue <= 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat).append(",not fill and show max");
                    }
                    //没有ADX广告，还是展示MAX广告
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, maxEcpmInfo == null ? "fail" : "max", maxEcpmInfo != null, false, false, maxNetworkName, priceJson);
                    return null;
                }

                //adx收益是单位美元，转成Ecpm单位，和MAX分层取价的结果进行比较取大
                double adxMaxEcpm = adxAdInfo.adRevenue * 1000;


                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat).append(",adxMaxEcpm : ")
                            .append(adxMaxEcpm).append(",maxMaxEcpm:").append(maxEcpm);
                }

                if (adxMaxEcpm > 0) {
                    //通知ADX侧竞价结果
                    AdManager.getInstance().notifyAdxBidResult(adFormat, adxAdInfo, maxEcpm);

                    // Same strict comparison as for interstitials; equal prices leave the reward
                    // slot to mediation.
                    boolean isAdxWin = adxMaxEcpm > maxEcpm;
                    boolean isMaxWin = maxEcpm > 0;
                    String maxAdWinNetwork = isAdxWin ? adxAdInfo.networkName : maxNetworkName;

                    AdReporter.reportBidAction(getAdPlatform(), adFormat, isAdxWin ? "adx" : isMaxWin ? "max" : "fail", maxEcpmInfo != null, true, false, maxAdWinNetwork, priceJson);


                    if (isAdxWin) {

                        if (AdFlags.adEnabled) {
                            StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat)
                                    .append(", show adx ad");
                        }

                        return adxAdInfo;

                    }
                } else {
                    AdReporter.reportBidAction(getAdPlatform(), adFormat, maxEcpmInfo == null ? "fail" : "max", maxEcpmInfo != null, adxMaxEcpm > 0, false, maxNetworkName, priceJson);
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd error: ").append(e);

            }
        }

        // Reached on every null outcome except the two early no-ADX returns.
        if (AdFlags.adEnabled) {
            StringBuilder stringBuilder = new StringBuilder("checkCanShowChannelAd formatType: ").append(adFormat).append(", show max ad");
        }
        return null;
    }

    /**
     * Shows a cross interstitial. adConfig must not be null because its adUnitId is read up front;
     * showInterstitialCross only calls this with a non-null config. Reports go through the Cross
     * variants tagged orn, and, as on the regular path, the close reaches the caller as
     * onAdImpression.
     */
    public void showInterstitialCrossAd(Activity activity, String placement, AdConfig2 adConfig, InterstitialShowListener listener) {
        AdReporter.reportStartShowCross(getAdPlatform(), AdFormat2.interstitialAd, adConfig, placement, "orn");

        AdManager.getInstance().showInterstitialAd(getAdPlatform(), activity, adConfig.adUnitId, adConfig, new com.zaldetec.juggle.ad.channels.base.InterstitialShowListener() {
            @Override
            public void onAdShown(AdConfig2 adConfig2) {
                AdReporter.reportShowSuccessCross(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);

                if (listener != null) {
                    listener.onAdShown(adConfig2);
                }
            }

            @Override
            public void onAdClicked(AdConfig2 adConfig2) {
                AdReporter.reportClickCross(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);

                if (listener != null) {
                    listener.onAdClicked(adConfig2);
                }
            }

            @Override
            public void onAdClosed(AdConfig2 adConfig2) {
                AdReporter.reportAdClosedCross(getAdPlatform(), AdFormat2.interstitialAd, adConfig2, placement);

                if (listener != null) {
                    listener.onAdImpression(adConfig2);
                }
            }

            @Override
            public void onAdShowFailed(AdConfig2 adConfig2, int code, String msg) {
                AdReporter.reportShowFailCross(getAdPlatform(), AdFormat2.interstitialAd, placement, adConfig2, msg);
                if (listener != null) {
                    listener.onAdShowFailed(adConfig2, msg);
                }
            }

            @Override
            public void onAdImpression(AdConfig2 adConfig2) {
                // Per-impression value taken from the loss threshold of the shown ad
                double ecpm = 1.0E-7;
                // Example: a threshold of 1.8 set by pickWithCrossAd gives 0.0018 per impression.
                // At 0.0001 or below, or when unset, the floor 1.0E-7 is used.
                if (adConfig != null && adConfig.minRevenueThreshold > 0.0001) {
                    ecpm = adConfig.minRevenueThreshold / 1000;
                }
                // If the shown ad had no revenue of its own, the derived value becomes the
                // reported revenue. Otherwise the ad keeps its revenue and the derived value goes
                // into minRevenueThreshold. Values are read from adConfig, the config passed in,
                // and written to adConfig2, the callback's config.
                if (adConfig.adRevenue <= 0) {
                    if (adConfig2 != null) {
                        adConfig2.adRevenue = ecpm;
                    }
                }else{
                    if (adConfig2 != null) {
                        adConfig2.minRevenueThreshold = ecpm;
                    }
                }
                // Cross revenue goes through reportHsRevenue under its own event name, unlike the
                // regular paths.
                AdReporter.reportHsRevenue(getAdPlatform(), adConfig2, "adx_sdk_ad_revenue_cross",placement);

                if (initListener != null) {
                    initListener.onAdRevenue(adConfig2);
                }
            }
        });

    }

    /**
     * Reward counterpart of showInterstitialCrossAd, tagged pa; adConfig must be non-null. Verify
     * reports the close and the reward result. Revenue is derived and reported at close, and the
     * close itself is not passed to the caller.
     */
    private void showRewardCrossInternal(Activity activity, String placement, AdConfig2 adConfig, RewardShowListener listener) {
        AdReporter.reportStartShowCross(getAdPlatform(), AdFormat2.rewardAd, adConfig, placement, "pa");

        AdManager.getInstance().showRewardAd(getAdPlatform(), activity, adConfig.adUnitId, adConfig, new com.zaldetec.juggle.ad.channels.base.RewardShowListener() {
            @Override
            public void onRewardEarned(AdConfig2 adConfig2) {

                if (listener != null) {
                    listener.onRewardEarned(adConfig2);
                }
            }

            @Override
            public void onAdShown(AdConfig2 adConfig2) {
                AdReporter.reportShowSuccessCross(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                if (listener != null) {
                    listener.onAdShown(adConfig2);
                }
            }

            @Override
            public void onAdClicked(AdConfig2 adConfig2) {
                AdReporter.reportClickCross(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                if (listener != null) {
                    listener.onAdClicked(adConfig2);
                }
            }

            @Override
            public void onAdShowFailed(AdConfig2 adConfig2, int code, String msg) {
                AdReporter.reportShowFailCross(getAdPlatform(), AdFormat2.rewardAd, placement, adConfig2, msg);
                if (listener != null) {
                    listener.onAdShowFailed(adConfig2, msg);
                }
            }

            @Override
            public void onUserEarnedRewardFail(int code, String msg) {

            }

            @Override
            public void onRewardVerify(AdConfig2 adConfig2, boolean verify) {
                AdReporter.reportAdClosedCross(getAdPlatform(), AdFormat2.rewardAd, adConfig2, placement);

                AdReporter.reportRewardedCross(getAdPlatform(), adConfig2, verify);

                if (listener != null) {
                    listener.onRewardVerify(adConfig2, verify);
                }
            }

            @Override
            public void onAdClosed(AdConfig2 adConfig2) {
                // Per-impression value taken from the loss threshold of the shown ad
                double ecpm = 1.0E-7;
                // Same rule as the interstitial impression: a threshold above 0.0001 is divided by
                // 1000; otherwise 1.0E-7 is used.
                if (adConfig != null && adConfig.minRevenueThreshold > 0.0001) {
                    ecpm = adConfig.minRevenueThreshold / 1000;
                }
                if (adConfig.adRevenue <= 0) {
                    if (adConfig2 != null) {
                        adConfig2.adRevenue = ecpm;
                    }
                }else{
                    if (adConfig2 != null) {
                        adConfig2.minRevenueThreshold = ecpm;
                    }
                }
                AdReporter.reportHsRevenue(getAdPlatform(), adConfig2, "adx_sdk_ad_revenue_cross",placement);
                if (initListener != null) {
                    initListener.onAdRevenue(adConfig2);
                }
            }
        });
    }

    /**
     * Builds the same price list with the default-ecpm flag set to false.
     */
    public JSONArray buildPriceList(AdFormat2 format, AdEcpmInfo maxInfo, double crossPrice) {
        return buildBidList(format, maxInfo, crossPrice, false);
    }

    /**
     * 竞标
     */
    public JSONArray buildBidList(AdFormat2 adFormat, AdEcpmInfo maxInfo, double crossPrice, boolean isPreEcpm) {
        // Builds the list attached to bid reports. When maxInfo is given it adds one max entry
        // with the mediation network and ecpm, then one adx entry per loaded ADX ad for the
        // format. Cross entries take crossPrice and carry is_pre_ecpm; the others take revenue
        // times 1000, so 0.002 becomes a price of 2.0.
        JSONArray array = new JSONArray();
        try {
            // MAX
            if (maxInfo != null) {
                JSONObject max = new JSONObject();
                max.put("platform", "max");
                max.put("network", maxInfo.getNetworkName());
                max.put("price", maxInfo.getEcpm());
                array.put(max);
            }

            // ADX candidates
            List<AdConfig2> adxList = AdManager.getInstance().getAllEcpmInfo(getAdPlatform(), adFormat);
            // A null or empty list adds nothing, so the array may hold only the max entry or be
            // empty. Null items inside it are skipped.
            if (adxList != null && !adxList.isEmpty()) {
                for (int i = 0; i < adxList.size(); i++) {
                    AdConfig2 info = adxList.get(i);
                    if (info == null) continue;
                    JSONObject adx = new JSONObject();
                    adx.put("platform", "adx");
                    adx.put("network", info.networkName);
                    // Uses isCrossReady's classification, so auto-reload ads are also priced at
                    // crossPrice.
                    if (isCrossReady(info)) {
                        adx.put("price", crossPrice);
                        adx.put("is_pre_ecpm", isPreEcpm);
                    } else {
                        adx.put("price", info.adRevenue * 1000); // USD -> Ecpm
                    }
                    array.put(adx);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Returned even after an exception, holding whatever entries were added before it.
        return array;
    }


}
