/*
 * A concrete MRAID banner WebView with the three standard view constructors; its nested
 * BannerListener receives load, click, failure and shown events, each with the banner view, which
 * BannerLoader sends.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.ad.core.AdError2;

public class HellaBannerView extends HellaBaseMraidView {

  public HellaBannerView(@NonNull Context context) {
    super(context);
  }

  public HellaBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public HellaBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public interface BannerListener {

    void onLoaded(HellaBannerView bannerView);

    void onClicked(HellaBannerView bannerView);

    void onFailed(HellaBannerView bannerView, AdError2 error);

    void onShown(HellaBannerView bannerView);
  }
}
