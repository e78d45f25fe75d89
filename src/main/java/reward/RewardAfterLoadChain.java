/*
 * Loads rewarded ads through a chain of hub calls, and can instead answer from an ad that is
 * already ready or refuse a call while another load runs. The chain is loadThreeReward, then
 * loadOrnReward, then loadTwoReward, and each step moves on only when its failure is not a no-fill
 * error. Every step passes its own success or failure to the same caller callback, so one chain
 * can report several failures before it stops. pendingCallback keeps the callback of the last
 * chain that loadReward started, and showRewardAd reuses it to start the chain again after a shown
 * ad is hidden.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdLoaderPrimary;
import ads.AdShowCallback;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardAfterLoadChain extends BaseAdLoader {

    /**
     * Set only in the last branch of loadReward and replaced on each such call. If an ad is hidden
     * before that branch has run, the reload chain gets null, and every step then drops its
     * results at its null check.
     */
    private AdLoadCallback pendingCallback;

    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        try {
            // The static flag is set on every show attempt, before showReward runs, so it is true
            // even if that call throws; nothing in this class clears it.
            settings.AdFlags.rewardFlag = true;
            // The wrapper passes each event to the caller's callback after a null check; only
            // onAdHidden does more than that.
            AdHub.INSTANCE.showReward(adUnitId, activity, new AdShowCallback() {
                @Override
                public void onAdHidden(AdInfo adInfo, Boolean result) {
                    if (callback != null) {
                        callback.onAdHidden(adInfo, result);
                    }

                    // The reload uses pendingCallback, not the show callback, so its results go to
                    // whoever last started a chain through loadReward.
                    loadThreeFallback(activity, pendingCallback);


                }

                @Override
                public void onAdDisplayFailed(AdInfo adInfo, String errorMsg) {
                    if (callback != null) {
                        callback.onAdDisplayFailed(adInfo, errorMsg);
                    }
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdDisplayed(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onAdDisplayed(adInfo);
                    }

                }

                @Override
                public void onUserRewarded(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onUserRewarded(adInfo);
                    }
                }
            });
        } catch (Exception e) {
            // An exception from showReward is swallowed here, so in that case the caller gets no
            // onAdDisplayFailed.
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
            }
        }

    }


    @Override
    public void loadReward(Activity activity, AdLoadCallback callback) {
        // The reuse check comes first, so when both flags are true the reject-while-loading branch
        // does not run. A fresh chain starts only when neither flag is set.
        if (settings.AdFlags.getInstance().shouldReuseReadyAd()) {
            //已有就绪广告时直接回调加载成功
            if (callback != null) {
                try {
                    // Loaders are checked in the order Primary, Tertiary, Secondary, and only the
                    // first ready one reports. For example, if Primary is not ready and Tertiary
                    // is ready with an AdInfo, the callback gets Tertiary's info and Secondary is
                    // not checked. If none is ready, the callback gets nothing and no load starts.
                    if (AdLoaderPrimary.getInstance().isReady()) {
                        if (AdLoaderPrimary.getInstance() != null) {
                            callback.onRewardLoadSuccess(AdLoaderPrimary.getInstance().getAdInfo());
                            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                            }
                        }
                    } else if (ads.AdLoaderTertiary.getInstance().isReady()) {
                        // A ready Tertiary or Secondary loader whose getAdInfo is null produces no
                        // callback at all.
                        if (ads.AdLoaderTertiary.getInstance().getAdInfo() != null) {
                            callback.onRewardLoadSuccess(ads.AdLoaderTertiary.getInstance().getAdInfo());
                        }
                        if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        }
                    } else if (ads.AdLoaderSecondary.getInstance().isReady()) {
                        if (ads.AdLoaderSecondary.getInstance().getAdInfo() != null) {
                            callback.onRewardLoadSuccess(ads.AdLoaderSecondary.getInstance().getAdInfo());
                        }
                        if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        }
                    }
                } catch (Exception e) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                    }
                }
            }
        } else if (settings.AdFlags.getInstance().shouldRejectWhileLoading()) {
            //仍在加载中时回调本次加载无效
            if (callback != null) {
                try {
                    // The same Primary, Tertiary, Secondary order decides whose unit id goes into
                    // the failure. If no loader is loading, the call ends silently without
                    // starting a load.
                    if (AdLoaderPrimary.getInstance().isLoading()) {
                        callback.onRewardLoadFail(AdLoaderPrimary.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                        if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        }
                    } else if (ads.AdLoaderTertiary.getInstance().isLoading()) {
                        callback.onRewardLoadFail(ads.AdLoaderTertiary.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                        if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        }
                    } else if (ads.AdLoaderSecondary.getInstance().isLoading()) {
                        callback.onRewardLoadFail(ads.AdLoaderSecondary.getInstance().getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
                        if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        }
                    }
                } catch (Exception e) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                    }
                }
            }
        } else {
            // The callback is stored before the chain starts, so a hide that happens while this
            // chain runs already reloads with this callback.
            pendingCallback = callback;
            loadThreeFallback(activity, callback);
        }
    }


    /**
     * Middle step of the chain. Success ends the chain; a failure is passed on and, unless it is
     * no-fill, moves on to loadTwoFallback.
     */
    protected void loadOrnFallback(Activity activity, AdLoadCallback callback) {
        try {
            AdHub.INSTANCE.loadOrnReward(activity, new AdLoadCallback() {
                @Override
                public void onRewardLoadFail(String adUnitId, String errorMsg) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                    }
                    // Only a no-fill error ends the chain here. For example, an error that
                    // AdErrorChecks does not class as no-fill is passed to the callback first, and
                    // then loadTwoFallback starts.
                    if (!errors.AdErrorChecks.isNoFillError(errorMsg)) {
                        loadTwoFallback(activity, callback);
                    }

                }

                @Override
                public void onRewardLoadSuccess(AdInfo adInfo) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadSuccess(adInfo);
                    }


                }
            });
        } catch (Exception e) {
            // If the hub call throws, the chain stops and the callback hears nothing from this
            // step.
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
            }
        }
    }

    /**
     * First step of the chain, started by loadReward and again by onAdHidden. A non-no-fill
     * failure continues to loadOrnFallback.
     */
    protected void loadThreeFallback(Activity activity, AdLoadCallback callback) {
        try {
            AdHub.INSTANCE.loadThreeReward(activity, new AdLoadCallback() {
                @Override
                public void onRewardLoadFail(String adUnitId, String errorMsg) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                    }
                    if (!errors.AdErrorChecks.isNoFillError(errorMsg)) {
                        loadOrnFallback(activity, callback);
                    }
                }

                @Override
                public void onRewardLoadSuccess(AdInfo adInfo) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadSuccess(adInfo);
                    }


                }
            });
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

            }
        }
    }

    /**
     * Last step: a failure is passed on and nothing further is loaded.
     */
    protected void loadTwoFallback(Activity activity, AdLoadCallback callback) {
        try {
            AdHub.INSTANCE.loadTwoReward(activity, new AdLoadCallback() {
                @Override
                public void onRewardLoadFail(String adUnitId, String errorMsg) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                    }
                }

                @Override
                public void onRewardLoadSuccess(AdInfo adInfo) {
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

                    }
                    if (callback != null) {
                        callback.onRewardLoadSuccess(adInfo);
                    }


                }
            });
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {

            }
        }
    }
}
