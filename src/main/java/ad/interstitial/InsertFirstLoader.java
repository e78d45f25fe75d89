/*
 * Serves interstitial loads by first checking whether a unit already holds a ready ad or is still
 * loading, and otherwise running a chain of loadtwo, then load, then loadone. doLoad reports a
 * ready ad through the callback or reports a loading unit as an error. When neither check applies,
 * it stores the callback in pendingCallback and starts loadTwo. Each step of the chain moves on
 * only when the failure message is not one AdConfigParser.isAdLoading accepts. When a shown ad
 * closes, showInterstitial starts loadTwo again with pendingCallback, which stays null until
 * doLoad has reached the chain once.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class InsertFirstLoader extends InterstitialAdLoader2 {

    /**
     * Callback of the most recent doLoad that reached the load chain. The reload after an ad
     * closes reuses it, and only that branch of doLoad replaces it.
     */
    private AdLoadListener2 pendingCallback;

    @Override
    public void doLoad(Activity activity, AdLoadListener2 callback) {
        // Checked first: when AdController's selection reports a loaded ad, no request is made and
        // the ready ad is reported instead.
        if (AdController.getSelectiveUnitIds().isAnyAdLoaded()) {
            if (callback != null) {
                try {
                    // The managers are tried in this order, and only the first ready one counts:
                    // if TwoOrn and MaxInterstitialManager are both ready, only TwoOrn's currentAd
                    // is sent. A ready manager with a null ad object sends nothing, and if none is
                    // ready the callback receives no call.
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                        if (TwoOrnInterstitialAdMaxManager.getInstance().currentAd != null) {
                            callback.onLoaded(TwoOrnInterstitialAdMaxManager.getInstance().currentAd);
                            if (AdFlags.adEnabled) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                                sb.append(" adUnitId: ");
                                sb.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                                sb.append(" is ready");
                            }
                        }
                    } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                        if (MaxInterstitialManager.getInstance().adData != null) {
                            callback.onLoaded(MaxInterstitialManager.getInstance().adData);
                        }
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                            sb.append(" adUnitId: ");
                            sb.append(MaxInterstitialManager.getInstance().getAdUnitId());
                            sb.append(" is ready");
                        }
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        if (MaxInterstitialManager2.getInstance().requestInfo != null) {
                            callback.onLoaded(MaxInterstitialManager2.getInstance().requestInfo);
                        }
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                            sb.append(" adUnitId: ");
                            sb.append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId());
                            sb.append(" is ready");
                        }
                    }
                } catch (Exception e) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne interstitialAdIsReady error: ");
                        sb.append(e);
                    }
                }
            }
        } else if (AdController.getSelectiveUnitIds().isAnyInterstitialCached()) {
            if (callback != null) {
                try {
                    // Tried in order: the first manager whose check is true produces one onError
                    // carrying its unit id. If none is true, the callback hears nothing.
                    if(TwoOrnInterstitialAdMaxManager.getInstance().isLoading()) {
                        callback.onError(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                            sb.append(" adUnitId: ");
                            sb.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                            sb.append(" is loading");
                        }
                    } else if (MaxInterstitialManager.getInstance().getReadyState()) {
                        callback.onError(MaxInterstitialManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                            sb.append(" adUnitId: ");
                            sb.append(MaxInterstitialManager.getInstance().getAdUnitId());
                            sb.append(" is loading");
                        }
                    } else if (MaxInterstitialManager2.getInstance().getIsLoading()) {
                        callback.onError(MaxInterstitialManager2.getInstance().getCurrentAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadInsert");
                            sb.append(" adUnitId: ");
                            sb.append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId());
                            sb.append(" is loading");
                        }
                    }
                } catch (Exception e) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne interstitialAdHasLoading error: ");
                        sb.append(e);
                    }
                }
            }
        } else {
            // Stored before the chain starts, so a later onAdClosed can reload with the same
            // callback.
            this.pendingCallback = callback;
            loadTwo(activity, callback);
        }
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitIdOrKey, AdShowListener listener) {
        try {
            // Sets a shared AdController flag before the show request is handed to the dispatcher.
            AdController.appOpenLoaded = true;
            // Each event reaches the caller's listener unchanged; only the close event adds a
            // reload.
            AdDispatch.interstitial.showWithSceneID(adUnitIdOrKey, activity, new AdShowListener() {
                @Override
                public void onAdShown(AdSdkSettings adInfo, String adUnitIdOrKey) {
                    if (listener != null) {
                        listener.onAdShown(adInfo, adUnitIdOrKey);
                    }
                }

                @Override
                public void onAdClicked(AdSdkSettings adInfo) {
                    if (listener != null) {
                        listener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdClosed(AdSdkSettings adInfo) {
                    if (listener != null) {
                        listener.onAdClosed(adInfo);
                    }
                    // Start loading again with the callback of the last load
                    loadTwo(activity, InsertFirstLoader.this.pendingCallback);
                }

                @Override
                public void onAdShowFailed(AdSdkSettings adInfo) {
                    if (listener != null) {
                        listener.onAdShowFailed(adInfo);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Last step of the chain: both outcomes are forwarded to the callback, and no further request
     * starts.
     */
    protected void loadOne(Activity activity, AdLoadListener2 adLoadCallback) {
        try {
            AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
                @Override
                public void onError(String adUnitIdOrKey, String msg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne, loadone onInterstitialLoadFail, errorMsg:");
                        sb.append(msg);
                        sb.append(", adUnitId : ");
                        sb.append(adUnitIdOrKey);
                    }
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(adUnitIdOrKey, msg);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings adInfo) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadone onInterstitialLoadSuccess, adUnitId: ");
                        sb.append(adInfo.bannerId);
                    }
                    if (adLoadCallback != null) {
                        adLoadCallback.onLoaded(adInfo);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Middle step: a success goes to the listener, but a failure is not forwarded. A non-busy
     * failure moves on to loadOne, while a busy one ends the chain without telling the listener.
     */
    protected void loadOrn(Activity activity, AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings adInfo) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadOrn onInterstitialLoadSuccess, adUnitId: ");
                        sb.append(adInfo.bannerId);
                    }
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }

                @Override
                public void onError(String adUnitIdOrKey, String msg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne, loadOrn onInterstitialLoadFail, errorMsg:");
                        sb.append(msg);
                        sb.append(", adUnitId : ");
                        sb.append(adUnitIdOrKey);
                    }
                    if(!AdConfigParser.isAdLoading(msg)) {
                        loadOne(activity, listener);
                    }
                }
            });
        } catch (Exception e) {
        }
    }



    /**
     * First step of the chain: both outcomes reach the callback, and a non-busy failure then also
     * starts loadOrn. If loadtwo, load and loadone all fail, the callback gets two onError calls,
     * from loadtwo and from loadone.
     */
    protected void loadTwo(Activity activity, AdLoadListener2 adLoadCallback) {

        try {
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onError(String adUnitIdOrKey, String msg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onInterstitialLoadFail msg,");
                        sb.append(msg);
                        sb.append(", adUnitId:");
                        sb.append(adUnitIdOrKey);
                    }
                    if (adLoadCallback != null) {
                        adLoadCallback.onError(adUnitIdOrKey, msg);
                    }
                    // A busy message ends the chain here, after the callback has already seen the
                    // error.
                    if(!AdConfigParser.isAdLoading(msg)) {
                        loadOrn(activity, adLoadCallback);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings adInfo) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadThreeAfterLoadOrnAfterLoadOne loadtwo onInterstitialLoadSuccess, adUnitId: ");
                        sb.append(adInfo.bannerId);
                    }
                    if (adLoadCallback != null) {
                        adLoadCallback.onLoaded(adInfo);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

}
