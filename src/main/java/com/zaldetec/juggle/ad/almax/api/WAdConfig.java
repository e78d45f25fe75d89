/*
 * Holds ad settings: the ad type, channel order, per-format unit ids, Pangle init data and fields
 * describing a loaded ad. Banner, Mrecs, Interstitial and Reward, and the Max and Hs classes
 * inside the last two, are singletons built by the holder-class idiom, so every WAdConfig refers
 * to the same instances and a unit id set through one config is seen through all of them. Init and
 * adChannelList are new per config, and the remaining fields are plain values.
 */
package com.zaldetec.juggle.ad.almax.api;

import java.util.ArrayList;
import java.util.List;

public class WAdConfig {
    /**
     * Field initializers like this one and adChannelList run before the constructor body, so these
     * defaults are already in place when the constructor sets the rest.
     */
    public AdType adType = AdType.interstitialAd;

    public Banner banner;

    public Interstitial interstitial;

    public Mrecs mrecs;

    public Reward reward;

    public Init init;

    /**
     * Channels in priority order; loads and shows go to the first one, Max when empty.
     */
    public List<AdChannel> adChannelList = new ArrayList<AdChannel>();

    /**
     * platformType starts as "max"; ids and names start null, the IronSource key empty and
     * adRevenue 0, so readers must handle null until a caller fills them.
     */
    public WAdConfig() {
        platformType = "max";
        adUnitId = null;
        networkName = null;
        networkPlacement = null;
        ironsSourceAppkey = "";
        banner = Banner.getInstance();
        mrecs = Mrecs.getInstance();
        interstitial = Interstitial.getInstance();
        reward = Reward.getInstance();
        init = new Init();
        adCreateId = null;
        adCreateReviewId = null;
        adRevenue = 0;
    }

    /**
     * Returns a fixed string; it is not read from the ad SDK.
     */
    public static String getSdkVersion() {
    	
    	return "AdSDK_BASE_V1.0";
    }

    public enum AdType {
        bannerAd, interstitialAd, rewardAd,
        mrecsAd
    }

    /**
     * The unit id of one ad slot on a non-Max channel (Pangle, Facebook).
     */
    public static class Unit {
        public String adUnitId;
    }

    /**
     * Per-channel SDK init settings; Pangle needs its app id.
     */
    public static class Init {
        public Pangle pangle = new Pangle();

        public static class Pangle {
            public String appid;
        }
    }

    public enum AdChannel {
    	Max, Facebook, Pangle
    }
    
    /**
     * The private constructor limits callers to getInstance, which returns one shared Reward
     * holding empty admob and IronSource ids and the shared Max and Hs objects.
     */
    public static class Reward {
        public String admobUnitId;
        public String ironSourceUnitId;
        public Max max;
        public Hs hs;
        /**
         * Created once along with the single Reward instance, so these two Unit objects are shared
         * as well.
         */
        public Unit pangle = new Unit(), facebook = new Unit();

        public static Reward getInstance() {
            return RewardInstanceHolder.instance;
        }
        private Reward () {
        	admobUnitId = "";
        	ironSourceUnitId ="";
            max = Max.getInstance();
            hs = Hs.getInstance();
        }

        /**
         * The JVM loads this holder on the first getInstance call and initializes it once under
         * its thread-safe class initialization, so no locking is needed.
         */
        private static class RewardInstanceHolder {
            private static Reward instance = new Reward();
        }

        public static class Max {
            public boolean isRewardReset;
            /**
             * Both ids stay null until assigned; Reward.Max and Interstitial.Max are separate
             * classes, so their ids never overlap.
             */
            public String adUnitId, adUnitId2;
            public static Max getInstance() {
                return RewardMaxInstanceHolder.instance;
            }

            private Max() {
                isRewardReset = false;

                adUnitId = null;
                adUnitId2 = null;
            }

            private static class RewardMaxInstanceHolder {
                private static Max instance = new Max();
            }
        }
        public static class Hs {
            public boolean isRewardReset;
            public String adUnitId, adUnitId2;
            public static Hs getInstance() {
                return RewardHsInstanceHolder.instance;
            }
            private Hs() {
                isRewardReset = false;
                adUnitId = null;
                adUnitId2 = null;
            }
            private static class RewardHsInstanceHolder {
                private static Hs instance = new Hs();
            }
        }
    }

    public static class Interstitial {
    	public String admobUnitId;
        public String ironSourceUnitId;
        public Max max;
        public Hs hs;
        /**
         * Same layout as Reward: shared Max and Hs singletons plus one pangle and one facebook
         * Unit.
         */
        public Unit pangle = new Unit(), facebook = new Unit();
        public static Interstitial getInstance() {
            return InterstitialInstanceHolder.instance;
        }

        private Interstitial() {
        	admobUnitId = "";
        	ironSourceUnitId ="";
            max = Max.getInstance();
            hs = Hs.getInstance();
        }

        private static class InterstitialInstanceHolder {
            private static Interstitial instance = new Interstitial();
        }

        public static class Max {
            public boolean isInterReset;
            public String adUnitId, adUnitId2;
            public static Max getInstance() {
                return InterstitialMaxInstanceHolder.instance;
            }
            private Max() {
                isInterReset = false;
                adUnitId = null;
                adUnitId2 = null;
            }
            private static class InterstitialMaxInstanceHolder {
                private static Max instance = new Max();
            }
        }

        public static class Hs {
            public boolean isInterReset;
            public String adUnitId, adUnitId2;
            public static Hs getInstance() {
                return InterstitialHsInstanceHolder.instance;
            }
            private Hs() {
                isInterReset = false;
                adUnitId = null;
                adUnitId2 = null;
            }
            private static class InterstitialHsInstanceHolder {
                private static Hs instance = new Hs();
            }
        }
    }

    public static class Mrecs {
        public String adUnitId, adUnitId2;
        /**
         * space starts at 0 and location at Bottom; Mrecs and Banner each declare their own
         * Location enum, so a value of one cannot be assigned to the other.
         */
        public int space;
        public Location location;
        public static Mrecs getInstance() {
            return MrecsInstanceHolder.instance;
        }

        private Mrecs() {
            adUnitId = null;
            adUnitId2 = null;
            space = 0;
            location = Location.Bottom;
        }

        private static class MrecsInstanceHolder {
            private static Mrecs instance = new Mrecs();
        }

        public enum Location {
            Top, Bottom
        }
    }

    public static class Banner {
        public String adUnitId, adUnitId2,amazonUuid;
        public int space;
        public Location location;
        /**
         * refreshSeconds and amazonUuid are the only fields Banner has beyond those of Mrecs; they
         * start at 0 and null.
         */
        public int refreshSeconds;
        public static Banner getInstance() {
            return BannerInstanceHolder.instance;
        }
        private Banner() {
            adUnitId = null;
            adUnitId2 = null;
            amazonUuid = null;
            space = 0;
            location = Location.Bottom;
            refreshSeconds = 0;
        }
        private static class BannerInstanceHolder {
            private static Banner instance = new Banner();
        }
        public enum Location {
            Top, Bottom
        }
    }

    public String platformType;

    public String adUnitId;

    public String networkName;

    public String networkPlacement;

    public String ironsSourceAppkey;

    /**
     * adCreateId, adCreateReviewId and adRevenue start as null, null and 0 on each new config,
     * unlike the shared format objects.
     */
    public String adCreateId;
    public String adCreateReviewId;
    public double adRevenue;
}
