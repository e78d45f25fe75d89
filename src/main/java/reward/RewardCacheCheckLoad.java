/*
 * Loads Three, with One as its fallback, and Pa at the same time. After each closed ad, it decides
 * which slot to refill from what is still cached. loadReward stores the caller's callback in
 * loadCallback, and each later refill started from onAdClosed reports to that stored callback.
 * mode selects which Three failures skip the One fallback.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.OnePaSlot;
import ads.PaSlot;
import ads.TwoPaSlot;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;
import errors.AdErrorChecks;
import tracking.EventTracker;

/**
 * 激励视频根据缓存情况加载广告
 */
public class RewardCacheCheckLoad extends BaseAdLoader {
  /**
   * Replaced by each loadReward call. Before the first call it is null, and refills pass null on.
   */
  private AdLoadCallback loadCallback;
  /**
   * A value of 2 skips One after no-fill Three failures, and 1 skips it after network errors. Any
   * other value always falls back to One.
   */
  private byte mode;

  public RewardCacheCheckLoad(byte mode) {
    this.mode = mode;
  }

  private void checkCacheAndLoad(Activity activity, AdInfo adInfo) {
    if (activity == null || adInfo == null) {
      return;
    }
    try {
      // Stores the closed ad's ecpm times 1000, keyed by the max show count as a string. For
      // example, an ecpm of 0.004 is stored as 4.0.
      AdConfigStore.setRewardLastEcpm(AdConfigStore.getInstance().getMaxShowCount() + "", adInfo.ecpm * 1000.0);
      TwoPaSlot twoPa = TwoPaSlot.getInstance();
      PaSlot pa = PaSlot.getInstance();
      OnePaSlot onePa = OnePaSlot.getInstance();

      if (DebugConfig.debug) {
        new StringBuilder().append("checkCacheNumAndLoad 当前展示的adUnitId:").append(adInfo.adUnitId)
            .append(" ecpm:").append(adInfo.ecpm * 1000.0);
        new StringBuilder().append(" twoPa.isReady:").append(twoPa.isReady()).append(" pa.isReady:").append(pa.isLoading())
            .append(" onePa.isReady:").append(onePa.isReady());
      }

      // Refill rules depend on which slot the closed ad came from. TwoPa loads Pa unless OnePa is
      // ready or Pa is already loading (event 21). OnePa loads Pa unless TwoPa is ready or Pa is
      // loading (23). Pa runs the Three-then-One fallback unless TwoPa or OnePa is ready (22). An
      // id that matches no slot does nothing.
      if (StringUtils.isSameId(twoPa.adUnitId, adInfo.adUnitId)) {
        if (!onePa.isReady() && !pa.isLoading()) {
          AdHub.loader.loadPa(activity, loadCallback);
          logAutoLoad(21);
        }
      } else if (StringUtils.isSameId(onePa.adUnitId, adInfo.adUnitId)) {
        if (!twoPa.isReady() && !pa.isLoading()) {
          AdHub.loader.loadPa(activity, loadCallback);
          logAutoLoad(23);
        }
      } else if (StringUtils.isSameId(pa.adUnitId, adInfo.adUnitId)) {
        if (!twoPa.isReady() && !onePa.isReady()) {
          loadWithFallback(activity, loadCallback);
          logAutoLoad(22);
        }
      }
    } catch (Exception e) {
    }
  }


  private void loadWithFallback(Activity activity, AdLoadCallback callback) {
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      // A Three success is not reported to callback. Only the One fallback load uses it.
      @Override public void onLoadSuccess(AdInfo adInfo) {
      }

      @Override public void onLoadFail(String placement, String errorMsg) {

        // mode 为 2 时无填充错误不加载 One，mode 为 1 时网络错误不加载 One
        if (getMode() == 2 && AdErrorChecks.isNoFillError(errorMsg)) {
          return;
        } else if (getMode() == 1 && AdErrorChecks.isNetworkError(errorMsg)) {
          return;
        }
        // Reached for every failure not filtered above, which means every failure when mode is
        // neither 1 nor 2.
        AdHub.loader.loadOne(activity, callback);
      }
    });
  }

  private void logAutoLoad(int adType) {
    EventTracker.logEvent("auto_load_by71003", adType, "");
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
        if (callback != null) {
          callback.onAdClosed(adInfo);
        }
        // The refill check runs after the caller's close callback, using the activity that was
        // passed to this show.
        checkCacheAndLoad(activity, adInfo);
      }

      @Override public void onAdRewarded(AdInfo adInfo) {
        if (callback != null) {
          callback.onAdRewarded(adInfo);
        }
      }
    });
  }

  @Override public void loadReward(Activity activity, AdLoadCallback callback) {
    this.loadCallback = callback;
    // The Three-with-fallback chain and Pa start together. Pa gets the stored field, which at this
    // point is the same callback just passed in.
    loadWithFallback(activity, callback);
    AdHub.loader.loadPa(activity, loadCallback);
  }


  private byte getMode() {
    return mode;
  }
}
