/*
 * Loads a Meta Audience Network banner through the SDK's AdView and exposes it to the mediation
 * layer as an IBannerAd. doStartLoadAd reads the bid token from the base class, replaces any
 * earlier AdView and starts a load. The load's listener turns SDK callbacks into base-class calls:
 * a load becomes onAdLoaded with a BannerAdWrapper, an error becomes onAdLoadError, and clicks and
 * impressions become notifyAdAction events. getAdView and isAdReady both read the adView field set
 * there, so isAdReady reports true as soon as an AdView has been created.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;

public class MetaBannerAd extends BaseMetaAd implements IBannerAd {

  private static final String TAG = "Meta.BannerAd";

  private AdView adView;
  private String mBidToken;

  public MetaBannerAd(Context context, String spotId) {
    super(context, spotId);
  }

  private void dealAdLoaded(BannerAdWrapper wrapper) {
    onAdLoaded(wrapper);
  }

  private boolean isBidRequest() {
    return isBiddingLoad();
  }

  @Override
  protected void doStartLoadAd() {
    // Kept in a field so the log line and the load config below use the same token for this
    // request.
    mBidToken = getBidToken();
    SLog.d(TAG, "Meta.BannerAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken + ", adSize:" + getAdSize().toString());
    // The previous AdView is destroyed before the field is overwritten, so a repeated load does
    // not leave the old view alive with no reference left to destroy it.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    // 请求时固定使用 meta 的 320*50 尺寸
    adView = new AdView(getContext(), mSpotId, AdSize.BANNER_HEIGHT_50);
    AdListener listener = new AdListener() {
      @Override
      public void onAdClicked(Ad ad) {
        // isBidRequest only chooses the log label; the action sent is the same for bidding and
        // non-bidding loads.
        SLog.d(TAG, "Meta.BannerAd" + (isBidRequest() ? "#onBidAdClick spotId: " : "#onAdClicked spotId:") + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        SLog.i(TAG, "Meta.BannerAd" + (isBidRequest() ? "#onBidAdLoaded spotId: " : "#onAdLoaded spotId:") + mSpotId + getLoadDurationLog());
        dealAdLoaded(new BannerAdWrapper(getAdInfo(), MetaBannerAd.this));
      }

      @Override
      public void onError(Ad ad, AdError error) {
        SLog.i(TAG, "Meta.BannerAd" + (isBidRequest() ? "#onBidLoadError spotId: " : "#onLoadError spotId:") + mSpotId + getLoadDurationLog() + ", error:" + error.getErrorMessage());
        onAdLoadError(parseToHsError(error));
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        SLog.d(TAG, "Meta.BannerAd" + (isBidRequest() ? "#onBidLoggingImpression spotId: " : "#onLoggingImpression spotId:") + mSpotId);
        // One SDK impression callback produces two actions, impression first and then revenue.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
      }
    };
    // The listener and the token are attached through the SDK's load config builder; withBid
    // receives whatever getBidToken returned, unchecked.
    adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).withBid(mBidToken).build());
  }

  // IBannerAd 接口实现
  @Override
  public AdFormat getAdFormat() {
    return AdFormat.BANNER;
  }

  @Override
  public com.hs.ads.base.AdSize getAdSize() {
    return getAdInfo().getAdSize();
  }

  @Override
  public View getAdView() {
    return adView;
  }

  @Override
  public boolean isAdReady() {
    return adView != null;
  }

  @Override
  protected void onBannerDestroyed() {
    SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
    // The view is destroyed only when ConfigSpUtil.isBannerRecycleTestGroup() returns true;
    // otherwise this method only logs and the AdView is left untouched.
    if (ConfigSpUtil.isBannerRecycleTestGroup()) {
      SLog.d(TAG, "#onBannerDestroyed：mAdView = %1s", adView);
      if (null != adView) {
        adView.destroy();
      }
    }
  }
}
