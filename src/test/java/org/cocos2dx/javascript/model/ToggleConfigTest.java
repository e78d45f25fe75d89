/*
 * Feeds a server dynamic_config object through DynamicConfigStrategyParse.parseDynamicConfig and
 * reads the resulting switches back through ToggleConfig's static accessors. This shows how
 * section order decides a key that appears in both sections.
 */
package org.cocos2dx.javascript.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strategy.DynamicConfigStrategyParse;

@RunWith(RobolectricTestRunner.class)
public class ToggleConfigTest {

    @Test
    public void serverDynamicConfigSetsTheTogglesTheLaunchReads() throws Exception {
        // The ad info's "dynamic_config" as getInfo hands it to AppActivity; the banner section is
        // parsed last, so its "0" wins over the interstitial section's "1".
        JSONObject dynamicConfig = new JSONObject()
                .put("dynamic_intersititial", new JSONObject()
                        .put("is_set_installs_times_day_zero", "1")
                        .put("is_set_load_more_two_reward", "1")
                        .put("is_set_price_corridors_by_bx4804t1", "1"))
                .put("dynamic_banner", new JSONObject()
                        .put("is_set_load_more_two_reward", "0"));

        DynamicConfigStrategyParse.parseDynamicConfig(dynamicConfig);

        // After the parse, T and the 4804T1 plan read true while K and plan 4806 read false. No
        // key in this input sets the 4806 toggle on.
        assertTrue(ToggleConfig.isToggleT());
        assertTrue(ToggleConfig.isPlan4804T1ToggleOn());
        assertFalse(ToggleConfig.isToggleK());
        assertFalse(ToggleConfig.isPlan4806ToggleOn());
    }
}
