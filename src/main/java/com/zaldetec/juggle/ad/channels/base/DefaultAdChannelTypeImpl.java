/*
 * Base for an ad channel. It keeps one init adapter, plus one rewarded adapter and one
 * interstitial adapter per ad unit id, and answers load, show, readiness and eCPM queries by
 * looking those adapters up. init must succeed first, because loadReward and loadInters return
 * without loading while the init adapter is missing or not yet inited. A load creates the unit's
 * adapter through the abstract factory methods on first use and stores it in a map. A show only
 * forwards to an adapter already stored there. The maps are concurrent, so queries can iterate
 * them while loads add entries.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DefaultAdChannelTypeImpl implements IAdChannelType {

    /**
     * 初始化适配器
     */
    protected volatile DefaultInitAdapter mDefaultInitAdapter;
    /**
     * 激励视频Map集合
     */
    public Map<String, DefaultAdTypeAdapter> sRewardAdaptersMap = new ConcurrentHashMap<>();

    /**
     * 插屏Map集合
     */
    public Map<String, DefaultAdTypeAdapter> sIntersAdaptersMap = new ConcurrentHashMap<>();

    /**
     * 创建渠道广告Config
     */
    public ChannelAdConfig createWadConfig(AdFormatType adFormatType, String adUnitId) {
        // Holds only the format and unit id; the show methods use it for failure callbacks when
        // there is no adapter to build a fuller config.
        ChannelAdConfig wadConfig = new ChannelAdConfig();
        wadConfig.adFormatType = adFormatType;
        wadConfig.adUnitId = adUnitId;
        return wadConfig;
    }

    /**
     * Returns one config per stored adapter of the requested format that passes isValid(true). The
     * adChannelType argument is not read, so every adapter in that format's map counts. Any other
     * format, or null, gives an empty list, never null.
     */
    @Override
    public List<ChannelAdConfig> getAllEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {
        List<ChannelAdConfig> wAdConfigList = new ArrayList<>();
        if (AdFormatType.rewardAd == adFormatType) {
            for (Map.Entry<String, DefaultAdTypeAdapter> entry : sRewardAdaptersMap.entrySet()) {
                DefaultAdTypeAdapter mRewardedVideoAdapter = entry.getValue();
                // Null entries and adapters that are not valid are skipped, and a null config from
                // createWAdConfig is not added.
                if (mRewardedVideoAdapter != null && mRewardedVideoAdapter.isValid(true)) {
                    ChannelAdConfig channelAdConfig = mRewardedVideoAdapter.createWAdConfig();
                    if (channelAdConfig != null) {
                        wAdConfigList.add(channelAdConfig);
                    }
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (Map.Entry<String, DefaultAdTypeAdapter> entry : sIntersAdaptersMap.entrySet()) {
                DefaultAdTypeAdapter mInterstitialAdapter = entry.getValue();
                if (mInterstitialAdapter != null && mInterstitialAdapter.isValid(true)) {
                    ChannelAdConfig channelAdConfig = mInterstitialAdapter.createWAdConfig();
                    if (channelAdConfig != null) {
                        wAdConfigList.add(channelAdConfig);
                    }
                }
            }
        }
        return wAdConfigList;
    }

    public DefaultInitAdapter getDefaultInitAdapter() {
        return mDefaultInitAdapter;
    }

    /**
     * Returns the stored adapter's config only when the id is non-empty, the format is reward or
     * interstitial, and that adapter is valid. Every other case returns null, and the channel type
     * argument plays no part in the lookup.
     */
    @Override
    public ChannelAdConfig getEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        // Besides rejecting "", this keeps a null id away from ConcurrentHashMap, whose
        // containsKey and get throw NullPointerException on a null key.
        if (!TextUtils.isEmpty(adUnitId)) {
            if (AdFormatType.rewardAd == adFormatType) {
                if (sRewardAdaptersMap.containsKey(adUnitId)) {
                    DefaultAdTypeAdapter mRewardedVideoAdapter = sRewardAdaptersMap.get(adUnitId);
                    if (mRewardedVideoAdapter != null && mRewardedVideoAdapter.isValid(true)) {

                        return mRewardedVideoAdapter.createWAdConfig();
                    }
                }
            }
            if (AdFormatType.interstitialAd == adFormatType) {
                if (sIntersAdaptersMap.containsKey(adUnitId)) {
                    DefaultAdTypeAdapter mInterstitialAdapter = sIntersAdaptersMap.get(adUnitId);
                    if (mInterstitialAdapter != null && mInterstitialAdapter.isValid(true)) {

                        return mInterstitialAdapter.createWAdConfig();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the highest getEcpm() among adapters of the format whose channel type matches and
     * that are ready. It starts at -1, so -1 means no ready adapter or a null format. Example:
     * ready adapters at 2.5 and 4.0 give 4.0.
     */
    @Override
    public double getMaxEcpm(AdChannelType adChannelType, AdFormatType adFormatType) {
        double maxEcpm = -1;
        if (adFormatType != null) {
            if (AdFormatType.rewardAd == adFormatType) {
                for (DefaultAdTypeAdapter mRewardedVideoAdapter : sRewardAdaptersMap.values()) {
                    if (mRewardedVideoAdapter != null) {
                        if (mRewardedVideoAdapter.getAdChannelType() == adChannelType && mRewardedVideoAdapter.isReady()) {
                            // Strict greater-than keeps the first adapter seen when two are tied.
                            if (mRewardedVideoAdapter.getEcpm() > maxEcpm) {
                                maxEcpm = mRewardedVideoAdapter.getEcpm();
                            }
                        }
                    }
                }
            }
            if (AdFormatType.interstitialAd == adFormatType) {
                for (DefaultAdTypeAdapter mInterstitialAdapter : sIntersAdaptersMap.values()) {
                    if (mInterstitialAdapter != null) {
                        if (mInterstitialAdapter.getAdChannelType() == adChannelType && mInterstitialAdapter.isReady()) {
                            if (mInterstitialAdapter.getEcpm() > maxEcpm) {
                                maxEcpm = mInterstitialAdapter.getEcpm();
                            }
                        }
                    }
                }
            }
        }
        return maxEcpm;
    }

    /**
     * Unlike getMaxEcpm, this filters with isValid(true) and returns the winning adapter's config
     * rather than the number. The running maximum starts at zero, so only a positive eCPM can win,
     * and the final check turns a best of zero or less into null. Example: valid adapters at 0 and
     * 3.2 yield the 3.2 adapter's config; only -1 adapters yield null.
     */
    @Override
    public ChannelAdConfig getMaxEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {
        double maxEcpm = -0.0;
        ChannelAdConfig maxEcpmAdConfig = null;
        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter mRewardedVideoAdapter : sRewardAdaptersMap.values()) {
                if (mRewardedVideoAdapter != null && mRewardedVideoAdapter.getAdChannelType() == adChannelType && mRewardedVideoAdapter.isValid(true)) {
                    if (mRewardedVideoAdapter.getEcpm() > maxEcpm) {
                        maxEcpm = mRewardedVideoAdapter.getEcpm();
                        // The config is rebuilt at each new maximum, so it carries that adapter's
                        // current unit id and revenue; adRevenue is ecpm/1000 when the adapter is
                        // ready.
                        maxEcpmAdConfig = mRewardedVideoAdapter.createWAdConfig();
                    }
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter mInterstitialAdapter : sIntersAdaptersMap.values()) {
                if (mInterstitialAdapter != null && mInterstitialAdapter.getAdChannelType() == adChannelType && mInterstitialAdapter.isValid(true)) {
                    if (mInterstitialAdapter.getEcpm() > maxEcpm) {
                        maxEcpm = mInterstitialAdapter.getEcpm();
                        maxEcpmAdConfig = mInterstitialAdapter.createWAdConfig();
                    }
                }
            }
        }

        return maxEcpm <= 0 ? null : maxEcpmAdConfig;
    }

    /**
     * The init adapter is created lazily from the first config passed in, and later calls reuse it
     * whatever config they carry. If it is already inited, the listener gets onSuccess at once.
     * Otherwise initSDK runs, and it calls the listener on success or error.
     */
    @Override
    public void init(Context context, ChannelAdConfig adConfig, IAdInitListener adInitListener) {
        if (mDefaultInitAdapter == null) {
            mDefaultInitAdapter = createInitAdapter(adConfig);
        }
        boolean isInit = mDefaultInitAdapter.isInited();
        if (!isInit) {
            mDefaultInitAdapter.initSDK(context, adConfig, adInitListener);
        } else {
            if (adInitListener != null) {
                adInitListener.onSuccess();
            }
        }
    }

    /**
     * Looks up the unit in the map for the format. An unknown unit, or any format other than
     * reward or interstitial, gives false. adUnitId must be non-null, since ConcurrentHashMap.get
     * rejects null.
     */
    @Override
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        DefaultAdTypeAdapter adTypeAdapter = null;
        if (AdFormatType.rewardAd == adFormatType) {
            adTypeAdapter = sRewardAdaptersMap.get(adUnitId);

        }
        if (AdFormatType.interstitialAd == adFormatType) {
            adTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        }
        if (adTypeAdapter != null) {
            return adTypeAdapter.isReady();
        }
        return false;
    }

    /**
     * Delegates to the stored adapter's isValid(checkAll). With no adapter it falls back to
     * isReady for the same unit, which finds no adapter either and so returns false.
     */
    @Override
    public boolean isValid(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId, boolean checkAll) {
        DefaultAdTypeAdapter adTypeAdapter = null;
        if (AdFormatType.rewardAd == adFormatType) {
            adTypeAdapter = sRewardAdaptersMap.get(adUnitId);

        }
        if (AdFormatType.interstitialAd == adFormatType) {
            adTypeAdapter = sIntersAdaptersMap.get(adUnitId);
        }
        if (adTypeAdapter != null) {
            return adTypeAdapter.isValid(checkAll);
        }
        return isReady(adChannelType, adFormatType, adUnitId);
    }

    /**
     * Returns without calling loadListener while init has not been run or has not succeeded, so
     * callers should wait for init's onSuccess. Otherwise it reuses the unit's stored adapter, or
     * creates and stores one from wChannelAdConfig on the first load; configs passed to later
     * loads are not used for creation.
     */
    @Override
    public void loadInters(String adUnitId, ChannelAdConfig wChannelAdConfig, IAdLoadListener loadListener) {
        if (mDefaultInitAdapter != null) {
            if (!mDefaultInitAdapter.isInited()) {
                if (AptLog.debug) {

                }
                return;
            }
        } else {
            return;
        }
        DefaultAdTypeAdapter mInterstitialAdapter = sIntersAdaptersMap.get(adUnitId);
        if (mInterstitialAdapter == null) {
            mInterstitialAdapter = createIntersAdapter(wChannelAdConfig);
            sIntersAdaptersMap.put(adUnitId, mInterstitialAdapter);
        }
        mInterstitialAdapter.loadInters(adUnitId, loadListener);
    }

    /**
     * Same gating and create-on-first-load path as loadInters, but against the rewarded map and
     * factory.
     */
    @Override
    public void loadReward(String adUnitId, ChannelAdConfig wChannelAdConfig, IAdLoadListener adLoadListener) {
        if (mDefaultInitAdapter != null) {
            if (!mDefaultInitAdapter.isInited()) {
                if (AptLog.debug) {

                }
                return;
            }
        } else {
            return;
        }
        DefaultAdTypeAdapter mRewardedVideoAdapter = sRewardAdaptersMap.get(adUnitId);

        if (mRewardedVideoAdapter == null) {
            mRewardedVideoAdapter = createRewardedAdapter(wChannelAdConfig);
            sRewardAdaptersMap.put(adUnitId, mRewardedVideoAdapter);
        }
        mRewardedVideoAdapter.loadReward(adUnitId, adLoadListener);
    }

    /**
     * No-op at this level; the method is not final, so a subclass can override it.
     */
    @Override
    public void setVideoMute(boolean muted) {

    }

    /**
     * Only a unit that has been loaded at least once has an adapter. Otherwise the listener gets
     * the interstitial first-load-before-show error with a config from createWadConfig. Activity
     * and readiness checks happen inside the adapter's showInters.
     */
    @Override
    public void showInters(Activity activity, String adUnitId, ChannelAdConfig adConfig, IIntersAdInteractionListener interactionListener) {

        DefaultAdTypeAdapter mInterstitialAdapter = sIntersAdaptersMap.get(adUnitId);
        if (mInterstitialAdapter == null) {
            if (AptLog.debug) {

            }
            if (interactionListener != null) {
                ChannelAdConfig adDataConfig = createWadConfig(AdFormatType.interstitialAd, adUnitId);
                interactionListener.onAdShowFailed(adDataConfig,
                        PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW.getCode(),
                        PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW.getMessage());
            }
            return;
        }
        mInterstitialAdapter.showInters(activity, adUnitId, adConfig, interactionListener);
    }

    /**
     * Mirrors showInters for the rewarded map, failing with the reward first-load-before-show
     * error when the unit was never loaded.
     */
    @Override
    public void showReward(Activity activity, String adUnitId, ChannelAdConfig adConfig, IRewardedAdInteractionListener interactionListener) {

        DefaultAdTypeAdapter mRewardedVideoAdapter = sRewardAdaptersMap.get(adUnitId);

        if (mRewardedVideoAdapter == null) {
            if (AptLog.debug) {

            }
            if (interactionListener != null) {
                ChannelAdConfig adDataConfig = createWadConfig(AdFormatType.rewardAd, adUnitId);
                interactionListener.onAdShowFailed(adDataConfig,
                        PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW.getCode(),
                        PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW.getMessage());
            }
            return;
        }
        mRewardedVideoAdapter.showReward(activity, adUnitId, adConfig, interactionListener);
    }

    /**
     * AdChannelType和AdFormatType 来判断 是否准备好了广告
     */
    @Override
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType) {
        // Becomes true at the first adapter of the format whose channel type matches and that is
        // ready, and the loop stops there. Any other format gives false.
        boolean ready = false;
        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter mRewardedVideoAdapter : sRewardAdaptersMap.values()) {
                if (mRewardedVideoAdapter != null && mRewardedVideoAdapter.getAdChannelType() == adChannelType && mRewardedVideoAdapter.isReady()) {
                    ready = true;
                    break;
                }
            }
        }
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter mInterstitialAdapter : sIntersAdaptersMap.values()) {
                if (mInterstitialAdapter != null && mInterstitialAdapter.getAdChannelType() == adChannelType && mInterstitialAdapter.isReady()) {
                    ready = true;
                    break;
                }
            }
        }
        return ready;
    }

    /**
     * Factory hooks a concrete channel supplies. createInitAdapter is called once from init; the
     * other two are called on a unit's first load, with the config passed to that load.
     */
    protected abstract DefaultInitAdapter createInitAdapter(ChannelAdConfig adConfig);

    protected abstract DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig adConfig);

    protected abstract DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig adConfig);
}
