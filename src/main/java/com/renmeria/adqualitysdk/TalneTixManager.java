/*
 * A process-wide singleton that serves as the SDK's entry point and forwards calls to its helpers.
 * init stores the application context and creates the UserEscapeRate tracker. The escape-tracking
 * setters and getters go through that tracker, so before init they do nothing or return defaults.
 * Upload calls queue work on TaskExecutor, which uses one lazily created AdQEventReport. The
 * overlong-ad-page countdown only runs after registerCloseAdForOverlongTime; before that,
 * showAdPage and closeAdPage return at once. Cache clearing uses a ClearAdCache that is built from
 * the first context given to clearAdCache or getAdCacheInfo.
 */
package com.renmeria.adqualitysdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.renmeria.adqualitysdk.analysis.AdCloseVoiceType;
import com.renmeria.adqualitysdk.analysis.AdQEventReport;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.intervention.clearadcache.ClearAdCache;
import com.renmeria.adqualitysdk.intervention.interrupttime.OnCloseAdClickAndTimeoutListener;
import com.renmeria.adqualitysdk.intervention.interrupttime.OnCloseAdTimeoutListener;
import com.renmeria.adqualitysdk.intervention.interrupttime.UserEscapeRate;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;
import com.renmeria.adqualitysdk.monitor.CloseAdCountDownMonitor;
import com.renmeria.adqualitysdk.monitor.ICloseAdPageListener;
import com.renmeria.adqualitysdk.view.TestLayout;

import org.jetbrains.annotations.NotNull;

/**
 * 广告质量 SDK 入口（单例）
 */
@Keep
public class TalneTixManager {
    /**
     * Application context set by init. It stays null until init gets a non-null context, and
     * closeAdVoice refuses to run while it is null.
     */
    private Context mContext;
    /**
     * Created once, in init. Every escape call and getter checks it, so calls made before init are
     * dropped or answered with default values.
     */
    private UserEscapeRate userEscapeRate;
    /**
     * Created lazily by registerCloseAdForOverlongTime or by isInWhiteList. When isInWhiteList
     * creates it, the strategy stays disabled.
     */
    private CloseAdCountDownMonitor mCloseAdCountDownMonitor;
    /**
     * Read only through getAdQEventReport, which creates it on first use.
     */
    private AdQEventReport mAdQEventReport;
    //是否关闭更多广告的语音
    private boolean isCloseAdVoiceStatus = false;
    //默认是否开启超时间策略
    private boolean isEnabledOverlongTimePage = false;
    /**
     * Built by checkCleanAdCache from the first context passed in. Later contexts are ignored.
     */
    private ClearAdCache clearAdCache;

    /**
     * Holder idiom: JVM class initialization creates INSTANCE exactly once, on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final TalneTixManager INSTANCE = new TalneTixManager();
    }

    private TalneTixManager() {
    }

    @NonNull
    private AdQEventReport getAdQEventReport() {
        // Created on first use. Every caller in this class reaches it from a task run by
        // TaskExecutor.
        if (mAdQEventReport == null) mAdQEventReport = new AdQEventReport();
        return mAdQEventReport;
    }
    private void checkCleanAdCache(@NonNull Context context) {
        // Only the first call creates the instance. Passing a different context later has no
        // effect.
        if (clearAdCache == null) clearAdCache = new ClearAdCache(context);
    }
    public static TalneTixManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shorthand that leaves music monitoring off.
     */
    public void init(Context context) {
        init(context,false);
    }
    /**
     * 初始化
     * @param context Context
     * @param isOpenMusic 是否初始化音乐监听
     */
    public void init(Context context,boolean isOpenMusic) {
        // A null context leaves the manager uninitialized, so every method that depends on
        // userEscapeRate stays a no-op.
        if (context == null) return;
        // Calling init again replaces the context but keeps the existing userEscapeRate, so
        // tracked values survive re-initialization.
        this.mContext = context.getApplicationContext();
        // The music monitor is initialized only on request. isCloseVoiceInWhiteList and release
        // still call MusicMonitorManager either way.
        if(isOpenMusic)MusicMonitorManager.getInstance().init(mContext);
        if (userEscapeRate == null) userEscapeRate = new UserEscapeRate();
    }

    /**
     * A null config is ignored, as is any call made before init.
     */
    public void startEscapeAdShow(AdqWAdConfig escapeAdShowInfo) {
        if (userEscapeRate != null && escapeAdShowInfo != null)
            userEscapeRate.startEscapeAdShow(escapeAdShowInfo);
    }

