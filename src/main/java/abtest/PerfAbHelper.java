/*
 * Runs the OPTE17 experiment, which installs MainLooperMonitor with different arguments for each
 * way pair. Whether it is enabled is fixed in the constructor from AppActivity statics, the report
 * client and BlockMonitorAbHelper.monitorActive. The result therefore depends on those being
 * settled before getInstance is first called. checkAndApply and initData both route into
 * applyWayNum. The one-shot report fires only once initData has set dataReady.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import app.monitor.MainLooperMonitor;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class PerfAbHelper extends AbHelperBase {
    private boolean enabled;
    private boolean dataReady;
    private boolean pending = true;

    private static class Holder {
        private static final PerfAbHelper instance = new PerfAbHelper();

        static PerfAbHelper get() {
            return instance;
        }
    }

    private PerfAbHelper() {
        // Requires ads shown, a user way other than normal, the report client off, and the block
        // monitor inactive. Any one failing leaves every public path a no-op.
        if (AppActivity.isADShow && !"normal".equals(AppActivity.s_optimize_userwaynum) && !ReportClient.getInstance().isEnabled() && !BlockMonitorAbHelper.monitorActive) {
            enabled = true;
        } else {
            enabled = false;
        }
    }

    /**
     * Each install is followed by a report only after initData has run. If checkAndApply runs
     * first, the monitor is installed without a report, and the later initData applies the way
     * again and then reports.
     */
    private void applyWayNum(String wayNum) {
        switch (wayNum) {
            case "OPTE17_6941":
            case "OPTE17_6942": {
                MainLooperMonitor.getInstance().install(1, 200, 0);
                if (dataReady) {
                    reportIntervene();
                }
                break;
            }
            case "OPTE17_6943":
            case "OPTE17_6944": {
                MainLooperMonitor.getInstance().install(2, 500, 3500);
                if (dataReady) {
                    reportIntervene();
                }
                break;
            }
            case "OPTE17_6945":
            case "OPTE17_6946": {
                MainLooperMonitor.getInstance().install(2, 1000, 4000);
                if (dataReady) {
                    reportIntervene();
                }
                break;
            }
            case "OPTE17_6947":
            case "OPTE17_6948": {
                MainLooperMonitor.getInstance().install(2, 2000, 4500);
                if (dataReady) {
                    reportIntervene();
                }
                break;
            }
            // This pair installs nothing but still reports.
            case "OPTE17_6949":
            case "OPTE17_69410": {
                if (dataReady) {
                    reportIntervene();
                }
                break;
            }
            default:
                break;
        }
    }

    public static PerfAbHelper getInstance() {
        return Holder.get();
    }

    private void reportIntervene() {
        if (!(enabled && pending)) {
            return;
        }
        onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
        pending = false;
    }

    public void checkAndApply() {
        if (!enabled) {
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
            applyWayNum(numStr);
        } catch (Exception ex) {
            new StringBuilder().append("异常 =").append(ex.getMessage());
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTE17";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf69th4Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // Set before the enabled check, so the flag is recorded even for a disabled helper.
            dataReady = true;
            if (!enabled) {
                return;
            }
            applyWayNum(wayNum);
        } catch (Exception ex) {
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTE17_69411";
    }
}
