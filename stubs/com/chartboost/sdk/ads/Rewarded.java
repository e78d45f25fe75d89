// Stand-in for a Chartboost rewarded ad: cache() answers on the main thread (cached, or an error when the
// SDK was not started or the location is empty); show() calls back requested-to-show, shown, impression, reward,
// dismiss, and spends the cached ad.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.UUID;

public class Rewarded implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String location;
    private final RewardedCallback callback;
    private final Mediation mediation;
    private String adId;
    private boolean cached;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        this.location = location;
        this.callback = callback;
        this.mediation = mediation;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public void cache() {
        handler.post(() -> {
            CacheError error = null;
            if (!Chartboost.isSdkStarted()) {
                error = new CacheError(CacheError.Code.SESSION_NOT_STARTED);
            } else if (location == null || location.isEmpty()) {
                error = new CacheError(CacheError.Code.NO_AD_FOUND);
            }
            if (error == null) {
                adId = UUID.randomUUID().toString();
                cached = true;
            }
            if (callback != null) callback.onAdLoaded(new CacheEvent(adId, this), error);
        });
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public void show() {
        handler.post(() -> {
            if (callback == null) return;
            ShowEvent event = new ShowEvent(adId, this);
            callback.onAdRequestedToShow(event);
            if (!cached) {
                callback.onAdShown(event, new ShowError(Chartboost.isSdkStarted()
                        ? ShowError.Code.NO_CACHED_AD : ShowError.Code.SESSION_NOT_STARTED));
                return;
            }
            cached = false;
            // Nothing is displayed and the reward is a fixed 1; Chartboost plays the ad, takes the
            // reward amount from its own settings, and reports dismiss only after the user closes
            // it.
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent(adId, this));
            callback.onRewardEarned(new RewardEvent(adId, this, 1));
            callback.onAdDismiss(new DismissEvent(adId, this));
        });
    }
}