    public void stopEscapeAdShow() {
        if (userEscapeRate != null) userEscapeRate.stopEscapeAdShow();

    }

    /**
     * A listener set before init is dropped without error, so it has to be set again after init.
     */
    public void setOnCloseAdClickAndTimeoutListener(OnCloseAdClickAndTimeoutListener onCloseAdClickAndTimeoutListener) {
        if (userEscapeRate != null)
            userEscapeRate.setOnCloseAdClickAndTimeoutListener(onCloseAdClickAndTimeoutListener);
    }

    public void setOnCloseAdTimeoutListener(OnCloseAdTimeoutListener onCloseAdTimeoutListener) {
        if (userEscapeRate != null)
            userEscapeRate.setOnCloseAdTimeoutListener(onCloseAdTimeoutListener);
    }

    public LinearLayout addTestLayoutData(Activity activity, View.OnClickListener onClickListener) {
        // Places the test layout at x = 0, y = 0.
        return addTestLayoutData(activity, 0, 0, onClickListener);
    }

    /**
     * @param activity
     * @param x              距离容器的 x 轴
     * @param y              距离容器的 y 轴
     * @param onClickListener
     * @return 返回view，用于移除
     */
    public LinearLayout addTestLayoutData(Activity activity, int x, int y, View.OnClickListener onClickListener) {
        // Each call builds a new TestLayout. The caller keeps the returned layout so it can remove
        // it later.
        TestLayout testLayout = new TestLayout();
        return testLayout.getTestLayoutData(activity, x, y, onClickListener);
    }


