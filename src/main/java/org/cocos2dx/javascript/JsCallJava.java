/*
 * Bridges the Cocos JavaScript layer and native Android services through static methods that the
 * script side calls for payments, subscription state, ads, marketing, cross-promotion, settings
 * and device information. Results travel back by building script text such as
 * window.IPAUtils.setPay(...) and passing it to evalString, which queues it on the GL thread
 * through Cocos2dxJavascriptJavaBridge. Free-text values are wrapped by jsString first, so they
 * reach the script as quoted JSON string literals. Purchase and subscription payloads are
 * assembled by paySuccResult and getVIPState, and both add the fields from commonParams. Most
 * calls read the shared AppActivity.app, and the static fields here hold state across calls.
 */
package org.cocos2dx.javascript;

import order.BaseRequest;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import billing.ProductHelper;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appsflyer.share.CrossPromotionHelper;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.adx.ad.core.AdError2;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tencent.mmkv.MMKV;

import manager.AdDispatch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.language.LanguageManager;

import app.marketing.MarketingApi;

import org.cocos2dx.javascript.model.push.AchievementPush;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.view.SettingDialog;
import org.cocos2dx.javascript.view.SocialMediaHelper;
import org.cocos2dx.javascript.widget.WidgetReporter;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.decision.DecisionManager;
import app.ads.decision.AdConfig2;
import app.decision2.DecisionRequestBuilder;
import app.web.WebViewPreloader;
import launcher.AppLauncher;

import app.ads5.OfflineAdManager;

import adapi.AdData;

import billing.OrderData;
import billing.PayEventReporter;
import billing.PayManager;
import billing.SubscriptionStore;
import billing.VerifyMode;

import paycallback.PayCallback;
import paycallback.QueryCallback;
import paycallback.RestoreCallback;

/**
 * Every member is static, so all callers share one toast, one audit flag and one set of game
 * fields for the life of the process.
 */
public class JsCallJava {
    /**
     * Set to the last payload that callNativeGameModeInfo could parse; it stays null until then,
     * and a payload that fails to parse keeps the previous object.
     */
    public static JSONObject gameInfoJSONObject;
    private static final String TAG = "JsCallJava";

    /**
     * One Toast is reused so that repeated messages replace its text instead of stacking new
     * toasts; showToast creates it lazily on the UI thread.
     */
    private static Toast toast;
    /**
     * Once this becomes true, setGameAuditMode returns early on every later call, so the state
     * reported to JS can change to open only once per process.
     */
    private static boolean sLastOpen = false;
    static void setToast(Toast toast) {
        JsCallJava.toast = toast;
    }

    static Toast getToast() {

        return toast;
    }

