/*
 * Handles the K3 experiment through a singleton whose constructor sets the static enabled to true.
 * onWaynumLoaded logs a per-waynum event to ReportClient and sends the one-time report.
 * applyCached reads the cached A/B JSON from HsAbTestManager and maps the waynum to a static
 * bucket from 0 to 6 that other code reads. bucket changes only through applyCached, so it stays 0
 * until that has run with a recognised waynum.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * K3 实验：按路数分 7 个 bucket
 */
public class WayNumK3Helper extends AdQBaseAbHelper {

    /**
     * Static and assigned only in the constructor, so it reads false until getInstance has been
     * called.
     */
    public static boolean enabled;
    private static final String TAG = "Perf67th5Helper";

    /**
     * Keeps its previous value when applyCached finds no recognised waynum.
     */
    public static int bucket = 0;
    public static boolean firstRun = true;

    private WayNumK3Helper() {
        enabled = true;
    }

    public static WayNumK3Helper getInstance() {
        return WayNumK3Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTK3";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTK3_6775";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if (!enabled) {
                return;
            }
            // For example, "OPTK3_6768" logs "67_7_block_event_OPTK3_6768", and the event fires
            // even for waynums that map to no bucket.
            ReportClient.getInstance().logEvent("67_7_block_event_" + waynum);
            reportOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBucket(String waynum) {
        // 6761 and 6774 both give bucket 0; the pairs from 6762 and 6763 up to 6772 and 6773 give
        // buckets 1 to 6; the excluded OPTK3_6775 and any unknown value leave bucket as it was.
        switch (waynum) {
            case "OPTK3_6761":
                bucket = 0;
                break;
            case "OPTK3_6762":
            case "OPTK3_6763":
                bucket = 1;
                break;
            case "OPTK3_6764":
            case "OPTK3_6765":
                bucket = 2;
                break;
            case "OPTK3_6766":
            case "OPTK3_6767":
                bucket = 3;
                break;
            case "OPTK3_6768":
            case "OPTK3_6769":
                bucket = 4;
                break;
            case "OPTK3_6770":
            case "OPTK3_6771":
                bucket = 5;
                break;
            case "OPTK3_6772":
            case "OPTK3_6773":
                bucket = 6;
                break;
            case "OPTK3_6774":
                bucket = 0;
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
            // A missing config, experiment object or waynum returns quietly; a non-string waynum
            // makes getString throw into the catch, which also leaves bucket unchanged.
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
            // firstRun is static and cleared only after reportExecute returns, so a report that
            // throws is retried on the next call.
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumK3Holder {
        private static final WayNumK3Helper instance = new WayNumK3Helper();

        public static WayNumK3Helper get() {
            return instance;
        }
    }
}
