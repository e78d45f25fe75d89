/*
 * Loads interstitials from three sources in parallel and, after one is displayed, refills from the
 * other sources when none of them still holds a ready ad. loadInsertInner stores the caller's
 * AdStateRecord in loadCallback, starts the Two load with its One fallback, and starts the Orn
 * load. showInterstitial wraps the caller's listener so that the display event also triggers
 * autoLoadAfterShow. That refill reuses loadCallback, so it reports to the record from the last
 * load call, and it passes null if a show happens before any load. The strategy byte set at
 * construction decides which failure messages stop the fallback from Two to One.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.ads.interstitial.TwoOrnInterstitialManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import t1.EventTracker;
import w1.AdErrorChecks;
import y0.AdFlags;

public class AutoLoadInterstitialLoader extends InterstitialLoaderBase {
    /**
     * Record from the most recent loadInsertInner, reused by the refill loads started after a
     * display; null until the first load.
     */
    private AdStateRecord loadCallback;
    /**
     * Only 1 and 2 have an effect: 2 blocks the One fallback on retry-blocked errors and 1 blocks
     * it on fallback-blocked errors; any other value always falls back.
     */
    private byte strategy;

    public AutoLoadInterstitialLoader(byte strategy) {
        this.strategy = strategy;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        // Static flag shared through AdFlags and raised before the show request; nothing in this
        // class clears it.
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdDisplayed(adInfo);
                }
                // The caller is notified first, so the display event reaches it before any refill
                // load starts.
                onInterstitialShown(activity, adInfo);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdClosed(adInfo);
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
    public void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        this.loadCallback = stateRecord;
        // Two (with One fallback) and Orn start together with the same record, so one call can
        // produce callbacks from more than one source.
        loadBiddingAndFallback(activity, stateRecord);
        AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);
    }

    private void onInterstitialShown(Activity activity, AdInfo adInfo) {
        autoLoadAfterShow(activity, adInfo);
    }

    private void autoLoadAfterShow(Activity activity, AdInfo adInfo) {
        // A null activity or adInfo skips the refill. Any exception inside is caught and dropped,
        // so it does not propagate out of onInterstitialAdDisplayed.
        if (activity != null && adInfo != null) {
            try {
                // Stores eCPM as revenue times 1000, keyed by the max show count turned into a
                // string; for example, revenue 0.0025 is stored as 2.5.
                AdConfigStore.setInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount(), adInfo.revenue * 1000.0);

                TwoOrnInterstitialManager twoOrn = TwoOrnInterstitialManager.getInstance();
                AdConfigManager orn = AdConfigManager.getInstance();
                MaxInterstitialManager oneOrn = MaxInterstitialManager.getInstance();

                if (DebugConfig.isDebug) {
                    StringBuilder adUnitIdSb = new StringBuilder();
                    adUnitIdSb.append("checkCacheNumAndLoad 当前展示的adUnitId:");
                    adUnitIdSb.append(adInfo.adUnitId);
                    adUnitIdSb.append(" ecpm:");
                    adUnitIdSb.append(adInfo.revenue * 1000.0);
                    StringBuilder builder = new StringBuilder();
                    builder.append(" twoOrn.isReady:");
                    builder.append(twoOrn.isAdReady());
                    builder.append(" orn.isReady:");
                    builder.append(orn.isAdReady());
                    builder.append(" oneOrn.isReady:");
                    builder.append(oneOrn.isAdReady());
                }
                // The shown unit is matched to a manager by adUnitId. A refill happens only when
                // neither of the other two managers is ready, so an ad still cached elsewhere
                // suppresses extra loads. A unit that matches none of the three loads nothing.
                if (StringUtils.isEqual(twoOrn.adUnitId, adInfo.adUnitId)) {
                    if (!oneOrn.isAdReady() && !orn.isAdReady()) {
                        // After a Two ad is shown, Orn is reloaded and the event is tracked with
                        // value 11.
                        AdHub.AdManager.loadOrnInterstitial(activity, loadCallback);
                        reportAutoLoad(11);
                    }
                } else if (StringUtils.isEqual(oneOrn.adUnitId, adInfo.adUnitId)) {
                    if (!twoOrn.isAdReady() && !orn.isAdReady()) {
                        // After a MaxInterstitialManager ad is shown, Orn is also reloaded,
                        // tracked with value 13.
                        AdHub.AdManager.loadOrnInterstitial(activity, loadCallback);
                        reportAutoLoad(13);
                    }
                } else if (StringUtils.isEqual(orn.adUnitId, adInfo.adUnitId)) {
                    if (!twoOrn.isAdReady() && !oneOrn.isAdReady()) {
                        // After the Orn ad is shown, the refill goes to Two with its One fallback
                        // instead of Orn, tracked with value 12.
                        loadBiddingAndFallback(activity, loadCallback);
                        reportAutoLoad(12);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void reportAutoLoad(int eventId) {
         // Sends one tracking event whose numeric value identifies which refill branch ran.
         EventTracker.track("auto_load_by71003", eventId, "");
    }

    /**
     * Fallback chain shared by the initial load and the refill. A Two success goes straight to
     * stateRecord. A Two failure is not forwarded and may start a One load with the same record.
     */
    private void loadBiddingAndFallback(Activity activity, AdStateRecord stateRecord) {
        AdHub.AdManager.loadTwoInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                onInterstitialLoadFailInternal(adUnitId, errorMessage);
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (stateRecord != null) {
                    stateRecord.onInterstitialLoadSuccess(adInfo);
                }
            }

            private void onInterstitialLoadFailInternal(String adUnitId, String errorMessage) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding  errorMsg:");
                sb.append(errorMessage);

                // The empty branches end the chain: with strategy 2 on a retry-blocked error, or
                // with strategy 1 on a fallback-blocked error. In those cases stateRecord hears
                // nothing from Two.
                if (strategy == 2 && AdErrorChecks.isRetryBlockedError(errorMessage)) {

                } else if (strategy == 1 && AdErrorChecks.isFallbackBlockedError(errorMessage)) {

                } else {
                    AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
                }
            }
        });
    }
}
