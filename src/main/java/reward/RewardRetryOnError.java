/*
 * Starts Three and One together. Each success is forwarded to the caller. Each failure, unless
 * mode filters it, starts a Pa load on the caller's callback instead of being forwarded. When a
 * shown ad closes, the TwoPa, Pa and OnePa caches are all cleared before the caller hears of the
 * close.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.OnePaSlot;
import ads.PaSlot;
import ads.TwoPaSlot;
import model.AdInfo;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import errors.AdErrorChecks;

/**
 * 同时加载 Three 和 One，失败时按错误类型决定是否加载 Pa
 */
public class RewardRetryOnError extends BaseAdLoader {
  /**
   * A value of 2 skips Pa after no-fill failures and 1 skips it after network errors. Any other
   * value loads Pa after every failure.
   */
  private byte mode;

  public RewardRetryOnError(byte mode) {
    this.mode = mode;
  }

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;
    AdHub.loader.show(placement, activity, new AdShowCallback() {
      @Override public void onAdShown(AdInfo adInfo, Boolean success) {
        if (callback != null) {
          callback.onAdShown(adInfo, success);
        }

      }

      @Override public void onAdShowError(AdInfo adInfo, String errorMsg) {
        if (callback != null) {
          callback.onAdShowError(adInfo, errorMsg);
        }
      }

      @Override public void onAdClicked(AdInfo adInfo) {
        if (callback != null) {
          callback.onAdClicked(adInfo);
        }
      }

      @Override public void onAdClosed(AdInfo adInfo) {
        // Cleared before forwarding, so a caller that reloads from onAdClosed starts from empty
        // slots.
        TwoPaSlot.getInstance().clearCache();
        PaSlot.getInstance().clearCache();
        OnePaSlot.getInstance().clearCache();
        if (callback != null) {
          callback.onAdClosed(adInfo);
        }
      }

      @Override public void onAdRewarded(AdInfo adInfo) {
        if (callback != null) {
          callback.onAdRewarded(adInfo);
        }
      }
    });
  }

  @Override public void loadReward(Activity activity, AdLoadCallback callback) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (callback != null) {
          callback.onLoadSuccess(adInfo);
        }
      }

      // Failures are never passed on. With mode 1 and a network error, or mode 2 and no-fill, this
      // branch gives the caller no callback at all.
      @Override public void onLoadFail(String placement, String errorMsg) {

        // mode 为 2 时无填充错误不加载 Pa，mode 为 1 时网络错误不加载 Pa
        if (getMode() == 2 && AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        } else if (getMode() == 1 && AdErrorChecks.isNetworkError(errorMsg)) {
          return;
        }

        // Three and One fail independently, so if both fail unfiltered, loadPa is called twice.
        AdHub.loader.loadPa(activity, callback);
      }
    });
    AdHub.loader.loadOne(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (callback != null) {
          callback.onLoadSuccess(adInfo);
        }
      }

      @Override public void onLoadFail(String placement, String errorMsg) {

        // mode 为 2 时无填充错误不加载 Pa，mode 为 1 时网络错误不加载 Pa
        if (getMode() == 2 && AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        } else if (getMode() == 1 && AdErrorChecks.isNetworkError(errorMsg)) {
          return;
        }

        AdHub.loader.loadPa(activity, callback);
      }
    });
  }

  private byte getMode() {
    return mode;
  }
}
