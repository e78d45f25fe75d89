/*
 * Copies the server's banner A/B close flag from a JSON payload into the persisted preference, and
 * writes only when the stored value differs from the server's.
 */
package com.zaldetec.juggle.ad.sdkbusiness.utils;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

public class BusinessBottomSwitchConfig {

    public static void setBusinessBottomSwitchConfig(JSONObject customData) {
        try {
            // A missing key leaves the stored flag untouched. Any value other than the exact
            // string "1", such as "0" or "true", is stored as false.
            if(customData.has("is_close_ab_test_close_banner")){
                String isCloseAbTestCloseBanner = customData.getString("is_close_ab_test_close_banner");

                boolean isSpStatus = BusinessSharedPrefsUtils.isCloseTestBannerAbByCloseBanner();
                boolean isServerStatus = StringUtils.equals("1",isCloseAbTestCloseBanner);
                if(isSpStatus != isServerStatus){
                    BusinessSharedPrefsUtils.setCloseTestBannerAbByCloseBanner(isServerStatus);
                }
            }
        }catch (Exception e){
            // Any failure is rethrown unchecked to the caller rather than swallowed, including a
            // null payload or an error from the preference store.
            throw new RuntimeException(e);
        }
    }
}
