/*
 * Treats the three-ad and Orn loads as triggers for the one-ad load. The caller's callback never
 * receives the three-ad or Orn result, only the results of one-ad loads. Each of the two parent
 * loads can start one, so there can be up to two one-ad loads per loadAd. adType decides which
 * failure message stops a trigger.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;
import util.AdErrorChecks;

/**
 * Loads the three-ad and Orn rewards together; when either loads, or fails with an error that
 * this ad type does not treat as final, the one-ad reward is loaded too.
 */
public class RewardLoadTwoAd extends BaseAdLoader {
    /**
     * 2 makes no-fill final and 1 makes times-ran-out final; any other value lets every failure
     * trigger the one-ad load.
     */
    private byte adType;

    public RewardLoadTwoAd(byte type) {
        adType = type;
    }

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, callback);
    }

    @Override
    public void loadAd(final Activity activity, final AdLoadCallback callback) {
        AdHub.instance.loadThree(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String errorMsg) {
                new StringBuilder().append("RewardLoadTwoWhenCallbackLoadOther reward ad load file, errorMsg:")
                        .append(errorMsg);

                // Example: adType 1 with a times-ran-out message loads nothing, while adType 1
                // with no-fill still loads the one-ad reward.
                if (adType != 2 || !AdErrorChecks.isNoFill(errorMsg)) {
                    if (adType != 1 || !AdErrorChecks.isTimesRanOut(errorMsg)) {
                        AdHub.instance.loadOne(activity, callback);
                    }
                }
            }

            @Override
            public void onAdLoaded(AdInfo info) {
                AdHub.instance.loadOne(activity, callback);
            }
        });
        // Started at once, without waiting for the three-ad result, and it applies the same
        // failure rule. When both parent loads succeed, loadOne is called twice.
        AdHub.instance.loadOrn(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String errorMsg) {
                new StringBuilder().append("RewardLoadTwoWhenCallbackLoadOther reward ad load file, errorMsg:")
                        .append(errorMsg);

                if (adType != 2 || !AdErrorChecks.isNoFill(errorMsg)) {
                    if (adType != 1 || !AdErrorChecks.isTimesRanOut(errorMsg)) {
                        AdHub.instance.loadOne(activity, callback);
                    }
                }
            }

            @Override
            public void onAdLoaded(AdInfo info) {
                AdHub.instance.loadOne(activity, callback);
            }
        });
    }

}
