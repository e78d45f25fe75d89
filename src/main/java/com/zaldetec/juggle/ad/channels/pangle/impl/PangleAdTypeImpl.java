/*
 * Runs all Pangle ad work through one shared instance. init() creates and caches one
 * PangleInitAdapter. loadInters and loadReward create one adapter per unit id, but only once the
 * SDK reports itself initialised, and showInters and showReward hand off to the adapter stored by
 * that load. The unit-keyed maps sIntersAdaptersMap and sRewardAdaptersMap come from the base
 * class and are also read by isReady, win and loss. The order must be init, then load for a unit
 * id, then show: a load before init does nothing, and a show before load reports a failure.
 */
package com.zaldetec.juggle.ad.channels.pangle.impl;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultAdChannelTypeImpl;
import com.zaldetec.juggle.ad.channels.base.DefaultAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.DefaultInitAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleInitAdapter;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleIntersAdapter;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleRewardedAdapter;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PangleAdTypeImpl extends DefaultAdChannelTypeImpl {
    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds, that is one hour.
     */
    public static final long VALID_TIME = 60 * 60 * 1000L;
    public static String TAG = "AdChannelManager";
    /**
     * Keyed by channel-type string; this class only stores and reads the PANGLE key, so it holds
     * at most one adapter.
     */
    public Map<String, DefaultInitAdapter> sInitAdaptersMap = new ConcurrentHashMap<>();

    private PangleAdTypeImpl() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance() call, and class
     * initialisation guarantees that happens once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final PangleAdTypeImpl instance = new PangleAdTypeImpl();
    }

    public static PangleAdTypeImpl getInstance() {
        return PangleAdTypeImpl.InstanceHolder.instance;
    }

    @Override
    protected DefaultInitAdapter createInitAdapter(ChannelAdConfig config) {
        return new PangleInitAdapter(config);
    }

    @Override
    public AdChannelType getChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    public void init(Context context, ChannelAdConfig config, IAdInitListener listener) {
        DefaultInitAdapter defaultInitAdapter = sInitAdaptersMap.get(AdChannelType.PANGLE.getChannelType());
        // The first call builds the adapter from its own config and records it in both
        // mDefaultInitAdapter and the map; later calls reuse that adapter instead of building one
        // from their config.
        if (defaultInitAdapter == null) {
            defaultInitAdapter = new PangleInitAdapter(config);
            mDefaultInitAdapter = defaultInitAdapter;
            sInitAdaptersMap.put(AdChannelType.PANGLE.getChannelType(), defaultInitAdapter);
        }
        // Until isInited() is true, each call goes to initSDK with its own listener; afterwards
        // the listener gets onSuccess synchronously and the SDK is not touched.
        if (!defaultInitAdapter.isInited()) {
            defaultInitAdapter.initSDK(context, config, listener);
        } else if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig config) {
        return new PangleIntersAdapter(config);
    }

    @Override
    protected DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig config) {

        return new PangleRewardedAdapter(config);
    }

    @Override
    public boolean isReady(AdChannelType channelType, AdFormatType formatType, String id) {
        // The map is chosen by format; any other format leaves adapter null and yields false, as
        // does an exception during lookup or isReady().
        DefaultAdTypeAdapter adapter = null;
        try {
            if (AdFormatType.rewardAd == formatType) {
                adapter = sRewardAdaptersMap.get(id);
            }
            if (AdFormatType.interstitialAd == formatType) {
                adapter = sIntersAdaptersMap.get(id);
            }
            if (adapter != null) {
                return adapter.isReady();
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void loadInters(String unitId, ChannelAdConfig config, IAdLoadListener loadListener) {
        // Prefers the adapter cached by init() and falls back to the shared map, which holds the
        // same object once init() has run.
        DefaultInitAdapter defaultInitAdapter = mDefaultInitAdapter;
        if (defaultInitAdapter == null) {
            defaultInitAdapter = sInitAdaptersMap.get(AdChannelType.PANGLE.getChannelType());
        }
        // SDK not initialized yet
        if (defaultInitAdapter == null || !defaultInitAdapter.isInited()) {
            // Returns without calling loadListener, so a load issued before initialisation gets no
            // callback at all.
            return;
        }

        // One adapter per unit id, created on first load and reused afterwards; config only
        // matters at creation, and showInters later looks up this same adapter.
        DefaultAdTypeAdapter adTypeAdapter = sIntersAdaptersMap.get(unitId);
        if (adTypeAdapter == null) {
            adTypeAdapter = new PangleIntersAdapter(config);
            sIntersAdaptersMap.put(unitId, adTypeAdapter);
        }
        adTypeAdapter.loadInters(unitId, loadListener);
    }

    @Override
    public void loadReward(String unitId, ChannelAdConfig config, IAdLoadListener loadListener) {
        DefaultInitAdapter defaultInitAdapter = mDefaultInitAdapter;
        if (defaultInitAdapter == null) {
            defaultInitAdapter = sInitAdaptersMap.get(AdChannelType.PANGLE.getChannelType());
        }
        // SDK not initialized yet
        if (defaultInitAdapter == null || !defaultInitAdapter.isInited()) {
            return;
        }

        // Rewarded adapters live in a separate map, so one unit id can have both an interstitial
        // and a rewarded adapter.
        DefaultAdTypeAdapter adTypeAdapter = sRewardAdaptersMap.get(unitId);
        if (adTypeAdapter == null) {
            adTypeAdapter = new PangleRewardedAdapter(config);
            sRewardAdaptersMap.put(unitId, adTypeAdapter);
        }

        adTypeAdapter.loadReward(unitId, loadListener);
    }

    @Override
    public void showInters(Activity activity, String id, ChannelAdConfig config, IIntersAdInteractionListener interactionListener) {
        DefaultAdTypeAdapter adapter = sIntersAdaptersMap.get(id);
        // No adapter means no load for this id got past the init gate, so the listener gets
        // AD_INTERS_FIRST_LOAD_BEFORE_SHOW with a config built from format and id; an existing
        // adapter's readiness is left to its own showInters.
        if (adapter == null) {
            if (null != interactionListener) {
                ChannelAdConfig wadConfig = createWadConfig(AdFormatType.interstitialAd, id);
                interactionListener.onAdShowFailed(wadConfig, PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW.getCode(), PangleErrorType.AD_INTERS_FIRST_LOAD_BEFORE_SHOW.getMessage());
            }
            return;
        }
        adapter.showInters(activity, id, config, interactionListener);
    }

    @Override
    public void showReward(Activity activity, String id, ChannelAdConfig config, IRewardedAdInteractionListener interactionListener) {
        DefaultAdTypeAdapter adapter = sRewardAdaptersMap.get(id);
        if (adapter == null) {
            if (null != interactionListener) {
                ChannelAdConfig wadConfig = createWadConfig(AdFormatType.rewardAd, id);
                interactionListener.onAdShowFailed(wadConfig, PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW.getCode(), PangleErrorType.AD_REWARD_FIRST_LOAD_BEFORE_SHOW.getMessage());
            }
            return;
        }
        adapter.showReward(activity, id, config, interactionListener);
    }

    // 大盘胜利  auctionPrice 大盘价格
    public void win(AdFormatType adFormatType, Double auctionPrice) {

        // Only adapters whose isReady() is true are told of the win, each rewarded one in turn;
        // any exception ends the remaining notifications and is swallowed.
        try {
            if (AdFormatType.rewardAd == adFormatType) {
                for (DefaultAdTypeAdapter adapter : sRewardAdaptersMap.values()) {
                    if (null == adapter || !adapter.isReady()) {
                        continue;
                    }
                    if (adapter instanceof PangleRewardedAdapter) {
                        PangleRewardedAdapter pangleRewardedAdapter = (PangleRewardedAdapter) adapter;
                        pangleRewardedAdapter.win(auctionPrice);
                    }
                }
            }
            if (AdFormatType.interstitialAd == adFormatType) {
                for (DefaultAdTypeAdapter adTypeAdapter : sIntersAdaptersMap.values()) {
                    if (null == adTypeAdapter || !adTypeAdapter.isReady()) {
                        continue;
                    }
                    // Pangle
                    if (adTypeAdapter instanceof PangleIntersAdapter) {
                        PangleIntersAdapter pangleRewardedAdapter = (PangleIntersAdapter) adTypeAdapter;
                        pangleRewardedAdapter.win(auctionPrice);
                    }
                    // Ends the loop after the first ready entry whatever its type, so with ready
                    // units A and B, only the one met first in the map's iteration order hears the
                    // win.
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    //大盘失败  auctionPrice 大盘价格
    public void loss(AdFormatType adFormatType, Double auctionPrice, String ItlReason, String RwdReason) {

        // Unlike win, every ready adapter of the format is told, interstitials included; both
        // reason strings go unchanged to each adapter.
        try {
            if (AdFormatType.rewardAd == adFormatType) {
                for (DefaultAdTypeAdapter adapter : sRewardAdaptersMap.values()) {
                    if (null == adapter || !adapter.isReady()) {
                        continue;
                    }
                    if (adapter instanceof PangleRewardedAdapter) {
                        PangleRewardedAdapter pangleRewardedAdapter = (PangleRewardedAdapter) adapter;
                        pangleRewardedAdapter.loss(auctionPrice, ItlReason, RwdReason);
                    }
                }
            }
            if (AdFormatType.interstitialAd == adFormatType) {
                for (DefaultAdTypeAdapter adTypeAdapter : sIntersAdaptersMap.values()) {
                    if (null == adTypeAdapter || !adTypeAdapter.isReady()) {
                        continue;
                    }
                    // Pangle
                    if (adTypeAdapter instanceof PangleIntersAdapter) {
                        PangleIntersAdapter pangleRewardedAdapter = (PangleIntersAdapter) adTypeAdapter;
                        pangleRewardedAdapter.loss(auctionPrice, ItlReason, RwdReason);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
