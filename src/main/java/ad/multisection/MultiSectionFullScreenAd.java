/*
 * Runs a full-screen ad made of up to three sections from the ad template: a first section, a
 * middle section and an end card. It tracks where it is with currentPosition values "1_1", "1_2",
 * "2_1" and "3_1". createContentView inflates the layout and reads each section's materials and
 * delays. It then starts the first material (video or playable), or jumps to the middle section,
 * and starts a main-thread countdown that ticks once a second. When the countdown runs out, the
 * skip or reward control appears, and tapping it moves first → middle → end card. Video completion
 * or a game end moves to the second first-section material, or ends the countdown early. Every
 * click path funnels into onAdClick3, which reports the click with the current position and
 * notifies the OMID session; pause, resume and destroy forward host lifecycle to the active video
 * or web view and the countdown.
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

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ClickableAreaUtil;
import com.hs.adx.utils.ControlImageUtil;
import com.hs.adx.utils.LottieViewHelper;
import com.hs.adx.utils.ViewBackgroundUtil;
import com.hs.adx.vast.VastCompanionAd;
import com.hs.adx.vast.VastVerification;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.view.adxsection.AdxMultiFullScreenVideoView;
import com.hs.adx.video.view.section.AdxMultiEndCardBigImageView;
import com.hs.adx.video.view.section.AdxMultiSectionMiddleCtaView;
import com.hs.adx.video.view.section.BaseAdxMultiEndCardView;
import com.hs.adx.video.view.section.MultiSectionMiddleBigImageView;
import com.hs.adx.view.TriangleView;

import ad.omid.bridge.AdSessionFactory;
import ad.omid.bridge.AdUserInteraction;
import ad.omid.bridge.FriendlyObstruction;
import ad.omid.bridge.FriendlyObstructionType;
import ad.omid.bridge.OmidVerificationScript;
import ad.omid.bridge.OmidVideoAdSession;
import ad.omid.events.OmidVideoEvents;
import com.hs.adx.helper.HsImageLoader;
import app.ads4.AdFormat2;
import app.log.AdxLogger;
import app.preload.WebViewPreloadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The host calls createContentView first, then pause, resume and destroy; prepareAd,
 * playVideo(String) and showAd are empty in this class.
 */
public class MultiSectionFullScreenAd extends BaseFullScreenAd {
    private static final String TAG = "Hella.AdxMulSectionFullScreenAd";

    /**
     * Holds the MraidWebView only when the first material is a playable; releasePreloadWebView
     * hides and empties it when the web view goes back to the preload helper.
     */
    private FrameLayout webViewContainer;
    private View rootView;

    /** 广告素材模板 */
    private AdxTemplateData adTemplateData;
    /**
     * Stays null when the template has no first section, but may be assigned an empty list; index
     * 0 starts the section and index 1 is its optional second material.
     */
    private List<AdxTemplateData.Material> sectionOneMaterials;
    /**
     * Assigned only when the template's middle list is non-empty; only index 0 is ever shown.
     */
    private List<AdxTemplateData.Material> sectionMiddleMaterials;
    /**
     * Assigned only when the end list is non-empty; only index 0 becomes the end card.
     */
    private List<AdxTemplateData.Material> sectionEndMaterials;
    /**
     * Looked up from the layout on the first playVideo call and reused for later videos; destroy
     * pauses it and sets it to null.
     */
    private AdxMultiFullScreenVideoView videoView;
    private MraidWebView webView;
    /**
     * Starts from the template's isMute flag (1 means muted), then follows the video view's
     * callbacks and the mute icon; the playable's volume is derived from it.
     */
    private boolean muted;
    private boolean rewardedAd; //激励广告
    private Context context;

    //视频底部的icon区域
    private ProgressBar progressBar;
    private LinearLayout bottomAdLayout;
    private ImageView bottomIcon;
    private Button moreButton;
    /**
     * True from playVideo until hideVideo; pause and resume use it to decide whether the video
     * view gets host lifecycle calls.
     */
    private volatile boolean videoPlaying;
    /**
     * True from playPlayable until releasePreloadWebView; gates forwarding of lifecycle to the web
     * view and the end-type report on skip.
     */
    private volatile boolean playablePlaying;
    private boolean playableEnabled; //可玩组件开关
    /**
     * Makes releasePreloadWebView one-shot, because the end-card close, skip, showNextMaterial and
     * destroy can all reach it.
     */
    private volatile boolean preloadReleased;

    private MultiSectionMiddleBigImageView middleBigImageView;
    private AdxMultiSectionMiddleCtaView middleCtaView;
    private FrameLayout endCardFrame;
    private ImageView muteIcon;
    private ImageView endCardCloseIcon;
    private LinearLayout skipRemainLayout;
    private TextView skipOrRewardText;
    private ImageView skipIcon;
    private TextView rewardLeftText;
    private RelativeLayout extraBackgroundLayout;
    private RelativeLayout skipLayout;
    private LottieAnimationView lottieView;
    private View topBlockView; //全屏区域点击
    private RelativeLayout clickOverlay;
    private BaseAdxMultiEndCardView endCardView;
    /**
     * Set only by reportPlayableEnd, so whichever of skip (1) or game end (3) reaches it first is
     * the only end type passed to the web view.
     */
    boolean playableEndReported; // mraid3 已上报 endType，避免重复上报

    private OmidVideoAdSession omidSession;
    /**
     * Reset on each video start and set on completion; onVideoTouch only toggles playback while
     * this is false.
     */
    private boolean videoCompleted = false;
    /**
     * Flipped on each tooltip tap before completion: from true it becomes false and resumeVideo is
     * called, from false it becomes true and restartVideo is called.
     */
    private boolean videoPlayingFlag = true;
    /**
     * Ensures reportImpression runs at most once, when the reward countdown finishes inside the
     * first section.
     */
    private boolean rewardEventSent; //reward回调

    /**
     * Taken from the video tooltip's maxTimesShown and compared with tooltipClickCount. With a
     * limit of 2, taps 1 and 2 show the tooltip and tap 3 counts as an ad click. With no tooltip
     * the limit stays 0, so the first tap clicks.
     */
    private int maxTooltipTimes = 0;
    private int tooltipClickCount = 0;
    /**
     * True only when the lottie overlay variant is used; the skip click clears it, so a delayed
     * showBottomAd that fires after leaving the video does not reveal the bar.
     */
    private boolean overlayShown;

    /** 倒计时 */
    private volatile boolean countDownRunning = false;
    private Handler countDownHandler;
    private Runnable countDownRunnable;
    /**
     * Seconds left for the current section's wait; every section start reloads it (rewardMinPlay
     * or skipDelay, middleSkipDelay, endCloseDelay).
     */
    private int countDownLeft;

