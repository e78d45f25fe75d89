/*
 * Hosts a playable ad: an MRAID web view from an inflated layout, with overlay controls for a
 * countdown, a skip icon and a volume toggle. bindData stores the ad data and listener. It then
 * calls initPlayableView, which wires the web view's click callback and sets up skip, countdown
 * and volume from the ad's playable data. The game ends when the skip icon is tapped or the
 * countdown runs out. Both paths go through endPlayable, which stops the timers and tells the web
 * view how the game ended. It then calls release, which notifies the listener, destroys the web
 * view and hides the controls.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;
import com.hs.adx.helper.HsImageLoader;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.PlayableSkipHelper;
import com.hs.adx.utils.PlayableUtils;

public class PlayableGameView extends FrameLayout {
    private TextView countdownText;
    private FrameLayout countdownFrame;
    private ImageView countdownImg;
    private ImageView skipIcon;
    private FrameLayout volumeFrame;
    private String muteImgUrl;
    private String unmuteImgUrl;
    private ImageView muteImg;
    private ImageView unmuteImg;
    /**
     * Created only when the countdown is enabled with a positive limit. endPlayable cancels and
     * clears it, so onFinish cannot fire after the game has already ended.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout endCardFrame;
    private RelativeLayout bottomRoot;
    /**
     * Destroyed and set to null in release; setVolume and endPlayable check it for null before
     * using it.
     */
    private MraidWebView webView;
    /**
     * Handler and runnable for a delayed skip icon. They are kept so endPlayable can remove the
     * pending post if the game ends before the delay passes.
     */
    private Handler handler;
    private Runnable runnable;
    private AdData adData;
    private PlayableListener listener;

    public PlayableGameView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PlayableGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayableGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Last step of both ending paths. It tells the listener first, then destroys the web view and
     * hides the countdown, skip and volume controls.
     */
    private void release() {
        if (listener != null) {
            listener.onClose();
        }
        if (webView != null) {
            webView.destroy();
            webView.setVisibility(GONE);
            webView = null;
        }
        countdownFrame.setVisibility(GONE);
        skipIcon.setVisibility(GONE);
        volumeFrame.setVisibility(GONE);
    }

    private void setClickListeners(Context context) {
        skipIcon.setOnClickListener(v -> onSkipClick(context, v));
        volumeFrame.setOnClickListener(v -> onVolumeClick(v));
    }

    private void initViews(Context context) {
        // Inflating into this view attaches the layout's children here, so the lookups below find
        // them. The bottom area starts hidden, and click listeners are attached only after every
        // view is found.
        inflate(context, R.layout.hs_mraid_playable_view_layout, this);
        webView = findViewById(R.id.mraid_webview);
        webView.setVisibility(VISIBLE);
        countdownFrame = findViewById(R.id.playable_countdown_frame);
        countdownImg = findViewById(R.id.playable_countdown_img);
        countdownText = findViewById(R.id.playable_countdown_text);
        skipIcon = findViewById(R.id.playable_iv_skip);
        volumeFrame = findViewById(R.id.playable_volume_frame);
        muteImg = findViewById(R.id.playable_volume_mute_img);
        unmuteImg = findViewById(R.id.playable_volume_unmute_img);
        endCardFrame = findViewById(R.id.end_card_frame);
        bottomRoot = findViewById(R.id.bottom_root_rela);
        bottomRoot.setVisibility(GONE);
        setClickListeners(context);
    }

    private boolean isDataValid() {
        return PlayableUtils.isPlayableInfo(adData);
    }

    private void onSkipClick(Context context, View view) {
        endPlayable(context, 1);
    }

    /**
     * The frame's selected state means muted. Tapping a selected frame shows the unmute image and
     * sends volume 100; tapping an unselected one shows the mute image and sends 0.
     */
    private void onVolumeClick(View v) {
        if (volumeFrame.isSelected()) {
            muteImg.setVisibility(View.GONE);
            unmuteImg.setVisibility(View.VISIBLE);
            volumeFrame.setSelected(false);
            setVolume(100);
        } else {
            muteImg.setVisibility(View.VISIBLE);
            unmuteImg.setVisibility(View.GONE);
            volumeFrame.setSelected(true);
            setVolume(0);
        }
    }

    private void showCountDown(PlayableData playableData) {
        boolean showCountDownIcon = playableData.isGameCountdownEnabled();
        int countDownTime = playableData.getGameCountdownLimit();
        AdxLogger.logDebug("PlayableGameView", "showCountDownView isShowCountDownIcon =" + showCountDownIcon + ",countDownTime= " + countDownTime);
        // A disabled countdown hides the frame. An enabled one with a limit of zero or less leaves
        // the frame as it is and starts no timer.
        if (showCountDownIcon) {
            if (countDownTime > 0) {
                countdownFrame.setVisibility(VISIBLE);
                countdownText.setText(countDownTime + "");
                HsImageLoader.getInstance().loadUri(getContext(), playableData.getGameCountdownIcon(), countdownImg, R.drawable.icon_playable_countdown);
            }
        } else {
            countdownFrame.setVisibility(GONE);
        }
        if ((!showCountDownIcon) || countDownTime <= 0) {
            return;
        }
        // Multiplying by a long keeps the product from overflowing int. For example, a limit of 5
        // gives a 5000 ms timer that ticks once a second.
        long time = countDownTime * 1000L;
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onFinish() {
                countdownFrame.setVisibility(GONE);
                // Type 2 marks an ending by timeout.
                endPlayable(getContext(), 2);
            }

            public void onTick(long millisUntilFinished) {
                AdxLogger.logDebug("PlayableGameView", "showCountDownView onTick millisUntilFinished=" + millisUntilFinished);
                if (showCountDownIcon) {
                    // Integer division drops the fraction, so 3999 ms left shows 3. A zero result
                    // is not shown, so the previous number stays until onFinish.
                    int second = (int) (millisUntilFinished / 1000L);
                    if (second > 0) {
                        countdownText.setText(second + "");
                    }
                }
            }
        };
        countDownTimer.start();
    }

    // endType: 1 when skipped by the user, 2 when the countdown finished
    private void endPlayable(Context context, int endType) {
        // Timers are cleared before release, so neither the countdown nor a pending skip-icon post
        // can act on the released view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        if (webView != null) {
            // The web view is told the end type before release destroys it.
            webView.stopTimer();
            webView.setPlayableEndType(endType);
        }
        endCardFrame.setVisibility(GONE);
        release();
    }

    private void showSkipView(PlayableData playableData) {
        // Margins are set even when skip is disabled.
        PlayableSkipHelper.setSkipButtonMargin(getRootView(), adData);
        boolean showSkipIcon = playableData.isGameSkipEnabled();
        AdxLogger.logDebug("PlayableGameView", "#showSkipView isShowSkipIcon=" + showSkipIcon + ", gameSkipIcon = " + playableData.getGameSkipIcon());
        if (showSkipIcon) {
            // The skip delay is given in seconds, so 3 becomes 3000 ms. For supported versions, a
            // control button's delayMillis replaces it and is used as milliseconds directly.
            long delayMillis = playableData.getGameSkipDelay() * 1000L;
            if (PlayableUtils.isSupportedVersion(playableData)) {
                AdxControlButtonData controlBtnData = playableData.getGameControlBtn();
                if (controlBtnData != null) {
                    delayMillis = controlBtnData.delayMillis;
                }
            }
            // A zero or negative delay sets up the icon at once. A positive delay posts to the
            // main looper, so the icon is set up on the UI thread.
            if (delayMillis > 0) {
                handler = new Handler(Looper.getMainLooper());
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        PlayableSkipHelper.setupSkipIcon(getContext(), skipIcon, playableData);
                    }
                };
                handler.postDelayed(runnable, delayMillis);
            } else {
                PlayableSkipHelper.setupSkipIcon(getContext(), skipIcon, playableData);
            }
        } else {
            skipIcon.setVisibility(GONE);
        }
    }

    private void showMuteImg() {
        AdxLogger.logDebug("PlayableGameView", "#showSoundMuteImgWithUrl mMuteImgUrl=" + muteImgUrl);
        HsImageLoader.getInstance().loadUri(getContext(), muteImgUrl, muteImg, R.drawable.icon_playable_mute);
    }

    private void showUnmuteImg() {
        AdxLogger.logDebug("PlayableGameView", "#showSoundMuteImgWithUrl mUnMuteImgUrl=" + unmuteImgUrl);
        HsImageLoader.getInstance().loadUri(getContext(), unmuteImgUrl, unmuteImg, R.drawable.icon_playable_unmute);
    }

    private void showVolumeView(PlayableData playableData) {
        boolean isDataValid = isDataValid();
        // When the ad data passes PlayableUtils.isPlayableInfo, the toggle is hidden and the
        // starting volume comes from getGameIsMuted: 1 gives 0, anything else gives 100. Otherwise
        // the toggle follows the volume settings.
        if (isDataValid) {
            volumeFrame.setVisibility(View.GONE);
            if (playableData != null) {
                int isMuted = playableData.getGameIsMuted();
                if (isMuted == 1) {
                    setVolume(0);
                } else {
                    setVolume(100);
                }
            }
        } else {
            boolean showVolumeIcon = playableData.isGameVolEnabled();
            if (showVolumeIcon) {
                volumeFrame.setVisibility(View.VISIBLE);
                int mVolumeDegree = playableData.getGameVolDefault();
                muteImgUrl = playableData.getGameVolIconMute();
                unmuteImgUrl = playableData.getGameVolIconActive();
                showMuteImg();
                showUnmuteImg();
                // A default volume of 0 starts the toggle selected, which onVolumeClick reads as
                // muted; no volume is sent to the web view here.
                if (mVolumeDegree == 0) {
                    volumeFrame.setSelected(true);
                } else {
                    volumeFrame.setSelected(false);
                }
            } else {
                volumeFrame.setVisibility(View.GONE);
            }
        }
    }

    private void setVolume(int vol) {
        // Volume changes go through the web view and are dropped once release has cleared it.
        if (webView != null) {
            webView.notifyVolumeChange(vol);
        }
    }

    /**
     * Registers the ad's JavaScript bridge on the layout's web view and hands the web view to the
     * caller.
     */
    public MraidWebView bindWebView(AdData adData) {
        webView.registerJsBridge(adData);
        return webView;
    }

    public void initPlayableView() {
        // Does nothing until ad data with playable data is bound. Any exception is logged and
        // stops the rest of the setup, so a failure in showSkipView leaves countdown and volume
        // unset.
        if (adData != null && adData.getPlayable() != null) {
            try {
                final PlayableData playableData = adData.getPlayable();
                webView.setOnPlayableAdClick(new MraidWebView.PlayableClickListener() {
                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                showSkipView(playableData);
                showCountDown(playableData);
                showVolumeView(playableData);
            } catch (Exception exception) {
                AdxLogger.logWarning("PlayableGameView", "initPlayableViewByData exception =" + exception.getMessage());
            }
        }
    }

    /**
     * The listener is stored before initPlayableView runs, because the click callback and release
     * both read it.
     */
    public void bindData(@NonNull AdData adData, PlayableListener listener) {
        this.adData = adData;
        this.listener = listener;
        initPlayableView();
    }

    /**
     * onClose is called from release when the game ends by skip or timeout; onAdClick is forwarded
     * from the web view's playable click callback.
     */
    public interface PlayableListener {
        void onClose();

        void onAdClick();
    }
}
