/*
 * Feeds ReplaceBannerConfig.parseReplaceConfig an extra object holding section
 * extra_business_abtest_6325, then checks the result and the static fields it fills. The @Before
 * step clears the three statics, so values left by one case cannot make another pass.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 6325 replace section of the server's extra config, as ad initialisation reads it. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceBannerConfigTest {

    @Before
    public void reset() {
        ReplaceBannerConfig.replaceAbtest = "";
        ReplaceBannerConfig.replaceBannerUnit = "";
        ReplaceBannerConfig.replaceSelectiveIds = "";
    }

    private static JSONObject extra(String abtest) throws Exception {
        return new JSONObject().put("extra_business_abtest_6325", new JSONObject()
                .put("replace", new JSONObject()
                        .put("rp_abtest", abtest)
                        .put("rp_banner_unit", "unit-b")
                        .put("rp_selective_ids", "s1,s2")));
    }

    @Test
    public void replaceGroupTakesBannerUnitAndSelectiveIds() throws Exception {
        // rp_abtest bx6325rp_bx6325gam is the replace group, so the parse returns true and copies
        // the unit and the ids string unchanged.
        assertTrue(ReplaceBannerConfig.parseReplaceConfig(extra("bx6325rp_bx6325gam")));
        assertEquals("unit-b", ReplaceBannerConfig.replaceBannerUnit);
        assertEquals("s1,s2", ReplaceBannerConfig.replaceSelectiveIds);
    }

    @Test
    public void otherGroupOrMissingSectionDoesNotReplace() throws Exception {
        // Both a different group name and a missing section return false and leave the fields
        // empty.
        assertFalse(ReplaceBannerConfig.parseReplaceConfig(extra("bx6325")));
        assertFalse(ReplaceBannerConfig.parseReplaceConfig(new JSONObject().put("other", 1)));
    }

    @Test(expected = org.json.JSONException.class)
    public void sectionThatIsNoObjectThrows() throws Exception {
        // A string where the section object should be makes the parse throw instead of returning
        // false.
        ReplaceBannerConfig.parseReplaceConfig(new JSONObject().put("extra_business_abtest_6325", "x"));
    }
}
