/*
 * Routes ad operations for each ad network to the channel service that AdChannelRouter returns for
 * an AdChannelType, through one lazily created shared instance. Most public operations look up the
 * service, delegate to it, and on a missing service or a thrown exception report the failure to
 * AdEventReporter under the operation's name, then return a fallback value (null, false, -1 or an
 * empty list) instead of throwing. Load, show and init calls wrap the caller's listener in an
 * anonymous listener that forwards each service event. They also send local failures to that
 * listener with an AdConfig2 built by newAdInfo. ADX bid notices and Pangle win or loss notices go
 * to dedicated adapters from the router rather than to a per-channel service. Two concurrent maps
 * and one settable callback hold registrations that other code reads back through getters.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import app.adreport.AdEventReporter;
import adx.AdxBidder;
import pangle.LogTags;

import com.zaldetec.juggle.ad.channels.base.AdChannelService;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.AdResultCallback;
import com.zaldetec.juggle.ad.channels.base.AdResultCallbackExtended;
import com.zaldetec.juggle.ad.channels.base.AdShowListener;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Its own state is limited to the two maps and the callback field. Channel services are fetched
 * from AdChannelRouter on every call rather than cached here, so a service that the router returns
 * later is used by the next call without any re-registration in this class.
 */
public class AdManager {
    /**
     * Set by setChannel and returned by getChannel; it is separate from both maps and stays null
     * until setChannel runs.
     */
    private AdResultCallback channel;

    /**
     * Keyed by the adn value of an AdChannelType; a second putChannel for the same adn replaces
     * the earlier listener. ConcurrentHashMap rejects null keys and values, so a null adn or null
     * listener throws NullPointerException, which putChannel catches and drops.
     */
    private final ConcurrentHashMap<String, AdResultCallback> channelMap = new ConcurrentHashMap<>();
    /**
     * Keyed by a caller-supplied unique id, with the same replace-on-duplicate and null-rejection
     * rules as channelMap.
     */
    private final ConcurrentHashMap<String, AdResultCallbackExtended> loaderMap = new ConcurrentHashMap<>();

    /**
     * volatile is required for the double-checked locking in getInstance: it makes the fully
     * constructed object visible to threads that read this field outside the synchronized block.
     */
    private static volatile AdManager instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AdManager() {}

