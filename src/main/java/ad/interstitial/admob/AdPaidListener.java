package ad.interstitial.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Sends paid events for ads delivered through InterstitialAdManagerLoadCallback to the manager's revenue
 * reporting.
 */
class AdPaidListener implements OnPaidEventListener {
    final InterstitialAdManagerLoadCallback loadCallback;
    AdPaidListener(InterstitialAdManagerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        loadCallback.manager.reportRevenue(adValue);
    }
}
