/*
 * Turns server flags into clickability for the two tap hotspots of an ad layout: the icon or
 * button layer, and the CTA text. A flag of exactly 1 enables a view and any other value disables
 * it; exactly 0 also detaches its click listener. applyAdClickState reads the flags from the ad's
 * playable data, while applyButtonClickState takes them as arguments.
 */
package com.hs.adx.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

public class ClickStateUtil {
    /**
     * 应用广告点击状态
     * @param ivAdIcon 热点 1
     * @param tvAdBtn 热点 2
     */
    public static void applyAdClickState(ImageView ivAdIcon,
                                         TextView tvAdBtn,
                                         AdData ad) {
        if (ivAdIcon == null || tvAdBtn == null || ad == null){
            return;
        }

        PlayableData adInfo = ad.getPlayable();
        // With no playable data, both views keep their current state.
        if (adInfo != null) {
            int twoClickZone = adInfo.getEndcardTextClickable();
            int oneClickZone = adInfo.getEndcardIconClickable();
            // A value such as 2 disables the view but, unlike 0, leaves its listener attached.
            ivAdIcon.setClickable(oneClickZone == 1);
            ivAdIcon.setEnabled(oneClickZone == 1);
            tvAdBtn.setClickable(twoClickZone == 1);
            tvAdBtn.setEnabled(twoClickZone == 1);
            // 不可点击时移除点击监听器
            if (oneClickZone == 0) {
                ivAdIcon.setOnClickListener(null);
            }
            if (twoClickZone == 0) {
                tvAdBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * 应用按钮点击阻断效果
     * @param btnView 按钮层
     * @param tvAdBtn 热点 2
     * @param oneClickZone 热点 1 是否可点击（1 可点击）
     * @param twoClickZone 热点 2 是否可点击（1 可点击）
     */
    public static void applyButtonClickState(View btnView, TextView tvAdBtn,
                                             int oneClickZone, int twoClickZone
    ) {
        // Both views are required; if either is null, nothing changes.
        if (btnView == null || tvAdBtn == null) return;


        btnView.setClickable(oneClickZone == 1);
        btnView.setEnabled(oneClickZone == 1);
        tvAdBtn.setClickable(twoClickZone == 1);
        tvAdBtn.setEnabled(twoClickZone == 1);
        if (oneClickZone == 0) {
            btnView.setOnClickListener(null);
        }
        if (twoClickZone == 0) {
            tvAdBtn.setOnClickListener(null);
        }
    }
}
