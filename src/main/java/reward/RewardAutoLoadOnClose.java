/*
 * Wraps each show so that, once the ad reports it was shown, the slot that served it is reloaded
 * by matching the shown ad's unit id against the TwoPa, Pa and OnePa slots. Loading returns at
 * once from an already-ready TwoPa or OnePa slot, and it refuses while OnePa is loading. Otherwise
 * it loads Three first, then picks Pa or One from the network name that Three returns. The caller
 * hears the final result only from that second load or from a Three failure.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.OnePaSlot;
import ads.TwoPaSlot;
import ads.PaSlot;
import model.AdInfo;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import hub.AdHub;
import flags.AdFlags;
import loader.BaseAdLoader;

/**
 * 展示回调后按当前广告位自动加载；加载时先加载 Three，成功后按广告源加载 Pa 或 One
 */
public class RewardAutoLoadOnClose extends BaseAdLoader {

  /**
   * Reloads use null callbacks, so nothing is reported. The ids are tested in the order TwoPa, Pa,
   * OnePa, and only the first match loads: a TwoPa ad triggers loadThree, a Pa ad triggers loadPa
   * and a OnePa ad triggers loadOne. Null inputs and unmatched ids do nothing, and any exception
   * is dropped.
   */
  private void autoLoadOnAdClose(Activity activity, AdInfo adInfo) {
    if (activity == null || adInfo == null) {
      return;
    }
    try {
      if (DebugConfig.debug) {
        new StringBuilder().append("autoLoadOnAdClose 当前展示的adUnitId:").append(adInfo.adUnitId);
      }
      if (StringUtils.isSameId(TwoPaSlot.getInstance().adUnitId, adInfo.adUnitId)) {
        AdHub.loader.loadThree(activity, null);
      } else if (StringUtils.isSameId(PaSlot.getInstance().adUnitId, adInfo.adUnitId)) {
        AdHub.loader.loadPa(activity, null);
      } else if (StringUtils.isSameId(OnePaSlot.getInstance().adUnitId, adInfo.adUnitId)) {
        AdHub.loader.loadOne(activity, null);
      }
    } catch (Exception e) {
    }
  }

  @Override public void showReward(Activity activity, String placement, String scene, AdShowCallback callback) {
    AdFlags.rewardActive = true;
    AdHub.loader.show(placement, activity, new AdShowCallback() {
      @Override public void onAdShown(AdInfo adInfo, Boolean success) {
        if (callback != null) {
          callback.onAdShown(adInfo, success);
        }
        // Runs after the caller has been told, on every onAdShown, whatever the success flag is.
        autoLoadOnAdClose(activity, adInfo);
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
      }

      @Override public void onAdRewarded(AdInfo adInfo) {
        if (callback != null) {
          callback.onAdRewarded(adInfo);
        }
      }
    });
  }

  @Override protected void loadReward(Activity activity, AdLoadCallback callback) {
    // Ready slots are checked TwoPa first, then OnePa. The first ready slot is reported as a
    // success with its loaded ad, and no new load starts.
    if (TwoPaSlot.getInstance().isReady()) {
      if (callback != null) {
        callback.onLoadSuccess(TwoPaSlot.getInstance().getLoadedAd());
      }
      return;
    }
    if (OnePaSlot.getInstance().isReady()) {
      if (callback != null) {
        callback.onLoadSuccess(OnePaSlot.getInstance().getLoadedAd());
      }
      return;
    }
    // While OnePa is still loading, the call fails immediately with the fixed message and reports
    // OnePa's unit id as the placement.
    if (OnePaSlot.getInstance().isLoading()) {
      if (callback != null) {
        callback.onLoadFail(OnePaSlot.getInstance().adUnitId, "jsdk=20031 max reward ad is loading, this call to load is invalid");
      }
      return;
    }
    AdHub.loader.loadThree(activity, new AdLoadCallback() {
      @Override public void onLoadSuccess(AdInfo adInfo) {
        if (DebugConfig.debug) {
          new StringBuilder().append("RewardLoadOneWhenSuccessLoadOther, onRewardLoadSuccess, adUnitId: ")
              .append(adInfo.adUnitId).append(",  networkName: ").append(adInfo.networkName);
        }
        // The name is lowercased before the substring test, so a name in upper or mixed case still
        // selects loadPa. An empty name or a null adInfo selects loadOne. The caller's callback
        // goes to the chosen load.
        if (adInfo != null && StringUtils.isNotEmpty(adInfo.networkName) && adInfo.networkName.toLowerCase().contains("admob")) {
          AdHub.loader.loadPa(activity, callback);
        } else {
          AdHub.loader.loadOne(activity, callback);
        }
      }

      // A Three failure is logged and passed to the caller's callback. Nothing further loads.
      @Override public void onLoadFail(String placement, String errorMsg) {
        new StringBuilder().append("RewardLoadOneWhenSuccessLoadOther, onRewardLoadFile, adUnitId: ").append(placement)
            .append(",  errorMsg: ").append(errorMsg);
        if (callback != null) {
          callback.onLoadFail(placement, errorMsg);
        }
      }
    });
  }
}
