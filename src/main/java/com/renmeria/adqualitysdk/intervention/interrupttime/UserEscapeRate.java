/*
 * Tracks how long an ad has been showing and saves a snapshot of its data to MMKV on each 5-second
 * tick, so the getEscape* getters can read back the last snapshot later. startEscapeAdShow clears
 * the old state and schedules a repeating task. Each run adds INTERVAL_TIME to a running total,
 * stores it and, when a config is given, stores the ad's identifiers, clicks and AdTimeManager
 * timings; it then passes the total to the two optional listeners. stopEscapeAdShow cancels the
 * task and deletes the stored keys. setAdClicks, setEscapeAdSceneId and setEscapeAdOtherMsg only
 * change in-memory values, which the next tick writes out.
 */
package com.renmeria.adqualitysdk.intervention.interrupttime;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *  Des:获取中途离开时的广告数据
 */
public class UserEscapeRate {
    /**
     * Checked at the start of each tick. stopEscapeAdShow sets it true after its reset, and the
     * reset inside startEscapeAdShow sets it back to false.
     */
    private boolean isCancel = false;
    /**
     * Handle of the scheduled task; cancelTime uses it to stop further ticks.
     */
    private ScheduledFuture<?> scheduledFuture;
    /** 定时器运行时间间隔 */
    public static final int INTERVAL_TIME = 5000;
    /**
     * Each tick stores the snapshot under these keys. removeLocalUserEscapeTime deletes every one
     * of them, and each getEscape* getter reads one back.
     */
    private final String MMKV_KEY_USER_ESCAPE_TOTAL_TIME = "mmkv_key_user_escape_total_time";
    private final String MMKV_KEY_USER_ESCAPE_AD_NETWORK = "mmkv_key_user_escape_ad_network";
    private final String MMKV_KEY_USER_ESCAPE_AD_TYPE = "mmkv_key_user_escape_ad_type";
    private final String MMKV_KEY_USER_ESCAPE_AD_CLICKS = "mmkv_key_user_escape_ad_clicks";
    private final String MMKV_KEY_USER_ESCAPE_AD_ID = "mmkv_key_user_escape_ad_id";
    private final String MMKV_KEY_USER_ESCAPE_AD_REAL_TOTAL_TIME = "mmkv_key_user_escape_ad_real_total_time";
    private final String MMKV_KEY_USER_ESCAPE_AD_DIFF_TIME= "mmkv_key_user_escape_ad_diff_total_time";
    /**
     * Fetched once from VSPUtils in the constructor and used for the tick's writes. The getters
     * and the removal instead ask VSPUtils for its MMKV again on each call.
     */
    private MMKV mmkv;
    private final String MMKV_KEY_USER_ESCAPE_AD_GO_BACKGROUND_COUNT = "mmkv_key_user_escape_ad_go_background_count";
    private final String MMKV_KEY_USER_ESCAPE_AD_EXTRA_PLATFORM = "mmkv_key_user_escape_ad_extra_platform";
    private final String MMKV_KEY_USER_ESCAPE_AD_UNIT_ID = "mmkv_key_user_escape_ad_unit_id";
    private final String MMKV_KEY_USER_ESCAPE_AD_CREATE_ID = "mmkv_key_user_escape_ad_create_id";
    private final String MMKV_KEY_USER_ESCAPE_AD_CREATE_REVIEW_ID = "mmkv_key_user_escape_ad_create_review_id";
    private final String MMKV_KEY_USER_ESCAPE_AD_SCENE_ID = "mmkv_key_user_escape_ad_scene_id";
    private final String MMKV_KEY_USER_ESCAPE_AD_OTHER_MSG = "mmkv_key_user_escape_ad_other_msg";
    /** 场景 ID 与其他信息：set by the app before a show, stored with the ad's data on each tick */
    private String sceneId = "";
    private String otherMsg = "";
    /** 广告展示时间 */
    private int adShowTotalTime = 0;

