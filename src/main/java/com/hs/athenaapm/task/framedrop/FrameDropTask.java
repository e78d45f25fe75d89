/*
 * Measures the gap between consecutive Choreographer frame callbacks and stores a "frame_drop"
 * record whenever a gap lies strictly between 200 and 5000 ms. start() decides whether this
 * install is sampled, but only once per config version, and stores the result in preferences. If
 * the install is sampled, startRunning registers for foreground/background and refresh-rate events
 * and posts a delayed runnable that starts the frame loop. doFrame re-posts itself on every frame.
 * Going to background removes the callback and writes a record with dt 0; returning to foreground
 * resets the baseline and posts the callback again.
 */
package com.hs.athenaapm.task.framedrop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.WindowManager;

import com.hs.athenaapm.cloudconfig.APMConfigManager;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.BaseTask;
import com.hs.athenaapm.task.activity.ActivityCore;
import com.hs.athenaapm.task.fps.ForegroundBackgroundMonitor;
import com.hs.athenaapm.task.fps.RefreshRateMonitor;
import com.hs.athenaapm.utils.PercentUtils;
import com.hs.athenaapm.utils.PreferenceUtils;
import com.hs.athenaapm.utils.ProcessUtils;
import com.hs.athenaapm.utils.UploadDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameDropTask extends BaseTask implements Choreographer.FrameCallback, ForegroundBackgroundMonitor.OnAppForegroundBackgroundChangeListener, RefreshRateMonitor.RefreshRateCallBack {
    private static final String SUB_TAG = "FrameDropTask";

    /**
     * 当前屏幕刷新率
     */
    private int mRefreshRate = 60;
    /**
     * Bound to the main looper, so the runnable calls Choreographer.getInstance() on the main
     * thread and the frame callbacks are driven by the main thread's Choreographer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long preFrameTimeNanos = 0;         // 前一个Frame渲染开始时间
    /**
     * Baseline for the "dst" field; the runnable and each return to foreground reset it to the
     * current time.
     */
    private long lastBlockTime = System.currentTimeMillis();         // 上一次保存卡顿信息的时间
    private long frameTimeMillis = 0;    // 单次渲染时间

    public FrameDropTask(String name) {
        super(name);
    }


    /**
     * Truncates the default display's rate to an int, so 59.94 gives 59; any exception, such as a
     * null context, falls back to 60.
     */
    private int getCurrentFPS(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            float refreshRate = wm.getDefaultDisplay().getRefreshRate();
            return (int) refreshRate;
        } catch (Exception e) {
            e.printStackTrace();
            return 60;
        }
    }

    /**
     * 保存产生卡顿的数据
     */
    private void saveFPSBlockInfo(final long blockTime, final boolean realTime) {
        // "dst" is the time since the previous saved record or the last reset; lastBlockTime is
        // updated only after the insert, so the next record measures from this one.
        long rt = System.currentTimeMillis();
        // 存储卡顿信息到本地
        JSONObject data = new JSONObject();
        try {
            data.put("tn", "frame_drop");
            data.put("pn", ProcessUtils.getCurrentProcessName());
            data.put("dt", blockTime);
            data.put("dst", rt - lastBlockTime);
            data.put("rt", rt);
            data.put("app_rt", rt - ActivityCore.appAttachTime);
            UploadDataUtils.addAppAndAdStateData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the background snapshot passes realTime=true and skips the storage cache; frame
        // gaps go through the cached insertData.
        if (realTime) {
            StorageManager.getInstance().insertDataNoCache(data.toString());
        } else {
            StorageManager.getInstance().insertData(data.toString());
        }
        lastBlockTime = rt;
    }

    private void startRunning() {
        ForegroundBackgroundMonitor.getInstance().registerObserver(this);
        RefreshRateMonitor.getInstance().registerObserver(this);
        mRefreshRate = getCurrentFPS(Manager.getApplication());
        // Delay is taskDelayTimeM plus a rounded random jitter of 0–2000 ms, so taskDelayTimeM
        // 3000 gives a start 3000–5000 ms later.
        handler.postDelayed(runnable, APMConfigManager.getInstance().getAPMConfigData().getTaskControlData().taskDelayTimeM + (int)Math.round(Math.random()*2000));
    }

    /**
     * 用于统计动画渲染时间
     *
     * @param frameTimeNanos 动画帧时间
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (!isCanWork()) {
            return;
        }
        // 初始化
        if (preFrameTimeNanos == 0) {
            // After a reset the first frame becomes its own baseline, so timeSpan is 0 and nothing
            // is saved.
            preFrameTimeNanos = frameTimeNanos;
        }
        // Example: frames at 1,000,000,000 ns and 1,350,000,000 ns give 350 ms, which is saved;
        // 150 ms or 6000 ms is not saved.
        final long timeSpan = (frameTimeNanos - preFrameTimeNanos) / 1000000; // ns 转ms
        // 保存帧渲染信息
        frameTimeMillis = timeSpan;
        if (frameTimeMillis > 200 && frameTimeMillis < 5000) {
            saveFPSBlockInfo(frameTimeMillis, false);
        }
        preFrameTimeNanos = frameTimeNanos;
        // Frame callbacks fire once, so the loop continues only by re-posting; the isCanWork check
        // above ends it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * 进入后台时停止帧监听，回到前台时重新开始
     *
     * @param isBackground 是否在后台
     */
    @Override
    public void onAppBackground(boolean isBackground) {
        if (!isCanWork()) {
            return;
        }
        if (isBackground) {
            // Stops the loop, then writes a dt=0 record whose dst covers the time since the last
            // record.
            Choreographer.getInstance().removeFrameCallback(this);
            saveFPSBlockInfo(0, true);
        } else {
            lastBlockTime = System.currentTimeMillis();
            // A zero baseline keeps the time spent in background from being counted as a dropped
            // frame.
            preFrameTimeNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * 屏幕刷新率变化 需要更新刷新率
     *
     * @param refreshRate 屏幕刷新率
     */
    @Override
    public void onRefreshRateChanged(int refreshRate) {
        // The condition holds for any positive rate and for any rate that differs from the stored
        // one.
        if (refreshRate != mRefreshRate || refreshRate > 0) {
            mRefreshRate = refreshRate;
        }
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Same reset as the foreground path, so the first measured gap starts from now.
            lastBlockTime = System.currentTimeMillis();
            preFrameTimeNanos = 0;
            Choreographer.getInstance().postFrameCallback(FrameDropTask.this);
        }
    };

    @Override
    public void start() {
        super.start();

        // Makes start idempotent; isWorking is set before the Application check, so after a call
        // with a null Application, later calls also return here.
        if (isWorking) {
            return;
        }
        isWorking = true;
        if (Manager.getApplication() == null){
            return;
        }
        long frameDropVerTime = APMConfigManager.getInstance().getAPMConfigData().getTaskPerCent().frameDropVerTime;
        // Sampling is redrawn only when the config version exceeds the stored one. Example: stored
        // 0 and config 5 draws with frameDropPer and saves the hit; later starts with version 5
        // reuse that saved hit.
        if (frameDropVerTime >
                PreferenceUtils.getLong(Manager.getApplication(), "frame_drop_ver_time", 0)) {
            PreferenceUtils.setLong(Manager.getApplication(), "frame_drop_ver_time", frameDropVerTime);
            boolean isHit = PercentUtils.isPercentExe(APMConfigManager.getInstance().getAPMConfigData().getTaskPerCent().frameDropPer);
            PreferenceUtils.setBoolean(Manager.getApplication(), "frame_drop_hit", isHit);
        }
        if (PreferenceUtils.getBoolean(Manager.getApplication(), "frame_drop_hit", false)) {
            startRunning();
        } else {
            // Not sampled, so doFrame and onAppBackground return early.
            setCanWork(false);
        }
    }
}
