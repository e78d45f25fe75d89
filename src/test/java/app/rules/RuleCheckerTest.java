/*
 * Checks that rules parsed from JSON decide whether a push passes. RuleParser.parseRules turns a
 * JSON array into RuleEntry objects keyed by rule name, and RuleChecker.checkRules tests them
 * against stored state. The rule1 test writes the last-open time into ConfigManager before each
 * check. Each check therefore depends on the value just written, and the two checks must run in
 * this order.
 */
package app.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleCheckerTest {

    /**
     * The param is itself a JSON string nested inside the rule, so its quotes are escaped twice.
     * The test treats 3600 as a one-hour window: an open 10 minutes ago passes and one 2 hours ago
     * fails.
     */
    private static final String RULES = "[{\"name\":\"rule1\",\"param\":\"{\\\"last_login_wl\\\":3600}\"}]";

    @Test
    public void aPushWithRule1PassesOnlyWhenTheAppWasOpenedWithinTheWindow() {
        Map<String, RuleEntry> rules = RuleParser.parseRules(RULES);
        assertEquals(3600L, rules.get("rule1").lastLogin);

        ConfigManager.getInstance().putLong("s_is_last_open_time", System.currentTimeMillis() - 10 * 60 * 1000L);
        assertTrue(RuleChecker.checkRules(rules));

        ConfigManager.getInstance().putLong("s_is_last_open_time", System.currentTimeMillis() - 2 * 3600 * 1000L);
        assertFalse(RuleChecker.checkRules(rules));
    }

    @Test
    public void unknownRulesPassAndBadInputGivesNoRules() {
        Map<String, RuleEntry> rules = RuleParser.parseRules("[{\"name\":\"rule9\"}]");
        // A rule name the checker does not know passes. A null map, which is what unreadable input
        // parses to, fails.
        assertTrue(RuleChecker.checkRules(rules));
        assertEquals("rule9", RuleChecker.joinRuleNames(rules));

        assertNull(RuleParser.parseRules("not json"));
        assertFalse(RuleChecker.checkRules(null));
    }
}
