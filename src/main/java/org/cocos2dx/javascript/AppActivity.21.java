package org.cocos2dx.javascript;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import androidx.startup.blackswan.BlackSwanController;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import funnel.FunnelTracker;
import app.monitor.ReportClient;
import app.monitor.TapDetector;
import app.monitor.FocusGuard;
import app.monitor.TouchOverlay;
import touch.TouchTracker;
import app.web.WebViewPreloader;
import app.ads.decision.OfflinePlan;
import app.ads.util.RemoteFlags;
import ads.bridge.NetworkMonitor;
import app.abtest3.RemoteConfigLoader;
import memory.MemoryTrimHandler;
import diagnostics.StepCostTracker;
import diagnostics.AnrLoadingOverlay;
import account.AccountBridge;
import ads.manager.BannerManager;
import ads.AdDispatch;
import utils.AppShortcuts;
import utils.ScreenshotExperiment;
import billing.PayManager;
import abtest.PerfOptimizeHelper67;
import abtest.AnimSyncABHelper;
import abtest.ExperimentA7Helper;
import abtest.ExperimentB1Helper;
import abtest.ExperimentF3Helper;
import abtest.ExperimentJ17Helper;
import abtest.ExperimentK3Helper;
import abtest.ExperimentStubS;
import abtest.ExperimentStubT;
import abtest.ExperimentStubW;
import abtest.ExperimentV2Helper;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.SdkInitModel;
import org.cocos2dx.javascript.model.ToggleConfig;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.javascript.model.push.TodayRecallPush;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

import smalihelper.heIran;

/**
 * Main Cocos activity. Most state is static and shared with other classes; app always points at
 * the instance that last ran onCreate or onResume.
 */
public class AppActivity extends Cocos2dxActivity {
    public static ArrayList<String> keywordsListWeb;
    public static ArrayList<String> keywordsList;
    public static AppActivity app;
    public static String countryCode;

    /******* switch **********/
    public static boolean isADShow = true;

    public static boolean isOpenPush = false;
    public static String s_optimize_userwaynum;

    public static String s_push_status;
    public static long lastCreateStartTime;
    public static boolean isTopForAppActivity;
    /******* switch  end **********/


    static long onCreateStartTime;
    static long onGameEngineInitializedTime;

    /**
     * Static so the ad SDK setup in initSDK runs at most once per process, even across activity
     * instances and the background thread started by onAsyncInitSDK.
     */
    static AtomicBoolean isInvokeInitSDK = new AtomicBoolean(false);
    static boolean isShowFillAd;

    static String methods;
    static String parameter;
    static Boolean isWaitGameCallInit;

    /**
     * Replayed through invokeErrorJsList on every onResume.
     */
    private  static  final ArrayList<String> jsTaskList;

    static int trimTime;
    private boolean isOnTrimMemory = false;
    /**
     * Reset to 0 and -1 in onPause when the animation experiment is on; -1 means no GL surface
     * show has been requested since then.
     */
    private AtomicInteger hasControlGlSurfaceView = new AtomicInteger(0);
    private int lastShowGLSurfaceFrom = -1;
    private boolean mFocusRequested;
    BroadcastReceiver netReceiver = null;
    AtomicBoolean isInit = new AtomicBoolean(false);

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
                new StringBuilder().append("-------isInit---isInit----").append(isInit);
                return;
            }
        }else {
            if (StringUtils.isEqual("admob" , DemokApplication.adName)) {
                if (!BlackSwanController.isInitADMOB) {
                    isADShow = false;
                    isInit.set(false);
                    new StringBuilder().append("-------isInit---isInit----").append(isInit);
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
                    new StringBuilder().append("isShowFillAd: ").append(isShowFillAd);
                    if (!isShowFillAd){
                        continueEvalString(methods , parameter);}
                }
            }
        }
        AccountBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public  void onAsyncInitSDK(){
        BackgroundExecutor.getInstance().execute(this::asyncInitSDKTask);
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
        glSurfaceView.setActionDownThreshold(ExperimentA7Helper.getInstance().getTimeout());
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
            AdDispatch.unregister(this);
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
            JSONObject jSONObject = new JSONObject();
            try {
                String message = e.getMessage();
                jSONObject.put("msgInfo", message);
                ReportClient.getInstance().logEventWithData("errorInfo", jSONObject);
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
        if (PerfOptimizeHelper67.openDev > 0 && TapDetector.isDoubleTap(event)) {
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
        // the GL surface. The never-flag group goes by BannerManager.isShowed. Everyone else goes
        // by this activity's bannerShowed.
        if (AnimSyncABHelper.getInstance().isAnimEnabled()) {
            tryShowGLSurfaceView(1);
        } else if (AbTestFlags.isNeverEnabled()) {
            if (BannerManager.isShowed) {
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
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("s_stage", "moderate");
                        jSONObject.put("s_catch_code", "2320");
                        jSONObject.put("s_catch_msg", "trimTime_" + trimTime);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jSONObject);
                    } catch (JSONException e2) {
                    }
                    break;
                } else {
                    return;
                }
            }
            case TRIM_MEMORY_RUNNING_LOW: {
                DemokApplication.memoryType = "low";
                MemoryTrimHandler.onTrim(10);
                return;
            }
            case TRIM_MEMORY_RUNNING_CRITICAL: {
                DemokApplication.memoryType = "critical";
                // Incremented before the report, so the first critical trim reports trimTime_1.
                // Moderate reports the current count without adding to it.
                trimTime++;
                MemoryTrimHandler.onTrim(15);

                if (isOnTrimMemory) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("s_stage", "critical");
                        jSONObject.put("s_catch_code", "2320");
                        jSONObject.put("s_catch_msg", "trimTime_" + trimTime);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jSONObject);
                    } catch (JSONException e2) {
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
        if (hasFocus && ExperimentJ17Helper.group == 1){
            TouchOverlay.attach(this);
        }

        focusChangeExecute(hasFocus);
        if (ExperimentK3Helper.group > 0) {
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
                        if (AdConfigStore.getInstance().getInterCount() < 11 || AdConfigStore.getInstance().getRewardCount() < 11) {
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
    }//初始化keywords

}
