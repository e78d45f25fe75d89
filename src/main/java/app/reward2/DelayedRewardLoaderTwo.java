/*
 * Loads a rewarded ad by starting loadThree and loadFour together and posting one delayed fallback
 * check, and refills after a show is closed. A loadThree success cancels the check and calls
 * loadtwo. A failure the type filter does not ignore cancels the check and runs
 * loadRewardIfNeeded, which loads only when none of three managers is ready. If the delay ends
 * first, showOrLoad makes the same choice. showRewarded wraps the caller's listener and forwards
 * each event. When the hidden ad's unit matches the unit that MaxRewardAdManager2 resolves, it
 * also starts loadRewardIfNeeded with no listener.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class DelayedRewardLoaderTwo extends RewardedAdLoader {

    /**
     * Failure filter. 2 ignores messages AdConfigParser.isAdLoading accepts, 1 ignores those
     * isAdLoadingOrTimeout accepts, and any other value ignores none.
     */
    private final byte type;
    /**
     * Seconds before the fallback check; 5 gives 5000 ms.
     */
    private final int delaySeconds;
    /**
     * Main-looper Handler, so the check runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a check is posted; doLoad posts only when it is null.
     */
    private NullSafeRunnable pendingTask;

    public DelayedRewardLoaderTwo(byte type, int delaySeconds) {
        this.type = type;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        // Sets AdController.autoReload before the show request is passed on.
        AdController.autoReload = true;
        // Every forward below is null-guarded, so a null listener is accepted and the refill in
        // onAdHidden still happens.
        AdDispatch.reward.showWithSceneId(adId,context, new AdListener2() {
            @Override
            public void onUserRewarded(AdSdkSettings setting) {
                if (listener != null) {
                    listener.onUserRewarded(setting);
                }
            }
            @Override
            public void onAdDisplayed(AdSdkSettings setting) {
                if (listener != null) {
                    listener.onAdDisplayed(setting);
                }
            }
            @Override
            public void onAdHidden(AdSdkSettings setting, Boolean isComplete) {
                // The caller is notified first, so the hidden event reaches it even if the refill
                // check below throws.
                if (listener != null) {
                    listener.onAdHidden(setting, isComplete);
                }
                //  ✅ 如果关闭的是当前激励广告，尝试补位
                try {
                        // Refills only for the unit MaxRewardAdManager2 resolves. A null setting
                        // or any other bannerId skips it. Example: the hidden bannerId equals the
                        // resolved id, so loadRewardIfNeeded runs, and it still loads nothing if
                        // one of the three managers is ready.
                        if (setting != null &&
                                StringUtils.isEqual(setting.bannerId, MaxRewardAdManager2.getInstance().getResolvedUnitId())) {
                            if(AdFlags.adEnabled) {
                                String message = "adunitId: " + setting.bannerId+",自动补位";
                            }
                            // Nothing listens to a load started here, so its result reaches no
                            // caller.
                            loadRewardIfNeeded(context, null); // 可传 null
                        }
                    } catch (Exception e) {
                        if(AdFlags.adEnabled) {
                            String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 onRewardAdClosed error: " + e;
                        }
                    }
            }
            @Override
            public void onAdClicked(AdSdkSettings setting) {
                if (listener != null) {
                    listener.onAdClicked(setting);
                }
            }
            @Override
            public void onAdDisplayFailed(AdSdkSettings setting, String errorMsg) {
                if (listener != null) {
                    listener.onAdDisplayFailed(setting, errorMsg);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        try {
            boolean adEnabled = AdFlags.adEnabled;
            // Guards against stacking checks when doLoad is called again before the first check
            // fires.
            if (pendingTask == null) {
                pendingTask = new NullSafeRunnable(() -> {
                    showOrLoad(activity, listener);
                });
                // 1000L keeps the multiplication in long, so large delays cannot overflow.
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
            // Own listener; the caller's listener is only handed on to loadtwo or the fallback
            // load.
            AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings setting) {
                    if(AdFlags.adEnabled) {
                        String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 load reward load success, adUnitId: "+ RewardAdMaxManager2.getInstance().getAdUnitId();
                    }
                    // Cancelled before loadtwo so the delayed check cannot trigger a second
                    // loadtwo.
                    cancelPendingTask();
                    showReadyReward(activity, listener);
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if(AdFlags.adEnabled) {
                        String message = "RewardFirstLoad2And4AfterLoad2Or3By75024, load reward load fail ," +
                                errorMsg + ", adUnitId:" + adUnitId;
                    }
                    // Returning leaves the check scheduled, so an ignored failure is still
                    // followed up after the delay.
                    if(type == 2 && AdConfigParser.isAdLoading(errorMsg)){
                        //仅记录，不进入
                        return;
                    }
                    if(type == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)){
                        //仅记录，不进入
                        //在加载中或超时
                        return;
                    }
                    cancelPendingTask();
                    loadRewardIfNeeded(activity, listener); //加载
                }
            });
            // Runs alongside loadThree without waiting and reports directly to the caller's
            // listener.
            AdDispatch.reward.loadFour(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 loadReward error: " + e;
            }
        }
    }

    /**
     * 🔄 封装核心逻辑：检查是否已准备好，若没有则加载
     */
    private void showOrLoad(Activity activity, RewardAdListener listener) {
        try {
            // The task has already run; clearing lets the next doLoad post again and makes
            // cancelPendingTask a no-op.
            pendingTask = null;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 5s后激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is ready";
                }
                showReadyReward(activity, listener);
            } else {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 5s后激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is not ready";
                }
                loadRewardIfNeeded(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception from loadtwo is swallowed here.
     */
    private void showReadyReward(Activity activity, RewardAdListener listener) {
        try {
            AdDispatch.reward.loadtwo(activity, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Checks RewardAdMaxManager2, MaxRewardAdManager, then RewardAdMaxManager, and the first ready
     * one stops the chain. load is called only when all three report not ready. Also called from
     * onAdHidden with a null listener.
     */
    public void loadRewardIfNeeded(Activity activity, RewardAdListener listener) {
        try {
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:"+RewardAdMaxManager2.getInstance().getAdUnitId()+" is ready and not load adUnit2";
                }
            } else if (MaxRewardAdManager.getInstance().isReady()) {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:"+MaxRewardAdManager.getInstance().getAdUnitIdOrDefault()+" is ready and not load adUnit2";
                }
            } else if (RewardAdMaxManager.getInstance().isReady()) {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:"+ RewardAdMaxManager.getInstance().getAdUnitId()+" is ready and not load adUnit2";
                }
            } else {
                AdDispatch.reward.load(activity, listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoad2And4AfterLoad2Or3By75024 loadRewardPa error: " + e;
            }
        }
    }

    /**
     * 🛑 主动取消延时任务
     */
    void cancelPendingTask() {
        try {
            // A no-op when nothing is pending.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }

}
