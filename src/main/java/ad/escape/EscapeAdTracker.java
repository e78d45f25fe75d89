/*
 * Measures how long an ad stays on screen and persists a snapshot in MMKV so it can be read back
 * later. start() resets state and schedules tick() every 5 seconds. Each tick adds 5000 ms to the
 * in-memory total, stores it together with ad and timing fields when an AdInfo is given, and
 * reports the total to whichever close listeners are set. The stored getters read those keys back
 * with defaults, and close() cancels the timer, clears the keys in the background and resets the
 * counters.
 */
package ad.escape;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.renmeria.adqualitysdk.intervention.interrupttime.OnCloseAdClickAndTimeoutListener;
import com.renmeria.adqualitysdk.intervention.interrupttime.OnCloseAdTimeoutListener;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import admodel.AdInfo;

/**
 * 逃离广告时长记录组件
 */
public class EscapeAdTracker {
    /**
     * Each key is written in tick(), removed in clearCache() and read by a matching getter, so a
     * new key needs all three.
     */
    private final String totalTimeKey = "mmkv_key_user_escape_total_time";
    private final String adNetworkKey = "mmkv_key_user_escape_ad_network";
    private final String adTypeKey = "mmkv_key_user_escape_ad_type";
    private final String adClicksKey = "mmkv_key_user_escape_ad_clicks";
    private final String adIdKey = "mmkv_key_user_escape_ad_id";
    private final String adRealTotalTimeKey = "mmkv_key_user_escape_ad_real_total_time";
    private final String adDiffTotalTimeKey = "mmkv_key_user_escape_ad_diff_total_time";
    private final String adGoBackgroundCountKey = "mmkv_key_user_escape_ad_go_background_count";
    private final String adExtraPlatformKey = "mmkv_key_user_escape_ad_extra_platform";
    private final String adUnitIdKey = "mmkv_key_user_escape_ad_unit_id";
    private final String adCreateIdKey = "mmkv_key_user_escape_ad_create_id";
    private final String adCreateReviewIdKey = "mmkv_key_user_escape_ad_create_review_id";
    private final String adSceneIdKey = "mmkv_key_user_escape_ad_scene_id";
    private final String adOtherMsgKey = "mmkv_key_user_escape_ad_other_msg";

    /**
     * Obtained once here and used for writes; clearCache() and the getters look the store up again
     * on every call.
     */
    private MMKV kv;

    // 广告展示总时长
    private int adShowTotalTime = 0;
    // 广告点击次数
    private int adClicks = 0;
    // 是否已关闭
    private boolean finished = false;
    // 定时器
    private ScheduledFuture<?> refreshTask;
    // 关闭广告监听 1
    private OnCloseAdClickAndTimeoutListener closeAdClickAndTimeoutListener;
    // 关闭广告监听 2
    private OnCloseAdTimeoutListener closeAdTimeoutListener;
    // 场景 ID
    private String sceneId = "";
    // 其他消息
    private String otherMsg = "";

    public EscapeAdTracker() {
        kv = AdConfigStore.getInstance().getMmkv();
    }

