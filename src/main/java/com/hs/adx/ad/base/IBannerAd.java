/*
 * Contract for a banner ad that reports its size and view.
 */
package com.hs.adx.ad.base;

import android.view.View;

public interface IBannerAd{

    AdSize getAdSize();

    View getAdView();
}
