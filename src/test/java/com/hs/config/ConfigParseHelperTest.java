/*
 * Checks how per-unit config values are resolved. load_timeout comes from the waterfall entry for
 * the network id if it has one, else from the unit, else a default of 30000. cache_count is read
 * from the unit, and the win URL from the network's entry.
 */
package com.hs.config;

import static org.junit.Assert.assertEquals;

import com.hs.common.AdSettingHelper;
import com.hs.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigParseHelperTest {

    @Before
    public void setUp() {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        // Network 7 overrides the unit timeout and has a win URL; network 8 has neither, so it
        // falls back to the unit.
        AdSettingHelper.setConfigByUnitId("u1", "{\"load_timeout\":5000,\"cache_count\":3,"
                + "\"wfs\":[{\"nid\":7,\"load_timeout\":9000,\"win_url\":\"http://win\"},{\"nid\":8}]}");
    }

    @Test
    public void networkValueWinsOverUnitValueWhichWinsOverDefault() {
        assertEquals(9000, ConfigParseHelper.getLoadTimeOut("u1", 7));
        assertEquals(5000, ConfigParseHelper.getLoadTimeOut("u1", 8));
        // Unit "other" has no config, so the default applies whatever the network id.
        assertEquals(30000, ConfigParseHelper.getLoadTimeOut("other", 7));
        assertEquals(3, ConfigParseHelper.getBannerCacheCount("u1"));
    }

    @Test
    public void bidUrlsComeFromTheNetworkItem() {
        assertEquals("http://win", ConfigBidResponseHelper.getWinUrl("u1", 7));
        // Network 9 is not in the waterfall, which gives an empty string rather than null.
        assertEquals("", ConfigBidResponseHelper.getWinUrl("u1", 9));
    }
}
