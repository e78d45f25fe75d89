/*
 * Shows a full-screen ad whose controller launch leaves in GlobalStore under "full_screen_ad",
 * because an Intent cannot carry the object. onCreate takes the controller and, for pure playable
 * ads, may pick up a preloaded MRAID web view. It then lets the controller build the content view
 * and starts a close countdown for some material types. Next it wires the close listener, reports
 * show and revenue to the listener, and sends impression tracking through TaskHelper. Back presses
 * stay blocked until the countdown finishes or creation throws. onDestroy reports dismiss and
 * releases the controller, the web view and the views. Pause and resume are forwarded to the
 * controller and flip the MuteStatus ad-showing flag.
 */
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
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.helper.AFHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.mraid.InterWebViewPreloader;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.mraid.MraidWebViewPreloadHelper;
import com.hs.adx.mraid.RewardWebViewPreloader;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.MuteStatus;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;


public class FullScreenActivity extends FragmentActivity {

    protected CountDownTimer countDownTimer;

    private AdData adData;
    private AbsBaseFullScreenAd adController;
    private FrameLayout rootLayout;
    /**
     * Set only after the content view is attached in onCreate; a non-null value is what makes
     * onDestroy report a dismiss.
     */
    private FullScreenAdListener callback;
    // 倒计时结束前无法返回关闭
    private boolean backBlocked = true;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy destroys it and sets
     * it to null.
     */
    private static MraidWebView preloadedWebView;

    private static boolean preloaded = false;

    @Override
    protected void onPause() {
        super.onPause();

        if(adController != null) {
            adController.onPause();
        }

        MuteStatus.setAdShowing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // System UI visibility flags can be cleared while the activity is in the background, so
        // they are applied again on every resume.
        hideSystemUi();

        if(adController != null) {
            adController.onResume();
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
        // Any failure here is ignored, and the ad then shows with the system bars visible.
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

    private void setupCountDown() {
        int materialType = adData.getMaterialType();

        // 只有部分素材类型需要倒计时
        if (!AdTypeCodes.isPicture(materialType) && !AdTypeCodes.isCode6(materialType)) {
            return;
        }

        // The delay is in seconds. For example, 5 gives the controller "5000" and a 5000 ms timer
        // that ticks every 1000 ms. Zero or a negative value calls countDownFinish at once and
        // creates no timer.
        long closeDelayTime = getCloseDelay();
        if (closeDelayTime > 0) {
            adController.countDownStart(closeDelayTime * 1000 + "");
            AdxLogger.logDebug("Hella.FullScreenActivity", "#setCountDownTime closeDelayTime=" + closeDelayTime);
            countDownTimer = new FullScreenCountDownTimer(closeDelayTime * 1000, 1000, this);
            startCountDown();
        } else {
            adController.countDownFinish();
        }
    }

    private void closeAd() {
        AdFunnelStats.collectAdClose(adData);
        finish();
    }

    private void onShowFailed(String errorMsg) {
        AdxLogger.logWarning("Hella.FullScreenActivity", "#onShowFailed() error msg:" + errorMsg);

        // Before the show the listener is taken from the controller, so a setup failure still
        // reaches it without a dismiss following at destroy.
        FullScreenAdListener listener = callback != null ? callback
                : adController != null ? adController.getAdListener() : null;
        if(listener != null) {
            listener.onFullScreenAdShowError(AdError.DIS_CONDITION_ERROR);
        }
        // Finishing here ends the activity whether or not any content was attached.
        finish();
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
            AdxLogger.logDebug("Hella.FullScreenActivity", "#startCountDown");
        }
    }

    public static void launch(Context context, AbsBaseFullScreenAd baseAd) {
        // onCreate removes this object again, so each launch hands exactly one controller to the
        // activity it starts.
        GlobalStore.putObject("full_screen_ad", baseAd);

        Intent intent = new Intent(context, FullScreenActivity.class);
        // NEW_TASK is required when the context is not an Activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(context, intent);
    }

    /**
     * Runs on a TaskHelper worker. The MMP impression is sent only when the ad is a cross ad and
     * isMmpAttr is false. ADM and burl lists are skipped when null or empty.
     */
    private void reportShown() {
        if(adData.isCrossAd() && !adData.isMmpAttr()) {
            AFHelper.reportAFImpression(this, adData);
        }

        TrackUrlsHelper.reportTrack(adData.getImpressionUrls(), TrackType.SHOW, adData);
        if(adData.getAdmImpressionUrls() != null && !adData.getAdmImpressionUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getAdmImpressionUrls(), TrackType.SHOW_ADM, adData);
        }
        if(adData.getBurlUrls() != null && !adData.getBurlUrls().isEmpty()) {
            TrackUrlsHelper.reportTrack(adData.getBurlUrls(), TrackType.SHOW_BURL, adData);
        }
        // The funnel success stat is recorded only after all the tracking calls have been made.
        AdFunnelStats.collectAdShowSuccess(adData);
    }

