package com.hs.adx.hella.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.log.AdxLogger;

import com.hs.ads.R;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

import ad.offline.AdAction;
import ad.offline.AppsFlyerReporter;
import ad.offline.TrackUrlHelper;
import ad.stats.AdFunnelStats;
import app.ads4.AdFormat2;
import ad.multisection.AdLifecycleListener;
import ad.multisection.BaseFullScreenAd;
import status.MuteStatus;
import app.preload.InterstitialWebViewPreloader;
import app.preload.RewardWebViewPreloader;
import app.preload.WebViewPreloadHelper;

/**
 * Shows a full-screen ad passed in through GlobalStore under "full_screen_ad". Back stays disabled
 * until the countdown ends or setup fails.
 */
public class FullScreenActivity extends FragmentActivity {

    protected CountDownTimer countDownTimer;

    private AdData adData;
    private BaseFullScreenAd adController;
    private FrameLayout rootLayout;
    private AdLifecycleListener callback;
    // 倒计时结束前无法返回关闭
    private boolean backBlocked = true;
    /**
     * Static, so it is shared across instances. It is destroyed and cleared in onDestroy.
     */
    private static MraidWebView preloadedWebView;

    private static boolean preloaded = false;

    @Override
    protected void onPause() {
        super.onPause();

        if(adController != null) {
            adController.resume();
        }

        MuteStatus.setAdShowing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideSystemUi();

        if(adController != null) {
            adController.destroy();
        }

        MuteStatus.setAdShowing(true);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        AdxLogger.logDebug("Hella.FullScreenActivity", "#cancelCountDown");
    }

    private void hideSystemUi() {
        try {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception ignore) {

        }
    }

    /**
     * Delay is in seconds. For example, 5 passes "5000" to playVideo and runs a 5000 ms timer
     * ticking every 1000 ms.
     */
    private void setupCountDown() {
        int materialType = adData.getMaterialType();

        // 只有部分素材类型需要倒计时
        if (!AdTypeCodes.isCode1(materialType) && !AdTypeCodes.isCode6(materialType)) {
            return;
        }

        long closeDelayTime = getCloseDelay();
        if (closeDelayTime > 0) {
            adController.playVideo(closeDelayTime * 1000 + "");
            AdxLogger.logDebug("Hella.FullScreenActivity", "#setCountDownTime closeDelayTime=" + closeDelayTime);
            countDownTimer = new FullScreenCountDownTimer(closeDelayTime * 1000, 1000, this);
            startCountDown();
        } else {
            adController.prepareAd();
        }
    }

    private void closeAd() {
        AdFunnelStats.collectAdClose(adData);
        finish();
    }

