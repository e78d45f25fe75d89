/*
 * Counts gestures rather than events: only ACTION_DOWN counts, so a tap with its moves and release
 * adds one, and an extra pointer going down, reported as ACTION_POINTER_DOWN, adds nothing.
 */
package touch;

import android.view.MotionEvent;

/**
 * Counts the touches the game activity receives and keeps the time of the last one.
 */
public class TouchTracker {

    private static volatile int touchCount;
    private static volatile long lastTouchTime;

    public static void onTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchCount++;
            lastTouchTime = System.currentTimeMillis();
        }
    }

}
