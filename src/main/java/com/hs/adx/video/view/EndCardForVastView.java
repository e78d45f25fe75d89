/*
 * Shows the end card for a VAST ad after the video ends: a single image scaled to the screen
 * width, with an optional delayed skip image. Tapping skip replaces that image with a
 * DoubleEndCardView. bindViews sets up the skip flow and then starts the asynchronous image load.
 * The companion ad cached during that load is reused later when a click needs a click-through URL
 * and when click trackers are reported. Every click path goes through triggerClickAction, which
 * notifies the listener and then reports the companion's click trackers.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.ads.R;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.vast.VastCompanionAd;
import com.hs.adx.vast.VastTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ad.offline.AdAction;
import com.hs.adx.helper.HsImageLoader;
import ad.offline.TrackUrlHelper;

/**
 * 视频播放器播放完视频后，外部加载的Vast图片广告页面
 */
public class EndCardForVastView extends BaseEndCardView {
    private FrameLayout foregroundLayout;
    private ImageView skipImageView;
    /**
     * Delay in milliseconds before the skip image appears.
     */
    private long skipDelay;
    /**
     * Filled in loadEndCardImage and read by the size callback, triggerClickAction and
     * reportClickTrackers; it stays null if loading fails before it is set.
     */
    private VastCompanionAd companionAd;

    public EndCardForVastView(@NonNull Context context) {
        super(context);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardForVastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_full_screen_big_image_end_layout;
    }

