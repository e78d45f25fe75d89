/*
 * Base for end-card overlays: bind stores the ad and listener, lets the subclass find its views
 * through bindViews, then either starts a timer that later reveals the close buttons or skips it
 * when the video is already ready. The layout comes from the subclass's getLayoutId and is
 * inflated into this view during construction. Close clicks are forwarded to the EndCardListener,
 * and so are root clicks when full-screen click applies. The timer fires on a background thread
 * and posts back to the main looper before it touches any views.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.PlayableUtils;

import app.log.AdxLogger;

import java.util.TimerTask;

/**
 * 尾帧视图基类：关闭按钮的延迟显示与点击处理
 */
public abstract class BaseEndCardView extends FrameLayout {

    protected EndCardListener listener;
    protected AdData adData;

    protected ImageView closeImage;
    protected ImageView secondCloseImage;
    protected View rootView;
    /**
     * Set from isVideoReady in bind. When true, no close timer is started and the close buttons
     * keep whatever visibility the layout or subclass gave them.
     */
    protected boolean closeImmediate;
    /**
     * True only for MRAID material; it selects the playable's end-card delay here and the
     * playable's end-card images in subclasses.
     */
    protected boolean useButtonImage;

    public BaseEndCardView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public BaseEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BaseEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    /**
     * The delay comes in seconds, either from the playable's end-card delay (MRAID) or from the
     * ad's close delay, and is turned into milliseconds, so 5 becomes 5000. For playable info, a
     * non-null end-card control button replaces it with its closeDelay, which is passed to the
     * timer as is. Zero shows the buttons at once. Any exception also shows them at once, such as
     * a null ad or a negative delay rejected by the timer.
     */
    private void scheduleClose() {
        try {
            long delay;
            if (useButtonImage && adData.getPlayable() != null) {
                delay = adData.getPlayable().getEndcardCloseDelay();
            } else {
                delay = adData.getCloseDelay();
            }
            delay = delay * 1000;
            // playable素材使用控制按钮配置的关闭延迟
            if (PlayableUtils.isPlayableInfo(adData)) {
                PlayableData playableData = adData.getPlayable();
                if (playableData != null) {
                    AdxControlButtonData mData = playableData.getEndcardControlBtn();
                    if (mData != null) {
                        delay = mData.closeDelay;
                    }
                }
            }
            AdxLogger.logDebug("BaseEndCardView", "#getCloseDelay=" + delay);
            if (delay == 0) {
                showCloseButtons();
                return;
            }

            new ShadowTimer("\u200bcom.hs.adx.video.view.BaseEndCardView").schedule(new CloseTimerTask(), delay);
        } catch (Exception e) {
            AdxLogger.logDebug("BaseEndCardView", "#scheduleClose failed: " + e);
            showCloseButtons();
        }
    }

    /**
     * Runs from the superclass constructor, so getLayoutId must not rely on subclass fields.
     * Because this view is the root, the returned rootView is this view itself.
     */
    private void inflateLayout(Context context) {
        rootView = inflate(context, this.getLayoutId(), this);
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    private void onAdClicked(View view) {
        listener.onAdClick("");
    }

    private void showCloseButtons() {
        if (closeImage != null) {
            closeImage.setVisibility(View.VISIBLE);
        }
        if (secondCloseImage != null) {
            secondCloseImage.setVisibility(View.VISIBLE);
        }
    }


    private void setCloseImgClickListener(ImageView iv) {
        if (iv != null) {
            iv.setOnClickListener(v -> onCloseClicked(v));
        }
    }

    /**
     * adData and useButtonImage must be set before bindViews, because subclasses read them there.
     * bindViews must run before the close timer and click listeners, because it assigns
     * closeImage, which both of those use.
     */
    public void bind(AdData adData, EndCardListener listener) {
        this.adData = adData;
        this.useButtonImage = adData != null && AdTypeCodes.isMraid(adData.getMaterialType());
        this.listener = listener;

        if (this.adData != null) {
            closeImmediate = this.adData.isVideoReady();
        }
        bindViews();
        if (!closeImmediate) {
            scheduleClose();
        }

        setCloseImgClickListener(this.closeImage);
        setCloseImgClickListener(this.secondCloseImage);

        // The root forwards a full-screen ad click only when the ad allows full-screen click and
        // the playable is not ready; exceptions here are caught and ignored.
        try {
            if (adData != null
                    && !adData.isPlayableReady()
                    && adData.isFullscreenClick()
                    && this.rootView != null
                    && this.listener != null
            ) {
                rootView.setOnClickListener(v -> onAdClicked(v));
            }
        } catch (Exception e) {
        }
    }


    public interface EndCardListener {
        void onCloseClick();

        void onAdClick(String value);
    }

    /**
     * TimerTask runs on the timer's own thread, so the visibility change is posted to the main
     * looper.
     */
    class CloseTimerTask extends TimerTask {
        @Override
        public void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(this::showCloseButtonsOnMain);
        }

        private void showCloseButtonsOnMain() {
            showCloseButtons();
        }
    }


}
