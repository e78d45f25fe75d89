package com.appsflyer.internal.models;

/** Stand-in for the AppsFlyer purchase connector's in-app purchase validation result (its SDK is not served here). */
public class InAppPurchaseValidationResult {
    private final boolean success;
    private final Object productPurchase;
    private final Object failureData;

    public InAppPurchaseValidationResult(boolean success, Object productPurchase, Object failureData) {
        this.success = success;
        this.productPurchase = productPurchase;
        this.failureData = failureData;
    }

    public boolean getSuccess() {
        return success;
    }

    public Object getProductPurchase() {
        return productPurchase;
    }

    public Object getFailureData() {
        return failureData;
    }
}
