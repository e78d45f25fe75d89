/*
 * Has the same shape as AdRequestBuilder, plus preload, which sets sdkInitLoad. The outer class
 * cannot be instantiated, and each Builder owns one AEConfigBuilder.
 */
package ad.request;

import java.util.List;

import ad.config.AEConfig;
import ad.model.AdSdkSettings;

/**
 * The interstitial handler's names for building an {@link AEConfig}: each setter hands its value
 * to the matching AEConfig.AEConfigBuilder setter, and build() returns that builder's AEConfig.
 */
public final class AdRequestConfig {

    private AdRequestConfig() {
    }

    public static final class Builder {
        private final AEConfig.AEConfigBuilder builder;

        public Builder(AdSdkSettings.AdType adType) {
            builder = new AEConfig.AEConfigBuilder(adType);
        }

        /**
         * Sets Pangle support on the wrapped builder.
         */
        public Builder enabled(boolean supportPangle) {
            builder.setSupportPangle(supportPangle);
            return this;
        }

        public Builder addSegment(Integer key, List<Integer> values) {
            builder.setDdSegment(key, values);
            return this;
        }

        /**
         * frequencyCapped(true) turns off the sequential cache; no frequency setting is touched.
         */
        public Builder frequencyCapped(boolean disableSequentialCache) {
            builder.setDisableSequentialCache(disableSequentialCache);
            return this;
        }

        /**
         * The flag is passed as disableAutoRetry, so true turns auto retry off.
         */
        public Builder autoReload(boolean disableAutoRetry) {
            builder.setDisableAutoRetry(disableAutoRetry);
            return this;
        }

        /**
         * Passed on as sdkInitLoad.
         */
        public Builder preload(boolean sdkInitLoad) {
            builder.setSdkInitLoad(sdkInitLoad);
            return this;
        }

        public AEConfig build() {
            return builder.build();
        }
    }
}
