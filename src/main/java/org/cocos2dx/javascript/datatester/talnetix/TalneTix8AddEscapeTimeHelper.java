/*
 * For the s_adq_0801 experiment, turns on escape-time reporting when the way number is 0802.
 * initData overrides the AdQBaseABHelper hook, receives the way number, sets the static isEnable,
 * and starts TalneTixManager on the enabled path. It then calls uploadLastEscapeTime, which does
 * anything only while isEnable is true. That method waits 10 seconds, reads the escape totals the
 * manager has gathered, reports them as s_adq_user_escape_time, notifies the base class, and stops
 * the manager's escape tracking.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.UploadEvent;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.datatester.talnetix.base.AdQBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

@Deprecated(since = "从 2024年09月18日 开始全量上线，这个实验暂时废弃，停用里面的功能。")
public class TalneTix8AddEscapeTimeHelper extends AdQBaseABHelper {
    @Deprecated(since = "从 2024年09月18日 开始全量上线，这个实验暂时废弃，停用里面的功能。")
    public static boolean isEnable;

    private TalneTix8AddEscapeTimeHelper() {
    }

    private static class SingletonHolder {
        private static final TalneTix8AddEscapeTimeHelper instance = new TalneTix8AddEscapeTimeHelper();

        static TalneTix8AddEscapeTimeHelper get() {
            return instance;
        }
    }

    public static TalneTix8AddEscapeTimeHelper getInstance() {
        return SingletonHolder.get();
    }

    @Deprecated(since = "从 2024年09月18日 开始全量上线，这个实验暂时废弃，停用里面的功能。")
    private static void uploadEvent(long totalTime, String adNetwork, String adType, int adClicks) {
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        builder.put("s_adq_ad_escape_time", totalTime);
        builder.put("s_adq_network_name", adNetwork);
        builder.put("s_adq_ad_type", adType);
        builder.put("s_adq_ad_escape_clicks", adClicks);
        UploadEvent.report("s_adq_user_escape_time", builder.builder());
    }

    @Deprecated(since = "从 2024年09月18日 开始全量上线，这个实验暂时废弃，停用里面的功能。")
    private void uploadLastEscapeTime() {
        if (isEnable) {
            //等待广告播放结束后再读取逃逸数据，延迟10秒执行
            ThreadPoolUtils.getInstance().schedule(() -> {
                long totalTime = TalneTixManager.getInstance().getAdEscapeTotalTime();//总时长
                // A total of -1 skips reporting and leaves tracking running; 0 or more is
                // reported.
                if (totalTime > -1) {
                    try {
                        String adNetwork = TalneTixManager.getInstance().getEscapeAdNetwork();//广告平台
                        String adType = TalneTixManager.getInstance().getEscapeAdType();//广告展示样式
                        int adClicks = TalneTixManager.getInstance().getEscapeAdClicks();//广告点击次数

                        uploadEvent(totalTime, adNetwork, adType, adClicks);
                        // The base class is told the intervention finished successfully, with a
                        // new builder, only after the event is sent.
                        TalneTix8AddEscapeTimeHelper.getInstance().onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
                        // Tracking stops only after a successful report, so an exception above
                        // leaves it running.
                        TalneTixManager.getInstance().stopEscapeAdShow();// 停止广告逃逸统计
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        // Any way number other than 0802 turns the feature off and does not start the manager.
        switch (wayNumKey) {
            case "0802":
                isEnable = true;
                //wayNum为0802时初始化 adq SDK，用于上报广告逃逸时间
                TalneTixManager.getInstance().init(Cocos2dxActivity.getContext());
                break;
            default:
                isEnable = false;
                break;
        }
        // Called on both paths; the check inside means the disabled path schedules nothing.
        uploadLastEscapeTime();
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix8AddEscapeTimeHelper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable;
    }

    @Override
    protected String setAbTestKey() {
        return "s_adq_0801";
    }
}
