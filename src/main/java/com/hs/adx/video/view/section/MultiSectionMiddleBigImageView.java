/*
 * FrameLayout that shows one large image, either downloaded from a URL through HsImageLoader or
 * taken from bundled drawables chosen by a string key, and sizes it to the screen. Each load adds
 * a new ImageView at index 0 filling the frame. fitImageToScreen then picks a scale type by
 * comparing aspect ratios, sets the width to the screen width and the height in proportion, capped
 * at the screen height, and makes the frame clickable. For URLs, sizing waits for the loader's
 * size callback or uses the default drawable's bounds on failure. Embedded images are sized from
 * their decoded bounds before loading. The click listener is set only by showEmbeddedImage.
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

import app.log.AdxLogger;

import java.util.HashMap;
import java.util.Map;

import com.hs.adx.helper.HsImageLoader;

public class MultiSectionMiddleBigImageView extends FrameLayout {

    private ClickListener clickListener;
    /**
     * Kept from the constructor and used to create image views and to load images.
     */
    private Context context;

    /**
     * Maps header-bidding keys to bundled drawables; keys not in the map fall back to the mj image
     * in showEmbeddedImage.
     */
    private Map<String, Integer> imageIdMap = new HashMap<>();

    public MultiSectionMiddleBigImageView(@NonNull Context context) {
        super(context);
        initImageIds(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImageIds(context);
    }

    public MultiSectionMiddleBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageIds(context);
    }

    private void addImageView(ImageView imageView) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A view can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (imageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            viewGroup.removeView(imageView);
        }
        // Index 0 places the new image beneath any views already in the frame.
        addView(imageView, 0, layoutParams);
    }

    private void initImageIds(Context context) {
        this.context = context;
        imageIdMap.put("101032", R.drawable.hs_embedded_mj_middle_endcard_img);
        imageIdMap.put("101034", R.drawable.hs_embedded_mj_middle_endcard_img);
        imageIdMap.put("101033", R.drawable.hs_embedded_sd_middle_endcard_img);
        imageIdMap.put("101035", R.drawable.hs_embedded_sd_middle_endcard_img);
    }


    private void fitImageToScreen(Context context, int imageWidth, int imageHeight, ImageView imageView) {
        try {
            int displayWidth = ScreenUtils.getScreenWidth(context);
            int displayHeight = ScreenUtils.getScreenHeight(context);
            //根据宽高比选择缩放方式
            double imageRatio = (double) imageWidth / (double) imageHeight;
            double screenRatio = (double) displayWidth / (double) displayHeight;
            if (imageRatio > screenRatio) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            int imageShowWidth = displayWidth;
            // Scales the height to the full screen width; for example, a 720x1280 image on a
            // 1080-wide screen gives 1280*1080/720 = 1920, which is capped to the screen height if
            // that is 1800. A zero width throws, and the catch below skips the sizing.
            int imageShowHeight = imageHeight * imageShowWidth / imageWidth;
            if (imageShowHeight > displayHeight) {
                imageShowHeight = displayHeight;
            }

            AdxLogger.logWarning("MultiSectionEndCardBigImageView", "#showImageBySize imageWidth=" + imageShowWidth + ",imageShowHeight=" + imageShowHeight);

            // Non-null because addImageView already attached the view with its own params, so the
            // view must be added before this runs.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageShowWidth;
            layoutParams.height = imageShowHeight;
            imageView.setLayoutParams(layoutParams);
            // Reinstalled on each successful sizing; it reads clickListener at tap time, so taps
            // do nothing while no listener is set.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAdClick();
                    }
                }
            });
        } catch (Exception e) {
            AdxLogger.logWarning("MultiSectionEndCardBigImageView", "showImageBySize exception =" + e.getMessage());
        }
    }

    /**
     * 大帧图加载
     *
     * @param imageUrl 图片地址
     */
    public void loadImageUrl(String imageUrl) {
        try {
            AdxLogger.logDebug("MultiSectionEndCardBigImageView", "imageUrl = " + imageUrl);
            // Every call creates another ImageView, and earlier images remain in the frame.
            final ImageView endCardImageView = new ImageView(context);
            addImageView(endCardImageView);
            // The default end-card drawable is the placeholder; the callbacks below size the view
            // once the outcome is known.
            HsImageLoader.getInstance().loadImage(context,
                    imageUrl, endCardImageView, R.drawable.hs_endcard_default_img,
                    new HsImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadFailed() {
                            int imageResID = R.drawable.hs_endcard_default_img;
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // Decodes only the drawable's dimensions into options, without
                            // allocating a bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(
                                    getResources(), imageResID, options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;
                            fitImageToScreen(context, imageWidth, imageHeight, endCardImageView);
                        }

                        @Override
                        public void onImageSizeAvailable(int imageWidth, int imageHeight) {
                            AdxLogger.logDebug("MultiSectionEndCardBigImageView", "onImageSizeAvailable imageWidth= " + imageWidth + ", imageHeight=" + imageHeight);
                            fitImageToScreen(context, imageWidth, imageHeight, endCardImageView);
                        }
                    });
        } catch (Exception e) {
            AdxLogger.logWarning("MultiSectionEndCardBigImageView", "addImage exception =" + e.getMessage());
        }
    }

    /**
     * 加载本地图片
     */
    public void showEmbeddedImage(String headerBidding, ClickListener listener) {
        try {
            //填充大图
            clickListener = listener;
            ImageView embeddedImageView = new ImageView(context);
            addImageView(embeddedImageView);
            int imageResID = R.drawable.hs_embedded_mj_middle_endcard_img;
            // Null, empty or unknown keys keep the default mj drawable.
            if (!TextUtils.isEmpty(headerBidding) && imageIdMap.containsKey(headerBidding)) {
                imageResID = imageIdMap.get(headerBidding);
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(
                    getResources(), imageResID, options);
            //获取原图宽高大小
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            AdxLogger.logWarning("MultiSectionEndCardBigImageView", "#renderEmbeddedBigImageView imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);
            // Sizing is done from the decoded bounds before the image is loaded, so the layout is
            // ready when the drawable appears.
            fitImageToScreen(context, imageWidth, imageHeight, embeddedImageView);
            HsImageLoader.getInstance().loadImageResource(getContext(), imageResID, embeddedImageView);
        } catch (Exception e) {
            AdxLogger.logWarning("MultiSectionEndCardBigImageView", "#renderEmbeddedBigImageView exception=" + e.getMessage());
        }
    }

    public interface ClickListener {

        void onAdClick();

    }
}
