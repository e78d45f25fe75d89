/*
 * Builds and drives a full-screen ad made of up to three sections read from the ad's union
 * template: a first section of one or two materials (video or playable web content), an optional
 * second section (a video or a big image), and an end card. createContentView inflates the layout,
 * reads each section's config, starts the first material and wires the skip and close controls.
 * Progress is tracked in the `stage` string ("1_1", "1_2", "2_1", "3_1"), which nearly every
 * handler reads. A single main-thread Handler runs a one-second countdown; at zero the skip
 * control appears, or the close icon on the end card. Video completion, the playable's game end
 * and skip taps all advance the stage, while pause, resume and destroy forward to the showing
 * media and the countdown.
 */
package ad.multisection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdCreative;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.PushSender;
import com.hs.adx.hella.internal.TooltipData;
import com.hs.adx.hella.internal.UnionTemplateData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ClickableAreaUtil;
import com.hs.adx.utils.ControlImageUtil;
import com.hs.adx.utils.LottieViewHelper;
import com.hs.adx.utils.ViewBackgroundUtil;
import com.hs.adx.video.view.section.BaseMultiEndCardView;
import com.hs.adx.video.view.section.MultiFullScreenVideoView;
import com.hs.adx.video.view.section.MultiSectionMiddleBigImageView;
import com.hs.adx.view.TriangleView;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import app.preload.WebViewPreloadHelper;
import com.hs.adx.helper.HsImageLoader;

import java.util.LinkedList;

public class MultiSectionFullScreenAd2 extends BaseFullScreenAd {
    private static final String TAG = "Hella.MulSectionFullScreenAd";

    /**
     * Union template taken from the ad data in createContentView; the source of all three section
     * configs and of the default mute and playable flags.
     */
    private UnionTemplateData adInfo;
    private View rootView;
    /**
     * Set by showPlayableView and cleared by releasePreloadWebView; decides whether pause, resume
     * and the skip handler act on the web view. Volatile because it is also written from the web
     * view's callbacks.
     */
    private volatile boolean playableShowing;
    private FrameLayout webViewContainer;
    private MraidWebView webView;
    /**
     * Makes sendPlayableEnd pass only the first end type to the web view: 1 when skipped, 3 when
     * the game ends itself.
     */
    boolean playableEndSent;
    private ProgressBar videoProgress;
    /**
     * Materials of section one, at most two of them in use: index 0 plays first as stage "1_1" and
     * index 1 follows as "1_2".
     */
    private LinkedList<UnionTemplateData.Material> firstStages;
    /**
     * Materials of section two; only index 0 is shown, as stage "2_1".
     */
    private LinkedList<UnionTemplateData.Material> secondStages;
    /**
     * Materials of section three; index 0 is the end card shown as stage "3_1".
     */
    private LinkedList<UnionTemplateData.Material> endCardStages;
    /**
     * Mute state shared by video and playable. It starts from the template, is overwritten by each
     * video material's default and by the video view's mute callback, and is flipped by the volume
     * icon.
     */
    private boolean muted;
    /**
     * True when the template's playable flag is 1. It gates preloading the second playable, the
     * game end and click listeners, and the real release of the web view.
     */
    private boolean preloadPlayable;
    private boolean rewardedAd;
    /**
     * Countdown lengths in seconds. For a rewarded ad, section one uses rewardedCountdown;
     * otherwise it uses firstCountdown, which initPlayableVolume may replace.
     */
    private int rewardedCountdown;
    private int firstCountdown;
    private int secondCountdown;
    private int endCardCountdown;
    /**
     * Created in initCountDown and set to null in releaseCountDown; while it is null,
     * postCountDown and resumeCountDown do nothing.
     */
    private Handler handler;
    /**
     * Set by each caller right after it posts the first tick. It stops a second post of the
     * runnable, which would make the countdown drop two seconds every second.
     */
    private volatile boolean countDownRunning = false;
    private Runnable countDownRunnable;
    /**
     * Seconds left in the current stage's countdown; the tick lowers it and countDownFinish sets
     * it to 0.
     */
    private int countDownLeftTime;
    /**
     * Makes notifyRewardEarned run at most once per ad, even if section one's countdown finishes
     * twice.
     */
    private boolean rewardedReported;
    /**
     * Flipped only by taps counted in onVideoTouch, which pause or resume the video; it does not
     * follow the video's own start or stop.
     */
    private boolean videoPlaying = true; // video是否在播放
    private MultiFullScreenVideoView videoView;
    /**
     * True from playVideo until hideVideo; pause and resume reach the video view only while it is
     * set.
     */
    private volatile boolean videoShowing;
    /**
     * Current step: "1_1" and "1_2" for section one, "2_1" for section two, "3_1" for the end
     * card. Empty or null only before createContentView sets it.
     */
    private String stage;
    private Context context;
    private LinearLayout bottomLayout;
    private ImageView bottomIcon;
    private Button actionButton;
    private ImageView endButtonBg;
    private RelativeLayout skipLayout;
    private MultiSectionMiddleBigImageView middleBigImageView;
    private FrameLayout endCardContainer;
    private ImageView muteIcon;
    private ImageView closeIcon;
    private LinearLayout skipRemainLayout;
    private TextView skipOrRewardText;
    private ImageView skipIcon;
    private TextView rewardLeftText;
    /**
     * Number of taps on the video area that show the tooltip before a tap counts as an ad click.
     * It comes from the stage's tooltip data and is 0 when there is none.
     */
    private int maxVideoTouches = 0;
    /**
     * Never reset, so taps during a second-section video add to the count left by section one.
     */
    private int touchCount = 0;
    private RelativeLayout touchLayout;
    private LottieAnimationView lottieView;
    /**
     * Set by onComplete and cleared by onVideoStart. While it is set, taps no longer pause or
     * resume the video but still show the tooltip.
     */
    private boolean videoPlayComplete = false;
    private View contentView;
    /**
     * Makes releasePreloadWebView do its work only once. It is set even when preloadPlayable is
     * false, so later calls then do nothing.
     */
    private volatile boolean webViewReleased;
    /**
     * Shared by the CTA button, bottom icon, Lottie view and big image; each click is reported
     * with the current stage.
     */
    private final View.OnClickListener clickListener = MultiSectionFullScreenAd2.this::onEndCardClick;

