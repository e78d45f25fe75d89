/*
 * Turns each ad impression's ratio into per-country cumulative revenue events during the first 168
 * hours after install. uploadAf6ByCountry, uploadFbRateToAf6 and reportAfFbRevenue each check the
 * install hour, take a per-country threshold from one of the two switch tables, and pass the
 * impression to a private accumulator. Each accumulator multiplies ratio by 1000, adds it to a sum
 * kept as a string in AdConfigStore under its own key, then divides by 1000 and compares the
 * result with the threshold. Crossing the threshold sends an event and resets the key to "0";
 * otherwise the rounded sum is stored. The static afFbValue is written by computeFbRevenueRate and
 * read right afterwards by reportAfFbRevenue, so that call must come before the read.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import ad.model.AdSdkSettings;

public class AdRevenueReporter {
    /**
     * Starts at 0 and is assigned only inside computeFbRevenueRate, so it always holds the result
     * of the last country lookup. If the first lookup is for a code that skips the assignment,
     * reportAfFbRevenue reads 0 and sends nothing.
     */
    static double afFbValue = 0;


    // Returns the af6 threshold for the current country and stores the af_fb threshold in afFbValue
    // (KW, KZ and RS leave afFbValue unchanged).
    private static double computeFbRevenueRate() {
        // A null countryCode makes this string switch throw NullPointerException, which the try
        // blocks of the public callers catch before any store write.
        switch (AppActivity.countryCode) {
            case "AE":
                afFbValue = 0.09;
                return 0.1;
            case "AF":
                afFbValue = 0.01;
                // A 0 return, as for this country, makes uploadFbRateToAf6 skip its accumulator,
                // while the positive afFbValue still lets the af_fb path run.
                return 0;
            case "AR":
                afFbValue = 0.03;
                return 0.04;
            case "AT":
                afFbValue = 0.35;
                return 0;
            case "AU":
                afFbValue = 0.67;
                return 0.72;
            case "BA":
                afFbValue = 0.04;
                return 0;
            case "BE":
                afFbValue = 0.28;
                return 0.24;
            case "BG":
                afFbValue = 0.13;
                return 0;
            case "BO":
                afFbValue = 0.01;
                return 0;
            case "BR":
                afFbValue = 0.07;
                return 0.1;
            case "BY":
                afFbValue = 0.06;
                return 0;
            case "CA":
                afFbValue = 0.46;
                return 0.63;
            case "CH":
                afFbValue = 0.61;
                return 0;
            case "CI":
                afFbValue = 0.01;
                return 0;
            case "CL":
                afFbValue = 0.08;
                return 0.09;
            case "CO":
                afFbValue = 0.02;
                return 0.03;
            case "CR":
                afFbValue = 0.05;
                return 0;
            case "CY":
                afFbValue = 0.15;
                return 0;
            case "CZ":
                afFbValue = 0.18;
                return 0;
            case "DE":
                afFbValue = 0.42;
                return 0.45;
            case "DK":
                afFbValue = 0.36;
                return 0;
            case "DZ":
                afFbValue = 0.01;
                return 0;
            case "EC":
                afFbValue = 0.02;
                return 0;
            case "EE":
                afFbValue = 0.33;
                return 0;
            case "EG":
                afFbValue = 0.01;
                return 0;
            case "ES":
                afFbValue = 0.14;
                return 0.17;
            case "FI":
                afFbValue = 0.4;
                return 0;
            case "FR":
                afFbValue = 0.22;
                return 0.25;
            case "GB":
            // GB and UK share one entry, so either code gives afFbValue 0.48 and an af6 threshold
            // of 0.5.
            case "UK":
                afFbValue = 0.48;
                return 0.5;
            case "GE":
                afFbValue = 0.04;
                return 0;
            case "GR":
                afFbValue = 0.16;
                return 0;
            case "GT":
                afFbValue = 0.03;
                return 0;
            case "GY":
                afFbValue = 0.03;
                return 0;
            case "HK":
                afFbValue = 0.36;
                return 0.32;
            case "HN":
                afFbValue = 0.03;
                return 0;
            case "HR":
                afFbValue = 0.21;
                return 0;
            case "HT":
                afFbValue = 0.01;
                return 0;
            case "HU":
                afFbValue = 0.13;
                return 0;
            case "ID":
                afFbValue = 0.05;
                return 0.03;
            case "IE":
                afFbValue = 0.41;
                return 0;
            case "IL":
                afFbValue = 0.14;
                return 0.11;
            case "IN":
                afFbValue = 0.01;
                return 0.02;
            case "IQ":
                afFbValue = 0.02;
                return 0;
            case "IT":
                afFbValue = 0.17;
                return 0.18;
            case "JM":
                afFbValue = 0.04;
                return 0;
            case "JO":
                afFbValue = 0.03;
                return 0;
            case "JP":
                afFbValue = 0.61;
                return 0.7;
            case "KE":
                afFbValue = 0.02;
                return 0;
            case "KG":
                afFbValue = 0.02;
                return 0;
            case "KR":
                afFbValue = 1.01;
                return 0.9;
            case "KW":
                // KW returns a positive threshold, so uploadFbRateToAf6 still accumulates for it,
                // while reportAfFbRevenue uses whatever afFbValue already held.
                return 0.26;
            case "KZ":
                return 0.03;
            case "LA":
                afFbValue = 0.01;
                return 0;
            case "LK":
            case "MM":
                afFbValue = 0.01;
                return 0;
            case "LT":
                afFbValue = 0.22;
                return 0;
            case "LV":
                afFbValue = 0.21;
                return 0;
            case "MA":
                afFbValue = 0.01;
                return 0;
            case "MN":
                afFbValue = 0.02;
                return 0;
            case "MX":
                afFbValue = 0.07;
                return 0.06;
            case "MY":
                afFbValue = 0.08;
                return 0.05;
            case "NG":
                afFbValue = 0.01;
                return 0;
            case "NI":
                afFbValue = 0.02;
                return 0;
            case "NL":
                afFbValue = 0.3;
                return 0.23;
            case "NO":
                afFbValue = 0.47;
                return 0;
            case "NZ":
                afFbValue = 0.38;
                return 0.41;
            case "OM":
                afFbValue = 0.04;
                return 0;
            case "PA":
                afFbValue = 0.04;
                return 0;
            case "PE":
                afFbValue = 0.02;
                return 0.03;
            case "PH":
                afFbValue = 0.03;
                return 0.05;
            case "PL":
                afFbValue = 0.24;
                return 0.2;
            case "PT":
                afFbValue = 0.13;
                return 0;
            case "PY":
                afFbValue = 0.02;
                return 0;
            case "RO":
                afFbValue = 0.14;
                return 0;
            case "RS":
                return 0.06;
            case "RU":
                afFbValue = 0.1;
                return 0.11;
            case "SA":
                afFbValue = 0.07;
                return 0.08;
            case "SE":
                afFbValue = 0.31;
                return 0.23;
            case "SG":
                afFbValue = 0.31;
                return 0.29;
            case "SI":
                afFbValue = 0.29;
                return 0;
            case "SK":
                afFbValue = 0.26;
                return 0;
            case "SR":
                afFbValue = 0.02;
                return 0;
            case "TH":
                afFbValue = 0.08;
                return 0.06;
            case "TJ":
                afFbValue = 0.01;
                return 0;
            case "TR":
                afFbValue = 0.05;
                return 0.04;
            case "TW":
                afFbValue = 0.37;
                return 0.35;
            case "UA":
                afFbValue = 0.07;
                return 0;
            case "US":
                afFbValue = 0.68;
                return 1.13;
            case "UY":
                afFbValue = 0.04;
                return 0;
            case "VE":
                afFbValue = 0.02;
                return 0.01;
            case "VN":
                afFbValue = 0.03;
                return 0.02;
            case "YE":
                afFbValue = 0.01;
                return 0;
            case "ZA":
                afFbValue = 0.1;
                return 0.08;
            // Any code not listed gets afFbValue 0.01 and threshold 0, so an unlisted country
            // feeds only the af_fb accumulator.
            default:
                afFbValue = 0.01;
                return 0;
        }
    }

    /**
     * Threshold table for the loop_x6_ipu10 accumulator. Unlike computeFbRevenueRate it has no
     * side effect, and every entry, the default 0.01 included, is positive, so its caller never
     * filters on zero.
     */
    public static double getAf6RevenueRate() {
        switch (AppActivity.countryCode) {
            case "AE":
                return 0.07;
            case "AR":
                return 0.02;
            case "AT":
                return 0.28;
            case "AU":
                return 0.54;
            case "BA":
                return 0.03;
            case "BE":
                return 0.22;
            case "BG":
                return 0.1;
            case "BR":
                return 0.06;
            case "BY":
                return 0.05;
            case "CA":
                return 0.37;
            case "CH":
                return 0.49;
            case "CL":
                return 0.06;
            case "CO":
                return 0.02;
            case "CR":
                return 0.04;
            case "CY":
                return 0.12;
            case "CZ":
                return 0.14;
            case "DE":
                return 0.34;
            case "DK":
                return 0.29;
            case "EC":
                return 0.02;
            case "EE":
                return 0.26;
            case "ES":
                return 0.11;
            case "FI":
                return 0.32;
            case "FR":
                return 0.18;
            // Only GB is listed here, so UK falls to the default 0.01, while in
            // computeFbRevenueRate the two codes share a value.
            case "GB":
                return 0.38;
            case "GE":
                return 0.03;
            case "GR":
                return 0.13;
            case "GT":
            case "GY":
                return 0.02;
            case "HK":
                return 0.29;
            case "HN":
                return 0.02;
            case "HR":
                return 0.17;
            case "HU":
                return 0.1;
            case "ID":
                return 0.04;
            case "IE":
                return 0.33;
            case "IL":
                return 0.11;
            case "IQ":
                return 0.02;
            case "IT":
                return 0.14;
            case "JM":
                return 0.03;
            case "JO":
                return 0.02;
            case "JP":
                return 0.49;
            case "KE":
            case "KG":
                return 0.02;
            case "KR":
                return 0.81;
            case "LT":
                return 0.18;
            case "LV":
                return 0.17;
            case "MN":
                return 0.02;
            case "MX":
            case "MY":
                return 0.06;
            case "NI":
                return 0.02;
            case "NL":
                return 0.24;
            case "NO":
                return 0.38;
            case "NZ":
                return 0.3;
            case "OM":
            case "PA":
                return 0.03;
            case "PE":
            case "PH":
                return 0.02;
            case "PL":
                return 0.19;
            case "PT":
                return 0.1;
            case "PY":
                return 0.02;
            case "RO":
                return 0.11;
            case "RS":
                return 0.05;
            case "RU":
                return 0.08;
            case "SA":
                return 0.06;
            case "SE":
            case "SG":
                return 0.25;
            case "SI":
                return 0.23;
            case "SK":
                return 0.21;
            case "SR":
                return 0.02;
            case "TH":
                return 0.06;
            case "TR":
                return 0.04;
            case "TW":
                return 0.3;
            case "UA":
                return 0.06;
            case "US":
                return 0.54;
            case "UY":
                return 0.03;
            case "VE":
            case "VN":
                return 0.02;
            case "ZA":
                return 0.08;
            default:
                return 0.01;
        }
    }

    /**
     * Runs only while the hour count since install is below 168, which is the first seven days.
     * From hour 168 on, the call returns without touching any stored sum or counter.
     */
    public static void uploadAf6ByCountry(AdSdkSettings adInfo) {
        try {
            int hours = AppActivity.getCurrentHourSinceInstall();
            if (hours < 168) {
                double value = getAf6RevenueRate();
                new StringBuilder().append("upload_s_ad_revenue_to_af6: countryCode = ").append(AppActivity.countryCode).append("   value = ").append(value);
                // There is no positive-threshold check here, so every impression in the window
                // reaches the accumulator, which also updates the IPU counter.
                uploadLoopX6Ipu10(adInfo, value);
            }
        } catch (Exception e) {
            // The exception is consumed here, so a bad country code or stored value never reaches
            // the ad callback that called in.
            Log.getStackTraceString(e);
        }
    }

    /**
     * Uses the return value of computeFbRevenueRate as the af6 threshold; the afFbValue it writes
     * along the way is not read here.
     */
    public static void uploadFbRateToAf6(AdSdkSettings adInfo) {
        try {
            int hours = AppActivity.getCurrentHourSinceInstall();
            if (hours < 168) {
                double value = computeFbRevenueRate();
                new StringBuilder().append("upload_s_ad_revenue_to_af6: countryCode = ").append(AppActivity.countryCode).append("   value = ").append(value);
                // Countries mapped to 0 (and the default) skip the accumulator, so
                // j_hour_168_af6_ecpm_sum is neither grown nor reset for them.
                if (value > 0) {
                    uploadAf6Revenue(adInfo, value);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Example: with a stored sum of "500.0" and a ratio of 0.0004, revenue is 0.4, ecpmSum is
     * 500.4 and apruTotal is 0.5004. Under the US threshold of 1.13 the else branch stores
     * "500.40000". Once the total exceeds the threshold, the whole accumulated amount is sent, not
     * just the excess.
     */
    private static void uploadAf6Revenue(AdSdkSettings adInfo, double limitArpu) {
        double revenue = adInfo.ratio * 1000;
        String cache_ecpm_sum = AdConfigStore.getInstance().getString2("j_hour_168_af6_ecpm_sum", "0");
        // The stored string is parsed with new BigDecimal, so a non-numeric value throws
        // NumberFormatException, which the public caller catches. The sum is rounded to 5 decimals
        // both on read and on write.
        double ecpmSum = new BigDecimal(cache_ecpm_sum).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + revenue;
        double apruTotal = ecpmSum / 1000.0;
        new StringBuilder().append("uploadLessHour168: s_ad_revenue_to_af6 apruTotal = ").append(apruTotal).append("   limitArpuValue = ").append(limitArpu).append("  countryCode = ").append(AppActivity.countryCode);
        // The comparison is strictly greater, so a total exactly equal to the threshold keeps
        // accumulating.
        if (apruTotal > limitArpu) {
            sendAf6Revenue(apruTotal, adInfo);
            // The reset comes after the send returns; if sending throws, the key keeps its old
            // value and this impression's revenue is not added.
            AdConfigStore.getInstance().putString2("j_hour_168_af6_ecpm_sum", "0");
        } else {
            BigDecimal roundedSum = new BigDecimal(ecpmSum).setScale(5, BigDecimal.ROUND_HALF_UP);
            AdConfigStore.getInstance().putString2("j_hour_168_af6_ecpm_sum", roundedSum.toString());
        }
    }

    /**
     * Fires loop_x6_ipu10 only when the accumulated total exceeds limitArpu and more than 10
     * non-banner impressions have been counted; then both stored values reset together. A banner
     * leaves the local ipuCount at 0, so a banner impression can never trigger the event, even
     * when the stored count is already above 10.
     */
    private static void uploadLoopX6Ipu10(AdSdkSettings adInfo, double limitArpu) {
        double revenue = adInfo.ratio * 1000;
        String cache_ecpm_sum = AdConfigStore.getInstance().getString2("j_loop_x6_ipu10_ecpm_sum", "0");
        double ecpmSum = new BigDecimal(cache_ecpm_sum).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + revenue;
        double apruTotal = ecpmSum / 1000.0;
        new StringBuilder().append("uploadLessHour168: s_ad_revenue_to_af6 apruTotal = ").append(apruTotal).append("   limitArpuValue = ").append(limitArpu).append("  countryCode = ").append(AppActivity.countryCode);

        int ipuCount = 0;
        if (adInfo.adType != AdSdkSettings.AdType.bannerAd) {
            // 观看插屏或激励视频 则累加IPU次数
            ipuCount = AdConfigStore.getInstance().getIntConfig("s_x6_ipu_num_all", 0);
            // Example: a stored count of 10 becomes 11, the first value that passes the
            // greater-than-10 test below.
            ipuCount++;
            AdConfigStore.getInstance().putInt("s_x6_ipu_num_all", ipuCount);
        }

        if (apruTotal > limitArpu && ipuCount > 10) {
            // The event carries a null value map, so it reports only that the condition was met,
            // not an amount.
            GlDataManager.appsflyer.eventTracking("loop_x6_ipu10", null);
            EventTracker.RevenueReporter.reportRevenueEvent("appsflyer", "loop_x6_ipu10");
            AdConfigStore.getInstance().putString2("j_loop_x6_ipu10_ecpm_sum", "0");
            AdConfigStore.getInstance().putInt("s_x6_ipu_num_all", 0);
        } else {
            // When only the IPU count falls short, revenue keeps accumulating past the threshold,
            // so the sum can grow well beyond limitArpu before the event fires.
            BigDecimal roundedSum = new BigDecimal(ecpmSum).setScale(5, BigDecimal.ROUND_HALF_UP);
            AdConfigStore.getInstance().putString2("j_loop_x6_ipu10_ecpm_sum", roundedSum.toString());
        }
    }

    /**
     * Ignores the return of computeFbRevenueRate and reads afFbValue after it, so the field
     * reflects this impression's country, except for the codes that skip the assignment.
     */
    public static void reportAfFbRevenue(AdSdkSettings adInfo) {
        try {
            int hours = AppActivity.getCurrentHourSinceInstall();
            if (hours < 168) {
                computeFbRevenueRate();
                new StringBuilder().append("upload_s_ad_revenue_to_af_fb: ").append("s_ad_revenue_to_af_fb").append("  af_fb_value = ").append(afFbValue).append("   mediasource = ").append(DemokApplication.mediaSource);
                double value = afFbValue;
                // Every table entry that assigns afFbValue gives it a positive value, so this
                // guard only filters the initial 0 case.
                if (value > 0) {
                    uploadAfFbRevenue(adInfo, value);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Uses the same accumulate-and-compare steps as uploadAf6Revenue but on its own key, so the
     * af6 and af_fb totals grow independently from the same impressions.
     */
    private static void uploadAfFbRevenue(AdSdkSettings adInfo, double limitArpu) {
        double revenue = adInfo.ratio * 1000;
        String cache_ecpm_sum = AdConfigStore.getInstance().getString2("j_hour_168_af_fb_ecpm_sum", "0");
        double ecpmSum = new BigDecimal(cache_ecpm_sum).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + revenue;
        double apruTotal = ecpmSum / 1000.0;
        new StringBuilder().append("uploadAfFb: s_ad_revenue_to_af_fb").append(" apruTotal = ").append(apruTotal).append("   limitArpuValue = ").append(limitArpu).append("  countryCode = ").append(AppActivity.countryCode);
        if (apruTotal > limitArpu) {
            sendAfFbRevenue(apruTotal);
            AdConfigStore.getInstance().putString2("j_hour_168_af_fb_ecpm_sum", "0");
        } else {
            BigDecimal roundedSum = new BigDecimal(ecpmSum).setScale(5, BigDecimal.ROUND_HALF_UP);
            AdConfigStore.getInstance().putString2("j_hour_168_af_fb_ecpm_sum", roundedSum.toString());
        }
    }

    /**
     * Always goes to the appsflyer tracker, with the total rounded half-up to 5 decimals as
     * af_revenue; for example, 0.4812349 becomes 0.48123.
     */
    private static void sendAfFbRevenue(double apruTotal) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", new BigDecimal(apruTotal).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
        eventValues.put("af_currency", "USD");
        GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_fb", eventValues);
        EventTracker.RevenueReporter.reportRevenueEvent("appsflyer", "s_ad_revenue_to_af_fb");
    }

    /**
     * Routes by install media source. For googleadwords_int, the unrounded total goes to the
     * firebase tracker under value and currency keys. Any other source, null included, goes to
     * appsflyer with the total rounded to 5 decimals. adInfo is not read.
     */
    private static void sendAf6Revenue(double apruTotal, AdSdkSettings adInfo) {
        if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
            Bundle params = new Bundle();
            params.putDouble("value", apruTotal);
            params.putString("currency", "USD");
            GlDataManager.firebase.eventTracking("s_ad_revenue_to_af6", params);
            EventTracker.RevenueReporter.reportRevenueEvent("firebase", "s_ad_revenue_to_af6");
        } else {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_revenue", new BigDecimal(apruTotal).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
            eventValues.put("af_currency", "USD");
            GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af6", eventValues);
            EventTracker.RevenueReporter.reportRevenueEvent("appsflyer", "s_ad_revenue_to_af6");
        }
    }
}
