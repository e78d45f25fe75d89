/*
 * Chooses a send day offset and a task type from an hour bucket. It then asks
 * PushScheduler.getTimeAt for that day at localSetHour. Hours 3 to 5 give "1012" and hours 6 to 9
 * give "1013". Any other hour uses a random bucket that is stored once in MMKV under "index_3310",
 * unless the plan number belongs to group B, which forces "1021". The result depends on the shared
 * static AppActivity.opewaynum.
 */
package org.cocos2dx.javascript.model.push;

import java.util.Date;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;

public class PushSlotScheduler {
    public static long getPushTime(int hour, int localSetHour) {
        // The current epoch millis seeds the bucket on first use.
        long now = new Date().getTime();
        new StringBuilder().append("-opewaynum----5期新方案------").append(AppActivity.opewaynum);

        if(hour == 3 || hour == 4 || hour == 5){
            PushScheduler.pushTaskType = "1012";
            // Group A numbers send one day out, and all other numbers send two days out.
            int day = isSpecialWayGroupA() ? 1 : 2;
            return PushScheduler.getTimeAt(day, localSetHour, 0);
        }else if(hour == 6 || hour == 7 || hour == 8 || hour == 9){
            PushScheduler.pushTaskType = "1013";
            return PushScheduler.getTimeAt(3, localSetHour, 0);
        } else {

            // 首次使用时按当前时间取模随机分组，并持久化
            long index_3310 = AdConfigStore.getInstance().getMmkv().getLong("index_3310", 9);
            // The value 9 is the "not yet chosen" default. For example, now = 1,000,001 gives
            // 1,000,001 % 3 = 2, and 2 is stored and reused from then on.
            if (index_3310 == 9) {
                index_3310 = now % 3;
                AdConfigStore.getInstance().getMmkv().putLong("index_3310", index_3310);
            }

            // The bucket is chosen and persisted before this check, so group B users also get a
            // stored index.
            if(isSpecialWayGroupB()){
                PushScheduler.pushTaskType = "1021";
                return PushScheduler.getTimeAt(3, localSetHour, 0);
            }

            // Bucket 0, 1 and 2 send on day 3, 4 and 5 with types "1021", "1022" and "1023".
            if (index_3310 == 0) {
                PushScheduler.pushTaskType = "1021";
                return PushScheduler.getTimeAt(3, localSetHour, 0);
            } else if (index_3310 == 1) {
                PushScheduler.pushTaskType = "1022";
                return PushScheduler.getTimeAt(4, localSetHour, 0);
            } else if (index_3310 == 2) {
                PushScheduler.pushTaskType = "1023";
                return PushScheduler.getTimeAt(5, localSetHour, 0);
            }
        }
        // This is reached only if the stored index is something other than 0, 1 or 2.
        return 0;
    }

    public static boolean isSpecialWayGroupA(){
        // Group A is group B plus "6003". Only group A affects the hour 3 to 5 branch, and only
        // group B affects the default branch.
        return AppActivity.opewaynum.equals("6003") ||  AppActivity.opewaynum.equals("6004") || AppActivity.opewaynum.equals("7000")
                || AppActivity.opewaynum.equals("7001") ||  AppActivity.opewaynum.equals("8000") ||  AppActivity.opewaynum.equals("8001")
                || AppActivity.opewaynum.equals("9000") || AppActivity.opewaynum.equals("9001") || AppActivity.opewaynum.equals("9999");
    }

    public static boolean isSpecialWayGroupB(){
        return AppActivity.opewaynum.equals("6004") ||  AppActivity.opewaynum.equals("7000") || AppActivity.opewaynum.equals("7001")
                || AppActivity.opewaynum.equals("8000") ||  AppActivity.opewaynum.equals("8001") ||  AppActivity.opewaynum.equals("9000")
                || AppActivity.opewaynum.equals("9001") ||  AppActivity.opewaynum.equals("9999");
    }
}
