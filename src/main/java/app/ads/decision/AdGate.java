/*
 * Holds ad actions back until timers on the main looper release them. runAfterDelay, runOrQueue
 * and showAdOrQueue either run an action at once or store it in one of five static single-action
 * slots. runAfterDelay and scheduleBlockTimeout post delayed messages to mainHandler. The handler
 * passes the flushing to TaskExecutor, which runs each stored action and clears its slot. The
 * count-down message releases the wait slots and then posts a second message that releases the
 * show slots. resetPendingMessages cancels both timers and posts one message that flushes every
 * slot and sets both flags.
 */
package app.ads.decision;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.analytics.EventReporter;
import app.decision.DecisionManager;
import app.push.decision.PlanItem;

import com.zaldetec.juggle.common.utils.TaskExecutor;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.PushManager;

public class AdGate {
    /**
     * Set true only when scheduleBlockTimeout posts its count-down timer.
     */
    public static boolean scheduled;
    /**
     * Once true, runOrQueue and showAdOrQueue run their actions at once instead of storing them.
     * It is volatile because the main-thread handler and executor tasks write it while callers'
     * threads read it. It is opened by the count-down message, by a full flush, or by a zero
     * weight or zero timer length.
     */
    public static volatile boolean gateOpen;
    /**
     * Once true, runAfterDelay runs its action at once; the first delay message or a full flush
     * sets it.
     */
    public static boolean delayPassed;

    /**
     * Each slot holds one action: storing into it replaces any action not yet flushed, and the
     * slot is cleared only after its action returns.
     */
    private static Runnable pendingDelayed;
    private static volatile Runnable pendingInterstitialWait;
    private static volatile Runnable pendingRewardWait;
    private static volatile Runnable pendingInterstitialShow;
    private static volatile Runnable pendingRewardShow;

    private static volatile Runnable afterAdCallback;
    private static volatile Runnable beforeAdCallback;

    /**
     * The codes mean: delay expiry, count-down expiry (which then releases the show slots),
     * show-slot release, and release of every slot.
     */
    private static final int MSG_WAIT_DELAYED = 20100;
    private static final int MSG_WAIT_COUNT_DOWN = 20101;
    private static final int MSG_INTER_REWARD = 20102;
    private static final int MSG_ALL_AD = 20103;

    public static Runnable getBeforeAdCallback() {
        return beforeAdCallback;
    }

