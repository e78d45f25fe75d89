/*
 * Builds a rectangle GradientDrawable with rounded corners and an optional solid fill, and sets it
 * as a view's background. The public entry converts the radius from dp using the display density
 * before building the drawable.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

/**
 * 背景设置工具类，支持圆角和纯色背景
 */
public class RoundedBackgroundHelper {
    /** 创建圆角背景 */
    private static GradientDrawable createBackground(String bgColorHexStr, float radiusPx) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(radiusPx);
        // An empty color leaves the drawable unfilled. A malformed hex string makes
        // Color.parseColor throw IllegalArgumentException, which reaches the caller.
        if (!TextUtils.isEmpty(bgColorHexStr)) {
            background.setColor(Color.parseColor(bgColorHexStr));
        }
        return background;
    }

    /** dp → px 转换 */
    private static float dpToPx(Context ctx, float dp) {
        // For example, 9 dp at density 3.0 gives 27 px.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /** 设置圆角背景 */
    public static void setRoundedBackground(Context ctx, View target, String bgColorHexStr, float radiusDp) {
        float radiusPx = dpToPx(ctx, radiusDp);
        applyBackground(target, bgColorHexStr, radiusPx);
    }

    /** 公共核心逻辑 */
    private static void applyBackground(View target, String hexColor, float radiusPx) {

        GradientDrawable background = createBackground(hexColor, radiusPx);
        // Replaces any background the view had before.
        target.setBackground(background);

    }
}
