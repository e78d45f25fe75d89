/*
 * Holds the settings for the crash and performance reporting component: the app context,
 * identifiers, and optional callbacks. Fields are public and mutable, with string defaults of
 * "unknow" or "1.0". The nested builder fills one instance through chained setters and returns
 * that same instance from build. toString leaves out dataHandler, reporter and sender.
 */
package app.apm;

import android.content.Context;

import crash.handler.BlockListener;
import crash.handler.CrashListener;
import crash.CrashSender;
import crash.handler.JsonCallback;

public class AthenaApmConfig {

    /**
     * application context
     */
    public Context appContext;

    /**
     * application name
     */
    public String appName = "unknow";

    /**
     * application version
     */
    public String appVersion = "1.0";

    public String apmId = "unknow";

    public String sid = "unknow";

    /**
     * abtest id
     */
    public String abtestId = "unknow";

    /**
     * Null unless setUncaughtCrashListener is called, so code that reads it must allow for null.
     */
    public CrashListener uncaughtCrashListener = null;

    public JsonCallback dataHandler = null;

    /**
     * reporter and sender have no builder setters, so they can only be set by writing the fields
     * directly.
     */
    public BlockListener reporter = null;
    public CrashSender sender = null;

    @Override
    public String toString() {
        return "AthenaAPMConfig{" +
                "appContext=" + appContext +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", apmId='" + apmId + '\'' +
                ", sid='" + sid + '\'' +
                ", abtestID='" + abtestId + '\'' +
                ", onUncaughtCrashListener='" + uncaughtCrashListener + '\'' +
                '}';
    }

    public static class AthenaApmConfigBuilder {

        /**
         * Created once per builder, and every setter writes into it. Calling build twice returns
         * the same object, and a setter call after build changes a config that was already
         * returned.
         */
        private AthenaApmConfig config;

        public AthenaApmConfigBuilder() {
            this.config = new AthenaApmConfig();
        }

        public AthenaApmConfig build() {
            // apmId starts as "unknow", so this throws only after setApmId(null) has been called.
            if (config.apmId != null) {
                return config;
            } else {
                throw new RuntimeException("Please use this method(@link Builder setAPMId(String apmId)) to configure apmId");
            }
        }

        public AthenaApmConfigBuilder setApmId(String apmId) {
            config.apmId = apmId;
            return this;
        }

        public AthenaApmConfigBuilder setAbtestId(String abTestId) {
            config.abtestId = abTestId;
            return this;
        }

        public AthenaApmConfigBuilder setAppContext(Context appContext) {
            config.appContext = appContext;
            return this;
        }

        public AthenaApmConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public AthenaApmConfigBuilder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public AthenaApmConfigBuilder setUncaughtCrashListener(CrashListener listener) {
            config.uncaughtCrashListener = listener;
            return this;
        }

        public AthenaApmConfigBuilder setSid(String sid) {
            config.sid = sid;
            return this;
        }

        public AthenaApmConfigBuilder setDataHandler(JsonCallback dataHandler) {
            config.dataHandler = dataHandler;
            return this;
        }
    }


}
