/*
 * Pins MaxWithIndex.maxWithIndex: the index it returns is 1-based, a tie keeps the earlier
 * position, and all zeros give 0.0 at index 1.
 */
package ads.factor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The top eCPM of the four cached interstitials and which one holds it. */
public class MaxWithIndexTest {

    private static String max(double a, double b, double c, double d) {
        MaxWithIndex.MaxResult r = MaxWithIndex.maxWithIndex(a, b, c, d);
        return r.value + "@" + r.index;
    }

    @Test
    public void theLargestWinsAndTiesGoToTheEarlierOne() {
        assertEquals("5.0@2", max(3, 5, 5, 1));
        assertEquals("7.5@4", max(3, 5, 5, 7.5));
        assertEquals("2.0@3", max(0, 0, 2, 0));
        assertEquals("0.0@1", max(0, 0, 0, 0));
    }
}
