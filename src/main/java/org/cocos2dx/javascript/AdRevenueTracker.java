/*
 * Handles an ad revenue callback: onAdRevenue converts the AdConfig2 into AdSdkSettings, runs
 * trackAdRevenue, and then passes the same impression through reportAllRevenue to many reporters,
 * including two AdRevenueReporter paths. trackAdRevenue keeps a running total in the
 * J_Revenue_Cache key of AdConfigStore, sends it as Total_Ads_Revenue_001 once it reaches 0.01,
 * and sends a per-impression event in the first week. Each method swallows its exceptions, so
 * nothing propagates back to the callback.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

import ad.model.AdSdkSettings;

import ads.bridge.AdxAdManager;

public class AdRevenueTracker {
    /**
     * installDays is read once here for the 90-day gate and read again below for the 7-day gate.
     */
    public static void trackAdRevenue(AdSdkSettings adInfo) {
        try {
            int installDays = AdConfigStore.getInstance().getInstallDays();
            // The Total_Ads_Revenue_001 accumulation only runs while installDays is below 90. At
            // 90 and above this method does nothing.
            if (installDays < 90) {
                //当前版本在90以前累加
                double revenue = adInfo.ratio;
                BigDecimal current_revenue = new BigDecimal(revenue);
                // The cache is kept as a decimal string and added through BigDecimal. A missing
                // key reads as "0.0", so the first impression starts from zero.
                String r_cache = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal r_cache_db = new BigDecimal(r_cache);
                //存储revenue + 当前ad_impression的revenue
                double r_revenue = (current_revenue.add(r_cache_db)).doubleValue();
                // Example: a cached 0.006 plus a ratio of 0.005 gives about 0.011, which meets
                // 0.01, so the total is sent and the cache resets. A ratio of 0.003 would instead
                // store about 0.009 and wait for the next impression.
                if (r_revenue >= 0.01) {
                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("ad_platform", "adx");
                    // ad_source and ad_unit_name come from interstitialId and bannerId, whatever
                    // the ad type.
                    firebaseParams.putString("ad_source", adInfo.interstitialId);
                    firebaseParams.putString("ad_format", adInfo.adType.toString());
                    firebaseParams.putString("ad_unit_name", adInfo.bannerId);
                    // The event value is the cached total, this impression's ratio included.
                    firebaseParams.putDouble("value", r_revenue);
                    firebaseParams.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", firebaseParams);
                    //存储revenue为0
                    // Resetting the cache to "0.0" after a send starts the next 0.01 window fresh.
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    //存储revenue+
                    String revenue_toSav = String.valueOf(r_revenue);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", revenue_toSav);
                }
                // Nested inside the check for below 90, so ad_impression_all goes out once per
                // impression only for installDays below 7, whatever the cache branch did.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("ad_platform", "adx");
                    firebaseParams.putString("ad_source", adInfo.interstitialId);
                    firebaseParams.putString("ad_format", adInfo.adType.toString());
                    firebaseParams.putString("ad_unit_name", adInfo.bannerId);
                    // Unlike the cached event, this sends only the current impression's ratio.
                    firebaseParams.putDouble("value", revenue);
                    firebaseParams.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", firebaseParams);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null conversion result drops the impression without reporting. The two calls each catch
     * their own exceptions, so a failure in one does not skip the other.
     */
    public static void onAdRevenue(AdConfig2 adConfig2) {
        try {
            AdSdkSettings adInfo = AdxAdManager.toAdInfo(adConfig2);
            if (adInfo != null) {
                trackAdRevenue(adInfo);
                reportAllRevenue(adInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * All reporters run in sequence inside one try, so an exception from any of them skips every
     * later reporter for this impression.
     */
    private static void reportAllRevenue(AdSdkSettings adInfo) {
        try {
            if (adInfo != null) {
                EventTracker.RevenueReporter.reportRevenueUnity(adInfo.adType.toString(), adInfo.ratio);
                EventTracker.RevenueReporter.reportImpressionAll(adInfo.adType.toString(), adInfo.ratio);
                EventTracker.RevenueReporter.reportIaaRevenue(adInfo);
                EventTracker.RevenueReporter.reportRevenueAf4(adInfo.adType.toString(), adInfo.ratio);
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "03", "s_custom13_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "05", "s_custom14_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "01", "s_custom15_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "02", "s_custom16_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "04", "s_custom17_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "06", "s_custom18_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "10", "s_custom19_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "12", "s_custom20_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "14", "s_custom21_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "16", "s_custom22_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "003", "s_custom23_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adInfo, "002", "s_custom24_revenue");
                EventTracker.RevenueReporter.reportTaichiFirebase0012(adInfo);
                // Both the af6 and af_fb accumulators of AdRevenueReporter run for every ad type;
                // uploadAf6ByCountry is not called from here.
                AdRevenueReporter.uploadFbRateToAf6(adInfo);
                AdRevenueReporter.reportAfFbRevenue(adInfo);
                EventTracker.RevenueReporter.reportRevenue24h(adInfo);
                EventTracker.RevenueReporter.reportPltvRevenue(adInfo);
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0001", "Total_Ads_Revenue_0001");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0002", "Total_Ads_Revenue_0002");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0005", "Total_Ads_Revenue_0005");
                EventTracker.RevenueReporter.reportAdRevenueAll(adInfo, "adx");
                // Banner impressions stop after reportAdRevenueAll; the reporters below see only
                // non-banner types.
                if (adInfo.adType != AdSdkSettings.AdType.bannerAd) {
                    EventTracker.RevenueReporter.reportCountryRevenue(adInfo);
                    EventTracker.RevenueReporter.reportInterRewardSum(adInfo);
                    // The outer test admits interstitial and reward types, but only interstitials
                    // reach reportInterRevenueTimes.
                    if (adInfo.adType == AdSdkSettings.AdType.interstitialAd || adInfo.adType == AdSdkSettings.AdType.rewardAd) {
                        if (adInfo.adType == AdSdkSettings.AdType.interstitialAd) {
                            EventTracker.RevenueReporter.reportInterRevenueTimes(adInfo);
                        }
                    }
                    EventTracker.RevenueReporter.reportCustom10Revenue(adInfo);
                    EventTracker.RevenueReporter.reportVungleRevenue(adInfo);
                    EventTracker.RevenueReporter.reportMolocoRevenue(adInfo);
                    EventTracker.IpuReporter.reportAdShow(adInfo);
                    EventTracker.RevenueReporter.reportGameEndRevenue(adInfo, "no_data");
                }
            }
        } catch (Exception e) {
        }
    }
}
