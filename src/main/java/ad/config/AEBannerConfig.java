/*
 * Immutable banner ad settings, made only through the nested builder. The builder holds defaults
 * and a setter for the bidding refresh time, and build() may forward that time to the bidding
 * banner adapter singleton. The private constructor then copies the three builder values through
 * static accessors. The auto-retry and sequential-cache flags have no builder setters, so every
 * built object carries their defaults of true and false.
 */
package ad.config;

public final class AEBannerConfig {

    // 是否禁用自动重试
    private final boolean disableAutoRetry;
    // 是否禁用顺缓存行为
    private final boolean disableSequentialCache;
    // banner 竞价刷新时间
    private final int biddingBannerRefreshTime;

    /**
     * Reachable only from BannerConfigBuilder.build(), so any adapter update has already run by
     * the time these fields are copied.
     */
    private AEBannerConfig(BannerConfigBuilder builder) {
        disableAutoRetry = BannerConfigBuilder.disableAutoRetryOf(builder);
        disableSequentialCache = BannerConfigBuilder.disableSequentialCacheOf(builder);
        biddingBannerRefreshTime = BannerConfigBuilder.biddingBannerRefreshTimeOf(builder);
    }

    public boolean getDisableAutoRetry() {
        return disableAutoRetry;
    }

    public boolean getDisableSequentialCache() {
        return disableSequentialCache;
    }

    @Override
    public String toString() {
        return "AEBannerConfig{" +
                "disableAutoRetry='" + disableAutoRetry + '\'' +
                ", disableSequentialCache='" + disableSequentialCache + '\'' +
                ", biddingBannerRefreshTime=" + biddingBannerRefreshTime +
                '}';
    }

    public static final class BannerConfigBuilder {

        // banner 竞价刷新时间
        private int biddingBannerRefreshTime = 10;
        // 是否禁用自动重试
        private boolean disableAutoRetry = true;
        // 是否禁用顺缓存行为
        private boolean disableSequentialCache = false;

        /**
         * Stores the value with no range check, so zero or negative times reach build() as given.
         */
        public BannerConfigBuilder setBiddingBannerRefreshTime(int refreshTime) {
            this.biddingBannerRefreshTime = refreshTime;
            return this;
        }

        public AEBannerConfig build() {
            // A refresh time is pushed to BiddingDeBannerAdAdapter only when it differs from the default
            // 10, and only at build time. Setting 10 explicitly pushes nothing.
            if (biddingBannerRefreshTime != 10){
                // The adapter is a shared singleton, so a later build with a different non-default
                // time hands it a new config, while a build with 10 leaves the earlier one in
                // place.
                com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter.getInstance().setRefreshConfig(new refresh.BannerRefreshConfig(biddingBannerRefreshTime));
            }
            return new AEBannerConfig(this);
        }

        static int biddingBannerRefreshTimeOf(BannerConfigBuilder builder) {
            return builder.biddingBannerRefreshTime;
        }

        static boolean disableAutoRetryOf(BannerConfigBuilder builder) {
            return builder.disableAutoRetry;
        }

        static boolean disableSequentialCacheOf(BannerConfigBuilder builder) {
            return builder.disableSequentialCache;
        }
    }
}
