/*
 * Loads a rewarded ad from unit one and, unless a retry corridor is active, from unit two. Unit
 * one's success adds a unit-three load while the activity is alive. Its non-stop failure asks for
 * unit two again. All results reach the caller's callback.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.BaseAdLoader;
import model.AdInfo;
import retry.RetryCorridorSetter;

public class RewardTwoThenThreeLoader extends BaseAdLoader {

   private final byte unitType;

   public RewardTwoThenThreeLoader(byte unitType) {
      this.unitType = unitType;
   }

   @Override
   protected void loadReward(Activity context, AdLoadCallback callback) {
      AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoad1And2ThenLoad3By77036-loadReward()   onRewardLoadSuccess:")
                  .append(adInfo.adUnitId);
            }
            // Despite the method's name, this requests unit three.
            retryLoadAdUnitTwo(context, callback);
         }

         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
            if (DebugConfig.debug) {
               new StringBuilder().append("RewardFirstLoad1And2ThenLoad3By77036-loadReward()   onRewardLoadSuccess:")
                  .append(adUnitId).append(", errorMsg:").append(msg);
            }
            // some errors end the fallback chain for this unit type
            if (unitType == 2 && AdErrorChecks.isTypeTwoStopError(msg)) {
               return;
            }
            if (unitType == 1 && AdErrorChecks.isTypeOneStopError(msg)) {
               return;
            }
            // Adds a second unit-two request on top of the one made at the end of loadReward,
            // again subject to the corridor check.
            checkLoadAdUnitTwo(context, callback);
         }
      });

      checkLoadAdUnitTwo(context, callback);
   }

   private void checkLoadAdUnitTwo(Activity activity, AdLoadCallback callback) {
      try {
         // While RetryCorridorSetter reports active, unit two is skipped and the caller gets no
         // report for it.
         if (RetryCorridorSetter.isActive()) {
            boolean debugEnabled = DebugConfig.debug;
         } else {
            AdHub.instance.loadUnitTwo(activity, callback);
         }
      } catch (Exception err) {
         if (DebugConfig.debug) {
            new StringBuilder().append("RewardFirstLoad1And2ThenLoad3By77036-checkLoadAdUnit2()   load error:")
               .append(err.getMessage());
         }
      }
   }

   @Override
   public void showReward(Activity activity, String name, String msg, AdShowCallback showCallback) {
      AdFlags.rewardShowRequested = true;
      AdHub.instance.showReward(name, activity, showCallback);
   }

   private void retryLoadAdUnitTwo(Activity activity, AdLoadCallback callback) {
      // Unit three is skipped, with no report to the caller, when the activity is null or already
      // destroyed.
      if (activity != null && !activity.isDestroyed()) {
         AdHub.instance.loadUnitThree(activity, callback);
      }

   }

}
