/*
 * Performs the delayed reload scheduled by the backoff policy in AdmobRewardLoadCallback: it first
 * clears the owner's pending-retry reference, then calls owner.load with the stored activity and
 * the owner's adInfo and callbacks.
 */
package ads.admob;

import android.util.Log;

import com.zaldetec.juggle.common.utils.DebugConfig;

class RetryLoadTask implements Runnable {
    final AdmobRewardLoadCallback loadCallback;

    RetryLoadTask(AdmobRewardLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.owner.mainHandler.removeCallbacks(loadCallback.owner.retryRunnable);
        // Clearing retryRunnable marks that no retry is pending, so a later background failure has
        // nothing to cancel.
        loadCallback.owner.retryRunnable = null;
        if (DebugConfig.debug) {
            // The logged delay uses the same formula as the posting code; for example, retryTimes
            // 3 logs retry 2 after 4 seconds.
            Log.d(AdmobRewardAd.TAG, "admob 激励正在重试第" + (loadCallback.owner.retryTimes - 1) + "次，较上次失败回调延迟时间为：" + ((int) Math.pow(2, Math.min(7, loadCallback.owner.retryTimes - 1))) + "s,  admobInterUnitId :" + loadCallback.adInfo.rewardUnit.unitId);
        }
        // The reload happens only when both adInfo and activity are present; otherwise this retry
        // ends without loading.
        if (loadCallback.owner.adInfo != null) {
            if (loadCallback.activity != null) {
                loadCallback.owner.load(loadCallback.activity, loadCallback.owner.adInfo, loadCallback.owner.rewardCallback, loadCallback.owner.adCallback);
            }
        }
    }
}
