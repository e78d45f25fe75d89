/*
 * Times each message the main Looper dispatches by installing a Printer as its message logger, and
 * keeps the last three that ran longer than 4.5 seconds. start installs the Printer, whose
 * Dispatching and Finished lines bracket one message; the elapsed time passes through recordIfSlow
 * into a bounded history. toJson detaches the logger, then packs that history together with the
 * message last dispatched and app-wide state into JSON, which reportMessage sends as a tracking
 * event. All state lives in one lazily created instance.
 */
package app.monitor;

import android.os.Looper;
import android.util.Printer;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.LinkedList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主线程Looper监控，监控主线程繁忙状态，采集主线程消息处理耗时用以主动上报
 */
public class LooperMonitor {

    private static LooperMonitor instance;
    private boolean started;
    private long dispatchStart;
    private Printer printer;
    private long lastDuration;
    private boolean idle;
    private String currentMessage;
    /**
     * Static, so any code can set it; each record copies the value current at the moment it is
     * made.
     */
    public static int focusId = -1;
    private final LinkedList<MessageInfo> history = new LinkedList<>();
    public String pos = "-1";
    private String oldPos = "-1";

    /**
     * The previous position moves to oldPos, so toJson can report both the current position and
     * the one before it.
     */
    public void setPos(String pos) {
        oldPos = this.pos;
        this.pos = pos;
    }

    public static LooperMonitor getInstance() {
        if (instance == null) {
            instance = new LooperMonitor();
        }
        return instance;
    }

    /**
     * Snapshot of one slow message: its log line, duration in ms, ms since
     * DemokApplication.attachTime, and the focus, position and started-activity count at record
     * time.
     */
    public static class MessageInfo {
        public final String message;
        public final long executionTime;
        public final long timestamp;
        public final int focus;

        public final String pos;
        public final int count;

        public MessageInfo(String message, long executionTime, long timestamp, int focus, String pos, int count) {
            this.message = message;
            this.executionTime = executionTime;
            this.timestamp = timestamp;
            this.focus = focus;
            this.pos = pos;
            this.count = count;
        }

        @Override
        public String toString() {
            return String.format("MessageInfo{message='%s', executionTime=%d, timestamp=%d , focus=%d, pos='%s', count=%d}",
                    message, executionTime, timestamp, focus, pos, count);
        }
    }

    private void addRecord(String message, long executionTime) {
        MessageInfo info = new MessageInfo(message, executionTime,
                System.currentTimeMillis() - DemokApplication.attachTime, focusId, pos, DemokApplication.getStartedActivityCount());
        try {
            history.addLast(info);
            // Trims from the front so only the three newest records remain; a fourth slow message
            // evicts the oldest.
            while (history.size() > 3) {
                history.removeFirst();
            }
        } catch (Exception ignored) {
        }
    }

    private JSONArray toJsonArray(List<MessageInfo> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null && !list.isEmpty()) {
            try {
                for (int i = 0; i < list.size(); i++) {

                    MessageInfo info = list.get(i);
                    if (info != null) {
                        JSONObject entry = new JSONObject();
                        // The index is 1-based and follows list position, so it still counts an
                        // entry skipped for being null.
                        entry.put("index", i + 1);
                        entry.put("message", info.message);
                        entry.put("workTime", info.executionTime);
                        entry.put("appTime", info.timestamp);
                        entry.put("pgCount", info.count);
                        entry.put("focus", info.focus);
                        entry.put("pos", info.pos);
                        jsonArray.put(entry);
                    }

                }
            } catch (Exception ignore) {
            }
        }
        return jsonArray;
    }

    private void recordIfSlow(String message, long executionTime) {
        // Strictly over 4500 ms: a message taking 5000 ms is recorded, one taking exactly 4500 ms
        // is not.
        if (executionTime > 4500L) {
            addRecord(message, executionTime);
        }
    }

    /**
     * Returns a copy, so callers can iterate it while the Printer keeps adding records.
     */
    public List<MessageInfo> getHistory() {
        return new LinkedList<>(history);
    }


    public void start() {
        if (started) {
            return;
        }
        if (printer == null) {
            printer = new Printer() {
                @Override
                public void println(String message) {
                    // The Looper logs a line starting with this text before each dispatch and one
                    // starting with Finished after it; the start time and line are kept for the
                    // matching Finished line.
                    if (message != null && message.startsWith(">>>>> Dispatching")) {
                        dispatchStart = System.currentTimeMillis();
                        currentMessage = message;
                        idle = false;
                    }
                    if (message != null && message.startsWith("<<<<< Finished")) {
                        // The idle flag skips a Finished line with no Dispatching line seen since
                        // the previous one, as when the logger is installed partway through a
                        // message.
                        if (!idle && dispatchStart > 0) {
                            lastDuration = System.currentTimeMillis() - dispatchStart;
                            recordIfSlow(currentMessage, lastDuration);
                        }
                        idle = true;
                    }

                }
            };
        }
        Looper.getMainLooper().setMessageLogging(printer);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        Looper.getMainLooper().setMessageLogging(null);
    }


    public JSONObject toJson() {
        try {
            // The logger is detached first, so the record and the Running entry are not changed by
            // later messages while this object is built.
            stop();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("list", toJsonArray(getHistory()));
            JSONObject run = new JSONObject();
            run.put("run", currentMessage);
            // workTime is now minus the last dispatch start, which grows past the real duration if
            // that message has already finished.
            run.put("workTime", System.currentTimeMillis() - dispatchStart);
            run.put("fos", focusId);
            run.put("pos", pos);
            run.put("oldPos", oldPos);
            run.put("appTime", System.currentTimeMillis() - DemokApplication.attachTime);
            run.put("adShow", AppActivity.isADShow);
            // foreTime is -1 while foregroundStartTime is 0, otherwise the ms elapsed since it.
            run.put("foreTime", DemokApplication.foregroundStartTime == 0 ? -1 : (System.currentTimeMillis() - DemokApplication.foregroundStartTime));
            jsonObject.put("Running", run);
            return jsonObject;
        } catch (Exception ignored) {
        }
        // Any JSON failure yields an empty object rather than a partial one.
        return new JSONObject();
    }


    public void reportMessage(String type) {
        try {
            // Nothing is sent until start has been called at least once.
            if (!started) {
                return;
            }

            GlDataManager.thinking.eventTracking("s_apm_looper_message",
                    new EventParamBuilder()
                            .put("apm_mg_value", LooperMonitor.getInstance().toJson())
                            .putString("apm_mg_type", type).build());
        } catch (Exception ignored) {
        }
    }
}
