/*
 * Bridges an MRAID ad page running in the banner's web view to native code. Native callers push
 * lifecycle, viewability and exposure events into the page through injectJavaScript, which builds
 * an mraid.emit call and runs it on the main thread. The page calls back through the two
 * @JavascriptInterface methods: open forwards a URL to the registered listener, and event
 * dispatches MRAID getters and commands through handleMethod, which answers with a JSON string.
 * Commands this banner does not support are answered with an "error" event pushed back into the
 * page and an empty result.
 */
package com.hs.adx.hella.banner;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.ScreenUtils;

import java.util.Arrays;

import com.hs.adx.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 负责处理WebView中MRAID相关方法调用的桥接器
 * 包括：生命周期状态更新、方法调用（close, expand, resize...）和最底层参数getter方法的输入输出
 */
public class BannerMraidBridge {
    /**
     * Supplies the MRAID state, the banner's pixel size and its on-screen position, and is where
     * the generated JavaScript is evaluated; every use checks it for null, and the getters fall
     * back to fixed values when it is null.
     */
    private final HellaBannerView mraidView;
    /**
     * Optional; when it is unset, open only logs the URL.
     */
    private OpenListener listener;

    /**
     * Receives URLs the page asks to open through the open interface method.
     */
    public interface OpenListener {
        void onOpen(String url);
    }

    public BannerMraidBridge(HellaBannerView mraidWebView) {
        this.mraidView = mraidWebView;
    }

    public void setListener(OpenListener listener) {
        this.listener = listener;
    }

    public void notifyStateChange(String state) {
        injectJavaScript("stateChange", state);
    }

    public void notifyViewableChange(boolean isViewable) {
        injectJavaScript("viewableChange", isViewable);
    }

    public void notifyReady() {
        injectJavaScript("ready", null);
    }