    /***********************************JS调用Cocos************************************/
    public static void showToast(final String arg1) {
        // A Toast may only be created and changed on the UI thread, so the work is posted with
        // runOnUiThread; arg1 must be non-null because trim is called on it there.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //执行代码，代码在UI线程中。
                if (JsCallJava.getToast() == null) {
                    // Created with no text because the text is set on every call just below.
                    setToast(Toast.makeText(AppActivity.app, null, Toast.LENGTH_SHORT));
                }
                JsCallJava.getToast().setText(arg1);
                // The text is replaced even for a blank message, but the toast is only shown when
                // the trimmed text is non-empty, so "   " updates it silently.
                if (!arg1.trim().equals("")) {
                    JsCallJava.getToast().show();
                }
            }
        });
    }

    /**
     * Sets the host used for subscription requests.
     */
    public static void setSubHost(final String arg1) {
        // Writes a static field on BaseRequest, so it changes the host for every later request
        // that reads BASE_URL, queryServerSubState included; no check is made on the value.
        BaseRequest.BASE_URL = arg1;
    }

    /**
     * Starts a purchase with VerifyMode.Nomal and reports each outcome to JS through
     * setPay(status, code, subCode, payload); onLaunchPageView is reported on its own, and
     * onCreate and onPayStart send nothing.
     */
    public static void pay(String productId, int orderId) {
        PayManager.getInstance().pay3(AppActivity.app,productId,orderId,VerifyMode.Nomal,new PayCallback(){
            @Override
            public void onLaunchPageView(OrderData orderData, boolean b) {
                // b sits inside single quotes, so the script receives the string 'true' or 'false'
                // rather than a boolean.
                final String jsonParams = "window.IPAUtils.setLaunchPageViewResult('" + b + "')";
                AppLog.d(TAG,"pay onLaunchPageView() result = " + b);
                evalString(jsonParams);
            }
            @Override
            public void onFail(OrderData orderData,int code, int subCode, String msg) {
                AppLog.d(TAG,"pay onFail() " + code + "    " + subCode + "   " + msg);

                // The failure goes to PayEventReporter before JS is told, so reporting still
                // happens if the script call is dropped.
                PayEventReporter.reportGPayFail(orderData, code, subCode, msg);

                // msg is quoted with jsString so quotes or line breaks in it can't end the script
                // early; for example Item "x" becomes "Item \"x\"".
                final String jsonParams = "window.IPAUtils.setPay('fail'," + code + "," + subCode + "," + jsString(msg) + ")";
                AppLog.d(TAG,"pay fail:" + jsonParams);
                evalString(jsonParams);
            }

            @Override
            public void onCreate(OrderData orderData) {
            }
            @Override
            public void onPayStart(OrderData orderData) {
            }
            @Override
            public void onCancel(OrderData orderData) {
                AppLog.d(TAG,"pay onCancel():" + "window.IPAUtils.setPay(`cancel`, -1, -1, '')");
                // Cancel always sends the fixed codes -1, -1 and an empty payload; the backticks
                // form a JS template literal that equals the plain string cancel.
                evalString("window.IPAUtils.setPay(`cancel`, -1, -1, '')");
            }
            @Override
            public void onSuccess(OrderData orderData,Purchase purchase) {
                // getPaySuccResult returns null when building the JSON throws, which sends the
                // else branch below.
                JSONObject json = getPaySuccResult(orderData,purchase);
                if (json != null){
                    final String jsonParams = "window.IPAUtils.setPay('success',-1,-1," + jsString(json.toString()) + ")";
                    AppLog.d(TAG,"pay success:" + jsonParams);
                    evalString(jsonParams);
                } else {
                    // json is null here, so the script receives the text null inside quotes as the
                    // payload.
                    final String jsonParams = "window.IPAUtils.setPay('fail',-1,-1,'" + json + "')";
                    AppLog.d(TAG,"pay fail:" + jsonParams);
                    evalString(jsonParams);
                }
            }
        });
    }

    //请求 sku 详情回调 返回 sku 的 detail
    public static void requestDetail(String productId) {
        // On success the product detail JSON is passed through as one quoted string with status
        // 'success' and code 0.
        PayManager.getInstance().querySkuList(productId, new QueryCallback() {
            @Override
            public void onSuccess(String json) {
                final String jsonParams = "window.IPAUtils.setProductDetail('success',0," + jsString(json) + ")";
                AppLog.d(TAG,"requestDetail success:" + jsonParams);
                evalString(jsonParams);
            }

            @Override
            public void onError(String code, int type, String msg) {
                // Only the int type and msg are forwarded; the String code argument is not sent to
                // JS.
                final String jsonParams = "window.IPAUtils.setProductDetail('error'," + type + "," + jsString(msg) + ")";
                AppLog.d(TAG,"requestDetail fail:" + jsonParams);
                evalString(jsonParams);
            }
        });
    }

    /**
     * Reports restored purchases with setRestoreSubscribe; status code 1 means the result JSON
     * could not be built, and 2 means the query itself failed.
     */
    public static void restoreSubscribe() {
        PayManager.getInstance().queryPurchases(new RestoreCallback() {
            @Override
            public void onSuccess(Purchase purchase) {
                // orderData is null here, so paySuccResult takes the product id from the purchase
                // itself.
                JSONObject json = getPaySuccResult(null,purchase);
                if (json != null){
                    final String jsonParams = "window.IPAUtils.setRestoreSubscribe('success',0," + jsString(json.toString()) + ")";
                    AppLog.d(TAG,"restoreSubscribe onSuccess() json = " + json);

                    evalString(jsonParams);
                } else {
                    evalString("window.IPAUtils.setRestoreSubscribe('fail', 1, '')");
                }
            }

            @Override
            public void onFail() {
                evalString("window.IPAUtils.setRestoreSubscribe('fail', 2, '')");
            }
        });
    }

    public static void openGPAppSubManagePage() {
        // Starting the activity is done on the main thread through PayManager.runOnMainThread.
        PayManager.getInstance().runOnMainThread(() -> {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                // If no installed app can handle the URL, nothing is started, which avoids an
                // ActivityNotFoundException.
                if (intent.resolveActivity(AppActivity.app.getPackageManager()) != null)
                    safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity.app, intent);
            } catch (Exception e) {
                AppLog.printErrStackTrace(TAG, e, " ");
            }
        });
    }

    public static void setGameAuditMode(boolean open, String portal) {
        try {
            // Example: calls with open=false, open=true, open=false send 0, then 1, and the third
            // call sends nothing because sLastOpen is already true.
            if (sLastOpen)
                return;
            sLastOpen = open;
            // portal is only logged; the script receives 1 for open and 0 otherwise.
            final String jsonParams = open ? "window.IPAUtils.respHearingState(1)" : "window.IPAUtils.respHearingState(0)";
            AppLog.d(TAG,"setAuditMode " + "open = " + open + "   portal = " + portal);
            evalString(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //js call java method: show terms / privacy
    public static void callNativeComment(String type) {
        AppLog.d(TAG, "callNativeComment :" + type);
        // A null type throws on the string switch; "1" opens JfeedbackActivity with type terms,
        // "2" with type privacy, and any other value does nothing.
        switch (type) {
            case "1": {
                Intent termsIntent = new Intent(AppActivity.app, JfeedbackActivity.class);
                termsIntent.putExtra("type", "terms");
                safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity.app, termsIntent);
            }
            break;
            case "2": {
                Intent privacyIntent = new Intent(AppActivity.app, JfeedbackActivity.class);
                privacyIntent.putExtra("type", "privacy");
                safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity.app, privacyIntent);
            }
            break;
            default:
                break;
        }
    }

    public static void callNativeAdxRewardAdLoad(String eventInfo) {
        // While AppActivity.app is null the load request is dropped with no callback to JS.
        if (AppActivity.app != null) {
            OfflineAdManager.getInstance().loadReward(AppActivity.app, eventInfo);
        }
    }

    public static void callNativeAdxRewardAdShow(String eventInfo) {
        // A parse failure is swallowed and json stays null; that null is then handed as is to
        // EventParamBuilder in every callback.
        JSONObject json = null;
        try {
            json = new JSONObject(eventInfo);
        } catch (Exception e) {
        }
        // A final copy is needed so the anonymous listener can capture the parsed object.
        final JSONObject extra = json;
        if (AppActivity.app != null) {
            OfflineAdManager.getInstance().showRewarded(AppActivity.app, new OfflineAdManager.AdListener2() {

                @Override
                public void onAdImpression(AdData adData) {
                    AppLog.i(TAG, "RewardAd onAdImpression AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                    String data = "adxAdCallback";
                    // Every script callback uses the function name adxAdCallback with a JSON of
                    // the caller's eventInfo plus adType and stage; the impression stage also adds
                    // adUnitId.
                    AppActivity.evalString(data, new EventParamBuilder(extra).putString("adType","rewardAd").putString("stage","adImpression").putString("adUnitId",adData.getAdUnitId()).build().toString());
                }

                @Override
                public void onAdClicked(AdData adData) {
                    // Clicks, rewards and revenue are only logged; JS learns about the reward only
                    // through the result field of the adClosed stage.
                    AppLog.i(TAG, "RewardAd onAdClicked AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                }

                @Override
                public void onAdClosed(boolean rewarded, AdData adData) {
                    AppLog.i(TAG, "RewardAd onAdClosed AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                    String data = "adxAdCallback";
                    // result is "1" when the close reports a reward and "0" when it doesn't, so
                    // the script can decide whether to grant it.
                    if (rewarded) {
                        AppActivity.evalString(data, new EventParamBuilder(extra).putString("result", "1").putString("adType","rewardAd").putString("stage","adClosed").build().toString());
                    } else {
                        AppActivity.evalString(data, new EventParamBuilder(extra).putString("result", "0").putString("adType","rewardAd").putString("stage","adClosed").build().toString());
                    }
                }

                @Override
                public void onAdRewarded(AdData adData) {
                    AppLog.i(TAG, "RewardAd onAdRewarded AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());

                }


                @Override
                public void onAdRevenue(AdData adData) {
                    AppLog.i(TAG, "RewardAd onAdRevenue AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                }

                @Override
                public void onAdImpressionError(AdError2 adError2) {
                    AppLog.d(TAG, "RewardAd onAdImpressionError" + adError2.getErrorMessage());
                    String data = "adxAdCallback";
                    // A show failure reaches JS as stage adShowError with result "-1".
                    AppActivity.evalString(data, new EventParamBuilder(extra).putString("adType","rewardAd").putString("result", "-1").putString("stage","adShowError").build().toString());
                }
            });
        }
    }

    public static boolean getNativeAdxRewardAdIsLoaded() {
        // AppActivity.app is passed without a null check, unlike the load and show calls.
        return OfflineAdManager.getInstance().isRewardedReady(AppActivity.app);
    }

    public static void callNativeAdxInterAdLoad(String eventInfo) {
        if (AppActivity.app != null) {
            OfflineAdManager.getInstance().loadInterstitial(AppActivity.app, eventInfo);
        }
    }

    /**
     * Mirrors callNativeAdxRewardAdShow with adType interAd, using the same stage names and result
     * values.
     */
    public static void callNativeAdxInterAdShow(String eventInfo) {
        JSONObject json = null;
        try {
            json = new JSONObject(eventInfo);
        } catch (Exception e) {
        }
        final JSONObject extra = json;
        if (AppActivity.app != null) {

            OfflineAdManager.getInstance().showInterstitial(AppActivity.app, new OfflineAdManager.AdListener2() {
                @Override
                public void onAdImpression(AdData adData) {
                    AppLog.i(TAG, "InterAd onAdImpression AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                    String data = "adxAdCallback";
                    AppActivity.evalString(data,new EventParamBuilder(extra).putString("adType","interAd").putString("stage","adImpression").putString("adUnitId",adData.getAdUnitId()).build().toString());
                }

                @Override
                public void onAdClicked(AdData adData) {

                    AppLog.i(TAG, "InterAd onAdClicked AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());


                }

                @Override
                public void onAdClosed(boolean rewarded, AdData adData) {
                    AppLog.i(TAG, "InterAd onAdClosed AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                    String data = "adxAdCallback";
                    // The rewarded flag from the close is still forwarded for interstitials as
                    // result "1" or "0".
                    if (rewarded) {
                        AppActivity.evalString(data,new EventParamBuilder(extra).putString("result", "1").putString("adType","interAd").putString("stage","adClosed").build().toString());
                    } else {
                        AppActivity.evalString(data, new EventParamBuilder(extra).putString("result", "0").putString("adType","interAd").putString("stage","adClosed").build().toString());
                    }

                }

                @Override
                public void onAdRewarded(AdData adData) {
                    AppLog.i(TAG, "InterAd onAdRewarded AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                }

                @Override
                public void onAdRevenue(AdData adData) {
                    AppLog.i(TAG, "InterAd onAdRevenue AdUnitId = " + adData.getAdUnitId() + " Revenue =" + adData.getRevenue());
                }

                @Override
                public void onAdImpressionError(AdError2 adError2) {
                    AppLog.d(TAG, "InterAd onAdImpressionError" + adError2.getErrorMessage());
                    String data = "adxAdCallback";
                    // Same error shape as for rewarded ads: stage adShowError and result "-1".
                    AppActivity.evalString(data,new EventParamBuilder(extra).putString("adType","interAd").putString("stage","adShowError").putString("result", "-1").build().toString());
                }
            });
        }
    }

    public static boolean getNativeAdxInterAdIsLoaded() {
        return OfflineAdManager.getInstance().isInterstitialReady(AppActivity.app);
    }

    // 任一广告正在加载时返回 true
    public static boolean callNativeAdIsloading() {
        // An exception from either dispatcher is swallowed and counted as not loading.
        boolean isLoading = false;
        try {
            if (AdDispatch.PrimaryAds.isLoading() || AdDispatch.SecondaryAds.isLoading()) {
                isLoading = true;
            }
        } catch (Exception e) {
        }
        return isLoading;
    }

    public static void callNativeMarketingWebPreload(){
        // The preload runs only when the is_open_marketing config is true; a missing config counts
        // as true.
        if (AdConfigStore.getInstance().getBooleanConfig("is_open_marketing",true))
            WebViewPreloader.preload();
    }
    public static boolean callNativeShowMarketingDialog(){
        MMKV mmkv = AdConfigStore.getInstance().getMmkv();
        boolean is_open_marketing = mmkv.getBoolean("is_open_marketing",true);
        boolean marketing_dialog_show = mmkv.getBoolean("marketing_dialog_show",false);
        // Acts as a one-shot flag: when both values are true the method returns true and clears
        // marketing_dialog_show, so the next call returns false until something sets it again.
        boolean ret = is_open_marketing && marketing_dialog_show;
        if ( ret )  {
            final String key = "marketing_dialog_show";
            mmkv.putBoolean(key,false);
        }
        return ret;
    }

    public static void callNativeInBoxMessage(String info) {
        AppLog.i(TAG, "callNativeInBoxMessage = " + info);
        try {
            JSONObject request = new JSONObject(info);
            // Dispatches on the method field; a missing or unknown method does nothing, and
            // malformed JSON is ignored by the catch below.
            String method = request.optString("method", "");
            if ("getMessage".equals(method)) {
                MarketingApi.getInstance().queryInBoxMessages();
            } else if ("submitMail".equals(method)) {
                int sourceId = request.optInt("source_id", 0);
                // The key is read exactly as accout, so the payload must use that spelling;
                // submitMail is sent only for a non-empty account, and source_id defaults to 0.
                String account = request.optString("accout", ""); //第三方账户
                if(!StringUtils.isEmpty(account)) {
                    MarketingApi.getInstance().submitMail(account, sourceId);
                }
            } else if ("activityEndTime".equals(method)) {
                // The end-time query is sent only when experiment_code is present and non-empty.
                String code = request.optString("experiment_code", "");
                if(!StringUtils.isEmpty(code)) {
                    MarketingApi.getInstance().queryActivityEndTime(code);
                }
            }
        } catch (JSONException jsonEx) {

        }
    }

    public static void callNativeSetSuperProperties(String info) {
        AppLog.i(TAG, "callNativeSetSuperProperties：==" + info);

        try {
            // Invalid JSON is discarded silently, leaving the super properties as they were.
            JSONObject infoJson = new JSONObject(info);

            GlDataManager.setSuperProperties(infoJson);
        } catch (JSONException e) {
        }
    }

    public static void callNativeQuestionEndTime(String info) {
    }

    //设置广告缓存
    public static void callNativePreloadAdAndBannerTime(String info) {
        AppLog.i(TAG, "callNativePreloadAdAndBannerTime onSuccess json_info: " + info);
        try {
            // Each key is applied only if present, so a missing key keeps the earlier setting;
            // optInt gives 0 for a banner_time that is not numeric.
            if( info != null ) {
                JSONObject infoJson = new JSONObject(info);
                if(infoJson.has("banner_time")){
                    //设置广告开关
                    int adSwitch = infoJson.optInt("banner_time");
                    AdConfigStore.getInstance().setAdSwitch(adSwitch);
                }
                //gamePreloadAd
                if(infoJson.has("is_preload_ad")) {
                    // optBoolean gives false for any value that is not a boolean or the string
                    // "true" or "false".
                    boolean gamePreloadAd = infoJson.optBoolean("is_preload_ad");
                    AdConfigStore.getInstance().setGamePreloadAd(gamePreloadAd);
                }
            }
        } catch (JSONException e) {
        }
    }

    public static String callNativeGetPushStrategy() {
        try {
            // The strategy string is returned only when it is an achievement plan; otherwise, or
            // on an exception, the script receives "".
            boolean isAchievementPlan = AchievementPush.isAchievementPlan(PushScheduler.pushStrategy);
            if (isAchievementPlan) {
                return PushScheduler.pushStrategy;
            }
        } catch (Exception e) {
            AppLog.i(TAG, "GetPushStrategy e = " + Log.getStackTraceString(e));
        }
        return "";
    }

    public static void callNativeActData(String info) {
        MarketingApi.getInstance().loadBucketConfig(info);
    }

    /**
     * js call Java,记录游戏模式信息
     * @param info
     */
    public static void callNativeGameModeInfo(String info){
        // When parsing yields null, both gameType and gameInfoJSONObject keep their previous
        // values; gametype defaults to "".
        JSONObject json = JsonUtils.parseJsonObject(info);
        if (json != null) {
            gameType = json.optString("gametype", "");
            gameInfoJSONObject = json;
        }
    }

    /**
     * Holds gametype from the last parsed game-mode payload; it is "" until one arrives.
     */
    public static String gameType = "";

    /**
     * js call Java
     * @param info
     */
    public static void callNativeAddRoundId(String info){
        JSONObject json = JsonUtils.parseJsonObject(info);
        if( json == null )  return;
        // getInt accepts numbers and numeric strings; other values throw, the error is swallowed,
        // and the sample level is left unchanged.
        if(json.has("count")) {
            try {
                int count = json.getInt("count");
                AdConfigStore.getInstance().setSampleLevel(count);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * js call Java
     * 设置语言
     */
    public static void callNativeChangeLanguage(String data) {
        String langCode = "";
        // A null code throws on the switch; only "US" maps to en and "ES" to es, and any other
        // code, such as "FR", saves en.
        switch (data) {
            case "US":
                langCode = "en";
                break;
            case "ES":
                langCode = "es";
                break;
            default:
                langCode = "en";
                break;
        }
        LanguageManager.saveLanguage(langCode);
    }

    /**
     * 设置 Decision Info
     */
    public static void callNativeDecisionInfo(String info) {
        try {
            // An empty or null info leaves the earlier reportId in place; exceptions are reported
            // through the push tracker as decision_error64.
            if (!TextUtils.isEmpty(info)) {
                DecisionRequestBuilder.reportId = info;
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error64", e.getMessage());
        }
    }

    /**
     * js call Java
     * 设置shareType
     */
    public static void callNativeSettingShare(String data) {
        if(StringUtils.isEmpty(data)) return;
        try {
            JSONObject json = new JSONObject(data);
            // icon_single defaults to -1 and is always stored as the share type, while customUrl
            // changes only for a positive type other than 6; for example type 3 sets the url, but
            // type 6 or -1 keeps the old one.
            int shareType = json.optInt("icon_single", -1);
            String url = json.optString("url", "");
            SettingDialog.shareType = shareType;
            if (shareType > 0 && shareType != 6) {
                SocialMediaHelper.customUrl = url;
            }
        } catch (Exception e) {
        }
    }

    /**
     * js call Java,参数为游戏内买量打点事件
     * @param info
     */
    public static void callNativeOpenOtherApp(String info) {
        // Flow: parse the payload, choose the tracking code, record cross-app data, then open the
        // target app if it is installed or else log the click and open its store page.
        String code = "";
        String bundleId = "";
        String action = "";
        try {
            JSONObject json = JsonUtils.parseJsonObject(info);
            if(json != null){
                bundleId = json.optString("bundle_id","");
                action = json.optString("action","");
                // The code comes from DecisionManager.getDecisionFlag when
                // AdConfig2.isDynamicType(true) is true, and otherwise from the payload's
                // game_userwaynum.
                code = AdConfig2.isDynamicType(true) ? DecisionManager.getDecisionFlag(): json.optString("game_userwaynum", "");
            }
            if( !TextUtils.isEmpty( bundleId ) ) {
                String blockId = GlDataManager.thinking.distinctId();
                JSONObject jsonObject = new EventParamBuilder()
                    .putString("block_id", blockId)
                    .putString("game_userwaynum", code)
                    .build();
                // Recorded before the install check, so both branches store the data, merged into
                // the game data saved earlier.
                crossInsertData(jsonObject);
                // The app counts as installed if its package is found, or if action is non-empty
                // and an installed app answers that action.
                boolean appInstalled = DeviceUtils.checkAppInstalled(AppActivity.app, bundleId) || (StringUtils.isNotEmpty(action) && DeviceUtils.isAppInstalledByAction(AppActivity.app, action));
                if(appInstalled){
                    AppLauncher.open(AppActivity.app, bundleId);
                } else {
                    AppLog.d(TAG, "callNativeOpenOtherApp bundle_id==" + bundleId + " appInstalled==false");
                    GlDataManager.thinking.eventTracking("s_click_other_app",jsonObject);
                    Map eventValuesNew = new HashMap();
                    eventValuesNew.put("block_id", blockId);
                    eventValuesNew.put("game_userwaynum", code);
                    eventValuesNew.put("pid", "cross_app_block");
                    // For example code "12" gives campaign cross_app_12, and an empty code gives
                    // cross_app_.
                    String campaign = "cross_app_" + code;
                    CrossPromotionHelper.logAndOpenStore(AppActivity.app, bundleId, campaign, eventValuesNew);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * js call Java
     * 是否显示游戏开关
     * @return
     */
    public static boolean callNativeIsShowOtherApp() {
        // Reads the stored flag, which defaults to true when it has never been saved.
        return AdConfigStore.getInstance().getMmkv().getBoolean("is_show_other_app",true);
    }

    /**
     * js call Java,参数为游戏内买量曝光事件
     * @param info
     */
    public static void callNativeCrossPromoteImpression(String info) {
        try {
            JSONObject json = JsonUtils.parseJsonObject(info);
            if (json != null) {
                String bundleId = json.optString("bundle_id", "");
                // The campaign follows the same cross_app_ prefix as callNativeOpenOtherApp, but
                // it always uses the payload's game_userwaynum and never the decision flag.
                String campaign = "cross_app_" + json.optString("game_userwaynum", "");
                Map eventValues = new HashMap();
                eventValues.put("pid", "cross_app_block");
                CrossPromotionHelper.logCrossPromoteImpression(AppActivity.app, bundleId, campaign, eventValues);
            }
        } catch (Exception e) {
        }
    }

    /**
     * js call Java
     * 是否安装其它应用
     * @param bundle_id
     * @return
     */
    public static boolean callNativeIsInstallOtherApp(String bundle_id) {
        boolean appInstalled = false;
        try {
            // An empty id returns false without querying the package manager; a lookup exception
            // also gives false.
            if (!TextUtils.isEmpty(bundle_id)) {
                appInstalled = DeviceUtils.checkAppInstalled(AppActivity.app, bundle_id);
            }
        } catch (Exception e) {
        }
        AppLog.d(TAG, "callNativeIsInstallOtherApp bundle_id==" + bundle_id + " appInstalled==" + appInstalled);
        return appInstalled;
    }

    /**
     * js call Java
     * 是否开启买量
     * @return
     */
    public static boolean callNativeIsOpenMarketing() {
        // Reads the same key name straight from MMKV with a default of true.
        return AdConfigStore.getInstance().getMmkv().getBoolean("is_open_marketing",true);
    }

    public static void callNativeWidgetsStatus(String info) {
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        AppActivity app = AppActivity.app;
        if (app == null) {
            return;
        }
        WidgetReporter.reportStatus(app, info);
    }

    public static void callNativeWidgetsAdd(String info) {
        AppActivity app = AppActivity.app;
        if (app == null) {
            return;
        }
        WidgetReporter.requestPinWidget(app, info);
    }

    /***********************************Cocos调用JS***************************************/

    public static void notifySubStateUpdate() {
        //服务端订阅状态
        String data = getVIPState();
        // getVIPState returns "" on failure, so the script then receives an empty quoted string.
        final String jsonParams = "window.IPAUtils.respVipStateAsync(" + jsString(data) + ")";
        AppLog.d(TAG, "notifySubStateUpdate:" + jsonParams);
        evalString(jsonParams);
    }

    /**
     * Adds VIP status, auto-renew, expiry in two forms and the before_sub_trial_skus array,
     * replacing any keys of those names already in the object; shared by getVIPState and
     * paySuccResult.
     */
    private static void commonParams(JSONObject json) throws JSONException {
        json.put("isVip", PayManager.getInstance().isVipUser());
        json.put("isAutoRenew", ProductHelper.isAutoRenew());
        json.put("expire_time", ProductHelper.getExpiryTime());
        json.put("expire_in_seconds", ProductHelper.getExpiryTimeSeconds());
        JSONArray jsonArray = new JSONArray(SubscriptionStore.getInstance().getBeforeSubTrailSkus());
        json.put("before_sub_trial_skus", jsonArray);
    }

    public static void queryServerSubState() {
        // Starts a server query for subscription state with the tag game; the request goes to the
        // host set by setSubHost.
        BaseRequest.querySubState("game");
    }

    public static String getVIPState() {
        try {
            //服务端检测成功后的数据
            String json = SubscriptionStore.getInstance().getServerCheckSucc();
            JSONObject jsonObject;

            // With no saved server-check data, only the fields from ProductHelper.putVipState are
            // returned, with no price or commonParams fields.
            if(TextUtils.isEmpty(json)){
                jsonObject = new JSONObject();
                ProductHelper.putVipState(jsonObject);
                AppLog.d(TAG, "getVIPState() = " + jsonObject);
                return jsonObject.toString();
            }else {
                // Otherwise the saved server JSON is the base; a parse failure falls into the
                // catch and returns "".
                jsonObject = new JSONObject(json);
            }

            //新增一些数据
            commonParams(jsonObject);

            //本地兜底价格
            ProductDetails skuDetails = PayManager.getInstance().getProductDetails(ProductHelper.getVipProductId());
            // Price fields are overwritten only when product details are cached locally; otherwise
            // the values from the server JSON stay.
            if (skuDetails != null) {
                jsonObject.put("billingPeriod", ProductHelper.getBillingPeriod(skuDetails));
                jsonObject.put("priceAmountMicros", ProductHelper.getPriceAmountMicros(skuDetails));
                jsonObject.put("priceCurrencyCode", ProductHelper.getPriceCurrencyCode(skuDetails));
                jsonObject.put("isTrailing", ProductHelper.isTrailing(skuDetails));
            }

            // For a user who is not VIP, putVipState is applied again on top of the server data.
            if (!PayManager.getInstance().isVipUser()) {
                ProductHelper.putVipState(jsonObject);
            }
            String result = jsonObject.toString();
            AppLog.d(TAG, "getVIPState() = " + result);
            return result;
        } catch (Exception e) {
            AppLog.printErrStackTrace(TAG, e, "");
            return "";
        }
    }

    /**
     * Package-level entry used by the pay and restore callbacks; null means the result could not
     * be built.
     */
    static JSONObject getPaySuccResult(OrderData orderData,Purchase purchase) {
        return paySuccResult(orderData,purchase);
    }

    private static JSONObject paySuccResult(OrderData orderData,Purchase purchase){
        try {
            // The purchase's original JSON is the base, so its fields reach the script together
            // with the added keys; a null purchase throws and ends in null.
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            commonParams(jsonObject);

            String productId;
            // The order's sku wins when it is present; the restore path passes null orderData, so
            // the id is read from the purchase.
            if (orderData != null && !TextUtils.isEmpty(orderData.sku)){
                productId = orderData.sku;
            } else {
                productId = ProductHelper.getProductId(purchase);
            }

            ProductDetails productDetails = PayManager.getInstance().getProductDetails(productId);
            jsonObject.put("productId",productId);
            jsonObject.put("billingPeriod", ProductHelper.getBillingPeriod(productDetails));
            jsonObject.put("priceAmountMicros", ProductHelper.getPriceAmountMicros(productDetails));
            jsonObject.put("priceCurrencyCode", ProductHelper.getPriceCurrencyCode(productDetails));
            jsonObject.put("isTrailing", ProductHelper.isTrailing(productDetails));
            return jsonObject;
        } catch (Exception e){
            AppLog.printErrStackTrace(TAG, e, "");
        }
        // Reached only after an exception, which both callers turn into a fail report.
        return null;
    }

    public static String getNetworkCountryIso() {
        AppActivity app = AppActivity.app;
        // Returns "" before the activity exists, which getCountryIso treats as missing.
        if (app == null) {
            return "";
        }
        return DeviceUtils.getNetworkCountryIso(app);
    }

    public static String getSimCountryIso() {
        AppActivity app = AppActivity.app;
        if (app == null) {
            return "";
        }
        return DeviceUtils.getSimCountryIso(app);
    }


    public static void jumpNetSetting() {
        if (AppActivity.app != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity.app, intent);
            } catch (Exception e) {
                PushManager.trackPushResult("other_error5", e.getMessage());
            }
        } else {
            JSONObject eventJson = new JSONObject();
            try {
                eventJson.put("s_catch_code","2343");
                eventJson.put("s_catch_msg","app=null,NetSetting page not jump");
                GlDataManager.thinking.eventTracking("s_app_listener_catch",eventJson);
            } catch (JSONException e) {
                AppLog.printErrStackTrace(TAG, e, "");
            }
        }
    }

    /**
     * Prefers the SIM country and falls back to the network country, upper-cased; for example SIM
     * "us" gives "US", and no value from either gives "".
     */
    public static String getCountryIso() {

        if (!TextUtils.isEmpty(getSimCountryIso())) {
            // Each getter is called again for logging and for the return value rather than being
            // cached.
            AppLog.d(TAG, "getSimCountryIso----- " + getSimCountryIso());
            return getSimCountryIso().toUpperCase();
        } else if (!TextUtils.isEmpty(getNetworkCountryIso())) {
            AppLog.d(TAG, "getNetworkCountryIso----- " + getNetworkCountryIso());
            return getNetworkCountryIso().toUpperCase();
        } else {
            return "";
        }
    }

    public static String getAppVersion() {
        try {
            // Any exception, including a null AppActivity.app, is logged and gives "".
            return AppActivity.app.getPackageManager()
                    .getPackageInfo(AppActivity.app.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            AppLog.printErrStackTrace(TAG, ex, "");
            return "";
        }
    }


    /**
     * 游戏发送返回广告数据
     */
    public static void trackGameEndRevenue(String jsonData) {
        // Only stores the payload; nothing in this method sends it anywhere.
        gameRevenueParams = jsonData;
    }

    public static String gameRevenueParams = "";

    public static String getDeviceID() {
        try {
            // Uses DemokApplication.appContext rather than the activity, so it does not depend on
            // AppActivity.app; a failure returns "".
            return (DeviceInfo.getAndroidId(DemokApplication.appContext));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceInfoByAdb() {
        try {
            // Returns "" until the HSTracker SDK has been initialized; any exception while
            // collecting also gives "".
            if (HSTracker.isInitSdk()) {
                EventParamBuilder extra = new EventParamBuilder();
                extra.putString("manufacture", HSTracker.getManufacture());
                extra.putString("deviceModel", HSTracker.getDeviceModel());
                extra.putInt("cpuNum",DeviceUtils.getCPU());
                extra.putInt("screenHeight", HSTracker.getScreenHeight());
                extra.putInt("screenWidth", HSTracker.getScreenWidth());
                extra.putInt("cpuTotalHz", DeviceUtils.getCPUMaxFreqKHz());
                extra.putInt("cpuMinHz", DeviceUtils.getCPUMinFreqKHz());
                extra.putDouble("ramTotalNumGB",DeviceUtils.getMemTotalGB());
                extra.putString("os_version", Build.VERSION.RELEASE);
                extra.putString("allDisk", HSTracker.getAllDisk());
                return extra.build().toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        // Same SDK guard as getDeviceInfoByAdb, but with no catch here, so an exception from a
        // getter reaches the caller.
        if (HSTracker.isInitSdk()) {
            EventParamBuilder extra = new EventParamBuilder();
            extra.putLong("startTime",AppActivity.startTime);
            extra.putString("allRam", HSTracker.getAllRam());
            extra.putString("deviceModel", HSTracker.getDeviceModel());
            extra.putString("availableRam", HSTracker.getAvailableRam());
            extra.putString("allDisk", HSTracker.getAllDisk());
            extra.putInt("screenHeight", HSTracker.getScreenHeight());
            extra.putString("manufacture", HSTracker.getManufacture());
            extra.putString("availableDisk", HSTracker.getAvailableDisk());
            extra.putString("networkType", HSTracker.getNetworkType());
            extra.putInt("screenWidth", HSTracker.getScreenWidth());
            return extra.build().toString();
        } else {
            return "";
        }
    }

    /**
     * Counts only mobile and Wi-Fi links as online; AppActivity.app must be non-null because
     * getSystemService is called on it.
     */
    public static boolean checkNet() {
        boolean mobile = isMobileConnection(AppActivity.app);
        boolean wifi = isWIFIConnection(AppActivity.app);
        return mobile || wifi;
    }

    public static boolean isMobileConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no network of that type, which is
        // treated as not connected.
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo == null) {
            return false;
        }
        return mobNetInfo != null && mobNetInfo.isConnected();
    }

    public static boolean isWIFIConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo == null) {
            return false;
        }
        return wifiNetInfo != null && wifiNetInfo.isConnected();
    }

    /**
     * String.valueOf turns null into "null" before quoting; quote escapes quotes, backslashes and
     * control characters and adds the surrounding double quotes.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * The script is queued only when the GL surface view exists, and is dropped otherwise; it runs
     * on the GL thread, where the Cocos JS engine runs, and any exception there is logged.
     */
    public static void evalString(final String data) {
        try {
            if (AppActivity.app.getGLSurfaceView() != null) {
                AppActivity.app.runOnGLThread(() ->{
                    try {
                        // The value returned by the bridge is logged together with the script
                        // text.
                        int evalNum = Cocos2dxJavascriptJavaBridge.evalString(data);
                        AppLog.d("cocos_access_js",evalNum+"   "+data);
                    } catch (Exception e) {
                        AppLog.printErrStackTrace(TAG, e, "");
                    }
                });
            }
        } catch (Exception ex) {
            AppLog.printErrStackTrace(TAG, ex, "");
        }
    }

    public static void crossInsertData(JSONObject jsonData){
        // The default variant merges the new data into what was saved before.
        crossInsertData(jsonData,true);
    }
    public static void crossInsertData(JSONObject jsonData, boolean isMerge) {
        ContentResolver contentResolver = AppContextHolder.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        if(isMerge) {
            // Keys in the new object overwrite stored ones; for example stored
            // {"a":1,"block_id":"x"} plus new {"block_id":"y"} gives {"a":1,"block_id":"y"}.
            String dataLocal = AdConfigStore.getInstance().getMmkv().getString("key_merge_game_data","");
            jsonData = mergeGameData(dataLocal, jsonData);
        }
        // Saved before the insert, so MMKV keeps the merged data even if the provider insert
        // fails.
        AdConfigStore.getInstance().getMmkv().putString("key_merge_game_data",jsonData.toString());
        values.put("game_data",jsonData.toString());
        // The insert goes to this provider URI; a failure is only logged and not retried.
        Uri uri = Uri.parse("content://c.g/one_id");
        try {
            Uri newUri = contentResolver.insert(uri, values);
            AppLog.i(TAG, "Insert successful, URI: " + newUri);
        } catch (Exception e) {
            AppLog.e(TAG, "Insert failed: " + e.getMessage());
        }

    }

    private static JSONObject mergeGameData(String dataLocal,JSONObject jsonData){
        // Nothing saved yet means the new data is used as it is.
        if(TextUtils.isEmpty(dataLocal)) {
            return jsonData;
        }
        try {
            JSONObject mergedData = new JSONObject(dataLocal);
            Iterator<String> keys = jsonData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The stored object is the base and each new key replaces any earlier value.
                mergedData.put(key, jsonData.get(key));
            }
            return mergedData;
        } catch (Exception e) {

        }
        // Reached if the stored text is not valid JSON; only the new data is returned, and
        // crossInsertData then saves it over the old text.
        return jsonData;
    }

    /**
     * Logs the call, drops a null intent, passes the intent to BrandSafetyUtils.detectAdClick, and
     * then starts the activity on the given activity instance.
     */
    public static void safedk_AppActivity_startActivity_ed3af5fcb570281f804e1e7f38f0f052(AppActivity compatActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");

        compatActivity.startActivity(intent);
    }
}
