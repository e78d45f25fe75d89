/*
 * Checks how a strategy JSON sets the static feature switches. Only the value 1 turns one on,
 * while the string "true" does not. Each key turned on is appended to the allow list. A later JSON
 * without a key leaves that switch unchanged.
 */
package com.zaldetec.juggle.ad.almax.business.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicConfigStrategyParseSdkTest {

    @Test
    public void onlyTheValueOneSwitchesAFeatureOnAndAbsentKeysKeepTheirState() throws Exception {
        // The allow list is static and may already hold entries from other tests, so only its
        // growth past this size is checked.
        int before = DynamicConfigStrategyParseSdk.getDynamicAllowConfigList().size();
        DynamicConfigStrategyParseSdk.parseStrategyJson(new JSONObject()
                .put("is_set_load_bidder_sdk", 1)
                .put("is_set_new_base_line_sdk", "true"));
        assertTrue(DynamicConfigStrategyParseSdk.isLoadBidder);
        assertFalse(DynamicConfigStrategyParseSdk.isAllowNewBaseLine);
        // Exactly one new entry, for the key sent as 1; the key sent as "true" adds nothing.
        assertEquals("is_set_load_bidder_sdk",
                DynamicConfigStrategyParseSdk.getDynamicAllowConfigList().get(before));
        assertEquals(before + 1, DynamicConfigStrategyParseSdk.getDynamicAllowConfigList().size());

        // a later config without the key leaves the switch as it was
        DynamicConfigStrategyParseSdk.parseStrategyJson(new JSONObject().put("is_set_new_base_line_sdk", "1"));
        // isLoadBidder stays true because this JSON does not mention its key.
        assertTrue(DynamicConfigStrategyParseSdk.isLoadBidder);
        assertTrue(DynamicConfigStrategyParseSdk.isAllowNewBaseLine);
    }
}
