/*
 * Interstitial strategy like the ready-or-reward one, except that the readiness check applies only
 * inside a local time window. Outside it, loading always goes through loadRewardAd. loadRewardAd
 * is static and takes adType as an argument, so it can run without an instance. Success stores a
 * positive ratio times 1000 in both the config store and the price corridor. A failure that is not
 * in progress zeroes both. Loadtwo and loadone follow in both cases, and exceptions in doLoad are
 * swallowed.
 */
package ad.interstitial;

import ads.floor.AdPriceCorridor;
import ads.loader.InterstitialAdLoader2;

import ad.config.LocalTimeConfig;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

import android.app.Activity;

public class InsertTimedRewardStrategy extends InterstitialAdLoader2 {

    private final byte adType;

    public InsertTimedRewardStrategy(byte adType) {
        this.adType = adType;
    }

    /**
     * The caller's listener is not told of this load's outcome and only receives callbacks through
     * the follow-up loads.
     */
    public static void loadRewardAd(final Activity activity, final byte adType, final AdLoadListener2 listener) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("  onRewardLoadSuccess adUnitId： ").append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId());
                }
                // Example: ratio 0.0025 stores 2.5 in both places. A zero ratio or null settings
                // keeps the old values.
                if (settings != null && settings.ratio > 0.0) {
                    AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000.0);
                    AdPriceCorridor.insertAdUnit2Ecpm = settings.ratio * 1000.0;
                }
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("  onRewardLoadFile adUnitId： ").append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId()).append(",errorMsg : ").append(errorMsg);
                }
                // An in-progress error for the given adType returns with no reset and no
                // follow-ups.
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                // Zeroing both stores together keeps them in step after a real failure.
                AdConfigStore.getInstance().setInterEcpmValue(0.0D);
                AdPriceCorridor.insertAdUnit2Ecpm = 0.0D;
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        try {
            // Outside the window the ready check is never consulted, so the reward load always
            // runs first.
            final boolean isInTime = LocalTimeConfig.isInterstitialInLocalTime();
            if (isInTime) {
                final boolean isReady = AdController.isInterReady2();
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInsert adUnit1: ").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId()).append(",isReady: ").append(isReady);
                }
                // Inside the window and ready, the eCPM stores are left untouched.
                if (isReady) {
                    AdDispatch.interstitial.loadtwo(activity, listener);
                    AdDispatch.interstitial.loadone(activity, listener);
                } else {
                    loadRewardAd(activity, adType, listener);
                }
            } else {
                loadRewardAd(activity, adType, listener);
            }
        } catch (Exception e) {
        }
    }
}
