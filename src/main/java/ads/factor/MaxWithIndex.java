/*
 * Finds the largest of four doubles and reports its 1-based argument position together with the
 * value.
 */
package ads.factor;

public class MaxWithIndex {
    public static class MaxResult {
        public double value;
        public int index;

        public MaxResult(double value, int index) {
            this.value = value;
            this.index = index;
        }
    }

    public static MaxResult maxWithIndex(double a, double b, double c, double d) {
        double max1;
        double max2;
        int maxIndex;

        // Strict > comparisons mean ties keep the earlier argument, so maxWithIndex(5, 5, 1, 1)
        // returns index 1. A NaN never replaces the running maximum, but a NaN in a is itself
        // returned.
        if (b > a) {
            max1 = b;
            maxIndex = 2;
        } else {
            max1 = a;
            maxIndex = 1;
        }

        if (c > max1) {
            max2 = c;
            maxIndex = 3;
        } else {
            max2 = max1;
        }

        if (d > max2) {
            return new MaxResult(d, 4);
        } else {
            return new MaxResult(max2, maxIndex);
        }
    }
}
