/*
 * Keeps an ANR description in the config store and, after the process has exited because of an
 * ANR, reports it together with the exit trace. saveAnrLog finds the first process in the
 * not-responding state. It stores that process's long message with the session id under ANRLog,
 * and the caller's context string under anrContextInfo. reportAnrExitInfo later reads both keys,
 * clears them and sends an anrInfo event on a background thread; for any other exit reason it only
 * clears them. Both methods return at once unless the block-monitor A/B helper reports the monitor
 * active.
 */
package diagnostics;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import abtest.BlockMonitorAbHelper;
import app.monitor.ReportClient;
import blockmonitor.MonitorManager;

/**
 * ANR 退出信息的保存与上报。
 */
public class AnrReporter {

    public static void reportAnrExitInfo(final ApplicationExitInfo exitInfo) {
        if (!BlockMonitorAbHelper.getInstance().isMonitorActive()) {
            return;
        }
        // ApplicationExitInfo exists only from API 30 (R), so older devices return before touching
        // exitInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (ApplicationExitInfo.REASON_ANR == exitInfo.getReason()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Stays null unless block-monitor logging is open and has produced a log; in
                    // that case it holds that log encoded as Base64.
                    String msgInfo = null;
                    try {
                        // 仅当 BlockMonitor 已开启时取 msgInfo
                        if (BlockMonitorAbHelper.getInstance().isBlockMonitorOpened()) {
                            String blockMonitorlogStr = MonitorManager.getInstance().getBlockLog();
                            if (!TextUtils.isEmpty(blockMonitorlogStr)) {
                                msgInfo = PoUtils.stringToBase64(blockMonitorlogStr);
                            }
                        }
                        // The stored values are cleared as soon as they are read, before any trace
                        // work, so one saved ANR is sent at most once. anrContextInfo is reset
                        // only when it is non-empty, while ANRLog is always reset.
                        String anrContextInfo = AdConfigStore.getInstance().getString2("anrContextInfo", "");
                        if (!TextUtils.isEmpty(anrContextInfo)) {
                            AdConfigStore.getInstance().putString2("anrContextInfo", "");
                        }
                        String anrLog = AdConfigStore.getInstance().getString2("ANRLog", "");
                        AdConfigStore.getInstance().putString2("ANRLog", "");
                        // Both a saved log and a context string are needed to build the event; if
                        // either is empty, nothing is sent.
                        if (TextUtils.isEmpty(anrLog) || TextUtils.isEmpty(anrContextInfo)) {
                            return;
                        }

                        // The system may have kept no trace, leaving the stream null; then nothing
                        // is reported, although both keys are already cleared.
                        InputStream traceInputStream = exitInfo.getTraceInputStream();
                        if (traceInputStream != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(traceInputStream, StandardCharsets.UTF_8));
                            String line;
                            StringBuilder builder = new StringBuilder();
                            while ((line = reader.readLine()) != null) {
                                String trimmed = line.trim();
                                // Lines whose trimmed text starts with "native:" are skipped.
                                // Every other line is kept exactly as read, followed by a newline.
                                if (trimmed.startsWith("native:")) {
                                    continue;
                                }
                                builder.append(line).append("\n");
                            }
                            String threadInfo = builder.toString().trim();
                            JSONObject anrInfo = new JSONObject();
                            anrInfo.put("threadInfo", threadInfo);
                            anrInfo.put("anrLog", anrLog);
                            // org.json drops a key whose value is put as null, so msgInfo is
                            // absent from the event when no block log was taken.
                            anrInfo.put("msgInfo", msgInfo);
                            anrInfo.put("anrContextInfo", anrContextInfo);
                            ReportClient.getInstance().logEventWithData("anrInfo", anrInfo);
                        }
                    } catch (Exception e) {
                        // Failures become a tracking event with stage reportANRExitInfo and code
                        // 6850 instead of being thrown.
                        JSONObject catchParams = new JSONObject();
                        try {
                            catchParams.put("s_stage", "reportANRExitInfo");
                            catchParams.put("s_catch_msg", e.toString());
                            catchParams.put("s_catch_code", "6850");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", catchParams);
                        } catch (JSONException e1) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Any non-ANR exit discards the saved values, so they cannot be attached to a later
            // ANR exit.
            AdConfigStore.getInstance().putString2("ANRLog", "");
            AdConfigStore.getInstance().putString2("anrContextInfo", "");
        }
    }

    public static void saveAnrLog(Context context, String anrContextInfo) {
        if (!BlockMonitorAbHelper.getInstance().isMonitorActive()) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> errorProcesses = am.getProcessesInErrorState();
            // A null list means no process is in an error state, so nothing is stored.
            if (errorProcesses == null) {
                return;
            }
            for (ActivityManager.ProcessErrorStateInfo error : errorProcesses) {
                // Crash entries are skipped. The method returns after the first not-responding
                // entry, so each call writes at most once and overwrites the earlier values.
                if (error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    // The stored text is the entry's long message, then ":: session_id =", then
                    // the stored session id, or an empty string if there is none.
                    String shortMsg = error.longMsg;
                    AdConfigStore.getInstance().putString2("ANRLog",
                            shortMsg + ":: session_id =" + AdConfigStore.getInstance().getString2("session_id", ""));
                    AdConfigStore.getInstance().putString2("anrContextInfo", anrContextInfo);
                    return;
                }
            }
        } catch (Exception e) {
            // Reports the failure with the same event shape as the reporter, under stage
            // saveAnrLogInfo.
            JSONObject catchParams = new JSONObject();
            try {
                catchParams.put("s_stage", "saveAnrLogInfo");
                catchParams.put("s_catch_msg", e.toString());
                catchParams.put("s_catch_code", "6850");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchParams);
            } catch (JSONException e1) {
                e.printStackTrace();
            }
        }
    }
}
