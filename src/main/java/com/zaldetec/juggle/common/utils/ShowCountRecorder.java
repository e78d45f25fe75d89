/*
 * Counts interstitial ("insert") and rewarded ad shows, keeping first-install users and other
 * users in separate counters that are persisted through ConfigManager. setIsFirstInstall is meant
 * to run first: it decides which group the user belongs to, loads that group's stored counts and
 * sets the other group's counters to -1. Each add method then increments the current group's
 * counter and writes the new value back under the matching key.
 */
package com.zaldetec.juggle.common.utils;

/**
 * 记录新老用户的插屏和激励广告展示次数
 */
public class ShowCountRecorder {
    // 是否记录广告展示量，默认开启
    public static boolean isRecordingEnabled = true;

    private static volatile boolean isFirstInstall;
    private static volatile int newInsertShowCount;
    private static volatile int newRewardShowCount;
    private static volatile int oldInsertShowCount;
    private static volatile int oldRewardShowCount;

    /**
     * Does not read isRecordingEnabled. The counter is incremented in memory first and the new
     * value is then stored; before setIsFirstInstall loads anything, isFirstInstall is false and
     * the counters start at 0.
     */
    public static void addInsertShowCount() {
            try {
                if (isFirstInstall) {
                    ConfigManager.getInstance().putInt("local_insert_show_count_new",
                            ++newInsertShowCount);
                } else {
                    ConfigManager.getInstance().putInt("local_insert_show_count_old",
                            ++oldInsertShowCount);
                }

                String message = "----addInsertShowCount----newInstallInsertShowCount:"
                        + newInsertShowCount + " oldUserInsertShowCount:" + oldInsertShowCount;
            } catch (Exception e) {
            }
    }

    public static void addRewardShowCount() {
            try {
                if (isFirstInstall) {
                    ConfigManager.getInstance().putInt("local_reward_show_count_new",
                            ++newRewardShowCount);
                } else {
                    ConfigManager.getInstance().putInt("local_reward_show_count_old",
                            ++oldRewardShowCount);
                }
                String message = "----addRewardShowCount----newInstallRewardCount:"
                        + newRewardShowCount + " oldUserRewardShowCount:" + oldRewardShowCount;
            } catch (Exception e) {
            }
    }

    public static int getNewInsertShowCount() {
        return newInsertShowCount;
    }

    public static int getNewRewardShowCount() {
        return newRewardShowCount;
    }

    public static int getOldInsertShowCount() {
        return oldInsertShowCount;
    }

    public static int getOldRewardShowCount() {
        return oldRewardShowCount;
    }

    //应判断新老用户，如果是新注册的用户，仅记录新注册用户请求量
    public static void setIsFirstInstall(boolean hasUserFirstInstall) {
            try {
                isRecordingEnabled = ConfigManager.getInstance()
                        .getBooleanConfig("is_open_ad_show_count_record", true);
                // When the remote switch is off, isFirstInstall and all four counters keep their
                // current values, which are false and 0 by default.
                if (!isRecordingEnabled) return;

                // The first-install mark is persisted, so once it is set, later calls with false
                // still read true from local storage. Example: true on the first launch and false
                // afterwards keeps the user in the new-user group.
                if (hasUserFirstInstall) {
                    isFirstInstall = true;
                    ConfigManager.getInstance().putBoolean2(
                            "local_is_first_install_record_count_user", true);
                } else {
                    isFirstInstall = ConfigManager.getInstance().getBooleanConfig(
                            "local_is_first_install_record_count_user", false);
                }
                if (isFirstInstall) {
                    newInsertShowCount = ConfigManager.getInstance().getIntConfig(
                            "local_insert_show_count_new", 0);
                    newRewardShowCount = ConfigManager.getInstance().getIntConfig(
                            "local_reward_show_count_new", 0);
                    // -1 marks the group this user is not counted in; the matching getters then
                    // return -1 rather than 0.
                    oldInsertShowCount = -1;
                    oldRewardShowCount = -1;
                } else {
                    newInsertShowCount = -1;
                    newRewardShowCount = -1;
                    oldInsertShowCount = ConfigManager.getInstance().getIntConfig(
                            "local_insert_show_count_old", 0);
                    oldRewardShowCount = ConfigManager.getInstance().getIntConfig(
                            "local_reward_show_count_old", 0);
                }
                String message = "----setIsFirstInstall----isFirstInstallRecordCountUser:"
                        + isFirstInstall + " newInstallInsertShowCount:" + newInsertShowCount
                        + " newInstallRewardCount:" + newRewardShowCount
                        + " oldUserInsertShowCount:" + oldInsertShowCount
                        + " oldUserRewardShowCount:" + oldRewardShowCount;
            } catch (Exception e) {
            }
    }
}
