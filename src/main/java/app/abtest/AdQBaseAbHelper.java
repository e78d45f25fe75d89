/*
 * Reads one experiment's group number from the A/B test config held by HsAbTestManager and reports
 * it to analytics as user properties, super properties and events. checkAbTest has to run first,
 * because it fills waynum, which reportHit, reportEvent, reportEventHit and reportExecute all
 * read. Until then those methods report a null group. Subclasses choose the experiment key, the
 * excluded group and the type name, and they receive the loaded group through onWaynumLoaded.
 * reportOpenFeature fires from checkAbTest once a usable group is found, and reportExecute is
 * meant for the moment the feature actually runs.
 */
package app.abtest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

import org.cocos2dx.javascript.apm.AthenaApmManager;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.UploadEvent;

import java.util.concurrent.ConcurrentSkipListSet;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import ad.bannerjump.AdSoundManager;

public abstract class AdQBaseAbHelper {
    protected final String optWaynumKey = "s_opt_waynum";
    /**
     * Super-property key written by reportEvent; eventHitWaynumListKey below is the matching key
     * written by reportEventHit.
     */
    private final String eventWaynumListKey = "s_adq_event_waynumlist";
    private final String eventHitWaynumListKey = "s_adq_event_hit_waynumlist";
    /**
     * 实验组方案编号
     */
    private final String waynumKey = "s_adq_waynum";


    /**
     * ab展示方案组编号集合
     */
    private final String waynumListKey = "s_adq_waynumlist";

    /**
     * ad广告干预方式组编号集合
     */
    private final String interveneWaynumListKey = "s_adq_intervene_way_num_list";
    /**
     * 实验组命中
     */
    private final String hitKey = "s_adq_hit";
    /**
     * 实验组命中集合
     */
    private final String hitListKey = "s_adq_hitlist";
    /**
     * 功能开启上报
     * 命中实验组，并且功能开启上报
     */
    private final String openFeatureKey = "s_adq_open_feature";
    /**
     * 功能就绪上报
     */
    @Deprecated(since = "2025 年 7 月 14 日 去除，上报量比较大，而且并未有相关功能使用！")
    private final String interveneReadyKey = "s_adq_intervene_ready";
    /**
     * 功能执行上报
     */
    private final String executeInterveneKey = "s_adq_execute_intervene";
    /**
     * ab类型常量
     */
    private final String keyTypeNameKey = "s_adq_key_type_name";
    /**
     * 真实执行功能标记
     */
    private final String keyRealExecuteStatusKey = "s_adq_key_real_execute_status";
    /**
     * Group number read from the config. It stays null until checkAbTest finds the group field,
     * and it may then be an empty string.
     */
    private String waynum;
    /**
     * Set only once the group field is found, so a missing config leaves it false and a later
     * checkAbTest call retries the lookup.
     */
    private boolean checked = false;

    public AdQBaseAbHelper() {
    }

