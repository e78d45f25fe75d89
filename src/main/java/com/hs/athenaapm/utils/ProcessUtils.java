/*
 * Finds the current process name, first from Application.getProcessName and then from
 * /proc/self/cmdline, and caches it once found.
 */
package com.hs.athenaapm.utils;

import android.app.Application;

import java.io.FileInputStream;

/**
 * Name of the running process, read once.
 */
public class ProcessUtils {
    private static volatile String sProcessName;

    public static String getCurrentProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        try {
            // Throwable is caught because on Android releases without this method the call fails
            // with an error, not an exception.
            name = Application.getProcessName();
        } catch (Throwable ignore) {
        }
        if (name == null || name.isEmpty()) {
            // cmdline holds the arguments separated by zero bytes, so the name is the bytes before
            // the first zero. Only the first 256 bytes are read.
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                byte[] buffer = new byte[256];
                int len = in.read(buffer);
                int end = 0;
                // If read returns -1, the loop never runs and the name is empty.
                while (end < len && buffer[end] != 0) {
                    end++;
                }
                name = new String(buffer, 0, end, "UTF-8").trim();
            } catch (Throwable ignore) {
            }
        }
        // An empty result is not cached, so the next call tries again. Callers get an empty
        // string, never null.
        if (name != null && !name.isEmpty()) {
            sProcessName = name;
        }
        return name == null ? "" : name;
    }
}
