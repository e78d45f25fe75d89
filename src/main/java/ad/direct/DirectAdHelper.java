/*
 * Gathers the ready interstitial or reward ads from PangleAds and BigoAds, ranks them by
 * adRevenue, and compares the top one with the best mediation eCPM taken from AdDispatch.
 * getMaxPriceDirectAd drives this: it builds the ranked list, picks the winner and second price,
 * and passes them through notifyReadyMaxPriceDirectAd to the format-specific notify methods, which
 * send win and loss reports to both channels. Prices are held as adRevenue and converted to eCPM
 * by multiplying by 1000. Exceptions are caught and passed to
 * AdEventReporter.reportDirectException instead of being thrown. The remaining methods delegate to
 * BigoAds or register a result callback in AdManager.
 */
package ad.direct;

import android.content.Context;

import app.ads.pangle.PangleAds;

import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.AdResultCallbackExtended;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bid.loss.AdPlatform;
import bid.loss.BidLossReason;
import ad.bigo.BigoAds;
import ad.parse.FloorPriceCut;
import app.ads2.AdManager;
import app.ads2.SdkAvailability;
import manager.AdDispatch;
import app.adreport.AdEventReporter;

public class DirectAdHelper {

    /**
     *   合并插屏广告预加载到本地的广告对象列表
     *   按ecpm从高到低排序
     */
    public static List<AdConfig2> getInsertDirectReadyAdList() {
        // Returned even if a source throws, in which case it keeps whatever was added before the
        // exception, possibly unsorted.
        List<AdConfig2> adList = new ArrayList<>();
        try {
            List<AdConfig2> pangleList = PangleAds.getPangleInterstitialReadyAds();
            // Null or empty sources are skipped. Pangle entries are added first, and
            // Collections.sort is stable, so on equal revenue they stay ahead of Bigo entries.
            if (pangleList != null && !pangleList.isEmpty()) {
                adList.addAll(pangleList);
            }
            List<AdConfig2> bigoList = BigoAds.getInsertReadyAds();
            if (bigoList != null && !bigoList.isEmpty()) {
                adList.addAll(bigoList);
            }
            if (!adList.isEmpty()){
                // Highest adRevenue first, e.g. revenues 0.002 and 0.005 sort as 0.005, 0.002.
                Collections.sort(adList, (o1, o2) -> compareInsertEcpm(o1, o2));
            }
        } catch (Exception e) {
            if(AdFlags.adEnabled) new StringBuilder().append("getInsertDirectReadyAdListSort error: ").append(e);
            AdEventReporter.reportDirectException("getInsertDirectReadyAdListSort", e);
        }
        return adList;
    }

