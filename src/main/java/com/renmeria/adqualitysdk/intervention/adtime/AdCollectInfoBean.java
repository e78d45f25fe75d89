/*
 * Holds public fields describing one shown ad. AdTimeManager keeps one instance through its setter
 * and getter, and showAd clears it to null.
 */
package com.renmeria.adqualitysdk.intervention.adtime;

import androidx.annotation.Keep;

@Keep
public class AdCollectInfoBean {
    // ADN名称
    public String adNetworkName;
    // ADN聚合平台名称
    public String adAggPlatform = "max";
    // dsp名称
    public String dspName;
    public String adType;
    // 广告跳转地址
    public String adOpenUrl;
    // 广告评论创意id
    public String adReviewCreativeId;
    // 广告创意id
    public String creativesId;
    // 收益
    public double adRevenue;
    // app名
    public String appName;
    // app包名
    public String appPackage;
    // 域名
    public String adDomain;

    // 广告id
    public String adId;
    // 广告视频时长
    public int videoDuration;
    // 广告展示时间戳
    public long adShowTimestamp;
}
