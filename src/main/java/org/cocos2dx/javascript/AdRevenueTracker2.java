/*
 * Accumulates per-impression ad revenue in persistent storage and reports it to Firebase Analytics
 * once the running total reaches one cent, then fans the same impression out to many revenue
 * reporters. handleAdEvent is the entry point: it turns an AdConfig into an AdInfo and then calls
 * trackAdRevenue and reportToSdks, in that order. trackAdRevenue shares the "J_Revenue_Cache"
 * string in AdConfigStore with any other code using that key. Every method swallows its own
 * exceptions, so a failure in one stage never reaches the caller or blocks the next stage.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zaldetec.juggle.ad.channels.base.AdConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

import app.ads2.PangleChannel;

import admodel.AdInfo;

/**
 * 广告收益跟踪：累计收益上报 Firebase，并分发到各上报渠道
 */
public class AdRevenueTracker2 {

    /**
     * 跟踪广告收益
     */
    public static void trackAdRevenue(AdInfo adInfo) {
        try {
            // Installs 90 or more days old do no accumulation and send neither Firebase event;
            // reportToSdks still runs for them, because handleAdEvent calls it separately.
            if (AdConfigStore.getInstance().getInstallDays() >= 90) return;
            {
                double currentRevenue = adInfo.revenue;
                // 累加存储中的广告收益
                String cachedRevenueStr = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
                // new BigDecimal(double) takes the exact binary value of the revenue, and the
                // cached string is parsed exactly. A cached value that is not a valid number
                // throws NumberFormatException, which the catch absorbs, so nothing is reported
                // and the cache is left as it was.
                BigDecimal bigAdRevenueCache = new BigDecimal(currentRevenue);
                bigAdRevenueCache = bigAdRevenueCache.add(new BigDecimal(cachedRevenueStr));
                double storedRevenue = bigAdRevenueCache.doubleValue();
                // Worked example: a cache of 0.004 plus 0.003 gives 0.007, below 0.01, so it is
                // stored. A later 0.005 makes 0.012, which is sent as one Total_Ads_Revenue_001
                // event with value 0.012, and the cache is then reset.
                if (storedRevenue >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "pangle");
                    bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, adInfo.adSource);
                    // A null adFormat throws here, before the cache is reset or written, so the
                    // stored total stays at its previous value and this impression's revenue is
                    // dropped from it.
                    bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, adInfo.adFormat.toString());
                    bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adInfo.adUnitName);
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, storedRevenue);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    // The reset happens only after eventTracking returns, so an exception during
                    // sending leaves the total in the cache to be retried on the next impression.
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    // Below the threshold the summed total is written back as its decimal string,
                    // ready for the next call to parse and add to.
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", String.valueOf(storedRevenue));
                }
                // During the first 7 install days each impression is also sent on its own with
                // only the current revenue, whether or not the accumulated event fired. Between
                // day 7 and day 89 only the accumulated event is sent.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "pangle");
                    bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, adInfo.adSource);
                    bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, adInfo.adFormat.toString());
                    bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adInfo.adUnitName);
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, currentRevenue);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理广告事件AdConfig
     */
    public static void handleAdEvent(AdConfig adConfig) {
        try {
            AdInfo adInfo = PangleChannel.toAdInfo(adConfig);
            // A null AdInfo from the conversion means neither stage runs. trackAdRevenue catches
            // its own exceptions, so reportToSdks still runs after it fails.
            if (adInfo != null) {
                trackAdRevenue(adInfo);
                reportToSdks(adInfo);
            }
        } catch (Exception e) {
        }
    }

    private static void reportToSdks(AdInfo adInfo) {
        // One try covers every call below, so an exception in any reporter skips all the reporters
        // after it for this impression.
        try {
            if (adInfo != null) {
                // 各项收益上报
                AdEventReporter.RevenueEvents.trackFormatRevenue(adInfo.adFormat.toString(), adInfo.revenue);
                AdEventReporter.RevenueEvents.accumulateFormatRevenue(adInfo.adFormat.toString(), adInfo.revenue);
                AdEventReporter.RevenueEvents.trackAdRevenue(adInfo);
                AdEventReporter.RevenueEvents.recordFormatRevenue(adInfo.adFormat.toString(), adInfo.revenue);
                // Each call pairs a code string with the custom event name it reports under; the
                // pairs are fixed and their order does not follow the codes.
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "03", "s_custom13_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "05", "s_custom14_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "01", "s_custom15_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "02", "s_custom16_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "04", "s_custom17_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "06", "s_custom18_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "10", "s_custom19_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "12", "s_custom20_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "14", "s_custom21_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "16", "s_custom22_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "003", "s_custom23_revenue");
                AdEventReporter.RevenueEvents.trackCustomRevenue(adInfo, "002", "s_custom24_revenue");
                AdEventReporter.RevenueEvents.trackTotalRevenue(adInfo);
                AdRevenueReporter.uploadAf6FromCountry(adInfo);
                AdRevenueReporter.uploadAfFbFromCountry(adInfo);
                AdEventReporter.RevenueEvents.trackRevenueEvent(adInfo);
                AdEventReporter.RevenueEvents.trackRevenueSummary(adInfo);
                AdEventReporter.RevenueEvents.trackTotalRevenueByCode(adInfo, "0001", "Total_Ads_Revenue_0001");
                AdEventReporter.RevenueEvents.trackTotalRevenueByCode(adInfo, "0002", "Total_Ads_Revenue_0002");
                AdEventReporter.RevenueEvents.trackTotalRevenueByCode(adInfo, "0005", "Total_Ads_Revenue_0005");
                AdEventReporter.RevenueEvents.trackPlatformRevenue(adInfo, "pangle");

                // Banner impressions stop after the platform revenue call; every other format also
                // feeds the fullscreen reporters below.
                if (adInfo.adFormat != AdInfo.AdFormat2.bannerAd) {
                    AdEventReporter.RevenueEvents.trackFullscreenRevenue(adInfo);
                    AdEventReporter.RevenueEvents.trackFullscreenImpression(adInfo);
                    // Reward ads pass the outer check but not the inner one, so only interstitial
                    // ads reach trackInterstitialRevenue.
                    if (adInfo.adFormat == AdInfo.AdFormat2.interstitialAd || adInfo.adFormat == AdInfo.AdFormat2.rewardAd) {
                        if (adInfo.adFormat == AdInfo.AdFormat2.interstitialAd) {
                            AdEventReporter.RevenueEvents.trackInterstitialRevenue(adInfo);
                        }
                    }
                    AdEventReporter.RevenueEvents.trackFullscreenValue(adInfo);
                    AdEventReporter.RevenueEvents.trackFullscreenCount(adInfo);
                    AdEventReporter.RevenueEvents.trackFullscreenShow(adInfo);
                    AdEventReporter.ImpressionEvents.trackImpression(adInfo);
                    // The fixed "no_data" string is passed as the second argument for every
                    // non-banner impression.
                    AdEventReporter.RevenueEvents.collectAdData(adInfo, "no_data");
                }
            }
        } catch (Exception e) {
        }
    }

}
