// Stand-in for the Smaato banner view: loadAd answers on the main thread (loaded then impression, or
// INVALID_REQUEST for an empty ad space id or a missing size).
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    private EventListener eventListener;
    private AutoReloadInterval autoReloadInterval = AutoReloadInterval.DEFAULT;
    private String mediationAdapterVersion;
    private String mediationNetworkSDKVersion;
    private String mediationNetworkName;
    private String adSpaceId;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void setAutoReloadInterval(AutoReloadInterval interval) {
        this.autoReloadInterval = interval;
    }

    public AutoReloadInterval getAutoReloadInterval() {
        return autoReloadInterval;
    }

    public void setMediationAdapterVersion(String version) {
        mediationAdapterVersion = version;
    }

    public void setMediationNetworkSDKVersion(String version) {
        mediationNetworkSDKVersion = version;
    }

    public void setMediationNetworkName(String name) {
        mediationNetworkName = name;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void loadAd(String adSpaceId, BannerAdSize size) {
        this.adSpaceId = adSpaceId;
        new Handler(Looper.getMainLooper()).post(() -> {
            EventListener l = eventListener;
            if (l == null || destroyed) return;
            if (adSpaceId == null || adSpaceId.isEmpty() || size == null) {
                l.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
                return;
            }
            l.onAdLoaded(this);
            l.onAdImpression(this);
        });
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        removeAllViews();
    }
}
