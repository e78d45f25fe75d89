/*
 * Turns each Adx impression into revenue reports: uploadKeyData converts the raw channel config
 * into a WAdConfig, runs the accumulated-revenue check in TAICHI001, then hands the same object to
 * uploadKeybehaviorsData, which calls a fixed list of reporting helpers. TAICHI001 keeps its own
 * running total under the J_Revenue_Cache key and reports it once it reaches 0.01, for installs
 * under 90 days. Each method catches exceptions and returns silently, so a failing step only stops
 * the steps after it in the same try block.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

import org.cocos2dx.javascript.business2.AdxAndMaxManager;

/**
 * 广告收益数据上报
 * 包括ad自定义收益上报、ad全收益上报等等 此类主要是Adx的收益上报逻辑部分
 */
public class JKeybehaviorsAdx {
    private static final String TAG = "JKeybehaviorsAdx";

    /**
     * 累计广告收益达到0.01后上报 Total_Ads_Revenue_001
     *
     * @param wAdConfig        广告收益相关数据
     */
    public static void TAICHI001(WAdConfig wAdConfig) {
        // Within 90 days of install, adds adRevenue to the cached total and fires two Firebase
        // events once the sum reaches 0.01, then resets the cache. Within the first 7 days it also
        // sends this impression alone as ad_impression_all, whether or not the threshold was met.
        // Example: cached 0.006 plus 0.005 gives 0.011 ≥ 0.01, so both events carry 0.011 and the
        // cache returns to "0.0"; cached 0.004 plus 0.005 gives 0.009, which is stored.
        try {
            // 安装不满90天
            int days = VSPUtils.getInstance().getCurrentDaySinceInstall();
            if (days < 90) {
                // 当前收益
                double ecpm = wAdConfig.adRevenue;
                // new BigDecimal(double) keeps the exact binary value, so the addition is exact
                // and only the conversion back to double rounds.
                BigDecimal currentRevenue = new BigDecimal(ecpm);
                // 存储的收益进行累加
                String revenueCache = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal cachedRevenue = new BigDecimal(revenueCache);
                double apruTotal = currentRevenue.add(cachedRevenue).doubleValue();

                new StringBuilder().append("firebase TAICHI：当前revenue：").append(ecpm).append("，存储revenue：").append(apruTotal).toString();
                // Inclusive >= here, unlike the strict threshold in JKeyBehaviorsHour168.
                if (apruTotal >= 0.01) {
                    // 上传事件
                    Bundle params = new Bundle();
                    String platform = "adx";

                    // must
                    params.putString("ad_platform", platform);
                    params.putString("ad_source", wAdConfig.networkName);
                    params.putString("ad_format", wAdConfig.adType.toString());
                    params.putString("ad_unit_name", wAdConfig.adUnitId);
                    // value is the accumulated total that the 0.01 test above was made on.
                    params.putDouble("value", apruTotal);
                    params.putString("currency", "USD");

                    // Both events are built from the same Bundle, so they carry identical
                    // parameters.
                    GlDataManager.firebase.eventTracking("ad_impression", params);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                    new StringBuilder().append("关键行为 ：Total_Ads_Revenue_001").append(params).toString();

                    // The reset runs after both events; if either throws, the cache keeps its old
                    // value and the 7-day block below is skipped as well.
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    // 自增
                    VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(apruTotal));
                }

                // 广告数据上传 安装不足7天的用户
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                    Bundle params = new Bundle();
                    String platform = "adx";
                    String source = wAdConfig.networkName ,
                            content_type = wAdConfig.adType.toString() ,
                            adUnitID = wAdConfig.adUnitId;

                    // must
                    params.putString("ad_platform", platform);
                    params.putString("ad_source", source);
                    params.putString("ad_format", content_type);
                    params.putString("ad_unit_name", adUnitID);
                    // This is the single impression's adRevenue, not the accumulated total. The
                    // install age is read again above; since 7 < 90, this block only runs inside
                    // the 90-day branch.
                    params.putDouble("value", ecpm);
                    params.putString("currency", "USD");

                    GlDataManager.firebase.eventTracking("ad_impression_all", params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 此处为事件上传总控制
     *
     * @param channelAdConfig 此类是ad收益上报的原始数据类
     */
    public static void uploadKeyData(ChannelAdConfig channelAdConfig) {
        // An exception during the conversion is swallowed and nothing is reported; a null result
        // skips both steps. TAICHI001 catches its own exceptions, so a failure there does not stop
        // uploadKeybehaviorsData.
        try {
            // 重新封装一下ecpm数据
            WAdConfig wAdConfig = AdxAndMaxManager.createWAdConfigWithChannelConfig(channelAdConfig);
            // 上传广告累积收益数据 无论什么广告都上传
            if (wAdConfig != null) {
                TAICHI001(wAdConfig);
                // 多appds上传 根据广告类型进行上传
                uploadKeybehaviorsData(wAdConfig);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * ad所有收益上报及部分细分收益上报
     *
     * @param adConfig
     */
    private static void uploadKeybehaviorsData(WAdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        // All helpers share one try, so the first one that throws skips every call after it,
        // including the 168-hour uploads and the non-banner block.
        try {
            JKeybehaviors.revenue.uploadAdToAF3(adConfig.adType.toString(), adConfig.adRevenue);
            // Total_Ads_Revenue -> 行为上传
            JKeybehaviors.revenue.uploadImpression_all(adConfig.adType.toString(), adConfig.adRevenue);
            JKeybehaviors.revenue.uploads_custom9_revenue(adConfig);
            // 新增事件：s_ad_revenue_to_af4
            JKeybehaviors.revenue.uploadAdToAF4(adConfig.adType.toString(), adConfig.adRevenue);
            //事件分析埋点
            JKeybehaviors.revenue.TAICHI(adConfig,"03","s_custom13_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"05","s_custom14_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"01","s_custom15_revenue");
            // 事件埋点
            JKeybehaviors.revenue.TAICHI(adConfig,"02","s_custom16_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"04","s_custom17_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"06","s_custom18_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"10","s_custom19_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"12","s_custom20_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"14","s_custom21_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"16","s_custom22_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"003","s_custom23_revenue");
            JKeybehaviors.revenue.TAICHI(adConfig,"002","s_custom24_revenue");
            JKeybehaviors.revenue.TAICHI_0012(adConfig);
            // 168小时内累计收益 -> af6
            JKeyBehaviorsHour168.upload_s_ad_revenue_to_af6(adConfig);
            // 168小时内累计收益 -> af_fb
            JKeyBehaviorsHour168.upload_s_ad_revenue_to_af_fb(adConfig);
            // The two Hour168 calls above catch their own exceptions, so a failure inside them
            // does not stop the calls from here on.
            JKeybehaviors.revenue.uploadAdAf24h(adConfig);
            JKeybehaviors.revenue.uploadAdAf30Day(adConfig);

            JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0001", "Total_Ads_Revenue_0001");
            JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0002", "Total_Ads_Revenue_0002");
            JKeybehaviors.revenue.TAICHI_LOW(adConfig, "0005", "Total_Ads_Revenue_0005");


            // 非横幅广告上传
            if (adConfig.adType != WAdConfig.AdType.bannerAd) {
                // Banner impressions stop after the TAICHI_LOW calls; everything in this block
                // runs only for other ad types.
                JKeybehaviors.revenue.uploads_custom1_revenue(adConfig);
                JKeybehaviors.revenue.uploads_ad_revenue_to_af_vungle(adConfig);
                // Reward ads pass this outer test, but only interstitials reach
                // uploads_inter_revenue_times.
                if (adConfig.adType == WAdConfig.AdType.interstitialAd || adConfig.adType == WAdConfig.AdType.rewardAd) {
                    // 插屏广告单独上报
                    if (adConfig.adType == WAdConfig.AdType.interstitialAd) {
                        JKeybehaviors.revenue.uploads_inter_revenue_times(adConfig);
                    }
                }
                JKeybehaviors.revenue.uploads_custom10_revenue(adConfig);
                JKeybehaviors.revenue.uploads_ad_revenue_to_af_vungle_2(adConfig);
                JKeybehaviors.revenue.upload_custom15_revenue_moloco(adConfig);
                JKeybehaviors.time.saveAdAll(adConfig);
                JKeybehaviors.revenue.upload_game_end_revenue(adConfig, "no_data");
            }
        } catch (Exception e) {
            return;
        }
    }
}
