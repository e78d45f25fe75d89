/*
 * Clears AppActivity display flags according to the OPTA1 group, acting only while the static
 * isABtest is true. Groups 5404 and 5405 clear both isBannerShow and isInsertShow, while 5402 and
 * 5403 clear isBannerShow only. initData applies this to the group name handed in and then reports
 * one hit. localData reads the group from HsAbTestManager's stored JSON and applies the same
 * mapping without reporting. Both flags here are static, so they are shared class-wide rather than
 * held by the singleton.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf54th1Helper extends HsAbtestBaseABHelper {

    private Perf54th1Helper(){
    }
     /**
      * Public and static, and nothing in this class ever sets it to true, so it is switched on by
      * assigning the class field directly.
      */
     public static boolean isABtest = false;

    public static Perf54th1Helper getInstance() {
        return Perf54th1Helper.InstanceHolder.get();
    }
     /**
      * Static one-shot latch: the first uploadHit clears it, and later calls send nothing unless
      * it is set back to true.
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
        return "Perf54th1Helper";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            if(isABtest){
                // The cases only ever set flags to false and never restore true, so a flag cleared
                // by an earlier call stays cleared. Groups outside the four listed leave both
                // flags as they were, but the hit is still reported.
                switch (wayNumKey) {
                    case "OPTA1_5404":
                    case "OPTA1_5405":
                        AppActivity.isBannerShow = false;
                        AppActivity.isInsertShow = false;
                        break;
                    case "OPTA1_5402":
                    case "OPTA1_5403":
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
     * The whole lookup is skipped unless isABtest is true. Otherwise it reads getAllAbTestJsonObj,
     * then the object under the test key, then the string under the waynum key. A missing entry at
     * either level ends quietly, and exceptions are printed, not thrown.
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
                            case "OPTA1_5404":
                            case "OPTA1_5405":
                                AppActivity.isBannerShow = false;
                                AppActivity.isInsertShow = false;
                                break;
                            case "OPTA1_5402":
                            case "OPTA1_5403":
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
     * Public, so a hit can be reported from outside initData. It is still gated by both static
     * flags.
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
        private static final Perf54th1Helper instance = new Perf54th1Helper();

        static Perf54th1Helper get() {
            return instance;
        }
    }

}
