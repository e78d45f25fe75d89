/*
 * Static entry point for the AdChannel.PANGLE channel. It starts the channel through
 * AdChannelManager, preloads and shows interstitial and reward ads, and decides by eCPM whether
 * this channel or the current max ad should be shown. Each public action except the listener
 * dispatchers and toAdInfo first checks i_2.y0() and returns early, or returns false, when that
 * check fails. initPangle registers onSdkEvent as the channel's event adapter, reports timing
 * through AdReport and, on success, preloads an interstitial whose results go to AdReport and to
 * the static listener. The static fields listener and pendingAdInfo are shared by all callers and
 * by callbacks that run later.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.almax.base.AlmaxAd;
import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdConfig;
import com.zaldetec.juggle.ad.channels.base.AdInitListener;
import com.zaldetec.juggle.ad.channels.base.AdListener;
import com.zaldetec.juggle.ad.channels.base.AdType;
import com.zaldetec.juggle.ad.channels.base.InterstitialListener;
import com.zaldetec.juggle.ad.channels.base.RewardListener;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.model.i_2;
import org.json.JSONObject;

import ads.manager.AdChannelManager;
import adconfig.ConfigManager;
import admodel.AdInfo;
import bidding.AdFailReason;
import bidding.AdNetwork;
import maxad.AdHub;

/**
 * 集中管理 Pangle 渠道的初始化、加载、展示与上报。
 */
public class PangleChannel {

    /**
     * Receives preload and close notifications; it is set by initPangleWithListener and is
     * otherwise null, in which case dispatching does nothing.
     */
    public static ChannelCallbacks.PangleListener listener;

    /**
     * Stores the listener before init so the preload started by a successful init can already
     * reach it.
     */
    public static void initPangleWithListener(Context context, AdInfo mAdInfo, ChannelCallbacks.PangleListener  _listener) {
        listener = _listener;
        initPangle(context, mAdInfo);
    }

    /**
     * Exceptions thrown by the listener are swallowed so they cannot break the load callback that
     * calls this.
     */
    public static void dispatchPreloaded(final AdConfig _adConfig) {
        try {
            if (listener != null) {
                listener.onPreloaded(_adConfig);
            }
        } catch (Exception ignored) {
        }
    }

