/*
 * Sends a message to Logcat at debug level, turning a null message into the text null first.
 */
package adlog;

import android.util.Log;

/**
 * Log lines of the ad code, under the tag "AdLogger".
 */
public class AdLogger {

    public static void log(String msg) {
        Log.d("AdLogger", String.valueOf(msg));
    }
}
