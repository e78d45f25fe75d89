/*
 * Requests loadtwo first, and runs the plain load only when FloorCorridorHelper reports the unit
 * not ready. doLoad runs that readiness-gated load at once and may run it again after a loadtwo
 * error. A loadtwo success is followed by loadone. The caller's listener receives the loadtwo
 * outcome and is also passed to the later requests.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.FloorCorridorHelper;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

//加载竞价插屏，成功后加载下一个；默认插屏仅在检测未就绪时才加载
public class InsertLoad3Loader extends InterstitialAdLoader2 {
    private final byte type;

    public  InsertLoad3Loader(byte type) {
        this.type = type;
    }
    /**
     * Any exception from the check or the load is swallowed, so doLoad continues.
     */
    private void loadIfNotReady(final Activity activity, final AdLoadListener2 listener) {
        try {
            // A ready unit skips the load, so the second call after a loadtwo error does not add a
            // load while an ad is already ready.
            if (FloorCorridorHelper.checkInsertAdUnitReady2()) {
                if (AdFlags.adEnabled) {
                }
            } else {
                AdDispatch.interstitial.load(activity, listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("InsertFirstLoad1And2ThenLoad3By77036-checkLoadAdUnit2()  ").append(" load error:").append(e.getMessage());
            }
        }
    }
    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity, listener);
    }

    @Override
    protected void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if (listener != null) {
                    listener.onLoaded(loadedOrn);
                }
                if (AdFlags.adEnabled) {
                    StringBuilder successMsg = new StringBuilder();
                    successMsg.append("InsertFirstLoad1And2ThenLoad3By77036-loadInsert()  ").append(" onInterstitialLoadSuccess:").append(loadedOrn.bannerId);
                }
                // loadone is requested only after loadtwo succeeds, once the listener has been
                // notified.
                AdDispatch.interstitial.loadone(activity, listener);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                // The error reaches the caller even when the type check below ends the chain.
                if (listener != null) {
                    listener.onError(loadingAdId, error);
                }
                if (AdFlags.adEnabled) {
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append("InsertFirstLoad1And2ThenLoad3By77036-loadInsert()  ").append(" onInterstitialLoadFail:").append(loadingAdId).append(",errorMsg:").append(error);
                }
                // A filtered error stops here; others run the readiness-gated load again.
                if((type == 2&&AdConfigParser.isAdLoading(error))
                        ||(type == 1&&AdConfigParser.isAdLoadingOrTimeout(error))){
                    return;
                }
                loadIfNotReady(activity, listener);
            }
        });

        // Runs immediately, in parallel with loadtwo.
        loadIfNotReady(activity, listener);
    }
}
