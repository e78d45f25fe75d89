package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads' full-screen presentation: calls back, in the SDK's order,
 * onAdShowedFullScreenContent, onAdImpression, onPaidEvent, (rewarded) onUserEarnedReward and
 * onAdDismissedFullScreenContent, each on the main looper; an ad shown twice fails to show.
 */
public final class FullScreenShow {
    private boolean shown;

    /**
     * Nothing is put on screen and no user acts: the callbacks run one after another on the main
     * looper, so dismissal follows at once. onAdClicked is never called, and the reward is granted
     * whenever a reward listener is given.
     */
    public void show(final FullScreenContentCallback callback, final OnPaidEventListener paidListener,
                     final AdValue value, final RewardItem reward, final OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            GmaStandInServer.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(GmaStandInServer.alreadyShown());
                    }
                }
            });
            return;
        }
        shown = true;
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
            }
        });
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (paidListener != null && value != null) {
                    paidListener.onPaidEvent(value);
                }
            }
        });
        if (rewardListener != null) {
            GmaStandInServer.post(new Runnable() {
                @Override
                public void run() {
                    rewardListener.onUserEarnedReward(reward);
                }
            });
        }
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
