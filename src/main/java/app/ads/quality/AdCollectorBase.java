/*
 * Shared base for platform ad collectors: getWebView records the activity, ad info and network,
 * and searches the activity for a WebView only when the ad's network matches getAdPlatform().
 * extractHtmlJson then pulls a JSONObject out of that WebView by reflection, and parseTemplateInfo
 * reads template name and version from a leading HTML comment. startCollectAdInfo and
 * collectAdData drive the abstract parse hooks, and uploadData reports results synchronously and
 * then on a background task. Subclasses read the adJson, htmlJson and adId fields directly.
 */
package app.ads.quality;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.hs.adx.utils.Reflector;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.utils.FindView;

import adinfo.AdInfo;
import adqreport.AdqReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdCollectorBase implements AdCollectHost {

    private String network; // 广告平台类型
    private AdInfo adInfo;

    private String html;//广告 HTML 内容
    /**
     * Both template fields keep the values from the last successful parse, so a later html without
     * a matching comment leaves the old values in place.
     */
    private String templateName = "";//模板名称，如果没有，就是空串。
    private String templateVersion = "";//模板版本，如果没有，就是空串。
    public String adId;

    public JSONObject adJson;
    /**
     * Set only by extractHtmlJson, and only when the reflected value is a JSONObject.
     */
    public JSONObject htmlJson = null;
    private Activity activity;

    public JSONObject getHtmlJson() {
        return htmlJson;
    }

    /**
     * 解析模板信息
     */
    public void parseTemplateInfo(String html) {
        try {
            if (!TextUtils.isEmpty(html)) {
                if (html.contains("<!--")) {
                    // Only the first 100 characters are searched, after trimming, even though
                    // contains checks the whole string for the opening marker.
                    String comment = html.substring(0, Math.min(100, html.length())).trim();
                    if (!TextUtils.isEmpty(comment)) {
                        int endIndex = comment.indexOf("-->");
                        // A closing marker at index 0 is ignored, and the cut keeps the three
                        // marker characters.
                        if (endIndex > 0) {
                            comment = comment.substring(0, endIndex + 3);
                            if (!TextUtils.isEmpty(comment)) {
                                //以空格拆分，第2,3个分别是模板名，模板版本
                                String[] args = comment.split(" ");
                                // Example: "<!-- banner v3 -->" splits into four pieces, giving
                                // name banner and version v3, while "<!--banner-->" yields one
                                // piece and changes nothing.
                                if (args.length > 2) {
                                    templateName = args[1];
                                    templateVersion = args[2];
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            reportError("looking AdView html error=" + e.getMessage() + ", network=" + network);
        }
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    /**
     * Template info is parsed before the parseHtml hook, so parseHtml can already read
     * getTemplateName(); a missing or empty html value does nothing.
     */
    public void startCollectAdInfo(JSONObject adJsonObject) {
        // 预处理，获取html信息
        if (adJsonObject != null) {
            if (adJsonObject.has("html")) {
                String html = adJsonObject.optString("html");
                if (!TextUtils.isEmpty(html)) {
                    this.html = html;
                    parseTemplateInfo(html);
                    parseHtml(this.html);
                }
            }
        }
    }

    /**
     * Runs parseAdId, then parseStages; startCollectAdInfo calls neither, so both steps must be
     * called separately.
     */
    public void collectAdData() {
        parseAdId();
        parseStages();
    }

    public void clearActivity() {
        activity = null;
    }

    public void setAdJson(JSONObject adJson) {
        this.adJson = adJson;
    }

    public void uploadData(JSONObject customJsonObject, JSONObject htmlJsonObject, JSONObject rootAdObject) {
        // A null second argument becomes an empty object, but a null first or third argument only
        // sends an error report and nothing is uploaded.
        if (customJsonObject == null || rootAdObject == null) {
            reportError("uploadData error: customJsonObject=" + customJsonObject + " mHtmlJsonObject=" + htmlJsonObject + " rootAdObject=" + rootAdObject);
            return;
        }

        prepareUpload();

        if (htmlJsonObject == null) {
            htmlJsonObject = new JSONObject();
        }
        try {
            // Blanks the html key in the caller's own object before it is serialized for the
            // background report.
            rootAdObject.put("html", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdqReporter.report(customJsonObject, String.valueOf(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO.getCode()));

        // The copy exists because htmlJsonObject may be reassigned above, and a lambda can capture
        // only effectively final locals.
        JSONObject finalHtmlJsonObject = htmlJsonObject;
        TaskExecutor.getInstance().execute(() -> reportCollectFinished(customJsonObject, finalHtmlJsonObject, rootAdObject));
    }

    /**
     * 上传前调用的钩子方法，默认空实现
     */
    public void prepareUpload() {
    }

    /**
     * For platform applovin the event name is adq_applovin_info_collect_finished; exceptions are
     * printed and not rethrown.
     */
    private void reportCollectFinished(JSONObject customJsonObject, JSONObject htmlJsonObject, JSONObject rootAdObject) {
        try {
            TalneTixManager.getInstance().uploadAdqCommonEvent(
                    AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO,
                    "adq_" + getAdPlatform() + "_info_collect_finished",
                    customJsonObject.toString(),
                    htmlJsonObject.toString(),
                    rootAdObject.toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sent from the executor, with the ad info JSON as the middle payload.
     */
    public void uploadStartCollect(AdInfo adInfo) {
        TaskExecutor.getInstance().execute(() -> reportStartCollect(adInfo));
    }

    private void reportStartCollect(AdInfo adInfo) {
        try {
            TalneTixManager.getInstance().uploadAdqCommonEvent(
                    AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO,
                    "adq_" + getAdPlatform() + "_info_start_collect",
                    "",
                    AdJsonBuilder.getJsonBuilder(adInfo).build().toString(),
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty stage falls back to a fixed name, and every event carries catch code 7720.
     */
    public void reportError(String msg) {
        String stage = getStage();
        if (TextUtils.isEmpty(stage)) {
            stage = "addAdCollectErrorInfo_7720";
        }
        GlDataManager.thinking.eventTracking("s_app_listener_catch", new JsonBuilder()
                .putString("s_catch_msg", msg)
                .putString("s_stage", stage)
                .putString("s_catch_code", "7720")
                .build());
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getAdId() {
        return adId;
    }

    @Nullable
    public WebView getWebView(@NonNull Activity activity, AdInfo adInfo) {
        this.activity = activity;
        if (adInfo != null) {
            this.adInfo = adInfo;
            String network = adInfo.networkName;

            if (!TextUtils.isEmpty(network)) {
                this.network = network;
                if (getAdPlatform().equalsIgnoreCase(network)) {
                    return findWebView(activity, adInfo);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no WebView is found or when the search throws.
     */
    private WebView findWebView(@NonNull Activity activity, @NonNull AdInfo adInfo) {
        WebView webView = null;
        try {
            View view = FindView.findView(activity, WebView.class);
            if (view != null) {
                webView = (WebView) view;
            }
        } catch (Exception e) {
            reportError("look WebView error：" + e.getMessage() + ", network=" + network);
        }
        return webView;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    /**
     * Reads field parentPath on the WebView, then field mapPath on that value; any failed step or
     * non-JSONObject result returns null.
     */
    public JSONObject extractHtmlJson(WebView webView, String parentPath, String mapPath) {
        if (webView != null) {
            Object parentObject = null;
            Object htmlObj = null;
            Reflector parent = Reflector.wrap(webView);

            try {
                parentObject = parent.field(parentPath).get();
            } catch (Exception e) {
                reportError("getMainObject：" + parentPath + "=" + e.getMessage());
            }

            if (parentObject != null) {
                try {
                    htmlObj = Reflector.wrap(parentObject).field(mapPath).get();
                } catch (Reflector.ReflectorException e) {
                    reportError("getMainObject：" + mapPath + "=" + e.getMessage());
                }
                if (htmlObj instanceof JSONObject) {
                    htmlJson = (JSONObject) htmlObj;
                    return htmlJson;
                }
            }
        }
        return null;
    }

    public String getNetwork() {
        return network;
    }

    public void onExtraInfo(String extraInfo) {
        // 默认空实现，子类可按需实现
    }

}
