/*
 * Immutable ad settings for one ad format, produced by the nested builder. The builder starts from
 * defaults: retry and sequential cache disabled, loading after SDK init on, and both network
 * support flags off. Fluent setters change these defaults, and build() passes a support config to
 * a shared registry for the interstitial or reward format before copying the flags into a new
 * AEConfig. setDdSegment is not stored; it acts on the dispatcher at once, even if build() is
 * never called.
 */
package ad.config;

import ad.model.AdSdkSettings;
import manager.AdDispatch;

import java.util.List;

/**
 * 广告配置类
 */
public final class AEConfig {

    // 是否禁用自动重试
    private final boolean disableAutoRetry;
    // 是否禁用顺缓存行为
    private final boolean disableSequentialCache;
    // 是否sdk初始化后加载广告
    private final boolean isSdkInitLoad;
    // 是否支持穿山甲
    private final boolean isSupportPangle;
    // 是否支持adx
    private final boolean isSupportAdx;

    /**
     * Copies the five flags through the builder's static accessors; the ad format is used only
     * inside build() and is not kept.
     */
    private AEConfig(AEConfigBuilder builder) {
        disableAutoRetry = AEConfigBuilder.disableAutoRetryOf(builder);
        disableSequentialCache = AEConfigBuilder.disableSequentialCacheOf(builder);
        isSdkInitLoad = AEConfigBuilder.isSdkInitLoadOf(builder);
        isSupportPangle = AEConfigBuilder.isSupportPangleOf(builder);
        isSupportAdx = AEConfigBuilder.isSupportAdxOf(builder);
    }

    public boolean getDisableAutoRetry() {
        return disableAutoRetry;
    }

    public boolean getDisableSequentialCache() {
        return disableSequentialCache;
    }

    @Override
    public String toString() {
        return "AEConfig{" +
                "disableAutoRetry='" + disableAutoRetry + '\'' +
                ", disableSequentialCache='" + disableSequentialCache + '\'' +
                ", isSdkInitLoad=" + isSdkInitLoad +
                ", isSupportPangle='" + isSupportPangle + '\'' +
                ", isSupportAdx='" + isSupportAdx + '\'' +
                '}';
    }

    public static final class AEConfigBuilder {

        private AdSdkSettings.AdType adFormat;

        // 是否禁用自动重试
        private boolean disableAutoRetry = true;
        // 是否禁用顺缓存行为
        private boolean disableSequentialCache = true;
        // 是否sdk初始化后加载广告
        private boolean isSdkInitLoad = true;
        // 是否支持穿山甲
        private boolean isSupportPangle = false;
        // 是否支持adx
        private boolean isSupportAdx = false;

        /**
         * adFormat is not null-checked; null or any format other than interstitial or reward makes
         * build() register nothing.
         */
        public AEConfigBuilder(AdSdkSettings.AdType adFormat) {
            this.adFormat = adFormat;
        }

        /**
         * 设置广告分区【ddSegmentSecure】
         */
        public AEConfigBuilder setDdSegment(Integer key, List<Integer> values) {
            // Forwarded immediately to the static dispatcher on each call, independent of build().
            AdDispatch.addSegment(key, values);
            return this;
        }

        /**
         * The registry call runs before construction and uses the flags as they stand at that
         * moment. For example, setSdkInitLoad(false) then build() on a reward builder passes
         * false, false, false to setRewardConfig.
         */
        public AEConfig build() {
            if (adFormat == AdSdkSettings.AdType.interstitialAd){
                registry.NorreLiaRegistry.setInterstitialConfig(new support.InterstitialSupportConfig(isSupportPangle, isSupportAdx, isSdkInitLoad));
            }else if (adFormat == AdSdkSettings.AdType.rewardAd){
                registry.NorreLiaRegistry.setRewardConfig(new support.RewardSupportConfig(isSupportPangle, isSupportAdx, isSdkInitLoad));
            }
            return new AEConfig(this);
        }

        public AEConfigBuilder setDisableAutoRetry(boolean disableAutoRetry) {
            this.disableAutoRetry = disableAutoRetry;
            return this;
        }

        public AEConfigBuilder setDisableSequentialCache(boolean disableSequentialCache) {
            this.disableSequentialCache = disableSequentialCache;
            return this;
        }

        public AEConfigBuilder setSdkInitLoad(boolean isSdkInitLoad) {
            this.isSdkInitLoad = isSdkInitLoad;
            return this;
        }

        public AEConfigBuilder setSupportPangle(boolean isSupportPangle) {
            this.isSupportPangle = isSupportPangle;
            return this;
        }

        static boolean disableAutoRetryOf(AEConfigBuilder builder) {
            return builder.disableAutoRetry;
        }

        static boolean disableSequentialCacheOf(AEConfigBuilder builder) {
            return builder.disableSequentialCache;
        }

        static boolean isSdkInitLoadOf(AEConfigBuilder builder) {
            return builder.isSdkInitLoad;
        }

        static boolean isSupportAdxOf(AEConfigBuilder builder) {
            return builder.isSupportAdx;
        }

        static boolean isSupportPangleOf(AEConfigBuilder builder) {
            return builder.isSupportPangle;
        }
    }
}
