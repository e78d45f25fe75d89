/*
 * Static checks that classify a Throwable for the crash handler: ANR by message prefix, and a
 * Choreographer doFrame frame or GMS frame near the bottom of the stack. Known messages mark an
 * exception as handled, and isExceptionNeedKillProcess combines all of these into one decision.
 */
package com.hs.athenaapm.task.uncaught;

import android.text.TextUtils;

public class UncaughtCrashUtils {

    public static boolean isANR(Throwable ex) {
        if (ex == null) return false;
        String message = ex.getLocalizedMessage();
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        // Checks the localized message prefix only; a null or empty message is not an ANR.
        return message.startsWith("ANR");
    }

    public static boolean isChoreographerException(Throwable throwable) {
        if (throwable == null) return false;
        StackTraceElement[] stacks = throwable.getStackTrace();
        int length = stacks.length;
        // Walks from the outermost frame upward and examines at most 20 frames; a 50-frame stack
        // checks indices 49 down to 30.
        for (int start = length - 1; start > -1; start--) {
            // length - start is the number of frames examined including this one, so the scan
            // stops on the 21st.
            if (length - start > 20) {
                return false;
            }
            StackTraceElement element = stacks[start];
            if ("android.view.Choreographer".equals(element.getClassName())
                    && "Choreographer.java".equals(element.getFileName())
                    && "doFrame".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是GMS抛出来的异常
     *
     * @param throwable 异常
     * @return 是否GMS抛出
     */
    public static boolean isGMSException(Throwable throwable) {
        if (throwable == null) return false;
        StackTraceElement[] stacks = throwable.getStackTrace();
        int length = stacks.length;
        for (int start = length - 1; start > -1; start--) {
            if (length - start > 20) {
                return false;
            }
            StackTraceElement element = stacks[start];
            // Matches against the frame's full string (class, method, file and line), so any frame
            // inside the GMS package counts.
            String elementStr = element.toString();
            if (elementStr.contains("com.google.android.gms")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要crash卡进程的异常
     * @param ex 异常
     * @return 是否需要卡进程
     */
    public static boolean isExceptionNeedKillProcess(Throwable ex) {
        // Non-short-circuit | evaluates every check. The result is true unless the exception is
        // handled and is neither a doFrame nor an ANR exception; for example, an NPE with "null
        // object reference" thrown from doFrame is handled yet returns true.
        boolean isNeedHangProcess = isChoreographerException(ex) | isANR(ex);
        return !(isHandledException(ex)) | isNeedHangProcess;
    }

    /**
     * 已知异常
     * @param ex 异常
     * @return 是否已知
     */
    public static boolean isHandledException(Throwable ex) {
        // ex must be non-null because getMessage is called directly; a null or empty message
        // counts as handled.
        String errorMsg = ex.getMessage();
        boolean isHandled = false;
        if (!(TextUtils.isEmpty(errorMsg))) {
            if ((ex instanceof NullPointerException && errorMsg.contains("null object reference")) ||
                    errorMsg.contains("can't deliver broadcast")) {
                isHandled = true;
            }
            if (ex instanceof RuntimeException) {
                if (errorMsg.contains("DeadSystemException")) {
                    isHandled = true;
                }
                if (errorMsg.contains("Using WebView from more than one")) {
                    isHandled = true;
                }
            }
        } else {
            isHandled = true;
        }
        return isHandled;
    }
}
