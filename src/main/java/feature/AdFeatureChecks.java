/*
 * Five plain static booleans, each with a getter. None is volatile, so a write on one thread is
 * not guaranteed to be visible to another thread without other synchronization.
 */
package feature;

/**
 * Unit-pool feature switches of the interstitial manager; all false until set.
 */
public class AdFeatureChecks {
    public static boolean oneOrnUnitOn;

    public static boolean isOneOrnUnitOn() {
        return oneOrnUnitOn;
    }

    public static boolean cloudUnitOn;

    public static boolean isCloudUnitOn() {
        return cloudUnitOn;
    }

    public static boolean coverUnitOn;

    public static boolean isCoverUnitOn() {
        return coverUnitOn;
    }

    public static boolean generalUnitOn;

    public static boolean isGeneralUnitOn() {
        return generalUnitOn;
    }

    public static boolean outputUnitOn;

    public static boolean isOutputUnitOn() {
        return outputUnitOn;
    }
}
