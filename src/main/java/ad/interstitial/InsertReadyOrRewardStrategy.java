/*
 * Picks the load path by whether the controller reports an interstitial ready. If it does, only
 * loadtwo and loadone are requested. If not, load runs first: success writes its eCPM into both
 * the config store and the price corridor, and a failure that is not in progress zeroes both.
 * Either way the two follow-ups are then requested. The caller's listener never hears the first
 * load's result and is only handed to the follow-ups. Any exception in doLoad is swallowed.
 */
package ad.interstitial;

import ads.floor.AdPriceCorridor;
import ads.loader.InterstitialAdLoader2;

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

public class InsertReadyOrRewardStrategy extends InterstitialAdLoader2 {

    /**
     * 2 checks isAdLoading and 1 checks isAdLoadingOrTimeout when deciding whether an error means
     * a load is still in progress.
     */
    private final byte adType;

    public InsertReadyOrRewardStrategy(byte adType) {
        this.adType = adType;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final AdShowListener listener) {
        // The listener is forwarded as is, so callbacks reach the caller without extra handling.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        try {
            // When ready, the first load is skipped and both stored eCPM values stay as they were.
            boolean isReady = AdController.isInterReady2();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("loadInsert adUnit1: ").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId()).append(",isReady: ").append(isReady);
            }
            if (isReady) {
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
            } else {
                AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                    @Override
                    public void onLoaded(AdSdkSettings settings) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("  onRewardLoadSuccess adUnitId： ").append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId());
                        }
                        // Both stores get the same value, e.g. ratio 0.004 gives 4.0. A zero ratio
                        // or null settings changes neither.
                        if (settings != null && settings.ratio > 0.0D) {
                            AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000.0D);
                            AdPriceCorridor.insertAdUnit2Ecpm = settings.ratio * 1000.0D;
                        }
                        AdDispatch.interstitial.loadtwo(activity, listener);
                        AdDispatch.interstitial.loadone(activity, listener);
                    }

                    @Override
                    public void onError(String adUnitId, String errorMsg) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("  onRewardLoadFile adUnitId： ").append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId()).append(",errorMsg : ").append(errorMsg);
                        }
                        // In-progress errors return before anything is reset or reloaded.
                        if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                            return;
                        }
                        if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                            return;
                        }
                        // Both stores are zeroed together, so neither keeps a value from an
                        // earlier success.
                        AdConfigStore.getInstance().setInterEcpmValue(0.0D);
                        AdPriceCorridor.insertAdUnit2Ecpm = 0.0D;
                        AdDispatch.interstitial.loadtwo(activity, listener);
                        AdDispatch.interstitial.loadone(activity, listener);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