    public void uploadGameReviveState(boolean isRevive, String revive, String unRevive, String tracking_key, long reviveTime) {
        // Arguments are captured now and the upload runs later on TaskExecutor, so this method
        // returns before anything is sent. The other upload methods below follow the same pattern.
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadGameReviveState(isRevive, revive, unRevive, tracking_key, reviveTime));
    }

    public void uploadShowAdCloseVoiceAfter(AdCloseVoiceType adCloseVoiceType, String tracking_key, String scene_id, String pageInfo) {
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadShowAdCloseVoiceAfter(adCloseVoiceType, tracking_key, scene_id, pageInfo));
    }

    public void uploadAdCloseVoice(AdCloseVoiceType adCloseVoiceType, boolean isInWhiteList, String tracking_key) {
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadAdCloseVoice(adCloseVoiceType, isInWhiteList, tracking_key));
    }

    public void uploadAudioStateData() {
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadAudioStateData());
    }

    public void uploadAdqCommonEvent(AdqKeyCommonType adqKeyCommonType, String adUnitId, String adType, String tracking_key, String scene_id) {
        TaskExecutor.getInstance().execute(() -> getAdQEventReport().uploadAdqCommonEvent(adqKeyCommonType, adUnitId, adType, tracking_key, scene_id));
    }

    public void setAdClicks() {
        if (userEscapeRate != null) userEscapeRate.setAdClicks();
    }

    public void setEscapeAdOtherMsg(String msg) {
        if (userEscapeRate != null) userEscapeRate.setEscapeAdOtherMsg(msg);
    }

    public void setEscapeAdSceneId(String id) {
        if (userEscapeRate != null) userEscapeRate.setEscapeAdSceneId(id);
    }

    /**
     * 启动超时间广告页逃离策略
     */
    public void registerCloseAdForOverlongTime(ICloseAdPageListener iCloseAdPageListener) {
        // Reuses the existing monitor, so listeners from repeated registrations go to the same
        // monitor.
        if (mCloseAdCountDownMonitor == null) mCloseAdCountDownMonitor = new CloseAdCountDownMonitor();
        mCloseAdCountDownMonitor.registerCloseAdForOverlongTime(iCloseAdPageListener);
        // This class sets the flag but never clears it, so once registered the strategy stays
        // enabled for the life of the process.
        if (!isEnabledOverlongTimePage) isEnabledOverlongTimePage = true;
    }

    /**
     * 是否关闭更多广告的语音
     */
    public void closeAdVoice(ICloseAdVoiceListener iCloseAdVoice) {
        // Runs only after init. The listener is called synchronously on the caller's thread and
        // the flag is set afterward. Nothing here resets the flag.
        if (null == mContext || null == iCloseAdVoice) return;
        iCloseAdVoice.onCloseAdVoice();
        isCloseAdVoiceStatus = true;
    }

    /**
     * 展示广告开始倒计时
     *
     * @param adNetwork  广告平台
     * @param delayTime  关闭广告回调时间
     */
    public void showAdPage(String adNetwork, long delayTime) {
        // Needs both a monitor and the enabled flag. A monitor created only by isInWhiteList fails
        // the flag check.
        if (mCloseAdCountDownMonitor == null || !isEnabledOverlongTimePage) return;
        // The delay is set before showAdPage so the countdown started there uses the value from
        // this call.
        mCloseAdCountDownMonitor.setCountDownDelayTime(delayTime);
        mCloseAdCountDownMonitor.showAdPage(adNetwork);

    }

    /**
     * 关闭广告落地页
     */
    public void closeAdPage() {
        // Guarded the same way as showAdPage.
        if (mCloseAdCountDownMonitor == null || !isEnabledOverlongTimePage) return;
        mCloseAdCountDownMonitor.closeAdPage();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isCloseVoiceInWhiteList(String network) {
        // Delegates to MusicMonitorManager even if init ran without music monitoring.
        return MusicMonitorManager.getInstance().isCloseVoiceInWhiteList(network);
    }

    public boolean isInWhiteList(String network) {
        // May create the monitor without turning on the overlong-page strategy.
        if (mCloseAdCountDownMonitor == null) mCloseAdCountDownMonitor = new CloseAdCountDownMonitor();
        return mCloseAdCountDownMonitor.isInWhiteList(network);
    }

    public boolean isCloseAdVoiceStatus() {
        return isCloseAdVoiceStatus;
    }

    public void release() {
        // Releases only the music monitor. The tracker, monitor, cache helper and voice flag are
        // all kept.
        MusicMonitorManager.getInstance().release();
    }

    public int getAdCurrentClicks() {
        if (userEscapeRate != null) {
            return userEscapeRate.getAdCurrentClicks();
        }
        // Before init this reads 0, the same as a real count of zero.
        return 0;
    }

    public long getAdEscapeTotalTime() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdShowTotalTime();
        }
        // Returns -1 before init, which sets it apart from a real total of 0. The other getters'
        // defaults of 0 or "" cannot be told apart from real values.
        return -1;
    }

    public int getEscapeAdClicks() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdClicks();
        }
        // Returns 0 before init.
        return 0;
    }

    public String getEscapeAdCreateId() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdCreateId();
        }
        // Returns an empty string before init. The string getters below do the same.
        return "";
    }

    public String getEscapeAdCreateReviewId() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdCreateReviewId();
        }
        return "";
    }

    public long getEscapeAdDiffTime() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdDiffTime();
        }
        // Returns 0 before init.
        return 0;
    }

    public String getEscapeAdExtraPlatform() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdExtraPlatform();
        }
        return "";
    }

    public int getEscapeAdGoBackgroundCount() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdGoBackgroundCount();
        }
        // Returns 0 before init.
        return 0;
    }

    public String getEscapeAdId() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdId();
        }
        return "";
    }

    public String getEscapeAdNetwork() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdNetwork();
        }
        return "";
    }

    public String getEscapeAdOtherMsg() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdOtherMsg();
        }
        return "";
    }

    public long getEscapeAdRealTotalTime() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdRealTotalTime();
        }
        // Returns 0 before init.
        return 0;
    }

    public String getEscapeAdSceneId() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdSceneId();
        }
        return "";
    }

    public String getEscapeAdType() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdType();
        }
        return "";
    }

    public String getEscapeAdUnitId() {
        if (userEscapeRate != null) {
            return userEscapeRate.getEscapeAdUnitId();
        }
        return "";
    }

    public void uploadCleanAdCacheEvent() {
        // Does nothing until clearAdCache or getAdCacheInfo has created the helper.
        if (clearAdCache != null) {
            clearAdCache.uploadCleanAdCacheEvent();
        }
    }

    public void clearAdCache(@NotNull Context context) {
        // Creates the helper if it is missing, so this call needs no earlier setup.
        checkCleanAdCache(context);
        clearAdCache.clearAdCache();
    }

    public void getAdCacheInfo(@NotNull Context context) {
        // Returns void, so callers get no cache information back from this call.
        checkCleanAdCache(context);
        clearAdCache.getAdCacheInfo();
    }
}
