/*
 * Turns the current "ls" scheme code in AppActivity.opewaynum into the next push send time, taking
 * the time from PushNumStore or NewUserPushHelper. As a side effect it writes the matching task
 * type into the shared PushScheduler.pushTaskType, so the type always reflects the last code
 * looked up here.
 */
package org.cocos2dx.javascript.model.push;

import org.cocos2dx.javascript.AppActivity;

public class FacebookUnitListBuilder {

    /**
     * Switches on the code as a String, so a null AppActivity.opewaynum throws
     * NullPointerException. Some codes share a time but carry their own type: ls004, ls008 and
     * ls009 all use the peak-hour time. The pairs ls006/ls011 and ls007/ls012 match on both time
     * and type.
     */
    public static long getTimeForWayNum(int index) {
        String opewaynum = AppActivity.opewaynum;
        switch (opewaynum) {
            case "ls001":
                PushScheduler.pushTaskType = "lsds201";
                return PushNumStore.getTomorrowNoon();
            case "ls002":
                PushScheduler.pushTaskType = "lsds02";
                return PushNumStore.getTomorrowEvening();
            case "ls003":
                PushScheduler.pushTaskType = "lsds03";
                return PushNumStore.getTomorrowNight();
            case "ls004":
                PushScheduler.pushTaskType = "lsds204";
                // The type is set before the time is known, so when PushScheduler.getPeakHour
                // reports no peak this returns 0 with pushTaskType already changed.
                return PushNumStore.getTomorrowWinHour();
            case "ls005":
                PushScheduler.pushTaskType = "lsds205";
                return PushNumStore.getNextOnePm();
            case "ls006":
                PushScheduler.pushTaskType = "lsds206";
                return PushNumStore.getTomorrowTen();
            case "ls007":
                PushScheduler.pushTaskType = "lsds207";
                return PushNumStore.getTomorrowTen();
            case "ls008":
                PushScheduler.pushTaskType = "lsds208";
                return PushNumStore.getTomorrowWinHour();
            case "ls009":
                PushScheduler.pushTaskType = "lsds209";
                return PushNumStore.getTomorrowWinHour();
            case "ls010":
                PushScheduler.pushTaskType = "lsds210";
                return NewUserPushHelper.getNextNoonTime();
            case "ls011":
                PushScheduler.pushTaskType = "lsds206";
                return PushNumStore.getTomorrowTen();
            case "ls012":
                PushScheduler.pushTaskType = "lsds207";
                return PushNumStore.getTomorrowTen();
        }
        // Any other code returns 0 and leaves pushTaskType as it was.
        return 0L;
    }
}
