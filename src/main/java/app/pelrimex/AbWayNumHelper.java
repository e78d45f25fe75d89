/*
 * Singleton A/B helper for the OPTA5 experiment. applyConfig reads this user's group from the
 * HsAbTestManager JSON, using the key from resolveKey and the s_opt_waynum field. Depending on the
 * group, it sets the Cocos2dxHelper test flags, this helper's isEnabled flag, or the stored
 * s_opt_way_num string. onWaynumLoaded is the AdQBaseAbHelper hook: it appends the config's
 * s_ab_waynum value to the user properties, then calls reportExecute at most once per instance
 * through reportPending.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class AbWayNumHelper extends AdQBaseAbHelper {
    /**
     * Cleared after the first reportExecute, so reportOnce sends at most one report for this
     * singleton.
     */
    private boolean reportPending = true;
    /**
     * Set to true only by applyConfig for groups OPTA5_6874 to OPTA5_6877, and never set back to
     * false.
     */
    private boolean isEnabled = false;

    private AbWayNumHelper() {
    }

    public static AbWayNumHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    private void reportAbWayNum(String wayNum) {
        try {
            // Wrapping the value in brackets parses it as a JSON array, one element per
            // comma-separated item; if it does not parse, the exception is swallowed and nothing
            // is appended.
            JSONArray array = new JSONArray("[" + wayNum + "]");
            JSONObject userProperties = new JSONObject();
            userProperties.put("s_ab_waynum", array);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
        }
    }

    private void reportOnce() {
        if (!reportPending) {
            return;
        }

        // reportPending is cleared only after reportExecute returns, so if it throws, the flag
        // stays true and a later load retries.
        reportExecute(AdJsonBuilder.getJsonBuilder(), true);
        reportPending = false;
    }

    @Override
    protected String getHitKey() {
        return "OPTA5";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTA5_6879";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            // opt returns null for a missing field, so getString is reached only when s_ab_waynum
            // exists; reportOnce still runs when it is absent.
            if (config.opt("s_ab_waynum") != null) {
                reportAbWayNum(config.getString("s_ab_waynum"));
            }
            reportOnce();
        } catch (Exception e) {
        }
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void applyConfig() {
        String key = resolveKey();
        String waynumKey = getWaynumKey();
        try {
            JSONObject config = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            // Any missing level of the config returns early and leaves all flags and stored values
            // unchanged.
            if (config == null || !config.has(key)) {
                return;
            }

            JSONObject waynumObj = config.optJSONObject(key);
            if (waynumObj == null || !waynumObj.has(waynumKey)) {
                return;
            }
            String waynum = waynumObj.getString(waynumKey);
            // Example: OPTA5_6876 turns on the Cocos2dxHelper hit test, sets its version code,
            // enables this helper and stores OPTA5_6877. OPTA5_6871 and OPTA5_6878 store an empty
            // string. Unknown values, including the excluded OPTA5_6879, change nothing.
            switch (waynum) {
                case "OPTA5_6872":
                case "OPTA5_6873":
                    AdConfigStore.getInstance()
                            .putString2("s_opt_way_num", "OPTA5_6877");
                    break;
                case "OPTA5_6874":
                case "OPTA5_6875":
                    Cocos2dxHelper.hitTest = true;
                    Cocos2dxHelper.setVerCode(7850);
                    isEnabled = true;
                    break;
                case "OPTA5_6876":
                case "OPTA5_6877":
                    isEnabled = true;
                    Cocos2dxHelper.hitTest = true;
                    Cocos2dxHelper.setVerCode(7850);
                    AdConfigStore.getInstance()
                            .putString2("s_opt_way_num", "OPTA5_6877");
                    break;
                case "OPTA5_6871":
                case "OPTA5_6878":
                    AdConfigStore.getInstance()
                            .putString2("s_opt_way_num", "");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "Perf68th2Helper";
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which gives lazy,
     * thread-safe creation of INSTANCE without locking.
     */
    private static class InstanceHolder {
        private static AbWayNumHelper getInstance() {
            return INSTANCE;
        }
        private static final AbWayNumHelper INSTANCE = new AbWayNumHelper();
    }
}
