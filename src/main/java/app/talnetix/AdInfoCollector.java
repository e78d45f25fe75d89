/*
 * Gathers details about the ad on screen and reports them as analytics events. handleAd picks a
 * path by the network name in adInfo.interstitialId. Each path finds a WebView in the activity and
 * either reads the ad SDK's objects by reflection or runs JavaScript in the page. It fills a
 * JsonBuilder and uploads it through TalneTixManager with the ADQ_COLLECT_APPLOVIN_INFO type. The
 * steps that parse the page's ad context also store an AdCollectInfoBean in AdSoundManager so
 * other code can read it later. Failures are caught at each step and sent through reportError
 * rather than thrown to the caller.
 */
package app.talnetix;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.renmeria.adqualitysdk.utils.FindView;
import com.vungle.ads.internal.model.AdPayload;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.pelrimex.VungleCollectHelper;

import ad.model.AdSdkSettings;
import org.cocos2dx.javascript.AdEventParams;

import ad.bannerjump.AdSoundManager;

import ad.ApplovinAdInfo;

import utils.AdUtils;

/**
 * 根据不同的渠道获取不同的参数信息，然后上报
 */

public class AdInfoCollector {

    /**
     * 上报错误
     *
     * @param catchMsg 错误内容
     */
    public static void reportError(String catchMsg) {
        // Every caught failure in this class that is not only printed ends here. It sends one
        // s_app_listener_catch event whose stage and code are fixed, so only s_catch_msg tells the
        // failures apart. Callers that know the network name append it to the message.
        GlDataManager.thinking.eventTracking("s_app_listener_catch",
                new JsonBuilder()
                        .putString("s_catch_msg", catchMsg)
                        .putString("s_stage", "adApplovinInfo_7720")
                        .putString("s_catch_code", "7720")
                        .build());
    }

    /**
     * 获取 AdCollectInfoBean 对象
     */
    private static AdCollectInfoBean getCollectInfoBean() {
        // Reuses the bean that AdSoundManager already holds, so fields set elsewhere survive the
        // update in parseApplovinJson. When none is stored, a fresh empty bean is returned, so
        // callers never get null.
        AdCollectInfoBean bean = AdSoundManager.getInstance().getAdCollectInfo();
        return bean != null ? bean : new AdCollectInfoBean();
    }

