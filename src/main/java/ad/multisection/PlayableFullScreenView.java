/*
 * Shows a full-screen playable (MRAID) ad and then switches it to an end card. createContentView
 * inflates the layout, attaches either the web view passed in or the layout's own web view loading
 * the game URL, and then sets up the reward timer, the skip button, the game countdown, the volume
 * button and click listeners. A skip click (reason 1) or the countdown finishing (reason 2) calls
 * showEndCardView, which cancels timers, passes the reason to the web view, hides the game
 * controls, releases the web view and adds an end card from EndCardAdFactory. The web view, the
 * timers and the released flag are shared by these paths. After release, webView is null and every
 * later web view call is skipped.
 */
package ad.multisection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import app.preload.WebViewPreloadHelper;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.PlayableSkipHelper;
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.video.view.BaseEndCardView;

import java.util.Timer;
import java.util.TimerTask;

import com.hs.adx.helper.HsImageLoader;

public class PlayableFullScreenView extends BaseFullScreenAd {

    private FrameLayout progressContainer;
    private ProgressBar loadingProgress;
    private MraidWebView webView;
    private FrameLayout countdownFrame;
    private ImageView countdownImage;
    private TextView countdownText;
    private ImageView skipView;
    private FrameLayout volumeFrame;
    private ImageView muteImage;
    private ImageView unmuteImage;
    /**
     * One-shot timer that grants the reward after the rewarded mix-play time; it is kept, not
     * cancelled, once rewarded is true.
     */
    private Timer rewardTimer;
    private CountDownTimer countDownTimer;
    private Handler handler;
    private Runnable skipRunnable;
    private FrameLayout endCardFrame;
    private TextView extraInfoText;
    /**
     * Set on the main thread by RewardCountTask; cancelTimers checks it before cancelling
     * rewardTimer.
     */
    private boolean rewarded;
    private FrameLayout webViewContainer;
    /**
     * Set by the first releasePreloadWebView call so later calls, from the end card frame and from
     * the close click, do nothing.
     */
    volatile boolean released;
    private String muteImageUrl;
    private String unmuteImageUrl;
    private Context context;

