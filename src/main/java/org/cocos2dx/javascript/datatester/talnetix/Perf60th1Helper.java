/*
 * Singleton A/B test helper that turns off AppActivity.isADShow for two variants. There is no
 * device list or enrollment method here. The public static isABtest must be set elsewhere before
 * initData or localData act. initData receives the variant value and reports the hit once through
 * uploadHit. localData instead reads the variant from HsAbTestManager's stored JSON and only
 * applies it. The sub-key name comes from the inherited getWayNumKey, which this class does not
 * override.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class Perf60th1Helper extends HsAbtestBaseABHelper {

    private static class InstanceHolder {
        /**
         * Created lazily and thread-safely on the first getInstance call.
         */
        private static final Perf60th1Helper INSTANCE = new Perf60th1Helper();

        private InstanceHolder() {
        }

        static Perf60th1Helper get() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Nothing in this class sets it, so every method stays inactive until outside code does.
     */
    public static boolean isABtest;
    /**
     * Cleared after the first report so the hit is sent once per process.
     */
    public static boolean isNeedUpload = true;

    private Perf60th1Helper() {
    }


    public static Perf60th1Helper getInstance() {
        return InstanceHolder.get();
    }


    @Override
    protected String setAbTestKey() {
        return "OPTD4";
    }


    @Override
    protected String getCurrentTypeName() {
        return "Perf60th1Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }


    @Override

    protected void initData(String value, JSONObject waynumobj) {
        try {
            // Outside the test, nothing is changed or reported.
            if (isABtest) {
                switch (value) {
                    case "OPTD4_6002":
                    case "OPTD4_6003": {
                        // Writes a static flag on AppActivity; nothing here restores it, so the
                        // change lasts for the process.
                        AppActivity.isADShow = false;
                        break;
                    }

                    default: {
                        break;
                    }

                }

                // Reported for any value in the test, including values outside the two variants.
                uploadHit();
            }

        } catch (Exception e) {
            // Unlike the memory helpers, failures here are printed rather than silently dropped.
            e.printStackTrace();
        }
    }


    public void localData() {
        if (isABtest) {
            String key = getABTestKey();
            String numKey = getWayNumKey();

            try {
                JSONObject waynumobj;
                waynumobj = HsAbTestManager.getInstance().getAllAbTestJsonObj();

                // Nothing is applied unless the stored JSON holds both the test key and the
                // sub-key.
                if (waynumobj != null && waynumobj.has(key)) {
                    JSONObject isRealObj = waynumobj.optJSONObject(key);
                    if (isRealObj != null && isRealObj.has(numKey)) {
                        String value = isRealObj.getString(numKey);
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQBaseABHelper").append(" ").append(key).append("=").append(value);

                        // Same variants as initData, but this path never calls uploadHit.
                        switch (value) {

                            case "OPTD4_6002":
                            case "OPTD4_6003": {
                                AppActivity.isADShow = false;
                                break;
                            }

                            default: {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //上报AB测试命中
    public void uploadHit() {
        // Static flags make this once-only check process-wide.
        if (isABtest && isNeedUpload) {
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }

}
