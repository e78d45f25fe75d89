/*
 * Callbacks for video playback: progress, typed events, show, skip, reward, completion and finish.
 */
package com.hs.adx.video.view;

public interface VideoEventListener {

    void onProgress(int progress);

    void onEvent(String type,String progress);

    void onShow();

    void onSkip();

    void onAdRewarded();

    void onComplete();

    void onFinish();

}
