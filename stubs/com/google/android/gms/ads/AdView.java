package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.GmaStandInServer;

/**
 * Stand-in for the Google Mobile Ads banner view: loadAd (size and unit id set first, as the SDK
 * requires) asks the stand-in server; on a fill it calls onAdLoaded, then, the banner being shown,
 * onAdImpression and the paid event; else onAdFailedToLoad. Callbacks run on the main looper.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean loading;
    private boolean destroyed;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(final AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) {
            return;
        }
        loading = true;
        final long start = SystemClock.uptimeMillis();
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                final GmaStandInServer.Result r = GmaStandInServer.load(getContext(), adUnitId, AdFormat.BANNER, adRequest, start);
                if (r.error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(r.error);
                    }
                    return;
                }
                responseInfo = r.responseInfo;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The impression and paid event follow the load in the next main-looper task
                // whether or not the view is attached or visible, whereas Google Mobile Ads
                // reports them only once the banner renders.
                GmaStandInServer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || paused) {
                            return;
                        }
                        if (adListener != null) {
                            adListener.onAdImpression();
                        }
                        if (onPaidEventListener != null) {
                            onPaidEventListener.onPaidEvent(r.value);
                        }
                    }
                });
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
