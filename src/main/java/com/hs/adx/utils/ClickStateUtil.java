package com.hs.adx.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import model.Ad;
import model.AdConfig;
import model.AdInfo;

public class ClickStateUtil {
    /**
     * 应用广告点击状态
     * @param ivAdIcon 热点 1
     * @param tvAdBtn 热点 2
     */
    public static void applyAdClickState(ImageView ivAdIcon,
                                         TextView tvAdBtn,
                                         Ad ad) {
        if (ivAdIcon == null || tvAdBtn == null || ad == null){
            return;
        }

        AdInfo adInfo = ad.getAdInfo();
        if (adInfo != null) {
            int twoClickZone = adInfo.getSecondClickable();
            int oneClickZone = adInfo.getFirstClickable();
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
     * @param endCardMaterial 导流卡物料信息
     */
    public static void applyButtonClickState(View btnView, TextView tvAdBtn,
                                             @Nullable AdConfig.EndCardMaterial endCardMaterial
    ) {
        if (btnView == null || tvAdBtn == null || endCardMaterial == null) return;


        // 解析广告点击热区
        int oneClickZone = endCardMaterial.getFirstClickable();
        int twoClickZone = endCardMaterial.getSecondClickable();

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
