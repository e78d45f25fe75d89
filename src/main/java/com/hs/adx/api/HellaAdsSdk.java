/*
 * Static entry point for SDK setup. init stores the context and app token, hands the optional
 * setting to InitProxy, then reports success or the exception message to the listener and records
 * an init stat. The class also keeps a process-wide video mute preference that callers set and
 * read.
 */
package com.hs.adx.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hs.adx.core.InitProxy;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

public class HellaAdsSdk {


    public interface OnInitListener {
        void onInitSuccess();

        void onInitFail(String message);
    }

    /**
     * Stays null until setIsVideoMute is called, so callers of getIsMute must handle null.
     */
    private static Boolean mIsMute;

    public static Boolean getIsMute() {
        return mIsMute;
    }

    public static boolean hasInitialized() {
        return InitProxy.hasInitialized();
    }

    public static void init(Context context, String appToken, final OnInitListener listener) {
        init(context, appToken, null, listener);
    }

    public static void setIsVideoMute(boolean isMute) {
        mIsMute = isMute;
    }


    public static void init(Context context, String appToken, @Nullable HsAdSetting hsAdSetting, final OnInitListener listener) {
        Logger.out("Init:context"+context);
        try {
            ContextUtils.setContext(context);

            AppUtils.setAppToken(appToken);

            // Context and token are replaced even on a repeated call, but a repeat then returns
            // without calling the listener at all.
            if (InitProxy.hasInitialized()) {
                Logger.out("You have initialized and no need init again!");
                return;
            }
            InitProxy.init(context, appToken, hsAdSetting);
            if (listener != null) {
                listener.onInitSuccess();
            }
            AdFunnelStats.collectSdkInit(appToken);
        } catch (Exception e) {
            if (listener != null) {
                listener.onInitFail(e.getMessage());
            }
        }
    }

    /**
     * get sdk version code
     */
    public static int getSdkVerCode() {
        return 10008;
    }

    /**
     * get sdk version name
     */
    public static String getSdkVerName() {
        return "1.0.8";
    }


}