    public static AdManager getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating and publishing a separate
        // instance.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores or replaces the listener under adChannelType.adn. A null adChannelType throws on the
     * field access; that exception, and the ones from a null adn or listener, are caught and
     * discarded, leaving the map as it was and giving the caller no signal.
     */
    public void putChannel(AdChannelType adChannelType, AdResultCallback listener) {
        try {
            channelMap.put(adChannelType.adn, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as putChannel but into loaderMap under the given id; a null id or listener leaves the
     * map unchanged without any signal.
     */
    public void putLoader(String uniqueId, AdResultCallbackExtended listener) {
        try {
            loaderMap.put(uniqueId, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the mute flag to the channel's service. The caller gets nothing back on failure: a
     * missing service and any exception are only reported to AdEventReporter under the name
     * setVideoMute.
     */
    public void setVideoMute(AdChannelType adChannelType, boolean mute) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                adChannelService.setVideoMute(mute);
            } else {
                if (AdFlags.adEnabled) {
                }
                // The report uses a newly built exception carrying the AD_CHANNEL_IMPL_NUll
                // message, so a missing adapter shows up in reports differently from an exception
                // thrown by the service.
                AdEventReporter.reportAppListenerException(adChannelType, "setVideoMute", new Exception("setVideoMute " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "setVideoMute", e);
        }
    }


    /**
     * Shows an interstitial through the channel's service and relays its events to listener. On
     * each local failure path (Pangle activity check, missing service, exception) a non-null
     * listener gets onAdShowFailed with a fresh AdConfig2 from newAdInfo that holds only channel,
     * format and ad unit id, not the adConfig2 passed in.
     */
    public void showInterstitialAd(AdChannelType adChannelType, Activity context, String adUnitId, AdConfig2 adConfig2, InterstitialShowListener listener) {
        try {
            // Only Pangle gets this activity check; other channels hand the activity to their
            // service whatever its state. The check runs before the service lookup, so for Pangle
            // an activity that AdUtils.isActivityAlive rejects fails with the Pangle-specific code
            // even when no Pangle service is registered.
            if (AdChannelType.PANGLE == adChannelType && !AdUtils.isActivityAlive(context)) {
                if (AdFlags.adEnabled) {
                }
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.interstitialAd, adUnitId);
                    com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType adErrorCode = com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll;
                    listener.onAdShowFailed(adInfo, adErrorCode.getCode(), adErrorCode.getMessage());
                }
                // Returns without calling AdEventReporter, unlike the missing-service and
                // exception paths.
                return;
            }
            // Looked up on each call; a null result takes the else branch below rather than
            // throwing.
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                // The service calls back into this wrapper, not into listener directly. Each
                // method copies the captured listener into a local and null-checks it, so with a
                // null listener the service still gets a valid listener and every event is simply
                // dropped.
                adChannelService.showInterstitial(context, adUnitId, adConfig2, new InterstitialShowListener() {
                    @Override
                    public void onAdShown(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        // The local is typed as AdShowListener, which is enough for onAdShown,
                        // onAdClosed, onAdShowFailed and onAdClicked in this wrapper.
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                             currentListener.onAdShown(adConfig);
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdClosed(adConfig);
                        }
                    }

                    @Override
                    public void onAdImpression(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        // Typed as InterstitialShowListener because onAdImpression is called on
                        // it.
                        InterstitialShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdImpression(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowFailed(AdConfig2 adConfig, int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdShowFailed(adConfig, code, msg);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdClicked(adConfig);
                        }
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                }
                // Missing-service path: the caller gets AD_CHANNEL_IMPL_NUll with a message that
                // ChannelErrorType.getErrorMsg builds for this channel.
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.interstitialAd, adUnitId);
                    ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    listener.onAdShowFailed(adInfo , adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
                }
                // Reported under showIntersAd, which is also the name the catch block uses, so
                // both failure kinds share one report key.
                AdEventReporter.reportAppListenerException(adChannelType, "showIntersAd", new Exception("showIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            // Any exception from the activity check, the lookup or the service call lands here.
            // The listener gets AD_CHANNEL_DEFAULT_EXCEPTION with the exception's own message,
            // which can be null; an exception thrown by this listener call is not caught and
            // reaches the caller.
            if (listener != null) {
                listener.onAdShowFailed(newAdInfo(adChannelType, AdFormat2.interstitialAd, adUnitId), ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdEventReporter.reportAppListenerException(adChannelType, "showIntersAd", e);
        }
    }


    /**
     * Same flow as showInterstitialAd with the reward format and the Pangle
     * AD_SHOW_REWARD_ACTIVITY_NUll code. The RewardShowListener wrapper also relays onRewardVerify
     * and onRewardEarned.
     */
    public void showRewardAd(AdChannelType adChannelType, Activity context, String adUnitId, AdConfig2 adConfig2, RewardShowListener listener) {
        try {
            // As with interstitials, only Pangle is checked, and the check runs before any service
            // lookup.
            if (AdChannelType.PANGLE == adChannelType && !AdUtils.isActivityAlive(context)) {
                if (AdFlags.adEnabled) {
                }
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.rewardAd, adUnitId);
                    com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType adErrorCode = com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll;
                    listener.onAdShowFailed(adInfo, adErrorCode.getCode(), adErrorCode.getMessage());
                }
                return;
            }
            // Looked up fresh on each call, as in every delegating method here.
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                adChannelService.showReward(context, adUnitId, adConfig2, new RewardShowListener() {
                    boolean rewardState = false;

                    @Override
                    public void onAdShown(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdShown(adConfig);
                        }
                    }

                    @Override
                    public void onRewardVerify(AdConfig2 adConfig, boolean rewardState) {
                        if (AdFlags.adEnabled) {
                        }
                        RewardShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onRewardVerify(adConfig, rewardState);
                        }
                    }

                    @Override
                    public void onAdClosed(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdClosed(adConfig);
                        }
                    }

                    @Override
                    public void onRewardEarned(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        RewardShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onRewardEarned(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowFailed(AdConfig2 adConfig, int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdShowFailed(adConfig, code, msg);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdShowListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdClicked(adConfig);
                        }
                    }

                    // This event is not forwarded; listener receives no call when the service
                    // reports a failed reward grant.
                    @Override
                    public void onUserEarnedRewardFail(int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        rewardState = false;
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                }
                // Missing-service path, mirroring the interstitial one but built with
                // AdFormat2.rewardAd so the failure config carries the reward format.
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.rewardAd, adUnitId);
                    ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    listener.onAdShowFailed(adInfo, adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
                }
                // Reported under showRewardAd, the same name the catch block uses below.
                AdEventReporter.reportAppListenerException(adChannelType, "showRewardAd", new Exception("showRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            // The listener gets AD_CHANNEL_DEFAULT_EXCEPTION and the exception message, which may
            // be null.
            if (listener != null) {
                listener.onAdShowFailed(newAdInfo(adChannelType, AdFormat2.rewardAd, adUnitId), ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdEventReporter.reportAppListenerException(adChannelType, "showRewardAd", e);
        }
    }

    /**
     * Hands the ADX bid outcome and loseEcpm to the ADX adapter rather than to a per-channel
     * service. No channel type is passed in, so every failure here is reported under
     * AdChannelType.ADX.
     */
    public void notifyAdxBidResult(AdFormat2 adFormat, AdConfig2 adConfig, double loseEcpm) {
        try {
            AdxBidder adAdapter = AdChannelRouter.getAdxAdapter();
            if (adAdapter != null) {
                adAdapter.notifyBidResult(adFormat, adConfig, loseEcpm);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.ADX, "adxNotifyBidResult", new Exception("adxNotifyBidResult " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.ADX, "adxNotifyBidResult", e);
        }
    }

    /**
     * Variant that also carries a second, cross ad config with its own lose eCPM, forwarded
     * unchanged to notifyBidResultHasCrossAd. Failures use the adxNotifyBidResultHasCrossAd report
     * name, which keeps them apart from notifyAdxBidResult.
     */
    public void notifyAdxBidResultWithCrossAd(AdFormat2 adFormat, String adInfo, AdConfig2 adConfig, AdConfig2 crossAdInfo, double loseEcpm, double crossLoseEcpm) {
        try {
            AdxBidder adAdapter = AdChannelRouter.getAdxAdapter();
            if (adAdapter != null) {
                adAdapter.notifyBidResultHasCrossAd(adFormat, adInfo, adConfig, crossAdInfo, loseEcpm, crossLoseEcpm);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.ADX, "adxNotifyBidResultHasCrossAd", new Exception("adxNotifyBidResultHasCrossAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.ADX, "adxNotifyBidResultHasCrossAd", e);
        }
    }

    /**
     * Builds a minimal AdConfig2 holding only format, channel and ad unit id, used for failure
     * callbacks where the service has produced no config. The third parameter is stored as
     * adUnitId; every call in this class passes an ad unit id there.
     */
    public AdConfig2 newAdInfo(AdChannelType adChannelType, AdFormat2 adFormat, String adInfo) {
        AdConfig2 adConfig = new AdConfig2();
        adConfig.adFormatType = adFormat;
        adConfig.adChannelType = adChannelType;
        adConfig.adUnitId = adInfo;
        return adConfig;
    }

    /**
     * Calls reportBidResult on the channel's service and passes the caller's win flag through, so
     * the service receives whichever outcome the caller gives, together with both the winning and
     * the losing config.
     */
    public void notifyDirectLoss(AdChannelType adChannelType, AdFormat2 adFormat, AdConfig2 adConfig, boolean win, AdConfig2 winAdInfo, AdConfig2 loseAdInfo) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                adChannelService.reportBidResult(adChannelType, adFormat, adConfig, win, winAdInfo, loseAdInfo);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "directAdNotifyLoss", new Exception("directAdNotifyLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "directAdNotifyLoss", e);
        }
    }

    /**
     * Calls reportAdEvent on the service with both configs and no win flag. Failures are reported
     * under directAdNotifyWin, separate from notifyDirectLoss.
     */
    public void notifyDirectWin(AdChannelType adChannelType, AdFormat2 adFormat, AdConfig2 adConfig, AdConfig2 winAdInfo, AdConfig2 loseAdInfo) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                adChannelService.reportAdEvent(adChannelType, adFormat, adConfig, winAdInfo, loseAdInfo);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "directAdNotifyWin", new Exception("directAdNotifyWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "directAdNotifyWin", e);
        }
    }

    /**
     * Returns what setChannel last stored, or null before the first setChannel.
     */
    public AdResultCallback getChannel() {
        return channel;
    }

    /**
     * Returns the adapter's config, or null when the ADX adapter is missing or the call throws. A
     * missing adapter is not reported here; only an exception reaches AdEventReporter.
     */
    public AdConfig2 getAdxMaxEcpmInfo(AdFormat2 adFormat, boolean isWithCache) {
        try {
            AdxBidder adAdapter = AdChannelRouter.getAdxAdapter();
            if (adAdapter != null) {
                return adAdapter.getMaxEcpmInfo(adFormat, isWithCache);
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(AdChannelType.ADX, "getAdxMaxEcpmInfo", e);
        }
        return null;
    }

    /**
     * Returns the service's list as is when a service exists, null included. On a missing service
     * or an exception it returns a new empty ArrayList, so on those paths the caller can iterate
     * without a null check.
     */
    public List<AdConfig2> getAllEcpmInfo(AdChannelType adChannelType, AdFormat2 adFormat) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                return adChannelService.getReadyAdConfigs(adChannelType, adFormat);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "getAllEcpmInfo", new Exception("getAllEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "getAllEcpmInfo", e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the live map, not a copy, so entries added or removed through it are seen by
     * putChannel and every other reader.
     */
    public ConcurrentHashMap<String, AdResultCallback> getChannelMap() {
        return channelMap;
    }

    /**
     * Returns the live loader map, with the same sharing as getChannelMap.
     */
    public ConcurrentHashMap<String, AdResultCallbackExtended> getLoaderMap() {
        return loaderMap;
    }

    /**
     * Returns the service's ready config for one ad unit, which may itself be null. On a missing
     * service or an exception it returns null as well, and only those two cases are reported.
     */
    public AdConfig2 getEcpmInfo(AdChannelType adChannelType, AdFormat2 adFormat, String adUnitId) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                AdConfig2 adInfo = adChannelService.getReadyAdConfig(adChannelType, adFormat, adUnitId);
                if (AdFlags.adEnabled) {
                }
                return adInfo;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "getEcpmInfo", new Exception("getEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "getEcpmInfo", e);
        }
        return null;
    }

    /**
     * -1 is returned on a missing service or an exception. For example, if the service would
     * report 2.5 but is not registered, the caller sees -1, which ranks below any non-negative
     * revenue from getMaxRevenue.
     */
    public double getMaxEcpm(AdChannelType adChannelType, AdFormat2 adFormat) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                double maxRevenue = adChannelService.getMaxRevenue(adChannelType, adFormat);
                if (AdFlags.adEnabled) {
                }
                return maxRevenue;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "getMaxEcpm", new Exception("getMaxEcpm " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "getMaxEcpm", e);
        }
        return -1;
    }

    /**
     * Per-channel counterpart of getAdxMaxEcpmInfo that uses getBestAdConfig. Unlike that method,
     * a missing service is reported before null is returned.
     */
    public AdConfig2 getMaxEcpmInfo(AdChannelType adChannelType, AdFormat2 adFormat) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                AdConfig2 adInfo = adChannelService.getBestAdConfig(adChannelType, adFormat);
                if (AdFlags.adEnabled) {
                }
                return adInfo;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "getMaxEcpmInfo", new Exception("getMaxEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "getMaxEcpmInfo", e);
        }
        return null;
    }

    /**
     * Initializes the channel's SDK and relays onSuccess or onError to thirdInitListener. With no
     * service the listener gets onError with AD_CHANNEL_IMPL_NUll. With an exception it gets
     * AD_CHANNEL_DEFAULT_EXCEPTION and the exception message.
     */
    public void initAdSdk(AdChannelType adChannelType, Context context, AdConfig2 adConfig2, InitCallback thirdInitListener) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                // The wrapper is passed instead of thirdInitListener so a null listener still
                // leaves the service a valid callback.
                adChannelService.initialize(context, adConfig2, new InitCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        InitCallback currentListener = thirdInitListener;
                        if (currentListener != null) {
                            currentListener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess() {

                        if (AdFlags.adEnabled) {
                        }
                        // Copied into a local and null-checked like the show wrappers, so success
                        // is dropped when no listener was given.
                        InitCallback currentListener = thirdInitListener;
                        if (currentListener != null) {
                            currentListener.onSuccess();
                        }
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                }
                if (thirdInitListener != null) {
                    ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    // The message comes from getErrorMsg for this channel, matching the load and
                    // show missing-service paths.
                    thirdInitListener.onError(adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
                }
                AdEventReporter.reportAppListenerException(adChannelType, "initAdSDK", new Exception("initAdSDK " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            if (thirdInitListener != null) {
                // e.getMessage() can be null, so the listener may receive a null message here.
                thirdInitListener.onError(ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdEventReporter.reportAppListenerException(adChannelType, "initAdSDK", e);
        }
    }


    /**
     * false covers not loading, a missing service and an exception alike; only the last two are
     * reported, under isLoading.
     */
    public boolean isLoading(AdChannelType adChannelType, AdFormat2 adFormat) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                boolean isLoading = adChannelService.isAdLoading(adChannelType, adFormat);
                if (AdFlags.adEnabled) {
                }
                return isLoading;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "isLoading", new Exception("isLoading " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "isLoading", e);
        }
        return false;
    }


    /**
     * Same pattern as isLoading with isAdReady; a false result does not tell the caller which of
     * the three cases occurred.
     */
    public boolean isReady(AdChannelType adChannelType, AdFormat2 adFormat) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                boolean isReady = adChannelService.isAdReady(adChannelType, adFormat);
                if (AdFlags.adEnabled) {
                }
                return isReady;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "isReady", new Exception("isReady " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "isReady", e);
        }
        return false;
    }

    /**
     * Narrows readiness to one ad unit through isAdReadyById; falls back to false like isReady.
     */
    public boolean isReadyAndAdUnit(AdChannelType adChannelType, AdFormat2 adFormat, String adUnitId) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                boolean isReady = adChannelService.isAdReadyById(adChannelType, adFormat, adUnitId);
                if (AdFlags.adEnabled) {
                }
                return isReady;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "isReadyAndAdUnit", new Exception("isReadyAndAdUnit " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "isReadyAndAdUnit", e);
        }
        return false;
    }

    /**
     * Passes adInfo and the caller's own isReady flag to isAdReadyWithCheck and returns its
     * answer, or false on a missing service or an exception.
     */
    public boolean isValid(AdChannelType adChannelType, AdFormat2 adFormat, String adInfo, boolean isReady) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                boolean isValid = adChannelService.isAdReadyWithCheck(adChannelType, adFormat, adInfo, isReady);
                if (AdFlags.adEnabled) {
                }
                return isValid;
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(adChannelType, "isValid", new Exception("isValid " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(adChannelType, "isValid", e);
        }
        return false;
    }


    /**
     * Starts an interstitial load on the service. The wrapper forwards onAdLoaded2 and
     * onAdLoadError2, where adInfo comes from the service. On the local failure paths the caller's
     * adUnitId is passed in that position.
     */
    public void loadInterstitialAd(AdChannelType adChannelType, String adUnitId, AdConfig2 adConfig2, AdLoadListener2 listener) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                // A null listener is tolerated: the wrapper's null checks drop both events.
                adChannelService.loadInterstitial(adUnitId, adConfig2, new AdLoadListener2() {
                    @Override
                    public void onAdLoadError2(AdConfig2 adConfig, String adInfo, int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        AdLoadListener2 currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdLoadError2(adConfig, adInfo, code, msg);
                        }
                    }

                    @Override
                    public void onAdLoaded2(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdLoadListener2 currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdLoaded2(adConfig);
                        }
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                }
                // The failure config comes from newAdInfo with the interstitial format, and
                // adUnitId is passed again as the adInfo argument.
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.interstitialAd, adUnitId);
                    ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    listener.onAdLoadError2(adInfo, adUnitId, adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
                }
                // The enum constant itself is concatenated here, so the report text comes from its
                // toString rather than from getMessage.
                AdEventReporter.reportAppListenerException(adChannelType, "loadIntersAd", new Exception("loadIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            // The listener gets AD_CHANNEL_DEFAULT_EXCEPTION and the exception's message, possibly
            // null.
            if (listener != null) {
                listener.onAdLoadError2(newAdInfo(adChannelType, AdFormat2.interstitialAd, adUnitId), adUnitId, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdEventReporter.reportAppListenerException(adChannelType, "loadIntersAd", e);
        }
    }


    /**
     * Same flow as loadInterstitialAd with loadReward and AdFormat2.rewardAd.
     */
    public void loadRewardAd(AdChannelType adChannelType, String adUnitId, AdConfig2 adConfig2, AdLoadListener2 listener) {
        try {
            AdChannelService adChannelService = AdChannelRouter.getChannelAdapter(adChannelType);
            if (adChannelService != null) {
                adChannelService.loadReward(adUnitId, adConfig2, new AdLoadListener2() {
                    @Override
                    public void onAdLoadError2(AdConfig2 adConfig, String adInfo, int code, String msg) {
                        if (AdFlags.adEnabled) {
                        }
                        AdLoadListener2 currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdLoadError2(adConfig, adInfo, code, msg);
                        }
                    }

                    @Override
                    public void onAdLoaded2(AdConfig2 adConfig) {
                        if (AdFlags.adEnabled) {
                        }
                        AdLoadListener2 currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onAdLoaded2(adConfig);
                        }
                    }
                });
            } else {
                if (AdFlags.adEnabled) {
                }
                // Missing-service path: AD_CHANNEL_IMPL_NUll with the getErrorMsg text and the
                // caller's adUnitId as adInfo.
                if (listener != null) {
                    AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.rewardAd, adUnitId);
                    ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    listener.onAdLoadError2(adInfo, adUnitId, adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
                }
                AdEventReporter.reportAppListenerException(adChannelType, "loadRewardAd", new Exception("loadRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            // In this catch the listener receives the same AD_CHANNEL_IMPL_NUll code and message
            // as on a missing service; the exception itself goes only to AdEventReporter.
            if (listener != null) {
                AdConfig2 adInfo = newAdInfo(adChannelType, AdFormat2.rewardAd, adUnitId);
                ChannelErrorType adErrorCode = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                listener.onAdLoadError2(adInfo, adUnitId, adErrorCode.getCode(), ChannelErrorType.getErrorMsg(adChannelType, adErrorCode));
            }
            AdEventReporter.reportAppListenerException(adChannelType, "loadRewardAd", e);
        }
    }


    /**
     * Sends a Pangle loss notice through the LogTags adapter from
     * AdChannelRouter.getPangleAdapter. The boxed ecpm is passed on as is, null included, and
     * failures are reported under pangleLoss.
     */
    public void notifyPangleLoss(AdFormat2 adFormat, Double ecpm, String adInfo, String winInfo) {
        try {
            LogTags adAdapter = AdChannelRouter.getPangleAdapter();
            if (adAdapter != null) {
                adAdapter.notifyLoss(adFormat, ecpm, adInfo, winInfo);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleLoss", new Exception("pangleLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleLoss", e);
        }
    }


    /**
     * Same as notifyPangleLoss but also hands over the ad's config. It shares the pangleLoss
     * report name, so reports do not tell the two methods apart.
     */
    public void notifyPangleLossWithAd(AdConfig2 adConfig, AdFormat2 adFormat, Double ecpm, String adInfo, String winInfo) {
        try {
            LogTags adAdapter = AdChannelRouter.getPangleAdapter();
            if (adAdapter != null) {
                adAdapter.notifyLossWithAd(adConfig, adFormat, ecpm, adInfo, winInfo);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleLoss", new Exception("pangleLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleLoss", e);
        }
    }


    /**
     * Sends a Pangle win notice with only format and eCPM; failures are reported under pangleWin.
     */
    public void notifyPangleWin(AdFormat2 adFormat, Double ecpm) {
        try {
            LogTags adAdapter = AdChannelRouter.getPangleAdapter();
            if (adAdapter != null) {
                adAdapter.notifyWin(adFormat, ecpm);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleWin", new Exception("pangleWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleWin", e);
        }
    }


    /**
     * Same as notifyPangleWin plus the ad's config, sharing the pangleWin report name.
     */
    public void notifyPangleWinWithAd(AdConfig2 adConfig, AdFormat2 adFormat, Double ecpm) {
        try {
            LogTags adAdapter = AdChannelRouter.getPangleAdapter();
            if (adAdapter != null) {
                adAdapter.notifyWinWithAd(adConfig, adFormat, ecpm);
            } else {
                if (AdFlags.adEnabled) {
                }
                AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleWin", new Exception("pangleWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
            AdEventReporter.reportAppListenerException(AdChannelType.PANGLE, "pangleWin", e);
        }
    }


    /**
     * Overwrites the single stored callback, whatever its parameter name suggests; getChannel
     * returns this value until the next call.
     */
    public void setChannel(AdResultCallback pushTokenCallback) {
        this.channel = pushTokenCallback;
    }
}
