/*
 * Detects bursts of app launches under two rules and reports them as events. Each rule keeps its
 * own history, a Gson-encoded TreeSet of launch records, in the MMKV store under its own key. Each
 * call counts as one launch: it reads that history and then extends it, resets it through
 * saveNewHistory, or reports it through timeStampsToJson and clears it to an empty string. A
 * history is also reset after a reboot, when the day check fails, or on any exception.
 */
package org.cocos2dx.javascript;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.TreeSet;

import utils.GsonProvider;

public class LaunchTrackerHelper {

    // Launch intervals in seconds that count as part of a suspicious launch sequence
    private static final int[] CHECKPOINT_INDEXES =
            new int[]{8, 9, 10, 11, 29, 30, 31, 59, 60, 61, 62,
                    119, 120, 121,
                    179, 180, 181
                    };

    @Keep
    private static class LaunchTrackerRecord implements Comparable<LaunchTrackerRecord> {
        /**
         * Launch count within the current history, starting at 1; it is also the sort key.
         */
        public int idx;
        /**
         * SystemClock.elapsedRealtime() at launch, in milliseconds since boot, used for gaps and
         * reboot detection.
         */
        public long elapsed;
        /**
         * Wall-clock milliseconds, used for the day check and for the reported times.
         */
        public long timeStamp;

        public LaunchTrackerRecord(int idx, long elapsed, long timeStamp) {
            this.idx = idx;
            this.elapsed = elapsed;
            this.timeStamp = timeStamp;
        }

        /**
         * Ordering and equality in the TreeSet go only by idx, so first() is the oldest launch,
         * last() the newest, and a record with a repeated idx would not be added.
         */
        @Override
        public int compareTo(LaunchTrackerRecord o) {
            return Integer.compare(this.idx, o.idx);
        }
    }