    private void onShowFailed2(String errorMsg) {
        AdxLogger.logWarning("Hella.FullScreenActivity", "#onShowFailed() error msg:" + errorMsg);

        if(callback != null) {
            callback.onAdFailed(AdError2.DIS_CONDITION_ERROR);
        }
        finish();
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
            AdxLogger.logDebug("Hella.FullScreenActivity", "#startCountDown");
        }
    }

    /**
     * The ad must be stored before the start, because onCreate fails without it.
     */
    public static void launch(Context context, BaseFullScreenAd baseAd) {
        GlobalStore.putObject("full_screen_ad", baseAd);

        Intent intent = new Intent(context, FullScreenActivity.class);
        // NEW_TASK lets a non-Activity context start this. CLEAR_TOP clears activities above an
        // existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(context, intent);
    }

    /**
     * Runs on a TaskHelper worker. The MMP impression is sent only when hasMmpTracking is true and
     * isMmpAttr is false. ADM and burl lists are skipped when null or empty.
     */
    private void reportShown() {
        if(adData.hasMmpTracking() && !adData.isMmpAttr()) {
            AppsFlyerReporter.reportImpression(this, adData);
        }

        TrackUrlHelper.reportTrackList(adData.getImpressionUrls(), AdAction.SHOW, adData);
        if(adData.getAdmImpressionUrls() != null && !adData.getAdmImpressionUrls().isEmpty()) {
            TrackUrlHelper.reportTrackList(adData.getAdmImpressionUrls(), AdAction.SHOW_ADM, adData);
        }
        if(adData.getBurlUrls() != null && !adData.getBurlUrls().isEmpty()) {
            TrackUrlHelper.reportTrackList(adData.getBurlUrls(), AdAction.SHOW_BURL, adData);
        }
        AdFunnelStats.collectAdShowSuccess(adData);
    }

    /**
     * In seconds. It is 0 when adData is null, which means no countdown.
     */
    protected long getCloseDelay() {
        return adData != null ? adData.getPlaySkipDuration() : 0;
    }

    @Override
    public void onBackPressed() {
        // Back is also swallowed while the controller says the end card should be shown.
        if(backBlocked) return;

        if (adController != null && adController.shouldShowEndCard()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // A missing hand-off object ends the activity through onShowFailed2 before any layout
            // is set.
            adController = (BaseFullScreenAd) GlobalStore.removeObject("full_screen_ad");
            if (adController == null) {
                onShowFailed2("UnSupport creative type");
                return ;
            }

            adData = adController.getAdData();
            if(adData == null) {
                onShowFailed2("AdData is null.");
                return;
            }

            // Preloading is skipped for macro-replaced and offline ads. Its exceptions are only
            // logged and do not stop the ad from showing.
            try {
                if(!adData.isMacroReplaceEnabled() && !adData.isOfflineAd()) {
                    if(WebViewPreloadHelper.isPureWebAd(adData) || WebViewPreloadHelper.hasPlayableMaterial(adData)) {
                        // Set before the WebView is fetched, so createContentView can get a null
                        // WebView for formats other than interstitial or rewarded, or when the
                        // preloader has none.
                        preloaded = true;
                        AdFormat2 adFormat2 = adData.getAdFormat();
                        if(adFormat2 == AdFormat2.INTERSTITIAL) {
                            preloadedWebView = InterstitialWebViewPreloader.getWebView();
                        } else if(adFormat2 == AdFormat2.REWARDED_AD) {
                            preloadedWebView = RewardWebViewPreloader.getWebView();
                        }

                        if(preloadedWebView != null) {
                            String playableUrl = null;
                            if(WebViewPreloadHelper.isPureWebAd(adData)) {
                                playableUrl = adData.getPlayable().getGameUrl();
                            } else if(WebViewPreloadHelper.hasPlayableMaterial(adData)) {
                                playableUrl = WebViewPreloadHelper.getPlayableUrl(adData);
                            }
                            AdxLogger.logDebug("Hella.FullScreenActivity", "fullScreenActivity preload webView :playableUrl =" + playableUrl);

                            if(!TextUtils.isEmpty(playableUrl)) {
                                preloadedWebView.loadUrlWithData(playableUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AdxLogger.logDebug("Hella.FullScreenActivity", "fullScreenActivity preload webView exception =" + e.getMessage());
            }

            // The layout must contain R.id.root for the content view.
            setContentView(R.layout.hs_full_activity_layout);

            View contentView = null;

            if(preloaded) {
                contentView = adController.createContentView(this, preloadedWebView);
            } else {
                contentView = adController.createView(this);
            }

            if(contentView == null) {
                onShowFailed2("FullScreenAd initView failed");
                return;
            }

            rootLayout = findViewById(R.id.root);
            rootLayout.addView(contentView);

            setupCountDown();

            registerCloseCallback();

            callback = adController.getEndCardListener();

            if(callback != null) {
                callback.onAdShown(adData);
                callback.onAdClosed(adData);
            }

            // Tracking URLs are reported off the main thread.
            TaskHelper.getInstance().execute(new Task2() {
                @Override
                public void doWork() {
                    reportShown();
                }
            });

            AdxLogger.logInfo("Hella.FullScreenActivity", "Activity created");
        } catch(Exception e) {
            // Any setup exception re-enables Back and reports the failure before finishing.
            backBlocked = false;
            onShowFailed2(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if(callback != null) {
            callback.onAdClicked(adData);
        }

        // The timer is cancelled before adController is nulled, because onTick and onFinish
        // dereference activity.adController.
        cancelCountDown();
        if(adController != null) {
            adController.pause();
            adController.setClickCallback(null);
            adController = null;
        }
        if(preloadedWebView != null) {
            preloadedWebView.destroy();
            // Nulled so a later instance does not reuse a destroyed WebView.
            preloadedWebView = null;
        }
        if(rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void registerCloseCallback() {
        if (adController == null) return;
        adController.setClickCallback(this::closeAd);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored. Other start failures propagate to the caller.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private static class FullScreenCountDownTimer extends CountDownTimer {
        /**
         * Weak, so a pending timer does not keep a finished activity alive.
         */
        private final WeakReference<FullScreenActivity> activityRef ;

        FullScreenCountDownTimer(long millisInFuture, long countDownInterval, FullScreenActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the shown seconds up. For example, 4300 ms left shows "5" and 300 ms shows
            // "1".
            String textTime = String.valueOf((int)(millisUntilFinished / 1000) + 1);
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.adController.showAd(textTime);
            }
        }

        @Override
        public void onFinish() {
            AdxLogger.logDebug("Hella.FullScreenActivity", "#CountDownTimer onFinish");
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                // Back is enabled only once the countdown completes.
                activity.backBlocked = false;
                activity.adController.prepareAd();
            }
        }
    }
}
