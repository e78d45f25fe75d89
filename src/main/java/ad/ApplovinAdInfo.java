/*
 * Collects details of an Applovin ad shown in a WebView and reports them through the
 * AdInfoCollector base class. sendAdObject prepares the WebView and starts collection with JSON
 * taken from it. onHtmlReceived parses the ad-context JSON embedded in the page into stagesJson.
 * The getters read the inherited htmlJson and stagesJson and fall back to an empty string or zero
 * when either is null or a field is missing. As a result, values drawn from stagesJson stay empty
 * until the page has been parsed.
 */
package ad;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.JsonBuilder;

import ad.collect.AdInfoCollector;
import ad.model.AdSdkSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplovinAdInfo extends AdInfoCollector {
    /**
     * Returns early when initWebView gives null, so nothing is uploaded; otherwise uploadStart
     * runs before startCollect gets the extracted JSON.
     */
    public void sendAdObject(@NonNull final Activity activity, final AdSdkSettings adSdkSettings) {
        WebView webView = initWebView(activity, adSdkSettings);
        if (webView == null) return;

        JSONObject jsonObject = extractHtmlJson(webView, "e", "adObject");
        uploadStart(adSdkSettings);
        startCollect(jsonObject);
    }

    /**
     * Picks a URL from one stage by its type, ignoring case: video reads the tooltip redirect URL,
     * and playable and endcard read the same-named string under content. Any other type, or a
     * missing type or content, gives an empty string; type Endcard with content {endcard: x} gives
     * x.
     */
    private String getStageUrl(JSONObject stageContent) {
        String type = stageContent.optString("type");
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        JSONObject stageObj = stageContent.optJSONObject("content");
        if (stageObj == null)
            return "";

        switch (type.toLowerCase()) {
            case "video":
                return getVideoTooltipUrl(stageObj);
            case "playable":
                return stageObj.optString("playable", "");
            case "endcard":
                return stageObj.optString("endcard", "");
            default:
                break;
        }
        return "";
    }

    /**
     * Returns the id query parameter, or an empty string when the URL is empty, lacks it or makes
     * parsing throw; a query of id=123&x=1 gives 123.
     */
    private String parseIdFromUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String appId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(appId)) {
                    return appId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first non-empty stage URL in the order keys() yields, not an id; getAppId passes
     * it to parseIdFromUrl. It returns an empty string when nothing is found.
     */
    private String findStageAppId() {
        if (stagesJson == null) return "";
        try {
            JSONObject stages = stagesJson.optJSONObject("stages");
            if (stages == null)
                return "";

            for (Iterator<String> it = stages.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject stageContent = stages.optJSONObject(key);
                if (stageContent == null) continue;
                String url = getStageUrl(stageContent);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows video.tooltip.redirectUrl, giving an empty string when either object is missing.
     */
    private String getVideoTooltipUrl(JSONObject stageObj) {
        JSONObject videoObj = stageObj.optJSONObject("video");
        if (videoObj == null)
            return "";
        JSONObject tooltipObj = videoObj.optJSONObject("tooltip");
        if (tooltipObj != null) {
            return tooltipObj.optString("redirectUrl", "");
        }
        return "";
    }

    @Override
    public String getAdDomain() {
        return "";
    }

    @Override
    public void onHtmlReceived(String htmlData) {
        try {
            onHtmlReady("getHtmlObjectInfo: mHtmlJsonObject 开始获取...");
            // 48 is the length of the opening ad-context script tag
            int indexOfMessageStart = htmlData.indexOf("<script type=\"application/json\" id=\"ad-context\">") + 48;
            // The end marker is searched from the start offset, so it must follow the ad-context
            // tag. Both markers must match the page text exactly, including the single space.
            int indexOfMessageEnd = htmlData.indexOf("</script> <script> window.al_clcode", indexOfMessageStart);
            if (indexOfMessageStart >= 0 && indexOfMessageEnd >= 0) {
                String adContextData = htmlData.substring(indexOfMessageStart, indexOfMessageEnd).trim();
                onHtmlReady("lookJumpUrl[" + getCurrentNetworkName() + "]: adContextData=" + adContextData);
                if (!TextUtils.isEmpty(adContextData)) {
                    try {
                        // stagesJson is replaced only when the text parses; on a JSONException the
                        // error is reported and the earlier value stays.
                        setStagesJson(new JSONObject(adContextData));
                        onHtmlReady("getHtmlObjectInfo: mHtmlJsonObject 获取成功。");
                    } catch (JSONException e) {
                        reportError("getHtmlObjectInfo JSONObject: " + e.getMessage());
                    }
                }
            } else {
                reportError("getHtmlObjectInfo htmlData indexOf start=" + indexOfMessageStart + ", end=" + indexOfMessageEnd);
            }
        } catch (Exception e) {
            // Any other failure, such as a null htmlData, is reported instead of thrown.
            reportError("getHtmlObjectInfo: " + e.getMessage());
        }
    }

    /**
     * Splits required_html_resources on commas and returns the first entry containing .mp4,
     * trimmed after the match, so a.js, b.mp4 gives b.mp4. It returns an empty string when
     * htmlJson, the field or a match is absent.
     */
    @Override
    public String getVideoUrl() {
        if (htmlJson == null) return "";
        String requiredJson = htmlJson.optString("required_html_resources");
        if (!TextUtils.isEmpty(requiredJson)) {
            String[] requiredHtmlResources = requiredJson.split(",");
            if (requiredHtmlResources.length > 0) {
                for (String res : requiredHtmlResources) {
                    if (res.contains(".mp4"))
                        return res.trim();
                }
            } else {
                reportError("setVideoUrl: requiredHtmlResources is empty or null");
            }
        }
        return "";
    }

    /**
     * Prefers the version parsed by the base class and falls back to templatesBuild under ad only
     * when that is empty.
     */
    @Override
    public String getTemplateVersion() {
        String version = getParsedTemplateVersion();
        if (TextUtils.isEmpty(version)) {
            if (stagesJson != null) {
                JSONObject json = stagesJson.optJSONObject("ad");
                if (json != null) {
                    version = json.optString("templatesBuild");
                }
            }
        }
        return version;
    }

    /**
     * Returns the first non-empty id from three sources: the id parameter of the decoded
     * click_url, then a regex over it, then the id parameter of the first stage URL. The stage
     * fallback is never tried when click_url is empty.
     */
    @Override
    public String getAppId() {
        String appId = "";

        if (htmlJson != null) {
            String clickUrl = htmlJson.optString("click_url");
            try {
                // Decoding first exposes an id inside a percent-encoded nested URL, as %3Fid%3D9
                // becomes ?id=9.
                clickUrl = Uri.decode(clickUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(clickUrl)) {
                try {
                    appId = parseIdFromUrl(clickUrl);
                    if (!TextUtils.isEmpty(appId)) {
                        return appId;
                    }

                    // Catches id= that Uri does not treat as a query parameter, such as inside a
                    // fragment; the greedy leading .* keeps the last value, so x#a?id=9&b gives 9.
                    appId = clickUrl.matches(".*id=([^&]+).*")
                            ? clickUrl.replaceAll(".*id=([^&]+).*", "$1") : "";
                    if (!TextUtils.isEmpty(appId)) {
                        return appId;
                    }

                    String stageUrl = findStageAppId();
                    appId = parseIdFromUrl(stageUrl);
                    if (!TextUtils.isEmpty(appId)) {
                        return appId;
                    }
                } catch (Exception e) {
                    reportError("setAppId: " + e.getMessage());
                }
            }
        }
        return "";
    }

    @Override
    public String getCreativeId() {
        return getAdId();
    }

    @Override
    public String getPlatformName() {
        return "Applovin";
    }

    /**
     * Reads advertiserInfo.name from stagesJson, an empty string when absent.
     */
    @Override
    public String getAdName() {
        if (stagesJson != null) {
            JSONObject json = stagesJson.optJSONObject("advertiserInfo");
            if (json != null) {
                return json.optString("name");
            }
        }
        return "";
    }

    @Override
    public String getDspName() {
        return "";
    }

    /**
     * Same fallback as getTemplateVersion, using the template field under ad.
     */
    @Override
    public String getTemplateName() {
        String name = getParsedTemplateName();
        if (TextUtils.isEmpty(name)) {
            if (stagesJson != null) {
                JSONObject json = stagesJson.optJSONObject("ad");
                if (json != null) {
                    name = json.optString("template");
                }
            }
        }
        return name;
    }

    /**
     * Each video stage with content.video overwrites duration, so the last one in key order wins:
     * stages of 15 then 30 seconds give 30. optInt gives 0 for a missing or non-numeric value.
     */
    @Override
    public int getDurationSec() {
        int duration = 0;
        if (stagesJson != null) {
            try {
                JSONObject stages = stagesJson.optJSONObject("stages");
                if (stages == null)
                    return 0;

                for (Iterator<String> it = stages.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject stageContent = stages.optJSONObject(key);
                    if (stageContent == null) continue;

                    String type = stageContent.optString("type");
                    if ("video".equalsIgnoreCase(type)) {
                        JSONObject stageObj = stageContent.optJSONObject("content");
                        if (stageObj == null) {
                            continue;
                        }
                        JSONObject videoObj = stageObj.optJSONObject("video");
                        if (videoObj != null) {
                            duration = videoObj.optInt("durationSec");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    @Override
    public String getNetworkName() {
        return "adApplovinInfo_7720";
    }

    /**
     * Returns click_url as stored, without the decoding getAppId applies.
     */
    @Override
    public String getOpenUrl() {
        if (htmlJson != null) {
            return htmlJson.optString("click_url");
        }

        return "";
    }

    /**
     * Fills the base event fields from getAdInfo, adds the video, playable and endcard flags, and
     * calls fillCollectInfo last.
     */
    @Override
    public JsonBuilder getJsonBuilder() {
        JsonBuilder jsonBuilder = buildAdFields(getEventBuilder(getAdInfo()));
        jsonBuilder.put("isHasVideo", hasVideo());
        jsonBuilder.put("isHasPlayable", hasPlayable());
        jsonBuilder.put("isHasEndcard", hasEndcard());
        fillCollectInfo();
        return jsonBuilder;
    }
}
