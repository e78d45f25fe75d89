/*
 * Counts notifications per calendar day in MMKV and decides whether another may go out. Callers
 * check canSendPush before a send and call increaseCount after it; increaseCount also stamps the
 * time that canSendPush compares with today.
 */
package org.cocos2dx.javascript.model.push;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.DateUtils;

/**
 * @description: 推送次数控制
 */
public class PushLimitManager {

    private PushLimitManager() {
    }

    private static volatile PushLimitManager sInstance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static PushLimitManager getInstance() {
        if (sInstance == null) {
            synchronized (PushLimitManager.class) {
                if (sInstance == null) {
                    sInstance = new PushLimitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 每天通知次数
     */
    public boolean canSendPush() {
        long saveTime = ConfigManager.getInstance().getMmkv().getLong("last_notification_time", 0);
        boolean isSameDay = DateUtils.isSameDay(saveTime, System.currentTimeMillis());
        // A new day zeroes the count but leaves the stored time, so the next increaseCount writes
        // 1 and re-stamps today.
        if (!isSameDay) {
            saveNotificationCount(0);
            return true;
        } else {
            int count = getNotificationCount();
            // With the default limit of 3, counts 0, 1 and 2 pass and 3 is refused.
            if (count >= getMaxCountPerDay()) {
                new StringBuilder().append("PushLimitManager 同一天，超过次数限制 count = " + getNotificationCount());
                return false;
            }
            return true;
        }
    }

    /**
     * 每天限制推送次数
     */
    public int getMaxCountPerDay() {
        // A value stored under this key overrides the default of 3.
        return ConfigManager.getInstance().getMmkv().getInt("push_max_count_pre_day",3);
    }

    private int getNotificationCount() {
        return ConfigManager.getInstance().getMmkv().getInt("notification_count", 0);
    }

    public void increaseCount() {
        saveNotificationCount(getNotificationCount() + 1);
        long currentTime = System.currentTimeMillis();
        ConfigManager.getInstance().getMmkv().putLong("last_notification_time", currentTime);
        new StringBuilder().append("PushLimitManager increaseCount =" + "  " + getNotificationCount() +
                "  " + "today = " + currentTime);

    }

    private void saveNotificationCount(int count) {
        ConfigManager.getInstance().getMmkv().putInt("notification_count", count);
    }

}
