/*
 * Holds keyed one-shot tasks and fires each task's listener once its end time is reached, checking
 * on every onTick of a BiTimerUtil. initTimer must run before addTask, because it creates
 * taskList. timer_stop and timer_start record timestamps. The next tick that has tasks shifts
 * every end by the gap between those timestamps, so time spent stopped does not count toward any
 * task.
 */
package com.zaldetec.juggle.common.utils;

import java.util.ArrayList;

public class ITimerManager {

    String TAG = "ITimerManager";
    private BiTimerUtil timerUtil = null;
    private ArrayList<ETimerMessage> taskList = null;
    private long stopTimeStamp = 0, startTimeStamp = 0;

    public static class ETimerMessage {
        public String key;
        public long start;
        public long interval;
        public long end;
        public UnaTimerListener listener;

        ETimerMessage(String key, long start, long interval, long end, UnaTimerListener listener) {
            this.key = key;
            this.start = start;
            this.interval = interval;
            this.end = end;
            this.listener = listener;
        }
    }


    /**
     * 添加任务
     */
    public void addTask(final String key, final long start, final long interval, final UnaTimerListener listener) {
        // end is start plus interval seconds, in milliseconds: start 1,000,000 with interval 30
        // gives end 1,030,000. A key already in the list is ignored, so the first task and its
        // listener stay.
        ETimerMessage message = new ETimerMessage(key, start, interval, start + 1000 * interval, listener);
        Boolean exists = false;
        for (ETimerMessage task : taskList) {
            if (task.key.equals(key)) {
                exists = true;
            }
        }
        if (!exists) taskList.add(message);
    }


    /**
     * 删除任务
     */
    public void deleteTask(final String key, Boolean result, final UnaTimerListener listener) {
        // Nothing happens unless result is true. The listener passed here, not the task's stored
        // listener, receives end for the removed task.
        if (result) {
            for (ETimerMessage message : taskList) {
                if (message.key.equals(key)) {
                    taskList.remove(message);
                    listener.end(message);
                    // keys are unique; stop iterating the modified list
                    break;
                }
            }
        }
    }


    /**
     * 获取当前时间戳
     */
    public long getCurrentStamp() {
        return System.currentTimeMillis();
    }


    /**
     * 初始化定时器
     */
    public void initTimer() {
        // A second call keeps pending tasks but cancels the old timer first, so only one timer
        // drives onTick.
        if (taskList == null) taskList = new ArrayList<ETimerMessage>();
        if (timerUtil != null) {
            timerUtil.cancel();
            timerUtil = null;
        }
        timerUtil = new BiTimerUtil(86400000, 1000, new BiTimerUtil.TimeStatus() {
            @Override
            public void onTick(long micr) {
                long delta = 0;
                if (taskList.size() > 0) {
                    long current = getCurrentStamp();
                    String tickMsg = "每间隔1秒检查1次写入的任务 " + String.valueOf(current);
                    //先加差值
                    if (stopTimeStamp != 0) {
                        // Example: stopped at 10,000 and restarted at 25,000 gives a delta of
                        // 15,000, added to every pending end.
                        delta = startTimeStamp - stopTimeStamp;
                    }
                    ArrayList<ETimerMessage> temp_list = new ArrayList<ETimerMessage>();
                    for (ETimerMessage message : taskList) {
                        //这里需要补充时间差
                        String deltaMsg = "task中end补充离开时段的差值 " + String.valueOf(delta);
                        // Every pending end gets delta. stopTimeStamp is zeroed inside this loop,
                        // so the gap is added on this tick only. With an empty list the loop never
                        // runs, and the gap carries over to the next tick that has tasks.
                        message.end = message.end + delta;

                        //这里只执行一次
                        stopTimeStamp = 0;

                        // A task fires once a tick lands no more than 500 ms before its end, or
                        // any time after it. Fired tasks
                        // are removed after the loop, because removing inside the for-each would
                        // throw ConcurrentModificationException.
                        if (current - message.end >= -500) {
                            // With end 1,030,000, a tick at 1,029,600 fires (difference -400) and
                            // a tick at 1,029,400 does not.
                            message.listener.end(message);
                            temp_list.add(message);
                        }
                    }

                    for (ETimerMessage message : temp_list) {
                        taskList.remove(message);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
        timer_start();
    }

    public void timer_start() {
        if (timerUtil != null) {
            timerUtil.start();
            // The start is stamped here so the next tick can measure the stopped span against
            // stopTimeStamp.
            startTimeStamp = getCurrentStamp();
            String startMsg = "开启，时间戳 " + String.valueOf(startTimeStamp);
        }
    }

    public void timer_stop() {
        if (timerUtil != null) {
            timerUtil.cancel();
            stopTimeStamp = getCurrentStamp();
            String stopMsg = "离开，时间戳 " + String.valueOf(stopTimeStamp);
        }
    }

    /**
     * taskList becomes null, so addTask would throw until initTimer creates a new list.
     */
    public void timer_taskList_destroy() {
        timer_stop();
        taskList = null;
    }

    public interface UnaTimerListener {
        void end(ETimerMessage message);
    }
}
