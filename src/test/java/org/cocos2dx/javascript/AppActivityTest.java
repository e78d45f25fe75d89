package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.fillad.FillAdActivity;
import org.cocos2dx.javascript.view.SettingDialog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The game activity's jobs, each through the JS-facing call the game makes, on a cold-started AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void coldStart() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts handed to JS since the mark (a billing answer may come in between, from its own thread). */
    private static List<String> jsSince(int mark) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        return all.subList(mark, all.size());
    }

    private static int mark() {
        return Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
    }

    @Test
    public void coldStartHandsTheActivityOnAndShowsTheSplash() {
        assertSame(activity, AppActivity.app);
        assertNotNull(activity.getGLSurfaceView());
        assertNotNull(AppActivity.loadingImgView);
    }

    @Test
    public void aFailedCallbackIsReplayedWhenTheGameComesBack() throws Exception {
        int mark = mark();
        AppActivity.addJsTaskList(3, "adCallback", "window.adCallback('{\"result\":\"1\"}')");
        AppActivity.addJsTaskList(3, "other", "window.other('x')");
        controller.pause().stop();
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jsSince(mark).contains("window.adCallback('{\"result\":\"1\"}')"));
        assertFalse(jsSince(mark).contains("window.other('x')"));
        assertEquals("ui_hidden", new JSONObject(AppActivity.callNativeInfo("{}")).getString("memory_type"));
    }

    @Test
    public void aClosedFillPageHandsTheHeldAdCallbackToTheGame() {
        String scheme = AppActivity.userScheme;
        boolean armed = AppActivity.isShowFillAd;
        String tcNum = AdConfigStore.getInstance().getMmkv().getString("TCNum", "");
        try {
            AppActivity.userScheme("6619");
            AdConfigStore.getInstance().getMmkv().putString("TCNum", "TC03");
            AppActivity.isShowFillAd = true; // armed by an earlier adCallback
            String callback = "{\"sceneId\":\"gameend\",\"result\":\"0\"}";
            int mark = mark();
            AppActivity.evalStringFill("adCallback", callback);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(4000, started.requestCode);
            FillAdActivity page = Robolectric.buildActivity(FillAdActivity.class, started.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(jsSince(mark).contains("window.adCallback('" + callback + "')"));

            page.findViewById(R.id.closeText).performClick();
            shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(jsSince(mark).contains("window.adCallback('" + callback + "')"));
        } finally {
            AppActivity.userScheme = scheme;
            AppActivity.isShowFillAd = armed;
            AdConfigStore.getInstance().getMmkv().putString("TCNum", tcNum);
        }
    }

    @Test
    public void splashHidesAndTheGameGetsItsHandshake() {
        int mark = mark();
        AppActivity.callNativeHideLoading();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNull(AppActivity.loadingImgView);
        assertTrue(jsSince(mark).contains("window.appsflyer('" + DemokApplication.appsflyerInfo + "')"));

        AppActivity.callNativeHide();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jsSince(mark).contains("window.hideCallback('{\"sendDataState\":\"0\"}')"));
    }

    @Test
    public void aNewUsersSdkInitWaitsForTheGamesGuideEnd() {
        assertEquals(Boolean.TRUE, AppActivity.isWaitGameCallInit);
        assertEquals("false", AppActivity.callNativeInitAdSdk());
        AppActivity.callNativeDataUpload("[{\"name\":\"usr_data_guide_3_end\"}]");
        assertEquals("true", AppActivity.callNativeInitAdSdk());
        assertEquals(Boolean.FALSE, AppActivity.isFirstIntall);
    }

    @Test
    public void aRewardLoadHeldBackForTheInterstitialStartsOnceItLoads() throws Exception {
        ServerAdStart statics = ServerAdStart.saveAdStatics();
        try {
            ServerAdStart.startAdsFromAdInfo(activity, new JSONObject("{\"ad_platform\":\"1\"}"));
            AppActivity.abtest = "bx3602"; // a reward load waits for the first interstitial load
            int mark = mark();
            AppActivity.showRewardReal();
            ServerAdStart.idle();
            assertFalse(jsSince(mark).contains("window.rewardCallback('reward')"));
            AppActivity.showLoadReal();
            ServerAdStart.idle();
            assertTrue(jsSince(mark).toString(), jsSince(mark).contains("window.rewardCallback('reward')"));
        } finally {
            statics.restore();
        }
    }

    @Test
    public void reloadRelaunchesTheGameWithTheRebootMark() {
        AppActivity.reLoadGame();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reboot", next.getStringExtra("REBOOT"));
    }

    @Test
    public void gameInfoDescribesTheDevice() throws Exception {
        JSONObject info = new JSONObject(AppActivity.callNativeInfo("{}"));
        assertEquals("android", info.getString("os"));
        assertEquals(AppActivity.getInstallTime(), info.getLong("install_time"));
        assertTrue(AppActivity.getInstallTime() > 1);

        JSONObject device = new JSONObject(AppActivity.getDeviceInfo());
        assertEquals(android.os.Build.MODEL, device.getString("deviceModel"));
        assertTrue(AppActivity.getNetWorkState());
        assertEquals("8.0.0", JsCallJava.getAppVersion());
    }

    @Test
    public void noNetworkShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppActivity.callNativeNetworkListener("{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.netview_btn));
    }

    @Test
    public void theNetworkComingBackClosesTheDialogThroughTheReceiver() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppActivity.callNativeNetworkListener("{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsOpenTheDialogAndTheLanguageIsKept() {
        AppActivity.callMoreSettings();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingDialog);
        assertTrue(dialog.isShowing());

        JsCallJava.callNativeChangeLanguage("ES");
        assertEquals("es", org.cocos2dx.javascript.language.LanguageManager.getLanguage());
    }

    @Test
    public void feedbackOpensTheContactPage() {
        AppActivity.callNativeComment("2");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JfeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("contactUs", next.getStringExtra("type"));
        Robolectric.buildActivity(JfeedbackActivity.class, next).setup();
    }

    @Test
    public void shareHandsTheGameTextToAChooser() {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        AppActivity.callNativeShare();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://applink.example/share"));
    }

    @Test
    public void ratingOfTypeAOpensTheStorePage() {
        AppActivity.oprtype = "a";
        AppActivity.callNativeComment("1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), next.getDataString());
        assertEquals("com.android.vending", next.getPackage());
    }

    @Test
    public void deviceControlsVibrateAndLeaveForHome() {
        AppActivity.callNativeCommonInfo("{\"method\":\"vibrateTime\",\"param\":\"200\"}");
        assertTrue(shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        AppActivity.callNativeCommonInfo("{\"method\":\"jumpHome\",\"param\":\"\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }
}
