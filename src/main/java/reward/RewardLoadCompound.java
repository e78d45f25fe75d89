/*
 * Starts Three, Pa and One loads at once, all on the caller's callback, which may be called once
 * for each load that reports. Pa is skipped while FloorRetryLoader.shouldSkipLoad() returns true.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import com.zaldetec.juggle.common.utils.DebugConfig;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import floor.FloorRetryLoader;

/**
 * 激励视频同时加载
 */
public class RewardLoadCompound extends BaseAdLoader {

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;
    AdHub.loader.show(placement, activity, callback);
  }

  @Override protected void loadReward(Activity activity, AdLoadCallback callback) {
    try {
      // 同时加载 Three、Pa 和 One
      AdHub.loader.loadThree(activity, callback);
      // Its own try keeps a Pa error from stopping the One load. An exception from loadThree,
      // however, skips both later loads.
      loadPaReward(activity, callback);
      AdHub.loader.loadOne(activity, callback);
    } catch (Exception e) {
    }
  }

  private void loadPaReward(Activity activity, AdLoadCallback callback) {
    try {
      // 需要跳过时不加载 Pa
      if (!FloorRetryLoader.shouldSkipLoad()) {
        AdHub.loader.loadPa(activity, callback);
      }
    } catch (Exception e) {
    }
  }
}
