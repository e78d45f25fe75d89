/*
 * Loads Three and arms one main-thread timer for delaySeconds. When the timer fires, a ready TwoPa
 * slot leads to loadThreeReward and a not-ready one leads to the fallback Pa load. A Three success
 * cancels the timer and calls loadThreeReward at once. A Three failure other than no-fill cancels
 * the timer and runs the fallback at once. pendingTask is non-null only while the timer is queued.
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
 * 加载 Three，延迟指定秒数后检查 TwoPa 是否就绪，未就绪则加载 Pa
 */
public class RewardDelayedPlacementLoad extends BaseAdLoader {
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Tested for null before posting, so repeated loads queue at most one check. Cleared on cancel
   * and when the check runs.
   */
  private DelayedTask pendingTask;

  private final int delaySeconds;

  public RewardDelayedPlacementLoad(int delaySeconds) {
    this.delaySeconds = delaySeconds;
  }


  private void retryLoadIfIdle(Activity activity) {
    try {
      // Cleared before branching, so a new check can be queued even if the branch below throws.
      pendingTask = null;
      if (TwoPaSlot.getInstance().isReady()) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ")
              .append(TwoPaSlot.getInstance().adUnitId).append(" is ready");
        }
        loadThreeReward(activity);
        return;
      } else {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ")
              .append(TwoPaSlot.getInstance().adUnitId).append(" is not ready");
        }
        loadFallback(activity); //兜底加载逻辑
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
        loadThreeReward(activity);
      }

      @Override public void onLoadFail(String placement, String errorMsg) {
        if (DebugConfig.debug) {
          new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadFile adUnitId:")
              .append(placement).append(",message:").append(errorMsg);
        }

        // No-fill keeps the timer, so the TwoPa check after the delay picks the next load instead.
        if (AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        }

        onRewardLoaded();
        loadFallback(activity);
      }
    });

    try {
      if (pendingTask == null) {
        pendingTask = new DelayedTask(() -> retryLoadIfIdle(activity));
        // For example, a delay of 5 posts the check 5000 ms later. The long literal keeps the
        // multiplication from overflowing an int.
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
  }

  /**
   * Starts a Pa load and ignores its outcome. The method is public, so it can be called outside
   * this flow too.
   */
  public void loadFallback(Activity activity) {
    AdHub.loader.loadPa(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {

      }

      @Override public void onLoadFail(String placement, String errorMsg) {
      }
    });
  }
}