    public static void dispatchClosed(final AdConfig _adConfig) {
        try {
            if (listener != null) {
                listener.onClosed(_adConfig);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The two load-start events become AdReport calls and stop there, so they never reach
     * GlDataManager. Every other event goes to PrisaVan and, when tkEnabled is true, also to
     * thinking. If the first block throws, for example on null params with a matching name, the
     * event falls through to forwarding.
     */
    private static void onSdkEvent(boolean tkEnabled, String eventName, final JSONObject params) {
        try {
            if (StringUtils.isEqual(eventName, "ad_load_start_insert")) {
                AdReport.reportLoadStart(pangleChannel(), AdType.interstitialAd, params.optString("ad_unit_id"));
                return;
            }
            if (StringUtils.isEqual(eventName,"ad_load_start_reward")) {
                AdReport.reportLoadStart(pangleChannel(), AdType.rewardAd, params.optString("ad_unit_id"));
                return;
            }
        } catch (Exception ignored) {
        }
        try {
            GlDataManager.PrisaVan.hseventTracking(eventName, params);
            if (tkEnabled) {
                GlDataManager.thinking.eventTracking(eventName, params);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set by initPangle and read only when the init callback fires, so it reports the AdInfo of
     * the latest initPangle call.
     */
    public static AdInfo pendingAdInfo;

    /**
     * Returns null for a null config. format is set only for interstitial and reward types and is
     * left at its default otherwise, and network is always "max" whatever the config's channel.
     */
    public static AdInfo toAdInfo(AdConfig cfg) {
        if (cfg == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.scene = cfg.scene;
        info.sceneId = cfg.sceneId;
        info.placementId = cfg.placementId;
        info.adUnitId = cfg.adUnitId;
        info.extraParams = cfg.extraParams;
        if (cfg.adType == AdType.interstitialAd) {
            info.format = AdInfo.AdFormat2.interstitialAd;
        } else if (cfg.adType == AdType.rewardAd) {
            info.format = AdInfo.AdFormat2.rewardAd;
        }
        info.fromCache = cfg.fromCache;
        info.network = "max";
        return info;
    }

    private static AdChannel pangleChannel() {
        return AdChannel.PANGLE;
    }

    /**
     * 初始化 Pangle 渠道。
     */
    public static void initPangle(Context context, AdInfo mAdInfo) {
        // When the check fails, nothing is stored or reported, so pendingAdInfo keeps any earlier
        // value.
        if (!i_2.y0()) {
            return;
        }
        pendingAdInfo = mAdInfo;
        try {
            // A failure to register the adapter is ignored and initialisation still goes ahead,
            // without SDK events being routed to onSdkEvent.
            AdChannelManager.getInstance().putAdapter(pangleChannel(), PangleChannel::onSdkEvent);
        } catch (Exception ignored) {
        }
        AdReport.reportChannelStart(pangleChannel());

        // elapsedRealtime is monotonic, so the init duration reported later is not affected by
        // wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        AdChannelManager.getInstance().initChannel(pangleChannel(), context, new AdConfig(), new AdInitListener() {
            @Override
            public void onSuccess() {
                AdReport.reportInitResult(pangleChannel(), true, startTime, pendingAdInfo);

                // Checked again because the result may have changed while the channel initialised;
                // only an interstitial is preloaded here, not a reward ad.
                if (!i_2.y0()) {
                    return;
                }
                preloadInterstitial(new AdListener() {
                    @Override
                    public void onLoaded(AdConfig ac) {
                        // A null config is reported with a request time of -1.
                        long reqTime = ac != null ? ac.loadStartTime : -1L;
                        AdReport.reportLoadSuccess(pangleChannel(), AdType.interstitialAd, ac, reqTime, "orn");

                        dispatchPreloaded(ac);
                    }

                    @Override
                    public void onError(AdConfig ac, String theAdUnitId, int i, String s) {

                        long reqTime = ac != null ? ac.loadStartTime : -1L;
                        AdReport.reportLoadFail(pangleChannel(), AdType.interstitialAd, theAdUnitId, s, reqTime);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {

                // Failure reports the same start time and pending AdInfo with a false result, and
                // no retry is made.
                AdReport.reportInitResult(pangleChannel(), false, startTime, pendingAdInfo);
            }
        });
    }

    /**
     * Decides between this channel and the current max interstitial and reports a win or loss. An
     * empty interstitial position id or a failing y0 check returns false without any report.
     */
    public static boolean isPangleInterstitialBetter() {
        if (!i_2.y0()) {
            return false;
        }

        if (StringUtils.isEmpty(ConfigManager.getConfig().getInterPosId())) {
            return false;
        }
        /**
         * 传入max的ecpm
         */
        double maxEcpm = 0;

        // maxEcpm stays 0 when no max ad is loaded, so any positive eCPM from this channel then
        // wins.
        AlmaxAd maxAd = AdHub.AdManager.getCurrentAd();
        if (maxAd != null) {
            maxEcpm = maxAd.getEcpm();
        }

        /**
         * 当前插屏广告pangle待展示
         */
        boolean isReady = AdChannelManager.getInstance().isReadyAndAdUnit(pangleChannel(), AdType.interstitialAd, ConfigManager.getConfig().getInterPosId());

        /**
         * 当前插屏pangle过期
         */
        boolean isExpired = !AdChannelManager.getInstance().isValid(pangleChannel(), AdType.interstitialAd, ConfigManager.getConfig().getInterPosId(), true);

        if (DebugConfig.debug) {
            new StringBuilder().append("isCompareMaxAndPangleInters pangle isReady: ").append(isReady).append(",isValid:").append(!isExpired);
        }

        /**
         * 如果pangle待展示的广告已经过期了，重新加载 回到max展示
         */
        if (isReady && isExpired) {
            // A ready but expired ad is reported as a loss with REASON_2, a fresh interstitial is
            // requested, and the max ad is used this time.
            AdChannelManager.getInstance().pangleLoss(AdType.interstitialAd, maxEcpm, AdNetwork.APPLOVIN.code, AdFailReason.REASON_2.getCode() + "");
            preloadInterstitial(new AdListener() {
                @Override
                public void onLoaded(AdConfig ac) {
                    long reqTime = ac != null ? ac.loadStartTime : -1L;
                    AdReport.reportLoadSuccess(pangleChannel(), AdType.interstitialAd, ac, reqTime, "orn");

                    dispatchPreloaded(ac);
                }

                @Override
                public void onError(AdConfig ac, String theAdUnitId, int i, String s) {
                    long reqTime = ac != null ? ac.loadStartTime : -1L;
                    AdReport.reportLoadFail(pangleChannel(), AdType.interstitialAd, theAdUnitId, s, reqTime);
                }
            });
            return false;
        }

        // The channel's highest eCPM is read regardless of isReady, so the comparison below also
        // runs when no ad is ready.
        double pangleEcpm = AdChannelManager.getInstance().getMaxEcpm(pangleChannel(), AdType.interstitialAd);

        // Worked cases: 1.5 against max 1.2 wins and reports maxEcpm; 0 loses with REASON_1; 0.8
        // against 1.2 loses with REASON_102; a tie of 1.2 and 1.2 also loses with REASON_102
        // because the comparison is strict.
        if (pangleEcpm > 0 && pangleEcpm > maxEcpm) {
            AdChannelManager.getInstance().pangleWin(AdType.interstitialAd, maxEcpm);
            return true;
        } else {
            AdFailReason reason = AdFailReason.REASON_OTHER;
            if (pangleEcpm <= 0) {
                reason = AdFailReason.REASON_1;
            } else if (maxEcpm > 0) {
                reason = AdFailReason.REASON_102;
            }
            AdChannelManager.getInstance().pangleLoss(AdType.interstitialAd, maxEcpm, AdNetwork.APPLOVIN.code, reason.getCode() + "");
            return false;
        }

    }


    /**
     * Same decision as the interstitial version, but it uses the reward position id,
     * AdHub.rewardManager's current ad and preloadReward for the expired case.
     */
    public static boolean isPangleRewardBetter() {

        if (!i_2.y0()) {
            return false;
        }

        if (StringUtils.isEmpty(ConfigManager.getConfig().getRewardPosId())) {
            return false;
        }
        /**
         * 传入max的ecpm
         */
        double maxEcpm = 0;

        AlmaxAd maxAd = AdHub.rewardManager.getCurrentAd();
        if (maxAd != null) {
            maxEcpm = maxAd.getEcpm();
        }

        /**
         * 当前激励广告pangle待展示
         */
        boolean isReady = AdChannelManager.getInstance().isReadyAndAdUnit(pangleChannel(), AdType.rewardAd, ConfigManager.getConfig().getRewardPosId());

        /**
         * 当前激励pangle过期
         */
        boolean isExpired = !AdChannelManager.getInstance().isValid(pangleChannel(), AdType.rewardAd, ConfigManager.getConfig().getRewardPosId(), true);

        if (DebugConfig.debug) {
            new StringBuilder().append("isCompareMaxAndPangleReward pangle isReady:").append(isReady).append(",isValid:").append(!isExpired);
        }

        /**
         * 如果pangle待展示的广告已经过期了
         */
        if (isReady && isExpired) {
            AdChannelManager.getInstance().pangleLoss(AdType.rewardAd, maxEcpm, AdNetwork.APPLOVIN.code, AdFailReason.REASON_2.getCode() + "");
            preloadReward(new AdListener() {
                @Override
                public void onLoaded(AdConfig ac) {
                    long reqTime = ac != null ? ac.loadStartTime : -1L;
                    AdReport.reportLoadSuccess(pangleChannel(), AdType.rewardAd, ac, reqTime, "orn");

                    dispatchPreloaded(ac);
                }

                @Override
                public void onError(AdConfig ac, String theAdUnitId, int i, String s) {
                    long reqTime = ac != null ? ac.loadStartTime : -1L;
                    AdReport.reportLoadFail(pangleChannel(), AdType.rewardAd, theAdUnitId, s, reqTime);
                }
            });
            return false;
        }

        double pangleEcpm = AdChannelManager.getInstance().getMaxEcpm(pangleChannel(), AdType.rewardAd);


        // The comparison is strict here too, so equal eCPMs go to the max ad.
        if (pangleEcpm > 0 && pangleEcpm > maxEcpm) {
            AdChannelManager.getInstance().pangleWin(AdType.rewardAd, maxEcpm);
            return true;
        } else {
            AdFailReason reason = AdFailReason.REASON_OTHER;
            if (pangleEcpm <= 0) {
                reason = AdFailReason.REASON_1;
            } else if (maxEcpm > 0) {
                reason = AdFailReason.REASON_102;
            }
            AdChannelManager.getInstance().pangleLoss(AdType.rewardAd, maxEcpm, AdNetwork.APPLOVIN.code, reason.getCode() + "");
            return false;
        }
    }

    /**
     * 预加载插屏
     */
    public static void preloadInterstitial(AdListener listener) {
        // The listener parameter shadows the static field and receives only this load's result.
        // When the interstitial position id is empty, nothing happens, not even a load-start
        // report.
        if (!i_2.y0()) {
            return;
        }

        if (StringUtils.isNotEmpty(ConfigManager.getConfig().getInterPosId())) {
            // The load start is reported before the request so the report comes before any load
            // callback.
            AdReport.reportLoadStart(pangleChannel(), AdType.interstitialAd, ConfigManager.getConfig().getInterPosId());

            AdChannelManager.getInstance().loadIntersAd(pangleChannel(), ConfigManager.getConfig().getInterPosId(), new AdConfig(), listener);
        }

    }

    /**
     * 预加载激励
     */
    public static void preloadReward(AdListener listener) {
        // Same rules as preloadInterstitial, applied to the reward position id.
        if (!i_2.y0()) {
            return;
        }
        if (StringUtils.isNotEmpty(ConfigManager.getConfig().getRewardPosId())) {
            AdReport.reportLoadStart(pangleChannel(), AdType.rewardAd, ConfigManager.getConfig().getRewardPosId());

            AdChannelManager.getInstance().loadRewardAd(pangleChannel(), ConfigManager.getConfig().getRewardPosId(), new AdConfig(), listener);
        }
    }

    /**
     * 展示pangle插屏
     */
    public static void showInterstitial(Activity act, String scene, InterstitialListener listener) {
        if (!i_2.y0()) {
            return;
        }

        // The highest-eCPM config is fetched once and used both for the show-start report and for
        // the show call, so both describe the same ad.
        AdConfig ec = AdChannelManager.getInstance().getMaxEcpmInfo(pangleChannel(), AdType.interstitialAd);
        AdReport.reportShowStart(pangleChannel(), AdType.interstitialAd, ec, scene, "plan1");
        AdChannelManager.getInstance().showIntersAd(pangleChannel(), act, ConfigManager.getConfig().getInterPosId(), ec, listener);
    }

    /**
     * 展示pangle激励
     */
    public static void showReward(Activity act, String scene, RewardListener listener) {
        if (!i_2.y0()) {
            return;
        }

        // Reward counterpart of showInterstitial: the same config ec is reported and shown, using
        // the reward position id.
        AdConfig ec = AdChannelManager.getInstance().getMaxEcpmInfo(pangleChannel(), AdType.rewardAd);
        AdReport.reportShowStart(pangleChannel(), AdType.rewardAd, ec, scene, "plan1");
        AdChannelManager.getInstance().showRewardAd(pangleChannel(), act, ConfigManager.getConfig().getRewardPosId(), ec, listener);
    }

    /**
     * Package-visible accessor returning the same constant as pangleChannel().
     */
    static AdChannel getPangleChannel() {
        return AdChannel.PANGLE;
    }
}
