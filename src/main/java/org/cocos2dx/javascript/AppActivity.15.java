package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import ad.parse.FloorPriceCut;
import ad.parse.PreLoadingConfig;
import ads.AdDispatch;
import ad.model.AdSdkSettings;
import ads.manager.BannerManager;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.bugsnag.android.Bugsnag;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import app.consent.ConsentManager;
import diagnostics.AnrLoadingOverlay;
import diagnostics.GlSurfaceReporter;
import data.flush.FlushController;
import funnel.FunnelTracker;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ISurfaceCreatedListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import report.LiteModeHelper;
import surface.GlSurfaceConfig;
import utils.ProcessKiller;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity app;

    public static boolean isUseGameInitLoad = true;
    private static AtomicInteger drawCount = new AtomicInteger(0);
    static AtomicBoolean isInvokeAdConfigFromAdInfo = new AtomicBoolean(false);

    public static String s_optimize_userwaynum;
    public static String running_status;
    public static String abtest;
    public static Boolean isFirstIntall;
    static String userScheme;
    static String gameId;
    public static int adwaynum;
    public static int interShowTimes;
    public static int rewardShowTimes;
    private AtomicInteger hasControlGlSurfaceView = new AtomicInteger(0);
    private int lastShowGLSurfaceFrom = -1;
    private boolean hasReport = false;

    public boolean isDoCocosTask = true;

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

    public static void showUMP() {
        // Relies on the static app being set before this is called.
        ConsentManager.getInstance(app)
                .showPrivacyOptions(app, formError -> onPrivacyOptionsFormDismissed(formError));
    }

    BroadcastReceiver netReceiver = null;

    AtomicBoolean isCallShowbannerFromCocos = new AtomicBoolean(false);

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
    public static void startAFSDKTimerTask(long l) {
        BackgroundExecutor.getInstance().schedule(
                () -> onAFSDKTimerTask(),
                l,
                TimeUnit.MILLISECONDS
        );
    }

    public void defaultInitSDKTimerTask(long delay) {
        // The same delay is passed on to the task it schedules.
        BackgroundExecutor.getInstance().schedule(
                () -> onDefaultInitSDKTimerTask(delay),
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
                AppActivity.setSurfaceCreatedCount(AppActivity.getSurfaceCreatedCount() + 1);
                ProcessKiller.killProcess(AppActivity.this, AppActivity.getSurfaceCreatedCount() > 1);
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
            int value = preLoadUnit.getBufferSize();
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
                    if (app.getGLSurfaceView().getVisibility() != 0) {
                        AnrLoadingOverlay.setSurfaceShown(true);
                        app.getGLSurfaceView().setVisibility(0);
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
                            if (app.getGLSurfaceView().getVisibility() == 0) {
                                // 8 is View.GONE and 0 is View.VISIBLE.
                                app.getGLSurfaceView().setVisibility(8);
                                // hasReport limits the hidden or kept report to one per activity
                                // instance.
                                if (!hasReport) {
                                    hasReport = true;
                                    GlSurfaceReporter.reportHidden();
                                }
                            }
                            AnrLoadingOverlay.show(this);
                        } else if (!hasReport) {
                            hasReport = true;
                            GlSurfaceReporter.reportKept();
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

    AtomicBoolean isCallLoadInterFromCocos = new AtomicBoolean(false);

    AtomicBoolean isCallLoadRVFromCocos = new AtomicBoolean(false);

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
            new StringBuilder().append("当前局数1：").append(currentGameEndCount);
            ConfigManager.getInstance().putInt("s_game_end_num", currentGameEndCount);
            new StringBuilder().append("当前局数2：").append(currentGameEndCount);
            new StringBuilder().append("get from game JSONObject = ").append(jsonResultObj);

            EventTracker.GameEndThresholdReporter.reportThreshold(jsonResultObj, currentGameEndCount);

            EventTracker.reportFirstOpenValidSession(currentGameEndCount);
            EventTracker.reportValidSessionMilestone(currentGameEndCount);
            EventTracker.reportGameEndMilestone(currentGameEndCount);

            EventTracker.ColdStartReporter.reportRetainedDays(isFirstIntall, currentGameEndCount);
            EventTracker.ColdStartReporter.reportRetainedDaysV2(isFirstIntall, currentGameEndCount);

            EventTracker.reportAppVersionCode(jsonResultObj);

            EventTracker.reportLogClick();

            EventTracker.reportUacEvent(jsonResultObj);

            EventTracker.GameEndThresholdReporter.reportAbTest(jsonResultObj);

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
        EventTracker.reportInterTimes(interTimes);
        ConfigManager.getInstance().putInt("inter_times", interTimes);
    }

    private static void uploadRewardtimes() {
        int rewardTimes = ConfigManager.getInstance().getIntConfig("reward_times", 0);
        rewardTimes++;
        // Both the config and the static copy are updated before reporting, and the count is
        // persisted last.
        ConfigManager.getInstance().setRewardShowTimes(rewardTimes);
        rewardShowTimes = rewardTimes;
        EventTracker.IpuReporter.reportRewardShown();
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
                new StringBuilder().append("---saveAdInfo--：").append(savedAdInfo);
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

    private AlertDialog netDialog;

    /**
     * userScheme。
     *
     * @param userSchemeStr
     */
    public static void userScheme(String userSchemeStr) {
        new StringBuilder().append("----NetworkClient----userWayNum-----").append(userSchemeStr);
        userScheme = userSchemeStr;
        new StringBuilder().append("cut 游戏方去设置gameWayNum:").append(userScheme);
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

}
