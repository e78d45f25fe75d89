/*
 * Fills a call-to-action card from an AdData's icon URL, title, description and button text, and
 * forwards taps on the icon, title, message and button to one AdClickListener. Each constructor
 * inflates the layout into this view, so bind can look up the children any time after
 * construction. An empty field hides its view, except the button, which keeps its layout text and
 * stays visible.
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

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

import com.hs.adx.helper.HsImageLoader;

public class AdxMultiSectionMiddleCtaView extends FrameLayout {

  private AdxMultiSectionMiddleCtaView.AdClickListener adClickListener;
  private View rootView;

  /**
   * One listener is shared by all four tappable views. It reads the listener field at click time,
   * so a later bind redirects existing clicks, and a null listener makes taps do nothing.
   */
  private final View.OnClickListener clickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (adClickListener != null) {
        adClickListener.onAdClick();
      }
    }
  };

  public AdxMultiSectionMiddleCtaView(@NonNull Context context) {
    super(context);
    inflateLayout(context);
  }

  public AdxMultiSectionMiddleCtaView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public AdxMultiSectionMiddleCtaView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    // With this view as root, inflate attaches the layout and returns this view itself, so
    // rootView and this are the same object.
    rootView = inflate(context, getLayoutId(), this);
  }

  private int getLayoutId() {
    return R.layout.hs_full_screen_adx_cta_layout;
  }

  public void bind(AdData ad, AdxMultiSectionMiddleCtaView.AdClickListener adClickListener) {
    ImageView endIcon = rootView.findViewById(R.id.iv_end_icon);
    FrameLayout endIconFrame = rootView.findViewById(R.id.iv_end_icon_frame);
    TextView endTitle = rootView.findViewById(R.id.tv_end_title);
    TextView endMessage = rootView.findViewById(R.id.tv_end_message);
    Button endButton = rootView.findViewById(R.id.tp_end_btn);

    String iconUrl = ad.getIconUrl();
    String title_text = ad.getTitle();
    String message_text = ad.getDescription();
    String button_text = ad.getButton();
    this.adClickListener = adClickListener;

    // The icon frame keeps its layout state until the loader reports: it is shown on success and
    // removed on failure. It is removed at once when there is no URL.
    if (!TextUtils.isEmpty(iconUrl)) {
      HsImageLoader.getInstance().loadRoundCornerImageUrl(getContext(), iconUrl, endIcon,
          0,
          50,
          new HsImageLoader.OnLoadedListener() {
            @Override
            public void onImageLoadResult(boolean isSuccess) {
              endIconFrame.setVisibility(isSuccess ? VISIBLE : GONE);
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
    // Listeners are set on every bind, including on views just set to GONE, which receive no taps
    // while hidden.
    endIconFrame.setOnClickListener(clickListener);
    endTitle.setOnClickListener(clickListener);
    endMessage.setOnClickListener(clickListener);
    endButton.setOnClickListener(clickListener);
  }

  /**
   * Unlike the end-card listeners, this callback carries no tag, so the caller cannot tell which
   * of the four views was tapped.
   */
  public interface AdClickListener {
    /**
     * 广告点击回调
     */
    void onAdClick();
  }
}
