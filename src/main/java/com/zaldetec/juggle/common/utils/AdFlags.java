package com.zaldetec.juggle.common.utils;

/**
 * Process-wide switches. adEnabled starts false; trackEnabled and reportEnabled start true.
 */
public class AdFlags {
    public static boolean adEnabled;
    public static boolean trackEnabled = true;
    public static boolean reportEnabled = true;

    /**
     * Debug log and test switches; all off in a release run.
     */
    public static boolean ENABLED = false;
    public static boolean debug = false;
    public static boolean isAdEnabled = false;
    public static boolean debugLog = false;
    public static boolean debugEnabled = false;
    public static boolean isTesting = false;
    public static boolean inspectorEnabled = false;

    public interface FlagMarker {}
    private static class DefaultMarker implements FlagMarker {}
    private static FlagMarker[] markers = new FlagMarker[]{new DefaultMarker()};
}