    public static Runnable getAfterAdCallback() {
        return afterAdCallback;
    }
    /**
     * The flag checks mean only the first delay or count-down message does any work, so a
     * duplicate timer that fires later does nothing. The flushing is handed to TaskExecutor
     * instead of running inside handleMessage.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_WAIT_DELAYED) {
                if (!delayPassed) {
                    delayPassed = true;
                    TaskExecutor.getInstance().execute(() -> flushDelayedTask());
                }
            } else if (msg.what == MSG_WAIT_COUNT_DOWN) {
                if (!gateOpen) {
                    gateOpen = true;
                    TaskExecutor.getInstance().execute(this::flushWaitTask);
                }
            } else if (msg.what == MSG_INTER_REWARD) {
                TaskExecutor.getInstance().execute(() -> flushShowTask());
            } else if (msg.what == MSG_ALL_AD) {
                TaskExecutor.getInstance().execute(() -> flushAllTask());
            }
        }

        private static void flushDelayedTask() {
            try {
                AdGate.flushDelayed();
            } catch (Exception e) {
                PushManager.trackPushResult("decision_error17", e.getMessage());
            }
        }

        // This is an instance method because it posts back through this handler; reward actions
        // run before interstitial ones.
        private void flushWaitTask() {
            try {
                AdGate.flushRewardWait();
                AdGate.flushInterstitialWait();
                // Queued show requests are released once the waiting tasks have run
                sendEmptyMessage(AdGate.MSG_INTER_REWARD);
            } catch (Exception e) {
                PushManager.trackPushResult("decision_error18", e.getMessage());
            }
        }

        private static void flushShowTask() {
            try {
                AdGate.flushRewardShow();
                AdGate.flushInterstitialShow();
            } catch (Exception e) {
                PushManager.trackPushResult("decision_error19", e.getMessage());
            }
        }

        // The slots run in a fixed order and the flags are set last. If an action throws, the
        // later slots keep their actions and both flags stay as they were.
        private static void flushAllTask() {
            try {
                AdGate.flushDelayed();
                AdGate.flushRewardWait();
                AdGate.flushInterstitialWait();
                AdGate.flushRewardShow();
                AdGate.flushInterstitialShow();
                AdGate.gateOpen = true;
                AdGate.delayPassed = true;
            } catch (Exception e) {
                PushManager.trackPushResult("decision_error20", e.getMessage());
            }
        }
    };

    public static void setBeforeAdCallback(Runnable runnable) {
        AdGate.beforeAdCallback = runnable;
    }

    public static void setAfterAdCallback(Runnable runnable) {
        AdGate.afterAdCallback = runnable;
    }

    public static void runAfterDelay(Runnable pending) {
        try {
            PlanItem d = DecisionManager.getCurrentDecision();
            // With no decision, priority <= 0 or the delay already passed, the action runs at once
            // on the caller's thread.
            // Otherwise, e.g. priority 3 posts the message 3000 ms later; the long factor keeps
            // the product from overflowing int.
            if (null == d) {
                AdGate.delayPassed = true;
                pending.run();
                return;
            }
            if (d.priority <= 0 || AdGate.delayPassed) {
                AdGate.delayPassed = true;
                pending.run();
                return;
            }
            // Only one action waits here. A second call before the timer fires replaces it and
            // posts another message, which then finds delayPassed set and does nothing.
            AdGate.pendingDelayed = pending;
            mainHandler.sendEmptyMessageDelayed(MSG_WAIT_DELAYED, d.priority * 1000L);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error1", e.getMessage());
        }
    }

    /**
     * Gate for actions that must wait for the count-down timer. Type 2 uses the reward slot and
     * every other type uses the interstitial slot.
     */
    public static void runOrQueue(Runnable action, int type) {
        try {
            PlanItem d = DecisionManager.getCurrentDecision();
            // A weight of 0 opens the gate for good, so every later call takes this branch.
            if (gateOpen || d == null || d.weight == 0) {
                gateOpen = true;
                action.run();
                return;
            }
            boolean runNow = DecisionManager.canShowAd(type);
            // A negative wait means the action is never queued
            if (d.weight < 0) {
                // With a negative weight the action runs only when canShowAd returns false;
                // otherwise it is dropped.
                if (!runNow) {
                    action.run();
                }
                return;
            }
            // With a positive weight the action is stored whatever canShowAd returned. It runs
            // only when the count-down message or resetPendingMessages flushes it.
            if (type == 2) {
                pendingRewardWait = action;
            } else {
                pendingInterstitialWait = action;
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error22", e.getMessage());
        }
    }

    /**
     * Synchronized so that two flushes cannot both run the same stored action. The slot is cleared
     * after the run, so an action that throws stays stored and runs again on the next flush.
     */
    private static synchronized void runInterstitialWait() {
        if (null != pendingInterstitialWait) {
            pendingInterstitialWait.run();
            AdGate.pendingInterstitialWait = null;
        }
    }

    private static synchronized void runRewardWait() {
        if (null != pendingRewardWait) {
            pendingRewardWait.run();
            AdGate.pendingRewardWait = null;
        }
    }

    /**
     * Starts the count-down that opens the gate. Its length in seconds is weight plus priority,
     * with a negative priority counted as 0: weight 2 with priority 3 posts after 5000 ms, and
     * weight 2 with priority -1 after 2000 ms. A negative weight posts nothing and leaves the gate
     * as it is, and a total of 0 opens the gate at once.
     */
    public static void scheduleBlockTimeout() {
        try {
            PlanItem d = DecisionManager.getCurrentDecision();
            if (d == null) {
                return;
            }
            if (d.weight < 0) {
                return;
            }
            int wt = d.weight + Math.max(0, d.priority);
            if (wt == 0) {
                gateOpen = true;
                return;
            }
            AdGate.scheduled = true;
            mainHandler.sendEmptyMessageDelayed(MSG_WAIT_COUNT_DOWN, wt * 1000L);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error2", e.getMessage());
        }
    }

    private static synchronized void runDelayed() {
        if (null != pendingDelayed) {
            pendingDelayed.run();
            pendingDelayed = null;
        }
    }

    private static synchronized void runInterstitialShow() {
        // When the remote config matches, the queued interstitial is dropped instead of shown
        boolean canShow = AdConfig2.isRemoteConfigReady() && AdConfig2.matchesAdType(1, DecisionManager.isNetworkAvailable());
        // The slot is cleared on both paths, so a dropped action never runs later.
        if (canShow) {
            pendingInterstitialShow = null;
            return;
        }
        if (null != pendingInterstitialShow) {
            pendingInterstitialShow.run();
            pendingInterstitialShow = null;
        }
    }

    private static synchronized void runRewardShow() {
        // When the remote config matches, the queued reward ad is dropped instead of shown
        boolean canShow = AdConfig2.isRemoteConfigReady() && AdConfig2.matchesAdType(2, DecisionManager.isNetworkAvailable());
        if (canShow) {
            pendingRewardShow = null;
            return;
        }
        if (null != pendingRewardShow) {
            pendingRewardShow.run();
            pendingRewardShow = null;
        }
    }

    /**
     * Removes pending delay and count-down timers so they cannot fire after the full flush. It
     * also replaces any queued full-flush message with one new message and leaves show-release
     * messages in place.
     */
    public static void resetPendingMessages() {
        if (mainHandler.hasMessages(MSG_WAIT_DELAYED)) {
            mainHandler.removeMessages(MSG_WAIT_DELAYED);
        }
        if (mainHandler.hasMessages(MSG_WAIT_COUNT_DOWN)) {
            mainHandler.removeMessages(MSG_WAIT_COUNT_DOWN);
        }
        if (mainHandler.hasMessages(MSG_ALL_AD)) {
            mainHandler.removeMessages(MSG_ALL_AD);
        }
        mainHandler.sendEmptyMessage(MSG_ALL_AD);
    }

    /**
     * A missing decision runs the action here without opening the gate, unlike runOrQueue. The
     * show event is reported only when the gate was already open.
     */
    public static void showAdOrQueue(Runnable action, int type) {
        try {
            PlanItem d = DecisionManager.getCurrentDecision();
            if (gateOpen || d == null) {
                action.run();
                if (gateOpen) {
                    // The report label is chosen by ad type (2 versus any other) and by whether
                    // the network is available.
                    if (type == 2) {
                        if (DecisionManager.isNetworkAvailable()) {
                            EventReporter.reportSceneResult("decision_show", "yw_max_jl");
                        } else {
                            EventReporter.reportSceneResult("decision_show", "ww_max_jl");
                        }
                    } else {
                        if (DecisionManager.isNetworkAvailable()) {
                            EventReporter.reportSceneResult("decision_show", "yw_max_cp");
                        } else {
                            EventReporter.reportSceneResult("decision_show", "ww_max_cp");
                        }
                    }
                }
                return;
            }

            boolean runNow = DecisionManager.canShowAd(type);
            // The action is queued when canShowAd returns true and run at once when it returns
            // false. A queued action waits for a show-release or full-flush message.
            if (runNow) {
                if (type == 2) {
                    pendingRewardShow = action;
                } else {
                    pendingInterstitialShow = action;
                }
            } else {
                action.run();
            }

        } catch (Exception e) {
            // On failure the activity is told that the show failed for this ad type before the
            // error is tracked.
            if (type == 2) {
                AppActivity.onSimpleShowRewardError();
            } else {
                AppActivity.onSimpleShowInterstitialError();
            }
            PushManager.trackPushResult("decision_error12", e.getMessage());
        }
    }

    /**
     * Package-level entry points that the handler calls; each one forwards to the synchronized
     * runner of its slot.
     */
    static void flushInterstitialWait() {
        runInterstitialWait();
    }

    static void flushRewardWait() {
        runRewardWait();
    }

    static void flushDelayed() {
        runDelayed();
    }

    static void flushInterstitialShow() {
        runInterstitialShow();
    }

    static void flushRewardShow() {
        runRewardShow();
    }
}
