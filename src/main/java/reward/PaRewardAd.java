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
import util.AdErrorChecks;

/**
 * Loads the three-ad reward; when that fails with an error this ad type does not treat as final,
 * the Orn reward is loaded instead unless PA rewards are to be skipped.
 */
public class PaRewardAd extends BaseAdLoader {

    private final byte adType;

    public PaRewardAd(byte type) {
        adType = type;
    }

    /**
     * A fallback that does nothing when PA rewards are to be skipped. Exceptions are caught here
     * so they do not escape into the loadThree failure callback.
     */
    private void loadPaReward(final Activity activity, final AdLoadCallback callback) {
        try {
            if (AdFlags.shouldSkipPaReward()) {
                return;
            }

            AdHub.instance.loadOrn(activity, callback);
        } catch (Exception e) {
        }
    }

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, callback);
    }

    @Override
    protected void loadAd(final Activity activity, final AdLoadCallback callback) {
        try {
            // The caller's callback receives the three-ad result only as a failure that is final
            // for this ad type; otherwise it is handed to the Orn fallback.
            AdHub.instance.loadThree(activity, new AdLoadCallback() {
                @Override
                public void onAdLoadFailed(String unitId, String errorMsg) {
                    if (DebugConfig.isDebug) {
                        RewardAdManager.getInstance().getTag();
                        new StringBuilder().append(" onRewardLoadFile  adUnitId:")
                                .append(RewardAdManager.getInstance().getAdUnitId())
                                .append(",errorMsg : ").append(errorMsg);
                    }

                    // True means the error is final for this ad type, so no fallback is loaded.
                    // Type 2 treats no-fill as final, type 1 treats times-ran-out as final, and
                    // other types always fall back.
                    boolean unFilledLoaded = false;
                    if (adType == 2 && AdErrorChecks.isNoFill(errorMsg)) {
                        unFilledLoaded = true;
                    }

                    if (adType == 1 && AdErrorChecks.isTimesRanOut(errorMsg)) {
                        unFilledLoaded = true;
                    }

                    if (!unFilledLoaded) {
                        loadPaReward(activity, callback);
                    } else if (callback != null) {
                        callback.onAdLoadFailed(unitId, errorMsg);
                    }

                }

                @Override
                public void onAdLoaded(AdInfo info) {
                    if (DebugConfig.isDebug) {
                        RewardAdManager.getInstance().getTag();
                        new StringBuilder().append(" onRewardLoadSuccess   adUnitId:")
                                .append(RewardAdManager.getInstance().getAdUnitId());
                    }

                    // Only success reaches onLoadFinished; the failure path never calls it.
                    onLoadFinished(activity);
                }
            });
        } catch (Exception e) {
        }
    }

}
