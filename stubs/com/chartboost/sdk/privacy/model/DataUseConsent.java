// Stand-in for a Chartboost privacy consent: a standard and its value.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public abstract Object getConsent();

    public abstract String getPrivacyStandard();
}
