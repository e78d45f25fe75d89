/*
 * Starts ad units 1 and 2 together through AdHub.AdManager, with unit 2 always going through
 * loadWithFallbackCheck. Unit 1 success is forwarded to the caller and followed by a unit 3
 * request. A unit 1 failure is also forwarded and, unless the mode's final-error check matches,
 * leads to another unit 2 attempt through the same check.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;

import adhub.AdHub;
import loader.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import checks.RetryCorridorSetter;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

/**
 * 同时加载广告位 1 和 2，1 成功后加载 3，1 失败后再加载 2
 */
public class FallbackInterstitialLoader extends InterstitialLoaderBase {

    /**
     * 2 stops on isFinalError, 1 on isFinalErrorForModeOne; other values always retry unit 2.
     */
    private final byte mode;

    public FallbackInterstitialLoader(byte mode) {
        this.mode = mode;
    }


    @Override
    public void show(Activity activity, String location, InterstitialAdListener listener) {
        // Raised on every show call; the listener is passed through unwrapped.
        AdFlags.primaryShowFlag = true;
        AdHub.AdManager.showInterstitial(location, activity, listener);
    }

    @Override
    protected void load(Activity activity, AdStateRecord callback) {
        AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (callback != null) {
                    callback.onLoadSuccess(adInfo);
                }
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And2ThenLoad3By77036-loadInsert()   onInterstitialLoadSuccess:" + adInfo.adUnitId;
                }
                // Reports to the same callback that has just received unit 1's success.
                AdHub.AdManager.loadAdUnit3(activity, callback);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (callback != null) {
                    callback.onLoadFail(adUnitId, errorMsg);
                }
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And2ThenLoad3By77036-loadInsert()   onInterstitialLoadFail:" + adUnitId + ",errorMsg:" + errorMsg;
                }

                // 模式 2 或模式 1 遇到对应的最终错误时不再加载
                if (mode == 2 && AdErrorChecks.isFinalError(errorMsg))
                    return;

                if (mode == 1 && AdErrorChecks.isFinalErrorForModeOne(errorMsg))
                    return;

                // A second unit 2 request on top of the one made when load started, still subject
                // to the RetryCorridorSetter check.
                loadWithFallbackCheck(activity, callback);
            }
        });

        // Runs right after the unit 1 request is issued, so unit 2 does not wait for unit 1's
        // result.
        loadWithFallbackCheck(activity, callback);
    }

    /**
     * Skips unit 2 entirely while RetryCorridorSetter.isActive() is true. An exception from the
     * check or the request is caught and only produces a debug message.
     */
    private void loadWithFallbackCheck(Activity activity, AdStateRecord callback) {
        try {
            if (RetryCorridorSetter.isActive()) {
                if (DebugConfig.enabled) {
                }
                return;
            }

            AdHub.AdManager.loadAdUnit2(activity, callback);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String message = "InsertFirstLoad1And2ThenLoad3By77036-checkLoadAdUnit2()   load error:" + e.getMessage();
            }
        }
    }
}
