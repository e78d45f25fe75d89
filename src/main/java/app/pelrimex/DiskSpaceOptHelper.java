/*
 * Singleton A/B helper for the OPTA2 experiment that compares free storage against a threshold
 * from config. checkDisk reads this user's group and limit_size and sets isLowDisk when storage is
 * below the limit. For groups 6842 to 6845 it also sets AppActivity's user waynum to low_disk and
 * turns AppActivity.isADShow off. reportOnce reports only after a low disk has been found, so
 * checkDisk must run first; onWaynumLoaded calls it after appending s_ab_waynum to the user
 * properties.
 */
package app.pelrimex;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.w0_2;
import org.json.JSONArray;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class DiskSpaceOptHelper extends AdQBaseAbHelper {
    /**
     * Set only by checkDisk and never cleared.
     */
    private boolean isLowDisk = false;
    /**
     * Cleared after the first report, so at most one report is sent.
     */
    private boolean reportPending = true;

    private DiskSpaceOptHelper() {
    }

    public static DiskSpaceOptHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "OPTA2";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTA2_6847";
    }

    private void reportAbWayNum(String wayNum) {
        try {
            // Parses the value as a JSON array, one element per comma-separated item; a parse
            // failure is swallowed and nothing is appended.
            JSONArray array = new JSONArray("[" + wayNum + "]");
            JSONObject userProperties = new JSONObject();
            userProperties.put("s_ab_waynum", array);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            if (config.opt("s_ab_waynum") != null) {
                reportAbWayNum(config.getString("s_ab_waynum"));
            }
            // If checkDisk has not found a low disk yet, this does nothing and the report stays
            // pending for a later call.
            reportOnce();
        } catch (Exception e) {
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "Perf68th4Helper";
    }

    public void checkDisk() {
        String key = resolveKey();
        String waynumKey = getWaynumKey();
        try {
            JSONObject config = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (config == null || !config.has(key)) {
                return;
            }

            JSONObject waynumObj = config.optJSONObject(key);
            if (waynumObj == null || !waynumObj.has(waynumKey)) {
                return;
            }

            String gameOptimizeSyncWayNum = waynumObj.getString(waynumKey);
            switch (gameOptimizeSyncWayNum) {
                case "OPTA2_6842":
                case "OPTA2_6843": {
                    // limit_size is in MB; internal memory size is in bytes
                    long limitSize = waynumObj.optInt("limit_size");
                    double availableMB = DeviceUtils.getAvailableInternalMemorySize() / 1024.0 / 1024.0;
                    // Example: limit_size 500 with 450 MB free gives 450 < 500, so the user is
                    // flagged and ads are turned off. A missing limit_size reads as 0 through
                    // optInt.
                    if (availableMB < limitSize) {
                        isLowDisk = true;
                        AppActivity.s_optimize_userwaynum = "low_disk";
                        AppActivity.isADShow = false;
                    }
                    break;
                }
                case "OPTA2_6844":
                case "OPTA2_6845": {
                    long limitSize = waynumObj.optInt("limit_size");
                    // The result of getAvailableDiskSizeM is compared directly with limit_size,
                    // with no unit conversion here.
                    if (DeviceUtils.getAvailableDiskSizeM(w0_2.a()) < limitSize) {
                        isLowDisk = true;
                        AppActivity.s_optimize_userwaynum = "low_disk";
                        AppActivity.isADShow = false;
                    }
                    break;
                }
                case "OPTA2_6841":
                case "OPTA2_6846": {
                    // Only marks low disk, ads stay enabled
                    long limitSize = waynumObj.optInt("limit_size");
                    if (DeviceUtils.getAvailableDiskSizeM(w0_2.a()) < limitSize) {
                        isLowDisk = true;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }

    }

    public void reportOnce() {
        // Both conditions must hold: a low disk must already have been found, and no report sent
        // yet.
        if (!isLowDisk || !reportPending) {
            return;
        }

        reportExecute(AdJsonBuilder.getJsonBuilder(), true);
        reportPending = false;
    }

    private static class InstanceHolder {
        private static DiskSpaceOptHelper getInstance() {
            return INSTANCE;
        }
        private static final DiskSpaceOptHelper INSTANCE = new DiskSpaceOptHelper();
    }
}
