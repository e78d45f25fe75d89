package com.moloco.sdk;

/** Stand-in for the Moloco SDK init messages: the regions an init response names. */
public final class Init {
    private Init() {
    }

    public static final class SDKInitResponse {
        private SDKInitResponse() {
        }

        public enum Region {
            UNKNOWN, US, EU, ASIA, INDIA
        }
    }
}
