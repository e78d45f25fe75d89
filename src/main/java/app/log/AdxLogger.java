/*
 * Static logging facade driven by one level threshold. Each method returns at once when the
 * threshold is above its Android Log priority. Otherwise it joins the tag to a common base and
 * formats the message with the calling thread's id. setLogLevel changes the threshold for every
 * caller, and isDebugEnabled lets callers skip building costly messages.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

// Tags and messages are built here but never written anywhere.
public class AdxLogger {
    private final static String LOG_TAG = "AdxManager-HELLA-AD";
    // Above every android.util.Log level, so every call returns early by default.
    private static int logLevel = 10;

    public static void logError(String tag, String errorMessage, Throwable thrown) {
        // Errors pass only when the level is at most Log.ASSERT (7), the highest Android priority.
        if (logLevel > Log.ASSERT) {
            return;
        }

        String logTag = LOG_TAG + "." + tag;
        // The stack trace text follows the message directly, with no separator.
        String message = errorMessage + Log.getStackTraceString(thrown);
    }

    public static void logDebug(String tag, String errorMessage) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        // On thread 12, the message "x" becomes "[12] x".
        String message = String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), errorMessage);
        String logTag = LOG_TAG + "." + tag;
    }

    public static void logVerbose(String tag, String errorMessage) {
        if (logLevel > Log.VERBOSE) {
            return;
        }

        String message = String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), errorMessage);
        String logTag = LOG_TAG + "." + tag;
    }

    public static void formatThreadMessage(String message) {
        String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), message);
    }

    public static void logInfo(String tag, String errorMessage) {
        if (logLevel > Log.INFO) {
            return;
        }

        String message = String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), errorMessage);
        String logTag = LOG_TAG + "." + tag;
    }

    public static void logWarning(String tag, String errorMessage) {
        if (logLevel > Log.WARN) {
            return;
        }

        String message = String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), errorMessage);
        String logTag = LOG_TAG + "." + tag;
    }

    public static void logWarningWithTrace(String tag, String errorMessage, Throwable thrown) {
        if (logLevel > Log.WARN) {
            return;
        }

        String message = String.format(Locale.US, "[%d] %s - %s", Thread.currentThread().getId(), errorMessage, Log.getStackTraceString(thrown));
        String logTag = LOG_TAG + "." + tag;
    }

    public static void logThrowable(String tag, Throwable thrown) {
        if (logLevel > Log.WARN) {
            return;
        }

        String logTag = LOG_TAG + "." + tag;
        Log.getStackTraceString(thrown);
    }

    public static void setLogLevel(int level) {
        // A plain static write with no synchronization, so other threads are not guaranteed to see
        // the new level at once.
        logLevel = level;
    }

    /**
     * Uses the same test as the guards in logDebug and logFormatted, so it is true exactly when
     * those would get past their early return.
     */
    public static boolean isDebugEnabled() {
        return logLevel <= Log.DEBUG;
    }

    /**
     * Locale.US keeps numbers formatted through the template the same regardless of the device
     * locale.
     */
    public static void logFormatted(String tag, String errorMessageFormat, Object... args) {
        if (logLevel > Log.DEBUG) {
            return;
        }

        String logTag = LOG_TAG + "." + tag;
        String.format(Locale.US, errorMessageFormat, args);
    }


    public static void logNothing(String tag) {

    }
}
