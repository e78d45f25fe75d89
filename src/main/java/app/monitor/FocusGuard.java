/*
 * The overlay is added last to the content view, so it sits on top and touch events reach it
 * first. Its listener returns the volatile blocking flag, and returning true consumes the event.
 * setBlocking updates the flag on every focus change and adds the overlay on the first focus loss
 * if there is none yet.
 */
package app.monitor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A see-through view over the activity's content that lets touches through while the window has
 * focus and swallows them while it has not (a dialog or system window is in front), so such taps
 * do not reach the game. attachOverlay() lays it once; setBlocking() follows the window focus.
 */
public class FocusGuard {

    private static View overlay;
    private static volatile boolean blocking;

    public static void attachOverlay(Activity activity) {
        // Only one overlay is ever made. Later calls return here, even when they come from another
        // activity.
        if (activity == null || overlay != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View view = new View(activity);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return blocking;
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = view;
    }

    public static void setBlocking(Activity activity, boolean hasFocus) {
        // The flag is set even when the overlay cannot be added, so a later attach starts in the
        // right state.
        blocking = !hasFocus;
        if (overlay == null && activity != null && blocking) {
            attachOverlay(activity);
        }
    }
}
