package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.AbKeys;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.FloorFactorUtils;
import com.zaldetec.juggle.common.utils.FloorRatioUtils;
import com.zaldetec.juggle.common.utils.PriceRatioUtils;
import com.zaldetec.juggle.common.utils.RetryFloorUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import abtest.AdScene;
import abtest.AdStateCheck;
import corridor.CachedFloor;
import env.AppContextHolder;
import env.UnitIdChecker;
import feature.AdFeatureChecks;
import feature.AdFeatureFlags;
import flags.AdFlags;
import floor.AdCorridorConfig;
import floor.AdCorridorSetter;
import floor.AdCustomLoader;
import floor.AdCutCounter;
import floor.AdCutRegistry;
import floor.AdEventTracker;
import floor.AdFloorLoader;
import floor.AdFloorRatioSetter;
import floor.AdLoadHelper;
import floor.AdLoadScheduler;
import floor.AdPriceHelper;
import floor.AdPriorityLoader;
import floor.AdReportHelper;
import floor.AdRetryHelper;
import floor.AdRetryLoader;
import floor.AdRevenueReporter;
import floor.AdSecondLoader;
import floor.AdTrackHelper;
import floor.EcpmFloorSetter;
import floor.EcpmHolder;
import floor.FloorPriceByRegion;
import floor.FloorPriceCalculator;
import floor.GroupFloorLoader;
import floor.SimpleCorridorSetter;
import funnel.FunnelTracker;
import model.AdInfo;
import sdk.SdkFlags;
import strategy.AdCallback;

/**
 * Handles MAX interstitial load, revenue and review callbacks. loadNew picks a unit id by AB
 * group, throttles after no-fills, applies a floor or corridor strategy, then sends the request.
 */