    /**
     * Builds the exposureChange payload as a JSON array whose first entry is the exposure type.
     * For 100 with a view present the array is [100, [{x, y, width, height}], null], with the
     * banner's own rectangle as the only visible rectangle. For 0 it is [0, null, null]. Any other
     * value, for example 50, skips the middle entry and gives [50, null].
     */
    public void notifyExposureChange(int exposureType) {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(exposureType);

            if (exposureType == 100) {
                if (mraidView != null) {
                    int width = mraidView.getBannerWidthInPixel();
                    int height = mraidView.getBannerHeightInPixel();
                    Point location = mraidView.getBannerXY();

                    // A missing location leaves the rectangle at 0,0 rather than failing the
                    // event.
                    float x = 0f, y = 0f;
                    if (location != null) {
                        x = location.x;
                        y = location.y;
                    }

                    JSONObject rectJson = new JSONObject();
                    rectJson.put("x", x);
                    rectJson.put("y", y);
                    rectJson.put("width", width);
                    rectJson.put("height", height);

                    JSONArray visibleRects = new JSONArray();
                    visibleRects.put(rectJson);
                    jsonArray.put(visibleRects);
                } else {
                    jsonArray.put(null);
                }
            } else if (exposureType == 0) {
                jsonArray.put(null);
            }

            jsonArray.put(null);

            // The array's string form is handed over as the event data, so it reaches the page as
            // one quoted string argument.
            injectJavaScript("exposureChange", jsonArray.toString());
        } catch (Exception e) {
            Logger.w("BannerMraidBridge", "injectExposureChangeJS exception =" + e.getMessage());
        }
    }

    /**
     * Emits an "error" event whose data is the given string, here always a JSON array of a message
     * and the MRAID method name.
     */
    private void reportError(String error) {
        injectJavaScript("error", error);
    }


    /**
     * Invoked by page script, on a thread other than the main one; only forwards to the listener,
     * so any UI work belongs to the listener.
     */
    @JavascriptInterface
    public void open(String url) {
        Logger.d("BannerMraidBridge", "open url=" + url);
        if (listener != null) {
            listener.onOpen(url);
        }
    }

    /**
     * Turns an event into a call of the page's mraid.emit. Data is joined into a single-quoted
     * string, so notifyStateChange("hidden") gives mraid.emit('stateChange','hidden') and
     * notifyViewableChange(true) gives mraid.emit('viewableChange','true'). Null data gives a
     * one-argument call, as notifyReady uses. Any exception is logged at debug level and dropped,
     * so callers get no failure signal.
     */
    public void injectJavaScript(@NonNull String event, Object data) {
        if (Logger.isDebugging()) {
            Logger.d(
                    "BannerMraidBridge",
                    "injectJavaScript WebView eventName: "
                            + event + ", content=" + data
            );
        }

        try {
            String function;
            if (data == null) {
                function = "mraid.emit('" + event + "')";
                if (Logger.isDebugging()) {
                    Logger.d(
                            "BannerMraidBridge",
                            "injectJavaScript content: mraid.emit('" + event + "')"
                    );
                }
            } else {
                function = "mraid.emit('" + event + "','" + data + "')";
                if (Logger.isDebugging()) {
                    Logger.d(
                            "BannerMraidBridge",
                            "injectJavaScript content: mraid.emit('" + event + "','" + data + "')"
                    );
                }
            }

            // evaluateJavascript is called directly only on the main looper thread; calls from
            // other threads, such as the close branch reached from the page's event call, are
            // posted to the main looper instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (mraidView != null) {
                    mraidView.evaluateJavascript(function, null);
                }
            } else {
                // function is assigned in two branches, so it is not effectively final; the copy
                // lets the anonymous Runnable capture it.
                String finalFunction = function;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (mraidView != null) {
                            mraidView.evaluateJavascript(finalFunction, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("BannerMraidBridge", "Injecting Javascript into MRAID WebView: e " + e);
        }
    }

    /**
     * Answers a synchronous call from page script with a JSON string, {"result": value} when
     * handleMethod produced a value and "{}" otherwise. An empty or null key returns null without
     * dispatching.
     */
    @JavascriptInterface
    public String event(String key, String... values) {
        Logger.d("BannerMraidBridge", "event eventName=" + key + ",args =" + Arrays.toString(values));

        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            JSONObject result = handleMethod(key, values);
            return result.toString();
        }
    }

    /**
     * Dispatches one MRAID method name. Getters set returnValue; commands act or report an error
     * and leave it null. Names not listed reach the end with returnValue still null and get an
     * empty object. The result is never null, which event relies on when calling toString.
     */
    private JSONObject handleMethod(String key, String... s) {
        Object returnValue = null;
        switch (key) {

            case "getState":
                if (mraidView != null) {
                    returnValue = mraidView.getState();
                } else {
                    returnValue = "hidden";
                }
                break;

            case "isViewable":
                // Viewability is derived from state alone: true only while the state is "default",
                // so a closed ("hidden") ad reports false.
                if (mraidView != null && "default".equals(mraidView.getState())) {
                    returnValue = true;
                } else {
                    returnValue = false;
                }
                break;

            // The pattern for unsupported calls, repeated below: a two-entry array holding a
            // message and the method name is sent as an "error" event, and the caller still
            // receives "{}".
            case "getExpandProperties":
                JSONArray jsonArray = new JSONArray();
                jsonArray.put("调用" + "getExpandProperties" + "报错");
                jsonArray.put("getExpandProperties");
                String errorInfo = jsonArray.toString();
                reportError(errorInfo);
                break;

            case "setExpandProperties":
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put("调用" + "setExpandProperties" + "报错");
                jsonArray1.put("setExpandProperties");
                String errorInfo1 = jsonArray1.toString();
                reportError(errorInfo1);
                break;

            // Orientation is fixed; both getters answer "portrait" whatever the device is doing.
            case "getOrientationProperties":
            case "getCurrentAppOrientation":
                returnValue = "portrait";
                break;

            case "setOrientationProperties":
                JSONArray jsonArray2 = new JSONArray();
                jsonArray2.put("调用" + "setOrientationProperties" + "报错");
                jsonArray2.put("setOrientationProperties");
                String errorInfo2 = jsonArray2.toString();
                reportError(errorInfo2);
                break;

            case "getResizeProperties":
                JSONArray jsonArray3 = new JSONArray();
                jsonArray3.put("调用" + "getResizeProperties" + "报错");
                jsonArray3.put("getResizeProperties");
                String errorInfo3 = jsonArray3.toString();
                reportError(errorInfo3);
                break;

            case "setResizeProperties":
                JSONArray jsonArray4 = new JSONArray();
                jsonArray4.put("调用" + "setResizeProperties" + "报错");
                jsonArray4.put("setResizeProperties");
                String errorInfo4 = jsonArray4.toString();
                reportError(errorInfo4);
                break;

            // Every feature query answers false, whatever argument the page passes.
            case "supports":
                returnValue = false;
                break;

            case "storePicture":
                JSONArray jsonArray5 = new JSONArray();
                jsonArray5.put("调用" + "storePicture" + "报错");
                jsonArray5.put("storePicture");
                String errorInfo5 = jsonArray5.toString();
                reportError(errorInfo5);
                break;

            case "getPlacementType":
                returnValue = "inline";
                break;

            // Closing is allowed only from "default": the view moves to "hidden" and a stateChange
            // is emitted, so a second close in "hidden" does nothing. The caller receives "{}" in
            // every case.
            case "unload":
            case "close":
                if (mraidView != null && "default".equals(mraidView.getState())) {
                    mraidView.setState("hidden");
                    this.notifyStateChange("hidden");
                }
                break;

            case "expand":
                JSONArray jsonArray6 = new JSONArray();
                jsonArray6.put("调用" + "expand" + "报错");
                jsonArray6.put("expand");
                String errorInfo6 = jsonArray6.toString();
                reportError(errorInfo6);
                break;

            // Current and default position are the same thing here: the banner's pixel rectangle,
            // with x and y set to 0 when the location is unavailable. With no view the result is
            // an empty object, which is still non-null and therefore wrapped as {"result":{}}.
            case "getCurrentPosition":
            case "getDefaultPosition":
                if (mraidView != null) {
                    int width = mraidView.getBannerWidthInPixel();
                    int height = mraidView.getBannerHeightInPixel();
                    Point point = mraidView.getBannerXY();

                    float x = 0f, y = 0f;
                    if (point != null) {
                        x = point.x;
                        y = point.y;
                    }

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("x", x);
                        jsonObject.put("y", y);
                        jsonObject.put("width", width);
                        jsonObject.put("height", height);
                        Logger.d("BannerMraidBridge", "getCurrentPosition = " + jsonObject);
                    } catch (JSONException e) {
                    }

                    returnValue = jsonObject;
                } else {
                    returnValue = new JSONObject();
                }
                break;
            // Reports the device screen size from ScreenUtils using the application context,
            // independent of the banner view.
            case "getScreenSize":
                JSONObject jsonObject1 = null;
                try {
                    int deviceWidth = ScreenUtils.getScreenWidth(ContextUtils.getContext());
                    int deviceHeight = ScreenUtils.getScreenHeight(ContextUtils.getContext());
                    jsonObject1 = new JSONObject();
                    jsonObject1.put("width", deviceWidth);
                    jsonObject1.put("height", deviceHeight);

                    returnValue = jsonObject1;
                } catch (JSONException e) {
                }
                break;

            case "createCalendarEvent":
                JSONArray jsonArray7 = new JSONArray();
                jsonArray7.put("调用" + "createCalendarEvent" + "报错");
                jsonArray7.put("createCalendarEvent");
                String errorInfo7 = jsonArray7.toString();
                reportError(errorInfo7);
                break;

            case "playVideo":
                JSONArray jsonArray8 = new JSONArray();
                jsonArray8.put("调用" + "playVideo" + "报错");
                jsonArray8.put("playVideo");
                String errorInfo8 = jsonArray8.toString();
                reportError(errorInfo8);
                break;

            case "initVpaid":
                JSONArray jsonArray9 = new JSONArray();
                jsonArray9.put("调用" + "initVpaid" + "报错");
                jsonArray9.put("initVpaid");
                String errorInfo9 = jsonArray9.toString();
                reportError(errorInfo9);
                break;

            case "getLocation":
                JSONArray jsonArray10 = new JSONArray();
                jsonArray10.put("调用" + "getLocation" + "报错");
                jsonArray10.put("getLocation");
                String errorInfo10 = jsonArray10.toString();
                reportError(errorInfo10);
                break;

            // The maximum size equals the banner's current pixel size, so the ad cannot grow. With
            // no view, 320x50 dp is converted to pixels as a default banner size.
            case "getMaxSize":
                JSONObject jsonObject2 = null;
                try {
                    jsonObject2 = new JSONObject();
                    int adViewWidthInPixel = 0;
                    int adViewHeightInPixel = 0;
                    if (mraidView != null) {
                        adViewWidthInPixel = mraidView.getBannerWidthInPixel();
                        adViewHeightInPixel = mraidView.getBannerHeightInPixel();
                    } else {
                        adViewWidthInPixel = ScreenUtils.dpToPx(320);
                        adViewHeightInPixel = ScreenUtils.dpToPx(50);
                    }

                    jsonObject2.put("width", adViewWidthInPixel);
                    jsonObject2.put("height", adViewHeightInPixel);

                    returnValue = jsonObject2;
                } catch (JSONException e) {
                }
                break;

            case "resize":
                JSONArray jsonArray11 = new JSONArray();
                jsonArray11.put("调用" + "resize" + "报错");
                jsonArray11.put("resize");
                String errorInfo11 = jsonArray11.toString();
                reportError(errorInfo11);
                break;
        }

        // Any non-null value is wrapped, including false, so isViewable in a hidden state returns
        // {"result":false} rather than "{}".
        if (returnValue != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", returnValue);
                if (Logger.isDebugging()) {
                    Logger.d("BannerMraidBridge", "return result=" + jsonObject);
                }
                return jsonObject;
            } catch (JSONException e) {
            }
        }

        // Reached by commands, unsupported calls, unknown names and JSON failures; the page sees
        // an object without a "result" key.
        return new JSONObject();
    }
}
