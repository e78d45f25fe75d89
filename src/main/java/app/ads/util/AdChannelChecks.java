/*
 * Checks banner placement and bidding config values against fixed codes with StringUtils.isEqual.
 */
package app.ads.util;

import ad.config.BannerBiddingConfig;

import com.zaldetec.juggle.common.utils.AppConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 广告渠道检查工具类。
 * <p>
 * 提供各类渠道和后台开关判断方法。
 * </p>
 */
public class AdChannelChecks {

    /**
     * True only when the bidding AB value equals one of three codes and the refresh time is
     * positive; an exception gives false.
     */
    public static boolean isAdEnabled() {
        try {
            return (StringUtils.isEqual("ba72006", BannerBiddingConfig.bannerBaseAbEach)
                    || StringUtils.isEqual("ba72007", BannerBiddingConfig.bannerBaseAbEach)
                    || StringUtils.isEqual("ba72032", BannerBiddingConfig.bannerBaseAbEach))
                    && BannerBiddingConfig.biddingBannerRefreshTime > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * AdSessionStats uses this to decide whether banner session-record keys carry the priority
     * score.
     */
    public static boolean isOtherChannel() {
        String channel = AppConfig.getInstance().getBannerPlacement();
        return StringUtils.isEqual("ba6805eujkclowecpm", channel)
                || StringUtils.isEqual("ba6805usother", channel);
    }

    public static boolean isBa72006Channel() {
        return StringUtils.isEqual("ba72006", AppConfig.getInstance().getBannerPlacement());
    }

    public static boolean isBa72007Channel() {
        return StringUtils.isEqual("ba72007", AppConfig.getInstance().getBannerPlacement());
    }
}
