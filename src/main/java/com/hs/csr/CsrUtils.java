/*
 * Shares its preferences file and keys with CsrRevenueReporter. recordInstallDay stores a day
 * number, and getGroup divides the revenue total by that number plus one, then walks GROUP_BOUNDS
 * upward. init only switches on debug logging.
 */
package com.hs.csr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The CSR grouping: each user falls in a group by the ad revenue earned per day since install
 * (the revenue is summed by CsrRevenueReporter, the day recorded by recordInstallDay). The
 * dispose id sent with the group is the day of the request as a prefix.
 */
public class CsrUtils {

    static final String PREFS = "csr_prefs";
    static final String KEY_INSTALL_DAY = "csr_install_day";
    static final String KEY_REVENUE = "csr_revenue";

    /** Upper bounds of the daily revenue of groups 1, 2, 3, 4; above the last is group 5. */
    private static final double[] GROUP_BOUNDS = {0.01, 0.05, 0.1, 0.5};

    /**
     * Only decides whether debug lines are logged. It is set by init.
     */
    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void recordInstallDay(Context context, int day) {
        prefs(context).edit().putInt(KEY_INSTALL_DAY, day).apply();
        if (debug) {
            Log.d("csr", "install day " + day);
        }
    }

    /**
     * Group 1..5 by revenue per day since install; the install day counts from 1 so day 0 is
     * one day.
     */
    public static int getGroup(Context context) {
        SharedPreferences sp = prefs(context);
        // A missing install day reads 0, giving one day. max keeps a negative stored day from
        // giving zero or negative days; for example, -5 becomes 1.
        int days = Math.max(1, sp.getInt(KEY_INSTALL_DAY, 0) + 1);
        double daily = Double.longBitsToDouble(sp.getLong(KEY_REVENUE, Double.doubleToLongBits(0d))) / days;
        int group = 1;
        // Example: a stored day of 1 and a total of 0.4 give a daily 0.2. That is not below 0.01,
        // 0.05 or 0.1, but is below 0.5, so the group is 4.
        for (double bound : GROUP_BOUNDS) {
            if (daily < bound) {
                break;
            }
            group++;
        }
        if (debug) {
            Log.d("csr", "daily revenue " + daily + " group " + group);
        }
        return group;
    }

    public static String getDisposePrefix(Context context) {
        // Uses the device's current date in its default time zone, with US digits. The context is
        // not used.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