    /**
     * Builds a bracketed, comma-separated list of the formatted times in idx order; an empty set
     * or any error gives "[]".
     */
    private static String timeStampsToJson(@NonNull TreeSet<LaunchTrackerRecord> lastList) {
        try {
            if (lastList.isEmpty()) {
                return "[]";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Iterator<LaunchTrackerRecord> iterator = lastList.iterator(); iterator.hasNext(); ) {
                LaunchTrackerRecord item = iterator.next();
                sb.append(DateUtils.formatDateTime(item.timeStamp));
                if (iterator.hasNext()) {
                    sb.append(",");
                } else {
                    sb.append("]");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }

    // 连续10秒告警
    public static void trackLaunchRule1(){
        long curElapsedRealtime = SystemClock.elapsedRealtime();
        long curTimeStamp = System.currentTimeMillis();
        try {
            String mmkvKey = "launch_times_af_rule1_history";
            String historyJson = ConfigManager.getInstance().getMmkv().getString(mmkvKey, "");
            if(TextUtils.isEmpty(historyJson)){
                //空数据
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }
            Type type = new TypeToken<TreeSet<LaunchTrackerRecord>>(){}.getType();
            TreeSet<LaunchTrackerRecord> lastList = GsonProvider.get().fromJson(historyJson, type);
            // An empty stored list makes last() throw, and the catch below then resets the
            // history.
            LaunchTrackerRecord lastItem = lastList.last();

            // elapsedRealtime restarts from zero at boot, so a stored value not below the current
            // one means the device rebooted and the gaps cannot be compared.
            if (lastItem.elapsed >= curElapsedRealtime) {
                //系统被重启过
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }
            if (!DateUtils.isSameDay(curTimeStamp, lastItem.timeStamp)){
                //时间已过第二天
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }

            LaunchTrackerRecord firstItem = lastList.first();
            int launchIdx = lastItem.idx + 1;
            if(curElapsedRealtime - firstItem.elapsed > 10000L){
                //超过10秒
                if(lastItem.idx >= 6){
                    EventTracker.TimeEventReporter.reportTimeTenSeconds(timeStampsToJson(lastList));
                    // Clearing to an empty string makes the next call start fresh through the
                    // empty-data branch.
                    ConfigManager.getInstance().getMmkv().putString(mmkvKey, "");
                }else {
                    saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                }
            }else {
                lastList.add(new LaunchTrackerRecord(launchIdx, curElapsedRealtime, curTimeStamp));
                ConfigManager.getInstance().getMmkv().putString(mmkvKey, GsonProvider.get().toJson(lastList));
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                GlDataManager.thinking.eventTracking("s_app_listener_catch",
                        new EventParamBuilder().put("s_stage", "af_rule1").put("s_catch_msg", e.toString()).put("s_catch_code", "6870").build());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any failure, including unparsable JSON, falls back to a fresh history holding this
            // launch so the next call can proceed.
            saveNewHistory(curElapsedRealtime, "launch_times_af_rule1_history", curTimeStamp);
        }
    }

    // 启动次数异常告警
    public static void trackLaunchRule2(){
        long curElapsedRealtime = SystemClock.elapsedRealtime();
        long curTimeStamp = System.currentTimeMillis();
        try {
            String mmkvKey = "launch_times_af_rule2_history";
            String historyJson = ConfigManager.getInstance().getMmkv().getString(mmkvKey, "");
            if(TextUtils.isEmpty(historyJson)){
                //空数据
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }
            Type type = new TypeToken<TreeSet<LaunchTrackerRecord>>(){}.getType();
            TreeSet<LaunchTrackerRecord> lastList = GsonProvider.get().fromJson(historyJson, type);
            LaunchTrackerRecord lastItem = lastList.last();

            if (lastItem.elapsed >= curElapsedRealtime) {
                //系统被重启过
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }
            if (!DateUtils.isSameDay(curTimeStamp, lastItem.timeStamp)){
                //时间已过第二天
                saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                return;
            }

            // Integer division truncates, so 29999 ms counts as 29 seconds.
            int deltaSeconds = (int) ((curElapsedRealtime - lastItem.elapsed) / 1000L);

            int launchIdx = lastItem.idx + 1;
            if(isCheckpointIndex(deltaSeconds)){
                if(launchIdx > 20) {
                    EventTracker.TimeEventReporter.reportTimeJgTenSeconds(timeStampsToJson(lastList));
                    ConfigManager.getInstance().getMmkv().putString(mmkvKey, "");
                }else{
                    lastList.add(new LaunchTrackerRecord(launchIdx, curElapsedRealtime, System.currentTimeMillis()));
                    ConfigManager.getInstance().getMmkv().putString(mmkvKey, GsonProvider.get().toJson(lastList));
                }
            }else{
                // A gap outside the checkpoints ends the run: six or more recorded launches are
                // reported, fewer are discarded and this launch starts a new history.
                if(lastItem.idx >= 6) {
                    EventTracker.TimeEventReporter.reportTimeJgTenSeconds(timeStampsToJson(lastList));
                    ConfigManager.getInstance().getMmkv().putString(mmkvKey, "");
                }else {
                    saveNewHistory(curElapsedRealtime, mmkvKey, curTimeStamp);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                GlDataManager.thinking.eventTracking("s_app_listener_catch",
                        new EventParamBuilder().put("s_stage", "af_rule2").put("s_catch_msg", e.toString()).put("s_catch_code", "6870").build());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            saveNewHistory(curElapsedRealtime, "launch_times_af_rule2_history", curTimeStamp);
        }
    }

    /**
     * Replaces whatever is stored under the key with a one-record history whose idx is 1; failures
     * are only printed.
     */
    private static void saveNewHistory(long curElapsedRealtime, String mmkvKey, long curTimeStamp) {
        try {
            TreeSet<LaunchTrackerRecord> history = new TreeSet<>();
            history.add(new LaunchTrackerRecord(1, curElapsedRealtime, curTimeStamp));
            ConfigManager.getInstance().getMmkv().putString(mmkvKey, GsonProvider.get().toJson(history));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the checkpoint list; a negative or unmatched gap gives false.
     */
    private static boolean isCheckpointIndex(int deltaSeconds) {
        for (int value : CHECKPOINT_INDEXES) {
            if (value == deltaSeconds) {
                return true;
            }
        }
        return false;
    }
}
