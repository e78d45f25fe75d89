package org.cocos2dx.javascript;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.social.appreview.ReviewCallback;
import com.zaldetec.juggle.social.appreview.ReviewManager;
import com.zaldetec.juggle.social.appreview.ReviewType;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import app.norrelia.TalneTixController;

import guard.ActivityGuard;

import language.LanguageUtils;

import org.cocos2dx.javascript.fillad.FillAdActivity;
import org.cocos2dx.javascript.season.SeasonActivity;
import org.cocos2dx.javascript.view.SettingDialog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;

import adlib.max.BannerPositioner;
import adlib.max.InterstitialAdLoader2;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    private static long clickTime = 0;
    static boolean isShowFillAd = false; // 需要兜底逻辑
    static boolean isOpenStoreReview = false;
    /**
     * The default "b" means the rate button opens in-app review.
     */
    public static String oprtype = "b";

    public static String gameSceneInfo = "";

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
        if (TalneTixController.apmEnabled) {
            AdTimeManager.getInstance().addRealAdShowTime(jsonObject);
        }
    }

    private static void addSAdIdForJsonBuilder ( EventParamBuilder builder){
        TalneTixController.getInstance2().addSAdIdToBuilder(builder);
    }

    int admobBannerFreshTimes = 10;
    public static boolean isCloseAdmobFixLocalUnit;
    private void admobCloudConfigAndReport(JSONObject datas) throws JSONException {
        if (datas.has("banner_fresh_times")) {
            String values = datas.getString("banner_fresh_times");
            try {
                // A value that is not an integer is ignored and the previous count (10 by default)
                // stays.
                admobBannerFreshTimes = Integer.valueOf(values);
                new StringBuilder().append("---admob---setAutoFreshTime-s--").append(admobBannerFreshTimes);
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
        new StringBuilder().append("----test----isCloseAdmobFixLocalUnit::").append(isCloseAdmobFixLocalUnit);

        // The preload mode is forced to "s1" on every call, whatever the payload holds.
        AdConfigStore.getInstance().setPreloadMode("s1");

        reportBannerLastSessionAvgEcpmAllByRemoteConfig(datas);
    }

    public static void callNativeAd(String data) {
        new StringBuilder().append("---info = ---- callNativeAd").append(data);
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
                        new StringBuilder().append("---info = ---- jsonObject.getString(\"device_h\")").append(deviceH);
                        // A device_h of "1" puts the banner at a fixed top offset of 10. "2" uses
                        // the activity's own banner top. Any other value keeps the current
                        // position, and the banner is shown in every case.
                        if (StringUtils.isEqual("1", deviceH)) {
                            BannerPositioner.setPosition(AdSdkSettings.BannerConfig.Position2.Top, 10);
                        } else if (StringUtils.isEqual("2", deviceH)) {
                            int bannerTop = app.getBannerTop();
                            BannerPositioner.setPosition(AdSdkSettings.BannerConfig.Position2.Top, bannerTop);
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
                AdEcpmInfo adEcpmInfo = InterstitialAdLoader2.getLoadedAd();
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
        new StringBuilder().append("--------").append(data);
        switch (data) {
            case "1":
                // Taps within 500 ms of the last accepted one are dropped. clickTime is static and
                // moves only when a tap is accepted. An oprtype other than "a", "b" or "c" still
                // moves it but launches nothing.
                if ((System.currentTimeMillis() - clickTime) > (500)) {
                    clickTime = System.currentTimeMillis();
                    if (StringUtils.isEqual(oprtype, "a")) {
                        ReviewType reviewType = ReviewType.OpenStore_Review;
                        if (isOpenStoreReview) {
                            reviewType = ReviewType.Open_Custom_Store_Review;
                        }
                        new ReviewManager().launch(app, reviewType, Boolean.FALSE, new ReviewCallback() {
                            @Override
                            public void onResult(String from, String msg) {
                            }
                        });
                    } else if (StringUtils.isEqual(oprtype, "b")) {
                        new ReviewManager().launch(app, ReviewType.In_Review, Boolean.FALSE, new ReviewCallback() {
                            @Override
                            public void onResult(String from, String msg) {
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
                            new ReviewManager().launch(app, ReviewType.In_Review, Boolean.FALSE, new ReviewCallback() {
                                @Override
                                public void onResult(String from, String msg) {
                                    if (StringUtils.isEqual(from, "InReviewEnd")) {
                                        int oprtype_in_count = AdConfigStore.getInstance().getMmkv().getInt("oprtype_in_count", 0);
                                        oprtype_in_count++;
                                        AdConfigStore.getInstance().getMmkv().putInt("oprtype_in_count", oprtype_in_count);
                                    }
                                }
                            });
                        } else {
                            //走跳转应用市场
                            ReviewType reviewType = ReviewType.OpenStore_Review;
                            if (isOpenStoreReview) {
                                reviewType = ReviewType.Open_Custom_Store_Review;
                            }
                            new ReviewManager().launch(app, reviewType, Boolean.FALSE, new ReviewCallback() {
                                @Override
                                public void onResult(String from, String msg) {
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
                    safedkStartActivity(app, feedIntent);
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
        new StringBuilder().append("[callSeason] : ").append(seasonJson);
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
        new StringBuilder().append("evalString: +isShowFillAd ").append(isShowFillAd);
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
                                    new StringBuilder().append("evalString: resul: ").append(resul);
                                    // The fallback page opens only when the result is "0", with
                                    // request code 4000. Returning true reports that the callback
                                    // was taken over. Any parse failure, any other method name or
                                    // result, or a scene or id the checks reject returns false.
                                    if (StringUtils.isEqual("0", resul)) {
                                        Intent intent = new Intent(app, FillAdActivity.class);
                                        intent.putExtra("fillAdMethods", methods);
                                        intent.putExtra("fillAdParameter", para);
                                        intent.putExtra("sceneId", sceneId);
                                        safedkStartActivityForResult(app, intent, 4000);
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
                            // 2131952754: dialog theme
                            SettingDialog mSettingDialog = new SettingDialog(app, 2131952754);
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
                                    jsonObject.put("languages", LanguageUtils.getLanguages());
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
}