    public int getLayoutId() {
        return R.layout.hs_mraid_playable_view_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createContentView(final Context context, MraidWebView mraidWebView) {
        AdxLogger.logDebug("Hella.Full.Playable", "#initView mraidWebView=" + mraidWebView);
        this.context = context;
        if (adData == null) {
            return null;
        }
        final View view = View.inflate(context, getLayoutId(), null);
        webViewContainer = view.findViewById(R.id.framelayout_webview); //html容器
        loadingProgress = view.findViewById(R.id.loading_progress); //webview等待的进度条
        progressContainer = view.findViewById(R.id.progress_container_frame);
        webView = mraidWebView;
        // initMraidWebView uses webViewContainer and progressContainer, so those lookups must come
        // before it.
        initMraidWebView(view);  //显示webview
        countdownFrame = view.findViewById(R.id.playable_countdown_frame);  //插屏试玩广告倒计时容器
        countdownImage = view.findViewById(R.id.playable_countdown_img);    //插屏试玩广告里面的图片
        countdownText = view.findViewById(R.id.playable_countdown_text);    //倒计时文字
        skipView = view.findViewById(R.id.playable_iv_skip);
        volumeFrame = view.findViewById(R.id.playable_volume_frame);
        muteImage = view.findViewById(R.id.playable_volume_mute_img);
        unmuteImage = view.findViewById(R.id.playable_volume_unmute_img);
        endCardFrame = view.findViewById(R.id.end_card_frame);
        extraInfoText = view.findViewById(R.id.ad_extra_info_txt);
        PlayableSkipHelper.setSkipButtonMargin(view, adData);
        // Runs after every control view is looked up, since it sets their visibility and text;
        // click listeners are bound last for the same reason.
        initPlayableViewByData(context);
        adjustTopMargin(view);
        bindClickListeners(context);

        return view;
    }

    // 设置点击回调
    private void bindClickListeners(final Context ctx) {
        // 跳过点击
        skipView.setOnClickListener((v) -> onSkipClick(ctx, v));
        // 音量点击
        volumeFrame.setOnClickListener(this::onVolumeClick);
    }

    /**
     * Pause and resume only reach the web view while it is attached; after release they do
     * nothing.
     */
    @Override
    public void pause() {
        if (webView != null) {
            webView.onHostPause();
        }
    }

    @Override
    public void resume() {
        if (webView != null) {
            webView.onHostResume();
        }
    }

    @Override
    public void destroy() {
        // webView is null once the end card has released it, so only the timers are cancelled
        // then.
        if (webView != null) {
            webView.release();
        }
        cancelTimers();
    }

    /**
     * Shared by destroy and showEndCardView, so ending the game before the reward time passes
     * cancels the pending reward. The skip handler and runnable are cleared together so a delayed
     * skip icon cannot appear later.
     */
    private void cancelTimers() {
        if (rewardTimer != null && !rewarded) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null && skipRunnable != null) {
            handler.removeCallbacks(skipRunnable);
            handler = null;
            skipRunnable = null;
        }
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void showAd(String counter) {

    }

    @Override
    public void playVideo(String counter) {

    }

    /**
     * Hides the spinner container and stops the indeterminate animation when its drawable is
     * Animatable; any exception there is ignored.
     */
    private void hideLoading() {
        progressContainer.setVisibility(View.GONE);
        try {
            if (loadingProgress.getIndeterminateDrawable() instanceof Animatable) {
                ((Animatable) loadingProgress.getIndeterminateDrawable()).stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releasing the web view here nulls webView, so showEndCardView must pass the end reason to it
     * before calling this.
     */
    private void showEndCardFrame() {
        endCardFrame.setVisibility(View.VISIBLE);
        if (webView != null) {
            releasePreloadWebView();
        }
        countdownFrame.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        volumeFrame.setVisibility(View.GONE);
    }

    private void initMraidWebView(View view) {
        // Without a playable nothing is attached and no game click listener is set.
        if (adData == null || adData.getPlayable() == null) {
            AdxLogger.logWarning("Hella.Full.Playable", "initMaridWebView mAdData is null or playableData is null");
            return;
        }

        AdxLogger.logWarning("Hella.Full.Playable", "initMaridWebView mraidWebView=" + webView);
        AdxLogger.logWarning("Hella.Full.Playable", "initMaridWebView preload mraidWebView=" + webView);

        // A web view passed in is added full size to the container as is: no spinner, JS bridge or
        // URL load happens on this path.
        if (webView != null) {
            webViewContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            webViewContainer.addView(webView, params);
        } else {
            // Otherwise the layout's own web view is used, and the spinner stays until the page
            // finishes or any page or resource error arrives.
            webView = (MraidWebView) view.findViewById(R.id.mraid_webview);
            webView.setVisibility(View.VISIBLE);

            progressContainer.setVisibility(View.VISIBLE);
            try {
                webView.setMraidWebViewClientListener(new MraidWebView.WebViewClientListener() {
                    @Override
                    public void onPageFinished(@NonNull WebView webView, @NonNull String url) {
                        hideLoading();
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView webView, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                        hideLoading();
                    }

                    @Override
                    public void onReceivedResourceError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                        hideLoading();
                    }
                });
                webView.registerJsBridge(adData);
                PlayableData playableData = adData.getPlayable();
                if (adData.isMacroReplaceEnabled()) {
                    String url = "file:///android_asset/" + playableData.getGameUrl();
                    webView.loadUrlWithData(url);
                } else {
                    webView.loadUrlWithData(playableData.getGameUrl());
                }
            } catch (Exception e) {
                AdxLogger.logWarning("Hella.Full.Playable", "initPlayableViewByData exception =" + e.getMessage());
            }
        }
        // Set on both paths so taps inside the game are tracked as "game" clicks with the current
        // end card type.
        webView.setOnPlayableAdClick(new MraidWebView.PlayableClickListener() {
            @Override
            public void onClick() {
                trackClick("game", getEndCardType(), "");
            }
        });
    }

    private void startRewardCountDown() {
        // Only rewarded ads get the timer; the time is in seconds, so 15 schedules the task after
        // 15000 ms, and zero or less schedules nothing.
        if (AdFormat2.REWARDED_AD == getMediaView()) {
            int rewardTime = adData.getRewardedMixPlay();
            AdxLogger.logDebug("Hella.Full.Playable", "initRewardCountDown rewardTime=" + rewardTime);
            //开始计时 给回调给上层
            if (rewardTime > 0) {
                rewardTimer = new ShadowTimer("\u200bcom.hs.adx.hella.fullscreen.PlayableFullScreenAd");
                rewardTimer.schedule(new RewardCountTask(), rewardTime * 1000);
            }
        }
    }

    private void initPlayableViewByData(Context context) {
        if (adData == null || adData.getPlayable() == null) {
            return;
        }
        try {
            // Started before the skip, countdown and volume setup; an exception in those is
            // logged, and whatever was set up before it stays.
            startRewardCountDown();
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                //设置skipview
                showSkipView(context, playableData);
                //显示倒计时
                showCountDownView(context, playableData);
                //显示声音控制按钮
                initVolumeControl(context, playableData);
            }
            // The extra info label keeps its layout text when the ad has no ext info.
            if (!TextUtils.isEmpty(adData.getExtInfo())) {
                extraInfoText.setText(adData.getExtInfo());
            }
        } catch (Exception e) {
            AdxLogger.logWarning("Hella.Full.Playable", "initPlayableViewByData exception =" + e.getMessage());
        }
    }

    //插屏试玩广告跳过按钮的事件
    private void onSkipClick(Context context, View skipView) {
        // Reason 1 marks a skip; the countdown finishing passes 2 instead.
        showEndCardView(context, 1);
    }

    private void onVolumeClick(View volumeView) {
        // A selected volume frame means muted: clicking it unmutes at volume 100, otherwise it
        // mutes at volume 0.
        if (volumeFrame.isSelected()) {
            muteImage.setVisibility(View.GONE);
            unmuteImage.setVisibility(View.VISIBLE);
            volumeFrame.setSelected(false);
            setMraidVolume(100);
        } else {
            muteImage.setVisibility(View.VISIBLE);
            unmuteImage.setVisibility(View.GONE);
            volumeFrame.setSelected(true);
            setMraidVolume(0);
        }
    }

    private void releasePreloadWebView() {
        if (released) {
            AdxLogger.logDebug("Hella.Full.Playable", "releasePreloadWebView has release and return");
            return;
        }
        released = true;
        // Offline and macro-replace ads destroy the web view outright; others detach it from the
        // container and hand it back through WebViewPreloadHelper. Both paths null webView.
        if (adData.isOfflineAd() || adData.isMacroReplaceEnabled()) {
            if (null != webView) {
                webView.destroy();
                webView = null;
            }
        } else {
            if (webViewContainer != null) {
                webViewContainer.removeAllViews();
            }
            WebViewPreloadHelper.releasePreloadWebView(adData);
            webView = null;
        }
    }

    /**
     * Runs on the timer's thread and posts to the main looper, so the rewarded flag and
     * reportImpression run on the main thread.
     */
    class RewardCountTask extends TimerTask {
        @Override
        public void run() {
            new android.os.Handler(Looper.getMainLooper()).post(this::onRewardEarned);
        }

        private void onRewardEarned() {
            AdxLogger.logDebug("Hella.Full.Playable", "RewardCountTimeTask#onAdRewarded");
            rewarded = true;
            reportImpression();
        }
    }

    private void showSkipIcon(Context context, PlayableData playableData) {
        // Macro-replace ads use the bundled skip icon aligned to the right; others let
        // PlayableSkipHelper set up the icon from the playable data.
        if (adData.isMacroReplaceEnabled()) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setImageResource(R.drawable.icon_playable_skip_new);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipView.setLayoutParams(layoutParams);
        } else {
            PlayableSkipHelper.setupSkipIcon(context, skipView, playableData);
        }
    }

    private void showCountDownView(Context context, PlayableData playableData) {
        boolean showCountdown = playableData.isGameCountdownEnabled();
        int countdownLimit = playableData.getGameCountdownLimit();
        AdxLogger.logDebug("Hella.Full.Playable", "showCountDownView isShowCountDownIcon =" + showCountdown + ",countDownTime= " + countdownLimit);

        // The countdown frame shows only when enabled and the limit is positive.
        if (showCountdown) {
            if (countdownLimit > 0) {
                countdownFrame.setVisibility(View.VISIBLE);
                countdownText.setText(countdownLimit + "");
                HsImageLoader.getInstance().loadUri(context, playableData.getGameCountdownIcon(), countdownImage, R.drawable.icon_playable_countdown);
            }
        } else {
            countdownFrame.setVisibility(View.GONE);
        }
        // The timer runs whenever the limit is positive, even with the display off, so the end
        // card still appears when time runs out.
        if (countdownLimit > 0) {
            countDownTimer = new CountDownTimer(countdownLimit * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    AdxLogger.logDebug("Hella.Full.Playable", "showCountDownView onTick millisUntilFinished=" + millisUntilFinished);
                    if (showCountdown) {
                        // Integer division truncates, for example 3999 ms left shows 3; zero is
                        // never written, so the text last shows 1.
                        int timeLeft = (int) (millisUntilFinished / 1000);
                        if (timeLeft > 0) {
                            countdownText.setText(timeLeft + "");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    AdxLogger.logDebug("Hella.Full.Playable", "showCountDownView onFinish");
                    countdownFrame.setVisibility(View.GONE);
                    // Reason 2 marks the countdown running out.
                    showEndCardView(context, 2);
                }
            };
            countDownTimer.start();
        }
    }

    private void showEndCardView(Context context, int reason) {
        // Timers are cancelled first so the countdown or a delayed skip icon cannot fire after the
        // end card appears.
        cancelTimers();
        if (null != webView) {
            webView.stopTimer();
            webView.setPlayableEndType(reason);
        }
        showEndCardFrame();
        // For non-null ad data the factory always returns a view, so the else branch only logs.
        BaseEndCardView endCardView = EndCardAdFactory.getInstance().createEndCardView(context, adData);
        if (endCardView != null) {
            endCardView.bind(adData, new BaseEndCardView.EndCardListener() {
                @Override
                public void onCloseClick() {
                    AdxLogger.logDebug("Hella.Full.Playable", "#RemainCloseView click close");
                    // Closing also releases the web view; this does nothing if showEndCardFrame
                    // already released it.
                    dispatchClickListener();
                    releasePreloadWebView();
                }

                @Override
                public void onAdClick(String tMark) {
                    trackClick("ec", getEndCardType(), tMark);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;

            endCardFrame.addView(endCardView, layoutParams);
        } else {
            AdxLogger.logWarning("Hella.Full.Playable", "showEndCardView endcard view is null error");
        }
    }

    private void showSkipView(Context context, PlayableData playableData) {
        boolean showSkip = playableData.isGameSkipEnabled();
        AdxLogger.logDebug("Hella.Full.Playable", "#showSkipView isShowSkipIcon=" + showSkip + ", gameSkipIcon = " + playableData.getGameSkipIcon());
        if (showSkip) {
            // The skip delay is in seconds, for example 3 gives 3000 ms; on supported versions a
            // control button's delayMillis replaces it as is.
            long delay = playableData.getGameSkipDelay() * 1000L;
            if (PlayableUtils.isSupportedVersion(playableData)) {
                AdxControlButtonData playableControlBtn = playableData.getGameControlBtn();
                if (playableControlBtn != null) {
                    delay = playableControlBtn.delayMillis;
                }
            }
            // A positive delay posts the icon through a stored handler and runnable so
            // cancelTimers can remove them; zero or less shows it at once.
            if (delay > 0) {
                handler = new Handler(Looper.getMainLooper());
                skipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showSkipIcon(context, playableData);
                    }
                };
                handler.postDelayed(skipRunnable, delay);
            } else {
                showSkipIcon(context, playableData);
            }
        } else {
            skipView.setVisibility(View.GONE);
        }
    }

    private void showMuteImage() {
        AdxLogger.logDebug("Hella.Full.Playable", "#showSoundMuteImgWithUrl mMuteImgUrl=" + muteImageUrl);
        // Uses the context saved in createContentView, so this must run after it; the bundled
        // drawable is passed alongside the URL.
        HsImageLoader.getInstance().loadUri(context, muteImageUrl, muteImage, R.drawable.icon_playable_mute);
    }

    private void showUnmuteImage() {
        AdxLogger.logDebug("Hella.Full.Playable", "#showSoundUnMuteImgWithUrl mUnMuteImgUrl=" + unmuteImageUrl);
        HsImageLoader.getInstance().loadUri(context, unmuteImageUrl, unmuteImage, R.drawable.icon_playable_unmute);
    }

    private void initVolumeControl(Context context, PlayableData playableData) {
        boolean isShowVolumeIcon = playableData.isGameVolEnabled();
        if (isShowVolumeIcon) {
            volumeFrame.setVisibility(View.VISIBLE);
            // A default of 0 starts the button muted (selected). This only sets the button state;
            // the web view volume changes only on a click.
            int volumeDefault = playableData.getGameVolDefault();
            muteImageUrl = playableData.getGameVolIconMute();
            unmuteImageUrl = playableData.getGameVolIconActive();
            showMuteImage();
            showUnmuteImage();

            if (volumeDefault == 0) {
                volumeFrame.setSelected(true);
                muteImage.setVisibility(View.VISIBLE);
                unmuteImage.setVisibility(View.GONE);
            } else {
                volumeFrame.setSelected(false);
                muteImage.setVisibility(View.GONE);
                unmuteImage.setVisibility(View.VISIBLE);
            }
        } else {
            volumeFrame.setVisibility(View.GONE);
        }
    }

    //设置静音属性
    private void setMraidVolume(int value) {
        // Does nothing after the web view has been released.
        if (webView != null) {
            webView.notifyVolumeChange(value);
        }
    }
}
