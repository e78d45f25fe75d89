/*
 * Twelve independent public static switches, each read through a static getter that returns it
 * unchanged; writers set the fields directly and every flag starts false.
 */
package abtest;

/**
 * The floor variants that the rewarded manager tries inside its rv86005 / rv81020 / rv78008 /
 * rv86006 groups. As with AbGroups, the tree does not carry the assignment of these variants, so a
 * user is in one only once the A/B parse sets its flag; until then every check answers false and
 * the manager keeps its default floor.
 */
public class MoreExperimentFlags {

    /**
     * The single and double ratio variants are separate fields, so both can be true at once;
     * nothing here chooses between them.
     */
    public static boolean singleRatioFloorVariant;
    public static boolean doubleRatioFloorVariant;
    /**
     * The three tag-floor flags share a prefix but not state: turning on tagFloorRetryVariant
     * leaves tagFloorVariant false.
     */
    public static boolean tagFloorVariant;
    public static boolean tagFloorRetryVariant;
    public static boolean tagFloorStepVariant;
    /**
     * failCountStepVariant and failCountFloorVariant are likewise independent of each other and of
     * the tag-floor flags.
     */
    public static boolean failCountStepVariant;
    public static boolean failCountFloorVariant;
    /**
     * The base, plan-gated and floor offset variants are independent too, and each new process
     * starts with all of them false, since nothing here stores them.
     */
    public static boolean baseOffsetVariant;
    public static boolean planGatedOffsetVariant;
    public static boolean floorOffsetVariant;
    public static boolean floorRatioVariant;
    public static boolean doubleStepVariant;

    public static boolean isSingleRatioFloorVariant() {
        return singleRatioFloorVariant;
    }

    public static boolean isDoubleRatioFloorVariant() {
        return doubleRatioFloorVariant;
    }

    public static boolean isTagFloorVariant() {
        return tagFloorVariant;
    }

    public static boolean isTagFloorRetryVariant() {
        return tagFloorRetryVariant;
    }

    public static boolean isTagFloorStepVariant() {
        return tagFloorStepVariant;
    }

    public static boolean isFailCountStepVariant() {
        return failCountStepVariant;
    }

    public static boolean isFailCountFloorVariant() {
        return failCountFloorVariant;
    }

    public static boolean isBaseOffsetVariant() {
        return baseOffsetVariant;
    }

    public static boolean isPlanGatedOffsetVariant() {
        return planGatedOffsetVariant;
    }

    public static boolean isFloorOffsetVariant() {
        return floorOffsetVariant;
    }

    public static boolean isFloorRatioVariant() {
        return floorRatioVariant;
    }

    public static boolean isDoubleStepVariant() {
        return doubleStepVariant;
    }
}
