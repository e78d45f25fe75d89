package com.appsflyer;

/** Stand-in for AppsFlyer's purchase validation listener (its SDK is not served here): told how a validation ended. */
public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
