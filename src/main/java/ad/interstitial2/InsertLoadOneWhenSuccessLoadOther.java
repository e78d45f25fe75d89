/*
 * Answers doLoad at once when AdSingletonA or MaxInterstitialManager already has a ready ad, and
 * refuses while MaxInterstitialManager is busy; otherwise it starts AdManager.loadTwo. When two
 * loads, the network name picks loadOrn for AdMob and loadOne for anything else, and the caller's
 * listener is handed to that second load. show forwards display events and, when an ad is hidden,
 * reloads the source whose ad unit matches the hidden ad.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import hub.AdHub.AdManager;
import base.InterstitialLoaderBase;
import model.AdInfo;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

/**
 * 插屏广告加载：已有可用广告时直接回调，否则先加载二，成功后再按网络加载 Orn 或一
 */
public class InsertLoadOneWhenSuccessLoadOther extends InterstitialLoaderBase {

    /**
     * 关闭插屏广告，自动发起插屏加载流程
     */
    private void reloadOnAdClose(Activity activity, AdInfo adInfo) {
        // The reload is fire and forget: each branch passes a null listener, so no result of it
        // reaches any caller.
        try {
            if (activity == null || adInfo == null) {
                return;
            }
            if (DebugConfig.isDebug) {
                new StringBuilder().append("autoLoadOnAdClose 当前展示的adUnitId:").append(adInfo.adUnitId);
            }
            // Ad unit ids are compared in the order AdSingletonA, AdConfigManager,
            // MaxInterstitialManager, and only the first match reloads; an id matching none of
            // them starts no load.
            if (StringUtils.isEqual(AdSingletonA.getInstance().adUnitId, adInfo.adUnitId)) {
                AdManager.loadTwo(activity, null);
            } else if (StringUtils.isEqual(AdConfigManager.getInstance().adUnitId, adInfo.adUnitId)) {
                AdManager.loadOrn(activity, null);
            } else if (StringUtils.isEqual(MaxInterstitialManager.getInstance().adUnitId, adInfo.adUnitId)) {
                AdManager.loadOne(activity, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        AdFlags.interstitialShowCalled = true;
        AdManager.show(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onAdHidden(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdHidden(adInfo);
                }
                // The reload runs after the caller's onAdHidden, so the caller sees the close
                // before any new load begins.
                reloadOnAdClose(activity, adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String message) {
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdStateRecord listener) {
        // Checks run in order and each one that fires returns at once, so at most one callback is
        // made and no load starts.
        if (AdSingletonA.getInstance().isAdReady()) {
            if (listener != null) {
                listener.onLoaded(AdSingletonA.getInstance().getAdInfo());
            }
            return;
        }
        if (MaxInterstitialManager.getInstance().isAdReady()) {
            if (listener != null) {
                listener.onLoaded(MaxInterstitialManager.getInstance().getAdInfo());
            }
            return;
        }
        // getReadyState() returning true is treated as a load in progress and answered with a
        // failure instead of starting a parallel load.
        if (MaxInterstitialManager.getInstance().getReadyState()) {
            if (listener != null) {
                listener.onLoadFailed(MaxInterstitialManager.getInstance().adUnitId, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            return;
        }

        AdManager.loadTwo(activity, new AdStateRecord() {
            @Override
            public void onLoadFailed(String adUnitId, String message) {
                // Two's failure is passed on to the listener; no fallback follows.
                new StringBuilder().append("InsertLoadOneWhenSuccessLoadOther, onInterstitialLoadFail, adUnitId: ")
                        .append(adUnitId).append(",  errorMsg: ").append(message);
                if (listener != null) {
                    listener.onLoadFailed(adUnitId, message);
                }
            }

            // The success of two is not passed to the listener here; the listener is only given to
            // the follow-up load.
            @Override
            public void onLoaded(AdInfo adInfo) {
                if (DebugConfig.isDebug) {
                    new StringBuilder()
                            .append("InsertLoadOneWhenSuccessLoadOther, onInterstitialLoadSuccess, adUnitId: ")
                            .append(adInfo.adUnitId).append(",  networkName: ").append(adInfo.networkName);
                }
                // The match is case-insensitive on the network name: "AdMob" becomes "admob" and
                // goes to loadOrn, while any name without "admob" goes to loadOne.
                if (adInfo != null && StringUtils.isNotEmpty(adInfo.networkName) && adInfo.networkName.toLowerCase().contains("admob")) {
                    AdManager.loadOrn(activity, listener);
                } else {
                    AdManager.loadOne(activity, listener);
                }
            }
        });
    }
}
