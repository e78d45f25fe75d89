/*
 * Loads the primary and orn interstitials together, and the orn results go straight to the caller.
 * A primary success reports readiness through onInterstitialReady. A primary failure that the mode
 * allows leads to loading the fourth orn unit, but only if neither the primary manager nor
 * MaxInterstitialManager already has an ad ready. Mode 2 blocks that step on fatal errors, and
 * mode 1 blocks it on terminal errors. Exceptions from the load calls are caught and dropped.
 */
package ad.interstitial2;

import ads.PrimaryInterstitialManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import adhub.AdHub;
import loader.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import config.AdFlags;

import android.app.Activity;

public class PriorityInterstitial extends InterstitialLoaderBase {
    /**
     * This is read only in the primary failure callback to decide whether the fourth unit may be
     * tried.
     */
    private final byte mode;

    public PriorityInterstitial(byte mode) {
        this.mode = mode;
    }

    //++ 插屏1与插屏2都未就绪时才加载插屏4
    private void loadFourOrnIfNeeded(Activity activity, AdStateRecord listener) {
        // The checks are made in order, primary first and then MaxInterstitialManager, and the
        // fourth unit loads only if both report not ready.
        try {
            if (PrimaryInterstitialManager.getInstance().isAdReady()) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("InsertFirstLoad1And2AfterLoad3And4 adunit:").append(PrimaryInterstitialManager.getInstance().getAdUnitId()).append(" is ready and not load adUnit4");
                }
            } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("InsertFirstLoad1And2AfterLoad3And4 adunit:").append(MaxInterstitialManager.getInstance().getAdUnitId()).append(" is ready and not load adUnit4");
                }
            } else  {
                // The caller's listener is passed through, so the fourth unit's result goes
                // directly to the caller.
                AdHub.AdManager.loadInterFourOrn(activity, listener);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final InterstitialAdListener listener) {
        // This sets interShowStartedDirect rather than interShowStarted before showing.
        AdFlags.interShowStartedDirect = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, listener);
    }

    @Override
    protected void loadInterstitial(final Activity activity, final AdStateRecord listener) {
        try {
            if (DebugConfig.isDebug) {

            }
            // The primary load is wrapped, so its success is turned into onInterstitialReady and
            // its failure into the fourth-unit check.
            AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder().append("InsertFirstLoad1And2AfterLoad3And4 onInterstitialLoadSuccess adUnitId:").append(PrimaryInterstitialManager.getInstance().getAdUnitId());
                    }
                    // Readiness goes through the base class, and the caller's listener does not
                    // receive the primary success.
                    onInterstitialReady(activity);
                }

                @Override
                public void onInterstitialLoadFail(String adUnitId, String errorMsg) {

                    // Example: with mode 2 and a non-fatal error the check proceeds. With mode 2
                    // and a fatal error it stops. With mode 0 it always proceeds.
                    if((mode != 2 || !AdErrorChecks.isFatalLoadError(errorMsg)) && (mode != 1 || !AdErrorChecks.isTerminalLoadError(errorMsg))){
                        loadFourOrnIfNeeded(activity,listener);
                    }

                }

            });
            // Started right after the primary request and independent of its result. It shares the
            // try block, so an exception from the primary call skips this load.
            AdHub.AdManager.loadInterOrn(activity, listener);
        } catch (Exception e) {

        }

    }
}
