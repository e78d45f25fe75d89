/*
 * Forwards each paid-event AdValue reported for a loaded rewarded ad to the owning AdmobRewardAd's
 * handleRevenue, reaching the owner through the load callback that created it.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class PaidEventListener implements OnPaidEventListener {
    final AdmobRewardLoadCallback loadCallback;

    PaidEventListener(AdmobRewardLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        loadCallback.owner.handleRevenue(adValue);
    }
}
