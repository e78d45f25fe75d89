/*
 * Builds the standard end card in one of two styles held in a single layout. After bind, initViews
 * shows the old frame or the new one depending on whether the ad carries playable info. It then
 * fills the icon, title, description and button from the end-card material, and styles the button
 * from the material's CTA or the playable's end-card CTA. Taps report a tag naming what was hit:
 * button (also used for the Lottie animation), icon or main_title; the top-block area reports an
 * empty tag. When the end-card material is absent, only the frame choice is made, plus the close
 * button in the new style.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.ClickStateUtil;
import com.hs.adx.utils.ClickableAreaUtil;
import com.hs.adx.utils.ControlImageUtil;
import com.hs.adx.utils.ButtonStyleUtil;
import com.hs.adx.utils.LottieViewHelper;
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.utils.RoundedBackgroundHelper;

import com.hs.adx.helper.HsImageLoader;
import app.log.AdxLogger;

/**
 * 标准尾帧
 */
public class MultiEndCardCtaView extends BaseMultiEndCardView {


  public MultiEndCardCtaView(@NonNull Context context) {
    super(context);
  }

  public MultiEndCardCtaView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiEndCardCtaView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * One layout holds both an old and a new card frame. isNewStyle picks which one is shown. Both
   * branches stop before reading endcardMaterial when bind left it null.
   */
  @Override
  protected void initViews() {
    FrameLayout oldEndCard = rootView.findViewById(R.id.fl_old_end_card);
    FrameLayout newEndCard = rootView.findViewById(R.id.fl_new_end_card);

    ImageView endIcon = rootView.findViewById(R.id.iv_end_icon);
    FrameLayout endIconFrame = rootView.findViewById(R.id.iv_end_icon_frame);
    TextView endTitle = rootView.findViewById(R.id.tv_end_title);
    TextView endMessage = rootView.findViewById(R.id.tv_end_message);
    Button endButton = rootView.findViewById(R.id.tp_end_btn);
    ImageView endBtnBg = rootView.findViewById(R.id.iv_tp_end_btn_bg);
    ImageView iv_close = rootView.findViewById(R.id.iv_close);
    LottieAnimationView lav_lottie_view = rootView.findViewById(R.id.lav_lottie_view);
    RelativeLayout rlEndCardBottomBtn = rootView.findViewById(R.id.rl_end_card_bottom_btn);

    // 兼容老版本
    if (!isNewStyle()) {
      // endBtnBg is hidden first; only the Lottie path below passes it on to LottieViewHelper.
      if (endBtnBg != null) {
        endBtnBg.setVisibility(GONE);
      }
      oldEndCard.setVisibility(VISIBLE);
      newEndCard.setVisibility(GONE);
      if (endcardMaterial == null) {
        return;
      }
      String iconUrl = endcardMaterial.getIcon();
      String title_text = endcardMaterial.getTitle();
      String message_text = endcardMaterial.getDescription();
      String button_text = endcardMaterial.getButtonText();
      if (!TextUtils.isEmpty(iconUrl)) {
        HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, endIcon, 0, 50, new HsImageLoader.OnLoadedListener() {
          @Override
          public void onImageLoadResult(boolean isSuccess) {
            endIconFrame.setVisibility(isSuccess ? VISIBLE :GONE);
          }
        });
      } else {
        endIconFrame.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(title_text)) {
        endTitle.setVisibility(VISIBLE);
        endTitle.setText(title_text);
      } else {
        endTitle.setVisibility(GONE);
      }
      if (!TextUtils.isEmpty(message_text)) {
        endMessage.setVisibility(VISIBLE);
        endMessage.setText(message_text);
      } else {
        endMessage.setVisibility(GONE);
      }
      if (!TextUtils.isEmpty(button_text)) {
        endButton.setText(button_text);
      }
      // The button is always clickable; the icon and title get click listeners only when ad is
      // non-null.
      endButton.setOnClickListener(new TagClickListener("button"));
      // When a CTA exists, this replaces the button text set just above with the CTA's text, even
      // if that text is null or empty.
      applyButtonStyle(endcardMaterial.getCta(), endButton);
      if (ad != null) {
        endIconFrame.setOnClickListener(new TagClickListener("icon"));
        endTitle.setOnClickListener(new TagClickListener("main_title"));
      }
      // 设置关闭按钮
      ControlImageUtil.bindControlButton(iv_close, endcardMaterial.getControlButton());

      ClickStateUtil.applyButtonClickState(
          endIconFrame,
          endTitle,
          endcardMaterial.getIconClickable(),
          endcardMaterial.getTextClickable()
      );
      // The tappable share of the top area comes from the material's clickable-area percentage,
      // and its taps go to onTopBlockClick.
      ClickableAreaUtil.bindTopBlockTouchEndCard(
          rootView,
          endcardMaterial.getClickableAreaPct(),
          "END_CARD",
          this::onTopBlockClick
      );

      // 有 variant 时用 Lottie 动画替代按钮
      String variant = endcardMaterial.getVariant();
      AdImageInfo btnInfo = endcardMaterial.getCta();
      if (btnInfo != null) {
        // Runs after the local applyButtonStyle, so for the same CTA this styling is applied last.
        ButtonStyleUtil.applyButtonStyle(getContext(), endButton, btnInfo, 26);
      }
      // The Lottie view replaces the button only when there is a CTA, a non-empty variant and a
      // Lottie view in the layout. Without the view the button stays visible; without a CTA or a
      // variant the Lottie view is hidden.
      if (btnInfo != null && !TextUtils.isEmpty(variant)) {
        if (lav_lottie_view != null) {
          endButton.setVisibility(View.GONE);
          lav_lottie_view.setVisibility(View.VISIBLE);
          LottieViewHelper.bindTemplateCta(
                  getContext(),
                  variant,
                  endButton,
                  lav_lottie_view,
                  "endcard",
                  btnInfo);
          LottieViewHelper.bindEndCardImage(btnInfo, endButton, endBtnBg, true);
          lav_lottie_view.playAnimation();
        } else {
          endButton.setVisibility(View.VISIBLE);
        }
      } else {
        endButton.setVisibility(View.VISIBLE);
        if (lav_lottie_view != null) lav_lottie_view.setVisibility(View.GONE);
      }
      // The Lottie view gets the button tag even when hidden, so a tap on a visible animation
      // counts as a button tap.
      if (lav_lottie_view != null) {
        // Lottie 动画点击事件触发 button 的点击事件
        lav_lottie_view.setOnClickListener(new TagClickListener("button"));
      }
    }