    /**
     *   获取最高价广告并进行竞价结果通知
     */
    public static AdConfig2 getMaxPriceDirectAd(AdFormat2 adFormat) {
        // Returns firstDirectAd only when the direct ad wins. Returns null when mediation wins,
        // for formats other than interstitial and reward, and on any exception.
        try {
            if (AdFlags.adEnabled) new StringBuilder().append("getMaxPriceDirectAdAndNotifyBiddingResult adFormatType: ").append(adFormat.name());
            AdEcpmInfo maxMediationAdEcpmInfo = null;
            List<AdConfig2> directList = null;
            // Any other format leaves directList and the mediation info null, so control reaches
            // the mediation-win call, which does nothing for that format.
            if (adFormat == AdFormat2.interstitialAd) {
                directList = getInsertDirectReadyAdList();
                maxMediationAdEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
            } else if (adFormat == AdFormat2.rewardAd) {
                directList = getRewardDirectReadyAdList();
                maxMediationAdEcpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
            }
            AdConfig2 firstDirectAd = null;
            // The list getters never return null, so this branch is taken only for an unhandled
            // format.
            if (directList == null) {
                directList = new ArrayList<>();
            } else if (!directList.isEmpty()){
               firstDirectAd = directList.get(0);
            }
            double mFirstDirectAdEcpm = 0d;
            if (firstDirectAd != null) {
                // adRevenue to eCPM, e.g. 0.004 becomes 4.0.
                mFirstDirectAdEcpm = firstDirectAd.adRevenue * 1000;
                if (AdFlags.adEnabled) new StringBuilder().append(",directAd firstPrice ecpm: ").append(mFirstDirectAdEcpm).append(", channelType: ").append(firstDirectAd.adChannelType).append(",adUnitId:").append(firstDirectAd.adUnitId).append(",networkName: ").append(firstDirectAd.networkName);
            }
            double mMaxMediationEcpm = 0d;
            // A copy, so adding the mediation placeholder leaves directList and firstDirectAd
            // unchanged.
            List<AdConfig2> sortList = new ArrayList<>(directList);
            if (maxMediationAdEcpmInfo != null) {
                mMaxMediationEcpm = maxMediationAdEcpmInfo.getEcpm();
                if (AdFlags.adEnabled) new StringBuilder().append(",maxMediationEcpm ecpm: ").append(maxMediationAdEcpmInfo.getEcpm()).append(",networkName: ").append(maxMediationAdEcpmInfo.getNetworkName()).append(",objName").append(maxMediationAdEcpmInfo.getObjName());
                // The placeholder carries the mediation price in adRevenue units so it ranks
                // alongside the direct ads, e.g. an eCPM of 3.0 becomes 0.003.
                AdConfig2 tempAdConfig = new AdConfig2();
                tempAdConfig.adRevenue = maxMediationAdEcpmInfo.getEcpm() / 1000;
                tempAdConfig.networkName = maxMediationAdEcpmInfo.getNetworkName();
                sortList.add(tempAdConfig);
            }
            Collections.sort(sortList, (o1, o2) -> compareMaxPriceEcpm(o1, o2));
            if(AdFlags.adEnabled) new StringBuilder().append("bidding notify maxMediationEcpm: ").append(mMaxMediationEcpm).append(",mFirstDirectAdEcpm: ").append(mFirstDirectAdEcpm);
            AdConfig2 secondDirectAd = null;
            // The second entry may be the mediation placeholder rather than a direct ad. Direct
            // eCPMs 5.0 and 2.0 with mediation at 3.0 sort as 5, 3, 2, so the placeholder is
            // second.
            if (sortList.size() >= 2) {
                secondDirectAd = sortList.get(1);
                if(AdFlags.adEnabled && secondDirectAd != null) new StringBuilder().append("bidding notify secondPrice adUnitId: ").append(secondDirectAd.adUnitId).append(",revenue: ").append(secondDirectAd.adRevenue).append(",networkName: ").append(secondDirectAd.networkName);
            }
            // The direct ad wins only with a positive eCPM that is strictly above mediation, or
            // when mediation has no positive eCPM. A tie such as 4.0 against 4.0 goes to
            // mediation.
            if (firstDirectAd != null && mFirstDirectAdEcpm > 0d) {
                if (mMaxMediationEcpm <= 0d || mFirstDirectAdEcpm > mMaxMediationEcpm) {
                    //firstPrice赢得竞价
                    notifyReadyMaxPriceDirectAd(adFormat, firstDirectAd, secondDirectAd, false, maxMediationAdEcpmInfo, new AdConfig2());
                    return firstDirectAd;
                }
            }
            //mediation赢得竞价
            notifyReadyMaxPriceDirectAd(adFormat, firstDirectAd, secondDirectAd, true, maxMediationAdEcpmInfo, new AdConfig2());
        } catch (Exception e) {
            if(AdFlags.adEnabled) new StringBuilder().append("getMaxPriceDirectAdAndNotifyBiddingResult error: ").append(e);
            AdEventReporter.reportDirectException("getMaxPriceDirectAdAndNotifyBiddingResult", e);
        }
        return null;
    }

    /**
     *   合并激励广告预加载到本地的广告对象列表
     *   按ecpm从高到低排序
     */
    public static List<AdConfig2> getRewardDirectReadyAdList() {
        // Same merge and ranking as the interstitial list, but over the reward sources. A failing
        // source leaves the list partly filled.
        List<AdConfig2> adList = new ArrayList<>();
        try {
            List<AdConfig2> pangleList = PangleAds.getPangleRewardReadyAds();
            if (pangleList != null && !pangleList.isEmpty()) {
                adList.addAll(pangleList);
            }
            List<AdConfig2> bigoList = BigoAds.getRewardReadyAds();
            if (bigoList != null && !bigoList.isEmpty()) {
                adList.addAll(bigoList);
            }
            if (!adList.isEmpty()) {
                Collections.sort(adList, (o1, o2) -> compareRewardEcpm(o1, o2));
            }
        } catch (Exception e) {
            if(AdFlags.adEnabled) new StringBuilder().append("getRewardDirectReadyAdListSort error: ").append(e);
            AdEventReporter.reportDirectException("getRewardDirectReadyAdListSort", e);
        }
        return adList;
    }

