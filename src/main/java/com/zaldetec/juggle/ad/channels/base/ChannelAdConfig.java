/*
 * A mutable data holder describing one ad as it passes between channel code and listeners: unit
 * id, revenue, format, channel, creative links, load time and cross-ad fields. Fields are public
 * and unchecked. ADX bid code multiplies adRevenue by 1000 before comparing prices, and treats
 * adRevenue of zero or less as no bid.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 联盟广告配置基类
 */
public class ChannelAdConfig {

    /**广告单元id*/
    public String adUnitId;

    /**appid：adx使用*/
    public String appId;

    /**广告收益（可能为0）*/
    public double adRevenue;

    /**the format of ad. (interstitialAd, rewardAd)*/
    public AdFormatType adFormatType;
    /**联盟类型*/
    public AdChannelType adChannelType;

    /**预设广告来源 max使用*/
    public String networkName = "";
    /**
     * These string fields default to "" rather than null; adUnitId and appId have no default and
     * can be null.
     */
    public String networkPlacement = "";
    public String adCreateReviewId = "";
    public String adCreateId = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String videoUrl = "";
    public String deepLinkUrl = "";
    public String openPkg = "";
    public String landingUrl = "";

    /**加载广告耗时*/
    public long loadDuration = -1;

    /**
     * Holds a constant for the Pangle channel.
     */
    public static class Pangle{
        public static final int init_icon_id = -1;
    }

    public static class Constant{
        /**
         * Mutable and shared by every instance; it stays null until something assigns it.
         */
        public static String sDistinctId;
    }

    /**
     * The default for crossAdLossMaxEcpm.
     */
    public static final double ADX_CROSS_DEFAULT_ECPM = 0.0001d;

    /**
     * 表示马甲订单次判断，若max的ecpm比次订单高则不使用此次订单。
     */
    public double crossAdLossMaxEcpm = ADX_CROSS_DEFAULT_ECPM;

    /**
     * Defaults to false and is not set anywhere in this class.
     */
    public boolean isAdxCrossAd = false;


    @Override
    public String toString() {
        // Leaves out appId, the links, loadDuration and the cross-ad fields.
        return "ChannelAdConfig{" +
                "adUnitId='" + adUnitId + '\'' +
                ", adRevenue=" + adRevenue +
                ", adFormatType=" + adFormatType +
                ", adChannelType=" + adChannelType +
                ", networkName='" + networkName + '\'' +
                ", networkPlacement='" + networkPlacement + '\'' +
                ", adCreateReviewId='" + adCreateReviewId + '\'' +
                ", adCreateId='" + adCreateId + '\'' +
                '}';
    }
}
