/*
 * Loads interstitials by chaining the dispatcher's unit requests and, on the first load, posting a
 * one-shot delayed request for a further unit on the main looper. doLoad posts the delayed task
 * only while delayedTask is null, then calls loadtwo. A loadtwo success forwards to the caller's
 * callback and then calls load; a failure calls loadone unless loadMode and the error message mark
 * the unit as busy. When the delay expires, loadInsert clears delayedTask and checkLoadFour calls
 * loadfour unless AdFloorPriceHelper2 reports true.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import ads.floor.AdFloorPriceHelper2;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayedInsertLoader extends InterstitialAdLoader2 {
    /**
     * Seconds before the delayed task runs; multiplying by 1000L does the arithmetic in long, so 5
     * becomes 5000 ms.
     */
    private final int delaySeconds;
    /**
     * Chooses which error messages stop the loadone fallback: 2 stops on messages
     * AdConfigParser.isAdLoading accepts, 1 on those isAdLoadingOrTimeout accepts. Any other value
     * stops on no message, so every failure falls back to loadone.
     */
    private final byte loadMode;
    /**
     * Set when the task is posted and cleared when it runs, so doLoad can tell whether a timer is
     * already pending and does not stack a second one.
     */
    private NullSafeRunnable delayedTask;

    /**
     * Bound to the main looper, so the delayed task runs on the UI thread whichever thread called
     * doLoad.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DelayedInsertLoader(byte loadMode, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.loadMode = loadMode;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitIdOrKey, AdShowListener listener) {
        // Sets a shared AdController flag before the show request is handed to the dispatcher.
        AdController.bannerAReady = true;
        // Each event is forwarded unchanged; the wrapper only lets the caller pass a null
        // listener.
        AdDispatch.interstitial.showWithSceneID(adUnitIdOrKey, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings adInfo, String adUnitIdOrKey) {
                if (listener != null) listener.onAdShown(adInfo, adUnitIdOrKey);
            }

            @Override
            public void onAdClicked(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdClicked(adInfo);
            }

            @Override
            public void onAdClosed(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdClosed(adInfo);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdShowFailed(adInfo);
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 callback) {
        // Schedule the fourth unit once per pending delay
        if (delayedTask == null) {
            // A repeat doLoad within the delay keeps the first timer and the activity and callback
            // it captured; with delaySeconds 5, calls at 0 s and 2 s give one task that fires at 5
            // s.
            delayedTask = new NullSafeRunnable(() -> loadInsert(activity, callback));
            mainHandler.postDelayed(delayedTask, delaySeconds * 1000L);
        }
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (callback != null) callback.onLoaded(adInfo);
                // After loadtwo succeeds, load is requested with the caller's callback, which then
                // receives that result directly.
                AdDispatch.interstitial.load(activity, callback);
            }

            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                // The empty branch means no fallback for a busy message. With loadMode 1, a
                // message that only isAdLoadingOrTimeout accepts stops here; with loadMode 2, the
                // same message goes on to loadone.
                if ((loadMode == 2 && AdConfigParser.isAdLoading(msg)) || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg))) {
                } else {
                    AdDispatch.interstitial.loadone(activity, callback);
                }
            }
        });
    }

    private void loadInsert(Activity activity, AdLoadListener2 callback) {
        try {
            // Cleared first, so a later doLoad can schedule a new task even if the check below
            // throws.
            delayedTask = null;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertFirstLoadTwoCbLoadOneOrOrnThenFourV3-");
                sb.append("loadInsert");
                sb.append("==>");
                sb.append(delaySeconds);
                sb.append("秒后开始加载插屏 adunitId4");
            }
            checkLoadFour(activity, callback);
        } catch (Exception e) {
        }
    }

    private void checkLoadFour(Activity activity, AdLoadListener2 callback) {

        try {

            // loadfour is requested only when canLoadFourth returns false; a true result skips it.
            if (canLoadFourth()) {

            } else {
                AdDispatch.interstitial.loadfour(activity, callback);
            }
        } catch (Exception e) {
            // Exceptions from the helper or the dispatcher are caught here, so they do not escape
            // the handler task.
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertFirstLoadTwoCbLoadOneOrOrnThenFourV3-");
                sb.append("checkLoadFour()");
                sb.append("   delay task error:");
                sb.append("e");
                sb.append(e.getMessage());
            }
        }
    }

    /**
     * Delegates to a static AdFloorPriceHelper2 method; its result decides whether loadfour is
     * skipped.
     */
    private boolean canLoadFourth() {
        return AdFloorPriceHelper2.insertHasTwoOrMoreReady3();
    }
}
