/*
 * Singleton A/B helper for the OPTK7 experiment that maps the user's group to a small integer mode
 * stored in the static wayNum. loadWayNum reads the group from the HsAbTestManager config, and
 * parseWayNum maps pairs of groups to the values 0 to 3. onWaynumLoaded logs a per-group event
 * through ReportClient and sends one report through reportOnce. isEnabled is set to true when the
 * singleton is built, and each entry point checks it.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class OptK7WayNumHelper extends AdQBaseAbHelper {
    /**
     * Defaults to 0, so groups 6791 and 6792, a missing config and unmatched groups all leave mode
     * 0.
     */
    public static int wayNum = 0;
    public static boolean isEnabled = false;
    /**
     * Static and cleared after the first report, so all callers share the single report.
     */
    public static boolean shouldReport = true;

    private OptK7WayNumHelper() {
        isEnabled = true;
    }

    public static OptK7WayNumHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "OPTK7";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTK7_6789";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            if (!isEnabled) {
                return;
            }
            // Example: key OPTK7_6793 logs 67_10_opt_OPTK7_6793. This runs for every key,
            // including the excluded one.
            ReportClient.getInstance().logEvent("67_10_opt_" + key);
            reportOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadWayNum() {
        if (!isEnabled) {
            return;
        }
        String key = resolveKey();
        String waynumKey = getWaynumKey();
        try {
            JSONObject config = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (config == null || !config.has(key)) {
                return;
            }

            JSONObject waynumObj = config.optJSONObject(key);
            if (waynumObj == null || !waynumObj.has(waynumKey)) {
                return;
            }

            String wayNumStr = waynumObj.getString(waynumKey);
            parseWayNum(wayNumStr);
        } catch (Exception e) {
        }

    }


    private void parseWayNum(String wayNumStr) {
        // Values that match no case, including the excluded OPTK7_6789, leave wayNum at its
        // previous value rather than resetting it.
        switch (wayNumStr) {
            case "OPTK7_6791":
            case "OPTK7_6792":
                wayNum = 0;
                break;
            case "OPTK7_6793":
            case "OPTK7_6794":
                wayNum = 1;
                break;
            case "OPTK7_6795":
            case "OPTK7_6796":
                wayNum = 2;
                break;
            case "OPTK7_6797":
            case "OPTK7_6798":
                wayNum = 3;
                break;
            default:
                break;
        }

    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "Perf67th6Helper";
    }

    public void reportOnce() {
        if (!isEnabled || !shouldReport) {
            return;
        }
        reportExecute(AdJsonBuilder.getJsonBuilder(), true);
        shouldReport = false;
    }

    private static class InstanceHolder {
        private static OptK7WayNumHelper getInstance() {
            return INSTANCE;
        }
        private static final OptK7WayNumHelper INSTANCE = new OptK7WayNumHelper();
    }
}
