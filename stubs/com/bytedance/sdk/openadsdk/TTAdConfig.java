// Stand-in for the Pangle (legacy API) init settings: keeps what the caller set.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final boolean supportMultiProcess;
    private final int coppa;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        supportMultiProcess = b.supportMultiProcess;
        coppa = b.coppa;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public int getCoppa() {
        return coppa;
    }

    public static class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private int coppa = -1;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder coppa(int coppa) {
            this.coppa = coppa;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
