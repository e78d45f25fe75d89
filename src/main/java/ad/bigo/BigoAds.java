/*
 * Static entry points for the Bigo channel that forward bidding win and loss notices, list cached
 * ads, start the SDK, answer readiness checks and load interstitial and reward ads, each
 * delegating to AdManager with AdChannelType.BIGO and the matching AdFormat2. Every public method
 * checks an SdkAvailability flag first and returns early, with null or false where a value is
 * expected, when that flag is off. Each body catches Exception and reports it through
 * AdEventReporter.reportAppListenerException under its own tag, so these failures do not reach the
 * caller. Ad unit ids come from the BigoConfig singleton. When no ads are cached, the ready-ad
 * getters start a background load whose listener reports how long the load took.
 */
package ad.bigo;

import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.List;

import app.ads2.AdManager;
import app.ads2.SdkAvailability;
import app.adreport.AdEventReporter;
import ad.direct.DirectAdListener;

/**
 * Bigo
 */
public class BigoAds {


    /**
     * Bigo奖励视频
     */
    public static void notifyRewardLoss(AdConfig2 fromConfig, boolean loadSuccess,
                                        AdConfig2 winConfig, AdConfig2 lossConfig) {

        // An Exception from AdManager is caught and reported under the "bigoRewardNotifyLoss" tag
        // rather than thrown to the caller.
        try {
            if (!SdkAvailability.isBigoReady()) {
                return;
            }
            // loadSuccess and all three configs are passed through unchanged; only the channel and
            // the reward format are fixed here.
            AdManager.getInstance().notifyDirectLoss(AdChannelType.BIGO, AdFormat2.rewardAd, fromConfig, loadSuccess, winConfig, lossConfig);
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "bigoRewardNotifyLoss", e);
        }

    }


    /**
     * Winning-side counterpart of notifyRewardLoss, with the same flag check and catch behaviour
     * under its own tag.
     */
    public static void notifyRewardWin(AdConfig2 config, AdConfig2 biddingConfig, AdConfig2 lossConfig) {
        try {
            if (!SdkAvailability.isBigoReady()) {
                return;
            }
            AdManager.getInstance().notifyDirectWin(AdChannelType.BIGO, AdFormat2.rewardAd, config, biddingConfig, lossConfig);
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "bigoRewardNotifyWin", e);
        }
    }


    /**
     * Bigo插页视频
     */
    public static void notifyInsertLoss(AdConfig2 fromConfig, boolean loadSuccess, AdConfig2 winConfig, AdConfig2 lossConfig) {
        // Every interstitial path in this class checks isAdxReady, while the reward paths check
        // isBigoReady, so the two formats can be switched on separately.
        try {
            if (!SdkAvailability.isAdxReady()) {
                return;
            }
            AdManager.getInstance().notifyDirectLoss(AdChannelType.BIGO, AdFormat2.interstitialAd, fromConfig, loadSuccess, winConfig, lossConfig);
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "bigoInsertNotifyLoss", e);
        }

    }


    /**
     * Winning-side counterpart of notifyInsertLoss for the interstitial format.
     */
    public static void notifyInsertWin(AdConfig2 config, AdConfig2 biddingConfig, AdConfig2 lossConfig) {
        try {
            if (!SdkAvailability.isAdxReady()) {
                return;
            }
            AdManager.getInstance().notifyDirectWin(AdChannelType.BIGO, AdFormat2.interstitialAd, config, biddingConfig, lossConfig);
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "bigoInsertNotifyWin", e);
        }
    }


    /**
     * 插页
     */
    public static java.util.List<AdConfig2> getInsertReadyAds() {
        // Returns null when the flag is off or an Exception is caught, so callers must handle null
        // as well as an empty list.
        try {
            if (!SdkAvailability.isAdxReady()) {
                return null;
            }
            List<AdConfig2> configs = AdManager.getInstance().getAllEcpmInfo(AdChannelType.BIGO, AdFormat2.interstitialAd);
            // A null or empty result starts loadInsertAsync but is still returned as is; newly
            // loaded ads appear only on a later call.
            if (configs == null || configs.isEmpty()) {
                loadInsertAsync();
            }
            return configs;
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "getBigoInterReadyAdListAutoLoad", e);
        }
        return null;
    }


    /**
     * 激励视频
     */
    public static java.util.List<AdConfig2> getRewardReadyAds() {
        try {
            if (!SdkAvailability.isBigoReady()) {
                return null;
            }
            List<AdConfig2> configs = AdManager.getInstance().getAllEcpmInfo(AdChannelType.BIGO, AdFormat2.rewardAd);
            // Same rule as the interstitial getter: an empty cache triggers loadRewardAsync, and
            // the caller still receives the empty or null list.
            if (configs == null || configs.isEmpty()) {
                loadRewardAsync();
            }
            return configs;
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "getBigoRewardReadyAdListAutoLoad", e);
        }
        return null;
    }


    /**
     * 初始化Bigo广告
     */
    public static void initSdk(Context context, AdConfig2 adConfig, DirectAdListener listener) {
        // Init is skipped only when both flags are off; either one being on is enough to start it.
        try {
            if (!SdkAvailability.isAdxReady() && !SdkAvailability.isBigoReady()) {
                return;
            }
            AdEventReporter.reportInitStart(AdChannelType.BIGO);
            // elapsedRealtime is monotonic, so the init duration is unaffected by wall-clock
            // changes; the value is final so both callbacks below can read it.
            final long startTime = SystemClock.elapsedRealtime();
            AdManager.getInstance().initAdSdk(AdChannelType.BIGO, context, adConfig, new InitCallback() {
                @Override
                public void onError(int code, String message) {
                    // On failure, the elapsed milliseconds are reported and the optional listener
                    // gets a message built from code and message, e.g. code 3 and "timeout" give
                    // "code : 3,msg: timeout".
                    AdEventReporter.reportAdInitState(AdChannelType.BIGO, false, SystemClock.elapsedRealtime() - startTime);
                    if (listener != null) {
                        listener.onChannelResult(AdChannelType.BIGO.getChannelType(), false, "code : " + code + ",msg: " + message);
                    }
                }

                @Override
                public void onSuccess() {
                    // On success, the elapsed time is reported as a success and the listener
                    // receives true with an empty message.
                    AdEventReporter.reportAdInitState(AdChannelType.BIGO, true, SystemClock.elapsedRealtime() - startTime);
                    if (listener != null) {
                        listener.onChannelResult(AdChannelType.BIGO.getChannelType(), true, "");
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "initBigoAdSdk", e);
        }
    }

    /**
     * 判断是否加载
     */
    public static boolean isAdLoaded(AdFormat2 adFormat) {

        // A null format, or any format other than interstitial or reward, falls through to false,
        // as does a format whose flag is off.
        try {
            if (adFormat == AdFormat2.interstitialAd) {
                if (SdkAvailability.isAdxReady()) {
                    return AdManager.getInstance().isReady(AdChannelType.BIGO, AdFormat2.interstitialAd);
                }
            } else if (adFormat == AdFormat2.rewardAd) {
                if (SdkAvailability.isBigoReady()) {
                    return AdManager.getInstance().isReady(AdChannelType.BIGO, AdFormat2.rewardAd);
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "isReady", e);
        }
        return false;
    }

    /**
     * 判断是否加载
     */
    public static boolean isAdReady(AdFormat2 adFormat) {

        // Same checks and result as isAdLoaded, with exceptions reported under the same "isReady"
        // tag.
        try {
            if (adFormat == AdFormat2.interstitialAd) {
                if (SdkAvailability.isAdxReady()) {
                    return AdManager.getInstance().isReady(AdChannelType.BIGO, AdFormat2.interstitialAd);
                }
            } else if (adFormat == AdFormat2.rewardAd) {
                if (SdkAvailability.isBigoReady()) {
                    return AdManager.getInstance().isReady(AdChannelType.BIGO, AdFormat2.rewardAd);
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "isReady", e);
        }
        return false;
    }

    /**
     * 插屏
     */
    private static void loadInsertWithTimer() {
        // The start time is taken before the request so that InsertLoadCallback measures the span
        // from request to result.
        final long startTime = SystemClock.elapsedRealtime();
        // A new empty AdConfig2 goes in; the callback reports against whichever config AdManager
        // hands back.
        loadInsert(new AdConfig2(), new InsertLoadCallback(startTime));
    }


    public static void loadInsert(AdConfig2 config2, AdLoadListener2 listener) {
        try {
            // When the flag is off or the unit id is empty, no request is made and the listener is
            // never called, so callers must not wait on it in those cases.
            if (SdkAvailability.isAdxReady()) {
                String insertAdUnitId = BigoConfig.getInstance().getInsertAdUnitId();
                if (StringUtils.isNotEmpty(insertAdUnitId)) {
                    // Load start is reported only once a non-empty unit id exists, immediately
                    // before the request.
                    AdEventReporter.reportAdLoadStart(AdChannelType.BIGO, AdFormat2.interstitialAd, insertAdUnitId);
                    AdManager.getInstance().loadInterstitialAd(AdChannelType.BIGO, insertAdUnitId, config2, listener);
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "loadBigoInsert", e);
        }
    }


    public static void loadInsertAsync() {
        // Runs on BackgroundExecutor so callers such as getInsertReadyAds return without waiting
        // for the request; the timer starts inside the task, so time spent queued is not counted.
        BackgroundExecutor.getInstance().execute(() -> {
            loadInsertWithTimer();
        });
    }


    /**
     * 加载全屏视频广告
     */
    public static void loadReward(AdConfig2 config2, AdLoadListener2 listener) {
        try {
            // As with interstitials, a disabled flag or an empty reward unit id means no request
            // and no listener callback.
            if (SdkAvailability.isBigoReady()) {
                String rewardAdUnitId = BigoConfig.getInstance().getRewardAdUnitId();
                if (StringUtils.isNotEmpty(rewardAdUnitId)) {
                    AdEventReporter.reportAdLoadStart(AdChannelType.BIGO, AdFormat2.rewardAd, rewardAdUnitId);
                    AdManager.getInstance().loadRewardAd(AdChannelType.BIGO, rewardAdUnitId, config2, listener);
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.BIGO, "loadBigoReward", e);
        }
    }


    /**
     * Reward counterpart of loadInsertAsync; the inline listener reports the same way as
     * InsertLoadCallback.
     */
    public static void loadRewardAsync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final long startTime = SystemClock.elapsedRealtime();
                loadReward(new AdConfig2(), new AdLoadListener2() {
                    @Override
                    public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errCode, String errorMessage) {
                        // A null config means nothing is reported; otherwise the report holds
                        // loadStatus 0 and errMsg, and errCode and the adUnitId argument are left
                        // out in favour of the config's own fields.
                        if (adConfig2 != null) {
                            EventParamBuilder extras = new EventParamBuilder();
                            extras.putInt("loadStatus", 0);
                            extras.putString("errMsg", errorMessage);
                            // loadTime is written into the returned config itself before
                            // reporting, so later readers of that config see the measured
                            // duration.
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            AdEventReporter.reportAdLoadEnd(adConfig2.adChannelType, adConfig2.adUnitId, extras.build(), adConfig2);
                        }
                    }

                    @Override
                    public void onAdLoaded2(AdConfig2 adConfig2) {
                        // On success, the report carries loadStatus 1 with the same elapsed-time
                        // calculation.
                        if (adConfig2 != null) {
                            EventParamBuilder extras = new EventParamBuilder();
                            extras.putInt("loadStatus", 1);
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            AdEventReporter.reportAdLoadEnd(adConfig2.adChannelType, adConfig2.adUnitId, extras.build(), adConfig2);
                        }
                    }
                });
            }
        });
    }


}
