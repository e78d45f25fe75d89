package com.google.android.ump;

/** Stand-in for the User Messaging Platform: the parameters of a consent info update. */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;
    private final ConsentDebugSettings consentDebugSettings;
    private final String adMobAppId;

    private ConsentRequestParameters(Builder b) {
        this.tagForUnderAgeOfConsent = b.tagForUnderAgeOfConsent;
        this.consentDebugSettings = b.consentDebugSettings;
        this.adMobAppId = b.adMobAppId;
    }

    public ConsentDebugSettings getConsentDebugSettings() {
        return consentDebugSettings;
    }

    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;
        private ConsentDebugSettings consentDebugSettings;
        private String adMobAppId;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            this.consentDebugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
