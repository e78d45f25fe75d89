/*
 * Accumulates ad revenue earned in the first 168 hours after install into two separate running
 * totals, each stored through VSPUtils as a string under its own key, and sends an event once a
 * total passes a per-country threshold. The public entry points check install age, look up
 * thresholds in getHour168RevenueByCountry and pass them to a private accumulator. The accumulator
 * adds the new impression, then either reports and resets the key to "0" or stores the rounded
 * sum. The af6 threshold is the lookup's return value, while the af_fb threshold is left in the
 * shared static af_fb_value, so that field is only current right after a lookup.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告收益数据上报 168小时
 */
public class JKeyBehaviorsHour168 {
    private static final String TAG = "KeyEventHour168";
    /**
     * Storage key of the af6 running total; the stored number is revenue times 1000, not revenue,
     * and is written with five decimal places.
     */
    static final String keyHour168_AF6_Revenue = "j_hour_168_af6_ecpm_sum";
    /**
     * Threshold for the af_fb path, written as a side effect of getHour168RevenueByCountry and
     * read right after that call; being static, it holds whatever the last lookup wrote.
     */
    static double af_fb_value;
    /**
     * Storage key of the af_fb running total, in the same times-1000 unit and format as the af6
     * key but counted and reset separately.
     */
    static final String keyHour168_AF_FB_Revenue = "j_hour_168_af_fb_ecpm_sum";

    /**
     * Adds this impression to the af_fb total and reports once the sum passes limitArpuValue:
     * revenue is scaled by 1000, added to the stored value, and divided back by 1000 for the
     * comparison. Example: stored "250.00000" plus adRevenue 0.5 gives ecpm 750 and apruTotal
     * 0.75; with the US limit 0.68 that is exceeded, so 0.75 is reported and the key reset to "0";
     * with a limit of 1.0, "750.00000" would be stored instead.
     */
    private static void uploadAfFb(WAdConfig wAdConfig, double limitArpuValue) {
        //ecpm本次
        double ecpm = wAdConfig.adRevenue * 1000;
        //1.本地存储的ecpm -1.1.获取本地上次累加的ecpm
        double apruTotal = 0;
        // The default "0" lets the first impression start from an empty total; a stored string
        // BigDecimal cannot parse throws NumberFormatException, which reaches the caller's catch
        // and drops this impression.
        String oldEcpmStr = VSPUtils.getInstance().getString(keyHour168_AF_FB_Revenue, "0");
        BigDecimal oldEcpm = new BigDecimal(oldEcpmStr);
        //1.2.上次的ecpm+本次的ecpm
        ecpm = oldEcpm.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + ecpm;

        apruTotal = ecpm / 1000;
        //2.上次ecpm+本次ecpm 转换成 arpu
        new StringBuilder().append("uploadAfFb: s_ad_revenue_to_af_fb ")
                .append("apruTotal = ").append(apruTotal)
                .append("   limitArpuValue = ").append(limitArpuValue)
                .append("  countryCode = ").append(AppActivity.countryCode).toString();
        // Strict greater-than, so a total exactly equal to the limit keeps accumulating; the whole
        // accumulated amount is reported, not only the part above the limit. Otherwise new
        // BigDecimal(double) takes the exact binary value and setScale(5, HALF_UP) trims it, so
        // 0.65 is stored as "0.65000".
        if (apruTotal > limitArpuValue) {
            //2.1.上传事件
            uploads_af_fb_revenue(apruTotal);
            // The reset comes after the report, so if the report throws, the old total stays
            // stored and is added to on the next impression.
            VSPUtils.getInstance().putString(keyHour168_AF_FB_Revenue, "0");
        } else {
            //3.本地保存的ecpm 截取一定的精度为了数据的存储简单
            BigDecimal bigDecimal = new BigDecimal(ecpm).setScale(5, BigDecimal.ROUND_HALF_UP);
            //4.保存新的ecpm到本地 本地保存
            VSPUtils.getInstance().putString(keyHour168_AF_FB_Revenue, bigDecimal.toString());
        }
    }


