/*
 * Mutable holder of ad data passed to listeners and between managers and ads. Fields are public
 * and set directly; strings default to empty, while adUnitId and adRequestId default to null.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 渠道广告参数
 */
public class AdConfig2 {
    public String adUnitId; // 广告位ID
    public double adRevenue; // 广告收益
    public AdFormat2 adFormatType; // 广告形式
    public AdChannelType adChannelType; // 渠道的广告类型
    public String networkName = ""; // 渠道方广告网络
    public String networkPlacement = "";
    public String adCreateReviewId = "";
    public String adCreateId = ""; // 广播创意Id
    public String adLoadTag = "";
    public String adShowTag = "";
    public String adExtra = "";
    public String adPosition = "";
    public String adScene = "";
    public String adGroupId = "";
    public long loadTime = -1;
    public double minRevenueThreshold = 0.0001;
    public boolean isAutoReload = false;
    public String adRequestId;

    public AdConfig2() {
    }

    @Override
    public String toString() {
        // Prints only the first eight fields; the tag, scene, group, time and threshold fields are
        // left out.
        return "ChannelAdConfig{" + "adUnitId='" + adUnitId + '\'' + ", adRevenue=" + adRevenue + ", adFormatType=" + adFormatType + ", adChannelType=" + adChannelType + ", networkName='" + networkName + '\'' + ", networkPlacement='" + networkPlacement + '\'' + ", adCreateReviewId='" + adCreateReviewId + '\'' + ", adCreateId='" + adCreateId + '\'' + '}';
    }

    /**
     * Holds a static default unit id shared across the process; it is null until assigned.
     */
    public static class Defaults {
        public static String defaultUnitId;
    }
}