    /**
     * 停止计时
     *
     * @param sync 是否在后台线程清除数据
     */
    private void stop(boolean sync) {
        // The timer is cancelled before clearing so no further ticks are scheduled to rewrite the
        // keys; the counters reset on the calling thread either way.
        try {
            cancelTask();
            // 清除数据
            if (sync) {
                // Runs later on the executor, so the stored getters can still return the old
                // snapshot just after close().
                TaskExecutor.getInstance().execute(this::clearCache);
            } else {
                this.clearCache();
            }
            // 归零
            adShowTotalTime = 0;
            adClicks = 0;
            // Reset to false here; close() sets it to true only after stop returns, while start()
            // leaves it false so ticks proceed.
            finished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据
     */
    private void clearCache() {
        // Removes every key tick() writes, so the getters fall back to their defaults: -1 for
        // total time, and 0 or empty for the rest.
        AdConfigStore.getInstance().getMmkv().removeValueForKey(totalTimeKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adNetworkKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adTypeKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adClicksKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adIdKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adRealTotalTimeKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adDiffTotalTimeKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adGoBackgroundCountKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adExtraPlatformKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adUnitIdKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adCreateIdKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adCreateReviewIdKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adSceneIdKey);
        AdConfigStore.getInstance().getMmkv().removeValueForKey(adOtherMsgKey);
    }

    /**
     * 关闭广告监听
     */
    public void setCloseAdClickAndTimeoutListener(OnCloseAdClickAndTimeoutListener closeAdClickAndTimeoutListener) {
        this.closeAdClickAndTimeoutListener = closeAdClickAndTimeoutListener;
    }

    /**
     * 添加其他消息
     */
    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    /**
     * 当前广告点击次数
     */
    public int getAdClicks() {
        return adClicks;
    }

    /**
     * 添加场景 ID
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * 开始计时
     */
    public void start(AdInfo info) {
        // Synchronous clear plus cancel, so calling start() twice leaves one timer and the count
        // restarts from zero.
        stop(false);
        try {
            // The initial delay is 0, so the first tick runs at once; after three ticks, about 10
            // s in, the stored total is 15000.
            refreshTask = TaskExecutor.getInstance().schedulePeriodic(() -> this.tick(info), 0, 5 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前广告点击次数(数据存储)
     */
    public int getStoredAdClicks() {
        // Reflects the count as of the last tick with an AdInfo, so it can lag getAdClicks() by up
        // to 5 s of clicks.
        return AdConfigStore.getInstance().getMmkv().getInt(adClicksKey, 0);
    }

    public String getCreateId() {
        return AdConfigStore.getInstance().getMmkv().getString(adCreateIdKey, "");
    }

    public String getCreateReviewId() {
        return AdConfigStore.getInstance().getMmkv().getString(adCreateReviewIdKey, "");
    }

    public long getDiffTotalTime() {
        return AdConfigStore.getInstance().getMmkv().getLong(adDiffTotalTimeKey, 0);
    }

    public String getExtraPlatform() {
        return AdConfigStore.getInstance().getMmkv().getString(adExtraPlatformKey, "");
    }

    public int getGoBackgroundCount2() {
        return AdConfigStore.getInstance().getMmkv().getInt(adGoBackgroundCountKey, 0);
    }

    public String getAdId() {
        return AdConfigStore.getInstance().getMmkv().getString(adIdKey, "");
    }

    public String getAdNetwork() {
        return AdConfigStore.getInstance().getMmkv().getString(adNetworkKey, "");
    }

    public String getOtherMsg() {
        return AdConfigStore.getInstance().getMmkv().getString(adOtherMsgKey, "");
    }

    public long getRealTotalTime() {
        return AdConfigStore.getInstance().getMmkv().getLong(adRealTotalTimeKey, 0);
    }

    public String getSceneId() {
        return AdConfigStore.getInstance().getMmkv().getString(adSceneIdKey, "");
    }

    public long getTotalTime() {
        // The default is -1 rather than 0, so a caller can tell that no tick has stored a total
        // since the last clear.
        return AdConfigStore.getInstance().getMmkv().getLong(totalTimeKey, -1);
    }

    public String getAdType() {
        return AdConfigStore.getInstance().getMmkv().getString(adTypeKey, "");
    }

    public String getUnitId() {
        return AdConfigStore.getInstance().getMmkv().getString(adUnitIdKey, "");
    }

    /**
     * 累增广告点击次数
     */
    public void incrementClicks() {
        // Changes memory only; the count reaches storage on the next tick with a non-null AdInfo.
        this.adClicks++;
    }

    /**
     * 取消定时任务
     */
    private void cancelTask() {
        // refreshTask is not cleared, so a later cancel hits an already cancelled future.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    /**
     * 定时任务
     */
    private void tick(AdInfo info) {
        if (finished) return;
        adShowTotalTime = adShowTotalTime + 5000;
        kv.putLong(totalTimeKey, adShowTotalTime);
        // With a null AdInfo only the total is stored; the other keys keep earlier values or stay
        // absent.
        if (info != null) {
            kv.putString(adNetworkKey, info.network);
            kv.putString(adTypeKey, info.type.name());
            kv.putInt(adClicksKey, adClicks);
            // The ad ID key takes the preload banner value from AdConfigStore, not a field of
            // info.
            kv.putString(adIdKey, AdConfigStore.getInstance().getPreloadBanner());
            kv.putLong(adRealTotalTimeKey, AdTimeManager.getInstance().getAdRealShowDuration());
            kv.putLong(adDiffTotalTimeKey, AdTimeManager.getInstance().getDiffTime());
            kv.putInt(adGoBackgroundCountKey, AdTimeManager.getInstance().getGoBackgroundCount());
            kv.putString(adExtraPlatformKey, AdTimeManager.getInstance().getSAdExtraPlatform());
            kv.putString(adUnitIdKey, info.unitId);
            kv.putString(adCreateIdKey, info.createId);
            kv.putString(adCreateReviewIdKey, info.createReviewId);
            kv.putString(adSceneIdKey, sceneId);
            kv.putString(adOtherMsgKey, otherMsg);
        }

        // 接口 1
        try {
            // Each listener call has its own try, so an exception from the first listener still
            // lets the second be notified.
            if (closeAdClickAndTimeoutListener != null) {
                closeAdClickAndTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
            }
        } catch (Exception e) {
            new StringBuilder().append("startEscapeAdShow: onCloseAdClickAndTimeoutListener->").append(e.getMessage());
        }

        // 接口 2
        try {
            if (closeAdTimeoutListener != null) {
                closeAdTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
            }
        } catch (Exception e) {
            new StringBuilder().append("startEscapeAdShow: onCloseAdTimeoutListener->").append(e.getMessage());
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // finished is set after stop(true), so any tick that still runs returns without counting
        // or writing.
        stop(true);
        finished = true;
    }

    /**
     * 设置关闭广告监听
     */
    public void setCloseAdTimeoutListener(OnCloseAdTimeoutListener closeAdTimeoutListener) {
        this.closeAdTimeoutListener = closeAdTimeoutListener;
    }
}
