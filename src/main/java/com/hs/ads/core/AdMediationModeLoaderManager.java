/*
 * Loader manager for one unit id that adds message timers to the base loader. On the first start
 * of a load cycle it posts a total-timeout message; when that fires, it marks the placement
 * strategy fast-finished and reports the load done. Messages run on the strategy manager's handler
 * thread while it is alive, otherwise on the main looper, through a handler that holds the manager
 * weakly. Schedule and wait-load messages end in fireWaterfall, and mediation items are loaded
 * once per cycle until resetFlags or onDestroy clears the flags. checkHasFinished decides
 * completion from waterfall order.
 */
package com.hs.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.hs.ads.AdError;
import com.hs.ads.base.AdInfo;
import com.hs.common.PlacementStrategy;
import com.hs.common.PlacementStrategyManager;
import com.hs.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMediationModeLoaderManager extends BaseAdLoaderManager {

    private static final String TAG = "HSAd.LoaderManager.M";

    /**
     * Message "what" codes for mHandler. The handler does nothing for AD_TIMER_LOAD.
     */
    protected static final int AD_TIMER_LOAD = 0;
    protected static final int AD_TIMER_SCHEDULE = 5;
    protected static final int AD_TIMER_DESTROY = 15;
    protected static final int AD_TIMER_WAIT_LOAD = 20;

    /**
     * Ensures the total-timeout message is posted once per load cycle. resetFlags clears it.
     */
    private final AtomicBoolean hasSendScheduleTimer = new AtomicBoolean(false);
    /**
     * Guards fireMediation so mediation items load once per cycle.
     */
    private final AtomicBoolean hasMediationLoadFired = new AtomicBoolean(false);

    private final Handler mHandler;

    public AdMediationModeLoaderManager(Context context, String unitId) {
        super(context, unitId);
        HandlerThread thread = PlacementStrategyManager.getInstance().getHandlerThread();
        // Falls back to the main looper when the shared thread is missing or has quit.
        Looper looper = (thread != null && thread.isAlive()) ? thread.getLooper() : Looper.getMainLooper();
        mHandler = new WeakTimerHandler(this, looper);
    }

    /**
     * Static with a weak reference so queued delayed messages do not keep a discarded manager
     * alive.
     */
    private static class WeakTimerHandler extends Handler {

        private final WeakReference<AdMediationModeLoaderManager> managerRef;

        WeakTimerHandler(AdMediationModeLoaderManager manager, Looper looper) {
            super(looper);
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_TIMER_LOAD:
                    break;
                // sendScheduleTimer computes a zero timeout for this type and posts nothing. The
                // case then falls through to the log line and fireWaterfall.
                case AD_TIMER_SCHEDULE:
                    if (managerRef != null && managerRef.get() != null) {
                        managerRef.get().sendScheduleTimer(AD_TIMER_SCHEDULE);
                    }
                    // fall through
                case AD_TIMER_WAIT_LOAD:
                    Logger.d(TAG, "AD_TIMER_WAIT_LOAD");
                    break;
                // Total timeout reached: the cycle is forced to finish and loaded callbacks run.
                // The return skips fireWaterfall.
                case AD_TIMER_DESTROY:
                    if (managerRef != null && managerRef.get() != null) {
                        AdMediationModeLoaderManager manager = managerRef.get();
                        if (Logger.isDebugging()) {
                            long duration = -1;
                            if (manager.mPlacementStrategy != null) {
                                duration = System.currentTimeMillis() - manager.mPlacementStrategy.getFiredTime();
                            }
                            Logger.d(TAG, manager.mUnitId + " TimeOut, will fast finish on " + duration);
                        }
                        manager.markFastFinished("destroy");
                        manager.onAdLoaded();
                    }
                    return;
                default:
                    return;
            }

            // Reached only by the schedule and wait-load cases.
            if (managerRef != null && managerRef.get() != null) {
                managerRef.get().fireWaterfall();
            }
        }

    }


    @Override
    protected long getMinFastReturnTime() {
        return 2000;
    }

    private boolean isHasRestrictions(int i, int index, AdInfo adInfo) {
        boolean hasRestrictions = i < index;
        if (hasRestrictions) {
            Logger.d(TAG, "#checkHasFinished hasRestrictions:" + adInfo.getSpotId() + ",i=" + index);
        }
        return hasRestrictions;
    }

    @Override
    protected boolean checkHasFinished() {
        // A missing, empty or already finished strategy counts as finished.
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty() || mPlacementStrategy.isFinished()) {
            return true;
        }
        List<AdInfo> waterfallList = mPlacementStrategy.getWaterfallItemsList();
        // 最上面的一个正在请求任务
        int topRunningWaterfallPosition = -1;

        int firstHasSuccessWaterfallIndex = -1;

        // A single pass records the first running index and the first succeeded index. Null
        // entries are skipped.
        for (int i = 0; i < waterfallList.size(); i++) {
            AdInfo adInfo = waterfallList.get(i);
            if (adInfo == null) {
                continue;
            }
            if (adInfo.isRunning() && topRunningWaterfallPosition == -1) {
                Logger.d(TAG, "#checkHasFinished topFirstRunningIndex:" + i);
                topRunningWaterfallPosition = i;
            }
            if (adInfo.hasSucceed() && firstHasSuccessWaterfallIndex == -1) {
                Logger.d(TAG, "#checkHasFinished theFirstSucceedIndex=%s:", i);
                firstHasSuccessWaterfallIndex = i;
            }
        }

        // Done when a success sits at or above every running item. For example, success at 1 and
        // first running at 3 gives a winner, while success at 2 with index 0 still running does
        // not. With nothing running, only a success at index 0 finishes here. Other cases fall
        // back to the base check.
        boolean hasWinner = firstHasSuccessWaterfallIndex >= 0 && firstHasSuccessWaterfallIndex <= topRunningWaterfallPosition;
        boolean hasAnyFinish = firstHasSuccessWaterfallIndex == 0 && topRunningWaterfallPosition == -1;
        if (hasWinner || hasAnyFinish) {
            if (Logger.isDebugging()) {
                // The index is non-negative in both finishing cases, so this lookup is in range.
                Object adInfo = waterfallList.get(firstHasSuccessWaterfallIndex);
                Logger.d(TAG, String.format("%s hasFinished cause hasWinner %s, topFirstRunningIndex= %s", getIdForLogger(), adInfo, topRunningWaterfallPosition));
            }
            return true;
        }
        return super.checkHasFinished();
    }

    @Override
    protected void resetFlags() {
        // Clearing the flags and every pending message lets the next cycle post fresh timers.
        super.resetFlags();
        hasMediationLoadFired.set(false);
        hasSendScheduleTimer.set(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void sendScheduleTimer(int messageType) {
        // No timers are posted once the load has finished or when there is no handler or strategy.
        if (hasFinishedLoad.get() || mHandler == null) {
            return;
        }
        if (mPlacementStrategy == null) {
            return;
        }
        try {
            long timeout = 0;
            // Only AD_TIMER_DESTROY gets a positive delay, the strategy's total timeout. Other
            // types stay at 0 and are not posted.
            switch (messageType) {
                case AD_TIMER_SCHEDULE:
                    break;
                case AD_TIMER_DESTROY:
                    timeout = mPlacementStrategy.getTotalTimeout();
                    break;
            }

            if (timeout > 0) {
                // Removing first keeps at most one pending message of this type.
                mHandler.removeMessages(messageType);
                mHandler.sendEmptyMessageDelayed(messageType, timeout);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
    }

    @Override
    protected void _startLoad() throws AdError {
        super._startLoad();
        // compareAndSet keeps repeated starts within one cycle from pushing the timeout back.
        if (hasSendScheduleTimer.compareAndSet(false, true)) {
            sendScheduleTimer(AD_TIMER_DESTROY);
        }
    }

    @Override
    protected void sendScheduleDelay(long delay) {
        if (hasFinishedLoad.get()) {
            return;
        }
        if (mHandler != null) {
            // Earlier wait-load messages are not removed, so several wake-ups can be queued, each
            // ending in fireWaterfall.
            mHandler.sendEmptyMessageDelayed(AD_TIMER_WAIT_LOAD, delay);
        }
    }

    @Override
    public void onDestroy() {
        // Timers are cancelled before the base teardown, so none fire on a destroyed manager.
        hasMediationLoadFired.set(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void fireMediation() {
        //只触发一次
        Logger.d(TAG, String.format("%s fireMediation", mPlacementStrategy == null ? "NULL PlacementStrategy" : mPlacementStrategy.getUnitId()));
        // The flag is set before the null and empty checks, so a cycle that exits early here does
        // not retry until reset.
        if (!hasMediationLoadFired.compareAndSet(false, true)) {
            Logger.d(TAG, "#fireMediation return has fired");
            return;
        }
        if (mPlacementStrategy == null) {
            return;
        }

        List<AdInfo> mediationList = mPlacementStrategy.getMediationItemsList();
        Logger.d(TAG, "#fireMediation mediationList=" + mediationList.size());
        if (mediationList.isEmpty()) {
            Logger.d(TAG, "#fireMediation return mediationList is null");
            return;
        }

        // Each mediation item is handed to doLoadItem in list order.
        for (AdInfo item : mediationList) {
            doLoadItem(item);
        }
    }

    /**
     * Does nothing when no strategy is set.
     */
    protected void markFastFinished(String errorMessage) {
        if (mPlacementStrategy != null) {
            mPlacementStrategy.markFastFinished(errorMessage);
        }
    }
}
