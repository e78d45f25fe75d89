/*
 * Wraps reward showing and loading around the shared AdDispatch.reward dispatcher. doLoad stores
 * the caller's listener, starts the loadThree chain through loadRewardFallback, and then calls
 * load. showRewarded relays each display event to the caller, and once an ad is displayed it
 * passes that ad's settings to checkCacheAndLoad. checkCacheAndLoad records the ecpm, matches the
 * shown bannerId against the unit ids of three manager singletons, and reloads with the stored
 * listener. doLoad must run before the first display, because until then the listener handed to
 * those reloads is null.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.ad.funnel.report.BusinessCommonReport;
import manager.AdDispatch;

/**
 * 激励广告自动加载策略
 * <ul>
 *   <li>激励展示后：根据当前展示的广告单元，在另外两路都未就绪时补充加载激励，并上报 auto_load_by71003 事件。</li>
 * </ul>
 */
public class AutoLoadRewardLoader extends RewardedAdLoader {

    /**
     * Decides which loadThree failures end the chain. With 2, isAdLoading messages are dropped;
     * with 1, isAdLoadingOrTimeout messages are dropped; with any other value, every failure goes
     * on to loadtwo.
     */
    private byte loadStrategy;

    public AutoLoadRewardLoader(byte loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    /**
     * 展示激励广告，展示回调后根据展示的广告单元判断是否要对另外两路激励进行增补加载
     */
    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 rewardedAdListener) {
        // The static flag is set on every show request, before dispatch and whatever the show's
        // outcome.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings settings) {
                if (rewardedAdListener != null)
                    rewardedAdListener.onAdDisplayed(settings);
                // Runs after the caller's onAdDisplayed, so the caller sees the display before any
                // refill load starts. A null settings makes checkCacheAndLoad return without
                // loading.
                checkCacheAndLoad(activity, settings);
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (rewardedAdListener != null)
                    rewardedAdListener.onAdClicked(settings);
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings settings, String errorMsg) {
                if (rewardedAdListener != null)
                    rewardedAdListener.onAdDisplayFailed(settings, errorMsg);
            }

            @Override
            public void onUserRewarded(AdSdkSettings settings) {
                if (rewardedAdListener != null)
                    rewardedAdListener.onUserRewarded(settings);
            }

            @Override
            public void onAdHidden(AdSdkSettings settings, Boolean isRewarded) {
                if (rewardedAdListener != null)
                    rewardedAdListener.onAdHidden(settings, isRewarded);
            }
        });
    }

    /**
     * Listener from the most recent doLoad. checkCacheAndLoad reuses it for refill loads, and it
     * stays null until doLoad has run.
     */
    private RewardAdListener loadCallback;

    /**
     * 加载激励广告
     */
    @Override
    public void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        // Kept so that refill loads triggered by later displays report to the same listener.
        loadCallback = rewardAdListener;
        // The fallback chain is started first, and load follows at once without waiting for
        // loadThree's result.
        loadRewardFallback(activity, rewardAdListener);
        AdDispatch.reward.load(activity, rewardAdListener);

    }

    /**
     * 根据当前展示的广告单元，在另外两路都未就绪时补充加载激励
     */
    private void checkCacheAndLoad(Activity activity, AdSdkSettings settings) {
        if (activity == null || settings == null) return;
        try {
            // 一、保存当前展示广告的ecpm
            AdConfigStore.saveRewardEcpm(AdConfigStore.getInstance().getPriorityScore() + "", settings.ratio * 1000.0);

            // 二、查询三路激励的就绪状态
            RewardAdMaxManager2 twoPa = RewardAdMaxManager2.getInstance();
            MaxRewardAdManager2 pa = MaxRewardAdManager2.getInstance();
            MaxRewardAdManager onePa = MaxRewardAdManager.getInstance();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("checkCacheNumAndLoad 当前展示的adUnitId:").append(settings.bannerId).append(" ecpm:").append(settings.ratio * 1000.0);
                new StringBuilder().append(" twoPa.isReady:").append(twoPa.isReady()).append(" pa.isReady:").append(pa.isReady()).append(" onePa.isReady:").append(onePa.isReady());
            }

            // The shown bannerId is tested against twoPa, then onePa, then pa, so only the first
            // match acts. A bannerId that matches none of them loads nothing and reports nothing.
            if (StringUtils.isEqual(twoPa.adUnitId, settings.bannerId)) {
                if (!onePa.isReady() && !pa.isReady()) {
                    // twoPa was shown and the other two are idle, so a plain load is requested and
                    // reported with code 21.
                    AdDispatch.reward.load(activity, loadCallback);
                    reportAutoLoadEvent(21);
                }
            } else if (StringUtils.isEqual(onePa.adUnitId, settings.bannerId)) {
                if (!twoPa.isReady() && !pa.isReady()) {
                    AdDispatch.reward.load(activity, loadCallback);
                    // onePa was shown and the other two are idle: load again and report code 23.
                    reportAutoLoadEvent(23);
                }
            } else if (StringUtils.isEqual(pa.adUnitId, settings.bannerId)) {
                // 另外两路都未就绪时加载兜底广告
                if (!twoPa.isReady() && !onePa.isReady()) {
                    // Unlike the other two branches, this one reloads through the
                    // loadThree/loadtwo chain instead of load, and it reports code 22.
                    loadRewardFallback(activity, loadCallback);
                    reportAutoLoadEvent(22);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 加载兜底广告
     */
    private void loadRewardFallback(Activity activity, RewardAdListener rewardAdListener) {
        // The outer rewardAdListener never receives loadThree's own result. It is passed only to
        // loadtwo, after a failure that loadStrategy does not filter.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                //激励加载成功
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (loadStrategy == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadStrategy == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                AdDispatch.reward.loadtwo(activity, rewardAdListener);
            }
        });
    }

    /**
     * Sends the result code under the auto_load_by71003 event name with an empty extra field. The
     * codes 21, 23 and 22 show which unit was displayed.
     */
    private void reportAutoLoadEvent(int result) {
        BusinessCommonReport.report("auto_load_by71003", result, "");
    }
}
