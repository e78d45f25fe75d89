/*
 * Collects details of the ad now on screen and uploads them as an ad-quality event, choosing a
 * strategy from the network name in AdSettings.interstitialId. processAdInfo is the entry point.
 * For "APPLOVIN_EXCHANGE" it finds the Activity's WebView, reads the renderer's adObject and
 * fullResponse JSON through reflection, cuts an embedded JSON block out of the ad HTML in
 * lookJumpUrl and passes it to parseExchangeJson. "Liftoff Monetize" reads the Vungle AdPayload's
 * template replacements, and "Unity Ads" runs page scripts in the WebView and uploads two seconds
 * later. The parsers overwrite the AdCollectInfoBean held by TalneTixController, and failures go
 * to reportError as tracking events instead of being thrown.
 */
package f8;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.analysis.AdqKeyCommonType;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.fenletra.sdk.utils.FindView;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.vungle.ads.internal.model.AdPayload;

import app.norrelia.TalneTixController;

import e8.AdEventParams;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSettings;

import abtest.CollectVungleHelper;

import ad.ApplovinAdInfo;

import org.cocos2dx.javascript.JsonUtils;

/**
 * Holds only static helpers and no fields; state that outlives a call lives in
 * TalneTixController's AdCollectInfoBean or in the JsonBuilder handed from one helper to the next.
 */
public class ApplovinAdInfoReporter {
    /**
     * Turns a caught failure into one "s_app_listener_catch" tracking event with the fixed stage
     * "adApplovinInfo_7720" and code "7720". Every failure in this class is reported under that
     * one code, so reports are told apart only by the message text, which callers prefix with the
     * failing step and usually the network name.
     */
    public static void reportError(String error){
        GlDataManager.thinking.eventTracking("s_app_listener_catch",
                new JsonBuilder()
                        .put("s_catch_msg", error)
                        .put("s_stage", "adApplovinInfo_7720")
                        .put("s_catch_code", "7720")
                        .builder()
        );
    }
    /**
     * Returns the bean the controller holds now, or a new empty one when none is set, so the
     * parsers can assign fields without null checks; a new bean reaches the controller only when
     * saveAdCollectInfo is called with it afterwards.
     */
    private static AdCollectInfoBean currentCollectInfo() {
        AdCollectInfoBean bean = TalneTixController.getInstance2().getAdCollectInfo();
        if (bean == null) {
            bean = new AdCollectInfoBean();
        }
        return bean;
    }

    /**
     * Looks for an app name in three places under "endcard", in order, and keeps the first
     * non-empty one: appInfo.name, then videoOverlay.advertiserInfo.name, then
     * advertiserInfo.name. Example:
     * {"endcard":{"appInfo":{"name":""},"advertiserInfo":{"name":"X"}}} fails the first two and
     * returns "X". Returns "" when "endcard" is absent or nothing matches; an exception is
     * reported and the value found so far is returned.
     */
    @NonNull
    private static String extractAppName(JSONObject jsonObject) {
        String appName = "";
        try {
            JSONObject endcardObj = jsonObject.optJSONObject("endcard");
            if (endcardObj != null) {
                //是否有appInfo字段
                JSONObject endcardAppInfoObj = endcardObj.optJSONObject("appInfo");
                // org.json's optString returns "" for a missing key, so an absent appInfo name
                // leaves appName empty and lets the checks below try the next source.
                appName = endcardAppInfoObj != null ? endcardAppInfoObj.optString("name") : "";
                //如果无appInfo字段找videoOverlay/advertiserInfo->name
                if (TextUtils.isEmpty(appName)) {
                    JSONObject videoOverlayObj = endcardObj.optJSONObject("videoOverlay");
                    if (videoOverlayObj != null) {
                        JSONObject advertiserInfoObj = videoOverlayObj.optJSONObject("advertiserInfo");
                        appName = advertiserInfoObj != null ? advertiserInfoObj.optString("name", "") : "";
                    }
                }
                //如果都无找endcard/advertiserInfo/name
                if (TextUtils.isEmpty(appName)) {
                    JSONObject endcardAdvertiserInfoObj = endcardObj.optJSONObject("advertiserInfo");
                    appName = endcardAdvertiserInfoObj != null ? endcardAdvertiserInfoObj.optString("name", "") : "";
                }
            }
        } catch (Exception e) {
            reportError("getAdInfoName error："+e.getMessage());
        }
        return appName;
    }
    /**
     * With settings, starts from the common ad-event fields built from AdSettings and adds the
     * mediator, the revenue figure (ratio) and the current time as show timestamp. With null
     * settings only the plain builder is returned, so those three keys are absent from the upload.
     */
    private static JsonBuilder buildBaseBuilder(@Nullable AdSettings adSettings) {
        JsonBuilder jsonBuilder;
        if (adSettings != null) {
            jsonBuilder = AdqJsonBuilder.getJsonBuilder(AdEventParams.build(adSettings));
            //聚合平台名称
            jsonBuilder.put("s_ad_agg_platform", adSettings.mediator);
            //adRevenue
            jsonBuilder.put("adRevenue", adSettings.ratio);
            jsonBuilder.put("s_ad_show_timestamp", System.currentTimeMillis());
        } else {
            jsonBuilder = AdqJsonBuilder.getJsonBuilder();
        }
        return jsonBuilder;
    }

    /**
     * Removes every double quote, inner ones included. evaluateJavascript delivers its result
     * JSON-encoded, so a string result arrives wrapped in quotes, for example the text "\"abc\""
     * becomes abc. Empty input returns "".
     */
    @NonNull
    private static String stripQuotes(@NonNull String webValue) {
        // 去除所有双引号
        String cleaned = "";
        if (!TextUtils.isEmpty(webValue)) {
            cleaned = webValue.replaceAll("\"", "");
        }
        return cleaned;
    }

