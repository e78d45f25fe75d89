/*
 * Handles the A1 experiment through a singleton. When the A/B result arrives, onWaynumLoaded
 * forwards the experiment's s_ab_waynum value to GlDataManager as a user property. applyWay reads
 * the cached A/B JSON from HsAbTestManager and, by waynum pair, records is_enable, stops Cocos
 * frame drawing, writes "OPTC3_6517" under s_opt_way_num in AdConfigStore, or does both. The two
 * paths share no state, so they can be called in either order.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.abtest.AdQBaseAbHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

/**
 * A1 实验：按路数控制帧绘制，并上报 s_ab_waynum
 */
public class WayNumA1Helper extends AdQBaseAbHelper {

    /**
     * Taken from is_enable for each recognised waynum; optBoolean makes it false when the key is
     * missing.
     */
    private boolean isEnabled = false;

    private static final String TAG = "Perf65th5Helper";
    /**
     * Becomes true only with the waynums that also set Cocos2dxRenderer.sCanDrawFrame to false,
     * and nothing here clears it.
     */
    private boolean frameLimited = false;

    private WayNumA1Helper() {
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTA1";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTA1_6589";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            // Checking opt first means an experiment object without s_ab_waynum sends nothing
            // rather than throwing.
            if (configObj.opt("s_ab_waynum") != null) {
                String abWaynum = configObj.getString("s_ab_waynum");
                reportWayNum(abWaynum);
            }
        } catch (Exception ignored) {
        }
    }

    private void reportWayNum(String abWaynum) {
        try {
            // Wrapping in brackets parses a comma-separated list of JSON values into one array
            // entry per value, for example two quoted names give a two-entry array; a value that
            // fails to parse is dropped in the catch and nothing is sent.
            JSONArray array = new JSONArray("[" + abWaynum + "]");
            JSONObject userProperties = new JSONObject();
            userProperties.put("s_ab_waynum", array);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
        }
    }
    /**
     * 当前路数是否已停止帧绘制
     */
    public boolean isFrameLimited() { return frameLimited; }

    public void applyWay() {
        String expKey = resolveKey();
        String wayKey = getWaynumKey();
        try {
            JSONObject configJson = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (configJson == null || !configJson.has(expKey)) {
                return;
            }
            JSONObject expObj = configJson.optJSONObject(expKey);
            if (expObj == null || !expObj.has(wayKey)) {
                return;
            }
            String waynum = expObj.getString(wayKey);
            // Waynums are handled in pairs, and any waynum not listed, the excluded OPTA1_6589
            // included, changes nothing.
            switch (waynum) {
                case "OPTA1_6581":
                case "OPTA1_6588":
                    isEnabled = expObj.optBoolean("is_enable");
                    break;
                case "OPTA1_6582":
                case "OPTA1_6583":
                    isEnabled = expObj.optBoolean("is_enable");
                    // sCanDrawFrame is a static on the renderer shared with AdInterceptHelper, and
                    // this class never sets it back to true.
                    Cocos2dxRenderer.sCanDrawFrame = false;
                    frameLimited = true;
                    break;
                case "OPTA1_6584":
                case "OPTA1_6585":
                    isEnabled = expObj.optBoolean("is_enable");
                    // This writes a waynum from another experiment into the store, so whichever
                    // code reads s_opt_way_num from AdConfigStore afterwards will see that value.
                    AdConfigStore.getInstance().putString2("s_opt_way_num", "OPTC3_6517");
                    break;
                case "OPTA1_6586":
                case "OPTA1_6587":
                    isEnabled = expObj.optBoolean("is_enable");
                    AdConfigStore.getInstance().putString2("s_opt_way_num", "OPTC3_6517");
                    Cocos2dxRenderer.sCanDrawFrame = false;
                    frameLimited = true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static class WayNumA1Holder {
        private static final WayNumA1Helper instance = new WayNumA1Helper();

        public static WayNumA1Helper get() {
            return instance;
        }
    }

    public static WayNumA1Helper getInstance(){
        return WayNumA1Holder.get();
    }
}
