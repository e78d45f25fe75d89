/*
 * A two-way channel between the banner WebView's MRAID JavaScript and native code. Native events
 * go out through injectJavaScript as mraid.emit calls run on the main thread. The creative calls
 * open and event through the mraidJsBridge JavaScript interface. event answers queries from the
 * host view's fixed size, position and state, reports unsupported commands back as error events,
 * and wraps each answer as a JSON object with a result key, or as an empty object.
 */
package com.hs.adx.hella.banner;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.log.AdxLogger;

import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.ScreenUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidJsBridge {

  /**
   * May be null; every use checks it and falls back to defaults or skips the script.
   */
  private final HellaBannerView hostView;
  private OpenListener openListener;

  public MraidJsBridge(HellaBannerView hostView) {
    this.hostView = hostView;
  }

  private void reportError(String errorInfo) {
    injectJavaScript("error", errorInfo);
  }

  public void notifyReady() {
    injectJavaScript("ready", null);
  }

  public void notifyStateChange(String state) {
    injectJavaScript("stateChange", state);
  }

  public void notifyViewableChange(boolean isViewable) {
    injectJavaScript("viewableChange", isViewable);
  }

  /**
   * Builds [percent, rectangles, visibleRect]. For 100 with a host view and no position set, it
   * sends [100,[{x 0, y 0, width and height from the 320 by 50 dp getters}],null]. For 0 it sends
   * [0,null,null], and any other value sends only [percent,null].
   */
  public void notifyExposureChange(int percent) {
    try {
      JSONArray arr = new JSONArray();
      arr.put(percent);
      if (percent == 100) {
        if (hostView != null) {
          int width = hostView.getBannerWidthInPixel();
          int height = hostView.getBannerHeightInPixel();
          Point bannerXY = hostView.getBannerXY();
          float x = 0;
          float y = 0;
          if (bannerXY != null) {
            x = bannerXY.x;
            y = bannerXY.y;
          }
          JSONObject rect = new JSONObject();
          rect.put("x", x);
          rect.put("y", y);
          rect.put("width", width);
          rect.put("height", height);
          JSONArray rects = new JSONArray();
          rects.put(rect);
          arr.put(rects);
        } else {
          arr.put(null);
        }
      } else if (percent == 0) {
        arr.put(null);
      }
      JSONObject visibleRect = null;
      arr.put(visibleRect);
      // The array travels as text inside single quotes in the emitted script.
      injectJavaScript("exposureChange", arr.toString());
    } catch (Exception e) {
      AdxLogger.logWarning("BannerMraidBridge", "injectExposureChangeJS exception =" + e.getMessage());
    }
  }

  public void setOpenListener(OpenListener openListener) {
    this.openListener = openListener;
  }

  /**
   * Called from page JavaScript; the URL is passed on unchanged, and it is dropped when no
   * listener is set.
   */
  @JavascriptInterface
  public void open(String url) {
    AdxLogger.logDebug("BannerMraidBridge", "open url=" + url);
    if (openListener != null) {
      openListener.onOpen(url);
    }
  }

  /**
   * Returns the JSON text of handleCommand, for example {"result":"inline"} for getPlacementType,
   * or null for an empty name.
   */
  @JavascriptInterface
  public String event(String name, String... args) {
    AdxLogger.logDebug("BannerMraidBridge", "event eventName=" + name + ",args =" + Arrays.toString(args));
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    return handleCommand(name, args).toString();
  }

  private JSONObject handleCommand(@NonNull String name, String... args) {
    Object result = null;
    switch (name) {
      case "getState":
        // hidden is reported only when no host view exists; otherwise the stored state is
        // returned, which may be null.
        result = hostView != null ? hostView.getState() : "hidden";
        break;
      case "isViewable":
        // True only while the host state is default.
        result = hostView != null && "default".equals(hostView.getState());
        break;
      case "getPlacementType":
        result = "inline";
        break;
      case "supports":
        result = Boolean.FALSE;
        break;
      case "getCurrentPosition":
      case "getDefaultPosition":
        if (hostView != null) {
          int width = hostView.getBannerWidthInPixel();
          int height = hostView.getBannerHeightInPixel();
          Point bannerXY = hostView.getBannerXY();
          float x = 0;
          float y = 0;
          if (bannerXY != null) {
            x = bannerXY.x;
            y = bannerXY.y;
          }
          // If building the object fails, result stays null and the caller receives an empty
          // object.
          JSONObject position = null;
          try {
            position = new JSONObject();
            position.put("x", x);
            position.put("y", y);
            position.put("width", width);
            position.put("height", height);
            AdxLogger.logDebug("BannerMraidBridge", "getCurrentPosition = " + position);

          } catch (JSONException e) {
            //ignore
          }
          result = position;
        } else {
          result = new JSONObject();
        }
        break;
      case "getMaxSize":
        try {
          JSONObject maxSize = new JSONObject();
          int bannerWidthInPixel;
          int bannerHeightInPixel;
          if (hostView != null) {
            bannerWidthInPixel = hostView.getBannerWidthInPixel();
            bannerHeightInPixel = hostView.getBannerHeightInPixel();
          } else {
            // Uses the same 320 by 50 dp as the host getters, so the answer does not depend on a
            // host view.
            bannerWidthInPixel = ScreenUtils.dpToPx(320);
            bannerHeightInPixel = ScreenUtils.dpToPx(50);
          }
          maxSize.put("width", bannerWidthInPixel);
          maxSize.put("height", bannerHeightInPixel);
          result = maxSize;
        } catch (JSONException ignore) {
          //ignore
        }
        break;
      case "getOrientationProperties":
      case "getCurrentAppOrientation":
        result = "portrait";
        break;
      case "getExpandProperties":
      case "getResizeProperties":
      case "setExpandProperties":
      case "setResizeProperties":
        // Unsupported calls send an error event carrying a message and the command name; the call
        // itself returns an empty object because result stays null.
        JSONArray arr = new JSONArray();
        arr.put("调用" + name + "报错");
        arr.put(name);
        reportError(arr.toString());
        break;
      case "playVideo":
      case "resize":
      case "expand":
      case "initVpaid":
      case "createCalendarEvent":
      case "storePicture":
      case "getLocation":
        JSONArray arr1 = new JSONArray();
        arr1.put("调用" + name + "报错");
        arr1.put(name);
        reportError(arr1.toString());
        break;
      case "getScreenSize":
        try {
          // Uses the application context, so it works without a host view.
          int width = ScreenUtils.getScreenWidth(GlobalStore.getAppContext());
          int height = ScreenUtils.getScreenHeight(GlobalStore.getAppContext());
          JSONObject screenSize = new JSONObject();
          screenSize.put("width", width);
          screenSize.put("height", height);
          result = screenSize;
        } catch (JSONException ignore) {
          //ignore
        }
        break;
      case "setOrientationProperties":
        JSONArray arr11 = new JSONArray();
        arr11.put("调用" + name + "报错");
        arr11.put(name);
        reportError(arr11.toString());
        break;
    }
    // Unknown names, and cases that leave result null, return an empty JSON object rather than
    // null.
    JSONObject output = null;
    if (result != null) {
      try {
        output = new JSONObject();
        output.put("result", result);
        if (AdxLogger.isDebugEnabled()) {
          AdxLogger.logDebug("BannerMraidBridge", "return result=" + output);
        }
      } catch (JSONException ignore) {
        output = null;
      }
    }
    return output != null ? output : new JSONObject();
  }

  /**
   * Content is joined in as text, so notifyViewableChange(true) produces
   * mraid.emit('viewableChange','true'), and null content gives mraid.emit('name') with no
   * argument.
   */
  public void injectJavaScript(@NonNull String eventName, Object content) {
    if (AdxLogger.isDebugEnabled()) {
      AdxLogger.logDebug("BannerMraidBridge",
          "injectJavaScript WebView eventName: " + eventName + ", content=" + content);
    }
    try {
      String script;
      if (content == null) {
        script = "mraid.emit('" + eventName + "')";
        if (AdxLogger.isDebugEnabled()) {
          AdxLogger.logDebug("BannerMraidBridge", "injectJavaScript content: mraid.emit('" + eventName + "')");
        }
      } else {
        script = "mraid.emit('" + eventName + "','" + content + "')";
        if (AdxLogger.isDebugEnabled()) {
          AdxLogger.logDebug("BannerMraidBridge",
              "injectJavaScript content: mraid.emit('" + eventName + "','" + content + "')");
        }
      }
      // WebView calls must happen on the UI thread, so calls made on other threads are posted to
      // the main looper instead.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        if (hostView != null) {
          hostView.evaluateJavascript(script, null);
        }
      } else {
        String finalScript = script;
        new Handler(Looper.getMainLooper())
            .post(new Runnable() {
              @Override
              public void run() {
                if (hostView != null) {
                  hostView.evaluateJavascript(finalScript, null);
                }
              }
            });
      }
    } catch (Exception e) {
      AdxLogger.logDebug("BannerMraidBridge",
          "Injecting Javascript into MRAID WebView: e " + e);
    }
  }

  public interface OpenListener {

    void onOpen(String url);
  }
}