    /** 跳过 */
    private String currentPosition;//当前的播放位置
    /**
     * All four delays are seconds read from the template and default to 0. Rewarded ads read only
     * rewardMinPlay for the first section; other ads read only skipDelay.
     */
    private int  skipDelay;
    private int  middleSkipDelay;
    private int  endCloseDelay;
    private int rewardMinPlay;

    public MultiSectionFullScreenAd() {
    }

    //---------------------------------------------渲染UI---------------------------------------------------

    public int getLayoutId() {
        return R.layout.hs_adx_multi_section_layout;
    }

    /**
     * Returns null when there is no ad data or template. Otherwise it wires all views, picks the
     * starting material and starts the countdown, then returns the root view for the host to
     * attach.
     */
    @Override
    public View createContentView(Context context, MraidWebView mraidWebView) {
        AdxLogger.logDebug(TAG, "#initView mraidWebView=" + mraidWebView);
        if (adData == null || adData.getAdxTemplate() == null) {
            return null;
        }
        adTemplateData = adData.getAdxTemplate();
        this.context = context;
        rootView = View.inflate(context, getLayoutId(), null);
        // The click-area helpers attach their overlays to the whole root, so tap areas are sized
        // against the full screen.
        topBlockView = rootView;
        webViewContainer = rootView.findViewById(R.id.framelayout_webview);
        progressBar = rootView.findViewById(R.id.video_progress);
        bottomAdLayout = rootView.findViewById(R.id.ad_bottom_lin);  //视频区域底部区域
        bottomIcon = rootView.findViewById(R.id.iv_bottom_icon); //icon
        moreButton = rootView.findViewById(R.id.view_more_bottom_btn);
        middleBigImageView = rootView.findViewById(R.id.middle_big_image_frame);
        middleCtaView = rootView.findViewById(R.id.middle_big_image_cta_frame);
        endCardFrame = rootView.findViewById(R.id.end_card_frame);
        muteIcon = rootView.findViewById(R.id.playable_volume_mute_img);
        endCardCloseIcon = rootView.findViewById(R.id.endCard_iv_close);
        skipRemainLayout = rootView.findViewById(R.id.skip_remain_lin);
        skipOrRewardText = rootView.findViewById(R.id.tv_skip_or_reward_got);
        skipIcon = rootView.findViewById(R.id.iv_skip);
        rewardLeftText = rootView.findViewById(R.id.reward_left_text);
        extraBackgroundLayout = rootView.findViewById(R.id.hs_bottom_ad_extra_bg_layout);
        skipLayout = rootView.findViewById(R.id.skip_relative_layout);
        lottieView = rootView.findViewById(R.id.lav_lottie_view);

        // A supplied web view, for example a preloaded one, replaces the one inflated with the
        // layout.
        if (mraidWebView != null) {
            webView = mraidWebView;
        } else {
            webView = rootView.findViewById(R.id.mraid_web_view);
        }
        //是否静音播放
        this.muted = adTemplateData.getIsMute() == 1;   //是否静音
        this.playableEnabled = adTemplateData.getIsPlayable() == 1;
        this.rewardedAd = adData.getAdFormat() == AdFormat2.REWARDED_AD;

        //填充一屏的UI
        if (adTemplateData.getSectionOne() != null && adTemplateData.getSectionOne().getMaterials() != null) {
            sectionOneMaterials = adTemplateData.getSectionOne().getMaterials();
            if (sectionOneMaterials != null && !sectionOneMaterials.isEmpty()) {
                if (rewardedAd) {
                    if (adTemplateData.getSectionOne().getRewardMinPlay() != null) {
                        rewardMinPlay = adTemplateData.getSectionOne().getRewardMinPlay();
                    }
                } else {
                    if (adTemplateData.getSectionOne().getSkipDelay() != null) {
                        skipDelay = adTemplateData.getSectionOne().getSkipDelay();
                    }
                }
            }
        }

        //中间广告内容
        if (adTemplateData.getSectionMiddle() != null && !adTemplateData.getSectionMiddle().getMaterials().isEmpty()) {
            sectionMiddleMaterials = adTemplateData.getSectionMiddle().getMaterials();
            if (adTemplateData.getSectionMiddle().getSkipDelay() != null) {
                middleSkipDelay = adTemplateData.getSectionMiddle().getSkipDelay();
            }

        }
        //尾卡广告
        if (adTemplateData.getSectionEnd() != null && !adTemplateData.getSectionEnd().getMaterials().isEmpty()) {
            sectionEndMaterials = adTemplateData.getSectionEnd().getMaterials();
            // Read without a null check, unlike the other delays.
            endCloseDelay = adTemplateData.getSectionEnd().getCloseDelay();
        }

        if (sectionOneMaterials != null && !sectionOneMaterials.isEmpty()) {
            AdxTemplateData.Material firstOne = sectionOneMaterials.get(0);
            int type = firstOne.getType();
            // Set before playVideo, so getCurrentControlBtn inside applyCurrentControl resolves to
            // the first section's control button.
            currentPosition = "1_1";
            if (type == 1) { //视频
                playVideo(firstOne);

                // With a single rewarded video, the reward wait is capped at the VAST duration: a
                // template value of 30 s and a 15 s video give 15. A non-positive duration, or raw
                // data that is not a VastVideoConfig, leaves the template value.
                if (rewardedAd && sectionOneMaterials.size() == 1) {//视频广告，读取videoDuration
                    try {
                        VastVideoConfig vastVideoConfig = (VastVideoConfig) adData.getRawObject();
                        AdxLogger.logDebug(TAG, "vast video duration=" + vastVideoConfig.getVideoDuration() + ",oneRewardTime=" + rewardMinPlay);
                        if (vastVideoConfig.getVideoDuration() > 0) {
                            rewardMinPlay = (int) Math.min(rewardMinPlay, vastVideoConfig.getVideoDuration());
                        }
                        AdxLogger.logDebug(TAG, "oneRewardTime=" + rewardMinPlay);
                    } catch (Exception ignored) {
                    }

                }

                // The playable is loaded while the video plays, so it is ready when
                // showNextMaterial or the skip reaches it; the first section's second slot takes
                // precedence over the middle slot.
                if (playableEnabled) {
                    // 优先检查第1屏是否为 playable；若不是，再检查中屏
                    if (sectionOneMaterials.size() > 1 && sectionOneMaterials.get(1).getType() == 2) {
                        loadPlayable(sectionOneMaterials.get(1).getPlayable());
                    } else if (sectionMiddleMaterials != null && !sectionMiddleMaterials.isEmpty()
                            && sectionMiddleMaterials.get(0).getType() == 2) {
                        loadPlayable(sectionMiddleMaterials.get(0).getPlayable());
                    }
                }
            } else if (type == 2) { //可玩广告
                webViewContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, so a supplied web view is detached from
                // wherever it sits before going into the container.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webViewContainer.addView(webView, lp);
                playPlayable();
            }
        } else { //没有一屏。从中间开始
            // With no first-section material the ad starts at the middle, or at the end card if
            // that is empty too; no countdown is posted here because the handler does not exist
            // yet.
            showMiddleSection();
        }
        // The handler must exist before setupSkipButton posts the first tick. In the middle-first
        // case, setupSkipButton keeps the middleSkipDelay that showMiddleSection stored and posts
        // it then.
        initCountDownHandler();
        setupSkipButton();
        if (playableEnabled) {
            // Game end reports end type 3 and stops the web view's timer before advancing, so a
            // later skip cannot report a different end type.
            webView.setGameStatusListener(new MraidWebView.GameStatusListener() {
                @Override
                public void onGameEnd() {
                    AdxLogger.logDebug(TAG, "gameEnd");
                    // 游戏结束上报 endType=3
                    reportPlayableEnd(3);
                    webView.stopTimer();
                    showNextMaterial();
                }
            });
            webView.setOnPlayableAdClick(new MraidWebView.PlayableClickListener() {
                @Override
                public void onClick() {
                    onAdClick3();
                }
            });
        }
        // The close icon appears only after the end-card countdown; it hands control to the base
        // class listener and frees the web view.
        endCardCloseIcon.setOnClickListener(new View.OnClickListener() {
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
     * Shows the middle section's first material: video (1), image (5), VAST image (6) or playable
     * (2). With no middle material it falls back to the end card, and in every other case it
     * restarts the countdown with middleSkipDelay.
     */
    private void showMiddleSection() {
        if (sectionMiddleMaterials == null || sectionMiddleMaterials.isEmpty()) {
            showEndCard();
            return;
        }
        AdxTemplateData.Material middleMaterial = sectionMiddleMaterials.get(0);
        if (middleMaterial == null) {
            showEndCard();
            return;
        }
        int type = middleMaterial.getType();
        currentPosition = "2_1";
        if (type == 1) {
            playVideo(middleMaterial);
        } else if (type == 5 || type == 6) {
            //大图
            String imgUrl = "";
            int clickPercent = 0;
            if (type == 5) {
                imgUrl = middleMaterial.getImage().getUrl();
                try {
                    clickPercent = adTemplateData.getMatTmplCfg().getImage().getClickableAreaPct();
                } catch (Exception e) {
                    AdxLogger.logWarning(TAG, "getBigImagePercent exception=" + e.getMessage());
                }
            } else if (type == 6) {
                imgUrl = adData.getImageUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = middleMaterial.getVastImg().getUrl();
                }
                try {
                    clickPercent = adTemplateData.getMatTmplCfg().getVastImage().getClickableAreaPct();
                } catch (Exception e) {
                    AdxLogger.logWarning(TAG, "getVastBigImagePercent exception=" + e.getMessage());
                }
                setVastDeepLink();
            }
            // An image URL shows the big image with a full-screen click area; a type 6 with no
            // image at all shows the CTA view instead, still over the same click area.
            if (!TextUtils.isEmpty(imgUrl)) {
                middleBigImageView.setVisibility(View.VISIBLE);
                middleBigImageView.loadImageUrl(imgUrl);
                setupEndCard(clickPercent);
            } else if (type == 6){
                // 1. 设置点击区域
                setupEndCard(clickPercent);
                // 2. 显示 middleCtaView
                middleCtaView.setVisibility(View.VISIBLE);
                middleCtaView.bind(adData, new AdxMultiSectionMiddleCtaView.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        // middleCtaView 按钮点击即广告点击
                        onSkipClick();
                    }
                });
            }
        } else if (type == 2) {
            playPlayable();
        }
        countDownLeft = middleSkipDelay;
        skipOrRewardText.setText(context.getString(R.string.ad_skip));
        // After a skip, countDownFinished has already cleared countDownRunning, so the middle
        // countdown is posted here; on the middle-first start the handler is still null and
        // setupSkipButton posts it.
        if (countDownHandler != null && !countDownRunning) {
            postCountDown(0); //中间直接开启倒计时
            countDownRunning = true;
        }
    }