    /**
     * 获取广告的名称
     * endcard.appInfo.name -> endcard.videoOverlay.advertiserInfo.name -> endcard.advertiserInfo.name
     *
     * @return 广告名称
     */
    @NonNull
    private static String getAdInfoName(JSONObject adObject) {
        // Tries three places in turn and keeps the first name that is not empty. optString gives
        // "" for a missing key, which lets the next fallback run. Example: appInfo.name is missing
        // and videoOverlay.advertiserInfo.name is "Foo", so the result is "Foo" and
        // endcard.advertiserInfo is never read. With no endcard object the result is "".
        String name = "";
        try {
            JSONObject endcard = adObject.optJSONObject("endcard");
            if (endcard != null) {
                JSONObject appInfo = endcard.optJSONObject("appInfo");
                if (appInfo != null) {
                    name = appInfo.optString("name");
                }
                if (TextUtils.isEmpty(name)) {
                    JSONObject videoOverlay = endcard.optJSONObject("videoOverlay");
                    if (videoOverlay != null) {
                        JSONObject advertiserInfo = videoOverlay.optJSONObject("advertiserInfo");
                        if (advertiserInfo != null) {
                            name = advertiserInfo.optString("name", "");
                        }
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    JSONObject advertiserInfo = endcard.optJSONObject("advertiserInfo");
                    if (advertiserInfo != null) {
                        name = advertiserInfo.optString("name", "");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported, and whatever name was found so far is still returned,
            // possibly "".
            reportError("getAdInfoName error：" + e.getMessage());
        }
        return name;
    }

    /**
     * 创建带有默认数据的 JsonBuilder
     * @param adInfo AdInfo
     * @return JsonBuilder
     */
    private static JsonBuilder createJsonBuilder(@Nullable AdSdkSettings adInfo) {
        // With settings, the builder starts from AdEventParams built from adInfo and adds the
        // mediator, the ratio as adRevenue and a timestamp. Without settings it starts from the
        // default builder, so callers may pass null.
        JsonBuilder jsonBuilder = null;
        if (adInfo != null) {
            jsonBuilder = AdJsonBuilder.getJsonBuilder(AdEventParams.build(adInfo));
            jsonBuilder.putString("s_ad_agg_platform", adInfo.mediator); //广告平台枚举名称
            jsonBuilder.putDouble("adRevenue", adInfo.ratio); //收益
            // The timestamp is taken when the builder is made, not read from the ad.
            jsonBuilder.putLong("s_ad_show_timestamp", System.currentTimeMillis()); //广告时间

        } else {
            jsonBuilder = AdJsonBuilder.getJsonBuilder();
        }
        return jsonBuilder;
    }

    /**
     * 去掉字符串中的引号
     *
     * @param content String
     * @return String
     */
    @NonNull
    private static String stripQuotes(@NonNull String content) {
        // Removes every double quote, not only the outer pair: a value written with surrounding
        // quotes loses them, and a quote in the middle is dropped too. Empty input gives "".
        return !TextUtils.isEmpty(content) ? content.replaceAll("\"", "") : "";
    }

    /**
     * 解析出模版信息
     *
     * @param html String
     * @return AbstractMap.SimpleEntry<String, String> 返回 模版名称:版本
     */
    private static AbstractMap.SimpleEntry<String, String> parseTemplateInfo(String html, String networkName) {
        // Reads a leading HTML comment shaped like <!-- name version ... -->. Only the first 100
        // characters are searched; they are trimmed, cut just after the first -->, and split on
        // single spaces. The second and third tokens become the name and the version. Example:
        // "<!-- promo 2.1 -->" splits into <!--, promo, 2.1 and -->, giving promo with 2.1. Null
        // comes back when --> is not inside the first 100 characters or when there are fewer than
        // three tokens.
        AbstractMap.SimpleEntry<String, String> entry = null;
        try {
            if (!TextUtils.isEmpty(html) && html.contains("<!--")) {
                String prefix = html.substring(0, Math.min(100, html.length()));
                prefix = prefix.trim();
                if (!TextUtils.isEmpty(prefix)) {
                    int index = prefix.indexOf("-->");
                    if (index > 0) {
                        prefix = prefix.substring(0, index + 3); // 包含"-->"
                        if (!TextUtils.isEmpty(prefix)) {
                            String[] array = prefix.split(" ");
                            if (array.length > 2) {
                                entry = new AbstractMap.SimpleEntry<>(array[1], array[2]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported with the network name, and the method then returns null like any
            // other miss.
            reportError("looking AdView html error=" + e.getMessage() + ", network=" + networkName);
        }
        return entry;
    }

    /**
     * 取出 unity 的相关信息
     *
     * @param webView    WebView
     * @param jsonBuilder  JsonBuilder
     * @param networkName String
     */
    private static void evaluateUnityBuildInfo(WebView webView, JsonBuilder jsonBuilder, String networkName) {
        // Runs three nearly identical scripts in the page. Each one looks in the
        // .build-info-container.page-container block for a .build-information-key element whose
        // trimmed text equals a label, and returns the text of the next sibling.
        // evaluateJavascript returns at once and the results arrive later on callbacks that write
        // into the shared jsonBuilder, so this method returns before any value is stored.
        try {
            String creativeId = "(function() {        const container = document.querySelector('.build-info-container.page-container');        if (container) {            const keys = container.querySelectorAll('.build-information-key');            for (let key of keys) {                if (key.textContent.trim() === 'creativeId:') {                    const value = key.nextElementSibling;                    return value ? value.textContent.trim() : null;                }            }        }        return null;    })();";
            // The callback value is the script result encoded as JSON, so a string comes back
            // wrapped in quotes; putCreativeId strips them.
            webView.evaluateJavascript(creativeId, value -> {
                putCreativeId(jsonBuilder, value);
            });
        } catch (Exception e) {
            reportError("reflection unity_creativeId error：" + e.getMessage() + ", network=" + networkName);
        }
        try {
            // Same lookup as above with the label campaign:. It has its own try, so a failure in
            // the first script does not stop this one.
            String creativeId = "(function() {        const container = document.querySelector('.build-info-container.page-container');        if (container) {            const keys = container.querySelectorAll('.build-information-key');            for (let key of keys) {                if (key.textContent.trim() === 'campaign:') {                    const value = key.nextElementSibling;                    return value ? value.textContent.trim() : null;                }            }        }        return null;    })();";
            webView.evaluateJavascript(creativeId, value -> {
                putCampaign(jsonBuilder, value);
            });
        } catch (Exception e) {
            reportError("reflection unity_campaign error：" + e.getMessage() + ", network=" + networkName);
        }
        try {
            // Third lookup, for the label seatId:. Its result goes only to the seatId key.
            String seatId = "(function() {        const container = document.querySelector('.build-info-container.page-container');        if (container) {            const keys = container.querySelectorAll('.build-information-key');            for (let key of keys) {                if (key.textContent.trim() === 'seatId:') {                    const value = key.nextElementSibling;                    return value ? value.textContent.trim() : null;                }            }        }        return null;    })();";
            webView.evaluateJavascript(seatId, value -> {
                putSeatId(jsonBuilder, value);
            });
        } catch (Exception e) {
            reportError("reflection unity_seatId error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    /**
     * Stores the stripped value under both creativeId and adCreateId. A null value leaves the
     * builder unchanged.
     */
    private static void putCreativeId(JsonBuilder jsonBuilder, String value) {
        if (value != null) {
            new StringBuilder().append("creativeId==").append(stripQuotes(value));
            jsonBuilder.putString("creativeId", stripQuotes(value)); //广告素材 ID
            jsonBuilder.putString("adCreateId", stripQuotes(value)); //广告素材 ID
        }
    }

    /**
     * Also writes adCreateId, so whichever of the creativeId and campaign callbacks runs later
     * decides that key.
     */
    private static void putCampaign(JsonBuilder jsonBuilder, String value) {
        if (value != null) {
            String campaignVal = stripQuotes(value);
            jsonBuilder.putString("campaign", campaignVal);
            jsonBuilder.putString("adCreateId", campaignVal);
        }
    }

    /**
     * Only the seatId key is set. A null value leaves the builder unchanged.
     */
    private static void putSeatId(JsonBuilder jsonBuilder, String value) {
        if (value != null) {
            new StringBuilder().append("seatId==").append(stripQuotes(value));
            jsonBuilder.putString("seatId", stripQuotes(value));
        }
    }

    /**
     * 通过 JS 读取 unity 的构建信息
     */
    private static void fillUnityInfo(WebView webView, JsonBuilder jsonBuilder, String networkName) {
        // Must run on the UI thread, because WebView.evaluateJavascript requires it;
        // lookForUnityAdsInfo posts it through runOnUiThread.
        evaluateUnityBuildInfo(webView, jsonBuilder, networkName);
    }

    /**
     * Runs on the executor two seconds after the scripts were started. It builds the JSON at that
     * moment, so script results that have not arrived yet are missing from the upload. The event
     * uses the ADQ_COLLECT_APPLOVIN_INFO type and is told apart by the name adq_unity_info;
     * putAdMessage adds the type code as a string first.
     */
    private static void uploadUnityInfo(JsonBuilder jsonBuilder) {
        new StringBuilder().append(" 2s 后获取的数据是: ").append(jsonBuilder.build().toString());
        AdqKeyCommonType type = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
        AdUtils.putAdMessage(jsonBuilder, String.valueOf(type.getCode()));
        TalneTixManager.getInstance().uploadAdqCommonEvent(type, "adq_unity_info", jsonBuilder.build().toString(), "", "");
    }

    /**
     * 按渠道从 html 中取出跳转链接等信息
     */
    private static void lookForJumpUrl(Activity activity, String html, String creativeId, AdSdkSettings adInfo, JSONObject adObject, JSONObject payload, String oldTemplateName, String newTemplateName, JsonBuilder jsonBuilder) {
        // Cuts the ad's JSON context out of the inline script in html and hands it to the matching
        // parser. The network name decides both the markers and the offsets, and an unrecognized
        // name does nothing.
        String networkName = "";
        try {
            networkName = adInfo.interstitialId;
            if ("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)) {
                String adContextData = "";
                // On the exchange path, a missing marker still runs the parser with an empty
                // context, so the payload and settings fields are reported anyway.
                if (html.contains("var sioDataObject")) {
                    int startIndex = html.indexOf("var sioDataObject");
                    int endIndex = html.indexOf("var adDetails");
                    // Both indexes must be greater than 0; a marker at index 0 or a missing one
                    // means nothing is parsed on this branch.
                    if (startIndex > 0 && endIndex > 0) {
                        // "var sioDataObject" is 17 characters, so +19 skips two more before the
                        // trim, and endIndex - 2 drops the two characters before "var adDetails".
                        // Example: marker at 100 and "var adDetails" at 400 give characters 119 to
                        // 397. If the end falls before the start, substring throws and the catch
                        // reports it.
                        adContextData = html.substring(startIndex + 19, endIndex - 2);
                        adContextData = adContextData.trim();
                        parseApplovinExchangeJson(activity, adContextData, creativeId, adInfo, adObject, payload, oldTemplateName, newTemplateName, jsonBuilder);
                    }
                } else {
                    parseApplovinExchangeJson(activity, adContextData, creativeId, adInfo, adObject, payload, oldTemplateName, newTemplateName, jsonBuilder);
                }
            } else if ("applovin".equalsIgnoreCase(networkName)) {
                // Unlike the exchange branch, nothing is parsed or uploaded when the ad-context
                // marker is missing.
                if (html.contains("ad-context")) {
                    int startIndex = html.indexOf("ad-context");
                    int endIndex = html.indexOf("var adDetails");
                    if (startIndex > 0 && endIndex > 0) {
                        // "ad-context" is 10 characters, so +12 skips two more, and endIndex - 19
                        // drops the 19 characters before "var adDetails". Example: marker at 50
                        // and "var adDetails" at 300 give characters 62 to 280.
                        String adContextData = html.substring(startIndex + 12, endIndex - 19);
                        adContextData = adContextData.trim();
                        parseApplovinJson(activity, adContextData, creativeId, adInfo, adObject, oldTemplateName, newTemplateName, jsonBuilder);
                    }
                }
            }
        } catch (Exception e) {
            // Errors from either branch, including bad offsets, are reported with the network name
            // and stop the lookup.
            reportError("lookJumpUrl error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    /**
     * 收集广告信息
     *
     * @param adInfo     AdInfo
     */
    public static void handleAd(@NonNull Activity activity, @NonNull AdSdkSettings adInfo) {
        // Dispatches on the network name compared without case. An empty name returns at once, and
        // a name matching none of the four strings does nothing.
        String networkName = adInfo.interstitialId;
        if (TextUtils.isEmpty(networkName)) {
            return;
        }
        if ("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)) {
            lookForApplovinExchangeAdView(activity, adInfo);
        } else if ("applovin".equalsIgnoreCase(networkName)) {
            // This name is handed to ApplovinAdInfo rather than to a lookup in this class.
            new ApplovinAdInfo().sendAdObject(activity, adInfo);
        } else if ("Liftoff Monetize".equalsIgnoreCase(networkName)) {
            // When the helper is configured, reportExecute runs with the isEnableVungle flag
            // whether or not the flag is set. The reflection lookup happens only when the flag is
            // set.
            if (VungleCollectHelper.isConfigured) {
                JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
                VungleCollectHelper.getInstance().reportExecute(jsonBuilder, VungleCollectHelper.isEnableVungle);
                if (VungleCollectHelper.isEnableVungle) {
                    lookForLiftoffMonetizeInfo(activity, adInfo);
                }
            }
        } else if ("Unity Ads".equalsIgnoreCase(networkName)) {
            // The Unity path needs both isConfigured and isEnableUnity.
            if (VungleCollectHelper.isConfigured && VungleCollectHelper.isEnableUnity) {
                lookForUnityAdsInfo(activity, adInfo);
            }
        }
    }

    /**
     * 查找 APPLOVIN_EXCHANGE 渠道的广告信息
     */
    private static void lookForApplovinExchangeAdView(@NonNull Activity activity, @NonNull AdSdkSettings adInfo) {
        // Each value starts as "", so the event carries these keys even when a reflection read
        // fails.
        String templateName = "", templateVersion = "", videoUrl = "", videoTitle = "", jumpUrl = "";
        new StringBuilder().append("lookingForApplovinExchangeAdView: 开始处理中=").append(adInfo.interstitialId);
        String networkName = adInfo.interstitialId;
        WebView webView = null;
        try {
            // FindView.findView searches the activity for a WebView. Without one there is nothing
            // to read, and the method returns without reporting.
            View view = FindView.findView(activity, WebView.class);
            if (view != null) {
                webView = (WebView) view;
            }
        } catch (Exception e) {
            reportError("look WebView error：" + e.getMessage() + ", network=" + networkName);
        }
        if (webView == null) {
            return;
        }
        ReflectUtils wrapper;
        try {
            // A failure to wrap the WebView is reported; the failure on the next read only
            // returns.
            wrapper = ReflectUtils.on(webView);
        } catch (Exception e) {
            reportError("reflection info error：" + e.getMessage() + ", network=" + networkName);
            return;
        }
        Object wrappedObject;
        try {
            // Wraps the ReflectUtils wrapper itself and reads its field object. The reflection
            // reads below start from that value, and a null value or a failure ends the method
            // silently.
            wrappedObject = ReflectUtils.on(wrapper).field("object").get();
        } catch (Exception e) {
            return;
        }
        if (wrappedObject == null) {
            return;
        }
        try {
            // Field e holds the ad state. fullResponse becomes payload only if it is a JSONObject,
            // and adObject must be a JSONObject or nothing is built or uploaded.
            Object objE = ReflectUtils.on(wrappedObject).field("e").get();
            JSONObject payload = null;
            Object fullResponse = ReflectUtils.on(objE).field("fullResponse").get();
            if (fullResponse instanceof JSONObject) {
                payload = (JSONObject) fullResponse;
            }
            Object objAdObject = ReflectUtils.on(objE).field("adObject").get();
            if (objAdObject instanceof JSONObject) {
                JSONObject adObject = (JSONObject) objAdObject;
                String adId = adObject.optString("ad_id");
                String requiredHtmlResources = adObject.optString("required_html_resources");
                String html = adObject.optString("html");
                String webViewSettings = adObject.optString("web_view_settings");
                String type = adObject.optString("type");
                // html_template is used when html is empty or missing.
                if (TextUtils.isEmpty(html)) {
                    html = adObject.optString("html_template");
                }
                new StringBuilder().append("lookingForApplovinAdView adId=").append(adId).append(", type=").append(type)
                        .append("，requiredHtmlResources=").append(requiredHtmlResources).append(", webViewSettings=").append(webViewSettings);
                boolean isVideo = false;
                try {
                    if (!TextUtils.isEmpty(html)) {
                        // Template name and version come from the leading HTML comment; they stay
                        // "" when parseTemplateInfo returns null.
                        AbstractMap.SimpleEntry<String, String> entry = parseTemplateInfo(html, networkName);
                        if (entry != null) {
                            templateName = entry.getKey();
                            templateVersion = entry.getValue();
                        }
                    }
                    try {
                        // The string in field q is taken as the video URL. A value that is not a
                        // string, or a failed read, gives "".
                        Object objQ = ReflectUtils.on(objE).field("q").get();
                        videoUrl = objQ instanceof String ? String.valueOf(objQ) : "";
                    } catch (ReflectUtils.ReflectException ex) {
                        ex.printStackTrace();
                        videoUrl = "";
                    }
                    // Only a URL containing .mp4 counts as video, and only then is the title read
                    // from field k. Any other URL clears the title and leaves isVideo false.
                    if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".mp4")) {
                        try {
                            Object objVideoTitle = ReflectUtils.on(objE).field("k").get();
                            videoTitle = objVideoTitle instanceof String ? String.valueOf(objVideoTitle) : "";
                        } catch (ReflectUtils.ReflectException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            Object objL = ReflectUtils.on(objE).field("l").get();
                            if (objL instanceof String) {
                                String.valueOf(objL);
                            }
                        } catch (ReflectUtils.ReflectException ex) {
                            ex.printStackTrace();
                        }
                        isVideo = true;
                    } else {
                        videoTitle = "";
                    }
                } catch (ReflectUtils.ReflectException reflectException) {
                    videoTitle = "";
                    try {
                        Object objAGj = ReflectUtils.on(objE).field("aGj").get();
                        if (objAGj instanceof String) {
                            videoUrl = String.valueOf(objAGj);
                        }
                    } catch (ReflectUtils.ReflectException ex) {
                        reflectException.printStackTrace();
                    }
                    try {
                        Object objTitle = ReflectUtils.on(objE).field("title").get();
                        if (objTitle instanceof String) {
                            videoTitle = String.valueOf(objTitle);
                        }
                    } catch (ReflectUtils.ReflectException ex) {
                        reflectException.printStackTrace();
                    }
                    try {
                        Object objAXe = ReflectUtils.on(objE).field("aXe").get();
                        Object objAXA = ReflectUtils.on(objAXe).field("aXA").get();
                        Object objJumpUrl = ReflectUtils.on(objAXA).field("uriString").get();
                        if (objJumpUrl instanceof String) {
                            jumpUrl = String.valueOf(objJumpUrl);
                        }
                    } catch (ReflectUtils.ReflectException ex) {
                        reflectException.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(html)) {
                        AbstractMap.SimpleEntry<String, String> entry = parseTemplateInfo(html, networkName);
                        if (entry != null) {
                            templateName = entry.getKey();
                            templateVersion = entry.getValue();
                        }
                    }
                    isVideo = true;
                }
                new StringBuilder().append("lookingForApplovinAdView: templateName=").append(templateName)
                        .append(", templateVersion=").append(templateVersion);

                // Builds the event from adInfo and records the video fields and the jump URL,
                // using the video title as adInfoName. lookForJumpUrl then adds the parsed context
                // and uploads. adId is passed as the creative ID, and the template name and
                // version as the old and new template names.
                JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder(AdEventParams.build(adInfo));
                jsonBuilder.putBoolean("isVideo", isVideo);
                jsonBuilder.putString("videoUrl", videoUrl);
                jsonBuilder.putString("videoTitle", videoTitle);
                jsonBuilder.putString("adInfoName", videoTitle);
                jsonBuilder.putString("openUrl", jumpUrl);
                //查出跳转链接
                lookForJumpUrl(activity, html, adId, adInfo, adObject, payload, templateName, templateVersion, jsonBuilder);
            }
        } catch (Exception e) {
            // Any other failure, such as a missing field e, is reported and nothing is uploaded.
            reportError("reflection info error：" + e.getMessage() + ", network=" + networkName);
        }
    }


    /**
     * 查找 Liftoff Monetize 渠道的广告信息
     */
    private static void lookForLiftoffMonetizeInfo(@NonNull Activity activity, @NonNull AdSdkSettings adInfo) {
        // Walks mContext, then mraidPresenter, then advertisement on the found WebView. Anything
        // other than an AdPayload, or an AdPayload with no ad unit, ends the method without an
        // upload.
        String networkName = adInfo.interstitialId;
        WebView webView = null;
        try {
            View view = FindView.findView(activity, WebView.class);
            if (view != null) {
                webView = (WebView) view;
            }
        } catch (Exception e) {
            reportError("look WebView error：" + e.getMessage() + ", network=" + networkName);
        }
        if (webView == null) {
            return;
        }
        try {
            Object objMContext = ReflectUtils.on(webView).field("mContext").get(); //Context
            Object objMraidPresenter = ReflectUtils.on(objMContext).field("mraidPresenter").get();
            Object objAdvertisement = ReflectUtils.on(objMraidPresenter).field("advertisement").get(); //com.vungle.ads.internal.model.AdPayload
            if (!(objAdvertisement instanceof AdPayload)) {
                return;
            }

            AdPayload.AdUnit adUnit = ((AdPayload) objAdvertisement).adUnit();
            if (adUnit == null) {
                return;
            }

            JsonBuilder jsonBuilder = createJsonBuilder(adInfo);

            // replacements starts empty, so the upload still has a JSON string when there are no
            // template settings.
            JSONObject replacements = new JSONObject();
            String adSource = "", appId = "", dspName = "", adomain = "", adCreateId = "", adCreateReviewId = "", videoUrl = "", templateName = "", templateVersion = "", sessionId = "", creativeType = "", jumpUrl = "";
            int videoDurationSec = 0;
            AdPayload.TemplateSettings templateSettings = adUnit.getTemplateSettings();
            if (templateSettings != null) {
                Map<String, String> normalReplacements = templateSettings.getNormalReplacements();
                if (normalReplacements != null) {
                    // Copies the template's normal replacement map into a JSONObject and reads the
                    // fields by key. Missing keys give "", and a missing VIDEO_DURATION gives 0.
                    // CREATIVE_ID fills both adCreateId and adCreateReviewId.
                    replacements = new JSONObject(normalReplacements);
                    adSource = replacements.optString("AD_SOURCE");
                    appId = replacements.optString("APP_STORE_ID");
                    dspName = replacements.optString("");
                    adomain = replacements.optString("ADVERTISER_DOMAIN"); //广告投放域名
                    adCreateId = replacements.optString("CREATIVE_ID"); //广告素材 ID
                    adCreateReviewId = replacements.optString("CREATIVE_ID"); //广告参考素材 ID
                    videoUrl = replacements.optString("ORIGINAL_VIDEO_URL"); //视频地址
                    videoDurationSec = replacements.optInt("VIDEO_DURATION", 0); //视频时长
                    templateName = replacements.optString("OBSERVED_EXPERIMENTS");
                    templateVersion = replacements.optString("NAUTILUS_VERSION");
                    sessionId = replacements.optString("SESSION_ID");
                    creativeType = replacements.optString("CREATIVE_TYPE");
                    jumpUrl = replacements.optString("CTA_BUTTON_URL");
                }
            }
            // Falls back to the ad unit's market ID when APP_STORE_ID is empty, and to "" when
            // that is null too, so appId is never null.
            if (TextUtils.isEmpty(appId)) {
                appId = adUnit.getAdMarketId();
            }
            if (appId == null) {
                appId = "";
            }

            String deeplinkUrl = adUnit.getDeeplinkUrl();
            String advAppId = adUnit.getAdvAppId();

            String appIdStr = "";
            if (!TextUtils.isEmpty(advAppId)) {
                // Takes the text from 9 characters after "app_id" up to 4 characters before
                // "eventID". Example: "app_id" at 10 and "eventID" at 40 give characters 19 to 35.
                // If the end falls before the start, substring throws and the outer catch skips
                // the upload.
                int startIndex = advAppId.indexOf("app_id") + 9;
                int endIndex = advAppId.indexOf("eventID") - 4;
                if (startIndex > 0 && endIndex > 0) {
                    appIdStr = advAppId.substring(startIndex, endIndex);
                }
            }

            // AD_SOURCE is reported under adInfoName, and SESSION_ID under ad_source_id.
            jsonBuilder.putString("adInfoName", adSource);
            jsonBuilder.putString("appId", appId);
            jsonBuilder.putString("dsp_name", dspName);
            jsonBuilder.putString("adomain", adomain);
            jsonBuilder.putString("adCreateId", adCreateId);
            jsonBuilder.putString("adCreateReviewId", adCreateReviewId);
            jsonBuilder.putString("videoUrl", videoUrl);
            jsonBuilder.putInt("durationSec", videoDurationSec);
            jsonBuilder.putString("templateName", templateName);
            jsonBuilder.putString("templateVersion", templateVersion);
            jsonBuilder.putString("ad_source_id", sessionId);
            jsonBuilder.putString("creativeType", creativeType);
            jsonBuilder.putString("networkName", networkName);
            jsonBuilder.putString("openUrl", jumpUrl);

            // Blanks USER_AGENT only in the copied map, so the raw replacements sent as the last
            // upload argument carry no user agent. The AdPayload's own map is not changed.
            replacements.put("USER_AGENT", "");

            // putAdMessage adds the type code to the builder before it is turned into the event's
            // JSON.
            AdqKeyCommonType type = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
            AdUtils.putAdMessage(jsonBuilder, String.valueOf(type.getCode()));
            TalneTixManager.getInstance().uploadAdqCommonEvent(type,
                    "adq_liftoff_monetize_vungle_info", jsonBuilder.build().toString(), "", replacements.toString());
        } catch (Exception e) {
            reportError("reflection info error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    /**
     * 查找 Unity Ads 渠道的广告信息
     */
    private static void lookForUnityAdsInfo(@NonNull Activity activity, @NonNull AdSdkSettings adInfo) {
        // Unlike the other paths, a failure to find the WebView is only printed, not reported.
        String networkName = adInfo.interstitialId;
        WebView webView = null;
        try {
            View view = FindView.findView(activity, WebView.class);
            if (view != null) {
                webView = (WebView) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView == null) {
            return;
        }
        try {
            // The builder is created here, off the UI thread, and is shared by the script
            // callbacks and the delayed upload.
            JsonBuilder jsonBuilder = createJsonBuilder(adInfo);
            jsonBuilder.putString("networkName", networkName);

            WebView finalWebView = webView;
            // The scripts run on the UI thread, and the scheduled upload reads the same builder on
            // the executor 2000 ms later. Values from scripts that finish after that are not in
            // the upload.
            activity.runOnUiThread(() -> fillUnityInfo(finalWebView, jsonBuilder, networkName));

            TaskExecutor.getInstance().schedule(() -> uploadUnityInfo(jsonBuilder), 2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            reportError("reflection unity info error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    /**
     * 解析出对应的信息并上报
     *
     * @param activity    Activity
     * @param adContextData String
     * @param creativeId    String
     * @param adInfo        AdInfo
     * @param adObject      JSONObject
     * @param templateName  String
     * @param templateVersion  String
     * @param jsonBuilder   JsonBuilder
     */
    private static void parseApplovinJson(Activity activity, String adContextData, String creativeId, AdSdkSettings adInfo, JSONObject adObject, String templateName, String templateVersion, JsonBuilder jsonBuilder) {
        try {
            // A context that is not valid JSON throws here. The whole method then ends in the
            // catch, with no upload and no stored bean.
            JSONObject jsonObject = new JSONObject(adContextData);
            JSONObject adJson = jsonObject.optJSONObject("ad");
            String template = "";
            if (adJson != null) {
                template = adJson.optString("template");
            }
            String openUrl = "", domain = "", appId = "";
            JSONObject openJson = jsonObject.optJSONObject("open");
            if (openJson != null) {
                openUrl = openJson.optString("redirectUrl");
            }

            // The close-button delay is kept as a string, so a missing value gives "" rather than
            // 0.
            String buttonDelayMillis = "";
            JSONObject closeJson = jsonObject.optJSONObject("close");
            if (closeJson != null) {
                buttonDelayMillis = closeJson.optString("buttonDelayMillis");
            }

            String fullScreenLoaderCloseButtonDelayMillis = "";
            JSONObject fullScreenLoaderJson = jsonObject.optJSONObject("fullScreenLoader");
            if (fullScreenLoaderJson != null) {
                JSONObject fullScreenLoaderCloseJson = fullScreenLoaderJson.optJSONObject("close");
                if (fullScreenLoaderCloseJson != null) {
                    fullScreenLoaderCloseButtonDelayMillis = fullScreenLoaderCloseJson.optString("buttonDelayMillis");
                }
            }

            //用于视频
            long durationSec = 0, skipObjButtonShowDelayMillis = 0, buttonShowDelayMillisForVideoObj = 0;
            String buttonStyleForVideoObj = "";
            // All video fields keep their false or 0 defaults when the video object or its skip
            // object is absent.
            boolean isMutedForVideoObj = false, isAutoOpenOnVideoEnd = false, isAdInfoButtonVisible = false, unmuteDelayMillis = false, isCountdownVisibleForVideoObj = false;
            JSONObject videoJson = jsonObject.optJSONObject("video");
            if (videoJson != null) {
                durationSec = videoJson.optLong("durationSec", 0);
                isMutedForVideoObj = videoJson.optBoolean("isMuted");
                isAutoOpenOnVideoEnd = videoJson.optBoolean("isAutoOpenOnVideoEnd");
                isAdInfoButtonVisible = videoJson.optBoolean("isAdInfoButtonVisible");
                unmuteDelayMillis = videoJson.optBoolean("unmuteDelayMillis");
                JSONObject skipJsonVideoObj = videoJson.optJSONObject("skip");
                if (skipJsonVideoObj != null) {
                    buttonStyleForVideoObj = skipJsonVideoObj.optString("buttonStyle", "");
                    buttonShowDelayMillisForVideoObj = skipJsonVideoObj.optLong("buttonShowDelayMillis", 0);
                    isCountdownVisibleForVideoObj = skipJsonVideoObj.optBoolean("isCountdownVisible");
                }
            }

            // The app name comes from the endcard objects at the root of the context.
            String adInfoName = getAdInfoName(jsonObject);

            //用于可玩广告
            String playableUrl = "", buttonStyle = "";
            boolean isMuted = false;
            JSONObject playableJson = jsonObject.optJSONObject("playable");
            if (playableJson != null) {
                playableUrl = playableJson.optString("url", "");
                isMuted = playableJson.optBoolean("isMuted");
                JSONObject skipJsonPlayableObj = playableJson.optJSONObject("skip");
                if (skipJsonPlayableObj != null) {
                    buttonStyle = skipJsonPlayableObj.optString("buttonStyle");
                    skipObjButtonShowDelayMillis = skipJsonPlayableObj.optLong("buttonShowDelayMillis");
                }
            }

            try {
                // domain is the host of the redirect URL, which is null when the URL has no host.
                // Only hierarchical URIs give query parameters, so an opaque URI leaves appId
                // empty. Example: a redirect with host h and query id=p gives domain h and appId
                // p.
                Uri uri = Uri.parse(openUrl);
                domain = uri.getHost();
                if(uri.isHierarchical()){//非分层的 uri 无法读取查询参数
                    appId = uri.getQueryParameter("id");
                }
            } catch (Exception e) {
                reportError("uri domain error=" + e.getMessage());
            }

            // adInfo.appKey becomes the reference creative ID, with null turned into "".
            String adCreateIdNew = adInfo.appKey;
            if (TextUtils.isEmpty(adCreateIdNew)) {
                adCreateIdNew = "";
            }
            if (TextUtils.isEmpty(appId)) {
                appId = "";
            }
            //广告信息保存到配置中
            AdCollectInfoBean adCollectInfoBean = getCollectInfoBean();
            // Updates the bean that AdSoundManager already holds, or a new one, and stores it
            // back. Fields not set here keep their earlier values.
            adCollectInfoBean.adId = AdSoundManager.adId;
            adCollectInfoBean.appName = adInfoName; //应用名称
            adCollectInfoBean.appPackage = appId; //应用包名
            adCollectInfoBean.dspName = "";
            adCollectInfoBean.adDomain = domain; //应用域名
            adCollectInfoBean.adOpenUrl = openUrl; //跳转地址
            adCollectInfoBean.creativesId = creativeId; //广告素材 ID
            adCollectInfoBean.adReviewCreativeId = adCreateIdNew; //广告参考素材 ID
            adCollectInfoBean.adRevenue = adInfo.ratio; // 广告收益
            adCollectInfoBean.adShowTimestamp = System.currentTimeMillis(); //广告显示时间戳
            adCollectInfoBean.adAggPlatform = adInfo.mediator; //广告平台枚举
            adCollectInfoBean.adType = adInfo.adType.name(); //广告类型
            adCollectInfoBean.adNetworkName = adInfo.interstitialId; //广告渠道名称
            try {
                // durationSec is narrowed to int: 30 stays 30, and values beyond the int range
                // wrap.
                adCollectInfoBean.videoDuration = (int) durationSec;
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveCollectInfo(adCollectInfoBean);

            // adId carries creativeId, while adCreateId carries adInfo.appSecret. The context's
            // own template goes under templateName, and the name from the HTML comment moves to
            // templateNameOld.
            jsonBuilder.putString("adUnitId", adInfo.bannerId); //广告 ID
            jsonBuilder.putString("adId", creativeId); //广告素材 ID
            jsonBuilder.putString("adCreateId", adInfo.appSecret); //广告素材 ID
            jsonBuilder.putString("adCreateReviewId", adCreateIdNew); //广告参考素材 ID
            jsonBuilder.putString("networkName", adInfo.interstitialId);//渠道名称
            jsonBuilder.putEnum("adType", adInfo.adType); //广告类型
            jsonBuilder.putDouble("adRevenue", adInfo.ratio); //广告收益
            jsonBuilder.putString("templateName", template); //新的模版名称
            jsonBuilder.putString("templateVersion", templateVersion); //模版版本
            jsonBuilder.putString("templateNameOld", templateName); //旧的模版名称
            jsonBuilder.putString("openUrl", openUrl); //跳转链接
            jsonBuilder.putString("adInfoName", adInfoName); //广告信息名称
            jsonBuilder.putString("domain", domain); //域名
            jsonBuilder.putString("appId", appId); //商店 APP_ID
            jsonBuilder.putString("s_ad_agg_platform", adInfo.mediator); //广告平台枚举名称
            // Uses the bean's timestamp, so the event and the stored bean show the same moment.
            jsonBuilder.putLong("s_ad_show_timestamp", adCollectInfoBean.adShowTimestamp); //广告显示时间戳

            jsonBuilder.putString("buttonDelayMillis", buttonDelayMillis); //关闭按钮延迟显示时间
            jsonBuilder.putString("fullScreenLoaderCloseButtonDelayMillis", fullScreenLoaderCloseButtonDelayMillis); //加载页关闭按钮延迟显示时间

            //用于可玩广告
            jsonBuilder.putString("playableUrl", playableUrl); //播放链接
            jsonBuilder.putBoolean("isMuted", isMuted); //是否静音
            jsonBuilder.putString("buttonStyle", buttonStyle); //跳过按钮样式
            jsonBuilder.putLong("skipObjButtonShowDelayMillis", skipObjButtonShowDelayMillis); //跳过按钮延迟显示时间

            //用于视频
            jsonBuilder.putLong("durationSec", durationSec); //视频时长
            jsonBuilder.putBoolean("isMutedForVideoObj", isMutedForVideoObj); //是否静音
            jsonBuilder.putBoolean("isAutoOpenOnVideoEnd", isAutoOpenOnVideoEnd); //自动跳转结束页
            jsonBuilder.putBoolean("isAdInfoButtonVisible", isAdInfoButtonVisible); //是否显示信息按钮
            jsonBuilder.putBoolean("unmuteDelayMillis", unmuteDelayMillis); //取消静音的延迟显示时间
            jsonBuilder.putString("buttonStyleForVideoObj", buttonStyleForVideoObj); //按钮样式
            jsonBuilder.putLong("buttonShowDelayMillisForVideoObj", buttonShowDelayMillisForVideoObj); //按钮延迟显示时间
            jsonBuilder.putBoolean("isCountdownVisibleForVideoObj", isCountdownVisibleForVideoObj); //显示倒计时

            // Captured before putAdMessage runs, so this snapshot lacks the type code.
            String beforeData = AdUtils.prettyPrintJson(jsonBuilder.build().toString());
            saveCustomJson(activity, "0/custom_json_" + creativeId + ".json", beforeData);

            // Clears html on the caller's adObject itself. Both the raw object uploaded below and
            // the caller's reference lose the page HTML.
            adObject.put("html", "");

            AdqKeyCommonType type = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
            AdUtils.putAdMessage(jsonBuilder, String.valueOf(type.getCode()));
            // Sends the built JSON, the raw context string and the trimmed adObject as separate
            // arguments.
            TalneTixManager.getInstance().uploadAdqCommonEvent(type,
                    "adq_applovin_info", jsonBuilder.build().toString(), adContextData, adObject.toString());
        } catch (Exception e) {
            reportError("parseJson error=" + e.getMessage());
        }
    }

    /**
     * Unlike parseApplovinJson, a bad or empty context skips only the context fields. JSON errors
     * are caught locally, and the payload, identifiers, bean and upload still go ahead. The stored
     * bean is always a new one, so earlier values in AdSoundManager are replaced, not merged.
     */
    private static void parseApplovinExchangeJson(Activity activity, String adContext, String creativeId, AdSdkSettings adInfo, JSONObject adObject, JSONObject payload, String oldTemplateName, String newTemplateName, JsonBuilder jsonBuilder) {
        try {
            String sessionId = "", advertiserId = "", campaignId = "";
            String adIdNew = "", clickUrl = "";
            String title = "", imageUrl = "";
            String developerNameStr = "", titleStr = "", appDomainStr = "";
            String template = "", publisherId = "", developerName = "";
            String creativeWidth = "", creativeHeight = "", userAdvertisingId = "";
            try {
                if (!TextUtils.isEmpty(adContext)) {
                    JSONObject object = new JSONObject(adContext);
                    // A root with at most one key is treated as a wrapper, and its adDetails
                    // object is read instead when present. Example: a root holding only adDetails
                    // with adId 7 gives adIdNew 7.
                    if (object.length() <= 1) {
                        JSONObject adDetails = object.optJSONObject("adDetails");
                        if (adDetails != null) {
                            object = adDetails;
                        }
                    }
                    sessionId = object.optString("sessionId", "");
                    advertiserId = object.optString("advertiserId", "");
                    campaignId = object.optString("campaignId", "");
                    adIdNew = object.optString("adId", "");
                    clickUrl = object.optString("clickUrl", "");
                    title = object.optString("title", "");

                    imageUrl = object.optString("imageUrl", "");

                    // Each asset is an object whose value field holds the text; a missing asset
                    // gives "".
                    JSONObject assets = object.optJSONObject("assets");
                    if (assets != null) {
                        JSONObject developerNameJson = assets.optJSONObject("DEVELOPER_NAME");
                        JSONObject titleJson = assets.optJSONObject("TITLE");
                        JSONObject appDomain = assets.optJSONObject("APP_DOMAIN");
                        developerNameStr = developerNameJson != null ? developerNameJson.optString("value", "") : "";
                        titleStr = titleJson != null ? titleJson.optString("value", "") : "";
                        appDomainStr = appDomain != null ? appDomain.optString("value", "") : "";
                    }

                    template = object.optString("template", "");

                    publisherId = object.optString("publisherId", "");
                    developerName = object.optString("developerName", "");
                    creativeWidth = object.optString("creativeWidth", "");
                    creativeHeight = object.optString("creativeHeight", "");
                    userAdvertisingId = object.optString("userAdvertisingId", "");

                    jsonBuilder.putString("sessionId", sessionId);
                    jsonBuilder.putString("advertiserId", advertiserId);
                    jsonBuilder.putString("campaignId", campaignId);
                    jsonBuilder.putString("adIdNew", adIdNew);
                    jsonBuilder.putString("clickUrl", clickUrl);
                    jsonBuilder.putString("title", title);
                    jsonBuilder.putString("imageUrl", imageUrl);
                    jsonBuilder.putString("developerNameStr", developerNameStr);
                    jsonBuilder.putString("titleStr", titleStr);
                    jsonBuilder.putString("appDomainStr", appDomainStr);
                    jsonBuilder.putString("template", template);
                    jsonBuilder.putString("publisherId", publisherId);
                    jsonBuilder.putString("developerName", developerName);
                    jsonBuilder.putString("creativeWidth", creativeWidth);
                    jsonBuilder.putString("creativeHeight", creativeHeight);
                    jsonBuilder.putString("userAdvertisingId", userAdvertisingId);
                }
            } catch (JSONException e) {
                reportError("parseJson error=" + e.getMessage());
            }

            // These keys are written even when the context was not parsed. They carry the name and
            // version from the HTML comment.
            jsonBuilder.putString("templateName", oldTemplateName);
            jsonBuilder.putString("templateVersion", newTemplateName);

            String domain = "", dspName = "";
            // Payload fields are added only when fullResponse was a JSONObject; otherwise domain
            // and dspName stay "".
            if (payload != null) {
                domain = payload.optString("adomain", "");
                dspName = payload.optString("dsp_name", "");

                jsonBuilder.putString("adId", creativeId);
                jsonBuilder.putString("ad_size", payload.optString("ad_size", ""));
                jsonBuilder.putString("dsp_name", dspName);
                jsonBuilder.putString("dsp_id", payload.optString("dsp_id", ""));
                jsonBuilder.putString("adomain", domain);
            }

            String adCreateIdNew = adInfo.appKey;
            if (TextUtils.isEmpty(adCreateIdNew)) {
                adCreateIdNew = "";
            }

            //广告信息保存到配置中
            AdCollectInfoBean adCollectInfoBean = new AdCollectInfoBean();
            try {
                // appName and appPackage are left empty on this path, and creativesId comes from
                // the context's adId, not from creativeId.
                adCollectInfoBean.adId = AdSoundManager.adId;
                adCollectInfoBean.appName = ""; //应用名称
                adCollectInfoBean.appPackage = ""; //应用包名
                adCollectInfoBean.dspName = dspName;
                adCollectInfoBean.adDomain = domain; //应用域名
                adCollectInfoBean.adOpenUrl = clickUrl; //跳转地址
                adCollectInfoBean.creativesId = adIdNew; //广告素材 ID
                adCollectInfoBean.adReviewCreativeId = adCreateIdNew; //广告参考素材 ID
                adCollectInfoBean.adRevenue = adInfo.ratio; // 广告收益
                adCollectInfoBean.adShowTimestamp = System.currentTimeMillis(); //广告显示时间戳
                adCollectInfoBean.adAggPlatform = adInfo.mediator; //广告平台枚举
                adCollectInfoBean.adType = adInfo.adType.name(); //广告类型
                adCollectInfoBean.adNetworkName = adInfo.interstitialId; //广告渠道名称
                adCollectInfoBean.videoDuration = 0;
                saveCollectInfo(adCollectInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // adId is written again with the same creativeId, so it is set even when there is no
            // payload.
            jsonBuilder.putString("adId", creativeId); //广告素材 ID
            jsonBuilder.putString("adUnitId", adInfo.bannerId); //广告 ID
            jsonBuilder.putString("adCreateId", adInfo.appSecret); //广告素材 ID
            jsonBuilder.putString("adCreateReviewId", adCreateIdNew); //广告参考素材 ID
            jsonBuilder.putString("networkName", adInfo.interstitialId);
            jsonBuilder.putEnum("adType", adInfo.adType);
            jsonBuilder.putDouble("adRevenue", adInfo.ratio);
            jsonBuilder.putString("s_ad_agg_platform", adInfo.mediator);
            jsonBuilder.putLong("s_ad_show_timestamp", adCollectInfoBean.adShowTimestamp);

            // Captured before putAdMessage runs, so this snapshot lacks the type code.
            String beforeData = AdUtils.prettyPrintJson(jsonBuilder.build().toString());

            // These fields are cleared on a copy of the ad's JSONObject before it is uploaded.
            // With org.json, putting null removes the key instead of storing null.
            adObject = new JSONObject(adObject.toString());
            adObject.put("click_tracking_url", "");
            adObject.put("video_click_tracking_urls", null);
            adObject.put("xml", "");
            adObject.put("html", "");
            adObject.put("html_template", "");
            adObject.put("mute_image", "");
            adObject.put("unmute_image", "");

            AdqKeyCommonType type = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
            AdUtils.putAdMessage(jsonBuilder, String.valueOf(type.getCode()));
            // The event name is the same as the other AppLovin path; the JSON keys differ.
            TalneTixManager.getInstance().uploadAdqCommonEvent(type,
                    "adq_applovin_info", jsonBuilder.build().toString(), adContext, adObject.toString());


            // Runs after the upload and receives the snapshot taken before putAdMessage.
            saveCustomJson(activity, "0/custom_json_exchange_" + creativeId + ".json", beforeData);
        } catch (Exception e) {
            reportError("parseJson error=" + e.getMessage());
        }
    }

    /**
     * 保存到配置
     *
     * @param adCollectInfoBean AdCollectInfoBean
     */
    private static void saveCollectInfo(AdCollectInfoBean adCollectInfoBean) {
        // Replaces the bean AdSoundManager holds. The exchange path passes a fresh bean, and
        // parseApplovinJson passes the one it read through getCollectInfoBean.
        AdSoundManager.getInstance().setAdCollectInfo(adCollectInfoBean);
    }

    // 空实现，不写入本地文件
    private static void saveCustomJson(@NonNull Activity activity, String fileName, String jsonStr) {
    }

}
