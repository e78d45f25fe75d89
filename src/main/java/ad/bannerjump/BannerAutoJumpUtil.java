/*
 * Decides whether an activity launch that happens while a banner is showing should go ahead, and
 * reports launches that came without a recent tap on the banner. recordTouch stores the last
 * ACTION_UP position and its wall-clock and elapsedRealtime times in AdSoundManager.
 * checkJumpAllowed first checks shouldIntercept, then lets a launch through if it carries a
 * wrapped EXTRA_TEXT, a type other than "testBaidu", an explicit component, a zero-sized banner or
 * a whitelisted host. Any other launch not preceded within 2000 ms by a tap inside the banner is
 * recorded in a JumpRecord scheduled 1 s later, and is blocked only in the experiment group.
 * reportBannerJumpEvent and uploadBannerJumpEvent build and upload the report from such values.
 */
package ad.bannerjump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

import abtest.InterruptBannerAutoJumpHelper;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import utils.AdUtils;

/**
 * 防止误触跳转
 */
public class BannerAutoJumpUtil {

    /**
     * 硬编码白名单（域名）
     */
    private static final ArrayList<String> domainWhiteList = new ArrayList<>(
            Arrays.asList(
                    "www.youtube.com",
                    "www.facebook.com",
                    "www.tiktok.com",
                    "x.com",
                    "discord.gg",
                    "app.onelink.example",
                    "www.publisher.example",
                    "publisher.example"
            )
    );

