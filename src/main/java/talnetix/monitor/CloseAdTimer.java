/*
 * Closes an ad page that stays on screen too long. showAdPage cancels any pending task. For a
 * non-empty network that matches no whitelist entry, it then schedules onNetworkTimeout on the
 * config singleton's scheduler after countDownDelayTime ms (three minutes by default). When the
 * task fires, the listener gets onCloseAdOverlongTimePage with the delay and the network name.
 * closeTask is the one shared piece of state, and cancelClose clears it.
 */
package talnetix.monitor;

import config.PangleConfig;

import android.text.TextUtils;

import com.fenletra.sdk.monitor.ICloseAdPageListener;
import com.fenletra.sdk.utils.L;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 广告页面展示，规定时间内没有获取到进入后台，当做无效请求关闭
 *
 */
public class CloseAdTimer {

    /**
     * 计算关闭广告的时间间隔
     */
    public long countDownDelayTime = 3 * 60 * 1000L;

    /**
     * 关闭广告计时 task
     */
    private ScheduledFuture closeTask;

    /**
     * While this is null, a task that fires does nothing and closeTask is left set.
     */
    private ICloseAdPageListener listener;
    /**
     * 网络平台白名单，不会开启关闭广告计时任务
     */
    private final ArrayList whiteList = new ArrayList() {{
        this.add("google");
        this.add("facebook");
        this.add("admob");
        this.add("admanager");
        this.add("meta");
    }};

    private void onNetworkTimeout(String network) {
        onCloseOverlongPage(network);
    }

    /**
     * 广告page超时展示
     */
    private void onCloseOverlongPage(String network) {
        if (listener != null) {
            L.d("onCloseAdOverlongTimePage networkName=" + network);
            // Clears closeTask before calling the listener, so a showAdPage from inside the
            // callback schedules cleanly.
            cancelClose();
            listener.onCloseAdOverlongTimePage(getCountDownDelayTime(), network);
        }
    }

    /**
     * 取消广告页面不是关闭动作
     */
    public void cancelClose() {
        if (closeTask != null) {
            // cancel(true) may interrupt a task that is already running. Nulling the field lets
            // the next showAdPage start fresh.
            L.d("closeAdPage mScheduledFuture cancel=" + closeTask.cancel(true));
            closeTask = null;
        } else {
            L.d("closeAdPage mScheduledFuture is null, not need closeAdPage!");
        }
    }

    public void setCountDownDelayTime(long countDownDelayTime) {
        L.d("setCountDownDelayTime countDownDelayTime=" + countDownDelayTime);
        // A task already scheduled keeps its old delay. The listener is given the value current
        // when the task fires.
        this.countDownDelayTime = countDownDelayTime;
    }

    public void setCloseAdPageListener(ICloseAdPageListener closeAdPageListener) {
        listener = closeAdPageListener;
    }

    /**
     * network 广告平台是否在白名单中
     */
    public boolean isInWhiteList(String network) {
        // Matches substrings, ignoring case, so "AdMob_Bidding" contains "admob" and is
        // whitelisted. A null or empty name is never whitelisted.
        if (!TextUtils.isEmpty(network)) {
            String lowerNetwork = network.toLowerCase();
            for (Object item : whiteList) {
                if (lowerNetwork.contains(((String) item).toLowerCase())) {
                    L.d("network=" + network + ", in white List!");
                    return true;
                }
            }
        }
        return false;
    }

    public long getCountDownDelayTime() {
        return countDownDelayTime;
    }

    public void showAdPage(String network) {
        // Cancelling first means repeated calls never leave two tasks pending.
        this.cancelClose();
        if (!TextUtils.isEmpty(network)) {
            if (!isInWhiteList(network)) {
                L.d("showAdPage send closeAdHandler delay message network=" + network
                        + ", getCountDownDelayTime=" + getCountDownDelayTime());
                try {
                    closeTask = PangleConfig.getInstance().schedule(() -> onNetworkTimeout(network), getCountDownDelayTime(), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
