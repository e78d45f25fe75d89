/*
 * Starts AdManager.loadTwo on each doLoad. While no task is pending, it also schedules a
 * main-thread task that calls AdManager.loadFour after delaySeconds, unless
 * DeviceStateCheck.isActive() is true. A success of two is forwarded and followed by loadOrn; a
 * failure of two is not forwarded and leads to loadOne, unless the error check chosen by type
 * stops it. show only forwards display events and sets its own AdFlags flag.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import hub.AdHub.AdManager;
import base.DelayedTask;
import base.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import device.DeviceStateCheck;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// 先加载二；延时 delaySeconds 秒后，条件满足时再加载四
public class InsertFirstLoadTwoDelayed extends InterstitialLoaderBase {
    /**
     * The handler is bound to the main looper, so the delayed task runs on the UI thread whatever
     * thread doLoad is called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a delayed load is scheduled; delayedLoad clears it so the next doLoad can
     * schedule again.
     */
    private DelayedTask pendingTask;
    private final int delaySeconds;
    /**
     * Selects the fallback stop rule: 2 uses stopsFallback, 1 uses stopsFallbackForTypeOne, and
     * any other value never stops the fallback.
     */
    private final byte type;

    public InsertFirstLoadTwoDelayed(byte type, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.type = type;
    }

    private void loadInsertNow(Activity activity, AdStateRecord listener) {
        try {
            // loadFour runs only when DeviceStateCheck.isActive() returns false.
            if (isReady()) {
                return;
            }
            AdManager.loadFour(activity, listener);
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                new StringBuilder()
                        .append("InsertFirstLoadTwoCbLoadOneOrOrnThenFourV3-checkLoadFour()   delay task error:e")
                        .append(e.getMessage());
            }
        }
    }

    private boolean isReady() {
        return DeviceStateCheck.isActive();
    }

    private void delayedLoad(Activity activity, AdStateRecord listener) {
        try {
            // Cleared first, so a doLoad arriving after this point schedules a fresh task.
            pendingTask = null;
            if (DebugConfig.isDebug) {
                new StringBuilder().append("InsertFirstLoadTwoCbLoadOneOrOrnThenFourV3-loadInsert==>").append(delaySeconds)
                        .append("秒后开始加载插屏 adunitId4");
            }
            loadInsertNow(activity, listener);
        } catch (Exception e) {
        }

    }

    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        AdFlags.delayedInterstitialShowCalled = true;
        AdManager.show(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onAdHidden(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdHidden(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String message) {
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdStateRecord listener) {
        if (pendingTask == null) {
            // While a task is pending, further doLoad calls add none, and the pending task keeps
            // the activity and listener from the call that created it.
            pendingTask = new DelayedTask(() -> delayedLoad(activity, listener));
            // The long literal makes the product long, so a large delaySeconds cannot overflow
            // int; for example, 5 gives 5000 ms.
            handler.postDelayed(pendingTask, delaySeconds * 1000L);
        }
        AdManager.loadTwo(activity, new AdStateRecord() {
            @Override
            public void onLoaded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
                // The listener is also handed to loadOrn, so it may hear a second outcome after
                // this onLoaded.
                AdManager.loadOrn(activity, listener);
            }

            @Override
            public void onLoadFailed(String adUnitId, String message) {
                // The failure of two itself is never passed to the listener; the caller hears only
                // from loadOne, or nothing when the rule stops here.
                if ((type == 2 && AdErrorChecks.stopsFallback(message)) || (type == 1 && AdErrorChecks.stopsFallbackForTypeOne(message))) {
                    return;
                }
                AdManager.loadOne(activity, listener);
            }
        });
    }
}
