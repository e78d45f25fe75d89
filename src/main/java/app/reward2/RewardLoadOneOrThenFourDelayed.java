/*
 * Starts with a loadThree request and schedules at most one delayed check at a time on the main
 * thread. That check loads the fourth slot when AdFloorPriceHelper2 reports its readiness
 * condition unmet. A successful loadThree is followed by the primary load, and a failure not
 * filtered by loadMode is followed by loadtwo, both with the caller's listener. The pending task
 * is held in delayedTask and cleared when it runs, which lets the next doLoad schedule a new one.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.AdFloorPriceHelper2;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardLoadOneOrThenFourDelayed extends RewardedAdLoader {

    /**
     * Non-null while a delayed check is queued; doLoad schedules nothing new until runDelayedLoad
     * clears it.
     */
    private NullSafeRunnable delayedTask;
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the delayed check runs on the UI thread whichever thread called
     * doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte loadMode;


    /**
     * delaySeconds is converted to milliseconds when posting, e.g. 5 gives a 5000 ms delay; zero
     * posts with no delay.
     */
    public RewardLoadOneOrThenFourDelayed(byte loadMode, int delaySeconds) {
        this.loadMode = loadMode;
        this.delaySeconds = delaySeconds;
    }

    private void loadRewardIfActive(Activity context, RewardAdListener listener) {
        // The activity may have been destroyed during the delay; in that case no load is started.
        if (context == null || context.isDestroyed()) {
            return;
        }

        // the fallback slot is only loaded while the ready check fails
        if (!isAdSdkReady()) {
            AdDispatch.reward.loadFour(context, listener);
        }
    }

    private static boolean isAdSdkReady() {
        return AdFloorPriceHelper2.rewardHasTwoOrMoreReady3();
    }

    /**
     * The reference is cleared before loading so any later doLoad can schedule again; an exception
     * from the load is caught and logged only when ads are enabled.
     */
    private void runDelayedLoad(Activity context, RewardAdListener listener) {
        try {
            delayedTask = null;  // 清空引用
            loadRewardIfActive(context, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d(RewardLoadOneOrThenFourDelayed.class.getSimpleName(), "RewardFirstLoadTwoCbLoadOneOrOrnThenFour-loadReward()   delay task error:e" + e.getMessage());
            }
        }
    }

    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        // This loader sets autoReload on show, not bannerBReady.
        AdController.autoReload = true;
        AdDispatch.reward.showWithSceneId(adUnitId, context, listener);
    }

    @Override
    protected void doLoad(Activity context, RewardAdListener listener) {
        // The timer is started before loadThree, so it is scheduled even if loadThree fails or
        // calls back at once.
        if (delayedTask == null) {
            delayedTask = new NullSafeRunnable(() -> runDelayedLoad(context, listener));
            handler.postDelayed(delayedTask, delaySeconds * 1000L);
        }

        AdDispatch.reward.loadThree(context, new RewardAdListener() {
            @Override
            public void onLoadFail(String tag, String message) {
                if (listener != null) {
                    listener.onLoadFail(tag, message);
                }
                // mode 2：调用中错误不继续加载
                if (loadMode == 2 && AdConfigParser.isAdLoading(message)) {
                    // A filtered failure has already been passed to the caller but leads to no
                    // loadtwo request.
                    return;
                }
                // Mode 1 uses the wider isAdLoadingOrTimeout check; modes other than 1 and 2 never
                // return here.
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    return;
                }
                AdDispatch.reward.loadtwo(context, listener);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings appInfo) {
                if (listener != null) {
                    listener.onLoadSuccess(appInfo);
                }
                // On success the primary slot is loaded next with the caller's listener; loadtwo
                // is requested only on the failure path.
                AdDispatch.reward.load(context, listener);
            }
        });
    }
}
