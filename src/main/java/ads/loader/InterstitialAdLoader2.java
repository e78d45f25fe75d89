/*
 * Base class for interstitial loaders that run on BackgroundExecutor. loadInterstitial stores the
 * activity and callback, then hands the loader itself to the executor. The executor's run passes
 * the stored pair to the subclass's doLoad. Subclasses may call loadPrimaryInterstitial to start a
 * load through AdDispatch.
 */
package ads.loader;

import android.app.Activity;

import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

/**
 * 以Runnable方式交给执行器运行，具体加载策略在doLoad中实现
 */
public abstract class InterstitialAdLoader2 implements InterstitialAdApi, Runnable {
    private Activity activity;
    private AdLoadListener2 listener;

    @Override
    public void loadInterstitial(Activity activity, AdLoadListener2 callback) {
        this.activity = activity;
        // Both fields are written before execution; a second call before run replaces them, so one
        // run may see the later pair.
        this.listener = callback;
        BackgroundExecutor.getInstance().execute(this);
    }


    protected void loadPrimaryInterstitial(Activity activity) {
        // Neither outcome reaches the listener given to loadInterstitial; this callback forwards
        // nothing.
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String placement, String error) {
            }

            @Override
            public void onLoaded(AdSdkSettings s) {

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOne-----onInterstitialLoadSuccess,").append(" adUnitId: ").append(s.bannerId);
                }
            }
        });
    }

    @Override
    public void run() {
        doLoad(activity, listener);
    }

    protected abstract void doLoad(Activity activity, AdLoadListener2 listener);
}
