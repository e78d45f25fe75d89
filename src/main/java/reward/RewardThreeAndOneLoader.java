/*
 * Loads rewarded units one and two side by side and reports both results to one caller callback.
 * After a show succeeds or fails, it refills unit three, but only when the shown ad came from unit
 * one or unit three. That refill reports to a no-op callback. A successful show also records its
 * revenue times 1000 in AdConfigStore.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardUnitOne;
import ads.RewardUnitThree;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import flags.AdFlags;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardThreeAndOneLoader extends BaseAdLoader {
   /**
    * Swallows refill results, so refills started by the show path never report to any caller.
    */
   private final AdLoadCallback emptyCallback = new AdLoadCallback() {
      @Override
      public void onLoadSuccess(AdInfo adInfo) {
      }

      @Override
      public void onLoadFailed(String adUnitId, String msg) {

      }

   };

   @Override
   protected void loadReward(Activity context, AdLoadCallback callback) {
      // Each unit reports to the caller on its own, so one loadReward can produce two callbacks,
      // for example a success from unit one and a failure from unit two.
      AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
         }

         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
         }
      });
      AdHub.instance.loadUnitTwo(context, new AdLoadCallback() {
         @Override
         public void onLoadFailed(String adUnitId, String msg) {
            if (callback != null) {
               callback.onLoadFailed(adUnitId, msg);
            }
         }

         @Override
         public void onLoadSuccess(AdInfo adInfo) {
            if (callback != null) {
               callback.onLoadSuccess(adInfo);
            }
         }
      });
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
         }

         @Override
         public void onShowFailed(AdInfo adInfo, String msg) {
            if (showCallback != null) {
               showCallback.onShowFailed(adInfo, msg);
            }
            // An exact match on this message skips the refill; any other failure message refills,
            // which needs adInfo to be non-null since its unit id is read.
            if ("max reward ad not ready!".equals(msg))
               return;
            loadIfNotReady(activity, adInfo.adUnitId);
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
            if (DebugConfig.debug) {
               new StringBuilder()
                  .append("RewardFirstLoadThreeAndOneConsumedLoadTwoBy77004-onRewardAdShowSuccess()   激励 showSuccess 回调,收益：")
                  .append(adInfo.revenue * 1000.0);
            }
            // Stores revenue times 1000 under the current max show count as key; for example,
            // revenue 0.0025 is stored as 2.5.
            AdConfigStore.setRewardLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
            loadIfNotReady(activity, adInfo.adUnitId);
         }

         @Override
         public void onAdImpression(AdInfo adInfo) {
            if (showCallback != null) {
               showCallback.onAdImpression(adInfo);
            }
         }
      });
   }

   /**
    * Readiness is not actually checked: unit three loads whenever the id matches unit one's or
    * unit three's, and ads from unit two trigger no refill.
    */
   private void loadIfNotReady(Activity activity, String adUnitId) {
      if (isAdUnitReady(adUnitId,
         RewardUnitOne.getInstance().getAdUnitId(),
         RewardUnitThree.getInstance().getAdUnitId())) {
         AdHub.instance.loadUnitThree(activity, emptyCallback);

      }
   }

   /**
    * True when adUnitId equals either id, as judged by StringUtils.isEqual.
    */
   private boolean isAdUnitReady(String adUnitId, String adUnit1, String adUnit2) {
      return StringUtils.isEqual(adUnitId, adUnit1) || StringUtils.isEqual(adUnitId, adUnit2);
   }
}
