/*
 * Static entry of the SDK. init starts the basic SDK once with the application context, passes on
 * the optional setting's stats listener, user id and current activity, and then initialises the
 * common values on every call. The other methods are read-only switches that forward to the
 * test-server check, the user-info consent and the test-group flags held by the bridge and the
 * stored config.
 */
package com.hs.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.base.AdFormat;
import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.base.BasicSdkProxy;
import com.hs.bridge.BridgeManager;
import com.hs.common.UserInfoHelper;
import com.hs.stats.AdStatsHelper;
import com.hs.utils.ContextUtils;
import com.hs.utils.setting.SettingConfigHelper;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;

/**
 * Entry of the HS mediation SDK: init, and the switches its loaders and the shell read.
 */
public class HsAdSdk {

    /** Released together with the adx SDK, under its version. */
    private static final int SDK_VER_CODE = 10008;

    public static void init(Context context, HsAdSetting setting) {
        // The application context is used, so an Activity passed in is not the context handed to
        // the basic SDK.
        Context appContext = context.getApplicationContext();
        // A second init skips this step but still applies the setting and the common values.
        if (!BasicSdkProxy.hasInitialized()) {
            BasicSdkProxy.init(appContext);
        }
        if (setting != null) {
            AdStatsHelper.setIStatsListener(setting.getStatsInjection());
            // A null or empty user id is not passed on.
            if (!TextUtils.isEmpty(setting.getSSUserId())) {
                SettingConfigHelper.setSSUserId(setting.getSSUserId());
            }
            // The reference may hand back null, and a missing or cleared activity is skipped.
            Activity top = setting.getTopActivity() != null ? setting.getTopActivity().get() : null;
            if (top != null) {
                CommonActivityLifecycle.getInstance().setCurrentActivity(top);
            }
        }
        // Runs last on every call, whether or not a setting was given.
        BasicSdkProxy.initCommonValues();
    }

    public static boolean isUseTestServer() {
        // Uses the context held by ContextUtils, not the one given to init.
        return ServerHostsUtils.shouldUseTestServers(ContextUtils.getContext());
    }

    public static int getSdkVerCode() {
        return SDK_VER_CODE;
    }

    public static boolean canCollectUserInfo() {
        return UserInfoHelper.canCollectUserInfo();
    }

    public static boolean isBannerFailRetryTestGroup() {
        return BridgeManager.isBannerFailRetryTestGroup();
    }

    public static boolean isBidTestGroup(AdFormat adFormat) {
        // Only BANNER has its own bid group; every other format reads the video group.
        if (adFormat == AdFormat.BANNER) {
            return BridgeManager.getIsBannerBidTestGroup();
        }
        return BridgeManager.getIsVideoBidTestGroup();
    }

    public static boolean isInterBiddingLoadLogicTestGroup() {
        return ConfigSpUtil.isInterBiddingLoadLogicTestGroup();
    }

    public static boolean isRewardBiddingLoadLogicTestGroup() {
        return ConfigSpUtil.isRewardBiddingLoadLogicTestGroup();
    }

    public static boolean isLoadInterNewLogic() {
        return ConfigSpUtil.isHsInterLoadLogicGroup();
    }

    public static boolean isLoadRewardNewLogic() {
        return ConfigSpUtil.isHsRewardLoadLogicGroup();
    }

    public static boolean isLoadParallelInter() {
        return ConfigSpUtil.isHs1002ParallelInterTestGroup();
    }

    public static boolean isLoadParallelReward() {
        return ConfigSpUtil.isHsParallelRewardTestGroup();
    }
}
