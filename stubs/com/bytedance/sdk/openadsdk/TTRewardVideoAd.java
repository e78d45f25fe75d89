// Stand-in for a Pangle (legacy API) rewarded video ad: show plays it through and calls the listener back
// (show, complete, reward verified, close) on the main thread; it shows once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        RewardAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onAdShow();
            l.onVideoComplete();
            // Fixed reward of 1 with an empty name, given as soon as show runs; Pangle plays the
            // video first and reports the amount and name set for the ad unit.
            l.onRewardVerify(true, 1, "", 0, "");
            l.onAdClose();
        });
    }
}
