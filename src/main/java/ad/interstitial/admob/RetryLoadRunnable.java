/*
 * Performs one delayed retry from InterstitialLoadCallback's backoff path: it clears the manager's
 * stored retry handle, then calls load with the manager's current settings and listeners.
 */
package ad.interstitial.admob;

import android.util.Log;

import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 插屏广告加载重试runnable
 */
class RetryLoadRunnable implements Runnable {
    final InterstitialLoadCallback callback;

    RetryLoadRunnable(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing the handle first means load finds nothing to cancel, and a further failure can
        // post a fresh retry.
        callback.manager.mainHandler.removeCallbacks(callback.manager.retryRunnable);
        callback.manager.retryRunnable = null;
        if (AdFlags.adEnabled) {
            Log.d(AdmobInterstitialManager.TAG, "admob 插屏" + "正在重试第" + String.valueOf(callback.manager.retryTimes - 1) + "次，较上次失败回调延迟时间为：" + String.valueOf((int) Math.pow(2.0, Math.min(7, callback.manager.retryTimes - 1))) + "s ," + "admobInterUnitId :" + callback.settings.interstitialConfig.adUnitId);
        }
        if (callback.manager.adSettings != null && callback.activity != null) {
            callback.manager.load(callback.activity, callback.manager.adSettings, callback.manager.loadCallback, callback.manager.adStateListener);
        }
    }
}
