/*
 * Shows a playable (HTML game) full-screen ad in an MRAID web view, then replaces it with an end
 * card when the game countdown ends or the user taps skip. initView inflates the layout, attaches
 * a web view, then sets up the skip, countdown, volume and reward timers from the ad's playable
 * data and wires the click listeners. When the end card appears, or on destroy,
 * cancelHandlerAndTimerTask cancels the timers and the skip handler together. The
 * hasReleaseWebView flag lets releasePreloadWebView tear down the web view at most once. Rewarded
 * ads grant the reward after a fixed delay on a background timer, which posts back to the main
 * thread.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.mraid.InterWebViewPreloader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.mraid.RewardWebViewPreloader;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.BaseEndCardView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayableFullScreenAd extends AbsBaseFullScreenAd {
    private static final String TAG = "Hella.Full.Playable";

    private AdData mAdData;

    private MraidWebView mraidWebView;
    /**
     * Set to true once the reward timer has fired. After that, cancelHandlerAndTimerTask leaves
     * rewardCountDownTimer untouched.
     */
    private boolean mHasRewarded;
    /**
     * Makes releasePreloadWebView idempotent. It is set before any teardown, so a second call
     * returns early. For example, the end-card close button calls it again after
     * hideOtherAndShowEndCard has already released the view.
     */
    volatile boolean hasReleaseWebView;

    /**
     * A java.util.Timer runs its task on its own background thread, which is why
     * RewardCountTimeTask posts to the main looper before touching state.
     */
    private Timer rewardCountDownTimer;
    private CountDownTimer playableCountDownTimer;
    /**
     * The handler and runnable are kept so that a pending delayed skip-icon reveal can be removed
     * when the end card appears or the ad is destroyed.
     */
    private Handler mSKipHandler;
    private Runnable mSkipRunnable;
    private FrameLayout mLoadingFrame;
    private ProgressBar mLoadingProgress;

    private FrameLayout mCountDownFrame;
    private ImageView mCountDownImage;
    private TextView playableCountdownText;
    private ImageView mIvSkip;
    private FrameLayout playableVolumeFrame;
    private ImageView mIvMuteSound;
    private ImageView mIvUnMuteSound;
    private FrameLayout mPreloadFramelayout;
    private FrameLayout mEndCardFramelayout;

    private Context mContext;
    private String mMuteImgUrl;
    private String mUnMuteImgUrl;
    private TextView mExtInfoText;

    @Override
    public int getLayoutView() {
        return R.layout.hs_mraid_playable_view_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView preloadMraidWebView) {
        Logger.d(TAG, "#initView mraidWebView=" + preloadMraidWebView);
        mContext = context;
        mAdData = getAdData();
        if (mAdData == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutView(), null);
        mPreloadFramelayout = rootView.findViewById(R.id.framelayout_webview);

        mLoadingProgress = rootView.findViewById(R.id.loading_progress);
        mLoadingFrame = rootView.findViewById(R.id.progress_container_frame);

        mraidWebView = preloadMraidWebView;
        initMaridWebView(rootView);

        mCountDownFrame = rootView.findViewById(R.id.playable_countdown_frame);
        mCountDownImage = rootView.findViewById(R.id.playable_countdown_img);
        playableCountdownText = rootView.findViewById(R.id.playable_countdown_text);
        mIvSkip = rootView.findViewById(R.id.playable_iv_skip);
        playableVolumeFrame = rootView.findViewById(R.id.playable_volume_frame);
        mIvMuteSound = rootView.findViewById(R.id.playable_volume_mute_img);
        mIvUnMuteSound = rootView.findViewById(R.id.playable_volume_unmute_img);
        mEndCardFramelayout = rootView.findViewById(R.id.end_card_frame);
        mExtInfoText = rootView.findViewById(R.id.ad_extra_info_txt);

        // Runs after every overlay view is bound, because the skip, countdown and volume setup
        // write to those views directly.
        initViewWithData(context);
        setTopMargin(rootView);
        initListener(context);
        return rootView;
    }

    /**
     * There are two paths. One uses a passed-in or format-preloaded web view, added to the preload
     * container. The other falls back to the web view in the layout, shows a spinner, registers
     * the JS bridge and loads the game URL itself.
     */
    private void initMaridWebView(View rootView) {
        if (mAdData == null || mAdData.getPlayable() == null) {
            Logger.w(TAG, "initMaridWebView mAdData is null or playableData is null");
            return;
        }

        // With no web view supplied, only interstitial and rewarded formats fetch one from their
        // preloader and load the game URL into it. Any other format falls through to the layout's
        // web view.
        if (mraidWebView == null) {
            AdFormat adFormat = getAdFormat();
            if (adFormat == AdFormat.INTERSTITIAL) {
                mraidWebView = InterWebViewPreloader.getPreloadWebView();
            } else if (adFormat == AdFormat.REWARDED_AD) {
                mraidWebView = RewardWebViewPreloader.getPreloadWebView();
            }
            if (mraidWebView != null) {
                mraidWebView.loadUrlWithData(mAdData.getPlayable().getGameUrl());
            }
        }
        Logger.w(TAG, "initMaridWebView preload mraidWebView=" + mraidWebView);
        if (mraidWebView != null) {
            // A preloaded web view is shown at once, filling the container, and no loading spinner
            // is displayed for it.
            mPreloadFramelayout.setVisibility(View.VISIBLE);
            mraidWebView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mPreloadFramelayout.addView(mraidWebView, layoutParams);
        } else {
            mraidWebView = rootView.findViewById(R.id.mraid_webview);
            mraidWebView.setVisibility(View.VISIBLE);
            // The spinner stays visible until the page finishes loading or any load, resource or
            // SSL-unrelated error callback arrives.
            mLoadingFrame.setVisibility(View.VISIBLE);
            try {
                mraidWebView.setMraidWebViewClientListener(new MraidWebView.WebViewClientListener() {
                    @Override
                    public void onPageFinished(@NonNull WebView webView, @NonNull String url) {
                        hideLoadingAnima();
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView webView, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                        hideLoadingAnima();
                    }

                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // no-op
                    }

                    @Override
                    public void onReceivedResourceError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                        hideLoadingAnima();
                    }
                });
                mraidWebView.registerJsBridge(mAdData);
                PlayableData playableData = mAdData.getPlayable();
                mraidWebView.loadUrlWithData(playableData.getGameUrl());
            } catch (Exception e) {
                Logger.w(TAG, "initPlayableViewByData exception =" + e.getMessage());
            }
        }
        // Attached on both paths. Taps inside the game are reported as a click with source "game".
        mraidWebView.setOnPlayableAdClick(new MraidWebView.PlayableClickListener() {
            @Override
            public void onClick() {
                performAdClick("game", getEndCardType(), "");
            }
        });
    }

    /**
     * Hides the spinner and stops its indeterminate drawable if that drawable is Animatable. Any
     * exception from stopping is ignored.
     */
    private void hideLoadingAnima() {
        mLoadingFrame.setVisibility(View.GONE);
        try {
            if (mLoadingProgress.getIndeterminateDrawable() instanceof Animatable) {
                ((Animatable) mLoadingProgress.getIndeterminateDrawable()).stop();
            }
        } catch (Exception e) {
            // no ops
        }
    }

    private void initViewWithData(Context context) {
        if (mAdData == null || mAdData.getPlayable() == null) {
            return;
        }
        // One try block covers all of the setup. If an earlier step throws, the later ones never
        // run. For example, an exception in showSkipView leaves the countdown and volume controls
        // unset.
        try {
            initRewardCountDown();
            PlayableData playableData = mAdData.getPlayable();
            if (playableData != null) {
                showSkipView(context, playableData);
                showCountDownView(context, playableData);
                showVolumeView(context, playableData);
            }
            if (!TextUtils.isEmpty(mAdData.getExtInfo())) {
                mExtInfoText.setText(mAdData.getExtInfo());
            }
        } catch (Exception e) {
            Logger.w(TAG, "initPlayableViewByData exception =" + e.getMessage());
        }
    }

    /**
     * Applies to rewarded ads only. getRewardedMixPlay is taken as seconds: 15 schedules the
     * reward after 15000 ms. A value of zero or less schedules no timer, so this class never
     * grants the reward itself.
     */
    private void initRewardCountDown() {
        if (AdFormat.REWARDED_AD == getAdFormat()) {
            int rewardTime = mAdData.getRewardedMixPlay();
            Logger.d(TAG, "initRewardCountDown rewardTime=" + rewardTime);
            if (rewardTime > 0) {
                rewardCountDownTimer = new ShadowTimer("\u200bcom.hs.adx.hella.fullscreen.PlayableFullScreenAd");
                rewardCountDownTimer.schedule(new RewardCountTimeTask(), rewardTime * 1000);
            }
        }
    }

    /**
     * Both icons are loaded even though only the frame's selected state is set here. A gameIsMuted
     * of 0 makes the frame selected, so the first tap sends volume 100. Any other value leaves it
     * unselected, so the first tap sends 0.
     */
    private void showVolumeView(Context context, PlayableData playableData) {
        boolean isShowVolume = playableData.isGameVolEnabled();
        if (isShowVolume) {
            playableVolumeFrame.setVisibility(View.VISIBLE);
            int gameVolIsMute = playableData.getGameIsMuted();
            mMuteImgUrl = playableData.getGameVolIconMute();
            mUnMuteImgUrl = playableData.getGameVolIconActive();
            showSoundMuteImgWithUrl();
            showSoundUnMuteImgWithUrl();
            if (gameVolIsMute == 0) {
                playableVolumeFrame.setSelected(true);
            } else {
                playableVolumeFrame.setSelected(false);
            }
        } else {
            playableVolumeFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The skip delay is in seconds: 5 reveals the icon after 5000 ms, via the main-looper handler.
     * A delay of zero or less shows it immediately, and a disabled skip hides it.
     */
    private void showSkipView(Context context, PlayableData playableData) {
        boolean isShowSkipIcon = playableData.isGameSkipEnabled();
        Logger.d(TAG, "#showSkipView isShowSkipIcon=" + isShowSkipIcon
                + ", gameSkipIcon = " + playableData.getGameSkipIcon());
        if (isShowSkipIcon) {
            int countDownTime = playableData.getGameSkipDelay();
            if (countDownTime > 0) {
                mSKipHandler = new Handler(Looper.getMainLooper());
                mSkipRunnable = new Runnable() {
                    @Override
                    public void run() {
                        renderSkipImage(context, playableData);
                    }
                };
                mSKipHandler.postDelayed(mSkipRunnable, countDownTime * 1000L);
            } else {
                renderSkipImage(context, playableData);
            }
        } else {
            mIvSkip.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the configured icon URL into the skip view, with the bundled skip drawable as the
     * fallback.
     */
    private void renderSkipImage(Context context, PlayableData playableData) {
        mIvSkip.setVisibility(View.VISIBLE);
        String url = playableData.getGameSkipIcon();
        HsImageLoader.getInstance().loadUri(context, url, mIvSkip, R.drawable.icon_playable_skip);
    }

    /**
     * The countdown timer runs whenever the limit is positive, even with the icon disabled; the
     * icon flag only controls the text updates. With a limit of 30, the text starts at "30". A
     * tick at 29400 ms shows 29, because the division truncates, and a value of 0 is never
     * written. If the icon is enabled but the limit is not positive, the frame keeps its layout
     * visibility and no end card is triggered by time.
     */
    private void showCountDownView(Context context, PlayableData playableData) {
        boolean isShowCountDownIcon = playableData.isGameCountdownEnabled();
        int countDownTime = playableData.getGameCountdownLimit();
        Logger.d(TAG, "showCountDownView isShowCountDownIcon =" + isShowCountDownIcon + ",countDownTime= " + countDownTime);
        if (isShowCountDownIcon) {
            if (countDownTime > 0) {
                mCountDownFrame.setVisibility(View.VISIBLE);
                playableCountdownText.setText(countDownTime + "");
                String url = playableData.getGameCountdownIcon();
                HsImageLoader.getInstance().loadUri(context, url, mCountDownImage, R.drawable.icon_playable_countdown);
            }
        } else {
            mCountDownFrame.setVisibility(View.GONE);
        }
        if (countDownTime > 0) {
            playableCountDownTimer = new CountDownTimer(countDownTime * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.d(TAG, "showCountDownView onTick millisUntilFinished=" + millisUntilFinished);
                    if (isShowCountDownIcon) {
                        int countdownTime = (int) (millisUntilFinished / 1000L);
                        if (countdownTime > 0) {
                            playableCountdownText.setText(countdownTime + "");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "showCountDownView onFinish");
                    mCountDownFrame.setVisibility(View.GONE);
                    // end type 2: count down finished
                    showEndCardView(context, 2);
                }
            }.start();
        }
    }

    /**
     * Timers are cancelled first so the countdown and skip reveal cannot fire again. The web view
     * is stopped and given the end type (1 for skip, 2 for countdown) before
     * hideOtherAndShowEndCard, because that call releases it and sets mraidWebView to null.
     */
    private void showEndCardView(Context context, int endType) {
        cancelHandlerAndTimerTask();
        if (mraidWebView != null) {
            mraidWebView.stopTimer();
            mraidWebView.setPlayableEndType(endType);
        }
        hideOtherAndShowEndCard();

        // End-card clicks are reported with source "ec" and the destination package. Close reports
        // the close and then calls releasePreloadWebView, which returns early if the view was
        // already released.
        BaseEndCardView baseEndCardView = EndCardAdFactory.getInstance().getEndCardLayoutId(context, mAdData);
        if (baseEndCardView != null) {
            baseEndCardView.bind(mAdData, new BaseEndCardView.EndCardListener() {
                @Override
                public void onAdClick(String DstPkg) {
                    performAdClick("ec", getEndCardType(), DstPkg);
                }

                @Override
                public void onCloseClick() {
                    Logger.d(TAG, "#RemainCloseView click close");
                    performCloseClick();
                    releasePreloadWebView();
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mEndCardFramelayout.addView(baseEndCardView, lp);
        } else {
            Logger.w(TAG, "showEndCardView endcard view is null error");
        }
    }

    /**
     * Besides hiding the game controls, this destroys the web view through releasePreloadWebView,
     * so the playable stops once the end card is shown.
     */
    private void hideOtherAndShowEndCard() {
        mEndCardFramelayout.setVisibility(View.VISIBLE);
        if (mraidWebView != null) {
            releasePreloadWebView();
        }
        mCountDownFrame.setVisibility(View.GONE);
        mIvSkip.setVisibility(View.GONE);
        playableVolumeFrame.setVisibility(View.GONE);
    }

    /**
     * Skip jumps straight to the end card with end type 1. The volume frame toggles its selected
     * state, swaps the visible mute and unmute icons, and sends the matching volume to the game.
     */
    private void initListener(Context context) {
        // end type 1: skipped by the user
        mIvSkip.setOnClickListener(view -> showEndCardView(context, 1));
        playableVolumeFrame.setOnClickListener(view -> {
            if (playableVolumeFrame.isSelected()) {
                mIvMuteSound.setVisibility(View.GONE);
                mIvUnMuteSound.setVisibility(View.VISIBLE);
                playableVolumeFrame.setSelected(false);
                switchPlayableSound(100);
            } else {
                mIvMuteSound.setVisibility(View.VISIBLE);
                mIvUnMuteSound.setVisibility(View.GONE);
                playableVolumeFrame.setSelected(true);
                switchPlayableSound(0);
            }
        });
    }

    /**
     * The value is passed to the web view as a volume level. This class only ever sends 0 (mute)
     * or 100 (full).
     */
    private void switchPlayableSound(int volume) {
        mraidWebView.notifyVolumeChange(volume);
    }

    private void showSoundMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundMuteImgWithUrl mMuteImgUrl=" + mMuteImgUrl);
        HsImageLoader.getInstance().loadUri(mContext, mMuteImgUrl, mIvMuteSound, R.drawable.icon_playable_mute);
    }

    private void showSoundUnMuteImgWithUrl() {
        Logger.d(TAG, "#showSoundUnMuteImgWithUrl mUnMuteImgUrl=" + mUnMuteImgUrl);
        HsImageLoader.getInstance().loadUri(mContext, mUnMuteImgUrl, mIvUnMuteSound, R.drawable.icon_playable_unmute);
    }

    /**
     * run executes on the Timer thread. It posts to the main looper so that the flag and the
     * reward callback are handled on the UI thread.
     */
    class RewardCountTimeTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(() -> onAdRewarded());
        }

        private void onAdRewarded() {
            Logger.d(TAG, "RewardCountTimeTask#onAdRewarded");
            // The flag is set before the reward is reported, so any later
            // cancelHandlerAndTimerTask skips the finished reward timer.
            mHasRewarded = true;
            performAdReward();
        }
    }

    /**
     * These base-class countdown hooks are left empty here. The on-screen countdown is driven by
     * this class's own CountDownTimer in showCountDownView.
     */
    @Override
    public void countDownStart(String cutDownText) {

    }

    @Override
    public void countDownOnTick(String cutDownText) {

    }

    @Override
    public void countDownFinish() {

    }

    @Override
    public void onDestroy() {
        if (mraidWebView != null) {
            mraidWebView.release();
        }
        cancelHandlerAndTimerTask();
    }

    /**
     * The reward timer is cancelled and cleared only while the reward is still pending. After the
     * reward, the field keeps its Timer. The skip callback is removed only when both the handler
     * and the runnable exist, which happens only with a positive skip delay.
     */
    private void cancelHandlerAndTimerTask() {
        if (rewardCountDownTimer != null && !mHasRewarded) {
            rewardCountDownTimer.cancel();
            rewardCountDownTimer = null;
        }
        if (playableCountDownTimer != null) {
            playableCountDownTimer.cancel();
            playableCountDownTimer = null;
        }
        if (mSKipHandler != null && mSkipRunnable != null) {
            mSKipHandler.removeCallbacks(mSkipRunnable);
            mSKipHandler = null;
            mSkipRunnable = null;
        }
    }

    @Override
    public void onPause() {
        if (mraidWebView != null) {
            mraidWebView.onHostPause();
        }
    }

    @Override
    public void onResume() {
        if (mraidWebView != null) {
            mraidWebView.onHostResume();
        }
    }

    /**
     * The flag is set before the checks, so the preload helper is told to release for this ad data
     * on the first call even if there was no web view to destroy.
     */
    private void releasePreloadWebView() {
        if (hasReleaseWebView) {
            Logger.d(TAG, "releasePreloadWebView has release and return");
            return;
        }
        hasReleaseWebView = true;
        if (mPreloadFramelayout != null && mraidWebView != null) {
            mPreloadFramelayout.removeAllViews();
            mraidWebView.destroy();
            mraidWebView = null;
        }
        MraidWebViewPreloadHelper.releasePreloadWebView(mAdData);
    }
}
