/*
 * Alternates between the loadtwo request and loadone across doLoad calls, and adds a plain load
 * each time. A shown or closed ad whose bannerId equals the unit taken from the constructor string
 * triggers a loadone refill. The listener from doLoad is stored in callback for those refills.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.StringUtils;
import manager.AdDispatch;

//指定广告单元展示或关闭后，补充加载下一个插屏
public class UnitPairLoader extends InterstitialAdLoader2 {
    /**
     * True until loadtwo succeeds. After a success, the next doLoad skips loadtwo and requests
     * loadone; a loadtwo error sets it back to true.
     */
    private boolean useBidding = true;
    private  String firstUnitId;
    private AdLoadListener2 callback;

    public   UnitPairLoader(String nextAdId) {
        // Takes part of the comma-separated nextAdId through getSplitPart with index 2; an empty
        // result turns off the refill in loadIfMatchingUnit.
        this.firstUnitId =  AdController.getSplitPart(nextAdId, ",", 2);
    }

    /**
     * Both onAdShown and onAdClosed call this, so one display of the matching unit can request
     * loadone twice; callback stays null until doLoad has run.
     */
    private void loadIfMatchingUnit(AdSdkSettings clickOrn, Activity activity) {
        if (clickOrn != null && StringUtils.isNotEmpty(firstUnitId) && firstUnitId.equals(clickOrn.bannerId)) {
            AdDispatch.interstitial.loadone(activity, callback);
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings loadedOrn, String adId) {
                loadIfMatchingUnit(loadedOrn, activity);
                if (listener != null) listener.onAdShown(loadedOrn, adId);
            }

            @Override
            public void onAdClicked(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdClicked(clickOrn);
            }

            @Override
            public void onAdClosed(AdSdkSettings clickOrn) {
                loadIfMatchingUnit(clickOrn,activity);
                if (listener != null) listener.onAdClosed(clickOrn);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdShowFailed(clickOrn);
            }
        });

    }

    @Override
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {
        this.callback = listener;
        if (useBidding) {
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {

                @Override
                public void onLoaded(AdSdkSettings loadedOrn) {
                    // A success switches the next doLoad to loadone directly.
                    useBidding = false;
                    if (listener != null) listener.onLoaded(loadedOrn);
                }

                @Override
                public void onError(String loadingAdId, String error) {
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding ")
                            .append(" errorMsg:").append(error);
                    // After a bidding error, loadone follows at once, and the next doLoad tries
                    // loadtwo again.
                    useBidding = true;
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            });
        } else {
            AdDispatch.interstitial.loadone(activity, listener);
        }
        // Requested on every doLoad, whichever branch ran.
        AdDispatch.interstitial.load(activity, listener);
    }
}
