/*
 * Runs the OPTH9 experiment as a lazily created singleton. Whether the user takes part is decided
 * once, in the constructor. It comes from a tag kept in MMKV, or else from the report client being
 * enabled, ads being shown and an eligibility test. That test combines a size rounded to whole GiB
 * with a stored maximum block count. getConfigNum lazily reads the experiment's num for the four
 * active way numbers. initData reports the intervention once and logs a per-way event on every
 * call. A non-member gets 0 from getConfigNum and a no-op from initData.
 */
package abtest;

import android.content.Context;
import android.text.TextUtils;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.tencent.mmkv.MMKV;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import app.monitor.ReportClient;
import com.hs.athenaapm.utils.PreferenceUtils;
import org.cocos2dx.javascript.model.DeviceOptimizer;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

public class ApmBlockAbHelper extends AbHelperBase {
    /**
     * Null means not loaded yet. getConfigNum fills it and replaces a still-null result with 0, so
     * loadConfig runs at most once.
     */
    private Integer configNum;
    private final boolean enabled;
    /**
     * Starts true and is cleared after the first report, so onAdQInterveneExecuteFinish fires at
     * most once per process.
     */
    private boolean pending = true;
    private Integer maxBlockCount;
    /**
     * Zero means not computed yet. It is recomputed on each call while the computed value stays 0.
     */
    private long diskGb;

    private static class Holder {
        private static final ApmBlockAbHelper instance = new ApmBlockAbHelper();

        static ApmBlockAbHelper get() {
            return instance;
        }
    }

    private ApmBlockAbHelper() {
        MMKV mmkv = AdConfigStore.getInstance().getMmkv();
        int blockStatus = mmkv.getInt("apm_63th_num_userTag2", 0);
        // a user tagged once stays in the experiment
        if (blockStatus > 0) {
            enabled = true;
            return;
        }
        // isEligible comes last, so the block-count and size checks run only when the report
        // client is enabled and ads are shown.
        if (ReportClient.getInstance().isEnabled() && AppActivity.isADShow && isEligible()) {
            enabled = true;
        } else {
            enabled = false;
        }
        // Persisting the tag sends later launches through the early return above, even if these
        // conditions no longer hold.
        if (enabled) {
            AdConfigStore.getInstance().getMmkv().putInt("apm_63th_num_userTag2", 1);
        }
    }

    public static ApmBlockAbHelper getInstance() {
        return Holder.get();
    }

    /**
     * Any missing key, empty way number or exception leaves configNum null, and the caller turns
     * that into 0.
     */
    private void loadConfig() {
        try {
            if (!enabled) {
                return;
            }
            String abKey = getABTestKey();
            String wayKey = getWayNumKey();
            JSONObject cfg = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (cfg == null || !cfg.has(abKey)) {
                return;
            }
            JSONObject abObj = cfg.optJSONObject(abKey);
            if (abObj == null || !abObj.has(wayKey)) {
                return;
            }
            String numStr = abObj.optString(wayKey);
            if (TextUtils.isEmpty(numStr)) {
                return;
            }
            // Example: a way of OPTH9_6302 with num 5 gives 5, and a missing num gives 0 through
            // optInt. Any other way, such as OPTH9_6305, gives 0.
            switch (numStr) {
                case "OPTH9_6301":
                case "OPTH9_6302":
                case "OPTH9_6303":
                case "OPTH9_6304":
                    configNum = abObj.optInt("num");
                    break;
                default:
                    configNum = 0;
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    private void reportIntervene() {
        if (!pending) {
            return;
        }
        onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
        pending = false;
    }

    public int getConfigNum() {
        if (configNum == null) {
            loadConfig();
            if (configNum == null) {
                configNum = 0;
            }
        }
        return configNum;
    }

    /**
     * A null context returns 0 without caching, so a later call retries. Otherwise the stored
     * count, defaulting to 0, is read once and cached.
     */
    public int getMaxBlockCount() {
        Context ctx = DemokApplication.appContext;
        if (ctx == null) {
            return 0;
        }
        try {
            if (maxBlockCount == null) {
                maxBlockCount = PreferenceUtils.getInt(ctx, "sp_ab_block_max_count", 0);
            }
            return maxBlockCount;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasEnoughDisk() {
        try {
            if (diskGb == 0) {
                Context ctx = DemokApplication.appContext;
                if (ctx == null) {
                    return false;
                }
                // Example: 3,000,000,000 / 1,073,741,824 ≈ 2.79, which rounds up to 3 and returns
                // true. 3,300,000,000 gives about 3.07, which rounds up to 4 and returns false.
                // Only a result of exactly 3 passes.
                diskGb = (long) Math.ceil(DeviceOptimizer.getTotalMemory(ctx) / (1024.0 * 1024 * 1024));
            }
            return diskGb == 3;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: size 3 with count 3 is eligible. Size 4 with count 3 is not. A count of 4 or more
     * is eligible whatever the size.
     */
    public boolean isEligible() {
        try {
            if (hasEnoughDisk() && getMaxBlockCount() >= 3) {
                return true;
            }
            if (getMaxBlockCount() >= 4) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTH9";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "AthenaApm63Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            if (!enabled) {
                return;
            }
            // For the four active ways, the intervention is reported only once, but the block_63_
            // event is logged on every call, for example block_63_OPTH9_6301.
            switch (wayNum) {
                case "OPTH9_6301":
                case "OPTH9_6302":
                case "OPTH9_6303":
                case "OPTH9_6304":
                    reportIntervene();
                    ReportClient.getInstance().logEvent("block_63_" + wayNum);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        // OPTH9_6305 is not among the active way numbers, so it reaches the default branches in
        // both switches.
        return "OPTH9_6305";
    }
}
