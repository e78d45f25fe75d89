/*
 * The search starts at the decor view of the activity's window and walks down in pre-order. The
 * first match in child order wins, so a match under an earlier child hides any match that comes
 * later.
 */
package com.renmeria.adqualitysdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Looks through the view tree of an activity's window for the first view of a given type, depth
 * first in child order. Returns null when the activity, its window or such a view is missing.
 */
public class FindView {

    public static View findView(Activity activity, Class<?> type) {
        if (activity == null || type == null) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return findView(window.getDecorView(), type);
    }

    /**
     * This overload calls type.isInstance without a null check, so type must be non-null here.
     */
    public static View findView(View root, Class<?> type) {
        if (root == null) {
            return null;
        }
        // isInstance accepts subclasses, so asking for ViewGroup.class returns the root itself
        // whenever the root is a container.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
