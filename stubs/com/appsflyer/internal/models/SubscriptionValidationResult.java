package com.appsflyer.internal.models;

/** Stand-in for the AppsFlyer purchase connector's subscription validation result (its SDK is not served here). */
public class SubscriptionValidationResult {
    private final boolean success;
    private final Object subscriptionPurchase;
    private final Object failureData;

    public SubscriptionValidationResult(boolean success, Object subscriptionPurchase, Object failureData) {
        this.success = success;
        this.subscriptionPurchase = subscriptionPurchase;
        this.failureData = failureData;
    }

    public boolean getSuccess() {
        return success;
    }

    public Object getSubscriptionPurchase() {
        return subscriptionPurchase;
    }

    public Object getFailureData() {
        return failureData;
    }
}
