package com.hs.adx.datareportapi;

import android.content.Context;
import android.text.TextUtils;

import cn.prisavan.android.TDConfig;
import cn.prisavan.android.ThinkingAnalyticsSDK;

import com.hs.adx.config.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for the analytics instance and its light instance; both stay null until
 * initThinkingDataSDK runs.
 */
public class HSTracker {
    private static ThinkingAnalyticsSDK mInstance;
    private static ThinkingAnalyticsSDK mLightInstance;

    public static ThinkingAnalyticsSDK getInstance() {
        return mInstance;
    }

    public static ThinkingAnalyticsSDK getLightInstance() {

        return mLightInstance;
    }

    public static boolean isInitSdk() {
        return mInstance != null;
    }

    private static final String HS_ADX_SERVER_URL = "https://receiver.example/";

    private static final String ADX_TA_APP_ID = "YOUR_TA_APP_ID";


    /**
     * Each call replaces both instances. appId here is the user identity, while the analytics
     * project id is ADX_TA_APP_ID.
     */
    public static void initThinkingDataSDK(Context context, String appId) {
        TDConfig config = TDConfig.getInstance(context, ADX_TA_APP_ID, getEventHost());
        // Multiprocess mode is set on the config before the shared instance is created from it.
        config.setMutiprocess(true);
        mInstance = ThinkingAnalyticsSDK.sharedInstance(config);


        if (!TextUtils.isEmpty(appId)) {
            mInstance.identify(appId);
        }


        // The light instance is derived from mInstance, so this must follow its creation.
        setUp();

        enableAutoTrack();


    }


    private static String getEventHost() {
        // Use the country-specific host if configured, otherwise the default server
        String host = AdConfigHelper.getEventHostByCountry();
        if (TextUtils.isEmpty(host)) {
            host = HS_ADX_SERVER_URL;
        }

        return host;
    }


    private static void setUp() {
        mLightInstance = mInstance.createLightInstance();
    }

    /**
     * Must run after initThinkingDataSDK, since mInstance is null before that.
     */
    public static void enableAutoTrack() {

        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);

        mInstance.enableAutoTrack(eventTypeList);
    }

    public static void enableTrackLog(boolean enabled) {
        ThinkingAnalyticsSDK.enableTrackLog(enabled);
    }
}
