/*
 * Serves rewarded-ad loads. If the shared ready flag is set, the first ready unit is reported at
 * once. Otherwise a chain starts that loads unit one, then unit two after a success or unit three
 * after a non-stop failure. There is no in-progress check, so each request made while nothing is
 * ready starts a new chain, even if one is already running. The callback of the last chain started
 * is kept and reused to refill after each closed ad.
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

public class RewardThreeCallbackV2Loader extends BaseAdLoader {
   /**
    * Replaced on each request that finds nothing ready; null before the first, in which case the
    * close handler refills into a no-op callback.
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
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOneV2 showReward() onRewardAdClosed adUnitId: ")
                  .append(adInfo.adUnitId).append(",去自动补位");
            }
            try {
               // The refill goes straight to loadRewardThree, ignoring the ready flag, so every
               // close starts a new chain.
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
                  new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOneV2 showReward onRewardAdClosed 自动补位 error: ")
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


   private void loadRewardOrReady(Activity context, AdLoadCallback callback) {
      // Order one, two, three; only the first ready unit is reported, and nothing is reported or
      // loaded if the flag is set but no unit reports ready.
      if (AdFlags.getInstance().isRewardReady()) {
         if (callback != null) {
            try {
               if (RewardUnitOne.getInstance().isReady()) {
                  // Unit one's ad info is passed without a null check, unlike units two and three,
                  // so it can be null.
                  if (RewardUnitOne.getInstance() != null) {
                     callback.onLoadSuccess(RewardUnitOne.getInstance().getAdInfo());
                     boolean debugEnabled = DebugConfig.debug;
                  }
               } else if (RewardUnitTwo.getInstance().isReady()) {
                  if (RewardUnitTwo.getInstance().getAdInfo() != null) {
                     callback.onLoadSuccess(RewardUnitTwo.getInstance().getAdInfo());
                  }
                  boolean debugEnabled = DebugConfig.debug;
               } else if (RewardUnitThree.getInstance().isReady()) {
                  if (RewardUnitThree.getInstance().getAdInfo() != null) {
                     callback.onLoadSuccess(RewardUnitThree.getInstance().getAdInfo());
                  }
                  boolean debugEnabled = DebugConfig.debug;
               }
            } catch (Exception err) {
            }
         }
      } else {
         // A load already running is not checked; two quick calls each start unit one and each
         // replace this field, so the second caller receives the refills.
         this.pendingCallback = callback;
         loadRewardThree(context, callback);
      }
   }

   public void loadRewardThree(Activity context, AdLoadCallback callback) {
      AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOneV2 loadThree onRewardLoadSuccess adUnitId: ")
                  .append(adInfo.adUnitId);
            }
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
            // Runs after the caller has heard of unit one's success, with the same callback, so a
            // second success or a failure from unit two follows.
            AdHub.instance.loadUnitTwo(context, callback);
         }

         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadThreeCallbackLoadOrnOrOneV2 loadThree onRewardLoadFile msg,")
                  .append(msg).append(", adUnitId:").append(adUnitId);
            }
            // Non-stop failures are hidden from the caller and replaced by a unit-three load; only
            // a type-one stop error is reported.
            if (!AdErrorChecks.isTypeOneStopError(msg)) {
               AdHub.instance.loadUnitThree(context, callback);
            } else if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
         }
      });

   }

}