    protected long getCloseDelay() {
        // Returns 0 when there is no ad data, which setupCountDown treats as no countdown.
        return adData != null ? adData.getPlaySkipDuration() : 0;
    }

    @Override
    public void onBackPressed() {
        // While blocked, back does nothing; once unblocked, the controller gets the first chance
        // to consume it before the default finish.
        if(backBlocked) return;

        if (adController != null && adController.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // A missing hand-off object ends the activity through onShowFailed before any layout
            // is set.
            adController = (AbsBaseFullScreenAd) GlobalStore.removeObject("full_screen_ad");
            if (adController == null) {
                onShowFailed("UnSupport creative type");
                return ;
            }

            adData = adController.getAdData();
            if(adData == null) {
                onShowFailed("AdData is null.");
                return;
            }

            // preloaded is static, so it is reset on every creation; otherwise a value left by an
            // earlier ad would carry over.
            preloaded = false;
            try {
                // The preloaded web view is used only when macro replacement is off and the ad is
                // not offline.
                if(!adData.isMacroReplaceEnabled() && !adData.isOfflineAd()) {
                    if(MraidWebViewPreloadHelper.isPurePlayableAd(adData)) {
                        preloaded = true;
                        AdFormat adFormat = adData.getFormat();
                        if(adFormat == AdFormat.INTERSTITIAL) {
                            preloadedWebView = InterWebViewPreloader.getPreloadWebView();
                        } else if(adFormat == AdFormat.REWARDED_AD) {
                            preloadedWebView = RewardWebViewPreloader.getPreloadWebView();
                        }

                        if(preloadedWebView != null) {
                            String playableUrl = adData.getPlayable().getGameUrl();
                            AdxLogger.logDebug("Hella.FullScreenActivity", "fullScreenActivity preload webView :playableUrl =" + playableUrl);

                            if(!TextUtils.isEmpty(playableUrl)) {
                                // The game url starts loading in the preloaded view before the
                                // controller attaches that view.
                                preloadedWebView.loadUrlWithData(playableUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Preload failures are only logged, and creation carries on to build the view.
                AdxLogger.logDebug("Hella.FullScreenActivity", "fullScreenActivity preload webView exception =" + e.getMessage());
            }

            // The layout must be set before findViewById can return the root container.
            setContentView(R.layout.hs_full_activity_layout);

            View contentView = null;

            if(preloaded) {
                contentView = adController.initView(this, preloadedWebView);
            } else {
                contentView = adController.initView(this);
            }

            if(contentView == null) {
                onShowFailed("FullScreenAd initView failed");
                return;
            }

            rootLayout = findViewById(R.id.root);
            rootLayout.addView(contentView);

            setupCountDown();

            registerCloseCallback();

            // From this point on, onShowFailed uses this callback, and onDestroy reports a
            // dismiss.
            callback = adController.getAdListener();

            if(callback != null) {
                callback.onFullScreenAdShow(adData);
                callback.onFullScreenAdRevenue(adData);
            }

            // Tracking and stats requests go through TaskHelper rather than running inline in
            // onCreate.
            TaskHelper.getInstance().execute(new Task2() {
                @Override
                public void doWork() {
                    reportShown();
                }
            });

            AdxLogger.logInfo("Hella.FullScreenActivity", "Activity created");
        } catch(Exception e) {
            // Back is unblocked so the user is never stuck. If the exception came after the
            // callback was set, the listener gets both a show error and, in onDestroy, a dismiss.
            backBlocked = false;
            onShowFailed(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if(callback != null) {
            callback.onFullScreenAdDismiss(adData);
        }

        // The timer is cancelled before adController is set to null, because its tick and finish
        // handlers use adController.
        cancelCountDown();
        if(adController != null) {
            adController.onDestroy();
            // Clearing the finish listener drops the controller's reference to closeAd on this
            // activity.
            adController.setFinishListener(null);
            adController = null;
        }
        if(preloadedWebView != null) {
            preloadedWebView.destroy();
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
        // When the controller signals that it has finished, closeAd records the close stat and
        // then finishes the activity.
        adController.setFinishListener(this::closeAd);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private static class FullScreenCountDownTimer extends CountDownTimer {
        /**
         * A weak reference, so that a pending timer does not keep a finished activity alive.
         */
        private final WeakReference<FullScreenActivity> activityRef ;

        FullScreenCountDownTimer(long millisInFuture, long countDownInterval, FullScreenActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining seconds rounded up. For example, 4300 ms gives 4 + 1 = "5", and
            // 800 ms gives "1", so the display does not reach 0 before onFinish.
            String textTime = String.valueOf((int)(millisUntilFinished / 1000) + 1);
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                activity.adController.countDownOnTick(textTime);
            }
        }

        @Override
        public void onFinish() {
            AdxLogger.logDebug("Hella.FullScreenActivity", "#CountDownTimer onFinish");
            FullScreenActivity activity = activityRef.get();
            if (activity != null) {
                // The end of the countdown unblocks back and lets the controller show its close
                // control.
                activity.backBlocked = false;
                activity.adController.countDownFinish();
            }
        }
    }
}
