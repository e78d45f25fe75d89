/*
 * Starts a Three load and a Pa load together after adding one to the reward count kept in
 * AdConfigStore. It also arms one main-thread timer that calls loadThreeReward after delaySeconds
 * if the TwoPa slot is still not ready. A Three success cancels the timer. A Three failure other
 * than no-fill cancels it and calls loadThreeReward at once. pendingTask is non-null exactly while
 * a check is queued.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.TwoPaSlot;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import loader.DelayedTask;

/**
 * 加载 Three 后延迟指定秒数检查，TwoPa 未就绪则重新加载
 */
public class DelayedRewardLoadThree extends BaseAdLoader {

  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Holds the one queued check. It is null when nothing is queued, which is the condition
   * loadThenScheduleRetry tests before posting another.
   */
  private DelayedTask pendingTask;

  private final int delaySeconds;

  public DelayedRewardLoadThree(int delaySeconds) {
    this.delaySeconds = delaySeconds;
  }


  private void retryLoadIfIdle(Activity activity) {
    try {
      // Reset before the TwoPa test, so a later load can schedule a fresh check even if this one
      // throws.
      pendingTask = null;
      if (!TwoPaSlot.getInstance().isReady()) {
        loadThreeReward(activity);
      }
    } catch (Exception e) {
    }
  }

  private void loadThenScheduleRetry(Activity activity) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:")
              .append(adInfo.adUnitId);
        }
        onRewardLoaded();
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadFile adUnitId:")
              .append(placement).append(",message:").append(errorMsg);
        }

        // No-fill returns before cancelling, leaving the queued check to call loadThreeReward
        // after the delay if TwoPa is still not ready.
        if (AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        }

        onRewardLoaded();
        loadThreeReward(activity);
      }
    });

    try {
      if (pendingTask == null) {
        pendingTask = new DelayedTask(() -> retryLoadIfIdle(activity));
        // Seconds are converted to milliseconds as a long: a delay of 3 posts the check 3000 ms
        // later.
        handler.postDelayed(pendingTask, delaySeconds * 1000L);
      }
    } catch (Exception e) {
    }
  }


  private void onRewardLoaded() {
    try {
      if (pendingTask != null) {
        handler.removeCallbacks(pendingTask);
        pendingTask = null;
      }
    } catch (Exception e) {
    }
  }

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;

    AdHub.loader.show(placement, activity, callback);
  }

  @Override public void loadReward(Activity activity, AdLoadCallback callback) {
    // Counted on every call before any load starts, whether or not a load later succeeds.
    AdConfigStore.getInstance().incrementRewardCount();

    loadThenScheduleRetry(activity);
    AdHub.loader.loadPa(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
      }
    });
  }
}
