/*
 * Immutable verification entry that can only be made through Builder: create() starts an empty
 * builder, the setters chain, and build() copies the three values, leaving null any that were
 * never set. VastLoader fills it from a Verification element's vendor attribute and the text of
 * its JavaScriptResource and VerificationParameters elements.
 */
package com.hs.adx.vast;

/**
 * One ad verification (Open Measurement) entry: vendor key, verification script URL and its
 * parameters, as given by the ad's ext object or a VAST AdVerifications node.
 */
public class VastVerification {
    private final String mVendorKey;
    private final String mJavaScriptResource;
    private final String mVerificationParameters;

    /**
     * Private, so every instance comes from Builder.build(); changing the builder afterwards does
     * not affect an instance already built.
     */
    private VastVerification(Builder builder) {
        mVendorKey = builder.vendorKey;
        mJavaScriptResource = builder.script;
        mVerificationParameters = builder.param;
    }

    public String getVendorKey() {
        return mVendorKey;
    }

    public String getJavaScriptResource() {
        return mJavaScriptResource;
    }

    public String getVerificationParameters() {
        return mVerificationParameters;
    }

    public static class Builder {
        private String vendorKey;
        private String script;
        private String param;

        public static Builder create() {
            return new Builder();
        }

        public Builder setVendorKey(String vendorKey) {
            this.vendorKey = vendorKey;
            return this;
        }

        public Builder setScript(String script) {
            this.script = script;
            return this;
        }

        public Builder setParam(String param) {
            this.param = param;
            return this;
        }

        public VastVerification build() {
            return new VastVerification(this);
        }
    }
}
