/*
 * Adds a full-size view last to the content view, so it sits on top. Its listener returns true for
 * every event, so nothing beneath receives touches until detach removes the view. The static field
 * holds the single overlay, and attach does nothing while that field is set.
 */
package app.monitor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A see-through view laid over the activity's content that takes every touch, so taps made while
 * the game is still coming up after a focus gain do not reach it. attach() lays it once; detach()
 * takes it away again.
 */
public class TouchOverlay {

    private static View overlay;

    public static void attach(Activity activity) {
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
                return true;
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = view;
    }

    public static void detach() {
        View view = overlay;
        // The field is cleared before the removal, so attach can lay a new overlay even if the old
        // view had no parent.
        overlay = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
