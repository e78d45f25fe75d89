/*
 * Builds a full-screen ad whose creative is a single network image. initView inflates the layout,
 * fills the button and extra-info text from the ad data, and wires clicks and closing before
 * addImage starts the load. When the bitmap and its size arrive, the callback picks a scale type,
 * sizes the image to the screen width capped at the screen height, and moves the "view more"
 * button into the space below the image. The close button stays hidden between countDownStart and
 * countDownFinish.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

/**
 *  单图片类型全屏
 */
public class SingleImageFullScreenAd extends AbsBaseFullScreenAd {
    private static final String TAG = "Hella.Full.SingleImage";

    private RelativeLayout mRootRela;
    private ImageView mCloseImg;
    private AdData mAdData;
    private Button mViewMoreBtn;
    private TextView mTvExtInfo;

    /**
     * Nothing is added to foregroundLayout until the loader reports a size, so a failed load
     * leaves the area empty. The failure is only logged.
     */
    private void addImage(FrameLayout foregroundLayout, Context context) {
        try {
            String imageUrl = mAdData.getImageUrl();
            Logger.d(TAG, "imageUrl = " + imageUrl);
            final ImageView imageView = new ImageView(context);
            HsImageLoader.getInstance().loadImageWithSizeCallback(context, imageUrl, new HsImageLoader.OnLoadedImgAndSizeListener() {
                @Override
                public void onImageSizeAvailable(int width, int height, @NonNull Bitmap bitmap) {
                    Logger.d(TAG, "width =" + width + ",height =" + height);
                    //宽度
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    //高度
                    int screenHeight = ScreenUtils.getScreenHeight(context);

                    // An image wider than the screen's aspect ratio is letterboxed with
                    // FIT_CENTER. A taller or equal one fills with CENTER_CROP. For example, a
                    // 1200x600 image (2.0) on a 1080x2000 screen (0.54) gets FIT_CENTER.
                    if ((double) width / height > (double) screenWidth / screenHeight) {
                        //居中展现
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        //全屏展现
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    //最低适配
                    int imageHeight = screenWidth * height / width;

                    // A very tall image is clamped so its layout height never exceeds the screen.
                    if (imageHeight > screenHeight) {
                        imageHeight = screenHeight;
                    }

                    FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            imageHeight);
                    imgLayoutParams.gravity = Gravity.CENTER;
                    // Index 0 places the image beneath any children already in the foreground
                    // layout.
                    foregroundLayout.addView(imageView, 0, imgLayoutParams);
                    imageView.setImageBitmap(bitmap);

                    //修改button位置，避免与图片重叠
                    int closeMarginTop = ScreenUtils.dpToPx(89);//关闭按钮占位
                    int btnBottomMargin = ScreenUtils.dpToPx(46);
                    // This is the empty band above, and equally below, the vertically centred
                    // image. With screenHeight 2000 and imageHeight 540 it is 730.
                    int btnTopMargin = screenHeight / 2 - imageHeight / 2;
                    int btnMarginBottom;
                    // If the band, minus 89dp reserved for the close button, still exceeds 46dp,
                    // the button's bottom margin is derived from the band. Assuming 3 px per dp,
                    // 730 - 267 = 463 > 138, so the margin is 730 - 78 - 138 = 514. Otherwise it
                    // falls back to a fixed 63dp.
                    if (btnTopMargin - closeMarginTop > btnBottomMargin) {
                        btnMarginBottom = btnTopMargin - ScreenUtils.dpToPx(26) - btnBottomMargin;
                    } else {
                        btnMarginBottom = ScreenUtils.dpToPx(63);
                    }
                    Logger.d(TAG, "btnMarginBottom = " + btnMarginBottom);
                    // The copy keeps the button's width and height from the inflated layout. The
                    // rules then pin it to the bottom, horizontally centred.
                    RelativeLayout.LayoutParams relBtnLayoutParams = new RelativeLayout.LayoutParams(mViewMoreBtn.getLayoutParams());
                    relBtnLayoutParams.bottomMargin = btnMarginBottom;
                    relBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    relBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mViewMoreBtn.setLayoutParams(relBtnLayoutParams);
                }

                @Override
                public void onNetImageLoadFailed() {
                    Logger.w(TAG, "onNetImageLoadFailed ");
                }
            });

        } catch (Exception e) {
            Logger.w(TAG, "addImage exception =" + e.getMessage());
        }
    }

    /**
     * Empty button or extra-info text keeps whatever the layout inflated. This must run before
     * addImage because the image callback repositions mViewMoreBtn.
     */
    private void initBtnView(View rootView) {
        mViewMoreBtn = rootView.findViewById(R.id.view_more_bottom_btn);
        if (!TextUtils.isEmpty(mAdData.getButton())) {
            mViewMoreBtn.setText(mAdData.getButton());
        }
        mTvExtInfo = rootView.findViewById(R.id.ad_extra_info_txt);
        if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
            mTvExtInfo.setText(mAdData.getExtInfo());
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.hs_full_screen_image_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView");
        // Without ad data no view is built and null is returned to the caller.
        mAdData = getAdData();
        if (mAdData == null) {
            return null;
        }

        View rootView = View.inflate(context, getLayoutView(), null);
        mRootRela = rootView.findViewById(R.id.root_rela);

        FrameLayout foregroundLayout = rootView.findViewById(R.id.fl_foreground);
        mCloseImg = rootView.findViewById(R.id.iv_close);
        initBtnView(rootView);

        setTopMargin(rootView);

        // The whole background and the button report the same "picture" click, with empty end-card
        // and area types.
        mRootRela.setOnClickListener(v -> performAdClick("picture", "", ""));
        mViewMoreBtn.setOnClickListener(v -> performAdClick("picture", "", ""));
        mCloseImg.setOnClickListener(v -> performCloseClick());

        addImage(foregroundLayout, foregroundLayout.getContext());
        return rootView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Drops the background and the reference to the close button.
        if (mCloseImg != null) {
            mCloseImg.setBackground(null);
            mCloseImg = null;
        }
    }

    @Override
    public void countDownStart(String time) {
        // The close button is hidden while the countdown runs, and countDownFinish shows it again.
        mCloseImg.setVisibility(View.GONE);
    }

    @Override
    public void countDownOnTick(String time) {

    }

    @Override
    public void countDownFinish() {
        mCloseImg.setVisibility(View.VISIBLE);
    }
}
