/*
 * Loads interstitials only when nothing is ready or loading, and reloads automatically after each
 * ad is closed. loadInsertInner delegates to loadIfNotReady, which either reports a cached ad at
 * once, fails at once if a load is in flight, or stores the record in fallbackCallback and calls
 * loadWithRetry. loadWithRetry chains Two, then Orn after a Two success or One after a Two
 * failure. showInterstitial wraps the caller's listener so that closing an ad runs loadWithRetry
 * again with fallbackCallback, or with a record that ignores both callbacks if no load has stored
 * one yet.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.ads.interstitial.TwoOrnInterstitialManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import w1.AdErrorChecks;
import y0.AdFlags;

public class FallbackInsertLoader extends InterstitialLoaderBase {

    /**
     * 在插屏关闭后自动补位加载的回调
     */
    AdStateRecord fallbackCallback;

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdDisplayed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                // The caller hears about the close before the refill starts.
                if (adCallback != null) {
                    adCallback.onInterstitialAdClosed(adInfo);
                }
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne showInsert() onInterstitialAdClosed adUnitId: ");
                    sb.append(adInfo.adUnitId);
                    sb.append(",去自动补位");
                }
                try {
                    // Unlike loadIfNotReady, this refill checks neither readiness nor in-flight
                    // loads, so every close starts a new Two load. When fallbackCallback is null,
                    // a record that ignores both callbacks is passed. Exceptions are caught and
                    // not rethrown.
                    loadWithRetry(activity, fallbackCallback == null ? new AdStateRecord() {
                        @Override
                        public void onInterstitialLoadFail(String adUnitId, String errorMessage) {

                        }

                        @Override
                        public void onInterstitialLoadSuccess(AdInfo adInfo) {

                        }
                    } : fallbackCallback);
                } catch (Exception e) {
                    if (DebugConfig.isDebug) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne showInsert onInterstitialAdClosed error: ");
                        sb.append(e);
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onInterstitialAdDisplayFailed(AdInfo adInfo, String errorMessage) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdDisplayFailed(adInfo, errorMessage);
                }
            }
        });
    }

    @Override
    protected void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        try {
            // Exceptions from the readiness checks or the load calls are caught here, so
            // loadInsertInner does not throw.
            loadIfNotReady(activity, stateRecord);
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne loadInsertInner error: ");
                sb.append(e);
            }
        }
    }

    /**
     * 主动的补位加载，关闭插屏加载
     */
    public void loadWithRetry(Activity activity, AdStateRecord stateRecord) {
        // Runs in sequence, not in parallel: Orn starts only after Two succeeds, and One only
        // after Two fails with an error not judged fallback-blocked, so each call adds at most one
        // follow-up load.
        AdHub.AdManager.loadTwoInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne loadtwo onInterstitialLoadSuccess adUnitId: ");
                    sb.append(adInfo.adUnitId);
                }
                if (stateRecord != null) {
                    // stateRecord gets the Two success before Orn is requested, and Orn may then
                    // report to the same record again.
                    stateRecord.onInterstitialLoadSuccess(adInfo);
                }
                AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne loadtwo onInterstitialLoadFail msg,");
                    sb.append(errorMessage);
                    sb.append(", adUnitId:");
                    sb.append(adUnitId);
                }
                // There is no strategy byte here, so the fallback-blocked check always applies.
                // The Two failure itself is never forwarded, so on a blocked error stateRecord
                // hears nothing.
                if (!AdErrorChecks.isFallbackBlockedError(errorMessage)) {
                    AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
                }
            }
        });
    }

    /**
     * 检查并加载插屏广告
     */
    public void loadIfNotReady(Activity activity, AdStateRecord stateRecord) {
        // Three outcomes in priority order: ready, loading, idle. Only the idle case starts
        // loading; a null stateRecord in the first two cases does nothing.
        if (AdFlags.getInstance().interstitialAdIsReady()) {
            if (stateRecord != null) {
                try {
                    // The check order Two, Max, AdConfigManager sets which cached ad is reported,
                    // and the first ready manager decides. For example, if Two is ready but its
                    // adData is null, nothing is reported and the others are not checked.
                    if (TwoOrnInterstitialManager.getInstance().isAdReady()) {
                        if (TwoOrnInterstitialManager.getInstance().adData != null) {
                            stateRecord.onInterstitialLoadSuccess(TwoOrnInterstitialManager.getInstance().adData);
                            if (DebugConfig.isDebug) {
                            }
                        }
                    } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                        if (MaxInterstitialManager.getInstance().adData != null) {
                            stateRecord.onInterstitialLoadSuccess(MaxInterstitialManager.getInstance().adData);
                        }
                        if (DebugConfig.isDebug) {
                        }
                    } else if (AdConfigManager.getInstance().isAdReady()) {
                        if (AdConfigManager.getInstance().adData != null) {
                            stateRecord.onInterstitialLoadSuccess(AdConfigManager.getInstance().adData);
                        }
                        if (DebugConfig.isDebug) {
                        }
                    }
                } catch (Exception e) {
                    if (DebugConfig.isDebug) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne interstitialAdIsReady error: ");
                        sb.append(e);
                    }
                }
            }
        } else if (AdFlags.getInstance().interstitialAdHasLoading()) {
            if (stateRecord != null) {
                try {
                    if (TwoOrnInterstitialManager.getInstance().isLoading()) {
                        stateRecord.onInterstitialLoadFail(TwoOrnInterstitialManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                        }
                    } else if (MaxInterstitialManager.getInstance().getReadyState()) {
                        stateRecord.onInterstitialLoadFail(MaxInterstitialManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                        }
                    } else if (AdConfigManager.getInstance().isLoading()) {
                        stateRecord.onInterstitialLoadFail(AdConfigManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (DebugConfig.isDebug) {
                        }
                    }
                } catch (Exception e) {
                    if (DebugConfig.isDebug) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeCallbackLoadOrnOrOne interstitialAdHasLoading error: ");
                        sb.append(e);
                    }
                }
            }
        } else {
            // Stored before loading, so a close during or after this load refills with the same
            // record.
            fallbackCallback = stateRecord;
            loadWithRetry(activity, stateRecord);
        }
    }
}
