/*
 * Keeps one set of video-ad show details in volatile fields and stores them as a single '#'-joined
 * string under VIDEO_AD_SHOW_INFO_KEY in the MMKV store from VSPUtils. saveADInfo writes the
 * current fields, and parseADInfo reads them back through the seven-argument updateADInfo. The
 * six-argument updateADInfo stamps the current wall-clock time instead. A record counts as valid
 * while updateTime is positive, so clear() invalidates it without wiping the other fields.
 */
package com.renmeria.adqualitysdk.adold.ad.domain;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

@Deprecated
@Keep
public class ADInfo {
    public static final String VIDEO_AD_SHOW_INFO_KEY = "video_ad_show_info";
    private volatile int clickTimes = 0;
    private volatile String ADType = "";
    private volatile String networkName = "";
    private volatile String adCreateId = "";
    private volatile String adCreateReviewId = "";
    private volatile long duration = 0;
    private volatile long updateTime = 0;

    /**
     * Only updateTime is zeroed, so the getters still return the old values after a clear.
     */
    public void clear() {
        updateTime = 0;
    }

    public String getAdCreateId() {
        return adCreateId;
    }

    public String getAdCreateReviewId() {
        return adCreateReviewId;
    }

    public String getAdType() {
        return ADType;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public long getDuration() {
        return duration;
    }

    public String getNetworkName() {
        return networkName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isValid() {
        return updateTime > 0;
    }

    public void parseADInfo() {
        // A missing key yields the empty default, and the fields are then left untouched.
        String adInfos = VSPUtils.getInstance().getMMKV().getString(VIDEO_AD_SHOW_INFO_KEY, "");
        if (!StringUtils.isEmpty(adInfos)) {
            /**
             * 格式：clickTimes#duration#networkName#adCreateId#adCreateReviewId#adType#updateTime
             */
            if (adInfos.contains("#")) {
                String[] userInfos = adInfos.split("#");
                // Exactly seven parts are required, e.g. "2#30#a#b#c#d#5" gives clickTimes 2,
                // duration 30 and updateTime 5. Any other count is ignored silently.
                if (userInfos != null && userInfos.length == 7) {
                    try {
                        // Every number is parsed as an argument before updateADInfo runs, so a bad
                        // number throws before any field changes.
                        updateADInfo(Integer.parseInt(userInfos[0]), Integer.parseInt(userInfos[1]), userInfos[2],
                                userInfos[3], userInfos[4], userInfos[5], Long.parseLong(userInfos[6]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void saveADInfo() {
        // The field order must match the parse order. A '#' inside a string field changes the part
        // count, and parseADInfo then skips the record.
        String adInfo = clickTimes + "#" + duration + "#" + networkName + "#" + adCreateId

                    + "#" + adCreateReviewId + "#" + ADType + "#" + updateTime;

        VSPUtils.getInstance().getMMKV().putString(VIDEO_AD_SHOW_INFO_KEY, adInfo);
    }

    public void updateADInfo(int clickTimes, long duration, String networkName, String adCreateId,
                             String adCreateReviewId, String adType, long updateTime) {
        // Each write is volatile on its own but the group is not atomic, so another thread may
        // briefly see a mix of old and new values.
        this.clickTimes = clickTimes;
        this.ADType = adType;
        this.networkName = networkName;
        this.adCreateId = adCreateId;
        this.adCreateReviewId = adCreateReviewId;
        this.duration = duration;
        this.updateTime = updateTime;
    }

    public void updateADInfo(int clickTimes, long duration, String networkName, String adCreateId,
                             String adCreateReviewId, String adType) {
        this.clickTimes = clickTimes;
        this.ADType = adType;
        this.networkName = networkName;
        this.adCreateId = adCreateId;
        this.adCreateReviewId = adCreateReviewId;
        this.duration = duration;
        this.updateTime = System.currentTimeMillis();
    }
}
