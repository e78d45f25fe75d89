/*
 * Four independent switches with getters; nothing here stops several being on at once, so callers
 * decide which one wins.
 */
package flags;

/**
 * Which unit-id set the interstitial manager uses; all false until set.
 */
public class GroupFlags {
    public static boolean retryUnits;

    public static boolean useRetryUnits() {
        return retryUnits;
    }

    public static boolean atbUnits;

    public static boolean useAtbUnits() {
        return atbUnits;
    }

    public static boolean secondaryUnits;

    public static boolean useSecondaryUnits() {
        return secondaryUnits;
    }

    public static boolean tertiaryUnits;

    public static boolean useTertiaryUnits() {
        return tertiaryUnits;
    }
}
