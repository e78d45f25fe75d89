/*
 * Reward ad loader that starts the three-ad and Orn loads together but reports only the Orn result
 * to the caller. The three-ad result stays internal: success calls onLoadFinished, and failure
 * only builds debug text. show sets the global showing flag and hands the caller's show callback
 * to AdHub unchanged.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardAdManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class BasicRewardAd extends BaseAdLoader {

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        // The global showingAd flag is set before the ad is handed over, and nothing in this class
        // clears it.
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, callback);
    }

    @Override
    protected void loadAd(Activity activity, AdLoadCallback callback) {
        try {
            // The caller's callback is not passed to this load, so the caller never learns the
            // three-ad outcome.
            AdHub.instance.loadThree(activity, new AdLoadCallback() {
                @Override
                public void onAdLoadFailed(String unitId, String errorMsg) {
                    if (DebugConfig.isDebug) {
                        RewardAdManager.getInstance().getTag();
                        new StringBuilder().append(" onRewardLoadFile  adUnitId:")
                                .append(RewardAdManager.getInstance().getAdUnitId())
                                .append(",errorMsg : ").append(errorMsg);
                    }
                }

                @Override
                public void onAdLoaded(AdInfo info) {
                    if (DebugConfig.isDebug) {
                        RewardAdManager.getInstance().getTag();
                        new StringBuilder().append(" onRewardLoadSuccess   adUnitId:")
                                .append(RewardAdManager.getInstance().getAdUnitId());
                    }

                    // Only a successful three-ad load calls onLoadFinished from BaseAdLoader; a
                    // failed one does not.
                    onLoadFinished(activity);
                }
            });

            // The Orn load starts as soon as the three-ad request has been issued, without waiting
            // for its result. It reports to the caller's callback. If loadThree throws, the
            // exception is swallowed and loadOrn is not reached.
            AdHub.instance.loadOrn(activity, callback);
        } catch (Exception e) {
        }

    }

}
