/*
 * Retries an interstitial load. It clears the manager's retryTask and calls loadAd again with the
 * stored config and listeners, but only when config and activity are known.
 */
package ad.interstitial.admob;

import android.util.Log;

import com.zaldetec.juggle.common.utils.AdFlags;

class RetryRunnable implements Runnable {
    final InterstitialAdManagerLoadCallback loadCallback;
    RetryRunnable(InterstitialAdManagerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    @Override
    public void run() {
        loadCallback.manager.mainHandler.removeCallbacks(loadCallback.manager.retryTask);
        loadCallback.manager.retryTask = null;
        if (AdFlags.adEnabled) {
            // For example, retryCount 3 logs attempt 2 with a delay of 2^2 = 4 seconds. The
            // exponent is capped at 7.
            Log.d(InterstitialAdManager.TAG, "admob 插屏正在重试第" + String.valueOf(loadCallback.manager.retryCount - 1) + "次，较上次失败回调延迟时间为：" + String.valueOf((int) Math.pow(2, Math.min(7, loadCallback.manager.retryCount - 1))) + "s, admobInterUnitId :" + (loadCallback.manager.adUnitId));
        }
        if (loadCallback.manager.adConfig != null && loadCallback.activity != null) {
            loadCallback.manager.loadAd(loadCallback.activity, loadCallback.manager.adConfig, loadCallback.manager.loadListener, loadCallback.manager.sdkListener);
        }

    }
}
