// Stand-in for a Meta Audience Network rewarded video: loadAd answers on the main thread (loaded, or an error
// for an empty placement); show calls the listener back (impression, completed, closed) and spends the ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final FullscreenAdState state;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.state = new FullscreenAdState(placementId);
    }

    @Override
    public String getPlacementId() {
        return state.placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public RewardedVideoAdShowConfigBuilder buildShowAdConfig() {
        return new RewardedVideoAdShowConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        state.bid = config.bid;
        state.loaded = false;
        state.invalidated = false;
        RewardedVideoAdListener l = listener;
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

    public boolean show(RewardedVideoShowAdConfig config) {
        if (!state.loaded || state.invalidated || state.destroyed) {
            return false;
        }
        state.loaded = false;
        state.invalidated = true;
        RewardedVideoAdListener l = listener;
        // Completion and close fire at once with no video played. In the Audience Network SDK,
        // completion comes after the video has played through, and close comes when the user shuts
        // the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            l.onLoggingImpression(this);
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        state.destroyed = true;
        state.loaded = false;
        listener = null;
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;
        final String bid;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private String bid;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener, bid);
        }
    }

    public static class RewardedVideoShowAdConfig {
    }

    public static class RewardedVideoAdShowConfigBuilder {
        public RewardedVideoShowAdConfig build() {
            return new RewardedVideoShowAdConfig();
        }
    }
}
