// Stand-in helper for the Bigo Ads full-screen ads: show plays the ad once and calls back opened,
// impression, [rewarded,] closed; a destroyed or shown ad fails to show.
package sg.bigo.ads.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class BigoFullscreenAd {
    private final String slotId;
    private final String creativeId = UUID.randomUUID().toString();
    private final AdBid bid = new AdBid(0);
    private AdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    BigoFullscreenAd(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    void onRewarded(AdInteractionListener l) {
    }

    public void show(Activity activity) {
        AdInteractionListener l = listener;
        boolean ok = !shown && !destroyed && activity != null;
        shown = true;
        // Nothing is drawn, unlike the real SDK's on-screen ad: one posted task fires every
        // callback back to back.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!ok) {
                l.onAdError(new AdError(AdError.ERROR_CODE_AD_EXPIRED, activity == null ? "activity is null" : "ad is not usable"));
                return;
            }
            l.onAdOpened();
            l.onAdImpression();
            onRewarded(l);
            l.onAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
