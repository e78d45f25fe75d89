/*
 * Handles the K8 experiment through a singleton whose constructor sets the static enabled to true.
 * onWaynumLoaded logs a per-waynum event to ReportClient and sends the one-time report.
 * applyCached reads the cached A/B JSON from HsAbTestManager and sorts waynums 7011 to 7022 into a
 * static bucket from 0 to 5. The callback never touches bucket, so its value depends only on when
 * applyCached runs.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * K8 实验：按路数分 6 个 bucket
 */
public class WayNumK8Helper extends AdQBaseAbHelper {

    private static final String TAG = "Perf70th1Helper";

    /**
     * Static and assigned only in the constructor, so any read before the first getInstance call
     * sees false.
     */
    public static boolean enabled;
    /**
     * Stays 0 until applyCached recognises a waynum, and an unrecognised later waynum does not
     * reset it.
     */
    public static int bucket = 0;
    public static boolean firstRun = true;

    private WayNumK8Helper() {
        enabled = true;
    }

    public static WayNumK8Helper getInstance() {
        return WayNumK8Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTK8";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTK8_7023";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if (!enabled) {
                return;
            }
            // For example, "OPTK8_7015" logs "70_2_block_event_OPTK8_7015".
            ReportClient.getInstance().logEvent("70_2_block_event_" + waynum);
            reportOnce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBucket(String waynum) {
        // Consecutive waynum pairs share a bucket: 7011 and 7012 give 0, 7013 and 7014 give 1, up
        // to 7021 and 7022 giving 5; the excluded OPTK8_7023 matches no case.
        switch (waynum) {
            case "OPTK8_7011":
            case "OPTK8_7012":
                bucket = 0;
                break;
            case "OPTK8_7013":
            case "OPTK8_7014":
                bucket = 1;
                break;
            case "OPTK8_7015":
            case "OPTK8_7016":
                bucket = 2;
                break;
            case "OPTK8_7017":
            case "OPTK8_7018":
                bucket = 3;
                break;
            case "OPTK8_7019":
            case "OPTK8_7020":
                bucket = 4;
                break;
            case "OPTK8_7021":
            case "OPTK8_7022":
                bucket = 5;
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
            // A missing config, experiment object or waynum returns without changing bucket, and
            // any exception is dropped the same way.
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
            // throws leaves it set for another try.
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumK8Holder {
        private static final WayNumK8Helper instance = new WayNumK8Helper();

        public static WayNumK8Helper get() {
            return instance;
        }
    }
}
