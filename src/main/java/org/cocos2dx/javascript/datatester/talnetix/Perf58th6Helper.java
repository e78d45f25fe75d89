/*
 * Enrolls listed low-end device models in an ad memory A/B test and, for two variants, configures
 * MemoryAdManager thresholds. checkABTest must run first: it matches the model, sets the static
 * isABtest flag and derives the memory limit as factor times max heap. The variant value comes
 * either into initData or, in localData, from HsAbTestManager's stored JSON. Either path applies
 * the thresholds at most once per process through the mHasInit latch. initData also reports the
 * hit once via uploadHit. All test state is static and shared.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.text.TextUtils;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.javascript.performance.MemoryAdManager;
import org.json.JSONObject;

public class Perf58th6Helper extends HsAbtestBaseABHelper {

    private static class InstanceHolder {
        /**
         * Created lazily and thread-safely when the holder class is first loaded by getInstance.
         */
        private static final Perf58th6Helper INSTANCE = new Perf58th6Helper();

        private InstanceHolder() {
        }

        static Perf58th6Helper get() {
            return Perf58th6Helper.InstanceHolder.INSTANCE;
        }
    }


    /**
     * Set only by checkABTest on a model match; it gates initData, localData and uploadHit.
     */
    public static boolean isABtest;
    /**
     * Cleared after the first report, limiting the hit to once per process.
     */
    public static boolean isNeedUpload = true;

    /**
     * Ensures thresholds are applied once, by whichever of initData or localData arrives first.
     */
    private static volatile boolean mHasInit = false;
    /**
     * Zero until checkABTest matches; a zero limit makes setAdMemoryThreshold skip configuration.
     */
    private static double mMemoryLimit = 0d;


    private Perf58th6Helper() {
    }


    public static Perf58th6Helper getInstance() {
        return Perf58th6Helper.InstanceHolder.get();
    }


    /**
     * 定制低端机，进行AB测试
     */

    protected Map<String, Double> lowLessDevice = new HashMap<>();

    {
        // Exact, case-sensitive model strings mapped to the fraction of max heap used as the
        // limit.
        lowLessDevice.put("23028RNCAG", 0.3455);
        lowLessDevice.put("M2003J15SC", 0.2564);
        lowLessDevice.put("RMX3834", 0.2211);
        lowLessDevice.put("moto g pure", 0.3336);
        lowLessDevice.put("itel A665L", 0.3269);
        lowLessDevice.put("TECNO BF7", 0.2482);
        lowLessDevice.put("Infinix X657B", 0.313);
        lowLessDevice.put("M2004J19C", 0.2333);
        lowLessDevice.put("22126RN91Y", 0.2381);
        lowLessDevice.put("23028RN4DG", 0.3311);
    }


    @Override
    protected String setAbTestKey() {
        return "OPTE6";
    }


    @Override
    protected String getCurrentTypeName() {
        return "Perf58th6Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String getWayNumKey() {
        return "s_opt_waynum";
    }

    /*判断是否进行abtest，并对比较的内存限制进行乘系数*/
    public void checkABTest(String model, double maxHeapMemory) {
        // An empty model or a non-positive heap leaves the device out of the test.
        if (TextUtils.isEmpty(model) || maxHeapMemory <= 0)
            return;

        // Unlisted models return null and change nothing.
        Double factor = lowLessDevice.get(model);

        if (factor != null) {
            isABtest = true;
            // Example: M2003J15SC with maxHeapMemory 256 gives 0.2564 × 256 = 65.6384.
            mMemoryLimit = factor * maxHeapMemory;
        }
    }

    @Override

    protected void initData(String value, JSONObject waynumobj) {
        try {
            // Outside the test, neither thresholds nor reporting happen.
            if (!isABtest)
                return;

            // A null value throws here and is swallowed by the catch, skipping uploadHit.
            switch (value) {
                case "OPTE6_5852":
                case "OPTE6_5853": {
                    setAdMemoryThreshold();
                    break;
                }

                default: {
                    break;
                }
            }

            // Runs for any value once the device is in the test, not only the two listed variants.
            uploadHit();

        } catch (Exception e) {
        }
    }

    private static void setAdMemoryThreshold() {

        if (mHasInit) {
            return;
        }

        // The latch is set before the zero check, so the single application is consumed even when
        // the limit is zero.
        mHasInit = true;

        //广告内存阈值设定策略
        if (mMemoryLimit == 0)
            return;
        // Banner wins over insert. With limit 65.6384 and a banner shown, the call gets 65.6384,
        // 59.07456 and 0. If neither flag is set, MemoryAdManager is not initialised here at all.
        if (AppActivity.isBannerShow) {
            MemoryAdManager.init(mMemoryLimit, 0.9d * mMemoryLimit, 0);
        } else if (AppActivity.isInsertShow) {
            MemoryAdManager.init(0d, mMemoryLimit, 0);
        }

    }


    public void localData() {
        if (isABtest) {
            String key = getABTestKey();
            String numKey = getWayNumKey();

            try {
                JSONObject waynumobj;
                waynumobj = HsAbTestManager.getInstance().getAllAbTestJsonObj();

                // Without the test key and sub-key in the stored JSON, nothing is applied.
                if (waynumobj != null && waynumobj.has(key)) {
                    JSONObject isRealObj = waynumobj.optJSONObject(key);
                    if (isRealObj != null && isRealObj.has(numKey)) {
                        String value = isRealObj.getString(numKey);
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQBaseABHelper").append(" ").append(key).append("=").append(value);

                        // Same variants as initData, but localData never reports the hit.
                        switch (value) {

                            case "OPTE6_5852":
                            case "OPTE6_5853": {
                                setAdMemoryThreshold();
                                break;
                            }

                            default: {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    //上报AB测试命中
    public void uploadHit() {
        // Static flags make this check and reset process-wide.
        if (isABtest && isNeedUpload) {
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }
}
