/*
 * Pins PriceTier.toTier at band edges: each band includes its lower bound, anything outside the
 * bands or NaN gives -1, and the app's string resources resolve under Robolectric.
 */
package ad.pricing;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceTierTest {

    @Test
    public void revenueFallsIntoItsBandWithInclusiveLowerBounds() {
        assertEquals(0.1, PriceTier.toTier(0.005), 0);
        assertEquals(0.4, PriceTier.toTier(0.035), 0);
        // 0.035 stays in the 0.4 band while 0.04 moves to 0.5, so 0.04 is the inclusive lower edge
        // of the 0.5 band.
        assertEquals(0.5, PriceTier.toTier(0.04), 0);
        assertEquals(1.5, PriceTier.toTier(0.1), 0);
        assertEquals(4.0, PriceTier.toTier(1), 0);
        assertEquals(10, PriceTier.toTier(4.99), 0);
    }

    @Test
    public void revenueOutsideTheBandsHasNoTier() {
        assertEquals(-1, PriceTier.toTier(0), 0);
        // 4.99 still gives 10, but 5 gives -1, so the top band stops just below 5.
        assertEquals(-1, PriceTier.toTier(5), 0);
        assertEquals(-1, PriceTier.toTier(Double.NaN), 0);
    }

    @Test
    public void appResourcesLoadUnderTheHost() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Game", context.getString(org.cocos2dx.javascript.R.string.app_name));
    }
}
