/*
 * Turns on PerformanceUtil.sMemoryTestOpen for users placed in way number OPTA1_6022 or OPTA1_6023
 * of the OPTA1 experiment, and reports the experiment hit once. The singleton is built lazily by a
 * holder class, and its constructor sets the shared isABTest flag, so that flag stays false until
 * getInstance is first called. localData applies the switch from the config cached in
 * HsAbTestManager. initData applies it from the way number passed in and then calls uploadHit.
 * Both do nothing unless isABTest is true.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.javascript.utils.PerformanceUtil;
import org.json.JSONObject;

public class Perf60th3Helper extends HsAbtestBaseABHelper {
    /**
     * Static and assigned only by the constructor, from AppActivity.s_optimize_userwaynum as it
     * reads at the first getInstance call; any value other than "normal" makes it true.
     */
    public static boolean isABTest;
    /**
     * Cleared after the first report, so uploadHit sends at most one event per process even if
     * initData runs again.
     */
    public static boolean isNeedUpload = true;

    private Perf60th3Helper() {
        isABTest = !StringUtils.equals(AppActivity.s_optimize_userwaynum, "normal");
    }

    private static class Perf60th3HelperHolder {
        private static final Perf60th3Helper INSTANCE = new Perf60th3Helper();

        static Perf60th3Helper get() {
            return INSTANCE;
        }
    }

    public static Perf60th3Helper getInstance() {
        return Perf60th3HelperHolder.get();
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA1";
    }

    @Override
    protected String getWayNumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf60th3Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // Both listed way numbers set the same flag. Any other value falls to default yet
            // still reaches uploadHit, so a hit is reported for every group under the test.
            if(isABTest){
                switch (wayNum) {
                    case "OPTA1_6022":
                        PerformanceUtil.sMemoryTestOpen = true;
                        break;
                    case "OPTA1_6023":
                        PerformanceUtil.sMemoryTestOpen = true;
                        break;
                    default:
                        break;
                }
                uploadHit();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the OPTA1 entry and its s_opt_waynum field from the manager's full config. A null
     * config, a missing entry or a missing field leaves the flag as it was, and any exception is
     * printed and dropped.
     */
    public void localData(){
        if(!isABTest){
            return;
        }
        String allAbTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            JSONObject allABTest = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if(allABTest!=null){
                if(allABTest.has(allAbTestKey)){
                    JSONObject jsonObject = allABTest.optJSONObject(allAbTestKey);
                    if(jsonObject!=null){
                        if(jsonObject.has(wayNumKey)){
                            String wayNum = jsonObject.getString(wayNumKey);
                            String str = "AdQBaseABHelper " + allAbTestKey + "=" + wayNum;
                            switch (wayNum) {
                                case "OPTA1_6022":
                                    PerformanceUtil.sMemoryTestOpen = true;
                                    break;
                                case "OPTA1_6023":
                                    PerformanceUtil.sMemoryTestOpen = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the execute event through the inherited onAdQInterveneExecuteFinish with status true,
     * then clears isNeedUpload so later calls are no-ops.
     */
    public void uploadHit(){
        if(isABTest&&isNeedUpload){
            JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
            onAdQInterveneExecuteFinish(jsonBuilder, true);
            isNeedUpload = false;
        }
    }
}
