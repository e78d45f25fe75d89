package com.zaldetec.juggle.ad.admob.type.reward;

class RetryTask implements Runnable {
  final LoadCallback loadCallback;

  RetryTask(LoadCallback loadCallback) {
    this.loadCallback = loadCallback;
  }

  @Override
  public void run() {
    // The pending reference is cleared first, so the load below does not treat this running task
    // as a retry still to cancel.
    loadCallback.adManager.rHandler.removeCallbacks(loadCallback.adManager.rRetryTask);
    loadCallback.adManager.rRetryTask = null;
    // Runs on the main looper; it skips the retry when no config or activity is available.
    if (loadCallback.adManager.mAdConfig != null && loadCallback.activity != null) {
      loadCallback.adManager.load(loadCallback.activity,
          loadCallback.adManager.mAdConfig,
          loadCallback.adManager.mRewardAdLoadListener,
          loadCallback.adManager.mInitStatusListener);
    }
  }
}
