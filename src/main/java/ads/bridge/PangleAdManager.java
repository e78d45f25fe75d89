/*
 * Singleton that drives the Pangle channel of AdManager for interstitial and reward ads. init
 * registers an event reporter, starts the SDK and, on success, preloads one ad of each format.
 * Loads take their unit IDs from FloorPriceCut, are skipped when the ID is empty, and report
 * start, success and failure through AdReporter before passing results to the caller's listener
 * and to the shared initListener. checkCanShow decides whether Pangle's highest-eCPM cached ad
 * should be shown, yielding to AdMob when AdMob is ready. The show methods turn SDK listener
 * events into reports and caller callbacks.
 */
package ads.bridge;

import bridge.AdReporter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

import app.ads2.AdManager;
import ad.model.AdSdkSettings;
import app.admob.AdmobAdapter;
import ad.parse.FloorPriceCut;

public class PangleAdManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PangleAdManager instance;
    /**
     * Settings passed to init, kept for the life of the singleton.
     */
    protected AdSdkSettings config;
    /**
     * The same AdConfig2 instance is passed to every SDK init and load call.
     */
    protected AdConfig2 channelConfig = new AdConfig2();
    /**
     * App-level listener set by init; it hears the init result, every load success and every shown
     * ad, and stays null until init runs.
     */
    private InitCallback initListener;

    private PangleAdManager() {
    }

    private AdChannelType getChannelType() {
        return AdChannelType.PANGLE;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static PangleAdManager getInstance() {
        if (instance == null) {
            synchronized (PangleAdManager.class) {
                if (instance == null) {
                    instance = new PangleAdManager();
                }
            }
        }
        return instance;
    }

    private void initSdk(Context context, com.zaldetec.juggle.ad.channels.base.InitCallback listener) {
        AdManager.getInstance().initAdSdk(getChannelType(), context, channelConfig, listener);
    }

    /**
     * Refills the interstitial cache with a no-op listener; it goes through loadInterstitial, so
     * an empty ad source name makes it do nothing.
     */
    private void preloadInterstitialSilently() {
        this.loadInterstitial(new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adInfo) {

            }

            @Override
            public void onAdLoadError2(AdConfig2 adInfo, String type, int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Channel event callback registered with AdManager in init. The two load-start events are
     * redirected to AdReporter.requestAdLoadAction with their "ad_unit_id" and are not forwarded.
     * Every other event goes to PrisaVan and, when the flag is true, also to thinking. Exceptions
     * are swallowed so reporting can never break the SDK callback that raised the event.
     */
    private void reportEvent(boolean isDebug, String eventName, JSONObject jsonObject) {
        try {
            if (StringUtils.equals(eventName, "ad_load_start_insert")) {
                AdReporter.requestAdLoadAction(getChannelType(), AdFormat2.interstitialAd, jsonObject.optString("ad_unit_id"));
                return;
            } else if (StringUtils.equals(eventName, "ad_load_start_reward")) {
                AdReporter.requestAdLoadAction(getChannelType(), AdFormat2.rewardAd, jsonObject.optString("ad_unit_id"));
                return;
            }
        } catch (Exception e) {
        }
        try {
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
            if (isDebug) {
                GlDataManager.thinking.eventTracking(eventName, jsonObject);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Interstitial unit IDs come from getAdSourceName. The request is reported before the load
     * starts, so each success or failure report pairs with an earlier request.
     */
    private void fetchInterstitial(AdLoadListener2 listener) {
        String adUnitId = FloorPriceCut.getInstance().getAdSourceName();
        AdReporter.requestAdLoadAction(this.getChannelType(), AdFormat2.interstitialAd, adUnitId);
        AdManager.getInstance().loadInterstitialAd(this.getChannelType(), adUnitId, channelConfig, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 adInfo) {
                // Load time is reported as -1 when the SDK returns no ad info.
                long loadTimeCost = -1;
                if (adInfo != null) {
                    loadTimeCost = adInfo.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(PangleAdManager.this.getChannelType(), AdFormat2.interstitialAd, adInfo, loadTimeCost, "orn");
                if (PangleAdManager.this.initListener != null) {
                    PangleAdManager.this.initListener.onAdLoaded(adInfo);
                }
                if (listener != null) {
                    listener.onAdLoaded2(adInfo);
                }
            }

            @Override
            public void onAdLoadError2(AdConfig2 config, String type, int errorCode, String errorMessage) {
                long loadTimeCost = -1;
                if (config != null) {
                    loadTimeCost = config.loadTime;
                }
                // Failures reach only the caller's listener; initListener hears successes only.
                AdReporter.reportLoadFailAndEnd(PangleAdManager.this.getChannelType(), AdFormat2.interstitialAd, type, errorMessage, loadTimeCost);
                if (listener != null) {
                    listener.onAdLoadError2(config, type, errorCode, errorMessage);
                }
            }
        });
    }

    private void requestInterstitial(AdLoadListener2 listener) {
        this.fetchInterstitial(listener);
    }

    private void requestRewardAd(AdLoadListener2 listener) {
        this.fetchReward(listener);
    }

    /**
     * Same flow as fetchInterstitial, but reward unit IDs come from getAdPlacement and success is
     * tagged "pa" instead of "orn".
     */
    private void fetchReward(AdLoadListener2 listener) {
        String adUnitId = FloorPriceCut.getInstance().getAdPlacement();
        AdReporter.requestAdLoadAction(this.getChannelType(), AdFormat2.rewardAd, adUnitId);
        AdManager.getInstance().loadRewardAd(this.getChannelType(), adUnitId, channelConfig, new AdLoadListener2() {
            @Override
            public void onAdLoaded2(AdConfig2 pangleChannelAdConfig) {
                long loadTimeCost = -1;
                if (pangleChannelAdConfig != null) {
                    loadTimeCost = pangleChannelAdConfig.loadTime;
                }
                AdReporter.reportLoadEndAndSuccess(PangleAdManager.this.getChannelType(), AdFormat2.rewardAd, pangleChannelAdConfig, loadTimeCost, "pa");
                if (PangleAdManager.this.initListener != null) {
                    PangleAdManager.this.initListener.onAdLoaded(pangleChannelAdConfig);
                }
                if (listener != null) {
                    listener.onAdLoaded2(pangleChannelAdConfig);
                }
            }

            @Override
            public void onAdLoadError2(AdConfig2 pangleChannelAdConfig, String type, int errorCode, String errorMessage) {
                long loadTimeCost = -1;
                if (pangleChannelAdConfig != null) {
                    loadTimeCost = pangleChannelAdConfig.loadTime;
                }
                AdReporter.reportLoadFailAndEnd(PangleAdManager.this.getChannelType(), AdFormat2.rewardAd, type, errorMessage, loadTimeCost);
                if (listener != null) {
                    listener.onAdLoadError2(pangleChannelAdConfig, type, errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * When the caller passes no ad, the highest-eCPM cached interstitial is used. If none exists
     * or it has no unit ID, the listener gets onAdShowFailed with code -1 and the caller's
     * original argument, which may be null, and nothing is shown.
     */
    private void showInterstitial(Activity activity, String adPos, AdConfig2 adConfig2, InterstitialShowListener listener) {
        AdFormat2 adType;
        AdConfig2 pangleChannelAdConfig = adConfig2;
        if (pangleChannelAdConfig == null) {
            pangleChannelAdConfig = AdManager.getInstance().getMaxEcpmInfo(getChannelType(), AdFormat2.interstitialAd);
        }
        if (pangleChannelAdConfig == null || !StringUtils.isNotEmpty(pangleChannelAdConfig.adUnitId)) {
            boolean logEnabled = AdFlags.adEnabled;
            if (listener != null) {
                listener.onAdShowFailed(adConfig2, -1, "showIntersAd onAdShowFailed: pangleChannelAdConfig or adunitId null");
                return;
            }
            return;
        }
        // A failing start-show report is swallowed so it cannot stop the ad from being shown.
        try {
            adType = AdFormat2.interstitialAd;
            String placement = adPos;
            AdReporter.reportStartShow(getChannelType(), adType, pangleChannelAdConfig, placement, "plan1");
        } catch (Exception e) {
        }
        AdManager.getInstance().showInterstitialAd(this.getChannelType(), activity, pangleChannelAdConfig.adUnitId, pangleChannelAdConfig, listener);
    }

    /**
     * Same flow as showInterstitial, except that a failure passes the looked-up ad info rather
     * than the caller's argument.
     */
    private void showReward(Activity context, String position, AdConfig2 adInfo, RewardShowListener listener) {
        AdConfig2 adInfo2 = adInfo == null ? AdManager.getInstance().getMaxEcpmInfo(getChannelType(), AdFormat2.rewardAd) : adInfo;
        if (adInfo2 == null || !StringUtils.isNotEmpty(adInfo2.adUnitId)) {
            boolean logEnabled = AdFlags.adEnabled;
            if (listener != null) {
                listener.onAdShowFailed(adInfo2, -1, "showRewardAd onAdShowFailed: pangleChannelAdConfig or adunitId null");
                return;
            }
            return;
        }
        try {
            AdReporter.reportStartShow(this.getChannelType(), AdFormat2.rewardAd, adInfo2, position, "plan1");
        } catch (Exception e) {
        }
        AdManager.getInstance().showRewardAd(getChannelType(), context, adInfo2.adUnitId, adInfo2, listener);
    }

    /**
     * Returns the Pangle ad to show, or null. Any format other than rewardAd is treated as
     * interstitial. An empty unit ID source returns null with no notification. A ready AdMob ad
     * makes Pangle report a loss and return null. A cached ad that is both ready and valid is
     * reported as a win and returned. A ready but invalid ad is reported as a loss and reloaded in
     * the background. Example: AdMob not ready and the cached ad ready and valid returns that ad.
     */
    public AdConfig2 checkCanShow(AdFormat2 adType) {
        AdSdkSettings.AdType type1 = AdSdkSettings.AdType.interstitialAd;
        if (adType == AdFormat2.rewardAd) {
            type1 = AdSdkSettings.AdType.rewardAd;
        }
        if (type1 == AdSdkSettings.AdType.interstitialAd && StringUtils.isEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
            boolean logEnabled = AdFlags.adEnabled;
            return null;
        } else if (type1 == AdSdkSettings.AdType.rewardAd && StringUtils.isEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
            boolean logEnabled = AdFlags.adEnabled;
            return null;
        } else {
            AdConfig2 pangleChannelAdConfig = AdManager.getInstance().getMaxEcpmInfo(getChannelType(), adType);
            boolean admobIsReady = AdmobAdapter.getInstance().isTypeReady(type1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("checkCanShowChannelAd admob isReady: ");
                sb.append(admobIsReady);
            }
            if (admobIsReady) {
                AdManager.getInstance().notifyPangleLoss(adType, null, null, null);
                return null;
            } else if (pangleChannelAdConfig == null || !StringUtils.isNotEmpty(pangleChannelAdConfig.adUnitId)) {
                return null;
            } else {
                boolean isReady = AdManager.getInstance().isReadyAndAdUnit(getChannelType(), adType, pangleChannelAdConfig.adUnitId);
                boolean isValid = AdManager.getInstance().isValid(getChannelType(), adType, pangleChannelAdConfig.adUnitId, true);
                if (AdFlags.adEnabled) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("checkCanShowChannelAd pangle isReady: ");
                    sb2.append(isReady);
                    sb2.append(",isValid:");
                    sb2.append(isReady);
                }
                if (isReady) {
                    if (isValid) {
                        AdManager.getInstance().notifyPangleWin(adType, null);
                        return pangleChannelAdConfig;
                    }
                    AdManager.getInstance().notifyPangleLoss(adType, null, null, null);
                    // A ready but no longer valid ad is replaced in the background
                    if (adType == AdFormat2.rewardAd) {
                        BackgroundExecutor.getInstance().execute(() -> this.loadRewardAd(null));
                    } else {
                        BackgroundExecutor.getInstance().execute(this::preloadInterstitialSilently);
                    }
                    return null;
                }
                // A cached ad that is not ready returns null without notifying AdManager.
                return null;
            }
        }
    }

    /**
     * Stores the settings and listener first, because the registered event reporter and every SDK
     * callback read them. An exception during setup is only logged, and initListener is never told
     * in that case.
     */
    public void init(Context context, AdSdkSettings config2, InitCallback listener) {
        try {
            this.config = config2;
            this.initListener = listener;
            AdManager.getInstance().putChannel(getChannelType(), (isDebug, eventName, jsonObject) -> this.reportEvent(isDebug, eventName, jsonObject));
            AdReporter.reportInitSdk(getChannelType());
            // The start time comes from the monotonic elapsed-time clock and is passed to both
            // init outcome reports.
            long startTime = SystemClock.elapsedRealtime();
            this.initSdk(context, new com.zaldetec.juggle.ad.channels.base.InitCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("initPangleSDK errorCode : ");
                        sb.append(errorCode);
                        sb.append(",errorMsg: ");
                        sb.append(errorMessage);
                    }
                    long endTime = System.currentTimeMillis();
                    AdReporter.reportModuleInitState(getChannelType(), false, startTime, config2);
                    if (PangleAdManager.this.initListener != null) {
                        PangleAdManager.this.initListener.onInitResult(false, errorMessage);
                    }
                }

                @Override
                public void onSuccess() {
                    boolean logEnabled = AdFlags.adEnabled;
                    long endTime2 = System.currentTimeMillis();
                    AdReporter.reportModuleInitState(getChannelType(), true, startTime, config2);
                    if (PangleAdManager.this.initListener != null) {
                        PangleAdManager.this.initListener.onInitResult(true, "");
                    }
                    // Both formats are preloaded only after a successful init, with no-op
                    // listeners; each load is still skipped if its unit ID source is empty.
                    PangleAdManager.this.loadInterstitial(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adInfo) {

                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adInfo, String type, int errorCode, String errorMessage) {

                        }
                    });
                    PangleAdManager.this.loadRewardAd(new AdLoadListener2() {
                        @Override
                        public void onAdLoaded2(AdConfig2 adInfo) {

                        }

                        @Override
                        public void onAdLoadError2(AdConfig2 adInfo, String type, int errorCode, String errorMessage) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("initPangleSDK error: ");
                sb.append(e);
            }
        }
    }

    /**
     * Skips silently when the ad source name is empty, so the listener may never be called.
     * Exceptions are only logged.
     */
    public void loadInterstitial(AdLoadListener2 listener) {
        try {
            if (StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
                this.requestInterstitial(listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadPangleIntersAd error: ");
                sb.append(e);
            }
        }
    }

    /**
     * Same rule as loadInterstitial, keyed on the reward placement instead.
     */
    public void loadRewardAd(AdLoadListener2 listener) {
        try {
            if (StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                this.requestRewardAd(listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadPangleRewardAd error: ");
                sb.append(e);
            }
        }
    }

    /**
     * Turns SDK events into reports and caller callbacks. SDK onAdShown reports show success and
     * revenue, then calls callback.onAdRevenue and initListener.onAdLoaded. SDK onAdImpression is
     * what triggers callback.onAdShown. A synchronous exception is reported through
     * callback.onAdShowFailed with its text.
     */
    public void showInterstitialAd(Activity context, String position, AdConfig2 adInfo, InterstitialAdCallback callback) {
        try {
            this.showInterstitial(context, position, adInfo, new InterstitialShowListener() {
                @Override
                public void onAdShown(AdConfig2 pangleChannelAdConfig) {
                    AdReporter.reportShowSuccess(getChannelType(), AdFormat2.interstitialAd, pangleChannelAdConfig, position);
                    AdReporter.reportAdRevenue(getChannelType(), pangleChannelAdConfig, "admob_sdk_ad_revenue", position);
                    if (callback != null) {
                        callback.onAdRevenue(pangleChannelAdConfig);
                    }
                    if (PangleAdManager.this.initListener != null) {
                        PangleAdManager.this.initListener.onAdLoaded(pangleChannelAdConfig);
                    }
                }

                @Override
                public void onAdClicked(AdConfig2 pangleChannelAdConfig) {
                    AdReporter.reportClickAll(getChannelType(), AdFormat2.interstitialAd, pangleChannelAdConfig, position);
                }

                @Override
                public void onAdImpression(AdConfig2 pangleChannelAdConfig) {
                    if (callback != null) {
                        callback.onAdShown(pangleChannelAdConfig);
                    }
                }

                @Override
                public void onAdClosed(AdConfig2 pangleChannelAdConfig) {
                    AdReporter.reportAdClosedAll(getChannelType(), AdFormat2.interstitialAd, pangleChannelAdConfig, position);
                    if (callback != null) {
                        callback.onAdClosed(pangleChannelAdConfig);
                    }
                }

                @Override
                public void onAdShowFailed(AdConfig2 pangleChannelAdConfig, int errorCode, String errorMessage) {
                    AdReporter.reportShowFail(getChannelType(), AdFormat2.interstitialAd, position, pangleChannelAdConfig, errorMessage);
                    if (callback != null) {
                        callback.onAdShowFailed(pangleChannelAdConfig, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onAdShowFailed(adInfo, e.toString());
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("showPangleIntersAd error: ");
                sb.append(e);
            }
        }
    }


    /**
     * For rewards, SDK onAdShown reports show and revenue, calls callback.onAdShown and then
     * onAdRevenue, and notifies initListener.onRewardShown. The two reward-earned SDK events are
     * ignored, so the reward outcome arrives only through onRewardVerify.
     */
    public void showRewardAd(Activity context, String position, AdConfig2 adInfo, RewardAdCallback callback) {
        try {
            this.showReward(context, position, adInfo, new RewardShowListener() {
                @Override
                public void onUserEarnedRewardFail(int errorCode, String errorMessage) {

                }

                @Override
                public void onRewardEarned(AdConfig2 pangleChannelAdConfig) {
                }

                @Override
                public void onAdShown(AdConfig2 pangleChannelAdConfig) {
                    AdReporter.reportShowSuccess(getChannelType(), AdFormat2.rewardAd, pangleChannelAdConfig, position);
                    AdReporter.reportAdRevenue(getChannelType(), pangleChannelAdConfig, "admob_sdk_ad_revenue", position);
                    if (callback != null) {
                        callback.onAdShown(pangleChannelAdConfig);
                        callback.onAdRevenue(pangleChannelAdConfig);
                    }
                    if (PangleAdManager.this.initListener != null) {
                        PangleAdManager.this.initListener.onRewardShown(pangleChannelAdConfig);
                    }
                }

                @Override
                public void onAdClicked(AdConfig2 pangleChannelAdConfig) {
                    AdReporter.reportClickAll(getChannelType(), AdFormat2.rewardAd, pangleChannelAdConfig, position);
                }

                @Override
                public void onRewardVerify(AdConfig2 pangleChannelAdConfig, boolean verify) {
                    // The closed report is sent when the reward is verified, not in onAdClosed,
                    // which only forwards to the caller.
                    AdReporter.reportAdClosedAll(getChannelType(), AdFormat2.rewardAd, pangleChannelAdConfig, position);
                    AdReporter.reportRewarded(getChannelType(), pangleChannelAdConfig, verify);
                    if (callback != null) {
                        callback.onUserEarnedReward(pangleChannelAdConfig, verify);
                    }
                }

                @Override
                public void onAdClosed(AdConfig2 pangleChannelAdConfig) {
                    if (callback != null) {
                        callback.onAdClosed(pangleChannelAdConfig);
                    }
                }

                @Override
                public void onAdShowFailed(AdConfig2 pangleChannelAdConfig, int errorCode, String errorMessage) {
                    AdReporter.reportShowFail(getChannelType(), AdFormat2.rewardAd, position, pangleChannelAdConfig, errorMessage);
                    if (callback != null) {
                        callback.onAdShowFailed(pangleChannelAdConfig, errorMessage);
                    }
                }
            });

        } catch (Exception e) {
            if (callback != null) {
                callback.onAdShowFailed(adInfo, e.toString());
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("showPangleRewardAd error: ");
                sb.append(e);
            }
        }
    }

    /**
     * Caller-facing interstitial events; onAdShown maps to the SDK impression and onAdRevenue maps
     * to the SDK show.
     */
    public interface InterstitialAdCallback {
        void onAdRevenue(AdConfig2 pangleChannelAdConfig);

        void onAdClosed(AdConfig2 pangleChannelAdConfig);

        void onAdShowFailed(AdConfig2 pangleChannelAdConfig, String errorMessage);

        void onAdShown(AdConfig2 pangleChannelAdConfig);
    }

    /**
     * Caller-facing reward events; onUserEarnedReward receives the verify flag from
     * onRewardVerify.
     */
    public interface RewardAdCallback {
        void onAdShown(AdConfig2 pangleChannelAdConfig);

        void onAdShowFailed(AdConfig2 pangleChannelAdConfig, String errorMessage);

        void onAdClosed(AdConfig2 pangleChannelAdConfig);

        void onAdRevenue(AdConfig2 pangleChannelAdConfig);

        void onUserEarnedReward(AdConfig2 pangleChannelAdConfig, Boolean verify);
    }

    /**
     * App-level listener held in initListener and shared by init, loads and shows.
     */
    public interface InitCallback {
        void onInitResult(Boolean isSuccess, String errorMessage);

        void onAdLoaded(AdConfig2 pangleChannelAdConfig);

        void onRewardShown(AdConfig2 pangleChannelAdConfig);
    }
}
