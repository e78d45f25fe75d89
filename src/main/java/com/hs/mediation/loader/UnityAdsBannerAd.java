/*
 * Loads a Unity Ads banner and exposes it as an IBannerAd. doStartLoadAd hands startLoad to
 * TaskHelper as a UI callback task. startLoad takes the top running activity from
 * CommonActivityLifecycle and builds a BannerView sized by getBannerAdSize. A BannerView.Listener
 * then turns load, failure and click callbacks into base-class calls. mBannerView is the shared
 * state: it is set when a load starts, cleared on failure, and read by getAdView and isAdReady.
 */
package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsBannerAd extends BaseUnityAdsAd implements IBannerAd {

  private static final String TAG = "UnityAds.BannerAd";

  private BannerView mBannerView;

  public UnityAdsBannerAd(Context context, String spotId) {
    super(context, spotId);
  }

  private UnityBannerSize getBannerAdSize() {
    // Only a requested height of exactly 250 switches to 300x250; any other size falls back to
    // 320x50, so a 728x90 request, for example, yields a 320x50 Unity banner.
    int width = 320;
    int height = 50;
    if (getAdInfo().getAdSize().getHeight() == 250) {
      width = 300;
      height = 250;
    }
    return new UnityBannerSize(width, height);
  }

  private void startLoad() {
    SLog.d(TAG, "UnityAds.BannerAd#startLoad spotId:" + getSpotId());
    Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
    // Without a running top activity no BannerView is created, and the load fails at once with
    // PARAMETER_ERROR while the field keeps its previous value.
    if (activity == null) {
      SLog.i(TAG, "UnityAds.BannerAdUnityAds.BannerAd#onAdLoadError spotId:" + getSpotId()
          + ", duration:" + getLoadDuration() + ", error:activity is null");
      onAdLoadError(AdError.PARAMETER_ERROR);
      return;
    }

    // The view is built from the activity rather than the stored context, which is why the
    // activity lookup above must succeed first.
    mBannerView = new BannerView(activity, getSpotId(), getBannerAdSize());

    mBannerView.setListener(new BannerView.Listener() {
      @Override
      public void onBannerLoaded(BannerView bannerAdView) {
        super.onBannerLoaded(bannerAdView);
        SLog.i(TAG, "UnityAds.BannerAd#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
        // onAdLoaded runs before the impression and revenue actions, so the wrapper is handed over
        // before those events are reported.
        onAdLoaded(new BannerAdWrapper(getAdInfo(), UnityAdsBannerAd.this));
        // 加载成功即上报曝光
        SLog.d(TAG, "UnityAds.BannerAd#onBannerExpanded spotId:" + getSpotId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
      }

      @Override
      public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        super.onBannerFailedToLoad(bannerAdView, errorInfo);
        SLog.i(TAG, "UnityAds.BannerAd#onBannerFailed spotId:" + getSpotId() + ", duration:"
            + getLoadDuration() + ", error:" + errorInfo.errorMessage);
        onAdLoadError(parseBannerErrorToHsError(errorInfo, errorInfo.errorMessage));
        // Clearing the field after a failure makes isAdReady return false and getAdView return
        // null.
        mBannerView = null;
      }

      @Override
      public void onBannerClick(BannerView bannerAdView) {
        super.onBannerClick(bannerAdView);
        SLog.d(TAG, "UnityAds.BannerAd#onBannerClicked spotId:" + getSpotId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
      }
    });
    mBannerView.load();
  }

  @Override
  protected void doStartLoadAd() {
    // Creating and loading the BannerView is deferred to TaskHelper, so the outcome arrives later
    // through the listener, not when this method returns.
    TaskHelper.getInstance().run(new Task.UICallBackTask() {
      @Override
      public void callBackOnUIThread() {
        startLoad();
      }
    });
  }

  // IBannerAd 接口实现
  @Override
  public AdFormat getAdFormat() {
    return AdFormat.BANNER;
  }

  @Override
  public AdSize getAdSize() {
    return getAdInfo().getAdSize();
  }

  @Override
  public View getAdView() {
    return mBannerView;
  }

  @Override
  public boolean isAdReady() {
    return mBannerView != null;
  }

  @Override
  protected void onBannerDestroyed() {
    SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
    // destroy is called only when ConfigSpUtil.isBannerRecycleTestGroup() returns true; otherwise
    // the view is left untouched.
    if (ConfigSpUtil.isBannerRecycleTestGroup()) {
      SLog.d(TAG, "#onBannerDestroyed：mBannerView = %1s", mBannerView);
      if (null != mBannerView) {
        mBannerView.destroy();
      }
    }
  }
}
