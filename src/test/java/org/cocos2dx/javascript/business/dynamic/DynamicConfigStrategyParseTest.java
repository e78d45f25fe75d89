/*
 * Checks how parseStrategyJson turns the ad-format blocks of a strategy JSON into static flags on
 * DynamicConfigStrategyParse. The flags keep their values from one call to the next.
 */
package org.cocos2dx.javascript.business.dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicConfigStrategyParseTest {

    @Test
    public void laterBlocksWinOnlyOneSwitchesOnAndMissingKeysKeepTheirValue() throws Exception {
        // Blocks are read in order. The dynamic_intersititial block switches both flags on with
        // "1". The dynamic_banner block then sets the corridor flag again, and "true" does not
        // count as on, so the flag ends false.
        DynamicConfigStrategyParse.parseStrategyJson(new JSONObject(
                "{\"dynamic_intersititial\":{\"is_set_load_pre_on_time\":\"1\",\"is_set_price_corridors\":\"1\"},"
                        + "\"dynamic_banner\":{\"is_set_price_corridors\":\"true\"}}"));
        assertTrue(DynamicConfigStrategyParse.isAllowLoadPreOnTime);
        assertFalse(DynamicConfigStrategyParse.isAllowSetPriceCorridors);

        // A block that is not an object stops the parse; values already set stay.
        DynamicConfigStrategyParse.parseStrategyJson(new JSONObject(
                "{\"dynamic_intersititial\":\"x\",\"dynamic_rv\":{\"is_set_load_pre_on_time\":\"0\"}}"));
        // The dynamic_rv "0" is never applied because the parse stopped at the string block, so
        // the flag set by the first call survives.
        assertTrue(DynamicConfigStrategyParse.isAllowLoadPreOnTime);
    }
}
