/*
 * Holds the fallback floor factor in a public mutable static, and the getter returns whatever
 * value the field holds at the time of the call.
 */
package com.zaldetec.juggle.common.utils;

/**
 * Shared ad settings. The default floor factor is what a unit without its own floor_factor scales
 * the last eCPM by (0.8: a last eCPM of 3.0 gives a floor of 2.4).
 */
public class CommonConfig {
    public static double defaultFloorFactor = 0.8;

    public static double getDefaultFloorFactor() {
        return defaultFloorFactor;
    }
}
