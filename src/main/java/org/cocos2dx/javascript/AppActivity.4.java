package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import app.norrelia.TalneTixController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.AeReplaceHelper;
import ad.config.ReplaceBannerConfig;
import ad.model.AdSdkSettings;
import ad.parse.PreLoadingConfig;
import ads.manager.AdConfigPrefs;
import app.analytics.EventReporter;
import app.monitor.ReportClient;
import abtest.PerfWayNumHelper;
import adlog.AdLogger;
import addispatch.AdDispatch;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points read and write the static fields below, so this state is shared across the
 * whole process rather than held per activity instance.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity app;
    public static JSONArray nowWayArr;
    static long onCreateStartTime;
    public static long startTime;
    static boolean uploadUserNum = true;
    static Boolean isFlush;
    public static String s_optimize_userwaynum;
    public static String s_push_status;
    static String methods, parameter;
    public static int sGameWayNum;
    public static String sGameResVersion;
    public static Boolean isCloseBanner;

    /**
     * The parameters shadow the static fields of the same names. The reset below clears the
     * statics, not the arguments.
     */
    public static void continueEvalString(final String methods, final String parameter) {
        new StringBuilder().append("continueEvalString: methods: ").append(methods).append(" parameter: ").append(parameter);

        // 参数校验
        if (TextUtils.isEmpty(methods) || TextUtils.isEmpty(parameter)) {
            return ;
        }

        // 执行评估并重置变量
        evalString(methods, parameter);
        AppActivity.methods = AppActivity.parameter = "";
    }

    public static void callNativeUserUpload(final String info) {
        new StringBuilder().append("---callNativeUserUpload----------").append(info);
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
            new StringBuilder().append("---callNativeUserUpload---nowWayArr-------").append(nowWayArr);

            // 设置相关数组的java本地化变量
            setBusinessCutGameNowWayArr(nowWayArr);

            // 解析 resVersion 逻辑
            if (jsonObject.has("resVersion")) {
                sGameResVersion = jsonObject.optString("resVersion");
                new StringBuilder().append("---callNativeUserUpload---sGameResVersion-------").append(sGameResVersion);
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
        AdEcpmInfo adInfo = AdDispatch.Cache.getAd();

        try {
            // 格式化参数，解析 JSON 字符串
            JSONObject object = new JSONObject(json_info);
            AdDispatch.applyCutData(adInfo, object);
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
                        if (Build.VERSION.SDK_INT >= 33) {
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
                if (Build.VERSION.SDK_INT >= 33) {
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
                        && !AbTestFlags.isBx5701EachGroup(oldAbTest)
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
                                new StringBuilder().append("当前网络类型--").append(netWorkType);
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
                                new StringBuilder().append("当前网络类型--").append(netWorkType);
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
                                new StringBuilder().append("当前网络类型--").append(netWorkType);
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
                                    new StringBuilder().append("isFirst--").append(isFirst);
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
                                    new StringBuilder().append("isFirst--").append(isFirst);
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
                            if (ConfigManager.getInstance().getSdkVersion() > 720) {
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
                    new StringBuilder().append("--异常回滚数据-adInfo:").append(adInfo);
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
            AdDispatch.Cache.remove(adInfo);
            EventReporter.reportClearAdData(isInterAd, "1", ecpm, threshold);
        }
    }

    public static void closeBanner() {
        // isCloseBanner is set as soon as the close is posted, before the UI thread runs it. With
        // no activity, nothing is posted and the flag keeps its value.
        new StringBuilder().append("closeBanner-------close--").append(isCloseBanner);
        if (AbTestFlags.isNeverEnabled()) {
            if (app != null) {
                app.runOnUiThread(() -> closeBannerForGroup());
                isCloseBanner = true;
            }
        } else {
            if (app != null) {
                app.runOnUiThread(() -> closeBannerForOthers());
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
                            collectAdInfoFromActivity(activity, adSdkSettings);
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
                        new StringBuilder().append("Preload admob ad for adunitId: ").append(adUnitId).append(" is available");
                    }
                }

                @Override
                public void onAdsExhausted(@NonNull PreloadConfiguration preloadConfiguration) {
                    if (AdFlags.adEnabled) {
                        String adUnitId = preloadConfiguration.getAdUnitId();
                        new StringBuilder().append("Preload admob ad for adunitId: ").append(adUnitId).append(" is not available");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