    /**
     * 累计上报
     *
     * @param wAdConfig        广告收益相关数据
     * @param limitArpuValue 低于168小时的需要根据国家累计上报
     */
    private static void uploadLessHour168(WAdConfig wAdConfig, double limitArpuValue) {
        //ecpm本次
        double ecpm = wAdConfig.adRevenue * 1000;
        //1.本地存储的ecpm -1.1.获取本地上次累加的ecpm
        double apruTotal = 0;
        // Same accumulation as uploadAfFb but on the af6 key, so the two totals never mix even
        // when one impression feeds both.
        String oldEcpmStr = VSPUtils.getInstance().getString(keyHour168_AF6_Revenue, "0");
        BigDecimal oldEcpm = new BigDecimal(oldEcpmStr);
        //1.2.上次的ecpm+本次的ecpm
        ecpm = oldEcpm.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + ecpm;

        apruTotal = ecpm / 1000;
        //2.上次ecpm+本次ecpm 转换成 arpu
        new StringBuilder().append("uploadLessHour168: s_ad_revenue_to_af6 ")
                .append("apruTotal = ").append(apruTotal)
                .append("   limitArpuValue = ").append(limitArpuValue)
                .append("  countryCode = ").append(AppActivity.countryCode).toString();
        // Example with the US limit 1.13: stored 900 plus adRevenue 0.3 gives 1200, apruTotal 1.2
        // > 1.13, so 1.2 goes to uploads_af6_revenue and the key returns to "0".
        if (apruTotal > limitArpuValue) {
            //2.1.上传事件
            uploads_af6_revenue(apruTotal, wAdConfig);
            VSPUtils.getInstance().putString(keyHour168_AF6_Revenue, "0");
        } else {
            //3.本地保存的ecpm 截取一定的精度为了数据的存储简单
            BigDecimal bigDecimal = new BigDecimal(ecpm).setScale(5, BigDecimal.ROUND_HALF_UP);
            //4.保存新的ecpm到本地 本地保存
            VSPUtils.getInstance().putString(keyHour168_AF6_Revenue, bigDecimal.toString());
        }
    }

