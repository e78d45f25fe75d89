package ad.dispatch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.BannerA;
import com.zaldetec.juggle.ad.almax.type.banner.BannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.MaxBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.model.AdSdkSettings;
import ad.events.AdConfigPrefs;
import ad.events.AdPlayUtil;
import ads.floor.AdShowGate;
import app.interstitial.AdShowListener;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.interstitial.InterLoadListener;
import app.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import app.reward.RewardShowListener;
import funnel.FunnelTracker;
import java.util.LinkedHashMap;
import java.util.List;

public class AdController implements AdAdapter {

    private static final String logTag;

    public static String bannerUnitId;
    public static List<String> adUnitIds;
    public static List<String> autoLoadOnClosedUnitIds;
    public static boolean initialized;
    public static boolean loadDirectly;

    public static volatile boolean interReady;
    public static volatile boolean bannerInitialized;
    public static volatile boolean bannerAReady;
    public static volatile boolean bannerBReady;
    public static volatile boolean autoReload;
    public static volatile boolean adLoading;

    public static final LinkedHashMap<Double, String> ecpmMap;

    private AdSdkSettings adConfig;
    private AdRevenueCallback adListener;

    private final MaxSegmentCollection.Builder segmentBuilder = com.applovin.mediation.a_2.a();

    /**
     * This is non-null only after initSdk takes the new init path. The disable methods use it to
     * decide between applying at once and stashing in the two fields below.
     */
    AppLovinSdkSettings sdkSettings = null;
    // SDK 设置未就绪时暂存，初始化时再设置
    String disabledB2bUnitIds = "";
    String disabledAutoRetryFormats = "";

    public long initStartTime = 0;

    /**
     * showRewardedAuto fills bannerEcpm from MaxRewardAdManager, ecpmOrn from MaxRewardAdManager2
     * and ecpmTwo from RewardAdMaxManager2.
     */
    public double bannerEcpm = 0;
    public double ecpmOrn = 0;
    public double ecpmTwo = 0;
    public double ecpmOther = 0;