    /**
     * user_set stores the latest group as a single value, while user_uniqAppend adds it to a list
     * property that collects each distinct group without duplicates. Exceptions are printed, not
     * rethrown.
     */
    private void uploadWaynum(String waynum) {
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(waynumKey, waynum);
            GlDataManager.thinking.user_set(userProperties);
            JSONArray arr = new JSONArray();
            arr.put(waynum);
            userProperties = new JSONObject();
            userProperties.put(waynumListKey, arr);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSuperProperties(JSONObject superProperties) {
        GlDataManager.setSuperProperties(superProperties);
    }

    /**
     * Tags the given builder with a one-element array holding the current group.
     */
    private void putWaynumList(@NonNull JsonBuilder jsonBuilder) {
        try {
            // 汇总该渠道的AB方案执行
            JSONArray arr = new JSONArray();
            arr.put(waynum);
            jsonBuilder.put(interveneWaynumListKey, arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报命中的实验组
     */
    public void reportHit() {
        // Follows the same set-then-uniqAppend pattern as uploadWaynum, but writes to the hit
        // keys.
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(hitKey, waynum);
            GlDataManager.thinking.user_set(userProperties);
            JSONArray arr = new JSONArray();
            arr.put(waynum);
            userProperties = new JSONObject();
            userProperties.put(hitListKey, arr);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * By default the top-level config key is getHitKey(). A subclass may override this to read a
     * different entry.
     */
    protected String resolveKey() {
        return getHitKey();
    }

    /***
     * 检查AB test结果
     */
    public void checkAbTest() {
        //初始化分组，只检查一次
        if (checked) {
            return;
        }
        String key = resolveKey();
        String waynumName = getWaynumKey();
        String exceptWaynum = getExcludedWaynum();
        try {
            JSONObject allAbTests = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            // Lookup path is allAbTests[key][waynumName]. For example, with key K and config {K:
            // {"s_adq_waynum": "2"}}, waynum becomes "2".
            if (allAbTests != null && allAbTests.has(key)) {
                JSONObject waynumObj = allAbTests.optJSONObject(key);
                if (waynumObj != null && waynumObj.has(waynumName)) {
                    // Marked as checked as soon as the field exists, so an empty or excluded group
                    // is not looked up again.
                    checked = true;
                    waynum = waynumObj.getString(waynumName);
                    // An empty or excluded group skips the upload and the open-feature report, but
                    // onWaynumLoaded and the APM record still receive it.
                    if (!TextUtils.isEmpty(waynum) && !waynum.equals(exceptWaynum)) {
                        uploadWaynum(waynum);
                        reportOpenFeature(AdJsonBuilder.getJsonBuilder());
                    }
                    onWaynumLoaded(waynum, waynumObj);
                    AthenaApmManager.getInstance().addAbTestNum(waynum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实际执行时上报：开启功能、执行功能及真实执行功能状态
     */
    public void reportExecute(@NotNull JsonBuilder jsonBuilder, boolean keyRealExecuteStatus) {
        // Order of steps: user hit properties, then the group list on the builder, then the
        // event-hit super property, then the type name and real-execution flag, and finally the
        // event upload.
        reportHit();
        putWaynumList(jsonBuilder);
        reportEventHit();
        jsonBuilder.put(keyTypeNameKey, getKeyTypeName());
        jsonBuilder.put(keyRealExecuteStatusKey, keyRealExecuteStatus);
        UploadEvent.report(executeInterveneKey, jsonBuilder.builder());
    }

    /**
     * 上报功能开启，不一定执行功能，该实验组接口处于可调用状态！
     */
    public void reportOpenFeature(@NotNull JsonBuilder jsonBuilder) {
        // Unlike reportExecute, this sets no user hit properties and no real-execution flag.
        putWaynumList(jsonBuilder);
        reportEvent();
        jsonBuilder.put(keyTypeNameKey, getKeyTypeName());
        UploadEvent.report(openFeatureKey, jsonBuilder.builder());
    }

    /**
     * 事件命中的分组上报
     */
    public void reportEventHit() {
        try {
            ConcurrentSkipListSet<String> collectedIdSet = AdSoundManager.getInstance()
                    .getCollectedIdSet();
            // Skips the update when the collected-id set already holds this group. A null set
            // never skips.
            if (collectedIdSet != null && collectedIdSet.contains(waynum)) {
                return;
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put(eventHitWaynumListKey, AdSoundManager.getInstance().getCollectedIds(waynum));
            setSuperProperties(jsonBuilder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件的分组上报
     */
    public void reportEvent() {
        try {
            ConcurrentSkipListSet<String> requestIdSet = AdSoundManager.getInstance()
                    .getRequestIdSet();
            // Works the same way as reportEventHit, but uses the request-id set and getRequestIds.
            if (requestIdSet != null && requestIdSet.contains(waynum)) {
                return;
            }
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put(eventWaynumListKey, AdSoundManager.getInstance().getRequestIds(waynum));
            setSuperProperties(jsonBuilder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field name read inside the experiment object. Subclasses may override it.
     */
    protected String getWaynumKey() {
        return waynumKey;
    }

    protected abstract String getHitKey();

    /**
     * 返回当前 ab helper 使用的key 指定枚举值！方便统计用！
     */
    protected abstract String getKeyTypeName();

    /**
     * Group number that checkAbTest loads but does not upload or report as opened.
     */
    protected abstract String getExcludedWaynum();

    /**
     * Called with every group found, including empty or excluded ones, together with its whole
     * experiment object.
     */
    protected abstract void onWaynumLoaded(String waynum, JSONObject waynumObj);

}
