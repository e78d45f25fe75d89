/*
 * Runs the G7 experiment behind a singleton whose constructor copies ReportClient's enabled state
 * into the static adAllowed; every entry point returns at once when it is false. onWaynumLoaded
 * marks a hit for waynums 6152 and 6153 and sends the one-time report. checkAndApply reads the
 * cached A/B JSON from HsAbTestManager itself and, for a hit waynum with version at most 7850,
 * starts BlockMonitor and ResumeMonitor as the experiment object asks. The static monitorHit is
 * also read by WayNumE12Helper's constructor, so the order in which the two singletons are built
 * matters.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import blockmonitor.BlockMonitor;
import blockmonitor.BlockMonitorConfig;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.AppContext;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import resumemonitor.ResumeMonitor;

/**
 * G7 Monitor 实验：命中路数后按配置启动卡顿监控与 resume 监控。
 */
public class MonitorG7Helper extends AdQBaseAbHelper {

    private static final String TAG = "Perf61th6Helper";

    /**
     * Set when checkAndApply starts BlockMonitor; it only feeds isMonitorStarted and is not
     * consulted before a start.
     */
    private boolean monitorStarted = false;
    public static boolean adAllowed = false;
    /**
     * Set by both onWaynumLoaded and checkAndApply and never reset; WayNumE12Helper reads it once,
     * when its own instance is built.
     */
    public static boolean monitorHit = false;
    /**
     * Static, so the one-time report in reportOnce happens once per process, whichever caller gets
     * there first.
     */
    public static boolean firstRun = true;

    /**
     * adAllowed is static but set only here, so it reflects ReportClient at the first
     * getInstance() call. Static readers before that see false.
     */
    private MonitorG7Helper() {
        adAllowed = ReportClient.getInstance().isEnabled();
    }

    public static MonitorG7Helper getInstance() {
        return MonitorG7Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTG7";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTG7_6155";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if (!adAllowed) return;
            // Only the two hit waynums mark monitorHit; any other waynum, the excluded OPTG7_6155
            // included, still goes on to the one-time report.
            switch (waynum) {
                case "OPTG7_6152":
                case "OPTG7_6153":
                    monitorHit = true;
                    break;
                default:
                    break;
            }
            reportOnce();
        } catch (Exception e) {
        }
    }

    /** 是否命中 G7 Monitor 组 */
    public boolean isMonitorHit() {
        return monitorHit;
    }

    /** 是否已启动卡顿监控 */
    public boolean isMonitorStarted() {
        return monitorStarted;
    }

    /**
     * 检查 AB 开关并启动：卡顿监控启动、resume 监控开启。
     * 命中路数且 version ≤7850 才生效。
     */
    public void checkAndApply() {
        if (!adAllowed) {
            return;
        }
        // expKey comes from the base class and wayKey is "s_opt_waynum"; together they locate the
        // waynum inside the cached A/B JSON.
        String expKey = resolveKey();
        String wayKey = getWaynumKey();
        try {
            JSONObject configJson = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            // A missing config, experiment object or waynum ends the call quietly, with no monitor
            // started and monitorHit left as it was.
            if (configJson == null || !configJson.has(expKey)) return;
            JSONObject expObj = configJson.optJSONObject(expKey);
            if (expObj == null || !expObj.has(wayKey)) return;
            String waynum = expObj.getString(wayKey);
            boolean hitG7 = false;
            switch (waynum) {
                case "OPTG7_6152":
                case "OPTG7_6153":
                    hitG7 = true;
                    break;
                default:
                    break;
            }
            if (!hitG7) {
                return;
            }
            // optInt yields 0 when "version" is absent, which passes the check; 7850 proceeds
            // while 7851 returns.
            int version = expObj.optInt("version");
            if(version > 7850) {
                return;
            }
            // 启动卡顿监控
            if (expObj.opt("s_open_block_monitor_new") != null && expObj.getBoolean("s_open_block_monitor_new") && AdConfigStore.getInstance().getBoolean2("block_monitor_switch", true)) {
                // Reached only if s_open_block_monitor_new is present and true and the store's
                // block_monitor_switch is on; checking opt first keeps getBoolean from throwing on
                // a missing key, though a non-boolean value still throws into the catch and skips
                // the resume monitor.
                monitorStarted = true;
                BlockMonitor.getInstance().init(AppContext.getApplication()).setConfig(new BlockMonitorConfig.Builder().build()).start();
            }
            // 启动 resume 监控
            boolean hasResumeMonitor = expObj.optBoolean("s_open_resume_monitor");
            // optBoolean gives false when the key is missing, so the resume monitor stays off
            // unless the experiment object turns it on.
            if (hasResumeMonitor) {
                ResumeMonitor.start();
            }
            // Set for any hit waynum within the version limit, even when neither monitor was
            // started.
            monitorHit = true;
            return;

        } catch (Exception e) {
        }
    }

    /** 只执行一次上报 */
    public void reportOnce() {
        if(!adAllowed) {
            return;
        }
        if (firstRun) {
            // firstRun is cleared only after reportExecute returns, so a report that throws leaves
            // it true and a later call tries again.
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class MonitorG7Holder {
        private static final MonitorG7Helper instance = new MonitorG7Helper();

        public static MonitorG7Helper get() {
            return instance;
        }
    }
}
