/*
 * Routes ad operations (SDK init, load, show, cache queries, mute and bid notices) from callers to
 * a per-channel implementation fetched from ChannelRegistry, so callers deal with one process-wide
 * singleton instead of each ad network. Each channel method looks up the AdChannelSdk for the
 * given AdChannel and delegates to it. If no implementation is found or an exception is thrown,
 * the method logs through AdLog and then either returns a fallback value (false, null, -1 or an
 * empty list) or reports the failure through the caller's listener. Listener-based methods wrap
 * the caller's listener in an anonymous adapter that null-checks it before forwarding each
 * callback. Bid-result methods go to the ADX and Pangle bridges instead, and adapters can be
 * stored here separately from any registry lookup.
 */
package ads.manager;

import adx.AdxBridge;
import android.app.Activity;
import android.content.Context;
import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdChannelError;
import com.zaldetec.juggle.ad.channels.base.AdChannelSdk;
import com.zaldetec.juggle.ad.channels.base.AdConfig;
import com.zaldetec.juggle.ad.channels.base.AdInitListener;
import com.zaldetec.juggle.ad.channels.base.AdListener;
import com.zaldetec.juggle.ad.channels.base.AdType;
import com.zaldetec.juggle.ad.channels.base.AdnAdapter;
import com.zaldetec.juggle.ad.channels.base.InterstitialListener;
import com.zaldetec.juggle.ad.channels.base.RewardListener;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleShowError;
import com.zaldetec.juggle.common.utils.DebugConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import log.AdLog;
import pangle.PangleBridge;

/**
 * Apart from the two adapter fields, every method reads its collaborators from ChannelRegistry on
 * each call, so whatever the registry returns at call time is what gets used.
 */
