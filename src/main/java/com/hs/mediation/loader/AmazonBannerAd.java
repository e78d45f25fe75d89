/*
 * Requests an Amazon banner bid sized to AppLovin's MAX banner format and reports the outcome
 * through OnLoadCallbackListener. loadAmazonAd builds one DTBAdRequest for the given slot uuid and
 * starts it, and at the same time schedules a 5-second timer. The SDK callbacks and the timer race
 * on a shared AtomicBoolean, so at most one of success, failure or timeout is delivered per call.
 * The context parameter is not used by the shown code.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.hs.ads.SLog;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class AmazonBannerAd {

    private static final String TAG = "AmazonBannerAd";

    public void loadAmazonAd(Context context, String uuid,OnLoadCallbackListener callback) {
        // Width and height come from the MAX banner format, so the Amazon slot is requested at the
        // size the AppLovin banner renders.
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        final int width = size.getWidth();
        final int height = size.getHeight();
        DTBAdSize dtbAdSize = new DTBAdSize(width, height, uuid);
        DTBAdRequest mSlot = new DTBAdRequest();
        mSlot.setSizes(dtbAdSize);
        // Only the first of failure, success or timeout reaches the callback
        AtomicBoolean loaded = new AtomicBoolean(false);
        SLog.d(TAG, "Amazon----------start load");
        mSlot.loadAd(new DTBAdCallback() {

            @Override
            public void onFailure(@NonNull AdError adError) {
                SLog.d(TAG, "Amazon----------load-error =" + adError.getMessage());
                if (loaded.compareAndSet(false, true)){
                    // The callback may be null, but the flag is still claimed above, so the timer
                    // will not report a timeout afterwards.
                    if (callback != null) {
                        callback.amazonLoadFail(adError);
                    }
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                SLog.d(TAG, "Amazon----------load-success");
                if (loaded.compareAndSet(false, true)){
                    if (callback != null) {
                        callback.amazonLoadSuccess(dtbAdResponse);
                    }
                }
            }
        });
        // The timer fires 5000 ms after the request starts. If neither SDK callback has claimed
        // the flag by then, timeout wins and any later SDK result is dropped. A new timer is
        // created on every call.
        new ShadowTimer("\u200bcom.hs.mediation.loader.AmazonBannerAd").schedule(new TimerTask() {
            @Override
            public void run() {
                if(loaded.compareAndSet(false,true)) {
                    SLog.d(TAG, "Amazon----------load-timer--" + loaded);
                    if (callback != null) {
                        callback.amazonLoadTimeout();
                    }
                }
            }
        }, 5000L);
    }


    /**
     * Receiver for the single outcome of loadAmazonAd. amazonLoadTimeout is invoked from the timer
     * task rather than from the Amazon SDK.
     */
    public interface OnLoadCallbackListener {
        void amazonLoadSuccess(DTBAdResponse response);

        void amazonLoadFail(AdError adError);
        void amazonLoadTimeout();
    }

}
