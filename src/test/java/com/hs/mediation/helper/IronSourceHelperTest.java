/*
 * Checks the per-spot load lock. The first unit to ask for a spot claims it and every other unit
 * is refused. Even the claiming unit is refused again until it sets its instance state back to
 * CAN_LOAD.
 */
package com.hs.mediation.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceHelperTest {

    @Test
    public void spotLoadedByOneUnitRefusesOtherUnitsAndReloadsOnlyWhenFreed() {
        assertTrue(IronSourceHelper.canLoadAd("unit-a", "spot-lock"));
        assertFalse(IronSourceHelper.canLoadAd("unit-b", "spot-lock"));
        // Same unit again, but its instance has not been freed yet.
        assertFalse(IronSourceHelper.canLoadAd("unit-a", "spot-lock"));

        IronSourceHelper.changeInstanceState("unit-a", "spot-lock", IronSourceHelper.INSTANCE_STATE.CAN_LOAD);
        assertTrue(IronSourceHelper.canLoadAd("unit-a", "spot-lock"));
        // Freeing lets the same unit claim the spot again, which keeps unit-b locked out.
        assertFalse(IronSourceHelper.canLoadAd("unit-b", "spot-lock"));
    }
}