    /**
     * 回传广告进来的累计收益
     *
     * @param wAdConfig 广告收益相关数据
     */
    public static void upload_s_ad_revenue_to_af6(WAdConfig wAdConfig) {
        // Only installs under 168 hours old are handled; past that, the stored total is neither
        // added to nor cleared. Any exception, including the NullPointerException a null country
        // code raises in the switch, ends af6 handling for this impression without reaching the
        // caller.
        try {
            int hours = AppActivity.getCurrentHourSinceInstall();
            if (hours < 168) {
                double value = getHour168RevenueByCountry();
                new StringBuilder().append("upload_s_ad_revenue_to_af6: ")
                        .append("countryCode = ").append(AppActivity.countryCode)
                        .append("   value = ").append(value).toString();
                // Countries mapped to 0.0 and the default branch turn the af6 path off, so their
                // impressions are never accumulated on the af6 key.
                if (value > 0) {
                    uploadLessHour168(wAdConfig, value);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public static void upload_s_ad_revenue_to_af_fb(WAdConfig wAdConfig){
        try {
            // Same 168-hour window as the af6 path, but the threshold comes from af_fb_value
            // rather than from a return value.
            int hours = AppActivity.getCurrentHourSinceInstall();
            new StringBuilder().append("hours = ").append(hours).toString();
            if (hours<168){
                // 设置 af_fb_value
                getHour168RevenueByCountry();
                new StringBuilder().append("upload_s_ad_revenue_to_af_fb: s_ad_revenue_to_af_fb ")
                        .append(" af_fb_value = ").append(af_fb_value)
                        .append("   mediasource = ").append(DemokApplication.mediaSoure).toString();
                // The lookup above must run before this test because it is what sets af_fb_value;
                // the default branch sets 0.01, so unlisted countries report once their total
                // passes 0.01.
                if (af_fb_value>0){
                    uploadAfFb(wAdConfig,af_fb_value);
                }
            }
        }catch (Exception e){
            Log.getStackTraceString(e);
        }
    }

    /**
     * 根据国家返回 af6 的限额，并设置 af_fb_value
     *
     * @return af6 的限额
     */
    private static double getHour168RevenueByCountry() {
        // Each case returns the af6 threshold; a case returning 0.0, such as AT or CH, still sets
        // af_fb_value, so that country takes part only in the af_fb path.
        switch (AppActivity.countryCode) {
            case "US":
                af_fb_value = 0.68;
                return 1.13;
            case "KR":
                af_fb_value = 1.01;
                return 0.9;
            case "SG":
                af_fb_value = 0.31;
                return 0.29;
            case "CA":
                af_fb_value = 0.46;
                return 0.63;
            case "TW":
                af_fb_value = 0.37;
                return 0.35;
            case "JP":
                af_fb_value = 0.61;
                return 0.7;
            case "AT":
                af_fb_value = 0.35;
                return 0.0;
            // GB and UK share one entry, so either code gives 0.5 for af6 and 0.48 for af_fb.
            case "GB":
            case "UK":
                af_fb_value = 0.48;
                return 0.5;
            case "NL":
                af_fb_value = 0.3;
                return 0.23;
            case "SE":
                af_fb_value = 0.31;
                return 0.23;
            case "DE":
                af_fb_value = 0.42;
                return 0.45;
            case "NZ":
                af_fb_value = 0.38;
                return 0.41;
            case "HK":
                af_fb_value = 0.36;
                return 0.32;
            case "AU":
                af_fb_value = 0.67;
                return 0.72;
            case "FR":
                af_fb_value = 0.22;
                return 0.25;
            case "IT":
                af_fb_value = 0.17;
                return 0.18;
            case "CH":
                af_fb_value = 0.61;
                return 0.0;
            case "ES":
                af_fb_value = 0.14;
                return 0.17;
            case "NO":
                af_fb_value = 0.47;
                return 0.0;
            case "FI":
                af_fb_value = 0.4;
                return 0.0;
            case "EE":
                af_fb_value = 0.33;
                return 0.0;
            case "IE":
                af_fb_value = 0.41;
                return 0.0;
            case "BE":
                af_fb_value = 0.28;
                return 0.24;
            case "IL":
                af_fb_value = 0.14;
                return 0.11;
            case "CY":
                af_fb_value = 0.15;
                return 0.0;
            case "LV":
                af_fb_value = 0.21;
                return 0.0;
            case "LT":
                af_fb_value = 0.22;
                return 0.0;
            case "DK":
                af_fb_value = 0.36;
                return 0.0;
            case "PL":
                af_fb_value = 0.24;
                return 0.2;
            case "PT":
                af_fb_value = 0.13;
                return 0.0;
            case "SA":
                af_fb_value = 0.07;
                return 0.08;
            case "KW":
                return 0.26;
            case "CI":
                af_fb_value = 0.01;
                return 0.0;
            case "KE":
                af_fb_value = 0.02;
                return 0.0;
            case "MM":
                af_fb_value = 0.01;
                return 0.0;
            case "GR":
                af_fb_value = 0.16;
                return 0.0;
            case "JO":
                af_fb_value = 0.03;
                return 0.0;
            case "CZ":
                af_fb_value = 0.18;
                return 0.0;
            case "RO":
                af_fb_value = 0.14;
                return 0.0;
            case "HU":
                af_fb_value = 0.13;
                return 0.0;
            case "BG":
                af_fb_value = 0.13;
                return 0.0;
            case "SK":
                af_fb_value = 0.26;
                return 0.0;
            case "SI":
                af_fb_value = 0.29;
                return 0.0;
            case "HR":
                af_fb_value = 0.21;
                return 0.0;
            case "RU":
                af_fb_value = 0.1;
                return 0.11;
            case "UA":
                af_fb_value = 0.07;
                return 0.0;
            case "BY":
                af_fb_value = 0.06;
                return 0.0;
            case "TR":
                af_fb_value = 0.05;
                return 0.04;
            case "KZ":
                return 0.03;
            case "BA":
                af_fb_value = 0.04;
                return 0.0;
            case "RS":
                return 0.06;
            case "GE":
                af_fb_value = 0.04;
                return 0.0;
            case "MX":
                af_fb_value = 0.07;
                return 0.06;
            case "TH":
                af_fb_value = 0.08;
                return 0.06;
            case "PH":
                af_fb_value = 0.03;
                return 0.05;
            case "MY":
                af_fb_value = 0.08;
                return 0.05;
            case "ID":
                af_fb_value = 0.05;
                return 0.03;
            case "VN":
                af_fb_value = 0.03;
                return 0.02;
            case "BR":
                af_fb_value = 0.07;
                return 0.1;
            case "AR":
                af_fb_value = 0.03;
                return 0.04;
            case "CO":
                af_fb_value = 0.02;
                return 0.03;
            case "CL":
                af_fb_value = 0.08;
                return 0.09;
            case "AE":
                af_fb_value = 0.09;
                return 0.1;
            case "CR":
                af_fb_value = 0.05;
                return 0.0;
            case "DZ":
                af_fb_value = 0.01;
                return 0.0;
            case "IN":
                af_fb_value = 0.01;
                return 0.02;
            case "KG":
                af_fb_value = 0.02;
                return 0.0;
            case "LA":
                af_fb_value = 0.01;
                return 0.0;
            case "AF":
                af_fb_value = 0.01;
                return 0.0;
            case "TJ":
                af_fb_value = 0.01;
                return 0.0;
            case "IQ":
                af_fb_value = 0.02;
                return 0.0;
            case "YE":
                af_fb_value = 0.01;
                return 0.0;
            case "MN":
                af_fb_value = 0.02;
                return 0.0;
            case "OM":
                af_fb_value = 0.04;
                return 0.0;
            case "BO":
                af_fb_value = 0.01;
                return 0.0;
            case "EC":
                af_fb_value = 0.02;
                return 0.0;
            case "GT":
                af_fb_value = 0.03;
                return 0.0;
            case "GY":
                af_fb_value = 0.03;
                return 0.0;
            case "PE":
                af_fb_value = 0.02;
                return 0.03;
            case "MA":
                af_fb_value = 0.01;
                return 0.0;
            case "NG":
                af_fb_value = 0.01;
                return 0.0;
            case "NI":
                af_fb_value = 0.02;
                return 0.0;
            case "PY":
                af_fb_value = 0.02;
                return 0.0;
            case "SR":
                af_fb_value = 0.02;
                return 0.0;
            case "JM":
                af_fb_value = 0.04;
                return 0.0;
            case "HN":
                af_fb_value = 0.03;
                return 0.0;
            case "HT":
                af_fb_value = 0.01;
                return 0.0;
            case "UY":
                af_fb_value = 0.04;
                return 0.0;
            case "VE":
                af_fb_value = 0.02;
                return 0.01;
            case "EG":
                af_fb_value = 0.01;
                return 0.0;
            case "ZA":
                af_fb_value = 0.1;
                return 0.08;
            case "LK":
                af_fb_value = 0.01;
                return 0.0;
            case "PA":
                af_fb_value = 0.04;
                return 0.0;
            default:
                af_fb_value = 0.01;
                return 0;
        }
    }

    /**
     * 回传168小时内的累计收益
     *
     * @param apruTotal
     * @param wAdConfig
     */
    private static void uploads_af6_revenue(double apruTotal, WAdConfig wAdConfig) {
        // Only the googleadwords_int media source sends to Firebase, with the raw double as value;
        // every other source, null included, goes to AppsFlyer with the value rounded to five
        // places. Putting the constant first keeps a null mediaSoure from throwing.
        if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
            Bundle params = new Bundle();
            params.putDouble("value", apruTotal);
            params.putString("currency", "USD");
            new StringBuilder().append("uploads_af6_revenue firebase params = ").append(params).toString();
            //firebase arpu
            GlDataManager.firebase.eventTracking("s_ad_revenue_to_af6", params);
            // The channel name passed to thCustomRevenue matches the branch taken.
            JKeybehaviors.revenue.thCustomRevenue("firebase", "s_ad_revenue_to_af6");
        } else {
            Map<String, Object> afParmas = new HashMap<>();
            // Rounding to five places sends a double such as 1.2000000000000002 as 1.2.
            afParmas.put("af_revenue", new BigDecimal(apruTotal).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
            afParmas.put("af_currency", "USD");
            GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af6", afParmas);
            JKeybehaviors.revenue.thCustomRevenue("appsflyer", "s_ad_revenue_to_af6");
        }
        new StringBuilder().append("关键行为上报:").append("s_ad_revenue_to_af6").append("  revenue = ").append(apruTotal).toString();
    }

    /**
     * 回传168小时内的累计收益 -> af
     * @param apruTotal
     */
    private static void uploads_af_fb_revenue(double apruTotal){
        // Unlike af6, this path goes to AppsFlyer regardless of media source, with the same
        // five-place rounding and USD currency.
        Map<String, Object> afParmas = new HashMap<>();
        afParmas.put("af_revenue", new BigDecimal(apruTotal).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
        afParmas.put("af_currency", "USD");
        GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_fb", afParmas);
        JKeybehaviors.revenue.thCustomRevenue("appsflyer", "s_ad_revenue_to_af_fb");
        new StringBuilder().append("关键行为上报:").append("s_ad_revenue_to_af_fb").append("  revenue = ").append(apruTotal).toString();

    }
}
