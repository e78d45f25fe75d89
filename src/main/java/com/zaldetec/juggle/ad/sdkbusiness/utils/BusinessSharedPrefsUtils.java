/*
 * Reads and writes one boolean flag under a fixed key in the MMKV store reached through VSPUtils.
 */
package com.zaldetec.juggle.ad.sdkbusiness.utils;

import com.zaldetec.juggle.common.utils.VSPUtils;

public class BusinessSharedPrefsUtils {

    private static final String KEY_IS_CLOSE_TEST_BANNER_AB = "key_is_close_test_banner_ab";

    public static boolean isCloseTestBannerAbByCloseBanner() {
        String key = KEY_IS_CLOSE_TEST_BANNER_AB;
        boolean defaultValue = false;
        // Returns false when the flag has never been written.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(key, defaultValue);
        return result;
    }

    public static void setCloseTestBannerAbByCloseBanner(boolean isOpen) {
        // Writes under the same key the getter reads, so the getter returns this value afterwards.
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_CLOSE_TEST_BANNER_AB, isOpen);
    }
}
