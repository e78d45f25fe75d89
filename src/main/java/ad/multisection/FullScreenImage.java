package ad.multisection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.mraid.MraidWebView;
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
 * A fullscreen ad content view for displaying a single static image.
 *
 * <p>This class is responsible for:
 *   <ul>
 *     <li>Loading and displaying the ad image from a remote URL.</li>
 *     <li>Rendering call-to-action and close UI elements.</li>
 *     <li>Tracking clicks on the image area and the call-to-action button.</li>
 *     <li>Optionally creating and managing an OMID (Open Measurement) session
 *         if the ad data supports it.</li>
 *   </ul>
 *
 * <p>It extends {@link BaseFullScreenAd}; {@link #destroy()} releases the close button
 * and finishes the OMID session.
 */
public class FullScreenImage extends BaseFullScreenAd {

    /**
     * The field named imageView holds the close view (R.id.iv_close), not the ad image. It is
     * bound in createContentView.
     */
    private static final String TAG = "Hella.Full.SingleImage";
    private AdSessionApi omidSession;
    private ImageView imageView;
    private Button viewMoreButton;
    private RelativeLayout rootLayout, bottomRootLayout;
    private TextView extraInfoText;

    /**
     * Adds the ad image to the provided container by loading it asynchronously from the network.
     * The image is scaled to fit within the screen width while preserving aspect ratio,
     * and the "View More" button is adjusted accordingly.
     *
     * @param container The container view to which the image should be added; must not be {@code null}.
     * @param context   Context used for accessing resources and updating UI; must not be {@code null}.
     */
    private void addImage(FrameLayout container, Context context) {
        try {
            String imageUrl = adData.getImageUrl();
            AdxLogger.logDebug(TAG, "imageUrl = "+ imageUrl);
            // This local ImageView shadows the field of the same name. It shows the ad image and
            // is never stored, so destroy cannot reach it.
            ImageView imageView = new ImageView(context);
            HsImageLoader.getInstance().loadImageWithSizeCallback(context, imageUrl, new HsImageLoader.OnLoadedImgAndSizeListener() {
                @Override
                public void onNetImageLoadFailed() {
                    // On failure nothing is added to the container, and the CTA button keeps the
                    // margin it was inflated with.
                    AdxLogger.logWarning(TAG, "onNetImageLoadFailed ");
                }

                @Override
                public void onImageSizeAvailable(int width, int height, @NonNull Bitmap bitmap) {
                    AdxLogger.logDebug(TAG, "width =" + width + ",height =" + height);
                    int showWidth = ScreenUtils.getScreenWidth(context);
                    int showHeight = ScreenUtils.getScreenHeight(context);
                    // The ratios are compared as doubles so integer division does not truncate
                    // them. An image wider than the screen gets FIT_CENTER, because the view takes
                    // the image's own aspect. Otherwise CENTER_CROP is used, which crops top and
                    // bottom once the height is clamped below.
                    if (((double) width / height) > ((double) showWidth / showHeight)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    // This is the height the image needs at full screen width; multiplying before
                    // dividing keeps precision. E.g. a 1080x2340 screen and a 1200x800 image give
                    // 1080*800/1200 = 720, which needs no clamp. A 1080x3000 image gives 3000 and
                    // is clamped to 2340.
                    int showHeight2 = showWidth * height / width;
                    if(showHeight2 > showHeight){
                        showHeight2 = showHeight;
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, showHeight2);
                    layoutParams.gravity = Gravity.CENTER;
                    // addView throws IllegalStateException for a view that already has a parent,
                    // so a repeated callback detaches the view first.
                    if(imageView.getParent() != null){
                        ((ViewGroup)imageView.getParent()).removeView(imageView);
                    }
                    // Index 0 puts the image under the container's other children, which
                    // FrameLayout draws later and therefore on top.
                    container.addView(imageView, 0, layoutParams);
                    imageView.setImageBitmap(bitmap);
                    //CTI布局调整
                    int freeSpaceHeight = ScreenUtils.dp(89);//余留空间大小
                    int buttonHeight = ScreenUtils.dp(46);//button 所占空间
                    // This is the empty space above the centred image, equal to the space below
                    // it. With the numbers above: 2340/2 - 720/2 = 810.
                    int topHeightHalf = showHeight /2 - showHeight2 /2;

                    int btnMarginBottom;
                    // If the gap minus 89dp still fits the 46dp button, the margin is gap - 26dp -
                    // 46dp. That puts the button's top 26dp below the image's bottom edge.
                    // Otherwise a fixed 63dp margin is used, and the button may overlap the image.
                    if(topHeightHalf - freeSpaceHeight > buttonHeight){
                        btnMarginBottom = topHeightHalf - ScreenUtils.dp(26) - buttonHeight;
                    } else {
                        btnMarginBottom = ScreenUtils.dp(63);
                    }
                    AdxLogger.logDebug(TAG, "btnMarginBottom = "+ btnMarginBottom);
                    // getLayoutParams() is typed ViewGroup.LayoutParams, so this constructor
                    // copies only width and height. Earlier rules and margins are dropped, which
                    // is why both rules are set again. They only take effect while the button's
                    // parent is a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewMoreButton.getLayoutParams());
                    params.bottomMargin = btnMarginBottom;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewMoreButton.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "addImage exception =" + e.getMessage());
        }
    }

    /**
     * Creates an OMID ad session if OMID is enabled in the ad data.
     *
     * @param context The Android context required for initializing the session, must not be {@code null}.
     */
    private void createOmidSession(@NonNull Context context) {
        // No session is created when adData is null or OMID is disabled; startOmidSession then
        // logs and returns.
        if (adData != null && adData.isOmsdkEnabled()) {
            try {
                List<OmidVerificationScript> list = new ArrayList<>();
                List<VastVerification> vastVerifications = adData.getVastItems();
                if(!vastVerifications.isEmpty()) {
                    for (VastVerification vastVerification : vastVerifications) {
                        list.add(new OmidVerificationScript(vastVerification.getVerificationParameters(),vastVerification.getVendorKey(),vastVerification.getJavaScriptResource()));
                    }
                }
                // A session is created even when the verification list is empty. Any exception
                // leaves omidSession unchanged.
                omidSession = AdSessionFactory.createNativeDisplaySession(context, list);
            } catch (Exception e) {
                AdxLogger.logWarning(TAG, "createHtmlBannerSession fail e=" + e.getMessage());
            }
        }
    }

    /**
     * Finishes and cleans up the OMID session if it exists.
     */
    private void finishOmidSession() {
        try {
            // Obstructions are removed before finish(). The field is cleared only on success, so
            // repeated calls are no-ops and a call after an exception tries again.
            if (omidSession != null) {
                omidSession.removeAllObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "Failed to finish OMID session: " + e.getMessage());
        }
    }

    /**
     * Binds UI views and populates them with data from {@code adData} (e.g., button text, extra info).
     *
     * @param container The root view containing the UI elements to bind; must not be {@code null}.
     */
    private void bindViews(View container) {
        viewMoreButton = container.findViewById(R.id.view_more_bottom_btn);
        if (!TextUtils.isEmpty(adData.getButton())) {
            viewMoreButton.setText(adData.getButton());
        }

        extraInfoText = container.findViewById(R.id.ad_extra_info_txt);
        if (!TextUtils.isEmpty(adData.getExtInfo())) {
            extraInfoText.setText(adData.getExtInfo());
        }
    }

    /**
     * Handles clicks on the ad image area and the call-to-action button by tracking the click
     * with {@code trackClick}.
     *
     * @param v The view that was clicked.
     */
    private void onImageClick(View v) {
        trackClick("picture", "", "");
    }

    /**
     * Handles the close button click by calling {@code dispatchClickListener}.
     *
     * @param v The close button view.
     */
    private void onCloseClick(View v) {
        dispatchClickListener();
    }

    /**
     * Registers the ad view and friendly obstructions for the OMID session and starts measurement tracking.
     * <p>
     * Adds friendly obstructions for the bottom call-to-action, the close button and the bottom layout
     * when they are visible.
     * </p>
     *
     * @param adSlot       The ad slot view; must not be {@code null}.
     * @param bottomCta    Optional bottom call-to-action marked as an obstruction.
     * @param closeImv     Optional close button view marked as an obstruction.
     * @param otherAdsView Optional bottom layout view marked as an obstruction.
     */
    private void startOmidSession(FrameLayout adSlot, Button bottomCta,
                                  ImageView closeImv, RelativeLayout otherAdsView) {
        // omidSession is null when OMID is disabled or session creation failed.
        if (omidSession == null) {
            AdxLogger.logWarning(TAG, "Omid session is null, cannot start session");
            return;
        }
        try {
            omidSession.registerAdView(adSlot);

            // Visibility is read once, here. Views hidden or shown later are not added or removed
            // as obstructions.
            if (bottomCta != null && bottomCta.getVisibility() == View.VISIBLE) {
                omidSession.addObstruction(bottomCta, FriendlyObstructionType.FOB_OTHER, null);
            }
            if (closeImv != null && closeImv.getVisibility() == View.VISIBLE) {
                omidSession.addObstruction(closeImv, FriendlyObstructionType.FOB_CLOSE_AD, null);
            }
            if (otherAdsView != null && otherAdsView.getVisibility() == View.VISIBLE) {
                omidSession.addObstruction(otherAdsView, FriendlyObstructionType.FOB_OTHER, null);
            }

            // The ad view and obstructions are registered before start(), and load() is sent
            // before impressionOccurred(). Both events fire inside createContentView, not when the
            // image finishes loading.
            omidSession.start();
            AdEventsApi adEvents = omidSession.getAdEvents();
            adEvents.load();
            adEvents.impressionOccurred();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "Failed to start OMID session: " + e.getMessage());
        }
    }

    public int getLayoutId() {
        return R.layout.hs_full_screen_image_layout;
    }

    @Override
    public void prepareAd() {
        // This is the close view: shown while the image is displayed, hidden while video plays.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void playVideo(String videoPath) {
        imageView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createContentView(Context context, MraidWebView mraidWebView) {
        AdxLogger.logDebug(TAG, "#initView");
        // Without adData nothing is inflated and the caller receives null.
        if (adData == null) {
            return null;
        }
        View view = View.inflate(context, getLayoutId(), null);
        rootLayout = view.findViewById(R.id.root_rela);
        bottomRootLayout = view.findViewById(R.id.bottom_root_rela);
        FrameLayout container = view.findViewById(R.id.fl_foreground);
        imageView = view.findViewById(R.id.iv_close);
        // bindViews must run before addImage, because the image callback repositions
        // viewMoreButton.
        bindViews(view);
        adjustTopMargin(view);
        View.OnClickListener imageClickListener = this::onImageClick;
        // Tapping anywhere on the root counts as a click only when fullscreen click is enabled.
        // The CTA button always counts.
        if (adData != null && adData.isFullscreenClick()) {
            rootLayout.setOnClickListener(imageClickListener);
        }
        viewMoreButton.setOnClickListener(imageClickListener);
        imageView.setOnClickListener(this::onCloseClick);

        addImage(container,container.getContext());
        // createOmidSession must run right before startOmidSession, which needs omidSession to be
        // set.
        createOmidSession(context);
        startOmidSession(container, viewMoreButton, imageView, bottomRootLayout);
        return view;
    }

    @Override
    public void pause() {
    }

    @Override
    public void showAd(String videoPath) {
    }

    @Override
    public void resume() {
    }

    /**
     * Releases the close button reference and finishes the OMID session.
     */
    @Override
    public void destroy() {
        if (imageView != null) {
            // The background is cleared and the reference dropped, so a second destroy skips this
            // block.
            imageView.setBackground(null);
            imageView = null;
        }
        finishOmidSession();
    }
}
