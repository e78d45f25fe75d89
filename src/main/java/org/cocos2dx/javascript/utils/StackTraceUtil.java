/*
 * Turns a Bugsnag stack frame list into text, one "method(file:line)" line per frame. It stops at
 * the first Handler.handleCallback or Handler.dispatchMessage frame, so that frame and every frame
 * after it are dropped.
 */
package org.cocos2dx.javascript.utils;

import android.text.TextUtils;

import com.bugsnag.android.Stackframe;

import java.util.List;

public class StackTraceUtil {

    public static String stackTraceToString(List<Stackframe> stackFrame) {
        if (stackFrame == null || stackFrame.isEmpty()) {
            // Null or empty input returns this marker text rather than an empty string.
            return "stackTrace empty";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Stackframe stackframe : stackFrame) {
            if (stackframe == null) {
                continue;
            }
            if ("android.os.Handler.handleCallback".equals(stackframe.getMethod()) || "android.os.Handler.dispatchMessage".equals(stackframe.getMethod())) {
                break;
            }

            // Frames with no file name, or whose file name contains ".so", are left out, so a
            // trace made only of such frames yields an empty string.
            if (TextUtils.isEmpty(stackframe.getFile()) || stackframe.getFile().contains(".so")) {
                continue;
            }

            stringBuilder.append(stackframe.getMethod());
            stringBuilder.append("(");
            stringBuilder.append(stackframe.getFile());
            stringBuilder.append(":");
            stringBuilder.append(stackframe.getLineNumber());
            stringBuilder.append(")");
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }
}
