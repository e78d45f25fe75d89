package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SafeDK's brand-safety hooks (nothing is reported anywhere): it keeps, per SDK
 * package, the ad clicks (intents started from ads) and the URL loads it is told about.
 */
public class BrandSafetyUtils {
    private static final List<String> sEvents = new ArrayList<>();

    private static void record(String event) {
        synchronized (sEvents) {
            sEvents.add(event);
        }
    }

    public static void detectAdClick(Intent intent, String sdkPackageName) {
        if (intent == null) {
            return;
        }
        record(sdkPackageName + " click " + intent.toUri(0));
    }

    public static void onShouldOverrideUrlLoading(String sdkPackageName, WebView view, String url, boolean result) {
        record(sdkPackageName + " url " + url + " override=" + result);
    }

    public static void onShouldOverrideUrlLoading(String sdkPackageName, WebView view, WebResourceRequest request, boolean result) {
        onShouldOverrideUrlLoading(sdkPackageName, view, request != null ? String.valueOf(request.getUrl()) : null, result);
    }

    /** What the hooks were told, oldest first. */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }
}
