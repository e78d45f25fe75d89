/*
 * Starts Three and Pa together, both reporting to the caller's callback. A Three success is
 * forwarded and then followed by a One load on the same callback. A Three failure is forwarded and
 * then, unless mode filters it, followed by a second Pa load. The callback can therefore be called
 * more than once per loadReward.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.DebugConfig;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import errors.AdErrorChecks;

/**
 * 激励视频同时加载 Three 和 Pa，Three 成功后再加载 One
 */
public class RewardFirstLoadStrategy extends BaseAdLoader {
  private byte mode;

  public RewardFirstLoadStrategy(byte mode) {
    this.mode = mode;
  }

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;
    AdHub.loader.show(placement, activity, callback);
  }

  @Override protected void loadReward(Activity activity, AdLoadCallback callback) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (DebugConfig.debug) {
          new StringBuilder().append("RewardFirstLoadThreeAfterLoadOrnOrOne loadThree onRewardLoadSuccess adUnitId: ")
              .append(adInfo.adUnitId);
        }
        if (callback != null) {
          callback.onLoadSuccess(adInfo);
        }
        // One is loaded even though a success was already reported, so its own result also reaches
        // the caller.
        AdHub.loader.loadOne(activity, callback);
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
        if (DebugConfig.debug) {
          new StringBuilder().append("RewardFirstLoadThreeAfterLoadOrnOrOne loadThree onRewardLoadFile msg,")
              .append(errorMsg).append(", adUnitId:").append(placement);
        }

        if (callback != null) {
          callback.onLoadFail(placement, errorMsg);
        }
        // mode 为 2 时无填充错误不加载 Pa，mode 为 1 时网络错误不加载 Pa
        if (getMode() == 2 && AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        } else if (getMode() == 1 && AdErrorChecks.isNetworkError(errorMsg)) {
          return;
        }

        // This is a second loadPa on the same callback; the first one was started alongside Three
        // below.
        AdHub.loader.loadPa(activity, callback);
      }
    });

    AdHub.loader.loadPa(activity, callback);
  }

  private byte getMode() {
    return mode;
  }
}
