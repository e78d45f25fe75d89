/*
 * Reports revenue for one ad impression from a single fixed ad platform. The platform string is
 * written into the code rather than read from the config. reportAdRevenue converts the AdConfig2
 * through PangleChannel.toAdInfo, then runs reportFirebaseRevenue and reportAdToAnalytics in that
 * order. The first stage adds the ratio to the persisted "J_Revenue_Cache" total, the same key
 * AdRevenueReporter2 uses, and sends one summed event once the total reaches 0.01. The second
 * passes the record through a fixed sequence of EventTracker and AdRevenueReporter calls, and each
 * stage catches its own exceptions.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import ad.model.AdSdkSettings;
import ads.bridge.PangleChannel;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

public class PangleRevenueReporter {
    public PangleRevenueReporter() {
    }


    /**
     * 上报Firebase广告收益
     */
    public static void reportFirebaseRevenue(AdSdkSettings adInfo) {
        // The whole method is gated on an install age under 90 days. A malformed cached string
        // throws before anything is written, so both the cache and the events stay untouched.
        try {
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double ratio = adInfo.ratio;
                // The ratio's exact binary expansion is added to the decimal parsed from the
                // cache. The sum goes back to a double before the threshold test.
                BigDecimal bigDecimal = new BigDecimal(ratio);
                double revenueCache = new BigDecimal(ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0"))
                        .add(bigDecimal).doubleValue();
                String revenueLog = "firebase TAICHI：当前revenue："+ratio+"，存储revenue："+revenueCache+"";

                // Example: a cache of 0.006 plus a ratio of 0.005 gives 0.011, so the event fires
                // with value 0.011. The cache is then reset to "0.0".
                if (revenueCache >= 0.01) {
                    Bundle bundle = new Bundle();
                    // The platform here is a hard-coded literal, whereas AdRevenueReporter2 takes
                    // it from its channelName argument. The other fields come from adInfo, and the
                    // currency is always USD.
                    bundle.putString("ad_platform", "pangle");
                    bundle.putString("ad_source", adInfo.interstitialId);
                    bundle.putString("ad_format", adInfo.adType.toString());
                    bundle.putString("ad_unit_name", adInfo.bannerId);
                    bundle.putDouble("value", revenueCache);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    String eventLog = "关键行为 ：Total_Ads_Revenue_001" + bundle;	
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    // Totals under 0.01 are only saved. For example, a cache of "0.0" plus 0.004
                    // stores about 0.004 and sends nothing.
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", String.valueOf(revenueCache));
                }

                // During the first 7 install days a second event carries this impression's own
                // ratio. It is sent whether or not the summed event fired.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "pangle");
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
     * Pangle广告收益上报，用于AdConfig2类型
     */
    public static void reportAdRevenue(AdConfig2 mAdConfig) {

        try {
            // A null from PangleChannel.toAdInfo ends the call silently. reportFirebaseRevenue
            // swallows its own errors, so reportAdToAnalytics still runs after a failure there.
            AdSdkSettings adInfo = PangleChannel.toAdInfo(mAdConfig);
            if (adInfo != null) {
                reportFirebaseRevenue(adInfo);
                reportAdToAnalytics(adInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上报所有相关广告收益.
     */
    private static void reportAdToAnalytics(AdSdkSettings adInfo) {
        try {
            // Protects against a null record; reportAdRevenue never passes one.
            if (adInfo == null) return;

            // These reporters run one after another inside a single try, so an exception from any
            // of them cancels the rest. Moving a call changes which reporters still run after such
            // a failure.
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
            
            // Twelve reportTaichiRevenue calls come before this point. Each pairs a different code
            // string with its own s_customN_revenue event name, and the calls differ in nothing
            // else.
            EventTracker.RevenueReporter.reportTaichiFirebase0012(adInfo);
            AdRevenueReporter.uploadFbRateToAf6(adInfo);
            AdRevenueReporter.reportAfFbRevenue(adInfo);
            EventTracker.RevenueReporter.reportRevenue24h(adInfo);
            EventTracker.RevenueReporter.reportPltvRevenue(adInfo);
            
            // 低收益分层上报
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0001", "Total_Ads_Revenue_0001");
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0002", "Total_Ads_Revenue_0002");
            EventTracker.RevenueReporter.reportTaichiLowRevenue(adInfo, "0005", "Total_Ads_Revenue_0005");

            // reportAdRevenueAll receives the same fixed platform literal that the summed events
            // carry.
            EventTracker.RevenueReporter.reportAdRevenueAll(adInfo, "pangle");
            
            // 条件上报（非banner广告）
            if (adInfo.adType != AdSdkSettings.AdType.bannerAd) {
                // Only non-banner formats get here; banner impressions end after
                // reportAdRevenueAll.
                EventTracker.RevenueReporter.reportCountryRevenue(adInfo);
                EventTracker.RevenueReporter.reportInterRewardSum(adInfo);

                // Of the two formats tested here, only interstitial ads trigger
                // reportInterRevenueTimes. Reward ads fall through to the shared calls that
                // follow.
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
                // On this path reportGameEndRevenue always gets the literal "no_data" as its
                // second argument.
                EventTracker.RevenueReporter.reportGameEndRevenue(adInfo, "no_data");
            }
            
        } catch (Exception e) {
        }
    }


}
