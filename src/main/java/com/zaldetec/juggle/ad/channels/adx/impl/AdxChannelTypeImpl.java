/*
 * Adds the ADX channel to the shared channel base class as one lazily created instance, which
 * supplies ADX interstitial, rewarded and init adapters. The two bid methods walk the adapter maps
 * inherited from the base, sRewardAdaptersMap and sIntersAdaptersMap. For each ready ADX adapter
 * they call notifyComparePriceResult with a win flag, a winning price, a second price and a source
 * tag of "max" or "adx". getAdxMaxEcpmInfo scans the same maps for the valid non-cross ADX adapter
 * with the highest ecpm. Config prices are adRevenue times 1000 before they are compared with
 * adapter ecpm values.
 */
package com.zaldetec.juggle.ad.channels.adx.impl;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.channels.ChannelAdUtils;
import com.zaldetec.juggle.ad.channels.adx.adapter.AdxInitAdapter;
import com.zaldetec.juggle.ad.channels.adx.adapter.AdxIntersAdapter;
import com.zaldetec.juggle.ad.channels.adx.adapter.AdxRewardedAdapter;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultAdChannelTypeImpl;
import com.zaldetec.juggle.ad.channels.base.DefaultAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.DefaultInitAdapter;
import com.zaldetec.juggle.ad.sdkbusiness.AdxHelper;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.hs.adx.api.HellaAdsSdk;

public class AdxChannelTypeImpl extends DefaultAdChannelTypeImpl {

    /**
     * Source tags passed as the last argument of notifyComparePriceResult: "max" when the max
     * price beat every ADX bid, "adx" otherwise.
     */
    public static final String NOTIFY_BID_RESULT_MAX = "max";
    public static final String NOTIFY_BID_RESULT_ADX = "adx";


    /**
     * Show types matched by adxNotifyBidResultHasCrossAd; any other string, including null, sends
     * no notification at all.
     */
    public static final String SHOW_TYPE_CROSS = "cross";
    public static final String SHOW_TYPE_MAX = "max";
    public static final String SHOW_TYPE_DSP = "dsp";

    /**
     * Private so that the holder below creates the only instance.
     */
    private AdxChannelTypeImpl() {
    }

    public static AdxChannelTypeImpl getInstance() {
        return AdxChannelTypeImpl.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final AdxChannelTypeImpl instance = new AdxChannelTypeImpl();
    }

    @Override
    protected DefaultAdTypeAdapter createIntersAdapter(ChannelAdConfig intersChannelAdConfig) {
        return new AdxIntersAdapter(intersChannelAdConfig);
    }

    @Override
    protected DefaultAdTypeAdapter createRewardedAdapter(ChannelAdConfig rewardedChannelAdConfig) {
        return new AdxRewardedAdapter(rewardedChannelAdConfig);
    }

    @Override
    protected DefaultInitAdapter createInitAdapter(ChannelAdConfig initChannelAdConfig) {
        // Double-checked creation of one shared init adapter: the config from the first call is
        // kept and configs passed to later calls are ignored.
        if (mDefaultInitAdapter == null) {
            synchronized (this) {
                if (mDefaultInitAdapter == null) {
                    //创建单例
                    mDefaultInitAdapter = new AdxInitAdapter(initChannelAdConfig);
                }
            }
        }
        return mDefaultInitAdapter;
    }

    @Override
    public AdChannelType getChannelType() {
        return AdChannelType.ADX;
    }


