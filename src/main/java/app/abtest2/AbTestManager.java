/*
 * Parses the incoming JSON, copies the stored A/B config by parsing its string form into a new
 * object, puts each incoming key whose value is a JSON object into the copy, and stores the whole
 * copy back. applyConfig is synchronized, so two calls cannot both read the same stored object and
 * lose each other's keys. Malformed input throws JSONException before anything is stored.
 */
package app.abtest2;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Takes the A/B test data that the game hands over ("abTest3CSRData": a JSON object of test key to
 * its group object) into the stored A/B test config; keys the data names replace the stored ones,
 * the others stay.
 */
public class AbTestManager {

    private static final AbTestManager INSTANCE = new AbTestManager();

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyConfig(String data) throws JSONException {
        JSONObject incoming = new JSONObject(data);
        JSONObject stored = HsAbTestManager.getInstance().getAllAbTestJsonObj();
        JSONObject merged = stored == null ? new JSONObject() : new JSONObject(stored.toString());
        Iterator<String> keys = incoming.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key whose value is not an object, such as a string, number or null, is skipped, so
            // the stored entry for that key stays.
            JSONObject group = incoming.optJSONObject(key);
            if (group != null) {
                merged.put(key, group);
            }
        }
        HsAbTestManager.getInstance().setAllAbTestJsonObj(merged);
    }
}
