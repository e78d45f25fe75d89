/*
 * Shows a full-screen end card made of one large image and, optionally, an image button on top of
 * it. initViews picks the source: when the ad enables macro replacement, a bundled drawable chosen
 * by creative ID is shown; otherwise the material's image and button image are loaded from their
 * URLs. In both paths the main image is added first at index 0, then sized to the screen width
 * once its pixel size is known, either from the loader or from the fallback drawable's bounds.
 * Taps on the button image report the tag button; other root taps report the base class's empty
 * tag.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import com.hs.adx.helper.HsImageLoader;
import app.log.AdxLogger;

public class MultiEndCardBigImageView extends BaseMultiEndCardView {

  /**
   * Maps creative IDs to bundled end-card drawables; an ID not in the map keeps the default
   * resource chosen in addEmbeddedImage.
   */
  private static final Map<String, Integer> embeddedImageMap = new HashMap<>();

  static {
    embeddedImageMap.put("101032", R.drawable.hs_embedded_mj_third_endcard_img);
    embeddedImageMap.put("101034", R.drawable.hs_embedded_mj_third_endcard_img);
    embeddedImageMap.put("101033", R.drawable.hs_embedded_sd_third_endcard_img);
    embeddedImageMap.put("101035", R.drawable.hs_embedded_sd_third_endcard_img);
  }

  private FrameLayout imageLayout;

  public MultiEndCardBigImageView(@NonNull Context context) {
    super(context);
  }

  public MultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiEndCardBigImageView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * A null endcardMaterial makes the first getter throw, and the catch below turns that into a
   * logged warning with nothing added to the layout.
   */
  private void addImage(final FrameLayout imageLayout, final Context context) {
    try {
      String imageUrl = endcardMaterial.getImage();
      String endCardBtnImageUrl = endcardMaterial.getImageButton();
      AdxLogger.logDebug("EndCardBigImageView", "imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
      final ImageView imageView = new ImageView(context);
      // Added before loading so the view has FrameLayout params for showImageBySize to resize when
      // the size arrives.
      addCenteredView(imageLayout, imageView);
      HsImageLoader.getInstance()
          .loadImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img,
              new HsImageLoader.ImageLoadListener() {
                @Override
                public void onLoadFailed() {
                  int endCardDefaultImageResId = R.drawable.hs_endcard_default_img;
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.inJustDecodeBounds = true;
                  BitmapFactory
                      .decodeResource(MultiEndCardBigImageView.this.getResources(), endCardDefaultImageResId, options);
                  int imageWidth = options.outWidth;
                  int imageHeight = options.outHeight;
                  showImageBySize(context, imageLayout, imageWidth, imageHeight, imageView);
                }

                @Override
                public void onImageSizeAvailable(int width, int height) {
                  showImageBySize(context, imageLayout, width, height, imageView);
                }
              });
      if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
        final ImageView endCardButtonView = new ImageView(context);
        // Added without params here; showButtonImage later removes it and adds it back with sized,
        // positioned params.
        imageLayout.addView(endCardButtonView);
        HsImageLoader.getInstance()
            .loadImage(context, endCardBtnImageUrl, endCardButtonView, R.drawable.hs_end_card_big_image_button,
                new HsImageLoader.ImageLoadListener() {
                  @Override
                  public void onLoadFailed() {
                    int buttonImageResId = R.drawable.hs_end_card_big_image_button;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory
                        .decodeResource(MultiEndCardBigImageView.this.getResources(), buttonImageResId, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    showButtonImage(context, imageLayout, imageWidth, imageHeight, endCardButtonView);
                  }

                  @Override
                  public void onImageSizeAvailable(int width, int height) {
                    showButtonImage(context, imageLayout, width, height, endCardButtonView);
                  }
                });

        // The click is wired only for a non-null ad and reports the tag button, apart from the
        // root's empty tag.
        if (ad != null) {
          endCardButtonView.setOnClickListener(v -> {
            onButtonClick(v);
          });
        }
      }
    } catch (Exception e) {
      AdxLogger.logWarning("EndCardBigImageView", "addImage exception =" + e.getMessage());
    }
  }

  /**
   * Index 0 puts the image beneath every other child of the frame, because a FrameLayout draws
   * later children on top; this keeps the button image visible above it. A view that already has a
   * parent is detached first, because adding a view that still has a parent throws.
   */
  private void addCenteredView(FrameLayout imageLayout, ImageView imageView) {
    FrameLayout.LayoutParams rootViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    rootViewParams.gravity = Gravity.CENTER;
    if (null != imageView.getParent()) {
      ViewGroup parent = (ViewGroup) imageView.getParent();
      parent.removeView(imageView);
    }
    int index = 0;
    imageLayout.addView(imageView, index, rootViewParams);
  }

  private void onButtonClick(View v) {
    if (adClickListener != null) {
      adClickListener.onAdClick("button");
    }
  }

  /**
   * Fixes the button width at 300 dp and keeps the image's aspect ratio: if dpToPx gives 900 px, a
   * 600x150 image (ratio 4) gets height 225. The top margin places it at 61% of the screen height,
   * for example 1427 px on a 2340 px screen.
   */
  private void showButtonImage(Context context, FrameLayout imageLayout, int width, int height, ImageView imageView) {
    int screenHeight = ScreenUtils.getScreenHeight(context);
    int buttonWidth = ScreenUtils.dpToPx(300);
    int buttonHeight = (int)(buttonWidth/((double)width/(double)height));
    AdxLogger.logWarning("EndCardBigImageView", "showButtonImageBySize buttonWidth ="+buttonWidth+", buttonHeight="+buttonHeight);
    FrameLayout.LayoutParams buttonLayoutParams = new LayoutParams(
            buttonWidth, buttonHeight);
    buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    buttonLayoutParams.topMargin = (int)(((double)screenHeight)*0.61);
    AdxLogger.logWarning("EndCardBigImageView", "showButtonImageBySize topMargin ="+buttonLayoutParams.topMargin);

    if (null != imageView.getParent()) {
      ViewGroup parent = (ViewGroup) imageView.getParent();
      parent.removeView(imageView);
    }
    imageLayout.addView(imageView, buttonLayoutParams);
  }

  private void showImageBySize(Context context, FrameLayout imageLayout, int width, int height, ImageView imageView) {
    int screenWidth = ScreenUtils.getScreenWidth(context);
    int screenHeight = ScreenUtils.getScreenHeight(context);
    // An image with a wider ratio than the screen is fitted whole, and a narrower one is cropped
    // to fill. On 1080x2340 (ratio 0.46), a 1200x628 image (1.91) gets FIT_CENTER and a 720x1600
    // image (0.45) gets CENTER_CROP.
    if (((double) width / (double) height) > ((double) screenWidth / (double) screenHeight)) {
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    } else {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    int imageWidth = screenWidth;
    // Height scales with the screen width and is capped at the screen height, using integer
    // division. A 1200x628 image gives 628*1080/1200 = 565, while 720x1600 gives 2400, which is
    // capped to 2340.
    int imageShowHeight = (height * imageWidth) / (width);
    int imageHeight = imageShowHeight > screenHeight ? screenHeight : imageShowHeight;
    AdxLogger.logWarning("EndCardBigImageView", "#showImageBySize imageWidth=" + imageWidth + ",imageShowHeight="
        + imageHeight);
    // Relies on the params set when the view was added to the frame, which is why every caller
    // adds the view before calling this.
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    layoutParams.width = imageWidth;
    layoutParams.height = imageHeight;
    imageView.setLayoutParams(layoutParams);
  }

  @Override
  protected void initViews() {
    imageLayout = rootView.findViewById(R.id.fl_foreground);
    if (ad.isMacroReplaceEnabled()) {
      // 使用内置图片显示
      addEmbeddedImage(imageLayout, ad.getCreativeId(), getContext());
    } else {
      // 正常显示服务端下发的素材
      addImage(imageLayout, getContext());
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.hs_full_screen_big_image_end_layout;
  }


  public void addEmbeddedImage(final FrameLayout imageLayout, String creativeId, final Context context) {
    try {
      ImageView imageView = new ImageView(context);
      // 图片居中显示
      addCenteredView(imageLayout, imageView);

      int resourceId = R.drawable.hs_embedded_mj_third_endcard_img;
      BitmapFactory.Options options;
      if (!TextUtils.isEmpty(creativeId) && embeddedImageMap.containsKey(creativeId)) {
        resourceId = embeddedImageMap.get(creativeId);
      }
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // Only the drawable's bounds are decoded, so the view is sized before the image loader fills
      // it. Any exception is logged and keeps whatever was already added.
      BitmapFactory.decodeResource(getResources(), resourceId, options);
      showImageBySize(context, imageLayout, options.outWidth, options.outHeight, imageView);
      HsImageLoader.getInstance().loadImageResource(getContext(), resourceId, imageView);
    } catch (Exception e) {
      AdxLogger.logWarning("EndCardBigImageView", "#renderEmbeddedBigImageView exception=" + e.getMessage());
    }
  }
}
