/*
 * Screen and status bar sizes come from the given context's resources, or from the system
 * resources when the context is null, while dp conversions always use the system density. The
 * layout helpers change a view's LayoutParams in place and set them again, so the view is laid out
 * again.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and dp conversions.
 */
public class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /**
     * Rounds to the nearest pixel: 16dp at density 2.75 is 44.0, giving 44; 1dp at density 1.5 is
     * 1.5, which rounds to 2.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Icon size in pixels for an icon of the given size in dp units of 8. */
    public static int getIconSize(int units) {
        // Example: 3 units is 24dp, which is 48px at density 2.
        return dpToPx(units * 8);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier yields 0 when no such dimension exists, and 0 is then returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view that has no LayoutParams yet gets new ones with full width and the requested
            // height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, int height) {
        setViewHeight(view, height);
    }

    public static void setTopMargin(View view, int topMargin) {
        // Only MarginLayoutParams carry margins, so any other params type, or none, leaves the
        // view unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
    }
}
