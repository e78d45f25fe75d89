/*
 * Picks the send time and task type for period-based push schemes, using a week number and the
 * live code in AppActivity.opewaynum, and writes the type into the shared
 * PushScheduler.pushTaskType. Weeks 3 to 5 and 6 to 9 get fixed day offsets. Other weeks use a
 * per-device bucket persisted under "index_3310". The two group checks set the day offset for
 * weeks 3 to 5 and decide whether the bucket is used at all.
 */
package org.cocos2dx.javascript.model.push;

import java.util.Date;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import org.cocos2dx.javascript.AppActivity;

public class PushPeriodScheduler {

    /** The device language tag the push tasks are sent with ("" before the activity exists). */
    public static String getLocalLanguage() {
        // AppActivity.app is static and is checked first, so a call before it is set returns ""
        // without calling DeviceInfo.
        return AppActivity.app == null ? "" : DeviceInfo.getChannel(AppActivity.app);
    }

    /**
     * peroid is passed unchanged to PushScheduler.getTimeAt as its second argument, with 0 as the
     * third. Any week outside 3 to 9, including 0 and negatives, takes the bucket branch.
     */
    public static long getPeriodSendTime(int week, int peroid){
        long currentTimeMillis = new Date().getTime();
        new StringBuilder().append("-opewaynum----5期新方案------").append(AppActivity.opewaynum);
        if (week == 3 || week == 4 || week == 5) {
            // 设置推送类型
            PushScheduler.pushTaskType = "1012";
            // Codes in isWideGroup use day offset 1; all others use 2.
            int day = isWideGroup() ? 1 : 2;
            return PushScheduler.getTimeAt(day, peroid, 0);
        } else if (week == 6 || week == 7 || week == 8 || week == 9) {
            PushScheduler.pushTaskType = "1013";
            return PushScheduler.getTimeAt(3, peroid, 0);
        } else {
            // 9 marks a bucket not yet chosen. The first call stores currentTimeMillis % 3, so the
            // device keeps that bucket afterwards. For example, a clock value of 1000 gives 1000 %
            // 3 = 1, which means type 1022 at day offset 4.
            long timeAt = AdConfigStore.getInstance().getMmkv().getLong("index_3310", 9);
            if (timeAt == 9) {
                timeAt = currentTimeMillis % 3;
                AdConfigStore.getInstance().getMmkv().putLong("index_3310", timeAt);
            }
            // Narrow-group codes ignore the stored bucket and always take type 1021 at day offset
            // 3.
            if(isNarrowGroup()){
                PushScheduler.pushTaskType = "1021";
                return PushScheduler.getTimeAt(3, peroid, 0);
            }else{
                if(timeAt == 0) {
                    PushScheduler.pushTaskType = "1021";
                    return PushScheduler.getTimeAt(3, peroid, 0);
                }else if(timeAt == 1) {
                    PushScheduler.pushTaskType = "1022";
                    return PushScheduler.getTimeAt(4, peroid, 0);
                }else if(timeAt == 2) {
                    PushScheduler.pushTaskType = "1023";
                    return PushScheduler.getTimeAt(5, peroid, 0);
                }
            }
        }
        // Reached only when the stored bucket is outside 0 to 2 for a code not in the narrow
        // group.
        return 0L;
    }


    /**
     * Calls equals on the live code, so a null AppActivity.opewaynum throws NullPointerException.
     */
    public static boolean isWideGroup() {
        if (AppActivity.opewaynum.equals("6003") ||
                AppActivity.opewaynum.equals("6004") ||
                AppActivity.opewaynum.equals("7000") ||
                AppActivity.opewaynum.equals("7001") ||
                AppActivity.opewaynum.equals("8000") ||
                AppActivity.opewaynum.equals("8001")||
                AppActivity.opewaynum.equals("9000") ||
                AppActivity.opewaynum.equals("9001") ||
                AppActivity.opewaynum.equals("9999")){
            return true;
        }
        return false;
    }

    /**
     * The same list as isWideGroup minus "6003". So "6003" gets day offset 1 for weeks 3 to 5 but
     * still uses the bucket in other weeks.
     */
    public static boolean isNarrowGroup() {
        if (AppActivity.opewaynum.equals("6004") ||
                AppActivity.opewaynum.equals("7000") ||
                AppActivity.opewaynum.equals("7001") ||
                AppActivity.opewaynum.equals("8000") ||
                AppActivity.opewaynum.equals("8001")||
                AppActivity.opewaynum.equals("9000") ||
                AppActivity.opewaynum.equals("9001") ||
                AppActivity.opewaynum.equals("9999")){
            return true;
        }
        return false;
    }
}
