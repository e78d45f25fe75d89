/*
 * Maps the current AppActivity.opewaynum "ls" plan number to an epoch-millis send time, taken from
 * PushDispatchManager's or NewUserPushHelper's time helpers. As a side effect, a matched number
 * also sets PushScheduler.pushTaskType.
 */
package org.cocos2dx.javascript.model.push;

import org.cocos2dx.javascript.AppActivity;

public class PushScheduleRouter {

    public static long getTimeForLsWayNum(int hour) {
        // Several numbers share a task type: ls006 and ls011 both map to "lsds206", and ls007 and
        // ls012 both map to "lsds207".
        switch (AppActivity.opewaynum) {

            case "ls001":
                PushScheduler.pushTaskType = "lsds201";
                return PushDispatchManager.getNoon12Time();

            case "ls002":
                PushScheduler.pushTaskType = "lsds02";
                return PushDispatchManager.get1745Time();

            case "ls003":
                PushScheduler.pushTaskType = "lsds03";
                return PushDispatchManager.get21Time();

            case "ls004":
                PushScheduler.pushTaskType = "lsds204";
                return PushDispatchManager.getWinStreakTime();

            case "ls005":
                PushScheduler.pushTaskType = "lsds205";
                return PushDispatchManager.getHourAdjustedTime();

            case "ls006":
                PushScheduler.pushTaskType = "lsds206";
                return PushDispatchManager.get10Time();

            case "ls007":
                PushScheduler.pushTaskType = "lsds207";
                return PushDispatchManager.get10Time();

            case "ls008":
                PushScheduler.pushTaskType = "lsds208";
                return PushDispatchManager.getWinStreakTime();

            case "ls009":
                PushScheduler.pushTaskType = "lsds209";
                return PushDispatchManager.getWinStreakTime();

            case "ls010":
                PushScheduler.pushTaskType = "lsds210";
                return NewUserPushHelper.getNextNoonTime();

            case "ls011":
                PushScheduler.pushTaskType = "lsds206";
                return PushDispatchManager.get10Time();

            case "ls012":
                PushScheduler.pushTaskType = "lsds207";
                return PushDispatchManager.get10Time();

            // An unmatched number returns 0 and leaves PushScheduler.pushTaskType as it was.
            default:
                return 0;
        }
    }
}
