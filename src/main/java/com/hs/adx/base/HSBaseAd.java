/*
 * Base class for one ad placement that runs a timed load and passes results and ad events to two
 * listeners. load marks the AdInfo as started, arms a timeout on a main-looper Handler and calls
 * innerLoad, which subclasses override. Subclasses then call onAdLoaded or onAdLoadError; each of
 * these cancels the timeout, updates the AdInfo status and notifies the load listener.
 * notifyAdAction maps display events to the action listener and tracks whether a reward was
 * granted, so the close callback can report it. load must run before the result methods and
 * resetFullAdHasComplete, because those dereference the stored AdInfo.
 */
package com.hs.adx.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.Map;

/**
 * 广告基本功能抽象类
 */
public abstract class HSBaseAd {

  private static final String TAG = "HSBaseAd";
  private static final int MSG_TIMEOUT = 7;
  private final Context mContext;
  private final Handler mHandler;
  private AdInfo mAdInfo;
  private boolean mRewardedAdHasComplete;
  private IAdListener.AdActionListener mAdActionListener;
  private IAdListener.AdLoadInnerListener mAdLoadInnerListener;
  protected String mPlacementId;

  public HSBaseAd(Context context, String spotId) {
    mContext = context;
    mPlacementId = spotId;
    // The Handler is bound to the main looper, so a timeout failure is delivered on the main
    // thread.
    mHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg == null) {
          return;
        }
        // Only MSG_TIMEOUT is handled, and it turns into a TIMEOUT_ERROR load failure.
        switch (msg.what) {
          case MSG_TIMEOUT:
            onAdLoadError(AdError.TIMEOUT_ERROR);
            break;
        }
      }
    };
  }

  public AdInfo getAdInfo() {
    return mAdInfo;
  }

  public String getAdUnitId() {
    // Returns an empty string until load has stored an AdInfo.
    return mAdInfo == null ? "" : mAdInfo.getUnitId();
  }

  public Context getContext() {
    return mContext;
  }

  public String getSpotId() {
    return mPlacementId;
  }

  public void load(AdInfo adInfo) {
    adInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_START);
    mAdInfo = adInfo;
    adInfo.putLong("load_time", System.currentTimeMillis());
    Logger.d(TAG, "cache is null");
    // Every pending message is cleared first, so calling load again restarts the timeout instead
    // of arming a second one.
    mHandler.removeCallbacksAndMessages(null);
    mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, AdConfigHelper.getAdRequestTimeout());
    try {
      innerLoad();
    } catch (Throwable e) {
      onAdLoadError(new AdError(AdError.UNKNOWN_ERROR.getErrorCode(), e.getMessage()));
    }
  }

  protected void innerLoad() {
  }

  public void notifyAdAction(IAdListener.AdAction action) {
    notifyAdAction(action, null);
  }

  protected void onAdLoadError(AdError error) {
    // Cancels the pending timeout so that it cannot report a second failure later.
    mHandler.removeCallbacksAndMessages(null);
    mAdInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED, error);
    if (mAdLoadInnerListener != null) {
      mAdLoadInnerListener.onAdLoadError(error);
    }
  }

  protected void onAdLoaded(AdWrapper adWrapper) {
    onAdLoaded(adWrapper, false);
  }

  public void resetFullAdHasComplete() {
    // The flag is reset only for the rewarded format; for any other format it keeps its value.
    if (AdFormat.REWARDED_AD == mAdInfo.getAdFormat()) {
      mRewardedAdHasComplete = false;
    }
  }

  public void setAdActionListener(IAdListener.AdActionListener listener) {
    mAdActionListener = listener;
  }

  public void setAdLoadListener(IAdListener.AdLoadInnerListener listener) {
    mAdLoadInnerListener = listener;
  }

  protected void destroy() {
  }

  public abstract AdFormat getAdFormat();

  public abstract String getNetworkName();

  public abstract String getTrackKey();

  public abstract boolean isAdReady();

  public void notifyAdAction(IAdListener.AdAction action, Map<String, Object> extras) {
    Logger.d(TAG, "notifyAdAction mAdActionListener = %1$s, action = %2$s:", mAdActionListener,
        action.getActionName());
    AdData adData = null;
    try {
      // adData stays null when extras is null or holds no AdData under "adData"; any exception
      // while reading extras is ignored.
      if (extras != null && (extras.get("adData") instanceof AdData)) {
        adData = (AdData) extras.get("adData");
      }
    } catch (Exception e) {
    }
    switch (action) {
      case AD_ACTION_IMPRESSION_ERROR:
        AdError error = AdError.UNKNOWN_ERROR;
        // Falls back to UNKNOWN_ERROR when extras supplies no AdError.
        if (extras != null && (extras.get("adError") instanceof AdError)) {
          error = (AdError) extras.get("adError");
        }
        if (mAdActionListener != null) {
          mAdActionListener.onAdImpressionError(error);
        }
        break;
      case AD_ACTION_IMPRESSION:
        if (mAdActionListener != null) {
          mAdActionListener.onAdImpression(adData);
        }
        break;
      case AD_ACTION_REVENUE:
        if (mAdActionListener != null) {
          mAdActionListener.onAdRevenue(adData);
        }
        break;
      case AD_ACTION_CLICKED:
        if (mAdActionListener != null) {
          mAdActionListener.onAdClicked(adData);
        }
        break;
      case AD_ACTION_REWARDED:
        // The flag is set before the listener is called and is not cleared on close; only
        // resetFullAdHasComplete clears it.
        mRewardedAdHasComplete = true;
        if (mAdActionListener != null) {
          mAdActionListener.onAdRewarded(adData);
        }
        break;
      case AD_ACTION_CLOSED:
        if (mAdActionListener != null) {
          mAdActionListener.onAdClosed(mRewardedAdHasComplete, adData);
        }
        // destroy runs after the close callback, even when no action listener is set.
        destroy();
        break;
      default:
        break;
    }
  }

  protected void onAdLoaded(AdWrapper adWrapper, boolean fromCache) {
    // A null wrapper is reported as a NO_FILL failure rather than as a success.
    if (adWrapper == null) {
      onAdLoadError(AdError.NO_FILL);
    } else {
      mHandler.removeCallbacksAndMessages(null);
      mAdInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_SUCCEED, fromCache);
      if (mAdLoadInnerListener != null) {
        mAdLoadInnerListener.onAdLoaded(adWrapper);
      }
    }
  }

}
