/*
 * Turns one ad-revenue callback into many analytics reports. uploadKeyData converts the channel's
 * ad config into a WAdConfig and then runs TAICHI001 and uploadKeybehaviorsData on it, in that
 * order. TAICHI001 keeps a running revenue total in VSPUtils under J_Revenue_Cache and sends
 * Firebase events. uploadKeybehaviorsData hands the same config to a fixed sequence of
 * JKeybehaviors and JKeyBehaviorsHour168 reporters. Every step sits in a try block whose catch
 * does nothing, so a failing report ends the rest of its block without reaching the caller.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;

import org.cocos2dx.javascript.business2.MaxAndPangleMananger;

public class JKeybehaviorsPangle {

    private static final String TAG = "JKeybehaviorsPangle";
    /**
     * 安装 90 天内累加广告收入，累计达到 0.01 美金时上报 ad_impression 与 Total_Ads_Revenue_001 并清空缓存，
     * 否则保存累计值。
     * <p>
     * 安装 7 天内每次展示另外上报 ad_impression_all。
     */
    public static void TAICHI001(WAdConfig adConfig) {
        try {

            // The install-day count gates the whole method: from day 90 on, revenue is neither
            // added up nor reported, and the stored cache keeps its last value.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {


                String networkName = adConfig.networkName;
                String adUnitId = adConfig.adUnitId;
                double revenue = adConfig.adRevenue;
                // The stored string and the new amount are added as BigDecimal values, then turned
                // back into a double for the threshold test and the reported value.
                BigDecimal bigNumber = new BigDecimal(revenue);
                String cacheRevenueStr = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal bigCacheRevenue = new BigDecimal(cacheRevenueStr);
                BigDecimal newRevenue = bigNumber.add(bigCacheRevenue);
                double newRevenueDouble = newRevenue.doubleValue();
                // Example: a cache of 0.004 plus revenue 0.007 gives 0.011, which reaches 0.01, so
                // both events carry 0.011 and the cache goes back to 0.0. With revenue 0.003 the
                // sum 0.007 is stored instead and nothing is sent here.
                if (newRevenueDouble >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "pangle");
                    bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, networkName);
                    bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, adConfig.adType.toString());
                    bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitId);
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, newRevenueDouble);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    // Both events are given the same bundle, so they carry the same accumulated
                    // value.
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);

                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    // The sum is stored as the double's decimal string so that the next call can
                    // parse it back with new BigDecimal(String).
                    String cacheValue = String.valueOf(newRevenueDouble);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", cacheValue);
                }
                // This check is separate from the threshold branch. During the first 7 days every
                // impression also sends ad_impression_all with this single impression's revenue,
                // not the running total.
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "pangle");
                    bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, networkName);
                    bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, adConfig.adType.toString());
                    bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitId);
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This is the entry point for each ad-revenue event, and a null conversion result skips both
     * reporters. TAICHI001 catches its own exceptions, so uploadKeybehaviorsData still runs after
     * it fails.
     */
    public static void uploadKeyData(ChannelAdConfig channelAdConfig) {
        try {
            WAdConfig adConfig = MaxAndPangleMananger.createWAdConfigWithChannelConfig(channelAdConfig);
            if (adConfig != null) {
                TAICHI001(adConfig);
                uploadKeybehaviorsData(adConfig);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The reporters are called in a fixed order inside one try block, so an exception from any of
     * them skips every later one. Each TAICHI and TAICHI_LOW call pairs a code string with the
     * event name it reports under.
     */
    private static void uploadKeybehaviorsData(WAdConfig adConfig) {
        if (adConfig != null) {
            try {
                JKeybehaviors.revenue.uploadAdToAF3(adConfig.adType.toString(), adConfig.adRevenue);
                JKeybehaviors.revenue.uploadImpression_all(adConfig.adType.toString(), adConfig.adRevenue);
                JKeybehaviors.revenue.uploads_custom9_revenue(adConfig);
                JKeybehaviors.revenue.uploadAdToAF4(adConfig.adType.toString(), adConfig.adRevenue);

                JKeybehaviors.revenue.TAICHI(adConfig, "03", "s_custom13_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "05", "s_custom14_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "01", "s_custom15_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "02", "s_custom16_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "04", "s_custom17_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "06", "s_custom18_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "10", "s_custom19_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "12", "s_custom20_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "14", "s_custom21_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "16", "s_custom22_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "003", "s_custom23_revenue");
                JKeybehaviors.revenue.TAICHI(adConfig, "002", "s_custom24_revenue");

                JKeybehaviors.revenue.TAICHI_0012(adConfig);

                JKeyBehaviorsHour168.upload_s_ad_revenue_to_af6(adConfig);
                JKeyBehaviorsHour168.upload_s_ad_revenue_to_af_fb(adConfig);
                JKeybehaviors.revenue.uploadAdAf24h(adConfig);
                JKeybehaviors.revenue.uploadAdAf30Day(adConfig);
                JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0001", "Total_Ads_Revenue_0001");
                JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0002", "Total_Ads_Revenue_0002");
                JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0005", "Total_Ads_Revenue_0005");

                // Banner impressions stop after the TAICHI_LOW calls; only other formats reach the
                // remaining reporters and JKeybehaviors.time.saveAdAll.
                if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                    JKeybehaviors.revenue.uploads_custom1_revenue(adConfig);
                    JKeybehaviors.revenue.uploads_ad_revenue_to_af_vungle(adConfig);
                    // Of the two formats tested here, only interstitials record
                    // uploads_inter_revenue_times; reward ads pass on with no extra call.
                    if (adConfig.adType == WAdConfig.AdType.interstitialAd || adConfig.adType == WAdConfig.AdType.rewardAd) {
                        if (adConfig.adType == WAdConfig.AdType.interstitialAd) {
                            JKeybehaviors.revenue.uploads_inter_revenue_times(adConfig);
                        }
                    }
                    JKeybehaviors.revenue.uploads_custom10_revenue(adConfig);
                    JKeybehaviors.revenue.uploads_ad_revenue_to_af_vungle_2(adConfig);
                    JKeybehaviors.revenue.upload_custom15_revenue_moloco(adConfig);
                    JKeybehaviors.time.saveAdAll(adConfig);

                    // This runs last for non-banner ads, with the fixed marker no_data as its
                    // second argument.
                    JKeybehaviors.revenue.upload_game_end_revenue(adConfig, "no_data");
                }
            } catch (Exception e) {
            }
        }
    }

}
