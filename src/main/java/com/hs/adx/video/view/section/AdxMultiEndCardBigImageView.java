/*
 * End card that shows one big image inside the fl_foreground layout, picked by bigImageType from
 * the end-card material, the template's section-end material or the ad itself. initViews calls
 * addImage, which adds a full-size ImageView beneath other children, starts an async load and,
 * once the real or fallback image size is known, resizes it in showImageBySize. Type 4 may add a
 * second image as a tappable button placed by showButtonImageBySize, and type 3 shows a text
 * bottom button positioned from the image height. Only type 3 opens an OMID native display
 * session, which releaseSession later finishes.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.vast.VastVerification;

import java.util.ArrayList;
import java.util.List;

import com.hs.adx.helper.HsImageLoader;

import ad.omid.bridge.AdEventsApi;
import ad.omid.bridge.AdSessionApi;
import ad.omid.bridge.AdSessionFactory;
import ad.omid.bridge.FriendlyObstructionType;
import ad.omid.bridge.OmidVerificationScript;

import app.log.AdxLogger;

/**
 * Shows a big image end card.
 */
public class AdxMultiEndCardBigImageView extends BaseAdxMultiEndCardView {

    private static final String LOG_TAG = "AdxMultiEndCardBigImageView";

    /**
     * Selects the image source: 3 is image-and-text material with a bottom button, 4 is end-card
     * material with an optional button image, 5 is the first section-end image material, 6 is the
     * ad's image URL with a VAST image fallback. The AttributeSet constructors leave it at 0,
     * which matches no branch.
     */
    private int bigImageType;
    private FrameLayout foregroundLayout;  // fl_foreground
    /**
     * Set only for type 3; showImageBySize skips button positioning while it is null.
     */
    private Button bottomButton;
    /**
     * Non-null only between a successful createOmidSession and finishOmidSession.
     */
    private AdSessionApi omidSession;

    /**
     * Supplied by setOverlayViews and registered as OMID obstructions if visible when the session
     * starts.
     */
    private View closeView;
    private RelativeLayout overlayLayout;

