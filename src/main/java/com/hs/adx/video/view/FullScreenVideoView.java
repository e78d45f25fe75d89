/*
 * Runs a full-screen video ad: it plays the creative, drives two skip controls and a mute button,
 * and can pay a reward. After the video it shows either a playable MRAID game or an end card. The
 * constructor inflates the layout, and setAdData must follow before playback, because it picks the
 * video URL, initialises the controller and prepares the game view. Progress ticks pass through
 * onVideoProgress, which updates the skip timers, the early reward and the percentage. Completion,
 * play errors and skip taps all meet in onCompleted. From there showEndCardOrPlayable runs once,
 * guarded by an atomic flag, and swaps the video for the game or the end card.
 */
package com.hs.adx.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.TooltipData;
import com.hs.adx.hella.internal.VideoData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ClickableAreaUtil;
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.utils.ViewBackgroundUtil;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.view.TriangleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.multisection.EndCardAdFactory;
import app.ads4.AdFormat2;
import app.log.AdxLogger;
import com.hs.adx.api.HellaAdsSdk;
import ad.omid.bridge.FriendlyObstruction;
import ad.omid.bridge.FriendlyObstructionType;
import ad.omid.events.AdInfo;
import ad.omid.events.OmidVideoEvents;

/**
 * 全屏展示 view
 */
public class FullScreenVideoView extends BaseMediaView {

    private static final String TAG = "MediaView.FULL";

    private View rootView;

    /**
     * Set in setAdData when the material type is MRAID. When true, the playable prompt URL
     * replaces the video URL, the game view is inflated, and the game, not the end card, follows
     * the video.
     */
    private boolean isPlayable;

    /**
     * Hosts the end card; showPlayableGame hides it while the game is on screen and showEndCard
     * makes it visible again.
     */
    private FrameLayout controllerLayout;
    private ImageView volumeView;
    /**
     * Inflated by initPlayableView, which yields playableGameView; the game view exists only for
     * playable ads.
     */
    private ViewStub playViewStub;
    private PlayableGameView playableGameView;

    /**
     * Two alternative skip controls; setAdData makes one visible, the new one for playable info
     * and the old one otherwise, and each routes its close tap to its own handler.
     */
    private SkipOffView skipOffView;
    private SkipOffView2 skipOffView2;
    private VideoEventListener videoListener;

    /**
     * Set by onVideoComplete; afterwards onVideoProgress ignores late ticks, so the skip timers
     * and the progress percentage stop moving.
     */
    private boolean completed = false;
    /**
     * Guards showEndCardOrPlayable with compareAndSet, because onCompleted can be reached more
     * than once (natural end, play error, either skip control) and the end card or game must be
     * added once.
     */
    private final AtomicBoolean endCardShowing = new AtomicBoolean(false);

    /**
     * VAST configuration taken from the ad's raw object in setAdData; it stays null when the cast
     * fails, and then no VAST trackers are attached and the VAST media URLs are not tried.
     */
    private VastVideoConfig videoAd;

    private final AdFormat2 adType;
    private MraidWebView mraidWebView;
    /**
     * Keeps onAdRewarded to a single call, whether the reward fires early from the progress
     * threshold or at completion.
     */
    private boolean rewardSent;
    /**
     * Starts true and is flipped on every overlay tap below the click threshold, deciding whether
     * that tap pauses or resumes the player.
     */
    private boolean videoPlaying = true;
    /**
     * clickThreshold comes from the playable tooltip and stays 0 without one. clickCount counts
     * overlay taps: with threshold 2, taps one and two toggle pause and show the popup, and tap
     * three is a CTA click.
     */
    private int clickThreshold = 0;
    private int clickCount = 0;
    private RelativeLayout clickOverlay;
    /**
     * Kept for inflating the layout and for the end card factory.
     */
    private final Context context;

    /**
     * initView runs inside the constructor, so all child views exist before setAdData; adType is
     * fixed here and decides whether the ad is rewarded.
     */
    public FullScreenVideoView(Context context, AdFormat2 adType) {
        super(context, null);
        this.context = context;
        this.adType = adType;
        initView();
    }

