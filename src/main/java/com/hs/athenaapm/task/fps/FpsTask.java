/*
 * Samples the frame rate about once a second while the app is in the foreground and stores each
 * sample for upload. doFrame is posted to the Choreographer and reposts itself, counting frames
 * and keeping the latest frame timestamp. A delayed runnable on AsyncThreadTask periodically turns
 * that count and the time between samples into frames per second. After onceMaxCount samples the
 * runnable pauses for at least 300000 ms before starting a new batch. The foreground listener
 * stops and restarts frame callbacks, and the refresh-rate listener updates the ceiling used to
 * reject bad samples and to scale high-refresh readings to 60 Hz.
 */
package com.hs.athenaapm.task.fps;

import android.content.Context;
import android.view.Choreographer;
import android.view.WindowManager;

import com.hs.athenaapm.cloudconfig.APMConfigManager;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.manager.TaskManager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.BaseTask;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.hs.athenaapm.utils.PercentUtils;
import com.hs.athenaapm.utils.ProcessUtils;
import com.hs.athenaapm.utils.UploadDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fps自定义
 *
 */

public class FpsTask extends BaseTask implements Choreographer.FrameCallback, RefreshRateMonitor.RefreshRateCallBack, ForegroundBackgroundMonitor.OnAppForegroundBackgroundChangeListener {
    private static final String SUB_TAG = "FpsTask";
    /**
     * Used as the upper bound for valid samples and as the divisor when scaling to 60 Hz.
     */
    private int mRefreshRate = 60;//默认刷新率 60
    /**
     * Frame timestamp seen at the previous sample; 0 means no baseline has been taken yet.
     */
    private long mLastFrameTimeNanos = 0;
    private long mFrameTimeNanos = 0;
    /**
     * Samples taken in the current batch, compared against onceMaxCount.
     */
    private int mCurrentCount = 0;
    /**
     * Frames counted by doFrame since the last sample.
     */
    private int mFpsCount = 0;
    private boolean isForeground = true;
    private long costTime = 0;
    private int fpsResult = 0;
    /**
     * True while a runnable is queued, so executeDelayedWork does not queue a second copy.
     */
    private volatile boolean delayRuning = false;

