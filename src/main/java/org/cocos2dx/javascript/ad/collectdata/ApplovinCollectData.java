/*
 * Pulls ad details out of the WebView an ad network renders inside an activity and uploads them as
 * an ad-quality event. lookingForApplovinAdView chooses one of two paths by the config's network
 * name. Each path reaches private fields behind the first WebView by reflection and gets the ad's
 * JSONObject and its HTML, plus a template name and version read from a leading HTML comment.
 * lookJumpUrl then cuts an embedded JSON literal out of that HTML and hands it to parseJson or
 * parseJsonForApplovinExchange. Those parsers fill the JsonBuilder seeded from the config and call
 * uploadAdqCommonEvent. All methods are static and pass state down the chain only through their
 * arguments.
 */
package org.cocos2dx.javascript.ad.collectdata;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.utils.FindView;

import java.util.AbstractMap;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.utils.AdqUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads ad data from the AppLovin WebView shown in an activity, using reflection and HTML
 * scanning, and uploads it through TalneTixManager. Every method reports failures through
 * adCollectApplovinInfoError instead of throwing.
 */
public class ApplovinCollectData {
    /**
     * Fixed stage and code labels attached to every error event, so all failures raised here share
     * one stage/code pair and differ only by message.
     */
    public static final String FLAG_S_STAGE_VALUE = "adApplovinInfo";
    public static final String FLAG_S_CATCH_CODE_VALUE = "6301";

