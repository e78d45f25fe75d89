/*
 * Forwards each paid event for a loaded interstitial to the manager behind the load callback that
 * attached it, which turns it into revenue reports.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class PaidEventListener implements OnPaidEventListener {
    final InterstitialLoadCallback loadCallback;

    PaidEventListener(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        loadCallback.adManager.invokeAdRevenuePaid(adValue);
    }
}