    public AdxMultiEndCardBigImageView(@NonNull Context context, int bigImageType) {
        super(context);
        this.bigImageType = bigImageType;
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxMultiEndCardBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addImage(final FrameLayout frameLayout, final Context context) {
        try {
            // Both URLs start empty and stay so when no branch matches or the source has none.
            String imageUrl = "";
            String endCardBtnImageUrl = "";

            if (bigImageType == 4 && endcardMaterial != null) {
                imageUrl = endcardMaterial.getImage();
                endCardBtnImageUrl = endcardMaterial.getImageBtn();
            } else if (bigImageType == 5) {
                // The chain assumes a template, a section end and a non-empty material list; a
                // missing link throws, and the outer catch logs it and abandons the whole image
                // setup.
                AdxTemplateData.ImageMaterial image = ad.getAdxTemplate().getSectionEnd().getMaterials().get(0).getImage();
                if (image != null) {
                    imageUrl = image.getUrl();
                }
            } else if (bigImageType == 6) {
                imageUrl = ad.getImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    try {
                        // Only reached when the ad carries no image URL; a failing lookup leaves
                        // the URL empty instead of aborting addImage.
                        imageUrl = ad.getAdxTemplate().getSectionEnd().getMaterials().get(0).getVastImg().getUrl();

                    } catch (Exception ignored) {
                    }

                }
            } else if (bigImageType == 3) {
                String buttonText = "";

                AdxTemplateData.ImgTxtMaterial imgTxtMaterial = ad.getAdxTemplate().getSectionEnd().getMaterials().get(0).getImgTxt();
                if (imgTxtMaterial != null) {
                    imageUrl = imgTxtMaterial.getUrl();
                    buttonText = imgTxtMaterial.getBtnTxt();
                }

                // The button's position is set later in showImageBySize once the image height is
                // known; its text stays the layout default when the material gives none.
                bottomButton = rootView.findViewById(R.id.view_more_bottom_btn);
                bottomButton.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(buttonText)) {
                    bottomButton.setText(buttonText);
                }

                bottomButton.setOnClickListener(this::onImageButtonClick);
            }

            AdxLogger.logDebug(LOG_TAG, "mBigImageType = " + bigImageType + ",imageUrl = " + imageUrl + ",endCardBtnImageUrl=" + endCardBtnImageUrl);

            final ImageView imageView = new ImageView(context);
            // The view is attached before the load starts so it already has the FrameLayout params
            // that showImageBySize reads and edits.
            addImageView(frameLayout, imageView);

            if (bigImageType == 3) {
                // OMID runs only for type 3, after the bottom button is made visible so it can be
                // registered as an obstruction.
                createOmidSession(context);
                startOmidSession(foregroundLayout, bottomButton);
            }

            HsImageLoader.getInstance().loadImage(context, imageUrl, imageView, R.drawable.hs_endcard_default_img, new HsImageLoader.ImageLoadListener() {
                @Override
                public void onLoadFailed() {
                    final int bigImageResId = R.drawable.hs_endcard_default_img;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // inJustDecodeBounds reads only the fallback drawable's dimensions without
                    // decoding its pixels, so the view is sized as if that drawable were the
                    // loaded image.
                    BitmapFactory.decodeResource(getResources(), bigImageResId, options);
                    final int bigImageWidth = options.outWidth;
                    final int bigImageHeight = options.outHeight;

                    showImageBySize(context, frameLayout, bigImageWidth, bigImageHeight, imageView);
                }

                @Override
                public void onImageSizeAvailable(int w, int h) {
                    showImageBySize(context, frameLayout, w, h, imageView);
                }
            });

            if (!TextUtils.isEmpty(endCardBtnImageUrl)) {
                final ImageView buttonImageView = new ImageView(context);

                // Added without params here and re-added with explicit size and margin once its
                // dimensions are known.
                frameLayout.addView(buttonImageView);

                HsImageLoader.getInstance().loadImage(context, endCardBtnImageUrl, buttonImageView, R.drawable.hs_end_card_big_image_button, new HsImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadFailed() {
                        final int bigImageButtonResId = R.drawable.hs_end_card_big_image_button;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getResources(), bigImageButtonResId, options);
                        final int buttonWidth = options.outWidth;
                        final int buttonHeight = options.outHeight;

                        showButtonImageBySize(context, frameLayout, buttonWidth, buttonHeight, buttonImageView);
                    }

                    @Override
                    public void onImageSizeAvailable(int w, int h) {
                        showButtonImageBySize(context, frameLayout, w, h, buttonImageView);
                    }
                });