    /**
     * Wraps the message with the two constant labels in a three-key payload and records it through
     * GlDataManager.thinking as "s_app_listener_catch". Every catch block in this class ends here,
     * usually with the failing stage and network name appended to the message.
     */
    public static void adCollectApplovinInfoError(String msg) {
        JsonBuilder builder = new JsonBuilder()
                .put("s_catch_msg", msg)
                .put("s_stage", FLAG_S_STAGE_VALUE)
                .put("s_catch_code", FLAG_S_CATCH_CODE_VALUE);

        GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.builder());
    }


    /**
     * Compares case-insensitively, so "AppLovin" takes the plain path and "applovin_exchange"
     * takes the exchange path. A null or empty name returns at once, and any other name does
     * nothing and reports no error.
     */
    public static void lookingForApplovinAdView(@NonNull Activity activity, @NonNull WAdConfig wAdConfig) {
        String networkName = wAdConfig.networkName;
        if (TextUtils.isEmpty(networkName)) {
            return;
        }
        if ("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)) {
            lookingForApplovinExchangeNetworkAdView(activity, wAdConfig);
        } else if ("applovin".equalsIgnoreCase(networkName)) {
            lookingForApplovinNetworkAdView(activity, wAdConfig);
        }
    }

    /**
     * Goes two reflective hops from the WebView ("object", then "f") to a holder object and reads
     * "fullResponse" and "adObject" from it. Only when adObject is a JSONObject does it gather
     * template or video details and continue to lookJumpUrl. Otherwise the method ends silently
     * and uploads nothing.
     */
    private static void lookingForApplovinExchangeNetworkAdView(@NonNull Activity activity, @NonNull WAdConfig wAdConfig) {
        String networkName = wAdConfig.networkName;

        WebView webView = null;
        // The lookup has its own try so that a failure is reported with a distinct "look WebView"
        // message. webView then stays null and the early return below ends the method.
        try {
            View webViewObj = FindView.findView(activity, WebView.class);
            if (webViewObj != null) {
                webView = (WebView) webViewObj;
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("look WebView error：" + e.getMessage() + ", network=" + networkName);
        }
        if (webView == null) {
            return;
        }

        // Empty-string defaults ensure that each key put into the builder later has a value even
        // when a reflected field is missing.
        String templateName = "";
        String templateVersion = "";
        String openUrl = "";
        String videoUrl = "";
        String videoTitle = "";
        String adId = "";
        boolean isVideo = false;

        // HTML配置
        String requiredHtmlResources = "";
        String html = "";
        String webViewSettings = "";
        String type = "";

        try {
            Object object = webView;
            // A missing field at either hop throws. The outer catch reports it as "reflection info
            // error", and the whole collection is abandoned for this ad.
            object = ReflectUtils.reflect(object).field("object").get();
            object = ReflectUtils.reflect(object).field("f").get();

            JSONObject fullResponse = null;
            JSONObject adObject = null;
            // fullResponse may stay null. In that case parseJsonForApplovinExchange skips the
            // ad_size, dsp_name, dsp_id and adomain keys.
            Object fullResponseObj = ReflectUtils.reflect(object).field("fullResponse").get();
            if (fullResponseObj instanceof JSONObject) {
                fullResponse = (JSONObject) fullResponseObj;
            }
            Object tAdObject = ReflectUtils.reflect(object).field("adObject").get();
            if (tAdObject instanceof JSONObject) {
                adObject = (JSONObject) tAdObject;
                adId = adObject.optString("ad_id");
                requiredHtmlResources = adObject.optString("required_html_resources");
                html = adObject.optString("html");
                webViewSettings = adObject.optString("web_view_settings");
                type = adObject.optString("type");
                // Falls back to "html_template" when "html" is empty or absent. This text is later
                // scanned for the sioDataObject literal and, in the video case, for the template
                // header.
                if (TextUtils.isEmpty(html)) {
                    html = adObject.optString("html_template");
                }

                // 获取模板渲染内容
                try {
                    // If field "l" exists and holds a String, its leading comment supplies the
                    // template name and version. If it exists but is not a String, the ad still
                    // counts as non-video and the template stays empty.
                    Object aGiObj = ReflectUtils.reflect(object).field("l").get();
                    if (aGiObj instanceof String) {
                        String aGiText = String.valueOf(aGiObj);
                        AbstractMap.SimpleEntry<String, String> templateResult = getTemplateInfo(aGiText, networkName);
                        if (templateResult != null) {
                            templateName = templateResult.getKey();
                            templateVersion = templateResult.getValue();
                        }
                    }
                } catch (ReflectUtils.ReflectException e) {
                    // No rendered template field: treat the ad as a video ad
                    isVideo = true;
                    // Each of the three video lookups has its own try. A missing field only leaves
                    // that one value empty and does not stop the others.
                    try {
                        Object aGjObj = ReflectUtils.reflect(object).field("aGj").get();
                        if (aGjObj instanceof String) {
                            videoUrl = String.valueOf(aGjObj);
                        }
                    } catch (ReflectUtils.ReflectException exception) {
                        e.printStackTrace();
                    }
                    try {
                        Object titleObj = ReflectUtils.reflect(object).field("title").get();
                        if (titleObj instanceof String) {
                            videoTitle = String.valueOf(titleObj);
                        }
                    } catch (ReflectUtils.ReflectException exception) {
                        e.printStackTrace();
                    }
                    try {
                        Object aXeObj = ReflectUtils.reflect(object).field("aXe").get();
                        // A ReflectException at any of the three hops leaves openUrl empty.
                        Object aXAObj = ReflectUtils.reflect(aXeObj).field("aXA").get();
                        Object uriObj = ReflectUtils.reflect(aXAObj).field("uriString").get();
                        if (uriObj instanceof String) {
                            openUrl = String.valueOf(uriObj);
                        }
                    } catch (ReflectUtils.ReflectException exception) {
                        e.printStackTrace();
                    }

                    // In the video case the template header is read from the ad's HTML instead of
                    // field "l", and only when that HTML is non-empty.
                    if (!TextUtils.isEmpty(html)) {
                        AbstractMap.SimpleEntry<String, String> templateResult = getTemplateInfo(html, networkName);
                        if (templateResult != null) {
                            templateName = templateResult.getKey();
                            templateVersion = templateResult.getValue();
                        }
                    }
                }

                // Seeds the builder from the config and then adds the video keys. For a non-video
                // ad these are false and empty strings. adInfoName mirrors videoTitle here because
                // the exchange parser never sets it.
                JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder(wAdConfig);

                jsonBuilder.put("isVideo", isVideo);
                jsonBuilder.put("videoUrl", videoUrl);
                jsonBuilder.put("videoTitle", videoTitle);
                jsonBuilder.put("adInfoName", videoTitle);
                jsonBuilder.put("openUrl", openUrl);

                // fullResponse is passed on so the exchange parser can add its fields. The plain
                // path passes null at this position.
                lookJumpUrl(activity, html, adId, wAdConfig, adObject, fullResponse, templateName, templateVersion, jsonBuilder);
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("reflection info error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    private static void writeLocalFileContent(@NonNull Activity activity, String fileName, String fileContent) {}

    /**
     * Plain path: goes one hop ("f") from the WebView. Failing to read "l" is reported but does
     * not stop the method; the template name and version then stay empty. No fullResponse is read
     * and no video keys are added.
     */
    private static void lookingForApplovinNetworkAdView(@NonNull Activity activity, @NonNull WAdConfig wAdConfig) {
        String networkName = wAdConfig.networkName;

        WebView webView = null;
        try {
            View webViewObj = FindView.findView(activity, WebView.class);
            if (webViewObj != null) {
                webView = (WebView) webViewObj;
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("look WebView error：" + e.getMessage() + ", network=" + networkName);
        }
        if (webView == null) {
            return;
        }

        String templateName = "";
        String templateVersion = "";
        String adId = "";
        String html = "";

        try {
            Object webViewObj = webView;
            Object object = ReflectUtils.reflect(webViewObj).field("f").get();
            Object aGiObj = null;
            // This inner catch lets collection continue without template info when "l" is missing.
            // A missing "f" or "adObject" still reaches the outer catch.
            try {
                aGiObj = ReflectUtils.reflect(object).field("l").get();
            } catch (ReflectUtils.ReflectException e) {
                adCollectApplovinInfoError("reflection [aGi] info error：" + e.getMessage() + ", network=" + networkName);
            }
            if (aGiObj instanceof String) {
                String aGiText = String.valueOf(aGiObj);
                AbstractMap.SimpleEntry<String, String> templateResult = getTemplateInfo(aGiText, networkName);
                if (templateResult != null) {
                    templateName = templateResult.getKey();
                    templateVersion = templateResult.getValue();
                }
            }
            Object tAdObject = ReflectUtils.reflect(object).field("adObject").get();
            if (tAdObject instanceof JSONObject) {
                JSONObject adObject = (JSONObject) tAdObject;
                // Of these reads, only adId and html are kept and passed on.
                try {
                    adId = adObject.optString("ad_id");
                    adObject.optString("required_html_resources");
                    html = adObject.optString("html");
                    adObject.optString("web_view_settings");
                    adObject.optString("type");
                } catch (Exception e) {
                    adCollectApplovinInfoError("get adId top info error：" + e.getMessage() + ", network=" + networkName);
                }

                JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder(wAdConfig);
                lookJumpUrl(activity, html, adId, wAdConfig, adObject, null, templateName, templateVersion, jsonBuilder);
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("reflection info error：" + e.getMessage() + ", network=" + networkName);
        }
    }

    /**
     * Returns the second and third space-separated tokens of a leading "<!-- ... -->" comment, or
     * null. For example, "<!-- name 1.2 --><html>" is cut to "<!-- name 1.2 -->" and split into
     * ["<!--","name","1.2","-->"], which gives ("name","1.2"). "<!--name 1.2-->" splits into only
     * two tokens and returns null.
     */
    private static AbstractMap.SimpleEntry<String, String> getTemplateInfo(String html, String networkName) {
        try {
            if (!TextUtils.isEmpty(html)) {
                if (html.contains("<!--")) {
                    // "<!--" may appear anywhere in the input, but "-->" is looked for only in the
                    // first 100 characters after trimming. A header that closes beyond that window
                    // yields null.
                    String tempString = html.substring(0, Math.min(100, html.length())).trim();
                    if (!TextUtils.isEmpty(tempString)) {
                        int infoIndex = tempString.indexOf("-->");
                        // An index of 0 is rejected, so a window that begins with "-->" produces
                        // no result.
                        if (infoIndex > 0) {
                            tempString = tempString.substring(0, infoIndex + 3);
                            if (!TextUtils.isEmpty(tempString)) {
                                // Header comment looks like "<!-- name version -->"
                                String[] tempStringInfo = tempString.split(" ");
                                // split(" ") keeps empty tokens between repeated spaces. For
                                // example, "<!--  name 1.2 -->" gives ("", "name").
                                if (tempStringInfo.length > 2) {
                                    return new AbstractMap.SimpleEntry<>(tempStringInfo[1], tempStringInfo[2]);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("looking AdView html error=" + e.getMessage() + ", network=" + networkName);
        }
        // null means that no header was found. Callers then keep the empty template name and
        // version.
        return null;
    }

    private static void showTemplateToast(String templateName, String templateVersion, Activity activity) {
        String widgetName = templateName + "(" + templateVersion + ")";
        TalneTixFirstInit.getInstance().setCurrentAdTemplateName(widgetName);
        String content = "模板类型是：" + widgetName;
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cuts the JSON literal between two marker strings and dispatches by network name. If the end
     * marker is missing or comes before the start, substring throws and the error is reported as
     * "lookJumpUrl error". When the exchange start marker is absent, parsing still runs with empty
     * data. When the plain start marker is absent, nothing is uploaded.
     */
    private static void lookJumpUrl(Activity activity, String html, String adId, WAdConfig wAdConfig, JSONObject adObject, JSONObject fullResponse,
                                    String templateName, String templateVersion, JsonBuilder builder) {
        String networkName = "";
        try {
            networkName = wAdConfig.networkName;
            if ("APPLOVIN_EXCHANGE".equalsIgnoreCase(networkName)) {
                final String START_TAG = "var sioDataObject";
                final String END_TAG = "var adDetails";
                if (html.contains(START_TAG)) {
                    int startIndex = html.indexOf(START_TAG);
                    int endIndex = html.indexOf(END_TAG);
                    // Skip the tag plus the two characters that follow it
                    Integer js_data_object_start_flag_length = START_TAG.length() + 2;
                    String adContextData = html.substring(startIndex + js_data_object_start_flag_length, endIndex - 2).trim();
                    parseJsonForApplovinExchange(activity, adContextData, adId, wAdConfig, adObject, fullResponse, templateName, templateVersion, builder);
                } else {
                    parseJsonForApplovinExchange(activity, "", adId, wAdConfig, adObject, fullResponse, templateName, templateVersion, builder);
                }
            } else if ("applovin".equalsIgnoreCase(networkName)) {
                final String START_TAG = "ad-context";
                final String END_TAG = "window.al_clcode";
                if (html.contains(START_TAG)) {
                    int startIndex = html.indexOf(START_TAG);
                    int endIndex = html.indexOf(END_TAG);
                    // Skip the tag plus the two characters that follow it
                    Integer ad_context_start_flag_length = START_TAG.length() + 2;

                    // The end of the slice is fixed at 19 characters before "window.al_clcode",
                    // and trim removes any surrounding whitespace.
                    String adContextData = html.substring(startIndex + ad_context_start_flag_length, endIndex - 19).trim();

                    parseJson(activity, adContextData, adId, wAdConfig, adObject, templateName, templateVersion, builder);
                }
            }

        } catch (Exception e) {
            adCollectApplovinInfoError("lookJumpUrl error：" + e.getMessage() + ", network=" + networkName);
        }

    }

    /**
     * Looks under "endcard" for a non-empty name in this order: appInfo.name,
     * videoOverlay.advertiserInfo.name, then advertiserInfo.name. The first one found wins.
     * Without an "endcard" object, or when none is found, the result is "".
     */
    @NonNull
    private static String getAdInfoName(JSONObject jsonObject) {
        String adInfoName = "";
        try {
            JSONObject endcard = jsonObject.optJSONObject("endcard");
            if (endcard != null) {
                JSONObject appInfoObj = endcard.optJSONObject("appInfo");
                if (appInfoObj != null) {
                    adInfoName = appInfoObj.optString("name");
                }
                if (TextUtils.isEmpty(adInfoName)) {
                    JSONObject videoObj = endcard.optJSONObject("videoOverlay");
                    if (videoObj != null) {
                        JSONObject objInfo = videoObj.optJSONObject("advertiserInfo");
                        if (objInfo != null) {
                            adInfoName = objInfo.optString("name", "");
                        }
                    }
                }
                if (TextUtils.isEmpty(adInfoName)) {
                    JSONObject adInfoObj = endcard.optJSONObject("advertiserInfo");
                    if (adInfoObj != null) {
                        adInfoName = adInfoObj.optString("name", "");
                    }
                }
            }
        } catch (Exception e) {
            adCollectApplovinInfoError("getAdInfoName error：" + e.getMessage());
        }
        return adInfoName;
    }

    /**
     * If adContextData is not a valid JSON object, the constructor throws. The method then reports
     * "parseJson error" and skips the upload. Otherwise every missing section only leaves its
     * defaults, because all reads use opt methods.
     */
    private static void parseJson(Activity activity, String adContextData, String netAdId, WAdConfig wAdConfig, JSONObject adObject,
                                  String oldTemplateName, String oldTemplateVersion, JsonBuilder jsonBuilder) {
        try {
            JSONObject jsonObject = new JSONObject(adContextData);

            String templateName = "";
            String openUrl = "";
            String buttonDelayMillis = "";
            String fullScreenLoaderCloseButtonDelayMillis = "";
            String adInfoName = "";
            String playableUrl = "";
            String buttonStyle = "";
            boolean isMuted = false;
            // playable
            long skipObjButtonShowDelayMillis = 0L;
            // video
            long durationSec = 0L;
            boolean isMutedForVideoObj = false;
            boolean isAutoOpenOnVideoEnd = false;
            boolean isAdInfoButtonVisible = false;

            boolean unmuteDelayMillis = false;

            String buttonStyleForVideoObj = "";
            long buttonShowDelayMillisForVideoObj = 0L;
            boolean isCountdownVisibleForVideoObj = false;

            JSONObject adObj = jsonObject.optJSONObject("ad");
            if (adObj != null) {
                templateName = adObj.optString("template");
            }

            JSONObject openObj = jsonObject.optJSONObject("open");
            if (openObj != null) {
                openUrl = openObj.optString("redirectUrl");
            }

            JSONObject closeObj = jsonObject.optJSONObject("close");
            if (closeObj != null) {
                buttonDelayMillis = closeObj.optString("buttonDelayMillis");
            }

            JSONObject fullScreenLoader = jsonObject.optJSONObject("fullScreenLoader");
            if (fullScreenLoader != null) {
                JSONObject closeInFullScreenLoaderObj = fullScreenLoader.optJSONObject("close");
                if (closeInFullScreenLoaderObj != null) {
                    fullScreenLoaderCloseButtonDelayMillis = closeInFullScreenLoaderObj.optString("buttonDelayMillis");
                }
            }

            JSONObject videoObj = jsonObject.optJSONObject("video");
            if (videoObj != null) {
                // A missing or non-numeric durationSec leaves 0.
                durationSec = videoObj.optLong("durationSec", 0L);
                isMutedForVideoObj = videoObj.optBoolean("isMuted");
                isAutoOpenOnVideoEnd = videoObj.optBoolean("isAutoOpenOnVideoEnd");
                isAdInfoButtonVisible = videoObj.optBoolean("isAdInfoButtonVisible");
                unmuteDelayMillis = videoObj.optBoolean("unmuteDelayMillis");
                JSONObject skipObjForVideoObj = videoObj.optJSONObject("skip");
                if (skipObjForVideoObj != null) {
                    buttonStyleForVideoObj = skipObjForVideoObj.optString("buttonStyle", "");
                    buttonShowDelayMillisForVideoObj = skipObjForVideoObj.optLong("buttonShowDelayMillis", 0L);
                    isCountdownVisibleForVideoObj = skipObjForVideoObj.optBoolean("isCountdownVisible");
                }
            }
            adInfoName = getAdInfoName(jsonObject);
            JSONObject playableObj = jsonObject.optJSONObject("playable");
            if (playableObj != null) {
                playableUrl = playableObj.optString("url", "");
                isMuted = playableObj.optBoolean("isMuted");
                JSONObject skipObj = playableObj.optJSONObject("skip");
                if (skipObj != null) {
                    buttonStyle = skipObj.optString("buttonStyle");
                    skipObjButtonShowDelayMillis = skipObj.optLong("buttonShowDelayMillis");
                }
            }
            // The host and the "id" query parameter of the redirect URL become domain and appId.
            // For a URL with host h and query "id=p", domain is "h" and appId is "p".
            String domain = "";
            String appId = "";
            try {
                Uri uri = Uri.parse(openUrl);
                domain = uri.getHost();
                appId = uri.getQueryParameter("id");
            } catch (Exception e) {
                adCollectApplovinInfoError("uri domain error=" + e.getMessage());
            }

            // A null or empty adCreateReviewId is sent as "" so the key is always present.
            String adId = wAdConfig.adCreateReviewId;
            if (TextUtils.isEmpty(adId)) {
                adId = "";
            }
            if (TextUtils.isEmpty(appId)) {
                appId = "";
            }

            // Set data
            jsonBuilder.put("adUnitId", wAdConfig.adUnitId);
            // adId here is the "ad_id" string from the reflected ad object. The config's review id
            // goes under adCreateReviewId instead.
            jsonBuilder.put("adId", netAdId);
            jsonBuilder.put("adCreateId", wAdConfig.adCreateId);
            jsonBuilder.put("adCreateReviewId", adId);
            jsonBuilder.put("networkName", wAdConfig.networkName);
            jsonBuilder.put("adType", wAdConfig.adType);

            // templateName comes from the JSON's "ad.template". The name parsed from the HTML
            // header goes under templateNameOld, while templateVersion still comes from that
            // header.
            jsonBuilder.put("templateName", templateName);
            jsonBuilder.put("templateVersion", oldTemplateVersion);
            jsonBuilder.put("templateNameOld", oldTemplateName);
            jsonBuilder.put("openUrl", openUrl);
            jsonBuilder.put("adInfoName", adInfoName);
            jsonBuilder.put("domain", domain);
            jsonBuilder.put("appId", appId);
            jsonBuilder.put("buttonDelayMillis", buttonDelayMillis);
            jsonBuilder.put("fullScreenLoaderCloseButtonDelayMillis", fullScreenLoaderCloseButtonDelayMillis);

            jsonBuilder.put("playableUrl", playableUrl);
            jsonBuilder.put("isMuted", isMuted);
            jsonBuilder.put("buttonStyle", buttonStyle);
            jsonBuilder.put("skipObjButtonShowDelayMillis", skipObjButtonShowDelayMillis);

            jsonBuilder.put("durationSec", durationSec);
            jsonBuilder.put("isMutedForVideoObj", isMutedForVideoObj);
            jsonBuilder.put("isAutoOpenOnVideoEnd", isAutoOpenOnVideoEnd);
            jsonBuilder.put("isAdInfoButtonVisible", isAdInfoButtonVisible);
            jsonBuilder.put("unmuteDelayMillis", unmuteDelayMillis);

            jsonBuilder.put("buttonStyleForVideoObj", buttonStyleForVideoObj);
            jsonBuilder.put("buttonShowDelayMillisForVideoObj", buttonShowDelayMillisForVideoObj);
            jsonBuilder.put("isCountdownVisibleForVideoObj", isCountdownVisibleForVideoObj);

            // The pretty-printed copy and the file name, which is keyed by netAdId, are used only
            // for the local write that follows.
            String resultJson = jsonBuilder.builder().toString();
            String resultJsonFormat = AdqUtils.toPrettyFormat(resultJson);
            String fileName = "0/custom_json_" + netAdId + ".json";

            writeLocalFileContent(activity, fileName, resultJsonFormat);

            // Blanks "html" on the same JSONObject instance that was read by reflection, which
            // shrinks the upload. The exchange parser copies the object before blanking.
            adObject.put("html", "");

            // Sends three payloads: the collected fields, the raw ad-context text, and the ad
            // object without its HTML. builder() is called again here to get the builder's current
            // contents.
            TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO, "adq_applovin_info",
                    jsonBuilder.builder().toString(), adContextData, adObject.toString());
        } catch (Exception e) {
            adCollectApplovinInfoError("parseJson error=" + e.getMessage());
        }
    }

    /**
     * A JSONException from the extracted literal only skips the fields read from it. The template,
     * fullResponse and config keys are still added, and the upload still happens, including when
     * adContextData is empty.
     */
    private static void parseJsonForApplovinExchange(Activity activity, String adContextData, String netAdId, WAdConfig wAdConfig, JSONObject adObject,
                                                     JSONObject fullResponse, String templateName, String templateVersion, JsonBuilder builder) {
        try {
            try {
                if (!TextUtils.isEmpty(adContextData)) {
                    JSONObject dataObject = new JSONObject(adContextData);
                    // An object with at most one key is unwrapped when it holds an "adDetails"
                    // object. For example, {"adDetails":{"adId":"x"}} becomes {"adId":"x"}. A
                    // one-key object without it is read as is.
                    if (dataObject.length() <= 1) {
                        JSONObject objTemp = dataObject.optJSONObject("adDetails");
                        if (objTemp != null) {
                            dataObject = objTemp;
                        }
                    }
                    String sessionId = dataObject.optString("sessionId", "");
                    String advertiserId = dataObject.optString("advertiserId", "");
                    String campaignId = dataObject.optString("campaignId", "");
                    String adId = dataObject.optString("adId", "");
                    String clickUrl = dataObject.optString("clickUrl", "");
                    String title = dataObject.optString("title", "");
                    String imageUrl = dataObject.optString("imageUrl", "");

                    // assets
                    String developerNameStr = "";
                    String titleStr = "";
                    String appDomainStr = "";
                    // Each asset entry is an object whose "value" string is taken. A missing entry
                    // leaves "".
                    JSONObject assetsObj = dataObject.optJSONObject("assets");
                    if (assetsObj != null) {
                        JSONObject developerNameObj = assetsObj.optJSONObject("DEVELOPER_NAME");
                        JSONObject titleObj = assetsObj.optJSONObject("TITLE");
                        JSONObject appDomainObj = assetsObj.optJSONObject("APP_DOMAIN");
                        if (developerNameObj != null) {
                            developerNameStr = developerNameObj.optString("value", "");
                        }
                        if (titleObj != null) {
                            titleStr = titleObj.optString("value", "");
                        }
                        if (appDomainObj != null) {
                            appDomainStr = appDomainObj.optString("value", "");
                        }
                    }
                    String template = dataObject.optString("template", "");
                    String publisherId = dataObject.optString("publisherId", "");
                    String developerName = dataObject.optString("developerName", "");
                    String creativeWidth = dataObject.optString("creativeWidth", "");
                    String creativeHeight = dataObject.optString("creativeHeight", "");
                    String userAdvertisingId = dataObject.optString("userAdvertisingId", "");

                    builder.put("sessionId", sessionId);
                    builder.put("advertiserId", advertiserId);
                    builder.put("campaignId", campaignId);
                    // Stored as "adIdNew" so it does not collide with "adId", which holds the
                    // ad_id from the reflected ad object.
                    builder.put("adIdNew", adId);
                    builder.put("clickUrl", clickUrl);
                    builder.put("title", title);
                    builder.put("imageUrl", imageUrl);
                    builder.put("developerNameStr", developerNameStr);
                    builder.put("titleStr", titleStr);
                    builder.put("appDomainStr", appDomainStr);
                    builder.put("template", template);
                    builder.put("publisherId", publisherId);
                    builder.put("developerName", developerName);
                    builder.put("creativeWidth", creativeWidth);
                    builder.put("creativeHeight", creativeHeight);
                    builder.put("userAdvertisingId", userAdvertisingId);
                }
            } catch (JSONException e) {
                adCollectApplovinInfoError("parseJson error=" + e.getMessage());
            }
            builder.put("templateName", templateName);
            builder.put("templateVersion", templateVersion);

            if (fullResponse != null) {
                builder.put("adId", netAdId);
                builder.put("ad_size", fullResponse.optString("ad_size", ""));
                builder.put("dsp_name", fullResponse.optString("dsp_name", ""));
                builder.put("dsp_id", fullResponse.optString("dsp_id", ""));
                builder.put("adomain", fullResponse.optString("adomain", ""));
            }

            String adCreateReviewId = wAdConfig.adCreateReviewId;
            if (TextUtils.isEmpty(adCreateReviewId)) {
                adCreateReviewId = "";
            }
            // Written unconditionally, so "adId" is present even when fullResponse is null.
            builder.put("adId", netAdId);
            builder.put("adUnitId", wAdConfig.adUnitId);
            builder.put("adCreateId", wAdConfig.adCreateId);
            builder.put("adCreateReviewId", adCreateReviewId);
            builder.put("networkName", wAdConfig.networkName);
            builder.put("adType", wAdConfig.adType);

            String resultJson = builder.builder().toString();
            String resultJsonFormat = AdqUtils.toPrettyFormat(resultJson);

            String fileName = "0/custom_json_exchange_" + netAdId + ".json";

            // Clear bulky fields before upload
            adObject = new JSONObject(adObject.toString());
            adObject.put("click_tracking_url", "");
            // Putting null removes the "video_click_tracking_urls" key from the copy instead of
            // storing an empty value.
            adObject.put("video_click_tracking_urls", null);
            adObject.put("xml", "");
            adObject.put("html", "");
            adObject.put("html_template", "");
            adObject.put("mute_image", "");
            adObject.put("unmute_image", "");

            // The raw adContextData is sent even when it is empty or failed to parse. The local
            // write comes after the upload.
            TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO, "adq_applovin_info",
                    builder.builder().toString(), adContextData, adObject.toString());

            writeLocalFileContent(activity, fileName, resultJsonFormat);

        } catch (Exception e) {
            adCollectApplovinInfoError("parseJson error=" + e.getMessage());
        }
    }

}
