/*
 * Supplies the base URLs for ad requests and config fetches. The ad URL is resolved on first use
 * and cached in a static field. It prefers a country-specific host from AdConfigHelper, and
 * otherwise picks the test or release base depending on ServerHostsUtils. The config URL is
 * recomputed on every call and uses only the test or release choice.
 */
package com.hs.adx.hella.host;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

/**
 * hella的url配置
 */
public class HellaHosts {
    private static final String TAG = "HellaHosts";

    public interface Release {
        String URL_RELEASE = "https://hella.ads.example";
    }

    public interface Test {
        String URL_TEST = "https://hella-test.ads.example";
    }


    /**
     * 请求广告 和 配置拉取 URL定义
     */
    protected static final String AD_SUFFIX = "/v2/hsa";

    protected static final String CONFIG_SUFFIX = "/v2/cfg";

    /**
     * 广告url
     */
    private static String mAdHost;

    /**
     * 获取配置的url
     */
    protected static String getConfigUrl(String type, String defaultUrl) {
        // Only the "ad_request" type consults the country host. Any other type returns defaultUrl
        // unchanged.
        if ("ad_request".equals(type)) {
            return AdConfigHelper.getAdHostByCountry();
        }
        return defaultUrl;
    }

    /**
     * 获取hella广告的Host
     */
    public static String getHellaAdUrl() {
        // Once set, the cached value is returned for the process lifetime, so a later change in
        // country host or test setting is not picked up.
        if (!TextUtils.isEmpty(mAdHost)) {
            Logger.d(TAG, "getHellaAdUrl :" + mAdHost);
            return mAdHost;
        }
        // The empty default means a missing country host falls through to the test or release
        // choice.
        String defaultHost = getConfigUrl("ad_request", "");
        if (!TextUtils.isEmpty(defaultHost)) {
            mAdHost = defaultHost + AD_SUFFIX;
        } else {
            boolean shouldUseTestServers = needUseTestServer(ContextUtils.getContext());
            Logger.d(TAG, "shouldUseTestServers :" + shouldUseTestServers);
            mAdHost = shouldUseTestServers ? Test.URL_TEST : Release.URL_RELEASE;
            mAdHost += AD_SUFFIX;
        }
        Logger.d(TAG, "getHellaAdUrl finally:" + mAdHost);
        return mAdHost;
    }

    private static boolean needUseTestServer(Context context) {
        return ServerHostsUtils.shouldUseTestServers(context);
    }

    /**
     * 获取配置拉取的url
     */
    public static String getConfigUrl() {
        boolean shouldUseTestServers = needUseTestServer(ContextUtils.getContext());

        // For example, in test mode this yields the test base followed by "/v2/cfg".
        return (shouldUseTestServers ? Test.URL_TEST : Release.URL_RELEASE) + CONFIG_SUFFIX;
    }

}
