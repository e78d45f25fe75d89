/*
 * Applies the OPTC3 experiment. Way numbers 6102 and 6103 give StartUp2Trace a '#'-separated list
 * of mediation adapter names and turn on its isAddNeedLocalnetWorkNames flag. Way numbers 6104 and
 * 6105 set AppActivity.s_optimize_userwaynum to "highANR". localData reads the assignment from
 * HsAbTestManager's cached config and marks hasInit, after which initData only reports the hit.
 * Unlike the Perf60 helpers, the constructor leaves isABtest alone, so it holds whatever other
 * code assigns, false by default.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import androidx.startup.StartUp2Trace;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf61th1Helper extends HsAbtestBaseABHelper {
    private Perf61th1Helper() {
    }
    /**
     * Gates localData, initData and uploadHit; while it is false, none of them changes state or
     * reports.
     */
    public static boolean isABtest;

    /**
     * Cleared after the first report, so the hit event is sent once per process.
     */
    public static boolean isNeedUpload = true;

    private static class Perf61th1HelperHolder {
        private static final Perf61th1Helper INSTANCE = new Perf61th1Helper();

        static Perf61th1Helper get() {
            return INSTANCE;
        }
    }

    public static Perf61th1Helper getInstance() {
        return Perf61th1HelperHolder.get();
    }

    @Override
    protected String setAbTestKey() {
        return "OPTC3";
    }

    @Override
    protected String getWayNumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf61th1Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Set by localData once the cached config holds a way number, even one matching no case.
     * initData then skips its switch, so the mapping is not applied a second time, but it still
     * reports the hit.
     */
    private static boolean hasInit = false;

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            if(isABtest){
                if(!hasInit){
                    switch (wayNum) {
                        case "OPTC3_6102":
                            // Each adapter name is followed by '#', including the last, so the
                            // list ends with a separator.
                            StartUp2Trace.localnetWorkNames = "VungleMediationAdapter#OguryPresageMediationAdapter#InneractiveMediationAdapter#FyberMediationAdapter#InMobiMediationAdapter#UnityAdsMediationAdapter#ByteDanceMediationAdapter#PangleMediationAdapter#AmazonAdMarketplaceMediationAdapter#FacebookMediationAdapter#VerveMediationAdapter#MolocoMediationAdapter#";
                            StartUp2Trace.isAddNeedLocalnetWorkNames = true;
                            break;
                        case "OPTC3_6103":
                            StartUp2Trace.localnetWorkNames = "VungleMediationAdapter#OguryPresageMediationAdapter#InneractiveMediationAdapter#FyberMediationAdapter#InMobiMediationAdapter#UnityAdsMediationAdapter#ByteDanceMediationAdapter#PangleMediationAdapter#AmazonAdMarketplaceMediationAdapter#FacebookMediationAdapter#VerveMediationAdapter#MolocoMediationAdapter#";
                            StartUp2Trace.isAddNeedLocalnetWorkNames = true;
                            break;
                        // Because "highANR" differs from "normal", a Perf60th3Helper or
                        // Perf60th4Helper whose singleton is first created after this runs gets
                        // isABTest true; one created earlier keeps its value.
                        case "OPTC3_6104":
                            AppActivity.s_optimize_userwaynum = "highANR";
                            break;
                        case "OPTC3_6105":
                            AppActivity.s_optimize_userwaynum = "highANR";
                            break;
                        default:
                            break;
                    }
                }
                // Runs whether or not the switch was skipped, so the first initData call under the
                // test reports a hit.
                uploadHit();
            }
        } catch (Exception e){
        }
    }

    /**
     * If this runs first and finds a way number, hasInit makes the later initData skip its own
     * switch.
     */
    public void localData(){
        if(!isABtest){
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
                            // A null config, a missing OPTC3 entry or a missing s_opt_waynum field
                            // skips this block and leaves hasInit false, so initData will still
                            // apply the mapping.
                            String wayNum = jsonObject.getString(wayNumKey);
                            String str = "AdQBaseABHelper " + allAbTestKey + "=" + wayNum;
                            switch (wayNum) {
                                case "OPTC3_6102":
                                    StartUp2Trace.localnetWorkNames = "VungleMediationAdapter#OguryPresageMediationAdapter#InneractiveMediationAdapter#FyberMediationAdapter#InMobiMediationAdapter#UnityAdsMediationAdapter#ByteDanceMediationAdapter#PangleMediationAdapter#AmazonAdMarketplaceMediationAdapter#FacebookMediationAdapter#VerveMediationAdapter#MolocoMediationAdapter#";
                                    StartUp2Trace.isAddNeedLocalnetWorkNames = true;
                                    break;
                                case "OPTC3_6103":
                                    StartUp2Trace.localnetWorkNames = "VungleMediationAdapter#OguryPresageMediationAdapter#InneractiveMediationAdapter#FyberMediationAdapter#InMobiMediationAdapter#UnityAdsMediationAdapter#ByteDanceMediationAdapter#PangleMediationAdapter#AmazonAdMarketplaceMediationAdapter#FacebookMediationAdapter#VerveMediationAdapter#MolocoMediationAdapter#";
                                    StartUp2Trace.isAddNeedLocalnetWorkNames = true;
                                    break;
                                case "OPTC3_6104":
                                    AppActivity.s_optimize_userwaynum = "highANR";
                                    break;
                                case "OPTC3_6105":
                                    AppActivity.s_optimize_userwaynum = "highANR";
                                    break;
                                default:
                                    break;
                            }
                            hasInit = true;
                        }
                    }
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * Reports with actual status true through the inherited execute callback, then clears
     * isNeedUpload.
     */
    public void uploadHit(){
        if(isABtest&&isNeedUpload){
            JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
            onAdQInterveneExecuteFinish(jsonBuilder, true);
            isNeedUpload = false;
        }
    }
}
