/*
 * Applies the OPTA3 test's 5222 group to global AppActivity state once startABtest has been
 * called. For that group it adds a keyword, sets the way number and turns the banner flag off.
 * initData receives the group name from the base class and then sends a one-time hit report.
 * localData reads the same group from HsAbTestManager's stored JSON and applies the same change
 * without reporting. State lives in the single instance held by InstanceHolder.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf52th3Helper extends HsAbtestBaseABHelper {

    private Perf52th3Helper(){
    }
    /**
     * False until startABtest. While false, initData skips both the mapping and the report, and
     * localData looks the group up but applies nothing.
     */
    private boolean isABtest = false;

    public static Perf52th3Helper getInstance() {
        return Perf52th3Helper.InstanceHolder.get();
    }
    /**
     * Set to false after the first report, so at most one hit is sent for this instance.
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
        return "OPTA3";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf52th3Helper";
    }

    @Override
    protected void initData(String wayNumKey, JSONObject abtestJsonObj) {
        try {
            // Example: group OPTA3_5222 adds device:lowosoppo3_4, sets the way number to
            // lowosoppo3_4 and sets isBannerShow to false. Group OPTA3_5221 would change nothing,
            // yet uploadHit still runs.
            if(isABtest){
                switch (wayNumKey) {
                    case "OPTA3_5222":
                        AppActivity.keywordsList.add("device:lowosoppo3_4");
                        AppActivity.s_optimize_userwaynum = "lowosoppo3_4";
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
     * Lookup path: getAllAbTestJsonObj, then the object under getABTestKey, then the string under
     * getWayNumKey. A null or absent entry at either level stops here without error. The isABtest
     * check sits after the lookup, so the JSON is always read, but only an enabled helper acts on
     * it. No hit is reported from this path.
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
                            case "OPTA3_5222":
                                AppActivity.keywordsList.add("device:lowosoppo3_4");
                                AppActivity.s_optimize_userwaynum = "lowosoppo3_4";
                                AppActivity.isBannerShow = false;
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
        private static final Perf52th3Helper instance = new Perf52th3Helper();

        static Perf52th3Helper get() {
            return instance;
        }
    }

}
