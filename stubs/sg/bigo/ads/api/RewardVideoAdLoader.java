// Stand-in for the Bigo Ads rewarded video loader: loadAd answers on the main thread with an ad for the slot,
// or an error before init or for an empty slot id.
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        String slotId = request == null ? null : request.getSlotId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            AdError error = BigoLoads.loadError(slotId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            // Every valid request gets an ad here, with no network request and no no-fill case as
            // in the real SDK.
            listener.onAdLoaded(new RewardVideoAd(slotId));
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
