/*
 * Reads the price and trial fields of a legacy SkuDetails by parsing its original JSON on every
 * call. A null SKU or JSON that does not parse gives each getter's fallback: an empty string, -1
 * for the micros, false for existTrail and 0 days. getTrailDays converts the ISO-8601 trial period
 * into an approximate day count.
 */
package org.cocos2dx.javascript.pay.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.time.Period;

import org.json.JSONObject;

/**
 * Price and trial helpers for the old SkuDetails API (billing 4.0.0), the counterpart of PayUtils
 * for ProductDetails. The values are read from the SKU's original JSON.
 */
public class PayUtilsOld {

    private static JSONObject json(SkuDetails skuDetails) {
        if (skuDetails == null) {
            return null;
        }
        try {
            // A fresh parse on each call keeps no state, at the cost of one parse per getter.
            return new JSONObject(skuDetails.getOriginalJson());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A SKU with a free trial period has a trial.
     */
    public static boolean existTrail(SkuDetails skuDetails) {
        JSONObject json = json(skuDetails);
        return json != null && !TextUtils.isEmpty(json.optString("freeTrialPeriod", ""));
    }

    public static String getFormattedPrice(SkuDetails skuDetails) {
        JSONObject json = json(skuDetails);
        return json == null ? "" : json.optString("price", "");
    }

    public static String getPeriodMode(SkuDetails skuDetails) {
        JSONObject json = json(skuDetails);
        return json == null ? "" : json.optString("subscriptionPeriod", "");
    }

    public static long getPriceAmountMicros(SkuDetails skuDetails) {
        JSONObject json = json(skuDetails);
        // -1 tells a missing amount apart from a real one. For example, 1990000 micros is 1.99 in
        // the listed currency.
        return json == null ? -1 : json.optLong("price_amount_micros", -1);
    }

    public static String getPriceCurrencyCode(SkuDetails skuDetails) {
        JSONObject json = json(skuDetails);
        return json == null ? "" : json.optString("price_currency_code", "");
    }

    /**
     * Days of the free trial period (e.g. "P7D" or "P1W" give 7); 0 when there is none or it
     * cannot be read.
     */
    public static int getTrailDays(SkuDetails skuDetails) {
        int trailDays = 0;
        try {
            JSONObject json = json(skuDetails);
            String period = json == null ? "" : json.optString("freeTrialPeriod", "");
            if (!TextUtils.isEmpty(period)) {
                Period p = Period.parse(period);
                // Months count as 30 days and years as 365, so the total is approximate: P1M gives
                // 30, P1Y gives 365 and P1M3D gives 33. Period.parse turns weeks into days, which
                // is how P1W gives 7.
                trailDays = p.getYears() * 365 + p.getMonths() * 30 + p.getDays();
            }
        } catch (Exception e) {
            // A period that Period.parse rejects ends up here, and the method returns 0.
            Log.getStackTraceString(e);
        }
        return trailDays;
    }
}
