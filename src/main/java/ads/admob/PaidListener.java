/*
 * Forwards each paid event from the loaded rewarded ad to the owning AdmobRewardAd2's
 * reportRevenue, reaching the owner through its LoadCallback.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class PaidListener implements OnPaidEventListener {

    final LoadCallback loadCallback;

    PaidListener(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        loadCallback.owner.reportRevenue(adValue);
    }

}