    /**
     * Keeps the content string of each non-null tracker, in list order, for the AdInfo setters.
     */
    private List<String> toUrlList(List<VastTracker> trackers) {
        List<String> trackerUrls = new ArrayList<>();
        for (VastTracker vastTracker : trackers) {
            if (vastTracker != null) {
                trackerUrls.add(vastTracker.getContent());
            }
        }
        return trackerUrls;
    }

    /**
     * A null set gives an empty list and null entries are skipped; the order is whatever the set's
     * iterator yields.
     */
    private List<String> toNonNullList(Set<String> rawStringSet) {
        List<String> rawStringList = new ArrayList<>();
        if (rawStringSet == null) {
            return rawStringList;
        }
        for (String rawString : rawStringSet) {
            if (rawString == null) {
                continue;
            }
            rawStringList.add(rawString);
        }
        return rawStringList;
    }

    @Override
    public void start() {

    }

    /**
     * Order matters: window-focus checks stop first, then the completion UI and the end card or
     * game, then the reward, then a final 100 percent. Repeat calls re-send onComplete and
     * onProgress(100), but the end card and the reward are each guarded against a second run.
     */
    @Override
    public void onCompleted() {
        setCheckWindowFocus(false);
        onVideoComplete();
        notifyRewarded();
        if (videoListener != null) {
            videoListener.onProgress(100);
        }
    }

