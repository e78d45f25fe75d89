// Stand-in for a Chartboost banner view: cache() answers on the main thread (cached, or an error when the
// SDK was not started or the location is empty); show() calls back requested-to-show, shown, impression.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.UUID;

public class Banner extends FrameLayout implements Ad {
    public enum BannerSize {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String location;
    private final BannerSize size;
    private final BannerCallback callback;
    private final Mediation mediation;
    private String adId;
    private boolean cached;
    private boolean detached;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.size = size;
        this.callback = callback;
        this.mediation = mediation;
    }

    @Override
    public String getLocation() {
        return location;
    }

    public BannerSize getBannerSize() {
        return size;
    }

    @Override
    public void cache() {
        handler.post(() -> {
            CacheError error = null;
            if (!Chartboost.isSdkStarted()) {
                error = new CacheError(CacheError.Code.SESSION_NOT_STARTED);
            } else if (detached) {
                error = new CacheError(CacheError.Code.BANNER_VIEW_IS_DETACHED);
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
            if (detached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.BANNER_VIEW_IS_DETACHED));
            } else if (!cached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD));
            } else {
                // Shown and impression are reported without drawing any ad in this view, unlike
                // Chartboost's banner, which renders the creative inside itself.
                callback.onAdShown(event, null);
                callback.onImpressionRecorded(new ImpressionEvent(adId, this));
            }
        });
    }

    public void detach() {
        detached = true;
        cached = false;
    }
}
