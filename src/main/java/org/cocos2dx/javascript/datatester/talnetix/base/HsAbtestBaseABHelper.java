/*
 * Reads one A/B-test group value for a subclass, records it as an analytics user property, and
 * attaches it to ad-quality intervention events. getConfigFromDatatester looks up the subclass's
 * experiment key, then its way-number field, inside the JSON held by HsAbTestManager. The first
 * time both exist, it stores the value in currentWayNumKey, reports the open event when the value
 * is non-empty, and passes the value to initData. Each of the three IAdQIntervene callbacks adds
 * that value and the subclass type name to the given JsonBuilder before uploading a named event,
 * and closeAdActivity ends in the execute-finish callback. Subclasses supply the experiment key,
 * type name, enable flag and parsing through the abstract methods.
 */
package org.cocos2dx.javascript.datatester.talnetix.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.UploadEvent;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.apm.AthenaApmManager;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HsAbtestBaseABHelper implements IAdQIntervene {
    protected final String S_OPT_WAY_NUM = "s_opt_waynum";
    /**
     * Used both as the user-property name written by setAdqUserKey and as the default field read
     * from the experiment object through getWayNumKey.
     */
    private final String S_ADQ_WAY_NUM = "s_adq_waynum";
    private final String S_ADQ_WAY_NUM_LIST = "s_adq_waynumlist"; //用户打标唯一值
    private final String S_ADQ_INTERVENE_WAY_NUM_LIST = "s_adq_intervene_way_num_list"; //过程动作中赋值
    private final String S_ADQ_S_ADQ_EVENT_WAY_NUM_LIST = "s_adq_event_waynumlist"; //事件里的
    private final String S_ADQ_S_ADQ_EVENT_HIT_WAY_NUM_LIST = "s_adq_event_hit_waynumlist"; //事件里的命中
    private final String S_ADQ_HIT = "s_adq_hit"; //用户打标唯一值
    private final String S_ADQ_HITLIST = "s_adq_hitlist"; //用户打标唯一值
    private final String S_ADQ_OPEN_FEATURE = "s_adq_open_feature"; //开启功能
    private final String S_ADQ_INTERVENE_READY = "s_adq_intervene_ready"; //介入时机准备完成
    private final String S_ADQ_EXECUTE_INTERVENE = "s_adq_execute_intervene"; //执行干预
    private final String S_ADQ_KEY_TYPE_NAME = "s_adq_key_type_name"; //当前开启类的名字
    private final String S_ADQ_KEY_REAL_EXECUTE_STATUS = "s_adq_key_real_execute_status"; //真实执行状态
    //是否执行了
    private boolean isExecuted;
    /**
     * Group value taken from the experiment JSON; it stays null until getConfigFromDatatester
     * finds the field, and it is what every report in this class attaches.
     */
    private String currentWayNumKey;//干预方式

    //命中了abtest的key
    protected abstract String setAbTestKey();

    //命中了哪个类
    protected abstract String getCurrentTypeName();

    /**
     * Name of the field inside the experiment object that holds the group value; subclasses may
     * override it to read a different field.
     */
    protected String getWayNumKey() {
        return S_ADQ_WAY_NUM;
    }

    //取到了对应的值
    protected abstract void initData(String curWayNumKey, JSONObject abtestJsonObj);

    //是否开启干预工能
    protected abstract boolean isFeatureEnabled();

    public HsAbtestBaseABHelper() {
        isExecuted = false;
    }

    public boolean isEnable() {
        return isFeatureEnabled();
    }

    /**
     * Writes the group value twice: user_set overwrites a single latest value, while
     * user_uniqAppend adds it to a list property, so a user placed in several groups keeps all of
     * them.
     */
    private void setAdqUserKey(String curWayNumKey) {
        try {
            JSONObject sinkObj = new JSONObject();
            //最新的命中waynum唯一值
            sinkObj.put(S_ADQ_WAY_NUM, curWayNumKey);
            GlDataManager.thinking.user_set(sinkObj);

            // 用户上传waynum列表
            JSONArray wayNumListArr = new JSONArray();
            wayNumListArr.put(curWayNumKey);
            JSONObject wayNumList = new JSONObject();
            wayNumList.put(S_ADQ_WAY_NUM_LIST, wayNumListArr);
            GlDataManager.thinking.user_uniqAppend(wayNumList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-step user update as setAdqUserKey, but under the hit properties and using the
     * stored currentWayNumKey, so it marks that the intervention ran rather than that the user was
     * assigned.
     */
    public void adqHit() {
        try {
            JSONObject sinkObj = new JSONObject();
            //最新的命中waynum唯一值
            sinkObj.put(S_ADQ_HIT, currentWayNumKey);
            GlDataManager.thinking.user_set(sinkObj);

            // 用户上传waynum列表
            JSONArray wayNumListArr = new JSONArray();
            wayNumListArr.put(currentWayNumKey);
            JSONObject wayNumList = new JSONObject();
            wayNumList.put(S_ADQ_HITLIST, wayNumListArr);
            GlDataManager.thinking.user_uniqAppend(wayNumList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventProperties(JSONObject properties) {
        GlDataManager.setSuperProperties(properties);
    }

    /**
     * Puts a one-element array holding the current group value into the event's own properties; a
     * JSON error is printed and the event is sent without it.
     */
    private void setSAdqWayNum(@NonNull JsonBuilder jsonBuilder) {
        try {
            JSONArray wayNumListArr = new JSONArray();
            wayNumListArr.put(currentWayNumKey);
            jsonBuilder.put(S_ADQ_INTERVENE_WAY_NUM_LIST, wayNumListArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a super property listing group values, but only when the global set from
     * TalneTixFirstInit does not already contain this helper's value; the array itself comes from
     * getCurrentAllWayNumKeyJsonArray.
     */
    public void setSAdqGlobalEventWayNumList() {
        try {
            ConcurrentSkipListSet<String> globalSet = TalneTixFirstInit.getInstance().getGlobalWayNumKeySet();
            if (globalSet != null && globalSet.contains(currentWayNumKey)) {
                return;
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put(S_ADQ_S_ADQ_EVENT_WAY_NUM_LIST, TalneTixFirstInit.getInstance().getCurrentAllWayNumKeyJsonArray(currentWayNumKey));
            setEventProperties(jsonBuilder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hit-list counterpart of setSAdqGlobalEventWayNumList, checked against the global hit set and
     * built from getCurrentHitAllWayNumKeyJsonArray.
     */
    public void setSAdqGlobalEventHitWayNumList() {
        try {
            ConcurrentSkipListSet<String> globalSet = TalneTixFirstInit.getInstance().getGlobalHitWayNumKeySet();
            if (globalSet != null && globalSet.contains(currentWayNumKey)) {
                return;
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put(S_ADQ_S_ADQ_EVENT_HIT_WAY_NUM_LIST, TalneTixFirstInit.getInstance().getCurrentHitAllWayNumKeyJsonArray(currentWayNumKey));
            setEventProperties(jsonBuilder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// 核心流程
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //获取当前命中的abtestkey
    protected String getABTestKey() {
        return setAbTestKey();
    }

    //开启了功能了
    @Override
    public void onAdQInterveneOpen(@NotNull JsonBuilder jsonBuilder) {

        setSAdqWayNum(jsonBuilder);
        setSAdqGlobalEventWayNumList();
        jsonBuilder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        UploadEvent.report(S_ADQ_OPEN_FEATURE, jsonBuilder.builder());
    }

    //介入点代码的到了准备执行命令
    @Override
    public void onAdQInterveneAllReady(@NotNull JsonBuilder jsonBuilder) {
        // Unlike the open and finish callbacks, the ready event updates neither a super property
        // nor a user property; it only tags the builder and uploads.
        setSAdqWayNum(jsonBuilder);
        jsonBuilder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        UploadEvent.report(S_ADQ_INTERVENE_READY, jsonBuilder.builder());
    }

    //干预功能执行完成
    @Override
    public void onAdQInterveneExecuteFinish(@NotNull JsonBuilder jsonBuilder, boolean realExecute) {
        // Records the hit on the user profile before tagging the event; realExecute is reported
        // unchanged under the real-execute key.
        adqHit();
        setSAdqWayNum(jsonBuilder);
        setSAdqGlobalEventHitWayNumList();
        jsonBuilder.put(S_ADQ_KEY_TYPE_NAME, getCurrentTypeName());
        jsonBuilder.put(S_ADQ_KEY_REAL_EXECUTE_STATUS, realExecute);
        UploadEvent.report(S_ADQ_EXECUTE_INTERVENE, jsonBuilder.builder());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// 回调代码
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //延迟500ms关闭页面
    public void closeAdActivity(Context context, WAdConfig wAdConfig, boolean delayClose, Class nativeAdClass) {
        // The check and the close run on the thread pool 500 ms after the call, not on the
        // caller's thread; a null context makes the task do nothing.
        ThreadPoolUtils.getInstance().schedule(() -> {
            if (null == context) return;

            try {
                // Assumes the application class is DemokApplication; any other type throws
                // ClassCastException, which the catch below prints.
                DemokApplication application = (DemokApplication) context.getApplicationContext();
                if (null == application) return;

                LinkedList<Activity> list = application.getActivityList();
                // Needs at least two tracked activities and inspects only the last one. Example:
                // [AppActivity, X] with X not finishing leads to a close and a report, while a
                // single-activity list or a top AppActivity is skipped.
                if (list != null && list.size() > 1) {
                    Activity activity = list.get(list.size() - 1);
                    if (activity instanceof AppActivity || activity.isFinishing()) {
                        return;
                    }

                    if(AptLog.debug){new StringBuilder().append(nativeAdClass.getSimpleName()).append(" closeOtherActivity isEnableDelayTime=").append(delayClose);}
                    // Closing is delegated to the repo; the finish event then uses an ad-specific
                    // builder when a config is given, otherwise a generic one, and passes
                    // delayClose as the real-execute flag.
                    TalneTixFirstInit.getInstance().getTalneTixRepo().closeAdActivity(delayClose, wAdConfig, application,true);
                    JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
                    if (null != wAdConfig) {
                        jsonBuilder = AdJsonBuilder.getJsonBuilder(wAdConfig);
                    }

                    onAdQInterveneExecuteFinish(jsonBuilder, delayClose);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500L, TimeUnit.MILLISECONDS);
    }

    //解析abtest的返回值
    public void getConfigFromDatatester() {
        // isExecuted becomes true only once both the experiment object and its field are found, so
        // calls that return early can be retried; after that, further calls do nothing.
        if (isExecuted) return;

        String key = getABTestKey();
        String wayNumKey = getWayNumKey(); //value wayNumKey

        try {
            JSONObject abtestJsonObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (null == abtestJsonObj || !abtestJsonObj.has(key)) return;

            JSONObject jsonObject = abtestJsonObj.optJSONObject(key);
            if (null == jsonObject || !jsonObject.has(wayNumKey)) return;
            // Set before the value is read, so an empty value or a later exception still marks
            // this helper as done.
            isExecuted = true;
            currentWayNumKey = jsonObject.getString(wayNumKey);
            if (!TextUtils.isEmpty(currentWayNumKey)) {//命中干预方式了
                setAdqUserKey(currentWayNumKey);
                //打开广告质量
                onAdQInterveneOpen(AdJsonBuilder.getJsonBuilder());
            }

            // initData runs even when the value is empty, which lets the subclass switch itself
            // off; the user property and the open event are sent only for a non-empty value.
            initData(currentWayNumKey, jsonObject);

            //AB实验的id
            AthenaApmManager.getInstance().addAbTestNum(currentWayNumKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
