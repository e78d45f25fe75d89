package com.hs.adx.ad.commons;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

public final class ServerHostsUtils {
    private static boolean useTestServers;

    private static boolean forceUseHttps;

    private static boolean useTestServersLoaded;

    private static final String SETTINGS_KEY_USE_TEST_SERVERS = "ad_use_test_servers";


    public static void setForceUseHttps(boolean force) {
        forceUseHttps = force;
    }

    /**
     * Allows setting of whether target test environment or not.
     * The setting is persisted.
     *
     * @param useTestServers - Whether should target test environment or not.
     */
    public static void setUseTestServers(Context context, boolean useTestServers) {
        ServerHostsUtils.useTestServers = useTestServers;
        useTestServersLoaded = true;
        SpSetting settings = new SpSetting(context);
        settings.setBoolean(SETTINGS_KEY_USE_TEST_SERVERS, ServerHostsUtils.useTestServers);

        // Only turning test servers on changes the log level. Turning them off leaves the level as
        // it was.
        if (ServerHostsUtils.useTestServers) {
            Logger.setCurrentLevel(2);
        }
    }

    /**
     * Allows getting of whether target test environment or not.
     *
     * @param context - The context reference.
     * @return Whether should target test environment or not.
     */
    public static boolean shouldUseTestServers(Context context) {
        // Storage is read once, lazily. If the key was never stored, the in-memory value is kept,
        // which starts as false.
        if (!useTestServersLoaded) {
            SpSetting setting = new SpSetting(context);
            if (setting.contains(SETTINGS_KEY_USE_TEST_SERVERS)) {
                useTestServers = setting.getBoolean(SETTINGS_KEY_USE_TEST_SERVERS,
                        useTestServers);
            }
            useTestServersLoaded = true;
        }
        return useTestServers;
    }

    public static Pair<String,String> tryForceUseHttps(String url){
        String host = "";
        String realUrl = url;
        if (forceUseHttps){
            // The host comes from the url before the rewrite. It may be null when the url has no
            // host part.
            host = Uri.parse(url).getHost();
            if (url.startsWith("http://")){
                realUrl = url.replaceFirst("http://","https://");
            }
        }
        return new Pair<>(realUrl,host);
    }
}
