/*
 * Wraps a Meta Audience Network rewarded video as an IFullScreenAd for the mediation layer. Each
 * load destroys the previous RewardedVideoAd, creates a new one and loads it with the base class's
 * bid token and a listener. That listener maps SDK events onto base-class calls: load, error,
 * click, impression, video completion and close. show succeeds only while isAdReady holds, which
 * combines the local hasShown flag with the SDK's loaded and invalidated states. releaseReward,
 * reached from destroy, close and error, frees the SDK object only when
 * ConfigSpUtil.isOptErrorTestGroup() returns true.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

public class MetaRewardedAd extends BaseMetaAd implements IFullScreenAd {

  private static final String TAG = "Meta.RewardedAd";

  private RewardedVideoAd rewardedVideoAd;
  private boolean hasShown;
  private String mBidToken;

  public MetaRewardedAd(Context context, String spotId) {
    super(context, spotId);
  }

  private void dealAdLoaded(FullScreenAdWrapper wrapper) {
    onAdLoaded(wrapper);
  }

  @Override
  protected void destroy() {
    releaseReward();
  }

  private void releaseReward() {
    // When that check is false, the SDK object and the field are left as they are after a close or
    // an error.
    if (ConfigSpUtil.isOptErrorTestGroup()) {
      if (null != rewardedVideoAd) {
        rewardedVideoAd.destroy();
        rewardedVideoAd = null;
      }
    }
  }

  @Override
  protected void doStartLoadAd() {
    SLog.d(TAG, "Meta.RewardedAd#startLoad spotId:" + mSpotId);
    // 每次startLoad前清理一下旧广告对象
    if (rewardedVideoAd != null) {
      // This destroy does not depend on the test group, so a reload never reuses an earlier
      // RewardedVideoAd.
      rewardedVideoAd.destroy();
      rewardedVideoAd = null;
    }

    mBidToken = getBidToken();
    SLog.d(TAG, "Meta.RewardedAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken);

    rewardedVideoAd = new RewardedVideoAd(getContext(), mSpotId);
    RewardedVideoAdListener listener = new RewardedVideoAdListener() {

      @Override
      public void onError(Ad ad, AdError adError) {
        // Rewarded video ad failed to load
        SLog.i(TAG, "Meta.RewardedAd#onError spotId:" + mSpotId + getLoadDurationLog() + ", error:" + adError.getErrorMessage());
        // The error is forwarded before the possible release, and every SDK error reaching this
        // listener goes out as a load error.
        onAdLoadError(parseToHsError(adError));
        releaseReward();
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Rewarded video ad is loaded and ready to be displayed
        SLog.i(TAG, "Meta.RewardedAd#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
        dealAdLoaded(new FullScreenAdWrapper(getAdInfo(), MetaRewardedAd.this));
      }

      @Override
      public void onAdClicked(Ad ad) {
        // Rewarded Video Ad Clicked
        SLog.d(TAG, "Meta.RewardedAd#onAdClicked spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        // Rewarded Video Ad Impression
        SLog.d(TAG, "Meta.RewardedAd#onLoggingImpression spotId:" + mSpotId);
        // Here impression and revenue come from the SDK's impression callback, unlike the
        // interstitial, which sends them on display.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
      }

      @Override
      public void onRewardedVideoCompleted() {
        // Rewarded Video View Complete - the video has been played to the end.
        SLog.d(TAG, "Meta.RewardedAd#onRewardedVideoCompleted spotId:" + mSpotId);
        // COMPLETE is sent only from the SDK's completion callback, so a close without that
        // callback yields CLOSED with no COMPLETE.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
      }

      @Override
      public void onRewardedVideoClosed() {
        // The Rewarded Video ad was closed
        SLog.d(TAG, "Meta.RewardedAd#onRewardedVideoClosed spotId:" + mSpotId);
        // The close is notified before releaseReward, so listeners get it while the SDK object
        // still exists.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
        releaseReward();
      }
    };

    rewardedVideoAd.loadAd(
        rewardedVideoAd.buildLoadAdConfig()
            .withAdListener(listener)
            .withBid(mBidToken)
            .build());
  }

  // IFullScreenAd 接口实现

  @Override
  public AdFormat getAdFormat() {
    return AdFormat.REWARDED_AD;
  }

  @Override
  public boolean isAdReady() {
    // Ready means not yet shown by this wrapper, an object present, loading finished and not
    // invalidated by the SDK; if any one fails, show only logs a warning.
    return !hasShown && null != rewardedVideoAd && rewardedVideoAd.isAdLoaded()
        && !rewardedVideoAd.isAdInvalidated();
  }

  @Override
  public void show() {
    if (isAdReady()) {
      // Setting hasShown before the SDK call makes every later isAdReady return false for this
      // wrapper.
      hasShown = true;
      rewardedVideoAd.show();
    } else {
      SLog.w(TAG, "The rewarded ad wasn't ready yet.");
    }
  }
}
