/*
 * Styles a call-to-action button from ad configuration: a rounded-rectangle background from a
 * color string, an optional text color and the button text. The AdxTemplateData.Cta overload
 * copies its three fields into a temporary AdImageInfo and delegates, so both paths share the same
 * parsing and fallback rules.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.Button;

import com.hs.ads.R;

import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdxTemplateData;

public class ButtonStyleUtil {
    /**
     * 应用按钮样式
     */
    public static void applyButtonStyle(Context context, Button button, AdImageInfo configs, int radiusDp) {
        if (configs != null) {
            String colorStr = configs.backgroundColor;
            String textColorStr = configs.textColor;
            // 创建一个新的 GradientDrawable
            GradientDrawable bg = new GradientDrawable();
            // A configured color uses the caller's radius; without one, a fixed 23 dp radius and
            // the resource color are used instead.
            if (!TextUtils.isEmpty(colorStr)) {
                bg.setShape(GradientDrawable.RECTANGLE);
                // 设置圆角半径为 radiusDp
                bg.setCornerRadius(ScreenUtils.dpToPx(radiusDp));
                // 设置背景颜色
                try {
                    bg.setColor(Color.parseColor(colorStr));
                } catch (IllegalArgumentException e) {
                    if (context != null) {
                        bg.setColor(context.getResources().getColor(R.color.hs_ad_btn_color));
                    }
                }
            } else {
                // With neither a color nor a context, bg stays a blank GradientDrawable, which
                // still replaces the button's earlier background below.
                if (context != null) {
                    bg.setShape(GradientDrawable.RECTANGLE);
                    // 设置半径为23dp
                    bg.setCornerRadius(ScreenUtils.dpToPx(23));
                    // 设置背景颜色
                    bg.setColor(context.getResources().getColor(R.color.hs_ad_btn_color));
                }
            }
            // 检查按钮的显示文字颜色
            if (!TextUtils.isEmpty(textColorStr)) {
                try {
                    button.setTextColor(Color.parseColor(textColorStr));
                } catch (IllegalArgumentException e) {
                    // 颜色格式无效时保留按钮原有文字颜色
                }
            }
            // 设置按钮的显示文字
            button.setText(configs.text);
            // 设置按钮的背景
            button.setBackground(bg);
        }
    }

    /**
     * 应用模板 cta 的按钮样式（与 AdImageInfo 同样的颜色与文字）
     */
    public static void applyButtonStyle(Context context, Button button, AdxTemplateData.Cta cta, int radiusDp) {
        if (cta != null) {
            // Only the three fields that applyButtonStyle reads are filled.
            AdImageInfo configs = new AdImageInfo(null);
            configs.backgroundColor = cta.getBackgroundColor();
            configs.textColor = cta.getTextColor();
            configs.text = cta.getText();
            applyButtonStyle(context, button, configs, radiusDp);
        }
    }
}
