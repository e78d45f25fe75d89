package org.cocos2dx.javascript;

import app.decision.DecisionManager;
import app.interstitial.InterstitialAdListener;
import app.reward.RewardAdListener;
import ad.loader.AdLoaders;
import ad.manager.AdManager;
import ad.model.AdSdkSettings;
import adcontrol.AdLoadGate;
import ads.bridge.AdStrategyManager;
import ads.bridge.PangleAdManager;
import ads.manager.AdLoadHelper;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Cocos-facing activity whose static methods pick an ad network and start interstitial or reward
 * loads. The network comes from DemokApplication.unusedExtra, and A/B flags choose the load
 * strategy.
 */
public class AppActivity extends Cocos2dxActivity {

    public static String s_optimize_userwaynum;
    public static int adwaynum;
    /**
     * Master switch for both ad kinds. Interstitial loads also need isInsertShow, but reward loads
     * check only this flag.
     */
    public static boolean isADShow = true;
    public static boolean isInsertShow = true;
    public static String abtest;
    /**
     * Static handle used by the static entry points. While it is null, showLoadReal and
     * showRewardReal do nothing at all.
     */
    public static AppActivity app;

    /**
     * Set to true by showLoadReal before any gate check, so it records the request even when
     * loading is then blocked. Nothing in this class resets it.
     */
    AtomicBoolean isCallLoadInterFromCocos = new AtomicBoolean(false);
    AtomicBoolean isCallLoadRVFromCocos = new AtomicBoolean(false);


    public static void showLoad() {
        DecisionManager.runWithAd(AppActivity::showLoadReal, 1);
    }

