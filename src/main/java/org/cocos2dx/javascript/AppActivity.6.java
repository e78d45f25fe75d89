package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.Task;

import adtrack.AdqEventReporter;
import app.norrelia.WebViewCleaner;

import app.analytics.EventReporter;

import app.monitor.LooperMonitor;
import app.monitor.ReportClient;
import java.util.TimeZone;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.GameDdConfigModel;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.keyword.GameEndHelper;
import ad.model.AdSdkSettings;
import adqconfig.AdEventParams;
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
import adcore.AdDispatch;
import adlistener.BannerListener;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set to the running activity. The static helpers here read it, and several of them fall back
     * to defaults when it is null.
     */
    public static AppActivity app;
    public static JSONArray nowWayArr;
    public static long startTime;
    public static String pushToken = "";
    public static String s_push_status;
    public static String opewaynum;
    public static long installTime;
    public static String gameDdData;
    private boolean isNormBannerShow = false;
    boolean isFirstFocus = true;

    public static void evalStringFill(final String methods, final String parameter) {
        new StringBuilder().append("methods=").append(methods).append("parameter=").append(parameter);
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
            JSONObject jsonEvent1 = new JSONObject();
            try {
                jsonEvent1.put("s_catch_code", "1007");
                jsonEvent1.put("s_stage", "GLSurfaceView == null");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonEvent1);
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
                        new StringBuilder().append("onRewardAdClosed---js-------").append(script);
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

            JSONObject jsonEvent1 = new JSONObject();
            try {
                jsonEvent1.put("s_catch_code", "1005");
                jsonEvent1.put("s_catch_msg", exception);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonEvent1);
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
                String Uninstall = ConfigManager.getInstance().getMmkv().getString("sp_key_push_uninstall", "");
                String supPush1 = PushPlanManager.getSavedOpewaNum();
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
                } else if (!TextUtils.isEmpty(Uninstall)) {
                    opewaynum = Uninstall;
                } else if (!TextUtils.isEmpty(supPush1)) {
                    opewaynum = supPush1;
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
                new StringBuilder().append("Fetching FCM registration token = ").append(pushToken);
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
        new StringBuilder().append("---exposureDDABtest---gameDdData:").append(siteid);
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
                new StringBuilder().append("游戏的gameType:").append(gameType);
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


    private static AdqWAdConfig getAdqWadConfig(AdSdkSettings wAdConfig) {
        return AdEventParams.build(wAdConfig);
    }

    public static int getCurrentDaySinceInstall() {
        return ConfigManager.getInstance().getConfigVersion();
    }

    public static int getCurrentHourSinceInstall() {
        return ConfigManager.getInstance().getSdkVersion();
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDeviceInfo() {
        String deviceInfo = "";
        if (HSTracker.isInitSdk()) {
            EventParamBuilder b = new EventParamBuilder();
            b.putLong("startTime", startTime);
            b.put("allRam", HSTracker.getAllRam());
            b.put("deviceModel", HSTracker.getDeviceModel());
            b.put("availableRam", HSTracker.getAvailableRam());
            b.put("allDisk", HSTracker.getAllDisk());
            b.putInt("screenHeight", HSTracker.getScreenHeight());
            b.put("manufacture", HSTracker.getManufacture());
            b.put("availableDisk", HSTracker.getAvailableDisk());
            b.put("networkType", HSTracker.getNetworkType());
            b.putInt("screenWidth", HSTracker.getScreenWidth());
            b.put("carrier", HSTracker.getCarrier());
            deviceInfo = b.build().toString();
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
            return AdDispatch.AdDispatchManager.isReady();
        } else if ("inter".equals(AdType)) {
            return AdDispatch.InterstitialAdLoader2.isReady();
        } else {
            return false;
        }
    }

    public static boolean getReadyByAdTypeOld(String AdType) {
        return AdDispatch.isReadyForType(AdType);
    }

    private int getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int rawOffset = tz.getRawOffset();

        // Uses the raw offset, so daylight saving time is ignored. Integer division truncates
        // toward zero: +5:30 (19,800,000 ms) gives 5, and -3:30 gives -3.
        int timeZone = rawOffset / 60 / 60 / 1000;
        new StringBuilder().append("getTimeZone2: ").append(timeZone).append(" rawOffset : ").append(rawOffset);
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
                new StringBuilder().append("banner onAdLoadFailed unitId=").append(adUnitId).append(",errorMsg=").append(errorMsg);
                new StringBuilder().append("banner onAdLoadFailed:").append(errorMsg).append(",adUnitId:").append(adUnitId);
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings info, String errorMsg) {
                new StringBuilder().append("banner onAdDisplayFailed unitId=").append(info.bannerConfig.adUnitId).append(",errorMsg:").append(errorMsg);
                AdqEventReporter.getInstance2().setShowBannerWAdConfigForFailed(getAdqWadConfigOf(info), errorMsg);
            }

            @Override
            public void onAdShown(AdSdkSettings info) {
                callOnAdqBannerShown(AppActivity.this, info);
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                callOnAdqBannerClick(AppActivity.this, info);
            }

            @Override
            public void onAdLoaded(final AdSdkSettings adConfig) {
                WebViewCleaner.getInstance().refreshWebView(AppActivity.this);
                new StringBuilder().append("banner onAdLoaded").append(adConfig.bannerConfig.adUnitId);
                new StringBuilder().append("banner onAdLoaded unitId=").append(adConfig.bannerConfig.adUnitId);
                if (app != null) {
                    // Visibility changes are posted to the UI thread. The show report below runs
                    // even when the activity is null.
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdDispatch.BannerLoader.setVisibility(0);
                            // The flag makes show run once per shown state. It is set after the
                            // first show, so later loads only refresh visibility.
                            if (!getNormBannerShow(AppActivity.this)) {
                                AdDispatch.BannerShower.show(app);
                            }
                            setNormBannerShow(AppActivity.this, true);
                        }
                    });
                }

                callOnAdqBannerShow(AppActivity.this, adConfig);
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
}