    /**
     * Runs once. It always clears playablePlaying but touches the web view only when playables are
     * enabled. A preloaded web view (no macro replacement, not offline, playable material present)
     * is detached and handed back to the preload helper; any other web view is destroyed and the
     * field set to null, which later null checks rely on.
     */
    private void releasePreloadWebView() {
        if (preloadReleased) {
            AdxLogger.logDebug(TAG, "releasePreloadWebView has release and return");
            return;
        }
        preloadReleased = true;
        playablePlaying = false;
        if (playableEnabled && webView != null) {
            webView.release();
            if (muteIcon != null) {
                muteIcon.setVisibility(View.GONE);
            }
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

    /**
     * Hides the skip control before checking for material, so with no end material the screen
     * stays on the last content with no control left. Otherwise it binds the click area, starts
     * the endCloseDelay countdown that later reveals the close icon, and adds the factory-built
     * view.
     */
    private void showEndCard() {
        skipRemainLayout.setVisibility(View.GONE);
        if (sectionEndMaterials == null || sectionEndMaterials.isEmpty()) {
            return;
        }
        AdxTemplateData.Material material = sectionEndMaterials.get(0);
        if (material == null) {
            return;
        }
        setupEndCardTouch(material.getType());
        currentPosition = "3_1";
        countDownLeft = endCloseDelay;
        if (countDownHandler != null && !countDownRunning) {
            postCountDown(0); //尾卡直接开启倒计时
            countDownRunning = true;
        }
        // The factory chooses the view from the material; a null result only logs, leaving the
        // countdown and touch area already set.
        endCardView = EndCardAdFactory.getInstance().createMultiEndCardView(context, adData, material);
        if (endCardView != null) {
            if (6 == material.getType()) {
                setVastDeepLink();
            }
            endCardView.bind(adData, new BaseAdxMultiEndCardView.AdClickListener() {
                @Override
                public void onAdClick(String url) {
                    MultiSectionFullScreenAd.this.onAdClick3();
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            endCardFrame.setVisibility(View.VISIBLE);
            endCardFrame.addView(endCardView, lp);
            // Only the big-image end card of type 3 gets the close icon and the extra background
            // layout to manage.
            if (material.getType() == 3
                    && endCardView instanceof AdxMultiEndCardBigImageView) {
                AdxMultiEndCardBigImageView bigImageEndCard =
                        (AdxMultiEndCardBigImageView) endCardView;
                bigImageEndCard.setOverlayViews(endCardCloseIcon, extraBackgroundLayout);
            }
        } else {
            AdxLogger.logWarning(TAG, "showEndCardView fail : endCardMaterialModel is null");
        }
    }

    /**
     * Reached on video completion and on game end. From "1_1" with a second material it stops the
     * current content and starts the second one. Anywhere else it calls countDownFinished, which
     * cuts any remaining wait: the skip control shows at once, and in a rewarded first section the
     * reward is reported.
     */
    private void showNextMaterial() {
        if (TextUtils.equals(currentPosition, "1_1") && sectionOneMaterials.size() > 1) {
            if (playablePlaying) {
                releasePreloadWebView();
            }
            if (videoPlaying) {
                // false keeps the finished video from being resumed, unlike the skip path.
                hideVideo(false);
            }
            AdxTemplateData.Material material = sectionOneMaterials.get(1);
            int type = material.getType();
            AdxLogger.logDebug(TAG, "showNextByCurrentPosi after firstOne type=" + type);
            currentPosition = "1_2";
            if (type == 1) {
                // The second video starts 50 ms later on the main looper instead of inline from
                // the first video's completion callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(material);
                    }
                }, 50);
            } else if (type == 2) {
                playPlayable();
            }
        } else {
            countDownFinished();
        }
    }

    /**
     * Keeps the web view INVISIBLE rather than GONE while it loads, and registers the JS bridge
     * before the URL is loaded so the page can use it from the start.
     */
    private void loadPlayable(AdxTemplateData.PlayableMaterial playableMaterial) {
        if (playableMaterial != null) {
            webView.setVisibility(View.INVISIBLE);
            webView.registerJsBridge(adData);
            webView.loadUrlWithData(playableMaterial.getUrl());
        }
    }

    /**
     * Used for middle images: it styles the skip control with the current position's button, then
     * makes the given percentage of the screen a click area that reports an ad click.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupEndCard(int clickPercent) {
        applySectionOneControl(getCurrentControlBtn());
        ClickableAreaUtil.bindTopBlockTouchEndCard(topBlockView, clickPercent, "END_CARD", (v) -> onEndCardClick(v));
    }

    /**
     * The click-area percentage depends on the end material type: 4 end card, 6 VAST image, 5
     * image, 3 image-text. Other types or a missing config give 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupEndCardTouch(int type) {
        //尾卡点击区域
        int clickPercent = 0;
        try {
            if (type == 4) {
                clickPercent = adData.getAdxTemplate().getMatTmplCfg().getEc().getClickableAreaPct();
            } else if (type == 6) {
                clickPercent = adData.getAdxTemplate().getMatTmplCfg().getVastImage().getClickableAreaPct();
            } else if (type == 5) {
                clickPercent = adData.getAdxTemplate().getMatTmplCfg().getImage().getClickableAreaPct();
            } else if (type == 3) {
                clickPercent = adData.getAdxTemplate().getMatTmplCfg().getImgTxt().getClickableAreaPct();
            }
        } catch (Exception ignored) {
        }
        AdxLogger.logDebug(TAG, "#topBlockTouchView endCard clickPercent=" + clickPercent);
        ClickableAreaUtil.bindTopBlockTouchEndCard(topBlockView, clickPercent, "END_CARD", (v) -> onEndCardTouchClick(v));
    }

    /**
     * Gets the video click overlay from the helper and routes its touches to onVideoTouch with the
     * tooltip config, which also sets the tooltip limit.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupVideoTouch() {
        //设置点击区域
        int clickPercent = 0;
        try {
            clickPercent = adTemplateData.getMatTmplCfg().getVideo().getClickableAreaPct();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "getVideoClickPercent exception=" + e.getMessage());
        }
        clickOverlay = ClickableAreaUtil.bindTopBlockTouchVideo(topBlockView, clickPercent, "VIDEO", null);
        AdxTemplateData.Tooltip tooltip = getVideoTooltipData();
        if (tooltip != null) {
            maxTooltipTimes = tooltip.getMaxTimesShown();
        }
        if (clickOverlay != null) {
            clickOverlay.setOnTouchListener((v, event) -> {
                return onVideoTouch(tooltip, v, event);
            });
        }
    }

    /** 点击即广告点击 */
    private final View.OnClickListener clickListener = (view) -> onViewClick(view);

    private void onViewClick(View view) {
        onAdClick3();
    }

    /**
     * Tapping the tooltip dismisses it and then counts as an ad click.
     */
    private void onPopupClick(PopupWindow popupWindow, View viewPop) {
        AdxLogger.logDebug(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoPlayingFlag);
        popupWindow.dismiss();
        onSkipClick();
    }

    /**
     * Uses the main looper, so each tick can update views directly; the runnable is created once
     * and reused by every post and removal.
     */
    private void initCountDownHandler() {
        countDownHandler = new Handler(Looper.getMainLooper());
        countDownRunnable = () -> {
            tickCountDown();
        };
    }

    /**
     * Decrements before checking, and the first tick is posted with delay 0. A value of 5
     * therefore ticks to 4, 3, 2 and 1 over the next seconds and finishes about 4 s after start,
     * while 0 or 1 finishes on the first tick.
     */
    private void tickCountDown() {
        --countDownLeft;
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "#timeCount countDownLeftTime=" + countDownLeft);
        }
        if (countDownLeft > 0) {
            // The remaining-reward text is updated only while the first section is showing.
            if (rewardedAd && (TextUtils.equals(currentPosition, "1_1") || TextUtils.equals(currentPosition, "1_2"))) { //激励
                rewardLeftText.setText(context.getString(R.string.hs_countdown_rewarded, countDownLeft)); //激励视频时间还剩 xs...
            }
            postCountDown(1000);
        } else {
            countDownFinished();
        }
    }

