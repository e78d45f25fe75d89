package adx;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.channels.ChannelAdUtils;
import com.zaldetec.juggle.ad.channels.base.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.ChannelAd;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;
import com.hs.adx.api.HellaAdsSdk;

import java.util.Map;

import ad.parse.AdUnitConfig;
import app.ads3.AdxInitAdapter;
import app.ads3.AdxInterstitialAdapter;

/**
 * The ADX channel of the ad manager: keeps the ADX ads per unit id, and tells the loaded ones how
 * a price comparison ended (against MAX, a cross ad or a DSP ad).
 */
public class AdxBidder extends AdChannelManager {
    public static final String NOTIFY_BID_RESULT_MAX = "max";
    public static final String NOTIFY_BID_RESULT_ADX = "adx";

    public static final String SHOW_TYPE_CROSS = "cross";
    public static final String SHOW_TYPE_MAX = "max";
    public static final String SHOW_TYPE_DSP = "dsp";

    private static class InstanceHolder {
        private static final AdxBidder INSTANCE = new AdxBidder();
    }

    public static AdxBidder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdxBidder() {
    }

    @Override
    protected ChannelSdk createChannelSdk(AdConfig2 config) {
        return new AdxInitAdapter(config);
    }

    @Override
    protected ChannelAd createInterstitialAd(AdConfig2 config) {
        return new AdxInterstitialAdapter(config);
    }

    @Override
    protected ChannelAd createRewardAd(AdConfig2 config) {
        throw new UnsupportedOperationException("no ADX rewarded ad in the channel layer");
    }

    @Override
    public void setVideoMute(boolean mute) {
        HellaAdsSdk.setIsVideoMute(mute);
    }

    private Map<String, ChannelAd> adsOf(AdFormat2 format) {
        return format == AdFormat2.rewardAd ? rewardAds : interstitialAds;
    }

    private static boolean isCrossUnit(AdFormat2 format, String adUnitId) {
        return format == AdFormat2.rewardAd
                ? AdUnitConfig.getInstance().containsAdxRewardCrossAdUnit(adUnitId)
                : AdUnitConfig.getInstance().containsAdxInsertCrossAdUnit(adUnitId);
    }

    /**
     * Only a config with positive revenue is reported. Each loaded ADX ad with a positive eCPM of
     * its own learns whether it won: with no MAX price the shown unit wins at the shown price;
     * otherwise the highest of the MAX price, the shown price and its own bid decides.
     */
    public void notifyBidResult(AdFormat2 format, AdConfig2 adConfig, double maxPrice) {
        if (adConfig == null || adConfig.adRevenue <= 0) {
            return;
        }
        double adConfigPrice = adConfig.adRevenue * 1000;
        for (ChannelAd ad : adsOf(format).values()) {
            if (!(ad instanceof AdxInterstitialAdapter) || !ad.isReady(false)) {
                continue;
            }
            AdxInterstitialAdapter adxAd = (AdxInterstitialAdapter) ad;
            double bidEcpm = ad.getRevenue() * 1000;
            if (bidEcpm <= 0) {
                continue;
            }
            boolean isShown = TextUtils.equals(adConfig.adUnitId, ad.adUnitId);
            if (maxPrice <= 0) {
                if (isShown) {
                    adxAd.notifyComparePriceResult(true, adConfigPrice, maxPrice, NOTIFY_BID_RESULT_ADX);
                } else {
                    adxAd.notifyComparePriceResult(false, adConfigPrice, bidEcpm, NOTIFY_BID_RESULT_ADX);
                }
                continue;
            }
            double maxThree = ChannelAdUtils.MaxThree(maxPrice, adConfigPrice, bidEcpm);
            if (maxThree == maxPrice) {
                adxAd.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_MAX);
            } else if (isShown) {
                adxAd.notifyComparePriceResult(true, maxThree, maxPrice, NOTIFY_BID_RESULT_ADX);
            } else {
                adxAd.notifyComparePriceResult(false, maxThree, bidEcpm, NOTIFY_BID_RESULT_ADX);
            }
        }
    }

    /**
     * showType "cross": the cross unit wins at crossWin and the others lose; "max": every loaded
     * ADX ad loses at maxWin; "dsp": the DSP unit wins at its price and the others lose. Any other
     * showType sends nothing.
     */
    public void notifyBidResultHasCrossAd(AdFormat2 format, String showType, AdConfig2 crossConfig, AdConfig2 dspConfig, double maxWin, double crossWin) {
        if (format != AdFormat2.interstitialAd && format != AdFormat2.rewardAd) {
            return;
        }
        for (ChannelAd ad : adsOf(format).values()) {
            if (!(ad instanceof AdxInterstitialAdapter) || !ad.isReady(false)) {
                continue;
            }
            AdxInterstitialAdapter adxAd = (AdxInterstitialAdapter) ad;
            if (TextUtils.equals(showType, SHOW_TYPE_CROSS)) {
                boolean isCross = TextUtils.equals(crossConfig != null ? crossConfig.adUnitId : "", ad.adUnitId)
                        || isCrossUnit(format, ad.adUnitId);
                adxAd.notifyComparePriceResult(isCross, crossWin, 0, NOTIFY_BID_RESULT_ADX);
            } else if (TextUtils.equals(showType, SHOW_TYPE_MAX)) {
                adxAd.notifyComparePriceResult(false, maxWin, 0, NOTIFY_BID_RESULT_MAX);
            } else if (TextUtils.equals(showType, SHOW_TYPE_DSP) && dspConfig != null) {
                adxAd.notifyComparePriceResult(TextUtils.equals(dspConfig.adUnitId, ad.adUnitId), dspConfig.adRevenue * 1000, 0, NOTIFY_BID_RESULT_ADX);
            }
        }
    }

    /**
     * With isWithCache the best ready ADX ad of the format; otherwise the best valid one that is
     * no cross ad. Null when none has a positive revenue.
     */
    public AdConfig2 getMaxEcpmInfo(AdFormat2 format, boolean isWithCache) {
        if (isWithCache) {
            return getBestAdConfig(AdChannelType.ADX, format);
        }
        double maxRevenue = -0.0d;
        AdConfig2 best = null;
        for (ChannelAd ad : adsOf(format).values()) {
            if (ad == null || ad.getChannel() != AdChannelType.ADX || !ad.isReady(true)
                    || isCrossUnit(format, ad.adUnitId)) {
                continue;
            }
            if (ad.getRevenue() > maxRevenue) {
                maxRevenue = ad.getRevenue();
                best = ad.toAdConfig();
            }
        }
        return maxRevenue <= 0 ? null : best;
    }
}
