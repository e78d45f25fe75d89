package com.zaldetec.juggle.ad.admob.type.reward;

class RetryTask implements Runnable {
    final RewardLoadCallback callback;

    RetryTask(RewardLoadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        // The pending task is cleared first, so load sees no scheduled retry and may schedule a
        // new one on failure.
        callback.manager.rHandler.removeCallbacks(callback.manager.rRetryTask);
        callback.manager.rRetryTask = null;
        if (callback.manager.mAdConfig!=null && callback.activity!=null){
            callback.manager.load(callback.activity,callback.manager.mAdConfig,callback.manager.mRewardAdLoadListener,callback.manager.mInitStatusListener);
        }
    }
}
