/*
 * End card showing an icon, title, description and call-to-action button, filled either from
 * end-card material or from the ad's own fields. initViews picks the source, hides any element
 * whose text or icon is missing, and attaches CtaClickListener instances that report where a tap
 * came from through the inherited adClickListener. When the ad template carries an end-card
 * config, it also passes icon and title clickability on, and swaps the plain button for a Lottie
 * animation if a CTA style and a variant are given.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.utils.ClickStateUtil;
import com.hs.adx.utils.ButtonStyleUtil;
import com.hs.adx.utils.LottieViewHelper;

import com.hs.adx.helper.HsImageLoader;

/**
 * Shows the CTA end card.
 */
public class AdxMultiEndCardCtaView extends BaseAdxMultiEndCardView {

    public AdxMultiEndCardCtaView(@NonNull Context context) {
        super(context);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_adx_full_screen_cta_end_layout;
    }

    @Override
    protected void initViews() {

        FrameLayout flCard = rootView.findViewById(R.id.fl_end_card);
        ImageView imgIcon = rootView.findViewById(R.id.iv_end_icon);
        FrameLayout flIconClick = rootView.findViewById(R.id.iv_end_icon_frame);
        TextView tvTitle = rootView.findViewById(R.id.tv_end_title);
        TextView tvDesc = rootView.findViewById(R.id.tv_end_message);
        Button btnCta = rootView.findViewById(R.id.tp_end_btn);
        LottieAnimationView lottieView = rootView.findViewById(R.id.lav_lottie_view);

        // Shown up front and hidden again below only when there is no content source.
        flCard.setVisibility(VISIBLE);

        String icon;
        String title;
        String desc;
        String button;
        // Ad-level fields are used only when there is no end-card material and the first
        // section-end material has type 6. Otherwise endcardMaterial is used, and without
        // either the card is hidden.
        if (endcardMaterial == null && !isAdLevelEndCard()) {
            flCard.setVisibility(GONE);
            return;
        }
        if (endcardMaterial == null && isAdLevelEndCard()) {
            icon = ad.getIconUrl();
            title = ad.getTitle();
            desc = ad.getDescription();
            button = ad.getButton();
        } else {
            // Reached only with a non-null endcardMaterial, since the null-material, non-ad-level
            // case returned above.
            icon = endcardMaterial.getIcon();
            title = endcardMaterial.getTitle();
            desc = endcardMaterial.getDesc();
            button = endcardMaterial.getBtnTxt();
        }

        if (!TextUtils.isEmpty(icon)) {
            // The icon frame shows only after a successful load; an empty URL hides it without
            // loading.
            HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), icon, imgIcon, 0, 50, new HsImageLoader.OnLoadedListener() {
                @Override
                public void onImageLoadResult(boolean success) {
                    flIconClick.setVisibility(success ? VISIBLE : GONE);
                }
            });
        } else {
            flIconClick.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(desc);
        } else {
            tvDesc.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(button)) {
            // Without text the button keeps its layout default label.
            btnCta.setText(button);
        }

        // Each clickable element reports its own source label: "button", "icon" or "main_title".
        btnCta.setOnClickListener(new CtaClickListener("button"));
        flIconClick.setOnClickListener(new CtaClickListener("icon"));
        tvTitle.setOnClickListener(new CtaClickListener("main_title"));

        if (ad != null && ad.getAdxTemplate() != null && ad.getAdxTemplate().getMatTmplCfg() != null) {
            AdxTemplateData.MatTmplCfg matTmplCfg = ad.getAdxTemplate().getMatTmplCfg();
            if (matTmplCfg != null && matTmplCfg.getEc() != null) {

                AdxTemplateData.Ec ec = matTmplCfg.getEc();
                String variant = ec.getVariant();
                AdxTemplateData.Cta cta = ec.getCta();

                // Apply button states
                ClickStateUtil.applyButtonClickState(
                        flIconClick, tvTitle,
                        ec.getIconClickable(), ec.getTextClickable()
                );

                // The Lottie view replaces the button only when both a CTA style and a non-empty
                // variant exist; the hidden btnCta is still handed to LottieViewHelper.
                if (cta != null && !TextUtils.isEmpty(variant) && lottieView != null) {
                    // bind lottie cta animation view
                    btnCta.setVisibility(GONE);
                    lottieView.setVisibility(VISIBLE);
                    LottieViewHelper.bindCta(getContext(), variant, btnCta, lottieView, "endcard", cta);
                    lottieView.playAnimation();
                } else {
                    // show the plain button and set cta style
                    btnCta.setVisibility(VISIBLE);
                    if (lottieView != null) {
                        lottieView.setVisibility(GONE);
                    }
                    // Without Lottie the plain button is shown and styled from cta, which may be
                    // null here.
                    ButtonStyleUtil.applyButtonStyle(getContext(), btnCta, cta, 26);
                }

                if (lottieView != null) {
                    // Taps on the animation are reported as "button", the same as the plain
                    // button.
                    lottieView.setOnClickListener(new CtaClickListener("button"));
                }
            }
        }

    }

    /**
     * Null-safe walk through template, section end and material list; true only when the first
     * material exists and has type 6.
     */
    private boolean isAdLevelEndCard() {
        return ad != null && ad.getAdxTemplate() != null
                && ad.getAdxTemplate().getSectionEnd() != null
                && ad.getAdxTemplate().getSectionEnd().getMaterials() != null
                && !ad.getAdxTemplate().getSectionEnd().getMaterials().isEmpty()
                && ad.getAdxTemplate().getSectionEnd().getMaterials().get(0) != null
                && ad.getAdxTemplate().getSectionEnd().getMaterials().get(0).getType() == 6;
    }

    class CtaClickListener implements OnClickListener {
        /**
         * Fixed per listener and passed unchanged to adClickListener; taps are dropped while no
         * adClickListener is set.
         */
        private String clickSource;

        public CtaClickListener(String clickSource) {
            this.clickSource = clickSource;
        }

        @Override
        public void onClick(View view) {
            if (adClickListener != null) {
                adClickListener.onAdClick(clickSource);
            }
        }
    }

}
