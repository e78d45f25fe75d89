/*
 * Handles the J17 experiment through a singleton whose constructor sets the static enabled to
 * true. onWaynumLoaded logs a per-waynum event to ReportClient and sends the one-time report, but
 * does not set bucket. Only applyCached does that: it reads the cached A/B JSON from
 * HsAbTestManager and maps the waynum to a static bucket that other code can read.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * J17 实验：按路数分 bucket
 */
public class WayNumJ17Helper extends AdQBaseAbHelper {

    /**
     * Static and set only in the constructor, so code that reads it before getInstance is first
     * called sees false.
     */
    public static boolean enabled;
    private static final String TAG = "Perf67th1Helper";
    /**
     * Stays 0 until applyCached matches a waynum, and keeps its last value when a later waynum is
     * not recognised.
     */
    public static int bucket = 0;
    public static boolean firstRun = true;

    private WayNumJ17Helper() {
        enabled = true;
    }

    public static WayNumJ17Helper getInstance() {
        return WayNumJ17Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTJ17";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTJ17_6735";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if (!enabled) {
                return;
            }
            // The event name is the prefix joined to the raw waynum, for example "OPTJ17_6733"
            // logs "67_4_appstart_OPTJ17_6733".
            ReportClient.getInstance().logEvent("67_4_appstart_" + waynum);
            reportOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBucket(String waynum) {
        // 6731 and 6734 both map to bucket 3 and 6732 and 6733 to bucket 1; the excluded
        // OPTJ17_6735 and any other value leave bucket unchanged.
        switch (waynum) {
            case "OPTJ17_6731":
                bucket = 3;
                break;
            case "OPTJ17_6732":
            case "OPTJ17_6733":
                bucket = 1;
                break;
            case "OPTJ17_6734":
                bucket = 3;
                break;
            default:
                break;
        }
    }

    public void applyCached() {
        if (!enabled) {
            return;
        }
        String expKey = resolveKey();
        String wayKey = getWaynumKey();
        try {
            JSONObject configJson = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            // A missing config, experiment object or waynum returns without touching bucket.
            if (configJson == null || !configJson.has(expKey)) return;
            JSONObject expObj = configJson.optJSONObject(expKey);
            if (expObj == null || !expObj.has(wayKey)) return;
            String waynum = expObj.getString(wayKey);
            applyBucket(waynum);
        } catch (Exception e) {
            // ignore
        }
    }

    public void reportOnce() {
        if(!enabled) {
            return;
        }
        if (firstRun) {
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumJ17Holder {
        private static final WayNumJ17Helper instance = new WayNumJ17Helper();

        public static WayNumJ17Helper get() {
            return instance;
        }
    }
}
