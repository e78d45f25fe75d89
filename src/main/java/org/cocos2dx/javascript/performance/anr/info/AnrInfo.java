/*
 * Serializable record of one ANR capture: the main-thread stack, a mark time, caches of sampled
 * messages and scheduled tasks, and a text sample of the message queue.
 */
package org.cocos2dx.javascript.performance.anr.info;

import java.io.Serializable;

import org.cocos2dx.javascript.performance.anr.cache.ExpiringCache;

// 类说明：ANR信息收集
public class AnrInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String mainThreadStack;
    public String markTime;
    public ExpiringCache<MessageInfo> messageSamplerCache;
    public ExpiringCache<ScheduledInfo> scheduledSamplerCache;
    public StringBuilder messageQueueSample;

    public AnrInfo() {
        // Message samples use a 60000 ms (60 s) lifetime, while the scheduled-task cache uses
        // ExpiringCache's default.
        this.messageSamplerCache = new ExpiringCache<>(60000L);
        this.scheduledSamplerCache = new ExpiringCache<>();
        this.messageQueueSample = new StringBuilder();
    }
}
