// Stand-in for a Meta Audience Network interstitial: loadAd answers on the main thread (loaded, or an error
// for an empty placement); show calls the listener back (displayed, impression, dismissed) and spends the ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final FullscreenAdState state;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.state = new FullscreenAdState(placementId);
    }

    @Override
    public String getPlacementId() {
        return state.placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public InterstitialAdShowConfigBuilder buildShowAdConfig() {
        return new InterstitialAdShowConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        state.bid = config.bid;
        state.loaded = false;
        state.invalidated = false;
        InterstitialAdListener l = listener;
        // No request is made, so any non-empty placement loads and no-fill or network errors never
        // arrive. The Audience Network SDK instead fetches the ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = state.loadError();
            if (error != null) {
                if (l != null) l.onError(this, error);
                return;
            }
            state.loaded = true;
            if (l != null) l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return state.loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return state.invalidated;
    }

    public boolean show() {
        return show(buildShowAdConfig().build());
    }

    public boolean show(InterstitialShowAdConfig config) {
        if (!state.loaded || state.invalidated || state.destroyed) {
            return false;
        }
        state.loaded = false;
        state.invalidated = true;
        InterstitialAdListener l = listener;
        // All three callbacks fire at once with nothing on screen. In the Audience Network SDK,
        // dismissal comes only when the user closes the shown ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
            l.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        state.destroyed = true;
        state.loaded = false;
        listener = null;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;
        final String bid;

        InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, bid);
        }
    }

    public static class InterstitialShowAdConfig {
    }

    public static class InterstitialAdShowConfigBuilder {
        public InterstitialShowAdConfig build() {
            return new InterstitialShowAdConfig();
        }
    }
}
