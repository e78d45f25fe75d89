/*
 * Singleton A/B helper for the OPTA6 experiment that turns on synchronous rendering in
 * GLSurfaceViewWrapper. Everything is gated on the game_optimize_test flag, which the constructor
 * reads from AdConfigStore with a default of true. applyConfig reads this user's group: 6852 to
 * 6855 enable sync and also take animType and report from config, while 6856 and 6857 enable sync
 * only. onWaynumLoaded appends the s_ab_waynum value to the user properties, filtered to
 * OPTA6_685x values other than the excluded 6859.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.lib.GLSurfaceViewWrapper;
import org.json.JSONArray;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class GameOptimizeSyncHelper extends AdQBaseAbHelper {
    /**
     * Read once in the constructor; later changes to the stored flag do not affect this instance.
     */
    private boolean isTestEnabled = false;
    private boolean isUseSync = false;
    /**
     * True only for groups 6852 to 6855, whereas isUseSync also covers 6856 and 6857.
     */
    private boolean isSyncEnabled = false;
    /**
     * Stays -1 until a group from 6852 to 6855 is applied; optInt then gives 0 if animType is
     * missing.
     */
    private int animType = -1;
    private boolean shouldReport = false;

    private GameOptimizeSyncHelper() {
        isTestEnabled = AdConfigStore.getInstance().getBoolean2("game_optimize_test", true);
    }

    public static GameOptimizeSyncHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "OPTA6";
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTA6_6859";
    }

    private void reportAbWayNum(String wayNum) {
        try {
            // Example: OPTA6_6853 passes, while OPTA6_6859 and values without OPTA6_685 are
            // dropped. Because the test uses contains, a list holding one matching value passes as
            // a whole.
            if (!wayNum.contains("OPTA6_685") || wayNum.contains("OPTA6_6859")) {
                return;
            }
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
            if (isTestEnabled && config.opt("s_ab_waynum") != null) {
                reportAbWayNum(config.getString("s_ab_waynum"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getKeyTypeName() {
        return "Perf68th3Helper";
    }

    public int getAnimType() {
        return this.animType;
    }

    public boolean isUseSync() {
        return isUseSync;
    }

    public boolean isSyncReady() {
        return isSyncEnabled;
    }

    public void applyConfig() {
        String key = resolveKey();
        String waynumKey = getWaynumKey();
        try {
            if (!isTestEnabled) {
                return;
            }
            JSONObject config = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (config == null || !config.has(key)) {
                return;
            }
            JSONObject waynumObj = config.optJSONObject(key);
            if (waynumObj == null || !waynumObj.has(waynumKey)) {
                return;
            }

            String gameOptimizeSyncWayNum = waynumObj.getString(waynumKey);

            // Flags are only ever set, never cleared, so applying a different group later leaves
            // earlier flags on.
            switch (gameOptimizeSyncWayNum) {
                case "OPTA6_6852":
                case "OPTA6_6853":
                case "OPTA6_6854":
                case "OPTA6_6855":
                    GLSurfaceViewWrapper.setUseSync(true);
                    isUseSync = true;
                    isSyncEnabled = true;
                    animType = waynumObj.optInt("animType");
                    shouldReport = waynumObj.optBoolean("report");
                    break;
                case "OPTA6_6856":
                case "OPTA6_6857":
                    isUseSync = true;
                    GLSurfaceViewWrapper.setUseSync(true);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }
    }

    private static class InstanceHolder {
        private static GameOptimizeSyncHelper getInstance() {
            return INSTANCE;
        }
        private static final GameOptimizeSyncHelper INSTANCE = new GameOptimizeSyncHelper();
    }
}
