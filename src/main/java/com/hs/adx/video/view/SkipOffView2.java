/*
 * Skip control for playable ads, built from a single icon whose image and delay come from the
 * playable data's prompt control button. setAdData reads that button, and initSkipView and
 * updateRemainTime do nothing until ad data is set. initSkipView binds the icon image, hides the
 * icon while a delay is pending and shows it otherwise. updateRemainTime shows it once progress
 * reaches the delay and hides it in the last second. Tapping the icon hides it and calls the close
 * listener.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxControlButtonData;
import com.hs.adx.hella.internal.OverlayData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.ControlImageUtil;
import com.hs.adx.utils.PlayableUtils;

public class SkipOffView2 extends FrameLayout {
    private ImageView skipIcon;
    private CloseListener closeListener;
    private boolean skipShown;
    private boolean videoCompleted;
    /**
     * Delay in milliseconds, taken from the control button. Without a button it stays 0, so
     * updateRemainTime shows the icon at every update until the last second.
     */
    private int skipTime;
    private AdData adData;
    private AdxControlButtonData adSkipInfo;
    private OverlayData skipConfig;
    private AdFormat2 adType;

    public SkipOffView2(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SkipOffView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SkipOffView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void closeSkipView() {
        hideSkipIcon();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void hideSkipIcon() {
        if (skipIcon != null) {
            skipIcon.setVisibility(GONE);
        }
    }

    private void setClickListeners() {
        skipIcon.setOnClickListener(v -> onCloseClick(v));
    }

    private void initViews(Context context) {
        inflate(context, R.layout.hs_full_skip_remain_close_layout2, this);
        skipIcon = findViewById(R.id.iv_skip_new);
        setClickListeners();
    }

    private boolean canSkip() {
        return skipTime > 0;
    }

    private void onCloseClick(View view) {
        closeSkipView();
    }

    private void showSkipIcon() {
        skipShown = true;
        if (skipIcon != null) {
            skipIcon.setVisibility(VISIBLE);
        }
    }

    public void initSkipView(int totalTime) {
        if (adData == null) {
            return;
        }
        // Without a prompt control button nothing is bound, and the icon keeps its layout
        // visibility.
        if (adSkipInfo != null) {
            skipTime = adSkipInfo.delayMillis;
            AdxLogger.logDebug("SkipOffView", "#initSkipOffView_new skipTime:" + skipTime + ", duration:" + totalTime);

            ControlImageUtil.bindControlButton(skipIcon, adSkipInfo);
            if (canSkip() || videoCompleted) {
                hideSkipIcon();
            } else {
                showSkipIcon();
            }
        }
    }

    public void setAdData(@NonNull AdData adData, AdFormat2 adtype) {
        this.adData = adData;
        adType = adtype;
        // Only ads that pass PlayableUtils.isPlayableInfo get a control button; for other ads
        // adSkipInfo stays null.
        if(PlayableUtils.isPlayableInfo(adData)) {
            PlayableData playableData = this.adData.getPlayable();
            if(playableData != null){
                adSkipInfo = playableData.getPromptControlBtn();
                skipConfig = playableData.getPromptOverlay();
            }
        }
    }

    public void updateRemainTime(int duration, int progress) {
        if (adData == null) {
            return;
        }
        int remainTime = (duration - progress) / 1000;
        if (remainTime > 0) {
            // Compared in whole seconds, so the icon appears up to 999 ms early. With skipTime
            // 5000, progress 3500 leaves 1 and hides it, while progress 4200 leaves 0 and shows
            // it.
            boolean afterSkipTime = (skipTime - progress) / 1000 <= 0;
            if (canSkip() && !afterSkipTime) {
                hideSkipIcon();
            } else {
                // Unlike SkipOffView there is no once-only guard, so the icon is shown again on
                // each update after the delay.
                showSkipIcon();
            }
        } else {
            hideSkipIcon();
        }
    }

    public void onVideoComplete() {
        AdxLogger.logDebug("SkipOffView", "#videoComplete");
        // Hides the icon now. The flag also keeps a later initSkipView from showing it, but
        // updateRemainTime does not read it.
        videoCompleted = true;
        hideSkipIcon();
    }

    public void setCloseClickListener(CloseListener listener) {
        closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