    @Override
    public void onProgressChanged(int totalDuration, int currentPlayed) {
        onVideoProgress(totalDuration, currentPlayed);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlayResume() {

    }

    /**
     * A playback error is handled as a completion, so the user still reaches the end card or game
     * and a rewarded ad still pays.
     */
    @Override
    public void onPlayError(String message, Throwable e) {
        AdxLogger.logDebug(TAG, "#onPlayStatusError reason:" + message);
        onCompleted();
    }

    // 视频播放完成，有奖励模板需要发送奖励
    private void notifyRewarded() {
        if (rewardSent) {
            return;
        }

        if (!isRewardedAd()) {
            return;
        }

        if (videoListener == null) {
            return;
        }

        videoListener.onAdRewarded();
        rewardSent = true;

        AdxLogger.logDebug(TAG, "#onAdRewarded");
    }

    /**
     * Builds the tracking info for the controller from the ad data's video URLs and metadata, plus
     * the VAST trackers when a VAST config exists.
     */
    @Override
    protected AdInfo createController() {
        AdInfo adInfo = new AdInfo(adData);
        if (adData != null) {
            VideoData video = adData.getVideo();
            if (video != null) {
                adInfo.setClickUrls(video.getClickUrls());
                adInfo.setProgressUrls(video.getProgressUrls());
                adInfo.setCloseUrls(video.getCloseUrls());
                adInfo.setPauseUrls(video.getPauseUrls());
                adInfo.setStartUrls(video.getStartUrls());
                adInfo.setEndUrls(video.getEndUrls());
            }
            adInfo.setRequestId(adData.getRequestId());
            adInfo.setNetworkPlacement(adData.getNetworkPlacement());
            adInfo.setAdUnitId(adData.getAdUnitId());
            adInfo.setAdSource(adData.getAdSource());
            adInfo.setOpenAppLabel(adData.getOpenAppLabel());
            adInfo.setCreativeId(adData.getCreativeId());
            adInfo.setCrossCampaignId(adData.getCrossCampaignId());
            adInfo.setCrossParams(adData.getCrossParams());
            // The cross-promotion eCPM wins when non-zero; with a cross eCPM of 0 and a bid price
            // of 1.5, the bid price 1.5 is used.
            if (adData.getCrossAdEcpm() != 0) {
                adInfo.setBidPrice(adData.getCrossAdEcpm());
            } else {
                adInfo.setBidPrice(adData.getBidPrice());
            }
            adInfo.setNetworkName(adData.getNetworkName());
            adInfo.setAdFormat(adData.getAdFormat());
            adInfo.setTagId(adData.getTagId());

            adInfo.setType4Ad(AdTypeUtils.isType4Ad(adData));
        }

        if(videoAd != null){
            adInfo.setErrorTrackers(toUrlList(videoAd.getErrorTrackers()));
            adInfo.setPauseTrackers(toUrlList(videoAd.getPauseTrackers()));
            adInfo.setResumeTrackers(toUrlList(videoAd.getResumeTrackers()));
            adInfo.setCloseTrackers(toUrlList(videoAd.getCloseTrackers()));
            adInfo.setSkipTrackers(toUrlList(videoAd.getSkipTrackers()));
            adInfo.setMuteTrackers(toUrlList(videoAd.getMuteTrackers()));
            adInfo.setUnMuteTrackers(toUrlList(videoAd.getUnMuteTrackers()));
            // A failure reading the impression pixel codes is swallowed, so the pixels stay unset
            // and the other trackers remain.
            try {
                adInfo.setImpressionPixels(toNonNullList(videoAd.getImpressionPixelsCode()));
            }catch (Exception ignore){

            }

        }

        return adInfo;
    }

    /**
     * The selected state of the volume button means muted, matching updateMuteState.
     */
    @Override
    protected void onMuteChanged(boolean muted) {
        if (volumeView != null) {
            volumeView.setSelected(muted);
        }
    }

    /**
     * The volume button shares the inherited click listener; each skip control gets its own close
     * handler.
     */
    private void bindListeners() {
        volumeView.setOnClickListener(clickListener);
        if (skipOffView != null) {
            skipOffView.setCloseClickListener(this::onSkipOffClose);
        }
        if (skipOffView2 != null) {
            skipOffView2.setCloseClickListener(this::onSkipOffClose2);
        }
    }

    // 展示试玩游戏广告
    private void showPlayableGame() {
        controllerLayout.setVisibility(GONE);
        playableGameView.setVisibility(VISIBLE);
        playableGameView.bindData(adData, new PlayableGameView.PlayableListener() {
            @Override
            public void onClose() {
                AdxLogger.logDebug(TAG, "#onShowEndCard after show playable");
                showEndCard();
            }

            @Override
            public void onAdClick() {
                onCtaClick("game", "");
            }
        });
    }

    /**
     * The inflated layout replaces every child of coverLayout, and the listeners are bound at once
     * because the views now exist.
     */
    private void initView() {
        AdxLogger.logDebug(TAG, "#initView");
        rootView = inflate(context, R.layout.hs_full_screen_layout, null);
        controllerLayout =  rootView.findViewById(R.id.fr_controller);
        volumeView = rootView.findViewById(R.id.iv_volume);
        playViewStub = rootView.findViewById(R.id.marid_play_view);
        skipOffView = rootView.findViewById(R.id.sov_skip_off);
        skipOffView2 = rootView.findViewById(R.id.sov_skip_off_new);
        coverLayout.removeAllViews();
        coverLayout.addView(rootView);
        bindListeners();
    }

    private boolean isRewardedAd() {
        return adType == AdFormat2.REWARDED_AD;
    }

    /**
     * Pauses the video, runs the completion path (end card or game, reward), then tells the
     * controller the ad was skipped.
     */
    private void onSkipOffClose() {
        pausePlay();
        onCompleted();
        stopPresenter();
    }

    /**
     * Same sequence as onSkipOffClose, but it also hides the touch overlay before notifying the
     * skip.
     */
    private void onSkipOffClose2() {
        pausePlay();
        onCompleted();
        if (clickOverlay != null) {
            clickOverlay.setVisibility(GONE);
        }
        stopPresenter();
    }

    /**
     * Frees the game web view if one was created, then stops playback.
     */
    public void release() {
        if (mraidWebView != null) {
            mraidWebView.release();
        }
        stopPlay();
    }

    /**
     * The end card's close button lands here: the player is destroyed before the listener hears
     * onFinish.
     */
    public void onCloseClicked() {
        AdxLogger.logDebug(TAG, "#handleClose");
        destroyPlayer();
        if (videoListener != null) {
            videoListener.onFinish();
        }
    }

    /**
     * Forwards host resume and pause to the game web view; both are no-ops for ads without a game.
     */
    public void onResumeWeb(){
        if (mraidWebView != null) {
            mraidWebView.onHostResume();
        }
    }

    public void onPauseWeb(){
        if (mraidWebView != null) {
            mraidWebView.onHostPause();
        }
    }

    private void onVideoClick(View view) {
        AdxLogger.logDebug(TAG, "#TextureView click");
        onCtaClick("", "");
    }

    /**
     * Only ACTION_DOWN is consumed, even outside the tap area, so later events of the gesture are
     * not handled here. In-area taps up to clickThreshold toggle pause or resume and show the
     * install tip; each tap past it is a CTA. With threshold 0 the first tap is already a CTA.
     */
    private boolean onTopBlockTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isInTouchView = ClickableAreaUtil.isInTouchView(rootView, v, motionEvent);

            AdxLogger.logDebug(TAG, "FullScreenVideoView setAdData rlTopBlockTouchView: isInTouchView=" + isInTouchView);

            if (isInTouchView) {
                clickCount = clickCount + 1;
                if (clickCount > clickThreshold) {
                    // 超过阈值后的点击按正常 cta 点击处理
                    AdxLogger.logDebug(TAG, "rlTopBlockTouchView click, 点击了视频区域, 类似正常点击");

                    onCtaClick("", "");
                } else {
                    AdxLogger.logDebug(TAG, "rlTopBlockTouchView click 弹出 popWindow");

                    if (videoPlaying) {
                        videoPlaying = false;
                        controller.pausePlayer();
                    } else {
                        videoPlaying = true;
                        controller.resumePlayer();
                    }

                    // Raw screen coordinates, because the popup is placed with showAtLocation.
                    float x = motionEvent.getRawX();
                    float y = motionEvent.getRawY();

                    // Tooltip colour strings go through Color.parseColor, which throws on a
                    // malformed value; catching here means no popup, but the pause or resume has
                    // already happened.
                    try {
                        showInstallTipPopup(v, x, y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * A tap on the tip dismisses it and counts as a CTA click; the video stays in whatever play
     * state the overlay tap left it.
     */
    private void onPopupClick(PopupWindow popupWindow, View v) {
        AdxLogger.logDebug(TAG, "showPopupAtPosition PopupWindow click, 点击了视频区域, videoIsPlay=" + videoPlaying);

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        onCtaClick("", "");
    }


    // cta 点击或者其他点击
    private void onCtaClick(String from, String creativeId) {
        AdxLogger.logDebug(TAG, "click CTA");

        if (videoListener != null) {
            videoListener.onEvent(from, creativeId);
        }
    }

    private void showPlayableAfterDelay() {
        showPlayableGame();
        AdxLogger.logDebug(TAG, "showVideoEndCardOrPlayableView: 计时结束，加载试玩了");
    }

    /**
     * Does nothing before the controller exists.
     */
    private void stopPresenter() {
        if (controller == null) {
            return;
        }
        controller.notifySkipped();
    }

    /**
     * Inflates the game view hidden and starts loading the game URL at once, so the game can load
     * while the video plays. No URL is loaded without a web view or a non-empty game URL.
     */
    private void initPlayableView() {
        if (playViewStub.getVisibility() != VISIBLE) {
            View inflateView = playViewStub.inflate();
            playableGameView = inflateView.findViewById(R.id.playable_game_view);
            playableGameView.setVisibility(INVISIBLE);
            mraidWebView = playableGameView.bindWebView(adData);
            PlayableData playable = adData.getPlayable();
            if (mraidWebView != null && playable != null && !TextUtils.isEmpty(playable.getGameUrl())) {
                mraidWebView.loadUrlWithData(playable.getGameUrl());
            }
        }
    }

    /**
     * The app-level mute setting wins when set. Otherwise the ad's videoMute flag decides (1 means
     * muted), and without ad data the default is muted. Playable info overrides both: an app
     * setting of unmuted with promptIsMuted 1 still mutes.
     */
    private void updateMuteState() {
        // 视频广告声音跟随 APP 维度
        Boolean isMuteByApp = HellaAdsSdk.getIsMute();
        boolean isVideoMute = true;
        if(isMuteByApp != null){
            AdxLogger.logDebug(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp);
            isVideoMute = isMuteByApp;
        }else {
            if (adData != null) {
                isVideoMute = (adData.getVideoMute() == 1);
                AdxLogger.logDebug(TAG, "#setVideoMuteStatus mAdData.getVideoMute() =" + adData.getVideoMute());
            }
        }

        // playable的视频跟随 playableData配置
        if (PlayableUtils.isPlayableInfo(adData)) {
            PlayableData playable = adData.getPlayable();
            if (playable != null) {
                isVideoMute = (playable.getPromptIsMuted() == 1);
            }
        }

        AdxLogger.logDebug(TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp+",isVideoMute="+isVideoMute);
        if (isVideoMute) {
            setMuteState(true);
            volumeView.setSelected(true);
        } else {
            setMuteState(false);
            volumeView.setSelected(false);
        }

        // For playable ads the volume button stays hidden even though the mute state was applied.
        if(volumeView !=null){
            // 如果是可试玩 广告 就屏蔽此按钮
            if (PlayableUtils.isPlayableInfo(adData)) {
                volumeView.setVisibility(GONE);
            } else {
                volumeView.setVisibility(VISIBLE);
            }
        }

    }

    // 视频播完
    private void onVideoComplete() {
        completed = true;

        volumeView.setVisibility(GONE);

        if (skipOffView != null) {
            skipOffView.onVideoComplete();
        }
        if (skipOffView2 != null) {
            skipOffView2.onVideoComplete();
        }

        if (videoListener != null) {
            videoListener.onComplete();
        }

        showEndCardOrPlayable();
    }

    // 展示 endCard 广告
    private void showEndCard() {
        if (videoListener != null) {
            videoListener.onShow();
        }

        controllerLayout.setVisibility(VISIBLE);

        BaseEndCardView endCardView = EndCardAdFactory.getInstance().createEndCardView(context, adData);

        if (endCardView != null) {
            endCardView.bind(adData, new BaseEndCardView.EndCardListener() {
                @Override
                public void onAdClick(String creativeId) {
                    onCtaClick("ec", creativeId);
                }

                @Override
                public void onCloseClick() {
                    AdxLogger.logDebug(TAG, "#showVideoEndCardOrPlayableView click close");
                    onCloseClicked();
                }
            });

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            controllerLayout.addView(endCardView, layoutParams);
        } else {
            AdxLogger.logWarning(TAG, "showVideoEndCardOrPlayableView endcard view is null error");
        }
    }

    /**
     * 展示安装提示 PopUpWindow
     */
    private void showInstallTipPopup(View view, float left, float top) {
        // 加载 PopupWindow 的布局
        View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.hs_popup_install_tips, null);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );

        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // 计算弹出位置的偏移量
        popupView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
        );
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        int diffX = (int) (left - width / 2f);
        int diffY = (int) (top - height * 2f);

        popupView.setOnClickListener(v -> onPopupClick(popupWindow, v));

        // 绑定 提示词组件 数据
        if (adData != null) {
            PlayableData playable = adData.getPlayable();
            if (playable != null) {
                TooltipData promptTooltip = playable.getPromptTooltip();
                if (promptTooltip != null) {

                    LinearLayout llPopWindowBg = popupView.findViewById(R.id.ll_pop_window_bg);
                    TextView tvInstall = popupView.findViewById(R.id.tv_install);
                    TriangleView triangleView = popupView.findViewById(R.id.triangle_view);

                    if (tvInstall != null) {
                        tvInstall.setText(promptTooltip.text);
                        tvInstall.setTextColor(Color.parseColor(promptTooltip.textColor));
                    }

                    if (llPopWindowBg != null) {
                        ViewBackgroundUtil.applyRoundedBackground(llPopWindowBg, Color.parseColor(promptTooltip.backgroundColor), 5);
                    }

                    if (triangleView != null) {
                        triangleView.setColor(Color.parseColor(promptTooltip.backgroundColor));
                    }
                }
            }
        }

        // 显示 PopupWindow
        popupWindow.showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                diffX,
                diffY
        );
    }

    /**
     * 如果是试玩广告，就延迟一会显示试玩广告；如果不是则，直接展示 endCard。
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showEndCardOrPlayable() {
        AdxLogger.logDebug(TAG, "#showVideoEndCard");
        if (!endCardShowing.compareAndSet(false, true)) {
            // 已经显示过了
            return;
        }

        if (clickOverlay != null) {
            clickOverlay.setVisibility(GONE);
        }

        // 试玩素材展示逻辑
        if (isPlayable) {
            if (videoListener != null) {
                videoListener.onSkip();
            }

            int gameLoadDelayMs = 0;
            if (adData != null) {
                PlayableData playable = adData.getPlayable();
                if (playable != null) {
                    gameLoadDelayMs = playable.getGameLoadDelayMs();
                }
            }

            AdxLogger.logDebug(TAG, "showVideoEndCardOrPlayableView: 开始准备出现试玩了。 gameLoadDelayMs=" + gameLoadDelayMs);
            if (gameLoadDelayMs > 0) {
                // Posted to the main looper so the view work runs on the UI thread; a delay of
                // 3000 opens the game three seconds after completion.
                new Handler(Looper.getMainLooper()).postDelayed(() -> showPlayableAfterDelay(), gameLoadDelayMs);
            } else {
                showPlayableGame();
            }

        } else {
            showEndCard();
        }
    }


    /**
     * Re-initialises both skip controls with the current duration on every call and records the
     * furthest played position in the video data; failures there are swallowed.
     */
    @Override
    public void updateProgress(int time) {
        if (skipOffView != null) {
            skipOffView.initSkipTime(getDuration());
        }
        if (skipOffView2 != null) {
            skipOffView2.initSkipView(getDuration());
        }
        try {
            if(adData != null && adData.getVideo() != null){
                adData.getVideo().updateMaxPlayedMs(time);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Late ticks after completion are dropped before anything updates. The skip timers move even
     * without ad data, but the reward check and the percentage need it.
     */
    private void onVideoProgress(int videoTotalDuration, int time) {
        if (completed) {
            return;
        }
        // 更新进度
        if (skipOffView != null) {
            skipOffView.updateRemainTime(videoTotalDuration, time);
        }
        if (skipOffView2 != null) {
            skipOffView2.updateRemainTime(videoTotalDuration, time);
        }

        if (adData == null) {
            return;
        }

        // The reward can fire before the end once played time reaches the display duration. With
        // 15000 valid and 15200 played it fires now. A non-positive valid duration leaves the
        // reward to onCompleted.
        if (isRewardedAd() && !rewardSent) {
            int validDurationMillis = adData.getDisplayDurationMillis(videoTotalDuration);
            if (validDurationMillis > 0 && time >= validDurationMillis) {
                notifyRewarded();
            }
        }

        try {
            // This is integer arithmetic, so 7500 ms of 30000 gives 25. A zero duration throws
            // ArithmeticException, which the catch logs. Progress 0 is never reported, and 100
            // also comes from onCompleted.
            int progress = time * 100 / videoTotalDuration;
            if (progress > 0 && progress <= 100 && videoListener != null) {
                videoListener.onProgress(progress);
            }
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }
    }

    /**
     * A VAST disk file is preferred over the network file. For playable ads the prompt URL
     * replaces either choice, and an empty result falls back to the ad's plain video URL. For
     * example, an empty disk URL and a network URL of "n" give "n" for a non-playable ad.
     */
    private String getVideoUrl() {
        String videoUrl;
        if (videoAd != null) {
            if (TextUtils.isEmpty(videoAd.getDiskMediaFileUrl())) {
                videoUrl = videoAd.getNetworkMediaFileUrl();
            } else {
                videoUrl = videoAd.getDiskMediaFileUrl();
            }
        } else {
            videoUrl = null;
        }
        if (isPlayable && adData.getPlayable() != null) {
            videoUrl = adData.getPlayable().getPromptUrl();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = adData.getVideoUrl();
        }
        AdxLogger.logDebug(TAG, "getVideoUrl url =" + videoUrl);
        return videoUrl;
    }

    /**
     * Turns back on the window-focus checks that onCompleted turned off.
     */
    @Override
    public void onWindowFocusGained() {
        setCheckWindowFocus(true);
    }

    /**
     * Reports the views that overlay the video: the volume button every time, and the skip
     * controls, controller layout and touch overlay only while visible.
     */
    public List<FriendlyObstruction> getAdViewFOBList() {
        List<FriendlyObstruction> obstructions = new ArrayList<>();

        // 音量按钮
        obstructions.add(FriendlyObstruction.create(volumeView, FriendlyObstructionType.FOB_VIDEO_CONTROLS));
        // skipOffView
        if (skipOffView != null && skipOffView.getVisibility() == VISIBLE) {
            obstructions.add(FriendlyObstruction.create(skipOffView, FriendlyObstructionType.FOB_CLOSE_AD));
        }
        if (skipOffView2 != null && skipOffView2.getVisibility() == VISIBLE) {
            obstructions.add(FriendlyObstruction.create(skipOffView2, FriendlyObstructionType.FOB_CLOSE_AD));
        }
        // controllerLayout
        if (controllerLayout != null && controllerLayout.getVisibility() == VISIBLE) {
            obstructions.add(FriendlyObstruction.create(controllerLayout, FriendlyObstructionType.FOB_OTHER));
        }
        if (clickOverlay.getVisibility() == VISIBLE) {
            obstructions.add(FriendlyObstruction.createWithDetail(clickOverlay, FriendlyObstructionType.FOB_OTHER, "full screen clickable overlay"));
        }
        return obstructions;
    }

    /**
     * Throws until the controller has been created, which happens in setAdData.
     */
    public OmidVideoEvents.KeyEventListener getOmidVideoKeyEventListenerWrapper() throws IllegalStateException {
        if (controller == null) {
            throw new IllegalStateException("VideoPresenter is not initialized");
        }

        // 返回一个包装过的 KeyEventListener
        return controller.getEventListener();
    }

    /**
     * Order matters: the VAST config and isPlayable must be set before getVideoUrl feeds
     * initController. If the raw object is not a VastVideoConfig, the cast fails into the catch,
     * videoAd stays null, and a mute failure inside the same try is also swallowed. The touch
     * overlay is bound last, after clickThreshold is known.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setAdData(@NonNull AdData adData) {
        this.adData = adData;
        try {
            updateMuteState();
            VastVideoConfig vastVideoConfig = (VastVideoConfig) this.adData.getRawObject();
            if (vastVideoConfig != null) {
                videoAd = vastVideoConfig;
            }
        } catch (Exception ignore) {
        }
        isPlayable = AdTypeCodes.isMraid(adData.getMaterialType());
        initController(getVideoUrl());
        if (isPlayable) {
            initPlayableView();
        }
        // 可试玩广告使用新的跳过控件
        if (PlayableUtils.isPlayableInfo(this.adData)) {
            skipOffView.setVisibility(GONE);
            skipOffView2.setVisibility(VISIBLE);
        } else {
            skipOffView.setVisibility(VISIBLE);
            skipOffView2.setVisibility(GONE);
        }
        if (skipOffView != null) {
            skipOffView.setAdData(this.adData, adType);
        }
        if (skipOffView2 != null) {
            skipOffView2.setAdData(this.adData, adType);
        }
        // With full-screen click enabled, a tap anywhere on the cover layout is a CTA click.
        if (this.adData != null && this.adData.isFullscreenClick()) {
            coverLayout.setOnClickListener(this::onVideoClick);
        }
        if (this.adData != null) {
            PlayableData playable = this.adData.getPlayable();
            if (playable != null) {
                TooltipData promptTooltip = playable.getPromptTooltip();
                if (promptTooltip != null) {
                    clickThreshold = promptTooltip.clickThreshold;
                }
            }
        }
        // The returned overlay gets the touch handler that counts taps against clickThreshold.
        clickOverlay = ClickableAreaUtil.bindTopBlockTouchAd(rootView, this.adData, "VIDEO", null);
        clickOverlay.setOnTouchListener(this::onTopBlockTouch);
    }

    /**
     * May be null; every callback checks for a listener before use.
     */
    public void setVideoListener(VideoEventListener videoListener) {
        this.videoListener = videoListener;
    }
}
