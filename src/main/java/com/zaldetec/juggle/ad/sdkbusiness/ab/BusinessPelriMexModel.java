/*
 * Assigns a user to the banner A/B test group from a stored preference.
 */
package com.zaldetec.juggle.ad.sdkbusiness.ab;

import com.zaldetec.juggle.ad.sdkbusiness.utils.BusinessSharedPrefsUtils;

public class BusinessPelriMexModel {

    /**
     * 是否是测试组
     */
    public static boolean isTestBannerAbByCloseBanner(int closeBanner){
        //比如true 没有被关广告 为测试组
        boolean isTest = false;
        // The closeBanner argument is not read; a false stored flag means test group.
        if (!BusinessSharedPrefsUtils.isCloseTestBannerAbByCloseBanner()){
            isTest = true;
        }
        return isTest;
    }


}