    @Override
    protected void bindViews() {
        foregroundLayout = rootView.findViewById(R.id.fl_foreground);
        closeImage = rootView.findViewById(R.id.iv_close);
        if (closeImmediate) {
            closeImage.setVisibility(View.GONE);
            // The close delay is taken as seconds: 5 becomes 5000 ms. A delay of 0 skips the timer
            // and shows the skip image at once.
            skipDelay = adData.getCloseDelay() * 1000L;
            skipImageView = rootView.findViewById(R.id.skip_end_card_img);
            if (skipDelay == 0) {
                showSkipButton();
            } else {
                Timer skipTimer = new ShadowTimer("\u200bcom.hs.adx.video.view.EndCardForVastView");
                // Runs on the timer's thread; VastSkipTimerTask moves the UI change to the main
                // looper.
                skipTimer.schedule(new VastSkipTimerTask(), skipDelay);
            }
            skipImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDoubleEndCard();
                }
            });
        }

        loadEndCardImage(foregroundLayout, getContext());
    }

    private void loadEndCardImage(FrameLayout foregroundLayout, Context context) {
        try {
            // adData's raw object must be a VastVideoConfig. A wrong type throws here, is logged
            // by the catch, and no image is added.
            VastVideoConfig videoConfig = (VastVideoConfig) adData.getRawObject();
            companionAd = videoConfig.getVastCompanionAd(1);
            String imageUrl;
            String endCardBtnImageUrl = "";
            // The playable's end-card image wins only with useButtonImage and a non-empty URL;
            // otherwise the ad's own image URL is used. endCardBtnImageUrl is only logged.
            if (useButtonImage && this.adData.getPlayable() != null && !TextUtils.isEmpty(this.adData.getPlayable().getEndcardImage())) {
                imageUrl = this.adData.getPlayable().getEndcardImage();
                endCardBtnImageUrl = this.adData.getPlayable().getEndcardImageBtn();
            }else {
                imageUrl = this.adData.getImageUrl();

            }
            AdxLogger.logDebug("EndCardBigImageView","imageUrl = "+imageUrl+",endCardBtnImageUrl="+endCardBtnImageUrl);

            // The ImageView is created before the load starts, so both callbacks and the click
            // binding below share the same instance.
            ImageView imageView = new ImageView(context);
            HsImageLoader.getInstance().loadImageWithSizeCallback(context, imageUrl, R.drawable.hs_endcard_default_img,
                    new HsImageLoader.OnLoadedImgAndSizeListener() {
                        @Override
                        public void onNetImageLoadFailed() {
                            final int defaultImageResId = R.drawable.hs_endcard_default_img;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the drawable's width and height
                            // without creating a bitmap, so the fallback image is sized the same
                            // way as a loaded one.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(getResources(), defaultImageResId,options);
                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;
                            showImageBySize(context, foregroundLayout, imageWidth, imageHeight,imageView);
                            imageView.setImageResource(defaultImageResId);
                        }

                        @Override
                        public void onImageSizeAvailable(int width, int height, @NonNull Bitmap bitmap) {
                            int imageWidth = width ;
                            int imageHeight = height ;
                            // When a companion ad exists, its declared width and height replace
                            // the bitmap's actual size for layout purposes.
                            if (companionAd != null){
                                imageWidth = companionAd.getWidth();
                                imageHeight = companionAd.getHeight();
                                AdxLogger.logDebug("EndCardBigImageView","#onImageSizeAvailable imageWidth="+ imageWidth+",imageHeight="+imageHeight);
                            }
                            showImageBySize(context, foregroundLayout, imageWidth, imageHeight,imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            // Click handling is bound only if the playable is ready and a listener exists at this
            // moment. Fullscreen-click ads take taps anywhere on rootView; the others take taps on
            // the image only.
            if(this.adData != null && this.adData.isPlayableReady() && listener != null){
                if (this.adData.isFullscreenClick()) {
                    if (rootView != null){
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                triggerClickAction();
                            }
                        });
                    }
                }else {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            triggerClickAction();
                        }
                    });
                }
            }
        } catch (Exception e) {
            AdxLogger.logWarning("EndCardBigImageView", "addImage exception ="+e.getMessage());
        }
    }

    /**
     * If the ad has neither a deep link nor a landing URL, the companion's click-through URL is
     * stored as the VAST deep link before the listener is told. Any exception in that lookup is
     * ignored, so the click is still reported and trackers still fire.
     */
    private void triggerClickAction(){
        try {
            String deepUrl = adData.getDeepLinkUrl();
            String targetUrl = adData.getLandingUrl();
            if(TextUtils.isEmpty(deepUrl) && TextUtils.isEmpty(targetUrl)){
                if(companionAd != null && !TextUtils.isEmpty(companionAd.getClickThroughUrl())){
                    deepUrl = companionAd.getClickThroughUrl();
                }
                if(!TextUtils.isEmpty(deepUrl)){
                    adData.setVastDeepLinkUrl(deepUrl);
                }
            }
            AdxLogger.logDebug("EndCardBigImageView","triggerClickAction vast deepLinkUrl="+deepUrl);
        } catch (Exception e) {
        }
        listener.onAdClick("");
        reportClickTrackers();
    }

    /**
     * The image is removed from foregroundLayout and the double card fills it. Clicks in the
     * double card use triggerClickAction, so companion click trackers fire for them too.
     */
    private void showDoubleEndCard(){
        try {
            if(skipImageView != null){
                skipImageView.setVisibility(View.GONE);
            }
            if(closeImage != null){
                closeImage.setVisibility(View.VISIBLE);
            }

            DoubleEndCardView doubleEndCardView = new DoubleEndCardView(getContext());
            doubleEndCardView.bindData(adData.isFullscreenClick(), adData.getVideo().getDoubleEndcard(), new DoubleEndCardView.AdClickListener() {
                @Override
                public void onAdClick() {
                    triggerClickAction();
                }
            });
            if(foregroundLayout != null){
                foregroundLayout.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                foregroundLayout.addView(doubleEndCardView,layoutParams);
            }
        } catch (Exception e) {
            AdxLogger.logWarning("EndCardBigImageView", "showDoubleEndCardAndHideCurrentView exception="+e.getMessage());

        }
    }

    /**
     * Chooses the scale type by aspect ratio and sizes the image to full screen width. Example: a
     * 1200x628 image on a 1080x1920 screen has ratio 1.91, which is above 0.5625, so it uses
     * FIT_CENTER. Its height is 628*1080/1200 = 565 with integer division.
     */
    private void showImageBySize(Context context, FrameLayout foreground, int imageWidth, int imageHeight, ImageView imageView) {
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);

            double imageRatio = imageWidth * 1.d / (imageHeight * 1.d);
            double screenRatio = screenWidth * 1.d / (screenHeight * 1.d);
            if (imageRatio > screenRatio) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//居中-完整显示
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中-等比例-填充
            }

            int showImageWidth = screenWidth;
            // The height is capped at screen height. A width of 0 throws ArithmeticException in
            // this integer division, which is logged, and the image is not added.
            int showImageHeight = imageHeight * showImageWidth / imageWidth;
            if (showImageHeight > screenHeight) {
                showImageHeight = screenHeight;
            }
            FrameLayout.LayoutParams foregroundParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, showImageHeight);
            foregroundParams.gravity = Gravity.CENTER;
            // addView fails for a view that already has a parent, so any earlier parent releases
            // it first. Index 0 keeps the image beneath the foreground's other children.
            if(imageView.getParent() != null){
                ViewGroup parent = (ViewGroup) imageView.getParent();
                parent.removeView(imageView);
            }
            foreground.addView(imageView, 0, foregroundParams);
        } catch (Exception e) {
            AdxLogger.logWarning("EndCardBigImageView", "showImageBySize exception ="+e.getMessage());
        }
    }

    class VastSkipTimerTask extends TimerTask {
        @Override
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                showSkipButton();
            });
        }
    }

    /**
     * The null check covers a timer firing when the skip image was never looked up.
     */
    private void showSkipButton() {
        if (skipImageView != null) {
            skipImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gathers the companion's non-empty tracker URLs and reports them as CLICK for this ad.
     * Without a companion nothing is sent. A null tracker list throws inside the try and is
     * silently ignored.
     */
    private void reportClickTrackers() {
        try {
            if (companionAd != null){
                List<VastTracker> clickTrackers = companionAd.getClickTrackers();
                List<String> clickList = new ArrayList<>();
                for (VastTracker tracker: clickTrackers){
                    if (tracker != null && !TextUtils.isEmpty(tracker.getContent())) {
                        clickList.add(tracker.getContent());
                    }
                }

                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("EndCardBigImageView", "vast click tracker ="+clickList);
                }
                TrackUrlHelper.reportTrackList(clickList,AdAction.CLICK, adData);
            }
        } catch (Exception e) {
        }
    }
}
