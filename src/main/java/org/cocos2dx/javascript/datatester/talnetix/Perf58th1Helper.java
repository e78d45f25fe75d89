/*
 * Applies the OPTA1 test's 58xx groups to AppActivity: groups 5802 to 5805 set the way number to
 * anr_top10 and clear isBannerShow, and 5804 and 5805 also clear isInsertShow. Perf54th1Helper
 * reads the same OPTA1 key but matches only 54xx names, so for any one group value at most one of
 * the two acts. Each class keeps its own static isABtest and isNeedUpload. initData maps and then
 * reports once, and localData looks the group up itself and maps without reporting.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf58th1Helper extends HsAbtestBaseABHelper {

    private Perf58th1Helper(){
    }
     /**
      * Separate from Perf54th1Helper's flag of the same name, even though both use the OPTA1 key.
      * Nothing in this class sets it to true.
      */
     public static boolean isABtest = false;

    public static Perf58th1Helper getInstance() {
        return Perf58th1Helper.InstanceHolder.get();
    }
     /**
      * Static latch that lets uploadHit report only once for this class.
      */
     public static boolean isNeedUpload = true;

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf58th1Helper";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            if(isABtest){
                // Example: OPTA1_5803 gives way number anr_top10 and isBannerShow false, with
                // isInsertShow untouched. OPTA1_5805 also clears isInsertShow. An OPTA1_54xx value
                // falls to default here and changes nothing, yet uploadHit still runs.
                switch (wayNumKey) {
                    case "OPTA1_5804":
                    case "OPTA1_5805":
                        AppActivity.s_optimize_userwaynum = "anr_top10";
                        AppActivity.isBannerShow = false;
                        AppActivity.isInsertShow = false;
                        break;
                    case "OPTA1_5802":
                    case "OPTA1_5803":
                        AppActivity.s_optimize_userwaynum = "anr_top10";
                        AppActivity.isBannerShow = false;
                        break;
                    default:
                        break;
                }
                uploadHit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless isABtest is true. It reads the group from getAllAbTestJsonObj through
     * the test key and then the waynum key, and returns quietly when either level is absent or
     * null. Unlike initData it never calls uploadHit, so a helper driven only through this path
     * reports no hit.
     */
    public void localData(){
        if(isABtest){
            String abTestKey = getABTestKey();
            String wayNumKey = getWayNumKey();
            try {
                JSONObject rpTagJsonObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
                if (rpTagJsonObj != null && rpTagJsonObj.has(abTestKey)) {
                    JSONObject rpABTestObj = rpTagJsonObj.optJSONObject(abTestKey);
                    if (rpABTestObj != null && rpABTestObj.has(wayNumKey)) {
                        String value = rpABTestObj.getString(wayNumKey);
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQBaseABHelper ");
                        sb.append(abTestKey);
                        sb.append("=");
                        sb.append(value);
                        switch (value) {
                            case "OPTA1_5804":
                            case "OPTA1_5805":
                                AppActivity.s_optimize_userwaynum = "anr_top10";
                                AppActivity.isBannerShow = false;
                                AppActivity.isInsertShow = false;
                                break;
                            case "OPTA1_5802":
                            case "OPTA1_5803":
                                AppActivity.s_optimize_userwaynum = "anr_top10";
                                AppActivity.isBannerShow = false;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public report entry, guarded by the static switch and latch. After the first call,
     * isNeedUpload stays false for the rest of the process unless it is reassigned.
     */
    public void uploadHit(){
        if(isABtest && isNeedUpload) {
            //调用执行完成的上报接口，执行器Hit为true
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }

    //创建一个单例
    private static class InstanceHolder {
        private static final Perf58th1Helper instance = new Perf58th1Helper();

        static Perf58th1Helper get() {
            return instance;
        }
    }

}
