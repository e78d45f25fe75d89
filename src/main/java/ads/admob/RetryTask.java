/*
 * Runs a delayed reload after a failed rewarded load, using the owner, activity and listeners held
 * by its LoadCallback. It first clears the owner's pending-retry reference so that a cancel in
 * LoadCallback finds nothing left to remove.
 */
package ads.admob;

import com.zaldetec.juggle.common.utils.DebugConfig;

class RetryTask implements Runnable {

    final LoadCallback loadCallback;

    RetryTask(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.owner.mainHandler.removeCallbacks(loadCallback.owner.retryRunnable);
        loadCallback.owner.retryRunnable = null;
        if (DebugConfig.debug) {
            AdmobRewardAd2.getTag();
            // The retryCount minus 1 and the 2 to the power of that value match the attempt number
            // and delay chosen in onAdFailedToLoad.
            new StringBuilder().append("admob 激励").append("正在重试第").append(String.valueOf(loadCallback.owner.retryCount - 1)).append("次，较上次失败回调延迟时间为：").append(String.valueOf((int) Math.pow(2, Math.min(7, loadCallback.owner.retryCount - 1)))).append("s").append(", admobInterUnitId :").append(loadCallback.owner.adUnitId);
        }
        // If the owner has no adInfo or the activity is null, no reload happens and no further
        // retry is scheduled.
        if (loadCallback.owner.adInfo != null && loadCallback.activity != null) {
            loadCallback.owner.load(loadCallback.activity, loadCallback.owner.adInfo, loadCallback.owner.loadListener, loadCallback.owner.stateListener);
        }
    }

}