    /**
     * Called when the timer runs out and early when content ends. Time still left is zeroed and
     * the pending tick removed, so no further ticks run. Outside the end card it swaps the reward
     * text for the skip control; on the end card it shows the styled close icon.
     */
    private void countDownFinished() {
        if (TextUtils.isEmpty(currentPosition)) {
            AdxLogger.logWarning(TAG, "countDownFinishOrPlayEnd do nothing for current position is 0");
            return;
        }
        countDownRunning = false;
        if (countDownLeft > 0) {
            countDownLeft = 0;
            if (countDownHandler != null && countDownRunnable != null) {
                countDownHandler.removeCallbacks(countDownRunnable);
            }
        }
        if (!TextUtils.equals(currentPosition, "3_1")) { //倒计时结束只显示取消按键
            rewardLeftText.setVisibility(View.GONE);
            skipRemainLayout.setVisibility(View.VISIBLE);
        } else {
            endCardCloseIcon.setVisibility(View.VISIBLE);
            applyEndCloseControl(getEndControlBtn());
        }
        // The reward is reported once, and only if the first section's countdown or content
        // finishes.
        if (rewardedAd && (TextUtils.equals(currentPosition, "1_1") || TextUtils.equals(currentPosition, "1_2")) && !rewardEventSent) {
            rewardEventSent = true;
            reportImpression();
        }
    }

