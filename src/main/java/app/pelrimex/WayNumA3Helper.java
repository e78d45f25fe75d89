/*
 * Handles the A3 experiment for users whose AppActivity.s_optimize_userwaynum is not "normal";
 * that check is made once, when the singleton is built. onWaynumLoaded sends the one-time report
 * and then forwards s_ab_waynum as a user property, but only for the test waynums. applyHitTest
 * reads the cached A/B JSON from HsAbTestManager and switches on native hit testing for waynums
 * 6862 and 6863.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxNativeLibrariesLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * A3 实验：非 normal 用户按路数开启 HitTest，并上报 s_ab_waynum
 */
public class WayNumA3Helper extends AdQBaseAbHelper {

    private static final String TAG = "Perf68th7Helper";

    /**
     * Final and computed in the constructor, so a change to s_optimize_userwaynum made after the
     * first getInstance call has no effect.
     */
    private final boolean enabled;

    /**
     * Static and public; reportOnce does not check enabled itself, so the report depends on
     * callers guarding it, as onWaynumLoaded does.
     */
    public static boolean firstRun = true;

    private WayNumA3Helper() {
        enabled = !StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal");
    }

    public static WayNumA3Helper getInstance() {
        return WayNumA3Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTA3";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTA3_6865";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if (!enabled) return;
            reportOnce();
            if (configObj.opt("s_ab_waynum") != null) {
                String abWaynum = configObj.getString("s_ab_waynum");
                reportWayNum(abWaynum);
            }
        } catch (Exception ignored) {
        }
    }

    /** 仅上报 OPTA3_686x 路数（排除对照组 OPTA3_6865） */
    private void reportWayNum(String abWaynum) {
        // Matching is by substring: "OPTA3_6862" is sent, "OPTA3_6865" is not, and a list that
        // contains both is dropped entirely because it contains the excluded waynum.
        if (!abWaynum.contains("OPTA3_686")||abWaynum.contains("OPTA3_6865")) {
            return;
        }
        try {
            // The bracket wrapping turns a comma-separated list into one array entry per value; a
            // parse error is dropped in the catch.
            JSONArray array = new JSONArray("[" + abWaynum + "]");
            JSONObject userProperties = new JSONObject();
            userProperties.put("s_ab_waynum", array);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
        }
    }


    public void applyHitTest() {
        String expKey = resolveKey();
        String wayKey = getWaynumKey();
        try {
            if(!enabled){
                return;
            }
            JSONObject configJson = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (configJson == null || !configJson.has(expKey)) {
                return;
            }
            JSONObject expObj = configJson.optJSONObject(expKey);
            if (expObj == null || !expObj.has(wayKey)) {
                return;
            }
            String waynum = expObj.getString(wayKey);
            // Only the two hit waynums set the flag, and nothing here sets it back to false.
            switch (waynum) {
                case "OPTA3_6862":
                case "OPTA3_6863":
                    Cocos2dxNativeLibrariesLoader.setIsHitTest(true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

    }

    public void reportOnce() {
        if(firstRun) {
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumA3Holder {
        private static final WayNumA3Helper instance = new WayNumA3Helper();

        public static WayNumA3Helper get(){
            return instance;
        }
    }
}
