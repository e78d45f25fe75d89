/*
 * Callbacks a video ad view raises for surface readiness, playback progress, clicks, reward, end
 * card and finish.
 */
package com.hs.adx.video.view;

public interface VideoListener {
    void onSurfaceTextureAvailable();

    void onPlayDuration(int position);

    void onComplete();

    void onPerformClick(String url, String CLICK_DATA);

    void showPlayableAd();

    void showEndCard();

    void onAdRewarded();

    void onFinish();
}
