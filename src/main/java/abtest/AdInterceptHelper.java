/*
 * Keeps one process-wide flag recording whether ad interception was switched on, held in a lazily
 * created singleton. Switching it on also stops Cocos2dx frame drawing.
 */
package abtest;

import org.cocos2dx.lib.Cocos2dxRenderer;

import com.zaldetec.juggle.common.utils.AdConfigStore;

public class AdInterceptHelper {
    private boolean adIntercepted;

    private static class Holder {
        private static final AdInterceptHelper instance = new AdInterceptHelper();

        static AdInterceptHelper get() {
            return instance;
        }
    }

    private AdInterceptHelper() {
        adIntercepted = false;
    }

    public static AdInterceptHelper getInstance() {
        return Holder.get();
    }

    /**
     * Gated by the ad_intercept_abtest config, which defaults to true. When the config is false,
     * neither the flag nor sCanDrawFrame changes. Once set, this class never clears the flag.
     */
    public void enableAdIntercept() {
        boolean enabled = AdConfigStore.getInstance().getBooleanConfig("ad_intercept_abtest", true);
        if (!enabled) {
            return;
        }
        adIntercepted = true;
        Cocos2dxRenderer.sCanDrawFrame = false;
    }

    public boolean isAdIntercepted() {
        return adIntercepted;
    }
}
