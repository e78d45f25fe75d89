/*
 * Preloads an interstitial by loading ad unit 2 first and, from its load callback, loading units 1
 * and 3, while showing goes straight to AdHub.AdManager.showInterstitial with the caller's
 * listener. preloadInterstitial wraps the caller's AdStateRecord so it hears unit 2's result
 * first, then passes that same record to units 1 and 3 so it also receives their results. After a
 * unit 2 failure, strategyType picks which AdErrorChecks test may stop the follow-up loads; after
 * a success, a positive revenue becomes the eCPM base in AdConfigStore.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;

import base.InterstitialLoaderBase;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;

/**
 * 插屏策略：先加载一个广告源，在加载回调中再加载另外两个广告源。
 */
public class CallbackLoadOneAndThreeByStrategy extends InterstitialLoaderBase {
    /**
     * Chooses which AdErrorChecks test applies after a unit 2 failure; values other than 1 and 2
     * never stop the follow-up loads.
     */
    private final byte strategyType;
    private static final String TAG = CallbackLoadOneAndThreeByStrategy.class.getSimpleName();

    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        // Raises the shared AdFlags.callbackLoad flag before showing, whereas the delayed
        // strategies set AdFlags.delayedLoad instead.
        AdFlags.callbackLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, listener);
    }

    public CallbackLoadOneAndThreeByStrategy(byte strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        try {
            AdHub.AdManager.loadAdUnit2(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadFail(String messageCode, String message) {
                    if (callback != null) {
                        callback.onInterstitialLoadFail(messageCode, message);
                    }

                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2CallbackLoad1And3By81013-loadInsert()   onInterstitialLoadFail:")
                                .append(messageCode).append(",errorMsg:").append(message);
                    }

                    // A failure whose message matches the check for the current mode ends here, so
                    // units 1 and 3 are not requested; any other failure still starts them.
                    if (strategyType == 2 && AdErrorChecks.shouldSkipForMode2(message))
                        return;
                    if (strategyType == 1 && AdErrorChecks.shouldSkipForMode1(message))
                        return;

                    AdHub.AdManager.loadAdUnit1(activity, callback);
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                }

                @Override
                public void onInterstitialLoadSuccess(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onInterstitialLoadSuccess(adInfo);
                    }

                    if (adInfo != null) {
                        if (adInfo.revenue > 0) {
                            // Revenue is scaled by 1000, e.g. 0.0025 becomes 2.5; zero or negative
                            // revenue leaves the stored base unchanged.
                            AdConfigStore.getInstance().setEcpmBase(adInfo.revenue * 1000);
                        }
                    }

                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2CallbackLoad1And3By81013-loadInsert()   onInterstitialLoadSuccess:")
                                .append(adInfo.adUnitId).append(",ecpm: ").append(AdConfigStore.getInstance().getEcpmBase());
                    }

                    AdHub.AdManager.loadAdUnit1(activity, callback);
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
