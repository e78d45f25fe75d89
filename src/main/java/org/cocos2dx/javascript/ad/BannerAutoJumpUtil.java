/*
 * Decides whether an activity launch made while a Max banner ad is visible may go ahead, and
 * reports launches that do not look like real banner taps. onAppActivityDispatchTouchEvent stores
 * the last ACTION_UP position and both clock readings on the shared TalneTixFirstInit singleton.
 * jumpAction later compares the launch time and the banner's on-screen bounds against that stored
 * touch. Many early checks return true so the caller launches normally: switches off, an
 * interstitial or reward ad showing, a share-text wrapper, an explicit component, a white-listed
 * host, or a zero-sized banner. For a launch with no recent touch inside the banner, a report is
 * scheduled one second later through reportJumpAfterDelayInternal, and the launch is blocked only
 * when the experiment flag is set.
 */
package org.cocos2dx.javascript.ad;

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
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.talnetix.TalneTix30InterruptBannerAutoJump3Helper;
import org.json.JSONObject;

/**
 * 广告质量：拦截 banner 广告点击后的自动跳转
 **/
public class BannerAutoJumpUtil {


    /**
     * JSON key for the combined "valid size and touch inside banner" result.
     * clickBannerViewJsonBuilder writes it and jumpAction reads it back, so both sides must use
     * this same constant.
     */
    private static final String KEY_IS_CLICK_BANNER_VIEW = "isClickBannerView";

    private static final ArrayList<String> HOST_WHITE_LIST = new ArrayList<>(Arrays.asList(
            "www.youtube.com",
            "www.facebook.com",
            "www.tiktok.com",
            "x.com",
            "links.example",
            "www.publisher.example",
            "publisher.example"
    ));

