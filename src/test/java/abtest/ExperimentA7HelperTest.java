/*
 * A Robolectric test checking that ExperimentA7Helper takes its timeout from the s_opt_waynum
 * value of the OPTA7 layer in HsAbTestManager's test JSON, and that a later way number can leave
 * the timeout unchanged.
 */
package abtest;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentA7HelperTest {

    /**
     * Builds a test object that holds only the OPTA7 layer with the given way number and hands it
     * to HsAbTestManager.
     */
    private static void split(String wayNum) throws Exception {
        JSONObject layer = new JSONObject().put("s_opt_waynum", wayNum);
        HsAbTestManager.getInstance().setAllAbTestJsonObj(new JSONObject().put("OPTA7", layer));
    }

    @Test
    public void theWayNumOfTheSplitPicksTheTimeout() throws Exception {
        split("OPTA7_7114");
        ExperimentA7Helper.getInstance().loadAbTest();
        assertEquals(300L, ExperimentA7Helper.getInstance().getTimeoutMs());

        // The placeholder layer keeps the timeout that was set before.
        split("OPTA7_7119");
        ExperimentA7Helper.getInstance().loadAbTest();
        assertEquals(300L, ExperimentA7Helper.getInstance().getTimeoutMs());
    }
}
