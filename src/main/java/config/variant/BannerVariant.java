/*
 * Turns banners on only when the banner placement read from AppConfig equals one of two fixed
 * values; every other value keeps the switch off.
 */
package config.variant;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AppConfig;

/**
 * banner 开关的判断
 */
public class BannerVariant {

    public static boolean isBannerSwitchOn() {
        boolean isBannerSwitch = false;
        String buildType = AppConfig.getInstance().getBannerPlacement();
        if (StringUtils.isEqual("ba6805eujkclowecpm", buildType) || StringUtils.isEqual("ba6805usother", buildType)) {
            isBannerSwitch = true;
        }
        return isBannerSwitch;
    }
}
