/*
 * Wraps a Meta Audience Network interstitial as an IFullScreenAd for the mediation layer.
 * doStartLoadAd discards any earlier InterstitialAd and builds a new one with the bid token and a
 * listener that maps SDK callbacks onto base-class calls. The mediation side then checks isAdReady
 * before calling show. The hasShown flag, together with the SDK's loaded and invalidated states,
 * gates show. releaseInter is reached from destroy, close and error, and frees the SDK object only
 * when ConfigSpUtil.isOptErrorTestGroup() returns true.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

public class MetaInterstitialAd extends BaseMetaAd implements IFullScreenAd {

  private static final String TAG = "Meta.InterstitialAd";

  private InterstitialAd interstitialAd;
  private boolean hasShown;
  private String mBidToken;

  public MetaInterstitialAd(Context context, String spotID) {
    super(context, spotID);
  }
  private void dealAdLoaded(FullScreenAdWrapper wrapper) {
    onAdLoaded(wrapper);
  }

  @Override
  protected void destroy() {
    releaseInter();
  }

  private void releaseInter() {
    // Outside that group nothing is destroyed, and the field keeps its reference after a close or
    // an error.
    if (ConfigSpUtil.isOptErrorTestGroup()) {
      if (null != interstitialAd) {
        interstitialAd.destroy();
        interstitialAd = null;
      }
    }
  }

  @Override
  protected void doStartLoadAd() {
    SLog.d(TAG, "Meta.InterstitialAd#startLoad spotId:" + mSpotId);
    // 每次startLoad前清理一下旧广告对象
    if (interstitialAd != null) {
      // Unlike releaseInter, this cleanup is unconditional, so every load starts from a fresh
      // InterstitialAd.
      interstitialAd.destroy();
      interstitialAd = null;
    }

    mBidToken = getBidToken();
    SLog.d(TAG, "Meta.InterstitialAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken);

    interstitialAd = new InterstitialAd(getContext(), mSpotId);
    InterstitialAdListener listener = new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        SLog.d(TAG,
            "Meta.InterstitialAd#onInterstitialDisplayed spotId:" + mSpotId);
        // Impression and revenue are reported from the display callback, while onLoggingImpression
        // below only logs; moving them would change when the mediation layer counts an impression.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        SLog.d(TAG,
            "Meta.InterstitialAd#onInterstitialDismissed spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
        // CLOSED is notified before the release, so listeners see the close while the SDK object
        // still exists.
        releaseInter();
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        // Ad error callback
        SLog.i(TAG, "Meta.InterstitialAd#onError spotId:" + mSpotId
            + getLoadDurationLog() + ", error:" + adError.getErrorMessage());
        // Every error reaching this listener is reported through onAdLoadError, and it is reported
        // before the object may be released.
        onAdLoadError(parseToHsError(adError));
        releaseInter();
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        SLog.i(TAG,
            "Meta.InterstitialAd#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
        dealAdLoaded(new FullScreenAdWrapper(getAdInfo(), MetaInterstitialAd.this));
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Ad clicked callback
        SLog.d(TAG,
            "Meta.InterstitialAd#onAdClicked spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        SLog.d(TAG,
            "Meta.InterstitialAd#onLoggingImpression spotId:" + mSpotId);
      }
    };

    interstitialAd.loadAd(
        interstitialAd.buildLoadAdConfig()
            .withAdListener(listener)
            .withBid(mBidToken)
            .build());
  }

  // IFullScreenAd 接口实现

  @Override
  public AdFormat getAdFormat() {
    return AdFormat.INTERSTITIAL;
  }

  @Override
  public boolean isAdReady() {
    // All four must hold: this wrapper has not shown yet, an object exists, the SDK finished
    // loading it and the SDK has not marked it invalidated.
    return !hasShown && null != interstitialAd && interstitialAd.isAdLoaded()
        && !interstitialAd.isAdInvalidated();
  }

  @Override
  public void show() {
    if (isAdReady()) {
      // hasShown is set before the SDK call, so a second show fails the isAdReady check and only
      // logs a warning.
      hasShown = true;
      interstitialAd.show();
    } else {
      SLog.w(TAG, "The interstitial ad wasn't ready yet.");
    }
  }
}