    /**
     * Tooltip from the first section's first material; null when that material has no video data.
     */
    private TooltipData getFirstStyle() {
        AdCreative.RewardedVideoData rewardedVideoData = getFirstVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getTooltip();
        }
        return null;
    }

    /**
     * Tooltip from the second section's first material; null when there is no such video data.
     */
    private TooltipData getSecondStyle() {
        AdCreative.RewardedVideoData rewardedVideoData = getSecondVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getTooltip();
        }
        return null;
    }

    /**
     * Starts the first countdown and installs the skip handler. The countdown starts only in stage
     * "1_1", so it must run after the first material has set the stage and after initCountDown has
     * made the handler.
     */
    private void setupSkipView() {
        // The first post has no delay and the tick lowers the count at once. With firstCountdown
        // 5, the count reads 4 at 0 ms and 0 at about 4000 ms, when countDownFinish shows the skip
        // control.
        if (TextUtils.equals(stage, "1_1")) {
            if (rewardedAd) {
                rewardLeftText.setVisibility(View.VISIBLE);
                countDownLeftTime = rewardedCountdown;
                skipOrRewardText.setText(context.getString(R.string.hs_countdown_got_reward));
            } else {
                rewardLeftText.setVisibility(View.GONE);
                countDownLeftTime = firstCountdown;
                skipOrRewardText.setText(context.getString(R.string.ad_skip));
            }
            if (handler != null && !countDownRunning) {
                postCountDown(0);
                countDownRunning = true;
            }
        }
        // Skipping ends whatever is showing and then moves forward. From section one it goes to
        // the second section's first material, or to the end card when there is none; from "2_1"
        // it goes to the end card.
        skipRemainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipRemainLayout.setVisibility(View.GONE);
                // hideVideo(true) pauses the video before hiding it, because a skipped video has
                // not ended on its own.
                if (videoShowing) {
                    hideVideo(true);
                }
                if (playableShowing) {
                    // playable ended by skip
                    sendPlayableEnd(1);
                    releasePreloadWebView();
                }
                // A skip in either section-one stage passes over any remaining first-section
                // material as well.
                if (TextUtils.equals(stage, "1_1") || TextUtils.equals(stage, "1_2")) {
                    if (secondStages != null && secondStages.size() > 0) {
                        UnionTemplateData.Material m = secondStages.get(0);
                        if (m != null) {
                            int type = m.getType();
                            // The stage is set before the material is shown, so that playVideo and
                            // the style lookups it uses read the second section's data.
                            stage = "2_1";
                            if (type == 1) { // video
                                playVideo(m);
                            } else if (type == 5) { // big image
                                middleBigImageView.setVisibility(View.VISIBLE);
                                // With macro replacement, the view shows its embedded image and
                                // reports clicks through its own callback; otherwise it loads the
                                // material's image URL.
                                if (adData.isMacroReplaceEnabled()) {
                                    middleBigImageView.showEmbeddedImage(adData.getCreativeId(), new MultiSectionMiddleBigImageView.ClickListener() {
                                        @Override
                                        public void onAdClick() {
                                            reportAdClick();
                                        }
                                    });
                                } else {
                                    middleBigImageView.loadImageUrl(m.getImageMaterial().getUrl());
                                }
                                showBigImageView();
                            }
                            // Always true here, since the stage was just set. It restarts the
                            // countdown with the second section's length; the finished section-one
                            // countdown has already cleared countDownRunning. For a material type
                            // other than 1 or 5, only the stage and countdown change.
                            if (TextUtils.equals(stage, "2_1")) {
                                countDownLeftTime = secondCountdown;
                                skipOrRewardText.setText(context.getString(R.string.ad_skip));
                                if (handler != null && !countDownRunning) {
                                    postCountDown(0);
                                    countDownRunning = true;
                                }
                            }
                        } else {
                            showEndCard();
                        }
                    } else {
                        showEndCard();
                    }
                } else if (TextUtils.equals(stage, "2_1")) {
                    // The big image is hidden before the end card is added over it.
                    if (middleBigImageView.getVisibility() == View.VISIBLE) {
                        middleBigImageView.setVisibility(View.GONE);
                    }
                    showEndCard();
                }
            }
        });
    }

    /**
     * Shows the playable web view, hides the video tap layer and sets the playable's mute state
     * and skip styling.
     */
    private void showPlayableView() {
        webView.setVisibility(View.VISIBLE);
        if (touchLayout != null) {
            touchLayout.setVisibility(View.GONE);
        }
        playableShowing = true;
        muteIcon.setVisibility(View.VISIBLE);
        initPlayableVolume();
        // Only in stage "1_2" does the skip icon use the first section's playable settings. In any
        // other stage, "1_1" included, it uses the second section's first material.
        AdCreative.PlayableAdData playableAdData = getSecondPlayableSettings();
        if ("1_2".equals(stage)) {
            playableAdData = getPlayableSettings();
        }
        if (playableAdData != null) {
            showPlayableSkipIcon(playableAdData.getControlButton());
        }
        // Runs after initPlayableVolume so the icon and the web view get the mute value that
        // method may have just set.
        updateVolumeIcon();
        muteIcon.setOnClickListener(this::onVolumeClick);
    }

    /**
     * Styles the skip control for section two and covers the top part of the content with a touch
     * layer. The layer's height share comes from the banner's clickableAreaPct, or 0 when there is
     * no banner data.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showBigImageView() {
        showSkipIcon(getSecondBannerStyle());
        AdCreative.LinkAdData linkAdData = getSecondBannerInfo();
        int clickableAreaPct = 0;
        if (linkAdData != null) {
            clickableAreaPct = linkAdData.getClickableAreaPct();
        }
        touchLayout = ClickableAreaUtil.bindTopBlockTouchImage(contentView, clickableAreaPct, "BIG_IMAGE", null);
        if (touchLayout != null) {
            // The new layer replaces any earlier touchLayout reference, so later hide calls act on
            // the big-image layer.
            touchLayout.setOnTouchListener(this::onBigImageTouch);
        }
    }

    /**
     * Puts a touch layer over the video. Its size always comes from the first section's first
     * material, while the tooltip and maxVideoTouches follow the current stage.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showVideoTouchView() {
        AdCreative.RewardedVideoData videoInfo = firstStages.get(0).getVideoMaterial();
        int clickableAreaPct = 0;
        if (videoInfo != null) {
            clickableAreaPct = videoInfo.getClickableAreaPct();
        }
        touchLayout = ClickableAreaUtil.bindTopBlockTouchVideo(contentView, clickableAreaPct, "VIDEO", null);
        TooltipData firstStyle = getFirstStyle();
        if ("2_1".equals(stage)) {
            firstStyle = getSecondStyle();
        }
        if (firstStyle != null) {
            maxVideoTouches = firstStyle.maxTouches;
        }
        if (touchLayout != null) {
            touchLayout.setOnTouchListener(this::onVideoTouch);
        }

    }

    /**
     * Returns the video view's isClickVolumeUi flag, which onVolumeClick sets, rather than the
     * playback state; false when no video view exists.
     */
    private boolean isVideoPlaying() {
        if (videoView != null) {
            return videoView.isClickVolumeUi();
        }
        return false;
    }

    /**
     * True only when the first section's first material has playable data. Used to choose which
     * section's countdown a playable control button overrides.
     */
    private boolean hasPlayableConfig() {
        if (firstStages != null && !firstStages.isEmpty()) {
            UnionTemplateData.Material m = firstStages.get(0);
            return m != null && m.getPlayableMaterial() != null;
        }
        return false;
    }

    /**
     * 发生contentTouchView区域点击
     */
    private void onTouchAdArea() {
        reportAdClick();
    }

    /**
     * Marks the video view as user-adjusted, so later calls to playVideo and initPlayableVolume
     * keep the user's choice instead of applying the material defaults.
     */
    private void onVolumeClick(View view) {
        muted = !muted;
        if (videoView != null) {
            videoView.setClickVolumeUi(true);
        }
        updateVolumeIcon();
    }

    /**
     * Returns true for every ACTION_DOWN so the layer receives the rest of the gesture; a click is
     * reported only when the touch falls inside the clickable area.
     */
    private boolean onBigImageTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isInTouchView = ClickableAreaUtil.isInTouchView(contentView, view, event);
            AdxLogger.logDebug(TAG, "MulSectionFullScreenAd initCountDownAndSkipView  mSkipOrRewardLin.setOnClickListener rlTopBlockTouchView: isInTouchView=" + isInTouchView);
            if (isInTouchView) {
                // 点击广告区域
                onTouchAdArea();
            }
            return true;
        }
        return false;
    }

    /**
     * A tap on the video's volume control takes priority and only toggles mute. Other taps inside
     * the clickable area are counted, and taps outside it do nothing.
     */
    private boolean onVideoTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoView == null) {
                return false;
            } else {
                boolean isInTouchView = ClickableAreaUtil.isInTouchView(contentView, view, event);
                boolean isTouchIvVolumeView = videoView.isTouchOnVolume(event);
                AdxLogger.logDebug(TAG, "MulSectionFullScreenAd initView rlTopBlockTouchView: isInTouchView=" + isInTouchView + ", isTouchIvVolumeView=" + isTouchIvVolumeView);
                if (isTouchIvVolumeView) {
                    AdxLogger.logDebug(TAG, "MulSectionFullScreenAd isTouchIvVolumeView, click mMultiFullScreenVideoView.onClickVideoVolumeView()");
                    videoView.toggleMute();
                } else if (isInTouchView) {
                    touchCount++;
                    // With maxVideoTouches 2, the first and second taps pause or resume the video
                    // and show the tooltip, and the third and later taps report a click. With 0,
                    // every tap reports a click.
                    if (touchCount > maxVideoTouches) {
                        AdxLogger.logDebug(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                        // 点击广告区域
                        onTouchAdArea();
                    } else {
                        AdxLogger.logDebug(TAG, "rlTopBlockTouchView click 弹出 popWindow， isVideoPlayCompete=" + videoPlayComplete);
                        if (!videoPlayComplete) {
                            if (videoPlaying) {
                                // 暂停
                                videoPlaying = false;
                                if (videoView != null) {
                                    videoView.pauseVideo();
                                }
                            } else {
                                videoPlaying = true;
                                if (videoView != null) {
                                    videoView.resumeVideo();
                                }
                            }
                        }
                        // Raw screen coordinates, because showInstallTips places the popup
                        // relative to the screen.
                        float motionX = event.getRawX();
                        float motionY = event.getRawY();
                        try {
                            showInstallTips(view, motionX, motionY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private void onEndCardClick(View view) {
        reportAdClick();
    }

    /**
     * The popup is dismissed before the click is reported, so it does not stay over the ad.
     */
    private void onPopupClick(PopupWindow popupWindow, View view) {
        AdxLogger.logDebug(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoPlaying);
        // 点击广告区域
        popupWindow.dismiss();
        onTouchAdArea();
    }

    /**
     * Each tick lowers the count by one, then either posts itself again in one second or finishes.
     * The reward label is updated only for rewarded ads in section one.
     */
    private void onCountDownTick() {
        countDownLeftTime--;
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "#timeCount countDownLeftTime=" + countDownLeftTime);
        }
        if (countDownLeftTime > 0) {
            if (rewardedAd) {
                if (TextUtils.equals(stage, "1_1") || TextUtils.equals(stage, "1_2")) {
                    rewardLeftText.setText(context.getString(R.string.hs_countdown_rewarded, countDownLeftTime));
                }
            }
            postCountDown(1000);
        } else {
            countDownFinish();
        }
    }

    /**
     * Runs after the overlay's showDelayMs, so the bottom bar and its animation appear only after
     * that delay.
     */
    private void showLottieAnimation() {
        bottomLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    /**
     * Fills the bottom bar from the first CTA entry, which supplies the icon and text. An overlay
     * CTA then replaces the text, even with an empty string, and sets the text colour and
     * background, using a fixed blue when no background is given.
     */
    private void bindActionButton(AdCreative.RewardedVideoData rewardedVideoData, OverlayData overlayData) {
        bottomLayout.setVisibility(View.VISIBLE);
        if (rewardedVideoData.getCtaList() != null && !rewardedVideoData.getCtaList().isEmpty()) {
            AdCreative.RewardedVideoData.CtaButtonData ctaButtonData = (AdCreative.RewardedVideoData.CtaButtonData) rewardedVideoData.getCtaList().get(0);
            String iconUrl = ctaButtonData.getIcon();
            String text = ctaButtonData.getButtonText();
            if (overlayData != null) {
                AdImageInfo adImageInfo = overlayData.cta;
                if (adImageInfo != null) {
                    text = adImageInfo.text;
                    String textColor = adImageInfo.textColor;
                    String bgColor = adImageInfo.backgroundColor;
                    if (!TextUtils.isEmpty(text)) {
                        actionButton.setText(text);
                    }
                    if (!TextUtils.isEmpty(textColor)) {
                        actionButton.setTextColor(Color.parseColor(textColor));
                    }
                    if (TextUtils.isEmpty(bgColor)) {
                        bgColor = "#137CF9";
                    }
                    actionButton.setBackgroundColor(Color.parseColor(bgColor));
                }
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon is loaded with a corner radius of 9 into bottomIcon.
                HsImageLoader.getInstance().loadRoundCornerImageUrl(context, iconUrl, bottomIcon, 9);
            } else {
                bottomIcon.setVisibility(View.GONE);
            }
            // The final text is set only when it is non-empty; otherwise the button keeps its
            // earlier text.
            if (!TextUtils.isEmpty(text)) {
                actionButton.setText(text);
            }
        } else {
            // With no CTA list, the icon is hidden and the button keeps its layout text and
            // colours.
            bottomIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current stage with each click, so the click is counted for the section on screen.
     */
    private void reportAdClick() {
        performExtendedAdClick("", "", "", stage);
    }

    /**
     * Removes the pending tick but keeps countDownLeftTime, so resumeCountDown can continue from
     * the same value.
     */
    private void pauseCountDown() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "pauseCountDownTimer isCountDownHandlerRunning=" + countDownRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (countDownRunning) {
            if (handler != null) {
                handler.removeCallbacks(countDownRunnable);
                countDownRunning = false;
            }
        }
    }

    /**
     * Hides the video and everything tied to it. A paused value of true is used on skip, where the
     * video is still running; after a natural completion the video is hidden without pausing. Does
     * nothing when no video view exists.
     */
    private void hideVideo(boolean paused) {
        if (videoView != null) {
            if (paused) {
                videoView.pauseVideo();
                videoView.setCheckWindowFocus(false);
            }
            videoView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if (videoProgress != null) {
                videoProgress.setVisibility(View.GONE);
            }
            if (touchLayout != null) {
                touchLayout.setVisibility(View.GONE);
            }
            videoShowing = false;
        }
    }

    /**
     * Runs once. It always clears playableShowing, but it releases the web view only when
     * preloadPlayable is set.
     */
    private void releasePreloadWebView() {
        if (webViewReleased) {
            AdxLogger.logDebug(TAG, "releasePreloadWebView has release and return");
        } else {
            webViewReleased = true;
            playableShowing = false;
            if (preloadPlayable && webView != null) {
                webView.release();
                if (muteIcon != null) {
                    muteIcon.setVisibility(View.GONE);
                }
                // A web view taken from the preload helper is removed from its container and
                // handed back to the helper. A web view set up for macro-replaced, offline or
                // non-playable ads is destroyed here and set to null instead.
                if (!adData.isMacroReplaceEnabled() && !adData.isOfflineAd() && WebViewPreloadHelper.hasPlayableMaterial(adData)) {
                    if (webViewContainer != null && webView != null) {
                        webViewContainer.setVisibility(View.GONE);
                        webViewContainer.removeAllViews();
                        WebViewPreloadHelper.releasePreloadWebView(adData);
                    }
                } else {
                    webView.setVisibility(View.GONE);
                    webView.destroy();
                    webView = null;
                }
            }
        }
    }

    /**
     * Reposts with no delay, so the tick lowers the count at once. With 3 seconds left at pause,
     * resuming shows 2 straight away. Does nothing once the count is 0 or after releaseCountDown.
     */
    private void resumeCountDown() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "resumeCountDownTimer isCountDownHandlerRunning=" + countDownRunning + ", countDownLeftTime=" + countDownLeftTime);
        }
        if (!countDownRunning) {
            if (handler != null) {
                if (countDownLeftTime > 0) {
                    postCountDown(0);
                    countDownRunning = true;
                }
            }
        }
    }

    /**
     * The runnable is the same instance each time, so removeCallbacks in pause and finish cancels
     * exactly the posted tick.
     */
    private void postCountDown(int delay) {
        if (handler != null) {
            handler.postDelayed(countDownRunnable, delay);
        }
    }

    /**
     * A type other than "default" removes the skip pill's background and text, leaving only the
     * icon. In section one of an ad whose mediaView equals AdFormat2.REWARDED_AD, the default pill
     * is kept. Null data leaves the style unchanged.
     */
    private void updateSkipStyle(AdxControlButtonData data) {
        if (data != null) {
            if (!"default".equalsIgnoreCase(data.type)) {
                if (!(("1_1".equalsIgnoreCase(stage) || "1_2".equalsIgnoreCase(stage)) && AdFormat2.REWARDED_AD == mediaView)) {
                    skipRemainLayout.setBackground(null);
                    skipOrRewardText.setVisibility(View.GONE);
                    skipIcon.setBackground(null);
                    return;
                }
            }
            skipRemainLayout.setBackgroundResource(R.drawable.hs_ad_top_skip_bg);
            skipOrRewardText.setVisibility(View.VISIBLE);
            skipIcon.setBackgroundResource(R.drawable.icon_common_bg);
        }
    }

    /**
     * Shows the overlay icon with rounded corners, or hides the icon view when the URL is empty.
     */
    private void loadBottomIcon(OverlayData overlayData) {
        String iconUrl = overlayData.icon;
        if (!TextUtils.isEmpty(iconUrl)) {
            bottomIcon.setVisibility(View.VISIBLE);
            HsImageLoader.getInstance().loadRoundCornerImageUrl(context, iconUrl, bottomIcon, 9);
        } else {
            bottomIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the playable's mute default and skip delay. It uses the first section's playable
     * settings, or else the second section's when the first section has none.
     */
    private void initPlayableVolume() {
        AdCreative.PlayableAdData playableAdData = getPlayableSettings();
        if (playableAdData == null && !hasPlayableConfig()) {
            playableAdData = getSecondPlayableSettings();
        }
        if (playableAdData != null) {
            int muted = playableAdData.getMuted();
            boolean isClickVolumeUi = isVideoPlaying();
            AdxLogger.logDebug(TAG, "initShowPlayableView: mPlayableIsMuted=" + muted + ", mIsMute=" + this.muted + ", isClickVolumeUi=" + isClickVolumeUi);
            // Once the user has tapped the video's volume control, the material's mute default is
            // ignored.
            if (!isClickVolumeUi) {
                this.muted = muted != 0;
                PlayableData playable = adData.getPlayable();
                if (playable != null && isVideoPlaying()) {
                    playable.setGameVolDefault(!this.muted ? 100 : 0);
                }
            }
            AdxControlButtonData controlButtonData = playableAdData.getControlButton();
            if (controlButtonData != null) {
                // The control button delay, cut to whole seconds, replaces a section's countdown:
                // 4500 ms becomes 4. It goes to firstCountdown when section one opens with a
                // playable, and to secondCountdown otherwise.
                if (hasPlayableConfig()) {
                    firstCountdown = controlButtonData.delayMillis / 1000;
                } else {
                    secondCountdown = controlButtonData.delayMillis / 1000;
                }
            }
        }
    }

    /**
     * Shows mute through the icon's selected state and tells the web view a volume of 0 or 100.
     */
    private void updateVolumeIcon() {
        muteIcon.setSelected(muted);
        if (webView != null) {
            webView.notifyVolumeChange(muted ? 0 : 100);
        }
    }

    /**
     * A style type other than 1 leaves the progress bar unshown and unreset. Colours are applied
     * only when a progress colour is given, and the background colour too when one is given.
     */
    private void setProgressStyle(AdCreative.RewardedVideoData rewardedVideoData) {
        String progressColor = "";
        String backgroundColor = "";
        boolean enable = true;
        if (rewardedVideoData != null) {
            // Colours come from the stage's video: the second section's in "2_1" and the first
            // section's otherwise.
            PushSender progressColors = getProgressColors();
            if (progressColors != null) {
                progressColor = progressColors.progressColor;
                backgroundColor = progressColors.backgroundColor;
                if (progressColors.styleType != 1) {
                    enable = false;
                }
            }
        }
        if (videoProgress != null && enable) {
            if (!TextUtils.isEmpty(progressColor)) {
                // Tints the progress layer of the bar's LayerDrawable, and the background layer
                // too when a colour is given, then sets the drawable back on the bar.
                LayerDrawable layerDrawable = ((LayerDrawable) videoProgress.getProgressDrawable());
                Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                progress.setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
                if (!TextUtils.isEmpty(backgroundColor)) {
                    Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                    background.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_IN);
                }
                videoProgress.setProgressDrawable(layerDrawable);
            }
            videoProgress.setVisibility(View.VISIBLE);
            // Restarted at 0 on every video start, including the second-section video.
            videoProgress.setProgress(0);
        }
    }

    /**
     * Styles the skip control from the given data and applies its icon.
     */
    private void showSkipIcon(AdxControlButtonData controlButtonData) {
        updateSkipStyle(controlButtonData);
        loadIconImage(controlButtonData, skipIcon);
    }

    /**
     * Only the icon is applied; countDownFinish makes the close icon visible when the end card's
     * countdown ends.
     */
    private void showCloseIcon(AdxControlButtonData controlButtonData) {
        loadIconImage(controlButtonData, closeIcon);
    }

    private void showPlayableSkipIcon(AdxControlButtonData controlButtonData) {
        updateSkipStyle(controlButtonData);
        loadIconImage(controlButtonData, skipIcon);
    }

    /**
     * In "2_1", the caller's first-section style is replaced by the second section's control
     * button.
     */
    private void showVideoSkipIcon(AdxControlButtonData controlButtonData) {
        if ("2_1".equals(stage)) {
            controlButtonData = getSecondIconStyle();
        }
        updateSkipStyle(controlButtonData);
        loadIconImage(controlButtonData, skipIcon);
    }

    /**
     * Only a positive iconSize makes the control-button utility bind the image and clear the
     * padding. Otherwise the view keeps its layout icon.
     */
    private void loadIconImage(AdxControlButtonData controlButtonData, ImageView iconImg) {
        if (controlButtonData == null || iconImg == null) {
            return;
        }
        int iconSize = controlButtonData.iconSize;
        if (iconSize > 0) {
            iconImg.setPadding(0, 0, 0, 0);
            ControlImageUtil.bindControlButton(iconImg, controlButtonData);
        }
    }

    /**
     * When section one's second material is a playable, loads it into the web view while the first
     * video plays, leaving it INVISIBLE. Then showPlayableView at "1_2" only has to make it
     * visible.
     */
    private void preloadSecondPlayable(LinkedList<UnionTemplateData.Material> firstStages) {
        if (firstStages.size() > 1) {
            UnionTemplateData.Material item2 = firstStages.get(1);
            if (item2 != null && item2.getType() == 2 && item2.getPlayableMaterial() != null) {
                webView.setVisibility(View.INVISIBLE);
                webView.registerJsBridge(adData);
                webView.loadUrlWithData(item2.getPlayableMaterial().getUrl());
            }
        }
    }

    /**
     * Hides the skip control and touch layer, then moves to "3_1" with the end-card countdown and
     * adds the view built by the factory. With no end-card material, only the hiding happens.
     */
    private void showEndCard() {
        skipRemainLayout.setVisibility(View.GONE);
        if (touchLayout != null) {
            touchLayout.setVisibility(View.GONE);
        }
        if (endCardStages != null && endCardStages.size() > 0) {
            UnionTemplateData.Material m = endCardStages.get(0);
            if (m != null) {
                stage = "3_1";
                countDownLeftTime = endCardCountdown;
                // After a skip, the previous countdown has already finished and cleared
                // countDownRunning, so the end-card countdown starts here.
                if (handler != null && !countDownRunning) {
                    postCountDown(0);
                    countDownRunning = true;
                }
                BaseMultiEndCardView baseMultiEndCardView = EndCardAdFactory.getInstance().createMultiEndCard(context, adData);
                if (baseMultiEndCardView != null) {
                    baseMultiEndCardView.bind(adData, new BaseMultiEndCardView.AdClickListener() {
                        @Override
                        public void onAdClick(String pkgName) {
                            reportAdClick();
                        }
                    });
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

                    layoutParams.gravity = Gravity.CENTER;
                    endCardContainer.setVisibility(View.VISIBLE);
                    endCardContainer.addView(baseMultiEndCardView, layoutParams);
                } else {
                    AdxLogger.logWarning(TAG, "showEndCardView fail : endCardMaterialModel is null");
                }
            }
        }
    }

    /**
     * Called when a video completes or a playable game ends. Only stage "1_1" with a second
     * first-section material moves on. Every other case ends the current countdown early, so the
     * skip control or close icon appears at once.
     */
    private void showNextStage() {
        if (TextUtils.equals(stage, "1_1") && firstStages.size() > 1) {
            if (playableShowing) {
                releasePreloadWebView();
            }
            if (videoShowing) {
                hideVideo(false);
            }
            final UnionTemplateData.Material m = firstStages.get(1);
            int type = m.getType();
            AdxLogger.logDebug(TAG, "showNextByCurrentPosi after firstOne type=" + type);
            stage = "1_2";
            if (type == 1) { // video
                // The second video starts 50 ms later on the main thread, not inline inside the
                // completion callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(m);
                    }
                }, 50);
            } else if (type == 2) { // playable
                showPlayableView();
            }
        } else {
            countDownFinish();
        }
    }

    /**
     * Shows a tooltip popup near the tap, styled from the stage's tooltip data. A tap on the popup
     * reports an ad click.
     */
    private void showInstallTips(View attachView, float x, float y) {
        View popupView = LayoutInflater.from(attachView.getContext()).inflate(R.layout.hs_popup_install_tips, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Measuring with zero specs, which are UNSPECIFIED, gives the popup's natural size before
        // it is shown.
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        // Centres the popup on the tap and lifts it two heights above. A tap at (540, 1200) with a
        // 200 by 60 popup places it at x 440, y 1080.
        int xOffset = (int) (x - (width / 2.0f));
        int yOffset = (int) (y - (height * 2.0f));
        popupView.setOnClickListener(view -> onPopupClick(popupWindow, view));
        // If a colour string fails to parse, the exception is printed and the popup still shows
        // with whatever styling was applied before the failure.
        try {
            TooltipData tipsStyleData = getFirstStyle();
            if ("2_1".equals(stage)) {
                tipsStyleData = getSecondStyle();
            }
            if (tipsStyleData != null) {
                LinearLayout popWindowLinearLayout = popupView.findViewById(R.id.ll_pop_window_bg);
                TextView install = popupView.findViewById(R.id.tv_install);
                TriangleView angleView = popupView.findViewById(R.id.triangle_view);
                if (install != null) {
                    install.setText(tipsStyleData.text);
                    install.setTextColor(Color.parseColor(tipsStyleData.textColor));
                }
                if (popWindowLinearLayout != null) {
                    ViewBackgroundUtil.applyRoundedBackground(popWindowLinearLayout, Color.parseColor(tipsStyleData.backgroundColor), 5);
                }
                if (angleView != null) {
                    angleView.setColor(Color.parseColor(tipsStyleData.backgroundColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupWindow.showAtLocation(attachView, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    /**
     * Ends the current stage's countdown, either from the last tick or early from showNextStage.
     * Before the end card it reveals the skip control; on the end card it reveals the close icon.
     * Does nothing while the stage is empty or null.
     */
    private void countDownFinish() {
        if (TextUtils.isEmpty(stage)) {
            AdxLogger.logWarning(TAG, "countDownFinishOrPlayEnd do nothing for current position is 0");
            return;
        }
        countDownRunning = false;
        // Set when the countdown is cut short, so the pending tick is cancelled and a later
        // resumeCountDown will not restart it.
        if (countDownLeftTime > 0) {
            countDownLeftTime = 0;
            if (handler != null && countDownRunnable != null) {
                handler.removeCallbacks(countDownRunnable);
            }
        }
        if (!TextUtils.equals(stage, "3_1")) {
            rewardLeftText.setVisibility(View.GONE);
            skipRemainLayout.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
        // The reward is granted only when section one's countdown ends, or its content finishes,
        // for a rewarded format, and only once.
        if (AdFormat2.REWARDED_AD == mediaView && (TextUtils.equals(stage, "1_1") || TextUtils.equals(stage, "1_2"))) {
            if (!rewardedReported) {
                rewardedReported = true;
                notifyRewardEarned();
            }
        }
    }

    /**
     * Must run before setupSkipView, because postCountDown does nothing without the handler and
     * setupSkipView posts the first tick.
     */
    private void initCountDown() {
        handler = new Handler(Looper.getMainLooper());
        countDownRunnable = MultiSectionFullScreenAd2.this::onCountDownTick;
    }

    /**
     * The skip style used for the second-section big image; null without banner data.
     */
    private AdxControlButtonData getSecondBannerStyle() {
        AdCreative.LinkAdData secondBannerInfo = getSecondBannerInfo();
        if (secondBannerInfo != null) {
            return secondBannerInfo.getControlButton();
        }
        return null;
    }

    /**
     * Binds and shows a video with its bottom bar and touch layer. In "2_1", the second section's
     * video data is used whatever the material passed in; the material's own mute default still
     * applies unless the user has tapped the volume control.
     */
    private void playVideo(UnionTemplateData.Material m) {
        boolean firstCreate = false;
        AdCreative.RewardedVideoData rewardedVideoData = m.getVideoMaterial();
        if ("2_1".equals(stage)) {
            rewardedVideoData = getSecondVideoInfo();
        }
        if (rewardedVideoData != null) {
            if (!isVideoPlaying() && m.getVideoMaterial() != null) {
                muted = m.getVideoMaterial().getMuted() == 1;
            }
            // The video view is looked up once and then reused. setDisplayAndStartPlay is called
            // only when the view already existed, so only on later videos.
            if (videoView == null) {
                videoView = (MultiFullScreenVideoView) rootView.findViewById(R.id.video_ad_container);
                firstCreate = true;
            }
            videoShowing = true;
            videoView.bindAd(adData, rewardedVideoData.getUrl(), muted);
            videoView.setCheckWindowFocus(false);
            videoView.setVisibility(View.VISIBLE);
            final AdCreative.RewardedVideoData videoInfo = rewardedVideoData;
            videoView.setVideoListener(new MultiFullScreenVideoView.VideoListener() {

                @Override
                public void onProgressUpdate(int curPosi) {
                    if (AdxLogger.isDebugEnabled()) {
                        AdxLogger.logDebug(TAG, "video onPlayDuration =" + curPosi);
                    }

                    if (videoProgress != null) {
                        videoProgress.setProgress(curPosi);
                    }
                }

                @Override
                public void onCtaClick() {
                    reportAdClick();
                }

                @Override
                public void onVideoStart() {
                    // Clears the completion flag so taps can pause and resume the new video.
                    videoPlayComplete = false;
                    AdxLogger.logDebug(TAG, "video onPlayStart");
                    setProgressStyle(videoInfo);
                }

                @Override
                public void onMuteStateChanged(boolean isMuted) {
                    // Keeps the shared mute state in line with the video view, so a later playable
                    // starts with the same state.
                    muted = isMuted;
                }

                @Override
                public void onComplete() {
                    AdxLogger.logDebug(TAG, "video onComplete");
                    videoPlayComplete = true;
                    // Completion, not the countdown, moves section one forward.
                    showNextStage();
                }

            });
            if (!firstCreate) {
                videoView.setDisplayAndStartPlay();
            }
            showVideoSkipIcon(getFirstIconStyle());
            OverlayData overlayData = getFirstMaterial();
            if ("2_1".equals(stage)) {
                overlayData = getSecondMaterial();
            }
            // An overlay with a variant uses the Lottie CTA, shown after showDelayMs; otherwise
            // the plain button is filled by bindActionButton.
            if (overlayData != null && !TextUtils.isEmpty(overlayData.variant) && lottieView != null) {
                actionButton.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
                loadBottomIcon(overlayData);
                LottieViewHelper.bindAdxTemplate(context, overlayData, actionButton, lottieView, "video");
                LottieViewHelper.bindEndCardImage(overlayData.cta, actionButton, endButtonBg, false);
                this.bottomLayout.postDelayed(() -> showLottieAnimation(), overlayData.showDelayMs);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.GONE);
                bindActionButton(rewardedVideoData, overlayData);
            }
            bottomIcon.setOnClickListener(clickListener);
            actionButton.setOnClickListener(clickListener);
            lottieView.setOnClickListener(clickListener);
            showVideoTouchView();
        }
    }

    /**
     * Image material of the second section's first entry; null when the section or entry is
     * missing.
     */
    private AdCreative.LinkAdData getSecondBannerInfo() {
        if (secondStages != null && !secondStages.isEmpty()) {
            UnionTemplateData.Material m = secondStages.get(0);
            if (m != null) {
                return m.getImageMaterial();
            }
        }
        return null;
    }

    /**
     * The first call made while a web view exists sets the end type; later calls do nothing.
     */
    private void sendPlayableEnd(int endType) {
        if (!playableEndSent) {
            if (webView != null) {
                playableEndSent = true;
                webView.setPlayableEndType(endType);
            }
        }
    }

    /**
     * Control button of the end card, used to style the close icon.
     */
    private AdxControlButtonData getEndCardIcon() {
        AdCreative.NativeAdData endCardInfo = getEndCardInfo();
        if (endCardInfo != null) {
            return endCardInfo.getControlButton();
        }
        return null;
    }

    private AdCreative.NativeAdData getEndCardInfo() {
        if (endCardStages != null && !endCardStages.isEmpty()) {
            UnionTemplateData.Material m = endCardStages.get(0);
            if (m != null) {
                return m.getEndcardMaterial();
            }
        }
        return null;
    }

    /**
     * Returns the first material's playable data, or else the second material's, from section one.
     */
    private AdCreative.PlayableAdData getPlayableSettings() {
        if (firstStages != null && !firstStages.isEmpty()) {
            UnionTemplateData.Material m = firstStages.get(0);
            if (m != null) {
                AdCreative.PlayableAdData playableAdData = m.getPlayableMaterial();
                if (playableAdData != null) {
                    return playableAdData;
                }
            }
            m = firstStages.get(1);
            if (m != null) {
                AdCreative.PlayableAdData playableAdData = m.getPlayableMaterial();
                if (playableAdData != null) {
                    return playableAdData;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first material's playable data, which may be null, whenever that material
     * exists. The second material is checked only when the first entry is null.
     */
    private AdCreative.PlayableAdData getSecondPlayableSettings() {
        if (secondStages != null && !secondStages.isEmpty()) {
            UnionTemplateData.Material m = secondStages.get(0);
            if (m != null) {
                return m.getPlayableMaterial();
            }
            m = secondStages.get(1);
            if (m != null) {
                return m.getPlayableMaterial();
            }
        }
        return null;
    }

    /**
     * Progress bar style of the stage's video: the second section's in "2_1", the first section's
     * otherwise.
     */
    private PushSender getProgressColors() {
        AdCreative.RewardedVideoData rewardedVideoData = getFirstVideoInfo();
        if ("2_1".equals(stage)) {
            rewardedVideoData = getSecondVideoInfo();
        }
        if (rewardedVideoData != null) {
            return rewardedVideoData.getProgressStyle();
        }
        return null;
    }

    private AdxControlButtonData getFirstIconStyle() {
        AdCreative.RewardedVideoData rewardedVideoData = getFirstVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getControlButton();
        }
        return null;
    }

    private AdxControlButtonData getSecondIconStyle() {
        AdCreative.RewardedVideoData rewardedVideoData = getSecondVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getControlButton();
        }
        return null;
    }

    /**
     * Video data of section one's first material; many style lookups above read from it.
     */
    private AdCreative.RewardedVideoData getFirstVideoInfo() {
        if (firstStages != null && !firstStages.isEmpty()) {
            UnionTemplateData.Material m = firstStages.get(0);
            if (m != null) {
                return m.getVideoMaterial();
            }
        }
        return null;
    }

    private OverlayData getFirstMaterial() {
        AdCreative.RewardedVideoData rewardedVideoData = getFirstVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getOverlay();
        }
        return null;
    }

    private OverlayData getSecondMaterial() {
        AdCreative.RewardedVideoData rewardedVideoData = getSecondVideoInfo();
        if (rewardedVideoData != null) {
            return rewardedVideoData.getOverlay();
        }
        return null;
    }

    private AdCreative.RewardedVideoData getSecondVideoInfo() {
        if (secondStages != null && !secondStages.isEmpty()) {
            UnionTemplateData.Material m = secondStages.get(0);
            if (m != null) {
                return m.getVideoMaterial();
            }
        }
        return null;
    }

    /**
     * Cancels the pending tick and drops the handler and runnable. After this, no countdown can be
     * restarted.
     */
    public void releaseCountDown() {
        if (handler != null && countDownRunnable != null) {
            handler.removeCallbacks(countDownRunnable);
            handler = null;
            countDownRunnable = null;
        }
        countDownRunning = false;
    }

    /**
     * Builds the view and starts the ad. It returns null when there is no ad data or no union
     * template.
     */
    @Override
    public View createContentView(Context context, MraidWebView inputMraidWebView) {
        AdxLogger.logDebug(TAG, "#initView mraidWebView=" + inputMraidWebView);
        AdData currentAdData = adData;
        if (currentAdData == null || currentAdData.getUniTemplate() == null) {
            return null;
        }
        this.context = context;
        rootView = View.inflate(context, getLayoutResId(), null);
        contentView = rootView;
        webViewContainer = rootView.findViewById(R.id.framelayout_webview);
        videoProgress = rootView.findViewById(R.id.video_progress);
        bottomLayout = rootView.findViewById(R.id.ad_bottom_lin);
        bottomIcon = rootView.findViewById(R.id.iv_bottom_icon);
        actionButton = rootView.findViewById(R.id.view_more_bottom_btn);
        endButtonBg = rootView.findViewById(R.id.iv_tp_end_btn_bg);
        skipLayout = rootView.findViewById(R.id.skip_relative_layout);
        middleBigImageView = rootView.findViewById(R.id.middle_big_image_frame);
        endCardContainer = rootView.findViewById(R.id.end_card_frame);
        muteIcon = rootView.findViewById(R.id.playable_volume_mute_img);
        closeIcon = rootView.findViewById(R.id.iv_close);
        skipRemainLayout = rootView.findViewById(R.id.skip_remain_lin);
        skipOrRewardText = rootView.findViewById(R.id.tv_skip_or_reward_got);
        skipIcon = rootView.findViewById(R.id.iv_skip);
        rewardLeftText = rootView.findViewById(R.id.reward_left_text);
        lottieView = rootView.findViewById(R.id.lav_lottie_view);
        // A web view passed in by the caller, such as a preloaded one, is used in place of the
        // layout's own.
        if (inputMraidWebView != null) {
            webView = inputMraidWebView;
        } else {
            webView = rootView.findViewById(R.id.mraid_web_view);
        }
        adInfo = currentAdData.getUniTemplate();
        // Template defaults: 1 means muted, and 1 means a playable is preloaded and managed.
        muted = (adInfo.getIsMute() == 1);
        preloadPlayable = (adInfo.getIsPlayable() == 1);
        rewardedAd = currentAdData.getAdFormat() == AdFormat2.REWARDED_AD;

        // 第1阶段配置信息
        if (adInfo.getSectionType1() != null && adInfo.getSectionType1().getMaterials() != null) {
            firstStages = adInfo.getSectionType1().getMaterials();
            if (rewardedAd) {
                rewardedCountdown = adInfo.getSectionType1().getRewardedSec();
            } else {
                firstCountdown = adInfo.getSectionType1().getDurationSec();
            }
            // The first material sets stage "1_1" and starts at once. Section two has not been
            // read yet, so second-section lookups made during this start return null.
            UnionTemplateData.Material firstItem = firstStages.get(0);
            int type = firstItem.getType();
            stage = "1_1";
            if (type == 1) { // video
                playVideo(firstItem);
                if (preloadPlayable) {
                    preloadSecondPlayable(firstStages);
                }
            } else if (type == 2) { // playable
                // A macro-replaced ad loads its playable from the app assets, and an offline ad
                // loads the helper's URL directly. Any other ad moves the given web view into the
                // container, detaching it first because a view can have only one parent.
                if (currentAdData.isMacroReplaceEnabled()) {
                    webView.registerJsBridge(adData);
                    String url = WebViewPreloadHelper.getPlayableUrl(adData);
                    AdxLogger.logDebug(TAG, "embedded ad no preload playableUrl=" + url);
                    webView.loadUrlWithData("file:///android_asset/" + url);
                } else if (currentAdData.isOfflineAd()) {
                    webView.registerJsBridge(adData);
                    String url = WebViewPreloadHelper.getPlayableUrl(adData);
                    AdxLogger.logDebug(TAG, "offline ad no preload playableUrl=" + url);
                    webView.loadUrlWithData(url);
                } else {
                    webViewContainer.setVisibility(View.VISIBLE);
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    webViewContainer.addView(webView, layoutParams);
                }
                showPlayableView();
            }
        }
        // 第2阶段配置信息
        if (adInfo.getSectionType2() != null && adInfo.getSectionType2().getMaterials() != null) {
            secondStages = adInfo.getSectionType2().getMaterials();
            secondCountdown = adInfo.getSectionType2().getDurationSec();
        }
        // 第3阶段配置信息
        if (adInfo.getSectionType3() != null && adInfo.getSectionType3().getMaterials() != null) {
            endCardStages = adInfo.getSectionType3().getMaterials();
            endCardCountdown = adInfo.getSectionType3().getCountdownSec();
            // The close icon is styled only when an end-card section exists.
            showCloseIcon(getEndCardIcon());
        }
        initCountDown();
        setupSkipView();
        // Game-end and click callbacks are wired only when the playable flag is set. A game end
        // passes end type 3, stops the web view's timer and moves to the next stage.
        if (preloadPlayable) {
            webView.setGameStatusListener(new MraidWebView.GameStatusListener() {
                @Override
                public void onGameEnd() {
                    AdxLogger.logDebug(TAG, "gameEnd");
                    // playable ended by the game itself
                    sendPlayableEnd(3);
                    webView.stopTimer();
                    showNextStage();
                }
            });
            webView.setOnPlayableAdClick(new MraidWebView.PlayableClickListener() {
                @Override
                public void onClick() {
                    reportAdClick();
                }
            });
        }
        // Closing notifies the base class first and then releases the web view.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchClickListener();
                releasePreloadWebView();
            }
        });
        middleBigImageView.setOnClickListener(clickListener);
        return rootView;
    }

    /**
     * Pauses the showing video or playable and the countdown; resume continues them.
     */
    @Override
    public void pause() {
        // The countdown is paused too, so time spent away from the ad does not count.
        if (videoShowing) {
            if (videoView != null) {
                videoView.onHostPause();
            }
        }
        if (playableShowing) {
            if (webView != null) {
                webView.onHostPause();
            }
        }
        pauseCountDown();
    }

    @Override
    public void resume() {
        // Restarts the countdown right away, which uses up one second at once, as resumeCountDown
        // explains.
        if (videoShowing) {
            if (videoView != null) {
                videoView.onHostResume();
            }
        }
        if (playableShowing) {
            if (webView != null) {
                webView.onHostResume();
            }
        }
        resumeCountDown();
    }

    @Override
    public void destroy() {
        // Resets and drops the video view and stops the countdown.
        if (videoView != null) {
            videoView.reset();
            videoView = null;
        }
        releaseCountDown();
    }

    /**
     * createContentView inflates the layout returned here.
     */
    public int getLayoutResId() {
        return R.layout.hs_multi_section_layout;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void showAd(String adType) {

    }

    /**
     * Does nothing; videos are started through the private playVideo(Material) overload.
     */
    @Override
    public void playVideo(String url) {

    }
}
