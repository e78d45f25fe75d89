/*
 * Adapts Android's CountDownTimer to a callback: each tick and the final finish are passed on to
 * the TimeStatus given at construction, and a static helper returns the current time as text.
 */
package com.zaldetec.juggle.common.utils;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BestialTimerUtil  extends CountDownTimer {

    private final TimeStatus mCallback;

    public BestialTimerUtil(long millisInFuture, long countDownInterval,TimeStatus callback) {
        super(millisInFuture, countDownInterval);
        mCallback=callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    public interface TimeStatus {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    public static String getTimeFormat(){
        Date date = new Date();
        // A new formatter is built on each call, so none is shared across threads; the output uses
        // the default time zone and includes milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