                if (ad != null) {
                    buttonImageView.setOnClickListener(this::onImageClick);
                }
            }

        } catch (Exception e) {
            AdxLogger.logWarning(LOG_TAG, "addImage exception =" + e.getMessage());
        }
    }

    private void addImageView(FrameLayout frameLayout, ImageView imageView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // addView throws IllegalStateException for a child that already has a parent, hence the
        // detach; index 0 puts the image beneath every other child, such as the button image.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        frameLayout.addView(imageView, 0, layoutParams);
    }

    private void createOmidSession(@NonNull Context activity) {
        // Sessions are created only for ads with OMSDK enabled; each VAST verification becomes a
        // script carrying its parameters, vendor key and JavaScript resource.
        if (ad == null || !ad.isOmsdkEnabled()) {
            return;
        }
        try {
            List<OmidVerificationScript> verifications = new ArrayList<>();
            List<VastVerification> verificationList = ad.getVastItems();
            if (!verificationList.isEmpty()) {
                for (VastVerification verification : verificationList) {
                    verifications.add(new OmidVerificationScript(verification.getVerificationParameters(), verification.getVendorKey(), verification.getJavaScriptResource()));
                }
            }
            // Any exception above, including one from a null verification list, is logged and
            // leaves omidSession null, so startOmidSession returns early.
            omidSession = AdSessionFactory.createNativeDisplaySession(activity, verifications);
        } catch (Exception e) {
            AdxLogger.logWarning(LOG_TAG, "createHtmlBannerSession fail e=" + e.getMessage());
        }
    }

    private void finishOmidSession() {
        try {
            if (omidSession != null) {
                // Obstructions are removed before finish, and the field is cleared so later calls
                // do nothing.
                omidSession.removeAllObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(LOG_TAG, "Failed to finish OMID session: " + e.getMessage());
        }
    }

    public void releaseSession() {
        finishOmidSession();
    }

    /**
     * The bottom button and the button image both report the source "button".
     */
    private void onImageButtonClick(View view) {
        if (adClickListener != null) {
            adClickListener.onAdClick("button");
        }
    }

    private void onImageClick(View v) {
        if (adClickListener != null) {
            adClickListener.onAdClick("button");
        }
    }

    private void showButtonImageBySize(Context context, FrameLayout frameLayout, int buttonWidth, int buttonHeight, ImageView buttonImageView) {
        final int screenHeight = ScreenUtils.getScreenHeight(context);

        final int realButtonWidth = ScreenUtils.dp(300);
        // Width is fixed at 300dp and height keeps the source aspect ratio: a 600x150 button image
        // has ratio 4, giving a height of 75dp.
        final int realButtonHeight = (int) (realButtonWidth / ((double) buttonWidth / buttonHeight));
        AdxLogger.logWarning(LOG_TAG, "showButtonImageBySize buttonWidth =" + realButtonWidth + ", buttonHeight=" + realButtonHeight);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(realButtonWidth, realButtonHeight);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;


        // The button's top edge sits at 61% of the screen height, e.g. 2340 * 0.61 = 1427 px on a
        // 2340 px tall screen.
        int buttonMarginTop = (int) (screenHeight * 0.61);

        buttonLayoutParams.topMargin = buttonMarginTop;
        AdxLogger.logWarning(LOG_TAG, "showButtonImageBySize topMargin =" + buttonLayoutParams.topMargin);

        // Same detach-before-add rule as in addImageView.
        if (buttonImageView.getParent() != null) {
            ((ViewGroup) buttonImageView.getParent()).removeView(buttonImageView);
        }

        frameLayout.addView(buttonImageView, buttonLayoutParams);
    }

    private void showImageBySize(Context context, FrameLayout frameLayout, int bigImageWidth, int bigImageHeight, ImageView imageView) {
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);


        // Determine the scaling method based on the screen and image aspect ratios
        double screenWidthHeightRatio = (double) screenWidth / screenHeight;

        // E.g. a 1080x2340 screen has ratio 0.46: a 1200x628 image (1.91) is wider and gets
        // FIT_CENTER, while a 720x1600 image (0.45) is narrower and gets CENTER_CROP.
        double bigImageWidthHeightRatio = (double) bigImageWidth / bigImageHeight;

        if (bigImageWidthHeightRatio > screenWidthHeightRatio) {
            // FIT_CENTER is used when the image's width/height ratio is larger than the screen's width/height ratio
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // CENTER_CROP is used when the image's width/height ratio is smaller than the screen's width/height ratio
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Calculate the imageView height
        int imageShowHeight = bigImageHeight * screenWidth / bigImageWidth;
        // The height scales the image to screen width, capped at screen height: 1200x628 on a
        // 1080-wide screen gives 628*1080/1200 = 565, and 720x1600 gives 2400, capped to 2340.
        if (imageShowHeight > screenHeight) {
            imageShowHeight = screenHeight;
        }

        AdxLogger.logWarning(LOG_TAG, "#showImageBySize imageWidth=" + screenWidth + ",imageShowHeight=" + imageShowHeight);

        // These are the params attached in addImageView, so they are non-null; only width and
        // height change, keeping the CENTER gravity.
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

        imageParams.width = screenWidth;
        imageParams.height = imageShowHeight;
        imageView.setLayoutParams(imageParams);

        // For type 3 the bottom button is placed from the empty space above the vertically centred
        // image.
        if (bigImageType == 3 && bottomButton != null) {


            int bannerSpacing = ScreenUtils.dp(89);

            // Button height
            int realButtonHeight = ScreenUtils.dp(46);

            // Banner vertical marginTop
            int bannerMarginTop = (screenHeight / 2) - (imageShowHeight / 2);
            // Calculate the bottom margin of the button from bannerMarginTop and realButtonHeight

            int btnMarginBottom;
            // If the gap above the image minus 89dp still exceeds the 46dp button height, the
            // bottom margin is the gap minus 26dp and the button height; otherwise it is a fixed
            // 63dp. E.g. where dp(89), dp(46) and dp(26) return 267, 138 and 78, a 565-high image
            // on a 2340 screen leaves a gap of 1170 - 282 = 888, and 888 - 267 > 138, so the
            // margin is 888 - 78 - 138 = 672.
            if (bannerMarginTop - bannerSpacing > realButtonHeight) {
                btnMarginBottom = (bannerMarginTop - ScreenUtils.dp(26) - realButtonHeight);
            } else {
                btnMarginBottom = ScreenUtils.dp(63);
            }
            AdxLogger.logDebug(LOG_TAG, "btnMarginBottom = " + btnMarginBottom);
            // The new params copy the button's current size; ALIGN_PARENT_BOTTOM makes
            // bottomMargin count from the parent's bottom edge.
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(bottomButton.getLayoutParams());
            buttonLayoutParams.bottomMargin = btnMarginBottom;
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            bottomButton.setLayoutParams(buttonLayoutParams);
        }
    }

    private void startOmidSession(FrameLayout interactiveContainer, Button bottomBtn) {

        // A null session means createOmidSession returned early or failed.
        if (omidSession == null) {
            AdxLogger.logWarning(LOG_TAG, "Omid session is null, cannot start session");
            return;
        }
        try {
            // Register the ad view
            omidSession.registerAdView(interactiveContainer);

            // Add obstructions for any interactive elements
            if (bottomBtn != null && bottomBtn.getVisibility() == VISIBLE) {
                omidSession.addObstruction(bottomBtn, FriendlyObstructionType.FOB_OTHER, null);
            }

            // The close and overlay views are only added if setOverlayViews ran before initViews
            // and they are visible at this moment.
            if (closeView != null && closeView.getVisibility() == VISIBLE) {
                omidSession.addObstruction(closeView, FriendlyObstructionType.FOB_CLOSE_AD, null);
            }

            if (overlayLayout != null && overlayLayout.getVisibility() == VISIBLE) {
                omidSession.addObstruction(overlayLayout, FriendlyObstructionType.FOB_OTHER, null);
            }

            // Start the OMID session
            omidSession.start();

            AdEventsApi adEvents = omidSession.getAdEvents();

            // Load the ad
            adEvents.load();

            // Notify that an impression has occurred
            adEvents.impressionOccurred();
        } catch (Exception e) {
            AdxLogger.logWarning(LOG_TAG, "Failed to start OMID session: " + e.getMessage());
        }
    }

    @Override
    protected void initViews() {
        // The foreground layout is resolved before addImage because addImage both fills it and
        // registers it as the OMID ad view.
        foregroundLayout = rootView.findViewById(R.id.fl_foreground);
        addImage(foregroundLayout, getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hs_adx_full_screen_big_image_end_layout;
    }

    /**
     * These views are only stored here; they must be set before initViews runs to be registered as
     * OMID obstructions.
     */
    public void setOverlayViews(ImageView ivClose, RelativeLayout clVieRemainContainer) {
        this.closeView = ivClose;
        this.overlayLayout = clVieRemainContainer;
    }
}
