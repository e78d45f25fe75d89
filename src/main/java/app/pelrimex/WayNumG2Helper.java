/*
 * Runs the G2 experiment for users who are not "normal" when ReportClient is off, a condition
 * fixed when the singleton is built. onWaynumLoaded and applyCached both pass the waynum to
 * applyWay. For waynums 6611 and 6612 applyWay sets hitFlag and starts LooperMonitor, and for
 * those and 6613 and 6614 it sends the one-time report. receivedEvent keeps a cached apply that
 * runs before the A/B callback from reporting.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import app.monitor.LooperMonitor;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * G2 实验：测试组 1、2 启动监控并上报；测试组 3、4 仅上报。
 */
public class WayNumG2Helper extends AdQBaseAbHelper {

    private final boolean enabled;
    private static final String TAG = "Perf66th2Helper";
    private boolean firstRun = true;
    private boolean monitorStarted = false;
    /**
     * Set by the callback before the enabled check, so it records arrival even for disabled users.
     */
    private boolean receivedEvent;
    /** 路数 1 或 2 时为 true */
    public static boolean hitFlag = false;

    private WayNumG2Helper() {
        // Final, so later changes to s_optimize_userwaynum or ReportClient do not change whether
        // this helper acts.
        enabled = !"normal".equals(AppActivity.s_optimize_userwaynum) && !ReportClient.getInstance().isEnabled();
    }

    public static WayNumG2Helper getInstance() {
        return WayNumG2Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTG2";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTG2_6615";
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
     * Waynums outside the four listed, the excluded OPTG2_6615 included, do nothing.
     */
    private void applyWay(String waynum) {
        switch (waynum) {
            case "OPTG2_6611":
            case "OPTG2_6612":
                hitFlag = true;
                startMonitor();
                // For example, applyCached first starts the monitor without reporting; the later
                // callback calls startMonitor again, which does nothing, and then reports once.
                if (receivedEvent) {
                    reportOnce();
                }
                break;
            case "OPTG2_6613":
            case "OPTG2_6614":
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
            // Shares applyWay with the callback, so a cached apply can start the monitor before
            // the A/B result arrives.
            applyWay(waynum);
        } catch (Exception e) {
        }
    }

    private void startMonitor() {
        // applyWay runs from both the cache and the callback. This guard keeps LooperMonitor.start()
        // to one call.
        if (!monitorStarted) {
            monitorStarted = true;
            LooperMonitor.getInstance().start();
        }
    }

    private void reportOnce() {
        if (!enabled) {
            return;
        }
        // firstRun is cleared only after reportExecute returns, so a report that throws is tried
        // again on the next hit.
        if (firstRun) {
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumG2Holder {
        private static final WayNumG2Helper instance = new WayNumG2Helper();

        public static WayNumG2Helper get() {
            return instance;
        }
    }
}
