/*
 * Loads an interstitial through a fallback chain. Depending on two AdFlags checks, doLoad may
 * answer from an ad that is already ready, or report that one is still loading; otherwise it saves
 * its listener in callback and starts loadTwo. A failed loadTwo moves on to loadOrn, and a failed
 * loadOrn to loadOne, unless AdErrorChecks.stopsFallback accepts the error message. show forwards
 * the four display events to the caller's listener and, when the ad is hidden, restarts the chain
 * at loadTwo with the saved callback. Reloads are reported only after doLoad's fallback branch has
 * run at least once.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import hub.AdHub.AdManager;
import base.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

import android.app.Activity;

/**
 * 插屏广告加载：先加载二，失败后加载 Orn，再失败后加载一
 */
public class InsertFirstLoadThreeAfterLoadOne extends InterstitialLoaderBase {
    /**
     * Listener saved by doLoad's fallback branch and reused by show's hide handler for the reload;
     * it stays null until that branch runs, and each later run replaces it.
     */
    private AdStateRecord callback;

    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        // Any exception raised while starting the show is caught and dropped, so show returns
        // normally and the caller's listener gets no callback in that case.
        try {
            // The global flag is set before AdManager.show is called, so it is true even if the
            // show then fails.
            AdFlags.interstitialShowCalled = true;
            AdManager.show(adUnitId, activity, new InterstitialAdListener() {
                @Override
                public void onAdDisplayed(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdDisplayed(adInfo);
                    }
                }

                @Override
                public void onAdHidden(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdHidden(adInfo);
                    }
                    // The reload starts after the caller has heard onAdHidden, using the listener
                    // saved by doLoad rather than this show's listener; with callback still null
                    // the chain runs but reports to no one.
                    loadTwo(activity, callback);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdDisplayFailed(AdInfo adInfo, String message) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(adInfo, message);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void doLoad(Activity activity, AdStateRecord listener) {
        // Branch order matters: the ready check wins over the loading check, and a new load starts
        // only when both flag checks are off.
        if (AdFlags.getInstance().checkReadyBeforeLoad()) {
            // With a null listener this branch does nothing at all: no one is answered and no load
            // is started.
            if (listener != null) {
                try {
                    // Sources are tried in a fixed order, AdSingletonA, then
                    // MaxInterstitialManager, then AdConfigManager, and the first that reports
                    // ready ends the search. If AdSingletonA is ready but its adData is null,
                    // nothing is reported and the other two are not checked. If none is ready,
                    // this call neither reports nor loads.
                    if (AdSingletonA.getInstance().isAdReady()) {
                        if (AdSingletonA.getInstance().adData != null) {
                            listener.onLoaded(AdSingletonA.getInstance().adData);
                            if (DebugConfig.isDebug) {
                                new StringBuilder()
                                        .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                        .append(AdSingletonA.getInstance().getAdUnitId()).append(" is ready");
                            }
                        }
                    } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                        if (MaxInterstitialManager.getInstance().adData != null) {
                            listener.onLoaded(MaxInterstitialManager.getInstance().adData);
                        }
                        if (DebugConfig.isDebug) {
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                    .append(MaxInterstitialManager.getInstance().getAdUnitId()).append(" is ready");
                        }
                    } else if (AdConfigManager.getInstance().isAdReady()) {
                        if (AdConfigManager.getInstance().adData != null) {
                            listener.onLoaded(AdConfigManager.getInstance().adData);
                        }
                        if (DebugConfig.isDebug) {
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                    .append(AdConfigManager.getInstance().getAdUnitId()).append(" is ready");
                        }
                    }
                } catch (Exception e) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne interstitialAdIsReady error: ")
                                .append(e);
                    }
                }
            }
        } else if (AdFlags.getInstance().checkLoadingBeforeLoad()) {
            // Reached only when the ready check is off. The first source found busy is answered
            // with onLoadFailed carrying that source's ad unit id, and no new load is started.
            if (listener != null) {
                try {
                    // Uses the same fixed order as the ready check. MaxInterstitialManager is
                    // tested with getReadyState() instead of isAdLoading(). If none of the three
                    // answers true, the listener hears nothing and no load is started.
                    if (AdSingletonA.getInstance().isAdLoading()) {
                        listener.onLoadFailed(AdSingletonA.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                    .append(AdSingletonA.getInstance().getAdUnitId()).append(" is loading");
                        }
                    } else if (MaxInterstitialManager.getInstance().getReadyState()) {
                        listener.onLoadFailed(MaxInterstitialManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                    .append(MaxInterstitialManager.getInstance().getAdUnitId()).append(" is loading");
                        }
                    } else if (AdConfigManager.getInstance().isAdLoading()) {
                        listener.onLoadFailed(AdConfigManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert adUnitId: ")
                                    .append(AdConfigManager.getInstance().getAdUnitId()).append(" is loading");
                        }
                    }
                } catch (Exception e) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne interstitialAdHasLoading error: ")
                                .append(e);
                    }
                }
            }
        } else {
            // The listener must be saved before loadTwo runs, because show's hide handler later
            // restarts the chain with this same object.
            callback = listener;
            loadTwo(activity, listener);
        }
    }

    /**
     * Last step of the chain: both outcomes of AdManager.loadOne are passed to the listener
     * unchanged, and no further fallback follows.
     */
    protected void loadOne(Activity activity, AdStateRecord listener) {
        try {
            AdManager.loadOne(activity, new AdStateRecord() {
                @Override
                public void onLoadFailed(String adUnitId, String message) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne, loadone onInterstitialLoadFail, errorMsg:")
                                .append(message).append(", adUnitId : ").append(adUnitId);
                    }
                    if (listener != null) {
                        listener.onLoadFailed(adUnitId, message);
                    }
                }

                @Override
                public void onLoaded(AdInfo adInfo) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadone onInterstitialLoadSuccess, adUnitId: ")
                                .append(adInfo.adUnitId);
                    }
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Middle step: a success is passed on, but a failure is never reported to the listener; it
     * either ends the chain silently or moves on to loadOne. Example: two fails with a
     * non-stopping error, Orn fails, one succeeds, so the listener sees onLoadFailed from two and
     * then onLoaded from one.
     */
    protected void loadOrn(Activity activity, AdStateRecord listener) {
        try {
            AdManager.loadOrn(activity, new AdStateRecord() {
                @Override
                public void onLoaded(AdInfo adInfo) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadOrn onInterstitialLoadSuccess, adUnitId: ")
                                .append(adInfo.adUnitId);
                    }
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }

                @Override
                public void onLoadFailed(String adUnitId, String message) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne, loadOrn onInterstitialLoadFail, errorMsg:")
                                .append(message).append(", adUnitId : ").append(adUnitId);
                    }
                    // When stopsFallback accepts the message, the chain ends here and the listener
                    // hears nothing about this failure.
                    if(AdErrorChecks.stopsFallback(message)){
                        // 不再继续加载
                    }else {
                        loadOne(activity, listener);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * First step of the chain, called both from doLoad and from show's hide handler.
     */
    protected void loadTwo(Activity activity, AdStateRecord listener) {
        try {
            AdManager.loadTwo(activity, new AdStateRecord() {
                @Override
                public void onLoadFailed(String adUnitId, String message) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onInterstitialLoadFail msg,")
                                .append(message).append(", adUnitId:").append(adUnitId);
                    }
                    // The failure is reported before any fallback starts, so a listener may
                    // receive onLoadFailed and later onLoaded from loadOrn or loadOne for the same
                    // request; it must not treat the first failure as final.
                    if (listener != null) {
                        listener.onLoadFailed(adUnitId, message);
                    }
                    // Errors accepted by stopsFallback end the chain right after the failure has
                    // been reported.
                    if(AdErrorChecks.stopsFallback(message)){
                        // 不加载了
                    }else {
                        loadOrn(activity, listener);
                    }
                }

                @Override
                public void onLoaded(AdInfo adInfo) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onInterstitialLoadSuccess, adUnitId: ")
                                .append(adInfo.adUnitId);
                    }
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
