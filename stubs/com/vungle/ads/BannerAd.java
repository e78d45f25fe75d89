// Stand-in for a Vungle banner: once loaded it has a view, which shows at once (start and impression are
// called back after the load); finishAd ends it.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BannerAd extends BaseAd {
    private final BannerAdSize adSize;
    private BannerAdListener adListener;
    private RelativeLayout bannerView;

    public BannerAd(Context context, String placementId, BannerAdSize adSize) {
        super(context, placementId, new AdConfig());
        this.adSize = adSize;
    }

    public BannerAdSize getAdViewSize() {
        return adSize;
    }

    public void setAdListener(BannerAdListener listener) {
        this.adListener = listener;
    }

    @Override
    BaseAdListener listener() {
        return adListener;
    }

    @Override
    void onLoaded() {
        // The view is an empty layout with no ad content, unlike Vungle's banner view, which
        // renders the loaded ad.
        bannerView = new RelativeLayout(getContext());
        played = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = listener();
            if (l == null || bannerView == null) return;
            l.onAdStart(this);
            l.onAdImpression(this);
        });
    }

    public RelativeLayout getBannerView() {
        return bannerView;
    }

    public void finishAd() {
        RelativeLayout view = bannerView;
        bannerView = null;
        if (view != null) {
            BaseAdListener l = listener();
            if (l != null) l.onAdEnd(this);
        }
    }
}
