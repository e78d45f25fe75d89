// Stand-in for a Meta Audience Network banner view: loadAd answers on the main thread (loaded then impression,
// or an error for an empty placement).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdListener l = config.listener;
        // The answer is posted with no request made, so a named placement always loads and at once
        // logs an impression. The Audience Network SDK instead fetches the ad over the network,
        // where a load can fail with no fill or a network error.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (destroyed) {
                l.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "ad was destroyed"));
            } else if (placementId == null || placementId.isEmpty()) {
                l.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "placement id is empty"));
            } else {
                l.onAdLoaded(this);
                l.onLoggingImpression(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static class AdViewLoadConfig {
        final AdListener listener;
        final String bid;

        AdViewLoadConfig(AdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;
        private String bid;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener, bid);
        }
    }
}
