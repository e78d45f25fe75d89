/*
 * Drives the "s_opt_45_2" experiment. The singleton stores the assigned number under that key. On
 * first success it appends the number to sdk_way_num and requests the exposure config, recording
 * completion under "exposure_45_1" so the report is made once. getOptWayNum loads the stored
 * number once and caches it in a static field. updateInfo is a separate path for a user choice: it
 * adds "C" to the shared header string and sends an "s_opt_intervention" event with device brand,
 * model and the choice.
 */
package org.cocos2dx.javascript.datatester;

import android.os.Build;
import android.util.Log;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance45th2GroupHelper extends BaseABHelper {

    public static final String OPT_WAY_NUM_4513 = "4513";
    public static final String OPT_WAY_NUM_4512 = "4512";

    private static final String TAG = "com.hs.APMPortal";

    public static final String OPT_AB_KEY = "s_opt_45_2";
    private static final String OPT_WAY_NUM = "opt_way_num";

    private static final String SDK_WAY_NUM = "sdk_way_num";
    /**
     * Computed only when the singleton is built and never refreshed; it is true only if all three
     * AppActivity flags are true at that moment.
     */
    public static boolean needIntervention = false;
    /**
     * null means not yet loaded. After the first getOptWayNum call it keeps that value, even if
     * getConfigFromDatatester later stores a different number.
     */
    private static String optWayNum = null;
    private static final String EXPOSURE_KEY_45_1 = "exposure_45_1";

    private Performance45th2GroupHelper() {
        // Runs when the holder class loads, so the AppActivity flags are read at the moment
        // getInstance is first called.
        needIntervention = AppActivity.isADShow && AppActivity.isBannerShow && AppActivity.isInsertShow;
    }

    public static Performance45th2GroupHelper getInstance() {
        return Performance45th2GroupHelperHolder.getInstance23();
    }

    /**
     * Holder idiom: the singleton is created lazily on the first getInstance call, and class
     * initialization ensures there is only one.
     */
    private static class Performance45th2GroupHelperHolder {
        private static final Performance45th2GroupHelper instance = new Performance45th2GroupHelper();
        static Performance45th2GroupHelper getInstance23() { return instance; }
    }

    public static String getOptWayNum() {
        if (optWayNum == null) {
            optWayNum = VSPUtils.getInstance().getString(OPT_AB_KEY, "");
        }
        return optWayNum;
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    public void getConfigFromDatatester(){
        if (isP5) {//只做分流方案下发
            uploadP5WayNum();
        } else {//做分流方案下发与实验曝光上报动作
            try{
                JSONObject abObject = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY);
                Log.i(TAG, Build.MODEL + ": " + abObject);
                if(abObject.has(OPT_WAY_NUM)) {
                    String wayNum = abObject.optString(OPT_WAY_NUM);

                    //保存下发的方案号
                    VSPUtils.getInstance().getMMKV().putString(OPT_AB_KEY, wayNum);

                    if (!StringUtils.equals("", wayNum)) {
                        // Defaults to "0". It is set to "1" below once the exposure fetch returns
                        // the key, after which later calls skip this block.
                        String isNeedExposure_4_5016 = VSPUtils.getInstance().getString(EXPOSURE_KEY_45_1, "0");
                        Log.i("AptLog", "----init32--isNeedExposure-----:" + isNeedExposure_4_5016);
                        if (StringUtils.equals("0", isNeedExposure_4_5016)) {
                            try {
                                // Wraps the number as a JSON array, e.g. "4513" becomes [4513]. A
                                // JSONException only skips the append, and the exposure fetch
                                // still runs.
                                JSONArray propertiesJsonObject = new JSONArray("[" + wayNum + "]");
                                JSONObject eventProperties = new JSONObject();
                                eventProperties.put(SDK_WAY_NUM, propertiesJsonObject);
                                GlDataManager.thinking.user_uniqAppend(eventProperties);
                            } catch (JSONException ignored) {
                            }
                            //曝光一次
                            JSONObject layerObject = DataTesterHelper.getAbTestConfig(OPT_AB_KEY);
                            Log.i("AptLog", "----init32--getAbTestConfig-----:" + layerObject);
                            // Without the key in the fetched config the flag stays "0", so the
                            // append and the fetch are repeated on the next call.
                            if (layerObject.has(OPT_WAY_NUM)) {
                                VSPUtils.getInstance().putString(EXPOSURE_KEY_45_1, "1");
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 用户做出选择时上报优化性能的方案号
     * @param userChoose 用户选择
     */
    public void updateInfo(String userChoose) {
        // Static call on PerformanceHelper, which adds "C" only if it is not already present, so
        // repeated choices keep a single "C".
        PerformanceHelper.setOptPublicStr("C"); //C代表需要干预

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_brand", Build.BRAND);
        jsonBuilder.put("s_model", Build.MODEL);
        jsonBuilder.put("s_way_num", userChoose);
        // Sent on every call, unlike the once-only way-number report in getConfigFromDatatester.
        GlDataManager.thinking.theventTracking("s_opt_intervention", jsonBuilder.builder());
    }
}
