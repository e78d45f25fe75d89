/*
 * Reads one A/B layer out of the shared split held by HsAbTestManager, hands its wayNum and layer
 * object to the subclass once through initData, and reports each intervention run.
 * getConfigFromDatatester has effect only after the split is loaded; before that it returns
 * quietly and can be called again. onAdQInterveneExecuteFinish reads the wayNum afresh from the
 * split, so it records whatever the layer holds at report time.
 */
package abbase;

import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for the helpers driven by one A/B layer: the subclass names the layer key, the wayNum
 * field inside the layer object, its placeholder (control) layer and its type name, and takes
 * the layer's data in initData.
 */
public abstract class AbHelperBase {
    /**
     * Only S_OPT_WAY_NUM is visible to subclasses, so a subclass can return it from an overridden
     * getWayNumKey; the private keys name the user properties and event fields written below.
     */
    protected final String S_OPT_WAY_NUM = "s_opt_waynum";
    private final String S_ADQ_WAY_NUM = "s_adq_waynum";
    private final String S_ADQ_INTERVENE_WAY_NUM_LIST = "s_adq_intervene_way_num_list";
    private final String S_ADQ_HIT = "s_adq_hit";
    private final String S_ADQ_HITLIST = "s_adq_hitlist";
    private final String S_ADQ_EXECUTE_INTERVENE = "s_adq_execute_intervene";
    private final String S_ADQ_KEY_TYPE_NAME = "s_adq_key_type_name";
    private final String S_ADQ_KEY_REAL_EXECUTE_STATUS = "s_adq_key_real_execute_status";

    //命中了abtest的key
    protected abstract String setAbTestKey();

    //命中了哪个类
    protected abstract String getCurrentTypeName();

    //对照组（占位）的分层号
    protected abstract String getPlaceholderLayer();

    //取到了对应的值
    protected abstract void initData(String curWayNumKey, JSONObject abtestJsonObj);

    //是否开启干预工能
    protected abstract boolean isFeatureEnabled();

    /**
     * Subclasses may override this to read a different field of the layer object; both
     * getCurrentWayNum and getConfigFromDatatester go through it, so both follow the override.
     */
    protected String getWayNumKey() {
        return S_ADQ_WAY_NUM;
    }

    //获取当前命中的abtestkey
    protected String getABTestKey() {
        return setAbTestKey();
    }

    /**
     * The wayNum this user got in the layer, read from the A/B split; null before it is loaded.
     */
    protected String getCurrentWayNum() {
        JSONObject abtestJsonObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
        if (abtestJsonObj == null) return null;
        JSONObject jsonObject = abtestJsonObj.optJSONObject(getABTestKey());
        if (jsonObject == null || !jsonObject.has(getWayNumKey())) return null;
        return jsonObject.optString(getWayNumKey());
    }

    //是否执行了
    private boolean isExecuted;

    //解析abtest的返回值
    public void getConfigFromDatatester() {
        // Guards against a second initData. A missing split, layer or wayNum field returns before
        // the flag is set, so a later call can still succeed.
        if (isExecuted) return;
        try {
            JSONObject abtestJsonObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (null == abtestJsonObj || !abtestJsonObj.has(getABTestKey())) return;
            JSONObject jsonObject = abtestJsonObj.optJSONObject(getABTestKey());
            if (null == jsonObject || !jsonObject.has(getWayNumKey())) return;
            // The flag is set before initData runs, so if initData throws, the exception is only
            // printed and the layer is never handed over again.
            isExecuted = true;
            initData(jsonObject.getString(getWayNumKey()), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags the user with the hit wayNum, then reports the execute event with the wayNum, the type
     * name and the real status.
     */
    public void onAdQInterveneExecuteFinish(JsonBuilder jsonBuilder, boolean realExecute) {
        String layer = getCurrentWayNum();
        // A failure while tagging the user is printed and swallowed, so the event report below is
        // still sent.
        try {
            JSONObject sinkObj = new JSONObject();
            sinkObj.put(S_ADQ_HIT, layer);
            GlDataManager.thinking.user_set(sinkObj);
            JSONArray hitList = new JSONArray();
            hitList.put(layer);
            JSONObject hitListObj = new JSONObject();
            hitListObj.put(S_ADQ_HITLIST, hitList);
            GlDataManager.thinking.user_uniqAppend(hitListObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wayNum goes in as an array entry under the list key, while the type name and real
        // status are plain fields; the caller's builder is changed in place before the report.
        jsonBuilder.putArray(S_ADQ_INTERVENE_WAY_NUM_LIST, layer);
        jsonBuilder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        jsonBuilder.put(S_ADQ_KEY_REAL_EXECUTE_STATUS, realExecute);
        UploadEvent.report(S_ADQ_EXECUTE_INTERVENE, jsonBuilder.builder());
    }
}
