package com.zaldetec.juggle.ad.channels.base;

import org.json.JSONObject;

/**
 * ReportHelper passes true for exceptions and false for load-start events.
 */
public interface IChannelReport {
    /**
     * 事件追踪
     *
     * @param isReportImmediate 是否立即上报-true,就是不入库，直接发送,否则入库，批量发送
     * @param eventName         事件名称
     * @param map               扩展参数
     */
    void eventTracking(boolean isReportImmediate, String eventName, JSONObject map);

}
