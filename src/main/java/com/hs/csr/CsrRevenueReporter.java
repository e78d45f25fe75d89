/*
 * Adds each reported revenue to a running total kept in the CSR preferences file.
 */
package com.hs.csr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sums the revenue of each shown ad for the CSR grouping (read by CsrUtils.getGroup).
 */
public class CsrRevenueReporter {

    /**
     * Synchronized so two reports in this process cannot read the same total and lose one of the
     * additions.
     */
    public static synchronized void reportRevenue(Context context, double revenue) {
        SharedPreferences sp = CsrUtils.prefs(context);
        // The double is stored as its raw bits in a long, because SharedPreferences has no double
        // type. A missing key reads as 0.0.
        double total = Double.longBitsToDouble(sp.getLong(CsrUtils.KEY_REVENUE, Double.doubleToLongBits(0d)));
        sp.edit().putLong(CsrUtils.KEY_REVENUE, Double.doubleToLongBits(total + revenue)).apply();
    }
}
