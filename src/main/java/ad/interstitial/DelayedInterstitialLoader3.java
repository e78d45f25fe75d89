/*
 * Loads interstitials through AdDispatch.interstitial and races the result against a timer on the
 * main thread. doLoad posts a one-shot timeout, then starts loadtwo with its own callbacks and
 * loadfour with the caller's listener. A loadtwo success cancels the timer and calls
 * loadPrimaryInterstitial. A final loadtwo failure cancels the timer and runs the readiness chain
 * in loadFallback. If the timer fires first, showWhenReady picks one of those two paths;
 * pendingTimeout is non-null only while a timeout is posted, which keeps doLoad from stacking
 * timers.
 */
package ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import manager.AdDispatch;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class DelayedInterstitialLoader3 extends InterstitialAdLoader2 {
    /**
     * Seconds before the timeout fires; converted to milliseconds when posted.
     */
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
     * calls doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The posted timeout, or null when none is pending; doLoad posts only when this is null, and
     * showWhenReady and cancelPendingTimeout clear it.
     */
    private NullSafeRunnable pendingTimeout;
    /**
     * Selects which loadtwo error messages count as a load still in progress (see the onError
     * check in doLoad).
     */
    private final byte adType;

    public DelayedInterstitialLoader3(byte adType, int delaySeconds) {
        this.adType = adType;
        this.delaySeconds = delaySeconds;
    }

    /**
     * Timeout body: a ready TwoOrnInterstitialAdMaxManager ad sends it straight to
     * loadPrimaryInterstitial; otherwise it hands the caller's listener to loadFallback.
     */
    private void showWhenReady(Activity activity, final AdLoadListener2 listener) {
        try {
            // The runnable has already fired, so the slot is freed first; a later doLoad can then
            // post a new timeout.
            pendingTimeout = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    String message = "InsertFirstLoad2And4AfterLoad2Or3By75024, 5s后插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is ready";
                }
                loadPrimaryInterstitial(activity);
            } else {
                if (AdFlags.adEnabled) {
                    String message = "InsertFirstLoad2And4AfterLoad2Or3By75024, 5s后插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is not ready";
                }
                loadFallback(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs three readiness checks in order (TwoOrn, MaxInterstitialManager, FourOrn) and stops at
     * the first that reports a ready ad. It starts AdDispatch.interstitial.load only when all
     * three are empty, passing the given listener, which is null when called from onAdClosed.
     */
    private void loadFallback(Activity activity, AdLoadListener2 listener) {
        try {
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:"+TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId() +" is ready and not load adUnit2";
                }
            } else {
                if(MaxInterstitialManager.getInstance().isAdReady()) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:" + MaxInterstitialManager.getInstance().getAdUnitId() + " is ready and not load adUnit2";
                    }
                } else {
                    if(FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        if (AdFlags.adEnabled) {
                            String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:" + FourOrnInterstitialAdMaxManager.getInstance().getAdUnitId() +" is ready and not load adUnit2";
                        }
                    }else{
                        AdDispatch.interstitial.load(activity, listener);
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 loadInterOrn error: " + e;
            }
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity   Activity 上下文
     * @param constPlace 广告位置标识
     * @param listener   广告显示监听
     */
    @Override
    public void showInterstitial(Activity activity, String constPlace, AdShowListener listener) {
        // Sets the shared AdController flag before the show request is sent.
        AdController.bannerAReady = true;
        // Wraps the caller's listener so that each callback is forwarded when the listener is
        // non-null, and so that a close can start a refill.
        AdDispatch.interstitial.showWithSceneID(constPlace, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String constPlace) {
                if (listener != null) {
                    listener.onAdShown(settings, constPlace);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClosed(settings);
                }
                try {
                    if (settings != null) {
                        // Only an ad from MaxInterstitialManager2's current unit starts the
                        // refill; null settings or any other bannerId leave things as they are.
                        if (StringUtils.isEqual(settings.bannerId, MaxInterstitialManager2.getInstance().getCurrentAdUnitId())) {
                            if (AdFlags.adEnabled) {
                                String message = "adunitId: " + settings.bannerId + ",自动补位";
                            }
                            // The null listener means no caller is told about this refill.
                            loadFallback(activity, null);
                        }
                    }
                } catch (Exception e) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 onInterstitialAdClosed error: " + e;
                    }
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
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // Repeated doLoad calls while a timeout is pending reuse that one timer instead of
            // posting another.
            if (pendingTimeout == null) {
                pendingTimeout = new NullSafeRunnable(() -> {
                    showWhenReady(activity, listener);
                });
                // The long literal makes the product long, so a large delaySeconds cannot overflow
                // int; 5 seconds becomes 5000 ms.
                handler.postDelayed(pendingTimeout, delaySeconds * 1000L);
            }
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2And4AfterLoad2Or3By75024, load interstitial ad fail ," + errorMsg + ", adUnitId:" + unitId;
                    }
                    // Skips errors that mean the unit is still loading. With adType 2, an error
                    // that isAdLoading accepts is skipped; with adType 1, one that
                    // isAdLoadingOrTimeout accepts is skipped; with any other adType every error
                    // falls through. A skipped error leaves the timeout posted, so showWhenReady
                    // still runs later.
                    if ((adType != 2 || !AdConfigParser.isAdLoading(errorMsg)) && (adType != 1 || !AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        // Cancelled first so the timer cannot also run showWhenReady after the
                        // fallback has started.
                        cancelPendingTimeout();
                        loadFallback(activity, listener);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2And4AfterLoad2Or3By75024, load interstitial ad success, adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId();
                    }
                    // Cancelled so showWhenReady cannot repeat loadPrimaryInterstitial once it has
                    // been called here.
                    cancelPendingTimeout();
                    loadPrimaryInterstitial(activity);
                }
            });
            // Started right after loadtwo without waiting for its result, and reports directly to
            // the caller's listener.
            AdDispatch.interstitial.loadfour(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "InsertFirstLoad2And4AfterLoad2Or3By75024 loadInsert error: " + e;
            }
        }
    }

    /**
     * Removes the posted timeout, if any, and clears the slot so the next doLoad may post again;
     * does nothing when no timeout is pending.
     */
    void cancelPendingTimeout() {
        try {
            if (pendingTimeout != null) {
                handler.removeCallbacks(pendingTimeout);
                pendingTimeout = null;
            }
        } catch (Exception e) {
        }
    }

}
