/*
 * Checks how dynamic_config switches are parsed. Parsing a section sets boolean switches on
 * DynamicConfigParser and appends the names of switches turned on to a running feature list. The
 * state is static and kept between calls, so each test compares against what was already there
 * instead of expecting an empty start.
 */
package ad.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import strategy.DynamicConfigStrategyParse;

@RunWith(RobolectricTestRunner.class)
public class DynamicConfigParserTest {

    /** The server's dynamic_config, as AppActivity hands it on, sets the ad-unit switches. */
    @Test
    public void dynamicConfigSectionsSetTheAdUnitSwitches() throws Exception {
        // A copy of the features already listed by earlier parses in this JVM; only what this call
        // adds is compared.
        List<String> before = new ArrayList<>(DynamicConfigParser.getEnabledFeatures());
        JSONObject config = new JSONObject()
                .put("dynamic_intersititial", new JSONObject()
                        .put("is_set_change_adunitd_after_day7_case2", "1")
                        .put("is_set_load_bidder_sdk", "true"))
                .put("dynamic_rv", new JSONObject()
                        .put("is_set_rv_onepa_adunit_by_41b02a5baac82d68", "1"));

        // Goes through the strategy parser, which splits the dynamic_intersititial and dynamic_rv
        // sections and hands each one to DynamicConfigParser.
        DynamicConfigStrategyParse.parseDynamicConfig(config);

        assertTrue(DynamicConfigParser.allowChangeAdunitAfterDay7);
        assertTrue(DynamicConfigParser.allowSetRvOnePaAdunitBy41b0);
        // Only "1" turns a switch on; other values turn it off and are not listed.
        assertFalse(DynamicConfigParser.isLoadBidder);
        List<String> added = new ArrayList<>(DynamicConfigParser.getEnabledFeatures());
        // Removing the old prefix works only because new features are appended at the end of the
        // list.
        added.subList(0, before.size()).clear();
        // The order follows the sections: the interstitial switch comes before the rewarded one.
        assertEquals(List.of("is_set_change_adunitd_after_day7_case2",
                "is_set_rv_onepa_adunit_by_41b02a5baac82d68"), added);
    }

    @Test
    public void aMissingKeyKeepsTheSwitchAndZeroTurnsItOff() throws Exception {
        // Switch values persist between calls, so the three parses form one sequence.
        DynamicConfigParser.parseDynamicConfig(new JSONObject().put("is_set_new_base_line_sdk", "1"));
        assertTrue(DynamicConfigParser.allowNewBaseLine);

        DynamicConfigParser.parseDynamicConfig(new JSONObject().put("is_set_interstitial_one_orn_adunit_sdk", "1"));
        // A config that lacks the key leaves the earlier "1" in place.
        assertTrue(DynamicConfigParser.allowNewBaseLine);

        DynamicConfigParser.parseDynamicConfig(new JSONObject().put("is_set_new_base_line_sdk", "0"));
        assertFalse(DynamicConfigParser.allowNewBaseLine);
    }
}
