/*
 * Holds fifteen group-value strings and three switches as public static fields, written from
 * outside and read through the is... methods. Every group method hands its own field and the
 * caller's group to inGroup, so the checks never depend on one another. Matching is exact
 * String.equals, so "B" does not match "b" or " B". Nothing is volatile or synchronized, so writes
 * should finish before any thread that checks groups runs.
 */
package floor;

/**
 * A/B corridor groups read by the interstitial manager's floor strategy. Each group check compares
 * the user's A/B group with the group value the A/B parse sets here; a value not set yet matches
 * nothing, so every check answers false until set. The switches likewise answer false until set.
 */
public class AdCorridorConfig {

    /**
     * Each field feeds only the is...Group method named after it; if two fields hold the same
     * value, one user is in both groups.
     */
    public static String fullRatioGroup;
    public static String highRatioGroup;
    public static String highRatioRegionGroup;
    public static String interKeyCorridorGroup;
    public static String interKeyFloorGroup;
    public static String interKeyRatioGroup;
    public static String lastEcpmGroup;
    public static String lastEcpmPoolGroup;
    public static String lastEcpmRegionGroup;
    public static String lowRatioGroup;
    public static String serverCorridorGroup;
    public static String showCountCorridorGroup;
    public static String showCountFloorGroup;
    public static String shownSinceGroup;
    public static String useuCorridorGroup;

    /**
     * The switches need no group match, and no group check reads them.
     */
    public static boolean resetFloorOn;
    public static boolean showCountLowRatioOn;
    public static boolean useuCorridorOn;

    private static boolean inGroup(String groupValue, String abTestGroup) {
        // A null groupValue returns false before equals runs, and a null abTestGroup makes equals
        // return false. Example: groupValue "B" with abTestGroup "B" gives true; groupValue null
        // with abTestGroup null gives false, not true.
        return groupValue != null && groupValue.equals(abTestGroup);
    }

    public static boolean isFullRatioGroup(String abTestGroup) {
        return inGroup(fullRatioGroup, abTestGroup);
    }

    public static boolean isHighRatioGroup(String abTestGroup) {
        return inGroup(highRatioGroup, abTestGroup);
    }

    public static boolean isHighRatioRegionGroup(String abTestGroup) {
        return inGroup(highRatioRegionGroup, abTestGroup);
    }

    public static boolean isInterKeyCorridorGroup(String abTestGroup) {
        return inGroup(interKeyCorridorGroup, abTestGroup);
    }

    public static boolean isInterKeyFloorGroup(String abTestGroup) {
        return inGroup(interKeyFloorGroup, abTestGroup);
    }

    public static boolean isInterKeyRatioGroup(String abTestGroup) {
        return inGroup(interKeyRatioGroup, abTestGroup);
    }

    public static boolean isLastEcpmGroup(String abTestGroup) {
        return inGroup(lastEcpmGroup, abTestGroup);
    }

    public static boolean isLastEcpmPoolGroup(String abTestGroup) {
        return inGroup(lastEcpmPoolGroup, abTestGroup);
    }

    public static boolean isLastEcpmRegionGroup(String abTestGroup) {
        return inGroup(lastEcpmRegionGroup, abTestGroup);
    }

    public static boolean isLowRatioGroup(String abTestGroup) {
        return inGroup(lowRatioGroup, abTestGroup);
    }

    public static boolean isServerCorridorGroup(String abTestGroup) {
        return inGroup(serverCorridorGroup, abTestGroup);
    }

    public static boolean isShowCountCorridorGroup(String abTestGroup) {
        return inGroup(showCountCorridorGroup, abTestGroup);
    }

    public static boolean isShowCountFloorGroup(String abTestGroup) {
        return inGroup(showCountFloorGroup, abTestGroup);
    }

    public static boolean isShownSinceGroup(String abTestGroup) {
        return inGroup(shownSinceGroup, abTestGroup);
    }

    public static boolean isUseuCorridorGroup(String abTestGroup) {
        return inGroup(useuCorridorGroup, abTestGroup);
    }

    public static boolean isResetFloorOn() {
        return resetFloorOn;
    }

    public static boolean isShowCountLowRatioOn() {
        return showCountLowRatioOn;
    }

    public static boolean isUseuCorridorOn() {
        return useuCorridorOn;
    }
}
