/*
 * Starts Three and Pa together. Pa reports straight to the caller's callback. Three's result is
 * used only to decide whether to load One, which then reports to that same callback. mode filters
 * which Three failures skip One.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import model.AdInfo;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import errors.AdErrorChecks;

/**
 * 同时加载 Three 和 Pa，Three 失败后按错误类型决定是否加载 One
 */
public class RewardFailoverLoad extends BaseAdLoader {
  private byte mode;

  public RewardFailoverLoad(byte mode) {
    this.mode = mode;
  }

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;

    AdHub.loader.show(placement, activity, callback);
  }

  @Override public void loadReward(Activity activity, AdLoadCallback callback) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {

      @Override public void onLoadSuccess(AdInfo adInfo) {
      }

      @Override public void onLoadFail(String placement, String errorMsg) {

        // mode 为 2 时无填充错误不加载 One，mode 为 1 时网络错误不加载 One
        if (getMode() == 2 && AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        } else if (getMode() == 1 && AdErrorChecks.isNetworkError(errorMsg)) {
          return;
        }

        // For example, mode 2 with a network error still loads One, and mode 0 loads One after
        // every Three failure.
        AdHub.loader.loadOne(activity, callback);
      }
    });
    AdHub.loader.loadPa(activity, callback);
  }

  private byte getMode() {
    return mode;
  }
}
