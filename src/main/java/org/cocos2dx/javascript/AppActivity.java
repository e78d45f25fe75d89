package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.widget.ImageView;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.intervention.adtime.AdCollectInfoBean;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.ump.ConsentInformation;

import ad.keyword.AdPricing;
import ad.model.AdSdkSettings;
import ads.bridge.EcpmRequester;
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
    public static boolean isReportBannerSessionAll = true;
    public static boolean isUploadInstallInfo = true;
    public static boolean isADShow = true;
    public static boolean isBannerShow = true;
    public static boolean isInsertShow = true;
    public static boolean isCloseAdmobFixLocalUnit;
    public static boolean isOnlyLoadOne;
    static boolean is_open_clear_ad = true;
    static boolean is_open_cut_pre_ecpm = true;
    public static String gameSceneInfo = "";
    public static AppActivity app;
    private static AtomicInteger drawCount = new AtomicInteger(0);
    private static int mSurfaceCreatedCount = 0;
    public static ImageView loadingImgView;
    public static ArrayList<String> keywordsListWeb;
    public static JSONArray nowWayArr;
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

    static AtomicBoolean isInvokeInitSDK = new AtomicBoolean(false);

    static AtomicBoolean isInvokeAdConfigFromAdInfo = new AtomicBoolean(false);
    static AtomicBoolean isInvokeParseAdInfo = new AtomicBoolean(false);
    public static String initSDKType = "default";

    static boolean isOpenStoreReview = false;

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
    public static AtomicBoolean isBlockerByGDPR = new AtomicBoolean(false);

    public static String sspwaynum = "";

    public static long startTime = 0;
    public static boolean sIsSecondCreate;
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
    static boolean isShowFillAd = true;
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
    private AtomicInteger hasControlGlSurfaceView = new AtomicInteger(0);
    private int lastShowGLSurfaceFrom = -1;
    private boolean hasReport = false;
    private boolean consentRequired = true;
    private boolean consentCollectionFinished = false;
    String banner_events = "";
    int admobBannerFreshTimes = 10;
    AdEcpmInfo adEcpmInfo = null;
    BroadcastReceiver netReceiver = null;
    int netIndex = 0;
    private String paramStr = "";
    AtomicBoolean isInit = new AtomicBoolean(false);
    AtomicBoolean isCallShowbannerFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadInterFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadInterFromGame = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromGame = new AtomicBoolean(false);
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
        String d = AdConfigStore.getInstance().getEventsStop();

        // Skip the close event when it is listed among the stopped events
        if(!d.contains("\"s_ad_closed\"")){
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
        new StringBuilder().append("onRewardAdClosed----------").append(app);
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
        new StringBuilder().append("onRewardAdClosed----------").append(app);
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

}
