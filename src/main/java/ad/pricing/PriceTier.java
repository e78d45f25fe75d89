/*
 * Maps a revenue value to a fixed tier: ten bands 0.01 wide below 0.1, then wider bands up to 5.
 * Each band includes its lower bound and excludes its upper bound.
 */
package ad.pricing;

public class PriceTier {

    /**
     * For example, 0.035 falls in [0.03, 0.04) and gives 0.4, and 2.5 gives 6.0. Zero, negative
     * values, NaN and anything from 5 up match no band and return -1.
     */
    public static double toTier(double revenue) {
        if (revenue > 0 && revenue < 0.01) {
            return 0.1;
        } else if (revenue >= 0.01 && revenue < 0.02) {
            return 0.2;
        } else if (revenue >= 0.02 && revenue < 0.03) {
            return 0.3;
        } else if (revenue >= 0.03 && revenue < 0.04) {
            return 0.4;
        } else if (revenue >= 0.04 && revenue < 0.05) {
            return 0.5;
        } else if (revenue >= 0.05 && revenue < 0.06) {
            return 0.6;
        } else if (revenue >= 0.06 && revenue < 0.07) {
            return 0.7;
        } else if (revenue >= 0.07 && revenue < 0.08) {
            return 0.8;
        } else if (revenue >= 0.08 && revenue < 0.09) {
            return 0.9;
        } else if (revenue >= 0.09 && revenue < 0.1) {
            return 1.0;
        } else if (revenue >= 0.1 && revenue < 0.5) {
            return 1.5;
        } else if (revenue >= 0.5 && revenue < 1) {
            return 2.0;
        } else if (revenue >= 1 && revenue < 2) {
            return 4.0;
        } else if (revenue >= 2 && revenue < 3) {
            return 6.0;
        } else if (revenue >= 3 && revenue < 4) {
            return 8.0;
        } else if (revenue >= 4 && revenue < 5) {
            return 10;
        }
        return -1;
    }
}