    /**
     * 根据 maxBid 通知广告竞价结果
     * 只对 ecpm > 0 下发竞价结果
     *
     * @param adFormatType
     * @param wAdConfig
     * @param maxPrice
     */
    public void adxNotifyBidResult(AdFormatType adFormatType, ChannelAdConfig wAdConfig, double maxPrice) {
        // A null config or a revenue of zero or less sends no notification to any adapter.
        if (wAdConfig == null || wAdConfig.adRevenue <= 0) {
            return;
        }
        // Converts revenue to the scale used for comparison, e.g. adRevenue 0.002 gives 2.0.
        double adConfigPrice = wAdConfig.adRevenue * 1000;

        if (AdFormatType.rewardAd == adFormatType) {
            for (DefaultAdTypeAdapter wAdProviderAdapter : sRewardAdaptersMap.values()) {
                if (wAdProviderAdapter == null) {
                    continue;
                }

                // The map is shared with other channels, so only ready ADX rewarded adapters are
                // notified.
                if (wAdProviderAdapter.isReady() && wAdProviderAdapter instanceof AdxRewardedAdapter) {
                    AdxRewardedAdapter adxRewardedAdapter = (AdxRewardedAdapter) wAdProviderAdapter;
                    double bidEcpm = adxRewardedAdapter.getEcpm();
                    // Adapters without a positive bid of their own are left out.
                    if (bidEcpm <= 0) {
                        continue;
                    }
                    //maxPrice 是低于 adConfigPrice 还是 bidEcpm
                    if (maxPrice <= 0) {
                        // No positive max price: the adapter whose unit id matches the config wins
                        // at adConfigPrice with second price maxPrice, and every other adapter
                        // loses, reporting adConfigPrice and its own bidEcpm.
                        if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                            adxRewardedAdapter.notifyComparePriceResult(true, adConfigPrice, maxPrice, NOTIFY_BID_RESULT_ADX);
                        } else {
                            adxRewardedAdapter.notifyComparePriceResult(false, adConfigPrice, bidEcpm, NOTIFY_BID_RESULT_ADX);
                        }
                    } else {
                        // The branches below test maxThree against maxPrice, then adConfigPrice,
                        // then bidEcpm with exact double equality, so a tie goes to the earlier
                        // branch. If it equals none of them, nothing is sent.
                        double maxThree = ChannelAdUtils.MaxThree(maxPrice, adConfigPrice, bidEcpm);
                        // The max price is on top, e.g. maxPrice 3.0 against adConfigPrice 2.0 and
                        // bidEcpm 1.5: every adapter loses, tagged "max", with its own bid as the
                        // second price.
                        if (maxThree == maxPrice) {
                            adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_MAX);
                        } else if (maxThree == adConfigPrice) {
                            // The config price is on top: the matching unit wins with maxPrice as
                            // the second price, and the others lose.
                            if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                                adxRewardedAdapter.notifyComparePriceResult(true, maxThree, maxPrice, NOTIFY_BID_RESULT_ADX);
                            } else {
                                adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_ADX);
                            }
                        } else if (maxThree == bidEcpm) {
                            // The adapter's own bid is on top: the same split by unit id as the
                            // config case.
                            if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                                adxRewardedAdapter.notifyComparePriceResult(true, maxThree, maxPrice, NOTIFY_BID_RESULT_ADX);
                            } else {
                                adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_ADX);
                            }
                        }
                    }
                }
            }
        }
        // Mirrors the rewarded pass for interstitials; the variable named adxRewardedAdapter holds
        // an AdxIntersAdapter.
        if (AdFormatType.interstitialAd == adFormatType) {
            for (DefaultAdTypeAdapter wAdProviderAdapter : sIntersAdaptersMap.values()) {
                if (wAdProviderAdapter == null) {
                    continue;
                }

                if (wAdProviderAdapter.isReady() && wAdProviderAdapter instanceof AdxIntersAdapter) {
                    AdxIntersAdapter adxRewardedAdapter = (AdxIntersAdapter) wAdProviderAdapter;
                    double bidEcpm = adxRewardedAdapter.getEcpm();
                    if (bidEcpm <= 0) {
                        continue;
                    }
                    //maxPrice 是低于 adConfigPrice 还是 bidEcpm
                    if (maxPrice <= 0) {
                        if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                            adxRewardedAdapter.notifyComparePriceResult(true, adConfigPrice, maxPrice, NOTIFY_BID_RESULT_ADX);
                        } else {
                            adxRewardedAdapter.notifyComparePriceResult(false, adConfigPrice, bidEcpm, NOTIFY_BID_RESULT_ADX);
                        }
                    } else {
                        double maxThree = ChannelAdUtils.MaxThree(maxPrice, adConfigPrice, bidEcpm);
                        if (maxThree == maxPrice) {
                            adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_MAX);
                        } else if (maxThree == adConfigPrice) {
                            if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                                adxRewardedAdapter.notifyComparePriceResult(true, maxThree, maxPrice, NOTIFY_BID_RESULT_ADX);
                            } else {
                                adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_ADX);
                            }
                        } else if (maxThree == bidEcpm) {
                            if (StringUtils.equals(wAdConfig.adUnitId, adxRewardedAdapter.adUnitId)) {
                                adxRewardedAdapter.notifyComparePriceResult(true, maxThree, maxPrice, NOTIFY_BID_RESULT_ADX);
                            } else {
                                adxRewardedAdapter.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_ADX);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * @param adFormatType 广告类型
     * @param showType     展示类型(cross:时且交叉不为null时，交叉,max:时,比对max,dsp:时且dsp不为null,交叉和max竞价失败，dsp需要对比)
     * @param maxWin       max竞败价格
     * @param crossWin     交叉竞败价格
     * @param crossConfig  交叉广告配置
     * @param dspConfig    dsp广告配置
     */
    public void adxNotifyBidResultHasCrossAd(AdFormatType adFormatType, String showType, ChannelAdConfig crossConfig, ChannelAdConfig dspConfig, double maxWin, double crossWin) {
        // Unlike adxNotifyBidResult there is no revenue guard here; the given prices are sent as
        // they are, with a second price of 0.
        if (adFormatType == AdFormatType.interstitialAd) {
            for (DefaultAdTypeAdapter wAdProviderAdapter : sIntersAdaptersMap.values()) {
                if (wAdProviderAdapter == null) {
                    continue;
                }
                if (wAdProviderAdapter.isReady() && wAdProviderAdapter instanceof AdxIntersAdapter) {
                    AdxIntersAdapter intersAdapter = (AdxIntersAdapter) wAdProviderAdapter;
                    if (TextUtils.equals(showType, SHOW_TYPE_CROSS)) {
                        // Cross show: an adapter wins if its unit id equals the cross config's, if
                        // it reports itself as a cross ad, or if AdxHelper lists it as an
                        // interstitial cross unit. A null crossConfig compares against "". Winners
                        // and losers both get crossWin.
                        if (TextUtils.equals(crossConfig != null ? crossConfig.adUnitId : "", intersAdapter.adUnitId)
                                || intersAdapter.isCrossAd()
                                || AdxHelper.getInstance().isAdxInsertCrossAdUnitId(intersAdapter.adUnitId)) {
                            intersAdapter.notifyComparePriceResult(true, crossWin, 0, NOTIFY_BID_RESULT_ADX);
                        } else {
                            intersAdapter.notifyComparePriceResult(false, crossWin, 0, NOTIFY_BID_RESULT_ADX);
                        }
                    } else if (TextUtils.equals(showType, SHOW_TYPE_MAX)) {
                        // Max show: every ready ADX adapter loses at maxWin.
                        intersAdapter.notifyComparePriceResult(false, maxWin, 0, NOTIFY_BID_RESULT_MAX);
                    } else if (TextUtils.equals(showType, SHOW_TYPE_DSP)) {
                        // DSP show with a null dspConfig notifies nobody; otherwise the unit
                        // matching dspConfig wins at its revenue times 1000.
                        if (dspConfig != null) {
                            intersAdapter.notifyComparePriceResult(TextUtils.equals(dspConfig.adUnitId, intersAdapter.adUnitId), dspConfig.adRevenue * 1000, 0, NOTIFY_BID_RESULT_ADX);
                        }
                    }
                }
            }
        } else if (adFormatType == AdFormatType.rewardAd) {
            // Same rules as the interstitial pass, using the rewarded cross-unit check from
            // AdxHelper.
            for (DefaultAdTypeAdapter wAdProviderAdapter : sRewardAdaptersMap.values()) {
                if (wAdProviderAdapter == null) {
                    continue;
                }

                if (wAdProviderAdapter.isReady() && wAdProviderAdapter instanceof AdxRewardedAdapter) {
                    AdxRewardedAdapter rewardedAdapter = (AdxRewardedAdapter) wAdProviderAdapter;
                    if (TextUtils.equals(showType, SHOW_TYPE_CROSS)) {
                        String adUnitId = crossConfig != null ? crossConfig.adUnitId : "";
                        if (TextUtils.equals(adUnitId, rewardedAdapter.adUnitId)
                                || rewardedAdapter.isCrossAd()
                                || AdxHelper.getInstance().isAdxRewardCrossAdUnitId(rewardedAdapter.adUnitId)) {
                            rewardedAdapter.notifyComparePriceResult(true, crossWin, 0, NOTIFY_BID_RESULT_ADX);
                        } else {
                            rewardedAdapter.notifyComparePriceResult(false, crossWin, 0, NOTIFY_BID_RESULT_ADX);
                        }
                    } else if (TextUtils.equals(showType, SHOW_TYPE_MAX)) {
                        rewardedAdapter.notifyComparePriceResult(false, maxWin, 0, NOTIFY_BID_RESULT_MAX);
                    } else if (TextUtils.equals(showType, SHOW_TYPE_DSP)) {
                        if (dspConfig != null) {
                            rewardedAdapter.notifyComparePriceResult(TextUtils.equals(dspConfig.adUnitId, rewardedAdapter.adUnitId), dspConfig.adRevenue * 1000, 0, NOTIFY_BID_RESULT_ADX);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取ADX 最高的ecpm
     *
     * @param adFormatType 广告format类型
     * @param usingMax     是否只参与max竞价
     */
    public ChannelAdConfig getAdxMaxEcpmInfo(AdFormatType adFormatType, boolean usingMax) {
        // With usingMax set, the base class picks the best ADX config and the scan below is
        // skipped.
        if (usingMax) {
            return getMaxEcpmInfo(getChannelType(), adFormatType);
        }

        // Because the test below is a strict greater-than and 0.0 is not greater than -0.0, only
        // adapters with a positive ecpm can be picked.
        double maxEcpm = -0.0d;
        ChannelAdConfig channelAdConfig = null;

        if (AdFormatType.interstitialAd == adFormatType) {
            //获取插屏最高价
            for (DefaultAdTypeAdapter adapter : sIntersAdaptersMap.values()) {
                if (adapter == null) {
                    continue;
                }
                if (adapter.getAdChannelType() == AdChannelType.ADX) {
                    // Cross ads are left out of this scan, as is any adapter failing
                    // isValid(true).
                    if (adapter.isValid(true) && adapter instanceof AdxIntersAdapter) {
                        AdxIntersAdapter adxIntersAdapter = (AdxIntersAdapter) adapter;
                        if (!adxIntersAdapter.isCrossAd()) {
                            // Strict comparison: on equal ecpm the first adapter in map order
                            // stays chosen.
                            if (adapter.getEcpm() > maxEcpm) {
                                maxEcpm = adapter.getEcpm();
                                // A config is built only when a new best is found, not for every
                                // adapter.
                                channelAdConfig = adapter.createWAdConfig();
                            }
                        }
                    }
                }
            }
        }
        if (AdFormatType.rewardAd == adFormatType) {
            //获取激励最高价
            for (DefaultAdTypeAdapter adapter : sRewardAdaptersMap.values()) {
                if (adapter == null) {
                    continue;
                }
                if (adapter.getAdChannelType() == AdChannelType.ADX) {
                    if (adapter.isValid(true) && adapter instanceof AdxRewardedAdapter) {
                        AdxRewardedAdapter adxRewardedAdapter = (AdxRewardedAdapter) adapter;
                        if (!adxRewardedAdapter.isCrossAd()) {
                            if (adapter.getEcpm() > maxEcpm) {
                                maxEcpm = adapter.getEcpm();
                                channelAdConfig = adapter.createWAdConfig();
                            }
                        }
                    }
                }
            }
        }

        // For example, ecpms 1.2 and 0.8 return the 1.2 adapter's config; with no positive ecpm
        // the result is null.
        return maxEcpm <= 0 ? null : channelAdConfig;
    }

    @Override
    public void setVideoMute(boolean isMute) {
        // Any exception from the SDK's mute call is swallowed, so failing to set mute never
        // reaches the caller.
        try {
            HellaAdsSdk.setIsVideoMute(isMute);
        } catch (Exception e) {

        }
    }
}
