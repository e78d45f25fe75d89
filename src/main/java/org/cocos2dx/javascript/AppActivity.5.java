package org.cocos2dx.javascript;

import abtest.AnimSyncABHelper;
import abtest.ApplovinUnitListBuilder;
import abtest.ExperimentK3Helper;
import abtest.PerfOptimizeHelper67;
import ad.config.SavedAdInfo;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.model.AdSdkSettings;
import ads.floor.AdCutStats;
import app.analytics.EventReporter;
import billing.PayManager;
import funnel.FunnelTracker;
import app.monitor.FocusGuard;
import app.monitor.ReportClient;
import app.monitor.TapDetector;
import app.abtest3.OptReporter;
import app.push.PushTokenReporter;
import app.norrelia.TalneTixController;
import org.cocos2dx.javascript.DayMilestoneReporter;
import org.cocos2dx.javascript.InstallInfoReporter;
import revenue.RevenueEventFlags;
import revenue.UserPropertiesReporter;
import utils.AppShortcuts;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.blackswan.BlackSwanController;
import com.fenletra.sdk.adold.ad.ADStatusHelper;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.SegmentPackageUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.model.DeviceInfoReporter;
import org.cocos2dx.javascript.model.InfoModel;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.javascript.model.PrivacySetup;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.OnDrawEndListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static boolean isUseGameInitLoad = true;
    public static boolean isReportBannerSessionAll = true;
    static Boolean isWaitGameCallInit;
    public static Boolean isFirstIntall;
    public static long startTime;
    public static boolean isOpenPush = false;
    public static long showRewardVideoTime;
    public static long showInterstitialTime;
    public static String s_optimize_userwaynum;
    public static String running_status;
    public static String s_push_status;
    public static int sdkwaynum;
    public static String opewaynum;


    public static boolean isOpenBusiness6828 = true;

    public static boolean isCloseAdmobFixLocalUnit = false;

    public static int interShowTimes = 0;

    private String paramStr = "";

    public static int rewardShowTimes = 0;

    public static boolean isADShow = true;


    private void createInit() {
        showLoading();
        setInstallTime(this);

        if (PrivacyPolicyManager.getInstance().shouldShow()) {
            int status4g = PrivacyPolicyManager.getInstance().getStatus4g();

            if (status4g == 1) {
                // With status4g equal to 1 the dialog is shown 500 ms later from the background
                // executor. Otherwise it opens at once.
                BackgroundExecutor.getInstance().schedule(() -> new PrivacyPolicyManager.PrivacyDialog().show(AppActivity.this), 500, TimeUnit.MILLISECONDS);
            } else {
                new PrivacyPolicyManager.PrivacyDialog().show(this);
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
            AdConfigPrefs.setMaxSelectiveIds("");
            AdConfigPrefs.setMaxSelectiveOldIds("");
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
                JSONObject o1 = new JSONObject();
                o1.put("sdkwaynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(o1);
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
            BackgroundExecutor.getInstance().execute(this::onAsyncInitLite);
        } else {

            isOpenPush = ConfigManager.getInstance().getMmkv().getBoolean("isOpenPush", false);
            new StringBuilder().append("-FCM---isOpenPush----s-----").append(isOpenPush);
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
            ConfigManager.getInstance().setSegmentId(SegmentPackageUtils.getChannel(this));
            if (isADShow) {
                // The custom7 flag is restored only within the first 24 install hours, and
                // custom11/12 within 48. After that the flags keep their defaults.
                if (getCurrentHourSinceInstall() < 24) {//安装24小时的用户判断是否上报
                    RevenueEventFlags.isCustom7Sent = ConfigManager.getInstance().getMmkv().getBoolean("s_custom7_revenue", false);
                    new StringBuilder().append("关键行为上报:").append("s_custom7_revenue").append(" isSendedCustom7==").append(RevenueEventFlags.isCustom7Sent);
                }
                if (getCurrentHourSinceInstall() < 48) {//安装48小时的用户判断是否上报
                    RevenueEventFlags.isPurchaseReported = ConfigManager.getInstance().getMmkv().getBoolean("s_custom11_revenue", false);
                    RevenueEventFlags.isInterRevenueReported = ConfigManager.getInstance().getMmkv().getBoolean("s_custom12_revenue", false);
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
                            new StringBuilder().append("user_pseudo_id：").append(appInstanceId);
                            ConfigManager.getInstance().putString2("user_pseudo_id", appInstanceId);
                        }
                    }
                });
            }

            DeviceInfoReporter.getInstance().scheduleDeviceInfoReport();
            // When the builder is enabled the user properties are sent off the UI thread;
            // otherwise they are sent inline.
            if (ApplovinUnitListBuilder.getInstance().isEnabled()) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        UserPropertiesReporter.reportHsUserProperties();
                    }
                });
            } else {
                UserPropertiesReporter.reportHsUserProperties();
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
        // Milliseconds from app start to the end of create. Example: appStartTime 1000 and now
        // 3500 give 2500.
        startTime = System.currentTimeMillis() - DemokApplication.appStartTime;
        new StringBuilder().append("---CheckConfigHelper-startTime-------").append(startTime);

        if (AnimSyncABHelper.getInstance().isAnimEnabled()) {
            // drawCount is 1 while a frame draws and 0 after. Until the control count reaches 2,
            // each finished frame posts a show attempt to the UI thread.
            Cocos2dxRenderer.setOnDrawEndListener(new OnDrawEndListener() {
                @Override
                public void onDrawEnd() {
                    AppActivity.getDrawCount().set(0);
                    if (getHasControlGlSurfaceView(AppActivity.this).get() < 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callTryShowGlSurfaceView(AppActivity.this, 0);
                            }
                        });
                    }
                }

                @Override
                public void onDrawStart() {
                    AppActivity.getDrawCount().set(1);
                }
            });
        }
        BackgroundExecutor.getInstance().execute(this::onAsyncInitSDK2);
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
        new StringBuilder().append("onRewardAdClosed----------").append(callbackParams);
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
        new StringBuilder().append("methods=").append(methodName).append("parameter=").append(parameter);
        // With no activity the call is lost. It is only reported, under code 1005, which is also
        // used for evaluation exceptions.
        if (app == null) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_stage", parameter);
                temp.put("s_catch_code", "1005");
                temp.put("s_catch_msg", "app == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // Without a GL view the call is not dropped. It is queued with code 2 for later
        // evaluation.
        if (app.getGLSurfaceView() == null) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_catch_code", "1007");
                temp.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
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
                        new StringBuilder().append(methodInfo).append(js);
                        int ret = Cocos2dxJavascriptJavaBridge.evalString(js);
                        // A return of 1 counts as success. Any other code is queued with that code
                        // so the call can be retried.
                        if (1 != ret) {
                            addJsTaskList(ret, methodName, js);
                        }
                    } catch (Exception e) {
                        JSONObject temp = new JSONObject();
                        try {
                            temp.put("s_catch_code", "1005");
                            temp.put("s_catch_msg", e.toString());
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
                        } catch (JSONException ex) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_catch_code", "1005");
                temp.put("s_catch_msg", e);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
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
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_stage", info);
                temp.put("s_catch_code", "1011");
                temp.put("s_catch_msg", "app == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
            } catch (Exception e) {
            }
            return;
        }

        if (AppActivity.app.getGLSurfaceView() == null) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_catch_code", "1011");
                temp.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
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
            AppActivity.app.runOnGLThread(() -> evalAppNotice(js, name));
        } catch (Exception e) {
            JSONObject temp = new JSONObject();
            try {
                temp.put("s_catch_code", "1011");
                temp.put("s_catch_msg", e);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", temp);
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
            boolean value2 = ConfigManager.getInstance().getMmkv().getBoolean("ecpm_24h_over_" + TAG, false);
            // Only TAG values 2, 4 and 5 map to an event. Any other TAG still stores the flag but
            // sends nothing.
            if (f_ims == TAG && value2) {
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

}
