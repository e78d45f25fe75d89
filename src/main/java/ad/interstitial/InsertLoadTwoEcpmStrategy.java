/*
 * Interstitial strategy that first asks the dispatcher for load and stores that unit's eCPM in the
 * shared price corridor, then asks for loadtwo and loadone. On an error that is not an in-progress
 * error for adType, two remote flags decide whether the stored eCPM is zeroed, and the same two
 * follow-up loads still run. Showing wraps the caller's listener so that a click first updates
 * retry state in three managers before it is forwarded.
 */
package ad.interstitial;

import ads.floor.AdPriceCorridor;
import ads.floor.PriceCorridor;
import ads.loader.InterstitialAdLoader2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.ads.util.RemoteFlags;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

import android.app.Activity;

public class InsertLoadTwoEcpmStrategy extends InterstitialAdLoader2 {

    /**
     * 2 treats isAdLoading errors as in progress and 1 treats isAdLoadingOrTimeout errors as in
     * progress. Other values treat every error as a real failure.
     */
    private final byte adType;

    public InsertLoadTwoEcpmStrategy(byte adType) {
        this.adType = adType;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final AdShowListener listener) {
        // Set before the show request, so it is already true when any show callback runs.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String adId) {
                if (listener != null) {
                    listener.onAdShown(settings, adId);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                // Retry state is updated before the caller's click callback runs, so the caller
                // sees the new state.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) {
                    listener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClosed(settings);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdShowFailed(settings);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled && settings != null) {
                    new StringBuilder().append("InsertFirstLoadOneCallbackLoadTwo onInterstitialLoadSuccess  adUnitId:").append(settings.bannerId);
                }
                // Only a positive ratio replaces the stored eCPM, scaled by 1000, e.g. 0.0015
                // becomes 1.5. A null settings or a zero ratio leaves the previous value.
                if (settings != null) {
                    double ratio = settings.ratio;
                    if (ratio > 0.0) {
                        AdPriceCorridor.insertAdUnit2Ecpm = ratio * 1000.0;
                    }
                }
                // The follow-up loads start before the caller hears onLoaded. The caller's
                // listener is handed to both, so it can get more callbacks from them.
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
                if (listener != null) {
                    listener.onLoaded(settings);
                }
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                // In-progress errors return early, with no eCPM reset and no follow-up loads.
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }

                // The 86003 flag is checked first and resets only when the corridor is enabled.
                // The 86004 flag is checked only when 86003 is off and resets unconditionally.
                // With neither flag set, the stored eCPM is kept.
                if (RemoteFlags.hasFsExtra86003()) {
                    if (PriceCorridor.insertCorridorEnabled) {
                        AdPriceCorridor.insertAdUnit2Ecpm = 0.0;
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("86003方案:如果上次展示过广告那么在load adunit2失败之后将adunit2的ecpm重置为0  insertUnit2LoadEcpm:").append(AdPriceCorridor.insertAdUnit2Ecpm);
                    }
                } else if (RemoteFlags.hasFsExtra86004()) {
                    AdPriceCorridor.insertAdUnit2Ecpm = 0.0;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("86004方案:load adunit2失败之后将adunit2的ecpm重置为0  insertUnit2LoadEcpm:").append(AdPriceCorridor.insertAdUnit2Ecpm);
                    }
                }

                // Runs after every error that got past the early returns, whichever flag branch
                // was taken.
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }
}
