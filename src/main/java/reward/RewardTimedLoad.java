/*
 * Starts Three and Pa together. On every loadReward call, it also posts a main-thread task that
 * calls loadThreeReward after delaySeconds. Only failures reach the caller's callback; successes
 * are just logged. Each call posts a new task on a fresh Handler without keeping a reference, so
 * queued reloads cannot be cancelled and several calls queue several reloads.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.DebugConfig;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;

/**
 * 同时加载 Three 和 Pa，并在指定秒数后重新加载
 */
public class RewardTimedLoad extends BaseAdLoader {


  private final int delaySeconds;

  public RewardTimedLoad(int delaySeconds) {
    this.delaySeconds = delaySeconds;
  }


  private void reloadAfterDelay(Activity activity) {
    loadThreeReward(activity);
  }

  @Override
  public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;

    AdHub.loader.show(placement, activity, callback);
  }

  @Override protected void loadReward(Activity activity, AdLoadCallback callback) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        new StringBuilder().append("loadRewardThree  load success, adsource:").append(adInfo.networkName);
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
        // callback is used here and in the Pa failure branch without a null check, so it must be
        // non-null.
        callback.onLoadFail(placement, errorMsg);
      }
    });

    AdHub.loader.loadPa(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadRewardPa  load success, adsource:").append(adInfo.networkName)
              .append(", adUnitId: ").append(adInfo.adUnitId);
        }
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadRewardPa fail, errorMsg:").append(errorMsg).append(", adUnitId: ")
              .append(placement);
        }
        callback.onLoadFail(placement, errorMsg);
      }
    });

    //定时重新加载广告
    Handler handler = new Handler(Looper.getMainLooper());
    // The delay is in milliseconds: delaySeconds of 10 posts the reload 10000 ms later. The lambda
    // keeps activity referenced until it runs.
    handler.postDelayed(() -> reloadAfterDelay(activity), delaySeconds * 1000L);
  }

}
