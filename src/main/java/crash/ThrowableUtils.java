/*
 * Static checks that classify a Throwable by its message text and by the bottom of its stack
 * trace. isChoreographerFrame and isGmsCrash scan at most the 20 frames nearest the thread's entry
 * point. isAnr and isIgnorableMessage match message text, and shouldIgnore combines three of these
 * checks.
 */
package crash;

import android.text.TextUtils;

public class ThrowableUtils {
    public static boolean isAnr(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        String message = throwable.getLocalizedMessage();
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        return message.startsWith("ANR");
    }

    /**
     * True when one of the bottom 20 frames is Choreographer.doFrame; with 25 frames, indices 24
     * down to 5 are checked.
     */
    public static boolean isChoreographerFrame(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StackTraceElement[] elements = throwable.getStackTrace();
        for (int i = elements.length - 1; i > -1 ; i--) {
            // only the 20 bottom-most frames are checked
            if (elements.length - i > 20) {
                return false;
            }
            StackTraceElement stackTraceElement = elements[i];
            if ("android.view.Choreographer".equals(stackTraceElement.getClassName())
                    && "Choreographer.java".equals(stackTraceElement.getFileName())
                    && "doFrame".equals(stackTraceElement.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The non-short-circuit | runs all three checks. The result is true for a Choreographer frame,
     * an ANR prefix, or a message isIgnorableMessage rejects. The throwable must be non-null,
     * since isIgnorableMessage calls getMessage on it directly.
     */
    public static boolean shouldIgnore(Throwable throwable) {
        return isChoreographerFrame(throwable) | isAnr(throwable)
                | !isIgnorableMessage(throwable);
    }

    /**
     * True when any of the bottom 20 frames, as text, contains the gms package name.
     */
    public static boolean isGmsCrash(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StackTraceElement[] elements = throwable.getStackTrace();
        for (int i = elements.length - 1; i > -1 ; i--) {
            // only the 20 bottom-most frames are checked
            if (elements.length - i > 20) {
                return false;
            }
            StackTraceElement stackTraceElement = elements[i];
            String stackInfo = stackTraceElement.toString();
            if (stackInfo.contains("com.google.android.gms")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads getMessage, not the localized message isAnr uses, and treats an empty or null message
     * as ignorable. Later checks are substring matches, some also requiring a type: an
     * IllegalStateException whose message contains DeadSystemException matches.
     */
    @SuppressWarnings({"UnusedDeclaration", "RedundantIfStatement"})
    public static boolean isIgnorableMessage(Throwable throwable) {

        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            return true;
        }

        if (throwable instanceof NullPointerException && message.contains("null object reference")) {
            return true;
        }

        if (message.contains("can't deliver broadcast")) {
            return true;
        }

        if (throwable instanceof RuntimeException && message.contains("DeadSystemException")) {
            return true;
        }

        if (throwable instanceof RuntimeException && message.contains("Using WebView from more than one")) {
            return true;
        }

        return false;
    }
}
