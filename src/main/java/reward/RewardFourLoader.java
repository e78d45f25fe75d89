/*
 * Loads a rewarded ad by starting units one and two together, then chains a further load off unit
 * one's outcome, and shows it through the shared hub. The caller's callback goes to unit two
 * directly. Unit one gets a private callback that never reports to the caller. Its success
 * triggers a unit-three load, and its failure may trigger a unit-four load, unless the
 * constructor's unitType marks the error as one that stops the chain.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardUnitOne;
import ads.RewardUnitTwo;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardFourLoader extends BaseAdLoader {
    /**
     * Only the values 1 and 2 select a stop-error check; any other value lets every unit-one
     * failure go on to the unit-four step.
     */
    private final byte unitType;

    public RewardFourLoader(byte unitType) {
        this.unitType = unitType;
    }

    @Override
    protected void loadReward(Activity context, AdLoadCallback callback) {
        try {
            boolean debugEnabled = DebugConfig.debug;
            // The caller never hears unit one's result from this callback; it only decides what
            // loads next, and the caller learns results through the units loaded with its own
            // callback.
            AdHub.instance.loadUnitOne(context, new AdLoadCallback() {
                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.debug) {
                        new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 onRewardLoadSuccess adUnitId： ")
                                .append(RewardUnitOne.getInstance().getAdUnitId());
                    }
                    // Despite the method's name, this requests unit three, not unit four.
                    retryLoadAdUnitFour(context, callback);
                }

                @Override
                public void onLoadFailed(String adUnitId, String msg) {
                    if (DebugConfig.debug) {
                        new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 onRewardLoadFile adUnitId： ")
                                .append(RewardUnitOne.getInstance().getAdUnitId());
                    }
                    // some errors end the fallback chain for this unit type
                    if (unitType == 2 && AdErrorChecks.isTypeTwoStopError(msg)) {
                        return;
                    }
                    if (unitType == 1 && AdErrorChecks.isTypeOneStopError(msg)) {
                        return;
                    }
                    // Reached for any failure not classed as a stop error; with unitType 1 only
                    // the type-one check applies, and with 2 only the type-two check.
                    loadAdUnitFour(context, callback);
                }
            });

            // Requested right after unit one without waiting for its result, so both units load
            // side by side.
            AdHub.instance.loadUnitTwo(context, callback);
        } catch (Exception err) {
        }
    }


    @Override
    public void showReward(Activity activity, String name, String msg, AdShowCallback showCallback) {
        // Sets the unit-four variant of the show flag, as RewardTwoAfterOneLoader, which also may
        // load unit four, does; the other loaders here set rewardShowRequested.
        AdFlags.rewardShowRequestedWithUnitFour = true;
        AdHub.instance.showReward(name, activity, showCallback);
    }

    private void retryLoadAdUnitFour(Activity context, AdLoadCallback callback) {
        try {
            AdHub.instance.loadUnitThree(context, callback);
        } catch (Exception err) {
        }
    }

    /**
     * Unit four is requested only when neither unit one nor unit two is ready; if unit two
     * finished before unit one failed, nothing more loads.
     */
    private void loadAdUnitFour(Activity context, AdLoadCallback callback) {
        try {
            if (RewardUnitOne.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 adunit:")
                            .append(RewardUnitOne.getInstance().getAdUnitId()).append(" is ready and not load adUnit4");
                }
            } else if (RewardUnitTwo.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 adunit:")
                            .append(RewardUnitTwo.getInstance().getAdUnitId()).append(" is ready and not load adUnit4");
                }
            } else {
                AdHub.instance.loadUnitFour(context, callback);
            }
        } catch (Exception err) {
        }
    }
}
