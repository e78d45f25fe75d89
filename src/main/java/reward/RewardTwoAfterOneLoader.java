/*
 * Loads a rewarded ad by starting units one and two together. Unit one's success leads to a
 * unit-three load. Its non-stop failure leads to a unit-four load when unit two is not ready. All
 * results go to the caller's callback, which can therefore get several reports for one request.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardUnitTwo;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardTwoAfterOneLoader extends BaseAdLoader {
   /**
    * Only 1 and 2 pick a stop-error check; other values never stop the chain.
    */
   private byte unitType;


   public RewardTwoAfterOneLoader(byte unitType) {
      this.unitType = unitType;
   }

   @Override
   public void showReward(Activity activity, String name, String msg, AdShowCallback showCallback) {
      AdFlags.rewardShowRequestedWithUnitFour = true;
      AdHub.instance.showReward(name, activity, showCallback);
   }

   @Override
   public void loadReward(Activity context, AdLoadCallback callback) {

      AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadSuccess adUnitId:")
                  .append(adInfo.adUnitId);
            }
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
            // Requested right after the caller hears of unit one's success, with the same
            // callback.
            AdHub.instance.loadUnitThree(context, callback);
         }

         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadFile adUnitId:")
                  .append(adUnitId).append(",message:").append(msg);
            }
            // The failure reaches the caller before the fallback decision, so a later unit-four
            // success can follow a reported failure.
            if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
            // some errors end the fallback chain for this unit type
            if (unitType == 2 && AdErrorChecks.isTypeTwoStopError(msg)) {
               return;
            }
            if (unitType == 1 && AdErrorChecks.isTypeOneStopError(msg)) {
               return;
            }
            // Checks unit two as it stands when unit one fails; it was requested in parallel and
            // may still be loading, in which case unit four is requested as well.
            if (!RewardUnitTwo.getInstance().isReady())
               AdHub.instance.loadUnitFour(context, callback);
         }
      });

      AdHub.instance.loadUnitTwo(context, callback);

   }


}