    public FpsTask(String name) {
        super(name);
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that every early return below leaves it false, which lets
            // executeDelayedWork schedule again later, for example on return to the foreground.
            delayRuning = false;
            // 判断是否在适合采集的时机
            if (!isCanWork()) {
                isWorking = false;
                mCurrentCount = 0;
                return;
            }
            // 是否在前台
            if (!isForeground) {
                // In the background the runnable ends without rescheduling; onAppBackground(false)
                // queues it again.
                return;
            }

            // 计算当前帧率
            calculateFPS();
            // 当前执行次数递增
            mCurrentCount++;
            // 未达到单次最大采集次数时，每秒继续执行
            if (mCurrentCount < APMConfigManager.getInstance().
                    getAPMConfigData().getTaskControlData().onceMaxCount) {
                // For example, with onceMaxCount 10 the samples run 1 s apart until the 10th,
                // which triggers the long pause.
                AsyncThreadTask.executeDelayed(runnable, 1000);
                delayRuning = true;
            } else {
                // 到达时，暂停一段时间（至少300000ms）后再执行
                AsyncThreadTask.executeDelayed(runnable,
                        APMConfigManager.getInstance().
                                getAPMConfigData().getTaskControlData().pauseInterval > 300000L ?
                                APMConfigManager.getInstance().
                                        getAPMConfigData().getTaskControlData().pauseInterval : 300000L);
                // The pause above is the configured pauseInterval when it exceeds 300000 ms and
                // 300000 ms otherwise, so a setting of 60000 gives 300000.
                delayRuning = true;
                // 重置为0
                mCurrentCount = 0;
            }
        }
    };

    @Override
    public void start() {
        super.start();
        // The configured fpsPer percentage decides whether this run samples at all. If not, the
        // task registered as "fps" is marked as unable to work.
        if (PercentUtils.isPercentExe(APMConfigManager.getInstance().
                getAPMConfigData().getTaskPerCent().fpsPer)) {
            startRunning();
        } else {
            // cancel the task
            TaskManager.getInstance().getTask("fps").setCanWork(false);
        }
    }

    public void startRunning() {
        // The guard keeps repeated calls from registering observers twice or posting duplicate
        // frame callbacks.
        if (isWorking) {
            return;
        }
        isWorking = true;
        if (Manager.getApplication() != null) {
            ForegroundBackgroundMonitor.getInstance().registerObserver(this);
            RefreshRateMonitor.getInstance().registerObserver(this);
            // The initial rate is read from the default display; later changes arrive through
            // onRefreshRateChanged.
            mRefreshRate = getCurrentFPS(Manager.getApplication());
        }
        executeDelayedWork();
        // Posts the first frame callback; doFrame reposts itself after that.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void onAppBackground(boolean isBackground) {
        // 当前是否在前台
        isForeground = !isBackground;

        // 判断是否在适合采集的时机
        if (!isCanWork()) {
            // The foreground state above is recorded even when the task may not work, so doFrame
            // and the runnable still see it.
            return;
        }
        if (isBackground) {
            // Frame counting stops; a runnable that is already queued ends at its foreground
            // check.
            Choreographer.getInstance().removeFrameCallback(this);
        } else {
            // 回到前台后重新调度采集并继续监听帧回调
            executeDelayedWork();
            // executeDelayedWork queues nothing if a runnable is still pending.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * 延时（配置时间加随机0~3000ms）启动定时采集
     */
    private void executeDelayedWork() {
        // 仅在尚未调度时调度
        if (!delayRuning) {
            // The delay is taskDelayTimeM plus a random 0 to 3000 ms, so a setting of 5000 gives a
            // delay of 5000 to 8000 ms.
            AsyncThreadTask.executeDelayed(runnable, APMConfigManager.getInstance().
                    getAPMConfigData().getTaskControlData().taskDelayTimeM + (int) (Math.round(Math.random() * (double) 3000)));
            delayRuning = true;
        }
    }

    @Override
    public void onRefreshRateChanged(int refreshRate) {
        if (refreshRate != mRefreshRate) {
            mRefreshRate = refreshRate;
        }
    }

    /**
     * 绘制帧回调监测 (当采集代码比较耗时，会导致后续渲染帧更慢，doFrame回调频率变低，因此可以简单衡量卡顿时长)
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // In the background, frames are not counted and the callback is not reposted.
        if (!isForeground) {
            return;
        }
        mFpsCount++;
        mFrameTimeNanos = frameTimeNanos;

        //判断如果是在可采集时机
        if (isCanWork()) {
            // 继续向下分发，监听下一帧
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            // When the task may not work, the callback is not reposted, so counting stops and the
            // batch count restarts.
            mCurrentCount = 0;
        }
    }

    /**
     * 计算当前帧率
     */
    private void calculateFPS() {
        // The first sample only sets the baseline and saves nothing.
        if (mLastFrameTimeNanos == 0) {
            mLastFrameTimeNanos = mFrameTimeNanos;
            return;
        } else {
            // Elapsed milliseconds between the frame timestamps seen at the last two samples; for
            // example, a 1,000,000,000 ns gap gives 1000.
            costTime = (mFrameTimeNanos - mLastFrameTimeNanos) / 1000000;
            // Zero elapsed time means no new frame arrived since the last sample, and dividing by
            // it would fail, so the interval is reset instead.
            if (costTime <= 0) {
                mLastFrameTimeNanos = mFrameTimeNanos;
                mFpsCount = 0;
                return;
            }
            // For example, 58 frames over 1000 ms gives 58.
            fpsResult = (int) (mFpsCount * 1000 / costTime);
            // Readings above the refresh rate are discarded; for example, 70 frames at 60 Hz are
            // rejected.
            if (fpsResult < 0 || fpsResult > mRefreshRate || mFpsCount > mRefreshRate) {
                //控制异常数值
                mLastFrameTimeNanos = mFrameTimeNanos;
                mFpsCount = 0;
                return;
            }
            // 高刷新率时按60Hz折算
            if (mRefreshRate > 60) {
                // For example, 100 fps at 120 Hz is stored as 60*100/120 = 50; type keeps the real
                // refresh rate.
                saveFPSBlockInfo(60 * fpsResult / mRefreshRate, mRefreshRate);
            } else {
                saveFPSBlockInfo(fpsResult, mRefreshRate);
            }
            // Resets the baseline and the frame count for the next interval.
            mLastFrameTimeNanos = mFrameTimeNanos;
            mFpsCount = 0;
        }
    }

    /**
     * 获取当前屏幕刷新率
     */
    private int getCurrentFPS(Context context) {
        int refreshRate = 60;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Falls back to 60 when the rate is not positive or the lookup throws.
            refreshRate = (int) wm.getDefaultDisplay().getRefreshRate();
            if (refreshRate <= 0) {
                refreshRate = 60;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 60;
        }
        return refreshRate;
    }

    //保存帧率数据，待上报
    private void saveFPSBlockInfo(int fps, int type) {
        // The record is built and stored on a background thread, away from the sampling path.
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                try {
                    data.put("tn", "fps");
                    data.put("pn", ProcessUtils.getCurrentProcessName());
                    data.put("type", type);
                    data.put("fps", fps);
                    data.put("rt", System.currentTimeMillis());
                    UploadDataUtils.addAppAndAdStateData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The record is stored even when a put failed, with whatever fields were already
                // added.
                StorageManager.getInstance().insertData(data.toString());
            }
        });
    }
}
