/*
 * Groups five independent public debug flags that any code may read or change at runtime.
 */
package com.zaldetec.juggle.common.utils;

/**
 * Debug switches read across the app; all off in a release run.
 */
public class DebugConfig {
    public static boolean debug = false;
    public static boolean isDebug = false;
    public static boolean enabled = false;
    public static boolean isOpenDebug = false;
    public static boolean debugEnabled = false;
}