public class MaxInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback,
        MaxAdReviewListener {

    private static final String TAG;
    public static volatile boolean autoLoadEnabled;
    public static boolean b2bEnabled;
    /**
     * Static and written by several floor branches, so it reflects the most recent load of any
     * instance.
     */
    public static volatile boolean hasLastEcpm;
    private volatile boolean isLoadByRetry;
    private volatile boolean isAdLoading;
    private AdCallback adStrategy;
    private volatile double fallbackEcpm;
    private AdEventTracker adLoadState;
    private MaxInterstitialAd interstitialAd;
    private boolean isLoadTimeout;
    AdInfo adCallback;
    private AdStateRecord adRecord;
    private AdBaseManager adConfigListener;
    public AdInfo adData;
    private volatile long loadStartTime;
    private volatile long loadFinishTime;
    private volatile boolean destroyed;
    private volatile int retryAttempt = 0;
    private volatile int failCount = 0;
    public Activity activity = null;
    private int code204Count = 0;
    private long lastLoadTime = 0L;
    private Runnable retryRunnable = null;
    /**
     * Boxed, and unboxed in loadNew, so it must never be set to null.
     */
    Boolean isLoading = Boolean.FALSE;
    long lastRequestTime = 0L;
    long lastShowTime = 0L;
    long lastCheckTime = 0L;
    int defaultAdCount = 0;
    public String adUnitId = "";
    private volatile double floorPrice = 0.0;
    /**
     * Guards the one-time server floor read; once it is true, floorPrice is reused.
     */
    private boolean firstLoad = false;
    private boolean isFirstShowLoad = true;
    private volatile boolean needResetFailNum = false;
    private int continueFailNum = 0;
    public volatile double lastEcpmValue = 0.0;
    private volatile boolean consecutiveFailLimitReached = false;
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;
    int loadCount = 0;
    int interstitialCount = 0;
    public int cacheTimeout = 9999;
    public String abTestGroup = "n";
    int adShowCount = 0;
    public String sceneId = "default";
    String adPlacement = "";
    public double defaultFloor = 0.0;
    private final Handler handler;

    /**
     * Stores the caller's objects before anything else, because later steps read adData, activity
     * and adRecord. Every early return reports through adRecord when one is set.
     */
    public void loadNew(Activity activity, AdInfo adCallback, AdStateRecord callback, AdBaseManager adConfigListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .setStep("s_funnel_sdk_inter_one_load_max_3")
                    .send();
        }
        this.adData = adCallback;
        this.activity = activity;
        this.adRecord = callback;
        this.adConfigListener = adConfigListener;
        // The group is re-read on every call, so a changed assignment takes effect at the next
        // load.
        this.abTestGroup = AdConfigStore.getInstance().getAbtestGroup();
        String str = "OneOrnInterstitialAdMaxManager,插屏load abtest:" + abTestGroup;

        // With the feature on, the unit comes from item 1 of the dynamic list, or else item 1 of
        // the configured list. bx6702 and bx6723 are skipped here; their unit is chosen further
        // down.
        if (AdFeatureFlags.isFeatureOn()) {
            if (!StringUtils.isEqual("bx6702", abTestGroup) && !StringUtils.isEqual(abTestGroup, "bx6723")) {
                adUnitId = AdFlags.getSplitItem(AdFeatureFlags.getDynamicUnitIds(), ",", 1);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdFlags.getSplitItem(adData.config.unitIds.maxUnitId, ",", 1);
                }
                // Written back to the config only when the id is non-empty and the group is not
                // blocked.
                if (!TextUtils.isEmpty(adUnitId) && !AdFlags.isUnitBlocked(abTestGroup)) {
                    adData.config.unitIds.maxUnitId = adUnitId;
                }
                str = "oneorn设置dynamic:" + adUnitId;
                // b2bEnabled is static, so this exclusion applies per process, not per instance.
                if (b2bEnabled && !AdFlags.getFlagConfig().isB2bAllowed(abTestGroup)) {
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    // The id is appended only when the list already has entries and does not yet
                    // contain it; an absent or empty list is left unchanged. The same rule holds
                    // in every copy below.
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            }
        } else {
            // With the feature off, a blocked group takes its unit from the config before any
            // group mapping runs.
            if (AdFlags.isUnitBlocked(abTestGroup)) {
                adUnitId = adData.config.unitIds.maxUnitId;
            }
            // Groups outside the one-orn set. Each branch pins a unit and adds it to the B2B
            // exclusion list; a group that matches none of them keeps the current unit.
            if (!AdFlags.getFlagConfig().isOneOrnUnitGroup(abTestGroup) && !AdFeatureChecks.isOneOrnUnitOn()) {
                if (abTestGroup.equals("bx3103") || abTestGroup.equals("bx320010")) {
                    setUnitId("e50d1180f3a8aa78");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isGaidPoolGroup(abTestGroup)) {
                    setUnitId("7526997d3b69a67f");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isSecondPoolGroup(abTestGroup)) {
                    setUnitId("987523ff6517a0a7");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isMixPoolGroup(abTestGroup)) {
                    setUnitId("ed497dfdd31c95c2");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (StringUtils.isEqual(abTestGroup, "bx3606")) {
                    setUnitId("824ec30fa3f7e045");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isUnconditionalUnitGroup(abTestGroup)) {
                    // Screen width below 7 selects the first unit; anything else selects the
                    // second.
                    if (AdConfigStore.getInstance().getScreenWidth() < 7) {
                        setUnitId("c578b8337b5b8edc");
                    } else {
                        setUnitId("8d8fbdcb108ee9f6");
                    }
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isCloudUnitGroup(abTestGroup) || AdFeatureChecks.isCloudUnitOn()) {
                    if (AdConfigStore.getInstance().getScreenWidth() < 7) {
                        if (StringUtils.isEqual(abTestGroup, "bx4418")) {
                            setUnitId("8d8fbdcb108ee9f6");
                        } else {
                            setUnitId("7854b23b73c5b331");
                        }
                    } else {
                        if (StringUtils.isEqual(abTestGroup, "bx4418")) {
                            setUnitId("318751cf4db840b4");
                        } else {
                            setUnitId("ac539bedf6408e20");
                        }
                    }
                    // These two checks run after the width choice and override it, and the
                    // mix-self check wins last.
                    if (StringUtils.isEqual(abTestGroup, "bx4611")) {
                        setUnitId("8d8fbdcb108ee9f6");
                    }
                    if (AdFlags.getFlagConfig().isMixSelfGroup(abTestGroup)) {
                        setUnitId("ed497dfdd31c95c2");
                    }
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isOutputBoostGroup(abTestGroup) ||
                        StringUtils.isEqual(abTestGroup, "bx3910_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4110_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4966_bx5023")
                ) {
                    setUnitId("f95b3e11b6796c41");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            } else {
                if (StringUtils.isEqual(abTestGroup, "bx4403")) {
                    setUnitId("03930d4681c96c38");
                } else if (StringUtils.isEqual(abTestGroup, "bx4404")) {
                    setUnitId("f95b3e11b6796c41");
                } else if (StringUtils.isEqual(abTestGroup, "bx4405") ||
                        StringUtils.isEqual(abTestGroup, "bx4405us") ||
                        StringUtils.isEqual(abTestGroup, "bx4405eu") ||
                        StringUtils.isEqual(abTestGroup, "bx4405jkc")) {
                    setUnitId("ed497dfdd31c95c2");
                } else if (StringUtils.isEqual(abTestGroup, "bx4406") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4606") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4802") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4906") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4910") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx5025") ||
                        AdFeatureChecks.isCoverUnitOn()) {
                    setUnitId("c578b8337b5b8edc");
                } else if (StringUtils.isEqual(abTestGroup, "bx4409") ||
                        StringUtils.isEqual(abTestGroup, "bx4410") ||
                        StringUtils.isEqual(abTestGroup, "bx4411")
                ) {
                    setUnitId("c578b8337b5b8edc");
                } else if (StringUtils.isEqual(abTestGroup, "bx4414")) {
                    setUnitId("b4287bdadbae2b23");
                } else if (StringUtils.isEqual(abTestGroup, "bx4602")) {
                    setUnitId("cae9f14ac117903d");
                } else if (StringUtils.isEqual(abTestGroup, "bx4603us") ||
                        StringUtils.isEqual(abTestGroup, "bx4603other") ||
                        StringUtils.isEqual(abTestGroup, "bx4604") ||
                        StringUtils.isEqual(abTestGroup, "bx4605us") ||
                        StringUtils.isEqual(abTestGroup, "bx4605other") ||
                        StringUtils.isEqual(abTestGroup, "bx4609us") ||
                        StringUtils.isEqual(abTestGroup, "bx4609other") ||
                        StringUtils.isEqual(abTestGroup, "bx4805us") ||
                        StringUtils.isEqual(abTestGroup, "bx4805other") ||
                        StringUtils.isEqual(abTestGroup, "bx4807us") ||
                        StringUtils.isEqual(abTestGroup, "bx4807other") ||
                        StringUtils.isEqual(abTestGroup, "bx4808us") ||
                        StringUtils.isEqual(abTestGroup, "bx4808other") ||
                        AdFeatureChecks.isOutputUnitOn() ||
                        StringUtils.isEqual(abTestGroup, "bx4902us") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other") ||
                        (StringUtils.isEqual(abTestGroup, "bx4903us") && AdFlags.isSpecialRegion()) ||
                        (StringUtils.isEqual(abTestGroup, "bx4903other") && AdFlags.isSpecialRegion()) ||
                        StringUtils.isEqual(abTestGroup, "bx4904us") ||
                        StringUtils.isEqual(abTestGroup, "bx4904nous") ||
                        StringUtils.isEqual(abTestGroup, "bx4909us") ||
                        StringUtils.isEqual(abTestGroup, "bx4909other") ||
                        StringUtils.isEqual(abTestGroup, "bx5204useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5204other") ||
                        StringUtils.isEqual(abTestGroup, "bx5301other") ||
                        StringUtils.isEqual(abTestGroup, "bx5301useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5301jkc") ||
                        StringUtils.isEqual(abTestGroup, "bx5316other") ||
                        StringUtils.isEqual(abTestGroup, "bx5316useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5316jkc") ||
                        StringUtils.isEqual(abTestGroup, "bx5401") ||
                        StringUtils.isEqual(abTestGroup, "bx5408") ||
                        StringUtils.isEqual(abTestGroup, "bx5402")
                ) {
                    // bx4903us and bx4903other reach this unit only when isSpecialRegion() is
                    // true. Otherwise no later check names them, so they get the default unit.
                    setUnitId("f95b3e11b6796c41");
                } else if (StringUtils.isEqual(abTestGroup, "bx4902us_bx5026") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5026") ||
                        StringUtils.isEqual(abTestGroup, "bx4902us_bx5027") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5027") ||
                        StringUtils.isEqual(abTestGroup, "bx4902us_bx5028") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5028")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4902us_bx4908") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx4908") ||
                        StringUtils.isEqual(abTestGroup, "bx4908other") ||
                        StringUtils.isEqual(abTestGroup, "bx4968_bx4966") ||
                        StringUtils.isEqual(abTestGroup, "bx4968_bx4966_bx5025")
                ) {
                    setUnitId("318751cf4db840b4");
                } else if (StringUtils.isEqual(abTestGroup, "bx4907us") ||
                        StringUtils.isEqual(abTestGroup, "bx4907other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4809us") ||
                        StringUtils.isEqual(abTestGroup, "bx4809other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4612us") ||
                        StringUtils.isEqual(abTestGroup, "bx4612other") ||
                        StringUtils.isEqual(abTestGroup, "bx4613us") ||
                        StringUtils.isEqual(abTestGroup, "bx4613other") ||
                        StringUtils.isEqual(abTestGroup, "bx4810us") ||
                        StringUtils.isEqual(abTestGroup, "bx4810other") ||
                        AdFeatureChecks.isGeneralUnitOn()
                ) {
                    setUnitId("318751cf4db840b4");
                } else if (StringUtils.isEqual(abTestGroup, "bx4806us") ||
                        StringUtils.isEqual(abTestGroup, "bx4806other")
                ) {
                    // The same two groups split by region.
                    if (AdFlags.isSpecialRegion()) {
                        setUnitId("f95b3e11b6796c41");
                    } else {
                        setUnitId("ed497dfdd31c95c2");
                    }
                } else if (StringUtils.isEqual(abTestGroup, "bx5022us") ||
                        StringUtils.isEqual(abTestGroup, "bx5022other") ||
                        StringUtils.isEqual(abTestGroup, "bx5024us") ||
                        StringUtils.isEqual(abTestGroup, "bx5024other") ||
                        StringUtils.isEqual(abTestGroup, "bx5024us_bx5029") ||
                        StringUtils.isEqual(abTestGroup, "bx5024other_bx5029") ||
                        StringUtils.isEqual(abTestGroup, "bx5102useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5102other") ||
                        StringUtils.isEqual(abTestGroup, "bx5208useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5208other") ||
                        StringUtils.isEqual(abTestGroup, "bx5104us") ||
                        StringUtils.isEqual(abTestGroup, "bx5202useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5202other") ||
                        StringUtils.isEqual(abTestGroup, "bx5205useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5205other") ||
                        StringUtils.isEqual(abTestGroup, "bx5209useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5209other") ||
                        StringUtils.isEqual(abTestGroup, "bx5103us") ||
                        StringUtils.isEqual(abTestGroup, "bx5103other") ||
                        StringUtils.isEqual(abTestGroup, "bx203201in")
                ) {
                    setUnitId("d71aa03382fef9b5");

                } else if (StringUtils.isEqual(abTestGroup, "bx5206useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5206other") ||
                        StringUtils.isEqual(abTestGroup, "bx5207useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5207other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx3608_20240820")) {
                    setUnitId("d71aa03382fef9b5");
                } else if (
                        StringUtils.isEqual(abTestGroup, "bx5203useu") ||
                                StringUtils.isEqual(abTestGroup, "bx5203other")
                ) {
                    setUnitId("b4287bdadbae2b23");
                } else {
                    setUnitId("1ee7f8f6900c64de");
                }
                // Every one-orn unit, the default included, joins the B2B exclusion list unless
                // the group is allowed.
                if (!AdFlags.getFlagConfig().isB2bAllowed(abTestGroup)) {
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = (String) appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            }
        }

        // retryAttempt survives only when this call came from a retry. The flag is cleared right
        // away so it applies to one call only. The second set of groups does the same with
        // isAdLoading.
        if (AdScene.isRetryCountGroup() || AdScene.isRatioLoadGroup() || AdScene.isFloorRatioGroup()) {
            if (!isLoadByRetry) {
                retryAttempt = 0;
            }
            isLoadByRetry = false;
        } else if (AdScene.isEcpmFactorGroup() || AdScene.isRetryCountLoadGroup() || AdScene.isFailCountLoadGroup()) {
            if (!isAdLoading) {
                retryAttempt = 0;
            }
            isAdLoading = false;
        }
        // An ad that is already cached is not reloaded. The caller gets onLoaded, while the report
        // still goes through reportLoadFailure with code 10011.
        if (isAdReady()) {
            destroyed = false;
            if (adRecord != null) {
                adRecord.onLoaded(adData);
            }
            // A JSON failure only skips the unit field; the report is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(jsonObject, "jsdk=10011 max interstitial ad is ready, not to reload");
            return;
        }
        // isLoading is a Boolean and is unboxed here, so it must never be null. It is set to TRUE
        // further down before the request is sent; while it stays TRUE, every call ends here with
        // code 10031.
        if (isLoading) {
            destroyed = false;
            if (adRecord != null) {
                adRecord.onLoadFailed(getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(jsonObject2, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            return;
        }
        /**======================规避频繁请求到No Fill问题================================**/
        if (!AdStateCheck.isNoFillCheckOff() && !AdStateCheck.isNoFillRetryOff() && !AdStateCheck.isNoFillRequestOff()
                && (!isEachAbTest() || adStrategy.getMode() != 3)
                && !AdFlags.isNoFillExemptGroup(abTestGroup)
                && !AdFlags.isNoFillExemptRegion(abTestGroup)
                && !AdFlags.isNoFillExemptPool(abTestGroup)) {
            long currentTime = System.currentTimeMillis();
            // && binds tighter than ||, so mode 1 counts only together with isEachAbTest(); either
            // short-wait check on its own also selects the 600-second rule.
            if (isEachAbTest() && adStrategy.getMode() == 1 || AdFlags.isShortWaitGroup(abTestGroup) || AdFlags.isShortWaitRegion(abTestGroup)) {
                String msg = "intercept with sequential no_fill and intervalTime=" + (600) + "s" +
                        ", currentInterval=" + ((currentTime - lastLoadTime) / 1000L) + "s" + ", maxCount=" + (5)
                        + "，iWarnNum=" + code204Count;
                // Blocks when fewer than 600000 ms (600 s) have passed since lastLoadTime, or when
                // at least 5 no-fills are counted. lastLoadTime is reset to 0 further down for
                // every request that gets past this point, so the elapsed time is then the whole
                // epoch time and only the count can block.
                if (currentTime - lastLoadTime < 600000 || code204Count >= 5) {
                    String unfill = "jsdk=10021 the user receives Max without filling for "
                            + code204Count + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (adRecord != null) {
                        adRecord.onLoadFailed(getAdUnitId(), unfill);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFailure(jsonObject, unfill);
                    // The counter is cleared on a block, so the next call is not stopped by the
                    // count alone; only the elapsed time can stop it again.
                    code204Count = 0;
                    destroyed = false;
                    return;
                }
            } else if (currentTime - lastLoadTime < 1800000L || code204Count >= 3) {
                if (adRecord != null) {
                    adRecord.onLoadFailed(getAdUnitId(),
                            "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                }
                JSONObject jsonObject5 = new JSONObject();
                try {
                    jsonObject5.put("s_ad_unit", getAdUnitId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportLoadFailure(jsonObject5,
                        "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                code204Count = 0;
                destroyed = false;
                return;
            }
        }
        // bx6723 picks the unit from the last eCPM. Without one, it takes the first entry of
        // ecpmUnitMap, which, being a LinkedHashMap, is the earliest inserted entry.
        if (StringUtils.isEqual("bx6723", abTestGroup)) {
            //获取最近一次的ecpm
            double lastEcpm = AdConfigStore.getInterLastEcpm(abTestGroup);
            String dynamicUnitId;
            if (lastEcpm > 0.0) {
                dynamicUnitId = AdFlags.formatEcpm(lastEcpm);
            } else {
                LinkedHashMap map = AdFlags.ecpmUnitMap;
                if (!map.isEmpty()) {
                    Map.Entry next = (Map.Entry) map.entrySet().iterator().next();
                    if (next != null) {
                        dynamicUnitId = (String) next.getValue();
                    } else {
                        dynamicUnitId = "";
                    }
                } else {
                    dynamicUnitId = "";
                }
            }
            // Changing the unit drops the existing instance, which is bound to the old id.
            if (StringUtils.isNotEmpty(dynamicUnitId) && !StringUtils.isEqual(dynamicUnitId, adUnitId)) {
                adUnitId = dynamicUnitId;
                interstitialAd = null;
            }
            // If no unit could be derived, the hard-coded unit is used so the request still has an
            // id.
            if (StringUtils.isEmpty(adUnitId)) {
                adUnitId = "c578b8337b5b8edc";
                interstitialAd = null;
                if (DebugConfig.debug) str = "  分桶 adUnitId 获取失败 使用代码写死的 : " + adUnitId;
            }
            if (DebugConfig.debug) str = "  分桶 adUnitId : " + adUnitId;
        } else if (StringUtils.isEqual("bx6702", abTestGroup)) {
            // bx6702 uses the bucket eCPM only when this instance's log name matches the bucket
            // group. Otherwise, or when no unit results, setupDynamicUnitId decides.
            String listName = getLogName();
            if (StringUtils.isEqual(listName, AdFlags.bucketGroupName)) {
                String dynamicUnitId = AdFlags.formatEcpm(AdFlags.bucketEcpm);
                if (StringUtils.isNotEmpty(dynamicUnitId) && !StringUtils.isEqual(dynamicUnitId, adUnitId)) {
                    adUnitId = dynamicUnitId;
                    interstitialAd = null;
                    if (DebugConfig.debug) str = "  分桶 adUnitId : " + adUnitId;
                }
                if (StringUtils.isEmpty(adUnitId)) {
                    setupDynamicUnitId();
                    interstitialAd = null;
                    if (DebugConfig.debug) str = "  adUnitId : " + adUnitId;
                }
            } else {
                setupDynamicUnitId();
                if (DebugConfig.debug) str = "  adUnitId : " + adUnitId;
            }
        }

        // When isSafeMode() is true, an IllegalArgumentException from creation is swallowed. The
        // flow goes on, and the request at the end is skipped if interstitialAd is still null.
        if (SdkFlags.isSafeMode()) {
            try {
                createInterstitialAd(activity);
            } catch (IllegalArgumentException e) {
            }
        } else {
            createInterstitialAd(activity);
        }
        // Floor strategy: the first matching group wins, so moving a check changes which strategy
        // a user who sits in several groups gets.
        if (AdScene.isEcpmFactorGroup()) {
            this.setFloorByEcpmFactor(1.0, 0.95);
        } else if (AdScene.isGameFloorGroup()) {
            this.applyGameFloor();
        } else if (AdScene.isRevenueReportGroup()) {
            AdRevenueReporter.sendReport(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isFailCountLoadGroup()) {
            // needResetFailNum is consumed once: the counter restarts from 0 and the flag is
            // cleared.
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            EcpmHolder.loadWithFailCount(adUnitId, 1.0, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isRetryFloorGroup()) {
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            applyFloorByRetry(1.5, 1.0, 1);
        } else if (AdScene.isLoadCorridorGroup()) {
            applyCorridorFromLoad();
        } else if (AdScene.isTrackGroup()) {
            AdTrackHelper.track(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isDefaultCorridorGroup() || AdScene.isDefaultCorridorExtraGroup()) {
            applyDefaultCorridor();
        } else if (AdScene.isEcpmRetryGroup()) {
            this.applyEcpmFloorWithRetry(3.5);
        } else if (AdScene.sceneSub.isRetryCorridorGroup()) {
            applyRetryCorridor(1.5, 0.9);
        } else if (AdScene.isRetryCountLoadGroup() || AdScene.isRetryCountGroup()) {
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            EcpmHolder.loadWithRetryCount(adUnitId, 1.0, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isRatioLoadGroup()) {
            EcpmHolder.loadWithRatio(adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isFloorRatioGroup()) {
            AdFloorRatioSetter.setFloorRatio(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isLevelCorridorGroup() || AdScene.isLevelCorridorExtraGroup()) {
            setPriceCorridorByLevel(1.0);
        } else if (AdScene.isFloorCorridorGroup()) {
            this.setPriceCorridorByFloor(2.0);
        } else if (AdScene.isCorridorSetterGroup()) {
            // The last eCPM is keyed by the max show count as text. hasLastEcpm is static, so
            // every instance sees the last value written; here it picks which failure counter is
            // passed.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            AdCorridorSetter.setCorridor(getLogName(), adUnitId, 2.0, 1.5, 3.0, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getFloorCallback());
        } else if (AdScene.isSimpleCorridorGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            SimpleCorridorSetter.setCorridor(getLogName(), adUnitId, 2.0, 3.0, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getFloorCallback());
        } else if (AdScene.sceneSub.isRetryOrLastGroup()) {
            applyFloorByRetryOrLast();
        } else if (AdScene.isCorridorFloorGroup()) {
            setPriceCorridorByCorridorFloor(0.8, 0.9);
        } else if (AdScene.isRatioTableGroup()) {
            setPriceCorridorByRatioTable(0.6);
        } else if (AdScene.isRatioCorridorGroup()) {
            setPriceCorridorByRatio();
        } else if (AdScene.isLastShowCorridorGroup()) {
            setPriceCorridorFromLastShow();
        } else if (AdScene.isLastEcpmRetryGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                if (DebugConfig.debug) {
                    str = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastEcpm + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                AdRetryLoader.loadWithRetry(adUnitId, lastEcpm, isLoadByRetry, failCount, 3.0, 3.0, 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                AdRetryLoader.loadFail(adUnitId, -1.0, getFloorCallback());
            }
            // The retry flag is consumed whether or not a last eCPM exists.
            isLoadByRetry = false;
        } else if (AdScene.sceneSub.isAdUnitCorridorGroup()) {
            setPriceCorridorByAdUnit(0.8, 0.9);
        } else if (AdScene.isScheduledLoadGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            // The failure counter restarts when the last eCPM goes from none to a positive value.
            // lastEcpmValue keeps the previous reading for that comparison.
            if (lastEcpmValue <= 0.0 && lastEcpm > 0.0) {
                continueFailNum = 0;
            }
            lastEcpmValue = lastEcpm;
            AdLoadScheduler.schedule(lastEcpm, adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isSecondLoadGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            // Same transition rule as the scheduled group; lastEcpmValue is updated on both paths.
            if (lastEcpmValue <= 0.0 && lastEcpm > 0.0) {
                continueFailNum = 0;
                lastEcpmValue = lastEcpm;
            } else {
                lastEcpmValue = lastEcpm;
            }
            AdSecondLoader.load(getLogName(), adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadGroup()) {
            AdPriorityLoader.load(adUnitId, 6, 2, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadLowGroup()) {
            AdPriorityLoader.load(adUnitId, 2, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadHighGroup()) {
            AdPriorityLoader.load(adUnitId, 1, 2, continueFailNum, getFloorCallback());
        } else if (AdScene.isLastEcpmRetryHighGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                if (DebugConfig.debug) {
                    str = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastEcpm + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                // Same as the plain last-eCPM retry group, except the first factor is 4.0 instead
                // of 3.0.
                AdRetryLoader.loadWithRetry(adUnitId, lastEcpm, isLoadByRetry, failCount, 4.0, 3.0, 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                AdRetryLoader.loadFail(adUnitId, -1.0, getFloorCallback());
            }
            isLoadByRetry = false;
        } else if (AdScene.isDefaultFloorGroup()) {
            this.setPriceCorridorByDefaultFloor(1.0);
        } else if (AdScene.isPriceTableGroup()) {
            setPriceCorridorByPriceTable(0.9, AdPriceHelper.getPriceRatio());
        } else if (AdScene.isGroupLoadGroup()) {
            EcpmHolder.loadForGroup(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isCacheCorridorGroup()) {
            this.setPriceCorridorByCache(0.8);
        } else if (AdScene.sceneSub.isHighFloorRatioGroup()) {
            AdFloorRatioSetter.setFloorRatio(adUnitId, 2.5, getFloorCallback());
        } else if (AdScene.sceneSub.isFloorRatioSubGroup()) {
            AdFloorRatioSetter.setFloorRatio(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isFloorRatioExtraGroup()) {
            AdFloorRatioSetter.setFloorRatio(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isEcpmFloorGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
                EcpmFloorSetter.setFloorWithEcpm(adUnitId, lastFloor, 5.0, 0.0, continueFailNumLastEcpm, getFloorCallback());
            } else {
                hasLastEcpm = false;
                EcpmFloorSetter.setFloorDefault(adUnitId, 2.0, continueFailNumDict, getFloorCallback());
            }
        } else if (AdScene.isFloorLoadGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            AdLoadHelper.loadWithFloor(adUnitId, 1.0, continueFailNum, getFloorCallback());

        } else if (AdScene.isHighFloorLoadGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            AdLoadHelper.loadWithHighFloor(adUnitId, 3.0, continueFailNum, getFloorCallback());
        } else if (AdScene.isRetryHelperGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                if (DebugConfig.debug) {
                    str = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastFloor + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                AdRetryHelper.loadRetry(adUnitId, lastFloor, isLoadByRetry, failCount, AdRetryHelper.getRetryLimit(), 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                AdRetryHelper.loadFailed(adUnitId, -1.0, getFloorCallback());
            }
            // As with the other retry groups, the flag is consumed on both paths.
            isLoadByRetry = false;
        } else if (AdScene.isRetryFactorGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                str = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastFloor;
            }
            if (lastFloor > 0.0) {
                // Retries lower the ratio: attempt 1 multiplies it by 0.8, attempt 2 by 0.64. With
                // a ratio of 5.0 that gives 4.0 and 3.2. Any other attempt number keeps the ratio
                // unchanged.
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 5.0);
                if (isLoadByRetry) {
                    if (retryAttempt == 1) {
                        fixedRatio *= 0.8;
                        if (DebugConfig.debug) {
                            str = "adUnitId: " + adUnitId + "," + "iRetryAttempt: " + retryAttempt + "," + "额外乘 0.8";
                        }
                    } else if (retryAttempt == 2) {
                        fixedRatio = fixedRatio * 0.8 * 0.8;
                        if (DebugConfig.debug) {
                            str = "adUnitId: " + adUnitId + "," + "iRetryAttempt: " + retryAttempt + "," + "额外乘 0.8 * 0.8";
                        }
                    }
                    // With a last eCPM, the flag is cleared only inside this check; without one,
                    // it is cleared below.
                    isLoadByRetry = false;
                }
                EcpmHolder.loadWithLastEcpm(lastFloor, adUnitId, fixedRatio, getFloorCallback());
            } else {
                isLoadByRetry = false;
                AdLoadHelper.loadFallback(adUnitId, getFloorCallback());
            }
        } else if (AdScene.isRegionCorridorGroup()) {
            setPriceCorridorsByRegion(0.8, FloorPriceByRegion.getRegionFloor(adUnitId, -1.0), 3.0);
        } else if (AdScene.isCustomLoadGroup()) {
            AdCustomLoader.load(adUnitId, getFloorCallback(), 2.0);
        } else if (AdScene.isGroupFloorGroup()) {
            GroupFloorLoader.load(getLogName(), adUnitId, 3.0);
        } else if (AdScene.isRangeLoadGroup()) {
            EcpmHolder.loadWithRange(adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isFailFactorGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                str = "adUnitId :" + adUnitId + " " + "lastEcpm:" + lastEcpm;
            }
            if (lastEcpm > 0.0) {
                double floorFactor = FloorFactorUtils.getFloorFactor(adUnitId, 4.0);
                // After the consecutive-failure limit is reached, the factor comes from
                // getFailFactor instead of getFloorFactor.
                if (consecutiveFailLimitReached) {
                    floorFactor = FloorFactorUtils.getFailFactor(adUnitId, 2.0);
                    if (DebugConfig.debug) {
                        str = "adUnitId :" + adUnitId + " " + "loadFailThreeTimeConsecutively floorFactor change :" + floorFactor;
                    }
                } else {
                    if (DebugConfig.debug) {
                        str = "adUnitId :" + adUnitId + " " + "floorFactor:" + floorFactor;
                    }
                }
                EcpmHolder.loadWithLastEcpm(lastEcpm, adUnitId, floorFactor, getFloorCallback());
            } else {
                EcpmHolder.loadWithoutEcpm(adUnitId, getFloorCallback());
            }
        } else if (AdScene.isFactorLoadGroup()) {
            EcpmHolder.loadWithFactor(adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isRegionRatioGroup()) {
            setPriceCorridorsByRegion(PriceRatioUtils.getRatioOr(adUnitId, 0.9), FloorPriceByRegion.getRegionFloor(adUnitId, -1.0), 1.2);
        } else if (AdScene.isFloorLoaderGroup()) {
            AdFloorLoader.load(getLogName(), adUnitId, 1.5);
        } else if (AdScene.isServerFloorGroup()) {
            applyServerFloor();
        } else if (AdScene.isPriceIndexGroup()) {
            setPriceCorridorByPriceIndex(1.0);
        } else if (AdScene.isCoefficientTableGroup()) {
            setPriceCorridorByCoefficientTable(1.0);
        } else if (AdScene.isSceneUnitGroup()) {
            setupDynamicUnitIdByScene();
        } else if (AdScene.isMemoryFloorGroup()) {
            setFloorByMemory();
        } else if (AdScene.isLocalCorridorGroup()) {
            setPriceCorridorByLocal(0.6, 3, 0.5);
        } else if (AdScene.isGeneralCorridorGroup()) {
            setPriceCorridorByGeneral(0.6, 3, 0.5);
        } else if (AdScene.isPercentCorridorGroup() || AdScene.isPercentCorridorExtraGroup()) {
            setPriceCorridorByPercent(0.6);
        } else if (AdScene.isIndexCorridorGroup()) {
            setPriceCorridorByIndex(0.6, 3);
        } else if (AdScene.isLastEcpmCorridorGroup()) {
            setPriceCorridorByLastEcpm(1.0);
        } else if (AdScene.isRetryOrLastLowGroup()) {
            setFloorByRetryOrLast(0.6, 1.0);
        } else if (AdScene.isRetryOrLastHighGroup()) {
            setFloorByRetryOrLast(0.8, 1.0);
        } else if (AdScene.isCoefficientGroup()) {
            setPriceCorridorByCoefficient(0.6);
        } else if (AdScene.isHasShowGroup()) {
            setFloorByHasShow(1.0);
        } else if (AdScene.isShowFactorGroup()) {
            setFloorByShowFactor(1.2, 0.8);
        } else if (AdScene.isPlainCorridorGroup()) {
            setPriceCorridorByDefault(1.0);
        } else if (AdScene.isHistoryCorridorGroup() || AdScene.isHistoryCorridorExtraGroup()) {
            setPriceCorridorByHistory(1.0);
        } else if (AdScene.isCorridorFloorLevelGroup()) {
            this.setCorridorFloor(1);
        } else if (AdScene.isCorridorLevelGroup()) {
            setCorridorFloorByLevel(1);
        } else if (AdScene.isStepCorridorGroup() || AdScene.isStepCorridorExtraGroup()) {
            setPriceCorridorByStep(0.5);
        } else if (AdScene.isClearFloorGroup()) {
            this.clearFloorPrice();
        } else if (AdScene.isShowFloorGroup()) {
            setPriceCorridorByShowFloor(0.5);
        } else if (AdScene.isCoefficientMidGroup()) {
            setPriceCorridorByCoefficient(0.7);
        } else if (AdScene.isCoefficientFullGroup()) {
            setPriceCorridorByCoefficient(1.0);
        } else if (AdScene.isFunctionCorridorGroup()) {
            setPriceCorridorByFunction(1.0);
        } else if (AdScene.isShowFloorLowGroup()) {
            setPriceCorridorByShowFloor(0.4);
        } else if (AdScene.isCoefficientLowGroup()) {
            setPriceCorridorByCoefficient(0.6);
        } else if (AdScene.isRatioLevelGroup()) {
            setPriceCorridorByRatioLevel(0.6);
        } else if (AdScene.isRetryStateGroup()) {
            setPriceCorridorByRetryState(0.42);
        } else if (AdScene.isRetryStateHighGroup()) {
            setPriceCorridorByRetryState(0.6);
        } else if (AdScene.isGroupCorridorGroup() || AdScene.isGroupCorridorExtraGroup()) {
            applyGroupCorridor();
        } else if (AdScene.isShowCountCorridorOn() || AdCorridorConfig.isShowCountCorridorGroup(abTestGroup) || AdCorridorConfig.isShowCountFloorGroup(abTestGroup)) {
            String currLoadShowCount = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            if (AdConfigStore.isInterCorridorSet(currLoadShowCount)) {
                double lastFloor = AdConfigStore.getInterLastEcpm(currLoadShowCount);
                if (lastFloor > 0.0) {
                    double fixedRatio;
                    // The first load after the first show, with banners on, takes its ratio from
                    // RetryFloorUtils; every other load uses FloorRatioUtils.
                    if (AdConfigStore.getInstance().getInterShowCount() == 1L && AdConfigStore.getInstance().isBannerEnabled() && isFirstShowLoad) {
                        fixedRatio = RetryFloorUtils.getRatio(adUnitId, 0.8);
                    } else {
                        fixedRatio = FloorRatioUtils.getRatio(adUnitId, 0.6);
                    }
                    if (DebugConfig.debug) {
                        str = "设置地板价系数: " + fixedRatio + ", " + "lastEcpm: " + lastFloor + ", unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    // Ceiling = last eCPM × ratio; for example, 2.0 × 0.6 = 1.2 gives the corridor
                    // 0.0–1.2. A zero product resets the floor rather than setting a 0–0 corridor.
                    double maxFloor = lastFloor * fixedRatio;
                    if (maxFloor == 0.0) {
                        resetFloorPrice();
                    } else {
                        setPriceCorridors(0.0, maxFloor);
                    }
                }
            }
            // Cleared after this branch runs once, whatever the outcome, so the RetryFloorUtils
            // ratio can apply at most once per instance.
            isFirstShowLoad = false;
        } else if (AdCorridorConfig.isInterKeyCorridorGroup(abTestGroup) || AdCorridorConfig.isInterKeyFloorGroup(abTestGroup)) {
            if (AdConfigStore.isInterCorridorSet(AbKeys.INTER_KEY)) {
                double lastFloor = AdConfigStore.getInterLastEcpm(AbKeys.INTER_KEY);
                if (lastFloor > 0.0) {
                    double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.5);
                    if (DebugConfig.debug) {
                        str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    setPriceCorridors(0.0, lastFloor * fixedRatio);
                }
            }
        } else if (AdCorridorConfig.isInterKeyRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(AbKeys.INTER_KEY);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.6);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isShowCountCorridor()) {
            setCorridorFloorByShowCount(AdConfigStore.getInstance().getRewardStatus());
        } else if (AdCorridorConfig.isLastEcpmGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isLastEcpmRegionGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isLastEcpmPoolGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isFullRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.0);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isHighRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.5);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isHighRatioRegionGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.5);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isLastEcpmCorridor() || AdCorridorConfig.isShowCountLowRatioOn() || AdFlags.isLastEcpmCorridorOn()) {
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isUseuCorridorGroup(abTestGroup)) {
            // The permission flag is stored per max show count; for a count of 3 the key is
            // inter_useu_can_set_corridor3. Both the flag and a positive last eCPM are required.
            boolean isSetCorridor = AdConfigStore.getInstance().getBoolean("inter_useu_can_set_corridor" + AdConfigStore.getInstance().getMaxShowCount(), false);
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (isSetCorridor && lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isUseuCorridor() || AdCorridorConfig.isUseuCorridorOn()) {
            boolean isSetCorridor = AdConfigStore.getInstance().getBoolean("inter_useu_can_set_corridor" + AdConfigStore.getInstance().getMaxShowCount(), false);
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (isSetCorridor && lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isLowRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.3);
                if (DebugConfig.debug) {
                    str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isShownSinceGroup(abTestGroup)) {
            if (AdConfigStore.isInterShownSince(abTestGroup)) {
                double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
                if (lastFloor > 0.0) {
                    double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.6);
                    if (DebugConfig.debug) {
                        str = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    setPriceCorridors(0.0, lastFloor * fixedRatio);
                }
            }
        } else if (AdCorridorConfig.isServerCorridorGroup(abTestGroup)) {
            double serverFloor = FloorPriceCalculator.getFloorPrice(adUnitId);
            str = "interstitialAd OneOrn setPriceCorridorsByServerCorridorMap floorPrice:" + serverFloor;
            if (serverFloor > 0.0) {
                setPriceCorridors(0.0, serverFloor);
            }
        } else if (!AdCorridorConfig.isCachedFloorGroup(abTestGroup)
                && !AdFlags.isCutFloorByFormat(abTestGroup)
                && !AdFlags.isCutFloorByContext(abTestGroup)) {
            if (AdFlags.isRetryResetGroup(abTestGroup)) {
                str = "OneOrnInterstitialAdMaxManager,iRetryAttempt:" + retryAttempt
                        + "  isLoadTimeout:" + isLoadTimeout
                        + " isSetCorridorFloorFailRepeat:" + destroyed;
                // After a flagged failure, the floor is reset and the attempt is counted. A load
                // that did not time out restarts the count at 0, while a timeout leaves it
                // unchanged.
                if (destroyed) {
                    this.resetFloorPrice();
                    destroyed = false;
                    retryAttempt++;
                } else if (!isLoadTimeout) {
                    retryAttempt = 0;
                }
            } else if (isEachAbTest() && adStrategy.isServerFloor() || AdFlags.isServerFloorOnceGroup(abTestGroup)) {
                // 服务端地板价只取一次
                if (!this.firstLoad) {
                    // The server floor is read once per instance, and later loads reuse
                    // floorPrice. A negative value neither sets nor resets the corridor.
                    this.firstLoad = true;
                    this.floorPrice = FloorPriceCalculator.getFloorPrice(adUnitId);
                    str = "获取服务地板价1 " + "floorPrice=" + floorPrice;
                }
                if (DebugConfig.debug) {
                    str = "地板价floorPrice:" + floorPrice + "," + "adunit:" + adUnitId;
                }
                if (floorPrice > 0.0) {
                    setPriceCorridors(0.0, floorPrice);
                } else if (floorPrice == 0.0) {
                    this.resetFloorPrice();
                }
            } else if (isEachAbTest() && adStrategy.isServerFloorAlways() || AdFlags.isServerFloorAlwaysGroup(abTestGroup)) {
                if (!this.firstLoad) {
                    this.firstLoad = true;
                    this.floorPrice = FloorPriceCalculator.getFloorPrice(adUnitId);
                    str = "获取服务地板价1 " + "floorPrice=" + floorPrice;
                }
                if (DebugConfig.debug) {
                    str = "地板价floorPrice:" + floorPrice + "," + "adunit:" + adUnitId;
                }
                // Unlike the branch above, the stored floor is passed on as it is, even when it is
                // 0 or negative.
                setPriceCorridors(0.0, floorPrice);
            }
        } else if (AdCorridorConfig.isResetFloorOn()) {
            resetFloorPrice();
        } else if (AdFlags.isCutFloorByContext(abTestGroup)) {
            int adCutLoadCount = AdReportHelper.cutLoadCount;
            String str2 = "interstitialCutLoadCount:" + adCutLoadCount + " abtest:" + abTestGroup;
            // A cut load count that is not positive is replaced with Integer.MAX_VALUE
            // (2147483647).
            double cutFloor = AdCutCounter.getCut(AppContextHolder.getContext(), adCutLoadCount > 0 ? adCutLoadCount : 2147483647L);
            AdReportHelper.saveCut(cutFloor);
            // The corridor runs from 0.0 up to the saved cut.
            setPriceCorridors(0.0, cutFloor);
        } else if (AdFlags.isCutFloorByFormat(abTestGroup)) {
            int adCutLoadCount = AdReportHelper.cutLoadCount;
            String str2 = "interstitialCutLoadCount:" + adCutLoadCount + " abtest:" + abTestGroup;
            // Same count rule as above, but the cut comes from the registry keyed by format and
            // group.
            double cutFloor = AdCutRegistry.getCutLoad(AdInfo.AdFormat.interstitialAd, abTestGroup, adCutLoadCount > 0 ? adCutLoadCount : 2147483647L);
            AdReportHelper.saveCut(cutFloor);
            setPriceCorridors(0.0, cutFloor);
        } else {
            CachedFloor cache = AdCorridorConfig.getCachedFloor();
            // The cached corridor is applied only when it was saved for the same unit id.
            if (cache != null && adUnitId.equals(cache.getAdUnitId())) {
                setPriceCorridors(cache.getMinFloor(), cache.getMaxFloor());
            }
        }

        MaxInterstitialAd ad = interstitialAd;
        if (ad != null) {
            // Listeners are attached on every call, before loadAd, so callbacks for this request
            // reach this instance.
            ad.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
        }

        // isLoading is raised before the block check below, so even a blocked request counts as in
        // flight for the 10031 check.
        isLoading = Boolean.TRUE;
        this.lastRequestTime = System.currentTimeMillis();
        lastShowTime = System.currentTimeMillis();
        this.lastCheckTime = System.currentTimeMillis();
        reportCacheAndLoadStart();
        if (AdFlags.reportStatusEnabled) {
            reportAdStatus();
        }

        // A pending retry is cancelled so it cannot start a second load on top of this one.
        Runnable runnable = this.retryRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            this.retryRunnable = null;
        }

        // The timeout starts before the block check, so it runs for blocked requests too.
        startRequestTimeout();
        // Zeroing lastLoadTime makes the no-fill interval test above pass on time, so only the
        // no-fill count can block the next call.
        lastLoadTime = 0L;
        str = "oneorn adunitid:" + getAdUnitId();
        //尝试拦截load
        if (AdFeatureFlags.isBlocked(getAdUnitId())) {
            str = "插屏load被拦截，原因:" + getAdUnitId();
            onBlockedLoad();
            return;
        }

        // 加载广告
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .setStep("s_funnel_sdk_inter_one_load_max_4")
                    .put("adunitid", adUnitId)
                    .send();
        }
        // Null when creation threw or produced nothing; in that case no request is sent, although
        // isLoading is already TRUE.
        if (interstitialAd != null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity)
                        .setStep("s_funnel_sdk_inter_one_load_max_loadad")
                        .put("adunitid", adUnitId)
                        .send();
            }
            // elapsedRealtime is monotonic and includes deep sleep, so load durations are not
            // affected by wall-clock changes.
            loadStartTime = SystemClock.elapsedRealtime();
            try {

                // 控制禁用自动重试逻辑
                if (UnitIdChecker.isAutoRetryControlOn()) {
                    // 检查是否在禁用自动重试列表中
                    if (UnitIdChecker.isAutoRetryDisabled(adUnitId)) {
                        interstitialAd.setExtraParameter("disable_auto_retries", "true");
                        if (DebugConfig.debug)
                            str = "OneOrnInterstitialAdMaxManager-load()   插屏 extra-设置单广告位disableAutoRetry ,adunit:" + adUnitId;
                    }
                } else if (isEachAbTest() && adStrategy.isAutoRetryDisabled()) {
                    interstitialAd.setExtraParameter("disable_auto_retries", "true");
                    str = "设置单广告位disableAutoRetry ,adunit:" + adUnitId;
                }

                // Any exception from configuring or loading is swallowed, and isLoading then stays
                // TRUE.
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

}
