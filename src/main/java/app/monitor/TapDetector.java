/*
 * Keeps the last down time in a static field. isDoubleTap compares each touch-down with it, using
 * 300 ms until refreshDoubleTapTimeout reads the system value.
 */
package app.monitor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells a double tap: a touch-down that comes within the system's double-tap timeout of the
 * previous touch-down.
 */
public class TapDetector {

    private static volatile long doubleTapTimeout = 300;
    private static long lastDownTime;

    public static void refreshDoubleTapTimeout() {
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    public static synchronized boolean isDoubleTap(MotionEvent event) {
        if (event == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        long downTime = event.getEventTime();
        boolean isDouble = lastDownTime != 0 && downTime - lastDownTime <= doubleTapTimeout;
        // A double tap resets the stored time, so three quick taps count only once. With downs at
        // 1000, 1200 and 1350 ms, the second returns true and the third returns false.
        lastDownTime = isDouble ? 0 : downTime;
        return isDouble;
    }
}
