/*
 * Read-only description of one ad: its unit, format and network, creative and link URLs, revenue,
 * DSP and cross-promotion fields; only the @Nullable getters are declared able to return null.
 */
package com.hs.adx.api;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;

public interface HellaAd {
  String getAdUnitId();

  AdFormat getFormat();

  String getNetworkName();

  String getIconUrl();
  String getDeepLinkUrl();
  String getNetworkPlacement();

  @Nullable String getImageUrl();
  @Nullable String getVideoUrl();
  @Nullable String getLandingUrl();
  @Nullable String getCreativeId();

  double getRevenue();

  @Nullable String getDspId();

  boolean isCrossAd();
  @Nullable String getOpenPkg();
}
