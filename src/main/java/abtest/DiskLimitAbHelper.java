/*
 * Runs the OPTA2 experiment as a lazily created singleton that flags a device as low on free
 * space. checkDiskLimit compares free space against the experiment's limit_size. For four ways, a
 * low reading also sets the user way to low_disk and turns off ad display. For OPTA2_6841 and
 * OPTA2_6846 it only sets the flag. The intervention is reported only when the flag is set, so
 * checkDiskLimit must run before initData for that report to fire there.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ApplicationHolder;
import org.cocos2dx.javascript.DeviceUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiskLimitAbHelper extends AbHelperBase {
    /**
     * Set only by checkDiskLimit and never cleared. It gates reportIntervene.
     */
    private boolean lowDisk = false;
    private boolean pending = true;

    /**
     * The value is wrapped in brackets and parsed as a JSON array, so a comma-separated value
     * gives one element per entry. A parse failure skips the upload silently.
     */
    private void uploadWayNum(String wayNum) {
        try {
            JSONArray jsonArray = new JSONArray("[" + wayNum + "]");
            JSONObject jsob = new JSONObject();
            jsob.put("s_ab_waynum", jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsob);
        } catch (Exception e) {
        }
    }

    private static class Holder {
        private static final DiskLimitAbHelper instance = new DiskLimitAbHelper();
        static DiskLimitAbHelper get() {
            return instance;
        }
    }

    private DiskLimitAbHelper() {
    }

    public static DiskLimitAbHelper getInstance() {
        return Holder.get();
    }

    public void checkDiskLimit() {
        String abTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            JSONObject configAb = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (configAb != null && configAb.has(abTestKey)) {
                JSONObject experiment = configAb.optJSONObject(abTestKey);
                if (experiment != null && experiment.has(wayNumKey)) {

                    String wayNum = experiment.getString(wayNumKey);
                    switch (wayNum) {
                        case "OPTA2_6842"://内置存储
                        case "OPTA2_6843": {
                            // A missing limit_size yields 0, which a non-negative size never falls
                            // below, so that way never flags the device.
                            long limitSize = experiment.optInt("limit_size");
                            // Two divisions by 1024 scale the size. Example: 419,430,400 becomes
                            // 400.0, which is below a limit of 512, so the device is flagged.
                            if (DeviceUtils.getAvailableInternalMemorySize() / 1024.0 / 1024.0 < limitSize) {
                                lowDisk = true;
                                AppActivity.s_optimize_userwaynum = "low_disk";
                                AppActivity.isADShow = false;
                            }
                            break;
                        }
                        case "OPTA2_6844"://手机存储
                        case "OPTA2_6845": {
                            long limitSize = experiment.optInt("limit_size");
                            // Compared directly, with no scaling, unlike the internal-storage
                            // branch.
                            if (DeviceUtils.getAvailableDiskSizeM(ApplicationHolder.getApplication()) < limitSize) {
                                lowDisk = true;
                                AppActivity.s_optimize_userwaynum = "low_disk";
                                AppActivity.isADShow = false;
                            }
                            break;
                        }
                        case "OPTA2_6841":
                        case "OPTA2_6846": {
                            // Same test as the branch above, but the user way and ad display are
                            // left unchanged, and only the report can follow.
                            long limitSize = experiment.optInt("limit_size");
                            if (DeviceUtils.getAvailableDiskSizeM(ApplicationHolder.getApplication()) < limitSize) {
                                lowDisk = true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fires at most once, and only after checkDiskLimit has found low space.
     */
    public void reportIntervene() {
        if (lowDisk && pending) {
            onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
            pending = false;
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA2";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf68th4Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // The upload comes before the report, so an exception raised during the upload
            // prevents the report on this call.
            if (jsonObject.opt("s_ab_waynum") != null) {
                uploadWayNum(jsonObject.getString("s_ab_waynum"));
            }
            reportIntervene();
        } catch (Exception e) {
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTA2_6847";
    }
}
