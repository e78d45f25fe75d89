/*
 * Holds the ad SDK's settings as public mutable fields: app credentials, a ratio, the mediator
 * name, the chosen ad type and one slot ID per format. Each per-format config class (banner, MREC,
 * interstitial, reward) is a lazily created singleton using the holder idiom. Every AdSdkSettings
 * instance points its config fields at those same singletons, so a change made through one
 * settings object shows through all of them. The interstitial and reward configs each hold their
 * own LoadInfo and ShowInfo singletons, which are separate classes and so separate objects.
 */
package ad.model;

/**
 * AdSdk 配置
 */
public class AdSdkSettings {

    public String appKey;
    public String appSecret;
    public double ratio;
    /**
     * Defaults to "max" when the caller sets nothing.
     */
    public String mediator = "max";
    /**
     * Defaults to interstitial, so a settings object built without choosing a type targets
     * interstitial ads.
     */
    public AdType adType = AdType.interstitialAd;
    public String bannerId = null;//banner广告位ID
    public String interstitialId = null;//插屏广告位ID
    public String rewardId = null;//激励广告位ID
    public String mrecId = null;//mrec广告位ID
    public String tag = "";

    /**
     * AdSdk版本，格式为:AdSDK_BASE_V1.0
     */
    public static String getSdkVersion() {
        // Returns a fixed literal, so the reported version changes only when this string is
        // edited.
        return "AdSDK_BASE_V1.0";
    }

    /**
     * 广告类型
     */
    public enum AdType {
        bannerAd,//横幅广告
        interstitialAd,//插屏广告
        rewardAd,//激励广告
        mrecsAd//MREC中等矩形广告
    }

    /**
     * Every settings instance gets the one shared BannerConfig rather than its own copy, so writes
     * to its fields are global.
     */
    public BannerConfig bannerConfig = BannerConfig.getInstance();
    //banner广告配置
    public static class BannerConfig {
        /**
         * 横幅广告位位置
         */
        public enum Position2 {
            Top,  //广告位置在顶部
            Bottom//广告位置在底部
        }

        public String slotId = null;//广告位ID
        public String label = null;//广告位的标签名称
        public String description = null;//广告位的描述
        public int width = 0;//广告位的宽度配置
        public Position2 position = Position2.Bottom;//广告位位置
        public int height = 0;//广告位的高度配置

        /**
         * The JVM initializes the holder class only on the first getInstance call, which creates
         * the instance lazily and once; class-initialization locking covers concurrent first
         * calls.
         */
        private static class InstanceHolder {
            private static BannerConfig INSTANCE = new BannerConfig();
        }

        /**
         * Private, so getInstance is the only way to obtain a BannerConfig.
         */
        private BannerConfig() {

        }

        public static BannerConfig getInstance() {
            return BannerConfig.InstanceHolder.INSTANCE;
        }
    }

    /**
     * Shared singleton, the same as bannerConfig.
     */
    public MrecConfig mrecConfig = MrecConfig.getInstance();
    //MREC广告配置
    public static class MrecConfig {
        /**
         * 广告位位置
         */
        public enum Position2 {
            /**
             * These constants belong to MrecConfig's own Position2, a type distinct from
             * BannerConfig.Position2 despite the identical names, so values cannot be assigned
             * from one to the other.
             */
            Top,  //广告位置在顶部
            Bottom//广告位置在底部
        }

        public String slotId = null;//广告位ID
        public String label = null;//广告位的标签名称
        public int height = 0;//广告位的高度配置
        public Position2 position = Position2.Bottom;//广告位位置

        private static class InstanceHolder {
            private static MrecConfig INSTANCE = new MrecConfig();
        }

        private MrecConfig() {

        }

        public static MrecConfig getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Shared singleton; its loadInfo and showInfo fields are also singletons.
     */
    public InterstitialConfig interstitialConfig = InterstitialConfig.getInstance();
    //插屏广告配置
    public static class InterstitialConfig {
        public String adUnitId = "";//AdUnitId
        public String creativeId = "";
        public LoadInfo loadInfo = LoadInfo.getInstance();
        public ShowInfo showInfo = ShowInfo.getInstance();

        private static class InstanceHolder {
            private static InterstitialConfig INSTANCE = new InterstitialConfig();
        }

        private InterstitialConfig() {

        }

        public static InterstitialConfig getInstance() {
            return InstanceHolder.INSTANCE;
        }

        /**
         * InterstitialConfig.LoadInfo and RewardConfig.LoadInfo are separate nested classes, each
         * with its own holder, so interstitial and reward load settings never share an object.
         */
        public static class LoadInfo{
            public String name = null;
            public String value = null;
            public boolean enabled = false;

            private static class InstanceHolder {
                private static LoadInfo INSTANCE = new LoadInfo();
            }

            private LoadInfo() {

            }

            public static LoadInfo getInstance() {
                return InstanceHolder.INSTANCE;
            }
        }

        public static class ShowInfo{
            public String name = null;
            public String value = null;
            public boolean enabled = false;

            private static class InstanceHolder {
                private static ShowInfo INSTANCE = new ShowInfo();
            }

            private ShowInfo() {

            }

            public static ShowInfo getInstance() {
                return InstanceHolder.INSTANCE;
            }
        }
    }

    /**
     * Shared singleton, the same as the other config fields.
     */
    public RewardConfig rewardConfig = RewardConfig.getInstance();
    //激励广告配置
    public static class RewardConfig {
        public String adUnitId = "";//AdUnitId
        public String creativeId = "";
        public LoadInfo loadInfo = LoadInfo.getInstance();
        public ShowInfo showInfo = ShowInfo.getInstance();

        private static class InstanceHolder {
            private static RewardConfig INSTANCE = new RewardConfig();
        }

        private RewardConfig() {

        }

        public static RewardConfig getInstance() {
            return RewardConfig.InstanceHolder.INSTANCE;
        }

        public static class LoadInfo{
            public String name = null;
            public String value = null;
            public boolean enabled = false;

            private static class InstanceHolder {
                private static LoadInfo INSTANCE = new LoadInfo();
            }

            private LoadInfo() {

            }

            public static RewardConfig.LoadInfo getInstance() {
                return RewardConfig.LoadInfo.InstanceHolder.INSTANCE;
            }
        }

        public static class ShowInfo{
            public String name = null;
            public String value = null;
            public boolean enabled = false;

            private static class InstanceHolder {
                private static ShowInfo INSTANCE = new ShowInfo();
            }

            private ShowInfo() {

            }

            public static ShowInfo getInstance() {
                return ShowInfo.InstanceHolder.INSTANCE;
            }
        }
    }
}
