package app.interstitial;

import ads.floor.AdFloorPriceDict;
import ads.floor.AdLevelResolver;
import ads.floor.AdUnitFloorDict;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceDict5;
import ads.floor.InstallHourFloorPrice;
import ads.floor.MediaSourceFloor;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.MediaSourceFloorPrice;
import floor.PriceCallback;
import ad.dispatch.AdController;
import ad.events.CreativeIdHelper;
import ad.state.DynamicAdunitConfig;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;

import ad.model.AdSdkSettings;

/**
 * Process-wide singleton that owns one MaxInterstitialAd and picks a price floor for each request
 * using one of several strategies. Every strategy ends the same way: a positive floor sets the
 * corridor to [0, floor], exactly 0 resets it, and a negative floor (the -1 default) leaves it
 * unchanged.
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    // Lazily created singleton instance
    private static class Holder {
        /**
         * The JVM initialises Holder only on the first getInstance() call and runs that
         * initialisation once, so the instance is created lazily and exactly once without locking.
         */
        private static final TwoOrnInterstitialAdMaxManager INSTANCE = new TwoOrnInterstitialAdMaxManager() ;
        static TwoOrnInterstitialAdMaxManager getInstance(){
            return INSTANCE ;
        }
    }
    private PriceCallback adConfigHolder;
    private MaxInterstitialAd interstitialAd;
    /**
     * Read by applyRetryAttemptFloor to choose the per-attempt factor. Only values 1 to 5 produce
     * a floor there.
     */
    private volatile int retryAttempt = 0 ;
    private Runnable loadRunnable = null;
    Boolean isLoading = false ;
    AdSdkSettings adInfo2;
    public AdSdkSettings currentAd;
    private volatile double floorPrice2;
    private volatile long lastShowTime;
    long firstRequestTime = 0 ;
    String placement = "" ;

    int loadCount = 0 ;

    private int failToMaxCount = 0 ;
    public volatile String adUnitId = "" ;
    private volatile double cachedEcpm = 0.0;
    private boolean switchFlag = false;
    private boolean isFirstLoad = true;
    private volatile boolean isLoadByRetryAttempt = false;
    private String extraInfo = "";
    /**
     * Starts at -1. applyRetryFloor scales it only when it is positive.
     */
    public volatile double lastCorridorFloor = -1;
    String adCacheKey = "";

    public static TwoOrnInterstitialAdMaxManager getInstance(){
        return Holder.getInstance() ;
    }

    public static volatile boolean ecpmRefreshed = false;
    private volatile boolean clicked = false;

    /**
     * When an interstitial has been shown, the floor is the last shown eCPM times the unit's
     * factor; for example, eCPM 10 with factor 0.8 gives floor 8. If a show is recorded but its
     * eCPM is not positive, the floor stays -1 and the corridor is left alone. With no show,
     * FloorPriceDict2 supplies the floor.
     */
    private void applyFloorByBaseEcpm(double rate) {
        double floorPrice = -1;
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, rate);
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            floorPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, floorPrice);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Same rule as applyFloorByBaseEcpm, except that with no show the floor comes from
     * AdUnitFloorDict.
     */
    private void applyFloorFromSettings(double rate) {
        double floorPrice = -1;
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, rate);
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            floorPrice = AdUnitFloorDict.getFloor1WithDefault(adUnitId, floorPrice);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * A retry request consumes the one-shot retry flag and clears the click flag. It then bases
     * the floor on the last corridor floor times rate; for example, 2.0 × 0.5 gives 1.0. If no
     * positive corridor floor exists, the floor stays -1 and the corridor is untouched.
     */
    private void applyRetryFloor(double rate) {
        double floorPrice = -1;
        if (isLoadByRetryAttempt) {
            //设置retry地板价，并且重置retry因子
            isLoadByRetryAttempt = false;
            clicked = false;
            if (lastCorridorFloor > 0){
                floorPrice = lastCorridorFloor * rate;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            // A click since the last load restarts the retry count from zero. The normal path
            // below then sets the floor.
            if(clicked){
                //如果点击 ，重置loadByRetry状态
                clicked = false;
                retryAttempt = 0;
            }
            String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = ConfigManager.isInterShown(up);
            if (hasShow) {
                double lastEcpm = ConfigManager.getInterEcpm(up);
                if (lastEcpm > 0) {
                    // The multiplier depends on how many shows have been recorded. The floor is
                    // that multiplier times the last shown eCPM.
                    floorPrice = AdLevelResolver.getPriceByShowCount(adUnitId, ShowCountRecorder.getNewInsertShowCount()) * lastEcpm;
                }

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, floorPrice);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void syncRetryFlag() {
        AdController.bannerLoaded = isSpecialAbGroup();
    }

    private volatile boolean isLoadFinished = false;

    /**
     * Retry requests take floorPrice2 as the base. Attempt 1 uses the unit's floor factor and
     * attempts 2 to 5 use a per-attempt factor. Attempts outside 1 to 5 leave the floor at -1, so
     * the corridor keeps its previous value.
     */
    private void applyRetryAttemptFloor(double rate) {
        double floorPrice;
        if (isLoadByRetryAttempt){
            isLoadByRetryAttempt = false;
            floorPrice = -1;
            // Set on the previous non-retry load when a shown eCPM existed but the computed floor
            // was 0. The retry then resets the corridor instead of raising a floor.
            if (isLoadFinished){
                floorPrice = 0;
            }else {
                if (retryAttempt == 1){
                    if (floorPrice2 > 0){
                        double dictFactor = CorridorConfig.getFloorFactor(adUnitId, rate);
                        floorPrice = dictFactor * floorPrice2 ;
                    }else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
                    }
                }else if (retryAttempt > 1 && retryAttempt <= 5){
                    if (floorPrice2 > 0){
                        double dictFactor = AdFloorPriceDict.getFloorPriceByType(adUnitId,retryAttempt, -1);
                        // A negative per-attempt factor means no factor is configured for this
                        // attempt. The floor then stays -1.
                        if (dictFactor >= 0){
                            floorPrice = dictFactor * floorPrice2 ;
                        }
                    }else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
                    }
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastShowEcpmWhenFirstRetryAttempt: ").append(floorPrice2).append(", floorPrice: ").append(floorPrice).append(", retryAttempt: ").append(retryAttempt);
            }
        }else {
            String ldu = getClassName();
            double sw = CorridorConfig.getFloorFactor(adUnitId,rate);
            double sw2 = CorridorConfig.getFloorFactor2(adUnitId,0);
            floorPrice = AdFloorPriceDict.getEcpmFloorPrice(ldu,adUnitId,sw,sw2);
            double ecpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            // Remembers for the next retry that a positive eCPM still produced a zero floor.
            if (ecpm > 0 && floorPrice == 0){
                isLoadFinished = true;
            }else {
                isLoadFinished = false;
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void applyFloorByCorridor(double zp) {
        double zpEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(zpEcpm);
        }
        double floorPrice;
        if (zpEcpm <= 0) {
            floorPrice = MediaSourceFloor.getAdUnitFloorPriceFromDict(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, zp) * zpEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private void applyCorridorFloorK(double zp) {
        double zpEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(zpEcpm);
        }
        double floorPrice;
        if (zpEcpm <= 0) {
            floorPrice = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, zp) * zpEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }
    private void applyCorridorFloor(double zp) {
        double zpEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(zpEcpm).append(",last CorridorFloor : ").append(lastCorridorFloor);
        }
        double floorPrice;
        if (zpEcpm <= 0) {
            floorPrice = MediaSourceFloorPrice.getFloorPriceFromDict(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, zp) * zpEcpm;
        }
        // Retries reuse the same formula. If the last eCPM was not refreshed since the previous
        // load, they cut it to 40%; for example, 3.0 becomes 1.2. A negative floor stays negative
        // and zero stays zero, so the outcome rule below still holds.
        if (isLoadByRetryAttempt){
            // ecpmRefreshed is static and is cleared on both branches. Each refresh therefore
            // spares at most one retry from the cut.
            if (ecpmRefreshed) {
                ecpmRefreshed = false;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId).append("，上次ecpm有刷新，不额外乘系数 ").append(floorPrice);
                }
            }else {
                floorPrice *= 0.4;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId).append(",,上次ecpm无刷新,额外乘 0.4后，lastEcpm: ").append(floorPrice);
                }
            }
            // The retry flag is one-shot. Clearing it makes the next load follow the normal path.
            isLoadByRetryAttempt = false;
        }else {
            // A normal load discards any pending refresh. Only a refresh that happens between a
            // load and its retry counts.
            ecpmRefreshed = false;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId:").append(adUnitId).append("：不设置地板价");
            }
        }
    }

    private void applyFloorCorridor72009(double zp) {
        // This strategy acts only after more than 48 controller retries and only when a positive
        // shown eCPM exists. In every other case the corridor and the retry flag are left as they
        // are, and no path here resets the corridor.
        if (AdController.retryCount > 48){
            double zpEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy72009 adunitId: ").append(adUnitId).append(",lastShowEcpm: ").append(zpEcpm);
            }
            if (zpEcpm > 0){
                double floorPrice = zpEcpm * CorridorConfig.getFloorFactor(adUnitId,zp);
                if (isLoadByRetryAttempt){
                    // A retry halves the floor; for example, 4.0 becomes 2.0. The flag is consumed
                    // only on this branch.
                    floorPrice *= 0.5;
                    isLoadByRetryAttempt = false;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy72009  重试需要 * 0.5， adunitId: ").append(adUnitId).append(",地板价: ").append(floorPrice);
                    }
                }
                setPriceCorridors(0,floorPrice);
            }
        }
    }

    // The floor price is taken from the dictionary on the first load, afterwards from the last shown ecpm
    private void applyFloorWithFirstLoad(double rate) {
        double floorPrice;
        // The first call of this strategy uses the dictionary floor. The flag is cleared at the
        // end whatever the result, so a missing dictionary value is never retried.
        if (isFirstLoad) {
            floorPrice = AdUnitFloorDict.getFloor1WithDefault(adUnitId, -1);
        } else {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                new StringBuilder().append("上次展示ecpm : ").append(lastEcpm);
            }
            if (lastEcpm <= 0) {
                floorPrice = AdUnitFloorDict.getDefaultFloor(adUnitId, -1);
            } else {
                floorPrice = CorridorConfig.getFloorFactor(adUnitId, rate) * lastEcpm;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("地板价floorPrice : ").append(floorPrice).append(",adUnitId:").append(adUnitId);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
        isFirstLoad = false;
    }

    private void applyCorridorFloorDict5(double zp) {
        double zpEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(zpEcpm);
        }
        double floorPrice;
        if (zpEcpm <= 0) {
            floorPrice = FloorPriceDict5.getFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, zp) * zpEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    /**
     * The passed-in floorPrice is used only when no interstitial has been shown. After a show it
     * is replaced by factor × last eCPM, or by -1 if that eCPM is not positive.
     */
    private void applyFloorWithDefault(double floorPrice, double rate) {
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = CorridorConfig.getFloorFactor(adUnitId, rate) * lastEcpm;
            } else {
                floorPrice = -1;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    private void applyCorridorFloorInstallHour(double zp) {
        double zpEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(zpEcpm);
        }
        double floorPrice;
        if (zpEcpm <= 0) {
            floorPrice = InstallHourFloorPrice.getFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, zp) * zpEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    /**
     * Creates the callback once and then returns the same object. It forwards to this manager's
     * corridor methods, so floor providers can adjust the corridor without holding the manager
     * itself.
     */
    private PriceCallback getCorridorListener() {
        if (adConfigHolder == null) {
            adConfigHolder = new PriceCallback() {
                @Override
                public void setCorridors(double min, double max) {
                    TwoOrnInterstitialAdMaxManager.this.setPriceCorridors(min, max);
                }

                @Override
                public void resetCorridors() {
                    TwoOrnInterstitialAdMaxManager.this.resetPriceCorridors();
                }
            };
        }
        return adConfigHolder;
    }

    /**
     * Reuses the existing MaxInterstitialAd unless the current config asks for a reload.
     * needsReload is cleared after recreating, so the next call reuses the new object. currentAd
     * must be non-null once an ad object exists.
     */
    private void loadInterstitial(Activity activity){
        // The field adUnitId is used only when dynamic unit IDs are allowed and the field is
        // non-empty. Otherwise getAdUnitId() supplies the ID.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && !TextUtils.isEmpty(adUnitId)) {
            new StringBuilder().append("max 开始请求two......").append(adUnitId);
            if (interstitialAd == null){
                interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            }else {
                if (currentAd.config.interstitialConfig.needsReload){
                    interstitialAd = new MaxInterstitialAd(adUnitId, activity);
                    currentAd.config.interstitialConfig.needsReload = false;
                }
            }
        } else {
            new StringBuilder().append("max 开始请求......").append(getAdUnitId());
            if (interstitialAd == null){
                interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
            }else {
                if (currentAd.config.interstitialConfig.needsReload){
                    interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
                    currentAd.config.interstitialConfig.needsReload = false;
                }
            }
        }
    }

    /**
     * Each call replaces adInfo2 with a fresh object and returns it. With a null ad, only the type
     * and getAdUnitId() are filled in. adCacheKey follows the network of the latest ad.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings info = new AdSdkSettings();
        adInfo2 = info;
        info.adType = AdSdkSettings.AdType.interstitialAd;
        if (ad != null) {
            info.unitId = ad.getAdUnitId();
            adInfo2.networkName = ad.getNetworkName();
            adCacheKey = ad.getNetworkName();
            adInfo2.placement = ad.getNetworkPlacement();
            // A revenue of -1 is treated as unavailable, so the field keeps its default.
            if (ad.getRevenue() != -1) {
                adInfo2.revenue = ad.getRevenue();
            }
            adInfo2.extra = CreativeIdHelper.getAdInfo(ad, extraInfo);
            // Only for this network is the DSP name read from the ad's custom value "dsp_name".
            if ("HungryAds".equals(ad.getNetworkName())) {
                adInfo2.dspName = ad.getAdValue("dsp_name");
                new StringBuilder().append("adx creativeId=").append(ad.getCreativeId()).append(",adxDspName=").append(adInfo2.dspName);
            }
            adInfo2.creativeId = ad.getCreativeId();
        } else {
            info.unitId = getAdUnitId();
        }
        return adInfo2;
    }

    public Boolean isLoading() {
        return isLoading;
    }

    public Boolean isAdReady() {
        // Reads the field once, so the null check and isReady() use the same object even if the
        // field is reassigned meanwhile.
        MaxInterstitialAd ad = interstitialAd;
        if (ad != null) {
            return ad.isReady();
        }
        return Boolean.FALSE;
    }

}
