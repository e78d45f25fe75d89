/*
 * Wraps the shared ad manager for Pangle interstitial and reward ads. It fetches ready ads, starts
 * a background load when none are ready, and forwards bidding win and loss results. Every public
 * method first checks that FloorPriceCut reports Pangle as the ad network and that an id is
 * configured. Interstitials use getAdSourceName and reward ads use getAdPlacement. Loads run on
 * BackgroundExecutor and report start and end events, with the elapsed time, through
 * AdEventReporter. Exceptions in the public methods are reported as listener exceptions and are
 * never thrown to the caller.
 */
package app.ads.pangle;

import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.parse.FloorPriceCut;

import app.ads2.AdManager;
import app.adreport.AdEventReporter;

import java.util.List;

public class PangleAds {
    /**
     * Returns the manager's Pangle interstitial list. It returns null when the gate fails or an
     * exception is caught. A null or empty list also schedules a load, but the caller still gets
     * that null or empty list this time and must query again later to see any loaded ad.
     */
    public static List<AdConfig2> getPangleInterstitialReadyAds() {
        try {
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
                List<AdConfig2> pangleReadyListConfig = AdManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.interstitialAd);
                // 请求广告
                boolean isEmpty = pangleReadyListConfig == null || pangleReadyListConfig.isEmpty();
                if (isEmpty) {
                    // The source name serves as the ad unit id for this load.
                    autoLoadInterstitial(FloorPriceCut.getInstance().getAdSourceName());
                }
                return pangleReadyListConfig;
            }
        } catch (Exception e) {
            // The tag string tells which entry point failed in the exception report.
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "getPangleInterReadyAdListAutoLoad", e);
        }
        return null;
    }

    /**
     * Same flow as the interstitial getter, but both the gate and the load use the ad placement
     * instead of the source name.
     */
    public static List<AdConfig2> getPangleRewardReadyAds() {
        try {
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                List<AdConfig2> pangleReadyListConfig = AdManager.getInstance().getAllEcpmInfo(AdChannelType.PANGLE, AdFormat2.rewardAd);
                // 请求广告
                boolean isEmpty = pangleReadyListConfig == null || pangleReadyListConfig.isEmpty();
                if (isEmpty) {
                    autoLoadRewardAd(FloorPriceCut.getInstance().getAdPlacement());
                }
                return pangleReadyListConfig;
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "getPangleRewardReadyAdListAutoLoad", e);
        }
        return null;
    }

    /**
     * 加载插屏广告
     *
     * @param adUnitId 广告adUnitId
     */
    private static void autoLoadInterstitial(final String adUnitId) {
        // An empty id starts no load and reports no start event.
        if (StringUtils.isNotEmpty(adUnitId)) {
            // The load runs off the caller's thread, so the getter returns before the load has
            // even started.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final AdChannelType channelType = AdChannelType.PANGLE;
                        final AdFormat2 adFormat = AdFormat2.interstitialAd;
                        AdEventReporter.reportAdLoadStart(channelType, adFormat, adUnitId);
                        // elapsedRealtime is monotonic and counts deep sleep, so a wall-clock
                        // change cannot distort the measured load time.
                        final long beginTime = SystemClock.elapsedRealtime();
                        // A fresh AdConfig2 is passed in. Each callback reports the config the
                        // manager hands back, so the channel and unit id in the end event come
                        // from that object.
                        AdManager.getInstance().loadInterstitialAd(channelType, adUnitId, new AdConfig2(), new AdLoadListener2() {
                            @Override
                            public void onAdLoadError2(AdConfig2 adConfig, String channel, int errorCode, String errorMsg) {
                                // 上报加载结束
                                if (adConfig != null) {
                                    // The failure event is skipped when the manager returns no
                                    // config, so that load has a start event but no end event.
                                    EventParamBuilder builder = new EventParamBuilder();
                                    // loadStatus 0 marks a failure and carries the message text;
                                    // errorCode is not included in the event.
                                    builder.putInt("loadStatus", 0);
                                    builder.putString("errMsg", errorMsg);
                                    // Load time is the number of milliseconds since the start
                                    // event. For example, a begin time of 10,000 and a callback at
                                    // 12,350 give 2,350.
                                    adConfig.loadTime = SystemClock.elapsedRealtime() - beginTime;
                                    AdEventReporter.reportAdLoadEnd(adConfig.adChannelType, adConfig.adUnitId, builder.build(), adConfig);
                                }
                            }

                            @Override
                            public void onAdLoaded2(AdConfig2 adConfig) {
                                if (adConfig != null) {
                                    EventParamBuilder builder = new EventParamBuilder();
                                    // loadStatus 1 marks a success, and no message is added.
                                    builder.putInt("loadStatus", 1);
                                    adConfig.loadTime = SystemClock.elapsedRealtime() - beginTime;
                                    AdEventReporter.reportAdLoadEnd(adConfig.adChannelType, adConfig.adUnitId, builder.build(), adConfig);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 加载激励广告
     *
     * @param adUnitId 广告adUnitId
     */
    private static void autoLoadRewardAd(final String adUnitId) {
        // Mirrors autoLoadInterstitial, but calls loadRewardAd with the reward format. The
        // reported events differ only in that format.
        if (StringUtils.isNotEmpty(adUnitId)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final AdChannelType channelType = AdChannelType.PANGLE;
                        final AdFormat2 adFormat = AdFormat2.rewardAd;
                        AdEventReporter.reportAdLoadStart(channelType, adFormat, adUnitId);
                        final long beginTime = SystemClock.elapsedRealtime();
                        // As in the interstitial path, end events use the channel and unit id from
                        // the config the callback receives.
                        AdManager.getInstance().loadRewardAd(channelType, adUnitId, new AdConfig2(), new AdLoadListener2() {
                            @Override
                            public void onAdLoadError2(AdConfig2 adConfig, String channel, int errorCode, String errorMsg) {
                                if (adConfig != null) {
                                    EventParamBuilder builder = new EventParamBuilder();
                                    builder.putInt("loadStatus", 0);
                                    builder.putString("errMsg", errorMsg);
                                    adConfig.loadTime = SystemClock.elapsedRealtime() - beginTime;
                                    AdEventReporter.reportAdLoadEnd(adConfig.adChannelType, adConfig.adUnitId, builder.build(), adConfig);
                                }
                            }

                            @Override
                            public void onAdLoaded2(AdConfig2 adConfig) {
                                if (adConfig != null) {
                                    EventParamBuilder builder = new EventParamBuilder();
                                    builder.putInt("loadStatus", 1);
                                    adConfig.loadTime = SystemClock.elapsedRealtime() - beginTime;
                                    AdEventReporter.reportAdLoadEnd(adConfig.adChannelType, adConfig.adUnitId, builder.build(), adConfig);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * pangle的插屏广告
     *
     * @param adConfig         广告实体类
     * @param winEcpm          赢了ecpm
     * @param lossNetwork      失败的渠道
     * @param lossSidePlatform 失败的广告位id
     */
    public static void reportInterstitialLoss(AdConfig2 adConfig, Double winEcpm, String lossNetwork, String lossSidePlatform) {
        try {
            // The loss is forwarded only when Pangle is the configured network and a source name
            // exists. Otherwise the call does nothing and reports nothing.
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
                if (AdFlags.adEnabled) {
                }
                // The winning price and the losing network and placement ids are passed straight
                // to the manager with the interstitial format.
                AdManager.getInstance().notifyPangleLossWithAd(adConfig, AdFormat2.interstitialAd, winEcpm, lossNetwork, lossSidePlatform);
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleInsertLoss", e);
        }
    }


    /**
     * pangle的插屏广告
     *
     * @param adConfig 广告实体类
     * @param winEcpm  赢了ecpm
     */
    public static void reportInterstitialWin(AdConfig2 adConfig, Double winEcpm) {
        try {
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdSourceName())) {
                if (AdFlags.adEnabled) {
                }
                // A win notice passes only the winning price, with no details about the losing
                // side.
                AdManager.getInstance().notifyPangleWinWithAd(adConfig, AdFormat2.interstitialAd, winEcpm);
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleInsertWin", e);
        }
    }

    /**
     * pangle激励广告
     *
     * @param adConfig         广告实体类
     * @param winEcpm          赢了ecpm
     * @param lossNetwork      失败的渠道
     * @param lossSidePlatform 失败的广告位id
     */
    public static void reportRewardLoss(AdConfig2 adConfig, Double winEcpm, String lossNetwork, String lossSidePlatform) {
        try {
            // Reward notices are gated on the ad placement, matching the reward getter, not on the
            // source name.
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                if (AdFlags.adEnabled) {
                }
                // Same forwarding as the interstitial loss, but tagged with the reward format.
                AdManager.getInstance().notifyPangleLossWithAd(adConfig, AdFormat2.rewardAd, winEcpm, lossNetwork, lossSidePlatform);
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleRewardLoss", e);
        }
    }

    /**
     * pangle激励广告
     *
     * @param adConfig 广告实体类
     * @param winEcpm  赢了ecpm
     */
    public static void reportRewardWin(AdConfig2 adConfig, Double winEcpm) {
        try {
            if (FloorPriceCut.getInstance().isPangleAdNetwork() && StringUtils.isNotEmpty(FloorPriceCut.getInstance().getAdPlacement())) {
                if (AdFlags.adEnabled) {
                }
                AdManager.getInstance().notifyPangleWinWithAd(adConfig, AdFormat2.rewardAd, winEcpm);
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleRewardWin", e);
        }
    }
}
