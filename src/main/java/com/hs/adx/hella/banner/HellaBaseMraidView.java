/*
 * A WebView base class that keeps MRAID state and the banner's screen position and forwards
 * notifications to an MraidJsBridge. Every notify method does nothing until attachBridge has
 * created the bridge. The size getters report a fixed 320 by 50 dp, which the bridge hands to the
 * creative.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.ScreenUtils;

public abstract class HellaBaseMraidView extends WebView {

    private String state;
    /**
     * Read by the bridge for position and exposure rectangles; it is null until setBannerXY is
     * called, and then x and y are reported as 0.
     */
    Point bannerXY;
    private MraidJsBridge bridge;
    private final String tag = "HellaBaseMraidView";

    public HellaBaseMraidView(@NonNull Context context) {
        super(context);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HellaBaseMraidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void notifyReady() {
        if (bridge != null) {
            bridge.notifyReady();
        }
    }

    /**
     * Viewability is true only at exactly 100 percent; for example, 50 sends exposure 50 and
     * viewable false.
     */
    public void notifyExposureChange(int percent) {
        if (bridge != null) {
            bridge.notifyExposureChange(percent);
            bridge.notifyViewableChange(percent == 100);
        }
    }

    public void notifyStateChange(String state) {
        if (bridge != null) {
            bridge.notifyStateChange(state);
        }
    }

    /**
     * Registers the bridge under the JavaScript name mraidJsBridge and sets the state to loading;
     * a second call replaces the bridge.
     */
    public void attachBridge(HellaBannerView bannerView) {
        bridge = new MraidJsBridge(bannerView);
        addJavascriptInterface(bridge, "mraidJsBridge");
        setState("loading");
    }

    public void setOpenListener(MraidJsBridge.OpenListener openListener) {
        if (bridge != null) {
            bridge.setOpenListener(openListener);
        }
    }

    public int getBannerHeightInPixel() {
        return ScreenUtils.dpToPx(50);
    }

    public int getBannerWidthInPixel() {
        return ScreenUtils.dpToPx(320);
    }

    public Point getBannerXY() {
        return bannerXY;
    }

    public String getState() {
        return state;
    }

    public void setBannerXY(Point bannerXY) {
        this.bannerXY = bannerXY;
    }

    public void setState(String state) {
        this.state = state;
    }
}
