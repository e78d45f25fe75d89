/*
 * Gives the current Unix time in whole seconds, truncated from milliseconds.
 */
package org.cocos2dx.javascript.season;

public class TimeUtils {

    /**
     * 获取时间戳：秒
     * @return
     */
    public static long getTimeUnixBySECOND() {
        return System.currentTimeMillis() / 1000;
    }
}