    /** 记录广告的 click 数 */
    private int adCurrentClicks = 0;
    /**
     * Both listeners get the running total in milliseconds after the tick's writes. Each call has
     * its own try block, so an exception from the first still lets the second run.
     */
    private OnCloseAdClickAndTimeoutListener onCloseAdClickAndTimeoutListener;
    private OnCloseAdTimeoutListener onCloseAdTimeoutListener;

    public UserEscapeRate() {
        mmkv = VSPUtils.getInstance().getMMKV();
    }

    /**
     * cancel(true) also interrupts a tick that is already running.
     */
    private void cancelTime() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    /**
     * Deletes every snapshot key. Afterwards the getters return their defaults: -1 for the total
     * time, 0 for the other numbers and empty strings for text.
     */
    private void removeLocalUserEscapeTime() {
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_TOTAL_TIME);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_NETWORK);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_TYPE);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_CLICKS);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_ID);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_REAL_TOTAL_TIME);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_DIFF_TIME);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_GO_BACKGROUND_COUNT);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_EXTRA_PLATFORM);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_UNIT_ID);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_CREATE_ID);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_CREATE_REVIEW_ID);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_SCENE_ID);
        VSPUtils.getInstance().getMMKV().removeValueForKey(MMKV_KEY_USER_ESCAPE_AD_OTHER_MSG);
    }

    /**
     * Cancels the timer, clears the stored snapshot and zeroes the in-memory counters. When
     * isResetMeasureTime is true, the key removal runs on the thread pool instead of the caller's
     * thread, so it may finish after this method returns.
     */
    private void resetData(boolean isResetMeasureTime) {
        try {
            //清除内存中的时间，并清除本地存储
            cancelTime();
            if (isResetMeasureTime) {
                ThreadPoolUtils.getInstance().executor(()-> removeLocalUserEscapeTime());
            } else {
                removeLocalUserEscapeTime();
            }
            // The counters are zeroed here, so clicks recorded before startEscapeAdShow are
            // discarded when it resets.
            adShowTotalTime = 0;
            adCurrentClicks = 0;
            isCancel = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 记录广告的 click 数 */
    public int getAdCurrentClicks() { return adCurrentClicks; }

    /** 获取本地广告的 click 数 */
    public int getEscapeAdClicks() {
        // Returns clicks as stored by the latest tick, which can lag adCurrentClicks by up to one
        // interval.
        return VSPUtils.getInstance().getMMKV().getInt(MMKV_KEY_USER_ESCAPE_AD_CLICKS, 0);
    }

    public long getEscapeAdDiffTime() {
        return VSPUtils.getInstance().getMMKV().getLong(MMKV_KEY_USER_ESCAPE_AD_DIFF_TIME, 0);
    }

    /**
     * 当前广告平台名
     *
     * @return String
     */
    public String getEscapeAdExtraPlatform() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_EXTRA_PLATFORM, "");
    }

    public int getEscapeAdGoBackgroundCount() {
        return VSPUtils.getInstance().getMMKV().getInt(MMKV_KEY_USER_ESCAPE_AD_GO_BACKGROUND_COUNT,0);
    }

    public String getEscapeAdId() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_ID, "");
    }

    public String getEscapeAdNetwork() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_NETWORK, "");
    }

    public long getEscapeAdRealTotalTime() {
        return VSPUtils.getInstance().getMMKV().getLong(MMKV_KEY_USER_ESCAPE_AD_REAL_TOTAL_TIME, 0);
    }

    /**
     * -1 means no tick has stored a total since the last reset. A real total is at least 5000,
     * because the first tick runs at once and adds one interval.
     */
    public long getEscapeAdShowTotalTime() {
        //单位：毫秒
        return VSPUtils.getInstance().getMMKV().getLong(MMKV_KEY_USER_ESCAPE_TOTAL_TIME, -1);
    }

    public String getEscapeAdType() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_TYPE, "");
    }

    public String getEscapeAdUnitId() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_UNIT_ID, "");
    }

    public String getEscapeAdCreateId() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_CREATE_ID, "");
    }

    public String getEscapeAdCreateReviewId() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_CREATE_REVIEW_ID, "");
    }

    public String getEscapeAdSceneId() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_SCENE_ID, "");
    }

    public String getEscapeAdOtherMsg() {
        return VSPUtils.getInstance().getMMKV().getString(MMKV_KEY_USER_ESCAPE_AD_OTHER_MSG, "");
    }

    /**
     * This value is stored only on the next tick, and only when startEscapeAdShow got a non-null
     * config. resetData does not clear the field, so it carries over to the next ad unless it is
     * set again.
     */
    public void setEscapeAdSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setEscapeAdOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    /**
     * Increments the in-memory count only; MMKV sees it on the next tick.
     */
    public void setAdClicks() {
        adCurrentClicks++;
    }

    public void setOnCloseAdClickAndTimeoutListener(OnCloseAdClickAndTimeoutListener listener) {
        this.onCloseAdClickAndTimeoutListener = listener;

    }

    public void setOnCloseAdTimeoutListener(OnCloseAdTimeoutListener listener) {
        this.onCloseAdTimeoutListener = listener;
    }

    /**
     * Resets on the caller's thread first, so old keys are gone before the first tick writes, and
     * any earlier task is cancelled, which leaves only one timer running. The new task then starts
     * with no initial delay and INTERVAL_TIME between runs.
     */
    public void startEscapeAdShow(AdqWAdConfig adConfig) {
        resetData(false);
        try {
            scheduledFuture = ThreadPoolUtils.getInstance().scheduleWithFixedDelay(
                    () -> {
                        if (isCancel) {
                            return;
                        }
                        // The total grows by the interval, not by measured time: after three ticks
                        // it is 5000, 10000, then 15000.
                        adShowTotalTime += INTERVAL_TIME;
                        mmkv.putLong(MMKV_KEY_USER_ESCAPE_TOTAL_TIME, adShowTotalTime);
                        // With a null config, only the total time is stored and the other keys
                        // stay empty after the reset.
                        if (adConfig != null) {
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_NETWORK, adConfig.networkName);
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_TYPE, adConfig.adType);
                            mmkv.putInt(MMKV_KEY_USER_ESCAPE_AD_CLICKS, adCurrentClicks);
                            // The ad id and the AdTimeManager values below are read at tick time
                            // from those shared singletons, not from adConfig.
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_ID, VSPUtils.getInstance().getsAdId());
                            mmkv.putLong(MMKV_KEY_USER_ESCAPE_AD_REAL_TOTAL_TIME,AdTimeManager.getInstance().getAdRealShowDuration());
                            mmkv.putLong(MMKV_KEY_USER_ESCAPE_AD_DIFF_TIME,AdTimeManager.getInstance().getDiffTime());
                            mmkv.putInt(MMKV_KEY_USER_ESCAPE_AD_GO_BACKGROUND_COUNT,AdTimeManager.getInstance().getGoBackgroundCount());
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_EXTRA_PLATFORM,AdTimeManager.getInstance().getSAdExtraPlatform());
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_UNIT_ID, adConfig.adUnitId);
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_CREATE_ID, adConfig.adCreateId);
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_CREATE_REVIEW_ID, adConfig.adCreateReviewId);
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_SCENE_ID, sceneId);
                            mmkv.putString(MMKV_KEY_USER_ESCAPE_AD_OTHER_MSG, otherMsg);
                        }
                        try {
                            if (onCloseAdClickAndTimeoutListener != null) {
                                onCloseAdClickAndTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
                            }
                        } catch (Exception e) {
                            new StringBuilder().append("startEscapeAdShow: onCloseAdClickAndTimeoutListener->").append(e.getMessage());
                        }
                        try {
                            if (onCloseAdTimeoutListener != null) {
                                onCloseAdTimeoutListener.onCurrentAdShowTime(adShowTotalTime);
                            }
                        } catch (Exception e) {
                            new StringBuilder().append("startEscapeAdShow: onCloseAdTimeoutListener->").append(e.getMessage());
                        }
                    },
                    0, INTERVAL_TIME, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resetData(true) cancels the task and removes the keys on the pool. isCancel is set
     * afterwards, so a tick that starts after this returns without writing anything.
     */
    public void stopEscapeAdShow() {
        resetData(true);
        isCancel = true;
    }

}
