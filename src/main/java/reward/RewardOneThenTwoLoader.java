/*
 * Loads a rewarded ad from units one and two at once and falls back to unit three when unit one
 * fails with a non-stop error. After each closed ad it reloads units three and one. The load
 * callback is kept in a field so the show path can reuse it. Each loadReward call replaces that
 * field, so late results from earlier requests go to the latest caller.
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

public class RewardOneThenTwoLoader extends BaseAdLoader {

   private final byte unitType;
   /**
    * Null until loadReward first runs; the reload on close passes whatever this holds, null
    * included.
    */
   private AdLoadCallback callback;

   public RewardOneThenTwoLoader(byte unitType) {
      this.unitType = unitType;
   }

   @Override
   protected void loadReward(Activity activity, AdLoadCallback callback) {
      try {
         this.callback = callback;
         AdHub.instance.loadUnitOne(activity, new AdLoadCallback() {
            @Override
            public void onLoadSuccess(AdInfo adInfo) {
               // Read through the field, not the parameter, so a success arriving after a newer
               // loadReward call goes to the newer callback.
               if (RewardOneThenTwoLoader.this.callback != null) {
                  RewardOneThenTwoLoader.this.callback.onLoadSuccess(adInfo);
               }
            }

            @Override
            public void onLoadFailed(String adUnitId, String msg) {
               // some errors end the fallback chain for this unit type
               if (unitType == 2 && AdErrorChecks.isTypeTwoStopError(msg)) {
                  return;
               }
               if (unitType == 1 && AdErrorChecks.isTypeOneStopError(msg)) {
                  return;
               }
               // Only unit one's failure leads here; a unit-two failure goes straight to the
               // caller with no fallback.
               AdHub.instance.loadUnitThree(activity, RewardOneThenTwoLoader.this.callback);
            }
         });
         AdHub.instance.loadUnitTwo(activity, this.callback);
      } catch (Exception err) {
         boolean debugEnabled = DebugConfig.debug;
      }
   }

   @Override
   public void showReward(Activity activity, String name, String msg, AdShowCallback showCallback) {
      AdFlags.rewardShowRequested = true;
      // Only onAdClosed adds behaviour; every other event is just forwarded when a show callback
      // was given.
      AdHub.instance.showReward(name, activity, new AdShowCallback() {
         @Override
         public void onAdClosed(AdInfo adInfo, Boolean isReward) {
            if (showCallback != null) {
               showCallback.onAdClosed(adInfo, isReward);
            }
            try {
               // Both reloads use the stored callback directly, so a unit-one failure here does
               // not fall back to unit three as it does in loadReward.
               AdHub.instance.loadUnitThree(activity, RewardOneThenTwoLoader.this.callback);
               AdHub.instance.loadUnitOne(activity, RewardOneThenTwoLoader.this.callback);
            } catch (Exception err) {
               boolean debugEnabled = DebugConfig.debug;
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
}
