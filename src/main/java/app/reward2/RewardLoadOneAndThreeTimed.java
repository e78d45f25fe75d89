/*
 * Loads the primary reward slot and relays each result to the caller's listener. It then requests
 * loadtwo and loadThree after a success, or after any failure that loadMode does not filter. A
 * success with a positive ratio raises the stored minimum eCPM, and a failure leaves it unchanged.
 * Showing goes through a wrapper listener that relays every event, and on display it first
 * notifies three reward manager singletons.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.util.Log;

/**
 * Loads the first reward slot and then chains into the second one; showing an ad
 * notifies the other reward managers.
 */
public class RewardLoadOneAndThreeTimed extends RewardedAdLoader {

    private static final String logTag = RewardLoadOneAndThreeTimed.class.getSimpleName();
    /**
     * Only 1 and 2 have meaning: mode 2 stops chaining on errors matched by isAdLoading, mode 1 on
     * those matched by isAdLoadingOrTimeout.
     */
    private final byte loadMode;

    public RewardLoadOneAndThreeTimed(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        // Set on every show, before the dispatcher is asked to display.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, context, new AdListener2() {
            @Override
            public void onUserRewarded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onUserRewarded(settings);
                }
            }

            @Override
            public void onAdDisplayed(AdSdkSettings settings) {
                // These notifications precede the relay to the caller, so they happen even when
                // the caller's listener is null.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();

                if (listener != null) {
                    listener.onAdDisplayed(settings);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings settings, Boolean isClick) {
                if (listener != null) {
                    listener.onAdHidden(settings, isClick);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings settings, String msg) {
                if (listener != null) {
                    listener.onAdDisplayFailed(settings, msg);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity context, RewardAdListener listener) {
        try {
            AdDispatch.reward.load(context, new RewardAdListener() {
                @Override
                public void onLoadFail(String tag, String errorMsg) {
                    // The caller learns of the failure before the mode checks, so it is notified
                    // even when chaining is then stopped.
                    if (listener != null) {
                        listener.onLoadFail(tag, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3-loadReward() onRewardLoadFile:" + tag + ",errorMsg:" + errorMsg);
                    }
                    // For example, with loadMode 1 and an error isAdLoadingOrTimeout accepts, this
                    // check is skipped and the next one returns without loading further slots.
                    if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }
                    if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    // Unlike the success path, no minimum eCPM is written here, so a value stored
                    // by an earlier success stays in place.
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings appInfo) {
                    if (listener != null) {
                        listener.onLoadSuccess(appInfo);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3-loadReward()   onRewardLoadSuccess:" + (appInfo != null ? appInfo.bannerId : null));
                    }
                    // e.g. ratio 2.5 stores 2500.0; a null settings object or a ratio of zero or
                    // below skips the write but not the chaining below.
                    if (appInfo != null && appInfo.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmMin(appInfo.ratio * 1000d);
                    }
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }
            });
        } catch (Exception e) {
            // load errors are swallowed
        }
    }
}
