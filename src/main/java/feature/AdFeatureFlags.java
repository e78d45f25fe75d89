/*
 * Static switches, a set of blocked unit names and a bucket unit string, all writable by any
 * caller without locking.
 */
package feature;

import java.util.HashSet;
import java.util.Set;

/**
 * Feature switches of the interstitial manager; false (and no bucket units, no blocked unit) until set.
 */
public class AdFeatureFlags {
    public static boolean oneOrnEnabled;

    public static boolean isOneOrnEnabled() {
        return oneOrnEnabled;
    }

    public static final Set<String> blockedUnits = new HashSet<>();

    /**
     * Matching is exact and case-sensitive, because HashSet.contains uses String.equals.
     */
    public static boolean isBlocked(String name) {
        return name != null && blockedUnits.contains(name);
    }

    public static boolean bucketEnabled;

    public static boolean isBucketEnabled() {
        return bucketEnabled;
    }

    /**
     * Null until set, not empty, so callers of getBucketUnits must handle null.
     */
    public static String bucketUnits;

    public static String getBucketUnits() {
        return bucketUnits;
    }

    public static boolean multiPlatform;

    public static boolean isMultiPlatform() {
        return multiPlatform;
    }
}
