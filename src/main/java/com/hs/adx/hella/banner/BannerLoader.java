/*
 * Turns a successful ad load into a rendered banner and reports its lifecycle to a BannerListener.
 * onLoadSuccess checks that banner data exists. renderAd then asks BannerFactory for a BaseBanner
 * matching the banner's creative type, builds a HellaBannerView for type 1, binds the ad data to
 * adCallback and starts loadBanner. adCallback turns renderer events into listener calls; once the
 * banner has loaded it starts a VisibilityTracker, whose first visibility callback sends the
 * impression, ADM, burl and win-notice reports. setBannerListener must be called before any load
 * result arrives, because the listener is used without a null check.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.BannerData;

import ad.hella.BaseHandleLoader;
import ad.offline.AdAction;
import ad.offline.NotifyAdResultHelper;
import ad.offline.TrackUrlHelper;
import ad.video.VideoAdListener;
import app.ads4.AdRecord;
import com.hs.adx.ad.base.AdSize;
import app.banner.BannerFactory;
import banner.BannerNetworkUtils;
import app.banner.BaseBanner;
import app.log.AdxLogger;

import java.util.List;

public class BannerLoader extends BaseHandleLoader {

  private VisibilityTracker visibilityTracker;
  private HellaBannerView bannerView;
  /**
   * Passed unchanged to loadBanner as its second argument; it stays null unless setLoadCallback
   * ran first.
   */
  private AdSize loadCallback;
  private HellaBannerView.BannerListener bannerListener;


  public BannerLoader(Context context, AdRecord adRecord) {
    super(context, adRecord);
  }

  /**
   * Renderer callbacks: onVideoStart means the banner loaded, onVideoEnd means it was clicked, and
   * onAdReady carries a load error.
   */
  private final VideoAdListener adCallback =
      new VideoAdListener() {

        private void startTracking(View adView) {
          // These arguments give the full-exposure check a 1-pixel minimum held for 100 ms, with
          // each check run 100 ms after it is scheduled; bannerView is both the anchor and the
          // tracked view here.
          visibilityTracker = new VisibilityTracker(context, bannerView, adView, 1, 50, 100, 100);
          visibilityTracker.setListener(
              new VisibilityTracker.VisibilityListener() {
                @Override
                public void onVisibility() {
                  AdxLogger.logDebug("Hella.BannerLoader", "#onVisibility show");
                  // Runs at most once per tracker; exposure 100 also sends viewableChange true to
                  // the creative when a bridge is attached.
                  bannerListener.onShown(bannerView);
                  bannerView.notifyExposureChange(100);
                  // Any failure while reporting, including null ad data, is swallowed after the
                  // shown callback has already run.
                  try {
                    AdData adData = getAdData();
                    TrackUrlHelper.reportTrackList(adData.getImpressionUrls(), AdAction.SHOW, adData);
                    // Impression URLs are always passed on; the ADM and burl lists are passed only
                    // when present and non-empty.
                    if (adData.getAdmImpressionUrls() != null
                        && !adData.getAdmImpressionUrls().isEmpty()) {
                      TrackUrlHelper.reportTrackList(
                          adData.getAdmImpressionUrls(), AdAction.SHOW_ADM, adData);
                    }
                    if (adData.getBurlUrls() != null && !adData.getBurlUrls().isEmpty()) {
                      TrackUrlHelper.reportTrackList(
                          adData.getBurlUrls(), AdAction.SHOW_BURL, adData);
                    }
                    List<String> noticeUrls = adData.getNoticeUrls();
                    NotifyAdResultHelper.notifyWinList(adData.getBidPrice(), noticeUrls);
                  } catch (Exception ignore) {

                  }
                }

                @Override
                public void onEffectiveVisibility() {
                  AdxLogger.logDebug("Hella.BannerLoader", "#onEffectiveVisibility show");
                }
              });
        }

        @Override
        public void onVideoStart() {
          AdxLogger.logDebug("Hella.BannerLoader", "#onAdBannerSuccess");
          bannerListener.onLoaded(bannerView);
          startTracking(bannerView);
        }

        @Override
        public void onVideoEnd() {
          AdxLogger.logDebug("Hella.BannerLoader", "#onAdBannerClicked");
          bannerListener.onClicked(bannerView);
        }

        @Override
        public void onAdReady(AdError2 error) {
          onLoadFail(error);
        }
      };

  private void renderAd(@NonNull AdData adData) {
    BannerData banner = adData.getBanner();
    // The banner's type field selects the creative type. It is -1 when there is no banner data.
    int creativeType = banner != null ? banner.getType() : -1;
    BaseBanner baseBanner = BannerFactory.getInstance().createBanner(creativeType);
    if (baseBanner != null) {
      // Only type 1 gets a new HellaBannerView; for other types, loadBanner and the listener see
      // the field's earlier value, which is null on a first load.
      if (creativeType == 1) {

        bannerView = new HellaBannerView(context);
        if (BannerNetworkUtils.isSupportedNetwork(adData.getNetworkName())) {

          bannerView.attachBridge(bannerView);
        }
      }
      // Binding before loadBanner lets renderer events reach adCallback.
      baseBanner.bind(adData, adCallback);
      baseBanner.loadBanner(context, loadCallback, bannerView);
    } else {
      onLoadFail(AdError2.UN_SUPPORT_TYPE_ERROR);
    }
  }

  @Override
  protected void onLoadFail(AdError2 error) {
    AdxLogger.logDebug("Hella.BannerLoader", "#onAdLoadError:" + error.toString());
    // bannerView may still be null here when the failure comes before rendering.
    bannerListener.onFailed(bannerView, error);
  }

  @Override
  protected void onLoadSuccess() {
    AdxLogger.logDebug("Hella.BannerLoader", "#onAdLoaded");
    AdData adData = getAdData();

    // A load without banner data is treated as an internal error, so renderAd always receives a
    // non-null banner.
    if (adData == null || adData.getBanner() == null) {
      onLoadFail(AdError2.INTERNAL_ERROR);
      return;
    }
    renderAd(adData);
  }

  public void setBannerListener(@NonNull HellaBannerView.BannerListener bannerListener) {
    this.bannerListener = bannerListener;
  }

  public void setLoadCallback(AdSize loadCallback) {
    this.loadCallback = loadCallback;
  }
}
