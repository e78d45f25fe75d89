/*
 * The outer class cannot be instantiated; only its nested Builder is used. Each Builder owns one
 * AEConfigBuilder, created with the ad type, for its whole life.
 */
package ad.request;

import java.util.List;

import ad.config.AEConfig;
import ad.model.AdSdkSettings;

/**
 * The reward manager's names for building an {@link AEConfig}: each setter hands its value to the
 * matching AEConfig.AEConfigBuilder setter, and build() returns that builder's AEConfig.
 */
public final class AdRequestBuilder {

    private AdRequestBuilder() {
    }

    public static final class Builder {
        private final AEConfig.AEConfigBuilder builder;

        public Builder(AdSdkSettings.AdType adType) {
            builder = new AEConfig.AEConfigBuilder(adType);
        }

        /**
         * The flag goes to setSupportPangle, not to any cache setting.
         */
        public Builder setCacheEnabled(boolean supportPangle) {
            builder.setSupportPangle(supportPangle);
            return this;
        }

        public Builder addUnitGroup(Integer key, List<Integer> values) {
            builder.setDdSegment(key, values);
            return this;
        }

        /**
         * The value is disableSequentialCache, so setPreload(true) turns that cache off.
         */
        public Builder setPreload(boolean disableSequentialCache) {
            builder.setDisableSequentialCache(disableSequentialCache);
            return this;
        }

        /**
         * The value is disableAutoRetry, so setAutoLoad(true) turns auto retry off.
         */
        public Builder setAutoLoad(boolean disableAutoRetry) {
            builder.setDisableAutoRetry(disableAutoRetry);
            return this;
        }

        public AEConfig build() {
            return builder.build();
        }
    }
}
