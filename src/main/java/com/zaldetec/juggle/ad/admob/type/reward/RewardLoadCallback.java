/*
 * Receives the result of each rewarded-ad request made by TwoAdmobRewardAdManager.load and writes
 * it into that manager's shared package-private state. Success stores the ad, marks it ready,
 * reports through invokeAdLoaded and registers the unit with KatAdAdmobAdapter. Failure clears the
 * ad and reports through invokeAdLoadFailed; for two A/B groups, and only while the app is in the
 * foreground, it also schedules delayed retries on the manager's main-thread handler.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

import android.app.Activity;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

class RewardLoadCallback extends RewardedAdLoadCallback {
    final TwoAdmobRewardAdManager manager;
    final Activity activity;

    RewardLoadCallback(TwoAdmobRewardAdManager manager, Activity activity){
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError){
        // Cleared first so that isReady() is false, and so that invokeAdLoadFailed has reset
        // isLoading before the load listener hears of the failure.
        manager.mRewardedAd = null;
        manager.isReady = false;
        manager.invokeAdLoadFailed(loadAdError);

        if (StringUtils.equals("bx204102",manager.abtest) || StringUtils.equals("bx204104",manager.abtest)){
            if (!VSPUtils.getInstance().isForeground){
                // 到后台的话，停止重试
                if (manager.rRetryTask != null) {
                    manager.rHandler.removeCallbacks(manager.rRetryTask);
                    manager.rRetryTask = null;
                }
                // Resetting to 1 makes the next foreground failure start again from the shortest
                // delay.
                manager.retryTimes = 1;
                return;
            }

            if (manager.retryTimes <= 3) {
                manager.retryTimes = manager.retryTimes + 1;
                // 重试延迟按 2 的幂次递增（秒）
                long duration = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, manager.retryTimes - 1)));
                manager.rRetryTask = new RetryTask(this);
                manager.rHandler.postDelayed(manager.rRetryTask, duration);
                return;
            }
            manager.retryTimes = 1;
        }
    }

    @Override
    public void onAdLoaded(RewardedAd interstitialAd) {
        // Stored before invokeAdLoaded runs, because its trasfromAdInfo reads this ad for the unit
        // id and network name.
        manager.mRewardedAd = interstitialAd;
        manager.isReady = true;

        manager.mRewardedAd.setOnPaidEventListener(new PaidEventListener(this));

        manager.invokeAdLoaded();

        if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
            KatAdAdmobAdapter.rAdunitMap.put("adunit3", KatAdAdmobAdapter.getInstance().getRewardOrderByUnitId(interstitialAd.getAdUnitId()));
        } else if (!StringUtils.equals(manager.abtest, "bx204104")) {
            KatAdAdmobAdapter.rAdunitList.add("adunit3");
        }

        //s_ad_load_success_3810
        if(KatAdAdmobAdapter.isOpen3810){
            manager.loadSuccess3810();
        }
        if (StringUtils.equals("bx204102",manager.abtest) || StringUtils.equals("bx204104",manager.abtest)){
            manager.retryTimes = 1;
        }
    }
}
