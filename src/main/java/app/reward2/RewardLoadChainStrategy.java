/*
 * Loads rewarded ads through a three-link fallback chain on AdDispatch.reward. loadPrimary calls
 * loadThree; a failure that is not a load already in progress moves on to loadSecondary (load),
 * and a further such failure there moves on to loadTertiary (loadtwo). doLoad starts the chain
 * only when no rewarded unit is loading or loaded, and stores the caller's listener in
 * pendingCallback first. showRewarded wraps the caller's listener, and when the shown ad is hidden
 * it restarts the chain with pendingCallback so the next ad is fetched. Every link forwards its
 * load results to the external listener, which may be null.
 */
package app.reward2;

import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardLoadChainStrategy extends RewardedAdLoader {

    /**
     * Listener from the last doLoad call that actually started the chain; the hide handler in
     * showRewarded reuses it to reload. Until such a call runs it is null, and reloads go ahead
     * with no listener.
     */
    private RewardAdListener pendingCallback;

    @Override
    public void showRewarded(Activity activity, String adUnitId, String tag, AdListener2 callback) {
        try {
            // The shared AdController flag is set before the show call, so it stays set even if
            // showWithSceneId throws.
            AdController.bannerBReady = true;
            final AdListener2 listener = callback;
            // The wrapper forwards each event to the caller's listener only when one was passed,
            // so a null callback still lets the ad show.
            AdDispatch.reward.showWithSceneId(adUnitId, activity, new AdListener2() {
                @Override
                public void onAdClicked(AdSdkSettings prop) {
                    if (listener != null) listener.onAdClicked(prop);
                }

                @Override
                public void onAdDisplayed(AdSdkSettings prop) {
                    if (listener != null) listener.onAdDisplayed(prop);
                }

                @Override
                public void onAdHidden(AdSdkSettings prop, Boolean rewardFlag) {
                    if (listener != null) listener.onAdHidden(prop, rewardFlag);
                    // Reloads after every hide, whether or not the user earned the reward, using
                    // the listener saved by doLoad rather than the show callback; it runs after
                    // the caller has seen onAdHidden.
                    loadPrimary(activity, pendingCallback);
                }

                @Override
                public void onUserRewarded(AdSdkSettings prop) {
                    if (listener != null) listener.onUserRewarded(prop);
                }

                @Override
                public void onAdDisplayFailed(AdSdkSettings prop, String error) {
                    if (listener != null) listener.onAdDisplayFailed(prop, error);
                }
            });
        } catch (Exception e) {
            // Any exception from the show call is swallowed, and the caller receives no
            // display-failed event in that case.
            boolean logEnabled = AdFlags.adEnabled;
        }
    }

    @Override
    public void doLoad(final Activity activity, final RewardAdListener externalCallback) {
        // While any rewarded unit is loading, no new chain starts. The caller gets the info of the
        // first manager that reports ready, checked in the order RewardAdMaxManager2, MaxRewardAdManager, MaxRewardAdManager2. If
        // none is ready, the caller hears nothing. A null callback skips all the checks.
        if (AdController.getSelectiveUnitIds().isAnyRewardedLoading()) {
            if (externalCallback != null) {
                try {
                    // A ready RewardAdMaxManager2 always ends the search here, so the other two
                    // managers are not consulted.
                    if (RewardAdMaxManager2.getInstance().isReady()) {
                        if (RewardAdMaxManager2.getInstance() != null) {
                            externalCallback.onLoadSuccess(RewardAdMaxManager2.getInstance().getAdInfo());
                            if (AdFlags.adEnabled) {
                                String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + RewardAdMaxManager2.getInstance().getAdUnitId() + " is ready";
                            }
                            return;
                        }
                        return;
                    }
                    if (MaxRewardAdManager.getInstance().isReady()) {
                        // The other managers report only when they actually hold ad info; a ready
                        // manager with no info still ends the search without a callback.
                        if (MaxRewardAdManager.getInstance().getCurrentAd() != null) {
                            externalCallback.onLoadSuccess(MaxRewardAdManager.getInstance().getCurrentAd());
                        }
                        if (AdFlags.adEnabled) {
                            String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + MaxRewardAdManager.getInstance().getAdUnitIdOrDefault() + " is ready";
                        }
                        return;
                    }
                    if (MaxRewardAdManager2.getInstance().isReady()) {
                        if (MaxRewardAdManager2.getInstance().getAdInfo() != null) {
                            externalCallback.onLoadSuccess(MaxRewardAdManager2.getInstance().getAdInfo());
                        }
                        if (AdFlags.adEnabled) {
                            String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + MaxRewardAdManager2.getInstance().getResolvedUnitId() + " is ready";
                        }
                    }
                } catch (Exception e) {
                    // An exception from any manager lookup ends the checks with no callback.
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne rewardAdIsReady error: " + e;
                    }
                }
            }
            // Returns whether or not the caller was notified, so pendingCallback keeps the
            // listener of the last chain actually started.
            return;
        } else {
            // When nothing is loading but some unit already holds a loaded ad, no new chain starts
            // either. The caller gets onLoadFail with the 20031 message for the first manager
            // whose flag is set, in this order: the RewardAdMaxManager2 loading flag, the
            // MaxRewardAdManager ready flag, then MaxRewardAdManager2 isLoading. If none is set,
            // the caller hears nothing.
            if (AdController.getSelectiveUnitIds().isAnyRewardedLoaded()) {
                if (externalCallback != null) {
                    try {
                        if (RewardAdMaxManager2.getInstance().getLoadingFlag()) {
                            externalCallback.onLoadFail(RewardAdMaxManager2.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                            if (AdFlags.adEnabled) {
                                String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + RewardAdMaxManager2.getInstance().getAdUnitId() + " is loading";
                            }
                            return;
                        }
                        if (MaxRewardAdManager.getInstance().getReadyFlag()) {
                            externalCallback.onLoadFail(MaxRewardAdManager.getInstance().getAdUnitIdOrDefault(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                            if (AdFlags.adEnabled) {
                                String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + MaxRewardAdManager.getInstance().getAdUnitIdOrDefault() + " is loading";
                            }
                            return;
                        }
                        if (MaxRewardAdManager2.getInstance().isLoading()) {
                            externalCallback.onLoadFail(MaxRewardAdManager2.getInstance().getResolvedUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                            if (AdFlags.adEnabled) {
                                String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadReward adUnitId: " + MaxRewardAdManager2.getInstance().getResolvedUnitId() + " is loading";
                            }
                        }
                    } catch (Exception e) {
                        boolean logEnabled = AdFlags.adEnabled;
                    }
                }
                return;
            }
        }
        // Saved before the chain starts so that a later hide in showRewarded reloads with this
        // same listener.
        pendingCallback = externalCallback;
        loadPrimary(activity, externalCallback);
    }

    /**
     * Second link, reached from loadPrimary on a failure that is not a load already in progress.
     * It forwards the failure to the caller and then, again unless AdConfigParser reads the
     * message as a load in progress, falls through to loadTertiary. A success only notifies the
     * caller; nothing further loads.
     */
    protected void loadSecondary(Activity activity, final RewardAdListener externalCallback) {
        try {
            AdDispatch.reward.load(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadOrn onRewardLoadFail, msg," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    // The caller hears the failure of each link, so one doLoad can produce several
                    // onLoadFail calls before a success or the final failure.
                    if (externalCallback != null) externalCallback.onLoadFail(adUnitId, errorMsg);
                    if (!AdConfigParser.isAdLoading(errorMsg)) {
                        loadTertiary(activity, externalCallback);
                    }
                }

                @Override
                public void onLoadSuccess(AdSdkSettings prop) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadOrn onRewardLoadSuccess adUnitId: " + prop.bannerId;
                    }
                    if (externalCallback != null) externalCallback.onLoadSuccess(prop);
                }
            });
        } catch (Exception e) {
            // If the dispatch call itself throws, the chain stops here without telling the caller.
            boolean logEnabled = AdFlags.adEnabled;
        }
    }

    /**
     * First link, started by doLoad and by each ad hide. A failure whose message AdConfigParser
     * reads as a load already in progress stops the chain, because that unit is still busy; any
     * other failure moves on to loadSecondary with the same listener.
     */
    protected void loadPrimary(Activity activity, final RewardAdListener externalCallback) {
        try {
            AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadThree onRewardLoadFail, msg," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    if (externalCallback != null) externalCallback.onLoadFail(adUnitId, errorMsg);
                    if (AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }
                    loadSecondary(activity, externalCallback);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings prop) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadThree onRewardLoadSuccess adUnitId: " + prop.bannerId;
                    }
                    if (externalCallback != null) externalCallback.onLoadSuccess(prop);
                }
            });
        } catch (Exception e) {
            boolean logEnabled = AdFlags.adEnabled;
        }
    }

    /**
     * Last link: its outcome is forwarded to the caller and no further unit is tried, so a failure
     * here ends the chain.
     */
    protected void loadTertiary(Activity activity, final RewardAdListener externalCallback) {
        try {
            AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onRewardLoadFail, msg," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    if (externalCallback != null) externalCallback.onLoadFail(adUnitId, errorMsg);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings prop) {
                    if (AdFlags.adEnabled) {
                        String msg = "RewardFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onRewardLoadSuccess adUnitId: " + prop.bannerId;
                    }
                    if (externalCallback != null) externalCallback.onLoadSuccess(prop);
                }
            });
        } catch (Exception e) {
            boolean logEnabled = AdFlags.adEnabled;
        }
    }
}
