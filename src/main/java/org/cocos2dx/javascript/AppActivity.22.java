package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import ad.parse.AdConfigParser;
import adinfo.AdInfo;
import norrelia.ActivityStartGuard;
import app.norrelia.TalneTixController;
import app.norrelia.HighClickMonitor;
import adtrack.AdEventTracker;
import fallback.LowestJsonProvider;
import funnel.FunnelTracker;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cocos2d-x host activity. Every startActivity goes through ActivityStartGuard and SafeDK click
 * detection. Ad-segment values are kept in statics and reported as analytics user properties.
 */
public class AppActivity extends Cocos2dxActivity {

    public static String s_optimize_userwaynum;
    public static String s_uid_af;
    public static String s_ad_newusers;
    public static String s_ad_segment;
    public static int adwaynum;
    public static int sdkwaynum = 0;
    public static int aqwaynum = 0;
    public static boolean isFlushUploadAdwayNum = false;
    public static String gameSceneInfo = "";
    private static AtomicInteger drawCount = new AtomicInteger(0);
    private static int mSurfaceCreatedCount = 0;
    private AtomicInteger hasControlGlSurfaceView = new AtomicInteger(0);
    private String mJyid = "";
    private String paramStr = "";
    private boolean isNormBannerShow = false;
    private AlertDialog netDialog;
    int netIndex = 0;
    public static AppActivity app;
    public static boolean sIsSecondCreate = false;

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
     * Runs only when the fallback is allowed, DemokApplication.unusedExtra is empty and the user
     * way is "normal". It acts only when adwaynum is 9999, the same value setUserSet leaves out.
     * Any failure leaves the current ad config unchanged.
     */
    public void useLowestJsonBy9999() {
        try {
            if (!LowestJsonProvider.isAllowLowest()
                    || !TextUtils.isEmpty(DemokApplication.unusedExtra)
                    || !"normal".equals(s_optimize_userwaynum)) {
                return;
            }
            // A missing key counts as "max".
            String currentPlatformType = ConfigManager.getInstance().getMmkv().getString("currentPlatformType", "max");
            if (adwaynum == 9999 && "max".equals(currentPlatformType)) {
                String localJson = LowestJsonProvider.getMaxLowestJson();
                if (!TextUtils.isEmpty(localJson)) {
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.create(this).stage("s_funnel_use_lowest_jsonby_9999").report();
                    }
                    // Each consumer gets its own JSONObject parsed from the same string.
                    AdConfigParser.parse(new JSONObject(localJson));
                    getAdConfigFromAdInfo(new JSONObject(localJson));
                }
            } else if (adwaynum == 9999 && "admob".equals(currentPlatformType)) {
                // The admob path feeds only getAdConfigFromAdInfo; AdConfigParser is not called.
                String localJson = LowestJsonProvider.getAdmobLowestJson();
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
            String localString = LowestJsonProvider.getMaxLowestJson();
            if(!TextUtils.isEmpty(localString)){
                if(FunnelTracker.isEnabled()){
                    FunnelTracker.create(AppActivity.this).stage("s_funnel_use_lowest_json_by_localnorm").report();
                }
                AdConfigParser.parse(new JSONObject(localString));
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
    public static void onAdShowSuccess(AdInfo adInfo, AdConfig2 adConfig, String adPlacement) {
        AdEventTracker.getInstance().recordEvent("adShowSucc");
        AdEventTracker.getInstance().reportEvent("adShowSucc");
        if (TalneTixController.adTimeEnabled) {
            AdTimeManager.getInstance().showAd(getTopAdActivity(Cocos2dxActivity.getContext()), getAdqWadConfig(adInfo), adPlacement);
        }
        if (AdFlags.debugEnabled) {
            TalneTixController.getInstance().setCurrentInterOrRewardWadConfig(getAdqWadConfig(adInfo), "");
        }
        if (TalneTixController.escapeAdEnabled && adInfo != null) {
            TalneTixManager.getInstance().setEscapeAdSceneId(gameSceneInfo);
            TalneTixManager.getInstance()
                    .setEscapeAdOtherMsg("jGameType=" + JsCallJava.gameType + ", jKeyGameType=" + EventTracker.gameType);
            TalneTixManager.getInstance().startEscapeAdShow(getAdqWadConfig(adInfo));
        }
        if (AdFlags.debugEnabled && adInfo != null && TalneTixController.showChannelToast) {
            // Uses the static app, which must be set before a debug toast can appear.
            Toast.makeText(app, "当前广告渠道：" + adInfo.networkName + "-" + adInfo.adUnitId, Toast.LENGTH_SHORT).show();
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
    private static void emptyShowAd(AdInfo adInfo) {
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
    public static void onAdShowSuccessForRewardOrInterstitial(AdInfo adInfo) {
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
        return safedkAppActivityDispatchTouchEvent(event);
    }

    public void showChyBannerAction() {
    }

    public void showChyBannerActionByPrivacyPolicy() {
    }

    /**
     * Lets the static helper reach Activity.startActivity without going back through this class's
     * override.
     */
    private void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }
}
