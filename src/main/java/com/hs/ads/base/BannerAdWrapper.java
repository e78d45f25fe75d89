/*
 * Banner wrapper that takes size and view from the underlying ad when it implements IBannerAd, and
 * otherwise returns null.
 */
package com.hs.ads.base;

import android.view.View;

import com.hs.api.IBannerAd;

/**
 * 广告加载成功后的包装类
 */
public class BannerAdWrapper extends AdWrapper {
    public BannerAdWrapper(AdInfo info, HSBaseAd ad) {
        super(info, ad);
    }

    public AdSize getAdSize() {
        return mHsAd instanceof IBannerAd ? ((IBannerAd) mHsAd).getAdSize() : null;
    }

    /**
     * 获取可用的广告view
     *
     * @return 广告view
     */
    public View getAdView() {
        View adView = mHsAd instanceof IBannerAd ? ((IBannerAd) mHsAd).getAdView() : null;
        if (adView != null) {
            // Handing out a view counts as an impression and removes the wrapper from the cache.
            onImpression();//对外返回广告view，则标识广告已曝光
        }
        // Set even when no view was found, so isValid turns false after any call.
        hasShown = true;
        return adView;
    }
}
