/*
 * Runs a delayed reload after a failed load, reaching the manager through whichever load callback
 * created it. It drops the manager's rRetryTask before calling load, so a later failure can post a
 * fresh task. It skips the reload when no config or activity is stored.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

class RetryTask implements Runnable {
  final LoadCallback loadCallback;
  final RewardLoadCallback callback;

  RetryTask(LoadCallback loadCallback) {
    this.loadCallback = loadCallback;
    this.callback = null;
  }

  RetryTask(RewardLoadCallback callback){
    this.loadCallback = null;
    this.callback = callback;
  }

  @Override
  public void run() {
    // A null loadCallback means a RewardLoadCallback created this task.
    if (loadCallback == null) {
      callback.manager.rHandler.removeCallbacks(callback.manager.rRetryTask);
      callback.manager.rRetryTask = null;
      if (callback.manager.mAdConfig!=null && callback.activity!=null){
        callback.manager.load(callback.activity,callback.manager.mAdConfig,callback.manager.mRewardAdLoadListener,callback.manager.mInitStatusListener);
      }
      return;
    }
    loadCallback.adManager.rHandler.removeCallbacks(loadCallback.adManager.rRetryTask);
    loadCallback.adManager.rRetryTask = null;
    if (loadCallback.adManager.mAdConfig != null && loadCallback.activity != null) {
      loadCallback.adManager.load(loadCallback.activity,
          loadCallback.adManager.mAdConfig,
          loadCallback.adManager.mRewardAdLoadListener,
          loadCallback.adManager.mInitStatusListener);
    }
  }
}