    /**
     * Synchronized on the class, so concurrent interstitial requests run one at a time and never
     * interleave with showRewardReal.
     */
    public static synchronized void showLoadReal() {
        AppActivity app = AppActivity.app;
        if (app != null) {
            app.isCallLoadInterFromCocos.set(true);
            // Both switches and AdLoadGate must pass. Otherwise only the request flag above has
            // changed.
            if (isADShow && isInsertShow && AdLoadGate.canLoadInterstitial()) {
                if ("max".equals(DemokApplication.unusedExtra)) {
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        new StringBuilder().append("新逻辑,分广告类型 showLoad abtest：").append(abtest);
                        // The listener is installed before the three loads start, and it replaces
                        // whatever listener AdManager held before.
                        AdManager.getInstance().setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(String adUnitId, String errorMsg) {
                                AppActivity.onAdLoadFail(adUnitId, errorMsg);
                            }

                            @Override
                            public void onLoaded(AdSdkSettings settings) {
                                AppActivity.onAdLoadSuccess(settings);
                            }
                        });
                        loadPangleIntersAd(); // pangle
                        loadAdxIntersAd(); // adx
                        loadDirectIntersAd(); // direct ad
                    } else {
                        new StringBuilder().append("老逻辑 abtest：").append(abtest);
                        // The Max load runs on the background executor. The Pangle and ADX loads
                        // start on the calling thread without waiting for it.
                        BackgroundExecutor.getInstance().execute(() -> loadMaxIntersAdTask());
                        loadPangleIntersAd();
                        loadAdxIntersAd();
                    }
                } else if (StringUtils.isEqual(DemokApplication.unusedExtra, "admob")) {
                    // Admob loads are posted to the UI thread, so this method returns before they
                    // start.
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In the Bx203805 group this upfront load is skipped. loadInterstitial
                            // is then reached only through the Admob callbacks below, after that
                            // load has finished either way.
                            if (!AbTestFlags.isBx203805Group()) {
                                AppActivity.loadInterstitial();
                            }

                            // Only users whose s_optimize_userwaynum is "normal" get the extra
                            // strategies and the Pangle load. Any other value stops after the step
                            // above.
                            if (StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal")) {
                                if (!AbTestFlags.isBx2044208Enabled2()) {
                                    if (AbTestFlags.isBx204107Enabled()) {
                                        AdStrategyManager.loadThreeInterAdmobWithDelay(AppActivity.app);
                                    } else if (AbTestFlags.isBx204106Enabled()) {
                                        AdLoadHelper.loadTwoInterstitial(AppActivity.app);
                                        // The second interstitial load is posted 2000 ms after the
                                        // two-interstitial load starts.
                                        AdStrategyManager.postLoadInterDelayed(AppActivity.app, 2000L);
                                    } else {
                                        AdLoaders.Interstitial.loadAdmob(AppActivity.app, new InterstitialAdListener() {
                                            @Override
                                            public void onError(String adUnitId, String errorMsg) {
                                                new StringBuilder().append("interstitial ad load fail! errorMsg:")
                                                        .append(errorMsg);
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.loadInterstitial();
                                                } else if (AbTestFlags.isInterstitialRetryEnabled()) {
                                                    // Cocos is told about the failure before any retry
                                                    // starts. onAdLoadFail is reported whether or not a
                                                    // retry happens.
                                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                                    // retry unless the error is one that should not be retried
                                                    if (!AbTestFlags.isNoRetryError(errorMsg)
                                                            && !AbTestFlags.isNoRetryInterstitialError(errorMsg)) {
                                                        AppActivity.loadInterstitialTwo();
                                                    }
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                } else {
                                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                }
                                            }

                                            @Override
                                            public void onLoaded(AdSdkSettings settings) {
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.loadInterstitial();
                                                }
                                                AppActivity.onAdLoadSuccess(settings);
                                            }
                                        });
                                    }
                                }
                                // This Pangle load runs after whichever Admob strategy ran above,
                                // including when Bx2044208Enabled2 skipped them all.
                                if (AbTestFlags.isPangleReady()) {
                                    PangleAdManager.getInstance().loadInterstitial(new AdLoadListener2() {
                                        @Override
                                        public void onAdLoadError2(AdConfig2 unit, String msg, int code, String flag) {
                                            AppActivity.evalString("rewardCallback", "interstitialFail");
                                            // The Pangle message and flag are passed in the
                                            // adUnitId and errorMsg positions.
                                            AppActivity.onAdLoadFail(msg, flag);
                                        }

                                        @Override
                                        public void onAdLoaded2(AdConfig2 unit) {
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // Reached for any unusedExtra value other than "max" or "admob".
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaders.Interstitial.loadFallback(AppActivity.app, new InterstitialAdListener() {
                                @Override
                                public void onError(String adUnitId, String errorMsg) {
                                    AppActivity.evalString("rewardCallback", "interstitialFail");
                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                }

                                @Override
                                public void onLoaded(AdSdkSettings settings) {
                                    AppActivity.onAdLoadSuccess(settings);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public static void showLoading() {
        app.runOnUiThread(() -> showLoadingOnUiThread());
    }


    public static void showReward() {
        rewardLoad();
    }

    /**
     * Reward counterpart of showLoadReal. It holds the same class lock, sets isCallLoadRVFromCocos
     * and ignores isInsertShow.
     */
    public static synchronized void showRewardReal() {
        new StringBuilder().append("abtest:").append(abtest).append(",adwaynum:").append(adwaynum);
        AppActivity app = AppActivity.app;
        if (app != null) {
            app.isCallLoadRVFromCocos.set(true);
            if (isADShow && AdLoadGate.canLoadReward()) {
                if ("max".equals(DemokApplication.unusedExtra)) {
                    if (StringUtils.isNotEmpty(abtest) && "each".equals(abtest)) {
                        new StringBuilder().append("新逻辑,分广告类型 loadReward abtest：").append(abtest);
                        AdManager.getInstance().setBidListener(new RewardAdListener() {
                            @Override
                            public void onError(String adUnitId, String errorMsg) {
                                AppActivity.evalString("rewardCallback", "rewardFail");
                                AppActivity.onAdLoadFail(adUnitId, errorMsg);
                            }

                            @Override
                            public void onLoaded(AdSdkSettings settings) {
                                AppActivity.onAdLoadSuccess(settings);
                            }
                        });
                        loadPangleRewardAd(); // pangle
                        loadAdxRewardAd(); // adx
                        loadDirectRewardAd(); // direct ad
                    } else {
                        new StringBuilder().append("老逻辑 abtest：").append(abtest);
                        // Unlike the interstitial path, a false isCanLoadMaxReward here also skips
                        // the Pangle and ADX reward loads.
                        if (isCanLoadMaxReward()) {
                            BackgroundExecutor.getInstance().execute(() -> loadMaxRewardAdTask());
                            loadPangleRewardAd();
                            loadAdxRewardAd();
                        }
                    }
                } else if (StringUtils.isEqual(DemokApplication.unusedExtra, "admob")) {
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!AbTestFlags.isBx203805Group()) {
                                AppActivity.loadReward();
                            }
                            if (StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal")) {
                                // The reward path reads isBx2044208Enabled, isBx204107Enabled2 and
                                // isBx204106Group. These are different flags from the ones the
                                // interstitial path uses.
                                if (!AbTestFlags.isBx2044208Enabled()) {
                                    if (AbTestFlags.isBx204107Enabled2()) {
                                        AdStrategyManager.loadRewardThreeAdmob(AppActivity.app);
                                    } else if (AbTestFlags.isBx204106Group()) {
                                        AdStrategyManager.loadRewardThree(AppActivity.app);
                                        // The delayed reward load is posted 2000 ms after
                                        // loadRewardThree starts.
                                        AdStrategyManager.postLoadRewardPaDelayed(AppActivity.app, 2000L);
                                    } else {
                                        AdLoaders.Reward.loadAdmob(AppActivity.app, new RewardAdListener() {
                                            @Override
                                            public void onError(String adUnitId, String errorMsg) {
                                                new StringBuilder().append("reward ad load file, errorMsg:").append(errorMsg);
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.loadReward();
                                                } else if (AbTestFlags.isRewardRetryEnabled()) {
                                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                                    // retry unless the error is one that should not be retried
                                                    if (!AbTestFlags.isNoRetryError(errorMsg)) {
                                                        AppActivity.loadRewardThree();
                                                    }
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                } else {
                                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                                }
                                            }

                                            @Override
                                            public void onLoaded(AdSdkSettings settings) {
                                                if (AbTestFlags.isBx203805Group()) {
                                                    AppActivity.loadReward();
                                                }
                                                AppActivity.onAdLoadSuccess(settings);
                                            }
                                        });
                                    }
                                }
                                if (AbTestFlags.isPangleReady()) {
                                    PangleAdManager.getInstance().loadRewardAd(new AdLoadListener2() {
                                        @Override
                                        public void onAdLoadError2(AdConfig2 unit, String msg, int code, String flag) {
                                            AppActivity.evalString("rewardCallback", "rewardFail");
                                            AppActivity.onAdLoadFail(msg, flag);
                                        }

                                        @Override
                                        public void onAdLoaded2(AdConfig2 unit) {
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdLoaders.Reward.loadFallback(AppActivity.app, new RewardAdListener() {
                                @Override
                                public void onError(String adUnitId, String errorMsg) {
                                    AppActivity.evalString("rewardCallback", "rewardFail");
                                    AppActivity.onAdLoadFail(adUnitId, errorMsg);
                                }

                                @Override
                                public void onLoaded(AdSdkSettings settings) {
                                    AppActivity.onAdLoadSuccess(settings);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public static void showRewardVideo(String countryInfo, String sceneName) {
        // The country and scene are cached before the show decision runs. This is task type 2,
        // while showLoad uses 1.
        DecisionManager.setCache(2, countryInfo, sceneName);
        DecisionManager.showAdCross(() -> showRewardVideoTask(countryInfo, sceneName), 2);
    }
}
