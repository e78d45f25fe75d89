/*
 * Three independent reload switches kept as public static fields with matching static getters;
 * they start false, and a write to a field is seen by the next getter call.
 */
package abtest;

/**
 * A/B groups that change how the interstitial manager reloads after a failure. The tree does not
 * carry the group assignment, so a user is in a group only once the A/B parse sets its flag; until
 * then every check answers false.
 */
public class ReloadGroups {

    public static boolean wheatGroup;
    public static boolean wineGroup;
    public static boolean zincGroup;

    public static boolean isWheatGroup() {
        return wheatGroup;
    }

    public static boolean isWineGroup() {
        return wineGroup;
    }

    public static boolean isZincGroup() {
        return zincGroup;
    }
}
