/*
 * Static helpers that return the largest of three doubles and check whether an activity can still
 * host UI.
 */
package app.ads2;

import android.app.Activity;

public class AdUtils {

    public static double max3(double a, double b, double c) {
        double result = a;
        try {
            result = Math.max(Math.max(a, b), c);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null, finishing or destroyed activity counts as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

}
