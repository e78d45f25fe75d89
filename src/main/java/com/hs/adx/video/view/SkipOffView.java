/*
 * Shows a skip or close control over a full-screen video ad, with a "skip remain" area and, for
 * rewarded ads, a seconds-left text. setAdData must come first, because initSkipTime and
 * updateRemainTime return early without ad data. initSkipTime sets the skip time in milliseconds
 * and picks the texts by ad format. updateRemainTime takes the duration and progress, hides the
 * area until the skip time, then shows it. Tapping the icon hides the area and calls the close
 * listener.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;

public class SkipOffView extends FrameLayout {
    private TextView skipText;
    private TextView rewardLeftText;
    private ImageView skipIcon;
    private LinearLayout skipRemainLayout;
    private CloseListener closeListener;
    /**
     * Set once the area is first shown and never reset, so updateRemainTime shows it only once.
     */
    private boolean skipShown;
    private boolean videoCompleted;
    /**
     * Milliseconds of progress before the area may show; 0 means there is no wait.
     */
    private int skipTime;
    private AdData adData;
    private AdFormat2 adType;

    public SkipOffView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SkipOffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void hideSkipRemain() {
        skipRemainLayout.setVisibility(GONE);
    }

    private void setClickListeners() {
        skipIcon.setOnClickListener(v -> onCloseClick(v));
    }

    private void initViews(Context context) {
        inflate(context, R.layout.hs_full_skip_remain_close_layout, this);
        skipText = findViewById(R.id.tv_skip_or_reward_got);
        rewardLeftText = findViewById(R.id.reward_left_text);
        skipIcon = findViewById(R.id.iv_skip);
        skipRemainLayout = findViewById(R.id.skip_remain_lin);
        setClickListeners();
    }

    private boolean hasSkipTime() {
        return skipTime > 0;
    }

    private void onCloseClick(View view) {
        skipRemainLayout.setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void showSkipRemain() {
        skipShown = true;
        skipRemainLayout.setVisibility(VISIBLE);
    }

    private void updateRewardText(int progress) {
        // For example, skipTime 15000 and progress 12500 show 2. At 14500 the result is 0 and the
        // text is hidden, and only initSkipTime makes it visible again.
        int remainSec = (skipTime - progress) / 1000;
        if (remainSec > 0) {
            rewardLeftText.setText(getContext().getString(R.string.hs_countdown_rewarded, remainSec));
        } else {
            rewardLeftText.setVisibility(GONE);
        }
    }

    public void initSkipTime(int totalTime) {
        if (adData == null) {
            return;
        }
        // Capped at the total time, so a 30000 ms video with a 40000 ms display duration gets
        // 30000.
        skipTime = Math.min(adData.getDisplayDurationMillis(totalTime), totalTime);
        AdxLogger.logDebug("SkipOffView", "#initSkipRemain skipTime:" + skipTime + ", duration:" + totalTime);
        // With no wait and no completion, the area is visible at once.
        if (hasSkipTime() || videoCompleted) {
            hideSkipRemain();
        } else {
            showSkipRemain();
        }

        if (adType == AdFormat2.INTERSTITIAL) {
            rewardLeftText.setVisibility(GONE);
            skipText.setText(getContext().getString(R.string.ad_skip));
        } else {
            rewardLeftText.setVisibility(VISIBLE);
            skipText.setText(getContext().getString(R.string.hs_countdown_got_reward));
        }
    }

    public void setAdData(@NonNull AdData adData, AdFormat2 adtype) {
        this.adData = adData;
        adType = adtype;
    }

    public void updateRemainTime(int duration, int progress) {
        if (adData == null) {
            return;
        }
        // Whole seconds left, by integer division. Duration 30000 and progress 29500 give 0, which
        // hides the area for the last second.
        int remainTime = (duration - progress) / 1000;
        if (remainTime > 0) {
            // With skipTime 5000, progress 3000 keeps the area hidden and progress 5000 shows it.
            boolean afterSkipTime = (skipTime - progress) <= 0;
            if (hasSkipTime() && !afterSkipTime) {
                hideSkipRemain();
            } else if (!skipShown) {
                AdxLogger.logDebug("SkipOffView", "#updateRemainTime skip time reached");
                showSkipRemain();
            }
        } else {
            skipRemainLayout.setVisibility(GONE);
        }

        // Only rewarded ads update the seconds-left text.
        if (adType == AdFormat2.REWARDED_AD) {
            updateRewardText(progress);
        }
    }

    public void onVideoComplete() {
        AdxLogger.logDebug("SkipOffView", "#videoComplete");
        // The flag only affects a later initSkipTime, which then keeps the area hidden.
        videoCompleted = true;
        rewardLeftText.setVisibility(GONE);
        skipRemainLayout.setVisibility(GONE);
    }

    public void setCloseClickListener(CloseListener listener) {
        closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
