/*
 * Rounds doubles to two decimals, half up, through BigDecimal.
 */
package cn.prisavan.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers of the diagnostics monitors: a figure rounded to two decimals, half up.
 */
public final class q_2 {

    private q_2() {
    }

    public static double a(double value) {
        // Example: 1.256 gives 1.26 and 1.254 gives 1.25. NaN or an infinity makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
