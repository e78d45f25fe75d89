/*
 * Starts AdManager.loadTwo and AdManager.loadOrn together on each doLoad and forwards every
 * outcome of both, so one request can give the listener two callbacks. After an ad is displayed,
 * or fails to display for any reason but the not-ready message, loadOne is started with a
 * do-nothing callback when the ad's unit id matches AdSingletonA or AdConfigManager. A displayed
 * ad also records its revenue times 1000 in AdConfigStore.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import hub.AdHub.AdManager;
import base.InterstitialLoaderBase;
import model.AdInfo;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import android.app.Activity;

/**
 * 插屏广告：同时加载二和 Orn；展示的是二或 Orn 的广告后，再加载一
 */
public class InsertLoadThreeAndOneConsumed extends InterstitialLoaderBase {
    /**
     * No-op receiver for the loadOne started after a show, since no caller waits for that result.
     */
    private final AdStateRecord emptyCallback = new AdStateRecord() { @Override public void onLoadFailed(String adUnitId, String message) {} @Override public void onLoaded(AdInfo adInfo) {} };
    private boolean matchesAdUnit(String adUnitId, String first, String second) {
        return StringUtils.isEqual(adUnitId, first) || StringUtils.isEqual(adUnitId, second);
    }
    /**
     * Unit ids from any other source never trigger loadOne.
     */
    private void loadIfMatched(Activity activity, String adUnitId) {
        if (matchesAdUnit(adUnitId, AdSingletonA.getInstance().getAdUnitId(), AdConfigManager.getInstance().getAdUnitId())) {
            AdManager.loadOne(activity, emptyCallback);
        }
    }
    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        AdFlags.interstitialShowCalled = true;
        AdManager.show(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                if (listener != null) { listener.onAdDisplayed(adInfo); }
                // Stores revenue scaled by 1000 under a key built from getMaxShowCount(); for
                // example, a revenue of 0.0025 is stored as 2.5. This runs after the caller's
                // onAdDisplayed.
                AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000.0);
                if (DebugConfig.isDebug) {
                    new StringBuilder()
                            .append("InsertLoadThreeAndOneConsumedLoadTwoBy77004-showInsert()   插屏 播放成功回调,收益：")
                            .append(adInfo.revenue * 1000.0);
                }
                loadIfMatched(activity, adInfo.adUnitId);
            }

            @Override
            public void onAdHidden(AdInfo adInfo) {
                if (listener != null) { listener.onAdHidden(adInfo); }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) { listener.onAdClicked(adInfo); }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String message) {
                if (listener != null) { listener.onAdDisplayFailed(adInfo, message); }
                // Exact string match: this message skips the follow-up loadOne, while any other
                // failure text still starts it.
                if("max interstitial ad not ready!".equals(message)){
                    return;
                }
                loadIfMatched(activity, adInfo.adUnitId);
            }
        });

    }

    @Override
    protected void doLoad(Activity activity, AdStateRecord listener) {
        // Both loads start back to back without waiting on each other, and neither falls back to
        // another source on failure.
        AdManager.loadTwo(activity, new AdStateRecord() {
            @Override
            public void onLoadFailed(String adUnitId, String message) {
                if (listener != null) { listener.onLoadFailed(adUnitId, message); }
            }

            @Override
            public void onLoaded(AdInfo adInfo) {
                if (listener != null) { listener.onLoaded(adInfo); }
            }
        });
        AdManager.loadOrn(activity, new AdStateRecord() {
            @Override
            public void onLoadFailed(String adUnitId, String message) {
                if (listener != null) { listener.onLoadFailed(adUnitId, message); }
            }

            @Override
            public void onLoaded(AdInfo adInfo) {
                if (listener != null) { listener.onLoaded(adInfo); }
            }
        });
    }
}
