package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SafeDK's creative tracking: keeps the resource URLs the web views loaded and hands
 * back each intercepted response unchanged.
 */
public class CreativeInfoManager {
    private static final List<String> sResources = new ArrayList<>();

    public static void onResourceLoaded(String sdkPackageName, WebView view, String url) {
        synchronized (sResources) {
            sResources.add(url);
        }
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackageName, WebView view,
                                                                   WebResourceRequest request,
                                                                   WebResourceResponse response) {
        if (request != null) {
            onResourceLoaded(sdkPackageName, view, String.valueOf(request.getUrl()));
        }
        return response;
    }

    public static List<String> getLoadedResources() {
        synchronized (sResources) {
            return new ArrayList<>(sResources);
        }
    }
}
