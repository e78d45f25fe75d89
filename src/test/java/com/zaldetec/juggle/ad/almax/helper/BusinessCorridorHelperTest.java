/*
 * Checks that the business_corridor object in a server JSON is parsed into per-unit values read
 * back by unit id. A listed unit gives its floor1 and ceiling_factor. A unit not listed gives 0,
 * and a field the unit did not send gives NaN.
 */
package com.zaldetec.juggle.ad.almax.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessCorridorHelperTest {

    @Test
    public void theServerCorridorGivesEachUnitItsFloorAndCeiling() throws Exception {
        // Sent with an abtest value. unit_a carries floor1 and ceiling_factor but no second floor.
        BusinessCorridorHelper.parseBusinessCorridor(new JSONObject()
                .put("abtest", "bx6000")
                .put("business_corridor", new JSONObject()
                        .put("unit_a", new JSONObject().put("floor1", 2.5).put("ceiling_factor", 1.2))));

        // Delta 0: the parsed doubles must match the sent values exactly.
        assertEquals(2.5, BusinessCorridorHelper.getCorridorFloorPriceByUnitId1("unit_a"), 0);
        assertEquals(1.2, BusinessCorridorHelper.getCorridorCeilingFactorByUnitId("unit_a"), 0);
        // a unit the server did not send has no corridor; a field it did not send is not a number
        assertEquals(0, BusinessCorridorHelper.getCorridorFloorPriceByUnitId1("unit_b"), 0);
        // NaN cannot be compared with assertEquals, so Double.isNaN is used for the missing second
        // floor.
        assertTrue(Double.isNaN(BusinessCorridorHelper.getCorridorFloorPriceByUnitId2("unit_a")));
    }
}
