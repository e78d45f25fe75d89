/*
 * Receives the outcome of one RewardedAd.load started by AdmobRewardAdManager.load and writes it
 * into the manager's shared state before calling the manager's invoke methods. On success it
 * registers a PaidEventListener and records the adunit1 slot. On failure it may retry, depending
 * on the manager's abtest group: either once immediately, or with delayed RetryTask posts on the
 * manager's main-thread handler.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

import android.app.Activity;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

class LoadCallback extends RewardedAdLoadCallback {
  final AdmobRewardAdManager adManager;
  final WAdConfig config;
  final Activity activity;

  LoadCallback(AdmobRewardAdManager adManager, WAdConfig config, Activity activity) {
    this.adManager = adManager;
    this.config = config;
    this.activity = activity;
  }

  @Override
  public void onAdLoaded(RewardedAd interstitialAd) {
    // 激励广告已加载完成。
    adManager.mRewardedAd = interstitialAd;
    // isReady and mRewardedAd are set before invokeAdLoaded, so listeners notified there see the
    // ad as ready.
    adManager.isReady = true;
    adManager.mRewardedAd.setOnPaidEventListener(new PaidEventListener(this));
    adManager.invokeAdLoaded();
    if(KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()){
      KatAdAdmobAdapter.rAdunitMap.put("adunit1", KatAdAdmobAdapter.getInstance().getRewardOrderByUnitId(interstitialAd.getAdUnitId()));
    }else{
      KatAdAdmobAdapter.rAdunitList.add("adunit1");
    }

    if(KatAdAdmobAdapter.isOpen3810){
      adManager.loadSuccess3810();
    }
    // Success restarts the retry counter for every test group that retries.
    if(StringUtils.equals(adManager.abtest,"bx203504") || StringUtils.equals("bx204102",adManager.abtest) || StringUtils.equals("bx204103",adManager.abtest) || StringUtils.equals(adManager.abtest,"bx204106") || StringUtils.equals(adManager.abtest,"bx204107") || StringUtils.equals("bx204104",adManager.abtest)){
      adManager.retryTimes = 1;
    }
  }

  @Override
  public void onAdFailedToLoad(LoadAdError loadAdError) {
    adManager.mRewardedAd = null;
    adManager.isReady = false;
    // invokeAdLoadFailed clears isLoading first, which lets the immediate retry below pass the
    // guard in load.
    adManager.invokeAdLoadFailed(loadAdError);
    if(StringUtils.equals(adManager.abtest,"bx203504") || StringUtils.equals(adManager.abtest,"bx204106") || StringUtils.equals(adManager.abtest,"bx204107")){
      // One immediate reload: the first failure moves retryTimes to 2 and reloads, and the next
      // failure resets it to 1 without retrying.
      if(adManager.retryTimes == 1){
        adManager.retryTimes++;
        if (adManager.mAdConfig != null) {
            adManager.load(
                    activity,
                    adManager.mAdConfig,
                    adManager.mRewardAdLoadListener,
                    adManager.mInitStatusListener);
        }
      }else{
        adManager.retryTimes = 1;
      }
    }else if(StringUtils.equals("bx204102",adManager.abtest) || StringUtils.equals("bx204103",adManager.abtest) || StringUtils.equals("bx204104",adManager.abtest)){
      // In the background, no retry is scheduled and any pending one is dropped.
      if(!VSPUtils.getInstance().isForeground){
        if (adManager.rRetryTask != null) {
          adManager.rHandler.removeCallbacks(adManager.rRetryTask);
          adManager.rRetryTask = null;
        }
        adManager.retryTimes = 1;
      }else{
        if(adManager.retryTimes <= 3){
          adManager.retryTimes++;
          // The delay doubles with each attempt: retryTimes 2, 3 and 4 give 2, 4 and 8 seconds,
          // and a failure with retryTimes at 4 resets it to 1 and stops.
          long delay = (long) Math.pow(2, Math.min(7, adManager.retryTimes - 1));
          delay = TimeUnit.SECONDS.toMillis(delay);
          adManager.rRetryTask = new RetryTask(this);
          adManager.rHandler.postDelayed(adManager.rRetryTask, delay);
        }else{
          adManager.retryTimes = 1;
        }
      }
    }

  }


}
