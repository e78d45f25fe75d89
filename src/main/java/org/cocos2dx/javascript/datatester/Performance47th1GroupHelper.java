/*
 * Runs the "s_opt_47_1" experiment and reduces its result to one stored flag: needTrace is true
 * only when the assigned number is "4702", and false when the config has no number. Unlike the
 * other helpers, every non-P5 call appends the number to sdk_way_num and requests the exposure
 * config, with no once-only guard. needTrace() reads the stored flag on first use and then returns
 * the cached value. getValidityPeriod returns a fixed 3000.
 */
package org.cocos2dx.javascript.datatester;

import android.os.Build;
import android.util.Log;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance47th1GroupHelper extends BaseABHelper {
    private static final String TAG = "com.hs.APMPortal";
    private static final String OPT_WAY_NUM_4702 = "4702";
    private static final String OPT_AB_KEY = "s_opt_47_1";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";
    /**
     * Boxed so that null can mean not loaded yet. Each non-P5 config call that reaches the flag
     * step replaces it and writes it to storage.
     */
    private Boolean needTrace = null;

    private Performance47th1GroupHelper() {
    }

    public static Performance47th1GroupHelper getInstance() {
        return Performance47th1Helper2Holder.getInstance24();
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

    public void getConfigFromDatatester() {
        //其它渠道则下发，看是否包含某个方案，有则需要收集对应的值
        if (isP5) {//只做分流方案下发
            uploadP5WayNum();
        } else {//做分流方案下发与实验曝光上报动作
            JSONObject abObject = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY);
            Log.i(TAG, Build.MODEL + ": " + abObject);
            try {
                if (abObject.has(OPT_WAY_NUM)) {
                    String wayNum = abObject.optString(OPT_WAY_NUM);
                    // Stored even when empty, which replaces any earlier number.
                    VSPUtils.getInstance().getMMKV().putString(OPT_AB_KEY, wayNum);

                    if (!StringUtils.equals("", wayNum)) {
                        try {
                            JSONArray propertiesJsonObject = new JSONArray("[" + wayNum + "]");
                            JSONObject eventProperties = new JSONObject();
                            eventProperties.put(SDK_WAY_NUM, propertiesJsonObject);
                            GlDataManager.thinking.user_uniqAppend(eventProperties);
                        } catch (JSONException ignored) {
                        }
                        //曝光一次
                        JSONObject layerObject = DataTesterHelper.getAbTestConfig(OPT_AB_KEY);
                        // The fetched object is used only for this log line.
                        Log.i("AptLog", "----init32--getAbTestConfig-----:" + layerObject);
                    }
                    // Empty or any other number gives false, e.g. "4701" gives false and "4702"
                    // gives true.
                    needTrace = wayNum.equals(OPT_WAY_NUM_4702);
                    VSPUtils.getInstance().putBoolean("needTrace", needTrace);
                } else {
                    needTrace = false;
                    VSPUtils.getInstance().putBoolean("needTrace", needTrace);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public boolean needTrace() {
        // Falls back to false when nothing was stored. Once loaded, the cached value is kept and
        // storage is not read again.
        if (needTrace == null) {
            needTrace = VSPUtils.getInstance().getBoolean("needTrace", false);
        }
        return needTrace;
    }

    public int getValidityPeriod(){
        //3s
        return 3000;
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialization ensures there is only one.
     */
    private static class Performance47th1Helper2Holder {
        private static final Performance47th1GroupHelper instance = new Performance47th1GroupHelper();

        static Performance47th1GroupHelper getInstance24() {
            return instance;
        }
    }
}
