package com.zaldetec.juggle.ad.admob.type.reward;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class PaidEventListener implements OnPaidEventListener {
    final RewardLoadCallback callback;
    PaidEventListener(RewardLoadCallback callback){
        this.callback = callback;
    }

    //广告收益
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Forwards paid events of the loaded ad to the shared manager's revenue reporting.
        callback.manager.invokeAdRevenuePaid(adValue);
    }
}
