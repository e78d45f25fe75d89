/*
 * Wraps a rule map keyed by integer id with a mode flag; lookups treat a null map or a missing id
 * as empty rather than failing.
 */
package app.push.decision;

import java.util.Map;

import org.cocos2dx.javascript.model.push.PushManager;

public class DecisionConfig {
    public int mode;
    public String defaultValue;
    public boolean strict;
    public Map<Integer, RuleEntry> items;


    /**
     * A present entry whose value is null still returns null.
     */
    private String entryValue(RuleEntry entry) {
        if (entry == null) {
            return "";
        }
        return entry.value;
    }


    public String getValue(int id) {
        try {
            if (items != null) {
                return entryValue(items.get(id));
            }
            return "";
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error25", e.getMessage());
        }
        return "";
    }

    /**
     * Only mode 1 counts as enabled; any other value, including the default 0, does not.
     */
    public boolean isEnabled() {
        return mode == 1;
    }

    public boolean containsItem(int id) {
        try {
            if (items != null) {
                return items.containsKey(id);
            }
            return false;
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error54", e.getMessage());
        }
        return false;
    }
}
