/*
 * Loads the primary interstitial (loadInterOne) and the orn interstitial at the same time, then
 * starts a third load (loadInterThree) after either one succeeds or fails in a way the mode
 * allows. Successes go to the caller's listener before the third load starts, but failures are not
 * passed on. Because both loads run side by side, the third load can be requested twice. bidType
 * picks the error check that blocks the chain.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import adhub.AdHub;
import config.AdFlags;
import errors.AdErrorChecks;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

public class BiddingInterstitial extends InterstitialLoaderBase {
    /**
     * 插屏：同时加载插屏1与orn，任一成功或按模式失败后加载插屏3
     */

    private byte bidType;
    /**
     * The mode is fixed here and read by both failure callbacks: 2 checks fatal errors, 1 checks
     * terminal errors, and any other value never blocks the third load.
     */
    public BiddingInterstitial(byte mode){
        bidType = mode;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adListener) {
        // The shared show flag is set before handing off, so it is already true when AdHub starts
        // showing.
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, adListener);
    }

    @Override
    public void loadInterstitial(final Activity activity,  AdStateRecord adListener){
        AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(final AdInfo adInfo) {
                // With no listener the success is not passed on, but the third load still runs and
                // receives that same null listener.
                if (adListener!=null) adListener.onInterstitialLoadSuccess(adInfo);
                AdHub.AdManager.loadInterThree(activity, adListener);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // Example: with mode 2 and a fatal error the first clause is false, so nothing
                // loads. With mode 2 and a terminal but non-fatal error both clauses hold and the
                // third load starts. With mode 0 it always starts.
                if((BiddingInterstitial.this.bidType != 2 || !AdErrorChecks.isFatalLoadError(errorMsg)) && (bidType != 1 || !AdErrorChecks.isTerminalLoadError(errorMsg))){
                    AdHub.AdManager.loadInterThree(activity, adListener);
                }
            }
        });

        // Started right after the primary request without waiting for its result, so both loads
        // are in flight together.
        AdHub.AdManager.loadInterOrn(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(final AdInfo adChannelId) {
                if (adListener!=null) adListener.onInterstitialLoadSuccess(adChannelId);
                AdHub.AdManager.loadInterThree(activity, adListener);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if((BiddingInterstitial.this.bidType != 2 || !AdErrorChecks.isFatalLoadError(errorMsg)) && (bidType != 1 || !AdErrorChecks.isTerminalLoadError(errorMsg))){
                    AdHub.AdManager.loadInterThree(activity, adListener);
                }
            }
        });
    }


}
