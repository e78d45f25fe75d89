/*
 * Collects details of a shown ad from its WebView and reports them as tracking events. initWebView
 * stores the activity and settings, takes the network name from interstitialId and searches the
 * activity for a WebView only when that name matches getPlatformName. extractHtmlJson reads a
 * JSONObject through two reflected fields into htmlJson, and startCollectAdInfo takes the "html"
 * text, reads its template header and hands it to onHtmlReceived. uploadData sends the finished
 * event on TaskExecutor. Failures are sent through reportError as tracking events instead of being
 * thrown.
 */
package ad.collect;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.utils.FindView;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AdEventParams;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;
import utils.AdUtils;

public abstract class AdInfoBase implements AdInfoHost {
    private Activity activity;
    private AdSdkSettings adInfo;
    private String networkName;
    private String html;
    /**
     * Stays null until loadAdId runs; it is set to "" when htmlJson has no "ad_id" key.
     */
    public String adId; //公共adId,当前collect的
    /**
     * Set only through setStagesJson and read by parseStages, so it must be set before
     * parseJsonFields runs.
     */
    public JSONObject stagesJson;
    /**
     * Stays null until extractHtmlJson finds a JSONObject. uploadData later overwrites its "html"
     * key with "".
     */
    public JSONObject htmlJson = null;
    /**
     * Keeps its last value when a later parse finds no header, so values from an earlier HTML can
     * remain.
     */
    private String templateName = "";
    private String templateVersion = "";

