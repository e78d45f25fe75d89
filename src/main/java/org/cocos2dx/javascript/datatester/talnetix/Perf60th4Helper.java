/*
 * Turns on AppActivity.isAsyncDataUpload for users placed in way number OPTA1_6032 or OPTA1_6033
 * and reports the hit once per process. It reads the same OPTA1 key and s_opt_waynum field as
 * Perf60th3Helper, so one assignment feeds both helpers, while each keeps its own isABTest and
 * isNeedUpload. The lazily built singleton sets isABTest in its constructor. localData and
 * initData then apply the flag from the cached config or from the given way number.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf60th4Helper extends HsAbtestBaseABHelper {
    /**
     * Set from AppActivity.s_optimize_userwaynum when the singleton is first created; a later
     * change to that field does not update it.
     */
    public static boolean isABTest;
    /**
     * Separate from Perf60th3Helper's flag, so each helper reports its own hit once.
     */
    public static boolean isNeedUpload = true;

    private Perf60th4Helper() {
        isABTest = !StringUtils.equals(AppActivity.s_optimize_userwaynum, "normal");
    }

    private static class Perf60th4HelperHolder {
        private static final Perf60th4Helper INSTANCE = new Perf60th4Helper();

        static Perf60th4Helper get() {
            return INSTANCE;
        }
    }

    public static Perf60th4Helper getInstance() {
        return Perf60th4HelperHolder.get();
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
        return "Perf60th4Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // Way numbers outside the two cases leave the flag false but still call uploadHit, so
            // being in the test at all counts as a hit.
            if(isABTest){
                switch (wayNum) {
                    case "OPTA1_6032":
                        AppActivity.isAsyncDataUpload = true;
                        break;
                    case "OPTA1_6033":
                        AppActivity.isAsyncDataUpload = true;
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
     * Applies the flag from HsAbTestManager's cached config without reporting anything. A null
     * config, a missing OPTA1 entry or a missing s_opt_waynum field leaves isAsyncDataUpload
     * untouched.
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
                                case "OPTA1_6032":
                                    AppActivity.isAsyncDataUpload = true;
                                    break;
                                case "OPTA1_6033":
                                    AppActivity.isAsyncDataUpload = true;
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
     * Reports with actual status true through the inherited execute callback, then clears
     * isNeedUpload.
     */
    public void uploadHit(){
        if(isABTest&&isNeedUpload){
            JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
            onAdQInterveneExecuteFinish(jsonBuilder, true);
            isNeedUpload = false;
        }
    }
}
