package com.bytedance.sdk.openadsdk.api.init;

/**
 * Stand-in for the Pangle SDK's settings (the Pangle SDK is not served): the builder keeps the app's
 * settings; there is no SDK to hand the child-directed setting to.
 */
public class PAGConfig {
    public static void setChildDirected(int childDirected) {
    }

    public String appId;
    public boolean debugLog;

    public static class Builder {
        private final PAGConfig config = new PAGConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appIcon(int iconId) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            config.debugLog = debugLog;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            return this;
        }

        public PAGConfig build() {
            return config;
        }
    }
}