    // 新版本
    else {
      FrameLayout endIconFrameNew = rootView.findViewById(R.id.fl_end_icon_frame_new);
      ImageView endIconNew = rootView.findViewById(R.id.iv_end_icon_new);
      TextView endTitleNew = rootView.findViewById(R.id.tv_end_title_new);
      Button endButtonNew = rootView.findViewById(R.id.tp_end_btn_new);
      ImageView iv_close_new = rootView.findViewById(R.id.iv_close_new);

      oldEndCard.setVisibility(GONE);
      newEndCard.setVisibility(VISIBLE);

      // 设置关闭按钮
      PlayableData playable = ad.getPlayable();
      // The close button is set up before the material check, so it is configured even when bind
      // found no end card.
      if (playable != null && iv_close_new != null) {
        AdxControlButtonData controlBtn = playable.getEndcardControlBtn();
        if (controlBtn != null)
          ControlImageUtil.bindControlButton(iv_close_new, controlBtn);
      }
      if (endcardMaterial == null) {
        return;
      }
      String iconUrl = endcardMaterial.getIcon();
      String titleText = endcardMaterial.getTitle();
      String descriptionText = endcardMaterial.getDescription();
      String btnText = endcardMaterial.getButtonText();
      if (!TextUtils.isEmpty(iconUrl)) {
        ImageView iconView = isNewStyle() ? endIconNew : endIcon;
        HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, iconView, 0, 50, new HsImageLoader.OnLoadedListener() {
          @Override
          public void onImageLoadResult(boolean isSuccess) {
            // Only the new icon frame is toggled here: a failed load removes it, and an empty URL
            // removes it at once.
            if (endIconFrameNew != null) {
              endIconFrameNew.setVisibility(isSuccess ? VISIBLE :GONE);
            }
          }
        });
      } else {
        if (endIconFrameNew != null) {
          endIconFrameNew.setVisibility(View.GONE);
        }
      }

