/*
 * Loads interstitials while skipping redundant requests, and after an ad closes reloads only the
 * unit it came from. doLoad reports an already-ready ad from TwoOrnInterstitialAdMaxManager or
 * MaxInterstitialManager and stops there. It reports an error when
 * MaxInterstitialManager.getReadyState() is true. Otherwise it requests loadtwo and, on success,
 * picks a second request from the network name. showInterstitial wraps the caller's listener so
 * that onAdClosed calls autoLoadOnAdClose, which matches the closed ad's bannerId against each
 * manager's adUnitId.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

/**
 * 插屏关闭后自动重新加载与其对应的那一条
 */
public class LoadOnAdClose extends InterstitialAdLoader2 {

    /**
     * Managers are tried in order: TwoOrn leads to loadtwo, MaxInterstitialManager2 to load,
     * MaxInterstitialManager to loadone. The first match wins and no match loads nothing. Reloads
     * pass a null listener, so nobody is notified of their result.
     */
    private void autoLoadOnAdClose(Activity activity, AdSdkSettings model) {
        if (activity == null || model == null) {
            return;
        }
        try {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("autoLoadOnAdClose 当前展示的adUnitId:").append(model.bannerId);
            }
            if (StringUtils.isSame(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId, model.bannerId)) {
                AdDispatch.interstitial.loadtwo(activity, null);
            } else if (StringUtils.isSame(MaxInterstitialManager2.getInstance().adUnitId, model.bannerId)) {
                AdDispatch.interstitial.load(activity, null);
            } else if (StringUtils.isSame(MaxInterstitialManager.getInstance().adUnitId, model.bannerId)) {
                AdDispatch.interstitial.loadone(activity, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String msg) {
                if (listener != null) {
                    listener.onAdShown(info, msg);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdClosed(info);
                }
                // Runs after the close is forwarded, so the caller sees onAdClosed before the
                // reload starts. A null info or activity makes it a no-op.
                autoLoadOnAdClose(activity, info);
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

        // Checked before MaxInterstitialManager, so when both are ready only the TwoOrn ad info is
        // reported. In both ready cases nothing new is loaded.
        if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
            if (listener != null) {
                listener.onLoaded(TwoOrnInterstitialAdMaxManager.getInstance().getAdInfo());
            }
            return;
        }

        if (MaxInterstitialManager.getInstance().isAdReady()) {
            if (listener != null) {
                listener.onLoaded(MaxInterstitialManager.getInstance().getAdInfo());
            }
            return;
        }
        // A true value is treated as a load already in progress: the caller gets onError with
        // MaxInterstitialManager's unit ID, and no request is made.
        boolean interstitial = MaxInterstitialManager.getInstance().getReadyState();
        if (interstitial) {
            // Call is already in progress, don't do anything
            if (listener != null) {
                listener.onError(MaxInterstitialManager.getInstance().adUnitId, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            return;
        }

        // Preload second ad only after finishing loading first ad
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            // The caller's listener is not used for loadtwo itself. A loadtwo failure is silently
            // dropped and ends the chain, so the caller only hears about the second request.
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("InsertLoadOneWhenSuccessLoadOther, onInterstitialLoadSuccess, adUnitId: ").append(info.bannerId).append(",  networkName: ").append(info.interstitialId);
                }

                // Example: a network name like "AdMob Bidding" lowercases to contain "admob", so
                // the plain load runs. A null info, an empty name or any other network runs
                // loadone instead.
                if (info == null || !StringUtils.hasText(info.interstitialId) || !info.interstitialId.toLowerCase().contains("admob")) {
                    AdDispatch.interstitial.loadone(activity, listener);
                } else {
                    AdDispatch.interstitial.load(activity, listener);
                }
            }

            @Override
            public void onError(String posId, String message) {
            }
        });
    }
}
