/*
 * Adapts Android's CountDownTimer to the TimeStatus callback interface, forwarding every tick and
 * the final finish to the supplied listener. It also offers a millisecond-precision timestamp
 * formatter.
 */
package com.zaldetec.juggle.common.utils;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BiTimerUtil extends CountDownTimer{

    /**
     * Must be non-null, since onTick and onFinish call it unconditionally.
     */
    private final TimeStatus mCallback;

    public BiTimerUtil(long millisInFuture, long countDownInterval , TimeStatus mCallback) {
        super(millisInFuture, countDownInterval);
        this.mCallback = mCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    public static String getTimeFormat(){
        Date date = new Date();
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads. Output uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(date);
    }


    public interface TimeStatus{
        void onFinish();
        void onTick(long ms);
    }
}
