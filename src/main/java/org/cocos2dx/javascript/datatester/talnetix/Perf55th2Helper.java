/*
 * Turns AppActivity's isInsertShow off for the OPTD4 groups 5512 and 5513, acting only while the
 * static isABtest is true. initData maps the group name it receives and then reports a single hit
 * through uploadHit. localData finds the group on its own in HsAbTestManager's stored JSON and
 * applies the same mapping without reporting. The switch and the report latch are public static
 * fields, so they are shared across the class and writable from outside it.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf55th2Helper extends HsAbtestBaseABHelper {

    private Perf55th2Helper(){
    }
     /**
      * Nothing here assigns true to it. The helper stays inert until the static field is set
      * directly.
      */
     public static boolean isABtest = false;

    public static Perf55th2Helper getInstance() {
        return Perf55th2Helper.InstanceHolder.get();
    }
     /**
      * Cleared by the first uploadHit. Because it is static, the once-only report holds for the
      * class as a whole.
      */
     public static boolean isNeedUpload = true;

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTD4";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf55th2Helper";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            if(isABtest){
                // Example: group OPTD4_5513 sets isInsertShow to false. Group OPTD4_5511 leaves it
                // unchanged. In both cases uploadHit follows, so the report depends only on
                // isABtest, not on the group.
                switch (wayNumKey) {
                    case "OPTD4_5512":
                    case "OPTD4_5513":
                        AppActivity.isInsertShow = false;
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
     * Gated on isABtest before any lookup. It then walks getAllAbTestJsonObj, the object under the
     * test key and the string under the waynum key, and stops quietly when any level is null or
     * missing. It sends no hit report.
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
                            case "OPTD4_5512":
                            case "OPTD4_5513":
                                AppActivity.isInsertShow = false;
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
     * Public entry for the one-time report. The call happens only while isABtest is true and
     * isNeedUpload has not yet been cleared.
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
        private static final Perf55th2Helper instance = new Perf55th2Helper();

        static Perf55th2Helper get() {
            return instance;
        }
    }

}
