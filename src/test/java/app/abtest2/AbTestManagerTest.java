/*
 * Checks how AbTestManager feeds the game's A/B data into HsAbTestManager's stored tests. A test
 * the data names overwrites its entry, other tests stay, and input that is not a JSON object
 * leaves the store empty. Both tests use the shared HsAbTestManager singleton, so each one sets or
 * resets it first.
 */
package app.abtest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Test
    public void theGamesAbDataReplacesOnlyTheTestsItNames() throws Exception {
        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject(
                "{\"OPTA8\":{\"s_key_waynum\":\"OPTA8_7121\"},\"OPTK3\":{\"s_key_waynum\":\"OPTK3_6761\"}}"));

        // Only OPTA8 is a test object here; "note" has a plain string value, and the length check
        // below shows it adds no layer.
        AbTestManager.getInstance().applyConfig(
                "{\"OPTA8\":{\"s_key_waynum\":\"OPTA8_7122\"},\"note\":\"not a test\"}");

        JSONObject layers = HsAbTestManager.getInstance().getLocalAbTestKeyValue();
        assertEquals("OPTA8_7122", layers.getString("OPTA8"));
        assertEquals("OPTK3_6761", layers.getString("OPTK3"));
        // Two layers: OPTA8 replaced, OPTK3 kept and nothing added for "note".
        assertEquals(2, layers.length());
    }

    @Test(expected = JSONException.class)
    public void dataThatIsNoJsonObjectIsRefusedAndNothingIsStored() throws Exception {
        HsAbTestManager.getInstance().resetAbTestJsonObj();
        try {
            AbTestManager.getInstance().applyConfig("[1,2]");
        } finally {
            // This runs even while the expected JSONException propagates, so the store is checked
            // after the refused apply.
            assertNull(HsAbTestManager.getInstance().getAllAbTestJsonObj());
        }
    }
}
