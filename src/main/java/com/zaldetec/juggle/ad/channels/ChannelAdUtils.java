/*
 * Two static helpers with no shared state.
 */
package com.zaldetec.juggle.ad.channels;

import android.app.Activity;

/**
 * Small checks shared by the channel code.
 */
public final class ChannelAdUtils {

    private ChannelAdUtils() {
    }

    /**
     * An activity can show an ad while it exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // Short-circuits on null before isFinishing is called.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The largest of the three prices, returned unchanged (callers compare it with ==).
     */
    public static double MaxThree(double a, double b, double c) {
        // MaxThree(1.2, 3.4, 2.0) gives 3.4. If any argument is NaN, Math.max yields NaN.
        return Math.max(a, Math.max(b, c));
    }
}
