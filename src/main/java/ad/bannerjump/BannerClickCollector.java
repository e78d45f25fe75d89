/*
 * Collects the context of each launch reported by the hook from AdJumpMonitorManager's
 * hookInstrumentation, and uploads those launches that changed the top page. scheduleHookInstall
 * runs installClickHook on TaskExecutor, and that registers the hook only when the stored flag
 * "mmkv_banner_block_key" is true. Each callback then goes through handleClickEvent to
 * collectClickInfo. That method snapshots the Intent, the current and banner ad configs, ad timing
 * and the top activity name, then schedules uploadClickAddressInfo 1 s later. The upload happens
 * only if the top activity has changed since then, no ad is opened, and the earlier name was
 * known.
 */
package ad.bannerjump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.renmeria.adqualitysdk.intervention.jump.AdJumpMonitorManager;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.DemokApplication;

import abtest.BannerBlockAddressHelper;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * 主要用于点击哪里跳转 banner/plaque 的各种行为收集器
 */
public class BannerClickCollector {

    /**
     * 解析 Application 数据
     *
     * @param contextStr  上下文
     * @param activityStr activity 实例
     */
    private DemokApplication resolveApplication(Context contextStr, Activity activityStr) {
        // When both are given the Activity's application context wins because it is assigned last;
        // null comes back if neither is given or the application isn't a DemokApplication.
        Context context = null;
        if (contextStr != null) {
            context = contextStr.getApplicationContext();
        }
        if (activityStr != null) {
            context = activityStr.getApplicationContext();
        }
        if (context instanceof DemokApplication) {
            return (DemokApplication) context;
        }
        return null;
    }

    /**
     * Full class name of the top activity, or "" when the app or its top activity is unknown; an
     * empty before-name makes uploadClickAddressInfo skip the upload.
     */
    private static String getTopActivityName(DemokApplication demokApp) {
        if (null != demokApp) {
            Activity topActivity = demokApp.getTopActivity();
            if (null != topActivity) {
                return topActivity.getClass().getName();
            }
        }
        return "";
    }

