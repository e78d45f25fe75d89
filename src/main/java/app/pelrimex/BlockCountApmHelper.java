/*
 * Singleton that decides once, in its constructor, whether this user belongs to the OPTH9 blocked
 * group, then serves block limits to other code. The decision combines a persisted MMKV tag,
 * ReportClient being enabled, AppActivity.isADShow and shouldBlock; shouldBlock in turn reads
 * device memory and a stored maximum count. For blocked users, getBlockCount lazily reads the num
 * field of groups 6301 to 6304 from the A/B config, and onWaynumLoaded reports once and logs a
 * per-group event. For other users, getBlockCount returns 0 and loads are ignored.
 */
package app.pelrimex;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.tencent.mmkv.MMKV;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;
import app.monitor.ReportClient;
import util.MemoryUtil;
import util.SpUtil;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class BlockCountApmHelper extends AdQBaseAbHelper {
    /**
     * Fixed for the singleton's lifetime; every config read and report in this class is gated on
     * it.
     */
    private final boolean isBlocked;
    /**
     * Null means not yet loaded. getBlockCount turns a skipped or failed load into 0 and caches
     * it, so the config is read at most once.
     */
    private Integer blockCount;
    /**
     * Null until the first read in getMaxCount; after that the cached value is returned.
     */
    private Integer maxCount;
    private boolean reportPending = true;
    /**
     * 0 means not yet measured; isHighMemory fills it in.
     */
    private long totalMemGb;

    private BlockCountApmHelper() {
        MMKV mmkv = AdConfigStore.getInstance().getMmkv();
        // Once tagged, the user stays in the blocked group
        if (mmkv.getInt("apm_63th_num_userTag2", 0) > 0) {
            isBlocked = true;
            return;
        }

        // Because && short-circuits, shouldBlock (which reads memory and preferences) is evaluated
        // only when reporting is enabled and ads are showing.
        isBlocked = ReportClient.getInstance().isEnabled()
                && AppActivity.isADShow && shouldBlock();
        if (isBlocked) {
            // Writing the tag makes the decision stick across launches, because the constructor's
            // early return skips re-evaluating these conditions.
            AdConfigStore.getInstance().getMmkv().putInt("apm_63th_num_userTag2", 1);
        }
    }

    public static BlockCountApmHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "OPTH9";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTH9_6305";
    }

    private void loadBlockCount() {
        try {
            if (!isBlocked) {
                return;
            }
            String key = resolveKey();
            String waynumKey = getWaynumKey();
            JSONObject config = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (config == null || !config.has(key)) {
                return;
            }
            JSONObject waynumObj = config.optJSONObject(key);
            if (waynumObj == null || !waynumObj.has(waynumKey)) {
                return;
            }
            // optString gives an empty string when the value is absent, and the isEmpty check
            // treats that as no group.
            String wayNumStr = waynumObj.optString(waynumKey);
            if (TextUtils.isEmpty(wayNumStr)) {
                return;
            }
            switch (wayNumStr) {
                case "OPTH9_6301":
                case "OPTH9_6302":
                case "OPTH9_6303":
                case "OPTH9_6304":
                    // optInt yields 0 when num is missing, so a listed group without it still
                    // gives a count of 0.
                    blockCount = waynumObj.optInt("num");
                    break;
                default:
                    blockCount = 0;
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void reportOnce() {
        if (!reportPending) {
            return;
        }

        reportExecute(AdJsonBuilder.getJsonBuilder(), true);
        reportPending = false;
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            if (!isBlocked) {
                return;
            }
            // Example: OPTH9_6302 logs block_63_OPTH9_6302. The excluded OPTH9_6305 and unknown
            // keys fall to default and log nothing.
            switch (key) {
                case "OPTH9_6301":
                case "OPTH9_6302":
                case "OPTH9_6303":
                case "OPTH9_6304":
                    reportOnce();
                    ReportClient.getInstance().logEvent("block_63_" + key);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "AthenaApm63Helper";
    }

    /**
     * For users outside the blocked group, loadBlockCount returns at once, so this returns 0.
     */
    public int getBlockCount() {
        if (blockCount == null) {
            loadBlockCount();
            if (blockCount == null) {
                blockCount = 0;
            }
        }
        return blockCount;
    }

    public int getMaxCount() {
        Context context = DemokApplication.v;
        // Without a context there is nothing to read, so 0 is returned without being cached and
        // the next call tries again.
        if (context == null) {
            return 0;
        }
        try {
            if (maxCount == null) {
                // A stored 0 is cached too, so later changes to sp_ab_block_max_count are not seen
                // by this instance.
                maxCount = SpUtil.getInt(context,
                        "sp_ab_block_max_count", 0);
            }
            return maxCount;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isHighMemory() {
        try {
            if (totalMemGb == 0) {
                Context context = DemokApplication.v;
                if (context == null) {
                    return false;
                }
                // Total memory in bytes, rounded up to whole GB
                totalMemGb = (long) Math.ceil(MemoryUtil.getTotalMemory(context) / 1024.0 / 1024 / 1024);
            }

            // Only exactly 3 GB matches: 2.8 GB rounds up to 3 and counts, while 3.2 GB rounds to
            // 4 and does not. A measured 0 is recomputed on the next call.
            return totalMemGb == 3;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean shouldBlock() {
        try {
            // Example: a 3 GB device with a max count of 3 is blocked; any other device needs a
            // max count of at least 4.
            if (isHighMemory() && getMaxCount() >= 3) {
                return true;
            }
            if (getMaxCount() >= 4) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    private static class InstanceHolder {
        private static BlockCountApmHelper getInstance() {
            return INSTANCE;
        }
        private static final BlockCountApmHelper INSTANCE = new BlockCountApmHelper();
    }
}
