/*
 * Runs the E12 experiment only when ads are shown, ReportClient is off, and G7's static monitorHit
 * is still false at the moment this singleton is built. onWaynumLoaded and applyCached both hand
 * the waynum to applyWay. For waynums 6931 and 6932 applyWay sets hitFlag and applies
 * PerfOptimizer, and for those and 6933 and 6934 it sends the one-time report. receivedEvent holds
 * back that report until the A/B callback has arrived at least once.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import experiment.PerfOptimizer;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * E12 实验：按路数执行优化策略并上报
 */
public class WayNumE12Helper extends AdQBaseAbHelper {

    private final boolean enabled;
    private static final String TAG = "Perf69th4Helper";
    private boolean firstRun = true;
    /**
     * Set by the callback even when the helper is disabled; a cached apply that runs before the
     * callback therefore skips the report.
     */
    private boolean receivedEvent;
    /** 路数 6931 或 6932 命中时为 true */
    public static boolean hitFlag = false;

    private WayNumE12Helper() {
        // If MonitorG7Helper marks a hit only after this instance exists, E12 stays enabled
        // anyway, because this value is never recomputed.
        enabled = AppActivity.isADShow && !ReportClient.getInstance().isEnabled() && !MonitorG7Helper.monitorHit;
    }

    public static WayNumE12Helper getInstance() {
        return WayNumE12Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTE12";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTE12_6935";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            receivedEvent = true;
            if (!enabled) {
                return;
            }
            applyWay(waynum);
        } catch (Exception e) {
        }
    }

    /**
     * 应用指定路数的优化策略（AB 拉取完成时及 applyCached 共用）
     */
    private void applyWay(String waynum) {
        switch (waynum) {
            case "OPTE12_6931":
            case "OPTE12_6932":
                hitFlag = true;
                // Runs on every hit, so applyCached followed by the callback calls
                // PerfOptimizer.apply() twice.
                PerfOptimizer.getInstance().apply();
                // For example, applyCached before the callback applies the strategy without
                // reporting; the later callback sees receivedEvent true and reports once.
                if (receivedEvent) {
                    reportOnce();
                }
                break;
            case "OPTE12_6933":
            case "OPTE12_6934":
                if (receivedEvent) {
                    reportOnce();
                }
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
            if (configJson == null || !configJson.has(expKey)) return;
            JSONObject expObj = configJson.optJSONObject(expKey);
            if (expObj == null || !expObj.has(wayKey)) return;
            String waynum = expObj.getString(wayKey);
            applyWay(waynum);
        } catch (Exception e) {
        }
    }

    /** 只执行一次上报 */
    private void reportOnce() {
        if (!enabled) {
            return;
        }
        if (firstRun) {
            // firstRun is an instance field cleared only after reportExecute returns, so a
            // throwing report is retried on the next hit.
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumE12Holder {
        private static final WayNumE12Helper instance = new WayNumE12Helper();

        public static WayNumE12Helper get() {
            return instance;
        }
    }
}
