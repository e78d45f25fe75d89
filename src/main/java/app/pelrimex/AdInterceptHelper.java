/*
 * Holds one process-wide intercept flag: enableIntercept reads the ad_intercept_abtest switch from
 * AdConfigStore and, when it is on, records the intercept and stops the Cocos renderer from
 * drawing frames.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Ad Intercept 实验：开关打开时停止绘制帧
 */
public class AdInterceptHelper {

    private boolean intercepting = false;

    private AdInterceptHelper() {
    }

    public static AdInterceptHelper getInstance() {
        return AdInterceptHolder.get();
    }

    /** 启用广告拦截 */
    public void enableIntercept() {
        // Nothing in this class clears the flag or turns frame drawing back on, so one successful
        // call stays in effect for the rest of the process.
        if (AdConfigStore.getInstance().getBoolean2("ad_intercept_abtest", true)) {
            intercepting = true;
            Cocos2dxRenderer.sCanDrawFrame = false;
        }
    }

    /** 是否正在拦截 */
    public boolean isIntercepting() {
        return intercepting;
    }

    private static class AdInterceptHolder {
        private static final AdInterceptHelper instance = new AdInterceptHelper();
        static AdInterceptHelper get() { return instance; }
    }
}
