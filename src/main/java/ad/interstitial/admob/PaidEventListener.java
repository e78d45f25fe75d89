/*
 * Forwards each paid event of a loaded ad to onPaidEventReport of the manager held by the load
 * callback that attached it.
 */
package ad.interstitial.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * AdMob 付费事件监听器
 * 用于处理广告收益回调
 */
class PaidEventListener implements OnPaidEventListener {
    final InterstitialLoadCallback callback;

    PaidEventListener(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        callback.manager.onPaidEventReport(adValue);
    }
}
