// Stand-in for the Chartboost GDPR consent: "1" behavioral, "0" non-behavioral.
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent {
    public static final String GDPR_STANDARD = "gdpr";

    public enum GDPR_CONSENT {
        NON_BEHAVIORAL("0"), BEHAVIORAL("1");

        private final String value;

        GDPR_CONSENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    @Override
    public Object getConsent() {
        return consent.getValue();
    }

    @Override
    public String getPrivacyStandard() {
        return GDPR_STANDARD;
    }
}
