/*
 * Serves rewarded-ad loads by checking shared flags first. An ad already ready is reported at
 * once, a load in progress is reported as a failure, and only otherwise does a new chain start.
 * The chain loads unit one, then unit two after a success or unit three after a non-stop failure.
 * The callback of the last request that started a chain is kept and reused to refill after each
 * closed ad, so that caller also hears about refills.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardUnitOne;
import ads.RewardUnitThree;
import ads.RewardUnitTwo;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardThreeCallbackLoader extends BaseAdLoader {
   /**
    * Set only when loadRewardOrReady starts a new chain; ready and loading replies leave the
    * earlier value. Null until then, in which case the close handler refills into a no-op
    * callback.
    */
   AdLoadCallback pendingCallback;

   @Override
   protected void loadReward(Activity context, AdLoadCallback callback) {
      try {
         loadRewardOrReady(context, callback);
      } catch (Exception err) {
      }
   }

   @Override
   public void showReward(Activity activity, String name, String msg, AdShowCallback showCallback) {
      AdFlags.rewardShowRequested = true;
      AdHub.instance.showReward(name, activity, new AdShowCallback() {
         @Override
         public void onAdClosed(AdInfo adInfo, Boolean isReward) {
            if (showCallback != null) {
               showCallback.onAdClosed(adInfo, isReward);
            }
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOne showReward() onRewardAdClosed adUnitId: ")
                  .append(adInfo.adUnitId).append(",去自动补位");
            }
            try {
               // The refill calls loadRewardThree directly, skipping the ready and loading checks,
               // so it runs even while another load is in progress.
               loadRewardThree(activity, pendingCallback == null ? new AdLoadCallback() {
                  @Override
                  public void onLoadFailed(String adUnitId, String msg) {
                  }

                  @Override
                  public void onLoadSuccess(AdInfo adInfo) {
                  }
               } : pendingCallback);
            } catch (Exception err) {
               if (DebugConfig.debug) {
                  new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOne showReward onRewardAdClosed 自动补位 error: ")
                     .append(err);
               }
            }
         }

         @Override
         public void onShowFailed(AdInfo adInfo, String msg) {
            if (showCallback != null) {
               showCallback.onShowFailed(adInfo, msg);
            }
         }

         @Override
         public void onAdClicked(AdInfo adInfo) {
            if (showCallback != null) {
               showCallback.onAdClicked(adInfo);
            }
         }

         @Override
         public void onShowSuccess(AdInfo adInfo) {
            if (showCallback != null) {
               showCallback.onShowSuccess(adInfo);
            }
         }

         @Override
         public void onAdImpression(AdInfo adInfo) {
            if (showCallback != null) {
               showCallback.onAdImpression(adInfo);
            }
         }
      });
   }

   private void loadRewardOrReady(Activity activity, AdLoadCallback adLoadCallback) {
      // Units are checked in the fixed order one, two, three, and only the first ready one is
      // reported; if the flag says ready but no unit does, the callback gets nothing and no load
      // starts.
      if (AdFlags.getInstance().isRewardReady()) {
         if (adLoadCallback != null) {
            try {
               if (RewardUnitOne.getInstance().isReady()) {
                  // Unlike units two and three, unit one's ad info is not checked, so a null info
                  // can reach onLoadSuccess here.
                  if (RewardUnitOne.getInstance() != null) {
                     adLoadCallback.onLoadSuccess(RewardUnitOne.getInstance().getAdInfo());
                     boolean debugEnabled = DebugConfig.debug;
                  }
               } else if (RewardUnitTwo.getInstance().isReady()) {
                  if (RewardUnitTwo.getInstance().getAdInfo() != null) {
                     adLoadCallback.onLoadSuccess(RewardUnitTwo.getInstance().getAdInfo());
                  }
                  boolean debugEnabled = DebugConfig.debug;
               } else if (RewardUnitThree.getInstance().isReady()) {
                  if (RewardUnitThree.getInstance().getAdInfo() != null) {
                     adLoadCallback.onLoadSuccess(RewardUnitThree.getInstance().getAdInfo());
                  }
                  boolean debugEnabled = DebugConfig.debug;
               }
            } catch (Exception err) {
            }
         }
      } else if (AdFlags.getInstance().isRewardLoading()) {
         if (adLoadCallback != null) {
            try {
               // The failure names the first loading unit in order one, two, three; no new load
               // starts, and this caller's callback is not kept for refills.
               if (RewardUnitOne.getInstance().isLoading()) {
                  adLoadCallback.onLoadFailed(RewardUnitOne.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                  boolean debugEnabled = DebugConfig.debug;
               } else if (RewardUnitTwo.getInstance().isLoading()) {
                  adLoadCallback.onLoadFailed(RewardUnitTwo.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                  boolean debugEnabled = DebugConfig.debug;
               } else if (RewardUnitThree.getInstance().isLoading()) {
                  adLoadCallback.onLoadFailed(RewardUnitThree.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                  boolean debugEnabled = DebugConfig.debug;
               }
            } catch (Exception err) {
            }
         }
      } else {
         // Stored before loading so the close handler can later refill into the same callback.
         this.pendingCallback = adLoadCallback;
         loadRewardThree(activity, adLoadCallback);
      }
   }

   /**
    * Unit two starts only after unit one succeeds, with the same callback, so one call can report
    * two results. A unit-one failure that is not a type-one stop error is hidden from the caller;
    * unit three loads instead and its result reaches the caller.
    */
   public void loadRewardThree(Activity context, AdLoadCallback callback) {
      AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOne loadThree onRewardLoadSuccess adUnitId: ")
                  .append(adInfo.adUnitId);
            }
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
            AdHub.instance.loadUnitTwo(context, callback);
         }

         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOne loadThree onRewardLoadFile msg,")
                  .append(msg).append(", adUnitId:").append(adUnitId);
            }
            // There is no unitType here, so only the type-one stop check decides between reporting
            // and falling back.
            if (!AdErrorChecks.isTypeOneStopError(msg)) {
               AdHub.instance.loadUnitThree(context, callback);
            } else if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
         }
      });
   }
}
