/*
 * Shows the icon, extra text and call-to-action button along the bottom of a full-screen ad, using
 * one inflated layout that holds an old and a new variant side by side. After construction,
 * setAdData stores the ad and runs bindAdData, which shows one variant, picks the icon and button
 * text from the playable data or from the ad itself, and loads the icon image. The icons and
 * buttons of both variants share one click listener. That listener forwards to whatever
 * OnAdClickListener is set when the click happens, so the listener may be set before or after the
 * data.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.ButtonStyleUtil;
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.utils.ScreenUtils;

import com.hs.adx.helper.HsImageLoader;

public class AdInfoBottomView extends RelativeLayout {
    private ImageView iconView;
    private TextView extraInfoText;
    private Button viewMoreButton;
    private LinearLayout bottomLayout;
    
    // 新旧布局相关的控件
    private FrameLayout oldBottomView;
    /**
     * Counterparts of iconView, viewMoreButton and bottomLayout in the new variant; bindAdData
     * uses them only when isNewLayout is true.
     */
    private FrameLayout newBottomView;
    private LinearLayout newBottomLayout;
    private ImageView newIconView;
    private Button newViewMoreButton;

    // Data
    private AdData adData;

    // Interaction
    private OnAdClickListener clickListener;

    public interface OnAdClickListener {
        void onClick();
    }

    public AdInfoBottomView(Context context) {
        this(context, null);
    }

    public AdInfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdInfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as parent makes the layout's views children of this RelativeLayout,
        // and every findViewById below searches that tree.
        View rootView = View.inflate(context, R.layout.hs_full_screen_bottom_layout, this);
        
        iconView = rootView.findViewById(R.id.iv_bottom_icon);
        extraInfoText = rootView.findViewById(R.id.ad_extra_info_txt);
        viewMoreButton = rootView.findViewById(R.id.view_more_bottom_btn);
        bottomLayout = rootView.findViewById(R.id.ad_bottom_lin);
        
        // 新旧布局ID
        oldBottomView = rootView.findViewById(R.id.fl_old_bottom_view);
        newBottomView = rootView.findViewById(R.id.fl_new_bottom_view);
        newBottomLayout = rootView.findViewById(R.id.ad_bottom_lin_new);
        newIconView = rootView.findViewById(R.id.iv_bottom_icon_new);
        newViewMoreButton = rootView.findViewById(R.id.view_more_bottom_btn_new);

        // One listener is shared by all four clickable views, and it ignores which view was
        // clicked.
        OnClickListener clickListener = v -> {
            handleClick(v);
        };
        iconView.setOnClickListener(clickListener);
        viewMoreButton.setOnClickListener(clickListener);
        
        // 新布局按钮也设置点击监听
        newIconView.setOnClickListener(clickListener);
        newViewMoreButton.setOnClickListener(clickListener);
    }

    // 检查是否使用新布局
    private boolean isNewLayout() {
        // The choice depends only on the current adData, so it is worked out again on every call
        // rather than cached.
        return PlayableUtils.isPlayableInfo(adData);
    }

    private void handleClick(View v) {
        // With no listener set, clicks are dropped.
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    private void bindAdData(Context context) {
        // Without data nothing is touched, so the views keep whatever the layout or an earlier
        // bind left in them.
        if (adData == null) {
            return;
        }
        
        try {
            // 根据广告类型切换布局
            if (isNewLayout()) {
                oldBottomView.setVisibility(GONE);
                newBottomView.setVisibility(VISIBLE);
            } else {
                oldBottomView.setVisibility(VISIBLE);
                newBottomView.setVisibility(GONE);
            }
            
            // 优先从 playable 字段获取图标和CTA文案
            String icon = null;
            String cta = null;
            // An MRAID ad with a playable block takes its icon and button text from that block;
            // any other ad, or an MRAID ad without playable data, uses getIconUrl and getButton.
            if (AdTypeCodes.isMraid(adData.getMaterialType()) && adData.getPlayable() != null) {
                // 优先使用 playable 中的数据
                icon = adData.getPlayable().getPromptCtaIcon();
                cta = adData.getPlayable().getPromptCtaBtnTxt();
            } else {
                // 使用广告级别的icon和button
                icon = adData.getIconUrl();
                cta = adData.getButton();
            }
            
            // 新布局下 overlay 的图标覆盖上面的默认值
            AdImageInfo cta_info = null;
            // Only the new variant lets an overlay replace the icon; an empty overlay icon keeps
            // the value chosen above, and the overlay's cta info is kept for styling the button
            // below.
            if (isNewLayout()) {
                PlayableData playableData = adData.getPlayable();
                if (playableData != null) {
                    OverlayData overlay = playableData.getPromptOverlay();
                    if (overlay != null) {
                        String overlayIcon = overlay.icon;
                        cta_info = overlay.cta;
                        if (!TextUtils.isEmpty(overlayIcon)) {
                            icon = overlayIcon;
                        }
                    }
                }
            }
            
            if (!TextUtils.isEmpty(icon)) {
                ImageView targetIconView = iconView;
                // The old icon view always loads with cache type 9, while the new one takes its
                // value from ScreenUtils.getIconSize(7).
                int cacheType = 9;

                if (isNewLayout()) {
                    targetIconView = newIconView;
                    cacheType = ScreenUtils.getIconSize(7);
                }
                HsImageLoader.getInstance().loadRoundCornerImageUrl(context, icon, targetIconView, cacheType);
            } else {
                // 无图标时隐藏图标视图
                iconView.setVisibility(View.GONE);
                if (newIconView != null) {
                    newIconView.setVisibility(View.GONE);
                }
            }
            
            // Set bottom bar texts
            if (!TextUtils.isEmpty(adData.getExtInfo())) {
                extraInfoText.setText(adData.getExtInfo());
            }
            if (!TextUtils.isEmpty(cta)) {
                // The CTA text is set only on the old button; the new button receives only the
                // overlay style.
                viewMoreButton.setText(cta);
            }
            if (isNewLayout()) {
                if (newViewMoreButton != null) {
                    // Without overlay cta info the new button keeps the look defined in the
                    // layout.
                    if (cta_info != null) {
                        ButtonStyleUtil.applyButtonStyle(getContext(), newViewMoreButton, cta_info, 7);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void hideBottomLayout() {
        // Hides the bottom row in both variants, whichever one is showing.
        bottomLayout.setVisibility(GONE);
        if (newBottomLayout != null) {
            newBottomLayout.setVisibility(GONE);
        }
    }

    /**
     * Set ad data to display in the bottom bar
     * @param adData The ad data containing icon and button text
     */
    public void setAdData(AdData adData) {
        this.adData = adData;
        // Binding runs at once, with the view's own context.
        bindAdData(getContext());
    }

    /**
     * Set click listener for the bottom bar interactions
     * @param listener Callback for click events
     */
    public void setOnAdClickListener(OnAdClickListener listener) {
        // The listener is only stored; no rebind is needed because handleClick reads it at click
        // time.
        this.clickListener = listener;
    }
}