    /**
     * Loads the first-section countdown only at "1_1"; for a middle or end start it posts whatever
     * value showMiddleSection or showEndCard already stored.
     */
    private void setupSkipButton() {
        if (TextUtils.equals(currentPosition, "1_1")) {
            if (rewardedAd) { //激励 -> 显示激励的奖励倒计时
                rewardLeftText.setVisibility(View.VISIBLE);
                countDownLeft = rewardMinPlay;
                skipOrRewardText.setText(context.getString(R.string.hs_countdown_got_reward));
            } else { //非激励显示skip倒计时
                rewardLeftText.setVisibility(View.GONE);
                countDownLeft = skipDelay;
                skipOrRewardText.setText(context.getString(R.string.ad_skip));
            }
        }
        if (countDownHandler != null && !countDownRunning) {
            postCountDown(0);
            countDownRunning = true;
        }
        skipRemainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing overlayShown cancels any pending lottie bar reveal for the video being
                // left.
                overlayShown = false;
                skipRemainLayout.setVisibility(View.GONE);
                if (videoPlaying) {
                    // true resumes the video and turns off its window-focus check before hiding
                    // it, unlike the hide on completion.
                    hideVideo(true);
                }
                if (playablePlaying) {
                    // The end type is reported before the release, because releasing can set
                    // webView to null and reportPlayableEnd then does nothing.
                    reportPlayableEnd(1);
                    releasePreloadWebView();
                }
                // The video's OMID session ends on every skip; a middle video opens a new one in
                // playVideo.
                stopOmidVideo();
                finishOmidSession();
                if (TextUtils.equals(currentPosition, "1_1") || TextUtils.equals(currentPosition, "1_2")) {
                    showMiddleSection();
                } else if (TextUtils.equals(currentPosition, "2_1")) {
                    if (middleBigImageView.getVisibility() == View.VISIBLE) {
                        middleBigImageView.setVisibility(View.GONE);
                    }
                    if (middleCtaView.getVisibility() == View.VISIBLE) {
                        middleCtaView.setVisibility(View.GONE);
                    }
                    showEndCard();
                }
            }
        });
    }

    /**
     * Hides the video, the bottom bar, the progress bar and the click overlay; videoPlaying is
     * cleared only when a video view exists.
     */
    private void hideVideo(boolean isResumeOther) {
        if (videoView != null) {
            if (isResumeOther) {
                videoView.resumeVideo();
                videoView.setCheckWindowFocus(false);
            }
            videoView.setVisibility(View.GONE);
            bottomAdLayout.setVisibility(View.GONE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (clickOverlay != null) {
                clickOverlay.setVisibility(View.GONE);
            }
            videoPlaying = false;
        }
    }

    /**
     * Same steps as applySectionMiddleControl; the two differ only in where they are called.
     */
    private void applySectionOneControl(AdxTemplateData.ControlBtn controlBtn) {
        applySkipButtonStyle(controlBtn);
        styleControlButton(controlBtn, skipIcon);
    }

    private void applySectionMiddleControl(AdxTemplateData.ControlBtn controlBtn) {
        applySkipButtonStyle(controlBtn);
        styleControlButton(controlBtn, skipIcon);
    }

    /**
     * Styles the skip control with the button of whatever section currentPosition names.
     */
    private void applyCurrentControl() {
        AdxTemplateData.ControlBtn currentControlBtn = getCurrentControlBtn();
        applySkipButtonStyle(currentControlBtn);
        styleControlButton(currentControlBtn, skipIcon);
    }

    private void applyEndCloseControl(AdxTemplateData.ControlBtn controlBtn) {
        styleControlButton(controlBtn, endCardCloseIcon);
    }

    /**
     * A null button leaves the current styling. The "default" style, or any rewarded first
     * section, gets the pill background with text; every other style shows the bare icon with no
     * background.
     */
    private void applySkipButtonStyle(AdxTemplateData.ControlBtn controlBtn) {
        if (controlBtn == null) {
            return;
        }
        if ("default".equalsIgnoreCase(controlBtn.getStyle()) || (("1_1".equalsIgnoreCase(currentPosition) || "1_2".equalsIgnoreCase(currentPosition)) && rewardedAd)) { //激励的时候用此样式
            skipRemainLayout.setBackgroundResource(R.drawable.hs_ad_top_skip_bg);
            skipOrRewardText.setVisibility(View.VISIBLE);
            skipIcon.setBackgroundResource(R.drawable.icon_common_bg);
        } else {
            skipRemainLayout.setBackground(null);
            skipOrRewardText.setVisibility(View.GONE);
            skipIcon.setBackground(null);
        }
    }

    /**
     * A size of 0 or less keeps the icon as laid out; otherwise padding is cleared before the
     * helper applies the button's look.
     */
    private void styleControlButton(AdxTemplateData.ControlBtn controlBtn, ImageView iconView) {
        if (controlBtn == null || iconView == null) {
            return;
        }
        int size = controlBtn.getSize();
        if (size <= 0) {
            return;
        }
        iconView.setPadding(0, 0, 0, 0);
        ControlImageUtil.bindControlButton(iconView, controlBtn);
    }

    /**
     * Runs after the overlay's show delay and shows the bar only if the video was not skipped in
     * the meantime.
     */
    private void showBottomAd() {
        if (overlayShown) {
            bottomAdLayout.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }
    }

    /**
     * Copies the click-through URL of the companion ad returned for argument 1 into the ad data's
     * VAST deep link. Any failure, including raw data that is not a VastVideoConfig, is logged and
     * ignored.
     */
    private void setVastDeepLink() {
        try {//为一些特殊DeepLink vast设置单独的DeepLinkUrl
            VastVideoConfig vastVideoConfig = (VastVideoConfig) adData.getRawObject();
            if (vastVideoConfig != null) {
                VastCompanionAd vastCompanionAd = vastVideoConfig.getVastCompanionAd(1);
                if (vastCompanionAd != null) {
                    String companionClickThroughUrl = vastCompanionAd.getClickThroughUrl();
                    if (!TextUtils.isEmpty(companionClickThroughUrl)) {
                        adData.setVastDeepLinkUrl(companionClickThroughUrl);
                    }
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "#setVastDeepLinkUrl e=" + e);
        }
    }

    /**
     * Does nothing when the material has no video. It binds the ad data, URL and mute state, shows
     * the bottom overlay, wires clicks and the touch area, and opens an OMID session for this
     * video.
     */
    private void playVideo(AdxTemplateData.Material material) {
        AdxTemplateData.VideoMaterial videoMaterial = material.getVideo();
        if (videoMaterial != null) {
            boolean initVideoView = false;
            if (videoView == null) {
                initVideoView = true;
                videoView = rootView.findViewById(R.id.video_ad_container);
            }
            videoPlaying = true;
            //初始化videoView
            videoView.bindAdData(adData, videoMaterial.getUrl(), muted);
            videoView.setCheckWindowFocus(false);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoListener(new AdxMultiFullScreenVideoView.VideoListener() {

                @Override
                public void onProgress(int percent) {
                    if (AdxLogger.isDebugEnabled()) {
                        AdxLogger.logDebug(TAG, "video onPlayDuration =" + percent);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                    }
                }

                @Override
                public void onCtaClicked() {
                    onAdClick3();
                }

                @Override
                public void onStart() {
                    videoCompleted = false;
                    if (AdxLogger.isDebugEnabled()) {
                        AdxLogger.logDebug(TAG, "video onPlayStart");
                    }
                    // Re-applied on every start, so each video begins with the bar at 0.
                    setupProgressBar(videoMaterial);
                }

                @Override
                public void onMuteChanged(boolean isMute) {
                    muted = isMute;
                }

                @Override
                public void onComplete() {
                    AdxLogger.logDebug(TAG, "video onComplete");
                    videoCompleted = true;
                    // Completion advances within the first section, or ends the countdown so the
                    // skip control appears.
                    showNextMaterial();
                }
            });
            // The first call only binds the newly found view; a reused view, for a second or
            // middle video, is started explicitly.
            if (!initVideoView) {
                videoView.setDisplayAndStartPlay();
            }
            applyCurrentControl();
            //显示底部加载样式
            AdxTemplateData.Overlay overlay = getVideoOverlayData();
            if (overlay != null) {
                showOverlayIcon(overlay);
                // A lottie variant hides the plain button and shows the bar after the overlay's
                // delay; without a variant the plain button is shown at once with the CTA's text
                // and colors.
                if (!TextUtils.isEmpty(overlay.getVariant()) && lottieView != null) {
                    moreButton.setVisibility(View.GONE);
                    lottieView.setVisibility(View.VISIBLE);
                    LottieViewHelper.bindOverlay(context, overlay, moreButton, lottieView, "video");
                    overlayShown = true;
                    bottomAdLayout.postDelayed(() -> showBottomAd(), overlay.getShowDelayMs());
                } else {
                    bottomAdLayout.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    lottieView.setVisibility(View.GONE);
                    if (overlay.getCta() != null) {
                        AdxTemplateData.Cta cta = overlay.getCta();
                        String bottomText = cta.getText();
                        String textColor = cta.getTextColor();
                        String bgColor = cta.getBackgroundColor();
                        LottieViewHelper.setButton(context, moreButton, bottomText, textColor, bgColor);
                    }
                }
            }
            bottomIcon.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);
            lottieView.setOnClickListener(clickListener);
            // Must run before startOmidSession, because buildObstructions reads clickOverlay's
            // visibility.
            setupVideoTouch();
            startOmidSession(context, rootView);
            // Needs the session created just above; with OMSDK disabled, omidSession is null and
            // this returns without wiring.
            setOmidKeyListener();

        }
    }

    /**
     * Hides the video click overlay so touches reach the page, marks the playable as active,
     * styles the control and pushes the current mute state to the page.
     */
    private void playPlayable() {
        webView.setVisibility(View.VISIBLE);
        if (clickOverlay != null) {
            clickOverlay.setVisibility(View.GONE);
        }
        playablePlaying = true;
        muteIcon.setVisibility(View.VISIBLE);
        AdxTemplateData.ControlBtn controlBtn = getCurrentControlBtn();
        if (controlBtn != null) {
            applySectionMiddleControl(controlBtn);
        }
        updateMuteState();
        muteIcon.setOnClickListener((v) -> {
            toggleMute(v);
        });
    }

    /**
     * Keeps the mute icon's selected state and the page volume in step: muted sends 0, otherwise
     * 100.
     */
    private void updateMuteState() {
        muteIcon.setSelected(muted);
        if (webView != null) {
            webView.notifyVolumeChange(muted ? 0 : 100);
        }
    }

    /**
     * Colors come from the video's progress-bar config. An isShow other than 1 returns before
     * making the bar visible. An empty bar color keeps the drawable as it is, and the background
     * color is applied only together with a bar color.
     */
    private void setupProgressBar(AdxTemplateData.VideoMaterial videoMaterial) {
        // 从后台配置获取主题色
        String barColor = "";
        String barBackColor = "";
        boolean isShow = true;
        if (videoMaterial != null) {
            AdxTemplateData.ProgressBar progressBarData = getProgressBarData();
            if (progressBarData != null) {
                barColor = progressBarData.getBarColor();
                barBackColor = progressBarData.getBarBackColor();
                isShow = progressBarData.getIsShow() == 1;
            }
        }
        if (progressBar == null || !isShow) {
            return;
        }
        // 使用 setColorFilter 方法修改背景色
        if (!TextUtils.isEmpty(barColor)) {
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            int progressColor = Color.parseColor(barColor);//主题色
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);

            if (!TextUtils.isEmpty(barBackColor)) {
                int backgroundColor = Color.parseColor(barBackColor); //背景色
                Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                backgroundDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            }
            progressBar.setProgressDrawable(layerDrawable);
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * 触发广告点击
     */
    private void onSkipClick() {
        onAdClick3();
    }

    /**
     * 静音控制
     */
    private void toggleMute(View view) {
        // 切换静音状态
        muted = !muted;
        if (videoView != null) {
            videoView.setClickVolumeUi(true);
        }
        updateMuteState();
    }

    /**
     * 尾卡点击区域点击
     */
    private void onEndCardClick(View view) {
        AdxLogger.logDebug(TAG, "#topBlockTouchView click");
        onSkipClick();
    }

    /**
     * Passes only the current position to the base click handler, then reports an OMID click,
     * which happens only while a video session and its listener exist.
     */
    private void onAdClick3() {
        performExtendedAdClick("", "", "", currentPosition);
        notifyOmidClick();
    }

    /**
     * 尾卡点击区域点击
     */
    private void onEndCardTouchClick(View view) {
        AdxLogger.logDebug(TAG, "#topBlockTouchView click");
        onSkipClick();
    }

    /**
     * video点击事件
     */
    private boolean onVideoTouch(AdxTemplateData.Tooltip tooltip, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoView == null) {
                return false;
            }
            boolean inTouchView = ClickableAreaUtil.isInTouchView(topBlockView, view, event);
            boolean isTouchVolume = videoView.isTouchInsideMuteButton(event);
            AdxLogger.logDebug(TAG, "MulSectionFullScreenAd initView rlTopBlockTouchView: isInTouchView=" + inTouchView + ", isTouchIvVolumeView=" + isTouchVolume);
            if (isTouchVolume) {
                AdxLogger.logDebug(TAG, "MulSectionFullScreenAd isTouchIvVolumeView, click mAdxMultiFullScreenVideoView.onClickVideoVolumeView()");
                videoView.toggleMute();
            } else {
                if (inTouchView) {
                    tooltipClickCount++;
                    if (tooltipClickCount > maxTooltipTimes) {
                        //按照正常点击逻辑
                        AdxLogger.logDebug(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");
                        onSkipClick();
                    } else {
                        AdxLogger.logDebug(TAG, "rlTopBlockTouchView click 弹出 popWindow，" + " isVideoPlayCompete=" + videoCompleted);
                        if (!videoCompleted) {
                            if (videoPlayingFlag) {
                                videoPlayingFlag = false;
                                if (videoView != null) {
                                    videoView.resumeVideo();
                                }
                            } else {
                                videoPlayingFlag = true;
                                if (videoView != null) {
                                    videoView.restartVideo();
                                }
                            }
                        }
                        float xLocation = event.getRawX();
                        float yLocation = event.getRawY();
                        if (tooltip != null) {
                            try {
                                // The tooltip appears only when its isShow is 1; a config error is
                                // logged and the tap has no further effect.
                                int isShow = tooltip.getIsShow();
                                if (isShow == 1) {
                                    showTooltip(view, xLocation, yLocation, tooltip);
                                }
                            } catch (Exception e) {
                                AdxLogger.logWarning(TAG, "initTopBlockTouchViewForVideo exception = " + e.getMessage());
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A missing icon hides the icon view; otherwise the image is loaded with a corner radius of 9.
     */
    private void showOverlayIcon(AdxTemplateData.Overlay overlay) {
        String icon = overlay.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            bottomIcon.setVisibility(View.VISIBLE);
            HsImageLoader.getInstance().loadRoundCornerImageUrl(context, icon, bottomIcon, 9);
        } else {
            bottomIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is centered on the tap and lifted two popup heights above it. Measured at 200×60,
     * a tap at (500, 900) places it at (400, 780). It is focusable and dismisses on outside touch.
     * Color errors are only logged, and the popup still shows.
     */
    private void showTooltip(View parenView, float xLocation, float yLocation, AdxTemplateData.Tooltip tooltip) {
        final View viewPop = LayoutInflater.from(parenView.getContext()).inflate(R.layout.hs_popup_install_tips, null);
        final PopupWindow popupWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        viewPop.measure(0, 0);
        int popupWidth = viewPop.getMeasuredWidth();
        int popupHeight = viewPop.getMeasuredHeight();
        int xPos = (int) (xLocation - popupWidth / 2.0f);  // 气泡居中
        int yPos = (int) (yLocation - popupHeight * 2.0f);   // 气泡位于点击位置上方 (留出三角形手柄高度)
        viewPop.setOnClickListener((v) -> {
            onPopupClick(popupWindow, v);
        });
        //气泡设置背景颜色
        if (tooltip != null) {
            try {
                LinearLayout llPopWindowBg = viewPop.findViewById(R.id.ll_pop_window_bg);
                TextView tip = viewPop.findViewById(R.id.tv_install);
                TriangleView triangleView = viewPop.findViewById(R.id.triangle_view);
                //气泡文字
                if (tip != null) {
                    tip.setText(tooltip.getText());
                    tip.setTextColor(Color.parseColor(tooltip.getTextColor()));
                }
                //气泡背景
                if (llPopWindowBg != null) {
                    ViewBackgroundUtil.applyRoundedBackground(llPopWindowBg, Color.parseColor(tooltip.getBackground()), 5);
                }
                if (triangleView != null) {
                    triangleView.setColor(Color.parseColor(tooltip.getBackground()));
                }
            } catch (Exception e) {
                AdxLogger.logWarning(TAG, "showPopupAtPosition exception =" + e.getMessage());
            }
        }
        popupWindow.showAtLocation(parenView, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Does nothing after clearCountDown has set the handler to null.
     */
    private void postCountDown(int delay) {
        if (countDownHandler != null) {
            countDownHandler.postDelayed(countDownRunnable, delay);
        }
    }

    /**
     * Once called, the handler and runnable stay null, so later resume and post calls have no
     * effect.
     */
    public void clearCountDown() {
        if (countDownHandler != null && countDownRunnable != null) {
            countDownHandler.removeCallbacks(countDownRunnable);
            countDownHandler = null;
            countDownRunnable = null;
        }
        countDownRunning = false;
    }

    /**
     * Cancels only the pending tick; countDownLeft is kept for resumeCountDown.
     */
    private void pauseCountDown() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "pauseCountDownTimer isCountDownHandlerRunning=" + countDownRunning + ", countDownLeftTime=" + countDownLeft);
        }
        if (countDownRunning && countDownHandler != null) {
            countDownHandler.removeCallbacks(countDownRunnable);
            countDownRunning = false;
        }
    }

    /**
     * Posts with delay 0, so the first tick after resuming subtracts a second at once; nothing is
     * posted when no time is left.
     */
    private void resumeCountDown() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "resumeCountDownTimer isCountDownHandlerRunning=" + countDownRunning + ", countDownLeftTime=" + countDownLeft);
        }
        if (!countDownRunning && countDownHandler != null) {
            if (countDownLeft > 0) {
                postCountDown(0);
                countDownRunning = true;
            }
        }
    }

    @Override
    public void pause() {
        if (videoPlaying && videoView != null) {
            videoView.onHostPause();
        }
        if (playablePlaying && webView != null) {
            webView.onHostPause();
        }
        // The countdown is paused along with the content, so the skip or reward time does not run
        // while the host is paused.
        pauseCountDown();
    }

    @Override
    public void resume() {
        if (videoPlaying && videoView != null) {
            videoView.onHostResume();
        }
        if (playablePlaying && webView != null) {
            webView.onHostResume();
        }
        resumeCountDown();
    }

    /**
     * OMID stop and finish run before videoView is nulled, because stopOmidVideo needs the video
     * view; the web view, countdown and big-image end-card session are freed after it.
     */
    @Override
    public void destroy() {
        stopOmidVideo();
        finishOmidSession();
        if (videoView != null) {
            videoView.pauseVideo();
            videoView = null;
        }
        releasePreloadWebView();
        clearCountDown();
        if (endCardView != null && endCardView instanceof AdxMultiEndCardBigImageView) {
            ((AdxMultiEndCardBigImageView) endCardView).releaseSession();
        }
    }

    /**
     * Empty; content is created and started entirely from createContentView.
     */
    @Override
    public void prepareAd() {
    }

    @Override
    public void playVideo(String url) {
    }

    @Override
    public void showAd(String url) {
    }

    /**
     * Stops the video only while an OMID session is open, so calls after finishOmidSession or
     * destroy do nothing.
     */
    private void stopOmidVideo() {
        try {
            if (omidSession != null && videoView != null) {
                videoView.stopVideo();
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    private void notifyOmidClick() {
        if (videoView == null) {
            return;
        }
        if (omidSession == null) {
            return;
        }
        // A missing wrapper skips the OMID click report.
        OmidVideoEvents.KeyEventListener l = videoView.getOmidVideoKeyEventListenerWrapper();
        if (l == null) {
            return;
        }
        l.onUserInteraction(AdUserInteraction.OMID_CLICK);
    }

    private void setOmidKeyListener() {
        if (videoView == null) {
            return;
        }
        if (omidSession == null) {
            return;
        }
        try {
            videoView
                    .getOmidVideoKeyEventListenerWrapper()
                    .setVideoEventListener(omidSession.getVideoListener());
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "setODVideoKEListener exception: " + e.getMessage());
        }
    }

    /**
     * Opens a session only when the ad enables OMSDK. Each VAST verification becomes a
     * verification script, the overlays are registered as friendly obstructions, and tracking
     * covers the given root. Any exception is logged.
     */
    private void startOmidSession(@NonNull Context context, View adViewContainer) {
        try {
            if (adData == null || !adData.isOmsdkEnabled()) {
                return;
            }
            List<VastVerification> vastVerifications = adData.getVastItems();
            List<OmidVerificationScript> omidVerificationScripts = new ArrayList<>();
            if (!vastVerifications.isEmpty()) {
                for (VastVerification verification : vastVerifications) {
                    omidVerificationScripts.add(new OmidVerificationScript(
                            verification.getVerificationParameters(),
                            verification.getVendorKey(),
                            verification.getJavaScriptResource()));
                }
            }
            omidSession = AdSessionFactory.createNativeVideoSession(
                    context,
                    omidVerificationScripts);
            List<FriendlyObstruction> obstructions = buildObstructions();
            omidSession.setObstructions(obstructions);
            omidSession.startTracking(adViewContainer);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
     }

    /**
     * Lists the views drawn over the video: the bottom bar, the progress bar, the extra background
     * and the skip layout, plus the video view's own list. The full-screen click overlay is added
     * only while visible.
     */
    private List<FriendlyObstruction> buildObstructions() {
        List<FriendlyObstruction> obstructions = new ArrayList<>();
        obstructions.add(FriendlyObstruction.create(bottomAdLayout, FriendlyObstructionType.FOB_OTHER));
        obstructions.add(FriendlyObstruction.create(progressBar, FriendlyObstructionType.FOB_VIDEO_CONTROLS));
        obstructions.add(FriendlyObstruction.create(extraBackgroundLayout,FriendlyObstructionType.FOB_OTHER));
        obstructions.add(FriendlyObstruction.create(skipLayout, FriendlyObstructionType.FOB_CLOSE_AD));
        if (clickOverlay.getVisibility() == View.VISIBLE) { //全键覆盖在最上面
            obstructions.add(FriendlyObstruction.createWithDetail(clickOverlay, FriendlyObstructionType.FOB_NOT_VISIBLE, "full screen clickable overlay"));
        }
        if (videoView != null) {
            List<FriendlyObstruction> adViewFobList =  videoView.getAdViewFOBList();
            obstructions.addAll(adViewFobList);
        }
        return obstructions;
    }

    /**
     * Sets the session to null after finishing, so stopOmidVideo and notifyOmidClick do nothing
     * until playVideo opens a new one.
     */
    private void finishOmidSession() {
        try {
            if (omidSession != null) {
                omidSession.removeAllObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    /**
     * Maps "1_1" and "1_2" to the first section, "2_1" to the middle and "3_1" to the end. A null
     * position or a missing section gives null, and the styling methods then change nothing.
     */
    private AdxTemplateData.ControlBtn getCurrentControlBtn() {
        if ("1_1".equals(currentPosition) || "1_2".equals(currentPosition)) {
            if (adTemplateData.getSectionOne() != null) {
                return adTemplateData.getSectionOne().getControlBtn();
            }
        } else if ("2_1".equals(currentPosition)) {
            if (adTemplateData.getSectionMiddle() != null) {
                return adTemplateData.getSectionMiddle().getControlBtn();
            }
        } else if ("3_1".equals(currentPosition)) {
            if (adTemplateData.getSectionEnd() != null) {
                return adTemplateData.getSectionEnd().getControlBtn();
            }
        }
        return null;
    }

    /**
     * A missing end section surfaces as an exception, which becomes null.
     */
    private AdxTemplateData.ControlBtn getEndControlBtn() {
        try {
            return adTemplateData.getSectionEnd().getControlBtn();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * A missing link in the template config chain throws, which is logged and returned as null;
     * the progress-bar and tooltip getters below do the same.
     */
    private AdxTemplateData.Overlay getVideoOverlayData() {
        try {
            return adTemplateData.getMatTmplCfg().getVideo().getOverlay();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#getVideoOverlayData exception=" + e.getMessage());
            return null;
        }
    }

    private AdxTemplateData.ProgressBar getProgressBarData() {
        try {
            return adTemplateData.getMatTmplCfg().getVideo().getProgressBar();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#getProgressBarData exception=" + e.getMessage());
            return null;
        }
    }

    private AdxTemplateData.Tooltip getVideoTooltipData() {
        try {
            return adTemplateData.getMatTmplCfg().getVideo().getTooltip();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "#getVideoTooltipData exception=" + e.getMessage());
            return null;
        }
    }

    /**
     * The flag is set only when a web view is present, so a call after the web view was destroyed
     * does not block a later report.
     */
    private void reportPlayableEnd(int endType) {
        if (playableEndReported) {
            return;
        }
        if (webView == null) {
            return;
        }
        playableEndReported = true;
        webView.setPlayableEndType(endType);
    }

}