public class AdChannelManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AdChannelManager instance;
    /**
     * Single adapter slot written only by setAdapter and read only by getAdapter. It is unrelated
     * to the adapters map. As a plain field it gives no visibility guarantee when set on one
     * thread and read on another.
     */
    private AdnAdapter adapter;
    /**
     * Adapters keyed by AdChannel.adn; a second put for the same adn replaces the earlier adapter.
     * ConcurrentHashMap lets puts and reads run concurrently without extra locking here.
     */
    private final ConcurrentHashMap<String, AdnAdapter> adapters = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private AdChannelManager() {}

    public static AdChannelManager getInstance() {
        // The first, unsynchronized check skips the lock once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (AdChannelManager.class) {
                if (instance == null) {
                    instance = new AdChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 默认创建的 adConfig
     */
    public AdConfig createAdConfig(AdChannel channel, AdType type, String adUnitId) {
        // Builds a minimal config holding only type, channel and unit id. The failure paths below
        // use it so the listener still gets a non-null config naming the channel, type and unit
        // that failed, e.g. (PANGLE, rewardAd, unitId) when showRewardAd finds no implementation.
        AdConfig adConfig = new AdConfig();
        adConfig.type = type;
        adConfig.channel = channel;
        adConfig.adUnitId = adUnitId;
        return adConfig;
    }

    public AdnAdapter getAdapter() {
        // Returns whatever setAdapter stored last, or null if it was never called.
        return adapter;
    }

    /**
     * 获取广告对象
     */
    public ConcurrentHashMap<String, AdnAdapter> getAdapters() {
        // Returns the live map rather than a copy, so changes a caller makes alter this manager's
        // state.
        return adapters;
    }
    public void putAdapter(AdChannel channel,AdnAdapter adapter) {
        try {
            // channel.adn is the key. A null channel throws NullPointerException, and
            // ConcurrentHashMap rejects a null key or adapter the same way; the empty catch drops
            // these, so the call silently stores nothing.
            this.adapters.put(channel.adn, adapter);
        }catch (Exception e){}
    }
    public void setAdapter(AdnAdapter adapter) {
        // Replaces the single current adapter; the adapters map is left untouched.
        this.adapter = adapter;
    }

    /**
     * 是否预加载中
     */
    public boolean isLoading(AdChannel channel, AdType type) {
        try {
            // The lookup is repeated on every call. A null result means no implementation is
            // registered for this channel; it is logged with the AD_CHANNEL_IMPL_NUll message and
            // control falls through to return false.
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                boolean loading = adChannelSdk.isLoading(channel, type);
                if (DebugConfig.isOpenDebug) {
                    String message = "isLoading Type :" + type + ",isLoading: " + loading;
                }
                return loading;
            } else {
                // The exception is created only to carry the message into AdLog; it is never
                // thrown.
                Exception ex = new Exception("isLoading " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "isLoading", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "isLoading error:  " + e;
            }
            AdLog.error(channel, "isLoading", e);
        }
        // Reached after both a missing implementation and an exception, so false here means either
        // "not loading" or "could not ask". Callers cannot tell the two apart.
        return false;
    }


    /**
     * 是否有缓存的广告对象
     */
    public boolean isReady(AdChannel channel, AdType type) {
        try {
            // Same lookup, delegate and fallback shape as isLoading. The SDK's answer is returned
            // unchanged, and a missing implementation or a thrown exception yields false, which
            // reads as "nothing cached".
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                boolean isReady = adChannelSdk.isReady(channel, type);
                if (DebugConfig.isOpenDebug) {
                    String message = "isReady Type :" + type + ",isReady: " + isReady;
                }
                return isReady;
            } else {
                Exception ex = new Exception("isReady " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "isReady", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "isReady error:  " + e;
            }
            AdLog.error(channel, "isReady", e);
        }
        return false;
    }

    /**
     * 是否有缓存且广告位是同一个
     */
    public boolean isReadyAndAdUnit(AdChannel channel, AdType type, String adUnitId) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // The unit-id comparison is left to the channel SDK; this wrapper does no matching
                // itself, so a null adUnitId is passed through as it is.
                boolean isReady = adChannelSdk.isReadyAndAdUnit(channel, type, adUnitId);
                if (DebugConfig.isOpenDebug) {
                    String message = "isReady Type :" + type + ",isReady: " + isReady + ",adUnitId:" + adUnitId;
                }
                return isReady;
            } else {
                Exception ex = new Exception("isReadyAndAdUnit " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "isReadyAndAdUnit", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "isReady error:  " + e;
            }
            AdLog.error(channel, "isReadyAndAdUnit", e);
        }
        return false;
    }

    /**
     * 缓存的广告是否有效
     */
    public boolean isValid(AdChannel channel, AdType type, String adUnitId, boolean isHighFloor) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // isHighFloor is forwarded untouched and the channel SDK decides how it affects
                // validity. Any failure here reports the cached ad as invalid.
                boolean isReady = adChannelSdk.isValid(channel, type, adUnitId, isHighFloor);
                if (DebugConfig.isOpenDebug) {
                    String message = "isValid Type :" + type + ",isValid: " + isReady + ",adUnitId:" + adUnitId;
                }
                return isReady;
            } else {
                Exception ex = new Exception("isValid " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "isValid", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "isValid error:  " + e;
            }
            AdLog.error(channel, "isValid", e);
        }
        return false;
    }

    /**
     * 缓存的价格信息
     *
     * @param type 广告类型
     */
    public AdConfig getEcpmInfo(AdChannel channel, AdType type, String adUnitId) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Returns the SDK's config for this type and unit, which may itself be null. Null
                // is also the fallback for a missing implementation or an exception, so callers
                // must null-check.
                AdConfig ecpmInfo = adChannelSdk.getEcpmInfo(channel, type, adUnitId);
                if (DebugConfig.isOpenDebug) {
                    String message = "getEcpmInfo Type :" + type + ",adUnitId: " + adUnitId + ",adConfig: " + ecpmInfo;
                }
                return ecpmInfo;
            } else {
                Exception ex = new Exception("getEcpmInfo " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "getEcpmInfo", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "getEcpmInfo error: " + e;
            }
            AdLog.error(channel, "getEcpmInfo", e);
        }
        return null;
    }

    /**
     * 缓存的最大价格
     *
     * @param type 广告类型
     */
    public double getMaxEcpm(AdChannel channel, AdType type) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // The SDK value is returned unchanged; -1 is the value returned below when no
                // implementation exists or an exception is thrown.
                double ecpm = adChannelSdk.getMaxEcpm(channel, type);
                if (DebugConfig.isOpenDebug) {
                    String message = "getMaxEcpm Type :" + type + ",ecpm: " + ecpm;
                }
                return ecpm;
            } else {
                Exception ex = new Exception("getMaxEcpm " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "getMaxEcpm", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "getMaxEcpm error: " + e;
            }
            AdLog.error(channel, "getMaxEcpm", e);
        }
        // Failure value for both a missing implementation and a caught exception.
        return -1;
    }
    /**
     * 缓存的最大价格
     *
     * @param type 广告类型
     */
    public AdConfig getMaxEcpmInfo(AdChannel channel, AdType type) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Like getMaxEcpm, but returns the whole config of the top cached bid, with null
                // as the failure value.
                AdConfig ecpmInfo = adChannelSdk.getMaxEcpmInfo(channel, type);
                if (DebugConfig.isOpenDebug) {
                    String message = "getMaxEcpmInfo Type :" + type +  ",adConfig: " + ecpmInfo;
                }
                return ecpmInfo;
            } else {
                Exception ex = new Exception("getMaxEcpmInfo " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "getMaxEcpmInfo", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "getMaxEcpmInfo error: " + e;
            }
            AdLog.error(channel, "getMaxEcpmInfo", e);
        }
        return null;
    }

    /**
     * 所有缓存的价格信息
     *
     * @param type 广告类型
     */
    public List<AdConfig> getAllEcpmInfo(AdChannel channel, AdType type) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // The SDK's list is returned directly and only the failure paths build a new empty
                // list. An empty result therefore does not separate "nothing cached" from a lookup
                // failure.
                return adChannelSdk.getAllEcpmInfo(channel, type);
            } else {
                Exception ex = new Exception("getAllEcpmInfo " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "getAllEcpmInfo", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "getAllEcpmInfo error :" + e;
            }
            AdLog.error(channel, "getAllEcpmInfo", e);
        }
        return new ArrayList<>();
    }


    /**
     * 初始化广告 SDK
     */
    public void initAdSDK(AdChannel channel, Context context, AdConfig adnConfig, AdInitListener listener) {
        try {
            // The caller's listener is wrapped so the SDK always receives a non-null listener;
            // each callback null-checks the caller's listener before forwarding.
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                adChannelSdk.initSdk(context, adnConfig, new AdInitListener() {
                    @Override
                    public void onSuccess() {
                        // Forwarded unchanged; the wrapper keeps no state around a successful
                        // init.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "initThirdAdSDK code: " + code + ",msg : " + msg;
                        }
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                });
            } else {
                // With no implementation the caller is still answered through onError, using the
                // AD_CHANNEL_IMPL_NUll code and the channel-specific message from getErrorMsg,
                // before the failure is logged.
                if (listener != null) {
                    listener.onError(AdChannelError.AD_CHANNEL_IMPL_NUll.getCode(), AdChannelError.getErrorMsg(channel, AdChannelError.AD_CHANNEL_IMPL_NUll));
                }
                Exception ex = new Exception("initAdSDK " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "initAdSDK", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "initAdSDK error: " + e;
            }
            if (listener != null) {
                // Thrown exceptions map to AD_CHANNEL_DEFAULT_EXCEPTION. The message is
                // e.getMessage(), which is null for exceptions created without one.
                listener.onError(AdChannelError.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdLog.error(channel, "initAdSDK", e);
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadIntersAd(AdChannel channel, String adUnitId, AdConfig adConfig, AdListener adListener) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // The caller's adConfig goes to the SDK. The config later passed to onAdLoaded is
                // whatever the SDK hands back, not necessarily this argument.
                adChannelSdk.loadInters(adUnitId, adConfig, new AdListener() {
                    @Override
                    public void onAdLoaded(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "loadInters oonAdLoaded adUnitId : " + adUnitId;
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded(adConfig);
                        }
                    }

                    @Override
                    public void onError(AdConfig adConfig, String adUnitId, int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "loadInters onError adUnitId : " + adUnitId + " code: " + code + ",msg : " + msg;
                        }
                        if (adListener != null) {
                            adListener.onError(adConfig, adUnitId, code, msg);
                        }
                    }
                });
            } else {
                if (adListener != null) {
                    // No SDK config exists on this path, so a fresh one typed interstitialAd is
                    // built to give the listener the channel and unit id.
                    AdConfig config = createAdConfig(channel, AdType.interstitialAd, adUnitId);
                    adListener.onError(config, adUnitId, AdChannelError.AD_CHANNEL_IMPL_NUll.getCode(), AdChannelError.getErrorMsg(channel, AdChannelError.AD_CHANNEL_IMPL_NUll));
                }
                Exception ex = new Exception("loadIntersAd " + AdChannelError.AD_CHANNEL_IMPL_NUll);
                AdLog.error(channel, "loadIntersAd", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "loadIntersAd error : " + e;
            }
            if (adListener != null) {
                // Same shape as the missing-implementation branch but with the default exception
                // code; the listener still gets a config that identifies the failed request.
                AdConfig config = createAdConfig(channel, AdType.interstitialAd, adUnitId);
                adListener.onError(config, adUnitId, AdChannelError.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdLog.error(channel, "loadIntersAd", e);
        }
    }

    /**
     * 加载激励广告
     */
    public void loadRewardAd(AdChannel channel, String adUnitId, AdConfig adConfig, AdListener adListener) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Mirrors loadIntersAd; the only differences are the call to loadReward and
                // tagging failure configs with AdType.rewardAd.
                adChannelSdk.loadReward(adUnitId, adConfig, new AdListener() {
                    @Override
                    public void onAdLoaded(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "loadRewardAd onAdLoaded adUnitId : " + adUnitId;
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded(adConfig);
                        }
                    }

                    @Override
                    public void onError(AdConfig adConfig, String adUnitId, int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "loadRewardAd onError adUnitId : " + adUnitId + " code: " + code + ",msg: " + msg;
                        }
                        if (adListener != null) {
                            adListener.onError(adConfig, adUnitId, code, msg);
                        }
                    }
                });
            } else {
                if (adListener != null) {
                    // The rewardAd type lets a listener shared across ad types tell this failure
                    // apart from an interstitial one.
                    AdConfig config = createAdConfig(channel, AdType.rewardAd, adUnitId);
                    adListener.onError(config, adUnitId, AdChannelError.AD_CHANNEL_IMPL_NUll.getCode(), AdChannelError.getErrorMsg(channel, AdChannelError.AD_CHANNEL_IMPL_NUll));
                }
                Exception ex = new Exception("loadRewardAd " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "loadRewardAd", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "loadRewardAd exception error: " + e;
            }
            if (adListener != null) {
                AdConfig config = createAdConfig(channel, AdType.rewardAd, adUnitId);
                adListener.onError(config, adUnitId, AdChannelError.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdLog.error(channel, "loadRewardAd", e);
        }
    }

    /**
     * 展示插屏广告
     */
    public void showIntersAd(AdChannel channel, Activity activity, String adUnitId, AdConfig adConfig, InterstitialListener listener) {
        try {
            // Pangle-only guard. If ActivityUtils reports the activity finished, the show fails at
            // once with the Pangle interstitial activity error and the registry is never
            // consulted. Other channels go straight to their SDK with whatever activity was passed
            // in.
            if(AdChannel.PANGLE == channel) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    if (listener != null) {
                        AdConfig config = createAdConfig(channel, AdType.interstitialAd, adUnitId);
                        listener.onAdShowFailed(config, PangleShowError.AD_SHOW_INTERS_ACTIVITY_NUll.getCode(), PangleShowError.AD_SHOW_INTERS_ACTIVITY_NUll.getMessage());
                    }
                    // Returning early means no SDK show call is made and no AdLog entry is written
                    // for this case.
                    return;
                }
            }

            // For Pangle this runs only after the activity check passes; for every other channel
            // it is the first step.
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Each of the five interstitial callbacks is forwarded one to one. The wrapper
                // adds no ordering or de-duplication, so the caller sees exactly the sequence the
                // SDK emits.
                adChannelSdk.showInters(activity, adUnitId, adConfig, new InterstitialListener() {
                    @Override
                    public void onAdShowed(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showIntersAd onAdShowed adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdShowed(adConfig);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showIntersAd onAdClicked adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdClicked(adConfig);
                        }
                    }

                    @Override
                    public void onAdDismissed(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showIntersAd onAdDismissed adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdDismissed(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowFailed(AdConfig adConfig, int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showIntersAd onAdShowFailed adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdShowFailed(adConfig, code, msg);
                        }
                    }

                    @Override
                    public void onAdRevenue(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showIntersAd onAdRevenue adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdRevenue(adConfig);
                        }
                    }

                });
            } else {
                if (listener != null) {
                    // Typed interstitialAd so the failure config matches the kind of show that was
                    // attempted.
                    AdConfig config = createAdConfig(channel, AdType.interstitialAd, adUnitId);
                    listener.onAdShowFailed(config, AdChannelError.AD_CHANNEL_IMPL_NUll.getCode(), AdChannelError.getErrorMsg(channel, AdChannelError.AD_CHANNEL_IMPL_NUll));
                }
                Exception ex = new Exception("showIntersAd " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "showIntersAd", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "showIntersAd error: " + e;
            }
            if (listener != null) {
                AdConfig config = createAdConfig(channel, AdType.interstitialAd, adUnitId);
                // As in the load methods, e.getMessage() may be null here.
                listener.onAdShowFailed(config, AdChannelError.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdLog.error(channel, "showIntersAd", e);
        }
    }

    /**
     * 展示激励广告
     */
    public void showRewardAd(AdChannel channel, Activity activity, String adUnitId, AdConfig adConfig, RewardListener listener) {
        try {
            // Same Pangle finished-activity guard as in showIntersAd, but with the reward variant
            // of the error code.
            if(AdChannel.PANGLE == channel) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    if (listener != null) {
                        AdConfig config = createAdConfig(channel, AdType.rewardAd, adUnitId);
                        listener.onAdShowFailed(config, PangleShowError.AD_SHOW_REWARD_ACTIVITY_NUll.getCode(), PangleShowError.AD_SHOW_REWARD_ACTIVITY_NUll.getMessage());
                    }
                    return;
                }
            }

            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Forwards every reward callback to the caller except onUserEarnedRewardFail,
                // which is handled inside this wrapper.
                adChannelSdk.showReward(activity, adUnitId,adConfig, new RewardListener() {
                    boolean rewardEarned = false;

                    @Override
                    public void onAdShowFailed(AdConfig adConfig, int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onAdShowFailed adUnitId : " + adUnitId + ",code: " + code + ",msg : " + msg;
                        }
                        if (listener != null) {
                            listener.onAdShowFailed(adConfig, code, msg);
                        }
                    }

                    @Override
                    public void onAdShowed(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onAdShowed adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdShowed(adConfig);
                        }
                    }

                    @Override
                    public void onRewardAdClosed(AdConfig adConfig, boolean rewarded) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onRewardAdClosed adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onRewardAdClosed(adConfig, rewarded);
                        }
                    }

                    @Override
                    public void onAdClicked(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onAdClicked adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdClicked(adConfig);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onUserEarnedReward adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onUserEarnedReward(adConfig);
                        }
                    }

                    @Override
                    public void onUserEarnedRewardFail(int code, String msg) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onUserEarnedRewardFail adUnitId : " + adUnitId + ",code: " + code + ",msg : " + msg;
                        }
                        rewardEarned = false;
                    }

                    @Override
                    public void onAdRevenue(AdConfig adConfig) {
                        if (DebugConfig.isOpenDebug) {
                            String message = "showRewardAd onAdRevenue adUnitId : " + adUnitId;
                        }
                        if (listener != null) {
                            listener.onAdRevenue(adConfig);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    AdConfig config = createAdConfig(channel, AdType.rewardAd, adUnitId);
                    // The rewardAd-typed config lets the listener match this failure to the show
                    // call.
                    listener.onAdShowFailed(config, AdChannelError.AD_CHANNEL_IMPL_NUll.getCode(), AdChannelError.getErrorMsg(channel, AdChannelError.AD_CHANNEL_IMPL_NUll));
                }
                Exception ex = new Exception("showRewardAd " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "showRewardAd", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "showRewardAd error: " + e;
            }
            if (listener != null) {
                AdConfig config = createAdConfig(channel, AdType.rewardAd, adUnitId);
                // e.getMessage() may be null here, as in the other catch blocks.
                listener.onAdShowFailed(config, AdChannelError.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            AdLog.error(channel, "showRewardAd", e);
        }
    }

    /**
     * 设置是否静音
     *
     * @param mute 静音
     */
    public void setVideoMute(AdChannel channel, boolean mute) {
        try {
            AdChannelSdk adChannelSdk = ChannelRegistry.getChannel(channel);
            if (adChannelSdk != null) {
                // Mute is applied per channel SDK, so muting every channel takes one call per
                // channel.
                adChannelSdk.setVideoMute(mute);
            } else {
                Exception ex = new Exception("setVideoMute " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(channel, "setVideoMute", ex);
            }
        } catch (Exception e) {
            if(DebugConfig.isOpenDebug){
                String message = "setVideoMute error :" + e;
            }
            AdLog.error(channel, "setVideoMute", e);
        }
    }

    /**
     * 通知竞价结果
     *
     * @param type          广告类型
     * @param thisRoundBid  本轮广告竞价价格
     */
    public void adxNotifyBidResult(AdType type, AdConfig thisRoundBid, double maxBidEcpm) {
        try {
            // ADX bid results skip the per-channel lookup and go to the bridge held by
            // ChannelRegistry. Failures are logged under AdChannel.ADX whatever the ad type.
            AdxBridge bridge = ChannelRegistry.getAdxBridge();
            if (bridge != null) {
                bridge.notifyBidResult(type, thisRoundBid, maxBidEcpm);
            } else {
                Exception ex = new Exception("adxNotifyBidResult " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                // Logged but not thrown, so a caller gets no sign that the bid result was never
                // delivered.
                AdLog.error(AdChannel.ADX, "adxNotifyBidResult", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "adxNotifyBidResult error :" + e;
            }
            AdLog.error(AdChannel.ADX, "adxNotifyBidResult", e);
        }
    }

    /**
     * 通知竞价结果 交叉竞价
     *
     * @param type          广告类型
     * @param thisRoundBid  本轮广告竞价价格
     */
    public void adxNotifyBidResultHasCrossAd(AdType type, String mediaBidId, AdConfig thisRoundBid, AdConfig crossAdConfig,double thirdBidEcpm,double ageBidEcpm) {
        try {
            AdxBridge bridge = ChannelRegistry.getAdxBridge();
            if (bridge != null) {
                // The cross-ad variant also carries a media bid id, the cross ad's config and two
                // ecpm values, all forwarded unchanged to the bridge.
                bridge.notifyBidResultHasCrossAd(type,  mediaBidId, thisRoundBid,crossAdConfig,thirdBidEcpm,ageBidEcpm);
            } else {
                Exception ex = new Exception("adxNotifyBidResultHasCrossAd " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(AdChannel.ADX, "adxNotifyBidResultHasCrossAd", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "adxNotifyBidResultHasCrossAd error :" + e;
            }
            AdLog.error(AdChannel.ADX, "adxNotifyBidResultHasCrossAd", e);
        }
    }

    /**
     * 返回广告最大竞价信息
     *
     * @param type 广告类型
     * @param isSelfPacket  是否是自己包体
     */
    public AdConfig getAdxMaxEcpmInfo(AdType type, boolean isSelfPacket) {
        try {
            // Unlike the other bridge methods, a null bridge here returns null without logging;
            // only an exception is logged.
            AdxBridge bridge = ChannelRegistry.getAdxBridge();
            if (bridge != null) {
                 return   bridge.getMaxEcpmInfo(type,isSelfPacket);
            }
        } catch (Exception e) {
            AdLog.error(AdChannel.ADX, "getAdxMaxEcpmInfo", e);
        }
        // Null means either no bridge or a caught exception.
        return null;
    }

    /**
     * 通知穿山甲竞价失败
     *
     * @param type          广告类型
     * @param highEcpm      最大竞价价格
     * @param ageAppId      竞价失败者appId
     * @param ageRequestId  竞价失败者requestId
     */
    public void pangleLoss(AdType type, Double highEcpm, String ageAppId, String ageRequestId) {
        try {
            // Pangle win and loss notices use their own bridge rather than the channel SDK, and
            // failures are logged under AdChannel.PANGLE.
            PangleBridge bridge = ChannelRegistry.getPangleBridge();
            if (bridge != null) {
                // The boxed Double is passed through unchanged, so a null highEcpm reaches the
                // bridge as null.
                bridge.notifyLoss(type, highEcpm, ageAppId, ageRequestId);
            } else {
                Exception ex = new Exception("pangleLoss " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(AdChannel.PANGLE, "pangleLoss", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "pangleLoss error :" + e;
            }
            AdLog.error(AdChannel.PANGLE, "pangleLoss", e);
        }
    }

    /**
     * 通知穿山甲竞价成功
     *
     * @param type     广告类型
     * @param ageEcpm  次高竞价价格
     */
    public void pangleWin(AdType type, Double ageEcpm) {
        try {
            PangleBridge bridge = ChannelRegistry.getPangleBridge();
            if (bridge != null) {
                // Same bridge path as pangleLoss; only the type and the win price are sent.
                bridge.notifyWin(type, ageEcpm);
            } else {
                Exception ex = new Exception("pangleWin " + AdChannelError.AD_CHANNEL_IMPL_NUll.getMessage());
                AdLog.error(AdChannel.PANGLE, "pangleWin", ex);
            }
        } catch (Exception e) {
            if (DebugConfig.isOpenDebug) {
                String message = "pangleWin error: " + e;
            }
            AdLog.error(AdChannel.PANGLE, "pangleWin", e);
        }
    }
}
