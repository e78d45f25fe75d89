package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SafeDK's touch detection: remembers, for the last touch-down it is shown, the SDK
 * package and time, which is what its click attribution reads.
 */
public class DetectTouchUtils {
    private static String sLastTouchSdk;
    private static long sLastTouchTime;

    public static void activityOnTouch(String sdkPackageName, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            sLastTouchSdk = sdkPackageName;
            sLastTouchTime = event.getEventTime();
        }
    }

    public static void viewOnTouch(String sdkPackageName, View view, MotionEvent event) {
        activityOnTouch(sdkPackageName, event);
    }
}
