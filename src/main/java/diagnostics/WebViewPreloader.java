/*
 * Warms up the WebView provider off the main thread by calling the non-public
 * WebViewFactory.getProvider through reflection and keeping the result in a static field. It runs
 * only when the is_preload_web flag (default true) is set and AppActivity.isADShow is true. Any
 * failure is sent as a catch event with stage preloadProvider and code 6290.
 */
package diagnostics;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.AppActivity;

/**
 * android.webkit.WebViewFactory.getProvider 预热。
 */
public class WebViewPreloader {

    /**
     * Holding the returned provider keeps it reachable; the field is null until the background
     * call succeeds.
     */
    public static Object providerInstance;

    public static void preloadWebView() {
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_preload_web", true)) {
            if (AppActivity.isADShow) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class c = Class.forName("android.webkit.WebViewFactory");
                            Method method = c.getDeclaredMethod("getProvider");
                            // getProvider is not public, so access must be forced before invoke;
                            // it is static, so the target passed is null.
                            method.setAccessible(true);
                            providerInstance = method.invoke(null); // return provider of WebView
                        } catch (Exception e) {
                            EventParamBuilder eventParamBuilder = new EventParamBuilder();
                            eventParamBuilder.put("s_catch_msg", e.toString()).put("s_stage", "preloadProvider").put("s_catch_code", "6290");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
                        }
                    }
                });
            }
        }
    }
}
