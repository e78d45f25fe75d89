package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin SDK's direct interstitial: the dialog shows the ad it is handed by
 * calling back, in the SDK's order, adDisplayed, videoPlaybackBegan, videoPlaybackEnded (watched
 * to the end) and adHidden, on the main looper.
 */
public class AppLovinInterstitialAd {

    /**
     * Ignores sdk and context; the dialog never puts anything on screen or calls its click
     * listener, unlike the SDK's, which renders the ad.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog();
    }

    private static class Dialog implements AppLovinInterstitialAdDialog {
        private final Handler main = new Handler(Looper.getMainLooper());
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdClickListener clickListener;
        private AppLovinAdVideoPlaybackListener videoListener;

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            videoListener = listener;
        }

        @Override
        public void showAndRender(final AppLovinAd ad) {
            if (ad == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (displayListener != null) {
                        displayListener.adDisplayed(ad);
                    }
                    if (videoListener != null) {
                        videoListener.videoPlaybackBegan(ad);
                    }
                }
            });
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (videoListener != null) {
                        // Always reports 100 percent watched, fully, where the SDK reports the
                        // share really watched.
                        videoListener.videoPlaybackEnded(ad, 100.0, true);
                    }
                    if (displayListener != null) {
                        displayListener.adHidden(ad);
                    }
                }
            });
        }
    }
}
