/*
 * Enrolls listed low-end device models in an ad memory A/B test and, for two variants, configures
 * MemoryAdManager thresholds. checkABTest must run first: it matches the model, sets the static
 * isABtest flag and derives the limit as factor times max heap. The variant then reaches initData,
 * or localData reads it from HsAbTestManager's stored JSON. Either path applies the thresholds at
 * most once per process via mHasInit. initData additionally reports the hit once through
 * uploadHit. State is static and shared across callers.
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

public class Perf58th7Helper extends HsAbtestBaseABHelper {

    private static class InstanceHolder {
        /**
         * Lazily and thread-safely created on the first getInstance call.
         */
        private static final Perf58th7Helper INSTANCE = new Perf58th7Helper();

        private InstanceHolder() {
        }

        static Perf58th7Helper get() {
            return Perf58th7Helper.InstanceHolder.INSTANCE;
        }
    }


    /**
     * Set only by checkABTest on a model match; it gates initData, localData and uploadHit.
     */
    public static boolean isABtest;
    /**
     * Cleared after the first report so the hit is sent only once per process.
     */
    public static boolean isNeedUpload = true;

    /**
     * Latch ensuring thresholds are applied once, whichever path arrives first.
     */
    private static volatile boolean mHasInit = false;
    /**
     * Zero until a model matches; zero makes setAdMemoryThreshold skip configuration.
     */
    private static double mMemoryLimit = 0d;


    private Perf58th7Helper() {
    }


    public static Perf58th7Helper getInstance() {
        return Perf58th7Helper.InstanceHolder.get();
    }


    /**
     * 定制低端机，进行AB测试
     */

    protected Map<String, Double> lowLessDevice = new HashMap<>();

    {
        // Exact, case-sensitive model strings mapped to the fraction of max heap used as the
        // limit.
        lowLessDevice.put("itel A665L", 0.3679);
        lowLessDevice.put("RMX3834", 0.2658);
        lowLessDevice.put("Infinix X688B", 0.2504);
        lowLessDevice.put("M2004J19C", 0.2702);
        lowLessDevice.put("M2003J15SC", 0.2655);
        lowLessDevice.put("TECNO BF7", 0.2649);
        lowLessDevice.put("Infinix X6515", 0.2659);
        lowLessDevice.put("20333QPG", 0.318);
        lowLessDevice.put("RMX3511", 0.181);
        lowLessDevice.put("TECNO BG7n", 0.2904);
    }

    @Override
    protected String setAbTestKey() {
        return "OPTE7";
    }


    @Override
    protected String getCurrentTypeName() {
        return "Perf58th7Helper";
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
        // An empty model or a non-positive heap keeps the device out of the test.
        if (TextUtils.isEmpty(model) || maxHeapMemory <= 0)
            return;

        // A model missing from the map leaves isABtest and the limit untouched.
        Double factor = lowLessDevice.get(model);

        if (factor != null) {
            isABtest = true;
            // Example: RMX3511 with maxHeapMemory 512 gives 0.181 × 512 = 92.672.
            mMemoryLimit = factor * maxHeapMemory;
        }
    }

    @Override

    protected void initData(String value, JSONObject waynumobj) {
        try {
            // Devices not in the test skip thresholds and reporting.
            if (!isABtest)
                return;
            // A null value throws in the switch; the empty catch swallows it, so no hit is
            // reported.
            switch (value) {
                case "OPTE7_5862":
                case "OPTE7_5863": {
                    setAdMemoryThreshold();
                    break;
                }

                default: {
                    break;
                }
            }

            // Reported for every value once in the test, including those outside the two cases.
            uploadHit();

        } catch (Exception e) {
        }
    }

    private static void setAdMemoryThreshold() {

        if (mHasInit) {
            return;
        }

        // Set before the zero check, so a zero-limit call still consumes the one application.
        mHasInit = true;

        //广告内存阈值设定策略
        if (mMemoryLimit == 0)
            return;
        // Only one threshold is set, depending on what is shown. For a banner with limit 92.672,
        // the call gets 92.672, 0 and 0. For an insert, it gets 0, 92.672 and 0. With neither
        // shown, there is no call.
        if (AppActivity.isBannerShow) {
            MemoryAdManager.init(mMemoryLimit, 0d, 0);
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

                // Nothing is applied unless the stored JSON holds both the test key and the
                // sub-key.
                if (waynumobj != null && waynumobj.has(key)) {
                    JSONObject isRealObj = waynumobj.optJSONObject(key);
                    if (isRealObj != null && isRealObj.has(numKey)) {
                        String value = isRealObj.getString(numKey);
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQBaseABHelper").append(" ").append(key).append("=").append(value);

                        // Same variants as initData, without reporting the hit.
                        switch (value) {

                            case "OPTE7_5862":
                            case "OPTE7_5863": {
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
        // Static flags make the once-only report apply process-wide.
        if (isABtest && isNeedUpload) {
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }


}