    /**
     * 收集点击后打开广告的信息
     *
     * @param contextStr  上下文
     * @param activityStr activity 实例
     * @param intent      Intent
     */
    private void collectClickInfo(Context contextStr, Activity activityStr, Intent intent) {
        // Taken first so it reflects the page that was on top when the launch was reported.
        String currentActivityNameOfBefore = getTopActivityName(resolveApplication(contextStr, activityStr));
        String urlAddress = "";
        String action = "";
        String targetPackageName = "";
        String targetClassName = "";
        String scheme = "";
        String authority = "";
        // 一个跳转的 Intent，收集里面的数据
        if (intent != null) {
            try {
                action = intent.getAction();
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    targetPackageName = componentName.getPackageName();
                    targetClassName = componentName.getClassName();
                }
                Uri data = intent.getData();
                // 收集 url 的 scheme、authority 与完整地址
                if (data != null && data.isHierarchical()) {
                    scheme = data.getScheme();
                    authority = data.getEncodedAuthority();
                    urlAddress = data.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String contextClassName = "";
        if (contextStr != null) {
            contextClassName = contextStr.getClass().getName();
        }
        String activityNameStr = "";
        if (activityStr != null) {
            activityNameStr = activityStr.getLocalClassName();
        }

        // Without a current ad config the payload starts from the plain builder and lacks the
        // creative keys.
        AdqWAdConfig adConfig = AdTimeManager.getInstance().getCurrentAdConfig();// 当前广告
        JsonBuilder advertisingBuilder;

        // 处理将广告平台和创意ID加上去
        if (adConfig != null) {
            advertisingBuilder = AdJsonBuilder.getJsonBuilder(adConfig);
            advertisingBuilder.putString("s_ad_create_id", adConfig.adCreateId);// 创意id，用于区分相同广告
            advertisingBuilder.putString("s_ad_review_id", adConfig.adCreateReviewId);
        } else {
            advertisingBuilder = AdJsonBuilder.getJsonBuilder();
        }

        // Declared outside the try so it can be handed to the delayed upload; an exception while
        // filling the banner keys still keeps the config already read.
        AdqWAdConfig bannerConfig = null;
        try {
            bannerConfig = AdSoundManager.getInstance().getBannerAdConfig();// banner广告
            if (null != bannerConfig) {
                advertisingBuilder.putString("s_adq_network_name_banner", bannerConfig.networkName);// 广告平台名称
                advertisingBuilder.putValue("s_adq_ad_type_banner", bannerConfig.adType);// 广告类型
                String bannerId = AdConfigStore.getInstance().getPreloadBanner();
                advertisingBuilder.putString("s_ad_id_banner", bannerId);
                advertisingBuilder.putString("s_ad_unit_banner", bannerConfig.adUnitId);// 广告平台的广告单元
                advertisingBuilder.putString("s_ad_create_id_banner", bannerConfig.adCreateId);// 创意id，用于区分相同广告
                advertisingBuilder.putString("s_ad_review_id_banner", bannerConfig.adCreateReviewId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long adRealShowDuration = AdTimeManager.getInstance().getAdRealShowDuration();
        advertisingBuilder.putLong("adRealShowDuration", adRealShowDuration);
        // 开始时间
        long startElapsedRealtime = AdTimeManager.getInstance().getStartTime();
        advertisingBuilder.putLong("startElapsedRealtime", startElapsedRealtime);
        // 时间差
        advertisingBuilder.putLong("diffTime", AdTimeManager.getInstance().getDiffTime());

        long clickElapsedRealtime = SystemClock.elapsedRealtime();
        advertisingBuilder.putLong("clickElapsedRealtime", clickElapsedRealtime);
        long currentTime = System.currentTimeMillis();
        advertisingBuilder.putLong("currentTime", currentTime);

        advertisingBuilder.putString("scheme", scheme); // URL 协议类型
        advertisingBuilder.putString("authority", authority); // URL 域名
        advertisingBuilder.putString("urlAddress", urlAddress); // 完整 URL
        advertisingBuilder.putString("action", action);
        advertisingBuilder.putString("contextStr", contextClassName);
        advertisingBuilder.putString("activityNameStr", activityNameStr);
        advertisingBuilder.putString("targetPackageName", targetPackageName);
        advertisingBuilder.putString("targetClassName", targetClassName);
        advertisingBuilder.putBoolean("isIsShowAdForInterstitialOrReward", AdSoundManager.getInstance().isAdOpened());
        advertisingBuilder.putString("getSinceShowAdForInterstitialOrReward", AdSoundManager.getInstance().getAdErrorMessage());

        AdCollectInfoBean adCollectInfoBean = AdSoundManager.getInstance().getAdCollectInfo();
        if (adCollectInfoBean != null) {
            advertisingBuilder.putInt("videoDuration", adCollectInfoBean.videoDuration);
        }
        advertisingBuilder.putString("currentActivityNameOfBefore", currentActivityNameOfBefore);// 点击 Ad 之前的时候页面的类名
        // Copied into a variable never reassigned, because the lambda may only capture effectively
        // final locals and bannerConfig is assigned twice.
        AdqWAdConfig bannerAdInfo = bannerConfig;
        // The same advertisingBuilder object is mutated one second later on the executor, so
        // nothing else should change it after this call.
        TaskExecutor.getInstance().schedule(() -> uploadClickAddressInfo(contextStr, activityStr, advertisingBuilder, currentTime, currentActivityNameOfBefore, bannerAdInfo), 1L, TimeUnit.SECONDS);
    }

    /**
     * Same creative-id test as isSameAdAsTop in BannerAutoJumpUtil: true only when both configs
     * exist and the banner's non-null adCreateId equals the top ad's.
     */
    private boolean isSameAdConfig() {
        AdqWAdConfig bannerConfig = AdSoundManager.getInstance().getBannerAdConfig();// banner广告
        AdqWAdConfig currentAdConfig = AdSoundManager.getInstance().getAdConfig();// 顶部页面广告
        if (null == bannerConfig || null == currentAdConfig) {
            return false;
        }
        if (null != bannerConfig.adCreateId && bannerConfig.adCreateId.equals(currentAdConfig.adCreateId)) {
            return true;
        }
        return false;
    }

    /**
     * 点击广告的详细信息
     *
     * @param contextStr              上下文
     * @param activityStr             activity 实例
     * @param advertisingBuilder      广告信息
     * @param currentTime             当前时间
     * @param currentActivityNameOfBefore  点击之前顶部页面的类名
     * @param bannerConfig            banner广告的配置
     */
    private void uploadClickAddressInfo(Context contextStr,
                                        Activity activityStr,
                                        JsonBuilder advertisingBuilder,
                                        long currentTime,
                                        String currentActivityNameOfBefore,
                                        AdqWAdConfig bannerConfig) {
        try {
            // Read one second after the launch; comparing it with the before-name shows whether
            // the launch really moved the user to another page.
            String currentActivityNameOfAfter = getTopActivityName(resolveApplication(contextStr, activityStr));
            advertisingBuilder.putString("currentActivityNameOfAfter", currentActivityNameOfAfter);
            advertisingBuilder.putBoolean("appInFront", DemokApplication.isAppInForeground());
            // 添加测试时的验证逻辑点
            advertisingBuilder.putBoolean("isShowBannerViewClick", isSameAdConfig());
            advertisingBuilder.putLong("lastCurrentTimeForXY", AdSoundManager.getInstance().startTime);// 最后一次触摸的时间
            advertisingBuilder.putDecimal("x", AdSoundManager.getInstance().volumeLevel);// 点击 X 坐标
            advertisingBuilder.putDecimal("y", AdSoundManager.getInstance().volumeRatio);// 点击 y 坐标

            AdqKeyCommonType type = AdqKeyCommonType.ADQ_COLLECT_INTER_AND_REWARD_CLICK_ADDRESS_INFO;
            // 写一个自定义上报事件字符串方便打印
            String customInfo = "adqType:" + type.getCode() + "，xy:" +
                    AdSoundManager.getInstance().volumeLevel
                    + "*" + AdSoundManager.getInstance().volumeRatio
                    + "，isShowBannerViewClick:" +
                    isSameAdConfig() +
                    "，currentTime:" + currentTime
                    + "，lastCurrentTimeForXY:" + AdSoundManager.getInstance().startTime +
                    "，";
            // A readable summary built from the same values, stored before the filters below
            // decide whether anything is uploaded.
            advertisingBuilder.putString("s_ad_msg", customInfo);

            // Three filters run in order after the payload is built: an opened ad, an unknown
            // before-page or an unchanged top page each end the method without uploading or
            // notifying the helper.
            if (AdSoundManager.getInstance().isAdOpened()) {// 插屏激励展示中时不上报
                return;
            }
            if (TextUtils.isEmpty(currentActivityNameOfBefore)) {
                return;
            }
            if (currentActivityNameOfBefore.equals(currentActivityNameOfAfter)) {// 点击前后页面一致时不上报
                return;
            }

            TalneTixManager.getInstance().uploadAdqCommonEvent(
                    type,
                    "adq_collect_inter_and_reward_click_address_info",
                    advertisingBuilder.build().toString(),
                    "",
                    ""
            );
            // The helper is notified, always with true, only after an upload and only when a
            // banner config was read at click time.
            if (bannerConfig != null) {
                JsonBuilder bannerAdConfigBuilder = AdJsonBuilder.getJsonBuilder(bannerConfig);
                BannerBlockAddressHelper.getInstance().onAdQInterveneExecuteFinish(bannerAdConfigBuilder, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击广告逻辑的上报流程
     *
     * @param contextStr
     * @param activityStr
     * @param intent
     */
    private void handleClickEvent(Context contextStr, Activity activityStr, Intent intent) {
        // An exception while collecting is caught here so it does not reach the hook's caller.
        try {
            collectClickInfo(contextStr, activityStr, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装点击跳转的监听
     */
    private void installClickHook() {
        // Checked once, when the install task runs; if the flag is false no hook is registered,
        // and setting it later has no effect until installClickHook runs again.
        if (AdConfigStore.getInstance().getBoolean2("mmkv_banner_block_key", false)) {// banner 广告
            // 云控开关打开后才开启监听
            AdJumpMonitorManager.getInstance().hookInstrumentation(
                    (contextStr, activityStr, intent) -> handleClickEvent(contextStr, activityStr, intent)
            );
        }
    }

    /**
     * 外部调用方法
     */
    public void scheduleHookInstall() {
        // 通过任务执行器开启点击的数据收集
        TaskExecutor.getInstance().execute(this::installClickHook);
    }
}
