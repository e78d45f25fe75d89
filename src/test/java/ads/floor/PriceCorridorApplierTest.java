/*
 * Checks how PriceCorridorApplier turns the last interstitial eCPM into a floor. A positive eCPM
 * is multiplied by the factor, and on a retry also by the fail factor once per retry. An eCPM of
 * zero clears the floor, and -1 leaves the callback untouched. A recorder collects each callback
 * call as a string so the tests can compare the exact sequence.
 */
package ads.floor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceCorridorApplierTest {

    /** Records what the floor module hands back to an ad manager. */
    private static final class Recorder implements PriceCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onFloorPrice(double which, double price) {
            // Rounding to three decimals keeps double noise out of the string compare, for example
            // 5.76 coming out as 5.760000000000001.
            calls.add("floor " + which + " " + Math.round(price * 1000) / 1000.0);
        }

        @Override
        public void onFloorCleared() {
            calls.add("cleared");
        }
    }

    @Test
    public void lastEcpmFloorIsScaledByTheFactorAndDecaysWithEachRetry() {
        // No server scope for the unit: the default factor 0.9 and the default fail factor 0.8.
        Recorder fresh = new Recorder();
        // Not a retry, so only the factor is applied: 10 x 0.9 = 9.0, reported with which as 0.0.
        PriceCorridorApplier.setInterLastEcpmPriceCorridors("unit-no-scope", 10.0, false, 2, 0.9, fresh);
        assertEquals("[floor 0.0 9.0]", fresh.calls.toString());

        Recorder retried = new Recorder();
        // Two retries: 10 x 0.9 x 0.8 x 0.8 = 5.76.
        PriceCorridorApplier.setInterLastEcpmPriceCorridors("unit-no-scope", 10.0, true, 2, 0.9, retried);
        assertEquals("[floor 0.0 5.76]", retried.calls.toString());
    }

    @Test
    public void zeroLastEcpmClearsTheFloorAndANegativeOneLeavesItAlone() {
        Recorder zero = new Recorder();
        // Zero clears the floor even on a retry.
        PriceCorridorApplier.setInterLastEcpmPriceCorridors("unit-no-scope", 0.0, true, 1, 0.9, zero);
        assertEquals("[cleared]", zero.calls.toString());

        Recorder negative = new Recorder();
        // -1 produces no callback at all, so the unit's current floor is kept.
        PriceCorridorApplier.setInterLastEcpmPriceCorridors("unit-no-scope", -1.0, false, 0, 0.9, negative);
        assertEquals("[]", negative.calls.toString());
    }
}