    /**
     * Runs on a TaskExecutor thread. uploadData has already rejected null custom and root objects
     * and replaced a null html object, so every toString here has a receiver. With platform "x"
     * the event name is "adq_x_info_collect_finished".
     */
    private void uploadCollectFinished(JSONObject customJsonObject, JSONObject mHtmlJsonObject, JSONObject rootAdObject) {
        try {
            // 上报采集完成事件，包含 custom/html/root 三个对象
            TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO, "adq_" + getPlatformName() + "_info_collect_finished", customJsonObject.toString(), mHtmlJsonObject.toString(), rootAdObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the start event with the settings-derived JSON as the middle payload and empty first
     * and last payloads. Exceptions are only printed.
     */
    private void uploadCollectStart(AdSdkSettings adInfo) {
        try {
            String otherJson = AdqJsonBuilder.getJsonBuilder(AdEventParams.build(adInfo))
                    .builder()
                    .toString();
            TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO, "adq_" + getPlatformName() + "_info_start_collect", "", otherJson, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no WebView is found and when the lookup throws. In the second case
     * the error is also reported with the current networkName.
     */
    private WebView findWebView(@NonNull Activity activity, @NonNull AdSdkSettings adInfo) {
        WebView webView = null;
        try {
            View view = FindView.findView(activity, WebView.class);
            if (view != null) {
                webView = (WebView) view;
            }
        } catch (Exception e) {
            reportError("look WebView error：" + e.getMessage() + ", network=" + networkName);
        }
        return webView;
    }

    public JSONObject getHtmlJson() {
        return htmlJson;
    }
    /**
     * 获取到 html 的模板信息,并根据模板信息存储到成员变量
     *
     * @param html HTML内容
     */
    public void parseTemplateInfo(String html) {
        try {
            // The "<!--" check covers the whole HTML, but only the first 100 characters are
            // examined below, so a header closed after that point is not parsed.
            if (TextUtils.isEmpty(html) || !html.contains("<!--")) {
                return;
            }
            html = html.substring(0, Math.min(100, html.length())).trim();

            if (TextUtils.isEmpty(html)) {
                return;
            }

            // Example: "<!-- tpl 2.1 -->..." gives idx 13 and annotate "<!-- tpl 2.1 -->".
            // Splitting on single spaces gives ["<!--","tpl","2.1","-->"], so the name is "tpl"
            // and the version is "2.1".
            int idx = html.indexOf("-->");
            if (idx > 0) {
                idx = idx + 3;
                String annotate = html.substring(0, idx);

                if (!TextUtils.isEmpty(annotate)) {
                    String[] annotateSplit = annotate.split(" ");
                    if (annotateSplit.length > 2) {
                        templateName = annotateSplit[1];
                        templateVersion = annotateSplit[2];
                    }
                    return;
                }
            }
        } catch (Exception e) {
            reportError("looking AdView html error=" + e.getMessage() + ", network=" + networkName);
        }
    }

    public String getParsedTemplateName() {
        return templateName;
    }

    public String getParsedTemplateVersion() {
        return templateVersion;
    }

    /**
     * 开始采集广告信息
     */
    public void startCollectAdInfo(JSONObject jsonObject) {
        // When the input is null, has no "html" key or holds empty HTML, nothing changes and
        // onHtmlReceived is not called.
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.has("html")) {
            return;
        }
        String html = jsonObject.optString("html");
        if (!TextUtils.isEmpty(html)) {
            // The field keeps the raw HTML. parseTemplateInfo works on its own truncated copy, so
            // the field is left whole.
            this.html = html;
            // 辅助：模板信息
            parseTemplateInfo(html);
            onHtmlReceived(this.html);
        }
    }

    /**
     * 解析并填充关键字段
     */
    public void parseJsonFields() {
        // loadAdId reads htmlJson and parseStages reads stagesJson, so extractHtmlJson and
        // setStagesJson must come first or both steps do nothing.
        loadAdId();
        parseStages();
    }

    /**
     * 清理 Activity 引用
     */
    public void clearActivity() {
        activity = null;
    }

    public void setStagesJson(JSONObject stagesJson) {
        this.stagesJson = stagesJson;
    }

    /**
     * 上报采集到的数据
     */
    public void uploadData(JSONObject customJsonObject, JSONObject mHtmlJsonObject, JSONObject rootAdObject) {
        // A null html object is allowed and replaced by an empty one. A null custom or root object
        // stops the upload and only reports an error.
        if (customJsonObject == null || rootAdObject == null) {
            reportError("uploadData error: " + "customJsonObject=" + customJsonObject + " mHtmlJsonObject=" + mHtmlJsonObject + " rootAdObject=" + rootAdObject);
            return;
        }
        // Runs before the root object's "html" key is cleared, so an override still sees the
        // original content.
        beforeUpload();
        if (null == mHtmlJsonObject) {
            mHtmlJsonObject = new JSONObject();
        }
        try {
            // Mutates the caller's object. When that object is htmlJson, the stored HTML text is
            // lost from it too.
            rootAdObject.put("html", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdUtils.putAdMessageJson(customJsonObject, String.valueOf(AdqKeyCommonType.ADQ_COLLECT_APPLOVIN_INFO.getCode()));

        // The lambda needs an effectively final variable, and mHtmlJsonObject was reassigned
        // above, so it is copied first.
        JSONObject finalMHtmlJsonObject = mHtmlJsonObject;
        TaskExecutor.getInstance().execute(() -> uploadCollectFinished(customJsonObject, finalMHtmlJsonObject, rootAdObject));
    }

    /**
     * Queues the start event on TaskExecutor and returns at once.
     */
    public void uploadStart(AdSdkSettings adInfo) {
        TaskExecutor.getInstance().execute(() -> uploadCollectStart(adInfo));
    }

    /**
     * 上报错误信息
     *
     * @param msg 错误信息
     */
    public void reportError(String msg) {
        // Uses the subclass's getNetworkName rather than the networkName field. An empty name
        // falls back to the fixed stage string.
        String network = getNetworkName();
        String stage = TextUtils.isEmpty(network) ? "addAdCollectErrorInfo_7720" : network;
        GlDataManager.thinking.eventTracking(
                "s_app_listener_catch",
                new EventParamBuilder()
                        .put("s_catch_msg", msg)
                        .put("s_stage", stage)
                        .put("s_catch_code", "7720")
                        .build()
        );
    }

    public AdSdkSettings getAdInfo() {
        return adInfo;
    }

    public String getAdId() {
        return adId;
    }

    @Nullable
    public WebView initWebView(@NonNull Activity activity, AdSdkSettings adInfo) {
        // The activity is stored before the null check, so it is kept even when null is returned.
        this.activity = activity;
        WebView webView = null;
        if (adInfo == null) {
            return null;
        }
        this.adInfo = adInfo;
        String interstitialId = adInfo.interstitialId;
        // An empty interstitialId leaves networkName at its previous value. The match is
        // case-insensitive, so platform "Foo" matches id "foo".
        if (!TextUtils.isEmpty(interstitialId)) {
            this.networkName = interstitialId;
            if (getPlatformName().equalsIgnoreCase(networkName)) {
                webView = findWebView(activity, adInfo);
            }
        }
        return webView;
    }

    public JSONObject getStagesJson() {
        return stagesJson;
    }

    public JSONObject extractHtmlJson(WebView mWebView, String mainMethodName, String methodName) {
        if (mWebView != null) {
            ReflectUtils webViewReflect = ReflectUtils.of(mWebView);
            Object mainObject = null;
            Object methodValue = null;
            try {
                // Despite its name, mainMethodName is a field name read from the WebView.
                // methodName is then read as a field of that object.
                mainObject = webViewReflect.field(mainMethodName).get();
            } catch (Exception throwable) {
                reportError("getMainObject：" + mainMethodName + "=" + throwable.getMessage());
            }

            if (mainObject != null) {
                try {
                    methodValue = ReflectUtils.of(mainObject).field(methodName).get();
                } catch (ReflectUtils.ReflectException throwable) {
                    reportError("getMainObject：" + methodName + "=" + throwable.getMessage());
                }

                // Only a JSONObject value is kept. Any other value, or a failed read, returns null
                // and leaves htmlJson unchanged.
                if (methodValue instanceof JSONObject) {
                    JSONObject htmlJson = (JSONObject) methodValue;
                    this.htmlJson = htmlJson;
                    return htmlJson;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value taken from interstitialId in initWebView, which can differ from
     * getNetworkName.
     */
    public String getCurrentNetworkName() {
        return networkName;
    }

    public void onHtmlReady(String html) {
        //默认实现为空
    }

    public void beforeUpload() {
    }

}