    public static void notifyBigoWin(String adUnitId, AdConfig2 adConfig, AdLoadListener2 listener){
        // Acts only when adUnitId equals the BIGO channel type string, and then calls
        // BigoAds.loadInsert. Any exception is swallowed without reporting.
        if (StringUtils.isNotEmpty(adUnitId)) {
            try {
                if (StringUtils.equals(adUnitId, AdChannelType.BIGO.getChannelType())) {
                    BigoAds.loadInsert(adConfig, listener);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    public static void notifyBigoLoss(String adUnitId, AdConfig2 adConfig, AdLoadListener2 listener){
        // Same guard as notifyBigoWin, but the matching id leads to BigoAds.loadReward.
        if (StringUtils.isNotEmpty(adUnitId)) {
            try {
                if (StringUtils.equals(adUnitId, AdChannelType.BIGO.getChannelType())) {
                    BigoAds.loadReward(adConfig, listener);
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    public static void loadInsertDirectAd(Context context, AdConfig2 adConfig, DirectAdListener listener) {
        // Hands the listener to BigoAds.initSdk, which receives ready, shown and channel-result
        // events through it.
        BigoAds.initSdk(context, adConfig, listener);
    }

    public static boolean isInsertDirectReady(AdFormat2 adFormat) {
        // Readiness comes from BigoAds.isAdReady, while the reward check below uses
        // BigoAds.isAdLoaded.
        return BigoAds.isAdReady(adFormat);
    }

    public static boolean isRewardDirectReady(AdFormat2 adFormat) {
        return BigoAds.isAdLoaded(adFormat);
    }

    private static int compareInsertEcpm(AdConfig2 o1, AdConfig2 o2) {
        // Arguments are swapped to sort in descending order. Double.compare places NaN above every
        // number, so a NaN revenue sorts first.
        return Double.compare(o2.adRevenue, o1.adRevenue);
    }

    private static int compareMaxPriceEcpm(AdConfig2 o1, AdConfig2 o2) {
        // Same descending order, applied to the direct list with the mediation placeholder added.
        return Double.compare(o2.adRevenue, o1.adRevenue);
    }

    private static int compareRewardEcpm(AdConfig2 o1, AdConfig2 o2) {
        // Same descending order, used for the reward list.
        return Double.compare(o2.adRevenue, o1.adRevenue);
    }


    public static void notifyWin(AdConfig2 adConfig, AdLoadListener2 listener) {
        BigoAds.loadInsert(adConfig, listener);
    }

    public static void notifyLoss(AdConfig2 adConfig, AdLoadListener2 listener) {
        BigoAds.loadReward(adConfig, listener);
    }

    /**
     *   对胜出广告进行竞价结果通知
     */
    public static void notifyReadyMaxPriceDirectAd(AdFormat2 adFormat, AdConfig2 firstAd, AdConfig2 secondAd, boolean isMediationWin, AdEcpmInfo maxMediationAdEvInfo, AdConfig2 adConfig) {
        try {
            // Any format other than interstitial or reward results in no notification.
            if (adFormat == AdFormat2.interstitialAd) {
                notifyInsertDirectAd(firstAd, secondAd, isMediationWin, maxMediationAdEvInfo, adConfig);
            } else if (adFormat == AdFormat2.rewardAd) {
                notifyRewardDirectAd(firstAd, secondAd, isMediationWin, maxMediationAdEvInfo, adConfig);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("getReadyMaxPriceDirectAdAndNotify error: ").append(e);
            AdEventReporter.reportDirectException("notifyDirectAd", e);
        }
    }

    public static void notifyInsertDirectAd(AdConfig2 firstAd, AdConfig2 secondAd, boolean isMediationWin, AdEcpmInfo maxMediationAdEcpmInfo, AdConfig2 adConfig) {
        try {
            // Mediation price in adRevenue units. It stays at the AdConfig2 default when no
            // mediation info exists, and adUnitId is always a fixed literal.
            AdConfig2 mediationAd = new AdConfig2();
            if (maxMediationAdEcpmInfo != null) {
                mediationAd.adRevenue = maxMediationAdEcpmInfo.getEcpm() / 1000;
                mediationAd.networkName = maxMediationAdEcpmInfo.getNetworkName();
            }
            mediationAd.adUnitId = "adunitId";
            // Mediation wins: PangleAds records the loss with the mediation eCPM as the winning
            // price, the AdPlatform.APPLOVIN code as the winner and the REASON_2 code. BigoAds is
            // then told of the loss with firstAd, which may be null.
            if (isMediationWin) {
                double firstPriceEcpm = mediationAd.adRevenue * 1000;
                String serviceName = AdPlatform.APPLOVIN.code;
                String lossCode = String.valueOf(BidLossReason.REASON_2.getCode());
                PangleAds.reportInterstitialLoss(mediationAd, firstPriceEcpm, serviceName, lossCode);
                BigoAds.notifyInsertLoss(firstAd, true, mediationAd, adConfig);
            } else {
                // The direct win path needs a first ad; without one, nothing is reported.
                if (firstAd != null) {
                    double directAdFirstPrice = firstAd.adRevenue * 1000;
                    // The order is as follows: a Pangle win at the direct eCPM, a Pangle loss
                    // entry for mediationAd priced at that same eCPM, a Bigo loss call flagged
                    // false, and then a Bigo win with secondAd as the second price.
                    PangleAds.reportInterstitialWin(firstAd, directAdFirstPrice);

                    double mAdFirstPrice = firstAd.adRevenue * 1000;
                    PangleAds.reportInterstitialLoss(mediationAd, mAdFirstPrice, AdPlatform.APPLOVIN.code, String.valueOf(BidLossReason.REASON_2.getCode()));
                    BigoAds.notifyInsertLoss(firstAd, false, mediationAd, adConfig);

                    BigoAds.notifyInsertWin(firstAd, secondAd, adConfig);
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("notifyInsertDirectAd error: ").append(e);
            AdEventReporter.reportDirectException("notifyInsertDirectAd", e);
        }
    }

    public static void notifyRewardDirectAd(AdConfig2 firstAd, AdConfig2 secondAd, boolean isMediationWin, AdEcpmInfo maxMediationAdEcpmInfo, AdConfig2 adConfig) {
        try {
            // Built the same way as in the interstitial path: the mediation eCPM divided by 1000,
            // with a fixed adUnitId literal.
            AdConfig2 mediationAd = new AdConfig2();
            if (maxMediationAdEcpmInfo != null) {
                mediationAd.adRevenue = maxMediationAdEcpmInfo.getEcpm() / 1000;
                mediationAd.networkName = maxMediationAdEcpmInfo.getNetworkName();
            }
            mediationAd.adUnitId = "adunitId";
            // Mediation wins: the reward loss is reported to PangleAds at the mediation eCPM, and
            // BigoAds receives firstAd with the flag true.
            if (isMediationWin) {
                double firstEcpm = mediationAd.adRevenue * 1000;
                String serviceName = AdPlatform.APPLOVIN.code;
                String lossCode = String.valueOf(BidLossReason.REASON_2.getCode());
                PangleAds.reportRewardLoss(mediationAd, firstEcpm, serviceName, lossCode);
                BigoAds.notifyRewardLoss(firstAd, true, mediationAd, adConfig);
            } else {
                // Without a first ad, the direct-win branch reports nothing.
                if (firstAd != null) {
                    double directAdFirstPrice = firstAd.adRevenue * 1000;
                    // For the winning firstAd, PangleAds gets reportRewardLoss and then
                    // reportRewardWin, both at the direct eCPM. BigoAds then gets the loss call
                    // flagged false, followed by the win call with secondAd.
                    PangleAds.reportRewardLoss(firstAd, directAdFirstPrice, AdPlatform.APPLOVIN.code, String.valueOf(BidLossReason.REASON_2.getCode()));
                    PangleAds.reportRewardWin(firstAd, directAdFirstPrice);

                    BigoAds.notifyRewardLoss(firstAd, false, mediationAd, adConfig);

                    BigoAds.notifyRewardWin(firstAd, secondAd, adConfig);
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("notifyRewardDirectAd error: ").append(e);
            AdEventReporter.reportDirectException("notifyRewardDirectAd", e);
        }
    }
    
    public static void setDirectAdReportImpl(AdResultCallbackExtended ad) {
        try {
            // The same callback instance is stored under up to three keys: always under "default",
            // under the PANGLE key when FloorPriceCut reports a Pangle network, and under the BIGO
            // key when either SdkAvailability check passes.
            AdManager.getInstance().putLoader("default", ad);
            if (FloorPriceCut.getInstance().isPangleAdNetwork()) {
                AdManager.getInstance().putLoader(AdChannelType.PANGLE.getChannelType(), ad);
            }
            if (SdkAvailability.isAdxReady() || SdkAvailability.isBigoReady()) {
                AdManager.getInstance().putLoader(AdChannelType.BIGO.getChannelType(), ad);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) new StringBuilder().append("setDirectAdReportImpl error: ").append(e);
            AdEventReporter.reportDirectException("setDirectAdReportImpl", e);
        }
    }

}
