/*
 * Interstitial loader that fires loadtwo, then load unless
 * PriceCorridorHelper.insertHasTwoOrMoreReady2() is true, then loadone, all with the same listener
 * and none waiting on another. Showing sets AdController.appOpenLoaded before delegating to
 * showWithSceneID.
 */
package ad.interstitial;

import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdFlags;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ads.loader.InterstitialAdLoader2;
import ads.floor.PriceCorridorHelper;

public class InsertLoadChecked extends InterstitialAdLoader2 {

    private void loadSecondaryIfNeeded(Activity activity, AdLoadListener2 listener) {
        try {
            // A true result skips only load. loadone in doLoad still runs afterwards.
            if (PriceCorridorHelper.insertHasTwoOrMoreReady2()) {
                // 条件成立时不加载次位
            } else {
                // Exceptions here are swallowed inside this method, so they cannot stop loadone
                // from running next.
                AdDispatch.interstitial.load(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, AdShowListener listener) {
        AdController.appOpenLoaded =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.loadtwo(activity, listener);
            loadSecondaryIfNeeded(activity, listener);
            // Skipped only if loadtwo throws, since that exception jumps straight to the empty
            // catch.
            AdDispatch.interstitial.loadone(activity, listener);
        } catch (Exception e) {
        }
    }
}
