/*
 * Enrolls listed low-end device models in an ad memory A/B test and, for two variants, configures
 * MemoryAdManager thresholds. checkABTest must run first: it matches the model, sets the static
 * isABtest flag and derives the memory limit as factor times max heap. The variant value then
 * arrives through initData, or is read from HsAbTestManager's stored JSON in localData. Either
 * path applies the thresholds at most once per process, guarded by mHasInit. initData also reports
 * the hit once through uploadHit. All test state is static, so it is shared by every caller of the
 * singleton.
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

public class Perf58th4Helper extends HsAbtestBaseABHelper {

    private static class InstanceHolder {
        /**
         * The holder class is loaded on first getInstance call, giving lazy, thread-safe creation
         * of the single instance.
         */
        private static final Perf58th4Helper INSTANCE = new Perf58th4Helper();

        private InstanceHolder() {
        }

        static Perf58th4Helper get() {
            return Perf58th4Helper.InstanceHolder.INSTANCE;
        }
    }


    /**
     * Set only by checkABTest on a model match; it gates initData, localData and uploadHit.
     */
    public static boolean isABtest;
    /**
     * Cleared after the first report so the hit is sent at most once per process.
     */
    public static boolean isNeedUpload = true;

    /**
     * Latch so thresholds are applied only by whichever of initData or localData reaches
     * setAdMemoryThreshold first.
     */
    private static volatile boolean mHasInit = false;
    /**
     * Stays zero until checkABTest matches; setAdMemoryThreshold treats zero as no limit and skips
     * configuration.
     */
    private static double mMemoryLimit = 0.0d;

    private Perf58th4Helper() {
    }


    public static Perf58th4Helper getInstance() {
        return Perf58th4Helper.InstanceHolder.get();
    }


    /**
     * 定制低端机，进行AB测试
     */

    protected Map<String, Double> lowLessDevice = new HashMap<>();

    {
        // Keys are exact model strings matched case-sensitively; values are the fraction of max
        // heap used as the memory limit.
        lowLessDevice.put("SM-A032F", 0.2323);
        lowLessDevice.put("23028RN4DG", 0.3105);
        lowLessDevice.put("Infinix X6516", 0.2593);
        lowLessDevice.put("TECNO BF6", 0.2544);
        lowLessDevice.put("305EPCC4G", 0.3131);
        lowLessDevice.put("SM-A022G", 0.2767);
        lowLessDevice.put("3028RN4DI", 0.3082);
        lowLessDevice.put("TECNO KG5m", 0.2604);
        lowLessDevice.put("SM-A107F", 0.1793);
        lowLessDevice.put("SM-A115F", 0.1783);
    }

    @Override
    protected String setAbTestKey() {
        return "OPTE4";
    }


    @Override
    protected String getCurrentTypeName() {
        return "Perf58th4Helper";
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
        // An empty model or a non-positive heap leaves all state unchanged, so the device stays
        // out of the test.
        if (TextUtils.isEmpty(model) || maxHeapMemory <= 0)
            return;

        // An unlisted model gives null, and isABtest keeps its previous value.
        Double factor = lowLessDevice.get(model);

        if (factor != null) {
            isABtest = true;
            // Example: SM-A032F with maxHeapMemory 512 gives 0.2323 × 512 = 118.9376.
            mMemoryLimit = factor * maxHeapMemory;
        }
    }

    @Override

    protected void initData(String value, JSONObject waynumobj) {
        try {
            // Devices outside the test skip both the thresholds and the hit report.
            if (!isABtest)
                return;
            // A null value throws inside the switch; the empty catch swallows it, so uploadHit is
            // not reached.
            switch (value) {
                case "OPTE4_5832":
                case "OPTE4_5833": {
                    setAdMemoryThreshold();
                    break;
                }

                default: {
                    break;
                }
            }

            // Reached for every value once the device is in the test, including values outside the
            // two cases.
            uploadHit();

        } catch (Exception e) {
        }
    }

    private static void setAdMemoryThreshold() {


        if (mHasInit) {
            return;
        }
        // The latch is set before the zero check, so a call made while the limit is zero still
        // uses up the single application.
        mHasInit = true;


        //广告内存阈值设定策略
        if (mMemoryLimit == 0)
            return;

        // Banner takes precedence over insert, which takes precedence over neither. With limit
        // 118.9376 and a banner shown, the call gets 118.9376, 107.04384 and 95.15008.
        if (AppActivity.isBannerShow) {
            MemoryAdManager.init(mMemoryLimit, 0.9d * mMemoryLimit, 0.8d * mMemoryLimit);
        } else if (AppActivity.isInsertShow) {
            MemoryAdManager.init(0.0d, mMemoryLimit, 0.9d * mMemoryLimit);
        } else {
            MemoryAdManager.init(0.0d, 0.0d, mMemoryLimit);
        }

    }


    public void localData() {
        if (isABtest) {
            String key = getABTestKey();
            String numKey = getWayNumKey();

            try {
                JSONObject waynumobj;
                waynumobj = HsAbTestManager.getInstance().getAllAbTestJsonObj();

                // Missing key or sub-key means no variant is stored; nothing is applied.
                if (waynumobj != null && waynumobj.has(key)) {
                    JSONObject isRealObj = waynumobj.optJSONObject(key);
                    if (isRealObj != null && isRealObj.has(numKey)) {
                        String value = isRealObj.getString(numKey);
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQBaseABHelper").append(" ").append(key).append("=").append(value);

                        // Same variants as initData, but this path does not call uploadHit.
                        switch (value) {
                            case "OPTE4_5832":
                            case "OPTE4_5833": {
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
        // Both flags are static, so the check and the reset apply process-wide across callers.
        if (isABtest && isNeedUpload) {
            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            isNeedUpload = false;
        }
    }


}
