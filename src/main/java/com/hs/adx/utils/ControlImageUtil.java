/*
 * Applies server control-button config (type, size in dp, position) to an ImageView inside a
 * RelativeLayout. bindControlButton picks the icon from the type, makes the layout params a square
 * of the converted size, adds an alignment rule from the position, and then sets the params back
 * so the layout updates.
 */
package com.hs.adx.utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.ads.R;

import com.hs.adx.hella.internal.AdxControlButtonData;

/**
 * Control Button
 */
public class ControlImageUtil {
    /**
     * 根据位置设置 view 的对齐方式
     *
     */
    public static void alignByPosition(String pos, RelativeLayout.LayoutParams layoutParams) {
        // Unknown positions fall back to left alignment, and a null pos throws in the switch.
        // Rules are only ever added, so calling this twice on the same params can leave two
        // alignments set.
        switch (pos) {
            case "top-center":
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case "top-right":
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "top-left":
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
        }
    }

    /**
     * 设置成正方形
     */
    private static void setSquareSize(RelativeLayout.LayoutParams layoutParams, int size) {
        layoutParams.width = size;
        layoutParams.height = size;
    }

    private static void setControlImage(ImageView button, String type) {
        // Padding is reset first so that padding from an earlier skip icon does not carry over;
        // only the default skip icon gets 9 dp by 3 dp padding.
        button.setPadding(0, 0, 0, 0);
        switch (type) {
            case "Close":
                button.setImageResource(R.drawable.ic_control_btn_close);
                break;
            case "TwoArrows":
                button.setImageResource(R.drawable.ic_control_btn_two_arrows);
                break;
            case "NextRecord":
                button.setImageResource(R.drawable.ic_control_btn_next_record);
                break;
            default:
                int xPadding = ScreenUtils.dpToPx(9);
                int yPadding = ScreenUtils.dpToPx(3);
                button.setPadding(xPadding,yPadding,xPadding,yPadding);
                button.setImageResource(R.drawable.icon_skip_img);
                break;
        }
    }

    /**
     * 绑定控制按钮
     *
     * @param button        关闭按钮
     * @param controlConfig 控制按钮配置
     */
    public static void bindControlButton(ImageView button, AdxControlButtonData controlConfig) {
        if (controlConfig == null || button == null) {
            return;
        }
        // init data
        final String type = controlConfig.type;
        final int size = controlConfig.size;
        final String position = controlConfig.position;

        // size is treated as dp and converted to pixels, which are then used for both width and
        // height.
        final int buttonWidthHeight = ScreenUtils.dpToPx(size);

        // 按钮类型显示不同的资源文件
        setControlImage(button, type);

        // 设置大小
        final RelativeLayout.LayoutParams layoutParams
                = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // The cast requires the button's parent to be a RelativeLayout; these params are changed
        // in place before being set back.
        setSquareSize(layoutParams, buttonWidthHeight);

        // 设置位置
        alignByPosition(position, layoutParams);
        // Setting the params again requests a new layout pass, so the changed size and rules take
        // effect.
        button.setLayoutParams(layoutParams);
    }
}
