// Stand-in for a Unity Ads banner view: load answers on the main thread (loaded, or an error before init or
// for an empty placement).
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public IListener getListener() {
        return listener;
    }

    /**
     * Fetches no ad: once Unity Ads is initialized and the placement id is non-empty, the posted
     * task reports the banner loaded right away, whereas Unity Ads requests a banner from its ad
     * servers first.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            IListener l = listener;
            if (l == null) return;
            if (destroyed) {
                l.onBannerFailedToLoad(this, new BannerErrorInfo("banner was destroyed", BannerErrorCode.NATIVE_ERROR));
            } else if (!UnityAds.isInitialized()) {
                l.onBannerFailedToLoad(this, new BannerErrorInfo("Unity Ads is not initialized", BannerErrorCode.NATIVE_ERROR));
            } else if (placementId == null || placementId.isEmpty()) {
                l.onBannerFailedToLoad(this, new BannerErrorInfo("placement id is empty", BannerErrorCode.UNKNOWN));
            } else {
                l.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
