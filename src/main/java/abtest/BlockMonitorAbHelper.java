/*
 * Drives the OPTG7 experiment for block and resume monitoring, with its state held partly in
 * public statics that other helpers read. monitorActive is one of them: PerfAbHelper's constructor
 * checks it. monitorEnabled is copied from the report client only when the singleton is first
 * built, so it reads false before getInstance is called. applyConfig starts the monitors for the
 * two active ways. initData marks the monitor active for the same ways and reports the
 * intervention once.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import blockmonitor.MonitorManager;
import blockmonitor.MonitorOptions;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import diagnostics.StepCostTracker;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.ApplicationHolder;
import org.json.JSONObject;

public class BlockMonitorAbHelper extends AbHelperBase {
    public static boolean monitorEnabled = false;
    /**
     * Set only when MonitorManager is actually started, which is narrower than monitorActive.
     */
    private boolean blockMonitorOpened;
    /**
     * Static, so the one-shot report is shared process-wide rather than per instance.
     */
    public static boolean notReported = true;
    public static boolean monitorActive;

    private static class Holder {
        private static final BlockMonitorAbHelper instance = new BlockMonitorAbHelper();
        static BlockMonitorAbHelper get() {
            return instance;
        }
    }

    private BlockMonitorAbHelper() {
        blockMonitorOpened = false;
        monitorEnabled = ReportClient.getInstance().isEnabled();
    }

    public static BlockMonitorAbHelper getInstance() {
        return Holder.get();
    }

    public boolean isMonitorActive() {
        return monitorActive;
    }

    public boolean isBlockMonitorOpened() {
        return blockMonitorOpened;
    }

    public void applyConfig() {
        if (!monitorEnabled) {
            return;
        }
        String abKey = getABTestKey();
        String wayKey = getWayNumKey();
        try {
            JSONObject cfg = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (cfg == null || !cfg.has(abKey)) {
                return;
            }
            JSONObject abObj = cfg.optJSONObject(abKey);
            if (abObj == null || !abObj.has(wayKey)) {
                return;
            }
            String numStr = abObj.getString(wayKey);
            switch (numStr) {
                case "OPTG7_6152":
                case "OPTG7_6153": {
                    // A missing version yields 0 through optInt and passes. Above 8000, the case
                    // exits before setting any flag.
                    int version = abObj.optInt("version");
                    if (version > 8000) {
                        break;
                    }
                    // Checking opt first stops getBoolean from throwing on a missing key. A value
                    // that is not a boolean makes getBoolean throw, and the outer catch then skips
                    // StepCostTracker and monitorActive.
                    if (abObj.opt("s_open_block_monitor_new") != null
                            && abObj.getBoolean("s_open_block_monitor_new")
                            && AdConfigStore.getInstance().getBooleanConfig("block_monitor_switch", true)) {
                        blockMonitorOpened = true;
                        MonitorManager.getInstance()
                                .with(ApplicationHolder.getApplication())
                                .options(new MonitorOptions.Builder().build())
                                .start();
                    }
                    if (abObj.optBoolean("s_open_resume_monitor")) {
                        StepCostTracker.enable();
                    }
                    // Set whenever the version check passes, even if neither monitor was started.
                    monitorActive = true;
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void reportIntervene() {
        if (!monitorEnabled || !notReported) {
            return;
        }
        onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
        notReported = false;
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTG7";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf61th6Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            if (!monitorEnabled) {
                return;
            }
            switch (wayNum) {
                case "OPTG7_6152":
                case "OPTG7_6153":
                    monitorActive = true;
                    break;
                default:
                    break;
            }
            // Runs for every way number, not only the two that set monitorActive, as long as
            // monitorEnabled is true.
            reportIntervene();
        } catch (Exception ex) {
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTG7_6155";
    }
}