      if (!TextUtils.isEmpty(titleText)) {
        endTitleNew.setVisibility(VISIBLE);
        endTitleNew.setText(titleText);
      } else {
        endTitleNew.setVisibility(GONE);
      }

      if (endButtonNew != null) {
        if (!TextUtils.isEmpty(btnText)) {
          endButtonNew.setText(btnText);
        }
        // The new button is styled from the playable's end-card CTA rather than the end-card
        // material, with 23 passed where the old style passes 26.
        if (playable != null) {
          AdImageInfo cta = playable.getEndcardCta();
          ButtonStyleUtil.applyButtonStyle(getContext(), endButtonNew, cta, 23);
        }
        endButtonNew.setOnClickListener(new TagClickListener("button"));
      }

      // When the ad uses full-screen click, the icon and title get no listeners of their own.
      if (ad != null && ! ad.isFullscreenClick()) {
        if (endIconFrameNew != null) endIconFrameNew.setOnClickListener(new TagClickListener("icon"));
        endTitleNew.setOnClickListener(new TagClickListener("main_title"));
      }

      ClickStateUtil.applyAdClickState(endIconNew, endTitleNew, ad);
      // The new style takes the click area from the ad itself instead of from the end-card
      // material.
      ClickableAreaUtil.bindTopBlockTouchAd(rootView, ad, "END_CARD", this::onTopBlockClickNew);
    }
  }

  /**
   * True when PlayableUtils finds playable info on the ad; this alone decides which frame
   * initViews shows.
   */
  private boolean isNewStyle() {
    return PlayableUtils.isPlayableInfo(ad);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.hs_full_screen_cta_end_layout;
  }

  /**
   * Both top-block handlers report an empty tag, the same tag the base class uses for a root tap.
   */
  private void onTopBlockClick(View v) {
    AdxLogger.logDebug("EndCardCtaView", "#topBlockTouchView click");
    if (adClickListener != null) {
      adClickListener.onAdClick("");
    }
  }

  private void onTopBlockClickNew(View v) {
    AdxLogger.logDebug("EndCardCtaView", "#topBlockTouchView click");
    if (adClickListener != null) {
      adClickListener.onAdClick("");
    }
  }

  /**
   * Does nothing if either argument is null. A malformed color leaves the button's remaining
   * colors as they were.
   */
  private void applyButtonStyle(AdImageInfo btnInfo, Button tpEndBtn) {
    if (btnInfo == null || tpEndBtn == null) return;

    String text = btnInfo.text;
    String fontColor = btnInfo.textColor;
    String bgColor = btnInfo.backgroundColor;

    tpEndBtn.setText(text);

    try {
      if (!TextUtils.isEmpty(fontColor)) {
        tpEndBtn.setTextColor(Color.parseColor(fontColor));
      }
      RoundedBackgroundHelper.setRoundedBackground(getContext(), tpEndBtn, bgColor, 23f);
    } catch (IllegalArgumentException e) {
      // 颜色格式无效时保留按钮原有颜色
    }
  }

  /**
   * An inner class, so each instance reads the view's current adClickListener at click time; a
   * null listener makes the tap do nothing.
   */
  class TagClickListener implements OnClickListener {

    private String tag;

    public TagClickListener(String tag) {
      this.tag = tag;
    }

    @Override
    public void onClick(View v) {
      if (adClickListener != null) {
        adClickListener.onAdClick(tag);
      }
    }
  }
}
