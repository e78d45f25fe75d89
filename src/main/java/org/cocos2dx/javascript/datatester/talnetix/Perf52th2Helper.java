/*
 * Applies the OPTA2 test's 5212 group to global AppActivity state, but only after startABtest has
 * switched the helper on. Two entry points share the mapping. initData gets the group name handed
 * in and then reports a hit. localData looks the group up itself in HsAbTestManager's stored JSON
 * and reports nothing. isABtest and isNeedUpload are fields of the single instance held by
 * InstanceHolder, so the hit report goes out at most once per process.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf52th2Helper extends HsAbtestBaseABHelper {

    private Perf52th2Helper(){
    }
    /**
     * Stays false until startABtest is called, and while it is false neither initData nor
     * localData changes anything.
     */
    private boolean isABtest = false;

    public static Perf52th2Helper getInstance() {
        return Perf52th2Helper.InstanceHolder.get();
    }
    /**
     * Latches to false after the first report, so every later uploadHit call does nothing.
     */
    private boolean isNeedUpload = true;
    private void uploadHit(){
        if(isABtest && isNeedUpload) {
            //调用执行完成的上报接口，执行器Hit为true
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA2";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf52th2Helper";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            // For OPTA2_5212 this adds the keyword device:lowram2_3 and sets the way number to
            // lowram2_3. Any other group changes nothing but still reaches uploadHit, so once the
            // test is on a hit is reported whatever the group.
            if(isABtest){
                switch (wayNumKey) {
                    case "OPTA2_5212":
                        AppActivity.keywordsList.add("device:lowram2_3");
                        AppActivity.s_optimize_userwaynum = "lowram2_3";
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
     * Reads the group in two levels from the JSON returned by getAllAbTestJsonObj: the object
     * under the test key, then the string under the waynum key, with both keys coming from
     * base-class getters. A missing key or null object at either level ends the method quietly.
     * Unlike initData it never calls uploadHit. Each matching call, whether from here or from
     * initData, calls add on keywordsList again.
     */
    public void localData(){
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
                    if(isABtest){
                        switch (value) {
                            case "OPTA2_5212":
                                AppActivity.keywordsList.add("device:lowram2_3");
                                AppActivity.s_optimize_userwaynum = "lowram2_3";
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startABtest(){
        isABtest = true;
    }

    //创建一个单例
    private static class InstanceHolder {
        private static final Perf52th2Helper instance = new Perf52th2Helper();

        static Perf52th2Helper get() {
            return instance;
        }
    }

}
