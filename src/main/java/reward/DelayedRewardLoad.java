/*
 * Starts a Three load and a Pa load together, and arms one main-thread timer that calls
 * loadThreeReward after delaySeconds if the TwoPa slot is still not ready. A Three success cancels
 * the timer. A Three failure also cancels it and calls loadThreeReward at once, except for no-fill
 * errors, which leave the timer running. The shared state is pendingTask: it is non-null while a
 * check is queued, and it is cleared when the check runs or is cancelled.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.TwoPaSlot;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import loader.DelayedTask;

/**
 * 加载 Three 后延迟指定秒数检查，TwoPa 未就绪则重新加载
 */
public class DelayedRewardLoad extends BaseAdLoader {

  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Non-null only while a delayed check is queued on handler. The null test before posting keeps
   * at most one check queued, so repeated loads do not stack timers.
   */
  private DelayedTask pendingTask;

  private final int delaySeconds;

  public DelayedRewardLoad(int delaySeconds) {
    this.delaySeconds = delaySeconds;
  }


  private void retryLoadIfIdle(Activity activity) {
    try {
      // Cleared first, so that the next loadThenScheduleRetry can queue a new check even if the
      // code below throws.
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

        // A no-fill failure skips the cancel, so the queued TwoPa check still decides what happens
        // after the delay.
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
        // The long literal makes the product a long, so 5 seconds becomes 5000 ms and a large
        // delay cannot overflow an int.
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
    loadThenScheduleRetry(activity);
    AdHub.loader.loadPa(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
      }
    });
  }
}
