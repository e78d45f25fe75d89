/*
 * Base manager for one ad channel. It lazily creates and initializes one ChannelSdk, keeps one
 * ChannelAd per ad unit id in a map per format, and answers readiness, loading and revenue queries
 * by scanning those maps. Loads create and register the ad on first use, and they need an
 * initialized SDK. Shows fail through the listener when no ad was ever loaded for the id.
 * Subclasses supply the SDK and the ads through the three factory methods.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdChannelManager implements AdChannelService {
    /**
     * Keyed by ad unit id. This class adds an entry on the first load for an id and never removes
     * it, so later loads for that id reuse the same object.
     */
    public Map<String, ChannelAd> interstitialAds = new ConcurrentHashMap<>();
    public Map<String, ChannelAd> rewardAds = new ConcurrentHashMap<>();
    /**
     * Created by the first initialize; loads are ignored until it reports itself initialized.
     */
    protected volatile ChannelSdk channelSdk;

    @Override
    public void initialize(Context context, AdConfig2 config, InitCallback callback) {
        // Created only once, so repeated initialize calls share one SDK object and one init state.
        if (channelSdk == null) {
            channelSdk = createChannelSdk(config);
        }
        // An SDK that is already initialized is not started again. The caller hears success at
        // once, because initSdk would return without calling back.
        if (!channelSdk.isInitialized()) {
            channelSdk.initSdk(context, config, callback);
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Picks the ready ad of this channel and format with the highest raw revenue and returns its
     * config, or null. Example: ready ads with revenue 2.5 and 4.0 give the 4.0 ad, whose config
     * carries adRevenue 0.004.
     */
    @Override
    public AdConfig2 getBestAdConfig(AdChannelType channel, AdFormat2 format) {
        // 找出最好的广告配置
        AdConfig2 configInfo = null;
        // Starting at -0.0 means an ad with revenue 0.0 never wins (0.0 > -0.0 is false), and
        // neither does the default of -1.0.
        double maxRevenue = -0.0;
        if (AdFormat2.rewardAd == format) {
            for (ChannelAd rewardAd : rewardAds.values()) {
                if (rewardAd != null && rewardAd.getChannel() == channel && rewardAd.isReady(true) && rewardAd.getRevenue() > maxRevenue) {
                    maxRevenue = rewardAd.getRevenue();
                    configInfo = rewardAd.toAdConfig();
                }
            }
        }

        if (AdFormat2.interstitialAd == format) {
            for (ChannelAd intersAd : interstitialAds.values()) {
                if (intersAd != null && intersAd.getChannel() == channel && intersAd.isReady(true) && intersAd.getRevenue() > maxRevenue) {
                    maxRevenue = intersAd.getRevenue();
                    configInfo = intersAd.toAdConfig();
                }
            }
        }

        // Null when no ad beat the start value.
        boolean compareFialed = !(maxRevenue > 0.0);
        return compareFialed ? null : configInfo;
    }

    /**
     * If no ad is registered for the id, the listener gets the first-load-before-show failure,
     * with a config holding only format and id. Otherwise the ad runs its own activity and
     * readiness checks.
     */
    @Override
    public void showReward(Activity context, String adUnitId, AdConfig2 adConfig, RewardShowListener rewardShowListener) {
        ChannelAd channelAd = rewardAds.get(adUnitId);
        if (channelAd == null) {
            if (rewardShowListener != null) {
                AdConfig2 config = createAdConfig(AdFormat2.rewardAd, adUnitId);
                PangleErrorType errorCode = PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW;
                rewardShowListener.onAdShowFailed(config, errorCode.getCode(), errorCode.getMessage());
            }
        } else {
            channelAd.showRewardAd(context, adUnitId, adConfig, rewardShowListener);
        }
    }

    /**
     * True once any loaded, usable ad of the channel and format exists; revenue is not looked at
     * here.
     */
    @Override
    public boolean isAdReady(AdChannelType channel, AdFormat2 format) {
        boolean isReady = false;
        if (AdFormat2.rewardAd == format) {
            for (ChannelAd rewardAd : rewardAds.values()) {
                if (rewardAd != null && rewardAd.getChannel() == channel && rewardAd.isReadyToShow()) {
                    isReady = true;
                    break;
                }
            }
        }

        if (AdFormat2.interstitialAd == format) {
            for (ChannelAd intersAd : interstitialAds.values()) {
                if (intersAd != null && intersAd.getChannel() == channel && intersAd.isReadyToShow()) {
                    isReady = true;
                    break;
                }
            }
        }
        return isReady;
    }

    /**
     * Returns silently, with no listener callback, until the SDK is initialized. Otherwise it
     * creates the ad on the first call for the id, and the ad decides whether to load, report
     * busy, or skip because it is already ready.
     */
    @Override
    public void loadInterstitial(String adUnitId, AdConfig2 adConfig, AdLoadListener2 adLoadListener2) {
        if (!((channelSdk != null) && channelSdk.isInitialized())) {
            return;
        }
        ChannelAd channelAd = interstitialAds.get(adUnitId);
        if (channelAd == null) {
            channelAd = createInterstitialAd(adConfig);
            // Registered before loading so that queries by id find it while the load runs.
            interstitialAds.put(adUnitId, channelAd);
        }
        channelAd.loadInterstitialAd(adUnitId, adLoadListener2);
    }

    /**
     * Same lookup and failure path as showReward, with the interstitial error code.
     */
    @Override
    public void showInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener interstitialShowListener) {
        ChannelAd channelAd = interstitialAds.get(adUnitId);
        if (channelAd == null) {
            if (interstitialShowListener != null) {
                AdConfig2 config = createAdConfig(AdFormat2.interstitialAd, adUnitId);
                PangleErrorType errorCode = PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW;
                interstitialShowListener.onAdShowFailed(config, errorCode.getCode(), errorCode.getMessage());
            }
        } else {
            channelAd.showInterstitialAd(activity, adUnitId, adConfig, interstitialShowListener);
        }
    }

    /**
     * Highest raw revenue among loaded, usable ads of the channel and format, or -1.0 when format
     * is null or no ad qualifies. The value is not divided by 1000.
     */
    @Override
    public double getMaxRevenue(AdChannelType channel, AdFormat2 format) {
        double maxRevenue = -1.0;
        // 找出这些广告的列表里面最大的收益
        if (format != null) {
            if (AdFormat2.rewardAd == format) {
                for (ChannelAd rewardAd : rewardAds.values()) {
                    if (rewardAd != null && rewardAd.getChannel() == channel && rewardAd.isReadyToShow() && rewardAd.getRevenue() > maxRevenue) {
                        maxRevenue = rewardAd.getRevenue();
                    }
                }
            }

            if (AdFormat2.interstitialAd == format) {
                for (ChannelAd intersAd : interstitialAds.values()) {
                    if (intersAd != null && intersAd.getChannel() == channel && intersAd.isReadyToShow() && intersAd.getRevenue() > maxRevenue) {
                        maxRevenue = intersAd.getRevenue();
                    }
                }
            }
        }
        return maxRevenue;
    }

    /**
     * Mirror of loadInterstitial, using the reward map and createRewardAd.
     */
    @Override
    public void loadReward(String adUnitId, AdConfig2 adConfig, AdLoadListener2 adLoadListener2) {
        if (!(channelSdk != null && channelSdk.isInitialized())) {
            return;
        }
        ChannelAd channelAd = rewardAds.get(adUnitId);
        if (channelAd == null) {
            channelAd = createRewardAd(adConfig);
            rewardAds.put(adUnitId, channelAd);
        }
        channelAd.loadRewardAd(adUnitId, adLoadListener2);
    }

    /**
     * No-op in this class; subclasses can override it.
     */
    @Override
    public void setVideoMute(boolean mute) {
    }

    /**
     * Looks the id up in the map for the format and returns the ad's isReadyToShow. An unknown id
     * gives false.
     */
    @Override
    public boolean isAdReadyById(AdChannelType channel, AdFormat2 format, String adUnitId) {

        ChannelAd channelAd = null;
        if (AdFormat2.rewardAd == format) {
            channelAd = rewardAds.get(adUnitId);
        }

        if (AdFormat2.interstitialAd == format) {
            channelAd = interstitialAds.get(adUnitId);
        }

        if (channelAd != null) {
            return channelAd.isReadyToShow();
        } else {
            return false;
        }
    }

    /**
     * Passes isCheckExpired to the ad's isReady, where a subclass can apply an expiry rule.
     */
    @Override
    public boolean isAdReadyWithCheck(AdChannelType channelType, AdFormat2 format2, String adUnitId, boolean isCheckExpired) {
        ChannelAd channelAd = null;
        if (AdFormat2.rewardAd == format2) {
            channelAd = this.rewardAds.get(adUnitId);
        }
        if (AdFormat2.interstitialAd == format2) {
            channelAd = this.interstitialAds.get(adUnitId);
        }
        if (channelAd != null) {
            return channelAd.isReady(isCheckExpired);
        } else {
            return this.isAdReadyById(channelType, format2, adUnitId);
        }
    }

    /**
     * Configs of every ad in the format's map that passes isReady(true); the list is empty when
     * none does.
     */
    @Override
    public List<AdConfig2> getReadyAdConfigs(AdChannelType channel, AdFormat2 format) {
        List<AdConfig2> listForm = new ArrayList<>();

        if (AdFormat2.rewardAd == format) {
            for (Map.Entry<String, ChannelAd> entry : this.rewardAds.entrySet()) {
                ChannelAd channelAd = entry.getValue();
                if (channelAd != null && channelAd.isReady(true)) {
                    AdConfig2 config = channelAd.toAdConfig();
                    if (config != null) {
                        listForm.add(config);
                    }
                }
            }
        }

        if (AdFormat2.interstitialAd == format) {
            for (Map.Entry<String, ChannelAd> entry : this.interstitialAds.entrySet()) {
                ChannelAd channelAd = entry.getValue();
                if (channelAd != null && channelAd.isReady(true)) {
                    AdConfig2 config = channelAd.toAdConfig();
                    if (config != null) {
                        listForm.add(config);
                    }
                }
            }
        }
        return listForm;
    }

    /**
     * True when any ad of the channel and format is between the start of its load and its success
     * or error callback.
     */
    @Override
    public boolean isAdLoading(AdChannelType channel, AdFormat2 format) {
        boolean isLoading = false;
        // 返回激励广告和插屏广告的加载状态
        if (AdFormat2.rewardAd == format) {
            for (ChannelAd rewardAd : rewardAds.values()) {
                if (rewardAd != null && rewardAd.getChannel() == channel && rewardAd.isLoading) {
                    isLoading = true;
                    break;
                }
            }
        }
        if (AdFormat2.interstitialAd == format) {
            for (ChannelAd intersAd : interstitialAds.values()) {
                if (intersAd != null && intersAd.getChannel() == channel && intersAd.isLoading) {
                    isLoading = true;
                    break;
                }
            }
        }
        return isLoading;
    }

    /**
     * Null for an empty id, an unknown id, or an ad that fails isReady(true).
     */
    @Override
    public AdConfig2 getReadyAdConfig(AdChannelType channel, AdFormat2 format, String adUnitId) {
        // 找出指定广告位的可用广告配置
        AdConfig2 config = null;
        if (!TextUtils.isEmpty(adUnitId)) {
            if (AdFormat2.rewardAd == format && rewardAds.containsKey(adUnitId)) {
                ChannelAd rewardAd = rewardAds.get(adUnitId);
                if (rewardAd != null && rewardAd.isReady(true)) {
                    config = rewardAd.toAdConfig();
                }
            }

            if (AdFormat2.interstitialAd == format && interstitialAds.containsKey(adUnitId)) {
                ChannelAd intersAd = interstitialAds.get(adUnitId);
                if (intersAd != null && intersAd.isReady(true)) {
                    config = intersAd.toAdConfig();
                }
            }
        }
        return config;
    }

    /**
     * Called once, from the first initialize.
     */
    protected abstract ChannelSdk createChannelSdk(AdConfig2 config);

    /**
     * Called on the first loadInterstitial for each ad unit id.
     */
    protected abstract ChannelAd createInterstitialAd(AdConfig2 config);

    /**
     * Called on the first loadReward for each ad unit id.
     */
    protected abstract ChannelAd createRewardAd(AdConfig2 config);

    /**
     * Minimal config holding only format and id, used for failure callbacks when no ad object
     * exists.
     */
    public AdConfig2 createAdConfig(AdFormat2 format, String adUnitId) {
        AdConfig2 config = new AdConfig2();
        config.adFormatType = format;
        config.adUnitId = adUnitId;
        return config;
    }

    /**
     * Empty here; subclasses override it to report ad events.
     */
    @Override
    public void reportAdEvent(AdChannelType channelType, AdFormat2 format, AdConfig2 adConfig, AdConfig2 primaryAd, AdConfig2 adUnit2) {
    }

    /**
     * Empty here; subclasses override it to report bid results.
     */
    @Override
    public void reportBidResult(AdChannelType channelType, AdFormat2 format, AdConfig2 bidAdInfo, boolean isSuccess, AdConfig2 selectedAdInfo, AdConfig2 selectedAdInfo0) {
    }
}
