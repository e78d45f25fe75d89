package com.zaldetec.juggle.ad.admob.type.reward;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Sends each paid event of the loaded ad to the manager's revenue handling; the load callback
 * (LoadCallback of the first slot, RewardLoadCallback of the third) serves only to reach the
 * manager.
 */
class PaidEventListener implements OnPaidEventListener {
  final LoadCallback loadCallback;
  final RewardLoadCallback callback;

  PaidEventListener(LoadCallback loadCallback) {
    this.loadCallback = loadCallback;
    this.callback = null;
  }

  PaidEventListener(RewardLoadCallback callback){
    this.loadCallback = null;
    this.callback = callback;
  }

  //广告收益
  @Override
  public void onPaidEvent(@NonNull final AdValue adValue) {
    if (loadCallback != null) {
      loadCallback.adManager.invokeAdRevenuePaid(adValue);
    } else {
      callback.manager.invokeAdRevenuePaid(adValue);
    }
  }
}
