/*
 * Keeps one record of video ad stats in memory (click count, display duration, network, creative
 * and review ids, type, update time) and persists it as a single '#'-joined string under
 * VIDEO_AD_SHOW_INFO_KEY in the MMKV store. saveADInfo writes the seven fields in a fixed order
 * that parseADInfo reads back by position, so the two must change together. A record counts as
 * valid only while updateTime is above zero, and clear drops that flag without erasing the other
 * fields.
 */
package com.fenletra.sdk.adold.ad.domain;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * 保存广告信息，目前只供视频广告使用
 */
@Deprecated
@Keep
public class ADInfo {

    private volatile int clickTimes = 0;
    private volatile String ADType = "";
    private volatile String networkName = "";

    private volatile String adCreateId = "";

    private volatile String adCreateReviewId = "";

    private volatile long duration = 0;
    private volatile long updateTime = 0;

    /**
     * Only updateTime is reset, so the getters still return the old values after clear; isValid
     * tells whether they belong to a live record.
     */
    public void clear() {
        updateTime = 0;
    }

    public boolean isValid() {
        return updateTime > 0;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public String getAdType() {
        return ADType;
    }

    public long getDuration() {
        return duration;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdCreateId() {
        return adCreateId;
    }

    public String getAdCreateReviewId() {
        return adCreateReviewId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public static final String VIDEO_AD_SHOW_INFO_KEY = "video_ad_show_info";

    /**
     * Fills the fields only if the stored string splits into exactly seven parts and all three
     * numbers parse; any failure leaves the current fields unchanged. Example:
     * 2#1500#net#c1#r1#video#123456 gives clickTimes 2, duration 1500 and updateTime 123456.
     */
    public void parseADInfo() {
        String info = VSPUtils.getInstance().getMMKV().getString(VIDEO_AD_SHOW_INFO_KEY, "");
        if (StringUtils.isEmpty(info)) {
            return;
        }

        if (!info.contains("#")) {
            return;
        }

        String[] infos = info.split("#");
        // A '#' inside any text field moves the count away from seven, so that record is skipped.
        // The duration part goes through Integer.parseInt, so it must fit in an int to load.
        if(infos != null && infos.length == 7 ){
            try {
                updateADInfo(Integer.parseInt(infos[0]), Integer.parseInt(infos[1]), infos[2],infos[3], infos[4], infos[5],Long.parseLong(infos[6]));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void saveADInfo() {
        // The field order here must match the indexes read in parseADInfo, and a null text field
        // is written as the word null.
        String info = "" + clickTimes +     //广告点击次数
                "#" + duration +            //有效的展示广告时间
                "#" + networkName +         //广告所属平台名
                "#" + adCreateId +          //广告创意ID
                "#" + adCreateReviewId +    //广告审核ID
                "#" + ADType +              //广告类型
                "#" + updateTime;           //更新时间


        VSPUtils.getInstance().getMMKV().putString(VIDEO_AD_SHOW_INFO_KEY, info);
    }

    /**
     * 更新广告展示数信息
     *
     * @param clickTimes  点击次数
     * @param duration    展示时长
     * @param networkName 广告平台名
     * @param adCreateId  广告创意ID
     * @param adReviewId  广告审核ID
     * @param ADType      类型
     * @param updateTime  更新时间戳
     */
    public void updateADInfo(int clickTimes, long duration, String networkName, String adCreateId, String adReviewId, String ADType,long updateTime) {
        this.clickTimes = clickTimes;
        this.ADType = ADType;
        this.networkName = networkName;
        this.adCreateId = adCreateId;
        this.adCreateReviewId = adReviewId;
        this.duration = duration;
        // updateTime is assigned last, so under volatile ordering a thread that reads this new
        // value also sees the other fields written by the same call.
        this.updateTime = updateTime;
    }


    public void updateADInfo(int clickTimes, long duration, String networkName, String adCreateId, String adReviewId, String ADType) {
        this.clickTimes = clickTimes;
        this.ADType = ADType;
        this.networkName = networkName;
        this.adCreateId = adCreateId;
        this.adCreateReviewId = adReviewId;
        this.duration = duration;
        // Same as the seven-argument form, but it stamps the current wall-clock time, which is
        // positive on a normally set clock, so isValid then returns true.
        this.updateTime = System.currentTimeMillis();
    }
}