    /**
     * Builds the touch-versus-banner JSON that jumpAction uses for its decision and later enriches
     * for the report. The hit test is strict on every edge. For example, a banner at (0, 1800)
     * sized 1080x150 counts a touch at (540, 1850) as inside, but a touch at y = 1800 or y = 1950
     * as outside. If an exception occurs partway, the builder is returned with only the fields
     * written so far.
     */
    public static JsonBuilder clickBannerViewJsonBuilder(View bannerView, long diffTime) {
        JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
        try {
            int[] mm = new int[2];
            bannerView.getLocationOnScreen(mm);
            int viewX = mm[0];
            int viewY = mm[1];
            int viewWidth = bannerView.getWidth();
            int viewHeight = bannerView.getHeight();

            float lastX = TalneTixFirstInit.getInstance().lastX;
            float lastY = TalneTixFirstInit.getInstance().lastY;

            jsonBuilder.put("lastX", lastX);
            jsonBuilder.put("lastY", lastY);
            jsonBuilder.put("viewX", viewX);
            jsonBuilder.put("viewY", viewY);
            jsonBuilder.put("viewWidth", viewWidth);
            jsonBuilder.put("viewHeight", viewHeight);

            // A banner with zero width or height can never count as clicked, so the combined key
            // below is false for it.
            boolean isNormalView = ((viewWidth > 0) && (viewHeight > 0));
            boolean isClickBannerView = ((lastX > viewX) && (lastX < (viewX + viewWidth))) && ((lastY > viewY) && (lastY < (viewY + viewHeight)));

            jsonBuilder.put("isNormalView", isNormalView);
            jsonBuilder.put("isClickBannerView", isClickBannerView);
            jsonBuilder.put(KEY_IS_CLICK_BANNER_VIEW, (isNormalView && isClickBannerView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonBuilder;
    }

    /**
     * Pulls the landing URL out of the Google Mobile Ads overlay bundle by reflection: it takes
     * field "b" of the parcelable, then field "b" of that object, and stringifies the result. Any
     * missing bundle, parcelable or field, or any reflection failure, yields an empty string. A
     * field that exists but holds null becomes the text "null", which is not empty.
     */
    private static String getGoogleLinkUrl(Intent intent) {
        String linkUrl = "";
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Bundle bundle = extras.getBundle("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                if (bundle != null) {
                    Parcelable parcelable = bundle.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
                    if (parcelable != null) {

                        ReflectUtils bParamObj = ReflectUtils.reflect(ReflectUtils.reflect(parcelable).field("b").get());

                        Object bObj = bParamObj.field("b").get();

                        linkUrl = String.valueOf(bObj);
                    }
                }
            }
        } catch (Exception e) {
            // 取不到链接时返回空串
        }
        return linkUrl;
    }

    @Nullable
    private static MaxAdView getMaxAdView() {
        // Checks the non-bidding adapter first, then the bidding one. A view counts only when it
        // is VISIBLE, so INVISIBLE and GONE banners are treated as absent.
        MaxAdView maxAdView = DeBannerAdAdapter.getInstance().getAdView();
        if (maxAdView != null && maxAdView.getVisibility() == View.VISIBLE) {
            return maxAdView;
        }

        maxAdView = BiddingDeBannerAdAdapter.getInstance().getAdView();
        if (maxAdView != null && maxAdView.getVisibility() == View.VISIBLE) {
            return maxAdView;
        }

        return null;
    }

    /**
     * Turns any adapter exception into null, which callers read as "no banner on screen".
     */
    public static View getMaxView() {
        View maxView = null;
        try {
            maxView = getMaxAdView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxView;
    }

    private static boolean isEnableBannerAutoJump() {
        return TalneTix30InterruptBannerAutoJump3Helper.isEnable;
    }

    private static boolean isHitExperimentalGroup() {
        return TalneTix30InterruptBannerAutoJump3Helper.isEnable30InterruptBannerAutoJump3;
    }

    /**
     * All five conditions must hold. If any one fails, jumpAction lets the launch through without
     * checking or reporting.
     */
    public static boolean isNeedCheckBannerAutoJump() {
        // a、字段开关开启
        // b、不存在插全屏
        // c、AppActivity在前台
        // d、是Max广告平台
        // e、banner广告非隐藏状态
        boolean isEnableBannerAutoJump = isEnableBannerAutoJump()
                && !TalneTixFirstInit.getInstance().isIsShowAdForInterstitialOrReward()
                && AppActivity.isTopForAppActivity
                && "max".equals(DemokApplication.platformType)
                && getMaxView() != null;

        return isEnableBannerAutoJump;
    }

    /**
     * True only when both configs exist and share the same non-null adCreateId, meaning the banner
     * last clicked is the same creative that is showing now. The result goes into the report only.
     */
    private static boolean isShowBannerViewClick() {
        WAdConfig showWAdConfig = TalneTixFirstInit.getInstance().getShowBannerWAdConfig();
        WAdConfig clickWAdConfig = TalneTixFirstInit.getInstance().getClickBannerWAdConfig();
        // 需判断是不是同一个广告，如果是同一个广告，进行判断
        if (showWAdConfig != null &&
                clickWAdConfig != null) {
            String show_adCreateId = showWAdConfig.adCreateId;
            if (show_adCreateId != null) {
                if (show_adCreateId.equals(clickWAdConfig.adCreateId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是白名单中的 url
     * 隐士跳转的 Uri
     *
     * @param intent 当前意图请求参数
     * @return true: 符合规范的跳转链接，不需要拦截; false:需要拦截的链接
     **/
    private static boolean isWhiteList(Intent intent) {
        // 过滤白名单
        if (intent != null) {
            // Only the data URI's host is compared. Intents without data, or with a host-less URI,
            // are never white-listed here.
            try {
                // 过滤 data
                Uri data = intent.getData();
                if (data != null) {
                    String host = data.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        if (HOST_WHITE_LIST.contains(host)
                                || TalneTix30InterruptBannerAutoJump3Helper.sWhiteList.contains(host)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true to let the caller continue the launch and false to block it. cls must be
     * non-null because its simple name is read outside any try block. Both clocks are sampled
     * first so that later cost-time values measure this method's own work.
     */
    public static boolean jumpAction(Intent intent, Bundle options, Class cls) {
        String originalUrl = "";

        // 获取手机当前时间（本地时间）
        long currentTime = System.currentTimeMillis();
        // 获取硬件从系统启动开始时间（含深度休眠时间）
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        // 1、a、字段开关开启
        // b、不存在插全屏
        // c、AppActivity在前台
        // d、是Max广告平台
        // e、banner广告非隐藏状态
        if (!isNeedCheckBannerAutoJump()) {
            return true;
        }

        WAdConfig showWAdConfig = TalneTixFirstInit.getInstance().getShowBannerWAdConfig();
        if (showWAdConfig == null) {
            // With no record of a shown banner, there is no ad to attribute the launch to, so the
            // launch passes.
            return true;
        }
        String networkName = showWAdConfig.networkName;
        if (intent != null) {
            try {
                // data
                Uri data = intent.getData();
                if (data != null) {
                    originalUrl = data.toString();
                }

                if (TextUtils.isEmpty(originalUrl)) {
                    // Used only when there is no data URI. A wrapped intent carrying EXTRA_TEXT is
                    // treated as a share and allowed at once.
                    Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (parcelable != null) {
                        Intent extra_intent = (Intent) parcelable;
                        originalUrl = extra_intent.getStringExtra(Intent.EXTRA_TEXT);
                        if (!TextUtils.isEmpty(originalUrl)) {
                            return true;
                        }
                    }
                }

                // type
                String type = intent.getStringExtra("type");
                // Any non-empty "type" extra other than "testBaidu" allows the launch. "testBaidu"
                // continues through the checks.
                if (!TextUtils.isEmpty(type)
                        && !type.equals("testBaidu")) {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果链接为空，判断是否是 google，需要处理 extra 中的跳转链接
        if (TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(networkName)
                && networkName.toLowerCase().contains("google")) {
            // Only for networks whose name contains "google" in any letter case, and only when no
            // URL was found above.
            originalUrl = getGoogleLinkUrl(intent);
        }

        // 当前是组件名，不拦截
        if (TextUtils.isEmpty(originalUrl) && intent != null) {
            try {
                // An explicit component target is allowed only when no URL was found. A launch
                // that has both a data URI and a component skips this check and is judged by the
                // URL.
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    originalUrl = componentName.getClassName();
                    if (!TextUtils.isEmpty(originalUrl)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String clsName = cls.getSimpleName();
        // The banner is looked up again because its visibility may have changed since
        // isNeedCheckBannerAutoJump.
        View maxView = getMaxView();
        if (maxView == null) {
            return true;
        }
        try {

            long lastTouchTime = TalneTixFirstInit.getInstance().lastCurrentTime;
            long lastTouchElapsedRealtime = TalneTixFirstInit.getInstance().lastElapsedRealtime;

            // The wall-clock difference drives the 2 s rule, while the elapsed-realtime difference
            // is only reported. For example, a touch stored at 10 000 ms and a launch at 11 500 ms
            // give 1 500, which is under 2 000.
            long diffTime = currentTime - lastTouchTime;
            long diffTimeElapsedRealtime = currentElapsedRealtime - lastTouchElapsedRealtime;

            // 用户点击事件的 json
            JsonBuilder clickBannerViewJsonBuilder = clickBannerViewJsonBuilder(maxView, diffTime);
            JSONObject clickBannerViewJsonObject = clickBannerViewJsonBuilder.builder();

            try {
                // optInt gives 0 when the key is missing, for example when the builder threw
                // before writing sizes. A failed measurement therefore also lets the launch
                // through.
                int viewWidth = clickBannerViewJsonObject.optInt("viewWidth");
                int viewHeight = clickBannerViewJsonObject.optInt("viewHeight");
                // 获取 View 的宽高异常，不拦截，正常跳转
                if (viewWidth == 0 || viewHeight == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isWhiteList(intent)) {
                return true;
            }

            String action = "";
            String jumpComponentClassName = "";
            if (intent != null) {
                action = intent.getAction();
                ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    jumpComponentClassName = componentName.getClassName();
                }
            }

            // 点击跳转方法，业务处理后的手机时间
            long preparationCaseFinish = System.currentTimeMillis();
            // 点击跳转方法，业务处理后的开机时间
            long preparationCaseFinishForElapsedRealtime = SystemClock.elapsedRealtime();
            // 点击跳转方法，业务处理后的手机时间减去用户触发点击动作后的手机时间
            long diffTimeForCostTimeAfter = preparationCaseFinish - currentTime;
            // 点击跳转方法，业务处理后的开机时间减去用户触发点击动作后的开机时间
            long diffTimeForCostTimeAfterForElapsedRealtime = preparationCaseFinishForElapsedRealtime - currentElapsedRealtime;

            // 如果时间间隔在 2s 内，且点击位置在 banner 内则为正常跳转
            if (diffTime < 2000 && clickBannerViewJsonObject.optBoolean(KEY_IS_CLICK_BANNER_VIEW)) {
                // 正常跳转，不拦截
            } else {
                // The experiment flag is read once, so the delayed report, the helper callback and
                // the return value all agree on the outcome.
                boolean isInterruptBannerAutoJump = isHitExperimentalGroup();

                // The lambda needs effectively final values, and action and originalUrl were
                // reassigned above, so they are copied here.
                final String finalAction = action;
                final String finalOriginalUrl = originalUrl;
                final String finalJumpComponentClassName = jumpComponentClassName;

                // 延迟 1s 后检测并上报
                ThreadPoolUtils.getInstance().schedule(
                        () -> reportJumpAfterDelayInternal(finalAction , currentTime , lastTouchTime , lastTouchElapsedRealtime , diffTime
                                , diffTimeElapsedRealtime , preparationCaseFinish , preparationCaseFinishForElapsedRealtime ,
                                diffTimeForCostTimeAfter , diffTimeForCostTimeAfterForElapsedRealtime , showWAdConfig , clickBannerViewJsonBuilder ,
                                finalOriginalUrl , clsName , currentElapsedRealtime , isInterruptBannerAutoJump , finalJumpComponentClassName) ,
                        1000,
                        TimeUnit.MILLISECONDS);

                // The callback fires for both outcomes, blocked or not, whenever the switch is on.
                if (TalneTix30InterruptBannerAutoJump3Helper.isEnable) {

                    // 回调拦截结果
                    TalneTix30InterruptBannerAutoJump3Helper.getInstance().onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(showWAdConfig), isInterruptBannerAutoJump);
                }
                // This is the only path that returns false. Any exception in this block falls
                // through to true below.
                if (isInterruptBannerAutoJump) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Records the last ACTION_UP coordinates and both clock readings. It runs only while the
     * switch is on and AppActivity is on top, so touches in other activities do not change the
     * stored touch that jumpAction compares against.
     */
    public static void onAppActivityDispatchTouchEvent(MotionEvent event) {
        // a、字段开关开启
        // b、AppActivity在前台
        // c、是 up 事件
        if (isEnableBannerAutoJump()
                && AppActivity.isTopForAppActivity
                && event.getAction() == MotionEvent.ACTION_UP) {
            TalneTixFirstInit.getInstance().lastX = event.getX();
            TalneTixFirstInit.getInstance().lastY = event.getY();

            TalneTixFirstInit.getInstance().lastCurrentTime = System.currentTimeMillis();
            TalneTixFirstInit.getInstance().lastElapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Runs on the thread pool after the delay. It builds two payloads, one with the ad config
     * fields and one that extends the click JSON with URLs, times and foreground details. It
     * uploads both under an event key chosen by whether the launch was blocked.
     */
    private static void reportJumpAfterDelayInternal(String action ,
                                                     long currentTime ,
                                                     long lastTouchTime ,
                                                     long lastTouchElapsedRealtime ,
                                                     long diffTime ,
                                                     long diffTimeElapsedRealtime ,
                                                     long preparationCaseFinish ,
                                                     long preparationCaseFinishForElapsedRealtime ,
                                                     long diffTimeForCostTimeAfter ,
                                                     long diffTimeForCostTimeAfterForElapsedRealtime ,
                                                     WAdConfig showWAdConfig ,
                                                     JsonBuilder clickBannerViewJsonBuilder ,
                                                     String originalUrl ,
                                                     String clsName ,
                                                     long currentElapsedRealtime ,
                                                     boolean isInterruptBannerAutoJump ,
                                                     String jumpComponentClassName) {

        // These are read at report time, not at launch time, so they reflect where the user ended
        // up.
        boolean isAppInFront = DemokApplication.getAppInFront();
        String appTopClassName = "";
        if (isAppInFront) {
            Activity topAdActivity = ((DemokApplication) DemokApplication.mAppContext).getTopAdActivity();
            if (topAdActivity != null) {

                ComponentName componentName = topAdActivity.getComponentName();
                if (componentName != null) {
                    appTopClassName = componentName.getClassName();
                }
            }
        }
        // Compares the shown and clicked banner configs as they stand when the report runs.
        boolean isShowBannerViewClick = isShowBannerViewClick();

        JsonBuilder adJson_TopicAd = AdJsonBuilder.getJsonBuilder(showWAdConfig);
        adJson_TopicAd.put("platformType", DemokApplication.platformType);
        adJson_TopicAd.put("adUnitId", showWAdConfig.adUnitId);
        adJson_TopicAd.put("networkPlacement", showWAdConfig.networkPlacement);
        adJson_TopicAd.put("adRevenue", showWAdConfig.adRevenue);
        adJson_TopicAd.put("adCreateReviewId", showWAdConfig.adCreateReviewId);
        adJson_TopicAd.put("adCreateId", showWAdConfig.adCreateId);

        clickBannerViewJsonBuilder.put("url", originalUrl);
        clickBannerViewJsonBuilder.put("clsName", clsName);
        clickBannerViewJsonBuilder.put("currentTime", currentTime);
        clickBannerViewJsonBuilder.put("currentElapsedRealtime", currentElapsedRealtime);
        clickBannerViewJsonBuilder.put("lastTouchTime", lastTouchTime);
        clickBannerViewJsonBuilder.put("lastTouchElapsedRealtime", lastTouchElapsedRealtime);
        clickBannerViewJsonBuilder.put("diffTime", diffTime);
        clickBannerViewJsonBuilder.put("diffTimeElapsedRealtime", diffTimeElapsedRealtime);
        clickBannerViewJsonBuilder.put("preparationCaseFinish", preparationCaseFinish);
        clickBannerViewJsonBuilder.put("preparationCaseFinishForElapsedRealtime", preparationCaseFinishForElapsedRealtime);
        clickBannerViewJsonBuilder.put("diffTimeForCostTimeAfter", diffTimeForCostTimeAfter);
        clickBannerViewJsonBuilder.put("diffTimeForCostTimeAfterForElapsedRealtime", diffTimeForCostTimeAfterForElapsedRealtime);
        clickBannerViewJsonBuilder.put("isInterruptBannerAutoJump", isInterruptBannerAutoJump);
        clickBannerViewJsonBuilder.put("isAppInFront", isAppInFront);
        clickBannerViewJsonBuilder.put("action", action);
        clickBannerViewJsonBuilder.put("jumpComponentClassName", jumpComponentClassName);
        clickBannerViewJsonBuilder.put("appTopClassName", appTopClassName);
        clickBannerViewJsonBuilder.put("isShowBannerViewClick", isShowBannerViewClick);

        // The event name separates blocked launches from allowed but suspicious ones.
        String eventKey = isInterruptBannerAutoJump
                ? "s_ad_banner_auto_jump_blocked" : "s_ad_banner_auto_jump";

        TalneTixManager.getInstance().uploadAdqCommonEvent(
                AdqKeyCommonType.ADQ_BANNER_AUTO_JUMP, eventKey,
                originalUrl,
                adJson_TopicAd.builder().toString(),
                clickBannerViewJsonBuilder.builder().toString()
        );
    }


}
