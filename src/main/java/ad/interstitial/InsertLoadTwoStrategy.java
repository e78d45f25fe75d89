/*
 * Interstitial strategy with the same load chain as the eCPM variant but without the remote-flag
 * reset: load first, store a positive ratio times 1000 as the corridor eCPM, then loadtwo and
 * loadone. A failure that is not in progress for adType goes straight to the follow-ups and keeps
 * whatever eCPM was stored before.
 */
package ad.interstitial;

import ads.floor.AdPriceCorridor;
import ads.loader.InterstitialAdLoader2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

import android.app.Activity;

public class InsertLoadTwoStrategy extends InterstitialAdLoader2 {

    private final byte adType;

    public InsertLoadTwoStrategy(byte adType) {
        this.adType = adType;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final AdShowListener listener) {
        // The caller's listener is passed through unwrapped, so clicks trigger no retry
        // bookkeeping here.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled && settings != null) {
                    new StringBuilder().append("InsertFirstLoadOneCallbackLoadTwo onInterstitialLoadSuccess  adUnitId:").append(settings.bannerId);
                }
                // A positive ratio is stored times 1000, e.g. 0.003 becomes 3.0. A zero or missing
                // ratio keeps the old value.
                if (settings != null) {
                    double ratio = settings.ratio;
                    if (ratio > 0.0) {
                        AdPriceCorridor.insertAdUnit2Ecpm = ratio * 1000.0;
                    }
                }
                // The caller's listener goes to both follow-up loads before it receives this
                // onLoaded.
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
                if (listener != null) {
                    listener.onLoaded(settings);
                }
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                // In-progress errors for the configured adType stop the chain. All others retry
                // through loadtwo and loadone.
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                AdDispatch.interstitial.loadtwo(activity, listener);
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }
}
