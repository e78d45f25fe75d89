/*
 * Starts a loadtwo request and acts on its result. Success calls loadPrimaryInterstitial, and
 * failure falls back to loadInsert unless mode excludes that error message. loadInsert issues the
 * plain load only when AdController.isInsertReady() is false. The caller's listener is used only
 * by that fallback load, so after a loadtwo success or an excluded failure this class never calls
 * it.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class LoadInsertWithRetry extends InterstitialAdLoader2 {
    /**
     * Selects which loadtwo failures skip the fallback: 2 skips messages accepted by
     * AdConfigParser.isAdLoading, 1 skips those accepted by isAdLoadingOrTimeout, and any other
     * value never skips.
     */
    private final byte mode;

    public LoadInsertWithRetry(byte mode) {
        this.mode = mode;
    }

    private void loadInsert(Activity activity, AdLoadListener2 listener) {
        // Exceptions from the readiness check or the load are swallowed, so a failed fallback is
        // silent.
        try {
            //有缓存则不用load
            if (AdController.isInsertReady()) {
                // 已有缓存，跳过
            } else {
                // Reached only when no interstitial is cached, so an existing cached ad is not
                // reloaded and the caller's listener is not called in that case.
                AdDispatch.interstitial.load(activity, listener);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // The caller's listener is deliberately not passed here; it is handed only to the
            // fallback in loadInsert.
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings info) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append(TwoOrnInterstitialAdMaxManager.getInstance().getClassName())
                                .append(" onInterstitialLoadSuccess ").append(" adUnitId:").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    }
                    loadPrimaryInterstitial(activity);
                }

                @Override
                public void onError(String posId, String message) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append(TwoOrnInterstitialAdMaxManager.getInstance().getClassName())
                                .append(" onInterstitialLoadFail ").append(" adUnitId:").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId()).append(",errorMsg : ").append(message);
                    }

                    //不需要重播的特定场景
                    if ((mode == 2 && AdConfigParser.isAdLoading(message))
                            || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                        // Example: with mode 1 and a message that isAdLoadingOrTimeout accepts,
                        // the handler stops here, no fallback load runs and the caller hears
                        // nothing.
                        return;
                    }

                    // Every other failure, including any failure when mode is neither 1 nor 2,
                    // triggers the cached-or-load fallback with the caller's listener.
                    loadInsert(activity, listener);

                }
            });
        } catch (Exception e) {
        }
    }
}
