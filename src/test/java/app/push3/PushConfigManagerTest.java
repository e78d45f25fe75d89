/*
 * Plain JUnit tests for PushConfigManager's static plan table. reloadConfigs runs before every
 * test, so whatever the previous applyServerConfig enabled is dropped first. Each test applies a
 * "push_info" array and reads plans back through findByKey. The tests show that findByKey accepts
 * both the plain key and the "sp_key_"-prefixed form.
 */
package app.push3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The push plans' server config ("push_info"), as the info reply hands it on. */
public class PushConfigManagerTest {

    @Before
    public void setUp() {
        PushConfigManager.reloadConfigs();
    }

    @Test
    public void serverConfigEnablesAPlanAndScoresItsUnits() throws Exception {
        // The reply enables push_today_recall with a plan score of 5, lists two units, and
        // includes a plan key that the table does not know.
        PushConfigManager.applyServerConfig(new JSONObject("{\"push_info\":["
                + "{\"key\":\"push_today_recall\",\"enable\":true,\"score\":5,"
                + "\"units\":[{\"key\":\"unfinished08\",\"score\":8},{\"key\":\"not_a_unit\",\"score\":9}]},"
                + "{\"key\":\"unknown_plan\",\"enable\":true}]}"));

        // looked up by sp key, applied by key
        PushConfig recall = PushConfigManager.findByKey("push_today_recall");
        assertTrue(recall.isEnabled());
        // A listed unit uses its own score, 8. An unlisted unit such as unfinished07 falls back to
        // the plan score of 5.
        assertEquals(8f, recall.getScoreFor("unfinished08"), 0);
        assertEquals(5f, recall.getScoreFor("unfinished07"), 0);
        // not_a_unit is given a score of 9 in the reply but still gets 5, because its entry is not
        // taken as a unit of the plan.
        assertEquals(5f, recall.getScoreFor("not_a_unit"), 0);
        // a plan the server leaves out stays off and scores nothing
        PushConfig uninstall = PushConfigManager.findByKey("sp_key_push_uninstall");
        assertFalse(uninstall.isEnabled());
        assertEquals(0f, uninstall.getScoreFor("any"), 0);
    }

    @Test
    public void aBadEntryStopsTheRestAndAReloadDropsWhatWasApplied() throws Exception {
        // The middle element is a string, not an object. Entries before it are applied, and
        // processing stops there, so push_active3 after it stays disabled.
        PushConfigManager.applyServerConfig(new JSONObject("{\"push_info\":["
                + "{\"key\":\"push_question\",\"enable\":true},\"not an object\","
                + "{\"key\":\"push_active3\",\"enable\":true}]}"));

        assertTrue(PushConfigManager.findByKey("sp_key_push_question").isEnabled());
        assertFalse(PushConfigManager.findByKey("push_active3").isEnabled());

        // reloadConfigs rebuilds the table from its defaults, which turns off push_question again.
        PushConfigManager.reloadConfigs();
        assertFalse(PushConfigManager.findByKey("sp_key_push_question").isEnabled());
    }
}
