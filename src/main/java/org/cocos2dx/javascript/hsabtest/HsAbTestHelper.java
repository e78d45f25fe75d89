/*
 * Fetches A/B test assignments from the remote service and hands them to the app's experiment
 * helpers. initHsAbTester submits initLocalData to ThreadPoolUtils, which asks each helper to load
 * its local state, and then starts the request through HsAbTestRepo with the locally stored way
 * numbers from HsAbTestManager. When a response has status "0", its data replaces or clears the
 * stored assignments, and then every remote-config helper is asked to read its config. Failures
 * send a funnel event and a tracking event. HsAbTestMonitor adds its own events only while its
 * isEnable flag is set.
 */
package org.cocos2dx.javascript.hsabtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.TalneTix30InterruptBannerAutoJump3Helper;
import org.cocos2dx.javascript.datatester.talnetix.AthenaApm59Helper;
import org.cocos2dx.javascript.datatester.talnetix.Perf60th3Helper;
import org.cocos2dx.javascript.datatester.talnetix.Perf60th4Helper;
import org.cocos2dx.javascript.datatester.talnetix.Perf61th1Helper;
import org.cocos2dx.javascript.datatester.talnetix.center.WinPushABHelper;
import org.cocos2dx.javascript.hsabtest.monitor.HsAbTestMonitor;
import org.cocos2dx.javascript.hsabtest.repo.HsAbTestRepo;
import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONObject;

import abtest.AnimSyncABHelper;
import abtest.BlockMonitorAbHelper;
import abtest.DiskLimitAbHelper;
import abtest.ExperimentA7Helper;
import abtest.ExperimentB1Helper;
import abtest.ExperimentE15Helper;
import abtest.ExperimentG2Helper;
import abtest.ExperimentJ17Helper;
import abtest.ExperimentK10Helper;
import abtest.ExperimentK3Helper;
import abtest.HitTestAbHelper;
import abtest.PerfOptimizeHelper67;
import abtest.PerfWayNumHelper;
import abtest.RenderAbHelper;
import abtest.RuleAbHelper;
import app.abtest.ActiveUserAbHelper;
import app.abtest.PrivacyPreferenceHelper;
import app.abtest.WinPush2AbHelper;
import app.abtest.WinPushAbHelper;

public class HsAbTestHelper {

    /**
     * Asks each experiment helper to apply the state it already holds locally. initHsAbTester
     * hands this to ThreadPoolUtils and starts the request straight after, and nothing in this
     * class orders it against dispatchAbTestData on a successful response.
     */
    static void initLocalData() {
        DiskLimitAbHelper.getInstance().checkDiskLimit();
        BlockMonitorAbHelper.getInstance().applyConfig();
        ExperimentA7Helper.getInstance().loadAbTest();
        ExperimentB1Helper.getInstance().loadAbTest();
        ExperimentE15Helper.getInstance().loadAbTest();
        ExperimentG2Helper.getInstance().loadAbTest();
        ExperimentJ17Helper.getInstance().loadAbTest();
        ExperimentK3Helper.getInstance().loadAbTest();
        ExperimentK10Helper.getInstance().loadAbTest();
        PerfOptimizeHelper67.getInstance().loadWayNum();
        AnimSyncABHelper.getInstance().loadWayNum();
        PerfWayNumHelper.getInstance().loadWayNum();
        RenderAbHelper.getInstance().checkWayNum();
        RuleAbHelper.getInstance().checkAndApply();
        HitTestAbHelper.getInstance().checkHitTest();
        Perf60th3Helper.getInstance().localData();
    }

    /**
     * Called once for each response with status "0", after HsAbTestManager has been updated or
     * cleared; helpers are called in the order listed.
     */
    private static void dispatcherAbTestObj(@Nullable JSONObject data) {
        TalneTix30InterruptBannerAutoJump3Helper.getInstance().getConfigFromDatatester();
        WinPushABHelper.getInstance().getConfigFromDatatester();
        AthenaApm59Helper.getInstance().getConfigFromDatatester();
        // Perf60th4Helper and Perf61th1Helper are skipped while CheckConfigHelper reports preload;
        // every other helper is called on each dispatch.
        if (!CheckConfigHelper.isPreLoad()) {
            Perf60th4Helper.getInstance().getConfigFromDatatester();
            Perf61th1Helper.getInstance().getConfigFromDatatester();
        }
        Perf60th3Helper.getInstance().getConfigFromDatatester();
        WinPushAbHelper.getInstance().getConfigFromDatatester();
        WinPush2AbHelper.getInstance().getConfigFromDatatester();
        ActiveUserAbHelper.getInstance().getConfigFromDatatester();
        PrivacyPreferenceHelper.getInstance().getConfigFromDatatester();
        DiskLimitAbHelper.getInstance().getConfigFromDatatester();
        BlockMonitorAbHelper.getInstance().getConfigFromDatatester();
        ExperimentA7Helper.getInstance().getConfigFromDatatester();
        ExperimentB1Helper.getInstance().getConfigFromDatatester();
        ExperimentE15Helper.getInstance().getConfigFromDatatester();
        ExperimentG2Helper.getInstance().getConfigFromDatatester();
        ExperimentJ17Helper.getInstance().getConfigFromDatatester();
        ExperimentK3Helper.getInstance().getConfigFromDatatester();
        ExperimentK10Helper.getInstance().getConfigFromDatatester();
        PerfOptimizeHelper67.getInstance().getConfigFromDatatester();
        AnimSyncABHelper.getInstance().getConfigFromDatatester();
        PerfWayNumHelper.getInstance().getConfigFromDatatester();
        RenderAbHelper.getInstance().getConfigFromDatatester();
        RuleAbHelper.getInstance().getConfigFromDatatester();
        HitTestAbHelper.getInstance().getConfigFromDatatester();
    }