    /**
     * 收集最后一次触摸的坐标以及当前正在展示的广告 View 的坐标、宽高等信息
     *
     * @param view     banner广告对象
     * @param diffTime 时间差
     */
    public static JsonBuilder collectViewInfo(View view, long diffTime) {
        // The builder is created before the try so the caller always gets it back, even when
        // reading the view fails partway and only some keys were put; checkJumpAllowed then reads
        // a missing width or height as 0 and lets the jump through.
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        try {
            int[] location = new int[2];
            // Screen coordinates of the banner's top-left corner, which the bounds test below
            // compares with the stored touch point.
            view.getLocationOnScreen(location);

            boolean isClickBannerView = false; // 点击区域是否在广告 View 上面

            //左上角点坐标（位置约束的点坐标）
            int viewX = location[0];
            int viewY = location[1];
            //view宽高
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            //点击坐标
            float lastX = AdSoundManager.getInstance().volumeLevel;
            // volumeLevel and volumeRatio hold the X and Y of the last ACTION_UP stored by
            // recordTouch, so this is the last finger lift while AppActivity was on top, not
            // necessarily a touch on the banner.
            float lastY = AdSoundManager.getInstance().volumeRatio;

            new StringBuilder()
                    .append("testLinkAction: diffTime=").append(diffTime)
                    .append(", lastX=").append(lastX)
                    .append(", lastY=").append(lastY)
                    .append(", viewX=").append(viewX)
                    .append(", viewY=").append(viewY)
                    .append(", viewWidth=").append(viewWidth)
                    .append(", viewHeight=").append(viewHeight);

            builder.putDecimal("lastX", lastX);
            builder.putDecimal("lastY", lastY);
            builder.putInt("viewX", viewX);
            builder.putInt("viewY", viewY);
            builder.putInt("viewWidth", viewWidth);
            builder.putInt("viewHeight", viewHeight);
            // A view not yet laid out, or gone, has width or height 0; such a view can't show that
            // a tap landed on it, so the final flag below is forced to false for it.
            boolean isNormalView = (viewWidth > 0 && viewHeight > 0);
            // Strict bounds: for a banner at (0, 1800) of size 1080 x 150, a touch at (540, 1850)
            // gives true, while a touch exactly on an edge such as x = 0 or y = 1950 gives false.
            isClickBannerView = (lastX > viewX && lastX < viewX + viewWidth) &&
                    (lastY > viewY && lastY < viewY + viewHeight);

            builder.putBoolean("isNormalView", isNormalView);
            builder.putBoolean("isClickBannerView", isClickBannerView);

            new StringBuilder()
                    .append("isClickBannerView: isNormalView=").append(isNormalView)
                    .append(", isClickBannerView=").append(isClickBannerView);
            // Puts the key again with the combined value, so the isClickBannerView that
            // checkJumpAllowed reads needs both a laid-out view and a touch inside it.
            builder.putBoolean("isClickBannerView", isNormalView && isClickBannerView);

        } catch (Exception e) {
            // Exceptions are swallowed here and the partly filled builder is still returned.
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 获取Google的跳转url
     *
     * @param intent google 广告时候传递的intent
     * @return url
     */
    private static String getGoogleLinkUrl(Intent intent) {
        // Stays empty when the extras, the overlay bundle or its parcelable are absent, or when
        // anything below throws; checkJumpAllowed treats that as no URL found.
        String url = "";
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final Bundle overlayBundle = bundle.getBundle("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                if (overlayBundle != null) {
                    Object adOverlayInfoParcel = overlayBundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    if (adOverlayInfoParcel != null) {
                        // 通过反射读取两层名为 "b" 的字段
                        Object overlayInfo = ReflectUtils.on(adOverlayInfoParcel).field("b").get();
                        Object linkInfo = ReflectUtils.on(overlayInfo).field("b").get();
                        url = String.valueOf(linkInfo);
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder()
                    .append("startActivity: getGoogleLinkUrl Exception=").
                    append(e.getMessage());
        }
        return url;
    }

    /**
     * 找出当前可用的 banner
     *
     * @return Banner
     */
    @Nullable
    private static MaxAdView findVisibleBanner() {
        // The bidding banner is checked only when the non-bidding one is missing or not VISIBLE,
        // so if both are showing the DeBannerAdAdapter view is returned.
        MaxAdView cacheBanner = DeBannerAdAdapter.getInstance().getAdView();
        if (cacheBanner != null && cacheBanner.getVisibility() == View.VISIBLE) {
            return cacheBanner;
        }

        MaxAdView newCacheBanner = BiddingDeBannerAdAdapter.getInstance().getAdView();
        if (newCacheBanner != null && newCacheBanner.getVisibility() == View.VISIBLE) {
            return newCacheBanner;
        }

        return null;
    }

    /**
     * 获取banner
     *
     * @return Banner
     */
    public static View getVisibleBannerView() {
        // Wraps findVisibleBanner so that a failing adapter lookup reads as no banner, which makes
        // shouldIntercept false.
        MaxAdView maxAdView = null;
        try {
            maxAdView = findVisibleBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxAdView;
    }

    /**
     * 是否启用了拦截自动跳转的实验
     *
     * @return true,false
     */
    private static boolean isInterceptEnabled() {
        // initialized only says the interception experiment is set up; whether jumps are really
        // blocked is decided separately by isExperimentGroup.
        return InterruptBannerAutoJumpHelper.initialized;
    }

    /**
     * 是否命中了实验组
     */
    private static boolean isExperimentGroup() {
        // When enabled is false, jumps without a recent banner tap are still recorded and reported
        // but allowed.
        return InterruptBannerAutoJumpHelper.enabled;
    }

    /**
     * 是否需要拦截自动跳转
     *
     * @return true 表示需要拦截
     */
    public static boolean shouldIntercept() {
        // All five conditions must hold and are checked in order with short-circuit, so the banner
        // lookup runs last: experiment initialized, isAdOpened false, AppActivity on top,
        // pendingTag exactly "max", and a visible banner. If any fails, checkJumpAllowed returns
        // true at once.
        return isInterceptEnabled()
                && !AdSoundManager.getInstance().isAdOpened()
                && AppActivity.isTopForAppActivity
                && "max".equals(DemokApplication.pendingTag)
                && getVisibleBannerView() != null; // 不存在banner，无法拦截
    }


    /**
     * True only when both configs exist and the banner's adCreateId is non-null and equal to the
     * top page's adCreateId; a null banner id gives false even if the other id is null too.
     */
    private static boolean isSameAdAsTop() {
        AdqWAdConfig currentBannerAdInfo = AdSoundManager.getInstance().getBannerAdConfig();// banner广告
        AdqWAdConfig currentTopAdInfo = AdSoundManager.getInstance().getAdConfig();// 顶部页面广告
        if (null == currentBannerAdInfo || null == currentTopAdInfo) {
            return false;
        }
        if (null != currentBannerAdInfo.adCreateId && currentBannerAdInfo.adCreateId.equals(currentTopAdInfo.adCreateId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是白名单（域名白名单）
     *
     * @param intent Intent
     * @return true 表示是白名单
     */
    private static boolean isWhiteListed(Intent intent) {
        if (intent != null) {
            try {
                Uri uri = intent.getData();
                if (uri != null) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        // domain 白名单
                        if (domainWhiteList.contains(host)) {
                            new StringBuilder()
                                    .append("BannerAutoJumpUtil [[in]] isWhiteList: host=").append(host)
                                    .append(", uri=").append(uri);
                            return true;
                        }
                        // 配置中的白名单
                        if (InterruptBannerAutoJumpHelper.whiteList.contains(host)) {
                            new StringBuilder()
                                    .append("BannerAutoJumpUtil [[in]] isWhiteList: host=").append(host)
                                    .append(", uri=").append(uri);
                            return true;
                        }
                        new StringBuilder()
                                .append("BannerAutoJumpUtil [[not in]] isWhiteList: host=").append(host)
                                .append(", uri=").append(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * true 正常跳转
     */
    public static boolean checkJumpAllowed(Intent intent, Bundle options, Class cls) {
        // Returns true to let the launch go on and false to block it; every early return, and any
        // exception caught in the checks below, gives true.
        new StringBuilder()
                .append("jumpAction: cls=").append(cls);
        // Both clocks are sampled before any check so that the reported decision cost,
        // diffTimeForCostTimeAfter and its elapsedRealtime twin, covers the whole decision.
        long currentTime = System.currentTimeMillis();
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        if (!shouldIntercept()) {
            return true; // 不需要拦截，正常跳转
        }
        // With no banner config there is nothing to attribute the jump to, so control skips to the
        // final return true.
        AdqWAdConfig bannerAdConfig = AdSoundManager.getInstance().getBannerAdConfig();// banner广告
        if (bannerAdConfig != null) {
            String cls_networkName = bannerAdConfig.networkName;// 当前广告平台(横幅)
            // 判断是否是 Intent 产生的跳转
            String url = "";
            if (intent != null) {
                try {
                    // 如果用 intent 打开 URL 类型的跳转
                    // 判断使用 ACTION_VIEW 的 URL 跳转产生的启动
                    Uri data = intent.getData();
                    if (data != null) {
                        url = data.toString();
                    }
                    if (TextUtils.isEmpty(url)) {
                        // 如果 intent 附带的 Parcelable 里面是 Intent 则需要再次解析
                        Parcelable bannerParcelabe = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        if (bannerParcelabe != null) {
                            Intent bannerIntent = (Intent) bannerParcelabe;
                            url = bannerIntent.getStringExtra(Intent.EXTRA_TEXT);
                            if (!TextUtils.isEmpty(url)) {
                                // 是 URL 类型的跳转，直接跳转，不拦截
                                return true;
                            }
                        }
                    }
                    // 是不是百度的跳转
                    String type = intent.getStringExtra("type");
                    if (!TextUtils.isEmpty(type) && !type.equals("testBaidu")) {
                        // type 不为空，不是百度广告
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The link is read from the ads overlay extras only when no URL was found yet and the
            // banner's network name contains "google" in any letter case.
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(cls_networkName) && cls_networkName.toLowerCase().contains("google")) {
                url = getGoogleLinkUrl(intent);
            }
            // The explicit component is read only when every earlier source gave no URL, so an
            // Intent with both a data URI and a component is not let through here.
            if (TextUtils.isEmpty(url) && intent != null) {
                // 最后兜底，去识别目标 Activity 的类名
                try {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        url = componentName.getClassName();
                        if (!TextUtils.isEmpty(url)) {
                            // 是组件名的跳转，不拦截
                            new StringBuilder()
                                    .append("jumpAction: 当前是组件名，不拦截！url=").append(url);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // cls must be non-null from here on, since getSimpleName is called outside any try.
            String clsSimpleName = cls.getSimpleName();
            // 判断 banner 存在
            View bannerView = getVisibleBannerView();
            if (bannerView != null) {
                try {
                    long startTime = AdSoundManager.getInstance().startTime;
                    long endTime = AdSoundManager.getInstance().endTime;
                    // Age of the last ACTION_UP in wall-clock ms: a touch stored at 10,000 and a
                    // jump at 11,500 give 1,500. diffTimeForCostTime is the same gap on
                    // elapsedRealtime, which a wall-clock change does not shift; only diffTime
                    // drives the decision, the other is only reported.
                    long diffTime = currentTime - startTime;// 距最后一次触摸的时间(毫秒)
                    long diffTimeForCostTime = currentElapsedRealtime - endTime;// 同上，基于 elapsedRealtime
                    // 1.收集 Banner 的 View 的坐标位置，以及宽高值；
                    JsonBuilder viewInfoBuilder = BannerAutoJumpUtil.collectViewInfo(bannerView, diffTime);
                    JSONObject viewInfoJson = viewInfoBuilder.build();
                    try {
                        // 验证关键的宽高
                        int viewWidth = viewInfoJson.optInt("viewWidth");
                        int viewHeight = viewInfoJson.optInt("viewHeight");
                        // optInt gives 0 for a missing key, so when collectViewInfo failed before
                        // storing the size the jump is allowed rather than judged on a view that
                        // could not be measured.
                        if (viewWidth == 0 || viewHeight == 0) {
                            // 取不到 View 的宽高，不应该拦截，因为有可能验证失败
                            new StringBuilder()
                                    .append("jumpAction: 获取 View 的宽高异常，不拦截该信息，正常跳转：")
                                    .append("viewWidth=").append(viewWidth)
                                    .append(", viewHeight=").append(viewHeight);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 2.判断是否在白名单中：
                    // 2.1 硬编码的域名，在本地列表中获取 host, 使用 host 去匹配
                    // 2.2 先判断是否在以下白名单可以找到，找到跳过，不拦截：
                    if (BannerAutoJumpUtil.isWhiteListed(intent)) {
                        return true;
                    }
                    // 3.收集跳转的 action 与目标组件类名
                    String actionInfo = "";
                    String jumpComponentClassName = "";
                    if (intent != null) {
                        actionInfo = intent.getAction();
                        ComponentName componentName = intent.getComponent();
                        if (componentName != null) {
                            jumpComponentClassName = componentName.getClassName();
                        }
                    }
                    // Second clock sample; its differences to the first measure how long the
                    // checks above took, and are used for the report only.
                    long newCurrentTime = System.currentTimeMillis();
                    long newCurrentElapsedRealtime = SystemClock.elapsedRealtime();
                    long diffTimeForCostTimeAfter = newCurrentTime - currentTime;
                    long diffTimeForCostTimeAfterForElapsedRealtime = newCurrentElapsedRealtime - currentElapsedRealtime;
                    // 4. 添加一些逻辑拦截的业务逻辑
                    if (diffTime < 2000 && viewInfoJson.optBoolean("isClickBannerView")) {
                        // 2s内点击了banner，那么正常跳转
                        new StringBuilder()
                                .append("testLinkAction: 点击过，是正常跳转, diffTime=").append(diffTime)
                                .append(", actionInfo=").append(actionInfo)
                                .append(", jumpComponentClassName=").append(jumpComponentClassName);
                    } else {
                        // Reached when the last touch is 2,000 ms old or more, or fell outside the
                        // banner: with a touch at 10,000 ms and the jump at 12,500 ms, diffTime
                        // 2,500 leads here even if the tap was on the banner. A touch under 2,000
                        // ms old inside the banner skips this block and the method returns true.
                        boolean isInterruptBannerAutoJump = isExperimentGroup();
                        if (!isInterruptBannerAutoJump) {
                            new StringBuilder()
                                    .append("isInterruptBannerAutoJump: 不拦截哦！在白名单或者原因是：isHitExperimentalGroup=").append(isExperimentGroup());
                        }
                        // Every timing, view and Intent value is captured now because the record
                        // runs later; viewInfoBuilder is handed over as the same object.
                        final JumpRecord jumpRecord = new JumpRecord(actionInfo,
                                currentTime,
                                startTime,
                                endTime,
                                diffTime,
                                diffTimeForCostTime,
                                newCurrentTime,
                                newCurrentElapsedRealtime,
                                diffTimeForCostTimeAfter,
                                diffTimeForCostTimeAfterForElapsedRealtime,
                                bannerAdConfig,
                                viewInfoBuilder,
                                url,
                                clsSimpleName,
                                currentElapsedRealtime,
                                isInterruptBannerAutoJump,
                                jumpComponentClassName);
                        // The record runs 1,000 ms later on TaskExecutor; this call returns at
                        // once, so the decision below does not wait for the report.
                        TaskExecutor.getInstance().schedule(jumpRecord, 1000L, TimeUnit.MILLISECONDS);// 延迟 1s 上报
                        // The helper is told the outcome, blocked or not, for every jump that
                        // reaches this branch, before the method returns.
                        if (InterruptBannerAutoJumpHelper.initialized) {
                            JsonBuilder advertisingBuilder = AdJsonBuilder.getJsonBuilder(bannerAdConfig);
                            InterruptBannerAutoJumpHelper.getInstance().onAdQInterveneExecuteFinish(advertisingBuilder, isInterruptBannerAutoJump);
                        }
                        // The only place false is returned: a jump without a recent in-banner tap
                        // is blocked only for the experiment group; otherwise it was just
                        // recorded.
                        if (isInterruptBannerAutoJump) {
                            return false; // 判定处理，将其拦截，不调用原功能以达到跳过的目的
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no banner config or visible banner, after a recent in-banner tap,
        // outside the experiment group, or after an exception in the checks.
        return true;
    }

    /**
     * 上报触发的自动跳转事件
     *
     * @param actionInfo                    跳转的 action
     * @param currentTime                   当前跳转时间
     * @param startTime                     最后一次触摸的时间 - 毫秒级别
     * @param endTime                       最后一次触摸的 elapsedRealtime
     * @param diffTime                      当前时间与最后一次触摸的时间差
     * @param diffTimeForCostTime           基于 elapsedRealtime 的时间差
     * @param newCurrentTime                判断完成时的时间
     * @param newCurrentElapsedRealtime     判断完成时的 elapsedRealtime
     * @param diffTimeForCostTimeAfter      判断耗时 - 毫秒级别
     * @param diffTimeForCostTimeAfterForElapsedRealtime    判断耗时 - 基于 elapsedRealtime
     * @param bannerAdConfig                当前banner广告的对象
     * @param viewInfoBuilder               View 的位置与触摸信息
     * @param jumpUrl                       跳转 url
     * @param clsSimpleName                 传入类的简单类名
     * @param currentElapsedRealtime        跳转时的 elapsedRealtime
     * @param isInterruptBannerAutoJump     是否拦截的标识
     * @param jumpComponentClassName        跳转的组件名
     */
    static void uploadBannerJumpEvent(String actionInfo,
                                              long currentTime,
                                              long startTime,
                                              long endTime,
                                              long diffTime,
                                              long diffTimeForCostTime,
                                              long newCurrentTime,
                                              long newCurrentElapsedRealtime,
                                              long diffTimeForCostTimeAfter,
                                              long diffTimeForCostTimeAfterForElapsedRealtime,
                                              AdqWAdConfig bannerAdConfig,
                                              JsonBuilder viewInfoBuilder,
                                              String jumpUrl,
                                              String clsSimpleName,
                                              long currentElapsedRealtime,
                                              boolean isInterruptBannerAutoJump,
                                              String jumpComponentClassName) {
        // Foreground state and the top activity are read when this method runs, not when the jump
        // happened. The top class name stays empty in the background or when no top activity is
        // known. appContext must be a DemokApplication, or the cast throws.
        boolean isAppInFront = DemokApplication.isAppInForeground();
        String appTopClassName = "";
        if (isAppInFront) {
            // 前台，获取顶部页面信息
            Activity topActivity = ((DemokApplication) DemokApplication.appContext).getTopActivity();
            if (topActivity != null) {
                ComponentName componentName = topActivity.getComponentName();
                if (componentName != null) {
                    appTopClassName = componentName.getClassName();
                }
            }
        }
        // Compares creative ids at upload time, so the result reflects which ad is on top when the
        // report is built.
        boolean isShowBannerViewClick = isSameAdAsTop();

        new StringBuilder()
                .append("testLinkAction: 延迟 1s 后的打点信息, action=").append(actionInfo)
                .append(", isAppInFront=").append(isAppInFront)
                .append(", currentTime=").append(currentTime)
                .append(", lastTouchTime=").append(startTime)
                .append(", lastTouchElapsedRealtime=").append(endTime)
                .append(", diffTime=").append(diffTime)
                .append(", diffTimeElapsedRealtime=").append(diffTimeForCostTime)
                .append(", preparationCaseFinish=").append(newCurrentTime)
                .append(", preparationCaseFinishForElapsedRealtime=").append(newCurrentElapsedRealtime)
                .append(", diffTimeForCostTimeAfter=").append(diffTimeForCostTimeAfter)
                .append(", diffTimeForCostTimeAfterForElapsedRealtime=").append(diffTimeForCostTimeAfterForElapsedRealtime)
                .append(", appTopClassName=").append(appTopClassName);

        // bannerAdConfig is dereferenced without a null check, so callers must pass a non-null
        // config; checkJumpAllowed only builds a record inside its non-null branch.
        JsonBuilder advertisingBuilder = AdJsonBuilder.getJsonBuilder(bannerAdConfig);
        // 添加一下基础参数
        advertisingBuilder.putString("platformType", DemokApplication.pendingTag);
        advertisingBuilder.putString("adUnitId", bannerAdConfig.adUnitId);
        advertisingBuilder.putString("networkPlacement", bannerAdConfig.networkPlacement);// 子流量层 ID
        advertisingBuilder.putDecimal("adRevenue", bannerAdConfig.revenue);// 广告收益
        advertisingBuilder.putString("adCreateReviewId", bannerAdConfig.adCreateReviewId);
        advertisingBuilder.putString("adCreateId", bannerAdConfig.adCreateId);// 创意id，用于区分相同广告
        advertisingBuilder.putString("adxDspName", bannerAdConfig.dspName); //dsp名称

        // These fields are added to the builder passed in, so the uploaded view info holds the
        // touch and bounds data from collectViewInfo plus the jump and timing values.
        viewInfoBuilder.putString("url", jumpUrl);
        viewInfoBuilder.putString("clsName", clsSimpleName);
        viewInfoBuilder.putLong("currentTime", currentTime);
        viewInfoBuilder.putLong("currentElapsedRealtime", currentElapsedRealtime);
        viewInfoBuilder.putLong("lastTouchTime", startTime);
        viewInfoBuilder.putLong("lastTouchElapsedRealtime", endTime);

        viewInfoBuilder.putLong("diffTime", diffTime);
        viewInfoBuilder.putLong("diffTimeElapsedRealtime", diffTimeForCostTime);

        viewInfoBuilder.putLong("preparationCaseFinish", newCurrentTime);
        viewInfoBuilder.putLong("preparationCaseFinishForElapsedRealtime", newCurrentElapsedRealtime);

        viewInfoBuilder.putLong("diffTimeForCostTimeAfter", diffTimeForCostTimeAfter);
        viewInfoBuilder.putLong("diffTimeForCostTimeAfterForElapsedRealtime", diffTimeForCostTimeAfterForElapsedRealtime);

        // 是否拦截需要区分是否真的拦截了
        viewInfoBuilder.putBoolean("isInterruptBannerAutoJump", isInterruptBannerAutoJump);
        viewInfoBuilder.putBoolean("isAppInFront", isAppInFront);
        viewInfoBuilder.putString("action", actionInfo);
        viewInfoBuilder.putString("jumpComponentClassName", jumpComponentClassName);
        viewInfoBuilder.putString("appTopClassName", appTopClassName);// 正在运行中的页面ClassName
        viewInfoBuilder.putBoolean("isShowBannerViewClick", isShowBannerViewClick);

        // 未拦截时的事件名
        String eventName = "s_ad_banner_auto_jump";
        // Blocked and allowed jumps are uploaded under different event names, and the payload also
        // keeps the isInterruptBannerAutoJump flag.
        if (isInterruptBannerAutoJump) {
            // 拦截的时候添加的事件名
            eventName = "s_ad_banner_auto_jump_blocked";
        }
        // Both JSON payloads are serialized only after every key has been added.
        AdqKeyCommonType type = AdqKeyCommonType.ADQ_BANNER_AUTO_JUMP;
        AdUtils.putAdMessage(advertisingBuilder, String.valueOf(type.getCode()));
        TalneTixManager.getInstance().uploadAdqCommonEvent(type,
                eventName,
                jumpUrl,
                advertisingBuilder.build().toString(),
                viewInfoBuilder.build().toString());
    }

    /**
     * 触摸事件，记录点击事件
     *
     * @param event MotionEvent
     */
    public static void recordTouch(MotionEvent event) {
        // Touches are stored only while AppActivity is on top and only on ACTION_UP, so a press
        // still held down, or a tap while another activity is on top, leaves the previous values
        // in place.
        if (AppActivity.isTopForAppActivity) {
            if (event.getAction() == MotionEvent.ACTION_UP) {// 这里只接收抬起的事件
                AdSoundManager.getInstance().volumeLevel = event.getX();
                AdSoundManager.getInstance().volumeRatio = event.getY();
                // Wall-clock time goes to startTime and elapsedRealtime to endTime;
                // checkJumpAllowed measures diffTime from startTime and only reports the gap from
                // endTime.
                AdSoundManager.getInstance().startTime = System.currentTimeMillis();
                AdSoundManager.getInstance().endTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * 上报触发的自动跳转事件
     *
     * @param actionInfo                    跳转的 action
     * @param currentTime                   当前跳转时间
     * @param startTime                     最后一次触摸的时间 - 毫秒级别
     * @param endTime                       最后一次触摸的 elapsedRealtime
     * @param diffTime                      当前时间与最后一次触摸的时间差
     * @param diffTimeForCostTime           基于 elapsedRealtime 的时间差
     * @param newCurrentTime                判断完成时的时间
     * @param newCurrentElapsedRealtime     判断完成时的 elapsedRealtime
     * @param diffTimeForCostTimeAfter      判断耗时 - 毫秒级别
     * @param diffTimeForCostTimeAfterForElapsedRealtime    判断耗时 - 基于 elapsedRealtime
     * @param bannerAdConfig                当前banner广告的对象
     * @param viewInfoBuilder               View 的位置与触摸信息
     * @param jumpUrl                       跳转 url
     * @param clsSimpleName                 传入类的简单类名
     * @param currentElapsedRealtime        跳转时的 elapsedRealtime
     * @param isInterruptBannerAutoJump     是否拦截的标识
     * @param jumpComponentClassName        跳转的组件名
     */
    public static void reportBannerJumpEvent(String actionInfo,
                                             long currentTime,
                                             long startTime,
                                             long endTime,
                                             long diffTime,
                                             long diffTimeForCostTime,
                                             long newCurrentTime,
                                             long newCurrentElapsedRealtime,
                                             long diffTimeForCostTimeAfter,
                                             long diffTimeForCostTimeAfterForElapsedRealtime,
                                             AdqWAdConfig bannerAdConfig,
                                             JsonBuilder viewInfoBuilder,
                                             String jumpUrl,
                                             String clsSimpleName,
                                             long currentElapsedRealtime,
                                             boolean isInterruptBannerAutoJump,
                                             String jumpComponentClassName) {
        // Public entry that passes every argument through unchanged to the package-private
        // uploadBannerJumpEvent.
        uploadBannerJumpEvent(actionInfo,
                currentTime,
                startTime,
                endTime,
                diffTime,
                diffTimeForCostTime,
                newCurrentTime,
                newCurrentElapsedRealtime,
                diffTimeForCostTimeAfter,
                diffTimeForCostTimeAfterForElapsedRealtime,
                bannerAdConfig,
                viewInfoBuilder,
                jumpUrl,
                clsSimpleName,
                currentElapsedRealtime,
                isInterruptBannerAutoJump,
                jumpComponentClassName);
    }
}
