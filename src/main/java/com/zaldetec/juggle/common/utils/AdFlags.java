package com.zaldetec.juggle.common.utils;

/**
 * Process-wide switches. adEnabled starts false; trackEnabled and reportEnabled start true.
 */
public class AdFlags {
    public static boolean adEnabled;
    public static boolean trackEnabled = true;
    public static boolean reportEnabled = true;

    public interface FlagMarker {}
    private static class DefaultMarker implements FlagMarker {}
    private static FlagMarker[] markers = new FlagMarker[]{new DefaultMarker()};
}
