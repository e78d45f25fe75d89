/*
 * Gives a view a new solid-color background with rounded corners, converting the radius from dp to
 * pixels; any existing background is replaced.
 */
package com.hs.adx.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 负责处理 View 背景样式（比如圆角背景）
 */
public class ViewBackgroundUtil {
    /**
     * 给 View 应用带圆角的背景
     */
    public static void applyRoundedBackground(View view, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtils.dpToPx(radiusDp));
        view.setBackground(drawable);
    }
}
