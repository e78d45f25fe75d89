/*
 * Turns each ad impression into analytics reports. onAdImpression parses the impression with
 * AdInfoParser and drops it if the result is null. It then calls reportRevenue and reportAdEvents
 * in that order, each with its own catch, so a failure in one does not stop the other.
 * reportRevenue keeps a running total in PrefsHelper under J_Revenue_Cache and sends a Firebase
 * event once that total reaches 0.01. reportAdEvents passes the same parsed data to
 * AnalyticsReporter and AdRevenueUploader.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zaldetec.juggle.ad.channels.base.AdImpression;
import com.zaldetec.juggle.common.utils.PrefsHelper;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

import adreport.AdInfoParser;

import adinfo.AdConstants;

public class RevenueReporter {
    public static void reportRevenue(AdConstants adInfo) {
        try {
            // The whole method acts only while PrefsHelper's day count is below 90. From then on,
            // impressions are neither cached nor reported here.
            if (PrefsHelper.getInstance().getDayCount() < 90) {
                double currentRevenue = adInfo.revenue;
                
                BigDecimal bdCurrent = new BigDecimal(currentRevenue);

                // The cached sum is stored as a string and read with "0.0" as the default. A value
                // that BigDecimal cannot parse throws, and the catch then skips both events for
                // this impression.
                String cachedStr = PrefsHelper.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal bdCached = new BigDecimal(cachedStr);

                BigDecimal bdTotal = bdCurrent.add(bdCached);
                double totalRevenue = bdTotal.doubleValue();


                // Below the 0.01 threshold nothing is sent. The new total is written back to the
                // cache so that small amounts build up across impressions.
                if (totalRevenue >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "pangle");
                    bundle.putString("ad_source", adInfo.source);
                    bundle.putString("ad_format", adInfo.type.toString());
                    bundle.putString("ad_unit_name", adInfo.unitName);
                    // "value" is the total, amounts held in the cache included. Example: 0.004
                    // then 0.007 sends 0.011.
                    bundle.putDouble("value", totalRevenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);


                    String resetString = String.valueOf(0.0);
                    // Resetting to 0.0 after the send starts the next batch from zero, so amounts
                    // already sent are not counted again.
                    PrefsHelper.getInstance().putString2("J_Revenue_Cache", resetString);
                } else {
                    String storeString = String.valueOf(totalRevenue);
                    PrefsHelper.getInstance().putString2("J_Revenue_Cache", storeString);
                }
                
                // This check is separate from the batching. While the day count is below 7, each
                // impression also gets an ad_impression_all event carrying only its own revenue,
                // whether or not the threshold was reached.
                if (PrefsHelper.getInstance().getDayCount() < 7) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ad_platform", "pangle");
                    bundle2.putString("ad_source", adInfo.source);
                    bundle2.putString("ad_format", adInfo.type.toString());
                    bundle2.putString("ad_unit_name", adInfo.unitName);
                    bundle2.putDouble("value", currentRevenue);
                    bundle2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle2);
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * A null parse result skips only this impression. Exceptions are swallowed here rather than
     * passed back to the caller.
     */
    public static void onAdImpression(AdImpression impression) {
        try {
            AdConstants adInfo = AdInfoParser.parse(impression);
            if (adInfo == null) {
                return;
            }
            reportRevenue(adInfo);
            reportAdEvents(adInfo);
        } catch (Exception e) {
        }
    }

    /**
     * One try wraps every call below, so the first call that throws skips all the calls after it
     * for this impression.
     */
    private static void reportAdEvents(AdConstants adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            AnalyticsReporter.RevenueEvents.recordFormatRevenue(adInfo.type.toString(), adInfo.revenue);
            AnalyticsReporter.RevenueEvents.reportFormatRevenue(adInfo.type.toString(), adInfo.revenue);
            AnalyticsReporter.RevenueEvents.reportImpressionRevenue(adInfo);
            AnalyticsReporter.RevenueEvents.trackFormatRevenue(adInfo.type.toString(), adInfo.revenue);
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "03", "s_custom13_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "05", "s_custom14_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "01", "s_custom15_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "02", "s_custom16_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "04", "s_custom17_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "06", "s_custom18_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "10", "s_custom19_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "12", "s_custom20_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "14", "s_custom21_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "16", "s_custom22_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "003", "s_custom23_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenue(adInfo, "002", "s_custom24_revenue");
            AnalyticsReporter.RevenueEvents.reportCustomRevenueTotal(adInfo);
            AdRevenueUploader.reportAf6ByCountry(adInfo);
            AdRevenueUploader.reportAfFbByCountry(adInfo);
            AnalyticsReporter.RevenueEvents.reportAdValue(adInfo);
            AnalyticsReporter.RevenueEvents.reportAdValueTotal(adInfo);
            AnalyticsReporter.RevenueEvents.reportTotalAdsRevenue(adInfo, "0001", "Total_Ads_Revenue_0001");
            AnalyticsReporter.RevenueEvents.reportTotalAdsRevenue(adInfo, "0002", "Total_Ads_Revenue_0002");
            AnalyticsReporter.RevenueEvents.reportTotalAdsRevenue(adInfo, "0005", "Total_Ads_Revenue_0005");
            AnalyticsReporter.RevenueEvents.reportPlatformRevenue(adInfo, "pangle");
            // Banner impressions return here, so everything below is reported only for the other
            // formats, such as interstitial and reward ads.
            if (adInfo.type == AdConstants.AdType.bannerAd) {
                return;
            }
            AnalyticsReporter.RevenueEvents.reportFullscreenRevenue(adInfo);
            AnalyticsReporter.RevenueEvents.reportFullscreenImpression(adInfo);
            if (adInfo.type == AdConstants.AdType.interstitialAd || adInfo.type == AdConstants.AdType.rewardAd) {
            }
            // Only interstitial impressions get this extra call. Reward and other non-banner
            // formats go straight on to the shared fullscreen reports.
            if (adInfo.type == AdConstants.AdType.interstitialAd) {
                AnalyticsReporter.RevenueEvents.reportInterstitialRevenue(adInfo);
            }
            AnalyticsReporter.RevenueEvents.reportFullscreenShow(adInfo);
            AnalyticsReporter.RevenueEvents.reportFullscreenValue(adInfo);
            AnalyticsReporter.RevenueEvents.reportFullscreenAd(adInfo);
            // These last two reports are reached only when no earlier call in this try has thrown
            // and the ad is not a banner.
            AnalyticsReporter.ImpressionEvents.reportImpression(adInfo);
            AnalyticsReporter.RevenueEvents.reportWithExtra(adInfo, "no_data");

        } catch (Exception e) {
        }
    }
}
