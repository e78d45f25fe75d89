/*
 * Base for ad-quality experiment helpers. It reads a subclass's experiment group through
 * DataTesterHelper, records it as user properties and reports open, ready and execute events
 * through UploadEvent. getConfigFromDatatester drives the flow once per instance: it looks up the
 * subclass's test key, stores the group in currentWayNumKey, writes the s_adq_waynum properties,
 * sends the open event and hands the group to initData. The event methods all read
 * currentWayNumKey, so calls made before a group is found use a null group. Global hit and group
 * lists come from TalneTixFirstInit and are set as super properties only when that set lacks the
 * current group.
 */
package org.cocos2dx.javascript.datatester.talnetix.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.UploadEvent;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.BaseABHelper;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdQBaseABHelper extends BaseABHelper implements IAdQIntervene {

    // 子类必须设置的abtest的key
    protected abstract String setAbTestKey();

    /**
     * Its value goes into every event under s_adq_key_type_name.
     */
    protected abstract String getCurrentTypeName();

    /**
     * Receives the group found by getConfigFromDatatester and the whole config object it came
     * from; it is called even when the group string is empty.
     */
    protected abstract void initData(String wayNumKey, JSONObject jsonObject);

    /**
     * Null until getConfigFromDatatester finds the way-num field; every property and event method
     * below reads it.
     */
    private String currentWayNumKey;
    private final String S_ADQ_WAY_NUM = "s_adq_waynum";
    private final String S_ADQ_WAY_NUM_LIST = "s_adq_waynumlist";
    private final String S_ADQ_INTERVENE_WAY_NUM_LIST = "s_adq_intervene_way_num_list";
    private final String S_ADQ_S_ADQ_EVENT_WAY_NUM_LIST = "s_adq_event_waynumlist";
    private final String S_ADQ_S_ADQ_EVENT_HIT_WAY_NUM_LIST = "s_adq_event_hit_waynumlist";
    private final String S_ADQ_HIT = "s_adq_hit";
    private final String S_ADQ_HITLIST = "s_adq_hitlist";
    private final String S_ADQ_OPEN_FEATURE = "s_adq_open_feature";
    private final String S_ADQ_INTERVENE_READY = "s_adq_intervene_ready";
    private final String S_ADQ_EXECUTE_INTERVENE = "s_adq_execute_intervene";
    private final String S_ADQ_KEY_TYPE_NAME = "s_adq_key_type_name";//当前分层：（完整工程名称）
    private final String S_ADQ_KEY_REAL_EXECUTE_STATUS = "s_adq_key_real_execute_status";//实际干预状态：true/false  (status)

    /**
     * s_adq_hit / s_adq_hitlist
     * 打点adq命中的实验group到用户属性
     */
    private void adqHit() {
        // s_adq_hit is overwritten with the current group through user_set, while s_adq_hitlist is
        // appended to, so the list keeps groups from earlier calls. Both steps share one try, so a
        // failure in the first skips the second.
        try {
            // s_adq_hit
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(S_ADQ_HIT, currentWayNumKey);
            GlDataManager.thinking.user_set(jsonObject);
            // s_adq_hitlist
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(currentWayNumKey);
            JSONObject jsonList = new JSONObject();
            jsonList.put(S_ADQ_HITLIST, jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsonList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把分到的实验group写入用户属性 s_adq_waynum / s_adq_waynumlist
     *
     * @param currentWayNumKey 命中的key
     */
    private void setAdqUserKey(String currentWayNumKey) {
        // Same pair of properties as adqHit, but for the assigned group rather than the executed
        // one. getConfigFromDatatester calls it only for a non-empty group.
        try {
            // s_adq_waynum
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(S_ADQ_WAY_NUM, currentWayNumKey);
            GlDataManager.thinking.user_set(jsonObject);

            // s_adq_waynumlist
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(currentWayNumKey);
            JSONObject jsonList = new JSONObject();
            jsonList.put(S_ADQ_WAY_NUM_LIST, jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsonList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置公共事件属性
     *
     * @param jsonObject
     */
    @Deprecated(since = "\u8fd9\u4e2a\u4ee3\u7801\u5df2\u7ecf\u5e9f\u5f03\uff0c\u4e0d\u6267\u884c\u4e86\uff0c\u53ea\u5e94\u7528\u5728\u6700\u521d\u7684\u65e7\u5b9e\u9a8c\u4e0a\u3002 \u65e7\u5b9e\u9a8c\u5747\u5df2\u5173\u95ed\uff0c\u65b0\u5b9e\u9a8c\u7edf\u4e00\u4f7f\u7528\uff1a HsAbtestBaseABHelper")
    private void setEventProperties(JSONObject jsonObject) {
        GlDataManager.setSuperProperties(jsonObject);
    }

    /**
     * 设置s_adq_intervene_way_num_list——只含当前命中的key
     *
     * @param jsonBuilder
     */
    private void setSAdqWayNum(@NonNull JsonBuilder jsonBuilder) {
        try {
            // A new one-element array each time, so the event lists only this helper's group, not
            // the global set.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(currentWayNumKey);
            jsonBuilder.put(S_ADQ_INTERVENE_WAY_NUM_LIST, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟500毫秒后关闭其他Activity（realExecute为true时），并上报干预执行结果
     *
     * @param activity,realExecute,config
     */
    @Deprecated(since = "\u5df2\u7ecf\u8fc7\u65f6\uff0c\u8be5\u65b9\u6cd5\u4ee5\u53ca\u8c03\u7528\u7684\u5730\u65b9\u90fd\u5df2\u7ecf\u5e9f\u5f03\uff01\uff01\uff01")
    protected void closeAdActivity(Context activity, boolean realExecute, WAdConfig wAdConfig) {
        // Runs on the ThreadPoolUtils scheduler after 500 ms. The application context is cast to
        // DemokApplication, and the execute event is sent with realExecute as its status whether
        // or not other activities were closed.
        ThreadPoolUtils.getInstance().schedule(() -> {
            DemokApplication application = (DemokApplication) activity.getApplicationContext();
            if (application != null) {
                if (realExecute) {
                    application.closeOtherActivity();
                }
                onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(wAdConfig), realExecute);
            }
        }, 500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Set once the group field is found. It stays false on a missing field or an exception, so a
     * later call tries again.
     */
    private boolean isExecuted = false;

    @Override
    protected String getABTestKey() {
        // The lookup below uses this key, which is simply the subclass's setAbTestKey value.
        return setAbTestKey();
    }

    public void getConfigFromDatatester() {
        // When isP5 is true, uploadP5WayNum replaces the whole lookup and isExecuted is left
        // untouched.
        if(isP5){
            uploadP5WayNum();
            return;
        }
        if (isExecuted) {
            return;
        }
        String allAbTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            // A null result makes has throw; the catch below prints it and isExecuted stays false.
            JSONObject allABTest = DataTesterHelper.getAbTestConfigAll(allAbTestKey);
            if (allABTest.has(wayNumKey)) {
                // Set before the group is processed, so even if a later step throws, further calls
                // return early.
                isExecuted = true;
                currentWayNumKey = allABTest.getString(wayNumKey);//currentWayNumKey命中的key
                // An empty group skips the user properties and the open event but still reaches
                // initData; for example, a field value of "" calls initData with "".
                if (!TextUtils.isEmpty(currentWayNumKey)) {
                    setAdqUserKey(currentWayNumKey);// 用户属性
                    DataTesterHelper.getAbTestConfig(allAbTestKey);
                    onAdQInterveneOpen(AdJsonBuilder.getJsonBuilder());
                }
                String str = "AdQBaseABHelper " + this.S_ADQ_WAY_NUM + "=" + currentWayNumKey;
                initData(currentWayNumKey, allABTest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnable() {
        return isFeatureEnabled();
    }

    protected abstract boolean isFeatureEnabled();

    /**
     * 上报干预就绪事件 s_adq_intervene_ready
     */
    @Override
    public void onAdQInterveneAllReady(@NotNull JsonBuilder builder) {
        // The ready event carries only the group array and the type name, and sets no user or
        // super property.
        setSAdqWayNum(builder);
        builder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        UploadEvent.report(S_ADQ_INTERVENE_READY, builder.builder());
    }

    /**
     * 记录命中并上报干预执行事件 s_adq_execute_intervene
     */
    @Override
    public void onAdQInterveneExecuteFinish(@NotNull JsonBuilder builder, boolean actualExecuteStatus) {
        // Records the hit user properties, adds the group array, refreshes the global hit-list
        // super property if needed, then attaches the type name and actual status before
        // reporting. The builder passed in is changed in place.
        adqHit();
        setSAdqWayNum(builder);
        setSAdqGlobalEventHitWayNumList();
        builder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        builder.put(S_ADQ_KEY_REAL_EXECUTE_STATUS, actualExecuteStatus);
        UploadEvent.report(S_ADQ_EXECUTE_INTERVENE, builder.builder());
    }

    /**
     * 上报功能开启事件 s_adq_open_feature
     */
    @Override
    public void onAdQInterveneOpen(@NotNull JsonBuilder builder) {
        setSAdqWayNum(builder);
        // Differs from the execute path by updating the all-group list instead of the hit list and
        // by recording no hit.
        setSAdqGlobalEventWayNumList();
        builder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        UploadEvent.report(S_ADQ_OPEN_FEATURE, builder.builder());
    }

    /**
     * 公共事件属性:
     * s_adq_event_hit_waynumlist
     */
    public void setSAdqGlobalEventHitWayNumList() {
        try {
            ConcurrentSkipListSet<String> hitWayNumKey = TalneTixFirstInit.getInstance().getGlobalHitWayNumKeySet();
            // Example: if the global hit set already holds OPTA1_6022 and that is the current
            // group, nothing is set; a null set, or one lacking it, sets the array built for that
            // group.
            if (hitWayNumKey == null || !hitWayNumKey.contains(currentWayNumKey)) {//判断中心key里有没有，有就不设置，没有就设置，保证这里是上传一条数据
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put(S_ADQ_S_ADQ_EVENT_HIT_WAY_NUM_LIST, TalneTixFirstInit.getInstance().getCurrentHitAllWayNumKeyJsonArray(currentWayNumKey));
                setEventProperties(jsonBuilder.builder());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共事件属性:
     * s_adq_event_waynumlist
     */
    public void setSAdqGlobalEventWayNumList() {
        try {
            ConcurrentSkipListSet<String> allWayNumKey = TalneTixFirstInit.getInstance().getGlobalWayNumKeySet();
            // Same rule as the hit list, checked against the global all-group set and written
            // under s_adq_event_waynumlist.
            if (allWayNumKey == null || !allWayNumKey.contains(currentWayNumKey)) {//判断中心key里有没有，有就不设置，没有就设置，保证这里是上传一条数据
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put(S_ADQ_S_ADQ_EVENT_WAY_NUM_LIST, TalneTixFirstInit.getInstance().getCurrentAllWayNumKeyJsonArray(currentWayNumKey));
                setEventProperties(jsonBuilder.builder());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_aqY";
    }

    @Override
    protected String getWayNumKey() {
        // Default field name that getConfigFromDatatester reads the group from when a subclass
        // does not override it.
        return "s_adq_waynum";
    }
}