    // 在三路激励中按 eCPM 选择展示的一路
    public void showRewardedAuto(String unitId, Activity activity, RewardShowListener rewardShowListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        // A manager that isn't ready counts as eCPM 0, so it can only win against other zeros.
        // ecpmOrn takes MaxRewardAdManager2's value and bannerEcpm takes MaxRewardAdManager's.
        if (MaxRewardAdManager2.getInstance().isReady()) {
            ecpmOrn = MaxRewardAdManager2.getInstance().getEcpm();
        } else {
            ecpmOrn = 0;
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            bannerEcpm = MaxRewardAdManager.getInstance().getEcpm();
        } else {
            bannerEcpm = 0;
        }
        if (RewardAdMaxManager2.getInstance().isReady()) {
            ecpmTwo = RewardAdMaxManager2.getInstance().getEcpm();
        } else {
            ecpmTwo = 0;
        }
        new StringBuilder().append("激励  eCpmPa =").append(ecpmOrn).append("  eCpmOne").append(bannerEcpm).append(" eCpmTwo").append(ecpmTwo);
        // The better of the two MaxRewardAdManager sources must strictly beat RewardAdMaxManager2,
        // and a tie goes to the else branch. For example, ecpmOrn 3.0, bannerEcpm 2.0 and ecpmTwo
        // 1.5 give max 3.0 > 1.5, so MaxRewardAdManager2 shows.
        double max = Math.max(bannerEcpm, ecpmOrn);
        if (max > ecpmTwo) {
            // When ecpmOrn equals bannerEcpm, MaxRewardAdManager is the one shown.
            if (ecpmOrn > bannerEcpm) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, rewardShowListener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            }
        } else {
            // Zeroing the fields makes getEcpmCompareText return an empty string until the next
            // comparison. With nothing ready all three are 0, so the chain below falls through to
            // MaxRewardAdManager.
            ecpmOrn = 0;
            bannerEcpm = 0;
            ecpmTwo = 0;
            // The fallback order is RewardAdMaxManager2, then MaxRewardAdManager2, then
            // MaxRewardAdManager with no readiness check.
            if (RewardAdMaxManager2.getInstance().isReady()) {
                RewardAdMaxManager2.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            } else if (MaxRewardAdManager2.getInstance().isReady()) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, rewardShowListener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            }
        }
    }

    public boolean isBx3810Unit(String unitId) {
        return StringUtils.equals(unitId, "bx3810");
    }

    /**
     * 动态修改当前激励广告位的价格走廊（pa 或 one pa）
     *
     * @param unitId    当前广告位
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setRewardCorridors(String unitId, double highEcpm, double lowEcpm) {
        new StringBuilder().append("setRewardCorridorsPa currentUnitId:").append(unitId);
        if (!TextUtils.isEmpty(unitId)) {
            // A null or empty unit id is ignored, as is an id matching neither manager.
            // MaxRewardAdManager2 is matched first, so if both share an id only it gets the
            // corridor.
            if (unitId.equals(MaxRewardAdManager2.getInstance().adUnitId)) {
                new StringBuilder().append("setRewardCorridorsPa high price =").append(highEcpm).append("  low price = ").append(lowEcpm);
                MaxRewardAdManager2.getInstance().setExtraFloor(highEcpm, lowEcpm);
            } else if (unitId.equals(MaxRewardAdManager.getInstance().adUnitId)) {
                new StringBuilder().append("setRewardCorridorsOnePa high price =").append(highEcpm).append("  low price = ").append(lowEcpm);
                MaxRewardAdManager.getInstance().setPriceParams(highEcpm, lowEcpm);
            }
        }
    }

    /**
     * 插屏广告-销毁
     */
    public void destroyInterAd() {
        // This destroys only MaxInterstitialManager, the "one" interstitial.
        MaxInterstitialManager.getInstance().destroy();
    }

    /**
     * 动态修改 one pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setOnePaPriceCorridors(double highEcpm, double lowEcpm) {
        MaxRewardAdManager.getInstance().setPriceParams(highEcpm, lowEcpm);
        new StringBuilder().append("onepa setRewardOnePaPriceCorridors high price =").append(highEcpm).append("  low price = ").append(lowEcpm);
    }

    /**
     * 激励广告-销毁
     */
    public void destroyRewardedAd() {
        // This destroys only MaxRewardAdManager2; the other reward managers keep their ads.
        MaxRewardAdManager2.getInstance().destroy();
    }

    public boolean isSpecialRewardUnit(String unitId) {
        return StringUtils.equals(unitId, "bx3607") || StringUtils.equals(unitId, "bx4804t1") || StringUtils.equals(unitId, "bx4804other");
    }

    /**
     * 动态修改 pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setPaPriceCorridors(double highEcpm, double lowEcpm) {
        MaxRewardAdManager2.getInstance().setExtraFloor(highEcpm, lowEcpm);
        new StringBuilder().append("pa setRewardPaPriceCorridors high price =").append(highEcpm).append("  low price = ").append(lowEcpm);
    }

    public void disableAutoRetry(Activity activity, String adFormats) {
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(activity);
        AppLovinSdkSettings appLovinSdkSettings = appLovinSdk.getSettings();
        // This writes straight to the SDK's settings with no stashing. "all" expands to the
        // banner, interstitial and rewarded labels joined by commas.
        String adFormat = !StringUtils.equals("all", adFormats) ? adFormats : MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
        appLovinSdkSettings.setExtraParameter("disable_auto_retry_ad_formats", adFormat);
    }

    /**
     * 动态修改二排 pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setTwoPaPriceCorridors(double highEcpm, double lowEcpm) {
        RewardAdMaxManager2.getInstance().setExtraParams(highEcpm, lowEcpm);
        new StringBuilder().append("two pa setRewardPaPriceCorridors high price =").append(highEcpm).append("  low price = ").append(lowEcpm);
    }

    /**
     * 按广告格式禁用自动重试；SDK 设置未就绪时先暂存，初始化时再设置
     */
    public void disableAutoRetryByFormats(Activity activity, String adFormats) {
        // sdkSettings is assigned only on the new init path of initSdk, so before that, or on the
        // other path, the formats are stashed instead of applied.
        if (sdkSettings != null) {
            new StringBuilder().append("disableAutoRetryByAdFormats.....:").append(adFormats);
            String extraParam = adFormats;
            //all：代表全部的广告都 不自动加载下一个
            if (StringUtils.equals("all", adFormats)) {
                extraParam = MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
            }
            sdkSettings.setExtraParameter("disable_auto_retry_ad_formats", extraParam);
            // Clearing the stash keeps a later initSdk from writing an older list over the one
            // just set.
            disabledAutoRetryFormats = "";
        } else {
            new StringBuilder().append("先不设置disableAutoRetry 等设置setting一起在InitAdSdk中.....：").append(adFormats);
            disabledAutoRetryFormats = adFormats;
        }
    }

    /**
     * 禁用 B2B 广告位的序列缓存；SDK 设置未就绪时先暂存，初始化时再设置
     */
    public void disableSequentialCache(Activity activity, String b2bUnitIds) {
        if (sdkSettings != null) {
            new StringBuilder().append("disableSequentialCache.....:").append(b2bUnitIds);
            sdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", b2bUnitIds);
            // Clearing the stash here follows the same rule as in disableAutoRetryByFormats.
            disabledB2bUnitIds = "";
        } else {
            new StringBuilder().append("先不设置等设置setting一起在InitAdSdk中.....：").append(b2bUnitIds);
            disabledB2bUnitIds = b2bUnitIds;
        }
    }

    // 插屏广告展示
    @Override
    public void showInterstitial(final String unitId, final Activity activity, final AdShowListener adShowListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_scene_id_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_scene_id_return").send();
            }
            return;
        }
        // Only adConfig and unitConfig are null-checked, so interstitialConfig and its sdkConfig
        // must be non-null once adConfig is set. The reward paths assume the same of rewardConfig.
        if(this.adConfig.interstitialConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_scene_id_return_2").send();
            }
            return;
        }
        // The guards run on the caller's thread; only the show itself is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_scene_id_4").send();
                }
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity,
                        getAdConfig(AdController.this), adShowListener, getAdCallback(AdController.this));
            }
        });
    }

    public void loadBannerB(final Activity activity) {
        BannerAdAdapter.getInstance().load(activity);
    }

    // 激励广告加载（two）
    @Override
    public void loadRewardTwo(final Activity activity, RewardAdListener rewardAdListener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_4").send();
        }
        // "two" loads go to MaxRewardAdManager, which showRewardedAuto compares as bannerEcpm.
        MaxRewardAdManager.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    public int getBannerBCacheCount(){
        return BannerAdAdapter.getInstance().getCacheCount();
    }

    public void loadBannerA(final Activity activity) {
        BannerA.getInstance().load(activity);
    }

    // 插屏广告加载（one）
    @Override
    public void loadInterOne(final Activity activity, InterLoadListener interLoadListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_return").send();
            }
            return;
        }
        if(this.adConfig.interstitialConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_2").send();
        }
        // "one" loads go to MaxInterstitialManager, the manager destroyInterAd destroys.
        MaxInterstitialManager.getInstance().load(activity, adConfig, interLoadListener, adListener);
    }

    public int getBannerACacheCount(){
        return BannerA.getInstance().getCacheCount();
    }

    public boolean isBx4405Unit(String unitId) {
        return StringUtils.equals(unitId, "bx4405us") || StringUtils.equals(unitId, "bx4405other") || StringUtils.equals(unitId, "bx4405jkc") || StringUtils.equals(unitId, "bx4405eu");
    }

    public void loadBannerC(final Activity activity) {
        MaxBannerAdAdapter.getInstance().load(activity);
    }

    // 激励广告加载
    @Override
    public void loadReward(final Activity activity, final RewardAdListener rewardAdListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_4").send();
        }
        // This loads MaxRewardAdManager2, the manager that isAdReady("reward") checks and the
        // non-eCPM show path in showReward uses.
        MaxRewardAdManager2.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    public int getBannerCCacheCount(){
        return MaxBannerAdAdapter.getInstance().getCacheCount();
    }

    public boolean isBx4804T1Unit(String unitId) {
        return StringUtils.equals(unitId, "bx4804t1");
    }

    @Override
    public boolean isAdReady(String unitType){
        if("reward".equals(unitType)){
            return MaxRewardAdManager2.getInstance().isReady();
        }
        if("inter".equals(unitType)){
            return MaxInterstitialManager2.getInstance().isReady();
        }
        return false;
    }

    // 两路激励 eCPM 不同时返回 "高>低"，否则为空
    public String getEcpmCompareText() {
        // For example, bannerEcpm 2.5 and ecpmOrn 1.0 give "2.5>1.0". Equal values, including both
        // 0 after the reset in showRewardedAuto, give "".
        if (ecpmOrn != bannerEcpm) {
            return Math.max(bannerEcpm, ecpmOrn) + ">" + Math.min(bannerEcpm, ecpmOrn);
        }
        return "";
    }

    public void hideBannerB(final Activity activity) {
        BannerAdAdapter.getInstance().hide(activity);
    }

    // 激励广告加载（four）
    @Override
    public void loadRewardFour(final Activity activity, RewardAdListener rewardAdListener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_4").send();
        }
        // "four" loads go to RewardAdMaxManager.
        RewardAdMaxManager.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    public void hideBannerA(final Activity activity) {
        BannerA.getInstance().hide(activity);
    }

    @Override
    public AdEcpmInfo getEcpmInfo(){
        AdEcpmInfo ecpmInfo = null;
        // Any exception while reading the four placement values leaves the result null.
        try{
            double twoEcpm = AdPlayUtil.getPlacementValue(TwoOrnInterstitialAdMaxManager.getInstance().getClassName());
            double ornEcpm = AdPlayUtil.getPlacementValue(MaxInterstitialManager2.getInstance().getClassName());
            double one = AdPlayUtil.getPlacementValue(MaxInterstitialManager.getInstance().getClassName());
            // The fourth value is keyed by waterfall name rather than class name.
            double four = AdPlayUtil.getPlacementValue(FourOrnInterstitialAdMaxManager.getInstance().getWaterfallName());

            StringBuilder sb = new StringBuilder();
            sb.append("插屏")
                    .append(" twoEcpm").append(":").append(twoEcpm)
                    .append(",")
                    .append("ornEcpm").append(":").append(ornEcpm)
                    .append(",")
                    .append("oneOrnEcpm").append(":").append(one)
                    .append(", ")
                    .append("fourOrnEcpm").append(": ").append(four);
            ecpmInfo = AdPlayUtil.randomAdByRatio(twoEcpm, ornEcpm, one, four);
        }catch (Exception e){

        }
        return ecpmInfo;
    }

    public void hideBannerC(final Activity activity) {
        MaxBannerAdAdapter.getInstance().hide(activity);
    }

    // 激励广告展示
    @Override
    public void showReward(final String unitId, final Activity activity, final RewardShowListener rewardShowListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3_return_2").send();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String abTestCode = ConfigManager.getInstance().getAbTestCode();
                // This is called before any branch, so it runs for every reward show request that
                // passes the config guards.
                AdShowGate.markRewardFailImpression(abTestCode, unitId);
                // autoReload takes precedence over bannerBReady and the A/B match. When
                // shouldLoadAd is false, only MaxRewardAdManager2 is used.
                if (shouldLoadAd(abTestCode)) {
                    if (autoReload) {
                        showCurrentReward(unitId, activity, rewardShowListener);
                    } else {
                        if (bannerBReady || matchesAbTest(AdController.this, abTestCode)) {
                            showRewardedAuto(unitId, activity, rewardShowListener);
                        } else {
                            showRewardNormal(unitId, activity, rewardShowListener);
                        }
                    }
                } else {
                    MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, getAdConfig(AdController.this), rewardShowListener, getAdCallback(AdController.this));
                }
            }
        });
    }

    // 初始化 AppLovin SDK
    @Override
    public void initSdk(final Activity activity, final AdSdkSettings adConfig, final AdRevenueCallback adListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_init_sdk_max").send();
        }
        // These are stored first so that the load and show guards, which return early while
        // adConfig is null, pass once initSdk has been called, even before the SDK finishes
        // initializing.
        this.adConfig = adConfig;
        this.adListener = adListener;
        if (AdConfigPrefs.isNewSelectiveInitEnabled()) {
            AppLovinSdkInitializationConfiguration.Builder initConfigBuilder = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", activity);
            initConfigBuilder.setMediationProvider("max");

            MaxSegmentCollection maxSegmentCollection = null;
            // Segments are added before build so they go into the initialization configuration.
            // Likewise, the settings below are written before initialize is called.
            if (segmentBuilder != null) {
                addSegmentsToAdapter();
                maxSegmentCollection = segmentBuilder.build();
            }

            if (maxSegmentCollection != null) {
                initConfigBuilder.setSegmentCollection(maxSegmentCollection);
            }

            // The init mode is read from the interstitial config but governs SDK initialization
            // for every format. A null or empty unit list skips setAdUnitIds.
            if ("selective".equals(adConfig.interstitialConfig.sdkConfig.initMode)) {
                List<String> adUnitIds = buildSelectiveInitUnitIds(adConfig);
                if (adUnitIds != null && adUnitIds.size() > 0)
                    initConfigBuilder.setAdUnitIds(adUnitIds);
            }
            AppLovinSdkInitializationConfiguration initConfig = initConfigBuilder.build();

            sdkSettings = AppLovinSdk.getInstance(activity).getSettings();
            sdkSettings.setVerboseLogging(AdFlags.adEnabled);
            sdkSettings.setCreativeDebuggerEnabled(AdFlags.adEnabled);
            sdkSettings.setExceptionHandlerEnabled(AdFlags.adEnabled);
            // This applies an id list that disableSequentialCache stashed before sdkSettings
            // existed.
            if (!StringUtils.isEmpty(disabledB2bUnitIds)) {
                new StringBuilder().append("init设置disable_b2b_ad_unit_ids.....：").append(disabledB2bUnitIds);
                sdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disabledB2bUnitIds);
            }

            // Stashed formats are applied here only when the A/B code is "each"; otherwise nothing
            // is set for them during init.
            if (!StringUtils.isEmpty(disabledAutoRetryFormats) && StringUtils.equals("each", ConfigManager.getInstance().getAbTestCode())) {
                //all：代表全部的广告都 不自动加载下一个
                if (StringUtils.equals("all", disabledAutoRetryFormats)) {
                    disabledAutoRetryFormats = MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
                }
                new StringBuilder().append("init设置disable_auto_retry_format.....：").append(disabledAutoRetryFormats);
                sdkSettings.setExtraParameter("disable_auto_retry_ad_formats", disabledAutoRetryFormats);
            }
            // getString defaults to "", so a missing key never matches.
            if (StringUtils.equals("OPTA5_6877", ConfigManager.getInstance().getString("s_opt_way_num", ""))) {
                sdkSettings.setExtraParameter("disable_sensor_data_collection", "true");
            }
            // If getPriorityScore or getSessionJson throws, the remaining extra parameters are
            // skipped and initialization still proceeds.
            try {
                String priorityAbtestScore = String.valueOf(ConfigManager.getInstance().getPriorityScore());
                sdkSettings.setExtraParameter("ad_way_num", priorityAbtestScore);
                sdkSettings.setExtraParameter("extra_map", AdController.getSessionJson());
            } catch (Exception ignore) {
            }

            new StringBuilder().append("currentThread----AppLovinSdk.initializeSdk----").append(Thread.currentThread().getName());
            // The time is taken immediately before initialize, so it marks the start of SDK
            // initialization.
            initStartTime = SystemClock.elapsedRealtime();
            AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                    // onResult always reports TRUE with the country code. Only the start report
                    // differs: it is FALSE when the consent dialog state is UNKNOWN.
                    if (config.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.TRUE, activity);
                    } else {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.FALSE, activity);
                    }
                    // The mediation debugger opens only when both flags are set.
                    if (AdFlags.trackEnabled && AdFlags.adEnabled) {
                        AppLovinSdk.getInstance(activity).showMediationDebugger();
                    }
                    if (AdFlags.adEnabled) {
                        try {
                            for (MaxSegment segment : AppLovinSdk.getInstance(activity).getSegmentCollection().getSegments()) {
                                new StringBuilder().append("初始化时设置的segmentkeyword:").append(segment);
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
        } else {
            if ("selective".equals(adConfig.interstitialConfig.sdkConfig.initMode)) {
                // Selective mode builds a fresh settings object for getInstance. The logging flags
                // below are then set through getInstance(activity).getSettings().
                AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
                initSelectiveUnits(adConfig, settings);
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max");
            } else {
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
            }

            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(AdFlags.adEnabled);
            AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(AdFlags.adEnabled);
            AppLovinSdk.getInstance(activity).getSettings().setExceptionHandlerEnabled(AdFlags.adEnabled);

            new StringBuilder().append("currentThread----AppLovinSdk.initializeSdk----").append(Thread.currentThread().getName());
            initStartTime = SystemClock.elapsedRealtime();
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                    if (config.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.TRUE, activity);
                    } else {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.FALSE, activity);
                    }
                }
            });
        }
        // This runs right after initialization starts, not after it completes. A null id leaves
        // the SDK user identifier unset.
        final String distinctId = GlDataManager.thinking.distinctId();
        if (distinctId != null) {
            AppLovinSdk.getInstance(activity).setUserIdentifier(distinctId);
        }
    }

    @Override
    public void destroyAd(final Activity activity) {
        // Only BannerAdAdapter's banner is destroyed; BannerA and MaxBannerAdAdapter are left as
        // they are.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdAdapter.getInstance().destroy(activity);
            }
        });
    }

    // 插屏广告加载
    @Override
    public void loadInter(final Activity activity, final InterLoadListener interLoadListener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_return").send();
            }
            return;
        }
        if(this.adConfig.interstitialConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_2").send();
        }
        // This loads MaxInterstitialManager2, the manager that showInterstitial and
        // isAdReady("inter") use.
        MaxInterstitialManager2.getInstance().load(activity, adConfig, interLoadListener, adListener);
    }

    // 插屏广告加载（four）
    @Override
    public void loadInterFour(final Activity activity, InterLoadListener interLoadListener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max").send();
        }
        // Unlike the other load paths, a null adConfig returns here without a funnel event.
        if (adConfig == null) {
            return;
        }
        if(this.adConfig.interstitialConfig.sdkConfig.unitConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max_2").send();
        }
        FourOrnInterstitialAdMaxManager.getInstance().load(activity, adConfig, interLoadListener, adListener);
    }
}
