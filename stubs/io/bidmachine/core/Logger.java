// Stand-in for the BidMachine logger: writes to the Android log.
package io.bidmachine.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "BidMachine";

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
