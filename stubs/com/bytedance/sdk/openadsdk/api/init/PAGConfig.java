// Stand-in for the Pangle (PAG) init settings: keeps what the caller set.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;
    private final boolean debugLog;
    private final boolean supportMultiProcess;
    private final int appIcon;

    private PAGConfig(Builder b) {
        appId = b.appId;
        debugLog = b.debugLog;
        supportMultiProcess = b.supportMultiProcess;
        appIcon = b.appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public boolean getDebugLog() {
        return debugLog;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public int getAppIconId() {
        return appIcon;
    }

    public static class Builder {
        private String appId;
        private boolean debugLog;
        private boolean supportMultiProcess;
        private int appIcon;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
