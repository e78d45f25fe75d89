/*
 * Runs the OPTE14 experiment as a lazily created singleton that is always enabled. OPTE14_6951
 * sets the public static ruleMatched. Both active ways report the intervention once, but only
 * after initData has set dataReady. checkAndApply can run before or after initData. When it runs
 * first, it sets ruleMatched but leaves the report to initData.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class RuleAbHelper extends AbHelperBase {
    /**
     * Static and never cleared here, so once set it stays true for the process.
     */
    public static boolean ruleMatched;
    private boolean enabled;
    private boolean dataReady;
    private boolean pending = true;

    private static class Holder {
        private static final RuleAbHelper instance = new RuleAbHelper();
        static RuleAbHelper get() {
            return instance;
        }
    }

    private RuleAbHelper() {
        // Always true, so the enabled checks below never block.
        enabled = true;
    }

    private void applyWayNum(String wayNum) {
        switch (wayNum) {
            case "OPTE14_6951":
                ruleMatched = true;
                if (dataReady) {
                    reportIntervene();
                }
                break;
            // This way reports without setting ruleMatched.
            case "OPTE14_6952":
                if (dataReady) {
                    reportIntervene();
                }
                break;
            default:
                break;
        }
    }

    public static RuleAbHelper getInstance() {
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
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTE14";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf69th6Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // Set before applying the way, so the report inside applyWayNum fires on this same
            // call.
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
        return "OPTE14_6953";
    }
}
