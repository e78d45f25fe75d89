package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.startup.blackswan.BlackSwanController;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.fenletra.sdk.adold.ad.domain.ADInfo;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.norrelia.TalneTixController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import abtest.ExperimentJ17Helper;
import abtest.PerfWayNumHelper;
import app.ads.util.AdCallbackHolder;
import adinfo.AdInfoCollector;
import app.interstitial.AdLoadListener2;
import ads.AdDispatch;
import ad.model.AdSdkSettings;
import ads.manager.BannerManager;
import bannertest.BannerAbTest;
import ad.keyword.GameEndHelper;
import diagnostics.AnrLoadingOverlay;
import diagnostics.AnrReporter;
import funnel.FunnelTracker;
import gdpr.GdprAdController;
import app.monitor.ReportClient;
import app.abtest3.OptReporter;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.DeviceInfoReporter;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import startup.StartupMonitor;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity app;
    public static ImageView loadingImgView;
    public static boolean isADShow = true;
    public static boolean isBannerShow = true;
    public static boolean isInsertShow = true;
    public static long startTime;
    static long onGameEngineInitializedTime;
    public static String abtest;
    public static Boolean isFirstIntall;
    public static long firstOpenTime;
    public static long server_time;
    public static String s_optimize_userwaynum;
    public static String running_status;
    public static int adwaynum;
    public static String initSDKType = "default";
    public static AtomicBoolean isOpenUmp;
    public static AtomicBoolean isBlockerByGDPR;
    AtomicBoolean isInit = new AtomicBoolean(false);
    volatile boolean bannerShowed = false;
    static AtomicBoolean isInvokeParseAdInfo = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    /**
     * Defaults to true, so initAFDAM does nothing before the consent form is dismissed.
     */
    private boolean consentRequired = true;
    private boolean consentCollectionFinished = false;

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
        .append(BannerAbTest.isCloseBannerTest(adwaynum))
        .append(",isBannerShowing:")
        .append(isBannerShowing());
        // The close-banner test branch also closes when a banner view is visible while
        // bannerShowed is false. The other branch trusts the flag alone.
        if (BannerAbTest.isCloseBannerTest(adwaynum)) {
            new StringBuilder().append("新hideBanner-------closeBanner--").append(" adwaynum:").append(adwaynum);
            if (app != null && (app.bannerShowed || isBannerShowing())) {
                closeBanner();
            }
            if (app != null) {
                app.bannerShowed = false;
            }
        } else {
            new StringBuilder().append("旧hideBanner-------closeBanner--").append(" adwaynum:").append(adwaynum);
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
                                resetTouchAndFps();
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
        new StringBuilder().append("hsEventTrack: event_name=").append(eventName).append("value=").append(jsonData);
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
        new StringBuilder().append("hsEventUserSet: event_name=").append(eventName).append("value=").append(jsonData);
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

    static boolean isOpenGameSendData = false;

    /**
     * The config value is forced off when reporting is disabled. JS then gets sendDataState "1" or
     * "0" through hideCallback.
     */
    private static void hsGameReport() {
        isOpenGameSendData = AdConfigStore.getInstance().getBooleanConfig("isOpenGameSendData", false); // true:可以上报数据, false:不上报数据;

        if (!DemokApplication.isReportEnabled) {
            isOpenGameSendData = false;
        }
        new StringBuilder().append("----NetworkClient----isOpenGameSendData-----").append(isOpenGameSendData);
        EventParamBuilder p = new EventParamBuilder();
        if (isOpenGameSendData) {
            p.putString("sendDataState", "1");
        } else {
            p.putString("sendDataState", "0");
        }
        AppActivity.evalString("hideCallback", p.build().toString());

        try {
            // Builds "[1301]", a one-element array appended to the user's hsgmsdkwaynum set. A
            // JSONException is ignored.
            JSONArray jArray2 = new JSONArray("[" + 1301 + "]");
            JSONObject json2 = new JSONObject();
            json2.put("hsgmsdkwaynum", jArray2);
            GlDataManager.thinking.user_uniqAppend(json2);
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
        new StringBuilder().append("consentRequired====").append(consentRequired);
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
        AdConfigStore.getInstance().setChannel(DeviceInfo.getChannel(this));

        DeviceInfoReporter.getInstance().scheduleDeviceInfoReport();

        if (PerfWayNumHelper.getInstance().isHitTest()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    EventTracker.ColdStartReporter.reportHsUserProperties();
                }
            });
        } else {
            EventTracker.ColdStartReporter.reportHsUserProperties();
        }

        EventTracker.InstallInfoReporter.reportInstallInfo(this);
    }

    private boolean isAllowNewBusinessHostServerReport() {
        new StringBuilder().append("是否允许新接口进行上报：").append(false);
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
            final AppActivity a = AppActivity.app;
            if (a != null){
                PowerManager manager = (PowerManager) a.getSystemService(Context.POWER_SERVICE);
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
            new StringBuilder().append("-----server_time---------").append(server_time);
            startDataObject.put("a25", isFirstIntall);
            new StringBuilder().append("-----firstOpenTime---------").append(firstOpenTime);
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
        new StringBuilder().append("---------------").append(formError);
        isOpenUmp.set(true);
        if (GdprAdController.getInstance().isBlockAdsBeforeConsent() && isBlockerByGDPR.get()) {
            initADConfig();
        }
    }

    /**
     * The flags are refreshed before musicMuteEnabled is read. The mute itself runs on the
     * background executor.
     */
    private static void initHsAbtest(){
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
        AdDispatch.InterstitialAdLoader2.loadInterstitial(app, new AdLoadListener2() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                new StringBuilder().append("interstitial ad load fail!").append(errorMsg);
                evalString("rewardCallback", "interstitialFail");
                onAdLoadFail(errorCode, errorMsg);
            }

            @Override
            public void onLoaded(AdSdkSettings adSdkSettings) {
                onAdLoadSuccess(adSdkSettings);
            }
        });
    }

    private static void interstitialTwoLoad() {
        AdDispatch.InterstitialAdLoader2.loadSecondInterstitial(app, new AdLoadListener2() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                new StringBuilder().append("interstitial ad load fail!").append(errorMsg);
                evalString("rewardCallback", "interstitialFail");
                onAdLoadFail(errorCode, errorMsg);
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
    private static void isCanShow811111() {
        int curWayNum81 = AdConfigStore.getInstance().getPriorityScore();
        int a81111 = (curWayNum81 == 811111) ? 1 : 0;
        EventParamBuilder eventParamBuilder = new EventParamBuilder();
        eventParamBuilder.putBoolean("result", a81111 == 1);
        eventParamBuilder.putInt("cur_adwaynum", curWayNum81);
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

    private static void collectAdInfoTask(Activity ac, AdSdkSettings adSdkSettings) {
        AdInfoCollector.collect(ac, adSdkSettings);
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
        new StringBuilder().append("isNeedFillAdIds: 当前存储的数据 ").append(tcNum);

        if ("TC02".equals(tcNum)) {
            return false;
        } else if ("TC03".equals(tcNum)) {
            return true;
        }

        String fillIds = AdConfigStore.getInstance().getMmkv().getString("fillIds", "");
        String fillNoNetIds = AdConfigStore.getInstance().getMmkv().getString("fillNoNetIds", "");
        new StringBuilder().append("isNeedFillAdIds: fillIds: ").append(fillIds);
        new StringBuilder().append("isNeedFillAdIds: fillNoNetIds: ").append(fillNoNetIds);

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
        new StringBuilder().append("isNeedFillAdIds: isFillAd== ").append(isFillAd);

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

    static String userScheme;
}
