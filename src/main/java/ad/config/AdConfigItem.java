package ad.config;

/**
 * Per-manager settings of one rewarded MAX manager, set by RewardAdManager for each test group:
 * whether the manager may load and show, its priority (1 high, 3 no intercept) and whether its
 * ad is cached. Built with {@link Builder}; an unset field keeps its default.
 */
public class AdConfigItem {
    private final boolean loadEnabled;
    private final boolean showEnabled;
    private final int priority;
    private final boolean cacheEnabled;

    private AdConfigItem(Builder builder) {
        loadEnabled = builder.loadEnabled;
        showEnabled = builder.showEnabled;
        priority = builder.priority;
        cacheEnabled = builder.cacheEnabled;
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public String toString() {
        return "AdConfigItem{loadEnabled=" + loadEnabled + ", showEnabled=" + showEnabled
                + ", priority=" + priority + ", cacheEnabled=" + cacheEnabled + "}";
    }

    public static class Builder {
        private boolean loadEnabled = true;
        private boolean showEnabled = true;
        private int priority = 0;
        private boolean cacheEnabled = false;

        public Builder setLoadEnabled(boolean loadEnabled) {
            this.loadEnabled = loadEnabled;
            return this;
        }

        public Builder setShowEnabled(boolean showEnabled) {
            this.showEnabled = showEnabled;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public AdConfigItem build() {
            return new AdConfigItem(this);
        }
    }
}
