/*
 * Base class for rewarded loaders. loadRewarded stores the activity and callback and queues this
 * object on BackgroundExecutor. The executor's run hands the stored pair to the subclass's doLoad.
 * loadPrimaryRewarded is a helper for doLoad that loads through AdDispatch.reward.
 */
package ads.loader;

import android.app.Activity;

import manager.AdDispatch;
import ad.model.AdSdkSettings;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

/**
 * 以Runnable方式交给执行器运行，具体加载策略在doLoad中实现
 */
public  abstract class RewardedAdLoader implements RewardedAdApi, Runnable {
    private Activity activity;
    private RewardAdListener listener;

    @Override
    public void loadRewarded(Activity activity, RewardAdListener callback) {
        this.activity = activity;
        this.listener = callback;
        // A second loadRewarded before run overwrites both fields, so a queued run uses the latest
        // pair.
        BackgroundExecutor.getInstance().execute(this);
    }

    /**
     * Errors and a successful load are both reported to the listener given to loadRewarded.
     */
    protected void loadPrimaryRewarded(Activity context) {
        AdDispatch.reward.load(context, new RewardAdListener() {
            @Override
            public void onLoadFail(String placement, String error) {
                // Reads the listener field when the result arrives, so the result goes to the
                // listener of the most recent loadRewarded call.
                listener.onLoadFail(placement, error);
            }
            @Override
            public void onLoadSuccess(AdSdkSettings s) {

                new StringBuilder().append("loadRewardTwo  load success, adsource:").append(s.interstitialId);
                listener.onLoadSuccess(s);

            }
        });
    }
    @Override
    public void run() {
        doLoad(activity, listener);
    }
    protected abstract void doLoad(Activity activity, RewardAdListener listener);
}
