/*
 * Watches display changes through DisplayManager and forwards the changed display's refresh rate,
 * cut to an int, to registered callbacks. One shared instance comes from getInstance. init with a
 * non-null Context registers the display listener and creates the callback list; before that,
 * registerObserver drops callbacks. Each positive rate is forwarded even when unchanged, so
 * callers must do their own comparison.
 */
package com.hs.athenaapm.task.fps;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于监测当前屏幕刷新率变化
 */
public class RefreshRateMonitor implements DisplayManager.DisplayListener {
    private static final String SUB_TAG = "RefreshRateMonitor";
    private List<RefreshRateCallBack> mListeners = null;
    private DisplayManager displayManager;
    private boolean isInitFinish = false;

    public interface RefreshRateCallBack {
        /**
         * 屏幕刷新率改编回调接口
         *
         * @param fps 当前刷新率
         */
        void onRefreshRateChanged(int fps);
    }

    /**
     * 获取单例对象
     */
    public static final RefreshRateMonitor getInstance() {
        return RefreshRateMonitorHolder.instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        // 只初始化一次
        if (isInitFinish) {
            return;
        }
        isInitFinish = true;
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            // With a null handler, display events arrive on the looper of the thread that calls
            // init.
            displayManager.registerDisplayListener(this, null);
        }

        mListeners = new ArrayList<RefreshRateCallBack>();
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Display events that come before init or without a DisplayManager are ignored.
        if (displayManager == null) {
            return;
        }
        // 获取发生变化的Display的刷新率，注意：会随着OS限制和用户设置修改而变化
        Display display = displayManager.getDisplay(displayId);
        if (display != null) {
            // The float rate is truncated, so 59.94 Hz becomes 59. A rate of 0 is never forwarded.
            int refreshRate = (int) display.getRefreshRate();
            if (refreshRate > 0) {
                notifyObservers(refreshRate);
            }
        }
    }

    /**
     * 注册监听
     *
     * @param callBack RefreshRateCallBack
     */
    public void registerObserver(RefreshRateCallBack callBack) {
        // A duplicate is ignored, so each callback runs once per display change.
        if (callBack != null && mListeners != null && !mListeners.contains(callBack)) {
            mListeners.add(callBack);
        }
    }

    /**
     * unregister listen
     *
     * @param callBack RefreshRateCallBack
     */
    public void unregisterObserver(RefreshRateCallBack callBack) {
        if (callBack != null && mListeners != null) {
            mListeners.remove(callBack);
        }
    }

    /**
     * 通知刷新率更新，此处不用判断是否变化了
     *
     * @param refreshRate 最新刷新率
     */
    private void notifyObservers(int refreshRate) {
        for (RefreshRateCallBack callBack : mListeners) {
            callBack.onRefreshRateChanged(refreshRate);
        }
    }

    private RefreshRateMonitor() {

    }

    private static class RefreshRateMonitorHolder {
        /**
         * Created once, when getInstance first loads the holder class.
         */
        private static final RefreshRateMonitor instance = new RefreshRateMonitor();
    }
}
