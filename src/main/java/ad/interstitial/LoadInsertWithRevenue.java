/*
 * Picks one of two load plans from ConfigManager.getInterEcpm, keyed by the current AdConfigStore
 * priority score. With a positive value, loadtwo and the plain load run in parallel, and loadone
 * follows loadtwo. Otherwise the plain load runs first, and its result gates loadone and loadtwo.
 * The plain load's result writes ratio × 1000, or 0.0 on failure, into
 * AdConfigStore.setInterEcpmValue. Showing wraps the caller's listener, and a click also updates
 * retry state on three interstitial managers.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class LoadInsertWithRevenue extends InterstitialAdLoader2 {

    /**
     * Same meaning as in the other loaders: 2 skips fallbacks for messages
     * AdConfigParser.isAdLoading accepts, 1 for those isAdLoadingOrTimeout accepts, and other
     * values never skip.
     */
    private final byte mode;

    public LoadInsertWithRevenue(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        // The wrapper forwards each callback to the caller's listener only when that listener is
        // non-null, so a null listener is allowed.
        AdDispatch.interstitial.showWithSceneID(posID, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String msg) {
                if (listener != null) {
                    listener.onAdShown(info, msg);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                // All three managers are updated on every click, whichever unit's ad was shown,
                // and this happens before the caller receives onAdClicked.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdClosed(info);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdShowFailed(info);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // 有ecpm配置时并行加载，否则先加载第二条
            if (ConfigManager.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0.0) {
                // Both outcomes of loadtwo are forwarded to the caller first. The loadone
                // follow-up then runs on success and on any failure that mode does not exclude.
                AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                    @Override
                    public void onError(String posId, String message) {
                        if (listener != null) {
                            listener.onError(posId, message);
                        }
                        //不需要重播的特定场景
                        if ((mode == 2 && AdConfigParser.isAdLoading(message))
                                || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                            return;
                        }
                        // loadone gets the caller's listener as well, so a single doLoad can
                        // produce several onLoaded or onError callbacks.
                        AdDispatch.interstitial.loadone(activity, listener);

                    }

                    @Override
                    public void onLoaded(AdSdkSettings info) {
                        if (listener != null) {
                            listener.onLoaded(info);
                        }
                        // Success also chains loadone, so in this plan loadone follows loadtwo
                        // whatever the result, except for excluded failures.
                        AdDispatch.interstitial.loadone(activity, listener);
                    }
                });
                // Runs alongside loadtwo. Its only extra job is recording the eCPM value, and it
                // never retries or chains other units.
                AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                    @Override
                    public void onError(String posId, String message) {
                        if (listener != null) {
                            listener.onError(posId, message);
                        }
                        // Any failure resets the stored value to 0.0, without checking mode.
                        AdConfigStore.getInstance().setInterEcpmValue(0.0);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings info) {
                        if (listener != null) {
                            listener.onLoaded(info);
                        }
                        // Example: ratio 0.0025 stores 2.5. A null info or a ratio of 0 leaves the
                        // stored value unchanged.
                        if (info != null && info.ratio > 0) {
                            AdConfigStore.getInstance().setInterEcpmValue(info.ratio * 1000.0);
                        }
                    }
                });
            } else {
                // Sequential plan: the other two units start only after this load reports, and
                // they use the caller's listener directly.
                AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                    @Override
                    public void onError(String posId, String message) {
                        if (listener != null) {
                            listener.onError(posId, message);
                        }
                        //不需要重播的特定场景
                        if ((mode == 2 && AdConfigParser.isAdLoading(message))
                                || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                            // An excluded failure leaves the stored eCPM untouched and starts no
                            // other unit.
                            return;
                        }
                        // Any other failure resets the stored value to 0.0 and then requests both
                        // remaining units.
                        AdConfigStore.getInstance().setInterEcpmValue(0.0);
                        AdDispatch.interstitial.loadone(activity, listener);
                        AdDispatch.interstitial.loadtwo(activity, listener);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings info) {
                        if (listener != null) {
                            listener.onLoaded(info);
                        }
                        if (info != null && info.ratio > 0) {
                            AdConfigStore.getInstance().setInterEcpmValue(info.ratio * 1000.0);
                        }
                        // On success both remaining units are requested too, so the caller can
                        // receive up to three callbacks from one doLoad.
                        AdDispatch.interstitial.loadone(activity, listener);
                        AdDispatch.interstitial.loadtwo(activity, listener);
                    }
                });
            }


        } catch (Exception e) {
        }
    }
}
