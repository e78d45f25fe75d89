package com.zaldetec.juggle.ad.admob.type.reward;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Sends each paid event of the loaded ad to the manager's revenue handling; the LoadCallback
 * serves only to reach the manager.
 */
class PaidEventListener implements OnPaidEventListener {
  final LoadCallback loadCallback;

  PaidEventListener(LoadCallback loadCallback) {
    this.loadCallback = loadCallback;
  }

  @Override
  public void onPaidEvent(@NonNull final AdValue adValue) {
    loadCallback.adManager.invokeAdRevenuePaid(adValue);
  }
}