    private static void getHsAbTesterData(Context context /*建议务必传入且不为null*/, long startTime) {

        HsAbTestRepo hsAbTestRepo = new HsAbTestRepo();

        // 部分场景需获取本地缓存的 ABTest，并在上报错误信息时，上报本地缓存的 ABTest
        JSONObject localAbTestKeyValue = HsAbTestManager.getInstance().getLocalAbTestKeyValue();
        // Taken before the request is built, so costTime in both callbacks covers the full round
        // trip. It is measured on the elapsedRealtime clock, which wall-clock changes do not
        // affect.
        long requestStart = SystemClock.elapsedRealtime();
        if (HsAbTestMonitor.isEnable) {
            HsAbTestMonitor.onRequest(localAbTestKeyValue);
        }
        if (AptLog.debug) {
            try {
                // Posted to the main looper so the Toast is shown from a looper thread, whatever
                // thread calls this. It appears only under AptLog.debug, the same flag that makes
                // getRequestUrl pick the test host.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, "你使用的是 HsAbtest 测试环境，设备是否有广告=" + AppActivity.isADShow, Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hsAbTestRepo.requestCheck(context, localAbTestKeyValue, new HsAbTestRepo.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                long costTime = SystemClock.elapsedRealtime() - requestStart;
                if (response != null) {
                    String status = response.optString("status");
                    // optString also turns a numeric 0 into "0", so either form matches. Any other
                    // status skips both the store update and the dispatch, but the monitor still
                    // records a success below.
                    if ("0".equals(status)) {
                        // 业务方根据 data,去获取 ABTest分流的策略
                        JSONObject data = response.optJSONObject("data");
                        //2.获取ABTEST的分流，并保存到本地
                        //abtester数据缓存data
                        if (data != null && data.length() > 0) {
                            HsAbTestManager.getInstance().setAllAbTestJsonObj(data);
                        } else {
                            //数据为空时，清空本地存储和内存数据
                            HsAbTestManager.getInstance().resetAbTestJsonObj();
                        }
                        // Runs even when data is null or empty, so helpers are still notified
                        // after the stored assignments have been cleared.
                        dispatchAbTestData(data);
                    }
                }
                if (HsAbTestMonitor.isEnable) {
                    HsAbTestMonitor.onSuccess(localAbTestKeyValue, costTime);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, @Nullable JSONObject response) {
                long costTime = SystemClock.elapsedRealtime() - requestStart;
                // s_funnel_tsi is the time since startTime, so startTime must come from
                // SystemClock.elapsedRealtime; for example, startTime 10000 and a failure at 12500
                // gives 2500 ms.
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(context)
                            .onEventKey("s_funnel_get_info_start_fail")
                            .addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - startTime)
                            .report();
                }
                // The tracking event is sent only when the failure carries a response JSON; other
                // failures reach only the funnel and monitor events.
                if (response != null) {
                    JSONObject property = new JSONObject();
                    try {
                        property.put("s_stage", "getHsAbTestDataFailure");
                        property.put("s_catch_msg", msg);
                        property.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", property);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (HsAbTestMonitor.isEnable) {
                    HsAbTestMonitor.onFailure(errCode, msg, response, costTime);
                }
            }
        });
    }

    /**
     * time is the start mark on the elapsedRealtime clock and is used only by the failure funnel
     * event; ac goes to the request builder, the funnel event and the debug Toast.
     */
    public static void initHsAbTester(Context ac /*建议务必传入AppActivity.context且不为null,用于获取AB分流*/, long time) {
        ThreadPoolUtils.getInstance().executor(HsAbTestHelper::initLocalData);
        getHsAbTesterData(ac, time);
    }

    /**
     * Package-visible wrapper that lets other classes in this package trigger the same dispatch
     * the success callback uses.
     */
    static void dispatchAbTestData(JSONObject data) {
        dispatcherAbTestObj(data);
    }

}
