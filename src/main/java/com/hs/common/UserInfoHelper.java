/*
 * Caches whether user data may be collected. The first read fills the cache from the stored EU
 * GDPR setting, passing the cloud config "consent_status" (default true) to that lookup.
 * notifyConsentStatus replaces the cached value and stores the new one.
 */
package com.hs.common;

import com.hs.utils.CloudConfigUtils;
import com.hs.utils.ContextUtils;
import com.hs.utils.setting.SettingConfigHelper;

public class UserInfoHelper {
    private static Boolean hasAcceptConsent;

    public static boolean canCollectUserInfo() {
        if (hasAcceptConsent == null) {
            hasAcceptConsent = SettingConfigHelper.getEUGdpr(
                    CloudConfigUtils.getBooleanConfig(ContextUtils.getContext(), "consent_status", true));
        }
        return hasAcceptConsent;
    }


    public static void notifyConsentStatus(boolean canCollectUserInfo) {
        hasAcceptConsent = canCollectUserInfo;
        SettingConfigHelper.setEUGdpr(canCollectUserInfo);
    }


}
