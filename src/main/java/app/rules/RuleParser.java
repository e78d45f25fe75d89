/*
 * Turns a JSON array of objects holding a name and a param into RuleEntry objects keyed by name,
 * and evaluates them. Only "rule1" is known, and it holds when the stored last-open time falls
 * within last_login_wl seconds before now.
 */
package app.rules;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleParser {

    public static boolean isRuleActive(RuleEntry entry) {
        if (TextUtils.equals(entry.name, "rule1")) {
            return SessionTimeChecker.isOpenedWithin(entry.lastLogin);
        } else {
            return false;
        }
    }

    public static Set<String> getKnownRuleNames() {
        Set<String> set = new HashSet<>();
        set.add("rule1");
        return set;
    }

    /**
     * Returns null for empty input or when the text is not a JSON array, and skips any object that
     * fails on its own. A later entry with the same name replaces the earlier one, and entries
     * without a name go under the empty key.
     */
    public static Map<String, RuleEntry> parseRules(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Map<String, RuleEntry> rules = null;
        try {
            HashMap<String, RuleEntry> parsed = new HashMap<>();

            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    RuleEntry entry = new RuleEntry();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    entry.name = jsonObject.optString("name");
                    String param = jsonObject.optString("param");

                    if (TextUtils.equals("rule1", entry.name) && !TextUtils.isEmpty(param)) {
                        final JSONObject paramJo = new JSONObject(param);
                        // -1 when last_login_wl is absent, which makes isOpenedWithin false.
                        // Without a param, lastLogin stays 0, which gives a window of zero width.
                        entry.lastLogin = paramJo.optLong("last_login_wl", -1);
                        StringBuilder sb = new StringBuilder();
                        sb.append("----FCM-------新规则围栏，解析成功last_login_wl----");
                        sb.append(entry.lastLogin);
                    }

                    parsed.put(entry.name, entry);
                } catch (Exception e) {
                }
            }
            rules = parsed;

        } catch (Exception e) {
        }
        return rules;
    }
}
