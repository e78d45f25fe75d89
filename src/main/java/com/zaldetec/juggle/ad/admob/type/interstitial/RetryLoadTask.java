/*
 * Delayed reload that InterstitialLoadCallback posts on the manager's main-thread handler after a
 * retrying group's load fails.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import com.zaldetec.juggle.common.utils.AptLog;

class RetryLoadTask implements Runnable {
    final InterstitialLoadCallback loadCallback;

    RetryLoadTask(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    @Override
    public void run() {
        // Clears the manager's pending-task reference, so a later cancel or load does not act on a
        // task that has already run.
        loadCallback.adManager.handler.removeCallbacks(loadCallback.adManager.retryTask);
        loadCallback.adManager.retryTask = null;

        if (AptLog.debug) {
            new StringBuilder().append("admob 插屏正在重试第")
                    .append(String.valueOf(loadCallback.adManager.retryTimes - 1))
                    .append("次，较上次失败回调延迟时间为：")
                    .append(String.valueOf((int) Math.pow(2.0, Math.min(7, loadCallback.adManager.retryTimes - 1))))
                    .append("s ,admobInterUnitId :").append(loadCallback.config.interstitial.admobUnitId);
        }
        // Reuses the failed request's activity with the manager's latest config and listeners. If
        // either is missing, nothing reloads and retryTimes stays raised.
        if (loadCallback.adManager.mAdConfig != null && loadCallback.activity != null) {
            loadCallback.adManager.load(loadCallback.activity, loadCallback.adManager.mAdConfig, loadCallback.adManager.mInterstitialAdLoadListener,
                    loadCallback.adManager.mInitStatusListener);
        }

    }
}
