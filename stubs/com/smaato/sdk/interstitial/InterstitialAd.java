// Stand-in for a loaded Smaato interstitial: showAd shows it once and calls back opened, impression, closed.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String adSpaceId;
    private final EventListener listener;
    private boolean shown;

    InterstitialAd(String adSpaceId, EventListener listener) {
        this.adSpaceId = adSpaceId;
        this.listener = listener;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public boolean isAvailableForPresentation() {
        return !shown;
    }

    public void showAd(Activity activity) {
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (again || activity == null) {
                listener.onAdError(this, again ? InterstitialError.AD_UNLOADED : InterstitialError.INTERNAL_ERROR);
                return;
            }
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}