    /**
     * Reads a template name and version from an HTML comment at the start of the markup. It trims
     * the first 100 characters, cuts them just after the first "-->", splits on single spaces and
     * returns tokens 1 and 2. Example: a head of "<!-- tpl 2.3 -->" splits into "<!--", "tpl",
     * "2.3", "-->" and yields ("tpl", "2.3"). Returns null when there is no "<!--" anywhere or
     * when an exception is caught, which is reported with the network name.
     */
    private static AbstractMap.SimpleEntry<String, String> parseTemplateInfo(String html, String networkName) {
        try {
            if (!TextUtils.isEmpty(html) && html.contains("<!--")) {
                String htmlHead = html.substring(0, 100).trim();
                if (!TextUtils.isEmpty(htmlHead)) {
                    int start = htmlHead.indexOf("-->");
                    // A "-->" found at index 0 is rejected, so no result comes from such a head;
                    // adding 3 keeps the closing marker inside the cut text.
                    if (start > 0) {
                        start += 3;
                        htmlHead = htmlHead.substring(0, start);
                        //解析htmlHead，将模板名称和版本取出
                        if (!TextUtils.isEmpty(htmlHead)) {
                            //分割数据
                            String[] split = htmlHead.split(" ");
                            if (split.length > 0) {
                                return new AbstractMap.SimpleEntry<>(split[1], split[2]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            reportError("looking AdView html error="+e.getMessage()+", network="+networkName);
        }
        return null;
    }
    /**
     * Runs three scripts in the page. Each one searches the first element with both classes
     * build-info-container and page-container for a .build-information-key whose trimmed text
     * equals a label ("creativeId:", "campaign:" or "seatId:"), and returns the trimmed text of
     * the next sibling element, or null. evaluateJavascript returns at once and the results arrive
     * later in the callbacks, which write into the shared jsonBuilder, so a reader of the builder
     * must wait for them. Each call has its own try, so one failure does not stop the other two.
     */
    private static void evaluateCreativeInfo(WebView webView, JsonBuilder jsonBuilder, String networkName){
        //查找 creativeId
        try {
            webView.evaluateJavascript(
                    "(function() {" +
                            "        const container = document.querySelector('.build-info-container.page-container');" +
                            "        if (container) {" +
                            "            const keys = container.querySelectorAll('.build-information-key');" +
                            "            for (let key of keys) {" +
                            "                if (key.textContent.trim() === 'creativeId:') {" +
                            "                    const value = key.nextElementSibling;" +
                            "                    return value ? value.textContent.trim() : null;" +
                            "                }" +
                            "            }" +
                            "        }" +
                            "        return null;" +
                            "    })();",
                    value -> {
                        // Only a non-null result is written; the keys are otherwise left out of
                        // the builder.
                        if (value != null) {
                            new StringBuilder().append("creativeId==").append(stripQuotes(value));
                            jsonBuilder.put("creativeId", stripQuotes(value));
                            // adCreateId is also written by the campaign callback below, so
                            // whichever of the two callbacks runs last decides its value.
                            jsonBuilder.put("adCreateId", stripQuotes(value)); // creativeId
                        }
                    }
            );
        } catch (Exception e) {
            reportError("reflection unity_creativeId error："+e.getMessage()+", network="+networkName);
        }

        //查找 campaign
        try {
            webView.evaluateJavascript(
                    "(function() {" +
                            "        const container = document.querySelector('.build-info-container.page-container');" +
                            "        if (container) {" +
                            "            const keys = container.querySelectorAll('.build-information-key');" +
                            "            for (let key of keys) {" +
                            "                if (key.textContent.trim() === 'campaign:') {" +
                            "                    const value = key.nextElementSibling;" +
                            "                    return value ? value.textContent.trim() : null;" +
                            "                }" +
                            "            }" +
                            "        }" +
                            "        return null;" +
                            "    })();",
                    value -> {
                        // The campaign value is stored under both "campaign" and "adCreateId".
                        if (value != null) {
                            String campaign = stripQuotes(value);
                            jsonBuilder.put("campaign", campaign);
                            jsonBuilder.put("adCreateId", campaign);
                        }
                    }
            );
        } catch (Exception e) {
            reportError("reflection unity_campaign error："+e.getMessage()+", network="+networkName);
        }

        //查找 seatId
        try {
            webView.evaluateJavascript(
                    "(function() {" +
                            "        const container = document.querySelector('.build-info-container.page-container');" +
                            "        if (container) {" +
                            "            const keys = container.querySelectorAll('.build-information-key');" +
                            "            for (let key of keys) {" +
                            "                if (key.textContent.trim() === 'seatId:') {" +
                            "                    const value = key.nextElementSibling;" +
                            "                    return value ? value.textContent.trim() : null;" +
                            "                }" +
                            "            }" +
                            "        }" +
                            "        return null;" +
                            "    })();",
                    value -> {
                        if (value != null) {
                            new StringBuilder().append("seatId==").append(stripQuotes(value));
                            jsonBuilder.put("seatId", stripQuotes(value));
                        }
                    }
            );
        } catch (Exception e) {
            reportError("reflection unity_seatId error："+e.getMessage() + ", network="+networkName);
        }
    }

    /**
     * Only forwards to evaluateCreativeInfo; lookUnityAdView calls it on the UI thread.
     */
    private static void evaluateUnityInfo(WebView webView, JsonBuilder jsonBuilder, String networkName){
        evaluateCreativeInfo(webView, jsonBuilder, networkName);
    }

    //2秒后获取数据上报
    private static void uploadUnityInfo(JsonBuilder jsonBuilder) {
        // Runs on the background executor 2000 ms after lookUnityAdView scheduled it, so it
        // serializes only what the script callbacks have written by then; a result arriving later
        // is not part of the upload.
        new StringBuilder().append(" 2s 后获取的数据是: ").append(jsonBuilder.builder().toString());
        // The event is tagged with the ADQ_COLLECT_APPLOVIN_INFO code through putAdMessage and
        // sent as "adq_unity_info" with both extra payload arguments empty.
        AdqKeyCommonType bussineCode = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
        JsonUtils.putAdMessage(jsonBuilder, String.valueOf(bussineCode.getCode()));
        TalneTixManager.getInstance().uploadAdqCommonEvent(//上送带code的事件
                bussineCode
                , "adq_unity_info"
                , jsonBuilder.builder().toString()
                , ""
                , "");
    }


    /**
     * 从 AdView 的 html 中截取广告上下文数据并解析
     *
     * @param adObjectJson  adObject 对象json
     * @param fullResponseObj fullResponse 对象json
     */
    private static void lookJumpUrl(Activity activity, String html, String adId, AdSettings adSettings, JSONObject adObjectJson, JSONObject fullResponseObj, String templateName, String templateVersion, JsonBuilder lastJsonBuilder){
        // Chooses how to cut the ad JSON out of the HTML by network name. For "APPLOVIN_EXCHANGE"
        // it takes the text between "var sioDataObject" and "var adDetails", skipping 19
        // characters after the start marker and stopping 2 before the end marker. For "applovin"
        // it cuts between "ad-context" and "var adDetails" with offsets 12 and 19. The cut text is
        // trimmed before parsing, and any exception is reported with the network name.
        String networkName = "";
        try {
            networkName = adSettings.interstitialId;
            if("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)){
                if (html.contains("var sioDataObject")){
                    int adContextStart = html.indexOf("var sioDataObject");
                    int adContextEnd = html.indexOf("var adDetails");
                    // Both markers must be found past index 0; if either is missing, this branch
                    // neither parses nor uploads anything.
                    if (adContextStart > 0 && adContextEnd > 0){
                        String adContextData = html.substring(adContextStart + 19, adContextEnd - 2).trim();
                        parseExchangeJson(activity, adContextData, adId, adSettings, adObjectJson,fullResponseObj, templateName, templateVersion, lastJsonBuilder);
                    }
                }else{
                    // Without the marker the parser still runs with "", so the fullResponse,
                    // template and AdSettings fields are uploaded even though there is no page
                    // JSON.
                    parseExchangeJson(activity, "", adId, adSettings, adObjectJson, fullResponseObj, templateName, templateVersion, lastJsonBuilder);
                }
            } else if ("applovin".equalsIgnoreCase(networkName)) {
                if (html.contains("ad-context")){
                    int adContextStart = html.indexOf("ad-context");
                    int adContextEnd = html.indexOf("var adDetails");
                    if (adContextStart > 0 && adContextEnd > 0) {
                        String adContextData = html.substring(adContextStart + 12, adContextEnd - 19).trim();
                        parseApplovinJson(activity, adContextData, adId, adSettings, adObjectJson, templateName, templateVersion, lastJsonBuilder);
                    }
                }
            }
        }catch (Exception e){
            reportError("lookJumpUrl error："+e.getMessage()+", network="+networkName);
        }
    }
    /**
     * Does nothing when the network name is empty or matches none of the four names, which are
     * compared case-insensitively. "Liftoff Monetize" needs CollectVungleHelper.vungleEnabled: the
     * helper is then told the intervention finished, passing its enabled flag, and collection runs
     * only while that flag is set. "Unity Ads" needs both vungleEnabled and unityEnabled.
     */
    public static void processAdInfo(@NonNull Activity activity, @NonNull AdSettings adSettings){
        String networkName = adSettings.interstitialId;
        if (TextUtils.isEmpty(networkName)) {
            return;
        }
        if ("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)){
            lookApplovinExchangeAdView(activity, adSettings);
        } else if ("applovin".equalsIgnoreCase(networkName)) {
            // The "applovin" network is handed to ApplovinAdInfo.sendAdObject instead of the
            // reflection path used below for the exchange.
            new ApplovinAdInfo().sendAdObject(activity, adSettings);
        } else if ("Liftoff Monetize".equalsIgnoreCase(networkName)){
            if(CollectVungleHelper.vungleEnabled){
                CollectVungleHelper.getInstance().onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), CollectVungleHelper.enabled);
                if(CollectVungleHelper.enabled){
                    lookLiftoffMonetizeAdView(activity, adSettings);
                }
            }
        } else if ("Unity Ads".equalsIgnoreCase(networkName)){
            if (CollectVungleHelper.vungleEnabled && CollectVungleHelper.unityEnabled){
                lookUnityAdView(activity, adSettings);
            }
        }
    }
    /**
     * Takes the WebView that FindView returns for the activity and returns quietly when there is
     * none. Through reflection it reads the "object" field, then field "e" of that value, and from
     * that object "fullResponse" and "adObject". It gathers the video URL, title, open URL and
     * template info, builds a JsonBuilder from the common event fields and passes everything to
     * lookJumpUrl, which parses and uploads.
     */
    private static void lookApplovinExchangeAdView(@NonNull Activity activity, @NonNull AdSettings adSettings) {
        //获取AdObjectJson
        new StringBuilder().append("lookingForApplovinExchangeAdView: 开始处理中=").append(adSettings.interstitialId);
        WebView webView = null;
        String networkName = adSettings.interstitialId;
        AbstractMap.SimpleEntry<String, String> templateInfo;
        try {
            View adView = FindView.findView(activity, WebView.class);
            if (adView != null){
                webView = (WebView) adView;
            }
        } catch (Exception e) {
            reportError("look WebView error："+e.getMessage()+", network="+networkName);
        }
        // A failed or empty WebView lookup is reported above but ends the method here without a
        // second report.
        if (webView == null) return;
        try {
            ReflectUtils adViewFacadeReflect = ReflectUtils.on(webView);
            Object adController = null;
            try {
                //获取控制器
                adController = ReflectUtils.on(adViewFacadeReflect).field("object").get();
            } catch (Exception e) {
                adController = null;
            }
            // A missing or null "object" field ends the method silently; later reflection failures
            // fall to the outer catch and are reported.
            if (adController == null) return;
            //获取实体
            Object rendererController = ReflectUtils.on(adController).field("e").get();
            //获取 adObject 和 fullResponse
            Object fullResponseFiled = ReflectUtils.on(rendererController).field("fullResponse").get();
            // fullResponse may be absent; parseExchangeJson then skips the adomain, dsp and
            // ad_size fields that come from it.
            JSONObject fullResponseObj = fullResponseFiled instanceof JSONObject ? (JSONObject) fullResponseFiled : null;
            Object adObjectFiled = ReflectUtils.on(rendererController).field("adObject").get();
            JSONObject adObjectJson = adObjectFiled instanceof JSONObject ? (JSONObject) adObjectFiled : null;
            // Without adObject there is no HTML or ad id to parse, so nothing is uploaded.
            if (adObjectJson == null) return;
            String ad_id = adObjectJson.optString("ad_id");
            String requiredHtmlResources = adObjectJson.optString("required_html_resources");
            String webViewSettings = adObjectJson.optString("web_view_settings");
            String type = adObjectJson.optString("type");
            // Falls back to "html_template" when "html" is missing or empty; both lookups return
            // "" rather than null, so later contains calls get a string.
            String html = adObjectJson.optString("html", "");
            if (TextUtils.isEmpty(html)) {
                html = adObjectJson.optString("html_template");
            }
            String templateName = "";
            String templateVersion = "";

            // These defaults are what gets uploaded when the reflective reads below find nothing.
            boolean isVideo = false;//是否是视频
            String videoUrl = "";//视频地址
            String videoTitle = "";//视频title

            String adOpenUrl = "";//点击打开地址
            try {
                //解析adObject里的html，获取模板名称和版本
                if (!TextUtils.isEmpty(html)) {
                    templateInfo = parseTemplateInfo(html, networkName);
                    if (templateInfo != null) {
                        templateName = templateInfo.getKey();
                        templateVersion = templateInfo.getValue();
                    }
                }
                //获取 q、k、l 字段
                try {
                    // The reflected value becomes videoUrl only when it is a String; a missing
                    // field is caught here and leaves videoUrl empty.
                    Object q = ReflectUtils.on(rendererController).field("q").get();
                    videoUrl = q instanceof String ? String.valueOf(q) : "";
                } catch (ReflectUtils.ReflectException reflectException) {
                    videoUrl = "";
                    reflectException.printStackTrace();
                }
                // The ad counts as video only when the URL contains ".mp4", and only then is the
                // title read.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains(".mp4")) {//是否是视频
                    isVideo = true;
                    try {
                        Object k = ReflectUtils.on(rendererController).field("k").get();
                        videoTitle = k instanceof String ? String.valueOf(k) : "";
                    } catch (ReflectUtils.ReflectException reflectException) {
                        videoTitle = "";
                        reflectException.printStackTrace();
                    }
                    try {
                        ReflectUtils.on(rendererController).field("l").get();
                    } catch (ReflectUtils.ReflectException reflectException) {
                        reflectException.printStackTrace();
                    }
                }
            } catch (ReflectUtils.ReflectException reflectError) {
                // This fallback reads another set of fields: "aGj" for the video URL, "title" for
                // the title, and the chain "aXe", "aXA", "uriString" for the open URL. Each read
                // has its own try, so one missing field does not stop the rest.
                try {
                    Object fieldValue = ReflectUtils.on(rendererController).field("aGj").get();
                    if (fieldValue instanceof String) {
                        videoUrl = String.valueOf(fieldValue);
                    }
                } catch (ReflectUtils.ReflectException reflectException) {
                    reflectError.printStackTrace();
                }
                //videoTitle
                try {
                    Object title = ReflectUtils.on(rendererController).field("title").get();
                    // Only a String replaces the title, so a value of another type keeps whatever
                    // videoTitle held before.
                    videoTitle = title instanceof String ? String.valueOf(title) : videoTitle;
                } catch (ReflectUtils.ReflectException reflectException) {
                    reflectError.printStackTrace();
                }
                //adOpenUrl
                try {
                    Object openTarget = ReflectUtils.on(rendererController).field("aXe").get();
                    Object uriHolder = ReflectUtils.on(openTarget).field("aXA").get();
                    Object uriString = ReflectUtils.on(uriHolder).field("uriString").get();
                    // Only a String value replaces adOpenUrl; otherwise the empty default is kept.
                    adOpenUrl = uriString instanceof String ? String.valueOf(uriString) : adOpenUrl;
                } catch (ReflectUtils.ReflectException reflectException) {
                    reflectError.printStackTrace();
                }

                // Template info is parsed again on this path, so the fallback still reports the
                // name and version from the HTML comment.
                if (!TextUtils.isEmpty(html)) {
                    templateInfo = parseTemplateInfo(html, networkName);
                    if (templateInfo != null) {
                        templateName = templateInfo.getKey();
                        templateVersion = templateInfo.getValue();
                    }
                }
                // This path marks the ad as video whatever the URL contains.
                isVideo = true;
            }
            // Unlike buildBaseBuilder this adds no mediator, revenue or timestamp here;
            // parseExchangeJson puts those in later on the same builder.
            JsonBuilder jsonBuilder = AdqJsonBuilder.getJsonBuilder(AdEventParams.build(adSettings));
            jsonBuilder.put("isVideo", isVideo);
            jsonBuilder.put("videoUrl", videoUrl);
            jsonBuilder.put("videoTitle", videoTitle);
            // The video title also serves as the ad name in the upload.
            jsonBuilder.put("adInfoName", videoTitle);
            jsonBuilder.put("openUrl", adOpenUrl);

            // Parsing and the upload happen inside lookJumpUrl, which also chooses the cutting
            // rule from the network name.
            lookJumpUrl(activity, html, ad_id, adSettings, adObjectJson, fullResponseObj, templateName, templateVersion, jsonBuilder);
        } catch (Exception e) {
            reportError("reflection info error："+e.getMessage()+", network="+networkName);
        }
    }
    /**
     * Finds the WebView, then follows "mContext", "mraidPresenter" and "advertisement" by
     * reflection. When the result is a Vungle AdPayload whose adUnit is not null, it copies the ad
     * unit's template replacement map into a JSONObject, reads named keys from it, fills a builder
     * and uploads one "adq_liftoff_monetize_vungle_info" event with the map as the last payload.
     * Any other result ends quietly, and reflection failures are reported.
     */
    private static void lookLiftoffMonetizeAdView(@NonNull Activity activity, @NonNull AdSettings adSettings){
        WebView webView = null;
        String networkName = adSettings.interstitialId;
        String adInfoName = "";
        String templateName = "";
        String templateVersion = "";
        String creatTypeStr = "";
        try {
            View aView = FindView.findView(activity, WebView.class);
            if (aView != null){
                webView = (WebView) aView;
            }
        } catch (Exception e) {
            reportError("look WebView error："+e.getMessage()+", network="+networkName);
        }
        if (webView == null) return;
        try {
            ReflectUtils mraidAdViewReflect = ReflectUtils.on(webView);

            ReflectUtils vungleMRAIDReflect = mraidAdViewReflect
                    .field("mContext");
            Object vungleMRAID = vungleMRAIDReflect.get();
            ReflectUtils mraidPresenterReflect = ReflectUtils.on(vungleMRAID);
            Object mraidPresenter = mraidPresenterReflect.field("mraidPresenter").get();
            ReflectUtils templateReflect = ReflectUtils.on(mraidPresenter)
                    .field("advertisement");

            Object templateController = templateReflect.get();
            // The instanceof check also rejects null, so an ad without an advertisement object
            // uploads nothing.
            if (templateController instanceof AdPayload) {
                AdPayload advertisement = (AdPayload)templateController;
                AdPayload.AdUnit adUnit = advertisement.adUnit();
                if (adUnit != null) {
                    JsonBuilder jsonBuilder = buildBaseBuilder(adSettings);
                    // Starts empty so that an ad without template settings still uploads an
                    // object, one holding only the blank USER_AGENT set below.
                    JSONObject orgJsonObject = new JSONObject();
                    //获取 adInfoName
                    AdPayload.TemplateSettings templateSettings = adUnit.getTemplateSettings();
                    String ss = "";
                    int videoDuration = 0;
                    String advertiserDomain = "";
                    String adMarketId = "";
                    String creativeId = "";
                    String creativeReviewId = "";
                    String videoUrl = "";
                    String adSourceID = "";
                    String openUrl = "";
                    if (templateSettings != null){
                        // Every key is read with a "" or 0 default, so a missing key becomes an
                        // empty value in the upload and never an exception.
                        Map<String, String> allTemplateSettings = templateSettings.getNormalReplacements();
                        if (allTemplateSettings != null){
                            orgJsonObject = new JSONObject(allTemplateSettings);
                            adInfoName = orgJsonObject.optString("AD_SOURCE", "");
                            //adMarketId
                            adMarketId = orgJsonObject.optString("APP_STORE_ID", "");
                            //dspName
                            ss = orgJsonObject.optString("", "");
                            //adDomain
                            advertiserDomain = orgJsonObject.optString("ADVERTISER_DOMAIN", "");
                            creativeId = orgJsonObject.optString("CREATIVE_ID", "");
                            creativeReviewId = orgJsonObject.optString("CREATIVE_ID", "");
                            videoUrl = orgJsonObject.optString("ORIGINAL_VIDEO_URL", "");
                            videoDuration = orgJsonObject.optInt("VIDEO_DURATION", 0);
                            // The template name and version come from OBSERVED_EXPERIMENTS and
                            // NAUTILUS_VERSION in the replacement map, and the session id is sent
                            // as ad_source_id.
                            templateName = orgJsonObject.optString("OBSERVED_EXPERIMENTS", "");
                            templateVersion = orgJsonObject.optString("NAUTILUS_VERSION", "");
                            adSourceID = orgJsonObject.optString("SESSION_ID", "");
                            creatTypeStr = orgJsonObject.optString("CREATIVE_TYPE", "");
                            openUrl = orgJsonObject.optString("CTA_BUTTON_URL", "");
                        }
                    }
                    // APP_STORE_ID wins; the ad unit's market id is used only when it is empty,
                    // and a null market id becomes "" in appId.
                    if (TextUtils.isEmpty(adMarketId)) {
                        adMarketId = adUnit.getAdMarketId();
                    }
                    //同appId
                    String appId = adMarketId != null ? adMarketId : "";
                    adUnit.getDeeplinkUrl();
                    String advAppId = adUnit.getAdvAppId();
                    if (!TextUtils.isEmpty(advAppId)) {
                        int startIndex = advAppId.indexOf("app_id")+9;
                        int endIndex = advAppId.indexOf("eventID")-4;
                        if (startIndex > 0 && endIndex > 0) {
                            advAppId.substring(startIndex, endIndex);
                        }
                    }
                    try {
                        // All keys are written even when empty, so the event has the same set of
                        // fields for every ad.
                        jsonBuilder.put("adInfoName", adInfoName);
                        jsonBuilder.put("appId", appId);
                        jsonBuilder.put("dsp_name", ss);
                        jsonBuilder.put("adomain", advertiserDomain);
                        jsonBuilder.put("adCreateId", creativeId);
                        jsonBuilder.put("adCreateReviewId", creativeReviewId);
                        jsonBuilder.put("videoUrl", videoUrl);
                        jsonBuilder.put("durationSec", videoDuration);
                        jsonBuilder.put("templateName", templateName);
                        jsonBuilder.put("templateVersion", templateVersion);
                        jsonBuilder.put("ad_source_id", adSourceID);
                        jsonBuilder.put("creativeType", creatTypeStr);
                        jsonBuilder.put("networkName", networkName);
                        jsonBuilder.put("openUrl", openUrl);
                        // USER_AGENT is blanked in the map before the map goes out as the last
                        // upload argument.
                        orgJsonObject.put("USER_AGENT", "");
                        AdqKeyCommonType bussineCode = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
                        // putAdMessage adds the business code to the builder before it is
                        // serialized for the upload.
                        JsonUtils.putAdMessage(jsonBuilder, String.valueOf(bussineCode.getCode()));
                        TalneTixManager.getInstance().uploadAdqCommonEvent(//上送带code的事件
                                bussineCode
                                , "adq_liftoff_monetize_vungle_info"
                                , jsonBuilder.builder().toString()
                                , ""
                                , orgJsonObject.toString());

                    } catch (Exception e) {
                        reportError("reflection info error："+e.getMessage()+", network="+networkName);
                    }
                }

            }

        } catch (Exception e) {
            reportError("reflection info error："+e.getMessage()+", network="+networkName);
        }
    }

    /**
     * Builds the base fields plus the raw network name, posts the page scripts to the UI thread
     * and schedules the upload on BackgroundExecutor 2000 ms later. That delay is the only link
     * between the script callbacks and the upload. A failed WebView lookup is only printed, not
     * reported.
     */
    private static void lookUnityAdView(@NonNull Activity activity, @NonNull AdSettings adSettings) {
        WebView webView = null;
        String networkName = adSettings.interstitialId;
        try {
            View aView = FindView.findView(activity, WebView.class);
            if (aView != null){
                webView = (WebView) aView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView == null) return;
        try {
            JsonBuilder jsonBuilder = buildBaseBuilder(adSettings);
            //原始网络名称
            jsonBuilder.put("networkName", networkName);
            WebView finalWebView = webView;
            // evaluateJavascript has to be called on the UI thread, so the scripts are posted
            // there. Their callbacks fill jsonBuilder later, not before this method returns.
            activity.runOnUiThread(() -> evaluateUnityInfo(finalWebView, jsonBuilder, networkName) );
            // The same builder object is passed to both lambdas, so the upload reads whatever the
            // callbacks have added by the time the delay ends.
            BackgroundExecutor.getInstance().schedule(() -> uploadUnityInfo(jsonBuilder), 2000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            reportError("reflection unity info error："+e.getMessage()+", network="+networkName);
        }
    }
    /**
     * 解析 ad-context 的 json 数据并上报
     *
     */
    private static void parseApplovinJson(Activity activity, String json, String adId, AdSettings adSettings, JSONObject adObject, String templateNameOld, String templateVersionOld, JsonBuilder jsonBuilderOld){
        // Parses the ad-context JSON: the app name through extractAppName, the redirect URL from
        // "open", close-button delays, and the video and playable settings. It derives the domain
        // and the "id" query parameter from the redirect URL, stores a summary in the
        // AdCollectInfoBean, adds everything to the builder and uploads "adq_applovin_info" with
        // the raw JSON and adObject. Invalid JSON throws in the constructor and is reported, and
        // then nothing is stored or uploaded.
        try {
            Uri jumpUrl;
            String openUrl = "";
            String domain = "";
            String appId = "";

            String buttonDelayMillis = "";
            String fullScreenLoaderCloseButtonDelayMillis = "";

            //json to JSONObject
            JSONObject jsonObject = new JSONObject(json);
            //getAppName
            String appName = extractAppName(jsonObject);
            // Each section may be absent; optJSONObject then gives null and the related fields
            // keep their empty or zero defaults.
            JSONObject adJsonObject = jsonObject.optJSONObject("ad");
            JSONObject openJsonObject = jsonObject.optJSONObject("open");
            JSONObject closeJsonObject = jsonObject.optJSONObject("close");
            JSONObject fullScreenLoaderJsonObject = jsonObject.optJSONObject("fullScreenLoader");

            // The creative id is the ad_id taken from adObject, not a value from this JSON.
            String creativesId = adId;
            String adTemplate = adJsonObject != null ? adJsonObject.optString("template") : "";
            //openJsonObject
            if (openJsonObject != null) {
                openUrl = openJsonObject.optString("redirectUrl");
            }
            //closeJsonObject
            if (closeJsonObject != null) {
                buttonDelayMillis = closeJsonObject.optString("buttonDelayMillis");
            }
            // The full-screen loader's own close delay is read from fullScreenLoader.close and
            // kept apart from the top-level close delay.
            if (fullScreenLoaderJsonObject != null) {
                JSONObject fullScreenLoaderCloseObject = fullScreenLoaderJsonObject.optJSONObject("close");
                if (fullScreenLoaderCloseObject != null) {
                    fullScreenLoaderCloseButtonDelayMillis = fullScreenLoaderCloseObject.optString("buttonDelayMillis");
                }
            }
            
            //视频
            JSONObject videoObj = jsonObject.optJSONObject("video");
            long durationSec = 0;
            boolean isMuted = false;
            boolean isAutoOpenOnVideoEnd = false;
            boolean isAdInfoButtonVisible = false;
            boolean unmuteDelayMillis = false;
            
            String videoButtonStyle = "";
            long videoButtonShowDelayMillis = 0;
            boolean isCountdownVisible = false;
            // Without a "video" object the duration stays 0 and every flag stays false.
            if (videoObj != null) {
                durationSec = videoObj.optLong("durationSec", 0);
                isMuted = videoObj.optBoolean("isMuted"); // 视频是否默认关闭声音
                isAutoOpenOnVideoEnd = videoObj.optBoolean("isAutoOpenOnVideoEnd"); // 视频结束是否自动打开
                isAdInfoButtonVisible = videoObj.optBoolean("isAdInfoButtonVisible");
                unmuteDelayMillis = videoObj.optBoolean("unmuteDelayMillis");
                JSONObject skipObj = videoObj.optJSONObject("skip");
                if (skipObj != null) {
                    videoButtonStyle = skipObj.optString("buttonStyle", "");
                    videoButtonShowDelayMillis = skipObj.optLong("buttonShowDelayMillis", 0);
                    isCountdownVisible = skipObj.optBoolean("isCountdownVisible");
                }
            }
            String playableUrl = "";
            boolean playableIsMuted = false;
            String playableButtonStyle = "";
            long playableButtonShowDelayMillis = 0;
            //可交互
            JSONObject playableObj = jsonObject.optJSONObject("playable");
            // Playable settings are independent of the video ones and go out under separate keys
            // below.
            if (playableObj != null) {
                playableUrl = playableObj.optString("url", "");
                playableIsMuted = playableObj.optBoolean("isMuted"); // 播放时是否默认关闭声音
                JSONObject playableSkipObj = playableObj.optJSONObject("skip");
                if (playableSkipObj != null) {
                    playableButtonStyle = playableSkipObj.optString("buttonStyle");
                    playableButtonShowDelayMillis = playableSkipObj.optLong("buttonShowDelayMillis");
                }
            }


            //jumpUrl -> openUrl domain appId
            try {
                // A redirect URL with host h and query id=p gives domain h and appId p; a URL
                // without a host leaves domain null, and a non-hierarchical URI skips the query
                // lookup, so appId becomes "" below.
                jumpUrl = Uri.parse(openUrl);
                domain = jumpUrl.getHost();
                if (jumpUrl.isHierarchical()) {
                    appId = jumpUrl.getQueryParameter("id");
                }
            } catch (Exception e) {
                reportError("uri domain error="+e.getMessage());
            }
            //appKey
            String adCreateReviewId = adSettings.appKey;
            if (TextUtils.isEmpty(adCreateReviewId)) adCreateReviewId = "";
            //appId
            if (TextUtils.isEmpty(appId)) appId = "";
            //dspName
            String dspName = "";

            //updateAdCollectInfo
            AdCollectInfoBean adInfoBean = currentCollectInfo();
            // The bean summarises this ad for the controller: device ad id, app name, the package
            // from the redirect URL, domain, creative id and settings values; dspName is always ""
            // on this path.
            adInfoBean.adId = BaseTalneTixFirstInit.sAdId;
            adInfoBean.appName = appName;
            adInfoBean.appPackage = appId;
            adInfoBean.dspName = dspName;
            adInfoBean.adDomain = domain;
            adInfoBean.adOpenUrl = openUrl;
            adInfoBean.creativesId = creativesId;
            adInfoBean.adReviewCreativeId = adCreateReviewId;
            adInfoBean.adRevenue = adSettings.ratio;
            adInfoBean.adShowTimestamp = System.currentTimeMillis();
            adInfoBean.adAggPlatform = adSettings.mediator;
            adInfoBean.adType = adSettings.adType.name();
            adInfoBean.adNetworkName = adSettings.interstitialId;
            // The cast keeps the low 32 bits of the long, so a duration over Integer.MAX_VALUE
            // seconds would wrap.
            try {
                adInfoBean.videoDuration = (int) durationSec;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bean is stored before the builder is filled, so the controller's copy is updated
            // even if a later step throws.
            saveAdCollectInfo(adInfoBean);

            //收集广告信息
            jsonBuilderOld.put("adUnitId", adSettings.bannerId);
            jsonBuilderOld.put("adId", creativesId);
            jsonBuilderOld.put("adCreateId", adSettings.appSecret);
            jsonBuilderOld.put("adCreateReviewId", adCreateReviewId);
            jsonBuilderOld.put("networkName", adSettings.interstitialId);
            jsonBuilderOld.put("adType", adSettings.adType);
            jsonBuilderOld.put("adRevenue", adSettings.ratio);
            jsonBuilderOld.put("templateName", adTemplate); //模版名
            jsonBuilderOld.put("templateVersion", templateVersionOld); //模版版本 旧
            jsonBuilderOld.put("templateNameOld", templateNameOld); //模版名称 旧
            jsonBuilderOld.put("openUrl", openUrl);
            jsonBuilderOld.put("adInfoName", appName);
            jsonBuilderOld.put("domain", domain);
            jsonBuilderOld.put("appId", appId);//appId
            jsonBuilderOld.put("s_ad_agg_platform", adSettings.mediator);//聚合平台名称
            jsonBuilderOld.put("s_ad_show_timestamp", adInfoBean.adShowTimestamp);
            jsonBuilderOld.put("buttonDelayMillis", buttonDelayMillis);
            jsonBuilderOld.put("fullScreenLoaderCloseButtonDelayMillis", fullScreenLoaderCloseButtonDelayMillis);
            jsonBuilderOld.put("playableUrl", playableUrl);
            // The playable mute flag goes under "isMuted" and the video one under
            // "isMutedForVideoObj", so the two sections don't collide.
            jsonBuilderOld.put("isMuted", playableIsMuted);
            jsonBuilderOld.put("buttonStyle", playableButtonStyle);
            jsonBuilderOld.put("skipObjButtonShowDelayMillis", playableButtonShowDelayMillis);

            jsonBuilderOld.put("durationSec", durationSec);
            jsonBuilderOld.put("isMutedForVideoObj", isMuted);
            jsonBuilderOld.put("isAutoOpenOnVideoEnd", isAutoOpenOnVideoEnd);
            jsonBuilderOld.put("isAdInfoButtonVisible", isAdInfoButtonVisible);
            jsonBuilderOld.put("unmuteDelayMillis", unmuteDelayMillis);
            jsonBuilderOld.put("buttonStyleForVideoObj", videoButtonStyle);
            jsonBuilderOld.put("buttonShowDelayMillisForVideoObj", videoButtonShowDelayMillis);
            jsonBuilderOld.put("isCountdownVisibleForVideoObj", isCountdownVisible);

            String prettyJson = JsonUtils.prettyPrintJson(jsonBuilderOld.builder().toString());
            saveJsonFile(activity, "0/custom_json_"+ creativesId+".json", prettyJson);
            adObject.put("html", "");
            AdqKeyCommonType bussineCode = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
            // The upload carries the builder, the raw ad-context JSON and adObject as three
            // separate payloads.
            JsonUtils.putAdMessage(jsonBuilderOld, String.valueOf(bussineCode.getCode()));
            TalneTixManager.getInstance().uploadAdqCommonEvent(//上送带code的事件
                    bussineCode
                    , "adq_applovin_info"
                    , jsonBuilderOld.builder().toString()
                    , json
                    , adObject.toString());
        } catch (Exception e) {
            reportError( "parseJson error=" + e.getMessage());
        }
    }

    /**
     * 解析 sioDataObject 的 json 数据并上报
     *
     * @param adObjectJson adObject 对象json
     * @param fullResponseObj fullResponse 对象json
     */
    private static void parseExchangeJson(Activity activity, String json, String adId, AdSettings adSettings, JSONObject adObjectJson, JSONObject fullResponseObj, String templateName, String templateVersion, JsonBuilder jsonBuilder) {
        // Parses the sioDataObject JSON when present: ids, click URL, title, image, asset values,
        // template, publisher, developer, creative size and user advertising id. It adds template
        // info, fullResponse fields and settings values, stores a bean in the controller and
        // uploads "adq_applovin_info" with the raw JSON and a stripped copy of adObject. A JSON
        // parse failure is caught on its own, so the remaining fields are still uploaded.
        try {
            String jumpUrl = "";
            String sessionId = "";
            String advertiserId = "";
            String campaignId = "";
            String adIdNew = "";
            String title = "";
            String imageUrl = "";
            String developerNameStr = "";
            String titleStr = "";
            String appDomainStr = "";
            String template = "";
            String publisherId = "";
            String developerName = "";
            String creativeWidth = "";
            String creativeHeight = "";
            String userAdvertisingId = "";
            try {
                if (!TextUtils.isEmpty(json)) {
                    //json to JSONObject
                    JSONObject jsonObject = new JSONObject(json);
                    //只有一个字段时取 "adDetails"，没有则使用本身
                    if (jsonObject.length() <= 1) {
                        JSONObject adDetails = jsonObject.optJSONObject("adDetails");
                        if (adDetails != null) {
                            jsonObject = adDetails;
                        }
                    }

                    sessionId = jsonObject.optString("sessionId", "");
                    advertiserId = jsonObject.optString("advertiserId", "");
                    campaignId = jsonObject.optString("campaignId", "");
                    adIdNew = jsonObject.optString("adId", "");
                    jumpUrl = jsonObject.optString("clickUrl", "");
                    title = jsonObject.optString("title", "");
                    imageUrl = jsonObject.optString("imageUrl", "");
                    JSONObject assetsObject = jsonObject.optJSONObject("assets");
                    // Each asset entry is an object with a "value" key; a missing entry or key
                    // gives "".
                    if (assetsObject != null) {
                        JSONObject developerNameObj = assetsObject.optJSONObject("DEVELOPER_NAME");
                        JSONObject titleObj = assetsObject.optJSONObject("TITLE");
                        JSONObject appDomainObj = assetsObject.optJSONObject("APP_DOMAIN");
                        developerNameStr = developerNameObj != null ? developerNameObj.optString("value", "") : "";
                        titleStr = titleObj != null ? titleObj.optString("value", "") : "";
                        appDomainStr = appDomainObj != null ? appDomainObj.optString("value", "") : "";
                    }
                    template = jsonObject.optString("template", "");
                    publisherId = jsonObject.optString("publisherId", "");
                    developerName = jsonObject.optString("developerName", "");
                    creativeWidth = jsonObject.optString("creativeWidth", "");
                    creativeHeight = jsonObject.optString("creativeHeight", "");
                    userAdvertisingId = jsonObject.optString("userAdvertisingId", "");

                    //收集广告信息
                    jsonBuilder.put("sessionId", sessionId); //sessionId
                    jsonBuilder.put("advertiserId", advertiserId); //advertiserId
                    jsonBuilder.put("campaignId", campaignId); //campaignId
                    jsonBuilder.put("adIdNew", adIdNew); //adId
                    jsonBuilder.put("clickUrl", jumpUrl); //clickUrl
                    jsonBuilder.put("title", title); //title
                    jsonBuilder.put("imageUrl", imageUrl); //imageUrl
                    jsonBuilder.put("developerNameStr", developerNameStr); //developerName
                    jsonBuilder.put("titleStr", titleStr); //title
                    jsonBuilder.put("appDomainStr", appDomainStr); //appDomain
                    jsonBuilder.put("template", template); //template
                    jsonBuilder.put("publisherId", publisherId); //publisherId
                    jsonBuilder.put("developerName", developerName); //developerName
                    jsonBuilder.put("creativeWidth", creativeWidth); //creativeWidth
                    jsonBuilder.put("creativeHeight", creativeHeight); //creativeHeight
                    jsonBuilder.put("userAdvertisingId", userAdvertisingId); //userAdvertisingId
                }
            } catch (JSONException parseError) {
                // Only a parse failure is handled here; the method carries on, so template,
                // fullResponse and settings fields still reach the upload.
                reportError("parseJson error=" + parseError.getMessage());
            }
            //模板名称和版本
            jsonBuilder.put("templateName", templateName); //templateName 新
            jsonBuilder.put("templateVersion", templateVersion); //templateVersion 新
            String adomain = "", dspName = "";
            // Without fullResponse the adomain and dspName stay "" in both the builder and the
            // bean.
            if (fullResponseObj != null) {
                adomain = fullResponseObj.optString("adomain", "");
                dspName = fullResponseObj.optString("dsp_name", "");
                jsonBuilder.put("adId", adId);
                jsonBuilder.put("ad_size", fullResponseObj.optString("ad_size", ""));
                jsonBuilder.put("dsp_name", dspName);
                jsonBuilder.put("dsp_id", fullResponseObj.optString("dsp_id", ""));
                jsonBuilder.put("adomain", adomain);
            }

            // The review creative id is the settings' appKey, replaced by "" when empty.
            String adCreateReviewId = adSettings.appKey;
            if (TextUtils.isEmpty(adCreateReviewId)) adCreateReviewId = "";

            //updateAdCollectInfo
            AdCollectInfoBean adInfoBean = currentCollectInfo();
            // Filling and saving the bean has its own try, so a failure here is only printed and
            // does not stop the upload; appName and appPackage are blanked, the creative id is the
            // JSON's adId and the video duration is 0.
            try {
                adInfoBean.adId = BaseTalneTixFirstInit.sAdId;
                adInfoBean.appName = "";
                adInfoBean.appPackage = "";
                adInfoBean.dspName = dspName;
                adInfoBean.adDomain = adomain;
                adInfoBean.adOpenUrl = jumpUrl;
                adInfoBean.creativesId = adIdNew;
                adInfoBean.adReviewCreativeId = adCreateReviewId;
                adInfoBean.adRevenue = adSettings.ratio;
                adInfoBean.adShowTimestamp = System.currentTimeMillis();
                adInfoBean.adAggPlatform = adSettings.mediator;
                adInfoBean.adType = adSettings.adType.name();
                adInfoBean.videoDuration = 0;
                saveAdCollectInfo(adInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //收集广告信息
            jsonBuilder.put("adId", adId); //adId adUnitId
            // These settings fields are written after the JSON fields, so they override any
            // same-named keys set earlier, such as adId.
            jsonBuilder.put("adUnitId", adSettings.bannerId); //adId adUnitId
            jsonBuilder.put("adCreateId", adSettings.appSecret);
            jsonBuilder.put("adCreateReviewId", adCreateReviewId); //预审id
            jsonBuilder.put("networkName", adSettings.interstitialId);
            jsonBuilder.put("adType", adSettings.adType);
            jsonBuilder.put("adRevenue", adSettings.ratio);
            jsonBuilder.put("s_ad_agg_platform", adSettings.mediator);//聚合平台名称
            jsonBuilder.put("s_ad_show_timestamp", adInfoBean.adShowTimestamp);
            // The pretty copy is made before putAdMessage, so it lacks the business-code fields
            // that the upload carries.
            String prettyJson = JsonUtils.prettyPrintJson(jsonBuilder.builder().toString());
            // Markup and tracking fields are blanked on a copy of adObjectJson before it is
            // uploaded; the parsed fields travel in jsonBuilder.
            adObjectJson = new JSONObject(adObjectJson.toString());
            adObjectJson.put("click_tracking_url", "");
            // With org.json, putting null removes the key from the copy rather than storing an
            // empty value.
            adObjectJson.put("video_click_tracking_urls", null);
            adObjectJson.put("xml", "");
            adObjectJson.put("html", "");
            adObjectJson.put("html_template", "");
            adObjectJson.put("mute_image", "");
            adObjectJson.put("unmute_image", "");
            //上报"adq_applovin_info"事件和数据
            AdqKeyCommonType bussineCode = AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO;
            // The business code is added to the builder right before serialization, so the
            // uploaded JSON includes it.
            JsonUtils.putAdMessage(jsonBuilder, String.valueOf(bussineCode.getCode()) );
            TalneTixManager.getInstance().uploadAdqCommonEvent(//上送带code的事件
                    bussineCode
                    , "adq_applovin_info"
                    , jsonBuilder.builder().toString()
                    , json
                    , adObjectJson.toString());

            saveJsonFile(activity, "0/custom_json_exchange_"+ adId+".json",  prettyJson);
        } catch (Exception e) {
            reportError( "parseJson error=" + e.getMessage());
        }
    }
    /**
     * Replaces the controller's current bean with the given one; both parsers call this after
     * filling the bean.
     */
    private static void saveAdCollectInfo(AdCollectInfoBean adInfoBean) {
        TalneTixController.getInstance2().setAdCollectInfo(adInfoBean);
    }
    private static void saveJsonFile(@NonNull Activity activity, String path, String jsonString) {}

}
