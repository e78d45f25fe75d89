/*
 * Contract for banner ads: expose their size and a view to place in a layout.
 */
package com.hs.api;

import android.view.View;

import com.hs.ads.base.AdSize;

public interface IBannerAd {
    AdSize getAdSize();
    View getAdView();
}
