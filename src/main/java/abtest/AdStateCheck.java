/*
 * Three switches whose true value means the named no-fill handling is off. They start false, so by
 * default none is switched off, and each getter reads its public field live.
 */
package abtest;

/**
 * A/B switches that turn off the interstitial manager's no-fill handling. The tree does not carry
 * the group assignment, so a user is in a group only once the A/B parse sets its flag; until then
 * every check answers false.
 */
public class AdStateCheck {

    public static boolean noFillCheckOff;
    public static boolean noFillRequestOff;
    public static boolean noFillRetryOff;

    public static boolean isNoFillCheckOff() {
        return noFillCheckOff;
    }

    public static boolean isNoFillRequestOff() {
        return noFillRequestOff;
    }

    public static boolean isNoFillRetryOff() {
        return noFillRetryOff;
    }
}
