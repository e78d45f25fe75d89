package org.cocos2dx.javascript.model.push;

import org.cocos2dx.javascript.AppActivity;

public class PushScheduleRouter {

    public static long getTimeForLsWayNum(int hour) {
        // Each ls number sets its own wayCode before picking a time. ls011/ls012 reuse the wayCode
        // and time of ls006/ls007. The default case leaves wayCode unchanged. opewaynum must not
        // be null.
        switch (AppActivity.opewaynum) {

            case "ls001":
                PushSender.wayCode = "lsds201";
                return PushDispatchManager.getNoon12Time();

            case "ls002":
                PushSender.wayCode = "lsds02";
                return PushDispatchManager.get1745Time();

            case "ls003":
                PushSender.wayCode = "lsds03";
                return PushDispatchManager.get21Time();

            case "ls004":
                PushSender.wayCode = "lsds204";
                return PushDispatchManager.getWinStreakTime();

            case "ls005":
                PushSender.wayCode = "lsds205";
                return PushDispatchManager.getHourAdjustedTime();

            case "ls006":
                PushSender.wayCode = "lsds206";
                return PushDispatchManager.get10Time();

            case "ls007":
                PushSender.wayCode = "lsds207";
                return PushDispatchManager.get10Time();

            case "ls008":
                PushSender.wayCode = "lsds208";
                return PushDispatchManager.getWinStreakTime();

            case "ls009":
                PushSender.wayCode = "lsds209";
                return PushDispatchManager.getWinStreakTime();

            case "ls010":
                // ls010 sets a wayCode, but its time comes from getNoneTime.
                PushSender.wayCode = "lsds210";
                return PushScheduleHelper.getNoneTime();

            case "ls011":
                PushSender.wayCode = "lsds206";
                return PushDispatchManager.get10Time();

            case "ls012":
                PushSender.wayCode = "lsds207";
                return PushDispatchManager.get10Time();

            default:
                return 0;
        }
    }
}
