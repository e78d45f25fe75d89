/*
 * Keeps static lookup tables of push items and applies server push settings to them. reloadItems
 * rebuilds both tables from PushConfigs and must run before applyPushInfo, because applyItem only
 * updates items already indexed by type. Each entry of the "push_info" array names an item by
 * "key" and may set its enable flag, its score and its per-unit scores. findItem later returns the
 * same updated objects by sp key.
 */
package app.push;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {

    /**
     * Both maps point at the same PushItem objects, so a change made through itemsByType is seen
     * through findItem.
     */
    private static final HashMap<String, PushItem> itemsBySpKey = new HashMap<>();
    private static final HashMap<String, PushItem> itemsByType = new HashMap<>();

    public static PushItem findItem(String spKey) {
        return itemsBySpKey.get(spKey);
    }

    public static void reloadItems() {
        try {
            // Clearing drops the items of any earlier load. The new items start disabled with a
            // score of 0, so settings applied before are lost until applyPushInfo runs again. Any
            // exception is swallowed, which can leave the tables partly filled.
            itemsBySpKey.clear();
            itemsByType.clear();

            PushItem[] items = PushConfigs.createItems();
            for (PushItem item : items) {
                // A later item with the same sp key or type replaces the earlier map entry.
                itemsBySpKey.put(item.getSpKey(), item);
                itemsByType.put(item.getType(), item);
            }
        } catch (Exception ignored) {
        }
    }

    public static void applyPushInfo(JSONObject json) {
        if (json == null) return;

        try {
            // A missing "push_info" array, or a value that is not an array, returns with nothing
            // changed. An element that is not an object throws, which stops the loop with the
            // earlier items already applied; the exception message is then reported as
            // "push_error2".
            JSONArray pushInfo = json.optJSONArray("push_info");
            if (pushInfo == null) return;

            for (int i = 0; i < pushInfo.length(); i++) {
                JSONObject push = pushInfo.getJSONObject(i);
                applyItem(push);
            }
        } catch (Exception e) {
            org.cocos2dx.javascript.model.push.PushManager.trackPushResult("push_error2", e.getMessage());
        }
    }

    /**
     * Only units that already exist in the item are updated, and entries without "key" or "score"
     * are skipped. The score is read as an int, so 7.9 becomes 7. A non-numeric score gives -1,
     * which restores the fallback to the item score.
     */
    public static void applyUnits(JSONArray units, PushItem item) {
        if (units == null) return;

        try {
            // An element that is not an object throws and ends the loop. The exception is
            // swallowed, and units set before that element keep their new scores.
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                String key = null;
                if (unit.has("key")) {
                    key = unit.optString("key", "");
                }
                if (TextUtils.isEmpty(key)) continue;

                PushItem.PushUnit pushUnit = item.getUnit(key);
                if (pushUnit == null) continue;
                if (!unit.has("score")) continue;

                pushUnit.setScore(unit.optInt("score", -1));
            }
        } catch (Exception ignored) {
        }
    }

    private static void applyItem(JSONObject push) {
        if (push == null) return;

        String key = null;
        if (push.has("key")) {
            key = push.optString("key");
        }
        if (TextUtils.isEmpty(key)) return;

        // "key" is matched against the item type, not the sp key. Example:
        // {"key":"push_today_recall","enable":true,"score":3} enables that item with score 3.
        PushItem item = itemsByType.get(key);
        if (item == null) return;

        if (push.has("enable")) {
            // Each field changes only when it is present, so a partial payload leaves the other
            // settings as they were. A value that is neither a boolean nor a "true"/"false" string
            // disables the item.
            item.setEnabled(push.optBoolean("enable", false));
        }
        if (push.has("score")) {
            // The score is read as an int, so any fractional part is dropped.
            item.setScore(push.optInt("score", 0));
        }
        if (push.has("units")) {
            applyUnits(push.optJSONArray("units"), item);
        }
    }

}
