package ad.interstitial.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Sends paid events for ads delivered through InterstitialLoadCallback to the manager's revenue
 * reporting.
 */
class AdPaidListener implements OnPaidEventListener {
    final InterstitialLoadCallback loadCallback;
    AdPaidListener(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        loadCallback.manager.reportRevenue(adValue);
    }
}
