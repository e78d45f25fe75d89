package com.appsflyer;

import java.util.Map;

/** Stand-in for AppsFlyer's conversion listener (its SDK is not served here): told the install's attribution. */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
