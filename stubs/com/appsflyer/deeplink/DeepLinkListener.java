package com.appsflyer.deeplink;

/** Stand-in for AppsFlyer's deep link listener (its SDK is not served here): told what deep link opened the app. */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
