/*
 * Plain mutable holder of the APM tuning values. Field initializers set the defaults, so a new
 * instance works as it is. The upload values are public fields that callers read directly. The
 * task timings and sampling shares sit in two nested objects, made once per instance and reached
 * only through the getters, so a caller changes them in place rather than replacing them. Nothing
 * here checks ranges or guards access from several threads.
 */
package com.hs.athenaapm.cloudconfig;

/**
 * The APM settings: when tasks start and how often they sample, which share of users runs each
 * sampled task, and how records are uploaded. Times are in milliseconds, shares in percent.
 */
public class APMConfigData {

    /** 1: upload on Wi-Fi only; otherwise on any network. */
    public int netType = 0;
    /** Least time between two drains of the storage. */
    public long uploadInterval = 30 * 60 * 1000L;
    /** Records read and sent in one upload. */
    public int uploadOnceCount = 50;
    /** Fewer stored records than this are not sent. */
    public int uploadOnceCountMin = 10;

    /**
     * Final and created with the owner, so getTaskControlData never returns null, and every caller
     * edits this same object.
     */
    private final TaskControlData taskControlData = new TaskControlData();
    /**
     * Final like taskControlData, so changes made through getTaskPerCent stay with this config.
     */
    private final TaskPerCent taskPerCent = new TaskPerCent();

    public TaskControlData getTaskControlData() {
        return taskControlData;
    }

    public TaskPerCent getTaskPerCent() {
        return taskPerCent;
    }

    /**
     * Timing values in milliseconds. With the defaults, sampling starts after 10000 ms, runs 10
     * samples, then pauses 300000 ms, and the watchdog steps every 5000 ms.
     */
    public static class TaskControlData {
        /** Delay before the FPS and frame-drop sampling starts. */
        public int taskDelayTimeM = 10 * 1000;
        /** Samples taken in a row before the FPS task pauses. */
        public int onceMaxCount = 10;
        /** Pause of the FPS task after onceMaxCount samples (at least 300000 is used). */
        public long pauseInterval = 5 * 60 * 1000L;
        /** Delay of an upload after the network changes. */
        public long uploadDelayTime = 10 * 1000L;
        /** Main-thread time that counts as a block, and the watchdog's polling step. */
        public long watchDogIntervalTime = 5 * 1000L;
        /** Delay before the watchdog's first check. */
        public long watchDogDelayTime = 10 * 1000L;
        /** First frames sooner than this are not recorded. */
        public long activityFirstMinTime = 0L;
        /** App starts and activity times longer than this are not recorded. */
        public long appStartMaxTime = 60 * 1000L;
    }

    /**
     * Percent values that are stored as given; nothing here clamps them to 0..100.
     */
    public static class TaskPerCent {
        /** Share of users whose FPS is sampled. */
        public int fpsPer = 100;
        /** Share of users whose frame drops are sampled. */
        public int frameDropPer = 100;
        /** Version of the frame-drop share: a new version draws the user again. */
        public long frameDropVerTime = 0L;
    }
}
