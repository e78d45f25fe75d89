/*
 * Converts ad SDK event data into the config and settings objects used by the ad manager, and
 * provides two time helpers. convertAdInfo builds an AdConfig2 with buildAdData and hands it to
 * AdxAdManager.toAdInfo. formatDate and shiftDate are stateless and can be called in any order.
 */
package app.decision;

import ad.model.AdSdkSettings;
import ads.bridge.AdxAdManager;
import adapi.AdData;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.cocos2dx.javascript.model.push.PushManager;

public class AdDataUtils {

    public static AdSdkSettings convertAdInfo(AdData data) {
        AdConfig2 info = buildAdData(data);
        return AdxAdManager.toAdInfo(info);
    }

    /**
     * Null data returns an AdConfig2 with default fields. Both creative id fields get
     * getCreativeId(), adExtra gets the video URL and isAutoReload the cross flag.
     */
    public static AdConfig2 buildAdData(AdData data) {
        AdConfig2 info = new AdConfig2();

        if (data != null) {
            info.adCreateId = data.getCreativeId();
            info.adCreateReviewId = data.getCreativeId();
            info.adRevenue = data.getRevenue();
            info.networkName = data.getNetworkName();
            info.networkPlacement = data.getNetworkPlacement();
            info.adLoadTag = data.getLoadTag();
            info.adShowTag = data.getShowTag();
            info.adPosition = data.getPosition();
            info.adScene = data.getScene();
            info.adGroupId = data.getGroupId();
            // isAutoReload is read as the cross flag (AdxAdManager.isCrossReady).
            info.adExtra = data.getVideoUrl();
            info.isAutoReload = data.isCrossAd();
        }

        return info;
    }

    // 时间戳 -》日期
    public static String formatDate(long timeStamp) {
        try {
            Date date = new Date(timeStamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format(date);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error74", error.getMessage());
        }
        return "";
    }

    // 指定0时区 n天后指定时分的时间戳
    public static long shiftDate(int offsetDays, int hour, int minute, long dateTime) {
        Date date = new Date(dateTime);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);

        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        Date zero = calendar.getTime();
        long timeStamp = zero.getTime();

        return timeStamp;
    }
}
