package org.cocos2dx.javascript;

import app.check.PushOpewaynumManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.widget.ImageView;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.ump.ConsentInformation;
import ad.keyword.AdPricing;
import ad.model.AdSdkSettings;
import velmetro.EcpmRequester;
import app.abtest2.AbTestManager;
import app.norrelia.TalneTixController;
import app.analytics.EventReporter;
import abtest.RuleAbHelper;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.zaldetec.juggle.social.appreview.VReviewStatusListener;
import com.zaldetec.juggle.social.appreview.TAppReviewManager;
import com.zaldetec.juggle.social.appreview.SReviewType;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import guard.ActivityGuard;
import org.cocos2dx.javascript.language.LanguageManager;
import org.cocos2dx.javascript.fillad.FillAdActivity;
import org.cocos2dx.javascript.season.SeasonActivity;
import org.cocos2dx.javascript.view.SettingDialog;
import ads.loader.InterstitialAdLoader2;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.bugsnag.android.Bugsnag;
import java.util.Calendar;
import java.util.TimeZone;
import org.cocos2dx.javascript.model.push.PushPeriodScheduler;
import app.web.WebPageType;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.cocos2dx.javascript.model.UserReviewModel;
import org.cocos2dx.javascript.model.push.AchievementPush;
import org.cocos2dx.javascript.model.push.BoardPlanPush;
import org.cocos2dx.javascript.model.push.NewUserPushHelper;
import org.cocos2dx.javascript.model.push.PushDispatcher;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.javascript.model.push.YazPushScheduler;
import org.cocos2dx.javascript.season.SeasonData;
import org.cocos2dx.javascript.view.ShareHelper;
import ads.cut.SessionCallback;
import ads.cut.StrategyFactory;
import app.monitor.ReportClient;
import data.flush.FlushController;
import app.widget.WidgetUpdater;
import ad.keyword.GameEndHelper;
import billing.PayManager;
import billing.SubscriptionStore;
import account.AccountBridge;
import manager.AdDispatch;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import ad.config.AeReplaceHelper;
import ad.config.ReplaceBannerConfig;
import ad.parse.PreLoadingConfig;
import ads.manager.AdConfigPrefs;
import abtest.PerfWayNumHelper;
import adlog.AdLogger;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import abtest.AnimSyncABHelper;
import abtest.ExperimentK3Helper;
import abtest.PerfOptimizeHelper67;
import ad.config.SavedAdInfo;
import ad.dispatch.AdController;
import ads.floor.AdCutStats;
import funnel.FunnelTracker;
import org.cocos2dx.javascript.opt.APMManager;
import org.cocos2dx.javascript.business.lowest.BusinessLowestHelper;
import app.monitor.FocusGuard;
import app.monitor.TapDetector;
import app.abtest3.OptReporter;
import app.push.PushTokenReporter;
import org.cocos2dx.javascript.EventTracker.DayMilestoneReporter;
import org.cocos2dx.javascript.EventTracker.InstallInfoReporter;
import utils.AppShortcuts;
import android.content.Context;
import androidx.startup.blackswan.BlackSwanController;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.cocos2dx.javascript.model.DeviceInfoReporter;
import org.cocos2dx.javascript.model.InfoModel;
import org.cocos2dx.javascript.model.PrivacySetup;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.OnDrawEndListener;
import android.app.ActivityManager;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import app.norrelia.WebViewCleaner;
import app.monitor.LooperMonitor;
import org.cocos2dx.javascript.model.GameDdConfigModel;
import abtest.ExperimentG2Helper;
import abtest.RenderAbHelper;
import app.abtest3.PushConfig;
import app.abtest3.RemoteConfigLoader;
import app.push.plan.PushPlanManager;
import diagnostics.StepCostTracker;
import ads.bridge.AdStrategyManager;
import ads.bridge.AdxAdManager;
import ads.bridge.DirectAdHelper;
import ads.bridge.PangleChannel;
import bridge.AdReporter;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;
import android.app.ApplicationExitInfo;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import com.fenletra.sdk.adold.ad.domain.ADInfo;
import com.google.android.ump.FormError;
import java.util.Iterator;
import abtest.ExperimentJ17Helper;
import app.ads.util.AdCallbackHolder;
import app.talnetix.AdInfoCollector;
import app.interstitial.AdLoadListener2;
import ads.manager.BannerManager;
import com.zaldetec.juggle.ad.sdkbusiness.ab.BusinessPelriMexModel;
import diagnostics.AnrLoadingOverlay;
import diagnostics.AnrReporter;
import startup.StartupMonitor;
import ads.floor.AdPlacementRules;
import ads.manager.AdLoadHelper;
import ad.keyword.AdPriceDispatcher;
import android.appwidget.AppWidgetManager;
import android.view.WindowManager;
import android.widget.ToggleButton;
import com.google.android.ump.UserMessagingPlatform;
import org.cocos2dx.javascript.hsabtest.HsAbTestHelper;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.LaunchTracker;
import org.cocos2dx.javascript.model.ToggleConfig;
import app.widget.WidgetCache;
import ads.floor.SessionEcpmTracker;
import com.appsflyer.AppsFlyerLib;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import app.reward.RewardAdListener;
import ad.parse.BiddingPriceSetter;
import app.ads2.SdkAvailability;
import ad.state.DynamicAdunitConfig;
import android.preference.PreferenceManager;
import com.zaldetec.juggle.ad.almax.type.banner.PBannerTrackHelper;
import ad.parse.AdConfigParser;
import app.norrelia.HighClickMonitor;
import adstate.PreAdLoader;
import ad.banner.BannerEcpmCache;
import app.decision.AdDataUtils;
import app.decision.AdEventReporter;
import app.decision.DecisionManager;
import app.push.decision.KeyValue;
import utils.ActionDispatcher;
import app.monitor.TouchOverlay;
import adapi.AdData;
import org.cocos2dx.javascript.model.DeviceOptimizer;
import ad.banner.AdmobBannerEcpmCache;
import com.appsflyer.AppsFlyerConsent;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import ad.parse.FloorPriceCut;
import org.cocos2dx.javascript.view.SellDataConfirmDialog;
import org.cocos2dx.javascript.view.SellDataSettingDialog;
import ads.bridge.PangleAdManager;
import abtest.InterruptBannerAutoJumpHelper;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import app.ads.decision.AdGate;
import inappstate.InAppInterstitialState;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ad.loader.AdLoaders;
import app.ads.decision.AdManager;
import app.ads.decision.DecisionStore;
import ad.keyword.PricePlanHandler;
import app.reward.AdListener2;
import app.state.RewardState;
import com.google.android.gms.ads.AdFormat;
import app.consent.ConsentManager;
import diagnostics.GlSurfaceReporter;
import org.cocos2dx.lib.ISurfaceCreatedListener;
import report.LiteModeHelper;
import surface.GlSurfaceConfig;
import utils.ProcessKiller;
import org.cocos2dx.javascript.model.CsrModelRequester;
import app.report3.DynamicStrategyReporter;
import callback.PlatformSelectListener;
import platform.AdPlatformSelector;
import strategy.DynamicConfigStrategyParse;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import com.hs.csr.CsrUtils;
import org.cocos2dx.javascript.model.CsrInfoModel;
import org.cocos2dx.javascript.model.CsrModel;
import android.os.SystemClock;
import java.util.HashMap;
import ads.quality.TalneTixConfig;
import reportplan.ReportPlanConfig;
import app.report3.PreCpmReporter;
import app.push3.PushConfigManager;
import pushinit.PushInitializer;
import ad.state.DynamicConfigReporter;
import gametext.DefaultTextHolder;
import extraconfig.ExtraConfigParser;
import com.google.android.ump.ConsentRequestParameters;
import com.google.firebase.messaging.FirebaseMessaging;
import app.abtest.PrivacyPreferenceHelper;
import ads.bridge.AdShowStateManager;
import ads.bridge.NetworkMonitor;
import ads.cut.EcpmCutStrategy;
import ads.factor.AdFailFactor;
import android.app.Application;
import android.webkit.WebView;
import androidx.startup.StartUp2Trace;
import app.ads.util.RemoteFlags;
import app.admob2.AdmobTestDevices;
import app.pricing.PriceCorridorConfigurer;
import ad.banner2.BannerAd;
import ad.direct.DirectAdListener;
import ad.keyword.KeywordManager;
import ad.parse.AdPriceHelper;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.hs.csr.CsrRevenueReporter;
import java.math.BigDecimal;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import touch.TouchTracker;
import app.web.WebViewPreloader;
import app.ads.decision.OfflinePlan;
import utils.ScreenshotExperiment;
import abtest.ExperimentA7Helper;
import abtest.ExperimentB1Helper;
import abtest.ExperimentF3Helper;
import abtest.ExperimentStubS;
import abtest.ExperimentStubT;
import abtest.ExperimentStubW;
import abtest.ExperimentV2Helper;
import org.cocos2dx.javascript.model.SdkInitModel;
import org.cocos2dx.javascript.model.push.TodayRecallPush;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import smalihelper.heIran;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Toast;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import norrelia.ActivityStartGuard;

/**
 * Game activity that also holds process-wide ad, A/B and analytics state in static fields. The
 * static ad-close handlers below reach the activity instance through the static app field.
 */
public class AppActivity extends Cocos2dxActivity{

    public static final String Key_isFirstOpenTime = "s_is_first_open_time";
    public static final String Key_isLastOpenTime = "s_is_last_open_time";
    static final String KEY_TIMEZONE_NUM = "key_y_timezone_num";
    public static final String KEY_UA_INTER_REVENUE_NEW_USER = "is_ua_inter_revenue_new_user";
    private static final String TAG_24H = "tag_24h";
    private static final String TAG_BUSINESS_BANNER = "business_banner";
    public static boolean isOpenTaichi = true;
    public static boolean isOpenS2S = true;
    public static boolean isOpenBusiness6828 = true;
    public static boolean isUseGameInitLoad = true;
    /**
     * Static and shared by every activity instance. It gates the all-day banner eCPM record.
     */
    public static boolean isReportBannerSessionAll = true;
    public static boolean isUploadInstallInfo = true;
    /**
     * In this method it is read only on the not-initialized path while ad_report is on. True logs
     * s_ad_show_action, and false logs s_ad_show_action_opt.
     */
    public static boolean isADShow = true;
    public static boolean isBannerShow = true;
    /**
     * When false, interstitials are refused and the request is reported as "no_init", the same as
     * an uninitialized activity.
     */
    public static boolean isInsertShow = true;

    public static boolean isCloseAdmobFixLocalUnit = false;
    public static boolean isOnlyLoadOne;
    static boolean is_open_clear_ad = true;
    static boolean is_open_cut_pre_ecpm = true;
    public static String gameSceneInfo = "";


    /**
     * This static reference is read by the sell-data dialogs, so it must be assigned before
     * showDoNotSell or showConfirmDoNotSell is called.
     */
    public static AppActivity app;
    private static AtomicInteger drawCount = new AtomicInteger(0);
    private static int mSurfaceCreatedCount = 0;
    private static String jyid = "";
    public static ImageView loadingImgView;
    public static ArrayList<String> keywordsListWeb;
    public static JSONArray nowWayArr;
    /******* switch  end **********/


    static long onCreateStartTime;
    static long onGameEngineInitializedTime;

    private static final int activity_request_code = 4000;

    public boolean isOpenHSAnalyticsSDK;

    private AlertDialog netDialog;

    public static String pushToken = "";
    public static boolean isOpenPush = false;
    public static boolean isOpenHSPush = false;

    private boolean mFocusRequested;
    public static boolean isTopForAppActivity = false;
    public static boolean isDoNotSellOpen = false;

    /**
     * Static so the ad SDK setup in initSDK runs at most once per process, even across activity
     * instances and the background thread started by onAsyncInitSDK.
     */
    static AtomicBoolean isInvokeInitSDK = new AtomicBoolean(false);

    static AtomicBoolean isInvokeAdConfigFromAdInfo = new AtomicBoolean(false);
    /**
     * Guards parseAdInfo so it runs at most once per process. Later responses only store the raw
     * ad_info.
     */
    static AtomicBoolean isInvokeParseAdInfo = new AtomicBoolean(false);
    public static String initSDKType = "default";

    static boolean isOpenStoreReview = false;
    /**
     * The default "b" means the rate button opens in-app review.
     */
    public static String oprtype = "b";
    private static long clickTime = 0;

    public static int gameEndCount = 0;

    static boolean uploadUserNum = true;
    static Boolean isFlush = Boolean.FALSE;

    static boolean isOpenGameSendData = false;

    public static long showRewardVideoTime = 0;

    public static ArrayList<String> keywordsList = new ArrayList<>();

    static AtomicBoolean isStartAf = new AtomicBoolean(false);
    public static AtomicBoolean isOpenUmp = new AtomicBoolean(false);

    /**
     * Set to true when initADConfig returns early on the privacy check. The shown code never
     * resets it.
     */
    public static AtomicBoolean isBlockerByGDPR = new AtomicBoolean(false);

    public static String sspwaynum = "";

    public static long startTime = 0;
    public static boolean sIsSecondCreate = false;
    public static long lastCreateStartTime = 0;

    public static String maxBannerId = "";
    public static String maxInterstitialId = "";
    public static String maxRewardId = "";

    public static String s_optimize_userwaynum = "normal";
    public static String running_status = "normal";
    public static String s_uid_af  = "n";
    public static String userProperties = "";
    public static String s_ad_newusers = "";
    public static String s_ad_segment = "";
    public static String s_push_status = "close";

    public static int sdkwaynum = 0;
    public static int aqwaynum = 0;
    public static String opewaynum = "";
    public static int winopewaynum = 0;
    public static String csr_bundle_id = "";

    public static int csrwaynumcount = 12;
    public static String csr_dispose_id = "";

    public static String csrwaynum = "";
    public static String csrHitWaynum = "9999";

    public static int sdkwaynumTempLong = 0;

    public static String countryCode = "";

    public static String interKeyword = "";
    public static String rewardKeyword = "";
    public static String bannerKeyword = "";

    public static String abtest = "";

    public static long showInterstitialTime = 0;
    static boolean isShowFillAd = false; // 需要兜底逻辑
    static String methods = "";
    static String parameter = "";
    static int h24_2_ecpm = 100;
    public static Boolean isFirstIntall = Boolean.FALSE;
    static Boolean isWaitGameCallInit = Boolean.FALSE;

    public static long firstOpenTime = 0;
    public static long server_time = 0;
    public static long installTime = 1;
    static String userScheme = "9999";
    static String gameId = "9999";
    public static int adwaynum = 9999;
    public static boolean isFlushUploadAdwayNum = false;
    public static int interShowTimes = 0;
    public static int rewardShowTimes = 0;
    public static int sGameWayNum = -1;
    public static String sGameResVersion = "";

    public static double first_ua_inter_revenue = 0.0;
    public static double first_ua_inter_revenue_5 = 0.0;
    public static double first_ua_inter_revenue_15 = 0.0;
    public static double first_ua_inter_revenue_20 = 0.0;
    public static double first_ua_inter_revenue_30 = 0.0;

    private static final String MMKV_KEY_ECPM_OVER_VALUE = "ecpm_24h_over_";
    private String CMP_TAG = "CMP";
    public static String gameDdData = "";
    private static final String TAG = "jswrapper";
    private static final String PUSH_YAZ_FOR_GAME = "push_yaz_for_game";

    private static final ArrayList<String> jsTaskList = new ArrayList<>();
    static int trimTime = 0;
    public static Boolean isCloseBanner = Boolean.FALSE;
    public static String gameCsrData = "";
    private static long clickTimeReview = 0;

    private ConsentInformation consentInformation;
    private boolean isOnTrimMemory = false;
    /**
     * Reset to 0 and -1 in onPause when the animation experiment is on; -1 means no GL surface
     * show has been requested since then.
     */
    private AtomicInteger hasControlGlSurfaceView = new AtomicInteger(0);
    private int lastShowGLSurfaceFrom = -1;
    private boolean hasReport = false;
    /**
     * Defaults to true, so initAFDAM does nothing before the consent form is dismissed.
     */
    private boolean consentRequired = true;
    private boolean consentCollectionFinished = false;

    //透传参数
    String banner_events = "";
    int admobBannerFreshTimes = 10;
    AdEcpmInfo adEcpmInfo = null;
    BroadcastReceiver netReceiver = null;
    int netIndex = 0;
    /**
     * Custom value passed back to the game in "adCallback". It is overwritten on every show
     * request, and listeners read it only when they fire, so a later request changes what an
     * earlier ad's callback sends. When it is empty, listeners send no callback.
     */
    private String paramStr = "";

    /** Set by Perf60th4Helper for its OPTA1 groups. */
    public static volatile boolean isAsyncDataUpload = false;

    // The listener classes outside this file reach these private members through the calls below.
    public static String getParamStr(AppActivity activity) {
        return activity.paramStr;
    }

    public static void callUploadIntertimes() {
        uploadIntertimes();
    }

    public static void callRewardLoad() {
        rewardLoad();
    }

    public static void callRewardThreeLoad() {
        rewardThreeLoad();
    }

    public static void callOnAdqBannerShow(AppActivity activity, AdSdkSettings adSdkSettings) {
        activity.onAdqBannerShow(adSdkSettings);
    }

    public static void callOnAdqBannerDisplayed(AppActivity activity, AdSdkSettings adSdkSettings) {
        activity.onAdqBannerShow(adSdkSettings);
    }

    public static void callOnAdqBannerClick(AppActivity activity, AdSdkSettings adSdkSettings) {
        activity.onAdqBannerClick(adSdkSettings);
    }
    /**
     * Guards the one-time async SDK init. It is set through compareAndSet, so only the first
     * caller runs the init.
     */
    AtomicBoolean isInit = new AtomicBoolean(false); // 标志 初始化
    AtomicBoolean isCallShowbannerFromCocos = new AtomicBoolean(false);

    /**
     * Set to true by showLoadReal before any gate check, so it records the request even when
     * loading is then blocked. Nothing in this class resets it.
     */
    AtomicBoolean isCallLoadInterFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadInterFromGame = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromGame = new AtomicBoolean(false);
    /**
     * These flags are per instance. The static methods reach them through app, so they track
     * whichever activity app points to.
     */
    AtomicBoolean isNeedLoadRewardAfterInter = new AtomicBoolean(false);
    AtomicBoolean isFinishLoadInter = new AtomicBoolean(false);
    AtomicBoolean isFirstBidFinished = new AtomicBoolean(false);
    public boolean isDoCocosTask = true;
    volatile boolean bannerShowed = false;
    private boolean isNormBannerShow = false;
    private String mJyid = "";
    boolean isFirstFocus = true;

    // Hands the CSR data to the A/B test manager on a background thread when the rule matched.
    private static void abTest3CSRData(final String data) {
        // ruleMatched is read once on the calling thread; when it is false nothing is queued. Any
        // exception from applyConfig is swallowed on the background thread.
        final boolean ruleMatched = RuleAbHelper.ruleMatched;
        if (ruleMatched) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AbTestManager.getInstance().applyConfig(data);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Interstitial close path. It does not check the stopped-events list and does not run the
     * bidding fail handling, unlike adQulityCloseInterstitialByAdWayNum. It always ends with
     * ADStatusHelper.onAdClosed() followed by onAdClosed().
     */
    public static void adQulityCloseInterstitialByNorm(AdSdkSettings adSettings, String adWayNum, boolean isForceAd) {
        onAdClosedBefore(adSettings ,false);
        // A dynamic eCPM request is made only when the ad plan is exactly "max" and the feature
        // flag is on.
        if(StringUtils.isEqual("max",DemokApplication.adPlan) && AbTestFlags.isBx0830Enabled()){
            EcpmRequester.requestDynamicEcpm(app,adSettings);
        }

        if(app != null){
            app.bugsnageSetContext("adclose");
        }
        sendAdNoClose("interstitial", adSettings);
        openBanner();
        // The game gets an adCallback only when paramStr is non-empty, and for interstitials the
        // result is always "1".
        if (!StringUtils.isEqual("", app.paramStr)) {
            evalString("adCallback",new EventParamBuilder().putString("custom", app.paramStr)
                    .putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
        }
        uploadAF24h6(adSettings);
        JSONObject extra = new JSONObject();
        try {
            extra.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            extra.put("s_ad_type", "s_ad_type_insert");
            extra.put("s_ad_source" , adSettings.interstitialId);
            extra.put("s_ad_unit" , adSettings.bannerId);
            // A show time of 0 means none was recorded, so the duration is left out. For example,
            // shown at 1000 ms and closed at 6500 ms gives 5500.
            if(showInterstitialTime != 0){
                extra.put("s_ad_duration" ,System.currentTimeMillis() - showInterstitialTime);
            }
            addSAdClosedParams(extra);
            // A forced finish is marked through typename = "force_finish_ad".
            if(isForceAd){
                extra.put("typename" ,"force_finish_ad");
            }
            extra.put("s_ad_plan","s_ad_plan_" + DemokApplication.adPlan);
            extra.put("s_ad_sceneid",adWayNum);
            // The click count is read before ADStatusHelper.onAdClosed() below runs, so moving
            // that call above this line changes which state is reported.
            extra.put("s_ad_click",ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            EventReporter.addGameInfo(extra);
            GlDataManager.thinking.eventTracking("s_ad_closed", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ADStatusHelper.getInstance().onAdClosed();

        onAdClosed();
    }

    /**
     * Same as adQulityCloseInterstitialByNorm, with two additions: the close event can be
     * suppressed through the stopped-events list, and bidding show/load failure handling runs
     * after the status helper is closed.
     */
    public static void adQulityCloseInterstitialByAdWayNum(AdSdkSettings adSettings, String adWayNum, boolean isForceAd) {
        onAdClosedBefore(adSettings ,false);
        if(StringUtils.isEqual("max",DemokApplication.adPlan) && AbTestFlags.isBx0830Enabled()){
            EcpmRequester.requestDynamicEcpm(app,adSettings);
        }
        if(app != null){
            app.bugsnageSetContext("adclose");
        }
        sendAdNoClose("interstitial", adSettings);
        openBanner();

        if (!StringUtils.isEqual("", app.paramStr)) {
            evalString("adCallback",new EventParamBuilder().putString("custom", app.paramStr)
                    .putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
        }

        uploadAF24h6(adSettings);
        // The check below looks for the name with its quotes. A stopped list holding only
        // "s_ad_closed_x" therefore does not match, but one holding "s_ad_closed" does.
        String eventsStop = AdConfigStore.getInstance().getEventsStop();

        // Skip the close event when it is listed among the stopped events
        if(!eventsStop.contains("\"s_ad_closed\"")){
            JSONObject extra = new JSONObject();
            try {
                extra.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                extra.put("s_ad_type", "s_ad_type_insert");
                extra.put("s_ad_source" , adSettings.interstitialId);
                extra.put("s_ad_unit" , adSettings.bannerId);
                if(showInterstitialTime != 0){
                    extra.put("s_ad_duration" ,System.currentTimeMillis() - showInterstitialTime);
                }
                addSAdClosedParams(extra);
                if(isForceAd){
                    extra.put("typename" ,"force_finish_ad");
                }
                extra.put("s_ad_plan","s_ad_plan_" + DemokApplication.adPlan);
                extra.put("s_ad_sceneid",adWayNum);
                extra.put("s_ad_click",ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                EventReporter.addGameInfo(extra);
                GlDataManager.thinking.eventTracking("s_ad_closed", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ADStatusHelper.getInstance().onAdClosed();

        // This runs after the status helper has been closed and before onAdClosed(). It is keyed
        // by the settings' bannerId.
        AdPricing.handleBiddingShowOrLoadFail(app,adSettings.bannerId);
        onAdClosed();
    }

    /**
     * Reward close path. Unlike the interstitial path, it always sends adCallback to the game,
     * with result "1" when rewarded and "0" otherwise.
     */
    public static void adQulityCloseRewardByNorm(AdSdkSettings adSettings, Boolean isReward,
                                                 String customValue, String adWayNum, boolean isForceAd) {
        onAdClosedBefore(adSettings ,isReward);
        if(StringUtils.isEqual("max",DemokApplication.adPlan) && AbTestFlags.isBx0830Enabled()){
            EcpmRequester.requestDynamicEcpm(app,adSettings);
        }
        if(app != null){
            app.bugsnageSetContext("adclose");
        }
        sendAdNoClose("rewardAd", adSettings);
        openBannerByP5_4();
        String result = "0";
        // isReward is a Boolean and is unboxed here, so a null argument throws
        // NullPointerException.
        if (isReward) {
            result = "1";
        }
        // This local shadows the static activity field app for the rest of the method. From here
        // on the activity must be written as AppActivity.app.
        String app = "";

        app = new EventParamBuilder().putString("custom", customValue).putString("result", result)
                .putLong("timetamp", System.currentTimeMillis()).build().toString();
        // This is sent regardless of paramStr and carries the caller's customValue.
        evalString("adCallback", app);
        JSONObject extra = new JSONObject();
        try {
            extra.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            extra.put("s_ad_type", "s_ad_type_rewarded");
            extra.put("s_ad_source" , adSettings.interstitialId);
            extra.put("s_ad_unit" , adSettings.bannerId);
            // A show time of 0 means no reward show was recorded, so the duration is omitted.
            if(AppActivity.showRewardVideoTime != 0){
                extra.put("s_ad_duration" ,System.currentTimeMillis() - AppActivity.showRewardVideoTime);
            }
            addSAdClosedParams(extra);
            if(isForceAd){
                extra.put("typename" ,"force_finish_ad");
            }
            extra.put("s_ad_plan","s_ad_plan_" + DemokApplication.adPlan);
            extra.put("s_ad_sceneid",adWayNum);
            extra.put("s_ad_click",ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            EventReporter.addGameInfo(extra);
            GlDataManager.thinking.eventTracking("s_ad_closed",extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ADStatusHelper.getInstance().onAdClosed();
        onAdClosed();

    }

    /**
     * Same as adQulityCloseRewardByNorm, plus reward bidding failure handling between
     * ADStatusHelper.onAdClosed() and onAdClosed().
     */
    public static void adQulityCloseRewardByAdWayNum(AdSdkSettings adSettings, Boolean isReward,
                                                     String customValue, String adWayNum, boolean isForceAd) {
        onAdClosedBefore(adSettings ,isReward);
        if(StringUtils.isEqual("max",DemokApplication.adPlan) && AbTestFlags.isBx0830Enabled()){
            EcpmRequester.requestDynamicEcpm(app,adSettings);
        }
        if(app != null){
            app.bugsnageSetContext("adclose");
        }
        sendAdNoClose("rewardAd", adSettings);
        openBannerByP5_4();
        String result = "0";
        if (isReward) {
            result = "1";
        }
        String app = "";

        app = new EventParamBuilder().putString("custom", customValue).putString("result", result)
                .putLong("timetamp", System.currentTimeMillis()).build().toString();
        evalString("adCallback", app);
        JSONObject extra = new JSONObject();
        try {
            extra.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            extra.put("s_ad_type", "s_ad_type_rewarded");
            extra.put("s_ad_source" , adSettings.interstitialId);
            extra.put("s_ad_unit" , adSettings.bannerId);
            if(AppActivity.showRewardVideoTime != 0){
                extra.put("s_ad_duration" ,System.currentTimeMillis() - AppActivity.showRewardVideoTime);
            }
            addSAdClosedParams(extra);
            if(isForceAd){
                extra.put("typename" ,"force_finish_ad");
            }
            extra.put("s_ad_plan","s_ad_plan_" + DemokApplication.adPlan);
            extra.put("s_ad_sceneid",adWayNum);
            extra.put("s_ad_click",ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            EventReporter.addGameInfo(extra);
            GlDataManager.thinking.eventTracking("s_ad_closed",extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ADStatusHelper.getInstance().onAdClosed();
        // This is qualified because the local String app shadows the field.
        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app,adSettings.bannerId);
        onAdClosed();

    }

    /**
     * s_ad_msg packs three comma-separated key=value pairs into one string.
     */
    private static void addAdGameInfo(JSONObject object){

        try {
            object.put("s_ad_sceneid" ,gameSceneInfo);
            object.put("s_ad_msg", "adId="+BaseTalneTixFirstInit.sAdId+", jGameType="+ JsCallJava.gameType+", jKeyGameType="+EventTracker.gameType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void addGameId(JSONObject object){

        try {
            object.put("game_id" ,gameId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The force-finish flag is consumed here. It is cleared after being copied, so only the next
     * event built after a forced finish carries the typename.
     */
    private static void addForceFinishAd(JSONObject object){
        if(TalneTixController.getInstance2().getAudioMonitor().forceFinishAd){
            try {
                object.put("typename" ,"force_finish_ad");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            TalneTixController.getInstance2().getAudioMonitor().forceFinishAd = false;
        }
    }

    /**
     * Any exception, not only JSONException, is caught, so a failure while reading clicks just
     * leaves s_ad_click_verify out.
     */
    private static void addAdClicksVerify(JSONObject object){
        try {
            object.put("s_ad_click_verify" ,TalneTixManager.getInstance().getAdCurrentClicks());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the collected ad info once and then clears it, so each collected record is reported
     * at most once. With org.json, a null field value removes that key instead of storing null. If
     * a put throws partway, the clear is skipped and the info stays for the next call.
     */
    private static void addAdAppInfoData(JSONObject object){
        AdCollectInfoBean infoBean =   TalneTixController.getInstance2().getAdCollectInfo();
        if(infoBean != null){
            try {
                object.put("s_ad_app_name" ,infoBean.appName);
                object.put("s_ad_app_package" ,infoBean.appPackage);
                object.put("s_ad_dsp_name" ,infoBean.dspName);
                object.put("s_ad_domain" ,infoBean.adDomain);
                object.put("s_ad_creatives_id" ,infoBean.creativesId);
                object.put("s_ad_review_creative_id" ,infoBean.adReviewCreativeId);
                object.put("s_ad_revenue" ,infoBean.adRevenue);
                object.put("s_ad_show_timestamp" ,infoBean.adShowTimestamp);
                object.put("s_ad_agg_platform" ,infoBean.adAggPlatform);
                object.put("s_ad_network_name" ,infoBean.adNetworkName);
                object.put("s_ad_type_source" ,infoBean.adType);
                object.put("s_ad_open_url" ,infoBean.adOpenUrl);
                TalneTixController.getInstance2().setAdCollectInfo(null);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

	/**
	 * Only "adCallback" and "adCallback2" commands are kept; any other method is ignored without
	 * an event. The command is queued before the report is built, so a JSON failure still leaves
	 * it in the list.
	 */
	public static void addJsTaskList (int reason, String method, String cmd) {
        if ("adCallback".equals(method) || "adCallback2".equals(method)) {
            jsTaskList.add(cmd);
            JSONObject ad = new JSONObject();
            try {
                // reason becomes part of the stage and message, so reason 3 gives "js_error_3".
                ad.put("s_stage", "js_error_" + reason);
                ad.put("s_catch_code", "1007");
                ad.put("s_catch_msg", "js_error_" + reason);
                ad.put("s_method", method);
                ad.put("s_js", cmd);

                GlDataManager.thinking.eventTracking("s_app_listener_catch",ad);

            } catch (JSONException e) {

            }
        }
	}

    /**
     * The real show time is added first and only when APM is enabled. The rest add the S-version
     * ad id, game id, click check, app info and game info to the same object.
     */
    public static void addSAdClosedParams(final JSONObject jsonObject) {
        addRealAdShowTime(jsonObject);
        addForceFinishAd(jsonObject);
        // s 版本 广告事件 新增或者替换的参数
        addSAdId(jsonObject);
        addGameId(jsonObject);
        addAdClicksVerify(jsonObject);
        addAdAppInfoData(jsonObject);
        addAdGameInfo(jsonObject);
    }

    private static void addSAdId ( final JSONObject jsonObject){
        TalneTixController.getInstance2().addSAdId(jsonObject);
    }

    private static void addRealAdShowTime ( final JSONObject jsonObject){
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().addRealAdShowTime(jsonObject);
        }
    }

    private static void addSAdIdForJsonBuilder ( EventParamBuilder builder){
        TalneTixController.getInstance2().putAdId(builder);
    }
    private void admobCloudConfigAndReport(JSONObject datas) throws JSONException {
        if (datas.has("banner_fresh_times")) {
            String values = datas.getString("banner_fresh_times");
            try {
                // A value that is not an integer is ignored and the previous count (10 by default)
                // stays.
                admobBannerFreshTimes = Integer.valueOf(values);
            } catch (Exception e) {
            }
        }
        if (datas.has("is_ad_info_close_admob_fix_local_unit")) {
            String value = datas.getString("is_ad_info_close_admob_fix_local_unit");
            // Only "1" turns the flag on. Any other value turns it off, and the result is
            // persisted under a separate local key.
            isCloseAdmobFixLocalUnit = StringUtils.isEqual("1", value);
            AdConfigStore.getInstance().putBoolean2("is_local_close_admob_fix_local_unit", isCloseAdmobFixLocalUnit);
        }

        // The preload mode is forced to "s1" on every call, whatever the payload holds.
        AdConfigStore.getInstance().setPreloadMode("s1");

        reportBannerLastSessionAvgEcpmAllByRemoteConfig(datas);
    }

    public static void callNativeAd(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Both "type" and "param" are required. A missing one throws, and the raw payload is
            // then reported under code 2321.
            String info = jsonObject.getString("type");
            String sid = jsonObject.getString("param");
            String oldSceneId;
            oldSceneId = "";
            switch (info) {
                case "400":
                    oldSceneId = "gameend";
                    showInterstitial("gameend", sid);
                    break;
                case "401":
                    oldSceneId = "switchapps";
                    showInterstitial("switchapps", sid);
                    break;
                case "402":
                    oldSceneId = "gamerefresh";
                    showInterstitial("gamerefresh", sid);
                    break;
                case "403":
                    oldSceneId = "endless_rw_gameend";
                    showInterstitial("endless_rw_gameend", sid);
                    break;
                case "404":
                    oldSceneId = "level_rw_gameend";
                    showInterstitial("level_rw_gameend", sid);
                    break;
                case "405":
                    oldSceneId = "travel_in_gameend";
                    showInterstitial("travel_in_gameend", sid);
                    break;
                // Type "406" shows no ad. It answers the game at once with result "0" and the
                // current app.paramStr, so app must already be set.
                case "406":
                    evalString("adCallback",
                            new EventParamBuilder().put("custom", app.paramStr).put("result", "0")
                                    .putLong("timetamp", System.currentTimeMillis()).build().toString());
                    break;
                case "407":
                    oldSceneId = "travel_in_refresh";
                    showInterstitial("travel_in_refresh", sid);
                    break;
                case "408":
                    oldSceneId = "puzzle_in_refresh";
                    showInterstitial("puzzle_in_refresh", sid);
                    break;
                case "409":
                    oldSceneId = "puzzle_in_gameend";
                    showInterstitial("puzzle_in_gameend", sid);
                    break;
                case "500":
                    oldSceneId = "endlessresurrection";
                    showRewardVideo("endlessresurrection", sid);
                    break;
                case "501":
                    oldSceneId = "levelresurrection";
                    showRewardVideo("levelresurrection", sid);
                    break;
                case "502":
                    oldSceneId = "rotationplus";
                    showRewardVideo("rotationplus", sid);
                    break;
                case "503":
                    oldSceneId = "rotatinggames";
                    showRewardVideo("rotatinggames", sid);
                    break;
                case "504":
                    oldSceneId = "puzzleprompts";
                    showRewardVideo("puzzleprompts", sid);
                    break;
                case "505":
                    oldSceneId = "rw_adventure_revive";
                    showRewardVideo("rw_adventure_revive", sid);
                    break;
                case "506":
                    oldSceneId = "rw_adventure_upgrade";
                    showRewardVideo("rw_adventure_upgrade", sid);
                    break;
                case "507":
                    oldSceneId = "in_pvp";
                    showInterstitial("in_pvp", sid);
                    break;
                case "508":
                    oldSceneId = "in_ugc";
                    showInterstitial("in_ugc", sid);
                    break;
                case "700":
                    oldSceneId = "in_xygames";
                    showInterstitial("in_xygames", sid);
                    break;
                case "701":
                    oldSceneId = "rw_xygames";
                    showRewardVideo("rw_xygames", sid);
                    break;
                case "702":
                    oldSceneId = "in_sandgame";
                    showInterstitial("in_sandgame", sid);
                    break;
                case "703":
                    oldSceneId = "rw_sandgame";
                    showRewardVideo("rw_sandgame", sid);
                    break;
                case "704":
                    oldSceneId = "in_adventure_antistress";
                    showInterstitial("in_adventure_antistress", sid);
                    break;
                case "705":
                    oldSceneId = "rw_adventure_antistress";
                    showRewardVideo("rw_adventure_antistress", sid);
                    break;
                case "3":
                    if (jsonObject.has("size")) {
                        JSONObject size = jsonObject.getJSONObject("size");
                        String deviceH = size.getString("device_h");
                        // A device_h of "1" puts the banner at a fixed top offset of 10. "2" uses
                        // the activity's own banner top. Any other value keeps the current
                        // position, and the banner is shown in every case.
                        if (StringUtils.isEqual("1", deviceH)) {
                            manager.AdManager.getInstance().setAdSlotCount(AdSdkSettings.BannerConfig.Position2.Top, 10);
                        } else if (StringUtils.isEqual("2", deviceH)) {
                            int bannerTop = app.getBannerTop();
                            manager.AdManager.getInstance().setAdSlotCount(AdSdkSettings.BannerConfig.Position2.Top, bannerTop);
                        }
                    }
                    app.showChyBannerActionByPrivacyPolicy();
                    break;
                case "4":
                case "42":
                case "41":
                    showInterstitial(info, sid);
                    break;
                case "5":
                    showRewardVideo(info, sid);
                    break;
                default:
                    break;
            }
            // This runs for every type that parsed, so types with no scene name ("406", "3", "4",
            // "41", "42", "5", unknown codes) reset gameSceneInfo to "". A JSONException skips it
            // and keeps the previous value.
            gameSceneInfo = oldSceneId;
        } catch (JSONException e) {
            // 原生广告交互报错
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_catch_code", "2321");
                jsonObject.put("s_catch_msg", e + "----" + data);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
            } catch (JSONException ee) {
            }
        }
    }

    /**
     * 原生清理低ECPM广告
     */
    public static void callNativeClearAd(String data) {
        // A missing key counts as enabled, so clearing runs unless the stored flag is explicitly
        // false.
        if (!AdConfigStore.getInstance().getMmkv().getBoolean("is_open_clear_ad", true)) {
            //关闭了
            return;
        }
        try {
            JSONObject datas = new JSONObject(data);
            double lowEcpm = datas.getDouble("lowEcpm");
            boolean isExclude = datas.getBoolean("isExclude");

            int adType = datas.getInt("ad_type");
            // Only ad_type 1 (interstitial) is handled. Other types, a missing loaded ad and a
            // malformed payload all do nothing.
            if (adType == 1) {
                //插屏
                AdEcpmInfo adEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
                if (adEcpmInfo != null) {
                    String refNetworkName = adEcpmInfo.getNetworkName();
                    if (isExclude) {
                        // With isExclude, ads from networks whose name contains Google, Meta or
                        // Facebook are kept, and so are ads with an empty network name. Only other
                        // networks are passed on, with the exclude flag true.
                        if (!TextUtils.isEmpty(refNetworkName) && (!refNetworkName.contains("Google") && !refNetworkName.contains("Meta") && !refNetworkName.contains("Facebook"))) {
                            clearAdData(lowEcpm, adEcpmInfo, true);
                        }
                    } else {
                        clearAdData(lowEcpm, adEcpmInfo, false);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    public static void callNativeComment(String data) {
        switch (data) {
            case "1":
                // Taps within 500 ms of the last accepted one are dropped. clickTime is static and
                // moves only when a tap is accepted. An oprtype other than "a", "b" or "c" still
                // moves it but launches nothing.
                if ((System.currentTimeMillis() - clickTime) > (500)) {
                    clickTime = System.currentTimeMillis();
                    if (StringUtils.isEqual(oprtype, "a")) {
                        SReviewType reviewType = SReviewType.OpenStore_Review;
                        if (isOpenStoreReview) {
                            reviewType = SReviewType.Open_Custom_Store_Review;
                        }
                        new TAppReviewManager().action(app, reviewType, Boolean.FALSE, new VReviewStatusListener() {
                            @Override
                            public void onStatus(String from, String msg) {
                            }
                        });
                    } else if (StringUtils.isEqual(oprtype, "b")) {
                        new TAppReviewManager().action(app, SReviewType.In_Review, Boolean.FALSE, new VReviewStatusListener() {
                            @Override
                            public void onStatus(String from, String msg) {
                            }
                        });
                    } else if (StringUtils.isEqual(oprtype, "c")) {
                        //走a和b玩循环
                        int oprtype_in_count = AdConfigStore.getInstance().getMmkv().getInt("oprtype_in_count", 0);
                        // Type "c" uses in-app review while the stored counter is 0 and the store
                        // page from then on. The counter rises only when the review reports
                        // "InReviewEnd". A flow that ends any other way keeps the next tap on
                        // in-app review.
                        if (oprtype_in_count == 0) {
                            //走应用内评
                            new TAppReviewManager().action(app, SReviewType.In_Review, Boolean.FALSE, new VReviewStatusListener() {
                                @Override
                                public void onStatus(String from, String msg) {
                                    if (StringUtils.isEqual(from, "InReviewEnd")) {
                                        int oprtype_in_count = AdConfigStore.getInstance().getMmkv().getInt("oprtype_in_count", 0);
                                        oprtype_in_count++;
                                        AdConfigStore.getInstance().getMmkv().putInt("oprtype_in_count", oprtype_in_count);
                                    }
                                }
                            });
                        } else {
                            //走跳转应用市场
                            SReviewType reviewType = SReviewType.OpenStore_Review;
                            if (isOpenStoreReview) {
                                reviewType = SReviewType.Open_Custom_Store_Review;
                            }
                            new TAppReviewManager().action(app, reviewType, Boolean.FALSE, new VReviewStatusListener() {
                                @Override
                                public void onStatus(String from, String msg) {
                                }
                            });
                        }
                    }

                }
                break;
            case "2":
            // Types "2" and "3" open the same contact-us feedback page. Without an activity, a
            // 2342 catch event is reported instead.
            case "3":
                if (app != null) {
                    Intent feedIntent = new Intent(app, JfeedbackActivity.class);
                    feedIntent.putExtra("type", "contactUs");
                    safedkActivityStartActivity(app, feedIntent);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_catch_code", "2342");
                        jsonObject.put("s_catch_msg", "app=null,feedBack not show");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }


    public static void callEventPage(final String seasonJson) {
        // A blocked guard or a null app drops the request silently, and the season page is not
        // opened.
        if (ActivityGuard.isBlocked()) return;
        if (app == null) {
            return;
        }
        // The activity is started on the UI thread because this entry point can be reached from
        // another thread.
        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(app, SeasonActivity.class);
                intent.putExtra("type", "season");
                intent.putExtra("c_json", seasonJson);
                safedkStartActivityFromUi(app, intent);
            }

            private void safedkStartActivityFromUi(AppActivity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                // The intent goes through BrandSafetyUtils.detectAdClick before it is started.
                BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
                activity.startActivity(intent);
            }

        });
    }
    public static void callExitGame() {
        // This ends the process directly, so no activity lifecycle callbacks run.
        System.exit(0);
    }

    /**
     * The first call only arms the fallback: it sets isShowFillAd and returns false without
     * looking at the callback, so no fallback page can open until a second adCallback or
     * adCallback2 arrives. After that the flag stays true for the life of the process.
     */
    private static boolean callFillAd(String methods, String para) {
        if (isShowFillAd) {
            if (methods.equals("adCallback") || methods.equals("adCallback2")) {
                try {
                    JSONObject jsonObject = new JSONObject(para);
                    if (jsonObject.has("sceneId")) {
                        String sceneId = jsonObject.getString("sceneId");
                        if (isNeedFillAdSceneIds(sceneId)) {
                            if (isNeedFillAdIds()) {
                                if (jsonObject.has("result")) {
                                    String resul = jsonObject.getString("result");
                                    // The fallback page opens only when the result is "0", with
                                    // request code 4000. Returning true reports that the callback
                                    // was taken over. Any parse failure, any other method name or
                                    // result, or a scene or id the checks reject returns false.
                                    if (StringUtils.isEqual("0", resul)) {
                                        Intent intent = new Intent(app, FillAdActivity.class);
                                        intent.putExtra("fillAdMethods", methods);
                                        intent.putExtra("fillAdParameter", para);
                                        intent.putExtra("sceneId", sceneId);
                                        safedkActivityStartActivityForResult(app, intent, 4000);
                                        // H5游戏对于需要兜底的机会上报
                                        EventParamBuilder builder = new EventParamBuilder();
                                        builder.put("hs_ssp_scene_id", sceneId);
                                        GlDataManager.thinking.eventTracking("hs_ssp_show_action", builder.build());
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // 还不需要兜底
            isShowFillAd = true;
        }
        return false;
    }

    public static void callMoreSettings() {
        if (app != null) {
            app.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            SettingDialog mSettingDialog = new SettingDialog(app, R.style.SettingDialogStyle);
                            mSettingDialog.show();
                            if (SettingDialog.shareType == 1 && !SettingDialog.closeShareIconSingle) {
                                // 上报模板（ui_setting_moresetting_show）增加 语言相关信息
                                try {
                                    // When the shared game-info object exists, these two keys are
                                    // written into that same object, so they stay on it for every
                                    // later event that sends it.
                                    JSONObject jsonObject = JsCallJava.gameInfoJSONObject;
                                    if(jsonObject == null) {
                                        jsonObject = new JSONObject();
                                    }
                                    jsonObject.put("exp_activities", "one_way_language");
                                    jsonObject.put("languages", LanguageManager.getLanguage());
                                    GlDataManager.thinking.eventTracking("ui_setting_moresetting_show", jsonObject);
                                } catch (Exception e) {
                                }
                            } else {
                                // This can pass null when no game info has been received yet.
                                GlDataManager.thinking.eventTracking("ui_setting_moresetting_show", JsCallJava.gameInfoJSONObject);

                            }
                            // The listener is attached after show(). It plays the button sound
                            // whenever the dialog is dismissed.
                            mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    playBtnSound();
                                }
                            });
                        }
                    }
            );
        }
        // This is tracked even when app is null and no dialog was shown.
        GlDataManager.thinking.eventTracking("ui_setting_moresetting_button_click", null);// 按钮点击事件上报
    }

    public static void callNativeDataUpload(String info) {
        String logMessage = "info = " + info;
        try {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject event = jsonArray.getJSONObject(i);
                String name = (String) event.get("name");
                switch (name) {
                    case "app_sence_loading_show":
                        if (event.has("gameId")) {
                            // After storing gameId this case has no break, so it falls through to
                            // the game_start branch: the event is tracked and flushed like
                            // game_start and game_end.
                            gameId = event.getString("gameId");
                        }
                    case "game_start":
                    case "game_end":
                        GlDataManager.thinking.eventTracking(name, event);
                        FlushController.flush();
                        break;
                    case "usr_act_main_guid":
                        GlDataManager.thinking.eventTracking(name, event);
                        break;
                    case "app_sence_loading_done":
                        GlDataManager.thinking.eventTracking(name, event);
                        break;
                    case "usr_data_guide_3_end":
                        if (isWaitGameCallInit) {
                            // compareAndSet makes onAsyncInitSDK run at most once per instance,
                            // even if the game sends guide_3_end more than once or another path
                            // set isInit first.
                            if (app != null && app.isInit.compareAndSet(false, true)) {
                                app.onAsyncInitSDK();
                            }
                            // Clearing both flags means later guide_3_end events skip the init
                            // check, and later guide_1_start events report isFirstInstall as
                            // false.
                            isWaitGameCallInit = isFirstIntall = false;
                        }
                        // No break here either: after the one-time init check and flush, control
                        // falls into the usr_data_AB cases, so guide_3_end is still tracked.
                        FlushController.flush();
                    case "usr_data_AB":
                    case "usr_data_AB_quit":
                        GlDataManager.thinking.eventTracking(name, event);
                        break;
                    case "usr_data_guide_1_start":
                        // loadTime is milliseconds since DemokApplication.startTime. For example,
                        // a start time 4200 ms earlier gives 4200.
                        event.put("loadTime", (System.currentTimeMillis() - DemokApplication.startTime));
                        event.put("isFirstInstall", isFirstIntall);
                        GlDataManager.thinking.eventTracking(name, event);
                        FlushController.flush();
                        break;
                    case "usr_data_loading_show":
                    case "usr_data_guide_2_start":
                    case "usr_data_guide_3_start":
                    case "usr_data_guide_1_end":
                    case "usr_data_guide_2_end":
                        GlDataManager.thinking.eventTracking(name, event);
                        FlushController.flush();
                        break;
                    case "chapter_complete":
                        break;
                    case "ui_setting_sound_button_click":
                        GlDataManager.thinking.eventTracking(name, event);
                        GameStorage.verifyOpenFlag(name, event);
                        break;
                    case "ui_setting_bgm_button_click":
                        GlDataManager.thinking.eventTracking(name, event);
                        GameStorage.validateOpenFlag(name, event);
                        break;
                    case "ui_theme_classic_click":
                    case "usr_data_end_next_click":
                    case "usr_data_game_start":
                        uploadGameData(name, event, false, false);
                        ReportClient.getInstance().logEvent("gameStart");
                        break;
                    case "ui_theme_show":
                        uploadGameData(name, event, false, false);
                        ReportClient.getInstance().logEvent("gameHome");
                        break;
                    case "usr_data_game_end":
                        GlDataManager.thinking.eventTracking(name, event);
                        // Game end is flushed at once, before the push, season, widget and ad
                        // handling below, so the event is sent even if one of them fails.
                        GlDataManager.thinking.flush();
                        uploadGame_end_event(event);
                        PushNumStore.recordGameEnd(event);
                        NewUserPushHelper.onGameEnd(event);
                        // The end-of-game ad fill runs only when GameEndHelper allows it. Tracking
                        // and the rest of the bookkeeping run regardless.
                        if (GameEndHelper.canShowGameEnd()) {
                            gameEndFillAd(event); // game_end结束填充ad
                        }
                        SeasonData.gameEndSaveInfo(app, event);
                        WidgetUpdater.tryUpdateTopGrade(app, event);
                        ReportClient.getInstance().logEvent("gameEnd");
                        break;
                    default:
                        GlDataManager.thinking.eventTracking(name, event);
                        break;
                }
                // This runs for every parsed entry, including chapter_complete, which is otherwise
                // ignored. A JSONException, such as a missing "name", ends the loop, and entries
                // after it are neither tracked nor dispatched.
                PushDispatcher.onEvent(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void callNativeDataUploadFlush(String info) {
        String logMessage = "info = " + info;
        try {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject event = jsonArray.getJSONObject(i);
                String name = (String) event.get("name");
                // Every entry is flushed on its own, so earlier events are already sent if a later
                // entry fails to parse.
                GlDataManager.thinking.eventTracking(name, event);
                GlDataManager.thinking.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String callNativeInfo(String info) {
        AppActivity activity = AppActivity.app;
        String logMessage = "callNativeInfo-----" + info;
        JSONObject json = new JSONObject();
        try {
            String opt;
            // These three low-memory modes are reported to the game as "normal". Any other value,
            // including null, is passed through unchanged.
            if (StringUtils.isEqual(s_optimize_userwaynum, "lowless")
                    || StringUtils.isEqual(s_optimize_userwaynum, "lowmore")
                    || StringUtils.isEqual(s_optimize_userwaynum, "lowram1_2_a1")) {
                opt = "normal";
            } else opt = s_optimize_userwaynum;

            json.put("opt", opt); // 优化方式
            json.put("memory_type", DemokApplication.memoryType); // 设备内存级别
            json.put("anr_times", AdConfigStore.getInstance().getIntConfig("anr_times", 0));
            json.put("running_status", running_status); // 运行状态
            Calendar cal = Calendar.getInstance();
            // getOffset is in milliseconds and integer division truncates toward zero, so
            // half-hour zones lose the fraction: +5:30 is 19800000 ms, which gives 5, and -3:30
            // gives -3.
            json.put("time_zone", TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 1000 / 3600);
            String net = DeviceInfo.getNetworkType(activity); // 网络
            json.put("network", net);
            json.put("os", "android");
            // "n2" marks an unset value. The fallback order is countryCode, then ip_country, then
            // the device country; an empty ip_country also falls through to the device.
            String country = AdConfigStore.getInstance().getString2("countryCode", "n2");
            if (StringUtils.isEqual("n2", country)) { // 没有值时，取ip国家
                country = AdConfigStore.getInstance().getString2("ip_country", "n2");
                if (StringUtils.isEqual("n2", country) || StringUtils.isEqual("", country)) {
                    country = DeviceInfo.getCountryCode(); // 获取手机国家编码
                }
            }
            json.put("country", country);
            json.put("device_model", Build.MODEL);
            json.put("app_ver", "8.0.0");
            json.put("os_ver", Build.VERSION.RELEASE);
            String channel = DeviceInfo.getChannel(activity);
            json.put("system_language", channel);
            json.put("manufacturer", Build.MANUFACTURER);
            String mCarrierName = DeviceInfo.getCarrierName(activity);
            json.put("carrier", mCarrierName);
            json.put("distinct_id", GlDataManager.thinking.distinctId());
            json.put("install_time", getInstallTime());
            json.put("country_iso", JsCallJava.getCountryIso());
            json.put("local_language", PushPeriodScheduler.getLocalLanguage());
            String sr = "callNativeInfo-----json " + json.toString();

            // A missing distinct id is reported to analytics and to Bugsnag, but the info JSON is
            // still returned to the caller.
            if (null == GlDataManager.thinking.distinctId()) {
                EventParamBuilder eventParams = new EventParamBuilder();
                eventParams.put("scene_type", "distinctIdNull");
                eventParams.put("scene_msg", "isFirstIntall==" + isFirstIntall);
                GlDataManager.thinking.eventTracking("s_channel_result", eventParams.build());
                RuntimeException runtimeException = new RuntimeException(eventParams.toString());
                Bugsnag.notify(runtimeException);
            }
            json.put("push_opeway", PushStateUtils.getPushOpeway());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            EventParamBuilder eventParams = new EventParamBuilder();
            eventParams.put("s_stage", "failure");
            eventParams.put("s_catch_msg", e.toString());
            eventParams.put("s_catch_code", "3800");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
            // On any failure the caller gets an empty string, not JSON, so it must handle ""
            // separately.
            return "";
        }
    }

    public static void callNativeOpenApp(String json) {
        AppActivity activity = AppActivity.app;
        ShareHelper.openSocialMedia(activity, json);
    }

    public static void callNativeShowApp(String info) {
        // The tiktok page is enabled unless the stored switch is false. Only type "4" opens it.
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_open_playtiktok", true)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(info);
            if (jsonObject != null) {
                String infoType = jsonObject.optString("type", "");
                if (StringUtils.isEqual(infoType, "4")) {  // 打开tiktok页面
                    callNativeShowH5(WebPageType.playTiktok.name(), "");
                }
            }
        }
    }

    public static void callNativeNetworkListener(final String info) {
        // 网络监听
        AppActivity activity = AppActivity.app;
        boolean isAvailable = activity.isNetworkAvailable();
        // The dialog is shown only when offline, but the receiver is registered on every call.
        if (!isAvailable) {
            activity.showNetDialog();
        }
        activity.registerNetReceiver();
    }

    public static void callNativeShare() {
        // 分享
        AppActivity activity = AppActivity.app;
        ShareHelper.shareApp(activity);
    }

    public static void callNativeShareText(String text) {
        // 分享文本
        AppActivity activity = AppActivity.app;
        ShareHelper.shareText(activity, text);
    }

    public static void callNativeHide() {
        hsGameReport();
    }

    public static void callNativeHideLoading() {
        // 隐藏loading
        hideLoading();
        // After the loading screen is hidden, the stored appsflyer info is passed to the script
        // side.
        evalString("appsflyer", DemokApplication.appsflyerInfo);
    }

    public static String callNativeGetPushYAZ() {
        try {
            // Returns "" when nothing has been stored yet or the read throws.
            String value = AdConfigStore.getInstance().getMmkv().getString("push_yaz_for_game", "");
            String logMessage = "getPushYAZ  value = " + value;
            return value;
        } catch (Exception e) {
            String logMessage = "getPushYAZ e = " + Log.getStackTraceString(e);
            return "";
        }
    }

    public static void callNativeSetPushYAZ(String value) {
        try {
            String logMessage = "SetPushYAZ  value = " + value;
            AdConfigStore.getInstance().getMmkv().putString("push_yaz_for_game", value);
        } catch (Exception e) {
            String logMessage = "SetPushYAZ  value = " + value + "   e = " + Log.getStackTraceString(e);
        }
    }

    public static String callNativeGetPushDpm() {
        String value = "";
        try {
            // Only a strategy recognised as a board plan is returned; otherwise the game gets "".
            if (BoardPlanPush.isBoardPlan(PushScheduler.pushStrategy)) {
                String logMessage = "GetPushDpm  value = " + PushScheduler.pushStrategy;
                value = PushScheduler.pushStrategy;
            }
            return value;
        } catch (Exception e) {
            String logMessage = "GetPushDpm e = " + Log.getStackTraceString(e);
            return "";
        }
    }

    public static String callNativeGetMaxEcpm(String adType) {
        // The switch defaults to true when the key has never been stored.
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_clear_ad", true);
        JSONObject json = new JSONObject();
        if (isOpen) {
            // "1" reads the top ad from InterstitialAdLoader2 and "2" from AdDispatcher. Any other
            // type, a disabled switch or no top ad returns "{}".
            if (adType.equals("1")) {
                try {
                    AdEcpmInfo ecpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
                    if (ecpmInfo != null) {
                        double ecpm = ecpmInfo.getEcpm(); // 最大ecpm
                        String networkName = ecpmInfo.getNetworkName(); // adn渠道
                        json.put("max_ecpm", ecpm);
                        json.put("adn", networkName);
                        EventReporter.reportMaxEcpm(ecpm, adType);
                    }
                } catch (JSONException e) {
                }
            } else if (adType.equals("2")) {
                try {
                    AdEcpmInfo ecpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
                    if (ecpmInfo != null) {
                        double ecpm = ecpmInfo.getEcpm();
                        String networkName = ecpmInfo.getNetworkName();
                        json.put("max_ecpm", ecpm);
                        json.put("adn", networkName);
                        EventReporter.reportMaxEcpm(ecpm, adType);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return json.toString();
    }

    public static void callNativeCommonInfo(String infoJson) {
        String str = "---info = " + "---- callNativeCommonInfo" + infoJson;
        try {
            AppActivity activity = AppActivity.app;
            JSONObject info = new JSONObject(infoJson);
            // Both "method" and "param" are required. If either is missing, getString throws,
            // nothing in the switch runs, and the failure is reported with code 5357 together with
            // the raw input.
            String info_s = info.getString("method");
            String param = info.getString("param");
            switch (info_s) {
                case "updateGameP5": // 更改5层级布局
                    // param is ignored and the layout is always set to "p95". It is persisted so
                    // the choice survives a restart.
                    DemokApplication.setLayerType("p95");
                    AdConfigStore.getInstance().putString2("key_layer_type_0808", DemokApplication.layerType); // 客户端保存
                    break;
                case "jumpNetSetting": // 网络，跳转设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // The launch is skipped when no activity on the device handles this
                        // settings action.
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            safedkActivityStartActivity(activity, intent);
                    }
                    break;
                case "jumpSystemSetting": // 跳转系统设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            safedkActivityStartActivity(activity, intent);
                    }
                    break;
                case "jumpSimSetting": // 跳转sim设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            safedkActivityStartActivity(activity, intent);
                    }
                    break;
                case "vibrateTime":  // 活上开始手机震动
                    if (activity != null) {
                        // A param that is not an integer throws NumberFormatException. The outer
                        // catch reports it with code 5357 and no vibration starts.
                        int timeInt = Integer.valueOf(param);
                        DeviceUtils.vibrateTime(activity, timeInt);
                    }
                    break;
                case "vibrateRepeat": // 震动 非8.0
                    if (activity != null) {
                        DeviceUtils.vibrateRepeat(activity, param);
                    }
                    break;
                case "vibrateRepeat26": // 震动 8.0
                    if (activity != null) {
                        DeviceUtils.vibrateRepeat26(activity, param);
                    }
                    break;
                case "vibrateCancle": // 震动取消
                    if (activity != null) {
                        DeviceUtils.vibrateCancle(activity);
                    }
                    break;
                case "setPreInstalledPlayer": // 设置预安装玩法
                    str = "setPreInstalledPlayer param = " + param;
                    // While isPushEligible returns true, the game's choice is dropped, and the
                    // whole call returns before the stored set is changed.
                    if (PushManager.isPushEligible()) return;
                    if (YazPushScheduler.isYazWayNum(param)) {
                        YazPushScheduler.setGamePushSet(param);
                        PushStateUtils.resetPushSchemes();
                        YazPushScheduler.checkWayNum("setPreInstalledPlayer");
                    } else {
                        YazPushScheduler.setGamePushSet("");
                    }
                    break;
                case "setDpmPlayer": // 设置dpm玩法
                    str = "setDpmPlayer param = " + param;
                    if (PushManager.isPushEligible()) return;
                    if (BoardPlanPush.isBoardPlan(param)) {
                        BoardPlanPush.setLocalBoardSet(param);
                        PushStateUtils.resetPushSchemes();
                        BoardPlanPush.checkBoardWayNum("setDpmPlayer");
                    } else {
                        BoardPlanPush.setLocalBoardSet("");
                    }
                    break;
                case "jumpMarketing": // 跳转营销
                    callNativeShowH5(WebPageType.marketing.name(), param);
                    break;
                case "jumpMarketingJson": // 跳转营销json
                    callNativeShowH5(WebPageType.marketingJson.name(), param);
                    break;
                case "jumpHome": // 跳转手机桌面
                    if (activity != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // Home is started as a new task. Unlike the settings jumps, there is no
                        // resolveActivity check first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safedkActivityStartActivity(activity, intent);
                    }
                    break;
                case "getUserEmail": // 获取用户email页面
                    callNativeShowH5(WebPageType.getUserEmail.name(), param);
                    break;
                case "userReview":
                    // Calls within 1000 ms of the last accepted one are ignored. clickTimeReview
                    // starts at 0, so the first call always passes.
                    if (System.currentTimeMillis() - clickTimeReview > 1000) {
                        clickTimeReview = System.currentTimeMillis();
                        UserReviewModel userReviewModel = new UserReviewModel();
                        userReviewModel.submit(param);
                    }
                    break;
                case "account": // 账号
                    if (activity != null) {
                        AccountBridge.getInstance().execute(activity, param);
                    }
                    break;
                case "subscribePushTask":
                    if (PushManager.isPushEligible()) return;
                    if (AchievementPush.isAchievementPlan(param)) {
                        AchievementPush.setLocalAchievementSet(param);
                        PushStateUtils.resetPushSchemes();
                        AchievementPush.checkAchievementWayNum("subscribePushTask");
                        AchievementPush.sendAchievementRemoveTask();
                    } else {
                        AchievementPush.setLocalAchievementSet("");
                    }
                    break;
                case "removePushTask":
                    // Unlike subscribePushTask, removal is not gated by isPushEligible. It only
                    // needs a param that is an achievement plan.
                    if (AchievementPush.isAchievementPlan(param)) {
                        AchievementPush.resetAchievementRemoveTask();
                    }
                    break;
                case "abTest3CSRData":  // 设置ab3的CSR数据
                    abTest3CSRData(param);
                    break;
                case "jumpQuestion":  // 跳转问卷
                    callNativeShowH5(WebPageType.question.name(), param);
                    break;
                case "openSubscribe":// 游戏按钮点击订阅
                    str = "game openSubscribe ---- " + SubscriptionStore.getInstance().getOpenSubscribe();
                    // The game-initiated subscribe flag is set before payment init, so that flag
                    // is already in place when initPayment starts.
                    SubscriptionStore.getInstance().setGameOpenSubscribe(true);
                    PayManager.getInstance().initPayment("game_openSubscribe");
                    break;
            }
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            try {
                json.put("s_catch_code", "5357");
                json.put("s_catch_msg", e + "----" + infoJson);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", json);
            } catch (JSONException ex) {
            }
        }
    }

    public static void callNativeShowH5(String type, String param) {
        AppActivity activity = app;
        if (activity != null) {
            try {
                // The page type and its raw param go to HsWebActivity as extras. Any failure to
                // start it is dropped silently.
                Intent h5Intent = new Intent(activity, HsWebActivity.class);
                h5Intent.putExtra("type", type);
                h5Intent.putExtra("param", param);
                safedkActivityStartActivity(activity, h5Intent);
            } catch (Exception e) {
            }
        }
    }

    public static void callNativeCutPreEcpm(String dataJson) {
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_open_cut_pre_ecpm", true)) {
            try {
                if (app != null) {
                    JSONObject data = new JSONObject(dataJson);
                    String adIndex = data.optString("ad_type");
                    String appid = data.optString("game_way");
                    String serviceType = data.optString("service_type");
                    JSONObject requestInfo = data.optJSONObject("cut_data");
                    // 通过策略处理成json，回调给js
                    StrategyFactory.forType(serviceType).request(adIndex, appid, requestInfo, app, new SessionCallback() {
                        @Override
                        public void onSuccess(String json) {
                            String logMessage = "getEcpmFromServer onSuccess json: " + json;
                            evalString("cutCallback", json);
                        }

                        @Override
                        public void onFail() {
                            evalString("cutCallback", new JSONObject().toString());
                        }
                    });
                } else {
                    // With no running activity, the JS side still gets a reply: an empty object.
                    evalString("cutCallback", new JSONObject().toString());
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns "true" only after async SDK init has been claimed through isInit. With no running
     * activity it returns "false".
     */
    public static String callNativeInitAdSdk() {
        boolean flag = false;
        if (app != null) {
            flag = app.isInit.get();
        }
        String logMessage = "initAdSdk " + flag;
        return flag ? "true" : "false";
    }

    /**
     * The parameters shadow the static fields of the same names. The reset below clears the
     * statics, not the arguments.
     */
    public static void continueEvalString(final String methods, final String parameter) {

        // 参数校验
        if (TextUtils.isEmpty(methods) || TextUtils.isEmpty(parameter)) {
            return ;
        }

        // 执行评估并重置变量
        evalString(methods, parameter);
        AppActivity.methods = AppActivity.parameter = "";
    }

    public static void callNativeUserUpload(final String info) {
        try {
            // A missing or non-integer "gameWayNum" makes getInt throw. The catch below then skips
            // the whole upload, so no user properties are sent for that call.
            final JSONObject jsonObject = new JSONObject(info);
            int userWayNum = jsonObject.getInt("gameWayNum");
            // The value is renamed to "UserWayNum" before upload, so the uploaded object never
            // carries "gameWayNum".
            jsonObject.put("UserWayNum", userWayNum);
            jsonObject.remove("gameWayNum");
            sGameWayNum = userWayNum;
            jsonObject.put("cpuNum", DeviceUtils.getCPU());
            jsonObject.put("cpuTotalHz", DeviceUtils.getCPUMaxFreqKHz());
            jsonObject.put("cpuMinHz", DeviceUtils.getCPUMinFreqKHz());
            jsonObject.put("ramTotalNumGB", DeviceUtils.getMemTotalGB());
            jsonObject.put("ramTotalNum", DeviceUtils.getAvailableInternalMemorySize());
            jsonObject.put("ramAvailNum", app.getRAMAvailValue());
            jsonObject.put("startupTime", startTime);
            jsonObject.put("s_push_status",s_push_status);
            // The value "n" means the property is left out of the upload entirely.
            if(!s_optimize_userwaynum.equals("n")) {
                jsonObject.put("s_optimize_userwaynum", s_optimize_userwaynum);
            }
            jsonObject.put("supportedAbis", Arrays.toString(Build.SUPPORTED_ABIS));
            jsonObject.put("layertype0808", DemokApplication.layerType);

            // 解析 nowWayArr 逻辑
            nowWayArr = jsonObject.optJSONArray("nowWayArr");

            // 设置相关数组的java本地化变量
            setBusinessCutGameNowWayArr(nowWayArr);

            // 解析 resVersion 逻辑
            if (jsonObject.has("resVersion")) {
                sGameResVersion = jsonObject.optString("resVersion");
            }

            // 上传用户数据
            GlDataManager.thinking.user_set(jsonObject);
            ReportClient.getInstance().recordStatus(sGameWayNum);

            // Only the first successful upload forces a flush. It also records the time from
            // application creation to that moment.
            if (!isFlush) {
                GlDataManager.thinking.flush();
                isFlush = true;
                onCreateStartTime = (System.currentTimeMillis() - DemokApplication.createTime);
            }
        } catch (JSONException e) {
            // The error event is sent at most once per process. Later parse failures are dropped
            // silently.
            if (uploadUserNum) {
                final EventParamBuilder paramBuilder = new EventParamBuilder();
                paramBuilder.put("s_stage", "callNativeUserUpload");
                paramBuilder.put("s_catch_msg", e.toString());
                paramBuilder.put("s_catch_code", "5960");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
                uploadUserNum = false;
            }
        }
    }

    public static void callNativeUploadCutData(String json_info) {
        new StringBuilder()
                .append("callNativeUploadCutData")
                .append(" onSuccess")
                .append(" json_info: ")
                .append(json_info);

        // The switch defaults to on when the key has never been stored.
        if (!ConfigManager.getInstance().getMmkv().getBoolean("is_open_cut_pre_ecpm", true)) {
            return ;
        }

        // The cached ad is read before parsing. A malformed payload is ignored and leaves the ad
        // untouched.
        AdEcpmInfo adInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();

        try {
            // 格式化参数，解析 JSON 字符串
            JSONObject object = new JSONObject(json_info);
            AdDispatch.cutthadRevenue(adInfo, object);
        } catch (JSONException e) {
        }
    }

    private void checkNotificationPermission() {
        try {
            // In the hit-test group the permission check runs on the background executor. The
            // permission request itself is always posted back to the UI thread. Exceptions thrown
            // inside that background runnable, outside its inner try blocks, are not caught by the
            // outer catch, which covers only the synchronous part.
            if (PerfWayNumHelper.getInstance().isHitTest()) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 检测当前系统版本是否在 Android 13 (Tiramisu) 及以上
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // 检查是否已授予通知权限
                            if (ContextCompat.checkSelfPermission(app, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                getPushToken();
                            } else {
                                // When the privacy policy has to be shown, the permission request
                                // waits until that manager reports ready. The dialogs are then
                                // never requested in the same step.
                                if (PrivacyPolicyManager.getInstance().shouldShow()) {
                                    PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                                        @Override
                                        public void perform() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Request code 303 is the code the permission result
                                                        // comes back with. Every branch uses the same one.
                                                        AppActivity.this.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 303);
                                                    } catch (Exception e) {
                                                        PushManager.trackPushResult("push_error8", e.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                AppActivity.this.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 303);
                                            } catch (Exception e) {
                                                PushManager.trackPushResult("push_error9", e.getMessage());
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            getPushToken();
                        }
                    }
                });
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // 检查是否已授予通知权限
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        getPushToken();
                    } else {
                        if (PrivacyPolicyManager.getInstance().shouldShow()) {
                            PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                                @Override
                                public void perform() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 303);
                                            } catch (Exception e) {
                                                PushManager.trackPushResult("push_error6", e.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // 动态请求通知权限
                            requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 303);
                        }
                    }
                } else {
                    // Android 13 以下无需申请通知权限，直接获取token
                    getPushToken();
                }
            }
        } catch (Exception e) {
            PushManager.trackPushResult("push_error5", e.getMessage());
        }
    }

    /**
     * Returns the object to use from now on. On failure it may be a fresh copy rather than the
     * argument, so callers must take the return value. A null input comes back as null.
     */
    private JSONObject changeAdInfoByExtraData(JSONObject adInfo) {
        if (adInfo == null) {
            return adInfo;
        }
        String oldAdInfo = null;
        try {
            // Both "extra" and "abtest" are required. Otherwise the input is returned unchanged.
            if (!adInfo.has("extra") || !adInfo.has("abtest")) {
                return adInfo;
            }
            // 将旧的数据转换为string
            oldAdInfo = adInfo.toString();
            String oldAbTest = adInfo.getString("abtest");
            if ("each".equals(oldAbTest)) {
                // each模式下，需要重新放置replace.adunit的数据
                AeReplaceHelper.replaceFromExtra(app, adInfo);
            } else {
                // 未命中以下分组时不做处理，直接返回
                if (!AbTestFlags.isBx5701Group(oldAbTest) && (!AbTestFlags.matchesGroup5951Or5981(oldAbTest)
                        && !AbTestFlags.matchesGroup6101Or6221(oldAbTest)
                        && !AbTestFlags.matchesGroup5701(oldAbTest)
                        && !StringUtils.isEqual(oldAbTest, "bx6426") && !StringUtils.isEqual(oldAbTest, "bx6601"))
                        && !AbTestFlags.isBx5732Variant(oldAbTest)) {
                    return adInfo;
                } else {
                    String extraStr = adInfo.getString("extra");
                    // An empty or null extra string means there is nothing to apply.
                    if (!StringUtils.isNotEmpty(extraStr)) {
                        return adInfo;
                    }
                    JSONObject extraJsonObject = new JSONObject(extraStr);
                    if (extraJsonObject.has("replace")) {
                        // 尝试解析是否存在rp_abtest字段
                        JSONObject rpJsonObject = extraJsonObject.getJSONObject("replace");
                        if (rpJsonObject.has("rp_abtest")) {
                            String rpAbTest = rpJsonObject.getString("rp_abtest");
                            // For these two rp groups the swap happens only when the network is
                            // neither WIFI nor 5G. The groups further down swap on anything but
                            // WIFI.
                            if (app != null && (StringUtils.isEqual("bx5624rp_bx5305other", rpAbTest) || (
                                            StringUtils.isEqual("bx6009rp_bx6009net", rpAbTest)))) {
                                String netWorkType = DeviceInfo.getNetworkType(app);
                                if (!"WIFI".equals(netWorkType) && !"5G".equals(netWorkType)) {
                                    if (StringUtils.isEqual("bx6009rp_bx6009net", rpAbTest)) {
                                        adInfo.put("abtest", "bx6009net");
                                    } else {
                                        adInfo.put("abtest", "bx5305other");
                                    }
                                    replaceAdUnit(adInfo, rpJsonObject);
                                }
                            } else if (app != null && (StringUtils.isEqual("bx5961rp_bx5961br", rpAbTest) || (
                                            StringUtils.isEqual("bx5981rp_bx5981brnotwifi", rpAbTest)))) {
                                // br网络判断处理
                                String netWorkType = DeviceInfo.getNetworkType(app);
                                if (!"WIFI".equals(netWorkType)) {
                                    if (StringUtils.isEqual("bx5981rp_bx5981brnotwifi", rpAbTest)) {
                                        adInfo.put("abtest", "bx5981brnotwifi");
                                        // Clearing extra here, and in the other rewrites, keeps
                                        // the old replace block from being read again for the
                                        // renamed group.
                                        adInfo.put("extra", "");
                                    } else if (StringUtils.isEqual("bx5961rp_bx5961br", rpAbTest)) {
                                        adInfo.put("abtest", "bx5961br");
                                        // Here extra is kept only when it holds one of these
                                        // business keys or a normal banner extra. It is then
                                        // stored as a JSON object, with "pangle" and "replace"
                                        // stripped, instead of the original string.
                                        if (extraJsonObject.has("extra_business_abtest_5976") || extraJsonObject.has("extra_business_abtest_5977") || extraJsonObject.has("extra_business_abtest_5974") || extraJsonObject.has("extra_business_abtest_5975") || hasNormalBannerExtra(extraJsonObject)) {
                                            // 解析组件特殊内容
                                            if (extraJsonObject.has("pangle")) {
                                                extraJsonObject.remove("pangle");
                                            }
                                            if (extraJsonObject.has("replace")) {
                                                extraJsonObject.remove("replace");
                                            }
                                            adInfo.put("extra", extraJsonObject);
                                        } else {
                                            adInfo.put("extra", "");
                                        }
                                    }
                                    replaceAdUnit(adInfo, rpJsonObject);
                                }
                            } else if (app != null && (StringUtils.isEqual("bx5954rp_bx5954t3f4", rpAbTest) || (StringUtils.isEqual("bx5955rp_bx5955t3f4", rpAbTest)))) {
                                String netWorkType = DeviceInfo.getNetworkType(app);
                                if (!"WIFI".equals(netWorkType)) {
                                    if (StringUtils.isEqual("bx5954rp_bx5954t3f4", rpAbTest)) {
                                        adInfo.put("abtest", "bx5954t3f4");
                                        adInfo.put("extra", "");
                                    } else if (StringUtils.isEqual("bx5955rp_bx5955t3f4", rpAbTest)) {
                                        adInfo.put("abtest", "bx5955t3f4");
                                        adInfo.put("extra", "");
                                    }
                                    replaceAdUnit(adInfo, rpJsonObject);
                                }
                            } else if (StringUtils.isEqual("bx6426rp_ids", rpAbTest)) {
                                // 判断是否首次: 仅在首次时才替换实际的广告id
                                if (adInfo.has("is_first")) {
                                    // A non-integer "is_first" throws and rolls back the whole
                                    // object. Only the value 1 triggers the swap.
                                    int isFirst = adInfo.getInt("is_first");
                                    if (isFirst == 1) {
                                        if (adInfo.has("insert_add") && rpJsonObject.has("rp_insert_unit_add")) {
                                            JSONObject insertAdd = adInfo.getJSONObject("insert_add");
                                            insertAdd.put("adunit", rpJsonObject.getString("rp_insert_unit_add"));
                                        }
                                        if (adInfo.has("reward_add") && rpJsonObject.has("rp_reward_unit_add")) {
                                            JSONObject rewardAdd = adInfo.getJSONObject("reward_add");
                                            rewardAdd.put("adunit", rpJsonObject.getString("rp_reward_unit_add"));
                                        }
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    }
                                }
                            } else if (StringUtils.isEqual("bx6601rp_bx6726", rpAbTest)) {
                                // 6601 组，横幅部分只在首次的时候替换
                                if (adInfo.has("is_first")) {
                                    int isFirst = adInfo.getInt("is_first");
                                    if (isFirst == 1) {
                                        if (adInfo.has("banner")) {
                                            JSONObject bannerAdJsonObject = adInfo.getJSONObject("banner");
                                            // getString throws if "rp_banner_unit" is missing.
                                            // That rolls back every edit made in this call, not
                                            // just the banner one.
                                            bannerAdJsonObject.put("adunit", rpJsonObject.getString("rp_banner_unit"));
                                        }
                                        // 替换横幅
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    }
                                }
                            }
                        }
                    } else if (ReplaceBannerConfig.parseReplaceConfig(extraJsonObject)) {
                        // The banner swap applies only when the normal banner was shown and the
                        // GAM banner was not. Both flags are reset afterwards in either case, so
                        // each pair of shows is used by at most one call.
                        if (AdConfigPrefs.isBannerNormalAdShown(oldAbTest) && !AdConfigPrefs.isBannerGamAdShown(oldAbTest)) {
                            // 替换横幅
                            if (adInfo.has("banner")) {
                                JSONObject bannerJsonObject = adInfo.getJSONObject("banner");
                                bannerJsonObject.put("adunit", ReplaceBannerConfig.replaceBannerUnit);
                            }
                            adInfo.put("selective_ids", ReplaceBannerConfig.replaceSelectiveIds);
                            new StringBuilder().append("changeAdInfoBy6325Extra").append(", rpBannerUnit: ").append(ReplaceBannerConfig.replaceBannerUnit).append(", rpSelectiveIds").append(ReplaceBannerConfig.replaceSelectiveIds);
                        }
                        // 更新横幅广告展示旧组标记
                        AdConfigPrefs.setBannerNormalAdShown(oldAbTest, false);
                        // 更新横幅广告展示新组标记
                        AdConfigPrefs.setBannerGamAdShown(oldAbTest, false);
                    } else {
                        // 暂不解析其他内容
                        if (extraJsonObject.has("extra_business_abtest_5736")) {
                            JSONObject extraBussinessAbTest5736 = extraJsonObject.getJSONObject("extra_business_abtest_5736");
                            // The replace path is used only when the SDK version is above 720. At
                            // or below that, the block is only handed to AbtestConfig.
                            if (ConfigManager.getInstance().getInstallHours() > 720) {
                                // 存在replace时按rp_abtest替换
                                if (extraBussinessAbTest5736.has("replace")) {
                                    JSONObject rpJsonObject = extraBussinessAbTest5736.getJSONObject("replace");
                                    // When "rp_abtest" is absent this stays empty, matches no
                                    // branch below, and leaves adInfo unchanged.
                                    String rpAbTest = "";
                                    if (rpJsonObject.has("rp_abtest")) {
                                        rpAbTest = rpJsonObject.getString("rp_abtest");
                                    }
                                    if (StringUtils.isEqual("bx5736rp_bx6101us", rpAbTest)) {
                                        adInfo.put("abtest", "bx6101us");
                                        adInfo.put("extra", "");
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    } else if (StringUtils.isEqual("bx5736rp_bx6221eu", rpAbTest)) {
                                        adInfo.put("abtest", "bx6221eu");
                                        adInfo.put("extra", "");
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    } else if (StringUtils.isEqual("bx5736rp_bx6221jkc", rpAbTest)) {
                                        adInfo.put("abtest", "bx6221jkc");
                                        adInfo.put("extra", "");
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    } else if (StringUtils.isEqual("bx5736rp_bx6221lowecpm", rpAbTest)) {
                                        adInfo.put("abtest", "bx6221lowecpm");
                                        adInfo.put("extra", "");
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    } else if (StringUtils.isEqual("bx5736rp_bx6101other", rpAbTest)) {
                                        adInfo.put("abtest", "bx6101other");
                                        adInfo.put("extra", "");
                                        // 替换广告id
                                        replaceAdUnit(adInfo, rpJsonObject);
                                    }
                                } else if (extraBussinessAbTest5736 != null) {
                                    AbtestConfig.parseExtra(extraBussinessAbTest5736);
                                }
                            } else if (extraBussinessAbTest5736 != null) {
                                AbtestConfig.parseExtra(extraBussinessAbTest5736);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (StringUtils.isNotEmpty(oldAdInfo)) {
                    adInfo = new JSONObject(oldAdInfo);
                }
            } catch (JSONException ignored) {
            }

        }
        // On the success path this is the input object, edited in place.
        return adInfo;
    }

    /**
     * 清除广告池的数据-广告刷新
     *
     * @param threshold   ecpm阈值，低于该值时清除
     * @param adInfo      广告信息
     * @param isInterAd   上报用的广告类型标记
     */
    private static void clearAdData(double threshold, AdEcpmInfo adInfo, boolean isInterAd) {
        double ecpm = adInfo.getEcpm();
        // The comparison is strict. With threshold 0.5, an ecpm of 0.5 stays in the pool and 0.49
        // is removed and reported with flag "1".
        boolean enableClearPool = ecpm < threshold;
        if (enableClearPool) {
            AdDispatch.interstitial.destroyAndReloadCurrentAd(adInfo);
            EventReporter.reportClearAdData(isInterAd, "1", ecpm, threshold);
        }
    }

    public static void closeBanner() {
        // isCloseBanner is set as soon as the close is posted, before the UI thread runs it. With
        // no activity, nothing is posted and the flag keeps its value.
        if (AbTestFlags.isNeverEnabled()) {
            if (app != null) {
                app.runOnUiThread(() -> { hideBannerSlot1(); hideBannerSlot3(); });
                isCloseBanner = true;
            }
        } else {
            if (app != null) {
                app.runOnUiThread(() -> hideBannerSlot1());
                isCloseBanner = true;
            }
        }
    }

    private static void collectAdInfo(AdSdkSettings adSdkSettings) {
        // Collection needs the APM switch, an activity and settings. If any is missing, this does
        // nothing.
        if (TalneTixController.apmEnabledE) {
            if (app != null && adSdkSettings != null) {
                try {
                    // The previous activity is captured now and used 2 seconds later on the
                    // background executor. A failing cast or lookup is only logged.
                    Activity activity = ((DemokApplication) app.getApplicationContext()).getPreviousActivity();
                    if (activity != null) {
                        // 延迟2秒后采集
                        BackgroundExecutor.getInstance().schedule(() -> {
                            collectAdInfoTask(activity, adSdkSettings);
                        }, 2L, TimeUnit.SECONDS);
                    }
                } catch (Exception e) {
                    AdLogger.log("collectAdInfo error=" + e.getMessage());
                }
            }
        }
    }

    private static void configAdmobPreloadLoading() {
        try {
            List<PreloadConfiguration> preloadAdListener = new ArrayList<>();
            // Interstitial and reward units are gated by separate flags, so either list, both, or
            // neither may be preloaded.
            if (AbTestFlags.isBx2044Group()) {
                preloadAdListener.addAll(transformPreloadConfiguration(PreLoadingConfig.interstitialPreloadUnits, AdSdkSettings.AdType.interstitialAd));
            }
            if (AbTestFlags.isBx2044Enabled()) {
                preloadAdListener.addAll(transformPreloadConfiguration(PreLoadingConfig.rewardPreloadUnits, AdSdkSettings.AdType.rewardAd));
            }
            // With no units configured, startPreload is never called.
            if (preloadAdListener.isEmpty()) {
                return;
            }
            MobileAds.startPreload(app, preloadAdListener, new PreloadCallback() {
                @Override
                public void onAdsAvailable(@NonNull PreloadConfiguration preloadConfiguration) {
                    // The callbacks only log, and only when ads are enabled. Availability does not
                    // change any state here.
                    if (AdFlags.adEnabled) {
                        String adUnitId = preloadConfiguration.getAdUnitId();
                    }
                }

                @Override
                public void onAdsExhausted(@NonNull PreloadConfiguration preloadConfiguration) {
                    if (AdFlags.adEnabled) {
                        String adUnitId = preloadConfiguration.getAdUnitId();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    private void createInit() {
        showLoading();
        setInstallTime(this);

        if (PrivacyPolicyManager.getInstance().shouldShow()) {
            int status4g = PrivacyPolicyManager.getInstance().getStatus4g();

            if (status4g == 1) {
                // With status4g equal to 1 the dialog is shown 500 ms later from the background
                // executor. Otherwise it opens at once.
                BackgroundExecutor.getInstance().schedule(() -> new PrivacyPolicyManager.PrivacyDialog().showIfNeeded(AppActivity.this), 500, TimeUnit.MILLISECONDS);
            } else {
                new PrivacyPolicyManager.PrivacyDialog().showIfNeeded(this);
            }
            resetTouchAndFPS();
        }
        if (running_status != "normal") {
            JSONObject eprops = new JSONObject();
            try {
                eprops.put("s_stage", running_status);
                GlDataManager.thinking.eventTracking("s_check_config", eprops);
            } catch (JSONException e) {
            }
        }

        // Recording follows whether ads may be shown in this session.
        ReportClient.getInstance().setRecording(isADShow);

        InfoModel.reportSuperProperties();

        if (isADShow) {

            if (FunnelTracker.isEnabled()) FunnelTracker.with(this).event("s_funnel_on_create3_allow_show").report();

            //--读取广告频次次数
            interShowTimes = ConfigManager.getInstance().getIntConfig("inter_times", 0);
            rewardShowTimes = ConfigManager.getInstance().getIntConfig("reward_times", 0);

            ConfigManager.getInstance().setInterCount(interShowTimes);

            ConfigManager.getInstance().setRewardCount(rewardShowTimes);
            //清空
            ad.events.AdConfigPrefs.setMaxSelectiveIds("");
            ad.events.AdConfigPrefs.setMaxSelectiveOldIds("");
            isCloseAdmobFixLocalUnit = ConfigManager.getInstance().getBooleanConfig("is_local_close_admob_fix_local_unit", false);
            // Normal-way users take bannerInitialized from config, defaulting to false. Every
            // other way forces it to true.
            if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {
                AdController.bannerInitialized = ConfigManager.getInstance().getBooleanConfig("is_close_ad_cache_num_report", false);
            } else {
                AdController.bannerInitialized = true;
            }
            AdCutStats.disabled = ConfigManager.getInstance().getBooleanConfig("is_close_show_action_cut_related_report", false);
            AdController.adLoading = ConfigManager.getInstance().getBooleanConfig("is_use_game_banner_refresh_time", true);

            isUseGameInitLoad = ConfigManager.getInstance().getBooleanConfig("is_use_game_init_load", true);
            isReportBannerSessionAll = ConfigManager.getInstance().getBooleanConfig("is_report_banner_session_all", true);
            isOpenBusiness6828 = ConfigManager.getInstance().getBooleanConfig("is_open_business_6828", true);

            if (isNetworkAvailable()) {
                if (FunnelTracker.isEnabled())
                    FunnelTracker.with(this).event("s_funnel_on_create4_network_true").report();
                long notificationTimes = OptReporter.reportIntervalMs;

                // isFirstIntall is a boxed Boolean unboxed here, so it must be assigned before
                // createInit runs.
                if (isFirstIntall) {
                    if (FunnelTracker.isEnabled())
                        FunnelTracker.with(this).event("s_funnel_on_create4_network_true_new_user").report();

                    // New users wait for the game to request init instead of starting a timer.
                    isWaitGameCallInit = isWaitGameCallInit();
                } else {
                    if (FunnelTracker.isEnabled())
                        FunnelTracker.with(this).event("s_funnel_on_create4_network_true_no_new_user").report();

                    // The stub B group starts SDK init after a fixed 30 000 ms. Others use the
                    // interval from OptReporter.
                    if (ConfigManager.getInstance().isStubB()) {
                        defaultInitSDKTimerTask(30 * 1000);
                    } else {
                        defaultInitSDKTimerTask(notificationTimes);
                    }
                }
                if (FunnelTracker.isEnabled())
                    FunnelTracker.with(this).event("s_funnel_on_create4_network_true_getinfo").report();
                getInfo(true, 0, 0);
                initHsAbtest();
            } else {
                if (FunnelTracker.isEnabled())
                    FunnelTracker.with(this).event("s_funnel_on_create4_network_false").report();

                if (isFirstIntall) {
                    if (FunnelTracker.isEnabled())
                        FunnelTracker.with(this).event("s_funnel_on_create4_network_false_new_user").report();
                    isWaitGameCallInit = isWaitGameCallInit();

                } else {
                    if (FunnelTracker.isEnabled())
                        FunnelTracker.with(this).event("s_funnel_on_create4_network_false_no_new_user").report();

                    // An offline returning user reuses saved ad info only when all four conditions
                    // hold. The saved object is wrapped as {"ad_info": …} for parsing. Any
                    // exception is swallowed, and then onAsyncInitSDK is not called either.
                    if (isOpenBusiness6828 && StringUtils.isEqual("normal", s_optimize_userwaynum) && SavedAdInfo.isUseSaveAdInfoData() && SavedAdInfo.getSavedAdInfo() != null) {
                        try {
                            JSONObject adInfo = SavedAdInfo.getSavedAdInfo();
                            JSONObject json = new JSONObject();
                            json.put("ad_info", adInfo);
                            parseAdInfo(json, adInfo);
                        } catch (Exception e) {
                            // Ignore
                        }
                    } else {
                        onAsyncInitSDK();
                    }
                }
            }
        } else {

            // With ads disabled the user and privacy setup still run. The A/B test only starts on
            // plan p95, online, with the APM flag on.
            if (FunnelTracker.isEnabled()) FunnelTracker.with(this).event("s_funnel_on_create3_no_allow_show").report();

            setUserSet();
            PrivacySetup.init();
            try {
                if (isNetworkAvailable() && "p95".equals(DemokApplication.planTag)) {
                    TalneTixController.getInstance2().refreshApmFlagD();
                    if (TalneTixController.apmEnabledD) {
                        initHsAbtest();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        uploadTimeZone();


        // A value of 0 means no way number, so nothing is appended. Example: sdkwaynum 7 builds
        // [7] and appends {"sdkwaynum":[7]} to the user.
        if (sdkwaynum != 0) {
            try {

                JSONArray jsonArray = new JSONArray("[" + sdkwaynum + "]");
                JSONObject userProperties = new JSONObject();
                userProperties.put("sdkwaynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(userProperties);
            } catch (JSONException e) {
            }
        }

        if (getGLSurfaceView() != null) {
            getGLSurfaceView().requestFocus();
        }
        // Lite mode skips push, revenue flags, payment and the other reporters, and runs its own
        // init in the background.
        if (DemokApplication.isLiteMode) {
            HSTracker.enableAutoTrack();
            BackgroundExecutor.getInstance().execute(this::runCreateInitTasks);
        } else {

            isOpenPush = ConfigManager.getInstance().getMmkv().getBoolean("isOpenPush", false);
            // Push handling needs both the stored switch and an initialised Firebase. Non-normal
            // users are only marked "no_use".
            if (isOpenPush && BlackSwanController.isInitFireBase) {

                if (!StringUtils.isEqual("normal", s_optimize_userwaynum)) {
                    s_push_status = "no_use";
                } else {
                    checkNotificationPermission();
                    opewaynum = ConfigManager.getInstance().getMmkv().getString("opewaynum_3780", "");
                    //点击上报
                    PushScheduler.reportPushClick(this, getIntent(), "onCreate");
                    //点击推送处理
                    PushManager.handleLaunchIntent(this, getIntent());
                }
            }

            //分包渠道
            ConfigManager.getInstance().setSegmentId(DeviceInfo.getChannel(this));
            if (isADShow) {
                // The custom7 flag is restored only within the first 24 install hours, and
                // custom11/12 within 48. After that the flags keep their defaults.
                if (getCurrentHourSinceInstall() < 24) {//安装24小时的用户判断是否上报
                    EventTracker.RevenueReporter.isCustom7Sent = ConfigManager.getInstance().getMmkv().getBoolean("s_custom7_revenue", false);
                    new StringBuilder().append("关键行为上报:").append("s_custom7_revenue").append(" isSendedCustom7==").append(EventTracker.RevenueReporter.isCustom7Sent);
                }
                if (getCurrentHourSinceInstall() < 48) {//安装48小时的用户判断是否上报
                    EventTracker.RevenueReporter.isPurchaseReported = ConfigManager.getInstance().getMmkv().getBoolean("s_custom11_revenue", false);
                    EventTracker.RevenueReporter.isInterRevenueReported = ConfigManager.getInstance().getMmkv().getBoolean("s_custom12_revenue", false);
                }

                DeviceUtils.initWebViewVersion(this);
            }
            HSTracker.enableAutoTrack();

            if (BlackSwanController.isInitFireBase) {
                // The instance id arrives asynchronously and is stored only when the task
                // succeeds.
                FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            String appInstanceId = task.getResult();
                            ConfigManager.getInstance().putString2("user_pseudo_id", appInstanceId);
                        }
                    }
                });
            }

            DeviceInfoReporter.getInstance().scheduleDeviceInfoReport();
            // When the builder is enabled the user properties are sent off the UI thread;
            // otherwise they are sent inline.
            if (PerfWayNumHelper.getInstance().isHitTest()) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        JKeybehaviors.hsReport.reportHsUser();
                    }
                });
            } else {
                JKeybehaviors.hsReport.reportHsUser();
            }

            InstallInfoReporter.reportInstallInfo(this);
            //推送token
            PushTokenReporter.reportPushTokenIfEnabled(BlackSwanController.isInitFireBase);
            AppShortcuts.getInstance().handleShortcutIntent(this, getIntent());
            if (isADShow) {
                TalneTixController.getInstance2().startQualityService(getApplicationContext());
                PayManager.getInstance().initPayment("onCreate");
            }
            DayMilestoneReporter.reportDayMilestone();
        }
        // The post-create hook runs before the create-finished mark.
        DemokApplication.postActivityCreate();
        DemokApplication.finishActivityCreate();
        //firebase配置的校验,读取云控内容
        BlackSwanController.getInitConfigModel(this);
        // The game's CSR and DD A/B data (onReceivedCSRABFromNative, onReceivedDDABFromNative).
        getCSRInfo();
        getCSRInfo_0814();
        getGameDD();
        // Milliseconds from app start to the end of create. Example: appStartTime 1000 and now
        // 3500 give 2500.
        startTime = System.currentTimeMillis() - DemokApplication.appStartTime;

        if (AnimSyncABHelper.getInstance().isAnimEnabled()) {
            // drawCount is 1 while a frame draws and 0 after. Until the control count reaches 2,
            // each finished frame posts a show attempt to the UI thread.
            Cocos2dxRenderer.setOnDrawEndListener(new OnDrawEndListener() {
                @Override
                public void onDrawEnd() {
                    drawCount.set(0);
                    if (AppActivity.this.hasControlGlSurfaceView.get() < 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppActivity.this.tryShowGLSurfaceView(0);
                            }
                        });
                    }
                }

                @Override
                public void onDrawStart() {
                    drawCount.set(1);
                }
            });
        }
        BackgroundExecutor.getInstance().execute(this::reportStartStatus);
        ReportClient.getInstance().recordAccount("appstartEnd");
        launchFrom(getIntent());
        getAdRevenueData();


        if (ExperimentK3Helper.level > 0) {
            FocusGuard.attachOverlay(this);
        }
        if (PerfOptimizeHelper67.wayNum > 0) {
            TapDetector.refreshDoubleTapTimeout();
        }
        EventReporter.reportOidBDetect(app);
    }


    /**
     * Order matters: close hooks and the not-closed signal come first, then the banner, callback
     * and reports. ADStatusHelper is reset before onAdClosed runs.
     */
    private static void dealHSInterAdClosed(final AdSdkSettings settings, String s_ad_sceneid) {
        Context context = app;
        if (context != null) {
            AppActivity.app.bugsnageSetContext("adclose");
        }
        onAdClosedBefore(settings, false);
        //广告关闭，用于判断当前广告是否业务调用原生广告关闭
        sendAdNoClose("interstitial", settings);
        openBanner();
        // app is dereferenced here without a check, so this needs a live activity. The game
        // callback is sent only when paramStr is non-empty.
        if (!StringUtils.isEqual("", app.paramStr)) {

            evalString("adCallback", new EventParamBuilder().putString("custom", app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
        }
        uploadAF24h6(settings);
        // The stop list is matched on the quoted name, so an entry for a longer event name that
        // merely contains s_ad_closed does not suppress this event.
        if (!ConfigManager.getInstance().getEventsStop().contains("\"s_ad_closed\"")) {
            JSONObject properties = new JSONObject();
            try {
                properties.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                properties.put("s_ad_type", "s_ad_type_insert");
                properties.put("s_ad_source", settings.interstitialId);
                properties.put("s_ad_unit", settings.bannerId);
                // Duration is reported only when a show time was recorded. Example: shown at 10
                // 000 and closed at 25 000 gives 15 000 ms.
                if (showInterstitialTime != 0) {
                    properties.put("s_ad_duration", System.currentTimeMillis() - showInterstitialTime);
                }
                addSAdClosedParams(properties);
                properties.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlan);
                properties.put("s_ad_sceneid", s_ad_sceneid);
                properties.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                EventReporter.addGameInfo(properties);
                GlDataManager.thinking.eventTracking("s_ad_closed", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ADStatusHelper.getInstance().onAdClosed();
        onAdClosed();
    }


    /**
     * Unlike the interstitial path, the game callback always fires, with result "1" when rewarded
     * and "0" otherwise. The close event ignores the stop list. isRewarded is unboxed, so it must
     * not be null.
     */
    private static void dealHsRewardAdClosed(final AdSdkSettings settings, Boolean isRewarded, String s_ad_sceneid, String custom) {
        Context context = app;
        if (context != null) {
            AppActivity.app.bugsnageSetContext("adclose");
        }
        onAdClosedBefore(settings, isRewarded);
        sendAdNoClose("rewardAd", settings);
        openBannerByP5_4();
        String result = isRewarded ? "1" : "0";
        String callbackParams = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
        evalString("adCallback", callbackParams);
        JSONObject properties = new JSONObject();
        try {
            properties.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            properties.put("s_ad_type", "s_ad_type_rewarded");
            properties.put("s_ad_source", settings.interstitialId);
            properties.put("s_ad_unit", settings.bannerId);
            if (showRewardVideoTime != 0) {
                properties.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
            }
            addSAdClosedParams(properties);
            properties.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlan);
            properties.put("s_ad_sceneid", s_ad_sceneid);
            properties.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
            EventReporter.addGameInfo(properties);
            GlDataManager.thinking.eventTracking("s_ad_closed", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ADStatusHelper.getInstance().onAdClosed();
        onAdClosed();
    }


    /**
     * 调用js回调
     *
     * @param methods 回调方法
     * @param para    参数
     */
    public static void evalString(final String methods, String para) {
        final String methodName = methods;
        final String parameter = para;
        // With no activity the call is lost. It is only reported, under code 1005, which is also
        // used for evaluation exceptions.
        if (app == null) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_stage", parameter);
                catchEvent.put("s_catch_code", "1005");
                catchEvent.put("s_catch_msg", "app == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // Without a GL view the call is not dropped. It is queued with code 2 for later
        // evaluation.
        if (app.getGLSurfaceView() == null) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1007");
                catchEvent.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parameter is placed between single quotes as is, so callers must pass text
            // without single quotes or line breaks.
            String js = "window." + methodName + "('" + parameter + "')";
            addJsTaskList(2, methods, js);
            return;
        }
        try {
            String js = "window." + methodName + "('" + parameter + "')";
            // Script evaluation has to run on the GL thread, so it is posted there rather than run
            // on the caller's thread.
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //调用javascript函数（参数为字符串类型）
                        String methodInfo = "onRewardAdClosed---js-------";
                        int ret = Cocos2dxJavascriptJavaBridge.evalString(js);
                        // A return of 1 counts as success. Any other code is queued with that code
                        // so the call can be retried.
                        if (1 != ret) {
                            addJsTaskList(ret, methodName, js);
                        }
                    } catch (Exception e) {
                        JSONObject catchEvent = new JSONObject();
                        try {
                            catchEvent.put("s_catch_code", "1005");
                            catchEvent.put("s_catch_msg", e.toString());
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                        } catch (JSONException ex) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1005");
                catchEvent.put("s_catch_msg", e);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (JSONException ex) {
            }
        }
    }

    /**
     * 调用js回调
     *
     * @param name 回调方法
     * @param info 参数
     */
    public static void evalString2(final String name, final String info) {
        Context context = app;
        if (context == null) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_stage", info);
                catchEvent.put("s_catch_code", "1011");
                catchEvent.put("s_catch_msg", "app == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (Exception e) {
            }
            return;
        }

        if (AppActivity.app.getGLSurfaceView() == null) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1011");
                catchEvent.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (Exception e) {
            }
            // name and info are wrapped as {"name":…, "info":…} and handed to window.getAppNotice.
            // Every failure in this method reports code 1011.
            String sendData = new EventParamBuilder().putString("name", name).putString("info", info).build().toString();

            String js = "window.getAppNotice('" + sendData + "')";
            addJsTaskList(2, name, js);
            return;
        }
        try {
            String sendData = new EventParamBuilder().putString("name", name).putString("info", info).build().toString();
            String js = "window.getAppNotice('" + sendData + "')";
            AppActivity.app.runOnGLThread(() -> evalStringOrQueue(js, name));
        } catch (Exception e) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1011");
                catchEvent.put("s_catch_msg", e);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * f_ims is the show count so far, TAG the show count to check at, ECPM the threshold. Any show
     * up to TAG whose value beats ECPM sets a persistent flag under "ecpm_24h_over_" + TAG. That
     * flag is never cleared here, so one high show is enough. Example: with TAG 2 and ECPM 36, a
     * first show with ratio 0.05 gives 50 and sets the flag. A second show with ratio 0.01 gives
     * 10, but the flag holds, so the event fires at f_ims 2.
     */
    private static void ecpm_24h_over_upload_AF(AdSdkSettings settings, int f_ims, int TAG, int ECPM) {//第X(f_ims)次广告上报，预估大于YYY上报
        // Shows past TAG are ignored entirely. A null settings skips the comparison but still
        // checks the stored flag.
        if (f_ims <= TAG) {
            double value = 0;
            if (settings != null) {
                value = settings.ratio * 1000.0;
                new StringBuilder()
                        .append(" realShowCount = ").append(f_ims)
                        .append("   limitShowCount = ").append(TAG)
                        .append(" ecpm = ").append(value)
                        .append("   limitEcpm = ").append(ECPM)
                        .append(" \n");

                if (value > ECPM) {
                    ConfigManager.getInstance().getMmkv().putBoolean("ecpm_24h_over_" + TAG, true);
                }
            }
            boolean ecpmOver24h = ConfigManager.getInstance().getMmkv().getBoolean("ecpm_24h_over_" + TAG, false);
            // Only TAG values 2, 4 and 5 map to an event. Any other TAG still stores the flag but
            // sends nothing.
            if (f_ims == TAG && ecpmOver24h) {
                if (TAG == 2) {
                    GlDataManager.appsflyer.eventTracking("ecpm_36_24h_2", null);
                }
                if (TAG == 4) {
                    GlDataManager.appsflyer.eventTracking("ecpm_17_24h_4", null);
                }
                if (TAG == 5) {
                    GlDataManager.appsflyer.eventTracking("ecpm_12_24h_5", null);
                }

            }
        }
    }

    public static void evalStringFill(final String methods, final String parameter) {
        if (app == null) {
            // 创建JSONObject 对象
            JSONObject jsonEvent = new JSONObject();
            try {
                jsonEvent.put("s_stage", parameter);
                jsonEvent.put("s_catch_code", "1005");
                jsonEvent.put("s_catch_msg", "app == null fill");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (app.getGLSurfaceView() == null) {
            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1007");
                catchEvent.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsString = "window." + methods + "('" + parameter + "')";
            addJsTaskList(2, methods, jsString);
            return;
        }
        // When isOpenTcNum is true and callFillAd handles the call, the JS callback is not run at
        // all.
        boolean isMaxSdk = isOpenTcNum();
        if (isMaxSdk) {
            if (callFillAd(methods, parameter)) {
                return;
            }
        }

        try {
            final String script = "window." + methods + "('" + parameter + "')";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int result = Cocos2dxJavascriptJavaBridge.evalString(script);
                        // 1 means the script ran. Any other result is kept as the queue code so
                        // the call can be retried later.
                        if (1 != result) {
                            // 执行未成功时加入队列，稍后补调
                            addJsTaskList(result, methods, script);
                        }
                    } catch (Exception exception) {

                        JSONObject jsonEvent = new JSONObject();
                        try {
                            jsonEvent.put("s_catch_code", "1005");
                            jsonEvent.put("s_catch_msg", exception.toString());
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonEvent);
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        } catch (Exception exception) {

            JSONObject catchEvent = new JSONObject();
            try {
                catchEvent.put("s_catch_code", "1005");
                catchEvent.put("s_catch_msg", exception);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * 更新 FCM Token
     *
     * @param tokenTask
     */
    private void exeGetToken(final Task<String> tokenTask) {
        try {
            if (tokenTask.isSuccessful()) {
                pushToken = tokenTask.getResult();
                PushConfig.setFcmToken(pushToken, "getPushToken");
                s_push_status = "open";
                String pushnumPure = ConfigManager.getInstance().getMmkv().getString("sp_key_push_num_pure", "");
                String pushUninstall = ConfigManager.getInstance().getMmkv().getString("sp_key_push_uninstall", "");
                String savedOpewaNum = PushPlanManager.getSavedOpewaNum();
                String active = ConfigManager.getInstance().getMmkv().getString("opewaynum_active_user", "");
                String active2 = ConfigManager.getInstance().getMmkv().getString("opewaynum_active_user2", "");
                String shortRecall = ConfigManager.getInstance().getMmkv().getString("opewaynum_short_recall", "");
                String active_user_cj = ConfigManager.getInstance().getMmkv().getString("opewaynum_cj", "");
                String active_user_dpm = ConfigManager.getInstance().getMmkv().getString("opewaynum_dpm", "");
                String active_user_yls = ConfigManager.getInstance().getMmkv().getString("opewaynum_yls", "");
                String active_user_yaz = ConfigManager.getInstance().getMmkv().getString("opewaynum_yaz", "");
                String active_user_9010= ConfigManager.getInstance().getMmkv().getString("opewaynum_9010", "");
                String active_user_9a= ConfigManager.getInstance().getMmkv().getString("key_opewaynum_9a", "");
                String active_user_question= ConfigManager.getInstance().getMmkv().getString("sp_key_push_question", "");
                String key_opewanum_8010= ConfigManager.getInstance().getMmkv().getString("opewaynum_8010", "");

                String key_opewanum_7010= ConfigManager.getInstance().getMmkv().getString("opewaynum_7010", "");
                String key_opewanum_4110= ConfigManager.getInstance().getMmkv().getString("opewaynum_4110", "");
                String key_opewanum_5010= ConfigManager.getInstance().getMmkv().getString("opewaynum_5010", "");
                // The 5010 value is the fallback. If every key below is empty, opewaynum takes
                // this value, which may itself be empty.
                opewaynum = key_opewanum_5010;
                // The first non-empty key in this chain wins. The chain order differs from the
                // read order above: the question key comes after 7010, and 4110 is checked last.
                if (!TextUtils.isEmpty(pushnumPure)) {
                    opewaynum = pushnumPure;
                } else if (!TextUtils.isEmpty(pushUninstall)) {
                    opewaynum = pushUninstall;
                } else if (!TextUtils.isEmpty(savedOpewaNum)) {
                    opewaynum = savedOpewaNum;
                } else if (!TextUtils.isEmpty(active)) {
                    opewaynum = active;
                } else if (!TextUtils.isEmpty(active2)) {
                    opewaynum = active2;
                } else if (!TextUtils.isEmpty(shortRecall)) {
                    opewaynum = shortRecall;
                } else if (!TextUtils.isEmpty(active_user_cj)) {
                    opewaynum = active_user_cj;
                } else if (!TextUtils.isEmpty(active_user_dpm)) {
                    opewaynum = active_user_dpm;
                } else if (!TextUtils.isEmpty(active_user_yls)) {
                    opewaynum = active_user_yls;
                } else if (!TextUtils.isEmpty(active_user_yaz)) {
                    opewaynum = active_user_yaz;
                } else if (!TextUtils.isEmpty(active_user_9010)) {
                    opewaynum = active_user_9010;
                } else if (!TextUtils.isEmpty(active_user_9a)) {
                    opewaynum = active_user_9a;
                } else if (!TextUtils.isEmpty(key_opewanum_8010)) {
                    opewaynum = key_opewanum_8010;
                } else if (!TextUtils.isEmpty(key_opewanum_7010)) {
                    opewaynum = key_opewanum_7010;
                } else if (!TextUtils.isEmpty(active_user_question)) {
                    opewaynum = active_user_question;
                } else if (!TextUtils.isEmpty(key_opewanum_4110)) {
                    opewaynum = key_opewanum_4110;
                }

                EventParamBuilder mEventParam = new EventParamBuilder();
                mEventParam.put("s_push_status", s_push_status);
                GlDataManager.thinking.user_set(mEventParam.build());
                // A push is sent only when the permission check passes, the activity exists and
                // the network is up. Otherwise the token is still stored and the status is still
                // "open".
                if (EventReporter.PushReporter.checkPushPermission(app, opewaynum, "", PushScheduler.taskType)
                        && app != null && app.isNetworkAvailable()) {
                    PushScheduler.sendPush(app, pushToken, 0, false, "app_start");
                    // The status update is tried only after a send at app start.
                    if (PushManager.shouldUpdatePushStatus()) {
                        PushScheduler.updatePushStatus();
                    }
                }
            } else {
                // A failed token task records "no_token" and skips the push send.
                s_push_status = "no_token";
                EventParamBuilder mEventParam = new EventParamBuilder();
                mEventParam.put("s_push_status", s_push_status);
                GlDataManager.thinking.user_set(mEventParam.build());
            }
        } catch (Exception e) {
            // Any failure while handling the token is reported as push_error11 and is not
            // rethrown.
            PushManager.trackPushResult("push_error11", e.getMessage());
        }
    }


    /**
     * Drops the cached config for this site and resets the exposure key before reporting.
     * gameDdData is still null if getGameDD has not yet succeeded.
     */
    public static void exposureDDABtest(String siteid) {
        RemoteConfigLoader.removeConfig(siteid);
        RemoteConfigLoader.resetKey("abtest_exposure");
        EventReporter.reportDdExposure(gameDdData, siteid);
    }

    private void focusChangeExecute(boolean hasFocus) {
        StepCostTracker.reset();
        // With the render test on, surface init waits for the first focus gain and runs on the GL
        // thread. With it off, frame drawing is allowed at once.
        if (RenderAbHelper.getInstance().isEnabled()) {
            if (isFirstFocus && hasFocus) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ((app.getGLSurfaceView() != null)) {
                                app.getGLSurfaceView().getCocos2dxRenderer().initSurfaceView();
                            }
                        } catch (Exception e) {
                            EventParamBuilder buider = new EventParamBuilder();
                            buider.put("s_stage", "initSurfaceView_failure");
                            buider.put("s_catch_msg", e.toString());
                            buider.put("s_catch_code", "7230");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", buider.build());
                        }
                    }
                });
            }
        } else {
            Cocos2dxRenderer.sCanDrawFrame = true;
        }


        if (ExperimentG2Helper.enabled) {
            // Records focus as 1 or 0, but only while the G2 experiment is on.
            LooperMonitor.focusId = hasFocus ? 1 : 0;
        }
        // The flag is cleared only on the first gained focus. An early focus loss does not use up
        // the one-time surface init.
        if (isFirstFocus && hasFocus) {
            isFirstFocus = false;
        }
    }

    /**
     * Every game end that carries GameType is reported. Ads follow only when gameEndReady is true
     * and GameType is "0". The counts are matched exactly, so later games trigger nothing. Any
     * exception is swallowed.
     */
    private static void gameEndFillAd(JSONObject json) {
        try {
            if (json.has("GameType")) {
                String gameType = json.getString("GameType");
                GameEndHelper.reportGameEndEvent(gameType);

                new StringBuilder().append("gameType：").append(gameType).append(",BussinessManagerBy47.isNewUser:")
                        .append(GameEndHelper.gameEndReady);
                if (!GameEndHelper.gameEndReady) {
                    return;
                }
                if (!gameType.equals("0")) {
                    return;
                }
                int gameWjNum = GameEndHelper.getGameEndCount();
                new StringBuilder().append("gameWjNum:").append(gameWjNum).append(",冷启动：")
                        .append(getInstallTime());
                boolean isLoadOnGameEndByGMTask = AbTestFlags.isAbtest4903();
                // Under test 4903, the fourth game shows the reward and the load ad together.
                // Otherwise game 3 shows the reward, and game 5 (when ready) or game 6 shows the
                // load ad.
                if (isLoadOnGameEndByGMTask) {
                    if (gameWjNum == 4) {
                        showReward();
                        showLoad();
                    }
                } else if (gameWjNum == 3) {
                    showReward();
                } else if (gameWjNum == (AbTestFlags.isReady() ? 5 : 6)) {
                    showLoad();
                }
            }
        } catch (Exception exception) {

        }
    }


    static AdqWAdConfig getAdqWadConfig(AdSdkSettings wAdConfig) {
        return AdEventParams.build(wAdConfig);
    }

    public static int getCurrentDaySinceInstall() {
        return ConfigManager.getInstance().getInstallDays();
    }

    public static int getCurrentHourSinceInstall() {
        return ConfigManager.getInstance().getInstallHours();
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDeviceInfo() {
        String deviceInfo = "";
        if (HSTracker.isInitSdk()) {
            EventParamBuilder params = new EventParamBuilder();
            params.putLong("startTime", startTime);
            params.put("allRam", HSTracker.getAllRam());
            params.put("deviceModel", HSTracker.getDeviceModel());
            params.put("availableRam", HSTracker.getAvailableRam());
            params.put("allDisk", HSTracker.getAllDisk());
            params.putInt("screenHeight", HSTracker.getScreenHeight());
            params.put("manufacture", HSTracker.getManufacture());
            params.put("availableDisk", HSTracker.getAvailableDisk());
            params.put("networkType", HSTracker.getNetworkType());
            params.putInt("screenWidth", HSTracker.getScreenWidth());
            params.put("carrier", HSTracker.getCarrier());
            deviceInfo = params.build().toString();
        }
        return deviceInfo;
    }

    /**
     * Never returns null; a missing conversion becomes an empty settings object.
     */
    @NonNull
    private static AdSdkSettings getDirectAdConfig(AdConfig2 adConfig) {
        AdSdkSettings directAdConfig = DirectAdHelper.toMaxInfo(adConfig);
        if (directAdConfig == null) {
            directAdConfig = new AdSdkSettings();
        }
        return directAdConfig;
    }

    /**
     * 获取游戏首帧渲染时长
     *
     * @return
     */
    public static long getFirstFrameDrawTime() {
        // -2 means there is no activity or surface, or the read threw an exception.
        long firstFrameDrawTime = -2;
        try {
            if (app != null && app.getGLSurfaceView() != null) {
                firstFrameDrawTime = app.getGLSurfaceView().getFirstFrameDrawTime();
            }
        } catch (Exception e) {

        }
        return firstFrameDrawTime;
    }

    /**
     * gameDdData is replaced only when a success result has "data". A failure, or a result without
     * "data", keeps the previous value. Failures are reported only when the result is not null.
     */
    private void getGameDD() {
        EventReporter.reportDdRequest();
        GameDdConfigModel mModel = new GameDdConfigModel();
        mModel.requestConfig(app, new GameDdConfigModel.GameDdConfigCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // 获取data
                    if (result.has("data")) {
                        // 获取data中的数据
                        JSONArray dataList = result.getJSONArray("data");
                        gameDdData = dataList.toString();
                        EventReporter.reportDdSuccess(gameDdData);
                    }
                } catch (Exception e) {

                }
                new StringBuilder().append("----NetworkClient-----result----getGameDD--").append(result.toString());
            }

            @Override
            public void onFailure(JSONObject result) {
                if (result != null) {
                    EventReporter.reportDdFailure(result, gameDdData);
                }
            }
        });
    }

    /**
     * 获取install
     *
     * @return
     */
    public static long getInstallTime() {
        try {
            if (installTime == 1) {
                installTime = ConfigManager.getInstance().getLong("s_is_first_open_time", 1);
            }
        } catch (Exception e) {
            installTime = 0;
        }
        return installTime;
    }

    /**
     * Returns "1" if either tester flag equals "1". Otherwise, and on any parse error, it returns
     * "0".
     */
    private String getIsDateTest(JSONObject json) {
        try {
            String is_data_tester = "";
            String is_data_tester_dynamic = "";
            if (json.has("is_data_tester_dynamic")) {
                is_data_tester_dynamic = json.getString("is_data_tester_dynamic");
            }
            if (json.has("is_data_tester")) {
                is_data_tester = json.getString("is_data_tester");
            }
            if (StringUtils.isEqual("1", is_data_tester_dynamic) || StringUtils.isEqual("1", is_data_tester)) {
                return "1";
            }
        } catch (JSONException e) {
        }
        return "0";
    }

    /**
     * 获取游戏上次尺寸调整时间
     *
     * @return
     */
    public static long getLasResizeTime() {
        // -2 means there is no activity or surface, or the read threw an exception.
        long lasReSizeTime = -2;
        try {
            if (app != null && app.getGLSurfaceView() != null) {
                lasReSizeTime = app.getGLSurfaceView().getLasResizeTime();
            }
        } catch (Exception e) {

        }
        return lasReSizeTime;
    }

    /**
     * The ad type is ignored; every type gets the same application-wide layer type.
     */
    public static String getLayerType(String AdType) {
        return DemokApplication.layerType;
    }

    public static boolean getNetWorkState() {
        return app.isNetworkAvailable();
    }

    private long getRAMAvailValue() {
        // "activity" is the value of Context.ACTIVITY_SERVICE. availMem is in bytes.
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getRAMAvailValueMB() {
        Context context = app;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes are converted to MiB with integer division, so 3,221,225,472 becomes 3072. The
            // result is 0 when there is no activity.
            return memoryInfo.availMem / 1024L / 1024L;
        }
        return 0L;
    }

    private long getRAMTotalValue() {
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getRAMTotalValueMB() {
        Context context = app;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes are converted to MiB; the result is 0 when there is no activity.
            return memoryInfo.totalMem / 1024L / 1024L;
        }
        return 0L;
    }

    /**
     * The new readiness API is the default when the flag is missing. If reading the flag throws,
     * the old API is used.
     */
    public static boolean getReadyByAdType(String AdType) {
        try {
            if (ConfigManager.getInstance().getMmkv().getBoolean("is_new_ready_api", true)) {
                return getReadyByAdTypeAll(AdType);
            }
        } catch (Exception ignored) {
        }
        return getReadyByAdTypeOld(AdType);
    }

    /**
     * Only "reward" and "inter" are recognised; any other type reports not ready.
     */
    public static boolean getReadyByAdTypeAll(String AdType) {
        if ("reward".equals(AdType)) {
            return AdDispatch.reward.isReady();
        } else if ("inter".equals(AdType)) {
            return AdDispatch.interstitial.isReady();
        } else {
            return false;
        }
    }

    public static boolean getReadyByAdTypeOld(String AdType) {
        return AdDispatch.getReadyByAdType(AdType);
    }

    private int getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int rawOffset = tz.getRawOffset();

        // Uses the raw offset, so daylight saving time is ignored. Integer division truncates
        // toward zero: +5:30 (19,800,000 ms) gives 5, and -3:30 gives -3.
        int timeZone = rawOffset / 60 / 60 / 1000;
        return timeZone;
    }

    /**
     * Returns the application's previous activity, or null if the context is null or the
     * application is not DemokApplication.
     */
    private static Activity getTopAdActivity(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        if (appContext instanceof DemokApplication) {
            return ((DemokApplication) appContext).getPreviousActivity();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no way array is set.
     */
    public static String getUserActiveWayarr() {
        if (nowWayArr != null) {
            return nowWayArr.toString();
        } else {
            return "";
        }
    }

    /**
     * Never returns null; a missing conversion becomes an empty settings object.
     */
    @NonNull
    private static AdSdkSettings getwAdConfig(AdConfig2 adConfig) {
        AdSdkSettings wAdConfig = AdxAdManager.toAdInfo(adConfig);
        if (wAdConfig == null) {
            wAdConfig = new AdSdkSettings();
        }
        return wAdConfig;
    }

    /**
     * Never returns null; a missing conversion becomes an empty settings object.
     */
    @NonNull
    private static AdSdkSettings getwAdConfigForPangle(AdConfig2 adConfig) {
        AdSdkSettings wAdConfig = PangleChannel.toAdInfo(adConfig);
        if (wAdConfig == null) {
            wAdConfig = new AdSdkSettings();
        }
        return wAdConfig;
    }

    private void handleBiddingBanner() {
        new StringBuilder().append("handleBiddingBanner   isNormBannerShow:").append(this.isNormBannerShow);
        // The bidding banner loads only while the normal banner is not shown.
        if (!this.isNormBannerShow) {
            loadBiddingBanner();
        }
        // Variant 6306 skips the regular banner load entirely.
        if (AbTestFlags.isVariant6306Enabled()) {
            return;
        }

        AdDispatch.BannerLoader.load(app, new BannerListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, String errorMsg) {
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings info, String errorMsg) {
                new StringBuilder().append("banner onAdDisplayFailed unitId=").append(info.bannerConfig.slotId).append(",errorMsg:").append(errorMsg);
                TalneTixController.getInstance2().setShowBannerWAdConfigForFailed(getAdqWadConfig(info), errorMsg);
            }

            @Override
            public void onAdShown(AdSdkSettings info) {
                AppActivity.this.onAdqBannerShow(info);
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                AppActivity.this.onAdqBannerClick(info);
            }

            @Override
            public void onAdLoaded(final AdSdkSettings adConfig) {
                WebViewCleaner.getInstance().refreshWebView(AppActivity.this);
                new StringBuilder().append("banner onAdLoaded").append(adConfig.bannerConfig.slotId);
                new StringBuilder().append("banner onAdLoaded unitId=").append(adConfig.bannerConfig.slotId);
                if (app != null) {
                    // Visibility changes are posted to the UI thread. The show report below runs
                    // even when the activity is null.
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdDispatch.BannerLoader.setVisibility(0);
                            // The flag makes show run once per shown state. It is set after the
                            // first show, so later loads only refresh visibility.
                            if (!AppActivity.this.isNormBannerShow) {
                                AdDispatch.BannerShower.show(app);
                            }
                            AppActivity.this.isNormBannerShow = true;
                        }
                    });
                }

                AppActivity.this.onAdqBannerShow(adConfig);
                AdStrategyManager.monitorBannerPerformance();
                ReportClient.getInstance().logScreen("bannerLoaded");
            }

            @Override
            public void onAdHidden(AdSdkSettings info) {
            }
        });
    }

    /**
     * True only for the two exact test names under extra_banner. A null json, a missing key, or an
     * extra_banner that is not an object all give false.
     */
    private boolean hasNormalBannerExtra(JSONObject json) {
        if (json == null) {
            return false;
        }
        try {
            if (json.has("extra_banner")) {
                JSONObject extra_banner_json = json.getJSONObject("extra_banner");
                if (extra_banner_json.has("extra_normal_banner_abtest")) {
                    String extra_ab = extra_banner_json.optString("extra_normal_banner_abtest");
                    return "bx5972_normal_banner_preinstall".equals(extra_ab) || "bx5973_normal_banner_preinstall".equals(extra_ab);
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * With the never flag, the BannerManager flag or any visible view, including the multi banner,
     * triggers a close. The flag is cleared either way.
     */
    public static void hideBanner() {
        if (AbTestFlags.isNeverEnabled()) {
            if (BannerManager.bannerShowed || isMultiBannerShowing()) {
                closeBanner();
            }
            BannerManager.bannerShowed = false;
            return;
        }
        new StringBuilder()
        .append("hideBanner isTestBannerAbByCloseBanner:")
        .append(BusinessPelriMexModel.isTestBannerAbByCloseBanner(adwaynum))
        .append(",isBannerShowing:")
        .append(isBannerShowing());
        // The close-banner test branch also closes when a banner view is visible while
        // bannerShowed is false. The other branch trusts the flag alone.
        if (BusinessPelriMexModel.isTestBannerAbByCloseBanner(adwaynum)) {
            if (app != null && (app.bannerShowed || isBannerShowing())) {
                closeBanner();
            }
            if (app != null) {
                app.bannerShowed = false;
            }
        } else {
            if (app != null && app.bannerShowed) {
                closeBanner();
            }
            if (app != null) {
                app.bannerShowed = false;
            }
        }
    }

    /**
     * A return value of 1 means the bridge accepted the script. Any other code queues it with its
     * callback id through addJsTaskList. A thrown exception is only reported as code 1011 and is
     * not queued.
     */
    private static void evalStringOrQueue(final String evalStr, final String callBackId){
        int result = 1;
        try {
            result = Cocos2dxJavascriptJavaBridge.evalString(evalStr);
            if (1 != result) {
                AppActivity.addJsTaskList(result, callBackId, evalStr);
            }
        } catch (Exception e) {
            JSONObject errJo = new JSONObject();
            try{
                errJo.put("s_catch_code", "1011");
                errJo.put("s_catch_msg", e.toString());
                GlDataManager.thinking.eventTracking("s_app_listener_catch", errJo);
            }catch (Exception e1){
                // 吞掉上报异常, 避免在异常处理里再触发异常.
            }
        }
    }

    /**
     * app must be non-null. The Handler is created inside runOnUiThread, so the delayed task also
     * runs on the main thread, 300 ms later.
     */
    public static void hideLoading() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingImgView != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs each time the delayed task fires, even when the image was
                            // already hidden.
                            AnrLoadingOverlay.enable();
                            // Checked again because another call may have hidden the image during
                            // the delay. Setting it to null makes the reporting below happen only
                            // once.
                            if (loadingImgView != null) {
                                loadingImgView.setVisibility(View.GONE);
                                loadingImgView= null;

                                ReportClient.getInstance().recordAccount("hideLoading");

                                // 上报Loading hidden事件
                                ReportClient.getInstance().logEventWithData("hideLoading", null);

                                ReportClient.getInstance().recordSessionEnd();
                            }
                            if(ExperimentJ17Helper.level == 1){
                                resetTouchAndFPS();
                            }
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * jsonData must be a JSON object string. A parse error is printed and the event dropped.
     */
    public static void hsEventTrack(String eventName, String jsonData) {
        try {
            GlDataManager.PrisaVan.hseventTracking(eventName, new JSONObject(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jsonData is stored as a plain string under eventName, not parsed. The call is skipped
     * silently while HSTracker is not initialized.
     */
    public static void hsEventUserSet(String eventName, String jsonData) {
        try {
            // 确保HSTracker已经初始化，避免NPE
            if (HSTracker.isInitSdk()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(eventName, jsonData);
                HSTracker.getInstance().user_set(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config value is forced off when reporting is disabled. JS then gets sendDataState "1" or
     * "0" through hideCallback.
     */
    private static void hsGameReport() {
        isOpenGameSendData = AdConfigStore.getInstance().getBooleanConfig("isOpenGameSendData", false); // true:可以上报数据, false:不上报数据;

        if (!DemokApplication.isReportEnabled) {
            isOpenGameSendData = false;
        }
        EventParamBuilder params = new EventParamBuilder();
        if (isOpenGameSendData) {
            params.putString("sendDataState", "1");
        } else {
            params.putString("sendDataState", "0");
        }
        AppActivity.evalString("hideCallback", params.build().toString());

        try {
            // Builds "[1301]", a one-element array appended to the user's hsgmsdkwaynum set. A
            // JSONException is ignored.
            JSONArray waynumArray = new JSONArray("[" + 1301 + "]");
            JSONObject userProperties = new JSONObject();
            userProperties.put("hsgmsdkwaynum", waynumArray);
            GlDataManager.thinking.user_uniqAppend(userProperties);
        } catch (JSONException e) {
        }
    }

    /**
     * Runs at most the first two scripts per call and removes them from the caller's list. For
     * example, a list of 5 posts 2 to the GL thread and leaves 3 for the next call. The list must
     * not be changed elsewhere while this iterates, and app must be non-null.
     */
    public static void invokeErrorJsList(final ArrayList<String> list) {
        int count = 0;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            final String script = iterator.next();
            // count grows for every element, not only for posted ones, so only the first two
            // positions are ever taken.
            if (count < 2) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        } catch (Exception e) {
                            JSONObject errJo = new JSONObject();
                            try {
                                errJo.put("s_catch_code", "1005");
                                errJo.put("s_catch_msg", e.toString());
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", errJo);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
                iterator.remove();
            }
            count++;
        }
    }

    /**
     * When consent is not required this finishes at once. When it is required, nothing happens
     * until consentCollectionFinished is true; onConsentFormDismissed calls this again.
     */
    private void initAFDAM() {
        if (consentRequired) {
            initConsentCollection();
        } else {
            onConsentCollectionFinished();
        }
    }

    private void initConsentCollection() {
        if (consentCollectionFinished) {
            onConsentCollectionFinished();
        }
    }

    /**
     * Under the perf test, the user property report moves to the background executor. Otherwise it
     * runs inline on this thread.
     */
    private void runCreateInitTasks() {
        AdConfigStore.getInstance().setChannelName(DeviceInfo.getChannel(this));

        DeviceInfoReporter.getInstance().scheduleDeviceInfoReport();

        if (PerfWayNumHelper.getInstance().isHitTest()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JKeybehaviors.hsReport.reportHsUser();
                }
            });
        } else {
            JKeybehaviors.hsReport.reportHsUser();
        }

        EventTracker.InstallInfoReporter.reportInstallInfo(this);
    }

    private boolean isAllowNewBusinessHostServerReport() {
        return false;
    }

    /**
     * The one-shot flag is claimed before the null test, so a first call with null adInfo uses up
     * the single run and later calls never parse. The flag is static, so this holds once per
     * process, not per activity.
     */
    private void parseAdInfoTask(JSONObject adInfo) {
        if (isInvokeParseAdInfo.compareAndSet(false, true) && adInfo != null) {
            try {
                JSONObject info = new JSONObject();
                info.put("ad_info", adInfo);
                parseAdInfo(info, adInfo);
            } catch (Exception e) {
                // 静默失败
            }
        }
    }

    /**
     * isInit lets initSDK and setKeyWords run at most once per activity, whichever path claims it
     * first. The label uses integer division: 15000 ms gives "15s" and 2500 ms gives "2s".
     * Exceptions are printed and swallowed.
     */
    private void runDefaultInitSdkTimerTask(long times){
        try{
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(this).event("s_funnel_on_default_init_sdk_timertask").send();
            }
            if(this.isInit.compareAndSet(false, true)){
                new StringBuilder().append("timeinitTask----15s---------").append(DemokApplication.initSdkDelay);
                initSDKType = times / 1000L + "s";
                OptReporter.reportDefault();
                if (FunnelTracker.isEnabled()){
                    FunnelTracker.with(this).event("s_funnel_on_default_init_sdk_timertask2").send();
                }
                initSDK();
                setKeyWords();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one s_start_status event with short keys. a2 is the time since application creation.
     * a4 to a14 are filled only when app is non-null. Exit info exists only on API 30 and up, and
     * only the most recent record is read (pid 0, at most 1).
     */
    private void reportStartStatus(){
        JSONObject startDataObject = new JSONObject();
        try{
            startDataObject.put("a0", "v1");
            startDataObject.put("a1", startTime);
            startDataObject.put("a2", System.currentTimeMillis() - DemokApplication.appCreateTime);
            startDataObject.put("a3", onGameEngineInitializedTime);
            final AppActivity activity = AppActivity.app;
            if (activity != null){
                PowerManager manager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                startDataObject.put("a4", manager.isPowerSaveMode());
                ActivityManager activityManager = (ActivityManager) AppActivity.app.getSystemService(Context.ACTIVITY_SERVICE);
                startDataObject.put("a5", activityManager.isLowRamDevice());
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                startDataObject.put("a6", memoryInfo.lowMemory);
                startDataObject.put("a7", memoryInfo.availMem);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List<ApplicationExitInfo> applicationExitInfos = activityManager.getHistoricalProcessExitReasons(AppActivity.app.getPackageName(), 0, 1);
                    if (!applicationExitInfos.isEmpty()) {
                        ApplicationExitInfo applicationExitInfo = applicationExitInfos.get(0);
                        AnrReporter.reportAnrExitInfo(applicationExitInfo);
                        startDataObject.put("a8", applicationExitInfo.getReason());
                        startDataObject.put("a9", applicationExitInfo.getDescription());
                        startDataObject.put("a10", applicationExitInfo.getStatus());
                        startDataObject.put("a12", applicationExitInfo.getImportance());
                        startDataObject.put("a13", applicationExitInfo.getRss());
                        startDataObject.put("a14", applicationExitInfo.getPss());
                    }
                }
            }
            ADInfo adInfo = ADStatusHelper.getInstance().getADInfoNow();
            // A valid stored ad is marked killed and its click count, duration, network and type
            // go in as p0 to p3.
            if (adInfo.isValid()){
                ADStatusHelper.getInstance().onAdKilled();
                long now = System.currentTimeMillis();
                EventParamBuilder parmBuild = new EventParamBuilder();
                parmBuild.putInt("p0", adInfo.getClickTimes());
                parmBuild.putLong("p1", adInfo.getDuration());
                parmBuild.putString("p2", adInfo.getNetworkName());
                parmBuild.putString("p3", adInfo.getAdType());
                startDataObject.put("s_params_list", parmBuild.build());
            }
            startDataObject.put("a15", isADShow);
            startDataObject.put("a16", isBannerShow);
            startDataObject.put("a17", BlackSwanController.isInitAppsFlyer);
            startDataObject.put("a18", BlackSwanController.isInitFireBase);
            startDataObject.put("a19", DemokApplication.isReportEnabled);
            startDataObject.put("a21", isInsertShow);
            startDataObject.put("a22", DemokApplication.startupFlag);
            startDataObject.put("a23", System.currentTimeMillis());
            new StringBuilder().append("-----firstOpenTime---------").append(System.currentTimeMillis());
            startDataObject.put("a24", server_time);
            startDataObject.put("a25", isFirstIntall);
            startDataObject.put("a26", String.valueOf(DeviceUtils.getWebViewVersion()));
            startDataObject.put("a31", DemokApplication.startupTag);
            // running_status must be non-null here. a32 carries the way number only in "normal"
            // status, otherwise the status itself.
            if (running_status.equals("normal")) {
                startDataObject.put("a32", s_optimize_userwaynum);
            } else {
                startDataObject.put("a32", running_status);
            }
            startDataObject.put("a33",Build.VERSION.SDK_INT);
            startDataObject.put("a34", this.getResources().getDisplayMetrics().densityDpi);
            startDataObject.put("a35", Arrays.toString(Build.SUPPORTED_ABIS));
            startDataObject.put("a36", Build.HARDWARE);
            startDataObject.put("a37", DeviceUtils.getAvailableDiskSizeM(AppActivity.app));
            startDataObject.put("a38", mLoadNativeLibrariesCostTime);

            new StringBuilder().append("sendParams:").append(startDataObject.toString());
            GlDataManager.thinking.eventTracking("s_start_status", startDataObject);

            // Clearing the ad info and the StartupMonitor notice happen only after the event is
            // sent. A JSONException skips both, so the same ad info is still there on the next
            // call.
            ADStatusHelper.getInstance().clearADInfo();

            StartupMonitor.onStartStatusSent();
        }catch (JSONException e){
            EventParamBuilder errParams = new EventParamBuilder();
            errParams.putString("s_stage", "s_start_status_failure");
            errParams.putString("s_catch_msg", e.toString());
            errParams.putString("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", errParams.build());
        }
    }

    /**
     * After dismissal both flags take the value of canRequestAds(), so onConsentCollectionFinished
     * always runs. If it is true, initConsentCollection sees the finished flag. If it is false,
     * initAFDAM takes its else branch. consentInformation is used without a null check.
     */
    private void onConsentFormDismissed(int index, FormError formError) {
        EventParamBuilder eventParams = new EventParamBuilder();
        eventParams.putString("s_ump_code", "04");
        eventParams.putObject("s_error_code", formError != null ? Integer.valueOf(formError.getErrorCode()) : "null");
        eventParams.putInt("s_ump_index", index);
        GlDataManager.thinking.eventTracking("s_close_cmp", eventParams.build());
        PrivacyPolicyManager.PrivacyTracker.trackGDPR("gdpr_end");
        new StringBuilder().append("---------------canRequestAds===").append(consentInformation.canRequestAds());
        new StringBuilder().append("---------------getConsentStatus===").append(consentInformation.getConsentStatus());
        consentRequired = consentInformation.canRequestAds();
        consentCollectionFinished = consentInformation.canRequestAds();
        initAFDAM();
        reportTCFData();
        if (formError != null) {
            String.format("%s: %s", Integer.valueOf(formError.getErrorCode()), formError.getMessage());
            new StringBuilder().append("---------------").append(formError.getErrorCode());
            new StringBuilder().append("---------------").append(formError.getMessage());
        }
        isOpenUmp.set(true);
        if (PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeOne() && isBlockerByGDPR.get()) {
            initADConfig();
        }
    }

    /**
     * Mutes the ads' sound while the player's own music plays.
     */
    private static void applyMusicMute() {
        TalneTixController.getInstance2().setMusicVoiceMute(true);
    }

    /**
     * The flags are refreshed before musicMuteEnabled is read. The mute itself runs on the
     * background executor.
     */
    private static void initHsAbtest(){
        reportHsAbtestStart();
        TalneTixController.getInstance2().refreshMuteFlag();
        TalneTixController.getInstance2().refreshApmFlagB();
        TalneTixController.getInstance2().refreshApmFlagC();
        TalneTixController.getInstance2().refreshApmFlagA();
        TalneTixController.getInstance2().refreshPurchaseFlag();
        if (TalneTixController.musicMuteEnabled){
            BackgroundExecutor.getInstance().execute(() -> applyMusicMute());
        }
    }

    /**
     * Shares the failure callback and success handler with interstitialTwoLoad; only the loader
     * call differs.
     */
    private static void interstitialLoad() {
        AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                evalString("rewardCallback", "interstitialFail");
                onAdLoadFail(adUnitId, errorMsg);
            }

            @Override
            public void onLoaded(AdSdkSettings adSdkSettings) {
                onAdLoadSuccess(adSdkSettings);
            }
        });
    }

    private static void interstitialTwoLoad() {
        AdDispatch.interstitial.load(app, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                evalString("rewardCallback", "interstitialFail");
                onAdLoadFail(adUnitId, errorMsg);
            }

            @Override
            public void onLoaded(AdSdkSettings adSdkSettings) {
                onAdLoadSuccess(adSdkSettings);
            }
        });
    }

    /**
     * The view is hidden even when app is null, but close() needs app. The secondary banner is
     * closed only when it is enabled and not pinned, so a pinned one stays.
     */
    private static void hideBannerSlot1(){
        new StringBuilder().append("closeBanner-------close--").append(AdDispatch.PrimaryBanner.getVisibility());

        if (AdDispatch.PrimaryBanner.getVisibility() == View.VISIBLE) {
            AdDispatch.PrimaryBanner.setVisibility(View.GONE);
        }

        if (app != null) {
            AdDispatch.PrimaryBanner.close(app);
        }

        if (AbTestFlags.isSecondBannerEnabled() && !AbTestFlags.isSecondBannerPinned()) {
            if (AdDispatch.SecondaryBanner.getVisibility() == View.VISIBLE) {
                AdDispatch.SecondaryBanner.setVisibility(View.GONE);
            }

            if (app != null) {
                AdDispatch.SecondaryBanner.close(app);
            }
        }
    }

    private static void hideBannerSlot3(){
        new StringBuilder().append("closeBanner-------close--").append(AdDispatch.MultiBanner.getVisibility());

        if (AdDispatch.MultiBanner.getVisibility() == View.VISIBLE) {
            AdDispatch.MultiBanner.setVisibility(View.GONE);
        }

        if (app != null) {
            AdDispatch.MultiBanner.close(app);
        }
    }

    private static boolean isBannerShowing(){
        if(AdDispatch.PrimaryBanner.getVisibility() == View.VISIBLE){
            return true;
        }
        if (AdDispatch.SecondaryBanner.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * Unlike isBannerShowing, this also counts the multi banner, but only under the never flag.
     */
    private static boolean isMultiBannerShowing(){
        if (AdDispatch.PrimaryBanner.getVisibility() == View.VISIBLE){
            return true;
        }
        if (AdDispatch.SecondaryBanner.getVisibility() == View.VISIBLE){
            return true;
        }
        if (AbTestFlags.isNeverEnabled() && AdDispatch.MultiBanner.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    // 开关控制。关闭，则是每次都可以加载reward,开启后，是插屏加载完成后，才可以加载reward。
    public static boolean isCanLoadMaxReward() {
        if (AbTestFlags.isBx3602Test()){
            if (!app.isFinishLoadInter.get()){
                app.isNeedLoadRewardAfterInter.set(true);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * result is true only for an exact match with 811111. JS receives it with the current score.
     */
    private static void reportCanShow811111() {
        int curWayNum = AdConfigStore.getInstance().getPriorityScore();
        int matchFlag = (curWayNum == 811111) ? 1 : 0;
        EventParamBuilder eventParamBuilder = new EventParamBuilder();
        eventParamBuilder.putBoolean("result", matchFlag == 1);
        eventParamBuilder.putInt("cur_adwaynum", curWayNum);
        AppActivity.evalString("callBackAdWayNum", eventParamBuilder.build().toString());
    }

    /**
     * All four conditions must hold. The callback is null-checked before isReady().
     */
    private boolean isAbEachInitLoadReward() {
        if (StringUtils.isSame(abtest, "each") && AdCallbackHolder.getRewardCallback() != null
                && AdCallbackHolder.getRewardCallback().isReady() && AbTestFlags.canPreloadOnLowMemory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isAbEachInitLoadReward, applied to the interstitial callback.
     */
    private boolean isAbEachInitLoadInsert() {
        if (StringUtils.isSame(abtest, "each") && AdCallbackHolder.getAdCallback() != null
                && AdCallbackHolder.getAdCallback().isReady() && AbTestFlags.canPreloadOnLowMemory()) {
            return true;
        } else {
            return false;
        }
    }

    private static void collectAdInfoTask(Activity activity, AdSdkSettings adSdkSettings) {
        AdInfoCollector.handleAd(activity, adSdkSettings);
    }

    /**
     * Returns true only when the game end may show and is not ready yet.
     */
    private boolean isSdkInitAdLoad() {
        if(GameEndHelper.canShowGameEnd()){
            new StringBuilder().append("BussinessManagerBy47.isNewUser").append(GameEndHelper.gameEndReady);
            if (!GameEndHelper.gameEndReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when userScheme equals "6619".
     */
    public static boolean isOpenTcNum(){
        if(StringUtils.isSame("6619", userScheme)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * A stored TCNum overrides everything: TC02 never fills and TC03 always fills. Otherwise the
     * stored id lists are checked.
     */
    private static boolean isNeedFillAdIds() {
        // 获取存储中的TCNum
        String tcNum = AdConfigStore.getInstance().getMmkv().getString("TCNum", "");

        if ("TC02".equals(tcNum)) {
            return false;
        } else if ("TC03".equals(tcNum)) {
            return true;
        }

        String fillIds = AdConfigStore.getInstance().getMmkv().getString("fillIds", "");
        String fillNoNetIds = AdConfigStore.getInstance().getMmkv().getString("fillNoNetIds", "");

        boolean isFillAd = false;
        // contains() matches substrings. For example, "10002,20000" gives true, and so would any
        // longer id holding 10001.
        if (!TextUtils.isEmpty(fillIds) && (fillIds.contains("10001") || fillIds.contains("10002"))) {
            isFillAd = true;
        }

        if (!TextUtils.isEmpty(fillNoNetIds) && (fillNoNetIds.contains("10003") || fillNoNetIds.contains("10004")
                || fillNoNetIds.contains("10005"))) {
            isFillAd = true;
        }

        return isFillAd;
    }

    /**
     * 判断某个广告位 id 是否需要补充填充
     *
     * @param positionId 广告位 id
     * @return true：需要补充填充 false：不需要
     */
    private static boolean isNeedFillAdSceneIds(String positionId) {
        // Exact, case-sensitive matches only. A null id gives false.
        return "gameend".equals(positionId) || "endless_rw_gameend".equals(positionId)
                || "level_rw_gameend".equals(positionId) || "travel_in_gameend".equals(positionId);
    }


    /**
     * The step index goes both into the start event and to the dismiss handler, so each consent
     * attempt can be told apart. The form callback receives a FormError, which is null when there
     * is no error.
     */
    private void requestUmpConsent(int step) {
        EventParamBuilder thinkingParam = new EventParamBuilder();
        thinkingParam.putString("s_ump_code", "03");
        thinkingParam.putInt("s_ump_index", step);
        GlDataManager.thinking.eventTracking("s_load_show_cmp", thinkingParam.build());
        LaunchTracker.Stage.mark("gdpr_start");
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                error -> onConsentFormDismissed(step, error));
    }

    /**
     * formError must be non-null, because its error code is read without a check. The code "05"
     * marks an error, where "03" marks the start.
     */
    private static void reportUmpError(int step, FormError formError) {
        String.format("%s: %s", formError.getErrorCode(), formError.getMessage());
        new StringBuilder().append("---------------").append(formError.getErrorCode());
        new StringBuilder().append("---------------").append(formError.getMessage());
        EventParamBuilder thinkingParam = new EventParamBuilder();
        thinkingParam.putString("s_ump_code", "05");
        thinkingParam.putNumber("s_error_code", formError.getErrorCode());
        thinkingParam.putInt("s_ump_index", step);
        GlDataManager.thinking.eventTracking("s_request_ump_error", thinkingParam.build());
    }


    private void initAdConfigCallback(AdSdkSettings adSdkSettings) {
        initADSDKByADCofig(adSdkSettings);
    }

    private static void reportHsAbtestStart() {
        HsAbTestHelper.initHsAbTester(app, startTime);
    }

    /**
     * A launch counts as a widget launch only when the extra equals "widget". With a null intent,
     * it counts as an icon launch. A missing widget id falls back to INVALID_APPWIDGET_ID, and the
     * cache is looked up by that number as a string. Exceptions are swallowed so tracking cannot
     * stop the launch. A throw after the first setLaunchSource call leaves the source as "widget".
     */
    private static void handleLaunchSource(Intent intent) {
        try {
            if (intent != null && StringUtils.isEqual("widget", intent.getStringExtra("s_from_source"))) {
                WidgetUpdater.setLaunchSource("widget");
                int widgetID = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
                WidgetUpdater.reportWidgetEvent("s_widget_click", WidgetCache.getInstance().getWidgetInfo(widgetID + ""));
            } else {
                WidgetUpdater.setLaunchSource("icon");
            }
        } catch (Exception e) {
        }
    }

    private void initSdkAsync() {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this).event("s_funnel_on_async_init_sdk").report();
        }
        // Keywords are set only after initSDK returns.
        initSDK();
        setKeyWords();
    }


    /**
     * Only GONE is turned to VISIBLE, so an INVISIBLE banner stays hidden. The visibility change
     * happens even when app is null, but show is then skipped.
     */
    private static void openSingleBanner() {
        new StringBuilder().append("closeBanner----getBannerVisibility:").append(AdDispatch.BannerAds.getVisibility());
        if (AdDispatch.BannerAds.getVisibility() == View.GONE) {
            AdDispatch.BannerAds.setVisibility(View.VISIBLE);
        }
        if (app != null) {
            AdDispatch.BannerAds.show(app);
        }
    }

    private static void openNormAndBiddingBanner() {
        new StringBuilder().append("closeBanner----getBannerVisibility:").append(AdDispatch.NormBannerAds.getVisibility());
        // Group one calls show again even when the banner is already visible.
        if (AdDispatch.NormBannerAds.getVisibility() == View.GONE || AbTestFlags.isBxGroupOne()) {
            AdDispatch.NormBannerAds.setVisibility(View.VISIBLE);
            if (app != null) {
                AdDispatch.NormBannerAds.show(app);
            }
        }
        // The bidding banner is shown only when it is GONE, so a visible one is not shown a second
        // time.
        if (AbTestFlags.isBannerExtraGroup() && !AbTestFlags.isBx203703Group()) {
            if (AdDispatch.BiddingBannerAds.getVisibility() == View.GONE) {
                AdDispatch.BiddingBannerAds.setVisibility(View.VISIBLE);
                if (app != null) {
                    AdDispatch.BiddingBannerAds.show(app);
                }
            }
        }
    }

    private static void closeActivitiesSafely() {
        try {
            // A null app or an application of another class throws here. The exception is caught
            // and printed, and no activities are closed.
            DemokApplication demokApplication = (DemokApplication) app.getApplication();
            demokApplication.closeOtherActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void syncDoNotSellToggle(ToggleButton switchDoNotShare, DialogInterface dialogInterface) {
        // The toggle only reflects the stored isDoNotSellOpen value; nothing is written back to
        // it.
        switchDoNotShare.setChecked(isDoNotSellOpen);
    }

    private static void showInterstitialInternal(String key, String webview) {
        showInterstitialReal(key, webview);
    }

    /**
     * Only the first matching group in this else-if chain decides how ads load. Groups may
     * overlap, so reordering the branches changes behaviour. app must already be set, because it
     * is dereferenced without a null check.
     */
    private static void loadRealAds() {
        // Placement rules and the business floor price are exclusive. Only one of them is applied
        // on each call.
        if (AbTestFlags.isBx5732Enabled()) {
            AdPlacementRules.setEnabled(true);
        } else {
            setBusinessFloorPrice();
        }
        if (AdController.isBx5722Plan(abtest) || AdController.isBx5732PlanC(abtest)) {
            AdCutStats.countInterstitialCutLoad();
        }
        new StringBuilder().append("(!app.isFirstBidFinished.get())是否为true:").append(!app.isFirstBidFinished.get());
        // This chain runs one step at a time: first load, then bidding, then interstitial-only.
        // Each step that succeeds reports onAdLoadSuccess, so a full chain reports three
        // successes. A failure at any step ends the chain.
        if (AbTestFlags.isBx3607Test() && !app.isFirstBidFinished.get()) {
            AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String errorMsg) {
                    onAdLoadFail(adUnitId, errorMsg);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    // This flag is set only after a successful first load. After a failure, a
                    // later call can take this path again; after success it never does.
                    app.isFirstBidFinished.set(true);
                    AdDispatch.interstitial.load(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            // bidInfoReady is set before applyBidInfo runs, so the bid info counts
                            // as ready while it is being applied.
                            KeywordFormatter.bidInfoReady = true;
                            KeywordFormatter.applyBidInfo(app, adSettings);
                            AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
                                @Override
                                public void onError(String adUnitId, String errorMsg) {
                                    onAdLoadFail(adUnitId, errorMsg);
                                }

                                @Override
                                public void onLoaded(AdSdkSettings adSettings) {
                                    onAdLoadSuccess(adSettings);
                                }
                            });
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    onAdLoadSuccess(adSettings);
                }
            });
        } else if (AbTestFlags.isGroup4804OrDefault()) {
            // initialized chooses between the backup and primary load. loadDefault always follows.
            if (AbTestFlags.initialized) {
                AdLoadHelper.loadTwoInterstitial(app);
            } else {
                AdLoadHelper.loadInterstitialOne(app);
            }
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx4804OrBx6405Group()) {
            AdLoadHelper.loadInterstitialOne(app);
            AdLoadHelper.loadInterstitialWithRetry(app);
            if (AbTestFlags.isBx5956T3f4() || AbTestFlags.isBx5961Group()) {
                // This is a fixed delay of 2000 ms, which is 2 seconds.
                AdStrategyManager.scheduleInterstitialLoad(app, 2000L);
            } else if (AbTestFlags.isBx6505Enabled2()) {
                // rvDelayLoadTime is given in seconds and is turned into milliseconds here. For
                // example, 3 becomes 3000 ms. The 1000L literal keeps the multiplication in long
                // arithmetic.
                AdStrategyManager.scheduleInterstitialLoad(app, AbtestConfig.rvDelayLoadTime * 1000L);
            }
        } else if (AbTestFlags.isBx6606Group()) {
            // The delayed load is scheduled before loadDefault starts.
            AdStrategyManager.postLoadInterDelayed(app, AbtestConfig.rvDelayLoadTime * 1000L);
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx5957T3f4Enabled() || AbTestFlags.isBx9958Variant()) {
            AdStrategyManager.loadThreeInterWithDelay(app);
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx6705Enabled()) {
            // The fail counter goes up on every call in this group, before the load and whatever
            // its outcome.
            ConfigManager.getInstance().incrementInterFail();
            AdStrategyManager.loadThreeInterWithDelay(app);
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx6522Enabled()) {
            AdStrategyManager.loadInterOneWithDelay(app);
        } else if (AbTestFlags.isBx6523Enabled()) {
            AdStrategyManager.loadInterTwoWithDelay(app);
        } else if (ToggleConfig.isBackupGroup() || AbTestFlags.isInAnyKnownTestGroup()) {
            AdLoadHelper.loadTwoInterstitial(app);
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isMiscAbGroup()) {
            AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String errorMsg) {
                    // The backup load starts only when neither check matches the error.
                    // onAdLoadFail is reported either way.
                    if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                        AdLoadHelper.loadTwoInterstitial(app);
                    }
                    onAdLoadFail(adUnitId, errorMsg);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    // The result is recorded only when the loaded unit equals the part at index 2
                    // that getSplitPart returns from the comma-separated interstitial unit list. A
                    // null adSettings is skipped.
                    if (AbTestFlags.isBx6223GroupEnabled() &&
                            (adSettings != null && StringUtils.isEqual(AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2), adSettings.bannerId))) {
                        new StringBuilder().append("interstitial ad load success, adUnitId =").append(adSettings.bannerId).append(", setLastIsSessionLoadUnit1ResultBy6223 true");
                        AdConfigPrefs.setLastInterLoadResult(true);
                    }
                    onAdLoadSuccess(adSettings);
                }
            });
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx5316Group()) {
            // After a failure that passes both checks, initialized becomes true. From then on,
            // calls in this group go straight to the backup load without trying loadInterstitial.
            if (AbTestFlags.initialized) {
                AdLoadHelper.loadTwoInterstitial(app);
            } else {
                AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String errorMsg) {
                        if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            AbTestFlags.initialized = true;
                            AdLoadHelper.loadTwoInterstitial(app);
                        }
                        onAdLoadFail(adUnitId, errorMsg);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        onAdLoadSuccess(adSettings);
                    }
                });
            }
            AdLoadHelper.loadInterstitialWithRetry(app);
        } else if (AbTestFlags.isBx6002Group()) {
            // The backup request starts only after the first load finishes, whether it succeeded
            // or failed. This branch never calls loadDefault.
            AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String errorMsg) {
                    AdPriceDispatcher.startAdRequestBackup(app);
                    onAdLoadFail(adUnitId, errorMsg);
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    AdPriceDispatcher.startAdRequestBackup(app);
                    onAdLoadSuccess(adSettings);
                }
            });
        } else {
            // With the flag off this group goes on to the checks below
            if (AbTestFlags.isBx4604Enabled()) {
                boolean enabled2 = AbTestFlags.enabled2;
                if (enabled2) {
                    if (enabled2) {
                        AdPriceDispatcher.startAdRequest(app);
                        return;
                    }
                    AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            AdPriceDispatcher.startAdRequest(app);
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            AbTestFlags.enabled2 = false;
                            AdPriceDispatcher.startAdRequest(app);
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    return;
                }
            }
            // This is reached only when the 4604 flag is off or enabled2 is false.
            if (AbTestFlags.isBx4414Enabled()) {
                AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String errorMsg) {
                        onAdLoadFail(adUnitId, errorMsg);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        // The default load waits for the interstitial-only load to succeed. If
                        // that load fails, no default load is started.
                        AdLoadHelper.loadInterstitialWithRetry(app);
                        onAdLoadSuccess(adSettings);
                    }
                });
            } else if (AbTestFlags.isBx6128OtherGroup()) {
                // Both loads run only when fewer than 2 interstitial units are ready. Otherwise this
                // call loads nothing.
                if (AdController.countReadyInterUnits(true) < 2) {
                    AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                                AdLoadHelper.loadTwoInterstitial(app);
                            }
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                    AdDispatch.interstitial.load(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                                AdLoadHelper.loadTwoInterstitial(app);
                            }
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
            } else if (AbTestFlags.isBx4107Test()) {
                AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String errorMsg) {
                        onAdLoadFail(adUnitId, errorMsg);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        // The primary load follows only a successful interstitial-only load. The
                        // default load below starts at once, without waiting.
                        AdLoadHelper.loadInterstitialOne(app);
                        onAdLoadSuccess(adSettings);
                    }
                });
                AdLoadHelper.loadInterstitialWithRetry(app);
            } else {
                if ((AbTestFlags.isMainExperimentEnabled() && AbTestFlags.adEnabled2) || (ToggleConfig.isFirstBidGroup() && AbTestFlags.adEnabled2)) {
                    AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            // When isEligibleForAbtest matches the error, nothing else runs: no
                            // flag change, no banner replacement and no onAdLoadFail.
                            if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                                if (AbTestFlags.matchesAbtestRule(adUnitId) || AbTestFlags.isSameAbtestChannel(adUnitId)) {
                                    AbTestFlags.adEnabled2 = true;
                                }
                                AdPricing.handleBiddingShowOrLoadFail(app, adUnitId);
                                onAdLoadFail(adUnitId, errorMsg);
                            }
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            // adEnabled2 is cleared on success, so later calls skip this load
                            // until a matching failure sets it back to true.
                            AbTestFlags.adEnabled2 = false;
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                if (AbTestFlags.isBx4806OtherDisabledWithoutK2() || AbTestFlags.isBx5955T3f4Enabled()) {
                    AdDispatch.interstitial.loadtwo(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            AbTestFlags.adEnabled2 = false;
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                if (AbTestFlags.isLargeAbTestGroup() && AbTestFlags.enabled) {
                    AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
                AdDispatch.interstitial.load(app, new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String errorMsg) {
                        // A failure is reported to the script side as "interstitialFail", and the
                        // interstitial result is cleared with null.
                        evalString("rewardCallback", "interstitialFail");
                        KeywordFormatter.onInterstitialResult(app, null);
                        // showReward runs at most once per activity, on the first bidding result
                        // only: for the reward load that isCanLoadMaxReward held back, or when
                        // rewards are allowed at that moment. Later results never trigger it.
                        if (app.isFinishLoadInter.compareAndSet(false, true)) {
                            if (app.isNeedLoadRewardAfterInter.compareAndSet(true, false) || AbTestFlags.isRewardAdAllowed()) {
                                showReward();
                            }
                        }
                        onAdLoadFail(adUnitId, errorMsg);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adSettings) {
                        KeywordFormatter.onInterstitialResult(app, adSettings);
                        if (app.isFinishLoadInter.compareAndSet(false, true)) {
                            if (app.isNeedLoadRewardAfterInter.compareAndSet(true, false) || AbTestFlags.isRewardAdAllowed()) {
                                showReward();
                            }
                        }
                        onAdLoadSuccess(adSettings);
                    }
                });

                if (AbTestFlags.isExtendedAbGroup() || AbTestFlags.isBx4806OtherDisabledWithoutK2() || ToggleConfig.isSecondUnitGroup()) {
                    if (AbTestFlags.isBx5315Variant()) {
                        // A bannerExtraValue of 0 leaves the current keywords unchanged.
                        if (AbTestFlags.bannerExtraValue != 0) {
                            String newInterKeyword = KeywordFormatter.keywordFor(AdSdkSettings.AdType.interstitialAd,
                                    KeywordFormatter.priceTierFor(AdSdkSettings.AdType.interstitialAd, AbTestFlags.bannerExtraValue));
                            boolean reLoad = false;
                            // interKeyword must be non-null here, because equals is called on it.
                            if (!interKeyword.equals(newInterKeyword)) {
                                interKeyword = newInterKeyword;
                                reLoad = true;
                            }

                            // Push the keywords again only when the interstitial keyword changed
                            if (reLoad) {
                                // The static base list is cloned so it keeps only the base
                                // keywords. Non-empty keywords are added in the order inter,
                                // reward, banner. For example, base [a, b] with inter "x", reward
                                // "" and banner "y" gives [a, b, x, y].
                                ArrayList<String> list = (ArrayList<String>) keywordsList.clone();
                                if (!"".equals(interKeyword)) {
                                    list.add(interKeyword);
                                }
                                if (!"".equals(rewardKeyword)) {
                                    list.add(rewardKeyword);
                                }
                                if (!"".equals(bannerKeyword)) {
                                    list.add(bannerKeyword);
                                }
                                AdDispatch.setKeywords(app, list);
                            }
                        }
                    } else if (AbTestFlags.isBx4111Group()) {
                        if (AbTestFlags.bannerExtraValue != 0) {
                            // This group builds the keyword with priceKeywordFor, without a
                            // separate price-tier step.
                            String newInterKeyword = KeywordFormatter.priceKeywordFor(AdSdkSettings.AdType.interstitialAd, AbTestFlags.bannerExtraValue);
                            boolean reLoad = false;
                            if (!interKeyword.equals(newInterKeyword)) {
                                interKeyword = newInterKeyword;
                                reLoad = true;
                            }

                            if (reLoad) {
                                ArrayList<String> list = (ArrayList<String>) keywordsList.clone();
                                if (!"".equals(interKeyword)) {
                                    list.add(interKeyword);
                                }
                                if (!"".equals(rewardKeyword)) {
                                    list.add(rewardKeyword);
                                }
                                if (!"".equals(bannerKeyword)) {
                                    list.add(bannerKeyword);
                                }
                                AdDispatch.setKeywords(app, list);
                            }
                        }
                    }
                    // This second-unit load always runs in these groups, whether or not the
                    // keywords changed. When they did change, updateKeywords is called before this
                    // request.
                    AdDispatch.interstitial.loadone(app, new AdLoadListener2() {
                        @Override
                        public void onError(String adUnitId, String errorMsg) {
                            // A failure of the second unit also sends "interstitialFail" to the
                            // script side.
                            evalString("rewardCallback", "interstitialFail");
                            onAdLoadFail(adUnitId, errorMsg);
                        }

                        @Override
                        public void onLoaded(AdSdkSettings adSettings) {
                            onAdLoadSuccess(adSettings);
                        }
                    });
                }
            }
        }
    }

    // Full-screen loading image laid over the content view
    private static void createLoadingView() {
        // A failure is sent as a tracking event with code "4110" instead of being thrown.
        // loadingImgView may then be assigned without having been added to the view tree.
        try {
            loadingImgView = new ImageView(app);
            loadingImgView.setBackgroundResource(R.drawable.loading);
            // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
            loadingImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            app.addContentView(loadingImgView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            EventParamBuilder eventObject = new EventParamBuilder();
            eventObject.putString("s_stage", "showLoading_failure");
            eventObject.putString("s_catch_msg", e.toString());
            eventObject.putString("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventObject.build());
        }
    }


    /**
     * Picks exactly one reward-load strategy per call. The if/else chain is tested top to bottom,
     * so a device matching several AbTestFlags groups gets only the first matching branch, and
     * reordering the branches changes which experiment a user is in.
     */
    private static void runShowRewardReal() {
        // The business floor price is set before any load call below, so every branch loads with
        // it applied.
        setBusinessFloorPrice();
        if (AdController.isBx5722Plan(abtest)) {
            // Counted before the strategy branch, so it counts every call in that plan whatever
            // gets loaded.
            AdCutStats.countRewardCutLoad();
        }
        if (AbTestFlags.isLegacyOtherGroup()) {
            // A ready interstitial swaps the dispatcher load for loadRewardTwo. loadRewardPa runs
            // in both cases.
            if (AdController.interReady) {
                AdStrategyManager.loadRewardTwo(app);
            } else {
                AdDispatch.reward.loadThree(app, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFail(String adUnitID, String errorMsg) {
                        // Errors accepted by isEligibleForAbtest end here silently. No rewardFail
                        // reaches the game, no bidding-fail pricing runs, and onAdLoadFail is not
                        // called.
                        if (AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            return;
                        }
                        evalString("rewardCallback", "rewardFail");
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isGroup5956Or6405()) {
            AdStrategyManager.loadRewardThree(app);
            AdStrategyManager.loadRewardPa(app);
            // The 5956-T3f4 and 6405 groups always get the fixed delay. The configurable 6505
            // delay applies only when neither matches, and with no match no delayed Pa load is
            // posted.
            if (AbTestFlags.isBx5956T3f4() || AbTestFlags.isBx6405Group()) {
                // 2 * 1000L = 2000 ms.
                long delay2 = 2 * 1000L;
                AdStrategyManager.postLoadRewardTwoDelayed(app, delay2);
            } else if (AbTestFlags.isBx6505Enabled()) {
                // rvDelayLoadTime is in seconds; 3 gives 3000 ms. Multiplying by a long literal
                // promotes the product to long.
                long delay = AbtestConfig.rvDelayLoadTime * 1000L;
                AdStrategyManager.postLoadRewardTwoDelayed(app, delay);
            }
        } else if (AbTestFlags.isLowEcpmExperimentEnabled()) {
            long delay = AbtestConfig.rvDelayLoadTime * 1000L;
            AdStrategyManager.loadRewardThreeDelayed(app, delay);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx5957T3f4Enabled() || AbTestFlags.isBx5961IdGroup()) {
            AdStrategyManager.loadThreeRewardWithDelay(app);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6705Enabled2()) {
            // The reward fail counter goes up on every call in this group, before the loads.
            ConfigManager.getInstance().incrementRewardFail();
            AdStrategyManager.loadThreeRewardWithDelay(app);
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6522Enabled2()) {
            AdStrategyManager.loadTwoRewardWithDelay(app);
        } else if (AbTestFlags.isBx6523Enabled2()) {
            AdStrategyManager.loadThreeRewardTwoWithDelay(app);
        } else if (AbTestFlags.isExtendedTestGroup()) {
            AdDispatch.reward.loadThree(app, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                    // The last RV load result is set to true only when the loaded unit's bannerId
                    // equals getSplitPart(serverRvAdunitIds, ",", 2) and the device is in neither
                    // US group. onAdLoadSuccess runs in every case.
                    if ((AbTestFlags.isBx6223GroupEnabled() || AbTestFlags.isBx9963GroupEnabled()) && adSdkSettings != null) {
                        if (StringUtils.isEqual(AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2), adSdkSettings.bannerId)) {
                            StringBuilder append = new StringBuilder().append("reward ad load success, adUnitId =");
                            append.append(adSdkSettings.bannerId);
                            append.append(", setLastRvSessionLoadUnit1SuccessBy6223 true ");
                            if (!BiddingPriceSetter.isBx6429UsGroup() && !BiddingPriceSetter.isBx6430UsGroup()) {
                                AdConfigPrefs.setLastRvLoadResult(true);
                            }
                        }
                    }
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFail(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                    append.append(errorMsg);
                    // Unlike the legacy branch, rewardFail is sent to the game before the error
                    // filters. Only the loadRewardTwo retry is suppressed, and onAdLoadFail always
                    // runs.
                    evalString("rewardCallback", "rewardFail");
                    if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isPlacementEligible(errorMsg)
                            && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                        AdStrategyManager.loadRewardTwo(app);
                    }
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
            AdStrategyManager.loadRewardPa(app);
        } else if (AbTestFlags.isBx6128Test()) {
            // Pa is loaded only after the second reward load succeeds. A failure loads nothing
            // further.
            AdDispatch.reward.loadtwo(app, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                    AdStrategyManager.loadRewardPa(app);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFail(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("isLoadOneRewardSuccessLoadOther ad load file, errorMsg:");
                    append.append(errorMsg);
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
        } else if (AbTestFlags.isDualRewardLoadTest()) {
            // Both loads below start only when fewer than 2 reward units are ready;
            // otherwise this branch loads nothing. The two loads run side by side, so if both fail
            // the game gets two rewardFail callbacks and loadRewardTwo may be called twice.
            if (AdController.countReadyRewardUnits(true) < 2) {
                AdDispatch.reward.loadThree(app, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFail(String adUnitID, String errorMsg) {
                        StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                        append.append(errorMsg);
                        evalString("rewardCallback", "rewardFail");
                        if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
                AdDispatch.reward.load(app, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                        StringBuilder append = new StringBuilder().append("loadPaReward  load success, adsource:");
                        append.append(adSdkSettings.interstitialId);
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFail(String adUnitID, String errorMsg) {
                        StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                        append.append(errorMsg);
                        evalString("rewardCallback", "rewardFail");
                        if (!AbTestFlags.isEligibleForAbtest(errorMsg)) {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
        } else if (AbTestFlags.isBx5936Or5937Test()) {
            AdDispatch.reward.loadtwo(app, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                    // loadRewardThree is chained only after a successful load; loadRewardPa below
                    // starts at once either way.
                    AdStrategyManager.loadRewardThree(app);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFail(String adUnitID, String errorMsg) {
                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                    append.append(errorMsg);
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });
            AdStrategyManager.loadRewardPa(app);
        } else {
            // Default path. handleRewardResult always runs, with null on failure, so it must
            // accept null.
            AdDispatch.reward.load(app, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                    KeywordFormatter.handleRewardResult(AppActivity.app, adSdkSettings);
                    onAdLoadSuccess(adSdkSettings);
                }

                @Override
                public void onLoadFail(String adUnitID, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    KeywordFormatter.handleRewardResult(AppActivity.app, null);
                    onAdLoadFail(adUnitID, errorMsg);
                }
            });

            StringBuilder append = new StringBuilder().append("DynamicConfigModel.isLoadMoreTwoReward():");
            append.append(ToggleConfig.isToggleK());
            // The extra loads below run only when some A/B test is on or toggle K is set. The
            // fallback load above has already started either way.
            if (AbTestFlags.isAnyAbTestOn() || ToggleConfig.isToggleK()) {
                boolean needUpdate;
                ArrayList<String> newKeywords;
                if (AbTestFlags.isBx4107Test()) {
                    // A zero biddingBannerBaseAbtest skips the keyword refresh entirely.
                    if (AbTestFlags.biddingBannerBaseAbtest != 0) {
                        needUpdate = false;
                        String newKeyWords = KeywordFormatter.formatKeyword(AdSdkSettings.AdType.rewardAd, KeywordFormatter.resolveKeyword(AdSdkSettings.AdType.rewardAd, AbTestFlags.biddingBannerBaseAbtest));
                        // New keywords are pushed only when the reward keyword actually changed,
                        // so a repeat call with the same value does not call setKeywords.
                        if (!rewardKeyword.equals(newKeyWords)) {
                            needUpdate = true;
                            rewardKeyword = newKeyWords;
                        }
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("rewardKeyword:").append(rewardKeyword).append(",newKeyWords:").append(newKeyWords);
                        if (needUpdate) {
                            // The clone leaves keywordsList untouched. The pushed list is the base
                            // list followed by the non-empty inter, reward and banner keywords in
                            // that order, e.g. base [a], inter "i", reward "", banner "b" gives
                            // [a, i, b].
                            newKeywords = (ArrayList<String>) keywordsList.clone();
                            if (!"".equals(interKeyword)) {
                                newKeywords.add(interKeyword);
                            }
                            if (!"".equals(rewardKeyword)) {
                                newKeywords.add(rewardKeyword);
                            }
                            if (!"".equals(bannerKeyword)) {
                                newKeywords.add(bannerKeyword);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("设置keyword：").append(rewardKeyword);
                            AdDispatch.setKeywords(app, newKeywords);
                        }
                    }
                }
                if (AbTestFlags.isBx5403()) {
                    if (AbTestFlags.isBx5403Test()) {
                        // AbTestFlags.enabled works as a one-shot switch. The first call loads
                        // through the dispatcher and clears it on success and on failure, and
                        // every later call goes straight to loadRewardTwo.
                        if (AbTestFlags.enabled) {
                            AdDispatch.reward.loadThree(app, new RewardAdListener() {
                                @Override
                                public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                                    AbTestFlags.enabled = false;
                                    onAdLoadSuccess(adSdkSettings);
                                }

                                @Override
                                public void onLoadFail(String adUnitID, String errorMsg) {
                                    AbTestFlags.enabled = false;
                                    StringBuilder append = new StringBuilder().append("reward ad load file, errorMsg:");
                                    append.append(errorMsg);
                                    evalString("rewardCallback", "rewardFail");
                                    if (!AbTestFlags.isBx5302Group(errorMsg) && !AbTestFlags.isPlacementEligible(errorMsg)
                                            && !AbTestFlags.isEligibleForAbtest(errorMsg)) {
                                        AdStrategyManager.loadRewardTwo(app);
                                    }
                                    onAdLoadFail(adUnitID, errorMsg);
                                }
                            });
                        } else {
                            AdStrategyManager.loadRewardTwo(app);
                        }
                        // This return keeps the generic loadRewardAd and loadRewardSecond below
                        // from also firing for the 5403 test group.
                        return;
                    }
                    AdDispatch.reward.loadThree(app, new RewardAdListener() {
                        @Override
                        public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                            onAdLoadSuccess(adSdkSettings);
                        }

                        @Override
                        public void onLoadFail(String adUnitID, String errorMsg) {
                            evalString("rewardCallback", "rewardFail");
                            AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                            onAdLoadFail(adUnitID, errorMsg);
                        }
                    });
                    // This return keeps loadRewardSecond from being issued on top of the
                    // loadRewardAd just started.
                    return;
                }
                AdDispatch.reward.loadtwo(app, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings adSdkSettings) {
                        onAdLoadSuccess(adSdkSettings);
                    }

                    @Override
                    public void onLoadFail(String adUnitID, String errorMsg) {
                        evalString("rewardCallback", "rewardFail");
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adUnitID);
                        onAdLoadFail(adUnitID, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Passes straight through; placement is forwarded unchanged.
     */
    private static void runShowRewardVideo(String adUnitId, String placement) {
        showRewardVideoReal(adUnitId, placement);
    }

    /**
     * Starts AppsFlyer at most once while isStartAf stays true. The flag is set only after start
     * returns normally, so a throwing start is tried again on the next call. Exceptions are
     * printed, not thrown.
     */
    private static void startAfSdkTask() {
        try {
            if (app != null && !isStartAf.get()) {
                AppsFlyerLib.getInstance().start(app);
                isStartAf.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent is captured by the lambda and handled 3 seconds later through BackgroundExecutor,
     * not on the calling thread.
     */
    private void launchFrom(Intent intent) {

        BackgroundExecutor.getInstance().scheduleDelayed(() -> handleLaunchSource(intent), 3L, TimeUnit.SECONDS);

    }

    /**
     * Loads only when rewarded ads are allowed. Success does nothing, and failure reports
     * interstitialFail on the rewardCallback channel.
     */
    private static void loadAdxIntersAd() {
        if (AbTestFlags.isRewardAdAllowed())
            AdxAdManager.getInstance().loadInterstitial(new AdxAdManager.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadFailed(String method, String errorMsg) {
                    evalString("rewardCallback", "interstitialFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
    }

    /**
     * Gated like the interstitial; only failure is forwarded to the game.
     */
    private static void loadAdxRewardAd() {
        if (AbTestFlags.isRewardAdAllowed())
            AdxAdManager.getInstance().loadReward(new AdxAdManager.RewardLoadListener() {

                @Override
                public void onAdLoaded(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadFailed(String method, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
    }

    private void loadBiddingBanner() {
        // The refresh interval is set before loadBanner so the first load already uses it.
        AdDispatch.BannerDispatcher.setBannerRefresh(10);
        ReportClient.getInstance().recordLevel(10);
        AdDispatch.BannerDispatcher.loadBanner(app, new BannerListener() {
            @Override
            public void onAdLoadSuccess(AdSdkSettings adSdkSettings) {
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adSdkSettings, String errorStr) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdDisplayFailed").append(adSdkSettings.bannerConfig.slotId)
                        .append(",errorMsg:").append(errorStr);
                TalneTixController.getInstance2().setShowBannerWAdConfigForFailed(getAdqWadConfig(adSdkSettings), errorStr);
            }

            @Override
            public void onAdLoaded(AdSdkSettings adSdkSettings) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdLoaded").append(adSdkSettings.bannerConfig.slotId).append(",isNormBannerShow:").append(AppActivity.this.isNormBannerShow);
                WebViewCleaner.getInstance().refreshWebView(AppActivity.this);

                // Show and hide are posted to the UI thread, and isNormBannerShow is checked again
                // when the runnable runs. With no activity, show and hide are skipped but the
                // banner show is still reported below.
                Activity activity = AppActivity.app;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppActivity.this.isNormBannerShow) {
                                // Gravity is set before showBanner so the banner is placed on its
                                // first display.
                                AdDispatch.BannerDispatcher.setBannerGravity(8);
                                AdDispatch.BannerDispatcher.showBanner(AppActivity.app);
                            } else {
                                AdDispatch.BannerDispatcher.hideBanner(AppActivity.app);
                            }
                        }
                    });
                }

                AppActivity.this.onAdqBannerShow(adSdkSettings);
            }

            @Override
            public void onAdClicked(AdSdkSettings adSdkSettings) {
                AppActivity.this.onAdqBannerClick(adSdkSettings);
            }

            @Override
            public void onAdClosed(AdSdkSettings adSdkSettings) {
                AppActivity.this.onAdqBannerClosed(adSdkSettings);
            }

            @Override
            public void onAdLoadFailed(String adUnitID, String errorMsg) {
                StringBuilder sb = new StringBuilder();
                sb.append("banner bidding onAdLoadFailed:").append(errorMsg).append(",adUnitId:").append(adUnitID);
            }
        });
    }

    /**
     * Applies optional remote-config keys in order; an absent key leaves the stored value as it
     * is. A JSONException stops processing, but keys already applied stay applied and the reports
     * at the end are skipped.
     */
    private void maxCloudControlAndReport(JSONObject config, String vidC16) throws JSONException {
        if (config.has("vid_c16")) {
            String vid = config.getString("vid_c16");
            // An empty vid_c16 is ignored; a non-empty one drops that config and resets the
            // exposure key.
            if (!TextUtils.isEmpty(vid)) {
                RemoteConfigLoader.removeConfig(vid);
                RemoteConfigLoader.resetKey("abtest_exposure");
            }
        }
        if (config.has("fix_ad_unit_id")) {
            String val = config.getString("fix_ad_unit_id");
            if (!TextUtils.isEmpty(val)) {
                // "1" stores true and any other non-empty value stores false. An empty value
                // changes nothing.
                ad.events.AdConfigPrefs.setFixAdUnitId("1".equals(val));
            }
        }
        if (config.has("is_ad_info_close_bug_fix_new_maxinterstitial")) {
            String val = config.getString("is_ad_info_close_bug_fix_new_maxinterstitial");
            boolean current = ad.events.AdConfigPrefs.isFixMaxInterstitialBug();
            // The sense is inverted: "1" stores false and any other value stores true. It is
            // written only when it differs from the stored value.
            boolean flag = !StringUtils.isEqual("1", val);
            if (current != flag) {
                ad.events.AdConfigPrefs.setFixMaxInterstitialBug(flag);
            }
        }
        if (config.has("is_ad_info_revert_set_bidding_banner_10s")) {
            String val = config.getString("is_ad_info_revert_set_bidding_banner_10s");
            boolean revertFlag = ad.events.AdConfigPrefs.isRevertBiddingBanner10s();
            // "1" stores true, anything else false, and it is written only on change.
            boolean revertRequested = StringUtils.isEqual("1", val);
            if (revertFlag != revertRequested) {
                ad.events.AdConfigPrefs.setRevertBiddingBanner10s(revertRequested);
            }
        }
        if (config.has("is_use_game_banner_refresh_time")) {
            // The value is kept in memory and persisted, so it survives the next launch.
            AdController.adLoading = StringUtils.isEqual("1", config.getString("is_use_game_banner_refresh_time"));
            ConfigManager.getInstance().putBoolean2("is_use_game_banner_refresh_time", AdController.adLoading);
        }
        if (config.has("is_use_game_init_load")) {
            isUseGameInitLoad = StringUtils.isEqual("1", config.getString("is_use_game_init_load"));
            ConfigManager.getInstance().putBoolean2("is_use_game_init_load", isUseGameInitLoad);
        }
        // These reports run on every call, after the flag updates above.
        AdLoadHelper.reportLayerType(config, "layerType", "adMaxY", adwaynum, vidC16);
        AdStrategyManager.handleBannerLastEcpmFirst(config);
        reportBannerLastSessionAvgEcpmAllByRemoteConfig(config);
        // A present key is persisted and used. Otherwise the stored value is used, defaulting to
        // true.
        if (config.has("is_report_s_ad_session_all")) {
            boolean newVal = StringUtils.isEqual("1", config.getString("is_report_s_ad_session_all"));
            ConfigManager.getInstance().putBoolean2("is_report_s_ad_session_all", newVal);
            SessionEcpmTracker.reportLastSession(newVal);
        } else {
            SessionEcpmTracker.reportLastSession(ConfigManager.getInstance().getBooleanConfig("is_report_s_ad_session_all", true));
        }
    }

    /**
     * Gated on the Bigo SDK being ready. A successful load needs no action here.
     */
    private static void loadDirectIntersAd() {
        if (SdkAvailability.isBigoReady()) {
            DirectAdHelper.loadDirectAdInsert(false, "", new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int errorCode, String errorMsg) {
                    evalString("rewardCallback", "interstitialFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
        }
    }

    private static void loadDirectRewardAd() {
        // The reward load is gated on isFallbackReady, not the Bigo check used for interstitials.
        if (SdkAvailability.isFallbackReady()) {
            DirectAdHelper.loadDirectAdReward(false, "", new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {

                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int errorCode, String errorMsg) {
                    evalString("rewardCallback", "rewardFail");
                    onAdLoadFail(method, errorMsg);
                }
            });
        }
    }

    /**
     * Preloads only for the low-eCPM group; other groups make no Pangle request.
     */
    public static void loadPangleIntersAd() {
        if (AbTestFlags.isLowEcpmGroup()) {
            PangleChannel.loadInterstitialPreload(new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    // A loadTime of -1 is reported when no config comes back. Load success is
                    // reported before notifyShow.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadEndAndSuccess(AdChannelType.PANGLE,
                            AdFormat2.interstitialAd, adConfig2, elapsedTime, "orn");
                    PangleChannel.notifyShow(adConfig2);
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int code, String msg) {
                    evalString("rewardCallback", "interstitialFail");
                    // The same -1 rule as on success; the game gets interstitialFail before the
                    // failure report.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadFailAndEnd(AdChannelType.PANGLE,
                            AdFormat2.interstitialAd, method, msg, elapsedTime);
                }
            });
        }
    }

    public static void loadPangleRewardAd() {
        if (AbTestFlags.isLowEcpmGroup()) {
            PangleChannel.loadRewardPreload(new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                @Override
                public void onAdLoaded2(AdConfig2 adConfig2) {
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadEndAndSuccess(AdChannelType.PANGLE,
                            AdFormat2.rewardAd, adConfig2, elapsedTime, "orn");
                    PangleChannel.notifyShow(adConfig2);
                }

                @Override
                public void onAdLoadError2(AdConfig2 adConfig2, String method, int code, String msg) {
                    evalString("rewardCallback", "rewardFail");
                    // The same -1 rule; the game gets rewardFail before the failure report.
                    long elapsedTime = adConfig2 != null ? adConfig2.loadTime : -1L;
                    AdReporter.reportLoadFailAndEnd(AdChannelType.PANGLE,
                            AdFormat2.rewardAd, method, msg, elapsedTime);
                }
            });
        }
    }

    private static void lookBannerLog(AdSdkSettings adSdkSettings, String logTag) {
        if (adSdkSettings != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(logTag).append("：networkName=").append(adSdkSettings.interstitialId)
                    .append(", adCreateId=").append(adSdkSettings.appSecret);
        }
    }

    private void newBanner3570Report(AdSdkSettings a_) {

        try {
            JSONObject jsonObject = new JSONObject();
            double revenue = a_.ratio;
            // The `<= 0` test turns zero and negative revenue into integer 0, so -1.5 is sent as 0
            // and 0.42 stays 0.42. NaN fails the test and reaches `put(String, double)`, which
            // throws JSONException for non-finite numbers. The catch then reports a `4110` failure
            // instead of queuing the row.
            if (revenue <= 0) {
                jsonObject.put("revenue", 0);
            } else {
                jsonObject.put("revenue", revenue);
            }
            jsonObject.put("banner_network_name", a_.interstitialId);
            // 新上报
            PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_3570");
            PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
        } catch (Exception e) {
            EventParamBuilder thinkingEV = new EventParamBuilder();
            thinkingEV.putString("s_stage", "bannerTrack_failure");
            thinkingEV.putString("s_catch_msg", e.toString());
            thinkingEV.putString("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", thinkingEV.build());
        }
    }

    /**
     * Entry point for messages from native code; the dispatcher's reply is returned unchanged.
     */
    public static String noticeApp(String messageFromC) {
        return ActionDispatcher.getInstance().handleMessage(messageFromC);
    }

    private void oldBanner3570Report(AdSdkSettings a_) {
        // Substring match on `banner_events`, which starts as "". Nothing is reported until that
        // string contains the event name. The new path below reports unconditionally.
        if (banner_events.contains("s_ab_banner_revenue_3570")) {
            try {
                JSONObject jsonObject = new JSONObject();
                double revenue = a_.ratio;
                if (revenue <= 0) {
                    jsonObject.put("revenue", 0);
                } else {
                    jsonObject.put("revenue", revenue);
                }
                jsonObject.put("banner_network_name", a_.interstitialId);
                // 新上报
                PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_3570");
                PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
            } catch (Exception e) {
                EventParamBuilder thinkingEV = new EventParamBuilder();
                thinkingEV.putString("s_stage", "bannerTrack_failure");
                thinkingEV.putString("s_catch_msg", e.toString());
                thinkingEV.putString("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", thinkingEV.build());
            }
        }
    }

    public static void onAdClick(AdSdkSettings a_) {
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().clickAdPage(getAdqWadConfig(a_));
        }
        // Only the log line checks for null. The APM and escape branches pass `a_` through as
        // given, null included.
        if (a_ != null) {
            new StringBuilder().append("onAdClick\uff1a").append(a_.adType).append("-->").append(a_.interstitialId);
        }
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().setAdClicks();
            HighClickMonitor.getInstance().startMonitoring(a_);
        }
    }

    public static void onAdClosed() {
        ReportClient.getInstance().logScreen("adClosed");
        ReportClient.getInstance().recordAccount("adClosed");
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().stopEscapeAdShow();
        }
        // Every close creates a new ad id, then clears the interstitial/reward showing state.
        TalneTixController.getInstance().createSAdId();
        // 设置状态
        TalneTixController.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosed");
    }

    public static void onAdClosedBefore(AdSdkSettings a_, Boolean closedByUser) {
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().closeAdPage(getAdqWadConfig(a_), closedByUser);
        }
    }

    public static void onAdLoadFail(String adUnitId, String errorMsg) {
    }

    public static void onAdLoadSuccess(AdSdkSettings a_) {
        if (a_ != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("onAdLoadSuccess\uff1a").append(a_.interstitialId).append(", adType=").append(a_.adType);
            }
        }
    }

    public static void onAdShowFail(AdSdkSettings a_, String errorMsg) {
        // A null `a_` is replaced with empty settings so the config lookup and the
        // `interstitialId` read below never see null.
        if (a_ == null) {
            a_ = new AdSdkSettings();
        }
        if (AdFlags.adEnabled) {
            TalneTixController.getInstance().setCurrentInterOrRewardWadConfig(getAdqWadConfig(a_), errorMsg);
        }
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().failAdPage(getAdqWadConfig(a_), errorMsg);
        }
        new StringBuilder().append("onAdShowFail\uff1a").append(a_.interstitialId).append("-->").append(errorMsg);
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().stopEscapeAdShow();
        }
        // 设置状态
        TalneTixController.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosed");
    }

    public static void onAdShowSuccess(AdSdkSettings a_) {
        // Delegates with null and "" for the two extra arguments.
        onAdShowSuccess(a_, null, "");
    }

    private void onAdqBannerClick(AdSdkSettings a_) {
        TalneTixController.getInstance().setClickBannerWAdConfig(getAdqWadConfig(a_));
        lookBannerLog(a_, "onAdqBannerClick");
    }


    private void onAdqBannerClosed(AdSdkSettings a_) {
        lookBannerLog(a_, "onAdqBannerClosed");
    }


    private void onAdqBannerShow(AdSdkSettings a_) {
        TalneTixController.getInstance().setShowBannerWAdConfig(getAdqWadConfig(a_));
        lookBannerLog(a_, "onAdqBannerShow");
        TalneTixController.getInstance().onBannerShown();
    }

    private void onConsentCollectionFinished() {
        // 在这里处理UMP用户选择结果
        AppsFlyerLib.getInstance().start(this);
        isStartAf.set(true);
    }

    public static String onReceivedCSRABFromNative() {

        EventReporter.reportCsrReceived(gameCsrData);
        // `TextUtils.isEmpty` treats null and "" alike, so the caller always gets a JSON array
        // string. "[]" is the fallback. The raw value, possibly null, is reported before this
        // check.
        if (!TextUtils.isEmpty(gameCsrData)) {
            return gameCsrData;
        }
        return "[]";
    }

    public static String onReceivedDDABFromNative() {

        EventReporter.reportDdReceived(gameDdData);
        // As above: null or "" returns "[]", after the raw value has been reported.
        if (!TextUtils.isEmpty(gameDdData)) {
            return gameDdData;
        }
        return "[]";
    }

    public static void onSimpleShowInterstitialClick(AdData adData) {
        try {
            AdEventReporter.reportAdClick(adData, 1);
            // `app` is dereferenced without a check. The network state picks the `yw_`/`ww_`
            // result suffix, and any exception is swallowed so click reporting never reaches the
            // caller.
            if (app.isNetworkAvailable()) {
                EventReporter.reportSceneResult("decision_adx_click", "yw_cp");
            } else {
                EventReporter.reportSceneResult("decision_adx_click", "ww_cp");
            }
        } catch (Exception ignore) {
        }

    }

    public static void onSimpleShowInterstitialClose(AdData adData) {
        try {
            AdSdkSettings a_ = AdDataUtils.convertAdInfo(adData);
            sendAdNoClose("interstitial", a_);
            openBanner();
            String custom = "";
            // With no cached decision, `custom` stays "". An interstitial close always reports
            // result "1".
            KeyValue keyValue = DecisionManager.getCache(1);
            if (keyValue != null) {
                custom = keyValue.value;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "1");
            // The key is written as "timetamp". Renaming it changes the payload the script
            // receives.
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            evalString("adCallback", callback);
            DecisionManager.onAdResult(1, true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error7", e.getMessage());
        }
    }

    public static void onSimpleShowInterstitialError() {
        try {
            KeyValue keyValue = DecisionManager.getCache(1);
            String custom = "";
            if (keyValue != null) {
                custom = keyValue.value;
            }
            String sceneId = "";
            if (keyValue != null) {
                sceneId = keyValue.key;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "0");
            jsonObject.putString("sceneId", sceneId);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            evalStringFill("adCallback", callback);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error9", e.getMessage());
        }

    }

    public static void onSimpleShowInterstitialSuccess(AdSdkSettings a_) {
        try {
            // While a full-screen ad shows, the banner is closed and `PreAdLoader` is marked as
            // showing. The close handlers reopen the banner.
            AdEventReporter.reportAdChange(1, AdDispatch.interstitial.isReady());
            closeBanner();
            PreAdLoader.setShowing(true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error11", e.getMessage());
        }


    }

    public static void onSimpleShowRewardClick(AdData adData) {
        try {
            AdEventReporter.reportAdClick(adData, 2);
            if (app.isNetworkAvailable()) {
                EventReporter.reportSceneResult("decision_adx_click", "yw_jl");
            } else {
                EventReporter.reportSceneResult("decision_adx_click", "ww_jl");
            }
        } catch (Exception ignore) {
        }
    }

    public static void onSimpleShowRewardClose(AdData adData, boolean complete) {
        try {
            AdSdkSettings a_ = AdDataUtils.convertAdInfo(adData);
            String custom = "";
            KeyValue keyValue = DecisionManager.getCache(2);
            if (keyValue != null) {
                custom = keyValue.value;
            }
            sendAdNoClose("rewardAd", a_);
            // The banner is reopened only when `layerType` is not "AdF". Calling `equals` on the
            // literal keeps a null `layerType` from throwing, and null counts as not "AdF".
            openBannerByP5_4();
            String result = "0";
            // The result is "1" only when the reward was completed; a closed-early reward sends
            // "0".
            if (complete) {
                result = "1";
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", result);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            evalString("adCallback", callback);
            DecisionManager.onAdResult(2, true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error6", e.getMessage());
        }

    }

    public static void onSimpleShowRewardError() {
        try {
            KeyValue keyValue = DecisionManager.getCache(2);
            String custom = "";
            if (keyValue != null) {
                custom = keyValue.value;
            }
            String sceneId = "";
            if (keyValue != null) {
                sceneId = keyValue.key;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "0");
            jsonObject.putString("sceneId", sceneId);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            // A reward error goes to `adCallback2` through `evalString`, while the interstitial
            // error path uses `evalStringFill` with `adCallback`.
            evalString("adCallback2", callback);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error8", e.getMessage());
        }
    }

    public static void onSimpleShowRewardSuccess(AdSdkSettings a_) {

        try {
            AdEventReporter.reportAdChange(2, AdDispatch.reward.isReady());
            closeBanner();
            PreAdLoader.setShowing(true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error10", e.getMessage());
        }

    }

    public static void openBanner() {

        try {
            // Both branches guard the same way and differ only in which UI-thread runnable they
            // post.
            if (AbTestFlags.isNeverEnabled()) {
                // `isCloseBanner` is a Boolean that starts null. Until something assigns it,
                // unboxing throws and the catch below swallows it, so no banner opens and the flag
                // stays null.
                if (isCloseBanner) {
                    if (app != null) {
                        app.runOnUiThread(AppActivity::openSingleBanner);
                    }
                    // The flag is cleared after posting, so a second call does nothing until the
                    // flag is true again.
                    isCloseBanner = false;
                }
            } else {
                if (isCloseBanner) {
                    if (app != null) {
                        app.runOnUiThread(AppActivity::openNormAndBiddingBanner);
                    }
                    isCloseBanner = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void openBannerByP5_4() {
        if (!"AdF".equals(DemokApplication.layerType)) {
            openBanner();
        }
    }

    private JSONObject parseAdInfo(JSONObject adInfo, JSONObject wfInfo) {
        // `mergedInfo` comes from `wfInfo`. The custom params are parsed before the ad info, and
        // both are parsed before the config is built from the merged object.
        JSONObject mergedInfo = changeAdInfoByExtraData(wfInfo);
        // 解析动态状态
        AdConfigParser.parseBusinessCustomParams(adInfo);
        // 解析广告需要的数据状态
        AdConfigParser.parseAdInfo(adInfo);
        // 触发广告解析数据操作
        getAdConfigFromAdInfo(mergedInfo);
        return mergedInfo;
    }

    private void parserEeaData(JSONObject ssp) throws JSONException {
        // A missing `is_eea` or any value other than "1" counts as non-EEA. In that case consent
        // is marked not required and AF/DAM initialise straight away. Only "1" goes through the
        // UMP consent flow.
        if (ssp.has("is_eea")) {
            String isEeaValue = ssp.getString("is_eea");
            if (StringUtils.isEqual("1", isEeaValue)) {
                // When the privacy policy still has to be shown, UMP waits for it and is then
                // posted to the UI thread. Otherwise UMP runs directly on the caller's thread.
                if (PrivacyPolicyManager.getInstance().shouldShow()) {
                    PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                        @Override
                        public void perform() {
                            AppActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    googleUMP();
                                }
                            });
                        }
                    });
                } else {
                    googleUMP();
                }
            } else {
                // 非欧盟，不需要同意协议了
                consentRequired = false;
                initAFDAM();
            }
        } else {
            // 非欧盟，不需要同意协议了
            consentRequired = false;
            initAFDAM();
        }
    }

    private static void parserTcData(JSONObject ssp) throws JSONException {
        // Stored values change only when TCNum is present and non-empty. Otherwise the previously
        // saved TCNum and id lists are kept. `ids` and `noNetIds` are saved only when present.
        if (ssp.has("TCInfo")) {
            JSONObject tcInfo = ssp.getJSONObject("TCInfo");
            if (tcInfo.has("TCNum")) {
                String TCNum = tcInfo.getString("TCNum");
                if (!TextUtils.isEmpty(TCNum)) {
                    ConfigManager.getInstance().getMmkv().putString("TCNum", TCNum);

                    if (tcInfo.has("ids")) {
                        JSONArray ids = tcInfo.getJSONArray("ids");
                        ConfigManager.getInstance().getMmkv().putString("fillIds", ids.toString());
                    }

                    if (tcInfo.has("noNetIds")) {
                        JSONArray noNetIds = tcInfo.getJSONArray("noNetIds");
                        ConfigManager.getInstance().getMmkv().putString("fillNoNetIds", noNetIds.toString());
                    }

                    String keySspLive = "ssp_ab_live_" + TCNum;
                    // The flag is stored per TCNum value, so each distinct TCNum is reported once
                    // per install. A new TCNum is reported again. Because `sspwaynum` is only set
                    // inside this branch, it stays "" on later launches with an already-reported
                    // TCNum.
                    if (!ConfigManager.getInstance().getMmkv().getBoolean(keySspLive, false)) {
                        // tcnum只上报一次
                        EventParamBuilder thinkingEV = new EventParamBuilder();
                        thinkingEV.putString("tcNum", TCNum);
                        GlDataManager.thinking.eventTracking("ssp_ab_live", thinkingEV.build());
                        ConfigManager.getInstance().getMmkv().putBoolean(keySspLive, true);
                        sspwaynum = TCNum;
                        try {
                            // TCNum is wrapped in brackets and parsed as a JSON array, so "12"
                            // becomes [12]. If the text does not parse, the exception is ignored
                            // and the user property is skipped, but the once-only flag above is
                            // already set.
                            JSONArray sspsdkwaynum = new JSONArray("[" + sspwaynum + "]");
                            JSONObject properties = new JSONObject();
                            properties.put("sspsdkwaynum", sspsdkwaynum);
                            GlDataManager.thinking.user_uniqAppend(properties);
                        } catch (JSONException ignore) {
                        }
                    }
                }
            }
        }
    }

    public static void playBtnSound() {
        evalString("playBtnSound", "");
    }

    public static void reLoadGame() {
        // Relaunches the app's own launch activity with CLEAR_TOP and a REBOOT extra. `app` must
        // be non-null.
        Intent intent = app.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(app.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REBOOT", "reboot");
        safedkActivityStartActivity(app, intent);
    }

    private void replaceAdUnit(JSONObject adInfo, JSONObject wfInfo) throws JSONException {
        // Ad units are overwritten in place inside `adInfo`'s nested objects, and only when both
        // the slot and its replacement exist. `selective_ids` is copied as a string.
        boolean hasInsert = adInfo.has("insert");
        if (hasInsert && wfInfo.has("rp_insert_unit")) {
            JSONObject insertSlot = adInfo.getJSONObject("insert");
            insertSlot.put("adunit", wfInfo.getString("rp_insert_unit"));
        }

        if (adInfo.has("reward") && wfInfo.has("rp_reward_unit")) {
            JSONObject rewardSlot = adInfo.getJSONObject("reward");
            rewardSlot.put("adunit", wfInfo.getString("rp_reward_unit"));
        }
        if (wfInfo.has("rp_selective_ids")) {
            adInfo.put("selective_ids", wfInfo.getString("rp_selective_ids"));
        }
    }

    private void reportBannerLastSessionAvgEcpmAllByRemoteConfig(JSONObject ssp) {
        try {

            // A missing key keeps the current value, which is true by default. When the key is
            // present, the new value is persisted before it gates reporting.
            if (ssp.has("is_report_banner_session_all")) {
                String isReport = ssp.getString("is_report_banner_session_all");
                isReportBannerSessionAll = StringUtils.isEqual("1", isReport);
                ConfigManager.getInstance().putBoolean2("is_report_banner_session_all", isReportBannerSessionAll);
            }
            if (isReportBannerSessionAll) {
                AdStrategyManager.reportBannerAvgEcpmAll();
                BannerEcpmCache.saveAllDayBanner();
            }
        } catch (Exception ignore) {
        }
    }

    private void reportTCFData() {
        // The IAB TCF consent string is read from default shared preferences. When it is absent,
        // "" is still reported.
        String consentString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IABTCF_TCString", "");
        EventParamBuilder params = new EventParamBuilder();
        params.putString("TCString", consentString);
        GlDataManager.thinking.eventTracking("s_tcf_data", params.build());

    }

    public static void resetFillAdStatus(String methods, String parameter) {
        new StringBuilder().append("resetFillAdStatus: methods: ").append(methods).append(" parameter: ")
                .append(parameter);
        AppActivity.methods = methods;
        AppActivity.parameter = parameter;
        // Stores the pending fill request and clears `isShowFillAd`, so a later fill can show
        // again.
        isShowFillAd = false;
    }

    private static void resetShowInterstitialTime() {
        showInterstitialTime = System.currentTimeMillis();
    }

    private static void resetShowRewardVideoTime() {
        showRewardVideoTime = System.currentTimeMillis();
    }

    private static void resetTouchAndFPS() {
        // "normal" users get the shorter delay
        int delayTime = 2000;
        if ("normal".equals(s_optimize_userwaynum)) {
            delayTime = 1300;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TouchOverlay.detach();
            }
        }, delayTime);
    }

    private static void rewardLoad() {
        AdDispatch.reward.load(app, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnit, String errorMsg) {
                // The script is told "rewardFail" before the failure is logged.
                evalString("rewardCallback", "rewardFail");
                onAdLoadFail(adUnit, errorMsg);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings a_) {
                onAdLoadSuccess(a_);
            }
        });
    }

    private static void rewardThreeLoad() {
        AdDispatch.reward.loadThree(app, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnit, String errorMsg) {
                evalString("rewardCallback", "rewardFail");
                onAdLoadFail(adUnit, errorMsg);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings a_) {
                onAdLoadSuccess(a_);
            }
        });
    }

    private void saveBusinessNeedData() {
        try {
            // Copies the device RAM figure into ConfigManager; any exception leaves the old value.
            ConfigManager.getInstance().totalRamGb = DeviceOptimizer.totalRamGb;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("totalMemG:").append(DeviceOptimizer.totalRamGb);
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendAdNoClose(String event, AdSdkSettings a_) {
        // The work is deferred by 500 ms on the background executor instead of running inline in
        // the close handler.
        // The body of the deferred task is not in the source (only a reference to a lost
        // synthetic lambda stood here), so the task runs empty.
        BackgroundExecutor.getInstance().schedule(() -> {
                }, 500L, TimeUnit.MILLISECONDS);
    }


    private void setAdmobAdunitIds(AdSdkSettings adSdkSettings) {

        try {
            // bx203704 gets three fixed IDs and returns early, so it skips the stored-ID lookup,
            // the 24-hour split, the banner width and the bx203202in override below.
            if (StringUtils.isEqual(abtest, "bx203704")) {
                adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_01";
                adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_02";
                adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_03";
            } else {
                String interUnitId;
                String rewardUnitId;
                // The first matching group wins. A variant listed in more than one group, such as
                // bx203502, takes its interstitial and reward IDs from this first group only.
                if (StringUtils.isEqual(abtest, "bx203502")
                        || StringUtils.isEqual(abtest, "bx203802")
                        || StringUtils.isEqual(abtest, "bx203806")
                        || StringUtils.isEqual(abtest, "bx203803")
                        || StringUtils.isEqual(abtest, "bx203804")
                        || StringUtils.isEqual(abtest, "bx203805")
                        || StringUtils.isEqual(abtest, "bx203805_203806")
                        || StringUtils.isEqual(abtest, "bx203902")
                        || StringUtils.isEqual(abtest, "bx203903")
                        || StringUtils.isEqual(abtest, "bx203904")
                        || StringUtils.isEqual(abtest, "bx203906")
                        || StringUtils.isEqual(abtest, "bx203903_203904")
                        || StringUtils.isEqual(abtest, "bx204102")
                        || StringUtils.isEqual(abtest, "bx204104")
                        || StringUtils.isEqual(abtest, "bx204205")
                        || StringUtils.isEqual(abtest, "bx204202")
                        || StringUtils.isEqual(abtest, "bx204203")
                        || StringUtils.isEqual(abtest, "bx204207")
                        || StringUtils.isEqual(abtest, "bx204202_204207")
                        || StringUtils.isEqual(abtest, "bx2044202")
                        || StringUtils.isEqual(abtest, "bx2044207"))
                {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_15";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_14";
                } else if (StringUtils.isEqual(abtest, "bx2044208")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_04";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_05";
                } else if (StringUtils.isEqual(abtest, "bx204103")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_06";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_07";
                } else if (StringUtils.isEqual(abtest, "bx204106")
                        || StringUtils.isEqual(abtest, "bx204107")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_12";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_13";
                } else if (StringUtils.isEqual(abtest, "bx204002")
                        || StringUtils.isEqual(abtest, "bx204003")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_10";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_11";
                } else if (StringUtils.isEqual(abtest, "bx203907")) {
                    interUnitId = "YOUR_ADMOB_UNIT_ID_08";
                    rewardUnitId = "YOUR_ADMOB_UNIT_ID_09";
                } else if (KeywordFormatter.admobDayFirst == 0 && !StringUtils.isEqual(abtest, "bx203104other")) {
                    // When this flag is set, the keys without the abtest suffix are read.
                    // Otherwise each variant reads its own suffixed keys, so one variant's IDs
                    // never leak into another.
                    if (isCloseAdmobFixLocalUnit) {
                        interUnitId = ConfigManager.getInstance().getMmkv().getString("inter_admob_adunit", "");
                        rewardUnitId = ConfigManager.getInstance().getMmkv().getString("rewarded_admob_adunit", "");
                    } else {
                        interUnitId = ConfigManager.getInstance().getMmkv().getString("inter_admob_adunit_" + abtest, "");
                        rewardUnitId = ConfigManager.getInstance().getMmkv().getString("rewarded_admob_adunit_" + abtest, "");
                    }
                    // The last stored eCPM values are loaded only in this branch, so the pre-eCPM
                    // values stay as they were for every variant with fixed IDs.
                    ConfigManager.getInstance().setRewardPreEcpm(ConfigManager.getInstance().getMmkv().getString("rewardedLastEcpm", ""));
                    ConfigManager.getInstance().setInterPreEcpm(ConfigManager.getInstance().getMmkv().getString("interLastEcpm", ""));
                } else {
                    interUnitId = "";
                    rewardUnitId = "";
                }

                new StringBuilder().append("----test--isAdmobDayFirst:").append(KeywordFormatter.admobDayFirst)
                        .append("  isCloseAdmobFixLocalUnit:").append(isCloseAdmobFixLocalUnit);
                // The same three variant groups are checked in both branches. Only the fixed
                // banner IDs and the interstitial and reward fallbacks differ before and after the
                // 24-hour mark.
                if (getCurrentHourSinceInstall() < 24) {
                    //24小时内数据
                    if (StringUtils.isEqual(abtest, "bx3001")
                            || StringUtils.isEqual(abtest, "bx203102")
                            || StringUtils.isEqual(abtest, "bx203103")
                            || StringUtils.isEqual(abtest, "bx203104c15")
                            || StringUtils.isEqual(abtest, "bx203104other")
                            || StringUtils.isEqual(abtest, "bx203502")
                            || StringUtils.isEqual(abtest, "bx203503")
                            || StringUtils.isEqual(abtest, "bx203504")
                            || StringUtils.isEqual(abtest, "bx203702")
                            || StringUtils.isEqual(abtest, "bx203802")
                            || StringUtils.isEqual(abtest, "bx203803")
                            || StringUtils.isEqual(abtest, "bx203804")
                            || StringUtils.isEqual(abtest, "bx203805")
                    ) {
                        adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_18";
                    } else if (StringUtils.isEqual(abtest, "bx203806")
                            || StringUtils.isEqual(abtest, "bx203805_203806")
                            || StringUtils.isEqual(abtest, "bx203902")
                            || StringUtils.isEqual(abtest, "bx203903")
                            || StringUtils.isEqual(abtest, "bx203906")
                            || StringUtils.isEqual(abtest, "bx203907")
                    ) {
                        setAdmobBannerAdunitIdBy203806(adSdkSettings);
                    } else if (StringUtils.isEqual(abtest, "bx203904")
                            || StringUtils.isEqual(abtest, "bx203903_203904")
                            || StringUtils.isEqual(abtest, "bx204002")
                            || StringUtils.isEqual(abtest, "bx204003")
                            || StringUtils.isEqual(abtest, "bx204102")
                            || StringUtils.isEqual(abtest, "bx204103")
                            || StringUtils.isEqual(abtest, "bx204106")
                            || StringUtils.isEqual(abtest, "bx204107")
                            || StringUtils.isEqual(abtest, "bx204104")
                            || StringUtils.isEqual(abtest, "bx204205")
                            || StringUtils.isEqual(abtest, "bx204202")
                            || StringUtils.isEqual(abtest, "bx204203")
                            || StringUtils.isEqual(abtest, "bx204207")
                            || StringUtils.isEqual(abtest, "bx204202_204207")
                            || StringUtils.isEqual(abtest, "bx2044202")
                            || StringUtils.isEqual(abtest, "bx2044207")
                            || StringUtils.isEqual(abtest, "bx2044208")
                    ) {
                        setAdmobBannerAdunitIdBy203904(adSdkSettings);
                    } else {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_16";
                        } else {
                            adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_17";
                        }
                    }
                    // The width is set after the slot ID in both branches, and also when a
                    // strategy helper has chosen the banner.
                    adSdkSettings.bannerConfig.width=10;


                    //动态无库存,给个默认id
                    if ("".equals(interUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_19";
                        } else if (StringUtils.isEqual(abtest, "bx203503")) {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_15";

                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_20";

                        } else {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_21";
                        }

                    } else {
                        adSdkSettings.interstitialConfig.adUnitId = interUnitId;
                    }
                    //动态无库存,给个默认id
                    if ("".equals(rewardUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_22";
                        } else if (StringUtils.isEqual(abtest, "bx203503")) {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_14";

                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_23";

                        } else {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_24";
                        }
                    } else {
                        adSdkSettings.rewardConfig.adUnitId = rewardUnitId;
                    }
                    // This is assigned only in the under-24 branch and is never cleared in the
                    // other branch, so a value set earlier stays.
                    s_ad_newusers = "1804303545";

                } else {
                    //24小时后数据
                    if (StringUtils.isEqual(abtest, "bx3001")
                            || StringUtils.isEqual(abtest, "bx203102")
                            || StringUtils.isEqual(abtest, "bx203103")
                            || StringUtils.isEqual(abtest, "bx203104c15")
                            || StringUtils.isEqual(abtest, "bx203104other")
                            || StringUtils.isEqual(abtest, "bx203502")
                            || StringUtils.isEqual(abtest, "bx203503")
                            || StringUtils.isEqual(abtest, "bx203504")
                            || StringUtils.isEqual(abtest, "bx203702")
                            || StringUtils.isEqual(abtest, "bx203802")
                            || StringUtils.isEqual(abtest, "bx203803")
                            || StringUtils.isEqual(abtest, "bx203804")
                            || StringUtils.isEqual(abtest, "bx203805")
                    ) {
                        adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_27";
                    } else if (StringUtils.isEqual(abtest, "bx203806")
                            || StringUtils.isEqual(abtest, "bx203805_203806")
                            || StringUtils.isEqual(abtest, "bx203902")
                            || StringUtils.isEqual(abtest, "bx203903")
                            || StringUtils.isEqual(abtest, "bx203906")
                            || StringUtils.isEqual(abtest, "bx203907")
                    ) {
                        setAdmobBannerAdunitIdBy203806(adSdkSettings);
                    } else if (StringUtils.isEqual(abtest, "bx203904")
                            || StringUtils.isEqual(abtest, "bx203903_203904")
                            || StringUtils.isEqual(abtest, "bx204002")
                            || StringUtils.isEqual(abtest, "bx204003")
                            || StringUtils.isEqual(abtest, "bx204102")
                            || StringUtils.isEqual(abtest, "bx204103")
                            || StringUtils.isEqual(abtest, "bx204106")
                            || StringUtils.isEqual(abtest, "bx204107")
                            || StringUtils.isEqual(abtest, "bx204104")
                            || StringUtils.isEqual(abtest, "bx204205")
                            || StringUtils.isEqual(abtest, "bx204202")
                            || StringUtils.isEqual(abtest, "bx204203")
                            || StringUtils.isEqual(abtest, "bx204207")
                            || StringUtils.isEqual(abtest, "bx204202_204207")
                            || StringUtils.isEqual(abtest, "bx2044202")
                            || StringUtils.isEqual(abtest, "bx2044207")
                            || StringUtils.isEqual(abtest, "bx2044208")
                    ) {
                        setAdmobBannerAdunitIdBy203904(adSdkSettings);
                    } else {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_25";
                        } else {
                            adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_26";
                        }
                    }

                    adSdkSettings.bannerConfig.width=10;

                    //动态无库存,给个默认id
                    if ("".equals(interUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_10";
                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_20";

                        } else {
                            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_15";
                        }

                    } else {
                        adSdkSettings.interstitialConfig.adUnitId = interUnitId;
                    }
                    //动态无库存,给个默认id
                    if ("".equals(rewardUnitId)) {
                        if (StringUtils.isEqual(abtest, "bx203505")) {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_11";
                        } else if (StringUtils.isEqual(abtest, "bx203702")) {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_23";

                        } else {
                            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_14";
                        }
                    } else {
                        adSdkSettings.rewardConfig.adUnitId = rewardUnitId;
                    }

                }
                // This runs after every other assignment in the non-bx203704 path, so for
                // bx203202in it overrides the banner, interstitial and reward IDs chosen above,
                // including the 24-hour defaults and any stored IDs.
                setMultiAdmobAdunitIdBy203202(adSdkSettings);

                new StringBuilder().append("----test----banner.admobUnitId-----init-").append(adSdkSettings.bannerConfig.slotId);
                new StringBuilder().append("----test----interstitial.admobUnitId-----init-").append(adSdkSettings.interstitialConfig.adUnitId);
                new StringBuilder().append("----test----reward.admobUnitId-----init-").append(adSdkSettings.rewardConfig.adUnitId);
            }
        } catch (Exception e) {
            new StringBuilder().append("firebase-------crash-------").append(e.getMessage());
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", "admob_unit_failure");
            eventParamBuilder.put("s_catch_msg", e.toString());
            eventParamBuilder.put("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        }
    }

    /**
     * This prefers the strategy manager's banner ID and falls back to a fixed one when that ID is
     * empty or null.
     */
    private void setAdmobBannerAdunitIdBy203806(AdSdkSettings adSdkSettings) {
        try {
            String bannerAdunitId = AdStrategyManager.getBannerAdUnitId();
            if (!TextUtils.isEmpty(bannerAdunitId)) {
                adSdkSettings.bannerConfig.slotId = bannerAdunitId;
            } else {
                adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_27";
            }
            double latest_ecpm = AdmobBannerEcpmCache.getAdmobDaySessionEcpm();
            new StringBuilder().append("admobbanner3806去进行埋点上报,均值ecpm:")
                    .append(latest_ecpm).append(",广告单元:").append(bannerAdunitId);
            // The value passed here is the strategy's ID, which may be empty, not the fallback
            // slot. The report comes before clear(), so it covers every banner eCPM cached since
            // the last call.
            AdStrategyManager.reportAdmobBannerAvgEcpm(latest_ecpm, bannerAdunitId);
            // If anything above throws, the exception is swallowed and the cache is not cleared,
            // so the next call averages over a longer span.
            AdmobBannerEcpmCache.clearAdmobBanner();
        } catch (Exception e){

        }

    }

    /**
     * Same flow as the 203806 helper, but with a different strategy ID and fallback.
     * Report-then-clear gives the same per-call averaging.
     */
    private void setAdmobBannerAdunitIdBy203904(AdSdkSettings adSdkSettings) {
        try {
            String bannerAdunitId = AdStrategyManager.getBannerAdUnit();
            if (!TextUtils.isEmpty(bannerAdunitId)) {
                adSdkSettings.bannerConfig.slotId = bannerAdunitId;
            } else {
                adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_28";
            }
            double latest_ecpm = AdmobBannerEcpmCache.getAdmobDaySessionEcpm();
            new StringBuilder().append("admobbanner203904去进行埋点上报,均值ecpm:")
                    .append(latest_ecpm).append(",广告单元:").append(bannerAdunitId);
            AdStrategyManager.reportAdmobBannerAvgEcpm(latest_ecpm, bannerAdunitId);
            AdmobBannerEcpmCache.clearAdmobBanner();
        } catch (Exception e){

        }
    }


    private void setAthenaAPMAdState() {
        ReportClient.getInstance().setDebugMode(isBannerShow);
        ReportClient.getInstance().setLogEnabled(isInsertShow);
    }

    private void setBannerInterRvAdunitByLocalNorm(AdSdkSettings adSdkSettings) {
        // All three MAX IDs must be non-empty, or nothing changes. Only "" is rejected, so a null
        // ID passes this check and gets assigned.
        if (!"".equals(maxBannerId) && !"".equals(maxInterstitialId) && !"".equals(maxRewardId)) {
            AdSdkSettings.BannerConfig adSdkYumiId = adSdkSettings.bannerConfig;
            adSdkYumiId.slotId = maxBannerId;
            adSdkYumiId.width=10;
            // Only the bx0830banner3 variant sets the banner label.
            if (StringUtils.isEqual(abtest, "bx0830banner3")) {
                adSdkSettings.bannerConfig.label = "true";
            }
            // Interstitial and reward IDs go into loadInfo.name, not adUnitId, so the AdMob unit
            // IDs set elsewhere are left alone.
            adSdkSettings.interstitialConfig.loadInfo.name = maxInterstitialId;
            adSdkSettings.rewardConfig.loadInfo.name = maxRewardId;
        }
    }


    public static void setBugsangContext(String context) {
        try {
            Bugsnag.setContext(context);
            // The start time is recorded only after setContext returns without throwing. Any
            // exception is ignored.
            DemokApplication.bugsnagStartTime = System.currentTimeMillis();
        } catch (Exception e) {

        }
    }

    public static void setBugsangMetadata(String gameType) {
        try {
            Bugsnag.addMetadata("account", "gameType", gameType);
        } catch (Exception e) {

        }
    }

    public static void showInterstitial(String placement, String acName) {
        // As showRewardVideo, with the interstitial's decision type 1 (the one showLoad uses).
        DecisionManager.setCache(1, placement, acName);
        DecisionManager.showAdCross(() -> showInterstitialInternal(placement, acName), 1);
    }


    private static void setBusinessCutGameNowWayArr(JSONArray cutGameNowWayArr) {
        try {
            new StringBuilder().append("cut isGameExemptionNum:").append(ConfigManager.getInstance().enabled);
            // When disabled, this returns early and keeps the previous list.
            if (!ConfigManager.getInstance().enabled) {
                return;
            }

            // The list is built locally and assigned only after every element is read. A failure
            // part-way through, or a null array, keeps the previous list.
            ArrayList<String> gameNowWayArr = new ArrayList<String>();

            for (int i = 0; i < cutGameNowWayArr.length(); i++) {
                gameNowWayArr.add(cutGameNowWayArr.getString(i));
            }

            // An empty array leaves the existing list in place instead of clearing it.
            if (gameNowWayArr.size() > 0) {
                new StringBuilder().append("游戏的方案号列表:").append(gameNowWayArr.toString());
                FloorPriceCut.getInstance().gameNowWayArr = gameNowWayArr;
            }
        } catch (Exception e) {

        }
    }

    private static void setBusinessFloorPrice() {
        // The placement rules are turned on only for test group 5700 and explicitly turned off for
        // everyone else.
        if (AbTestFlags.isTestGroup5700()) {
            AdPlacementRules.setEnabled(true);
        } else {
            AdPlacementRules.setEnabled(false);
        }
    }

    public static void setInstallTime(Activity activity) {
        try {
            // The default of 1 marks "never stored". A stored value of exactly 1 would therefore
            // also count as a first open.
            firstOpenTime = ConfigManager.getInstance().getLong("s_is_first_open_time", 1L);
            if (firstOpenTime == 1) {
                firstOpenTime = DateUtils.now();
                // The first-open time is written once. Later calls find it and take the "old"
                // branch, so the time never moves forward.
                ConfigManager.getInstance().putLong("s_is_first_open_time", firstOpenTime);
                DemokApplication.userType = "new";
                isFirstIntall = true;


                // These flags are set only on the first open. The two MMKV flags are not reset in
                // the else branch, so they stay true once written.
                GameEndHelper.gameEndReady = true;

                ConfigManager.getInstance().getMmkv().putBoolean("key_30_days_revenue_for_new_user", true);
                ConfigManager.getInstance().getMmkv().putBoolean("is_ua_inter_revenue_new_user", true);
            } else {
                DemokApplication.userType = "old";
                isFirstIntall = false;
                GameEndHelper.gameEndReady = false;
            }
            // This runs for new and returning users alike, using the stored first-open time.
            ReportClient.getInstance().recordDuration(firstOpenTime);
            //是否首次安装
            ShowCountRecorder.setIsFirstInstall(isFirstIntall);
        } catch (Exception e) {

        }
    }


    private void setMultiAdmobAdunitIdBy203202(AdSdkSettings adSdkSettings) {
        // This applies only to the bx203202in variant and replaces all three slot IDs.
        if (StringUtils.isEqual(abtest, "bx203202in")) {
            adSdkSettings.bannerConfig.slotId = "YOUR_ADMOB_UNIT_ID_29";
            adSdkSettings.interstitialConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_30";
            adSdkSettings.rewardConfig.adUnitId = "YOUR_ADMOB_UNIT_ID_31";
        }
    }


    private void setAfNonGDPRUserConsentData() {
        // This sets consent data for a user outside GDPR scope.
        AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forNonGDPRUser();
        AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
    }

    private void setAfConsentData() {
        // Both the data-usage and ad-personalization consent are passed as true.
        AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(true, true);
        AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
    }


    public static void showDoNotSell() {
        new SellDataSettingDialog(app, R.style.SettingDialogStyle).show();
    }


    public static void showConfirmDoNotSell(ToggleButton toggleButton) {
        SellDataConfirmDialog dialog = new SellDataConfirmDialog(app, R.style.SettingDialogStyle);
        dialog.show();
        // The toggle is passed through so the dismissal handler can act on the button that opened
        // the dialog.
        dialog.setOnDismissListener(dialogInterface -> syncDoNotSellToggle(toggleButton, dialogInterface));

    }

    /**
     * Shows one interstitial for the given scene and ends every path with at most one show
     * attempt. The gates run in order: decision break, live activity, insert flag and init, APM
     * guard. Then the platform chain runs. On "max" the order is ADX (when reward ads are
     * allowed), then the preferred direct ad, then Pangle, then the "each", ad-way-num or norm
     * dispatch. On "admob" it is Pangle and then ad-way-num for "normal", and norm otherwise. Any
     * other platform uses norm. Each branch that hands off an ad returns, so a second network
     * never shows on the same call.
     */
    public static void showInterstitialReal(String position,String paramStr) {
        // A decision break replaces the ad only when the dispatch loader has no ready
        // interstitial. With an ad ready, the break is skipped and the ad is shown. The code 1 is
        // the same one passed to handleAdResult when the ad closes.
        if (DecisionManager.canShowBreak(1) && !AdDispatch.interstitial.isReady()) {
            AdGate.setBeforeAdCallback(null);
            AdManager.showAdOfType(1);
            // Reporting errors are swallowed so that a failed report never turns a break into an
            // exception for the caller.
            try { EventReporter.reportSceneResult("decision_break_cp", DecisionManager.crossWays); } catch (Exception ignored) {}
            return;
        }

        // Logged before the activity and init gates, so blocked requests are counted too. Break
        // requests are not counted, because they returned above.
        ReportClient.getInstance().logScreen("preShowInsert");
        if(AppActivity.app != null) {
            // Stored before the gates run. The refusal branches at the bottom also read it.
            AppActivity.app.paramStr = paramStr;
            if(isInsertShow && AppActivity.app.isInit.get()) {
                // A refusal here is reported as "block_by_apm" and sends a failed "adCallback".
                if (org.cocos2dx.javascript.opt.AdManager.isInterstitialShow()) {
                    // The timer is reset again right before each concrete show call below.
                    AppActivity.resetShowInterstitialTime();
                    if (InterruptBannerAutoJumpHelper.enabled) {
                        TalneTixController.getInstance().setShowAdForInterstitialOrReward(true, position);
                    }

                    // Exact string match. Any platform other than "max" or "admob" falls to the
                    // final norm dispatch.
                    if (StringUtils.isEqual(DemokApplication.adPlatform, "max")) {
                        // When this is false, or when no ADX ad is picked, control falls through
                        // to the direct-ad check.
                        if (AbTestFlags.isRewardAdAllowed()) {
                            AdConfig2 readyAds = null;
                            // The three pick strategies are exclusive and are tried in this order.
                            // A null result from any of them means no ADX ad.
                            if (AbTestFlags.isOnlyAdxCrossEnabled()) {
                                readyAds = AdxAdManager.getInstance().pickWithOnlyAdxCross(AdFormat2.interstitialAd);
                            } else if (AdxAdManager.isFormatReady(AdFormat2.interstitialAd)) {
                                readyAds = AdxAdManager.getInstance().pickWithCrossAd(AdFormat2.interstitialAd);
                            } else {
                                readyAds = AdxAdManager.getInstance().pickInterstitialAd(AdFormat2.interstitialAd);
                            }
                            if (readyAds != null) {
                                AppActivity.resetShowInterstitialTime();
                                // Final copy, so the listener can check later whether the picked
                                // config was a cross ad.
                                final AdConfig2 finalReadyAds = readyAds;
                                AdxAdManager.getInstance().showInterstitialCross(app, position, readyAds, new AdxAdManager.InterstitialShowListener() {


                                    @Override
                                    public void onAdShown(AdConfig2 adInfo) {
                                        // The crash-report context and the show counter run on the
                                        // background executor. The banner and status updates below
                                        // stay on the callback's thread.
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = adInfo != null ? ("adx_inter_" + adInfo.networkName) : "adx_inter_show";
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            // Cross ads are left out of the interstitial counter
                                            // here and out of uploadAf24h6 on close.
                                            if (!AdxAdManager.isCrossReady(finalReadyAds)) {
                                                uploadIntertimes();
                                            }
                                        });
                                        // The banner is hidden while the interstitial shows and is
                                        // reopened in onClosed.
                                        AppActivity.closeBanner();
                                        final AdSdkSettings adSdkSettings = getwAdConfig(adInfo);
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSdkSettings));
                                        AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.ADX.getChannelType());
                                    }

                                    @Override
                                    public void onAdImpression(AdConfig2 adInfo) {
                                        String context = adInfo != null ? ("adx_inter_" + adInfo.networkName + "_close") : "adx_inter_close";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        final AdSdkSettings adSdkSettings = getwAdConfig(adInfo);
                                        // Close order: pre-close hook, no-close notice, banner,
                                        // game callback, upload, status helper, and onAdClosed
                                        // last.
                                        AppActivity.onAdClosedBefore(adSdkSettings, false);
                                        AppActivity.sendAdNoClose("interstitial", adSdkSettings);
                                        AppActivity.openBanner();
                                        // Result "1" on close and "0" on failure. The failure
                                        // callback also carries "sceneId" and goes through
                                        // evalStringFill instead of evalString.
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        if (!AdxAdManager.isCrossReady(finalReadyAds)) {
                                            uploadAF24h6(AdxAdManager.toAdInfo(adInfo));
                                        }
                                        ADStatusHelper.getInstance().onAdClosed();
                                        AppActivity.onAdClosed();
                                    }

                                    @Override
                                    public void onAdShowFailed(AdConfig2 adInfo, String errorMsg) {
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        AppActivity.onAdShowFail(getwAdConfig(adInfo), errorMsg);
                                    }

                                    @Override
                                    public void onAdClicked(AdConfig2 adInfo) {
                                        final AdSdkSettings adSdkSettings = getwAdConfig(adInfo);
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSdkSettings));
                                        AppActivity.onAdClick(adSdkSettings);
                                    }
                                });
                                // Without this return the direct, Pangle or dispatch paths below
                                // would show a second interstitial.
                                return;
                            }
                        }
                        // The direct ad is checked whether or not the ADX branch ran. When the
                        // preferred SDK is ready but has no direct ad, Pangle is skipped and the
                        // dispatch paths are used.
                        if (SdkAvailability.isPreferredReady()) {
                            final AdConfig2 adInfo = DirectAdHelper.getReadyDirectAdInfo(AdFormat2.interstitialAd);
                            if (adInfo != null) {
                                AppActivity.resetShowInterstitialTime();
                                DirectAdHelper.showDirectAdInters(app, position, adInfo, new DirectAdHelper.InterstitialAdListener() {
                                    @Override
                                    public void onAdShown(AdConfig2 adInfo) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = adInfo != null ? (adInfo.adChannelType.getChannelType() + "_direct_inter_" + adInfo.networkName + "_show") : "direct_inter_show";
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            uploadIntertimes();
                                        });
                                        AppActivity.closeBanner();
                                        final AdSdkSettings adSdkSettings = getDirectAdConfig(adInfo);
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSdkSettings));
                                        // Direct ads are reported under the ADX channel type, the
                                        // same as the ADX branch.
                                        AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.ADX.getChannelType());
                                    }

                                    @Override
                                    public void onAdDismissed(AdConfig2 adInfo) {
                                        String context = adInfo != null ? (adInfo.adChannelType.getChannelType() + "_direct_inter_" + adInfo.networkName + "_close") : "direct_inter_close";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        final AdSdkSettings adSdkSettings = getDirectAdConfig(adInfo);
                                        AppActivity.onAdClosedBefore(adSdkSettings, false);
                                        AppActivity.sendAdNoClose("interstitial", adSdkSettings);
                                        AppActivity.openBanner();
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        // Unlike the ADX branch, the direct branch always uploads
                                        // on close, with no cross-ad exclusion.
                                        uploadAF24h6(DirectAdHelper.toMaxInfo(adInfo));
                                        ADStatusHelper.getInstance().onAdClosed();
                                        AppActivity.onAdClosed();
                                    }

                                    @Override
                                    public void onAdShowFailed(AdConfig2 adInfo, String errorMsg) {
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        AppActivity.onAdShowFail(getDirectAdConfig(adInfo), errorMsg);
                                    }

                                    @Override
                                    public void onAdClicked(AdConfig2 adInfo) {
                                        final AdSdkSettings adSdkSettings = getDirectAdConfig(adInfo);
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSdkSettings));
                                        AppActivity.onAdClick(adSdkSettings);
                                    }
                                });
                                return;
                            }
                        } else if (AbTestFlags.isLowEcpmGroup() && PangleChannel.isInterstitialPreferPangle()) {
                            AppActivity.resetShowInterstitialTime();
                            PangleChannel.showInterstitial(app, position, new InterstitialShowListener() {
                                @Override
                                public void onAdShown(AdConfig2 adInfo) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = adInfo != null ? ("pangle_inter_" + adInfo.networkName) : "pangle_inter_show";
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        uploadIntertimes();
                                    });
                                    AppActivity.closeBanner();
                                    AdReporter.reportShowSuccess(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    // Revenue for Pangle is reported when the ad shows, not when
                                    // it closes.
                                    AdReporter.reportAdRevenue(AdChannelType.PANGLE, adInfo, "appLovin_sdk_ad_revenue", position);
                                    PangleChannel.notifyClick(adInfo);
                                    AdSdkSettings adSdkSettings = getwAdConfigForPangle(adInfo);
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSdkSettings));
                                    AppActivity.onAdShowSuccess(adSdkSettings, adInfo, AdChannelType.PANGLE.getChannelType());
                                }

                                @Override
                                public void onAdClosed(AdConfig2 adInfo) {
                                    String context = adInfo != null ? ("pangle_inter_" + adInfo.networkName + "_close") : "pangle_inter_close";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.onAdClosedBefore(getwAdConfigForPangle(adInfo), false);
                                    AppActivity.sendAdNoClose("interstitial", PangleChannel.adInfo);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder()
                                                .putString("custom", AppActivity.app.paramStr)
                                                .putString("result", "1")
                                                .putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    uploadAF24h6(PangleChannel.toAdInfo(adInfo));
                                    AdReporter.reportAdClosedAll(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                // Pangle's extra ad events are ignored.
                                @Override
                                public void onAdImpression(AdConfig2 adInfo) {
                                }

                                @Override
                                public void onAdShowFailed(AdConfig2 adInfo, int errCode, String errMsg) {
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder()
                                                .putString("custom", AppActivity.app.paramStr)
                                                .putString("result", "0")
                                                .putString("sceneId", position)
                                                .putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }

                                    AdReporter.reportShowFail(AdChannelType.PANGLE, AdFormat2.interstitialAd, position, adInfo, errMsg);
                                    ADStatusHelper.getInstance().onAdShowError();
                                    AppActivity.onAdShowFail(getwAdConfigForPangle(adInfo), errMsg);
                                }

                                @Override
                                public void onAdClicked(AdConfig2 adInfo) {
                                    AdReporter.reportClickAll(AdChannelType.PANGLE, AdFormat2.interstitialAd, adInfo, position);
                                    AdSdkSettings adSdkSettings = getwAdConfigForPangle(adInfo);
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSdkSettings));
                                    AppActivity.onAdClick(adSdkSettings);
                                }
                            });
                            return;
                        }
                        // Only the exact value "each" routes through admanager.AdManager. Any
                        // other abtest value, including null, takes the older dispatch below.
                        if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                            ad.manager.AdManager.getInstance().showWithPosition(position, new AdShowListener() {

                                        @Override
                                        public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                // ads.interstitialId is read without a null check,
                                                // so onShown must receive non-null settings.
                                                String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                                if(AppActivity.app != null) {
                                                    AppActivity.app.bugsnageSetContext(context);
                                                }
                                                uploadIntertimes();
                                                // The one-time interstitial load is guarded by
                                                // AbTestFlags.initialized, so later shows do not
                                                // repeat it.
                                                if (AbTestFlags.isGroup4804OrDefault() && !AbTestFlags.initialized ) {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                }
                                            });
                                            AppActivity.closeBanner();
                                            ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                            onAdShowSuccess(ads);

                                            APMManager.recordAdShow();

                                            // Clears the in-app interstitial flag once an ad is on
                                            // screen.
                                            InAppInterstitialState.setActive(false);
                                        }

                                        @Override
                                        public void onAdClicked(AdSdkSettings ads) {
                                            ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                            onAdClick(ads);
                                        }

                                        @Override
                                        public void onAdClosed(AdSdkSettings ads) {

                                            // Close handling is delegated. The decision manager
                                            // then gets the ad's ratio, or 0.0 when no settings
                                            // came back.
                                            AppActivity.adQulityCloseInterstitialByAdWayNum(ads, position, false);

                                            // 游戏内决策 插屏关闭
                                            DecisionManager.handleAdResult(1, false, ads == null ? 0.0 : ads.ratio);
                                        }

                                        @Override
                                        public void onAdShowFailed(AdSdkSettings ads) {
                                            String errorMsg = "";
                                            if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                                AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                            ADStatusHelper.getInstance().onAdShowError();
                                            if (AbTestFlags.isBx4602Or4604Test()) {
                                                // The loading screen is shown only when none of the
                                                // three interstitial managers is ready or loading.
                                                if (!TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() && !MaxInterstitialManager2.getInstance().getIsLoading() && !MaxInterstitialManager.getInstance().getReadyState()) {
                                                    showLoad();
                                                }
                                            } else if (AbTestFlags.isGroup4804OrDefault()) {
                                                if (!AbTestFlags.initialized) {
                                                    BackgroundExecutor.getInstance().execute(() -> {
                                                        AdLoadHelper.loadInterstitialOne(app);
                                                        AbTestFlags.initialized = true;
                                                    });
                                                }
                                            }

                                            // ads.bannerId is read without a null check, so a
                                            // failure report must carry settings.
                                            AdPricing.handleBiddingShowOrLoadFail(app, ads.bannerId);
                                            onAdShowFail(ads, errorMsg);
                                        }
                                    }
                            );
                        } else {
                            // Known test groups use ad-way-num dispatch. All others use norm
                            // dispatch, which has no decision-manager call on close.
                            if(AbTestFlags.isAnyKnownGroup()) {
                                // The status helper is told before the dispatch show call. The
                                // ADX, direct, Pangle and "each" paths skip this call.
                                ADStatusHelper.getInstance().onPreInterstitialAdShow();
                                AdDispatch.interstitial.showWithSceneIDall(position, app, new AdShowListener(){

                                    @Override
                                    public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            uploadIntertimes();
                                            if (AbTestFlags.isGroup4804OrDefault()) {
                                                if (!AbTestFlags.initialized) {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                }
                                            }
                                        });
                                        AppActivity.closeBanner();
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                        onAdShowSuccess(ads);

                                        APMManager.recordAdShow();

                                        InAppInterstitialState.setActive(false);
                                    }

                                    @Override
                                    public void onAdClicked(AdSdkSettings ads) {
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                        onAdClick(ads);
                                    }

                                    @Override
                                    public void onAdClosed(AdSdkSettings ads) {
                                        AppActivity.adQulityCloseInterstitialByAdWayNum(ads, position, false);

                                        // 游戏内决策 插屏关闭
                                        DecisionManager.handleAdResult(1, false, ads == null ? 0.0 : ads.ratio);
                                    }

                                    @Override
                                    public void onAdShowFailed(AdSdkSettings ads) {
                                        String errorMsg = "";
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        if (AbTestFlags.isBx4602Or4604Test()) {
                                            if (!TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() && !MaxInterstitialManager2.getInstance().getIsLoading() && !MaxInterstitialManager.getInstance().getReadyState()) {
                                                showLoad();
                                            }
                                        } else if (AbTestFlags.isGroup4804OrDefault()) {
                                            if (!AbTestFlags.initialized) {
                                                BackgroundExecutor.getInstance().execute(() -> {
                                                    AdLoadHelper.loadInterstitialOne(app);
                                                    AbTestFlags.initialized = true;
                                                });
                                            }
                                        }

                                        AdPricing.handleBiddingShowOrLoadFail(app, ads.bannerId);
                                        onAdShowFail(ads, errorMsg);
                                    }
                                });
                            } else {
                                ADStatusHelper.getInstance().onPreInterstitialAdShow();
                                AdDispatch.interstitial.showWithSceneID(position, app, new AdShowListener() {
                                    @Override
                                    public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                        BackgroundExecutor.getInstance().execute(() -> {
                                            String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                            if(AppActivity.app != null) {
                                                AppActivity.app.bugsnageSetContext(context);
                                            }
                                            uploadIntertimes();
                                        });
                                        AppActivity.closeBanner();
                                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                        onAdShowSuccess(ads);

                                        APMManager.recordAdShow();

                                    }

                                    @Override
                                    public void onAdClicked(AdSdkSettings ads) {
                                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                        onAdClick(ads);
                                    }

                                    @Override
                                    public void onAdClosed(AdSdkSettings ads) {
                                        // Norm close is delegated entirely. The decision manager
                                        // is not notified on this path.
                                        AppActivity.adQulityCloseInterstitialByNorm(ads, position, false);
                                    }

                                    @Override
                                    public void onAdShowFailed(AdSdkSettings ads) {
                                        String errorMsg = "";
                                        if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                            AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                        }
                                        ADStatusHelper.getInstance().onAdShowError();
                                        onAdShowFail(ads, errorMsg);
                                    }
                                });
                            }
                        }
                    } else if (StringUtils.isEqual(DemokApplication.adPlatform, "admob")) {
                        // On "admob", exactly "normal" selects the Pangle check and then
                        // ad-way-num dispatch. Any other value, including null, selects norm
                        // dispatch.
                        if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                            // Unlike the "max" Pangle branch, this one shows only a config that
                            // checkCanShow returned. A null result falls through to dispatch.
                            if (AbTestFlags.isPangleReady()) {
                                AdConfig2 readyConfig = PangleAdManager.getInstance().checkCanShow(AdFormat2.interstitialAd);
                                if (readyConfig != null) {
                                    resetShowInterstitialTime();
                                    PangleAdManager.getInstance().showInterstitialAd(app, position, readyConfig, new PangleAdManager.InterstitialAdCallback() {
                                        @Override
                                        public void onAdRevenue(AdConfig2 adInfo) {
                                        }

                                        @Override
                                        public void onAdClosed(AdConfig2 adInfo) {
                                            // Exceptions from the no-close notice or the banner
                                            // are swallowed so that the game still gets its
                                            // "adCallback".
                                            try {
                                                // The Pangle path passes no ad settings to the
                                                // no-close notice.
                                                AppActivity.sendAdNoClose("interstitial", null);
                                                AppActivity.openBanner();
                                            } catch (Exception e) {
                                            }
                                            if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                                AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                        }

                                        @Override
                                        public void onAdShown(AdConfig2 adInfo) {
                                            AppActivity.closeBanner();
                                        }

                                        @Override
                                        public void onAdShowFailed(AdConfig2 adInfo, String errorMsg) {
                                            if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                                AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                            ADStatusHelper.getInstance().onPreInterstitialAdShow();
                            AdDispatch.interstitial.showWithSceneIDall(position, app, new AdShowListener() {

                                @Override
                                public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        uploadIntertimes();
                                    });
                                    AppActivity.closeBanner();
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                    onAdShowSuccess(ads);

                                    APMManager.recordAdShow();

                                }

                                @Override
                                public void onAdClicked(AdSdkSettings ads) {
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                    onAdClick(ads);
                                }

                                @Override
                                public void onAdClosed(AdSdkSettings ads) {
                                    AppActivity.onAdClosedBefore(ads, false);
                                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                        EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                    }
                                    String context = "adclose";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.sendAdNoClose("interstitial", ads);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    uploadAF24h6(ads);

                                    // When the report config already lists "s_ad_closed" (quoted),
                                    // the event is not sent from here. The norm paths below send
                                    // it unconditionally.
                                    if (!ConfigManager.getInstance().getEventsStop().contains("\"s_ad_closed\"")) {
                                        JSONObject params = new JSONObject();
                                        try {
                                            params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                            params.put("s_ad_type", "s_ad_type_insert");
                                            params.put("s_ad_source", ads.interstitialId);
                                            params.put("s_ad_unit", ads.bannerId);
                                            // The duration is measured against
                                            // System.currentTimeMillis. For example, 1000 stored
                                            // and 4500 now gives 3500. It is omitted while the
                                            // start time is 0.
                                            if (AppActivity.showInterstitialTime != 0) {
                                                params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                            }
                                            addSAdClosedParams(params);
                                            params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                            params.put("s_ad_sceneid", position);
                                            // The click count is read before
                                            // ADStatusHelper.onAdClosed runs below.
                                            params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                            EventReporter.addGameInfo(params);
                                            GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                @Override
                                public void onAdShowFailed(AdSdkSettings ads) {
                                    String errorMsg = "";
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    ADStatusHelper.getInstance().onAdShowError();
                                    onAdShowFail(ads, errorMsg);
                                }
                            });
                        } else {
                            ADStatusHelper.getInstance().onPreInterstitialAdShow();
                            AdDispatch.interstitial.showWithSceneID(position, app, new AdShowListener() {
                                @Override
                                public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                        if(AppActivity.app != null) {
                                            AppActivity.app.bugsnageSetContext(context);
                                        }
                                        uploadIntertimes();
                                    });
                                    AppActivity.closeBanner();
                                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                    onAdShowSuccess(ads);

                                    APMManager.recordAdShow();

                                }

                                @Override
                                public void onAdClicked(AdSdkSettings ads) {
                                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                    onAdClick(ads);
                                }

                                @Override
                                public void onAdClosed(AdSdkSettings ads) {
                                    AppActivity.onAdClosedBefore(ads, false);
                                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                        EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                    }
                                    String context = "adclose";
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    AppActivity.sendAdNoClose("interstitial", ads);
                                    AppActivity.openBanner();
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    uploadAF24h6(ads);
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                        params.put("s_ad_type", "s_ad_type_insert");
                                        params.put("s_ad_source", ads.interstitialId);
                                        params.put("s_ad_unit", ads.bannerId);
                                        if (AppActivity.showInterstitialTime != 0) {
                                            params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                        }
                                        addSAdClosedParams(params);
                                        params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                        params.put("s_ad_sceneid", position);
                                        params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                        EventReporter.addGameInfo(params);
                                        GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ADStatusHelper.getInstance().onAdClosed();
                                    AppActivity.onAdClosed();
                                }

                                @Override
                                public void onAdShowFailed(AdSdkSettings ads) {
                                    String errorMsg = "";
                                    if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                        AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                    }
                                    ADStatusHelper.getInstance().onAdShowError();
                                    onAdShowFail(ads, errorMsg);
                                }
                            });
                        }
                    } else {
                        ADStatusHelper.getInstance().onPreInterstitialAdShow();
                        AdDispatch.interstitial.showWithSceneID(position, app, new AdShowListener() {
                            @Override
                            public void onAdShown(final AdSdkSettings ads, String adUnitId) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    String context = "" + DemokApplication.adPlatform + "_insert_" + ads.interstitialId;
                                    if(AppActivity.app != null) {
                                        AppActivity.app.bugsnageSetContext(context);
                                    }
                                    uploadIntertimes();
                                });
                                AppActivity.closeBanner();
                                ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(ads));
                                onAdShowSuccess(ads);

                                APMManager.recordAdShow();

                            }

                            @Override
                            public void onAdClicked(AdSdkSettings ads) {
                                ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(ads));
                                onAdClick(ads);
                            }

                            @Override
                            public void onAdClosed(AdSdkSettings ads) {
                                AppActivity.onAdClosedBefore(ads, false);
                                if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isBx0830Enabled()) {
                                    EcpmRequester.requestDynamicEcpm(AppActivity.app, ads);
                                }
                                String context = "adclose";
                                if(AppActivity.app != null) {
                                    AppActivity.app.bugsnageSetContext(context);
                                }
                                AppActivity.sendAdNoClose("interstitial", ads);
                                AppActivity.openBanner();
                                if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                    AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "1").putLong("timetamp", System.currentTimeMillis()).build().toString());
                                }
                                uploadAF24h6(ads);
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                                    params.put("s_ad_type", "s_ad_type_insert");
                                    params.put("s_ad_source", ads.interstitialId);
                                    params.put("s_ad_unit", ads.bannerId);
                                    if (AppActivity.showInterstitialTime != 0) {
                                        params.put("s_ad_duration", System.currentTimeMillis() - AppActivity.showInterstitialTime);
                                    }
                                    addSAdClosedParams(params);
                                    params.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                                    params.put("s_ad_sceneid", position);
                                    params.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                                    EventReporter.addGameInfo(params);
                                    GlDataManager.thinking.eventTracking("s_ad_closed", params);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ADStatusHelper.getInstance().onAdClosed();
                                AppActivity.onAdClosed();
                            }

                            @Override
                            public void onAdShowFailed(AdSdkSettings ads) {
                                String errorMsg = "";
                                if (!StringUtils.isEqual("", AppActivity.app.paramStr)) {
                                    AppActivity.evalStringFill("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0").putString("sceneId", position).putLong("timetamp", System.currentTimeMillis()).build().toString());
                                }
                                ADStatusHelper.getInstance().onAdShowError();
                                onAdShowFail(ads, errorMsg);
                            }
                        });
                    }
                } else {
                    // Unlike the listener callbacks, refusals always send a failed "adCallback",
                    // even when paramStr is empty. They send no "sceneId".
                    AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0")
                            .putLong("timetamp", System.currentTimeMillis()).build().toString());
                    EventParamBuilder builder = new EventParamBuilder();
                    // "s_ad_ready" records why nothing was shown: "block_by_apm", "no_init" or
                    // "no_app".
                    builder.putString("s_ad_ready", "block_by_apm");
                    builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                    builder.putString("s_ad_type", "s_ad_type_insert");
                    AppActivity.addSAdIdForJsonBuilder(builder);
                    if ("max".equals(DemokApplication.adPlatform)) {
                        // Cut info is filled only for the "max" platform.
                        AdCutStats.fillInterstitialCutInfo(builder.build());
                    }
                    EventReporter.addGameInfoParams(builder);
                    // The "ad_report" preference defaults to true, which selects the shorter "opt"
                    // event. When it is false, the full event with ad game info is sent.
                    if (ConfigManager.getInstance().getPrefs().getBoolean("ad_report", true)) {
                        GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.build());
                    } else {
                        addAdGameInfo(builder);
                        GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                    }
                }
            }else {
                // Reached when isInsertShow is false or the activity is not initialized. Both are
                // reported as "no_init".
                AppActivity.evalString("adCallback", new EventParamBuilder().putString("custom", AppActivity.app.paramStr).putString("result", "0")
                        .putLong("timetamp", System.currentTimeMillis()).build().toString());
                EventParamBuilder builder = new EventParamBuilder();
                builder.putString("s_ad_ready", "no_init");
                builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                builder.putString("s_ad_type", "s_ad_type_insert");
                AppActivity.addSAdIdForJsonBuilder(builder);
                if ("max".equals(DemokApplication.adPlatform)) {
                    AdCutStats.fillInterstitialCutInfo(builder.build());
                }
                EventReporter.addGameInfoParams(builder);
                if (ConfigManager.getInstance().getPrefs().getBoolean("ad_report", true)) {
                    // With reporting on, requests turned off by either flag go to the "opt" event.
                    // Only a real missing init, with both flags true, sends the full event.
                    if (!AppActivity.isADShow || !AppActivity.isInsertShow) {
                        GlDataManager.thinking.eventTracking("s_ad_show_action_opt", builder.build());
                    } else {
                        AppActivity.addAdGameInfo(builder);
                        GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                    }

                } else {
                    AppActivity.addAdGameInfo(builder);
                    GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
                }
            }
        }else {
            // With no activity there is no paramStr, so no "adCallback" is sent. The full event is
            // always sent, whatever "ad_report" says.
            EventParamBuilder builder = new EventParamBuilder();
            builder.putString("s_ad_ready", "no_app");
            builder.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            builder.putString("s_ad_type", "s_ad_type_insert");
            AppActivity.addSAdIdForJsonBuilder(builder);
            if ("max".equals(DemokApplication.adPlatform)) {
                AdCutStats.fillInterstitialCutInfo(builder.build());
            }
            EventReporter.addGameInfoParams(builder);
            AppActivity.addAdGameInfo(builder);
            GlDataManager.thinking.eventTracking("s_ad_show_action", builder.build());
        }
    }


    public static void showLoad() {
        DecisionManager.runWithAd(AppActivity::showLoadReal, 1);
    }

    /**
     * Synchronized on the class, so concurrent interstitial requests run one at a time and never
     * interleave with showRewardReal.
     */
    public static synchronized void showLoadReal() {
        AppActivity app = AppActivity.app;
        if (app != null) {
            app.isCallLoadInterFromCocos.set(true);
            // Both switches and AdLoadGate must pass. Otherwise only the request flag above has
            // changed.
            if (isADShow && isInsertShow && org.cocos2dx.javascript.opt.AdManager.isInterstitialLoad()) {
                if ("max".equals(DemokApplication.mediationPlatform)) {
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        // The listener is installed before the three loads start, and it replaces
                        // whatever listener AdManager held before.
                        ad.manager.AdManager.getInstance().setAdListener(new AdLoadListener2() {
                            @Override
                            public void onError(String adUnitId, String errorMsg) {
                                AppActivity.onAdLoadFail(adUnitId, errorMsg);
                            }

                            @Override
                            public void onLoaded(AdSdkSettings settings) {
                                AppActivity.onAdLoadSuccess(settings);
                            }
                        });
                        loadPangleIntersAd(); // pangle
                        loadAdxIntersAd(); // adx
                        loadDirectIntersAd(); // direct ad
                    } else {
                        // The Max load runs on the background executor. The Pangle and ADX loads
                        // start on the calling thread without waiting for it.
                        BackgroundExecutor.getInstance().execute(() -> loadRealAds());
                        loadPangleIntersAd();
                        loadAdxIntersAd();
                    }
                } else if (StringUtils.isEqual(DemokApplication.mediationPlatform, "admob")) {
                    // Admob loads are posted to the UI thread, so this method returns before they
                    // start.
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In the Bx203805 group this upfront load is skipped. loadInterstitial
                            // is then reached only through the Admob callbacks below, after that
                            // load has finished either way.
                            if (!AbTestFlags.isBx203805Group()) {
                                AppActivity.interstitialLoad();
                            }

                            // Only users whose s_optimize_userwaynum is "normal" get the extra
                            // strategies and the Pangle load. Any other value stops after the step
                            // above.
                            if (StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal")) {
                                if (!AbTestFlags.isBx2044208Enabled2()) {
                                    if (AbTestFlags.isBx204107Enabled()) {
                                        AdStrategyManager.loadThreeInterAdmobWithDelay(AppActivity.app);
                                    } else if (AbTestFlags.isBx204106Enabled()) {
                                        AdLoadHelper.loadTwoInterstitial(AppActivity.app);
                                        // The second interstitial load is posted 2000 ms after the
                                        // two-interstitial load starts.
                                        AdStrategyManager.postLoadInterDelayed(AppActivity.app, 2000L);
                                    } else {
                                        AdLoaders.Interstitial.loadAdmob(AppActivity.app, new AdLoadListener2() {
                                            @Override
                                            public void onError(String adUnitId, String errorMsg) {
                                                new StringBuilder().append("interstitial ad load fail! errorMsg:")
                                                        .append(errorMsg);
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.interstitialLoad();
                                                } else if (AbTestFlags.isInterstitialRetryEnabled()) {
                                                    // Cocos is told about the failure before any retry
                                                    // starts. onAdLoadFail is reported whether or not a
                                                    // retry happens.
                                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                                    // retry unless the error is one that should not be retried
                                                    if (!AbTestFlags.isNoRetryError(errorMsg)
                                                            && !AbTestFlags.isNoRetryInterstitialError(errorMsg)) {
                                                        AppActivity.interstitialTwoLoad();
                                                    }
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                } else {
                                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                }
                                            }

                                            @Override
                                            public void onLoaded(AdSdkSettings settings) {
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.interstitialLoad();
                                                }
                                                AppActivity.onAdLoadSuccess(settings);
                                            }
                                        });
                                    }
                                }
                                // This Pangle load runs after whichever Admob strategy ran above,
                                // including when Bx2044208Enabled2 skipped them all.
                                if (AbTestFlags.isPangleReady()) {
                                    PangleAdManager.getInstance().loadInterstitial(new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                                        @Override
                                        public void onAdLoadError2(AdConfig2 unit, String msg, int code, String flag) {
                                            AppActivity.evalString("rewardCallback", "interstitialFail");
                                            // The Pangle message and flag are passed in the
                                            // adUnitId and errorMsg positions.
                                            AppActivity.onAdLoadFail(msg, flag);
                                        }

                                        @Override
                                        public void onAdLoaded2(AdConfig2 unit) {
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // Reached for any mediationPlatform value other than "max" or "admob".
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaders.Interstitial.loadFallback(AppActivity.app, new AdLoadListener2() {
                                @Override
                                public void onError(String adUnitId, String errorMsg) {
                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                }

                                @Override
                                public void onLoaded(AdSdkSettings settings) {
                                    AppActivity.onAdLoadSuccess(settings);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public static void showLoading() {
        app.runOnUiThread(() -> createLoadingView());
    }


    public static void showReward() {
        rewardLoad();
    }

    /**
     * Reward counterpart of showLoadReal. It holds the same class lock, sets isCallLoadRVFromCocos
     * and ignores isInsertShow.
     */
    public static synchronized void showRewardReal() {
        AppActivity app = AppActivity.app;
        if (app != null) {
            app.isCallLoadRVFromCocos.set(true);
            if (isADShow && org.cocos2dx.javascript.opt.AdManager.isRewardLoad()) {
                if ("max".equals(DemokApplication.mediationPlatform)) {
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        ad.manager.AdManager.getInstance().setBidListener(new RewardAdListener() {
                            @Override
                            public void onLoadFail(String adUnitId, String errorMsg) {
                                AppActivity.evalString("rewardCallback", "rewardFail");
                                AppActivity.onAdLoadFail(adUnitId, errorMsg);
                            }

                            @Override
                            public void onLoadSuccess(AdSdkSettings settings) {
                                AppActivity.onAdLoadSuccess(settings);
                            }
                        });
                        loadPangleRewardAd(); // pangle
                        loadAdxRewardAd(); // adx
                        loadDirectRewardAd(); // direct ad
                    } else {
                        // Unlike the interstitial path, a false isCanLoadMaxReward here also skips
                        // the Pangle and ADX reward loads.
                        if (isCanLoadMaxReward()) {
                            BackgroundExecutor.getInstance().execute(() -> runShowRewardReal());
                            loadPangleRewardAd();
                            loadAdxRewardAd();
                        }
                    }
                } else if (StringUtils.isEqual(DemokApplication.mediationPlatform, "admob")) {
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!AbTestFlags.isBx203805Group()) {
                                AppActivity.rewardLoad();
                            }
                            if (StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal")) {
                                // The reward path reads isBx2044208Enabled, isBx204107Enabled2 and
                                // isBx204106Group. These are different flags from the ones the
                                // interstitial path uses.
                                if (!AbTestFlags.isBx2044208Enabled()) {
                                    if (AbTestFlags.isBx204107Enabled2()) {
                                        AdStrategyManager.loadThreeRewardAdmobWithDelay(AppActivity.app);
                                    } else if (AbTestFlags.isBx204106Group()) {
                                        AdStrategyManager.loadRewardThree(AppActivity.app);
                                        // The delayed reward load is posted 2000 ms after
                                        // loadRewardThree starts.
                                        AdStrategyManager.postLoadRewardTwoDelayed(AppActivity.app, 2000L);
                                    } else {
                                        AdLoaders.Reward.loadAdmob(AppActivity.app, new RewardAdListener() {
                                            @Override
                                            public void onLoadFail(String adUnitId, String errorMsg) {
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.rewardLoad();
                                                } else if (AbTestFlags.isRewardRetryEnabled()) {
                                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                                    // retry unless the error is one that should not be retried
                                                    if (!AbTestFlags.isNoRetryError(errorMsg)) {
                                                        AppActivity.rewardThreeLoad();
                                                    }
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                } else {
                                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                }
                                            }

                                            @Override
                                            public void onLoadSuccess(AdSdkSettings settings) {
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.rewardLoad();
                                                }
                                                AppActivity.onAdLoadSuccess(settings);
                                            }
                                        });
                                    }
                                }
                                if (AbTestFlags.isPangleReady()) {
                                    PangleAdManager.getInstance().loadRewardAd(new com.zaldetec.juggle.ad.channels.base.AdLoadListener2() {
                                        @Override
                                        public void onAdLoadError2(AdConfig2 unit, String msg, int code, String flag) {
                                            AppActivity.evalString("rewardCallback", "rewardFail");
                                            AppActivity.onAdLoadFail(msg, flag);
                                        }

                                        @Override
                                        public void onAdLoaded2(AdConfig2 unit) {
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaders.Reward.loadFallback(AppActivity.app, new RewardAdListener() {
                                @Override
                                public void onLoadFail(String adUnitId, String errorMsg) {
                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                }

                                @Override
                                public void onLoadSuccess(AdSdkSettings settings) {
                                    AppActivity.onAdLoadSuccess(settings);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public static void showRewardVideo(String countryInfo, String sceneName) {
        // The country and scene are cached before the show decision runs. This is task type 2,
        // while showLoad uses 1.
        DecisionManager.setCache(2, countryInfo, sceneName);
        DecisionManager.showAdCross(() -> runShowRewardVideo(countryInfo, sceneName), 2);
    }

    /**
     * 触发激励视频播放
     */
    public static void showRewardVideoReal(String sceneId, String custom) {
        // Order of attempts: first a break ad for decision type 2, then the init and APM guards,
        // then the platform chain. Every branch that starts a show returns, so one call shows at
        // most one ad. The break check runs before the init guard, so it can fire before isInit is
        // set. It is skipped while the reward dispatcher is already showing.
        if (DecisionManager.canShowBreak(2) && !AdDispatch.RewardDispatcher.isShowing()) {
            AdGate.setBeforeAdCallback(null);
            AdManager.showAdOfType(2);
            try {
                // Any exception from reporting is swallowed, so the break path still returns here.
                // This path sends neither adCallback nor adCallback2 to the script.
                EventReporter.reportSceneResult("decision_break_jl", DecisionManager.crossWays);
            } catch (Exception ignore) {}
            return;
        }
        ReportClient.getInstance().logScreen("preShowReward");
        // app must already be set, because isInit is read through the static instance with no null
        // check. Until initialization, the script gets adCallback2 with result "0" at once, a
        // show-action event records s_ad_ready as no_init, and no ad is requested.
        if (!app.isInit.get()) {
            //没有初始化直接返回
            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putLong("timetamp", System.currentTimeMillis()).build().toString());
            final EventParamBuilder eventParams = new EventParamBuilder();
            if (!app.isInit.get()) {
                eventParams.putString("s_ad_ready", "no_init");
            } else {
                eventParams.putString("s_ad_ready", "anr_intercept");
            }

            eventParams.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            eventParams.putString("s_ad_type", "s_ad_type_rewarded");
            addSAdIdForJsonBuilder(eventParams);
            if ("max".equals(DemokApplication.adPlatform)) {
                // Cut info is filled only for the max platform, as in the APM-block case below.
                AdCutStats.fillRewardCutInfo(eventParams.build());
            }
            EventReporter.addGameInfoParams(eventParams);
            // ad_report defaults to true when unset. With it on, the event is s_ad_show_action
            // only while isADShow is true, and s_ad_show_action_opt otherwise. With it off, it is
            // always s_ad_show_action. Ad game info is added only to s_ad_show_action events.
            if (AdConfigStore.getInstance().getMmkv().getBoolean("ad_report", true)) {
                if (isADShow) {
                    addAdGameInfo(eventParams);
                    GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
                } else {
                    GlDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParams.build());
                }
            } else {
                addAdGameInfo(eventParams);
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
            }
            return;
        }
        // ANR拦截
        if(!org.cocos2dx.javascript.opt.AdManager.isRewardShow()){
            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putLong("timetamp", System.currentTimeMillis()).build().toString());
            final EventParamBuilder eventParams = new EventParamBuilder();
            eventParams.putString("s_ad_ready", "block_by_apm");
            eventParams.putString("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
            eventParams.putString("s_ad_type", "s_ad_type_rewarded");
            addSAdIdForJsonBuilder(eventParams);
            if ("max".equals(DemokApplication.adPlatform)) {
                AdCutStats.fillRewardCutInfo(eventParams.build());
            }
            EventReporter.addGameInfoParams(eventParams);
            // The routing here is the reverse of the not-initialized case. With ad_report on, an
            // APM block is always logged as s_ad_show_action_opt, whatever isADShow holds.
            if (AdConfigStore.getInstance().getMmkv().getBoolean("ad_report", true)) {
                GlDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParams.build());
            } else {
                addAdGameInfo(eventParams);
                GlDataManager.thinking.eventTracking("s_ad_show_action", eventParams.build());
            }
            return;
        }

        // showRewardVideoTime is later subtracted from System.currentTimeMillis() to give
        // s_ad_duration on close, so it must hold a millisecond timestamp. The cross, direct and
        // Pangle paths reset it again right before their own show.
        resetShowRewardVideoTime();
        // Quality tracking for this show is set only once the helper reports it is initialized.
        if (InterruptBannerAutoJumpHelper.initialized) {
            TalneTixController.getInstance().setShowAdForInterstitialOrReward(true, sceneId);
        }

        if (StringUtils.isEqual(DemokApplication.adPlatform, "max")){// MAX
            // MAX chain: ADX cross ad, then a ready direct ad, then Pangle, then the "each"
            // AdManager path, then the reward dispatcher. Each step returns once it starts a show.
            if(AbTestFlags.isRewardAdAllowed()){
                AdConfig2 rewardCrossCfg = null;
                // Picking order: ADX-only cross when that flag is on, else the cross pick when the
                // reward format is ready, else pickInterstitialAd. A null result falls through to
                // the direct and Pangle steps.
                if (AbTestFlags.isAdxOnlyCrossEnabled()) {
                    rewardCrossCfg = AdxAdManager.getInstance().pickWithOnlyAdxCross(AdFormat2.rewardAd);
                } else if (AdxAdManager.isFormatReady(AdFormat2.rewardAd)) {
                    rewardCrossCfg = AdxAdManager.getInstance().pickWithCrossAd(AdFormat2.rewardAd);
                } else {
                    rewardCrossCfg = AdxAdManager.getInstance().pickInterstitialAd(AdFormat2.rewardAd);
                }
                if (rewardCrossCfg != null) {
                    resetShowRewardVideoTime();
                    // rewardCrossCfg is assigned in several branches, so it is not effectively
                    // final. This final copy is what the listener and the background lambda
                    // capture.
                    final AdConfig2 crossRewardCfgForCallback = rewardCrossCfg;
                    AdxAdManager.getInstance().showRewardCross(app, sceneId, rewardCrossCfg, new AdxAdManager.RewardShowListener() {
                        private static void trackShown(AdConfig2 shownAd, AdConfig2 fallbackTarget) {
                            String loc = shownAd != null ? "adx_reward_" + shownAd.networkName : "adx_reward_show";
                            // trackShown runs later on the background executor, so app is checked
                            // for null before use.
                            if (app != null) app.bugsnageSetContext(loc);
                            // Show reporting and the reward-count upload happen only when the
                            // cross config picked before the show no longer reports ready. While
                            // it is still ready, only the error-report context is set.
                            if (!AdxAdManager.isCrossReady(fallbackTarget)) {
                                AdShowStateManager.onRewardShown(AdxAdManager.toAdInfo(shownAd));
                                uploadRewardtimes();
                            }
                        }

                        @Override
                        public void onAdClicked(AdConfig2 adInfo) {
                            AdSdkSettings settings = getwAdConfig(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onAdShowFailed(AdConfig2 adInfo, String error) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdSdkSettings settings = getwAdConfig(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, error);
                        }

                        @Override
                        public void onRewardEarned(AdConfig2 fallbackTarget) {
                        }

                        @Override
                        public void onAdShown(AdConfig2 adInfo) {
                            // Show reporting runs on the background executor. Banner closing and
                            // status updates stay on the callback's thread.
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo, crossRewardCfgForCallback));
                            closeBanner();
                            AdSdkSettings settings = getwAdConfig(adInfo);
                            ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, AdChannelType.ADX.getChannelType());
                        }

                        @Override
                        public void onRewardVerify(AdConfig2 adInfo, Boolean complete) {
                            // With networkName N the context is adx_reward_N_close. A null ad
                            // gives adx_reward_close.
                            String loc = adInfo != null ? "adx_reward_" + adInfo.networkName + "_close" : "adx_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdSdkSettings settings = getwAdConfig(adInfo);
                            AppActivity.onAdClosedBefore(settings, complete);
                            AppActivity.sendAdNoClose("rewardAd", settings);
                            AppActivity.openBannerByP5_4();
                            // complete is a boxed Boolean and is unboxed here, so the SDK callback
                            // must pass a non-null value. The same holds in every close handler
                            // that tests complete.
                            String result = complete?"1":"0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            evalString("adCallback", adCallbackEval);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }
                    });
                    return;
                }
            }
            // Pangle is tried only when the fallback SDK is not ready. When it is ready but has no
            // direct ad, the flow goes straight to the abtest paths.
            if (SdkAvailability.isFallbackReady()) {
                AdConfig2 directAdInfo = DirectAdHelper.getReadyDirectAdInfo(AdFormat2.rewardAd);
                if (directAdInfo != null) {
                    resetShowRewardVideoTime();
                    DirectAdHelper.showDirectRewardAd(app, sceneId, directAdInfo, new DirectAdHelper.RewardAdListener() {
                        private static void trackShown(AdConfig2 shownAd) {
                            // Example: channel type C and network N give C_direct_reward_N_show. A
                            // null ad gives direct_reward_show.
                            String loc = shownAd != null ? shownAd.adChannelType.getChannelType() + "_direct_reward_" + shownAd.networkName + "_show" : "direct_reward_show";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdShowStateManager.onRewardShown(DirectAdHelper.toMaxInfo(shownAd));
                            uploadRewardtimes();
                        }

                        @Override
                        public void onAdClicked(AdConfig2 adInfo) {
                            final AdSdkSettings settings = getDirectAdConfig(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onAdShowFailed(AdConfig2 adInfo, String error) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdSdkSettings settings = getDirectAdConfig(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, error);
                        }

                        @Override
                        public void onAdLoaded(AdConfig2 adInfo) {
                        }

                        @Override
                        public void onAdShown(AdConfig2 adInfo) {
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo));
                            closeBanner();
                            final AdSdkSettings settings = getDirectAdConfig(adInfo);

                            ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, AdChannelType.ADX.getChannelType());
                        }

                        @Override
                        public void onUserEarnedReward(AdConfig2 adInfo, Boolean isComplete) {
                            String loc = adInfo != null ? adInfo.adChannelType.getChannelType() + "_direct_reward_" + adInfo.networkName + "_close" : "direct_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdSdkSettings settings = getDirectAdConfig(adInfo);
                            AppActivity.onAdClosedBefore(settings, isComplete);
                            AppActivity.sendAdNoClose("rewardAd", settings);
                            AppActivity.openBannerByP5_4();
                            String result = isComplete ? "1" : "0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            evalString("adCallback", adCallbackEval);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }
                    });
                    return;
                }
            } else {
                // Pangle is used only when both the low-eCPM group and the Pangle reward
                // preference hold.
                if (AbTestFlags.isLowEcpmGroup() && PangleChannel.isRewardPreferPangle()) {
                    resetShowRewardVideoTime();
                    PangleChannel.showReward(app, sceneId, new RewardShowListener() {
                        private static void trackShown(AdConfig2 ad) {
                            String loc = ad != null ? "pangle_reward_" + ad.networkName : "pangle_reward_show";
                            if (app != null) app.bugsnageSetContext(loc);
                            AdShowStateManager.onRewardShown(PangleChannel.toAdInfo(ad));
                            uploadRewardtimes();
                        }

                        // Per-listener flag that decides the reward result. onAdClosed sends "1"
                        // to the script only if onUserEarnedReward fired before the close, and
                        // ignores its own isComplete argument. onUserEarnedRewardFail sets it back
                        // to false.
                        boolean rewardEarned = false;

                        @Override
                        public void onAdShown(AdConfig2 adInfo) {
                            BackgroundExecutor.getInstance().execute(() -> trackShown(adInfo));
                            closeBanner();
                            AdChannelType channel = AdChannelType.PANGLE;
                            AdReporter.reportShowSuccess(channel, AdFormat2.rewardAd, adInfo, sceneId);
                            AdReporter.reportAdRevenue(channel, adInfo, "appLovin_sdk_ad_revenue", sceneId);
                            PangleChannel.notifyClick(adInfo);
                            AdSdkSettings settings = getwAdConfigForPangle(adInfo);
                            ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(settings));
                            AppActivity.onAdShowSuccess(settings, adInfo, channel.getChannelType());
                        }

                        @Override
                        public void onAdClosed(AdConfig2 adInfo) {
                            String loc = adInfo != null ? "pangle_reward_" + adInfo.networkName + "_close" : "pangle_reward_close";
                            if (app != null) app.bugsnageSetContext(loc);
                            AppActivity.onAdClosedBefore(getwAdConfigForPangle(adInfo), rewardEarned);
                            AppActivity.sendAdNoClose("rewardAd", PangleChannel.adInfo);
                            AppActivity.openBannerByP5_4();
                            String result = rewardEarned ? "1" : "0";
                            String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                            evalString("adCallback", adCallbackEval);
                            AdReporter.reportAdClosedAll(AdChannelType.PANGLE, AdFormat2.rewardAd, adInfo, sceneId);
                            ADStatusHelper.getInstance().onAdClosed();
                            AppActivity.onAdClosed();
                        }

                        @Override
                        public void onAdClicked(AdConfig2 adInfo) {
                            AdReporter.reportClickAll(AdChannelType.PANGLE, AdFormat2.rewardAd, adInfo, sceneId);
                            AdSdkSettings settings = getwAdConfigForPangle(adInfo);
                            ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(settings));
                            AppActivity.onAdClick(settings);
                        }

                        @Override
                        public void onRewardEarned(AdConfig2 adInfo) {
                            rewardEarned = true;
                            AdReporter.reportRewarded(AdChannelType.PANGLE, adInfo, true);
                        }

                        @Override
                        public void onAdShowFailed(AdConfig2 adInfo, int errorCode, String message) {
                            evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            AdReporter.reportShowFail(AdChannelType.PANGLE, AdFormat2.rewardAd, sceneId, adInfo, message);
                            AdSdkSettings settings = getwAdConfigForPangle(adInfo);
                            ADStatusHelper.getInstance().onAdShowError();
                            AppActivity.onAdShowFail(settings, message);
                        }

                        @Override
                        public void onRewardVerify(AdConfig2 adInfo, boolean isVerify) {
                        }

                        @Override
                        public void onUserEarnedRewardFail(int errorCode, String message) {
                            rewardEarned = false;
                            // This callback carries no ad, so an empty AdConfig2 is reported
                            // with a false result.
                            AdReporter.reportRewarded(AdChannelType.PANGLE, new AdConfig2(), false);
                        }
                    });
                    return;
                }
            }
            // abtest "each" routes through AdManager.loadWithScene, which also receives custom. No
            // onPreRewardAdShow is sent on this path.
            if(StringUtils.isNotEmpty(abtest) && "each".equals(abtest)){
                ad.manager.AdManager.getInstance().loadWithScene(sceneId, custom, new AdListener2() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        // Example: platform max and adType T give max_reward_T. adSettings must be
                        // non-null, since adType is read directly.
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AdShowStateManager.onRewardShown(adSettings);
                        uploadRewardtimes();
                    }

                    public void onAdLoaded(AdSdkSettings adSettings) {
                        // Price improvement runs when either the AB flag or the toggle config
                        // enables it. Only the "each" and MAX way-num listeners do this.
                        if(AbTestFlags.isPriceImproveEnabled() || ToggleConfig.isPriceImproveEnabled()){
                            PricePlanHandler.improveByPlan4805(adSettings);
                        }
                    }
                    @Override
                    public void onAdDisplayed(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        APMManager.recordAdShow();
                        // RewardState is updated only on the "each" and MAX way-num paths. The
                        // plain dispatcher listeners leave it unchanged.
                        RewardState.update(false);
                    }

                    @Override
                    public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByAdWayNum(adSettings, complete, custom, sceneId, false);
                        // Decision type 2 matches the break-ad check at the top. A null adSettings
                        // is reported with ratio 0.0.
                        DecisionManager.handleAdResult(2, false, adSettings == null ? 0.0 : adSettings.ratio);
                    }

                    @Override
                    public void onUserRewarded(AdSdkSettings adSettings) {
                        // the reward is settled in onAdHidden from its rewarded flag
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdDisplayFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        // bannerId is read directly, so this handler needs a non-null adSettings.
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adSettings.bannerId);
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
                return;
            }

            // isAnyOtherGroup picks the way-num dispatcher with price improvement and decision
            // reporting. The else branch uses the plain dispatcher and closes through
            // adQulityCloseRewardByNorm with no decision report.
            if(AbTestFlags.isAnyOtherGroup()){
                // Every RewardDispatcher show in this method is preceded by onPreRewardAdShow.
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.reward.showWithSceneIdall(sceneId, app, new AdListener2() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AdShowStateManager.onRewardShown(adSettings);
                        uploadRewardtimes();
                    }

                    public void onAdLoaded(AdSdkSettings adSettings) {
                        if(AbTestFlags.isPriceImproveEnabled() || ToggleConfig.isPriceImproveEnabled()){
                            PricePlanHandler.improveByPlan4805(adSettings);
                        }
                    }
                    @Override
                    public void onAdDisplayed(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        APMManager.recordAdShow();
                        RewardState.update(false);
                    }

                    @Override
                    public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByAdWayNum(adSettings, complete, custom, sceneId, false);
                        DecisionManager.handleAdResult(2, false, adSettings == null ? 0.0 : adSettings.ratio);
                    }

                    @Override
                    public void onUserRewarded(AdSdkSettings adSettings) {
                        // the reward is settled in onAdHidden from its rewarded flag
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdDisplayFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AdPricing.handleRvBiddingShowOrLoadFail(AppActivity.app, adSettings.bannerId);
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }else{
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.reward.showWithSceneId(sceneId, app, new AdListener2() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AdShowStateManager.onRewardShown(adSettings);
                        uploadRewardtimes();
                    }

                    public void onAdLoaded(AdSdkSettings adSettings) {

                    }

                    @Override
                    public void onAdDisplayed(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        APMManager.recordAdShow();
                    }

                    @Override
                    public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                        adQulityCloseRewardByNorm(adSettings, complete, custom, sceneId, false);
                    }

                    @Override
                    public void onUserRewarded(AdSdkSettings adSettings) {
                        // the reward is settled in onAdHidden from its rewarded flag
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdDisplayFailed(AdSdkSettings adSettings,String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }
        }else if (StringUtils.isEqual(DemokApplication.adPlatform, "admob")){
            // For admob, only s_optimize_userwaynum equal to "normal" tries a cross ad and then
            // the way-num dispatcher. Any other value uses the plain dispatcher.
            if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                if (AbTestFlags.isCrossAdEnabled()) {
                    AdConfig2 crossRewardCfg = PangleAdManager.getInstance().checkCanShow(AdFormat2.rewardAd);
                    // A null config means no cross ad is available, and the way-num dispatcher is
                    // used instead.
                    if (crossRewardCfg != null) {
                        resetShowRewardVideoTime();
                        PangleAdManager.getInstance().showRewardAd(app, sceneId, crossRewardCfg, new PangleAdManager.RewardAdCallback() {
                            // The admob cross-ad path only closes and reopens the banner and
                            // answers the script. It reports nothing to ADStatusHelper or the
                            // click and show trackers.
                            @Override
                            public void onAdRevenue(AdConfig2 adInfo) {
                            }

                            @Override
                            public void onAdShowFailed(AdConfig2 adInfo, String error) {
                                evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                            }

                            @Override
                            public void onAdClosed(AdConfig2 adInfo) {
                            }

                            @Override
                            public void onAdShown(AdConfig2 adInfo) {
                                closeBanner();
                            }

                            @Override
                            public void onUserEarnedReward(AdConfig2 adInfo, Boolean complete) {
                                // Wrapped so that an exception from banner or no-close tracking
                                // cannot stop the adCallback below from reaching the script. No ad
                                // settings exist on this path, so null is passed.
                                try {
                                    sendAdNoClose("rewardAd", null);
                                    openBannerByP5_4();
                                } catch (Exception e) {

                                }
                                String result = complete ? "1" : "0";
                                String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                                evalString("adCallback", adCallbackEval);
                            }
                        });
                        return;
                    }
                }
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.reward.showWithSceneIdall(sceneId, app, new AdListener2() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AdShowStateManager.onRewardShown(adSettings);
                        uploadRewardtimes();
                    }

                    public void onAdLoaded(AdSdkSettings adSettings) {
                    }

                    @Override
                    public void onAdDisplayed(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        APMManager.recordAdShow();
                    }

                    @Override
                    public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                        if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                            EcpmRequester.requestDynamicEcpm(app, adSettings);
                        }
                        AppActivity context = app;
                        if (context != null) {
                            context.bugsnageSetContext("adclose");
                        }
                        sendAdNoClose("rewardAd", adSettings);
                        openBannerByP5_4();
                        String result = complete ? "1" : "0";
                        String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                        evalString("adCallback", adCallbackEval);
                        // adSettings must be non-null here, since adType and bannerId are read
                        // from it and only JSONException is caught. A JSON error still lets the
                        // status and close calls below run.
                        JSONObject vParams = new JSONObject();
                        try {
                            vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                            vParams.put("s_ad_type", "s_ad_type_rewarded");
                            vParams.put("s_ad_source", adSettings.adType);
                            vParams.put("s_ad_unit", adSettings.bannerId);
                            // Zero means the start time was never set, and the field is left out.
                            // Example: a show started at 1,000,000 and closed at 1,045,000 gives
                            // an s_ad_duration of 45000.
                            if (showRewardVideoTime != 0) {
                                vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                            }
                            addSAdClosedParams(vParams);
                            vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                            vParams.put("s_ad_sceneid", sceneId);
                            // The click count is read before ADStatusHelper.onAdClosed() runs at
                            // the end of this handler.
                            vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                            EventReporter.addGameInfo(vParams);
                            GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ADStatusHelper.getInstance().onAdClosed();
                        AppActivity.onAdClosed();
                    }

                    @Override
                    public void onUserRewarded(AdSdkSettings adSettings) {
                        // the reward is settled in onAdHidden from its rewarded flag
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdDisplayFailed(AdSdkSettings adSettings, String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            } else {
                ADStatusHelper.getInstance().onPreRewardAdShow();
                AdDispatch.reward.showWithSceneId(sceneId, app, new AdListener2() {
                    private static void trackShown(AdSdkSettings adSettings) {
                        String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                        if (app != null) app.bugsnageSetContext(loc);
                        AdShowStateManager.onRewardShown(adSettings);
                        uploadRewardtimes();
                    }

                    public void onAdLoaded(AdSdkSettings adSettings) {

                    }

                    @Override
                    public void onAdDisplayed(AdSdkSettings adSettings) {
                        BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                        closeBanner();
                        ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                        AppActivity.onAdShowSuccess(adSettings);
                        APMManager.recordAdShow();
                    }

                    @Override
                    public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                        onAdClosedBefore(adSettings, complete);
                        if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                            EcpmRequester.requestDynamicEcpm(app, adSettings);
                        }
                        AppActivity context = app;
                        if (context != null) {
                            context.bugsnageSetContext("adclose");
                        }
                        sendAdNoClose("rewardAd", adSettings);
                        openBannerByP5_4();
                        String result = complete ? "1" : "0";
                        String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                        evalString("adCallback", adCallbackEval);
                        JSONObject vParams = new JSONObject();
                        try {
                            vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                            vParams.put("s_ad_type", "s_ad_type_rewarded");
                            vParams.put("s_ad_source", adSettings.adType);
                            vParams.put("s_ad_unit", adSettings.bannerId);
                            if (showRewardVideoTime != 0) {
                                vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                            }
                            addSAdClosedParams(vParams);
                            vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                            vParams.put("s_ad_sceneid", sceneId);
                            vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                            EventReporter.addGameInfo(vParams);
                            GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ADStatusHelper.getInstance().onAdClosed();
                        AppActivity.onAdClosed();
                    }

                    @Override
                    public void onUserRewarded(AdSdkSettings adSettings) {
                        // the reward is settled in onAdHidden from its rewarded flag
                    }

                    @Override
                    public void onAdClicked(AdSdkSettings adSettings) {
                        ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                        AppActivity.onAdClick(adSettings);
                    }

                    @Override
                    public void onAdDisplayFailed(AdSdkSettings adSettings, String error) {
                        evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                        ADStatusHelper.getInstance().onAdShowError();
                        AppActivity.onAdShowFail(adSettings, error);
                    }
                });
            }
        }else{
            ADStatusHelper.getInstance().onPreRewardAdShow();
            // Platforms other than max and admob skip the cross, direct and Pangle steps and go
            // straight to the plain dispatcher.
            AdDispatch.reward.showWithSceneId(sceneId, app, new AdListener2() {
                private static void trackShown(AdSdkSettings adSettings) {
                    String loc = DemokApplication.adPlatform + "_reward_" + adSettings.adType;
                    if (app != null) app.bugsnageSetContext(loc);
                    AdShowStateManager.onRewardShown(adSettings);
                    uploadRewardtimes();
                }

                public void onAdLoaded(AdSdkSettings adSettings) {

                }
                @Override
                public void onAdDisplayed(AdSdkSettings adSettings) {
                    BackgroundExecutor.getInstance().execute(() -> trackShown(adSettings));
                    closeBanner();
                    ADStatusHelper.getInstance().onAdShowSuccess(getAdqWadConfig(adSettings));
                    AppActivity.onAdShowSuccess(adSettings);
                    APMManager.recordAdShow();
                }

                @Override
                public void onAdHidden(AdSdkSettings adSettings, Boolean complete) {
                    onAdClosedBefore(adSettings, complete);
                    if (StringUtils.isEqual("max", DemokApplication.adPlatform) && AbTestFlags.isDynamicEcpmEnabled()) {
                        EcpmRequester.requestDynamicEcpm(app, adSettings);
                    }
                    AppActivity context = app;
                    if (context != null) {
                        context.bugsnageSetContext("adclose");
                    }
                    sendAdNoClose("rewardAd", adSettings);
                    openBannerByP5_4();
                    String result = complete ? "1" : "0";
                    String adCallbackEval = new EventParamBuilder().putString("custom", custom).putString("result", result).putLong("timetamp", System.currentTimeMillis()).build().toString();
                    evalString("adCallback", adCallbackEval);
                    JSONObject vParams = new JSONObject();
                    try {
                        vParams.put("s_moudle_version", AdSdkSettings.getSdkVersion());
                        vParams.put("s_ad_type", "s_ad_type_rewarded");
                        vParams.put("s_ad_source", adSettings.adType);
                        vParams.put("s_ad_unit", adSettings.bannerId);
                        if (showRewardVideoTime != 0) {
                            vParams.put("s_ad_duration", System.currentTimeMillis() - showRewardVideoTime);
                        }
                        addSAdClosedParams(vParams);
                        vParams.put("s_ad_plan", "s_ad_plan_" + DemokApplication.adPlatform);
                        vParams.put("s_ad_sceneid", sceneId);
                        vParams.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                        EventReporter.addGameInfo(vParams);
                        GlDataManager.thinking.eventTracking("s_ad_closed", vParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ADStatusHelper.getInstance().onAdClosed();
                    AppActivity.onAdClosed();
                }

                @Override
                public void onUserRewarded(AdSdkSettings adSettings) {
                    // the reward is settled in onAdHidden from its rewarded flag
                }

                @Override
                public void onAdClicked(AdSdkSettings adSettings) {
                    ADStatusHelper.getInstance().onAdClicked(getAdqWadConfig(adSettings));
                    AppActivity.onAdClick(adSettings);
                }
                @Override
                public void onAdDisplayFailed(AdSdkSettings adSettings,String error) {
                    evalString("adCallback2", new EventParamBuilder().putString("custom", custom).putString("result", "0").putString("sceneId", sceneId).putLong("timetamp", System.currentTimeMillis()).build().toString());
                    ADStatusHelper.getInstance().onAdShowError();
                    AppActivity.onAdShowFail(adSettings, error);
                }
            });
        }
    }

    private static void uploadAF24h6(AdSdkSettings adSettings) {
        if (AppActivity.getCurrentHourSinceInstall() < 24) {
            int ipuTimes = ConfigManager.getInstance().getIntConfig("ipu_24h_times", 0);
            ipuTimes++;
            ecpm_24h_over_upload_AF(adSettings, ipuTimes, 2, 36);
            ecpm_24h_over_upload_AF(adSettings, ipuTimes, 4, 17);
            ecpm_24h_over_upload_AF(adSettings, ipuTimes, 5, 12);
            // Each milestone fires only on the call that reaches that count, because the
            // incremented count is stored below.
            if ((ipuTimes == 10) || (ipuTimes == 12) || (ipuTimes == 14) || (ipuTimes == 16)) {
                String eventName = "ipu_24h_" + ipuTimes;
                GlDataManager.appsflyer.eventTracking(eventName, null);
                GlDataManager.firebase.eventTracking(eventName, null);
                JSONObject tdEvent = new JSONObject();
                try {
                    tdEvent.put("s_event_name", eventName);
                    tdEvent.put("s_event_platform", "appsflyer_firebase");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", tdEvent);
                } catch (JSONException e) {
                    // ignore
                }
            }
            ConfigManager.getInstance().putInt("ipu_24h_times", ipuTimes);
        } else if (AppActivity.getCurrentHourSinceInstall() < 48) {
            int ipuTimes = ConfigManager.getInstance().getIntConfig("ipu_24h_times", 0);
            ipuTimes++;
            ConfigManager.getInstance().putInt("ipu_24h_times", ipuTimes);
        } else if (AppActivity.getCurrentHourSinceInstall() < 72) {
            int ipuTimes = ConfigManager.getInstance().getIntConfig("ipu_24h_times", 0);
            ipuTimes++;
            ConfigManager.getInstance().putInt("ipu_24h_times", ipuTimes);
        }

    }

    /**
     * The player may have changed the consent in the privacy options form, so the TCF data is
     * reported again.
     */
    private static void onPrivacyOptionsFormDismissed(FormError formError) {
        if (app != null) {
            app.reportTCFData();
        }
    }

    public static void showUMP() {
        // Relies on the static app being set before this is called.
        ConsentManager.getInstance(app)
                .showPrivacyOptions(app, formError -> onPrivacyOptionsFormDismissed(formError));
    }

    /**
     * Runs the banner and ad load requests that Cocos made before the surface was ready.
     */
    public void doTaskFromCocos3002() {
        if (isDoCocosTask) {
            // In this branch the pending banner flag is not cleared, so it stays set.
            if (AbTestFlags.isOExperimentEnabled()) {
                BannerManager.showBanner(AppActivity.app);
            } else {
                if (isCallShowbannerFromCocos.compareAndSet(true, false)) {
                    showChyBannerActionByPrivacyPolicy();
                }
            }
            configAdmobPreloadLoading();
            // Each Cocos flag is tested first so compareAndSet always clears it, even when a later
            // condition would have triggered the load anyway.
            if (isCallLoadInterFromCocos.compareAndSet(true, false) ||
                    AppActivity.this.isSdkInitAdLoad() || AbTestFlags.isAdAllowedByAbTest() || AppActivity.this.useGameInitLoadControl() || AppActivity.this.isAbEachInitLoadInsert()) {
                AppActivity.showLoad();
            }
            if (isCallLoadRVFromCocos.compareAndSet(true, false) ||
                    AppActivity.this.isSdkInitAdLoad() || AbTestFlags.isAbTestBlocked() || AppActivity.this.useGameInitLoadControl() || AppActivity.this.isAbEachInitLoadReward()) {
                AppActivity.showReward();
            }
        }
    }

    /**
     * Whether the game asks for ads to be loaded at init.
     *
     * @return true if game init loading is used and the game preloads ads
     */
    private boolean useGameInitLoadControl() {
        new StringBuilder().append("-useGameInitLoadControl---isGamePreloadAd-").append(ConfigManager.getInstance().isGamePreloadAd());
        return isUseGameInitLoad && ConfigManager.getInstance().isGamePreloadAd();
    }

    /**
     * The delay is in milliseconds.
     */
    public static void startAFSDKTimerTask(long delay) {
        BackgroundExecutor.getInstance().schedule(
                () -> startAfSdkTask(),
                delay,
                TimeUnit.MILLISECONDS
        );
    }

    public void defaultInitSDKTimerTask(long delay) {
        // The same delay is passed on to the task it schedules.
        BackgroundExecutor.getInstance().schedule(
                () -> runDefaultInitSdkTimerTask(delay),
                delay,
                TimeUnit.MILLISECONDS
        );
    }

    @Override
    protected void firstInit() {
        mSurfaceCreatedListener = new ISurfaceCreatedListener() {
            @Override
            public void onSurfaceCreated() {
                LiteModeHelper.initReport(AppActivity.this.getApplicationContext());
                // The count persists through the static accessors, so the flag passed below is
                // true from the second surface creation on.
                mSurfaceCreatedCount++;
                ProcessKiller.killProcess(AppActivity.this, mSurfaceCreatedCount > 1);
            }
        };
    }

    private static List<PreloadConfiguration> transformPreloadConfiguration(List<PreLoadingConfig.PreLoadUnit> preLoadUnits, AdSdkSettings.AdType adType) {
        // Always returns a new list; null, empty ids and negative buffer sizes are skipped, while
        // a buffer size of 0 is kept.
        if(preLoadUnits == null || preLoadUnits.isEmpty()) {
            return new ArrayList<>();
        }
        List<PreloadConfiguration> result = new ArrayList<>();
        for (PreLoadingConfig.PreLoadUnit preLoadUnit : preLoadUnits) {
            if (preLoadUnit == null) {
                continue;
            }
            String key = preLoadUnit.getAdUnitId();
            int value = preLoadUnit.getPriority();
            if (StringUtils.isEmpty(key) || value < 0) {
                continue;
            }

            // Ad types other than reward and interstitial produce no entries.
            if (adType == AdSdkSettings.AdType.rewardAd) {
                result.add(new PreloadConfiguration.Builder(key, AdFormat.REWARDED).setBufferSize(value).build());
            } else  if (adType == AdSdkSettings.AdType.interstitialAd) {
                result.add(new PreloadConfiguration.Builder(key, AdFormat.INTERSTITIAL).setBufferSize(value).build());
            }
        }
        return result;
    }

    private void tryShowGLSurfaceView(int lastShowGLSurfaceFrom) {
        try {
            if (GlSurfaceConfig.getInstance().isControlEnabled()) {
                // Repeated calls from the same source are ignored, so only a change of source can
                // advance the state.
                if (lastShowGLSurfaceFrom == this.lastShowGLSurfaceFrom) {
                    return;
                }
                this.lastShowGLSurfaceFrom = lastShowGLSurfaceFrom;
                // State moves 0 to 1 to 2 and never back; once at 2 neither branch runs, so later
                // calls only update the last source.
                if (hasControlGlSurfaceView.get() == 1) {
                    // second call: make the surface visible again and restore the banner
                    if (app.getGLSurfaceView().getVisibility() != View.VISIBLE) {
                        AnrLoadingOverlay.hide(true);
                        app.getGLSurfaceView().setVisibility(View.VISIBLE);
                        app.getGLSurfaceView().requestFocus();
                        app.getGLSurfaceView().updateFrame();
                    }
                    hasControlGlSurfaceView.set(2);
                    if (AbTestFlags.isNeverEnabled()) {
                        if (BannerManager.bannerShowed) {
                            openBanner();
                        }
                    } else if (app.bannerShowed) {
                        openBanner();
                    }
                } else if (hasControlGlSurfaceView.get() == 0) {
                    // first call: optionally hide the surface until it is shown again
                    hasControlGlSurfaceView.set(1);
                    // The surface is hidden only when the first call comes from source 1 and
                    // drawCount is nonzero; a first call from any other source advances the state
                    // without hiding.
                    if (lastShowGLSurfaceFrom == 1 && drawCount.get() != 0) {
                        if (GlSurfaceConfig.getInstance().isHideEnabled()) {
                            if (app.getGLSurfaceView().getVisibility() == View.VISIBLE) {
                                app.getGLSurfaceView().setVisibility(View.GONE);
                                // hasReport limits the hidden or kept report to one per activity
                                // instance.
                                if (!hasReport) {
                                    hasReport = true;
                                    GlSurfaceReporter.reportSurfaceHidden();
                                }
                            }
                            AnrLoadingOverlay.show(this);
                        } else if (!hasReport) {
                            hasReport = true;
                            GlSurfaceReporter.reportSurfaceShown();
                        }
                    }
                }
            } else {
                // With control disabled the state goes straight to 2, so the surface is never
                // hidden or reshown by this method.
                hasControlGlSurfaceView.set(2);
            }
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            try {
                object.put("s_catch_msg", e.getMessage());
                object.put("s_stage", "show_gl_surface_view");
                object.put("s_catch_code", "7520");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", object);
            } catch (JSONException ignored) {
                // ignore
            }
        }
    }

    private void unRegisterNetReceiver() {
        BroadcastReceiver receiver = this.netReceiver;
        if (receiver != null) {
            // Clearing the field makes a second call a no-op instead of a second unregister, which
            // Android rejects.
            unregisterReceiver(receiver);
            this.netReceiver = null;
        }
    }

    public void destroyBanner() {
        // The experiment uses a single banner; otherwise both main and sub banners are destroyed.
        if (AbTestFlags.isNeverEnabled()) {
            AdDispatch.ExperimentBanner.destroy(AppActivity.app);
        } else {
            AdDispatch.MainBanner.destroy(AppActivity.app);
            AdDispatch.SubBanner.destroy(AppActivity.app);
        }

    }

    private static void uploadGameData(String eventName, JSONObject jsonObject, boolean needFlush, boolean isFlush) {
        GlDataManager.thinking.eventTracking(eventName, jsonObject);
        // Without needFlush the event is only queued; isFlush picks a direct flush over
        // FlushController.
        if (needFlush) {
            if (isFlush) {
                // Ensure data is flushed immediately if needed
                GlDataManager.thinking.flush();
            } else {
                FlushController.flush();
            }
        }
    }

    private static void uploadGame_end_event(JSONObject jsonResultObj) {
        if (jsonResultObj.has("gameId")) {
            try {
                // If reading gameId fails, the previous static value is kept; String.valueOf turns
                // a never-set value into "null".
                gameId = jsonResultObj.getString("gameId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The count is stored before the reporters run, so they see the new value; the first
            // game end is 1.
            int currentGameEndCount = ConfigManager.getInstance().getIntConfig("s_game_end_num", 0);
            currentGameEndCount++;
            ConfigManager.getInstance().putInt("s_game_end_num", currentGameEndCount);

            EventTracker.GameEndThresholdReporter.reportGameEndThresholds(jsonResultObj, currentGameEndCount);

            EventTracker.reportGameDone(currentGameEndCount);
            EventTracker.reportGameDoneFirebase(currentGameEndCount);
            EventTracker.reportGameEnd(currentGameEndCount);

            EventTracker.AppOpenReporter.reportGameEndFirstOpen(isFirstIntall, currentGameEndCount);
            EventTracker.AppOpenReporter.reportGameEndNotFirstOpen(isFirstIntall, currentGameEndCount);

            EventTracker.reportActPush(jsonResultObj);

            EventTracker.reportLoopGameEnd();

            EventTracker.reportGameEndByType(jsonResultObj);

            EventTracker.GameEndThresholdReporter.reportThresholdEvents(jsonResultObj);

            /**game info  update*/
            ConfigManager.getInstance().setGameId(String.valueOf(gameId));
            try {
                // A missing GameType leaves the stored game type unchanged.
                String gameType = jsonResultObj.getString("GameType");
                ConfigManager.getInstance().setGameType(gameType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void uploadIntertimes() {
        int interTimes = ConfigManager.getInstance().getIntConfig("inter_times", 0);
        interTimes++;
        // Both the config and the static copy are updated before reporting, and the count is
        // persisted last.
        ConfigManager.getInstance().setInterShowTimes(interTimes);
        interShowTimes = interTimes;
        EventTracker.reportGameEnd(interTimes);
        ConfigManager.getInstance().putInt("inter_times", interTimes);
    }

    private static void uploadRewardtimes() {
        int rewardTimes = ConfigManager.getInstance().getIntConfig("reward_times", 0);
        rewardTimes++;
        // Both the config and the static copy are updated before reporting, and the count is
        // persisted last.
        ConfigManager.getInstance().setRewardShowTimes(rewardTimes);
        rewardShowTimes = rewardTimes;
        EventTracker.IpuReporter.report24hReward();
        ConfigManager.getInstance().putInt("reward_times", rewardTimes);
    }

    private void uploadTimeZone() {
        // report the time zone only once; -100 means not saved yet
        if (ConfigManager.getInstance().getMmkv().getInt("key_y_timezone_num", -100) == -100) {
            int timeZone = getTimeZone();
            ConfigManager.getInstance().getMmkv().putInt("key_y_timezone_num", timeZone);
            try {
                // The time zone is sent as a one-element array.
                JSONArray array = new JSONArray("[" + timeZone + "]");
                JSONObject object = new JSONObject();
                object.put("y_timezone_num", array);
                GlDataManager.thinking.user_set(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void userSaveAdInfo() {
        new StringBuilder().append("---saveAdInfo-- isInvokeAdConfigFromAdInfo：")
                .append(isInvokeAdConfigFromAdInfo).append(" abtest:").append(abtest);
        if ((TextUtils.isEmpty(DemokApplication.adPlatform) || "max".equals(DemokApplication.adPlatform))
                && "normal".equals(s_optimize_userwaynum)) {
            // A missing platform type counts as max.
            String platformType = ConfigManager.getInstance().getMmkv().getString("currentPlatformType", "max");
            // The static flag is set even when no saved info exists, so this runs at most once per
            // process.
            if (adwaynum == 9999 && "max".equals(platformType) && isInvokeAdConfigFromAdInfo.compareAndSet(false, true)) {
                String savedAdInfo = ConfigManager.getInstance().getString("local_save_ad_info", null);
                if (!TextUtils.isEmpty(savedAdInfo)) {
                    try {
                        if (FunnelTracker.isEnabled()) {
                            FunnelTracker.with(this).event("s_funnel_init_sdk_isadshow_true_saveadinfo").report();
                        }
                        // Saved info that is not valid JSON is ignored.
                        getAdConfigFromAdInfo(new JSONObject(savedAdInfo));
                    } catch (JSONException ignored) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * userScheme。
     *
     * @param userSchemeStr
     */
    public static void userScheme(String userSchemeStr) {
        userScheme = userSchemeStr;
        // The scheme is also handed to FloorPriceCut as its game way number.
        FloorPriceCut.getInstance().gameWayNum = userSchemeStr;

    }

    public void bugsnagSetUser() {
        try {
            if (Bugsnag.isStarted()) {
                // A null running_status throws here and is reported with code 2340.
                if (running_status.equals("normal")) {
                    Bugsnag.setUser(GlDataManager.thinking.distinctId(), "n", s_optimize_userwaynum);
                } else {
                    Bugsnag.setUser(GlDataManager.thinking.distinctId(), "n", running_status);
                }
            }
        } catch (Throwable t) {
            JSONObject object = new JSONObject();
            try {
                object.put("s_stage", t.toString());
                object.put("s_catch_code", "2340");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", object);
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Sets the Bugsnag context.
     *
     * @param osString
     */
    public void bugsnageSetContext(String osString) {
        if (Bugsnag.isStarted()) {
            Bugsnag.setContext(osString);
            // The start time is recorded only when Bugsnag is running.
            DemokApplication.bugsnagStartTime = System.currentTimeMillis();
        }
    }

    public void dismissNetDialog() {
        try {
            // A dialog that exists but is not showing is kept; failures from dismiss are only
            // printed.
            if (netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
                netDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs through the whole config even if parts are missing. Any JSONException stops parsing at
     * that point and reports a funnel event. The lines at the end still run, so the ReportClient
     * tag gets the platform chosen so far.
     */
    public void getAdConfigFromAdInfo(JSONObject adInfo) {
        if (BuildConfig.DEBUG) AppLog.d("test-by--getAdConfigFromAdInfo-------  --" + adwaynum);
        try {
            // Set before any parsing, so it stays true even when ad_platform is absent or the JSON
            // fails.
            isInvokeAdConfigFromAdInfo.set(true);

            if (adInfo.has("ad_platform")) {
                String ad_platform = adInfo.getString("ad_platform");

                //解析adwaynum
                if (adInfo.has("adwaynum")) {
                    adwaynum = adInfo.getInt("adwaynum");
                    ReportClient.getInstance().recordCount(adwaynum);
                    //保存到本地缓存
                    if (adwaynum != AdConfigStore.getInstance().getPriorityScore()) {
                        AdConfigStore.getInstance().putIntSafe("adwaynum", adwaynum);
                        AdConfigStore.getInstance().setPriorityScore(adwaynum);
                        //adwaynum发生变化，需要上报信息给thinking。 adwaynum为9999时不上报
                        if (BuildConfig.DEBUG) AppLog.d("test-by---NetworkClient------adwaynum---" + adwaynum);
                        if (adwaynum != 9999) {
                            try {
                                // Wraps the number as a one-element array, e.g. 12 gives "[12]"
                                // and then [12], because user_uniqAppend takes array values.
                                JSONArray array = new JSONArray("[" + adwaynum + "]");
                                JSONObject properties = new JSONObject();
                                properties.put("adwaynum", array);
                                GlDataManager.thinking.user_uniqAppend(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        isFlushUploadAdwayNum = true;
                    }
                }

                AdLoadHelper.reportInstallTimeHour(adInfo, adwaynum);
                // 添加对 ab_live 参数的处理，每个adwaynum只上报一次
                if (adInfo.has("ab_live") && StringUtils.isEqual("1", adInfo.getString("ab_live"))) {
                    // One flag per adwaynum, e.g. 12 gives "s_bx_ab_live_12". The event fires once
                    // per distinct adwaynum, and again after it changes to a new value. The flag
                    // is written only after the event call.
                    String abLiveKey = "s_bx_ab_live_" + adwaynum;
                    if (!AdConfigStore.getInstance().getMmkv().getBoolean(abLiveKey, false)) {
                        EventParamBuilder builder = new EventParamBuilder();
                        builder.putInt("waynum", adwaynum);
                        // Missing coldTimes_8000 is reported as 1.
                        builder.putInt("cold_times", AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1));
                        GlDataManager.thinking.eventTracking("s_bx_ab_live", builder.build());
                        AdConfigStore.getInstance().getMmkv().putBoolean(abLiveKey, true);
                    }
                }

                // abtest is static. Without the key it keeps the value from an earlier call, and
                // the branch below and the later uses all read that old value.
                if (adInfo.has("abtest")) {
                    //保存abtest
                    abtest = adInfo.getString("abtest");
                }

                // Runs after abtest and adwaynum are updated and before the platform branch, so it
                // sees the new values.
                saveBusinessNeedData();

                //处理分广告id
                if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                    if (BuildConfig.DEBUG)
                        AppLog.d("新逻辑,分广告类型 getConfigFromServer abtest：" + abtest);
                    AdPlatformSelector.getInstance().selectPlatform(app, adInfo, new PlatformSelectListener() {
                        @Override
                        public void onMaxSelected(String maxInterstitialId, String maxRewardId, String maxBannerId,
                                String banner_events) {
                            DemokApplication.setPlatform("max");
                            AppActivity.maxInterstitialId = maxInterstitialId;
                            AppActivity.maxRewardId = maxRewardId;
                            AppActivity.maxBannerId = maxBannerId;
                            AppActivity.this.banner_events = banner_events;
                            try {
                                // This path passes "max" as the platform argument. The other path
                                // passes the raw ad_platform value "1".
                                maxCloudControlAndReport(adInfo, DemokApplication.mediationPlatform);
                            } catch (JSONException ignored) {
                            }
                            if (BuildConfig.DEBUG) AppLog.d("使用的id: maxInterstitialId:" + AppActivity.maxInterstitialId
                                    + " maxRewardId:" + AppActivity.maxRewardId
                                    + " maxBannerId:" + AppActivity.maxBannerId);
                        }

                        @Override
                        public void onAdmobSelected() {
                            DemokApplication.setPlatform("admob");
                            try {
                                admobCloudConfigAndReport(adInfo);
                            } catch (JSONException ignored) {
                            }
                        }
                    });
                } else {
                    if (BuildConfig.DEBUG) AppLog.d("老逻辑 abtest：" + abtest);
                    if ("1".equals(ad_platform)) {
                        //max
                        if (BuildConfig.DEBUG) AppLog.d("adInfo.has(\"dynamic_config\"):" + adInfo.has("dynamic_config"));
                        if (adInfo.has("dynamic_config")) {
                            // 解析dynamic_config
                            DynamicConfigStrategyParse.parseDynamicConfig(adInfo.getJSONObject("dynamic_config"));
                            DynamicConfigStrategyParse.logConfigState();
                        }

                        DemokApplication.setPlatform("max");
                        // A new list on every max parse, so keywords from earlier configs are
                        // dropped. Within one call, banner, insert, reward, insert_old and
                        // reward_old keywords are added in that order, and duplicates are kept.
                        keywordsListWeb = new ArrayList<String>();
                        if (adInfo.has("banner")) {
                            JSONObject banner = adInfo.getJSONObject("banner");
                            // If "banner" is absent, maxBannerId and banner_events keep their
                            // earlier values, and the overrides below act on those.
                            maxBannerId = banner.getString("adunit");
                            banner_events = banner.getString("banner_events");
                            JSONArray keywords = banner.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                        }

                        if (adInfo.has("abtest")) {
                            // This local shadows the static abtest. Both come from the same key
                            // here, so they hold the same value.
                            String abtest = adInfo.getString("abtest");
                            // Must come after the banner block so the fixed id wins over the
                            // server adunit.
                            if (StringUtils.isEqual(abtest, "bx5622eu") || StringUtils.isEqual(abtest, "bx5622jkc") || StringUtils.isEqual(abtest, "bx5622other")) {
                                // 高价值国家指定banner id
                                boolean isGp = AdStrategyManager.isHighValueCountry();
                                if (isGp) {
                                    maxBannerId = "bec84470061db410";
                                }
                            } else if (AbTestFlags.matchesBannerExtraGroup(abtest) && adInfo.has("selective_ids")) {
                                // 非 WIFI/5G/4G 网络时改用另一个banner id
                                String networkType = DeviceInfo.getNetworkType(app);
                                if (BuildConfig.DEBUG) AppLog.d("当前网络类型--" + networkType);
                                String selectiveIds = adInfo.getString("selective_ids");
                                // Any other network type counts as slow, including whatever
                                // getNetworkType returns without a connection.
                                if (!"WIFI".equals(networkType) && !"5G".equals(networkType) && !"4G".equals(networkType)) {
                                    if (StringUtils.isNotEmpty(selectiveIds)) {
                                        // The replace uses the old maxBannerId, so it must run
                                        // before the assignment below. For example, "x,OLD"
                                        // becomes "x,fbdf4254711a2291". The rewritten string is
                                        // put back into adInfo, and the selective_ids step below
                                        // reads it from there.
                                        adInfo.put("selective_ids", selectiveIds.replace(maxBannerId, "fbdf4254711a2291"));
                                    }
                                    maxBannerId = "fbdf4254711a2291";
                                    if (BuildConfig.DEBUG) AppLog.d("new maxBannerId:" + maxBannerId + "adInfo:" + adInfo);
                                }
                            }
                        }


                        if (adInfo.has("insert")) {
                            JSONObject insert = adInfo.getJSONObject("insert");
                            maxInterstitialId = insert.getString("adunit");
                            JSONArray keywords = insert.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                            if (BuildConfig.DEBUG) AppLog.d("insert maxInterstitialId:" + maxInterstitialId);
                            //设置动态adunit
                            DynamicAdunitConfig.setAllowDynamicAdunitIds(maxInterstitialId);
                        }
                        if (adInfo.has("reward")) {
                            JSONObject insert = adInfo.getJSONObject("reward");
                            maxRewardId = insert.getString("adunit");
                            JSONArray keywords = insert.getJSONArray("keywords");
                            int len = keywords.length();
                            for (int i = 0; i < keywords.length(); i++) {
                                keywordsListWeb.add(keywords.get(i).toString());
                                if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                            }
                            if (BuildConfig.DEBUG) AppLog.d("reward maxRewardId:" + maxRewardId);
                            //设置动态adunit
                            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(maxRewardId);
                        }

                        if (adInfo.has("insert_add")) {
                            JSONObject insert = adInfo.getJSONObject("insert_add");
                            // optString gives "" when adunit is missing, so the setter gets an
                            // empty string, not an exception.
                            String adunit = insert.optString("adunit");
                            DynamicAdunitConfig.setServerAddInterstitialAdunitIds(adunit);
                        }
                        if (adInfo.has("reward_add")) {
                            JSONObject insert = adInfo.getJSONObject("reward_add");
                            String adunit = insert.optString("adunit");
                            DynamicAdunitConfig.setServerAddRvAdunitIds(adunit);
                        }

                        // Handled after insert/reward, so from install day 7 on
                        // these ids replace the ones set above. Below day 7 they are
                        // ignored.
                        if (adInfo.has("insert_old") || adInfo.has("reward_old")) {
                            int installDays = AdConfigStore.getInstance().getInstallDays();
                            if (adInfo.has("insert_old")) {
                                if (installDays >= 7) {
                                    JSONObject insert = adInfo.getJSONObject("insert_old");
                                    maxInterstitialId = insert.getString("adunit");
                                    JSONArray keywords = insert.getJSONArray("keywords");
                                    int len = keywords.length();
                                    for (int i = 0; i < keywords.length(); i++) {
                                        keywordsListWeb.add(keywords.get(i).toString());
                                        if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                                    }
                                    if (BuildConfig.DEBUG) AppLog.d("insert_old:" + maxInterstitialId);
                                    DynamicAdunitConfig.setAllowDynamicAdunitIds(maxInterstitialId);
                                }
                            }
                            if (adInfo.has("reward_old")) {
                                if (installDays >= 7) {
                                    JSONObject insert = adInfo.getJSONObject("reward_old");
                                    maxRewardId = insert.getString("adunit");
                                    JSONArray keywords = insert.getJSONArray("keywords");
                                    int len = keywords.length();
                                    for (int i = 0; i < keywords.length(); i++) {
                                        keywordsListWeb.add(keywords.get(i).toString());
                                        if (BuildConfig.DEBUG) AppLog.d("----keywords---2---" + keywords.get(i).toString());
                                    }
                                    if (BuildConfig.DEBUG) AppLog.d("reward_old:" + maxRewardId);
                                    DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(maxRewardId);
                                }
                            }
                        }

                        // The upload reads the static abtest, set above from the same key. A
                        // JSONException only skips the upload.
                        if (adInfo.has("abtest")) {
                            KeywordFormatter.applyMaxAbtest(app, adInfo);
                            try {
                                JSONArray array = new JSONArray("[" + abtest + "]");
                                JSONObject properties = new JSONObject();
                                properties.put("abtest", array);
                                GlDataManager.thinking.user_uniqAppend(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // 使用服务器下发的配置重新设置使用哪条Bidding线路
                            if (AbTestFlags.isBiddingBannerEnabled(abtest) || AbTestFlags.isBiddingBannerExtraEnabled(abtest)) {
                                // Copies the secondary unit id into the primary one. Any exception
                                // is dropped, so a failure here does not stop the rest of the
                                // parse.
                                com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter.primaryUnitId = com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter.secondaryUnitId;
                            }
                        }catch (Exception ignored){}


                        try{
                            // 处理abtest_multi_local参数
                            if (adInfo.has("abtest_multi_local")) {
                                String multiLocalValue = adInfo.getString("abtest_multi_local");
                                if (!TextUtils.isEmpty(multiLocalValue)) {
                                    //保存到本地
                                    ads.manager.AdConfigPrefs.setAbtestMultiLocal(multiLocalValue);
                                }
                            }
                        }catch (Exception ignored){};

                        DynamicStrategyReporter.reportParseSuccess(adInfo, abtest, adwaynum);

                        // Order of checks: the three country groups first, then bx5424/bx5425 when
                        // globalFlagB is set, then the ads-disabled groups, and otherwise the
                        // server list. The first match wins.
                        if (adInfo.has("selective_ids")) {

                            String selective_ids = "";

                            if (StringUtils.isEqual(abtest, "bx5622eu")) {
                                // Comparison is upper-cased, so "gb" matches. An empty or missing
                                // cached code falls back to the server list.
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) && StringUtils.isEqual("GB", hs_country_code_value.toUpperCase())) {
                                    selective_ids = "bec84470061db410,03930d4681c96c38,f95b3e11b6796c41,ed497dfdd31c95c2,a286b290fbdaa95e,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            } else if (StringUtils.isEqual(abtest, "bx5622jkc")) {
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) &&
                                        (StringUtils.isEqual("JP", hs_country_code_value.toUpperCase()) || StringUtils.isEqual("KR", hs_country_code_value.toUpperCase()))) {
                                    selective_ids = "bec84470061db410,03930d4681c96c38,f95b3e11b6796c41,ed497dfdd31c95c2,746e039761520586,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            } else if (StringUtils.isEqual(abtest, "bx5622other")) {
                                String hs_country_code_value = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                                if (StringUtils.isNotEmpty(hs_country_code_value) && (StringUtils.isEqual("AU", hs_country_code_value.toUpperCase()) || StringUtils.isEqual("CA", hs_country_code_value.toUpperCase()))) {
                                    selective_ids = "bec84470061db410,a2844cbd24e635fa,7854b23b73c5b331,f95b3e11b6796c41,746e039761520586,c355811e05cdd578,5939ee5dadb29c90";
                                } else {
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            }
                            else if ((StringUtils.isEqual(abtest, "bx5424")) && ConfigManager.globalFlagB) {
                                selective_ids = "7e2ecedd10ef44fd,03930d4681c96c38,f95b3e11b6796c41,c355811e05cdd578,61d2b362aa453f34";
                            } else if ((StringUtils.isEqual(abtest, "bx5425")) && ConfigManager.globalFlagB) {
                                selective_ids = "7e2ecedd10ef44fd,292b5f19c186d4c8,f95b3e11b6796c41,c355811e05cdd578,8c8fa031ef80b18f";
                            // 后台关闭广告模式
                            } else if (!AdController.isAdEnabled()) {
                                if (StringUtils.isEqual(abtest, "bx4806us")) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,d71aa03382fef9b5,ed497dfdd31c95c2,431f3e8b8ae07da8,a2b875baf305d787";
                                } else if (StringUtils.isEqual(abtest, "bx4806other")) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,d71aa03382fef9b5,5939ee5dadb29c90,431f3e8b8ae07da8";
                                } else if (AbTestFlags.isAbtest4903()) {
                                    selective_ids = "7e2ecedd10ef44fd,895151391542ccca,f95b3e11b6796c41,5939ee5dadb29c90,c355811e05cdd578";
                                } else {
                                    // 后台关闭广告模式，但实验组未命中，使用服务器下发的selective_ids
                                    selective_ids = adInfo.getString("selective_ids");
                                }
                            }
                            else {
                                selective_ids = adInfo.getString("selective_ids");
                            }

                            // Always writes, so an empty list clears the stored value and stale
                            // ids are never kept.
                            if (!TextUtils.isEmpty(selective_ids)) {
                                ad.events.AdConfigPrefs.setMaxSelectiveIds(selective_ids);
                            } else {
                                //如果服务器 没下发 selective_ids。 需要清空本地内容
                                ad.events.AdConfigPrefs.setMaxSelectiveIds("");
                            }

                        } else {
                            //不存在 selective_ids，也要清空
                            ad.events.AdConfigPrefs.setMaxSelectiveIds("");
                        }

                        // Same rule as selective_ids: always overwritten, with an empty value or
                        // missing key clearing it.
                        if (adInfo.has("selective_old_ids")) {
                            String selective_old_ids = adInfo.getString("selective_old_ids");
                            if (!TextUtils.isEmpty(selective_old_ids)) {
                                ad.events.AdConfigPrefs.setMaxSelectiveOldIds(selective_old_ids);
                            } else {
                                //如果服务器 没下发 selective_old_ids。 需要清空本地内容
                                ad.events.AdConfigPrefs.setMaxSelectiveOldIds("");
                            }
                        } else{
                            //不存在 selective_old_ids，也要清空
                            ad.events.AdConfigPrefs.setMaxSelectiveOldIds("");
                        }

                        // Called last, after ids and selective lists are stored.
                        maxCloudControlAndReport(adInfo, ad_platform);

                    } else if ("2".equals(ad_platform)) {
                        //admob

                        DemokApplication.setPlatform("admob");

                        if (adInfo.has("abtest")) {
                            KeywordFormatter.applyAdmobAbtest(app, adInfo);
                        }
                        //透传参数
                        if (adInfo.has("banner_events")) {
                            banner_events = adInfo.getString("banner_events");
                        }
                        admobCloudConfigAndReport(adInfo);
                    }
                }

                AdLoadHelper.reportBusinessVersion(adInfo, adwaynum);

                if (BuildConfig.DEBUG) AppLog.d("----NetworkClient----1-----" + DemokApplication.mediationPlatform);
                // Stores whatever mediationPlatform holds at this point. In the "each" path that is the
                // value set by the selector callback if it has already run, or else the value left
                // from earlier.
                AdConfigStore.getInstance().getMmkv().putString("currentPlatformType", DemokApplication.mediationPlatform);

                // 处理广告平台初始化
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info").report();
                }

                // SDK start is skipped while the game has not asked for init. compareAndSet makes
                // initSDK and setKeyWords run at most once per activity instance, even if the
                // config arrives again.
                if (!isWaitGameCallInit) {
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info2").report();
                    }
                    if (isInit.compareAndSet(false, true)) {
                        if (BuildConfig.DEBUG) AppLog.d("moreform----network---------" + DemokApplication.mediationPlatform);

                        if (FunnelTracker.isEnabled()) {
                            FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info3").report();
                        }
                        initSDK();
                        // Runs after initSDK and uses the keywordsListWeb built above.
                        setKeyWords();
                    }
                }

            } else {
                // 处理异常情况 (ad_platform字段不存在)
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info_no_plat").report();
                }
            }
        } catch (JSONException e) {
            // 处理解析 adInfo 时的异常
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(this).event("s_funnel_get_ad_config_from_ad_info_json_error").report();
            }
        }

        // Runs on every path, including the JSON error and missing ad_platform paths.
        ReportClient.getInstance().recordLevel(admobBannerFreshTimes);
        ReportClient.getInstance().setTag(DemokApplication.mediationPlatform);
    }

    /**
     * 首次ua用户上报广告收益
     */
    public void getAdRevenueData() {
        // All gates must pass: the reporting flag (defaults to true), the new-user flag (defaults
        // to false), fewer than 7 days since install, and key_af_purchase equal to 0.
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_report_af_fc_revenue", true)) {
            if (AdConfigStore.getInstance().getMmkv().getBoolean("is_ua_inter_revenue_new_user", false)) {
                if (getCurrentDaySinceInstall() < 7) {
                    //只上报af_purchase为0的用户
                    int getConfigCountNew = AdConfigStore.getInstance().getMmkv().getInt("key_af_purchase", 0);
                    if (getConfigCountNew == 0) {
                        CsrModelRequester requester = new CsrModelRequester();
                        requester.request(AppActivity.app, new CsrModelRequester.CsrListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    JSONObject rdata;
                                    if (response.has("data")) {
                                        rdata = response.getJSONObject("data");

                                        // Each field is overwritten only when present. Missing
                                        // fields keep their earlier values, which start at 0.0.
                                        if (rdata.has("revenue")) {
                                            first_ua_inter_revenue = rdata.getDouble("revenue");
                                        }

                                        if (rdata.has("revenue_5")) {
                                            first_ua_inter_revenue_5 = rdata.getDouble("revenue_5");
                                        }

                                        if (rdata.has("revenue_15")) {
                                            first_ua_inter_revenue_15 = rdata.getDouble("revenue_15");
                                        }

                                        if (rdata.has("revenue_20")) {
                                            first_ua_inter_revenue_20 = rdata.getDouble("revenue_20");
                                        }

                                        if (rdata.has("revenue_30")) {
                                            first_ua_inter_revenue_30 = rdata.getDouble("revenue_30");
                                        }

                                        EventParamBuilder builder = new EventParamBuilder();
                                        builder.putString("scene_type", "getAdRevenueData");
                                        // Only the base revenue goes into scene_msg. The full
                                        // response goes into scene_code.
                                        builder.putDouble("scene_msg", first_ua_inter_revenue);
                                        builder.putJson("scene_code", response.toString());
                                        GlDataManager.thinking.eventTracking("s_channel_result", builder.build());

                                    }
                                } catch (Exception e) {
                                }
                                if (BuildConfig.DEBUG) AppLog.d("----NetworkClient-----result----getAdRevenueData--" + response.toString());
                            }

                            @Override
                            public void onFailure(JSONObject json) {
                                // A null failure payload is not reported.
                                if(json!=null){
                                    EventParamBuilder builder = new EventParamBuilder();
                                    builder.putString("scene_type", "getAdRevenueData_onFailure");
                                    builder.putJson("scene_msg",json.toString());
                                    GlDataManager.thinking.eventTracking("s_channel_result", builder.build());
                                }
                            }
                        });
                    }
                }
            }
        }
    }
	/**
	 * Returns the top inset in pixels for the banner, or 0 when no cutout is found. The Huawei
	 * branch returns early, so on such devices the OPPO check is never reached.
	 */
	public int getBannerTop() {
        int bannerTop = 0;
        // 检查是否有刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
					// Only the bottom edge of the first bounding rect is used; an empty list
					// leaves the result at 0.
					for (Rect rect : displayCutout.getBoundingRects()) {
						bannerTop = rect.bottom;
						new StringBuilder().append("Bottom: ").append(rect.bottom);
						break; // Only the first cutout is used
					}
                }
            }
        } else {
            /* 华为适配刘海屏 */
            if (DeviceUtils.hasNotchInScreenForHuawei()) {
                int[] notchSizeForHuawei = DeviceUtils
                        .getNotchSizeForHuawei();
                if (notchSizeForHuawei != null && notchSizeForHuawei.length > 1) {
                    // "width;height"
                    int addition = 20;
                    // Index 1 is the notch height. A 20 px margin is added, so a height of 80
                    // gives 100.
                    return notchSizeForHuawei[1] + addition;
                }
            }

            /* OPPO适配刘海屏 */
            if (DeviceUtils.hasNotchInScreenForOPPO(app)) {
                // Replaces the 0 default only when the OPPO check reports a notch.
                bannerTop = DeviceUtils.getNotchHeightForOPPO();
            }
        }
        return bannerTop;
    }

    /**
     * Requests the CSR group at most once per day and reports the result.
     */
    public void getCSRInfo() {
        CsrUtils.init(AdFlags.adEnabled);
        //判断是否是一天
        long lastreporttime = ConfigManager.getInstance().getLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
        boolean isdayTime = DateUtils.isSameDay(lastreporttime, System.currentTimeMillis());
        boolean canreport = ConfigManager.getInstance().getBooleanConfig("SP_KEY_REPORT_CSR", false);
        boolean shouldReport;
        // On a new day the stored time is moved to now and the flag is cleared before reporting,
        // so the day's first call always sends a request.
        if (!isdayTime) {
            ConfigManager.getInstance().putLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
            //如果不是同一个天，重置为false从新上报
            ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", false);
            shouldReport = true;
        } else {
            // Within the same day, a request goes out only until a success has set the flag.
            shouldReport = !canreport;
        }
        new StringBuilder().append("==csr-------\u4e0a\u4e00\u6b21\u4e0a\u62a5\u65f6\u95f4 -----").append(DateUtils.formatDateTime(lastreporttime));
        new StringBuilder().append("==csr-------\u5f53\u524d\u65f6\u95f4 -----").append(DateUtils.formatDateTime(System.currentTimeMillis()));

        //判断是否可以重复上报
        if (!shouldReport) {
            return;
        }
        final int currentDaySinceInstall = getCurrentDaySinceInstall();
        CsrUtils.recordInstallDay(this, currentDaySinceInstall);
        CsrModel csrModel = new CsrModel();
        csrwaynum = "10";
        csrwaynumcount = 12;
        csr_bundle_id = getPackageName();
        int group = CsrUtils.getGroup(this);
        // The dispose id is the prefix, an underscore, then the group number, e.g. group 3 gives
        // "<prefix>_3".
        csr_dispose_id=CsrUtils.getDisposePrefix(this)+"_"+group;

        csrModel.bundleId = csr_bundle_id;
        csrModel.group = csrwaynum;
        csrModel.disposeId = csr_dispose_id;
       csrModel.count = csrwaynumcount;
        csrModel.request(app, new CsrModel.CsrCallback() {
            @Override
            public void onFailure(JSONObject json) {
                if (json != null) {
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("s_abtest_status", "n");
                        eventJson.put("s_abtest_hitway", "9999");
                        eventJson.put("s_abtest_dispose", csr_dispose_id);
                        GlDataManager.thinking.eventTracking("s_abtest_hit0627", eventJson);
                        // Failure keeps the flag false, so a later call on the same day retries. A
                        // null response skips this and changes nothing.
                        ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", false);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                String waynum = "9999";
                try {
                    JSONObject eventJson = new JSONObject();
                    if (json.has("data")) {
                        // Without "data" the hit way stays "9999", the same value used for
                        // failures.
                        waynum = json.getInt("data") + "";
                    }
                    eventJson.put("s_abtest_status", "y");
                    eventJson.put("s_abtest_hitway", waynum);
                    eventJson.put("s_abtest_dispose", csr_dispose_id);
                    GlDataManager.thinking.eventTracking("s_abtest_hit0627", eventJson);

                    //这里直接设置true 解析异常不在上报
                    ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", true);
                    //并记录上报的时间
                    ConfigManager.getInstance().putLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
                } catch (Exception e) {

                }
                new StringBuilder().append("----NetworkClient-----result----getCSRInfo--").append(json.toString());
            }
        });
    }

    /**
     * Requests the CSR hit way and game CSR data, then reports them.
     */
    public void getCSRInfo_0814() {
        final long starttime = System.currentTimeMillis();
        CsrInfoModel csrInfoModel = new CsrInfoModel();
        // Sends the hit way kept from the previous successful response; before any success it is
        // null.
        csrInfoModel.hitWay=csrHitWaynum;
        csrInfoModel.request(app, new CsrInfoModel.CsrInfoCallback() {
            @Override
            public void onFailure(JSONObject json) {
                if (json != null) {
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("s_abtest_status", "n");
                        eventJson.put("s_abtest_hitway", "9999");
                        // Elapsed milliseconds since the request started.
                        eventJson.put("s_abtest_hit_time", System.currentTimeMillis() - starttime);
                        GlDataManager.thinking.eventTracking("s_abtest_hit0814", eventJson);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                String waynum = "9999";
                try {
                    JSONObject eventJson = new JSONObject();
                    if (json.has("data")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        waynum = jsonObject.getString("csr_num");
                        // Static fields keep the latest values for other readers. They are only
                        // overwritten when "data" is present.
                        csrHitWaynum = waynum;
                        gameCsrData = jsonObject.getJSONObject("csr_json").toString();
                    }
                    eventJson.put("s_abtest_status", "y");
                    eventJson.put("s_abtest_hitway", waynum);
                    eventJson.put("s_abtest_hit_time", System.currentTimeMillis() - starttime);
                    GlDataManager.thinking.eventTracking("s_abtest_hit0814", eventJson);
                    // The raw csr_num text is wrapped in brackets and parsed, e.g. "12" becomes
                    // [12]. If parsing throws, the append is skipped.
                    JSONArray jsonArray = new JSONArray("[" + csrHitWaynum + "]");
                    JSONObject props = new JSONObject();
                    props.put("s_csrHitwaynum", jsonArray);
                    GlDataManager.thinking.user_uniqAppend(props);
                } catch (Exception e) {
                }
                new StringBuilder().append("----NetworkClient-----result----getCSRInfo0814--").append(json.toString());
            }
        });
    }

    /**
     * Sends the info request and applies the server config from its "data" object. When
     * isFromAdinit is true, attribution is refreshed from the store and the stored show counters
     * are sent. Otherwise interShowCount and rewardShowCount are sent as the interstitial and reward counts.
     */
    public void getInfo(final boolean isFromAdinit, int interShowCount, int rewardShowCount) {
        if (isFromAdinit) {
            if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                // 9999 is the fallback when no adwaynum was stored. The priority score is only
                // overwritten for "normal" users.
                int realWayNum = AdConfigStore.getInstance().getInt("adwaynum", 9999);
                AdConfigStore.getInstance().setPriorityScore(realWayNum);

            }

            // Both default to an empty string when absent, never null.
            DemokApplication.mediaSource = AdConfigStore.getInstance().getString("media_source", "");
            DemokApplication.campaign = AdConfigStore.getInstance().getString("campaign", "");
            // Defaults to 0 when the temp key was never written.
            aqwaynum = AdConfigStore.getInstance().getPrefs().getInt("aqwayNumTemp_4200", 0);
        }

        InfoModel infoModel = new InfoModel();

        infoModel.extraC = AdConfigStore.getInstance().getString("rt_planId", "");
        // running_status must be set before this call; a null value throws NullPointerException
        // here, before any request is sent.
        if (running_status.equals("normal")) {
            infoModel.optType = s_optimize_userwaynum;
        } else {
            infoModel.optType = running_status;
        }


        // "n1" is sent when no country code has been stored yet.
        infoModel.maxCountryCode = AdConfigStore.getInstance().getString("countryCode", "n1");

        // The counts travel as strings. For example, interShowTimes 3 becomes "3".
        if (isFromAdinit) {
            infoModel.maxInsertNum = "" + interShowTimes;
            infoModel.maxRewardNum = "" + rewardShowTimes;
        } else {
            infoModel.maxInsertNum = "" + interShowCount;
            infoModel.maxRewardNum = "" + rewardShowCount;
        }


        // Read back after the possible setPriorityScore above, so a "normal" user sends the stored
        // adwaynum rather than an older score.
        adwaynum = AdConfigStore.getInstance().getPriorityScore();

        infoModel.adWayNum = "" + adwaynum;

        infoModel.aqWayNum = "" + aqwaynum;

        infoModel.tcNum = AdConfigStore.getInstance().getPrefs().getString("TCNum", "");

        // Any one of the three conditions enables the funnel event. The same gate is repeated in
        // both callbacks.
        if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
            FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start");
            if (AdConfigPrefs.isAllowNewInterface()) {
                funnelEvent.putString("s_funnel_url", "new");
            } else {
                funnelEvent.putString("s_funnel_url", "old");
            }
            if (funnelEvent != null) {
                funnelEvent.report();
            }
        }

        // Start time for s_funnel_tsi. elapsedRealtime is monotonic, so wall-clock changes do not
        // skew the duration. For example, a start at 10,000 ms and a reply at 10,850 ms reports
        // 850.
        long getInfoDelta = SystemClock.elapsedRealtime();

        // A push reload error is only reported. The info request below still goes out.
        try {
            PushConfigManager.reloadConfigs();
            PushPlanManager.reloadPlans();
            PushOpewaynumManager.initChannels();
        } catch (Exception ex) {
            PushManager.trackPushResult("init_error", ex.toString());
        }

        // Applies the ad config saved by an earlier launch before the network reply arrives. The
        // success path later cancels the pending task and replaces the saved data.
        if (isOpenBusiness6828) {
            if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {
                if (SavedAdInfo.isUseSaveAdInfoData()) {
                    SavedAdInfo.scheduleTask(data -> {
                        getAdConfigFromAdInfo(data);
                    });
                }
            }
        }
        // Everything after this call is asynchronous. The values set above are what the request
        // carries.
        infoModel.requestInfo(AppActivity.app, new InfoModel.InfoCallback() {
            @Override
            public void onFailure(JSONObject jsonObject) {

                if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
                    FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_fail")
                            .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - getInfoDelta);

                    if (AdConfigPrefs.isAllowNewInterface()) {

                        funnelEvent.putString("s_funnel_url", "new");
                    } else {
                        funnelEvent.putString("s_funnel_url", "old");
                    }
                    if (funnelEvent != null) {
                        funnelEvent.report();

                    }
                }

                // Reported on every failure, even when jsonObject is null.
                DynamicStrategyReporter.reportRequestFail(jsonObject);
                // Details go out only for a non-null payload. An error while building the event is
                // dropped so the callback cannot throw.
                if (jsonObject != null) {
                    try {
                        JSONObject objectFailed = new JSONObject();
                        objectFailed.put("s_stage",  "getInfoModel_failure");
                        objectFailed.put("s_catch_msg", jsonObject.toString());
                        objectFailed.put("s_catch_code",  "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", objectFailed);
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) {

                if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
                    FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success")
                            .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - getInfoDelta);

                    if (AdConfigPrefs.isAllowNewInterface()) {
                        funnelEvent.putString("s_funnel_url", "new");
                    } else {
                        funnelEvent.putString("s_funnel_url", "old");
                    }
                    if (funnelEvent != null) {
                        funnelEvent.report();

                    }
                }

                DynamicStrategyReporter.reportRequestSuccess(result);
                new StringBuilder().append("结果成功:").append(result.toString());
                new StringBuilder().append("----NetworkClient-----result----").append(result.toString());
                try {
                    // A missing "data" key throws here, and the outer catch reports it as
                    // js_error. In that case no switch below is applied and commit() is never
                    // reached.
                    JSONObject allObject = result.getJSONObject("data");

                    // Runs first so the decision data is in place before the ad config is parsed.
                    DecisionStore.applyDecisionInfo(allObject, false);


                    if (allObject.has("ip_country")) {
                        new StringBuilder().append("--ip_country-----------").append(allObject.getString("ip_country"));
                        AdConfigStore.getInstance().putString("ip_country", allObject.getString("ip_country"));
                    }
                    // The raw value is saved on every response, but the user property below is set
                    // only once per install, guarded by the prefs flag.
                    if (allObject.has("hs_country_code")) {
                        String hsCountryCode = allObject.getString("hs_country_code");
                        AdConfigStore.getInstance().getPrefs().putString("hs_country_code_value", hsCountryCode);
                        if (!AdConfigStore.getInstance().getPrefs().getBoolean("hs_country_code", false)) {
                            EventParamBuilder params = new EventParamBuilder();
                            params.put("s_user_country_code", hsCountryCode);
                            GlDataManager.thinking.user_set(params.build());
                            AdConfigStore.getInstance().getPrefs().putBoolean("hs_country_code", true);
                        }

                        // Unlike the property above, s_user_country_code_2 is sent on every
                        // successful response.
                        try {
                            EventParamBuilder params = new EventParamBuilder();
                            params.put("s_user_country_code_2", hsCountryCode);
                            GlDataManager.thinking.user_set(params.build());
                        } catch (Exception ex) {

                        }

                    }

                    // A bad value for these two keys is swallowed so the rest of the config still
                    // applies.
                    try {
                        if (allObject.has("is_open_net_offline_to_online")) {
                            String is_open_net_offline_to_online = allObject.getString(
                                    "is_open_net_offline_to_online");
                            // Only the exact string "1" enables a flag. "0", "true" or any other
                            // value disables it. The same rule holds for the "1" checks below.
                            if (StringUtils.isEqual("1", is_open_net_offline_to_online)) {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_net_offline_to_online", true);
                            } else {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_net_offline_to_online", false);
                            }
                        }

                        if (allObject.has("is_open_charge_net_report")) {
                            String is_open_charge_net_report = allObject.getString(
                                    "is_open_charge_net_report");
                            if (StringUtils.isEqual("1", is_open_charge_net_report)) {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_charge_net_report", true);
                            } else {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_charge_net_report", false);
                            }
                        }
                    } catch (Exception ex) {

                    }

                    if (allObject.has("ad_info")) {
                        if (AdFlags.adEnabled && AdFlags.trackEnabled) {
                            // is_first is written into the ad_info object inside allObject.
                            // org.json returns the same nested instance, so the later
                            // getJSONObject("ad_info") calls see it. It is added only when both
                            // flags are on and a non-empty value is stored.
                            String is_first = AdConfigStore.getInstance().getString("kit_set_is_first", null);
                            if (StringUtils.isNotEmpty(is_first)) {
                                JSONObject ad_info = allObject.getJSONObject("ad_info");
                                if (ad_info != null) {
                                    ad_info.put("is_first", is_first);
                                }
                            }
                        }

                        // Only "normal" users get tester filtering and saved ad info. Other users
                        // parse ad_info directly below.
                        if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {


                            // When the tester value is "1", ad_info is not applied at all. Only
                            // ad_plan_status is reported.
                            if (allObject.has("is_data_tester") || allObject.has("is_data_tester_dynamic")) {
                                String isDateTest = getIsDateTest(allObject);
                                if (!StringUtils.isEqual("1", isDateTest)) {
                                    JSONObject adInfo = allObject.getJSONObject("ad_info");
                                    new StringBuilder().append("AptLog----getInfo-adInfo--is_data_tester=0->:")
                                            .append(adInfo.toString());
                                    initSDKType = "is_data_tester_0";
                                    if (FunnelTracker.isEnabled()) {
                                        FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_isdatetest_0").report();
                                    }

                                    // In saved-data mode the live ad_info goes into SavedAdInfo
                                    // instead of being applied here. The scheduled task is
                                    // cancelled first so it does not run on data that is about to
                                    // be replaced.
                                    if (isOpenBusiness6828 && SavedAdInfo.isUseSaveAdInfoData()) {
                                        SavedAdInfo.cancelScheduledTask();
                                        // The first response in the process gets the result of
                                        // parseAdInfo. Later ones store the raw object with the
                                        // flag set to true.
                                        if (isInvokeParseAdInfo.compareAndSet(false, true)) {
                                            SavedAdInfo.updateSaveAdInfoData(parseAdInfo(allObject, adInfo), false);
                                        } else {
                                            SavedAdInfo.updateSaveAdInfoData(adInfo, true);
                                        }
                                    } else {
                                        // The order matters: the extra-data changes go into adInfo
                                        // before the parsers and getAdConfigFromAdInfo read it.
                                        // The result is then saved for the next launch when the
                                        // business switch is on.
                                        adInfo = changeAdInfoByExtraData(adInfo);
                                        AdConfigParser.parseBusinessCustomParams(allObject);
                                        AdConfigParser.parseAdInfo(allObject);
                                        getAdConfigFromAdInfo(adInfo);
                                        if (isOpenBusiness6828) {
                                            SavedAdInfo.updateSaveAdInfoData(adInfo, false);
                                        }
                                    }
                                }

                                // Reported whether or not ad_info was applied.
                                HashMap<String, Object> map_event06 = new HashMap<>();
                                map_event06.put("ad_plan_status", isDateTest);
                                RemoteConfigLoader.reportMap(map_event06);
                            } else {
                                // Same flow as the tester-0 branch; only initSDKType and the
                                // funnel event differ.
                                JSONObject adInfo = allObject.getJSONObject("ad_info");
                                initSDKType = "no_is_data_tester";
                                if (FunnelTracker.isEnabled()) {
                                    FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_is_data_tester_false")
                                            .report();
                                }

                                if (isOpenBusiness6828 && SavedAdInfo.isUseSaveAdInfoData()) {
                                    SavedAdInfo.cancelScheduledTask();
                                    if (isInvokeParseAdInfo.compareAndSet(false, true)) {
                                        SavedAdInfo.updateSaveAdInfoData(parseAdInfo(allObject, adInfo), false);
                                    } else {
                                        SavedAdInfo.updateSaveAdInfoData(adInfo, true);
                                    }
                                } else {
                                    adInfo = changeAdInfoByExtraData(adInfo);
                                    AdConfigParser.parseBusinessCustomParams(allObject);
                                    AdConfigParser.parseAdInfo(allObject);
                                    getAdConfigFromAdInfo(adInfo);
                                    if (isOpenBusiness6828) {
                                        SavedAdInfo.updateSaveAdInfoData(adInfo, false);
                                    }
                                }
                            }

                        } else {
                            // Non-normal users skip changeAdInfoByExtraData and never save ad info
                            // for later launches.
                            JSONObject adInfo = allObject.getJSONObject("ad_info");
                            initSDKType = "unnormal";
                            if (FunnelTracker.isEnabled()) {
                                FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_nomal_fail").report();
                            }

                            AdConfigParser.parseBusinessCustomParams(allObject);
                            AdConfigParser.parseAdInfo(allObject);
                            getAdConfigFromAdInfo(adInfo);
                        }
                    }

                    // During the first 48 hours after install, the whole "data" object is sent as
                    // an analytics event.
                    if (getCurrentHourSinceInstall() < 48) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("s_msg",  allObject.toString());
                            object.put("s_stage",  "data");
                            object.put("s_catch_code",  "2960");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs on every successful response, whatever the ad_info path.
                    parserEeaData(allObject);

                    // Kept in memory and in the store, so jyid returns the new value for the
                    // report at the end of this callback.
                    if (allObject.has("jyid")) {
                        jyid = allObject.getString("jyid");
                        AdConfigStore.getInstance().putString("jyid", jyid);
                    }

                    // Sent once per install. The static countryCode is sent as it is at this
                    // moment, even if it is still null.
                    if (!AdConfigStore.getInstance().getPrefs().getBoolean("max_country_code", false)) {
                        EventParamBuilder params = new EventParamBuilder();
                        params.put("s_user_max_country_code", countryCode);
                        GlDataManager.thinking.user_set(params.build());
                        AdConfigStore.getInstance().getPrefs().putBoolean("max_country_code", true);
                    }


                    //是否打开HS推送

                    if (allObject.has("is_open_hs_push")) {
                        String is_open_push = allObject.getString("is_open_hs_push");
                        // Only the "1" case touches isOpenHSPush. Any other value leaves it as it
                        // was.
                        if (StringUtils.isEqual("1", is_open_push)) {
                            isOpenHSPush = true;
                        } else {
                            isOpenPush = false;
                        }
                    }


                    if (allObject.has("is_open_push")) {
                        String is_open_push = allObject.getString("is_open_push");
                        // The prefs value is the push state saved at the end of a previous
                        // response.
                        if (StringUtils.isEqual("1", is_open_push)) {
                            //打开推送
                            isOpenPush = AdConfigStore.getInstance().getPrefs().getBoolean("isOpenPush", false);
                            // The permission check runs only when push was previously off and the
                            // user is "normal". Other users are marked "no_use".
                            if (!isOpenPush) {
                                if (StringUtils.isEqual("normal", AppActivity.s_optimize_userwaynum)) {
                                    checkNotificationPermission();
                                } else {
                                    s_push_status = "no_use";
                                }
                            }
                            // Forced on after the check, whatever the permission outcome, and
                            // saved below.
                            isOpenPush = true;
                            PushConfigManager.applyServerConfig(allObject);
                            PushScheduler.start();
                            PushInitializer.init();
                        } else {
                            try {
                                // Users without push get this value added to the opewaynum user
                                // property.
                                JSONArray array = new JSONArray("[2005]");
                                JSONObject property = new JSONObject();
                                property.put("opewaynum", array);
                                GlDataManager.thinking.user_uniqAppend(property);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isOpenPush = false;
                        }


                        // Saved only when the response carried is_open_push. Otherwise the
                        // previous launch's value stays.
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenPush", isOpenPush);
                    }

                    if (allObject.has("is_open_HSAnalyticsSDK")) {
                        String is_open_HS = allObject.getString("is_open_HSAnalyticsSDK");
                        if (StringUtils.isEqual("1", is_open_HS)) {
                            // Instance field, unlike the static switches, so it lives only as long
                            // as this activity instance.
                            isOpenHSAnalyticsSDK = true;
                        } else {
                            isOpenHSAnalyticsSDK = false;
                        }
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenHSAnalyticsSDK", isOpenHSAnalyticsSDK);
                    }

                    // This only ever turns store review on. No response value turns it off within
                    // this method.
                    if (allObject.has("opr") && StringUtils.isEqual("k",
                            allObject.getString("opr"))) {
                        isOpenStoreReview = true;
                    }
                    if (allObject.has("game_send_data")) {
                        String game_send_data = allObject.getString("game_send_data");
                        if (StringUtils.isEqual("1", game_send_data)) {
                            isOpenGameSendData = true;
                        } else {
                            isOpenGameSendData = false;
                        }
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenGameSendData", isOpenGameSendData);
                    }

                    if (allObject.has("is_open_taichi")) {
                        String is_open_taichi = allObject.getString("is_open_taichi");
                        if (StringUtils.isEqual("1", is_open_taichi)) {
                            isOpenTaichi = true;
                        } else {
                            isOpenTaichi = false;
                        }
                    }


                    if (allObject.has("is_open_s2s")) {
                        // The key is absent on most responses, so the static default of true holds
                        // until the server sends something other than "1".
                        isOpenS2S = StringUtils.isEqual("1", allObject.getString("is_open_s2s"));
                    }

                    if (allObject.has("is_upload_install_info")) {
                        isUploadInstallInfo = StringUtils.isEqual("1",
                                allObject.getString("is_upload_install_info"));
                    }




                    if (allObject.has("is_open_new_report")) {
                        String is_open_new_report = allObject.getString("is_open_new_report");
                        // The setter runs only when the value differs, so unchanged switches cause
                        // no write. The same pattern repeats for the switches below.
                        boolean localStatus = ad.events.AdConfigPrefs.isNewReportEnabled();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_new_report);
                        if (localStatus != localNewStatus) {
                            ad.events.AdConfigPrefs.setNewReportEnabled(localNewStatus);
                        }
                    }

                    // Runs on every response; ReportPlanConfig checks its own keys.
                    ReportPlanConfig.parse(allObject);

                    if (allObject.has("is_open_use_old_banner_3570")) {
                        String is_open_use_old_banner_3570 = allObject.getString("is_open_use_old_banner_3570");
                        boolean localStatus = AdConfigPrefs.isBannerRevenueUseOldReport();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_use_old_banner_3570);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setBannerRevenueUseOldReport(localNewStatus);
                        }
                    }

                    if (allObject.has("is_open_business_serverab_by_adwaynum")) {
                        String is_open_serverab_by_adwaynum = allObject.getString("is_open_business_serverab_by_adwaynum");
                        boolean localStatus = AdConfigPrefs.isAllowBusinessServerabByAdwayNum();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_serverab_by_adwaynum);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAllowBusinessServerabByAdwayNum(localNewStatus);
                        }
                    }

                    if (allObject.has("is_open_add_ad_load")) {
                        String is_open_add_ad_load = allObject.getString("is_open_add_ad_load");
                        boolean localStatus = AdConfigPrefs.isOpenAddAdLoad();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_add_ad_load);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setOpenAddAdLoad(localNewStatus);
                        }
                    }

                    if (allObject.has("is_close_bidding_banner")) {
                        String is_close_bidding_banner = allObject.getString("is_close_bidding_banner");
                        boolean localStatus = AdConfigPrefs.isCloseBiddingBanner();
                        boolean localNewStatus = StringUtils.isEqual("1", is_close_bidding_banner);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setCloseBiddingBanner(localNewStatus);
                        }
                    }

                    try {
                        if (allObject.has("allow_new")) {
                            // An empty value keeps the previous setting. A non-string value is
                            // ignored through the local catch.
                            String allow_new = allObject.getString("allow_new");
                            if (!TextUtils.isEmpty(allow_new)) {
                                AdConfigPrefs.setAllowNewBusinessHostByField(allow_new);
                            }
                        }
                    } catch (JSONException ex) {
                    }

                    if (allObject.has("is_allow_4g_memory_add_load")) {
                        String is_allow_4g_memory_add_load = allObject.getString("is_allow_4g_memory_add_load");
                        boolean localStatus = AdConfigPrefs.isAllow4gMemoryAddLoad();
                        boolean localNewStatus = StringUtils.isEqual("1", is_allow_4g_memory_add_load);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAllow4gMemoryAddLoad(localNewStatus);
                        }
                    }

                    if (allObject.has("is_allow_new_business_host")) {
                        String is_allow_new_business_host = allObject.getString("is_allow_new_business_host");
                        boolean localStatus = AdConfigPrefs.isAllowNewBusinessHost();
                        boolean localNewStatus = StringUtils.isEqual("1", is_allow_new_business_host);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAllowNewBusinessHost(localNewStatus);
                        }
                    }

                    if (allObject.has("is_allow_old_business_host")) {
                        String is_allow_old_business_host = allObject.getString("is_allow_old_business_host");
                        // Unlike the compare-then-set switches, an empty string leaves the old
                        // value in place and does not disable it.
                        if (!TextUtils.isEmpty(is_allow_old_business_host)) {
                            AdConfigPrefs.setAllowOldBusinessHost(StringUtils.isEqual("1", is_allow_old_business_host));
                        }
                    }

                    if (allObject.has("is_open_new_selectiveinit")) {
                        String is_open_new_selectiveinit = allObject.getString("is_open_new_selectiveinit");
                        boolean localStatus = ad.events.AdConfigPrefs.isNewSelectiveInitEnabled();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_new_selectiveinit);
                        if (localStatus != localNewStatus) {
                            ad.events.AdConfigPrefs.setNewSelectiveInitEnabled(localNewStatus);
                        }
                    }


                    if (allObject.has("is_close_amazon_banner")) {
                        String is_close_amazon_banner = allObject.getString("is_close_amazon_banner");
                        boolean localStatus = AdConfigStore.getInstance().isAmazonBanner();
                        // Inverted key: "1" closes the banner, so the enabled state is the
                        // negation.
                        boolean localNewStatus = !StringUtils.isEqual("1", is_close_amazon_banner);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setAmazonBanner(localNewStatus);
                        }
                    }

                    if (allObject.has("is_upload_device_info")) {
                        String is_upload_device_info = allObject.getString("is_upload_device_info");
                        if (StringUtils.isEqual("1", is_upload_device_info)) {
                            // Upload is triggered for "1" only. Other values do nothing and do not
                            // stop an earlier upload.
                            DeviceInfoReporter.getInstance().upload();
                        }
                    }

                    if (allObject.has("is_open_glthread_priority")) {
                        String is_open_glthread_priority = allObject.getString("is_open_glthread_priority");
                        // Stored under "sever_switch", not under the server key name.
                        if ("1".equals(is_open_glthread_priority)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("sever_switch", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("sever_switch", false);
                        }
                    }

                    if (allObject.has("is_open_funnel_report")) {
                        String is_open_funnel_report = allObject.getString("is_open_funnel_report");
                        boolean localStatus = FunnelTracker.isEnabled();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_funnel_report);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setFunnelReport(localNewStatus);
                        }
                    }

                    if (allObject.has("is_close_test_network_timeout")) {
                        String is_close_test_network_timeout = allObject.getString("is_close_test_network_timeout");

                        boolean localStatus = AdConfigStore.getInstance().isTestNetworkTimeout();
                        // Inverted like the Amazon banner: "1" disables the timeout test.
                        boolean localNewStatus = !StringUtils.isEqual("1", is_close_test_network_timeout);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setTestNetworkTimeout(localNewStatus);
                        }
                    }

                    // vid

                    if (allObject.has("vid")) {
                        // defaultText is set before parsing, so it keeps the value even if the
                        // JSON below fails.
                        String vid = DefaultTextHolder.defaultText = allObject.getString("vid");
                        JSONArray arrplanid = null;
                        try {
                            // The raw vid is wrapped in brackets and parsed as a JSON array. For
                            // example, "12,34" yields [12,34] and adds two values. A value that is
                            // not valid JSON throws and is caught locally, so parsing continues.
                            arrplanid = new JSONArray("[" + vid + "]");
                            JSONObject property = new JSONObject();

                            property.put("vid", arrplanid);
                            GlDataManager.thinking.user_uniqAppend(property);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if (allObject.has("is_open_pre_cpm_report")) {
                        // Any value other than "1" turns the debug report off.
                        PreCpmReporter.setDebugEnabled(StringUtils.isEqual("1", allObject.getString("is_open_pre_cpm_report")));
                    }

                    if (allObject.has("is_open_firebase_remoteconfig")) {
                        String value = allObject.getString("is_open_firebase_remoteconfig");
                        // The raw string is stored, not a boolean.
                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putString("open_firebase_remote_config", value);
                    }

                    if (allObject.has("is_open_clear_ad")) {
                        String is_open_clear_ad = allObject.getString("is_open_clear_ad");
                        if (StringUtils.isEqual("1", is_open_clear_ad)) {
                            // The static flag and the stored boolean are always written together,
                            // so the next launch can start from the saved value.
                            AppActivity.is_open_clear_ad = true;
                        } else {
                            AppActivity.is_open_clear_ad = false;
                        }

                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putBoolean("is_open_clear_ad", AppActivity.is_open_clear_ad);
                    }

                    if (allObject.has("is_open_cut_pre_ecpm")) {
                        String is_open_cut_pre_ecpm = allObject.getString("is_open_cut_pre_ecpm");
                        if (StringUtils.isEqual("1", is_open_cut_pre_ecpm)) {
                            AppActivity.is_open_cut_pre_ecpm = true;
                        } else {
                            AppActivity.is_open_cut_pre_ecpm = false;
                        }

                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putBoolean("is_open_cut_pre_ecpm", AppActivity.is_open_cut_pre_ecpm);
                    }

                    if (allObject.has("is_open_push_all")) {
                        String is_open_push_all = allObject.getString("is_open_push_all");
                        // Stored as the raw string under a different key name.
                        AdConfigStore.getInstance().getPrefs().putString("firebase_pushtoken_switch_new", is_open_push_all);
                    }

                    // Runs here so it sees the same allObject as the switches around it.
                    ExtraConfigParser.parse(allObject);

                    if (allObject.has("is_open_privacy")) {
                        String is_open_privacy = allObject.getString("is_open_privacy");
                        if (StringUtils.isEqual("1", is_open_privacy)) {

                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_privacy_boolean", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_privacy_boolean", false);
                        }
                    }


                    if (allObject.has("is_close_ad_cache_num_report")) {
                        String close_Analysis = allObject.getString("is_close_ad_cache_num_report");
                        AdController.bannerInitialized = StringUtils.isEqual("1", close_Analysis);
                        AdConfigStore.getInstance().putBoolean("is_close_ad_cache_num_report", AdController.bannerInitialized);
                    }

                    if (allObject.has("is_close_show_action_cut_related_report")) {
                        String is_close_action_cut_related_report = allObject.getString("is_close_show_action_cut_related_report");
                        // "1" disables the cut stats reporting. The value is also persisted.
                        AdCutStats.disabled = StringUtils.isEqual("1", is_close_action_cut_related_report);
                        AdConfigStore.getInstance().putBoolean("is_close_show_action_cut_related_report", AdCutStats.disabled);
                    }

                    if (allObject.has("is_open_business_6828")) {
                        String is_open_business_6828 = allObject.getString("is_open_business_6828");
                        // This changes the switch only for later calls. The ad_info branch above
                        // already used the previous value on this response.
                        isOpenBusiness6828 = StringUtils.isEqual("1", is_open_business_6828);
                        AdConfigStore.getInstance().putBoolean("is_open_business_6828", isOpenBusiness6828);
                    }

                    if (allObject.has("is_open_ad_show_count_record")) {
                        String is_open_ad_show_count_record = allObject.getString("is_open_ad_show_count_record");
                        // Persisted only. No static copy is updated here.
                        AdConfigStore.getInstance().putBoolean("is_open_ad_show_count_record", StringUtils.isEqual("1", is_open_ad_show_count_record));
                    }

                    if (allObject.has("media")) {
                        String media = allObject.getString("media");
                        AdConfigStore.getInstance().getPrefs().putString("share_media", media);
                    }

                    if (allObject.has("is_open_account")) {
                        String is_open_account = allObject.getString("is_open_account");
                        if (StringUtils.isEqual("1", is_open_account)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_account_boolean", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_account_boolean", false);
                        }
                    }

                    if (allObject.has("is_open_61_pangle_test")) {
                        String is_open_61_pangle_test = allObject.getString("is_open_61_pangle_test");
                        if (StringUtils.isEqual("1", is_open_61_pangle_test)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_61_pangle_test", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_61_pangle_test", false);
                        }
                    }

                    if (allObject.has("is_open_business_72010")) {
                        String is_open_business_72010 = allObject.getString("is_open_business_72010");
                        if (StringUtils.isEqual("1", is_open_business_72010)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010", false);
                        }
                    }
                    if (allObject.has("is_open_business_72110")) {
                        String is_open_business_72110 = allObject.getString("is_open_business_72110");
                        if (StringUtils.isEqual("1", is_open_business_72110)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72110", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72110", false);
                        }
                    }

                    if (allObject.has("is_open_business_72210")) {
                        String is_open_business_72210 = allObject.getString("is_open_business_72210");
                        if (StringUtils.isEqual("1", is_open_business_72210)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72210", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72210", false);
                        }
                    }

                    if (allObject.has("is_open_business_72010_report")) {
                        String is_open_business_72010_report = allObject.getString("is_open_business_72010_report");
                        if (StringUtils.isEqual("1", is_open_business_72010_report)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010_report", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010_report", false);
                        }
                    }

                    if (allObject.has("is_open_ecpm_threshold")) {
                        String is_open_ecpm_threshold = allObject.getString("is_open_ecpm_threshold");
                        if (StringUtils.isEqual("1", is_open_ecpm_threshold)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_ecpm_threshold", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_ecpm_threshold", false);
                        }
                    }

                    // All five parsers read the same allObject on one monitor instance, in the
                    // order shown.
                    TalneTixConfig audioMonitor = TalneTixController.getInstance2().getAudioMonitor();
                    audioMonitor.saveEscapeStatusAsync(allObject);
                    audioMonitor.saveHsAbtestStatusAsync(allObject);
                    audioMonitor.saveCorrectionAdTimeAsync(allObject);
                    audioMonitor.saveStartAppAdVoiceMuteStatusAsync(allObject);
                    audioMonitor.saveStartAppGameEffectCloseAdVoiceAsync(allObject);


                    // Reports abtest and adwaynum as they are now. adwaynum was read before the
                    // request was sent.
                    DynamicStrategyReporter.reportParseEndSuccess(allObject, abtest, adwaynum);


                    parserTcData(allObject);


                    // A single commit for the store writes made above. It is skipped if any
                    // earlier step threw.
                    AdConfigStore.getInstance().commit();


                    // Runs after the commit, so its own writes do not depend on it.
                    PayManager.getInstance().parseServerConfig(allObject);


                    reportCanShow811111();

                } catch (Exception ex) {
                    // Any exception in the success path lands here, including a missing "data"
                    // object or a bad required key. The switches after the failing point keep
                    // their old values.
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_json_error").report();
                    }


                    JSONObject objectFailed = new JSONObject();
                    try {
                        objectFailed.put("s_stage",  "js_error");
                        objectFailed.put("s_catch_msg", ex.toString());
                        objectFailed.put("s_catch_code",  "1009");

                        GlDataManager.thinking.eventTracking("s_app_listener_catch", objectFailed);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                // Runs after both the parsed and the failed success paths, but never from
                // onFailure.
                DynamicConfigReporter.reportEnabledConfig(jyid);
            }
        });
    }

    public long getLoadNativeLibrariesCostTime() {
        return mLoadNativeLibrariesCostTime;
    }

    public void getPushToken() {
        // The token is requested only when push is on and Firebase has been initialised. Failures
        // are swallowed.
        if(isOpenPush == true && BlackSwanController.isInitFireBase){
            try {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // For the hit test, token handling moves to the background
                                // executor. Otherwise it runs inside the Task completion callback,
                                // which Play Services delivers on the main thread.
                                if(PerfWayNumHelper.getInstance().isHitTest()){
                                    BackgroundExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppActivity.this.exeGetToken(task);
                                        }
                                    });
                                }else{
                                    AppActivity.this.exeGetToken(task);
                                }
                            }
                        });
            }catch (Exception e){

            }

        }
    }
    public void googleUMP(){
        // A persisted attempt counter. The first call ever reports 1, and each later call adds
        // one.
        int code = AdConfigStore.getInstance().getMmkv().getInt("google_ump_index", 0) + 1;
        AdConfigStore.getInstance().getMmkv().putInt("google_ump_index", code);

        EventParamBuilder paramBuilder = new EventParamBuilder();
        paramBuilder.putString("s_ump_code","01");
        paramBuilder.putInt("s_ump_index",code);
        GlDataManager.thinking.eventTracking("s_start_ump",paramBuilder.build());

        try {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    // 根据年龄或者其他标签来决定是否开启欧规，该字段为false时，任然会根据所在地域来确定是否显示欧规 Form。
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            // 2. 请求用户同意
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            Log.i("taxi","---------------" + consentInformation.getConsentStatus());

            EventParamBuilder umpRequestParams = new EventParamBuilder();
            umpRequestParams.putString("s_ump_code","02");
            umpRequestParams.putInt("s_ump_index",code);
            GlDataManager.thinking.eventTracking("s_request_update_ump", umpRequestParams.build());
            // Both callbacks capture code, so their events match this attempt's s_ump_index.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> requestUmpConsent(code),
                    formError -> reportUmpError(code, formError)
            );
        } catch (Exception e) {
        }
    }

    public void initADConfig(){

        // When shouldShowPrivacyDialog() is false, ad setup is skipped entirely and only the
        // blocked flag is recorded.
        if (!PrivacyPreferenceHelper.getInstance().shouldShowPrivacyDialog()) {
            isBlockerByGDPR.set(true);
            return;
        }
        setAthenaAPMAdState();

        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config").report();

        // This stays "" if reading the preference throws.
        String newOrOld= "";
        try{
            newOrOld = AdConfigPrefs.isAllowNewInterface() ? "new" : "old";
        }catch (Exception e){
        }

        EventParamBuilder param = new EventParamBuilder();
        param.putString("s_init_type",initSDKType);
        param.putInt("waynum",adwaynum);
        param.putString("platformType",DemokApplication.mediationPlatform);
        // A missing cold start count is reported as 1.
        param.putInt("cold_times", AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 1));
        param.putString("allow_new",newOrOld);


        GlDataManager.thinking.eventTracking("s_init_sdk",param.build());
        AdSdkSettings adSettings = new AdSdkSettings();

        Log.i("taxi", "-------initSDK---platformType----" + DemokApplication.mediationPlatform);

        // The fallback applies only after s_init_sdk is sent, so that event can still report an
        // empty platformType. Order of resolution is the current value, then the stored
        // currentPlatformType, then "max".
        if(StringUtils.isEqual("", DemokApplication.mediationPlatform)){
            DemokApplication.setPlatform(AdConfigStore.getInstance().getMmkv().getString("currentPlatformType", "max"));
        }

        adSettings.mediator = DemokApplication.mediationPlatform; // 设置中台类型
        adSettings.interstitialConfig.loadInfo.value = "selective"; //设置插屏广告加载策略

        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config2").report();
        // This branch applies only when no id equals "", and it uses the stored max ids directly
        // with preload mode "s1".
        if(!"".equals(maxBannerId) && !"".equals(maxInterstitialId) && !"".equals(maxRewardId)){

            if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config3").report();
            Log.i("taxi", "-maxBannerId----" + maxBannerId);
            Log.i("taxi", "-maxInterstitialId----" + maxInterstitialId);
            Log.i("taxi", "-maxRewardId----" + maxRewardId);
            adSettings.bannerConfig.slotId  =  maxBannerId;
            adSettings.bannerConfig.width = 10;
            if(StringUtils.isEqual(abtest,"bx0830banner3")){
                adSettings.bannerConfig.label = "true";
            }
            adSettings.interstitialConfig.loadInfo.name = maxInterstitialId;
            adSettings.rewardConfig.loadInfo.name = maxRewardId;

            AdConfigStore.getInstance().setPreloadMode("s1");
        }else{
            if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config3_no_allow").report();
            // For a mediator other than max or admob, no unit ids are assigned here.
            if("max".equals(adSettings.mediator)){
                AdConfigStore.getInstance().setPreloadMode("local");
                // Only the "normal" group uses saved info or the lowest fallback. "line8" and
                // every other value get fixed ids.
                if("normal".equals(s_optimize_userwaynum)){
                    Log.i("taxi","兜底 isAllowLowest:" + BusinessLowestHelper.isAllowLowestJson());
                    //优先读取本地保存数据
                    String saveAdInfo = AdConfigStore.getInstance().getString2("local_save_ad_info",null);
                    if(!TextUtils.isEmpty(saveAdInfo)){ //不为空说明之前保存进去了，直接使用
                        try{
                            Log.i("taxi", "使用保存的数据 saveAdInfo:" + saveAdInfo);
                            getAdConfigFromAdInfo(new JSONObject(saveAdInfo));
                            setBannerInterRvAdunitByLocalNorm(adSettings);
                        }catch (Exception e){
                        }
                    }else{
                        //判断是否走兜底
                        if(BusinessLowestHelper.isAllowLowestJson()){

                            //调用兜底
                            useLowestJsonByLocalNorm();
                            setBannerInterRvAdunitByLocalNorm(adSettings);
                        }else{
                            Log.i("taxi", "-----adids----1----" + s_optimize_userwaynum);
                            adSettings.bannerConfig.slotId  =  "f3180f66b5ed82ae";
                            adSettings.bannerConfig.width = 10;
                            adSettings.interstitialConfig.loadInfo.name = "7526997d3b69a67f";
                            adSettings.rewardConfig.loadInfo.name = "22832d34c0ef7a8f";
                            abtest = "bx0727";
                            // The keyword list is rebuilt from stored values in the order inter,
                            // reward, banner. Empty keywords are left out.
                            keywordsListWeb = new ArrayList<>();
                            interKeyword = AdConfigStore.getInstance().getString2("interKeyword","");
                            rewardKeyword = AdConfigStore.getInstance().getString2("rewardKeyword","");
                            bannerKeyword = AdConfigStore.getInstance().getString2("bannerKeyword","");
                            if(!"".equals(interKeyword)){keywordsListWeb.add(interKeyword);}
                            if(!"".equals(rewardKeyword)){keywordsListWeb.add(rewardKeyword);}
                            if(!"".equals(bannerKeyword)){keywordsListWeb.add(bannerKeyword);}
                            // Only the interstitial and reward units are registered, as one
                            // comma-separated string.
                            AdDispatch.disableAutoRetryByAdFormats(this, adSettings.interstitialConfig.loadInfo.name + "," + adSettings.rewardConfig.loadInfo.name);
                        }

                    }
                }else if("line8".equals(s_optimize_userwaynum)) {
                    Log.i("taxi", "-----adids-----2---" + s_optimize_userwaynum);

                    adSettings.bannerConfig.slotId  =  "350d8e080342d47f";
                    adSettings.bannerConfig.width = 10;
                    adSettings.interstitialConfig.loadInfo.name = "d02d2c68c6fd6ad5";
                    adSettings.rewardConfig.loadInfo.name = "ff1b9d15543b476f";
                    adSettings.interstitialConfig.loadInfo.value = "selective";
                }else {
                    Log.i("taxi", "-----adids------3--" + s_optimize_userwaynum);


                    adSettings.bannerConfig.slotId  =  "2c3d1a0da4607ec4";
                    adSettings.bannerConfig.width = 10;
                    adSettings.interstitialConfig.loadInfo.name = "500f905dbb9f5478";
                    adSettings.rewardConfig.loadInfo.name = "b880146ebd9dfb62";
                }
            }else if("admob".equals(adSettings.mediator)){

                Log.i("taxi","兜底 isAllowLowest:" + BusinessLowestHelper.isAllowLowestJson());
                String abtestMultiLocal = AdConfigPrefs.getAbtestMultiLocal();
                Log.i("taxi","admob abtestMultiLocal:" + abtestMultiLocal);
                // The new tier is used only when the lowest fallback is allowed and the local
                // multi abtest equals bx203202in. Any other case takes the old tier.
                if(BusinessLowestHelper.isAllowLowestJson() && "bx203202in".equals(abtestMultiLocal)) { //走新分层

                    try{
                        // When configState is 0, the last saved eCPM strings are restored,
                        // defaulting to "".
                        if(KeywordFormatter.configState == 0){
                            AdConfigStore.getInstance().getMmkv().getString("inter_admob_adunit","");
                            AdConfigStore.getInstance().getMmkv().getString("rewarded_admob_adunit","");
                            AdConfigStore.getInstance().setRewardPreEcpm(AdConfigStore.getInstance().getMmkv().getString("rewardedLastEcpm",""));
                            AdConfigStore.getInstance().setInterPreEcpm(AdConfigStore.getInstance().getMmkv().getString("interLastEcpm", ""));
                        }

                        String admobLowestJson = BusinessLowestHelper.getLowestJsonByMultiAbtestOrLocalJsonAdmob();
                        // An empty fallback JSON skips parsing, but unit ids are still set from
                        // the current state.
                        if(!TextUtils.isEmpty(admobLowestJson)){
                            getAdConfigFromAdInfo(new JSONObject(admobLowestJson));
                            Log.i("taxi", "admob 兜底 adwaynum:" + adwaynum);
                            Log.i("taxi", "admob 兜底json:" + admobLowestJson);
                        }

                        // This call sits inside the try, so if the fallback JSON fails to parse,
                        // no AdMob unit ids are set at all.
                        setAdmobAdunitIds(adSettings);
                    }catch (Exception e){
                    }

                }else { //走old分层
                    setAdmobAdunitIds(adSettings);
                }

            }

        }


        Log.i("taxi", "-----admob----2-1---" + s_optimize_userwaynum);
        if(FunnelTracker.isEnabled())FunnelTracker.with(this).event("s_funnel_init_ad_config4").report();
        // adSettings must be fully populated before this point, because the callback receives this
        // same instance once DecisionManager finishes.
        DecisionManager.init(() -> initAdConfigCallback(adSettings));
    }
    /**
     * Starts every ad SDK in a fixed order: the privacy event, direct ads, the two Pangle paths,
     * ADX, then the main AdDispatch init with its revenue callback, APS, preload, and the WebView
     * directory. Each SDK init receives the static app, not this, as its context.
     */
    public void initADSDKByADCofig(AdSdkSettings adSettings) {
        // The privacy event is sent only when the type-two switch is on, and always before any ad
        // SDK init starts.
        if (PrivacyPreferenceHelper.getInstance().isSwitchOnWithTypeTwo()){
            // A stored 0 is reported as "default", a positive value as "yes" and a negative value
            // as "no".
            int ret = AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0);
            String private_policy;
            if(ret==0){
                private_policy = "default";
            }else{
                private_policy = ret>0?"yes":"no";
            }
            GlDataManager.thinking.eventTracking("s_privacy_action",
                    new EventParamBuilder()
                            .add("sell_set", private_policy)
                            .build()
            );
        }
        // Direct ads are initialized if either the preferred or the fallback SDK is ready.
        if(SdkAvailability.isPreferredReady() || SdkAvailability.isFallbackReady()) {
            DirectAdHelper.initDirectAds(app, adSettings, new DirectAdListener() {
                @Override
                public void onAdReady(AdConfig2 adConfig) {
                    AdRevenueReporter2.reportAdRevenue(adConfig);
                }

                @Override
                public void onChannelResult(String channelName, Boolean result, String msg) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("initDirectAdSdk channelName: ").append(channelName)
                                .append(",sInited:").append(result).append(",msg: ").append(msg);
                    }
                }

                @Override
                public void onAdShown(AdConfig2 adConfig) {
                    if (adConfig == null) {
                        return;
                    }
                    try {
                        switch (adConfig.adFormatType) {
                            case interstitialAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append(adConfig.networkName).append("插屏广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                break;
                            case rewardAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append(adConfig.networkName).append("激励广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        if(AbTestFlags.isPangleInitEnabled()){
            PangleAdManager.getInstance().init(app, adSettings, new PangleAdManager.InitCallback() {
                @Override
                public void onInitResult(Boolean result, String msg) {

                }

                @Override
                public void onAdLoaded(AdConfig2 adConfig) {

                }

                @Override
                public void onRewardShown(AdConfig2 adConfig) {

                }
                });
        }
        if (AbTestFlags.isPangleChannelEnabled()){
            PangleChannel.initPangleWithListener(app, adSettings, new PangleAdManager.InitCallback() {
                @Override
                public void onInitResult(Boolean result, String msg) {
                }

                @Override
                public void onAdLoaded(AdConfig2 adConfig) {
                    PangleRevenueReporter.reportAdRevenue(adConfig);
                }

                @Override
                public void onRewardShown(AdConfig2 adConfig) {
                }
            });
        }
        if (AbTestFlags.isAdxEnabled()){

            AdxAdManager.getInstance().init(app, adSettings, new AdxAdManager.AdxInitListener() {
                @Override
                public void onInitResult(Boolean result, String msg) {
                }

                @Override
                public void onAdRevenue(AdConfig2 adConfig) {
                    // Revenue for an ADX load is reported only when the config is not cross-ready.
                    if (!AdxAdManager.isCrossReady(adConfig)){
                        AdRevenueTracker.onAdRevenue(adConfig);
                    }
                }

                @Override
                public void onAdLoaded(AdConfig2 adConfig) {
                    if (adConfig == null) {
                        return;
                    }
                    try {
                        switch (adConfig.adFormatType) {
                            case interstitialAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append("adx插屏广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                // This sends the same rewardCallback value that onAdClosed sends
                                // for an interstitial.
                                evalString("rewardCallback","interstitial");
                                break;
                            case rewardAd:
                                if (AdFlags.adEnabled) {
                                    new StringBuilder().append("adx激励广告已准备好！ adUnitId: ").append(adConfig.adUnitId).append(",adRevenue: ").append(adConfig.adRevenue);
                                }
                                // This sends the same rewardCallback value that onAdClosed sends
                                // for a rewarded ad.
                                evalString("rewardCallback","reward");
                                break;
                        }
                    }  catch (Exception e) {
                    }
                }
            });
        }


        // Test devices are configured before AdDispatch.initAds so they are in place when that
        // init runs.
        AdmobTestDevices.configureTestDevices(DemokApplication.platform);
        if (FunnelTracker.isEnabled()){
            FunnelTracker.forContext(this).addStep("s_funnel_init_ad_sdk_start").send();
        }
        AdDispatch.initAdSDK(app, adSettings, new AdRevenueCallback() {

            @Override
            public void onResult(Boolean isSuccess, String countryCode) {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.forContext(AppActivity.this).addStep("s_funnel_init_ad_sdk_start_result")
                            .addParam("s_funnel_result", isSuccess)
                            .send();
                }
                // This is set whether isSuccess is true or false. It records that the init
                // callback arrived, not that init succeeded. Nothing in this method reads it.
                AppActivity.this.isInit.set(true);


                try{
                    EventParamBuilder params = new EventParamBuilder();
                    params.add("s_user_max_country_code_2", countryCode);
                    // A failure to set the user country property is swallowed and does not stop
                    // the steps below.
                    GlDataManager.thinking.user_set(params.build());
                }catch (Exception e) {}
                // Crash-report metadata is attached after a 5 second delay
                BackgroundExecutor.getInstance().schedule(()->{
                    try{
                        Bugsnag.addMetadata("account", "countryCode", countryCode);
                        Bugsnag.addMetadata("account", "platformType", DemokApplication.platform);
                        // Any exception in this block, including one from a null running_status,
                        // skips the remaining metadata and the countryCode save. The catch then
                        // reports it under stage addMetadata_failure.
                        if(running_status.equals("normal")){
                            Bugsnag.addMetadata("account", "opt", s_optimize_userwaynum);
                        }else{
                            Bugsnag.addMetadata("account", "opt", running_status);
                        }
                        // An empty country code is stored as "n2", so the empty string is never
                        // saved under countryCode.
                        if("".equals(countryCode)){
                            AdConfigStore.getInstance().putString2("countryCode","n2");
                        }else{
                            AdConfigStore.getInstance().putString2("countryCode",countryCode);
                        }
                    }catch (Exception e) {
                        EventParamBuilder params = new EventParamBuilder();
                        params.add("s_stage", "addMetadata_failure");
                        params.add("s_catch_msg", e.toString());
                        params.add("s_catch_code", "4110");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
                    }
                } , 5000L, TimeUnit.MILLISECONDS);

                doTaskFromCocos3002();
                // The history request is sent only when the flag is on and bytes are stored under
                // adHistInfoList.
                if (AbTestFlags.isEcpmHistoryRequestEnabled() && AdConfigStore.getInstance().getMmkv().getBytes("adHistInfoList", null) != null){
                    EcpmRequester.sendEcpmRequest(true,AppActivity.app,null);
                }
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.forContext(AppActivity.this).addStep("s_funnel_init_ad_sdk_start_end")
                            .addParam("s_funnel_result", isSuccess)
                            .send();
                }
                // adShowing is set to true before the quality init, whether or not either APM flag
                // is on.
                TalneTixController.getInstance2().adShowing = true;
                if (TalneTixController.apmEnabledB){
                    TalneTixController.getInstance2().initTalneTix(AppActivity.app,true);
                }
                if (TalneTixController.apmEnabledC){
                    TalneTixController.getInstance2().scheduleGameEffectMute(true);
                }
                if (RemoteFlags.hasFsSelection() || RemoteFlags.hasRvSelection()) {
                    // Network monitoring defaults to on when the config key is absent.
                    boolean isOpenNetOfflineToOnline = AdConfigStore.getInstance().getBooleanConfig("is_open_net_offline_to_online", true);
                    if (isOpenNetOfflineToOnline){
                        NetworkMonitor.getInstance().startMonitoring(AppActivity.app);
                    }
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings adInfo) {
                // Only interstitial and rewarded types notify the script side. Other types skip
                // the switch and still reach the max eCPM report.
                switch (adInfo.adType) {
                    case interstitialAd:
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adReadyNotify: 插屏广告已准备好！【").append(adInfo.bannerId).append("】【").append(adInfo.adType).append("】【").append(adInfo.interstitialId).append("】【").append(adInfo.tag).append("】");
                        }
                        evalString("rewardCallback", "interstitial");
                        break;
                    case rewardAd:
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adReadyNotify: 激励广告已准备好！【").append(adInfo.bannerId).append("】【").append(adInfo.adType).append("】【").append(adInfo.interstitialId).append("】【").append(adInfo.tag).append("】");
                        }
                        evalString("rewardCallback", "reward");
                        break;
                }
                try{
                    // Load eCPM is reported only on the max platform. Any exception it throws is
                    // ignored.
                    if("max".equals(DemokApplication.platform)){
                        AdStrategyManager.reportAdLoadEcpm(adInfo);
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onAdPaid(AdSdkSettings adSettings) {
                AdFailFactor.triggerAdByType(adSettings, DemokApplication.platform);

                BackgroundExecutor.getInstance().execute(()->{
                    // Here this refers to the anonymous AdRevenueCallback, whose private
                    // trackRevenue handles all revenue reporting.
                    this.trackRevenue(adSettings);
                });
                ADStatusHelper.getInstance().onAdRevenue(getAdqWadConfig(adSettings));
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adRevenue: 收入：").append(adSettings.ratio);
                }
            }

            private void trackRevenue(AdSdkSettings adSettings) {
                // A null adSettings ends tracking here without any report.
                if (adSettings == null) {
                    return;
                }
                new StringBuilder().append("adRevenue---------").append(adSettings.ratio);
                new StringBuilder().append("adType---------").append(adSettings.adType);
                EventTracker.RevenueReporter.reportRevenueUnity(adSettings.adType.toString(), adSettings.ratio);
                EventTracker.RevenueReporter.reportImpressionAll(adSettings.adType.toString(), adSettings.ratio);
                EventTracker.RevenueReporter.reportIaaRevenue(adSettings);
                EventTracker.RevenueReporter.reportRevenueAf4(adSettings.adType.toString(),adSettings.ratio);
                // Each code string is paired with a fixed event name. The pairs are not in code
                // order, so add, move or remove them as pairs.
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "03", "s_custom13_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "05", "s_custom14_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "01", "s_custom15_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "02", "s_custom16_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "04", "s_custom17_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "06", "s_custom18_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "10", "s_custom19_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "12", "s_custom20_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "14", "s_custom21_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "16", "s_custom22_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "003", "s_custom23_revenue");
                EventTracker.RevenueReporter.reportTaichiRevenue(adSettings, "002", "s_custom24_revenue");
                EventTracker.RevenueReporter.reportTaichiFirebase0012(adSettings);

                AdRevenueReporter.uploadFbRateToAf6(adSettings);
                AdRevenueReporter.reportAfFbRevenue(adSettings);
                EventTracker.RevenueReporter.reportRevenue24h(adSettings);
                EventTracker.RevenueReporter.reportPltvRevenue(adSettings);
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0001","Total_Ads_Revenue_0001");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0002","Total_Ads_Revenue_0002");
                EventTracker.RevenueReporter.reportTaichiLowRevenue(adSettings,"0005","Total_Ads_Revenue_0005");
                EventTracker.RevenueReporter.reportAdRevenueAll(adSettings,"appLovin");
                SessionEcpmTracker.recordEcpm(adSettings, DemokApplication.platform);

                if (adSettings.adType != AdSdkSettings.AdType.bannerAd){
                    EventTracker.RevenueReporter.reportCountryRevenue(adSettings);
                    EventTracker.RevenueReporter.reportInterRewardSum(adSettings);
                    // Only interstitials reach the two calls inside. Rewarded ads pass this check
                    // but do nothing more here.
                    if (adSettings.adType == AdSdkSettings.AdType.interstitialAd || adSettings.adType == AdSdkSettings.AdType.rewardAd){
                        if (adSettings.adType == AdSdkSettings.AdType.interstitialAd){
                            EventTracker.RevenueReporter.reportInterRevenueTimes(adSettings);

                            EventTracker.RevenueReporter.reportFirstAdEcpm(adSettings);
                        }
                    }
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest) ){
                        //分广告类型
                        ad.manager.AdManager.getInstance().showAd(app,adSettings);
                    } else {
                        if ("max".equals(DemokApplication.platform)) {
                            if (AbTestFlags.isMaxPriceStrategyEnabled() || ToggleConfig.isPriceStrategyToggleOn()) {
                                boolean is4602Test = !StringUtils.matches(abtest, "bx4602")
                                        && !StringUtils.matches(abtest, "bx4603us")
                                        && !StringUtils.matches(abtest, "bx4603other")
                                        && !StringUtils.matches(abtest, "bx4604")
                                        && !StringUtils.matches(abtest, "bx4605us")
                                        && !StringUtils.matches(abtest, "bx4605other")
                                        && !StringUtils.matches(abtest, "bx4609us")
                                        && !StringUtils.matches(abtest, "bx4609other")
                                        && !StringUtils.matches(abtest, "bx4612us")
                                        && !StringUtils.matches(abtest, "bx4612other")
                                        && !StringUtils.matches(abtest, "bx4613us")
                                        && !StringUtils.matches(abtest, "bx4613other")
                                        && !ToggleConfig.isWeightedPreloadToggleOn()
                                        && !StringUtils.matches(abtest, "bx4805us")
                                        && !StringUtils.matches(abtest, "bx4805other")
                                        && !StringUtils.matches(abtest, "bx4902us")
                                        && !StringUtils.matches(abtest, "bx4902other")
                                        && !StringUtils.matches(abtest, "bx4902us_bx4908")
                                        && !StringUtils.matches(abtest, "bx4902other_bx4908")
                                        && !StringUtils.matches(abtest, "bx4908other")
                                        && !StringUtils.matches(abtest, "bx4968_bx4966")
                                        && !StringUtils.matches(abtest, "bx4968_bx4966_bx5025");
                                // abtest and the toggle select plan B pricing here. Otherwise the
                                // per-experiment chain below picks a handler, or none if nothing
                                // matches.
                                if (!is4602Test) {
                                    AdPriceDispatcher.applyPriceByAbTestB(adSettings, abtest);
                                } else {
                                    // These two names report all revenue and skip every show-state
                                    // and price-plan branch.
                                    if (StringUtils.matches(abtest, "bx6427us") || StringUtils.matches(abtest, "bx6427eu")) {
                                        AdStrategyManager.saveLastShowEcpmUseu(adSettings);
                                    } else {
                                        // This is an ordered else-if chain, and the first match
                                        // wins. The default-state flag is checked before any
                                        // abtest name, so when it is on, every name below is
                                        // ignored. A name listed in two branches is handled only
                                        // by the earlier one.
                                        if (AbTestFlags.isShowStateDefaultEnabled()) {
                                            AdShowStateManager.onAdShown(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958uscaau")) {
                                            AdShowStateManager.onInterstitialShown(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958jkc")) {
                                            AdShowStateManager.onRewardShown(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx9958eu")) {
                                            AdShowStateManager.onAdShown(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4809us") || StringUtils.matches(abtest, "bx4809other") || ToggleConfig.isPlan4809ToggleOn()) {
                                            PricePlanHandler.improveByPlanAbTest(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4804t1") || ToggleConfig.isPlan4804T1ToggleOn()) {
                                            PricePlanHandler.improveByPlan4804T1(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4804other") || ToggleConfig.isPlan4804OtherToggleOn()) {
                                            PricePlanHandler.improveByPlan4804Other(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4806us") || StringUtils.matches(abtest, "bx4806other") || ToggleConfig.isPlan4806ToggleOn()) {
                                            PricePlanHandler.improveByPlan4806(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4903us") || StringUtils.matches(abtest, "bx4903other")) {
                                            AdPricing.applyPlan4903Prices(adSettings);
                                        } else if (StringUtils.matches(abtest, "bx4904us") || StringUtils.matches(abtest, "bx4904nous")) {
                                            AdPricing.applyCeilingPrices(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4907us") || StringUtils.matches(abtest, "bx4907other")) {
                                            AdPricing.applyFallbackPrices(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx4902us_bx5026")
                                                || StringUtils.matches(abtest, "bx4902other_bx5026")
                                                || StringUtils.matches(abtest, "bx4902us_bx5027")
                                                || StringUtils.matches(abtest, "bx4902other_bx5027")
                                                || StringUtils.matches(abtest, "bx4902us_bx5028")
                                                || StringUtils.matches(abtest, "bx4902other_bx5028")) {
                                            KeywordManager.applyBoardPriceByAbTest(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5024us") || StringUtils.matches(abtest, "bx5024other")) {
                                            KeywordManager.applyBoardPriceByAbTestV3(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5206useu") || StringUtils.matches(abtest, "bx5206other")
                                                || StringUtils.matches(abtest, "bx5207useu") || StringUtils.matches(abtest, "bx5207other")
                                                || StringUtils.matches(abtest, "bx5301other") || StringUtils.matches(abtest, "bx5303other")
                                                || StringUtils.matches(abtest, "bx5316other") || StringUtils.matches(abtest, "bx5307other")
                                                || StringUtils.matches(abtest, "bx5309other")
                                                || StringUtils.matches(abtest, "bx5301other_5351other") || StringUtils.matches(abtest, "bx5301other_5352other") || StringUtils.matches(abtest, "bx5301other_5353other")) {
                                            AdConfigParser.applyPriceCorridor(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx5304useu") || StringUtils.matches(abtest, "bx5304other")
                                                || StringUtils.matches(abtest, "bx5305useu") || StringUtils.matches(abtest, "bx5305other")
                                                || StringUtils.matches(abtest, "bx5422useu") || StringUtils.matches(abtest, "bx5422other")
                                                || StringUtils.matches(abtest, "bx5523") || StringUtils.matches(abtest, "bx5524")
                                                || StringUtils.matches(abtest, "bx5308useu") || StringUtils.matches(abtest, "bx5308other")
                                                || StringUtils.matches(abtest, "bx5403") || StringUtils.matches(abtest, "bx5401")
                                                || StringUtils.matches(abtest, "bx5408") || StringUtils.matches(abtest, "bx5402")
                                                || StringUtils.matches(abtest, "bx5424") || StringUtils.matches(abtest, "bx5425")&&!ConfigManager.globalFlagB || StringUtils.matches(abtest, "bx5426")
                                                || StringUtils.matches(abtest, "bx5501jkc") || StringUtils.matches(abtest, "bx5401_5502")
                                                || StringUtils.matches(abtest, "bx5401_5525") || StringUtils.matches(abtest, "bx5502jkc")
                                                || StringUtils.matches(abtest, "bx5525jkc") || StringUtils.matches(abtest, "bx5506useu")
                                                || StringUtils.matches(abtest, "bx5506jkc")
                                                || StringUtils.matches(abtest, "bx5508") || StringUtils.matches(abtest, "bx5522useu")
                                                || StringUtils.matches(abtest, "bx5522jkc") || StringUtils.matches(abtest, "bx5526")
                                                || StringUtils.matches(abtest, "bx5527") || StringUtils.matches(abtest, "bx5528")
                                                || StringUtils.matches(abtest, "bx5701eu") || StringUtils.matches(abtest, "bx5701jkc")
                                                || StringUtils.matches(abtest, "bx5604eu") || StringUtils.matches(abtest, "bx5604jkc")
                                                || StringUtils.matches(abtest, "bx5622eu") || StringUtils.matches(abtest, "bx5622jkc")
                                                || StringUtils.matches(abtest, "bx5623eu") || StringUtils.matches(abtest, "bx5623jkc")
                                                || StringUtils.matches(abtest, "bx6010eu") || StringUtils.matches(abtest, "bx6010jkc")
                                                || StringUtils.matches(abtest, "bx6005eu") || StringUtils.matches(abtest, "bx6005jkc")
                                                || StringUtils.matches(abtest, "bx6008eu") || StringUtils.matches(abtest, "bx6008jkc")
                                                || StringUtils.matches(abtest, "bx6009net")
                                                || StringUtils.matches(abtest,"bx6024eu") || StringUtils.matches(abtest,"bx6024jkc")
                                                || StringUtils.matches(abtest,"bx6027eu") || StringUtils.matches(abtest,"bx6027jkc")
                                                || StringUtils.matches(abtest,"bx6132eu") || StringUtils.matches(abtest,"bx6132jkc")
                                                || StringUtils.matches(abtest,"bx6133eu") || StringUtils.matches(abtest,"bx6133jkc")
                                                || StringUtils.matches(abtest, "bx5935t3f4") || StringUtils.matches(abtest, "bx5951t3f3")
                                                || StringUtils.matches(abtest, "bx5981mx") || StringUtils.matches(abtest, "bx5952t3f3")
                                                || StringUtils.matches(abtest, "bx5953in") || StringUtils.matches(abtest, "bx5953mx")
                                                || StringUtils.matches(abtest, "bx5953id") || StringUtils.matches(abtest, "bx5961id")
                                                || StringUtils.matches(abtest, "bx5981id") || StringUtils.matches(abtest, "bx6221eu")
                                                || StringUtils.matches(abtest, "bx5732eu")){
                                            // Operator precedence matters in this condition. &&
                                            // binds tighter than ||, so !ConfigManager.globalFlagB
                                            // gates only "bx5425". Every other name in the list
                                            // matches regardless of that flag.
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6002uejkc") || StringUtils.matches(abtest, "bx6003uejkc")
                                                || StringUtils.matches(abtest, "bx6002other") || StringUtils.matches(abtest, "bx6003other")
                                                || StringUtils.matches(abtest, "bx6022") || StringUtils.matches(abtest, "bx6023")
                                                || StringUtils.matches(abtest, "bx6022other") || StringUtils.matches(abtest, "bx6023other")){
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan60(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6105us")
                                                || StringUtils.matches(abtest, "bx6105other")
                                                || StringUtils.matches(abtest, "bx6124us")
                                                || StringUtils.matches(abtest, "bx6124eujkc")
                                                || StringUtils.matches(abtest, "bx6124other")
                                                || StringUtils.matches(abtest, "bx6125us")
                                                || StringUtils.matches(abtest, "bx6125eujkc")
                                                || StringUtils.matches(abtest, "bx6125other")
                                                || StringUtils.matches(abtest, "bx6124lowecpm")
                                                || StringUtils.matches(abtest, "bx6125lowecpm")) {
                                            AdConfigParser.recordShowEcpm(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5405")) {
                                            AdConfigParser.applyDynamicPriceCorridor(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5306useu") || StringUtils.matches(abtest, "bx5306other")) {
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan5306(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5310useu") || StringUtils.matches(abtest, "bx5310other")
                                                || StringUtils.matches(abtest, "bx5311useu") || StringUtils.matches(abtest, "bx5311other")
                                                || StringUtils.matches(abtest, "bx5312useu") || StringUtils.matches(abtest, "bx5312other")
                                                || StringUtils.matches(abtest, "bx5313useu") || StringUtils.matches(abtest, "bx5313other")
                                                || StringUtils.matches(abtest, "bx5406other") || StringUtils.matches(abtest, "bx5407other")
                                                || StringUtils.matches(abtest, "bx5503") || StringUtils.matches(abtest, "bx5504")
                                                || StringUtils.matches(abtest,"bx6128other")) {
                                            AdPriceHelper.applyDynamicPrice(adSettings, abtest);
                                        }
                                        else if (StringUtils.matches(abtest, "bx5501other") || StringUtils.matches(abtest, "bx5502other")
                                                || StringUtils.matches(abtest, "bx5525other") || StringUtils.matches(abtest, "bx5506other")
                                                || StringUtils.matches(abtest, "bx5522other") || StringUtils.matches(abtest, "bx5701other")
                                                || StringUtils.matches(abtest, "bx5604other") || StringUtils.matches(abtest, "bx5903t3f4")
                                                || StringUtils.matches(abtest, "bx5622other") || StringUtils.matches(abtest, "bx5623other")
                                                || StringUtils.matches(abtest, "bx6001other") || StringUtils.matches(abtest, "bx6010other")
                                                || StringUtils.matches(abtest, "bx6005other") || StringUtils.matches(abtest, "bx6008other")
                                                || StringUtils.matches(abtest,"bx6024other") || StringUtils.matches(abtest,"bx6027other")
                                                || StringUtils.matches(abtest,"bx6132other") || StringUtils.matches(abtest,"bx6133other")
                                                || StringUtils.matches(abtest, "bx5933t3f4")) {
                                            // These names get both treatments, corridors first and
                                            // then dynamic price. Each other branch applies only
                                            // one of the two.
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings, abtest);
                                            AdPriceHelper.applyDynamicPrice(adSettings, abtest);
                                        } else if (StringUtils.matches(abtest, "bx6306ru")
                                                || StringUtils.matches(abtest, "bx6306phmxbr")
                                                || StringUtils.matches(abtest, "bx6101other")
                                                || StringUtils.matches(abtest, "bx6221lowecpm")
                                                || StringUtils.matches(abtest, "bx6204lowecpm")
                                                || StringUtils.matches(abtest, "bx6205lowecpm")
                                                || StringUtils.matches(abtest, "bx5951br")
                                                || StringUtils.matches(abtest, "bx5981br")
                                                || StringUtils.matches(abtest, "bx5952br")
                                                || StringUtils.matches(abtest, "bx5953br")
                                                || StringUtils.matches(abtest, "bx5732lowecpm")
                                                || StringUtils.matches(abtest, "bx5732other")
                                                || StringUtils.matches(abtest, "bx5961br")
                                                || StringUtils.matches(abtest, "bx5981brnotwifi")) {
                                            PriceCorridorConfigurer.setPriceCorridorsByPlan53(adSettings,abtest);
                                        } else if (StringUtils.matches(abtest, "bx5505")
                                                || StringUtils.matches(abtest, "bx6006")
                                                || StringUtils.matches(abtest, "bx6006other")
                                                || StringUtils.matches(abtest, "bx6007")
                                                || StringUtils.matches(abtest, "bx6007other")
                                                || StringUtils.matches(abtest, "bx6101jkc")
                                                || StringUtils.matches(abtest, "bx5732jkc")
                                                || StringUtils.matches(abtest, "bx6221jkc")
                                                || StringUtils.matches(abtest, "bx6401jkc")) {
                                            AdPriceDispatcher.applyPriceByAbTestA(adSettings, abtest);
                                        }

                                    }
                                }
                            }
                            // These steps run for every non-banner ad on the max platform outside
                            // the "each" path, whether or not either price-strategy switch above
                            // is on.
                            KeywordFormatter.formatKeywords(app,adSettings);
                            KeywordManager.onAdEcpmReport(adSettings, DemokApplication.platform);
                            AdStrategyManager.accumulateInterEcpm(adSettings);
                            AdStrategyManager.saveLastShowEcpm(adSettings, DemokApplication.platform);
                            AdStrategyManager.saveCorridorFlag(adSettings.adType, true);
                            AdStrategyManager.saveUseuFlag6427(adSettings.adType, true);
                            if (EcpmCutStrategy.getInstance().enabled) {
                                EcpmCutStrategy.getInstance().recordAd(adSettings, DemokApplication.platform);
                            }
                            if (adSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                                AdCutStats.countInterstitialRealShow();
                            } else if (adSettings.adType == AdSdkSettings.AdType.rewardAd) {
                                AdCutStats.countRewardRealShow();
                            }
                        }
                        else if ("admob".equals(DemokApplication.platform)){
                            // When the AdMob keyword flag is on, the bx203704 branch never runs,
                            // even if abtest matches it.
                            if (AbTestFlags.isAdmobKeywordEnabled()){
                                KeywordFormatter.formatKeywordsForAdmob(app,adSettings);
                            }
                            else if (StringUtils.matches(abtest, "bx203704")) {
                                if (AdSdkSettings.AdType.interstitialAd.equals(adSettings.adType)) {
                                    // The eCPM is the revenue times 1000, rounded half-up to 5
                                    // decimals. For example, ratio 0.0012345678 becomes 1.2345678,
                                    // which is stored as "1.23457". new BigDecimal(double) takes
                                    // the exact binary value of the product, so the rounding
                                    // applies to that value.
                                    BigDecimal b = new BigDecimal(adSettings.ratio * 1000.0);
                                    BigDecimal interLastEcpm1 = b.setScale(5, BigDecimal.ROUND_HALF_UP);
                                    AdConfigStore.getInstance().getMmkv().putString("interLastEcpm", interLastEcpm1.toString());
                                    AdConfigStore.getInstance().setInterPreEcpm(interLastEcpm1.toString());
                                } else if (AdSdkSettings.AdType.rewardAd.equals(adSettings.adType)) {
                                    // This is the same conversion as the interstitial branch,
                                    // written to the rewarded keys. The local name is shared with
                                    // that branch.
                                    BigDecimal b = new BigDecimal(adSettings.ratio * 1000.0);
                                    BigDecimal interLastEcpm1 = b.setScale(5, BigDecimal.ROUND_HALF_UP);
                                    AdConfigStore.getInstance().getMmkv().putString("rewardedLastEcpm", interLastEcpm1.toString());
                                    AdConfigStore.getInstance().setRewardPreEcpm(interLastEcpm1.toString());
                                }
                            }
                        }
                    }

                    // These reports run for every non-banner ad on all platforms, after whichever
                    // path above was taken.
                    EventTracker.RevenueReporter.reportCountryRevenue(adSettings);
                    EventTracker.RevenueReporter.reportMolocoRevenue(adSettings);
                    EventTracker.RevenueReporter.reportCustom10Revenue(adSettings);
                    EventTracker.IpuReporter.reportAdShow(adSettings);
                    CsrRevenueReporter.reportRevenue(app,adSettings.ratio);
                    EventTracker.RevenueReporter.reportGameEndRevenue(adSettings,"no_data");
                }else{
                    // The banner revenue report style comes from AdConfigPrefs. Exactly one of the
                    // two report calls runs per banner.
                    if(AdConfigPrefs.isBannerRevenueUseOldReport()){
                        AppActivity.this.oldBanner3570Report(adSettings);
                    }else{
                        AppActivity.this.newBanner3570Report(adSettings);
                    }
                    if(StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        //分广告类型
                        ad.manager.AdManager.getInstance().showAd(app,adSettings);
                    } else {
                        if("max".equals(DemokApplication.platform)) {
                            KeywordFormatter.formatKeywords(app,adSettings);
                        }else if("admob".equals(DemokApplication.platform)) {
                            // With the eCPM flag on, every AdMob banner eCPM is recorded. With
                            // only the filter flag on, the default banner unit is excluded. With
                            // neither flag on, nothing is recorded.
                            if(AbTestFlags.isAdmobBannerEcpmEnabled()) {
                                AdmobBannerEcpmCache.recordAdmobEcpm(adSettings, DemokApplication.platform);
                            }else if(AbTestFlags.isAdmobBannerEcpmFiltered()) {
                                // Skip the default banner ad unit
                                if(!StringUtils.matches(adSettings.bannerId, BannerAd.defaultAdUnitId)) {
                                    AdmobBannerEcpmCache.recordAdmobEcpm(adSettings, DemokApplication.platform);
                                }
                            }
                        }
                    }
                    // This static defaults to true, so every banner eCPM is recorded for the day
                    // unless it is cleared.
                    if(isReportBannerSessionAll){
                        BannerEcpmCache.recordAllDayEcpm(adSettings);
                    }
                }

            }


        });
        // The stage is set to "game" as soon as AdDispatch.initAds returns, whatever the init
        // result.
        DemokApplication.stage = "game";
        if (StartUp2Trace.isInitAPS()) {
            try{
                // An APS init failure is reported with code 4790 and does not stop the preload and
                // config steps below.
                initAPSSDK();
            }catch (Exception e) {
                EventParamBuilder params = new EventParamBuilder();
                params.add("s_stage", "init_aps_sdk_failure");
                params.add("s_catch_msg", e.toString());
                params.add("s_catch_code", "4790");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
            }
        }

        if("max".equals(DemokApplication.platform)){
            // On max, any one of these three switches is enough to preload every format.
            if (AbTestFlags.isPreloadAllEnabled() || ToggleConfig.isPreloadAllToggleOn()  || AbTestFlags.isInterstitialAd(adSettings)) {
                AdDispatch.disableSequentialCache(app, "all");
            }
        }else if(StringUtils.matches(DemokApplication.platform,"admob")){
            // Uses the field value, 10 unless it was changed before this call.
            AdDispatch.AdmobBannerConfig.setAutoFreshTime(admobBannerFreshTimes);
        }
        // The ad group id is written on every call, after the main ad init has been started.
        AdConfigStore.getInstance().setAdGroupId("8000");

        // WebView data directories must not be shared between processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // A process counts as main only when its name equals both the package name and the
            // literal "com.zaldetec.juggle". Every other process, including the main process of a
            // build with a different package name, gets its own WebView data directory suffix.
            // Android requires this call before the first WebView is created in the process, so
            // keep this step ahead of any WebView use that may be added to this method.
            boolean isMainProcess = getPackageName().equals(processName) && "com.zaldetec.juggle".equals(processName);
            if (!isMainProcess) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    /**
     * DemokApplication.adName must not be null; a switch on a null String throws
     * NullPointerException. Registration is skipped only for "ironsource". Logging and test mode
     * are turned on only for "admob" with AdFlags.adEnabled.
     */
    public void initAPSSDK() {
        String startType = DemokApplication.adName;
        if (!"ironsource".equals(startType)) {
            AdRegistration.getInstance("YOUR_APS_APP_KEY", this);}
        switch (startType){
            case "admob":
                if (AdFlags.adEnabled){
                    AdRegistration.enableLogging(true);
                    AdRegistration.enableTesting(true);
                }
                break;
            default:
                break;
        }
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    /**
     * For "max" and "admob" the call returns early until that mediation reports it is initialised.
     * It clears isADShow and isInit on the way out and leaves isInvokeInitSDK unset, so a later
     * call can still run the setup. Any other ad name passes straight through.
     */
    public  void initSDK() {
        new StringBuilder().append("---initSDK------：").append(isInvokeInitSDK.get());
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this).event("s_funnel_init_sdk").send();
        }

        if ( StringUtils.isEqual("max" , DemokApplication.adName)) {
            if (!BlackSwanController.isInitMAX) {
                isADShow = false;
                isInit.set(false);
                return;
            }
        }else {
            if (StringUtils.isEqual("admob" , DemokApplication.adName)) {
                if (!BlackSwanController.isInitADMOB) {
                    isADShow = false;
                    isInit.set(false);
                    return;
                }
            }
        }

        // Runs on every call that gets past the gate, before the one-time check.
        ReportClient.getInstance().setRecording(isADShow);
        setAthenaAPMAdState();

        // compareAndSet lets only the first caller in, even when two threads race. Ad config is
        // loaded only while isADShow is true, but SdkInitModel is told either way.
        if(isInvokeInitSDK.compareAndSet(false, true)){
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(this).event("s_funnel_init_sdk2").send();
            }
            if (isADShow){
                if (FunnelTracker.isEnabled()){
                    FunnelTracker.with(this).event("s_funnel_init_sdk_isadshow_true").send();
                }
                userSaveAdInfo();
                useLowestJsonBy9999();
                initADConfig();
            }else {
                if (FunnelTracker.isEnabled()){
                    FunnelTracker.with(this).event("s_funnel_init_sdk_isadshow_false").send();
                }
            }
            SdkInitModel.onSdkInitialized();

        }
    }

    @Override
    protected boolean is66th3AbTest() {
        return ExperimentStubS.isEnabled;
    }

    @Override
    protected boolean is66th4AbTest() {
        return ExperimentStubT.isEnabled;
    }

    @Override
    protected boolean is66th8ABTest() {
        return ExperimentStubW.isEnabled;
    }

    @Override
    protected boolean isHitTest() {
        return ExperimentV2Helper.getInstance().isEnabled();
    }

    @Override
    protected void recordResumeStep(String step) {
        StepCostTracker.markStep(step);
    }

    /**
     * Reads the static app rather than this, so it needs onCreate to have run first.
     */
    public  boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) app.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null){
            return false;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable();
    }

    @Override
    public Boolean isDeBugForCocos(){
        return Boolean.FALSE;
    }
    public  Boolean isWaitGameCallInit(){
        return Boolean.TRUE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4000 resumes the stored JS call (methods, parameter) only on RESULT_OK, with
        // isOpenTcNum true and no fill ad shown. Every result, this one included, still goes to
        // AccountBridge and super.
        if (requestCode == 4000) {
            if (resultCode == RESULT_OK) {
                if (isOpenTcNum()){
                    if (!isShowFillAd){
                        continueEvalString(methods , parameter);}
                }
            }
        }
        AccountBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public  void onAsyncInitSDK(){
        BackgroundExecutor.getInstance().execute(this::initSdkAsync);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        heIran.get(this);
        OfflinePlan.disableOffline();
        // These calls run before super.onCreate, ahead of any engine setup.
        ReportClient.getInstance().logEventWithData("appCreate", null);
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this).event("s_funnel_on_create").send();
        }
        // createTime is refreshed only when not in low-RAM mode and the launch intent carries
        // extras. Otherwise the earlier value is kept.
        if (!DemokApplication.isLowRamMode){
            Intent intent=getIntent();
            if(intent==null||intent.getExtras()==null){
            }else {
                DemokApplication.createTime = System.currentTimeMillis();
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        onCreateStartTime = System.currentTimeMillis();
        // The previous launch time is read before it is overwritten, so lastCreateStartTime holds
        // the prior launch, or 0 on first run.
        lastCreateStartTime = AdConfigStore.getInstance().getLong("s_is_last_open_time",0L);
        AdConfigStore.getInstance().putLong("s_is_last_open_time", onCreateStartTime);
        final long engineInitStart = System.currentTimeMillis();
        // Set before super.onCreate. engine_e reports t, the milliseconds since engineInitStart.
        setOnGameEngineInitializedListener(new Cocos2dxRenderer.OnGameEngineInitializedListener() {
            @Override
            public void onGameEngineInitialized() {
                // 这里监听引擎的回调，记录引擎引擎的加载情况
                AppActivity.setBugsangContext("gameEngineInitialized");
                // Measured from DemokApplication.createTime, not from this onCreate. For example,
                // createTime 1000 and a callback at 3500 give 2500.
                onGameEngineInitializedTime = System.currentTimeMillis() - DemokApplication.createTime;
                JSONObject params = new EventParamBuilder().put("t", System.currentTimeMillis() - engineInitStart).build();
                ReportClient.getInstance().logEventWithData("engine_e", params);
            }
        });
        RemoteConfigLoader.fetchRemoteConfig(this);

        super.onCreate(savedInstanceState);
        AppActivity.app = this;
        // The device checks clear DemokApplication's switches; this class reads BlackSwanController's.
        BlackSwanController.isInitFireBase &= DemokApplication.isInitFireBase;
        BlackSwanController.isInitAppsFlyer &= DemokApplication.isInitAppsFlyer;
        setIsTrimMemory();
        ReportClient.getInstance().recordError(s_optimize_userwaynum);

        // A non-root instance stops after super.onCreate and skips createInit. onDestroy returns
        // early for the same case, so cleanup only runs for the instance that did the setup.
        if (!isTaskRoot()) {
            return;
        }
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this).event("s_funnel_on_create2").send();
        }
        // Skips createInit once experiment S is enabled and already reported.
        if(is66th3AbTest() && ExperimentStubS.isReported){
            return;
        }
        createInit();

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // These two device models use the default config chooser. All others ask for RGB565, no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        if (StringUtils.isEqual (android.os.Build.MODEL , "strongbad") || StringUtils.isEqual (android.os.Build.MODEL , "trogdor")  ){
            glSurfaceView.setEGLConfigChooser(true);
        }else{
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        }
        glSurfaceView.setActionDownThreshold(ExperimentA7Helper.getInstance().getTimeoutMs());
        glSurfaceView.setIsAsyncTouchEvent(ExperimentB1Helper.getInstance().isEnabled());
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        // Any Exception in the cleanup is reported as errorInfo with its message, and is never
        // rethrown out of onDestroy.
        try {
            unRegisterNetReceiver();
            if (app != null) {
                destroyBanner();
            }
            WebViewPreloader.destroy();
            AdDispatch.onDestroy(this);
            PayManager.getInstance().stopObservingTransactions();
            ScreenshotExperiment.stopScreenshotListener();
            // A Throwable from the monitor cleanup is swallowed here, so ExperimentF3Helper still
            // reports.
            try {
                boolean needMonitor = RemoteFlags.hasFsSelection()
                        || RemoteFlags.hasRvSelection();
                if (needMonitor) {
                    NetworkMonitor.getInstance().cleanup();
                }
            } catch (Throwable ignored) {
            }
            ExperimentF3Helper.getInstance().reportOnce();
        } catch (Exception e) {
            JSONObject errorInfo = new JSONObject();
            try {
                String message = e.getMessage();
                errorInfo.put("msgInfo", message);
                ReportClient.getInstance().logEventWithData("errorInfo", errorInfo);
            } catch (Exception e2) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. With the animation experiment on, back moves the task to the
        // background instead of finishing the activity.
        if (AnimSyncABHelper.getInstance().isAnimEnabled() && keyCode == 4) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A push click is reported only when the intent has extras and push is enabled. Shortcut
        // handling and launchFrom run for every new intent.
        if (intent.getExtras() != null) {
            if (isOpenPush) {
                PushScheduler.reportPushClick(this, intent, "onNewIntent");
                PushManager.handleLaunchIntent(this, intent);
            }
        }

        AppShortcuts.getInstance().handleShortcutIntent(this, intent);

        launchFrom(intent);
        super.onNewIntent(intent);
    }

    public  boolean safedk_AppActivity_dispatchTouchEvent_45badfaf7564a36489bad5770dd4196d(MotionEvent event) {
        // While openDev is above 0, a double tap is consumed and never reaches the tracker or the
        // views.
        if (PerfOptimizeHelper67.wayNum > 0 && TapDetector.isDoubleTap(event)) {
            return true;
        } else {
            TouchTracker.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stays "ad" while the activity is paused. onResume switches it back to "game" only if it
        // is still "ad".
        DemokApplication.stage = "ad";
        isTopForAppActivity = false;
        if (AnimSyncABHelper.getInstance().isAnimEnabled()) {
            hasControlGlSurfaceView.set(0);
            lastShowGLSurfaceFrom = -1;
            AnrLoadingOverlay.hide(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 303 with a first grant triggers the push token fetch. A denial, an empty
        // result (cancelled dialog) or any other request code marks push as "close".
        if (requestCode == 303) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPushToken();
            } else {
                s_push_status = "close";
            }
        }else {
            s_push_status = "close";
        }

    }

    @Override
    protected void onRestart() {
        // restart() is called before super so the restart steps are timed. onStart and onResume
        // add marks, and the trace is closed at the end of onResume.
        StepCostTracker.restart();
        super.onRestart();
        StepCostTracker.markStep("restartEnd");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        StepCostTracker.markStep("resumeStart");
        super.onResume();
        AppActivity.app = this;
        isTopForAppActivity = true;
        // Queued JS tasks are replayed on each return to the foreground.
        invokeErrorJsList(jsTaskList);
        if ("ad".equals(DemokApplication.stage)) {
            DemokApplication.stage = "game";
        }
        // Which way the banner comes back depends on the experiment. The animation group re-shows
        // the GL surface. The never-flag group goes by BannerManager.bannerShowed. Everyone else goes
        // by this activity's bannerShowed.
        if (AnimSyncABHelper.getInstance().isAnimEnabled()) {
            tryShowGLSurfaceView(1);
        } else if (AbTestFlags.isNeverEnabled()) {
            if (BannerManager.bannerShowed) {
                openBanner();
            }
        } else {
            if (app.bannerShowed) {
                openBanner();
            }
        }
        StepCostTracker.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        StepCostTracker.markStep("startStart");
        super.onStart();
        StepCostTracker.markStep("startEnd");

    }

    @Override
    protected void onStop() {
        super.onStop();
        TodayRecallPush.sendRecallPush();
    }

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            // Only moderate and critical levels report, and only when isOnTrimMemory is set (model
            // TMRVL4G). break and return behave the same, since nothing follows the switch.
            case TRIM_MEMORY_RUNNING_MODERATE: {
                DemokApplication.memoryType = "moderate";
                if (isOnTrimMemory) {
                    JSONObject catchEvent = new JSONObject();
                    try {
                        catchEvent.put("s_stage", "moderate");
                        catchEvent.put("s_catch_code", "2320");
                        catchEvent.put("s_catch_msg", "trimTime_" + trimTime);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                    } catch (JSONException ignored) {
                    }
                    break;
                } else {
                    return;
                }
            }
            case TRIM_MEMORY_RUNNING_LOW: {
                DemokApplication.memoryType = "low";
                org.cocos2dx.javascript.opt.AdManager.setLevelTrimMemory(10);
                return;
            }
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                DemokApplication.memoryType = "critical";
                // Incremented before the report, so the first critical trim reports trimTime_1.
                // Moderate reports the current count without adding to it.
                trimTime++;
                org.cocos2dx.javascript.opt.AdManager.setLevelTrimMemory(15);

                if (isOnTrimMemory) {
                    JSONObject catchEvent = new JSONObject();
                    try {
                        catchEvent.put("s_stage", "critical");
                        catchEvent.put("s_catch_code", "2320");
                        catchEvent.put("s_catch_msg", "trimTime_" + trimTime);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                    } catch (JSONException ignored) {
                    }
                    break;
                } else {
                    return;
                }
            }
            case TRIM_MEMORY_UI_HIDDEN:
                DemokApplication.memoryType = "ui_hidden";
                return;
            case TRIM_MEMORY_COMPLETE:
                DemokApplication.memoryType = "complete";
                return;
            case TRIM_MEMORY_BACKGROUND:
                DemokApplication.memoryType = "background";
                return;
            case TRIM_MEMORY_MODERATE:
                DemokApplication.memoryType = "middle";
                return;
            default:
                return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mFocusRequested = hasFocus;
        ReportClient.getInstance().recordLaunch(hasFocus);

        // Attached on every focus gain for group 1. FocusGuard gets both gains and losses for any
        // K3 group above 0.
        if (hasFocus && ExperimentJ17Helper.level == 1){
            TouchOverlay.attach(this);
        }

        focusChangeExecute(hasFocus);
        if (ExperimentK3Helper.level > 0) {
            FocusGuard.setBlocking(this, hasFocus);
        }
    }

    /**
     * Each call creates a new receiver and replaces netReceiver. onReceive acts only on
     * CONNECTIVITY_ACTION; the other registered actions reach it but change nothing.
     */
    public void registerNetReceiver() {
        netReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        int netType = info.getType();
                        String netTypeName = info.getTypeName();
                        dismissNetDialog();
                    } else {
                        showNetDialog();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netReceiver, filter);
    }

    /**
     * Only this one device model enables trim reporting. It also tags s_optimize_userwaynum, which
     * onCreate passes to recordError.
     */
    public void setIsTrimMemory() {
        if ("TMRVL4G".equals(android.os.Build.MODEL)) {
            isOnTrimMemory = true;
            s_optimize_userwaynum = "trim";
        }
    }

    public void setKeyWords() {
        bugsnagSetUser();
        // Keywords are built only for "max" while ads are shown. Other ad networks just load
        // countryCode from the store.
        if (isADShow) {
            int installDay = getCurrentDaySinceInstall();
            if (DemokApplication.adName.equals("max")) {
                countryCode = AdDispatch.getCountryCode(this);
                if (!"".equals(countryCode) && countryCode != null){
                    keywordsList.add("countryCode:" + countryCode);
                }

                new StringBuilder().append("DynamicConfigModel.isSetInstallsTimesDayZero():").append(ToggleConfig.isToggleT());
                // The installTime rules, in order of priority. The experiment group or toggle T
                // always sends 0. Bx3207 sends 0 while either the inter count or the reward count
                // is below 11, and otherwise sends the day if it is under 7. Bx4406 or toggle S
                // sends 0 within the first 72 hours. Everyone else sends the day if it is under 7,
                // so day 3 gives "installTime:3" and day 7 adds nothing.
                if (!ToggleConfig.isToggleG() && AbTestFlags.isNoExcludingAbTest()){
                    if (AbTestFlags.isExperimentGroup() || ToggleConfig.isToggleT()){
                        keywordsList.add("installTime:" + 0);
                    }else if (AbTestFlags.isBx3207Group()){
                        if (ConfigManager.getInstance().getInterCount() < 11 || ConfigManager.getInstance().getRewardCount() < 11) {
                            keywordsList.add("installTime:" + 0);
                        } else if(installDay < 7){
                            keywordsList.add("installTime:" + installDay);
                        }
                    }else if(AbTestFlags.isBx4406Group() || ToggleConfig.isToggleS()){
                        if (getCurrentHourSinceInstall() <= 72){
                            keywordsList.add("installTime:" + 0);
                        }
                    }else if(installDay < 7){
                        keywordsList.add("installTime:" + installDay);
                    }
                }
                if (!"".equals(DemokApplication.mediaSource)) {
                    try {
                        String mediaSourceNew;
                        // URL-safe Base64 with '-', '=' and newlines removed; '_' is kept. For
                        // example, "ab" encodes to "YWI=" and is sent as "ms:YWI".
                        mediaSourceNew = Base64.encodeToString(DemokApplication.mediaSource.getBytes(), Base64.URL_SAFE);
                        mediaSourceNew = mediaSourceNew.replace("-", "")
                                .replace("=", "")
                                .replace("\n", "");
                        keywordsList.add("ms:" + mediaSourceNew);
                    } catch (Exception e) {
                    }
                }
                if (keywordsList.size() > 0){
                    if (AppActivity.keywordsListWeb != null && AppActivity.keywordsListWeb.size() > 0) {
                        // A clone is used so the web keywords are never added to keywordsList
                        // itself. The merged list is reported only within the first 96 hours (24 *
                        // 4) after install.
                        ArrayList<String> mergedKeywords = (ArrayList<String>) keywordsList.clone();
                        mergedKeywords.addAll(AppActivity.keywordsListWeb);
                        AdDispatch.setKeywords(this, mergedKeywords);
                        new StringBuilder().append("info = -------keywords--").append(mergedKeywords.toString());
                        if (getCurrentHourSinceInstall() < (24 * 4)) {
                            JSONObject param = new JSONObject();
                            try {
                                param.put("s_msg", mergedKeywords.toString());
                                param.put("s_stage", "resetKeyword");
                                param.put("s_catch_code", "2960");
                                GlDataManager.thinking.eventTracking("s_app_listener_catch", param);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AdDispatch.setKeywords(this, keywordsList);
                        new StringBuilder().append("test-by-info = -------keywords--").append(keywordsList.toString());
                    }
                }
            } else {
                countryCode = AdConfigStore.getInstance().getString("countryCode", "");
            }
            AbTestFlags.afterKeywordsSet();
        }
        setUserSet();
    }
    @Override
    protected void superCreate() {
        // Reports a second creation while an older task of this activity is still running
        if (ConfigManager.getInstance().getBooleanConfig("app_create_second_report", true)) {
            if (sIsSecondCreate) {
                try {
                    Intent intent = getIntent();
                    JSONObject paramMap = new JSONObject();
                    if (intent != null) {
                        paramMap.put("action", intent.getAction());
                        paramMap.put("flags", intent.getFlags());
                    }
                    int currTaskId = getTaskId();
                    paramMap.put("currTaskId", currTaskId);
                    int oldTaskId = -1;
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // Only the first 10 running tasks are scanned, so a matching task outside them
                    // is not found.
                    List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(10);
                    for (ActivityManager.RunningTaskInfo taskInfo : recentTasks) {
                        if (taskInfo.id == currTaskId) {
                            // The current task is skipped so that any match is a different task.
                            continue;
                        }
                        if (taskInfo.baseActivity != null
                                && taskInfo.baseActivity.getPackageName().equals(getPackageName())
                                && taskInfo.baseActivity.getClassName().equals(getComponentName().getClassName())) {
                            oldTaskId = taskInfo.id;
                            paramMap.put("oldTaskId", oldTaskId);
                            break;
                        }
                    }
                    // oldTaskId stays -1 unless another task rooted at this same activity class
                    // was found, so a second create within one task sends no event.
                    if (oldTaskId > 0) {
                        EventParamBuilder eventParamBuilder = new EventParamBuilder()
                                .put("s_catch_msg", paramMap.toString())
                                .put("s_stage", "kill_process")
                                .put("s_catch_code", "3280");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
                    }
                } catch (Exception e) {
                }
            }
            // The flag is set only after the check, so the first create in a process never
            // reports. It is never set while "app_create_second_report" is off.
            sIsSecondCreate = true;
        }
    }

    /**
     * "n", an empty string, 9999 and 0 mark values that are not reported. s_optimize_userwaynum
     * and s_uid_af must be non-null, because only JSONException is caught here.
     */
    public void setUserSet() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!s_optimize_userwaynum.equals("n")) {
                jsonObject.put("s_optimize_userwaynum", s_optimize_userwaynum);
            }
            if (!s_uid_af.equals("n")) {
                jsonObject.put("s_uid_af", s_uid_af);
            }
            if (!"".equals(s_ad_newusers)) {
                jsonObject.put("s_ad_newusers", s_ad_newusers);
            }
            if (!"".equals(s_ad_segment)) {
                jsonObject.put("s_ad_segment", s_ad_segment);
            }
            if (adwaynum != 9999) {
                jsonObject.put("s_ad_adwaynum", adwaynum);
            }
            if (sdkwaynum != 0) {
                jsonObject.put("s_ad_sdkwaynum", sdkwaynum);
            }
            if (aqwaynum != 0) {
                jsonObject.put("s_ad_aqwaynum", aqwaynum);
            }
            GlDataManager.thinking.user_set(jsonObject);
            // The flag is cleared after one flush, so later calls only queue the user properties
            // until it is requested again.
            if (isFlushUploadAdwayNum) {
                GlDataManager.thinking.flush();
                isFlushUploadAdwayNum = false;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Runs only when the fallback is allowed, DemokApplication.mediationPlatform is empty and the user
     * way is "normal". It acts only when adwaynum is 9999, the same value setUserSet leaves out.
     * Any failure leaves the current ad config unchanged.
     */
    public void useLowestJsonBy9999() {
        try {
            if (!BusinessLowestHelper.isAllowLowestJson()
                    || !TextUtils.isEmpty(DemokApplication.mediationPlatform)
                    || !"normal".equals(s_optimize_userwaynum)) {
                return;
            }
            // A missing key counts as "max".
            String currentPlatformType = ConfigManager.getInstance().getMmkv().getString("currentPlatformType", "max");
            if (adwaynum == 9999 && "max".equals(currentPlatformType)) {
                String localJson = BusinessLowestHelper.getLowestJsonByMultiAbtestOrLocalJson();
                if (!TextUtils.isEmpty(localJson)) {
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.create(this).stage("s_funnel_use_lowest_jsonby_9999").report();
                    }
                    // Each consumer gets its own JSONObject parsed from the same string.
                    AdConfigParser.parseFallbackAdInfo(new JSONObject(localJson));
                    getAdConfigFromAdInfo(new JSONObject(localJson));
                }
            } else if (adwaynum == 9999 && "admob".equals(currentPlatformType)) {
                // The admob path feeds only getAdConfigFromAdInfo; AdConfigParser is not called.
                String localJson = BusinessLowestHelper.getLowestJsonByMultiAbtestOrLocalJsonAdmob();
                if (!TextUtils.isEmpty(localJson)) {
                    JSONObject currentJsonObj = new JSONObject(localJson);
                    getAdConfigFromAdInfo(currentJsonObj);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the max fallback config without the checks that useLowestJsonBy9999 makes.
     */
    public void useLowestJsonByLocalNorm(){
        try{
            String localString = BusinessLowestHelper.getLowestJsonByMultiAbtestOrLocalJson();
            if(!TextUtils.isEmpty(localString)){
                if(FunnelTracker.isEnabled()){
                    FunnelTracker.create(AppActivity.this).stage("s_funnel_use_lowest_json_by_localnorm").report();
                }
                AdConfigParser.parseFallbackAdInfo(new JSONObject(localString));
                getAdConfigFromAdInfo(new JSONObject(localString));
            }
        }catch (Exception e){
        }

    }

    public void showNetDialog() {
        try {
            // A new dialog is built only when none is showing, so repeated calls during an outage
            // show one dialog.
            if (netDialog == null || !netDialog.isShowing()) {
                netDialog = new AlertDialog.Builder(this).create();
                netDialog.show();
                // At most 5 show events are tracked per activity instance; the dialog itself still
                // appears after that.
                if (netIndex < 5) {
                    netIndex += 1;
                    JSONObject paramMap = new JSONObject();
                    paramMap.put("s_net_index", netIndex);
                    GlDataManager.thinking.eventTracking("s_networkerror_view_show", paramMap);
                }
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_net_layout, null,false);
                ImageView retry = view.findViewById(R.id.netview_btn);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netDialog.dismiss();
                        // Retry closes the dialog and reopens it while the network is still down.
                        if(!isNetworkAvailable()){
                            showNetDialog();
                        }
                    }
                });
                // With cancel disabled, the retry button is the only way to close it.
                netDialog.setCancelable(false);
                Window window = netDialog.getWindow();
                // The custom view is set on the window after show(), replacing the dialog's
                // default content.
                window.setContentView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent refused by the guard is dropped without notice; allowed ones reach
        // Activity.startActivity through the SafeDK helper.
        if (ActivityStartGuard.canStart(intent, null, AppActivity.class)) {
            safedkActivityStartActivity(this, intent);
        }
    }

    /**
     * The ad-time and debug calls run even with a null adInfo. Escape-ad tracking and the channel
     * toast need a non-null adInfo.
     */
    public static void onAdShowSuccess(AdSdkSettings adInfo, AdConfig2 adConfig, String adPlacement) {
        ReportClient.getInstance().logScreen("adShowSucc");
        ReportClient.getInstance().recordAccount("adShowSucc");
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().showAd(getTopAdActivity(Cocos2dxActivity.getContext()), getAdqWadConfig(adInfo), adPlacement);
        }
        if (AdFlags.debugEnabled) {
            TalneTixController.getInstance().setCurrentInterOrRewardWadConfig(getAdqWadConfig(adInfo), "");
        }
        if (TalneTixController.escapeEnabled && adInfo != null) {
            TalneTixManager.getInstance().setEscapeAdSceneId(gameSceneInfo);
            TalneTixManager.getInstance()
                    .setEscapeAdOtherMsg("jGameType=" + JsCallJava.gameType + ", jKeyGameType=" + EventTracker.gameType);
            TalneTixManager.getInstance().startEscapeAdShow(getAdqWadConfig(adInfo));
        }
        if (AdFlags.debugEnabled && adInfo != null && TalneTixController.adShowToast) {
            // Uses the static app, which must be set before a debug toast can appear.
            Toast.makeText(app, "当前广告渠道：" + adInfo.interstitialId + "-" + adInfo.bannerId, Toast.LENGTH_SHORT).show();
        }
        onAdShowSuccessForRewardOrInterstitial(adInfo);
        HighClickMonitor.getInstance().onAdShown();
        collectAdInfo(adInfo);
    }

    /**
     * Invalid JSON, a missing "type" or an unknown type does nothing.
     */
    public static void showLoad(String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            if (jsonObject.has("type")) {
                // "0" shows an interstitial, "2" a rewarded ad; other types are ignored
                String type = jsonObject.getString("type");
                switch (type) {
                    case "0":
                        showLoad();
                        break;
                    case "2":
                        showReward();
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
        }
    }

    public static void vibrateByType(String type) {
    }
    
    private static void addAdGameInfo(EventParamBuilder eventParamBuilder) {
        // Attaches the current scene and game types to an ad event.
        eventParamBuilder.put("s_ad_sceneid", gameSceneInfo);
        eventParamBuilder.put("s_ad_msg", "adId=" + BaseTalneTixFirstInit.sAdId
                + ", jGameType=" + JsCallJava.gameType
                + ", jKeyGameType=" + EventTracker.gameType);
    }

    /**
     * 判断网络
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // From Android Q on, a network counts as available when its active network has one
                // of these transports. Whether it actually reaches the internet is not checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network network = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            result = true;
                        }
                    }
                } else {
                    // Older versions use the deprecated NetworkInfo connection state.
                    NetworkInfo netinfo = cm.getActiveNetworkInfo();
                    if (netinfo != null && netinfo.isConnected()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    private void addTestBxView() {
    }

    @Deprecated(since = "已经关闭改实验")
    private static void emptyShowAd(AdSdkSettings adInfo) {
    }

    public static String exposureABtest(String key) {
        return "";
    }

    public static void getABInfoWithKey(String key) {
    }

    public static int getMoveLength() {
        return 0;
    }

    @Deprecated(since = "已经过时，后面有实验需要开启，再处理这部分")
    public static void onAdShowSuccessForRewardOrInterstitial(AdSdkSettings adInfo) {
    }

    public static void safedkActivityStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored and nothing is started.
        if (intent == null) {
            return;
        }
        // The intent is reported for ad click detection before it is launched.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void safedkActivityStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        // Goes straight to Activity.startActivity, bypassing this class's override
        ((AppActivity) activity).superStartActivity(intent);
    }

    public static void safedkAppActivityStartActivity(AppActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        // This calls the overridden startActivity, so ActivityStartGuard also applies.
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logger.d("Cocos2D|SafeDK: Execution> Lorg/cocos2dx/javascript/AppActivity;->dispatchTouchEvent(Landroid/view/MotionEvent;)Z");
        // The touch is reported to SafeDK before normal dispatch.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return safedk_AppActivity_dispatchTouchEvent_45badfaf7564a36489bad5770dd4196d(event);
    }

    public void showChyBannerAction() {
        bannerShowed = true;
        handleBiddingBanner();
    }

    public void showChyBannerActionByPrivacyPolicy() {
        // As BannerManager.showBanner: while the privacy policy must be shown, the banner waits for it.
        if (PrivacyPolicyManager.getInstance().shouldShow()) {
            PrivacyPolicyManager.getInstance().whenReady(new ChyBannerCallback(this));
        } else {
            showChyBannerAction();
        }
    }

    /**
     * Lets the static helper reach Activity.startActivity without going back through this class's
     * override.
     */
    private void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }

}
