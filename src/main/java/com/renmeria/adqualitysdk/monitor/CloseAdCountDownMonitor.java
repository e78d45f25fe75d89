/*
 * Starts a one-shot timer when an ad is shown and, if the ad page is still open when the timer
 * fires, reports the delay and the network to a registered listener. Each showAdPage first cancels
 * any pending timer, so mScheduledFuture tracks at most one. Networks that are empty or whose
 * lowercased name contains a whitelist entry get no timer. The listener must be registered before
 * the delay runs out, because the callback does nothing while it is null.
 */
package com.renmeria.adqualitysdk.monitor;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CloseAdCountDownMonitor {
    private ScheduledFuture<?> mScheduledFuture;

    // 倒计时延迟 180s
    public long mCountDownDelayTime = 180 * 1000L;


    /**
     * Entries are matched as case-insensitive substrings, so a network named "AdMob_Bidding"
     * matches "admob".
     */
    private final ArrayList<String> whiteListNetwork = new ArrayList<String>() {
        {
            add("google");
            add("facebook");
            add("admob");
            add("admanager");
            add("meta");
        }
    };


    private ICloseAdPageListener mICloseAdPageListener;

    public CloseAdCountDownMonitor() {

    }

    private void onCloseAdOverlongTimePage(String networkName) {
        if (mICloseAdPageListener != null) {
            // Drops the future that just fired, so a later closeAdPage has nothing stale to
            // cancel.
            closeAdPage();
            mICloseAdPageListener.onCloseAdOverlongTimePage(getCountDownDelayTime(), networkName);
        }
    }

    /**
     * 关闭广告展示页面：取消当前的延迟消息
     */
    public void closeAdPage() {
        if (mScheduledFuture != null) {
            // cancel(true) also interrupts the task if it is already running.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    /**
     * 获取倒计时时间
     */
    public long getCountDownDelayTime() {
        return mCountDownDelayTime;
    }

    /**
     * 是否在白名单中
     */
    public boolean isInWhiteList(String network) {
        if (!TextUtils.isEmpty(network)) {
            String lowerNetwork = network.toLowerCase();
            for (String name : whiteListNetwork) {
                if (lowerNetwork.contains(name.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 注册关闭广告页面的超时回调
     */
    public void registerCloseAdForOverlongTime(ICloseAdPageListener listener) {
        this.mICloseAdPageListener = listener;
    }

    /**
     * 设置倒计时延迟时间，默认180s
     */
    public void setCountDownDelayTime(long time) {
        mCountDownDelayTime = time;
    }

    /**
     * 展示广告：发送倒计时关闭Dialog的消息(广告在白名单中，不开启计时)
     */
    public void showAdPage(final String network) {
        // 广告显示无论网络是否在白名单中，先停止之前的消息
        closeAdPage();

        if (TextUtils.isEmpty(network) || isInWhiteList(network)) {
            return;
        }

        try {
            // The lambda captures network so the callback reports the network that was shown. The
            // callback reads the delay again when it runs, so it reports the current value rather
            // than the one used for scheduling.
            mScheduledFuture = ThreadPoolUtils.getInstance().schedule(() -> onCloseAdOverlongTimePage(network), getCountDownDelayTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
