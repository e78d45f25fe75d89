/*
 * A full-screen end card built from a big image and a button image, both loaded asynchronously
 * into the foreground layout. addImages uses the playable's end-card images for MRAID ads that
 * have an end-card image, and the ad's image URL otherwise. Each load places its view once the
 * image size is known, or falls back to a bundled drawable whose size is read from its bounds. The
 * big image spans the screen width at its own aspect ratio, capped at screen height, and the
 * button sits at a fixed share of the screen height.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.hs.adx.helper.HsImageLoader;

import app.log.AdxLogger;

/**
 * 大图尾帧（大图加按钮图片）
 */
public class EndCardBigImageView extends BaseEndCardView {
	private FrameLayout foregroundLayout;

	public EndCardBigImageView(@NonNull Context context) {
		super(context);
	}

	public EndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public EndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * A null adData fails when reading the image URL and is only logged, leaving the card without
	 * images.
	 */
	private void addImages(FrameLayout foregroudLayout, Context context) {
		try {
			String url = "", endCardBtnImageUrl = "";
			if (useButtonImage && adData.getPlayable() != null && !TextUtils.isEmpty(adData.getPlayable().getEndcardImage())) {
				url = this.adData.getPlayable().getEndcardImage();
				endCardBtnImageUrl = this.adData.getPlayable().getEndcardImageBtn();
			} else {
				// In this branch the button URL stays empty.
				url = this.adData.getImageUrl();
			}
			AdxLogger.logDebug("EndCardBigImageView", "imageUrl = " + url + ",endCardBtnImageUrl=" + endCardBtnImageUrl);
			final ImageView bigImageView = new ImageView(context);
			final ImageView finalBtn = new ImageView(context);
			HsImageLoader.getInstance().loadImageWithSizeCallback(context, url, R.drawable.hs_endcard_default_img, new HsImageLoader.OnLoadedImgAndSizeListener() {
				@Override
				public void onNetImageLoadFailed() {
					int defaultDrawable = R.drawable.hs_endcard_default_img;
					BitmapFactory.Options dw = new BitmapFactory.Options();
					// Decoding only the bounds gives the default drawable's size without building
					// a bitmap.
					dw.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), defaultDrawable, dw);
					final int pictureWidth = dw.outWidth;
					final int pictureHeight = dw.outHeight;
					showBigImage(context, foregroudLayout, pictureWidth, pictureHeight, bigImageView);
					bigImageView.setImageResource(defaultDrawable);
				}

				@Override
				public void onImageSizeAvailable(final int pictureWidth, final int pictureHeight, @NonNull final Bitmap bitmap) {
					showBigImage(context, foregroudLayout, pictureWidth, pictureHeight, bigImageView);
					bigImageView.setImageBitmap(bitmap);
				}
			});
			HsImageLoader.getInstance().loadImageWithSizeCallback(context, endCardBtnImageUrl, R.drawable.hs_end_card_big_image_button, new HsImageLoader.OnLoadedImgAndSizeListener() {
				@Override
				public void onNetImageLoadFailed() {
					int defaultDrawable = R.drawable.hs_end_card_big_image_button;
					BitmapFactory.Options dw = new BitmapFactory.Options();
					dw.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), defaultDrawable, dw);
					final int pictureWidth = dw.outWidth;
					final int pictureHeight = dw.outHeight;
					showButtonImage(context, foregroudLayout, pictureWidth, pictureHeight, finalBtn);
					finalBtn.setImageResource(defaultDrawable);
				}

				@Override
				public void onImageSizeAvailable(final int pictureWidth, final int pictureHeight, @NonNull final Bitmap bitmap) {
					showButtonImage(context, foregroudLayout, pictureWidth, pictureHeight, finalBtn);
					finalBtn.setImageBitmap(bitmap);
				}
			});

			// With full-screen click on, the button gets no listener of its own;
			// BaseEndCardView.bind may set one on the root instead.
			if (adData != null && !adData.isFullscreenClick()) {
				finalBtn.setOnClickListener(v -> onButtonClick(v));
			}

		} catch (Exception e) {
			AdxLogger.logWarning("EndCardBigImageView", "addImage exception =" + e.getMessage());
		}
	}

	private void onButtonClick(View view) {
		if (listener != null) {
			listener.onAdClick("button");
		}
	}

	/**
	 * The button is 300dp wide, with its height taken from the picture's aspect ratio, so a
	 * 600x150 picture at 3x density gives 900x225 px. topMargin puts its top at 61% of screen
	 * height, for example 1464 of 2400.
	 */
	private void showButtonImage(Context context, FrameLayout foregroudLayout, int pictureWidth, int pictureHeight, ImageView finalBtn) {
		int defaultWidth = 300;//dp
		int viewHeight = ScreenUtils.getScreenHeight(context);
		int buttonViewWidth = ScreenUtils.dpToPx(defaultWidth);
		int buttonViewHeight = (int) (buttonViewWidth / ((double) pictureWidth / pictureHeight));
		AdxLogger.logWarning("EndCardBigImageView", "showButtonImageBySize buttonWidth =" + buttonViewWidth + ", buttonHeight=" + buttonViewHeight);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonViewWidth, buttonViewHeight);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = (int) (viewHeight * 0.61);
		AdxLogger.logWarning("EndCardBigImageView", "showButtonImageBySize topMargin =" + lp.topMargin);

		// addView throws if the view already has a parent, so the button is detached first in case
		// a callback places it again.
		if (finalBtn.getParent() != null) {
			((ViewGroup) finalBtn.getParent()).removeView(finalBtn);
		}
		foregroudLayout.addView(finalBtn, lp);
	}

	/**
	 * Pictures wider than the screen's aspect ratio are fitted and others are cropped. The height
	 * is the picture scaled to screen width, capped at screen height. For example, 1200x628 on a
	 * 1080x2400 screen gives FIT_CENTER at 565 px, while 1080x3000 gives CENTER_CROP and stays at
	 * 2400.
	 */
	private void showBigImage(Context context, FrameLayout foregroudLayout, int pictureWidth, int pictureHeight, ImageView bigImageView) {
		int viewHeight = ScreenUtils.getScreenHeight(context);
		int viewWidth = ScreenUtils.getScreenWidth(context);
		double pictureWHeight = (double) pictureWidth / pictureHeight;
		double viewWHeight = (double) viewWidth / viewHeight;
		if (pictureWHeight > viewWHeight) {
			bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			bigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		int imgHeight = pictureHeight * viewWidth / pictureWidth;
		if (imgHeight <= viewHeight) {
			viewHeight = imgHeight;
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight);
		lp.gravity = Gravity.CENTER;
		if (bigImageView.getParent() != null) {
			((ViewGroup) bigImageView.getParent()).removeView(bigImageView);
		}
		// Index 0 keeps the big image behind the button and the rest of the foreground layout.
		foregroudLayout.addView(bigImageView, 0, lp);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.hs_full_screen_big_image_end_layout;
	}

	@Override
	protected void bindViews() {
		// Only closeImage is found here, so secondCloseImage stays null for this card; addImages
		// runs after bind has set adData.
		foregroundLayout = rootView.findViewById(R.id.fl_foreground);
		closeImage = rootView.findViewById(R.id.iv_close);
		addImages(foregroundLayout, getContext());
	}

}
