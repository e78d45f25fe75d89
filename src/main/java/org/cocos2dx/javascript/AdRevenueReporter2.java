/*
 * Turns one shown ad's revenue into many analytics events. reportAdRevenue converts the AdConfig2
 * into AdSdkSettings and then runs two stages in order. reportFirebaseRevenue adds the ratio to
 * the persisted "J_Revenue_Cache" string and emits one summed event once the total reaches 0.01.
 * reportAdToAnalytics then hands the same record to a fixed sequence of EventTracker and
 * AdRevenueReporter calls. PangleRevenueReporter uses the same cache key, so revenue from both
 * paths sums into one running total.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import ad.model.AdSdkSettings;
import ads.bridge.DirectAdHelper;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

public class AdRevenueReporter2 {
    public AdRevenueReporter2() {
    }

    /**
     * 上报Firebase广告收益
     */
    public static void reportFirebaseRevenue(AdSdkSettings adInfo, String channelName) {
        // The method does anything only while the install is under 90 days old. The cached string
        // is parsed before any write, so a malformed value throws into the empty catch and leaves
        // both the cache and the events untouched.
        try {
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double ratio = adInfo.ratio;
                // new BigDecimal(double) takes the double's exact binary value, and the sum is
                // turned back into a double. Example: a cache of "0.004" plus a ratio of 0.003
                // gives about 0.007, which is below the threshold.
                BigDecimal bigDecimal = new BigDecimal(ratio);
                double revenueCache = new BigDecimal(ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0"))
                        .add(bigDecimal).doubleValue();
                String revenueLog = "firebase TAICHI：当前revenue："+ratio+"，存储revenue："+revenueCache+"";

                // The event's value is the accumulated amount, which the reset then clears.
                if (revenueCache >= 0.01) {
                    Bundle bundle = new Bundle();
                    // ad_source and ad_unit_name come from the interstitialId and bannerId fields
                    // whatever the ad type. ad_platform is the caller's channelName, and the
                    // currency is always USD.
                    bundle.putString("ad_platform", channelName);
                    bundle.putString("ad_source", adInfo.interstitialId);
                    bundle.putString("ad_format", adInfo.adType.toString());
                    bundle.putString("ad_unit_name", adInfo.bannerId);
                    bundle.putDouble("value", revenueCache);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    String eventLog = "关键行为 ：Total_Ads_Revenue_001" + bundle;
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    // Below 0.01 nothing is sent, and the new total is saved so the next
                    // impression continues from it.
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", String.valueOf(revenueCache));
                }

                // During the first 7 install days each impression also sends ad_impression_all
                // with its own ratio, not the summed total. This happens whether or not the summed
                // event fired.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", channelName);
                    bundle.putString("ad_source", adInfo.interstitialId);
                    bundle.putString("ad_format", adInfo.adType.toString());
                    bundle.putString("ad_unit_name", adInfo.bannerId);
                    bundle.putDouble("value", ratio);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 广告收益上报，用于AdConfig2类型
     */
    public static void reportAdRevenue(AdConfig2 mAdConfig) {
        // A null from DirectAdHelper.toMaxInfo ends the call silently. reportFirebaseRevenue
        // swallows its own errors, so reportAdToAnalytics still runs after a failure there.
        try {
            AdSdkSettings adInfo = DirectAdHelper.toMaxInfo(mAdConfig);
            if (adInfo != null) {
                reportFirebaseRevenue(adInfo, mAdConfig.adChannelType.getChannelType());
                reportAdToAnalytics(adInfo, mAdConfig.adChannelType.getChannelType());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上报所有相关广告收益.
     */
    private static void reportAdToAnalytics(AdSdkSettings adInfo, String channelName) {
        try {
            if (adInfo == null) return;

            // All reporters share one try block, so an exception in any of them cancels every call
            // after it. Reordering these lines changes which reporters survive such a failure.
            EventTracker.RevenueReporter.reportRevenueUnity(adInfo.adType.toString(), adInfo.ratio);
            EventTracker.RevenueReporter.reportImpressionAll(adInfo.adType.toString(), adInfo.ratio);
            EventTracker.RevenueReporter.reportIaaRevenue(adInfo);
            EventTracker.RevenueReporter.reportRevenueAf4(adInfo.adType.toString(), adInfo.ratio);
            
            // 其他收益上报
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
            AdRevenueReporter.uploadFbRateToAf6(adInfo);
            AdRevenueReporter.reportAfFbRevenue(adInfo);
            EventTracker.RevenueReporter.reportRevenue24h(adInfo);
            EventTracker.RevenueReporter.reportPltvRevenue(adInfo);
            
            // 低收益分层上报
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0001", "Total_Ads_Revenue_0001");
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0002", "Total_Ads_Revenue_0002");
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0005", "Total_Ads_Revenue_0005");

            // reportAdRevenueAll is the only reporter here that gets the channel name. The others
            // take adInfo, or its type and ratio.
            EventTracker.RevenueReporter.reportAdRevenueAll(adInfo, channelName);
            
            // 条件上报（非banner广告）
            if (adInfo.adType != AdSdkSettings.AdType.bannerAd) {
                // Banner impressions end after reportAdRevenueAll. Only other formats reach this
                // block, and here reportGameEndRevenue is always tagged "no_data".
                EventTracker.RevenueReporter.reportCountryRevenue(adInfo);
                EventTracker.RevenueReporter.reportInterRewardSum(adInfo);

                // Reward ads pass the outer test, but only interstitial ads reach
                // reportInterRevenueTimes. Reward ads go straight on to the shared calls below.
                if (adInfo.adType == AdSdkSettings.AdType.interstitialAd || 
                    adInfo.adType == AdSdkSettings.AdType.rewardAd) {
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
            
        } catch (Exception e) {
        }
    }
}
