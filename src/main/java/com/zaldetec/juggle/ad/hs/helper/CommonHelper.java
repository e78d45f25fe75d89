/*
 * Decides whether another ready fullscreen ad may be shown, and converts eCPM to a per-impression
 * revenue.
 */
package com.zaldetec.juggle.ad.hs.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.hs.ads.CommonActivityLifecycle;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonHelper {
    /**
     * Returns true only when three checks all pass: the error text names neither a finishing
     * activity nor another fullscreen ad already showing, duration is under 600, and the top
     * activity from CommonActivityLifecycle is non-null, not finishing, and has "AppActivity" in
     * its local class name.
     */
    public static boolean canShowOtherReadyAdByCondition(String errorMsg, long duration) {
        boolean errorProper = true;
        // 错误信息
        if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("Attempting to show ad when activity is finishing") || errorMsg.contains("Attempting to show ad when another fullscreen ad is already showing"))) {
            errorProper = false;
        }

        boolean durationProper;

        // 广告耗时是否小于600
        if (duration < 600) {
            durationProper = true;
        } else {
            durationProper = false;
        }

        // 展示activity是否正常
        Activity topActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        StringBuilder sb = new StringBuilder();
        sb.append("canShowOtherReadyAdByCondition topActivity=");
        sb.append(topActivity);
        boolean activityProper;
        if (topActivity != null && !topActivity.isFinishing() && topActivity.getLocalClassName().contains("AppActivity")) {
            activityProper = true;
        } else {
            activityProper = false;
        }
        sb = new StringBuilder();
        sb.append("canShowOtherReadyAdByCondition activityProper=");
        sb.append(activityProper);
        sb.append(", durationProper =");
        sb.append(durationProper);
        sb.append(",errorProper=");
        sb.append(errorProper);


        if (errorProper && durationProper && activityProper) {
            return true;
        }

        return false;
    }

    /**
     * Divides eCPM by 1000 to 8 decimal places, rounding toward zero. For example, 1.23456789
     * gives 0.00123456. Because BigDecimal.valueOf is used, a NaN or infinite eCPM throws
     * NumberFormatException.
     */
    public static double getRevenueByEcpm(double eCPM) {
        return Double.parseDouble(BigDecimal.valueOf(eCPM).divide(new BigDecimal(1000), 8, RoundingMode.DOWN).toString());
    }
}
