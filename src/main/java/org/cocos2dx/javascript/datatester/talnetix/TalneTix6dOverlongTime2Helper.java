/*
 * Runs the s_adq_0601 experiment, which closes an ad page once it has been shown longer than a
 * configured delay. getConfigFromDatatester sets isEnableAdq0601 for way numbers 0602, 0603 or
 * 0604, reads delay_time into delayTime, registers the close callback through init, and reports
 * that the feature is on. After that, showAdPage and closeAdPage mark the start and end of each
 * ad. showAdPage stores the WAdConfig and passes the tag and delayTime to TalneTixManager;
 * closeAdPage clears the stored config and tells the manager. When the manager fires the callback,
 * a task scheduled 500 ms later calls closeOtherActivity on the application and reports success.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.UploadEvent;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.BaseABHelper;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * （关闭广告2）在广告播放的过程中，有一段可配置的广告播放超时时间，广告超过这个时间后，进行跳转关闭操作
 */
@Deprecated(since = "已经废弃，实验关闭")
public class TalneTix6dOverlongTime2Helper extends BaseABHelper {
    private final String AB_TEST_KEY = "s_adq_0601";
    private final String WAY_NUM_KEY = "adq_way_num";
    private final String EVENT_NAME_S_ADQ_OPEN_OVERLONG_TIME_CLOSE_AD = "s_adq_open_overlong_time_close_ad";
    private final String EVENT_NAME_S_ADQ_SHOW_AD_PAGE = "s_adq_show_ad_page";
    private final String EVENT_NAME_S_ADQ_CLOSE_OVERLONG_TIME_AD_SUCCESS = "s_adq_close_overlong_time_ad_success";
    /**
     * Once true, it stays true for the process, because getConfigFromDatatester returns early on
     * later calls.
     */
    private boolean isEnableAdq0601 = false;
    /**
     * Set by showAdPage and cleared by closeAdPage; uploadEvent reads it for the ad fields it
     * reports.
     */
    private WAdConfig currentAdConfig;
    /**
     * Stays 0 until a delay_time that parses as a long is read; the value goes to the manager and
     * into reported events.
     */
    private long delayTime;

    private TalneTix6dOverlongTime2Helper() {
    }

    private static class SingletonHolder {
        private static final TalneTix6dOverlongTime2Helper instance = new TalneTix6dOverlongTime2Helper();

        static TalneTix6dOverlongTime2Helper get() {
            return instance;
        }
    }

    public static TalneTix6dOverlongTime2Helper getInstance() {
        return SingletonHolder.get();
    }

    @Deprecated(since = "已经废弃，实验关闭")
    private void init(Context context) {
        if (context == null) {
            return;
        }
        TalneTixManager manager = TalneTixManager.getInstance();
        manager.init(context);
        // The callback's delayTime parameter hides the field; the events reported later use the
        // field, not this argument.
        manager.registerCloseAdForOverlongTime((delayTime, networkName) -> {
            if (isEnableAdq0601) {
                //做一次关闭操作
                ThreadPoolUtils.getInstance().schedule(() -> {
                    try {
                        // If the application context is not a DemokApplication, the cast throws,
                        // the catch below handles it, and no success event is sent.
                        DemokApplication demokApplication = (DemokApplication) context.getApplicationContext();
                        if (demokApplication != null) {
                            demokApplication.closeOtherActivity();
                            //上传上报
                            uploadEvent(EVENT_NAME_S_ADQ_CLOSE_OVERLONG_TIME_AD_SUCCESS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * If currentAdConfig is null, for example because closeAdPage ran before the delayed close
     * task, the event carries only the builder's base fields.
     */
    private void uploadEvent(String eventName) {
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        try {
            if (currentAdConfig != null) {
                builder.put("s_adq_network_name", currentAdConfig.networkName);
                builder.put("adType", currentAdConfig.adType.name());
                builder.put("delayTime", delayTime);
                builder.put("platformType", DemokApplication.platformType);
            }
            //上传上报
            UploadEvent.report(eventName, builder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getABTestKey() {
        return AB_TEST_KEY;
    }

    @Override
    protected String getWayNumKey() {
        return WAY_NUM_KEY;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_aqY";
    }

    public void getConfigFromDatatester() {
        // Like the other helpers, a P5 user only reports the way number, and an already-enabled
        // experiment is not configured again.
        if (isP5) {
            uploadP5WayNum();
            return;
        } else if (isEnableAdq0601) {
            return;
        }
        String wayNumKey = "";
        try {
            JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(AB_TEST_KEY);
            if (jsonObject.has(WAY_NUM_KEY)) {
                wayNumKey = jsonObject.getString(WAY_NUM_KEY);
                if (!TextUtils.isEmpty(wayNumKey)) {
                    try {
                        JSONArray list = new JSONArray("[" + wayNumKey + "]");
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put(WAY_NUM_KEY, list);
                        GlDataManager.thinking.user_uniqAppend(propertyJson);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    DataTesterHelper.getAbTestConfig(AB_TEST_KEY);
                }
            } else {
                // Without adq_way_num in the config, nothing is recorded and the flag stays false.
                return;
            }

            // An empty way number matches no case and leaves the experiment off.
            switch (wayNumKey) {
                case "0602":
                case "0603":
                case "0604":
                    isEnableAdq0601 = true;
                    break;
                default:
                    break;
            }

            if (!isEnableAdq0601) {
                return;
            }
            //获取延迟时间
            String delayTimeText = jsonObject.getString("delay_time");
            if (!TextUtils.isEmpty(delayTimeText)) {
                try {
                    // A value that is not a long leaves delayTime at its previous value.
                    delayTime = Long.parseLong(delayTimeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //init and 启动关闭
            init(Cocos2dxActivity.getContext());

            JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
            builder.put("wayNumKey", wayNumKey);
            builder.put("delay_time", delayTimeText);
            builder.put("platformType", DemokApplication.platformType);
            //上传上报
            UploadEvent.report(EVENT_NAME_S_ADQ_OPEN_OVERLONG_TIME_CLOSE_AD, builder.builder());
        } catch (JSONException e) {
        }
    }

    /**
     * The config is cleared even when the experiment is off, so no stale ad is reported later.
     */
    public void closeAdPage() {
        currentAdConfig = null;
        if (isEnableAdq0601) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    /**
     * The config is stored even when the experiment is off; only the manager call and the event
     * depend on the flag.
     */
    public void showAdPage(String tag, WAdConfig adConfig) {
        this.currentAdConfig = adConfig;
        if (isEnableAdq0601) {
            TalneTixManager.getInstance().showAdPage(tag, delayTime);
            uploadEvent(EVENT_NAME_S_ADQ_SHOW_AD_PAGE);
        }
    }

    public void configByLocalStore() {

    }
}
